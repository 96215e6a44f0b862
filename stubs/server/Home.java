/*
 * Part of the backend stand-in (stubs/server): what the main screen's tabs load. Home: the number
 * of busyworks of each kind (1 before class, 2 homework, 3 after class) set for the student's class
 * and whether some are not done; ranking: the student's medals and the leaders (Ranking.labels); messages:
 * the unread notices by kind.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Home {
    static final String[] KINDS = {"pre", "hom", "rev"};

    static void register(StubServer server) {
        server.on("newSchedule", params -> {
            JSONObject student = server.student(params);
            StubServer.Fields answer = new StubServer.Fields();
            for (int type = 1; type <= 3; type++) {
                List<JSONObject> busyworks = busyworks(server, student, type);
                boolean unwork = false;
                for (JSONObject busywork : busyworks) {
                    unwork |= record(server, student.getIntValue("id"), busywork.getIntValue("id")) == null;
                }
                answer.put(KINDS[type - 1] + "Total", busyworks.size());
                answer.put(KINDS[type - 1] + "Unwork", unwork);
            }
            return answer;
        });
        server.on("ranking", params -> ranking(server, server.student(params)));
        server.on("newNoticeCount", params -> {
            JSONObject student = server.student(params);
            JSONObject counts = new JSONObject();
            for (String field : new String[]{"buKeCount", "dianFangCount", "gongKaiKeCount", "jiaZhangHuiCount", "jiaoXueXiaoXi"}) {
                counts.put(field, 0);
            }
            for (JSONObject notice : Messages.notices(server, student)) {
                if (Messages.unread(server, student, notice)) {
                    String field = countField(Messages.category(notice.getIntValue("type")));
                    counts.put(field, counts.getIntValue(field) + 1);
                }
            }
            StubServer.Fields answer = new StubServer.Fields();
            answer.put("newNoticeCountType", counts.toJSONString());
            return answer;
        });
    }

    /** The busyworks of one kind in the schedules of the student's class. */
    static List<JSONObject> busyworks(StubServer server, JSONObject student, int type) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : server.data.getJSONArray("busyworks")) {
            JSONObject busywork = (JSONObject) item;
            JSONObject schedule = server.find("schedules", "id", busywork.get("scheduleId"));
            if (busywork.getIntValue("type") == type && schedule != null
                    && schedule.getIntValue("classesId") == student.getIntValue("classesId")) {
                found.add(busywork);
            }
        }
        return found;
    }

    /** The student's record of a busywork, or null while it is not done. */
    static JSONObject record(StubServer server, int studentId, int busyworkId) {
        for (Object item : server.data.getJSONArray("records")) {
            JSONObject record = (JSONObject) item;
            if (record.getIntValue("studentId") == studentId && record.getIntValue("busyworkId") == busyworkId) {
                return record;
            }
        }
        return null;
    }

    static boolean read(StubServer server, int studentId, int noticeId) {
        for (Object item : server.data.getJSONArray("noticeReads")) {
            JSONObject read = (JSONObject) item;
            if (read.getIntValue("studentId") == studentId && read.getIntValue("noticeId") == noticeId) {
                return true;
            }
        }
        return false;
    }

    /** Notice kinds: 4 make-up lessons, 19 teacher calls, 20 parents' meetings, 21 open lessons, others teaching. */
    static String countField(int type) {
        switch (type) {
            case 4:
                return "buKeCount";
            case 19:
                return "dianFangCount";
            case 20:
                return "jiaZhangHuiCount";
            case 21:
                return "gongKaiKeCount";
            default:
                return "jiaoXueXiaoXi";
        }
    }

    /**
     * Medals: the student's busyworks where the score placed first, second or third in the class.
     * The labels of the leaders and of the detail screens come from Ranking.labels.
     */
    static StubServer.Fields ranking(StubServer server, JSONObject student) {
        int[] medals = new int[3];
        JSONArray records = server.data.getJSONArray("records");
        for (Object item : records) {
            JSONObject record = (JSONObject) item;
            if (record.getIntValue("studentId") != student.getIntValue("id")) {
                continue;
            }
            int place = 0;
            for (Object other : records) {
                JSONObject rival = (JSONObject) other;
                JSONObject owner = server.find("students", "id", rival.get("studentId"));
                if (owner != null && owner.getIntValue("classesId") == student.getIntValue("classesId")
                        && rival.getIntValue("busyworkId") == record.getIntValue("busyworkId")
                        && rival.getIntValue("score") > record.getIntValue("score")) {
                    place++;
                }
            }
            if (place < 3) {
                medals[place]++;
            }
        }
        StubServer.Fields answer = new StubServer.Fields();
        answer.put("gold", String.valueOf(medals[0]));
        answer.put("silver", String.valueOf(medals[1]));
        answer.put("copper", String.valueOf(medals[2]));
        Ranking.labels(server, student, answer);
        return answer;
    }
}
