/*
 * Stand-in for SafeDK's com.safedk.android.utils.Logger, which SafeDK's build-time instrumentation
 * calls from the wrappers it puts around startActivity: it logs through android.util.Log.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
