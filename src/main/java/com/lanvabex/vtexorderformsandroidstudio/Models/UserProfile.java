/*
 * Holds a shopper's profile as a serializable value object: contact, personal and corporate
 * fields, two loading flags and a customer class. It is built in one of three ways: from nine
 * explicit values, from every value, or by parsing a JSON object string whose keys match the field
 * names. Only the JSON constructor keeps its source text for getJsonString. toJsonObject writes
 * back just the nine fields the shorter constructor takes, so the corporate fields, the flags and
 * customerClass do not appear in its output.
 */
package com.lanvabex.vtexorderformsandroidstudio.Models;

import java.io.Serializable;

import org.json.JSONObject;

public class UserProfile implements Serializable {
    // firstEmail
    // The user's primary email address.
    private String firstEmail;

    // Email
    // The user's current email address that may be different from the one used on the first login.
    private String email;

    // FirstName
    // User's first name.
    private String firstName;

    // LastName
    // User's last name.
    private String lastName;

    // Document
    // User's document ID number, not including the document type.
    private String document;

    // Phone
    // Phone number, if any.
    private String phone;

    // DocumentType
    // User's document type. Examples: CPF, ID.
    private String documentType;

    // IsCorporate
    // Marks the profile as true if it is a corporate profile and false if it is a personal profile.
    private boolean isCorporate;

    // StateInscription
    // State registration, if any.
    private String stateInscription;

    // AttachmentId
    private String attachmentId;

    // CorporateName
    // Corporate name, if any.
    private String corporateName;

    // TradeName
    // Trade name, if any.
    private String tradeName;

    // CorporateDocument
    // Document ID, if any.
    private String corporateDocument;

    // CorporatePhone
    // Phone number for corporate user, if any.
    private String corporatePhone;

    // ProfileCompleteOnLoading
    private boolean profileCompleteOnLoading;

    // ProfileErrorOnLoading
    private boolean profileErrorOnLoading;

    // CustomerClass
    // Customer Class ID, if configured.
    private String customerClass;

    // JSON STRING //
    private String jsonString;

    /**
     * Sets the nine basic fields only. attachmentId, the corporate fields, customerClass and
     * jsonString stay null, and both loading flags stay false, so getJsonString returns null for a
     * profile made here.
     */
    public UserProfile(String firstEmail, String email, String firstName, String lastName, String document, String phone, String documentType, boolean isCorporate, String stateInscription) {
        this.firstEmail = firstEmail;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.document = document;
        this.phone = phone;
        this.documentType = documentType;
        this.isCorporate = isCorporate;
        this.stateInscription = stateInscription;
    }

    /**
     * Sets every field except jsonString, which stays null. No argument is checked, so null
     * strings are stored as given and toJsonObject later skips them.
     */
    public UserProfile(String firstEmail, String email, String firstName, String lastName, String document, String phone, String documentType, boolean isCorporate, String stateInscription, String attachmentId, String corporateName, String tradeName, String corporateDocument, String corporatePhone, boolean profileCompleteOnLoading, boolean profileErrorOnLoading, String customerClass) {
        this.firstEmail = firstEmail;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.document = document;
        this.phone = phone;
        this.documentType = documentType;
        this.isCorporate = isCorporate;
        this.stateInscription = stateInscription;
        this.attachmentId = attachmentId;
        this.corporateName = corporateName;
        this.tradeName = tradeName;
        this.corporateDocument = corporateDocument;
        this.corporatePhone = corporatePhone;
        this.profileCompleteOnLoading = profileCompleteOnLoading;
        this.profileErrorOnLoading = profileErrorOnLoading;
        this.customerClass = customerClass;
    }

