package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.network;

import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;

import org.json.JSONArray;

/**
 * Not a singleton: every getInstance call builds a separate instance.
 */
public class APIConnection {

    /**
     * Public and non-final, so callers can switch it after construction.
     */
    public boolean isStaging = false;

    private APIConnection(boolean isStaging) {
        this.isStaging = isStaging;
    }

    public static APIConnection getInstance(boolean isStaging) {
        return new APIConnection(isStaging);
    }

    /**
     * Same as getInstance(false).
     */
    public static APIConnection getInstance() {
        return new APIConnection(false);
    }

    public void getConnectionAuthentication(String clientId, String secretAccountID, final AuthenticationResponseListener authenticationResponseListener) {
    }

    public void getPoiFromApp(String accessToken, String clientID, final StoreConfigResponseListener storeConfigResponseListener) {
    }

    private void getPoiFromAPPWithPage(int page, String accessToken, String clientID, final JSONArray totalPagesJSONArray, final StoreConfigResponseListener storeConfigResponseListener) {
    }

    /*
       PoiNotificationUsage
        */
    public void setPoiNotificationUsageOpenning(String accessToken, String clientID, String poiId, String notificationId, final SuccesListener successListener) {
    }

    public void setPoiNotificationUsageTrigger(String accessToken, String clientID, String poiId, String notificationId, final SuccesListener successListener) {
    }

    private void setPoiNotificationUsage(String accessToken, String storeId, String poiId, final String notificationId, final SuccesListener successListener) {
    }

    public void getStoreInformation(String accessToken, String clientID, final StoreConfigResponseListener storeConfigResponseListener) {
    }

    public void registerDeviceToPush(String clientId, String deviceToken, String uuid, final SuccesListener successStatusListener) {
    }

}
