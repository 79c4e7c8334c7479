/*
 * Wraps the checkout order-form REST endpoints of one store account and runs each cart or checkout
 * step as an asynchronous HTTP call. Each public method first checks its arguments and builds the
 * URL, headers and JSON body on the caller's thread, reporting bad input through the listener at
 * once. Only then does it start a new Thread that sends the request, parses the reply into a fresh
 * OrderForm, copies selected results into OrderFormCheckoutStorage through the shared Context, and
 * calls the listener from that worker thread. getOrderForm is the only call that needs no existing
 * form; every other form call takes its id, items, shipping or payment data from the form the
 * caller passes in.
 */
package com.lanvabex.vtexorderformsandroidstudio.OrderFormApi;

import android.content.Context;

import com.lanvabex.vtexorderformsandroidstudio.Http.HttpConnection;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.GatewayCallbackListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.DeliveryWindow;
import com.lanvabex.vtexorderformsandroidstudio.Models.Installment;
import com.lanvabex.vtexorderformsandroidstudio.Models.InstallmentOption;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile;
import com.lanvabex.vtexorderformsandroidstudio.Storage.OrderFormCheckoutStorage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-call state: all methods read the same four fields, so one instance can serve a
 * whole checkout, and overlapping calls each get their own thread while sharing one
 * HttpConnection.
 */
public class OrderFormApi {

    /**
     * Single connection helper reused by every request thread this instance starts.
     */
    private HttpConnection http;
    private String accountName;
    /**
     * Sent as the Cookie header on every request when set; stays null with the two-argument
     * constructor, so requests then go out without it.
     */
    private String loginCookie = null;
    /**
     * Used only to reach OrderFormCheckoutStorage after a successful reply.
     */
    private Context context;

    /**
     * Anonymous variant: leaves loginCookie null.
     */
    public OrderFormApi(String accountName, Context context){
        this.accountName = accountName;
        this.context = context;
        this.http = new HttpConnection();
    }
    /**
     * Variant for a logged-in session; the cookie string is sent verbatim as the Cookie header on
     * each request.
     */
    public OrderFormApi(String accountName, String loginCookie, Context context){
        this.accountName = accountName;
        this.loginCookie = loginCookie;
        this.context = context;
        this.http = new HttpConnection();
    }

    /**
     * Lists the fifteen sections that every request body asks the server to include in its reply,
     * so the returned form carries the items, shipping, payment and other data that later steps
     * read. A new array is built on each call, so no two bodies share one array.
     */
    private JSONArray getExpectedOrderFormSections(){
        JSONArray expectedOrderFormSections = new JSONArray();
        expectedOrderFormSections.put("items");
        expectedOrderFormSections.put("totalizers");
        expectedOrderFormSections.put("clientProfileData");
        expectedOrderFormSections.put("shippingData");
        expectedOrderFormSections.put("paymentData");
        expectedOrderFormSections.put("sellers");
        expectedOrderFormSections.put("messages");
        expectedOrderFormSections.put("marketingData");
        expectedOrderFormSections.put("clientPreferencesData");
        expectedOrderFormSections.put("storePreferencesData");
        expectedOrderFormSections.put("giftRegistryData");
        expectedOrderFormSections.put("ratesAndBenefitsData");
        expectedOrderFormSections.put("openTextField");
        expectedOrderFormSections.put("commercialConditionData");
        expectedOrderFormSections.put("customData");
        return expectedOrderFormSections;
    }

