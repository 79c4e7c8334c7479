/*
 * Shows blog posts in a flip-board view that pages through them, with a category filter panel and
 * a button to the AR screen. On creation it asks MFBlogConnection for the "post" categories and
 * fills the filter panel on success. On success or failure it then requests page 1 of posts. The
 * fragment is its own MFBlogPostListener, so each page's reply is appended to postsList, and
 * flipping near the end requests the next page while canLoad allows it. Picking a category, or
 * closing the filter, clears the list, bumps requestGeneration so replies to older requests are
 * dropped, and starts again at page 1.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.ARExplanationActivity;
import com.norrinex.vtexmobilelayout.PostActivity;
import com.norrinex.vtexmobilelayout.adapters.PostsItemAdapter;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCategoryListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogPostListener;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;
import com.lanvabex.flipboardanimation.FlipViewController;
import com.xgb.ikesaki.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Locale;

public class PostsFlipFragment extends Fragment implements MFBlogPostListener, View.OnClickListener {

    /**
     * Root inflated in onCreateView; every later lookup of filter panels, progress bar and buttons
     * goes through it.
     */
    private View contentView;

    /**
     * Categories from the last successful category request; left null when that request failed, in
     * which case no filter rows are built.
     */
    private ArrayList<MFBlogCategory> categoriesList;
    /**
     * Posts shown so far, in the order pages arrived. The same instance is handed to the adapter
     * at setup and is only appended to or cleared here, followed by an adapter refresh.
     */
    private ArrayList<MFBlogPost> postsList;

    private TextView textViewNotPosts;

    private PostsItemAdapter postsAdapter;
    /**
     * Flip view fed by postsAdapter; its flip callback drives paging.
     */
    private FlipViewController flipViewController;

    /**
     * Category filter in effect, or null for none, in which case stored tags or all posts are
     * requested.
     */
    private MFBlogCategory category;

    /**
     * True while another page may be requested. It is cleared when a flip starts a request, and
     * set again only by a full page of 20 or by a failed later page.
     */
    private boolean canLoad;
    /**
     * Page number of the latest request, counting from 1.
     */
    private int page;
    /**
     * Bumped whenever the category filter changes, so responses to earlier requests are ignored.
     */
    private int requestGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_posts_flip, container, false);

        setupView();

        // Set after setupView but before the first request, so the first reply is for page 1.
        canLoad = true;
        page = 1;

        getCategories();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reported on every resume, not only on the first display.
        DitoIntegration.getInstance().userAccessedNewsScreen(getActivity());
    }

    private void setupView() {
        postsList = new ArrayList<>();

        postsAdapter = new PostsItemAdapter(getActivity(), postsList, this);

        textViewNotPosts = (TextView) contentView.findViewById(R.id.fragment_posts_not_post);
        textViewNotPosts.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        contentView.findViewById(R.id.fragment_posts_filter_icon_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter icon toggles the category panel and its dimmed background together,
                // so both always share one visibility.
                if(contentView.findViewById(R.id.fragment_posts_filter_layout).getVisibility() == View.VISIBLE) {
                    contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
                }else {
                    contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.VISIBLE);
                }
            }
        });

        // Only the icon of this button is used, to draw the close glyph with the icon font set
        // below.
        ToolbarButton toolbarButton = new ToolbarButton(null, "ion-close", 0);

        TextView textViewIcon = (TextView) contentView.findViewById(R.id.fragment_posts_filter_layout_close_icon);
        textViewIcon.setTypeface(FontIconAssets.getFont(getActivity()));
        textViewIcon.setText(toolbarButton.getIcon());
        contentView.findViewById(R.id.fragment_posts_filter_layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel also drops any category filter and reloads from page 1.
                onCategoryClick(null);
                contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
            }
        });

        // Tapping the background outside the panel hides it without changing the filter.
        contentView.findViewById(R.id.fragment_posts_filter_layout_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
            }
        });

        flipViewController = (FlipViewController) contentView.findViewById(R.id.fragment_posts_flip_board);

        flipViewController.setAdapter(postsAdapter);

        flipViewController.setOnViewFlipListener(new FlipViewController.ViewFlipListener(){
            @Override
            public void onViewFlipped(View view, int i) {
                // Asks for more when the flipped-to index nears the end of the loaded posts. With
                // 20 posts loaded, index 4 gives (4+1)*3+2 = 17 and nothing happens, while index 5
                // gives 20, and 20 <= 20 requests page 2. canLoad is cleared first so later flips
                // wait for the reply.
                if(canLoad && postsList.size() <= ((i+1)*3)+2) {
                    canLoad = false;
                    page ++;
                    getPosts();
                }
            }
        });

        contentView.findViewById(R.id.fragment_posts_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage.isUsedAR picks the target: the AR player directly, or else the
                // explanation screen first.
                if (Storage.isUsedAR(getActivity())) {
                    Intent startMain = new Intent(getActivity(), UnityPlayerActivity.class);
                    startActivity(startMain);
                }else {
                    Intent startMain = new Intent(getActivity(), ARExplanationActivity.class);
                    startActivity(startMain);
                }
            }
        });
    }

    private void getCategories() {
        // Posts are only requested once the category call answers, on either path, so the first
        // page never runs ahead of the filter setup.
        new MFBlogConnection().getCategoriesFromKind("post", new MFBlogCategoryListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCategory> list) {
                try {
                    categoriesList = list;
                    // The filter container is shown only when categories arrived.
                    contentView.findViewById(R.id.fragment_posts_filter_container).setVisibility(View.VISIBLE);
                    insertCategories();
                    getPosts();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                try {
                    // Without categories the posts are still loaded, just with no filter rows.
                    getPosts();
                } catch (Exception e) {
                }
            }
        });
    }

    private void insertCategories() {
        LinearLayout linearLayoutList = (LinearLayout) contentView.findViewById(R.id.fragment_posts_filter_layout);

        for (MFBlogCategory item : categoriesList) {
            // Each row holds its category as its tag, and the click handler reads it back, so rows
            // need no index into categoriesList.
            View view = getLayoutInflater().inflate(R.layout.view_item_post_category, linearLayoutList, false);
            TextView textViewTitle = (TextView) view.findViewById(R.id.view_item_post_category_title);
            textViewTitle.setText(item.getTitle().toUpperCase(Locale.getDefault()));
            textViewTitle.setTypeface(HelperFonts.getAppBoldTypeFace(getActivity()));

            view.setTag(item);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCategoryClick((MFBlogCategory) view.getTag());
                }
            });

            linearLayoutList.addView(view);
        }
    }

    private void getPosts() {
        // The generation at call time is captured, and the wrapper passes a reply on only if no
        // filter change happened since. A slow reply for an old filter therefore can't append
        // posts to the new list.
        final int generation = requestGeneration;
        MFBlogPostListener listener = new MFBlogPostListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogPost> list) {
                if (generation == requestGeneration) {
                    PostsFlipFragment.this.onSuccess(list);
                }
            }

            @Override
            public void onError(String error) {
                if (generation == requestGeneration) {
                    PostsFlipFragment.this.onError(error);
                }
            }
        };
        try {
            // Source priority: the chosen category first, then non-empty stored tags, then all
            // posts. If reading the tags throws, all posts are requested instead.
            if(category != null) {
                new MFBlogConnection().getPostsFromCategory(category.getId(), page, listener);
            }else {
                try {
                    String tags = MFBlogStorage.getTags(getContext());
                    if(tags != null && tags.length() > 0) {
                        new MFBlogConnection().getPostsFromTags(tags, page, listener);
                    }else {
                        new MFBlogConnection().getAllPosts(page, listener);
                    }
                }catch (Exception e) {
                    new MFBlogConnection().getAllPosts(page, listener);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(ArrayList<MFBlogPost> list) {
        try {
            // A page of exactly 20 means more may follow. A shorter page, including an empty one,
            // ends paging for this filter.
            canLoad = list.size() == 20;
            postsList.addAll(list);
            // The adapter is only refreshed when there is something to show; an empty result is
            // left to checkEmpty, which shows the message.
            if(postsList.size() > 0) {
                postsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        try {
            checkEmpty();
        }catch (Exception e) {
        }
    }

    @Override
    public void onError(String error) {
        // A failed next page is asked for again on the next flip near the end.
        if (page > 1) {
            page--;
            canLoad = true;
        }
        // A failure on page 1 leaves page and canLoad as they were; checkEmpty then shows the
        // no-posts text if nothing is loaded.
        try {
            checkEmpty();
        }catch (Exception e) {
        }
    }

    private void checkEmpty() {
        contentView.findViewById(R.id.fragment_posts_progress_bar).setVisibility(View.INVISIBLE);
        // Hides the spinner once any reply came and shows either the no-posts text or the flip
        // view, never both.
        textViewNotPosts.setVisibility(postsList == null || postsList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        flipViewController.setVisibility(postsList == null || postsList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Item views from the adapter, which got this fragment as its click listener, carry their
        // MFBlogPost as tag. It is passed to PostActivity keyed by the class name.
        MFBlogPost item = (MFBlogPost) view.getTag();

        Intent intent = new Intent(getActivity(), PostActivity.class);
        intent.putExtra(MFBlogPost.class.toString(), item);
        startActivity(intent);
    }

    private void onCategoryClick(MFBlogCategory category) {
        // Bumped before anything else so replies still in flight for the old filter are ignored.
        requestGeneration++;
        postsList.clear();
        // The emptied adapter is set on the flip view again and the view hidden; the progress bar
        // shows until checkEmpty runs on the reply.
        flipViewController.setAdapter(postsAdapter, 0);
        flipViewController.setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_posts_progress_bar).setVisibility(View.VISIBLE);
        textViewNotPosts.setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);

        this.category = category;
        // Paging restarts at 1. canLoad is not touched here, so it keeps its last value until the
        // first reply for the new filter sets it.
        this.page = 1;

        getPosts();
    }
}
