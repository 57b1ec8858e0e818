/*
 * Each service method is a one-line call that names the remote method and lists its form fields as
 * alternating name/value strings. call appends that name to the base URL, which the constructor
 * reads once from resources, and post does the whole round trip on the calling thread, blocking
 * for up to the connect and read timeouts. Most methods send the stored UserId first.
 * inboxMessages and sentMessages send the id the caller passes in. Requests that arrive as a
 * JSONObject are flattened into pairs by formOf.
 */
package com.valvora.PBD.net;

import android.content.Context;
import android.util.Log;

import com.valvora.PBD.R;
import com.valvora.PBD.util.AELUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Client of the learning platform's web service. Each method posts its arguments as a form to
 * {@code <service_base_url><MethodName>} and returns the response text, or "" when the call
 * fails (so callers' JSON parsing fails with a JSONException instead of a NullPointerException).
 * The signed-in user's id is taken from the stored preferences.
 */
public class LektzService {

    private static final String TAG = "LektzService";

    private final Context context;
    private final String baseUrl;

    public LektzService(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.service_base_url);
    }

    private String userId() {
        // Reads the int overload of the "UserId" preference. A missing value, or a stored string
        // that is not a number, gives the default, so the service gets "0"; a stored "42" gives
        // "42".
        return String.valueOf(AELUtil.getPreference(context, "UserId", 0));
    }

    private String call(String method, String... nameValues) {
        return post(baseUrl + method, nameValues);
    }

    /** Posts the name/value pairs form-encoded to the URL and returns the body ("" on failure). */
    public static String post(String url, String... nameValues) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Takes the array two at a time, so a trailing name with no value is dropped: ("a",
            // "1", "b") posts "a=1". A null value is sent as an empty field.
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(nameValues[i + 1] == null ? "" : nameValues[i + 1], "UTF-8"));
            }
            // The body is built in full before connecting because fixed-length streaming mode
            // needs its exact byte count. After URL-encoding the form is plain ASCII, so the byte
            // count equals the character count.
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // A connect wait over 15 s or a read wait over 30 s throws. The catch below then turns
            // it into "".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream. A server error's body is
            // therefore returned like a normal reply, and callers see no status code.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream can be null when the server sent no body.
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The keys of a JSON object as form pairs, after the given leading pairs. */
    private static String[] formOf(JSONObject json, String... leading) {
        // Sized for the leading pairs plus two slots per key, because length() counts the keys.
        // Example: formOf({"a":1}, "UserId", "7") gives ["UserId", "7", "a", "1"].
        String[] pairs = new String[leading.length + 2 * json.length()];
        System.arraycopy(leading, 0, pairs, 0, leading.length);
        int i = leading.length;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            pairs[i++] = key;
            // optString turns numbers, booleans and nested objects into their string form.
            pairs[i++] = json.optString(key);
        }
        return pairs;
    }

    public String loginServicesApiCall_Lektz(String username, String password) {
        return call("loginServicesApiCall_Lektz", "username", username, "password", password);
    }

    public String userProfileDetails() {
        return call("userProfileDetails", "UserId", userId());
    }

    public String userProfileUpdate(String profileJson) {
        return call("userProfileUpdate", "UserId", userId(), "profile", profileJson);
    }

    public String UpdateConactDetails(String contactType, String value) {
        return call("UpdateConactDetails", "UserId", userId(), "contactType", contactType, "value", value);
    }

    public String fetchnotifications() {
        return call("fetchnotifications", "UserId", userId());
    }

    public String Notification_Update_TheRead(JSONObject readCounts) {
        // The stored UserId goes ahead of the JSON keys. If readCounts also has a "UserId" key,
        // both fields are posted.
        return call("Notification_Update_TheRead", formOf(readCounts, "UserId", userId()));
    }

    public String eTest(String instId) {
        return call("eTest", "UserId", userId(), "InstId", instId);
    }

    public String eTestFaculty(String instId) {
        return call("eTestFaculty", "UserId", userId(), "InstId", instId);
    }

    public String studentClassList(String instId, String classId, String mode) {
        return call("studentClassList", "UserId", userId(), "InstId", instId, "classId", classId, "mode", mode);
    }

    public String FetchClassList(String action) {
        // InstId comes from the String overload, so an int stored under "InstId" is sent as its
        // decimal text, and a missing one as "".
        return call("FetchClassList", "UserId", userId(),
                "InstId", AELUtil.getPreference(context, "InstId", ""), "action", action);
    }

    public String userConnection(String page, String requestType) {
        return call("userConnection", "UserId", userId(), "page", page, "requestType", requestType);
    }

    public String join_inst_check() {
        return call("join_inst_check", "UserId", userId(), "InstId", AELUtil.getPreference(context, "InstId", ""));
    }

    public String bookDetailsServicesApiCall(String instId, String roleUser) {
        return call("bookDetailsServicesApiCall", "UserId", userId(), "InstId", instId, "role", roleUser);
    }

    public String SendOTP(String mobile, String email, String purpose) {
        return call("SendOTP", "mobile", mobile, "email", email, "purpose", purpose);
    }

    /** Asks the service whether the code typed is the one it sent to the mobile number or e-mail address. */
    public String VerifyOTP(String mobile, String email, String otp) {
        return call("VerifyOTP", "mobile", mobile, "email", email, "otp", otp);
    }

    public String Inst_libraryBooks(String page, String pageSize, String instId, String keyword) {
        return call("Inst_libraryBooks", "UserId", userId(), "InstId", instId,
                "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    public String Inst_libraryOthers(String page, String pageSize, String instId, String keyword) {
        return call("Inst_libraryOthers", "UserId", userId(), "InstId", instId,
                "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    public String viewCourseToc(JSONObject request) {
        return call("viewCourseToc", formOf(request, "UserId", userId()));
    }

    /** The user's received messages: output.Result {status, Message: [...]}, see the stub. */
    public String inboxMessages(String userId) {
        // Unlike most methods, this one sends the id the caller passes, not the stored preference.
        return call("inboxMessages", "UserId", userId);
    }

    /** The messages the user sent: output.Result {status, Message: [...]}, see the stub. */
    public String sentMessages(String userId) {
        return call("sentMessages", "UserId", userId);
    }
}
