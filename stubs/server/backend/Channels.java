// Part of the stand-in for the app's backend server (see Backend.java): the channel list and one channel's videos.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Channels {
    /** How many times get_channel_list was answered (the app caches it, so tests can see when it asks). */
    public static final AtomicInteger LIST_CALLS = new AtomicInteger();

    static void register(Backend backend) {
        backend.routeAuth("get_channel_list", Channels::list);
        backend.routeAuth("get_channel_video_list_clean", Channels::videos);
    }

    /** {"channels":[{id, name, description, icon, image}]} */
    static Reply list(Call call) {
        LIST_CALLS.incrementAndGet();
        State state = Backend.state();
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (state) {
            result.put("channels", new ArrayList<>(state.channels));
        }
        return Reply.ok(result);
    }

    /** The videos of channelId, newest first, each locked or not for the asking user. */
    static Reply videos(Call call) {
        State state = Backend.state();
        List<State.Video> videos = new ArrayList<>();
        synchronized (state) {
            for (State.Video video : state.videos) {
                if (video.channelId.equals(call.field("channelId"))) {
                    videos.add(video);
                }
            }
        }
        return Reply.ok(SingleVideo.videoList(call, videos));
    }
}
