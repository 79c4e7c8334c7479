/*
 * Robolectric tests of YouTubeMapper's three JSON parsers. One turns an items array into
 * YouTubeVideoModel objects. One merges a details response into video models that already exist.
 * One builds YouTubePlayListModel objects while leaving out the playlists listed in a stored
 * custom setting.
 */
package com.norrinex.vtexmobilelayout.network.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.norrinex.vtex.integration.storage.VtexStorage;
import com.norrinex.vtexmobilelayout.models.YouTubePlayListModel;
import com.norrinex.vtexmobilelayout.models.YouTubeVideoModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouTubeMapperTest {

    @Test
    public void aVideoIdComesFromEitherItemShapeAndAVideoWithoutThumbnailIsLeftOut() throws Exception {
        // The first item carries its id at snippet.resourceId.videoId and the second at a
        // top-level id.videoId. The third has no thumbnails object at all.
        ArrayList<YouTubeVideoModel> videos = YouTubeMapper.getVideosFromAPIResponse("{\"items\":["
                + "{\"snippet\":{\"title\":\"A\",\"resourceId\":{\"videoId\":\"a\"},\"thumbnails\":{\"default\":{\"url\":\"a0\"},\"standard\":{\"url\":\"a1\"}}}},"
                + "{\"id\":{\"videoId\":\"b\"},\"snippet\":{\"title\":\"B\",\"thumbnails\":{\"default\":{\"url\":\"b0\"},\"high\":{\"url\":\"b2\"}}}},"
                + "{\"snippet\":{\"title\":\"Deleted video\",\"resourceId\":{\"videoId\":\"c\"}}}]}");

        // Three items go in and two come out, because the item without thumbnails is expected to
        // be dropped rather than kept with an empty thumb.
        assertEquals(2, videos.size());
        assertEquals("a", videos.get(0).getVideoID());
        assertEquals("a1", videos.get(0).getThumb()); // "standard" first
        assertEquals("b", videos.get(1).getVideoID());
        assertEquals("b2", videos.get(1).getThumb()); // else the last size with a url
    }

    @Test
    public void detailsAddDurationAndViewsAndDropARegionRestrictedVideo() throws Exception {
        // These models carry only an id. The details response below covers "a" and "b" but not
        // "c".
        ArrayList<YouTubeVideoModel> videos = new ArrayList<>();
        for (String id : new String[] {"a", "b", "c"}) {
            YouTubeVideoModel video = new YouTubeVideoModel();
            video.setVideoID(id);
            videos.add(video);
        }

        // Item "b" has a regionRestriction with a blocked list, so the mapper is expected to
        // remove "b" from the list passed in. The duration "PT1H2M3S" is expected to come back
        // formatted as "01:02:03", and viewCount stays the string "42".
        YouTubeMapper.getFullVideoInformation(videos, "{\"items\":["
                + "{\"id\":\"a\",\"contentDetails\":{\"duration\":\"PT1H2M3S\"},\"statistics\":{\"viewCount\":\"42\"}},"
                + "{\"id\":\"b\",\"contentDetails\":{\"duration\":\"PT2M\",\"regionRestriction\":{\"blocked\":[\"BR\"]}}}]}");

        assertEquals(2, videos.size());
        assertEquals("01:02:03", videos.get(0).getDuration());
        assertEquals("42", videos.get(0).getViewCount());
        // With "b" removed, "c" moves up to index 1. Since no details item names it, its duration
        // stays unset.
        assertEquals("c", videos.get(1).getVideoID());
        assertNull(videos.get(1).getDuration());
    }

    @Test
    public void playlistsNamedInTheStoreSettingAreRemovedByExactId() throws Exception {
        // The Activity serves only as the Context that VtexStorage and the mapper need.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        VtexStorage.saveCustomSettings(activity, "{\"ikesakiRemoveYoutubePlayList\":\"PLa, PLb\"}");

        // "PLc" has no snippet, and it is also absent from the expected result, so only "PLb"
        // remains.
        ArrayList<YouTubePlayListModel> lists = YouTubeMapper.getPlayListFromAPIResponse(activity, "{\"items\":["
                + "{\"id\":\"PLa\",\"snippet\":{\"title\":\"A\"}},{\"id\":\"PLb\",\"snippet\":{\"title\":\"B\"}},{\"id\":\"PLc\"}]}");

        assertEquals(1, lists.size());
        assertEquals("PLb", lists.get(0).getId()); // " PLb" in the setting is not trimmed
    }
}
