package com.fx678.finance.forex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for all of the app's servers: the placeholder hosts resolve to 127.0.0.1 through stubs/hosts, and this
 * serves HTTP on 80, 8078 and 8086, HTTPS on 443 (certificate from the pom's keytool step, TLS from Conscrypt) and
 * the UDP ports its routes open. It keeps named tables of JSON records that the routes filter, page and change.
 *
 * A test: {@code @Rule public final StandIn server = new StandIn();} then {@code server.put("news", "{nid:'7',nc:FX02,
 * title:'t',publish:'1500000000'}")} (a JSON text, JsonObject or record object), and {@code server.rows("comments")} or
 * {@code server.find(table, field, value)} to see what the app stored. The start: {@code StandIn.start().loadSample()}
 * and {@code close()}. Sample records: stubs/server/sample/<area>.json, {"table":[records]}, where ${now}, ${now-N}
 * (epoch seconds) and ${today} (yyyy-MM-dd, GMT+8) are filled in at load.
 *
 * Adding an area's server: a class of its own in this package implementing {@link Routes}; its register(s) calls
 * s.route("host[:port]/path-prefix", handler) (the handler returns a JsonElement or object (sent as JSON), a String
 * (text, or HTML if it starts with '<'), byte[], or null to pass the request on), s.udp(port, handler) and
 * s.send(port, to, text) for datagrams, s.keyed(table, field) so a put replaces the record with the same field value,
 * s.onPut(table, listener) to act on new records (pushes). Then add it to ROUTES, one line. Handlers run one at a time.
 */
public class StandIn extends ExternalResource implements AutoCloseable {

    static final Routes[] ROUTES = {
            new ApiServiceRoutes(), // common.network.ApiService on data.quotes.example
            new QuotePush(),        // UDP 26001
            new FlashPush(),        // UDP 26008
            new QuoteRoutes(),      // quote lists of m121.data.HQ_NET on hq.quotes.example
            new AnalystRoutes(),    // analyst.tools.AnalystApi on data.finance-app.example
            new TradingRoutes(),    // trade gateway 8078, trade data 8086, tradesync, trading.util.TradeApi
            new NewsRoutes(),       // article pages on data.newsportal.example, comment delete
            new ChartRoutes(),      // quote history (time.php, kline.php) of HQ_NET, etf.php
            new CalendarRoutes(),   // indicator explanation pages on data.newsportal.example
            new RateRoutes(),       // exchange-rate lists (data.quotes.example), gold shop prices (data.finance-app.example)
            new AppRoutes(),        // app downloads (the APK the version check names) on data.quotes.example
    };

    public interface Routes {
        void register(StandIn s) throws IOException;
    }

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    public interface Udp {
        void receive(SocketAddress from, String text) throws IOException;
    }

    public interface Listener {
        void put(JsonObject record) throws IOException;
    }

    public static final class Request {
        public String method, host, path;
        public byte[] body;
        public com.sun.net.httpserver.Headers headers;
        /** Query and form fields; an absent field is null (the app's signatures then hold "null"). */
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static final Gson GSON = new Gson();
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** "METHOD scheme://host/path?query" of every HTTP(S) request, "udp:port:text" of every datagram. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
    private final Map<String, String> keys = new HashMap<String, String>();
    private final Map<String, List<Listener>> listeners = new HashMap<String, List<Listener>>();
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Map<Integer, DatagramSocket> sockets = new HashMap<Integer, DatagramSocket>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private ExecutorService executor;

    public static StandIn start() throws Exception {
        StandIn s = new StandIn();
        s.before();
        return s;
    }

    @Override
    protected void before() throws Exception {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        try {
            for (int port : new int[]{80, 8078, 8086}) {
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https);
            for (Routes r : ROUTES) {
                r.register(this);
            }
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    @Override
    protected void after() {
        close();
    }

    @Override
    public void close() {
        for (DatagramSocket socket : sockets.values()) {
            socket.close();
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
        executor.shutdownNow();
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String format(long seconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(seconds * 1000));
    }

    // ---- records

    public synchronized JsonObject put(String table, Object record) throws IOException {
        JsonObject r = record instanceof JsonObject ? (JsonObject) record : record instanceof String
                ? new JsonParser().parse((String) record).getAsJsonObject() : GSON.toJsonTree(record).getAsJsonObject();
        List<JsonObject> rows = table(table);
        String key = keys.get(table);
        JsonObject old = key == null ? null : find(table, key, str(r, key));
        if (old != null) {
            rows.set(rows.indexOf(old), r);
        } else {
            rows.add(r);
        }
        if (listeners.containsKey(table)) {
            for (Listener l : listeners.get(table)) {
                l.put(r);
            }
        }
        return r;
    }

    /** A copy of the table's records, in the order they were put. */
    public synchronized List<JsonObject> rows(String table) {
        return new ArrayList<JsonObject>(table(table));
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject r : table(table)) {
            if (str(r, field).equals(value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized boolean remove(String table, JsonObject record) {
        return table(table).remove(record);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    /** The text as a number, 0 when it is none. */
    public static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app's request keys use. */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The field's value as text, "" when absent or null. */
    public static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public synchronized void keyed(String table, String field) {
        keys.put(table, field);
    }

    public synchronized void onPut(String table, Listener listener) {
        if (!listeners.containsKey(table)) {
            listeners.put(table, new ArrayList<Listener>());
        }
        listeners.get(table).add(listener);
    }

    private List<JsonObject> table(String name) {
        if (!tables.containsKey(name)) {
            tables.put(name, new ArrayList<JsonObject>());
        }
        return tables.get(name);
    }

    /** Puts every record of stubs/server/sample/*.json. */
    public StandIn loadSample() throws IOException {
        File[] files = new File(System.getProperty("basedir", "."), "stubs/server/sample").listFiles();
        Arrays.sort(files);
        long now = System.currentTimeMillis() / 1000;
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), UTF8).replace("${today}", format(now, "yyyy-MM-dd"));
            Matcher m = Pattern.compile("\\$\\{now(-\\d+)?\\}").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, String.valueOf(now + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
            }
            m.appendTail(sb);
            for (Map.Entry<String, JsonElement> t : new JsonParser().parse(sb.toString()).getAsJsonObject().entrySet()) {
                for (JsonElement r : t.getValue().getAsJsonArray()) {
                    put(t.getKey(), r.getAsJsonObject());
                }
            }
        }
        return this;
    }

    // ---- HTTP(S)

    public synchronized void route(String hostAndPathPrefix, Handler handler) {
        routes.put(hostAndPathPrefix, handler);
    }

    private void serve(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange x) throws IOException {
                answer(x);
            }
        });
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    private void answer(HttpExchange x) throws IOException {
        Request r = new Request();
        r.method = x.getRequestMethod();
        r.headers = x.getRequestHeaders();
        r.host = r.headers.getFirst("Host") == null ? "" : r.headers.getFirst("Host");
        r.path = x.getRequestURI().getPath();
        r.body = read(x.getRequestBody());
        decode(x.getRequestURI().getRawQuery(), r.params);
        String type = r.headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(r.body, UTF8), r.params);
        }
        Object out = null;
        int status = 200;
        try {
            synchronized (this) { // as with datagrams: a request seen in requests is handled before the test's next call
                requests.add(r.method + " " + (x instanceof HttpsExchange ? "https://" : "http://") + r.host + x.getRequestURI());
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    if ((r.host + r.path).startsWith(e.getKey()) && (out = e.getValue().handle(r)) != null) {
                        break;
                    }
                }
            }
            if (out == null) {
                status = 404;
                out = "no stand-in route for " + r.host + r.path;
            }
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            status = 500;
            out = trace.toString();
        }
        String contentType = "application/json; charset=utf-8";
        byte[] bytes;
        if (out instanceof byte[]) {
            contentType = "application/octet-stream";
            bytes = (byte[]) out;
        } else if (out instanceof String) {
            contentType = ((String) out).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            bytes = ((String) out).getBytes(UTF8);
        } else {
            bytes = GSON.toJson(out).getBytes(UTF8);
        }
        x.getResponseHeaders().set("Content-Type", contentType);
        x.sendResponseHeaders(status, bytes.length);
        OutputStream o = x.getResponseBody();
        o.write(bytes);
        o.close();
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Conscrypt, which Robolectric installs: the JDK's own TLS cannot start once Conscrypt is the first provider. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore"));
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- UDP

    public synchronized void udp(final int port, final Udp handler) throws IOException {
        final DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        sockets.put(port, socket);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                        socket.receive(in);
                        String text = new String(in.getData(), 0, in.getLength(), UTF8).trim();
                        synchronized (StandIn.this) { // a datagram a test sees in requests is handled before its next put
                            requests.add("udp:" + port + ":" + text);
                            handler.receive(in.getSocketAddress(), text);
                        }
                    } catch (SocketException closed) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void send(int port, SocketAddress to, String text) throws IOException {
        byte[] bytes = text.getBytes(UTF8);
        sockets.get(port).send(new DatagramPacket(bytes, bytes.length, to));
    }
}
