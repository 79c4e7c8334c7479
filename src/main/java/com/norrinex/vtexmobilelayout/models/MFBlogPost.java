package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A blog post. Serializable because PostActivity receives it in an Intent extra, so every model
 * it holds is Serializable too.
 */
public class MFBlogPost implements Serializable {

    private int id;
    private String title;
    private String description;
    private String slug;
    private String link;
    private String body;
    private MFBlogCategory category;
    private MFBlogImage squareImage;
    private MFBlogImage horizontalImage;
    /**
     * Both lists are created on the first add, so they stay null for a post without body images
     * or tags. PostActivity checks images for null.
     */
    private ArrayList<MFBlogPostImage> images;
    private ArrayList<MFBlogTag> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Null when the response had no body.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategory(MFBlogCategory category) {
        this.category = category;
    }

    public MFBlogImage getSquareImage() {
        return squareImage;
    }

    public void setSquareImage(MFBlogImage squareImage) {
        this.squareImage = squareImage;
    }

    public MFBlogImage getHorizontalImage() {
        return horizontalImage;
    }

    public void setHorizontalImage(MFBlogImage horizontalImage) {
        this.horizontalImage = horizontalImage;
    }

    public ArrayList<MFBlogPostImage> getImages() {
        return images;
    }

    public void addImage(MFBlogPostImage image) {
        if (images == null)
            images = new ArrayList<>();

        images.add(image);
    }

    public void addTag(MFBlogTag tag) {
        if (tags == null)
            tags = new ArrayList<>();

        tags.add(tag);
    }
}
