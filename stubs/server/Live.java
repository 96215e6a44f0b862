/*
 * Part of the backend stand-in (stubs/server): the live lessons: lesson lists, materials, comments, playback and classroom entry.
 * A live course ("liveCourses" in data-live.json) is a series of lessons for one class, one a day: lesson n (from 1) has
 * the id course.id * 100 + n and starts on day firstDay + n - 1 (0 is the day the server starts) at startMinute minutes
 * from the minute the server started, lasting "minutes". So the timetable is laid out around the server's start: some
 * lessons are over, one is on, others are to come. "liveRecords" hold what a student got from a lesson he attended:
 * attendance, the teacher's review and the replay report.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Live {
    static final long MINUTE = 60 * 1000L;
    /** A lesson can be entered from this long before it starts. */
    static final long ENTRY_BEFORE = 10 * MINUTE;
    static final String[] SKILLS = {"comprehension", "pronunciation", "vocabulary", "grammar", "fluency"};

    static void register(StubServer server) {
        long start = System.currentTimeMillis() / MINUTE * MINUTE;
        // the live list asks finished=1 for the lessons still to be held, the list of finished lessons finished=0
        server.on("courses", params -> {
            JSONObject student = server.student(params);
            boolean over = "0".equals(params.get("finished"));
            long now = System.currentTimeMillis();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject lesson : lessons(server, start, student)) {
                if (lesson.getString("courseType").equals(params.get("courseType")) && (lesson.getLongValue("end") < now) == over) {
                    found.add(lesson);
                }
            }
            // the coming lessons soonest first, the finished ones latest first
            found.sort((a, b) -> Long.compare(a.getLongValue("start"), b.getLongValue("start")) * (over ? -1 : 1));
            int page = number(params.get("page"), 1);
            int size = number(params.get("size"), 15);
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                JSONObject lesson = found.get(i);
                JSONObject row = new JSONObject();
                for (String field : new String[]{"classId", "classesName", "courseName", "teacherName", "content", "startTime", "endTime"}) {
                    row.put(field, lesson.get(field));
                }
                if (over) {
                    JSONObject record = record(server, lesson, student);
                    row.put("attendance", record == null ? "缺勤" : record.getString("attendance"));
                }
                result.add(row);
            }
            return result;
        });
        server.on("materials", params -> {
            JSONObject lesson = lesson(server, start, params.get("courseId"), server.student(params));
            JSONObject course = lesson.getJSONObject("course");
            JSONObject result = new JSONObject();
            if (course.getString("courseware") != null) {
                result.put("type", 1);
                result.put("previewUrl", server.url() + course.getString("courseware"));
            } else if (course.getJSONArray("materials") != null) {
                JSONArray urls = new JSONArray();
                for (Object file : course.getJSONArray("materials")) {
                    urls.add(server.url() + file);
                }
                result.put("type", 0);
                result.put("previewUrl", urls);
            } else {
                throw new StubServer.Refusal(201, "这节课没有课前资料");
            }
            return result;
        });
        server.on("entranceParameters", params -> {
            JSONObject student = server.student(params);
            JSONObject lesson = lesson(server, start, params.get("classId"), student);
            long now = System.currentTimeMillis();
            if (now < lesson.getLongValue("start") - ENTRY_BEFORE) {
                throw new StubServer.Refusal(201, "还没到上课时间");
            }
            if (now > lesson.getLongValue("end")) {
                throw new StubServer.Refusal(201, "课程已结束");
            }
            JSONObject result = new JSONObject();
            // the classroom server of the course: a host of this machine and the port the course names
            result.put("host", InetAddress.getLoopbackAddress().getHostAddress());
            result.put("port", lesson.getJSONObject("course").getString("roomPort"));
            result.put("roomId", lesson.getString("classId"));
            String nickName = student.getString("nickName");
            result.put("nickName", nickName == null || nickName.isEmpty() ? student.getString("userName") : nickName);
            result.put("uid", student.getString("id"));
            return result;
        });
        server.on("courseReviews", params -> {
            JSONObject review = attended(server, start, params, "review", "老师还没有评价这节课");
            JSONObject result = new JSONObject();
            result.putAll(review);
            // the overall rating is the mean of the five skills' scores
            int sum = 0;
            for (String skill : SKILLS) {
                sum += review.getIntValue(skill);
            }
            result.put("overallRating", String.valueOf(Math.round(sum / (float) SKILLS.length)));
            return result;
        });
        server.on("courseReplay", params -> {
            JSONObject student = server.student(params);
            JSONObject lesson = lesson(server, start, params.get("courseId"), student);
            JSONObject replay = attended(server, start, params, "replay", "这节课还没有回放");
            JSONObject result = new JSONObject();
            result.putAll(replay);
            result.remove("video");
            result.put("studentName", student.getString("userName"));
            result.put("courseName", lesson.getString("courseName"));
            result.put("courseTime", lesson.getString("startTime") + " - " + lesson.getString("endTime").substring(11));
            result.put("videoUrl", replay.getString("video") == null ? "" : server.url() + replay.getString("video"));
            return result;
        });
    }

    /** Every lesson of the courses of the student's class, with its course and times. */
    static List<JSONObject> lessons(StubServer server, long start, JSONObject student) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JSONObject> lessons = new ArrayList<>();
        for (Object item : server.data.getJSONArray("liveCourses")) {
            JSONObject course = (JSONObject) item;
            if (course.getIntValue("classesId") != student.getIntValue("classesId")) {
                continue;
            }
            JSONObject classes = server.find("classes", "id", course.get("classesId"));
            for (int n = 1; n <= course.getIntValue("lessons"); n++) {
                long begin = start + ((course.getIntValue("firstDay") + n - 1) * 1440L + course.getIntValue("startMinute")) * MINUTE;
                long end = begin + course.getIntValue("minutes") * MINUTE;
                JSONObject lesson = new JSONObject();
                lesson.put("course", course);
                lesson.put("classId", course.getIntValue("id") * 100 + n);
                lesson.put("courseType", course.getString("courseType"));
                lesson.put("classesName", classes == null ? "" : classes.getString("name"));
                lesson.put("courseName", course.getString("courseName") + " 第" + n + "课");
                lesson.put("teacherName", course.getString("teacherName"));
                lesson.put("content", course.getString("content"));
                lesson.put("start", begin);
                lesson.put("end", end);
                lesson.put("startTime", format.format(new Date(begin)));
                lesson.put("endTime", format.format(new Date(end)));
                lessons.add(lesson);
            }
        }
        return lessons;
    }

    /** The lesson of the student's class with the given id. */
    static JSONObject lesson(StubServer server, long start, String classId, JSONObject student) throws StubServer.Refusal {
        for (JSONObject lesson : lessons(server, start, student)) {
            if (lesson.getString("classId").equals(classId)) {
                return lesson;
            }
        }
        throw new StubServer.Refusal(201, "没有这节课");
    }

    /** The student's record of a lesson, or null if he did not attend it. */
    static JSONObject record(StubServer server, JSONObject lesson, JSONObject student) {
        for (Object item : server.data.getJSONArray("liveRecords")) {
            JSONObject record = (JSONObject) item;
            if (record.getIntValue("classId") == lesson.getIntValue("classId")
                    && record.getIntValue("studentId") == student.getIntValue("id")) {
                return record;
            }
        }
        return null;
    }

    /** One part (review, replay) of the student's record of the lesson named by courseId; refused with the message when missing. */
    static JSONObject attended(StubServer server, long start, Map<String, String> params, String part, String missing) throws StubServer.Refusal {
        JSONObject student = server.student(params);
        JSONObject record = record(server, lesson(server, start, params.get("courseId"), student), student);
        if (record == null || record.getJSONObject(part) == null) {
            throw new StubServer.Refusal(201, missing);
        }
        return record.getJSONObject(part);
    }

    private static int number(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }
}
