/*
 * Fills a given ViewGroup with the store locations sub-menu: a back row, then one row for each
 * store address showing its city and the address as one string, then the caller's spacer. showView
 * builds the models from the store config, and setupView inflates them, using the main item layout
 * for the back row and a contact layout for address rows. Only the back row reacts to taps, by
 * calling the OnChildViewBackPressed handler.
 */
package com.norrinex.vtexmobilelayout.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Address;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.interfaces.OnChildViewBackPressed;
import com.norrinex.vtexmobilelayout.models.ModelStore;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.ConstantsApp;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class StoresView implements View.OnClickListener {

    private Activity context;
    private ViewGroup viewContent;
    private LayoutInflater inflater;
    /**
     * Called by the back row; if it is null, back does nothing.
     */
    private OnChildViewBackPressed onBackPressed;

    public StoresView(Activity context) {
        this.context = context;
    }

    public void showView(ViewGroup viewContent, View marginBottom, OnChildViewBackPressed onBackPressed) {
        this.onBackPressed = onBackPressed;
        inflater = context.getLayoutInflater();
        this.viewContent = viewContent;

        // The back row is always first; with no addresses it is the only row.
        ArrayList<ViewItemModel> models = new ArrayList<>();
        models.add(new ViewItemModel(R.mipmap.back_arrow_white, context.getResources().getString(R.string.back), MenusTag.BACK_VIEW));
        if (StoreConfig.getStore(context).getAddresses() != null && StoreConfig.getStore(context).getAddresses().size() > 0) {
            for (Address address : StoreConfig.getStore(context).getAddresses()) {
                // Address rows carry no text of their own; the city becomes the ModelStore title
                // and the formatted address its information line.
                models.add(new ViewItemModel(R.mipmap.place, null, MenusTag.STORES_VIEW, new ModelStore(address.getCity(), ConstantsApp.convertAddressToString(address))));
            }
        }
        setupView(models, marginBottom);
    }

    private void setupView(ArrayList<ViewItemModel> models, View marginBottom){
        for (ViewItemModel model : models) {
            View viewContent;
            // The two row kinds differ in layout and tag: the back row is tagged with its MenusTag
            // and each address row with its ModelStore.
            if (model.getTag() == MenusTag.BACK_VIEW) {
                viewContent = inflater.inflate(R.layout.view_item_left_menu, this.viewContent, false);
                TextView textView = (TextView) viewContent.findViewById(R.id.view_item_left_menu_text);
                textView.setText(model.getText());
                textView.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                (viewContent.findViewById(R.id.view_item_left_menu_icon)).setVisibility(View.INVISIBLE);
                ImageView logoImageView = (ImageView) viewContent.findViewById(R.id.view_item_left_menu_left_icon);
                logoImageView.setImageResource(model.getIcon());
                logoImageView.setVisibility(View.VISIBLE);
                viewContent.setTag(model.getTag());
            } else {
                viewContent = inflater.inflate(R.layout.view_item_left_menu_contact, this.viewContent, false);
                // Only the address loop makes non-back models, so this object is a ModelStore.
                ModelStore objetc = (ModelStore) model.getObject();
                TextView textView = (TextView) viewContent.findViewById(R.id.view_item_left_menu_text);
                textView.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                textView.setText(objetc.getTitle());
                textView = (TextView) viewContent.findViewById(R.id.view_item_left_menu_text_information);
                textView.setTypeface(HelperFonts.getAppCustomTypeFace(context));
                textView.setText(objetc.getInformation());
                viewContent.setTag(objetc);
            }

            // findViewById returns null when the inflated layout lacks this id, so the icon is set
            // only where it exists; on the back row it is set but stays invisible.
            ImageView icon = (ImageView) viewContent.findViewById(R.id.view_item_left_menu_icon);
            if (icon != null) {
                icon.setImageResource(model.getIcon());
            }

            viewContent.setOnClickListener(this);
            this.viewContent.addView(viewContent);
        }

        // Added last, so the spacer sits below every row.
        this.viewContent.addView(marginBottom);
    }

    @Override
    public void onClick(View v) {
        // Only the back item carries an enum tag; store items carry a ModelStore
        if(v.getTag().getClass().isEnum()){
            if (onBackPressed != null) {
                onBackPressed.onBackPressed();
            }
        }
    }
}
