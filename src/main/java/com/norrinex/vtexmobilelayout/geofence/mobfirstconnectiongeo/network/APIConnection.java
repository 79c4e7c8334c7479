/*
 * Client for a remote REST API that obtains a client-credentials token, collects the app's POIs
 * across pages, and records notification usage. Requests are built as a method, path, optional
 * bearer token and optional form parameters, then handed to send, which form-encodes the body and
 * issues the request through HttpRequest against the staging or production base URL chosen by
 * isStaging. Responses come back through the private ResponseListener, whose handlers convert the
 * result and forward success or failure to the caller's listener via SendMessageToListener.
 * Exceptions thrown while handling a response are caught in send and passed to onError.
 */
package com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.network;

import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;

import com.norrinex.apicommunication.mapper.ConvertObject;
import com.norrinex.apicommunication.utils.SendMessageToListener;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.vtexmobilelayout.network.HttpRequest;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.CONVERTION_ERROR;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_AUTHORIZATION;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_CLIENT_ID;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_CLIENT_SECRET;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_GRANT_TYPE;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_VALUE_BEARER;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.HEADER_VALUE_CLIENT_CREDENTIALS;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.URL_BASE;
import static com.norrinex.vtexmobilelayout.geofence.mobfirstconnectiongeo.utils.Constants.URL_BASE_STAGGING;

public class APIConnection {

    /**
     * Picks URL_BASE_STAGGING instead of URL_BASE for every request this instance sends; being
     * public, changing it after creation redirects later calls.
     */
    public boolean isStaging = false;

    private APIConnection(boolean isStaging) {
        this.isStaging = isStaging;
    }

    /**
     * Each call creates a new, independent instance; nothing is shared or cached.
     */
    public static APIConnection getInstance(boolean isStaging) {
        return new APIConnection(isStaging);
    }

    /**
     * Production instance, equivalent to getInstance(false).
     */
    public static APIConnection getInstance() {
        return new APIConnection(false);
    }

    /**
     * No access token is passed, so this request carries no Authorization header. The three form
     * fields are written in insertion order, grant type first, because LinkedHashMap keeps that
     * order.
     */
    public void getConnectionAuthentication(String clientId, String secretAccountID, final AuthenticationResponseListener authenticationResponseListener) {
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put(HEADER_GRANT_TYPE, HEADER_VALUE_CLIENT_CREDENTIALS);
        parameters.put(HEADER_CLIENT_ID, clientId);
        parameters.put(HEADER_CLIENT_SECRET, secretAccountID);

        send("POST", "oauth/token", null, parameters, new ResponseListener() {
            @Override
            public void onResponse(ConnectionReturns returns) throws Exception {
                // A null token from the conversion is reported as CONVERTION_ERROR rather than
                // passed on as a success.
                String token = ConvertObject.convertReponseAPIToToken(returns);
                if (token != null) {
                    SendMessageToListener.sendSuccessMessageToAuthenticationResponseListener(token, authenticationResponseListener);
                } else {
                    SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(CONVERTION_ERROR, authenticationResponseListener);
                }
            }

            @Override
            public void onError(String error) {
                SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(error, authenticationResponseListener);
            }
        });
    }

    /**
     * Fetches every page of the app's POIs, starting at page 1; the listener gets {"Data": [all POIs]}
     * and a null Store.
     */
    public void getPoiFromApp(String accessToken, String clientID, final StoreConfigResponseListener storeConfigResponseListener) {
        getPoiFromAPPWithPage(1, accessToken, clientID, new JSONArray(), storeConfigResponseListener);
    }

    /**
     * Requests one page and recurses with page + 1 until a page has empty Data, gathering every
     * item into totalPagesJSONArray, which the whole chain shares. For example, pages of 3, 2 and
     * 0 items make three requests and deliver 5 items. An error or conversion failure on any page
     * ends the chain, and items already gathered are not delivered.
     */
    private void getPoiFromAPPWithPage(final int page, final String accessToken, final String clientID, final JSONArray totalPagesJSONArray, final StoreConfigResponseListener storeConfigResponseListener) {
        send("GET", "apps/" + clientID + "/pois?page=" + page, accessToken, null, new ResponseListener() {
            @Override
            public void onResponse(ConnectionReturns returns) throws Exception {
                JSONObject response = ConvertObject.getJsonReponseAPI(returns);
                if (response == null) {
                    SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(CONVERTION_ERROR, storeConfigResponseListener);
                } else if (ConvertObject.isDataEmpty(response)) {
                    // An empty page ends the list.
                    JSONObject all = new JSONObject();
                    all.put("Data", totalPagesJSONArray);
                    SendMessageToListener.sendSuccessMessageToStoreConfigResponseListener(all, null, storeConfigResponseListener);
                } else {
                    // Each item must be a JSON object; all are appended to the shared accumulator
                    // before the next page is requested.
                    JSONArray items = response.getJSONArray("Data");
                    for (int i = 0; i < items.length(); i++) {
                        totalPagesJSONArray.put(items.getJSONObject(i));
                    }
                    getPoiFromAPPWithPage(page + 1, accessToken, clientID, totalPagesJSONArray, storeConfigResponseListener);
                }
            }

            @Override
            public void onError(String error) {
                SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(error, storeConfigResponseListener);
            }
        });
    }

