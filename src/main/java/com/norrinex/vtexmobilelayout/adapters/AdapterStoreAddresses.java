/*
 * Supplies rows for a ListView-style widget, one per store Address. Each row shows the city as a
 * title, the full multi-line address below it and a gray place icon. getView inflates a row only
 * when no recycled view is passed in and keeps its child views in a ViewHolder stored as the row's
 * tag. On every call it rewrites the text, colors and icon from the address at that position.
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
import com.norrinex.platformmodels.Address;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterStoreAddresses extends BaseAdapter {

  private Activity context;
  private ArrayList<Address> addresses;

  public AdapterStoreAddresses(Activity context, ArrayList<Address> addresses) {
    this.context = context;
    this.addresses = addresses;
  }

  @Override
  public int getCount() {
    return addresses.size();
  }

  @Override
  public Object getItem(int position) {
    return addresses.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Address address = addresses.get(position);

    ViewHolder holder;

    // Fonts are set only when a row is first inflated; a recycled row keeps them, so only the
    // content is rebound below.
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

    String lineAddress = "";

    // The second address line is included only when it is non-null, non-empty and not the literal
    // text "null". Otherwise the block has one line fewer, for example the street, then "City -
    // state postal code".
    if (address.getAddressLine2() != null && !address.getAddressLine2().equals("") && !address.getAddressLine2().equals("null")) {
      lineAddress = address.getAddressLine1() + "\n" + address.getAddressLine2() + "\n" + address.getCity() + " - " + address.getState() + " " + address.getPostalCode();
    } else {
      lineAddress = address.getAddressLine1() + "\n" + address.getCity() + " - " + address.getState() + " " + address.getPostalCode();
    }

    // Both texts are upper-cased with the device's default locale, so "São Paulo" shows as "SÃO
    // PAULO".
    holder.textViewTitle.setText(address.getCity().toUpperCase(Locale.getDefault()));
    holder.textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.COLOR_FONT_GRAY));
    holder.textViewName.setText(lineAddress.toUpperCase(Locale.getDefault()));
    holder.textViewName.setTextColor(ContextCompat.getColor(context, R.color.COLOR_FONT_GRAY));
    holder.imageView.setImageResource(R.mipmap.place_gray);

    return convertView;
  }

  /**
   * Holds the three child views of a row so that getView skips findViewById lookups on recycled
   * rows.
   */
  private static class ViewHolder {
    public TextView textViewTitle;
    public TextView textViewName;
    public ImageView imageView;
  }
}
