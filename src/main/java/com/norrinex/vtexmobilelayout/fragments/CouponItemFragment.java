/*
 * Shows one coupon page for a category passed in through the fragment's argument bundle. The
 * category's first image is downloaded into the page, and the redeem button's color shows whether
 * CouponStorage already holds that image's link. Clicking a button that has not been redeemed
 * greys it, records the link in CouponStorage, shows a toast and reports the redemption to
 * DitoIntegration. Clicking an already redeemed button does nothing.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.CategoryImage;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtexmobilelayout.dialogs.Dialogs;
import com.norrinex.vtexmobilelayout.storage.CouponStorage;
import com.norrinex.vtexmobilelayout.utils.HelperDownload;
import com.norrinex.vtexmobilelayout.utils.HelperFonts;
import com.lanvabex.ditointegration.DitoIntegration;

public class CouponItemFragment extends Fragment {

    private View contentView;
    private VtexCategory category;

    /**
     * Stores the category under the class-name key that onCreateView reads back, so the framework
     * can recreate the fragment with its arguments intact.
     */
    public static CouponItemFragment setInstance(VtexCategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(VtexCategory.class.toString(), category);

        CouponItemFragment fragment = new CouponItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        category = (VtexCategory) getArguments().getSerializable(VtexCategory.class.toString());

        this.contentView = inflater.inflate(
                R.layout.fragment_coupon_item,
                container,
                false);

        setupView();

        return contentView;
    }

    private void setupView() {

        // Only the first image is used; its link both locates the picture and identifies the
        // coupon in CouponStorage.
        final CategoryImage image = (CategoryImage) category.getCategoryImages().get(0);

        //Image
        ImageView imageView = (ImageView) contentView.findViewById(R.id.fragment_coupon_item_image);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.fragment_coupon_item_progress_bar);
        HelperDownload.downloadImage(getActivity(), imageView, image.getLink(), progressBar);

        //Button title
        TextView titleTextView = (TextView) contentView
                .findViewById(R.id.fragment_coupon_item_button_title);
        titleTextView.setTypeface(HelperFonts.getAppCustomTypeFace(getActivity()));

        // Light grey marks a coupon already redeemed and black one still available; the click
        // handler below switches to the same grey.
        if(CouponStorage.hasCoupon(getActivity(), image.getLink()))
            contentView.findViewById(R.id.fragment_coupon_item_button).setBackgroundColor(Color.LTGRAY);
        else
            contentView.findViewById(R.id.fragment_coupon_item_button).setBackgroundColor(Color.BLACK);

        contentView.findViewById(R.id.fragment_coupon_item_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is checked again on each tap rather than trusting the button color, so
                // repeated taps record and report the coupon only once.
                if(!CouponStorage.hasCoupon(getActivity(), image.getLink())) {
                    contentView.findViewById(R.id.fragment_coupon_item_button).setBackgroundColor(Color.LTGRAY);
                    CouponStorage.addCoupon(getActivity(), image.getLink());
                    Dialogs.showMessageToast("Cupom resgatado", getActivity(), null);

                    // Reached only on the tap that first stores the link, after the local record
                    // has been saved.
                    DitoIntegration.getInstance().userRedeemedCoupon(null, 0.0, getActivity());
                }
            }
        });
    }
}
