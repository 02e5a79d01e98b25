/*
 * Builds each book's SQLite file as bytes in the constructor before the HTTP server starts, then
 * serves requests on a four-thread pool through handle. handle merges query and body form fields,
 * with a body field overriding a query field of the same name, and routes by path to api,
 * insertAnalytics, the ads list, the stored book bytes or picture. The users, OTP, device,
 * analytics and picture maps are shared by those threads and are only touched inside methods
 * synchronized on the instance. Unknown paths get a 404, and any exception gets a 500 whose body
 * holds the exception's text.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteDataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: the server behind the base URLs of utils/Constants (such as
 * https://students.example) that answers every path of interfaces/ and Constants. It is not the
 * real service but does its work: sign-in by a 4-digit OTP with no SMS (the OTP is in the reply),
 * registration, device binding, the book catalogue with SQLite book files built at start from
 * books.json beside it, prices, a premium check that always says unpaid, the analytics upload,
 * and placeholder PNG pictures. State lives in each instance; it listens on 127.0.0.1 only.
 * Point the app at it with the system property mpsc.baseUrl (see RetrofitRestApiProvider).
 */
public final class BackendServer {

    /** The key of utils/EncrytClass: the book files use its format (AES/ECB/PKCS5 in Base64). */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String DATA_RESOURCE = "/stubs/backend/books.json";
    private static final String DATA_FILE = "stubs/backend/resources/stubs/backend/books.json";
    private static final String API = "/services/theMpscLibrary/index.php/";
    /** The app fetches its dashboard ads JSON from this path (Constants.API_DASHBOARD_ADS). */
    private static final String ADS_PATH = "/hostingFiles/book1.db";
    private static final String BOOKS_PATH = "/hostingFiles/books/";
    private static final String IMAGES_PATH = "/hostingFiles/images/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService threads = Executors.newFixedThreadPool(4);
    /** Book file name to the SQLite file's bytes. */
    private final Map<String, byte[]> bookFiles = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    // Users by mobile, each a map of profile fields (userId, firstName, ...); OTPs by mobile.
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<Map<String, String>> analytics = new ArrayList<>();
    private int otpRequests;

    private BackendServer(int port, JsonObject data) throws Exception {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) {
            Map<String, String> user = new LinkedHashMap<>();
            for (String key : u.getAsJsonObject().keySet()) {
                user.put(key, u.getAsJsonObject().get(key).getAsString());
            }
            user.put("userId", String.valueOf(users.size() + 1));
            users.put(user.get("mobile"), user);
        }
        for (JsonElement b : data.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            bookFiles.put(fileName(book), buildBookFile(book));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
    }

