/*
 * Notifies that a VtexOptionFilter variation was chosen, or that it was removed when isRemove is
 * true.
 */
package com.norrinex.vtexmobilelayout.interfaces;

import com.norrinex.vtex.integration.models.VtexOptionFilter;

public interface VtexVariationSelect {
    public void onVariationSelect(VtexOptionFilter variation, boolean isRemove);
}
