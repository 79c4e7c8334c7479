/*
 * Checks that an app configuration with Debug set reports a failed home categories feed both to
 * the platform log and to Mint. The test edits the app document in StandIn state and launches
 * LauncherActivity. It then pumps the main looper until a log message names the feed or thirty
 * seconds pass, and asserts on both logs.
 */
package com.norrinex.platformmodels.log;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrinex.vtexmobilelayout.LauncherActivity;
import com.splunk.mint.Mint;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ServiceLogSenderTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Drops the edited app document so later tests do not see the debug flags or the broken
        // feed address.
        StandIn.state().remove("platform.app.14561");
    }

    @Test
    public void withTheDebugFlagAFailedCategoriesFeedIsLoggedToMintAndThePlatformLog() throws Exception {
        JSONObject app = new JSONObject(StandIn.readData("platform/app-14561.json"));
        JSONArray platforms = app.getJSONObject("Data").getJSONArray("Platforms");
        // Every platform entry gets Debug true, not just the first.
        for (int i = 0; i < platforms.length(); i++) platforms.getJSONObject(i).put("Debug", true);
        app.getJSONObject("Data").getJSONObject("CustomSettings").put("VTEXHomeCategories", "https://www.store.example/arquivos/app-home-gone.xml");
        StandIn.state().put("platform.app.14561", app.toString());

        Robolectric.buildActivity(LauncherActivity.class).setup();

        @SuppressWarnings("unchecked")
        List<String> logged = (List<String>) StandIn.state().computeIfAbsent("log.messages", k -> new CopyOnWriteArrayList<String>());
        long deadline = System.currentTimeMillis() + 30_000;
        while (logged.stream().noneMatch(m -> m.contains("app-home-gone.xml")) && System.currentTimeMillis() < deadline) {
            // Idling the main looper for 50 ms lets callbacks posted by the launch run; the short
            // sleep gives time back to other threads between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(logged.stream().anyMatch(m -> m.contains("getCategories") && m.contains("app-home-gone.xml")));
        assertTrue(Mint.LOGGED.stream().anyMatch(e -> e.getMessage().contains("app-home-gone.xml")));
    }
}
