/*
 * Sends one HTTP request through Volley and reports the outcome to a ConnectionListener on the
 * main thread. A constructor stores the URL, the ConnectionType, optional headers, an optional
 * JSON or string-map body and the XML flag. connect() then picks GET or POST, and whether to log,
 * from the type. Requests go to one static RequestQueue built lazily with a TLS socket factory.
 * Responses pass through Formatter and reach onConnectionFinnish through a main-looper Handler.
 * Volley errors, formatting exceptions and setup exceptions all end in onConnectionError, also
 * posted to the main thread.
 */
package com.norrinex.platformcommunication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.norrinex.platformcommunication.enums.ConnectionType;
import com.norrinex.platformcommunication.interfaces.ConnectionListener;
import com.norrinex.platformcommunication.models.ConnectionHeader;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformcommunication.request.LanvaBexCustomJsonRequest;
import com.norrinex.platformcommunication.request.LanvaBexCustomMapParamsRequest;
import com.norrinex.platformcommunication.request.LanvaBexCustomStringRequest;
import com.norrinex.platformcommunication.utils.Formatter;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class Connection implements Response.ErrorListener {
    private Context context;
    private ConnectionListener listener;
    private String URL;
    private ConnectionType connectionType;
    private ArrayList<ConnectionHeader> headers;
    /**
     * JSON body for POST; when non-null it takes precedence over paramsMap in sendRequestPost.
     */
    private JSONObject params;
    /**
     * Key/value body, used by POST only when params is null.
     */
    private HashMap<String, String> paramsMap;

    /**
     * Public and mutable after construction. It is read when the response arrives, and in POST it
     * also chooses which request class is built. It is false when a constructor without an isXML
     * argument is used.
     */
    public boolean isXmlResponse;


    /**
     * Each constructor only stores its arguments. Anything not passed stays null (headers, params,
     * paramsMap) or false (isXmlResponse), and later steps branch on which of these are null.
     */
    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers, JSONObject params) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
        this.params = params;
    }

    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers, JSONObject params, boolean isXML) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
        isXmlResponse = isXML;
        this.params = params;
    }


    /**
     * Map variant: sendRequestPost sends paramsMap through LanvaBexCustomMapParamsRequest, and a
     * GET ignores it.
     */
    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers,HashMap<String, String> params) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
        this.paramsMap = params;
    }

    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers, HashMap<String, String> params , boolean isXML) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
        isXmlResponse = isXML;
        this.paramsMap = params;
    }


    /**
     * Without a body, a POST falls through to LanvaBexCustomStringRequest.
     */
    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
    }

    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener, ArrayList<ConnectionHeader> headers, boolean isXML) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        this.headers = headers;
        isXmlResponse = isXML;
    }

    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;


    }
    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener,boolean isXML) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        isXmlResponse = isXML;

    }

    /**
     * Same as the isXML form plus headers; the argument order differs from the constructor that
     * takes headers before isXML.
     */
    public Connection(Context context, String URL, ConnectionType type, ConnectionListener listener,boolean isXML,ArrayList<ConnectionHeader> headers) throws Exception {
        this.context = context;
        this.URL = URL;
        this.connectionType = type;
        this.listener = listener;
        isXmlResponse = isXML;
        this.headers = headers;



    }



    /**
     * Returns at once; the request runs on Volley's threads and results arrive later through the
     * listener. A null connectionType makes the switch throw a NullPointerException. That
     * exception, like any other thrown while building or queuing the request, is reported through
     * onConnectionError. A type matching none of the four cases sends nothing and reports nothing.
     */
    public void connect() {
        try {
            switch (connectionType) {

                case CONNECTION_TYPE_GET:
                    sendRequestGet(false);
                    break;
                case CONNECTION_TYPE_GET_WITH_DEBUG:
                    sendRequestGet(true);
                    break;
                case CONNECTION_TYPE_POST:
                    sendRequestPost(false);
                    break;
                case CONNECTION_TYPE_POST_WITH_DEBUG:
                    sendRequestPost(true);
                    break;
            }
        } catch (Exception e) {
            createErrorListenerException(e);
        }
    }

    /**
     * Passes the localized message, which can be null for some exceptions; the listener then
     * receives null.
     */
    private void createErrorListenerException(Exception e) {
        createErrorListenerException(e.getLocalizedMessage());


    }

    /**
     * A new Handler bound to the main Looper is made for each error, so onConnectionError runs on
     * the UI thread even when called from a Volley thread. With no listener the error is dropped.
     */
    private void createErrorListenerException(final String exception) {
        if(listener == null) return;
        Handler main = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                listener.onConnectionError(exception);
            }
        };
        main.sendEmptyMessage(0);

    }

    /**
     * Verbose logging under tag APP, done only for the WITH_DEBUG types. It prints each header's
     * toString and the JSON body, but not paramsMap.
     */
    private void logHeaders(ArrayList<ConnectionHeader> headers) {
        if (headers != null) {
            for (ConnectionHeader connectionHeader : headers) {
                Log.v("APP", "" + connectionHeader);
            }
        }
        if (params != null) {
            Log.v("APP", "Content " + params.toString());
        }
    }

    /**
     * Created with each Connection and bound to the main Looper. It wraps the formatted response
     * string from msg.obj in ConnectionReturns and delivers it on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConnectionReturns returns = new ConnectionReturns((String) msg.obj);
            listener.onConnectionFinnish(returns);
        }
    };

    /**
     * This null check is the only guard, because handler calls listener without checking it.
     */
    private void returnListener(String response) {
        if(listener == null) return;
        Message msg = new Message();
        msg.obj = response;
        handler.sendMessage(msg);
    }

    private boolean isXmlResponse() {
        return isXmlResponse;
    }

    /**
     * Static, so one queue and its socket factory serve every Connection in the process.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized on the class so two threads calling at once cannot build two queues. The
     * application context keeps an Activity from being held by the static field. The SSL factory
     * of whichever Connection calls first is used from then on.
     */
    private RequestQueue getRequestQueue() {
        synchronized (Connection.class) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, createSslSocketFactory()));
            }
            return sRequestQueue;
        }
    }

    /**
     * flag is the debug switch: it enables logHeaders and is passed to Formatter along with the
     * XML flag. The GET never sends params or paramsMap. this is the ErrorListener, so HTTP and
     * network failures go to onErrorResponse.
     */
    private void sendRequestGet(final boolean flag) throws Exception {

        // One queue is created on first use and shared by all requests.
        RequestQueue mRequestQueue = getRequestQueue();
        if (flag) {
            logHeaders(headers);
        }
        LanvaBexCustomStringRequest mStringRequest = new LanvaBexCustomStringRequest(Request.Method.GET, URL, headers, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    response = Formatter.returnStringFromEntity(response,isXmlResponse(),flag);
                    returnListener(response);
                } catch (Exception e) {
                    createErrorListenerException(e);

                }

            }
        }, this);
        // 25000 ms timeout, 0 retries, backoff multiplier 0.0: the request is tried once and fails
        // after 25 seconds without an answer.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,0, 0.0F));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * The request class depends on the body. JSON params with isXmlResponse build a plain
     * StringRequest posting the JSON text. JSON params without it build LanvaBexCustomJsonRequest
     * with a JSONObject response. paramsMap alone builds LanvaBexCustomMapParamsRequest. Neither
     * builds LanvaBexCustomStringRequest with no body given here. For example, a JSONObject body
     * with isXML true takes the first branch, so the reply is read as a string rather than parsed
     * as JSON.
     */
    private void sendRequestPost(final boolean flag) throws Exception {
        RequestQueue mRequestQueue = getRequestQueue();
        if (flag) {
            logHeaders(headers);
        }
        if (params != null) {
            if(isXmlResponse){
                StringRequest mStringRequest = new StringRequest(Request.Method.POST,  URL,  new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            response = Formatter.returnStringFromEntity(response,isXmlResponse(),flag);
                            returnListener(response);
                        } catch (Exception e) {
                            createErrorListenerException(e);

                        }

                    }
                }, this){
                    @Override
                    public byte[] getBody() {
                        // getBytes() with no charset encodes with the platform default charset.
                        return params.toString().getBytes();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Headers are copied into a new map on each call, and a name repeated in
                        // the list keeps its last value. With no headers, Volley's inherited
                        // default is returned.
                        if(headers != null){
                            HashMap<String, String>  h = new HashMap<String, String>();

                            for(ConnectionHeader header:headers){
                                h.put(header.getName(), header.getValue());
                            }
                            return h;
                        }else{
                            return super.getHeaders();
                        }
                    }
                };
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,0, 0.0F));
                mRequestQueue.add(mStringRequest);


            }else{
                LanvaBexCustomJsonRequest jsonRequest = new LanvaBexCustomJsonRequest(Request.Method.POST, URL, headers,params, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The JSONObject is turned back into text so Formatter and
                            // ConnectionReturns receive a String in every branch.
                            returnListener(Formatter.returnStringFromEntity(response.toString(),isXmlResponse(),flag));

                        } catch (Exception e) {
                            createErrorListenerException(e);
                        }


                    }
                }, this);
                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000,0, 0.0F));
                mRequestQueue.add(jsonRequest);

            }

        }else if(paramsMap != null){

            LanvaBexCustomMapParamsRequest jsonRequest = new LanvaBexCustomMapParamsRequest(Request.Method.POST, URL, headers,paramsMap, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    try {

                        returnListener(Formatter.returnStringFromEntity(response,isXmlResponse(),flag));

                    } catch (Exception e) {
                        createErrorListenerException(e);
                    }


                }
            }, this);
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(25000,0, 0.0F));
            mRequestQueue.add(jsonRequest);

        } else {


            LanvaBexCustomStringRequest mStringRequest = new LanvaBexCustomStringRequest(Request.Method.POST, URL, headers, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        response = Formatter.returnStringFromEntity(response,isXmlResponse(),flag);
                        returnListener(response);
                    } catch (Exception e) {
                        createErrorListenerException(e);

                    }

                }
            }, this);
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,0, 0.0F));
            mRequestQueue.add(mStringRequest);
        }
    }


    /**
     * Builds the socket factory for the shared queue. ProviderInstaller can update the security
     * provider through Google Play services. If that fails, the stack trace is printed and setup
     * continues. null is returned if the TLS context cannot be created.
     */
    private SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }




        try {
            ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e1) {
            e1.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e1) {
            e1.printStackTrace();
        }




        SSLSocketFactory NoSSLv3Factory = null;
        try {
            // Together with the init call below, null key managers mean no client certificate is
            // offered, and a fresh SecureRandom supplies randomness.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: use the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            NoSSLv3Factory = sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }



        return NoSSLv3Factory;
    }



    /**
     * Volley calls this for each failed request queued here. When an HTTP response came back, for
     * example a 4xx or 5xx status, its raw body decoded as UTF-8 becomes the error text. When no
     * response was received, the fixed text "Connection Error" is sent instead.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

        String body;
        if(volleyError.networkResponse != null){
            try {
                body = new String(volleyError.networkResponse.data,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                body = "Connection Error";
            }
        }else{
            body = "Connection Error";
        }
        createErrorListenerException(body);

    }




}
