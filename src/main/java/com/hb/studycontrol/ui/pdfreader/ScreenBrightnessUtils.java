package com.hb.studycontrol.ui.pdfreader;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * The reader's own screen brightness, set on the activity's window only.
 */
public class ScreenBrightnessUtils {

    /**
     * @param percent 0 (darkest) to 100 (brightest); a context that is no activity is ignored
     */
    public static void setBrightness(Context context, int percent) {
        if (context instanceof Activity) {
            setWindowBrightness((Activity) context, percent / 100f);
        }
    }

    /** Gives the brightness back to the system setting. */
    public static void clearBrightness(Activity activity) {
        if (activity != null) {
            setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        }
    }

    private static void setWindowBrightness(Activity activity, float value) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value;
        activity.getWindow().setAttributes(params);
    }
}
