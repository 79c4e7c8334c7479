package com.lanvabex.mobfirstvtexcheckout.events;

import com.lanvabex.mobfirstvtexcheckout.models.SimulationReturnObject;

/**
 * An interface definition for callbacks on the calculation.
 */
public interface SimulationListener {
    /**
     * An interface method invoked when the calculation was successfully executed.
     *
     * @param simulationReturnObject A {@link SimulationReturnObject} object representing the calculation result.
     */
    void SimulationSuccessfull(final SimulationReturnObject simulationReturnObject);

    /**
     * An interface method invoked when the calculation failed.
     *
     * @param message A describing error message.
     */
    void SimulationFailed(String message);
}