    /**
     * Creates or fetches the current form by posting with no body and without app key or token
     * headers; the parsed reply goes to onSuccess on the worker thread.
     */
    public void getOrderForm(OrderFormListener listener){
        // Base endpoint with no form id, the only form URL here that does not need an existing
        // form.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm", accountName);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        // The same conditional cookie rule is repeated in every method below.
        if(loginCookie != null)
        headers.put("Cookie", loginCookie);

        // The request runs off the caller's thread; any exception thrown while sending or parsing
        // ends in onError with the exception's message, which may be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Passes no body and 200 as the only listed status code.
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, null,  new int[]{200}));
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Adds the given items to the form's cart. Input is checked and the body built before any
     * thread starts, so a null list or form is reported synchronously on the caller's thread.
     */
    public void addItems(String appKey, String appToken, List<Item> items, OrderForm orderForm, OrderFormListener listener){
        if(items == null || orderForm==null){
            listener.onError("parameters cannot be null");
            return;
        }

        // The form id taken from the caller's form selects which server-side cart is changed.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/items", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        // Body shape: {"orderItems": [each item's toJsonObject()], "expectedOrderFormSections":
        // [...]}; an empty list sends an empty orderItems array.
        final JSONObject body = new JSONObject();
        try{
            JSONArray orderItems = new JSONArray();
            JSONArray expectedOrderFormSections = getExpectedOrderFormSections();
            for (Item item : items)
            {
                orderItems.put(item.toJsonObject());
            }
            body.put("orderItems", orderItems);
            body.put("expectedOrderFormSections", expectedOrderFormSections);
        } catch(Exception e) {
            // Serialisation failures end the call here, before any network work.
            listener.onError(e.getMessage());
            return;
        }

        // url, headers and body are effectively final locals, which the anonymous Runnable needs
        // in order to read them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // This orderForm is the server's reply and shadows the parameter; its item
                    // list, not the caller's input, is what gets stored.
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // Storage is updated before onSuccess is called.
                    OrderFormCheckoutStorage.saveItems(orderForm.getItems(), context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Empties the cart by resending every current item of the caller's form with quantity 0 to the
     * items/update endpoint, then stores the items from the reply. A null item list throws inside
     * the try and is reported through onError.
     */
    public void deleteAllItems(String appKey, String appToken, OrderForm orderForm, OrderFormListener listener){
        if(orderForm==null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/items/update", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            JSONArray orderItems = new JSONArray();
            JSONArray expectedOrderFormSections = getExpectedOrderFormSections();
            // every item is sent with quantity 0 to empty the cart
            for (Item item : orderForm.getItems())
            {
                // Each item keeps the other fields from toJsonObject; only quantity is
                // overwritten, e.g. an item holding quantity 3 goes out as 0.
                JSONObject jsonItem = item.toJsonObject();
                jsonItem.put("quantity", 0);
                orderItems.put(jsonItem);
            }
            body.put("orderItems", orderItems);
            body.put("expectedOrderFormSections", expectedOrderFormSections);
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    OrderFormCheckoutStorage.saveItems(orderForm.getItems(), context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Sets the quantity of the item at the given position with a PATCH. Only index and quantity
     * are sent, so the item is identified by its position in the form.
     */
    public void updateItem(String appKey, String appToken, OrderForm orderForm, int index, int quantity, OrderFormListener listener){
        if(orderForm==null){
            listener.onError("parameters cannot be null");
            return;
        }

        // Same items path as addItems; the HTTP method used below is what sets the two calls
        // apart.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/items", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            JSONArray orderItems = new JSONArray();
            JSONArray expectedOrderFormSections = getExpectedOrderFormSections();

            // Bounds check against the caller's form: with 2 items, index 1 is sent and index 2 is
            // refused with an error before any request.
            if(orderForm.getItems().size() > index){
                // One-element orderItems array, e.g. {"index":1,"quantity":5}; a quantity of 0
                // takes the same path.
                JSONObject item = new JSONObject();
                item.put("index", index);
                item.put("quantity", quantity);
                orderItems.put(item);
                body.put("orderItems", orderItems);
                body.put("expectedOrderFormSections", expectedOrderFormSections);
            } else {
                listener.onError("the order form has no items");
                return;
            }
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Uses doPatch, unlike the other item calls, which post.
                    OrderForm orderForm = new OrderForm(http.doPatch(url, headers, null, body.toString(),  new int[]{200}));
                    OrderFormCheckoutStorage.saveItems(orderForm.getItems(), context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Asks the server to clear the form's messages; the body holds only the expected sections
     * list, and nothing is written to storage on success.
     */
    public void clearMessages(String appKey, String appToken, OrderForm orderForm, OrderFormListener listener){
        if(orderForm==null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/messages/clear", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            body.put("expectedOrderFormSections",getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Attaches an email to the client profile data; email is final because the worker thread
     * stores it after the reply.
     */
    public void sendUserEmail(String appKey, String appToken, final String email, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || email == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/clientProfileData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            body.put("email", email);
            body.put("expectedOrderFormSections", getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // The email the caller passed is stored, not a value read back from the reply.
                    OrderFormCheckoutStorage.saveUserEmail(email, context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Sends profile fields to the same clientProfileData attachment that sendUserEmail uses. Each
     * optional field is copied only when non-null, so absent fields are left out of the JSON
     * rather than sent as null.
     */
    public void sendUserProfileData(String appKey, String appToken, UserProfile userProfile, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || userProfile == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/clientProfileData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            if(userProfile.getFirstEmail()!=null)
                body.put("firstEmail",userProfile.getFirstEmail());
            if(userProfile.getEmail()!=null)
                body.put("email",userProfile.getEmail());
            if(userProfile.getFirstName()!=null)
                body.put("firstName",userProfile.getFirstName());
            if(userProfile.getLastName()!=null)
                body.put("lastName",userProfile.getLastName());
            if(userProfile.getDocument()!=null)
                body.put("document",userProfile.getDocument());
            if(userProfile.getPhone()!=null)
                body.put("phone",userProfile.getPhone());

            if(userProfile.getDocumentType()!=null)
                body.put("documentType",userProfile.getDocumentType());
            if(userProfile.getStateInscription()!=null)
                body.put("stateInscription",userProfile.getStateInscription());


            // isCorporate is always included, even when every optional field above was skipped.
            body.put("isCorporate", userProfile.isCorporate());
            body.put("expectedOrderFormSections", getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // The reply gets its own name, so the caller's orderForm stays in scope beside
                    // it.
                    OrderForm orderFormReturn = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // The profile read back from the reply is stored, so storage holds what the
                    // server reports rather than the input object.
                    OrderFormCheckoutStorage.saveUserProfileData(orderFormReturn.getUserProfile(), context);
                    listener.onSuccess(orderFormReturn);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Attaches a delivery address to the shipping data; the address object supplies its own JSON
     * through toJsonObject.
     */
    public void sendUserAddress(String appKey, String appToken, UserAddress userAddress, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || userAddress == null){
            listener.onError("parameters cannot be null");
            return;
        }

        // sendUserAddress and both selectSla overloads post to this same shippingData attachment.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/shippingData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            body.put("address", userAddress.toJsonObject());
            body.put("expectedOrderFormSections", getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // Stores the address read from the reply's shipping data; a reply without
                    // shipping data throws here and is reported through onError instead of
                    // reaching onSuccess.
                    OrderFormCheckoutStorage.saveUserAddress(orderForm.getShippingData().getAddress(), context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Chooses a shipping option for every item by matching an sla id and delivery channel against
     * the logistics data already in the caller's form. The form must carry shipping data with both
     * logistics info and an address, or the call stops with an error before any request.
     */
    public void selectSla(String appKey, String appToken, final String slaId, final String deliveryChannel, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || slaId == null || deliveryChannel == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/shippingData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            // One entry per matching sla is collected across all items.
            JSONArray logisticsInfo = new JSONArray();

            // Each missing level gets its own error message: no shipping data, then no logistics
            // info or no address.
            if(orderForm.getShippingData() != null) {
                if (orderForm.getShippingData().getLogisticsInfo() != null && orderForm.getShippingData().getAddress() != null) {
                    for (LogisticsInfo info : orderForm.getShippingData().getLogisticsInfo()) {
                        if (info.getSlas() != null) {
                            for (Sla sla : info.getSlas()) {
                                // Matching ignores case on both id and channel, e.g. slaId
                                // "Normal" matches an sla with id "normal". An sla with a null id
                                // or channel throws here and ends in onError.
                                if (sla.getId().equalsIgnoreCase(slaId) && sla.getDeliveryChannel().equalsIgnoreCase(deliveryChannel)) {
                                    JSONObject itemLogistic = new JSONObject();
                                    // Entry shape: itemIndex from the logistics info plus the
                                    // sla's own id and channel, so the server's spelling is sent
                                    // rather than the caller's.
                                    itemLogistic.put("itemIndex", info.getItemIndex());
                                    itemLogistic.put("selectedSla", sla.getId());
                                    itemLogistic.put("selectedDeliveryChannel", sla.getDeliveryChannel());
                                    logisticsInfo.put(itemLogistic);
                                }
                            }
                        }
                    }
                    // the chosen sla must be available for every item
                    if (orderForm.getShippingData().getLogisticsInfo().size() == logisticsInfo.length()) {
                        body.put("logisticsInfo", logisticsInfo);
                        // The form's current address is resent together with the selection in the
                        // same shippingData body.
                        body.put("address", orderForm.getShippingData().getAddress().toJsonObject());
                        body.put("expectedOrderFormSections", getExpectedOrderFormSections());
                    } else {
                        listener.onError("the desired delivery method is not available to all items");
                        return;
                    }
                } else {
                    listener.onError("order form missing logistics information");
                    return;
                }
            } else{
                listener.onError("order form missing shipping information");
                return;
            }
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // Only the caller's sla id and channel are stored, and any stored delivery
                    // window is removed at the same time.
                    OrderFormCheckoutStorage.saveSlaId(slaId, context);
                    OrderFormCheckoutStorage.saveDeliveryChannel(deliveryChannel, context);
                    OrderFormCheckoutStorage.deleteDeliveryWindow(context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Overload that also picks a delivery window and sends no app key or token headers. A
     * logistics entry is added only when the matching sla also offers a window whose start and end
     * UTC strings equal the requested ones, ignoring case. A null deliveryWindow throws at the
     * first window comparison and is reported through onError.
     */
    public void selectSla(String slaId, String deliveryChannel, DeliveryWindow deliveryWindow, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || slaId == null || deliveryChannel == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/shippingData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            JSONArray logisticsInfo = new JSONArray();

            if(orderForm.getShippingData() != null) {
                if (orderForm.getShippingData().getLogisticsInfo() != null && orderForm.getShippingData().getAddress() != null) {
                    for (LogisticsInfo info : orderForm.getShippingData().getLogisticsInfo()) {
                        if (info.getSlas() != null) {
                            for (Sla sla : info.getSlas()) {
                                if (sla.getId().equalsIgnoreCase(slaId) && sla.getDeliveryChannel().equalsIgnoreCase(deliveryChannel)) {
                                    // An sla without a windows list adds nothing, so an item whose
                                    // matching sla has no windows makes the count check below
                                    // fail.
                                    if(sla.getAvailableDeliveryWindows() != null) {
                                        for (DeliveryWindow window : sla.getAvailableDeliveryWindows()) {
                                            // Windows lacking either date are skipped before the
                                            // comparison.
                                            if (window.getStartDateUtc() != null && window.getEndDateUtc() != null && window.getStartDateUtc().equalsIgnoreCase(deliveryWindow.getStartDateUtc()) && window.getEndDateUtc().equalsIgnoreCase(deliveryWindow.getEndDateUtc())) {
                                                // The window JSON is built from the form's own
                                                // window, so price, lisPrice and tax come from the
                                                // server's data; the caller's window supplies only
                                                // the two dates to match.
                                                JSONObject windowJson = new JSONObject();
                                                windowJson.put("startDateUtc", window.getStartDateUtc());
                                                windowJson.put("endDateUtc", window.getEndDateUtc());
                                                windowJson.put("price", window.getPrice());
                                                windowJson.put("lisPrice", window.getLisPrice());
                                                windowJson.put("tax", window.getTax());
                                                // isWindowSelected marks this window as the chosen
                                                // one.
                                                windowJson.put("isWindowSelected", true);


                                                JSONObject itemLogistic = new JSONObject();
                                                itemLogistic.put("itemIndex", info.getItemIndex());
                                                itemLogistic.put("selectedSla", sla.getId());
                                                itemLogistic.put("selectedDeliveryChannel", sla.getDeliveryChannel());
                                                itemLogistic.put("deliveryWindow", windowJson);

                                                logisticsInfo.put(itemLogistic);

                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // the chosen sla and window must be available for every item
                    if (orderForm.getShippingData().getLogisticsInfo().size() == logisticsInfo.length()) {
                        // Example: 2 items that both offer the sla and the window give 2 entries
                        // and the request proceeds; if one item lacks that window, 1 differs from
                        // 2 and onError fires.
                        body.put("logisticsInfo", logisticsInfo);
                        body.put("address", orderForm.getShippingData().getAddress().toJsonObject());
                        body.put("expectedOrderFormSections", getExpectedOrderFormSections());
                    } else {
                        listener.onError("the desired delivery method is not available to all items");
                        return;
                    }
                } else {
                    listener.onError("order form missing logistics information");
                    return;
                }
            } else{
                listener.onError("order form missing shipping information");
                return;
            }
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // Same storage steps as the overload without a window: sla id and channel
                    // saved, stored delivery window deleted.
                    OrderFormCheckoutStorage.saveSlaId(slaId, context);
                    OrderFormCheckoutStorage.saveDeliveryChannel(deliveryChannel, context);
                    OrderFormCheckoutStorage.deleteDeliveryWindow(context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Applies a coupon code; the body sends the code as text.
     */
    public void sendCoupon(String appKey, String appToken, String coupon, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || coupon == null){
            listener.onError("parameters cannot be null");
            return;
        }

        // sendCoupon and sendGiftCard share this coupons endpoint.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/coupons", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            body.put("text", coupon);
            body.put("expectedOrderFormSections", getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Coupons are not stored; the caller gets only the updated form.
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Applies a gift card through the coupons endpoint, sent as a one-element giftCards array
     * rather than as text.
     */
    public void sendGiftCard(String appKey, String appToken, final String giftCard, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || giftCard == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/coupons", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            JSONObject gitfCardJson = new JSONObject();
            gitfCardJson.put("redemptionCode", giftCard);
            // The card is sent with inUse set to true alongside its redemption code.
            gitfCardJson.put("inUse", true);
            JSONArray giftCards = new JSONArray();
            giftCards.put(gitfCardJson);
            body.put("giftCards", giftCards);
            body.put("expectedOrderFormSections", getExpectedOrderFormSections());
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Chooses a payment system and installment plan. The payment entry is derived from the
     * installment options in the caller's form, so that form must already carry payment data
     * listing them.
     */
    public void addPaymentSystem(String appKey, String appToken, final String paymentSystem, final int installmentCount, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null || paymentSystem == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/attachments/paymentData", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            JSONArray payments = new JSONArray();

            // Missing payment data and missing installment options are reported with separate
            // messages before any matching.
            if(orderForm.getPaymentData() != null) {
                if(orderForm.getPaymentData().getInstallmentOptions() != null) {

                    for (InstallmentOption installmentOption : orderForm.getPaymentData().getInstallmentOptions()) {
                        // Payment system ids match ignoring case, and options with a null id are
                        // skipped.
                        if (installmentOption.getPaymentSystem() != null && installmentOption.getPaymentSystem().equalsIgnoreCase(paymentSystem)) {
                            if (installmentOption.getInstallments() != null) {
                                for (Installment installment : installmentOption.getInstallments()) {
                                    // Installment counts must be equal exactly, e.g.
                                    // installmentCount 3 matches only an installment whose count
                                    // is 3.
                                    if (installment.getCount() == installmentCount) {
                                        JSONObject payment = new JSONObject();
                                        payment.put("paymentSystem", paymentSystem);
                                        payment.put("installments", installmentCount);
                                        // referenceValue is the option's value and value is that
                                        // installment's total; e.g. an option value of 10000 with
                                        // a 3-installment total of 10300 sends
                                        // {"paymentSystem":..., "installments":3,
                                        // "referenceValue":10000, "value":10300}.
                                        payment.put("referenceValue", installmentOption.getValue());
                                        payment.put("value", installment.getTotal());
                                        payments.put(payment);
                                    }
                                }
                            }
                        }
                    }

                    // exactly one installment option has to match
                    if (payments.length()==1) {
                        // Zero matches and several matches are both rejected, e.g. two options
                        // sharing the payment system that each offer 3 installments yield 2
                        // entries and the error below.
                        body.put("payments", payments);
                        body.put("expectedOrderFormSections", getExpectedOrderFormSections());
                    } else {
                        listener.onError("no installment option match the criteria");
                        return;
                    }

                } else {
                    listener.onError("order form missing installment information");
                    return;
                }
            } else{
                listener.onError("order form missing payment information");
                return;
            }
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    // The caller's payment system and count are stored, not values read from the
                    // reply.
                    OrderFormCheckoutStorage.savePaymentSystem(paymentSystem, context);
                    OrderFormCheckoutStorage.saveInstallmentCount(installmentCount, context);
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Starts the transaction for the form from the first payment in the caller's payment data; the
     * form must already list at least one payment.
     */
    public void addTransaction(String appKey, String appToken, OrderForm orderForm, OrderFormListener listener){
        if(orderForm == null){
            listener.onError("parameters cannot be null");
            return;
        }

        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForm/%s/transaction", accountName, orderForm.getOrderFormId());

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        final JSONObject body = new JSONObject();
        try{
            if(orderForm.getPaymentData() != null) {
                // An empty payments list is treated like a missing one.
                if(orderForm.getPaymentData().getPayments() != null && orderForm.getPaymentData().getPayments().size() > 0) {

                    // Only index 0 is used; any further payments in the list are ignored.
                    Payment payment = orderForm.getPaymentData().getPayments().get(0);
                    // The form id doubles as referenceId, and the payment's value fills both
                    // referenceValue and value, e.g. a payment of 10300 sends 10300 for each.
                    body.put("referenceId",orderForm.getOrderFormId());
                    body.put("referenceValue",payment.getValue());
                    body.put("value",payment.getValue());
                    body.put("expectedOrderFormSections", getExpectedOrderFormSections());

                }  else {
                    listener.onError("the order form has no payments");
                    return;
                }
            } else{
                listener.onError("order form missing payment information");
                return;
            }
        } catch(Exception e) {
            listener.onError(e.getMessage());
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OrderForm orderForm = new OrderForm(http.doPost(url, headers, null, body.toString(),  new int[]{200}));
                    listener.onSuccess(orderForm);
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Notifies the gateway callback endpoint for a transaction id. It needs no form, sends no body
     * and parses no reply, so the listener's onSuccess takes no arguments.
     */
    public void doGatewayCallback(String appKey, String appToken, String transactionId, GatewayCallbackListener listener){
        if(transactionId == null){
            listener.onError("parameters cannot be null");
            return;
        }

        // The transaction id goes straight into the path, e.g. id abc gives
        // .../gatewayCallback/abc.
        String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/gatewayCallback/%s", accountName, transactionId);

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("accept", "application/json");
        headers.put("content-type", "application/json");
        headers.put("x-vtex-api-appKey", appKey);
        headers.put("x-vtex-api-appToken", appToken);
        if(loginCookie != null)
            headers.put("Cookie", loginCookie);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // 204 is the only listed status code here, unlike the 200 used by the form
                    // calls, and the reply is discarded.
                    http.doPost(url, headers, null, null,  new int[]{204});
                    listener.onSuccess();
                } catch(Exception e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    public void addItemsFromStorage(OrderForm orderFormOriginal, OrderFormListener listener) {
    }

    public void selectSlaFromStorage(OrderForm orderForm, OrderFormListener listener){

    }

    public void sendUserAddressFromStorage(OrderForm orderForm, OrderFormListener listener){

    }

    public void sendUserProfileDataFromStorage(OrderForm orderForm, OrderFormListener listener){

    }

    public void sendUserEmailFromStorage(OrderForm orderForm, OrderFormListener listener){

    }

    public void addPaymentSystemFromStorage(OrderForm orderForm, OrderFormListener listener){

    }


}
