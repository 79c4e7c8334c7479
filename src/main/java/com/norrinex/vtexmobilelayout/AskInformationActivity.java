/*
 * Shows an information item passed in the launching Intent. The parent item's title, upper-cased
 * with the default locale, goes in the action bar, and one row is inflated per child item with its
 * title and text. Rows use the app font, and titles use the store's second color. Back and the
 * return control both leave through the animated transition helper.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.models.InformationItem;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.Locale;

public class AskInformationActivity extends Activity {

    private InformationItem item;
    private LinearLayout layoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_information);
        // The extra is looked up under InformationItem.class.toString(), so the caller must store
        // it under that same key. If the Intent has no extras, getExtras returns null and this
        // line throws.
        item = (InformationItem) getIntent().getExtras().getSerializable(InformationItem.class.toString());

        // The item must be loaded first, because setActionBar reads its title.
        setActionBar();
        setupView();
    }

    private void setActionBar() {
        new HelperActionBars().configureActionBarWithViewReturn(this, false, item.getTitle().toUpperCase(Locale.getDefault()));
    }

    private void setupView() {
        layoutContainer = (LinearLayout)findViewById(R.id.activity_ask_information_container);
        // The loop variable shadows the field, so this.item is the parent and each item is a child
        // row.
        for (InformationItem item : this.item.getInformationItems())
            insertView(item);
    }

    private void insertView(InformationItem item){
        // The row is inflated with attachToRoot false so the container's layout params apply, and
        // it is added explicitly at the end.
        View view = getLayoutInflater().inflate(R.layout.view_ask_item_full, layoutContainer, false);

        TextView textViewTitle = (TextView)view.findViewById(R.id.view_adk_item_title);
        textViewTitle.setText(item.getTitle());
        textViewTitle.setTypeface(HelperFonts.getAppCustomTypeFace(this));
        textViewTitle.setTextColor(StoreConfig.getStoreSecondColor());
        TextView textViewInformation = (TextView)view.findViewById(R.id.view_adk_item_information);
        textViewInformation.setText(item.getInformation());
        textViewInformation.setTypeface(HelperFonts.getAppCustomTypeFace(this));

        layoutContainer.addView(view);
    }

    @Override
    public void onBackPressed() {
        // Default back handling is replaced and super is not called. Leaving the screen depends on
        // the helper.
        HelperAnimations.callTransitionOutPosition(this);
    }

    public void openCart(View view) {
        HelperActionBars.actionBarCallCart(this);
    }


    public void onReturnPressed(View view) {
        onBackPressed();
    }
}
