/*
 * Reports a list of MFBlogAddress items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogAddress;

import java.util.ArrayList;

public interface MFBlogStoreListener {
    public void onSuccess(ArrayList<MFBlogAddress> address);

    public void onError(String error);
}
