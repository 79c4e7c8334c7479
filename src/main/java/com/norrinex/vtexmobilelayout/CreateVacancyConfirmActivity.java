/*
 * Shows a read-only summary of a vacancy received in the launching intent and lets the user go
 * back, edit it, or submit it. setView fills the labels from the vacancy and wires three buttons,
 * each reporting a different result code to the caller. create() sends the vacancy through
 * MBVAPIConnection.createVacancy. While that request runs, the create button shows its progress
 * indicator instead of its title. The indicator's visibility is the only record that a request is
 * in flight, and create() checks it to ignore repeated taps. The success dialog or the error
 * dialog then decides how the screen ends.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.DialogSuccessVacancyPublish;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CreateVacancyConfirmActivity extends FragmentActivity {
    /**
     * Read once in onCreate and then used by setView and create without a null check, so callers
     * must put it in the intent.
     */
    private MBVVacancy vacancy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vacancy_confirm);
        // The key is the class's toString(), which is "class " followed by the fully qualified
        // name, so the launching code must build the key the same way.
        vacancy = (MBVVacancy) getIntent().getSerializableExtra(MBVVacancy.class.toString());
        // Must run after setContentView and after vacancy is set, because it looks up views and
        // reads the vacancy fields.
        setView();
    }

    private void setView() {
        // Starts with the title visible and the progress indicator hidden; create() treats a
        // hidden indicator as meaning no request is running.
        enable(true);

        // Views
        TextView published = findViewById(R.id.activity_create_confirm_published);
        TextView expire = findViewById(R.id.activity_create_confirm_expire);
        TextView professional = findViewById(R.id.activity_create_confirm_professional);
        TextView place = findViewById(R.id.activity_create_confirm_place);
        TextView description = findViewById(R.id.activity_create_confirm_description);
        TextView benefits = findViewById(R.id.activity_create_confirm_benefits);
        TextView workload = findViewById(R.id.activity_create_confirm_workload);

        //Logic
        published.setText("Publicado: " + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()));
        // Shows a fixed dash rather than any value taken from the vacancy.
        expire.setText("Data da expiração: -");
        professional.setText(vacancy.getCategory());
        place.setText(vacancy.getPlace());
        description.setText(vacancy.getDescription());
        description.setText(vacancy.getDescription());
        benefits.setText(vacancy.getBenefits());
        workload.setText(vacancy.getWorkload());
        findViewById(R.id.activity_create_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by the header reports RESULT_OK before the back transition.
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        findViewById(R.id.activity_create_confirm_button_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_FIRST_USER lets the caller tell an edit request apart from the header
                // exit and from the dialog outcomes.
                setResult(RESULT_FIRST_USER);
                onBackPressed();
            }
        });

        findViewById(R.id.activity_create_confirm_button_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    // Toggles between the create button title and its progress indicator
    private void enable(boolean flag) {
        findViewById(R.id.activity_create_confirm_button_create_title).setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_create_confirm_button_create_progress).setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    private void create() {
        // A visible progress indicator means a createVacancy call is still pending, so further
        // taps return here without sending again.
        if (findViewById(R.id.activity_create_confirm_button_create_progress).getVisibility() == View.VISIBLE)
            return;
        enable(false);
        new MBVAPIConnection(this).createVacancy(vacancy, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                // Restores the button before showing the dialog so the screen is not left in the
                // busy state.
                enable(true);
                DialogSuccessVacancyPublish.show(CreateVacancyConfirmActivity.this, vacancy, new DialogSuccessVacancyPublish.DialogSuccessEvent() {
                    @Override
                    public void onFinishClick() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onPublishClick() {
                        // The publish choice ends with RESULT_CANCELED, while the finish choice
                        // ends with RESULT_OK, so the caller can tell the two apart.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                enable(true);
                // Shows a fixed message; the errorMessage passed to this callback is not
                // displayed.
                Dialogs.createSingleButtonDialog(CreateVacancyConfirmActivity.this, "OK", "Não foi possível criar a vaga. Tente novamente mais tarde.", null);
            }
        });
    }
}
