/*
 * Loads three TrueType fonts from the app's assets folder in its constructor. It keeps them in
 * package-visible fields that the font widgets in this package read directly.
 */
package com.bradatia.gita365.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFactory {

    Typeface mTGabriola;
    Typeface mTTransliteration;
    Typeface mTTranslit;

    private String Gabriola = "fonts/Gabriola.ttf";
    private String Transliteration = "fonts/Transliteration.ttf";
    private String Translit = "fonts/translit.ttf";

    /**
     * All three fonts load on each construction, even when the caller needs only one.
     */
    public TypeFactory(Context context) {
        mTGabriola = Typeface.createFromAsset(context.getAssets(), Gabriola);
        mTTransliteration = Typeface.createFromAsset(context.getAssets(), Transliteration);
        mTTranslit = Typeface.createFromAsset(context.getAssets(), Translit);
    }

}
