/*
 * Talks to the study server over HTTP GET. Init fetches a courseware's progress and last position;
 * record sends the current position and gets back the progress. Init stores the server URL and
 * token that record reuses, so record does nothing until init has run. Each call starts a thread
 * for the request and hands the resulting event back through a main-looper Handler, so EventBus
 * subscribers receive it on the UI thread. The start, pause and stop methods only toggle the flag
 * that gates record.
 */
package com.hb.studycontrol.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.MarkerModel;

import org.android.eventbus.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 与学习服务器通信：初始化课件学习（进度、上次位置），记录学习位置（返回进度）。
 * 请求在后台线程执行，结果在主线程通过 EventBus 发出。记录只在服务开启（startService）时发送。
 */
public class StudyPlayManager {

    private static final StudyPlayManager instance = new StudyPlayManager();

    /**
     * Bound to the main looper, so posted events run on the UI thread no matter which thread calls
     * post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String serverUrl;
    private String token;
    /**
     * Set by startService and cleared by pauseService and stopService; recordStudyPlay checks it
     * before sending.
     */
    private boolean running;

    public static StudyPlayManager getInstance() {
        return instance;
    }

    /** 向学习服务器查询课件的进度与上次位置，完成后发出 .Event_PlayInit_Finished */
    public void initStudyPlay(String userId, String token, String serverUrl, String coursewareId, String courseId,
                              int type, String path, String multimediaId, String originalAbilityId,
                              List<MarkerModel> markers) {
        this.serverUrl = serverUrl;
        this.token = token;
        final String url = serverUrl + "/study/init?" + query("userId", userId, "token", token, "courseId", courseId,
                "coursewareId", coursewareId, "multimediaId", multimediaId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = request(url);
                // A null data object, from any request failure or a non-200 code, still produces
                // an event. That event has isSuccess false and zeros for progress and position, so
                // the waiting screen is told either way.
                final EventPlayInitFinish event = data == null ? new EventPlayInitFinish(false, 0, 0)
                        : new EventPlayInitFinish(true, data.getDoubleValue("progress"), data.getLongValue("lastPosition"));
                post(event, ".Event_PlayInit_Finished");
            }
        }).start();
    }

    /** 记录学习位置，服务器返回的进度以 .Event_ChangedCourseWareProgress 发出 */
    public void recordStudyPlay(String userId, String classId, String platformCourseId, final String courseWareId,
                                final String courseId, long startOffset, long totalSize, boolean isEnd) {
        // The record is dropped without notice when the service is paused or stopped, or when no
        // init has set the server URL.
        if (!running || serverUrl == null)
            return;
        final String url = serverUrl + "/study/record?" + query("userId", userId, "token", token, "classId", classId,
                "courseId", courseId, "coursewareId", courseWareId, "position", String.valueOf(startOffset),
                "total", String.valueOf(totalSize), "end", String.valueOf(isEnd));
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = request(url);
                // A failed record posts nothing, unlike a failed init.
                if (data != null)
                    post(new EventChangedCourseWareProgress(courseId, courseWareId, data.getDoubleValue("progress")),
                            ".Event_ChangedCourseWareProgress");
            }
        }).start();
    }

    /** 开始（或继续）学习计时，此后记录会发送 */
    public void startService() {
        running = true;
    }

    /** 暂停学习，暂停期间不记录 */
    public void pauseService() {
        running = false;
    }

    /** 结束学习 */
    public void stopService() {
        running = false;
    }

    private void post(final Object event, final String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event, tag);
            }
        });
    }

    /**
     * Builds a URL query from name/value pairs in argument order. It skips any pair whose value is
     * null and UTF-8 encodes the values but not the names. For example, ("a","1","b",null,"c","x
     * y") gives a=1&c=x+y.
     */
    private static String query(String... pairs) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] == null)
                    continue;
                sb.append(sb.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** GET 请求，返回 head.code 为 200 时的 data，失败为 null */
    private static JSONObject request(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the whole response body; the loop ends when read returns -1 at the end of
                // the stream.
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
            }
            JSONObject reply = JSON.parseObject(out.toString("UTF-8"));
            // Expects a reply shaped like {head:{code}, data:{...}}. A missing head or an
            // unparsable body throws, lands in the catch, and also gives null.
            if (reply.getJSONObject("head").getIntValue("code") != 200)
                return null;
            return reply.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
