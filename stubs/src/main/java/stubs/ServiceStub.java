package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stands in for the learning platform's web service (the calls of net.LektzService and
 * util.SoapClass, each a form POST to /<MethodName>, plus /Home/getUserDetail and
 * /Home/viewConnection) and serves generated images under /images/. Answers are computed from
 * seed.json and the request; updates are kept in memory while it runs. At start it indexes the
 * catalogue, the institution members and the user profiles into the Solr of SolrMain.
 * Usage: ServiceStub [seed.json] [port] [solrBaseUrl]
 */
public class ServiceStub {

    static final int CARD_PAGE = 4;        // cards per store section page
    static final int CONNECTION_PAGE = 10; // people per connection list page

    final JsonObject db;
    final String images;
    final String solr;
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> outbox = new HashMap<>(); // codes sent, by address
    final Random random = new Random();

    ServiceStub(JsonObject db, String solr) {
        this.db = db;
        this.images = db.get("images").getAsString();
        this.solr = solr;
    }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "seed.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        String solr = args.length > 2 ? args[2] : "http://127.0.0.1:8983/solr";
        ServiceStub stub = new ServiceStub(
                JsonParser.parseString(Files.readString(Paths.get(seed))).getAsJsonObject(), solr);
        stub.indexAll();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("Service stub running on 127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", image(path.substring(8)));
                return;
            }
            if (path.equals("/Home/viewConnection")) {
                send(ex, 200, "text/html; charset=utf-8", viewConnection(p).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String method = path.equals("/Home/getUserDetail") ? "getUserDetail" : path.substring(1);
            JsonObject answer = answer(method, p);
            if (answer == null) {
                send(ex, 404, "text/plain", ("No such method: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized JsonObject answer(String method, Map<String, String> p) {
        switch (method) {
            case "loginServicesApiCall_Lektz": return login(p);
            case "userProfileDetails": return profileDetails(p);
            case "userProfileUpdate": return profileUpdate(p);
            case "UpdateConactDetails": return updateContact(p);
            case "fetchnotifications": return notifications(p);
            case "Notification_Update_TheRead": return notificationsRead(p);
            case "eTest": return eTests(p, false);
            case "eTestFaculty": return eTests(p, true);
            case "studentClassList": return studentClassList(p);
            case "FetchClassList": return facultyClassList(p);
            case "userConnection": return userConnection(p);
            case "join_inst_check": return joinInstCheck(p);
            case "bookDetailsServicesApiCall": return bookDetails(p);
            case "SendOTP": return sendOtp(p);
            case "VerifyOTP": return verifyOtp(p);
            case "outbox": return outbox(p);
            case "Inst_libraryBooks": return instLibrary(p, "ebook");
            case "Inst_libraryOthers": return instLibrary(p, "other");
            case "viewCourseToc": return courseToc(p);
            case "inboxMessages": return messages(p, true);
            case "sentMessages": return messages(p, false);
            case "viewcarddata": return cardData(p);
            case "viewappdata": return appData(p);
            case "fetchforpagination": return pagination(p);
            case "getUserDetail": return userDetail(p);
            default: return null;
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- data helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int intArg(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(arg(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    JsonObject find(String table, String key, String value) {
        for (JsonElement e : table(table)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    JsonObject user(String id) {
        return find("users", "user_id", id);
    }

    JsonObject user(Map<String, String> p) {
        return user(arg(p, "UserId"));
    }

    JsonObject institution(String instId) {
        return find("institutions", "instId", instId);
    }

    String img(String name) {
        return name == null || name.isEmpty() ? "" : images + name + ".png";
    }

    String profileImage(JsonObject u) {
        String own = s(u, "profile_image");
        return own.isEmpty() ? img("user_" + s(u, "user_id")) : own;
    }

    String fullName(JsonObject u) {
        return (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    static <T> List<T> page(List<T> rows, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        if (message != null) {
            r.addProperty("ErrorMessage", message);
        }
        return r;
    }

    /**
     * The service's envelope {"output": {"Result": result, ...}}. outputText / resultText send that
     * level as JSON text inside a string, as the real service does for the calls whose parsers
     * read it with getString and parse it again.
     */
    static JsonObject envelope(JsonObject result, boolean outputText, boolean resultText, Object... siblings) {
        JsonObject output = new JsonObject();
        if (resultText) {
            output.addProperty("Result", result.toString());
        } else {
            output.add("Result", result);
        }
        for (int i = 0; i + 1 < siblings.length; i += 2) {
            output.add((String) siblings[i], (JsonElement) siblings[i + 1]);
        }
        JsonObject root = new JsonObject();
        if (outputText) {
            root.addProperty("output", output.toString());
        } else {
            root.add("output", output);
        }
        return root;
    }

    static JsonObject text(JsonObject result) {
        return envelope(result, true, true);
    }

    // ---------------------------------------------------------------- sign-in and profile

    JsonObject login(Map<String, String> p) {
        JsonObject u = find("users", "username", arg(p, "username").toLowerCase());
        if (u == null || !s(u, "password").equals(arg(p, "password"))) {
            return envelope(status("Failure", u == null ? "User name not registered" : "Invalid password"), true, false);
        }
        JsonObject inst = institution(s(u, "instId"));
        JsonArray insts = new JsonArray();
        JsonObject i = inst.deepCopy();
        i.addProperty("logo", img(s(inst, "logo")));
        i.addProperty("user_role", s(u, "role"));
        insts.add(i);

        JsonObject info = new JsonObject();
        info.addProperty("user_id", s(u, "user_id"));
        info.addProperty("loginType", "institution");
        info.addProperty("couponUsdStus", false);
        info.addProperty("register_role_id", s(u, "role"));
        info.addProperty("setting_profile", "{\"mobile\":\"connections\",\"email\":\"public\"}");
        info.addProperty("addedOerId", "");
        info.addProperty("InstitutionNames", s(inst, "name"));
        info.addProperty("InstitutionIds", s(inst, "instId"));
        info.addProperty("instJoinStatus", s(u, "joinStatus"));
        info.addProperty("userRoleIds", s(u, "role"));
        info.addProperty("userInstLogos", img(s(inst, "logo")));
        info.addProperty("instAddress", s(inst, "address1") + ", " + s(inst, "address2") + ", " + s(inst, "city"));
        info.addProperty("referral_used_status", "0");
        info.addProperty("pending_inst_ids", s(u, "joinStatus").equals("Registered") ? "" : s(inst, "instId"));
        info.addProperty("profile_image", profileImage(u));
        info.addProperty("role_id", s(u, "role"));
        info.addProperty("first_name", s(u, "first_name"));
        return envelope(status("Success", null), true, false, "institution", insts, "userInfo", info);
    }

    static final String[] PROFILE_FIELDS = {"first_name", "last_name", "username", "email", "secondary_email",
            "mobile_no", "secondary_mobile_no", "dob", "gender", "permanent_address", "father_name",
            "father_profession", "father_email", "father_mobile", "father_communication_address", "department",
            "professional_title", "summary", "language", "city", "aadhar_no", "relationship", "religion", "hobbies",
            "specialization", "aptitude_score", "language_score", "profile_completion"};
    static final String[] SECTIONS = {"Academic", "Experience", "Skill", "Award"};

    JsonObject profileDetails(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        JsonObject r = status("success", null);
        for (String f : PROFILE_FIELDS) {
            r.addProperty(f, s(u, f));
        }
        r.addProperty("profile_image", profileImage(u));
        r.addProperty("profile_url", "http://www.learnhub.example:8080/Home/viewConnection?userId=" + s(u, "user_id"));
        for (String sec : SECTIONS) {
            JsonArray rows = u.has(sec) ? u.getAsJsonArray(sec) : new JsonArray();
            r.addProperty(sec.equals("Academic") ? "AcadamicStatus" : sec + "Status", rows.size() > 0 ? "success" : "error");
            r.add(sec, rows);
        }
        return text(r);
    }

    JsonObject profileUpdate(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        JsonObject in = JsonParser.parseString(arg(p, "profile").isEmpty() ? "{}" : arg(p, "profile")).getAsJsonObject();
        for (String f : new String[] {"first_name", "last_name", "dob", "department", "permanent_address", "father_name",
                "father_profession", "gender", "professional_title", "summary", "language", "city", "secondary_email"}) {
            if (!s(in, f).isEmpty()) { // an empty field leaves the stored value
                u.addProperty(f, s(in, f));
            }
        }
        for (String sec : SECTIONS) {
            if (in.has(sec) && in.get(sec).isJsonArray()) {
                JsonArray rows = in.getAsJsonArray(sec);
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    if (!row.has("id")) {
                        row.addProperty("id", String.valueOf(i + 1));
                    }
                }
                u.add(sec, rows);
            }
        }
        String data = s(in, "imageData");
        if (!data.isEmpty()) {
            String name = "upload_" + s(u, "user_id") + "_" + (uploads.size() + 1);
            uploads.put(name, Base64.getDecoder().decode(data));
            u.addProperty("profile_image", img(name));
        }
        indexUser(u);
        return text(status("success", "Profile updated successfully"));
    }

    JsonObject updateContact(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String value = arg(p, "value");
        switch (arg(p, "contactType")) {
            case "specialization":
                u.addProperty("specialization", value);
                break;
            case "city":
                u.addProperty("city", value);
                break;
            case "collegeName": {
                // The college is the latest academic row's university (the app reads it from there).
                if (!u.has("Academic") || u.getAsJsonArray("Academic").size() == 0) {
                    JsonArray rows = new JsonArray();
                    JsonObject row = new JsonObject();
                    for (String f : new String[] {"type", "from_date", "to_date", "precentage", "percentage_type",
                            "stream", "description", "location"}) {
                        row.addProperty(f, "");
                    }
                    row.addProperty("id", "1");
                    rows.add(row);
                    u.add("Academic", rows);
                }
                JsonArray rows = u.getAsJsonArray("Academic");
                rows.get(rows.size() - 1).getAsJsonObject().addProperty("university", value);
                break;
            }
            default:
                return text(status("error", "Unknown contact type"));
        }
        indexUser(u);
        return text(status("success", "Details updated successfully"));
    }

    JsonObject userDetail(Map<String, String> p) {
        JsonObject u = user(arg(p, "userId"));
        if (u == null) {
            return status("error", "User not found");
        }
        JsonObject inst = institution(s(u, "instId"));
        JsonObject d = new JsonObject();
        for (String f : new String[] {"user_id", "first_name", "last_name", "email", "mobile_no", "city",
                "professional_title", "specialization"}) {
            d.addProperty(f, s(u, f));
        }
        d.addProperty("role_id", s(u, "role"));
        d.addProperty("InstId", s(u, "instId"));
        d.addProperty("institution_name", s(inst, "name"));
        d.addProperty("profile_image", profileImage(u));
        JsonObject r = status("success", null);
        r.add("user", d);
        return r;
    }

    /** The user whose mobile number (or, when none is sent, e-mail address) the request names. */
    JsonObject otpUser(Map<String, String> p) {
        String mobile = arg(p, "mobile");
        String email = arg(p, "email");
        JsonObject found = null;
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (mobile.isEmpty() ? !email.isEmpty() && email.equalsIgnoreCase(s(u, "email"))
                    : mobile.equals(s(u, "mobile_no"))) {
                found = u;
            }
        }
        return found;
    }

    /** Sends a new code to the address; it reaches the user (here: the outbox), not the answer. */
    JsonObject sendOtp(Map<String, String> p) {
        JsonObject found = otpUser(p);
        JsonObject r;
        if (found == null) {
            r = status("Failure", "No account with this mobile number or email");
        } else {
            String otp = String.valueOf(10000 + random.nextInt(90000)); // five digits, one a box
            found.addProperty("otp", otp);
            outbox.put(arg(p, "mobile").isEmpty() ? arg(p, "email") : arg(p, "mobile"), otp);
            r = status("Success", "OTP sent");
        }
        return envelope(r, false, false);
    }

    /** Checks the code typed against the one last sent; a code is good once. */
    JsonObject verifyOtp(Map<String, String> p) {
        JsonObject found = otpUser(p);
        String otp = arg(p, "otp");
        if (found == null || otp.isEmpty() || !otp.equals(s(found, "otp"))) {
            return envelope(status("Failure", "OTP you have entered is INCORRECT"), false, false);
        }
        found.addProperty("otp", "");
        return envelope(status("Success", null), false, false);
    }

    /** Stands in for the user's mailbox or phone: the last code sent to the address "to". */
    JsonObject outbox(Map<String, String> p) {
        JsonObject r = new JsonObject();
        r.addProperty("otp", outbox.getOrDefault(arg(p, "to"), ""));
        return r;
    }

    // ---------------------------------------------------------------- counters, tests, classes

    JsonObject counters(String userId) {
        JsonObject all = db.getAsJsonObject("notifications");
        if (!all.has(userId)) {
            JsonObject zero = new JsonObject();
            for (String k : new String[] {"bookCount", "msgCount", "eventCount", "etestCount"}) {
                zero.addProperty(k, 0);
            }
            all.add(userId, zero);
        }
        return all.getAsJsonObject(userId);
    }

    JsonObject notifications(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return envelope(status("error", "User not found"), true, false);
        }
        JsonObject r = new JsonObject();
        counters(s(u, "user_id")).entrySet().forEach(e -> r.addProperty(e.getKey(), e.getValue().getAsString()));
        return envelope(r, true, false);
    }

    /** Marks items as seen: each count sent is taken off the user's unread counter. */
    JsonObject notificationsRead(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        JsonObject c = counters(s(u, "user_id"));
        JsonObject r = status("success", "Notification updated");
        for (String k : new String[] {"bookCount", "msgCount", "eventCount", "etestCount"}) {
            int read = intArg(p, k, 0);
            c.addProperty(k, Math.max(0, c.get(k).getAsInt() - Math.max(0, read)));
            r.addProperty(k, c.get(k).getAsString());
        }
        return text(r);
    }

    JsonObject eTests(Map<String, String> p, boolean faculty) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String uid = s(u, "user_id");
        String inst = arg(p, "InstId");
        List<JsonObject> tests = where("etests", t -> s(t, "instId").equals(inst) && (faculty
                ? s(t, "facultyId").equals(uid)
                : s(find("classes", "classId", s(t, "classId")), "students").contains("\"" + uid + "\"")));
        if (tests.isEmpty()) {
            return text(status("error", "No test available"));
        }
        JsonObject r = status("success", null);
        r.add("ETest", array(tests));
        return text(r);
    }

    JsonObject studentClassList(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String uid = s(u, "user_id");
        String inst = arg(p, "InstId");
        String classId = arg(p, "classId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : where("classes", c -> s(c, "instId").equals(inst)
                && s(c, "students").contains("\"" + uid + "\"")
                && (classId.isEmpty() || s(c, "classId").equals(classId)))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", s(c, "classId"));
            row.addProperty("name", s(c, "className") + " - " + s(c, "subject_name"));
            row.addProperty("departmentName", s(c, "deptName"));
            row.addProperty("status", s(c, "status"));
            rows.add(row);
        }
        if (rows.isEmpty()) {
            return text(status("error", "No class found"));
        }
        JsonObject r = status("success", null);
        r.add("classList", array(rows));
        return text(r);
    }

    JsonObject facultyClassList(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String uid = s(u, "user_id");
        String inst = arg(p, "InstId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : where("classes", c -> s(c, "facultyId").equals(uid)
                && s(c, "instId").equals(inst))) {
            JsonObject row = new JsonObject();
            for (String f : new String[] {"classId", "className", "deptName", "subjectId", "stream", "sem",
                    "subject_code", "subject_name"}) {
                row.addProperty(f, s(c, f));
            }
            JsonArray students = c.getAsJsonArray("students");
            row.addProperty("student_count", String.valueOf(students.size()));
            row.addProperty("message_count", String.valueOf(where("messages", m -> s(m, "from").equals(uid)
                    && students.contains(m.get("to"))).size()));
            row.addProperty("book_count", String.valueOf(where("libraryBooks", b -> s(b, "instId").equals(s(c, "instId"))
                    && s(b, "content_code").equals(s(c, "subject_code"))).size()));
            rows.add(row);
        }
        JsonObject r = status(rows.isEmpty() ? "error" : "success", rows.isEmpty() ? "No class found" : null);
        r.add("Class", array(rows));
        return text(r);
    }

    JsonObject joinInstCheck(Map<String, String> p) {
        JsonObject u = user(p);
        String inst = arg(p, "InstId");
        String st = u == null || !s(u, "instId").equals(inst) ? "Not registered" : s(u, "joinStatus");
        return text(status(st, null));
    }

    // ---------------------------------------------------------------- connections

    /** One person as the connection lists show them. */
    JsonObject person(JsonObject u) {
        JsonObject inst = institution(s(u, "instId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(u, "user_id"));
        o.addProperty("regNo", s(u, "regNo"));
        o.addProperty("summary_s", s(u, "summary"));
        o.addProperty("profileUrl_s", "http://www.learnhub.example:8080/Home/viewConnection?userId=" + s(u, "user_id"));
        o.addProperty("color_code_s", colorCode(u));
        o.addProperty("img", profileImage(u));
        o.addProperty("city_s", s(u, "city"));
        o.addProperty("mobile", s(u, "mobile_no"));
        o.addProperty("Role", roleName(u));
        o.addProperty("specialiation_s", s(u, "specialization"));
        o.addProperty("InstId", s(u, "instId"));
        o.addProperty("profile_percent_s", s(u, "profile_completion").isEmpty() ? "50" : s(u, "profile_completion"));
        o.addProperty("name", fullName(u));
        o.addProperty("created_date", s(u, "created_date"));
        o.addProperty("instName", s(inst, "name"));
        o.addProperty("professional_title_s", s(u, "professional_title"));
        o.addProperty("email", s(u, "email"));
        o.addProperty("academic_s", academic(u));
        o.addProperty("experience_s", experience(u));
        return o;
    }

    static String roleName(JsonObject u) {
        return s(u, "role").equals("3") ? "Teacher" : "Student";
    }

    static String colorCode(JsonObject u) {
        String[] colors = {"#3F51B5", "#009688", "#E91E63", "#FF9800", "#795548"};
        return colors[Math.abs(s(u, "user_id").hashCode()) % colors.length];
    }

    static String academic(JsonObject u) {
        JsonArray a = u.has("Academic") ? u.getAsJsonArray("Academic") : new JsonArray();
        if (a.size() == 0) {
            return "";
        }
        JsonObject last = a.get(a.size() - 1).getAsJsonObject();
        return (s(last, "description") + " " + s(last, "stream") + ", " + s(last, "university")).trim();
    }

    static String experience(JsonObject u) {
        JsonArray a = u.has("Experience") ? u.getAsJsonArray("Experience") : new JsonArray();
        if (a.size() == 0) {
            return "";
        }
        JsonObject last = a.get(a.size() - 1).getAsJsonObject();
        return s(last, "title") + " at " + s(last, "company");
    }

    /** The other ends of the links in the table that match, as users. */
    List<JsonObject> linked(String table, Predicate<JsonObject> test, Function<JsonObject, String> other) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject link : where(table, test)) {
            JsonObject u = user(other.apply(link));
            if (u != null) {
                people.add(u);
            }
        }
        return people;
    }

    static String ids(List<JsonObject> users) {
        StringBuilder b = new StringBuilder();
        for (JsonObject u : users) {
            b.append(b.length() > 0 ? "," : "").append(s(u, "user_id"));
        }
        return b.toString();
    }

    JsonArray faces(List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject u : users.subList(0, Math.min(3, users.size()))) {
            JsonObject f = new JsonObject();
            f.addProperty("profile_image", profileImage(u));
            f.addProperty("first_name", s(u, "first_name"));
            a.add(f);
        }
        return a;
    }

    JsonObject userConnection(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String me = s(u, "user_id");
        List<JsonObject> connected = linked("connections", c -> s(c, "state").equals("connected")
                && (s(c, "from").equals(me) || s(c, "to").equals(me)),
                c -> s(c, "from").equals(me) ? s(c, "to") : s(c, "from"));
        List<JsonObject> invitations = linked("connections", c -> s(c, "state").equals("pending")
                && s(c, "to").equals(me), c -> s(c, "from"));
        List<JsonObject> sent = linked("connections", c -> s(c, "state").equals("pending")
                && s(c, "from").equals(me), c -> s(c, "to"));
        List<JsonObject> viewers = linked("views", v -> s(v, "to").equals(me), v -> s(v, "from"));
        List<JsonObject> likers = linked("likes", l -> s(l, "to").equals(me), l -> s(l, "from"));

        String type = arg(p, "requestType");
        if (type.equals("connectionDetail")) {
            JsonObject r = status("success", null);
            r.addProperty("likeCount", String.valueOf(likers.size()));
            r.addProperty("viewCount", String.valueOf(viewers.size()));
            r.addProperty("connectionCount", String.valueOf(connected.size()));
            r.addProperty("connectedUserId", ids(connected));
            r.addProperty("pendingCount", String.valueOf(sent.size()));
            r.addProperty("pendingUserId", ids(sent));
            r.addProperty("likedUserId", ids(likers));
            r.add("likeDashBoardImg", faces(likers));
            r.add("viewDashBoardImg", faces(viewers));
            r.addProperty("ucash", s(u, "ucash").isEmpty() ? "0" : s(u, "ucash"));
            r.addProperty("todayUcash", s(u, "todayUcash").isEmpty() ? "0" : s(u, "todayUcash"));
            return text(r);
        }
        List<JsonObject> list;
        switch (type) {
            case "connected": list = connected; break;
            case "viewed": list = viewers; break;
            case "liked": list = likers; break;
            case "pendingRqst": list = invitations; break;
            default: return text(status("error", "Unknown request type"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject other : page(list, intArg(p, "page", 1), CONNECTION_PAGE)) {
            rows.add(person(other));
        }
        JsonObject r = status(rows.isEmpty() ? "error" : "success", rows.isEmpty() ? "No record found" : null);
        r.addProperty("totalCount", String.valueOf(list.size()));
        r.add("User", array(rows));
        return text(r);
    }

    String viewConnection(Map<String, String> p) {
        JsonObject u = user(arg(p, "userId"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Connect</title></head><body>");
        if (u == null) {
            h.append("<h1>Connect</h1><p>People on the platform:</p><ul>");
            for (JsonElement e : table("users")) {
                JsonObject o = e.getAsJsonObject();
                h.append("<li><a href=\"?userId=").append(s(o, "user_id")).append("\">").append(esc(fullName(o)))
                        .append("</a> - ").append(esc(s(o, "professional_title"))).append("</li>");
            }
        } else {
            String me = s(u, "user_id");
            h.append("<h1>").append(esc(fullName(u))).append("</h1><p>").append(esc(s(u, "professional_title")))
                    .append(", ").append(esc(s(institution(s(u, "instId")), "name"))).append("</p><h2>Connections</h2><ul>");
            for (JsonObject o : linked("connections", c -> s(c, "state").equals("connected")
                    && (s(c, "from").equals(me) || s(c, "to").equals(me)),
                    c -> s(c, "from").equals(me) ? s(c, "to") : s(c, "from"))) {
                h.append("<li>").append(esc(fullName(o))).append(" - ").append(esc(s(o, "professional_title"))).append("</li>");
            }
        }
        return h.append("</ul></body></html>").toString();
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- books and libraries

    JsonObject bookDetails(Map<String, String> p) {
        JsonObject u = user(p);
        if (u == null) {
            return text(status("error", "User not found"));
        }
        String uid = s(u, "user_id");
        String inst = arg(p, "InstId");
        String role = arg(p, "role");
        String instName = s(institution(inst), "name");

        JsonArray library = new JsonArray();
        for (JsonObject b : where("libraryBooks", b -> s(b, "instId").equals(inst)
                && s(u, "instId").equals(inst) && s(b, "roles").contains("\"" + role + "\""))) {
            JsonObject o = b.deepCopy();
            o.remove("instId");
            o.remove("roles");
            o.addProperty("image_path", img(s(b, "image_path")));
            o.addProperty("inst_name", instName);
            o.add("collection", files(b.getAsJsonArray("collection")));
            // Teaching material goes to faculty only; both lists are always present.
            o.add("teachCnt", b.has("teachCnt") && role.equals("3") ? files(b.getAsJsonArray("teachCnt")) : new JsonArray());
            JsonArray content = new JsonArray();
            if (b.has("content")) {
                for (JsonElement e : b.getAsJsonArray("content")) {
                    JsonObject unit = new JsonObject();
                    unit.add("collection", files(e.getAsJsonObject().getAsJsonArray("collection")));
                    content.add(unit);
                }
            }
            o.add("content", content);
            library.add(o);
        }
        JsonArray personal = new JsonArray();
        for (JsonObject b : where("personalBooks", b -> s(b, "userId").equals(uid))) {
            JsonObject o = b.deepCopy();
            o.remove("userId");
            o.addProperty("image_path", img(s(b, "image_path")));
            o.add("collection", files(b.getAsJsonArray("collection")));
            personal.add(o);
        }
        JsonObject lib = new JsonObject();
        lib.add("BookInfo", library);
        JsonObject per = new JsonObject();
        per.add("BookInfo", personal);
        return envelope(status("Success", null), true, false, "Library", lib, "Personal", per);
    }

    JsonArray files(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("image_path", img(s(f, "image_path")));
            out.add(f);
        }
        return out;
    }

    JsonObject instLibrary(Map<String, String> p, String kind) {
        String inst = arg(p, "InstId");
        if (institution(inst) == null) {
            return text(status("error", "Institution not found"));
        }
        String keyword = arg(p, "keyword").toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : where("instLibrary", b -> s(b, "instId").equals(inst) && s(b, "kind").equals(kind)
                && s(b, "name").toLowerCase().contains(keyword))) {
            JsonObject o = new JsonObject();
            for (String f : new String[] {"id", "content_type", "content_code", "name", "file_type", "status"}) {
                o.addProperty(f, s(b, f));
            }
            o.addProperty("image_path", img(s(b, "image_path")));
            rows.add(o);
        }
        List<JsonObject> shown = page(rows, intArg(p, "page", 1), intArg(p, "pageSize", 48));
        if (shown.isEmpty()) {
            return text(status("error", "No more books"));
        }
        JsonObject r = status("success", null);
        r.add("BookDet", array(shown));
        return text(r);
    }

    JsonObject courseToc(Map<String, String> p) {
        String inst = arg(p, "instId");
        for (JsonElement e : table("courseToc")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "courseId").equals(arg(p, "courseId")) && s(c, "instId").equals(inst)) {
                JsonArray toc = new JsonArray();
                for (JsonElement t : c.getAsJsonArray("tocData")) {
                    JsonObject o = t.getAsJsonObject().deepCopy();
                    o.addProperty("instId", s(c, "instId"));
                    toc.add(o);
                }
                JsonObject r = status("success", null);
                r.add("tocData", toc);
                return envelope(r, false, false);
            }
        }
        return envelope(status("error", "No TOC available"), false, false);
    }

    // ---------------------------------------------------------------- messages

    JsonObject messages(Map<String, String> p, boolean inbox) {
        JsonObject u = user(p);
        if (u == null) {
            return envelope(status("error", "User not found"), false, false);
        }
        String me = s(u, "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : where("messages", m -> s(m, inbox ? "to" : "from").equals(me))) {
            JsonObject other = user(s(m, inbox ? "from" : "to"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(m, "id"));
            o.addProperty("title", s(m, "title"));
            o.addProperty("push_msg", s(m, "push_msg"));
            o.addProperty("created_date", s(m, "created_date"));
            if (inbox) {
                o.addProperty("sender_id", s(other, "user_id"));
                o.addProperty("sender_name", fullName(other));
                o.addProperty("sender_image", profileImage(other));
                o.addProperty("read_status", m.get("read").getAsBoolean() ? "1" : "0");
            } else {
                o.addProperty("receiver_id", s(other, "user_id"));
                o.addProperty("fname", s(other, "first_name"));
                o.addProperty("lname", s(other, "last_name"));
                o.addProperty("receiver_image", profileImage(other));
            }
            rows.add(0, o); // newest first
        }
        JsonObject r = status(rows.isEmpty() ? "error" : "success", rows.isEmpty() ? "No messages" : null);
        r.add("Message", array(rows));
        return envelope(r, false, false);
    }

    // ---------------------------------------------------------------- publisher store

    JsonObject publisher(String id) {
        return find("publishers", "id", id);
    }

    List<JsonObject> sectionBooks(String publisher, String type) {
        return where("catalogue", b -> s(b, "publisher").equals(publisher)
                && b.getAsJsonArray("sections").contains(new com.google.gson.JsonPrimitive(type)));
    }

    /** One store card, as the store screens read it. */
    JsonObject card(JsonObject b) {
        JsonObject pub = publisher(s(b, "publisher"));
        int price = Integer.parseInt(s(b, "price"));
        int pct = Integer.parseInt(s(b, "discount_percent"));
        JsonObject c = new JsonObject();
        c.addProperty("Expiry_status", s(b, "Expiry_status"));
        c.addProperty("type", "book");
        c.addProperty("cntId", s(b, "id"));
        c.addProperty("BookType", s(b, "BookType"));
        c.addProperty("publisherId", s(b, "publisher"));
        c.addProperty("publisherName", s(pub.getAsJsonObject("User"), "name"));
        c.addProperty("purchaseType", s(b, "purchase_type"));
        c.addProperty("cntCode", s(b, "content_code"));
        c.addProperty("cntName", s(b, "name"));
        c.addProperty("univName", s(b, "univName"));
        c.addProperty("cntCatName", s(b, "catName"));
        c.addProperty("cntAuthorName", s(b, "authorName"));
        c.addProperty("cntPrice", String.valueOf(price));
        c.addProperty("cntDesc", s(b, "cntDesc"));
        c.addProperty("discountInPrice", String.valueOf(price * pct / 100));
        c.addProperty("discountInPercentage", String.valueOf(pct));
        c.addProperty("DiscountTotal", String.valueOf(price - price * pct / 100));
        c.addProperty("ThumbImage", img("book_" + s(b, "id")));
        c.addProperty("cntAddedDate", s(b, "cntAddedDate"));
        return c;
    }

    JsonObject storeResult(JsonObject pub, boolean withCards) {
        JsonObject r = status("success", null);
        r.add("AppDetail", pub.getAsJsonObject("AppDetail"));
        r.add("User", pub.getAsJsonObject("User"));
        JsonArray sections = new JsonArray();
        for (JsonElement e : pub.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject().deepCopy();
            if (withCards) {
                JsonArray cards = new JsonArray();
                for (JsonObject b : page(sectionBooks(s(pub, "id"), s(sec, "type")), 1, CARD_PAGE)) {
                    cards.add(card(b));
                }
                sec.add("content", cards);
            }
            sections.add(sec);
        }
        r.add("slider_sections", sections);
        return r;
    }

    JsonObject cardData(Map<String, String> p) {
        JsonObject pub = publisher(arg(p, "publisherId"));
        if (pub == null) {
            return text(status("error", "Publisher not found"));
        }
        JsonObject r = storeResult(pub, true);
        JsonArray slider = new JsonArray();
        for (JsonElement e : pub.getAsJsonArray("slider")) {
            JsonObject slide = new JsonObject();
            slide.addProperty("image", img(e.getAsString()));
            slider.add(slide);
        }
        r.add("slider", slider);
        return text(r);
    }

    JsonObject appData(Map<String, String> p) {
        JsonObject pub = publisher(arg(p, "publisherId"));
        return text(pub == null ? status("error", "Publisher not found") : storeResult(pub, false));
    }

    JsonObject pagination(Map<String, String> p) {
        JsonObject pub = publisher(arg(p, "publisherId"));
        List<JsonObject> books = pub == null ? new ArrayList<>()
                : page(sectionBooks(s(pub, "id"), arg(p, "type")), intArg(p, "page", 0), CARD_PAGE);
        JsonArray cards = new JsonArray();
        books.forEach(b -> cards.add(card(b)));
        JsonObject r = books.isEmpty() ? status("error", "No Content Available") : status("success", null);
        return envelope(r, true, false, "BookInfo", cards);
    }

    // ---------------------------------------------------------------- images

    byte[] image(String name) throws IOException {
        String key = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        if (uploads.containsKey(key)) {
            return uploads.get(key);
        }
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = im.createGraphics();
        g.setColor(Color.getHSBColor((Math.abs(key.hashCode()) % 360) / 360f, 0.5f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- Solr indexing

    void indexAll() throws IOException {
        JsonArray books = new JsonArray();
        for (JsonElement e : table("catalogue")) {
            JsonObject b = e.getAsJsonObject();
            int price = Integer.parseInt(s(b, "price"));
            int pct = Integer.parseInt(s(b, "discount_percent"));
            JsonObject d = new JsonObject();
            d.addProperty("id", s(b, "id"));
            d.addProperty("name", s(b, "name"));
            d.addProperty("price", s(b, "price"));
            multi(d, "publisher_id", s(b, "publisher"));
            multi(d, "purchase_type", s(b, "purchase_type"));
            multi(d, "discount_price", String.valueOf(price * pct / 100));
            multi(d, "univId", s(b, "univId").isEmpty() ? "0" : s(b, "univId"));
            multi(d, "catId", s(b, "catId"));
            multi(d, "total_amt", String.valueOf(price - price * pct / 100));
            multi(d, "image_s", img("book_" + s(b, "id")));
            multi(d, "authorName", s(b, "authorName"));
            if (!s(b, "univName").isEmpty()) {
                multi(d, "univName", s(b, "univName"));
            }
            multi(d, "publisherName", s(publisher(s(b, "publisher")).getAsJsonObject("User"), "name"));
            multi(d, "catName", s(b, "catName"));
            multi(d, "discount_percent", s(b, "discount_percent"));
            multi(d, "content_code", s(b, "content_code"));
            books.add(d);
        }
        solrUpdate("collection1", "{\"delete\":{\"query\":\"*:*\"}}");
        solrUpdate("collection1", books.toString());
        solrUpdate("collection3", "{\"delete\":{\"query\":\"*:*\"}}");
        solrUpdate("collection5", "{\"delete\":{\"query\":\"*:*\"}}");
        for (JsonElement e : table("users")) {
            indexUser(e.getAsJsonObject());
        }
        for (JsonElement e : table("members")) { // institution members without an account
            indexUser(e.getAsJsonObject());
        }
    }

    static void multi(JsonObject d, String field, String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        d.add(field, a);
    }

    /** (Re)indexes one user: as an institution member (registered only) and as a profile. */
    void indexUser(JsonObject u) {
        JsonObject inst = institution(s(u, "instId"));
        JsonObject d = new JsonObject();
        d.addProperty("id", s(u, "user_id"));
        d.addProperty("name", fullName(u));
        multi(d, "regNo", s(u, "regNo"));
        d.addProperty("setting_profile_s", "{\"mobile\":\"connections\",\"email\":\"public\"}");
        d.addProperty("color_code_s", colorCode(u));
        d.addProperty("summary_s", s(u, "summary"));
        d.addProperty("profileUrl_s", "http://www.learnhub.example:8080/Home/viewConnection?userId=" + s(u, "user_id"));
        multi(d, "img", profileImage(u));
        multi(d, "mobile", s(u, "mobile_no"));
        multi(d, "Role", roleName(u));
        multi(d, "InstId", s(u, "instId"));
        multi(d, "categoriesId", s(u, "department"));
        multi(d, "created_date", s(u, "created_date"));
        multi(d, "instName", s(inst, "name"));
        d.addProperty("professional_title_s", s(u, "professional_title"));
        multi(d, "email", s(u, "email"));
        d.addProperty("academic_s", academic(u));
        d.addProperty("experience_s", experience(u));
        d.addProperty("city_s", s(u, "city"));
        d.addProperty("specialiation_s", s(u, "specialization"));
        d.addProperty("profile_percent_s", s(u, "profile_completion").isEmpty() ? "50" : s(u, "profile_completion"));
        d.addProperty("city", s(u, "city"));
        d.addProperty("specialiation", s(u, "specialization"));
        d.addProperty("professional_title", s(u, "professional_title"));
        d.addProperty("company", s(u, "company"));
        JsonArray acad = u.has("Academic") ? u.getAsJsonArray("Academic") : new JsonArray();
        d.addProperty("profileInstName", acad.size() > 0
                ? s(acad.get(acad.size() - 1).getAsJsonObject(), "university") : s(inst, "name"));
        String doc = "[" + d + "]";
        try {
            if (user(s(u, "user_id")) != null) { // only users with an account have a profile
                solrUpdate("collection5", doc);
            }
            if (s(u, "joinStatus").equals("Registered")) {
                solrUpdate("collection3", doc);
            }
        } catch (IOException e) {
            System.err.println("Solr indexing failed: " + e);
        }
    }

    void solrUpdate(String core, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create(solr + "/" + core + "/update?commit=true").toURL().openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("Solr " + core + " update: HTTP " + c.getResponseCode() + " "
                    + new String(c.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }
}
