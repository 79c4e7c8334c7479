package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;

/**
 * An image placed inside a post's body. The tag is the placeholder text in the body that the
 * image replaces.
 */
public class MFBlogPostImage implements Serializable {

    private String url;
    private int width;
    private int height;
    private String tag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Width divided by height, e.g. 1200x800 gives 1.5; 1 (square) when either side is 0 or less.
     */
    public float getImageAspect() {
        if (width <= 0 || height <= 0)
            return 1f;

        return (float) width / (float) height;
    }
}
