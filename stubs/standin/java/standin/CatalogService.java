/*
 * Stand-in for the VTEX catalog of the store's {VTEXAPI} host (https://ikesaki.vtexcommercestable.com.br):
 *   GET /api/catalog_system/pub/products/search[/path][?map=&ft=&fq=&O=&_from=&_to=]  legacy product search,
 *       paged by the "resources: from-to" request header (or _from/_to; default 0-9, at most 50 a page);
 *       "/{linkText}/p" is one product; path segments follow map (c category, b brand, ft text,
 *       specificationFilter_N); without map a segment is a category, else a brand, else a text term;
 *       fq: alternateIds_Ean, alternateIds_RefId, H (collection), C (category ids), B (brand id),
 *       productId, skuId, specificationFilter_N; O: the seven VTEX orderings.
 *   GET /api/catalog_system/pub/facets/search/path?map=  brands, specification filters and the category
 *       tree, counted from the products the same path selects.
 *   GET /arquivos/ids/{imageId}[-w-h]/{file}  the product images the answers name (a solid-colour PNG).
 * Everything is computed from one file, stubs/data/vtex/products.json, in the search answer's shape;
 * the checkout stand-in reads the same file for SKU prices and stock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each GET rereads the product file, turns the path, map, ft and fq into a Selection whose test
 * keeps the matching products in file order, then answers either facets counted from those
 * products or, after an optional O sort, the from-to slice of them; a bad map, fq, ordering or
 * range gets a 400 JSON error, and a request it does not serve gets null.
 */
public final class CatalogService implements StandIn.Service {
    private static final String SEARCH = "/api/catalog_system/pub/products/search", FACETS = "/api/catalog_system/pub/facets/search";
    private static final int SPEC_ID_BASE = 20, MAX_PAGE = 50;

