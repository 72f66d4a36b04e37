// Part of the stand-in for the app's backend server (see Backend.java): what users send with a file (award media,
// county recipes), the "my uploaded media" list and the sent files.
package backend;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps users' sent award media and county recipes in the shared Backend.state() lists and answers
 * the app's calls to send, list and remove them, plus plain downloads of the sent files. Each send
 * takes the user id from the path after the route, answers 400 for an unknown user or no file,
 * keeps only the first file's name and draws the id from state.nextUploadId() under the state's
 * lock. Lists and removals touch the lists only under that lock and match ids as text; a removal
 * that matches nothing gives 404, otherwise the record's file is deleted from Backend.uploadDir().
 */
class Uploads {
    /** The sent files are served at MEDIA_BASE + "media/" + their name in Backend.uploadDir(). */
    private static final String MEDIA_BASE = "http://media.example/app_media/";

    static void register(Backend backend) {
        backend.route(Join.API + "send_award_media/", Uploads::sendAwardMedia);
        backend.route(Join.API + "get_award_media_list/", Uploads::awardMediaList);
        backend.route(Join.API + "remove_award_media/", Uploads::removeAwardMedia);
        backend.route(Join.API + "send_recipe/", Uploads::sendRecipe);
        backend.route(Join.API + "get_recipe_list/", Uploads::recipeList);
        backend.route(Join.API + "remove_recipe/", Uploads::removeRecipe);
        backend.route("app_media/media/get-user-media", Uploads::userMedia);
        backend.route("app_media/media/delete", Uploads::deleteUserMedia);
        backend.route("app_media/media/", Uploads::file);
    }

    /** send_award_media/<userId>: the file with title, description, phoneNumber and type IMAGE or VIDEO. */
    static Reply sendAwardMedia(Call call) {
        State state = Backend.state();
        String type = call.field("type");
        if (state.user(call.rest) == null || call.files.isEmpty() || !("IMAGE".equals(type) || "VIDEO".equals(type))) {
            return Reply.http(400);
        }
        State.AwardMedia media = new State.AwardMedia();
        media.userId = call.rest;
        media.phone = call.field("phoneNumber");
        media.type = type;
        media.title = call.field("title");
        media.description = call.field("description");
        media.file = call.files.get(0).path.getName();
        synchronized (state) {
            media.id = state.nextUploadId();
            state.awardMedia.add(media);
        }
        return Reply.ok(awardJson(media));
    }

    /** {"awardStickers":[...]}: the user's award media of the given type, in the order sent. */
    static Reply awardMediaList(Call call) {
        State state = Backend.state();
        List<Map<String, Object>> stickers = new ArrayList<>();
        synchronized (state) {
            for (State.AwardMedia media : state.awardMedia) {
                if (media.userId.equals(call.field("userId")) && media.type.equals(call.field("type"))) {
                    stickers.add(awardJson(media));
                }
            }
        }
        return Reply.ok(Collections.singletonMap("awardStickers", stickers));
    }

    static Reply removeAwardMedia(Call call) {
        return removeAwardMedia(call.field("user_id"), call.field("award_media_id"));
    }

    /** send_recipe/<userId>: the photo with the recipe's fields. */
    static Reply sendRecipe(Call call) {
        State state = Backend.state();
        if (state.user(call.rest) == null || call.files.isEmpty()) {
            return Reply.http(400);
        }
        State.Recipe recipe = new State.Recipe();
        recipe.userId = call.rest;
        recipe.phone = call.field("phone_number");
        recipe.title = call.field("title");
        recipe.description = call.field("description");
        recipe.foodHistory = call.field("food_history");
        recipe.ingredient = call.field("ingredient");
        recipe.howToCook = call.field("how_to_cook");
        recipe.city = call.field("city");
        recipe.county = call.field("county");
        recipe.file = call.files.get(0).path.getName();
        synchronized (state) {
            recipe.id = state.nextUploadId();
            state.recipes.add(recipe);
        }
        return Reply.ok(recipeJson(recipe));
    }

