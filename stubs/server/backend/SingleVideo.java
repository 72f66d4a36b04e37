// Part of the stand-in for the app's backend server (see Backend.java): one video's detail, visits, favourite, rate,
// related videos and its HLS master playlist.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SingleVideo {
    static void register(Backend backend) {
        backend.routeAuth("get_video_detail", SingleVideo::detail);
        backend.routeAuth("visit_video", SingleVideo::visit);
        backend.routeAuth("set_favorite", SingleVideo::setFavorite);
        backend.routeAuth("rate_video", SingleVideo::rate);
        backend.routeAuth("get_related_videos", SingleVideo::related);
        backend.route("contents/hls/", SingleVideo::playlist);
    }

    /** {"videoDetail":{...}} with favorite and locked computed for the asking user; HTTP 404 for an unknown video. */
    static Reply detail(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        Map<String, Object> detail = new LinkedHashMap<>();
        synchronized (state) {
            State.Video video = state.video(call.field("videoId"));
            if (video == null) {
                return Reply.http(404);
            }
            detail.put("id", video.id);
            detail.put("title", video.title);
            detail.put("description", video.description);
            detail.put("banner", video.banner);
            detail.put("rate", state.rate(video.id));
            detail.put("favorite", user.favorites.contains(video.id) ? 1 : 0);
            detail.put("locked", state.unlocked(user, video) ? 0 : 1);
            detail.put("packageId", video.packageId);
            detail.put("visited", video.visits);
            detail.put("channelName", channel(state, video).name);
            detail.put("channelId", video.channelId);
            detail.put("packagePrice", video.packagePrice);
            List<State.Tag> tags = new ArrayList<>();
            for (String tagId : video.tags) {
                for (State.Tag tag : state.tags) {
                    if (tag.id.equals(tagId)) {
                        tags.add(tag);
                    }
                }
            }
            detail.put("tags", tags);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("videoDetail", detail);
        return Reply.ok(result);
    }

    /** Counts a visit of the video and puts it last in the user's visited list. */
    static Reply visit(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        synchronized (state) {
            State.Video video = state.video(call.field("videoId"));
            if (video == null) {
                return Reply.http(404);
            }
            video.visits++;
            user.visited.remove(video.id);
            user.visited.add(video.id);
        }
        return Reply.ok(null);
    }

    /** setFavorite 1 adds the video to the user's favourites, 0 takes it out. */
    static Reply setFavorite(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        boolean add = "1".equals(call.field("setFavorite"));
        synchronized (state) {
            State.Video video = state.video(call.field("videoId"));
            if (video == null) {
                return Reply.http(404);
            }
            user.favorites.remove(video.id);
            if (add) {
                user.favorites.add(video.id);
            }
        }
        return Reply.of(200, add ? "به علاقه‌مندی‌ها افزوده شد" : "از علاقه‌مندی‌ها حذف شد", null);
    }

    /** Keeps the user's rate of the video (a later rate replaces it); the video's rate is the mean over its users. */
    static Reply rate(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        float rate;
        try {
            rate = Float.parseFloat(call.field("rate"));
        } catch (NullPointerException | NumberFormatException e) {
            return Reply.of(400, "امتیاز نامعتبر است", null);
        }
        synchronized (state) {
            State.Video video = state.video(call.field("videoId"));
            if (video == null) {
                return Reply.http(404);
            }
            user.rates.put(video.id, rate);
        }
        return Reply.of(200, "امتیاز شما ثبت شد", null);
    }

    /** The videos of the same channel or sharing a tag, newest first, without the video itself; offset and limit page them. */
    static Reply related(Call call) {
        State state = Backend.state();
        List<State.Video> related = new ArrayList<>();
        synchronized (state) {
            State.Video video = state.video(call.field("videoId"));
            if (video == null) {
                return Reply.http(404);
            }
            for (State.Video other : state.videos) {
                boolean sharesTag = false;
                for (String tag : other.tags) {
                    sharesTag |= video.tags.contains(tag);
                }
                if (!other.id.equals(video.id) && (other.channelId.equals(video.channelId) || sharesTag)) {
                    related.add(other);
                }
            }
        }
        return Reply.ok(videoList(call, related));
    }

    /** contents/hls/<videoId>/master.m3u8: the video's master playlist; HTTP 404 for anything else. */
    static Reply playlist(Call call) {
        String[] parts = call.rest.split("/");
        if (parts.length != 2 || !"master.m3u8".equals(parts[1]) || Backend.state().video(parts[0]) == null) {
            return Reply.http(404);
        }
        String playlist = "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n360p/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n720p/index.m3u8\n";
        return Reply.raw("application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
    }

    /** {"videos":[...]}: newest first, the page the call's offset and limit (default all) pick. */
    static Map<String, Object> videoList(Call call, List<State.Video> videos) {
        State state = Backend.state();
        synchronized (state) {
            videos.sort((a, b) -> Long.compare(b.date, a.date));
            return VideoLists.page(call, state, videos, videos.size());
        }
    }

    static State.Channel channel(State state, State.Video video) {
        for (State.Channel channel : state.channels) {
            if (channel.id.equals(video.channelId)) {
                return channel;
            }
        }
        return new State.Channel();
    }
}
