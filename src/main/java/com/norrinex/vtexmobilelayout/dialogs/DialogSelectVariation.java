/*
 * Shows a product's filter options in a title-less, full-width grid and returns the chosen one.
 * setupView either fills the GridView through AdapterVtextVariation or, when the filter has no
 * options, leaves the not-found label visible. The same filter list feeds both the adapter and the
 * click handler, so a grid position is also a list index.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexOptionFilter;
import com.norrinex.vtex.integration.models.VtexOptionFilterStruct;
import com.norrinex.vtexmobilelayout.adapters.AdapterVtextVariation;
import com.norrinex.vtexmobilelayout.interfaces.VtexVariationSelect;

/**
 * Grid of filter options. Tapping an in-stock option reports it to variationSelect, if set, and
 * closes the dialog. setFilter must be called before the view is created; the filter is kept when
 * the activity is recreated, the listener is not.
 */
public class DialogSelectVariation extends DialogFragment {

    private View contentView;
    private GridView gridView;
    /**
     * Null until setFilter or restored state fills it; setupView dereferences it without a check.
     */
    private VtexOptionFilterStruct filter;
    private VtexVariationSelect variationSelect;

    public VtexOptionFilterStruct getFilter() {
        return filter;
    }

    public void setFilter(VtexOptionFilterStruct filter) {
        this.filter = filter;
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
            // Restores the value written in onSaveInstanceState so a recreated dialog can rebuild
            // its grid.
            filter = (VtexOptionFilterStruct) savedInstanceState.getSerializable("filter");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filter", filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.view_dialog_select_variation,container,false);
        setupView();
        return this.contentView;
    }

    private void setupView() {

        final TextView notFound = (TextView) this.contentView.findViewById(R.id.title_dialog_select_not_found);

        // An empty option list skips the grid setup entirely and keeps the not-found label
        // showing.
        if (this.getFilter().getFilters().size()>0){
            notFound.setVisibility(View.GONE);
            gridView = (GridView) this.contentView.findViewById(R.id.view_dialog_select_variantion_grid_view);
            AdapterVtextVariation adapterVariation = new AdapterVtextVariation(getActivity(),this.getFilter().getFilters(),this.getFilter().isUseImage());
            gridView.setAdapter(adapterVariation);
            // Image options are laid out four per row and text options one per row. The same
            // isUseImage flag also goes to the adapter and to the listener callback.
            gridView.setNumColumns((this.getFilter().isUseImage()) ? 4 : 1);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Reads the field, not a captured local, so it uses whatever filter the
                    // fragment holds at tap time.
                    VtexOptionFilter optionFilter = filter.getFilters().get(position);
                    // An out-of-stock option shows the toast "Produto indisponível" (product
                    // unavailable) and keeps the dialog open for another choice.
                    if (!optionFilter.isVariationStock()){
                        Dialogs.showMessageToast("Produto indisponível",getActivity(),null);
                        return;
                    }

                    if (variationSelect!=null){
                        // The second argument tells the receiver whether the chosen option is an
                        // image option or a text option.
                        variationSelect.onVariationSelect(filter.getFilters().get(position),filter.isUseImage());
                    }
                    dismiss();
                }
            });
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
}
