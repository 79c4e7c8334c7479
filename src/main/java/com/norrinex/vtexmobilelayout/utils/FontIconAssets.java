package com.norrinex.vtexmobilelayout.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The icon font (ionicons.ttf in assets) that draws the "ion-..." glyphs of ToolbarButton. It is
 * loaded once and shared, since every toolbar and list row asks for it.
 */
public class FontIconAssets {

    private static final String FONT_FILE = "ionicons.ttf";

    private static Typeface font;

    /**
     * Any failure loading the asset gives Typeface.DEFAULT, which is not cached, so a later call
     * tries again. Never returns null.
     */
    public static synchronized Typeface getFont(Context context) {
        if (font == null) {
            try {
                font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_FILE);
            } catch (Exception e) {
                return Typeface.DEFAULT;
            }
        }
        return font;
    }
}
