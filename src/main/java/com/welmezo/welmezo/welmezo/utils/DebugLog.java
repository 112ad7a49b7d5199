/*
 * Static wrappers that pass a tag and message straight to Android's Log.e and Log.i.
 */
package com.welmezo.welmezo.welmezo.utils;

import android.util.Log;

public class DebugLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
