/*
 * Tests the flip board of blog posts shown by CustomFragmentActivity with fragment "posts". They
 * cover opening and sharing a post, paging to load more posts, narrowing by saved topic
 * preferences and filtering by category. board finds the FlipViewController, pageTitle reads the
 * main title of the selected page, and swipeUp sends a drag up the board. The adapter counts
 * pages, not posts: one post fills the main slot and up to two fill square slots, so 20 posts make
 * 7 pages.
 */
package com.norrinex.vtexmobilelayout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvabex.flipboardanimation.FlipViewController;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.PostActivity;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRunner;
import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PostsFlipFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        // No topic preference is saved here, so the board shows the full set of posts unless a
        // test saves one first.
        DeviceStart.run(RuntimeEnvironment.getApplication());
    }

    /** The store tab's "novidades" highlight: CustomFragmentActivity "posts". */
    private Activity openPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomFragmentActivity.class).putExtra("fragment", "posts");
        return AppRunner.follow(AppRunner.start(intent));
    }

    private static FlipViewController board(Activity activity) {
        return activity.findViewById(R.id.fragment_posts_flip_board);
    }

    private static String pageTitle(Activity activity) {
        // Board titles are upper case; the post screen shows the same title in its stored case.
        return ((TextView) board(activity).getSelectedView().findViewById(R.id.view_item_post_title)).getText().toString();
    }

    @Test
    public void theNewestPostsOpenInThePostScreenWithTheirBodyAndShareTheirLink() throws Exception {
        Activity posts = openPosts();
        assertEquals("HIDRATAÇÃO CASEIRA EM 3 PASSOS", pageTitle(posts));

        // The tap goes to the horizontal layout, the main slot of the selected page, not to a
        // square slot.
        board(posts).getSelectedView().findViewById(R.id.view_post_horizontal_layout).performClick();
        Activity post = AppRunner.follow(posts);

        assertEquals(PostActivity.class, post.getClass());
        assertEquals("Hidratação caseira em 3 passos", ((TextView) post.findViewById(R.id.activity_post_text_title)).getText().toString());
        ViewGroup content = post.findViewById(R.id.activity_post_content);
        // The body is split over several TextViews: the first starts with the title, and the third
        // keeps a leading newline.
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Hidratação caseira em 3 passos: separe"));
        assertEquals("\nFinalize e aproveite o resultado.", ((TextView) content.getChildAt(2)).getText().toString());

        post.findViewById(R.id.action_bar_right_button_share).performClick();
        // Sharing goes through a chooser; the share intent itself is its EXTRA_INTENT, and the
        // link is that intent's EXTRA_TEXT.
        Intent chooser = shadowOf(post).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://blog.example/hidratacao-caseira-em-3-passos", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFullPageOfTwentyAsksForTheNextPageWhenTheReaderNearsItsEnd() throws Exception {
        Activity posts = openPosts();
        // 20 posts at three a page is six full pages plus one of two, so 7 pages.
        assertEquals(7, board(posts).getAdapter().getCount()); // 20 posts, three a page

        // Five swipes move from page 0 to page 5, next to the last, which is near enough to the
        // end to ask for more posts; follow runs before the count is read.
        for (int i = 0; i < 5; i++) swipeUp(board(posts));
        AppRunner.follow(posts);

        // 23 posts make 8 pages; the selection stays on page 5, so the new pages are appended
        // without moving the reader.
        assertEquals(8, board(posts).getAdapter().getCount()); // 20 + the last 3
        assertEquals(5, board(posts).getSelectedItemPosition());
    }

    @Test
    public void theTopicsChosenInThePersonalisationNarrowThePosts() throws Exception {
        // Saving the unhas preference before the screen opens narrows the board to four posts:
        // three on page 0 and one on page 1.
        MFBlogStorage.saveItem(RuntimeEnvironment.getApplication(), new MFBlogUserTagPreference("unhas", true));

        Activity posts = openPosts();

        FlipViewController board = board(posts);
        assertEquals(2, board.getAdapter().getCount());
        // getItem of a page position returns that page's first post; page 1 holds only the fourth
        // post.
        assertEquals("Francesinha moderna", ((MFBlogPost) board.getAdapter().getItem(1)).getTitle());
        List<String> titles = new ArrayList<>();
        for (int row = 0; row < 2; row++) {
            // Pages are built straight from the adapter instead of by flipping, and a square slot
            // is read only when visible, so the empty slots of the last page add no titles.
            View page = board.getAdapter().getView(row, null, board);
            titles.add(((TextView) page.findViewById(R.id.view_item_post_title)).getText().toString());
            if (page.findViewById(R.id.view_post_square_layout_1).getVisibility() == View.VISIBLE) titles.add(((TextView) page.findViewById(R.id.view_item_post_title1)).getText().toString());
            if (page.findViewById(R.id.view_post_square_layout_2).getVisibility() == View.VISIBLE) titles.add(((TextView) page.findViewById(R.id.view_item_post_title2)).getText().toString());
        }
        assertEquals(Arrays.asList("ESMALTES DA ESTAÇÃO", "UNHAS DECORADAS COM FITA", "CUTÍCULAS SAUDÁVEIS", "FRANCESINHA MODERNA"), titles);
    }

    @Test
    public void aCategoryOfTheFilterShowsItsPostsAndThoseOfItsSubCategories() throws Exception {
        Activity posts = openPosts();
        ViewGroup filter = posts.findViewById(R.id.fragment_posts_filter_layout);
        View tendencias = null;
        // Keeps the filter row titled TENDÊNCIAS; if none matches, tendencias stays null and the
        // click below throws.
        for (int i = 0; i < filter.getChildCount(); i++) {
            TextView title = filter.getChildAt(i).findViewById(R.id.view_item_post_category_title);
            if (title != null && title.getText().toString().equals("TENDÊNCIAS")) tendencias = filter.getChildAt(i);
        }

        tendencias.performClick();
        AppRunner.follow(posts);

        FlipViewController board = board(posts);
        // Six posts fill two pages, and the first page now leads with a post from the chosen
        // category.
        assertEquals(2, board.getAdapter().getCount()); // 3 posts of Tendências, 3 of Copie o look
        assertEquals("O LOOK DA PREMIAÇÃO", pageTitle(posts));
    }

    /** A finger moving from low on the board to near its top: the next page. */
    private static void swipeUp(View view) {
        // All events share one down time; the pointer starts at 80% of the board's height, passes
        // 45% after 100 ms and lifts at 10% after 400 ms, so the board must already be laid out
        // for its size to be non-zero.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, bottom = view.getHeight() * 0.8f, top = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, (bottom + top) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, top, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, top, 0));
    }
}
