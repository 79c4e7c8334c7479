/*
 * Parses a facets JSON document into a FacetsReturnObject. Three optional sections are read
 * independently, Brands, SpecificationFilters and the first entry of CategoriesTrees, each filling
 * its own list of name, link and quantity entries. A missing section leaves its list empty, so a
 * parsed result never holds null lists. Malformed JSON or a section of the wrong type throws, and
 * the exception reaches the caller.
 */
package com.lanvabex.mobfirstvtexfilters.json;

import com.lanvabex.mobfirstvtexfilters.models.Brand;
import com.lanvabex.mobfirstvtexfilters.models.Category;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilter;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json {

    /**
     * Returns null for a null input or the literal text "null"; otherwise a new object with three
     * lists.
     */
    public static FacetsReturnObject getFacetsReturnObjectFromJsonString(String jsonString) throws Exception {

        if (jsonString == null)
            return null;

        if (jsonString.equals("null"))
            return null;

        List<Brand> brands = new ArrayList<Brand>();

        List<SpecificationFilter> specificationFilters = new ArrayList<SpecificationFilter>();

        List<Category> childCategories = new ArrayList<Category>();

        // org.json throws JSONException here when the text is not a JSON object.
        JSONObject jsonObject = new JSONObject(jsonString);

        // Brands.

        if (jsonObject.has("Brands")) {

            JSONArray brandsArray = jsonObject.getJSONArray("Brands");

            if (brandsArray != null) {

                for (int i = 0; i < brandsArray.length(); i++) {

                    // getJSONObject throws when an array element is not an object, which aborts
                    // the whole parse.
                    JSONObject brandObject = brandsArray.getJSONObject(i);

                    if (brandObject != null) {

                        // optString gives an empty string and optLong gives 0 when the key is
                        // absent, so an entry missing Name or Link is still added with empty
                        // values.
                        String name = brandObject.optString("Name");

                        String link = brandObject.optString("Link");

                        long quantity = brandObject.optLong("Quantity");

                        if (name != null && link != null) {
                            brands.add(new Brand(name, link, quantity));
                        }
                    }
                }
            }
        }

        // Specification filters.

        if (jsonObject.has("SpecificationFilters")) {

            // The value is an object whose keys are filter names and whose values are arrays of
            // items; each key becomes one SpecificationFilter, in the order keys() yields them.
            JSONObject specificationFiltersObject = jsonObject.getJSONObject("SpecificationFilters");

            if (specificationFiltersObject != null) {

                // keys() returns a raw Iterator, hence the String cast below.
                Iterator<?> keys = specificationFiltersObject.keys();

                while (keys.hasNext()) {

                    List<SpecificationFilterItem> specificationFilterItems = new ArrayList<SpecificationFilterItem>();

                    String key = (String)keys.next();

                    JSONArray specificationFilterItemsArray = specificationFiltersObject.getJSONArray(key);

                    if (specificationFilterItemsArray == null) {
                        continue;
                    }

                    for (int i = 0; i < specificationFilterItemsArray.length(); i++) {

                        JSONObject specificationFilterItemObject = specificationFilterItemsArray.getJSONObject(i);

                        if (specificationFilterItemObject != null) {

                            String name = specificationFilterItemObject.optString("Name");

                            String link = specificationFilterItemObject.optString("Link");

                            long quantity = specificationFilterItemObject.optLong("Quantity");

                            if (name != null && link != null) {
                                specificationFilterItems.add(new SpecificationFilterItem(name, link, quantity));
                            }
                        }
                    }

                    // A filter is added even when its item array is empty.
                    specificationFilters.add(new SpecificationFilter(key, specificationFilterItems));
                }
            }
        }

        // Categories trees.

        if (jsonObject.has("CategoriesTrees")) {

            JSONArray categoriesTreesArray = jsonObject.getJSONArray("CategoriesTrees");

            if (categoriesTreesArray != null) {

                if (categoriesTreesArray.length() > 0) {

                    // Only the first tree is read, and only its direct Children; deeper levels are
                    // not walked.
                    JSONObject categoriesTreesObject = categoriesTreesArray.getJSONObject(0);

                    if (categoriesTreesObject != null && categoriesTreesObject.has("Children")) {

                        JSONArray childrenArray = categoriesTreesObject.getJSONArray("Children");

                        if (childrenArray != null) {

                            for (int i = 0; i < childrenArray.length(); i++) {

                                JSONObject childrenObject = childrenArray.getJSONObject(i);

                                if (childrenObject != null) {

                                    String name = childrenObject.optString("Name");

                                    String link = childrenObject.optString("Link");

                                    long quantity = childrenObject.optLong("Quantity");

                                    if (name != null && link != null) {
                                        childCategories.add(new Category(name, link, quantity));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return new FacetsReturnObject(brands, specificationFilters, childCategories);
    }
}
