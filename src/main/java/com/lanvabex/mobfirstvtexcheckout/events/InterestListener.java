package com.lanvabex.mobfirstvtexcheckout.events;

/**
 * An interface definition for callbacks on the value with interest calculation.
 */
public interface InterestListener {
    /**
     * An interface method invoked when the value with interest was successfully retrieved.
     *
     * @param value               The value to pay, without interest.
     * @param valueWithInterest   The value to pay with the chosen installments' interest.
     */
    void ValueWithInterestSuccessfullyRetrieved(final long value,
                                                final long valueWithInterest);

    /**
     * An interface method invoked when the calculation of the value with interest failed.
     *
     * @param message A describing error message.
     */
    void FailedToRetrieveValueWithInterest(String message);
}
