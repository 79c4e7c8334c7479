/*
 * Wraps the VTEX Id login endpoints in static calls. Each call starts a new background thread,
 * builds a LinkedHashMap of parameters, sends it through HttpConnection to the stored domain plus
 * a fixed path, and parses the reply with JsonConverter. Results never return to the caller: every
 * path through a worker posts one listener callback to the main looper through a Handler, so
 * listeners run on the UI thread after the method has returned. The domain and scope are read from
 * LoginPreferenceStorage at request time, and setUrl hands the domain to that storage, so it has
 * to run before the request methods. Credential, password and access-key calls POST form bodies,
 * while the session and start calls use GET query strings.
 */
package com.lanvabex.vtexloginsource.connection;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanvabex.vtexloginsource.events.AccessKeyEvent;
import com.lanvabex.vtexloginsource.events.AccessKeyListener;
import com.lanvabex.vtexloginsource.events.AuthenticationStartEvent;
import com.lanvabex.vtexloginsource.events.AuthenticationStartListener;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedEvent;
import com.lanvabex.vtexloginsource.events.IsAuthenticatedListener;
import com.lanvabex.vtexloginsource.events.ValidationEvent;
import com.lanvabex.vtexloginsource.events.ValidationListener;
import com.lanvabex.vtexloginsource.json.JsonConverter;
import com.lanvabex.vtexloginsource.models.AuthenticatedUserResponse;
import com.lanvabex.vtexloginsource.models.AuthenticationStartResponse;
import com.lanvabex.vtexloginsource.models.ValidationResponse;
import com.lanvabex.vtexloginsource.storage.LoginPreferenceStorage;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginApiDataExchanger {

	// URLS
	private static final String validateCredentialsUrl = "/api/vtexid/pub/authentication/classic/validate";
	
	/**
	 * Each path is relative and is joined to LoginPreferenceStorage.GetDomain by plain
	 * concatenation. The stored domain therefore needs a scheme so that new URL accepts it, and no
	 * trailing slash, or the result gets a double slash.
	 */
	private static final String changePasswordUrl = "/api/vtexid/pub/authentication/classic/setpassword";
	
	private static final String isAuthenticatedUrl = "/api/vtexid/pub/authenticated/user";
	
	private static final String authenticationStartUrl = "/api/vtexid/pub/authentication/start";
	
	private static final String sendAuthenticationEmailUrl = "/api/vtexid/pub/authentication/accesskey/send";
	
	private static final String validateAccessKeyUrl = "/api/vtexid/pub/authentication/accesskey/validate";
	
	// Parameter keys
	private static final String emailParameterKey = "email";
	
	private static final String accessKeyParameterKey = "accessKey";
	
	private static final String authenticationTokenParameterKey = "authenticationToken";
	
	/**
	 * Only IsUserAuthenticated sends the token under this key; the other calls that carry a token
	 * use authenticationToken.
	 */
	private static final String authTokenParameterKey = "authToken";
	
	private static final String loginParameterKey = "login";
	
	private static final String passwordParameterKey = "password";
	
	private static final String newPasswordParameterKey = "newPassword";
	
	/**
	 * Every request method adds scope and locale after its own parameters, so these two always
	 * come last in the body or query string.
	 */
	private static final String scopeParameterKey = "scope";
	
	private static final String localeParameterKey = "locale";
	
	/*
	 * Messages for exceptions on Login APIs data exchange
	 * 
	 * */
	private static final String invalidValidateCredentialsResponse = "Invalid response from server when validating credentials";
	
	/**
	 * The invalid texts are sent when the server answered with status 200 but the parsed body was
	 * rejected. The error texts are sent from the catch blocks, so a listener can tell a refused
	 * answer from a failed request.
	 */
	private static final String invalidChangePasswordResponse = "Invalid response from server when changing password";
	
	private static final String invalidValidateAccessKeyResponse = "Invalid response from server when validating access key";
	
	private static final String invalidStartAuthenticationResponse = "Invalid response from server when starting authentication process";
	
	private static final String errorValidatingCredentials = "Error validating credentials";
	
	private static final String errorChangingPassword = "Error changing password";
	
	private static final String errorValidatingAccessKey = "Error validating access key";
	
	private static final String errorStartingAuthenticationProcess = "Error starting authentication process";
	
	private static final String errorRequestingAccessKey = "Error requesting access key";
	
	private static final String failedToRetrieveLoggedUser = "Failed to retrieve logged user";
	
	/**
	 * No method takes a locale argument, so every request is sent with this value.
	 */
	private static final String defaultLocale = "pt-BR";
	
	// Sets the Domain
	public static void setUrl(Activity context, String url){
		
		// The request methods build their URLs from LoginPreferenceStorage.GetDomain, so the
		// domain given here must be stored before any of them runs.
		LoginPreferenceStorage.SaveDomain(url, context);
	}
	
	 /*
	 * Validates user credentials with VTEX Id
	 * 
	 * @param context This activity context
	 * */
	public static void ValidateCredentials(final Activity context, final String authenticationToken, final String login, final String password, final ValidationListener validationListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and validate credentials
				try {
					
					String url = null;
					
					// A LinkedHashMap keeps insertion order, so the body is written in put order,
					// for example
					// authenticationToken=t&login=a%40b.com&password=p&scope=s&locale=pt-BR.
					// HttpConnection URL-encodes the values but not the keys.
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					ValidationResponse validationResponse = null;
					
					parameterEntities.put(authenticationTokenParameterKey, authenticationToken);
					parameterEntities.put(loginParameterKey, login);
					parameterEntities.put(passwordParameterKey, password);
					// The scope is read on the worker thread when the request runs, not when
					// ValidateCredentials is called.
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + validateCredentialsUrl;
					
					// DoPost throws on any status other than 200, on a connect or read lasting
					// past 5000 ms, or when encoding a null value. All of these land in the catch
					// block below.
					String response = HttpConnection.DoPost(url, null, parameterEntities, 200);
					
					validationResponse = JsonConverter.ToValidationResponse(response);
					
					// Success needs authStatus to equal exactly "Success", case-sensitive; any
					// other status counts as a refused answer.
					if(validationResponse == null || !validationResponse.getAuthStatus().equals("Success")){
						
						// Posting to the main looper moves the callback off this worker, so the
						// listener may update views. It runs only after run has finished this
						// branch.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
	
					        @Override
					        public void run() {
					        	validationListener.FailedToValidateAccessKey(invalidValidateCredentialsResponse);
					        }
					    });
					}
					else{
						
						// An anonymous class can only capture final locals, and validationResponse
						// is reassigned after its null initialisation, so a final copy is handed
						// to the Runnable.
						final ValidationResponse finalValidationResponse = validationResponse;
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							
						    @Override
						    public void run() {
						    	// Here this is the posted Runnable, so it becomes the event's
						    	// source.
						    	validationListener.ValidationSuccessful(new ValidationEvent(this, finalValidationResponse));
						    }
						});
					}
				} 
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	// Reached for transport, status, parsing or encoding failures; the
				        	// exception itself is not passed to the listener.
				        	validationListener.FailedToValidateAccessKey(errorValidatingCredentials);
				        }
				    });
				}
			}
		}).start();
	}
	
	/*
	 * Changes user password with VTEX Id
	 * 
	 * @param context This activity context
	 * */
	public static void ChangePassword(final Activity context, final String accessKey, final String login, final String authenticationToken, final String newPassword, final ValidationListener validationListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and change password
				try {
					
					String url = null;
					
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					ValidationResponse validationResponse = null;
					
					// Same form layout as ValidateCredentials, but the access key and the new
					// password take the place of the password.
					parameterEntities.put(accessKeyParameterKey, accessKey);
					parameterEntities.put(authenticationTokenParameterKey, authenticationToken);
					parameterEntities.put(loginParameterKey, login);
					parameterEntities.put(newPasswordParameterKey, newPassword);
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + changePasswordUrl;
					
					String response = HttpConnection.DoPost(url, null, parameterEntities, 200);

					validationResponse = JsonConverter.ToValidationResponse(response);
					
					// A reply that JsonConverter cannot turn into a ValidationResponse is reported
					// as an invalid change-password response.
					if(validationResponse == null){
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
	
					        @Override
					        public void run() {
					        	validationListener.FailedToValidateAccessKey(invalidChangePasswordResponse);
					        }
					    });
					}
					else{
						
						// Unlike the two validate calls, a missing status is checked before equals
						// is called, and it is reported as an invalid response.
						if(validationResponse.getAuthStatus() != null){
						
							if(validationResponse.getAuthStatus().equals("Success")){
							
								final ValidationResponse finalValidationResponse = validationResponse;
								
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									
								    @Override
								    public void run() {
								    	validationListener.ValidationSuccessful(new ValidationEvent(this, finalValidationResponse));
								    }
								});
							}
							else{
								
								new Handler(Looper.getMainLooper()).post(new Runnable() {
									
								    @Override
								    public void run() {
								    	// A status that is present but not "Success" is reported
								    	// with this fixed text rather than with one of the class
								    	// constants.
								    	validationListener.FailedToValidateAccessKey("Wrong credentials");
								    }
								});
							}
						}
						else{
							
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								
							    @Override
							    public void run() {
							    	validationListener.FailedToValidateAccessKey(invalidChangePasswordResponse);
							    }
							});
						}
					}
				} 
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	validationListener.FailedToValidateAccessKey(errorChangingPassword);
				        }
				    });
				}
			}
		}).start();
	}
	
	/*
	 * Is user authenticated?
	 * 
	 * @param context This activity context
	 * 
	 * @param authenticationToken The user authentication token
	 * 
	 * @param isAuthenticatedListener The authenticated user listener
	 * */
	public static void IsUserAuthenticated(final Activity context, final String authenticationToken, final IsAuthenticatedListener isAuthenticatedListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and check if the client is authenticated
				try {
					
					String url = null;
					
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					AuthenticatedUserResponse authenticatedUserResponse = null;
					
					// The token travels in the query string under authToken, for example
					// ?authToken=abc&scope=s&locale=pt-BR appended to the domain plus path.
					parameterEntities.put(authTokenParameterKey, authenticationToken);
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + isAuthenticatedUrl;
					
					// DoGet appends the parameters to the URL as a query string and sends no body;
					// any status other than 200 throws into the catch block.
					String response = HttpConnection.DoGet(url, null, parameterEntities, 200);
					
					authenticatedUserResponse = JsonConverter.ToAuthenticatedUserResponse(response);
					
					// Only a null conversion counts as failure here; the fields of a non-null
					// response are not checked before it is reported as the logged user.
					if(authenticatedUserResponse == null){
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
	
					        @Override
					        public void run() {
					        	isAuthenticatedListener.FailedToRetrieveLoggedUser(failedToRetrieveLoggedUser);
					        }
					    });
					}
					else{
						
						final AuthenticatedUserResponse finalAuthenticatedUserResponse = authenticatedUserResponse;
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
								
						    @Override
						    public void run() {
						    	isAuthenticatedListener.LoggedUserSuccessfullyRetrieved(new IsAuthenticatedEvent(this, finalAuthenticatedUserResponse));
						    }
						});
					}
				} 
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	// Both failure paths send the same message, so the listener cannot
				        	// tell a failed request from a reply that could not be parsed.
				        	isAuthenticatedListener.FailedToRetrieveLoggedUser(failedToRetrieveLoggedUser);
				        }
				    });
				}
			}
		}).start();
	}
	
	/*
	 * Starts the authentication process
	 * 
	 * @param context This activity context
	 * 
	 * @param authenticationStartListener The authentication start listener
	 * */
	public static void StartAuthenticationProcess(final Activity context, final AuthenticationStartListener authenticationStartListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and start authentication process
				try {
					
					String url = null;
					
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					AuthenticationStartResponse authenticationStartResponse = null;
					
					// This request needs no token or login, only scope and locale, so it can run
					// before any other call has a token.
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + authenticationStartUrl;
					
					String response = HttpConnection.DoGet(url, null, parameterEntities, 200);
					
					authenticationStartResponse = JsonConverter.ToAuthenticationStartResponse(response);
					
					// Any non-null parsed response is passed on as a started login; its contents
					// are not checked here.
					if(authenticationStartResponse != null){
						
						final AuthenticationStartResponse finalAuthenticationStartResponse = authenticationStartResponse;
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
								
						    @Override
						    public void run() {
						    	authenticationStartListener.LoginSuccessfullyStarted(new AuthenticationStartEvent(this, finalAuthenticationStartResponse));
						    }
						});
					} else {
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {

					        @Override
					        public void run() {
					        	authenticationStartListener.FailedToStartLogin(invalidStartAuthenticationResponse);
					        }
					    });
					}
				} 
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	authenticationStartListener.FailedToStartLogin(errorStartingAuthenticationProcess);
				        }
				    });
				}
			}
		}).start();
	}
	
	/*
	 * Forgot password
	 * 
	 * @param context This activity context
	 * 
	 * @param email Email used for recuperation
	 * 
	 * @param authenticationToken The authentication generated token
	 * 
	 * @param accessKeyListener The forgot password listener
	 * 
	 * */
	public static void RequestAccessKeyEmail(final Activity context, final String email, final String authenticationToken, final AccessKeyListener accessKeyListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and request an access key
				try {
					
					String url = null;
					
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					parameterEntities.put(authenticationTokenParameterKey, authenticationToken);
					parameterEntities.put(emailParameterKey, email);
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + sendAuthenticationEmailUrl;
					
					// The response body is discarded, so success here means only that the server
					// answered with status 200.
					HttpConnection.DoPost(url, null, parameterEntities, 200);
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	// The event carries the email passed in by the caller, not anything
				        	// returned by the server.
				        	accessKeyListener.EmailSuccessfullySent(new AccessKeyEvent(this, email));
				        }
				    });
				}
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	accessKeyListener.FailedToSentEmail(errorRequestingAccessKey);
				        }
				    });
				}
			}
		}).start();
	}
	
	/*
	 * Validates an access key with VTEX Id (Token Authentication)
	 * 
	 * @param context This activity context
	 * */
	public static void ValidateAccessKey(final Activity context, final String accessKey, final String login, final String authenticationToken, final ValidationListener validationListener){
		
		// New thread to avoid UI Thread stop
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				
				// Try to put the message on the queue and validate access key
				try {
					
					String url = null;
					
					Map<String, String> parameterEntities = new LinkedHashMap<String, String>();
					
					ValidationResponse validationResponse = null;
					
					// The form order is accessKey, authenticationToken, login, then scope and
					// locale.
					parameterEntities.put(accessKeyParameterKey, accessKey);
					parameterEntities.put(authenticationTokenParameterKey, authenticationToken);
					parameterEntities.put(loginParameterKey, login);
					parameterEntities.put(scopeParameterKey, LoginPreferenceStorage.GetScope(context));
					parameterEntities.put(localeParameterKey, defaultLocale);
					
					url = LoginPreferenceStorage.GetDomain(context) + validateAccessKeyUrl;
					
					String response = HttpConnection.DoPost(url, null, parameterEntities, 200);
					
					validationResponse = JsonConverter.ToValidationResponse(response);
					
					// As in ValidateCredentials, only an authStatus of exactly "Success" is
					// accepted; a null response uses the access-key failure text.
					if(validationResponse == null || !validationResponse.getAuthStatus().equals("Success")){
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
	
					        @Override
					        public void run() {
					        	validationListener.FailedToValidateAccessKey(invalidValidateAccessKeyResponse);
					        }
					    });
					}else{
						
						final ValidationResponse finalValidationResponse = validationResponse;
						
						new Handler(Looper.getMainLooper()).post(new Runnable() {
								
						    @Override
						    public void run() {
						    	validationListener.ValidationSuccessful(new ValidationEvent(this, finalValidationResponse));
						    }
						});
					}
				} 
				// Return fail
				catch (Exception e) {
					
					new Handler(Looper.getMainLooper()).post(new Runnable() {

				        @Override
				        public void run() {
				        	// This message covers every exception from building, sending or
				        	// parsing the request.
				        	validationListener.FailedToValidateAccessKey(errorValidatingAccessKey);
				        }
				    });
				}
			}
		}).start();
	}
}
