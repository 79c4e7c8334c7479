/*
 * Persists per-kind tag preferences, each with a checked flag, in a private SharedPreferences file
 * as a JSON array whose elements are JSON object strings. saveItem and getItem match kinds
 * case-insensitively over the list built by getAllItems, and getTags joins the checked kinds. JSON
 * errors are thrown to the caller rather than caught.
 */
package com.norrinex.vtexmobilelayout.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrinex.vtexmobilelayout.models.MFBlogUserTagPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MFBlogStorage {

    private final static String dataBaseName = "MFBlogUserTagPreferenceDataBase";

    /**
     * Joins the kinds of checked entries with commas and trims the last comma: with A and C
     * checked and B unchecked, the string builds as "A,C," and is trimmed to "A,C". When none are
     * checked, the result is an empty string.
     */
    public static String getTags(Context c) throws Exception{

        String list = "";

        ArrayList<MFBlogUserTagPreference> tgs = getAllItems(c);

        for(MFBlogUserTagPreference uP : tgs){

            if(uP.isChecked()){

                list += uP.getKind() + ",";
            }
        }

        if(list.length() > 0) {

            list = list.substring(0, list.length() - 1);
        }


        return list;
    }


    public static void saveItem(Context c, MFBlogUserTagPreference tag) throws Exception{

        ArrayList<MFBlogUserTagPreference> items = getAllItems(c);

        boolean replaced = false;

        for(MFBlogUserTagPreference uP : items){

            // An existing entry keeps its stored kind spelling and only takes the new checked
            // flag. A kind not yet stored is appended as the whole given object.
            if (uP.getKind().equalsIgnoreCase(tag.getKind()) ){

                replaced = true;
                uP.setChecked( tag.isChecked() );
                break;
            }
        }

        if(!replaced){

            items.add(tag);
        }

        saveItems(c, items);
    }


    public static MFBlogUserTagPreference getItem(Context c, String kind) throws Exception{

        ArrayList<MFBlogUserTagPreference> items = getAllItems(c);

        for(MFBlogUserTagPreference uP : items){

            if (uP.getKind().equalsIgnoreCase(kind) ){
                return uP;
            }
        }
        // Returns null when no stored kind matches, ignoring case.
        return null;
    }


    public static ArrayList<MFBlogUserTagPreference> getAllItems(Context c) throws Exception{

        JSONArray savedItems = getSavedItems(c);

        ArrayList<MFBlogUserTagPreference> mFBlogUserTagPreference = new ArrayList<>();

        for(int i = 0; i < savedItems.length(); i++){

            // Each element is read as a string and then parsed as a JSON object, so an element
            // that is not JSON object text throws here.
            mFBlogUserTagPreference.add(new MFBlogUserTagPreference(new JSONObject(savedItems.getString(i))));
        }

        return mFBlogUserTagPreference;
    }




    private static void saveItems(Context c, ArrayList<MFBlogUserTagPreference> items) throws Exception{

        JSONArray array = new JSONArray();

        for(MFBlogUserTagPreference s : items){

            array.put(s.toString());
        }

        SharedPreferences dataBase = c.getSharedPreferences(dataBaseName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = dataBase.edit();

        // The key is the class's toString text, which contains the full class name, so renaming or
        // moving the class makes earlier saved data unreachable under the new key.
        editor.putString(MFBlogUserTagPreference.class.toString(), array.toString());

        editor.commit();
    }

    private static JSONArray getSavedItems(Context c) throws Exception{

        SharedPreferences dataBase = c.getSharedPreferences(dataBaseName, Context.MODE_PRIVATE);

        return new JSONArray( dataBase.getString(MFBlogUserTagPreference.class.toString(),  new JSONArray().toString()));


    }
}
