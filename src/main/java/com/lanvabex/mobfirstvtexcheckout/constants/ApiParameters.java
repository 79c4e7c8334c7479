/*
 * Holds query-parameter names and fixed values for the profile, address and installments requests.
 * The field lists are comma-separated values for the _fields key. HttpConnection encodes their
 * commas as %2C but leaves keys such as request.paymentDetails[0].id unencoded.
 */
package com.lanvabex.mobfirstvtexcheckout.constants;

public class ApiParameters {

    public static final String searchFieldsParameterKey = "_fields";
    public static final String userIdParameterKey = "userId";
    public static final String userFieldsParameterValue = "id,email,firstName,lastName,documentType,document,phone";
    public static final String addressesFieldsParameterValue = "id,street,number,neighborhood,postalCode,city,state,country,addressType,addressName,receiverName,complement,reference";
    public static final String installmentsValueParameterKey = "request.value";
    public static final String installmentsPaymentMethodIdParameterKey = "request.paymentDetails[0].id";
    public static final String installmentsPaymentMethodValueParameterKey = "request.paymentDetails[0].value";
    public static final String installmentsSalesChannelParameterKey = "request.salesChannel";
}
