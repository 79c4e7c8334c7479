/*
 * Hosts one fragment picked by the "fragment" string extra and places it in the layout's content
 * container. The value is matched case-insensitively against a fixed set of names, and each name
 * reads its own extras: "items", "category", "url", or a class-name key. onCreate requests the
 * action bar overlay, sets the layout, and then configures a plain back-style action bar. After
 * that it chooses the fragment, and some branches replace or hide that bar. If no name matches, or
 * if any step throws, the container stays empty. Both the back key and the return view leave
 * through the same HelperAnimations transition.
 */
package com.norrinex.vtexmobilelayout;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtexmobilelayout.fragments.CallListFragment;
import com.norrinex.vtexmobilelayout.fragments.CallSaleFragment;
import com.norrinex.vtexmobilelayout.fragments.CategoriesListFragment;
import com.norrinex.vtexmobilelayout.fragments.CategoriesMenuFragment;
import com.norrinex.vtexmobilelayout.fragments.CategoriesOptionFragment;
import com.norrinex.vtexmobilelayout.fragments.CouponFragment;
import com.norrinex.vtexmobilelayout.fragments.CourseInformationFragment;
import com.norrinex.vtexmobilelayout.fragments.LocalizationViewFragment;
import com.norrinex.vtexmobilelayout.fragments.OrderFragment;
import com.norrinex.vtexmobilelayout.fragments.OrderItemsFragment;
import com.norrinex.vtexmobilelayout.fragments.PostsFlipFragment;
import com.norrinex.vtexmobilelayout.fragments.UserOptionFragment;
import com.norrinex.vtexmobilelayout.fragments.VideosFragment;
import com.norrinex.vtexmobilelayout.fragments.WebViewFragment;
import com.norrinex.vtexmobilelayout.fragments.YouTubeVideosFragment;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;

public class CustomFragmentActivity extends FragmentActivity {

    /**
     * Created in setupActionBar and later used by the fragment branches and by onResume, so
     * setupActionBar has to run before either of them.
     */
    private HelperActionBars helperActionBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before content is added, so this call must
        // stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_store_address);

        // Runs first so that the "categoriesOption" and "webview" branches can reconfigure or hide
        // a bar that already exists.
        setupActionBar();
        setCustomFragment();
    }

    private void setupActionBar() {
        helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(this, false, null);
    }

    private void setCustomFragment() {
        // Get fragment type as an extra
        try {
            // If the extra is absent, equalsIgnoreCase is called on null and throws. The catch
            // below then swallows the error, leaving no fragment shown. An unrecognised value
            // matches no branch and has the same outcome.
            String fragmentType = getIntent().getStringExtra("fragment");
            if (fragmentType.equalsIgnoreCase("store")) {
                LocalizationViewFragment localizationViewFragment = new LocalizationViewFragment();
                setFragment(localizationViewFragment);
            } else if (fragmentType.equalsIgnoreCase("home")) {
                // The list is cast as a raw ArrayList, so its element type is not checked here and
                // is left to CategoriesMenuFragment.
                ArrayList categories = (ArrayList) getIntent().getSerializableExtra("items");
                CategoriesMenuFragment categoriesMenuFragment = CategoriesMenuFragment.setInstance(categories);
                setFragment(categoriesMenuFragment);
            } else if (fragmentType.equalsIgnoreCase("call")) {
                CallListFragment callListFragment = new CallListFragment();
                setFragment(callListFragment);
            } else if (fragmentType.equalsIgnoreCase("callsale")) {
                CallSaleFragment callSaleFragment = new CallSaleFragment();
                setFragment(callSaleFragment);
            } else if (fragmentType.equalsIgnoreCase("categories")) {
                VtexCategory category = (VtexCategory) getIntent().getSerializableExtra("category");
                CategoriesListFragment categoriesList = CategoriesListFragment.setInstance(category);
                setFragment(categoriesList);
            } else if (fragmentType.equalsIgnoreCase("order")) {
                OrderFragment orderFragment = new OrderFragment();
                setFragment(orderFragment);
            } else if (fragmentType.equalsIgnoreCase("orderItem")) {
                // Uses the class's toString() as the extra key, so the caller must build the key
                // from VtexOrder.class the same way.
                VtexOrder order = (VtexOrder) getIntent().getSerializableExtra(VtexOrder.class.toString());
                OrderItemsFragment orderItemsFragment = OrderItemsFragment.getInstance(order);
                setFragment(orderItemsFragment);
            } else if (fragmentType.equalsIgnoreCase("video")) {
                YouTubeVideosFragment youTubeVideosFragment = new YouTubeVideosFragment();
                setFragment(youTubeVideosFragment);
            } else if (fragmentType.equalsIgnoreCase("option")) {
                UserOptionFragment userOptionFragment = new UserOptionFragment();
                setFragment(userOptionFragment);
            } else if (fragmentType.equalsIgnoreCase("categoriesOption")) {
                // Swaps the plain bar set up in setupActionBar for the variant with a cart before
                // the fragment is attached.
                helperActionBars.configureActionBarWithViewReturnWithCart(this, false, null);
                VtexCategory category = (VtexCategory) getIntent().getSerializableExtra("category");
                CategoriesOptionFragment categoriesOptionFragment = CategoriesOptionFragment.setInstance(category);
                setFragment(categoriesOptionFragment);
            } else if (fragmentType.equalsIgnoreCase("courseInformation")) {
                // Uses the same class-name key convention as the order branch, here with
                // MFBlogCourse.
                MFBlogCourse course = (MFBlogCourse) getIntent().getSerializableExtra(MFBlogCourse.class.toString());
                CourseInformationFragment courseInformationFragment = CourseInformationFragment.setInstance(course);
                setFragment(courseInformationFragment);
            } else if (fragmentType.equalsIgnoreCase("coupon")) {
                CouponFragment couponFragment = new CouponFragment();
                setFragment(couponFragment);
            } else if (fragmentType.equalsIgnoreCase("canal")) {
                VideosFragment videosFragment = new VideosFragment();
                setFragment(videosFragment);
            } else if (fragmentType.equalsIgnoreCase("posts")) {
                PostsFlipFragment postsFlipFragment = new PostsFlipFragment();
                setFragment(postsFlipFragment);
            } else if (fragmentType.equalsIgnoreCase("webview")) {
                // Hides the action bar entirely and hands the "url" extra to the web view
                // fragment; a missing url arrives there as null.
                helperActionBars.hideActionBar(this);
                WebViewFragment webViewFragment = WebViewFragment.setInstance(getIntent().getStringExtra("url"));
                setFragment(webViewFragment);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    protected void onResume() {
        try {
            // Runs on every resume, including the return from another screen. Any exception is
            // swallowed so that super.onResume is still reached.
            helperActionBars.updateBagge(CustomFragmentActivity.this);
        } catch (Exception e) {
        }
        super.onResume();
    }

    private void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container held. The transaction is not added to
        // the back stack, so back presses never pop it.
        transaction.replace(R.id.activity_store_address_content, fragment);
        transaction.commit();
    }

        /*
            BARRA DE NAVEGAÇÃO (TOP)
         */

    public void onReturnPressed(View view) {
        // Sends the return view's tap through the same exit path as the system back key.
        onBackPressed();
    }

    //Somente chama o Helper de Animação.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the activity is entirely up to the
        // animation helper.
        HelperAnimations.callTransitionOutPosition(this);
    }
}
