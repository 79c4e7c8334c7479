/*
 * Checks that the tweets menu screen lists only the store account's four tweets, colours the first
 * link in a tweet's text, and opens that link when the text is tapped. ContentSteps.home supplies
 * the HomeActivity and ContentSteps.menu opens the screen for a MenusTag. A resolve entry for the
 * link's ACTION_VIEW intent is registered on the shadow package manager before the screen opens,
 * so a handler can be found for the link.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterViewFragmentTest {

    @Test
    public void theStoreTweetsShowWithTheirFirstLinkColouredAndOpeningInTheBrowser() throws Exception {
        HomeActivity home = ContentSteps.home();
        // Registers a resolver for exactly this ACTION_VIEW intent, with the link as its data, so
        // the package manager reports an activity that can handle the address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        Uri link = Uri.parse("https://www.store.example/semana-da-beleza");
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);

        Fragment twitter = ContentSteps.menu(home, MenusTag.TWITTER_VIEW);

        ViewGroup rows = twitter.getView().findViewById(R.id.view_twitter_layout_content);
        assertEquals(4, rows.getChildCount()); // the store user's tweets only
        View first = rows.getChildAt(0);
        assertEquals("ikesaki", ((TextView) first.findViewById(R.id.view_twitter_item_layout_username_text)).getText().toString());
        assertEquals("Ikesaki Cosméticos", ((TextView) first.findViewById(R.id.view_twitter_item_layout_user_text)).getText().toString());
        TextView text = first.findViewById(R.id.view_twitter_item_layout_text);
        Spanned spanned = (Spanned) text.getText();
        // Only the first ForegroundColorSpan, at index 0 of getSpans, is read. The test pins it to
        // the shortened link text, so the colour must cover exactly the link characters and no
        // surrounding words.
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("https://t.co/aB1cD2eF3g", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());

        // The click is on the whole text view, not on the span, and it is still expected to launch
        // the link.
        text.performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened data must equal the registered Uri, which differs from the shortened t.co
        // text inside the span, so the click opens the expanded address rather than the displayed
        // one.
        assertEquals(link, opened.getData());
    }
}