    /** The products in the file's order (its order is the search's relevance). */
    static JsonArray products() throws Exception {
        return JsonParser.parseString(StandIn.readData("vtex/products.json")).getAsJsonArray();
    }

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.method.equals("GET")) return null;
        if (r.path.startsWith("/arquivos/ids/")) return image(r.path);
        boolean facets = r.path.startsWith(FACETS + "/");
        if (!facets && !r.path.equals(SEARCH) && !r.path.startsWith(SEARCH + "/")) return null;
        List<String> segments = new ArrayList<>();
        for (String s : r.path.substring(facets ? FACETS.length() : SEARCH.length()).split("/")) {
            if (!s.isEmpty()) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        Map<String, List<String>> query = multiQuery(r.query);
        JsonArray all = products();

        Selection sel = new Selection();
        String error = sel.read(all, segments, query, facets);
        if (error != null) return StandIn.Response.json(400, "{\"error\":\"" + error + "\"}");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) if (sel.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        if (facets) return StandIn.Response.json(200, facets(found, all, segments, first(query, "map")).toString());

        String order = first(query, "O");
        if (order != null) {
            Comparator<JsonObject> by = ordering(order);
            if (by == null) return StandIn.Response.json(400, "{\"error\":\"unknown ordering O=" + order + "\"}");
            found.sort(by);
        }
        int from = 0, to = 9;
        String range = r.header("resources");
        try {
            if (range != null) {
                String[] ft = range.trim().split("-");
                from = Integer.parseInt(ft[0].trim());
                to = Integer.parseInt(ft[1].trim());
            } else if (first(query, "_from") != null || first(query, "_to") != null) {
                from = Integer.parseInt(first(query, "_from"));
                to = Integer.parseInt(first(query, "_to"));
            }
        } catch (RuntimeException e) {
            return StandIn.Response.json(400, "{\"error\":\"bad range: " + range + "\"}");
        }
        if (from < 0 || to < from || to - from + 1 > MAX_PAGE) {
            return StandIn.Response.json(400, "{\"error\":\"the range must be from-to with at most " + MAX_PAGE + " items\"}");
        }
        JsonArray page = new JsonArray();
        for (int i = from; i <= to && i < found.size(); i++) page.add(found.get(i));
        return StandIn.Response.json(200, page.toString());
    }

    /** What a search path, its map and its fq parameters select. */
    private static final class Selection {
        final List<String> categories = new ArrayList<>(), brands = new ArrayList<>(), words = new ArrayList<>();
        final Map<String, List<String>> specs = new LinkedHashMap<>();
        final List<Predicate<JsonObject>> fq = new ArrayList<>();
        String linkText;

        /** Returns an error text for a request the catalog would refuse. */
        String read(JsonArray all, List<String> segments, Map<String, List<String>> query, boolean facets) {
            if (!facets && segments.size() == 2 && segments.get(1).equals("p") && first(query, "map") == null) {
                linkText = segments.get(0);
                return null;
            }
            String map = first(query, "map");
            List<String> kinds = map == null ? null : Arrays.asList(map.split(","));
            if (kinds != null && kinds.size() != segments.size()) return "map " + map + " does not fit the path";
            for (int i = 0; i < segments.size(); i++) {
                String seg = slug(segments.get(i));
                String kind = kinds != null ? kinds.get(i) : null;
                if (kind == null || kind.equals("c")) {
                    if (isCategory(all, categories, seg)) kind = "c";
                    else if (isBrand(all, seg)) kind = "b";
                    else kind = kinds == null ? "ft" : "c";
                }
                if (kind.equals("c")) categories.add(seg);
                else if (kind.equals("b")) brands.add(seg);
                else if (kind.equals("ft")) words.addAll(terms(segments.get(i)));
                else if (kind.startsWith("specificationFilter_")) specs.computeIfAbsent(kind, k -> new ArrayList<>()).add(seg);
                else return "unknown map entry " + kind;
            }
            for (String ft : query.getOrDefault("ft", List.of())) words.addAll(terms(ft));
            for (String f : query.getOrDefault("fq", List.of())) {
                Predicate<JsonObject> p = fq(all, f);
                if (p == null) return "unknown fq " + f;
                fq.add(p);
            }
            return null;
        }

        boolean test(JsonObject p) {
            if (linkText != null) return p.get("linkText").getAsString().equals(linkText);
            List<String> path = categoryPath(p);
            if (categories.size() > path.size() || !path.subList(0, categories.size()).equals(categories)) return false;
            if (!brands.isEmpty() && !brands.contains(slug(p.get("brand").getAsString()))) return false;
            for (Map.Entry<String, List<String>> e : specs.entrySet()) {
                String name = specName(e.getKey());
                boolean any = false;
                if (name != null && p.has(name)) for (JsonElement v : p.getAsJsonArray(name)) any |= e.getValue().contains(slug(v.getAsString()));
                if (!any) return false;
            }
            String text = slug(searchText(p)).replace('-', ' ');
            for (String w : words) if (!(" " + text + " ").contains(" " + w)) return false;
            for (Predicate<JsonObject> f : fq) if (!f.test(p)) return false;
            return true;
        }
    }

    private static Predicate<JsonObject> fq(JsonArray all, String f) {
        int colon = f.indexOf(':');
        if (colon < 0) return null;
        String key = f.substring(0, colon), value = f.substring(colon + 1);
        switch (key) {
            case "alternateIds_Ean": return p -> anyItem(p, it -> it.get("ean").getAsString().equals(value));
            case "skuId": return p -> anyItem(p, it -> it.get("itemId").getAsString().equals(value));
            case "alternateIds_RefId": return p -> anyItem(p, it -> it.getAsJsonArray("referenceId").get(0).getAsJsonObject().get("Value").getAsString().equals(value));
            case "productId": return p -> p.get("productId").getAsString().equals(value);
            case "H": return p -> p.getAsJsonObject("productClusters").has(value);
            case "B": return p -> p.get("brandId").getAsString().equals(value);
            case "C": return p -> {
                for (JsonElement c : p.getAsJsonArray("categoriesIds")) if (c.getAsString().startsWith(value.endsWith("/") ? value : value + "/")) return true;
                return false;
            };
            default:
                if (!key.startsWith("specificationFilter_") || specName(key) == null) return null;
                return p -> {
                    if (!p.has(specName(key))) return false;
                    for (JsonElement v : p.getAsJsonArray(specName(key))) if (v.getAsString().equalsIgnoreCase(value)) return true;
                    return false;
                };
        }
    }

    private static Comparator<JsonObject> ordering(String order) {
        Collator names = Collator.getInstance(new Locale("pt", "BR"));
        names.setStrength(Collator.PRIMARY);
        Comparator<JsonObject> inStockFirst = Comparator.comparing(p -> bestPrice(p, true) == null);
        switch (order) {
            case "OrderByPriceASC": return inStockFirst.thenComparing(p -> price(p));
            case "OrderByPriceDESC": return inStockFirst.thenComparing(p -> -price(p));
            case "OrderByNameASC": return (a, b) -> names.compare(a.get("productName").getAsString(), b.get("productName").getAsString());
            case "OrderByNameDESC": return (a, b) -> names.compare(b.get("productName").getAsString(), a.get("productName").getAsString());
            case "OrderByReleaseDateDESC": return Comparator.comparing((JsonObject p) -> p.get("releaseDate").getAsString()).reversed();
            case "OrderByBestDiscountDESC": return Comparator.comparing((JsonObject p) -> -bestDiscount(p));
            // No sales figures in a catalog answer: the best-seller highlight (collection 137) stands for them.
            case "OrderByTopSaleDESC": return Comparator.comparing((JsonObject p) -> !p.getAsJsonObject("clusterHighlights").has("137"));
            default: return null;
        }
    }

    /** The lowest selling price, among SKUs in stock when inStockOnly (null when none is). */
    private static Double bestPrice(JsonObject p, boolean inStockOnly) {
        Double best = null;
        for (JsonElement it : p.getAsJsonArray("items")) {
            JsonObject offer = offer(it.getAsJsonObject());
            if (inStockOnly && offer.get("AvailableQuantity").getAsInt() <= 0) continue;
            double price = offer.get("Price").getAsDouble();
            if (best == null || price < best) best = price;
        }
        return best;
    }

    private static double price(JsonObject p) {
        Double inStock = bestPrice(p, true);
        return inStock != null ? inStock : bestPrice(p, false);
    }

    private static double bestDiscount(JsonObject p) {
        double best = 0;
        for (JsonElement it : p.getAsJsonArray("items")) {
            JsonObject offer = offer(it.getAsJsonObject());
            double list = offer.get("ListPrice").getAsDouble();
            if (list > 0) best = Math.max(best, (list - offer.get("Price").getAsDouble()) / list);
        }
        return best;
    }

    private static JsonObject facets(List<JsonObject> found, JsonArray all, List<String> segments, String map) {
        String path = "/" + String.join("/", segments);
        Map<String, int[]> brands = new LinkedHashMap<>();
        Map<String, Map<String, int[]>> specs = new LinkedHashMap<>();
        Map<String, Map<String, int[]>> tree = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject p : found) {
            brands.computeIfAbsent(p.get("brand").getAsString(), k -> new int[1])[0]++;
            if (p.has("allSpecifications")) for (JsonElement s : p.getAsJsonArray("allSpecifications")) {
                for (JsonElement v : p.getAsJsonArray(s.getAsString())) {
                    specs.computeIfAbsent(s.getAsString(), k -> new LinkedHashMap<>()).computeIfAbsent(v.getAsString(), k -> new int[1])[0]++;
                }
            }
            String[] cats = p.getAsJsonArray("categories").get(0).getAsString().replaceAll("^/|/$", "").split("/");
            for (String c : cats) names.put(slug(c), c);
            Map<String, int[]> children = tree.computeIfAbsent(slug(cats[0]), k -> new LinkedHashMap<>());
            children.computeIfAbsent("", k -> new int[1])[0]++;
            if (cats.length > 1) children.computeIfAbsent(slug(cats[1]), k -> new int[1])[0]++;
        }
        String baseMap = map == null ? String.join(",", java.util.Collections.nCopies(segments.size(), "c")) : map;
        JsonObject out = new JsonObject();
        JsonArray departments = new JsonArray(), trees = new JsonArray(), brandArray = new JsonArray();
        for (Map.Entry<String, Map<String, int[]>> d : tree.entrySet()) {
            JsonObject node = facet(names.get(d.getKey()), "/" + d.getKey(), d.getValue().get("")[0]);
            departments.add(facet(names.get(d.getKey()), "/" + d.getKey(), d.getValue().get("")[0]));
            JsonArray children = new JsonArray();
            for (Map.Entry<String, int[]> c : d.getValue().entrySet()) {
                if (!c.getKey().isEmpty()) children.add(facet(names.get(c.getKey()), "/" + d.getKey() + "/" + c.getKey(), c.getValue()[0]));
            }
            node.add("Children", children);
            trees.add(node);
        }
        for (Map.Entry<String, int[]> b : brands.entrySet()) brandArray.add(facet(b.getKey(), path + "/" + slug(b.getKey()), b.getValue()[0]));
        JsonObject specObject = new JsonObject();
        for (Map.Entry<String, Map<String, int[]>> s : specs.entrySet()) {
            JsonArray values = new JsonArray();
            String kind = "specificationFilter_" + specId(all, s.getKey());
            for (Map.Entry<String, int[]> v : s.getValue().entrySet()) {
                values.add(facet(v.getKey(), path + "/" + slug(v.getKey()) + "?map=" + baseMap + "," + kind, v.getValue()[0]));
            }
            specObject.add(s.getKey(), values);
        }
        out.add("Departments", departments);
        out.add("Brands", brandArray);
        out.add("SpecificationFilters", specObject);
        out.add("CategoriesTrees", trees);
        return out;
    }

    private static JsonObject facet(String name, String link, int quantity) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("Link", link);
        o.addProperty("Quantity", quantity);
        return o;
    }

    private StandIn.Response image(String path) throws Exception {
        Matcher m = Pattern.compile("/arquivos/ids/(\\d+)(?:-\\d+-\\d+)?/([A-Za-z0-9_.-]+)").matcher(path);
        if (!m.matches()) return null;
        for (JsonElement p : products()) for (JsonElement it : p.getAsJsonObject().getAsJsonArray("items")) {
            for (JsonElement img : it.getAsJsonObject().getAsJsonArray("images")) {
                JsonObject i = img.getAsJsonObject();
                if (i.get("imageId").getAsString().equals(m.group(1)) && i.get("imageUrl").getAsString().endsWith("/" + m.group(2))) {
                    return new StandIn.Response(200, "image/png", StoreContentService.placeholder(m.group(2)));
                }
            }
        }
        return null;
    }

    private static boolean isCategory(JsonArray all, List<String> parents, String seg) {
        List<String> wanted = new ArrayList<>(parents);
        wanted.add(seg);
        for (JsonElement p : all) {
            List<String> path = categoryPath(p.getAsJsonObject());
            if (path.size() >= wanted.size() && path.subList(0, wanted.size()).equals(wanted)) return true;
        }
        return false;
    }

    private static boolean isBrand(JsonArray all, String seg) {
        for (JsonElement p : all) if (slug(p.getAsJsonObject().get("brand").getAsString()).equals(seg)) return true;
        return false;
    }

    /** The slugs of the product's deepest category, e.g. [cabelos, shampoos]. */
    private static List<String> categoryPath(JsonObject p) {
        List<String> out = new ArrayList<>();
        for (String c : p.getAsJsonArray("categories").get(0).getAsString().split("/")) if (!c.isEmpty()) out.add(slug(c));
        return out;
    }

    /** specificationFilter_N -> the specification's name: N counts the names in the file's order from SPEC_ID_BASE. */
    private static String specName(String kind) {
        try {
            List<String> names = specNames(products());
            int i = Integer.parseInt(kind.substring("specificationFilter_".length())) - SPEC_ID_BASE;
            return i >= 0 && i < names.size() ? names.get(i) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int specId(JsonArray all, String name) {
        return SPEC_ID_BASE + specNames(all).indexOf(name);
    }

    private static List<String> specNames(JsonArray all) {
        List<String> names = new ArrayList<>();
        for (JsonElement p : all) {
            if (!p.getAsJsonObject().has("allSpecifications")) continue;
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("allSpecifications")) if (!names.contains(s.getAsString())) names.add(s.getAsString());
        }
        return names;
    }

    private static String searchText(JsonObject p) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[] {"productName", "brand", "productReference"}) b.append(' ').append(p.get(k).getAsString());
        b.append(' ').append(p.get("description").getAsString().replaceAll("<[^>]*>", " "));
        for (JsonElement c : p.getAsJsonArray("categories")) b.append(' ').append(c.getAsString().replace('/', ' '));
        for (JsonElement it : p.getAsJsonArray("items")) {
            b.append(' ').append(it.getAsJsonObject().get("name").getAsString());
            b.append(' ').append(it.getAsJsonObject().getAsJsonArray("referenceId").get(0).getAsJsonObject().get("Value").getAsString());
        }
        return b.toString();
    }

    private static List<String> terms(String text) {
        List<String> out = new ArrayList<>();
        for (String w : slug(text).split("-")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    private static boolean anyItem(JsonObject p, Predicate<JsonObject> test) {
        for (JsonElement it : p.getAsJsonArray("items")) if (test.test(it.getAsJsonObject())) return true;
        return false;
    }

    private static JsonObject offer(JsonObject item) {
        return item.getAsJsonArray("sellers").get(0).getAsJsonObject().getAsJsonObject("commertialOffer");
    }

    /** As the store's URLs spell names: lower case, no accents, "-" between words ("Máscaras" -> "mascaras"). */
    static String slug(String s) {
        String plain = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        return plain.replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> v = query.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The query with repeated keys kept (fq may repeat). */
    private static Map<String, List<String>> multiQuery(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>()).add(URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
