/*
 * Caches one vacancy row's six TextViews for published, professional, place, description, benefits
 * and workload, plus the root view, all resolved by id once when the holder is built.
 */
package com.norrinex.vtexmobilelayout.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;

public class VacancyCandidateHolder extends RecyclerView.ViewHolder {

    public final TextView textViewPublished;
    public final TextView textViewProfessional;
    public final TextView textViewPlace;
    public final TextView textViewDescription;
    public final TextView textViewBenefits;
    public final TextView textViewWorkload;
    public final View view;

    public VacancyCandidateHolder(View view) {
        super(view);
        this.view = view;
        // VacancyPanelHolder reads these same six ids, plus an expire text and two button views,
        // so renaming one of them affects both holders.
        this.textViewPublished = view.findViewById(R.id.view_vacancy_candidate_published);
        this.textViewProfessional = view.findViewById(R.id.view_vacancy_candidate_professional);
        this.textViewPlace = view.findViewById(R.id.view_vacancy_candidate_place);
        this.textViewDescription = view.findViewById(R.id.view_vacancy_candidate_description);
        this.textViewBenefits = view.findViewById(R.id.view_vacancy_candidate_benefits);
        this.textViewWorkload = view.findViewById(R.id.view_vacancy_candidate_workload);
    }
}
