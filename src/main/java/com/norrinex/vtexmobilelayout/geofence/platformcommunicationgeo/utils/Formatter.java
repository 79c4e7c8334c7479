package com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.utils;

import android.text.Html;
import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class Formatter {


    /**
     * A null entity leaves the result null, and that null is returned without calling
     * removeHtmlTags.
     */
    public static String returnStringFromEntity(HttpEntity httpEntity, boolean enableHtml , boolean debug) throws Exception {
        String resultString = null;
        if (httpEntity != null) {
            resultString = EntityUtils.toString(httpEntity);
        }
        if(debug){
            Log.v(ConnectionConstants.LOG_TAG, " Response "+resultString);
        }
        if(!enableHtml && resultString != null){
            resultString = removeHtmlTags(resultString);
        }

        return resultString;
    }


    /**
     * response must be non-null.
     */
    public static String removeHtmlTags(String response) {
        // &quot; is removed outright before parsing, so those quotes vanish instead of becoming a
        // quote character.
        response = response.replace("&quot;","");
        response = Html.fromHtml(response).toString();
        return response;
    }
}
