/*
 * Shows the checkout account form, fills it with the signed-in customer's profile, and on submit
 * validates the fields, registers or updates the customer, then updates the stored profile.
 * onCreate reads the edit-mode extra, which chooses the action bar and the button title. setupView
 * binds the views and starts getUser_2. getUser_2 authenticates before fetching the profile; if
 * the session is not authenticated, it re-validates the stored credentials and starts over.
 * Submission runs through buttonClick: first isInformationValid, then a registration call, a
 * profile fetch, a local save and a profile update. setEnable is the shared busy switch: each
 * async path disables the form at its start and re-enables it through a main-looper post when it
 * ends or fails.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.norrinex.vtexmobilelayout.utils.VtexRegistrationSource;
import com.lanvabex.mobfirstvtexcheckout.MasterDataApi;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileRetrieveListener;
import com.lanvabex.mobfirstvtexcheckout.events.masterdataapi.UserProfileUpdateListener;
import com.lanvabex.mobfirstvtexcheckout.models.masterdataapi.UserProfile;
import com.lanvabex.mobfirstvtexcheckout.storage.OneClickCheckoutStorage;
import com.lanvabex.mobfirstvtexregister.events.RegistrationListener;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedEvent;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedListener;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import java.util.HashMap;
import java.util.Map;

public class CheckoutAccountActivity extends FragmentActivity {

    private EditText editTextFirstName;
    private EditText editTextLastName;
    private EditText editTextEmail;
    private EditText editTextDocument;
    private EditText editTextPhone;
    private CheckBox checkBoxNewsletter;

    private ProgressBar progressBarButton;
    private TextView textViewButtonTitle;
    /**
     * Set once in onCreate from the "editMode" extra and false otherwise; it decides which action
     * bar is shown and whether the button reads "Salvar".
     */
    private boolean isEditMode;

    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply to this code closes the
     * screen.
     */
    public static final int checkoutRequest = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_account);

        // getBooleanExtra already falls back to false when the extra is absent; the catch also
        // leaves isEditMode false if reading the intent throws.
        try{
            isEditMode = getIntent().getBooleanExtra("editMode", false);
        } catch (Exception ignored){

        }

        // Order matters: setActionBar reads isEditMode, so the extra must be read first, and both
        // calls use findViewById, so they must run after setContentView.
        setActionBar();
        setupView();
    }

    private void setActionBar() {
        // Edit mode hides both checkout bar layouts and shows a return bar without cart; otherwise
        // the generic bar is hidden and the checkout bar is configured with 1.
        if(isEditMode) {
            findViewById(R.id.actionbar_breadcrumb_checkout).setVisibility(View.GONE);
            findViewById(R.id.actionbar_layout_checkout).setVisibility(View.GONE);
            HelperActionBars helperActionBars = new HelperActionBars();
            helperActionBars.configureActionBarWithViewReturnWithoutCart(this,false,"");
        }
        else {
            findViewById(R.id.activity_actionbar_layout).setVisibility(View.GONE);
            HelperActionBars helperActionBars = new HelperActionBars();
            helperActionBars.configureActionCheckoutActionBar(this, 1);
        }

    }

    private void setupView() {
        textViewButtonTitle = findViewById(R.id.activity_checkout_account_button_title);
        textViewButtonTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this));

        editTextFirstName = findViewById(R.id.activity_checkout_account_first_name);
        editTextLastName = findViewById(R.id.activity_checkout_account_last_name);
        editTextEmail = findViewById(R.id.activity_checkout_account_email);
        editTextDocument = findViewById(R.id.activity_checkout_account_document);
        editTextPhone = findViewById(R.id.activity_checkout_account_phone);
        checkBoxNewsletter = findViewById(R.id.activity_checkout_account_newsletter);

        editTextFirstName.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextLastName.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextEmail.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextDocument.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextPhone.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        checkBoxNewsletter.setTypeface(HelperFonts.getAppBoldTypeFace(this));

        // The newsletter box starts checked, so buttonClick sends "true" for isNewsletterOptIn
        // unless the user unchecks it.
        checkBoxNewsletter.setChecked(true);
        // Pre-fills the stored login email; a profile loaded later by getUser_2 overwrites it.
        editTextEmail.setText(LoginPreferenceStorage.GetUserEmail(this));
        progressBarButton = findViewById(R.id.activity_checkout_account_button_progressbar);

        if(isEditMode)
            textViewButtonTitle.setText("Salvar");

        findViewById(R.id.activity_checkout_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick();
            }
        });

        // The profile load starts once all views are bound, because its callbacks write to these
        // fields and setEnable toggles them.
        getUser_2();
    }

    private void getUser_2(){
        // The form stays disabled until one of the callbacks below posts setEnable(true).
        setEnable(false);
        LoginApiDataExchanger.setUrl(this, VtexStorage.getAPIUrl(this));

        LoginApiDataExchanger.StartAuthenticationProcess(this, new AuthenticationStartListener() {
            @Override
            public void LoginSuccessfullyStarted(AuthenticationStartEvent event) {
                // Authentication is checked with the last saved login cookie; success leads to the
                // profile fetch, failure leads to credential re-validation.
                LoginApiDataExchanger.IsUserAuthenticated(CheckoutAccountActivity.this, LoginPreferenceStorage.GetLastLoginCookie(CheckoutAccountActivity.this), new IsAuthenticatedListener() {
                    @Override
                    public void LoggedUserSuccessfullyRetrieved(IsAuthenticatedEvent event) {

                        try{

                            // A new client is built for each fetch, with key and token read from
                            // the custom settings; any exception while building or calling it only
                            // re-enables the form.
                            MasterDataApi masterDataApi = new MasterDataApi(
                                    "ikesaki",
                                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIKey"),
                                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIToken")
                            );

                            masterDataApi.getUserProfile(LoginPreferenceStorage.GetLastLoggedUserId(CheckoutAccountActivity.this), new UserProfileRetrieveListener() {
                                @Override
                                public void UserProfileSuccessfullyRetrieved(UserProfile userProfile) {
                                    // The callback is not assumed to run on the UI thread, so the
                                    // view updates are posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setUserProfiler(userProfile);
                                            setEnable(true);
                                        }
                                    });
                                }

                                @Override
                                public void FailedToRetrieveUserProfile(String s) {
                                    // On failure the fields keep whatever they held, such as the
                                    // pre-filled email, and the form becomes editable again.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setEnable(true);
                                        }
                                    });
                                }
                            });

                        } catch (Exception ex){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setEnable(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void FailedToRetrieveLoggedUser(String errorMessage) {
                        // Here event is the outer AuthenticationStartEvent; its authentication
                        // token is sent with the stored email and password.
                        LoginApiDataExchanger.ValidateCredentials(
                                CheckoutAccountActivity.this,
                                event.getResponse().getAuthenticationToken(),
                                LoginPreferenceStorage.GetUserEmail(CheckoutAccountActivity.this),
                                LoginPreferenceStorage.GetUserPassword(CheckoutAccountActivity.this),
                                new ValidationListener() {
                                    @Override
                                    public void ValidationSuccessful(ValidationEvent event) {
                                        // The new login data is saved before getUser_2 runs again,
                                        // so the repeated authentication check uses it. The cycle
                                        // ends when the profile loads or when a failure callback
                                        // re-enables the form.
                                        LoginActivity.saveLoginInformation(CheckoutAccountActivity.this, event);
                                        // Processo de login
                                        getUser_2();
                                    }

                                    @Override
                                    public void FailedToValidateAccessKey(String errorMessage) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setEnable(true);
                                            }
                                        });
                                    }
                                }
                        );
                    }
                });
            }

            @Override
            public void FailedToStartLogin(String errorMessage) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setEnable(true);
                    }
                });
            }
        });

    }

    /**
     * Only the five text fields are filled; the newsletter box keeps its current state.
     */
    private void setUserProfiler(UserProfile userProfile) {
        editTextEmail.setText(userProfile.email());
        editTextFirstName.setText(userProfile.firstName());
        editTextLastName.setText(userProfile.lastName());
        editTextDocument.setText(userProfile.document());
        editTextPhone.setText(userProfile.phone());
    }

    /**
     * Nothing is sent unless every check in isInformationValid passes; once validation succeeds
     * the form is disabled until the request chain ends.
     */
    private void buttonClick() {
        if (!isInformationValid())
            return;

        setEnable(false);
        try{

            VtexRegistrationSource vtexRegistrationSource = new VtexRegistrationSource(
                    "ikesaki",
                    "CL",
                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIKey"),
                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIToken")
            );

            Map<String, String> parameters = new HashMap<String, String>();
            // The last logged user id is passed both as the userId entry and as the first argument
            // of registerOrUpdateUser.
            String clientId = LoginPreferenceStorage.GetLastLoggedUserId(CheckoutAccountActivity.this);
            parameters.put("userId", clientId);
            parameters.put("homePhone", editTextPhone.getText().toString());
            parameters.put("email", editTextEmail.getText().toString());
            parameters.put("firstName", editTextFirstName.getText().toString());
            parameters.put("lastName", editTextLastName.getText().toString());
            parameters.put("document", editTextDocument.getText().toString());
            // The document type is always "cpf", which matches the CPF check in
            // isInformationValid.
            parameters.put("documentType", "cpf");
            // The checkbox state is sent as the text "true" or "false" because the map only holds
            // strings.
            parameters.put("isNewsletterOptIn", checkBoxNewsletter.isChecked() ? "true" : "false");

            vtexRegistrationSource.registerOrUpdateUser(clientId, parameters, new RegistrationListener() {
                @Override
                public void onFinish(boolean isSuccess, String message) {
                    // Only a successful registration goes on to the profile update; every other
                    // outcome shows the error toast through errorCredentials.
                    if(isSuccess){

                        try{
                            MasterDataApi masterDataApi = new MasterDataApi(
                                    "ikesaki",
                                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIKey"),
                                    VtexStorage.getCustomSettingsString(CheckoutAccountActivity.this, "VTEXAPIToken")
                            );

                            masterDataApi.getUserProfile(LoginPreferenceStorage.GetLastLoggedUserId(CheckoutAccountActivity.this), new UserProfileRetrieveListener() {
                                @Override
                                public void UserProfileSuccessfullyRetrieved(UserProfile userProfile) {

                                    // The updated profile keeps the fetched id and takes every
                                    // other value from the form at this moment, with the document
                                    // type fixed to "cpf".
                                    UserProfile updatedUserProfile = new UserProfile(
                                            userProfile.id(),
                                            editTextEmail.getText().toString(),
                                            editTextFirstName.getText().toString(),
                                            editTextLastName.getText().toString(),
                                            editTextDocument.getText().toString(),
                                            "cpf",
                                            editTextPhone.getText().toString()
                                            );

                                    // The local copy is saved before the remote update, so it
                                    // holds the form values even when updateUserProfile later
                                    // fails.
                                    OneClickCheckoutStorage.setUserProfile(CheckoutAccountActivity.this, updatedUserProfile);

                                    // Both the fetched profile and the new one are passed to the
                                    // update.
                                    masterDataApi.updateUserProfile(userProfile, updatedUserProfile, new UserProfileUpdateListener() {
                                        @Override
                                        public void UserProfileSuccessfullyUpdated() {
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After a successful update the screen leaves with
                                                    // the login transition, and the form is re-enabled
                                                    // on the main thread.
                                                    HelperAnimations.loginCallTransitionOutPosition(CheckoutAccountActivity.this);
                                                    setEnable(true);
                                                }
                                            });
                                        }

                                        @Override
                                        public void FailedToUpdateUserProfile(String s) {
                                            errorCredentials();
                                        }
                                    });
                                }

                                @Override
                                public void FailedToRetrieveUserProfile(String s) {
                                    errorCredentials();
                                }
                            });

                        } catch (Exception ex){
                            errorCredentials();
                        }

                    }
                    else
                        errorCredentials();
                }
            });

        }catch (Exception ex){
            Dialogs.connectionError(this,null);
            setEnable(true);
        }
    }


    /**
     * Shared failure path for registration, profile fetch and profile update. It posts to the main
     * looper, so any callback may call it from any thread.
     */
    private void errorCredentials() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Dialogs.showMessageToast("Problemas com a realização do cadastro, favor verificar seus dados", CheckoutAccountActivity.this, null);
                setEnable(true);
            }
        });
    }

    /**
     * Toggles every input except the email field, plus the submit button. It swaps the spinner and
     * the title: setEnable(false) makes the progress bar VISIBLE and the title INVISIBLE, and
     * setEnable(true) reverses both. INVISIBLE keeps their space in the layout.
     */
    private void setEnable(boolean enable) {
        editTextFirstName.setEnabled(enable);
        editTextLastName.setEnabled(enable);
        editTextDocument.setEnabled(enable);
        editTextPhone.setEnabled(enable);
        checkBoxNewsletter.setEnabled(enable);

        findViewById(R.id.activity_checkout_account_button).setEnabled(enable);
        progressBarButton.setVisibility(enable ? View.INVISIBLE: View.VISIBLE);
        textViewButtonTitle.setVisibility(enable ? View.VISIBLE: View.INVISIBLE);
    }

    /**
     * Checks run in the order email, first name, last name, CPF and stop at the first failure, so
     * only one toast appears. The phone is not checked.
     */
    private boolean isInformationValid() {
        if(!HelperText.isValidEmail(editTextEmail.getText().toString())){
            Dialogs.showMessageToast("Favor inserir um email válido", this, null);
            return false;
        }

        if(!HelperText.isValidName(editTextFirstName.getText().toString())){
            Dialogs.showMessageToast("Favor inserir seu primeiro nome", this, null);
            return false;
        }

        if(!HelperText.isValidName(editTextLastName.getText().toString())){
            Dialogs.showMessageToast("Favor inserir seu ultimo nome", this, null);
            return false;
        }

        if(!HelperText.isValidCPF(editTextDocument.getText().toString())){
            Dialogs.showMessageToast("Favor inserir um CPF válido", this, null);
            return false;
        }

        return true;
    }

    /**
     * Both public handlers take a View, the signature a layout onClick handler needs, and both
     * route to onBackPressed.
     */
    public void onReturnPressed(View v) {
        onBackPressed();
    }

    public void onClosePressed(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the exit is left entirely to the transition helper.
        HelperAnimations.callTransitionOutPosition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The back path runs only for RESULT_OK on checkoutRequest, and the super call still runs
        // for every result.
        if(requestCode == checkoutRequest && resultCode == RESULT_OK) {
            onBackPressed();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
