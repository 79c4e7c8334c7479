package com.norrinex.platformcommunication.utils;

import android.os.Build;
import android.text.Html;
import android.util.Log;

public class Formatter {

    /**
     * returnStringFromEntity
     * METODO QUE RETORNA A RESPOSTA DO SERVIDOR, COM OU SEM AS TAGS HTML.
     *
     * @param response       Resposta do servidor
     * @param keepHtmlTags   Booleano que informa se devemos retira as tags html. true para mater
     * @param commandToLog   true para grava o log da aplicacao com o valor do response
     *
     * @return String response with or without HTML tags, depending on what was sent in params
     */
    public static String returnStringFromEntity(String response, boolean keepHtmlTags, boolean commandToLog) throws Exception {
        // Logging happens before stripping, so the log under tag "APP" shows the raw text with
        // tags.
        if(commandToLog) {
            Log.v("APP", " Response " + response);
        }

        if(keepHtmlTags) {
            return response;
        } else {
            // A null response throws NullPointerException here.
            return removeHtmlTags(response);
        }
    }

    /**
     * Remove tags HTML from a raw String
     *
     * @param htmlString - Raw format String that contains HTML tags (&quot; entities included)
     *
     * @return String without HTML or &quot; entities
     */
    public static String removeHtmlTags(String htmlString) {

        // The two-argument Html.fromHtml exists from API 24 (N). Older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // "&quot;" is dropped rather than turned into a quote, so "<b>Say &quot;hi&quot;</b>"
            // becomes "Say hi".
            return Html.fromHtml(htmlString.replace("&quot;", "")
                    , Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(htmlString.replace("&quot;", "")).toString();
        }

    }


}
