// Part of the stand-in for the app's backend server (see Backend.java): the gcm/* endpoints.
package backend;

class Gcm {
    static void register(Backend backend) {
        backend.routeAuth("gcm/register_user", Gcm::registerUser);
    }

    /** Keeps the posted push registration id ("regId") as the signed-in user's. */
    static Reply registerUser(Call call) {
        State.User user = call.authorizedUser();
        synchronized (Backend.state()) {
            user.gcmRegistrationId = call.field("regId");
        }
        return Reply.ok(null);
    }
}
