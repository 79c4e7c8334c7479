package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The item information for a possible order.
 */
public class Item implements Serializable {
    private String id;
    private int quantity;
    private String seller;
    private long price;

    /**
     * Creates an {@link Item} object.
     *
     * @param id The id of the item.
     * @param quantity The quantity of the item.
     * @param seller The seller id.
     */
    public Item(final String id, final int quantity, final String seller) {
        // This constructor leaves price at 0, so toJsonObject marks such an item as a gift.
        this.id = id;
        this.quantity = quantity;
        this.seller = seller;
    }

    /**
     * Creates an {@link Item} object.
     *
     * @param id The id of the item.
     * @param quantity The quantity of the item.
     * @param seller The seller id.
     * @param price The price of the item.
     */
    public Item(final String id, final int quantity, final String seller, long price) {
        this.id = id;
        this.quantity = quantity;
        this.seller = seller;
        this.price = price;
    }

    /**
     * Creates an {@link Item} object.
     *
     * @param itemString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public Item(final String itemString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(itemString == null) { throw new Exception(); }
        else if(itemString.equalsIgnoreCase("null") || itemString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(itemString);

        this.id = jsonData.getString("id");
        this.quantity = jsonData.getInt("quantity");
        this.seller = jsonData.getString("seller");
        // The price is read from "sellingPrice", but toJsonObject writes it as "price", so that
        // output cannot be passed back into this constructor.
        this.price = jsonData.getLong("sellingPrice");
    }

    /**
     * The id of the item.
     *
     * @return The id of the item.
     */
    public String id() {
        return this.id;
    }

    /**
     * The quantity of the item.
     *
     * @return The quantity of the item.
     */
    public int quantity() {
        return this.quantity;
    }

    /**
     * The seller id.
     *
     * @return The seller id.
     */
    public String seller() {
        return this.seller;
    }

    /**
     * The price of the item.
     *
     * @return The price of the item.
     */
    public long price() {
        return this.price;
    }

    /**
     * Returns the item as a JSON object.
     *
     * @return The item as a JSON object.
     * @throws Exception An occurred JSON-exception.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject itemJson = new JSONObject();

        itemJson.put("id", this.id);
        itemJson.put("quantity", this.quantity);
        itemJson.put("seller", this.seller);
        itemJson.put("price", this.price);
        // Only a price of exactly 0 adds "isGift": true; any other price, negative ones included,
        // leaves the key out.
        if(this.price==0) {
            itemJson.put("isGift", true);
        }

        return itemJson;
    }
}
