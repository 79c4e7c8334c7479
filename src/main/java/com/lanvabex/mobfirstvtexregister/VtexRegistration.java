package com.lanvabex.mobfirstvtexregister;

import com.lanvabex.mobfirstvtexregister.connection.Http;
import com.lanvabex.mobfirstvtexregister.events.RegistrationListener;
import com.lanvabex.mobfirstvtexregister.helpers.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers or updates Masterdata documents. The account name, entity acronym and API key/token
 * given here are used in every request URL and header.
 */
public class VtexRegistration {
	
	private static final String VTEX_MASTERDATA_PATCH_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/documents/%s";
	
	private static final String VTEX_MASTERDATA_SEARCH_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/search?userId=%s&_fields=id";
	
	private static final String VTEX_MASTERDATA_POST_URL = "https://api.vtexcrm.com.br/%s/dataentities/%s/documents";
	
	private String accountName;
	
	private String acronym;
	
	private String appKey;
	
	private String appToken;
	
	public VtexRegistration(String accountName, String acronym, String appKey, String appToken){
		this.accountName = accountName;
		
		this.acronym = acronym;
		
		this.appKey = appKey;
		
		this.appToken = appToken;
	}
	
	/**
	 * 
	 * Registers or updates a user in VTEX Masterdata
	 * 
	 * @param userId The user id to be used to manage the record in Masterdata
	 * 
	 * @param fields The fields to register in Masterdata. Make sure You map them with the correct names on your scheme
	 * 
	 * @param listener The registration listener
	 * 
	 */
	public void registerOrUpdateUser(final String userId, final Map<String,  String> fields, final RegistrationListener listener){
		
		final Map<String, String> headers = new HashMap<String, String>();
		
		final String searchUrl = String.format(VTEX_MASTERDATA_SEARCH_URL, accountName, acronym, encodeQueryValue(userId));
		
		headers.put("Content-Type", "application/json");
		
		headers.put("x-vtex-api-appKey", appKey);
		
		headers.put("x-vtex-api-appToken", appToken);
		
		//Do it on background
		new Thread(new Runnable(){
			
			String data;
			
			public void run(){
				try{
					
					// Only status 200 counts as a successful search. Any other status, or a
					// network failure, goes to the catch.
					data = Http.doGet(searchUrl, headers, new int[]{200});
					
					// A null document id means no match for userId. The record is then created
					// with POST instead of patched.
					String documentId = JsonHelper.getDocumentIdFromSearchResult(data);
					
					//If customer exists, update it
					if(documentId != null){
					
						String documentUrl = String.format(VTEX_MASTERDATA_PATCH_URL, accountName, acronym, documentId);
						
						//Convert java.util.Map<> to JSON String
						JSONObject jsonObject = new JSONObject(fields);
						
						String json = jsonObject.toString();
						
						// The patch succeeds only on 204.
						data = Http.doPatch(documentUrl, headers, json, new int[]{204});
						
						listener.onFinish(true, data);
					
					//If customer not exists, create it
					}else{
						
						String postUrl = String.format(VTEX_MASTERDATA_POST_URL, accountName, acronym);
						
						headers.put("userId", userId);

						//Convert java.util.Map<> to JSON String
						JSONObject jsonObject = new JSONObject(fields);
						
						jsonObject.put("userId", userId);
						
						String json = jsonObject.toString();
						
						// The create succeeds only on 201.
						data = Http.doPost(postUrl, headers, json, new int[]{201});
						
						listener.onFinish(true, data);
					}
					
				}catch(Exception e){
					
					// onFinish runs on this background thread, in every branch. data holds the
					// response of the last call that completed, or null if the search itself
					// failed.
					listener.onFinish(false, data);
				}
			}
		}).start();
	}
	
	private static String encodeQueryValue(String value){
		try{
			return URLEncoder.encode(value, "UTF-8");
		}catch(UnsupportedEncodingException e){
			throw new RuntimeException(e);
		}
	}

}
