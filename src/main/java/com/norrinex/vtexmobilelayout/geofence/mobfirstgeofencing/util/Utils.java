package com.norrinex.vtexmobilelayout.geofence.mobfirstgeofencing.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class that has the utilities to convert values used by LanvaBexGeofencing
 */
public class Utils {
	/**
	 * The earth radius (constant)
	 */
	private static final double earthRadius = 6378137;
	
	/**
	 * The mask date used to convert string dates to Date and vice versa
	 */
	private static final String dateMask = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * Function responsible to return the distance (in meters) between two geographic points
	 * @param mLat - First point latitude
	 * @param mLng - First point longitude
	 * @param locLat - Second point latitude
	 * @param locLng - Second point longitude
	 * @return - The distance (in meters)
	 */
	public static double convertGeoLocDistanceOnMeters(double mLat, double mLng, double locLat, double locLng){
		// Haversine formula: angular separation of the two points times the earth radius. Example:
		// one degree of latitude on the same meridian gives dLat 0.0174533 rad, so c is 0.0174533
		// and the result is about 111,319 m.
		double dLat = Math.toRadians(locLat - mLat);
	    double dLon = Math.toRadians(locLng - mLng);
	    
	    double lat1 = Math.toRadians(mLat);
	    double lat2 = Math.toRadians(locLat);
	 
	    double a = (Math.sin(dLat / 2) * Math.sin(dLat / 2)) +
	               (Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2));
	    
	    // The atan2 form keeps c within 0..PI even when a rounds slightly above 1 or the points
	    // are antipodal.
	    double c = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2;

	    return c * earthRadius;
	}
	
	
	/**
	 * Function responsible to convert Date to String
	 * @param moment - The date that should be converted
	 * @return The Date converted to String
	 */
	public static String convertDateToString(Date moment){
		 
		try{
       	 // A new formatter per call keeps threads from sharing one SimpleDateFormat, which is not
       	 // thread-safe. No zone is written, so readers must assume UTC.
       	 DateFormat transformer = new SimpleDateFormat(dateMask,Locale.US);
       	 transformer.setTimeZone(TimeZone.getTimeZone("UTC"));
         return transformer.format(moment);
       }catch (Exception e) {
      	return null;
      }
	}
	
	/**
	 * Function responsible to convert String to Date
	 * @param moment - The date that should be converted
	 * @return The String converted to Date
	 */
	public static Date convertStringToDate(String moment){
		 
		try{
      	 // Must use the same mask and UTC zone as convertDateToString so values round-trip. A
      	 // null, unparseable or zone-suffixed string yields null instead of an exception.
      	 DateFormat transformer = new SimpleDateFormat(dateMask,Locale.US);
      	 transformer.setTimeZone(TimeZone.getTimeZone("UTC"));
        return transformer.parse(moment);
      }catch (Exception e) {
     	return null;
     }
	}

}
