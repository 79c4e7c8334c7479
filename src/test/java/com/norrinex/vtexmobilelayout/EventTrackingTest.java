/*
 * Checks that a search typed into the home screen's search field and submitted with Enter records
 * an analytics event whose label is the search text.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;
import com.norrinex.ikesaki.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {

    @Test
    public void aSearchOnTheHomeScreenIsTracked() throws Exception {
        HomeActivity home = (HomeActivity) CatalogSteps.launched();
        // Cleared after launch, so hits sent while the home screen starts cannot satisfy the check
        // below.
        Tracker.SENT.clear();

        home.onSearchPressed(null);
        EditText field = home.findViewById(R.id.activity_home_edit_text_search);
        field.setText("batom matte");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        boolean tracked = false;
        // "&t" is the hit type and "&el" the event label. Any single matching hit is enough.
        for (Map<String, String> hit : Tracker.SENT) tracked |= "event".equals(hit.get("&t")) && "batom matte".equals(hit.get("&el"));
        assertTrue(tracked);
    }
}
