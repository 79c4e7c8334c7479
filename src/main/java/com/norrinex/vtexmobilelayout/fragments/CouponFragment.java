/*
 * Builds a swipeable pager of coupon pages. When the view is inflated, it asks
 * HomeActivity.getTicketsBanners for a list of categories. It adds one CouponItemFragment per
 * category to an adapter bound to the pager, and titles each page with the category name.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.HomeActivity;
import com.norrinex.vtexmobilelayout.adapters.ViewPagerAdapter;

import java.util.ArrayList;

public class CouponFragment extends Fragment {

    private View contentView;
    private ArrayList<VtexCategory> categories;

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = inflater.inflate(
                R.layout.fragment_coupon,
                container,
                false);

        setupView();

        return contentView;
    }

    private void setupView() {

        categories = HomeActivity.getTicketsBanners(getActivity());

        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.fragment_coupon_pager);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment rather than added to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Each category becomes one page, added in the order the list returns them.
        for (VtexCategory category : categories) {
            adapter.addFragment(
                    CouponItemFragment.setInstance(category),
                    category.getName());
        }

        viewPager.setAdapter(adapter);

    }

}
