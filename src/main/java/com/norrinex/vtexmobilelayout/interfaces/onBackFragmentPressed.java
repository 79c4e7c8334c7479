/*
 * Back-press callback that passes a ViewsTag value along with the event.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.enums.ViewsTag;

public interface onBackFragmentPressed {

    public void onBackPressed(ViewsTag tag);

}
