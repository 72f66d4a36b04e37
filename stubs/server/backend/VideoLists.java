// Part of the stand-in for the app's backend server (see Backend.java): the home screen's video lists
// (sorted_video_list, get_videos_by_package_type, get_user_video_list); their rows serve the other video lists too.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Builds the app's video lists from Backend.state() while holding the state's lock, then turns the
 * chosen videos into rows through rows(), which adds the channel name, average rate and a locked
 * flag of 0 or 1 for the authorized user. The sorted and user lists go through page() first, which
 * clamps the offset to the list size, so an offset past the end gives an empty list. The
 * package-type list skips paging and instead answers 201 with that type's packages to buy when
 * none of the user's packages of that type has days left.
 */
public class VideoLists {
    static void register(Backend backend) {
        backend.routeAuth("sorted_video_list", VideoLists::sortedVideoList);
        backend.routeAuth("get_videos_by_package_type", VideoLists::videosByPackageType);
        backend.routeAuth("get_user_video_list", VideoLists::userVideoList);
    }

    /**
     * {"videos":[rows]}: sortId "1" newest first, "2" most visited, "3" best rated, "4" the free videos newest
     * first; "tags" (tag ids, comma separated) keeps the videos with one of them; then offset and limit.
     */
    public static Reply sortedVideoList(Call call) {
        State state = Backend.state();
        String sortId = call.field("sortId") == null ? "1" : call.field("sortId");
        List<String> tags = call.field("tags") == null ? null : listOf(call.field("tags").split(","));
        synchronized (state) {
            List<State.Video> videos = new ArrayList<>();
            for (State.Video video : state.videos) {
                State.Package pack = state.pack(video.packageId);
                boolean free = pack == null || "free".equals(pack.type);
                if ((!"4".equals(sortId) || free) && (tags == null || !Collections.disjoint(tags, video.tags))) {
                    videos.add(video);
                }
            }
            Comparator<State.Video> newest = (a, b) -> Long.compare(b.date, a.date);
            if ("2".equals(sortId)) {
                videos.sort(Comparator.<State.Video>comparingInt(v -> -v.visits).thenComparing(newest));
            } else if ("3".equals(sortId)) {
                videos.sort(Comparator.<State.Video>comparingDouble(v -> -state.rate(v.id)).thenComparing(newest));
            } else {
                videos.sort(newest);
            }
            return Reply.ok(page(call, state, videos, 30));
        }
    }

    /**
     * 200 {"videos"} with the videos of the packageType's packages when the user holds such a package that
     * has days left; otherwise 201 {"purchasePackages"} with the packages of that type to buy.
     */
    static Reply videosByPackageType(Call call) {
        State state = Backend.state();
        String type = call.field("packageType");
        State.User user = call.authorizedUser();
        synchronized (state) {
            boolean holds = false;
            for (State.Holding holding : user.packages) {
                State.Package pack = state.pack(holding.packageId);
                holds |= pack != null && pack.type.equals(type) && state.remainingDays(holding) > 0;
            }
            if (holds) {
                List<State.Video> videos = new ArrayList<>();
                for (State.Video video : state.videos) {
                    State.Package pack = state.pack(video.packageId);
                    if (pack != null && pack.type.equals(type)) {
                        videos.add(video);
                    }
                }
                videos.sort((a, b) -> Long.compare(b.date, a.date));
                return Reply.ok(rows(user, state, videos));
            }
            List<Map<String, Object>> packages = new ArrayList<>();
            for (State.Package pack : state.packages) {
                if (pack.type.equals(type)) {
                    packages.add(Purchases.json(pack));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("purchasePackages", packages);
            return Reply.of(201, "", result);
        }
    }

    /** {"videos"} the user visited, rated or marked favourite ("type"), the latest first, then offset and limit. */
    static Reply userVideoList(Call call) {
        State state = Backend.state();
        State.User user = call.authorizedUser();
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            if ("visited".equals(call.field("type"))) {
                ids.addAll(user.visited);
            } else if ("rated".equals(call.field("type"))) {
                ids.addAll(user.rates.keySet());
            } else if ("favorites".equals(call.field("type"))) {
                ids.addAll(user.favorites);
            }
            Collections.reverse(ids);
            List<State.Video> videos = new ArrayList<>();
            for (String id : new LinkedHashSet<>(ids)) {
                if (state.video(id) != null) {
                    videos.add(state.video(id));
                }
            }
            return Reply.ok(page(call, state, videos, 30));
        }
    }

    /** {"videos":[...]}: the page the call's offset and limit (else 0 and defaultLimit) pick, rows as the user sees them. */
    static Map<String, Object> page(Call call, State state, List<State.Video> videos, int defaultLimit) {
        int offset = Math.min(Math.max(0, number(call.field("offset"), 0)), videos.size());
        int limit = Math.max(0, number(call.field("limit"), defaultLimit));
        return rows(call.authorizedUser(), state, videos.subList(offset, Math.min(videos.size(), offset + limit)));
    }

    /** {"videos":[...]} as model.VideoList reads them. */
    private static Map<String, Object> rows(State.User user, State state, List<State.Video> videos) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Video video : videos) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", video.id);
            row.put("title", video.title);
            row.put("description", video.description);
            row.put("channelName", SingleVideo.channel(state, video).name);
            row.put("packagePrice", video.packagePrice);
            row.put("rate", state.rate(video.id));
            row.put("thumbnail", video.thumbnail);
            row.put("banner", video.banner);
            row.put("locked", state.unlocked(user, video) ? 0 : 1);
            row.put("visited", video.visits);
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("duration", video.duration);
            meta.put("currency", video.currency);
            row.put("videoListMeta", meta);
            rows.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("videos", rows);
        return result;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<String> listOf(String[] items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item.trim());
        }
        return list;
    }
}
