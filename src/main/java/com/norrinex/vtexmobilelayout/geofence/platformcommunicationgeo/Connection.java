/*
 * Runs one HTTP request on its own thread and delivers the outcome on the Android main thread. A
 * constructor stores the URL, the request kind, the listener, optional headers and an optional
 * body; start() then runs run(), which builds the client and dispatches to one of four senders,
 * passing true for the _WITH_DEBUG kinds. Each sender adds the headers, executes into the shared
 * response field and hands the body text to returnListener, which posts a ConnectionReturns with
 * message and status code to the listener. Any exception reaches onConnectionError instead, and
 * public flags must be set before start() because run reads them on the worker thread.
 */
package com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.enums.ConnectionType;
import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.interfaces.ConnectionListener;
import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.models.ConnectionHeader;
import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.models.ConnectionReturns;
import com.norrinex.vtexmobilelayout.geofence.platformcommunicationgeo.utils.Formatter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.json.JSONObject;

/**
 * Each instance carries exactly one request, and a Thread can be started only once, so every call
 * needs a new Connection.
 */
public class Connection extends Thread{
	private String URL;
	private HttpClient httpClient;
	private ConnectionType connectionType;
	private ConnectionListener listener;
	private ArrayList<ConnectionHeader> headers;
	/**
	 * Built by the constructors from form parameters or JSON; only the POST and PUT senders attach
	 * it, while GET and DELETE ignore it.
	 */
	private HttpEntity entity;
	/**
	 * Written by a sender on the worker thread and read later by the main-thread handler in
	 * returnListener to get the status code.
	 */
	private HttpResponse response;
	/**
	 * Makes the body be treated as XML whatever the Content-Type says; it stays false unless a
	 * constructor taking it is used or it is set directly.
	 */
	public boolean isXmlResponse;
	
