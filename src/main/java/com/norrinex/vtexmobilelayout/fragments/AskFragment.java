/*
 * Builds a list of tappable rows, one per InformationItem from InformationFactory, and opens
 * AskInformationActivity for the tapped item. Each row carries its item as the view tag, and the
 * fragment is the single click listener. onClick recovers the item from whichever row was tapped
 * and passes it as a Serializable extra keyed by the class's toString.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.AskInformationActivity;
import com.norrinex.vtexmobilelayout.models.InformationItem;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.norrinex.vtexmobilelayout.utils.InformationFactory;

import java.util.ArrayList;

public class AskFragment extends Fragment implements View.OnClickListener {

    private View containerView;
    private LinearLayout layoutContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        containerView = inflater.inflate(R.layout.fragment_ask, container, false);

        setupView();

        return containerView;
    }

    private void setupView() {
        //Setup Title
        TextView titleTv = (TextView) containerView.findViewById(R.id.fragment_ask_textview_title);
        titleTv.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        titleTv.setTextColor(StoreConfig.getStoreSecondColor());

        //Setup Content
        ArrayList<InformationItem> items = InformationFactory.getInformationItems();

        layoutContent = (LinearLayout) containerView.findViewById(R.id.fragment_ask_layout_content);

        // Rows follow the factory's order; an empty list leaves the content area blank.
        for (InformationItem item : items) {
            insertView(item);
        }

    }

    private void insertView(InformationItem item) {
        // Inflating against layoutContent without attaching gives the row the parent's layout
        // params, so addView at the end is what actually inserts it.
        View askView = getActivity().getLayoutInflater().inflate(R.layout.view_ask_item, layoutContent, false);

        TextView title = (TextView) askView.findViewById(R.id.view_adk_item_title);
        title.setText(item.getTitle());
        title.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));
        title.setTextColor(StoreConfig.getStoreSecondColor());

        askView.setOnClickListener(this);
        // onClick casts this tag back, so every view given this listener must carry an
        // InformationItem.
        askView.setTag(item);

        layoutContent.addView(askView);
    }

    @Override
    public void onClick(View v) {
        InformationItem item = (InformationItem) v.getTag();
        Intent intent = new Intent(getActivity(), AskInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(InformationItem.class.toString(), item);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        // This is called right after startActivity so the custom enter and exit animations replace
        // the default transition.
        getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);

    }
}
