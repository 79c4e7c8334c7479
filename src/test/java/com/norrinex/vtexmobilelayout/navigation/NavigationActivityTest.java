/*
 * Checks how NavigationActivity.shouldRedirectToActivity routes a category id. Screen ids open a
 * CustomFragmentActivity with a fragment extra or a dedicated activity. Account screens go to
 * LoginChoiceActivity until a login is saved. Web addresses go to a browser or show a toast, and
 * plain category paths return false so the caller handles them. Each case builds a VtexCategory
 * carrying only an id through link. The started intent is then read from the application's shadow,
 * which returns started activities in order and null when none remain.
 */
package com.norrinex.vtexmobilelayout.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;
import com.lanvabex.vtexloginsource.storage.LoginStorage;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.IkesakiCheckProfissionalActivity;
import com.norrinex.vtexmobilelayout.IkesakiTopProfissionalActivity;
import com.norrinex.vtexmobilelayout.LoginChoiceActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    private Activity from;

    @Before
    public void setUp() {
        LoginStorage.sharedPreferences = null; // the app keeps the preferences of the previous test's application
        // A set-up CustomFragmentActivity serves as the origin Context from which every route is
        // started.
        from = Robolectric.buildActivity(CustomFragmentActivity.class).setup().get();
    }

    @Test
    public void screenLinksOpenTheirScreens() {
        // Each pair holds an id and its expected destination: the fragment name when
        // CustomFragmentActivity is opened, otherwise the class name of the opened activity.
        // screen%3Acall checks that a percent-encoded colon is accepted like a plain one.
        String[][] routes = {
                {"screen:store", "store"}, {"screen%3Acall", "call"}, {"screen:callsale", "callsale"}, {"screen:video", "video"},
                {"screen:event", IkesakiTopProfissionalActivity.class.getName()},
                {"screen:eventcheck", IkesakiCheckProfissionalActivity.class.getName()}};
        for (String[] route : routes) {
            assertTrue(route[0], NavigationActivity.shouldRedirectToActivity(from, link(route[0])));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Screens hosted by CustomFragmentActivity are told apart by their fragment extra, and
            // all other screens by their component class.
            String opened = started.getComponent().getClassName().equals(CustomFragmentActivity.class.getName())
                    ? started.getStringExtra("fragment") : started.getComponent().getClassName();
            // route[0] is the failure message, so a mismatch names the id that was routed wrongly.
            assertEquals(route[0], route[1], opened);
        }

        VtexCategory home = link("screen:home");
        // The home route carries the category's children as the items extra, so two children give
        // a list of size 2.
        home.setVtexCategoryChildren(new ArrayList<>(Arrays.asList(link("/cabelos"), link("/maquiagem"))));
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, home));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("home", started.getStringExtra("fragment"));
        assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("items")).size());
    }

    @Test
    public void ordersAndAccountScreensAskForSignInFirst() {
        // Before any login is saved, each of these three ids starts LoginChoiceActivity instead of
        // its own screen.
        for (String screen : new String[] {"screen:order", "screen:account", "screen:useraddress"}) {
            assertTrue(NavigationActivity.shouldRedirectToActivity(from, link(screen)));
            assertEquals(screen, LoginChoiceActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // A user id, a cookie and credentials are all saved before the retry, after which the
        // order id opens its own fragment.
        LoginPreferenceStorage.SaveLastLoggedUserId("1f0c9a3e-user", from);
        LoginPreferenceStorage.SaveLastLoginCookie("standin-auth-cookie", from);
        LoginPreferenceStorage.SaveLastLoggedUserEmailAndPassword("cliente@example.com", "Senha@1234", from);
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, link("screen:order")));
        assertEquals("order", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void webLinksOpenTheBrowserAndOtherIdsAreLeftToTheCaller() {
        // With no browser known to the package manager, the link is still reported as handled:
        // nothing starts and a toast says the link could not be opened.
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, link("http://blog.example")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Não foi possível abrir o link", ShadowToast.getTextOfLatestToast());

        // Registering an activity with an http VIEW filter gives the link a handler, so the second
        // attempt starts an intent whose data string is the link.
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        shadowOf(from.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(from.getPackageManager()).addIntentFilterForActivity(browser, web);
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, link("http://blog.example")));
        assertEquals("http://blog.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // An unknown screen id and a blank id are both reported as handled, yet neither starts
        // anything.
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, link("screen:unknown")));
        assertTrue(NavigationActivity.shouldRedirectToActivity(from, link(" ")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A plain category path returns false, which leaves opening it to the caller.
        assertFalse(NavigationActivity.shouldRedirectToActivity(from, link("/cabelos/shampoos")));
    }

    /**
     * Builds a category whose id is the only field set; callers add children where a route needs
     * them.
     */
    private static VtexCategory link(String id) {
        VtexCategory category = new VtexCategory();
        category.setId(id);
        return category;
    }
}
