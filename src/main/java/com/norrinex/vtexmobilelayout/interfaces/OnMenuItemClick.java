/*
 * Menu click callback with an untyped item id, made Serializable so implementers can be
 * serialized.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import java.io.Serializable;

public interface OnMenuItemClick extends Serializable {
    public void menuItemClicked(Object itemId);
}
