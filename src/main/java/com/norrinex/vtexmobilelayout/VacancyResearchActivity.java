/*
 * Collects a survey about the vacancy passed in the intent and posts it as an MBVResearch.
 * onCreate reads the vacancy, fills the title and publish date, and wires the header and the send
 * button. send checks the required answers, copies every field into the research, and posts it
 * through MBVAPIConnection. The button's spinner visibility is the only in-flight flag:
 * enabled(false) sets it before the request and both callbacks clear it. The screen closes with
 * RESULT_OK only after the thank-you dialog's handler runs.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVResearch;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

/**
 * Research about a vacancy of the panel, passed in the intent: whether the advertiser hired
 * through the app and how, a rating of the app, whether they would recommend it and why, and
 * anything else. Sent answers return RESULT_OK, so the panel stays open and reloads; the header
 * returns 1, like the edit screen's, which closes the panel as well.
 */
public class VacancyResearchActivity extends Activity {
    private MBVVacancy vacancy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_research);
        // The caller must put the vacancy under this exact key; the two lines below read it
        // without a null check.
        vacancy = (MBVVacancy) getIntent().getSerializableExtra(MBVVacancy.class.toString());

        ((TextView) findViewById(R.id.activity_vacancy_research_professional)).setText(vacancy.getCategory());
        ((TextView) findViewById(R.id.view_vacancy_candidate_published)).setText("Publicado : " + vacancy.getPublishedAt());
        // Starts with the title shown and the spinner hidden, so the guard in send lets the first
        // tap through.
        enabled(true);

        findViewById(R.id.activity_vacancy_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1);
                onBackPressed();
            }
        });
        findViewById(R.id.activity_vacancy_research_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    /**
     * Swaps the button title and spinner; send reads the spinner's visibility as the busy flag, so
     * the two must always change together here.
     */
    private void enabled(boolean enabled) {
        findViewById(R.id.activity_vacancy_research_button_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_vacancy_research_button_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
    }

    private void send() {
        // A second tap while a request is pending returns here, so the research is posted at most
        // once per attempt.
        if (findViewById(R.id.activity_vacancy_research_button_progress).getVisibility() == View.VISIBLE)
            return;
        RadioGroup hired = findViewById(R.id.activity_vacancy_research_hired);
        RatingBar rating = findViewById(R.id.activity_vacancy_research_rating);
        RadioGroup indicate = findViewById(R.id.activity_vacancy_research_indicate);

        // The two questions and the rating must be answered; the texts may stay blank.
        if (hired.getCheckedRadioButtonId() == -1) {
            Dialogs.createSingleButtonDialog(this, "OK", "Informe se contratou pelo aplicativo.", null);
            return;
        }

        // Less than 1 means no star was given; a rating of 0 is rejected.
        if (rating.getRating() < 1) {
            Dialogs.createSingleButtonDialog(this, "OK", "Dê uma nota ao aplicativo.", null);
            return;
        }

        if (indicate.getCheckedRadioButtonId() == -1) {
            Dialogs.createSingleButtonDialog(this, "OK", "Informe se indicaria o aplicativo.", null);
            return;
        }

        MBVResearch research = new MBVResearch();
        research.setVacancyId(vacancy.getId());
        // Only the yes button counts as true; any other checked button in the group is sent as
        // false.
        research.setHiredByApp(hired.getCheckedRadioButtonId() == R.id.activity_vacancy_research_hired_yes);
        research.setHiredByAppInfo(((EditText) findViewById(R.id.activity_vacancy_research_hired_info)).getText().toString());
        // The cast drops any fraction, so a rating of 3.5 would be sent as 3.
        research.setRating((int) rating.getRating());
        research.setIndicateApp(indicate.getCheckedRadioButtonId() == R.id.activity_vacancy_research_indicate_yes);
        research.setIndicateAppInfo(((EditText) findViewById(R.id.activity_vacancy_research_indicate_info)).getText().toString());
        research.setExtraInfo(((EditText) findViewById(R.id.activity_vacancy_research_extra_info)).getText().toString());

        // Set before the call starts, so a tap during the request is caught by the guard at the
        // top.
        enabled(false);
        new MBVAPIConnection(this).research(research, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                // Cleared before the dialog, so the button can be used again if the screen stays
                // open.
                enabled(true);
                Dialogs.createSingleButtonDialog(VacancyResearchActivity.this, "OK", "Pesquisa enviada. Obrigado!", new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The result and finish happen only inside this handler, so the thank-you
                        // message is seen before the panel reloads.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // The answers stay filled in, so the user can simply tap send again.
                enabled(true);
                Dialogs.createSingleButtonDialog(VacancyResearchActivity.this, "OK",
                        "Não foi possível enviar a pesquisa. Tente novamente mais tarde.", null);
            }
        });
    }
}
