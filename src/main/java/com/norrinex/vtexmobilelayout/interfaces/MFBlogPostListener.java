/*
 * Reports a list of MFBlogPost items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogPost;

import java.util.ArrayList;

public interface MFBlogPostListener {
    public void onSuccess(ArrayList<MFBlogPost> categories);

    public void onError(String error);
}
