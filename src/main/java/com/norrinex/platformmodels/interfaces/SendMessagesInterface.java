/*
 * Hands request and JSON-conversion outcomes back to the UI through the three listener types. Nine
 * static methods cover each listener with connection error, conversion error and success. Error
 * variants may first record the failure through ServiceLogSender on the calling thread. Then every
 * variant returns silently for a null listener or posts one empty message to a new Handler on the
 * main looper, whose handleMessage invokes the matching callback there. Callbacks therefore always
 * run later on the main thread, never inside the call, even when the caller is already on it.
 */
package com.norrinex.platformmodels.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrinex.platformmodels.log.ServiceLogSender;

import java.util.ArrayList;

/**
 * Classe SendMessagesInterface.
 * Utilizado em casos de erros de requests ou conversões de JSON.
 * Retorna tais erros para as Views e também para uso de LOG via interface.
 */

public class SendMessagesInterface {


    public static void sendErrorOnObjectListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertObjectListener convertObjectListener, final boolean sendMessageLog) {

        // Logging comes before the null-listener check, so a failure is still recorded when nobody
        // listens for it.
        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        // Without a listener there is nothing to notify, so no Handler is created.
        if (convertObjectListener == null) return;

        // An anonymous Handler on the main looper does the delivery: sendEmptyMessage(0) queues a
        // message whose what value handleMessage ignores, and the captured finals stay reachable
        // until it runs.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertObjectListener.onConnectionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Same flow as the connection-error variant, but the listener's onConversionError receives
     * errorMessage, for failures in turning a reply into objects.
     */
    public static void sendErrorConversionOnObjectListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertObjectListener convertObjectListener, final boolean sendMessageLog) {

        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        if (convertObjectListener == null) return;

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertObjectListener.onConversionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Success has no logging step; the object is handed over as is, and a null object is passed on
     * unchanged.
     */
    public static void sendSuccessOnObjectListener(final Object object, final ConvertObjectListener convertObjectListener ) {
        if (convertObjectListener == null) return;
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertObjectListener.onConversionSuccess(object);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * List counterpart of sendErrorOnObjectListener: optional log, then onConnectionError on the
     * main thread.
     */
    public static void sendErrorOnListListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertListObjectListener convertListObjectListener, final boolean sendMessageLog) {

        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        if (convertListObjectListener == null) return;

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertListObjectListener.onConnectionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * As above, but ending in onConversionError of the list listener.
     */
    public static void sendErrorConversionOnListListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertListObjectListener convertListObjectListener, final boolean sendMessageLog) {
        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        if (convertListObjectListener == null) return;

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertListObjectListener.onConversionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * The list is passed by reference, so changes made to it before the main thread handles the
     * message are what the listener sees.
     */
    public static void sendSuccessOnListListener(final ArrayList<?> listObjects, final ConvertListObjectListener convertListObjectListener) {

        if (convertListObjectListener == null) return;
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertListObjectListener.onConversionSuccess(listObjects);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Connection-error path for listeners that expect no payload, such as those of loginUser or
     * updateAddress.
     */
    public static void sendErrorOnResponseListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertResponseListener convertResponseListener, final boolean sendMessageLog) {

        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        if (convertResponseListener == null) return;

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertResponseListener.onConnectionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Conversion-error path for the same payload-less listeners, logging first when sendMessageLog
     * is true.
     */
    public static void sendConversionErrorOnResponseListener(final Activity activity, final String productName, final String eventCategory, final String sideToPrototcol, final String errorRequested, final String errorMessage, final ConvertResponseListener convertResponseListener, final boolean sendMessageLog) {

        if (sendMessageLog) {
            ServiceLogSender.getInstance(activity).sendErrorLog(productName, eventCategory, sideToPrototcol, errorRequested, errorMessage);
        }

        if (convertResponseListener == null) return;

        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertResponseListener.onConversionError(errorMessage);
            }
        }.sendEmptyMessage(0);
    }

    /**
     * onConversionSuccess is called with no arguments, so the listener learns of success but
     * receives no data.
     */
    public static void sendSuccessOnResponseListener(final Boolean success, final ConvertResponseListener convertResponseListener) {

        if (convertResponseListener == null) return;
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                convertResponseListener.onConversionSuccess();
            }
        }.sendEmptyMessage(0);
    }

}
