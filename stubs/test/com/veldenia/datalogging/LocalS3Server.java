/*
 * Stand-in for the Amazon S3 service, which cannot be had here: an HTTP server on 127.0.0.1 that
 * takes path-style object uploads (PUT /bucket/key) as the AWS SDK's TransferManager sends them for
 * files under its multipart threshold, and stores each object as root/bucket/key. It answers with
 * the object's MD5 as ETag, which the SDK checks against what it sent. SigV4 streaming bodies
 * (aws-chunked) are unwrapped. Other requests get S3's NotImplemented error. (A plain socket server:
 * the SDK looks the ETag header up in S3's spelling, which the JDK's HttpServer would change.)
 * The app reaches it when the system property DataUploader.ENDPOINT_PROPERTY names its endpoint().
 */
package com.veldenia.datalogging;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocalS3Server implements AutoCloseable {

    private final ServerSocket server;
    private final File root;

    public LocalS3Server(File root) throws IOException {
        this.root = root;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serve, "LocalS3Server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The endpoint the S3 client is pointed at. */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Where the object bucket/key is stored. */
    public File object(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(new BufferedInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException | RuntimeException e) {
                // a broken connection: the client retries
            }
        }
    }

    /** One request per connection (answered with Connection: close). */
    private void handle(InputStream in, OutputStream out) throws IOException {
        String[] request = line(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            int colon = header.indexOf(':');
            headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        String path = URLDecoder.decode(request[1], "UTF-8").substring(1);
        int slash = path.indexOf('/');
        if (!"PUT".equals(request[0]) || request[1].contains("?") || slash <= 0 || slash == path.length() - 1) {
            answer(out, "501 Not Implemented", null, "<Error><Code>NotImplemented</Code><Message>"
                    + request[0] + " " + request[1] + "</Message></Error>");
            return;
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
        byte[] body = new byte[Integer.parseInt(headers.get("content-length"))];
        for (int n = 0; n < body.length; ) {
            n += Math.max(0, in.read(body, n, body.length - n));
        }
        String sha = headers.get("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) {
            body = unchunk(body);
        }
        File file = object(path.substring(0, slash), path.substring(slash + 1));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        answer(out, "200 OK", md5Hex(body), "");
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** aws-chunked: "hex-size;chunk-signature=...\r\n" data "\r\n" ..., ending with a 0-size chunk. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (body[eol] != '\r') {
                eol++;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(OutputStream out, String status, String etag, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/xml\r\nContent-Length: " + bytes.length
                + "\r\n" + (etag != null ? "ETag: \"" + etag + "\"\r\n" : "") + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
