/*
 * Checks the channel menu screen. It lists the playlist rows in a fixed order with one playlist
 * filtered out, keeps only playable videos in each row, and opens a tapped video in
 * YouTubeVideoActivity. The player receives the video model as a serializable extra keyed by the
 * model's class string. The test reads the title, the embed address, the duration and the view
 * count from the player.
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

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.YouTubeVideoActivity;
import com.norrinex.vtexmobilelayout.enums.MenusTag;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouTubeVideosFragmentTest {

    @Test
    public void theChannelShowsItsLiveVideoAndPlaylistsAndPlaysAPlaylistVideo() throws Exception {
        HomeActivity home = ContentSteps.home();
        Fragment channel = ContentSteps.menu(home, MenusTag.MENU_VIDEOS);

        ViewGroup rows = channel.getView().findViewById(R.id.view_videos_layout_content);
        // Titles are collected from every row, so a single list comparison checks both which
        // playlists remain and their order.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.view_youtube_playlist_title)).getText().toString());
        }
        // "Uploads antigos" is removed by the store's ikesakiRemoveYoutubePlayList
        assertEquals(Arrays.asList("Ao Vivo", "Tutoriais de cabelo", "Maquiagem", "Lançamentos"), titles);
        RecyclerView live = rows.getChildAt(0).findViewById(R.id.view_youtube_playlist_layout_container);
        // The Ao Vivo row holds a single video.
        assertEquals(1, live.getAdapter().getItemCount());
        // of its four videos, one is region-restricted and one deleted (no thumbnail)
        RecyclerView cabelo = rows.getChildAt(1).findViewById(R.id.view_youtube_playlist_layout_container);
        // Four videos minus the region-restricted one and the deleted one leave two, so this count
        // covers dropping either kind.
        assertEquals(2, cabelo.getAdapter().getItemCount());

        Activity player = ContentSteps.tapItem(home, cabelo, 0);

        assertEquals(YouTubeVideoActivity.class, player.getClass());
        assertEquals("Escova modelada em casa", ((TextView) player.findViewById(R.id.activity_youtube_video_title)).getText().toString());
        WebView web = player.findViewById(R.id.activity_youtube_video_web_view);
        assertEquals("https://www.youtube.com/embed/Xk3pL0m9aQe", shadowOf(web).getLastLoadedUrl());
        // The extra key is YouTubeVideoModel.class.toString(), which includes the "class " prefix,
        // so a key built from getName would not match it.
        YouTubeVideoModel video = (YouTubeVideoModel) player.getIntent().getSerializableExtra(YouTubeVideoModel.class.toString());
        // The duration is expected as minutes:seconds text, and the view count as a digit string
        // without separators.
        assertEquals("04:44", video.getDuration());
        assertEquals("15230", video.getViewCount());
    }
}
