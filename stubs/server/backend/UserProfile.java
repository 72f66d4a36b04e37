// Part of the stand-in for the app's backend server (see Backend.java): the user's profile (name and gender).
package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class UserProfile {
    static void register(Backend backend) {
        backend.routeAuth("get_user_profile", UserProfile::getProfile);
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
}
