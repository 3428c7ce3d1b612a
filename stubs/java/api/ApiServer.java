/*
 * ApiServer: a small local stand-in for the app's own backend, the server behind
 * com.allanix.main.network.DexterApi and DexterApiHeavy. The real server cannot be had, so this one
 * answers the same 17 endpoints at the host root over HTTPS (TLS 1.2), keeps all state in memory,
 * reads product data from the page HTML the app uploads, and queues push messages for a test
 * program to collect at /stub/pushes, since no push service is reachable here.
 *
 * Run: java -cp <classes>:moshi-1.11.0.jar:okio-1.17.5.jar api.ApiServer
 *          [--port 8443] [--data stubs/api] [--keys target/api]
 * The app must trust <keys>/truststore.p12 (password changeit), e.g. -Djavax.net.ssl.trustStore=...
 */
package api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    static final String PASSWORD = "changeit";
    static final Pattern ASIN = Pattern.compile("/(?:dp|gp/product)/([A-Z0-9]{10})(?=[/?#]|$)");
    static final Pattern STATIC_FILE = Pattern.compile("/(flags/)?[a-z0-9_-]+\\.png");
    static final Pattern IMAGE = Pattern.compile("/image/([A-Z0-9]{10})\\.png");

    final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    final File data;
    final List<Map<String, Object>> countries;
    final Map<String, Map<String, Object>> legal;
    final ExecutorService executor = Executors.newCachedThreadPool();
    HttpsServer server;

    // In-memory state. Every request runs under the lock of this object.
    final Map<String, Device> devices = new HashMap<>();                   // uniqueId -> device
    final Map<String, List<Item>> watchlists = new HashMap<>();            // code -> items (shared)
    final Map<String, List<Map<String, Object>>> history = new HashMap<>(); // "domain/asin" -> points
    final Map<String, byte[]> images = new HashMap<>();                    // asin -> PNG bytes
    final Map<String, List<Object>> pushes = new HashMap<>();              // token -> queued data maps
    final Random random = new Random();
    int nextId = 1;

    static class Device {
        String code, token;
        List<Object> alarms = new ArrayList<>();
        Map<String, String> plan = new HashMap<>();
    }

    static class Item {
        int id, reviews;
        String asin, domain, url, title, manufacturer, image;
        double price, originalPrice, alarmPrice, rating;
        boolean available;
    }

    @SuppressWarnings("serial")
    static class Failure extends RuntimeException {
        final int http, code;

        Failure(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    ApiServer(File data) throws IOException {
        this.data = data;
        countries = (List<Map<String, Object>>) json.fromJson(read(new File(data, "countries.json")));
        legal = (Map<String, Map<String, Object>>) json.fromJson(read(new File(data, "legal.json")));
    }

    public static void main(String[] args) throws Exception {
        int port = 8443;
        File data = new File("stubs/api"), keys = new File("target/api");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--data" -> data = new File(args[i + 1]);
                case "--keys" -> keys = new File(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        ApiServer api = start(port, data, keys);
        System.out.println("ApiServer on https://localhost:" + api.port() + "/ (trust store "
                + new File(keys, "truststore.p12") + ", password " + PASSWORD + ")");
    }

    public static ApiServer start(int port, File data, File keys) throws Exception {
        ApiServer api = new ApiServer(data);
        SSLContext ssl = sslContext(keys);
        api.server = HttpsServer.create(new InetSocketAddress(port), 0);
        api.server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setProtocols(new String[]{"TLSv1.2", "TLSv1.3"});
                params.setSSLParameters(ssl);
            }
        });
        api.server.createContext("/", api::handle);
        api.server.setExecutor(api.executor);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Makes a key pair and a matching trust store with the JDK's keytool, unless both exist. */
    public static SSLContext sslContext(File keys) throws Exception {
        File store = new File(keys, "server.p12"), trust = new File(keys, "truststore.p12");
        if (!store.exists() || !trust.exists()) {
            keys.mkdirs();
            store.delete();
            trust.delete();
            File cert = new File(keys, "server.crt");
            keytool("-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-alias", "api", "-keystore", store.getPath(), "-storepass", PASSWORD,
                    "-rfc", "-file", cert.getPath());
            // Certificates stored unencrypted, so -Djavax.net.ssl.trustStore works without a password too.
            keytool("-J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE", "-J-Dkeystore.pkcs12.macAlgorithm=NONE",
                    "-importcert", "-noprompt", "-alias", "api", "-file", cert.getPath(),
                    "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    /* ---------------- HTTP ---------------- */

    void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, UTF_8)));
            Map<String, byte[]> parts = type.startsWith("multipart/") ? multipart(type, body) : Map.of();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host != null ? host : "localhost:" + port());
            String path = ex.getRequestURI().getPath();
            System.out.println(ex.getRequestMethod() + " " + path + " " + q.getOrDefault("uniqueId", "-"));
            Object answer;
            synchronized (this) {
                answer = route(path, q, parts, base);
            }
            if (answer instanceof byte[] png) send(ex, 200, "image/png", png);
            else send(ex, 200, "application/json; charset=utf-8", json.toJson(answer).getBytes(UTF_8));
        } catch (Failure f) {
            send(ex, f.http, "application/json; charset=utf-8",
                    json.toJson(map("status", status(f.code, f.getMessage()))).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    json.toJson(map("status", status(500, String.valueOf(e)))).getBytes(UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    Object route(String path, Map<String, String> q, Map<String, byte[]> parts, String base) throws IOException {
        if (STATIC_FILE.matcher(path).matches()) {
            File file = new File(data, path.substring(1));
            if (file.isFile()) return Files.readAllBytes(file.toPath());
            throw new Failure(404, 404, "Not found");
        }
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            if (images.containsKey(image.group(1))) return images.get(image.group(1));
            throw new Failure(404, 404, "Not found");
        }
        Device device = device(q.getOrDefault("uniqueId", ""));
        List<Item> watchlist = watchlists.get(device.code);
        switch (path) {
            case "/getcountries": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : countries) list.add(country((String) c.get("domain"), base));
                return ok("list", list);
            }
            case "/getlegal": {
                Map<String, Object> text = legal.get(q.getOrDefault("type", "").toUpperCase());
                if (text == null) throw new Failure(404, 404, "Unknown legal type");
                return ok("legal", map("title", text.get("title"), "text", text.get("text")));
            }
            case "/home": {
                long count = devices.values().stream().filter(d -> device.code.equals(d.code)).count();
                Map<String, Object> ads = map(
                        "watchListBanner", map("isEnabled", true, "type", "internal", "target", "plus",
                                "imageUrl", base + "/banner.png", "url", null),
                        "alarmListBanner", map("isEnabled", true, "type", "external", "target", null,
                                "imageUrl", base + "/banner.png", "url", "https://example.com/"));
                // No "oldVersionExpirationDate": it would grant Plus, and this server grants nothing.
                return map("code", device.code, "devices", (int) count, "watchlist", products(watchlist, base),
                        "adSettings", ads);
            }
            case "/watchlist/add": return add(device, watchlist, parts, base);
            case "/watchlist/edit": {
                Item item = own(watchlist, q.get("id"));
                item.alarmPrice = number(q.get("originalAlarmPrice"));
                item.originalPrice = item.price; // the app counts savings from the price when the alarm was set
                return ok();
            }
            case "/watchlist/delete":
                watchlist.remove(own(watchlist, q.get("id")));
                return ok();
            case "/watchlist/sync": {
                String code = q.getOrDefault("watchlistCode", "").trim();
                if (!watchlists.containsKey(code)) throw new Failure(200, 114, "Unknown watchlist code");
                device.code = code;
                return ok();
            }
            case "/watchlist/unsync":
                device.code = newWatchlist();
                return ok();
            case "/update/listproduct": return ok("list", products(watchlist, base));
            case "/update/devicestatus":
                device.plan.clear();
                for (String key : List.of("hasPlusPackage", "subscriptionModel", "orderId"))
                    if (q.containsKey(key)) device.plan.put(key, q.get(key));
                return ok();
            case "/update/set": return update(parts, base);
            case "/notification/token": {
                String token = q.getOrDefault("token", "").trim();
                if (token.isEmpty()) throw new Failure(200, 402, "Token is empty");
                device.token = token;
                return ok();
            }
            case "/notification/send": {
                if (device.token == null) throw new Failure(200, 402, "No push token registered");
                Item item = watchlist.isEmpty() ? sample() : watchlist.get(0);
                Map<String, Object> product = product(item, base);
                device.alarms.add(0, map("productPrice", item.price, "product", product, "sentTime", now()));
                push(device.token, product);
                return ok();
            }
            case "/notification/list": return ok("list", device.alarms);
            case "/product/chart": {
                Item item = find(q.get("id"));
                if (item == null) throw new Failure(404, 102, "Product not found");
                return map("product", product(item, base),
                        "history", history.getOrDefault(key(item), List.of()));
            }
            case "/url/checkvalidity": return checkUrl(q.getOrDefault("url", ""), watchlist, base);
            case "/stub/pushes": {
                List<Object> list = pushes.remove(q.getOrDefault("token", ""));
                return map("list", list != null ? list : List.of());
            }
            default: throw new Failure(404, 404, "Unknown path " + path);
        }
    }

    /* ---------------- Endpoints ---------------- */

    Object add(Device device, List<Item> watchlist, Map<String, byte[]> parts, String base) throws IOException {
        Item item = readPage(text(parts.get("url")), parts.get("html"));
        for (Item other : watchlist)
            if (other.asin.equals(item.asin) && other.domain.equals(item.domain))
                throw new Failure(200, 110, "Product is already on the watchlist");
        item.id = nextId++;
        item.originalPrice = item.price;
        watchlist.add(item);
        addHistory(item);
        return ok("watchlistproduct", product(item, base));
    }

    Object update(Map<String, byte[]> parts, String base) throws IOException {
        Item item = find(text(parts.get("id")));
        if (item == null) throw new Failure(200, 102, "Product not found");
        Item page = readPage(text(parts.get("url")), parts.get("html"));
        item.title = page.title;
        item.manufacturer = page.manufacturer != null ? page.manufacturer : item.manufacturer;
        item.image = page.image != null ? page.image : item.image;
        item.price = page.price;
        item.rating = page.rating;
        item.reviews = page.reviews;
        item.available = page.available;
        addHistory(item);
        if (item.alarmPrice > 0 && item.available && item.price > 0 && item.price <= item.alarmPrice) {
            Map<String, Object> product = product(item, base);
            Map<String, Object> alarm = map("productPrice", item.price, "product", product, "sentTime", now());
            for (Device d : devices.values()) {
                if (watchlists.get(d.code).contains(item)) {
                    d.alarms.add(0, alarm);
                    if (d.token != null) push(d.token, product);
                }
            }
        }
        return ok();
    }

    Object checkUrl(String url, List<Item> watchlist, String base) {
        String host = "", path = "";
        try {
            URI uri = new URI(url.trim());
            host = String.valueOf(uri.getHost()).toLowerCase();
            path = String.valueOf(uri.getPath());
        } catch (Exception ignored) {
        }
        String domain = domainOf(host);
        Matcher asin = ASIN.matcher(path);
        boolean valid = domain != null && asin.find();
        int id = 0;
        boolean hasHistory = false;
        if (valid) {
            for (Item item : watchlist)
                if (item.asin.equals(asin.group(1)) && item.domain.equals(domain)) id = item.id;
            hasHistory = history.getOrDefault(domain + "/" + asin.group(1), List.of()).size() >= 2;
        }
        return map("isUrlValid", valid, "hasPriceHistory", hasHistory, "id", id,
                "country", domain != null ? country(domain, base) : null);
    }

    void push(String token, Map<String, Object> product) {
        pushes.computeIfAbsent(token, t -> new ArrayList<>())
                .add(map("notificationType", "product", "product", json.toJson(product)));
    }

    /* ---------------- Page reading ---------------- */

    /** Reads a product from the uploaded page: gzip of the JSON string literal the WebView returned. */
    Item readPage(String url, byte[] zipped) throws IOException {
        URI uri;
        try {
            uri = new URI(url.trim());
        } catch (Exception e) {
            throw new Failure(200, 105, "Invalid URL");
        }
        String host = String.valueOf(uri.getHost()).toLowerCase();
        Matcher asin = ASIN.matcher(String.valueOf(uri.getPath()));
        if (domainOf(host) == null || !asin.find() || zipped == null)
            throw new Failure(200, 105, "Not a product page");
        String html = gunzip(zipped).trim();
        if (html.startsWith("\"")) html = (String) json.fromJson(html);

        Item item = new Item();
        item.asin = asin.group(1);
        item.domain = domainOf(host);
        item.url = "https://" + host + "/dp/" + item.asin;
        item.title = find(html, "id=\"productTitle\"[^>]*>(.*?)</");
        if (item.title == null || item.title.isEmpty()) throw new Failure(200, 105, "No product title on page");
        item.price = price(find(html, "id=\"priceblock_(?:ourprice|dealprice|saleprice)\"[^>]*>(.*?)</"));
        item.manufacturer = find(html, "id=\"bylineInfo\"[^>]*>(.*?)</a>");
        String rating = find(html, "id=\"acrPopover\"[^>]*title=\"([0-9]+(?:[.,][0-9]+)?)");
        item.rating = rating != null ? Double.parseDouble(rating.replace(',', '.')) : 0;
        String reviews = find(html, "id=\"acrCustomerReviewText\"[^>]*>([0-9.,]+)");
        item.reviews = reviews != null ? Integer.parseInt(reviews.replaceAll("[.,]", "")) : 0;
        String stock = String.valueOf(find(html, "id=\"availability\"[^>]*>(.*?)</div>")).toLowerCase();
        item.available = item.price > 0 && !stock.contains("unavailable") && !stock.contains("nicht verfügbar");
        String src = find(html, "<img[^>]*id=\"landingImage\"[^>]*src=\"([^\"]*)\"");
        if (src != null && src.startsWith("data:image/png;base64,")) {
            images.put(item.asin, Base64.getDecoder().decode(src.substring(src.indexOf(',') + 1)));
            item.image = "/image/" + item.asin + ".png";
        } else if (src != null && src.startsWith("https://")) {
            item.image = src;
        }
        return item;
    }

    /** First group of the pattern in the page, tags stripped, entities decoded, trimmed; or null. */
    static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(html);
        if (!m.find()) return null;
        return m.group(1).replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    /** "19,99 €", "1.299,00 €", "$19.99" and "$1,299.00" all read: the last separator with 1-2 digits after it is the decimal point. */
    static double price(String text) {
        if (text == null) return 0;
        String s = text.replaceAll("[^0-9.,]", "");
        Matcher m = Pattern.compile("^(.*)[.,]([0-9]{1,2})$").matcher(s);
        String number = m.matches() ? m.group(1).replaceAll("[.,]", "") + "." + m.group(2) : s.replaceAll("[.,]", "");
        return number.isEmpty() || number.equals(".") ? 0 : Math.round(Double.parseDouble(number) * 100) / 100.0;
    }

    static String gunzip(byte[] bytes) throws IOException {
        if (bytes.length < 2 || (bytes[0] & 0xff) != 0x1f || (bytes[1] & 0xff) != 0x8b) return new String(bytes, UTF_8);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /* ---------------- State and JSON helpers ---------------- */

    Device device(String uniqueId) {
        Device device = devices.computeIfAbsent(uniqueId, id -> new Device());
        if (device.code == null) device.code = newWatchlist();
        return device;
    }

    String newWatchlist() {
        String code;
        do code = String.format("%06d", random.nextInt(1_000_000));
        while (watchlists.containsKey(code) || code.equals("123456")); // 123456 is the app's fake code
        watchlists.put(code, new ArrayList<>());
        return code;
    }

    Item own(List<Item> watchlist, String id) {
        for (Item item : watchlist) if (String.valueOf(item.id).equals(id)) return item;
        throw new Failure(200, 102, "Product is not on the watchlist");
    }

    /** Any watchlist's item by id; ids are unique server-wide. */
    Item find(String id) {
        for (List<Item> list : watchlists.values())
            for (Item item : list) if (String.valueOf(item.id).equals(id)) return item;
        return null;
    }

    Item sample() {
        Item item = new Item();
        item.asin = "B000TEST01";
        item.domain = "amazon.de";
        item.url = "https://www.amazon.de/dp/B000TEST01";
        item.title = "Sample product";
        item.price = 9.99;
        item.originalPrice = 19.99;
        item.alarmPrice = 10;
        item.available = true;
        return item;
    }

    static String key(Item item) {
        return item.domain + "/" + item.asin;
    }

    void addHistory(Item item) {
        history.computeIfAbsent(key(item), k -> new ArrayList<>()).add(map("time", now(), "price", item.price));
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    String domainOf(String host) {
        String best = null;
        for (Map<String, Object> c : countries) {
            String domain = (String) c.get("domain");
            if ((host.equals(domain) || host.endsWith("." + domain)) && (best == null || domain.length() > best.length()))
                best = domain;
        }
        return best;
    }

    Map<String, Object> country(String domain, String base) {
        for (Map<String, Object> c : countries) {
            if (c.get("domain").equals(domain))
                return map("name", c.get("name"), "domain", domain, "websiteUrl", c.get("websiteUrl"),
                        "currency", c.get("currency"), "imageUrl", base + "/flags/" + c.get("flag"));
        }
        return null;
    }

    Map<String, Object> product(Item item, String base) {
        String image = item.image != null && item.image.startsWith("/") ? base + item.image : item.image;
        return map("id", item.id, "asin", item.asin, "title", item.title, "url", item.url, "image", image,
                "manufacturer", item.manufacturer, "price", item.price, "original_price", item.originalPrice,
                "original_alarm_price", item.alarmPrice, "rating", item.rating, "review", item.reviews,
                "is_available", item.available, "isDeleted", false,
                "hasPriceHistory", history.getOrDefault(key(item), List.of()).size() >= 2,
                "country", country(item.domain, base));
    }

    List<Object> products(List<Item> items, String base) {
        List<Object> list = new ArrayList<>();
        for (Item item : items) list.add(product(item, base));
        return list;
    }

    static Map<String, Object> status(int code, String message) {
        return map("success", code == 0, "errorCode", code, "errorMessage", message);
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = map("status", status(0, null));
        answer.putAll(map(keysAndValues));
        return answer;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return params;
    }

    /** Splits a multipart/form-data body into name -> bytes (ISO-8859-1 keeps bytes as they are). */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) return parts;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(ISO_8859_1));
        }
        return parts;
    }

    static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, UTF_8).trim();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            throw new Failure(200, 400, "Not a number: " + text);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }
}
