/*
 * A text view that takes its typeface from the fontType attribute in layout XML. Constructors
 * given attributes read that integer, recycle the TypedArray and, outside the layout editor, apply
 * the font returned by getTypeFace. getTypeFace creates a TypeFactory on first call and picks
 * mTGabriola, mTTransliteration or mTTranslit for codes 1, 2 and 3. The context-only constructor
 * sets no custom font.
 */
package com.bradatia.gita365.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bradatia.gita365.R;

public class CustomTextView extends AppCompatTextView {

    /**
     * Holds the fontType code read at construction; it stays 0 when the context-only constructor
     * is used.
     */
    private int typefaceType;
    private TypeFactory mFontFactory;

    public interface Constants {
        int Gabriola = 1;
        int Transliteration = 2;
        int Translit = 3;

    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            typefaceType = array.getInteger(R.styleable.CustomTextView_fontType, 0);
        } finally {
            array.recycle();
        }

        if(!isInEditMode()) {
            setTypeface(getTypeFace(typefaceType));
        }
    }

    public Typeface getTypeFace(int fontCode) {
        // The factory is made once per view and reused by later calls.
        if(mFontFactory == null) {
            mFontFactory = new TypeFactory(getContext());
        }

        Typeface customFont = null;
        switch (fontCode) {
            case CustomTextView.Constants.Gabriola:
                customFont = mFontFactory.mTGabriola;
                break;
            case CustomTextView.Constants.Transliteration:
                customFont = mFontFactory.mTTransliteration;
                break;
            case CustomTextView.Constants.Translit:
                customFont = mFontFactory.mTTranslit;
                break;

            // Codes outside 1 to 3, such as the 0 from a missing attribute, use mTTranslit, the
            // same font as code 3.
            default:customFont = mFontFactory.mTTranslit;
                break;
        }

        return customFont;
    }
}
