/*
 * Stand-in for the Twitter API v1.1 https://api.twitter.com/1.1/ (TwitterConnection) and the
 * profile pictures it names on https://pbs.twimg.com/ (placeholder PNGs). Answers from
 * stubs/data/twitter: the tweets of every user, newest first, with their URL entities, to a request
 * that carries an application bearer token from bearer-tokens.json.
 *   GET statuses/user_timeline.json?screen_name=NAME[&count=N (1 to 200, default 20)][&max_id=ID][&since_id=ID]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.util.Map;

public final class TwitterService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (r.host.equals("pbs.twimg.com")) {
            if (!r.method.equals("GET") || !r.path.matches("/profile_images/[0-9]+/[A-Za-z0-9_.-]+\\.(jpg|png)")) return null;
            // Every picture is the same kind of generated solid-colour PNG, sent as image/png even
            // for a .jpg name, where pbs.twimg.com serves the account's real image.
            return new StandIn.Response(200, "image/png", StoreContentService.placeholder(r.path.replace('/', '-')));
        }
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return error(400, 215, "Bad Authentication data.");
        JsonArray tokens = data("twitter/bearer-tokens.json").getAsJsonArray("tokens");
        if (!tokens.contains(new com.google.gson.JsonPrimitive(auth.substring(7).trim()))) return error(401, 89, "Invalid or expired token.");
        if (!r.method.equals("GET") || !r.path.equals("/1.1/statuses/user_timeline.json")) return error(404, 34, "Sorry, that page does not exist.");

        Map<String, String> q = r.params();
        // Only screen_name picks the user. user_id, which the real endpoint also accepts, is
        // ignored, as are include_rts, exclude_replies, trim_user and tweet_mode.
        String user = q.get("screen_name");
        int count;
        BigInteger maxId, sinceId;
        try {
            count = Integer.parseInt(q.getOrDefault("count", "20"));
            maxId = q.containsKey("max_id") ? new BigInteger(q.get("max_id")) : null;
            sinceId = q.containsKey("since_id") ? new BigInteger(q.get("since_id")) : null;
        } catch (NumberFormatException e) {
            return error(400, 44, "count, max_id and since_id must be numbers.");
        }
        if (user == null || user.isEmpty()) return error(400, 44, "screen_name parameter is missing.");
        count = Math.max(1, Math.min(200, count));

        boolean known = false;
        JsonArray out = new JsonArray();
        for (JsonElement e : data("twitter/tweets.json").getAsJsonArray("tweets")) {
            JsonObject tweet = e.getAsJsonObject();
            if (!tweet.getAsJsonObject("user").get("screen_name").getAsString().equalsIgnoreCase(user)) continue;
            known = true;
            BigInteger id = new BigInteger(tweet.get("id_str").getAsString());
            if (maxId != null && id.compareTo(maxId) > 0) continue;
            if (sinceId != null && id.compareTo(sinceId) <= 0) continue;
            if (out.size() < count) out.add(tweet);
        }
        if (!known) return error(404, 34, "Sorry, that page does not exist.");
        return StandIn.Response.json(200, out.toString());
    }

    private static JsonObject data(String file) throws Exception {
        return JsonParser.parseString(StandIn.readData(file)).getAsJsonObject();
    }

    private static StandIn.Response error(int status, int code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return StandIn.Response.json(status, o.toString());
    }
}
