/*
 * Stand-in for the platform error log https://api-service.example/v1/logs (ServiceLogSender): takes
 * form posts whose field "Message" is the JSON error report and keeps them. State in StandIn.state():
 *   log.messages  List<String>  the "Message" texts received, in order
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogService implements StandIn.Service {

    @SuppressWarnings("unchecked")
    static List<String> messages() {
        return (List<String>) StandIn.state().computeIfAbsent("log.messages", k -> new CopyOnWriteArrayList<String>());
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.path.equals("/v1/logs") || !r.method.equals("POST")) return null;
        String type = r.header("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) {
            return StandIn.Response.json(415, "{\"Message\":\"form body expected\"}");
        }
        String message = r.form().get("Message");
        JsonObject report;
        try {
            report = JsonParser.parseString(message == null ? "" : message).getAsJsonObject();
        } catch (RuntimeException e) {
            return StandIn.Response.json(400, "{\"Message\":\"Message must be a JSON object\"}");
        }
        if (!report.has("StoreName") || !report.has("request") || !report.has("exception")) {
            return StandIn.Response.json(400, "{\"Message\":\"StoreName, request and exception are required\"}");
        }
        messages().add(message);
        return StandIn.Response.json(200, "{\"Success\":true}");
    }
}
