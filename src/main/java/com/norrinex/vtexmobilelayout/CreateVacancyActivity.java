/*
 * Collects the details of a job vacancy and hands them to CreateVacancyConfirmActivity for
 * confirmation. onCreate fetches job categories, and only after they arrive does setView reveal
 * the form and wire its clicks; until then the chooser, terms checkbox and submit button have no
 * listeners. create validates the form in a fixed order, stopping at the first failure with a
 * dialog, then sends an MBVVacancy with request code 1001. The confirmation's result either closes
 * this screen or resets the form and fetches the categories again. The visibility of the checkbox
 * marker records whether the terms were accepted, and the visibility of the button's progress view
 * marks the form as busy.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVJobCategoriesListener;
import com.example.mobfirstvacancy.model.MBVCategory;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

import java.util.ArrayList;

public class CreateVacancyActivity extends FragmentActivity {

    /**
     * Filled by getCategories on success. showCategoriesOption indexes it in the same order as the
     * dialog items.
     */
    private ArrayList<MBVCategory> categories;

    /**
     * The category picked in the chooser. It is null until a pick and again after a cancelled
     * confirmation, and create refuses to continue while it is null.
     */
    private MBVCategory selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vacancy);

        getCategories();
    }

    private void getCategories(){
        MBVAPIConnection mbvapiConnection = new MBVAPIConnection(this);
        mbvapiConnection.jobCategories(new MBVJobCategoriesListener() {
            @Override
            public void onSuccess(ArrayList<MBVCategory> responseData) {
                categories = responseData;
                setView();
            }

            @Override
            public void onError(String responseError) {
                Dialogs.createSingleButtonDialog(CreateVacancyActivity.this, "OK", "Não foi possível iniciar o processo. Por favor, tente mais tarde.", null);
            }
        });
    }

    private void setView(){
        findViewById(R.id.activity_vacancy_create_form_progress).setVisibility(View.GONE);
        findViewById(R.id.activity_vacancy_create_form_layout).setVisibility(View.VISIBLE);

        enabled(true);

        // setOnClickListener replaces any earlier listener, so calling setView again after a
        // cancel does not stack handlers.
        findViewById(R.id.activity_vacancy_create_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.activity_vacancy_create_professional_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoriesOption();
            }
        });

        // The marker's visibility is the only record of whether the terms were accepted, and
        // create reads it back.
        findViewById(R.id.activity_vacancy_create_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                View checkboxMarker = findViewById(R.id.activity_vacancy_create_checkbox_marker);

                if (checkboxMarker.getVisibility() == View.VISIBLE) {
                    checkboxMarker.setVisibility(View.INVISIBLE);
                } else {
                    checkboxMarker.setVisibility(View.VISIBLE);
                }

            }
        });

        findViewById(R.id.activity_vacancy_create_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create();
            }
        });
    }

    private void create(){

        // While the button's progress view is visible the form is in its disabled state (see
        // enabled), so taps are ignored.
        if (findViewById(R.id.activity_vacancy_create_button_progress).getVisibility() == View.VISIBLE) {
            return;
        }

        // Checks run in this order: terms, category, then each field from place to benefits, and
        // only the first failure is reported. A field fails only when its text is empty, so spaces
        // alone pass.
        if (findViewById(R.id.activity_vacancy_create_checkbox_marker).getVisibility() == View.INVISIBLE) {
            Dialogs.createSingleButtonDialog(this, "OK", "Você deve aceitar os termos e condições de uso", null);
            return;
        }

        EditText place = findViewById(R.id.activity_vacancy_create_place);
        EditText phone = findViewById(R.id.activity_vacancy_create_phone);
        EditText resume = findViewById(R.id.activity_vacancy_create_resume);
        EditText workload = findViewById(R.id.activity_vacancy_create_workload);
        EditText benefits = findViewById(R.id.activity_vacancy_create_benefits);

        if (selectedCategory == null){
            Dialogs.createSingleButtonDialog(this, "OK", "Selecione o tipo de profissional.", null);
            return;
        }

        if (place.getText().toString().isEmpty()){
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Local de Trabalho é obrigatório.", null);
            return;
        }

        if (phone.getText().toString().isEmpty()){
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Telefone é obrigatório.", null);
            return;
        }

        if (resume.getText().toString().isEmpty()){
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Resumo da vaga é obrigatório.", null);
            return;
        }

        if (workload.getText().toString().isEmpty()){
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Horário de trabalho é obrigatório.", null);
            return;
        }

        if (benefits.getText().toString().isEmpty()){
            Dialogs.createSingleButtonDialog(this, "OK", "O Campo Benefícios é obrigatório.", null);
            return;
        }

        MBVVacancy mbvVacancy = new MBVVacancy();
        // The category id goes into the job title, and the category name goes into the category
        // field.
        mbvVacancy.setJobTitle(selectedCategory.getId());
        mbvVacancy.setCategory(selectedCategory.getName());
        mbvVacancy.setPlace(place.getText().toString());
        mbvVacancy.setPhone(phone.getText().toString());
        mbvVacancy.setDescription(resume.getText().toString());
        mbvVacancy.setWorkload(workload.getText().toString());
        mbvVacancy.setBenefits(benefits.getText().toString());

        Intent intent = new Intent(CreateVacancyActivity.this, CreateVacancyConfirmActivity.class);
        intent.putExtra(MBVVacancy.class.toString(), mbvVacancy);
        // onActivityResult checks request code 1001 to learn the confirmation's outcome.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if  (requestCode == 1001){
            // RESULT_OK closes this form too. RESULT_CANCELED, which Android also returns when the
            // user backs out of the confirmation screen, starts the form over.
            if( resultCode== Activity.RESULT_OK) {
                onBackPressed();
            } else if (resultCode == Activity.RESULT_CANCELED){
                // The reset restores the initial state: form hidden behind its progress view,
                // terms unchecked, inputs disabled, no category, hint text restored and fields
                // cleared. A successful new fetch calls setView, which re-enables everything; if
                // the fetch fails, the form stays hidden.
                getCategories();

                findViewById(R.id.activity_vacancy_create_form_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_vacancy_create_form_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_vacancy_create_checkbox_marker).setVisibility(View.INVISIBLE);

                enabled(false);

                selectedCategory = null;

                EditText place = findViewById(R.id.activity_vacancy_create_place);
                EditText phone = findViewById(R.id.activity_vacancy_create_phone);
                EditText resume = findViewById(R.id.activity_vacancy_create_resume);
                EditText workload = findViewById(R.id.activity_vacancy_create_workload);
                EditText benefits = findViewById(R.id.activity_vacancy_create_benefits);

                TextView textView = findViewById(R.id.activity_vacancy_create_professional);
                textView.setText("*Para profissionais: Ex. Manicure, Cabelereiro,...");

                place.setText(null);
                phone.setText(null);
                workload.setText(null);
                resume.setText(null);
                benefits.setText(null);
            }
        }
    }

    /**
     * True shows the button title and enables the five fields and the checkbox. False shows the
     * button spinner instead, which create treats as busy. The chooser row and the submit button
     * are not disabled here.
     */
    private void enabled(boolean enabled){
        findViewById(R.id.activity_vacancy_create_button_title).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_vacancy_create_button_progress).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);

        findViewById(R.id.activity_vacancy_create_place).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_phone).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_resume).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_workload).setEnabled(enabled);
        findViewById(R.id.activity_vacancy_create_benefits).setEnabled(enabled);

        findViewById(R.id.activity_vacancy_create_checkbox).setEnabled(enabled);
    }

    private void showCategoriesOption(){
        try {
            // Any exception while building or showing the dialog, such as one caused by a null
            // category list, ends in an error dialog instead.
            int size = categories.size();
            String[] strings = new String[size];

            for (int i = 0; i < size; i++){
                strings[i] = categories.get(i).getName();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Selecione a Categoria");
            builder.setItems(strings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tapped position matches categories because strings was filled in the
                    // same order. The chosen name replaces the hint text.
                    selectedCategory = categories.get(which);

                    TextView textView = findViewById(R.id.activity_vacancy_create_professional);
                    textView.setText(selectedCategory.getName());
                }
            });

            builder.create().show();
        } catch (Exception e){
            Dialogs.createSingleButtonDialog(this, "OK", "Não foi possível exibir as informações.", null);
        }
    }
}
