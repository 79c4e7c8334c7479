/*
 * Builds a payment request for an order form and sends it to the account's vtexpayments
 * transactions endpoint. There are two variants: one without card data, and one that adds the
 * card's JSON as "fields" on each payment entry. Both run the same chain of checks on the order
 * form. The first missing piece is reported through listener.onFailure on the calling thread, and
 * the method returns without sending anything. When every check passes, each merchant transaction
 * becomes one JSON entry, the array is posted on a new background thread, and the outcome reaches
 * the listener from that thread.
 */
package com.lanvabex.vtexorderformsandroidstudio.PaymentApi;

import com.lanvabex.vtexorderformsandroidstudio.Http.HttpConnection;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.PlacePaymentListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard;
import com.lanvabex.vtexorderformsandroidstudio.Models.MerchantTransaction;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Responsible for processing and placing payment data
 */

public class PaymentApi {

    /**
     * Client that performs the POST; it is created once per PaymentApi and reused by every payment
     * call, including from the background threads those calls start.
     */
    private HttpConnection http;

    /**
     * Used as the subdomain of the payments host in every request URL.
     */
    private String accountName;

    /**
     * Optional session cookie, sent as the Cookie header whenever it is non-null; it stays null
     * when the one-argument constructor is used.
     */
    private String loginCookie;

    /**
     * Creates an API without a login cookie, so requests carry only the accept, content-type and
     * app key/token headers.
     */
    public PaymentApi(String accountName) {
        this.accountName = accountName;
        http = new HttpConnection();
    }

    /**
     * Creates an API that attaches the given cookie to every request; passing null here behaves
     * like the one-argument constructor.
     */
    public PaymentApi(String accountName, String loginCookie) {
        this.accountName = accountName;
        this.loginCookie = loginCookie;
        http = new HttpConnection();
    }

