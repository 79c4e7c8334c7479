/*
 * Plain serializable bean of answers about a vacancy: whether the user was hired through the app,
 * a rating, whether they would recommend the app, and free text.
 */
package com.example.mobfirstvacancy.model;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists. Until the setters run, the flags read false,
 * rating reads 0 and every string reads null.
 */
public class MBVResearch implements Serializable {

    private String vacancyId;

    /**
     * Each yes/no answer has its own free-text companion. Nothing here links the two, so info can
     * be set while its flag stays false.
     */
    private boolean hiredByApp;
    private String hiredByAppInfo;

    /**
     * Stored exactly as passed. setRating enforces no range.
     */
    private int rating;

    private boolean indicateApp;
    private String indicateAppInfo;

    private String extraInfo;


    public String getVacancyId() {
        return vacancyId;
    }

    public void setVacancyId(String vacancyId) {
        this.vacancyId = vacancyId;
    }

    public boolean isHiredByApp() {
        return hiredByApp;
    }

    public void setHiredByApp(boolean hiredByApp) {
        this.hiredByApp = hiredByApp;
    }

    public String getHiredByAppInfo() {
        return hiredByAppInfo;
    }

    public void setHiredByAppInfo(String hiredByAppInfo) {
        this.hiredByAppInfo = hiredByAppInfo;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isIndicateApp() {
        return indicateApp;
    }

    public void setIndicateApp(boolean indicateApp) {
        this.indicateApp = indicateApp;
    }

    public String getIndicateAppInfo() {
        return indicateAppInfo;
    }

    public void setIndicateAppInfo(String indicateAppInfo) {
        this.indicateAppInfo = indicateAppInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
