/*
 * Shows blog posts in a two-column grid with a category filter panel, loading further pages as the
 * list is scrolled to its end. On creation it requests the "post" categories and builds the filter
 * rows on success. It then requests page 1 either way. The fragment is its own MFBlogPostListener,
 * so every reply appends to postsList and refreshes the adapter. Choosing a category, or closing
 * the panel, clears the list and restarts from page 1 with the new filter.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.PostActivity;
import com.norrinex.vtexmobilelayout.adapters.PostsAdapter;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCategoryListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogPostListener;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.ToolbarButton;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.norrinex.vtexmobilelayout.storage.MFBlogStorage;
import com.norrinex.vtexmobilelayout.utils.FontIconAssets;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;

import java.util.ArrayList;
import java.util.Locale;

public class PostsFragment extends Fragment implements MFBlogPostListener, View.OnClickListener {

    private View contentView;
    /**
     * Kept as a field because the scroll listener reads positions from it.
     */
    private GridLayoutManager gridLayoutManager;

    private ArrayList<MFBlogCategory> categoriesList;
    /**
     * Same instance given to PostsAdapter at setup; it is only appended to or cleared here, each
     * time followed by a refresh.
     */
    private ArrayList<MFBlogPost> postsList;

    private TextView textViewNotPosts;

    private PostsAdapter postsAdapter;

    /**
     * Chosen category, or null to fall back to stored tags or all posts.
     */
    private MFBlogCategory category;

    /**
     * True while another page may be requested. It is cleared when a scroll starts a request, and
     * set again by a full page of 20 or by a failed later page.
     */
    private boolean canLoad;
    /**
     * Page of the latest request, counting from 1.
     */
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_posts, container, false);

        setupView();

        // Set before getCategories so the first request asks for page 1.
        canLoad = true;
        page = 1;

        getCategories();
        return contentView;
    }

    private void setupView() {
        postsList = new ArrayList<>();

        postsAdapter = new PostsAdapter(getContext(), postsList, this);

        textViewNotPosts = (TextView) contentView.findViewById(R.id.fragment_posts_not_post);
        textViewNotPosts.setTypeface(HelperFonts.getAppTypeFace(getActivity()));

        contentView.findViewById(R.id.fragment_posts_filter_icon_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter icon toggles the panel and its background together, keeping them in
                // step.
                if(contentView.findViewById(R.id.fragment_posts_filter_layout).getVisibility() == View.VISIBLE) {
                    contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                    contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
                }else {
                    contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.VISIBLE);
                }
            }
        });

        // Only used for its icon, drawn in the close button with the icon font below.
        ToolbarButton toolbarButton = new ToolbarButton(null, "ion-close", 0);

        TextView textViewIcon = (TextView) contentView.findViewById(R.id.fragment_posts_filter_layout_close_icon);
        textViewIcon.setTypeface(FontIconAssets.getFont(getActivity()));
        textViewIcon.setText(toolbarButton.getIcon());
        contentView.findViewById(R.id.fragment_posts_filter_layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the category filter and reloads from page 1.
                onCategoryClick(null);
                contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
            }
        });

        // Tapping outside hides the panel and keeps the current filter.
        contentView.findViewById(R.id.fragment_posts_filter_layout_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
                contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);
            }
        });

        RecyclerView recyclerViewDataList = (RecyclerView) contentView.findViewById(R.id.fragment_posts_recycler_view);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The adapter decides, per position, how many of the 2 columns an item takes.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return postsAdapter.getSize(position);
            }
        });

        RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!canLoad)
                    return;
                // Fires when the last item is in view. With 20 items, first visible position 16
                // and 4 children on screen, 16 + 4 = 20 >= 20 requests page 2. The early return
                // while canLoad is false keeps repeated scroll events from sending the same page
                // twice.
                if ((gridLayoutManager.findFirstVisibleItemPosition() + gridLayoutManager.getChildCount()) >= gridLayoutManager.getItemCount()) {
                    canLoad = false;
                    page ++;
                    getPosts();
                }
            }
        };

        recyclerViewDataList.setLayoutManager(gridLayoutManager);
        recyclerViewDataList.setAdapter(postsAdapter);
        recyclerViewDataList.addOnScrollListener(recyclerViewOnScrollListener);
    }

    private void getCategories() {
        new MFBlogConnection().getCategoriesFromKind("post", new MFBlogCategoryListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCategory> list) {
                try {
                    categoriesList = list;
                    // Shown only when categories arrived.
                    contentView.findViewById(R.id.fragment_posts_filter_container).setVisibility(View.VISIBLE);
                    insertCategories();
                    getPosts();
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                // Posts load even without categories, just with no filter rows.
                getPosts();
            }
        });
    }

    private void insertCategories() {
        LinearLayout linearLayoutList = (LinearLayout) contentView.findViewById(R.id.fragment_posts_filter_layout);

        for (MFBlogCategory item : categoriesList) {
            // Each row carries its category as tag, read back by its click handler.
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
        try {
            // Category first, then non-empty stored tags, then all posts; if reading the tags
            // throws, all posts are requested.
            if(category != null) {
                new MFBlogConnection().getPostsFromCategory(category.getId(), page, this);
            }else {
                try {
                    String tags = MFBlogStorage.getTags(getContext());
                    if(tags != null && tags.length() > 0) {
                        new MFBlogConnection().getPostsFromTags(tags, page, this);
                    }else {
                        new MFBlogConnection().getAllPosts(page, this);
                    }
                }catch (Exception e) {
                    new MFBlogConnection().getAllPosts(page, this);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(ArrayList<MFBlogPost> list) {
        try {
            // Only a full page of 20 keeps paging on; a shorter or empty page stops it for this
            // filter.
            canLoad = list.size() == 20;
            postsList.addAll(list);
            postsAdapter.notifyDataSetChanged();
            checkEmpty();
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String error) {
        // A failed next page is asked for again on the next scroll to the bottom.
        if (page > 1) {
            page--;
            canLoad = true;
        }
        try {
            // On page 1 nothing is rolled back, and checkEmpty shows the no-posts text if the list
            // is empty.
            checkEmpty();
        }catch (Exception e) {
        }
    }

    private void checkEmpty() {
        // Hides the spinner and shows the no-posts text only for an empty list; the grid itself
        // stays visible either way.
        contentView.findViewById(R.id.fragment_posts_progress_bar).setVisibility(View.INVISIBLE);
        textViewNotPosts.setVisibility(postsList == null || postsList.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View view) {
        // Item views from PostsAdapter, which got this fragment as its click listener, carry their
        // MFBlogPost as tag. It is passed to PostActivity keyed by the class name.
        MFBlogPost item = (MFBlogPost) view.getTag();

        Intent intent = new Intent(getActivity(), PostActivity.class);
        intent.putExtra(MFBlogPost.class.toString(), item);
        startActivity(intent);
    }

    private void onCategoryClick(MFBlogCategory category) {
        // The grid is emptied before the new request goes out, and the spinner shows until
        // checkEmpty runs on the reply.
        postsList.clear();
        postsAdapter.notifyDataSetChanged();
        contentView.findViewById(R.id.fragment_posts_progress_bar).setVisibility(View.VISIBLE);
        textViewNotPosts.setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_posts_filter_layout).setVisibility(View.INVISIBLE);
        contentView.findViewById(R.id.fragment_posts_filter_layout_background).setVisibility(View.INVISIBLE);

        this.category = category;
        // Paging restarts at 1. canLoad keeps its last value until the first reply for the new
        // filter sets it.
        this.page = 1;

        getPosts();
    }
}
