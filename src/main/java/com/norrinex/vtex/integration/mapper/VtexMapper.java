/*
 * Turns store API replies and settings objects into app models and saved settings. Category
 * replies arrive as XML that org.json converts to JSON, so the category and image readers accept a
 * node either as a single object or as an array, and they recurse into subcategories. Product
 * parsing first builds the variations from the items array and sorts them by effective price, then
 * derives the product's price, stock flag and image list from them. Order replies are read from a
 * list array. Every field read goes through checkTagFromObject, which treats a missing, null,
 * "null" or blank value as absent, and the settings methods read and write through VtexStorage.
 */
package com.norrinex.vtex.integration.mapper;

import android.app.Activity;

import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformmodels.CategoryImage;
import com.norrinex.platformmodels.Variation;
import com.norrinex.vtex.integration.models.VtexAbandonedCartSettings;
import com.norrinex.vtex.integration.models.VtexCategory;
import com.norrinex.vtex.integration.models.VtexOption;
import com.norrinex.vtex.integration.models.VtexOrder;
import com.norrinex.vtex.integration.models.VtexOrderItem;
import com.norrinex.vtex.integration.models.VtexProducts;
import com.norrinex.vtex.integration.models.VtexVariation;
import com.norrinex.vtex.integration.storage.VtexStorage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * Holds only static helpers and constants with no mutable state; storage context is passed in as
 * an Activity argument.
 */
public class VtexMapper {

    /**
     * Keys of the settings object whose values are passed, in this order, to
     * saveCustomSettingsInformation.
     */
    private static final String VTEXAPI = "VTEXAPI";
    private static final String VTEXCATEGORIES = "VTEXHomeCategories";
    private static final String VTEXSECONDCATEGORIES = "VTEXTopbarCategories";
    private static final String VTEXPROMOTIONALBANNER = "VTEXSliderCategories";

    /**
     * Keys looked up in the stored custom settings by getAbandonedCartSettings, not in the
     * incoming data object.
     */
    private static final String VTEXABANDONEDCARTENABLED = "VTEXAbandonedCartEnabled";
    private static final String VTEXABANDONEDCARTINTERVALDAYS = "VTEXAbandonedCartIntervalDays";
    private static final String VTEXABANDONEDCARTMESSAGE = "VTEXAbandonedCartMessage";

    //============================================
    // Static Attributes
    //============================================

    private static final String NO_DESCRIPTION = "Sem descrição";

    //============================================
    // Public Static Methods
    //============================================

    public static boolean convertCustomSettings(Activity activity, JSONObject data) throws Exception {
        // Saves each known key that checkTagFromObject accepts, then the whole object as text, and
        // returns the result of saveCustomSettingsInformation; a null object saves nothing and
        // returns false.
        if (data == null) return false;

        // A missing or blank key leads to no save call for it at all, rather than a save of null
        // or an empty string.
        if (checkTagFromObject(data, "CheckoutSuccessLink")) {
            VtexStorage.saveCheckoutConfirmUrl(data.getString("CheckoutSuccessLink"), activity);
        }

        if (checkTagFromObject(data, "VTEXStoreUrl")) {
            VtexStorage.saveVTEXStoreUrl(data.getString("VTEXStoreUrl"), activity);
        }

        if (checkTagFromObject(data, "VTEXOtherCategories")) {
            VtexStorage.saveVtexOtherCategories(activity, data.getString("VTEXOtherCategories"));
        }

        if (checkTagFromObject(data, "VTEXSideCategories")) {
            VtexStorage.saveVtexSideCategories(activity, data.getString("VTEXSideCategories"));
        }
        // The full object is stored as text, including keys this method does not pull out, such as
        // the abandoned-cart keys read later by getAbandonedCartSettings.
        VtexStorage.saveCustomSettings(activity, data.toString());

        // Absent keys are passed as null rather than skipped, so the four positional arguments
        // always line up with the four keys.
        return VtexStorage.saveCustomSettingsInformation(
                activity,
                checkTagFromObject(data, VTEXAPI) ? data.getString(VTEXAPI) : null,
                checkTagFromObject(data, VTEXCATEGORIES) ? data.getString(VTEXCATEGORIES) : null,
                checkTagFromObject(data, VTEXSECONDCATEGORIES) ? data.getString(VTEXSECONDCATEGORIES) : null,
                checkTagFromObject(data, VTEXPROMOTIONALBANNER) ? data.getString(VTEXPROMOTIONALBANNER) : null
        );
    }

