/*
 * Turns a server error body into an MBVError. MBVHttpConnection uses it to build the message of
 * the Exception it throws for an unaccepted status.
 */
package com.example.mobfirstvacancy.model;

import com.example.mobfirstvacancy.MBVConstants;

import java.io.Serializable;

import org.json.JSONObject;

public class MBVErrorReturnObject implements Serializable {

    private MBVError error;

    public MBVErrorReturnObject(MBVError error) {
        this.error = error;
    }

    /**
     * Rejects null, "null" and "" the same way as MBVError. Malformed JSON, or a missing "codigo"
     * key, throws from org.json.
     */
    public MBVErrorReturnObject(String jsonStr) throws Exception {
        if (jsonStr == null) {
            throw new Exception();
        } else if (jsonStr.equalsIgnoreCase("null") || (jsonStr.equalsIgnoreCase(""))) {
            throw new Exception();
        }

        JSONObject jsonObject = new JSONObject(jsonStr);
        // Reading the value with get().toString() makes a numeric 400 and a string "400" compare
        // equal.
        String statusCode = jsonObject.get("codigo").toString();
        // For code "400" a fixed Portuguese message replaces whatever the body says. Any other
        // code takes its message from the errorReturnObjectError key, and a missing key throws. In
        // both cases the exception text is "".
        if(statusCode.equals("400")) {
            this.error = new MBVError(
                    statusCode, "Você já se candidatou à esta vaga. Há outras vagas no mural esperando para serem preenchidas.", "");

        }else{

            this.error =  new MBVError(statusCode, jsonObject.get(MBVConstants.errorReturnObjectError).toString(), "");
        }

    }

    public MBVError error() {
        return error;
    }
}
