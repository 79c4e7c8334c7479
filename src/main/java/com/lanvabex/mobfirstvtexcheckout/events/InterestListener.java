package com.lanvabex.mobfirstvtexcheckout.events;

/**
 * An interface definition for callbacks on the value with interest calculation.
 */
public interface InterestListener {
    /**
     * An interface method invoked when the value with interest was successfully retrieved.
     *
     * @param interestRate   The set interest rate.
     * @param valuePlusTax   The value plus the tax.
     */
    void ValueWithInterestSuccessfullyRetrieved(final long interestRate,
                                                final long valuePlusTax);

    /**
     * An interface method invoked when the calculation of the value with interest failed.
     *
     * @param message A describing error message.
     */
    void FailedToRetrieveValueWithInterest(String message);
}
