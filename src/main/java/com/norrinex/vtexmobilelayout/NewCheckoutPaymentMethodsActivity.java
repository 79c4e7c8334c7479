/*
 * Lets the user pick a checkout payment method and apply a gift card, working on the order form
 * kept in local storage. Each onResume rebuilds two lists from that stored form: credit-card
 * payment systems go in the main container, bank-invoice ones in the "other" container, and the
 * card section is shown only when a complete saved card exists. Tapping a method calls
 * OrderFormApi.addPaymentSystem, first asking for an installment count for card methods. On
 * success the returned form is saved back to storage and the confirm screen opens. A RESULT_OK
 * from the confirm screen is passed back and this screen closes.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Installment;
import com.lanvabex.vtexorderformsandroidstudio.Models.InstallmentOption;
import com.lanvabex.vtexorderformsandroidstudio.Models.Message;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentSystem;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewCheckoutPaymentMethodsActivity extends AppCompatActivity {

    /**
     * Request code for the confirm-purchase activity; onActivityResult reacts only to results
     * carrying this exact value.
     */
    private static final int REQUEST_CODE = 44444;

    /**
     * Shows the saved card holder's name, or a "tap to set" placeholder when no complete card is
     * stored.
     */
    private TextView creditCardHolderName;

    /**
     * Shows only the last four digits of the saved card, prefixed with asterisks.
     */
    private TextView creditCardNumber;

    private TextView creditCardDate;

    /**
     * Holds one inflated row per credit-card payment system; emptied and refilled on every
     * getPaymentMethods call.
     */
    private LinearLayout paymentMethodsContainer;

    /**
     * Holds rows for bank-invoice payment systems, rebuilt the same way as the card container.
     */
    private LinearLayout otherPaymentMethodsContainer;

    private LinearLayout paymentMethodsHeader;

    private LinearLayout otherPaymentMethodsHeader;

    /**
     * Client used for every order-form change here: gift card, clearing messages, and selecting a
     * payment system.
     */
    private OrderFormApi orderFormApi;

    /**
     * Points to this activity so that anonymous listeners and runnables can use it as a Context
     * without qualifying this.
     */
    private Activity context;

    /**
     * Spinner that replaces the gift-card button text while a sendGiftCard request is running.
     */
    private RelativeLayout giftCardLoading;

    private TextView giftCardButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default action bar is hidden; setActionBar at the end of onCreate sets up the
        // screen's own return bar instead.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_new_checkout_payment_methods);

        orderFormApi = new OrderFormApi("ikesaki", this);
        creditCardHolderName = findViewById(R.id.credit_card_holder_name);
        creditCardNumber = findViewById(R.id.credit_card_number);
        creditCardDate = findViewById(R.id.credit_card_date);
        paymentMethodsContainer = findViewById(R.id.payment_methods_container);
        otherPaymentMethodsContainer = findViewById(R.id.other_payment_methods_container);
        paymentMethodsHeader = findViewById(R.id.payment_methods_header);
        otherPaymentMethodsHeader = findViewById(R.id.other_payment_methods_header);
        giftCardLoading = findViewById(R.id.gift_card_loading);
        giftCardButtonText = findViewById(R.id.gift_card_button_text);

        // Must be set before any listener below can run, because each of them passes context to
        // dialogs, storage and inflaters.
        context = this;

        // Opens a dialog with a label and a text field. OK sends the typed code as a gift card for
        // the stored order form.
        findViewById(R.id.insert_gift_card_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Vale presente");



                LinearLayout linearLayout = new LinearLayout(context);
                TextView textView = new TextView(context);
                final EditText input = new EditText(context);
                // One params object is shared by the label and the field, so both fill the width
                // with the same 30/10 pixel margins.
                final LinearLayout.LayoutParams TITLE_AND_FIELDS_PARAMS = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TITLE_AND_FIELDS_PARAMS.setMargins(30, 10, 30, 10);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(textView);
                linearLayout.addView(input);

                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setLayoutParams(TITLE_AND_FIELDS_PARAMS);

                textView.setText("Digite o seu vale presente");
                textView.setLayoutParams(TITLE_AND_FIELDS_PARAMS);
                builder.setView(linearLayout);


// Set up the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no stored order form, OK does nothing: no spinner is shown and no
                        // request is sent.
                        OrderForm localOrderForm = OrderFormStorage.getLocalOrderForm(context);
                        if (localOrderForm != null) {
                            // The button text is swapped for the spinner. Both the success and
                            // error callbacks swap them back, so the button never stays stuck in
                            // loading.
                            giftCardLoading.setVisibility(View.VISIBLE);
                            giftCardButtonText.setVisibility(View.INVISIBLE);
                            String number = input.getText().toString();
                            orderFormApi.sendGiftCard("YOUR_APP_KEY", "YOUR_APP_TOKEN", number, localOrderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    // The form is saved before showMessages runs, so later reads
                                    // of local storage see the form that has the gift card
                                    // applied.
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                    showMessages(orderForm);
                                    // API callbacks may arrive off the main thread, so view
                                    // changes are posted with runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            giftCardLoading.setVisibility(View.INVISIBLE);
                                            giftCardButtonText.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String errorMessage) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The error text is ignored and a generic
                                            // connection-failure toast is shown; storage keeps the
                                            // previous form.
                                            Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                            giftCardLoading.setVisibility(View.INVISIBLE);
                                            giftCardButtonText.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; no request is made.
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        findViewById(R.id.change_credit_card_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperAnimations.callCheckoutCreditCard(context);
            }
        });


        setActionBar();
    }

    /**
     * Toasts each non-null message on the given form, then asks the API to clear the form's
     * messages and stores the cleared form. Because the stored copy no longer carries them, later
     * flows do not show the same messages again. The whole body runs on the UI thread, so it can
     * be called straight from a network callback.
     */
    private void showMessages(final OrderForm orderForm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderForm != null) {
                    List<Message> messages = orderForm.getMessages();
                    if (messages != null) {
                        for (Message message : messages) {
                            if (message != null) {
                                Toast.makeText(context, message.getText(), Toast.LENGTH_LONG).show();

                            }
                        }
                        // Called only when the message list is non-null, even if it is empty. A
                        // failure is silently ignored and leaves storage as it was.
                        orderFormApi.clearMessages("YOUR_APP_KEY", "YOUR_APP_TOKEN", orderForm, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {
                                OrderFormStorage.saveLocalOrderForm(context,orderForm);
                            }

                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Order matters: the card section is hidden first, the lists are rebuilt, and then
     * getLocalCreditCard shows the card section again only if a complete card is stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showPaymentMethods(false);
        showOtherPaymentMethods(true);
        getPaymentMethods();
        getLocalCreditCard();
    }

    /**
     * Toggles the "other" header and container together between VISIBLE and GONE; GONE also
     * removes the space they take up.
     */
    private void showOtherPaymentMethods(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    otherPaymentMethodsContainer.setVisibility(View.VISIBLE);
                    otherPaymentMethodsHeader.setVisibility(View.VISIBLE);
                } else {
                    otherPaymentMethodsContainer.setVisibility(View.GONE);
                    otherPaymentMethodsHeader.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same toggle for the credit-card section. Calling it from the UI thread, as onResume does,
     * applies the change at once.
     */
    private void showPaymentMethods(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    paymentMethodsContainer.setVisibility(View.VISIBLE);
                    paymentMethodsHeader.setVisibility(View.VISIBLE);
                } else {
                    paymentMethodsContainer.setVisibility(View.GONE);
                    paymentMethodsHeader.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds both method lists from the stored order form's payment systems. Rows are made only
     * for systems whose name and group are both non-null and whose group is the credit-card or
     * bank-invoice group; all others are skipped. Each row's click listener picks the system and
     * moves on to confirmation.
     */
    private void getPaymentMethods() {
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
        // Both containers are emptied first so that each onResume does not add a second copy of
        // every row.
        paymentMethodsContainer.removeAllViews();
        otherPaymentMethodsContainer.removeAllViews();
        if (orderForm != null) {
            PaymentData paymentData = orderForm.getPaymentData();
            if (paymentData != null) {
                List<PaymentSystem> availablePaymentSystems = paymentData.getPaymentSystems();
                if (availablePaymentSystems != null) {
                    for (PaymentSystem paymentSystem : availablePaymentSystems) {
                        if (paymentSystem != null) {
                            String name = paymentSystem.getName();
                            final String groupName = paymentSystem.getGroupName();

                            if (name != null && groupName != null) {
                                // Any other payment group, such as a gift-card group, gets no row.
                                if (groupName.equals("creditCardPaymentGroup") || groupName.equals("bankInvoicePaymentGroup")) {
                                    View payment_method_layout;
                                    // The row is inflated against its target container so it gets
                                    // matching layout params. attachToRoot is false, and the row
                                    // is added later, after its listener is set.
                                    if (groupName.equals("creditCardPaymentGroup"))
                                        payment_method_layout = LayoutInflater.from(context).inflate(R.layout.payment_method_layout, paymentMethodsContainer, false);
                                    else {
                                        payment_method_layout = LayoutInflater.from(context).inflate(R.layout.payment_method_layout, otherPaymentMethodsContainer, false);
                                    }
                                    TextView paymentMethodNameTv = payment_method_layout.findViewById(R.id.payment_method_name);

                                    paymentMethodNameTv.setText(name);
                                    // The PaymentSystem is kept as the view's tag, and the click
                                    // handler reads it back from there.
                                    payment_method_layout.setTag(paymentSystem);
                                    payment_method_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PaymentSystem paymentSystem = (PaymentSystem) v.getTag();
                                            // The order form is read again at click time, so the
                                            // request uses the latest saved form, such as one
                                            // updated by a gift card after the list was built.
                                            final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                                            final RelativeLayout loading = v.findViewById(R.id.payment_method_loading);
                                            if (orderForm != null) {
                                                // Card systems need an installment choice before
                                                // they are submitted. Other groups are submitted at
                                                // once with one installment.
                                                if (paymentSystem.getGroupName().equals("creditCardPaymentGroup")) {
                                                    PaymentData paymentData = orderForm.getPaymentData();
                                                    if (paymentData != null) {
                                                        List<InstallmentOption> installmentOptions = paymentData.getInstallmentOptions();
                                                        if (installmentOptions != null) {
                                                            for (InstallmentOption installmentOption : installmentOptions) {
                                                                if (installmentOption != null) {
                                                                    String payment_system_id = installmentOption.getPaymentSystem();
                                                                    // An installment option belongs to this system when
                                                                    // its payment-system string equals the system's
                                                                    // string id. A dialog is built for each matching
                                                                    // option.
                                                                    if (payment_system_id != null && payment_system_id.equals(paymentSystem.getStringId())) {
                                                                        List<Installment> installmentList = installmentOption.getInstallments();
                                                                        if (installmentList != null) {

                                                                            // Two lists are kept in step: index i of the counts
                                                                            // list matches label i. That lets the chosen dialog
                                                                            // position `which` map straight to an installment
                                                                            // count.
                                                                            List<Integer> integerInstallmentOptions = new ArrayList<>();
                                                                            List<String> installmentLabelList = new ArrayList<>();
                                                                            for (Installment installment : installmentList) {
                                                                                if (installment != null) {
                                                                                    final int count = installment.getCount();
                                                                                    final long value = installment.getValue();
                                                                                    integerInstallmentOptions.add(count);
                                                                                    // The value is in cents, so it is divided by 100.
                                                                                    // For example, count 3 and value 12345 give "3x de
                                                                                    // R$123.45", with the decimal separator set by the
                                                                                    // default locale.
                                                                                    installmentLabelList.add(String.format(Locale.getDefault(), "%dx de R$%.2f", count, (value / 100f)));
                                                                                }
                                                                            }
                                                                            // setSingleChoiceItems takes an array, so the labels
                                                                            // are copied into a String[] of the same size.
                                                                            String[] installmentLabels = new String[installmentLabelList.size()];
                                                                            for (int i = 0; i < installmentLabelList.size(); i++) {
                                                                                installmentLabels[i] = installmentLabelList.get(i);
                                                                            }

                                                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                                                            builder.setTitle("Opções de parcelamento");
                                                                            // The first option is pre-checked, but nothing is
                                                                            // sent until the user taps an item. The tap itself
                                                                            // submits the choice; there is no OK button.
                                                                            builder.setSingleChoiceItems(installmentLabels, 0, new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    int selectedInstallment = integerInstallmentOptions.get(which);
                                                                                    loading.setVisibility(View.VISIBLE);
                                                                                    // The chosen count goes with the system's string id.
                                                                                    // The captured orderForm is the one read when the
                                                                                    // row was clicked.
                                                                                    orderFormApi.addPaymentSystem("YOUR_APP_KEY", "YOUR_APP_TOKEN", paymentSystem.getStringId(), selectedInstallment, orderForm, new OrderFormListener() {
                                                                                        @Override
                                                                                        public void onSuccess(OrderForm orderForm) {
                                                                                            OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    loading.setVisibility(View.INVISIBLE);
                                                                                                    // The confirm screen opens only after the updated
                                                                                                    // form has been saved, so it reads the form with the
                                                                                                    // chosen payment.
                                                                                                    callConfirmActivity();
                                                                                                }
                                                                                            });

                                                                                        }

                                                                                        @Override
                                                                                        public void onError(String errorMessage) {
                                                                                            runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                                                                                    loading.setVisibility(View.INVISIBLE);
                                                                                                }
                                                                                            });

                                                                                        }
                                                                                    });
                                                                                    // The dialog closes right after the request starts.
                                                                                    // The row's own spinner then shows progress until a
                                                                                    // callback hides it.
                                                                                    dialog.dismiss();
                                                                                }
                                                                            });
                                                                            android.app.AlertDialog installmentsDialog = builder.create();
                                                                            installmentsDialog.show();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                } else {
                                                    // Bank-invoice systems are always sent with a fixed
                                                    // installment count of 1.
                                                    loading.setVisibility(View.VISIBLE);
                                                    orderFormApi.addPaymentSystem("YOUR_APP_KEY", "YOUR_APP_TOKEN", paymentSystem.getStringId(), 1, orderForm, new OrderFormListener() {
                                                        @Override
                                                        public void onSuccess(OrderForm orderForm) {
                                                            OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    loading.setVisibility(View.INVISIBLE);
                                                                    callConfirmActivity();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onError(String errorMessage) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                                                    loading.setVisibility(View.INVISIBLE);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                    // Rows are added in the order the payment systems arrive, with
                                    // the same group check used at inflation.
                                    if (groupName.equals("creditCardPaymentGroup")) {
                                        paymentMethodsContainer.addView(payment_method_layout);
                                    } else
                                        otherPaymentMethodsContainer.addView(payment_method_layout);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the confirm screen for a result, so that completing the purchase there can also close
     * this screen.
     */
    private void callConfirmActivity() {
        Intent intent = new Intent(context, NewCheckoutConfirmPurchaseActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK for this request keeps the user here, so they can choose
        // another method.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK is passed on to whatever started this screen before it finishes, so
                // each screen in the chain can close in turn.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Fills the card section from the one-click-checkout storage. Only when holder name, number
     * and due date are all non-null are the fields filled and the section shown. Otherwise the
     * placeholder text is set and the section stays hidden, as onResume left it.
     */
    private void getLocalCreditCard() {
        final CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(context);
        if (creditCard != null) {
            final String holderName = creditCard.holderName();
            final String number = creditCard.cardNumber();
            final String date = creditCard.dueDate();
            if (holderName != null && number != null && date != null) {
                creditCardHolderName.setText(holderName);
                // Only the last four characters are kept. For example, "1234567812345678" is shown
                // as "****5678".
                creditCardNumber.setText(String.format(Locale.getDefault(), "****%s", number.substring(number.length() - 4)));
                creditCardDate.setText(date);
                showPaymentMethods(true);
            } else {
                // An incomplete stored card is treated the same as no card: placeholder name and
                // empty number and date.
                creditCardHolderName.setText("Toque para definir");
                creditCardNumber.setText("");
                creditCardDate.setText("");
            }
        } else {
            creditCardHolderName.setText("Toque para definir");
            creditCardNumber.setText("");
            creditCardDate.setText("");
        }
    }

    /*
    Configure custom action bar with onclick on return button
     */
    private void setActionBar() {
        // Sets up the screen's own bar through HelperActionBars, passing this activity, false and
        // null.
        HelperActionBars helper = new HelperActionBars();
        helper.configureActionBarWithViewReturn(this, false, null);
    }

    /*
    return to previous activity
     */
    public void onReturnPressed(View view) {
        // Linked to the return button, so it closes the screen the same way as the system back
        // button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without setting a result, then plays a fade-in and slide-down
        // transition instead of the default one.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }


}
