/*
 * Stand-in for the YouTube Data API v3 https://www.googleapis.com/youtube/v3/ (YouTubeConnection)
 * and the thumbnails it names on https://i.ytimg.com/ (placeholder PNGs). Answers from
 * stubs/data/youtube: the store's channel (its "uploads" playlist holds every upload that is not a
 * live broadcast, newest first), its playlists and their videos, and each video's snippet,
 * contentDetails and statistics. Every call needs a key from api-keys.json and "part"; lists come
 * in pages of maxResults (0 to 50, default 5) with nextPageToken / pageToken.
 *   GET channels?part=contentDetails&id=ID[,ID]
 *   GET search?part=snippet&type=video&eventType=live|upcoming|completed&channelId=ID
 *   GET playlists?part=snippet&channelId=ID
 *   GET playlistItems?part=snippet&playlistId=ID     (a deleted video keeps its place, without thumbnails)
 *   GET videos?part=contentDetails,statistics[,snippet]&id=ID[,ID]  (at most 50 ids; deleted ones are left out)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class YouTubeService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (r.host.equals("i.ytimg.com")) {
            if (!r.method.equals("GET") || !r.path.matches("/vi/[A-Za-z0-9_-]+/[a-z]+\\.jpg")) return null;
            // The thumbnail is a placeholder PNG built from the path and served as image/png under
            // a .jpg name, while i.ytimg.com answers with a JPEG of the video.
            return new StandIn.Response(200, "image/png", StoreContentService.placeholder(r.path.replace('/', '-')));
        }
        if (!r.path.startsWith("/youtube/v3/") || !r.method.equals("GET")) return null;
        Map<String, String> q = r.params();
        JsonArray keys = data().getAsJsonArray("keys");
        if (q.get("key") == null || !keys.contains(new com.google.gson.JsonPrimitive(q.get("key")))) {
            return error(400, "badRequest", "API key not valid. Please pass a valid API key.");
        }
        if (q.get("part") == null || q.get("part").isEmpty()) {
            return error(400, "required", "Required parameter: part");
        }
        switch (r.path.substring("/youtube/v3/".length())) {
            case "channels": return channels(q);
            case "search": return search(q);
            case "playlists": return playlists(q);
            case "playlistItems": return playlistItems(q);
            case "videos": return videos(q);
            default: return null;
        }
    }

    /**
     * contentDetails is added whatever part asks for, as are the snippets of playlists and
     * playlistItems; the real API returns only the parts that are requested.
     */
    private StandIn.Response channels(Map<String, String> q) throws Exception {
        List<String> ids = Arrays.asList(q.getOrDefault("id", "").split(","));
        JsonArray items = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!ids.contains(c.get("id").getAsString())) continue;
            JsonObject related = new JsonObject();
            related.addProperty("likes", "");
            related.addProperty("uploads", c.get("uploads").getAsString());
            JsonObject details = new JsonObject();
            details.add("relatedPlaylists", related);
            JsonObject item = resource("youtube#channel", c.get("id").getAsString());
            item.add("contentDetails", details);
            items.add(item);
        }
        return page("youtube#channelListResponse", items, q);
    }

    private StandIn.Response search(Map<String, String> q) throws Exception {
        String event = q.get("eventType");
        if (event != null && !"video".equals(q.get("type"))) {
            return error(400, "invalidSearchFilter", "The request specifies an eventType without type=video.");
        }
        String broadcast = "completed".equals(event) ? "none" : event;
        JsonArray items = new JsonArray();
        // Search ignores q and order and keeps the channel's videos in file order, while the real
        // API matches q and ranks by relevance unless asked otherwise.
        for (JsonObject v : videoList()) {
            JsonObject snippet = v.getAsJsonObject("snippet");
            if (v.has("status") || !snippet.get("channelId").getAsString().equals(q.get("channelId"))) continue;
            if (broadcast != null && !snippet.get("liveBroadcastContent").getAsString().equals(broadcast)) continue;
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.get("id").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        return page("youtube#searchListResponse", items, q);
    }

    private StandIn.Response playlists(Map<String, String> q) throws Exception {
        JsonArray items = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("playlists")) {
            JsonObject pl = e.getAsJsonObject();
            if (!pl.getAsJsonObject("snippet").get("channelId").getAsString().equals(q.get("channelId"))) continue;
            JsonObject item = resource("youtube#playlist", pl.get("id").getAsString());
            item.add("snippet", pl.get("snippet"));
            items.add(item);
        }
        return page("youtube#playlistListResponse", items, q);
    }

    private StandIn.Response playlistItems(Map<String, String> q) throws Exception {
        String playlistId = q.get("playlistId");
        List<String> videoIds = new ArrayList<>();
        boolean known = false;
        for (JsonElement e : data().getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(playlistId)) {
                known = true;
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("items")) videoIds.add(id.getAsString());
            }
        }
        for (JsonElement e : data().getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("uploads").getAsString().equals(playlistId)) continue;
            known = true;
            List<JsonObject> uploads = new ArrayList<>();
            for (JsonObject v : videoList()) {
                JsonObject s = v.getAsJsonObject("snippet");
                if (!v.has("status") && s.get("channelId").getAsString().equals(c.get("id").getAsString())
                        && s.get("liveBroadcastContent").getAsString().equals("none")) uploads.add(v);
            }
            uploads.sort((a, b) -> b.getAsJsonObject("snippet").get("publishedAt").getAsString()
                    .compareTo(a.getAsJsonObject("snippet").get("publishedAt").getAsString()));
            for (JsonObject v : uploads) videoIds.add(v.get("id").getAsString());
        }
        if (!known) {
            return error(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        JsonArray items = new JsonArray();
        for (int position = 0; position < videoIds.size(); position++) {
            JsonObject video = video(videoIds.get(position));
            JsonObject snippet = video.getAsJsonObject("snippet").deepCopy();
            snippet.remove("liveBroadcastContent");
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", position);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", videoIds.get(position));
            snippet.add("resourceId", resourceId);
            JsonObject item = resource("youtube#playlistItem", playlistId + "." + position);
            item.add("snippet", snippet);
            items.add(item);
        }
        return page("youtube#playlistItemListResponse", items, q);
    }

    private StandIn.Response videos(Map<String, String> q) throws Exception {
        List<String> ids = Arrays.asList(q.getOrDefault("id", "").split(","));
        if (ids.size() > 50) return error(400, "badRequest", "At most 50 ids may be given.");
        List<String> parts = Arrays.asList(q.get("part").split(","));
        JsonArray items = new JsonArray();
        for (String id : ids) {
            JsonObject v = video(id);
            if (v == null || v.has("status")) continue;
            JsonObject item = resource("youtube#video", id);
            // Part names the video lacks are skipped silently here, where the real API rejects a
            // part it does not know with a 400 error.
            for (String part : parts) {
                if (v.has(part)) item.add(part, v.get(part));
            }
            items.add(item);
        }
        return page("youtube#videoListResponse", items, q);
    }

    /** One page of items: maxResults (default 5, at most 50) from the offset pageToken names. */
    private StandIn.Response page(String kind, JsonArray all, Map<String, String> q) {
        int max, offset = 0;
        try {
            max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
            if (q.containsKey("pageToken")) {
                offset = Integer.parseInt(new String(Base64.getUrlDecoder().decode(q.get("pageToken")), StandardCharsets.UTF_8).replace("offset:", ""));
            }
        } catch (IllegalArgumentException e) {
            return error(400, "invalidPageToken", "The request specifies an invalid page token or maxResults.");
        }
        if (max < 0 || max > 50) return error(400, "invalidValue", "maxResults must be 0 to 50.");
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + max); i++) items.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("kind", kind);
        if (offset + max < all.size()) out.addProperty("nextPageToken", token(offset + max));
        if (offset > 0) out.addProperty("prevPageToken", token(Math.max(0, offset - max)));
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", all.size());
        info.addProperty("resultsPerPage", max);
        out.add("pageInfo", info);
        out.add("items", items);
        return StandIn.Response.json(200, out.toString());
    }

    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Resources carry only kind and id, with no etag, unlike the real API, which gives each
     * resource and each list response an etag.
     */
    private static JsonObject resource(String kind, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject video(String id) throws Exception {
        for (JsonObject v : videoList()) {
            if (v.get("id").getAsString().equals(id)) return v;
        }
        return null;
    }

    private static List<JsonObject> videoList() throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StandIn.readData("youtube/videos.json")).getAsJsonObject().getAsJsonArray("videos")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** channels.json, playlists.json and api-keys.json merged into one object. */
    private static JsonObject data() throws Exception {
        JsonObject o = new JsonObject();
        for (String file : new String[] {"channels", "playlists", "api-keys"}) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(StandIn.readData("youtube/" + file + ".json")).getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /**
     * Each entry in errors has only reason and message, with no domain field, unlike the errors of
     * Google APIs.
     */
    private static StandIn.Response error(int status, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject o = new JsonObject();
        o.add("error", error);
        return StandIn.Response.json(status, o.toString());
    }
}
