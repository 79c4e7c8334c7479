/*
 * Holds a store address's identity, postal and contact fields and coordinates as plain strings,
 * plus the courses given there, which are appended one at a time through addCourses and read back
 * as a single list.
 */
package com.norrinex.vtexmobilelayout.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A store address of the blog (where courses take place). Coordinates are kept as the strings
 * received. Serializable because CourseLocalFragment receives it in a Bundle together with its
 * courses.
 */
public class MFBlogAddress implements Serializable {

    /**
     * Kept as text, unlike the int ids of MFBlogCategory and MFBlogCourse.
     */
    private String id;
    private String title;
    private String slug;
    private String address;
    private String number;
    private String complement;
    private String district;
    private String zip;
    private String city;
    private String state;
    private String phone;
    private String email;
    /**
     * Stored unparsed, so any conversion to numbers, and handling of null or malformed text, falls
     * to whoever reads getLatitude and getLongitude.
     */
    private String latitude;
    private String longitude;
    /**
     * Created empty, so an address without courses gives an empty list.
     */
    private ArrayList<MFBlogCourse> courses = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the live list, so a caller's changes, such as sorting, reorder this address's
     * courses.
     */
    public ArrayList<MFBlogCourse> getCourses() {
        return courses;
    }

    /**
     * Appends without checking for duplicates, so adding the same course twice lists it twice; it
     * does not set the course's local field in return.
     */
    public void addCourses(MFBlogCourse course) {
        courses.add(course);
    }
}
