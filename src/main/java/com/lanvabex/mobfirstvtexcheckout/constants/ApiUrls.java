/*
 * Endpoint templates to fill with String.format, one argument per %s, in order. In most of them
 * the first argument becomes the host's first label; in the api.vtexcrm.com.br ones it becomes the
 * first path segment. Templates with a second %s take the path segment that follows transactions,
 * gatewayCallback, orders or documents. Passing fewer arguments than placeholders throws
 * MissingFormatArgumentException.
 */
package com.lanvabex.mobfirstvtexcheckout.constants;

public class ApiUrls {

    public static final String simulateUrl = "https://%s.vtexcommercestable.com.br/api/checkout/pub/orderForms/simulation";
    public static final String placeOrderUrl = "https://%s.vtexcommercestable.com.br/api/checkout/pub/orders";
    public static final String sendPaymentUrl = "https://%s.vtexpayments.com.br/api/pub/transactions/%s/payments";
    public static final String gatewayCallbackUrl = "https://%s.vtexcommercestable.com.br/api/checkout/pub/gatewayCallback/%s";
    public static final String getBankInvoiceUrl = "https://%s.vtexcommercestable.com.br/api/oms/pvt/orders/%s";
    public static final String getUserProfileUrl = "https://api.vtexcrm.com.br/%s/dataentities/CL/search";
    public static final String updateUserProfileUrl = "https://api.vtexcrm.com.br/%s/dataentities/CL/documents/%s";
    public static final String getUserAddressesUrl = "https://api.vtexcrm.com.br/%s/dataentities/AD/search";
    public static final String createUserAddressUrl = "https://api.vtexcrm.com.br/%s/dataentities/AD/documents";
    public static final String updateUserAddressUrl = "https://api.vtexcrm.com.br/%s/dataentities/AD/documents/%s";
    public static final String installmentsUrl = "https://%s.vtexpayments.com.br/api/pvt/installments";
    public static final String paymentSystemsUrl = "https://%s.vtexpayments.com.br/api/pvt/merchants/payment-systems";
}
