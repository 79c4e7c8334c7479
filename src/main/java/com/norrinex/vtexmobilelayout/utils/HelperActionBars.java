/*
 * Sets up the app's custom action bar, the checkout step indicator and the search bar, all found
 * by view id in the Activity passed in. Each action-bar variant goes through one shared builder.
 * That builder stores the bar's root view in mActionBarView, which the login and cart-badge
 * updates then read. Those two updates do nothing until a configure method has set the field, so a
 * configure call must come first. The search part links an Enter-key search to the product grid
 * and swaps the regular bar and the search bar, showing or hiding the soft keyboard to match.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.LoginActivity;
import com.norrinex.vtexmobilelayout.checkout3.activities.Cart3Activity;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.storage.OrderFormStorage;
import com.lanvabex.vtexorderformsandroidstudio.Models.Item;
import com.lanvabex.vtexorderformsandroidstudio.Models.OrderForm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class HelperActionBars {

    /**
     * Root view of the regular action bar, set by each configure method; null until one of them
     * runs, and updateLogin and updateBagge check for that.
     */
    private View mActionBarView;

    /**
     * The shared builder always ends by making the bar VISIBLE, so it has to be set to GONE after
     * that call; reversing the two steps would leave the bar showing. The title and cart badge are
     * still set even though the bar is hidden.
     */
    public void hideActionBar(Activity activity) {
        mActionBarView = setActionBarTitleAndComponents(activity, "Demo Store", false, true);
        mActionBarView.setVisibility(View.GONE);
    }

    /**
     * Because the cart flag is true, the builder hides the search button whatever showSearchBtn
     * says, and passing false to updateLogin always hides the login view. The returned TextView is
     * new and not attached to any layout.
     */
    public TextView configureActionBarWithCart(Activity activity, boolean showSearchBtn, String title) {
        mActionBarView = setActionBarTitleAndComponents(activity, title, showSearchBtn, true);
        mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.VISIBLE);
        mActionBarView.findViewById(R.id.action_bar_left_button_back).setVisibility(View.INVISIBLE);
        updateLogin(activity, false);
        return new TextView(activity);
    }

    /**
     * Cart hidden; the search button shows only when showSearchBtn is true, and the same flag lets
     * the login view appear for a user who is not logged in.
     */
    public TextView configureActionBar(Activity activity, boolean showSearchBtn, String title) {
        mActionBarView = setActionBarTitleAndComponents(activity, title, showSearchBtn, false);
        mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.VISIBLE);
        mActionBarView.findViewById(R.id.action_bar_left_button_back).setVisibility(View.INVISIBLE);
        updateLogin(activity, showSearchBtn);
        return new TextView(activity);
    }
    /**
     * Search is always off here; showSearchBtn only decides whether the login view may appear. The
     * back button replaces the left button.
     */
    public TextView configureActionBarWithViewReturnWithoutCart(Activity activity, boolean showSearchBtn, String title) {
        mActionBarView = setActionBarTitleAndComponents(activity, title, false, false);
        mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.INVISIBLE);
        mActionBarView.findViewById(R.id.action_bar_left_button_back).setVisibility(View.VISIBLE);
        updateLogin(activity, showSearchBtn);
        return new TextView(activity);
    }

    /**
     * Same steps as configureActionBarWithViewReturnWithoutCart: back button shown, cart and
     * search hidden, login driven by showSearchBtn.
     */
    public TextView configureActionBarWithViewReturn(Activity activity, boolean showSearchBtn, String title) {
        mActionBarView = setActionBarTitleAndComponents(activity, title, false, false);
        mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.INVISIBLE);
        mActionBarView.findViewById(R.id.action_bar_left_button_back).setVisibility(View.VISIBLE);
        updateLogin(activity, showSearchBtn);
        return new TextView(activity);
    }
    /**
     * Back button together with the cart buttons; login is always hidden because false is passed.
     */
    public TextView configureActionBarWithViewReturnWithCart(Activity activity, boolean showSearchBtn, String title) {
        mActionBarView = setActionBarTitleAndComponents(activity, title, false, true);
        mActionBarView.findViewById(R.id.action_bar_left_button).setVisibility(View.INVISIBLE);
        mActionBarView.findViewById(R.id.action_bar_left_button_back).setVisibility(View.VISIBLE);
        updateLogin(activity, false);
        return new TextView(activity);
    }

    private static final int ANIMATION_TIME_ACTION_SEARCH_SHOW = 600;
    private static final int ANIMATION_TIME_ACTION_SEARCH_HIDE = 600;

    /**
     * The login view is VISIBLE only when the user is not logged in and showSearchBtn is true; in
     * every other case it is INVISIBLE, so it still keeps its space in the layout. The null checks
     * let layouts without a login view skip this.
     */
    private void updateLogin(Activity activity, boolean showSearchBtn) {
        if (mActionBarView != null) {
            View viewLogin = mActionBarView.findViewById(R.id.action_bar_login);
            if (viewLogin != null) {
                if (!LoginActivity.userIsLogged(activity)
                        && showSearchBtn) {
                    mActionBarView.findViewById(R.id.action_bar_login).setVisibility(View.VISIBLE);
                } else {
                    mActionBarView.findViewById(R.id.action_bar_login).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets mActionBarView but does not call updateBagge or set a title. It only styles the back
     * and share buttons. Each icon name goes through ToolbarButton and is drawn as text in the
     * icon font from FontIconAssets.
     */
    public void configureActionBarPost(Activity activity) {
        mActionBarView = activity.findViewById(R.id.activity_actionbar_layout);
        mActionBarView.setBackgroundColor(Color.WHITE);
        String iconClose = "ion-android-arrow-back";
        ToolbarButton buttonClose = new ToolbarButton(null, iconClose, 0);
        TextView buttonViewClose = (TextView) activity.findViewById(R.id.action_bar_left_button_back);
        buttonViewClose.setTypeface(FontIconAssets.getFont(activity));
        buttonViewClose.setText(buttonClose.getIcon());
        buttonViewClose.setTextColor(activity.getResources().getColor(R.color.COLOR_FONT_GRAY));

        String iconShare = "ion-android-share-alt";
        ToolbarButton buttonShare = new ToolbarButton(null, iconShare, 0);
        TextView buttonViewShare = (TextView) activity.findViewById(R.id.action_bar_right_button_share);
        buttonViewShare.setTypeface(FontIconAssets.getFont(activity));
        buttonViewShare.setText(buttonShare.getIcon());
        buttonViewShare.setTextColor(activity.getResources().getColor(R.color.COLOR_FONT_GRAY));
    }

    /**
     * The breadcrumb title is optional and null-checked, but the back button, search button and
     * cart layout are looked up without checks, so the layout must contain them. The cart flag
     * takes priority: cart=true always hides search, cart=false with search=true shows search, and
     * both false hide both.
     */
    private View setActionBarTitleAndComponents(Activity activity, String title, boolean showSearchBtn, boolean showCartBtn) {
        View actionBarView = activity.findViewById(R.id.activity_actionbar_layout);
        actionBarView.setBackgroundColor(Color.WHITE);

        TextView breadcrumbTitle = (TextView) activity.findViewById(R.id.actionbar_breadcrumb_title);
        if (breadcrumbTitle!=null) {
            breadcrumbTitle.setText(title);
            breadcrumbTitle.setTextColor(StoreConfig.getStoreSecondColor());
            breadcrumbTitle.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        }

        String iconClose = "ion-android-arrow-back";
        ToolbarButton buttonClose = new ToolbarButton(null, iconClose, 0);
        TextView buttonViewClose = (TextView) activity.findViewById(R.id.action_bar_left_button_back);
        buttonViewClose.setTypeface(FontIconAssets.getFont(activity));
        buttonViewClose.setText(buttonClose.getIcon());
        buttonViewClose.setTextColor(activity.getResources().getColor(R.color.COLOR_FONT_GRAY));

        if (showCartBtn) {
            actionBarView.findViewById(R.id.action_bar_right_button_search).setVisibility(View.INVISIBLE);
            actionBarView.findViewById(R.id.action_bar_cart_buttons_layout).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.action_bar_cart_buttons_layout).setVisibility(View.INVISIBLE);
            actionBarView.findViewById(R.id.action_bar_right_button_search).setVisibility(View.VISIBLE);
        }

        if (!showSearchBtn) {
            actionBarView.findViewById(R.id.action_bar_right_button_search).setVisibility(View.INVISIBLE);
        }

        // The field must be assigned before updateBagge, which reads mActionBarView rather than
        // this local.
        mActionBarView = actionBarView;
        updateBagge(activity);

        // Shown here so a bar hidden earlier by hideActionBar comes back when another configure
        // method runs.
        actionBarView.setVisibility(View.VISIBLE);
        return actionBarView;
    }

    /**
     * Expects the checkout layout: its title, close and back views are used without null checks.
     * The back glyph is white, and the step indicator is then drawn for the given step.
     */
    public void configureActionCheckoutActionBar(Activity activity, int step) {
        TextView title = (TextView) activity.findViewById(R.id.action_bar_title_checkout);
        TextView close = (TextView) activity.findViewById(R.id.action_bar_checkout_close);
        title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        close.setTypeface(HelperFonts.getAppTypeFace(activity));
        String iconBack = "ion-ios-arrow-back";
        ToolbarButton buttonBack = new ToolbarButton(null, iconBack, 0);
        TextView buttonViewBack = (TextView) activity.findViewById(R.id.action_bar_left_button_back);
            buttonViewBack.setTypeface(FontIconAssets.getFont(activity));
            buttonViewBack.setTextColor(Color.WHITE);
            buttonViewBack.setText(buttonBack.getIcon());
            buttonViewBack.setTypeface(FontIconAssets.getFont(activity));

        setCheckoutStep(activity, step);
    }

    /**
     * Draws five fixed step icons and titles. Each icon's color and circle background come from
     * comparing its index with step. Trace for step=3: icons 1 and 2 get the finished style, icon
     * 3 gets the current style and icons 4 and 5 the light-gray future style. Only title 3 is
     * visible. A step outside 1..5 shows no title: 0 marks every icon as future and 6 marks every
     * icon as finished.
     */
    public void setCheckoutStep(Activity activity,int step){
        TextView step_one_icon = (TextView)activity.findViewById(R.id.checkout_step_1_icon);
        TextView step_two_icon = (TextView)activity.findViewById(R.id.checkout_step_2_icon);
        TextView step_three_icon = (TextView)activity.findViewById(R.id.checkout_step_3_icon);
        TextView step_four_icon = (TextView)activity.findViewById(R.id.checkout_step_4_icon);
        TextView step_five_icon = (TextView)activity.findViewById(R.id.checkout_step_5_icon);

        String iconButtonOne = "ion-android-person";
        ToolbarButton buttonOne = new ToolbarButton(null, iconButtonOne, 0);
        step_one_icon.setTypeface(FontIconAssets.getFont(activity));
        step_one_icon.setText(buttonOne.getIcon());
        step_one_icon.setTextColor(getCurrentColor(activity,step, 1));
        step_one_icon.setBackgroundResource(getCurrentBackground(step, 1));

        String iconButtonTwo = "ion-map";
        ToolbarButton buttonTwo = new ToolbarButton(null, iconButtonTwo, 0);
        step_two_icon.setTypeface(FontIconAssets.getFont(activity));
        step_two_icon.setText(buttonTwo.getIcon());
        step_two_icon.setTextColor(getCurrentColor(activity, step, 2));
        step_two_icon.setBackgroundResource(getCurrentBackground(step, 2));

        String iconButtonThree = "ion-android-map";
        ToolbarButton buttonThree = new ToolbarButton(null, iconButtonThree, 0);
        step_three_icon.setTypeface(FontIconAssets.getFont(activity));
        step_three_icon.setText(buttonThree.getIcon());
        step_three_icon.setTextColor(getCurrentColor(activity, step, 3));
        step_three_icon.setBackgroundResource(getCurrentBackground(step, 3));

        String iconButtonFour = "ion-card";
        ToolbarButton buttonFour= new ToolbarButton(null, iconButtonFour, 0);
        step_four_icon.setTypeface(FontIconAssets.getFont(activity));
        step_four_icon.setText(buttonFour.getIcon());
        step_four_icon.setTextColor(getCurrentColor(activity, step, 4));
        step_four_icon.setBackgroundResource(getCurrentBackground(step, 4));

        String iconButtonFive = "ion-ios-list-outline";
        ToolbarButton buttonFive= new ToolbarButton(null, iconButtonFive, 0);
        step_five_icon.setTypeface(FontIconAssets.getFont(activity));
        step_five_icon.setText(buttonFive.getIcon());
        step_five_icon.setTextColor(getCurrentColor(activity, step, 5));
        step_five_icon.setBackgroundResource(getCurrentBackground(step, 5));


        TextView step_one_title =(TextView)activity.findViewById(R.id.checkout_step_1_title);
        TextView step_two_title =(TextView)activity.findViewById(R.id.checkout_step_2_title);
        TextView step_three_title =(TextView)activity.findViewById(R.id.checkout_step_3_title);
        TextView step_four_title =(TextView)activity.findViewById(R.id.checkout_step_4_title);
        TextView step_five_title =(TextView)activity.findViewById(R.id.checkout_step_5_title);

        step_one_title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        step_two_title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        step_three_title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        step_four_title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        step_five_title.setTypeface(HelperFonts.getAppBoldTypeFace(activity));
        step_one_title.setTextColor(StoreConfig.getStoreSecondColor());
        step_two_title.setTextColor(StoreConfig.getStoreSecondColor());
        step_three_title.setTextColor(StoreConfig.getStoreSecondColor());
        step_four_title.setTextColor(StoreConfig.getStoreSecondColor());
        step_five_title.setTextColor(StoreConfig.getStoreSecondColor());
        // INVISIBLE rather than GONE keeps each title's space, so the icons do not move when the
        // step changes.
        step_one_title.setVisibility(step==1?View.VISIBLE:View.INVISIBLE);
        step_two_title.setVisibility(step==2?View.VISIBLE:View.INVISIBLE);
        step_three_title.setVisibility(step==3?View.VISIBLE:View.INVISIBLE);
        step_four_title.setVisibility(step==4?View.VISIBLE:View.INVISIBLE);
        step_five_title.setVisibility(step==5?View.VISIBLE:View.INVISIBLE);
    }


    /**
     * Three-way compare. Steps before currentStep get the store's third color (held in
     * currentColor), later steps get the light-gray resource, and the equal step gets the store's
     * second color (held in CurrentColor).
     */
    private int getCurrentColor(Activity activity,int currentStep, int step){
        int currentColor = StoreConfig.getStoreThirthColor();
        int unCurrentColor = activity.getResources().getColor(R.color.COLOR_FONT_VERY_LIGHT_GRAY);
        int CurrentColor = StoreConfig.getStoreSecondColor();
        int result;

        if(currentStep > step) {
            result = currentColor;
        } else if (step > currentStep){
            result = unCurrentColor;
        } else{
            result = CurrentColor;
        }

        return result;
    }

    /**
     * Same comparison as getCurrentColor, but it returns drawable ids: gray circle for earlier
     * steps, light-gray for later ones and red for the current step.
     */
    private int getCurrentBackground(int currentStep, int step){
        int currentColor = R.drawable.background_button_circle_white_gray;
        int unCurrentColor = R.drawable.background_button_circle_white_light_gray;
        int CurrentColor = R.drawable.background_button_circle_white_red;
        int result;

        if(currentStep > step) {
            result = currentColor;
        } else if (step > currentStep){
            result = unCurrentColor;
        } else{
            result = CurrentColor;
        }

        return result;
    }


    /**
     * Enter on ACTION_DOWN starts a search. The query is trimmed and URL-encoded, then '+' is
     * swapped for %20 so spaces reach the category id as %20; for example "blue shoes" becomes
     * "/blue%20shoes". An empty field still searches, with id "/". The display name is upper-cased
     * in the default locale, and the search is tracked before the product grid opens.
     */
    public View setActionBarSearch(final Activity context) {

        EditText actionBarSearchEditText = (EditText)context.findViewById(R.id.action_bar_search_edit_text);
        actionBarSearchEditText.setTypeface(HelperFonts.getAppCustomTypeFace(context));
        actionBarSearchEditText.setTextColor(StoreConfig.getStoreFifthColor());
        actionBarSearchEditText.setHintTextColor(StoreConfig.getStoreFifthColor());
        actionBarSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    try {
                        EditText editText = ((EditText) v);
                        String stringSearch = editText.getText().toString().trim();
                        VtexCategory searchCategory = new VtexCategory();
                        // URLEncoder.encode with a charset name throws a checked
                        // UnsupportedEncodingException, and UTF-8 is a charset every Java platform
                        // must support.
                        searchCategory.setId("/" + URLEncoder.encode(stringSearch, "utf-8").replace("+", "%20"));
                        searchCategory.setName(stringSearch.toUpperCase(Locale.getDefault()));
                        GlobalEventTracker.getInstance().productSearch(context,stringSearch);
                        HelperAnimations.callProductGridTransitionRightToLeft(context, searchCategory);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
                // Returning false does not consume the key, so the EditText still handles Enter
                // and the matching ACTION_UP as it normally would.
                return false;
            }
        });

        // The close button calls showOrHideSearchBar. Since the search bar is visible when close
        // is tapped, that call hides it, brings back the regular bar and dismisses the keyboard.
        final View actionBarSearchView = context.findViewById(R.id.activity_actionbar_search);
        actionBarSearchView.setBackgroundColor(Color.WHITE);


        context.findViewById(R.id.action_bar_search_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperActionBars.showOrHideSearchBar(context, actionBarSearchView);
            }
        });

        return actionBarSearchView;
    }

    /**
     * The count is the number of entries in the local order form's item list, not the sum of their
     * quantities. A missing order form or item list gives 0. The text is "Carrinho", a newline,
     * then for example "3 items".
     */
    public void updateBagge(Activity activity ) {
        if (mActionBarView!=null) {
            TextView buttonViewCart = (TextView) mActionBarView.findViewById(R.id.action_bar_right_button_cart_title);
            if (buttonViewCart!=null) {
                OrderForm orderForm = OrderFormStorage.getLocalOrderForm(activity);
                int cartItens = 0;
                if (orderForm!=null) {
                    List<Item> items = orderForm.getItems();
                    if (items!=null) {
                        cartItens = items.size();
                    }
                }
                SpannableStringBuilder builder = new SpannableStringBuilder("Carrinho"+"\n" + cartItens + " items" + "");
                // The range starts at the length of "Carrinho" (8), so the italic style covers the
                // newline and the count line only. EXCLUSIVE_INCLUSIVE lets text added at the end
                // pick up the spans.
                builder.setSpan(new CustomTypefaceSpan("", Typeface.defaultFromStyle(Typeface.ITALIC)), String.valueOf("Carrinho").length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Gray is applied across the whole text, and the next span lays the store's second
                // color over the newline and count part.
                builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.COLOR_FONT_GRAY)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(StoreConfig.getStoreSecondColor()), String.valueOf("Carrinho").length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                buttonViewCart.setText(builder);
            }
        }
    }

    /**
     * Toggles on the search view's current visibility. Hiding it uses GONE and restores the
     * regular bar. Showing it uses GONE on the regular bar, so the two bars take each other's
     * place.
     */
    public static void showOrHideSearchBar(Activity activity, View actionBarSearch) {
        if (actionBarSearch.getVisibility() == View.VISIBLE) {
            activity.findViewById(R.id.activity_actionbar_layout).setVisibility(View.VISIBLE);
            actionBarSearch.setVisibility(View.GONE);
            hideKeyboard(activity);
        } else {
            activity.findViewById(R.id.activity_actionbar_layout).setVisibility(View.GONE);
            actionBarSearch.setVisibility(View.VISIBLE);
            requestFocusToSeach(activity);
        }
    }

    /**
     * The hide request is posted 300 ms later on the main looper, using the search field's window
     * token. Any exception there is printed and not rethrown.
     */
    private static void hideKeyboard(final Activity context) {
        final EditText actionBarSearchEditText = (EditText)context.findViewById(R.id.action_bar_search_edit_text);
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     try {
                                         ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(actionBarSearchEditText.getWindowToken(), 0);
                                     }catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }
                             }
                        ,
                        300);
    }

    /**
     * Expects the search EditText to be in the layout. It asks for the keyboard twice, once with
     * showSoftInput and once with toggleSoftInput, and then sends the field a touch as well.
     */
    public static void requestFocusToSeach(Activity activity){
        final EditText actionBarSearchEditText = (EditText)activity.findViewById(R.id.action_bar_search_edit_text);
        actionBarSearchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(actionBarSearchEditText, InputMethodManager.SHOW_IMPLICIT);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

        // Simulated tap on the search field after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A DOWN followed by an UP at (0,0) with no meta state, both stamped with the
                // current uptime.
                actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain( SystemClock.uptimeMillis() , SystemClock.uptimeMillis() , MotionEvent.ACTION_DOWN, 0, 0, 0));
                actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 300);
    }

    /**
     * overridePendingTransition has to follow startActivity directly to replace the default
     * animation for this launch.
     */
    public static void actionBarCallCart(Activity activity) {
        Intent intent = new Intent(activity, Cart3Activity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_out_to_top, R.anim.fade_out);
    }
}
