/*
 * Sends the geofence client's API calls, each as a two-step chain. It reads the stored startup
 * parameters, requests an access token with the client ID and secret, and then makes the actual
 * call with that token and the app ID. Each method returns silently if the parameters or any of
 * the three credentials are missing. getPOIs stores the serialized POI list that the mapper builds
 * from the API response, and the other two methods report a notification as triggered or opened by
 * its ID. Errors from either step are ignored, and results arrive through callbacks, so every
 * method returns before its requests finish.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.connection;

import android.content.Context;

import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;
import com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.network.APIConnection;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.mapper.MapperPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOI;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.StartupParameters;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.storage.LanvaBexGeofenceStorage;
import com.norrinex.platformmodels.Store;

import org.json.JSONObject;

import java.util.ArrayList;

public class LanvaBexGeofenceConnection {

    /**
     * context is final because the nested success callback uses it to save the POIs after this
     * method has already returned.
     */
    public static void getPOIs(final Context context){

        final StartupParameters startupParameters = LanvaBexGeofenceStorage.getStartupParameters(context);
        // All three values are needed below: the ID and secret for the token, and the app ID for
        // the second request. A null in any of them stops the method before a request is sent.
        if(startupParameters == null) return;
        if(startupParameters.clientId() == null) return;
        if(startupParameters.clientSecret() == null) return;
        if(startupParameters.appId() == null) return;

        APIConnection.getInstance().getConnectionAuthentication(startupParameters.clientId(), startupParameters.clientSecret(), new AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(String accessToken) {

                // The token goes straight into the second request. This class keeps no token, so
                // each of its calls first requests a new one.
                APIConnection.getInstance().getPoiFromApp(accessToken, startupParameters.appId(), new StoreConfigResponseListener() {
                    @Override
                    public void onResponseSuccess(JSONObject response, Store store) {
                        // The serialized list is passed to storage exactly as the mapper returns it.
                        String lstAppPOI = MapperPOI.getDataListFromAPIResponse(response);
                        LanvaBexGeofenceStorage.savePoiFromAPI(context, lstAppPOI);
                    }

                    // On failure savePoiFromAPI is not called, so whatever POI list was stored
                    // earlier remains in storage.
                    @Override
                    public void onResponseError(String message) {

                    }
                });

            }

            @Override
            public void onAuthenticationError(String message) {

            }
        });

    }

    /**
     * Reports that the notification with this ID was triggered. The int ID is sent as its decimal
     * string (42 becomes "42"), and the third argument is passed as null.
     */
    public static void setUsageNotificationTrigger(Context context, final int notificationId){

        final StartupParameters startupParameters = LanvaBexGeofenceStorage.getStartupParameters(context);
        if(startupParameters == null) return;
        if(startupParameters.clientId() == null) return;
        if(startupParameters.clientSecret() == null) return;
        if(startupParameters.appId() == null) return;

        APIConnection.getInstance().getConnectionAuthentication(startupParameters.clientId(), startupParameters.clientSecret(), new AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(String accessToken) {
        APIConnection.getInstance().setPoiNotificationUsageTrigger(
                accessToken,
                startupParameters.appId(),
                null,
                String.valueOf(notificationId),
                new SuccesListener() {
            @Override
            public void onRegistrationSuccess() {

            }

            @Override
            public void onRegistrationError(String message) {

            }
        });
            }

            @Override
            public void onAuthenticationError(String message) {

            }
        });

    }

    /**
     * Uses the same token-then-request chain as setUsageNotificationTrigger, but reports that the
     * notification was opened.
     */
    public static void setUsageNotificationOpennig(Context context, final int notificationId){

        final StartupParameters startupParameters = LanvaBexGeofenceStorage.getStartupParameters(context);
        if(startupParameters == null) return;
        if(startupParameters.clientId() == null) return;
        if(startupParameters.clientSecret() == null) return;
        if(startupParameters.appId() == null) return;

        APIConnection.getInstance().getConnectionAuthentication(startupParameters.clientId(), startupParameters.clientSecret(), new AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(String accessToken) {
        APIConnection.getInstance().setPoiNotificationUsageOpenning(accessToken, startupParameters.appId(), null, String.valueOf(notificationId), new SuccesListener() {
            @Override
            public void onRegistrationSuccess() {

            }

            @Override
            public void onRegistrationError(String message) {

            }
        });
            }

            @Override
            public void onAuthenticationError(String message) {

            }
        });

    }
}
