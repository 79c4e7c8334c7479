/*
 * Extends the list-conversion listener with a callback that reports a maximum request count on
 * success.
 */
package com.norrinex.vtex.integration.interfaces;

import com.norrinex.platformmodels.interfaces.ConvertListObjectListener;

public interface ConvertListObjectWithMaxRequest extends ConvertListObjectListener {

    void onConversionSuccessMaxRequest(int maxRequest);
}
