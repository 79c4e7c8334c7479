package com.lanvabex.mobfirstvtexregister.events;

/*
 * Listener used to receive the process completion events
 * 
 * */
public interface RegistrationListener {
	
	/*
	 * Called when the registration process has finished
	 * 
	 * @param isSuccess Indicates if the process has finished successfully
	 * 
	 * @param data Contains the result message from server
	 * 
	 * */
	public void onFinish(boolean isSuccess, String data);
}
