/*
 * Carries a ValidationResponse, the type JsonConverter.ToValidationResponse builds, to
 * ValidationListener.ValidationSuccessful along with its source object.
 */
package com.lanvabex.vtexloginsource.events;

import com.lanvabex.vtexloginsource.models.ValidationResponse;

import java.util.EventObject;

public class ValidationEvent extends EventObject{

	private static final long serialVersionUID = 1L;
	private ValidationResponse response;
	
	public ValidationEvent(Object source, ValidationResponse response) {
		super(source);
		this.response = response;
	}

	public ValidationResponse getResponse() {
		return response;
	}
}
