/*
 * Shows a read-only summary of the order form kept in local storage and, when the confirm button
 * is pressed, submits that order through a chain of asynchronous calls. The summary lists each
 * cart item, the product total, the chosen delivery option, the payment method and a grand total,
 * and it is rebuilt from scratch on every onResume. The click handler takes the stored form,
 * removes it from storage and registers a transaction. It then places the payment either with a
 * stored credit card or without card data, and runs a gateway callback with the order group that
 * the payment step returns; for non-card payments it also fetches a bank invoice URL. Each network
 * callback posts its view work to the UI thread, and each outcome that shows a dialog leaves the
 * screen with RESULT_OK when that dialog's handler runs.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.lanvabex.mobfirstvtexcheckout.models.paymentapi.CreditCard;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.BankInvoiceListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.GatewayCallbackListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.PlacePaymentListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Payment;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentData;
import com.lanvabex.vtexorderformsandroidstudio.Models.PaymentSystem;
import com.lanvabex.vtexorderformsandroidstudio.Models.ShippingData;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.OmsApi.OmsApi;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;
import com.lanvabex.vtexorderformsandroidstudio.PaymentApi.PaymentApi;
import com.lanvabex.vtexorderformsandroidstudio.Storage.OrderFormCheckoutStorage;

import java.util.List;
import java.util.Locale;

/**
 * The screen keeps no order state of its own: the summary and the submission both read the form
 * from OrderFormStorage, so what is shown and what is sent depend on that storage at the moment
 * each runs.
 */
public class NewCheckoutConfirmPurchaseActivity extends AppCompatActivity {

    /**
     * Store identifier given to all three API clients created in onCreate, so they all address the
     * same store.
     */
    private static final String STORE_NAME = "ikesaki";
    /**
     * Key sent with every transaction, payment, gateway-callback and invoice request in this
     * class, together with APP_TOKEN.
     */
    private static final String APP_KEY = "YOUR_VTEX_APP_KEY";
    /**
     * Token paired with APP_KEY on every request made by the click handler.
     */
    private static final String APP_TOKEN = "YOUR_VTEX_APP_TOKEN";

    /**
     * Points at this activity once onCreate assigns it. It is the Context used for storage reads
     * and for inflating summary rows, and it is set before the click listener is registered, so no
     * click can see it null.
     */
    private Activity context;

    /**
     * Client for the transaction step and for the gateway callback that follows a successful
     * payment; unlike the other two it also receives the activity.
     */
    private OrderFormApi orderFormApi;
    /**
     * Client used only to place the payment, with or without a card model depending on the payment
     * group.
     */
    private PaymentApi paymentApi;
    /**
     * Client used only on the non-card path, to fetch the bank invoice URL for an order group.
     */
    private OmsApi omsApi;

    /**
     * Parent of every summary row; setupView empties and refills it.
     */
    private LinearLayout container;
    /**
     * Busy overlay shown while the submission chain runs and hidden again after each result dialog
     * is created.
     */
    private RelativeLayout loading;
    /**
     * Label of the confirm button, hidden while loading is visible so the two never show together.
     */
    private TextView buttonText;

