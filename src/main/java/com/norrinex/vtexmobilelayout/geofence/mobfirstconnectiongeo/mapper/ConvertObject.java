/*
 * Turns the raw HTTP result held in ConnectionReturns into JSON objects, an access token, or a
 * populated Store model. The three response parsers first pass the result through
 * isValidConnectionReturn, parse its message text as JSON, and use checkTagFromObject so that
 * missing keys and JSON nulls are treated alike, returning null when the expected key is absent.
 * convertToLocalStore skips that validation and walks the Data object field by field, handing each
 * address, phone and email entry to a small private builder. The Data-array helpers edit the array
 * held inside the given object rather than a copy, so the caller's object changes with them.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.mapper;

import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.models.ConnectionReturns;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Address;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Email;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Phones;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Store;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.enums.AppModel;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertObject {
    /**
     * Accepts any non-null result with a code below 400 and a non-null message, so a 204 or a 302
     * with a body still counts as valid; the parsers rely on this before parsing the message.
     */
    private static boolean isValidConnectionReturn(ConnectionReturns connectionReturns) {
        if (connectionReturns == null) { return false; }
        //Reject error status codes (400 and above)
        if (connectionReturns.getCode() >= 400) { return false; }
        if (connectionReturns.getMessage() == null) { return false; }
        return true;
    }

    /**
     * True only when the key exists and its value is neither Java null nor something whose text is
     * "null"; org.json stores JSON null as JSONObject.NULL, whose toString is "null", so {"Data":
     * null} and a string value "null" both count as missing. The has check must come first because
     * get throws for an absent key.
     */
    private static boolean checkTagFromObject(JSONObject object, String key) throws Exception {
        return (object.has(key) && object.get(key) != null && !object.get(key).toString().equals("null"));
    }

    /**
     * Returns Data.CustomSettings from the parsed message, or null when the result is invalid or
     * Data is absent; when Data is present it must be an object holding CustomSettings, otherwise
     * getJSONObject throws. Malformed message text also throws from the JSONObject constructor.
     */
    public static JSONObject convertReponseAPIToJSONObject(ConnectionReturns connectionReturns) throws Exception{
        if (!isValidConnectionReturn(connectionReturns)) { return null; }
        JSONObject responseObject = new JSONObject(connectionReturns.getMessage());

        if (checkTagFromObject(responseObject, "Data")) {
            JSONObject data = responseObject.getJSONObject("Data");
            return data.getJSONObject("CustomSettings");
        }

        return null;
    }

    /**
     * Returns the whole parsed response rather than its Data part, and only when Data is present
     * and not null; callers read Data themselves.
     */
    public static JSONObject getJsonReponseAPI(ConnectionReturns connectionReturns) throws Exception{
        if (!isValidConnectionReturn(connectionReturns)) { return null; }
        JSONObject JSONObject = new JSONObject(connectionReturns.getMessage());
        if (checkTagFromObject(JSONObject, "Data")) {
            return JSONObject;
        }
        return null;
    }

    /**
     * A body without access_token, or with it set to null, yields null instead of an exception.
     */
    public static String convertReponseAPIToToken(ConnectionReturns connectionReturns)  throws Exception{
        if (!isValidConnectionReturn(connectionReturns)) { return null; }
        JSONObject pointsTokenObject = new JSONObject(connectionReturns.getMessage());

        if (checkTagFromObject(pointsTokenObject, "access_token")) {
            return pointsTokenObject.getString("access_token");
        }

        return null;
    }

    /**
     * Missing or null Data counts as empty; otherwise Data must be an array, and only a
     * zero-length array is empty, so {"Data": []} and {} both return true.
     */
    public static boolean isDataEmpty(JSONObject object) throws Exception {
        if (!checkTagFromObject(object, "Data")) { return true;}
        return (object.getJSONArray("Data").length() == 0);
    }

    /**
     * Every element of newItems must be a JSON object or getJSONObject throws. With Data holding 2
     * items and newItems 3, the returned object holds 5 in Data.
     */
    public static JSONObject addItemsToResponseData(JSONObject object, JSONArray newItems) throws Exception {
        // This is the array stored in object, not a copy, so the appends below change object
        // directly.
        JSONArray data = object.getJSONArray("Data");
        for (int i = 0; i < newItems.length(); i++) {
            data.put(newItems.getJSONObject(i));
        }
        object.remove("Data"); //Remove actual array
        object.put("Data", data); //Set new array

        return object;
    }

    /**
     * Same append as addItemsToResponseData but returns the grown array itself; object's Data
     * array is modified as a side effect.
     */
    public static JSONArray getItemsFromResponseData(JSONObject object, JSONArray newItems) throws Exception {
        JSONArray data = object.getJSONArray("Data");
        for (int i = 0; i < newItems.length(); i++) {
            data.put(newItems.getJSONObject(i));
        }

        return data;
    }

    /*
        Store
     */
    public static Store convertToLocalStore(ConnectionReturns connectionReturns) throws Exception{
        // No validity check runs here: connectionReturns must be non-null and its message must
        // hold a Data object, or this throws. A store is built only when Data has a non-null
        // Platforms entry; otherwise null is returned.
        JSONObject responseObject = new JSONObject(connectionReturns.getMessage());
        JSONObject dataObject = responseObject.getJSONObject("Data");

        if (checkTagFromObject(dataObject, "Platforms")) {
            Store store = new Store();
            JSONArray platforms = dataObject.getJSONArray("Platforms");
            boolean androidPlatformFound = false;
            // Only the first entry named exactly Android is used; its Debug flag, if present, is
            // copied and the loop stops, so later Android entries are ignored.
            for (int i = 0; i < platforms.length(); i++) {
                JSONObject platform = platforms.getJSONObject(i);
                if (checkTagFromObject(platform, "PlatformName")) {
                    if (platform.getString("PlatformName").equals("Android")) {
                        if (checkTagFromObject(platform, "Debug")) {
                            store.setDebug(platform.getBoolean("Debug"));
                        }
                        androidPlatformFound = true;
                        break;
                    }
                }
            }

            // Id is read without a presence check, so Data lacking Id throws instead of returning
            // a partial store.
            store.setId(dataObject.getString("Id"));

            if (checkTagFromObject(dataObject, "SocialNetworks")) {
                JSONObject socialNetwork = dataObject.getJSONObject("SocialNetworks");
                if (checkTagFromObject(socialNetwork, "Facebook")) {
                    store.setFacebook(socialNetwork.getString("Facebook"));
                }
                if (checkTagFromObject(socialNetwork, "Instagram")) {
                    store.setInstagram(socialNetwork.getString("Instagram"));
                }
                if (checkTagFromObject(socialNetwork, "InstagramHashtag")) {
                    store.setInstagramTag(socialNetwork.getString("InstagramHashtag"));
                }
                if (checkTagFromObject(socialNetwork, "Twitter")) {
                    store.setTwitter(socialNetwork.getString("Twitter"));
                }
                if (checkTagFromObject(socialNetwork, "YouTube")) {
                    store.setYoutube(socialNetwork.getString("YouTube"));
                }
            }

            // Each contact list is converted entry by entry and added in array order; an entry
            // that is not a JSON object makes getJSONObject throw.
            if (checkTagFromObject(dataObject, "ContactInformation")) {
                JSONObject contactInformation = dataObject.getJSONObject("ContactInformation");

                if (checkTagFromObject(contactInformation, "Addresses")) {
                    JSONArray addresses = contactInformation.getJSONArray("Addresses");
                    for (int i = 0; i < addresses.length(); i++) {
                        Address address = getStoreAddressFromJSONObject(addresses.getJSONObject(i));
                        if (address != null) {
                            store.addAddresses(address);
                        }
                    }
                }

                if (checkTagFromObject(contactInformation, "Phones")) {
                    JSONArray phones = contactInformation.getJSONArray("Phones");
                    for (int i = 0; i < phones.length(); i++) {
                        Phones phone = getStorePhoneFromJSONObject(phones.getJSONObject(i));
                        if (phone != null) {
                            store.addPhones(phone);
                        }
                    }
                }

                if (checkTagFromObject(contactInformation, "Emails")) {
                    JSONArray emails = contactInformation.getJSONArray("Emails");
                    for (int i = 0; i < emails.length(); i++) {
                        Email email = getStoreEmailFromJSONObject(emails.getJSONObject(i));
                        if (email != null) {
                            store.addEmails(email);
                        }
                    }
                }
            }

            if (checkTagFromObject(dataObject, "Title")) {
                store.setName(dataObject.getString("Title"));
            }

            if (checkTagFromObject(dataObject, "Logo")) {
                store.setLogo(dataObject.getString("Logo"));
            }

            if (checkTagFromObject(dataObject, "Color")) {
                // The stored colour gets a leading # and upper-case letters, e.g. "ff8800" becomes
                // "#FF8800".
                store.setColor("#" + dataObject.getString("Color").toUpperCase(Locale.getDefault()));
            }

            if (checkTagFromObject(dataObject, "IsActive")) {
                store.setActive(dataObject.getBoolean("IsActive"));
            }

            if (checkTagFromObject(dataObject, "Banners")) {
                JSONArray banners = dataObject.getJSONArray("Banners");
                for (int i = 0; i < banners.length(); i++) {
                    store.addBanners(banners.getString(i));
                }
            }

            //A store without an Android platform entry is inactive
            if (!androidPlatformFound) {
                // Placed after the IsActive read so that an IsActive of true is overridden here.
                store.setActive(false);
            }

            // Exactly "Business" selects BUSINESS and any other value, such as "Pro", selects
            // ENTERPRISE; when BuildVersion is absent or null, setModel is not called.
            if (checkTagFromObject(dataObject,"BuildVersion")) {
                if (dataObject.getString("BuildVersion").equals("Business")){
                    store.setModel(AppModel.BUSINESS);
                }else{
                    store.setModel(AppModel.ENTERPRISE);
                }
            }

            return store;
        }

        return null;
    }

    /**
     * Copies each address field that is present and non-null and leaves the rest unset; the JSON
     * key Neighbourhood feeds setNeighborhood.
     */
    private static Address getStoreAddressFromJSONObject(JSONObject object) throws Exception {
        Address address = new Address();

        if (checkTagFromObject(object, "AddressLine1")) {
            address.setAddressLine1(object.getString("AddressLine1"));
        }

        if (checkTagFromObject(object, "AddressLine2")) {
            address.setAddressLine2(object.getString("AddressLine2"));
        }

        if (checkTagFromObject(object, "Number")) {
            address.setNumber(object.getString("Number"));
        }

        if (checkTagFromObject(object, "Neighbourhood")) {
            address.setNeighborhood(object.getString("Neighbourhood"));
        }

        if (checkTagFromObject(object, "PostalCode")) {
            address.setPostalCode(object.getString("PostalCode"));
        }

        if (checkTagFromObject(object, "City")) {
            address.setCity(object.getString("City"));
        }

        if (checkTagFromObject(object, "State")) {
            address.setState(object.getString("State"));
        }

        if (checkTagFromObject(object, "Country")) {
            address.setCountry(object.getString("Country"));
        }

        return address;
    }

    /**
     * Reads Title, AreaCode, CountryCode (stored through setCountryNumber) and Number, skipping
     * absent or null keys.
     */
    private static Phones getStorePhoneFromJSONObject(JSONObject object) throws Exception {
        Phones phone = new Phones();

        if (checkTagFromObject(object, "Title")) {
            phone.setTitle(object.getString("Title"));
        }

        if (checkTagFromObject(object, "AreaCode")) {
            phone.setAreaCode(object.getString("AreaCode"));
        }

        if (checkTagFromObject(object, "CountryCode")) {
            phone.setCountryNumber(object.getString("CountryCode"));
        }

        if (checkTagFromObject(object, "Number")) {
            phone.setNumber(object.getString("Number"));
        }

        return phone;
    }

    /**
     * Title and Email are each set only when present and non-null.
     */
    private static Email getStoreEmailFromJSONObject(JSONObject object) throws Exception {
        Email email = new Email();

        if (checkTagFromObject(object, "Title")) {
            email.setTitle(object.getString("Title"));
        }

        if (checkTagFromObject(object, "Email")) {
            email.setEmail(object.getString("Email"));
        }

        return email;
    }



    //Return if request returned code equals 200 (OK)
    public static boolean isSuccessToRegister(ConnectionReturns connectionReturns) {
        // Only an exact 200 counts; 201 or 204 return false, as does a null result.
        if (connectionReturns == null) { return false; }
        return connectionReturns.getCode() == 200;
    }

}
