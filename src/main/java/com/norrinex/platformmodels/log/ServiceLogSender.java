/*
 * Reports an error both to the Mint crash service and as a form-encoded POST to a logging
 * endpoint. getInstance starts the Mint session once and creates the single instance. The
 * constructor stores the application context in a static field, which sendErrorLog later hands to
 * Connection. The five arguments are packed into one JSON object, and its text is sent to both
 * destinations; exceptions thrown while building or starting the request are caught and ignored.
 */
package com.norrinex.platformmodels.log;

import android.app.Activity;
import android.content.Context;

import com.norrinex.platformcommunication.Connection;
import com.norrinex.platformcommunication.enums.ConnectionType;
import com.norrinex.platformcommunication.interfaces.ConnectionListener;
import com.norrinex.platformcommunication.models.ConnectionHeader;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ServiceLogSender {

    static private ServiceLogSender instance;
    /**
     * Static, yet written by the constructor, so every construction replaces the context that all
     * instances use for sending.
     */
    static private Context context;
    static final private String MINT_API_KEY = "MINT_API_KEY_PLACEHOLDER";
    static final private String URL_LOGGER = "https://api-service.example/v1/logs";


    /**
     * Returns the shared sender. Only the first call starts the Mint session and keeps its
     * application's context; later calls return that instance and ignore their argument.
     */
    public static synchronized ServiceLogSender getInstance(Activity context) {
        if(instance == null){
            Mint.initAndStartSession(context, MINT_API_KEY);
            instance = new ServiceLogSender(context);
        }
        return instance;
    }

    /**
     * Public, so calling it directly skips the Mint session start in getInstance but still
     * replaces the shared context.
     */
    public ServiceLogSender(Activity context) {
        this.context = context.getApplicationContext();
    }

    public void sendErrorLog(String storeName, String clientName, String clientID, String reqName, String error) {
        try {
            JSONObject object = new JSONObject();
            object.put("StoreName", storeName);
            // clientName is stored under "clientID" and clientID under "clientCode"; keep this
            // mapping if the receiver expects it.
            object.put("clientID", clientName);
            object.put("clientCode", clientID);
            object.put("request", reqName);
            object.put("exception", error);

            // Wrapping the JSON text in an Exception lets Mint record it as a handled exception,
            // with no throw involved.
            Mint.logException(new Exception(object.toString()));

            ArrayList<ConnectionHeader> headers = new ArrayList<>();
            headers.add(new ConnectionHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"));

            HashMap<String, String> params = new HashMap<>();
            params.put("Message", object.toString());

            // Both listener callbacks are empty, so the caller never learns whether the POST
            // succeeded.
            new Connection(context, URL_LOGGER, ConnectionType.CONNECTION_TYPE_POST, new ConnectionListener() {
                @Override
                public void onConnectionFinnish(ConnectionReturns returns) {

                }

                @Override
                public void onConnectionError(String error) {

                }
            }, headers, params).connect();
        } catch (Exception er) {

        }
    }

}
