/*
 * Reads the display size in pixels from the context's resources and returns it as {width, height}.
 */
package com.hb.studycontrol.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸 */
public class ScreenUtils {

    /** 屏幕像素 {宽, 高} */
    public static int[] getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
