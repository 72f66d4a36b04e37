// Part of the stand-in for the app's backend server (see Backend.java): the support/* endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class Support {
    static void register(Backend backend) {
        backend.route("support/apk_config", Support::apkConfig);
    }

    /** {"update":{"version","forceUpdate","apkUrl"}} from the published app version in the state. */
    static Reply apkConfig(Call call) {
        State state = Backend.state();
        Map<String, Object> update = new LinkedHashMap<>();
        synchronized (state) {
            update.put("version", state.appConfig.version);
            update.put("forceUpdate", state.appConfig.forceUpdate);
            update.put("apkUrl", state.appConfig.apkUrl);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("update", update);
        return Reply.ok(result);
    }
}
