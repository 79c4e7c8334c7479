/*
 * Runs the store's home screen: a five-tab bottom bar whose clicks swap fragments into the center
 * container, plus a search overlay, side-menu callbacks and handling of scanned codes. onCreate
 * builds the action bar first, then wires the tab markers and listeners and opens tab 2, then
 * shows a welcome or notification dialog. Every fragment swap goes through callFragment, which
 * sets selectedFragment at once and commits 200 ms later; menuItemClicked compares against that
 * field so it doesn't reload the same fragment class. currentTab drives onBackPressed, and scan
 * results arriving in onActivityResult become product, category or tab navigation in
 * redirectFromScan.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.mapper.VtexMapper;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtex.integration.storage.VtexStorageCart;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.fragments.AskFragment;
import com.norrinex.vtexmobilelayout.fragments.CategoriesMenuFragment;
import com.norrinex.vtexmobilelayout.fragments.CoursesFragment;
import com.norrinex.vtexmobilelayout.fragments.LocalizationViewFragment;
import com.norrinex.vtexmobilelayout.fragments.MoreFragment;
import com.norrinex.vtexmobilelayout.fragments.NewsletterFragment;
import com.norrinex.vtexmobilelayout.fragments.TwitterViewFragment;
import com.norrinex.vtexmobilelayout.fragments.VideosFragment;
import com.norrinex.vtexmobilelayout.fragments.WebViewFragment;
import com.norrinex.vtexmobilelayout.fragments.YouTubeVideosFragment;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.connection.LanvaBexGeofenceConnection;
import com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.models.AppPOINotification;
import com.norrinex.vtexmobilelayout.interfaces.OnMenuItemClick;
import com.norrinex.vtexmobilelayout.interfaces.onBackPressedListener;
import com.norrinex.vtexmobilelayout.interfaces.onScrolledList;
import com.norrinex.vtexmobilelayout.models.HomeItem;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.navigation.NavigationActivity;
import com.norrinex.vtexmobilelayout.resources.StoreConfig;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.ConstantsApp;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;
import com.lanvabex.ditointegration.DitoIntegration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements OnMenuItemClick, onScrolledList {

    /**
     * Request code that onActivityResult checks before reading a scanned string from the returned
     * intent.
     */
    public static final int SCAN_REQUEST = 1100;
    private final Activity context = this;
    /**
     * Index of the first tab; onBackPressed returns here before leaving the activity, and it is
     * also position 0 in markers.
     */
    public static final int HOME_INDEX = 0;
    private View iconBadge;
    private HelperActionBars helperActionBars;
    /**
     * Host part that redirectFromScan looks for in scanned text and strips, leaving a store path.
     */
    public static final String urlSite = "www.store.example/";
    /**
     * Query prefix; a stripped site path containing it is kept as a query instead of getting a
     * leading slash.
     */
    public static final String collectionPrefix = "?fq=H:";
    /**
     * Scheme prefix; scanned text containing it is read as a tab name rather than a product or
     * search.
     */
    public static final String urlApp = "storeapp:";
    /**
     * Last index passed to onTabClick; insertButtons sets it to 2 during onCreate.
     */
    private int currentTab;
    private View actionBarSearchView;
    /**
     * One indicator view per bottom tab, kept in tab order so a list index equals a tab index.
     */
    private ArrayList<View> markers;
    /**
     * Set by callFragment before its delayed commit, so for up to 200 ms it names a fragment that
     * is not yet on screen.
     */
    private Fragment selectedFragment;
    private com.norrinex.vtexmobilelayout.interfaces.onBackPressedListener onBackPressedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must run before setupView, since setActionBar creates helperActionBars, which setupView
        // and onTabClick use; reversed, they would throw a NullPointerException.
        setActionBar();
        setupView();
        callWelcomeMessage();
    }

    /**
     * The welcome dialog appears only when a "WelcomeMessage" custom setting exists and Storage
     * reports a first launch; on that launch the notification dialog is skipped, and in every
     * other case callPushMessage runs. The first-time flag is stored before the dialog opens, so
     * the message shows once.
     */
    private void callWelcomeMessage(){
        if (VtexStorage.getCustomSettingsInformation(context, "WelcomeMessage") != null){
            if (Storage.isFirstTime(context)){
                Storage.setFirstTime(context);
                Dialogs.callCustomDialog(this, VtexStorage.getCustomSettingsInformation(context, "WelcomeMessage"));
            } else {
                callPushMessage();
            }
        } else {
            callPushMessage();
        }
    }

    /**
     * Reads an AppPOINotification from the launch intent's extras, keyed by the class's toString
     * text; the full message is shown only if present, but the opening is reported with the
     * notification id either way.
     */
    private void callPushMessage(){
        if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey(AppPOINotification.class.toString())) {
            AppPOINotification appPOINotification = (AppPOINotification) getIntent().getExtras().getSerializable(AppPOINotification.class.toString());
            if (appPOINotification.getFullMessage() != null) Dialogs.callCustomDialog(this, appPOINotification.getFullMessage());
            LanvaBexGeofenceConnection.setUsageNotificationOpennig(context, appPOINotification.getId());
        }
    }

    private void setActionBar() {
        helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBar(context, true, getResources().getString(R.string.start));
    }

    /**
     * The 200 ms delay and commitAllowingStateLoss let the replace run even if state was saved in
     * between; any exception is dropped. Because the runnable reads selectedFragment when it runs,
     * two calls within 200 ms both commit the later fragment.
     */
    private void callFragment(Fragment fragment) {
        selectedFragment = fragment;
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getSupportFragmentManager().beginTransaction().replace(R.id.activity_home_center_view, selectedFragment).commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    @Override
    protected void onResume() {
        // Refreshes the cart badge on every return to this screen, for example after leaving the
        // cart.
        updateBadge();
        super.onResume();
    }

    /**
     * Delegates to HelperAnimations.callScanActivity; the view argument is not read.
     */
    public void openMenu(View view) {
        HelperAnimations.callScanActivity(context);
    }

    /**
     * menuItemClicked calls this with a null view, so the view must stay unread; the cart opens
     * 200 ms later.
     */
    public void openCart(View view) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public void run() {
                HelperActionBars.actionBarCallCart(context);
            }
        }, 200);
    }

    /**
     * Starts CustomFragmentActivity with the extra "fragment" set to "coupon".
     */
    public void openSettings(View v) {
        Intent i = new Intent(context, CustomFragmentActivity.class);
        i.putExtra("fragment", "coupon");
        startActivity(i);
    }

    /**
     * Shows the search overlay; a tap on the overlay hides it, and Enter on key-down runs the
     * search. The listeners are set again on each call, replacing the earlier ones.
     */
    public void onSearchPressed(View view) {
        findViewById(R.id.activity_home_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.activity_home_search_layout).setVisibility(View.INVISIBLE);
                hideKeyboard();
            }
        });
        findViewById(R.id.activity_home_search_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_home_edit_text_search).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        String text = ((EditText) v).getText().toString().trim();
                        VtexCategory category = new VtexCategory();
                        // URLEncoder turns spaces into "+", so the replace gives path-style
                        // spaces: "red paint" becomes "/red%20paint"; a typed "+" was already
                        // encoded as "%2B" and is left alone.
                        category.setId("/" + URLEncoder.encode(text, "utf-8").replace("+", "%20"));
                        // The category name is the query upper-cased in the default locale, e.g.
                        // "RED PAINT".
                        category.setName(text.toUpperCase(Locale.getDefault()));
                        GlobalEventTracker.getInstance().productSearch(context, text);
                        HelperAnimations.callProductGridTransitionRightToLeft(context, category);
                        findViewById(R.id.activity_home_search_layout).setVisibility(View.INVISIBLE);
                        hideKeyboard();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the EditText still handle every key, including the Enter
                // that started a search.
                return false;
            }
        });
        // Any failure while focusing the field is ignored, so the overlay stays open without a
        // keyboard.
        try {
            requestFocusToSearch();
        } catch (Exception e) {
        }
    }

    /**
     * Hides the soft keyboard 300 ms later using the search field's window token; errors are only
     * printed.
     */
    private void hideKeyboard() {
        final EditText actionBarSearchEditText = (EditText) findViewById(R.id.activity_home_edit_text_search);
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(actionBarSearchEditText.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Focuses the search field, asks the input method to show and then force-toggle the keyboard,
     * and 300 ms later sends a synthetic down and up touch at the field's origin, as if the user
     * had tapped it.
     */
    public void requestFocusToSearch() {
        final EditText actionBarSearchEditText = (EditText) findViewById(R.id.activity_home_edit_text_search);
        actionBarSearchEditText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(actionBarSearchEditText, 1);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                actionBarSearchEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 300);
    }

    private void setupView() {
        // The returned search view is kept in actionBarSearchView.
        actionBarSearchView = helperActionBars.setActionBarSearch(this);
        // insertButtons also opens the start tab, so the first fragment is requested here.
        insertButtons();
    }

    public void setOnBackPressedListener(onBackPressedListener onBackPressedListener){
        this.onBackPressedListener = onBackPressedListener;
    }

    public void openLogin(View view){
        // Request code 1002 differs from SCAN_REQUEST, so onActivityResult passes that result only
        // to super.
        HelperAnimations.callLogin(this, 1002);
    }

    /**
     * Back works in three stages: close a visible search overlay, otherwise switch to tab 0, and
     * only from tab 0 leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.activity_home_search_layout).getVisibility() == View.VISIBLE) {
            findViewById(R.id.activity_home_search_layout).setVisibility(View.INVISIBLE);
        } else {
            if (currentTab != HOME_INDEX) {
                onTabClick(HOME_INDEX);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Does nothing here, so the closeMenu calls in menuItemClicked leave the screen unchanged.
     */
    public void closeMenu(){}

    public boolean isMenuOpen(){ return false;}

    /**
     * Casts the clicked object to ViewItemModel and switches on its tag. Fragment cases skip
     * reloading when selectedFragment is already that class, while the orders and social web views
     * always build a new WebViewFragment. Clearing onBackPressedListener drops a handler set by
     * the previous fragment; MENU_EXPLORE keeps it.
     */
    @Override
    public void menuItemClicked(Object object){
        final ViewItemModel viewItemModel = (ViewItemModel) object;
        switch (viewItemModel.getTag()) {
            case MENU_CART:
                openCart(null);
                closeMenu();
                break;
            case MENU_STORES:
                if (selectedFragment == null || !selectedFragment.getClass().equals(LocalizationViewFragment.class)) {
                    onBackPressedListener = null;
                    callFragment(new LocalizationViewFragment());
                }
                closeMenu();
                break;
            case MENU_INFORMATION:
                if (selectedFragment == null || !selectedFragment.getClass().equals(AskFragment.class)) {
                    onBackPressedListener = null;
                    callFragment(new AskFragment());
                }
                closeMenu();
                break;
            case MENU_MY_ORDERS:
                onBackPressedListener = null;
                // The orders page is the stored API URL plus "/account".
                callFragment(WebViewFragment.setInstance(String.format("%s/account",VtexStorage.getAPIUrl(context))));
                closeMenu();
                break;
            case MENU_EXPLORE:
                if (selectedFragment == null || !selectedFragment.getClass().equals(CategoriesMenuFragment.class)) {
                    callFragment(new CategoriesMenuFragment());
                }
                closeMenu();
                break;
            case MENU_PRODUCTS:
                // After 200 ms builds a root category named "Todas as Categorias" whose children
                // are the stored categories, filtered by ConstantsApp.removeEmptyCategories, and
                // opens it.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VtexCategory vtexCategory = new VtexCategory();
                        vtexCategory.setName("Todas as Categorias");
                        vtexCategory.setVtexCategoryChildren(ConstantsApp.removeEmptyCategories(VtexStorage.getVtexOtherCategries(context)));
                        HelperAnimations.callCategoryChildTransitionOnYPosition(context, vtexCategory);
                    }
                }, 200);
                closeMenu();
                break;
            case MENU_NEWSLETTER:
                if (selectedFragment == null || !selectedFragment.getClass().equals(NewsletterFragment.class)) {
                    onBackPressedListener = null;
                    callFragment(new NewsletterFragment());
                }
                closeMenu();
                break;
            case MENU_VIDEOS:
                if (null == selectedFragment || !selectedFragment.getClass().equals(YouTubeVideosFragment.class)){
                    onBackPressedListener = null;
                    callFragment(new YouTubeVideosFragment());
                }
                closeMenu();
                break;
            case EMAIL_VIEW:
                // The address and the phone number below come from the item's object as text;
                // these two cases don't call closeMenu.
                String email = viewItemModel.getObject().toString();
                if (email != null){
                    sendEmail(email);
                }
                break;
            case PHONE_VIEW:
                String phone = viewItemModel.getObject().toString();
                if (phone != null) {
                    call(phone);
                }
                break;
            case TWITTER_VIEW:
                if (selectedFragment  == null || !selectedFragment.getClass().equals(TwitterViewFragment.class)){
                    onBackPressedListener = null;
                    callFragment(new TwitterViewFragment());
                }
                closeMenu();
                break;
            case FACEBOOK_VIEW:
                onBackPressedListener = null;
                callFragment(WebViewFragment.setInstance(StoreConfig.getFacebookPage(this)));
                closeMenu();
                break;
            case INSTAGRAM_VIEW:
                onBackPressedListener = null;
                callFragment(WebViewFragment.setInstance(StoreConfig.getInstagramUser(this)));
                closeMenu();
                break;
            case INSTAGRAM_TAG_VIEW:
                onBackPressedListener = null;
                callFragment(WebViewFragment.setInstance(StoreConfig.getInstagramTag(this)));
                closeMenu();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call; Uri.encode
     * escapes characters such as spaces or '#', and the intent starts only if
     * NavigationActivity.isSafeIntent accepts it.
     */
    private void call(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + Uri.encode(phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (NavigationActivity.isSafeIntent(this, intent)){
            startActivity(intent);
        }
    }

    private void sendEmail(String email){
        Intent email_intent = new Intent(Intent.ACTION_SEND);
        email_intent.setType("text/plain");
        email_intent .putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // setType replaces the earlier "text/plain", so the intent goes out as "message/rfc822".
        email_intent .setType("message/rfc822");
        if (NavigationActivity.isSafeIntent(this, email_intent)){
            startActivity(email_intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // No instance state is saved
    }

    /**
     * Bar n is wired to onTabClick(n - 1), matching the markers order. Ends by opening tab 2 and
     * refreshing the badge.
     */
    private void insertButtons() {
        //INICIA OS MARCADORES DAS ABAS
        markers = new ArrayList<>();
        markers.add((findViewById(R.id.activity_home_bottom_layout_bar_1_marker)));
        markers.add((findViewById(R.id.activity_home_bottom_layout_bar_2_marker)));
        markers.add((findViewById(R.id.activity_home_bottom_layout_bar_3_marker)));
        markers.add((findViewById(R.id.activity_home_bottom_layout_bar_4_marker)));
        markers.add((findViewById(R.id.activity_home_bottom_layout_bar_5_marker)));
        //FIXA OS LISTENERS NAS COLUNAS
        findViewById(R.id.activity_home_bottom_layout_bar_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(HOME_INDEX);
            }
        });
        findViewById(R.id.activity_home_bottom_layout_bar_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(1);
            }
        });
        findViewById(R.id.activity_home_bottom_layout_bar_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(2);
            }
        });
        findViewById(R.id.activity_home_bottom_layout_bar_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(3);
            }
        });
        findViewById(R.id.activity_home_bottom_layout_bar_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(4);
            }
        });

        // Tab 2 is the start tab, so from launch the first back press goes to tab 0 and only the
        // second exits.
        onTabClick(2);
        updateBadge();
    }

    /**
     * Resets the action bar, records the tab, moves the marker and requests that tab's fragment. A
     * tag outside 0 to 4 still sets currentTab and hides every marker but loads nothing.
     */
    public void onTabClick(int tag) {
        helperActionBars.configureActionBar(context, true, getResources().getString(R.string.start));
        currentTab = tag;
        setTabBarButtonAnimation(tag);
        switch (tag) {
            case HOME_INDEX://home
                // Only tab 0 hides the action bar, after the configure call above.
                helperActionBars.hideActionBar(this);
                callFragment(WebViewFragment.setInstance("https://www.store.example/"));
                break;
            case 1://videos
                callFragment(new VideosFragment());
                break;
            case 2://vtex
                // Builds the home list in order: a banner item if stored banners are non-empty, a
                // type 7 item, slider categories from "WebAppHomeSlider" if present, and a type 6
                // item. With no banners and no slider the list is just [7, 6].
                helperActionBars.configureActionBar(context, true, getResources().getString(R.string.start));
                //CONFIGURA A VIEW
                ArrayList<HomeItem> items = new ArrayList<>();
                // The stored banners are read up to three times here.
                if (VtexStorage.getVtexBanners(context) != null && VtexStorage.getVtexBanners(context).size() > 0) {
                    HomeItem homeItem0 = new HomeItem(VtexStorage.getVtexBanners(context), 4);
                    items.add(homeItem0);
                }
                HomeItem homeItem1 = new HomeItem(null, 7);
                items.add(homeItem1);
                ArrayList<VtexCategory> vtexCategories = getBannersFromSettings(context, "WebAppHomeSlider");
                if (vtexCategories != null && vtexCategories.size() > 0) {
                    HomeItem homeItem2 = new HomeItem(vtexCategories, 2);
                    items.add(homeItem2);
                }
                HomeItem homeItem3 = new HomeItem(null, 6);
                items.add(homeItem3);
                callFragment(CategoriesMenuFragment.setInstance(items));

                // Called when a customer is browsing the store
                DitoIntegration.getInstance().userAccessedStore("app", this);
                break;
            case 3://cursos
                callFragment(new CoursesFragment());
                break;
            case 4://more
                callFragment(new MoreFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the marker whose index equals tag and hides the rest.
     */
    private void setTabBarButtonAnimation(int tag) {
        for (int i = 0; i < markers.size(); i++) {
            int visibility = tag == i ? View.VISIBLE : View.INVISIBLE;
            markers.get(i).setVisibility(visibility);
        }
    }

    public void onScrolled(int point, boolean isPoint) {
    }

    /**
     * Returns the categories mapped from the JSON array under key, or null when the application
     * info is missing, the key is absent, the array is empty or mapping throws; callers must check
     * for null.
     */
    public static ArrayList<VtexCategory> getBannersFromSettings(Activity context, String key) {
        try {
            JSONObject s = VtexStorage.getVTEXApplicationInformation(context);
            if (s != null) {
                JSONArray arrayHomeBanners = s.getJSONArray(key);
                if (arrayHomeBanners.length() > 0) {
                    return VtexMapper.getCategoriesFromJSONArray(context, arrayHomeBanners);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns categories only when "HasWebAppHomeBanners" is true and "WebAppHomeBanners" is
     * non-empty; a missing key or any other error yields null.
     */
    public static ArrayList<VtexCategory> getTicketsBanners(Activity context) {
        try {
            JSONObject s = VtexStorage.getVTEXApplicationInformation(context);
            if (s != null) {
                if (s.getBoolean("HasWebAppHomeBanners")) {
                    JSONArray arrayHomeBanners = s.getJSONArray("WebAppHomeBanners");
                    if (arrayHomeBanners.length() > 0) {
                        return VtexMapper.getCategoriesFromJSONArray(context, arrayHomeBanners);
                    }
                }
            }
        }catch (Exception e) {
        }
        return null;
    }

    /**
     * Refreshes the action bar badge, then, if iconBadge is set, hides it for an empty cart and
     * shows it otherwise.
     */
    public void updateBadge() {
        helperActionBars.updateBagge(this);
        if (iconBadge != null)
            iconBadge.setVisibility((VtexStorageCart.getVtexCart(this).size() == 0 ?
                    View.INVISIBLE : View.VISIBLE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan is handled; the text is read from the "resultKey" extra.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            String result = data.getStringExtra("resultKey");
            redirectFromScan(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void redirectFromScan(String text) {
        // Hidden before the null check so every path, null included, closes the search overlay.
        findViewById(R.id.activity_home_search_layout).setVisibility(View.INVISIBLE);
        if (text == null) return;
        String url;
        if (text.contains(urlSite)) {
            url = text.replace(urlSite, "").replace("https://", "").replace("http://", "");
            if (!url.contains(collectionPrefix)) {
                url = "/" + url;
            }
        } else if (text.contains(urlApp)) {
            url = text.replace(urlApp, "");
            // "storeapp:videos" becomes "videos" and opens tab 1; an unknown name changes nothing,
            // and this path skips the search tracking below.
            if (url.equals("home")) onTabClick(HOME_INDEX);
            else if (url.equals("videos")) onTabClick(1);
            else if (url.equals("courses")) onTabClick(3);
            else if (url.equals("store")) onTabClick(2);
            return;
        } else {
            url = "?fq=alternateIds_Ean:" + text;
        }
        // The tracker gets the derived URL, not the raw scanned text.
        GlobalEventTracker.getInstance().productSearch(context, url);
        // Product URLs end with "/p"
        if (url.length() > 4) {
            // Only the last four characters are checked, so "/paint-x/p" matches via "-x/p"; a URL
            // of four or fewer characters, such as "/p", always goes to callCategory.
            String verify = url.substring(url.length() - 4);
            if (verify.contains("/p") || verify.contains("%2Fp")) {
                HelperAnimations.callVtexProductView(this, url);
                return;
            }
        }
        callCategory(url);
    }

    /**
     * Opens a product grid whose category id is the given path or query, with the fixed name
     * "Busca".
     */
    private void callCategory(String text) {
        VtexCategory category = new VtexCategory();
        category.setId(text);
        category.setName("Busca");
        HelperAnimations.callProductGridTransitionRightToLeft(context, category);
    }
}
