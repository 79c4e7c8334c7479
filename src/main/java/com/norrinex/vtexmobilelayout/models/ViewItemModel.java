package com.norrinex.vtexmobilelayout.models;

import com.norrinex.vtexmobilelayout.enums.MenusTag;

/**
 * One row of the side menu and its sub-views: an icon resource, an optional title, the text, the
 * tag that tells the click handlers what the row does, and an optional object the row carries
 * (an e-mail, a phone, a contact, a store or a plain value).
 */
public class ViewItemModel {

    private int icon;
    private String title;
    private String text;
    private MenusTag tag;
    private Object object;

    public ViewItemModel(int icon, String text, MenusTag tag) {
        this(icon, null, text, tag, null);
    }

    public ViewItemModel(int icon, String text, MenusTag tag, Object object) {
        this(icon, null, text, tag, object);
    }

    public ViewItemModel(int icon, String title, String text, MenusTag tag, Object object) {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.tag = tag;
        this.object = object;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public MenusTag getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
