/*
 * An edit field that takes its typeface from the fontType attribute in layout XML, read through
 * the CustomTextView styleable. Constructors given attributes read that integer, which is 0 when
 * absent, and recycle the TypedArray. Unless running in the layout editor, they then set the font
 * returned by getTypeFace. That method creates a TypeFactory on its first call and maps the code
 * to one of its fonts. The context-only constructor applies no custom font.
 */
package com.bradatia.gita365.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.bradatia.gita365.R;

public class CustomEditText extends AppCompatEditText {

    private int typefaceType;
    private TypeFactory mFontFactory;

    public interface Constants {
        int Gabriola = 1;
        int Transliteration = 2;

    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            typefaceType = array.getInteger(R.styleable.CustomTextView_fontType, 0);
        } finally {
            array.recycle();
        }

        // Skipped in the layout editor preview, which then shows the default typeface.
        if(!isInEditMode()) {
            setTypeface(getTypeFace(typefaceType));
        }
    }

    public Typeface getTypeFace(int fontCode) {
        if(mFontFactory == null) {
            mFontFactory = new TypeFactory(getContext());
        }

        Typeface customFont = null;
        switch (fontCode) {
            case CustomEditText.Constants.Gabriola:
                customFont = mFontFactory.mTGabriola;
                break;
            case CustomEditText.Constants.Transliteration:
                customFont = mFontFactory.mTTransliteration;
                break;

            // Unknown codes and the 0 from a missing attribute fall back to mTTransliteration, so
            // code 2 and an unset attribute look the same.
            default:customFont = mFontFactory.mTTransliteration;
                break;
        }

        return customFont;
    }
}
