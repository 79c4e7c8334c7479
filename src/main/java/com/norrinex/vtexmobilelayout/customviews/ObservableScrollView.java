/*
 * A ScrollView that tracks pull-to-refresh gestures and tells one optional listener about every
 * scroll change and about reaching the last child's bottom. While the scroll offset is under 10
 * px, touch moves add up the vertical drag and report its ratio to a quarter of the screen height;
 * on release, a drag past that quarter requests a refresh and a shorter one cancels. Any scroll
 * change resets the drag total. Helper methods show, hide or index the children of a list,
 * assuming all children share one height.
 */
package com.norrinex.vtexmobilelayout.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norrinex.vtexmobilelayout.interfaces.ScrollViewListener;

/**
 * Wrapper around ScrollView to notify when it reaches the bottom.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Extra pixels above the visible top within which hideChildren still keeps items visible.
     */
    private static final int PADDING = 300;
    private int margin;

    public ObservableScrollView(Context context) {
        super(context);
        setMarginSize(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMarginSize(context);
    }

    public ObservableScrollView(Context context,
                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMarginSize(context);
    }

    private void setMarginSize(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pull distance needed to refresh: a quarter of the screen height, e.g. 480 px on a 1920
        // px tall screen.
        margin = ( metrics.heightPixels / 4 );
    }

    private ScrollViewListener scrollViewListener = null;
    private float PosYOldTouch = 0;
    private float touchAcumulate = 0;
    private int posYScroll = 0;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float pos;

        // Pull tracking applies only near the top; once scrolled 10 px or more, every event sends
        // a cancel instead.
        if(posYScroll < 10){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    pos = ev.getY();
                    // Downward drags add positive deltas. Example with margin 480: dragging 600 px
                    // down reports 1.25, and releasing then triggers onScrollRefresh.
                    touchAcumulate += pos - PosYOldTouch;
                    PosYOldTouch = ev.getY();
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollTouchToRefresh(ObservableScrollView.this, touchAcumulate/margin, margin);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    touchAcumulate = 0;
                    PosYOldTouch = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:

                    if (touchAcumulate > margin) {
                        if (scrollViewListener != null) {
                            scrollViewListener.onScrollRefresh(ObservableScrollView.this);
                        }
                    }else {
                        if (scrollViewListener != null) {
                            scrollViewListener.onScrollTouchToRefreshCancel(ObservableScrollView.this);
                        }
                    }

                    break;
            }
        }else{
            if (scrollViewListener != null) {
                scrollViewListener.onScrollTouchToRefreshCancel(ObservableScrollView.this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A drag that actually scrolls the content starts counting from zero again.
        touchAcumulate = 0;
        posYScroll = t;
        if (scrollViewListener != null) {

            View view = (View) getChildAt(getChildCount() - 1);
            // Zero when the last child's bottom lines up with the bottom of the visible area.
            int diff = (view.getBottom() - (getHeight() + getScrollY()));

            if (diff == 0)
                scrollViewListener.onScrollBottom(this, l, t);

            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    //definindo a exibicao dos childrens conforme a area visivel do scroll
    public void hideChildren(Rect scrollBounds, LinearLayout childs){
        for( int i = 0; i < childs.getChildCount(); i++ ){
            View llItem = childs.getChildAt(i);
            // Item i's top is estimated as height*i, so all children must share one height; an
            // item stays visible if its bottom plus PADDING reaches the bounds' top and its top
            // minus one height is not below the bounds' bottom.
            if( llItem.getHeight()*i  + llItem.getHeight() + PADDING >= scrollBounds.top
                    && llItem.getHeight()*i - llItem.getHeight() <= scrollBounds.bottom )
                llItem.setVisibility(VISIBLE);
            else
                llItem.setVisibility(INVISIBLE);
        }
    }
    //Atualiza e busca a lista de elementos visiveis na tela
    public int[] visibleChidren(Rect scrollBounds,  LinearLayout llProductsList){
        Boolean
                setStartCount = false;

        int
                countStart = 0,
                countEnd = 0;

        // Result is {countEnd, countStart}: countEnd is the first visible index after a hidden
        // run, countStart the first hidden index after that. Example with 10 items where 3 to 5
        // are visible: i=0 sets countStart 0, i=3 sets countEnd 3, i=6 sets countStart 6, giving
        // {3, 6}.
        for( int i = 0; i < llProductsList.getChildCount(); i++ ){
            View llItem = llProductsList.getChildAt(i);
            if( llItem.getHeight()*i  + llItem.getHeight() >= scrollBounds.top
                    && llItem.getHeight()*i - llItem.getHeight() <= scrollBounds.bottom ){
                if(setStartCount){
                    setStartCount = false;
                    countEnd = i;
                }
            }else{
                if(!setStartCount){
                    setStartCount = true;
                    countStart = i;
                }
            }
        }

        // A countStart of 0 falls back to the last index; items 3 to 9 visible of 10 give {3, 9},
        // all visible give {0, 9}.
        if(countStart==0)
            countStart=llProductsList.getChildCount()-1;
        return new int[]{countEnd, countStart};
    }


    //retorna o index da view que esta visivel e o scrollView (starte do 1 startIndex)
    public int visibleChidren(int scrollViewY, int viewHeight, int viewHeightDividerMargin, int count){

        // Steps by viewHeightDividerMargin and offsets from it. Example: heights 100 and 120 give
        // startSize 120-40 = 80; scrollViewY 250 passes 80 and 200 and stops at 320, returning 2.
        int width = scrollViewY;
        int startSize = 0;
        if ( viewHeight != viewHeightDividerMargin)
            startSize = viewHeightDividerMargin - (((viewHeight/(viewHeightDividerMargin-viewHeight))/2) *(viewHeightDividerMargin-viewHeight));
        else
            startSize = viewHeight/2;

        int linearCounter = 0;
        while( width >= (linearCounter * viewHeightDividerMargin) + startSize && linearCounter < count) linearCounter++;

        return linearCounter;
    }
}
