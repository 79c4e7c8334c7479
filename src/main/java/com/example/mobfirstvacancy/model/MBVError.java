/*
 * Holds an error's code, message and exception text. It is built either from given values or from
 * a JSON string, using the key names in MBVConstants.
 */
package com.example.mobfirstvacancy.model;

import com.example.mobfirstvacancy.MBVConstants;

import java.io.Serializable;

import org.json.JSONObject;

public class MBVError implements Serializable {

    private String code;
    private String message;
    private String exception;


    public MBVError(String code, String message,String exception ) {

        this.code      = code;
        this.message   = message;
        this.exception = exception;
    }

    /**
     * A null string, or "null" or "" in any letter case, throws a plain Exception. Malformed JSON,
     * or a missing code, message or exception key, makes the org.json calls throw instead.
     */
    public MBVError(String jsonStr) throws Exception {

        if (jsonStr == null) {
            throw new Exception();
        } else if (jsonStr.equalsIgnoreCase("null") || (jsonStr.equalsIgnoreCase(""))) {
            throw new Exception();
        }

        JSONObject jsonObject = new JSONObject(jsonStr);


        this.code      =  jsonObject.getString(MBVConstants.errorCode);
        this.message   =  jsonObject.getString(MBVConstants.errorMessage);
        this.exception =  jsonObject.getString(MBVConstants.errorException);
    }
    

    public String code() {
        return code;
    }

    public String message() {
        return message;
    }
    
    public String exception() {
        return exception;
    }
}
