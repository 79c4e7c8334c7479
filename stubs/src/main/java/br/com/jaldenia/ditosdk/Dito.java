/*
 * Stand-in for the Dito SDK's entry point (no registry serves the SDK), used as the singleton
 * Dito.INSTANCE. Sends nothing: it keeps what init was given and records identifies, tracked
 * events and registered device tokens in the public lists below, oldest first, for tests to read.
 */
package br.com.jaldenia.ditosdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dito {
    public static final Dito INSTANCE = new Dito();

    public static final List<Identify> IDENTIFIED = Collections.synchronizedList(new ArrayList<>());
    public static final List<Event> TRACKED = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> REGISTERED_DEVICES = Collections.synchronizedList(new ArrayList<>());

    private Context context;
    private Options options;

    private Dito() {
    }

    public void init(Context context, Options options) {
        this.context = context;
        this.options = options;
    }

    public void identify(Identify identify) {
        IDENTIFIED.add(identify);
    }

    public void registerDevice(String token) {
        REGISTERED_DEVICES.add(token);
    }

    public void track(Event event) {
        TRACKED.add(event);
    }

    /** The context init was given, or null before init. */
    public Context getContext() {
        return context;
    }

    /** The options init was given, or null before init. */
    public Options getOptions() {
        return options;
    }
}
