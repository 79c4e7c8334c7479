package com.lanvabex.mobfirstvtexcheckout.events;

/**
 * An interface definition for callbacks on the gateway callback setup.
 */
public interface GatewayCallbackListener {
    /**
     * An interface method invoked when the callback setup was successful.
     */
    void completedSuccessfully();

    /**
     * An interface method invoked when the callback setup failed.
     *
     * @param message A describing error message.
     */
    void error(String message);
}
