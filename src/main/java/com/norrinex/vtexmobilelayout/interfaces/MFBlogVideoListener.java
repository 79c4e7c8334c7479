/*
 * Reports a list of MFBlogVideo items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogVideo;

import java.util.ArrayList;

public interface MFBlogVideoListener {
    public void onSuccess(ArrayList<MFBlogVideo> categories);

    public void onError(String error);
}
