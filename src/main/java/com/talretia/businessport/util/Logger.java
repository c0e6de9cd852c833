package com.talretia.businessport.util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class Logger {
    private static final String TAG = "businessport";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
