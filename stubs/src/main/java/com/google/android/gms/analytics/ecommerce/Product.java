/* Stand-in for Google Analytics' ecommerce Product (no registry serves it): the product's hit parameters. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> params = new HashMap<>();

    public Product setId(String id) { params.put("id", id); return this; }

    public Product setName(String name) { params.put("nm", name); return this; }

    public Product setPrice(double price) { params.put("pr", String.valueOf(price)); return this; }

    public Map<String, String> params() { return params; }
}
