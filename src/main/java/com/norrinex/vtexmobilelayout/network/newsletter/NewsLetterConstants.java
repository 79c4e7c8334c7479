/*
 * Base URL that NewsLetterConnection appends its request paths to.
 */
package com.norrinex.vtexmobilelayout.network.newsletter;

/**
 * The store's newsletter list.
 */
public class NewsLetterConstants {

    public final static String newsLetterBaseUrl = "https://newsletter.example/api/";
}
