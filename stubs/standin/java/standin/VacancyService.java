/*
 * Stand-in for the vacancy board back end https://vacancies.example/api (MBVAPIConnection over
 * MBVHttpConnection): advertisers (create, login by e-mail or document for a token), job categories
 * (stubs/data/vacancies/categories.json, with their images under /images/), vacancies published by
 * the advertisers (open on the mural for 30 days, then expired; closed as "hired" by the advertiser's
 * research or an update), candidates (one application per e-mail and vacancy) and research answers.
 * Refusals carry the body {"codigo": n, "mensagem": "..."} the client reads. The seed advertiser and
 * vacancies come from stubs/data/vacancies/{advertisers,vacancies}.json the first time the state is
 * empty. State lives in StandIn.state() so tests can look at it:
 *   vacancies.advertisers  Map<String, Map<String, Object>>  id -> name, fantasy_name, email, phone, document, password
 *   vacancies.tokens       Map<String, String>               token issued -> advertiser id
 *   vacancies.vacancies    Map<String, Map<String, Object>>  id -> advertiser, category_id, place, phone, description,
 *                                                            workload, benefits, published, expires (epoch ms), status
 *   vacancies.candidates   List<Map<String, Object>>         vacancy, name, email, phone, experience, description, notification
 *   vacancies.research     Map<String, Map<String, Object>>  vacancy id -> the answers
 * A test clears every "vacancies." key to start again from the seed.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class VacancyService implements StandIn.Service {

    static final long OPEN_DAYS = 30;
    static final String PUBLISHED = "published", EXPIRED = "expired", HIRED = "hired";
    private static final String[] VACANCY_FIELDS = {"place", "phone", "description", "workload", "benefits"};

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> advertisers() {
        return (Map<String, Map<String, Object>>) StandIn.state().computeIfAbsent("vacancies.advertisers", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> tokens() {
        return (Map<String, String>) StandIn.state().computeIfAbsent("vacancies.tokens", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> vacancies() {
        return (Map<String, Map<String, Object>>) StandIn.state().computeIfAbsent("vacancies.vacancies", k -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> candidates() {
        return (List<Map<String, Object>>) StandIn.state().computeIfAbsent("vacancies.candidates", k -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> research() {
        return (Map<String, Map<String, Object>>) StandIn.state().computeIfAbsent("vacancies.research", k -> new ConcurrentHashMap<>());
    }

    static String nextId() {
        return String.valueOf(((AtomicLong) StandIn.state().computeIfAbsent("vacancies.seq", k -> new AtomicLong(100))).incrementAndGet());
    }

    @Override
    public synchronized StandIn.Response handle(StandIn.Request r) throws Exception {
        String p = r.path;
        if (p.startsWith("/images/") && r.method.equals("GET") && p.matches("/images/[a-z0-9_-]+\\.png")) {
            return new StandIn.Response(200, "image/png", StoreContentService.placeholder(p.substring(8)));
        }
        if (!p.startsWith("/api/")) return null;
        seed();
        String[] parts = p.substring("/api/".length()).split("/");
        String m = r.method;

        if (parts.length == 1 && parts[0].equals("categories") && m.equals("GET")) return StandIn.Response.json(200, categories().toString());
        if (parts.length == 1 && parts[0].equals("advertisers") && m.equals("POST")) return createAdvertiser(body(r));
        if (parts.length == 1 && parts[0].equals("login") && m.equals("POST")) return login(body(r));
        if (parts.length == 1 && parts[0].equals("vacancies") && m.equals("GET")) return mural(r.params());
        if (parts.length == 3 && parts[0].equals("vacancies") && parts[2].equals("candidates") && m.equals("POST")) {
            return apply(parts[1], body(r));
        }

        if (!parts[0].equals("advertiser") || parts.length < 2 || !parts[1].equals("vacancies")) return null;
        String auth = r.header("Authorization"), advertiser = null;
        if (auth != null && auth.startsWith("Bearer ")) advertiser = tokens().get(auth.substring(7).trim());
        if (advertiser == null) return refuse(401, "Acesso não autorizado. Faça o login novamente.");

        if (parts.length == 2 && m.equals("GET")) {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Map<String, Object> v : vacancies().values()) if (advertiser.equals(v.get("advertiser"))) own.add(v);
            return StandIn.Response.json(200, list(own).toString());
        }
        if (parts.length == 2 && m.equals("POST")) return createVacancy(advertiser, body(r));
        Map<String, Object> vacancy = parts.length >= 3 ? vacancies().get(parts[2]) : null;
        if (vacancy == null || !advertiser.equals(vacancy.get("advertiser"))) {
            return parts.length <= 4 ? refuse(404, "Vaga não encontrada.") : null;
        }
        if (parts.length == 3 && m.equals("PUT")) return updateVacancy(vacancy, body(r));
        if (parts.length == 4 && parts[3].equals("research") && m.equals("POST")) return answerResearch(vacancy, body(r));
        return null;
    }

    // region advertisers

    private StandIn.Response createAdvertiser(JsonObject b) {
        if (b == null) return refuse(422, "Corpo da requisição inválido.");
        for (String f : new String[] {"name", "email", "phone", "document", "password"}) {
            if (text(b, f).isEmpty()) return refuse(422, "O campo " + f + " é obrigatório.");
        }
        String email = text(b, "email").toLowerCase(Locale.ROOT), document = digits(text(b, "document"));
        if (!email.contains("@")) return refuse(422, "E-mail inválido.");
        if (document.length() != 11 && document.length() != 14) return refuse(422, "Informe um CPF ou CNPJ válido.");
        for (Map<String, Object> a : advertisers().values()) {
            if (email.equals(a.get("email")) || document.equals(a.get("document"))) {
                return refuse(409, "Já existe um anunciante com este e-mail ou documento.");
            }
        }
        Map<String, Object> a = new ConcurrentHashMap<>();
        a.put("id", nextId());
        a.put("name", text(b, "name"));
        a.put("fantasy_name", text(b, "fantasy_name"));
        a.put("email", email);
        a.put("phone", text(b, "phone"));
        a.put("document", document);
        a.put("password", text(b, "password"));
        advertisers().put((String) a.get("id"), a);
        return StandIn.Response.json(201, advertiserJson(a).toString());
    }

    /** "user" is the e-mail (it has an @) or the document, with or without its punctuation. */
    private StandIn.Response login(JsonObject b) {
        if (b == null || text(b, "user").isEmpty() || text(b, "password").isEmpty()) {
            return refuse(422, "Informe o usuário e a senha.");
        }
        String user = text(b, "user").toLowerCase(Locale.ROOT);
        for (Map<String, Object> a : advertisers().values()) {
            boolean same = user.contains("@") ? user.equals(a.get("email")) : digits(user).equals(a.get("document"));
            if (same && text(b, "password").equals(a.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens().put(token, (String) a.get("id"));
                JsonObject out = new JsonObject();
                out.addProperty("token", token);
                out.add("advertiser", advertiserJson(a));
                return StandIn.Response.json(200, out.toString());
            }
        }
        return refuse(401, "Usuário ou senha inválidos.");
    }

    private static JsonObject advertiserJson(Map<String, Object> a) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "name", "fantasy_name", "email", "phone", "document"}) o.addProperty(f, (String) a.get(f));
        return o;
    }

    // endregion

    // region vacancies

    /** Open vacancies (published and not expired): of a category, or whose texts hold the search, or all. */
    private StandIn.Response mural(Map<String, String> params) throws Exception {
        String category = params.get("category"), search = params.get("search");
        if (category != null && category(category) == null) return refuse(404, "Categoria não encontrada.");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> v : vacancies().values()) {
            if (!PUBLISHED.equals(status(v))) continue;
            if (category != null && !category.equals(v.get("category_id"))) continue;
            if (search != null && !matches(v, search)) continue;
            found.add(v);
        }
        return StandIn.Response.json(200, list(found).toString());
    }

    private boolean matches(Map<String, Object> v, String search) throws Exception {
        String words = search.trim().toLowerCase(Locale.ROOT);
        if (words.isEmpty()) return false;
        StringBuilder text = new StringBuilder(categoryName(v)).append(' ');
        for (String f : VACANCY_FIELDS) text.append(v.get(f)).append(' ');
        String all = text.toString().toLowerCase(Locale.ROOT);
        for (String word : words.split("\\s+")) if (!all.contains(word)) return false;
        return true;
    }

    private StandIn.Response createVacancy(String advertiser, JsonObject b) throws Exception {
        StandIn.Response invalid = invalidVacancy(b);
        if (invalid != null) return invalid;
        Map<String, Object> v = new ConcurrentHashMap<>();
        v.put("id", nextId());
        v.put("advertiser", advertiser);
        copyVacancy(b, v);
        publish(v, System.currentTimeMillis());
        vacancies().put((String) v.get("id"), v);
        return StandIn.Response.json(201, vacancyJson(v).toString());
    }

    /**
     * The fields are replaced. "published" on a vacancy that is expired or hired publishes it again for
     * another 30 days; on an open one the dates stay. "hired" closes it.
     */
    private StandIn.Response updateVacancy(Map<String, Object> v, JsonObject b) throws Exception {
        StandIn.Response invalid = invalidVacancy(b);
        if (invalid != null) return invalid;
        String status = text(b, "status").isEmpty() ? PUBLISHED : text(b, "status");
        if (!status.equals(PUBLISHED) && !status.equals(HIRED)) return refuse(422, "Status inválido: " + status + ".");
        copyVacancy(b, v);
        if (status.equals(HIRED)) v.put("status", HIRED);
        else if (!PUBLISHED.equals(status(v))) publish(v, System.currentTimeMillis());
        return StandIn.Response.json(200, vacancyJson(v).toString());
    }

    private StandIn.Response invalidVacancy(JsonObject b) throws Exception {
        if (b == null) return refuse(422, "Corpo da requisição inválido.");
        if (category(text(b, "category_id")) == null) return refuse(422, "Categoria não encontrada.");
        for (String f : VACANCY_FIELDS) if (text(b, f).isEmpty()) return refuse(422, "O campo " + f + " é obrigatório.");
        return null;
    }

    private static void copyVacancy(JsonObject b, Map<String, Object> v) {
        v.put("category_id", text(b, "category_id"));
        for (String f : VACANCY_FIELDS) v.put(f, text(b, f));
    }

    private static void publish(Map<String, Object> v, long when) {
        v.put("published", when);
        v.put("expires", when + TimeUnit.DAYS.toMillis(OPEN_DAYS));
        v.put("status", PUBLISHED);
    }

    /** A published vacancy whose expiry has passed is expired. */
    static String status(Map<String, Object> v) {
        if (PUBLISHED.equals(v.get("status")) && System.currentTimeMillis() >= (Long) v.get("expires")) return EXPIRED;
        return (String) v.get("status");
    }

    /** Newest first. */
    private JsonArray list(List<Map<String, Object>> found) throws Exception {
        found.sort((a, b) -> Long.compare((Long) b.get("published"), (Long) a.get("published")));
        JsonArray out = new JsonArray();
        for (Map<String, Object> v : found) out.add(vacancyJson(v));
        return out;
    }

    /** Dates as "dd/MM/yyyy HH:mm:ss"; the app shows the part before the space. */
    private JsonObject vacancyJson(Map<String, Object> v) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT);
        JsonObject o = new JsonObject();
        o.addProperty("id", (String) v.get("id"));
        o.addProperty("category_id", (String) v.get("category_id"));
        o.addProperty("category", categoryName(v));
        for (String f : VACANCY_FIELDS) o.addProperty(f, (String) v.get(f));
        o.addProperty("published_at", format.format(new Date((Long) v.get("published"))));
        o.addProperty("expires_at", format.format(new Date((Long) v.get("expires"))));
        o.addProperty("status", status(v));
        return o;
    }

    // endregion

    // region candidates and research

    private StandIn.Response apply(String id, JsonObject b) {
        Map<String, Object> v = vacancies().get(id);
        if (v == null) return refuse(404, "Vaga não encontrada.");
        if (!PUBLISHED.equals(status(v))) return refuse(410, "Esta vaga não está mais disponível.");
        if (b == null) return refuse(422, "Corpo da requisição inválido.");
        for (String f : new String[] {"name", "email", "phone"}) {
            if (text(b, f).isEmpty()) return refuse(422, "O campo " + f + " é obrigatório.");
        }
        String email = text(b, "email").toLowerCase(Locale.ROOT);
        for (Map<String, Object> c : candidates()) {
            if (id.equals(c.get("vacancy")) && email.equals(c.get("email"))) {
                return refuse(400, "Candidato já inscrito nesta vaga.");
            }
        }
        Map<String, Object> c = new ConcurrentHashMap<>();
        c.put("vacancy", id);
        c.put("name", text(b, "name"));
        c.put("email", email);
        c.put("phone", text(b, "phone"));
        c.put("experience", text(b, "experience"));
        c.put("description", text(b, "description"));
        c.put("notification", b.has("notification") && b.get("notification").getAsBoolean());
        candidates().add(c);
        return StandIn.Response.json(201, "{\"vacancy\":\"" + id + "\",\"email\":\"" + email + "\"}");
    }

    /** Answered once, for an open vacancy, which it closes as hired. */
    private StandIn.Response answerResearch(Map<String, Object> v, JsonObject b) throws Exception {
        if (!PUBLISHED.equals(status(v))) return refuse(409, "A pesquisa é só para vagas publicadas.");
        if (b == null || !b.has("hired_by_app") || !b.has("indicate_app") || !b.has("rating")) {
            return refuse(422, "Responda se contratou pelo aplicativo, a nota e se o indicaria.");
        }
        int rating = b.get("rating").getAsInt();
        if (rating < 1 || rating > 5) return refuse(422, "A nota vai de 1 a 5.");
        Map<String, Object> answers = new ConcurrentHashMap<>();
        answers.put("hired_by_app", b.get("hired_by_app").getAsBoolean());
        answers.put("hired_by_app_info", text(b, "hired_by_app_info"));
        answers.put("rating", rating);
        answers.put("indicate_app", b.get("indicate_app").getAsBoolean());
        answers.put("indicate_app_info", text(b, "indicate_app_info"));
        answers.put("extra_info", text(b, "extra_info"));
        research().put((String) v.get("id"), answers);
        v.put("status", HIRED);
        return StandIn.Response.json(201, vacancyJson(v).toString());
    }

    // endregion

    // region data

    private static JsonArray categories() throws Exception {
        return JsonParser.parseString(StandIn.readData("vacancies/categories.json")).getAsJsonArray();
    }

    private static JsonObject category(String id) throws Exception {
        for (JsonElement e : categories()) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String categoryName(Map<String, Object> v) throws Exception {
        JsonObject c = category((String) v.get("category_id"));
        return c == null ? "" : c.get("name").getAsString();
    }

    /** The seed advertiser and vacancies, once the state holds none; seed dates count back from now. */
    private void seed() throws Exception {
        if (StandIn.state().containsKey("vacancies.advertisers")) return;
        Map<String, Map<String, Object>> advertisers = new ConcurrentHashMap<>();
        for (JsonElement e : JsonParser.parseString(StandIn.readData("vacancies/advertisers.json")).getAsJsonArray()) {
            Map<String, Object> a = new ConcurrentHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) a.put(f.getKey(), f.getValue().getAsString());
            advertisers.put((String) a.get("id"), a);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : JsonParser.parseString(StandIn.readData("vacancies/vacancies.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> v = new ConcurrentHashMap<>();
            v.put("id", nextId());
            v.put("advertiser", text(o, "advertiser"));
            copyVacancy(o, v);
            publish(v, now - TimeUnit.DAYS.toMillis(o.get("published_days_ago").getAsLong()));
            v.put("status", text(o, "status"));
            vacancies().put((String) v.get("id"), v);
        }
        StandIn.state().put("vacancies.advertisers", advertisers);
    }

    // endregion

    private static JsonObject body(StandIn.Request r) {
        try {
            return JsonParser.parseString(r.body).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A member's text, "" when missing or null. */
    private static String text(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    private static StandIn.Response refuse(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("codigo", code);
        o.addProperty("mensagem", message);
        return StandIn.Response.json(code, o.toString());
    }
}
