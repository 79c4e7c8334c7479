/*
 * Menu selection callback carrying a MenusTag together with an Android Bundle of extra arguments.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import android.os.Bundle;

import com.norrinex.vtexmobilelayout.enums.MenusTag;

public interface onMenuSelected {
    public void onMenuChoiced(MenusTag tag, Bundle bundle);
}
