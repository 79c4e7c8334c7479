package com.lanvabex.vtexloginsource.events;

import java.util.EventObject;

/**
 * Sent when the access-key e-mail was requested successfully. It carries the address passed to
 * the request, not anything returned by the server.
 */
public class AccessKeyEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	private String email;

	public AccessKeyEvent(Object source, String email) {
		super(source);
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

}
