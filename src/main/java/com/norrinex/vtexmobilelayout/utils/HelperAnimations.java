/*
 * Collects static helpers for two jobs: view animations and screen navigation. The animation
 * helpers share two static fields, animation and animationSet, so starting any tracked animation
 * first cancels whichever one was started last, even on another view. Each navigation helper
 * builds an Intent with extras, which the target screen must read back by the same keys. It starts
 * the Intent, some of them for a result with a given or fixed request code, and then calls
 * overridePendingTransition so the change plays with the chosen enter and exit animations. The
 * finishing helpers do the same when a screen closes.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrinex.eventtracker.GlobalEventTracker;
import com.norrinex.ikesaki.R;
import com.norrinex.platformmodels.Category;
import com.norrinex.platformmodels.Product;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtex.integration.utils.Constants;
import com.norrinex.vtexmobilelayout.CheckoutAccountActivity;
import com.norrinex.vtexmobilelayout.CheckoutAddressActivity;
import com.norrinex.vtexmobilelayout.CheckoutConfirmActivity;
import com.norrinex.vtexmobilelayout.CheckoutCreditCartActivity;
import com.norrinex.vtexmobilelayout.CheckoutInstallmentActivity;
import com.norrinex.vtexmobilelayout.CheckoutPaymentMethodsActivity;
import com.norrinex.vtexmobilelayout.CheckoutShippingDataChoiceActivity;
import com.norrinex.vtexmobilelayout.CheckoutShippingMethodsActivity;
import com.norrinex.vtexmobilelayout.CheckoutShippingPickupStoreActivity;
import com.norrinex.vtexmobilelayout.CustomFragmentActivity;
import com.norrinex.vtexmobilelayout.FiltersActivity;
import com.norrinex.vtexmobilelayout.IkesakiCheckProfissionalActivity;
import com.norrinex.vtexmobilelayout.IkesakiTopProfissionalActivity;
import com.norrinex.vtexmobilelayout.IkesakiTopProfissionalCardActivity;
import com.norrinex.vtexmobilelayout.LoginChoiceActivity;
import com.norrinex.vtexmobilelayout.ProductActivity;
import com.norrinex.vtexmobilelayout.ProductGridActivity;
import com.norrinex.vtexmobilelayout.ScanActivity;
import com.norrinex.vtexmobilelayout.TableSizesActivity;
import com.norrinex.vtexmobilelayout.VtexOrdinationChoiceActivity;
import com.norrinex.vtexmobilelayout.VtexProductsActivity;
import com.norrinex.vtexmobilelayout.checkout3.activities.UserInfo3Activity;
import com.norrinex.vtexmobilelayout.models.HomeItem;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.lanvabex.mobfirstvtexcheckout.models.InstallmentOption;
import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;
import com.lanvabex.mobfirstvtexcheckout.models.Sla;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;

import java.util.ArrayList;

public class HelperAnimations {

    /**
     * Last animation started by a helper that loads from a resource. It is shared across all calls
     * and views so that cancelAllAnimation can stop it.
     */
    private static Animation animation;
    /**
     * Last AnimationSet started by the action bar and fragment slide helpers, shared the same way
     * as animation.
     */
    private static AnimationSet animationSet;
    /**
     * Milliseconds for the slide and action bar animations. The fade helpers take their duration
     * from the caller, and the load screen fade uses 400.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Dead band in pixels before showOrHideActionBar shows the bar again, so that small
     * back-and-forth scrolling does not toggle it.
     */
    private static final int MARGIN_SCROLL_MOVE = 20;

    /**
     * Returns the view's top edge on screen minus twice the theme's actionBarSize, truncated to
     * int. If the theme does not define actionBarSize, the default 0 is used and the raw screen y
     * comes back. Example: a view at screen y 500 with a 112 px action bar gives 500 - 224 = 276.
     */
    public static int getYPositionOfView(Activity c, View myView) {
        TypedArray styledAttributes = c.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        float mActionBarSize = styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled after use; the dimension has already been copied into a
        // local.
        styledAttributes.recycle();
        int[] location = new int[] { 0, 0 };
        // Fills location with x and y relative to the whole screen, so the status bar height is
        // included in location[1].
        myView.getLocationOnScreen(location);
        return (int) (location[1] - mActionBarSize * 2);
    }

    /**
     * Stops what the shared fields last held, but only if it has not ended yet; finished
     * animations are left alone. reset() before cancel() returns the animation to its initial
     * state. The view it ran on is not cleared here, so helpers that need a clean view also call
     * clearAnimation.
     */
    private static void cancelAllAnimation() {
        if (animationSet != null && !animationSet.hasEnded()) {
            animationSet.reset();
            animationSet.cancel();
        }
        if (animation != null && !animation.hasEnded()) {
            animation.reset();
            animation.cancel();
        }
    }

    /**
     * Fades the view with viewId to transparent over 400 ms, then sets it GONE but leaves it in
     * the layout tree. Any exception while setting up the fade, such as no view with that id, is
     * swallowed and nothing happens.
     */
    public static void removeLoadScreen(final View rootView, final int viewId) {
        try {
            // withLayer draws the fade on a hardware layer only while it runs.
            ViewPropertyAnimator viewPropertyAnimator = rootView.findViewById(viewId).animate()
                    .withLayer().alpha(0.0f).setDuration(400);
            viewPropertyAnimator.setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posting runs the visibility change from the UI thread's queue after the end
                    // callback returns, and the view is looked up again by id at that point. A
                    // cancelled fade leaves the view at whatever alpha it reached.
                    rootView.post(new Runnable() {

                        @Override
                        public void run() {
                            rootView.findViewById(viewId).setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {}
            });
        } catch (Exception e) {}
    }

    /**
     * Runs the same 400 ms fade, but when it ends the faded view is removed from rootView and
     * listener.onAnimationEnd is called. Preconditions: rootView must be a FrameLayout, or the
     * cast throws; the view must exist; and listener must be non-null. Unlike the two-argument
     * overload, nothing here is caught.
     */
    public static void removeLoadScreen(final View rootView, final int viewId, final Animator.AnimatorListener listener) {
        ViewPropertyAnimator viewPropertyAnimator = rootView.findViewById(viewId).animate().withLayer()
                .alpha(0.0f).setDuration(400);
        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(final Animator animation) {
                rootView.post(new Runnable() {

                    @Override
                    public void run() {
                        ((FrameLayout) rootView).removeView(rootView.findViewById(viewId));
                        // The listener runs after the removal, so it already sees the layout
                        // without the load screen.
                        listener.onAnimationEnd(animation);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }

    /**
     * Slides barView down from bar pixels above its place into its place over 300 ms. Example: bar
     * = 150 starts the view at y offset -150 and ends at 0. fillAfter keeps the end transform
     * after the set finishes. Visibility is set after the animation starts, so the first frame
     * drawn is already the offset one.
     */
    @SuppressLint("NewApi")
    public static void showActionBarWithAnimation(final View barView, float bar, Animation.AnimationListener listener) {
        cancelAllAnimation();
        // false: the child animation keeps its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);
        final TranslateAnimation translateAnim = new TranslateAnimation(0, 0, -bar, 0);
        translateAnim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(translateAnim);
        if (listener != null)
            animationSet.setAnimationListener(listener);
        animationSet.setFillAfter(true);
        barView.startAnimation(animationSet);
        barView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the view in using the fade_in resource with the caller's duration in milliseconds,
     * then marks it VISIBLE. The hardware layer stays set after the animation, because nothing
     * here restores the previous layer type.
     */
    @SuppressLint("NewApi")
    public static void createShowAnimationToView(Activity c, final View view, int duration) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation();
        animation = AnimationUtils.loadAnimation(c, R.anim.fade_in);
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Runs fade_out for duration ms and marks the view INVISIBLE right away. A parent still draws
     * a child while that child has a running view animation, so the fade is seen, and the view
     * stays hidden once it ends. The listener, if one is given, is where the caller reacts to the
     * end.
     */
    @SuppressLint("NewApi")
    public static void createHideAnimationToView(Activity c, final View view, int duration, AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation();
        animation = AnimationUtils.loadAnimation(c, R.anim.fade_out);
        animation.setDuration(duration);
        if (listener != null)
            animation.setAnimationListener(listener);
        view.startAnimation(animation);
        view.setVisibility(View.INVISIBLE);
    }

    // Esconde ou mostra a ActionBar conforme a posição do scroll.
    public static boolean showOrHideActionBar(ActionBar bar, float ty, float myY, float oldY){
        // Returns true only when it changed the bar. It hides the bar when oldY is at or past myY
        // and beyond the threshold ty. It shows the bar when oldY is more than MARGIN_SCROLL_MOVE
        // below myY, or at or below 0. Example with ty 100 and myY 300: oldY 350 hides a showing
        // bar, oldY 250 shows a hidden one (250 < 280), and oldY 290 does neither. The isShowing
        // checks stop repeated hide or show calls.
        if (oldY >= myY && oldY > ty && bar.isShowing()){
            bar.hide();
            return true;
        } else if ((oldY < myY - MARGIN_SCROLL_MOVE || oldY <= 0) && !bar.isShowing()){
            bar.show();
            return true;
        }

        return false;
    }

    /**
     * Plays the pop_right_in resource on the view for 300 ms, overriding the resource's duration.
     * clearAnimation drops anything still attached to this view, since cancelAllAnimation only
     * handles the shared fields. Visibility is not changed here.
     */
    @SuppressLint("NewApi")
    public static void callAnimationViewSlideRightToLeft(Activity c, View view, AnimationListener listener) {
        cancelAllAnimation();
        view.clearAnimation();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animation = AnimationUtils.loadAnimation(c, R.anim.pop_right_in);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null)
            animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Same steps as callAnimationViewSlideRightToLeft, but with the push_right_out resource.
     */
    @SuppressLint("NewApi")
    public static void callAnimationViewSlideLeftToRight(Activity c, View view, AnimationListener listener) {
        cancelAllAnimation();
        view.clearAnimation();
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animation = AnimationUtils.loadAnimation(c, R.anim.push_right_out);
        animation.setDuration(ANIMATION_DURATION);
        if (listener != null)
            animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Slides the view in horizontally from one screen width to the right into its place over 300
     * ms. Example: on a 1080 px wide display the x offset goes from 1080 to 0. fillAfter keeps the
     * final offset. Unlike the view slide helpers, this one does not clear the view's existing
     * animation first.
     */
    @SuppressLint("NewApi")
    public static void callTransitionFragmentSlideRightToLeft(Activity c, View view, AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation();
        // true: the translation shares the set's interpolator.
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnim = new TranslateAnimation(c.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        translateAnim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(translateAnim);
        animationSet.setFillAfter(true);
        if (listener != null)
            animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
    }

    /**
     * Mirror of callTransitionFragmentSlideRightToLeft: the x offset goes from 0 to the screen
     * width. fillAfter leaves the view drawn off screen to the right until its animation is
     * cleared or replaced.
     */
    @SuppressLint("NewApi")
    public static void callTransitionFragmentSlideLeftToRight(Activity c, View view, AnimationListener listener) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        cancelAllAnimation();
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnim = new TranslateAnimation(0, c.getResources().getDisplayMetrics().widthPixels, 0, 0);
        translateAnim.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(translateAnim);
        animationSet.setFillAfter(true);
        if (listener != null)
            animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
    }

    /**
     * Opens CustomFragmentActivity, which reads the "fragment" extra to choose what to show. Here
     * the course goes under the key MFBlogCourse.class.toString(), and the receiver must read it
     * back with that same key. overridePendingTransition must follow startActivity directly to
     * apply to this change.
     */
    public static void callCourseInformation(Activity c, MFBlogCourse news) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "courseInformation");
        i.putExtra(MFBlogCourse.class.toString(), news);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Same CustomFragmentActivity pattern, using the "categories" screen with the category under
     * the plain key "category".
     */
    public static void callCategoryChildTransitionOnYPosition(Activity c, VtexCategory category) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "categories");
        i.putExtra("category", category);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Class.toString() gives "class " followed by the full class name, so any receiver must build
     * the key the same way.
     */
    public static void callProductGridTransitionRightToLeft(Activity c, Category category) {
        Intent i = new Intent(c, ProductGridActivity.class);
        i.putExtra(Category.class.toString(), category);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Prepends a fixed site address to url, so url must be a path that fits directly after the
     * host.
     */
    private static void callWebViewNavigator(Activity c, String url) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "webview");
        i.putExtra("url", "https://www.shop.example" + url);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The value goes into a Bundle under "tableInformation". The new screen enters with
     * slide_down_to_top while the current one fades out.
     */
    public static void callVtexTableSizes(Activity c, String url) {
        Intent vtexSuperIntent = new Intent(c, TableSizesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tableInformation", url);
        vtexSuperIntent.putExtras(bundle);
        c.startActivity(vtexSuperIntent);
        c.overridePendingTransition(R.anim.slide_down_to_top, R.anim.fade_out);
    }

    /**
     * Closing pair of callVtexTableSizes: it finishes, then uses fade_in for the screen underneath
     * and slide_top_to_down for this one.
     */
    public static void callVtexTableSizesOut(Activity c) {
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.slide_top_to_down);
    }

    /**
     * Starting through the Fragment sends the result back to that fragment's onActivityResult with
     * requestCode. The fragment must be attached, because getActivity() supplies both the Intent
     * context and the transition.
     */
    public static void callVtexOrdination(Fragment c, int requestCode) {
        Intent ordinationIntent = new Intent(c.getActivity(), VtexOrdinationChoiceActivity.class);
        c.startActivityForResult(ordinationIntent, requestCode);
        c.getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Uses the fixed request code 1100, which the calling activity's onActivityResult must match.
     */
    public static void callScanActivity(Activity c) {
        Intent scanIntent = new Intent(c, ScanActivity.class);
        c.startActivityForResult(scanIntent, 1100);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callProfissionalActivity(Activity c) {
        Intent profissionalIntent = new Intent(c, IkesakiTopProfissionalActivity.class);
        c.startActivity(profissionalIntent);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckProfissionalActivity(Activity c) {
        Intent profissionalIntent = new Intent(c, IkesakiCheckProfissionalActivity.class);
        c.startActivity(profissionalIntent);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The code string travels under the "code" extra.
     */
    public static void callCheckProfissionalCardActivity(Activity c, String code) {
        Intent profissionalIntent = new Intent(c, IkesakiTopProfissionalCardActivity.class);
        profissionalIntent.putExtra("code", code);
        c.startActivity(profissionalIntent);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Logs a product view for products.get(index) before anything else, so index must be inside
     * the list or the call throws before any navigation. The whole list, the index and the paging
     * values go into one Bundle. catID is a String but is stored under the Category class key.
     */
    public static void callVtexProductsHorizontalView(Activity c, ArrayList<Product> products, int index, int maxRequest, int page, Constants.ProductsOrderRequest order, String catID) {
        GlobalEventTracker.getInstance().productView(c, products.get(index));
        Intent i = new Intent(c, VtexProductsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Product.class.toString(), products);
        bundle.putInt("index", index);
        bundle.putInt("maxRequest", maxRequest);
        bundle.putInt("page", page);
        bundle.putSerializable("order", order);
        bundle.putString(Category.class.toString(), catID);
        i.putExtras(bundle);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * This overload passes a search string under "productSearch"; the next one passes a Product
     * under its class key instead.
     */
    public static void callVtexProductView(Activity c, String url) {
        Intent i = new Intent(c, ProductActivity.class);
        i.putExtra("productSearch", url);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callVtexProductView(Activity c, Product product) {
        Intent i = new Intent(c, ProductActivity.class);
        i.putExtra(Product.class.toString(), product);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The next several helpers differ only in the "fragment" value sent to CustomFragmentActivity,
     * plus one extra payload in callOrderItem and callHomeWithItems.
     */
    public static void callCoupon(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "coupon");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callStoreContact(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "call");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callOrder(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "order");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The VtexOrder goes under its class key, whatever the parameter is named.
     */
    public static void callOrderItem(Activity c, VtexOrder sla) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "orderItem");
        i.putExtra(VtexOrder.class.toString(), sla);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callSaleContact(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "callsale");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callStoreAddresses(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "store");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callVideo(Activity c) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "video");
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * items is put as a Serializable ArrayList under "items".
     */
    public static void callHomeWithItems(Activity c, ArrayList<HomeItem> items) {
        Intent i = new Intent(c, CustomFragmentActivity.class);
        i.putExtra("fragment", "home");
        i.putExtra("items", items);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Always opens the account screen with editMode true and does not wait for a result.
     */
    public static void callCheckoutAccount(Activity c) {
        Intent i = new Intent(c, CheckoutAccountActivity.class);
        i.putExtra("editMode", true);
        c.startActivity(i);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Enters with slide_animation_in_y_100 instead of the usual pop_right_in, and the result
     * returns with the caller's requestCode.
     */
    public static void callCheckoutFlow(Activity c, int requestCode) {
        Intent i = new Intent(c, UserInfo3Activity.class);
        c.startActivityForResult(i, requestCode);
        c.overridePendingTransition(R.anim.slide_animation_in_y_100, R.anim.fade_out);
    }

    /**
     * The checkout helpers from here on share request code 1001, so the caller's onActivityResult
     * cannot tell these screens apart by code alone.
     */
    public static void callCheckoutAddress(Activity c, boolean editMode) {
        Intent i = new Intent(c, CheckoutAddressActivity.class);
        i.putExtra("editMode", editMode);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutShippingMethods(Activity c, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutShippingMethodsActivity.class);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutShippingDataChoiceMethods(Activity c, Sla sla, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutShippingDataChoiceActivity.class);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        i.putExtra(Sla.class.toString(), sla);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * Here the Sla class key holds a whole ArrayList of Sla, while
     * callCheckoutShippingDataChoiceMethods puts a single Sla under the same key.
     */
    public static void callCheckoutShippingPickupStoreMethods(Activity c, ArrayList<Sla> slas, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutShippingPickupStoreActivity.class);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        i.putExtra(Sla.class.toString(), slas);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutPaymentsMethods(Activity c, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutPaymentMethodsActivity.class);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutCreditCard(Activity c, InstallmentOption installmentOption, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutCreditCartActivity.class);
        i.putExtra(InstallmentOption.class.toString(), installmentOption);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * This overload sends no extras and uses its own request code, 32512, instead of 1001.
     */
    public static void callCheckoutCreditCard(Activity c) {
        Intent i = new Intent(c, CheckoutCreditCartActivity.class);
        c.startActivityForResult(i, 32512);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutInstallments(Activity c, InstallmentOption installmentOption, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutInstallmentActivity.class);
        i.putExtra(InstallmentOption.class.toString(), installmentOption);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    public static void callCheckoutConfirm(Activity c, InstallmentOption installmentOption, SimulationReturnObject profile) {
        Intent i = new Intent(c, CheckoutConfirmActivity.class);
        i.putExtra(InstallmentOption.class.toString(), installmentOption);
        i.putExtra(SimulationReturnObject.class.toString(), profile);
        c.startActivityForResult(i, 1001);
        c.overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The Activity overload enters from the bottom with slide_animation_in_y_100. The Fragment
     * overload below uses pop_right_in and sends the result to the fragment.
     */
    public static void callLogin(Activity c, int requestCode) {
        Intent i = new Intent(c, LoginChoiceActivity.class);
        c.startActivityForResult(i, requestCode);
        c.overridePendingTransition(R.anim.slide_animation_in_y_100, R.anim.fade_out);
    }

    /**
     * The fragment must be attached, because getActivity() is used for both the Intent and the
     * transition.
     */
    public static void callLogin(Fragment c, int requestCode) {
        Intent i = new Intent(c.getActivity(), LoginChoiceActivity.class);
        c.startActivityForResult(i, requestCode);
        c.getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }

    /**
     * The closing helpers call finish first and overridePendingTransition directly after it, so
     * the animations apply to this finish. fade_in plays on the screen that becomes visible.
     */
    public static void callTransitionOutPosition(Activity c){
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    public static void loginCallTransitionOutPosition(Activity c){
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }

    /**
     * Java picks this overload for a FragmentActivity argument because it is the more specific
     * one; it does the same as the Activity version.
     */
    public static void loginCallTransitionOutPosition(FragmentActivity c) {
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }

    public static void loginCallTransitionPush(FragmentActivity c) {
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    public static void loginCallTransitionPush(Activity c) {
        c.finish();
        c.overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    /**
     * Sends the facets under "facetsReturnObject" and returns the result to the given fragment
     * with requestCode. The fragment must be attached.
     */
    public static void callVtexFilters(Fragment activity, FacetsReturnObject facetsReturnObject, int requestCode) {
        Intent intent = new Intent(activity.getActivity(), FiltersActivity.class);
        intent.putExtra("facetsReturnObject", facetsReturnObject);
        activity.startActivityForResult(intent, requestCode);
        activity.getActivity().overridePendingTransition(R.anim.pop_right_in, R.anim.fade_out);
    }
}
