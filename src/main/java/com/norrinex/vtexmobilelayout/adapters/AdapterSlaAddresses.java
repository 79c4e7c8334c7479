/*
 * Feeds a RecyclerView with store addresses under a single header row. Position 0 is a header
 * reading "Nossas Lojas", and every later position shows the address at index position - 1.
 * getItemViewType gives type 0 to the header and 1 to address rows, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder casts to that holder type, so these three methods must
 * agree on the numbering. Each address row carries its SlaAddress as the view tag and shares one
 * click listener, which can read the tag to find the chosen store.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.holders.HeaderHolder;
import com.norrinex.vtexmobilelayout.adapters.holders.ShippingMethodHolder;
import com.norrinex.vtexmobilelayout.models.SlaAddress;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterSlaAddresses extends RecyclerView.Adapter {
  private ArrayList<SlaAddress> addresses;
  private View.OnClickListener listener;
  private Context context;

  public AdapterSlaAddresses(Context context, ArrayList<SlaAddress> addresses, View.OnClickListener listener) {
    this.addresses = addresses;
    this.listener = listener;
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    if (viewType == 1) {
      viewHolder = new ShippingMethodHolder(LayoutInflater.from(context).inflate(R.layout.view_item_shipping_method, parent, false));
    } else {
      viewHolder = new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.view_header_items, parent, false));
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (position == 0) {
      ((HeaderHolder)holder).textView.setText("Nossas Lojas");
    } else {
      // The header takes position 0, so address rows are shifted back by one; getItemCount adds
      // one for the same reason.
      final SlaAddress addressItemModel = addresses.get(position - 1);
      ShippingMethodHolder itemHolder = (ShippingMethodHolder) holder;
      itemHolder.methodName.setTypeface(HelperFonts.getAppBoldTypeFace(context));
      itemHolder.totalValue.setTypeface(HelperFonts.getAppBoldTypeFace(context));
      itemHolder.methodDeliveryDate.setTypeface(HelperFonts.getAppCustomTypeFace(context));
      itemHolder.methodValue.setTypeface(HelperFonts.getAppCustomTypeFace(context));

      itemHolder.methodName.setText(addressItemModel.getName());

      // The distance is divided by 1000 and formatted with two decimals in the default locale, so
      // 2500 becomes 2.50 KM (or 2,50 KM); a distance of 1 or less shows a dash instead.
      if (addressItemModel.getDistance() > 1) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        itemHolder.methodDeliveryDate.setText(decimalFormat.format((double) addressItemModel.getDistance() / 1000.0) + " KM");
      } else {
        itemHolder.methodDeliveryDate.setText("-");
      }
      // The shared shipping-method layout also has price fields, which store rows do not use.
      itemHolder.methodValue.setVisibility(View.GONE);
      itemHolder.totalValue.setVisibility(View.GONE);
      itemHolder.view.setTag(addressItemModel);
      itemHolder.view.setOnClickListener(listener);
    }
  }

  @Override
  public int getItemCount() {
    return addresses.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? 0 : 1;
  }
}
