/*
 * Stand-in for VTEX's Order Management System (OMS) under /api/oms on the accounts' hosts
 * {account}.vtexcommercestable.com.br (ServiceApiMapper.getOrder and the two OmsApi classes, over
 * https):
 *   GET /api/oms/pvt/orders?q={text}&per_page={n}&page={p}  the account's orders whose client e-mail,
 *       document, order id or client name matches q, newest first, as list summaries
 *       {list:[{orderId, status, statusDescription, paymentNames, creationDate, totalValue, items:[..]}], paging}
 *   GET /api/oms/pvt/orders/{orderId}  one order of the account, whole (paymentData.transactions[0]
 *       .payments[0].url holds a bank slip's URL)
 * Both need X-VTEX-API-AppKey and X-VTEX-API-AppToken of a key the account accepts
 * (stubs/data/oms/appkeys.json: key -> {token, accounts}); 401 for a wrong pair, 403 for another account's key.
 * The orders are those of stubs/data/oms/orders.json plus those the checkout stand-in places, kept in
 * StandIn.state() "vtex.orders" (List<String> of whole orders in the same shape). An order belongs to
 * the account named by its "hostname" field and to the client of its clientProfileData.email.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OmsService implements StandIn.Service {
    private static final String LIST = "/api/oms/pvt/orders";
    private static final int MAX_PER_PAGE = 100, DEFAULT_PER_PAGE = 15;

    /** Orders placed while the stand-in runs (whole OMS orders, JSON text), shared with the checkout stand-in. */
    @SuppressWarnings("unchecked")
    public static List<String> placedOrders() {
        return (List<String>) StandIn.state().computeIfAbsent("vtex.orders", k -> new CopyOnWriteArrayList<String>());
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.method.equals("GET") || !(r.path.equals(LIST) || r.path.startsWith(LIST + "/"))) return null;
        String account = r.host.substring(0, r.host.indexOf('.'));
        StandIn.Response denied = checkKey(r, account);
        if (denied != null) return denied;

        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : allOrders()) {
            if (account.equals(text(o, "hostname"))) orders.add(o);
        }
        if (r.path.startsWith(LIST + "/")) {
            String id = r.path.substring(LIST.length() + 1);
            for (JsonObject o : orders) {
                if (id.equals(text(o, "orderId"))) return StandIn.Response.json(200, withDescription(o).toString());
            }
            return StandIn.Response.json(404, "{\"error\":{\"code\":\"OMS003\",\"message\":\"Order not found\"}}");
        }

        Map<String, String> q = r.params();
        int perPage, page;
        try {
            perPage = Integer.parseInt(q.getOrDefault("per_page", String.valueOf(DEFAULT_PER_PAGE)));
            page = Integer.parseInt(q.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            return StandIn.Response.json(400, "{\"error\":{\"message\":\"per_page and page must be numbers\"}}");
        }
        if (perPage < 1 || perPage > MAX_PER_PAGE || page < 1) {
            return StandIn.Response.json(400, "{\"error\":{\"message\":\"per_page must be 1-" + MAX_PER_PAGE + " and page at least 1\"}}");
        }
        String search = q.get("q");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders) {
            if (search == null || search.trim().isEmpty() || matches(o, search.trim().toLowerCase(Locale.ROOT))) found.add(o);
        }
        // newest first, as the OMS lists by default (orderBy=creationDate,desc)
        found.sort((a, b) -> text(b, "creationDate").compareTo(text(a, "creationDate")));

        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) list.add(summary(found.get(i)));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", found.size());
        paging.addProperty("pages", (found.size() + perPage - 1) / perPage);
        paging.addProperty("currentPage", page);
        paging.addProperty("perPage", perPage);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        // The answer carries list, facets and paging but no stats object, which the OMS order list
        // also returns alongside them.
        answer.add("facets", new JsonArray());
        answer.add("paging", paging);
        return StandIn.Response.json(200, answer.toString());
    }

    private static StandIn.Response checkKey(StandIn.Request r, String account) throws Exception {
        int status = MasterDataService.keyStatus(r, account, "oms/appkeys.json");
        if (status == 0) return null;
        JsonObject message = new JsonObject();
        message.addProperty("message", MasterDataService.keyRefusal(status, account));
        JsonObject error = new JsonObject();
        error.add("error", message);
        return StandIn.Response.json(status, error.toString());
    }

    private static List<JsonObject> allOrders() throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StandIn.readData("oms/orders.json")).getAsJsonArray()) out.add(e.getAsJsonObject());
        for (String placed : placedOrders()) out.add(JsonParser.parseString(placed).getAsJsonObject());
        return out;
    }

    private static boolean matches(JsonObject o, String search) {
        JsonObject client = o.has("clientProfileData") && o.get("clientProfileData").isJsonObject() ? o.getAsJsonObject("clientProfileData") : new JsonObject();
        String name = (text(client, "firstName") + " " + text(client, "lastName")).toLowerCase(Locale.ROOT);
        return search.equalsIgnoreCase(text(client, "email")) || search.equals(text(client, "document"))
                || search.equalsIgnoreCase(text(o, "orderId")) || search.equals(text(o, "sequence")) || name.contains(search);
    }

    /** One row of the order list, built from the whole order. */
    private static JsonObject summary(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : new String[] {"orderId", "sequence", "creationDate", "hostname", "origin", "salesChannel", "status"}) {
            s.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        }
        s.addProperty("statusDescription", description(o));
        JsonObject client = o.has("clientProfileData") && o.get("clientProfileData").isJsonObject() ? o.getAsJsonObject("clientProfileData") : new JsonObject();
        s.addProperty("clientName", (text(client, "firstName") + " " + text(client, "lastName")).trim());
        s.add("totalValue", o.has("value") ? o.get("value") : JsonNull.INSTANCE);
        // Every row gets the fixed currency code BRL here, whereas the OMS list gives each order
        // its own currency code.
        s.addProperty("currencyCode", "BRL");
        List<String> names = new ArrayList<>();
        if (o.has("paymentData") && o.get("paymentData").isJsonObject() && o.getAsJsonObject("paymentData").has("transactions")) {
            for (JsonElement t : o.getAsJsonObject("paymentData").getAsJsonArray("transactions")) {
                if (!t.getAsJsonObject().has("payments")) continue;
                for (JsonElement p : t.getAsJsonObject().getAsJsonArray("payments")) {
                    String n = text(p.getAsJsonObject(), "paymentSystemName");
                    if (!n.isEmpty() && !names.contains(n)) names.add(n);
                }
            }
        }
        s.addProperty("paymentNames", String.join(", ", names));
        JsonArray items = new JsonArray();
        if (o.has("items")) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("id", text(it, "id"));
                row.addProperty("productId", text(it, "productId"));
                row.addProperty("refId", text(it, "refId"));
                row.addProperty("ean", text(it, "ean"));
                row.addProperty("description", text(it, "name"));
                row.add("quantity", it.get("quantity"));
                row.add("productPrice", it.get("price"));
                row.add("sellingPrice", it.get("sellingPrice"));
                row.addProperty("seller", text(it, "seller"));
                items.add(row);
            }
        }
        s.add("items", items);
        return s;
    }

    private static JsonObject withDescription(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.addProperty("statusDescription", description(o));
        return copy;
    }

    /** The order's own statusDescription, else the OMS's Portuguese name of its status. */
    private static String description(JsonObject o) {
        if (!text(o, "statusDescription").isEmpty()) return text(o, "statusDescription");
        switch (text(o, "status")) {
            case "order-created": case "on-order-completed": return "Processando";
            case "payment-pending": return "Pagamento Pendente";
            case "approve-payment": return "Aprovar Pagamento";
            case "payment-approved": return "Pagamento Aprovado";
            case "payment-denied": return "Pagamento Negado";
            case "window-to-cancel": return "Carência para Cancelamento";
            case "ready-for-handling": return "Pronto para o manuseio";
            case "handling": return "Preparando Entrega";
            case "waiting-for-seller-decision": return "Aguardando decisão do seller";
            case "invoiced": return "Faturado";
            case "cancellation-requested": return "Cancelamento Solicitado";
            case "canceled": return "Cancelado";
            default: return text(o, "status");
        }
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
