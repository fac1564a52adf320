/*
 * Static helpers that write to the Android log under one tag at four levels. A null message is
 * logged as the text "null", so Log is never given null, and all output is switched by the
 * constant CAN_LOG.
 */
package com.albetor.utils;

import android.util.Log;

public class LogUtils {

    public static final boolean CAN_LOG = true;
    private static final String TAG = "VM Time";

    public static void logInfo(String message) {
        if (CAN_LOG)
            Log.i(TAG, message == null ? "null" : message);
    }

    public static void logWarning(String message) {
        if (CAN_LOG)
            Log.w(TAG, message == null ? "null" : message);
    }

    public static void logDebug(String message) {
        if (CAN_LOG)
            Log.d(TAG, message == null ? "null" : message);
    }

    public static void logError(String message) {
        if (CAN_LOG)
            Log.e(TAG, message == null ? "null" : message);
    }
}
