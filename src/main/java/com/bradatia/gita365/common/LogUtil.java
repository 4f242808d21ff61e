/*
 * Sends debug messages to Android's log under the given tag.
 */
package com.bradatia.gita365.common;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }
}
