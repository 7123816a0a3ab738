/*
 * Stand-in for the study server (not part of the app): /study/init and /study/record, keeping
 * each user's progress per courseware in memory. init answers the progress (0-100) and the last
 * recorded position; record takes position and total (pages or seconds) and end, and answers
 * the progress: the furthest position over the total, 100 once end is sent. CourseHandler reads
 * the records that record calls have set.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StudyHandler implements HttpHandler {

    /** Progress and last position of one user in one courseware; recorded orders the record calls (0: none yet). */
    static class Record {
        double progress;
        long furthest;
        long lastPosition;
        long recorded;
    }

    private final Map<String, Record> records = new ConcurrentHashMap<>();
    private final AtomicLong recordCalls = new AtomicLong();

    /** The user's record of the courseware, or null when no record call has set it. */
    Record recorded(String userId, String coursewareId) {
        Record record = records.get(userId + "/" + coursewareId);
        return record == null || record.recorded == 0 ? null : record;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().getPath().substring("/study/".length());
        Map<String, String> query = StubServer.query(exchange);
        String coursewareId = query.get("coursewareId");
        if (coursewareId == null) {
            StubServer.reply(exchange, 400, "coursewareId missing", null);
            return;
        }
        Record record = records.computeIfAbsent(query.get("userId") + "/" + coursewareId, k -> new Record());
        synchronized (record) {
            switch (request) {
            case "init":
                StubServer.reply(exchange, 200, "ok",
                        "{\"progress\":" + record.progress + ",\"lastPosition\":" + record.lastPosition + "}");
                return;
            case "record":
                long position = Long.parseLong(query.getOrDefault("position", "0"));
                long total = Long.parseLong(query.getOrDefault("total", "0"));
                record.lastPosition = position;
                record.recorded = recordCalls.incrementAndGet();
                record.furthest = Math.max(record.furthest, position);
                if (Boolean.parseBoolean(query.get("end"))) {
                    record.progress = 100;
                } else if (total > 0) {
                    record.progress = Math.max(record.progress, Math.min(100, record.furthest * 100.0 / total));
                }
                StubServer.reply(exchange, 200, "ok", "{\"progress\":" + record.progress + "}");
                return;
            default:
                StubServer.reply(exchange, 404, "no such request", null);
            }
        }
    }
}
