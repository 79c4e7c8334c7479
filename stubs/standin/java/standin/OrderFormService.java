/*
 * Stand-in for the VTEX Checkout API, https://{account}.vtexcommercestable.com.br/api/checkout/pub/...:
 * the order form (cart) with its items, attachments (clientProfileData, shippingData, paymentData),
 * coupons and gift cards, messages and transaction; the simulation and the order placement of
 * orderForms/simulation and PUT orders; the gateway callback that completes an order; and the orders
 * of an order group. Every form is computed from the catalog (prices, stock), the postal code (SLAs
 * and their prices, estimates, delivery windows, pickup points), the coupons and the account's
 * payment systems with their installment plans (CheckoutData, stubs/data/checkout/). Each account
 * keeps its own forms and orders; an app key and token sent must be a pair of the account. A
 * completed order is appended to StandIn.state() "vtex.orders" in the OMS order shape.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneOffset;

public final class OrderFormService implements StandIn.Service {
    private static final String PUB = "/api/checkout/pub";
    private static final String[] PROFILE_FIELDS = {"email", "firstEmail", "firstName", "lastName", "document", "documentType", "phone", "stateInscription", "corporateName", "tradeName", "corporateDocument", "corporatePhone"};
    private static final String[] ADDRESS_FIELDS = {"addressType", "receiverName", "addressId", "postalCode", "city", "state", "country", "street", "number", "neighborhood", "complement", "reference"};

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.path.startsWith(PUB + "/")) return null;
        String account = CheckoutData.account(r);
        JsonObject acct = CheckoutData.accountData(account);
        if (acct == null) return CheckoutData.error(404, "404", "Account " + account + " not found");
        StandIn.Response denied = CheckoutData.checkKeys(r, acct, false);
        if (denied != null) return denied;
        JsonObject body = r.body == null || r.body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(r.body).getAsJsonObject();
        String[] p = r.path.substring(PUB.length() + 1).split("/");

        synchronized (CheckoutData.LOCK) {
            if (p[0].equals("orderForm")) return orderForm(account, acct, r.method, p, body);
            if (p[0].equals("orderForms") && p.length == 2 && p[1].equals("simulation") && r.method.equals("POST")) {
                return StandIn.Response.json(200, simulate(acct, body).toString());
            }
            if (p[0].equals("orders") && p.length == 1 && r.method.equals("PUT")) return placeOrder(account, acct, body);
            if (p[0].equals("orders") && p.length == 3 && p[1].equals("order-group") && r.method.equals("GET")) return orderGroup(account, p[2]);
            if (p[0].equals("gatewayCallback") && p.length >= 2 && r.method.equals("POST")) return gatewayCallback(account, p[1]);
        }
        return null;
    }

    // ------------------------------------------------------------------ order form

    private StandIn.Response orderForm(String account, JsonObject acct, String method, String[] p, JsonObject body) throws Exception {
        // With no form id, both GET and POST build and store a new empty form on every call in
        // this stub; the real VTEX Checkout API returns the cart tied to the shopper's checkout
        // cookie when the request carries one, and only creates a new cart otherwise.
        if (p.length == 1 && (method.equals("POST") || method.equals("GET"))) {
            JsonObject form = new JsonObject();
            form.addProperty("orderFormId", CheckoutData.newId());
            form.add("items", new JsonArray());
            form.add("messages", new JsonArray());
            form.add("selected", new JsonObject());
            form.add("giftCards", new JsonArray());
            form.add("payments", new JsonArray());
            save(account, form);
            return ok(account, acct, form);
        }
        JsonObject form = CheckoutData.get("checkout.orderForms", account + "/" + p[1]);
        if (form == null) return CheckoutData.error(404, "CHK0041", "Order form " + p[1] + " not found");
        String op = p.length > 2 ? String.join("/", java.util.Arrays.copyOfRange(p, 2, p.length)) : "";

        if (op.isEmpty() && (method.equals("GET") || method.equals("POST"))) return ok(account, acct, form);
        if (op.equals("items") && method.equals("POST")) return addItems(account, acct, form, body);
        if ((op.equals("items") && method.equals("PATCH")) || (op.equals("items/update") && method.equals("POST"))) return updateItems(account, acct, form, body);
        if (op.equals("messages/clear") && method.equals("POST")) {
            form.add("messages", new JsonArray());
            save(account, form);
            return ok(account, acct, form);
        }
        if (op.equals("attachments/clientProfileData") && method.equals("POST")) return profile(account, acct, form, body);
        if (op.equals("attachments/shippingData") && method.equals("POST")) return shipping(account, acct, form, body);
        if (op.equals("attachments/paymentData") && method.equals("POST")) return payment(account, acct, form, body);
        if (op.equals("coupons") && method.equals("POST")) return coupons(account, acct, form, body);
        if (op.equals("transaction") && method.equals("POST")) return transaction(account, acct, form, body);
        return null;
    }

    private StandIn.Response addItems(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        if (!body.has("orderItems")) return CheckoutData.error(400, "CHK0001", "orderItems is required");
        JsonArray items = form.getAsJsonArray("items");
        for (JsonElement e : body.getAsJsonArray("orderItems")) {
            JsonObject in = e.getAsJsonObject();
            String id = in.get("id").getAsString(), seller = in.has("seller") ? in.get("seller").getAsString() : "1";
            JsonObject sku = CheckoutData.sku(id);
            if (sku == null || !sku.get("sellerId").getAsString().equals(seller)) {
                message(form, CheckoutData.message("itemNotFound", "O item " + id + " não foi encontrado.", "error"));
                continue;
            }
            JsonObject line = null;
            for (JsonElement l : items) {
                if (l.getAsJsonObject().get("id").getAsString().equals(id)) line = l.getAsJsonObject();
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", id);
                line.addProperty("quantity", 0);
                line.addProperty("seller", seller);
                items.add(line);
            }
            setQuantity(form, line, sku, line.get("quantity").getAsInt() + Math.max(1, in.has("quantity") ? in.get("quantity").getAsInt() : 1));
        }
        save(account, form);
        return ok(account, acct, form);
    }

    /** By index (the PATCH and items/update forms), or by id when no index is given. Quantity 0 removes the line. */
    private StandIn.Response updateItems(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        if (!body.has("orderItems")) return CheckoutData.error(400, "CHK0001", "orderItems is required");
        JsonArray items = form.getAsJsonArray("items");
        java.util.List<JsonObject> removed = new java.util.ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("orderItems")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject line = null;
            if (in.has("index")) {
                int index = in.get("index").getAsInt();
                if (index < 0 || index >= items.size()) return CheckoutData.error(400, "CHK0003", "Item index " + index + " not found in the order form");
                line = items.get(index).getAsJsonObject();
            } else if (in.has("id")) {
                for (JsonElement l : items) {
                    if (l.getAsJsonObject().get("id").getAsString().equals(in.get("id").getAsString())) line = l.getAsJsonObject();
                }
            }
            if (line == null) return CheckoutData.error(400, "CHK0003", "Item not found in the order form");
            int quantity = in.get("quantity").getAsInt();
            if (quantity <= 0) removed.add(line);
            else setQuantity(form, line, CheckoutData.sku(line.get("id").getAsString()), quantity);
        }
        for (JsonObject line : removed) {
            items.remove(line);
            form.getAsJsonObject("selected").remove(line.get("id").getAsString());
        }
        save(account, form);
        return ok(account, acct, form);
    }

    /** More than the stock is cut to the stock, with the message VTEX gives. */
    private void setQuantity(JsonObject form, JsonObject line, JsonObject sku, int quantity) {
        int stock = CheckoutData.stock(sku);
        if (stock > 0 && quantity > stock) {
            message(form, CheckoutData.message("itemQuantityNotAvailable", "A quantidade desejada para o item " + CheckoutData.name(sku)
                    + " não está disponível. Restam " + stock + " unidades.", "warning"));
            quantity = stock;
        } else if (stock == 0) {
            message(form, CheckoutData.message("withoutStock", "O item " + CheckoutData.name(sku) + " não tem estoque disponível.", "warning"));
        }
        line.addProperty("quantity", quantity);
    }

    private StandIn.Response profile(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : null;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return CheckoutData.error(400, "CHK0053", "E-mail inválido");
        JsonObject profile = new JsonObject();
        for (String f : PROFILE_FIELDS) {
            if (body.has(f) && !body.get(f).isJsonNull() && !body.get(f).getAsString().isEmpty()) profile.addProperty(f, body.get(f).getAsString());
        }
        profile.addProperty("isCorporate", body.has("isCorporate") && body.get("isCorporate").getAsBoolean());
        form.add("profile", profile);
        save(account, form);
        return ok(account, acct, form);
    }

    /** An address (a new postal code recomputes the SLAs) and/or the SLA chosen for each item index. */
    private StandIn.Response shipping(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        if (body.has("address") && body.get("address").isJsonObject()) {
            JsonObject in = body.getAsJsonObject("address"), address = new JsonObject();
            for (String f : ADDRESS_FIELDS) {
                if (in.has(f) && !in.get(f).isJsonNull() && !in.get(f).getAsString().isEmpty()) address.addProperty(f, in.get(f).getAsString());
            }
            if (!address.has("postalCode") || CheckoutData.digits(address.get("postalCode").getAsString()).length() != 8) {
                return CheckoutData.error(400, "CHK0093", "CEP inválido");
            }
            if (!address.has("country")) address.addProperty("country", "BRA");
            if (!address.has("addressType")) address.addProperty("addressType", "residential");
            if (!address.has("addressId")) address.addProperty("addressId", CheckoutData.newId().substring(0, 13));
            JsonObject previous = form.has("address") ? form.getAsJsonObject("address") : null;
            if (previous != null && !CheckoutData.digits(previous.get("postalCode").getAsString()).equals(CheckoutData.digits(address.get("postalCode").getAsString()))) {
                form.add("selected", new JsonObject());
            }
            form.add("address", address);
            if (CheckoutData.region(address.get("postalCode").getAsString()) == null) {
                message(form, CheckoutData.message("cannotBeDelivered", "Não há entrega disponível para o CEP " + address.get("postalCode").getAsString() + ".", "warning"));
            }
        }
        if (body.has("logisticsInfo")) {
            JsonObject rendered = render(account, acct, form);
            JsonArray info = rendered.getAsJsonObject("shippingData").getAsJsonArray("logisticsInfo");
            JsonArray items = form.getAsJsonArray("items");
            for (JsonElement e : body.getAsJsonArray("logisticsInfo")) {
                JsonObject in = e.getAsJsonObject();
                int index = in.get("itemIndex").getAsInt();
                if (index < 0 || index >= items.size()) return CheckoutData.error(400, "CHK0003", "Item index " + index + " not found in the order form");
                String slaId = in.get("selectedSla").getAsString();
                JsonObject sla = CheckoutData.findSla(info.get(index).getAsJsonObject().getAsJsonArray("slas"), slaId);
                if (sla == null) return CheckoutData.error(400, "CHK0101", "A entrega " + slaId + " não está disponível para o item " + index);
                JsonObject choice = new JsonObject();
                choice.addProperty("sla", sla.get("id").getAsString());
                if (in.has("deliveryWindow") && in.get("deliveryWindow").isJsonObject()) {
                    JsonObject window = CheckoutData.findWindow(sla, in.getAsJsonObject("deliveryWindow"));
                    if (window == null) return CheckoutData.error(400, "CHK0102", "Janela de entrega indisponível para " + slaId);
                    choice.add("window", window);
                }
                form.getAsJsonObject("selected").add(items.get(index).getAsJsonObject().get("id").getAsString(), choice);
            }
        }
        save(account, form);
        return ok(account, acct, form);
    }

    /** A payment of the payable value: its plan must exist for the system and its value be that plan's total. */
    private StandIn.Response payment(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        JsonArray payments = new JsonArray();
        long payable = render(account, acct, form).get("payable").getAsLong();
        for (JsonElement e : body.has("payments") ? body.getAsJsonArray("payments") : new JsonArray()) {
            JsonObject in = e.getAsJsonObject();
            String system = in.get("paymentSystem").getAsString();
            int count = in.has("installments") ? in.get("installments").getAsInt() : 1;
            long value = in.get("value").getAsLong();
            String refused = CheckoutData.refusePayment(acct, system, count, value, payable);
            if (refused != null) return CheckoutData.error(400, "CHK0080", refused);
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentSystem", system);
            payment.addProperty("installments", count);
            payment.addProperty("referenceValue", payable);
            payment.addProperty("value", value);
            payments.add(payment);
        }
        form.add("payments", payments);
        save(account, form);
        return ok(account, acct, form);
    }

    /** {"text": coupon} ("" removes it) or {"giftCards": [{"redemptionCode"}]}; a refused code leaves a message. */
    private StandIn.Response coupons(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        if (body.has("text")) {
            String code = body.get("text").getAsString().trim();
            if (code.isEmpty()) {
                form.remove("coupon");
            } else {
                JsonObject refused = CheckoutData.refuseCoupon(CheckoutData.findCode(account, "coupons", "code", code), code, render(account, acct, form).get("itemsValue").getAsLong());
                if (refused != null) message(form, refused);
                else form.addProperty("coupon", code.toUpperCase(java.util.Locale.ROOT));
            }
        }
        if (body.has("giftCards")) {
            for (JsonElement e : body.getAsJsonArray("giftCards")) {
                String code = e.getAsJsonObject().get("redemptionCode").getAsString().trim();
                JsonObject card = CheckoutData.findCode(account, "giftCards", "redemptionCode", code);
                if (card == null || card.get("balance").getAsLong() <= 0) {
                    message(form, CheckoutData.message("giftCardNotFound", "O vale-presente " + code + " não foi encontrado.", "error"));
                } else {
                    JsonArray cards = form.getAsJsonArray("giftCards");
                    if (!cards.contains(card.get("redemptionCode"))) cards.add(card.get("redemptionCode"));
                    form.add("payments", new JsonArray());
                }
            }
        }
        save(account, form);
        return ok(account, acct, form);
    }

    /**
     * Opens the payment transaction of a complete form: items in stock, a full profile, an SLA for
     * each item (delivery needs the full address) and a payment of the payable value. The answer
     * is the form with merchantTransactions and the gateway callback path of its order group.
     */
    private StandIn.Response transaction(String account, JsonObject acct, JsonObject form, JsonObject body) throws Exception {
        if (form.has("orderGroup")) return CheckoutData.error(400, "CHK0130", "O pedido deste carrinho já foi finalizado");
        JsonObject rendered = render(account, acct, form);
        JsonArray payments = form.getAsJsonArray("payments");
        String incomplete = incomplete(rendered, form);
        if (incomplete != null) return CheckoutData.error(400, "CHK0120", incomplete);
        if (payments.size() == 0) return CheckoutData.error(400, "CHK0080", "Nenhuma forma de pagamento selecionada");
        long value = payments.get(0).getAsJsonObject().get("value").getAsLong();
        if (!body.has("value") || body.get("value").getAsLong() != value || !body.has("referenceValue")) {
            return CheckoutData.error(400, "CHK0080", "O valor da transação não confere com o pagamento");
        }

        JsonObject profile = form.getAsJsonObject("profile");
        JsonObject transaction = openTransaction(account, acct, rendered.getAsJsonArray("items"), profile, rendered.getAsJsonObject("shippingData"),
                payments, rendered.getAsJsonArray("totalizers"), rendered.getAsJsonObject("paymentData").getAsJsonArray("giftCards"));
        form.addProperty("orderGroup", transaction.get("orderGroup").getAsString());
        save(account, form);

        JsonObject out = render(account, acct, form);
        out.remove("payable");
        out.remove("itemsValue");
        out.add("merchantTransactions", transaction.get("merchantTransactions"));
        out.addProperty("orderGroup", transaction.get("orderGroup").getAsString());
        out.addProperty("gatewayCallbackTemplatePath", "/checkout/gatewayCallback/" + transaction.get("orderGroup").getAsString() + "/{messageCode}");
        out.addProperty("receiverUri", "https://" + account + ".vtexpayments.com.br/split/" + transaction.get("orderGroup").getAsString() + "/payments");
        return StandIn.Response.json(200, out.toString());
    }

    private static String incomplete(JsonObject rendered, JsonObject form) {
        JsonArray items = rendered.getAsJsonArray("items");
        if (items.size() == 0) return "O carrinho está vazio";
        for (JsonElement i : items) {
            if (!i.getAsJsonObject().get("availability").getAsString().equals("available")) {
                return "O item " + i.getAsJsonObject().get("name").getAsString() + " não está disponível";
            }
        }
        JsonObject profile = form.has("profile") ? form.getAsJsonObject("profile") : new JsonObject();
        for (String f : new String[] {"email", "firstName", "lastName", "document", "phone"}) {
            if (!profile.has(f)) return "Dados do cliente incompletos: " + f;
        }
        JsonObject shipping = rendered.getAsJsonObject("shippingData");
        for (JsonElement e : shipping.getAsJsonArray("logisticsInfo")) {
            JsonObject info = e.getAsJsonObject();
            if (!info.has("selectedSla")) return "Selecione a entrega de todos os itens";
            if (info.get("selectedDeliveryChannel").getAsString().equals("delivery")) {
                JsonObject address = shipping.getAsJsonObject("address");
                for (String f : new String[] {"street", "number", "city", "state", "postalCode"}) {
                    if (!address.has(f)) return "Endereço de entrega incompleto: " + f;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ rendering

    private void save(String account, JsonObject form) {
        CheckoutData.put("checkout.orderForms", account + "/" + form.get("orderFormId").getAsString(), form);
    }

    private static void message(JsonObject form, JsonObject message) {
        form.getAsJsonArray("messages").add(message);
    }

    private StandIn.Response ok(String account, JsonObject acct, JsonObject form) throws Exception {
        JsonObject out = render(account, acct, form);
        out.remove("payable");
        out.remove("itemsValue");
        return StandIn.Response.json(200, out.toString());
    }

    /** The order form as VTEX answers it, plus "itemsValue" and "payable" (removed before answering). */
    private JsonObject render(String account, JsonObject acct, JsonObject form) throws Exception {
        JsonObject out = new JsonObject();
        out.addProperty("orderFormId", form.get("orderFormId").getAsString());
        // The sales channel is always "1" in this stub, because the sc query parameter is never
        // read; the real API answers with the sales channel the request names.
        out.addProperty("salesChannel", "1");
        // loggedIn is always false because this stub reads no session; the real API sets it from
        // the shopper's authenticated session.
        out.addProperty("loggedIn", false);
        out.addProperty("canEditData", true);
        out.addProperty("ignoreProfileData", false);

        JsonObject coupon = form.has("coupon") ? CheckoutData.findCode(account, "coupons", "code", form.get("coupon").getAsString()) : null;
        JsonArray items = new JsonArray(), lines = new JsonArray();
        long itemsValue = 0, discounts = 0;
        // Items first without the coupon: its minimum is checked against the plain Items total.
        for (JsonElement e : form.getAsJsonArray("items")) {
            JsonObject sku = CheckoutData.sku(e.getAsJsonObject().get("id").getAsString());
            if (CheckoutData.stock(sku) > 0) itemsValue += CheckoutData.price(sku) * e.getAsJsonObject().get("quantity").getAsInt();
        }
        if (coupon != null && CheckoutData.refuseCoupon(coupon, coupon.get("code").getAsString(), itemsValue) != null) coupon = null;
        int percent = coupon != null && coupon.has("percent") ? coupon.get("percent").getAsInt() : 0;
        for (JsonElement e : form.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject(), sku = CheckoutData.sku(line.get("id").getAsString());
            int quantity = line.get("quantity").getAsInt();
            long price = CheckoutData.price(sku), selling = price - Math.round(price * percent / 100.0);
            boolean available = CheckoutData.stock(sku) > 0;
            if (available) discounts -= (price - selling) * quantity;
            items.add(item(sku, line, price, selling, available));
            JsonObject l = new JsonObject();
            l.addProperty("id", line.get("id").getAsString());
            l.addProperty("quantity", quantity);
            l.addProperty("available", available);
            lines.add(l);
        }
        out.add("items", items);

        JsonObject address = form.has("address") ? form.getAsJsonObject("address") : null;
        boolean freeShipping = coupon != null && coupon.has("freeShipping") && coupon.get("freeShipping").getAsBoolean();
        JsonArray slas = address == null ? null : CheckoutData.slas(address.get("postalCode").getAsString(), lines, itemsValue, freeShipping);
        JsonArray logistics = new JsonArray();
        long shippingValue = 0;
        boolean anySla = false;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject info = new JsonObject(), line = lines.get(i).getAsJsonObject();
            JsonArray itemSlas = slas == null ? new JsonArray() : slas.get(i).getAsJsonArray();
            info.addProperty("itemIndex", i);
            info.addProperty("itemId", line.get("id").getAsString());
            JsonArray shipsTo = new JsonArray();
            shipsTo.add("BRA");
            info.add("shipsTo", shipsTo);
            info.add("slas", itemSlas);
            JsonObject chosen = choose(form, line.get("id").getAsString(), itemSlas);
            if (chosen != null) {
                anySla = true;
                JsonObject sla = CheckoutData.findSla(itemSlas, chosen.get("sla").getAsString());
                info.addProperty("selectedSla", sla.get("id").getAsString());
                info.addProperty("selectedDeliveryChannel", sla.get("deliveryChannel").getAsString());
                info.addProperty("addressId", address.get("addressId").getAsString());
                shippingValue += sla.get("price").getAsLong();
                if (chosen.has("window")) {
                    JsonObject window = chosen.getAsJsonObject("window").deepCopy();
                    window.addProperty("isWindowSelected", true);
                    info.add("deliveryWindow", window);
                    shippingValue += window.get("price").getAsLong();
                }
            }
            logistics.add(info);
        }
        JsonObject shippingData = new JsonObject();
        shippingData.addProperty("attachmentId", "shippingData");
        if (address != null) {
            shippingData.add("address", address);
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            shippingData.add("selectedAddresses", addresses);
            shippingData.add("availableAddresses", addresses.deepCopy());
        }
        shippingData.add("logisticsInfo", logistics);
        out.add("shippingData", shippingData);

        JsonArray totalizers = new JsonArray();
        totalizers.add(totalizer("Items", "Total dos Itens", itemsValue));
        if (discounts != 0) totalizers.add(totalizer("Discounts", "Total dos Descontos", discounts));
        if (anySla) totalizers.add(totalizer("Shipping", "Total do Frete", shippingValue));
        out.add("totalizers", totalizers);
        long total = itemsValue + discounts + shippingValue;
        out.addProperty("value", total);

        if (form.has("profile")) {
            JsonObject profile = form.getAsJsonObject("profile").deepCopy();
            profile.addProperty("attachmentId", "clientProfileData");
            profile.addProperty("profileCompleteOnLoading", false);
            profile.addProperty("profileErrorOnLoading", false);
            out.add("clientProfileData", profile);
        }

        // Gift cards pay first, up to their balance; the rest is the payable value of the payments.
        JsonArray giftCards = new JsonArray();
        long remaining = total;
        for (JsonElement e : form.getAsJsonArray("giftCards")) {
            JsonObject card = CheckoutData.findCode(account, "giftCards", "redemptionCode", e.getAsString());
            long used = Math.min(card.get("balance").getAsLong(), remaining);
            remaining -= used;
            JsonObject g = new JsonObject();
            g.addProperty("id", card.get("redemptionCode").getAsString());
            g.addProperty("redemptionCode", card.get("redemptionCode").getAsString());
            g.addProperty("name", "Vale-presente");
            g.addProperty("value", used);
            g.addProperty("balance", card.get("balance").getAsLong());
            g.addProperty("inUse", true);
            g.addProperty("isSpecialCard", false);
            giftCards.add(g);
        }
        JsonObject paymentData = new JsonObject();
        paymentData.add("installmentOptions", CheckoutData.installmentOptions(acct, remaining));
        JsonArray systems = new JsonArray();
        for (JsonElement e : CheckoutData.paymentSystems(acct)) {
            JsonObject ps = e.getAsJsonObject().deepCopy();
            ps.remove("installments");
            if (ps.has("dueDays")) ps.addProperty("dueDate", LocalDate.now(ZoneOffset.UTC).plusDays(ps.remove("dueDays").getAsInt()).atStartOfDay(ZoneOffset.UTC).format(CheckoutData.UTC));
            systems.add(ps);
        }
        paymentData.add("paymentSystems", systems);
        // A payment chosen for another value (the cart changed since) no longer holds.
        JsonArray payments = new JsonArray();
        for (JsonElement e : form.getAsJsonArray("payments")) {
            JsonObject pay = e.getAsJsonObject();
            if (CheckoutData.refusePayment(acct, pay.get("paymentSystem").getAsString(), pay.get("installments").getAsInt(), pay.get("value").getAsLong(), remaining) == null) payments.add(pay);
        }
        paymentData.add("payments", payments);
        paymentData.add("giftCards", giftCards);
        paymentData.add("giftCardMessages", new JsonArray());
        paymentData.add("availableAccounts", new JsonArray());
        out.add("paymentData", paymentData);

        if (coupon != null) {
            JsonObject marketing = new JsonObject();
            marketing.addProperty("coupon", coupon.get("code").getAsString());
            out.add("marketingData", marketing);
        }
        JsonArray sellers = new JsonArray();
        JsonObject seller = new JsonObject();
        // Only seller "1" is listed, named from the account data, even when an item line carries
        // another seller id; the real order form lists each seller of its items.
        seller.addProperty("id", "1");
        seller.addProperty("name", acct.get("sellerName").getAsString());
        sellers.add(seller);
        out.add("sellers", sellers);
        JsonObject store = new JsonObject();
        // Country, currency and symbol are fixed to Brazil and reais in this stub; the real API
        // takes them from the store's configuration.
        store.addProperty("countryCode", "BRA");
        store.addProperty("currencyCode", "BRL");
        store.addProperty("currencySymbol", "R$");
        out.add("storePreferencesData", store);
        out.add("messages", form.getAsJsonArray("messages"));
        out.addProperty("itemsValue", itemsValue);
        out.addProperty("payable", remaining);
        return out;
    }

    /** The SLA chosen for the SKU while it is still offered, else the cheapest delivery (or the first SLA), as VTEX preselects. */
    private static JsonObject choose(JsonObject form, String skuId, JsonArray slas) {
        JsonObject selected = form.getAsJsonObject("selected");
        if (selected.has(skuId) && CheckoutData.findSla(slas, selected.getAsJsonObject(skuId).get("sla").getAsString()) != null) {
            return selected.getAsJsonObject(skuId);
        }
        JsonObject best = null;
        for (JsonElement e : slas) {
            JsonObject sla = e.getAsJsonObject();
            boolean delivery = sla.get("deliveryChannel").getAsString().equals("delivery");
            if (sla.getAsJsonArray("availableDeliveryWindows").size() > 0) continue;
            if (best == null || (delivery && (!best.get("deliveryChannel").getAsString().equals("delivery") || sla.get("price").getAsLong() < best.get("price").getAsLong()))) best = sla;
        }
        if (best == null) return null;
        JsonObject choice = new JsonObject();
        choice.addProperty("sla", best.get("id").getAsString());
        return choice;
    }

    private static JsonObject item(JsonObject sku, JsonObject line, long price, long selling, boolean available) {
        JsonObject product = sku.getAsJsonObject("product"), skuItem = sku.getAsJsonObject("item");
        JsonObject item = new JsonObject();
        item.addProperty("uniqueId", line.get("id").getAsString() + "-" + line.get("seller").getAsString());
        item.addProperty("id", line.get("id").getAsString());
        item.addProperty("productId", product.get("productId").getAsString());
        item.addProperty("refId", skuItem.getAsJsonArray("referenceId").get(0).getAsJsonObject().get("Value").getAsString());
        item.addProperty("ean", skuItem.get("ean").getAsString());
        item.addProperty("name", CheckoutData.name(sku));
        item.addProperty("skuName", skuItem.get("name").getAsString());
        // Tax is always 0 here; the real API fills it from the store's tax configuration.
        item.addProperty("tax", 0);
        item.addProperty("price", price);
        item.addProperty("listPrice", CheckoutData.listPrice(sku));
        item.addProperty("sellingPrice", selling);
        item.addProperty("rewardValue", 0);
        item.addProperty("isGift", false);
        JsonObject info = new JsonObject();
        info.addProperty("brandName", product.get("brand").getAsString());
        info.addProperty("brandId", product.get("brandId").getAsString());
        item.add("additionalInfo", info);
        item.add("productCategories", CheckoutData.productCategories(sku));
        item.addProperty("quantity", line.get("quantity").getAsInt());
        item.addProperty("seller", line.get("seller").getAsString());
        item.addProperty("imageUrl", CheckoutData.imageUrl(sku));
        item.addProperty("detailUrl", "/" + product.get("linkText").getAsString() + "/p");
        item.addProperty("availability", available ? "available" : "withoutStock");
        item.addProperty("measurementUnit", "un");
        item.addProperty("unitMultiplier", 1);
        return item;
    }

    private static JsonObject totalizer(String id, String name, long value) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("value", value);
        return t;
    }

    // ------------------------------------------------------------------ simulation and orders

    /**
     * Prices and stock of each item, the SLAs of each at the postal code, and the installment
     * options of the account for the items' total (VTEX leaves shipping out of that value).
     */
    private JsonObject simulate(JsonObject acct, JsonObject body) throws Exception {
        JsonArray items = new JsonArray(), lines = new JsonArray(), messages = new JsonArray(), stock = new JsonArray();
        long itemsValue = 0;
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject in = e.getAsJsonObject(), sku = CheckoutData.sku(in.get("id").getAsString());
            if (sku == null) {
                messages.add(CheckoutData.message("itemNotFound", "O item " + in.get("id").getAsString() + " não foi encontrado.", "error"));
                continue;
            }
            int wanted = in.get("quantity").getAsInt(), available = CheckoutData.stock(sku), quantity = Math.min(wanted, available);
            if (quantity < wanted) {
                messages.add(CheckoutData.message(available == 0 ? "withoutStock" : "itemQuantityNotAvailable",
                        "A quantidade desejada para o item " + CheckoutData.name(sku) + " não está disponível.", "warning"));
            }
            long price = CheckoutData.price(sku);
            itemsValue += price * quantity;
            JsonObject item = new JsonObject();
            item.addProperty("id", in.get("id").getAsString());
            item.addProperty("requestIndex", items.size());
            item.addProperty("quantity", quantity);
            item.addProperty("seller", sku.get("sellerId").getAsString());
            item.addProperty("price", price);
            item.addProperty("listPrice", CheckoutData.listPrice(sku));
            // sellingPrice is always the plain price here, because this simulation applies no
            // coupon or promotion; the real simulation returns the promotional selling price.
            item.addProperty("sellingPrice", price);
            item.addProperty("tax", 0);
            items.add(item);
            JsonObject line = new JsonObject();
            line.addProperty("id", in.get("id").getAsString());
            line.addProperty("quantity", quantity);
            line.addProperty("available", quantity > 0);
            lines.add(line);
            stock.add(available);
        }
        JsonArray slas = CheckoutData.slas(body.has("postalCode") ? body.get("postalCode").getAsString() : null, lines, itemsValue, false);
        JsonArray logistics = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject info = new JsonObject();
            info.addProperty("itemIndex", i);
            info.addProperty("quantity", lines.get(i).getAsJsonObject().get("quantity").getAsInt());
            info.addProperty("stockBalance", stock.get(i).getAsInt());
            JsonArray shipsTo = new JsonArray();
            shipsTo.add("BRA");
            info.add("shipsTo", shipsTo);
            info.add("slas", slas.get(i));
            logistics.add(info);
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.add("logisticsInfo", logistics);
        out.add("messages", messages);
        JsonObject paymentData = new JsonObject();
        paymentData.add("installmentOptions", CheckoutData.installmentOptions(acct, itemsValue));
        out.add("paymentData", paymentData);
        out.addProperty("postalCode", body.has("postalCode") ? body.get("postalCode").getAsString() : "");
        out.addProperty("country", body.has("country") ? body.get("country").getAsString() : "BRA");
        return out;
    }

    /**
     * PUT orders: the items at the prices sent (a price that moved answers 400 with the order form
     * at today's prices), a full profile and address, an offered SLA (and window) for each item and
     * one payment of the order value. Answers 201 with the order and the transaction it opened.
     */
    private StandIn.Response placeOrder(String account, JsonObject acct, JsonObject body) throws Exception {
        JsonArray in = body.getAsJsonArray("items"), lines = new JsonArray(), orderItems = new JsonArray(), fresh = new JsonArray();
        long itemsValue = 0, sentValue = 0;
        boolean moved = false;
        for (JsonElement e : in) {
            JsonObject item = e.getAsJsonObject(), sku = CheckoutData.sku(item.get("id").getAsString());
            if (sku == null) return CheckoutData.error(400, "ORD027", "O item " + item.get("id").getAsString() + " não foi encontrado");
            int quantity = item.get("quantity").getAsInt();
            if (quantity < 1 || quantity > CheckoutData.stock(sku)) return CheckoutData.error(400, "ORD028", "O item " + CheckoutData.name(sku) + " não tem estoque para " + quantity + " unidades");
            long price = CheckoutData.price(sku), sent = item.has("price") ? item.get("price").getAsLong() : -1;
            moved |= sent != price;
            itemsValue += price * quantity;
            sentValue += sent * quantity;
            JsonObject line = new JsonObject();
            line.addProperty("id", item.get("id").getAsString());
            line.addProperty("quantity", quantity);
            line.addProperty("available", true);
            lines.add(line);
            JsonObject now = new JsonObject();
            now.addProperty("id", item.get("id").getAsString());
            now.addProperty("quantity", quantity);
            now.addProperty("seller", sku.get("sellerId").getAsString());
            now.addProperty("price", price);
            now.addProperty("listPrice", CheckoutData.listPrice(sku));
            now.addProperty("sellingPrice", price);
            fresh.add(now);
            JsonObject form = new JsonObject();
            form.addProperty("id", item.get("id").getAsString());
            form.addProperty("quantity", quantity);
            form.addProperty("seller", sku.get("sellerId").getAsString());
            orderItems.add(item(sku, form, price, price, true));
        }
        if (lines.size() == 0) return CheckoutData.error(400, "ORD001", "O pedido não tem itens");

        JsonObject profile = body.has("clientProfileData") ? body.getAsJsonObject("clientProfileData") : new JsonObject();
        for (String f : new String[] {"email", "firstName", "lastName", "document", "phone"}) {
            if (!profile.has(f) || profile.get(f).isJsonNull() || profile.get(f).getAsString().isEmpty()) return CheckoutData.error(400, "ORD003", "Dados do cliente incompletos: " + f);
        }
        JsonObject shipping = body.getAsJsonObject("shippingData"), address = shipping.getAsJsonObject("address");
        String postalCode = address.has("postalCode") ? address.get("postalCode").getAsString() : null;
        JsonArray slas = CheckoutData.slas(postalCode, lines, itemsValue, false);
        JsonArray logistics = new JsonArray();
        long shippingValue = 0;
        JsonArray chosen = shipping.getAsJsonArray("logisticsInfo");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject pick = null;
            for (JsonElement e : chosen) {
                if (e.getAsJsonObject().get("itemIndex").getAsInt() == i) pick = e.getAsJsonObject();
            }
            JsonObject sla = pick == null || !pick.has("selectedSla") ? null : CheckoutData.findSla(slas.get(i).getAsJsonArray(), pick.get("selectedSla").getAsString());
            if (sla == null) return CheckoutData.error(400, "ORD005", "Entrega indisponível para o item " + i + " no CEP " + postalCode);
            JsonObject info = new JsonObject();
            info.addProperty("itemIndex", i);
            info.addProperty("selectedSla", sla.get("id").getAsString());
            info.addProperty("deliveryChannel", sla.get("deliveryChannel").getAsString());
            info.addProperty("selectedDeliveryChannel", sla.get("deliveryChannel").getAsString());
            info.addProperty("lockTTL", sla.get("lockTTL").getAsString());
            info.addProperty("shippingEstimate", sla.get("shippingEstimate").getAsString());
            info.addProperty("shippingEstimateDate", sla.get("shippingEstimateDate").getAsString());
            info.addProperty("price", sla.get("price").getAsLong());
            info.addProperty("listPrice", sla.get("listPrice").getAsLong());
            info.addProperty("sellingPrice", sla.get("price").getAsLong());
            info.add("slas", slas.get(i));
            shippingValue += sla.get("price").getAsLong();
            if (sla.getAsJsonArray("availableDeliveryWindows").size() > 0) {
                JsonObject window = CheckoutData.findWindow(sla, pick.has("deliveryWindow") ? pick.getAsJsonObject("deliveryWindow") : null);
                if (window == null) return CheckoutData.error(400, "ORD006", "Escolha uma janela de entrega para " + sla.get("name").getAsString());
                info.add("deliveryWindow", window);
                shippingValue += window.get("price").getAsLong();
            }
            if (sla.get("deliveryChannel").getAsString().equals("delivery")) {
                for (String f : new String[] {"street", "number", "city", "state", "postalCode"}) {
                    if (!address.has(f) || address.get(f).isJsonNull() || address.get(f).getAsString().isEmpty()) return CheckoutData.error(400, "ORD004", "Endereço de entrega incompleto: " + f);
                }
            }
            logistics.add(info);
        }
        long total = itemsValue + shippingValue;

        if (moved) {
            JsonObject form = new JsonObject();
            form.addProperty("value", total);
            form.add("items", fresh);
            JsonObject answer = new JsonObject();
            answer.add("orderForm", form);
            answer.add("error", JsonParser.parseString("{\"code\":\"ORD030\",\"message\":\"Os preços de itens do pedido mudaram (" + sentValue + " -> " + itemsValue + ")\",\"exception\":null}"));
            return StandIn.Response.json(400, answer.toString());
        }

        JsonArray payments = body.getAsJsonObject("paymentData").getAsJsonArray("payments");
        if (payments.size() != 1) return CheckoutData.error(400, "ORD010", "Informe uma forma de pagamento");
        JsonObject pay = payments.get(0).getAsJsonObject();
        String system = pay.get("paymentSystem").getAsString();
        int count = pay.has("installments") ? pay.get("installments").getAsInt() : 1;
        String refused = CheckoutData.refusePayment(acct, system, count, pay.get("value").getAsLong(), total);
        if (refused != null) return CheckoutData.error(400, "ORD011", refused);
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentSystem", system);
        payment.addProperty("installments", count);
        payment.addProperty("referenceValue", total);
        payment.addProperty("value", pay.get("value").getAsLong());
        JsonArray paymentList = new JsonArray();
        paymentList.add(payment);

        JsonObject shippingData = new JsonObject();
        JsonObject cleanAddress = new JsonObject();
        for (String f : ADDRESS_FIELDS) {
            if (address.has(f) && !address.get(f).isJsonNull() && !address.get(f).getAsString().isEmpty()) cleanAddress.addProperty(f, address.get(f).getAsString());
        }
        if (!cleanAddress.has("addressId")) cleanAddress.addProperty("addressId", CheckoutData.newId().substring(0, 13));
        shippingData.add("address", cleanAddress);
        shippingData.add("logisticsInfo", logistics);
        JsonArray totalizers = new JsonArray();
        totalizers.add(totalizer("Items", "Total dos Itens", itemsValue));
        totalizers.add(totalizer("Shipping", "Total do Frete", shippingValue));

        JsonObject cleanProfile = new JsonObject();
        for (String f : PROFILE_FIELDS) {
            if (profile.has(f) && !profile.get(f).isJsonNull() && !profile.get(f).getAsString().isEmpty()) cleanProfile.addProperty(f, profile.get(f).getAsString());
        }
        JsonObject transaction = openTransaction(account, acct, orderItems, cleanProfile, shippingData, paymentList, totalizers, new JsonArray());

        JsonObject order = new JsonObject();
        order.addProperty("orderId", transaction.get("orderId").getAsString());
        order.addProperty("orderGroup", transaction.get("orderGroup").getAsString());
        order.addProperty("state", "order-created");
        order.addProperty("value", total);
        order.add("items", fresh);
        order.add("totals", totalizers);
        JsonArray orders = new JsonArray();
        orders.add(order);
        JsonObject transactionData = new JsonObject();
        transactionData.add("merchantTransactions", transaction.get("merchantTransactions"));
        transactionData.addProperty("receiverUri", "https://" + account + ".vtexpayments.com.br/split/" + transaction.get("orderGroup").getAsString() + "/payments");
        transactionData.addProperty("gatewayCallbackTemplatePath", "/checkout/gatewayCallback/" + transaction.get("orderGroup").getAsString() + "/{messageCode}");
        JsonObject answer = new JsonObject();
        answer.addProperty("orderForm", (String) null);
        answer.add("transactionData", transactionData);
        answer.add("orders", orders);
        answer.addProperty("salesChannel", "1");
        return StandIn.Response.json(201, answer.toString());
    }

    /**
     * Opens a payment transaction for an order group and keeps the order (OMS shape) it will place:
     * "value" is what the payments must add up to.
     */
    private JsonObject openTransaction(String account, JsonObject acct, JsonArray items, JsonObject profile, JsonObject shippingData,
                                       JsonArray payments, JsonArray totalizers, JsonArray giftCards) throws Exception {
        String group = CheckoutData.nextOrderGroup(), transactionId = CheckoutData.newId().toUpperCase(java.util.Locale.ROOT);
        String merchant = acct.get("merchantName").getAsString();
        long orderValue = 0;
        for (JsonElement t : totalizers) orderValue += t.getAsJsonObject().get("value").getAsLong();

        JsonObject mt = new JsonObject();
        mt.addProperty("id", merchant);
        mt.addProperty("transactionId", transactionId);
        mt.addProperty("merchantName", merchant);
        JsonArray mtPayments = new JsonArray();
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject(), out = new JsonObject();
            out.addProperty("paymentSystem", p.get("paymentSystem").getAsString());
            out.addProperty("value", p.get("value").getAsLong());
            out.addProperty("referenceValue", p.get("referenceValue").getAsLong());
            out.addProperty("installments", p.get("installments").getAsInt());
            mtPayments.add(out);
        }
        mt.add("payments", mtPayments);
        JsonArray mts = new JsonArray();
        mts.add(mt);

        JsonObject order = new JsonObject();
        order.addProperty("orderId", group + "-01");
        order.addProperty("sequence", group.substring(group.length() - 6));
        order.addProperty("orderGroup", group);
        order.addProperty("hostname", account);
        order.addProperty("origin", "Marketplace");
        order.addProperty("salesChannel", "1");
        order.addProperty("status", "payment-pending");
        order.addProperty("statusDescription", "Pagamento Pendente");
        order.addProperty("value", orderValue);
        order.addProperty("creationDate", CheckoutData.now());
        order.addProperty("lastChange", CheckoutData.now());
        JsonArray totals = new JsonArray();
        for (JsonElement t : totalizers) totals.add(t);
        order.add("totals", totals);
        JsonArray orderItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("productPrice", i.get("price").getAsLong());
            i.addProperty("description", i.get("name").getAsString());
            orderItems.add(i);
        }
        order.add("items", orderItems);
        JsonObject client = profile.deepCopy();
        client.addProperty("id", "clientProfileData");
        order.add("clientProfileData", client);
        JsonObject shipping = shippingData.deepCopy();
        shipping.addProperty("id", "shippingData");
        order.add("shippingData", shipping);
        order.add("giftCards", giftCards);
        JsonObject store = new JsonObject();
        store.addProperty("countryCode", "BRA");
        store.addProperty("currencyCode", "BRL");
        store.addProperty("currencySymbol", "R$");
        order.add("storePreferencesData", store);

        long value = 0;
        for (JsonElement e : payments) value += e.getAsJsonObject().get("value").getAsLong();
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", transactionId);
        transaction.addProperty("orderGroup", group);
        transaction.addProperty("orderId", group + "-01");
        transaction.addProperty("merchantName", merchant);
        transaction.addProperty("value", value);
        transaction.addProperty("status", "Started");
        transaction.add("merchantTransactions", mts);
        transaction.add("payments", new JsonArray());
        transaction.add("order", order);
        CheckoutData.put("checkout.transactions", account + "/" + transactionId, transaction);
        CheckoutData.map("checkout.orderGroups").put(account + "/" + group, transactionId);
        return transaction;
    }

    /**
     * The gateway's word that the payments of the group's transaction are in: the order is placed
     * (a card payment is approved, a bank invoice waits for payment) and listed in "vtex.orders".
     */
    private StandIn.Response gatewayCallback(String account, String group) {
        String transactionId = CheckoutData.map("checkout.orderGroups").get(account + "/" + group);
        if (transactionId == null) return CheckoutData.error(404, "CHK0140", "Order group " + group + " not found");
        JsonObject transaction = CheckoutData.get("checkout.transactions", account + "/" + transactionId);
        if (transaction.getAsJsonArray("payments").size() == 0) return CheckoutData.error(400, "CHK0141", "Nenhum pagamento recebido para a transação " + transactionId);
        if (!transaction.get("status").getAsString().equals("Finished")) {
            JsonObject order = transaction.getAsJsonObject("order");
            boolean card = false;
            JsonArray payments = new JsonArray();
            for (JsonElement e : transaction.getAsJsonArray("payments")) {
                card |= e.getAsJsonObject().get("group").getAsString().equals("creditCardPaymentGroup");
                payments.add(e);
            }
            order.addProperty("status", card ? "ready-for-handling" : "payment-pending");
            order.addProperty("statusDescription", card ? "Pronto para o manuseio" : "Pagamento Pendente");
            order.addProperty("paymentNames", payments.get(0).getAsJsonObject().get("paymentSystemName").getAsString());
            order.addProperty("lastChange", CheckoutData.now());
            JsonObject tx = new JsonObject();
            tx.addProperty("isActive", true);
            tx.addProperty("transactionId", transactionId);
            tx.addProperty("merchantName", transaction.get("merchantName").getAsString());
            tx.add("payments", payments);
            JsonArray transactions = new JsonArray();
            transactions.add(tx);
            JsonObject paymentData = new JsonObject();
            paymentData.add("transactions", transactions);
            order.add("paymentData", paymentData);
            transaction.addProperty("status", "Finished");
            CheckoutData.put("checkout.transactions", account + "/" + transactionId, transaction);
            CheckoutData.orders().add(order.toString());
        }
        return new StandIn.Response(204, "application/json; charset=utf-8", new byte[0]);
    }

    /** The placed orders of an order group (checkout order shape: the OMS order). */
    private StandIn.Response orderGroup(String account, String group) {
        JsonArray out = new JsonArray();
        for (String text : CheckoutData.orders()) {
            JsonObject order = JsonParser.parseString(text).getAsJsonObject();
            if (order.has("hostname") && order.get("hostname").getAsString().equals(account) && order.get("orderGroup").getAsString().equals(group)) out.add(order);
        }
        if (out.size() == 0) return CheckoutData.error(404, "CHK0142", "Order group " + group + " not found");
        return StandIn.Response.json(200, out.toString());
    }
}
