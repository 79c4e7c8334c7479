package com.lanvabex.vtexloginsource.connection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/*
 * To perform HTTP calls an return String data type
 * 
 * */
public class HttpConnection {
	
	/**
	 * Timeout in milliseconds, used for both connect and read: 5000 ms = 5 s.
	 */
	private static final int timeout = 5000;
	
	/**
	 * Used to URL-encode parameter values, to decode response bodies, and to encode POST bodies.
	 */
	private static final String charset = "UTF-8";
	
	/*
	 * (GET) Sends a GET Http Request
	 * 
	 * @param url The url to be reached
	 * 
	 * @param headers The headers for the request
	 * 
	 * @param parameters The request parameters
	 * 
	 * @param expectedHttpStatus The HTTP Status Code expected from this request, for success
	 * */
	public static String DoGet(String url, Map<String, String> headers, Map<String, String> parameters, int expectedHttpStatus) throws Exception{
		
        URL connectionUrl = null;
        
        HttpURLConnection httpURLConnection = null;
        
        InputStreamReader inputStreamReader = null;
        
        BufferedReader bufferedReader = null;
        
        StringBuilder requestUrlBuilder = null;
        
        // Starts empty so that with null parameters the URL is used unchanged.
        String requestUrl = "";
        
        //Make parameters for GET Request
        if(parameters != null){
        	
            // The counter picks the separator: "?" before the first entry and "&" before the rest.
            // Only values are encoded; keys go in as given. For example, {a=1, b=x y} gives
            // "?a=1&b=x+y". Order follows the map's iteration order.
            int counter = 1;
            
	        for(Map.Entry<String, String> entry : parameters.entrySet()){
	        	
	        	if(counter == 1)
	        		requestUrl += String.format("?%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), charset));
	        	else
	        		requestUrl += String.format("&%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), charset));
	        	
	        	counter++;
	        }
        }
        
        //Last concatenation
        requestUrl = requestUrl != null ? String.format("%s%s", url, requestUrl) : url;
        
        //Open connection
        connectionUrl = new URL(requestUrl);
        
        httpURLConnection = (HttpURLConnection) connectionUrl.openConnection();
        
        httpURLConnection.setRequestMethod("GET");
        
        httpURLConnection.setConnectTimeout(timeout);
        
        // Headers must be set before getResponseCode sends the request. Setting them after the
        // connection is made throws IllegalStateException. Any status other than
        // expectedHttpStatus throws an Exception with no message, and the body is not read.
        httpURLConnection.setReadTimeout(timeout);
        
        //Add headers, if any
        if(headers != null)
        	for(Map.Entry<String, String> entry : headers.entrySet())
        		httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        
        try {
        //Check connection status
        if(httpURLConnection.getResponseCode() != expectedHttpStatus)
        	throw new Exception();
	        
        //Convert stream to string
        inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), charset);
        
        bufferedReader = new BufferedReader(inputStreamReader);
        
        requestUrlBuilder = new StringBuilder();
        
        // Reads one char at a time until -1, so line breaks are kept. The BufferedReader keeps
        // each read from hitting the stream directly.
        for(int c; (c = bufferedReader.read()) >= 0;)
        	requestUrlBuilder.append((char)c);
        
        // Closing the BufferedReader also closes the reader and stream under it.
        String data = requestUrlBuilder.toString(); 
		
        //Close obj
		bufferedReader.close();
		
		return data;
        } finally {
        	if(bufferedReader != null)
        		bufferedReader.close();
        	httpURLConnection.disconnect();
        }
	}
	
	/*
	 * (POST) Sends a POST Http Request
	 * 
	 * @param url The url to be reached
	 * 
	 * @param headers The headers for the request
	 * 
	 * @param parameters The request parameters
	 * 
	 * @param expectedHttpStatus The HTTP Status Code expected from this request, for success
	 * */
	public static String DoPost(String url, Map<String, String> headers, Map<String, String> parameters, int expectedHttpStatus) throws Exception{
		
        URL connectionUrl = null;
        
        HttpURLConnection httpURLConnection = null;
        
        InputStreamReader inputStreamReader = null;
        
        BufferedReader bufferedReader = null;
        
        StringBuilder requestUrlBuilder = null;
        
        String requestUrl = "";
        
        //Make parameters for POST Request
        if(parameters != null){
        	
            // Builds the same "?a=1&b=2" string as DoGet, then drops the leading "?" to form the
            // form-encoded body "a=1&b=2". The URL itself gets no parameters, and null parameters
            // give an empty body.
            int counter = 1;
            
	        for(Map.Entry<String, String> entry : parameters.entrySet()){
	        	
	        	if(counter == 1)
	        		requestUrl += String.format("?%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), charset));
	        	else
	        		requestUrl += String.format("&%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), charset));
	        	
	        	counter++;
	        }
        }
        
        //Request body
        String requestBody = requestUrl.startsWith("?") ? requestUrl.substring(1) : requestUrl;
        
        //Open connection
        connectionUrl = new URL(url);
        
        httpURLConnection = (HttpURLConnection) connectionUrl.openConnection();
        
        httpURLConnection.setRequestMethod("POST");
        
        httpURLConnection.setConnectTimeout(timeout);
        
        httpURLConnection.setReadTimeout(timeout);
        
        // Required before getOutputStream can be called.
        httpURLConnection.setDoOutput(true);
        
        // Set before the caller's headers, so a caller-supplied Content-Type replaces this one.
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        
        //Add headers, if any
        if(headers != null)
        	for(Map.Entry<String, String> entry : headers.entrySet())
        		httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        
        //Write parameters to request body
        OutputStream outputStream = null;
        
        try {
        outputStream = httpURLConnection.getOutputStream();
        
        // The body must be fully written and the stream closed before getResponseCode reads the
        // reply.
        outputStream.write(requestBody.getBytes(charset));
        
        outputStream.close();
        
        //Check connection status
        if(httpURLConnection.getResponseCode() != expectedHttpStatus)
        	throw new Exception();
	        
        //Convert stream to string
        inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), charset);
        
        bufferedReader = new BufferedReader(inputStreamReader);
        
        requestUrlBuilder = new StringBuilder();
        
        for(int c; (c = bufferedReader.read()) >= 0;)
        	requestUrlBuilder.append((char)c);
        
        String data = requestUrlBuilder.toString(); 
		
        //Close obj
		bufferedReader.close();
		
		return data;
        } finally {
        	if(outputStream != null)
        		outputStream.close();
        	if(bufferedReader != null)
        		bufferedReader.close();
        	httpURLConnection.disconnect();
        }
	}
	
}
