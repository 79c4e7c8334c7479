package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Representation of a possible delivery window.
 */
public class DeliveryWindow implements Serializable {
    /**
     * Both dates are formatted in the device's default time zone on output, despite the Utc names;
     * the instant stays the same.
     */
    private Calendar startDateUtc;
    private Calendar endDateUtc;
    private long price;
    private long lisPrice;
    private long tax;

    /**
     * Creates a {@link DeliveryWindow} object.
     */
    public DeliveryWindow() {
        this.startDateUtc = Calendar.getInstance();
        this.endDateUtc = Calendar.getInstance();
        this.price = 0;
        this.lisPrice = 0;
        this.tax = 0;
    }

    /**
     * Creates a {@link DeliveryWindow} object.
     *
     * @param startDateUtc The start date of the delivery window in UTC.
     * @param endDateUtc The end date of the delivery window in UTC.
     * @param price The price with discounts applied.
     * @param lisPrice The list price.
     * @param tax The listed tax.
     */
    public DeliveryWindow(final Calendar startDateUtc, final Calendar endDateUtc, final long price,
                          final long lisPrice, final long tax) {
        this.startDateUtc = startDateUtc;
        this.endDateUtc = endDateUtc;
        this.price = price;
        this.lisPrice = lisPrice;
        this.tax = tax;
    }

    /**
     * Creates a {@link DeliveryWindow} object.
     *
     * @param deliveryWindowString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public DeliveryWindow(final String deliveryWindowString) throws Exception {
        // Rejects null, empty and the literal text "null" in any letter case with a bare Exception
        // before any JSON parsing is tried.
        if(deliveryWindowString == null) { throw new Exception(); }
        else if(deliveryWindowString.equalsIgnoreCase("null") || deliveryWindowString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(deliveryWindowString);
        // Same pattern as toJsonObject, so dates this class writes can be read back by this
        // constructor.
        final SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

        // Both dates default to the current time and keep that value when the JSON text is empty
        // or "null".
        this.startDateUtc = Calendar.getInstance();
        this.endDateUtc = Calendar.getInstance();

        // getString throws when a key is absent, so both keys are required even though their
        // values may be empty.
        final String startDateUtcString = jsonData.getString("startDateUtc");
        final String endDateUtcString = jsonData.getString("endDateUtc");

        if(startDateUtcString != null && !startDateUtcString.equals("null") && !startDateUtcString.equals("")) {
            // A malformed date throws a ParseException, which aborts construction of the whole
            // window.
            this.startDateUtc.setTime(utcDateFormatter.parse(startDateUtcString));
        }
        if(endDateUtcString != null && !endDateUtcString.equals("null") && !endDateUtcString.equals("")) {
            this.endDateUtc.setTime(utcDateFormatter.parse(endDateUtcString));
        }

        // All three amounts are required; getLong throws if any is missing or not numeric.
        this.price = jsonData.getLong("price");
        this.lisPrice = jsonData.getLong("lisPrice");
        this.tax = jsonData.getLong("tax");
    }

    /**
     * Returns the delivery window as a JSON object.
     *
     * @return The delivery window as a JSON object.
     * @throws Exception An occurred JSON-exception.
     */
    public JSONObject toJsonObject() throws Exception {

        JSONObject deliveryWindowJson = new JSONObject();
        // The formatter uses the default time zone, so the written offset is the device's, not
        // necessarily UTC.
        SimpleDateFormat utcDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

        // A null date is written as an empty string, which the string constructor reads back as
        // the current time.
        String startDateUtcString = "";
        String endDateUtcString = "";

        if(this.startDateUtc != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDateUtc.getTime());
            startDateUtcString = utcDateFormatter.format(startCalendar.getTime());
        }
        if(this.endDateUtc != null) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDateUtc.getTime());
            endDateUtcString = utcDateFormatter.format(endCalendar.getTime());
        }

        deliveryWindowJson.put("startDateUtc", startDateUtcString);
        deliveryWindowJson.put("endDateUtc", endDateUtcString);
        deliveryWindowJson.put("price", this.price);
        deliveryWindowJson.put("lisPrice", this.lisPrice);
        deliveryWindowJson.put("tax", this.tax);

        return deliveryWindowJson;
    }

    /**
     * The start date of the delivery window in UTC.
     *
     * @return The start date of the delivery window in UTC.
     */
    public Calendar getStartDateUtc() {
        // Returns the stored Calendar itself, so changing it changes this window.
        return startDateUtc;
    }

    /**
     * The end date of the delivery window in UTC.
     *
     * @return The end date of the delivery window in UTC.
     */
    public Calendar getEndDateUtc() {
        return endDateUtc;
    }

    /**
     * The price with discounts applied.
     *
     * @return The price with discounts applied.
     */
    public long getPrice() {
        return price;
    }

    /**
     * The list price.
     *
     * @return The list price.
     */
    public long getLisPrice() {
        return lisPrice;
    }

    /**
     * The listed tax.
     *
     * @return The listed tax.
     */
    public long getTax() {
        return tax;
    }
}
