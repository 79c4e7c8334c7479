/*
 * Holds shared values for the VTEX integration: client identifiers, the catalog search path, error
 * keys, a table of numeric store ids and the product sort enum. Its methods convert between a sort
 * enum value, its display label and the "O=" parameter carried inside a category id string.
 * getOrderByCategoryId reads that parameter, removeOrderFromCategoryId strips it, and
 * getProductsGridOrderTitle gives the text to put back. The label list is rebuilt on each call, so
 * no state is shared between calls.
 */
package com.norrinex.vtex.integration.utils;

import com.norrinex.vtex.integration.models.VtexOrdination;

import java.util.ArrayList;

public class Constants {

    public static final String LANVABEX_CLIENT_ID = "vtex";
    public static final String LANVABEX_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String LANVABEX_APP_ID = "14561";

    /**
     * ConnectionAssets.getProductsUrlWith appends this path after the stored API base and a "/".
     */
    public static final String VTEX_COMPLEMENTION_API = "api/catalog_system/pub/products/search";
    public static final String HEADER_RESOURCES = "resources";
    public static final String ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY = "ERROR_LANVABEX_CUSTOM_SETTINGS_EMPTY";
    public static final String ERROR_LANVABEX_PRODUCTS = "ERROR_LANVABEX_PRODUCTS_CONVERSION";

    // Store ids
    public static String STORE_Multi_Ar = "10187";
    public static String STORE_Speed_Motors = "13248";
    public static String STORE_Look_das_Unhas = "13249";
    public static String STORE_Freeka = "13401";
    public static String STORE_HTSLatarias = "13423";
    public static String STORE_Female_Pet = "13430";
    public static String STORE_Chic_e_Elegante = "13435";
    public static String STORE_Nossos_Bichos = "13353";
    public static String STORE_Bluebelle = "13501";
    public static String STORE_Organize_Shop = "13450";
    public static String STORE_LeLisBlanc = "14827";
    public static String STORE_33_e_34 = "4077";
    public static String STORE_Aleatory_Story = "13454";
    public static String STORE_LadyHairPro = "13465";
    public static String STORE_Cabeleza = "13463";
    public static String STORE_HomeToGo = "14583";
    public static String STORE_Vizcaya = "13459";
    public static String STORE_Darwin6 = "13513";
    public static String STORE_Loja_Growl = "13489";
    public static String STORE_Cia_Maritima = "13496";
    public static String STORE_Musical_Brasil = "13486";
    public static String STORE_Compre_de_boa = "13504";
    public static String STORE_Ikesaki = "14561";
    public static String STORE_Lolita_Lingerie = "14234";
    public static String STORE_Saltare = "13540";
    public static String STORE_Ri_Happy = "13549";
    public static String STORE_PalaciodaArte = "14570";
    public static String STORE_Estoque = "14376";
    public static String STORE_JuliaPlus = "13583";
    public static String STORE_Fnac = "13597";
    public static String STORE_RDLay = "13908";
    public static String STORE_KeyDesign = "13749";
    public static String STORE_Tania_Bulhoes = "13972";
    public static String STORE_Copag = "13929";
    public static String STORE_Revendedor_Thipos = "13558";


    /**
     * ConnectionAssets sends these constant names verbatim through name() as the "O=" value.
     * getOrderByCategoryId matches them case-insensitively, so renaming a constant changes the
     * parameter sent to the API.
     */
    public enum ProductsOrderRequest {
        OrderByPriceASC,
        OrderByPriceDESC,
        OrderByTopSaleDESC,
        OrderByNameASC,
        OrderByNameDESC,
        OrderByBestDiscountDESC,
        OrderByReleaseDateDESC
    }

    /**
     * Returns a new list on every call, with Portuguese labels in display order.
     * OrderByBestDiscountDESC has no entry here.
     */
    public static ArrayList<VtexOrdination> getSupportedOrdinationMethods(){
        ArrayList<VtexOrdination> methods = new ArrayList<>();
        methods.add(new VtexOrdination("A-Z", ProductsOrderRequest.OrderByNameASC));
        methods.add(new VtexOrdination("Z-A", ProductsOrderRequest.OrderByNameDESC));
        methods.add(new VtexOrdination("Menor Preço", ProductsOrderRequest.OrderByPriceASC));
        methods.add(new VtexOrdination("Maior Preço", ProductsOrderRequest.OrderByPriceDESC));
        methods.add(new VtexOrdination("Novidades", ProductsOrderRequest.OrderByReleaseDateDESC));
        methods.add(new VtexOrdination("Mais Vendidos", ProductsOrderRequest.OrderByTopSaleDESC));

        return methods;
    }

