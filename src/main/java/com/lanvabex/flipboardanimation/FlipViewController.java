package com.lanvabex.flipboardanimation;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one page of its adapter at a time. A vertical swipe moves to a neighbouring page: up
 * (finger moving towards the top) to the next page, down to the previous one. A fling counts, and
 * so does a slower drag released after a third of the view's height. Each move calls the
 * ViewFlipListener with the new page's view and index. No animation.
 *
 * Touches that do not become a vertical swipe reach the page's own views, so their clicks work.
 */
public class FlipViewController extends AdapterView<Adapter> {

    /** Told about every page change made by a swipe; not called by setAdapter or setSelection. */
    public interface ViewFlipListener {
        void onViewFlipped(View view, int position);
    }

    private Adapter adapter;
    private int currentIndex;
    private View currentView;
    private int currentViewType = Adapter.IGNORE_ITEM_VIEW_TYPE;
    private ViewFlipListener flipListener;

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private final int minimumFlingVelocity;

    /** Copy of the last ACTION_DOWN, replayed to the gesture detector when a swipe is intercepted. */
    private MotionEvent downEvent;
    private float downX;
    private float downY;
    /** Set once the current gesture has moved the page, so one swipe moves at most one page. */
    private boolean flippedThisGesture;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrent();
        }

        @Override
        public void onInvalidated() {
            showCurrent();
        }
    };

    public FlipViewController(Context context) {
        this(context, null);
    }

    public FlipViewController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (flippedThisGesture) {
                    return true;
                }
                if (Math.abs(velocityY) > Math.abs(velocityX) && Math.abs(velocityY) > minimumFlingVelocity) {
                    flippedThisGesture = true;
                    flipBy(velocityY < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnViewFlipListener(ViewFlipListener listener) {
        this.flipListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /** Same as setAdapter(adapter, 0). */
    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /**
     * Shows the adapter's page at initialPosition (clamped to the pages there are). Setting the
     * same adapter again also redraws it from that page.
     */
    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        removeCurrentView();
        currentIndex = Math.max(0, initialPosition);
        showCurrent();
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    /** Shows the page at position (clamped) without calling the flip listener. */
    @Override
    public void setSelection(int position) {
        currentIndex = Math.max(0, position);
        showCurrent();
    }

    @Override
    public int getSelectedItemPosition() {
        return currentView == null ? INVALID_POSITION : currentIndex;
    }

    //============================================
    // Pages
    //============================================

    private void flipBy(int delta) {
        if (adapter == null) {
            return;
        }
        int target = currentIndex + delta;
        if (target < 0 || target >= adapter.getCount()) {
            return;
        }
        currentIndex = target;
        showCurrent();
        if (flipListener != null) {
            flipListener.onViewFlipped(currentView, currentIndex);
        }
    }

    /** Binds the page at currentIndex (clamped), reusing the shown view when its type matches. */
    private void showCurrent() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            currentIndex = Math.max(0, Math.min(currentIndex, 0));
            removeCurrentView();
            return;
        }
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));

        int viewType = adapter.getItemViewType(currentIndex);
        View convertView = (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE && viewType == currentViewType)
                ? currentView : null;
        View page = adapter.getView(currentIndex, convertView, this);
        currentViewType = viewType;

        if (page != currentView) {
            removeCurrentView();
            ViewGroup.LayoutParams params = page.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            addViewInLayout(page, 0, params, true);
            currentView = page;
        }
        requestLayout();
        invalidate();
    }

    private void removeCurrentView() {
        if (currentView != null) {
            removeViewInLayout(currentView);
            currentView = null;
            currentViewType = Adapter.IGNORE_ITEM_VIEW_TYPE;
            requestLayout();
            invalidate();
        }
    }

    //============================================
    // Measure and layout: the page fills the view
    //============================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (currentView != null) {
            measureChild(currentView, widthMeasureSpec, heightMeasureSpec);
            width += currentView.getMeasuredWidth();
            height += currentView.getMeasuredHeight();
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (currentView == null) {
            return;
        }
        int innerWidth = Math.max(0, right - left - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
        if (currentView.getMeasuredWidth() != innerWidth || currentView.getMeasuredHeight() != innerHeight) {
            currentView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        currentView.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + innerWidth, getPaddingTop() + innerHeight);
    }

    //============================================
    // Touch
    //============================================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // From here on the swipe is this view's: replay its start to the detector.
                    if (downEvent != null) {
                        gestureDetector.onTouchEvent(downEvent);
                    }
                    gestureDetector.onTouchEvent(ev);
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reached here because no page view took the touch.
            startGesture(ev);
        }
        gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !flippedThisGesture) {
            float dy = ev.getY() - downY;
            float dx = ev.getX() - downX;
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > getHeight() / 3f) {
                flippedThisGesture = true;
                flipBy(dy < 0 ? 1 : -1);
            }
        }
        return true;
    }

    private void startGesture(MotionEvent down) {
        if (downEvent != null) {
            downEvent.recycle();
        }
        downEvent = MotionEvent.obtain(down);
        downX = down.getX();
        downY = down.getY();
        flippedThisGesture = false;
    }
}
