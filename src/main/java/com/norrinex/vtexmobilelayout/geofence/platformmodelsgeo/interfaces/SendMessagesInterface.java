/*
 * Delivers results to the three listener types on the Android main thread. Each method returns at
 * once for a null listener. Otherwise it builds a Handler on the main Looper whose handleMessage
 * calls one callback, then posts an empty message to it. The callback therefore runs later on the
 * main thread, even when the method is called from a background thread. All posts share the main
 * Looper's queue, so messages posted in turn from one thread reach listeners in that order.
 */
package com.norrinex.vtexmobilelayout.geofence.platformmodelsgeo.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class SendMessagesInterface {

    /**
     * error and listener are final so the anonymous Handler can capture them; the callback fires
     * asynchronously, after this method has returned.
     */
    public static void sendErrorOnObjectListener(String connectionType, String url, String method,
                                                 String headers, final String error, final ConvertObjectListener listener, boolean debug) {

        // With a null listener nothing is posted, so no callback ever fires.
        if(listener == null){
            return;
        }

        // A Handler bound to getMainLooper runs handleMessage on the main thread whatever thread
        // the caller is on; a new Handler is made on each call.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConnectionError(error);
            }
        };

        // The empty message with what=0 is only a trigger; the error text comes from the captured
        // variable, not from the message.
        handler.sendEmptyMessage(0);
    }

    /**
     * Same posting pattern as above, but calls onConversionError instead of onConnectionError.
     */
    public static void sendErrorConversionOnObjectListener(String connectionType, String url, String method, String headers, final String error, final ConvertObjectListener listener, boolean debug) {

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConversionError(error);
            }
        };

        handler.sendEmptyMessage(0);
    }

    /**
     * The object is captured by reference, so changes made to it before the main thread runs the
     * callback are seen by the listener.
     */
    public static void sendSuccessOnObjectListener(final Object object , final ConvertObjectListener listener){

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConversionSuccess(object);
            }
        };

        handler.sendEmptyMessage(0);
    }



    /**
     * Same pattern as the object methods, but aimed at ConvertListObjectListener.
     */
    public static void sendErrorOnListListener(String connectionType, String url, String method,
                                                 String headers, final String error, final ConvertListObjectListener listener, boolean debug) {

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConnectionError(error);
            }
        };

        handler.sendEmptyMessage(0);
    }

    public static void sendErrorConversionOnListListener(String connectionType, String url, String method, String headers, final String error, final ConvertListObjectListener listener, boolean debug) {

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConversionError(error);
            }
        };

        handler.sendEmptyMessage(0);
    }

    /**
     * The list is handed over as is, so the listener receives this same instance and sees later
     * changes to it.
     */
    public static void sendSuccessOnListListener(final ArrayList<?> listObjects , final ConvertListObjectListener listener){

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConversionSuccess(listObjects);
            }
        };

        handler.sendEmptyMessage(0);
    }



    /**
     * Same pattern again, now for ConvertResponseListener.
     */
    public static void sendErrorOnResponseListener(String connectionType, String url, String method,
                                                 String headers, final String error, final ConvertResponseListener listener, boolean debug) {

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConnectionError(error);
            }
        };

        handler.sendEmptyMessage(0);
    }

    public static void sendConversionErrorOnResponseListener(String connectionType, String url, String method, String headers, final String error, final ConvertResponseListener listener, boolean debug) {

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                listener.onConversionError(error);
            }
        };

        handler.sendEmptyMessage(0);
    }

    public static void sendSuccessOnResponseListener(final Boolean returnSucess , final ConvertResponseListener listener){

        if(listener == null){
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // onConversionSuccess takes no arguments, so only the fact of success reaches the
                // listener.
                listener.onConversionSuccess();
            }
        };

       handler.sendEmptyMessage(0);
    }
}