    /**
     * Builds the clients, binds the views and wires the confirm button; the summary itself is not
     * drawn here but in onResume, which always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the support action bar before the layout is set, because setActionBar at the end
        // of this method configures the screen's own bar instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_new_checkout_confirm_purchase);

        // The order-form client is the only one built with the activity as an extra argument; the
        // payment and OMS clients get just the store name.
        orderFormApi = new OrderFormApi(STORE_NAME, this);
        paymentApi = new PaymentApi(STORE_NAME);
        omsApi = new OmsApi(STORE_NAME);

        container = findViewById(R.id.confirm_purchase_container);
        loading = findViewById(R.id.confirm_purchase_loading);
        buttonText = findViewById(R.id.confirm_purchase_button_text);
        // Assigned before the listener below so the anonymous classes can use context for storage
        // calls.
        context = this;

        // The handler nests each request inside the success callback of the one before it, so the
        // steps always run in order: transaction, payment, gateway callback, then (for non-card
        // payments) bank invoice. Any failure stops the chain at that step and shows a dialog.
        findViewById(R.id.confirm_purchase_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the form and removes it from storage before any request is sent. After
                // this point the form lives only in the local variable, so a second press finds
                // nothing stored, the null check below makes that press do nothing, and a later
                // onResume draws an empty summary.
                final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                OrderFormStorage.deleteLocalOrderForm(context);

                // With no stored form there is no else branch: no request is made, no dialog
                // appears and the button stays as it was.
                if (orderForm != null) {
                    // Swaps the button label for the spinner; every dialog branch below reverses
                    // these two calls.
                    loading.setVisibility(View.VISIBLE);
                    buttonText.setVisibility(View.INVISIBLE);

                    // Registers the transaction for the stored form. The form that comes back in
                    // onSuccess shadows the outer orderForm, and all later steps read payment data
                    // and place the payment using this returned form, not the stored copy.
                    orderFormApi.addTransaction(APP_KEY, APP_TOKEN, orderForm, new OrderFormListener() {
                        @Override
                        public void onSuccess(final OrderForm orderForm) {
                            // The listener may run off the main thread, so the whole payment
                            // decision is posted with runOnUiThread before it touches any view or
                            // dialog.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Each null or empty level in the returned form, payment data,
                                    // payment lists and first payment leads to the same generic
                                    // retry dialog in the matching else branch further down.
                                    if (orderForm != null) {
                                        PaymentData paymentData = orderForm.getPaymentData();
                                        if (paymentData != null) {
                                            List<Payment> payments = paymentData.getPayments();
                                            List<PaymentSystem> paymentSystems = paymentData.getPaymentSystems();
                                            if (payments != null && paymentSystems != null) {
                                                if (payments.size() > 0) {
                                                    // Only the first payment entry is used to choose how
                                                    // to pay; any further entries are not looked at
                                                    // here.
                                                    Payment payment = payments.get(0);
                                                    if (payment != null) {
                                                        // The payment's system id is matched against the
                                                        // string ids of the offered payment systems to find
                                                        // the group name.
                                                        String systemId = payment.getPaymentSystem();
                                                        String group = null;

                                                        // Stops at the first system whose string id equals
                                                        // systemId; when none matches, group stays null and
                                                        // the generic error dialog in the final else is
                                                        // shown.
                                                        for (PaymentSystem paymentSystem : paymentSystems) {
                                                            if (paymentSystem != null) {
                                                                if (paymentSystem.getStringId().equals(systemId)) {
                                                                    group = paymentSystem.getGroupName();
                                                                    break;
                                                                }
                                                            }
                                                        }

                                                        // A found group decides the path: exactly
                                                        // "creditCardPaymentGroup" takes the card branch,
                                                        // and every other group name takes the else branch
                                                        // that pays without card data and then fetches a
                                                        // bank invoice.
                                                        if (group != null) {
                                                            if (group.equals("creditCardPaymentGroup")) {
                                                                // The card comes from one-click storage; if it or
                                                                // the stored address is null this branch ends with
                                                                // no request and no dialog, leaving the spinner
                                                                // visible.
                                                                CreditCard creditCard = OneClickCheckoutStorage.getCreditCard(context);
                                                                if (creditCard != null) {
                                                                    // The stored user address supplies the address id
                                                                    // that is attached to the card model sent with the
                                                                    // payment.
                                                                    UserAddress address = OrderFormCheckoutStorage.getUserAddress(NewCheckoutConfirmPurchaseActivity.this);
                                                                    if (address != null) {
                                                                        String addressId = address.getAddressId();
                                                                        // Copies the stored card's fields into the
                                                                        // order-form library's own CreditCard model, adding
                                                                        // the address id. The fully qualified name is needed
                                                                        // because the imported CreditCard type has the same
                                                                        // simple name.
                                                                        com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard creditCard1 = new com.lanvabex.vtexorderformsandroidstudio.Models.CreditCard(creditCard.holderName(), creditCard.cardNumber(), creditCard.validationConde(), creditCard.dueDate(), addressId);
                                                                        // Places the payment with the card model; the order
                                                                        // group returned on success is the key for the
                                                                        // gateway callback.
                                                                        paymentApi.placePayment(APP_KEY, APP_TOKEN, orderForm, creditCard1, new PlacePaymentListener() {

                                                                            @Override
                                                                            public void onSuccess(String orderGroup) {

                                                                                // The gateway callback is the step that follows
                                                                                // payment; only its success shows the thank-you
                                                                                // dialog, so a placed payment whose callback fails
                                                                                // reports the generic error instead.
                                                                                orderFormApi.doGatewayCallback(APP_KEY, APP_TOKEN, orderGroup, new GatewayCallbackListener() {
                                                                                    @Override
                                                                                    public void onSuccess() {
                                                                                        // Posted to the UI thread because the dialog and
                                                                                        // view changes must run there.
                                                                                        runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                // Shows the success message with a close button.
                                                                                                // Both handlers passed here do the same thing, so
                                                                                                // whichever one the dialog uses, the screen returns
                                                                                                // RESULT_OK and finishes.
                                                                                                Dialogs.createSingleButtonDialog(
                                                                                                        NewCheckoutConfirmPurchaseActivity.this,
                                                                                                        "Fechar",
                                                                                                        "Muito obrigado, sua compra foi efetuada com sucesso! Em breve você receberá um email com as informações para o acompanhamento e rastreio do seu pedido.",
                                                                                                        new Handler(new Handler.Callback() {
                                                                                                            @Override
                                                                                                            public boolean handleMessage(Message msg) {
                                                                                                                // RESULT_OK is set before finish so the caller
                                                                                                                // receives it in its activity result.
                                                                                                                setResult(RESULT_OK);
                                                                                                                finish();
                                                                                                                // Returning false from a Handler.Callback lets the
                                                                                                                // Handler's own handleMessage run as well; a plain
                                                                                                                // Handler's version does nothing, so finishing here
                                                                                                                // is the only effect.
                                                                                                                return false;
                                                                                                            }
                                                                                                        }),
                                                                                                        new Handler(new Handler.Callback() {
                                                                                                            @Override
                                                                                                            public boolean handleMessage(Message msg) {
                                                                                                                setResult(RESULT_OK);
                                                                                                                finish();
                                                                                                                return false;
                                                                                                            }
                                                                                                        })
                                                                                                );
                                                                                                // The spinner is hidden right after the dialog is
                                                                                                // created, not when it closes, so the button label
                                                                                                // is back behind the dialog.
                                                                                                loading.setVisibility(View.INVISIBLE);
                                                                                                buttonText.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });
                                                                                    }

                                                                                    @Override
                                                                                    public void onError(String message) {
                                                                                        runOnUiThread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                Dialogs.createSingleButtonDialog(
                                                                                                        NewCheckoutConfirmPurchaseActivity.this,
                                                                                                        "Entendi",
                                                                                                        "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                                                        new Handler(new Handler.Callback() {
                                                                                                            @Override
                                                                                                            public boolean handleMessage(Message msg) {
                                                                                                                setResult(RESULT_OK);
                                                                                                                finish();
                                                                                                                return false;
                                                                                                            }
                                                                                                        })
                                                                                                );
                                                                                                loading.setVisibility(View.INVISIBLE);
                                                                                                buttonText.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onFailure(String errorMessage) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Dialogs.createSingleButtonDialog(
                                                                                                NewCheckoutConfirmPurchaseActivity.this,
                                                                                                "Entendi",
                                                                                                "Não foi possível concluir sua solicitação. Verifique os dados do seu cartão e tente novamente.",
                                                                                                new Handler(new Handler.Callback() {
                                                                                                    @Override
                                                                                                    public boolean handleMessage(Message msg) {
                                                                                                        setResult(RESULT_OK);
                                                                                                        finish();
                                                                                                        return false;
                                                                                                    }
                                                                                                })
                                                                                        );
                                                                                        loading.setVisibility(View.INVISIBLE);
                                                                                        buttonText.setVisibility(View.VISIBLE);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            } else {
                                                                // For every non-card group the payment is placed
                                                                // without card data, and the returned order group
                                                                // drives both the gateway callback and the invoice
                                                                // lookup.
                                                                paymentApi.placePayment(APP_KEY, APP_TOKEN, orderForm, new PlacePaymentListener() {
                                                                    @Override
                                                                    public void onSuccess(String orderGroup) {

                                                                        // Same gateway step as on the card path, but its
                                                                        // success leads to the invoice request rather than
                                                                        // directly to the thank-you dialog.
                                                                        orderFormApi.doGatewayCallback(APP_KEY, APP_TOKEN, orderGroup, new GatewayCallbackListener() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                // The invoice request is started inside a UI-thread
                                                                                // runnable; its own result is posted again with
                                                                                // runOnUiThread, since the listener may still be
                                                                                // called off the main thread.
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // Fetches the invoice for the same orderGroup
                                                                                        // returned by placePayment; the gateway callback has
                                                                                        // already succeeded by the time this runs.
                                                                                        omsApi.getBankInvoice(APP_KEY, APP_TOKEN, orderGroup, new BankInvoiceListener() {
                                                                                            @Override
                                                                                            public void onSuccess(final String invoiceUrl) {
                                                                                                // invoiceUrl is final so the nested handler below
                                                                                                // can capture it.
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        // The first handler opens the invoice and then
                                                                                                        // finishes; the second only finishes, so the invoice
                                                                                                        // opens only through the dialog's open-invoice
                                                                                                        // action.
                                                                                                        Dialogs.createSingleButtonDialog(
                                                                                                                NewCheckoutConfirmPurchaseActivity.this,
                                                                                                                "Abrir boleto",
                                                                                                                "Muito obrigado, sua compra foi efetuada com sucesso! Você pode salvar o boleto e já efetuar o pagamento. Após o pagamento, você receberá um email com as informações para o acompanhamento e rastreio do seu pedido.",
                                                                                                                new Handler(new Handler.Callback() {
                                                                                                                    @Override
                                                                                                                    public boolean handleMessage(Message msg) {
                                                                                                                        // ACTION_VIEW with the parsed URL hands the invoice
                                                                                                                        // to whichever app handles that URI. The activity is
                                                                                                                        // started before finish so this screen closes only
                                                                                                                        // after the request to open the invoice has been
                                                                                                                        // made.
                                                                                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(invoiceUrl));
                                                                                                                        startActivity(intent);
                                                                                                                        setResult(RESULT_OK);
                                                                                                                        finish();
                                                                                                                        return false;
                                                                                                                    }
                                                                                                                }),
                                                                                                                new Handler(new Handler.Callback() {
                                                                                                                    @Override
                                                                                                                    public boolean handleMessage(Message msg) {
                                                                                                                        setResult(RESULT_OK);
                                                                                                                        finish();
                                                                                                                        return false;
                                                                                                                    }
                                                                                                                })
                                                                                                        );
                                                                                                        loading.setVisibility(View.INVISIBLE);
                                                                                                        buttonText.setVisibility(View.VISIBLE);
                                                                                                    }
                                                                                                });
                                                                                            }

                                                                                            // If the invoice cannot be fetched the user sees the
                                                                                            // generic retry message, even though payment and
                                                                                            // gateway callback have both already succeeded.
                                                                                            @Override
                                                                                            public void onFailure(String errorMessage) {
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        Dialogs.createSingleButtonDialog(
                                                                                                                NewCheckoutConfirmPurchaseActivity.this,
                                                                                                                "Entendi",
                                                                                                                "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                                                                new Handler(new Handler.Callback() {
                                                                                                                    @Override
                                                                                                                    public boolean handleMessage(Message msg) {
                                                                                                                        setResult(RESULT_OK);
                                                                                                                        finish();
                                                                                                                        return false;
                                                                                                                    }
                                                                                                                })
                                                                                                        );
                                                                                                        loading.setVisibility(View.INVISIBLE);
                                                                                                        buttonText.setVisibility(View.VISIBLE);
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onError(String message) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        Dialogs.createSingleButtonDialog(
                                                                                                NewCheckoutConfirmPurchaseActivity.this,
                                                                                                "Entendi",
                                                                                                "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                                                new Handler(new Handler.Callback() {
                                                                                                    @Override
                                                                                                    public boolean handleMessage(Message msg) {
                                                                                                        setResult(RESULT_OK);
                                                                                                        finish();
                                                                                                        return false;
                                                                                                    }
                                                                                                })
                                                                                        );
                                                                                        loading.setVisibility(View.INVISIBLE);
                                                                                        buttonText.setVisibility(View.VISIBLE);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onFailure(String errorMessage) {
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                Dialogs.createSingleButtonDialog(
                                                                                        NewCheckoutConfirmPurchaseActivity.this,
                                                                                        "Entendi",
                                                                                        "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                                        new Handler(new Handler.Callback() {
                                                                                            @Override
                                                                                            public boolean handleMessage(Message msg) {
                                                                                                setResult(RESULT_OK);
                                                                                                finish();
                                                                                                return false;
                                                                                            }
                                                                                        })
                                                                                );
                                                                                loading.setVisibility(View.INVISIBLE);
                                                                                buttonText.setVisibility(View.VISIBLE);
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            // Reached when no payment system's string id matched
                                                            // the first payment's system id, so the payment
                                                            // group could not be found.
                                                            Dialogs.createSingleButtonDialog(
                                                                    NewCheckoutConfirmPurchaseActivity.this,
                                                                    "Entendi",
                                                                    "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                    new Handler(new Handler.Callback() {
                                                                        @Override
                                                                        public boolean handleMessage(Message msg) {
                                                                            setResult(RESULT_OK);
                                                                            finish();
                                                                            return false;
                                                                        }
                                                                    })
                                                            );
                                                            loading.setVisibility(View.INVISIBLE);
                                                            buttonText.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        // Reached when the first payment entry itself is
                                                        // null.
                                                        Dialogs.createSingleButtonDialog(
                                                                NewCheckoutConfirmPurchaseActivity.this,
                                                                "Entendi",
                                                                "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                                new Handler(new Handler.Callback() {
                                                                    @Override
                                                                    public boolean handleMessage(Message msg) {
                                                                        setResult(RESULT_OK);
                                                                        finish();
                                                                        return false;
                                                                    }
                                                                })
                                                        );
                                                        loading.setVisibility(View.INVISIBLE);
                                                        buttonText.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    // Reached when the payments list is empty, so there
                                                    // is no first payment to inspect.
                                                    Dialogs.createSingleButtonDialog(
                                                            NewCheckoutConfirmPurchaseActivity.this,
                                                            "Entendi",
                                                            "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                            new Handler(new Handler.Callback() {
                                                                @Override
                                                                public boolean handleMessage(Message msg) {
                                                                    setResult(RESULT_OK);
                                                                    finish();
                                                                    return false;
                                                                }
                                                            })
                                                    );
                                                    loading.setVisibility(View.INVISIBLE);
                                                    buttonText.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // Reached when either the payments list or the
                                                // payment systems list is null.
                                                Dialogs.createSingleButtonDialog(
                                                        NewCheckoutConfirmPurchaseActivity.this,
                                                        "Entendi",
                                                        "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                        new Handler(new Handler.Callback() {
                                                            @Override
                                                            public boolean handleMessage(Message msg) {
                                                                setResult(RESULT_OK);
                                                                finish();
                                                                return false;
                                                            }
                                                        })
                                                );
                                                loading.setVisibility(View.INVISIBLE);
                                                buttonText.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Reached when the returned form has no payment data.
                                            Dialogs.createSingleButtonDialog(
                                                    NewCheckoutConfirmPurchaseActivity.this,
                                                    "Entendi",
                                                    "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                    new Handler(new Handler.Callback() {
                                                        @Override
                                                        public boolean handleMessage(Message msg) {
                                                            setResult(RESULT_OK);
                                                            finish();
                                                            return false;
                                                        }
                                                    })
                                            );
                                            loading.setVisibility(View.INVISIBLE);
                                            buttonText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Reached when the transaction call succeeds but returns a
                                        // null form.
                                        Dialogs.createSingleButtonDialog(
                                                NewCheckoutConfirmPurchaseActivity.this,
                                                "Entendi",
                                                "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                                new Handler(new Handler.Callback() {
                                                    @Override
                                                    public boolean handleMessage(Message msg) {
                                                        setResult(RESULT_OK);
                                                        finish();
                                                        return false;
                                                    }
                                                })
                                        );
                                        loading.setVisibility(View.INVISIBLE);
                                        buttonText.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String message) {
                            // A transaction error ends the chain before any payment is placed; the
                            // stored form has already been deleted at this point.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Dialogs.createSingleButtonDialog(
                                            NewCheckoutConfirmPurchaseActivity.this,
                                            "Entendi",
                                            "Não foi possível concluir sua solicitação. Tente novamente mais tarde.",
                                            new Handler(new Handler.Callback() {
                                                @Override
                                                public boolean handleMessage(Message msg) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                    return false;
                                                }
                                            })
                                    );
                                    loading.setVisibility(View.INVISIBLE);
                                    buttonText.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                }
            }
        });

        setActionBar();
    }

    /**
     * Runs after onCreate and again each time the screen comes back to the foreground, so the
     * summary always reflects the stored form at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupView();
    }

    /**
     * Builds the summary in a fixed order: item rows, product total, delivery, payment method,
     * then grand total; each block is added only when its data is present. Amounts are integers in
     * hundredths divided by 100 for display.
     */
    private void setupView() {
        // With no stored form (for example after a confirm press removed it) the container is
        // still cleared, so the screen shows an empty summary.
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
        // Clearing first keeps repeated onResume calls from adding duplicate rows.
        container.removeAllViews();

        if (orderForm != null) {

            //Gera os itens do carrinho
            List<Item> itemList = orderForm.getItems();
            // A null list or null entries are skipped, so only non-null items produce rows.
            if (itemList != null) {
                for (Item item : itemList) {
                    if (item != null) {
                        // Inflated with attachToRoot false so the container's layout params apply,
                        // then added explicitly further down.
                        View itemView = LayoutInflater.from(context).inflate(R.layout.confirm_purchase_product_item_layout, container, false);
                        TextView productNameTextView = (TextView) itemView.findViewById(R.id.product_name);
                        TextView productQuantityTextView = (TextView) itemView.findViewById(R.id.product_quantity);
                        TextView productPriceTextView = (TextView) itemView.findViewById(R.id.product_price);
                        ImageView productImageView = (ImageView) itemView.findViewById(R.id.product_image);
                        ProgressBar imageLoading = (ProgressBar) itemView.findViewById(R.id.image_loading);

                        // The image is downloaded only when a URL exists; otherwise the image view
                        // and its spinner keep their layout defaults.
                        if (item.getImageUrl() != null) {
                            HelperDownload.downloadImage(context, productImageView, item.getImageUrl(),imageLoading);
                        }

                        productNameTextView.setText(item.getName());
                        // Example: quantity 3 renders as "Quantidade: 3".
                        productQuantityTextView.setText(String.format(Locale.getDefault(),"Quantidade: %d", item.getQuantity()));
                        // The selling price is in hundredths: 1990 becomes 1990 / 100 = 19.90,
                        // printed with two decimals. The decimal separator follows the device's
                        // default locale, so it shows as "19,90" under a pt-BR locale.
                        productPriceTextView.setText(String.format(Locale.getDefault(),"Valor: R$ %.2f", ((float)item.getSellingPrice() / 100.0F)));

                        container.addView(itemView);
                    }
                }
            }

            //Capta o total de itens
            long totalItems = -1;
            // The totalizer list is read once here and reused for the grand total below.
            List<Totalizer> totalizerList = orderForm.getTotalizers();
            if (totalizerList != null) {
                // totalItems starts at -1 as a "not found" marker. The loop does not break, so if
                // several totalizers have id "Items", the last one wins.
                for (Totalizer totalizer : totalizerList) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();
                        if (id != null) {
                            if (id.equals("Items")) {
                                totalItems = value;
                            }
                        }
                    }
                }
            }

