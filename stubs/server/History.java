/*
 * Part of the backend stand-in (stubs/server): the history of done busyworks, read by the history list, its
 * review screen and the wrong-question book.
 *
 * history: the student's records ("records" of data.json and those addRecord adds), the latest first, each as its
 * busywork with its schedule, the record's score and the busywork's questions (those the work endpoints serve,
 * Work.questions). Each question carries the student's star and answer from the record's details, errorRecord
 * (answered with no star), isNew (wrong in a record handed in this month) and its busywork (type, beginTime,
 * schedule), as the wrong-question book shows them. A record without details (handed in before details were kept)
 * marks no question wrong.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class History {
    static void register(StubServer server) {
        server.on("history", params -> {
            JSONObject student = server.student(params);
            List<JSONObject> records = new ArrayList<>();
            for (Object item : server.data.getJSONArray("records")) {
                JSONObject record = (JSONObject) item;
                if (record.getIntValue("studentId") == student.getIntValue("id")) {
                    records.add(record);
                }
            }
            records.sort(Comparator.comparing((JSONObject record) -> time(record))
                    .thenComparing(record -> record.getIntValue("busyworkId")).reversed());
            JSONArray answer = new JSONArray();
            for (JSONObject record : records) {
                JSONObject busywork = server.find("busyworks", "id", record.get("busyworkId"));
                if (busywork != null) {
                    answer.add(busywork(server, busywork, record));
                }
            }
            return answer;
        });
    }

    /** The busywork of a record with its schedule, score and questions as the student answered them. */
    static JSONObject busywork(StubServer server, JSONObject busywork, JSONObject record) {
        JSONObject done = header(server, busywork);
        JSONObject schedule = done.getJSONObject("schedule");
        done.put("score", record.getIntValue("score"));
        String ids = schedule == null ? null : schedule.getString(Work.KINDS[busywork.getIntValue("type") - 1] + "Ids");
        JSONArray questions = Work.questions(server, ids == null ? "" : ids);
        JSONArray details = record.getJSONArray("details");
        boolean thisMonth = time(record).startsWith(YearMonth.now().toString());
        for (Object item : questions) {
            JSONObject question = (JSONObject) item;
            JSONObject detail = null;
            for (int i = 0; details != null && i < details.size(); i++) {
                if (details.getJSONObject(i).getIntValue("questionId") == question.getIntValue("id")) {
                    detail = details.getJSONObject(i);
                }
            }
            if (detail != null) {
                question.put("star", detail.getIntValue("star"));
                question.put("answer", detail.getString("answer"));
            }
            question.put("errorRecord", detail != null && detail.getIntValue("star") == 0);
            question.put("isNew", question.getBooleanValue("errorRecord") && thisMonth);
            question.put("busywork", header(server, busywork));
        }
        done.put("questions", questions);
        return done;
    }

    /** A copy of the busywork with a copy of its schedule (fastjson would write a shared object as a "$ref"). */
    private static JSONObject header(StubServer server, JSONObject busywork) {
        JSONObject header = (JSONObject) busywork.clone();
        JSONObject schedule = server.find("schedules", "id", busywork.get("scheduleId"));
        header.put("schedule", schedule == null ? null : schedule.clone());
        return header;
    }

    /** When the record was handed in (yyyy-MM-dd HH:mm:ss), or "" when not known. */
    private static String time(JSONObject record) {
        return record.getString("endTime") == null ? "" : record.getString("endTime");
    }
}
