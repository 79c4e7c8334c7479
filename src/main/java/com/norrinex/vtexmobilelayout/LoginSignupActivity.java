/*
 * Logs a user in with email and password. After local checks, it starts an authentication session
 * and then validates the credentials with that session's token. On success it saves the
 * credentials and the returned session data, records a first or repeat login with DitoIntegration,
 * and closes with RESULT_OK. Every API callback is moved onto the UI thread with runOnUiThread
 * before it touches views. A second button opens LoginCreateAccountActivity, and a RESULT_OK from
 * that screen also closes this one with RESULT_OK.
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
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

public class LoginSignupActivity extends FragmentActivity {
    private EditText editTextEmail;
    private EditText editTextPassword;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);

        setupView();
    }

    private void setupView() {
        // Both fields must be assigned before the setEnable call at the end of setupView, which
        // uses them.
        editTextEmail = findViewById(R.id.activity_login_session_edit_text_email);
        editTextPassword = findViewById(R.id.activity_login_session_edit_text_password);

        editTextEmail.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        editTextPassword.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        ((TextView) findViewById(R.id.activity_login_session_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

        ((TextView) findViewById(R.id.activity_login_session_button_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        progressBar = (ProgressBar) findViewById(R.id.activity_login_session_button_progressbar);
        findViewById(R.id.activity_login_session_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                login();
            }
        });

        // The "forget" view opens LoginCreateAccountActivity with no extras, under the same
        // request code 1002 that onActivityResult checks.
        findViewById(R.id.activity_login_session_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(LoginSignupActivity.this, LoginCreateAccountActivity.class);
                startActivityForResult(intent, 1002);
                overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
            }
        });

        // Starts in the idle state: fields, link and button enabled, progress bar hidden.
        setEnable(true);
    }

    private void login() {
        // Validation runs before the form locks. On failure a toast is shown and no request is
        // made.
        if (!isInformationValid()) {
            return;
        }

        setEnable(false);

        LoginApiDataExchanger.setUrl(this, VtexStorage.getAPIUrl(this));
        // The session must come first, because its authentication token is an argument to
        // ValidateCredentials.
        LoginApiDataExchanger.StartAuthenticationProcess(this, new AuthenticationStartListener() {
            @Override
            public void LoginSuccessfullyStarted(final AuthenticationStartEvent authenticationStartEvent) {
                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it there. This way, field reads and view changes happen on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginApiDataExchanger.ValidateCredentials(
                                LoginSignupActivity.this,
                                authenticationStartEvent.getResponse().getAuthenticationToken(),
                                editTextEmail.getText().toString(),
                                editTextPassword.getText().toString(),
                                new ValidationListener() {
                                    @Override
                                    public void ValidationSuccessful(final ValidationEvent validationEvent) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Email and password are read from the fields, which
                                                // still hold the submitted values because
                                                // setEnable(false) disabled them.
                                                LoginPreferenceStorage.SaveLastLoggedUserEmailAndPassword(editTextEmail.getText().toString(), editTextPassword.getText().toString(), LoginSignupActivity.this);

                                                // Persists the session data from the validation
                                                // event through LoginActivity's helper, the same
                                                // step LoginKeyCodeActivity takes after a password
                                                // change.
                                                LoginActivity.saveLoginInformation(LoginSignupActivity.this, validationEvent);

                                                // The flag is marked done before the first-login
                                                // event, so every later login reports
                                                // userLoggedInAgain.
                                                if (Storage.isFirstLogin(LoginSignupActivity.this)) {
                                                    Storage.setFirstLoginDone(LoginSignupActivity.this);
                                                    DitoIntegration.getInstance().userLoggedIn(LoginSignupActivity.this);
                                                } else {
                                                    DitoIntegration.getInstance().userLoggedInAgain(LoginSignupActivity.this);
                                                }

                                                // The form is not unlocked on success because the
                                                // screen is closing.
                                                closeWithResult(RESULT_OK);
                                            }
                                        });
                                    }

                                    @Override
                                    public void FailedToValidateAccessKey(final String errorMessage) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The server's error message is ignored, and the
                                                // same toast covers every credential failure.
                                                Dialogs.showMessageToast("Credenciais inválidas", LoginSignupActivity.this, null);
                                                setEnable(true);
                                            }
                                        });
                                    }
                                });
                    }
                });
            }

            @Override
            public void FailedToStartLogin(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure to start the session also shows the invalid-credentials toast,
                        // not a connection error.
                        Dialogs.showMessageToast("Credenciais inválidas", LoginSignupActivity.this, null);
                        setEnable(true);
                    }
                });
            }
        });
    }

    private void setEnable(final boolean isEnable) {
        editTextEmail.setEnabled(isEnable);
        editTextPassword.setEnabled(isEnable);
        // The forget link is locked too, so another screen cannot be opened while a login request
        // is pending.
        findViewById(R.id.activity_login_session_forget).setEnabled(isEnable);
        findViewById(R.id.activity_login_session_button).setEnabled(isEnable);
        findViewById(R.id.activity_login_session_button_title).setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean isInformationValid() {
        // The checks stop at the first failure, so only one toast shows. For example, a bad email
        // together with a bad password shows only the email message.
        if (!HelperText.isValidEmail(editTextEmail.getText().toString())) {
            Dialogs.showMessageToast("Favor inserir um email válido", this, null);
            return false;
        }

        if (!HelperText.isValidPassword(editTextPassword.getText().toString())) {
            // The toast text describes the expected password form, but the actual test is
            // HelperText.isValidPassword.
            Dialogs.showMessageToast("Favor inserir uma senha válida. Ela deve conter letras maiúsculas, letras minúsculas, números e com tamanho mínimo de 6 caracteres", this, null);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a RESULT_OK from the account screen closes this one; any other result leaves it
        // open.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            closeWithResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void closeLogin(final View view) {
        closeWithResult(RESULT_CANCELED);
    }

    /**
     * Unlike the key screens, this one exits through HelperAnimations.loginCallTransitionPush,
     * with the result set first.
     */
    private void closeWithResult(final int result) {
        setResult(result);

        HelperAnimations.loginCallTransitionPush(this);
    }

    public void onReturnPressed(final View view) {
        closeLogin(view);
    }

    /**
     * Back reports RESULT_FIRST_USER, which the caller can tell apart from the RESULT_CANCELED
     * sent by the return button.
     */
    @Override
    public void onBackPressed() {
        closeWithResult(RESULT_FIRST_USER);
    }
}
