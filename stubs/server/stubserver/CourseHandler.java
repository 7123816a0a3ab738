/*
 * Stand-in for the course server (not part of the app): answers /course/<request>?courseId=...&userId=...
 * from the sample data under stubs/data/course/<courseId>/ (detail.json, chapters.json,
 * popQuestionConfig.json) and the user's study records. The chapter list and the resource info are
 * both built from chapters.json, each courseware's schedule being the user's recorded progress where
 * there is one; the resource info's last played courseware is the one of this course recorded last;
 * the detail's schedule is the mean of the courseware schedules. An unknown course or request answers
 * head code 404.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class CourseHandler implements HttpHandler {
    private final StudyHandler study;

    public CourseHandler(StudyHandler study) {
        this.study = study;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().getPath().substring("/course/".length());
        Map<String, String> query = StubServer.query(exchange);
        String courseId = query.get("courseId");
        File dir = new File(StubServer.DATA, "course/" + courseId);
        String data = null;
        if (courseId != null && !courseId.contains("..") && dir.isDirectory()) {
            JSONArray chapters = JSON.parseArray(read(dir, "chapters.json"));
            double scheduleSum = 0;
            int coursewareCount = 0;
            long lastRecorded = 0;
            String lastPlayCoursewareId = "";
            for (Object chapter : chapters) {
                for (Object item : ((JSONObject) chapter).getJSONArray("coursewareList")) {
                    JSONObject courseware = (JSONObject) item;
                    StudyHandler.Record record = study.recorded(query.get("userId"), courseware.getString("coursewareId"));
                    if (record != null) {
                        courseware.put("schedule", record.progress);
                        if (record.recorded > lastRecorded) {
                            lastRecorded = record.recorded;
                            lastPlayCoursewareId = courseware.getString("coursewareId");
                        }
                    }
                    scheduleSum += courseware.getDoubleValue("schedule");
                    coursewareCount++;
                }
            }
            switch (request) {
            case "detail":
                JSONObject detail = JSON.parseObject(read(dir, "detail.json"));
                if (coursewareCount > 0) {
                    detail.put("schedule", scheduleSum / coursewareCount);
                }
                data = detail.toJSONString();
                break;
            case "popQuestionConfig":
                data = read(dir, "popQuestionConfig.json");
                break;
            case "chapterList":
                data = "{\"chapterList\":" + chapters + "}";
                break;
            case "resourceInfo":
                data = "{\"courseId\":\"" + courseId + "\",\"lastPlayCoursewareId\":\"" + lastPlayCoursewareId
                        + "\",\"chapterList\":" + chapters + "}";
                break;
            default:
                break;
            }
        }
        if (data == null) {
            StubServer.reply(exchange, 404, "no such course or request", null);
        } else {
            StubServer.reply(exchange, 200, "ok", data);
        }
    }

    private static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
