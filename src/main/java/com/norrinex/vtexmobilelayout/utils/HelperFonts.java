/*
 * Loads the app's regular, bold and light fonts from assets, returning Typeface.DEFAULT when
 * loading throws, and builds a Spannable that colours each text piece of a list in its own colour.
 */
package com.norrinex.vtexmobilelayout.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.norrinex.vtexmobilelayout.models.StringCustomObject;

import java.util.ArrayList;

public class HelperFonts {

    public static Typeface getAppBoldTypeFace(Context context){
        // createFromAsset throws when the asset is missing or unreadable; the catch turns that
        // into the platform default face, so callers get a usable Typeface either way.
        try{
            Typeface appBoldTypeFace = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            return appBoldTypeFace;
        }catch(Exception x){
            Typeface defaultType = Typeface.DEFAULT;
            return defaultType;
        }
    }

    public static Typeface getAppTypeFace(Context context){
        try{
            Typeface appTypeFace = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
            return appTypeFace;
        }catch(Exception x){
            Typeface defaultType = Typeface.DEFAULT;
            return defaultType;
        }
    }

    public static Typeface getAppCustomTypeFace(Context context){
        try{
            Typeface appTypeFace = Typeface.createFromAsset(context.getAssets(), "Lato-Light.ttf");
            return appTypeFace;
        }catch(Exception x){
            Typeface defaultType = Typeface.DEFAULT;
            return defaultType;
        }
    }


    /**
     * Pieces are joined with two trailing spaces each, then each piece and its spaces get one
     * colour span: 'ab' in red and 'c' in blue give 'ab  c  ', with red over 0–4 and blue over
     * 4–7; an empty list gives an empty Spannable.
     */
    public static  Spannable getCustomString(ArrayList<StringCustomObject> strings){

        String mystring = "";

        for(StringCustomObject c  : strings){
            mystring += c.getText() + "  ";
        }

        Spannable customSpannable = new SpannableString(mystring);

        int curPosition = 0;
        for(StringCustomObject c  : strings){
            customSpannable.setSpan(new ForegroundColorSpan(c.getColor()), curPosition, curPosition + c.getText().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The step of text length plus 2 must match the separator appended in the first loop,
            // or later spans land past the end of the string.
            curPosition += c.getText().length() + 2;
        }

        return customSpannable;

    }



}
