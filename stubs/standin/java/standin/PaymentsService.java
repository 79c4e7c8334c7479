/*
 * Stand-in for the VTEX Payments Gateway, https://{account}.vtexpayments.com.br: the account's
 * payment systems (GET /api/pvt/merchants/payment-systems), installment plans for a value
 * (GET /api/pvt/installments), the payments of a transaction the checkout opened
 * (POST /api/pub/transactions/{transactionId}/payments, 201) and the bank invoice page the order
 * links to (GET /BankIssuedInvoice/...). It answers plainly and charges nothing: a card payment is
 * checked (number, brand, code, expiry) and kept with its first and last digits only; a bank
 * invoice gets a due date and its URL. The order is completed by the checkout's gateway callback
 * (OrderFormService). Transactions are in StandIn.state() "checkout.transactions" (CheckoutData).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.Map;

public final class PaymentsService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        String account = CheckoutData.account(r);
        JsonObject acct = CheckoutData.accountData(account);
        if (acct == null) return CheckoutData.error(404, "404", "Account " + account + " not found");
        String p = r.path;

        if (p.startsWith("/BankIssuedInvoice/Transaction/") && r.method.equals("GET")) return invoice(account, p);

        boolean pvt = p.startsWith("/api/pvt/");
        StandIn.Response denied = CheckoutData.checkKeys(r, acct, pvt);
        if (denied != null) return denied;

        if (p.equals("/api/pvt/merchants/payment-systems") && r.method.equals("GET")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : CheckoutData.paymentSystems(acct)) {
                JsonObject ps = e.getAsJsonObject(), item = new JsonObject();
                item.addProperty("id", ps.get("id").getAsInt());
                item.addProperty("name", ps.get("name").getAsString());
                item.addProperty("groupName", ps.get("groupName").getAsString());
                // isAvailable is always true in this stub, whatever the account's settings, while
                // the VTEX Payments Gateway reports whether each payment system is enabled.
                item.addProperty("isAvailable", true);
                out.add(item);
            }
            return StandIn.Response.json(200, out.toString());
        }
        if (p.equals("/api/pvt/installments") && r.method.equals("GET")) return installments(acct, r.params());

        String[] parts = p.split("/");
        if (parts.length == 6 && p.startsWith("/api/pub/transactions/") && parts[5].equals("payments") && r.method.equals("POST")) {
            synchronized (CheckoutData.LOCK) {
                return payments(account, acct, parts[4], r.body);
            }
        }
        return null;
    }

    /** request.value and the payment system of request.paymentDetails[0]: one entry with its plans. */
    private StandIn.Response installments(JsonObject acct, Map<String, String> q) throws Exception {
        String system = q.get("request.paymentDetails[0].id"), valueText = q.get("request.value");
        if (system == null || valueText == null || !valueText.matches("\\d+")) return CheckoutData.error(400, "1", "request.value and request.paymentDetails[0].id are required");
        JsonObject ps = CheckoutData.paymentSystem(acct, system);
        if (ps == null) return CheckoutData.error(400, "2", "Payment system " + system + " not available");
        long value = Long.parseLong(valueText);
        JsonArray options = new JsonArray();
        for (JsonElement e : CheckoutData.installments(ps, value, acct.get("merchantName").getAsString())) {
            JsonObject plan = e.getAsJsonObject(), option = new JsonObject();
            option.addProperty("quantity", plan.get("count").getAsInt());
            option.addProperty("value", plan.get("value").getAsLong());
            option.addProperty("interestRate", plan.get("interestRate").getAsLong());
            options.add(option);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("paymentSystem", ps.get("id").getAsInt());
        entry.addProperty("name", ps.get("name").getAsString());
        entry.add("options", options);
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject out = new JsonObject();
        out.addProperty("value", value);
        out.add("installments", entries);
        return StandIn.Response.json(200, out.toString());
    }

    /** The payments of a started transaction: they must add up to its value, once. */
    private StandIn.Response payments(String account, JsonObject acct, String transactionId, String body) throws Exception {
        JsonObject transaction = CheckoutData.get("checkout.transactions", account + "/" + transactionId);
        if (transaction == null) return CheckoutData.error(404, "1401", "Transaction " + transactionId + " not found");
        if (transaction.getAsJsonArray("payments").size() > 0) return CheckoutData.error(400, "1402", "Transaction " + transactionId + " already has payments");

        JsonArray received = new JsonArray();
        long sum = 0;
        for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (in.has("transaction") && in.getAsJsonObject("transaction").has("id") && !in.getAsJsonObject("transaction").get("id").getAsString().equals(transactionId)) {
                return CheckoutData.error(400, "1403", "Payment for another transaction");
            }
            JsonObject ps = in.has("paymentSystem") ? CheckoutData.paymentSystem(acct, in.get("paymentSystem").getAsString()) : null;
            if (ps == null) return CheckoutData.error(400, "1404", "Payment system not available");
            long value = in.get("value").getAsLong();
            int installments = in.has("installments") ? in.get("installments").getAsInt() : 1;
            if (installments < 1) return CheckoutData.error(400, "1405", "Invalid installments");
            sum += value;

            JsonObject payment = new JsonObject();
            String paymentId = CheckoutData.newId().toUpperCase(java.util.Locale.ROOT);
            payment.addProperty("id", paymentId);
            payment.addProperty("paymentSystem", ps.get("stringId").getAsString());
            payment.addProperty("paymentSystemName", ps.get("name").getAsString());
            payment.addProperty("group", ps.get("groupName").getAsString());
            payment.addProperty("value", value);
            payment.addProperty("installments", installments);
            payment.addProperty("referenceValue", in.has("referenceValue") ? in.get("referenceValue").getAsLong() : value);
            payment.addProperty("tid", transactionId);
            if (ps.get("groupName").getAsString().equals("creditCardPaymentGroup")) {
                String refused = refuseCard(ps, in.has("fields") ? in.getAsJsonObject("fields") : null);
                if (refused != null) return CheckoutData.error(400, "1406", refused);
                JsonObject fields = in.getAsJsonObject("fields");
                String number = fields.get("cardNumber").getAsString().replaceAll("\\D", "");
                payment.addProperty("cardHolder", fields.get("holderName").getAsString());
                payment.addProperty("firstDigits", number.substring(0, 6));
                payment.addProperty("lastDigits", number.substring(number.length() - 4));
            } else {
                payment.addProperty("dueDate", LocalDate.now(ZoneOffset.UTC).plusDays(ps.has("dueDays") ? ps.get("dueDays").getAsInt() : 3).toString());
                payment.addProperty("url", "https://" + account + ".vtexpayments.com.br/BankIssuedInvoice/Transaction/" + transactionId + "/Payment/" + paymentId + "/Installment/{Installment}");
            }
            received.add(payment);
        }
        if (received.size() == 0 || sum != transaction.get("value").getAsLong()) {
            return CheckoutData.error(400, "1407", "Payments (" + sum + ") do not add up to the transaction value (" + transaction.get("value").getAsLong() + ")");
        }
        transaction.add("payments", received);
        // In this stub the transaction is marked Authorized as soon as its payments add up, with
        // no card acquirer or anti-fraud step, unlike the VTEX gateway, where authorization comes
        // afterwards from the payment provider.
        transaction.addProperty("status", "Authorized");
        CheckoutData.put("checkout.transactions", account + "/" + transactionId, transaction);

        JsonArray out = new JsonArray();
        for (JsonElement e : received) {
            JsonObject in = e.getAsJsonObject(), answer = new JsonObject();
            answer.addProperty("id", in.get("id").getAsString());
            answer.addProperty("paymentSystem", in.get("paymentSystem").getAsString());
            answer.addProperty("value", in.get("value").getAsLong());
            answer.addProperty("status", "Received");
            out.add(answer);
        }
        return StandIn.Response.json(201, out.toString());
    }

    /** Null for a card of the system's brand with a valid number (Luhn), code and a month not past. */
    private static String refuseCard(JsonObject ps, JsonObject fields) {
        if (fields == null) return "Card data is required";
        for (String f : new String[] {"holderName", "cardNumber", "validationCode", "dueDate"}) {
            if (!fields.has(f) || fields.get(f).isJsonNull() || fields.get(f).getAsString().trim().isEmpty()) return "Card field " + f + " is required";
        }
        String number = fields.get("cardNumber").getAsString().replaceAll("[\\s-]", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) return "Invalid card number";
        JsonObject validator = ps.getAsJsonObject("validator");
        if (!number.matches(validator.get("regex").getAsString() + ".*")) return "Card number is not " + ps.get("name").getAsString();
        if (!fields.get("validationCode").getAsString().matches(validator.get("cardCodeRegex").getAsString())) return "Invalid card code";
        String due = fields.get("dueDate").getAsString().replaceAll("\\D", "");
        if (!due.matches("\\d{4}|\\d{6}")) return "Invalid due date";
        int month = Integer.parseInt(due.substring(0, 2)), year = Integer.parseInt(due.substring(2));
        if (month < 1 || month > 12) return "Invalid due date";
        if (YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now(ZoneOffset.UTC))) return "Card expired";
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** The bank invoice of a payment: /BankIssuedInvoice/Transaction/{tid}/Payment/{pid}/Installment/{n}. */
    private StandIn.Response invoice(String account, String path) {
        String[] parts = path.split("/");
        if (parts.length < 6) return null;
        JsonObject transaction = CheckoutData.get("checkout.transactions", account + "/" + parts[3]);
        if (transaction == null) return null;
        for (JsonElement e : transaction.getAsJsonArray("payments")) {
            JsonObject payment = e.getAsJsonObject();
            if (payment.get("id").getAsString().equals(parts[5]) && payment.has("url")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>Boleto</title></head><body><h1>Boleto bancário</h1>"
                        + "<p>Pedido " + transaction.get("orderId").getAsString() + "</p>"
                        + "<p>Valor: R$ " + String.format(java.util.Locale.ROOT, "%.2f", payment.get("value").getAsLong() / 100.0).replace('.', ',') + "</p>"
                        + "<p>Vencimento: " + payment.get("dueDate").getAsString() + "</p>"
                        + "<p>Beneficiário: " + transaction.get("merchantName").getAsString() + "</p></body></html>";
                return StandIn.Response.text(200, "text/html; charset=utf-8", html);
            }
        }
        return null;
    }
}
