/*
 * Collects an email and asks the login API to start an authentication session. With that session's
 * token, it then requests that an access code be emailed to the address. Once the email is sent,
 * the user moves to LoginKeyCodeActivity with the email and token as extras, and a RESULT_OK from
 * that screen closes this one with RESULT_OK too. The form is locked by setEnable(false) across
 * the two chained requests and unlocked on every outcome.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.HelperText;
import com.lanvabex.vtexloginsource.connection.LoginApiDataExchanger;
import com.lanvabex.vtexloginsource.events.AccessKeyEvent;
import com.lanvabex.vtexloginsource.events.AccessKeyListener;
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;

public class LoginKeyEmailActivity extends FragmentActivity {
    private EditText editTextEmail;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_key_email);

        //SETUP VIEWS
        setupView();
    }

    private void setupView() {
        ((TextView) findViewById(R.id.activity_login_key_title)).setTypeface(HelperFonts.getAppCustomTypeFace(this));

        editTextEmail = (EditText) findViewById(R.id.activity_login_key_edit_text_email);
        editTextEmail.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        ((TextView) findViewById(R.id.activity_login_key_button_title)).setTypeface(HelperFonts.getAppBoldTypeFace(this));
        progressBar = (ProgressBar) findViewById(R.id.activity_login_key_button_progressbar);
        findViewById(R.id.activity_login_key_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sendEmail();
            }
        });

        // Starts in the idle state: field and button enabled, progress bar hidden.
        setEnable(true);
    }

    private void sendEmail() {
        // An invalid email stops here, with the toast already shown by isInformationValid, before
        // the form is locked.
        if (!isInformationValid()) {
            return;
        }

        setEnable(false);

        // The base URL comes from VtexStorage and is set before the session starts.
        LoginApiDataExchanger.setUrl(this, VtexStorage.getAPIUrl(this));
        // The two calls must run in this order: the session has to start first because its
        // authentication token is needed to request the email.
        LoginApiDataExchanger.StartAuthenticationProcess(this, new AuthenticationStartListener() {
            @Override
            public void LoginSuccessfullyStarted(final AuthenticationStartEvent authenticationStartEvent) {
                LoginApiDataExchanger.RequestAccessKeyEmail(LoginKeyEmailActivity.this,
                        editTextEmail.getText().toString(),
                        authenticationStartEvent.getResponse().getAuthenticationToken(),
                        new AccessKeyListener() {
                            @Override
                            public void FailedToSentEmail(final String errorMessage) {
                                // Both failure paths show a generic connection error instead of
                                // the server message, then unlock the form.
                                Dialogs.connectionError(LoginKeyEmailActivity.this, null);
                                setEnable(true);
                            }

                            @Override
                            public void EmailSuccessfullySent(final AccessKeyEvent accessKeyEvent) {
                                // new Handler() binds to the looper of the thread running this
                                // callback. The UI work below therefore runs as a later message on
                                // that thread, after the callback returns.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlocks before moving on, so the form is usable if the
                                        // user comes back without finishing.
                                        setEnable(true);

                                        final Intent intent = new Intent(LoginKeyEmailActivity.this, LoginKeyCodeActivity.class);
                                        // The email is read from the field again. It is unchanged
                                        // since submission because the field stayed disabled.
                                        intent.putExtra("email", editTextEmail.getText().toString());
                                        // Passes the same token used to request the email, so
                                        // LoginKeyCodeActivity validates the code within the same
                                        // session.
                                        intent.putExtra("token", authenticationStartEvent.getResponse().getAuthenticationToken());
                                        startActivityForResult(intent, 1002);
                                        overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                                    }
                                });
                            }
                        }
                );
            }

            @Override
            public void FailedToStartLogin(final String errorMessage) {
                Dialogs.connectionError(LoginKeyEmailActivity.this, null);
                setEnable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only success propagates upward; a cancel or back press on the code screen keeps this
        // screen open.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            closeWithResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setEnable(final boolean isEnable) {
        editTextEmail.setEnabled(isEnable);
        findViewById(R.id.activity_login_key_button).setEnabled(isEnable);
        // INVISIBLE keeps the title's layout space, so the progress bar replaces it without the
        // button changing size.
        findViewById(R.id.activity_login_key_button_title).setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(isEnable ? View.INVISIBLE : View.VISIBLE);
    }

    private boolean isInformationValid() {
        if (!HelperText.isValidEmail(editTextEmail.getText().toString())) {
            Dialogs.showMessageToast("Favor inserir um email válido", this, null);
            return false;
        }

        return true;
    }

    public void closeLogin(final View view) {
        closeWithResult(RESULT_CANCELED);
    }

    /**
     * The result is set before the exit transition starts.
     */
    private void closeWithResult(final int result) {
        setResult(result);

        HelperAnimations.callTransitionOutPosition(this);
    }

    public void onReturnPressed(final View view) {
        closeLogin(view);
    }

    @Override
    public void onBackPressed() {
        // RESULT_FIRST_USER lets the caller tell a back press apart from the return button, which
        // sends RESULT_CANCELED.
        closeWithResult(RESULT_FIRST_USER);
    }
}
