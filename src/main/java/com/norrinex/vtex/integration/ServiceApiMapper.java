/*
 * Adapts a store back end to the shared ServiceApiModel contract. It authenticates against the
 * configuration API, loads and caches store settings, banners and up to four category lists, pages
 * product queries, geocodes store addresses, looks up postal codes and orders, and builds a
 * checkout URL from locally stored cart ids. Every network call is asynchronous, and results and
 * errors reach callers only through listener callbacks sent via SendMessagesInterface. State
 * passes through local storage rather than fields: getStoreInformation saves the default store
 * whose name and debug flag later error reports read. A main-looper handler can repeat the store
 * and category refresh every hour while the host activity is alive.
 */
package com.norrinex.vtex.integration;

import android.app.Activity;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norrinex.apicommunication.interfaces.AuthenticationResponseListener;
import com.norrinex.apicommunication.interfaces.StoreConfigResponseListener;
import com.norrinex.apicommunication.interfaces.SuccesListener;
import com.norrinex.apicommunication.network.APIConnection;
import com.norrinex.platformcommunication.Connection;
import com.norrinex.platformcommunication.enums.ConnectionType;
import com.norrinex.platformcommunication.interfaces.ConnectionListener;
import com.norrinex.platformcommunication.models.ConnectionHeader;
import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformmodels.Address;
import com.norrinex.platformmodels.Cart;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.PaymentMethod;
import com.norrinex.platformmodels.Product;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.platformmodels.ShippingMethod;
import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.User;
import com.norrinex.platformmodels.communication.ServiceApiModel;
import com.norrinex.platformmodels.enums.ProductViewType;
import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;
import com.norrinex.platformmodels.interfaces.ConvertObjectListener;
import com.norrinex.platformmodels.interfaces.ConvertResponseListener;
import com.norrinex.platformmodels.interfaces.SendMessagesInterface;
import com.norrinex.platformmodels.storage.ServiceStorageStore;
import com.norrinex.vtex.integration.interfaces.ConvertListObjectWithMaxRequest;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexAddress;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtex.integration.utils.ConnectionAssets;
import com.norrinex.vtex.integration.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only the activity used for storage, connections, geocoding and lifecycle checks, plus the
 * refresh handler. Each instance owns its own handler, so a refresh cycle belongs to the instance
 * that started it.
 */
public class ServiceApiMapper extends ServiceApiModel {


    //region Conexões
    private Activity context;
    /**
     * Identifier passed to error reports from getStoreInformation and device registration, where
     * no default store may be saved yet; the other error paths use the saved store's name instead.
     */
    private String APP_NAME = "VTEX";
    /**
     * Storage name given to every ServiceStorageStore.getInstance call in this class; the store
     * saved in getStoreInformation is found again by later reads only because they all use this
     * same name.
     */
    public static final String DATABASENAME = "DATABASE_NAME_STORAGE";
    //endregion

