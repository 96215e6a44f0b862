/*
 * Part of the backend stand-in (stubs/server): the game hall: unlocked games, buying games with points, points history, game scores.
 * A game is unlocked by buying it: the price (gameList) is taken from the student's pointrecord and
 * the purchase kept in gameExchanges, which is both the list of unlocked games and the points history.
 * gameScores keeps each student's best score per game; the ranking answers the top five.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Games {
    static final int TOP = 5;

    static void register(StubServer server) {
        server.on("myUnlock6", params -> unlocked(server, server.student(params)));
        server.on("buyGame", params -> {
            JSONObject student = server.student(params);
            synchronized (server.data) {
                JSONObject game = server.find("gameList", "id", params.get("id"));
                if (game == null) {
                    throw new StubServer.Refusal(404, "没有这个游戏");
                }
                if (exchanges(server, student).stream().anyMatch(e -> e.getIntValue("refId") == game.getIntValue("id"))) {
                    throw new StubServer.Refusal(201, "游戏已经解锁了");
                }
                int price = game.getIntValue("price");
                int points = student.getIntValue("pointrecord");
                if (points < price) {
                    throw new StubServer.Refusal(201, "积分不足，解锁" + game.getString("name") + "需要" + price + "个积分");
                }
                student.put("pointrecord", points - price);
                JSONObject exchange = new JSONObject();
                exchange.put("studentId", student.getIntValue("id"));
                exchange.put("refId", game.getIntValue("id"));
                exchange.put("pointer", price);
                exchange.put("createTime", now());
                server.data.getJSONArray("gameExchanges").add(exchange);
                StubServer.Fields answer = new StubServer.Fields();
                answer.put("result", unlocked(server, student));
                answer.put("pointrecord", student.getIntValue("pointrecord"));
                return answer;
            }
        });
        server.on("gameExchangeRecord6", params -> {
            List<JSONObject> records = exchanges(server, server.student(params));
            // the latest purchase first
            Collections.reverse(records);
            int page = Math.max(1, number(params, "page", 1));
            int size = Math.max(1, number(params, "size", 20));
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
                JSONObject record = records.get(i);
                JSONObject item = new JSONObject();
                item.put("refId", record.getIntValue("refId"));
                item.put("pointer", record.getIntValue("pointer"));
                item.put("createTime", record.getString("createTime"));
                result.add(item);
            }
            StubServer.Fields answer = new StubServer.Fields();
            answer.put("result", result);
            answer.put("total", records.size());
            return answer;
        });
        server.on("gameScoreRanking", params -> {
            JSONObject student = server.student(params);
            int gameId = number(params, "id", 0);
            int score = number(params, "score", -1);
            if (server.find("gameList", "id", gameId) == null || score < 0) {
                throw new StubServer.Refusal(400, "成绩无效");
            }
            synchronized (server.data) {
                JSONObject best = null;
                for (JSONObject kept : scores(server, gameId)) {
                    if (kept.getIntValue("studentId") == student.getIntValue("id")) {
                        best = kept;
                    }
                }
                if (best == null) {
                    best = new JSONObject();
                    best.put("studentId", student.getIntValue("id"));
                    best.put("gameId", gameId);
                    best.put("score", -1);
                    server.data.getJSONArray("gameScores").add(best);
                }
                if (score > best.getIntValue("score")) {
                    best.put("score", score);
                    best.put("createTime", now());
                }
                List<JSONObject> ranking = scores(server, gameId);
                // the best first; equal scores by who reached them first
                ranking.sort((a, b) -> a.getIntValue("score") != b.getIntValue("score")
                        ? b.getIntValue("score") - a.getIntValue("score")
                        : a.getString("createTime").compareTo(b.getString("createTime")));
                JSONArray result = new JSONArray();
                for (JSONObject kept : ranking.subList(0, Math.min(TOP, ranking.size()))) {
                    JSONObject owner = server.find("students", "id", kept.get("studentId"));
                    String name = owner == null ? "" : owner.getString("nickName");
                    if (owner != null && (name == null || name.isEmpty())) {
                        name = owner.getString("userName");
                    }
                    String face = owner == null || owner.getString("ossHead") == null ? "" : owner.getString("ossHead");
                    result.add(name + "☆" + face + "☆" + kept.getIntValue("score"));
                }
                return result;
            }
        });
    }

    /** The games the student has unlocked, as [{refId}]. */
    static JSONArray unlocked(StubServer server, JSONObject student) {
        JSONArray result = new JSONArray();
        for (JSONObject exchange : exchanges(server, student)) {
            JSONObject item = new JSONObject();
            item.put("refId", exchange.getIntValue("refId"));
            result.add(item);
        }
        return result;
    }

    /** The student's purchases of games, in the order they were made. */
    static List<JSONObject> exchanges(StubServer server, JSONObject student) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : server.data.getJSONArray("gameExchanges")) {
            JSONObject exchange = (JSONObject) item;
            if (exchange.getIntValue("studentId") == student.getIntValue("id")) {
                found.add(exchange);
            }
        }
        return found;
    }

    static List<JSONObject> scores(StubServer server, int gameId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : server.data.getJSONArray("gameScores")) {
            JSONObject score = (JSONObject) item;
            if (score.getIntValue("gameId") == gameId) {
                found.add(score);
            }
        }
        return found;
    }

    static int number(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