	/**
	 * When true, setupHttpClient gets its client from removeSSLVerification's custom scheme
	 * registry instead of a plain default client.
	 */
	public boolean removeSSlCertificateCheck;
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, boolean isXmlResponse) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.isXmlResponse = isXmlResponse;
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, ArrayList<ConnectionHeader> headers, ArrayList<NameValuePair> postParameters) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.headers = headers;
		// The form parameters are URL-encoded as UTF-8; a null list leaves entity null, so no body
		// is sent.
		if(postParameters != null) this.entity = new UrlEncodedFormEntity(postParameters,"UTF-8");
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, ArrayList<ConnectionHeader> headers, ArrayList<NameValuePair> postParameters, boolean isXmlResponse) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.headers = headers;
		this.isXmlResponse = isXmlResponse;
		if(postParameters != null) this.entity = new UrlEncodedFormEntity(postParameters,"UTF-8");
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, boolean isXmlResponse, ArrayList<ConnectionHeader> headers) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.isXmlResponse = isXmlResponse;
		this.headers = headers;
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, ArrayList<ConnectionHeader> headers, JSONObject data) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.headers = headers;
		// The JSON is sent as its toString text in UTF-8; a null object leaves entity null.
		if(data != null) this.entity = new StringEntity(data.toString(),"UTF-8");
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, ArrayList<ConnectionHeader> headers, JSONObject data, boolean isXmlResponse) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.headers = headers;
		this.isXmlResponse = isXmlResponse;
		if(data != null) this.entity = new StringEntity(data.toString(),"UTF-8");
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
	}
	
	public Connection(String URL, ConnectionType connectionType, ConnectionListener listener, ArrayList<ConnectionHeader> headers) throws Exception {
		this.URL = URL;
		this.connectionType = connectionType;
		this.listener = listener;
		this.headers = headers;
	}
	
	@Override
	public void run(){
		final Exception error;
		
		try {
			setupHttpClient();
			
			// The debug kinds call the same senders with true, which logs headers and body; a type
			// with no case falls to default, sends nothing and never calls the listener.
			switch (connectionType) {
	    	case CONNECTION_TYPE_GET: sendRequestGet(false); break;
	    	case CONNECTION_TYPE_POST: sendRequestPost(false); break;
	    	case CONNECTION_TYPE_PUT: sendRequestPut(false); break;
	    	case CONNECTION_TYPE_DELETE: sendRequestDelete(false); break;
	    	case CONNECTION_TYPE_GET_WITH_DEBUG: sendRequestGet(true); break;
	    	case CONNECTION_TYPE_POST_WITH_DEBUG: sendRequestPost(true); break;
	    	case CONNECTION_TYPE_PUT_WITH_DEBUG: sendRequestPut(true); break;
	    	case CONNECTION_TYPE_DELETE_WITH_DEBUG: sendRequestDelete(true); break;
	    	default: break;
			}
			
		} catch (Exception e) {
			// Kept in a final local so the anonymous Handler can still read it after run has
			// returned.
			error=e;
			if (listener == null) return; 
			// A Handler bound to the main Looper makes handleMessage, and so the listener
			// callback, run on the UI thread; the empty message only triggers it.
			new Handler(Looper.getMainLooper()) {
		        @Override
		        public void handleMessage(Message msg) {
		            super.handleMessage(msg);
		            listener.onConnectionError(error.getMessage());
		        }
			}.sendEmptyMessage(0);
		}
		// No Runnable was passed to the Thread superclass, so this call does nothing.
		super.run();
	}
	
	private void setupHttpClient(){
		try {
			// If building the custom client throws, a plain DefaultHttpClient is used, so the
			// request still goes out.
			httpClient = removeSSLVerification();
		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		// Socket read timeout in milliseconds: 15 seconds without data makes execute throw, which
		// run turns into onConnectionError.
		httpClient.getParams().setParameter("http.socket.timeout", 15000);
	}
	
	/**
	 * Debug only: logs each header at verbose level under tag APP, then the entity's type, length
	 * and full body line by line; read errors are swallowed so logging never stops the request.
	 */
	private void logHeaders(Header[] headers){
		for(Header header: headers){
			Log.v("APP",""+header);
		}
		if(entity != null){
			Log.v("APP",""+entity.getContentType()+" Content-Lenght "+entity.getContentLength());
			String content = "";
			
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					content+= "\n" + line;
				}
				Log.v("APP","Content "+content);
				reader.close();
			} catch (Exception e) {}
		}
	}
	
	private void returnListener(final String result, final Header[] headers){
		if (listener == null) return;
		// Only result and the status code reach the listener; the headers argument is captured but
		// not used by the callback.
		new Handler(Looper.getMainLooper()) {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            ConnectionReturns cReturns = new ConnectionReturns();
	            cReturns.setMessage(result);
	            // The status is read from the response field when the main thread handles the
	            // message, not when it is posted.
	            cReturns.setCode(response.getStatusLine().getStatusCode());
	            listener.onConnectionFinnish(cReturns);
	        }
	    }.sendEmptyMessage(0);
	}

	/**
	 * A response with no entity or no Content-Type is not XML.
	 */
	private boolean isXmlResponse(HttpResponse response){
		// With no entity or no Content-Type the answer is just the field flag; otherwise a
		// Content-Type such as "text/xml; charset=utf-8" gives true even with the flag false.
		if (response.getEntity() == null || response.getEntity().getContentType() == null)
			return isXmlResponse;
		return response.getEntity().getContentType().getValue().contains("application/xml") || response.getEntity().getContentType().getValue().contains("text/xml") || isXmlResponse;
	}
	
	private void sendRequestGet(boolean isDebugging) throws Exception{
		HttpGet getConnection = new HttpGet(URL);
		if (headers != null) for (ConnectionHeader header : headers) getConnection.addHeader(header.getName(), header.getValue());
		if (isDebugging) logHeaders(getConnection.getAllHeaders());
		response = httpClient.execute(getConnection);
		// The body string comes from Formatter using the XML decision and the debug flag; the
		// status code is added afterwards in returnListener.
		returnListener(Formatter.returnStringFromEntity(response.getEntity(), isXmlResponse(response),  isDebugging), response.getAllHeaders());
	}
	
	private void sendRequestPost(boolean isDebugging) throws Exception{
		HttpPost postConnection = new HttpPost(URL);
		if (headers != null) for(ConnectionHeader header : headers) postConnection.addHeader(header.getName(), header.getValue());
		// logHeaders prints the entity field whether or not it has been attached to this request
		// yet.
		if (isDebugging) logHeaders(postConnection.getAllHeaders());
		
		if(entity != null){
			postConnection.setEntity(entity);
		}
		response = httpClient.execute(postConnection);
		// POST alone logs again after execution, the request headers a second time and then the
		// response headers; the other senders log only before sending.
		if (isDebugging) {
			logHeaders(postConnection.getAllHeaders());
			logHeaders(response.getAllHeaders());
		}
		returnListener(Formatter.returnStringFromEntity(response.getEntity(), isXmlResponse(response), isDebugging), response.getAllHeaders());
	}
	
	private void sendRequestDelete(boolean isDebugging) throws Exception{
		HttpDelete deleteConnection = new HttpDelete(URL);
		if (headers != null)for(ConnectionHeader header : headers) deleteConnection.addHeader(header.getName(), header.getValue());
		if (isDebugging) logHeaders(deleteConnection.getAllHeaders());
		// DELETE sends no body even when one was built by the constructor.
		response = httpClient.execute(deleteConnection);
		returnListener(Formatter.returnStringFromEntity(response.getEntity(), isXmlResponse(response), isDebugging), response.getAllHeaders());
	}
	
	private void sendRequestPut(boolean isDebugging) throws Exception{
		HttpPut putConnection = new HttpPut(URL);
		if (headers != null) for(ConnectionHeader header : headers) putConnection.addHeader(header.getName(), header.getValue());
		if (isDebugging) logHeaders(putConnection.getAllHeaders());
		
		// As with POST, the prebuilt form or JSON body is attached only if a constructor created
		// one.
		if(entity != null){
			putConnection.setEntity(entity);
		}
		response = httpClient.execute(putConnection);
		returnListener(Formatter.returnStringFromEntity(response.getEntity(), isXmlResponse(response), isDebugging), response.getAllHeaders());
	}
	
	private DefaultHttpClient removeSSLVerification() throws Exception{
		// With the flag off this returns the same plain client that the fallback in
		// setupHttpClient would build.
		if (!removeSSlCertificateCheck) return new DefaultHttpClient();
		// https on port 443 uses the library's default SSL socket factory with the
		// browser-compatible hostname verifier set on it, and http on port 80 uses plain sockets.
		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		DefaultHttpClient client = new DefaultHttpClient();

		SchemeRegistry registry = new SchemeRegistry();
		SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
		socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		registry.register(new Scheme("https", socketFactory, 443));
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The single-connection manager takes the first client's parameters, and the new client is
		// built on them so defaults carry over; the timeout is added later by setupHttpClient.
		SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
		DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
		return httpClient;
	}
	
}
