/*
 * Pairs a provider name with a class name, both fixed by the constructor and read through getters;
 * Serializable with serialVersionUID 1.
 */
package com.lanvabex.vtexloginsource.models;

import java.io.Serializable;

public class AuthProvider implements Serializable {
	private static final long serialVersionUID = 1L;
	private String providerName;
	private String className;

	public AuthProvider(String providerName, String className) {
		this.providerName = providerName;
		this.className = className;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getClassName() {
		return className;
	}
}
