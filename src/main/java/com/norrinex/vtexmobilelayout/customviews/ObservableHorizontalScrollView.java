/*
 * A HorizontalScrollView that forwards each scroll change to one optional listener and estimates
 * which child index has been scrolled to, given a fixed child width.
 */
package com.norrinex.vtexmobilelayout.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Wrapper around HorizontalScrollView to notify scroll changes.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

	public ObservableHorizontalScrollView(Context context) {
		super(context);
	}

	public ObservableHorizontalScrollView( Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private HorizontalScrollViewListener scrollViewListener = null;

	public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int horizontal, int y, int oldx, int oldy) {
		super.onScrollChanged(horizontal, y, oldx, oldy);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, horizontal, y, oldx, oldy);
	}

	public static interface HorizontalScrollViewListener {
		void onScrollChanged( ObservableHorizontalScrollView scrollView, int horizontal, int y, int oldx, int oldy);
	}

	//retorna o index da view que esta visivel e o scrollView (starte do 1 startIndex)
	public int visibleChidren(int scrollViewX, int viewWidth, int viewWidthDividerMargin, int count){
		
		// The equal branch keeps the divisor non-zero. Example: widths 100 and 120 give
		// (100/20)/2*20 = 40, so startSize is 60; with scrollViewX 250 the loop passes 60 and 160
		// and stops at 260, returning 2, never more than count.
		int width = scrollViewX;
		int startSize = 0;
		if ( viewWidth != viewWidthDividerMargin)
			startSize = viewWidth - (((viewWidth/(viewWidthDividerMargin-viewWidth))/2) *(viewWidthDividerMargin-viewWidth));
		else
			startSize = viewWidth/2;
		
		int linearCounter = 0;
		while( width >= (linearCounter * viewWidth) + startSize && linearCounter < count) linearCounter++;
		
		return linearCounter;
	}
}
