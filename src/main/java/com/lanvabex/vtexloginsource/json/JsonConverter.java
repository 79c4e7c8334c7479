/*
 * Turns JSON text into the authentication model objects using org.json. Each converter first
 * returns null for a null input or for the literal text "null", then parses with JSONObject or
 * JSONArray and reads fields with opt* calls. A missing key therefore yields an empty string from
 * optString, or null from optJSONObject and optJSONArray, instead of an exception. Nested objects
 * are turned back into strings with toString and passed to the private helpers, so each level
 * follows the same null rules. Text that is not valid JSON makes the org.json constructors throw,
 * and the throws Exception clauses pass that to the caller.
 */
package com.lanvabex.vtexloginsource.json;

import com.lanvabex.vtexloginsource.models.AuthCookie;
import com.lanvabex.vtexloginsource.models.AuthProvider;
import com.lanvabex.vtexloginsource.models.AuthenticatedUserResponse;
import com.lanvabex.vtexloginsource.models.AuthenticationStartResponse;
import com.lanvabex.vtexloginsource.models.ValidationResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter {
	private static final String authProvidersKey = "oauthProviders";
	private static final String authTokenKey = "authenticationToken";
	private static final String authCookieKey = "authCookie";
	private static final String authCookieNameKey = "Name";
	private static final String authCookieValueKey = "Value";
	private static final String accountAuthCookieKey = "accountAuthCookie";
	private static final String authStatusKey = "authStatus";
	private static final String userIdKey = "userId";
	private static final String userKey = "user";
	private static final String authProviderNameKey = "providerName";
	private static final String authProviderClassKey = "className";
	
	/**
	 * Missing userId or user keys become empty strings, not null, and non-string values are
	 * converted to their text form.
	 */
	public static AuthenticatedUserResponse ToAuthenticatedUserResponse(String json) throws Exception{
		if (json == null)
			return null;
		
		// Exact text "null", a JSON null body, is handled the same as no body at all.
		if (json.equals("null"))
			return null;
		
		JSONObject object = new JSONObject(json);
		return new AuthenticatedUserResponse(object.optString(userIdKey), object.optString(userKey));
	}
	
	/**
	 * An empty array gives an empty list, while a null input, meaning the key was absent, gives
	 * null.
	 */
	private static ArrayList<AuthProvider> ToAuthProviders(String json) throws Exception{
		if (json == null)
			return null;
		
		if (json.equals("null"))
			return null;
		
		JSONArray array = new JSONArray(json);
		ArrayList<AuthProvider> authProviders = new ArrayList<AuthProvider>();
		
		// Each element must be a JSON object, because optJSONObject returns null for anything else
		// and toString is called on the result directly.
		for (int iCont = 0; iCont < array.length(); iCont++){
			authProviders.add(ToAuthProvider(array.optJSONObject(iCont).toString()));
		}
		
		return authProviders;
	}
	
	private static AuthProvider ToAuthProvider(String json) throws Exception{
		if (json == null)
			return null;
		
		if (json.equals("null"))
			return null;
		
		JSONObject object = new JSONObject(json);
		return new AuthProvider(object.optString(authProviderNameKey), object.optString(authProviderClassKey));
	}
	
	private static AuthCookie ToAuthCookie(String json) throws Exception{
		if (json == null)
			return null;
		
		if (json.equals("null"))
			return null;
		
		JSONObject object = new JSONObject(json);
		return new AuthCookie(object.optString(authCookieNameKey), object.optString(authCookieValueKey));
	}
	
	public static AuthenticationStartResponse ToAuthenticationStartResponse(String json) throws Exception{
		if (json == null)
			return null;
		
		if (json.equals("null"))
			return null;
		
		JSONObject jsonObject = new JSONObject(json);
		
		// Both nested parts are optional: when one is absent, null is passed on and the helper
		// returns null, so the response may hold a null provider list or a null cookie.
		JSONArray authProviders = jsonObject.optJSONArray(authProvidersKey);
		JSONObject authCookie = jsonObject.optJSONObject(authCookieKey);
		
		return new AuthenticationStartResponse(
				jsonObject.optString(authTokenKey),
				ToAuthProviders(authProviders == null ? null : authProviders.toString()), 
				ToAuthCookie(authCookie == null ? null : authCookie.toString()));
	}
	
	public static ValidationResponse ToValidationResponse(String json) throws Exception{
		if (json == null)
			return null;
		
		if (json.equals("null"))
			return null;
		
		JSONObject object = new JSONObject(json);
		// All three keys must be present or the method returns null; for example, an object with
		// authStatus and authCookie but no accountAuthCookie gives null. has() is also true for a
		// JSON null value, in which case optJSONObject gives null and that cookie ends up null.
		// userId is not required and becomes an empty string when missing.
		if (object.has(authCookieKey) && object.has(accountAuthCookieKey) && object.has(authStatusKey)){
			JSONObject authCookie = object.optJSONObject(authCookieKey);
			JSONObject accountAuthCookie = object.optJSONObject(accountAuthCookieKey);
			
			return new ValidationResponse(
					object.optString(authStatusKey),
					ToAuthCookie(authCookie == null ? null : authCookie.toString()),
					ToAuthCookie(accountAuthCookie == null ? null : accountAuthCookie.toString()),
					object.optString(userIdKey));
		}
		
		
		return null;
	}
}
