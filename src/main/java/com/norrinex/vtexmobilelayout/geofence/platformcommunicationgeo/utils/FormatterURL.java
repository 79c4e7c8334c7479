/*
 * Builds a request URL by joining the host and suffix, then appending each parameter as key=value
 * to a query string.
 */
package com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.utils;

import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.models.ConnectionUrlParams;

import java.util.ArrayList;

public class FormatterURL {


    public static String urlFormatterWithParams(String host , String urlSuffix, ArrayList<ConnectionUrlParams> params) throws Exception{
        String url = host+urlSuffix;
        if(params==null){
            return url;
        }
        url += "?";
        for(ConnectionUrlParams connectionUrlParams : params){
            url += connectionUrlParams.getKey()+"="+connectionUrlParams.getValue()+"&";
        }
        // Each pair leaves a trailing '&', which this cut removes, so "a=1&b=2&" becomes
        // "a=1&b=2"; an empty list cuts the lone '?' instead, giving host+suffix.
        url = url.substring(0, url.length() - 1);

        return url;
    }

}
