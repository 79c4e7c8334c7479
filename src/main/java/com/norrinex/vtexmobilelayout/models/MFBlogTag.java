package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;

/**
 * A blog tag. Slug is optional in the response and stays null when absent.
 */
public class MFBlogTag implements Serializable {

    private int id;
    private String title;
    private String slug;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
