/*
 * Runs a checkout step that loads the logged-in user's profile, then their first saved address,
 * then the shipping options for the current order, and lets the user pick one before moving on to
 * payment. Each step runs only after the previous one succeeds: the profile is sent to the order
 * form, then the address, and only then are the shipping options read from the updated order form.
 * The locally stored order form is the shared state: every step reads the latest stored copy,
 * sends it with its change through OrderFormApi, and saves the returned form back. Network
 * callbacks may arrive off the main thread, so every method that touches views posts its work with
 * runOnUiThread. Picking a shipping option opens the payment screen for a result, and a successful
 * result closes this screen too.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.mobfirstvtexcheckout.MasterDataApi;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserAddressesRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddress;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserAddresses;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexorderformsandroidstudio.Listeners.OrderFormListener;
import com.lanvabex.vtexorderformsandroidstudio.Models.LogisticsInfo;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;
import com.lanvabex.vtexorderformsandroidstudio.Models.ShippingData;
import com.lanvabex.vtexorderformsandroidstudio.Models.Sla;
import com.lanvabex.vtexorderformsandroidstudio.OrderFormApi.OrderFormApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewCheckoutFormActivity extends AppCompatActivity {

    // MasterData api key and token
    private static final String masterData_apiKey = "YOUR_APP_KEY";
    private static final String masterData_apiToken = "YOUR_APP_TOKEN";

    /**
     * Holds this activity itself. It is used for storage calls, for inflating rows and for
     * starting the payment screen with startActivityForResult, which needs an Activity.
     */
    private Activity context;

    /**
     * Both clients are built once in onCreate. OrderFormApi also receives the MasterData key and
     * token on every call it makes below.
     */
    private MasterDataApi masterDataApi;
    private OrderFormApi orderFormApi;

    /**
     * Each container is paired with a loading overlay below. The show*Loading helpers make one
     * visible and the other invisible, so they never show at the same time.
     */
    private LinearLayout userInfoContainer;
    private LinearLayout userAddressContainer;
    private LinearLayout changeUserInfoButton;
    private LinearLayout changeUserAddressButton;
    private LinearLayout shippingMethodsContainer;
    private LinearLayout shippingMethodsHeader;
    private RelativeLayout userInfoLoading;
    private RelativeLayout userAddressLoading;
    private RelativeLayout shippingMethodLoading;

    private TextView nameTextView;
    private TextView emailTextView;
    private TextView documentTextView;
    private TextView receiverNameTextView;
    private TextView addressTextView;
    private TextView cityTextView;
    /**
     * Shown and hidden together with the change-address button by showAddress.
     */
    private View separator;

    /**
     * Sets up the clients, views and buttons, but starts no loading. The loading chain runs from
     * onResume instead, so it runs again each time the user comes back from the account or address
     * screens and their edits appear.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Must come before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_new_checkout_form);

        // Init api
        orderFormApi = new OrderFormApi("ikesaki", NewCheckoutFormActivity.this);

        // Init master data api
        masterDataApi = new MasterDataApi("ikesaki", masterData_apiKey, masterData_apiToken);

        // Default textviews
        nameTextView = (TextView) findViewById(R.id.user_profile_name);
        emailTextView = (TextView) findViewById(R.id.user_profile_email);
        documentTextView = (TextView) findViewById(R.id.user_profile_document);
        receiverNameTextView = (TextView) findViewById(R.id.checkout_receiver_name);
        addressTextView = (TextView) findViewById(R.id.checkout_address);
        cityTextView = (TextView) findViewById(R.id.checkout_city);

        // Default linear layouts containers
        userInfoContainer = (LinearLayout) findViewById(R.id.user_info_container);
        userInfoLoading = (RelativeLayout) findViewById(R.id.user_info_loading);
        userAddressContainer = (LinearLayout) findViewById(R.id.user_address_container);
        userAddressLoading = (RelativeLayout) findViewById(R.id.user_address_loading);

        // Buttons and shipping method views
        changeUserInfoButton = (LinearLayout) findViewById(R.id.change_user_info_button);
        changeUserAddressButton = (LinearLayout) findViewById(R.id.change_user_address_button);
        shippingMethodsContainer = (LinearLayout) findViewById(R.id.shipping_methods_container);
        shippingMethodLoading = (RelativeLayout) findViewById(R.id.shipping_methods_loading);
        shippingMethodsHeader = (LinearLayout) findViewById(R.id.shipping_methods_header);
        separator = findViewById(R.id.user_info_separator);

        // Activity context
        context = NewCheckoutFormActivity.this;

        // Button listeners
        changeUserInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the change user info screen
                HelperAnimations.callCheckoutAccount(context);
            }
        });

        changeUserAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call the change user address screen
                HelperAnimations.callCheckoutAddress(context, true);
            }
        });

        // The support action bar was hidden above, so back navigation is configured here through
        // HelperActionBars.
        setActionBar();
    }

    /**
     * 33333 is the request code used when opening the payment screen. Any other code, or a result
     * other than RESULT_OK, such as the user backing out of payment, leaves this screen open so
     * another shipping option can be chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Close this screen when the payment methods screen finished successfully
        if(requestCode == 33333 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Runs on first start and on every return to this screen, restarting the whole profile,
     * address and shipping chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Since this is checkout, we hide the address and shipping method until we get the account info
        showAddress(false);
        showShippingMethods(false);
        // Start loading user info
        getUserInfo();
    }

    /**
     * Builds the list of selectable shipping options from the stored order form and hands it to
     * updateShippingMethods on the UI thread. It is called only after the address has been
     * accepted, because the options it reads come from the order form that the address step saved.
     */
    private void getShippingMethods() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recover the order form from storage
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                // Create the shipping method list
                List<Sla> shippingMethodList = new ArrayList<>();

                // If the order form, its shipping data, its logistics list, an entry, or an
                // entry's option list is null, that level adds nothing. With nothing found, the
                // list stays empty and the container is simply cleared.
                if (orderForm != null) {
                    // Get the shipping information
                    ShippingData shippingData = orderForm.getShippingData();
                    if (shippingData != null) {
                        // Get the logistics info
                        List<LogisticsInfo> logisticsInfoList = shippingData.getLogisticsInfo();
                        if (logisticsInfoList != null) {

                            // The order form can hold one logistics entry per item, and each entry
                            // lists its own options. For example, two items that both offer
                            // options with ids A and B give four entries, but only two rows, A and
                            // B.
                            for (int i = 0; i < logisticsInfoList.size(); i++) {
                                // Get the logistics info from the list and add all possible shipping methods to the list
                                LogisticsInfo logisticsInfo = logisticsInfoList.get(i);
                                if (logisticsInfo != null) {
                                    List<Sla> shippingMethods = logisticsInfo.getSlas();
                                    if (shippingMethods != null) {
                                        for (int j = 0; j < shippingMethods.size(); j++) {
                                            // Get each possible shipping methods and avoid duplicates
                                            Sla shippingMethod = shippingMethods.get(j);
                                            if (shippingMethod != null) {
                                                boolean exists = false;
                                                // A linear scan by id keeps only the first Sla seen
                                                // for each id. The name, estimate and price shown,
                                                // and the Sla sent when tapped, therefore come from
                                                // the first logistics entry carrying that id.
                                                for (int h = 0; h < shippingMethodList.size(); h++) {
                                                    if (shippingMethodList.get(h).getId().equals(shippingMethod.getId())) {
                                                        exists = true;
                                                        break;
                                                    }
                                                }
                                                // Only add if it is not already available in the list
                                                if (!exists) {
                                                    shippingMethodList.add(shippingMethod);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // Update the UI using the list you have
                updateShippingMethods(shippingMethodList);
            }
        });
    }

    /**
     * Replaces the container's rows with one row per option, in list order. It touches views
     * directly, so it must run on the UI thread; its only caller here invokes it from inside
     * runOnUiThread.
     */
    private void updateShippingMethods(List<Sla> shippingMethodList) {
        if (shippingMethodList != null) {
            // Remove all available shipping methods from the layout
            shippingMethodsContainer.removeAllViews();
            for (int i = 0; i < shippingMethodList.size(); i++) {
                // Create a new shipping method view
                View shippingMethodView = LayoutInflater.from(context).inflate(R.layout.shipping_method_layout, shippingMethodsContainer, false);
                Sla shippingMethod = shippingMethodList.get(i);

                // Default views
                TextView name = (TextView) shippingMethodView.findViewById(R.id.shipping_method_name);
                TextView shippingEstimate = (TextView) shippingMethodView.findViewById(R.id.shipping_method_shipping_estimate);
                TextView price = (TextView) shippingMethodView.findViewById(R.id.shipping_method_price);

                String name_value = shippingMethod.getName();
                String shippingEstimate_value = shippingMethod.getShippingEstimate();
                long price_value = shippingMethod.getPrice();

                // If possible, update the name view
                if (name_value != null) {
                    // A null value leaves whatever text the row layout defines.
                    name.setText(name_value);
                }

                // If possible, update the shipping estimate view
                if (shippingEstimate_value != null) {

                    String plural = "";
                    // The estimate has the letters bd removed and the rest is used as the count.
                    // For example, "3bd" becomes "Até 3 dias úteis" and "1bd" becomes "Até 1 dia
                    // útil".
                    String finalText = shippingEstimate_value.replace("bd", "");
                    // Only the exact strings "0" and "1" take the singular wording; any other
                    // remainder, including non-numbers, takes the plural.
                    if (!finalText.equals("0") && !finalText.equals("1")) {
                        plural = "dias úteis";
                    }
                    else {
                        plural = "dia útil";
                    }

                    shippingEstimate.setText(String.format(Locale.getDefault(), "Até %s %s", finalText, plural));
                }

                // If possible, update the price view
                String priceText = "";
                // The price is treated as cents. For example, 1590 becomes 15.90 and is shown as
                // "R$ 15.90", with the decimal separator set by the device locale. A price of 0 or
                // less is shown as "Grátis".
                if (price_value > 0) {
                    priceText = String.format(Locale.getDefault(), "R$ %.2f", (float) (price_value / 100.0f));
                }
                else {
                    priceText = "Grátis";
                }
                price.setText(priceText);


                // The click listener reads the option back from the tag, so each row sends the Sla
                // it was built from.
                shippingMethodView.setTag(shippingMethod);
                shippingMethodView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // Get the local orderform
                        final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);
                        // The spinner is looked up inside the tapped row, so only that row shows
                        // progress.
                        final RelativeLayout loading = (RelativeLayout) v.findViewById(R.id.shipping_method_loading);

                        // With no stored order form, the tap does nothing and gives no feedback.
                        if (orderForm != null) {

                            // Get the shipping method from the tag
                            Sla sla = (Sla) v.getTag();
                            loading.setVisibility(View.VISIBLE);
                            // Update orderform shipping method
                            orderFormApi.selectSla(masterData_apiKey, masterData_apiToken, sla.getId(), sla.getDeliveryChannel(), orderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    // Save the updated orderform
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                    // Open the payment methods screen on UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(context, NewCheckoutPaymentMethodsActivity.class);
                                            // The request code must match the one checked in
                                            // onActivityResult, or a finished payment would not
                                            // close this screen.
                                            context.startActivityForResult(intent, 33333);
                                            context.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                                            // The spinner is cleared after the next screen starts,
                                            // so the row looks idle if the user returns here.
                                            loading.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String error) {
                                    // Show error feedback
                                    runOnUiThread(new Runnable() {
                                        // The order form is left unchanged on failure, so the user
                                        // can tap the same or another option again.
                                        @Override
                                        public void run() {
                                            // Show error message
                                            Toast.makeText(getApplicationContext(), "Não foi possível concluir sua solicitação. Verifique sua conexão e tente novamente.", Toast.LENGTH_LONG).show();
                                            // Remove loading
                                            loading.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                }
                            });
                        }
                    }
                });

                // Add the shipping method view to the container
                shippingMethodsContainer.addView(shippingMethodView);
            }
        }
    }

    /**
     * Toggles only the change-address button and its separator. The address text container itself
     * is controlled by showAddressLoading. INVISIBLE keeps the views' space, so the layout does
     * not shift when they appear.
     */
    private void showAddress(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If we must show the address, show the change address button and separator
                if (show) {
                    changeUserAddressButton.setVisibility(View.VISIBLE);
                    separator.setVisibility(View.VISIBLE);
                }
                // If not, hide all the views
                else {
                    changeUserAddressButton.setVisibility(View.INVISIBLE);
                    separator.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same pattern as showAddress, applied to the shipping header and list. It is safe to call
     * from any thread because the work is posted with runOnUiThread.
     */
    private void showShippingMethods(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If we must show the shipping methods, show the header and container
                if (show) {
                    shippingMethodsHeader.setVisibility(View.VISIBLE);
                    shippingMethodsContainer.setVisibility(View.VISIBLE);
                }
                // If not, hide all the views
                else {
                    shippingMethodsHeader.setVisibility(View.INVISIBLE);
                    shippingMethodsContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the user's saved addresses for the given profile, shows the first one, sends it to
     * the order form, and on success loads the shipping options. The stored user id only decides
     * whether the request is made; the lookup itself uses the profile.
     */
    private void getUserAddress(final UserProfile userProfile) {
        // Get the last user ID
        String documentId = LoginPreferenceStorage.GetLastLoggedUserId(NewCheckoutFormActivity.this);
        if (documentId != null) {
            // Show user address loading
            showAddressLoading(true);
            // Start loading user address
            masterDataApi.getUserAddresses(userProfile, new UserAddressesRetrieveListener() {
                @Override
                public void UserAddressesSuccessfullyRetrieved(UserAddresses userAddresses) {
                    if (userAddresses != null) {
                        List<UserAddress> userAddressList = userAddresses.addresses();
                        if (userAddressList != null) {
                            if (userAddressList.size() > 0) {
                                // Only the first address is used. A user with three saved
                                // addresses sees and sends the one at index 0.
                                final UserAddress userAddress = userAddressList.get(0);

                                // Copies the address field by field into the order form's own
                                // address model, so it can be sent through OrderFormApi.
                                com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress userAddress_OrderForm = new com.lanvabex.vtexorderformsandroidstudio.Models.UserAddress(
                                        userAddress.addressType(),
                                        userAddress.receiverName(),
                                        userAddress.addressId(),
                                        userAddress.postalCode(),
                                        userAddress.city(),
                                        userAddress.state(),
                                        userAddress.country(),
                                        userAddress.street(),
                                        userAddress.number(),
                                        userAddress.neighborhood(),
                                        userAddress.complement(),
                                        userAddress.reference(),
                                        null);

                                // Recover the local order form
                                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                                // Save the user address locally
                                OneClickCheckoutStorage.setUserAddress(context, userAddress);

                                // The shipping section and its spinner are shown while the address
                                // is being sent, and the spinner stays up until that request
                                // answers.
                                showShippingMethods(true);
                                showShippingMethodsLoading(true);

                                // Update UI
                                updateAddressInfo(userAddress);

                                // Remove user address loading
                                showAddressLoading(false);

                                // Is possible to continue to the next step
                                if (orderForm != null) {
                                    orderFormApi.sendUserAddress(masterData_apiKey, masterData_apiToken, userAddress_OrderForm, orderForm, new OrderFormListener() {
                                        @Override
                                        public void onSuccess(OrderForm orderForm) {
                                            // Saved before getShippingMethods runs, because that
                                            // method reads the options from the stored copy.
                                            OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Hide the loading and show the shipping methods
                                                    showShippingMethodsLoading(false);

                                                    showShippingMethods(true);
                                                    // Get the shipping methods and update the UI
                                                    getShippingMethods();

                                                }
                                            });
                                        }

                                        // Clearing the spinner makes the container visible, so
                                        // hiding the section has to come after it. Both calls post
                                        // in order, so the section ends hidden.
                                        @Override
                                        public void onError(String error) {
                                            // Hide the loading and the shipping methods
                                            showShippingMethodsLoading(false);
                                            showShippingMethods(false);
                                        }
                                    });
                                }
                            }
                            else {
                                // Just an empty address. Show the default option
                                updateAddressInfo(null);
                                showAddressLoading(false);
                                // Same ordering as in onError: clearing the spinner makes the list
                                // visible, and the next call hides it again.
                                showShippingMethodsLoading(false);
                                showShippingMethods(false);
                            }
                        }
                        else {
                            // Just an empty address. Show the default option
                            updateAddressInfo(null);
                            showAddressLoading(false);
                            showShippingMethodsLoading(false);
                            showShippingMethods(false);
                        }
                    }
                    else {
                        // Just an empty address. Show the default option
                        updateAddressInfo(null);
                        showAddressLoading(false);
                        showShippingMethodsLoading(false);
                        showShippingMethods(false);
                    }
                }

                // This is the address listener's failure callback, despite its name, and it leaves
                // the same empty state as having no address.
                @Override
                public void FailedToRetrieveUserProfile(String error) {
                    // Just an empty address. Show the default option
                    updateAddressInfo(null);
                    showAddressLoading(false);
                    showShippingMethodsLoading(false);
                    showShippingMethods(false);
                }
            });
        }
    }

    /**
     * Loads the profile for the last logged-in user id and sends it to the stored order form. Only
     * if the order form accepts it does the screen show the profile and start the address step. If
     * no user id is stored, nothing happens: no spinner appears and the address and shipping
     * sections stay hidden from onResume.
     */
    private void getUserInfo() {
        // Get the last user ID
        String documentId = LoginPreferenceStorage.GetLastLoggedUserId(NewCheckoutFormActivity.this);
        if (documentId != null) {
            // Show user profile loading
            showUserLoading(true);
            // Start loading user info
            masterDataApi.getUserProfile(documentId, new UserProfileRetrieveListener() {
                @Override
                public void UserProfileSuccessfullyRetrieved(final UserProfile userProfile) {
                    if (userProfile != null) {
                        // A stored order form is required. Without one, the profile is treated
                        // like a failed load.
                        final OrderForm orderForm = OrderFormStorage.getLocalOrderForm(context);

                        if (orderForm != null) {
                            com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile userProfile_OrderForm = new com.lanvabex.vtexorderformsandroidstudio.Models.UserProfile(
                                    userProfile.email(),
                                    userProfile.email(),
                                    userProfile.firstName(),
                                    userProfile.lastName(),
                                    userProfile.document(),
                                    userProfile.phone(),
                                    userProfile.documentType(),
                                    false,
                                    ""
                            );

                            // Start the API to send the user profile data to VTEX
                            orderFormApi.sendUserProfileData(masterData_apiKey, masterData_apiToken, userProfile_OrderForm, orderForm, new OrderFormListener() {
                                @Override
                                public void onSuccess(OrderForm orderForm) {
                                    // The order form is saved before the address step starts, so
                                    // getUserAddress reads the form that already holds the
                                    // profile.
                                    OrderFormStorage.saveLocalOrderForm(context, orderForm);
                                    OneClickCheckoutStorage.setUserProfile(context, userProfile);
                                    // Possible userprofile, update the current user profile
                                    updateUserInfo(userProfile);
                                    // Get the user address
                                    getUserAddress(userProfile);
                                    // Remove loading
                                    showUserLoading(false);
                                    // Show address
                                    showAddress(true);
                                }

                                // The profile is not stored locally on failure, so the screen
                                // shows the placeholder text and the address actions stay hidden.
                                @Override
                                public void onError(String error) {
                                    // Reset the user profile info
                                    updateUserInfo(null);
                                    // Remove loading
                                    showUserLoading(false);
                                    // Hide address
                                    showAddress(false);
                                }
                            });

                        }
                        else {
                            // Reset the user profile info
                            updateUserInfo(null);
                            // Remove loading
                            showUserLoading(false);
                            // Hide address
                            showAddress(false);
                        }
                    }
                    else {
                        // Reset the user profile info
                        updateUserInfo(null);
                        // Remove loading
                        showUserLoading(false);
                        // Hide address
                        showAddress(false);
                    }
                }

                @Override
                public void FailedToRetrieveUserProfile(String error) {
                    // Reset the user profile info
                    updateUserInfo(null);
                    // Remove loading
                    showUserLoading(false);
                    // Hide address
                    showAddress(false);
                }
            });
        }
    }

    /**
     * Swaps the user spinner and the user section. Passing false always shows the section,
     * including after failures, when updateUserInfo has filled it with placeholder text.
     */
    private void showUserLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If loading, show the loading and hide the container
                if (show) {
                    userInfoLoading.setVisibility(View.VISIBLE);
                    userInfoContainer.setVisibility(View.INVISIBLE);
                }
                // If not, then we must do the opposite
                else {
                    userInfoLoading.setVisibility(View.INVISIBLE);
                    userInfoContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows or hides the shipping spinner, with the list container set to the opposite. Passing
     * false makes the list container visible; callers that want the section hidden must call
     * showShippingMethods(false) afterwards.
     */
    private void showShippingMethodsLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If loading, show the loading and hide the container
                if (show) {
                    shippingMethodLoading.setVisibility(View.VISIBLE);
                    shippingMethodsContainer.setVisibility(View.INVISIBLE);
                }
                // If not, then we must do the opposite
                else {
                    shippingMethodLoading.setVisibility(View.INVISIBLE);
                    shippingMethodsContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows or hides the address spinner, with the address text container set to the opposite.
     * Called with true just before the address request and with false on every outcome.
     */
    private void showAddressLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If loading, show the loading and hide the container
                if (show) {
                    userAddressLoading.setVisibility(View.VISIBLE);
                    userAddressContainer.setVisibility(View.INVISIBLE);
                }
                // If not, then we must do the opposite
                else {
                    userAddressLoading.setVisibility(View.INVISIBLE);
                    userAddressContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the three profile labels, or resets them to the placeholder when the profile or any
     * required field is missing. The document line uses the upper-cased type as its label, so a
     * type "abc" with document "123" shows "ABC: 123".
     */
    private void updateUserInfo(final UserProfile userProfile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userProfile != null) {
                    // Parse the properties from the MasterData profile
                    String fullName = String.format(Locale.getDefault(), "%s %s", userProfile.firstName(), userProfile.lastName());
                    String email = userProfile.email();
                    String document = userProfile.document();
                    String documentType = userProfile.documentType();

                    // Check if we are good to update
                    if (userProfile.firstName() != null && userProfile.lastName() != null && fullName != null && email != null && document != null && documentType != null) {
                        nameTextView.setText(String.format(Locale.getDefault(), "Nome: %s", fullName));
                        emailTextView.setText(String.format(Locale.getDefault(), "Email: %s", email));
                        documentTextView.setText(String.format(Locale.getDefault(), "%s: %s", documentType.toUpperCase(), document));
                    }
                    else {
                        nameTextView.setText("Toque para definir");
                        emailTextView.setText("");
                        documentTextView.setText("");
                    }
                }
                else {
                    nameTextView.setText("Toque para definir");
                    emailTextView.setText("");
                    documentTextView.setText("");
                }
            }
        });
    }

    /**
     * Fills the receiver, street line and city line from a saved address, or resets them to the
     * placeholder. For example, street "Main St" with number "12" gives "Main St, 12", and the
     * city and state are joined by a single space.
     */
    private void updateAddressInfo(final UserAddress userAddress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Check if the address is indeed valid
                if (userAddress != null) {
                    // Parse the properties from the MasterData address
                    String receiverName = userAddress.receiverName();
                    String address = String.format(Locale.getDefault(), "%s, %s", userAddress.street(), userAddress.number());
                    String city = String.format(Locale.getDefault(), "%s %s", userAddress.city(), userAddress.state());

                    // Check if we are good to update
                    if (receiverName != null && address != null && city != null) {
                        receiverNameTextView.setText(String.format(Locale.getDefault(), "Destinatário: %s", receiverName));
                        addressTextView.setText(address);
                        cityTextView.setText(city);
                    }
                    else {
                        receiverNameTextView.setText("Toque para definir");
                        addressTextView.setText("");
                        cityTextView.setText("");
                    }
                }
                else {
                    receiverNameTextView.setText("Toque para definir");
                    addressTextView.setText("");
                    cityTextView.setText("");
                }
            }
        });
    }

    /**
     * Called once from onCreate, after setContentView, so the helper can find the screen's views.
     */
    private void setActionBar() {

        // Create instance of action bar helper
        HelperActionBars actionBarHelper = new HelperActionBars();

        // Configure back button action and listener
        actionBarHelper.configureActionBarWithViewReturn(this, false, null);
    }

    /**
     * Has the signature of a view click handler and routes it to the same close behavior as the
     * back button.
     */
    public void onReturnPressed(View v) {
        this.onBackPressed();
    }

    /**
     * Finishes directly instead of calling super, so the custom exit animation can be applied
     * right after finish().
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }
}
