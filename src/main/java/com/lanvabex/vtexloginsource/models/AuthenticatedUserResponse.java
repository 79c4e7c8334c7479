package com.lanvabex.vtexloginsource.models;

import java.io.Serializable;

/**
 * Answer of the authenticated-user call. Values absent from the JSON are empty strings, as read
 * with optString.
 */
public class AuthenticatedUserResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String user;

	public AuthenticatedUserResponse(String userId, String user) {
		this.userId = userId;
		this.user = user;
	}

	public String getUserId() {
		return userId;
	}

	public String getUser() {
		return user;
	}
}
