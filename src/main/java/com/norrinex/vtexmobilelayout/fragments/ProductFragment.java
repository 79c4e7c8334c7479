/*
 * Shows one product's images in a vertical list and reports taps and the top visible image to
 * callbacks given by its creator. setInstance stores the product in the arguments and keeps the
 * two callbacks on the instance. onCreateView reads the product back and defers list setup to the
 * main thread's queue. On one platform level it also adds hardware-layer handling to the
 * fragment's transition animation.
 */
package com.norrinex.vtexmobilelayout.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtexmobilelayout.adapters.AdapterProductImageList;
import com.norrinex.vtexmobilelayout.customviews.ObservableScrollView;
import com.norrinex.vtexmobilelayout.interfaces.ScrollViewListener;

public class ProductFragment extends Fragment implements ScrollViewListener, AbsListView.OnScrollListener {

    private View rootView;

    /**
     * Read from the arguments in onCreateView and used by setupView for the image list.
     */
    private VtexProducts product;

    private ListView listView;
    private AdapterProductImageList productImageList;

    /**
     * Callbacks set by setInstance or the setters; either may be null, and each use checks first.
     */
    private ImageTap imageTap;
    private ImageScroll imageScroll;

    /**
     * First visible index last reported, so onImageScroll fires only when it changes.
     */
    private int lastIndex;

    public static ProductFragment setInstance(VtexProducts item, ImageTap imageTap, ImageScroll imageScroll) {
        Bundle bundle = new Bundle();
        // Keyed by the class's toString, the same key onCreateView reads with.
        bundle.putSerializable(VtexProducts.class.toString(), item);

        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(bundle);
        fragment.setImageTap(imageTap);
        fragment.setImageScroll(imageScroll);
        return fragment;
    }

    public interface ImageTap {
        void onImageTap();
    }

    public interface ImageScroll {
        void onImageScroll(int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product, container, false);

        product = (VtexProducts) getArguments().getSerializable(VtexProducts.class.toString());

        lastIndex = 0;

        // Posted so setupView runs after onCreateView has returned the root view, not during
        // inflation.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupView();
            }
        });

        return rootView;
    }

    private void setupView() {
        listView = (ListView) rootView.findViewById(R.id.fragment_product_list_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row tap is reported the same way; the position is not passed on.
                if(imageTap != null) {
                    imageTap.onImageTap();
                }
            }
        });

        // With no images no adapter is set and the list stays empty.
        if(product.getImages().size() > 0){
            productImageList = new AdapterProductImageList(getActivity(), product.getImages());
            listView.setAdapter(productImageList);
        }
    }

    /**
     * SETS / GETS
     */
    public ImageTap getImageTap() {
        return imageTap;
    }

    public void setImageTap(ImageTap imageTap) {
        this.imageTap = imageTap;
    }

    public ImageScroll getImageScroll() {
        return imageScroll;
    }

    public void setImageScroll(ImageScroll imageScroll) {
        this.imageScroll = imageScroll;
    }

    /**
     * ScrollViewListener
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {}

    /**
     * The ScrollViewListener callbacks all do nothing.
     */
    @Override
    public void onScrollTouchToRefresh(ObservableScrollView scrollView, float moveX, int yMax) {}

    @Override
    public void onScrollTouchToRefreshCancel(ObservableScrollView scrollView) {}

    @Override
    public void onScrollRefresh(ObservableScrollView scrollView) {}

    @Override
    public void onScrollBottom(ObservableScrollView scrollView, int x, int y) {}

    /**
     * AbsListView.OnScrollListener
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
        // lastIndex starts at 0, so the first image is not reported at start. Scrolling so that
        // index 1 is on top reports 1 and stores it, and scrolling back reports 0.
        if (firstVisibleItem != lastIndex){
            lastIndex = firstVisibleItem;
            if(imageScroll != null) {
                imageScroll.onImageScroll(firstVisibleItem);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * ANIMATION
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // On any SDK level but HONEYCOMB the default animation is returned untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB)
            return animation;

        // When there is no default animation but a resource was given, it is loaded here. The view
        // uses a hardware layer while it runs, and onAnimationEnd turns the layer off again.
        if (animation == null && nextAnim != 0)
        {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (anim != null)
            {
                getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

                anim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        getView().setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                return anim;
            }
        }

        // A default animation gets the same layer handling: on at the start, off when it ends.
        if (animation != null) {
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    getView().setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }

        return animation;
    }
}
