/*
 * Part of the backend stand-in (stubs/server): the ranking detail screens and the pronunciation ranking.
 * labels: what the detail screens read from the `ranking` reply (Home.ranking adds them); places
 * count the classmates ahead, so equal values share a place.
 * rankingPronunciation: the recordings the teacher recommended in the student's class, best score
 * first, and how many of the student's own were recommended; recordings are in data-ranking.json
 * ("pronunciations"), their wav files in files/.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Ranking {
    static void register(StubServer server) {
        server.on("rankingPronunciation", params -> {
            JSONObject student = server.student(params);
            List<JSONObject> recommended = new ArrayList<>();
            int mine = 0;
            for (Object item : server.data.getJSONArray("pronunciations")) {
                JSONObject recording = (JSONObject) item;
                JSONObject owner = server.find("students", "id", recording.get("studentId"));
                if (!recording.getBooleanValue("recommended") || owner == null
                        || owner.getIntValue("classesId") != student.getIntValue("classesId")) {
                    continue;
                }
                if (owner.getIntValue("id") == student.getIntValue("id")) {
                    mine++;
                }
                JSONObject row = new JSONObject();
                JSONObject schedule = server.find("schedules", "id", recording.get("scheduleId"));
                row.put("studentName", owner.getString("userName"));
                row.put("scheduleName", schedule == null ? "" : schedule.getString("name"));
                row.put("wavList", recording.getJSONArray("wavs"));
                row.put("score", recording.getIntValue("score"));
                recommended.add(row);
            }
            recommended.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
            StubServer.Fields answer = new StubServer.Fields();
            answer.put("pro_lab0", String.valueOf(mine));
            answer.put("recommends", new JSONArray(new ArrayList<>(recommended)));
            return answer;
        });
    }

    /**
     * The detail screens' labels, put into the ranking reply.
     * 积分榜: points_lab0 the class's points leader, 1 the leader's points, 2 the student's place in
     * the class ("第N名"), 3 the student's points, 6 the place in the school, 7 the school's leader.
     * MVP (the class's best record: highest score, then the shortest time): mvp_lab0 the score
     * ("N分"), 1 the time it took (endTime - beginTime), 2 who, 3 the homework (schedule name).
     * 满分榜 / 沙发榜 (records with score 100 / handed in first): _lab0 the student's count, 1 the
     * class's highest count, 2 who has it, 3 the student's place.
     */
    static void labels(StubServer server, JSONObject student, JSONObject answer) {
        List<JSONObject> classmates = new ArrayList<>();
        List<JSONObject> schoolmates = new ArrayList<>();
        for (Object item : server.data.getJSONArray("students")) {
            JSONObject other = (JSONObject) item;
            if (other.getIntValue("classesId") == student.getIntValue("classesId")) {
                classmates.add(other);
            }
            if (student.get("schoolId") != null && student.get("schoolId").equals(other.get("schoolId"))) {
                schoolmates.add(other);
            }
        }
        Map<Integer, Integer> points = new HashMap<>();
        for (JSONObject other : classmates) {
            points.put(other.getIntValue("id"), other.getIntValue("pointrecord"));
        }
        Map<Integer, Integer> schoolPoints = new HashMap<>();
        for (JSONObject other : schoolmates) {
            schoolPoints.put(other.getIntValue("id"), other.getIntValue("pointrecord"));
        }
        Integer leader = leader(points);
        answer.put("points_lab0", name(server, leader));
        answer.put("points_lab1", leader == null ? "0" : String.valueOf(points.get(leader)));
        answer.put("points_lab2", place(points, student));
        answer.put("points_lab3", String.valueOf(student.getIntValue("pointrecord")));
        answer.put("points_lab6", place(schoolPoints, student));
        answer.put("points_lab7", name(server, leader(schoolPoints)));

        List<JSONObject> records = new ArrayList<>();
        for (Object item : server.data.getJSONArray("records")) {
            JSONObject record = (JSONObject) item;
            if (points.containsKey(record.getIntValue("studentId"))) {
                records.add(record);
            }
        }
        JSONObject best = null;
        for (JSONObject record : records) {
            if (best == null || record.getIntValue("score") > best.getIntValue("score")
                    || record.getIntValue("score") == best.getIntValue("score") && seconds(record) < seconds(best)) {
                best = record;
            }
        }
        answer.put("mvp_lab0", best == null ? "" : best.getIntValue("score") + "分");
        answer.put("mvp_lab1", best == null || seconds(best) == Long.MAX_VALUE ? "" : duration(seconds(best)));
        answer.put("mvp_lab2", best == null ? "" : name(server, best.getIntValue("studentId")));
        JSONObject busywork = best == null ? null : server.find("busyworks", "id", best.get("busyworkId"));
        JSONObject schedule = busywork == null ? null : server.find("schedules", "id", busywork.get("scheduleId"));
        answer.put("mvp_lab3", schedule == null ? "" : schedule.getString("name"));

        rivals(server, answer, "fullmarks", student, classmates, records, record -> record.getIntValue("score") == 100);
        rivals(server, answer, "sofa", student, classmates, records, record -> record.getBooleanValue("sofa"));
    }

    /** Counts each classmate's records that pass the test: the student's count, the highest, who, the student's place. */
    private static void rivals(StubServer server, JSONObject answer, String prefix, JSONObject student,
                               List<JSONObject> classmates, List<JSONObject> records, Predicate<JSONObject> test) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (JSONObject other : classmates) {
            counts.put(other.getIntValue("id"), 0);
        }
        for (JSONObject record : records) {
            if (test.test(record)) {
                counts.merge(record.getIntValue("studentId"), 1, Integer::sum);
            }
        }
        Integer leader = leader(counts);
        int most = leader == null ? 0 : counts.get(leader);
        answer.put(prefix + "_lab0", String.valueOf(counts.getOrDefault(student.getIntValue("id"), 0)));
        answer.put(prefix + "_lab1", String.valueOf(most));
        answer.put(prefix + "_lab2", most == 0 ? "" : name(server, leader));
        answer.put(prefix + "_lab3", place(counts, student));
    }

    /** The id with the highest value (the first of equals), or null. */
    private static Integer leader(Map<Integer, Integer> values) {
        Integer leader = null;
        for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
            if (leader == null || entry.getValue() > values.get(leader)
                    || entry.getValue().equals(values.get(leader)) && entry.getKey() < leader) {
                leader = entry.getKey();
            }
        }
        return leader;
    }

    /** "第N名": one more than the number of others with a higher value. */
    private static String place(Map<Integer, Integer> values, JSONObject student) {
        int mine = values.getOrDefault(student.getIntValue("id"), 0);
        int ahead = 0;
        for (int value : values.values()) {
            if (value > mine) {
                ahead++;
            }
        }
        return "第" + (ahead + 1) + "名";
    }

    /** Seconds from the record's beginTime to its endTime; Long.MAX_VALUE when not known. */
    private static long seconds(JSONObject record) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (format.parse(record.getString("endTime")).getTime()
                    - format.parse(record.getString("beginTime")).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }

    /** 200 -> "3分20秒", 45 -> "45秒". */
    private static String duration(long seconds) {
        return (seconds >= 60 ? seconds / 60 + "分" : "") + seconds % 60 + "秒";
    }

    private static String name(StubServer server, Integer studentId) {
        JSONObject student = studentId == null ? null : server.find("students", "id", studentId);
        return student == null ? "" : student.getString("userName");
    }
}
