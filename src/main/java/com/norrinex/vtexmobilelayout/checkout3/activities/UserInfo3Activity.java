/*
 * Collects the shopper's email, name, CPF, phone and newsletter choice for a checkout step, fills
 * the fields from the stored profile, and sends edits back before opening the address step. Each
 * onResume reports cart totals to DitoIntegration and calls getUserInfo, which fetches the profile
 * of the last logged user, attaches it to the locally stored order form and fills the fields. The
 * shipping button checks the unmasked fields, registers or updates the user, rewrites the
 * master-data profile, pushes it onto the order form, identifies the user to DitoIntegration and
 * opens UserAddress3Activity. The loading flag, written only by showLoading, blocks repeat taps
 * and back navigation while a chain runs.
 */
package com.norrinex.vtexmobilelayout.checkout3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.MaskEditUtil;
import com.norrinex.vtexmobilelayout.utils.VtexRegistrationSource;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.mobfirstvtexcheckout.MasterDataApi;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.mobfirstvtexregister.events.RegistrationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.Totalizer;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every network callback here ends in showLoading(false), and each path that touches views gets
 * onto the UI thread through runOnUiThread, directly or through showError, showLoading and
 * updateUserInfo.
 */
public class UserInfo3Activity extends AppCompatActivity {
    /**
     * Used for both order-form updates: the prefill in getUserInfo and the save chain started by
     * the shipping button.
     */
    private OrderFormApi orderFormApi;
    /**
     * Serves only the profile read in getUserInfo; the save chain builds its own MasterDataApi
     * from stored custom settings.
     */
    private MasterDataApi masterDataApi;
    private EditText userEmail;
    private EditText userInfoName;
    private EditText userInfoLastName;
    private EditText userInfoCpf;
    private EditText userInfoPhone;
    private CheckBox userInfoSubscribe;
    /**
     * True from showLoading(true) until showLoading(false) runs; the button handler and
     * onBackPressed both do nothing while it is set.
     */
    private boolean loading;
    private FrameLayout goToShippingButton;
    /**
     * Starts true and turns false only when getUserInfo manages to put an existing profile onto
     * the order form; a successful save while it is still true reports a new registration to
     * DitoIntegration.
     */
    private boolean newUser;
    private TextView buttonText;
    private RelativeLayout buttonLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stock action bar is hidden so that the bar configured in setActionBar is the only
        // one shown.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_user_info3);

        // The order-form client is bound to the account name and this activity's context.
        orderFormApi = new OrderFormApi("ikesaki", this);

        // This instance carries literal credentials and is only used for the read in getUserInfo.
        masterDataApi = new MasterDataApi("ikesaki", "YOUR_VTEX_APP_KEY", "YOUR_VTEX_APP_TOKEN");

        userEmail = findViewById(R.id.user_info_email);
        userInfoName = findViewById(R.id.user_info_name);
        userInfoLastName = findViewById(R.id.user_info_last_name);
        userInfoCpf = findViewById(R.id.user_info_cpf);
        // The CPF mask has 11 digit slots, so a complete entry such as 123.456.789-09 gives 11
        // characters once the click handler unmasks it.
        userInfoCpf.addTextChangedListener(MaskEditUtil.mask(userInfoCpf, "###.###.###-##"));
        userInfoPhone = findViewById(R.id.user_info_phone);
        // The phone mask has 2 + 4 + 5 = 11 digit slots; the click handler accepts 10 or more, so
        // a number with a two-digit area code and eight digits (10 in all) passes.
        userInfoPhone.addTextChangedListener(MaskEditUtil.mask(userInfoPhone, "(##)####-#####"));
        userInfoSubscribe = findViewById(R.id.user_info_subscribe);

        goToShippingButton = findViewById(R.id.go_to_shipping_button);
        buttonText = findViewById(R.id.button_text);
        buttonLoading = findViewById(R.id.button_loading);

        goToShippingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a save or prefill is running so that two chains never
                // overlap.
                if (loading) {
                    return;
                }
                // The email is taken as typed; only phone and CPF are length-checked before
                // sending.
                String email = userEmail.getText().toString();
                final String firstName = userInfoName.getText().toString();
                final String lastName = userInfoLastName.getText().toString();
                final String cpf = MaskEditUtil.unmask(userInfoCpf.getText().toString());
                final String phone = MaskEditUtil.unmask(userInfoPhone.getText().toString());

