/*
 * Reports a list of MFBlogCourse items on success, or an error message string on failure.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtexmobilelayout.models.MFBlogCourse;

import java.util.ArrayList;

public interface MFBlogCourseListener {
    public void onSuccess(ArrayList<MFBlogCourse> videos);

    public void onError(String error);
}
