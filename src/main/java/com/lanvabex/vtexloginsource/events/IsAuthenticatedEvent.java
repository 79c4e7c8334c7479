/*
 * Carries an AuthenticatedUserResponse, the type JsonConverter.ToAuthenticatedUserResponse builds,
 * to IsAuthenticatedListener along with the object that raised the event.
 */
package com.lanvabex.vtexloginsource.events;

import com.lanvabex.vtexloginsource.models.AuthenticatedUserResponse;

import java.util.EventObject;

public class IsAuthenticatedEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private AuthenticatedUserResponse response;

	public IsAuthenticatedEvent(Object source, AuthenticatedUserResponse response) {
		super(source);
		this.response = response;
	}

	public AuthenticatedUserResponse getResponse() {
		return response;
	}

}
