/*
 * Wraps three calls to the commerce platform's REST API: getting an OAuth token with client
 * credentials, fetching the store configuration, and registering a device for push. Each method
 * builds a header list and, for POSTs, a parameter map. It then creates a Connection against the
 * production or staging base URL and starts it with connect(). The ConnectionListener callback
 * converts the response through ConvertObject and reports the outcome to the caller's listener via
 * SendMessageToListener. The token from the first call is the one the other two put in their
 * Authorization header, so callers authenticate first.
 */
package com.norrinex.apicommunication.network;

import android.content.Context;

import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;
import com.norrinex.apicommunication.mapper.ConvertObject;
import com.norrinex.apicommunication.utils.SendMessageToListener;
import com.norrinex.platformcommunication.Connection;
import com.norrinex.platformcommunication.enums.ConnectionType;
import com.norrinex.platformcommunication.interfaces.ConnectionListener;
import com.norrinex.platformcommunication.models.ConnectionHeader;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformmodels.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static com.norrinex.apicommunication.utils.Constants.CONVERTION_ERROR;
import static com.norrinex.apicommunication.utils.Constants.HEADER_AUTHORIZATION;
import static com.norrinex.apicommunication.utils.Constants.HEADER_CLIENT_ID;
import static com.norrinex.apicommunication.utils.Constants.HEADER_CLIENT_SECRET;
import static com.norrinex.apicommunication.utils.Constants.HEADER_DEVICE_TOKEN;
import static com.norrinex.apicommunication.utils.Constants.HEADER_GRANT_TYPE;
import static com.norrinex.apicommunication.utils.Constants.HEADER_PLATAFORM_NAME;
import static com.norrinex.apicommunication.utils.Constants.HEADER_PLATAFORM_NAME_VALUE;
import static com.norrinex.apicommunication.utils.Constants.HEADER_VALUE_BEARER;
import static com.norrinex.apicommunication.utils.Constants.HEADER_VALUE_CLIENT_CREDENTIALS;
import static com.norrinex.apicommunication.utils.Constants.URL_BASE;
import static com.norrinex.apicommunication.utils.Constants.URL_BASE_STAGGING;

public class APIConnection {

    /**
     * Picks the staging or the production base URL in every request; false means production.
     */
    private boolean isStaging = false;
    /**
     * Context handed to each Connection this object creates; it is held for the lifetime of this
     * object.
     */
    private Context context;

    private APIConnection (boolean isStaging,  Context context){
        this.isStaging = isStaging;
        this.context = context;
    }

    /**
     * Despite the name, each call builds a fresh instance, so no state is shared between callers;
     * the flag picks staging or production.
     */
    public static APIConnection getInstance(boolean isStaging, Context context){
        return new APIConnection(isStaging, context);
    }

    /**
     * Shortcut for the production API, the same as getInstance(false, context).
     */
    public static APIConnection getInstance(Context context){
        return new APIConnection(false, context);
    }

    /**
     * Requests an access token with the client-credentials grant; the listener receives either the
     * token string or an error message.
     */
    public void getConnectionAuthentication(String clientId, String clientSecret, final AuthenticationResponseListener listener){

        // No headers are sent; the credentials travel in the parameter map instead.
        ArrayList<ConnectionHeader> arrayList = new ArrayList<>();
        HashMap<String, String> parameters = new HashMap<>();

        // The names carry a HEADER_ prefix in Constants, but here they are POST parameters:
        // grant_type=client_credentials, client_id and client_secret.
        parameters.put(HEADER_GRANT_TYPE, HEADER_VALUE_CLIENT_CREDENTIALS);
        parameters.put(HEADER_CLIENT_ID, clientId);
        parameters.put(HEADER_CLIENT_SECRET, clientSecret);

        try{
            String url = isStaging ? URL_BASE_STAGGING : URL_BASE;
            Connection connection = new Connection(this.context, url + "oauth/token", ConnectionType.CONNECTION_TYPE_POST, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returns) {

                    try{

                        // A null token means the response could not be read as a token, which is
                        // reported as CONVERTION_ERROR rather than as an exception message.
                        String token = ConvertObject.convertReponseAPIToToken(returns);
                        if(token != null){
                            SendMessageToListener.sendSuccessMessageToAuthenticationResponseListener(token, listener);
                        }else{
                            SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(CONVERTION_ERROR, listener);
                        }

                    }catch (Exception e){
                        // Converter failures are caught inside the callback, so an exception while
                        // reading the response still reaches the listener as an error.
                        SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(e.getMessage(), listener);
                    }

                }

                @Override
                public void onConnectionError(String error) {

                    // Transport-level errors are forwarded to the listener unchanged.
                    SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(error, listener);

                }
            }, arrayList, parameters);

