/*
 * Holds app-wide settings as a lazily created singleton. The first getInstance reads
 * assets/app_context.json once into the application context data and the platform model; the
 * mobile-network playback switch lives only in memory. Loading uses AppManager's instance, so
 * getInstance must come after Application.onCreate.
 */
package com.hb.weex.course.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.weex.AppManager;
import com.hb.weex.net.model.basicdata.GetApplicationContextResultData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 应用上下文: 平台配置 (assets/app_context.json, 只读一次), 移动网络播放许可, 业务平台模式
 */
public class AppContext {
    private static final String SETTINGS_FILE = "app_context.json";
    private static AppContext instance;

    private GetApplicationContextResultData applicationContext;
    private int platformModel;
    private boolean switchButtonState;// 是否允许移动网络下播放

    /**
     * Synchronized so two threads calling first at once cannot both create and load an instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try (InputStream in = AppManager.getInstance().getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject settings = JSON.parseObject(out.toString("UTF-8"));
            applicationContext = settings.getObject("applicationContext", GetApplicationContextResultData.class);
            platformModel = settings.getIntValue("platformModel");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GetApplicationContextResultData getApplicationContext() {
        return applicationContext;
    }

    public int getPlatformModel() {
        return platformModel;
    }

    public boolean getSwitchButtonState() {
        return switchButtonState;
    }

    public void setSwitchButtonState(boolean switchButtonState) {
        this.switchButtonState = switchButtonState;
    }
}
