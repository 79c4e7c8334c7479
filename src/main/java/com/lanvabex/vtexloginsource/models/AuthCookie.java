/*
 * Holds a cookie's name and value, both set once by the constructor and never changed; the class
 * is Serializable.
 */
package com.lanvabex.vtexloginsource.models;

import java.io.Serializable;

public class AuthCookie implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public AuthCookie(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
