/*
 * Shared part of the stand-ins for the VTEX checkout (OrderFormService) and payments
 * (PaymentsService) back ends: the accounts and their app keys, the catalog's prices and stock
 * (stubs/data/vtex/products.json), shipping by postal code, coupons, payment systems with their
 * installment plans, and the transactions and orders both services work on. Data files are in
 * stubs/data/checkout/. State lives in StandIn.state() (JDK types only, JSON kept as text):
 *   checkout.orderForms     Map<String,String>  "account/orderFormId" -> the order form as the service keeps it
 *   checkout.transactions   Map<String,String>  "account/transactionId" -> transaction (value, payments, the order to place)
 *   checkout.orderGroups    Map<String,String>  "account/orderGroup" -> transactionId
 *   checkout.sequence       AtomicLong          last order number handed out
 *   vtex.orders             List<String>        orders placed, in the OMS order shape ("hostname" = account)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class CheckoutData {
    /** One lock for both services: a payment and a callback on the same transaction never interleave. */
    static final Object LOCK = new Object();

    /** Window and estimate dates; "+0000" is the offset form both java.text and Android read with ZZZZZ. */
    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx", Locale.ROOT);

    private CheckoutData() { }

    @SuppressWarnings("unchecked")
    static Map<String, String> map(String key) {
        return (Map<String, String>) StandIn.state().computeIfAbsent(key, k -> new ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    static List<String> orders() {
        return (List<String>) StandIn.state().computeIfAbsent("vtex.orders", k -> new CopyOnWriteArrayList<String>());
    }

    static JsonObject data(String file) throws Exception {
        return JsonParser.parseString(StandIn.readData("checkout/" + file)).getAsJsonObject();
    }

    static JsonObject get(String mapKey, String key) {
        String text = map(mapKey).get(key);
        return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
    }

    static void put(String mapKey, String key, JsonObject value) {
        map(mapKey).put(key, value.toString());
    }

    /** The account is the first label of the host: ikesaki.vtexcommercestable.com.br -> ikesaki. */
    static String account(StandIn.Request r) {
        int dot = r.host.indexOf('.');
        return dot < 0 ? r.host : r.host.substring(0, dot);
    }

    static JsonObject accountData(String account) throws Exception {
        JsonObject accounts = data("accounts.json");
        return accounts.has(account) ? accounts.getAsJsonObject(account) : null;
    }

    /**
     * Null when the app key and token sent are a pair of the account, or are absent where they are
     * optional (the pub routes); otherwise the 401 VTEX answers.
     */
    static StandIn.Response checkKeys(StandIn.Request r, JsonObject account, boolean required) {
        String key = r.header("x-vtex-api-appKey"), token = r.header("x-vtex-api-appToken");
        if (key == null && token == null && !required) return null;
        JsonObject keys = account.getAsJsonObject("appKeys");
        if (key != null && token != null && keys.has(key) && keys.get(key).getAsString().equals(token)) return null;
        return error(401, "401", "Unauthorized: app key and token are not valid for this account");
    }

    /** The VTEX error body: {"error":{"code","message","exception"}}. */
    static StandIn.Response error(int status, String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("exception", com.google.gson.JsonNull.INSTANCE);
        JsonObject body = new JsonObject();
        body.add("error", e);
        return StandIn.Response.json(status, body.toString());
    }

    static long cents(double reais) {
        return Math.round(reais * 100);
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String nextOrderGroup() {
        AtomicLong sequence = (AtomicLong) StandIn.state().computeIfAbsent("checkout.sequence", k -> new AtomicLong(1190360500000L));
        return String.valueOf(sequence.incrementAndGet());
    }

    static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(UTC);
    }

    // ------------------------------------------------------------------ catalog

    /** {product, item, offer} of a SKU of the catalog, or null. */
    static JsonObject sku(String skuId) throws Exception {
        for (JsonElement p : CatalogService.products()) {
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("itemId").getAsString().equals(skuId)) {
                    JsonObject out = new JsonObject();
                    out.add("product", p);
                    out.add("item", item);
                    out.add("offer", item.getAsJsonArray("sellers").get(0).getAsJsonObject().getAsJsonObject("commertialOffer"));
                    out.addProperty("sellerId", item.getAsJsonArray("sellers").get(0).getAsJsonObject().get("sellerId").getAsString());
                    return out;
                }
            }
        }
        return null;
    }

    static long price(JsonObject sku) {
        return cents(sku.getAsJsonObject("offer").get("Price").getAsDouble());
    }

    static long listPrice(JsonObject sku) {
        return cents(sku.getAsJsonObject("offer").get("ListPrice").getAsDouble());
    }

    static int stock(JsonObject sku) {
        return sku.getAsJsonObject("offer").get("AvailableQuantity").getAsInt();
    }

    static String name(JsonObject sku) {
        return sku.getAsJsonObject("item").get("nameComplete").getAsString();
    }

    static String imageUrl(JsonObject sku) {
        JsonArray images = sku.getAsJsonObject("item").getAsJsonArray("images");
        return images.size() == 0 ? "" : images.get(0).getAsJsonObject().get("imageUrl").getAsString();
    }

    /** {"1":"Cabelos","11":"Shampoos"} from categoriesIds "/1/11/" and categories "/Cabelos/Shampoos/". */
    static JsonObject productCategories(JsonObject sku) {
        JsonObject product = sku.getAsJsonObject("product"), out = new JsonObject();
        String[] ids = product.getAsJsonArray("categoriesIds").get(0).getAsString().replaceAll("^/|/$", "").split("/");
        String[] names = product.getAsJsonArray("categories").get(0).getAsString().replaceAll("^/|/$", "").split("/");
        for (int i = 0; i < ids.length && i < names.length; i++) out.addProperty(ids[i], names[i]);
        return out;
    }

    static JsonObject message(String code, String text, String status) {
        JsonObject m = new JsonObject();
        m.addProperty("code", code);
        m.addProperty("text", text);
        m.addProperty("status", status);
        return m;
    }

    // ------------------------------------------------------------------ coupons

    static JsonObject findCode(String account, String list, String field, String code) throws Exception {
        JsonObject all = data("coupons.json");
        if (code == null || !all.has(account)) return null;
        for (JsonElement c : all.getAsJsonObject(account).getAsJsonArray(list)) {
            if (c.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(code.trim())) return c.getAsJsonObject();
        }
        return null;
    }

    /** Null when the coupon applies to an Items total; otherwise the message refusing it. */
    static JsonObject refuseCoupon(JsonObject coupon, String code, long itemsValue) {
        if (coupon == null) {
            return message("couponNotFound", "O cupom " + code + " não é válido.", "error");
        }
        if (LocalDate.parse(coupon.get("validUntil").getAsString()).isBefore(LocalDate.now(ZoneOffset.UTC))) {
            return message("couponExpired", "O cupom " + code + " expirou.", "error");
        }
        if (itemsValue < coupon.get("minItemsValue").getAsLong()) {
            return message("couponNotApplicable", "O cupom " + code + " não se aplica a este carrinho.", "error");
        }
        return null;
    }

    // ------------------------------------------------------------------ shipping

    static String digits(String postalCode) {
        return postalCode == null ? "" : postalCode.replaceAll("[^0-9]", "");
    }

    static JsonObject region(String postalCode) throws Exception {
        String cep = digits(postalCode);
        if (cep.length() != 8) return null;
        for (JsonElement e : data("shipping.json").getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (cep.compareTo(region.get("from").getAsString()) >= 0 && cep.compareTo(region.get("to").getAsString()) <= 0) return region;
        }
        return null;
    }

    /**
     * The SLAs of each line ({"id","quantity"} with "available" false for lines out of stock) at a
     * postal code: delivery methods of the region (the order price goes with the first line that
     * has the method) and its pickup points stocking the SKU. Prices in cents.
     */
    static JsonArray slas(String postalCode, JsonArray lines, long itemsValue, boolean freeShipping) throws Exception {
        JsonObject shipping = data("shipping.json"), region = region(postalCode);
        JsonArray out = new JsonArray();
        java.util.Set<String> charged = new java.util.HashSet<>();
        for (JsonElement l : lines) {
            JsonObject line = l.getAsJsonObject();
            JsonArray slas = new JsonArray();
            out.add(slas);
            if (region == null || !line.get("available").getAsBoolean()) continue;
            int quantity = line.get("quantity").getAsInt();
            for (JsonElement m : region.getAsJsonArray("delivery")) {
                JsonObject method = shipping.getAsJsonObject("deliveryMethods").getAsJsonObject(m.getAsString());
                if (method.has("maxUnits") && quantity > method.get("maxUnits").getAsInt()) continue;
                long price = method.get("pricePerUnit").getAsLong() * quantity;
                if (charged.add(method.get("id").getAsString())) price += method.get("price").getAsLong();
                if (freeShipping || (method.has("freeFromItemsValue") && itemsValue >= method.get("freeFromItemsValue").getAsLong())) price = 0;
                JsonObject sla = sla(method.get("id").getAsString(), method.get("name").getAsString(), "delivery", method.get("businessDays").getAsInt(), price);
                if (method.has("windows")) sla.add("availableDeliveryWindows", windows(method));
                slas.add(sla);
            }
            for (JsonElement p : region.getAsJsonArray("pickupPoints")) {
                JsonObject point = shipping.getAsJsonObject("pickupPoints").getAsJsonObject(p.getAsString());
                boolean stocked = false;
                for (JsonElement s : point.getAsJsonArray("skus")) stocked |= s.getAsString().equals(line.get("id").getAsString());
                if (!stocked) continue;
                JsonObject sla = sla(point.get("slaId").getAsString(), point.get("name").getAsString(), "pickup-in-point", point.get("businessDays").getAsInt(), 0);
                sla.addProperty("pickupPointId", point.get("id").getAsString());
                JsonObject store = new JsonObject();
                store.addProperty("isPickupStore", true);
                store.addProperty("friendlyName", point.get("name").getAsString());
                store.add("address", point.get("address"));
                sla.add("pickupStoreInfo", store);
                slas.add(sla);
            }
        }
        return out;
    }

    private static JsonObject sla(String id, String name, String channel, int businessDays, long price) {
        JsonObject sla = new JsonObject();
        sla.addProperty("id", id);
        sla.addProperty("deliveryChannel", channel);
        sla.addProperty("name", name);
        sla.addProperty("shippingEstimate", businessDays + "bd");
        sla.addProperty("shippingEstimateDate", businessDaysFromNow(businessDays).atTime(18, 0).atZone(ZoneOffset.UTC).format(UTC));
        sla.addProperty("lockTTL", "10d");
        sla.addProperty("price", price);
        sla.addProperty("listPrice", price);
        sla.addProperty("tax", 0);
        sla.add("availableDeliveryWindows", new JsonArray());
        return sla;
    }

    private static LocalDate businessDaysFromNow(int days) {
        LocalDate d = LocalDate.now(ZoneOffset.UTC);
        while (days > 0) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) days--;
        }
        return d;
    }

    private static JsonArray windows(JsonObject method) {
        JsonObject rule = method.getAsJsonObject("windows");
        JsonArray out = new JsonArray();
        LocalDate day = businessDaysFromNow(method.get("businessDays").getAsInt());
        for (int n = 0; n < rule.get("days").getAsInt(); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            for (JsonElement p : rule.getAsJsonArray("periods")) {
                JsonObject w = new JsonObject();
                w.addProperty("startDateUtc", day.atTime(java.time.LocalTime.parse(p.getAsJsonArray().get(0).getAsString())).atZone(ZoneOffset.UTC).format(UTC));
                w.addProperty("endDateUtc", day.atTime(java.time.LocalTime.parse(p.getAsJsonArray().get(1).getAsString())).atZone(ZoneOffset.UTC).format(UTC));
                w.addProperty("price", rule.get("price").getAsLong());
                w.addProperty("lisPrice", rule.get("price").getAsLong());
                w.addProperty("tax", 0);
                out.add(w);
            }
            n++;
        }
        return out;
    }

    static JsonObject findSla(JsonArray slas, String id) {
        for (JsonElement s : slas) {
            if (s.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(id)) return s.getAsJsonObject();
        }
        return null;
    }

    /** Same start and end instant as one of the SLA's windows, whatever offset form the app wrote. */
    static JsonObject findWindow(JsonObject sla, JsonObject window) {
        if (window == null || !window.has("startDateUtc") || !window.has("endDateUtc")) return null;
        for (JsonElement w : sla.getAsJsonArray("availableDeliveryWindows")) {
            JsonObject offered = w.getAsJsonObject();
            if (sameInstant(offered.get("startDateUtc").getAsString(), window.get("startDateUtc").getAsString())
                    && sameInstant(offered.get("endDateUtc").getAsString(), window.get("endDateUtc").getAsString())) return offered;
        }
        return null;
    }

    private static boolean sameInstant(String a, String b) {
        try {
            return java.time.OffsetDateTime.parse(a.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2"))
                    .isEqual(java.time.OffsetDateTime.parse(b.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")));
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ payment systems

    static JsonArray paymentSystems(JsonObject account) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data("payment-systems.json").getAsJsonArray("paymentSystems")) {
            for (JsonElement id : account.getAsJsonArray("paymentSystems")) {
                if (id.getAsInt() == e.getAsJsonObject().get("id").getAsInt()) out.add(e);
            }
        }
        return out;
    }

    /** The account's payment system with this id (number or its text), or null. */
    static JsonObject paymentSystem(JsonObject account, String id) throws Exception {
        for (JsonElement e : paymentSystems(account)) {
            if (e.getAsJsonObject().get("stringId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The plans of a payment system for a value: interest-free plans split it (each installment
     * rounded, the total is the value), later plans follow the price formula at the monthly rate
     * and total their installments; none under the minimum installment value.
     */
    static JsonArray installments(JsonObject paymentSystem, long value, String merchant) {
        JsonObject rule = paymentSystem.getAsJsonObject("installments");
        int free = rule.get("interestFreeUpTo").getAsInt();
        long rate = rule.get("monthlyInterestRate").getAsLong();
        JsonArray out = new JsonArray();
        for (int n = 1; n <= rule.get("max").getAsInt(); n++) {
            boolean interest = n > free && rate > 0;
            long each, total;
            if (interest) {
                double i = rate / 10000.0;
                each = Math.round(value * i / (1 - Math.pow(1 + i, -n)));
                total = each * n;
            } else {
                each = Math.round((double) value / n);
                total = value;
            }
            if (n > 1 && each < rule.get("minValue").getAsLong()) break;
            JsonObject plan = new JsonObject();
            plan.addProperty("count", n);
            plan.addProperty("hasInterestRate", interest);
            plan.addProperty("interestRate", interest ? rate : 0);
            plan.addProperty("value", each);
            plan.addProperty("total", total);
            JsonObject merchantPlan = plan.deepCopy();
            merchantPlan.addProperty("id", merchant);
            JsonArray merchants = new JsonArray();
            merchants.add(merchantPlan);
            plan.add("sellerMerchantInstallments", merchants);
            out.add(plan);
        }
        return out;
    }

    /** The installment options of every payment system of the account (checkout paymentData shape). */
    static JsonArray installmentOptions(JsonObject account, long value) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : paymentSystems(account)) {
            JsonObject ps = e.getAsJsonObject(), option = new JsonObject();
            option.addProperty("paymentSystem", ps.get("stringId").getAsString());
            option.add("bin", com.google.gson.JsonNull.INSTANCE);
            option.addProperty("paymentName", ps.get("name").getAsString());
            option.addProperty("paymentGroupName", ps.get("groupName").getAsString());
            option.addProperty("value", value);
            option.add("installments", installments(ps, value, account.get("merchantName").getAsString()));
            out.add(option);
        }
        return out;
    }

    /**
     * Null when a payment of 'value' in 'count' installments of the payment system pays 'payable';
     * otherwise why not. The value is the plan's total, within the rounding of its installments.
     */
    static String refusePayment(JsonObject account, String paymentSystemId, int count, long value, long payable) throws Exception {
        JsonObject ps = paymentSystem(account, paymentSystemId);
        if (ps == null) return "Forma de pagamento " + paymentSystemId + " indisponível";
        for (JsonElement p : installments(ps, payable, account.get("merchantName").getAsString())) {
            JsonObject plan = p.getAsJsonObject();
            if (plan.get("count").getAsInt() == count) {
                return Math.abs(plan.get("total").getAsLong() - value) < count ? null
                        : "O valor do pagamento (" + value + ") não confere com o valor do pedido em " + count + "x (" + plan.get("total").getAsLong() + ")";
            }
        }
        return "Parcelamento em " + count + "x indisponível para " + ps.get("name").getAsString();
    }
}