                // Checks run on unmasked text, so a phone typed as (11)9999-999 has 9 digits and
                // stops here with a dialog before any network call.
                if (phone.length() < 10) {
                    Dialogs.createSingleButtonDialog(UserInfo3Activity.this, "Entendi", "Digite um telefone válido.", null);
                    return;
                }

                // Only the length of the CPF is checked; its check digits are not.
                if (cpf.length() < 11) {
                    Dialogs.createSingleButtonDialog(UserInfo3Activity.this, "Entendi", "Digite um CPF válido.", null);
                    return;
                }

                // This catch covers exceptions thrown while building the request or starting
                // registration; failures reported later through callbacks are handled in their own
                // branches.
                try {
                    // The registration source reads its key and token from stored custom settings
                    // instead of the literals used for the field clients.
                    VtexRegistrationSource registrationSource = new VtexRegistrationSource("ikesaki", "CL"
                        , VtexStorage.getCustomSettingsString(UserInfo3Activity.this, "VTEXAPIKey")
                        , VtexStorage.getCustomSettingsString(UserInfo3Activity.this, "VTEXAPIToken"));

                    Map<String, String> userData = new HashMap<>();

                    // The id is put into the map and passed to registerOrUpdateUser exactly as
                    // stored, including when it is null.
                    String userId = LoginPreferenceStorage.GetLastLoggedUserId(UserInfo3Activity.this);

                    userData.put("userId", userId);
                    userData.put("homePhone", phone);
                    userData.put("email", email);
                    userData.put("firstName", firstName);
                    userData.put("lastName", lastName);
                    userData.put("document", cpf);
                    userData.put("documentType", "cpf");
                    // The newsletter flag travels as the string "true" or "false", like every
                    // other value in this map.
                    userData.put("isNewsletterOptIn", userInfoSubscribe.isChecked() ? "true": "false");

                    // Called from the UI thread, so runOnUiThread runs it at once and loading is
                    // already true before the network call starts.
                    showLoading(true);

                    // The opt-in save below runs as soon as this call returns, whether or not
                    // onFinish has run yet. Every path through onFinish must end in
                    // showLoading(false), or the back button stays blocked.
                    registrationSource.registerOrUpdateUser(userId, userData, new RegistrationListener() {
                        @Override
                        public void onFinish(boolean isSuccess, String error) {
                            if (isSuccess) {
                                // A user whose profile was not found during prefill is treated as
                                // newly registered and reported once here.
                                if (newUser) {
                                    DitoIntegration.getInstance().userHasRegistered(UserInfo3Activity.this);
                                }
                                try {
                                    // This local client shadows the field and uses keys from
                                    // stored custom settings, and the update below goes through it
                                    // too.
                                    MasterDataApi masterDataApi = new MasterDataApi("ikesaki",
                                            VtexStorage.getCustomSettingsString(UserInfo3Activity.this, "VTEXAPIKey"), VtexStorage.getCustomSettingsString(UserInfo3Activity.this, "VTEXAPIToken"));

                                    // Re-reads the stored profile to get its id and its current
                                    // values, which the update call needs as the old state.
                                    masterDataApi.getUserProfile(LoginPreferenceStorage.GetLastLoggedUserId(UserInfo3Activity.this), new UserProfileRetrieveListener() {
                                        @Override
                                        public void UserProfileSuccessfullyRetrieved(final UserProfile profile) {
                                            // Without a stored profile there is no id to update,
                                            // so the chain ends with the error dialog.
                                            if (profile == null) {
                                                showError();
                                                showLoading(false);
                                                return;
                                            }
                                            // The new profile keeps the stored id and takes every
                                            // other value from the form; the document type is
                                            // always "cpf".
                                            final UserProfile newUserProfile = new UserProfile(profile.id(), email, firstName,
                                                    lastName, cpf, "cpf", phone);

                                            // Stored locally before the remote update is
                                            // confirmed, so the local copy holds the typed values
                                            // even if FailedToUpdateUserProfile follows.
                                            OneClickCheckoutStorage.setUserProfile(UserInfo3Activity.this, newUserProfile);

                                            masterDataApi.updateUserProfile(profile, newUserProfile, new UserProfileUpdateListener() {
                                                @Override
                                                public void UserProfileSuccessfullyUpdated() {
                                                    // The rest runs on the UI thread, as the update
                                                    // callback may arrive on another thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Without a locally stored order form the profile
                                                            // cannot be attached, and the chain ends with the
                                                            // error dialog in the else branch.
                                                            OrderForm currentOrderForm = OrderFormStorage.getLocalOrderForm(UserInfo3Activity.this);
                                                            
                                                            if (currentOrderForm != null) {
                                                                // The email fills both of the first two arguments;
                                                                // the trailing false and null are passed as they
                                                                // are.
                                                                com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile userProfile =
                                                                        new com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile(
                                                                                newUserProfile.email(), newUserProfile.email(), newUserProfile.firstName(),
                                                                                newUserProfile.lastName(), newUserProfile.document(),
                                                                                newUserProfile.phone(), newUserProfile.documentType(),
                                                                                false, null
                                                                        );

                                                                // Attaches the new profile to the current order
                                                                // form; on success the returned form replaces the
                                                                // stored one.
                                                                orderFormApi.sendUserProfileData("YOUR_VTEX_APP_KEY",
                                                                        "YOUR_VTEX_APP_TOKEN",
                                                                        userProfile,
                                                                        currentOrderForm,
                                                                        new com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener() {
                                                                            @Override
                                                                            public void onSuccess(OrderForm newOrderForm) {
                                                                                // Saved before switching threads, so anything
                                                                                // reading storage afterwards sees the form that
                                                                                // carries the new profile.
                                                                                OrderFormStorage.saveLocalOrderForm(UserInfo3Activity.this, newOrderForm);
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // These identity values come from the profile
                                                                                        // fetched before the update, not from the form
                                                                                        // fields.
                                                                                        String userId = profile.id();
                                                                                        String name = profile.firstName() + " " + profile.lastName();
                                                                                        String userEmail = profile.email();
                                                                                        String doc = profile.document();
                                                                                        String phone = profile.phone();
                                                                                        // The opt-in value was saved by the click handler
                                                                                        // right after registration started, so by now it
                                                                                        // holds the checkbox state.
                                                                                        boolean optin = Storage.getOptIn(UserInfo3Activity.this);

                                                                                        // When no address is stored, every address field
                                                                                        // passed to identify stays null.
                                                                                        UserAddress userAddress = OneClickCheckoutStorage.getUserAddress(UserInfo3Activity.this);
                                                                                        String city = null;
                                                                                        String neighborhood = null;
                                                                                        String postalCode = null;
                                                                                        String state = null;
                                                                                        String street = null;
                                                                                        String number = null;
                                                                                        String complement = null;

                                                                                        if (userAddress != null) {
                                                                                            city = userAddress.city();
                                                                                            neighborhood = userAddress.neighborhood();
                                                                                            postalCode = userAddress.postalCode();
                                                                                            state = userAddress.state();
                                                                                            street = userAddress.street();
                                                                                            number = userAddress.number();
                                                                                            complement = userAddress.complement();
                                                                                        }

                                                                                        DitoIntegration.getInstance().identify(userId, name, userEmail,
                                                                                                city, doc, phone,
                                                                                                neighborhood, postalCode, state,
                                                                                                street, number, complement, optin);
                                                                                        // Recorded only after identify has been called on
                                                                                        // this success path.
                                                                                        DitoStorage.getInstance().saveUserIdentifiedFlag(true, UserInfo3Activity.this);

                                                                                        DitoIntegration.getInstance().sync(UserInfo3Activity.this);

                                                                                        // The address screen is started before loading is
                                                                                        // cleared; its result comes back to
                                                                                        // onActivityResult.
                                                                                        goToAddressScreen();

                                                                                        showLoading(false);
                                                                                    }
                                                                                });
                                                                            }

                                                                            // A failed order-form update clears loading but
                                                                            // keeps the user on this screen with the dialog.
                                                                            @Override
                                                                            public void onError(String error) {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        showError();
                                                                                        showLoading(false);
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                            } else {
                                                                showError();
                                                                showLoading(false);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void FailedToUpdateUserProfile(String error) {
                                                    showError();
                                                    showLoading(false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void FailedToRetrieveUserProfile(String error) {
                                            showError();
                                            showLoading(false);
                                        }
                                    });
                                } catch (Exception ex) {
                                    showError();
                                    showLoading(false);
                                }
                            } else {
                                showError();
                                showLoading(false);
                            }
                        }
                    });

                    // Runs right after the registration call returns, so the stored value is in
                    // place for the later identify step.
                    Storage.saveOptIn(userInfoSubscribe.isChecked(), UserInfo3Activity.this);
                } catch (Exception ex) {
                    showError();
                    showLoading(false);
                }
            }
        });

        // Set after the listener is attached, but onCreate runs on the UI thread before any tap
        // can be handled, so the handler always sees these defaults.
        loading = false;
        newUser = true;

        setActionBar();
    }

    /**
     * Opens the address step with request code 34785, which onActivityResult matches to close this
     * screen.
     */
    private void goToAddressScreen() {
        Intent intent = new Intent(UserInfo3Activity.this, UserAddress3Activity.class);
        startActivityForResult(intent, 34785);
        overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Posts the dialog to the UI thread so the network callbacks can call it from any thread.
     */
    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialogs.createSingleButtonDialog(UserInfo3Activity.this, "Entendi",
                        "Problemas com a realização do cadastro, favor verificar seus dados.", null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result the address screen returns is passed on unchanged and this screen
        // closes, so leaving the address step also leaves this one. Other request codes are
        // ignored.
        if (requestCode == 34785) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The checkout event is only sent when an order form is stored locally.
        OrderForm orderForm = OrderFormStorage.getLocalOrderForm(this);

        if (orderForm != null) {
            int totalItems = 0;
            // The value -1 marks that no "Items" totalizer was found; the event is skipped in that
            // case.
            double subtotal = -1;
            double orderTotal = 0.0;

            List<Totalizer> totalizers = orderForm.getTotalizers();

            if (totalizers != null) {
                for (Totalizer totalizer : totalizers) {
                    if (totalizer != null) {
                        String id = totalizer.getId();
                        long value = totalizer.getValue();

                        // Totalizer values are in cents
                        if (id != null && id.equals("Items")) {
                            subtotal = value / 100.0;
                        }

                        // The order total sums every totalizer, including "Items"; with Items
                        // 15000 and Shipping 1000 the subtotal is 150.0 and the order total 160.0.
                        orderTotal += (value / 100.0);
                    }
                }

            }

            List<Item> items = orderForm.getItems();

            if (items != null) {
                for (Item item : items) {
                    if (item != null) {
                        // Quantities are summed, so two units of one product add 2.
                        totalItems += item.getQuantity();
                    }
                }
            }

            if (subtotal >= 0) {
                DitoIntegration.getInstance().userAccessedCheckoutPersonalInfoScreen(orderTotal, subtotal, totalItems, "app", this);
            }
        }

        // Runs on every resume, so the fields are refilled from the server each time the screen
        // comes back into view.
        getUserInfo();
    }

    private void getUserInfo() {
        // With no logged user nothing is fetched, loading stays false and the fields keep what
        // they had.
        final String userId = LoginPreferenceStorage.GetLastLoggedUserId(this);

        if (userId != null) {
            // Loading blocks the shipping button until the prefill chain ends in one of its
            // branches.
            showLoading(true);

            masterDataApi.getUserProfile(userId, new UserProfileRetrieveListener() {
                @Override
                public void UserProfileSuccessfullyRetrieved(final UserProfile profile) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null profile, a missing order form, a failed order-form update and
                            // a failed read all end the same way: fields cleared except the email
                            // from login storage, loading off, newUser true.
                            if (profile != null) {
                                final OrderForm currentOrderForm = OrderFormStorage.getLocalOrderForm(UserInfo3Activity.this);

                                if (currentOrderForm != null) {
                                    // Same layout as in the save chain, but the last argument here
                                    // is an empty string.
                                    com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile userProfile =
                                            new com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile(
                                                    profile.email(), profile.email(), profile.firstName(),
                                                    profile.lastName(), profile.document(),
                                                    profile.phone(), profile.documentType(),
                                                    false, ""
                                            );

                                    orderFormApi.sendUserProfileData("YOUR_VTEX_APP_KEY",
                                            "YOUR_VTEX_APP_TOKEN",
                                            userProfile,
                                            currentOrderForm,
                                            new com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener() {
                                        @Override
                                        public void onSuccess(final OrderForm newOrderForm) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The new order form and profile are stored first,
                                                    // then the fields are filled from that profile.
                                                    OrderFormStorage.saveLocalOrderForm(UserInfo3Activity.this, newOrderForm);
                                                    OneClickCheckoutStorage.setUserProfile(UserInfo3Activity.this, profile);
                                                    updateUserInfo(profile);
                                                    showLoading(false);
                                                    // This is the only place newUser becomes false, so a
                                                    // later save skips the registration event.
                                                    newUser = false;
                                                    
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(String error) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateUserInfo(null);
                                                    showLoading(false);
                                                    newUser = true;
                                                }
                                            });
                                        }
                                    });
                                }

                                else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateUserInfo(null);
                                            showLoading(false);
                                            newUser = true;
                                        }
                                    });
                                }
                            }
                            else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateUserInfo(null);
                                        showLoading(false);
                                        newUser = true;
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void FailedToRetrieveUserProfile(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUserInfo(null);
                            showLoading(false);
                            newUser = true;
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets every field from the profile, clearing any field whose value is null or empty, except
     * the email, which falls back to the login email.
     */
    private void updateUserInfo(final UserProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null profile leaves only the login email in place and empties the other
                // fields.
                if (profile != null) {
                    String firstName = profile.firstName();
                    String lastName = profile.lastName();
                    String document = profile.document();
                    String phone = profile.phone();
                    String email = profile.email();

                    if (firstName != null && firstName.length() > 0) {
                        userInfoName.setText(firstName);
                    }

                    else {
                        userInfoName.setText("");
                    }

                    if (lastName != null && lastName.length() > 0) {
                        userInfoLastName.setText(lastName);
                    } else {
                        userInfoLastName.setText("");
                    }

                    if (document != null && document.length() > 0) {
                        // Setting text runs through the mask watcher attached in onCreate, so a
                        // stored unformatted CPF is shown formatted.
                        userInfoCpf.setText(document);
                    } else {
                        userInfoCpf.setText("");
                    }

                    if (phone != null && phone.length() > 0) {
                        userInfoPhone.setText(phone);
                    } else {
                        userInfoPhone.setText("");
                    }

                    if (email != null && email.length() > 0) {
                        userEmail.setText(email);
                    } else {
                        // An empty profile email is replaced by the email kept in login storage,
                        // so the field is rarely blank for a logged user.
                        userEmail.setText(LoginPreferenceStorage.GetUserEmail(UserInfo3Activity.this));
                    }
                } else {
                    userEmail.setText(LoginPreferenceStorage.GetUserEmail(UserInfo3Activity.this));

                    userInfoName.setText("");
                    userInfoLastName.setText("");
                    userInfoCpf.setText("");
                    userInfoPhone.setText("");
                }
            }
        });
    }

    /**
     * Builds the custom bar that replaces the hidden support action bar.
     */
    private void setActionBar() {
        HelperActionBars helperActionBars = new HelperActionBars();

        helperActionBars.configureActionBarWithViewReturn(this, false, null);
    }

    /**
     * Public with a single View parameter so it can be bound from a layout click attribute; going
     * through onBackPressed keeps the loading guard.
     */
    public void onReturnPressed(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While loading, back is ignored entirely and the default handler is not called; otherwise
        // RESULT_OK is returned.
        if (!loading) {
            setResult(RESULT_OK);

            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
        }
    }

    /**
     * Runs its body through runOnUiThread, which executes at once on the UI thread and is posted
     * from other threads, so loading changes only when the body runs.
     */
    private void showLoading(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE instead of GONE keeps both views' space in the layout, so the button
                // keeps its size while swapping text for the spinner.
                buttonLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                buttonText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);

                loading = visible;
            }
        });
    }
}
