/*
 * Collects an email and a password typed twice and validates them. It then runs the login API's
 * authentication start and the access key email request. Two modes depend on whether the intent
 * carries an email extra. With it, the email field is locked and the new password is set at once
 * through ChangePassword using the accessKey extra. Without it, the email, token and password are
 * handed to LoginKeyCodeActivity to finish. Success in either mode closes this screen with
 * RESULT_OK, so the result reaches whichever screen started the login flow.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.AccessKeyEvent;
import com.lanvabex.vtexloginsource.events.AccessKeyListener;
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

public class LoginCreateAccountActivity extends Activity {

    private EditText editTextEmail;
    private EditText editTextPassword;
    private EditText editTextConfirmPassword;
    private ProgressBar progressBar;
    /**
     * Authentication token shared by the chained callbacks. It comes from the token extra when
     * present, otherwise from the authentication start response, and is kept across retries once
     * set.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_create_account);
        setupView();
    }

    public void onReturnPressed(View v) {
    	closeLogin(v);
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_login_account_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));
        ((TextView) findViewById(R.id.activity_login_account_sub_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

        editTextEmail = (EditText) findViewById(R.id.activity_login_account_edit_text_email);
        editTextEmail.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        // A supplied email means the account already exists, so the field is filled and locked,
        // and setEnable keeps it locked.
        if (getIntent().hasExtra("email")) {
        	editTextEmail.setText(getIntent().getStringExtra("email"));
        	editTextEmail.setEnabled(false);
        }


        editTextPassword = (EditText) findViewById(R.id.activity_login_account_edit_text_password);
        editTextPassword.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        editTextConfirmPassword = (EditText) findViewById(R.id.activity_login_account_edit_text_confirm_password);
        editTextConfirmPassword.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        ((TextView) findViewById(R.id.activity_login_account_button_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));

        progressBar = (ProgressBar) findViewById(R.id.activity_login_account_button_progressbar);

        findViewById(R.id.activity_login_account_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createAccount();
            }
        });
        setEnable(true);
    }

    /**
     * Switches the form between editable and busy; while it is busy the progress bar replaces the
     * button title. Each failure callback calls this with true so the user can retry.
     */
    private void setEnable(boolean enable) {
    	if (!getIntent().hasExtra("email")){
    		editTextEmail.setEnabled(enable);
        }
        editTextPassword.setEnabled(enable);
        editTextConfirmPassword.setEnabled(enable);
        findViewById(R.id.activity_login_account_button).setEnabled(enable);
        progressBar.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.activity_login_account_button_title).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast, so only one problem
     * is reported at a time.
     */
    private boolean isInformationValid() {
        if (!HelperText.isValidEmail(editTextEmail.getText().toString())) {
            Dialogs.showMessageToast("Favor inserir um email válido", this, null);
            return false;
        }

        if (!HelperText.isValidPassword(editTextPassword.getText().toString())) {
            Dialogs.showMessageToast("Favor inserir uma senha válida. Ela deve conter letras maiúsculas, letras minúsculas, números e com tamanho mínimo de 8 caracteres",
                    this, null);
            return false;
        }

        if (!editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            Dialogs.showMessageToast("As senhas diferem", this, null);
            return false;
        }

        return true;
    }

    private void createAccount() {
        if (!isInformationValid()) {
            return;
        }
        // Locks the form before the network calls so the button cannot start a second request.
        setEnable(false);
        if (getIntent().hasExtra("token")) {
            token = getIntent().getStringExtra("token");
        }
        LoginApiDataExchanger.setUrl(this, VtexStorage.getAPIUrl(this));
        LoginApiDataExchanger.StartAuthenticationProcess(this, new AuthenticationStartListener() {

            @Override
            public void LoginSuccessfullyStarted(AuthenticationStartEvent authenticationStartEvent) {
                // An existing token, from the intent or from an earlier attempt, takes precedence
                // over the one returned by the start call.
                if (token == null) {
                    token = authenticationStartEvent.getResponse().getAuthenticationToken();
                }
                // The email text is read again here after validation; the field is disabled
                // meanwhile, so the value still matches what was checked.
                LoginApiDataExchanger.RequestAccessKeyEmail(LoginCreateAccountActivity.this, editTextEmail.getText().toString(), token, new AccessKeyListener() {

                    @Override
                    public void FailedToSentEmail(String error) {
                        Dialogs.connectionError(LoginCreateAccountActivity.this, null);
                        setEnable(true);
                    }

                    @Override
                    public void EmailSuccessfullySent(AccessKeyEvent accessKeyEvent) {
                        // With an email extra, the password is reset directly using the accessKey
                        // extra instead of asking for a key code.
                        if (getIntent().hasExtra("email")) {
                            LoginApiDataExchanger.ChangePassword(LoginCreateAccountActivity.this, getIntent().getStringExtra("accessKey"), editTextEmail.getText().toString(), token, editTextPassword.getText().toString(), new ValidationListener() {

                                @Override
                                public void ValidationSuccessful(ValidationEvent validationSuccessfullEvent) {
                                    // Saves the email and password, then the id and cookie through
                                    // LoginActivity.saveLoginInformation, so all four values that
                                    // LoginActivity.userIsLogged checks are stored.
                                    LoginPreferenceStorage.SaveLastLoggedUserEmailAndPassword(editTextEmail.getText().toString(), editTextPassword.getText().toString(), LoginCreateAccountActivity.this);
                                    LoginActivity.saveLoginInformation(LoginCreateAccountActivity.this, validationSuccessfullEvent);
                                    // The first successful login is reported with userLoggedIn and
                                    // clears the first-login flag; later logins use
                                    // userLoggedInAgain.
                                    if (Storage.isFirstLogin(LoginCreateAccountActivity.this)) {
                                        Storage.setFirstLoginDone(LoginCreateAccountActivity.this);
                                        DitoIntegration.getInstance().userLoggedIn(LoginCreateAccountActivity.this);
                                    } else {
                                        DitoIntegration.getInstance().userLoggedInAgain(LoginCreateAccountActivity.this);
                                    }
                                    closeWithResult(RESULT_OK);
                                }

                                @Override
                                public void FailedToValidateAccessKey(String error) {
                                    Dialogs.connectionError(LoginCreateAccountActivity.this, null);
                                    setEnable(true);
                                }
                            });
                        } else {
                            // For a new account, the key code screen receives the email, token and
                            // password it needs, and its OK result is caught in onActivityResult.
                            Intent intent = new Intent(LoginCreateAccountActivity.this, LoginKeyCodeActivity.class);
                            intent.putExtra("email", editTextEmail.getText().toString());
                            intent.putExtra("token", token);
                            intent.putExtra("password", editTextPassword.getText().toString());
                            startActivityForResult(intent, LoginActivity.LOGIN_FLOW_REQUEST);
                            LoginCreateAccountActivity.this.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                        }
                        // Runs in both branches right after ChangePassword is called or the next
                        // screen is started, re-enabling the form.
                        setEnable(true);
                    }
                });
            }

            @Override
            public void FailedToStartLogin(String error) {
                Dialogs.connectionError(LoginCreateAccountActivity.this, null);
                setEnable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards success from LoginKeyCodeActivity upward, so the screen that started this one
        // also receives RESULT_OK.
        if (requestCode == LoginActivity.LOGIN_FLOW_REQUEST && resultCode == RESULT_OK) {
            closeWithResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void closeLogin(View v) {
        closeWithResult(RESULT_CANCELED);
    }

    private void closeWithResult(int result) {
        setResult(result);
        HelperAnimations.loginCallTransitionPush(this);
    }

    @Override
    public void onBackPressed() {
    	// Result code 1 is neither RESULT_OK nor RESULT_CANCELED, so callers that check for
    	// RESULT_OK treat a back press as not logged in.
    	closeWithResult(1);
    }
}
