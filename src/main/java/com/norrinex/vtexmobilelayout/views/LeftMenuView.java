/*
 * Builds the app's left navigation menu inside a LinearLayout container that the caller supplies,
 * and routes taps on its entries. ShowMenu stores the listener and the container, then setupView
 * inflates the menu layout, fills its item list from createModels and attaches it. Plain entries
 * go to the onMenuSelected listener and become the highlighted entry. The cart opens through the
 * action bar helper, products opens a category screen, and contact and social swap the item list
 * for a sub-view. A sub-view calls back into onBackPressed, which rebuilds the main list, and
 * currentTag survives that rebuild, so the highlight comes back.
 */
package com.norrinex.vtexmobilelayout.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.interfaces.OnChildViewBackPressed;
import com.norrinex.vtexmobilelayout.interfaces.onMenuSelected;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.utils.ConstantsApp;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;

public class LeftMenuView implements View.OnClickListener, OnChildViewBackPressed {

    /**
     * Height of the blank spacer added after each item list, in raw pixels because
     * LinearLayout.LayoutParams takes pixels.
     */
    private static final int MARGIN_BOTTOM = 100;
    private View rootView;
    private Activity context;
    private LinearLayout layoutItens;
    private LinearLayout container;
    private onMenuSelected menuSelected;
    /**
     * Tag of the highlighted entry; showSelectedMark reads it, and it keeps its value when the
     * list is rebuilt.
     */
    private MenusTag currentTag;
    /**
     * Main menu item views in insert order; each insertMenusItens call replaces the list, and it
     * is used only for the highlight alpha.
     */
    private ArrayList<View> listItens;

    public LeftMenuView(Activity context) {
        this.context = context;
    }

    public void ShowMenu(View container, onMenuSelected onMenuSelected) {
        menuSelected = onMenuSelected;
        // The container must be a LinearLayout; any other view type throws ClassCastException
        // here.
        this.container = (LinearLayout) container;
        setupView();
    }

    private void setupView() {
        this.container.setBackgroundColor(StoreConfig.getStoreSecondColor());
        LayoutInflater inflater = context.getLayoutInflater();

        // Inflated without attaching so the items can be added first; it is attached to the
        // container once filled.
        rootView = inflater.inflate(R.layout.view_left_menu, container, false);
        layoutItens = (LinearLayout) rootView.findViewById(R.id.view_left_menu_parent_content);

        // Explore is selected when the menu opens
        currentTag = MenusTag.MENU_EXPLORE;

        insertMenusItens(inflater, createModels());

        container.addView(rootView);

        // The logo is fetched only when the store defines one; otherwise the logo view stays as
        // inflated.
        if (StoreConfig.getStore(context).getLogo() != null) {
            HelperDownload.downloadImage(context, (ImageView) rootView.findViewById(R.id.view_left_menu_store_logo), StoreConfig.getStore(context).getLogo());
        }
    }

    //Create menus
    private ArrayList<ViewItemModel> createModels() {
        // Entries appear in this order; optional entries are left out rather than hidden, so later
        // entries move up.
        ArrayList<ViewItemModel> models = new ArrayList<ViewItemModel>();

        models.add(new ViewItemModel(R.mipmap.explore, context.getResources().getString(R.string.explore), MenusTag.MENU_EXPLORE));
        // Products needs stored other categories: a non-null list and a non-empty getOtherCategory
        // value.
        if (VtexStorage.getVtexOtherCategries(context) != null && VtexStorage.getOtherCategory(context).length() > 0) {
            models.add(new ViewItemModel(R.mipmap.explore, context.getResources().getString(R.string.categories_navigation), MenusTag.MENU_PRODUCTS));
        }
        models.add(new ViewItemModel(R.mipmap.lovely, context.getResources().getString(R.string.cart), MenusTag.MENU_CART));
        // Social appears when at least one network is configured; Instagram counts only when both
        // tag and user are set, so a tag without a user adds nothing.
        if (StoreConfig.getFacebookPage(context) != null || (StoreConfig.getInstagramTag(context) != null && StoreConfig.getInstagramUser(context) != null) || StoreConfig.getTwitterUser(context) != null || StoreConfig.getYouTubePlayListID(context) != null) {
            models.add(new ViewItemModel(R.mipmap.social, context.getResources().getString(R.string.social), MenusTag.MENU_SOCIAL));
        }
        models.add((new ViewItemModel(R.mipmap.my_account, context.getResources().getString(R.string.my_orders), MenusTag.MENU_MY_ORDERS)));

        models.add(new ViewItemModel(R.mipmap.lovely, context.getResources().getString(R.string.information), MenusTag.MENU_INFORMATION));

        // Contact needs at least one phone or one email; a null list counts as empty.
        if ((StoreConfig.getStore(context).getPhones() != null && StoreConfig.getStore(context).getPhones().size() > 0) || (StoreConfig.getStore(context).getEmails() != null && StoreConfig.getStore(context).getEmails().size() > 0)) {
            models.add(new ViewItemModel(R.mipmap.email, context.getResources().getString(R.string.contact), MenusTag.MENU_CONTACT));
        }

        if (StoreConfig.getStore(context).getAddresses() != null && StoreConfig.getStore(context).getAddresses().size() > 0) {
            models.add(new ViewItemModel(R.mipmap.email, context.getResources().getString(R.string.stores), MenusTag.MENU_STORES));
        }

        return models;
    }