    public static String getOrderNamebyOrderType(ProductsOrderRequest order){
        for (VtexOrdination orderName : getSupportedOrdinationMethods()) {
            if(orderName.getOrder() == order)
                return orderName.getName();
        }

        // An order without a label, such as OrderByBestDiscountDESC, falls back to the first
        // entry's label, "A-Z".
        return getSupportedOrdinationMethods().get(0).getName();
    }

    /**
     * Requires a non-null id. When neither "&O=" nor "?O=" occurs, the id is returned unchanged.
     */
    public static String removeOrderFromCategoryId(String categoryId){
        String string = "&O=";
        if(!categoryId.contains("&O=") && !categoryId.contains("?O="))
            return categoryId;

        // For "?O=" only "O=" is matched, so the "?" stays in the result. Example:
        // "x?O=OrderByNameASC&fq=1" splits into "x?" and "OrderByNameASC&fq=1". The "&" sits at
        // index 14, so the result is "x?&fq=1".
        string = categoryId.contains("?O=") ? "O=" : string;
        int index = categoryId.indexOf(string);
        String[] rigth = categoryId.split(string);
        int indexComplement = rigth[1].indexOf("&");
        // When no other parameter follows the sort value, everything before the marker is
        // returned. For example, "x?a=1&O=OrderByPriceASC" gives "x?a=1".
        if(indexComplement < 0){
            return rigth[0];
        }
        categoryId = categoryId.substring(0, index) + rigth[1].substring(indexComplement, rigth[1].length());

        return categoryId;
    }

    /**
     * If no "O=" marker is found, the result is OrderByReleaseDateDESC. If the text after the
     * marker matches no known name, the result is OrderByTopSaleDESC. The whole remainder after
     * the marker is compared, so "&O=OrderByNameASC&fq=1" matches nothing and falls to the last
     * return.
     */
    public static ProductsOrderRequest getOrderByCategoryId(String categoryId){

        String complement = "";
        String[] arrayComplementOrdinator = categoryId.split("&O=");
        if(arrayComplementOrdinator.length == 1){
            // A second split on a bare "O=" covers ids where the marker follows "?" or starts the
            // string.
            arrayComplementOrdinator = arrayComplementOrdinator[0].split("O=");
            if(arrayComplementOrdinator.length == 1)
                return ProductsOrderRequest.OrderByReleaseDateDESC;
            complement = arrayComplementOrdinator[1];
        }else {
            complement = arrayComplementOrdinator[1];
        }
        if (complement.equalsIgnoreCase("OrderByNameASC")) {
            return ProductsOrderRequest.OrderByNameASC;
        } else if (complement.equalsIgnoreCase("OrderByNameDESC")) {
            return ProductsOrderRequest.OrderByNameDESC;
        } else if (complement.equalsIgnoreCase("OrderByPriceASC")) {
            return ProductsOrderRequest.OrderByPriceASC;
        } else if (complement.equalsIgnoreCase("OrderByPriceDESC")) {
            return ProductsOrderRequest.OrderByPriceDESC;
        } else if (complement.equalsIgnoreCase("OrderByReleaseDateDESC")) {
            return ProductsOrderRequest.OrderByReleaseDateDESC;
        } else if (complement.equalsIgnoreCase("OrderByTopSaleDESC")) {
            return ProductsOrderRequest.OrderByTopSaleDESC;
        } else if (complement.equalsIgnoreCase("OrderByBestDiscountDESC")) {
            return ProductsOrderRequest.OrderByBestDiscountDESC;
        }

        return ProductsOrderRequest.OrderByTopSaleDESC;
    }

    /**
     * Gives the same text as order.name() for each constant, with OrderByTopSaleDESC handled by
     * the default branch. A null order throws NullPointerException in the switch.
     */
    public static String getProductsGridOrderTitle(ProductsOrderRequest order){
        switch (order){
            case OrderByNameASC : return "OrderByNameASC";
            case OrderByNameDESC : return "OrderByNameDESC";
            case OrderByPriceASC : return "OrderByPriceASC";
            case OrderByPriceDESC : return "OrderByPriceDESC";
            case OrderByReleaseDateDESC : return "OrderByReleaseDateDESC";
            case OrderByBestDiscountDESC : return "OrderByBestDiscountDESC";
            default:
                return "OrderByTopSaleDESC";
        }
    }
}
