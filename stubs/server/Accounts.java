/*
 * Part of the backend stand-in (stubs/server): sign-in, SMS codes, registration, the forgotten
 * password and the student's profile. The app sends the phone number encrypted (AES/ECB/PKCS5,
 * Base64, the key of com.xy.zuoyebao.annex.Encrypt) and the password's MD5. Passwords of data.json
 * are plain ("pwd"); a password the app sets is kept as the MD5 it sends ("pwdMd5").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Accounts {
    private static final byte[] PHONE_KEY = "zuoyebao-phone16".getBytes(StandardCharsets.UTF_8);
    /** sendCode's type: 1 registration (the phone must be new), 2 forgotten password (the phone must be known). */
    static final String REGISTER = "1";
    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        server.on("studentLogin", params -> {
            JSONObject student = server.find("students", "telephone", phone(params.get("phone")));
            if (student == null) {
                throw new StubServer.Refusal(201, "该手机号未注册");
            }
            if (!password(student).equals(params.get("pwd"))) {
                throw new StubServer.Refusal(201, "密码错误");
            }
            String token = UUID.randomUUID().toString();
            server.sessions.put(token, student);
            return user(server, student, token);
        });
        server.on("sendCode", params -> {
            String phone = phone(params.get("phone"));
            boolean known = server.find("students", "telephone", phone) != null;
            if (REGISTER.equals(params.get("type")) && known) {
                throw new StubServer.Refusal(201, "该手机号已注册");
            }
            if (!REGISTER.equals(params.get("type")) && !known) {
                throw new StubServer.Refusal(201, "该手机号未注册");
            }
            // the code goes out by SMS: the answer does not carry it
            codes(server).put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            StubServer.Fields sent = new StubServer.Fields();
            sent.put("message", "验证码已发送");
            return sent;
        });
        server.on("citySchool", params -> {
            Set<String> cities = new LinkedHashSet<>();
            JSONArray schoolList = new JSONArray();
            for (Object item : server.data.getJSONArray("schools")) {
                JSONObject school = (JSONObject) item;
                cities.add(school.getString("city"));
                JSONObject city = new JSONObject();
                city.put("name", school.getString("city"));
                JSONObject entry = new JSONObject();
                entry.put("id", school.get("id"));
                entry.put("name", school.get("name"));
                entry.put("city", city);
                schoolList.add(entry);
            }
            JSONArray cityList = new JSONArray();
            for (String name : cities) {
                JSONObject city = new JSONObject();
                city.put("name", name);
                cityList.add(city);
            }
            StubServer.Fields answer = new StubServer.Fields();
            answer.put("cityList", cityList);
            answer.put("schoolList", schoolList);
            return answer;
        });
        server.on("classByComeCode", params -> {
            JSONObject classes = server.find("classes", "comeCode", params.get("comeCode"));
            if (classes == null) {
                throw new StubServer.Refusal(201, "邀请码不存在");
            }
            JSONObject result = new JSONObject();
            result.put("id", classes.get("id"));
            result.put("name", classes.get("name"));
            result.put("schoolId", classes.get("schoolId"));
            JSONObject teacher = server.find("teachers", "id", classes.get("teacherId"));
            if (teacher != null) {
                JSONObject shown = new JSONObject();
                shown.put("userName", teacher.get("userName"));
                shown.put("englishName", teacher.get("englishName"));
                result.put("teacher", shown);
            }
            return result;
        });
        server.on("newRegist", params -> {
            String phone = phone(params.get("phone"));
            if (server.find("students", "telephone", phone) != null) {
                throw new StubServer.Refusal(201, "该手机号已注册");
            }
            useCode(server, phone, params.get("code"));
            // the password comes as "pwd", like studentLogin's
            String pwd = params.get("pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new StubServer.Refusal(201, "请设置密码");
            }
            String name = params.get("name");
            if (name == null || name.isEmpty()) {
                throw new StubServer.Refusal(201, "请填写姓名");
            }
            // with an invitation code the class decides the school, else the chosen school
            JSONObject classes = null;
            String comeCode = params.get("comeCode");
            if (comeCode != null && !comeCode.isEmpty()) {
                classes = server.find("classes", "comeCode", comeCode);
                if (classes == null) {
                    throw new StubServer.Refusal(201, "邀请码不存在");
                }
            }
            JSONObject school = server.find("schools", "id", classes != null ? classes.get("schoolId") : params.get("schoolId"));
            if (school == null) {
                throw new StubServer.Refusal(201, "请选择就读分校");
            }
            JSONObject student = new JSONObject();
            student.put("id", nextId(server));
            student.put("telephone", phone);
            student.put("pwdMd5", pwd);
            student.put("userName", name);
            student.put("nickName", params.getOrDefault("nickName", ""));
            student.put("sex", params.getOrDefault("sex", ""));
            student.put("birthday", params.getOrDefault("birthday", ""));
            student.put("schoolId", school.get("id"));
            if (classes != null) {
                student.put("classesId", classes.get("id"));
            }
            student.put("pointrecord", 0);
            server.data.getJSONArray("students").add(student);
            codes(server).remove(phone);
            String token = UUID.randomUUID().toString();
            server.sessions.put(token, student);
            return user(server, student, token);
        });
        server.on("forgetPwd", params -> {
            String phone = phone(params.get("phone"));
            JSONObject student = server.find("students", "telephone", phone);
            if (student == null) {
                throw new StubServer.Refusal(201, "该手机号未注册");
            }
            useCode(server, phone, params.get("code"));
            String pwd = params.get("pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new StubServer.Refusal(201, "请设置密码");
            }
            student.remove("pwd");
            student.put("pwdMd5", pwd);
            codes(server).remove(phone);
            return new StubServer.Fields();
        });
        server.on("studentSet", params -> {
            JSONObject student = server.student(params);
            String name = params.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new StubServer.Refusal(201, "请填写姓名");
            }
            JSONObject school = server.find("schools", "id", params.get("schoolId"));
            if (school == null) {
                throw new StubServer.Refusal(201, "请选择学校");
            }
            student.put("userName", name.trim());
            student.put("schoolId", school.get("id"));
            return user(server, student, params.get("token"));
        });
    }

    /** The SMS code the server last made for the phone and has not used yet, or null. */
    public static String code(StubServer server, String phone) {
        return codes(server).get(phone);
    }

    /** The codes not used yet, by phone, kept in the server's state. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> codes(StubServer server) {
        synchronized (server.data) {
            if (!server.data.containsKey("smsCodes")) {
                server.data.put("smsCodes", new JSONObject());
            }
            return (Map<String, String>) (Map<?, ?>) server.data.getJSONObject("smsCodes");
        }
    }

    /** Refuses a code that is not the one made for the phone. */
    private static void useCode(StubServer server, String phone, String code) throws StubServer.Refusal {
        String made = code(server, phone);
        if (made == null || !made.equals(code)) {
            throw new StubServer.Refusal(201, "验证码错误");
        }
    }

    private static int nextId(StubServer server) {
        int id = 0;
        for (Object item : server.data.getJSONArray("students")) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id"));
        }
        return id + 1;
    }

    /** The MD5 the app sends for the student's password. */
    static String password(JSONObject student) {
        return student.containsKey("pwdMd5") ? student.getString("pwdMd5") : md5(student.getString("pwd"));
    }

    /** The user object the app keeps: the student without the password, with school and token. */
    static JSONObject user(StubServer server, JSONObject student, String token) {
        JSONObject user = new JSONObject();
        user.putAll(student);
        user.remove("pwd");
        user.remove("pwdMd5");
        user.remove("schoolId");
        JSONObject school = server.find("schools", "id", student.get("schoolId"));
        user.put("school", school);
        user.put("token", token);
        return user;
    }

    static String phone(String encrypted) throws StubServer.Refusal {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PHONE_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubServer.Refusal(400, "手机号格式错误");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
