/*
 * Reports a list of MFBlogTag items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogTag;

import java.util.ArrayList;

public interface MFBlogTagListener {
    public void onSuccess(ArrayList<MFBlogTag> tags);

    public void onError(String error);
}
