package com.norrinex.eventtracker.enums;

/**
 * Keys of the event bundles. EventTracker.parameterName gives each one its label.
 */
public enum EventParameters {
    EventParameterType,
    EventParameterId,
    EventParameterName,
    EventParameterPrice,
    EventParameterSearchTerm
}
