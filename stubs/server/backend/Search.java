// Part of the stand-in for the app's backend server (see Backend.java): the tag list (VideoLists answers the video
// list for a tag).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class Search {
    static void register(Backend backend) {
        backend.routeAuth("api/tags/get/all", Search::tags);
    }

    /** {"tags":[{id, tagName}]} */
    static Reply tags(Call call) {
        State state = Backend.state();
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (state) {
            result.put("tags", new ArrayList<>(state.tags));
        }
        return Reply.ok(result);
    }
}
