package com.norrinex.vtexmobilelayout.network.blog;

/**
 * The blog and courses back end. Lists of posts come in pages of pageSize, numbered from 1.
 */
public class MFBlogConstants {

    public final static String mfBlogBaseUrl = "https://blog.example/api/";

    public final static int pageSize = 20;
}
