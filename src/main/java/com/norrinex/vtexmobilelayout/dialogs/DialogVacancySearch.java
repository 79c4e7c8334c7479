/*
 * Shows a full-screen search box that queries vacancies through MBVAPIConnection when the
 * keyboard's search action is pressed. enable switches between two states: idle, with the field
 * editable and progress and not-found hidden, and busy, with the field locked and progress shown.
 * A non-empty result goes, with the query, to the optional SearchListener and the dialog closes.
 * An empty result shows the not-found label and keeps the dialog open; an error shows a one-button
 * alert.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.mobfirstvacancy.MBVAPIConnection;
import com.example.mobfirstvacancy.handle.MBVVacanciesListener;
import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;

import java.util.ArrayList;

public class DialogVacancySearch extends DialogFragment{


    private View contentView;
    private SearchListener searchListener;
    private ArrayList<MBVVacancy> vacancies;

    /**
     * The listener is stored only in a field, so it is absent after the dialog is recreated, and
     * successful results are then not delivered.
     */
    public static void show(FragmentActivity activity, SearchListener listener){
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogVacancySearch dialog = new DialogVacancySearch();
        dialog.setSearchListener(listener);
        dialog.show(fm, DialogVacancySearch.class.toString());
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.dialog_vacancy_search, container, false);
        setView();
        return this.contentView;
    }

    private void setView() {
        // Starts idle, with the field enabled and both progress and not-found hidden.
        enable(true);
        EditText search = (EditText) this.contentView.findViewById(R.id.dialog_vacancy_search_edit_text);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a query. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(textView.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Declared final so the callback can pass the original query back along with the results.
     */
    private void search(final String search){
        // Locks the field and shows progress, so no second query can be typed while one is
        // running.
        enable(false);
        MBVAPIConnection api = new MBVAPIConnection(getContext());
        api.vacanciesBySearch(search, new MBVVacanciesListener() {
            @Override
            public void onSuccess(ArrayList<MBVVacancy> vacancies) {
                // Re-enabling also hides the not-found label, so a label left from an earlier
                // query disappears before this result is judged.
                enable(true);
                // Zero results show the label, skip the listener and keep the dialog. Any other
                // count passes the query and list to the listener, for example ("nurse", 3 items),
                // then dismisses.
                if (vacancies.size() == 0){
                    contentView.findViewById(R.id.dialog_vacancy_search_not_found).setVisibility(View.VISIBLE);
                }else{
                    if (searchListener != null) {
                        searchListener.onSearch(search, vacancies);
                    }
                    DialogVacancySearch.this.dismiss();
                }
            }

            @Override
            public void onError(String msgError) {
                enable(true);
                // The message is Portuguese for "the search could not be performed"; the null
                // argument goes to Dialogs.createSingleButtonDialog as is.
                Dialogs.createSingleButtonDialog(getActivity(),"OK", "Não foi possível realizar a busca.",null);
            }
        });
    }

    /**
     * contentView must already be inflated; setView calls this right after inflation.
     */
    private void enable(boolean enable){

        contentView.findViewById(R.id.dialog_vacancy_search_edit_text).setEnabled(enable);
        if (enable) {
            contentView.findViewById(R.id.dialog_vacancy_search_progress_bar).setVisibility(View.INVISIBLE);
            contentView.findViewById(R.id.dialog_vacancy_search_not_found).setVisibility(View.INVISIBLE);
        }else {
            contentView.findViewById(R.id.dialog_vacancy_search_progress_bar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, with the full-screen size applied in onStart.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public interface SearchListener {

        void onSearch(String search, ArrayList<MBVVacancy> vacancies);
    }
}
