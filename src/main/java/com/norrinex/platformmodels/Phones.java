package com.norrinex.platformmodels;

/**
 * A contact phone of the store, split into country number, area code and local number.
 */
public class Phones {

    private String title;
    private String countryNumber;
    private String areaCode;
    private String number;

    public Phones() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The number to dial: country number, area code and number joined without separators, null
     * parts left out. For example 55, 11 and 5555-0100 give "55115555-0100"; callers add "+" or
     * strip the dash themselves.
     */
    public String getFullNumber() {
        return nonNull(countryNumber) + nonNull(areaCode) + nonNull(number);
    }

    /**
     * The number for display, e.g. "+55 (11) 5555-0100". Empty or null country number and area
     * code are left out, so a number given whole, such as "08005550100", is shown as it is.
     */
    public String getCustomNumber() {
        StringBuilder customNumber = new StringBuilder();
        if (countryNumber != null && countryNumber.trim().length() > 0) {
            customNumber.append("+").append(countryNumber.trim()).append(" ");
        }
        if (areaCode != null && areaCode.trim().length() > 0) {
            customNumber.append("(").append(areaCode.trim()).append(") ");
        }
        customNumber.append(nonNull(number));
        return customNumber.toString().trim();
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
