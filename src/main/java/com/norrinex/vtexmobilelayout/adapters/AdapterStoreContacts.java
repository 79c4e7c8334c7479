/*
 * Supplies rows for a ListView-style widget from ViewItemModel entries, each showing an
 * upper-cased title, an upper-cased text and the item's own icon. It inflates the same contact-row
 * layout used for store addresses and caches the child views in a ViewHolder stored as the row's
 * tag. It rebinds text, color and icon on each getView call, so recycled rows show the right
 * entry.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStoreContacts extends BaseAdapter {

  private Activity context;
  private ArrayList<ViewItemModel> items;

  public AdapterStoreContacts(Activity context, ArrayList<ViewItemModel> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewItemModel item = items.get(position);

    ViewHolder holder;

    // A null convertView means no row can be reused, so a new one is inflated and its fonts are
    // set once here.
    if (convertView == null) {
      convertView = context.getLayoutInflater().inflate(R.layout.view_item_left_menu_contact, parent, false);
      holder = new ViewHolder();

      TextView textViewTitle = convertView.findViewById(R.id.view_item_left_menu_text);
      textViewTitle.setTypeface(HelperFonts.getAppTypeFace(context));
      TextView textViewName = convertView.findViewById(R.id.view_item_left_menu_text_information);

      textViewName.setTypeface(HelperFonts.getAppTypeFace(context));

      ImageView imageView = convertView.findViewById(R.id.view_item_left_menu_icon);

      holder.imageView = imageView;
      holder.textViewTitle = textViewTitle;
      holder.textViewName = textViewName;

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Title and text are upper-cased with the default locale. The icon comes from getIcon() as a
    // drawable resource id passed to setImageResource.
    holder.textViewTitle.setText(item.getTitle().toUpperCase(Locale.getDefault()));
    holder.textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.COLOR_FONT_GRAY));
    holder.textViewName.setText(item.getText().toUpperCase(Locale.getDefault()));
    holder.textViewName.setTextColor(ContextCompat.getColor(context, R.color.COLOR_FONT_GRAY));
    holder.imageView.setImageResource(item.getIcon());

    return convertView;
  }

  private static class ViewHolder {
    public TextView textViewTitle;
    public TextView textViewName;
    public ImageView imageView;
  }
}
