/*
 * Looks up a MasterData document by user ID and then updates it or creates it.
 * `registerOrUpdateUser` builds the search URL and headers on the calling thread, then starts a
 * background thread. That thread searches first and picks PATCH when a document ID comes back, or
 * POST when none does. The outcome reaches the listener only from that background thread.
 */
package com.norrinex.vtexmobilelayout.utils;

import com.lanvabex.mobfirstvtexregister.events.RegistrationListener;
import com.lanvabex.mobfirstvtexregister.helpers.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VtexRegistrationSource {

    /**
     * The search asks only for the `id` field. The lookup needs nothing else to pick between PATCH
     * and POST.
     */
    private static final String VTEX_MASTERDATA_SEARCH_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/search?userId=%s&_fields=id";
    private static final String VTEX_MASTERDATA_POST_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/documents";
    private static final String VTEX_MASTERDATA_PATCH_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/documents/%s";


    private String accountName;
    private String acronym;
    private String appKey;
    private String appToken;

    public VtexRegistrationSource(String accountName, String acronym, String appKey, String appToken){
        this.accountName = accountName;
        this.acronym = acronym;
        this.appKey = appKey;
        this.appToken = appToken;
    }

    public void registerOrUpdateUser(final String userId, final Map<String, String> fields, final RegistrationListener listener){

        final Map<String, String> headers = new HashMap<>();
        // The user ID goes into the query string, so it is URL-encoded first. Characters such as
        // spaces or `&` then cannot break the query.
        final String searchUrl = String.format(VTEX_MASTERDATA_SEARCH_URL, this.accountName, this.acronym, encodeQueryValue(userId));
        headers.put("Content-Type", "application/json");
        headers.put("x-vtex-api-appKey", this.appKey);
        headers.put("x-vtex-api-appToken", this.appToken);

        new Thread(new Runnable() {
            // This holds the most recent response body. On failure the listener gets whatever was
            // stored before the exception: null if the search itself failed, or the search result
            // if the PATCH or POST failed.
            String data;
            @SuppressWarnings("all")
            @Override
            public void run() {
                try {
                    data = HttpSource.doGet(searchUrl, headers, 200);
                    String documentId = JsonHelper.getDocumentIdFromSearchResult(data);

                    // A found document is patched with the fields as JSON, expecting 204.
                    // Otherwise a new document is posted, expecting 201.
                    if(documentId != null) {
                        data = HttpSource.doPatch(String.format(VTEX_MASTERDATA_PATCH_URL, accountName, acronym, documentId), headers, (new JSONObject(fields)).toString(), 204);
                        listener.onFinish(true, data);
                    } else {
                        data = HttpSource.doPost(String.format(VTEX_MASTERDATA_POST_URL, accountName, acronym), headers, (new JSONObject(fields)).toString(), 201);
                        listener.onFinish(true, data);
                    }

                } catch (Exception ex) {
                    listener.onFinish(false, data);
                }
            }
        }).start();
    }

    /**
     * The checked UTF-8 exception is turned into an unchecked one.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
