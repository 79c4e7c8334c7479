/*
 * Robolectric tests for the store-locator screen reached from the home's More tab. Each test gives
 * the fragment a map through onMapReady and idles the main looper. The first test then walks the
 * state, city and store pickers and checks the markers, the camera target, the clipboard text and
 * the dial intent. The second test checks the toasts shown when a picker is tapped too early or
 * out of order. setUp registers a dialer for tel intents and saves one blog tag preference before
 * any screen opens.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;
import standin.DeviceStart;
import standin.GoogleMapStandIn;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LocalizationViewFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", true));
        // Registers an activity whose filter takes ACTION_CALL and ACTION_DIAL on the tel scheme,
        // so the package manager can resolve the intent from the call button that the first test
        // reads back at its end.
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addAction(Intent.ACTION_DIAL);
        calls.addDataScheme("tel");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(dialer, calls);
    }

    @Test
    public void thePickersFindAStoreWhoseCoordinatesAreCopiedAndWhichIsCalled() throws Exception {
        Activity screen = openStores();
        GoogleMapStandIn map = new GoogleMapStandIn();
        // The map is passed straight to onMapReady, and idle then runs the queued work, after
        // which the map holds one marker per store; the titles are sorted so the check does not
        // depend on the order of the markers.
        fragment(screen).onMapReady(map.map);
        idle();
        List<String> titles = new ArrayList<>();
        map.markers.forEach(m -> titles.add(m.getTitle()));
        Collections.sort(titles);
        assertEquals(Arrays.asList("Ikesaki Centro", "Ikesaki Liberdade", "Ikesaki Paulista"), titles);

        // Each pick asserts the exact list offered: two states, then the single city of SP, then
        // only the two stores of that city, so every list is filtered by the choice before it.
        pick(screen, R.id.view_stores_localization_state_view, Arrays.asList("RJ", "SP"), "SP");
        pick(screen, R.id.view_stores_localization_city_view, Arrays.asList("São Paulo"), "São Paulo");
        pick(screen, R.id.view_stores_localization_stores_view, Arrays.asList("Ikesaki Liberdade", "Ikesaki Paulista"), "Ikesaki Paulista");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_stores_localization_action_map).getVisibility());
        // Choosing a store shows the map action and moves the camera to that store's coordinates;
        // the zoom is compared with a delta of 0, so it must be exactly 16.
        assertEquals(new LatLng(-23.5614, -46.6559), map.cameraTarget);
        assertEquals(16f, map.cameraZoom, 0f);

        screen.findViewById(R.id.view_stores_localization_action_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the chosen store's latitude and longitude joined by one space, the
        // same pair as the camera target above.
        assertEquals("-23.5614 -46.6559", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.view_stores_localization_action_call).performClick();
        // getNextStartedActivity returns null when nothing was started, hence the null check
        // before the action and the tel URI are read.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:551132854000", call.getDataString());
    }

    @Test
    public void thePickersWaitForTheStoresAndGoStateFirst() throws Exception {
        Activity screen = openStores();
        // Before onMapReady has run, the stores are not loaded, so the state picker shows only a
        // waiting toast and no dialog.
        screen.findViewById(R.id.view_stores_localization_state_view).performClick();
        assertEquals("Aguarde o término da localização das lojas.", ShadowToast.getTextOfLatestToast());

        fragment(screen).onMapReady(new GoogleMapStandIn().map);
        idle();
        // Once the stores are loaded, the city and store pickers each refuse with a toast until
        // the picker before them has a value, so the required order is state, then city, then
        // store.
        screen.findViewById(R.id.view_stores_localization_city_view).performClick();
        assertEquals("Selecione primeiro o estado", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.view_stores_localization_state_view, Arrays.asList("RJ", "SP"), "SP");
        screen.findViewById(R.id.view_stores_localization_stores_view).performClick();
        assertEquals("Selecione primeiro a cidade", ShadowToast.getTextOfLatestToast());
    }

    /** The store map from the More tab's "address" entry of the launcher's home. */
    private static Activity openStores() throws Exception {
        // The tab tap and the address tap each need a follow before the next lookup, because the
        // views tapped next are looked up on home.
        HomeActivity home = (HomeActivity) AppRunner.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        AppRunner.follow(home);
        home.findViewById(R.id.fragment_more_address).performClick();
        return AppRunner.follow(home);
    }

    private static LocalizationViewFragment fragment(Activity screen) {
        // Takes the first fragment of the support manager, so the store screen must host the
        // LocalizationViewFragment first; otherwise the cast throws ClassCastException.
        return (LocalizationViewFragment) ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
    }

    /** Opens a picker, checks the choices it offers and picks one. */
    private static void pick(Activity screen, int picker, List<String> offered, String choice) {
        screen.findViewById(picker).performClick();
        // Reads the dialog that the picker tap has just opened; the asserts below then work on its
        // list adapter.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) shown.add(items.getItem(i).toString());
        assertEquals(offered, shown);
        // indexOf would give -1 for a choice that is not offered, but the equality check above
        // already fails in that case, so the click index here is always valid.
        shadowOf(dialog).clickOnItem(shown.indexOf(choice));
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so the updates that follow a pick or
        // onMapReady are finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
