package com.lanvabex.mobfirstvtexcheckout.events.omsapi;

/**
 * An interface definition for callbacks on the get request for the API request.
 */
public interface BankInvoiceListener {

    /**
     * An interface method invoked when the bankinvoice html was successfully retrieved.
     *
     * @param html The retrieved bankinvoice html.
     */
    void bankInvoiceSuccessfullyRetrieved(String html);

    /**
     * An interface method invoked when the bankinvoice html retrieval
     * failed.
     *
     * @param message A describing error message.
     */
    void failedToRetrieveBankInvoice(String message);
}
