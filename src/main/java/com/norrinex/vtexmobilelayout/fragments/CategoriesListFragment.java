/*
 * Shows the direct children of one category as a tappable list under a title with the category's
 * name. setInstance packs the category into the fragment arguments, and setupView reads it back
 * and builds one row per child, each tagged with its child category. A tap first lets
 * NavigationActivity redirect, then opens either the next category level or, for a leaf, the
 * product grid.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.CategoryImage;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class CategoriesListFragment extends Fragment implements View.OnClickListener {

    private View contentView;
    private VtexCategory category;
    private LinearLayout layoutCategoriesChildren;

    /**
     * The argument key is the class's toString text; setupView reads it back with the same key, so
     * both must stay identical.
     */
    public static CategoriesListFragment setInstance(VtexCategory category) {
        Bundle args = new Bundle();
        args.putSerializable(VtexCategory.class.toString(), category);
        CategoriesListFragment fragment = new CategoriesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_list_category, container, false);
        setupView();
        return contentView;
    }

    private void setupView() {
        // Requires the fragment to have been created through setInstance, otherwise there are no
        // arguments to read.
        this.category = (VtexCategory) getArguments().getSerializable(VtexCategory.class.toString());
        TextView toolbarTitle = contentView.findViewById(R.id.actionbar_breadcrumb_title);
        toolbarTitle.setText(category.getName());
        toolbarTitle.setTextColor(StoreConfig.getStoreSecondColor());
        toolbarTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));

        layoutCategoriesChildren = contentView.findViewById(R.id.view_category_layout_itens);

        insertInitialCategoriesChildren();
    }

    private void insertInitialCategoriesChildren() {
        LayoutInflater inflater = getLayoutInflater();
        // The row count comes from getChildren(), while the rows come from
        // getVtexCategoryChildrens(), so the second list needs at least as many entries as the
        // first.
        for (int index = 0; index < category.getChildren().size(); index++) {
            insertChildren(inflater, index, category.getVtexCategoryChildrens());
        }
    }

    /**
     * Builds one row for the child at position and stores the child category as the row's tag for
     * onClick.
     */
    private void insertChildren(LayoutInflater inflater, int position, ArrayList<VtexCategory> vtexCategories) {
        View view = inflater.inflate(R.layout.view_store_option, layoutCategoriesChildren, false);
        VtexCategory vtexCategory = vtexCategories.get(position);

        view.setOnClickListener(this);
        view.setTag(vtexCategory);

        // Only the first image is used; with a null or empty image list the whole icon area is
        // hidden instead of left blank.
        if (vtexCategory.getCategoryImages() != null && vtexCategory.getCategoryImages().size() > 0) {
            CategoryImage categoryImage = (CategoryImage) vtexCategory.getCategoryImages().get(0);
            ImageView imageViewIcon = view.findViewById(R.id.view_store_option_icon);
            ProgressBar progressBarIcon = view.findViewById(R.id.view_category_children_icon_progress);
            HelperDownload.downloadImage(getActivity(), imageViewIcon, categoryImage.getLink(), progressBarIcon);
        } else {
            view.findViewById(R.id.view_store_option_icon_layout).setVisibility(View.GONE);
        }

        TextView textViewTitle = view.findViewById(R.id.view_store_option_title);
        textViewTitle.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        textViewTitle.setText(vtexCategory.getName());

        layoutCategoriesChildren.addView(view);
    }

    @Override public void onClick(View view) {
        VtexCategory vtexCategory = (VtexCategory) view.getTag();

        // A redirect decided by NavigationActivity takes precedence and ends the click.
        if (NavigationActivity.shouldRedirectToActivity(getActivity(), vtexCategory))
            return;

        // A category with children opens another list level, while a leaf is recorded as a
        // category view and opens the product grid.
        if (vtexCategory.getChildren() != null && vtexCategory.getChildren().size() > 0) {
            HelperAnimations.callCategoryChildTransitionOnYPosition(getActivity(), vtexCategory);
        } else {
            GlobalEventTracker.getInstance().categoryView(getActivity(), vtexCategory);
            HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), vtexCategory);
        }
    }
}
