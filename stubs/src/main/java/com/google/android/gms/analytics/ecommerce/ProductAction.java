/* Stand-in for Google Analytics' ecommerce ProductAction (no registry serves it): the action's hit parameters. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_ADD = "add";

    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) { params.put("&pa", action); }

    public ProductAction setCheckoutStep(int step) { params.put("&cos", String.valueOf(step)); return this; }

    public Map<String, String> params() { return params; }
}
