/*
 * Callback pair for an operation yielding an MBVCustomer, or an error message.
 */
package com.example.mobfirstvacancy.handle;

import com.example.mobfirstvacancy.model.MBVCustomer;

public interface MBVCustomerListener {
    void onSuccess(MBVCustomer customer);
    void onError(String message);
}
