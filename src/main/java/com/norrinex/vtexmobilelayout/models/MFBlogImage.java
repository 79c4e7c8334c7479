package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;

/**
 * A post cover image (square or horizontal) with its size in pixels.
 */
public class MFBlogImage implements Serializable {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Width divided by height, e.g. 1200x800 gives 1.5. Without a usable size (either side 0 or
     * less) the image is treated as square and 1 is returned, so callers dividing by it never get
     * an infinite or zero height.
     */
    public float getImageAspect() {
        if (width <= 0 || height <= 0)
            return 1f;

        return (float) width / (float) height;
    }
}
