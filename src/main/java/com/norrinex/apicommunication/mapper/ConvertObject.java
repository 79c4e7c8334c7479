package com.norrinex.apicommunication.mapper;

import com.norrinex.platformcommunication.models.ConnectionReturns;
import com.norrinex.platformmodels.Address;
import com.norrinex.platformmodels.Email;
import com.norrinex.platformmodels.Phones;
import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.enums.AppModel;

import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertObject
{
	/**
	 * Check if a ConnectionReturns object can be used
	 * @param returns ConnectionReturns object to test
	 * @return true if can be used, false otherwise
	 */
	private static boolean isValidConnectionReturn(ConnectionReturns returns)
	{
		// Any code below 400 counts as usable, 3xx included. A null body is rejected.
		return returns != null && returns.getCode() < 400 && returns.getMessage() != null;
	}

	/**
	 * Check if a JSONObject object have the tag passed and if isn't empty
	 * @param jsonObject JSONObject to test
	 * @param tag String with TAG to test
	 * @return true if have, false otherwise
	 */
	private static boolean checkTagFromObject(JSONObject jsonObject, String tag) throws Exception
	{
		// JSONObject.NULL prints as "null", so an explicit JSON null counts as missing. So does a
		// string value that is literally "null".
		return jsonObject.has(tag) && jsonObject.get(tag) != null && !jsonObject.get(tag).toString().equals("null");
	}

	/**
	 * Get all the json that have all native details of the application
	 * @param returns ConnectionReturns object with answer
	 * @return JSONObject with data or null if the response is invalid or has no data
	 */
	public static JSONObject convertReponseAPIToJSONObject(ConnectionReturns returns) throws Exception
	{
		if(!isValidConnectionReturn(returns))
		{
			return null;
		}

		// The body must be a JSON object. A parse failure is thrown to the caller rather than
		// returned as null.
		JSONObject jsonObject = new JSONObject(returns.getMessage());

		if(!checkTagFromObject(jsonObject, "Data"))
		{
			return null;
		}

		// Data must be an object that holds CustomSettings, otherwise this throws.
		return jsonObject.getJSONObject("Data").getJSONObject("CustomSettings");
	}

    /**
     * Get JSONObject with data from response
     * @param returns ConnectionReturns object with answer
     * @return JSONObject with data
     */
    public static JSONObject getJsonReponseAPI(ConnectionReturns returns) throws Exception
    {
        if(!isValidConnectionReturn(returns))
        {
            return null;
        }

        JSONObject jsonObject = new JSONObject(returns.getMessage());

		// The whole response is returned, not only Data.
		return checkTagFromObject(jsonObject, "Data") ? jsonObject : null;
    }

	/**
	 * Get the token from ConnectionReturns object with API returns
	 * @param returns ConnectionReturns object with api data
	 * @return String with token
	 */
	public static String convertReponseAPIToToken(ConnectionReturns returns) throws Exception
	{
		if(!isValidConnectionReturn(returns))
		{
			return null;
		}

		JSONObject jsonObject = new JSONObject(returns.getMessage());

		if(!checkTagFromObject(jsonObject, "access_token"))
		{
			return null;
		}

		return jsonObject.getString("access_token");
	}

	/**
	 * Check if response data is empty
	 * @param jsonObject JSONObject with response details
	 * @return true if empty, false otherwise
	 */
	public static boolean isDataEmpty(JSONObject jsonObject) throws Exception
	{
		if(!checkTagFromObject(jsonObject, "Data"))
		{
			return true;
		}

		// Here Data must be an array. A present non-array value throws.
		return jsonObject.getJSONArray("Data").length() == 0;
	}

	/**
	 * Add items to the Data tag from response
	 * @param jsonObject JSONObject with main json
	 * @param itemsToAdd JSONArray with items to add
	 * @return JSONObject with the items added in Data tag
	 */
	public static JSONObject addItemsToResponseData(JSONObject jsonObject, JSONArray itemsToAdd) throws Exception
	{
		// getJSONArray returns the array held by jsonObject, so the appends change jsonObject in
		// place. Every item must be a JSONObject.
		JSONArray jsonArray = jsonObject.getJSONArray("Data");

		for(int i = 0; i < itemsToAdd.length(); i++)
		{
			jsonArray.put(itemsToAdd.getJSONObject(i));
		}

		jsonObject.remove("Data");
		jsonObject.put("Data", jsonArray);

		return jsonObject;
	}

    /**
     * Get items in Data tag from response, with the given items appended
     * @param jsonObject JSONObject with main json
     * @param itemsToAdd JSONArray with items to add
     * @return JSONArray of the Data tag with the items added
     */
    public static JSONArray getItemsFromResponseData(JSONObject jsonObject, JSONArray itemsToAdd) throws Exception
    {
        // Appending also changes the Data array inside jsonObject, because the same array instance
        // is used.
        JSONArray jsonArray = jsonObject.getJSONArray("Data");

        for(int i = 0; i < itemsToAdd.length(); i++)
        {
            jsonArray.put(itemsToAdd.getJSONObject(i));
        }

        return jsonArray;
    }

	/**
	 * Convert json to Store object
	 * @param returns ConnectionReturns with JSON to convert
	 * @return Store object with store details
	 */
	public static Store convertToLocalStore(ConnectionReturns returns) throws Exception
	{
		// get JSONObject
		JSONObject jsonObject = new JSONObject(returns.getMessage()).getJSONObject("Data");

		// Data must be an object. Without Platforms there is no store, and null is returned.
		if(!checkTagFromObject(jsonObject, "Platforms"))
		{
			return null;
		}

		boolean isVaild = false;

		Store store = new Store();

		// check debug and if apk is available for Android
		JSONArray platforms = jsonObject.getJSONArray("Platforms");

		// Only the first entry named "Android" is used, and Debug is read only from that entry.
		for(int i = 0; i < platforms.length(); i++)
		{
			JSONObject platfomData = platforms.getJSONObject(i);

			if(checkTagFromObject(platfomData, "PlatformName") && platfomData.getString("PlatformName").equals("Android"))
			{
				isVaild = true;

				if(checkTagFromObject(platfomData, "Debug"))
				{
					store.setDebug(platfomData.getBoolean("Debug"));
				}

				break;
			}
		}

		// ID
		store.setId(jsonObject.getString("Id"));

		// Get Social Networks
		if(checkTagFromObject(jsonObject, "SocialNetworks"))
		{
			JSONObject socialNetworksObject = jsonObject.getJSONObject("SocialNetworks");

			if(checkTagFromObject(socialNetworksObject, "Facebook"))
			{
				store.setFacebook(socialNetworksObject.getString("Facebook"));
			}

			if(checkTagFromObject(socialNetworksObject, "Instagram"))
			{
				store.setInstagram(socialNetworksObject.getString("Instagram"));
			}

			if(checkTagFromObject(socialNetworksObject, "InstagramHashtag"))
			{
				store.setInstagramTag(socialNetworksObject.getString("InstagramHashtag"));
			}

			if(checkTagFromObject(socialNetworksObject, "Twitter"))
			{
				store.setTwitter(socialNetworksObject.getString("Twitter"));
			}

			if(checkTagFromObject(socialNetworksObject, "YouTube"))
			{
				store.setYoutube(socialNetworksObject.getString("YouTube"));
			}
		}

		// Contact Details
		if(checkTagFromObject(jsonObject, "ContactInformation"))
		{
			JSONObject contactInformation = jsonObject.getJSONObject("ContactInformation");

			if(checkTagFromObject(contactInformation, "Addresses"))
			{
				JSONArray addresses = contactInformation.getJSONArray("Addresses");

				for(int i = 0; i < addresses.length(); i++)
				{
					// The helpers always return a new object, so every entry is added, even one
					// with no known fields.
					Address address = getStoreAddressFromJSONObject(addresses.getJSONObject(i));

					if(address != null)
					{
						store.addAddresses(address);
					}
				}
			}

			if(checkTagFromObject(contactInformation, "Phones"))
			{
				JSONArray phones = contactInformation.getJSONArray("Phones");

				for(int i = 0; i < phones.length(); i++)
				{
					Phones phone = getStorePhoneFromJSONObject(phones.getJSONObject(i));

					if(phone != null)
					{
						store.addPhones(phone);
					}
				}
			}

			if(checkTagFromObject(contactInformation, "Emails"))
			{
				JSONArray emails = contactInformation.getJSONArray("Emails");

				for(int i = 0; i < emails.length(); i++)
				{
					Email email = getStoreEmailFromJSONObject(emails.getJSONObject(i));

					if(email != null)
					{
						store.addEmails(email);
					}
				}
			}
		}

		// Name
		if(checkTagFromObject(jsonObject, "Title"))
		{
			store.setName(jsonObject.getString("Title"));
		}

		// Logo
		if(checkTagFromObject(jsonObject, "Logo"))
		{
			store.setLogo(jsonObject.getString("Logo"));
		}

		// Color
		if(checkTagFromObject(jsonObject, "Color"))
		{
			// The stored value has no '#'. For example, "ff8800" becomes "#FF8800".
			store.setColor("#" + jsonObject.getString("Color").toUpperCase(Locale.getDefault()));
		}

		// isActive
		if(checkTagFromObject(jsonObject, "IsActive"))
		{
			store.setActive(jsonObject.getBoolean("IsActive"));
		}

		// Banners
		if(checkTagFromObject(jsonObject, "Banners"))
		{
			JSONArray banners = jsonObject.getJSONArray("Banners");

			for(int i = 0; i < banners.length(); i++)
			{
				store.addBanners(banners.getString(i));
			}
		}

		// if isn't available to Android
		if(!isVaild)
		{
			// This runs after IsActive is read, so a missing Android platform overrides
			// IsActive=true.
			store.setActive(false);
		}

		// if is Business or Enterprise
		if(checkTagFromObject(jsonObject, "BuildVersion"))
		{
			// Any value other than exactly "Business", including a different case, maps to
			// ENTERPRISE. If the tag is absent, the model is left unchanged.
			store.setModel(jsonObject.getString("BuildVersion").equals("Business") ? AppModel.BUSINESS : AppModel.ENTERPRISE);
		}

		// set json object
		store.setApiObject(jsonObject.toString());

		// apiObject holds the text of the Data object, not of the whole response.
		return store;
	}

	/**
	 * Get store address from JSONObject
	 * @param addresData JSONObject with store address data
	 * @return Address object
	 */
	private static Address getStoreAddressFromJSONObject(JSONObject addresData) throws Exception
	{
		Address address = new Address();

		// Line 1
		if(checkTagFromObject(addresData, "AddressLine1"))
		{
			address.setAddressLine1(addresData.getString("AddressLine1"));
		}

		// Line 2
		if(checkTagFromObject(addresData, "AddressLine2"))
		{
			address.setAddressLine2(addresData.getString("AddressLine2"));
		}

		// number
		if(checkTagFromObject(addresData, "Number"))
		{
			address.setNumber(addresData.getString("Number"));
		}

		// Neighbourhood
		if(checkTagFromObject(addresData, "Neighbourhood"))
		{
			address.setNeighborhood(addresData.getString("Neighbourhood"));
		}

		// Postal Code
		if(checkTagFromObject(addresData, "PostalCode"))
		{
			address.setPostalCode(addresData.getString("PostalCode"));
		}

		// City
		if(checkTagFromObject(addresData, "City"))
		{
			address.setCity(addresData.getString("City"));
		}

		// State
		if(checkTagFromObject(addresData, "State"))
		{
			address.setState(addresData.getString("State"));
		}

		// Country
		if(checkTagFromObject(addresData, "Country"))
		{
			address.setCountry(addresData.getString("Country"));
		}

		return address;
	}

	/**
	 * Get store phones from JSONObject
	 * @param phoneData JSONObject with store phone data
	 * @return Phones object
	 */
	private static Phones getStorePhoneFromJSONObject(JSONObject phoneData) throws Exception
	{
		Phones phone = new Phones();

		// Title
		if(checkTagFromObject(phoneData, "Title"))
		{
			phone.setTitle(phoneData.getString("Title"));
		}

		// AreaCode
		if(checkTagFromObject(phoneData, "AreaCode"))
		{
			phone.setAreaCode(phoneData.getString("AreaCode"));
		}

		// Country Code
		if(checkTagFromObject(phoneData, "CountryCode"))
		{
			// CountryCode is stored as the phone's country number.
			phone.setCountryNumber(phoneData.getString("CountryCode"));
		}

		// Number
		if(checkTagFromObject(phoneData, "Number"))
		{
			phone.setNumber(phoneData.getString("Number"));
		}

		return phone;
	}

	/**
	 * Get store email from JSONObject
	 * @param emailData JSONObject with store email data
	 * @return Email object
	 */
	private static Email getStoreEmailFromJSONObject(JSONObject emailData) throws Exception
	{
		Email email = new Email();

		// Title
		if(checkTagFromObject(emailData, "Title"))
		{
			email.setTitle(emailData.getString("Title"));
		}

		// Email
		if(checkTagFromObject(emailData, "Email"))
		{
			email.setEmail(emailData.getString("Email"));
		}

		return email;
	}

	/**
	 * Check if code is between successfully connection
	 * @param returns ConnectionReturns object
	 * @return true if is successfully, false otherwise
	 */
	public static boolean isSuccessToRegister(ConnectionReturns returns)
	{
		// Only exactly 200 counts, so 201 or 204 return false, unlike the below-400 rule in
		// isValidConnectionReturn.
		return returns != null && returns.getCode() == HttpURLConnection.HTTP_OK;
	}
}
