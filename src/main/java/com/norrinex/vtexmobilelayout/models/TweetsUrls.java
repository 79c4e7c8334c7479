package com.norrinex.vtexmobilelayout.models;

/**
 * A link inside a tweet's text: the URL and the character range [indiceStart, indiceEnd) it
 * covers, as given by the tweet's url entities.
 */
public class TweetsUrls {

    private String url;
    private int indiceStart;
    private int indiceEnd;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndiceStart() {
        return indiceStart;
    }

    public void setIndiceStart(int indiceStart) {
        this.indiceStart = indiceStart;
    }

    public int getIndiceEnd() {
        return indiceEnd;
    }

    public void setIndiceEnd(int indiceEnd) {
        this.indiceEnd = indiceEnd;
    }
}
