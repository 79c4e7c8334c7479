/*
 * Collects the JSON property names read and written in request and response bodies, grouped by
 * name prefix. Many constants share one string, such as "id", "items", "value", "price" or
 * "installments". Each constant is therefore tied to the object it names rather than to its text,
 * and changing one leaves the others alone. Every string must match the server's property name
 * exactly, including case.
 */
package com.lanvabex.mobfirstvtexcheckout.constants;

public class JsonKeys {

    /**
     * Keys of the simulation request body.
     */
    public static final String simulationItems = "items";
    public static final String simulationPostalCode = "postalCode";
    public static final String simulationCountry = "country";
    /**
     * Keys for an error body: the top-level error entry and its code, exception and message
     * fields.
     */
    public static final String errorReturnObjectError = "error";
    public static final String errorCode = "code";
    public static final String errorException = "exception";
    public static final String errorMessage = "message";
    /**
     * Top-level sections of a simulation response; "items" is also the value of simulationItems
     * and placeOrderItems.
     */
    public static final String simulationReturnObjectItems = "items";
    public static final String simulationReturnObjectLogisticsInfo = "logisticsInfo";
    public static final String simulationReturnObjectMessages = "messages";
    public static final String simulationReturnObjectPaymentData = "paymentData";
    /**
     * Keys inside a logistics entry, followed by those of a shipping option and of a delivery
     * window.
     */
    public static final String logisticsInfoItemIndex = "itemIndex";
    public static final String logisticsInfoSelectedSla = "selectedSla";
    public static final String logisticsInfoSlas = "slas";
    public static final String logisticsInfoStockBalance = "stockBalance";
    public static final String logisticsInfoQuantity = "quantity";
    public static final String slaId = "id";
    public static final String slaName = "name";
    public static final String slaAvailableDeliveryWindows = "availableDeliveryWindows";
    public static final String slaShippingEstimate = "shippingEstimate";
    public static final String slaDeliveryWindow = "deliveryWindow";
    public static final String slaPrice = "price";
    public static final String slaListPrice = "listPrice";
    public static final String slaTax = "tax";
    public static final String slaLockTTL = "lockTTL";
    public static final String deliveryWindowStartDateUtc = "startDateUtc";
    public static final String deliveryWindowEndDateUtc = "endDateUtc";
    public static final String deliveryWindowPrice = "price";
    public static final String deliveryWindowLisPrice = "lisPrice";
    public static final String deliveryWindowTax = "tax";
    /**
     * Keys of a message and of a payment method; messageCode and errorCode are both "code".
     */
    public static final String messageText = "text";
    public static final String messageStatus = "status";
    public static final String messageCode = "code";
    public static final String paymentMethodId = "id";
    public static final String paymentMethodName = "name";
    public static final String paymentMethodIsAvailable = "isAvailable";
    /**
     * Keys of an item entry.
     */
    public static final String itemQuantity = "quantity";
    public static final String itemId = "id";
    public static final String itemPrice = "price";
    public static final String itemSeller = "seller";
    public static final String itemIsGift = "isGift";
    /**
     * Sections of the order placement body and of its response.
     */
    public static final String placeOrderItems = "items";
    public static final String placeOrderClientProfileData = "clientProfileData";
    public static final String placeOrderPaymentData = "paymentData";
    public static final String placeOrderShippingData = "shippingData";
    public static final String placeOrderReturnObjectOrders = "orders";
    public static final String placeOrderReturnObjectTransactionData = "transactionData";
    /**
     * Keys of the shipping and payment data sections; both id keys use the same "id" string.
     */
    public static final String shippingDataId = "id";
    public static final String shippingDataAddress = "address";
    public static final String shippingDataLogisticsInfo = "logisticsInfo";
    public static final String paymentDataId = "id";
    public static final String paymentDataPayments = "payments";
    public static final String paymentDataInstallmentOptions = "installmentOptions";
    public static final String paymentSystem = "paymentSystem";
    public static final String paymentValue = "value";
    /**
     * Order identifiers, followed by the keys of an installment plan.
     */
    public static final String orderId = "orderId";
    public static final String orderGroup = "orderGroup";
    public static final String installmentTotal = "total";
    public static final String installmentValue = "value";
    public static final String installmentHasInterestRate = "hasInterestRate";
    public static final String installmentInterestRate = "interestRate";
    public static final String installmentCount = "count";
    /**
     * Keys of a payment submission body; value, paymentSystem, installments and referenceValue
     * also appear under other constant names with the same strings.
     */
    public static final String sendPaymentTransaction = "transaction";
    public static final String merchantTransactionTransactionId = "transactionId";
    public static final String sendPaymentFields = "fields";
    public static final String sendPaymentValue = "value";
    public static final String sendPaymentSystem = "paymentSystem";
    public static final String sendPaymentInstallments = "installments";
    public static final String sendPaymentInstallmentsValue = "installmentsValue";
    public static final String sendPaymentInstallmentsInterestRate = "installmentsInterestRate";
    public static final String sendPaymentReferenceValue = "referenceValue";
    public static final String installmentReferenceValue = "referenceValue";
    /**
     * Keys of merchant transactions and of a bank invoice's transactions, payments and url.
     */
    public static final String transactionDataMerchantTransactions = "merchantTransactions";
    public static final String merchantTransactionId = "id";
    public static final String merchantTransactionPayments = "payments";
    public static final String merchantTransactionMerchantName = "merchantName";
    public static final String bankInvoiceTransactions = "transactions";
    public static final String bankInvoicePayments = "payments";
    public static final String bankInvoicePaymentData = "paymentData";
    public static final String bankInvoiceUrl = "url";
    /**
     * Card payment fields placed in a payment submission.
     */
    public static final String creditCardHolderName = "holderName";
    public static final String creditCardNumber = "cardNumber";
    public static final String creditCardValidationCode = "validationCode";
    public static final String creditCardDueDate = "dueDate";
    public static final String creditCardCallbackUrl = "callbackUrl";
    public static final String creditCardAccountId = "accountId";
    public static final String creditCardDocument = "document";
    public static final String creditCardAddress = "address";
    /**
     * Address fields; id, userId and addressId are three separate keys.
     */
    public static final String addressCountry = "country";
    public static final String addressState = "state";
    public static final String addressCity = "city";
    public static final String addressPostalCode = "postalCode";
    public static final String addressNeighborhood = "neighborhood";
    public static final String addressStreet = "street";
    public static final String addressNumber = "number";
    public static final String addressComplement = "complement";
    public static final String addressType = "addressType";
    public static final String addressReceiverName = "receiverName";
    public static final String addressReference = "reference";
    public static final String addressId = "id";
    public static final String addressUserId = "userId";
    public static final String addressAddressId = "addressId";
    /**
     * Profile fields, the same seven names listed in ApiParameters.userFieldsParameterValue.
     */
    public static final String profileEmail = "email";
    public static final String profileFirstName = "firstName";
    public static final String profileLastName = "lastName";
    public static final String profileDocumentType = "documentType";
    public static final String profileDocument = "document";
    public static final String profilePhone = "phone";
    public static final String profileId = "id";
    public static final String paymentReferenceValue = "referenceValue";
    /**
     * Keys of the payments API installments response and of its options.
     */
    public static final String paymentApiInstallmentsReturnObjectInstallments = "installments";
    public static final String paymentApiInstallmentsReturnObjectValue = "value";
    public static final String paymentApiInstallmentOptions = "options";
    public static final String paymentApiOptionValue = "value";
    public static final String paymentApiOptionQuantity = "quantity";
    public static final String paymentApiOptionInterestRate = "interestRate";
    /**
     * Installment option keys; installmentSelectedInstallmentCount and
     * installmentOptionInstallments are both "installments".
     */
    public static final String installmentOptionPaymentSystem = "paymentSystem";
    public static final String installmentOptionPaymentName = "paymentName";
    public static final String installmentOptionPaymentGroupName = "paymentGroupName";
    public static final String installmentOptionValue = "value";
    public static final String installmentOptionInstallments = "installments";
    public static final String installmentOptionBin = "bin";
    public static final String installmentSelectedInstallmentCount = "installments";
    /**
     * Per-seller installment keys, using the same strings as the installment plan keys above plus
     * id.
     */
    public static final String sellerMerchantInstallmentId = "id";
    public static final String installmentSellerMerchantInstallments = "sellerMerchantInstallments";
    public static final String sellerMerchantInstallmentValue = "value";
    public static final String sellerMerchantInstallmentTotal = "total";
    public static final String sellerMerchantInstallmentHasInterestRate = "hasInterestRate";
    public static final String sellerMerchantInstallmentInterestRate = "interestRate";
    public static final String sellerMerchantInstallmentCount = "count";

}