    //region handler para autoUpdate
    private static final int TIMES_UPDATE = 3600000;
    /**
     * Bound to the main looper, so refresh runs and rescheduling happen on the UI thread whichever
     * thread posts. Each handled message starts one refresh, and that refresh posts the next
     * message TIMES_UPDATE ms later: 3,600,000 ms is 60 × 60 × 1000, one hour.
     */
    private Handler handlerAsynUpdate = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message's what value is not checked; any message delivered here starts a
            // refresh.
            asyncStoreUpdate();
        }
    };
    //endregion

    public ServiceApiMapper(Activity activityContext){
        // Every storage, connection and geocoder call in this class goes through this activity, as
        // does the isFinishing check that ends the refresh cycle.
        this.context = activityContext;
    }


    /**
     * Builds a new mapper on every call with no caching, so each returned instance has its own
     * refresh handler and nothing started on one is reachable through another.
     */
    public static ServiceApiMapper getApi(Activity context){
        return new ServiceApiMapper(context);
    }

    @Override
    public ProductViewType getProductViewType(){
        // Returns the same carousel constant on every call; no stored setting is read.
        return ProductViewType.PRODUCT_VIEW_CAROUSSEL;
    }

    /**
     * Posts an immediate message, so the first refresh runs as soon as the main looper handles it.
     * Each call starts its own cycle, because every handled message schedules one successor;
     * calling this twice leaves two cycles running side by side.
     */
    public void startAsyncUpdateStores(){
        handlerAsynUpdate.sendEmptyMessage(0);
    }

    /**
     * Refreshes store settings first and categories only after the store step succeeds. Every one
     * of the five terminal callbacks calls updateHandlerAfterDelay once, so each cycle keeps
     * exactly one pending message whether the steps succeed or fail.
     */
    private void asyncStoreUpdate(){
        getStoreInformation(new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object objectReturn) {
                getCategories(new ConvertListObjectListener() {
                    @Override
                    public void onConversionSuccess(ArrayList<?> returnList) {
                        updateHandlerAfterDelay();
                    }
                    @Override
                    public void onConversionError(String errorMsg) {
                        updateHandlerAfterDelay();
                    }
                    @Override
                    public void onConnectionError(String errorMsg) {
                        updateHandlerAfterDelay();
                    }
                });
            }
            @Override
            public void onConversionError(String errorMsg) {
                // A failed store step skips the category request but still reschedules, so one
                // failed hour does not end the cycle.
                updateHandlerAfterDelay();
            }
            @Override
            public void onConnectionError(String errorMsg) {
                updateHandlerAfterDelay();
            }
        });
    }

    /**
     * Stops the cycle once the activity is null or finishing: no new message is queued. A refresh
     * already in flight still finishes but then schedules nothing.
     */
    private void updateHandlerAfterDelay(){
        if(context != null && !context.isFinishing()) {
            handlerAsynUpdate.sendEmptyMessageDelayed(0, TIMES_UPDATE);
        }
    }


    /**
     * Chain of authentication, store configuration and banner download. The listener gets one
     * answer: the Store when configuration succeeds, even if banners fail, or an error tagged
     * getStoreInformation from whichever earlier stage failed.
     */
    @Override
    public void getStoreInformation(final ConvertObjectListener listener){
        APIConnection.getInstance(context).getConnectionAuthentication("vtex", "YOUR_API_SECRET",
                new AuthenticationResponseListener() {
                    @Override
                    public void onAuthenticationSuccess(final String authenticationToken) {
                        // Push registration starts alongside the store request and never reports
                        // to this listener; its failures are sent with a null listener.
                        registerDevice(authenticationToken);
                        APIConnection.getInstance(context).getStoreInformation(authenticationToken,
                                Constants.LANVABEX_APP_ID, new StoreConfigResponseListener() {
                                    @Override
                                    public void onResponseSuccess(JSONObject response, final Store store) {
                                        try {
                                            // convertCustomSettings decides through its boolean
                                            // whether the chain goes on; false ends it with the
                                            // ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY code, and the
                                            // store is not saved.
                                            if(VtexMapper.convertCustomSettings(context, response)){
                                                // The Store from the response has its URL replaced
                                                // by the stored API base URL before saving, so later
                                                // reads of the default store carry that URL.
                                                store.setUrl(VtexStorage.getAPIUrl(context));
                                                // Saved before banners are requested because
                                                // getCustomBanners' error paths read the default
                                                // store's name and debug flag.
                                                ServiceStorageStore.getInstance(context,
                                                        DATABASENAME).saveDefaultStore(store);
                                                // All three banner outcomes hand over the same
                                                // Store; the banner list is only cached by
                                                // getCustomBanners and never reaches this listener.
                                                getCustomBanners(new ConvertListObjectListener() {
                                                    @Override
                                                    public void onConversionSuccess(ArrayList<?> returnList) {
                                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);
                                                    }

                                                    @Override
                                                    public void onConversionError(String errorMsg) {
                                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);
                                                    }

                                                    @Override
                                                    public void onConnectionError(String errorMsg) {
                                                        SendMessagesInterface.sendSuccessOnObjectListener(store, listener);
                                                    }
                                                });
                                            }else
                                                SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                                                        Constants.LANVABEX_APP_ID, "getStoreInformation", "ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY",
                                                        listener, false);
                                        }catch (Exception e){
                                            // Catches anything thrown synchronously while
                                            // converting, saving or starting the banner request,
                                            // including the checked exception getCustomBanners
                                            // declares. Banner failures that happen later arrive
                                            // through the banner listener instead.
                                            SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                                                    Constants.LANVABEX_APP_ID, "getStoreInformation", e.getLocalizedMessage(),
                                                    listener, false);
                                        }
                                    }
                                    @Override
                                    public void onResponseError(String errorMsg) {
                                        // The configuration request failed; its message is
                                        // forwarded as the error text.
                                        SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                                                Constants.LANVABEX_APP_ID, "getStoreInformation", errorMsg,
                                                listener, false);
                                    }
                                });
                    }
                    @Override
                    public void onAuthenticationError(String errorMsg) {
                        // Authentication failed, so neither push registration nor the store
                        // request runs.
                        SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                                Constants.LANVABEX_APP_ID, "getStoreInformation", errorMsg,
                                listener, false);
                    }
                });
    }

    /**
     * Gets the Firebase instance ID token and, when one is present, registers it under the given
     * authentication token. Nothing waits for this: failures are reported with a null listener,
     * and a successful task with a null result or null token ends without any report.
     */
    private void registerDevice(final String authenticationToken){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {

                        if (!task.isSuccessful()) {
                            Exception exception = task.getException();
                            // getException can return null, as it does for a cancelled task; the
                            // reported message is then null too.
                            SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                                    Constants.LANVABEX_APP_ID, "registerDevice", exception != null ? exception.getMessage() : null, null, false);
                            return;
                        }

                        // Get new Instance ID token
                       InstanceIdResult result = task.getResult();
                        String token = result != null ? result.getToken() : null;
                        if(token != null)
                            registerDeviceToken(authenticationToken, token);
                    }
                });
    }

    /**
     * Sends the push token with the same app id used for the store request. Success needs no
     * action; only errors are reported, again without a listener.
     */
    private void registerDeviceToken(String authenticationToken, String token){
        APIConnection.getInstance(context).registerDeviceToPush(authenticationToken, Constants.LANVABEX_APP_ID, token, new SuccesListener() {
            @Override
            public void onRegistrationSuccess() {

            }

            @Override
            public void onRegistrationError(String errorMsg) {
                SendMessagesInterface.sendErrorOnObjectListener(context, APP_NAME, "vtex",
                        Constants.LANVABEX_APP_ID, "registerDevice", errorMsg, null, false);
            }
        });
    }

    /**
     * Downloads the banner list and caches the raw response body. The body is parsed with the
     * category converter, so banner items have the same shape as category items. A parse failure
     * replaces the cache with null before the error is reported.
     */
    private void getCustomBanners(final ConvertListObjectListener listener) throws  Exception{
        final String url = ConnectionAssets.getBannersUrl(context);
        new Connection(context, url, ConnectionType.CONNECTION_TYPE_GET,
                new ConnectionListener() {
                    @Override
                    public void onConnectionFinnish(ConnectionReturns returns) {
                        try{
                            // Parsed before caching: if conversion throws, the body is never
                            // stored and the catch block writes null instead.
                            ArrayList<VtexCategory> categories = VtexMapper.convertCustomCategory(returns);
                            VtexStorage.saveVtexBanners(context, returns.getMessage());
                            SendMessagesInterface.sendSuccessOnListListener(categories, listener);
                        }catch (Exception e){
                            VtexStorage.saveVtexBanners(context, null);
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getBanners/ on url request "+ConnectionAssets.getBannersUrl(context)+" and return "+returns.getMessage(),
                                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }
                    @Override
                    public void onConnectionError(String errorMsg) {
                        // A connection failure leaves whatever banners were cached earlier in
                        // place, unlike a parse failure, which clears them.
                        SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                Constants.LANVABEX_APP_ID, "getBanners/ on url request "+ConnectionAssets.getBannersUrl(context),
                                errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                    }
                }, true).connect();
    }

    /**
     * Same fetch, parse and cache steps as getCustomBanners, for any URL, with the raw body stored
     * under keyStorage so callers can keep several lists apart. A parse failure stores null under
     * that key; a connection failure leaves the key untouched.
     */
    public void getCustomCategories(final ConvertListObjectListener listener, final String url, final String keyStorage) throws  Exception{
        new Connection(context, url, ConnectionType.CONNECTION_TYPE_GET,
                new ConnectionListener() {
                    @Override
                    public void onConnectionFinnish(ConnectionReturns returns) {
                        try{
                            ArrayList<VtexCategory> categories = VtexMapper.convertCustomCategory(returns);
                            VtexStorage.saveCustomCatories(context, returns.getMessage(), keyStorage);
                            SendMessagesInterface.sendSuccessOnListListener(categories, listener);
                        }catch (Exception e){
                            VtexStorage.saveCustomCatories(context, null, keyStorage);
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getCustomCategories/ on url request "+url+" and return "+returns.getMessage(),
                                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }
                    @Override
                    public void onConnectionError(String errorMsg) {
                        SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                Constants.LANVABEX_APP_ID, " getCustomCategories/ on url request "+url,
                                errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                    }
                }, true).connect();
    }

    /**
     * Loads the primary category list, then the optional second, other and side lists in a fixed
     * order, each only when its stored getter is non-null. Once the primary list parses, each
     * callback of the wrapper listeners passes the primary list on as a success; the optional
     * lists only fill their caches. Example: second unset, other and side set gives primary,
     * other, side, then success with the primary list.
     */
    @Override
    public void getCategories(final ConvertListObjectListener listener){
        // With no categories URL no request is made and an empty list is sent as a success.
        if(ConnectionAssets.getCategoriesUrl(context) == null)
            SendMessagesInterface.sendSuccessOnListListener(new ArrayList<Category>(), listener);
        else
        try{
            new Connection(context, ConnectionAssets.getCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(final ConnectionReturns returns) {
                            try{
                                // The primary list is parsed and cached before any optional fetch,
                                // so its cache is written even if the later chain stops early.
                                final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(returns);
                                VtexStorage.saveVtexCategories(returns.getMessage(), context);
                                // When a second list is configured it takes over the rest of the
                                // chain, since getSecondCategories goes on to the other and side
                                // lists itself; the branches below apply only when there is no
                                // second list.
                                if(VtexStorage.getSecondCategory(context) != null){
                                    getSecondCategories(new ConvertListObjectListener() {
                                        @Override
                                        public void onConversionSuccess(ArrayList<?> returnList) {
                                            // Whatever list arrives here is discarded; only the
                                            // primary list is passed on.
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConversionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConnectionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }
                                    });
                                }else if(VtexStorage.getOtherCategory(context) == null){
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                }else{
                                    getOtherCategories(new ConvertListObjectListener() {
                                        @Override
                                        public void onConversionSuccess(ArrayList<?> returnList) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConversionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConnectionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }
                                    });
                                }
                            }catch (Exception e){
                                // Parsing or caching the primary response threw, so no optional
                                // list is requested and the caller gets an error.
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returns.getMessage(),
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }, true).connect();
        }catch (Exception e){
            // Catches failures raised while building or starting the connection, before any
            // callback can run.
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Second step of the category chain: parses and caches the second list, then hands off to
     * getOtherCategories when an other list is configured. Called only from getCategories, whose
     * wrapper listener answers with the primary list in every case.
     */
    private void getSecondCategories(final ConvertListObjectListener listener){
        try{
            new Connection(context, ConnectionAssets.getSecondCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(returns);
                                VtexStorage.saveVtexSecondCategories(returns.getMessage(), context);
                                if(VtexStorage.getOtherCategory(context) == null){
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                }else{
                                    getOtherCategories(new ConvertListObjectListener() {
                                        @Override
                                        public void onConversionSuccess(ArrayList<?> returnList) {
                                            // On success the other step's list is forwarded; on
                                            // its errors this step's own list is sent instead.
                                            SendMessagesInterface.sendSuccessOnListListener(returnList, listener);
                                        }

                                        @Override
                                        public void onConversionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConnectionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }
                                    });
                                }
                            }catch (Exception e){
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returns.getMessage(),
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }, true).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Third step: parses and caches the other list, then fetches the side list when one is
     * configured. Once this step's list parses, its listener receives that list as a success
     * whatever the side request does.
     */
    private void getOtherCategories(final ConvertListObjectListener listener){
        try{
            new Connection(context, ConnectionAssets.getOtherCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(returns);
                                VtexStorage.saveVtexOthersCategories(returns.getMessage(), context);
                                if(VtexStorage.getSideCategory(context) == null){
                                    SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                }else{
                                    getSideCategories(new ConvertListObjectListener() {
                                        @Override
                                        public void onConversionSuccess(ArrayList<?> returnList) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConversionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }

                                        @Override
                                        public void onConnectionError(String errorMsg) {
                                            SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                                        }
                                    });
                                }
                            }catch (Exception e){
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returns.getMessage(),
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }, true).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Last step of the chain: parses and caches the side list and answers with it, starting no
     * further request.
     */
    private void getSideCategories(final ConvertListObjectListener listener){
        try{
            new Connection(context, ConnectionAssets.getSideCategoriesUrl(context), ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                final ArrayList<VtexCategory> listCategory = VtexMapper.convertCustomCategory(returns);
                                VtexStorage.saveVtexSideCategories(returns.getMessage(), context);
                                SendMessagesInterface.sendSuccessOnListListener(listCategory, listener);
                            }catch (Exception e){
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getBanners/ on url request "+ConnectionAssets.getCategoriesUrl(context)+" and return "+returns.getMessage(),
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }, true).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getCategories/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * Runs one paged product query against url. The stored default headers get an extra resources
     * header built from page and quantity, so paging travels in that header and the same url
     * serves every page. A null conversion result is reported as
     * ERROR_LANVABEX_PRODUCTS_CONVERSION, while any non-null list, including an empty one, is a
     * success.
     */
    public void getProductsFromUrl(final String url, int page, int quantity, final ConvertListObjectWithMaxRequest listener){
        ArrayList<ConnectionHeader> defatulHeaders = VtexStorage.getVTEXDefaultHeaders(context);
        defatulHeaders.add(new ConnectionHeader("resources", ConnectionAssets.createPaginatorHeaderWithPageAndQauntity(page, quantity)));
        try{
            new Connection(context, url, ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                // The converter receives the whole ConnectionReturns and the
                                // activity; returning null is its way of signalling an unusable
                                // response.
                                ArrayList<VtexProducts> products = VtexMapper.convertLabellamafiaProductsFromResponse(returns, context);
                                if(products == null){
                                    SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                            Constants.LANVABEX_APP_ID, " getProductsFromUrl/ on url request "+url+" and Response "+returns.getMessage(),
                                            "ERROR_LANVABEX_PRODUCTS_CONVERSION", listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                                }else{
                                    // onConversionSuccessMaxRequest is posted to the main looper
                                    // and always receives 0 here, so a caller gets no page count
                                    // from this method.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onConversionSuccessMaxRequest(0);
                                        }
                                    });
                                    SendMessagesInterface.sendSuccessOnListListener(products, listener);
                                }
                            }catch (Exception e){
                                // Exceptions thrown while converting or delivering results are
                                // reported with the request URL only, without the response body.
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getProductsFromUrl/ on url request "+url,
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getProductsFromUrl/ on url request "+url,
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    },true, defatulHeaders).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getProductsFromUrl/ on url request "+url,
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }

    /**
     * The category id and sort order are turned into a URL by ConnectionAssets; paging and
     * delivery are left to getProductsFromUrl.
     */
    public void getProductsByCategoryIdWithOrder(Constants.ProductsOrderRequest requestOrder, String categoryId, ConvertListObjectWithMaxRequest listener, int page, int quantity){
        getProductsFromUrl(ConnectionAssets.getProductUrlWithIdAndOrder(context, categoryId, requestOrder), page, quantity, listener);
    }

    @Override
    public void getProductByID(Product product, ConvertObjectListener listener) {

    }

    /**
     * Queries with "/" as the category id and ascending name order, then adapts the max-request
     * listener to a plain one: lists and errors are forwarded, and the page-count callback is
     * ignored.
     */
    @Override
    public void getAllProducts(final ConvertListObjectListener listener, int page, int quantity){
        getProductsFromUrl(ConnectionAssets.getProductUrlWithIdAndOrder(context, "/", Constants.ProductsOrderRequest.OrderByNameASC), page, quantity, new ConvertListObjectWithMaxRequest() {
            @Override
            public void onConversionSuccess(ArrayList<?> returnList) {
                SendMessagesInterface.sendSuccessOnListListener(returnList, listener);
            }

            @Override
            public void onConversionError(String errorMsg) {
                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                        Constants.LANVABEX_APP_ID, " getAllProducts/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                        errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
            }

            @Override
            public void onConnectionError(String errorMsg) {
                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                        Constants.LANVABEX_APP_ID, " getAllProducts/ on url request "+ConnectionAssets.getCategoriesUrl(context),
                        errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
            }

            @Override
            public void onConversionSuccessMaxRequest(int maxRequest) {

            }
        });
    }

    @Override
    public void getProductsByCategoryID(Category category, ConvertListObjectListener listener, int page, int quantity){


    }

    @Override
    public void getProductBySearch(String productSearcn, ConvertListObjectListener listener, int page, int quantity) {

    }

    @Override
    public ArrayList<Object> getStoreCookies() {
        return null;
    }

    @Override
    public void getCategoriesImage(Category category, ConvertObjectListener listener) {

    }

    @Override
    public void getShippingMethods(ConvertListObjectListener listener) {

    }

    @Override
    public void choiceShippingAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void getPaymentsMethods(ConvertListObjectListener listener) {

    }

    @Override
    public void insertShippingMethod(ShippingMethod method, ConvertResponseListener listener) {

    }

    @Override
    public void insertPaymentMethod(PaymentMethod method, ConvertResponseListener listener) {

    }

    @Override
    public void getCart(ConvertObjectListener listener) {

    }

    /**
     * Each product is first added to the cart store one at a time, then the whole list is saved
     * through VtexStorage. The listener gets only the result of that final save; the per-item add
     * calls return nothing that is checked.
     */
    @Override
    public void insertProductsOnCart(ArrayList<ProductCart> products, ConvertResponseListener listener) {
        for (ProductCart cart: products)
            VtexStorageCart.addProductOnCart(context, cart);
        SendMessagesInterface.sendSuccessOnResponseListener(VtexStorage.saveProductsOnCart(context, products), listener);
    }

    @Override
    public void confirmCheckoutWithCart(Cart cart, ConvertObjectListener listener) {
        // Delegates to the overload with a null language.
        confirmCheckoutWithCart(cart, null, listener);
    }

    /**
     * Makes no request: product id maps are read from local storage and turned into a checkout
     * URL, which is delivered as the success object.
     */
    public void confirmCheckoutWithCart(Cart cart, String language, ConvertObjectListener listener) {
        ArrayList<Map<String, String>> tuple = VtexStorage.getProductsIdFromCart(context);
        SendMessagesInterface.sendSuccessOnObjectListener(ConnectionAssets.createUrlCartFromIdsList(context, tuple, language), listener);
    }

    @Override
    public void finnishOrder(ConvertObjectListener listener) {

    }

    @Override
    public void getUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void getUserAddresses(ConvertListObjectListener listener) {

    }

    @Override
    public void getAddressesStates(ConvertListObjectListener listener) {

    }

    public void getAddressesByPostalCode(String postalCode, ConvertObjectListener listener) {
        // The country segment is fixed, and postalCode is appended directly to the stored API base
        // URL.
        String url = VtexStorage.getAPIUrl(context)+"/api/checkout/pub/postal-code/BRA/"+postalCode;

        try{
            // Unlike the other requests, this connection is built without the extra boolean
            // argument and without a header list.
            new Connection(context, url, ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                // The body must be a JSON object; an array or malformed text
                                // throws, and the parser's message becomes the error text.
                                JSONObject JSONreturn = new JSONObject(returns.getMessage());
                                SendMessagesInterface.sendSuccessOnObjectListener(JSONreturn, listener);
                            }catch (Exception e){
                                SendMessagesInterface.sendErrorOnObjectListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getAddressesByPostalCode/ on url request "+url, e.getMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            SendMessagesInterface.sendErrorOnObjectListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getAddressesByPostalCode/ on url request "+url, errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    }).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnObjectListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getAddressesByPostalCode/ on url request "+url, e.getMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }

    }

    /**
     * Resolves coordinates for the addresses of the saved default store and answers with those
     * that end up with a position, starting at index 0 with an empty result list.
     */
    public void getStoresLocations(final ConvertListObjectListener listener){
        getLocationAddress(ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getAddresses(), new ArrayList<VtexAddress>(), 0, listener);
    }

    /**
     * Walks the addresses from index onward, adding to vtexAdresses, and calls the listener once,
     * when index reaches the list size. An address keeps the coordinates it already has; otherwise
     * it is geocoded and left out if geocoding finds no match or throws. Example: three addresses
     * where only the second lacks coordinates and gets no match give a two-item result.
     */
    private void getLocationAddress(final ArrayList<Address> addresses, final ArrayList<VtexAddress> vtexAdresses, final int index, final ConvertListObjectListener listener){
        if(addresses.size() <= index)
            SendMessagesInterface.sendSuccessOnListListener(vtexAdresses, listener);
        else{
            VtexAddress address = new VtexAddress();
            // Passing -1 for both coordinates lets the address keep any position it already
            // carries; a value still at -1 afterwards marks a missing position.
            address.updateAddress(addresses.get(index), -1, -1);
            // Either coordinate equal to -1 sends the address to the geocoder, so a real latitude
            // or longitude of exactly -1 is geocoded too. new Handler() binds to the calling
            // thread's looper, so this method has to run on a thread that has one.
            if(address.getLatitude() == -1 || address.getLongitude() == -1)
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // getFromLocationName runs on the looper thread the Runnable was
                            // posted to and blocks it until the lookup returns.
                            Geocoder geocoded = new Geocoder(context);
                            // The address's toString() is the search text, and at most one match
                            // is requested.
                            List<android.location.Address> enderecoReverso = geocoded.getFromLocationName(addresses.get(index).toString(), 1);

                            // A null or empty result leaves this address out of the list; the walk
                            // still moves on.
                            if(enderecoReverso != null && enderecoReverso.size()> 0){
                                android.location.Address addressLocation = enderecoReverso.get(0);
                                VtexAddress newaddress = new VtexAddress();
                                newaddress.updateAddress(addresses.get(index), addressLocation.getLatitude(), addressLocation.getLongitude());
                                vtexAdresses.add(newaddress);
                            }
                            // The walk continues after both success and failure, so one address
                            // that fails to geocode never stops the rest.
                            getLocationAddress(addresses, vtexAdresses, index+1, listener);
                        }catch (Exception e){
                            getLocationAddress(addresses, vtexAdresses, index+1, listener);
                        }
                    }
                });
            else {
                // Addresses that already have coordinates are added and the walk recurses
                // directly, with no posted message.
                vtexAdresses.add(address);
                getLocationAddress(addresses, vtexAdresses, index+1, listener);
            }
        }

    }

    /**
     * Queries orders with caller-supplied credentials: the host is built from appName, orderQuery
     * is URL-encoded as the q parameter, and per_page is fixed at 100 with no request for further
     * pages.
     */
    public void getOrder(String orderQuery, String appName, String accessKey, String accessToken, final ConvertListObjectListener listener){
        final String url = "https://"+appName+".vtexcommercestable.com.br/api/oms/pvt/orders?q="+Uri.encode(orderQuery)+"&per_page=100";
        // The key and token headers are appended to the stored defaults, so both sets are sent
        // together.
        ArrayList<ConnectionHeader> headers = VtexStorage.getVTEXDefaultHeaders(context);
        headers.add(new ConnectionHeader("Accept", "application/json"));
        headers.add(new ConnectionHeader("Content-Type", "application/json"));
        headers.add(new ConnectionHeader("X-VTEX-API-AppKey", accessKey));
        headers.add(new ConnectionHeader("X-VTEX-API-AppToken", accessToken));
        try{
            new Connection(context, url, ConnectionType.CONNECTION_TYPE_GET,
                    new ConnectionListener() {
                        @Override
                        public void onConnectionFinnish(ConnectionReturns returns) {
                            try{
                                // Order parsing is left to VtexMapper, and any exception it throws
                                // becomes an error report.
                                SendMessagesInterface.sendSuccessOnListListener(VtexMapper.getOrderFromFromResponse(returns, context), listener);
                            }catch (Exception e){
                                SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                        Constants.LANVABEX_APP_ID, " getProductsFromUrl/ on url request "+url,
                                        e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                            }
                        }
                        @Override
                        public void onConnectionError(String errorMsg) {
                            // A connection failure reports the full request URL, including the
                            // encoded query.
                            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                                    Constants.LANVABEX_APP_ID, " getOrder/ on url request "+url,
                                    errorMsg, listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
                        }
                    },true, headers).connect();
        }catch (Exception e){
            SendMessagesInterface.sendErrorOnListListener(context, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().getName(),"vtex",
                    Constants.LANVABEX_APP_ID, " getOrder/ on url request "+url,
                    e.getLocalizedMessage(), listener, ServiceStorageStore.getInstance(context, DATABASENAME).getDefaultStore().isDebug());
        }
    }
    
    @Override
    public void getApiToken(ConvertResponseListener listener) {

    }

    @Override
    public String getPlatformCurrency() {
        return null;
    }


    //region User logged
    @Override
    public void loginUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public void updateUser(User user, ConvertResponseListener listener) {

    }

    @Override
    public int cpfRequired() {
        return 0;
    }

    @Override
    public int cnpjRequired() {
        return 0;
    }

    @Override
    public int rgRequired() {
        return 0;
    }

    @Override
    public void createAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void updateAddress(Address address, ConvertResponseListener listener) {

    }

    @Override
    public void deleteAddress(Address address, ConvertResponseListener listener) {

    }
    //endregion

    @Override
    public void updateProductOnCart(ProductCart cart, String id, ConvertResponseListener listener) {

    }

    @Override
    public void deleteProductFromCart(ProductCart cart, ConvertResponseListener listener) {
        // The storage call's result goes straight to the response listener; this method adds no
        // check of its own.
        SendMessagesInterface.sendSuccessOnResponseListener(VtexStorageCart.deleteProductFromCart(context, cart), listener);
    }

    @Override
    public void createUser(User user, ConvertResponseListener listener) {

    }
}
