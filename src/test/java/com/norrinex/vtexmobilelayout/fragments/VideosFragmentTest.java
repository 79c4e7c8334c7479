/*
 * Checks the videos bottom tab. Its pager has three category pages, and the first, titled
 * Tutoriais, holds one row per sub-category. Tapping a video opens YouTubeVideoActivity with the
 * video's embed address loaded in its WebView. The tap also queues an event in DitoStorage. The
 * test reads that event back after the player opens and expects the newest entry to carry the page
 * title as its category, along with the video name.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvabex.ditointegration.DitoStorage;
import com.lanvabex.ditointegration.models.CustomDateDitoEvent;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.YouTubeVideoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {

    @Test
    public void aVideoOfTheVideosTabPlaysItsEmbedAddressAndIsTrackedUnderItsCategory() throws Exception {
        HomeActivity home = ContentSteps.home();
        // The tab is chosen by its bottom bar view id, and bar 2 is the one expected to hold the
        // videos pager.
        Fragment videos = ContentSteps.tab(home, R.id.activity_home_bottom_layout_bar_2);

        ViewPager pager = videos.getView().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Tutoriais", pager.getAdapter().getPageTitle(0));
        // Reads the rows from the first fragment held by the child manager, which the assertions
        // treat as the Tutoriais page shown at index 0.
        ViewGroup rows = videos.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.view_videos_layout_content);
        assertEquals(2, rows.getChildCount()); // its sub-categories Cabelos and Maquiagem
        assertEquals("Cabelos", ((TextView) rows.getChildAt(0).findViewById(R.id.view_youtube_playlist_title)).getText().toString());
        RecyclerView cabelos = rows.getChildAt(0).findViewById(R.id.view_youtube_playlist_layout_container);
        assertEquals(3, cabelos.getAdapter().getItemCount());

        // tapItem returns the activity started by tapping item 0 of the Cabelos list, so the
        // player assertions below act on that activity.
        Activity player = ContentSteps.tapItem(home, cabelos, 0);

        assertEquals(YouTubeVideoActivity.class, player.getClass());
        WebView web = player.findViewById(R.id.activity_youtube_video_web_view);
        assertEquals("https://www.youtube.com/embed/Xk3pL0m9aQe", shadowOf(web).getLastLoadedUrl());
        List<CustomDateDitoEvent> queued = DitoStorage.getInstance().getEventList(home);
        // Only the last queued event is checked, since earlier activity in the app may already
        // have queued others. The expected category is the pager's page title, Tutoriais, not the
        // sub-category Cabelos.
        CustomDateDitoEvent last = queued.get(queued.size() - 1);
        assertEquals("visualizou-video", last.getEvent().getAction());
        assertEquals("Tutoriais", last.getEvent().getData().asMap().get("categoria_video"));
        assertEquals("Escova modelada em casa", last.getEvent().getData().asMap().get("nome_video"));
    }
}
