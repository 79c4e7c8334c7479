/*
 * Binds MBVVacancy records to candidate-facing RecyclerView cards, one card per vacancy with a
 * single view type. Each card shows the publication date, category, place, description, benefits
 * and workload. The card's root view carries its vacancy as the tag, so the shared click listener
 * can tell which vacancy was tapped.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.VacancyCandidateHolder;

import java.util.ArrayList;

public class AdapterVacancyCandidate extends RecyclerView.Adapter {
  private Context context;
  private ArrayList<MBVVacancy> vacancies;
  private View.OnClickListener listener;

  public AdapterVacancyCandidate(Context context, ArrayList<MBVVacancy> vacancies, View.OnClickListener listener) {
    this.context = context;
    this.vacancies = vacancies;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new VacancyCandidateHolder(LayoutInflater.from(context).inflate(R.layout.view_vacancy_candidate, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    VacancyCandidateHolder holderView = (VacancyCandidateHolder)holder;
    MBVVacancy vacancy = vacancies.get(position);
    // The publication date is shown exactly as getPublishedAt returns it, after a fixed "Publicado
    // : " label, with no date formatting here.
    holderView.textViewPublished.setText("Publicado : " + vacancy.getPublishedAt());
    holderView.textViewProfessional.setText(vacancy.getCategory());
    holderView.textViewPlace.setText(vacancy.getPlace());
    holderView.textViewDescription.setText(vacancy.getDescription());
    holderView.textViewBenefits.setText(vacancy.getBenefits());
    holderView.textViewWorkload.setText(vacancy.getWorkload());
    holderView.view.setTag(vacancy);
    holderView.view.setOnClickListener(listener);
  }

  @Override
  public int getItemCount() {
    return vacancies.size();
  }
}