    /**
     * Builds the abandoned-cart settings from three stored values; if any getter or the
     * constructor throws, the exception is swallowed and null is returned, so callers must handle
     * null.
     */
    public static VtexAbandonedCartSettings getAbandonedCartSettings(Activity activity) {
        try {
            return new VtexAbandonedCartSettings(
                    VtexStorage.getCustomSettingsBoolean(activity, VTEXABANDONEDCARTENABLED),
                    VtexStorage.getCustomSettingsInt(activity, VTEXABANDONEDCARTINTERVALDAYS),
                    VtexStorage.getCustomSettingsString(activity, VTEXABANDONEDCARTMESSAGE)
            );
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Maps each array entry through getCategoryFromJSONObject and prefixes non-blank ids with a
     * slash; an empty array gives an empty list. Example: an entry with Link "shoes" yields id
     * "/shoes", while a missing Link stays "".
     */
    public static ArrayList<VtexCategory> getCategoriesFromJSONArray(Activity activity, JSONArray data) throws Exception {
        ArrayList<VtexCategory> categories = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            VtexCategory item = getCategoryFromJSONObject(data.getJSONObject(i));

            if (item != null) {

                // Category ids are used as paths, so prefix them with a slash
                if (item.getId() != null && item.getId().trim().length() > 0) {
                    item.setId("/" + item.getId());
                }

                categories.add(item);
            }
        }


        return categories;
    }

    /**
     * Parses an XML reply with a MobileAppCategories root and Category children; unlike
     * getCategoriesFromJSONArray it adds no slash prefix to ids. A null returns object or a
     * missing root gives null.
     */
    public static ArrayList<VtexCategory> convertCustomCategory(ConnectionReturns returns) throws Exception {

        if (hasErrorOnData(returns)) return null;

        // XML.toJSONObject turns repeated elements into a JSONArray and a single element into a
        // plain object, which is why the Category node is normalized below.
        JSONObject data = XML.toJSONObject(returns.getMessage());

        if (!checkTagFromObject(data, "MobileAppCategories")) return null;

        data = data.getJSONObject("MobileAppCategories");

        JSONArray jsonArray;

        // Wraps a lone Category in a one-item array; if the root has no Category key, get throws a
        // JSONException to the caller.
        if (data.get("Category").getClass().equals(JSONArray.class)) {
            jsonArray = data.getJSONArray("Category");
        } else {

            jsonArray = new JSONArray();
            jsonArray.put(data.get("Category"));
        }

        ArrayList<VtexCategory> dataReturn = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            VtexCategory category = getCategoryFromJSONObject(jsonArray.getJSONObject(i));
            if (category != null) {
                dataReturn.add(category);
            }
        }

        return dataReturn;
    }

    //============================================
    // Private Static Methods
    //============================================

