/*
 * Reads the order form saved in OrderFormStorage as the shared state of the screen: onResume, the
 * payment rows, the gift card dialog and the finish button all load it fresh. Attaching a payment,
 * sending a gift card and clearing messages save the order form the API returns and rebuild the
 * view from it. API callbacks are wrapped in runOnUiThread before they touch views. The loading
 * flag, set only through showButtonLoading, blocks a second finish and back navigation while the
 * purchase requests run. The purchase chain is addTransaction, placePayment, doGatewayCallback
 * and, for non-card groups, getBankInvoice, ending in showConfirmation or showError.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.BankInvoiceListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.GatewayCallbackListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.PlacePaymentListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Installment;
import com.lanvabex.vtexorderformsandroidstudio.Models.InstallmentOption;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.Message;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentSystem;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.OmsApi.OmsApi;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;
import com.lanvabex.vtexorderformsandroidstudio.PaymentApi.PaymentApi;
import com.lanvabex.vtexorderformsandroidstudio.Storage.OrderFormCheckoutStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checkout step that picks the payment and places the order. The payment systems come from the
 * stored order form: card systems (shown once a card is stored) and bank invoice. Choosing one
 * attaches it to the order form; the finish button then opens the transaction, places the payment,
 * runs the gateway callback and, for a bank invoice, fetches its URL before opening
 * Confirmation3Activity. The confirmation's result is passed on to UserAddress3Activity.
 */
public class Payment3Activity extends AppCompatActivity {

    /**
     * Checkout3 runs on one account: the order form was made by Cart3 and UserAddress3 on it.
     */
    private static final String ACCOUNT_NAME = "ikesaki";
    /**
     * Used only to recognize the confirmation screen result in onActivityResult.
     */
    private static final int CONFIRMATION_REQUEST_CODE = 27391;

    /**
     * All three clients are built once in onCreate on ACCOUNT_NAME and reused by every request of
     * the screen.
     */
    private OrderFormApi orderFormApi;
    private PaymentApi paymentApi;
    private OmsApi omsApi;
    /**
     * Both stay null when the custom settings read throws; every call passes them as they are.
     */
    private String appKey;
    private String appToken;

