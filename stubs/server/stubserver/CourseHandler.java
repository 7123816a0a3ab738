/*
 * Stand-in for the course server (not part of the app): answers /course/<request>?courseId=...
 * from the sample data under stubs/data/course/<courseId>/ (detail.json, chapters.json,
 * popQuestionConfig.json). The chapter list and the resource info are both built from
 * chapters.json. An unknown course or request answers head code 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class CourseHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().getPath().substring("/course/".length());
        Map<String, String> query = StubServer.query(exchange);
        String courseId = query.get("courseId");
        File dir = new File(StubServer.DATA, "course/" + courseId);
        String data = null;
        if (courseId != null && !courseId.contains("..") && dir.isDirectory()) {
            switch (request) {
            case "detail":
                data = read(dir, "detail.json");
                break;
            case "popQuestionConfig":
                data = read(dir, "popQuestionConfig.json");
                break;
            case "chapterList":
                data = "{\"chapterList\":" + read(dir, "chapters.json") + "}";
                break;
            case "resourceInfo":
                // No study record is kept here, so there is no last played courseware.
                data = "{\"courseId\":\"" + courseId + "\",\"lastPlayCoursewareId\":\"\",\"chapterList\":"
                        + read(dir, "chapters.json") + "}";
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
