/*
 * Fetches an order from the order-management endpoint on a background thread and pulls out the
 * payment URL for a bank invoice. The call checks the order id first, runs the GET on a new
 * thread, then walks the order JSON down to a single URL string. Every outcome, success or
 * failure, is delivered to the listener.
 */
package com.lanvabex.mobfirstvtexcheckout;

import com.lanvabex.mobfirstvtexcheckout.connection.HttpConnection;
import com.lanvabex.mobfirstvtexcheckout.events.omsapi.BankInvoiceListener;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OmsApi {

    // HTTP
    private HttpConnection http = new HttpConnection();
    private Map<String, String> headers = new LinkedHashMap<String, String>();

    private String accountName;

    public OmsApi(String accountName, String appKey, String appToken) {
        this.headers.put("Accept", "application/json");
        this.headers.put("Content-Type", "application/json");

        this.headers.put("X-VTEX-API-AppKey", appKey);
        this.headers.put("X-VTEX-API-AppToken", appToken);

        this.accountName = accountName;
    }

    /**
     * Only the first transaction and its first payment are examined; if the order has more than
     * one of either, the others are ignored.
     */
    public void getBankInvoice(String orderId, BankInvoiceListener listener) {
        if(orderId != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String jsonString = http.doGet(String.format("https://%s.vtexcommercestable.com.br/api/oms/pvt/orders/%s", accountName, orderId),
                                headers, null, new int[] { HttpURLConnection.HTTP_OK });

                        // Keys missing from paymentData make org.json throw a JSONException, which
                        // the catch below turns into a failure carrying that exception's message.
                        JSONArray transactions = (new JSONObject(jsonString)).getJSONObject("paymentData").
                                getJSONArray("transactions");

                        // An empty transactions array or payments array is reported as a failure
                        // with a null message, which keeps it apart from parse errors that carry a
                        // message.
                        if(transactions.length() > 0) {
                            JSONArray payments = transactions.getJSONObject(0).getJSONArray("payments");

                            if(payments.length() > 0) {
                                String url = payments.getJSONObject(0).getString("url");

                                if(url != null) {
                                    listener.bankInvoiceSuccessfullyRetrieved(url);
                                } else {
                                    listener.failedToRetrieveBankInvoice(null);
                                }
                            } else {
                                listener.failedToRetrieveBankInvoice(null);
                            }
                        } else {
                            listener.failedToRetrieveBankInvoice(null);
                        }
                    } catch (Exception e) {
                        listener.failedToRetrieveBankInvoice(e.getMessage());
                    }
                }
            }).start();
        } else {
            listener.failedToRetrieveBankInvoice(null);
        }
    }
}
