/*
 * Fetches the payment URL of an order group from the VTEX checkout API on a background thread and
 * reports it through a BankInvoiceListener. The account name picks the host, and an optional login
 * cookie given at construction is sent with each request. getBankInvoice builds the URL and
 * headers on the caller's thread, then a worker thread makes the request and walks the first
 * order, its first transaction and its first payment down to a url value. Exactly one listener
 * callback reports the outcome.
 */
package com.lanvabex.vtexorderformsandroidstudio.OmsApi;

import com.lanvabex.vtexorderformsandroidstudio.Http.HttpConnection;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.BankInvoiceListener;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OmsApi {
    private String accountName;
    private String loginCookie;
    private HttpConnection http;

    /**
     * No login cookie is stored here, so requests go out without a Cookie header.
     */
    public OmsApi(String accountName){
        this.accountName = accountName;
        http = new HttpConnection();
    }

    /**
     * loginCookie is sent verbatim as the Cookie header value on every request this instance
     * makes.
     */
    public OmsApi(String accountName, String loginCookie){
        this.accountName = accountName;
        this.loginCookie = loginCookie;
        http = new HttpConnection();
    }

    /**
     * If orderGroupId is null, onFailure runs at once on the caller's thread. Otherwise exactly
     * one of onSuccess or onFailure runs, on the background thread rather than the caller's
     * thread. orderGroupId goes into the path as given.
     */
    public void getBankInvoice(String appKey, String appToken, String orderGroupId, BankInvoiceListener listener){

        if(orderGroupId != null){
            // The account name becomes the host's subdomain and orderGroupId the last path
            // segment; neither value is encoded.
            String url = String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orders/order-group/%s",
                    this.accountName,
                    orderGroupId);

            // LinkedHashMap keeps the headers in this insertion order. appKey and appToken are put
            // as given, even when null.
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("accept", "application/json");
            headers.put("content-type", "application/json");
            headers.put("x-vtex-api-appKey", appKey);
            headers.put("x-vtex-api-appToken", appToken);

            // The cookie header is added only when a cookie was supplied, so the first constructor
            // sends one header fewer.
            if(this.loginCookie != null){
                headers.put("Cookie", this.loginCookie);
            }

            // Each call starts a new unjoined thread, so the method returns before the request
            // runs. url and headers are effectively final locals that the anonymous Runnable
            // captures.
            Thread getBankInvoiceThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // doGet returns the response body as text, and everything after it runs on
                        // this worker thread, including the listener callbacks.
                        String returnJson = http.doGet(url, headers, null, new int[] {200});

                        if(returnJson != null){
                            if(!returnJson.equalsIgnoreCase("null")){
                                // The body must be a JSON array; anything else makes JSONArray
                                // throw, which the catch reports. Only element 0 is read.
                                JSONArray arr = new JSONArray(returnJson);

                                // An empty array, for example [], has no order to read and reports
                                // invalid response.
                                if(arr.length() > 0){
                                    JSONObject order = arr.getJSONObject(0);
                                    if(order != null){
                                        if(order.has("paymentData")){
                                            // getJSONObject throws if paymentData is not an
                                            // object, so a wrong type ends in the catch instead of
                                            // the else branch.
                                            JSONObject paymentData = order.getJSONObject("paymentData");
                                            if(paymentData != null){
                                                if(paymentData.has("transactions")){
                                                    // Only the first transaction and its first payment
                                                    // are read; later entries are ignored.
                                                    JSONArray transactions = paymentData.getJSONArray("transactions");
                                                    if(transactions != null){
                                                        if(transactions.length() > 0){
                                                            JSONObject transactionObj = transactions.getJSONObject(0);
                                                            if(transactionObj != null){
                                                                if(transactionObj.has("payments")){
                                                                    JSONArray payments = transactionObj.getJSONArray("payments");
                                                                    if(payments != null){
                                                                        if(payments.length() > 0){
                                                                            JSONObject payment = payments.getJSONObject(0);
                                                                            if(payment != null){
                                                                                // This local shadows the request url. optString
                                                                                // returns the null fallback when the key is absent,
                                                                                // so a missing url reports "invalid response".
                                                                                String url = payment.optString("url", null);

                                                                                if(url != null){
                                                                                    // Example: the body
                                                                                    // [{"paymentData":{"transactions":[{"payments":[{"url":"u"}]}]}}]
                                                                                    // reaches this line with url "u".
                                                                                    listener.onSuccess(url);
                                                                                }else{
                                                                                    listener.onFailure("invalid response");
                                                                                }
                                                                            }else{
                                                                                listener.onFailure("invalid response");
                                                                            }
                                                                        }else{
                                                                            listener.onFailure("invalid response");
                                                                        }
                                                                    }else{
                                                                        listener.onFailure("invalid response");
                                                                    }
                                                                }else{
                                                                    listener.onFailure("invalid response");
                                                                }
                                                            }else{
                                                                listener.onFailure("invalid response");
                                                            }
                                                        }else{
                                                            listener.onFailure("invalid response");
                                                        }
                                                    }else{
                                                        listener.onFailure("invalid response");
                                                    }
                                                }else{
                                                    listener.onFailure("invalid response");
                                                }
                                            }else{
                                                listener.onFailure("invalid response");
                                            }
                                        }else{
                                            listener.onFailure("invalid response");
                                        }
                                    }else{
                                        listener.onFailure("invalid response");
                                    }
                                }else{
                                    listener.onFailure("invalid response");
                                }
                            }else{
                                // The body text null, in any case, counts as an invalid response,
                                // just like a null body below.
                                listener.onFailure("invalid response");
                            }
                        }else{
                            listener.onFailure("invalid response");
                        }
                    }catch (Exception e){
                        // Any exception from doGet or from a JSON accessor given a wrong type
                        // lands here. The listener gets its message, which may be null.
                        listener.onFailure(e.getMessage());
                    }

                }
            });

            // start() returns at once; the outcome arrives later only through the listener.
            getBankInvoiceThread.start();
        } else {
            // No request is made, and the failure is reported with a null message rather than
            // "invalid response".
            listener.onFailure(null);
        }

    }
}
