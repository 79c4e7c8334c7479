/*
 * Stand-in for Google Analytics' HitBuilders (no registry serves it): an event or screen-view hit
 * is a map of its parameters.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();
        private int products;

        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) { hit.put("&ec", category); return this; }

        public EventBuilder setAction(String action) { hit.put("&ea", action); return this; }

        public EventBuilder setLabel(String label) { hit.put("&el", label); return this; }

        public EventBuilder setPromotionAction(String action) { hit.put("&promoa", action); return this; }

        public EventBuilder setAll(Map<String, String> params) {
            if (params != null) hit.putAll(params);
            return this;
        }

        public EventBuilder addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> e : product.params().entrySet()) hit.put("&pr" + products + e.getKey(), e.getValue());
            return this;
        }

        public EventBuilder setProductAction(ProductAction action) {
            hit.putAll(action.params());
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    /**
     * ScreenViewBuilder here offers only build. The library's builder also has setters such as
     * custom dimensions and products.
     */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