    /**
     * Parses a JSON object string. Each key that is present overwrites its field, and each absent
     * key leaves the field null or false. Text that is not a JSON object makes the JSONObject
     * constructor throw, and that exception passes straight to the caller with no instance made.
     */
    public UserProfile(String jsonString) throws Exception {
        if(jsonString == null){
            throw new Exception("json string cannot be null");
        }

        // The literal text null, in any letter case, is refused just like a Java null, so a caller
        // that stringified a missing value gets the same error.
        if(jsonString.equalsIgnoreCase("null")){
            throw new Exception("json string cannot be null");
        }

        JSONObject json = new JSONObject(jsonString);

        // Each field is read only when its key is present, because the get methods throw for a
        // missing key; a missing key therefore keeps the default instead of failing the whole
        // parse.
        if(json.has("firstEmail")){
            this.firstEmail = json.getString("firstEmail");
        }

        if(json.has("email")){
            this.email = json.getString("email");
        }

        if(json.has("firstName")){
            this.firstName = json.getString("firstName");
        }

        if(json.has("lastName")){
            this.lastName = json.getString("lastName");
        }

        if(json.has("document")){
            this.document = json.getString("document");
        }

        if(json.has("phone")){
            this.phone = json.getString("phone");
        }

        if(json.has("documentType")){
            this.documentType = json.getString("documentType");
        }

        // getBoolean accepts a JSON boolean or the strings true and false in any case; any other
        // value throws and aborts construction.
        if(json.has("isCorporate")){
            this.isCorporate = json.getBoolean("isCorporate");
        }

        if(json.has("stateInscription")){
            this.stateInscription = json.getString("stateInscription");
        }

        if(json.has("attachmentId")){
            this.attachmentId = json.getString("attachmentId");
        }

        if(json.has("corporateName")){
            this.corporateName = json.getString("corporateName");
        }

        if(json.has("tradeName")){
            this.tradeName = json.getString("tradeName");
        }

        if(json.has("corporateDocument")){
            this.corporateDocument = json.getString("corporateDocument");
        }

        if(json.has("corporatePhone")){
            this.corporatePhone = json.getString("corporatePhone");
        }

        if(json.has("profileCompleteOnLoading")) {
            if(json.get("profileCompleteOnLoading") != null){
                // A JSON null is held as JSONObject.NULL, whose text is "null", so this check
                // keeps the flag false for an explicit null. optBoolean then gives false for any
                // value it cannot read as a boolean instead of throwing. Example: a null value
                // gives false, and "TRUE" gives true.
                if(!json.get("profileCompleteOnLoading").toString().equalsIgnoreCase("null")){
                    this.profileCompleteOnLoading = json.optBoolean("profileCompleteOnLoading", false);
                }
            }
        }

        if(json.has("profileErrorOnLoading")) {
            if(json.get("profileErrorOnLoading") != null){
                // Same guard as for profileCompleteOnLoading: an absent, null or unreadable value
                // keeps the flag false.
                if(!json.get("profileErrorOnLoading").toString().equalsIgnoreCase("null")){
                    this.profileErrorOnLoading = json.optBoolean("profileErrorOnLoading", false);
                }
            }
        }

        if(json.has("customerClass")){
            this.customerClass = json.getString("customerClass");
        }

        // The raw text is stored only after every key was read, so a parse that threw never leaves
        // a half-filled profile behind.
        this.jsonString = jsonString;
    }

    public String getFirstEmail() {
        return firstEmail;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDocument() {
        return document;
    }

    public String getPhone() {
        return phone;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * Primitive field, so this returns false rather than null when the source gave no value.
     */
    public boolean isCorporate() {
        return isCorporate;
    }

    public String getStateInscription() {
        return stateInscription;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getCorporateDocument() {
        return corporateDocument;
    }

    public String getCorporatePhone() {
        return corporatePhone;
    }

    public boolean isProfileCompleteOnLoading() {
        return profileCompleteOnLoading;
    }

    public boolean isProfileErrorOnLoading() {
        return profileErrorOnLoading;
    }

    public String getCustomerClass() {
        return customerClass;
    }

    /**
     * Returns the exact text given to the JSON constructor, not a re-serialization; it is null for
     * profiles made by the other two constructors.
     */
    public String getJsonString() {
        return jsonString;
    }

    /**
     * Builds a new JSONObject on each call. A string field is added only when it is non-null, so
     * an unset value is left out instead of being written as JSON null.
     */
    public JSONObject toJsonObject() throws Exception {
        JSONObject jsonObject = new JSONObject();

        if(this.firstEmail != null){
            jsonObject.put("firstEmail", this.firstEmail);
        }

        if(this.email != null){
            jsonObject.put("email", this.email);
        }

        if(this.firstName != null){
            jsonObject.put("firstName", this.firstName);
        }

        if(this.lastName != null){
            jsonObject.put("lastName", this.lastName);
        }

        if(this.document != null){
            jsonObject.put("document", this.document);
        }

        if(this.phone != null){
            jsonObject.put("phone", this.phone);
        }

        if(this.documentType != null){
            jsonObject.put("documentType", this.documentType);
        }

        if(this.stateInscription != null){
            jsonObject.put("stateInscription", this.stateInscription);
        }

        // isCorporate is a primitive and is always written, false by default, so passing this
        // output back through the JSON constructor keeps the flag.
        jsonObject.put("isCorporate", this.isCorporate);

        return jsonObject;
    }
}
