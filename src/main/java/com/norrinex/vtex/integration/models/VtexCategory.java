package com.norrinex.vtex.integration.models;

import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.CategoryImage;

import java.util.ArrayList;

/**
 * A store category as read from the category XML: name and link (kept as id, both held by
 * Category), images and sub-categories. Serializable through Category, because screens receive
 * it in a Bundle or Intent extra.
 */
public class VtexCategory extends Category {

    private String image;
    private String squareImage;
    /**
     * Both lists are created on the first add, so they stay null for a category without images or
     * children. Callers check for null before reading them.
     */
    private ArrayList<CategoryImage> categoryImages;
    private ArrayList<VtexCategory> children;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public void setSquareImage(String squareImage) {
        this.squareImage = squareImage;
    }

    public ArrayList<CategoryImage> getCategoryImages() {
        return categoryImages;
    }

    public void addCategoryImages(CategoryImage categoryImage) {
        if (categoryImages == null)
            categoryImages = new ArrayList<>();

        categoryImages.add(categoryImage);
    }

    /**
     * The same list as getVtexCategoryChildrens; callers that only test for emptiness use this one.
     */
    public ArrayList<VtexCategory> getChildren() {
        return children;
    }

    public ArrayList<VtexCategory> getVtexCategoryChildrens() {
        return children;
    }

    /**
     * Replaces the children with the given list, stored by reference.
     */
    public void setVtexCategoryChildren(ArrayList<VtexCategory> children) {
        this.children = children;
    }

    public void addChildren(VtexCategory child) {
        if (children == null)
            children = new ArrayList<>();

        children.add(child);
    }
}
