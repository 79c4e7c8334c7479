/*
 * Registers a new account and then signs in with it. create checks the terms marker and the
 * required fields, then sends an MBVCustomer through MBVAPIConnection.create. Only if creation
 * succeeds does it call login, using the new document as the username and the new password. A
 * successful login ends with RESULT_OK, a failed login after creation ends with RESULT_CANCELED,
 * and a failed creation keeps the screen open. The visibility of the progress indicator is the
 * busy flag, and the checkbox marker's visibility records acceptance of the terms.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVCustomer;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

public class VacancyCreateAccountActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_create_account);

        setupView();
    }

    private void setupView() {
        // Starts with the title visible and the progress indicator hidden, so the busy guard in
        // create passes on the first tap.
        enabled(true);

        findViewById(R.id.vacancy_create_account_button_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });

        // Flips the marker's visibility. Its starting state comes from the layout, because nothing
        // here sets it.
        findViewById(R.id.vacancy_create_account_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View marker = findViewById(R.id.vacancy_create_account_checkbox_marker);

                if (marker.getVisibility() == View.VISIBLE) {
                    marker.setVisibility(View.INVISIBLE);
                } else {
                    marker.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.vacancy_create_account_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void create() {
        // A visible progress indicator means a request is in flight, so repeated taps do nothing.
        if (findViewById(R.id.vacancy_create_account_button_create_progress).getVisibility() == View.VISIBLE) {
            return;
        }

        // Terms acceptance is checked before any field, so this message appears first even when
        // every field is empty.
        if (findViewById(R.id.vacancy_create_account_checkbox_marker).getVisibility() == View.INVISIBLE) {
            Dialogs.createSingleButtonDialog(this, "OK", "Você deve aceitar os termos e condições de uso", null);
            return;
        }

        EditText name = (EditText) findViewById(R.id.vacancy_create_account_name);
        EditText email = (EditText) findViewById(R.id.vacancy_create_account_email);
        EditText phone = (EditText) findViewById(R.id.vacancy_create_account_phone);
        EditText company = (EditText) findViewById(R.id.vacancy_create_account_company);
        EditText document = (EditText) findViewById(R.id.vacancy_create_account_document);
        EditText password = (EditText) findViewById(R.id.vacancy_create_account_password);
        EditText confirmPassword = (EditText) findViewById(R.id.vacancy_create_account_confirm_password);

        // Required fields are name, email, phone, document and password, checked in that order,
        // and the first empty one shows a dialog and stops. The company field is optional.
        if (name.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Nome é obrigatório.", null);
            return;
        }

        if (email.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Email é obrigatório.", null);
            return;
        }

        if (phone.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Telefone é obrigatório.", null);
            return;
        }

        if (document.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo CNPJ ou CPF é obrigatório.", null);
            return;
        }

        if (password.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "Você precisa criar uma senha de acesso.", null);
            return;
        }

        // A plain string comparison. Both fields being empty can't reach here, because the
        // password check above already returned.
        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            Dialogs.createSingleButtonDialog(this, "OK", "As senhas diferem.", null);
            return;
        }

        enabled(false);

        // Declared final so the nested success callback can read the document and password for the
        // follow-up login.
        final MBVCustomer customer = new MBVCustomer();
        customer.setFantasyName(company.getText().toString());
        customer.setEmail(email.getText().toString());
        customer.setPhone(phone.getText().toString());
        customer.setPassword(password.getText().toString());
        customer.setName(name.getText().toString());
        customer.setDocument(document.getText().toString());

        MBVAPIConnection connection = new MBVAPIConnection(this);
        connection.create(customer, new MBVSuccessListener() {
            @Override
            public void onSuccess() {

                MBVAPIConnection connection = new MBVAPIConnection(VacancyCreateAccountActivity.this);
                // Signs in with the document as the username, not the email.
                connection.login(customer.getDocument(), customer.getPassword(), new MBVSuccessListener() {
                    @Override
                    public void onSuccess() {
                        enabled(true);

                        // The dialog gets a main-looper Handler whose handleMessage sets the
                        // result and closes the screen. The screen therefore closes only when the
                        // dialog delivers a message, not right after login.
                        Dialogs.createSingleButtonDialog(VacancyCreateAccountActivity.this, "OK", "Conta criada com sucesso!", new Handler(Looper.getMainLooper()) {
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

                        // The account exists but no session was opened. RESULT_CANCELED tells the
                        // login screen to stay open so the user can sign in by hand.
                        Dialogs.createSingleButtonDialog(VacancyCreateAccountActivity.this, "OK", "Conta criada com sucesso, porém ainda a estamos processando. Por favor realize seu login em alguns instantes.", new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                enabled(true);

                // The server's errorMessage is not shown; a fixed text is used instead.
                Dialogs.createSingleButtonDialog(VacancyCreateAccountActivity.this, "OK", "Não foi possível criar a conta.", null);
            }
        });
    }

    /**
     * The title and the progress indicator take opposite visibilities, and the inputs follow the
     * flag so they can't be edited while busy.
     */
    private void enabled (boolean enabled) {
        findViewById(R.id.vacancy_create_account_button_create_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.vacancy_create_account_button_create_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);

        findViewById(R.id.vacancy_create_account_name).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_email).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_phone).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_company).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_document).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_password).setEnabled(enabled);
        findViewById(R.id.vacancy_create_account_confirm_password).setEnabled(enabled);
    }
}
