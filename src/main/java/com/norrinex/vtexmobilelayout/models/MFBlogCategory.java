package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A blog category (of posts, videos or courses). A parentId of 0 marks a top-level category;
 * MFBlogMapper attaches the others to their parent through addCategory. Serializable because
 * screens receive it in an Intent extra or a Bundle.
 */
public class MFBlogCategory implements Serializable {

    private int id;
    private int parentId;
    private String title;
    private String slug;
    private String image;
    private String description;
    /**
     * Created on the first add, so it stays null for a category without sub-categories. Callers
     * show their empty state on null.
     */
    private ArrayList<MFBlogCategory> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<MFBlogCategory> getCategories() {
        return categories;
    }

    public void addCategory(MFBlogCategory category) {
        if (categories == null)
            categories = new ArrayList<>();

        categories.add(category);
    }
}
