/*
 * Reports a list of MFBlogCategory items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogCategory;

import java.util.ArrayList;

public interface MFBlogCategoryListener {
    public void onSuccess(ArrayList<MFBlogCategory> categories);

    public void onError(String error);
}
