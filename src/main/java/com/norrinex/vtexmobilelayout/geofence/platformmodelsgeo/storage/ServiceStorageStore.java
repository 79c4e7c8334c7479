/*
 * Persists a single Store record in a private SharedPreferences file and rebuilds it later.
 * saveDefaultStore writes each scalar field under its own key and removes the key when a string is
 * null. It also turns the banner, address, phone and email lists into JSON array strings through
 * the serialize helpers. getDefaultStore reads the same keys back and hands those strings to the
 * matching get helpers, which parse them into new lists. Any instance built with the same DATABASE
 * name reads and writes the same file, and errors in either direction are logged and reported as
 * false or null rather than thrown.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Address;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Email;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Phones;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.Store;
import com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.enums.AppModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no cached Store: every read goes back to SharedPreferences, so a get after a successful
 * save sees the saved values.
 */
public class ServiceStorageStore {
    /**
     * Used on every save and read to open the preferences file, and held for as long as this
     * object lives, which is the whole process once it sits in the singleton.
     */
    private Context context;

    /**
     * Top-level preference keys; their string values are what ends up on disk, so changing one
     * makes data saved under the old value unreadable.
     */
    private static final String STORAGE_TITLE = "STORAGE_TITLE";
    private static final String STORAGE_LOGO = "STORAGE_LOGO";
    private static final String STORAGE_COLOR = "STORAGE_COLOR";
    private static final String STORAGE_DEBUG = "STORAGE_DEBUG";
    private static final String STORAGE_SOCIAL_NETWORKS_FACEBOOK = "STORAGE_SOCIAL_NETWORKS_FACEBOOK";
    private static final String STORAGE_SOCIAL_NETWORKS_INSTAGRAM = "STORAGE_SOCIAL_NETWORKS_INSTAGRAM";
    private static final String STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG = "STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG";
    private static final String STORAGE_SOCIAL_NETWORKS_TWITTER = "STORAGE_SOCIAL_NETWORKS_TWITTER";
    private static final String STORAGE_SOCIAL_NETWORKS_YOUTUBE = "STORAGE_SOCIAL_NETWORKS_YOUTUBE";
    /**
     * The spelling of this key is part of the stored data; changing it would orphan build versions
     * already saved under it.
     */
    private static final String STORAGE_BULD_VERSION = "STORAGE_BULD_VERSION";
    private static final String STORAGE_BANNERS = "STORAGE_BANNERS";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES = "STORAGE_CONTACT_INFORMATION_ADDRESSES";
    private static final String STORAGE_CONTACT_INFORMATION_PHONES = "STORAGE_CONTACT_INFORMATION_PHONES";
    private static final String STORAGE_CONTACT_INFORMATION_EMAILS = "STORAGE_CONTACT_INFORMATION_EMAILS";
    /**
     * These field keys are JSON property names inside each serialized list element, not preference
     * keys, and each serializer and parser pair must use the same constant for a field.
     */
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_ID = "STORAGE_CONTACT_INFORMATION_ADDRESSES_ID";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1 = "STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2 = "STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER = "STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE = "STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD = "STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY = "STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE = "STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE";
    private static final String STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY = "STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY";
    private static final String STORAGE_CONTACT_INFORMATION_PHONES_TITLE = "STORAGE_CONTACT_INFORMATION_PHONES_TITLE";
    private static final String STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE = "STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE";
    private static final String STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE = "STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE";
    private static final String STORAGE_CONTACT_INFORMATION_PHONES_NUMBER = "STORAGE_CONTACT_INFORMATION_PHONES_NUMBER";
    private static final String STORAGE_CONTACT_INFORMATION_EMAILS_TITLE = "STORAGE_CONTACT_INFORMATION_EMAILS_TITLE";
    private static final String STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL = "STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL";
    /**
     * Name of the SharedPreferences file, always opened in MODE_PRIVATE.
     */
    private String DATABASE;
    /**
     * Shared instance created lazily by getInstance.
     */
    private static ServiceStorageStore instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so context and
     * database passed on later calls are ignored; a second call naming another database still gets
     * the store bound to the first name.
     */
    public static ServiceStorageStore getInstance(Context context, String database){
        if (instance == null){
            instance=new ServiceStorageStore(context, database);
        }

        return instance;
    }

