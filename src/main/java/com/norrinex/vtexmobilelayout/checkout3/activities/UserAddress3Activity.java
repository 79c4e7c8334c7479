/*
 * Runs the shipping step of checkout. The user types a postal code (CEP), and the code posts it to
 * the stored order form. From the reply it gathers the distinct shipping options (SLAs), looks up
 * the street, neighborhood, city and state for that code, and lists the options under a
 * home-delivery mode or a store-pickup mode. The payment button either selects a pickup SLA, or
 * validates the typed address, sends it and then selects the SLA; both paths identify the user
 * through DitoIntegration and open Payment3Activity. Network replies reach the views through
 * runOnUiThread, and each successful order-form call replaces the locally stored order form.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.interfaces.ConvertObjectListener;
import com.norrinex.vtex.integration.ServiceApiMapper;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.MasterDataApiSource;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.Message;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.ShippingData;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by every listener. send decides which channel's SLAs
 * drawList shows. slaList and checkBoxes mirror the last shipping reply. selectedSla is what the
 * payment button submits. loading blocks repeated submits and back navigation while a button
 * request runs.
 */
public class UserAddress3Activity extends AppCompatActivity {

    /**
     * Created once in onCreate and used for every order-form call: sending the address, selecting
     * an SLA and clearing messages.
     */
    private OrderFormApi orderFormApi;
    private LinearLayout shippingContainerContainer;
    private LinearLayout shippingContainer;
    private LinearLayout addressContainer;
    private ProgressBar shippingLoading;
    private LinearLayout buttonsWithSendSelected;
    private LinearLayout buttonsWithStoreSelected;
    private FrameLayout buttonsContainer;
    private TextView line1TextView;
    private TextView line2TextView;
    /**
     * Holds one checkbox per row currently drawn. drawList rebuilds it, and every row listener
     * unchecks all of its entries before restoring its own.
     */
    private List<CheckBox> checkBoxes;
    /**
     * street, neighborhood, city and state are filled by getAddressByPostalCode and later copied
     * into the delivery address. The lookup counts as found only when all four are non-empty.
     */
    private String street;
    private String neighborhood;
    private String city;
    private String state;
    /**
     * Distinct SLAs from the last order-form reply, with no id repeated. The reset button and each
     * new postal-code request replace it with an empty list.
     */
    private List<Sla> slaList;
    /**
     * Reset to null on every drawList call, so switching mode or clearing the CEP forces a new
     * choice before the payment button proceeds.
     */
    private Sla selectedSla;
    private Context context;
    /**
     * true shows delivery SLAs and the address fields; false shows only pickup-in-point SLAs. It
     * is changed only through selectSendButton and selectStoreButton.
     */
    private boolean send;
    private EditText cepInput;
    private ImageView resetButton;
    /**
     * Set by showButtonLoading. While true, the payment button ignores clicks and onBackPressed
     * does nothing.
     */
    private boolean loading;
    private RelativeLayout sendButton;
    private RelativeLayout storeButton;
    private EditText receiverNameInput;
    private EditText complementInput;
    private EditText numberInput;
    private FrameLayout goToPaymentButton;
    /**
     * Matches the request started by showPaymentScreen, so onActivityResult can recognise the
     * payment screen's reply.
     */
    private static final int PAYMENT_REQUEST_CODE = 12673;
    private RelativeLayout buttonLoading;
    private TextView buttonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support action bar is hidden. setActionBar at the end of onCreate sets up the
        // screen's own header through HelperActionBars instead.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_user_address3);

        this.orderFormApi = new OrderFormApi("ikesaki", this);

        shippingContainer = findViewById(R.id.shipping_container);
        shippingContainerContainer = findViewById(R.id.shipping_container_container);
        shippingLoading = findViewById(R.id.shipping_loading);

        buttonsContainer = findViewById(R.id.shipping_buttons_container);
        buttonsWithSendSelected = findViewById(R.id.shipping_buttons_send_selected);
        buttonsWithStoreSelected = findViewById(R.id.shipping_buttons_store_selected);

        addressContainer = findViewById(R.id.address_container);
        line1TextView = findViewById(R.id.address_line_1);

        line2TextView = findViewById(R.id.address_line_2);

        buttonLoading = (RelativeLayout) findViewById(R.id.button_loading);
        buttonText = (TextView) findViewById(R.id.button_text);

