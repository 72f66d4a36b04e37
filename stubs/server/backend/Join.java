// Part of the stand-in for the app's backend server (see Backend.java): the joining screens' endpoints under
// api/extended/test/v1/ (sticker requests and selfies of the family, the join steps, challenges, business owners).
// Each checks the fields it needs, keeps what it received in State.forms / State.selfies and answers the message the
// screens show.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class Join {
    static final String API = "api/extended/test/v1/";
    static final long MAX_RESUME_BYTES = 10000000L;
    private static final AtomicInteger SELFIE_IDS = new AtomicInteger();

    static void register(Backend backend) {
        backend.routeAuth(API + "get_statics", Join::statics);
        backend.route(API + "sticker_request/", Join::stickerRequest);
        backend.route(API + "upload_sticker_selfie/", Join::uploadSelfie);
        backend.route(API + "get_sticker_list/", Join::stickerList);
        backend.route(API + "sticker_selfie/", Join::selfieImage);
        backend.route(API + "remove_selfie/", Join::removeSelfie);
        backend.route(API + "join_dastpokht_upload_resume/", Join::uploadResume);
        backend.route(API + "set_join_dastpokht_full_info/", Join::joinFullInfo);
        backend.route(API + "send_challenge/", Join::challenge);
        backend.route(API + "send_business_owner_resume/", Join::businessOwner);
    }

    /** {"cookingType":[{"id","title"}]}: the list named by identifier ("attendance" or "challenge"). */
    static Reply statics(Call call) {
        String missing = missing(call, "identifier");
        if (missing != null) {
            return refuse(missing);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (State.Statics entry : Backend.state().statics(call.field("identifier"))) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("id", entry.id);
            item.put("title", entry.title);
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cookingType", list);
        return Reply.ok(result);
    }

    static Reply stickerRequest(Call call) {
        String missing = missing(call, "user_id", "phone_number", "name", "city", "address");
        if (missing != null) {
            return refuse(missing);
        }
        if (Backend.state().user(call.field("user_id")) == null) {
            return unknownUser();
        }
        if (!isPhoneNumber(call.field("phone_number"))) {
            return Reply.of(400, "شماره تلفن باید ۱۱ رقم باشد", null);
        }
        keep("sticker_request", call.field("user_id"), call);
        return Reply.of(200, "درخواست برچسب شما ثبت شد", null);
    }

    /** upload_sticker_selfie/<userId>: the picture (part "file") with title, phone_number and name. */
    static Reply uploadSelfie(Call call) {
        String missing = missing(call, "title", "phone_number", "name");
        if (missing != null) {
            return refuse(missing);
        }
        if (Backend.state().user(call.rest) == null) {
            return unknownUser();
        }
        if (!isPhoneNumber(call.field("phone_number"))) {
            return Reply.of(400, "شماره تلفن باید ۱۱ رقم باشد", null);
        }
        Call.Upload file = file(call);
        if (file == null) {
            return Reply.of(400, "عکسی فرستاده نشد", null);
        }
        State.Selfie selfie = new State.Selfie();
        selfie.id = String.valueOf(SELFIE_IDS.incrementAndGet());
        selfie.userId = call.rest;
        selfie.title = call.field("title");
        selfie.phone = call.field("phone_number");
        selfie.name = call.field("name");
        selfie.contentType = file.contentType;
        selfie.file = file.path;
        State state = Backend.state();
        synchronized (state) {
            state.selfies.add(selfie);
        }
        return Reply.of(200, "عکس شما دریافت شد", null);
    }

    /** {"stickers":[{"form_id","title","phone_number","name","url"}]}: the selfies the user sent, oldest first. */
    static Reply stickerList(Call call) {
        String missing = missing(call, "userId");
        if (missing != null) {
            return refuse(missing);
        }
        List<Map<String, String>> list = new ArrayList<>();
        State state = Backend.state();
        synchronized (state) {
            for (State.Selfie selfie : state.selfies) {
                if (selfie.userId.equals(call.field("userId"))) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("form_id", selfie.id);
                    item.put("title", selfie.title);
                    item.put("phone_number", selfie.phone);
                    item.put("name", selfie.name);
                    item.put("url", "http://api.example:4005/" + API + "sticker_selfie/" + selfie.id);
                    list.add(item);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stickers", list);
        return Reply.ok(result);
    }

    /** sticker_selfie/<form_id>: the picture itself. */
    static Reply selfieImage(Call call) throws Exception {
        State.Selfie selfie = selfie(call.rest, null);
        if (selfie == null) {
            return Reply.http(404);
        }
        return Reply.raw(selfie.contentType == null ? "application/octet-stream" : selfie.contentType,
                Files.readAllBytes(selfie.file.toPath()));
    }

    static Reply removeSelfie(Call call) {
        String missing = missing(call, "user_id", "selfie_id");
        if (missing != null) {
            return refuse(missing);
        }
        State.Selfie selfie = selfie(call.field("selfie_id"), call.field("user_id"));
        if (selfie == null) {
            return Reply.of(404, "این عکس پیدا نشد", null);
        }
        State state = Backend.state();
        synchronized (state) {
            state.selfies.remove(selfie);
        }
        selfie.file.delete();
        return Reply.of(200, "عکس حذف شد", null);
    }

    /** join_dastpokht_upload_resume/<userId>: the résumé file with its description; {"upload":{"file_path","description"}}. */
    static Reply uploadResume(Call call) {
        String missing = missing(call, "description");
        if (missing != null) {
            return refuse(missing);
        }
        if (Backend.state().user(call.rest) == null) {
            return unknownUser();
        }
        Call.Upload file = file(call);
        if (file == null || file.path.length() == 0) {
            return Reply.of(400, "فایلی فرستاده نشد", null);
        }
        if (file.path.length() > MAX_RESUME_BYTES) {
            file.path.delete();
            return Reply.of(400, "حجم فایل بیش از ۱۰ مگابایت است", null);
        }
        State.Form form = keep("resume", call.rest, call);
        form.fields.put("file_path", "resumes/" + file.path.getName());
        Map<String, String> upload = new LinkedHashMap<>();
        upload.put("file_path", form.fields.get("file_path"));
        upload.put("description", call.field("description"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("upload", upload);
        return Reply.ok(result);
    }

    /**
     * The whole join record as JSON: gender and marital_status 1 or 2, at least one known cooking skill id, every text
     * filled, and file_path a résumé this user uploaded.
     */
    static Reply joinFullInfo(Call call) {
        JsonObject record;
        try {
            record = new Gson().fromJson(call.bodyString(), JsonObject.class);
        } catch (RuntimeException e) {
            record = null;
        }
        if (record == null) {
            return Reply.of(400, "اطلاعات درخواست خوانده نشد", null);
        }
        for (String name : new String[]{"user_id", "name", "father_name", "social_id", "place_of_birth", "file_path",
                "cooking_resume_description", "cooking_food_skills", "cooking_challenge_history"}) {
            if (text(record, name).trim().isEmpty()) {
                return refuse(name);
            }
        }
        String userId = text(record, "user_id");
        if (Backend.state().user(userId) == null) {
            return unknownUser();
        }
        if (!oneOrTwo(record, "gender") || !oneOrTwo(record, "marital_status")) {
            return Reply.of(400, "جنسیت یا وضعیت تاهل درست نیست", null);
        }
        JsonElement skills = record.get("cooking_skills_description");
        if (skills == null || !skills.isJsonArray() || skills.getAsJsonArray().size() == 0
                || !allKnown(skills.getAsJsonArray(), "attendance")) {
            return Reply.of(400, "مهارت‌های آشپزی درست نیست", null);
        }
        if (!uploadedResume(userId, text(record, "file_path"))) {
            return Reply.of(400, "فایل رزومه پیدا نشد", null);
        }
        State.Form form = keep("join", userId, call);
        form.json = record;
        return Reply.of(200, "درخواست همکاری شما ثبت شد", null);
    }

    /** send_challenge/<userId>: subjectId (a "challenge" entry of get_statics), title and description. */
    static Reply challenge(Call call) {
        String missing = missing(call, "subjectId", "title", "description");
        if (missing != null) {
            return refuse(missing);
        }
        if (Backend.state().user(call.rest) == null) {
            return unknownUser();
        }
        if (!known(call.field("subjectId"), "challenge")) {
            return Reply.of(400, "موضوع چالش پیدا نشد", null);
        }
        keep("challenge", call.rest, call);
        return Reply.of(200, "چالش شما ارسال شد", null);
    }

    /** send_business_owner_resume/<userId>: name, gender (0 male, 1 female), restaurant_name, city, address. */
    static Reply businessOwner(Call call) {
        String missing = missing(call, "name", "gender", "restaurant_name", "city", "address");
        if (missing != null) {
            return refuse(missing);
        }
        if (Backend.state().user(call.rest) == null) {
            return unknownUser();
        }
        if (!"0".equals(call.field("gender")) && !"1".equals(call.field("gender"))) {
            return Reply.of(400, "جنسیت درست نیست", null);
        }
        keep("business_owner", call.rest, call);
        return Reply.of(200, "اطلاعات رستوران شما ثبت شد", null);
    }

    /** The first of the named fields that is missing or blank, or null. */
    private static String missing(Call call, String... names) {
        for (String name : names) {
            String value = call.field(name);
            if (value == null || value.trim().isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private static Reply refuse(String field) {
        return Reply.of(400, "فیلد " + field + " خالی است", null);
    }

    private static Reply unknownUser() {
        return Reply.of(404, "کاربر پیدا نشد", null);
    }

    private static boolean isPhoneNumber(String phone) {
        return phone.length() == 11 && phone.chars().allMatch(Character::isDigit);
    }

    private static Call.Upload file(Call call) {
        for (Call.Upload upload : call.files) {
            if ("file".equals(upload.field)) {
                return upload;
            }
        }
        return null;
    }

    private static State.Form keep(String kind, String userId, Call call) {
        State.Form form = new State.Form();
        form.kind = kind;
        form.userId = userId;
        form.fields.putAll(call.fields);
        State state = Backend.state();
        synchronized (state) {
            state.forms.add(form);
        }
        return form;
    }

    /** The selfie with this id (and of this user, when userId is given), or null. */
    private static State.Selfie selfie(String id, String userId) {
        State state = Backend.state();
        synchronized (state) {
            for (State.Selfie selfie : state.selfies) {
                if (selfie.id.equals(id) && (userId == null || selfie.userId.equals(userId))) {
                    return selfie;
                }
            }
        }
        return null;
    }

    private static boolean known(String id, String identifier) {
        for (State.Statics entry : Backend.state().statics(identifier)) {
            if (entry.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean allKnown(JsonArray ids, String identifier) {
        for (JsonElement id : ids) {
            if (!id.isJsonPrimitive() || !known(id.getAsString(), identifier)) {
                return false;
            }
        }
        return true;
    }

    private static boolean uploadedResume(String userId, String filePath) {
        State state = Backend.state();
        synchronized (state) {
            for (State.Form form : state.forms) {
                if (form.kind.equals("resume") && form.userId.equals(userId) && filePath.equals(form.fields.get("file_path"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static boolean oneOrTwo(JsonObject record, String name) {
        String value = text(record, name);
        return value.equals("1") || value.equals("2");
    }
}
