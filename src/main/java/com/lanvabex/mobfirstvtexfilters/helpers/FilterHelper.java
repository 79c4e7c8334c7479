/*
 * Static helpers that turn facet links into query fragments and reconcile facet lists. getBrandUrl
 * and checkForBrand pull a brand segment out of links, getChildCategoryMap and
 * getSpecificationFilterUrlData build map and URL pieces for a category or specification item
 * given that brand, and mergeFacets carries previously selected facet objects into freshly fetched
 * facets. No state is kept between calls; mergeFacets mutates and returns its second argument.
 */
package com.lanvabex.mobfirstvtexfilters.helpers;

import com.lanvabex.mobfirstvtexfilters.models.Brand;
import com.lanvabex.mobfirstvtexfilters.models.Category;
import com.lanvabex.mobfirstvtexfilters.models.FacetsReturnObject;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterItem;
import com.lanvabex.mobfirstvtexfilters.models.SpecificationFilterUrlData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterHelper {

    /**
     * Returns the last non-empty path segment of the link: "/marca/nike/" splits to ["", "marca",
     * "nike"] because split drops trailing empty strings, giving "nike"; a link of "/" splits to
     * an empty array and gives null.
     */
    public static String getBrandUrl(Brand brand) {

        if (brand == null)
            return null;

        if (brand.link == null)
            return null;

        String[] tokens = brand.link.split("/");

        if (tokens.length == 0)
            return null;

        return tokens[tokens.length - 1];
    }

    /**
     * Builds a map parameter with one letter per path segment of the category link, "b" where the
     * segment equals the brand ignoring case and "c" otherwise. For "/shoes/Nike/" and brand
     * "nike" the link trims to "shoes/Nike" and the result is "map=c,b". A null brand gives all
     * "c"; a link of "/" trims to empty and gives null.
     */
    public static String getChildCategoryMap(Category category, String brand) {

        if (category == null)
            return null;

        String link = category.link;

        // Only one trailing and one leading slash are removed, so a link bounded by single slashes
        // splits without an empty first segment.
        if (link.endsWith("/"))
            link = link.substring(0, link.length() - 1);

        if (link.startsWith("/") && link.length() > 1)
            link = link.substring(1);

        if (link.length() == 0)
            return null;

        String[] segments = link.split("/");

        String result = "map=";

        for (int i = 0, difference = segments.length; i < difference; i++) {

            if (brand != null && segments[i].equalsIgnoreCase(brand))
                result += "b";
            else
                result += "c";

            if (i != difference - 1)
                result += ",";
        }

        return result;
    }

    /**
     * Removes every "/brand/" occurrence from the item link, ignoring case, then returns the text
     * before the first '?' as url and the text after the last ',' as map; "x?map=c,s" gives url
     * "x" and map "s". Any null argument gives null.
     */
    public static SpecificationFilterUrlData getSpecificationFilterUrlData(SpecificationFilterItem specificationFilterItem, String brand) {

        if (brand == null)
            return null;

        if (specificationFilterItem == null)
            return null;

        if (specificationFilterItem.link == null)
            return null;

        String link = specificationFilterItem.link;

        // The brand is quoted, so it is matched as literal text.
        Pattern pattern = Pattern.compile(String.format("/%s/", Pattern.quote(brand)), Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(link);

        link = matcher.replaceAll("");

        String[] tokens = link.split("\\?");

        // The last comma is searched for in the whole link, query part included.
        String[] maps = link.split(",");

        // split drops trailing empty strings, so a link made only of '?' characters yields an
        // empty array and a null result.
        if (tokens.length == 0)
            return null;

        if (maps.length == 0)
            return null;

        return new SpecificationFilterUrlData(tokens[0], maps[maps.length - 1]);
    }

    /**
     * Scans brands in list order and returns the first path segment that appears twice in the same
     * link ignoring case, with the case of its second occurrence: "/Shoes/Nike/nike" gives "nike".
     * The set is rebuilt for each link, so repeats across different brands do not count; null when
     * nothing repeats.
     */
    public static String checkForBrand(FacetsReturnObject facetsReturnObject) {

        if (facetsReturnObject == null)
            return null;

        if (facetsReturnObject.brands == null)
            return null;

        for (int i = 0; i < facetsReturnObject.brands.size(); i++) {

            String link = facetsReturnObject.brands.get(i).link;

            if (link.endsWith("/"))
                link = link.substring(0, link.length() - 1);

            if (link.startsWith("/") && link.length() > 1)
                link = link.substring(1);

            List<String> words = Arrays.asList(link.split("/"));

            Set<String> lowerCaseWords = new HashSet<String>();

            // A segment repeated within the link is taken as the brand.
            for (String word : words) {

                if (!lowerCaseWords.add(word.toLowerCase()))
                    return word;
            }
        }

        return null;
    }

    /**
     * Replaces each child category, brand and specification item in updatedFacets with the
     * selectedFacets entry whose name matches ignoring case, so selected objects and their enabled
     * flags survive a refresh. When several selected entries match, the last one wins. Lists null
     * on either side are skipped; a null updatedFacets gives null and a null selectedFacets
     * returns updatedFacets unchanged.
     */
    public static FacetsReturnObject mergeFacets(FacetsReturnObject selectedFacets, FacetsReturnObject updatedFacets) {

        if (updatedFacets == null)
            return null;
        else if (selectedFacets == null)
            return updatedFacets;
        else {

            if (updatedFacets.childCategories != null && selectedFacets.childCategories != null) {

                for (int i = 0; i < updatedFacets.childCategories.size(); i++) {

                    for (int j = 0; j < selectedFacets.childCategories.size(); j++) {

                        if (updatedFacets.childCategories.get(i).name.equalsIgnoreCase(selectedFacets.childCategories.get(j).name)) {
                            // set keeps the position from the updated list, so ordering follows
                            // the fresh data.
                            updatedFacets.childCategories.set(i, selectedFacets.childCategories.get(j));
                        }
                    }
                }
            }

            if (updatedFacets.brands != null && selectedFacets.brands != null) {

                for (int i = 0; i < updatedFacets.brands.size(); i++) {

                    for (int j = 0; j < selectedFacets.brands.size(); j++) {

                        if (updatedFacets.brands.get(i).name.equalsIgnoreCase(selectedFacets.brands.get(j).name)) {
                            updatedFacets.brands.set(i, selectedFacets.brands.get(j));
                        }
                    }
                }
            }

            if (updatedFacets.specificationFilters != null && selectedFacets.specificationFilters != null) {

                for (int i = 0; i < updatedFacets.specificationFilters.size(); i++) {

                    for (int j = 0; j < selectedFacets.specificationFilters.size(); j++) {

                        if (updatedFacets.specificationFilters.get(i).name.equalsIgnoreCase(selectedFacets.specificationFilters.get(j).name)) {

                            // Filters are matched by name first; only their items are replaced,
                            // while the filter object stays the one from updatedFacets.
                            for (int k = 0; k < updatedFacets.specificationFilters.get(i).specificationFilterItems.size(); k++) {

                                for (int l = 0; l < selectedFacets.specificationFilters.get(j).specificationFilterItems.size(); l++) {

                                    if (updatedFacets.specificationFilters.get(i).specificationFilterItems.get(k).name.equalsIgnoreCase(selectedFacets.specificationFilters.get(j).specificationFilterItems.get(l).name)) {
                                        updatedFacets.specificationFilters.get(i).specificationFilterItems.set(k, selectedFacets.specificationFilters.get(j).specificationFilterItems.get(l));
                                    }
                                }
                            }

                        }
                    }
                }

                // updatedFacets is modified in place and that same instance is what the caller
                // gets back.
                return updatedFacets;
            } else {
                return updatedFacets;
            }
        }
    }
}
