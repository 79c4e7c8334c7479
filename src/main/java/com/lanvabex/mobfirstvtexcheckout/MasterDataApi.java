/*
 * Wraps a remote customer-data service with asynchronous calls: user profile lookup and update,
 * and address listing, update and creation. Each public method checks its arguments on the
 * caller's thread and reports a failure with a null message straight away if a required argument
 * is null. Otherwise it starts a new thread that sends one JSON request through the shared
 * HttpConnection, using the same header map and account name every time. The outcome goes to the
 * given listener on that background thread, and any exception's message goes to the failure
 * callback.
 */
package com.lanvabex.mobfirstvtexcheckout;

import com.lanvabex.mobfirstvtexcheckout.connection.HttpConnection;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressCreateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressesRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddresses;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MasterDataApi {

    // HTTP
    private HttpConnection http = new HttpConnection();
    /**
     * Filled once by the constructor and then only read, so every request sends the same JSON
     * content headers and app key/token pair; LinkedHashMap keeps them in insertion order.
     */
    private Map<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * Inserted as the first path segment of every endpoint URL.
     */
    private String accountName;

    /**
     * The key and token are only placed into the header map and are not kept anywhere else.
     */
    public MasterDataApi(String accountName, String appKey, String appToken) {
        this.headers.put("Accept", "application/json");
        this.headers.put("Content-Type", "application/json");

        this.headers.put("X-VTEX-API-AppKey", appKey);
        this.headers.put("X-VTEX-API-AppToken", appToken);

        this.accountName = accountName;
    }

    /**
     * Searches the "CL" entity for documents matching userId. The raw JSON response is passed to
     * the UserProfile constructor for parsing, and a parse failure ends up in the failure callback
     * like any HTTP error.
     */
    public void getUserProfile(String userId, UserProfileRetrieveListener listener) {
        if(userId != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Map<String, String> queryParams = new LinkedHashMap<>();
                        queryParams.put("userId", userId);
                        // Limits the search result to these columns; UserProfile can only read
                        // what is requested here.
                        queryParams.put("_fields", "id,email,firstName,lastName,documentType,document,phone");

                        String jsonString = http.doGet(String.format("https://api.vtexcrm.com.br/%s/dataentities/CL/search", accountName),
                                headers, queryParams, new int[] { HttpURLConnection.HTTP_OK });

                        UserProfile userProfile = new UserProfile(jsonString);

                        listener.UserProfileSuccessfullyRetrieved(userProfile);
                    } catch (Exception e) {
                        listener.FailedToRetrieveUserProfile(e.getMessage());
                    }
                }
            }).start();
        } else {
            // A null id never reaches the network; the failure arrives synchronously with no
            // message.
            listener.FailedToRetrieveUserProfile(null);
        }
    }

    /**
     * Patches the stored document whose id comes from the old profile, with the new profile's full
     * JSON as the body; the new profile's own id is not used in the URL. Success is expected to be
     * 204 No Content, so nothing is parsed from the response.
     */
    public void updateUserProfile(UserProfile oldUserProfile, UserProfile newUserProfile, UserProfileUpdateListener listener) {
        if(oldUserProfile != null && newUserProfile != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        http.doPatch(String.format("https://api.vtexcrm.com.br/%s/dataentities/CL/documents/%s", accountName, oldUserProfile.id()),
                                headers, null, newUserProfile.toJsonObject().toString(), new int[] { HttpURLConnection.HTTP_NO_CONTENT });

                        listener.UserProfileSuccessfullyUpdated();
                    } catch (Exception e) {
                        listener.FailedToUpdateUserProfile(e.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToUpdateUserProfile(null);
        }
    }

    /**
     * Looks up "AD" documents by the profile's id, so a profile whose id is null reaches the
     * request with a null userId value.
     */
    public void getUserAddresses(UserProfile userProfile, UserAddressesRetrieveListener listener) {
        if(userProfile != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Map<String, String> queryParams = new LinkedHashMap<>();
                        queryParams.put("userId", userProfile.id());
                        queryParams.put("_fields", "id,street,number,neighborhood,postalCode,city,state,country,addressType,addressName,receiverName,complement,reference");

                        // The address search returns the raw JSON string, which UserAddresses
                        // parses into its own structure.
                        String jsonString = http.doGet(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/search", accountName),
                                headers, queryParams, new int[] { HttpURLConnection.HTTP_OK });

                        UserAddresses userAddresses = new UserAddresses(jsonString);

                        listener.UserAddressesSuccessfullyRetrieved(userAddresses);
                    } catch (Exception e) {
                        listener.FailedToRetrieveUserProfile(e.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToRetrieveUserProfile(null);
        }
    }

    /**
     * Uses the same PATCH pattern as the profile update, addressed by the old address's id, with
     * 204 expected.
     */
    public void updateUserAddress(UserAddress oldUserAddress, UserAddress newUserAddress, UserAddressUpdateListener listener) {
        if(oldUserAddress != null && newUserAddress != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        http.doPatch(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/documents/%s", accountName, oldUserAddress.id()),
                                headers, null, newUserAddress.toJsonObject().toString(), new int[] { HttpURLConnection.HTTP_NO_CONTENT });

                        listener.UserAddressSuccessfullyUpdated();
                    } catch (Exception e) {
                        listener.FailedToUpdateUserAddress(e.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToUpdateUserAddress(null);
        }
    }

    /**
     * Requires a profile with a non-null id, because that id links the new address to its owner.
     * The two argument checks fail the same way, so the listener cannot tell which one was
     * missing.
     */
    public void createUserAddress(UserProfile userProfile, UserAddress userAddress, UserAddressCreateListener listener) {
        if(userProfile != null && userProfile.id() != null) {
            if(userAddress != null) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonBody = userAddress.toJsonObject();
                            // Adds the owner link to the address JSON before sending; the address
                            // object itself has no userId to serialize.
                            jsonBody.put("userId", userProfile.id());

                            // A new document is expected to return 201 Created; no id from the
                            // response is read back.
                            http.doPost(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/documents", accountName),
                                    headers, null, jsonBody.toString(), new int[] { HttpURLConnection.HTTP_CREATED });

                            listener.UserAddressSuccessfullyCreated();
                        } catch (Exception e) {
                            listener.FailedToCreateUserAddress(e.getMessage());
                        }
                    }
                }).start();
            } else {
                listener.FailedToCreateUserAddress(null);
            }
        } else {
            listener.FailedToCreateUserAddress(null);
        }
    }
}
