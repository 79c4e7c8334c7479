/*
 * Declares one no-argument callback, onBackPressed, for a child view's back-press event.
 */
package com.norrinex.vtexmobilelayout.interfaces;

public interface OnChildViewBackPressed {
    public void onBackPressed();
}
