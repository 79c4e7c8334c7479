/*
 * Shows a two-tab menu: one tab lists the children of the given category, the other a fixed set of
 * store links. Both tabs fill the same container, so each tab click rebuilds it and then moves the
 * highlight with onTabClick. The category tab is built and highlighted when the view is first set
 * up. Category rows, and the store entries that carry an id, go through onCategorySelected, which
 * lets NavigationActivity redirect first and otherwise opens a child list or the product grid.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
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
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class CategoriesOptionFragment extends Fragment implements View.OnClickListener {

    private View contentView;
    private VtexCategory category;
    private LinearLayout layoutCategoriesChildren;
    private TextView titleTabCategory;
    private TextView titleTabStore;

    /**
     * Packs the category into the arguments under its class's toString key, which setupView reads
     * back.
     */
    public static CategoriesOptionFragment setInstance(VtexCategory category) {
        Bundle args = new Bundle();
        args.putSerializable(VtexCategory.class.toString(), category);
        CategoriesOptionFragment fragment = new CategoriesOptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_option_category, container, false);
        setupView();
        return contentView;
    }

    private void setupView() {
        // Needs the arguments set by setInstance; without them this read fails.
        this.category = (VtexCategory) getArguments().getSerializable(VtexCategory.class.toString());

        layoutCategoriesChildren = contentView.findViewById(R.id.view_category_layout_itens);
        titleTabCategory = contentView.findViewById(R.id.view_option_tab_category_title);
        titleTabCategory.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        titleTabCategory.setText("CATEGORIAS");
        titleTabStore = contentView.findViewById(R.id.view_option_tab_store_title);
        titleTabStore.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        titleTabStore.setText("+ LOJA EXEMPLO");

        // Each tab rebuilds the shared container first and then recolors the tabs.
        contentView.findViewById(R.id.view_option_tab_category).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                insertInitialCategoriesChildren();
                onTabClick(0);
            }
        });

        contentView.findViewById(R.id.view_option_tab_store).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                insertStoreOption();
                onTabClick(1);
            }
        });
        // Initial state: category rows are shown and the first tab is selected.
        insertInitialCategoriesChildren();
        onTabClick(0);
    }

    /**
     * Position 0 selects the category tab and 1 the store tab: the selected title turns dark gray
     * and shows its marker. Any other value leaves both titles light gray with no markers.
     */
    private void onTabClick(int position) {
        this.titleTabCategory.setTextColor(position == 0 ? this.getResources().getColor(R.color.COLOR_FONT_DARK_GRAY) : this.getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY));
        this.titleTabStore.setTextColor(position == 1 ? this.getResources().getColor(R.color.COLOR_FONT_DARK_GRAY) : this.getResources().getColor(R.color.COLOR_FONT_LIGHT_GRAY));
        this.contentView.findViewById(R.id.view_option_tab_category_marker).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        this.contentView.findViewById(R.id.view_option_tab_store_marker).setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void insertStoreOption() {
        // Posted to the container's queue so the rebuild runs after the current click returns;
        // removeAllViews runs first so rows from the other tab do not pile up.
        layoutCategoriesChildren.post(new Runnable() {
            @Override public void run() {
                layoutCategoriesChildren.removeAllViews();

                insertOtherMenu("NOSSAS LOJAS", R.drawable.icon_stores, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Store entries are not real categories: a bare VtexCategory carrying only
                        // an id is built so the tap follows the same routing as a category row.
                        VtexCategory vtexCategory = new VtexCategory();
                        vtexCategory.setId("screen:store");
                        onCategorySelected(vtexCategory);
                    }
                });

                insertOtherMenu("TELEVENDAS", R.drawable.icon_sale, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        VtexCategory vtexCategory = new VtexCategory();
                        vtexCategory.setId("screen:callsale");
                        onCategorySelected(vtexCategory);
                    }
                });

                // The coupons entry appears only when HomeActivity returns a non-null, non-empty
                // ticket banner list. It skips onCategorySelected and opens CustomFragmentActivity
                // with the fragment extra set to coupon.
                if (HomeActivity.getTicketsBanners(getActivity()) != null && HomeActivity.getTicketsBanners(getActivity()).size() > 0)
                    insertOtherMenu("CUPONS", R.drawable.icon_coupons, new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), CustomFragmentActivity.class);
                            intent.putExtra("fragment", "coupon");
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
                        }
                    });

                insertOtherMenu("REVISTA", R.drawable.icon_magazine, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        VtexCategory vtexCategory = new VtexCategory();
                        vtexCategory.setId("http://revista-loja.example");
                        onCategorySelected(vtexCategory);
                    }
                });
            }
        });
    }

    /**
     * Builds a row from a local drawable, so no download or progress bar is involved, and appends
     * it to the container.
     */
    private void insertOtherMenu(String title, int resId, View.OnClickListener onClickListener) {
        View viewRelated = LayoutInflater.from(getContext()).inflate(R.layout.view_store_option, layoutCategoriesChildren, false);
        viewRelated.setOnClickListener(onClickListener);
        ImageView imageViewRelated = (ImageView) viewRelated.findViewById(R.id.view_store_option_icon);
        imageViewRelated.setImageResource(resId);
        TextView textViewRelated = viewRelated.findViewById(R.id.view_store_option_title);
        textViewRelated.setText(title);
        textViewRelated.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        layoutCategoriesChildren.addView(viewRelated);
    }

    private void insertInitialCategoriesChildren() {
        // Uses the same post-and-clear pattern as the store tab, so repeated taps on the category
        // tab rebuild the rows rather than duplicate them.
        layoutCategoriesChildren.post(new Runnable() {
            @Override public void run() {
                layoutCategoriesChildren.removeAllViews();
                // The row count comes from getChildren(), while rows are taken from
                // getVtexCategoryChildrens(), so the second list needs at least as many entries.
                for (int index = 0; index < category.getChildren().size(); index++) {
                    insertChildren(getLayoutInflater(), index, category.getVtexCategoryChildrens());
                }
            }
        });
    }

    private void insertChildren(LayoutInflater inflater, int position, ArrayList<VtexCategory> vtexCategories) {
        VtexCategory vtexCategory = vtexCategories.get(position);
        View viewRelated = inflater.inflate(R.layout.view_store_option, layoutCategoriesChildren, false);
        viewRelated.setOnClickListener(this);
        viewRelated.setTag(vtexCategory);

        // Every child here must have at least one image, since the first one is read without any
        // check.
        CategoryImage categoryImage = (CategoryImage) vtexCategory.getCategoryImages().get(0);
        ImageView imageViewRelated = viewRelated.findViewById(R.id.view_store_option_icon);
        ProgressBar progressBar = viewRelated.findViewById(R.id.view_store_option_icon_progress);
        // The progress bar is made visible before the download starts and is handed to
        // HelperDownload along with the target image view.
        progressBar.setVisibility(View.VISIBLE);
        HelperDownload.downloadImage(getActivity(), imageViewRelated, categoryImage.getLink(), progressBar);

        TextView textViewRelated = viewRelated.findViewById(R.id.view_store_option_title);
        textViewRelated.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
        // Titles are upper-cased using the device's default locale.
        textViewRelated.setText(vtexCategory.getName().toUpperCase(Locale.getDefault()));
        layoutCategoriesChildren.addView(viewRelated);
    }

    @Override public void onClick(View view) {
        onCategorySelected((VtexCategory) view.getTag());
    }

    /**
     * A redirect from NavigationActivity ends the handling. Otherwise a category with children
     * opens the next list level, and a leaf is tracked as a category view and opens the product
     * grid.
     */
    public void onCategorySelected(VtexCategory vtexCategory) {
        if (NavigationActivity.shouldRedirectToActivity(getActivity(), vtexCategory))
            return;

        if (vtexCategory.getChildren() != null && vtexCategory.getChildren().size() > 0) {
            HelperAnimations.callCategoryChildTransitionOnYPosition(getActivity(), vtexCategory);
        } else {
            GlobalEventTracker.getInstance().categoryView(getActivity(), vtexCategory);
            HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), vtexCategory);
        }
    }
}
