package com.norrinex.eventtracker.enums;

/**
 * Kinds of object an event refers to. EventTracker.objectName gives each one its label.
 */
public enum EventObjects {
    EventObjectProduct,
    EventObjectCategory,
    EventObjectApp
}
