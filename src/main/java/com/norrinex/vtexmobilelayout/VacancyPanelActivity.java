/*
 * Lists the vacancies the current advertiser has posted and lets each one be edited or opened in
 * VacancyResearchActivity. The list is fetched again on every onResume, so coming back from either
 * child screen shows fresh data. A child that finishes with result code 1 under request 1000 makes
 * this screen close too; VacancyPanelEditActivity sets that code when its header is tapped.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVVacanciesListener;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterVacancyPanel;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;

import java.util.ArrayList;

public class VacancyPanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_panel);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a child screen finishes.
        getVacancies();
    }

    private void getVacancies() {
        // The list stays hidden until an answer arrives; on an empty answer or an error it is not
        // shown again.
        findViewById(R.id.activity_vacancy_panel_items).setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_vacancy_panel_items_progress_bar).setVisibility(View.VISIBLE);
        new MBVAPIConnection(this).vacanciesAdvertiser(new MBVVacanciesListener() {
            @Override
            public void onSuccess(ArrayList<MBVVacancy> vacancies) {
                findViewById(R.id.activity_vacancy_panel_items_progress_bar).setVisibility(View.INVISIBLE);
                // An empty answer shows only the not-found view; setList is skipped.
                if (vacancies.size() == 0) {
                    findViewById(R.id.activity_vacancy_panel_items_not_found).setVisibility(View.VISIBLE);

                } else {
                    findViewById(R.id.activity_vacancy_panel_items_not_found).setVisibility(View.INVISIBLE);
                    setList(vacancies);
                }
            }

            @Override
            public void onError(String message) {
                findViewById(R.id.activity_vacancy_panel_items_progress_bar).setVisibility(View.INVISIBLE);
                findViewById(R.id.activity_vacancy_panel_items_not_found).setVisibility(View.VISIBLE);
                Dialogs.createSingleButtonDialog(VacancyPanelActivity.this, "OK",
                        "Não possível conectar ao nosso servidor, por favor, tente mais tarde.", null);
            }
        });


        // The header acts as back; the listener is set again on each reload.
        findViewById(R.id.activity_vacancy_panel_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setList(ArrayList<MBVVacancy> vacancies) {
        findViewById(R.id.activity_vacancy_panel_items).setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.activity_vacancy_panel_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // AdapterVacancyPanel takes two listeners; both read the vacancy from the clicked view's
        // tag, the first opening the edit screen and the second the research screen.
        recyclerView.setAdapter(new AdapterVacancyPanel(this, vacancies, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MBVVacancy vacancy = (MBVVacancy) view.getTag();
                Intent intent = new Intent(VacancyPanelActivity.this, VacancyPanelEditActivity.class);
                intent.putExtra(MBVVacancy.class.toString(), vacancy);
                startActivityForResult(intent, 1000);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MBVVacancy vacancy = (MBVVacancy) view.getTag();
                Intent intent = new Intent(VacancyPanelActivity.this, VacancyResearchActivity.class);
                intent.putExtra(MBVVacancy.class.toString(), vacancy);
                startActivityForResult(intent, 1000);

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 differs from RESULT_OK (-1), so a successful save in the edit screen keeps this
        // screen open and onResume reloads the list.
        if (requestCode == 1000 && resultCode == 1) {
            onBackPressed();

        }
    }
}
