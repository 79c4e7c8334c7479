/*
 * Plain mutable holder for one address, with a no-argument constructor and a getter and setter per
 * field. Nothing is validated, trimmed or formatted, so each getter returns exactly what its
 * setter last received, null included.
 */
package com.norrinex.platformmodels;

/**
 * A postal address of the store. Every field is text as read from the API and may be null.
 */
public class Address {

    private String id;
    private String addressLine1;
    private String addressLine2;
    /**
     * Kept as text rather than a number, so a house number with letters or punctuation fits
     * unchanged.
     */
    private String number;
    private String neighborhood;
    private String postalCode;
    private String city;
    private String state;
    private String country;

    /**
     * Leaves every field null; an instance is filled only through the setters.
     */
    public Address() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    /**
     * Text, so a postal code with leading zeros keeps them.
     */
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
