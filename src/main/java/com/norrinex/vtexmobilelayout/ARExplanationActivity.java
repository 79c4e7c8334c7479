/*
 * Shows a swipeable two-page explanation before the AR feature opens. onCreate sets the layout and
 * the return action bar, then gives a ViewPager an adapter that inflates one page per drawable.
 * Each page draws two marker dots, with the white one marking the current page. Tapping the image
 * on the last page records that AR was used, starts UnityPlayerActivity and finishes this screen.
 */
package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.storage.Storage;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.xgb.ikesaki.UnityPlayerActivity;

import java.util.ArrayList;

public class ARExplanationActivity extends Activity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arexplanation);

        setActionBar();
        setupView();
    }

    private void setActionBar() {
        // The action bar gets a return view and an empty title.
        new HelperActionBars().configureActionBarWithViewReturn(this, false, "");
    }

    private void setupView(){
        // Pages appear in list order, and the two marker dots in the page layout assume exactly
        // two pages.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.ar_page1);
        list.add(R.drawable.ar_page2);

        viewPager = (ViewPager) findViewById(R.id.activity_ar_explanation_view_page);
        viewPager.setAdapter(new ViewPagerExplanationAdapter(this, list));
    }

    /**
     * Public, void and taking a View, which is the signature Android needs for a handler named in
     * a layout's onClick attribute.
     */
    public void onReturnPressed(View view) {
        onBackPressed();
    }

    /**
     * Declared as an inner class so its click handler can call startActivity and finish on the
     * enclosing activity.
     */
    private class ViewPagerExplanationAdapter extends PagerAdapter{

        private Context mContext;
        private ArrayList<Integer> mImages;


        public ViewPagerExplanationAdapter(Context context, ArrayList<Integer> images) {
            mContext = context;
            mImages = images;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the page view that instantiateItem added to the container, which is also the
            // key object it returned.
            view.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            // The page is inflated with attachToRoot false and then added by hand before
            // returning. The pager expects instantiateItem to add the page itself.
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.view_item_explanation_ar, container, false);

            final ImageView imageView = (ImageView) view.findViewById(R.id.view_item_explanation_image);
            imageView.setImageResource(mImages.get(position));

            ImageView markerOne = (ImageView)view.findViewById(R.id.view_item_explanation_marker_1);
            ImageView markerTwo = (ImageView)view.findViewById(R.id.view_item_explanation_marker_2);
            // Position 0 lights the first dot, and every other position lights the second.
            if(position == 0){
                markerOne.setBackgroundResource(R.drawable.background_circle_button_white);
                markerTwo.setBackgroundResource(R.drawable.background_circle_button_black_white);
            }else {
                markerOne.setBackgroundResource(R.drawable.background_circle_button_black_white);
                markerTwo.setBackgroundResource(R.drawable.background_circle_button_white);
            }

            // Tapping the last page opens the AR experience
            if(position == getCount() - 1){
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records AR use before the AR activity starts.
                        Storage.setUsedAR(ARExplanationActivity.this);
                        startActivity(new Intent(ARExplanationActivity.this, UnityPlayerActivity.class));
                        // Finishing removes this screen from the back stack, so leaving AR does
                        // not return to the explanation.
                        finish();
                    }
                });
            }

            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key because instantiateItem returns the inflated view itself as
            // the key.
            return view == object;
        }
    }

}
