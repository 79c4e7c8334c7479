package com.norrinex.vtexmobilelayout.utils;

import com.lanvabex.mobfirstvtexcheckout.connection.HttpConnection;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressCreateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressesRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddresses;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Master Data Api Source is responsible for executing commands through MasterData API
 */
public class MasterDataApiSource {

    // Http connection to request
    private HttpConnection http;

    // MasterDataApi headers
    private Map<String, String> headers;

    // Account name
    private String accountName;


    /**
     * Constructor
     */
    public MasterDataApiSource(String accountName, String appKey, String appToken) {
        // One HttpConnection and one header map serve every request this source starts, including
        // requests running at the same time on separate threads. After the constructor, the shown
        // code only reads the map.
        this.http = new HttpConnection();
        this.headers = new LinkedHashMap<String, String>();

        // Every call sends JSON bodies and asks for JSON, authenticated by the app key and token
        // given here.
        this.headers.put("Accept", "application/json");
        this.headers.put("Content-Type", "application/json");
        this.headers.put("X-VTEX-API-AppKey", appKey);
        this.headers.put("X-VTEX-API-AppToken", appToken);

        this.accountName = accountName;
    }

    /**
     * Get the user profile through MasterData API
     * @param userId User ID
     * @param listener Listener to be invoked on result
     */
    @SuppressWarnings("all")
    public void getUserProfile(final String userId, final UserProfileRetrieveListener listener) {
        // A null userId fails at once on the caller's thread with a null message. A request
        // result, success or failure, arrives later on a new background thread. Listeners must
        // hand UI work to the main thread themselves.
        if (userId != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Get parameters using to get user profile
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("userId", userId);
                        // Only these fields are requested, so the UserProfile built from the
                        // result has nothing beyond them.
                        params.put("_fields", "id,email,firstName,lastName,documentType,document,phone");

                        // Do the request
                        String result = http.doGet(String.format("https://api.vtexcrm.com.br/%s/dataentities/CL/search", accountName),
                                headers, params, new int[]{200});

                        // Instantiate the user profile
                        UserProfile userProfile = new UserProfile(result);

                        listener.UserProfileSuccessfullyRetrieved(userProfile);
                    } catch (Exception ex) {
                        // Any exception from the request or from parsing ends here. getMessage()
                        // can be null, so a null message does not tell this case apart from the
                        // null userId branch.
                        listener.FailedToRetrieveUserProfile(ex.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToRetrieveUserProfile(null);
        }
    }

    /**
     * Update user profile in MasterData API
     * @param oldUserProfile Old user profile (*)
     * @param newUserProfile New user profile (*)
     * @param listener Listener to be invoked on result
     */
    public void updateUserProfile(final UserProfile oldUserProfile, final UserProfile newUserProfile, final UserProfileUpdateListener listener) {
        if (oldUserProfile != null && newUserProfile != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The old profile supplies only the document id. The body is the new
                        // profile alone, and 204 is passed as the status for this PATCH.
                        http.doPatch(String.format("https://api.vtexcrm.com.br/%s/dataentities/CL/documents/%s", accountName, oldUserProfile.id()),
                                headers, null, newUserProfile.toJsonObject().toString(), new int[]{204});

                        listener.UserProfileSuccessfullyUpdated();
                    } catch (Exception ex) {
                        listener.FailedToUpdateUserProfile(ex.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToUpdateUserProfile(null);
        }
    }

    /**
     * Get the user addresses through MasterData API
     * @param userProfile User profile
     * @param listener Listener to be invoked on result
     */
    @SuppressWarnings("all")
    public void getUserAddresses(final UserProfile userProfile, final UserAddressesRetrieveListener listener) {
        // Failures are reported through FailedToRetrieveUserProfile, the method this listener
        // exposes for both the null check and request errors.
        if (userProfile != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Get parameters using to get user addresses
                        Map<String, String> params = new LinkedHashMap<String, String>();
                        params.put("userId", userProfile.id());
                        params.put("_fields", "id,street,number,neighborhood,postalCode,city,state,country,addressType,addressName,receiverName,complement,reference");

                        // Do the request
                        String result = http.doGet(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/search", accountName),
                                headers, params, new int[]{200});

                        // Instantiate the user addresses
                        UserAddresses userAddresses = new UserAddresses(result);

                        listener.UserAddressesSuccessfullyRetrieved(userAddresses);
                    } catch (Exception ex) {
                        listener.FailedToRetrieveUserProfile(ex.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToRetrieveUserProfile(null);
        }
    }

    /**
     * Update user address in MasterData API
     * @param oldUserAddress Old user address (*)
     * @param newUserAddress New user address (*)
     * @param listener Listener to be invoked on result
     */
    public void updateUserAddress(final UserAddress oldUserAddress, final UserAddress newUserAddress, final UserAddressUpdateListener listener) {
        // Same rule as the profile update: the path uses the old address id, and the body is built
        // only from the new address.
        if (oldUserAddress != null && newUserAddress != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        http.doPatch(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/documents/%s", accountName, oldUserAddress.id()),
                                headers, null, newUserAddress.toJsonObject().toString(), new int[]{204});

                        listener.UserAddressSuccessfullyUpdated();
                    } catch (Exception ex) {
                        listener.FailedToUpdateUserAddress(ex.getMessage());
                    }
                }
            }).start();
        } else {
            listener.FailedToUpdateUserAddress(null);
        }
    }

    /**
     * Create user address in MasterData API
     * @param userProfile User profile (*)
     * @param userAddress User address to add (*)
     * @param listener Listener to be invoked on result
     */
    public void createUserAddress(final UserProfile userProfile, final UserAddress userAddress, final UserAddressCreateListener listener) {
        // The profile id is required as well as the profile, because it becomes the userId of the
        // new address document. Both rejection branches report a null message.
        if (userProfile != null && userProfile.id() != null) {
            if (userAddress != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // userId and addressName are put after toJsonObject(), so they
                            // override any same-named keys. addressName is always "address".
                            // JSONObject.put returns the same object, which lets the chain end in
                            // toString().
                            http.doPost(String.format("https://api.vtexcrm.com.br/%s/dataentities/AD/documents", accountName),
                                    headers, null, userAddress.toJsonObject().put("userId", userProfile.id()).put("addressName", "address").toString(), new int[]{201});

                            listener.UserAddressSuccessfullyCreated();
                        } catch (Exception ex) {
                            listener.FailedToCreateUserAddress(ex.getMessage());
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
