/*
 * Stand-in for the blog and courses back end https://blog.example/api/ (MFBlogConnection) and the
 * images its records name under https://blog.example/uploads/ (placeholder PNGs). Answers from
 * stubs/data/blog: categories (kind post / video / course, children naming their parent), posts
 * (newest first, in pages), videos by category, the stores (addresses) and courses, each course
 * answered with the full address of its store.
 *   GET /api/categories?kind=post|video|course
 *   GET /api/posts?page=1&per_page=20[&category=id (the category or its children)][&tags=slug,slug (any)]
 *   GET /api/videos?category=id
 *   GET /api/addresses
 *   GET /api/courses[?highlight=true][&category=id][&months=MM,MM][&addresses=id,id]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MFBlogService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        String p = r.path;
        if (!r.method.equals("GET")) return StandIn.Response.json(405, "{\"error\":\"method not allowed\"}");
        if (p.startsWith("/uploads/")) {
            String name = p.substring("/uploads/".length());
            if (!name.matches("[A-Za-z0-9_.-]+\\.(jpg|png)")) return null;
            return new StandIn.Response(200, "image/png", StoreContentService.placeholder(name));
        }
        Map<String, String> q = r.params();
        switch (p) {
            case "/api/categories": return categories(q);
            case "/api/posts": return posts(q);
            case "/api/videos": return videos(q);
            case "/api/addresses": return StandIn.Response.json(200, StandIn.readData("blog/addresses.json"));
            case "/api/courses": return courses(q);
            default: return null;
        }
    }

    private StandIn.Response categories(Map<String, String> q) throws Exception {
        String kind = q.get("kind");
        if (kind == null || !Arrays.asList("post", "video", "course").contains(kind)) {
            return error(400, "kind must be post, video or course");
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : data("blog/categories.json", "categories")) {
            if (c.getAsJsonObject().get("kind").getAsString().equals(kind)) out.add(c);
        }
        return list("categories", out);
    }

    private StandIn.Response posts(Map<String, String> q) throws Exception {
        Integer page = number(q.get("page"), 1), perPage = number(q.get("per_page"), 20);
        if (page == null || page < 1 || perPage == null || perPage < 1 || perPage > 50) {
            return error(400, "page must be 1 or more and per_page 1 to 50");
        }
        Integer category = q.containsKey("category") ? number(q.get("category"), null) : null;
        if (q.containsKey("category") && category == null) return error(400, "category must be a number");
        Set<String> tags = q.containsKey("tags") ? new HashSet<>(Arrays.asList(q.get("tags").split(","))) : null;

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data("blog/posts.json", "posts")) {
            JsonObject post = e.getAsJsonObject();
            JsonObject cat = post.getAsJsonObject("category");
            JsonElement parent = cat.getAsJsonObject("parent_category").get("id");
            if (category != null && cat.get("id").getAsInt() != category
                    && (parent.isJsonNull() || parent.getAsInt() != category)) continue;
            if (tags != null && !hasTag(post, tags)) continue;
            found.add(post);
        }
        found.sort((a, b) -> b.get("published_at").getAsString().compareTo(a.get("published_at").getAsString()));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) out.add(found.get(i));
        return list("posts", out);
    }

    private static boolean hasTag(JsonObject post, Set<String> tags) {
        if (!post.has("tags")) return false;
        for (JsonElement t : post.getAsJsonArray("tags")) {
            if (tags.contains(t.getAsJsonObject().get("slug").getAsString())) return true;
        }
        return false;
    }

    private StandIn.Response videos(Map<String, String> q) throws Exception {
        Integer category = number(q.get("category"), null);
        if (category == null) return error(400, "category is required");
        JsonArray out = new JsonArray();
        for (JsonElement v : data("blog/videos.json", "videos")) {
            if (v.getAsJsonObject().get("category_id").getAsInt() == category) out.add(v);
        }
        return list("videos", out);
    }

    private StandIn.Response courses(Map<String, String> q) throws Exception {
        Integer category = q.containsKey("category") ? number(q.get("category"), null) : null;
        if (q.containsKey("category") && category == null) return error(400, "category must be a number");
        boolean highlight = "true".equals(q.get("highlight"));
        Set<String> months = q.containsKey("months") ? new HashSet<>(Arrays.asList(q.get("months").split(","))) : null;
        Set<String> addresses = q.containsKey("addresses") ? new HashSet<>(Arrays.asList(q.get("addresses").split(","))) : null;
        if (months != null) {
            for (String m : months) if (!m.matches("0[1-9]|1[0-2]")) return error(400, "months are MM, 01 to 12");
        }

        JsonArray stores = data("blog/addresses.json", "addresses");
        JsonArray out = new JsonArray();
        for (JsonElement e : data("blog/courses.json", "courses")) {
            JsonObject course = e.getAsJsonObject();
            String addressId = course.get("address_id").getAsString();
            if (highlight && !course.get("highlight").getAsBoolean()) continue;
            if (category != null && course.getAsJsonObject("category").get("id").getAsInt() != category) continue;
            if (months != null && !months.contains(course.get("start_date").getAsString().substring(5, 7))) continue;
            if (addresses != null && !addresses.contains(addressId)) continue;
            JsonObject answer = course.deepCopy();
            answer.remove("address_id");
            for (JsonElement s : stores) {
                if (s.getAsJsonObject().get("id").getAsString().equals(addressId)) answer.add("address", s);
            }
            out.add(answer);
        }
        return list("courses", out);
    }

    private static JsonArray data(String file, String key) throws Exception {
        return JsonParser.parseString(StandIn.readData(file)).getAsJsonObject().getAsJsonArray(key);
    }

    private static Integer number(String text, Integer absent) {
        if (text == null) return absent;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static StandIn.Response list(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return StandIn.Response.json(200, o.toString());
    }

    private static StandIn.Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return StandIn.Response.json(status, o.toString());
    }
}
