/*
 * Caches one vacancy panel row: the six text fields also used by VacancyCandidateHolder, an expire
 * text, and edit and research views, each looked up by id once in the constructor next to the root
 * view.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class VacancyPanelHolder extends RecyclerView.ViewHolder {

    public final TextView textViewPublished;
    public final TextView textViewExpire;
    public final TextView textViewProfessional;
    public final TextView textViewPlace;
    public final TextView textViewDescription;
    public final TextView textViewBenefits;
    public final TextView textViewWorkload;
    /**
     * viewEdit and viewResearch are plain View fields, so the layout may use any widget type under
     * those button ids.
     */
    public final View viewEdit;
    public final View viewResearch;
    public final View view;

    public VacancyPanelHolder(View view) {
        super(view);
        this.view = view;
        // The expire text, like the other texts, uses a view_vacancy_candidate_ id, while the two
        // buttons use vacancy_panel_button_ ids.
        this.textViewExpire = view.findViewById(R.id.view_vacancy_candidate_expire);
        this.textViewPublished = view.findViewById(R.id.view_vacancy_candidate_published);
        this.textViewProfessional = view.findViewById(R.id.view_vacancy_candidate_professional);
        this.textViewPlace = view.findViewById(R.id.view_vacancy_candidate_place);
        this.textViewDescription = view.findViewById(R.id.view_vacancy_candidate_description);
        this.textViewBenefits = view.findViewById(R.id.view_vacancy_candidate_benefits);
        this.textViewWorkload = view.findViewById(R.id.view_vacancy_candidate_workload);
        this.viewEdit = view.findViewById(R.id.vacancy_panel_button_edit);
        this.viewResearch = view.findViewById(R.id.vacancy_panel_button_research);
    }
}
