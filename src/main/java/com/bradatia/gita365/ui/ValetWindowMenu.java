/*
 * Builds the language popup once from the given list and shows it under an anchor on demand.
 * setToolTipUi must run before showToolTip, because popupWindow stays null until then. Each row's
 * click handler passes that row's language name to the listener and then dismisses the same popup.
 * The handler reads popupWindow only when clicked, so it relies on the field being assigned after
 * the loop.
 */
package com.bradatia.gita365.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradatia.gita365.R;
import com.bradatia.gita365.model.LanguageClass;

import java.util.ArrayList;

/**
 * The language picker: a popup with one row per language; a tap hands the language's name to the
 * listener and closes the popup.
 */
public class ValetWindowMenu {

    private final Activity activity;
    private final ArrayList<LanguageClass> languages;
    private final ToolTipListener listener;
    private PopupWindow popupWindow;

    public ValetWindowMenu(Activity activity, ArrayList<LanguageClass> languages, ToolTipListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.listener = listener;
    }

    public void setToolTipUi() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // Converts 12 dp to pixels for every side of each row. On a density-2.0 screen this gives
        // 24 px, and the cast drops any fraction.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final LanguageClass language : languages) {
            TextView row = new TextView(activity);
            row.setText(language.getLanguageName());
            row.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the popup closes, so it gets the name while the
                    // menu is still showing.
                    listener.ToolTipFunction(language.getLanguageName());
                    popupWindow.dismiss();
                }
            });
            list.addView(row);
        }
        // The final true makes the popup focusable, so it takes key input such as Back while it is
        // shown.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showToolTip(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
