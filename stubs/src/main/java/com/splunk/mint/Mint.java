/*
 * Stand-in for Splunk Mint's crash-reporting entry point (no registry serves it). Reports nothing:
 * it keeps the session start (context and API key) and records logged exceptions in
 * Mint.LOGGED, oldest first, for tests to read.
 */
package com.splunk.mint;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Mint {
    public static final List<Exception> LOGGED = Collections.synchronizedList(new ArrayList<>());
    private static volatile Context sessionContext;
    private static volatile String apiKey;

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Mint.sessionContext = context;
        Mint.apiKey = apiKey;
    }

    public static void logException(Exception exception) {
        LOGGED.add(exception);
    }

    /** The context of the last initAndStartSession, or null if none was started. */
    public static Context getSessionContext() {
        return sessionContext;
    }

    /** The API key of the last initAndStartSession, or null if none was started. */
    public static String getApiKey() {
        return apiKey;
    }
}
