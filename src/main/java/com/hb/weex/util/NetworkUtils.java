/*
 * Reports connectivity from the system's active network: whether a network is connected, and a
 * small code for its kind.
 */
package com.hb.weex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态 */
public class NetworkUtils {

    /** 是否有可用网络 */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前网络: 0 无网络, 1 Wi-Fi, 2 移动网络, 3 其他 */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // A connected Ethernet network, for example, returns 3, while an active network that is
        // not connected returns 0.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing, that is treated as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
