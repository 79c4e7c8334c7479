package com.example.mobfirstvacancy.model;

import java.io.Serializable;

/**
 * A candidate applying to a vacancy. Name, e-mail and phone are also stored locally to prefill
 * the next application; the rest is only sent with the application. notification is whether the
 * candidate wants to be told about new vacancies.
 */
public class MBVCustomerToApply implements Serializable {

    private String name;
    private String email;
    private String phone;
    private String experience;
    private String description;
    private boolean notification;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
