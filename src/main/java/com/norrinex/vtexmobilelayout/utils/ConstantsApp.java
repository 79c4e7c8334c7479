package com.norrinex.vtexmobilelayout.utils;

import com.norrinex.platformmodels.Address;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexProducts;

import java.util.ArrayList;
import java.util.HashSet;

public class ConstantsApp {

    /**
     * One-line postal address, e.g. "Rua Augusta, 100 - Sala 2 - Consolação - São Paulo/SP -
     * CEP 01305-000". Blank parts are left out with their separators. addressLine2 is skipped when
     * it holds the JSON object of store data (see VtexAddress), which is not address text. A null
     * address gives an empty string.
     */
    public static String convertAddressToString(Address address) {
        if (address == null)
            return "";

        StringBuilder builder = new StringBuilder();

        String street = trimmed(address.getAddressLine1());
        if (street != null) {
            builder.append(street);
            String number = trimmed(address.getNumber());
            if (number != null)
                builder.append(", ").append(number);
        }

        String complement = trimmed(address.getAddressLine2());
        if (complement != null && !complement.startsWith("{"))
            appendPart(builder, complement);

        appendPart(builder, trimmed(address.getNeighborhood()));

        String city = trimmed(address.getCity());
        String state = trimmed(address.getState());
        if (city != null && state != null)
            appendPart(builder, city + "/" + state);
        else
            appendPart(builder, city != null ? city : state);

        String postalCode = trimmed(address.getPostalCode());
        if (postalCode != null)
            appendPart(builder, "CEP " + postalCode);

        return builder.toString();
    }

    /**
     * Returns the products of newProducts that are not in products yet, compared by id, keeping
     * their order. A product repeated inside newProducts is kept once. Products without an id
     * cannot be compared and are always kept. Neither list is changed; a null list counts as
     * empty.
     */
    public static ArrayList<VtexProducts> filterProductsOnListProducts(ArrayList<VtexProducts> products, ArrayList<VtexProducts> newProducts) {
        ArrayList<VtexProducts> filtered = new ArrayList<>();

        if (newProducts == null)
            return filtered;

        HashSet<String> ids = new HashSet<>();
        if (products != null) {
            for (VtexProducts product : products) {
                if (product != null && product.getId() != null)
                    ids.add(product.getId());
            }
        }

        for (VtexProducts product : newProducts) {
            if (product == null)
                continue;

            // add() is false when the id was already present, in the list or earlier in this page.
            if (product.getId() == null || ids.add(product.getId()))
                filtered.add(product);
        }

        return filtered;
    }

    /**
     * Returns a new list without the categories that lead nowhere: null entries, categories with a
     * blank name, and categories with a blank id (no link to open) and no remaining children.
     * Children are cleaned the same way, depth first, so a parent whose children are all removed
     * ends up without children. A null list gives an empty list, never null.
     */
    public static ArrayList<VtexCategory> removeEmptyCategories(ArrayList<VtexCategory> categories) {
        ArrayList<VtexCategory> result = new ArrayList<>();

        if (categories == null)
            return result;

        for (VtexCategory category : categories) {
            if (category == null || trimmed(category.getName()) == null)
                continue;

            if (category.getChildren() != null) {
                ArrayList<VtexCategory> children = removeEmptyCategories(category.getVtexCategoryChildrens());
                category.setVtexCategoryChildren(children.size() > 0 ? children : null);
            }

            boolean hasChildren = category.getChildren() != null && category.getChildren().size() > 0;
            if (trimmed(category.getId()) == null && !hasChildren)
                continue;

            result.add(category);
        }

        return result;
    }

    private static String trimmed(String text) {
        if (text == null)
            return null;

        String value = text.trim();
        return value.length() > 0 && !value.equalsIgnoreCase("null") ? value : null;
    }

    private static void appendPart(StringBuilder builder, String part) {
        if (part == null)
            return;

        if (builder.length() > 0)
            builder.append(" - ");

        builder.append(part);
    }
}
