package com.lanvabex.mobfirstvtexregister.connection;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking OkHttp calls used by VtexRegistration on its background thread. Each call returns the
 * response body as text when the status is one of the accepted codes and throws otherwise.
 * Headers may be null; a null body is sent as an empty one.
 */
public class Http {
	
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	
	// Connect and write give up after 10 s and read after 20 s. A timeout surfaces as an
	// IOException.
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();
	
	public static String doGet(String url, Map<String, String> headers, int[] acceptedCodes) throws Exception{
		Request.Builder builder = newBuilder(url, headers);
		builder.get();
		return execute(builder.build(), acceptedCodes);
	}
	
	public static String doPatch(String url, Map<String, String> headers, String json, int[] acceptedCodes) throws Exception{
		Request.Builder builder = newBuilder(url, headers);
		builder.patch(requestBody(json));
		return execute(builder.build(), acceptedCodes);
	}
	
	public static String doPost(String url, Map<String, String> headers, String json, int[] acceptedCodes) throws Exception{
		Request.Builder builder = newBuilder(url, headers);
		builder.post(requestBody(json));
		return execute(builder.build(), acceptedCodes);
	}
	
	private static Request.Builder newBuilder(String url, Map<String, String> headers){
		Request.Builder builder = new Request.Builder().url(url);
		
		if(headers != null){
			for(Map.Entry<String, String> entry : headers.entrySet()){
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return builder;
	}
	
	// OkHttp rejects POST and PATCH without a body, so null becomes a zero-length body.
	private static RequestBody requestBody(String json){
		if(json != null)
			return RequestBody.create(JSON, json);
		
		return RequestBody.create(null, new byte[]{});
	}
	
	/**
	 * A null or empty array accepts no status. The exception message names the status and carries
	 * the body received, e.g. "HTTP 400: {...}".
	 */
	private static String execute(Request request, int[] acceptedCodes) throws Exception{
		Response response = client.newCall(request).execute();
		try{
			String body = response.body() != null ? response.body().string() : "";
			
			boolean accepted = false;
			if(acceptedCodes != null){
				for(int code : acceptedCodes){
					if(response.code() == code){
						accepted = true;
						break;
					}
				}
			}
			
			if(!accepted)
				throw new Exception("HTTP " + response.code() + ": " + body);
			
			return body;
		}finally{
			response.close();
		}
	}
}
