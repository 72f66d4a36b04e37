// Part of the stand-in for the app's backend server (see Backend.java): registration by phone. The codes it "sends by
// SMS" (from a number containing 308888, Sms.SENDER) are kept in State.smsSent, where tests and the run read them.
package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class Register {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        backend.route("register_user", Register::registerUser);
        backend.route("verify_user", Register::verifyUser);
        backend.route("resend_verification_code", Register::resendCode);
        backend.routeAuth("set_user_profile", Register::setUserProfile);
    }

    /** phoneNumber: finds or creates the user and sends a fresh code. */
    static Reply registerUser(Call call) {
        String phone = call.field("phoneNumber");
        if (phone == null || !phone.matches("09[0-9]{9}")) {
            return Reply.of(400, "شماره موبایل معتبر نیست", null);
        }
        State state = Backend.state();
        synchronized (state) {
            State.User user = byPhone(state, phone);
            if (user == null) {
                user = new State.User();
                user.id = nextUserId(state);
                user.phone = phone;
                state.users.add(user);
            }
            sendCode(state, phone);
        }
        return Reply.of(200, "کد تایید برای شما پیامک شد", null);
    }

    /** phoneNumber, code: a match with the last code sent makes it the user's verification code; answers {userId}. */
    static Reply verifyUser(Call call) {
        String phone = call.field("phoneNumber");
        String code = call.field("code");
        State state = Backend.state();
        synchronized (state) {
            State.User user = phone == null ? null : byPhone(state, phone);
            if (user == null || code == null || !code.equals(state.lastSmsCode(phone))) {
                return Reply.of(403, "کد تایید درست نیست", null);
            }
            user.code = code;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("userId", user.id);
            return Reply.ok(result);
        }
    }

    /** phoneNumber: sends a new code to a registered phone. */
    static Reply resendCode(Call call) {
        String phone = call.field("phoneNumber");
        State state = Backend.state();
        synchronized (state) {
            if (phone == null || byPhone(state, phone) == null) {
                return Reply.of(404, "این شماره ثبت نشده است", null);
            }
            sendCode(state, phone);
        }
        return Reply.of(200, "کد تایید دوباره پیامک شد", null);
    }

    /** completeName, gender (0 male, 1 female) of the authorized user. */
    static Reply setUserProfile(Call call) {
        String name = call.field("completeName");
        String gender = call.field("gender");
        if (name == null || name.trim().isEmpty() || gender == null || !gender.matches("[01]")) {
            return Reply.of(400, "نام و جنسیت لازم است", null);
        }
        State state = Backend.state();
        synchronized (state) {
            State.User user = call.authorizedUser();
            user.fullName = name.trim();
            user.gender = Integer.parseInt(gender);
        }
        return Reply.of(200, "اطلاعات شما ذخیره شد", null);
    }

    private static State.User byPhone(State state, String phone) {
        for (State.User user : state.users) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private static String nextUserId(State state) {
        long max = 1000;
        for (State.User user : state.users) {
            try {
                max = Math.max(max, Long.parseLong(user.id));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part in the count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A four-digit code, never the same as the last one sent to the phone. */
    private static void sendCode(State state, String phone) {
        String last = state.lastSmsCode(phone);
        String code;
        do {
            code = String.valueOf(1000 + RANDOM.nextInt(9000));
        } while (code.equals(last));
        state.sendSms(phone, code);
    }
}
