/*
 * Builds GET URLs for the course service and runs each request on a shared cached thread pool.
 * Each public method names its request code and endpoint path and passes name/value pairs to
 * request, which joins the course server domain from AppContext, the course primary path and the
 * endpoint, appends the encoded non-null parameters and the current user's id, then fetches the
 * body and parses it as ResultObject. The result, or null on any failure, is posted to the given
 * handler with what set to the request code, so a BaseNetHandler receives it on the main thread.
 */
package com.hb.weex.net.interfaces;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.hb.weex.AppManager;
import com.hb.weex.course.config.AppContext;
import com.hb.weex.net.model.ResultObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课程接口: 每个请求带上当前用户的 userId; 后台线程请求, 结果以 Message(what = 请求码, obj = ResultObject, 失败为 null) 发给 handler
 */
public class CourseApi {
    public static final int GET_COURSE_DETAIL = 513;
    public static final int GET_COURSE_CHAPTER_LIST = 514;
    public static final int GET_POP_QUESTION_CONFIG = 521;
    public static final int GET_COURSE_RESOURCE_INFO = 778;

    /**
     * A cached pool starts a thread per concurrent request and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** 课程详情 */
    public static void getCourseDetail(Handler handler, String courseId, String trainId) {
        request(handler, GET_COURSE_DETAIL, NetConstants.courseDetailPath, "courseId", courseId, "trainId", trainId);
    }

    /** 课程章节列表 */
    public static void getCourseChapterList(Handler handler, String courseId, String trainId) {
        request(handler, GET_COURSE_CHAPTER_LIST, NetConstants.courseChapterListPath, "courseId", courseId,
                "trainId", trainId);
    }

    /** 弹题配置 */
    public static void getPopQuestionConfig(Handler handler, String courseId, String trainId, int type) {
        request(handler, GET_POP_QUESTION_CONFIG, NetConstants.popQuestionConfigPath, "courseId", courseId,
                "trainId", trainId, "type", String.valueOf(type));
    }

    /** 课程资源信息 (课件播放列表) */
    public static void getCourseResourceInfo(Handler handler, String coursewareId, String courseId, String trainId,
            int playModelCode) {
        request(handler, GET_COURSE_RESOURCE_INFO, NetConstants.courseResourceInfoPath, "coursewareId", coursewareId,
                "courseId", courseId, "trainId", trainId, "playModel", String.valueOf(playModelCode));
    }

    /** params: 名, 值, 名, 值 ... ; 值为 null 的不发送 (userId 亦然) */
    private static void request(final Handler handler, final int what, String path, String... params) {
        // With server domain D this gives D/course/detail for the course detail request, before
        // any parameters.
        StringBuilder url = new StringBuilder(String.format(AppManager.mobilePathFormat,
                AppContext.getInstance().getApplicationContext().getCourseServeDomain(),
                NetConstants.coursePrimaryPath, path));
        try {
            // The first kept parameter gets '?' and every later one '&', so skipped nulls leave no
            // empty separator: courseId 12, trainId null and user u1 give
            // detail?courseId=12&userId=u1.
            char sep = '?';
            // params must come in name/value pairs; an odd count makes params[i + 1] run past the
            // end.
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    sep = '&';
                }
            }
            String userId = AppManager.getInstance().getCurrentUser().getUserId();
            if (userId != null) {
                url.append(sep).append("userId=").append(URLEncoder.encode(userId, "UTF-8"));
            }
        } catch (Exception e) {
            // A failure while building the URL, including one from getCurrentUser, is rethrown on
            // the calling thread before any request starts.
            throw new IllegalStateException(e);
        }
        final String address = url.toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResultObject result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                    // Ten-second limits on connecting and on each read, so a stalled server ends
                    // in a null result instead of a thread that waits forever.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // getInputStream throws for HTTP error statuses, which also leaves result
                    // null.
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        result = JSON.parseObject(out.toString("UTF-8"), ResultObject.class);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try, so the handler gets exactly one message per request, success
                // or not.
                Message.obtain(handler, what, result).sendToTarget();
            }
        });
    }
}
