/*
 * Mutable holder for the store's identity, look and contact data. Scalar fields are plain getter
 * and setter pairs. Each of the four lists has a setter that replaces it and an add method that
 * creates it on demand and appends. The booleans start false, and the model and strings start
 * null.
 */
package com.norrinex.platformmodels;

import com.norrinex.platformmodels.enums.AppModel;

import java.util.ArrayList;

/**
 * The store configuration returned by the platform API (ConvertObject.convertToLocalStore) and kept
 * by ServiceStorageStore. The lists stay null until something is added or set.
 */
public class Store {

    private String id;
    private String name;
    private String url;
    private String logo;
    private String color;
    private String facebook;
    private String instagram;
    private String instagramTag;
    private String twitter;
    private String youtube;
    private String apiObject;
    /**
     * Both flags default to false, so a Store whose active flag was never set counts as inactive,
     * and LauncherActivity then shows the unavailable store dialog.
     */
    private boolean debug;
    private boolean active;
    /**
     * No default: stays null until setModel is called.
     */
    private AppModel model;
    private ArrayList<String> banners;
    private ArrayList<Address> addresses;
    private ArrayList<Phones> phones;
    private ArrayList<Email> emails;

    /**
     * Leaves every field at its Java default: null for references and false for the flags.
     */
    public Store() {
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * For example "#FF8800".
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getInstagramTag() {
        return instagramTag;
    }

    public void setInstagramTag(String instagramTag) {
        this.instagramTag = instagramTag;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * The text of the API's "Data" object.
     */
    public String getApiObject() {
        return apiObject;
    }

    public void setApiObject(String apiObject) {
        this.apiObject = apiObject;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public AppModel getModel() {
        return model;
    }

    public void setModel(AppModel model) {
        this.model = model;
    }

    public ArrayList<String> getBanners() {
        return banners;
    }

    /**
     * Stores the given list by reference, so later changes by the caller show here and a later
     * addBanners appends to the caller's list. Passing null resets to the empty state, and the
     * next add makes a new list.
     */
    public void setBanners(ArrayList<String> banners) {
        this.banners = banners;
    }

    /**
     * Duplicates are kept and order is preserved: adding "a", "b", "a" gives a list of three
     * entries in that order.
     */
    public void addBanners(String banner) {
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        }
        this.banners.add(banner);
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * Same lazy creation as addBanners: the first call makes the list, and each later call
     * appends.
     */
    public void addAddresses(Address address) {
        if (this.addresses == null) {
            this.addresses = new ArrayList<>();
        }
        this.addresses.add(address);
    }

    public ArrayList<Phones> getPhones() {
        return phones;
    }

    /**
     * Replaces the list by reference, as setBanners does.
     */
    public void setPhones(ArrayList<Phones> phones) {
        this.phones = phones;
    }

    /**
     * Creates the list on the first phone and then appends, so getPhones returns null until
     * something is added or set.
     */
    public void addPhones(Phones phone) {
        if (this.phones == null) {
            this.phones = new ArrayList<>();
        }
        this.phones.add(phone);
    }

    public ArrayList<Email> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    /**
     * Appends in call order with duplicates kept, creating the list if it is still null.
     */
    public void addEmails(Email email) {
        if (this.emails == null) {
            this.emails = new ArrayList<>();
        }
        this.emails.add(email);
    }
}
