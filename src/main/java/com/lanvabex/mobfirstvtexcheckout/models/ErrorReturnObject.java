package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The return object in case the API calls fails.
 */
public class ErrorReturnObject implements Serializable {

    private Error error;

    /**
     * Creates an {@link ErrorReturnObject} object.
     *
     * @param findError The representing error.
     */
    public ErrorReturnObject(final Error findError) {
        this.error = findError;
    }

    /**
     * Creates an {@link ErrorReturnObject} object.
     *
     * @param errorObjectString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public ErrorReturnObject(final String errorObjectString) throws Exception {
        if(errorObjectString == null) { throw new Exception(); }
        else if(errorObjectString.equalsIgnoreCase("null") || errorObjectString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(errorObjectString);
        // The error must sit under an "error" key; getJSONObject throws when it is absent or not
        // an object. The nested object is serialized again and parsed by Error.
        JSONObject errorObject = jsonData.getJSONObject("error");
        this.error = new Error(errorObject.toString());
    }

    /**
     * The received error.
     *
     * @return The received error.
     */
    public Error error() {
        return this.error;
    }
}
