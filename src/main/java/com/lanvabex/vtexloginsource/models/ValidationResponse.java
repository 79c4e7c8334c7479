/*
 * Holds a validation reply as JsonConverter.ToValidationResponse fills it: a status, two cookies
 * and a user id. Either cookie may be null if its JSON value was not an object, and userId is an
 * empty string when the key was missing.
 */
package com.lanvabex.vtexloginsource.models;

import java.io.Serializable;

public class ValidationResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String authStatus;
	private AuthCookie authCookie;
	private AuthCookie accountAuthCookie;
	private String userId;

	public ValidationResponse(String authStatus, AuthCookie authCookie, AuthCookie accountAuthCookie, String userId) {
		this.authStatus = authStatus;
		this.authCookie = authCookie;
		this.accountAuthCookie = accountAuthCookie;
		this.userId = userId;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public AuthCookie getAuthCookie() {
		return authCookie;
	}

	public AuthCookie getAccountAuthCookie() {
		return accountAuthCookie;
	}

	public String getUserId() {
		return userId;
	}
}