    private static VtexCategory getCategoryFromJSONObject(JSONObject data) throws Exception {

        // Reads Name, Link (kept as the id), Images and SubCategories. Images and SubCategories
        // may each be an XML-style wrapper object holding one or many child elements, or a plain
        // JSON array, so both shapes are handled, and subcategories recurse through this same
        // method.
        VtexCategory item = new VtexCategory();

        if (checkTagFromObject(data, "Name")) {
            item.setName(data.getString("Name"));
        }

        if (checkTagFromObject(data, "Link")) {
            item.setId(data.getString("Link"));
        }

        if (checkTagFromObject(data, "Images")) {
            // The wrapper form comes from XML; any other value is read as an array, and
            // getJSONArray throws if it is neither, for example a string.
            if (data.get("Images").getClass().equals(JSONObject.class)) {

                JSONObject images = data.getJSONObject("Images");


                if (checkTagFromObject(images, "Image")) {
                    // Several Image elements arrive as an array, a single one as an object.
                    if (images.get("Image").getClass().equals(JSONArray.class)) {
                        JSONArray imagesArray = images.getJSONArray("Image");
                        for (int i = 0; i < imagesArray.length(); i++) {
                            item.addCategoryImages(getCategoryImageFromJSONObject(imagesArray.getJSONObject(i)));
                        }
                    } else {
                        item.addCategoryImages(getCategoryImageFromJSONObject(images.getJSONObject("Image")));
                    }
                }
            } else {
                JSONArray imagesArray = data.getJSONArray("Images");

                for (int i = 0; i < imagesArray.length(); i++) {
                    item.addCategoryImages(getCategoryImageFromJSONObject(imagesArray.getJSONObject(i)));
                }
            }
        }

        // Same two shapes as Images; the recursion is as deep as the nesting in the input.
        if (checkTagFromObject(data, "SubCategories")) {
            if (data.get("SubCategories").getClass().equals(JSONObject.class)) {
                JSONObject categories = data.getJSONObject("SubCategories");
                if (checkTagFromObject(categories, "Category")) {
                    if (categories.get("Category").getClass().equals(JSONArray.class)) {
                        JSONArray children = categories.getJSONArray("Category");
                        for (int i = 0; i < children.length(); i++) {
                            VtexCategory subCategory = getCategoryFromJSONObject(children.getJSONObject(i));
                            if (subCategory != null) item.addChildren(subCategory);
                        }
                    } else {
                        VtexCategory subCategory = getCategoryFromJSONObject(categories.getJSONObject("Category"));
                        if (subCategory != null) item.addChildren(subCategory);
                    }
                }
            } else {
                JSONArray children = data.getJSONArray("SubCategories");
                for (int i = 0; i < children.length(); i++) {
                    VtexCategory subCategory = getCategoryFromJSONObject(children.getJSONObject(i));
                    if (subCategory != null) item.addChildren(subCategory);
                }
            }
        }


        // Nulls become empty strings, so getCategoriesFromJSONArray sees "" rather than null for a
        // category without a Link and leaves it unprefixed.
        if (item.getName() == null) item.setName("");
        if (item.getId() == null) item.setId("");
        if (item.getSquareImage() == null) item.setSquareImage("");
        if (item.getImage() == null) item.setImage("");

        return item;
    }

    /**
     * Copies each present attribute as text through toString, so a number parsed from XML, such as
     * a Width of 300, is stored as "300"; WideRatio goes to the aspect ratio setter.
     */
    private static CategoryImage getCategoryImageFromJSONObject(JSONObject data) throws Exception {
        CategoryImage item = new CategoryImage();

        if (checkTagFromObject(data, "Link")) {
            item.setLink(data.get("Link").toString());
        }

        if (checkTagFromObject(data, "Width")) {
            item.setWidth(data.get("Width").toString());
        }

        if (checkTagFromObject(data, "Height")) {
            item.setHeight(data.get("Height").toString());
        }

        if (checkTagFromObject(data, "WideRatio")) {
            item.setAspectRadio(data.get("WideRatio").toString());
        }

        if (checkTagFromObject(data, "Position")) {
            item.setPosition(data.get("Position").toString());
        }

        return item;
    }


