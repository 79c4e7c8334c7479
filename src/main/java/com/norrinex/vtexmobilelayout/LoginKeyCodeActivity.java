/*
 * Takes the verification code a user received by email and submits it with the email and
 * authentication token passed in by the launching screen. With a "password" extra, the code
 * confirms a password change and the user is logged in here. Without it, the code is only
 * validated and the user is forwarded to LoginCreateAccountActivity. setEnable locks the form
 * while a request runs and unlocks it on each failure, and every exit goes through
 * closeWithResult, so the caller receives RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

public class LoginKeyCodeActivity extends FragmentActivity {
    /**
     * Holds the typed code, which is read again after a successful validation. It still matches
     * the submitted value then, because the field stays disabled while the request runs.
     */
    private EditText editTextCode;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_key_code);

        //SETUP VIEW
        setupView();
    }

    public void onReturnPressed(final View view) {
        closeLogin(view);
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_login_key_code_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

        editTextCode = findViewById(R.id.activity_login_key_code_edit_text);
        editTextCode.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        ((TextView) findViewById(R.id.activity_login_key_code_button_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        progressBar = (ProgressBar) findViewById(R.id.activity_login_key_code_button_progressbar);
        findViewById(R.id.activity_login_key_code_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                setCode();
            }
        });

        // Starts in the idle state: input and button enabled, button title shown, progress bar
        // hidden.
        setEnable(true);
    }

    /**
     * Method executed to submit the received code
     */
    private void setCode() {
        // Stops before any network call when HelperText.isValidCode rejects the text;
        // isValidInformation has already shown the toast by then.
        if (!isValidInformation()) {
            return;
        }

        // Both "token" and "email" extras are required, as LoginKeyEmailActivity supplies them. If
        // either is missing, nothing is sent and the form stays enabled, since setEnable(false)
        // runs only inside this branch.
        if (getIntent() != null && getIntent().hasExtra("token") && getIntent().hasExtra("email")) {
            setEnable(false);

            final String token = getIntent().getStringExtra("token");
            final String email = getIntent().getStringExtra("email");

            // The API base URL is set from VtexStorage right before the call, so the request goes
            // to whatever URL is stored at that moment.
            LoginApiDataExchanger.setUrl(this, VtexStorage.getAPIUrl(this));
            // The presence of "password" alone picks the flow: a password change that logs the
            // user in, or plain access-key validation.
            if (getIntent().hasExtra("password")) {
                final String password = getIntent().getStringExtra("password");

                LoginApiDataExchanger.ChangePassword(this,
                        editTextCode.getText().toString(),
                        email,
                        token,
                        password,
                        new ValidationListener() {
                            @Override
                            public void ValidationSuccessful(final ValidationEvent validationEvent) {
                                // Stores the email and the new password from the extras as the
                                // last logged user, then saves the session data carried by the
                                // validation event.
                                LoginPreferenceStorage.SaveLastLoggedUserEmailAndPassword(email, password, LoginKeyCodeActivity.this);
                                LoginActivity.saveLoginInformation(LoginKeyCodeActivity.this, validationEvent);
                                // The first-login flag picks which DitoIntegration event fires. It
                                // is marked done before the event, so every later login reports
                                // userLoggedInAgain.
                                if (Storage.isFirstLogin(LoginKeyCodeActivity.this)) {
                                    Storage.setFirstLoginDone(LoginKeyCodeActivity.this);
                                    DitoIntegration.getInstance().userLoggedIn(LoginKeyCodeActivity.this);
                                } else {
                                    DitoIntegration.getInstance().userLoggedInAgain(LoginKeyCodeActivity.this);
                                }
                                // Success goes to the caller. The form is not re-enabled here
                                // because the screen is closing.
                                closeWithResult(RESULT_OK);
                            }

                            @Override
                            public void FailedToValidateAccessKey(final String errorMessage) {
                                // The server's error message is dropped: every failure shows the
                                // same invalid-code toast, and the form unlocks for another try.
                                Dialogs.showMessageToast("Código inválido", LoginKeyCodeActivity.this, null);
                                setEnable(true);
                            }
                        }
                );
            } else {
                LoginApiDataExchanger.ValidateAccessKey(this,
                        editTextCode.getText().toString(),
                        email,
                        token,
                        new ValidationListener() {
                            @Override
                            public void ValidationSuccessful(final ValidationEvent validationEvent) {
                                // Forwards the validated code as "accessKey" together with the
                                // email and token. Request code 1002 is the one onActivityResult
                                // checks.
                                final Intent intent = new Intent(LoginKeyCodeActivity.this, LoginCreateAccountActivity.class);
                                intent.putExtra("email", email);
                                intent.putExtra("token", token);
                                intent.putExtra("accessKey", editTextCode.getText().toString());
                                startActivityForResult(intent, 1002);
                                overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                                // Unlocks the form so that returning from the next screen without
                                // success leaves this one usable.
                                setEnable(true);
                            }

                            @Override
                            public void FailedToValidateAccessKey(final String errorMessage) {
                                Dialogs.showMessageToast("Código inválido", LoginKeyCodeActivity.this, null);
                                setEnable(true);
                            }
                        }
                );
            }
        } else {
            Dialogs.showMessageToast("Não foi possível realizar a solicitação", this, null);
        }
    }

    private void setEnable(final boolean isEnable) {
        editTextCode.setEnabled(isEnable);
        findViewById(R.id.activity_login_key_code_button).setEnabled(isEnable);
        // INVISIBLE rather than GONE keeps the title's space in the layout, so the progress bar
        // takes its place without the button resizing.
        findViewById(R.id.activity_login_key_code_button_title).setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a RESULT_OK from the forwarded screen closes this one, passing success up the
        // chain. A cancel or back press there leaves this screen open.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            closeWithResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isValidInformation() {
        if (!HelperText.isValidCode(editTextCode.getText().toString())) {
            Dialogs.showMessageToast("Favor inserir o código", this, null);
            return false;
        }

        return true;
    }

    /**
     * Public with a View parameter so a layout can use it as a click handler. This path reports
     * RESULT_CANCELED.
     */
    public void closeLogin(final View view) {
        closeWithResult(RESULT_CANCELED);
    }

    /**
     * The result is set before HelperAnimations runs its exit transition, so it is already in
     * place when the screen goes away.
     */
    private void closeWithResult(final int result) {
        setResult(result);

        HelperAnimations.callTransitionOutPosition(this);
    }

    /**
     * Back reports RESULT_FIRST_USER instead of RESULT_CANCELED, which lets the caller tell a back
     * press apart from the return button.
     */
    @Override
    public void onBackPressed() {
        closeWithResult(RESULT_FIRST_USER);
    }
}
