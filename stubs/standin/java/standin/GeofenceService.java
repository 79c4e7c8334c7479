/*
 * Stand-in for the geofence back end https://api.backend.example/v1/ (the geofence copy of
 * APIConnection): client-credentials tokens (stubs/data/geofence/clients.json), the app's points of
 * interest with their notifications (stubs/data/geofence/pois.json, keyed by app id), paged, and the
 * notification usage reports. State lives in StandIn.state():
 *   geofence.tokens  Set<String>   tokens issued
 *   geofence.usages  List<String>  "Type:notificationId" reported (Type = Trigger or Openning)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GeofenceService implements StandIn.Service {
    static final int PAGE_SIZE = 2;

    @SuppressWarnings("unchecked")
    static Set<String> tokens() {
        return (Set<String>) StandIn.state().computeIfAbsent("geofence.tokens", k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    static List<String> usages() {
        return (List<String>) StandIn.state().computeIfAbsent("geofence.usages", k -> new CopyOnWriteArrayList<String>());
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        String p = r.path;
        if (p.equals("/v1/oauth/token") && r.method.equals("POST")) return PlatformService.token(r.form(), "geofence/clients.json", tokens());
        if (!p.startsWith("/v1/apps/")) return null;
        if (!PlatformService.authorized(r, tokens())) return StandIn.Response.json(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        String[] parts = p.substring("/v1/apps/".length()).split("/");
        JsonObject all = JsonParser.parseString(StandIn.readData("geofence/pois.json")).getAsJsonObject();
        if (!all.has(parts[0])) return StandIn.Response.json(404, "{\"Message\":\"App not found\"}");
        JsonArray pois = all.getAsJsonArray(parts[0]);
        if (parts.length == 2 && parts[1].equals("pois") && r.method.equals("GET")) return page(pois, r.params().get("page"));
        if (parts.length == 4 && parts[1].equals("notifications") && parts[3].equals("usages") && r.method.equals("POST")) {
            String type = r.form().get("Type");
            if (!"Trigger".equals(type) && !"Openning".equals(type)) {
                return StandIn.Response.json(400, "{\"Message\":\"Type must be Trigger or Openning\"}");
            }
            if (!hasNotification(pois, parts[2])) return StandIn.Response.json(404, "{\"Message\":\"Notification not found\"}");
            usages().add(type + ":" + parts[2]);
            return StandIn.Response.json(200, "{\"Success\":true}");
        }
        return null;
    }

    private StandIn.Response page(JsonArray pois, String pageText) {
        int page;
        try {
            page = Integer.parseInt(pageText == null ? "1" : pageText);
        } catch (NumberFormatException e) {
            return StandIn.Response.json(400, "{\"Message\":\"page must be a number\"}");
        }
        if (page < 1) return StandIn.Response.json(400, "{\"Message\":\"page starts at 1\"}");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(pois.size(), page * PAGE_SIZE); i++) data.add(pois.get(i));
        JsonObject out = new JsonObject();
        out.add("Data", data);
        out.addProperty("Page", page);
        out.addProperty("PageSize", PAGE_SIZE);
        out.addProperty("Total", pois.size());
        return StandIn.Response.json(200, out.toString());
    }

    private static boolean hasNotification(JsonArray pois, String id) {
        for (JsonElement poi : pois) {
            for (JsonElement n : poi.getAsJsonObject().getAsJsonArray("Notifications")) {
                if (n.getAsJsonObject().get("Id").getAsString().equals(id)) return true;
            }
        }
        return false;
    }
}