    /** Starts a server on 127.0.0.1 with the bundled books.json; port 0 takes a free port. */
    public static BackendServer start(int port) throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            in = Files.newInputStream(Paths.get(DATA_FILE));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new BackendServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Start command: BackendServer PORT. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer PORT");
            System.exit(2);
        }
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("MPSC backend stand-in on " + server.getBaseUrl()
                + " (run the app with -Dmpsc.baseUrl=" + server.getBaseUrl() + ")");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The URL to give the app as mpsc.baseUrl, ending with "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** The OTP currently issued for a mobile, or null. */
    public synchronized String currentOtp(String mobile) {
        return otps.get(mobile);
    }

    /** The analytics rows received so far, each with the EPAnalytics field names. */
    public synchronized List<Map<String, String>> analyticsRows() {
        return new ArrayList<>(analytics);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String host = "http://" + Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"),
                    "127.0.0.1:" + getPort());
            if (path.startsWith(API)) {
                Object reply = api(path.substring(API.length()), form, host);
                if (reply == null) {
                    send(ex, 404, "application/json", json(map("error", "unknown path " + path)));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", json(reply));
                }
            } else if (path.equals("/services/MpscLibAnalytics/InsertAnalytics.php")) {
                send(ex, 200, "application/json; charset=utf-8", json(insertAnalytics(form.get("data"))));
            } else if (path.equals(ADS_PATH)) {
                List<String> ads = new ArrayList<>();
                for (int i = 1; i <= data.getAsJsonArray("ads").size(); i++) {
                    ads.add(host + IMAGES_PATH + "ad_" + i + ".png");
                }
                send(ex, 200, "application/json; charset=utf-8", json(map("ads", ads)));
            } else if (path.startsWith(BOOKS_PATH)
                    && bookFiles.containsKey(path.substring(BOOKS_PATH.length()))) {
                byte[] file = bookFiles.get(path.substring(BOOKS_PATH.length()));
                send(ex, 200, "application/octet-stream", file);
            } else if (path.startsWith(IMAGES_PATH) && path.endsWith(".png")) {
                String name = path.substring(IMAGES_PATH.length(), path.length() - 4);
                send(ex, 200, "image/png", picture(name));
            } else {
                send(ex, 404, "application/json", json(map("error", "unknown path " + path)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", json(map("error", String.valueOf(e))));
        }
    }

    /** Answers one path under /services/theMpscLibrary/index.php/, or null for an unknown one. */
    private synchronized Object api(String service, Map<String, String> form, String host) {
        String mobile = form.get("mobile");
        String userId = form.get("userId");
        switch (service) {
            case "getOtpServices/generateOtp": {
                if (mobile == null || mobile.isEmpty()) {
                    return map("otp", null);
                }
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(mobile, otp);
                Map<String, String> user = users.get(mobile);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("OTPrrequestId", String.valueOf(++otpRequests));
                reply.put("OTPstatus", "true");
                reply.put("OTP", otp);
                if (user != null) {
                    reply.put("userId", user.get("userId"));
                    reply.put("userFirstname", user.get("firstName"));
                    reply.put("userLastName", user.get("lastName"));
                    reply.put("userGender", user.get("gender"));
                    reply.put("userLocation", user.get("location"));
                    reply.put("userEmail", user.get("email"));
                    reply.put("userIsEmployed", user.get("isEmployed"));
                    reply.put("userIsMarried", user.get("isMarried"));
                }
                reply.put("userIsPremium", "0");
                reply.put("userProfileCompletedStatus", user != null ? "1" : "0");
                return map("otp", reply);
            }
            case "deleteTempOtpServices/deleteTempOtp": {
                boolean had = otps.remove(mobile) != null;
                return map("otp", map("Status", String.valueOf(had),
                        "Message", had ? "OTP deleted" : "no OTP"));
            }
            case "registrationServices/registration": {
                if (mobile == null || mobile.isEmpty()) {
                    return map("registration", map("status", "false"));
                }
                Map<String, String> user = users.computeIfAbsent(mobile, m -> new LinkedHashMap<>());
                user.putIfAbsent("userId", String.valueOf(users.size()));
                user.put("mobile", mobile);
                for (String key : new String[]{"firstName", "lastName", "gender", "location", "email",
                        "isEmployed", "isMarried"}) {
                    user.put(key, form.get(key));
                }
                return map("registration", map("status", "true", "userId", user.get("userId")));
            }
            case "saveDeviceDetailsServices/saveDeviceDetails":
            case "updateDeviceDetailsServices/updateDeviceDetails":
                devices.put(userId, form.get("deviceId"));
                return map("checkDeviceDetails", map("status", "true"));
            case "checkDeviceDetailsServices/checkDeviceDetails": {
                boolean free = !devices.containsKey(userId)
                        || Objects.equals(devices.get(userId), form.get("deviceId"));
                return map("checkDeviceDetails", map("status", String.valueOf(free)));
            }
            case "getMaxBookEditionIdServices/getMaxBookEditionId": {
                int max = 0;
                for (JsonElement b : data.getAsJsonArray("books")) {
                    max = Math.max(max, b.getAsJsonObject().get("bookEditionId").getAsInt());
                }
                return map("bookEditionDetails", map("status", "true", "maxBookEditionId", max));
            }
            case "getBookDetailsServices/getBookDetails": {
                int after = parseInt(form.get("bookEditionId"));
                List<Object> result = new ArrayList<>();
                for (JsonElement b : data.getAsJsonArray("books")) {
                    if (b.getAsJsonObject().get("bookEditionId").getAsInt() > after) {
                        result.add(bookDetails(b.getAsJsonObject(), host));
                    }
                }
                return map("bookDetails", map("status", "true", "result", result));
            }
            case "priceServices/getPrice":
                return map("price", map("result", data.getAsJsonArray("prices")));
            case "getPremiumServices/checkPremium":
                // The billing answer: a stand-in never says paid.
                return map("premiumDetails", map("result",
                        List.of(map("isPremium", 0, "startDate", null, "endDate", null))));
            default:
                return null;
        }
    }

    private synchronized Object insertAnalytics(String rows) {
        JsonArray array = rows == null ? new JsonArray() : JsonParser.parseString(rows).getAsJsonArray();
        for (JsonElement row : array) {
            Map<String, String> stored = new LinkedHashMap<>();
            for (String key : row.getAsJsonObject().keySet()) {
                JsonElement value = row.getAsJsonObject().get(key);
                stored.put(key, value.isJsonNull() ? null : value.getAsString());
            }
            analytics.add(stored);
        }
        return map("status", "true", "inserted", array.size());
    }

    /** One BookListsDto.BookDetails.BookDetailsResult. */
    private Map<String, Object> bookDetails(JsonObject book, String host) {
        Map<String, Object> result = new LinkedHashMap<>();
        String id = book.get("bookId").getAsString();
        result.put("bookId", id);
        result.put("bookName", book.get("bookName").getAsString());
        result.put("coverImage", host + IMAGES_PATH + "cover_" + id + ".png");
        result.put("marketPrice", book.get("marketPrice").getAsString());
        result.put("indexType", book.has("chapters") ? "1" : "0");
        result.put("index", gson.toJson(index(book)));
        result.put("databaseFileURL", host + BOOKS_PATH + fileName(book));
        result.put("databaseFileName", fileName(book));
        for (String key : new String[]{"bookIsAvailable", "bookIsPremium", "description", "examList",
                "bookEditionId", "bookCategoryId"}) {
            result.put(key, book.get(key).getAsString());
        }
        return result;
    }

    /** The index JSON: BookIndexTypeOne (chapters) or BookIndexTypeTwo (flat), with BookContent entries. */
    private Map<String, Object> index(JsonObject book) {
        List<Object> result = new ArrayList<>();
        List<Object> chapterContent = result;
        String chapId = null;
        for (Row row : rows(book)) {
            if (book.has("chapters") && !row.chapId.equals(chapId)) {
                chapId = row.chapId;
                chapterContent = new ArrayList<>();
                result.add(map("chapterId", chapId, "chapterName", row.chapName, "content", chapterContent));
            }
            chapterContent.add(map("contentId", row.id, "contentName", row.name,
                    "contentLocalId", row.localId, "contentType", row.type));
        }
        return map("bookIndexData", map("BookId", book.get("bookId").getAsString(), "result", result));
    }

    // ---- book files ----

    /** One Content row in plain text. */
    private static final class Row {
        String id, localId, name, type, content, chapId, chapName;
    }

    /** The book's contents in order, numbered 1.. (ids) and chapter.n or n (local ids). */
    private List<Row> rows(JsonObject book) {
        List<Row> rows = new ArrayList<>();
        JsonArray chapters = book.has("chapters") ? book.getAsJsonArray("chapters") : new JsonArray();
        if (!book.has("chapters")) {
            JsonObject flat = new JsonObject();
            flat.add("contents", book.getAsJsonArray("contents"));
            chapters.add(flat);
        }
        for (int c = 0; c < chapters.size(); c++) {
            JsonObject chapter = chapters.get(c).getAsJsonObject();
            JsonArray contents = chapter.getAsJsonArray("contents");
            for (int i = 0; i < contents.size(); i++) {
                JsonObject content = contents.get(i).getAsJsonObject();
                Row row = new Row();
                row.id = String.valueOf(rows.size() + 1);
                row.chapId = book.has("chapters") ? String.valueOf(c + 1) : "0";
                row.chapName = chapter.has("chapterName") ? chapter.get("chapterName").getAsString() : "";
                row.localId = book.has("chapters") ? (c + 1) + "." + (i + 1) : String.valueOf(i + 1);
                row.name = content.get("name").getAsString();
                row.type = content.has("type") ? content.get("type").getAsString() : "0";
                row.content = content.has("questions") ? gson.toJson(content.get("questions"))
                        : "<html><head><title>" + row.name + "</title></head><body>"
                        + content.get("body").getAsString() + "</body></html>";
                rows.add(row);
            }
        }
        return rows;
    }

    private static String fileName(JsonObject book) {
        return "book_" + book.get("bookId").getAsString() + ".db";
    }

    /** Writes the book's Content, Images and Tabular tables, every value encrypted but read. */
    private byte[] buildBookFile(JsonObject book) throws Exception {
        Path file = Files.createTempFile("mpsc-book", ".db");
        try {
            SQLiteDataSource source = new SQLiteDataSource();
            source.setUrl("jdbc:sqlite:" + file);
            try (Connection db = source.getConnection(); Statement st = db.createStatement()) {
                st.executeUpdate("CREATE TABLE Content(id TEXT, sort_id TEXT, local_id TEXT, name TEXT,"
                        + " content TEXT, content_type TEXT, chap_Id TEXT, timestamp TEXT, read INTEGER,"
                        + " imageId TEXT, tabularId TEXT)");
                st.executeUpdate("CREATE TABLE Images(id TEXT, name TEXT, content TEXT)");
                st.executeUpdate("CREATE TABLE Tabular(id TEXT, ColumnA TEXT, ColumnB TEXT, A1 TEXT, A2 TEXT,"
                        + " A3 TEXT, A4 TEXT, A5 TEXT, B1 TEXT, B2 TEXT, B3 TEXT, B4 TEXT, B5 TEXT)");
                String timestamp = book.get("timestamp").getAsString();
                for (Row row : rows(book)) {
                    // read is a plain 0 (unread); no Content row refers to an image or table.
                    insert(db, "INSERT INTO Content VALUES(?,?,?,?,?,?,?,?,0,?,?)", row.id, row.id,
                            row.localId, row.name, row.content, row.type, row.chapId, timestamp, "", "");
                }
                for (JsonElement e : book.getAsJsonArray("images")) {
                    JsonObject image = e.getAsJsonObject();
                    byte[] png = png(Color.decode(image.get("color").getAsString()), 200, 120);
                    insert(db, "INSERT INTO Images VALUES(?,?,?)", image.get("id").getAsString(),
                            image.get("name").getAsString(), androidBase64(png));
                }
                String[] columns = {"id", "ColumnA", "ColumnB", "A1", "A2", "A3", "A4", "A5",
                        "B1", "B2", "B3", "B4", "B5"};
                for (JsonElement e : book.getAsJsonArray("tables")) {
                    String[] values = new String[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        JsonElement v = e.getAsJsonObject().get(columns[i]);
                        values[i] = v == null ? "" : v.getAsString();
                    }
                    insert(db, "INSERT INTO Tabular VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", values);
                }
            }
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static void insert(Connection db, String sql, String... plain) throws Exception {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < plain.length; i++) {
                ps.setString(i + 1, encrypt(plain[i]));
            }
            ps.executeUpdate();
        }
    }

    /** EncrytClass.encrypt in plain Java: Base64, AES with the app's key, Base64; "" for "". */
    static String encrypt(String plain) throws Exception {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String inner = androidBase64(plain.getBytes(StandardCharsets.UTF_8));
        return androidBase64(cipher.doFinal(inner.getBytes(StandardCharsets.UTF_8)));
    }

    /** android.util.Base64.encodeToString(bytes, DEFAULT): 76-char lines, each ended by "\n". */
    static String androidBase64(byte[] bytes) {
        String text = Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(bytes);
        return text.isEmpty() ? text : text + "\n";
    }

    // ---- pictures ----

    /** A one-colour PNG: covers take their book's colour, ads theirs, any other name grey. */
    private synchronized byte[] picture(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            Color color = Color.GRAY;
            JsonArray ads = data.getAsJsonArray("ads");
            for (int i = 0; i < ads.size(); i++) {
                if (name.equals("ad_" + (i + 1))) {
                    color = Color.decode(ads.get(i).getAsString());
                }
            }
            for (JsonElement b : data.getAsJsonArray("books")) {
                if (name.equals("cover_" + b.getAsJsonObject().get("bookId").getAsString())) {
                    color = Color.decode(b.getAsJsonObject().get("coverColor").getAsString());
                }
            }
            png = name.startsWith("ad_") ? png(color, 320, 120) : png(color, 120, 160);
            images.put(name, png);
        }
        return png;
    }

    private static byte[] png(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** An ordered map from key, value pairs. */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private byte[] json(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
