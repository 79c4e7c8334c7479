/*
 * Callback contract: one method receives an AccessKeyEvent, the other an error message string.
 */
package com.lanvabex.vtexloginsource.events;

public interface AccessKeyListener {
	public void EmailSuccessfullySent(AccessKeyEvent event);
	public void FailedToSentEmail(String errorMessage);
}
