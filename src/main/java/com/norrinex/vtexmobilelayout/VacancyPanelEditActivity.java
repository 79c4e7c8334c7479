/*
 * Edits one of the advertiser's vacancies: it receives the vacancy in the intent, loads job
 * categories, fills a form from the vacancy, and on submit validates the form, writes the fields
 * back into the same object and sends it with updateVacancy. The form stays behind its progress
 * view until the category list arrives, because setView needs the categories to find the vacancy's
 * current one by name. Saving always sets the status to published; for hired and expired vacancies
 * the button reads REATIVAR. Leaving by the header returns result code 1, which makes
 * VacancyPanelActivity close as well, while a successful save returns RESULT_OK.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVJobCategoriesListener;
import com.example.mobfirstvacancy.handle.MBVSuccessListener;
import com.example.mobfirstvacancy.model.MBVCategory;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

import java.util.ArrayList;

public class VacancyPanelEditActivity extends Activity {
    private ArrayList<MBVCategory> categories;
    private MBVVacancy vacancy;
    /**
     * Category chosen for the vacancy; null until setView finds a name match or the user picks
     * one, and create() refuses to save while it is null.
     */
    private MBVCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_panel_edit);
        // Read with the same class-name key that VacancyPanelActivity uses when it starts this
        // screen.
        vacancy = (MBVVacancy) getIntent().getSerializableExtra(MBVVacancy.class.toString());
        getCategories();
        findViewById(R.id.activity_vacancy_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 1 tells VacancyPanelActivity to close as well.
                setResult(1);
                onBackPressed();
            }
        });


    }

    private void getCategories() {
        new MBVAPIConnection(this).jobCategories(new MBVJobCategoriesListener() {
            @Override
            public void onSuccess(ArrayList<MBVCategory> categories) {
                VacancyPanelEditActivity.this.categories = categories;
                // setView runs only from here, after categories is set, so it can loop over them.
                setView();
            }

            @Override
            public void onError(String message) {
                // On failure only this dialog appears and the form is not filled.
                Dialogs.createSingleButtonDialog(VacancyPanelEditActivity.this, "OK",
                        "Não foi possível iniciar o processo. Por favor, tente mais tarde.", null);
            }
        });
    }

    /**
     * Switches between idle and saving: button title and progress swap, and the five text fields
     * are disabled while saving. create() reads the progress visibility as its busy flag.
     */
    private void enabled(boolean enabled) {
        findViewById(R.id.activity_vacancy_create_button_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_vacancy_create_button_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.activity_vacancy_create_place).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_phone).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_resume).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_workload).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_benefits).setEnabled(enabled);
    }

    private void setView() {
        ((TextView) findViewById(R.id.view_vacancy_candidate_published)).setText("Publicado : " + vacancy.getPublishedAt());
        ((TextView) findViewById(R.id.view_vacancy_candidate_expire)).setText("Data da expiração : " + vacancy.getExpiresAt());
        findViewById(R.id.activity_vacancy_create_form_progress).setVisibility(View.GONE);
        findViewById(R.id.activity_vacancy_create_form_layout).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.activity_vacancy_create_place)).setText(vacancy.getPlace());
        ((EditText) findViewById(R.id.activity_vacancy_create_phone)).setText(vacancy.getPhone());
        ((EditText) findViewById(R.id.activity_vacancy_create_resume)).setText(vacancy.getDescription());
        ((EditText) findViewById(R.id.activity_vacancy_create_workload)).setText(vacancy.getWorkload());
        ((EditText) findViewById(R.id.activity_vacancy_create_benefits)).setText(vacancy.getBenefits());
        TextView status = findViewById(R.id.vacancy_create_account_status);
        TextView buttonText = findViewById(R.id.activity_vacancy_create_button_title);
        // Status strings other than these three leave the layout's default status text and button
        // title.
        if (vacancy.getStatus().equals("published")) {
            status.setText("Status : Publicado");
            status.setTextColor(getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY));
        } else if (vacancy.getStatus().equals("hired")) {
            status.setText("Status : Contratado");
            status.setTextColor(getResources().getColor(R.color.COLOR_APP_3));
            buttonText.setText("REATIVAR");
        } else if (vacancy.getStatus().equals("expired")) {
            buttonText.setText("REATIVAR");
            status.setText("Status : Expirado");
            status.setTextColor(getResources().getColor(R.color.COLOR_APP_1));
        }

        ((TextView) findViewById(R.id.activity_vacancy_create_professional)).setText(vacancy.getCategory());
        // Matches by exact name; if none matches, selectedCategory stays null and the user must
        // pick one before saving.
        for (MBVCategory category : categories) {
            if (category.getName().equals(vacancy.getCategory())) {
                selectedCategory = category;
                break;
            }
        }
        enabled(true);
        findViewById(R.id.activity_vacancy_create_professional_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoriesOption();
            }
        });
        findViewById(R.id.activity_vacancy_create_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create();
            }
        });


    }

    private void create() {
        // Ignores taps while an update is in flight, since the progress view is visible only
        // between enabled(false) and the answer.
        if (findViewById(R.id.activity_vacancy_create_button_progress).getVisibility() == View.VISIBLE)
            return;
        EditText editTextPlace = findViewById(R.id.activity_vacancy_create_place);
        EditText editTextPhone = findViewById(R.id.activity_vacancy_create_phone);
        EditText editTextResume = findViewById(R.id.activity_vacancy_create_resume);
        EditText editTextWorkload = findViewById(R.id.activity_vacancy_create_workload);
        EditText editTextBenefits = findViewById(R.id.activity_vacancy_create_benefits);


        // Checks run in form order and stop at the first failure with a single dialog; text fields
        // only need to be non-empty, so text made of spaces passes.
        if (selectedCategory == null) {
            Dialogs.createSingleButtonDialog(this, "OK", "Selecione o tipo de profissional.", null);
            return;
        }

        if (editTextPlace.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Local de Trabalho é obrigatório.", null);
            return;
        }

        if (editTextPhone.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Telefone é obrigatório.", null);
            return;
        }

        if (editTextResume.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Resumo da vaga é obrigatório.", null);
            return;
        }

        if (editTextWorkload.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Horário de trabalho é obrigatório.", null);
            return;
        }

        if (editTextBenefits.getText().toString().isEmpty()) {
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Benefícios é obrigatório.", null);
            return;
        }

        // Writes into the same object received in the intent; jobTitle gets the category id and
        // category gets its name.
        vacancy.setJobTitle(selectedCategory.getId());
        vacancy.setCategory(selectedCategory.getName());
        vacancy.setPlace(editTextPlace.getText().toString());
        vacancy.setPhone(editTextPhone.getText().toString());
        vacancy.setDescription(editTextResume.getText().toString());
        vacancy.setWorkload(editTextWorkload.getText().toString());
        vacancy.setBenefits(editTextBenefits.getText().toString());
        // Every save republishes, whatever the previous status was.
        vacancy.setStatus("published");

        enabled(false);
        new MBVAPIConnection(this).updateVacancy(vacancy, new MBVSuccessListener() {
            @Override
            public void onSuccess() {
                enabled(true);
                // Handler on the main looper; once the dialog sends it a message, it sets
                // RESULT_OK and leaves, so the panel stays open and reloads in onResume.
                Dialogs.createSingleButtonDialog(VacancyPanelEditActivity.this, "OK", "Vaga atualizada com sucesso!", new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        setResult(RESULT_OK);
                        onBackPressed();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Controls come back for another try; the edited values stay in the form and in
                // the vacancy object.
                enabled(true);
                Dialogs.createSingleButtonDialog(VacancyPanelEditActivity.this, "OK",
                        "Não foi possível atualizar a vaga. Tente novamente mais tarde.", null);
            }
        });

    }

    private void showCategoriesOption() {
        try {
            // Names are built in the same order as categories, so the tapped index picks the
            // matching category.
            final int size = categories.size();
            String[] colorOptions = new String[size];
            for (int i = 0; i < size; i++) {
                colorOptions[i] = categories.get(i).getName();
            }

            // single-choice list of category names
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Selecione a Categoria");
            builder.setItems(colorOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedCategory = categories.get(which);
                    ((TextView) findViewById(R.id.activity_vacancy_create_professional)).setText(selectedCategory.getName());
                }
            });

            builder.create().show();
        } catch (Exception e) {
            Dialogs.createSingleButtonDialog(this, "OK", "Não foi possível exibir as informações.", null);
        }
    }
}
