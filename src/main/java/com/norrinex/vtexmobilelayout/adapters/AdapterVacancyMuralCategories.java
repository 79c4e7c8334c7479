/*
 * Shows vacancy categories as square RecyclerView cells whose side is the size given to the
 * constructor. Each cell loads its category image and marks the selected category with a white
 * background. This adapter tags each cell with its position rather than the model, so the shared
 * click listener reads the position and looks up the category in the same list.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.VacancyCategoryHolder;
import com.norrinex.vtexmobilelayout.models.VacancyCategoryItem;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;

import java.util.ArrayList;

public class AdapterVacancyMuralCategories extends RecyclerView.Adapter {
  private Context context;
  private ArrayList<VacancyCategoryItem> categories;
  private View.OnClickListener clickListener;
  private int size;

  public AdapterVacancyMuralCategories(Context context, ArrayList<VacancyCategoryItem> categories, View.OnClickListener clickListener, int size) {
    this.context = context;
    this.categories = categories;
    this.clickListener = clickListener;
    this.size = size;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new VacancyCategoryHolder(LayoutInflater.from(context).inflate(R.layout.view_vacancy_category_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    VacancyCategoryItem vacancyCategory = categories.get(position);
    VacancyCategoryHolder viewHolder = (VacancyCategoryHolder)holder;
    // The old bitmap is cleared and the progress bar shown before the download starts, so a
    // recycled cell does not show the previous category's image while the new one loads.
    viewHolder.imageView.setImageBitmap(null);
    viewHolder.imageView.setAdjustViewBounds(true);
    viewHolder.progressBar.setVisibility(View.VISIBLE);

    String url = vacancyCategory.getCategory().getImage();
    // The two size arguments are size * 1.4 truncated to int, and size itself; with size 200 they
    // are 280 and 200.
    HelperDownload.downloadImageChangedMethod(context, viewHolder.imageView, url, (int)((float)this.size * 1.4F), this.size, viewHolder.progressBar);
    viewHolder.view.setLayoutParams(new ViewGroup.LayoutParams(this.size, this.size));

    // Unselected cells get the very-light-gray color. Both cases are set on every bind, because a
    // recycled cell may carry the other state.
    int color = vacancyCategory.isSelected() ? Color.WHITE : context.getResources().getColor(R.color.COLOR_FONT_VERY_LIGHT_GRAY);
    viewHolder.view.setBackgroundColor(color);
    viewHolder.view.setTag(position);
    viewHolder.view.setOnClickListener(this.clickListener);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }
}