    /**
     * Parses the reply as a top-level JSON array of products and maps each entry through
     * getProductsFromJSONObject; a null returns object gives null, and text that is not a JSON
     * array throws.
     */
    public static ArrayList<VtexProducts> convertLabellamafiaProductsFromResponse(ConnectionReturns returns, Activity activity) throws Exception {

        if (hasErrorOnData(returns)) return null;

        JSONArray data = new JSONArray(returns.getMessage());

        ArrayList<VtexProducts> dataReturn = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            VtexProducts item = getProductsFromJSONObject(data.getJSONObject(i), activity);
            if (item != null) {
                dataReturn.add(item);
            }
        }
        return dataReturn;
    }


    /**
     * linkText becomes the id. When options exist, price, stock flag and images are derived from
     * the variations, which arrive already sorted by ascending effective price. The raw JSON is
     * kept through setObjectAPI.
     */
    public static VtexProducts getProductsFromJSONObject(JSONObject data, Activity activity) throws Exception {
        VtexProducts item = new VtexProducts();

        if (checkTagFromObject(data, "linkText")) {
            item.setId(data.getString("linkText"));
        }

        if (checkTagFromObject(data, "productName")) {
            item.setName(data.getString("productName"));
        }

        if (checkTagFromObject(data, "productReference")) {
            item.setReference(data.getString("productReference"));
        }

        item.setDescription(getProductDescriptionFromJSONObject(data));

        item.setOption(getProductsOptionsFromJSONObject(data, activity));

        if (checkTagFromObject(data, "categories")) {
            JSONArray categories = data.getJSONArray("categories");

            for (int i = 0; i < categories.length(); i++) {
                item.addCategory(categories.getString(i));
            }
        }

        // With no items array, or no variation that has an itemId, the option is null and price,
        // stock and images are left unset.
        if (item.getOption() != null) {
            ArrayList<String> images = new ArrayList<>();

            String price = null, specialPrice = null, mainImage = null;

            boolean hasStock = false;

            // Keeps the in-stock variation with the lowest effective price, meaning its special
            // price when that is set and not 0.00, and otherwise its list price. Example: the
            // first in-stock variation is 100.00 with no special price, and the next has special
            // 80.00; 100 > 80, so the second variation's price pair is taken.
            for (Variation variation : item.getOption().getVariations()) {
                VtexVariation vtexVariation = (VtexVariation) variation;

                if (vtexVariation.getAvailableQuantity() > 0) {
                    // The first in-stock variation seeds the price pair without any comparison.
                    if (price == null) {
                        price = vtexVariation.getPrice();
                        specialPrice = vtexVariation.getSpecialPrice();
                    } else {
                        // Commas become dots before parsing because the DecimalFormat in
                        // getVariationFromJSONObject formats with the default locale, which may
                        // use a comma as the decimal separator.
                        if (vtexVariation.getSpecialPrice() == null || vtexVariation.getSpecialPrice().trim().length() == 0 || vtexVariation.getSpecialPrice().replace(",", ".").equals("0.00")) {
                            float newPrice = Float.parseFloat(vtexVariation.getPrice().replace(",", "."));

                            if (specialPrice != null) {
                                if (Float.parseFloat(specialPrice.replace(",", ".")) > newPrice) {
                                    price = vtexVariation.getPrice();
                                    specialPrice = vtexVariation.getSpecialPrice();
                                }
                            } else {
                                if (Float.parseFloat(price.replace(",", ".")) > newPrice) {
                                    price = vtexVariation.getPrice();
                                    specialPrice = vtexVariation.getSpecialPrice();
                                }
                            }
                        } else {
                            float newSpecialPrice = Float.parseFloat(vtexVariation.getSpecialPrice().replace(",", "."));

                            if (specialPrice != null) {
                                if (Float.parseFloat(specialPrice.replace(",", ".")) > newSpecialPrice) {
                                    price = vtexVariation.getPrice();
                                    specialPrice = vtexVariation.getSpecialPrice();
                                }
                            } else {
                                if (Float.parseFloat(price.replace(",", ".")) > newSpecialPrice) {
                                    price = vtexVariation.getPrice();
                                    specialPrice = vtexVariation.getSpecialPrice();
                                }
                            }

                        }

                    }
                }


                // The first main image becomes the product's main image; main images from later
                // variations are appended directly, while the other images below go through the
                // duplicate check.
                if (vtexVariation.getMainImage() != null) {
                    if (mainImage == null) {
                        mainImage = vtexVariation.getMainImage();
                    } else {
                        images.add(vtexVariation.getMainImage());
                    }
                }

                // Other images are added only if not already listed and not equal to the current
                // main image.
                if (vtexVariation.getImages() != null) {
                    for (String image : vtexVariation.getImages()) {
                        if (!hasImageOnList(images, image)) {

                            if (mainImage != null) {
                                if (!mainImage.equals(image)) {
                                    images.add(image);
                                }
                            } else {
                                images.add(image);
                            }
                        }
                    }
                }

                // Any variation with a positive quantity sets the flag; since price is only taken
                // from such variations, hasStock is true whenever price is set.
                if (!hasStock) {
                    if (vtexVariation.getAvailableQuantity() > 0) {
                        hasStock = true;
                    }
                }

            }

            // If no variation is in stock, price stays null, so both prices become 0.00 and the
            // product is out of stock.
            if (price != null) {
                item.setHasStock(hasStock);
                item.setSpecialPrice(specialPrice);
                item.setPrice(price);
            } else {
                item.setHasStock(false);
                item.setSpecialPrice("0.00");
                item.setPrice("0.00");
            }

            // The main image goes to position 0, ahead of the extra images; for example [b, c]
            // becomes [main, b, c].
            if (mainImage != null) {
                if (images.size() > 0) {
                    images.add(0, mainImage);
                } else {
                    images.add(mainImage);
                }
            }

            item.setImages(images);

        }


        // An array uses only its first element and an empty array sets nothing; any other value is
        // taken as text.
        if (checkTagFromObject(data, "Medidas")) {
            if (data.get("Medidas").getClass().equals(JSONArray.class)) {
                JSONArray categories = data.getJSONArray("Medidas");
                if (categories.length() > 0) {
                    item.setMetrics(categories.get(0).toString());
                }
            } else {
                item.setMetrics(data.get("Medidas").toString());
            }
        }


        item.setObjectAPI(data.toString());

        return item;
    }


    /**
     * Linear equals search, so each check costs time proportional to the list size.
     */
    private static boolean hasImageOnList(ArrayList<String> images, String newImage) {

        for (String image : images) {
            if (image.equals(newImage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each variation with an itemId is added and its variant kinds are registered through
     * addOptionVariation; the list is then sorted by ascending effective price. Returns null when
     * items is missing or yields no variation, which getProductsFromJSONObject uses to skip price
     * and image derivation.
     */
    private static VtexOption getProductsOptionsFromJSONObject(JSONObject data, Activity activity) throws Exception {

        if (!checkTagFromObject(data, "items")) return null;

        VtexOption item = new VtexOption();

        JSONArray items = data.getJSONArray("items");

        for (int i = 0; i < items.length(); i++) {
            VtexVariation subItem = getVariationFromJSONObject(items.getJSONObject(i), activity);
            if (subItem != null) {
                item.addOptionVariation(subItem.getVariantsKinds());
                item.addVariations(subItem);
            }
        }

        // A sorting failure is printed and the option is still returned, rather than failing the
        // whole product.
        try {
            ArrayList<VtexVariation> vtexVariations = item.getVtexVariations();

            Collections.sort(vtexVariations, new Comparator<VtexVariation>() {
                @Override
                public int compare(VtexVariation o1, VtexVariation o2) {

                    String price1, price2;

                    // For ordering, the effective price is the special price when it is non-null,
                    // otherwise the list price; commas become dots so locale-formatted values
                    // parse.
                    price1 = o1.getSpecialPrice() == null ? o1.getPrice() : o1.getSpecialPrice();

                    price2 = o2.getSpecialPrice() == null ? o2.getPrice() : o2.getSpecialPrice();

                    try {
                        return Float.valueOf(Float.parseFloat(price1.replace(",", "."))).compareTo(Float.valueOf(Float.parseFloat(price2.replace(",", "."))));
                    } catch (Exception ignore) {
                        return 1;
                    }
                }
            });
            item.setVtexVariations(vtexVariations);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return item.getVariations().size() > 0 ? item : null;
    }

    /**
     * Parses one entry of items into a variation; an entry without a usable itemId yields null and
     * the caller skips it.
     */
    private static VtexVariation getVariationFromJSONObject(JSONObject data, Activity activity) throws Exception {

        if (!checkTagFromObject(data, "itemId")) return null;

        VtexVariation item = new VtexVariation();

        item.setId(data.getString("itemId"));

        if (checkTagFromObject(data, "nameComplete")) {
            item.setCompleteName(data.getString("nameComplete"));
        }

        // This is the default display value; it is replaced further down by the last variant name
        // read, when there is one.
        if (checkTagFromObject(data, "name")) {
            item.setValue(data.getString("name"));
        }

        if (checkTagFromObject(data, "images")) {
            JSONArray images = data.getJSONArray("images");

            for (int i = 0; i < images.length(); i++) {
                JSONObject object = images.getJSONObject(i);

                // When a URL can be built from imageTag, it is used instead of imageUrl in every
                // label case below.
                String imageTag = getImageUrlFromImageTag(object, activity);

                // Entries with neither a buildable imageTag nor an imageUrl are skipped.
                if (imageTag != null || checkTagFromObject(object, "imageUrl")) {
                    if (checkTagFromObject(object, "imageLabel")) {
                        String label = object.getString("imageLabel");
                        // The first image labelled "frente" or "vitrine" becomes the main image;
                        // later images with those labels, and all images with other labels or no
                        // label, go to the extra list.
                        if (label.equals("frente") || label.equals("vitrine")) {
                            if (item.getMainImage() == null) {
                                if (imageTag == null) {
                                    item.setMainImage(object.getString("imageUrl"));
                                } else {
                                    item.setMainImage(imageTag);
                                }

                            } else {
                                if (imageTag == null) {
                                    item.addImage(object.getString("imageUrl"));
                                } else {
                                    item.addImage(imageTag);
                                }

                            }

                        } else {
                            if (imageTag == null) {
                                item.addImage(object.getString("imageUrl"));
                            } else {
                                item.addImage(imageTag);
                            }
                        }
                    } else {
                        if (imageTag == null) {
                            item.addImage(object.getString("imageUrl"));
                        } else {
                            item.addImage(imageTag);
                        }
                    }
                }
            }
        }


        if (checkTagFromObject(data, "sellers")) {
            JSONArray sellers = data.getJSONArray("sellers");

            // Only the first seller is read; an empty sellers array leaves seller id, prices and
            // quantity unset.
            JSONObject seller = sellers.length() > 0 ? sellers.getJSONObject(0) : null;

            if (seller != null) {

                if (checkTagFromObject(seller, "sellerId")) {
                    item.setSellerId(seller.getString("sellerId"));
                }

                if (checkTagFromObject(seller, "commertialOffer")) {
                    JSONObject commertialOffer = seller.getJSONObject("commertialOffer");

                    if (checkTagFromObject(commertialOffer, "ListPrice")) {

                        double valor = commertialOffer.getDouble("ListPrice");

                        // Formats to two decimals using the default locale's symbols, for example
                        // 129.9 becomes "129.90", or "129,90" where the decimal separator is a
                        // comma.
                        DecimalFormat df = new DecimalFormat("0.00");

                        item.setPrice(df.format(valor));

                    }

                    if (checkTagFromObject(commertialOffer, "Price")) {
                        double valor = commertialOffer.getDouble("Price");

                        DecimalFormat df = new DecimalFormat("0.00");

                        item.setSpecialPrice(df.format(valor));
                    }


                    // A special price equal to the list price is cleared, so the price logic in
                    // getProductsFromJSONObject falls back to the list price; for example
                    // ListPrice 50 and Price 50 both give "50.00" and the special price becomes
                    // null.
                    if (item.getSpecialPrice().equals(item.getPrice())) {
                        item.setSpecialPrice(null);
                    }

                    if (checkTagFromObject(commertialOffer, "AvailableQuantity")) {
                        item.setAvailableQuantity(commertialOffer.getInt("AvailableQuantity"));
                    }

                }

            }


        }

        // variations names other keys on the same object; each such key holds an array of values,
        // which are collected as variant names.
        if (checkTagFromObject(data, "variations")) {
            JSONArray variations = data.getJSONArray("variations");

            for (int i = 0; i < variations.length(); i++) {
                item.addVariantsKind(variations.getString(i));
            }

            if (item.getVariantsKinds().size() > 0) {

                String name = "";

                for (String variant : item.getVariantsKinds()) {
                    if (checkTagFromObject(data, variant)) {
                        JSONArray vars = data.getJSONArray(variant);
                        for (int j = 0; j < vars.length(); j++) {
                            name = vars.getString(j);
                            item.addVariantsName(name);
                        }
                    }
                }

                // The value becomes the last name read across all kinds; for example kinds [Color,
                // Size] with values [Blue] and [M] give M. If that last name is blank or nothing
                // was read, the earlier name stays.
                if (name.trim().length() > 0) {
                    item.setValue(name);
                }
            }
        }


        return item;
    }

    /**
     * Takes the text between "src=" and "width=", removes tildes and quotes, fills #width# and
     * #height# with 1000, and prefixes the stored API URL. For example
     * src="~/img/1-#width#-#height#/a.jpg" width=... gives the API URL followed by
     * /img/1-1000-1000/a.jpg. Any failure, including a missing imageTag, returns null so the
     * caller falls back to imageUrl.
     */
    private static String getImageUrlFromImageTag(JSONObject data, Activity activity) {
        try {
            String tag = data.get("imageTag").toString();

            String[] split = tag.split("src=");

            if (split.length <= 1) return null;

            String complete = split[1];

            split = complete.split("width=");

            if (split.length <= 1) return null;

            String path = split[0];

            path = path.replace("~", "");
            path = path.replace("#width#", "1000").replace("#height#", "1000");
            path = path.replace("\"", "");


            // trim removes the space that came before width=, which stays at the end of the path.
            return (VtexStorage.getAPIUrl(activity) + path).trim();

        } catch (Exception ignore) {

        }
        return null;
    }


    private static String getProductDescriptionFromJSONObject(JSONObject data) throws Exception {

        String description;

        // Uses description, or NO_DESCRIPTION when it is missing or blank, then appends Vantagens
        // after a blank line.
        if (checkTagFromObject(data, "description")) {
            description = data.getString("description");
        } else {
            description = null;
        }

        if (description == null || description.trim().length() == 0) {
            description = NO_DESCRIPTION;
        }

        if (checkTagFromObject(data, "Vantagens")) {
            // Flattens Vantagens to plain text by stripping brackets and quotes and turning the
            // escaped \n and \r sequences in the JSON text back into real line breaks; for example
            // ["A","B"] becomes A,B.
            description += ("\n\n" + data.get("Vantagens").toString().replace("[", "").replace("]", "").replace("\"", "").replace("\\n", "\n").replace("\\r", "\r"));
        }

        return description;
    }


    /**
     * Reads the list array of a JSON object reply and maps each entry to an order; a missing list
     * key throws to the caller.
     */
    public static ArrayList<VtexOrder> getOrderFromFromResponse(ConnectionReturns returns, Activity activity) throws Exception {

        if (hasErrorOnData(returns)) return null;


        JSONObject dataJSON = new JSONObject(returns.getMessage());

        JSONArray data = dataJSON.getJSONArray("list");

        ArrayList<VtexOrder> dataReturn = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            VtexOrder item = getOrderFromJSONObject(data.getJSONObject(i));
            if (item != null) {
                dataReturn.add(item);
            }
        }
        return dataReturn;
    }

    /**
     * Copies order fields as text; a creationDate that fails to parse is ignored and leaves the
     * date unset.
     */
    private static VtexOrder getOrderFromJSONObject(JSONObject data) throws Exception {

        VtexOrder item = new VtexOrder();

        if (checkTagFromObject(data, "orderId")) {
            item.setOrderId(data.get("orderId").toString());
        }

        if (checkTagFromObject(data, "status")) {
            item.setStatus(data.get("status").toString());
        }

        if (checkTagFromObject(data, "paymentNames")) {
            item.setPaymentName(data.get("paymentNames").toString());
        }

        if (checkTagFromObject(data, "statusDescription")) {
            item.setStatusDescription(data.get("statusDescription").toString());
        }

        if (checkTagFromObject(data, "creationDate")) {
            try {
                // Drop the fractional seconds before parsing
                String response = data.get("creationDate").toString();

                String[] split = response.split("\\.");

                // The pattern has no zone field, so the time is read in the device's default time
                // zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                item.setCreateDate(dateFormat.parse(split[0]));

            } catch (Exception ignore) {
            }
        }

        // Items are added without a null check, since getVtexOrderItemFromJSONObject always
        // returns an object.
        if (checkTagFromObject(data, "items")) {
            JSONArray items = data.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                item.addOrderItems(getVtexOrderItemFromJSONObject(items.getJSONObject(i)));
            }
        }

        return item;
    }

    /**
     * Copies item fields, mostly as text; quantity is read as an int and sellingPrice as a long,
     * so a non-numeric value there throws and aborts the whole order list.
     */
    private static VtexOrderItem getVtexOrderItemFromJSONObject(JSONObject data) throws Exception {
        VtexOrderItem item = new VtexOrderItem();

        if (checkTagFromObject(data, "description")) {
            item.setProductDescription(data.get("description").toString());
        }

        if (checkTagFromObject(data, "ean")) {
            item.setProductEan(data.get("ean").toString());
        }

        if (checkTagFromObject(data, "id")) {
            item.setId(data.get("id").toString());
        }

        if (checkTagFromObject(data, "productId")) {
            item.setProductId(data.get("productId").toString());
        }

        if (checkTagFromObject(data, "productPrice")) {
            item.setProductPrice(data.get("productPrice").toString());
        }


        if (checkTagFromObject(data, "quantity")) {
            item.setProductQuantity(data.getInt("quantity"));
        }

        if (checkTagFromObject(data, "refId")) {
            item.setProductRefId(data.get("refId").toString());
        }

        if (checkTagFromObject(data, "sellingPrice")) {
            item.setProductSellingPrice(data.getLong("sellingPrice"));
        }


        return item;
    }

    /**
     * Shared presence test: true only when the key exists and its value is not null, not
     * JSONObject.NULL or the text "null", and not blank after trimming. An empty array or object
     * still passes, because its text "[]" or "{}" is not blank.
     */
    private static boolean checkTagFromObject(JSONObject object, String tag) throws Exception {
        return object != null && object.has(tag) && object.get(tag) != null && !object.get(tag).toString().equals("null") && object.get(tag).toString().trim().length() > 0;
    }

    /**
     * Only a null returns object counts as an error; the message is not inspected, so an empty or
     * malformed message reaches the JSON or XML parser.
     */
    private static boolean hasErrorOnData(ConnectionReturns returns) {
        return returns == null;
    }

}
