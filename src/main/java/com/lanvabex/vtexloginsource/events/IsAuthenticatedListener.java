package com.lanvabex.vtexloginsource.events;

/**
 * Callback contract: one method receives an IsAuthenticatedEvent, the other an error message
 * string.
 */
public interface IsAuthenticatedListener {
	public void LoggedUserSuccessfullyRetrieved(IsAuthenticatedEvent event);
	public void FailedToRetrieveLoggedUser(String errorMessage);
}
