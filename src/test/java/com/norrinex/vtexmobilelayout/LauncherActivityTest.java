/*
 * Starts the app through LauncherActivity and checks both outcomes of loading the store record. An
 * active store reaches home with the store tab shown and its banners and API URL saved in
 * VtexStorage. An inactive one stays on the launcher behind a dialog. setUp starts StandIn and
 * resets the device before each test. The second test overrides the record in StandIn.state under
 * platform.app.14561, and tearDown removes that key.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.fragments.CategoriesMenuFragment;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Drops the inactive record that the second test stores here, so it cannot reach later
        // tests in the same run.
        StandIn.state().remove("platform.app.14561");
    }

    @Test
    public void startLoadsTheStoreAndOpensTheStoreTabWithTheStandInBanners() throws Exception {
        // A saved interest tag marks the user as past the first-run interests screen, which lets
        // the launcher go straight to home.
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("cabelos", true));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity screen = AppRunner.follow(launcher);

        assertEquals(HomeActivity.class, screen.getClass());
        ArrayList<VtexCategory> banners = VtexStorage.getVtexBanners(screen);
        // The store data yields two banners, and the first is identified by its name.
        assertEquals(2, banners.size());
        assertEquals("Semana da Beleza", banners.get(0).getName());
        assertEquals("https://ikesaki.vtexcommercestable.com.br", VtexStorage.getAPIUrl(screen));
        // CategoriesMenuFragment in the center view is the store tab.
        Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view);
        assertTrue(shown instanceof CategoriesMenuFragment);
    }

    @Test
    public void anInactiveStoreStopsAtTheUnavailableStoreDialog() throws Exception {
        // Starts from the record's data file and changes only Data.IsActive, so the dialog can
        // only come from that flag.
        JSONObject app = new JSONObject(StandIn.readData("platform/app-14561.json"));
        app.getJSONObject("Data").put("IsActive", false);
        // The record is stored as JSON text under the key that tearDown clears.
        StandIn.state().put("platform.app.14561", app.toString());

        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity screen = AppRunner.follow(launcher);

        // The launcher is still on top, so no screen was started past it.
        assertEquals(LauncherActivity.class, screen.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Compares against the string resource rather than a literal, so the check follows
        // whatever text the resource holds.
        assertEquals(screen.getString(R.string.unvailableStore), shadowOf(dialog).getMessage().toString());
    }
}
