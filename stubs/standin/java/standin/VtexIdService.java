/*
 * Stand-in for VTEX ID, the store's sign-in service under {VTEXAPI}/api/vtexid/pub (LoginApiDataExchanger).
 * A plain stand-in for a sign-in service, not a rebuilt one. The store account is the host's first label;
 * every call must carry a scope that names it (the app derives its scope from the store URL).
 *   GET  authentication/start?scope&locale                   a new authenticationToken (30 min)
 *   POST authentication/classic/validate                      form authenticationToken, login, password
 *   POST authentication/accesskey/send                        form authenticationToken, email: "e-mails" a 6-digit key
 *   POST authentication/accesskey/validate                    form accessKey, authenticationToken, login
 *   POST authentication/classic/setpassword                   form accessKey, authenticationToken, login, newPassword
 *   GET  authenticated/user?authToken                         the user of an auth cookie it issued, else "null"
 * Sign-ins answer {authStatus, authCookie{Name,Value}, accountAuthCookie{Name,Value}, userId}; a wrong
 * password or key answers authStatus "WrongCredentials" with null cookies, as VTEX ID does. A key belongs
 * to the token and e-mail it was sent for and is good for 15 minutes, for signing in and for setting the
 * password once (which creates the account when the e-mail has none). accesskey/validate of an unknown
 * e-mail creates the account without a password.
 * Accounts start as stubs/data/vtexid/accounts.json ({account: [{userId, email, password}]}). State in
 * StandIn.state():
 *   vtexid.users    Map<String,String>  "account email" -> "userId\npassword" (password empty when unset)
 *   vtexid.tokens   Map<String,Long>    "account token" -> expiry (epoch ms)
 *   vtexid.keys     Map<String,Long>    "account token email key" -> expiry (epoch ms)
 *   vtexid.mail     Map<String,String>  e-mail -> the last key e-mailed to it (what a test or a run reads)
 *   vtexid.cookies  Map<String,String>  auth cookie value -> "account email"
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class VtexIdService implements StandIn.Service {
    private static final String PUB = "/api/vtexid/pub/";
    private static final long TOKEN_LIFE = 30 * 60_000L, KEY_LIFE = 15 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(String name) {
        return (Map<String, V>) StandIn.state().computeIfAbsent(name, k -> new ConcurrentHashMap<String, V>());
    }

    /** The last access key e-mailed to an address, or null. */
    public static String lastKeyMailedTo(String email) {
        return VtexIdService.<String>map("vtexid.mail").get(email.toLowerCase(Locale.ROOT));
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.path.startsWith(PUB)) return null;
        String call = r.path.substring(PUB.length()), account = r.host.substring(0, r.host.indexOf('.'));
        Map<String, String> in = r.method.equals("POST") ? r.form() : r.params();
        String scope = in.get("scope");
        if (scope == null || !scope.toLowerCase(Locale.ROOT).contains(account)) {
            return error(400, "scope must name the account " + account);
        }
        users(account);
        if (r.method.equals("GET") && call.equals("authentication/start")) return start(account);
        if (r.method.equals("GET") && call.equals("authenticated/user")) return user(in.get("authToken"));
        if (!r.method.equals("POST")) return null;

        String token = in.get("authenticationToken");
        Long expiry = token == null ? null : VtexIdService.<Long>map("vtexid.tokens").get(account + " " + token);
        if (expiry == null || expiry < System.currentTimeMillis()) return error(401, "authenticationToken not issued or expired");
        switch (call) {
            case "authentication/classic/validate":
                return validate(account, in.get("login"), in.get("password"));
            case "authentication/accesskey/send":
                return send(account, token, in.get("email"));
            case "authentication/accesskey/validate":
                return useKey(account, token, in.get("login"), in.get("accessKey"), null);
            case "authentication/classic/setpassword":
                String password = in.get("newPassword");
                if (password == null || password.isEmpty()) return error(400, "newPassword is required");
                return useKey(account, token, in.get("login"), in.get("accessKey"), password);
            default:
                return null;
        }
    }

    private StandIn.Response start(String account) {
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        VtexIdService.<Long>map("vtexid.tokens").put(account + " " + token, System.currentTimeMillis() + TOKEN_LIFE);
        JsonObject o = new JsonObject();
        o.addProperty("authenticationToken", token);
        o.add("oauthProviders", new JsonArray());
        o.addProperty("showClassicAuthentication", true);
        o.addProperty("showAccessKeyAuthentication", true);
        o.add("authCookie", JsonNull.INSTANCE);
        o.addProperty("isAuthenticated", false);
        return StandIn.Response.json(200, o.toString());
    }

    private StandIn.Response validate(String account, String login, String password) {
        String user = login == null ? null : users(account).get(account + " " + login.toLowerCase(Locale.ROOT));
        if (user == null || password == null || password.isEmpty() || !password.equals(user.substring(user.indexOf('\n') + 1))) {
            return authStatus("WrongCredentials", null, null);
        }
        return authStatus("Success", account, login.toLowerCase(Locale.ROOT));
    }

    private StandIn.Response send(String account, String token, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "a valid email is required");
        email = email.toLowerCase(Locale.ROOT);
        String key = String.format("%06d", RANDOM.nextInt(1_000_000));
        VtexIdService.<Long>map("vtexid.keys").put(account + " " + token + " " + email + " " + key, System.currentTimeMillis() + KEY_LIFE);
        VtexIdService.<String>map("vtexid.mail").put(email, key);
        return new StandIn.Response(200, "text/plain; charset=utf-8", new byte[0]);
    }

    /** Signs in with a key (newPassword null) or sets the password with it. */
    private StandIn.Response useKey(String account, String token, String login, String key, String newPassword) {
        if (login == null || key == null) return authStatus("WrongCredentials", null, null);
        String email = login.toLowerCase(Locale.ROOT), entry = account + " " + token + " " + email + " " + key;
        Map<String, Long> keys = map("vtexid.keys");
        Long expiry = keys.get(entry);
        if (expiry == null || expiry < System.currentTimeMillis()) return authStatus("WrongCredentials", null, null);
        Map<String, String> users = users(account);
        String user = users.get(account + " " + email);
        String userId = user == null ? UUID.randomUUID().toString() : user.substring(0, user.indexOf('\n'));
        if (newPassword != null) {
            users.put(account + " " + email, userId + "\n" + newPassword);
            keys.keySet().removeIf(k -> k.startsWith(account + " ") && k.contains(" " + email + " "));
        } else if (user == null) {
            users.put(account + " " + email, userId + "\n");
        }
        return authStatus("Success", account, email);
    }

    private StandIn.Response user(String cookie) {
        String owner = cookie == null ? null : VtexIdService.<String>map("vtexid.cookies").get(cookie);
        if (owner == null) return StandIn.Response.json(200, "null");
        String account = owner.substring(0, owner.indexOf(' ')), email = owner.substring(owner.indexOf(' ') + 1);
        String user = users(account).get(owner);
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.substring(0, user.indexOf('\n')));
        o.addProperty("user", email);
        o.addProperty("userType", "F");
        return StandIn.Response.json(200, o.toString());
    }

    /** A sign-in answer; with an account and e-mail, issues the cookies of a session of that user. */
    private StandIn.Response authStatus(String status, String account, String email) {
        JsonObject o = new JsonObject();
        o.addProperty("authStatus", status);
        if (account == null) {
            o.add("authCookie", JsonNull.INSTANCE);
            o.add("accountAuthCookie", JsonNull.INSTANCE);
            o.addProperty("expiresIn", 0);
            o.add("userId", JsonNull.INSTANCE);
        } else {
            String user = users(account).get(account + " " + email), cookie = newCookie(), accountCookie = newCookie();
            VtexIdService.<String>map("vtexid.cookies").put(cookie, account + " " + email);
            o.add("authCookie", cookie("VtexIdclientAutCookie_" + account, cookie));
            o.add("accountAuthCookie", cookie("VtexIdclientAutCookie_" + account + "_account", accountCookie));
            o.addProperty("expiresIn", 86400);
            o.addProperty("userId", user.substring(0, user.indexOf('\n')));
        }
        return StandIn.Response.json(200, o.toString());
    }

    private static JsonElement cookie(String name, String value) {
        JsonObject c = new JsonObject();
        c.addProperty("Name", name);
        c.addProperty("Value", value);
        return c;
    }

    private static String newCookie() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    /** The account's users, loaded from the data file the first time the account is seen. */
    private static synchronized Map<String, String> users(String account) {
        Map<String, String> users = map("vtexid.users");
        if (users.putIfAbsent("loaded " + account, "") == null) {
            try {
                JsonObject all = JsonParser.parseString(StandIn.readData("vtexid/accounts.json")).getAsJsonObject();
                if (all.has(account)) {
                    for (JsonElement e : all.getAsJsonArray(account)) {
                        JsonObject u = e.getAsJsonObject();
                        users.put(account + " " + u.get("email").getAsString().toLowerCase(Locale.ROOT),
                                u.get("userId").getAsString() + "\n" + u.get("password").getAsString());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("vtexid/accounts.json", e);
            }
        }
        return users;
    }

    private static StandIn.Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StandIn.Response.json(status, o.toString());
    }
}
