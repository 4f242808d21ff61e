/*
 * Checks that the fontType code given to a CustomTextView picks the matching font file from
 * assets. The result is read from the family name that Robolectric's shadow typeface records.
 */
package com.bradatia.gita365.fonts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;

import com.bradatia.gita365.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    private static String fontOf(String code) {
        // The view is built from an attribute set alone, as XML inflation would supply it, so the
        // constructor's attribute handling is what gets tested.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fontType, code).build();
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication(), attrs);
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void fontCodeOfTheStyleablePicksTheAssetFont() {
        assertEquals("fonts/Gabriola.ttf", fontOf("1"));
        assertEquals("fonts/translit.ttf", fontOf("3"));
    }
}
