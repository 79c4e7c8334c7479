/*
 * Stand-in for VTEX Master Data v1, https://api.vtexcrm.com.br/{account}/dataentities/{entity}/...
 * (mobfirstvtexcheckout.MasterDataApi, MasterDataApiSource, VtexRegistration and VtexRegistrationSource):
 * a document store per account and data entity (CL clients, AD addresses, ...).
 *   GET   search?{field}={value}&..&_fields=a,b   the documents whose fields equal every filter given
 *         (_fields=_all gives whole documents; without _fields only id), as a JSON array; a REST-Range
 *         header "resources=from-to" pages it
 *   POST  documents          a new document from the JSON body (201 {Id, Href, DocumentId}); a body whose
 *         id names a stored document replaces that document (200)
 *   PATCH documents/{id}     merges the JSON body's fields into the document (204; 404 if absent)
 * Every call needs X-VTEX-API-AppKey and X-VTEX-API-AppToken (header names in any case) of a key the
 * account accepts (stubs/data/masterdata/appkeys.json: key -> {token, accounts}): 401 for a wrong pair,
 * 403 for another account's key. An account's entities are those with a file
 * stubs/data/masterdata/{account}/{entity}.json (a JSON array of its first documents); others are 404.
 * State in StandIn.state(): "masterdata.{account}.{entity}" Map<String,String> document id -> document
 * (JSON text), in insertion order.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MasterDataService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        // /{account}/dataentities/{entity}/search | /documents | /documents/{id}
        String[] p = r.path.split("/");
        if (p.length < 5 || !p[0].isEmpty() || !p[2].equals("dataentities")) return null;
        String account = p[1], entity = p[3], what = p[4], id = p.length == 6 ? p[5] : null;
        if (p.length > 6 || !(what.equals("search") || what.equals("documents"))) return null;
        StandIn.Response denied = checkKey(r, account);
        if (denied != null) return denied;
        Map<String, String> docs = documents(account, entity);
        if (docs == null) return error(404, "Data entity " + entity + " not found in account " + account);

        if (what.equals("search") && id == null && r.method.equals("GET")) return search(r, docs);
        if (what.equals("documents") && id == null && r.method.equals("POST")) return create(r, account, entity, docs);
        if (what.equals("documents") && id != null && r.method.equals("PATCH")) return update(r, id, docs);
        return null;
    }

    private StandIn.Response search(StandIn.Request r, Map<String, String> docs) {
        Map<String, String> q = r.params();
        String fields = q.getOrDefault("_fields", "id");
        List<JsonObject> found = new ArrayList<>();
        synchronized (docs) {
            for (String text : docs.values()) {
                JsonObject doc = JsonParser.parseString(text).getAsJsonObject();
                boolean match = true;
                for (Map.Entry<String, String> f : q.entrySet()) {
                    if (f.getKey().startsWith("_")) continue;
                    JsonElement v = doc.get(f.getKey());
                    if (v == null || v.isJsonNull() || !v.isJsonPrimitive() || !v.getAsString().equals(f.getValue())) match = false;
                }
                if (match) found.add(doc);
            }
        }
        int from = 0, to = found.size() - 1;
        String range = r.header("REST-Range");
        if (range != null && range.matches("resources=\\d+-\\d+")) {
            String[] ft = range.substring("resources=".length()).split("-");
            from = Integer.parseInt(ft[0]);
            to = Math.min(to, Integer.parseInt(ft[1]) - 1);
        }
        JsonArray out = new JsonArray();
        for (int i = from; i <= to; i++) {
            JsonObject doc = found.get(i);
            if (fields.equals("_all")) {
                out.add(doc);
                continue;
            }
            JsonObject picked = new JsonObject();
            for (String f : fields.split(",")) {
                if (doc.has(f.trim())) picked.add(f.trim(), doc.get(f.trim()));
            }
            out.add(picked);
        }
        return StandIn.Response.json(200, out.toString());
    }

    private StandIn.Response create(StandIn.Request r, String account, String entity, Map<String, String> docs) {
        JsonObject body = body(r);
        if (body == null) return error(400, "The body must be a JSON object");
        String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : "";
        boolean replace;
        synchronized (docs) {
            if (id.isEmpty()) id = UUID.randomUUID().toString();
            replace = docs.containsKey(id);
            body.addProperty("id", id);
            docs.put(id, body.toString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", entity + "-" + id);
        o.addProperty("Href", "http://api.vtexcrm.com.br/" + account + "/dataentities/" + entity + "/documents/" + id);
        o.addProperty("DocumentId", id);
        return StandIn.Response.json(replace ? 200 : 201, o.toString());
    }

    private StandIn.Response update(StandIn.Request r, String id, Map<String, String> docs) {
        JsonObject body = body(r);
        if (body == null) return error(400, "The body must be a JSON object");
        synchronized (docs) {
            String text = docs.get(id);
            if (text == null) return error(404, "Document " + id + " not found");
            JsonObject doc = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : body.entrySet()) {
                if (!f.getKey().equals("id")) doc.add(f.getKey(), f.getValue());
            }
            docs.put(id, doc.toString());
        }
        return new StandIn.Response(204, "application/json; charset=utf-8", new byte[0]);
    }

    private static JsonObject body(StandIn.Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The entity's documents, loaded from its data file on first use; null when the account has no such entity. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> documents(String account, String entity) throws Exception {
        if (!account.matches("[a-z0-9]+") || !entity.matches("[A-Za-z0-9_]+")) return null;
        synchronized (StandIn.state()) {
            Object held = StandIn.state().get("masterdata." + account + "." + entity);
            if (held != null) return (Map<String, String>) held;
            String file = "masterdata/" + account + "/" + entity + ".json";
            if (!Files.exists(StandIn.data(file))) return null;
            Map<String, String> docs = Collections.synchronizedMap(new LinkedHashMap<>());
            for (JsonElement e : JsonParser.parseString(StandIn.readData(file)).getAsJsonArray()) {
                docs.put(e.getAsJsonObject().get("id").getAsString(), e.toString());
            }
            StandIn.state().put("masterdata." + account + "." + entity, docs);
            return docs;
        }
    }

    private static StandIn.Response checkKey(StandIn.Request r, String account) throws Exception {
        int status = keyStatus(r, account, "masterdata/appkeys.json");
        return status == 0 ? null : error(status, keyRefusal(status, account));
    }

    /**
     * Whether the request's X-VTEX-API-AppKey and AppToken are a pair of the keys file (key -> {token,
     * accounts}) that may reach the account: 0, else 401 (wrong or missing pair) or 403 (another account).
     */
    static int keyStatus(StandIn.Request r, String account, String keysFile) throws Exception {
        String key = r.header("X-VTEX-API-AppKey"), token = r.header("X-VTEX-API-AppToken");
        JsonObject keys = JsonParser.parseString(StandIn.readData(keysFile)).getAsJsonObject();
        if (key == null || token == null || !keys.has(key) || !keys.getAsJsonObject(key).get("token").getAsString().equals(token)) {
            return 401;
        }
        for (JsonElement a : keys.getAsJsonObject(key).getAsJsonArray("accounts")) {
            if (a.getAsString().equals(account)) return 0;
        }
        return 403;
    }

    /** The message of a keyStatus refusal. */
    static String keyRefusal(int status, String account) {
        return status == 401 ? "Unauthorized: wrong or missing X-VTEX-API-AppKey/AppToken" : "Forbidden: the key has no access to account " + account;
    }

    private static StandIn.Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return StandIn.Response.json(status, o.toString());
    }
}
