/*
 * Part of the backend stand-in (stubs/server): the main menu: feedback and joining a second class.
 * saveFeedBack keeps the signed-in student's feedback ("feedbacks"): mold 1/2 a text of at most
 * 300 characters of type 1-4 (APP, teacher, school, other), mold 3 three star ratings 1-5 "a,b,c".
 * classCode joins the student to the class whose come code it names, from data.json's "classes" or
 * data-menu.json's "secondClasses"; memberships are kept in "secondClassMembers".
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Menu {
    static void register(StubServer server) {
        server.on("saveFeedBack", params -> {
            JSONObject student = server.student(params);
            int mold = number(params, "mold");
            int type = number(params, "type");
            String content = params.getOrDefault("content", "");
            if (mold == 3) {
                String[] stars = content.split(",");
                if (stars.length != 3) {
                    throw new StubServer.Refusal(201, "评分格式错误");
                }
                for (String star : stars) {
                    if (!star.matches("[1-5]")) {
                        throw new StubServer.Refusal(201, "最少要评一颗星哦");
                    }
                }
            } else if (mold == 1 || mold == 2) {
                if (content.trim().isEmpty() || content.length() > 300) {
                    throw new StubServer.Refusal(201, "意见反馈内容不能为空且不能超过300字");
                }
                if (type < 1 || type > 4) {
                    throw new StubServer.Refusal(201, "反馈类型错误");
                }
            } else {
                throw new StubServer.Refusal(201, "反馈模块错误");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("studentId", student.getIntValue("id"));
            feedback.put("schoolId", student.get("schoolId"));
            feedback.put("classesId", student.get("classesId"));
            feedback.put("mold", mold);
            feedback.put("type", type);
            feedback.put("content", content);
            feedback.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (server.data) {
                server.data.getJSONArray("feedbacks").add(feedback);
            }
            return feedback;
        });
        server.on("classCode", params -> {
            JSONObject student = server.student(params);
            String code = params.getOrDefault("classCode", "").trim();
            JSONObject classes = server.find("classes", "comeCode", code);
            if (classes == null) {
                classes = server.find("secondClasses", "comeCode", code);
            }
            if (classes == null) {
                throw new StubServer.Refusal(201, "进班码不存在");
            }
            int studentId = student.getIntValue("id");
            int classesId = classes.getIntValue("id");
            synchronized (server.data) {
                if (student.getIntValue("classesId") == classesId || member(server, studentId, classesId)) {
                    throw new StubServer.Refusal(201, "已经在这个班级了");
                }
                JSONObject member = new JSONObject();
                member.put("studentId", studentId);
                member.put("classesId", classesId);
                server.data.getJSONArray("secondClassMembers").add(member);
            }
            return classes;
        });
    }

    /** Whether the student has joined the class as a second class. */
    static boolean member(StubServer server, int studentId, int classesId) {
        for (Object item : server.data.getJSONArray("secondClassMembers")) {
            JSONObject member = (JSONObject) item;
            if (member.getIntValue("studentId") == studentId && member.getIntValue("classesId") == classesId) {
                return true;
            }
        }
        return false;
    }

    private static int number(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
