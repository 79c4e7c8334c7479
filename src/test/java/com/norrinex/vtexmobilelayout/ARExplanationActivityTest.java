/*
 * Walks the AR entry from the home screen. The first tap opens a two-page ARExplanationActivity.
 * Tapping the image on its second page records AR as used and opens UnityPlayerActivity, and a
 * later tap skips the explanation.
 */
package com.norrinex.vtexmobilelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.xgb.ikesaki.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class ARExplanationActivityTest {

    @Test
    public void theFirstARTapExplainsThenOpensUnityAndLaterTapsGoStraightToIt() throws Exception {
        HomeActivity home = (HomeActivity) CatalogSteps.launched();
        // The fifth bottom bar item brings up the view that holds fragment_more_ar, which the next
        // click needs.
        home.findViewById(R.id.activity_home_bottom_layout_bar_5).performClick();
        AppRunner.follow(home);
        home.findViewById(R.id.fragment_more_ar).performClick();
        Activity explanation = AppRunner.follow(home);
        assertEquals(ARExplanationActivity.class, explanation.getClass());

        ViewPager pages = explanation.findViewById(R.id.activity_ar_explanation_view_page);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 720 × 1280 measure and layout give the pages real positions; without layout
        // every child would report a left edge of 0.
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 1280);
        View shownPage = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // ViewPager places pages side by side and scrolls to the current one. So the child
            // whose left edge equals the scroll offset is the page on screen, here the second.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) shownPage = pages.getChildAt(i);
        }
        shownPage.findViewById(R.id.view_item_explanation_image).performClick();
        assertTrue(Storage.isUsedAR(explanation));
        assertTrue(explanation.isFinishing());
        assertEquals(UnityPlayerActivity.class, AppRunner.follow(explanation).getClass());

        home.findViewById(R.id.fragment_more_ar).performClick();
        assertEquals(UnityPlayerActivity.class, AppRunner.follow(home).getClass());
    }
}
