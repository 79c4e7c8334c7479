/*
 * Scroll callback that reports an int named last and whether the list bottom was reached.
 */
package com.norrinex.vtexmobilelayout.interfaces;

public interface onScrolledList {
    public void onScrolled(int last, boolean isBottom);
}
