/*
 * Persists one Store in a named SharedPreferences file and rebuilds it later. saveDefaultStore
 * writes each string field under its own key and removes the key when the value is null. It
 * serializes the banner, address, phone and email lists to JSON array text, one key per list.
 * getDefaultStore reads the same keys back and parses those arrays with the matching get helpers.
 * Both directions share the key constants, so renaming one leaves data already saved under the old
 * name unreadable.
 */
package com.norrinex.platformmodels.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrinex.platformmodels.Address;
import com.norrinex.platformmodels.Email;
import com.norrinex.platformmodels.Phones;
import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.enums.AppModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStorageStore {

    /**
     * Lazily created on first getInstance call with no locking; the context and database name of
     * that first call are kept for good.
     */
    static private ServiceStorageStore instance;
    private Context context;
    /**
     * Name of the SharedPreferences file opened by both saveDefaultStore and getDefaultStore.
     */
    private String DATABASE;

    //Social Media
    final static private String STORAGE_SOCIAL_NETWORKS_FACEBOOK = "STORAGE_SOCIAL_NETWORKS_FACEBOOK";
    final static private String STORAGE_SOCIAL_NETWORKS_TWITTER = "STORAGE_SOCIAL_NETWORKS_TWITTER";
    final static private String STORAGE_SOCIAL_NETWORKS_INSTAGRAM = "STORAGE_SOCIAL_NETWORKS_INSTAGRAM";
    final static private String STORAGE_SOCIAL_NETWORKS_YOUTUBE = "STORAGE_SOCIAL_NETWORKS_YOUTUBE";
    final static private String STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG = "STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG";

    //Contact Information
    final static private String STORAGE_CONTACT_INFORMATION_PHONES = "STORAGE_CONTACT_INFORMATION_PHONES";
    /**
     * This key and the three below are field names inside each phone's JSON object, not
     * SharedPreferences keys.
     */
    final static private String STORAGE_CONTACT_INFORMATION_PHONES_TITLE = "STORAGE_CONTACT_INFORMATION_PHONES_TITLE";
    /**
     * Holds the value from Phones.getCountryNumber.
     */
    final static private String STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE = "STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE";
    final static private String STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE = "STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE";
    final static private String STORAGE_CONTACT_INFORMATION_PHONES_NUMBER = "STORAGE_CONTACT_INFORMATION_PHONES_NUMBER";

    //Contact Information
    final static private String STORAGE_CONTACT_INFORMATION_EMAILS = "STORAGE_CONTACT_INFORMATION_EMAILS";
    /**
     * Field names inside each email's JSON object.
     */
    final static private String STORAGE_CONTACT_INFORMATION_EMAILS_TITLE = "STORAGE_CONTACT_INFORMATION_EMAILS_TITLE";
    final static private String STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL = "STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL";


    //Addresses
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES = "STORAGE_CONTACT_INFORMATION_ADDRESSES";
    /**
     * This key and those below are field names inside each address's JSON object.
     */
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_ID = "STORAGE_CONTACT_INFORMATION_ADDRESSES_ID";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1 = "STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2 = "STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER = "STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE = "STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD = "STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY = "STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE = "STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE";
    final static private String STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY = "STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY";

    final static private String STORAGE_TITLE = "STORAGE_TITLE";
    final static private String STORAGE_COLOR = "STORAGE_COLOR";
    final static private String STORAGE_LOGO = "STORAGE_LOGO";
    final static private String STORAGE_DEBUG = "STORAGE_DEBUG";
    /**
     * Holds the text "BUSINESS" or "ENTERPRISE", written by saveDefaultStore and mapped back to
     * AppModel in getDefaultStore.
     */
    final static private String STORAGE_BULD_VERSION = "STORAGE_BULD_VERSION";
    final static private String STORAGE_BANNERS = "STORAGE_BANNERS";
    final static private String STORAGE_OBJECT = "STORAGE_OBJECT";



    /**
     * Later calls return the first instance even when they pass a different context or database
     * name.
     */
    static public ServiceStorageStore getInstance(Context context, String database){
        if(instance == null){
            instance = new ServiceStorageStore(context, database);
        }
        return instance;
    }

    /**
     * Public, so code can open a store on another preferences file without touching the shared
     * instance.
     */
    public ServiceStorageStore(Context context, String database) {
        DATABASE = database;
        this.context = context;
    }

    /**
     * Every change goes into one editor, and commit applies them together, returning true only if
     * they reached disk. Any exception, including a null store, is logged and returns false, and
     * then nothing is written.
     */
    public boolean saveDefaultStore(Store store){
        try
        {
            SharedPreferences mPrefs = this.context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            // The key is removed rather than left alone when the value is null, so a value from an
            // earlier save cannot reappear on the next read.
            if(store.getFacebook() != null){
                editor.putString( STORAGE_SOCIAL_NETWORKS_FACEBOOK, store.getFacebook());
            }else{
                editor.remove( STORAGE_SOCIAL_NETWORKS_FACEBOOK);
            }
            if(store.getInstagram() != null){
                editor.putString( STORAGE_SOCIAL_NETWORKS_INSTAGRAM, store.getInstagram());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_INSTAGRAM);
            }
            if(store.getInstagramTag() != null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG, store.getInstagramTag());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG);
            }
            if(store.getTwitter() != null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_TWITTER, store.getTwitter());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_TWITTER);
            }
            if(store.getYoutube() != null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_YOUTUBE, store.getYoutube());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_YOUTUBE);
            }

            if(store.getName() != null){
                editor.putString(STORAGE_TITLE, store.getName());
            }else{
                editor.remove(STORAGE_TITLE);
            }

            if(store.getLogo() != null){
                editor.putString(STORAGE_LOGO, store.getLogo());
            }else{
                editor.remove(STORAGE_LOGO);
            }

            if(store.getColor() != null){
                editor.putString(STORAGE_COLOR, store.getColor());
            }else{
                editor.remove(STORAGE_COLOR);
            }
            if(store.getApiObject() != null){
                editor.putString(STORAGE_OBJECT, store.getApiObject());
            }else{
                editor.remove(STORAGE_OBJECT);
            }

            editor.putBoolean(STORAGE_DEBUG, store.isDebug());



            // Any model other than BUSINESS, including null, is saved as "ENTERPRISE".
            editor.putString(STORAGE_BULD_VERSION, (store.getModel() == AppModel.BUSINESS) ? "BUSINESS" : "ENTERPRISE");

            // The four lists are always written, and a null list becomes "[]". After any save,
            // getDefaultStore therefore returns empty lists rather than null.
            editor.putString(STORAGE_BANNERS, serializeBanners(store.getBanners()));
            editor.putString(STORAGE_CONTACT_INFORMATION_ADDRESSES, serializeAddresses(store.getAddresses()));
            editor.putString(STORAGE_CONTACT_INFORMATION_PHONES, serializePhones(store.getPhones()));
            editor.putString(STORAGE_CONTACT_INFORMATION_EMAILS, serializeEmails(store.getEmails()));

            return editor.commit();
        }catch (Exception err)
        {
            Log.v(ServiceStorageStore.class.toString(), err.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Builds a JSON array of the non-blank entries, so ["a", "  ", "b"] becomes ["a","b"]. A null
     * entry throws on trim, which makes saveDefaultStore return false.
     */
    private String serializeBanners(ArrayList<String> banners) throws Exception{
        JSONArray jBanners = new JSONArray();
        if(banners != null) {
            for (String banner : banners) {
                if(banner.trim().length() > 0) {
                    jBanners.put(banner);
                }
            }
        }
        return jBanners.toString();
    }

    private String serializeAddresses(ArrayList<Address> addresses) throws Exception{
        JSONArray jAdresses = new JSONArray();

        if(addresses != null) {
            for (Address address : addresses) {
                JSONObject object = new JSONObject();
                // When a getter returns null, putting null removes that name, so the field is
                // simply absent from the object. getAddresses reads only the id and the two
                // address lines with a presence check. A missing number, postal code,
                // neighborhood, city, state or country makes its getString throw, and
                // getDefaultStore then returns null.
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID, (address.getId() != null) ? address.getId() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1, (address.getAddressLine1() != null) ? address.getAddressLine1() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2, (address.getAddressLine2() != null) ? address.getAddressLine2() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER, (address.getNumber() != null) ? address.getNumber() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE, (address.getPostalCode() != null) ? address.getPostalCode() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD, (address.getNeighborhood() != null) ? address.getNeighborhood() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY, (address.getCity() != null) ? address.getCity() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE, (address.getState() != null) ? address.getState() : null);
                object.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY, (address.getCountry() != null) ? address.getCountry() : null);
                jAdresses.put(object);
            }
        }
        return jAdresses.toString();
    }

    private String serializeEmails(ArrayList<Email> emails) throws Exception{
        JSONArray jArr = new JSONArray();
        if(emails != null) {
            for (Email email : emails) {
                JSONObject object = new JSONObject();
                // A null title or email leaves its field out, and getEmails then throws on the
                // missing field when reading back.
                object.put(STORAGE_CONTACT_INFORMATION_EMAILS_TITLE, email.getTitle());
                object.put(STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL, email.getEmail());
                jArr.put(object);
            }
        }
        return jArr.toString();
    }

    private String serializePhones(ArrayList<Phones> phones) throws Exception {
        JSONArray jArr = new JSONArray();
        if(phones != null) {
            for (Phones phone : phones) {
                JSONObject object = new JSONObject();
                // Same rule as for emails: each of the four fields must be non-null, or later
                // reads of this array fail.
                object.put(STORAGE_CONTACT_INFORMATION_PHONES_TITLE, phone.getTitle());
                object.put(STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE, phone.getAreaCode());
                object.put(STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE, phone.getCountryNumber());
                object.put(STORAGE_CONTACT_INFORMATION_PHONES_NUMBER, phone.getNumber());
                jArr.put(object);
            }
        }
        return jArr.toString();
    }

    /**
     * Returns a Store even when nothing was ever saved. In that case the strings are null, the
     * model is BUSINESS, the lists are null, debug is false and active is true. It returns null
     * only when parsing a stored array throws.
     */
    public Store getDefaultStore(){
        SharedPreferences mPrefs = this.context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        try
        {
            Store store = new Store();
            store.setFacebook(mPrefs.getString(STORAGE_SOCIAL_NETWORKS_FACEBOOK, null));
            store.setInstagram(mPrefs.getString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM, null));
            store.setInstagramTag(mPrefs.getString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG, null));
            store.setTwitter(mPrefs.getString(STORAGE_SOCIAL_NETWORKS_TWITTER, null));
            store.setYoutube(mPrefs.getString(STORAGE_SOCIAL_NETWORKS_YOUTUBE, null));
            store.setName(mPrefs.getString(STORAGE_TITLE, null));
            store.setLogo(mPrefs.getString(STORAGE_LOGO, null));
            store.setColor(mPrefs.getString(STORAGE_COLOR, null));

            // A missing key or "BUSINESS" gives BUSINESS, and any other text gives ENTERPRISE. For
            // example, the stored "ENTERPRISE" maps back to ENTERPRISE.
            store.setModel((mPrefs.getString(STORAGE_BULD_VERSION, null) == null || mPrefs.getString(STORAGE_BULD_VERSION, null).equals("BUSINESS")) ? AppModel.BUSINESS : AppModel.ENTERPRISE);

            store.setBanners(getBanners(mPrefs.getString(STORAGE_BANNERS, null)));
            store.setAddresses(getAddresses(mPrefs.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES, null)));
            store.setPhones(getPhones(mPrefs.getString(STORAGE_CONTACT_INFORMATION_PHONES, null)));
            store.setEmails(getEmails(mPrefs.getString(STORAGE_CONTACT_INFORMATION_EMAILS, null)));
            // Active is not stored, so every loaded store is marked active.
            store.setActive(true);

            // Read with default false, which matches a store never saved.
            store.setDebug(mPrefs.getBoolean(STORAGE_DEBUG, false));

            store.setApiObject(mPrefs.getString(STORAGE_OBJECT, null));

            return store;
        }catch (Exception err){
            Log.v(ServiceStorageStore.class.toString(), err.getLocalizedMessage());
            return null;
        }

    }

    /**
     * Null means the key was never written and yields null. "[]" yields an empty list, and a
     * string that is not a JSON array throws.
     */
    private ArrayList<String> getBanners(String jArrBanners) throws Exception{
        if(jArrBanners == null){
            return null;
        }
        JSONArray jBanners = new JSONArray(jArrBanners);
        ArrayList<String> banners = new ArrayList<String>();
        for (int i = 0; i < jBanners.length(); i++){
            banners.add(jBanners.getString(i));
        }
        return banners;
    }

    private ArrayList<Address> getAddresses(String jArrAddresses) throws Exception{
        if(jArrAddresses == null){
            return null;
        }
        JSONArray jAddresses = new JSONArray(jArrAddresses);
        ArrayList<Address> addresses = new ArrayList<Address>();
        for (int i = 0; i < jAddresses.length(); i++)
        {
            // Throws if an element is not a JSON object, which aborts the whole load.
            JSONObject jAddress = jAddresses.getJSONObject(i);
            Address address = new Address();
            // Only the id and the two address lines tolerate a missing key. The id becomes null in
            // that case, and the lines keep whatever default Address has.
            address.setId(jAddress.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID) ? jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID) : null);
            if(jAddress.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1)){
                address.setAddressLine1(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1));
            }
            if(jAddress.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2)){
                address.setAddressLine2(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2));
            }
            address.setNumber(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER));
            address.setPostalCode(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE));
            address.setNeighborhood(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD));
            address.setCity(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY));
            address.setState(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE));
            address.setCountry(jAddress.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY));
            addresses.add(address);
        }
        return addresses;
    }

    private ArrayList<Phones> getPhones(String jArrPhones) throws Exception{
        if(jArrPhones == null){
            return null;
        }
        JSONArray jPhones = new JSONArray(jArrPhones);
        ArrayList<Phones> phones = new ArrayList<Phones>();
        for (int i = 0; i < jPhones.length(); i++)
        {
            JSONObject jPhone = jPhones.getJSONObject(i);
            Phones phone = new Phones();
            // All four phone fields are required; a missing one throws and getDefaultStore returns
            // null.
            phone.setTitle(jPhone.getString(STORAGE_CONTACT_INFORMATION_PHONES_TITLE));
            phone.setAreaCode(jPhone.getString(STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE));
            phone.setCountryNumber(jPhone.getString(STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE));
            phone.setNumber(jPhone.getString(STORAGE_CONTACT_INFORMATION_PHONES_NUMBER));

            phones.add(phone);
        }
        return phones;
    }

    private ArrayList<Email> getEmails(String jArrEmails) throws Exception{
        if(jArrEmails == null){
            return null;
        }
        JSONArray jEmails = new JSONArray(jArrEmails);
        ArrayList<Email> emails = new ArrayList<Email>();
        for (int i = 0; i < jEmails.length(); i++)
        {
            JSONObject jEmail = jEmails.getJSONObject(i);
            Email email = new Email();
            // Both email fields are required, with the same failure path as the phones.
            email.setTitle(jEmail.getString(STORAGE_CONTACT_INFORMATION_EMAILS_TITLE));
            email.setEmail(jEmail.getString(STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL));
            emails.add(email);
        }
        return emails;
    }


}
