/*
 * Collects a username and password, calls MBVAPIConnection.login, and after a success dialog
 * returns RESULT_OK to its caller. It can also open VacancyCreateAccountActivity with request code
 * 1000. When that screen comes back with RESULT_OK, meaning it created the account and already
 * logged in, this screen passes RESULT_OK on and closes too.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

public class VacancyLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacancy_login);
        setupView();
    }

    private void setupView() {
        // Starts with the access button's title showing and its progress indicator hidden.
        enabled(true);

        findViewById(R.id.vacancy_login_button_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.vacancy_login_button_create_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 1000 must match the check in onActivityResult.
                startActivityForResult(new Intent(VacancyLoginActivity.this, VacancyCreateAccountActivity.class), 1000);
            }
        });
    }

    /**
     * Only swaps the button's title and progress indicator; the input fields stay editable.
     */
    private void enabled (boolean enabled) {
        findViewById(R.id.vacancy_login_button_access_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.vacancy_login_button_access_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
    }

    private void login() {
        EditText username = (EditText) findViewById(R.id.vacancy_login_username);
        EditText password = (EditText) findViewById(R.id.vacancy_login_password);

        // If either field is empty, one shared message is shown and nothing is sent.
        if (username.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "Favor inserir suas credencias", null);
            return;
        }

        enabled(false);

        MBVAPIConnection connection = new MBVAPIConnection(this);
        connection.login(username.getText().toString(), password.getText().toString(), new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                enabled(true);

                // The result is set inside the dialog's Handler, so the screen closes only when
                // the dialog delivers its message.
                Dialogs.createSingleButtonDialog(VacancyLoginActivity.this, "OK", "Login realizado com sucesso!", new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                enabled(true);

                Dialogs.createSingleButtonDialog(VacancyLoginActivity.this, "OK", "Não foi possível realizar o login, favor verificar suas credencias", null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as RESULT_CANCELED after a failed automatic login, leaves this
        // screen open for a manual login.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
