/*
 * Requests the categories of kind "video" from MFBlogConnection and builds one ViewPager page per
 * category, each a VideoCategoryFragment titled with the category's title, with a TabLayout linked
 * to the pager. On failure a toast is shown through Dialogs.showMessageToast with a main-looper
 * Handler whose handleMessage starts the request again. Every onResume reports the videos screen
 * to DitoIntegration.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.ViewPagerAdapter;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCategoryListener;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.network.blog.MFBlogConnection;
import com.lanvabex.ditointegration.DitoIntegration;

import java.util.ArrayList;

public class VideosFragment extends Fragment {

    private View contentView;
    /**
     * Assigned only by a successful request and read by setupView right after.
     */
    private ArrayList<MFBlogCategory> categoriesList;

    public VideosFragment() { }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.contentView = inflater.inflate(R.layout.fragment_videos_base, container, false);

        this.getVideoCategories();

        return this.contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        DitoIntegration.getInstance().userAccessedVideosScreen(this.getActivity());
    }

    private void getVideoCategories() {

        MFBlogConnection connection = new MFBlogConnection();

        connection.getCategoriesFromKind("video", new MFBlogCategoryListener() {
            @Override
            public void onSuccess(ArrayList<MFBlogCategory> list) {

                try {

                    // Any exception here or in setupView is caught, which leaves the progress bar
                    // visible and no pages built.
                    categoriesList = list;
                    setupView();

                } catch (Exception e) {}
            }

            @Override
            public void onError(String description) {

                try {
                    // Retry once the message has been handled
                    Dialogs.showMessageToast("Erro de conexão", getActivity(), new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            getVideoCategories();
                        }
                    });

                } catch (Exception e) { }
            }
        });
    }

    private void setupView() {

        ViewPager viewPagerOptions = (ViewPager) this.contentView.findViewById(R.id.pager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this.getChildFragmentManager());

        for (MFBlogCategory category: this.categoriesList) {

            VideoCategoryFragment fragment = VideoCategoryFragment.getInstance(category);
            viewPagerAdapter.addFragment(fragment, category.getTitle());
        }

        viewPagerOptions.setAdapter(viewPagerAdapter);

        TabLayout tabs = (TabLayout) this.contentView.findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPagerOptions);

        // INVISIBLE rather than GONE keeps the progress bar's layout space.
        this.contentView.findViewById(R.id.fragment_videos_progress_bar).setVisibility(View.INVISIBLE);
    }


}
