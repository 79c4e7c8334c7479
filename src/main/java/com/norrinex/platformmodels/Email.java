package com.norrinex.platformmodels;

/**
 * A contact e-mail of the store, with the title shown next to it.
 */
public class Email {

    private String title;
    private String email;

    public Email() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
