// Part of the stand-in for the app's backend server (see Backend.java).
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's data, in memory. Loaded by Gson from stubs/data/seed.json: each public non-transient field is a
 * top-level key of that file. Add a simple class and a public list/field here (and its key in the seed) per area.
 */
public class State {
    public static class User {
        public String id, phone, code, fullName;
        public int gender;
        public Integer level;
    }

    public static class AppConfig {
        public String version, forceUpdate, apkUrl;
    }

    public AppConfig appConfig = new AppConfig();
    public List<User> users = new ArrayList<>();
    /** Codes "sent by SMS", per phone number, oldest first. */
    public final transient Map<String, List<String>> smsSent = new LinkedHashMap<>();

    public static State load(File seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, State.class);
        }
    }

    public synchronized User user(String id) {
        for (User user : users) {
            if (user.id != null && user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** Records a code as sent to the phone (the stand-in sends no SMS). */
    public synchronized void sendSms(String phone, String code) {
        smsSent.computeIfAbsent(phone, p -> new ArrayList<>()).add(code);
    }

    /** The last code "sent by SMS" to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        List<String> codes = smsSent.get(phone);
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** Publishes an app version; support/apk_config answers with it. */
    public synchronized void publishVersion(String version, boolean forceUpdate) {
        appConfig.version = version;
        appConfig.forceUpdate = String.valueOf(forceUpdate);
    }
}
