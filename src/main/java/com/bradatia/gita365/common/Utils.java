/*
 * Static helpers shared by the screens and services: string and int values in the app's default
 * SharedPreferences, a blank-string test, the active-network check, alert and toast display, and
 * Gson conversion of NewsData to and from text so the news list can be kept as a preference
 * string. None of them keeps state of its own.
 */
package com.bradatia.gita365.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.bradatia.gita365.R;
import com.bradatia.gita365.model.news.NewsData;
import com.google.gson.Gson;

/**
 * Preferences, network state, alerts and the news list's stored form.
 */
public class Utils {

    /**
     * Every getter and setter goes through this one default store, so a value saved by one is read
     * by the others under the same key.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The stored string, or "" when nothing is stored under key.
     */
    public static String getPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void savePref(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The stored int, or 0 when nothing is stored under key.
     */
    public static int getIntPref(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only text counts as empty, so a stored "  " is treated like no value at all.
        return value == null || value.trim().isEmpty();
    }

    public static boolean checkIfHasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False both when no network is active and when the active one is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showAlert(Context context, String message) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String jsonToString(NewsData newsData) {
        return new Gson().toJson(newsData);
    }

    /**
     * The news list stored by jsonToString, or null for an empty string.
     */
    public static NewsData stringToJson(String json) {
        // Covers a missing preference, for which getPref answers "", as well as null or blank
        // text.
        if (isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, NewsData.class);
    }
}
