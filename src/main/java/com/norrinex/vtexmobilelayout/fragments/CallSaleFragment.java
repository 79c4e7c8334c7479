/*
 * Shows a sales-phone list of two entries built in code, each row with a title, the number and a
 * call icon, and opens the phone dialer for the tapped row. onCreateView inflates a generic list
 * layout, setupView titles it and finds the container, and insertInitialCategoriesChildren adds
 * the rows. Each row keeps its Phones object as the view tag. onClick reads it back, strips dashes
 * from the full number and passes it to callToStore, which starts the dialer only when
 * NavigationActivity.isSafeIntent accepts the intent.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Phones;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class CallSaleFragment extends Fragment implements View.OnClickListener {

    private View contentView;
    private LinearLayout layoutCategoriesChildren;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starting View
        contentView = inflater.inflate(R.layout.view_list_category, container, false);

        setupView();

        return contentView;
    }

    private void setupView() {
        //Setup TitleBar
        TextView title = (TextView) contentView.findViewById(R.id.actionbar_breadcrumb_title);
        title.setText("Televendas");
        title.setTextColor(StoreConfig.getStoreSecondColor());
        title.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));

        //Setup LayoutGrid
        layoutCategoriesChildren = (LinearLayout) contentView.findViewById(R.id.view_category_layout_itens);

        insertInitialCategoriesChildren();

    }

    private void insertInitialCategoriesChildren() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // The list is rebuilt each time the view is created, and its order sets the row order.
        ArrayList<Phones> phonesArray = new ArrayList<>();

        Phones phonesSaoPaulo = new Phones();
        phonesSaoPaulo.setTitle("São Paulo");
        // This entry splits the number into country code, area code and local number.
        phonesSaoPaulo.setCountryNumber("55");
        phonesSaoPaulo.setAreaCode("11");
        phonesSaoPaulo.setNumber("5555-0100");

        phonesArray.add(phonesSaoPaulo);

        Phones phonesNational = new Phones();
        phonesNational.setTitle("Demais Estados");
        // Here the whole number sits in the number field, with empty country and area codes.
        phonesNational.setCountryNumber("");
        phonesNational.setAreaCode("");
        phonesNational.setNumber("08005550100");

        phonesArray.add(phonesNational);

        for (int i = 0; i < phonesArray.size(); i++) {
            insertChildren(layoutInflater, phonesArray.get(i));
        }
    }

    private void insertChildren(LayoutInflater layoutInflater, Phones phones) {
        View view = layoutInflater.inflate(R.layout.view_call_store_item, layoutCategoriesChildren, false);
        view.setOnClickListener(this);
        view.setTag(phones);

        //SetTitle
        TextView title = (TextView) view.findViewById(R.id.view_call_store_title);
        title.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()), Typeface.BOLD);
        title.setText(phones.getTitle());

        //SetInformation
        TextView storeInformation = (TextView) view.findViewById(R.id.view_call_store_information);
        storeInformation.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()), Typeface.BOLD);
        // Only the number field is displayed, e.g. 5555-0100 without its codes, while dialing uses
        // getFullNumber.
        storeInformation.setText(phones.getNumber());

        //SetIcon
        ToolbarButton icon = new ToolbarButton("", "ion-android-call", 0);
        TextView tvIcon = (TextView) view.findViewById(R.id.view_call_store_icon_image);
        tvIcon.setTypeface(FontIconAssets.getFont(getActivity()));
        tvIcon.setText(icon.getIcon());
        tvIcon.setTextColor(StoreConfig.getStoreSecondColor());

        layoutCategoriesChildren.addView(view);
    }

    @Override
    public void onClick(View view) {
        Phones phones = (Phones) view.getTag();
        // Only hyphens are removed: a full number containing 5555-0100 is dialed with 55550100,
        // and any other separators stay for Uri.encode to escape.
        callToStore(phones.getFullNumber().replace("-", ""));
    }

    private void callToStore(String number) {
        // ACTION_DIAL only prefills the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + Uri.encode(number)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Verfica se o telefone está habilitado para fazer ligações.
        if (NavigationActivity.isSafeIntent(getActivity(), intent)) {
            // This is reached only when the check passes; otherwise the tap does nothing visible.
            startActivity(intent);
        }
    }


}
