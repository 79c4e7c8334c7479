/*
 * Binds MBVVacancy records to RecyclerView panel cards, each with an edit control and a research
 * control that have separate click listeners. Both controls carry the vacancy as their tag, so
 * either listener can recover which vacancy was acted on. The research control is shown or hidden
 * per vacancy, depending on its status.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobfirstvacancy.model.MBVVacancy;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.VacancyPanelHolder;

import java.util.ArrayList;

public class AdapterVacancyPanel extends RecyclerView.Adapter {
  private Context context;
  private ArrayList<MBVVacancy> vacancies;
  private View.OnClickListener listener;
  private View.OnClickListener listenerResearch;

  public AdapterVacancyPanel(Context context, ArrayList<MBVVacancy> vacancies, View.OnClickListener listener, View.OnClickListener listenerResearch) {
    this.context = context;
    this.vacancies = vacancies;
    this.listener = listener;
    this.listenerResearch = listenerResearch;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new VacancyPanelHolder(LayoutInflater.from(context).inflate(R.layout.view_vacancy_panel, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    VacancyPanelHolder holderView = (VacancyPanelHolder)holder;
    MBVVacancy vacancy = vacancies.get(position);
    // The dates from getPublishedAt and getExpiresAt are shown exactly as returned, after fixed
    // Portuguese labels.
    holderView.textViewPublished.setText("Publicado : " + vacancy.getPublishedAt());
    holderView.textViewExpire.setText("Data da expiração : " + vacancy.getExpiresAt());
    holderView.textViewProfessional.setText(vacancy.getCategory());
    holderView.textViewPlace.setText(vacancy.getPlace());
    holderView.textViewDescription.setText(vacancy.getDescription());
    holderView.textViewBenefits.setText(vacancy.getBenefits());
    holderView.textViewWorkload.setText(vacancy.getWorkload());
    // Vacancies with status "hired" or "expired" hide the research control with INVISIBLE, which
    // keeps its space in the layout. Both branches set visibility, because a recycled card may
    // carry the other state.
    if (vacancy.getStatus().equals("hired") || vacancy.getStatus().equals("expired")) {
      holderView.viewResearch.setVisibility(View.INVISIBLE);
    } else {
      holderView.viewResearch.setVisibility(View.VISIBLE);
    }
    holderView.viewEdit.setTag(vacancy);
    holderView.viewResearch.setTag(vacancy);
    holderView.viewEdit.setOnClickListener(listener);
    holderView.viewResearch.setOnClickListener(listenerResearch);
  }

  @Override
  public int getItemCount() {
    return vacancies.size();
  }
}
