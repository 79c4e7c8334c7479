package com.lanvabex.ditointegration.models;

import br.com.jaldenia.ditosdk.Event;

/**
 * A Dito event queued while the user is not identified yet, stamped with the time it was queued.
 * The queue is stored as JSON through Gson, so the time is kept as epoch milliseconds rather than
 * a Date, whose Gson text form depends on the device locale.
 */
public class CustomDateDitoEvent {

    private Event event;
    private long createdAt;

    public CustomDateDitoEvent(Event event) {
        this.event = event;
        this.createdAt = System.currentTimeMillis();
    }

    public Event getEvent() {
        return event;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
