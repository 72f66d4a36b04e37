// Part of the stand-in for the app's backend server (see Backend.java): the tag list and the video list for a tag.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Search {
    static void register(Backend backend) {
        backend.routeAuth("api/tags/get/all", Search::tags);
        backend.routeAuth("sorted_video_list", Search::sortedVideoList);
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

    /** The videos holding the tag id given as "tags" (all videos without it), newest first (sortId 1), paged by offset and limit. */
    static Reply sortedVideoList(Call call) {
        State state = Backend.state();
        String tag = call.field("tags");
        List<State.Video> videos = new ArrayList<>();
        synchronized (state) {
            for (State.Video video : state.videos) {
                if (tag == null || video.tags.contains(tag)) {
                    videos.add(video);
                }
            }
        }
        return Reply.ok(SingleVideo.videoList(call, call.authorizedUser(), videos));
    }
}
