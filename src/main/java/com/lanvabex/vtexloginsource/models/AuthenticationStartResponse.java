/*
 * Holds, with no setters, the result of starting authentication: a token, the list of providers
 * and a cookie, as assembled by JsonConverter.ToAuthenticationStartResponse. The list and the
 * cookie may be null when the JSON lacked them, and the token is empty when absent. The getters
 * return the stored references themselves.
 */
package com.lanvabex.vtexloginsource.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthenticationStartResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String authenticationToken;
	private ArrayList<AuthProvider> authProviders;
	private AuthCookie authCookie;

	public AuthenticationStartResponse(String authenticationToken, ArrayList<AuthProvider> authProviders,
			AuthCookie authCookie) {
		this.authenticationToken = authenticationToken;
		this.authProviders = authProviders;
		this.authCookie = authCookie;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public ArrayList<AuthProvider> getAuthProviders() {
		return authProviders;
	}

	public AuthCookie getAuthCookie() {
		return authCookie;
	}
}
