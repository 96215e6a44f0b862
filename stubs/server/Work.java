/*
 * Part of the backend stand-in (stubs/server): homework: the busywork lists of a kind, their questions, the answers and the points they earn.
 *
 * Questions (data-work.json, list "questions") are the objects the exercise player reads: id, name, subName,
 * questionType {id = the player's type, answerType (2 = spoken answer, scored by speech), titleType}, soundTitle /
 * photoTitle / videoTitle ({oss: url} or null), wordTitle, options, lineOptions, wordAnswer (items split by ☆, parts
 * of an item by ★), soundAnswer ({name, auxiliary, duration} or null), sounds, photos, videos. Media URLs are written
 * "files/<name>" and answered absolute (question()). A schedule's prepareIds / homeworkIds / reviewIds name the
 * questions of its busyworks of kind 1 / 2 / 3.
 *
 * Records ("records" of data.json: studentId, busyworkId, score, sofa) are the done busyworks; addRecord adds one
 * in memory, or replaces the student's earlier one (keeping its id and sofa), with id, type, questionNum, errorNum,
 * beginTime, endTime and details (the answers: questionId, star, beginTime, endTime, answer). The sofa is the first
 * record of a busywork. Points: addScoreByWork gives score/10 of the student's record once per record,
 * addScoreBySofa gives SOFA_POINTS once for a sofa record.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Work {
    /** Kinds of busywork: 1 before class, 2 homework, 3 after class; the list names curSchedule answers. */
    static final String[] KINDS = {"prepare", "homework", "review"};
    static final int SOFA_POINTS = 5;

    static void register(StubServer server) {
        server.on("curSchedule", params -> {
            JSONObject student = server.student(params);
            int type = number(params.get("type"), 0);
            if (type < 1 || type > 3) {
                throw new StubServer.Refusal(201, "作业类型错误");
            }
            int page = Math.max(number(params.get("page"), 1), 1);
            int size = Math.max(number(params.get("size"), 15), 1);
            List<JSONObject> busyworks = Home.busyworks(server, student, type);
            // the newest first
            busyworks.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray shown = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, busyworks.size()); i++) {
                shown.add(item(server, busyworks.get(i)));
            }
            StubServer.Fields answer = new StubServer.Fields();
            answer.put(KINDS[type - 1] + "Busyworks", shown);
            answer.put(KINDS[type - 1] + "Total", busyworks.size());
            return answer;
        });
        server.on("questions", params -> {
            server.student(params);
            String ids = params.get("ids") == null ? "" : params.get("ids");
            JSONArray found = questions(server, ids);
            if (found.isEmpty()) {
                throw new StubServer.Refusal(201, "没有题目");
            }
            int named = 0;
            for (String id : ids.split(",")) {
                named += id.trim().isEmpty() ? 0 : 1;
            }
            if (found.size() != named) {
                throw new StubServer.Refusal(201, "题目不存在");
            }
            return found;
        });
        server.on("addRecord", params -> {
            JSONObject student = server.student(params);
            JSONObject busywork = server.find("busyworks", "id", params.get("busyworkId"));
            if (busywork == null || !Home.busyworks(server, student, busywork.getIntValue("type")).contains(busywork)) {
                throw new StubServer.Refusal(201, "作业不存在");
            }
            int score = number(params.get("score"), -1);
            if (score < 0 || score > 100) {
                throw new StubServer.Refusal(201, "成绩错误");
            }
            JSONArray details;
            try {
                details = JSON.parseArray(params.get("questionJson"));
            } catch (RuntimeException e) {
                details = null;
            }
            if (details == null) {
                throw new StubServer.Refusal(201, "答题记录错误");
            }
            synchronized (server.data) {
                JSONArray records = server.data.getJSONArray("records");
                JSONObject record = Home.record(server, student.getIntValue("id"), busywork.getIntValue("id"));
                boolean first = record == null;
                if (first) {
                    record = new JSONObject();
                    record.put("id", nextRecordId(records));
                    record.put("studentId", student.getIntValue("id"));
                    record.put("busyworkId", busywork.getIntValue("id"));
                    // the first record of the busywork is its sofa
                    boolean sofa = true;
                    for (Object item : records) {
                        sofa &= ((JSONObject) item).getIntValue("busyworkId") != busywork.getIntValue("id");
                    }
                    record.put("sofa", sofa);
                    records.add(record);
                } else if (!record.containsKey("id")) {
                    record.put("id", nextRecordId(records));
                }
                record.put("type", busywork.getIntValue("type"));
                record.put("score", score);
                record.put("questionNum", number(params.get("questionNum"), details.size()));
                record.put("errorNum", number(params.get("errorNum"), 0));
                record.put("beginTime", params.get("beginTime"));
                record.put("endTime", params.get("endTime"));
                record.put("details", details);
                JSONObject answer = new JSONObject();
                answer.putAll(record);
                answer.remove("details");
                // a sofa is claimed by its first submission only
                answer.put("isSofa", first && record.getBooleanValue("sofa"));
                StubServer.Fields fields = new StubServer.Fields();
                fields.put("record", answer);
                return fields;
            }
        });
        server.on("addScoreByWork", params -> {
            JSONObject student = server.student(params);
            synchronized (server.data) {
                JSONObject record = Home.record(server, student.getIntValue("id"), number(params.get("busyworkId"), 0));
                if (record == null) {
                    throw new StubServer.Refusal(201, "作业还没有提交");
                }
                if (record.getBooleanValue("workPoints")) {
                    throw new StubServer.Refusal(201, "积分已经领取过了");
                }
                record.put("workPoints", true);
                return points(student, record.getIntValue("score") / 10);
            }
        });
        server.on("addScoreBySofa", params -> {
            JSONObject student = server.student(params);
            synchronized (server.data) {
                JSONObject record = server.find("records", "id", params.get("id"));
                if (record == null || record.getIntValue("studentId") != student.getIntValue("id") || !record.getBooleanValue("sofa")) {
                    throw new StubServer.Refusal(201, "没有抢到沙发");
                }
                if (record.getBooleanValue("sofaPoints")) {
                    throw new StubServer.Refusal(201, "积分已经领取过了");
                }
                record.put("sofaPoints", true);
                return points(student, SOFA_POINTS);
            }
        });
    }

    /** The known questions named by a comma-separated id list, in its order, as the app gets them. */
    public static JSONArray questions(StubServer server, String ids) {
        JSONArray found = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject question = id.trim().isEmpty() ? null : question(server, id.trim());
            if (question != null) {
                found.add(question);
            }
        }
        return found;
    }

    /** A copy of the question with its media URLs ("files/...", also inside options) made absolute, or null. */
    static JSONObject question(StubServer server, Object id) {
        JSONObject question = server.find("questions", "id", id);
        if (question == null) {
            return null;
        }
        String text = question.toJSONString().replaceAll("(?<=[\"☆★])files/", server.url() + "files/");
        return JSON.parseObject(text);
    }

    /** A row of curSchedule: the busywork with its schedule, the class's students and how many of them finished. */
    private static JSONObject item(StubServer server, JSONObject busywork) {
        JSONObject item = new JSONObject();
        item.putAll(busywork);
        JSONObject schedule = server.find("schedules", "id", busywork.get("scheduleId"));
        item.put("schedule", schedule);
        StringBuilder studentIds = new StringBuilder();
        for (Object each : server.data.getJSONArray("students")) {
            JSONObject student = (JSONObject) each;
            if (student.getIntValue("classesId") == schedule.getIntValue("classesId")) {
                studentIds.append(studentIds.length() == 0 ? "" : ",").append(student.getIntValue("id"));
            }
        }
        item.put("studentIds", studentIds.toString());
        int done = 0;
        for (Object each : server.data.getJSONArray("records")) {
            done += ((JSONObject) each).getIntValue("busyworkId") == busywork.getIntValue("id") ? 1 : 0;
        }
        item.put("completionNumber", done);
        return item;
    }

    private static StubServer.Fields points(JSONObject student, int points) {
        student.put("pointrecord", student.getIntValue("pointrecord") + points);
        StubServer.Fields answer = new StubServer.Fields();
        answer.put("pointrecord", student.getIntValue("pointrecord"));
        return answer;
    }

    private static int nextRecordId(JSONArray records) {
        int id = 500;
        for (Object item : records) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id"));
        }
        return id + 1;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
