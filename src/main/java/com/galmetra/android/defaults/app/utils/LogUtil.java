/*
 * Sends debug and error lines to Android's log under one tag; debug joins message and detail with
 * a full-width colon.
 */
package com.galmetra.android.defaults.app.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "defaults";

    public static void debug(String message, String detail) {
        Log.d(TAG, message + "：" + detail);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }
}
