/*
 * Callback pair delivering a list of MBVVacancy objects or an error message.
 */
package com.example.mobfirstvacancy.handle;

import com.example.mobfirstvacancy.model.MBVVacancy;

import java.util.ArrayList;

public interface MBVVacanciesListener {
    void onSuccess(ArrayList<MBVVacancy> list);
    void onError(String message);
}
