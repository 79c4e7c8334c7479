/*
 * Extends the platform option with an ordered list of variation kind names that holds no repeats,
 * and with filtering over its variations, each of which must be a VtexVariation.
 * getVtexVariationsByFilters narrows the variations by successive name and value filters.
 * getVariationsByName turns the survivors into one VtexOptionFilter per distinct value of a kind,
 * and getFiltersStructWithFilter builds one VtexOptionFilterStruct per kind name from those. Each
 * variation pairs its kinds and values by position, and every lookup here relies on that.
 */
package com.norrinex.vtex.integration.models;

import com.norrinex.platformmodels.Option;
import com.norrinex.platformmodels.Variation;

import java.util.ArrayList;

public class VtexOption extends Option {
    private ArrayList<String> optionVariations;

    /**
     * Starts with an empty list so getFiltersStructWithFilter can iterate before any kind is
     * added.
     */
    public VtexOption() {
        this.setOptionVariation(new ArrayList<>());
    }

    public ArrayList<String> getOptionVariation() {
        return optionVariations;
    }

    /**
     * Keeps first-insertion order and ignores repeats, so adding Color twice leaves one entry.
     */
    public void addOptionVariation(String optionVariation) {
        if (optionVariations == null)
            optionVariations = new ArrayList<>();
        if (!optionVariations.contains(optionVariation))
            optionVariations.add(optionVariation);
    }

    public void addOptionVariation(ArrayList<String> optionVariation) {
        if (optionVariation == null)
            return;
        for (String variation : optionVariation) {
            addOptionVariation(variation);
        }
    }

    public void setOptionVariation(ArrayList<String> optionVariation) {
        optionVariations = optionVariation;
    }

    /**
     * The cast throws if a stored variation is not a VtexVariation; setVtexVariations stores only
     * that type.
     */
    public ArrayList<VtexVariation> getVtexVariations() {
        ArrayList<VtexVariation> variations = new ArrayList<>();
        for (Variation variation : this.getVariations())
            variations.add((VtexVariation) variation);
        return variations;
    }

    /**
     * Passing -1 makes every filter compare by value.
     */
    public ArrayList<VtexVariation> getVtexVariationsByFilters(ArrayList<VtexOptionFilter> optionFilters) {
        return getVtexVariationsByFilters(getVtexVariations(), optionFilters, 0, -1);
    }

    /**
     * Each call applies the filter at filterIndex and recurses with the next one, ending when all
     * are applied or the filter list is null. Example: with kinds [Color, Size], filters Color=Red
     * then Size=L keep only red large variations. When optionVariationIndex names a kind, a filter
     * on that kind keeps every variation having the kind, whatever its value, so Red in any size
     * survives.
     */
    private ArrayList<VtexVariation> getVtexVariationsByFilters(ArrayList<VtexVariation> vtexVariations,
                                                                ArrayList<VtexOptionFilter> optionFilters,
                                                                int filterIndex, int optionVariationIndex) {
        try {
            if (optionFilters == null || filterIndex == optionFilters.size())
                return vtexVariations;
            ArrayList<VtexVariation> variations = new ArrayList<>();
            VtexOptionFilter optionFilter = optionFilters.get(filterIndex);
            for (VtexVariation vtexVariation : vtexVariations) {
                // A variation without this kind gives index -1 and does not match this filter.
                int index = vtexVariation.getVariantsKinds().indexOf(optionFilter.getVariationName());
                if (index < 0)
                    continue;
                // The value sits at the same position in variantsNames as its kind does in
                // variantsKinds.
                String filterValue = vtexVariation.getVariantsNames().get(index);
                if (optionVariationIndex > -1 && optionFilter.getVariationName().equals(this.getOptionVariation().get(optionVariationIndex)))
                    variations.add(vtexVariation);
                else if (filterValue.equals(optionFilter.getVariationValue()))
                    variations.add(vtexVariation);
            }
            return getVtexVariationsByFilters(variations, optionFilters, filterIndex + 1, optionVariationIndex);
        } catch (Exception e) {
            // on malformed variation data, keep the list filtered so far
        }

        return vtexVariations;
    }

    /**
     * Collects the distinct values of kind name among the variations matching the filters, in
     * first-seen order. A value's image is the first image of the first variation seen with it. It
     * counts as in stock if any such variation has a quantity above zero: Red/M with 0 and Red/L
     * with 3 yield one Red entry whose stock turns true.
     */
    private ArrayList<VtexOptionFilter> getVariationsByName(String name,
                                                            ArrayList<VtexOptionFilter> optionFilters,
                                                            int optionVariationIndex) {
        ArrayList<VtexOptionFilter> filters = new ArrayList<>();
        ArrayList<VtexVariation> vtexVariations = getVtexVariationsByFilters(getVtexVariations(), optionFilters, 0, optionVariationIndex);

        for (VtexVariation vtexVariation : vtexVariations) {
            int index = vtexVariation.getVariantsKinds().indexOf(name);
            // A variation without this kind is skipped, as in the filtering above. Nothing catches
            // an empty image list here, so that exception reaches the caller.
            if (index < 0)
                continue;
            String variationValue = vtexVariation.getVariantsNames().get(index);
            boolean isInStock = vtexVariation.getAvailableQuantity() > 0;
            VtexOptionFilter filter = null;
            boolean found = false;

            for (VtexOptionFilter filterTemp : filters) {
                if (filterTemp.getVariationValue().equals(variationValue)) {
                    filter = filterTemp;
                    found = true;
                    break;
                }
            }

            if (!found) {
                filter = new VtexOptionFilter(name, variationValue, vtexVariation.getImages().get(0), isInStock);
                filters.add(filter);
            } else if (!filter.isVariationStock()) {
                filter.setVariationStock(vtexVariation.getAvailableQuantity() > 0);
            }
        }

        return filters;
    }

    /**
     * Builds one struct per kind, in the order of the kind list, each created with useImage false;
     * a null kind list throws here.
     */
    public ArrayList<VtexOptionFilterStruct> getFiltersStructWithFilter(ArrayList<VtexOptionFilter> optionFilters, int optionVariationIndex) {
        ArrayList<VtexOptionFilterStruct> filtersStruct = new ArrayList<>();
        for (String name : getOptionVariation()) {
            VtexOptionFilterStruct filterStruct = new VtexOptionFilterStruct(name, false);
            filterStruct.setFilters(getVariationsByName(name, optionFilters, optionVariationIndex));
            filtersStruct.add(filterStruct);
        }
        return filtersStruct;
    }

    /**
     * Resets the inherited list first, so the call replaces rather than adds, and stores only
     * VtexVariation instances, as getVtexVariations requires.
     */
    public void setVtexVariations(ArrayList<VtexVariation> vtexVariations) {
        setVariations(new ArrayList<>());
        for (VtexVariation vtexVariation : vtexVariations)
            addVariations(vtexVariation);
    }
}
