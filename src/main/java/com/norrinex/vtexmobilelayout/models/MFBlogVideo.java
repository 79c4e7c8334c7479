package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;

/**
 * A blog video. The url is the embed URL given by the blog, which the video screen plays.
 */
public class MFBlogVideo implements Serializable {

    private int id;
    private String slug;
    private String title;
    private String thumb;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
