/*
 * Declares a single no-argument doBack callback for handling a back action.
 */
package com.norrinex.vtexmobilelayout.interfaces;

public interface onBackPressedListener {

    public void doBack();
}