    /**
     * Card systems go into this container and bank invoice systems into the other one; updateView
     * empties and refills both.
     */
    private LinearLayout paymentMethodsContainer;
    private LinearLayout paymentMethodsHeader;
    private LinearLayout otherPaymentMethodsContainer;
    private LinearLayout otherPaymentMethodsHeader;
    private TextView creditCardHolderName;
    private TextView creditCardNumber;
    private TextView creditCardDate;
    /**
     * Describes the payment attached to the order form, or says none is selected.
     */
    private TextView selectedPaymentText;
    private LinearLayout totalsContainer;
    private RelativeLayout giftCardLoading;
    private TextView giftCardButtonText;
    /**
     * Kept in a field because updateView disables it and enables it again only when the attached
     * payment matches a listed system.
     */
    private FrameLayout finishButton;
    private TextView buttonText;
    private RelativeLayout buttonLoading;
    /**
     * True while a request of the finish button runs; it blocks back navigation.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The AppCompat bar is hidden; setActionBar configures the header through HelperActionBars
        // instead.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_payment3);

        orderFormApi = new OrderFormApi(ACCOUNT_NAME, this);
        paymentApi = new PaymentApi(ACCOUNT_NAME);
        omsApi = new OmsApi(ACCOUNT_NAME);

        // The store's own key and token, as the MasterData calls of UserAddress3 use.
        try {
            appKey = VtexStorage.getCustomSettingsString(this, "VTEXAPIKey");
            appToken = VtexStorage.getCustomSettingsString(this, "VTEXAPIToken");
        } catch (Exception e) {
            // Without the store record no key is sent, and the checkout refuses the calls that need one.
        }

        paymentMethodsContainer = findViewById(R.id.payment_methods_container);
        paymentMethodsHeader = findViewById(R.id.payment_methods_header);
        otherPaymentMethodsContainer = findViewById(R.id.other_payment_methods_container);
        otherPaymentMethodsHeader = findViewById(R.id.other_payment_methods_header);
        creditCardHolderName = findViewById(R.id.credit_card_holder_name);
        creditCardNumber = findViewById(R.id.credit_card_number);
        creditCardDate = findViewById(R.id.credit_card_date);
        selectedPaymentText = findViewById(R.id.selected_payment_text);
        totalsContainer = findViewById(R.id.payment_totals_container);
        giftCardLoading = findViewById(R.id.gift_card_loading);
        giftCardButtonText = findViewById(R.id.gift_card_button_text);
        buttonText = findViewById(R.id.button_text);
        buttonLoading = findViewById(R.id.button_loading);

        findViewById(R.id.change_credit_card_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card form stores the card in OneClickCheckoutStorage; onResume reads it back.
                HelperAnimations.callCheckoutCreditCard(Payment3Activity.this);
            }
        });

        // Opens the gift card dialog; the code is sent only when its OK button is pressed.
        findViewById(R.id.insert_gift_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askGiftCard();
            }
        });

        finishButton = findViewById(R.id.finish_purchase_button);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPurchase();
            }
        });

        // Only showButtonLoading changes this flag after this point.
        loading = false;

        setActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so changes saved while another screen was open are shown here.
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

        if (orderForm != null) {
            // Sum of every totalizer divided by 100; Items 15000, Shipping 1200 and Discounts -500
            // give totalInfo 157.0 and orderValue 150.0.
            double totalInfo = 0.0;
            // -1.0 marks that no "Items" totalizer was seen, as in the other checkout steps.
            double orderValue = -1.0;
            // Sums item quantities, not lines: items with quantities 2 and 3 give 5.
            int productCount = 0;

            if (orderForm.getTotalizers() != null) {
                for (Totalizer totalizer : orderForm.getTotalizers()) {
                    if (totalizer != null) {
                        if ("Items".equals(totalizer.getId())) {
                            orderValue = totalizer.getValue() / 100.0;
                        }
                        totalInfo += totalizer.getValue() / 100.0;
                    }
                }
            }

            if (orderForm.getItems() != null) {
                for (Item item : orderForm.getItems()) {
                    if (item != null) {
                        productCount += item.getQuantity();
                    }
                }
            }

            // The DitoIntegration event is sent only when an Items totalizer was found.
            if (orderValue >= 0.0) {
                DitoIntegration.getInstance().userAccessedCheckoutPaymentInfoScreen(totalInfo, orderValue, productCount, "app", this);
            }
        }

        // Rebuilt on every resume: a card stored by the card form shows the card systems.
        getLocalCreditCard();
        // A null order form is passed on too; updateView then leaves the lists empty and the
        // finish button disabled.
        updateView(orderForm);
    }

    /**
     * Lists the payment systems of the order form and its totals, and marks the payment already
     * attached to it. Only the credit card and bank invoice groups get a row.
     */
    private void updateView(final OrderForm orderForm) {
        // Called from API callbacks as well as onResume, so the view work is posted to the UI
        // thread; on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing all three containers first keeps a rebuild from doubling the rows.
                paymentMethodsContainer.removeAllViews();
                otherPaymentMethodsContainer.removeAllViews();
                totalsContainer.removeAllViews();
                selectedPaymentText.setText("Nenhuma forma de pagamento selecionada");
                // The default state: no selection text and a disabled finish button until a
                // matching payment is found below.
                finishButton.setEnabled(false);

                // Without payment data the screen stays in the cleared state set above.
                if (orderForm == null || orderForm.getPaymentData() == null) {
                    return;
                }

                PaymentData paymentData = orderForm.getPaymentData();

                if (paymentData.getPaymentSystems() != null) {
                    for (PaymentSystem paymentSystem : paymentData.getPaymentSystems()) {
                        // Systems missing a name or group are skipped rather than shown as blank
                        // rows.
                        if (paymentSystem != null && paymentSystem.getName() != null && paymentSystem.getGroupName() != null) {
                            boolean card = paymentSystem.getGroupName().equals("creditCardPaymentGroup");
                            if (card || paymentSystem.getGroupName().equals("bankInvoicePaymentGroup")) {
                                // Card systems go into the card container, which
                                // getLocalCreditCard hides while no complete card is stored.
                                LinearLayout parent = card ? paymentMethodsContainer : otherPaymentMethodsContainer;
                                View row = LayoutInflater.from(Payment3Activity.this).inflate(R.layout.payment_method_layout, parent, false);
                                ((TextView) row.findViewById(R.id.payment_method_name)).setText(paymentSystem.getName());
                                // The tag carries the system to the shared paymentMethodClick
                                // listener.
                                row.setTag(paymentSystem);
                                row.setOnClickListener(paymentMethodClick);
                                parent.addView(row);
                            }
                        }
                    }
                }

                // The payment attached to the order form, if any, enables the finish button.
                List<Payment> payments = paymentData.getPayments();
                // Only the first payment is considered; further payments never affect the text or
                // the button.
                if (payments != null && payments.size() > 0 && payments.get(0) != null && paymentData.getPaymentSystems() != null) {
                    Payment payment = payments.get(0);
                    for (PaymentSystem paymentSystem : paymentData.getPaymentSystems()) {
                        // The payment names its system by string id; with a value of 30000 cents
                        // in 3 installments the text reads 3x of R$ 100.00, using the default
                        // locale's separator.
                        if (paymentSystem != null && paymentSystem.getStringId() != null && paymentSystem.getStringId().equals(payment.getPaymentSystem())) {
                            // Installments show only above one, as on the confirmation screen.
                            selectedPaymentText.setText(payment.getInstallments() > 1
                                    ? String.format(Locale.getDefault(), "%s em %dx de R$ %.2f", paymentSystem.getName(), payment.getInstallments(), (payment.getValue() / (float) payment.getInstallments()) / 100f)
                                    : String.format(Locale.getDefault(), "%s - R$ %.2f", paymentSystem.getName(), payment.getValue() / 100f));
                            finishButton.setEnabled(true);
                            // Stops at the first system whose id matches.
                            break;
                        }
                    }
                }

                // One row per totalizer (values in cents) and the order total.
                long total = 0;
                // Items, Shipping and Discounts get labels; any other totalizer id is shown as it
                // stands.
                if (orderForm.getTotalizers() != null) {
                    for (Totalizer totalizer : orderForm.getTotalizers()) {
                        if (totalizer != null) {
                            String name = totalizer.getId();
                            if ("Items".equals(name)) {
                                name = "Total dos produtos:";
                            } else if ("Shipping".equals(name)) {
                                name = "Entrega:";
                            } else if ("Discounts".equals(name)) {
                                name = "Descontos:";
                            }
                            addTotalRow(name, totalizer.getValue());
                            // The total adds every totalizer as given: 15000 and 1200 give 16200,
                            // shown as R$ 162.00.
                            total += totalizer.getValue();
                        }
                    }
                }
                // Added even when there are no totalizers, showing R$ 0.00.
                addTotalRow("Valor total da compra:", total);
            }
        });
    }

    /**
     * The value is in cents: 12345 is shown as R$ 123.45.
     */
    private void addTotalRow(String title, long value) {
        View view = LayoutInflater.from(this).inflate(R.layout.simple_text_cell_confirm_purchase_layout, totalsContainer, false);
        ((TextView) view.findViewById(R.id.field_name_text_view)).setText(title);
        ((TextView) view.findViewById(R.id.field_value_text_view)).setText(String.format(Locale.getDefault(), "R$ %.2f", value / 100f));
        totalsContainer.addView(view);
    }

    /**
     * A card system asks for the installments of its installment option; any other system is
     * attached with one installment.
     */
    private final View.OnClickListener paymentMethodClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final PaymentSystem paymentSystem = (PaymentSystem) v.getTag();
            final RelativeLayout rowLoading = v.findViewById(R.id.payment_method_loading);
            // Read at click time from storage, not from the view, so it reflects the latest saved
            // order form.
            final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(Payment3Activity.this);

            if (orderForm == null || orderForm.getPaymentData() == null) {
                return;
            }

            // Every non-card group shown here, in practice bank invoice, is attached with one
            // installment without a dialog.
            if (!paymentSystem.getGroupName().equals("creditCardPaymentGroup")) {
                addPaymentSystem(paymentSystem, 1, orderForm, rowLoading);
                return;
            }

            List<InstallmentOption> installmentOptions = orderForm.getPaymentData().getInstallmentOptions();
            // Without installment options a card tap does nothing.
            if (installmentOptions == null) {
                return;
            }

            for (InstallmentOption installmentOption : installmentOptions) {
                // Uses the first option whose payment system matches the tapped system; if none
                // matches, no dialog opens.
                if (installmentOption != null && paymentSystem.getStringId() != null && paymentSystem.getStringId().equals(installmentOption.getPaymentSystem()) && installmentOption.getInstallments() != null) {
                    // Parallel lists: the dialog index picks the installment count.
                    final List<Integer> counts = new ArrayList<>();
                    List<String> labels = new ArrayList<>();
                    for (Installment installment : installmentOption.getInstallments()) {
                        if (installment != null) {
                            counts.add(installment.getCount());
                            // A count of 3 with a value of 10000 cents gives the label 3x de
                            // R$100.00.
                            labels.add(String.format(Locale.getDefault(), "%dx de R$%.2f", installment.getCount(), installment.getValue() / 100f));
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(Payment3Activity.this);
                    builder.setTitle("Opções de parcelamento");
                    // Index 0 is shown as checked, but nothing is sent until a row is tapped; the
                    // tapped index reads the matching count.
                    builder.setSingleChoiceItems(labels.toArray(new String[0]), 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addPaymentSystem(paymentSystem, counts.get(which), orderForm, rowLoading);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    // Only one dialog opens even if several options match.
                    break;
                }
            }
        }
    };

    private void addPaymentSystem(PaymentSystem paymentSystem, int installments, OrderForm orderForm, final RelativeLayout rowLoading) {
        // The row spinner is not hidden on success because updateView replaces the rows, this one
        // included.
        rowLoading.setVisibility(View.VISIBLE);

        orderFormApi.addPaymentSystem(appKey, appToken, paymentSystem.getStringId(), installments, orderForm, new OrderFormListener() {
            @Override
            public void onSuccess(OrderForm orderForm) {
                // Saved before the rebuild, so later taps and finishPurchase read the order form
                // with the new payment.
                OrderFormStorage.saveLocalOrderForm(Payment3Activity.this, orderForm);
                updateView(orderForm);
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error the stored order form keeps its previous payment and only the
                        // spinner is hidden.
                        rowLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void askGiftCard() {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Vale presente");
        builder.setMessage("Digite o seu vale presente");
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(Payment3Activity.this);
                // Without a stored order form the dialog closes and nothing is sent.
                if (orderForm == null) {
                    return;
                }

                // Set directly because a dialog button runs on the UI thread.
                giftCardLoading.setVisibility(View.VISIBLE);
                giftCardButtonText.setVisibility(View.INVISIBLE);

                // The code is sent exactly as typed, with no trimming.
                orderFormApi.sendGiftCard(appKey, appToken, input.getText().toString(), orderForm, new OrderFormListener() {
                    @Override
                    public void onSuccess(OrderForm orderForm) {
                        OrderFormStorage.saveLocalOrderForm(Payment3Activity.this, orderForm);
                        // Messages are shown and their clearing requested before the view is
                        // rebuilt from the new order form.
                        showMessages(orderForm);
                        updateView(orderForm);
                        showGiftCardLoading(false);
                    }

                    @Override
                    public void onError(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                            }
                        });
                        // Called after the toast is posted; showGiftCardLoading posts its own UI
                        // update.
                        showGiftCardLoading(false);
                    }
                });
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens the transaction, places the payment (with the stored card for a card system), runs the
     * gateway callback and, for any other system, fetches the bank invoice URL; then opens the
     * confirmation with the order form the transaction returned.
     */
    private void finishPurchase() {
        // Because showButtonLoading runs at once on the UI thread, the flag is already true when a
        // second tap reaches this check.
        if (loading) {
            return;
        }

        final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

        if (orderForm == null) {
            return;
        }

        // Shows the spinner and sets the flag that blocks back navigation and further taps.
        showButtonLoading(true);

        // The transaction starts from the stored order form; every later step uses the order form
        // this call returns, which is not saved locally.
        orderFormApi.addTransaction(appKey, appToken, orderForm, new OrderFormListener() {
            @Override
            public void onSuccess(final OrderForm transactionOrderForm) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The group is read from the transaction result, not from the stored order
                        // form.
                        String group = paymentGroupOf(transactionOrderForm);

                        // A missing or unlisted first payment ends the purchase here with an
                        // error.
                        if (group == null) {
                            showError("Não foi possível concluir sua solicitação. Tente novamente mais tarde.");
                        } else if (group.equals("creditCardPaymentGroup")) {
                            CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(Payment3Activity.this);
                            UserAddress address = OrderFormCheckoutStorage.getUserAddress(Payment3Activity.this);

                            // A card group without a stored card stops before any payment is
                            // placed.
                            if (creditCard == null) {
                                showError("Favor cadastrar os dados do seu cartão.");
                                return;
                            }

                            // Same copy into the order-form library's card as the NewCheckout
                            // confirmation: holder, number, validation code, due date, address id.
                            com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard card = new com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard(creditCard.holderName(), creditCard.cardNumber(), creditCard.validationConde(), creditCard.dueDate(), address != null ? address.getAddressId() : null);

                            // The false flag means no invoice is fetched and card-specific error
                            // wording is used.
                            paymentApi.placePayment(appKey, appToken, transactionOrderForm, card, placePaymentListener(transactionOrderForm, false));
                        } else {
                            // Every non-card group goes this way, without a card, and fetches an
                            // invoice after the callback.
                            paymentApi.placePayment(appKey, appToken, transactionOrderForm, placePaymentListener(transactionOrderForm, true));
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // showError also clears the loading flag, so the button can be tapped again.
                showError("Não foi possível concluir sua solicitação. Tente novamente mais tarde.");
            }
        });
    }

    /**
     * The bankInvoice flag selects both the step after the gateway callback and the error text.
     */
    private PlacePaymentListener placePaymentListener(final OrderForm transactionOrderForm, final boolean bankInvoice) {
        return new PlacePaymentListener() {
            @Override
            public void onSuccess(final String orderGroup) {
                // The callback runs for the order group returned by placePayment; the confirmation
                // opens only after it succeeds.
                orderFormApi.doGatewayCallback(appKey, appToken, orderGroup, new GatewayCallbackListener() {
                    @Override
                    public void onSuccess() {
                        // Card payments open the confirmation with no invoice URL, which gives its
                        // card layout.
                        if (!bankInvoice) {
                            showConfirmation(transactionOrderForm, null);
                            return;
                        }

                        omsApi.getBankInvoice(appKey, appToken, orderGroup, new BankInvoiceListener() {
                            @Override
                            public void onSuccess(String invoiceUrl) {
                                showConfirmation(transactionOrderForm, invoiceUrl);
                            }

                            @Override
                            public void onFailure(String error) {
                                // The order is placed; the confirmation opens without the
                                // invoice button target.
                                showConfirmation(transactionOrderForm, null);
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A failed callback shows the generic error and leaves the user on this
                        // screen.
                        showError("Não foi possível concluir sua solicitação. Tente novamente mais tarde.");
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Card failures point at the card data; every other failure gets the generic text.
                showError(bankInvoice
                        ? "Não foi possível concluir sua solicitação. Tente novamente mais tarde."
                        : "Não foi possível concluir sua solicitação. Verifique os dados do seu cartão e tente novamente.");
            }
        };
    }

    /**
     * The group of the payment system of the first payment, or null when it is not listed.
     */
    private static String paymentGroupOf(OrderForm orderForm) {
        // Uses the same string id match as updateView, so the list on screen and the purchase path
        // agree on the payment group.
        if (orderForm == null || orderForm.getPaymentData() == null) {
            return null;
        }
        List<Payment> payments = orderForm.getPaymentData().getPayments();
        List<PaymentSystem> paymentSystems = orderForm.getPaymentData().getPaymentSystems();
        if (payments == null || paymentSystems == null || payments.size() == 0 || payments.get(0) == null) {
            return null;
        }
        for (PaymentSystem paymentSystem : paymentSystems) {
            if (paymentSystem != null && paymentSystem.getStringId() != null && paymentSystem.getStringId().equals(payments.get(0).getPaymentSystem())) {
                return paymentSystem.getGroupName();
            }
        }
        return null;
    }

    private void showConfirmation(final OrderForm orderForm, final String invoiceUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the loading flag, so back works again when the confirmation returns to
                // this screen.
                showButtonLoading(false);

                Intent intent = new Intent(Payment3Activity.this, Confirmation3Activity.class);
                // Below, an invoice URL has its {Installment} placeholder replaced: a URL ending
                // in {Installment} ends in 1 instead; an empty URL is sent as null.
                intent.putExtra("orderForm", orderForm);
                // A null invoice URL makes the confirmation show the card layout.
                intent.putExtra("invoiceUrl", invoiceUrl != null && invoiceUrl.length() > 0 ? invoiceUrl.replace("{Installment}", "1") : null);
                // The request code lets onActivityResult recognize this result and pass it up.
                startActivityForResult(intent, CONFIRMATION_REQUEST_CODE);
                overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });
    }

    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and the cleared spinner come together, so every failure path leaves
                // the button usable.
                Dialogs.createSingleButtonDialog(Payment3Activity.this, "Entendi", message, null);
                showButtonLoading(false);
            }
        });
    }

    /**
     * Shows each order form message as a long toast, then asks for the messages to be cleared.
     */
    private void showMessages(final OrderForm orderForm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null message list nothing is shown and no clear request is sent.
                if (orderForm != null && orderForm.getMessages() != null) {
                    for (Message message : orderForm.getMessages()) {
                        if (message != null) {
                            Toast.makeText(Payment3Activity.this, message.getText(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // On error nothing happens, so the stored order form keeps its messages.
                    orderFormApi.clearMessages(appKey, appToken, orderForm, new OrderFormListener() {
                        @Override
                        public void onSuccess(OrderForm orderForm) {
                            OrderFormStorage.saveLocalOrderForm(Payment3Activity.this, orderForm);
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                }
            }
        });
    }

    /**
     * The card systems are listed only when a complete card is stored; otherwise the card box asks
     * for one.
     */
    private void getLocalCreditCard() {
        // Read on every resume, so a card saved by the card form appears when this screen returns.
        CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(this);
        // A complete card needs a holder, a due date and a number of at least 4 digits, which the
        // mask below needs.
        boolean complete = creditCard != null && creditCard.holderName() != null && creditCard.cardNumber() != null
                && creditCard.cardNumber().length() >= 4 && creditCard.dueDate() != null;

        if (complete) {
            creditCardHolderName.setText(creditCard.holderName());
            // Shows only the last four digits: 1234567890123456 becomes ****3456.
            creditCardNumber.setText(String.format(Locale.getDefault(), "****%s", creditCard.cardNumber().substring(creditCard.cardNumber().length() - 4)));
            creditCardDate.setText(creditCard.dueDate());
        } else {
            // An incomplete card leaves a prompt in the card box and blanks the other fields.
            creditCardHolderName.setText("Toque para definir");
            creditCardNumber.setText("");
            creditCardDate.setText("");
        }

        // Card systems and their header are hidden without a complete card; the other methods stay
        // visible.
        paymentMethodsContainer.setVisibility(complete ? View.VISIBLE : View.GONE);
        paymentMethodsHeader.setVisibility(complete ? View.VISIBLE : View.GONE);
        otherPaymentMethodsContainer.setVisibility(View.VISIBLE);
        otherPaymentMethodsHeader.setVisibility(View.VISIBLE);
    }

    private void showGiftCardLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giftCardLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                giftCardButtonText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    private void showButtonLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonText.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                buttonLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                // The flag changes on the UI thread together with the views, so the guards in
                // finishPurchase and back see the state on screen.
                loading = show;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The confirmation's result goes up unchanged, so the whole checkout closes after it.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
            // The confirmation's code is passed up as is and this screen closes with it.
            setResult(resultCode);
            finish();
        }
    }

    private void setActionBar() {
        // The null title leaves the header without text.
        new HelperActionBars().configureActionBarWithViewReturn(this, false, null);
    }

    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the purchase requests run.
        if (!loading) {
            // Back reports RESULT_OK to the previous step; the transition after finish sets the
            // exit animation.
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
        }
    }
}
