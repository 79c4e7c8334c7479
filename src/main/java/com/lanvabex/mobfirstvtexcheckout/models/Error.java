package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Possible error the API might have returned.
 */
public class Error implements Serializable {
    private String code;
    private String message;
    private String exception;

    /**
     * Creates an {@link Error} object.
     *
     * @param code      A possibly set error code.
     * @param message   A possibly describing error message.
     * @param exception A possible occurred exception.
     */
    public Error(final String code, final String message, final String exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    /**
     * Creates an {@link Error} object.
     *
     * @param errorString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public Error(final String errorString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(errorString == null) { throw new Exception(); }
        else if(errorString.equalsIgnoreCase("null") || errorString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(errorString);
        // All three keys are required; getString throws if code, message or exception is absent,
        // so an error body with only some of them cannot be parsed into this object.
        this.code = jsonData.getString("code");
        this.message = jsonData.getString("message");
        this.exception = jsonData.getString("exception");
    }

    /**
     * A possibly set error code.
     *
     * @return A possibly set error code.
     */
    public String code() {
        return this.code;
    }

    /**
     * A possibly describing error message.
     *
     * @return A possibly describing error message.
     */
    public String message() {
        return this.message;
    }

    /**
     * A possible occurred exception.
     *
     * @return A possible occurred exception.
     */
    public String exception() {
        return this.exception;
    }
}
