/*
 * Shows the last checkout step and places the order. It reads an installment option from the
 * launching intent and re-simulates the stored cart against the saved postal code and payment
 * system. It then keeps only the cart products the simulation returned and fills a list.
 * Confirming runs a chain of callbacks: a fresh simulation, a user profile lookup, SLA and
 * installment selection, order placement, an interest lookup and payment, plus a bank invoice
 * fetch when no card is used. Each failure goes to processError, and success clears the cart and
 * shows a final dialog.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.ProductCart;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtexmobilelayout.adapters.ConfirmCheckoutAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.mobfirstvtexcheckout.CheckoutApi;
import com.lanvabex.mobfirstvtexcheckout.MasterDataApi;
import com.lanvabex.mobfirstvtexcheckout.OmsApi;
import com.lanvabex.mobfirstvtexcheckout.PaymentApi;
import com.lanvabex.mobfirstvtexcheckout.events.InterestListener;
import com.lanvabex.mobfirstvtexcheckout.events.OrderListener;
import com.lanvabex.mobfirstvtexcheckout.events.SimulationListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.omsapi.BankInvoiceListener;
import com.lanvabex.mobfirstvtexcheckout.events.paymentapi.PaymentListener;
import com.lanvabex.mobfirstvtexcheckout.models.Installment;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.Item;
import com.lanvabex.mobfirstvtexcheckout.models.LogisticsInfo;
import com.lanvabex.mobfirstvtexcheckout.models.Order;
import com.lanvabex.mobfirstvtexcheckout.models.PlaceOrderReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class CheckoutConfirmActivity extends Activity {

    /**
     * Last simulation result. It is first read from the intent, then replaced on the main thread
     * when the simulation started in updateItems succeeds.
     */
    private SimulationReturnObject simulationReturnObject;
    private CheckoutApi           checkoutApi;
    /**
     * Payment choice from the launching intent. Its payment system drives both simulations, and
     * its group name decides whether a stored card is sent.
     */
    private InstallmentOption     installment;
    private RecyclerView          recyclerView;
    private TextView              textViewButton;
    /**
     * Cart products. After setupView only the products matched by the simulation remain, and
     * onConfirmClick builds the order items from this filtered list.
     */
    private ArrayList<ProductCart> productCarts;
    /**
     * Sum of simulated price times quantity over the matched items. setupView adds to it and then
     * hands it to the adapter.
     */
    private long totalValueProducts;
    /**
     * Delivery option whose id matches the stored SLA id, or null when none matches.
     */
    private Sla selectedSla;
    /**
     * Installment count chosen at confirm time, kept in a field so the nested callbacks can read
     * it.
     */
    private int installmentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout_confirm);
        setActionBar();


        try
        {
            // The extra keys are the Class.toString() form, so the sender must use the same keys.
            // A wrong-typed extra makes the cast throw, and the catch below leaves the screen.
            simulationReturnObject = (SimulationReturnObject)getIntent().getSerializableExtra(SimulationReturnObject.class.toString());
            installment = (InstallmentOption) getIntent().getSerializableExtra(InstallmentOption.class.toString());
            updateItems();

        }
        catch (Exception ex)
        {
            onBackPressed();
        }

    }

    private void setActionBar()
    {
        int imageSelect = 5;
        new HelperActionBars().configureActionCheckoutActionBar(this, imageSelect);
    }

    private void updateItems()
    {
        try
        {
            // Disables the confirm button and shows its progress bar until setupView re-enables it
            // after the simulation returns.
            setEnable(false);
            // The same account name and the stored key and token settings are used by every API
            // client created in this class.
            checkoutApi = new CheckoutApi(
                    "ikesaki",
                    VtexStorage.getCustomSettingsString(this, "VTEXAPIKey"),
                    VtexStorage.getCustomSettingsString(this, "VTEXAPIToken"), this);

            productCarts = VtexStorageCart.getVtexCart(this);
            List<Item> items = new ArrayList<>();

            // Each cart product becomes one Item keyed by the first variation of its option, with
            // that variation's id and seller id and the product's quantity.
            for (ProductCart productCart : productCarts)
            {
                VtexVariation variation = (VtexVariation)productCart.getOption().getVariations().get(0);
                Item item = new Item(variation.getId(), productCart.getQuantity(), variation.getSellerId());
                items.add(item);
            }

            // The simulation uses the stored address's postal code, the fixed country code BRA and
            // the selected payment system. The success branch posts to the main looper before
            // touching views, so it works whichever thread calls the listener.
            checkoutApi.simulate(items, OneClickCheckoutStorage.getUserAddress(this).postalCode(), "BRA", installment.paymentSystem(), new SimulationListener() {
                @Override
                public void SimulationSuccessfull(final SimulationReturnObject simulationReturnObject) {
                    Handler mainHander = new Handler(Looper.getMainLooper());
                    mainHander.post(new Runnable() {
                        @Override
                        public void run() {
                            CheckoutConfirmActivity.this.simulationReturnObject = simulationReturnObject;
                            setupView();
                        }
                    });
                }

                @Override
                public void SimulationFailed(String errorMessage) {
                    // The button stays disabled here until the error dialog's handler re-enables
                    // it.
                    processError();
                }
            });
        }
        catch (Exception ex)
        {
            // Any exception while building or sending the request shows the error dialog and also
            // leaves the screen.
            processError();
            onBackPressed();
        }
    }

    private void setupView()
    {
        // Keep only the cart products returned by the simulation, with the simulated prices
        ArrayList<ProductCart> productCarts = new ArrayList<>();
        // Products are matched to simulated items by case-insensitive id, taking the first match
        // per product. Products with no match are dropped from the order. For example, a matched
        // item with price 1500 and quantity 2 adds 3000 to the total.
        for (ProductCart productCart : this.productCarts)
        {
            for (Item item : simulationReturnObject.items())
            {
                if (item.id().equalsIgnoreCase(productCart.getId()))
                {
                    this.totalValueProducts += (item.price() * item.quantity());

                    // The displayed price becomes the simulated price, formatted by
                    // HelperText.convertCheckoutPrice.
                    productCart.setPrice(HelperText.convertCheckoutPrice("", item.price()));
                    productCarts.add(productCart);
                    break;
                }
            }

        }

        // The filtered list replaces the field, so later steps see only the simulated products.
        this.productCarts = productCarts;

        recyclerView   = (RecyclerView)findViewById(R.id.activity_checkout_confirm_recycle_view);
        textViewButton = (TextView)findViewById(R.id.activity_checkout_confirm_button_title);

        textViewButton.setTypeface(HelperFonts.getAppBoldTypeFace(this));

        // The first SLA across all logistics entries whose id equals the stored SLA id is chosen.
        // The inner break only leaves the current entry, so the outer check is what stops the
        // scan.
        selectedSla = null;
        for (LogisticsInfo logisticsInfo : simulationReturnObject.logisticsInfo())
        {
            for (Sla sla : logisticsInfo.slas())
            {
                if (sla.id().equalsIgnoreCase(OneClickCheckoutStorage.getSlaId(this)))
                {
                    selectedSla = sla;
                    break;
                }
            }

            if (selectedSla != null) break;
        }

        // A one-column grid gives a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapter gets the filtered products, the installment option, the selected SLA
        // (possibly null) and the summed total.
        recyclerView.setAdapter(new ConfirmCheckoutAdapter(this, this.productCarts, installment, selectedSla, totalValueProducts));

        // The confirm listener is attached only here, so confirming is impossible until a
        // simulation has succeeded.
        findViewById(R.id.activity_checkout_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

        setEnable(true);
    }

    /**
     * When disabled, the button title is hidden and the progress bar is shown in its place.
     * INVISIBLE keeps the layout space, so the button does not change size.
     */
    private void setEnable(boolean setEnable)
    {
        findViewById(R.id.activity_checkout_confirm_button).setEnabled(setEnable);
        findViewById(R.id.activity_checkout_confirm_button_title).setVisibility(setEnable ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_checkout_confirm_button_progress_bar).setVisibility(setEnable ? View.INVISIBLE : View.VISIBLE);
    }

    private void onConfirmClick()
    {
        setEnable(false);
        // Defaults to one installment. Otherwise the count of the first listed installment is
        // used; for example, a list starting with count 3 gives 3.
        int installmentCount = 1;
        if (installment.installments().size() > 0)
        {
            Installment installmentCurrent = installment.installments().get(0);
            installmentCount = installmentCurrent.count();
        }

        this.installmentCount = installmentCount;
        CreditCard creditCard = null;

        // Bank invoice payments are sent without a credit card
        if (!installment.paymentGroupName().equalsIgnoreCase("bankInvoicePaymentGroup"))
            creditCard = OneClickCheckoutStorage.getCreditCard(this);

        // Copied into a final local so the anonymous listeners can capture it. A null value means
        // no card is sent, and the bank invoice branch runs after payment.
        final CreditCard finalCreditCard = creditCard;

        // Items are rebuilt from the filtered product list, so only simulated products are
        // ordered.
        List<Item> items = new ArrayList<>();

        for (ProductCart productCart : productCarts)
        {
            VtexVariation variation = (VtexVariation)productCart.getOption().getVariations().get(0);
            Item item = new Item(variation.getId(), productCart.getQuantity(), variation.getSellerId());
            items.add(item);
        }

        try
        {
            // A fresh simulation runs at confirm time, and the order is built from its result
            // rather than from the stored field.
            checkoutApi.simulate(items, OneClickCheckoutStorage.getUserAddress(this).postalCode(), "BRA", installment.paymentSystem(), new SimulationListener() {
                @Override
                public void SimulationSuccessfull(final SimulationReturnObject simulationReturnObject) {

                    try {

                        MasterDataApi masterDataApi = new MasterDataApi(
                                "ikesaki",
                                VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIKey"),
                                VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIToken"));

                        // The profile is looked up by the id of the last logged-in user.
                        String client = LoginPreferenceStorage.GetLastLoggedUserId(CheckoutConfirmActivity.this);
                        masterDataApi.getUserProfile(client, new UserProfileRetrieveListener() {
                            @Override
                            public void UserProfileSuccessfullyRetrieved(UserProfile userProfile) {

                                try {

                                    SimulationReturnObject slaSimulationReturnObject = simulationReturnObject;

                                    int itemsCount = simulationReturnObject.items().size();

                                    // The stored delivery window index is applied to every item.
                                    int index = Storage.getDeliveryWindowsIndex(CheckoutConfirmActivity.this);

                                    // selectSla returns a new object, so each result feeds the
                                    // next iteration. Item i gets the selected SLA id and the
                                    // stored window index. This reads selectedSla, so a null SLA
                                    // throws here and ends in processError.
                                    for (int i = 0; i < itemsCount; i++) {
                                        slaSimulationReturnObject = slaSimulationReturnObject.selectSla(i, index, selectedSla.id());
                                    }

                                    // Installments are applied to the SLA-adjusted result, using
                                    // the payment system and the count stored at click time.
                                    final SimulationReturnObject newSimulationReturnObject = slaSimulationReturnObject.selectInstallments(installment.paymentSystem(), CheckoutConfirmActivity.this.installmentCount);

                                    // The order is placed with the profile and the stored address.
                                    // The chain below continues only when placement succeeds.
                                    checkoutApi.placeOrder(newSimulationReturnObject, userProfile, OneClickCheckoutStorage.getUserAddress(CheckoutConfirmActivity.this),
                                            new OrderListener() {
                                                @Override
                                                public void OrderSuccessfullyPlaced(final PlaceOrderReturnObject placeOrderReturnObject) {

                                                    try
                                                    {
                                                        final PaymentApi paymentApi = new PaymentApi("ikesaki",
                                                                VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIKey"),
                                                                VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIToken"), CheckoutConfirmActivity.this);

                                                        // Payment is sent only after the interest lookup
                                                        // succeeds.
                                                        paymentApi.getValueWithInterest(newSimulationReturnObject, new InterestListener() {
                                                            @Override
                                                            public void ValueWithInterestSuccessfullyRetrieved(long value, long valueWithInterest) {
                                                                paymentApi.sendPayment(placeOrderReturnObject, finalCreditCard, new PaymentListener() {
                                                                    @Override
                                                                    public void PaymentSuccessfullyPlaced() {
                                                                        // Without a card, the bank invoice of the first
                                                                        // placed order is fetched. Failing to get it still
                                                                        // reports success, just without a URL, because
                                                                        // payment was already accepted at this point.
                                                                        if (finalCreditCard == null) {

                                                                            try {
                                                                                OmsApi omsApi = new OmsApi("ikesaki",
                                                                                        VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIKey"),
                                                                                        VtexStorage.getCustomSettingsString(CheckoutConfirmActivity.this, "VTEXAPIToken"));

                                                                                Order order = placeOrderReturnObject.orders().get(0);
                                                                                omsApi.getBankInvoice(order.orderId(), new BankInvoiceListener() {

                                                                                    @Override
                                                                                    public void bankInvoiceSuccessfullyRetrieved(String s) {
                                                                                        // The {Installment} placeholder in the returned URL
                                                                                        // is replaced with 1 before it is shown; for
                                                                                        // example, a URL ending in /{Installment} ends in
                                                                                        // /1.
                                                                                        successPayment(s.replace("{Installment}", "1"));
                                                                                    }

                                                                                    @Override
                                                                                    public void failedToRetrieveBankInvoice(String s) {
                                                                                        successPayment(null);
                                                                                    }
                                                                                });

                                                                            }catch(Exception ex) {
                                                                                successPayment(null);
                                                                            }
                                                                        }
                                                                        else {
                                                                            // Card payments have no document to open, so success
                                                                            // is reported with no URL.
                                                                            successPayment(null);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void FailedToSendPayment(String s) {
                                                                        processError();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void FailedToRetrieveValueWithInterest(String s) {
                                                                processError();
                                                            }
                                                        });

                                                    }
                                                    catch (Exception ex)
                                                    {
                                                        processError();
                                                    }

                                                }

                                                @Override
                                                public void FailedToPlaceOrder(String s) {
                                                    processError();
                                                }
                                            });
                                }
                                catch (Exception ex)
                                {
                                    processError();
                                }

                            }

                            @Override
                            public void FailedToRetrieveUserProfile(String s) {
                                processError();
                            }
                        });

                    }
                    catch(Exception ex) {}
                }

                @Override
                public void SimulationFailed(String s) {
                    processError();
                }
            });

        }
        catch(Exception ex)
        {
            processError();
        }
    }

    /**
     * Shows the generic failure dialog on the main thread, whichever callback thread calls it.
     * Closing the dialog re-enables the confirm button so the user can retry.
     */
    private void processError()
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialogs.createSingleButtonDialog(CheckoutConfirmActivity.this, "OK", "N\u00e3o foi poss\u00edvel realizar a compra. Por favor, tente mais tarde", new Handler(getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        setEnable(true);
                    }
                });
            }
        });
    }

    /**
     * Clears the stored cart right away on the calling thread, then shows a thank-you dialog on
     * the main thread. With a URL, the dialog offers to open the bank invoice.
     */
    private void successPayment(final String urlPayment)
    {
        VtexStorageCart.deleteAllProductsFromCart(this);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                String message;
                String buttonTitle;

                // A non-null URL selects the text and button title that point the user to the bank
                // invoice. Null selects a plain confirmation.
                if (urlPayment != null)
                {
                    message = "Muito obrigado, sua compra foi efetuada com sucesso! Voc\u00ea pode salvar o boleto e j\u00e1 efetuar o pagamento. Ap\u00f3s o pagamento, voc\u00ea receber\u00e1 um email com as informa\u00e7\u00f5es para o acompanhamento e rastreio da pedido.";
                    buttonTitle = "Abrir boleto";
                }
                else
                {
                    message = "Muito obrigado, sua compra foi efetuada com sucesso! Voc\u00ea recebera um email com as informa\u00e7\u00f5es para o acompanhamento e rastreio da pedido.";
                    buttonTitle = "Ok";
                }

                // The first handler, tied to the dialog's button, opens the URL in an external
                // viewer when one is present. The second handler only closes out. Both set
                // RESULT_OK and go back, so the caller learns a purchase completed.
                Dialogs.createDialog(CheckoutConfirmActivity.this, buttonTitle, message, new Handler(Looper.getMainLooper())
                    {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (urlPayment != null)
                            {
                                // ACTION_VIEW lets the system pick an app for the URL.
                                // startActivity throws if no app can handle it.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(urlPayment));
                                startActivity(intent);
                            }

                            setEnable(true);
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    }, new Handler(Looper.getMainLooper())
                    {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            setEnable(true);
                            setResult(RESULT_OK);
                            onBackPressed();
                        }
                    });
            }
        });
    }

    /**
     * Leaves with RESULT_OK, unlike onReturnPressed, which sets no result.
     */
    public void onClosePressed(View view)
    {
        setResult(RESULT_OK);
        onBackPressed();
    }

    public void onReturnPressed(View view)
    {
        onBackPressed();
    }

    /**
     * Back navigation goes through the transition helper instead of the default Activity
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        HelperAnimations.callTransitionOutPosition(this);
    }
}