            // Nothing is sent until connect() is called; the result arrives only through the
            // listener above.
            connection.connect();

        }catch (Exception e){
            // Catches failures while building or starting the Connection, so the listener still
            // hears back when the request never starts.
            SendMessageToListener.sendErrorMessageToAuthenticationResponseListener(e.getMessage(), listener);
        }


    }

    /**
     * Fetches the app's store configuration with a token from getConnectionAuthentication; the
     * path is apps/ followed by the client id.
     */
    public void getStoreInformation(String token, String clientId, final StoreConfigResponseListener listener){

        ArrayList<ConnectionHeader> arrayList = new ArrayList<>();
        // HEADER_VALUE_BEARER ends in a space, so token "abc" yields the header value "Bearer
        // abc".
        arrayList.add(new ConnectionHeader(HEADER_AUTHORIZATION, HEADER_VALUE_BEARER + token));

        String url = isStaging ? URL_BASE_STAGGING : URL_BASE;

        try{

            // This GET uses the Connection constructor that takes no parameter map.
            Connection connection = new Connection(this.context, url + "apps/" + clientId, ConnectionType.CONNECTION_TYPE_GET, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returns) {

                    try {

                        JSONObject jsonObject = ConvertObject.convertReponseAPIToJSONObject(returns);
                        // The raw JSON and the mapped Store both come from the same response.
                        // Success needs both to be non-null, otherwise CONVERTION_ERROR is
                        // reported even if one of them converted.
                        Store store = ConvertObject.convertToLocalStore(returns);

                        if(jsonObject != null && store != null){
                            SendMessageToListener.sendSuccessMessageToStoreConfigResponseListener(jsonObject, store, listener);
                        }else{
                            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(CONVERTION_ERROR, listener);
                        }

                    }catch (Exception e){
                        SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(e.getMessage(), listener);
                    }

                }

                @Override
                public void onConnectionError(String error) {
                    SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(error, listener);
                }
            }, arrayList);

            connection.connect();

        }catch (Exception e){
            SendMessageToListener.sendErrorMessageToStoreConfigResponseListener(e.getMessage(), listener);
        }

    }

    /**
     * Registers the device's push token for the app by POSTing to apps/{clientId}/device_tokens,
     * authorised with the bearer token.
     */
    public void registerDeviceToPush(String token, String clientId, String deviceToken, final SuccesListener listener){

        ArrayList<ConnectionHeader> arrayList = new ArrayList<>();
        arrayList.add(new ConnectionHeader(HEADER_AUTHORIZATION, HEADER_VALUE_BEARER + token));

        String url = isStaging ? URL_BASE_STAGGING : URL_BASE;
        url += "apps/" + clientId + "/device_tokens";

        HashMap<String, String> parameters = new HashMap<>();

        // The platform name is fixed to the Android value from Constants; only the device token
        // varies per call.
        parameters.put(HEADER_PLATAFORM_NAME, HEADER_PLATAFORM_NAME_VALUE);
        parameters.put(HEADER_DEVICE_TOKEN, deviceToken);

        try{

            Connection connection = new Connection(this.context, url, ConnectionType.CONNECTION_TYPE_POST, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returns) {

                    try {

                        // The outcome is decided by ConvertObject.isSuccessToRegister; on false,
                        // the message carried by the response itself is passed to the listener.
                        boolean isSuccess = ConvertObject.isSuccessToRegister(returns);
                        if(isSuccess){
                            SendMessageToListener.sendSuccessToDeviceRegistration(listener);
                        }else{
                            SendMessageToListener.sendErrorMessageToDeviceRegistration(returns.getMessage(), listener);
                        }

                    }catch (Exception e){
                        SendMessageToListener.sendErrorMessageToDeviceRegistration(e.getMessage(), listener);
                    }

                }

                @Override
                public void onConnectionError(String error) {
                    SendMessageToListener.sendErrorMessageToDeviceRegistration(error, listener);
                }
            }, arrayList, parameters);

            connection.connect();

        }catch (Exception e){
            SendMessageToListener.sendErrorMessageToDeviceRegistration(e.getMessage(), listener);
        }
    }
}
