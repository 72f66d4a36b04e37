// Part of the stand-in for the app's backend server (see Backend.java).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** What an endpoint answers: an HTTP status, a content type and a body. */
public class Reply {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int httpStatus;
    public final String contentType;
    public final byte[] body;

    public Reply(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200, {"statusCode":200,"message":"","result":result}. */
    public static Reply ok(Object result) {
        return of(200, "", result);
    }

    /** HTTP 200 with the body-level status code and message the app reads; result is serialized by Gson. */
    public static Reply of(int statusCode, String message, Object result) {
        JsonObject json = new JsonObject();
        json.addProperty("statusCode", statusCode);
        json.addProperty("message", message);
        json.add("result", GSON.toJsonTree(result));
        return raw("application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A bare HTTP status (401, 404, ...) whose body just names it: an error without a body reaches Volley on the
     * JVM's HttpURLConnection as no answer at all (its error stream is null).
     */
    public static Reply http(int httpStatus) {
        return new Reply(httpStatus, "text/plain", ("HTTP " + httpStatus).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with the given bytes, for files and playlists. */
    public static Reply raw(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }
}
