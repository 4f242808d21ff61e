/*
 * A button that takes its typeface from the integer fontType attribute in its layout XML, read
 * through the CustomTextView styleable. The two constructors that receive attributes read that
 * code, recycle the TypedArray and, outside the layout editor, set the font returned by
 * getTypeFace. getTypeFace builds a TypeFactory on first use and maps the code to one of its
 * loaded fonts. The context-only constructor reads nothing and keeps the default typeface.
 */
package com.bradatia.gita365.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.bradatia.gita365.R;

public class ButtonFont extends AppCompatButton {

    private int typefaceType;
    /**
     * Created on the first getTypeFace call and kept per button, so each button loads its own
     * copies of the asset fonts.
     */
    private TypeFactory mFontFactory;

    public interface Constants {
        int R_BOLD = 1;
        int R_LIGHT = 2;

    }

    public ButtonFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public ButtonFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    public ButtonFont(Context context) {
        super(context);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        try {
            typefaceType = array.getInteger(R.styleable.CustomTextView_fontType, 0);
        } finally {
            // Recycling in finally returns the array even if reading the attribute throws.
            array.recycle();
        }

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
            case Constants.R_BOLD:
                customFont = mFontFactory.mTGabriola;
                break;
            case Constants.R_LIGHT:
                customFont = mFontFactory.mTTransliteration;
                break;

            // Any other code, including the 0 read when fontType is absent, falls back to
            // mTGabriola, the same font as code 1.
            default:customFont = mFontFactory.mTGabriola;
                break;
        }

        return customFont;
    }
}
