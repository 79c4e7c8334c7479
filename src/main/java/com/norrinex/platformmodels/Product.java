package com.norrinex.platformmodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Basic product data shared by the platform integrations. Serializable so it can travel in a
 * Bundle or Intent; the option and its variations are serialized with it.
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String price;
    private String specialPrice;
    private boolean stockFlag;
    private Option option;
    private ArrayList<String> images = new ArrayList<>();

    public Product() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    /**
     * The base product has no share link, so this returns null; VtexProducts overrides it and reads
     * the link from its API object.
     */
    public String getShareLink() {
        return null;
    }

    public void setStockFlag(boolean stockFlag) {
        this.stockFlag = stockFlag;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /**
     * Never null: starts as an empty list.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void addImages(String image) {
        this.images.add(image);
    }
}
