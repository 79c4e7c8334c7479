package com.lanvabex.mobfirstvtexregister.helpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	
	/**
	 * Reads the answer of a Masterdata search made with _fields=id, a JSON array such as
	 * [{"id":"b3f1..."}], and returns the id of its first document. Returns null when nothing was
	 * found: null or blank text, an empty array, or a first entry without an id. Text that is not a
	 * JSON array throws, so a broken answer is not taken for "no document".
	 */
	public static String getDocumentIdFromSearchResult(String searchResult) throws JSONException{
		if(searchResult == null || searchResult.trim().length() == 0)
			return null;
		
		JSONArray documents = new JSONArray(searchResult);
		
		if(documents.length() == 0)
			return null;
		
		JSONObject document = documents.optJSONObject(0);
		
		if(document == null || !document.has("id") || document.isNull("id"))
			return null;
		
		String id = document.optString("id");
		return id.trim().length() > 0 ? id : null;
	}
}
