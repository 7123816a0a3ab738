package com.hb.weex.net.interfaces;

import android.os.Handler;
import android.os.Looper;

/**
 * 网络结果回调 Handler: 在主线程收到 Message(what = 请求码, obj = ResultObject 或 null)
 */
public class BaseNetHandler extends Handler {

    public BaseNetHandler() {
        super(Looper.getMainLooper());
    }
}
