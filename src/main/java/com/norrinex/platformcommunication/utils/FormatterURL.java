package com.norrinex.platformcommunication.utils;

import com.norrinex.platformcommunication.models.ConnectionUrlParams;

import java.util.ArrayList;

/**
 * Classe utilizada na formatacao de Url e dados correlacionados.
 */
public class FormatterURL {

/**
     * urlFormatterWithParams
     * METODO QUE RETORNA A URL MONTADA COM AS OPCOES E OS PARAMETROS DE QUERY.
     *
     * @param url    URL utilizada na consulta
     * @param urlOptions  string customizadas
     * @param params Params passados para serem formatados na URL
     *
     * @return String url with the query params appended, when params were sent
     */
    public static String urlFormatterWithParams(String url, String urlOptions, ArrayList<ConnectionUrlParams> params) throws Exception {
        // urlOptions is appended straight after url with no separator added.
        url+=urlOptions;
        if (params != null) {
            url += "?";
            for (ConnectionUrlParams param : params) {
                // Keys and values are appended as given. For example, "api/" + "list" with
                // (a,1),(b,2) gives "api/list?a=1&b=2".
                url += param.getKey() + "=" + param.getValue() + "&";
            }
            // remove o ultimo "&" (ou o "?" quando a lista esta vazia)
            url = url.substring(0, url.length() - 1);
        }
        // With null params, the result is url + urlOptions with no "?".
        return url;
    }
}
