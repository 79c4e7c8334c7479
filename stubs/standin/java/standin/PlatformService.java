/*
 * Stand-in for the app platform back end https://api.commerce-platform.example/v1/ (APIConnection):
 * client-credentials tokens, the app's store record (stubs/data/platform/app-<id>.json) and push
 * device registration. State lives in StandIn.state() so tests can look at it:
 *   platform.tokens        Set<String>  tokens issued
 *   platform.deviceTokens  List<String> "PlatformName:DeviceToken" registered
 *   platform.app.<id>      String       a test's replacement of the app's JSON record
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlatformService implements StandIn.Service {

    @SuppressWarnings("unchecked")
    static Set<String> tokens() {
        return (Set<String>) StandIn.state().computeIfAbsent("platform.tokens", k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    static List<String> deviceTokens() {
        return (List<String>) StandIn.state().computeIfAbsent("platform.deviceTokens", k -> new CopyOnWriteArrayList<String>());
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        String p = r.path;
        if (p.equals("/v1/oauth/token") && r.method.equals("POST")) return token(r.form(), "platform/clients.json", tokens());
        if (!p.startsWith("/v1/apps/")) return null;
        if (!authorized(r, tokens())) return StandIn.Response.json(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        String[] parts = p.substring("/v1/apps/".length()).split("/");
        String app = appRecord(parts[0]);
        if (app == null) return StandIn.Response.json(404, "{\"Message\":\"App not found\"}");
        if (parts.length == 1 && r.method.equals("GET")) return StandIn.Response.json(200, app);
        if (parts.length == 2 && parts[1].equals("device_tokens") && r.method.equals("POST")) {
            Map<String, String> form = r.form();
            String platform = form.get("PlatformName"), device = form.get("DeviceToken");
            if (platform == null || platform.isEmpty() || device == null || device.isEmpty()) {
                return StandIn.Response.json(400, "{\"Message\":\"PlatformName and DeviceToken are required\"}");
            }
            deviceTokens().add(platform + ":" + device);
            return StandIn.Response.json(200, "{\"Success\":true}");
        }
        return null;
    }

    /** A client-credentials token for a client of the data file ({"id": "secret"}), kept in tokens. */
    static StandIn.Response token(Map<String, String> form, String clientsFile, Set<String> tokens) throws Exception {
        JsonObject clients = JsonParser.parseString(StandIn.readData(clientsFile)).getAsJsonObject();
        String id = form.get("client_id"), secret = form.get("client_secret");
        if (!"client_credentials".equals(form.get("grant_type"))) {
            return StandIn.Response.json(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        if (id == null || !clients.has(id) || !clients.get(id).getAsString().equals(secret)) {
            return StandIn.Response.json(400, "{\"error\":\"invalid_client\"}");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        // The token is kept in the set for the rest of the run, and nothing here ever rejects it
        // later, although the answer says it expires in 3600 seconds.
        tokens.add(token);
        return StandIn.Response.json(200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":3600}");
    }

    /** Whether the request carries "Authorization: Bearer" one of the tokens. */
    static boolean authorized(StandIn.Request r, Set<String> tokens) {
        String auth = r.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7).trim());
    }

    private String appRecord(String id) throws Exception {
        Object replaced = StandIn.state().get("platform.app." + id);
        if (replaced != null) return (String) replaced;
        if (!id.matches("\\d+") || !Files.exists(StandIn.data("platform/app-" + id + ".json"))) return null;
        return StandIn.readData("platform/app-" + id + ".json");
    }

}
