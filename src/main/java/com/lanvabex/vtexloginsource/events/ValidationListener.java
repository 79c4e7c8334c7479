package com.lanvabex.vtexloginsource.events;

/**
 * Callback contract: one method receives a ValidationEvent, the other a message string.
 */
public interface ValidationListener {
	public void ValidationSuccessful(ValidationEvent event);
	public void FailedToValidateAccessKey(String message);
}