    /*==============================================================================================
                             Method used to place online payment
    ==============================================================================================*/
    public void placePayment(final String appKey, final String appToken, OrderForm orderForm, final PlacePaymentListener listener) {
        // Every failure below is reported synchronously on the calling thread before any request
        // is made, so listener must not be null.
        if (orderForm != null) {
            // The callback template path is both a required field and the source of the order
            // group id returned on success.
            final String gatewayCallbackTemplatePath = orderForm.getGatewayCallbackTemplatePath();
            if (gatewayCallbackTemplatePath != null) {
                final String url = String.format(Locale.getDefault(), "https://%s.vtexpayments.com.br/api/pub/transactions/%s/payments", accountName, orderForm.getMerchantTransactions() != null && orderForm.getMerchantTransactions().size() > 0 ? orderForm.getMerchantTransactions().get(0).getTransactionId() : null);
                // LinkedHashMap keeps the headers in insertion order when they are handed to
                // doPost.
                final Map<String, String> headers = new LinkedHashMap<>();
                headers.put("accept", "application/json");
                headers.put("content-type", "application/json");
                // Authentication uses the key and token passed to this call, not values stored on
                // the instance.
                headers.put("x-vtex-api-appKey", appKey);
                headers.put("x-vtex-api-appToken", appToken);
                if (loginCookie != null) {
                    headers.put("Cookie", loginCookie);
                }

                // extracts the order group id from the gateway callback path
                final String orderGroup = gatewayCallbackTemplatePath.replace("/checkout/gatewayCallback/", "").replace("/{messageCode}", "");

                // The replace calls above strip both fixed segments wherever they occur, so
                // "/checkout/gatewayCallback/123/{messageCode}" becomes "123".
                PaymentData paymentData = orderForm.getPaymentData();
                if (paymentData != null) {
                    List<Payment> payments = paymentData.getPayments();
                    if (payments != null) {
                        // Only the first payment of the order is read; its payment system,
                        // installments, value and reference value are reused for every merchant
                        // transaction below.
                        if (payments.size() > 0) {
                            Payment p = payments.get(0);
                            if (p != null) {
                                // A missing payment system stops the call with the "payment
                                // missing id" message.
                                final String paymentSystem = p.getPaymentSystem();
                                if (paymentSystem != null) {
                                    List<MerchantTransaction> merchantTransactions = orderForm.getMerchantTransactions();
                                    if (merchantTransactions != null) {
                                        // Gets one entry per merchant transaction that has a
                                        // non-null first payment; if none qualify, the array stays
                                        // empty and "[]" is still posted.
                                        final JSONArray bodyArray = new JSONArray();
                                        for (MerchantTransaction mt : merchantTransactions) {
                                            List<Payment> paymentsMt = mt.getPayments();
                                            if (paymentsMt != null) {
                                                if (paymentsMt.size() > 0) {
                                                    // The transaction's own first payment is only
                                                    // checked for null and its fields are not read, so
                                                    // transactions with no payments or a null first
                                                    // payment are skipped without notice.
                                                    Payment firstPayment = paymentsMt.get(0);
                                                    if (firstPayment != null) {
                                                        // JSONObject.put throws JSONException for values
                                                        // such as NaN numbers; any exception here aborts the
                                                        // whole call before a request is sent.
                                                        try {
                                                            //transaction object
                                                            JSONObject transactionJson = new JSONObject();
                                                            // The nested transaction object carries the merchant
                                                            // transaction id and merchant name.
                                                            transactionJson.put("id", mt.getTransactionId());
                                                            transactionJson.put("merchantName", mt.getMerchantName());

                                                            //payment object
                                                            JSONObject paymentJson = new JSONObject();
                                                            // The entry's id comes from mt.getId(), not from
                                                            // getTransactionId(), which feeds the nested object
                                                            // and the URL.
                                                            paymentJson.put("id", mt.getId());
                                                            paymentJson.put("paymentSystem", paymentSystem);
                                                            paymentJson.put("installments", p.getInstallments());
                                                            paymentJson.put("value", p.getValue());
                                                            paymentJson.put("referenceValue", p.getReferenceValue());

                                                            // Links the entry to its merchant transaction before
                                                            // adding it to the request body.
                                                            paymentJson.put("transaction", transactionJson);
                                                            bodyArray.put(paymentJson);
                                                        } catch (Exception e) {
                                                            // Entries already built are dropped, since the
                                                            // method returns without starting the request
                                                            // thread.
                                                            listener.onFailure(e.getMessage());
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        //execute http request on a different thread
                                        new Thread(new Runnable() {
                                            // Runs on the new thread, so onSuccess and onFailure
                                            // from here reach the listener off the calling thread;
                                            // a listener that touches Android views has to move
                                            // back to the main thread itself.
                                            @Override
                                            public void run() {
                                                try {
                                                    // Posts the JSON array with null in the third
                                                    // argument and {201} as the status-code array; any
                                                    // exception thrown by doPost skips onSuccess.
                                                    http.doPost(url, headers, null, bodyArray.toString(), new int[]{201});
                                                    // Success hands back the order group id taken from
                                                    // the callback path, not data from the response.
                                                    listener.onSuccess(orderGroup);
                                                } catch (Exception e) {
                                                    // Request errors arrive as the exception's message,
                                                    // which can be null.
                                                    listener.onFailure(e.getMessage());
                                                }
                                            }
                                        }).start();
                                    } else {
                                        // Reached only when the first payment has a payment system
                                        // but the order has no merchant transaction list.
                                        listener.onFailure("the order form has no transactions");
                                    }
                                } else {
                                    listener.onFailure("payment missing id");
                                }
                            } else {
                                listener.onFailure("the payment object is null");
                            }
                        } else {
                            listener.onFailure("the order form has no payments");
                        }
                    } else {
                        listener.onFailure("order form missing payment list");
                    }
                } else {
                    listener.onFailure("order form missing payment information");
                }
            } else {
                listener.onFailure("order form missing transaction");
            }
        } else {
            listener.onFailure("parameters cannot be null");
        }
    }

    /*==============================================================================================
                            Method used to place card payment
    ==============================================================================================*/
    public void placePayment(final String appKey, final String appToken, final OrderForm orderForm, final CreditCard card, final PlacePaymentListener listener) {
        // Same checks, URL, headers and threading as the online variant; only the body differs, by
        // carrying the card data.
        if (orderForm != null) {
            final String gatewayCallbackTemplatePath = orderForm.getGatewayCallbackTemplatePath();
            if (gatewayCallbackTemplatePath != null) {

                // Same URL as the online variant, keyed by the first merchant transaction id.
                final String url = String.format(Locale.getDefault(), "https://%s.vtexpayments.com.br/api/pub/transactions/%s/payments", accountName, orderForm.getMerchantTransactions() != null && orderForm.getMerchantTransactions().size() > 0 ? orderForm.getMerchantTransactions().get(0).getTransactionId() : null);

                final Map<String, String> headers = new LinkedHashMap<>();
                headers.put("accept", "application/json");
                headers.put("content-type", "application/json");
                headers.put("x-vtex-api-appKey", appKey);
                headers.put("x-vtex-api-appToken", appToken);
                if (loginCookie != null) {
                    headers.put("Cookie", loginCookie);
                }

                // extracts the order group id from the gateway callback path
                final String orderGroup = gatewayCallbackTemplatePath.replace("/checkout/gatewayCallback/", "").replace("/{messageCode}", "");

                PaymentData paymentData = orderForm.getPaymentData();
                if (paymentData != null) {
                    List<Payment> payments = paymentData.getPayments();
                    if (payments != null) {
                        if (payments.size() > 0) {
                            // As in the online variant, this first order payment supplies the
                            // installments and amounts for every entry.
                            Payment p = payments.get(0);
                            if (p != null) {
                                final String paymentSystem = p.getPaymentSystem();
                                if (paymentSystem != null) {
                                    List<MerchantTransaction> merchantTransactions = orderForm.getMerchantTransactions();
                                    if (merchantTransactions != null) {
                                        final JSONArray bodyArray = new JSONArray();
                                        for (MerchantTransaction mt : merchantTransactions) {
                                            List<Payment> paymentsMt = mt.getPayments();
                                            if (paymentsMt != null) {
                                                if (paymentsMt.size() > 0) {
                                                    Payment firstPayment = paymentsMt.get(0);
                                                    if (firstPayment != null) {
                                                        try {
                                                            //transaction object
                                                            JSONObject transactionJson = new JSONObject();
                                                            transactionJson.put("id", mt.getTransactionId());
                                                            transactionJson.put("merchantName", mt.getMerchantName());

                                                            //payment object
                                                            JSONObject paymentJson = new JSONObject();
                                                            paymentJson.put("id", mt.getId());
                                                            paymentJson.put("paymentSystem", paymentSystem);
                                                            paymentJson.put("installments", p.getInstallments());
                                                            paymentJson.put("value", p.getValue());
                                                            paymentJson.put("referenceValue", p.getReferenceValue());

                                                            //JSON Object with payment data
                                                            paymentJson.put("fields", card.toJsonObject());

                                                            // Each entry also gets "fields" from
                                                            // card.toJsonObject(), the same card for every
                                                            // merchant transaction; a null card throws there and
                                                            // is reported through the catch below.
                                                            paymentJson.put("transaction", transactionJson);
                                                            bodyArray.put(paymentJson);
                                                        } catch (Exception e) {
                                                            // A failure building any entry, including the card
                                                            // JSON, ends the call without a request.
                                                            listener.onFailure(e.getMessage());
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        //execute http request on a different thread
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The card data travels only in this request body;
                                                    // nothing in this class stores it.
                                                    http.doPost(url, headers, null, bodyArray.toString(), new int[]{201});
                                                    // As in the online variant, success carries the
                                                    // order group id.
                                                    listener.onSuccess(orderGroup);
                                                } catch (Exception e) {
                                                    listener.onFailure(e.getMessage());
                                                }
                                            }
                                        }).start();
                                    } else {
                                        listener.onFailure("the order form has no transactions");
                                    }
                                } else {
                                    listener.onFailure("payment missing id");
                                }
                            } else {
                                listener.onFailure("the payment object is null");
                            }
                        } else {
                            listener.onFailure("the order form has no payments");
                        }
                    } else {
                        listener.onFailure("order form missing payment list");
                    }
                } else {
                    listener.onFailure("order form missing payment information");
                }
            } else {
                listener.onFailure("order form missing transaction");
            }
        } else {
            listener.onFailure("parameters cannot be null");
        }
    }
}