            //Gera a informação do total de itens
            if (totalItems >= 0) {
                View priceView = LayoutInflater.from(context).inflate(R.layout.simple_text_cell_confirm_purchase_layout, container, false);
                TextView fieldName = (TextView) priceView.findViewById(R.id.field_name_text_view);
                TextView fieldValue = (TextView) priceView.findViewById(R.id.field_value_text_view);

                fieldName.setText("Total dos produtos:");
                fieldValue.setText(String.format(Locale.getDefault(),"R$ %.2f", ((float)totalItems / 100.0F)));

                container.addView(priceView);
            }

            //Captura o id do SLA selecionado
            ShippingData shippingData = orderForm.getShippingData();
            // Delivery info comes only from the first logistics entry, and a row is added only if
            // that entry names a selected option and the option is found in its list.
            if (shippingData != null) {
                List<LogisticsInfo> logisticsInfoList = shippingData.getLogisticsInfo();
                if (logisticsInfoList != null) {
                    if (logisticsInfoList.size() > 0) {
                        LogisticsInfo logisticsInfo = logisticsInfoList.get(0);
                        if (logisticsInfo != null) {
                            List<Sla> slaList = logisticsInfo.getSlas();
                            String selectedSlaId = logisticsInfo.getSelectedSla();
                            if (selectedSlaId != null) {
                                if (slaList != null) {
                                    // Compares each option's id with the selected id and stops at
                                    // the first match, so at most one delivery row is added.
                                    for (Sla sla : slaList) {
                                        if (sla != null) {
                                            String slaId = sla.getId();
                                            if (slaId != null) {
                                                if (slaId.equals(selectedSlaId)) {
                                                    //Gera as informações do SLA
                                                    View priceView = LayoutInflater.from(context).inflate(R.layout.simple_text_cell_confirm_purchase_layout, container, false);
                                                    TextView fieldName = (TextView) priceView.findViewById(R.id.field_name_text_view);
                                                    TextView fieldValue = (TextView) priceView.findViewById(R.id.field_value_text_view);

                                                    String slaName = sla.getName();
                                                    long slaPrice = sla.getPrice();

                                                    fieldName.setText("Entrega:");
                                                    // Name and price go on two lines in one cell.
                                                    // Example: an option named "Express" priced 1500
                                                    // shows "Express" and then "R$ 15.00".
                                                    fieldValue.setText(String.format(Locale.getDefault(),"%s\nR$ %.2f", slaName, ((float)slaPrice / 100.0F)));

                                                    container.addView(priceView);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //Gera as informações de pagamento
            PaymentData paymentData = orderForm.getPaymentData();
            // Payment info uses the same lookup as the confirm handler: the first payment's system
            // id matched against the offered systems' string ids.
            if (paymentData != null) {
                List<Payment> payments = paymentData.getPayments();
                List<PaymentSystem> paymentSystems = paymentData.getPaymentSystems();
                if (payments != null && paymentSystems != null) {
                    if (payments.size() > 0) {
                        Payment payment = payments.get(0);
                        if (payment != null) {
                            String systemId = payment.getPaymentSystem();
                            for (PaymentSystem paymentSystem : paymentSystems) {
                                if (paymentSystem != null) {
                                    String id = paymentSystem.getStringId();
                                    if (id != null) {
                                        // A matching system with a null name adds no row, and the
                                        // loop still stops at the first id match.
                                        if (id.equals(systemId)) {
                                            String systemName = paymentSystem.getName();
                                            int installments = payment.getInstallments();
                                            if (systemName != null) {
                                                View priceView = LayoutInflater.from(context).inflate(R.layout.simple_text_cell_confirm_purchase_layout, container, false);
                                                TextView fieldName = (TextView) priceView.findViewById(R.id.field_name_text_view);
                                                TextView fieldValue = (TextView) priceView.findViewById(R.id.field_value_text_view);

                                                // Installments above one are appended on a second
                                                // line, so 3 installments show "name\nem 3x"; one or
                                                // fewer show only the system name.
                                                if (installments > 1) {
                                                    fieldValue.setText(String.format(Locale.getDefault(),"%s\nem %dx", systemName, installments));
                                                } else {
                                                    fieldValue.setText(systemName);
                                                }
                                                fieldName.setText("Método de pagamento:");

                                                container.addView(priceView);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //Gera a informações do preço total do pedido
            if (totalizerList != null) {
                // The grand total row is added whenever the totalizer list exists, even if it is
                // empty, in which case it shows 0.00.
                View priceView = LayoutInflater.from(context).inflate(R.layout.simple_text_cell_confirm_purchase_layout, container, false);
                TextView fieldName = (TextView) priceView.findViewById(R.id.field_name_text_view);
                TextView fieldValue = (TextView) priceView.findViewById(R.id.field_value_text_view);
                long totalPrice = 0;

                // The grand total is the sum of every non-null totalizer value, not only "Items".
                // For example, Items 10000 plus a 1500 totalizer gives 11500, shown as 115.00; a
                // negative value lowers the sum.
                for (Totalizer totalizer : totalizerList) {
                    if (totalizer != null) {
                        totalPrice += totalizer.getValue();
                    }
                }

                fieldName.setText("Valor total da compra:");
                // The sum is held as a long and only converted to float for display, so the sum
                // itself keeps every hundredth; the float division that follows can round very
                // large amounts.
                fieldValue.setText(String.format(Locale.getDefault(),"R$ %.2f", ((float) totalPrice / 100.0F)));

                container.addView(priceView);
            }
        }
    }

    //Configura o ActionBar
    private void setActionBar() {
        // Configures the screen's own action bar with the helper; called at the end of onCreate,
        // after the support action bar has been hidden.
        new HelperActionBars().configureActionBarWithViewReturn(this,false, null);
    }

    //Retorna à activity anterior
    public void onReturnPressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        // overridePendingTransition is called right after finish so the fade-in and slide-down
        // animations replace the default transition for this exit.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }
}
