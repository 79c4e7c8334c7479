package com.lanvabex.vtexloginsource.events;

/**
 * Callback contract: one method receives an AuthenticationStartEvent, the other an error message
 * string.
 */
public interface AuthenticationStartListener {
	public void LoginSuccessfullyStarted(AuthenticationStartEvent event);
	public void FailedToStartLogin(String errorMessage);
}
