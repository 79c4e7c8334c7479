/*
 * Stand-in for the store's newsletter list https://newsletter.example/api/ (NewsLetterConnection).
 * Keeps the subscribed addresses, starting from stubs/data/newsletter/subscribers.json; an address
 * already on the list (in any letter case) or one that is not an e-mail address is refused with
 * {"error": text}. State in StandIn.state():
 *   newsletter.subscribers  Set<String>  addresses on the list, in lower case
 *   POST /api/subscriptions  form email=ADDRESS  -> 201 {"email","status":"subscribed"} | 400 | 409
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class NewsletterService implements StandIn.Service {

    @SuppressWarnings("unchecked")
    static Set<String> subscribers() throws Exception {
        synchronized (StandIn.state()) {
            Set<String> set = (Set<String>) StandIn.state().get("newsletter.subscribers");
            if (set == null) {
                set = ConcurrentHashMap.newKeySet();
                for (JsonElement e : JsonParser.parseString(StandIn.readData("newsletter/subscribers.json")).getAsJsonObject().getAsJsonArray("subscribers")) {
                    set.add(e.getAsString().toLowerCase(Locale.ROOT));
                }
                StandIn.state().put("newsletter.subscribers", set);
            }
            return set;
        }
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.path.equals("/api/subscriptions")) return null;
        if (!r.method.equals("POST")) return error(405, "Método não permitido.");
        String email = r.form().get("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "E-mail inválido.");
        email = email.trim().toLowerCase(Locale.ROOT);
        if (!subscribers().add(email)) return error(409, "Este e-mail já está cadastrado na newsletter.");
        JsonObject o = new JsonObject();
        o.addProperty("email", email);
        o.addProperty("status", "subscribed");
        return StandIn.Response.json(201, o.toString());
    }

    private static StandIn.Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StandIn.Response.json(status, o.toString());
    }
}
