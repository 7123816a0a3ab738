/*
 * Shows a toast with the given text, either short by default or for a given Toast duration; like
 * any Toast, it needs a thread with a Looper.
 */
package com.hb.weex.util;

import android.content.Context;
import android.widget.Toast;

/** 提示信息 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