    /**
     * Makes a new empty full-width view MARGIN_BOTTOM pixels tall on each call, since a view can
     * have only one parent.
     */
    private View getMarginBottom() {
        LinearLayout element = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MARGIN_BOTTOM);
        element.setLayoutParams(params);
        return element;

    }

    private void insertMenusItens(LayoutInflater inflater, ArrayList<ViewItemModel> models) {
        // A new list on each call, so after a rebuild the highlight helpers see only the newly
        // inflated views.
        listItens = new ArrayList<>();
        for (ViewItemModel model : models) {
            View viewContent = inflater.inflate(R.layout.view_item_left_menu, layoutItens, false);
            TextView textView = (TextView) viewContent.findViewById(R.id.view_item_left_menu_text);
            textView.setText(model.getText());
            textView.setTypeface(HelperFonts.getAppCustomTypeFace(context), Typeface.BOLD);
            textView.setTextColor(Color.WHITE);
            ((ImageView) viewContent.findViewById(R.id.view_item_left_menu_left_icon)).setImageResource(model.getIcon());

            // onClick and showSelectedMark both switch on this MenusTag, and every item gets one.
            viewContent.setTag(model.getTag());
            viewContent.setOnClickListener(this);
            layoutItens.addView(viewContent);
            listItens.add(viewContent);
        }
        // The spacer goes after the items and is not in listItens, so the highlight loops never
        // touch it.
        layoutItens.addView(getMarginBottom());
        // Dims every entry to 0.3 alpha, then raises the one matching currentTag to full alpha; if
        // no entry matches, all stay dimmed.
        removeAllMark();
        showSelectedMark();
    }


    @Override
    public void onClick(View v) {

        // Only item views from insertMenusItens use this listener, and each carries a MenusTag;
        // tags without a case do nothing.
        final MenusTag tag = (MenusTag) v.getTag();

        switch (tag) {
            // The highlight moves to the tapped entry even when no listener is set.
            case MENU_INFORMATION:
            case MENU_MY_ORDERS:
            case MENU_NEWSLETTER:
            case MENU_EXPLORE:
            case MENU_ACCOUNT:
            case MENU_VIDEOS:
            case MENU_STORES:
            case FACEBOOK_VIEW:
            case INSTAGRAM_VIEW:
            case TWITTER_VIEW:
                if(menuSelected != null){
                    menuSelected.onMenuChoiced(tag, null);
                }
                removeAllMark();
                currentTag = tag;
                showSelectedMark();
                break;
            // The cart opens directly and the highlighted entry stays as it was.
            case MENU_CART:
                HelperActionBars.actionBarCallCart(context);
                break;
            // Contact and social replace the item list with a sub-view instead of notifying the
            // listener.
            case MENU_CONTACT:
            case MENU_SOCIAL:
                callChildView(tag);
                break;
            case MENU_PRODUCTS:
                // A made-up root category holds the stored other categories, with empty ones
                // removed, as its children and goes to the category transition.
                VtexCategory category = new VtexCategory();
                category.setName("Todas as Categorias");
                category.setVtexCategoryChildren(ConstantsApp.removeEmptyCategories(VtexStorage.getVtexOtherCategries(context)));
                HelperAnimations.callCategoryChildTransitionOnYPosition(this.context , category);
                break;
        }

    }

    /**
     * Sets the text of every main item to 0.3 alpha; listItens must already be filled, so this
     * runs only after insertMenusItens.
     */
    private void removeAllMark(){
        for(View view:listItens){
            ((View)view.findViewById(R.id.view_item_left_menu_text)).setAlpha(0.3f);
        }
    }

    /**
     * Sets full alpha on the item whose tag equals currentTag; enum constants are unique, so == is
     * enough.
     */
    private void showSelectedMark(){
        for(View view:listItens){
            MenusTag tag = (MenusTag)view.getTag();
            if(currentTag == tag){
                view.findViewById(R.id.view_item_left_menu_text).setAlpha(1f);
            }
        }
    }

    // Removes every child except the first one
    private void removeItensChild() {
        // Counts down from the last index to 1 so a removal does not shift the indices still to
        // visit; with 5 children, 4, 3, 2 and 1 go and 0 stays.
        if (layoutItens.getChildCount() > 1) {
            for (int x = layoutItens.getChildCount() -1; x > 0 ;x--) {
                layoutItens.removeViewAt(x);
            }
        }
    }

    /**
     * Clears the list down to its first child, then the chosen sub-view adds its own rows, a new
     * spacer and this object as back handler.
     */
    private void callChildView(MenusTag tag){
        switch (tag) {
            case MENU_STORES:
                removeItensChild();
                new StoresView(context).showView(layoutItens, getMarginBottom(), this);
                break;
            case MENU_SOCIAL:
                removeItensChild();
                // Social also gets the menu listener, so its network rows reach the same
                // onMenuChoiced callback.
                new SocialView(context).showView(layoutItens, getMarginBottom(), this, menuSelected);
                break;
            case MENU_CONTACT:
                removeItensChild();
                new ContactView(context).showView(layoutItens, getMarginBottom(), this);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Runs from a sub-view's back row: it clears the sub-view's rows and rebuilds the main
        // list from createModels, and currentTag brings back the earlier highlight.
        removeItensChild();
        insertMenusItens(context.getLayoutInflater(), createModels());
    }
}