        receiverNameInput = findViewById(R.id.user_address_receiver_name);
        complementInput = findViewById(R.id.user_address_complement);
        numberInput = findViewById(R.id.user_address_number);

        goToPaymentButton = (FrameLayout) findViewById(R.id.go_to_payment_button);
        goToPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A click during a running submit is dropped, so the same address or SLA is not
                // sent twice at once.
                if (loading) {
                    return;
                }

                // No option is checked, either because none was picked or because drawList cleared
                // the choice. A one-button dialog asks for a delivery method.
                if (selectedSla == null) {
                    Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Favor selecionar um método de entrega.", null);
                } else {

                    // Pickup needs no address. The chosen SLA only has to be selected on the
                    // stored order form.
                    boolean isRetirada = selectedSla.getDeliveryChannel().equals("pickup-in-point");

                    if (isRetirada) {

                        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                        // When no local order form is stored, the click ends here without a dialog
                        // or a request.
                        if (orderForm != null) {

                            showButtonLoading(true);

                            // On success the returned form replaces the stored one, and
                            // getUserInfo runs on the UI thread. getUserInfo always ends by
                            // opening the payment screen.
                            UserAddress3Activity.this.orderFormApi.selectSla("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", selectedSla.getId(), selectedSla.getDeliveryChannel(), orderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {

                                    OrderFormStorage.saveLocalOrderForm(UserAddress3Activity.this, orderForm);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            getUserInfo();

                                        }
                                    });

                                    showButtonLoading(false);

                                }

                                @Override
                                public void onError(String error) {

                                    UserAddress3Activity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", null);

                                        }
                                    });

                                    showButtonLoading(false);

                                }
                            });

                        }

                    } else {

                        // The delivery path reads the typed fields here. street, neighborhood,
                        // city and state come from the earlier postal-code lookup, not from
                        // inputs.
                        String receiverNameValue = receiverNameInput.getText().toString();
                        String postalCode = cepInput.getText().toString();
                        String complement = complementInput.getText().toString();
                        String number = numberInput.getText().toString();

                        // The checks run in order and only the first failing one shows a dialog.
                        // The CEP is checked by length alone, so any eight or more characters
                        // pass, and the complement may be empty.
                        if (receiverNameValue.length() == 0) {
                            Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Favor informar o nome do destinatário.", null);
                        } else if (postalCode.length() < 8) {
                            Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Favor informar o CEP de destino.", null);
                        } else if (number.length() == 0) {
                            Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Favor informar o número.", null);
                        } else {

                            // Order-form address model. It joins the typed receiver, CEP, number
                            // and complement with the looked-up street, neighborhood, city and
                            // state, and fixes the country to "BRA".
                            UserAddress address = new UserAddress("residential", receiverNameValue, postalCode, city, state, "BRA", street, number, neighborhood, complement, "", "");

                            // A second address model carrying the same values. It is stored in
                            // OneClickCheckoutStorage only after sendUserAddress succeeds, and
                            // getUserInfo reads it back to fill the address fields of the identify
                            // call.
                            com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress masterDataAddress = new com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress("", "residential", receiverNameValue, "", postalCode, city, state, "BRA", street, number, neighborhood, complement, "");

                            OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                            if (orderForm != null) {

                                showButtonLoading(true);

                                // A two-step chain: the address is sent first, then the SLA is
                                // selected on the form that came back. If either step fails, the
                                // same dialog is shown and the button spinner is cleared.
                                UserAddress3Activity.this.orderFormApi.sendUserAddress("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", address, orderForm, new OrderFormListener() {
                                    @Override
                                    public void onSuccess(OrderForm orderForm) {

                                        OrderFormStorage.saveLocalOrderForm(UserAddress3Activity.this, orderForm);

                                        OneClickCheckoutStorage.setUserAddress(UserAddress3Activity.this.context, masterDataAddress);

                                        // Uses the orderForm returned by the address call rather
                                        // than the earlier local copy, so the SLA is applied to
                                        // the form that already carries the new address.
                                        UserAddress3Activity.this.orderFormApi.selectSla("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", selectedSla.getId(), selectedSla.getDeliveryChannel(), orderForm, new OrderFormListener() {
                                            @Override
                                            public void onSuccess(OrderForm orderForm) {

                                                OrderFormStorage.saveLocalOrderForm(UserAddress3Activity.this, orderForm);

                                                UserAddress3Activity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        getUserInfo();

                                                    }
                                                });

                                                showButtonLoading(false);

                                            }

                                            @Override
                                            public void onError(String error) {

                                                UserAddress3Activity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Não foi possível salvar seu endereço. Por favor tente novamente mais tarde.", null);

                                                    }
                                                });

                                                showButtonLoading(false);

                                            }
                                        });

                                    }

                                    @Override
                                    public void onError(String error) {

                                        UserAddress3Activity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Dialogs.createSingleButtonDialog(UserAddress3Activity.this, "Entendi", "Não foi possível salvar seu endereço. Por favor tente novamente mais tarde.", null);

                                            }
                                        });

                                        showButtonLoading(false);

                                    }
                                });

                            }

                        }

                    }

                }

            }
        });

        // Acts only when store mode is on. Activity.runOnUiThread runs at once when called on the
        // UI thread, so send is already true when drawList runs right after.
        sendButton = (RelativeLayout) findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UserAddress3Activity.this.send) {

                    selectSendButton();
                    drawList();
                    addressContainer.setVisibility(View.VISIBLE);

                }

            }
        });

        // The mirror of the send button. It switches to pickup options and hides the address
        // fields, which the pickup path never reads.
        storeButton = (RelativeLayout) findViewById(R.id.store_button);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserAddress3Activity.this.send) {

                    selectStoreButton();
                    drawList();
                    addressContainer.setVisibility(View.GONE);

                }

            }
        });

        // Clearing the text fires the watcher, but doStuff ignores fewer than eight characters.
        // The input is unlocked, the option lists are emptied, and the mode buttons, the payment
        // button and the containers are hidden until a new CEP is typed.
        resetButton = (ImageView) findViewById(R.id.cep_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cepInput.setText("");
                cepInput.setEnabled(true);
                UserAddress3Activity.this.slaList = new ArrayList<>();
                UserAddress3Activity.this.checkBoxes = new ArrayList<>();
                showShippingButtons(false);
                showNextButton(false);
                showBlank();
                drawList();

            }
        });

        cepInput = (EditText) findViewById(R.id.user_address_postal_code);
        // Only afterTextChanged does work. Every edit, including programmatic setText in onResume
        // and in the reset button, goes through doStuff.
        cepInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                return;

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                return;

            }

            @Override
            public void afterTextChanged(Editable editable) {

                doStuff();

            }
        });

        // Assigned after the listeners are attached. That is enough, because they read context
        // only when they fire later.
        context = this;

        // Starts in delivery mode with no options and no submit in progress. The mode buttons stay
        // hidden until a reply contains a pickup SLA.
        send = true;
        slaList = new ArrayList<>();
        checkBoxes = new ArrayList<>();
        loading = false;

        showShippingButtons(false);
        showBlank();

        setActionBar();

    }

    /**
     * Identifies the user with DitoIntegration and then opens the payment screen. A profile cached
     * in OneClickCheckoutStorage is used directly; otherwise the profile of the last logged-in
     * user id is fetched from master data. The identified flag is saved as true only when a
     * profile is found. A missing id, a null or failed fetch, or an exception thrown during the
     * synchronous part saves false, and each of these paths still ends in showPaymentScreen.
     */
    private void getUserInfo() {

        try {

            UserProfile userProfile = OneClickCheckoutStorage.getUserProfile(UserAddress3Activity.this);

            if (userProfile != null) {

                String id = userProfile.id();
                // The display name is first and last name joined by a single space.
                String name = userProfile.firstName() + " " + userProfile.lastName();
                String email = userProfile.email();
                String document = userProfile.document();
                String phone = userProfile.phone();
                boolean optIn = com.norrinex.vtexmobilelayout.storage.Storage.getOptIn(this);

                // This is the address saved by a previous successful delivery submit. Without it,
                // every address argument of identify stays null.
                com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(UserAddress3Activity.this);

                String stateStr = null;
                String addressCityStr = null;
                String cep = null;
                String bairro = null;
                String address = null;
                String nAddress = null;
                String complement = null;

                if (userAddress != null) {

                    stateStr = userAddress.state();
                    addressCityStr = userAddress.city();
                    cep = userAddress.postalCode();
                    bairro = userAddress.neighborhood();
                    address = userAddress.street();
                    nAddress = userAddress.number();
                    complement = userAddress.complement();

                }

                // The order is identify, then the flag is saved, then sync, and only after that
                // does the screen change.
                DitoIntegration.getInstance().identify(id, name, email, addressCityStr, document, phone, bairro, cep, stateStr, address, nAddress, complement, optIn);

                DitoStorage.getInstance().saveUserIdentifiedFlag(true, UserAddress3Activity.this);

                DitoIntegration.getInstance().sync(UserAddress3Activity.this);

                showPaymentScreen();

            } else {

                // Credentials for the master-data call come from the custom settings keys
                // VTEXAPIKey and VTEXAPIToken.
                MasterDataApiSource masterDataApiSource = new MasterDataApiSource("ikesaki", VtexStorage.getCustomSettingsString(UserAddress3Activity.this, "VTEXAPIKey"), VtexStorage.getCustomSettingsString(UserAddress3Activity.this, "VTEXAPIToken"));
                String lastUserId = LoginPreferenceStorage.GetLastLoggedUserId(this);

                // Without a stored user id no fetch is made, and the user goes on to payment
                // unidentified.
                if (lastUserId != null) {

                    masterDataApiSource.getUserProfile(lastUserId, new UserProfileRetrieveListener() {
                        @Override
                        public void UserProfileSuccessfullyRetrieved(final UserProfile userProfile) {
                            
                            // The result is moved to the UI thread because it ends in
                            // startActivityForResult.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Same identify sequence as the cached-profile branch. A null
                                    // profile falls back to the unidentified path.
                                    if (userProfile != null) {

                                        String id = userProfile.id();
                                        String name = userProfile.firstName() + " " + userProfile.lastName();
                                        String email = userProfile.email();
                                        String document = userProfile.document();
                                        String phone = userProfile.phone();
                                        boolean optIn = com.norrinex.vtexmobilelayout.storage.Storage.getOptIn(UserAddress3Activity.this);

                                        com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(UserAddress3Activity.this);

                                        String stateStr = null;
                                        String addressCityStr = null;
                                        String cep = null;
                                        String bairro = null;
                                        String address = null;
                                        String nAddress = null;
                                        String complement = null;

                                        if (userAddress != null) {

                                            stateStr = userAddress.state();
                                            addressCityStr = userAddress.city();
                                            cep = userAddress.postalCode();
                                            bairro = userAddress.neighborhood();
                                            address = userAddress.street();
                                            nAddress = userAddress.number();
                                            complement = userAddress.complement();

                                        }

                                        DitoIntegration.getInstance().identify(id, name, email, addressCityStr, document, phone, bairro, cep, stateStr, address, nAddress, complement, optIn);

                                        DitoStorage.getInstance().saveUserIdentifiedFlag(true, UserAddress3Activity.this);

                                        DitoIntegration.getInstance().sync(UserAddress3Activity.this);

                                        showPaymentScreen();

                                    } else {

                                        DitoStorage.getInstance().saveUserIdentifiedFlag(false, UserAddress3Activity.this);

                                        showPaymentScreen();

                                    }

                                }
                            });

                        }

                        @Override
                        public void FailedToRetrieveUserProfile(String s) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    DitoStorage.getInstance().saveUserIdentifiedFlag(false, UserAddress3Activity.this);

                                    showPaymentScreen();

                                }
                            });

                        }
                    });

                } else {

                    DitoStorage.getInstance().saveUserIdentifiedFlag(false, UserAddress3Activity.this);

                    showPaymentScreen();

                }

            }

        } catch (Exception e) {

            DitoStorage.getInstance().saveUserIdentifiedFlag(false, UserAddress3Activity.this);

            showPaymentScreen();

        }

    }

    /**
     * Swaps the payment button label for its spinner. The loading flag is written inside the
     * runnable, so it changes on the UI thread together with the views.
     */
    private void showButtonLoading(final boolean loading) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                buttonText.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
                buttonLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);

                UserAddress3Activity.this.loading = loading;

            }
        });

    }

    /**
     * Started for a result so that onActivityResult can pass the payment outcome back and close
     * this screen.
     */
    private void showPaymentScreen() {

        Intent intent = new Intent(UserAddress3Activity.this, Payment3Activity.class);
        startActivityForResult(intent, PAYMENT_REQUEST_CODE);

        overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);

    }

    /**
     * Runs on every CEP edit. From eight characters on, it sends a partial address to get shipping
     * options, shows the spinner, and hides the keyboard. The success path then fills slaList,
     * locks the input and starts the address lookup, which ends the spinner.
     */
    private void doStuff() {

        final String postalCode = cepInput.getText().toString();

        // Shorter input does nothing at all; the keyboard also stays open.
        if (postalCode.length() >= 8) {

            OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

            if (orderForm != null) {

                // Only the postal code and the "BRA" country are set, and every other field is
                // null, which is enough for the reply to carry logistics info for that CEP.
                com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress address = new com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress(null, null, postalCode, null, null, "BRA", null, null, null, null, null, null);

                // The spinner stays visible until getAddressByPostalCode either calls
                // showLoading(false) or falls back to showBlank.
                showLoading(true);

                UserAddress3Activity.this.orderFormApi.sendUserAddress("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", address, orderForm, new OrderFormListener() {
                    @Override
                    public void onSuccess(OrderForm orderForm) {

                        OrderFormStorage.saveLocalOrderForm(UserAddress3Activity.this.context, orderForm);

                        // The lists are replaced rather than appended to, so options from an
                        // earlier CEP never mix with the new ones.
                        UserAddress3Activity.this.slaList = new ArrayList<Sla>();
                        UserAddress3Activity.this.checkBoxes = new ArrayList<CheckBox>();

                        if (orderForm != null) {

                            ShippingData orderShippingData = orderForm.getShippingData();

                            if (orderShippingData != null) {

                                List<LogisticsInfo> logisticsInfos = orderShippingData.getLogisticsInfo();

                                if (logisticsInfos != null) {

                                    // Flattens the SLAs of every logistics info entry. For
                                    // example, if two entries both offer id X and one also offers
                                    // Y, slaList ends as [X, Y] in first-seen order.
                                    for (int i=0; i<logisticsInfos.size(); i++) {

                                        LogisticsInfo logisticsInfo = logisticsInfos.get(i);

                                        if (logisticsInfo != null) {

                                            List<Sla> innerSlaList = logisticsInfo.getSlas();

                                            if (innerSlaList != null) {

                                                for (int n=0; n<innerSlaList.size(); n++) {

                                                    Sla sla = innerSlaList.get(n);

                                                    if (sla != null) {

                                                        // Each SLA id is listed only once across all logistics infos
                                                        boolean jaExiste = false;

                                                        for (int k=0; k<UserAddress3Activity.this.slaList.size(); k++) {

                                                            Sla slaPronta = UserAddress3Activity.this.slaList.get(k);

                                                            if (slaPronta.getId().equals(sla.getId())) {

                                                                jaExiste = true;
                                                                break;

                                                            }

                                                        }

                                                        if (!jaExiste) {

                                                            UserAddress3Activity.this.slaList.add(sla);

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                        UserAddress3Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The mode buttons appear only if at least one SLA uses the
                                // pickup-in-point channel. Otherwise only the delivery list is
                                // reachable.
                                boolean podeMostrarRetirada = false;

                                for (Sla sla : UserAddress3Activity.this.slaList) {

                                    if (sla != null) {

                                        String deliveryChannel = sla.getDeliveryChannel();

                                        if (deliveryChannel != null) {

                                            if (deliveryChannel.equals("pickup-in-point")) {

                                                podeMostrarRetirada = true;
                                                break;

                                            }

                                        }

                                    }

                                }

                                showShippingButtons(podeMostrarRetirada);
                                // The CEP stays locked until the reset button re-enables it. This
                                // keeps the shown options tied to the CEP they were fetched for.
                                cepInput.setEnabled(false);
                                // Each successful reply starts in delivery mode, whatever mode was
                                // chosen before.
                                selectSendButton();
                                // The lookup fills the four address fields and shows the payment
                                // button. drawList below is queued from the UI thread and runs
                                // immediately.
                                getAddressByPostalCode(postalCode);
                                drawList();

                            }
                        });

                    }

                    @Override
                    public void onError(String error) {

                        UserAddress3Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // On failure the input is not locked, so the user can edit the CEP
                                // and the watcher retries.
                                Toast.makeText(UserAddress3Activity.this.context, "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();

                                showShippingButtons(false);
                                showLoading(false);
                                showBlank();

                            }
                        });

                    }
                });

            }

            // This runs whether or not a request was sent, so the keyboard closes once eight
            // characters are typed.
            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {

                inputManager.hideSoftInputFromWindow(cepInput.getWindowToken(), 0);

            }

            cepInput.clearFocus();

        }

    }

    /**
     * Starts blank and refills the CEP from the stored order form. That setText fires the watcher,
     * so a stored CEP triggers a fresh shipping request. It then reports the order totals to
     * DitoIntegration.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showBlank();

        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

        double totalInfo = 0.0;
        double orderValue = -1.0;
        int productCount = 0;

        if (orderForm != null) {

            ShippingData shippingData = orderForm.getShippingData();

            if (shippingData != null) {

                UserAddress userAddress = shippingData.getAddress();

                if (userAddress != null) {

                    String postalCode = userAddress.getPostalCode();

                    if (postalCode != null) {

                        if (postalCode.length() >= 8) {

                            // A stored code shorter than eight characters is not copied in, so the
                            // input keeps its current text.
                            cepInput.setText(postalCode);

                        }

                    }

                }

            }

            List<Totalizer> totalizers = orderForm.getTotalizers();

            if (totalizers != null) {

                for (Totalizer totalizer : totalizers) {

                    if (totalizer != null) {

                        String id = totalizer.getId();
                        long value = totalizer.getValue();

                        if (id != null) {

                            if (id.equals("Items")) {

                                // Totalizer values are in cents, so 12345 becomes 123.45; the
                                // division is done in double. orderValue keeps its -1.0 start value
                                // unless an "Items" totalizer exists, and the event below fires
                                // only in that case.
                                orderValue = value / 100.0;

                            }

                        }

                        // Every totalizer, including Items, adds to totalInfo. For example, Items
                        // 10000 and Shipping 1500 give orderValue 100.0 and totalInfo 115.0.
                        totalInfo += value / 100.0;

                    }

                }

            }

            List<Item> items = orderForm.getItems();

            if (items != null) {

                for (Item item : items) {

                    if (item != null) {

                        // Counts units, not lines. Two items with quantities 2 and 3 give
                        // productCount 5.
                        productCount += item.getQuantity();

                    }

                }

            }

            if (orderValue >= 0.0) {

                DitoIntegration.getInstance().userAccessedCheckoutShippingInfoScreen(totalInfo, orderValue, productCount, "app", UserAddress3Activity.this);

            }

        }


    }

    /**
     * The payment button is shown only after a successful address lookup and is hidden by
     * showBlank or a reset.
     */
    private void showNextButton(final boolean showNext) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                goToPaymentButton.setVisibility(showNext ? View.VISIBLE : View.GONE);

            }
        });

    }

    private void showShippingButtons(final boolean showButtons) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                buttonsContainer.setVisibility(showButtons ? View.VISIBLE : View.GONE);

            }
        });

    }

    /**
     * Shows the delivery-selected button set and sets send to true. Callers that run drawList next
     * rely on this taking effect first.
     */
    private void selectSendButton() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                buttonsWithSendSelected.setVisibility(View.VISIBLE);
                buttonsWithStoreSelected.setVisibility(View.INVISIBLE);
                send = true;

            }
        });

    }

    private void selectStoreButton() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                buttonsWithSendSelected.setVisibility(View.INVISIBLE);
                buttonsWithStoreSelected.setVisibility(View.VISIBLE);
                send = false;

            }
        });

    }

    /**
     * Clears the container, the checkbox list and the current choice, then adds one row per SLA
     * whose channel matches the mode. SLAs with a null channel are never shown.
     */
    private void drawList() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                shippingContainer.removeAllViews();
                checkBoxes = new ArrayList<CheckBox>();
                selectedSla = null;

                for (Sla sla : UserAddress3Activity.this.slaList) {

                    if (sla != null) {

                        String deliveryChannel = sla.getDeliveryChannel();

                        if (deliveryChannel != null) {

                            boolean isRetirada = deliveryChannel.equals("pickup-in-point");

                            // Pickup methods are listed in store mode, the others in send mode
                            boolean shouldShow = true;

                            if (isRetirada) {

                                if(UserAddress3Activity.this.send) {

                                    shouldShow = false;

                                }

                            } else {

                                if(!UserAddress3Activity.this.send) {

                                    shouldShow = false;

                                }

                            }

                            if (shouldShow) {

                                // Inflated without attaching, so the row gets the container's
                                // layout params but is added only once, explicitly, below.
                                View view = LayoutInflater.from(UserAddress3Activity.this.context).inflate(R.layout.shipping_method_item3, shippingContainer, false);

                                TextView nameText = view.findViewById(R.id.shipping_method_name);
                                TextView estimateText = view.findViewById(R.id.shipping_method_estimate);
                                TextView priceText = view.findViewById(R.id.shipping_method_price);
                                final CheckBox checkBox = view.findViewById(R.id.shipping_method_check_box);
                                // The SLA rides on the checkbox tag, which is how the shared
                                // listener knows which option was toggled.
                                checkBox.setTag(sla);
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                        // The listener also fires for programmatic setChecked
                                        // calls. It unchecks every listed box, this one included,
                                        // then sets this box back to b. It leaves selectedSla as
                                        // this row's SLA when b is true and null when b is false.
                                        for (CheckBox checkBox2 : UserAddress3Activity.this.checkBoxes) {

                                            checkBox2.setChecked(false);

                                        }

                                        Object obj = compoundButton.getTag();

                                        if (obj != null) {

                                            UserAddress3Activity.this.selectedSla = (Sla)obj;

                                        } else {

                                            UserAddress3Activity.this.selectedSla = null;

                                        }

                                        compoundButton.setChecked(b);

                                        if (!b) {

                                            UserAddress3Activity.this.selectedSla = null;

                                        }

                                    }
                                });

                                if (sla.getName() != null) {

                                    // Shortens the name and strips parentheses with a greedy
                                    // pattern that runs from the first "(" to the last ")". For
                                    // example, "retirada em loja - Centro (SP)" becomes "Loja
                                    // Centro ", with the trailing space kept.
                                    nameText.setText(sla.getName().replace("retirada em loja - ", "Loja ").replaceAll("\\(.*\\)", ""));

                                }

                                if (sla.getShippingEstimate() != null) {

                                    // Removes "bd" from the estimate. For example, "1bd" gives
                                    // "Até 1 dia útil" and "5bd" gives "Até 5 dias úteis"; "0"
                                    // also uses the singular wording.
                                    String estimateString = sla.getShippingEstimate().replace("bd", "");

                                    String diaTexto = "dias úteis";

                                    if (estimateString.equals("0") || estimateString.equals("1")) {

                                        diaTexto = "dia útil";

                                    }

                                    estimateText.setText(String.format(Locale.getDefault(), "Até %s %s", estimateString, diaTexto));

                                }

                                // Prices are in cents. 1590 shows as "R$ 15.90", with the decimal
                                // mark set by the default locale. Any price of zero or less shows
                                // "Grátis".
                                priceText.setText(sla.getPrice() > 0 ? String.format(Locale.getDefault(), "R$ %.2f", sla.getPrice() / 100.0f) : "Grátis");

                                UserAddress3Activity.this.shippingContainer.addView(view);

                                UserAddress3Activity.this.checkBoxes.add(checkBox);

                            }

                        }

                    }

                }

            }
        });

    }

    /**
     * Toasts each non-null message on the given form and then asks the server to clear them. A
     * successful clear replaces the stored form, so the same messages are not shown again after
     * the next lookup.
     */
    private void showMessages(final OrderForm finalOrderForm) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (finalOrderForm != null) {

                    List<Message> messages = finalOrderForm.getMessages();

                    if (messages != null) {

                        for (Message message : messages) {

                            if (message != null) {

                                Toast.makeText(UserAddress3Activity.this.context, message.getText(), Toast.LENGTH_LONG).show();

                            }

                        }

                        UserAddress3Activity.this.orderFormApi.clearMessages("YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN", finalOrderForm, new OrderFormListener() {
                            @Override
                            public void onSuccess(OrderForm orderForm) {

                                OrderFormStorage.saveLocalOrderForm(UserAddress3Activity.this.context, orderForm);

                            }

                            @Override
                            public void onError(String error) {

                                // A failed clear is ignored. The stored form keeps its messages,
                                // and they can show again after a later lookup.
                                return;

                            }
                        });

                    }

                }

            }
        });

    }

    /**
     * true shows the spinner and hides the option list and the address fields. false hides the
     * spinner, keeping its space, and shows both containers.
     */
    private void showLoading(final boolean show) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UserAddress3Activity.this.shippingLoading.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                UserAddress3Activity.this.shippingContainerContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                UserAddress3Activity.this.addressContainer.setVisibility(show ? View.GONE : View.VISIBLE);

            }
        });

    }

    /**
     * Hides the spinner, the option list, the address fields and the payment button. It is used on
     * start, on resume, after a reset and after any failed lookup.
     */
    private void showBlank() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UserAddress3Activity.this.shippingLoading.setVisibility(View.GONE);
                UserAddress3Activity.this.shippingContainerContainer.setVisibility(View.GONE);
                UserAddress3Activity.this.addressContainer.setVisibility(View.GONE);
                UserAddress3Activity.this.goToPaymentButton.setVisibility(View.GONE);

            }
        });

    }

    private void setActionBar() {

        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(UserAddress3Activity.this, false, null);

    }

    /**
     * Sends this click through onBackPressed, so the same loading guard applies.
     */
    public void onReturnPressed(View view) {

        onBackPressed();

    }

    /**
     * While a button request is running, back presses are ignored. Otherwise the screen closes
     * with RESULT_OK and a slide-out animation.
     */
    @Override
    public void onBackPressed() {

        if (!this.loading) {

            setResult(Activity.RESULT_OK);
            finish();

            overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);

        }

    }

    /**
     * Looks up the address for the CEP. On success it stores the four fields, fills both address
     * lines, shows the stored form's messages and the payment button, and ends the spinner. Any
     * failure shows a toast and returns to the blank state.
     */
    private void getAddressByPostalCode(final String postalCode) {

        ServiceApiMapper.getApi(UserAddress3Activity.this).getAddressesByPostalCode(postalCode, new ConvertObjectListener() {
            @Override
            public void onConversionSuccess(Object object) {

                try {

                    JSONObject jsonObject = (JSONObject)object;

                    // JSONObject.getString throws when a key is missing. That sends the flow to
                    // the catch below with the same not-found toast.
                    UserAddress3Activity.this.street = jsonObject.getString("street");
                    UserAddress3Activity.this.neighborhood = jsonObject.getString("neighborhood");
                    UserAddress3Activity.this.city = jsonObject.getString("city");
                    UserAddress3Activity.this.state = jsonObject.getString("state");

                    // An empty value in any of the four fields counts as an unknown CEP, even when
                    // the reply parsed.
                    if (UserAddress3Activity.this.street == null || UserAddress3Activity.this.neighborhood == null || UserAddress3Activity.this.city == null || UserAddress3Activity.this.state == null || UserAddress3Activity.this.street.equals("") || UserAddress3Activity.this.neighborhood.equals("") || UserAddress3Activity.this.city.equals("") || UserAddress3Activity.this.state.equals("")) {

                        Toast.makeText(UserAddress3Activity.this.context, "Não foi possível localizar seu CEP. Verifique o CEP digitado e tente novamente.", Toast.LENGTH_LONG).show();

                        showBlank();

                    } else {

                        line1TextView.setText(jsonObject.getString("street"));
                        // The second line reads neighborhood, city and state joined by " - ".
                        line2TextView.setText(jsonObject.getString("neighborhood") + " - " + jsonObject.getString("city") + " - " + jsonObject.getString("state"));

                        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                        if (orderForm != null) {

                            // Shows the messages carried by the stored order form; showMessages
                            // then clears them on the server.
                            showMessages(orderForm);

                        }

                        showNextButton(true);

                        showLoading(false);

                    }

                } catch (Exception e) {

                    Toast.makeText(UserAddress3Activity.this.context, "Não foi possível localizar seu CEP. Verifique o CEP digitado e tente novamente.", Toast.LENGTH_LONG).show();

                    showBlank();

                }

            }

            @Override
            public void onConversionError(String error) {

                Toast.makeText(UserAddress3Activity.this.context, "Não foi possível localizar seu CEP. Verifique o CEP digitado e tente novamente.", Toast.LENGTH_LONG).show();

                showBlank();

            }

            @Override
            public void onConnectionError(String error) {

                Toast.makeText(UserAddress3Activity.this.context, "Não foi possível localizar seu CEP. Verifique o CEP digitado e tente novamente.", Toast.LENGTH_LONG).show();

                showBlank();

            }
        });

    }

    /**
     * The payment screen's result code is passed on to this screen's caller and this screen
     * closes. Requests with other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PAYMENT_REQUEST_CODE) {

            setResult(resultCode);
            finish();

        }

    }

}
