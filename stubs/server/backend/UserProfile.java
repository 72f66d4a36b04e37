// Part of the stand-in for the app's backend server (see Backend.java): the user's profile (name and gender).
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class UserProfile {
    static void register(Backend backend) {
        backend.routeAuth("get_user_profile", UserProfile::getProfile);
        backend.routeAuth("set_user_profile", UserProfile::setProfile);
    }

    /** {"profile":{"completeName","gender"}} of the authorized user; gender 0 is male, 1 female. */
    static Reply getProfile(Call call) {
        State.User user = call.authorizedUser();
        Map<String, Object> profile = new LinkedHashMap<>();
        synchronized (Backend.state()) {
            profile.put("completeName", user.fullName);
            profile.put("gender", user.gender);
        }
        return Reply.ok(Collections.singletonMap("profile", profile));
    }

    /** Stores the fields completeName and gender for the authorized user. */
    static Reply setProfile(Call call) {
        State.User user = call.authorizedUser();
        int gender = Integer.parseInt(call.field("gender"));
        synchronized (Backend.state()) {
            user.fullName = call.field("completeName");
            user.gender = gender;
        }
        return Reply.of(200, "اطلاعات شما ذخیره شد", null);
    }
}
