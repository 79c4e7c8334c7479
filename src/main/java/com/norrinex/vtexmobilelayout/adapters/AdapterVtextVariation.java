/*
 * Supplies the option rows for a variation picker. Each VtexOptionFilter is shown either as a
 * downloaded image or as text, a choice made once by the useImage flag given to the constructor.
 * getView inflates the matching layout only when no recycled row exists and looks up its child
 * views on every call, since no holder is cached. Each row also shows an unavailable marker when
 * the option has no stock.
 */
package com.norrinex.vtexmobilelayout.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOptionFilter;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;

import java.util.ArrayList;

public class AdapterVtextVariation extends BaseAdapter {

  private ArrayList<VtexOptionFilter> variations;
  private boolean useImage;
  private Activity activity;

  public AdapterVtextVariation(Activity activity, ArrayList<VtexOptionFilter> variations, boolean useImage) {
    this.variations = variations;
    this.useImage = useImage;

    this.activity = activity;
  }

  @Override
  public int getCount() {
    return variations.size();
  }

  @Override
  public Object getItem(int position) {
    return variations.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Because useImage does not change after construction, any recycled row already has the right
    // layout. Both layouts must contain the unavailable view looked up below.
    if (convertView == null) {

      if (useImage) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dialog_color_select_variation_item, parent, false);
      } else {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dialog_select_variation_item, parent, false);
      }
    }

    VtexOptionFilter variation = variations.get(position);

    View viewUnavailable = convertView.findViewById(R.id.view_dialog_select_variantion_unavailable_view);
    // The marker is visible only when isVariationStock() is false. It is set in both directions,
    // so a recycled row is reset.
    viewUnavailable.setVisibility(variation.isVariationStock() ? View.GONE : View.VISIBLE);

    if (useImage) {
      ImageView imageView = convertView.findViewById(R.id.view_dialog_select_variantion_item_image_view);
      imageView.setTag(position);

      HelperDownload.downloadImage(activity, imageView, variation.getVariationImage());
    } else {
      TextView textView = convertView.findViewById(R.id.view_dialog_select_variantion_item_text_view);
      textView.setText(variation.getVariationValue());
    }

    return convertView;
  }
}
