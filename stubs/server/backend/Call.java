// Part of the stand-in for the app's backend server (see Backend.java).
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One request as the endpoints see it: method, path, headers, fields (query, form or multipart), body, files. */
public class Call {
    private static final AtomicInteger UPLOAD_COUNT = new AtomicInteger();

    /** A file part of a multipart/form-data body, saved under Backend.uploadDir(). */
    public static class Upload {
        public String field, fileName, contentType;
        public File path;
    }

    public final String method;
    /** The URL path without its leading "/". */
    public final String path;
    /** For a prefix route ("send_award_media/"): what follows the prefix; "" for exact routes. */
    public String rest = "";
    public final Headers headers;
    public final byte[] body;
    /** Query string parameters plus the fields of a url-encoded or multipart body (UTF-8). */
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final List<Upload> files = new ArrayList<>();

    public Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        headers = exchange.getRequestHeaders();
        body = readAll(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyString());
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String field(String name) {
        return fields.get(name);
    }

    public String bodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The user whose id and stored verification code match the Authorization and Salt headers, else null. */
    public State.User authorizedUser() {
        String auth = header("Authorization");
        String salt = header("Salt");
        if (auth == null || salt == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.lastIndexOf(':');
        State.User user = colon < 0 ? null : Backend.state().user(decoded.substring(0, colon));
        if (user == null || user.code == null || !md5hex(user.code + ":" + salt).equals(decoded.substring(colon + 1))) {
            return null;
        }
        return user;
    }

    /** Lowercase 32-character hex MD5 of the UTF-8 bytes. */
    public static String md5hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                fields.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd + 4 <= end) {
                addPart(new String(body, start, headerEnd - start, StandardCharsets.UTF_8), headerEnd + 4, end);
            }
            pos = next;
        }
    }

    private void addPart(String partHeaders, int from, int to) throws IOException {
        String name = null, fileName = null, contentType = null;
        for (String line : partHeaders.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                fileName = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName == null) {
            fields.put(name, new String(body, from, to - from, StandardCharsets.UTF_8));
            return;
        }
        Upload upload = new Upload();
        upload.field = name;
        upload.fileName = fileName;
        upload.contentType = contentType;
        upload.path = new File(Backend.uploadDir(), UPLOAD_COUNT.incrementAndGet() + "-" + new File(fileName.replace('\\', '/')).getName());
        Files.write(upload.path.toPath(), Arrays.copyOfRange(body, from, to));
        files.add(upload);
    }

    private static String headerParam(String line, String param) {
        for (String piece : line.split(";")) {
            String p = piece.trim();
            if (p.startsWith(param + "=")) {
                return p.substring(param.length() + 1).replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
