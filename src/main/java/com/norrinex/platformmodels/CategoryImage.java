package com.norrinex.platformmodels;

import java.io.Serializable;

/**
 * A category banner image. All values are kept as the text read from the API (Width, Height,
 * WideRatio, Position), e.g. width "300".
 */
public class CategoryImage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String link;
    private String width;
    private String height;
    private String aspectRadio;
    private String position;

    public CategoryImage() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAspectRadio() {
        return aspectRadio;
    }

    public void setAspectRadio(String aspectRadio) {
        this.aspectRadio = aspectRadio;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
