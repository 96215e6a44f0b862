/*
 * Part of the backend stand-in (stubs/server): the book city: book lists and the e-book files.
 * Each book of data-books.json has a volume 1..16 (the eBooksN list it belongs to); the volume
 * gives its stage, the section kinds of the book city: 5 enlighten (volumes 1-4), 2 base (5-10),
 * 3 advances (11-13), 4 high order (14-16); kinds 1 are the recommended books. Covers and the
 * two zips of a book (for 1334 and 2208 screens) are files/ of this server, answered as absolute URLs.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Books {
    static final int RECOMMEND = 1;
    static final String[] SECTIONS = {"recommend", "enlighten", "baseBooks", "advancesBooks", "highOrderBooks"};
    static final int[] SECTION_KINDS = {RECOMMEND, 5, 2, 3, 4};

    static void register(StubServer server) {
        // the book city: every section of the books of the asked type
        server.on("studentBookList", params -> {
            server.student(params);
            String type = params.getOrDefault("type", "0");
            StubServer.Fields answer = new StubServer.Fields();
            for (int i = 0; i < SECTIONS.length; i++) {
                JSONArray list = new JSONArray();
                for (JSONObject book : books(server)) {
                    if (type.equals(book.getString("type")) && in(book, SECTION_KINDS[i])) {
                        list.add(item(server, book));
                    }
                }
                answer.put(SECTIONS[i], list);
            }
            return answer;
        });
        // the books of one section, by volume
        server.on("studentBooks", params -> {
            server.student(params);
            int kinds = kinds(params.get("kinds"));
            StubServer.Fields answer = new StubServer.Fields();
            for (int volume = 1; volume <= 16; volume++) {
                JSONArray list = new JSONArray();
                for (JSONObject book : books(server)) {
                    if (book.getIntValue("volume") == volume && in(book, kinds)) {
                        list.add(item(server, book));
                    }
                }
                answer.put("eBooks" + volume, list);
            }
            return answer;
        });
    }

    static Iterable<JSONObject> books(StubServer server) {
        return server.data.getJSONArray("books").toJavaList(JSONObject.class);
    }

    static int kinds(String value) throws StubServer.Refusal {
        for (int kinds : SECTION_KINDS) {
            if (String.valueOf(kinds).equals(value)) {
                return kinds;
            }
        }
        throw new StubServer.Refusal(400, "没有这类绘本");
    }

    /** Whether the book is in the section of these kinds. */
    static boolean in(JSONObject book, int kinds) {
        if (kinds == RECOMMEND) {
            return book.getBooleanValue("recommended");
        }
        return stage(book.getIntValue("volume")) == kinds;
    }

    static int stage(int volume) {
        return volume <= 4 ? 5 : volume <= 10 ? 2 : volume <= 13 ? 3 : 4;
    }

    /** A book as the screens read it. */
    static JSONObject item(StubServer server, JSONObject book) {
        JSONObject item = new JSONObject();
        item.put("id", book.getIntValue("id"));
        item.put("bookCode", book.getString("bookCode"));
        item.put("name", book.getString("name"));
        item.put("press", book.getString("press"));
        item.put("indexRecommended", book.getString("indexRecommended"));
        item.put("photoOos", server.url() + book.getString("cover"));
        item.put("eBookFileOos_1334", server.url() + book.getString("file1334"));
        item.put("eBookFileOos_2208", server.url() + book.getString("file2208"));
        return item;
    }
}
