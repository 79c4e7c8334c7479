/*
 * Receives scroll events from an ObservableScrollView: each position change with old and new
 * coordinates, reaching the bottom, pull-to-refresh drag progress, cancellation of that drag, and
 * the refresh trigger itself. Every callback passes the source view first.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.customviews.ObservableScrollView;

public interface ScrollViewListener {
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

    public void onScrollBottom(ObservableScrollView scrollView, int scroll, int end);

    public void onScrollTouchToRefresh(ObservableScrollView scrollView, float scroll, int height);

    public void onScrollTouchToRefreshCancel(ObservableScrollView scrollView);

    public void onScrollRefresh(ObservableScrollView scrollView);

}
