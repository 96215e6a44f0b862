/*
 * Part of the backend stand-in (stubs/server): the OSS storage server. The OSS SDK puts an object
 * as PUT /<bucket>/<key> (path style, since the endpoint setting is an address of this machine);
 * the object is kept in memory and answered with its ETag.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.MessageDigest;

class Oss {
    static final String BUCKET = "tttxspeech";

    static void put(StubServer server, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"PUT".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        synchronized (server.uploads) {
            server.uploads.put(path, body);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        StubServer.send(exchange, 200, "text/plain", new byte[0]);
    }

    private static String md5(byte[] body) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
