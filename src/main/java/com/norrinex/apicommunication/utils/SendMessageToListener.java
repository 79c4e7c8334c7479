/*
 * Delivers API results to listener callbacks on Android's main thread. Each static method creates
 * a Handler bound to the main Looper and posts a Runnable that calls one listener method with the
 * captured arguments. Because the call is posted rather than made directly, the callback runs in a
 * later main-thread message, even when the caller is already on the main thread. Authentication,
 * store-configuration and device-registration listeners each get one error path and one success
 * path.
 */
package com.norrinex.apicommunication.utils;

import android.os.Handler;
import android.os.Looper;

import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;
import com.norrinex.platformmodels.Store;

import org.json.JSONObject;

public class SendMessageToListener {

    /**
     * The message and listener are final so the anonymous Runnable can capture them. A new Handler
     * per call only attaches to the existing main Looper; it creates no thread.
     */
    public static void sendErrorMessageToAuthenticationResponseListener(final String message, final AuthenticationResponseListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthenticationError(message);
            }
        });

    }

    /**
     * Only the access token string crosses to the main thread; the listener decides what to do
     * with it.
     */
    public static void sendSuccessMessageToAuthenticationResponseListener(final String accessToken, final AuthenticationResponseListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthenticationSuccess(accessToken);
            }
        });

    }

    public static void sendErrorMessageToStoreConfigResponseListener(final String message, final StoreConfigResponseListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponseError(message);
            }
        });

    }

    /**
     * The raw JSON response and the Store are handed over together in one callback, unchanged.
     */
    public static void sendSuccessMessageToStoreConfigResponseListener(final JSONObject response, final Store store, final StoreConfigResponseListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponseSuccess(response, store);
            }
        });

    }

    public static void sendErrorMessageToDeviceRegistration(final String message, final SuccesListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistrationError(message);
            }
        });

    }

    /**
     * Success carries no payload, so only the listener is captured.
     */
    public static void sendSuccessToDeviceRegistration(final SuccesListener listener){

        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegistrationSuccess();
            }
        });

    }
}
