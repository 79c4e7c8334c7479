/*
 * Fills a LinearLayout in a title-less, full-width dialog with one inflated row per variation,
 * loading that variation's first image through HelperDownload. The list comes from setVariations,
 * or from saved state in onCreate, and setupView reads it during onCreateView. Each image carries
 * its index as a tag and shares this fragment as its click listener; a tap closes the dialog. The
 * selection listener is only stored and exposed through a getter and setter.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtexmobilelayout.interfaces.VtexVariationSelect;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;

import java.util.ArrayList;

/**
 * Shows one tappable image per variation. setVariations must be called before the view is created,
 * because setupView reads the list directly; the list is kept when the activity is recreated.
 */
public class DialogSelectColorVariation extends DialogFragment implements View.OnClickListener{

    private View contentView;
    /**
     * Null until setVariations or a restored state fills it; setupView calls size() on it without
     * a check.
     */
    private ArrayList<VtexVariation> variations;
    /**
     * Not written to the instance state, so it is null after the fragment is recreated.
     */
    private VtexVariationSelect variationSelect;

    public ArrayList<VtexVariation> getVariations() {
        return variations;
    }

    public void setVariations(ArrayList<VtexVariation> variations) {
        this.variations = variations;
    }

    public VtexVariationSelect getVariationSelect() {
        return variationSelect;
    }

    public void setVariationSelect(VtexVariationSelect variationSelect) {
        this.variationSelect = variationSelect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Unchecked cast; onSaveInstanceState below wrote this entry from the same ArrayList
            // field.
            variations = (ArrayList<VtexVariation>) savedInstanceState.getSerializable("variations");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("variations", variations);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.view_dialog_color_select_variation, container, false);
        setupView();
        return this.contentView;
    }

    private void setupView() {
        LinearLayout linearLayout = (LinearLayout)this.contentView.findViewById(R.id.view_dialog_select_variantion_container_layout_view);

        // An empty list leaves the container empty. Otherwise each index 0..size-1 adds one child,
        // in list order.
        for (int i = 0; i < variations.size(); i++) {
            instantiateItem(getActivity(),linearLayout,i);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates without attaching (false) so the row can be filled first, then adds it to parent
     * itself. The returned view is the one already added.
     */
    public View instantiateItem(Context container, ViewGroup parent, int position) {

        View view = LayoutInflater.from(container).inflate(R.layout.view_dialog_color_select_variation_item, parent, false);

        ImageView variationImage = (ImageView)view.findViewById(R.id.view_dialog_select_variantion_item_image_view);
        // The position tag lets a click handler recover which variation was tapped.
        variationImage.setTag(position);
        variationImage.setOnClickListener(this);

        VtexVariation variation = variations.get(position);
        // Uses only the first image of each variation; a variation with an empty image list makes
        // get(0) throw.
        HelperDownload.downloadImage(getActivity(),variationImage,variation.getImages().get(0));
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every image shares this listener, and a tap on any of them just closes the dialog.
        this.dismiss();
    }
}
