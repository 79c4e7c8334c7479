/*
 * Holds the delivery window date pattern and the fixed identifier strings for the shipping and
 * payment data sections.
 */
package com.lanvabex.mobfirstvtexcheckout.constants;

public class JsonValues {

    public static final String deliveryWindowDateFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    public static final String shippingDataId = "shippingData";
    public static final String paymentDataId = "paymentData";

}
