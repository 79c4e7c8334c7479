/*
 * Callback pair delivering a list of MBVCategory objects, or an error message instead.
 */
package com.example.mobfirstvacancy.handle;

import com.example.mobfirstvacancy.model.MBVCategory;

import java.util.ArrayList;

public interface MBVJobCategoriesListener {
    void onSuccess(ArrayList<MBVCategory> list);
    void onError(String message);
}