    /** {"countyRecipes":[...]}: the user's recipes, in the order sent. */
    static Reply recipeList(Call call) {
        State state = Backend.state();
        List<Map<String, Object>> recipes = new ArrayList<>();
        synchronized (state) {
            for (State.Recipe recipe : state.recipes) {
                if (recipe.userId.equals(call.field("userId"))) {
                    recipes.add(recipeJson(recipe));
                }
            }
        }
        return Reply.ok(Collections.singletonMap("countyRecipes", recipes));
    }

    static Reply removeRecipe(Call call) {
        State state = Backend.state();
        State.Recipe removed = null;
        synchronized (state) {
            for (Iterator<State.Recipe> it = state.recipes.iterator(); it.hasNext(); ) {
                State.Recipe recipe = it.next();
                if (recipe.userId.equals(call.field("user_id")) && String.valueOf(recipe.id).equals(call.field("recipe_id"))) {
                    it.remove();
                    removed = recipe;
                }
            }
        }
        return removed == null ? Reply.of(404, "no such recipe", null) : deleted(removed.file);
    }

    /** A JSON array of the user's award media of type "photo" (IMAGE) or "video" (VIDEO). */
    static Reply userMedia(Call call) {
        State state = Backend.state();
        String type = "photo".equals(call.field("type")) ? "IMAGE" : "video".equals(call.field("type")) ? "VIDEO" : "";
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (state) {
            for (State.AwardMedia media : state.awardMedia) {
                if (media.userId.equals(call.field("user_id")) && media.type.equals(type)) {
                    int dot = media.file.lastIndexOf('.');
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", media.id);
                    item.put("title", media.title);
                    item.put("description", media.description);
                    item.put("imageUrl", MEDIA_BASE);
                    item.put("fileName", dot < 0 ? media.file : media.file.substring(0, dot));
                    item.put("mimeType", dot < 0 ? "" : media.file.substring(dot + 1));
                    list.add(item);
                }
            }
        }
        return Reply.ok(list);
    }

    static Reply deleteUserMedia(Call call) {
        return removeAwardMedia(call.field("user_id"), call.field("id"));
    }

    /** app_media/media/<name>: a sent file. */
    static Reply file(Call call) throws Exception {
        File file = new File(Backend.uploadDir(), call.rest);
        if (call.rest.isEmpty() || call.rest.contains("/") || call.rest.contains("\\") || call.rest.startsWith(".")
                || !file.isFile()) {
            return Reply.http(404);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return Reply.raw(type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static Reply removeAwardMedia(String userId, String id) {
        State state = Backend.state();
        State.AwardMedia removed = null;
        synchronized (state) {
            for (Iterator<State.AwardMedia> it = state.awardMedia.iterator(); it.hasNext(); ) {
                State.AwardMedia media = it.next();
                if (media.userId.equals(userId) && String.valueOf(media.id).equals(id)) {
                    it.remove();
                    removed = media;
                }
            }
        }
        return removed == null ? Reply.of(404, "no such media", null) : deleted(removed.file);
    }

    private static Reply deleted(String file) {
        new File(Backend.uploadDir(), file).delete();
        return Reply.ok(null);
    }

    private static Map<String, Object> awardJson(State.AwardMedia media) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("form_id", String.valueOf(media.id));
        json.put("title", media.title);
        json.put("description", media.description);
        json.put("url", MEDIA_BASE + "media/" + media.file);
        return json;
    }

    private static Map<String, Object> recipeJson(State.Recipe recipe) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("form_id", String.valueOf(recipe.id));
        json.put("title", recipe.title);
        json.put("description", recipe.description);
        json.put("food_history", recipe.foodHistory);
        json.put("ingredient", recipe.ingredient);
        json.put("how_to_cook", recipe.howToCook);
        json.put("city", recipe.city);
        json.put("imagePath", MEDIA_BASE + "media/" + recipe.file);
        return json;
    }
}
