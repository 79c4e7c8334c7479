package com.norrinex.vtexmobilelayout.models;

import java.util.ArrayList;

/**
 * A tweet of the store's timeline: author (id shown as the handle, name, picture URL), text and
 * the links found in the text. The link list is created empty, so it is never null.
 */
public class TweetsModel {

    private String userId;
    private String userName;
    private String userImage;
    private String text;
    private ArrayList<TweetsUrls> urls = new ArrayList<>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<TweetsUrls> getUrls() {
        return urls;
    }

    public void addUrl(TweetsUrls url) {
        urls.add(url);
    }
}
