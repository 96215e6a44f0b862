/*
 * Part of the backend stand-in (stubs/server): sign-in. The app sends the phone number encrypted
 * (AES/ECB/PKCS5, Base64, the key of com.xy.zuoyebao.annex.Encrypt) and the password's MD5.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class Accounts {
    private static final byte[] PHONE_KEY = "zuoyebao-phone16".getBytes(StandardCharsets.UTF_8);

    static void register(StubServer server) {
        server.on("studentLogin", params -> {
            JSONObject student = server.find("students", "telephone", phone(params.get("phone")));
            if (student == null) {
                throw new StubServer.Refusal(201, "该手机号未注册");
            }
            if (!md5(student.getString("pwd")).equals(params.get("pwd"))) {
                throw new StubServer.Refusal(201, "密码错误");
            }
            String token = UUID.randomUUID().toString();
            server.sessions.put(token, student);
            return user(server, student, token);
        });
    }

    /** The user object the app keeps: the student without the password, with school and token. */
    static JSONObject user(StubServer server, JSONObject student, String token) {
        JSONObject user = new JSONObject();
        user.putAll(student);
        user.remove("pwd");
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
