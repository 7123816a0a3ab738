/*
 * Stand-in for the maker's common Android library (com.hb.common.android): its debug log helper.
 */
package com.hb.common.android.util;

import android.util.Log;

/** Debug log. */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
