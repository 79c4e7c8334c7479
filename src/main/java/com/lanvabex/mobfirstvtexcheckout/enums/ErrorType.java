package com.lanvabex.mobfirstvtexcheckout.enums;

/**
 * The source types from where an error might have occurred on the VTEX Checkout API.
 */
public enum ErrorType {
    /**
     * A possible occured error was due to the provided postal code.
     */
    postalCodeError,
    /**
     * A possible occured error was due to wrong country setup.
     */
    countryError,
    /**
     * A possible occured error was due to the provided sla.
     */
    slaError,
    /**
     * A possible occured error was due to the choosen payment system.
     */
    paymentSystemError,
    /**
     * A possible occured error was due to the choosen installment count.
     */
    installmentCountError,
    /**
     * A possible occured error was due to the loaded user profile.
     */
    userProfileError,
    /**
     * A possible occured error was due to the loaded user address.
     */
    userAddressError,
    /**
     * A possible occured error was due to the loaded delivery windows.
     */
    deliveryWindowSetError,

    /**
     * Unlike the constants above, this one names no source of an error, so it can stand in where a
     * field of this type must hold a value but no cause applies.
     */
    none
}