    /**
     * Public, so instances can also be built outside getInstance; each one with the same database
     * name works on the same preferences file.
     */
    public ServiceStorageStore(Context context, String database){
        this.DATABASE=database;
        this.context=context;
    }

    /**
     * Stages every field in one editor and commits once, returning the commit result, or false if
     * any getter, serializer or commit step throws.
     */
    public boolean saveDefaultStore(Store store){
        try{
            SharedPreferences storage = context.getSharedPreferences(DATABASE, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = storage.edit();

            // Each nullable string is either written or removed, so a null field clears a value
            // left by an earlier save instead of leaving it stale.
            if(store.getFacebook()!=null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_FACEBOOK, store.getFacebook());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_FACEBOOK);
            }

            if(store.getInstagram()!=null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM, store.getInstagram());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_INSTAGRAM);
            }

            if(store.getInstagramTag()!=null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG, store.getInstagramTag());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG);
            }

            if(store.getTwitter()!=null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_TWITTER, store.getTwitter());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_TWITTER);
            }

            if(store.getYoutube()!=null){
                editor.putString(STORAGE_SOCIAL_NETWORKS_YOUTUBE, store.getYoutube());
            }else{
                editor.remove(STORAGE_SOCIAL_NETWORKS_YOUTUBE);
            }

            if(store.getName()!=null){
                editor.putString(STORAGE_TITLE, store.getName());
            }else{
                editor.remove(STORAGE_TITLE);
            }

            if(store.getLogo()!=null){
                editor.putString(STORAGE_LOGO, store.getLogo());
            }else{
                editor.remove(STORAGE_LOGO);
            }

            if(store.getColor()!=null){
                editor.putString(STORAGE_COLOR, store.getColor());
            }else{
                editor.remove(STORAGE_COLOR);
            }

            // Debug is a primitive boolean and is written on every save.
            editor.putBoolean(STORAGE_DEBUG, store.isDebug());
            // Only AppModel.BUSINESS is stored as "BUSINESS"; every other value, including null,
            // is stored as "ENTERPRISE".
            editor.putString(STORAGE_BULD_VERSION, (store.getModel() == AppModel.BUSINESS?"BUSINESS":"ENTERPRISE"));
            // Lists are always written: a null list serializes to "[]", so after any save
            // getDefaultStore returns empty lists rather than null for them.
            editor.putString(STORAGE_BANNERS, serializeBanners(store.getBanners()));
            editor.putString(STORAGE_CONTACT_INFORMATION_ADDRESSES, serializeAddresses(store.getAddresses()));
            editor.putString(STORAGE_CONTACT_INFORMATION_PHONES, serializePhones(store.getPhones()));
            editor.putString(STORAGE_CONTACT_INFORMATION_EMAILS, serializeEmails(store.getEmails()));

            // commit writes synchronously and returns whether the write succeeded; if anything
            // above throws, this line is never reached and none of the staged edits are applied.
            return editor.commit();
        } catch (Exception e) {
            // Failures are only logged at verbose level; the caller sees just the false return.
            Log.v(ServiceStorageStore.class.toString(), e.getLocalizedMessage());
        }

        return false;

    }

    /**
     * Keeps entries whose trimmed length is non-zero but stores them untrimmed, so [" a ", "  ",
     * "b"] becomes [" a ","b"]. A null element throws on trim, and saveDefaultStore then returns
     * false.
     */
    private String serializeBanners(ArrayList<String> banners) throws Exception {
        JSONArray jsonArray = new JSONArray();

        if(banners!=null){
            for (String banner: banners) {
                if(banner.trim().length()>0){
                    jsonArray.put(banner);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Writes one JSON object per address with nine keys. With org.json, putting a null value
     * removes the key, so each null field is simply absent from its object; getAddresses accepts a
     * missing key only for the id and the two address lines.
     */
    private String serializeAddresses(ArrayList<Address> addresses) throws Exception {
        JSONArray jsonArray = new JSONArray();

        if(addresses!=null){
            for (Address address: addresses) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID, (address.getId()!=null?address.getId():null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1, (address.getAddressLine1()!=null?address.getAddressLine1():null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2, (address.getAddressLine2()!=null?address.getAddressLine2():null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER, (address.getNumber() != null ? address.getNumber() : null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE, (address.getPostalCode() != null ? address.getPostalCode() : null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD, (address.getNeighborhood() != null ? address.getNeighborhood() : null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY, (address.getCity() != null ? address.getCity() : null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE, (address.getState() != null ? address.getState() : null));
                jsonObject.put(STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY, (address.getCountry()!=null?address.getCountry():null));

                jsonArray.put(jsonObject);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Title and email are put directly; a null one leaves its key out of the object, while
     * getEmails requires both keys when parsing.
     */
    private String serializeEmails(ArrayList<Email> emails) throws Exception {
        JSONArray jsonArray = new JSONArray();

        if(emails!=null){

            for (Email email: emails) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(STORAGE_CONTACT_INFORMATION_EMAILS_TITLE, email.getTitle());
                jsonObject.put(STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL, email.getEmail());

                jsonArray.put(jsonObject);
            }

        }

        return jsonArray.toString();
    }

    /**
     * Four keys per phone; the value of getCountryNumber is stored under the COUNTRY_CODE key,
     * which getPhones reads back into setCountryNumber.
     */
    private String serializePhones(ArrayList<Phones> phones) throws Exception {
        JSONArray jsonArray = new JSONArray();

        if(phones!=null) {

            for (Phones phone : phones) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(STORAGE_CONTACT_INFORMATION_PHONES_TITLE, phone.getTitle());
                jsonObject.put(STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE, phone.getAreaCode());
                jsonObject.put(STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE, phone.getCountryNumber());
                jsonObject.put(STORAGE_CONTACT_INFORMATION_PHONES_NUMBER, phone.getNumber());

                jsonArray.put(jsonObject);
            }
        }

        return jsonArray.toString();
    }

    /**
     * Builds a new Store on each call, or returns null if any read or parse throws. Strings that
     * were never saved come back null, lists never saved come back null, debug defaults to false
     * and active is always true.
     */
    public Store getDefaultStore(){
        // Opened outside the try, so only the reads and parsing below are turned into a null
        // result.
        SharedPreferences storage = context.getSharedPreferences(DATABASE, context.MODE_PRIVATE);
        try{
            Store storeModel= new Store();
            storeModel.setFacebook(storage.getString(STORAGE_SOCIAL_NETWORKS_FACEBOOK,null));
            storeModel.setInstagram(storage.getString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM, null));
            storeModel.setInstagramTag(storage.getString(STORAGE_SOCIAL_NETWORKS_INSTAGRAM_TAG, null));
            storeModel.setTwitter(storage.getString(STORAGE_SOCIAL_NETWORKS_TWITTER, null));
            storeModel.setYoutube(storage.getString(STORAGE_SOCIAL_NETWORKS_YOUTUBE, null));
            storeModel.setName(storage.getString(STORAGE_TITLE, null));
            storeModel.setLogo(storage.getString(STORAGE_LOGO, null));
            storeModel.setColor(storage.getString(STORAGE_COLOR, null));
            // A missing value or "BUSINESS" maps to BUSINESS and any other string to ENTERPRISE,
            // so a store that was never saved reads as BUSINESS.
            storeModel.setModel(storage.getString(STORAGE_BULD_VERSION, null)==null||storage.getString(STORAGE_BULD_VERSION, null).equals("BUSINESS")?AppModel.BUSINESS:AppModel.ENTERPRISE);
            storeModel.setBanners(this.getBanners(storage.getString(STORAGE_BANNERS, null)));
            storeModel.setAddresses(this.getAddresses(storage.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES, null)));
            storeModel.setPhones(this.getPhones(storage.getString(STORAGE_CONTACT_INFORMATION_PHONES, null)));
            storeModel.setEmails(this.getEmails(storage.getString(STORAGE_CONTACT_INFORMATION_EMAILS, null)));
            // Active is not persisted; every loaded Store is marked active.
            storeModel.setActive(true);
            storeModel.setDebug(storage.getBoolean(STORAGE_DEBUG, false));

            return storeModel;
        } catch (Exception e) {
            Log.v(ServiceStorageStore.class.toString(), e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Returns null only when the key was never written, while "[]" yields an empty list; malformed
     * JSON throws, and getDefaultStore turns that into a null Store.
     */
    private ArrayList<String> getBanners(String allBanners) throws Exception {
        if(allBanners==null){
            return null;
        }
        JSONArray jsonBanners = new JSONArray(allBanners);
        ArrayList<String> result = new ArrayList<>();

        for (int i=0; i<jsonBanners.length(); i++){
            result.add(jsonBanners.getString(i));
        }

        return result;
    }

    /**
     * The id and the two address lines are optional, but number, postal code, neighborhood, city,
     * state and country are read with getString, which throws when the key is absent. Each of
     * those must therefore have been non-null when saved for the parse to succeed.
     */
    private ArrayList<Address> getAddresses(String allAddresses) throws Exception {
        if(allAddresses==null){
            return null;
        }

        JSONArray jsonAdrresses = new JSONArray(allAddresses);
        ArrayList<Address> result = new ArrayList<>();

        for (int i=0; i<jsonAdrresses.length(); i++){
            JSONObject jsonObject = jsonAdrresses.getJSONObject(i);
            Address address = new Address();
            address.setId((jsonObject.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID)?jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_ID):null));
            if(jsonObject.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1)){
                address.setAddressLine1(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_1));
            }
            if(jsonObject.has(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2)){
                address.setAddressLine2(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_LINE_2));
            }
            address.setNumber(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_NUMBER));
            address.setPostalCode(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_POSTAL_CODE));
            address.setNeighborhood(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_NEIGHBORHOOD));
            address.setCity(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_CITY));
            address.setState(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_STATE));
            address.setCountry(jsonObject.getString(STORAGE_CONTACT_INFORMATION_ADDRESSES_COUNTRY));
            result.add(address);
        }

        return result;
    }

    /**
     * All four keys are required: a phone saved with any null field makes getString throw here,
     * and getDefaultStore then returns null.
     */
    private ArrayList<Phones> getPhones(String allPhones) throws Exception {
        if(allPhones==null){
            return null;
        }

        JSONArray jsonPhones = new JSONArray(allPhones);
        ArrayList<Phones> result = new ArrayList<>();

        for (int i=0; i<jsonPhones.length(); i++){
            JSONObject jsonObject= jsonPhones.getJSONObject(i);

            Phones phones = new Phones();
            phones.setTitle(jsonObject.getString(STORAGE_CONTACT_INFORMATION_PHONES_TITLE));
            phones.setAreaCode(jsonObject.getString(STORAGE_CONTACT_INFORMATION_PHONES_AREA_CODE));
            phones.setCountryNumber(jsonObject.getString(STORAGE_CONTACT_INFORMATION_PHONES_COUNTRY_CODE));
            phones.setNumber(jsonObject.getString(STORAGE_CONTACT_INFORMATION_PHONES_NUMBER));

            result.add(phones);
        }

        return result;
    }

    /**
     * Both the title and email keys are required for each element; a null input means the key was
     * never written and yields null instead of a list.
     */
    private ArrayList<Email> getEmails(String allEmails) throws Exception {
        if(allEmails==null){
            return null;
        }
        JSONArray jsonAllEmails = new JSONArray(allEmails);
        ArrayList<Email> result = new ArrayList<>();

        for (int i=0; i<jsonAllEmails.length(); i++){
            JSONObject jsonObject = jsonAllEmails.getJSONObject(i);
            Email email = new Email();
            email.setTitle(jsonObject.getString(STORAGE_CONTACT_INFORMATION_EMAILS_TITLE));
            email.setEmail(jsonObject.getString(STORAGE_CONTACT_INFORMATION_EMAILS_EMAIL));

            result.add(email);
        }

        return result;
    }

}
