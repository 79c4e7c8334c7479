/*
 * Shows a vacancy board: a horizontal strip of job categories loaded from the server and a
 * vertical list of the vacancies of the selected category, plus a search dialog whose results can
 * replace that list. Categories load once from onCreate; setCategories builds the strip and starts
 * a chained first load that walks the categories from the first until one returns vacancies. Each
 * category request takes a number from categoryRequest, and an answer whose number is no longer
 * current is dropped, so only the latest tap or search fills the list. Tapping a vacancy opens
 * VacancyCandidateActivity, whose result can close this screen or be passed on to the caller.
 */
package com.norrinex.vtexmobilelayout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVJobCategoriesListener;
import com.example.mobfirstvacancy.handle.MBVVacanciesListener;
import com.example.mobfirstvacancy.model.MBVCategory;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterVacancyCandidate;
import com.norrinex.vtexmobilelayout.adapters.AdapterVacancyMuralCategories;
import com.norrinex.vtexmobilelayout.dialogs.DialogVacancySearch;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.models.VacancyCategoryItem;

import java.util.ArrayList;

public class VacancyMuralActivity extends FragmentActivity {
    /**
     * Categories from the server; their order gives the positions used in categoryItems and the
     * tags of the strip's chips.
     */
    private ArrayList<MBVCategory> categories;
    private ArrayList<VacancyCategoryItem> categoryItems;
    private AdapterVacancyMuralCategories adapterVacancyMuralCategories;
    /**
     * Number of the latest vacancy request, raised by every getProductsFromCategory call and by a
     * search, and checked by each answer. Example: tapping A takes 1, then tapping B takes 2; when
     * A's answer arrives, 1 != 2 and it is dropped.
     */
    private int categoryRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacancy_mural);
        setView();
    }

    private void setView() {
        findViewById(R.id.vacancy_mural_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands back vacancies it has already fetched, so no request is made
                // here.
                DialogVacancySearch.show(VacancyMuralActivity.this, new DialogVacancySearch.SearchListener() {
                    @Override
                    public void onSearch(String title, ArrayList<MBVVacancy> vacancies) {
                        ((TextView) findViewById(R.id.vacancy_mural_search_title)).setText(title);
                        // Answers to category requests still pending are ignored from now on.
                        categoryRequest++;
                        findViewById(R.id.activity_vacancy_mural_items_progress_bar).setVisibility(View.INVISIBLE);
                        findViewById(R.id.activity_vacancy_mural_items).setVisibility(View.VISIBLE);
                        findViewById(R.id.activity_vacancy_mural_items_not_found).setVisibility(vacancies.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                        // Search results belong to no category, so every chip is unselected.
                        for (int i = 0; i < categoryItems.size(); i++) {
                            categoryItems.get(i).setSelected(false);
                        }
                        adapterVacancyMuralCategories.notifyDataSetChanged();
                        setVacancies(vacancies);
                    }
                });
            }
        });


        // Tapping the header acts as the back button.
        findViewById(R.id.vacancy_mural_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VacancyMuralActivity.this.onBackPressed();
            }
        });
        getCategories();
    }

    private void getCategories() {
        // Hides the whole layout behind the progress bar until the categories arrive;
        // setCategories turns it back on.
        enable(false);
        new MBVAPIConnection(this).jobCategories(new MBVJobCategoriesListener() {
            @Override
            public void onSuccess(ArrayList<MBVCategory> cats) {
                categories = cats;
                setCategories();
            }

            @Override
            public void onError(String message) {
                Dialogs.createSingleButtonDialog(VacancyMuralActivity.this, "OK",
                        "Não possível conectar ao nosso servidor, por favor, tente mais tarde.", null);
            }
        });
    }

    /**
     * true to enable
     */
    private void enable(boolean enable) {
        findViewById(R.id.activity_vacancy_mural_layout).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.activity_vacancy_mural_progress_bar).setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * With no categories, no vacancies are requested. The first
     * item starts selected.
     */
    private void setCategories() {
        enable(true);
        categoryItems = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // One VacancyCategoryItem per category, kept at the same index as in categories.
            categoryItems.add(new VacancyCategoryItem(categories.get(i), i == 0));
        }
        RecyclerView recyclerView = findViewById(R.id.activity_vacancy_mural_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapterVacancyMuralCategories = new AdapterVacancyMuralCategories(this, categoryItems, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter tags each chip with its position, which indexes both categoryItems
                // and categories.
                final int pos = (int) view.getTag();
                setSelectedCategory(pos);
                // A tap loads only that category (recursive false), so an empty category shows the
                // not-found view instead of moving on.
                getProductsFromCategory(categories.get(pos), false);
            }
        }, recyclerView.getHeight()));
        if (!categories.isEmpty()) {
            getProductsFromCategory(categories.get(0), true);
        }

    }

    private void setSelectedCategory(int selectedPosition) {
        for (int i = 0; i < categoryItems.size(); i++) {
            categoryItems.get(i).setSelected(i == selectedPosition);
        }
        adapterVacancyMuralCategories.notifyDataSetChanged();
    }

    private void getProductsFromCategory(MBVCategory category, boolean recursive) {

        findViewById(R.id.activity_vacancy_mural_items_progress_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_vacancy_mural_items_not_found).setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_vacancy_mural_items).setVisibility(View.INVISIBLE);
        // Pre-increment so this request owns the new number that the answer below compares
        // against.
        final int request = ++categoryRequest;
        new MBVAPIConnection(this).vacanciesByCategory(category.getId(), new MBVVacanciesListener() {
            @Override
            public void onSuccess(ArrayList<MBVVacancy> vacancies) {
                // A newer tap or a search has taken a higher number, so this answer is stale.
                if (request != categoryRequest) {
                    return;
                }
                // indexOf returns the first equal entry; the highlight follows the category whose
                // answer is shown, so it moves along during the chained first load.
                final int pos = categories.indexOf(category);
                setSelectedCategory(pos);
                if (vacancies.size() <= 0 && recursive) {// empty on first load: move on to the next category
                    // Example with three categories that are all empty: requests run for positions
                    // 0, 1 and 2, and only at position 2 is the empty list shown with the
                    // not-found view. A tap during the chain takes a newer number, so the chain's
                    // next answer is dropped and it stops.
                    if (pos == categories.size() - 1) {
                        findViewById(R.id.activity_vacancy_mural_items_progress_bar).setVisibility(View.INVISIBLE);
                        findViewById(R.id.activity_vacancy_mural_items).setVisibility(View.VISIBLE);
                        findViewById(R.id.activity_vacancy_mural_items_not_found).setVisibility(vacancies.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                        setVacancies(vacancies);
                    } else {//get the next
                        getProductsFromCategory(categories.get(pos + 1), true);
                    }
                } else {
                    findViewById(R.id.activity_vacancy_mural_items_progress_bar).setVisibility(View.INVISIBLE);
                    findViewById(R.id.activity_vacancy_mural_items).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_vacancy_mural_items_not_found).setVisibility(vacancies.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    setVacancies(vacancies);
                }
            }

            @Override
            public void onError(String message) {
                Dialogs.createSingleButtonDialog(VacancyMuralActivity.this, "OK",
                        "Não foi possível acessar as vagas desta categoria.", null);
            }
        });
    }

    private void setVacancies(ArrayList<MBVVacancy> vacancies) {
        // Each call sets a new adapter, so the list shows only the latest results.
        RecyclerView recyclerView = findViewById(R.id.activity_vacancy_mural_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new AdapterVacancyCandidate(this, vacancies, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MBVVacancy mbvVacancy = (MBVVacancy) view.getTag();
                Intent intent = new Intent(VacancyMuralActivity.this, VacancyCandidateActivity.class);
                // The vacancy travels under the class-name string key, the same key
                // VacancyPanelEditActivity reads with getSerializableExtra.
                intent.putExtra(MBVVacancy.class.toString(), mbvVacancy);
                // onActivityResult below does not check this request code.
                startActivityForResult(intent, 1000);

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or an action outside 1 and 3 to 5 (0 when the extra is absent),
        // leaves this screen open.
        if (resultCode == RESULT_OK) {
            int result = data.getIntExtra("action", 0);
            switch (result) {
                case 1:
                    finish();
                    break;

                case 3:
                case 4:
                case 5:
                    // Passes the child's intent on to this screen's caller unchanged, then closes.
                    setResult(RESULT_OK, data);
                    finish();
                    break;


            }
        }
    }
}
