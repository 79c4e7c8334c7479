/*
 * Extends the platform address with coordinates, a title, phones and opening hours, filled from a
 * plain Address through updateAddress. The extra data is read from addressLine2 when that text is
 * a JSON object. Otherwise the text is kept as is and also becomes the title, with coordinates
 * taken from the caller or from the values already held. The remaining fields are copied straight
 * across in both cases, and the method returns this so calls can be chained.
 */
package com.norrinex.vtex.integration.models;

import com.norrinex.platformmodels.Address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VtexAddress extends Address {

    private double latitude;
    private double longitude;
    private String title;
    /**
     * Stays null until a phone is added or set; addPhone creates it on first use.
     */
    private ArrayList<String> phones;
    private ArrayList<String> OpeningHours;

    /**
     * Passes the coordinates already held as the fallback, so a non-JSON addressLine2 leaves
     * latitude and longitude unchanged.
     */
    public VtexAddress updateAddress(Address address) {
        return updateAddress(address, latitude, longitude);
    }

    /**
     * Example: addressLine2 {"title":"Shop","lat":"-23.5","long":"-46.6"} gives title Shop and
     * latitude -23.5. Plain text such as Back door becomes both addressLine2 and title, and the
     * given coordinates are used. On the JSON path addressLine2 itself is not copied.
     */
    public VtexAddress updateAddress(Address address, double latitude, double longitude) {
        this.setId(address.getId());
        this.setAddressLine1(address.getAddressLine1());
        try {
            JSONObject addressJson = new JSONObject(address.getAddressLine2());
            this.setTitle(addressJson.getString("title"));
            this.setLatitude(Double.parseDouble(addressJson.getString("lat")));
            this.setLongitude(Double.parseDouble(addressJson.getString("long")));
            // Phones and opening hours are gathered into local lists and added only after both
            // arrays have parsed. A bad entry in either array therefore leaves both stored lists
            // untouched.
            ArrayList<String> newPhones = new ArrayList<>();
            ArrayList<String> newOpening = new ArrayList<>();
            if (addressJson.has("phones")) {
                JSONArray phones = addressJson.getJSONArray("phones");
                for (int i = 0; i < phones.length(); i++) {
                    newPhones.add(phones.getString(i));
                }

            }
            if (addressJson.has("opening")) {
                JSONArray opening = addressJson.getJSONArray("opening");
                for (int i = 0; i < opening.length(); i++) {
                    newOpening.add(opening.getString(i));
                }
            }
            // Entries are appended to whatever lists this object already holds rather than
            // replacing them.
            for (String phone : newPhones) {
                addPhone(phone);
            }
            for (String openingHour : newOpening) {
                addOpeningHour(openingHour);
            }
        } catch (Exception e) {
            this.setAddressLine2(address.getAddressLine2());
            this.setTitle(this.getAddressLine2());
            this.setLatitude(latitude);
            this.setLongitude(longitude);
        }
        this.setNeighborhood(address.getNeighborhood());
        this.setNumber(address.getNumber());
        this.setPostalCode(address.getPostalCode());
        this.setCity(address.getCity());
        this.setState(address.getState());
        this.setCountry(address.getCountry());
        return this;
    }


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public void addPhone(String phone) {
        if (this.phones == null) {
            this.phones = new ArrayList<>();
        }
        this.phones.add(phone);
    }

    public ArrayList<String> getOpeningHour() {
        return OpeningHours;
    }

    public void setOpeningHour(ArrayList<String> openingHours) {
        OpeningHours = openingHours;
    }

    public void addOpeningHour(String openingHour) {
        if (this.OpeningHours == null) {
            this.OpeningHours = new ArrayList<>();
        }
        this.OpeningHours.add(openingHour);
    }
}
