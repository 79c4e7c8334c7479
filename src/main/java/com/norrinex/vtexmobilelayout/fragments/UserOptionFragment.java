/*
 * Builds an account menu when the view is created, by inflating header and row views into one
 * LinearLayout in the order the insert calls run. Each row's click listener builds a VtexCategory
 * whose id names a destination and passes it to onCategorySelected. That method asks
 * NavigationActivity whether to redirect, and otherwise starts either a child-category transition
 * or a product-grid transition. Two rows are conditional: one depends on a custom setting read
 * from VtexStorage, the other on HomeActivity returning a non-empty ticket banner list.
 * contentView must be assigned before any insert helper runs, because getLayoutContent finds the
 * container through it.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

public class UserOptionFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; every insert helper reaches the row container through
     * it, so it is null until then.
     */
    private View contentView;

    public UserOptionFragment() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view itself; setupView
        // below depends on contentView already being assigned.
        this.contentView = inflater.inflate(R.layout.fragment_user_options, container, false);

        this.setupView();

        return this.contentView;
    }

    /**
     * The order of the insert calls is the on-screen order, since each helper appends its view to
     * the end of the container.
     */
    private void setupView() {

        // Setup Title Section
        this.insertTitle("SEU PAINEL");

        // Setup Sections

        this.insertUserOption("MEUS DADOS", R.drawable.menu_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the id is set here; which screen it opens is decided in onCategorySelected
                // through NavigationActivity.shouldRedirectToActivity.
                VtexCategory category = new VtexCategory();
                category.setId("screen:account");
                onCategorySelected(category);
            }
        });

        this.insertUserOption("MEUS ENDEREÇO", R.drawable.menu_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                category.setId("screen:useraddress");
                onCategorySelected(category);
            }
        });

        this.insertUserOption("MEUS PEDIDOS", R.drawable.menu_purchase, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                category.setId("screen:order");
                onCategorySelected(category);
            }
        });

        this.insertUserOption("TELEFONES LOJAS", R.drawable.menu_phones, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                category.setId("screen:call");
                onCategorySelected(category);
            }
        });


        // Setup Section Title
        this.insertTitle("+ LOJA EXEMPLO");

        // An exception from the setting lookup or the comparison drops only this row; the rows
        // after the try are still added.
        try {

            // The comparison is exact and case-sensitive, so only the string "true" adds this row.
            if (VtexStorage.getCustomSettingsString(this.getActivity(), "ikesakiEventEnable").equals("true")) {
                this.insertOtherMenu("TOP PROFISSIONAIS", R.drawable.icon_top, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VtexCategory category = new VtexCategory();
                        category.setId("screen:event");
                        onCategorySelected(category);
                    }
                });
            }

        } catch (Exception e) { }

        // Setup Section Other Menus
        this.insertOtherMenu("NOSSAS LOJAS", R.drawable.icon_stores, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                category.setId("screen:store");
                onCategorySelected(category);
            }
        });

        this.insertOtherMenu("TELEVENDAS", R.drawable.icon_sale, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                category.setId("screen:callsale");
                onCategorySelected(category);
            }
        });

        // The row is added only when the banner list is non-null with at least one entry; the
        // click handler reads the list again, so it passes whatever the list holds at click time.
        if (HomeActivity.getTicketsBanners(this.getActivity()) != null && HomeActivity.getTicketsBanners(this.getActivity()).size() > 0) {
            this.insertOtherMenu("CUPONS", R.drawable.icon_coupons, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VtexCategory category = new VtexCategory();
                    category.setId("screen:home");
                    // Setting children here means that, if there is no redirect and the list is
                    // non-empty when clicked, onCategorySelected takes the child-category
                    // transition instead of the product grid.
                    category.setVtexCategoryChildren(HomeActivity.getTicketsBanners(getActivity()));
                    onCategorySelected(category);
                }
            });
        }

        this.insertOtherMenu("REVISTA", R.drawable.icon_magazine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VtexCategory category = new VtexCategory();
                // This id is a full web address rather than a "screen:" key; how it is handled is
                // left to NavigationActivity.shouldRedirectToActivity.
                category.setId("http://blog.example");
                onCategorySelected(category);
            }
        });
    }

    // Setup Redundant Views

    private LinearLayout getLayoutContent() {

        // Looked up on every call rather than cached; works only after onCreateView has set
        // contentView.
        return (LinearLayout) this.contentView.findViewById(R.id.user_option_layout_content);
    }

    private void insertTitle(String title) {

        // Inflated against the container so its XML layout params apply, but not attached until
        // addView appends it; headers use the bold typeface while rows use the regular one.
        View layout = LayoutInflater.from(this.getContext()).inflate(R.layout.view_user_option_header, this.getLayoutContent(), false);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.view_user_header_title);
        textViewTitle.setText(title);
        textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(this.getActivity()));
        this.getLayoutContent().addView(layout);
    }

    private void insertUserOption(String title, int imageDrawable, View.OnClickListener onClickListener) {

        // insertUserOption and insertOtherMenu differ only in the row layout and view ids; the
        // whole row view receives the click listener.
        View layout = LayoutInflater.from(this.getContext()).inflate(R.layout.view_user_option_item, this.getLayoutContent(), false);
        layout.setOnClickListener(onClickListener);
        ImageView imageViewIcon = (ImageView) layout.findViewById(R.id.view_user_item_icon);
        imageViewIcon.setImageResource(imageDrawable);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.view_user_item_title);
        textViewTitle.setText(title);
        textViewTitle.setTypeface(HelperFonts.getAppTypeFace(this.getActivity()));
        this.getLayoutContent().addView(layout);
    }

    private void insertOtherMenu(String title, int imageDrawable, View.OnClickListener onClickListener) {

        View layout = LayoutInflater.from(this.getContext()).inflate(R.layout.view_store_option, this.getLayoutContent(), false);
        layout.setOnClickListener(onClickListener);
        ImageView imageViewIcon = (ImageView) layout.findViewById(R.id.view_store_option_icon);
        imageViewIcon.setImageResource(imageDrawable);
        TextView textViewTitle = (TextView) layout.findViewById(R.id.view_store_option_title);
        textViewTitle.setText(title);
        textViewTitle.setTypeface(HelperFonts.getAppTypeFace(this.getActivity()));
        this.getLayoutContent().addView(layout);
    }

    // Setup Category Select Methods

    public void onCategorySelected(VtexCategory value) {

        // When this returns true, NavigationActivity has taken the category and nothing else
        // happens here.
        boolean redirect = NavigationActivity.shouldRedirectToActivity(this.getActivity(), value);

        if (!redirect) {

            // Non-null, non-empty children select the child-category transition; otherwise the
            // view is tracked and the product grid opens. Example: the CUPONS row with two banners
            // goes to the child transition, while MEUS DADOS goes to the grid.
            if(value.getChildren() != null && value.getChildren().size() > 0) {
                HelperAnimations.callCategoryChildTransitionOnYPosition(this.getActivity(), value);
            }
            else {

                // The category view is tracked only on the product-grid branch, not for child
                // transitions or redirects.
                GlobalEventTracker.getInstance().categoryView(this.getActivity(), value);
                HelperAnimations.callProductGridTransitionRightToLeft(getActivity(), value);
            }
        }
    }
}
