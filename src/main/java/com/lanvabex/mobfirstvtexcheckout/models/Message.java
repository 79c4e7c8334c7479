package com.lanvabex.mobfirstvtexcheckout.models;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Message.
 */
public class Message implements Serializable {
    private String code;
    private String text;
    private String status;

    /**
     * Creates a {@link Message} object.
     *
     * @param code The code.
     * @param text The text.
     * @param status The status.
     */
    public Message(final String code, final String text, final String status) {
        this.code = code;
        this.text = text;
        this.status = status;
    }

    /**
     * Creates a {@link Message} object.
     *
     * @param messageString A JSON object represented as a string.
     * @throws Exception An occurred JSON-exception.
     */
    public Message(final String messageString) throws Exception {
        // Rejects null, empty and the text "null" in any letter case before parsing, with a bare
        // Exception.
        if(messageString == null) { throw new Exception(); }
        else if(messageString.equalsIgnoreCase("null") || messageString.equalsIgnoreCase("")) { throw new Exception(); }

        final JSONObject jsonData = new JSONObject(messageString);
        // All three keys are required; getString throws if code, text or status is absent, so a
        // message with only some of them cannot be parsed.
        this.code = jsonData.getString("code");
        this.text = jsonData.getString("text");
        this.status = jsonData.getString("status");
    }

    /**
     * The code.
     *
     * @return The code.
     */
    public String code() {
        return this.code;
    }

    /**
     * The text.
     *
     * @return The text.
     */
    public String text() {
        return this.text;
    }

    /**
     * The status.
     *
     * @return The status.
     */
    public String status() {
        return this.status;
    }
}
