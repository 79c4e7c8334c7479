/*
 * Shared base URL and JSON key names; MBVError reads the first three keys and MBVErrorReturnObject
 * reads errorReturnObjectError.
 */
package com.example.mobfirstvacancy;

public class MBVConstants {

    public final static String mbvBaseUrl = "https://vacancies.example/api";

    public final static String errorCode         = "code";
    public final static String errorMessage      = "message";
    public final static String errorException    = "exception";
    public final static String errorReturnObjectError = "mensagem";
}
