/*
 * Runs a checkout flow against a VTEX account's public checkout endpoints. simulate prices a cart,
 * placeOrder turns a validated simulation into an order through one or two PUT requests, and
 * gatewayCallback notifies the resulting order group. Network work runs on a new thread per call
 * and reports through listener callbacks, while input-check failures are reported synchronously on
 * the caller's thread. Successful simulate and placeOrder calls save their choices in
 * OneClickCheckoutStorage, which oneClickCheckout reads back to chain simulate, placeOrder and
 * PaymentApi.sendPayment, and which validateOneClickCheckout inspects.
 */
package com.lanvabex.mobfirstvtexcheckout;

import android.content.Context;

import com.lanvabex.mobfirstvtexcheckout.connection.HttpConnection;
import com.lanvabex.mobfirstvtexcheckout.enums.ErrorType;
import com.lanvabex.mobfirstvtexcheckout.events.GatewayCallbackListener;
import com.lanvabex.mobfirstvtexcheckout.events.InterestListener;
import com.lanvabex.mobfirstvtexcheckout.events.OneClickCheckoutListener;
import com.lanvabex.mobfirstvtexcheckout.events.OrderListener;
import com.lanvabex.mobfirstvtexcheckout.events.SimulationListener;
import com.lanvabex.mobfirstvtexcheckout.events.paymentapi.PaymentListener;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.lanvabex.mobfirstvtexcheckout.models.OrderBody;
import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationBody;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutApi {

    /**
     * Single connection object shared by every request of this instance, including requests from
     * several background threads started by concurrent calls.
     */
    private HttpConnection http = new HttpConnection();
    /**
     * Filled once in the constructor and sent unchanged with every request; the app key and token
     * travel in these headers.
     */
    private Map<String, String> headers = new LinkedHashMap<>();

    /**
     * Key and token are also kept apart from the headers because placeOrder and oneClickCheckout
     * build new PaymentApi instances from them.
     */
    private String accountName, vtexApiKey, vtexApiToken;
    private Context context;

    public CheckoutApi(String accountName, String vtexApiKey, String vtexApiToken, Context context){
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("X-VTEX-API-AppKey", vtexApiKey);
        headers.put("X-VTEX-API-AppToken", vtexApiToken);
        this.accountName = accountName;
        this.vtexApiKey = vtexApiKey;
        this.vtexApiToken = vtexApiToken;
        this.context = context;
    }

    /**
     * Simula o preço da compra.
     * @param items Array de itens.
     * @param postalCode Código postal.
     * @param country Código do país.
     * @param paymentMethodId Id do meio de pagamento.
     * @param listener Chamada de sucesso ou erro.
     */
    public void simulate(final List<Item> items, final String postalCode, final String country, final String paymentMethodId, final SimulationListener listener){
        // A null or empty item list fails right away with a null message and no request is made.
        if (items == null || items.size() <= 0){
            listener.SimulationFailed(null);
            return;
        }
        // Only postal code and country are required; paymentMethodId may be null and is passed
        // through to SimulationBody as is.
        if (postalCode == null || country == null){
            listener.SimulationFailed(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new SimulationBody(items, postalCode, country, paymentMethodId).toJsonObject();
                    // Posts the body to the account's simulation endpoint, listing 200 as the only
                    // status code; any exception from building, sending or parsing lands in the
                    // catch below.
                    SimulationReturnObject response = new SimulationReturnObject(http.doPost(String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForms/simulation", accountName), headers, null, body.toString(), new int[] {200}));
                    // Postal code and country are stored only after the response was parsed, so a
                    // failed simulation keeps the previously stored values that oneClickCheckout
                    // reuses.
                    OneClickCheckoutStorage.setSimulationPostalCode(context, postalCode);
                    OneClickCheckoutStorage.setSimulationCountry(context, country);
                    listener.SimulationSuccessfull(response);
                } catch (Exception e) {
                    listener.SimulationFailed(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Encomenda o carrinho
     * @param simulationReturnObject Resultado da simulação.
     * @param userProfile Perfil do usuário.
     * @param userAddress Endereço do usuário que vai receber a compra.
     * @param listener Chamada de sucesso ou erro.
     */
    public void placeOrder(final SimulationReturnObject simulationReturnObject, final UserProfile userProfile, final UserAddress userAddress, final OrderListener listener){

        // Missing inputs or a simulation that fails its own validate() are reported with a null
        // message before any thread starts.
        if (simulationReturnObject == null || userProfile == null || userAddress == null){
            listener.FailedToPlaceOrder(null);
            return;
        }
        if(!simulationReturnObject.validate()){
            listener.FailedToPlaceOrder(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order body needs both the plain total and the total with interest, so
                    // PaymentApi computes them first and the order is placed inside its success
                    // callback.
                    new PaymentApi(accountName, vtexApiKey, vtexApiToken, context).getValueWithInterest(simulationReturnObject, new InterestListener() {
                        @Override
                        public void ValueWithInterestSuccessfullyRetrieved(long value, long valueWithInterest) {
                            try {
                                OrderBody orderBody = new OrderBody(simulationReturnObject, valueWithInterest, value, userProfile, userAddress);
                                JSONObject body = orderBody.toJsonObject();
                                // Both 201 and 400 are listed for the first attempt, because a 400
                                // reply can carry an orderForm that the branch below uses to
                                // retry.
                                String response = http.doPut(String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orders", accountName), headers, null, body.toString(), new int[] {201, 400});
                                if (response != null) {
                                    // An empty body or the literal text null is treated as a
                                    // failed order rather than parsed.
                                    if (response.equalsIgnoreCase("") || response.equalsIgnoreCase("null")) {
                                        listener.FailedToPlaceOrder(null);
                                    }else {
                                        JSONObject responseJson = new JSONObject(response);
                                        PlaceOrderReturnObject placeOrderReturnObject;
                                        // When the reply holds a non-null orderForm, its items and
                                        // value replace the simulation's items, and the order is
                                        // sent again with that value used as both value and value
                                        // with interest, this time listing only 201. setItems
                                        // changes the caller's simulation object itself.
                                        if (responseJson.has("orderForm") && !responseJson.getString("orderForm").equalsIgnoreCase("null")) {
                                            JSONObject orderForm = responseJson.getJSONObject("orderForm");
                                            JSONArray itemsJson = orderForm.getJSONArray("items");
                                            List<Item> items = new ArrayList<Item>();
                                            long newValue = orderForm.getLong("value");
                                            for(int i = 0; i < itemsJson.length(); i++){
                                                items.add(new Item(itemsJson.getJSONObject(i).toString()));
                                            }
                                            simulationReturnObject.setItems(items);
                                            OrderBody orderBody2 = new OrderBody(simulationReturnObject, newValue, newValue, userProfile, userAddress);
                                            JSONObject body2 = orderBody2.toJsonObject();
                                            String response2 = http.doPut(String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/orders", accountName), headers, null, body2.toString(), new int[] {201});
                                            placeOrderReturnObject = new PlaceOrderReturnObject(response2);
                                        }else{
                                            placeOrderReturnObject = new PlaceOrderReturnObject(response);
                                        }
                                        // Installment data is always taken from the first
                                        // installment option of the simulation's payment data.
                                        InstallmentOption installmentSelected = simulationReturnObject.paymentData().installmentOptions().get(0);
                                        placeOrderReturnObject.setInstallmentData(installmentSelected.selectedInstallmentCount(), installmentSelected.selectedInterestRate());
                                        // These values are saved only after a successful order and
                                        // become the defaults oneClickCheckout reads on later
                                        // calls.
                                        OneClickCheckoutStorage.setSlaId(context, simulationReturnObject.selectedSlaId());
                                        OneClickCheckoutStorage.setDeliveryWindowIndex(context, simulationReturnObject.selectedDeliveryWindowIndex());
                                        OneClickCheckoutStorage.setPaymentSystemId(context, simulationReturnObject.selectedPaymentSystem());
                                        OneClickCheckoutStorage.setInstallmentCount(context, simulationReturnObject.selectedInstallmentCount());
                                        OneClickCheckoutStorage.setUserProfile(context, userProfile);
                                        OneClickCheckoutStorage.setUserAddress(context, userAddress);
                                        listener.OrderSuccessfullyPlaced(placeOrderReturnObject);
                                    }
                                }else{
                                    listener.FailedToPlaceOrder(null);
                                }
                            } catch (Exception e) {
                                listener.FailedToPlaceOrder(e.getMessage());
                            }
                        }

                        @Override
                        public void FailedToRetrieveValueWithInterest(String message) {
                            listener.FailedToPlaceOrder(message);
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions thrown while creating PaymentApi or starting the interest
                    // request; failures inside the callbacks are reported by their own catch
                    // blocks.
                    listener.FailedToPlaceOrder(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Atualiza o status do orders group Id.
     * @param placeOrderReturnObject Objeto de retorno da chamada de placeOrder.
     * @param listener Chamada de sucesso ou erro.
     */
    public void gatewayCallback(final PlaceOrderReturnObject placeOrderReturnObject, final GatewayCallbackListener listener){
        // A null or invalid order result is reported with a null message and no request is sent.
        if(placeOrderReturnObject == null){
            listener.error(null);
            return;
        }
        if(!placeOrderReturnObject.validate()){
            listener.error(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the order group of the first order is notified, through a POST with a
                    // null body that lists 204 as its status code.
                    http.doPost(String.format("https://%s.vtexcommercestable.com.br/api/checkout/pub/gatewayCallback/%s", accountName, placeOrderReturnObject.orders().get(0).orderGroup()), headers, null, null, new int[]{204});
                    listener.completedSuccessfully();
                } catch (Exception e) {
                    listener.error(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Valida se é possível efetuar a compra
     * @param context Contexto.
     * @return Tipo de erro do one click checkout.
     */
    public static ErrorType validateOneClickCheckout(Context context){
        // All five stored values are read first, then checked in a fixed order, so only the first
        // missing one is reported; for example, with profile and address stored but no payment
        // system, paymentSystemError is returned. slaId is not checked here, so none does not
        // guarantee that the three-argument oneClickCheckout passes its own check.
        String simulationPostalCode = OneClickCheckoutStorage.getSimulationPostalCode(context);
        String simulationCountry = OneClickCheckoutStorage.getSimulationCountry(context);
        String paymentSystemId = OneClickCheckoutStorage.getPaymentSystemId(context);
        UserProfile userProfile = OneClickCheckoutStorage.getUserProfile(context);
        UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(context);
        if(simulationPostalCode == null){
            return ErrorType.postalCodeError;
        }
        if(simulationCountry == null){
            return ErrorType.countryError;
        }
        if(paymentSystemId == null){
            return ErrorType.paymentSystemError;
        }
        if(userProfile == null){
            return ErrorType.userProfileError;
        }
        if(userAddress == null){
            return ErrorType.userAddressError;
        }
        return ErrorType.none;
    }

    /**
     * Realiza a compra a partir de uma simulação.
     * @param simulationReturnObject Objeto retornado no simulate com o parcelamento selecionado.
     * @param listener Listener para informar o sucesso ou falha da operação.
     * @return Se a simulação é válida e a compra foi iniciada.
     */
    public boolean oneClickCheckout(SimulationReturnObject simulationReturnObject, final OneClickCheckoutListener listener){
        // An invalid simulation returns false without calling the listener, so the caller must
        // handle that result itself.
        if(!simulationReturnObject.validate()){
            return false;
        }
        // Uses the items and installment count already selected in the simulation instead of the
        // stored installment count.
        oneClickCheckout(simulationReturnObject.items(), simulationReturnObject.selectedInstallmentCount(), listener);
        return true;
    }

    /**
     * Realiza a compra.
     * @param items Lista de itens
     * @param listener Listener de informe de sucesso ou erro.
     */
    public void oneClickCheckout(final List<Item> items, final OneClickCheckoutListener listener){
        // Falls back to the installment count saved by the last successful placeOrder; a stored
        // count below 1 makes the next overload report an error.
        oneClickCheckout(items, OneClickCheckoutStorage.getInstallmentCount(context), listener);
    }

    /**
     * Realiza a compra.
     * @param items Lista de itens
     * @param installmentCount Quantidade de parcelas para pagamento.
     * @param listener Listener de informe de sucesso ou erro.
     */
    public void oneClickCheckout(final List<Item> items, final int installmentCount, final OneClickCheckoutListener listener){
        // Stored values are read on the caller's thread before any request starts.
        final String simulationPostalCode = OneClickCheckoutStorage.getSimulationPostalCode(context);
        final String simulationCountry = OneClickCheckoutStorage.getSimulationCountry(context);
        final String slaId = OneClickCheckoutStorage.getSlaId(context);
        final String paymentSystem = OneClickCheckoutStorage.getPaymentSystemId(context);
        final UserProfile userProfile = OneClickCheckoutStorage.getUserProfile(context);
        final UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(context);
        final CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(context);
        // The credit card is not part of this check and is handed to sendPayment as read, even
        // when null.
        if(simulationPostalCode == null || simulationCountry == null || slaId == null || paymentSystem == null || installmentCount < 1 || userProfile == null || userAddress == null){
            listener.error(null);
            return;
        }
        // The stored postal code, country and payment system reprice the given items; this
        // callback runs on the simulation thread, and placeOrder then starts yet another thread.
        simulate(items, simulationPostalCode, simulationCountry, paymentSystem, new SimulationListener() {
            @Override
            public void SimulationSuccessfull(SimulationReturnObject simulationReturnObject) {
                try{
                    // The result is reassigned, so the stored payment system and installment count
                    // apply to the object that is later selected and ordered.
                    SimulationReturnObject simulationReturnObject1 = simulationReturnObject.selectInstallments(paymentSystem, installmentCount);
                    // Applies the stored slaId to each item index of the fresh simulation, passing
                    // -1 as the second argument; for three items, selectSla is called for indices
                    // 0, 1 and 2 in turn.
                    for(int i = 0; i < simulationReturnObject.items().size(); i++){
                        simulationReturnObject1 = simulationReturnObject1.selectSla(i, -1, slaId);
                    }
                    placeOrder(simulationReturnObject1, userProfile, userAddress, new OrderListener() {
                        @Override
                        public void OrderSuccessfullyPlaced(final PlaceOrderReturnObject placeOrderReturnObject) {
                            // Payment is sent only after the order was placed, and success is
                            // reported with the order result, not with a payment result.
                            new PaymentApi(accountName, vtexApiKey, vtexApiToken, context).sendPayment(placeOrderReturnObject, creditCard, new PaymentListener() {
                                @Override
                                public void PaymentSuccessfullyPlaced() {
                                    listener.completedSuccessfully(placeOrderReturnObject);
                                }

                                @Override
                                public void FailedToSendPayment(String message) {
                                    listener.error(message);
                                }
                            });
                        }

                        @Override
                        public void FailedToPlaceOrder(String message) {
                            listener.error(message);
                        }
                    });}catch (Exception e){
                    listener.error(e.getMessage());
                }
            }

            @Override
            public void SimulationFailed(String message) {
                listener.error(message);
            }
        });
    }
}
