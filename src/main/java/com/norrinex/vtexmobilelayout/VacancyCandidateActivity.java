/*
 * Shows one vacancy passed in through the launching Intent, prefills an applicant form from stored
 * data, and submits an application for that vacancy. onCreate fills the vacancy and customer views
 * and then sets up listeners. candidateToVacancy validates the form, copies its values into the
 * shared customer field, saves them through MBVStorage and sends them with
 * MBVAPIConnection.candidateVacancy. On success a DialogSuccessVacancyCandidate opens with this
 * activity as its listener, and each button callback returns an integer action code to the caller
 * through setAction. The progress indicator's visibility works as the busy flag, and the checkbox
 * marker's visibility holds the notification choice.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVCustomerToApply;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.example.mobfirstvacancy.storage.MBVStorage;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogSuccessVacancyCandidate;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

public class VacancyCandidateActivity extends FragmentActivity implements DialogSuccessVacancyCandidate.DialogSuccessEvent {

    /**
     * Read from the Intent extra. It must be present, because setVacancyInformation and the submit
     * call both dereference it.
     */
    private MBVVacancy vacancy;
    /**
     * Holds whatever MBVStorage returned, which may be null. The first submission creates it, and
     * every later submit overwrites and saves it again.
     */
    private MBVCustomerToApply customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vacancy_candidate);

        // The extra key is the string form of the MBVVacancy class object, so the launching code
        // must put the vacancy under that same key.
        vacancy = (MBVVacancy) getIntent().getSerializableExtra(MBVVacancy.class.toString());

        // The form starts disabled, but setCustomer, reached through the next call on this same
        // pass, turns it back on.
        enabled(false);
        getCustomerInformation();
        setVacancyInformation();
    }

    /**
     * Copies the vacancy's fields into text views. Only the publish date gets a fixed label
     * prefix.
     */
    private void setVacancyInformation() {
        ((TextView)findViewById(R.id.activity_vacancy_candidate_published)).setText("Publicado : " + vacancy.getPublishedAt());
        ((TextView)findViewById(R.id.activity_vacancy_candidate_professional)).setText(vacancy.getCategory());
        ((TextView)findViewById(R.id.activity_vacancy_candidate_place)).setText(vacancy.getPlace());
        ((TextView)findViewById(R.id.activity_vacancy_candidate_description)).setText(vacancy.getDescription());
        ((TextView)findViewById(R.id.activity_vacancy_candidate_benefits)).setText(vacancy.getBenefits());
        ((TextView)findViewById(R.id.activity_vacancy_candidate_workload)).setText(vacancy.getWorkload());
    }

    /**
     * Reads the stored applicant directly with no callback, then fills the form right away.
     */
    private void getCustomerInformation() {
        customer = MBVStorage.getCustomerApplied(getApplicationContext());
        setCustomer();
    }

    /**
     * Re-enables the form and prefills only name, email and phone. The experience and course
     * fields always start empty, even when a stored customer exists.
     */
    private void setCustomer () {
        enabled(true);
        if (customer != null) {
            ((EditText)findViewById(R.id.activity_vacancy_candidate_customer_name)).setText(customer.getName());
            ((EditText)findViewById(R.id.activity_vacancy_candidate_customer_email)).setText(customer.getEmail());
            ((EditText)findViewById(R.id.activity_vacancy_candidate_customer_phone)).setText(customer.getPhone());
        }

        setView();
    }

    private void setView() {
        // The notification box starts checked each time the screen opens, whatever the stored
        // customer's notification value was.
        findViewById(R.id.activity_vacancy_candidate_checkbox_marker).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_vacancy_candidate_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View marker = findViewById(R.id.activity_vacancy_candidate_checkbox_marker);

                if (marker.getVisibility() == View.INVISIBLE) {
                    marker.setVisibility(View.VISIBLE);
                } else {
                    marker.setVisibility(View.INVISIBLE);
                }
            }
        });

        findViewById(R.id.activity_vacancy_candidate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                candidateToVacancy();
            }
        });

        // Tapping the header behaves like the dialog's finish button and returns action 1.
        findViewById(R.id.activity_vacancy_candidate_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });
    }

    private void candidateToVacancy() {
        // A visible progress indicator means a request is in flight, so repeated taps are ignored
        // until a callback re-enables the form.
        if (findViewById(R.id.activity_vacancy_candidate_button_progress).getVisibility() == View.VISIBLE) {
            return;
        }

        EditText experience = (EditText) findViewById(R.id.activity_vacancy_candidate_customer_experience);
        EditText course = (EditText) findViewById(R.id.activity_vacancy_candidate_customer_course);
        EditText name = (EditText) findViewById(R.id.activity_vacancy_candidate_customer_name);
        EditText email = (EditText) findViewById(R.id.activity_vacancy_candidate_customer_email);
        EditText phone = (EditText) findViewById(R.id.activity_vacancy_candidate_customer_phone);

        // Only name, email and phone are required, checked in that order, and the first empty one
        // shows a toast and stops. The check uses isEmpty, so text made only of spaces passes.
        if (name.getText().toString().isEmpty()) {
            Dialogs.showMessageToast("Favor inserir seu nome.", this, null);
            return;
        }

        if (email.getText().toString().isEmpty()) {
            Dialogs.showMessageToast("Favor inserir seu email.", this, null);
            return;
        }

        if (phone.getText().toString().isEmpty()) {
            Dialogs.showMessageToast("Favor inserir seu telefone.", this, null);
            return;
        }

        // Disables the inputs and shows the progress indicator, which also arms the guard at the
        // top of this method.
        enabled(false);

        if (customer == null) {
            customer = new MBVCustomerToApply();
        }

        customer.setName(name.getText().toString());
        customer.setEmail(email.getText().toString());
        customer.setPhone(phone.getText().toString());
        customer.setExperience(experience.getText().toString());
        // The course field's text is stored as the customer's description.
        customer.setDescription(course.getText().toString());
        customer.setNotification(findViewById(R.id.activity_vacancy_candidate_checkbox_marker).getVisibility() == View.VISIBLE);

        // Saved before the network call, so the entered data is kept and prefilled next time even
        // if the request fails.
        MBVStorage.saveCustomerApplied(getApplicationContext(), customer);

        MBVAPIConnection connection = new MBVAPIConnection(this);
        connection.candidateVacancy(vacancy.getId(), customer, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                // Both callbacks re-enable the form, which hides the progress indicator and clears
                // the busy guard.
                enabled(true);
                // This activity is passed both as the context and as the DialogSuccessEvent
                // listener, so the dialog's buttons come back through the on*Click methods below.
                DialogSuccessVacancyCandidate.show(VacancyCandidateActivity.this, VacancyCandidateActivity.this);
            }

            @Override
            public void onError(String errorMessage) {
                enabled(true);
                Dialogs.createSingleButtonDialog(VacancyCandidateActivity.this, "OK", errorMessage, null);
            }
        });
    }

    /**
     * Toggles the inputs and the vacancy text views together. The progress indicator and the
     * button title take opposite visibilities, so exactly one of them shows.
     */
    private void enabled (boolean enabled) {
        findViewById(R.id.activity_vacancy_candidate_customer_name).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_customer_email).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_customer_phone).setEnabled(enabled);

        findViewById(R.id.activity_vacancy_candidate_customer_experience).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_customer_course).setEnabled(enabled);

        findViewById(R.id.activity_vacancy_candidate_published).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_professional).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_place).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_description).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_benefits).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_candidate_workload).setEnabled(enabled);

        findViewById(R.id.activity_vacancy_candidate_button_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.activity_vacancy_candidate_button_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFinishClick() {
        setAction(1);
    }

    @Override
    public void onKeepSearchClick() {
        setAction(2);
    }

    @Override
    public void onCalendarClick() {
        setAction(3);
    }

    @Override
    public void onHomeClick() {
        setAction(4);
    }

    @Override
    public void onProfessionalClick() {
        setAction(5);
    }

    /**
     * Puts the code under "action" with RESULT_OK and closes. Finish returns 1, keep searching 2,
     * calendar 3, home 4 and professional 5.
     */
    private void setAction(int action) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        setResult(RESULT_OK, intent);
        finish();
    }
}
