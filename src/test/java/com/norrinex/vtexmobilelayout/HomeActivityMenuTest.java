/*
 * Exercises the side-menu pieces against a real HomeActivity, which serves as their listener. One
 * test covers the main list, one the contact and social lists, and one the LeftMenuView drawer and
 * its stores view. A tap on an entry goes to HomeActivity, which swaps the fragment in its center
 * view about 200 ms later. So each tap is followed by running the main looper 300 ms before
 * shown() reads that container. Entries that open other apps or screens are checked through the
 * next started intent or through AppRunner.follow.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.checkout3.activities.Cart3Activity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.fragments.AskFragment;
import com.norrinex.vtexmobilelayout.fragments.CategoriesMenuFragment;
import com.norrinex.vtexmobilelayout.fragments.LocalizationViewFragment;
import com.norrinex.vtexmobilelayout.fragments.NewsletterFragment;
import com.norrinex.vtexmobilelayout.fragments.SideMenuContactFragment;
import com.norrinex.vtexmobilelayout.fragments.SideMenuMainFragment;
import com.norrinex.vtexmobilelayout.fragments.SideMenuSocialFragment;
import com.norrinex.vtexmobilelayout.fragments.TwitterViewFragment;
import com.norrinex.vtexmobilelayout.fragments.WebViewFragment;
import com.norrinex.vtexmobilelayout.fragments.YouTubeVideosFragment;
import com.norrinex.vtexmobilelayout.models.ModelStore;
import com.norrinex.vtexmobilelayout.models.ViewItemModel;
import com.norrinex.vtexmobilelayout.views.LeftMenuView;
import com.norrinex.vtexmobilelayout.views.StoresView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;

/** The side-menu parts, given HomeActivity as their listener (the app shows no drawer). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityMenuTest {

    @Before
    public void setUp() throws Exception {
        // Registers a dialer that handles ACTION_DIAL for tel: URIs and a mail composer that
        // handles ACTION_SEND for message/rfc822 with the shadow package manager. This gives the
        // intents that the contact entries start a matching activity.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, dial);
        ComponentName mail = new ComponentName("com.android.email", "com.android.email.Compose");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
    }

    @Test
    public void theMainMenuRoutesEachEntry() throws Exception {
        // The main list must hold exactly these eight tags in this order. tap() relies on this
        // list to find the row position for each tag.
        HomeActivity home = openHome();
        ListView menu = (ListView) show(home, SideMenuMainFragment.newInstance(home)).findViewById(R.id.side_menu_main_list);
        assertEquals(Arrays.asList(MenusTag.MENU_EXPLORE, MenusTag.MENU_PRODUCTS, MenusTag.MENU_CART, MenusTag.MENU_SOCIAL,
                MenusTag.MENU_MY_ORDERS, MenusTag.MENU_INFORMATION, MenusTag.MENU_CONTACT, MenusTag.MENU_STORES), tags(menu));

        tap(menu, MenusTag.MENU_STORES);
        assertTrue(shown(home) instanceof LocalizationViewFragment);
        tap(menu, MenusTag.MENU_INFORMATION);
        assertTrue(shown(home) instanceof AskFragment);
        tap(menu, MenusTag.MENU_MY_ORDERS);
        // My orders opens a web fragment whose "url" argument is the account page.
        assertEquals("https://ikesaki.vtexcommercestable.com.br/account", shown(home).getArguments().getString("url"));
        WebView account = shown(home).getView().findViewById(R.id.view_facebook_webView);
        // Simulates the page opening a new window. The chrome client's onCreateWindow receives a
        // WebViewTransport inside a message. The web view it places there is then asked to load a
        // link, and the test expects the app to hand that link to an outside activity.
        WebView.WebViewTransport window = account.new WebViewTransport();
        shadowOf(account).getWebChromeClient().onCreateWindow(account, false, false, Message.obtain(new Handler(Looper.getMainLooper()), 0, window));
        shadowOf(window.getWebView()).getWebViewClient().shouldOverrideUrlLoading(window.getWebView(), "https://www.store.example/politica");
        assertEquals("https://www.store.example/politica", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        tap(menu, MenusTag.MENU_EXPLORE);
        assertTrue(shown(home) instanceof CategoriesMenuFragment);
        // Newsletter is not one of the main list's tags, so it is sent straight to
        // menuItemClicked. The looper is then run past the 200 ms delay.
        home.menuItemClicked(new ViewItemModel(0, null, MenusTag.MENU_NEWSLETTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(home) instanceof NewsletterFragment);

        // Products starts a new screen instead of swapping a fragment. follow returns that screen,
        // whose "category" extra is the all-categories VtexCategory.
        tap(menu, MenusTag.MENU_PRODUCTS);
        Activity all = AppRunner.follow(home);
        assertEquals("Todas as Categorias", ((VtexCategory) all.getIntent().getSerializableExtra("category")).getName());
        tap(menu, MenusTag.MENU_CART);
        assertEquals(Cart3Activity.class, AppRunner.follow(home).getClass());
    }

    @Test
    public void theContactAndSocialMenusWriteCallAndOpenTheNetworks() throws Exception {
        HomeActivity home = openHome();
        ListView contact = (ListView) show(home, SideMenuContactFragment.newInstance(home)).findViewById(R.id.side_menu_contact_list);
        // The contact list has one email row and two phone rows. tap() always picks the first
        // phone row, because it uses indexOf.
        assertEquals(Arrays.asList(MenusTag.EMAIL_VIEW, MenusTag.PHONE_VIEW, MenusTag.PHONE_VIEW), tags(contact));
        tap(contact, MenusTag.EMAIL_VIEW);
        // getNextStartedActivity removes and returns the oldest intent not yet read. So each check
        // here sees the intent from the tap just before it.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertArrayEquals(new String[] {"sac@store.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(contact, MenusTag.PHONE_VIEW);
        assertEquals("tel:551133467000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The social list is added on top of the contact list. Both fragments report to the same
        // home.
        ListView social = (ListView) show(home, SideMenuSocialFragment.newInstance(home)).findViewById(R.id.side_menu_social_list);
        assertEquals(Arrays.asList(MenusTag.INSTAGRAM_VIEW, MenusTag.FACEBOOK_VIEW, MenusTag.MENU_VIDEOS, MenusTag.TWITTER_VIEW), tags(social));
        tap(social, MenusTag.FACEBOOK_VIEW);
        assertEquals("https://www.facebook.com/ikesaki", shown(home).getArguments().getString("url"));
        tap(social, MenusTag.INSTAGRAM_VIEW);
        assertEquals("https://www.instagram.com/ikesaki", shown(home).getArguments().getString("url"));
        tap(social, MenusTag.MENU_VIDEOS);
        assertTrue(shown(home) instanceof YouTubeVideosFragment);
        tap(social, MenusTag.TWITTER_VIEW);
        assertTrue(shown(home) instanceof TwitterViewFragment);
    }

    @Test
    public void theLeftMenuAndItsStoresContactAndSocialViewsRouteToTheHome() throws Exception {
        HomeActivity home = openHome();
        // The drawer is a bare LinearLayout. ShowMenu fills its rows and sends each chosen tag,
        // wrapped in a ViewItemModel, to the home.
        LinearLayout drawer = new LinearLayout(home);
        LeftMenuView leftMenu = new LeftMenuView(home);
        leftMenu.ShowMenu(drawer, (tag, bundle) -> home.menuItemClicked(new ViewItemModel(0, null, tag)));
        ViewGroup rows = drawer.findViewById(R.id.view_left_menu_parent_content);

        // row() matches rows whose view tag is the MenusTag itself, compared by identity.
        row(rows, MenusTag.MENU_STORES).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(home) instanceof LocalizationViewFragment);

        // After Contact, the contact rows carry ViewItemModel tags instead of bare MenusTag
        // values, so row() cannot find them. The loop keeps the first row whose model has the
        // phone tag.
        row(rows, MenusTag.MENU_CONTACT).performClick();
        View phone = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof ViewItemModel && ((ViewItemModel) tag).getTag() == MenusTag.PHONE_VIEW && phone == null) phone = rows.getChildAt(i);
        }
        phone.performClick();
        assertEquals("tel:551133467000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Back on the left menu restores its first-level rows, so the Social row can be found
        // again.
        leftMenu.onBackPressed();
        row(rows, MenusTag.MENU_SOCIAL).performClick();
        row(rows, MenusTag.FACEBOOK_VIEW).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("https://www.facebook.com/ikesaki", shown(home).getArguments().getString("url"));

        row(rows, MenusTag.BACK_VIEW).performClick();
        // The stores view writes its rows into the same container. Store rows are tagged with
        // ModelStore, and three are expected.
        new StoresView(home).showView(rows, new LinearLayout(home), leftMenu);
        int stores = 0;
        for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i).getTag() instanceof ModelStore) stores++;
        assertEquals(3, stores);
        row(rows, MenusTag.BACK_VIEW).performClick();
        row(rows, MenusTag.MENU_INFORMATION).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(home) instanceof AskFragment);
    }

    private static HomeActivity openHome() throws Exception {
        return (HomeActivity) CatalogSteps.launched();
    }

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when it is returned.
     * It is placed over android.R.id.content, not the center view.
     */
    private static View show(HomeActivity home, Fragment menu) {
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        return menu.getView();
    }

    /**
     * The fragment the home currently shows in its center container. Menu fragments added by
     * show() are not in it.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view);
    }

    /**
     * Reads tags from the adapter's items, not from laid-out rows, so it works whether or not the
     * ListView has been measured.
     */
    private static List<MenusTag> tags(ListView menu) {
        List<MenusTag> tags = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) tags.add(((ViewItemModel) menu.getAdapter().getItem(i)).getTag());
        return tags;
    }

    /** Taps the first menu row with the tag, then lets the home run (its screens change 200 ms later). */
    private static void tap(ListView menu, MenusTag tag) {
        // If the tag is not listed, position is -1 and getView fails, so the test stops here.
        int position = tags(menu).indexOf(tag);
        // Builds a fresh row view through the adapter and clicks its text view. This works only if
        // the adapter attaches the click handler in getView.
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.side_menu_item_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Looks only at direct children of rows. It throws an AssertionError naming the tag when no
     * child carries it.
     */
    private static View row(ViewGroup rows, MenusTag tag) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTag() == tag) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + tag);
    }
}
