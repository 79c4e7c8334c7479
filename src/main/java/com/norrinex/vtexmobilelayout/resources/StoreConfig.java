package com.norrinex.vtexmobilelayout.resources;

import android.content.Context;
import android.graphics.Color;

import com.norrinex.platformmodels.Store;
import com.norrinex.platformmodels.storage.ServiceStorageStore;

/**
 * Static accessors over the default Store kept by ServiceStorageStore. Each call fetches the Store
 * again, so results follow the latest saveStore.
 */
public class StoreConfig {
    /**
     * This method returns the default Store saved in the storage service
     * @param c Context.
     * @return Store information
     */
    public static Store getStore( Context c ) {

        // Every method here must open the service with this same name. If the names differed,
        // reads and saves would use different storage.
        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore();
    }

    /**
     * Returns the service's save result unchanged.
     */
    public static boolean saveStore( Context c, Store store ){

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.saveDefaultStore( store );
    }

    /**
     * This method returns Store anchor color
     * @param c context
     * @return Color parsed from the default Store's color string
     */
    public static int getStoreColor( Context c ) {
        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        Store store = service.getDefaultStore();

        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a recognised color name. Any other
        // stored string throws IllegalArgumentException.
        return Color.parseColor( store.getColor() );
    }


    /**
     * This method returns Store second color
     * @return Color
     */
    public static int getStoreSecondColor(){
        // The second to fifth colors are fixed. They never read the stored Store, so they need no
        // Context.
        return Color.parseColor( "#FF092C" );
    }


    /**
     * This method returns Store thirth color
     * @return Color
     */
    public static int getStoreThirthColor(){
        return Color.LTGRAY;
    }


    /**
     * This method returns Store fourth color
     * @return Color
     */
    public static int getStoreFourthColor(){
        return Color.parseColor( "#6BCBDF" );
    }


    /**
     * This method returns Store fifth color
     * @return Color
     */
    public static int getStoreFifthColor(){
        return Color.BLACK;
    }

    /**
     * This method returns Store name
     * @param c context
     * @return Store name of the default Store
     */
    public static String getName( Context c ){
        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );
        // This and the social getters call methods on getDefaultStore()'s result directly, so a
        // default Store must already be saved.
        return service.getDefaultStore().getName();
    }

    /**
     * This method returns the Store's YouTube playlist id
     */
    public static String getYouTubePlayListID( Context c ) {

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore().getYoutube();
    }

    /**
     * Retrieves Instagram user information
     * @param c Context
     * @return instagram user
     */
    public static String getInstagramUser( Context c ){

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore().getInstagram();
    }

    /**
     * Retrieves Instagram hashtag
     * @param c Context
     * @return instagram hashtag
     */
    public static String getInstagramTag( Context c ){

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore().getInstagramTag();
    }

    /**
     * Retrieves name of the Facebook page
     * @param c Context
     * @return Facebook page information
     */
    public static String getFacebookPage( Context c ){

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore().getFacebook();
    }

    /**
     * This method returns Twitter username
     * @param c Context
     * @return  Twitter username
     */
    public static String getTwitterUser( Context c ) {

        ServiceStorageStore service = ServiceStorageStore.getInstance( c, "DATABASE_NAME_STORAGE" );

        return service.getDefaultStore().getTwitter();
    }
}