    /*
       PoiNotificationUsage
        */
    public void setPoiNotificationUsageOpenning(String accessToken, String clientID, String poiId, String notificationId, final SuccesListener successListener) {
        // Records a usage whose Type is the literal string "Openning".
        setPoiNotificationUsage(accessToken, clientID, poiId, notificationId, "Openning", successListener);
    }

    public void setPoiNotificationUsageTrigger(String accessToken, String clientID, String poiId, String notificationId, final SuccesListener successListener) {
        setPoiNotificationUsage(accessToken, clientID, poiId, notificationId, "Trigger", successListener);
    }

    /**
     * POSTs one usage of the notification (Type Trigger or Openning); the POI id goes along when
     * known.
     */
    private void setPoiNotificationUsage(String accessToken, String storeId, String poiId, final String notificationId, String usageType, final SuccesListener successListener) {
        // Callers pass their clientID as storeId, so the path is
        // apps/{clientID}/notifications/{notificationId}/usages. The body is e.g.
        // Type=Trigger&PoiId=42, or just Type=Trigger when poiId is null.
        Map<String, String> parameters = new LinkedHashMap<>();
        parameters.put("Type", usageType);
        if (poiId != null) {
            parameters.put("PoiId", poiId);
        }

        send("POST", "apps/" + storeId + "/notifications/" + notificationId + "/usages", accessToken, parameters, new ResponseListener() {
            @Override
            public void onResponse(ConnectionReturns returns) {
                // Success is decided by isSuccessToRegister; any other response passes its own
                // message text to the listener as the error.
                if (ConvertObject.isSuccessToRegister(returns)) {
                    SendMessageToListener.sendSuccessToDeviceRegistration(successListener);
                } else {
                    SendMessageToListener.sendErrorMessageToDeviceRegistration(returns.getMessage(), successListener);
                }
            }

            @Override
            public void onError(String error) {
                SendMessageToListener.sendErrorMessageToDeviceRegistration(error, successListener);
            }
        });
    }

    public void getStoreInformation(String accessToken, String clientID, final StoreConfigResponseListener storeConfigResponseListener) {
    }

    public void registerDeviceToPush(String clientId, String deviceToken, String uuid, final SuccesListener successStatusListener) {
    }

    /**
     * Internal callback used by send; onResponse may throw, and send catches that and routes the
     * exception message to onError.
     */
    private interface ResponseListener {
        void onResponse(ConnectionReturns returns) throws Exception;

        void onError(String error);
    }

    /**
     * Sends the request through HttpRequest (form body when parameters are given, bearer token when
     * accessToken is given). Codes outside 2xx, and failures, reach onError.
     */
    private void send(final String method, final String path, final String accessToken, final Map<String, String> parameters, final ResponseListener listener) {
        // The header is added only for calls that pass a token; its value is HEADER_VALUE_BEARER
        // joined directly to the token with nothing between them.
        Map<String, String> headers = new LinkedHashMap<>();
        if (accessToken != null) {
            headers.put(HEADER_AUTHORIZATION, HEADER_VALUE_BEARER + accessToken);
        }
        String body = null;
        try {
            // Without parameters the body stays null, as for the GET request. With them the body
            // is UTF-8 URL-encoded key=value pairs joined by &, in map order, with a null value
            // sent as an empty string; e.g. {Type=Trigger, PoiId=a b} becomes
            // Type=Trigger&PoiId=a+b.
            if (parameters != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                body = form.toString();
            }
        } catch (Exception e) {
            // An encoding failure is reported through onError and no request is sent.
            listener.onError(e.getMessage());
            return;
        }
        // The full URL is the chosen base followed directly by the path, so the base must end with
        // any separator the path needs.
        HttpRequest.send(method, (isStaging ? URL_BASE_STAGGING : URL_BASE) + path, headers, body, 25000, new HttpRequest.Listener() {
            @Override
            public void onResponse(String text) {
                // Errors raised while handling the response, such as invalid JSON, reach the
                // caller through onError with the exception message, which can be null.
                try {
                    listener.onResponse(new ConnectionReturns(text));
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

}
