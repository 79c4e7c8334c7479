/*
 * Talks to the payment service: it lists payment systems, computes an order total with installment
 * interest, and submits a card payment. Each call does its HTTP work on a new thread and reports
 * to a listener from that thread. Invalid input is rejected synchronously with a null message.
 * Sending a payment is a two-step chain: after the payment POST succeeds, a CheckoutApi built from
 * the same credentials and Context runs the gateway callback, and only when that succeeds is the
 * card saved to local storage and success reported.
 */
package com.lanvabex.mobfirstvtexcheckout;

import android.content.Context;

import com.lanvabex.mobfirstvtexcheckout.connection.HttpConnection;
import com.lanvabex.mobfirstvtexcheckout.events.GatewayCallbackListener;
import com.lanvabex.mobfirstvtexcheckout.events.InterestListener;
import com.lanvabex.mobfirstvtexcheckout.events.paymentapi.PaymentListener;
import com.lanvabex.mobfirstvtexcheckout.events.paymentapi.PaymentMethodsListener;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.LogisticsInfo;
import com.lanvabex.mobfirstvtexcheckout.models.MerchantTransaction;
import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.PaymentApiInstallmentsReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.PaymentMethodsReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.SendPaymentBody;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

public class PaymentApi {

    private HttpConnection http = new HttpConnection();
    private Map<String, String> headers = new LinkedHashMap<String, String>();

    private String accountName;
    /**
     * The key, token and Context are kept beyond the headers only so that sendPayment can build a
     * CheckoutApi with the same credentials.
     */
    private String vtexApiKey;
    private String vtexApiToken;
    private Context context;

    public PaymentApi(String accountName, String vtexApiKey, String vtexApiToken, Context context) {
        this.headers.put("Accept", "application/json");
        this.headers.put("Content-Type", "application/json");

        this.headers.put("X-VTEX-API-AppKey", vtexApiKey);
        this.headers.put("X-VTEX-API-AppToken", vtexApiToken);

        this.accountName = accountName;
        this.vtexApiKey = vtexApiKey;
        this.vtexApiToken = vtexApiToken;

        this.context = context;
    }

    /**
     * Has no arguments to check, so it always starts a thread; the JSON response is parsed by
     * PaymentMethodsReturnObject.
     */
    public void getPaymentMethods(PaymentMethodsListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String jsonString = http.doGet(String.format("https://%s.vtexpayments.com.br/api/pvt/merchants/payment-systems", accountName),
                            headers, null, new int[] { HttpURLConnection.HTTP_OK });

                    PaymentMethodsReturnObject paymentMethodsReturnObject = new PaymentMethodsReturnObject(jsonString);

                    listener.paymentMethodsSuccessfullyRetrieved(paymentMethodsReturnObject);
                } catch (final Exception e) {
                    listener.failedToRetrievePaymentMethods(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Needs a simulation that passes its own validate(). Only the first installment option in the
     * payment data is priced. An empty option list makes get(0) throw IndexOutOfBoundsException,
     * which is reported through the failure callback.
     */
    public void getValueWithInterest(SimulationReturnObject simulationReturnObject, InterestListener listener) {
        if (simulationReturnObject != null) {
            if (simulationReturnObject.validate()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Map<String, String> queryParams = new LinkedHashMap<>();
                            InstallmentOption installmentOption = (InstallmentOption) simulationReturnObject.paymentData().installmentOptions().get(0);

                            // The total is that option's value plus the price of every logistics
                            // entry. For example, an option value of 10000 with shipping prices of
                            // 500 and 700 gives 11200, which is sent as both the request value and
                            // the single payment detail's value.
                            long totalValue = installmentOption.value();

                            for (LogisticsInfo logisticsInfo : simulationReturnObject.logisticsInfo()) {
                                totalValue += logisticsInfo.price();
                            }

                            queryParams.put("request.value", String.valueOf(totalValue));
                            // The payment detail is identified by the option's paymentSystem, so
                            // the service prices installments for that payment system only.
                            queryParams.put("request.paymentDetails[0].id", String.valueOf(installmentOption.paymentSystem()));
                            queryParams.put("request.paymentDetails[0].value", String.valueOf(totalValue));

                            String jsonString = http.doGet(String.format("https://%s.vtexpayments.com.br/api/pvt/installments", accountName),
                                    headers, queryParams, new int[]{HttpURLConnection.HTTP_OK});

                            PaymentApiInstallmentsReturnObject paymentApiInstallmentsReturnObject = new PaymentApiInstallmentsReturnObject(jsonString);

                            // Looks up the interest-inclusive total for the installment count
                            // chosen in the option; the listener receives this together with the
                            // pre-interest total computed above.
                            long valueWithInterest = paymentApiInstallmentsReturnObject.valueWithInterest(installmentOption.selectedInstallmentCount());

                            listener.ValueWithInterestSuccessfullyRetrieved(totalValue, valueWithInterest);
                        } catch (Exception e) {
                            listener.FailedToRetrieveValueWithInterest(e.getMessage());
                        }
                    }
                }).start();
            } else {
                listener.FailedToRetrieveValueWithInterest(null);
            }
        } else {
            listener.FailedToRetrieveValueWithInterest(null);
        }
    }

    /**
     * Requires an order result that passes validate(). The credit card is not checked here and is
     * passed on unchanged to SendPaymentBody and, on success, to storage.
     */
    public void sendPayment(PlaceOrderReturnObject placeOrderReturnObject, CreditCard creditCard, PaymentListener listener) {
        if (placeOrderReturnObject != null) {
            if (placeOrderReturnObject.validate()) {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            SendPaymentBody sendPaymentBody = new SendPaymentBody(placeOrderReturnObject, creditCard);
                            JSONArray jsonBody = sendPaymentBody.toJsonObject();

                            // The payment is posted to the transaction of the first merchant
                            // transaction only, and 201 Created is expected.
                            http.doPost(String.format("https://%s.vtexpayments.com.br/api/pub/transactions/%s/payments", accountName,
                                    ((MerchantTransaction) placeOrderReturnObject.transactionData().merchantTransactions().get(0)).transactionId()),
                                    headers, null, jsonBody.toString(), new int[] { HttpURLConnection.HTTP_CREATED });

                            // Built only once the POST has returned without throwing. The gateway
                            // callback tells checkout that payment was sent; its outcome decides
                            // what the listener hears.
                            CheckoutApi checkoutApi = new CheckoutApi(accountName, vtexApiKey, vtexApiToken, context);

                            checkoutApi.gatewayCallback(placeOrderReturnObject, new GatewayCallbackListener() {
                                @Override
                                public void completedSuccessfully() {
                                    // The card is stored only after both the payment POST and the
                                    // gateway callback succeed, so a failed callback leaves
                                    // storage untouched even though the payment was already
                                    // posted.
                                    OneClickCheckoutStorage.setCreditCard(context, creditCard);

                                    listener.PaymentSuccessfullyPlaced();
                                }

                                @Override
                                public void error(String errorMessage) {
                                    listener.FailedToSendPayment(errorMessage);
                                }
                            });
                        } catch (Exception e) {
                            listener.FailedToSendPayment(e.getMessage());
                        }
                    }
                }).start();
            } else {
                listener.FailedToSendPayment(null);
            }
        } else {
            listener.FailedToSendPayment(null);
        }
    }
}
