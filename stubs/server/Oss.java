/*
 * Part of the backend stand-in (stubs/server): the OSS storage server of the app's one bucket, on a
 * port of its own. To an endpoint that is an IP address (the setting ossEndpoint, this machine) the
 * OSS SDK sends the object as "PUT //<key>", a request target that the JDK's HttpServer does not
 * route, so this part reads its requests from a plain socket. Objects are kept in memory and
 * answered with their ETag.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

class Oss extends Thread {
    private final StubServer server;
    final ServerSocket socket;

    Oss(StubServer server, int port) throws IOException {
        this.server = server;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // closed by stop(), or a client gone
            }
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        String[] request = line(in).split(" ");
        int length = 0;
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        String status = "405 Method Not Allowed";
        String etag = "";
        if ("PUT".equals(request[0])) {
            synchronized (server.uploads) {
                server.uploads.put(request[1].replaceFirst("^/+", ""), body);
            }
            status = "200 OK";
            etag = "ETag: \"" + md5(body) + "\"\r\nx-oss-request-id: " + Long.toHexString(System.nanoTime()) + "\r\n";
        }
        out.write(("HTTP/1.1 " + status + "\r\n" + etag + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        return bytes.toString(StandardCharsets.US_ASCII);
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
