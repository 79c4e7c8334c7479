/*
 * Stand-in for the app's outside servers (the app platform, the store's content host, the VTEX and
 * content back ends): HTTPS on port 443 and HTTP on port 80 of a loopback address (-Dstandin.address,
 * 127.0.0.1 unless the build's standin.address property says otherwise),
 * inside the JVM of a run or a test. The app's URLs stay as written: the host names resolve to this
 * machine through -Djdk.net.hosts.file, and clients trust the stand-in's certificate through
 * -Djavax.net.ssl.trustStore (both made by stubs/standin/standin-cert.sh and set in surefire's argLine).
 *
 * Robolectric loads this class again in each sandbox class loader, so the "started" mark and the
 * shared state live in System.getProperties(), which every class loader shares (JDK types only).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    private static final String UP = "standin.up", STATE = "standin.state";
    /** "host" or "host/path-prefix" -> the service that answers it; filled once, in the class loader that starts the server. */
    private static final Map<String, Service> SERVICES = new ConcurrentHashMap<>();

    private StandIn() { }

    /** One request as a service sees it. */
    public static final class Request {
        public String method, host, path, query, body;
        public Map<String, String> headers = new LinkedHashMap<>();

        public Map<String, String> form() {
            return parseQuery(body);
        }

        public Map<String, String> params() {
            return parseQuery(query);
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    /** One answer. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Service {
        /** Returns null when the service has no answer for the request (404). */
        Response handle(Request request) throws Exception;
    }

    /** State shared by the server and every sandbox: what the services hold and what tests look at. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> state() {
        synchronized (System.getProperties()) {
            return (Map<String, Object>) System.getProperties().computeIfAbsent(STATE, k -> new ConcurrentHashMap<>());
        }
    }

    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty(UP) != null) return;
            try {
                start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(UP, "https:443 http:80");
        }
    }

    /** The stand-in's data folder (stubs/data), read by the services. */
    public static Path data(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/data")).resolve(name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8);
    }

    public static Map<String, String> parseQuery(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void start() throws Exception {
        // stubs/standin/services.txt: "host[/path-prefix] ServiceClass" a line; one instance of a class serves all its lines
        Map<String, Service> made = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.services", "stubs/standin/services.txt")))) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            if (f.length < 2) continue;
            if (!made.containsKey(f[1])) {
                made.put(f[1], (Service) Class.forName("standin." + f[1]).getDeclaredConstructor().newInstance());
            }
            SERVICES.put(f[0].toLowerCase(), made.get(f[1]));
        }

        String dir = System.getProperty("standin.dir", "target/standin");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        // Conscrypt, not SunJSSE: once Robolectric has installed Conscrypt, the JDK's own server side breaks.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress lo = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", StandIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request();
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
            r.path = ex.getRequestURI().getPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
                r.headers.put(e.getKey(), String.join(",", e.getValue()));
            }
            Service service = null;
            int best = -1;
            for (Map.Entry<String, Service> e : SERVICES.entrySet()) {
                String k = e.getKey(), prefix = k.contains("/") ? k.substring(k.indexOf('/')) : "";
                if (k.equals(r.host + prefix) && r.path.startsWith(prefix) && prefix.length() > best) {
                    service = e.getValue();
                    best = prefix.length();
                }
            }
            Response a;
            try {
                a = service == null ? null : service.handle(r);
            } catch (Exception e) {
                a = Response.json(500, "{\"error\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}");
            }
            if (a == null) a = Response.json(404, "{\"error\":\"no stand-in answer for " + r.method + " " + r.host + r.path + "\"}");
            ex.getResponseHeaders().set("Content-Type", a.contentType);
            ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(a.body);
            }
        } finally {
            ex.close();
        }
    }
}
