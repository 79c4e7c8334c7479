/*
 * Wraps a parsed AuthenticationStartResponse in an EventObject so that it reaches
 * AuthenticationStartListener.LoginSuccessfullyStarted together with the object that raised it.
 */
package com.lanvabex.vtexloginsource.events;

import com.lanvabex.vtexloginsource.models.AuthenticationStartResponse;

import java.util.EventObject;

public class AuthenticationStartEvent extends EventObject{

	private static final long serialVersionUID = 1L;
	private AuthenticationStartResponse response;
	
	public AuthenticationStartEvent(Object source, AuthenticationStartResponse response) {
		super(source);
		this.response = response;
	}

	public AuthenticationStartResponse getResponse() {
		return response;
	}
}
