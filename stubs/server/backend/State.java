// Part of the stand-in for the app's backend server (see Backend.java).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
        /** The packages the user holds, each with its purchase time (epoch millis). */
        public List<Holding> packages = new ArrayList<>();
        public List<String> favorites = new ArrayList<>();
        /** The user's rate per video id. */
        public Map<String, Float> rates = new LinkedHashMap<>();
        /** Visited video ids, oldest first. */
        public List<String> visited = new ArrayList<>();
        /** The push registration id the app last sent (gcm/register_user), null before that. */
        public String gcmRegistrationId;
    }

    public static class Holding {
        public String packageId;
        public long purchaseDate;
    }

    /** A package for sale. type is "free", "subscription" (days long) or "single". */
    public static class Package {
        public String id, title, description, price, icon, type;
        public int days;
    }

    public static class Channel {
        public String id, name, description, icon, image;
    }

    public static class Tag {
        public String id, tagName;
    }

    /** A video; its package decides who may play it, date orders the newest first. */
    public static class Video {
        public String id, title, description, channelId, packageId, thumbnail, banner, duration, currency;
        public List<String> tags = new ArrayList<>();
        public float packagePrice;
        public int visits;
        public long date;
    }

    public static class AppConfig {
        public String version, forceUpdate, apkUrl;
    }

    /** A photo or video a user sent to the award (type "IMAGE" or "VIDEO"); file is its name in Backend.uploadDir(). */
    public static class AwardMedia {
        public int id;
        public String userId, phone, type, title, description, file;
    }

    /** A county recipe a user sent; file is its photo's name in Backend.uploadDir(). */
    public static class Recipe {
        public int id;
        public String userId, phone, title, description, foodHistory, ingredient, howToCook, city, county, file;
    }

    public AppConfig appConfig = new AppConfig();
    public List<User> users = new ArrayList<>();
    public List<Package> packages = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Tag> tags = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<AwardMedia> awardMedia = new ArrayList<>();
    public List<Recipe> recipes = new ArrayList<>();
    /** The last id given to a sent item (award media, recipe). */
    public transient int lastUploadId;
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

    public synchronized Video video(String id) {
        for (Video video : videos) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    public synchronized Package pack(String id) {
        for (Package pack : packages) {
            if (pack.id.equals(id)) {
                return pack;
            }
        }
        return null;
    }

    /** A video's rate: the mean of its users' rates, 0 when nobody rated it. */
    public synchronized float rate(String videoId) {
        float sum = 0;
        int count = 0;
        for (User user : users) {
            Float rate = user.rates.get(videoId);
            if (rate != null) {
                sum += rate;
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /** Whether the user may play the video: its package is free or the user holds a package covering it. */
    public synchronized boolean unlocked(User user, Video video) {
        Package pack = pack(video.packageId);
        if (pack == null || "free".equals(pack.type)) {
            return true;
        }
        for (Holding holding : user.packages) {
            Package held = pack(holding.packageId);
            if (held != null && (held.id.equals(pack.id) || "subscription".equals(held.type))
                    && remainingDays(holding) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Days left of a held package: a subscription runs its days from the purchase, any other never ends. */
    public synchronized long remainingDays(Holding holding) {
        Package pack = pack(holding.packageId);
        if (pack == null || !"subscription".equals(pack.type)) {
            return Long.MAX_VALUE;
        }
        long ends = holding.purchaseDate + pack.days * 86400000L;
        return Math.max(0, (ends - System.currentTimeMillis() + 86399999L) / 86400000L);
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

    /** An entry of a list get_statics serves: identifier "attendance" (cooking skills) or "challenge" (challenge subjects). */
    public static class Statics {
        public String identifier, id, title;
    }

    /** A form a user sent: kind (sticker_request, challenge, business_owner, resume, join), the user and what arrived. */
    public static class Form {
        public String kind, userId;
        public Map<String, String> fields = new LinkedHashMap<>();
        /** The body of a form sent as JSON (the join record). */
        public JsonObject json;
    }

    /** A selfie with a sticker, sent by upload_sticker_selfie. */
    public static class Selfie {
        public String id, userId, title, phone, name, contentType;
        public File file;
    }

    public List<Statics> statics = new ArrayList<>();
    /** Forms received, oldest first. */
    public final transient List<Form> forms = new ArrayList<>();
    public final transient List<Selfie> selfies = new ArrayList<>();

    /** The entries of one get_statics list, in seed order. */
    public synchronized List<Statics> statics(String identifier) {
        List<Statics> found = new ArrayList<>();
        for (Statics entry : statics) {
            if (entry.identifier.equals(identifier)) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The last form of this kind received, or null. */
    public synchronized Form lastForm(String kind) {
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (forms.get(i).kind.equals(kind)) {
                return forms.get(i);
            }
        }
        return null;
    }

    /** A new id for a sent item, above every id given before. */
    public synchronized int nextUploadId() {
        for (AwardMedia media : awardMedia) {
            lastUploadId = Math.max(lastUploadId, media.id);
        }
        for (Recipe recipe : recipes) {
            lastUploadId = Math.max(lastUploadId, recipe.id);
        }
        return ++lastUploadId;
    }

    /** The texts of the support pages: support/about_us, support/contact_us and support/help. */
    public static class SupportPages {
        public String aboutUs, contactUs, help;
    }

    /** A purchase set_user_package recorded: the transaction api/get_user_purchase_data lists. */
    public static class Purchase {
        public String userId, packageId, title, description, price;
        public int order;
        public long date;
    }

    public SupportPages supportPages = new SupportPages();
    public List<Purchase> purchases = new ArrayList<>();
    /** Billing: set_user_package charges the user only while this is true; only test code sets it. */
    public transient volatile boolean billingPaid;

    /** Records a paid purchase: the user holds the package from now on and a transaction is kept. */
    public synchronized Purchase buy(User user, Package pack) {
        Holding holding = new Holding();
        holding.packageId = pack.id;
        holding.purchaseDate = System.currentTimeMillis();
        user.packages.add(holding);
        Purchase purchase = new Purchase();
        purchase.userId = user.id;
        purchase.packageId = pack.id;
        purchase.title = pack.title;
        purchase.description = pack.description;
        purchase.price = pack.price;
        purchase.order = purchases.size() + 1;
        purchase.date = holding.purchaseDate;
        purchases.add(purchase);
        return purchase;
    }
}
