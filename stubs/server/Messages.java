/*
 * Part of the backend stand-in (stubs/server): the notices of the student's class, their replies and readings.
 * Notices are the core list "notices" (class-wide, type a number, title its name) and "classNotices"
 * of data-messages.json (class-wide, or for one student when they name studentId). Each kind of the
 * messages tab (the app's MessageType: 19 calls, 4 make-up, 20 parents' meetings, 21 open lessons,
 * -2 teaching) lists the notice types that category() gives it. Readings go to "noticeReads"; the
 * answers to a join request or a teacher's call to "noticeReplies"; the answers to make-up and trial
 * lessons, meetings, open lessons and tests to the student's record the notice's refId (or auditionId)
 * names. The monthly report is an HTML table of the student's busyworks in a month.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Messages {
    /** Reply states of the records behind meetings, open lessons, tests and trial lessons. */
    static final int EXPIRED = 0, CONFIRMED = 1, PENDING = 2;
    /** A confirmed make-up lesson ("已补课" in the app). */
    static final int MADE_UP = 6;

    static void register(StubServer server) {
        server.on("notice", params -> {
            JSONObject student = server.student(params);
            int kind = category(number(params, "type"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject notice : notices(server, student)) {
                if (category(notice.getIntValue("type")) == kind) {
                    found.add(notice);
                }
            }
            // newest first
            found.sort(Comparator.comparing((JSONObject notice) -> notice.getString("createTime") == null ? "" : notice.getString("createTime"))
                    .thenComparing(notice -> notice.getIntValue("id")).reversed());
            int size = Math.max(1, number(params, "size"));
            int page = Math.max(1, number(params, "page"));
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                result.add(row(server, student, found.get(i)));
            }
            StubServer.Fields answer = new StubServer.Fields();
            answer.put("result", result);
            answer.put("total", found.size());
            return answer;
        });
        server.on("readNoticeNew", params -> {
            JSONObject student = server.student(params);
            int kind = category(number(params, "type"));
            for (JSONObject notice : notices(server, student)) {
                if (category(notice.getIntValue("type")) == kind) {
                    markRead(server, student, notice.getIntValue("id"));
                }
            }
            return "";
        });
        server.on("readNotice", params -> {
            JSONObject student = server.student(params);
            markRead(server, student, notice(server, student, params.get("id"), null).getIntValue("id"));
            return "";
        });
        server.on("agreeToEnterClass", params -> {
            JSONObject student = server.student(params);
            JSONObject notice = notice(server, student, params.get("id"), 6);
            if (reply(server, student, notice) != null) {
                throw new StubServer.Refusal(201, "已经同意过了");
            }
            if (classEnded(notice)) {
                throw new StubServer.Refusal(201, "该班级已结课，不能加入");
            }
            answer(server, student, notice, CONFIRMED, 0);
            return "";
        });
        server.on("allAgree", params -> {
            JSONObject student = server.student(params);
            int kind = category(number(params, "messageType"));
            int agreed = 0;
            for (JSONObject notice : notices(server, student)) {
                if (category(notice.getIntValue("type")) == kind) {
                    agreed += agree(server, student, notice) ? 1 : 0;
                    markRead(server, student, notice.getIntValue("id"));
                }
            }
            if (agreed == 0) {
                throw new StubServer.Refusal(201, "没有需要确认的消息");
            }
            return "";
        });
        server.on("getMakeTeacherLessons", params -> {
            JSONObject lesson = detail(server, server.student(params), "makeTeacherLessons", "id", params.get("makeTeacherLessonsId"), "补课");
            JSONObject result = new JSONObject();
            result.put("support", lesson.getBooleanValue("support"));
            result.put("status", state(lesson));
            return result;
        });
        server.on("isMakeMissLessons", params -> {
            JSONObject student = server.student(params);
            confirm(server, student, detail(server, student, "makeTeacherLessons", "id", params.get("makeTeacherLessonsId"), "补课"),
                    params, MADE_UP, "补课");
            return "";
        });
        server.on("getMakeAuditionMessageNew", params -> {
            JSONObject student = server.student(params);
            JSONObject audition = null;
            for (Object item : server.data.getJSONArray("makeAuditions")) {
                JSONObject record = (JSONObject) item;
                if (record.getString("auditionId").equals(params.get("auditionId"))
                        && record.getIntValue("studentId") == student.getIntValue("id")) {
                    audition = record;
                }
            }
            if (audition == null) {
                // the app hides the button quietly on 100
                throw new StubServer.Refusal(100, "没有试听课");
            }
            JSONObject result = new JSONObject();
            result.put("id", audition.getIntValue("id"));
            result.put("support", audition.getBooleanValue("support"));
            result.put("status", state(audition));
            return result;
        });
        server.on("isMakeAuditionLessons", params -> {
            JSONObject student = server.student(params);
            confirm(server, student, detail(server, student, "makeAuditions", "id", params.get("makeAuditionId"), "试听课"),
                    params, CONFIRMED, "试听课");
            return "";
        });
        server.on("replyParentsMeetingDetailed", params -> {
            JSONObject student = server.student(params);
            confirm(server, student, detail(server, student, "parentsMeetingDetails", "id", params.get("parentsmeetingsDetaileId"), "家长会"),
                    params, CONFIRMED, "家长会");
            return "";
        });
        server.on("replyOpenClassDetailed", params -> {
            JSONObject student = server.student(params);
            confirm(server, student, detail(server, student, "openClassDetails", "id", params.get("openclassdetaileId"), "公开课"),
                    params, CONFIRMED, "公开课");
            return "";
        });
        server.on("replyExaminationProgressStatus", params -> {
            JSONObject student = server.student(params);
            confirm(server, student, detail(server, student, "examinationProgress", "id", params.get("examinationProgressId"), "测试"),
                    params, CONFIRMED, "测试");
            return "";
        });
        // a teacher's call: rated with 1 to 3 stars when it got through, or marked as not got through
        server.on("through", params -> {
            JSONObject student = server.student(params);
            JSONObject notice = call(server, student, params);
            int star = number(params, "star");
            if (star < 1 || star > 3) {
                throw new StubServer.Refusal(201, "请您对此次通话做出评价！");
            }
            answer(server, student, notice, 1, star);
            return "";
        });
        server.on("notThrough", params -> {
            JSONObject student = server.student(params);
            answer(server, student, call(server, student, params), 2, 0);
            return "";
        });
        server.on("teacher101/table/student", params -> report(server, params));
    }

    /** The messages-tab kind (MessageType) a notice type is listed under. */
    static int category(int type) {
        switch (type) {
            case -1:
            case 19:
                return 19;
            case 4:
            case 5:
            case 18:
            case 22:
                return 4;
            case 20:
                return 20;
            case 21:
                return 21;
            default:
                return -2;
        }
    }

    /** The notices the student gets: the class's notices and those addressed to the student. */
    static List<JSONObject> notices(StubServer server, JSONObject student) {
        List<JSONObject> found = new ArrayList<>();
        for (String list : new String[]{"notices", "classNotices"}) {
            for (Object item : server.data.getJSONArray(list)) {
                JSONObject notice = (JSONObject) item;
                if (notice.getIntValue("classesId") == student.getIntValue("classesId")
                        && (notice.get("studentId") == null || notice.getIntValue("studentId") == student.getIntValue("id"))) {
                    found.add(notice);
                }
            }
        }
        return found;
    }

    /** Whether the student has neither read nor answered the notice (what the kinds' counts count). */
    static boolean unread(StubServer server, JSONObject student, JSONObject notice) {
        return !Home.read(server, student.getIntValue("id"), notice.getIntValue("id")) && reply(server, student, notice) == null;
    }

    /** A notice as the list draws it; status 0 is unread, or for a join request or a call, not answered. */
    private static JSONObject row(StubServer server, JSONObject student, JSONObject notice) {
        int type = notice.getIntValue("type");
        JSONObject row = new JSONObject();
        row.put("id", notice.getIntValue("id"));
        JSONObject kind = new JSONObject();
        kind.put("id", type);
        kind.put("name", notice.getString("title"));
        row.put("type", kind);
        row.put("content", notice.getString("content"));
        row.put("createTime", notice.getString("createTime") == null ? "" : notice.getString("createTime"));
        row.put("status", Home.read(server, student.getIntValue("id"), notice.getIntValue("id")) ? 1 : 0);
        JSONObject reply = reply(server, student, notice);
        switch (type) {
            case -1:
                row.put("contactType", notice.getIntValue("contactType"));
                row.put("status", reply == null ? 0 : reply.getIntValue("status"));
                row.put("star", reply == null ? 0 : reply.getIntValue("star"));
                break;
            case 6:
                row.put("status", reply == null ? 0 : reply.getIntValue("status"));
                break;
            case 18:
                row.put("refId", notice.getIntValue("refId"));
                break;
            case 20:
                row.put("refId", notice.getIntValue("refId"));
                row.put("parentsmeetingStatus", state(ref(server, "parentsMeetingDetails", notice)));
                break;
            case 21:
                row.put("refId", notice.getIntValue("refId"));
                row.put("openClassStatus", state(ref(server, "openClassDetails", notice)));
                break;
            case 22:
                row.put("auditionId", notice.getString("auditionId"));
                break;
            case 23:
                row.put("refId", notice.getIntValue("refId"));
                row.put("examinationProgressStatus", state(ref(server, "examinationProgress", notice)));
                break;
            default:
                if (notice.getString("faceImg") != null) {
                    row.put("faceImg", server.url() + notice.getString("faceImg"));
                }
        }
        return row;
    }

    /** The notice with the id that the student gets, of the given type when one is named. */
    private static JSONObject notice(StubServer server, JSONObject student, String id, Integer type) throws StubServer.Refusal {
        for (JSONObject notice : notices(server, student)) {
            if (String.valueOf(notice.get("id")).equals(id) && (type == null || notice.getIntValue("type") == type)) {
                return notice;
            }
        }
        throw new StubServer.Refusal(404, "消息不存在");
    }

    private static JSONObject call(StubServer server, JSONObject student, Map<String, String> params) throws StubServer.Refusal {
        JSONObject notice = notice(server, student, params.get("contactId"), -1);
        if (reply(server, student, notice) != null) {
            throw new StubServer.Refusal(201, "已经评价过了");
        }
        return notice;
    }

    private static void markRead(StubServer server, JSONObject student, int noticeId) {
        if (!Home.read(server, student.getIntValue("id"), noticeId)) {
            JSONObject read = new JSONObject();
            read.put("studentId", student.getIntValue("id"));
            read.put("noticeId", noticeId);
            server.data.getJSONArray("noticeReads").add(read);
        }
    }

    /** The student's answer to a join request or a call, or null. */
    private static JSONObject reply(StubServer server, JSONObject student, JSONObject notice) {
        for (Object item : server.data.getJSONArray("noticeReplies")) {
            JSONObject reply = (JSONObject) item;
            if (reply.getIntValue("studentId") == student.getIntValue("id") && reply.getIntValue("noticeId") == notice.getIntValue("id")) {
                return reply;
            }
        }
        return null;
    }

    private static void answer(StubServer server, JSONObject student, JSONObject notice, int status, int star) {
        JSONObject reply = new JSONObject();
        reply.put("studentId", student.getIntValue("id"));
        reply.put("noticeId", notice.getIntValue("id"));
        reply.put("status", status);
        reply.put("star", star);
        server.data.getJSONArray("noticeReplies").add(reply);
        markRead(server, student, notice.getIntValue("id"));
    }

    /** A join request's class has ended when the last field of "class☆teacher☆begin☆end" is past. */
    private static boolean classEnded(JSONObject notice) {
        String[] content = notice.getString("content").split("☆");
        return content.length >= 4 && past(content[3] + " 23:59:59");
    }

    /** The record a notice's refId names. */
    private static JSONObject ref(StubServer server, String list, JSONObject notice) {
        return server.find(list, "id", notice.get("refId"));
    }

    /** The student's record of a list with the id, or a refusal. */
    private static JSONObject detail(StubServer server, JSONObject student, String list, String field, String id, String what)
            throws StubServer.Refusal {
        JSONObject record = server.find(list, field, id);
        if (record == null || record.getIntValue("studentId") != student.getIntValue("id")) {
            throw new StubServer.Refusal(404, "没有找到该" + what);
        }
        return record;
    }

    /** A record's reply state: a pending one whose end time has passed is expired. */
    static int state(JSONObject record) {
        if (record == null) {
            return EXPIRED;
        }
        int status = record.getIntValue("status");
        return status == PENDING && past(record.getString("endTime")) ? EXPIRED : status;
    }

    /** Confirms a pending record (the app sends status 1) and marks the notice read. */
    private static void confirm(StubServer server, JSONObject student, JSONObject record, Map<String, String> params,
                                int confirmed, String what) throws StubServer.Refusal {
        if (!"1".equals(params.get("status"))) {
            throw new StubServer.Refusal(400, "回复状态错误");
        }
        int state = state(record);
        if (state == EXPIRED) {
            throw new StubServer.Refusal(201, what + "已过确认时间");
        }
        if (state != PENDING) {
            throw new StubServer.Refusal(201, what + "已经确认过了");
        }
        record.put("status", confirmed);
        if (params.get("noticeId") != null) {
            markRead(server, student, notice(server, student, params.get("noticeId"), null).getIntValue("id"));
        }
    }

    /** "Confirm all": agrees to a notice when it waits for a plain yes; true if it did. */
    private static boolean agree(StubServer server, JSONObject student, JSONObject notice) {
        String list;
        int confirmed = CONFIRMED;
        switch (notice.getIntValue("type")) {
            case 6:
                if (reply(server, student, notice) != null || classEnded(notice)) {
                    return false;
                }
                answer(server, student, notice, CONFIRMED, 0);
                return true;
            case 18:
                list = "makeTeacherLessons";
                confirmed = MADE_UP;
                break;
            case 20:
                list = "parentsMeetingDetails";
                break;
            case 21:
                list = "openClassDetails";
                break;
            case 23:
                list = "examinationProgress";
                break;
            case 22:
                for (Object item : server.data.getJSONArray("makeAuditions")) {
                    JSONObject audition = (JSONObject) item;
                    if (audition.getString("auditionId").equals(notice.getString("auditionId"))
                            && audition.getIntValue("studentId") == student.getIntValue("id") && state(audition) == PENDING) {
                        audition.put("status", CONFIRMED);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
        JSONObject record = ref(server, list, notice);
        if (record == null || record.getIntValue("studentId") != student.getIntValue("id") || state(record) != PENDING) {
            return false;
        }
        record.put("status", confirmed);
        return true;
    }

    /**
     * The monthly report: for the busyworks of the student's class set in the month (any year), per
     * kind how many were set and done, the average score of those done, full marks and sofas.
     */
    private static StubServer.Html report(StubServer server, Map<String, String> params) throws StubServer.Refusal {
        JSONObject student = server.student(params);
        if (!String.valueOf(student.get("id")).equals(params.get("studentId"))) {
            throw new StubServer.Refusal(403, "只能查看自己的月报");
        }
        int month = number(params, "month");
        if (month < 1 || month > 12) {
            throw new StubServer.Refusal(400, "月份错误");
        }
        String[] kinds = {"课前预习", "课后作业", "课后复习"};
        int[] total = new int[5];
        StringBuilder rows = new StringBuilder();
        for (int type = 1; type <= 3; type++) {
            int[] figures = new int[5];   // set, done, score sum, full marks, sofas
            for (JSONObject busywork : Home.busyworks(server, student, type)) {
                String begin = busywork.getString("beginTime");
                if (begin == null || begin.length() < 7 || Integer.parseInt(begin.substring(5, 7)) != month) {
                    continue;
                }
                figures[0]++;
                JSONObject record = Home.record(server, student.getIntValue("id"), busywork.getIntValue("id"));
                if (record != null) {
                    figures[1]++;
                    figures[2] += record.getIntValue("score");
                    figures[3] += record.getIntValue("score") == 100 ? 1 : 0;
                    figures[4] += record.getBooleanValue("sofa") ? 1 : 0;
                }
            }
            rows.append(line(kinds[type - 1], figures));
            for (int i = 0; i < figures.length; i++) {
                total[i] += figures[i];
            }
        }
        rows.append(line("合计", total));
        String name = student.getString("userName") == null ? "" : student.getString("userName");
        return new StubServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>学情月报</title></head><body>"
                + "<h3>" + escape(name) + " " + month + "月学情月报</h3>"
                + "<table border=\"1\"><tr><th>作业</th><th>布置</th><th>完成</th><th>平均分</th><th>满分</th><th>沙发</th></tr>"
                + rows + "</table></body></html>");
    }

    private static String line(String kind, int[] figures) {
        return "<tr><td>" + kind + "</td><td>" + figures[0] + "</td><td>" + figures[1] + "</td><td>"
                + (figures[1] == 0 ? "-" : String.valueOf(Math.round((double) figures[2] / figures[1]))) + "</td><td>"
                + figures[3] + "</td><td>" + figures[4] + "</td></tr>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean past(String time) {
        try {
            return time != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** A whole-number parameter; 0 when missing or not a number. */
    private static int number(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
