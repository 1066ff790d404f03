// Stand-in for the app's REST backend server (https://api.example/rpm-backend/api/), which cannot be had
// here: a small HTTP server that answers every path of the Retrofit interfaces in com.obvero.rpm.data.api
// with the JSON their response classes read. It keeps its state in memory (accounts, OTP sessions, tokens,
// registered devices, connected accounts) and reads its versioned resources at start from the JSON files
// in stubs/standin/backend/data/ (system property backend.data to read them elsewhere).
//
// Demo patient account (data/accounts.json):
//   username demo.patient   password Demo#2026   phone +12015550123   date of birth 01/31/1970
//   (name Dana Demo, clinic "Demo Clinic", code democlinic)
// Three accounts share phone +12015550200 and date of birth 05/05/1965 (Sam Shared: sam.shared at Demo Clinic,
// sam.riverside and sam.shared.rh at Riverside Health), so an OTP sign-in with that number asks for the name,
// then the clinic, then (at Riverside) the user name.
// new.patient (phone +12015550140, date of birth 07/04/1985) is not activated yet: v2/request-otp with
// activity ACTIVATE sends it a code, and v1/activate-account-otp activates it (with the password, if given).
//
// Start: java -cp <gson jar> stubs/standin/backend/BackendStandIn.java [port]   (from the project root)
// or in-process: new BackendStandIn().start(0), then getPort() / baseUrl(); stop() ends it.
// Port: args[0], else system property backend.port, else 8080. The broker that v1/configuration/mqtt hands
// out: backend.mqtt.host (127.0.0.1) and backend.mqtt.port (1883), plain tcp:// and no certificates.
// Paths are served under /rpm-backend/api/ (as in the app's base URL) and also from the root.
// One-time codes are printed on stdout, as the SMS or mail would carry them; lastMessageTo(phone) returns them.
// changeContact, publishAppVersion and issueConsent do what the care provider does on its side (new contact
// details, a new release, a new consent form to sign).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendStandIn {

    private static final String PREFIX = "/rpm-backend/api/";
    private static final int OTP_EXPIRE_SECONDS = 180;
    private static final int OTP_RESEND_SECONDS = 30;

    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;

    // Data files, read at start
    private final List<JsonObject> accounts = new ArrayList<>();
    private JsonArray companies, consents, byodTemplates;
    private JsonObject appVersion, contact, validationRanges, riskRanges, dmp, schedule, calibration;

    // Memory state
    private final Map<String, OtpSession> otpSessions = new HashMap<>();
    private final Map<String, JsonObject> resetCodes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> connectedAccounts = new ArrayList<>();
    private final List<String[]> messages = new ArrayList<>();
    private final Map<String, JsonObject> tutorialTokens = new HashMap<>();
    private final List<JsonObject> dmpSubmissions = new ArrayList<>();
    private final List<JsonObject> calibrations = new ArrayList<>();
    private final List<Map<String, String>> holterFiles = new ArrayList<>();

    private HttpServer server;
    private ExecutorService executor;

    /** A one-time code sent for one account and one activity (v2/request-otp, v1/request-otp). */
    private static class OtpSession {
        final JsonObject account;
        final String activity;
        final String code;
        final long expiresAt;

        OtpSession(JsonObject account, String activity, String code, long expiresAt) {
            this.account = account;
            this.activity = activity;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** An answer: status, content type and body. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by the checks below to end a request with an error answer. */
    private static class Failure extends RuntimeException {
        final Reply reply;

        Failure(Reply reply) {
            this.reply = reply;
        }
    }

    public BackendStandIn() {
        this(Paths.get(System.getProperty("backend.data", "stubs/standin/backend/data")));
    }

    public BackendStandIn(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        BackendStandIn backend = new BackendStandIn();
        backend.start(port);
        System.out.println("Backend stand-in listening on " + backend.baseUrl() + " (MQTT broker handed out: "
                + backend.mqttUri() + ")");
    }

    /** Reads the data files and starts serving; port 0 takes any free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's Retrofit clients take. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    /** The text of the last code sent to this phone number (or mail address), null when none was. */
    public synchronized String lastMessageTo(String phoneOrMail) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            String to = messages.get(i)[0];
            if (to.equalsIgnoreCase(phoneOrMail) || samePhone(to, phoneOrMail)) return messages.get(i)[1];
        }
        return null;
    }

    /** The programme answers and vitals submitted (v2/dmp-subjective), oldest first. */
    public synchronized List<JsonObject> dmpSubmissions() {
        return new ArrayList<>(dmpSubmissions);
    }

    /** The PPG-to-BP calibrations uploaded (v1/patient/ppg2bp/calibration): their form parts, the file in Base64, oldest first. */
    public synchronized List<JsonObject> calibrations() {
        return new ArrayList<>(calibrations);
    }

    /** Sets what v1/ml-models/info asks for, as the model's owner would: seconds of pleth and reference readings. */
    public synchronized void setCalibrationMinimums(int plethSeconds, int readings) {
        for (JsonElement info : calibration.getAsJsonArray("calibration_info")) {
            JsonObject i = info.getAsJsonObject();
            i.addProperty("min_len", "pleth".equals(str(i, "name")) ? plethSeconds : readings);
        }
    }

    /** Publishes a new version of the programme settings and template, as the clinic's editor would. */
    public synchronized void publishDmpVersion(String version) {
        dmp.addProperty("configVersion", version);
        dmp.addProperty("templateVersion", version);
    }

    /** Books an appointment (startTime yyyy-MM-dd'T'HH:mm, local time) and publishes a new schedule version. */
    public synchronized void bookAppointment(String title, String startTime, int reminderMinutes) {
        JsonObject item = obj("title", title);
        item.addProperty("startTime", startTime + ":00.000");
        item.addProperty("reminder", reminderMinutes);
        schedule.getAsJsonArray("schedules").add(item);
        schedule.addProperty("version", String.valueOf(Integer.parseInt(str(schedule, "version")) + 1));
    }

    /** The parts of each Holter file imported (v1/holter/import), oldest first; the file's bytes as ISO-8859-1 text. */
    public synchronized List<Map<String, String>> holterImports() {
        return new ArrayList<>(holterFiles);
    }

    private void loadData() throws IOException {
        accounts.clear();
        for (JsonElement account : read("accounts.json").getAsJsonArray()) accounts.add(account.getAsJsonObject());
        companies = read("companies.json").getAsJsonArray();
        consents = read("consents.json").getAsJsonArray();
        byodTemplates = read("byod-templates.json").getAsJsonArray();
        appVersion = read("app-version.json").getAsJsonObject();
        contact = read("contact.json").getAsJsonObject();
        validationRanges = read("validation-ranges.json").getAsJsonObject();
        riskRanges = read("risk-ranges.json").getAsJsonObject();
        dmp = read("dmp.json").getAsJsonObject();
        schedule = read("schedule.json").getAsJsonObject();
        calibration = read("calibration.json").getAsJsonObject();
    }

    private JsonElement read(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.replaceFirst("^/+", "");
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod() + " " + path, query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (Failure f) {
            reply = f.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "internal_error", "Internal server error.");
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status
                + (reply.status >= 400 ? " " + new String(reply.body, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex, String route, Map<String, String> q, byte[] body) {
        switch (route) {
            // Sign-in, without a token
            case "POST v2/request-otp": return requestOtp(json(body));
            case "POST v1/request-otp": return requestOtpV1(json(body));
            case "POST v2/login-otp": return ok(token(verifyOtp(json(body), "AUTHENTICATE")));
            case "POST v1/login-otp": return loginOtpV1(json(body));
            case "POST v1/activate-account-otp": return activate(json(body));
            case "POST v1/set-password-otp": return setPassword(json(body), "SET_PASSWORD");
            case "POST v1/change-password-otp": return setPassword(json(body), "CHANGE_PASSWORD");
            case "POST v1/login": return login(json(body));
            case "GET v1/forgot-password": return forgotPassword(q.get("username"), q.get("emailOrPhone"));
            case "PUT v2/reset-password": return resetPassword(q.get("s"), json(body));
            // Public resources
            case "GET v1/company/autocomplete": return companyDomains();
            case "GET v1/application/version": return version(q.get("appVersion"));
            case "GET v1/company/contact-info": return ok(contact.get("contact"));
            case "GET v1/validation-ranges/ranges": return versioned(validationRanges, q.get("version"), "validation ranges");
            case "GET v1/hub/version": return hubVersion(q.get("version"));
            case "GET v1/hub/download": return hubDownload(q.get("version"));
            // The signed-in patient
            case "GET v1/user/profile": return ok(profile(user(ex)));
            case "PUT v1/user/update-profile": return updateProfile(user(ex), json(body));
            case "PUT v1/change-password": return changePassword(user(ex), json(body));
            case "GET v1/pending-consent": return pendingConsents(user(ex));
            case "GET v1/configuration/mqtt": return mqttConfig(user(ex));
            case "POST v1/wp/auth": return tutorialToken(user(ex));
            case "GET v1/connected-account": return connectedAccounts(user(ex));
            case "POST v1/connected-account": return connectAccount(user(ex), json(body));
            case "POST v1/device/template": user(ex); return ok(byodTemplates);
            case "POST v1/patient/device": return registerDevice(user(ex), json(body));
            case "GET v1/patient/device": return listDevices(user(ex));
            case "POST v1/holter/import": return holterImport(user(ex), ex, body);
            case "POST v1/ml-models/info": return calibrationConfig(user(ex), json(body));
            case "POST v1/patient/ppg2bp/calibration": return calibrate(user(ex), ex, body);
            case "GET v1/patient/dmp": return dmpSettings(user(ex));
            case "GET v1/patient/dmp/version": user(ex); return ok(versionInfo(q.get("version"), "cloudVersion", str(dmp, "configVersion")));
            case "POST v2/dmp-subjective": return submitDmp(user(ex), ex, json(body));
            case "GET v1/dmp-static-template/version": user(ex); return ok(versionInfo(q.get("version"), "publishedVersion", str(dmp, "templateVersion")));
            case "GET v1/dmp-static-template/download": user(ex); return templateZip();
            case "GET v1/patient/schedule": user(ex); return patientSchedules();
            case "GET v1/patient/schedule/version": user(ex); return ok(versionInfo(q.get("version"), "cloudVersion", str(schedule, "version")));
            default: break;
        }
        Matcher m;
        if ((m = Pattern.compile("GET v1/forgot-password/([^/]+)").matcher(route)).matches()) {
            if (!resetCodes.containsKey(m.group(1))) return error(400, "invalid_token", "The code is not valid.");
            return ok(new JsonObject());
        }
        if ((m = Pattern.compile("GET v1/ml-service-static/risk-ranges/([^/]+)/data.json").matcher(route)).matches()) {
            return versioned(riskRanges, m.group(1), "risk ranges");
        }
        if ((m = Pattern.compile("DELETE v1/connected-account/([^/]+)").matcher(route)).matches()) {
            return remove(connectedAccounts, "id", m.group(1), user(ex));
        }
        if ((m = Pattern.compile("DELETE v1/patient/device/([^/]+)").matcher(route)).matches()) {
            return remove(devices, "_id", m.group(1), user(ex));
        }
        if ((m = Pattern.compile("POST v1/pending-consent/([^/]+)").matcher(route)).matches()) {
            JsonObject user = user(ex);
            if (!containsValue(consents, "consentId", m.group(1))) return error(404, "not_found", "No such consent.");
            user.getAsJsonArray("signedConsents").add(m.group(1));
            return ok(obj("success", true));
        }
        return error(404, "not_found", "No route for " + route + ".");
    }

    // ---- Sign-in ----

    /** v2: finds the one account the phone number and the other given fields name, then sends it a code. */
    private Reply requestOtp(JsonObject b) {
        String activity = str(b, "activity") == null ? "AUTHENTICATE" : str(b, "activity");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : accounts) {
            if (samePhone(str(a, "phoneNumber"), str(b, "phoneNumber")) && given(a, b, "dob") && given(a, b, "givenName")
                    && given(a, b, "surName") && given(a, b, "companyId") && given(a, b, "username")) found.add(a);
        }
        if (found.isEmpty()) return error(400, "authN-000", "No account matches this information.");
        if (found.size() > 1) {
            if (str(b, "givenName") == null || str(b, "surName") == null) {
                return error(400, "authN-002", "Several accounts use this phone number. Please enter your name.");
            }
            JsonArray clinics = new JsonArray();
            for (JsonElement c : companies) {
                if (containsValue(found, "companyId", str(c.getAsJsonObject(), "id"))) clinics.add(c);
            }
            if (str(b, "companyId") == null && clinics.size() > 1) {
                JsonObject e = errorJson(400, "authN-003", "Please choose your health care provider.");
                e.add("additionalProperties", obj("companies", clinics));
                return reply(400, e);
            }
            return error(400, "authN-004", "Several accounts match. Please enter your user name.");
        }
        JsonObject account = found.get(0);
        boolean active = account.get("active").getAsBoolean();
        if (activity.equals("ACTIVATE") == active) {
            return error(400, "authN-001", active ? "This account is already activated." : "This account is not activated yet.");
        }
        String sessionId = sendCode(account, activity);
        JsonObject r = obj("success", true);
        r.addProperty("sessionId", sessionId);
        r.addProperty("message", "A code was sent to " + str(account, "phoneNumber") + ".");
        r.addProperty("expireTime", OTP_EXPIRE_SECONDS);
        r.addProperty("resendTime", OTP_RESEND_SECONDS);
        return ok(r);
    }

    /** v1: the phone number and, if given, the user name pick the account. */
    private Reply requestOtpV1(JsonObject b) {
        JsonObject account = accountByPhone(str(b, "phoneNumber"), str(b, "login"));
        sendCode(account, "AUTHENTICATE");
        JsonObject r = obj("success", true);
        r.addProperty("message", "A code was sent to " + str(account, "phoneNumber") + ".");
        r.addProperty("expireTime", OTP_EXPIRE_SECONDS);
        r.addProperty("resendTime", OTP_RESEND_SECONDS);
        return ok(r);
    }

    private Reply loginOtpV1(JsonObject b) {
        JsonObject account = accountByPhone(str(b, "phoneNumber"), str(b, "login"));
        for (Map.Entry<String, OtpSession> e : otpSessions.entrySet()) {
            if (e.getValue().account == account && e.getValue().activity.equals("AUTHENTICATE")) {
                JsonObject verify = obj("sessionId", e.getKey());
                verify.addProperty("otp", str(b, "otp"));
                return ok(token(verifyOtp(verify, "AUTHENTICATE")));
            }
        }
        return error(400, "invalid_session", "No code was requested for this phone number.");
    }

    private Reply activate(JsonObject b) {
        JsonObject account = verifyOtp(b, "ACTIVATE");
        account.addProperty("active", true);
        if (str(b, "password") != null) account.addProperty("password", str(b, "password"));
        return ok(token(account));
    }

    /** SET_PASSWORD signs the patient in; CHANGE_PASSWORD only answers success. */
    private Reply setPassword(JsonObject b, String activity) {
        if (str(b, "password") == null || str(b, "password").isBlank()) {
            return error(400, "invalid_request", "A new password is required.");
        }
        JsonObject account = verifyOtp(b, activity);
        account.addProperty("password", str(b, "password"));
        return ok(activity.equals("SET_PASSWORD") ? token(account) : obj("success", true));
    }

    private Reply login(JsonObject b) {
        String login = str(b, "login");
        for (JsonObject a : accounts) {
            boolean named = login != null && (login.equalsIgnoreCase(str(a, "username")) || login.equalsIgnoreCase(str(a, "mail")));
            if (named && a.get("active").getAsBoolean() && str(b, "password") != null && str(b, "password").equals(str(a, "password"))) {
                return ok(token(a));
            }
        }
        return error(400, "invalid_credentials", "The user name or password is not correct.");
    }

    private Reply forgotPassword(String username, String emailOrPhone) {
        for (JsonObject a : accounts) {
            if (!str(a, "username").equalsIgnoreCase(username)) continue;
            if (emailOrPhone != null && !emailOrPhone.equalsIgnoreCase(str(a, "mail"))
                    && !samePhone(emailOrPhone, str(a, "phoneNumber"))) continue;
            String code = String.format("%06d", random.nextInt(1_000_000));
            resetCodes.put(code, a);
            send(emailOrPhone != null ? emailOrPhone : str(a, "mail"), "Your password reset code is " + code);
            return ok(new JsonObject());
        }
        return error(404, "not_found", "No account matches this information.");
    }

    private Reply resetPassword(String code, JsonObject b) {
        JsonObject a = resetCodes.get(code);
        if (a == null) return error(400, "invalid_token", "The code is not valid.");
        if (!given(a, b, "dob") || !given(a, b, "surName") || !given(a, b, "givenName")) {
            return error(400, "invalid_identity", "The date of birth or name does not match the account.");
        }
        if (str(b, "newPassword") == null || str(b, "newPassword").isBlank()) {
            return error(400, "invalid_request", "A new password is required.");
        }
        resetCodes.remove(code);
        a.addProperty("password", str(b, "newPassword"));
        return ok(new JsonObject());
    }

    private Reply changePassword(JsonObject user, JsonObject b) {
        if (str(b, "currentPassword") == null || !str(b, "currentPassword").equals(str(user, "password"))) {
            return error(400, "invalid_password", "The current password is not correct.");
        }
        if (str(b, "newPassword") == null || str(b, "newPassword").isBlank()) {
            return error(400, "invalid_request", "A new password is required.");
        }
        user.addProperty("password", str(b, "newPassword"));
        return ok(new JsonObject());
    }

    private JsonObject accountByPhone(String phone, String username) {
        for (JsonObject a : accounts) {
            if (samePhone(str(a, "phoneNumber"), phone) && (username == null || username.equalsIgnoreCase(str(a, "username")))) {
                return a;
            }
        }
        throw new Failure(error(400, "authN-000", "No account matches this information."));
    }

    private String sendCode(JsonObject account, String activity) {
        String sessionId = randomHex(16);
        String code = String.format("%06d", random.nextInt(1_000_000));
        otpSessions.put(sessionId, new OtpSession(account, activity, code, System.currentTimeMillis() + OTP_EXPIRE_SECONDS * 1000L));
        send(str(account, "phoneNumber"), "Your verification code is " + code);
        return sessionId;
    }

    /** Checks the code of a session (one use) and returns its account. */
    private JsonObject verifyOtp(JsonObject b, String activity) {
        String sessionId = str(b, "sessionId");
        OtpSession s = sessionId == null ? null : otpSessions.get(sessionId);
        if (s == null || s.expiresAt < System.currentTimeMillis() || !s.activity.equals(activity)) {
            throw new Failure(error(400, "invalid_session", "The code has expired. Please request a new one."));
        }
        if (!s.code.equals(str(b, "otp"))) throw new Failure(error(400, "invalid_otp", "The code is not correct."));
        otpSessions.remove(sessionId);
        return s.account;
    }

    /** Issues a token shaped as a JWT whose "sub" claim is the patient id (UserAuth reads it from there). */
    private JsonObject token(JsonObject account) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = obj("sub", str(account, "id"));
        claims.addProperty("username", str(account, "username"));
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + randomHex(16);
        tokens.put(token, account);
        return obj("token", token);
    }

    /** The account of the request's "Authorization: Bearer" token; 401 when it is missing or unknown. */
    private JsonObject user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject account = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7).trim());
        if (account == null) throw new Failure(error(401, "unauthorized", "Authentication is required."));
        return account;
    }

    private void send(String to, String text) {
        messages.add(new String[] {to, text});
        System.out.println("[message to " + to + "] " + text);
    }

    // ---- Profile, consents, MQTT, linked accounts ----

    private JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        for (String key : new String[] {"id", "username", "mail", "phoneNumber", "gender", "dob", "companyId",
                "healthData", "settings", "diabetesType", "dietPlans"}) {
            if (a.has(key)) p.add(key, a.get(key));
        }
        p.addProperty("name", (str(a, "givenName") + " " + str(a, "surName")).trim());
        return p;
    }

    /** Takes the fields the request carries; healthData is merged key by key. */
    private Reply updateProfile(JsonObject a, JsonObject b) {
        for (String key : new String[] {"settings", "mail", "gender", "phoneNumber", "surName", "givenName"}) {
            if (b.has(key) && !b.get(key).isJsonNull()) a.add(key, b.get(key));
        }
        if (b.has("healthData") && b.get("healthData").isJsonObject()) {
            if (!a.has("healthData") || !a.get("healthData").isJsonObject()) a.add("healthData", new JsonObject());
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("healthData").entrySet()) {
                a.getAsJsonObject("healthData").add(e.getKey(), e.getValue());
            }
        }
        return ok(profile(a));
    }

    /** v1/wp/auth: a token for the tutorial site, remembered for the patient it was given to. */
    private Reply tutorialToken(JsonObject user) {
        String token = randomHex(16);
        tutorialTokens.put(token, user);
        return ok(obj("token", token));
    }

    /** What the tutorial site asks: the user name of the patient a tutorial token was given to, null when none was. */
    public synchronized String tutorialTokenUser(String token) {
        JsonObject user = tutorialTokens.get(token);
        return user == null ? null : str(user, "username");
    }

    private Reply pendingConsents(JsonObject user) {
        JsonArray pending = new JsonArray();
        for (JsonElement c : consents) {
            String id = str(c.getAsJsonObject(), "consentId");
            if (user.getAsJsonArray("signedConsents").contains(new JsonPrimitive(id))) continue;
            JsonObject item = c.getAsJsonObject().deepCopy();
            item.addProperty("status", "ACTIVE");
            item.addProperty("consentStatus", "PENDING");
            pending.add(item);
        }
        return ok(pending);
    }

    private String mqttUri() {
        return "tcp://" + System.getProperty("backend.mqtt.host", "127.0.0.1") + ":" + System.getProperty("backend.mqtt.port", "1883");
    }

    /** A plain tcp:// broker without certificates; the app needs a non-null password. */
    private Reply mqttConfig(JsonObject user) {
        JsonObject c = obj("mqtt_uri", mqttUri());
        c.addProperty("user", System.getProperty("backend.mqtt.user", str(user, "username")));
        c.addProperty("password", System.getProperty("backend.mqtt.password", ""));
        c.addProperty("routing_key", "vital_sign");
        return ok(c);
    }

    private Reply connectedAccounts(JsonObject user) {
        return ok(obj("data", ownedBy(connectedAccounts, user)));
    }

    /** Not called by the app: what the portal's OAuth page does once an outside account (e.g. dexcom) is linked. */
    private Reply connectAccount(JsonObject user, JsonObject b) {
        if (str(b, "service") == null) return error(400, "invalid_request", "service is required.");
        JsonObject account = obj("id", newId());
        account.addProperty("service", str(b, "service"));
        account.addProperty("status", "connected");
        account.addProperty("createdAt", System.currentTimeMillis());
        account.addProperty("userId", str(user, "id"));
        connectedAccounts.add(account);
        return ok(account);
    }

    // ---- Devices ----

    /** Registers a device, or updates the one of the same hwId, for the signed-in patient. */
    private Reply registerDevice(JsonObject user, JsonObject b) {
        String hwId = str(b, "hwId");
        if (hwId == null) return error(400, "invalid_request", "hwId is required.");
        JsonObject device = null;
        for (JsonElement d : ownedBy(devices, user)) {
            if (hwId.equals(str(d.getAsJsonObject(), "hwId"))) device = d.getAsJsonObject();
        }
        if (device == null) {
            device = obj("_id", newId());
            device.addProperty("createdAt", now());
            devices.add(device);
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) device.add(e.getKey(), e.getValue());
        device.addProperty("userId", str(user, "id"));
        device.addProperty("updatedAt", now());
        JsonObject r = new JsonObject();
        for (String key : new String[] {"_id", "userId", "hwId", "name", "description", "createdAt", "updatedAt"}) {
            r.addProperty(key, str(device, key) == null ? "" : str(device, key));
        }
        return ok(r);
    }

    /** Not called by the app: the devices registered for the signed-in patient. */
    private Reply listDevices(JsonObject user) {
        return ok(ownedBy(devices, user));
    }

    private Reply holterImport(JsonObject user, HttpExchange ex, byte[] body) {
        Map<String, String> parts = multipart(ex, body);
        if (parts.get("hwId") == null || parts.get("file") == null || parts.get("file").isEmpty()) {
            return error(400, "invalid_request", "hwId and a non-empty file are required.");
        }
        System.out.println("Holter file of " + parts.get("file").length() + " bytes from device " + parts.get("hwId")
                + " for patient " + str(user, "id"));
        holterFiles.add(parts);
        return ok(obj("success", true));
    }

    private Reply calibrationConfig(JsonObject user, JsonObject b) {
        if (str(b, "device_model") == null || str(b, "vital_sign") == null) {
            return error(400, "invalid_request", "device_model and vital_sign are required.");
        }
        return ok(calibration);
    }

    private Reply calibrate(JsonObject user, HttpExchange ex, byte[] body) {
        sameCompany(user, ex.getRequestHeaders().getFirst("companyId"));
        Map<String, String> parts = multipart(ex, body);
        JsonElement bp = parts.get("bp") == null ? null : JsonParser.parseString(parts.get("bp"));
        if (parts.get("file") == null || parts.get("hwid") == null || bp == null || !bp.isJsonArray() || bp.getAsJsonArray().isEmpty()) {
            return error(400, "invalid_request", "file, hwid and at least one bp reading are required.");
        }
        System.out.println("Calibration of device " + parts.get("hwid") + " with " + bp.getAsJsonArray().size() + " readings");
        JsonObject received = new JsonObject();
        for (Map.Entry<String, String> part : parts.entrySet()) received.addProperty(part.getKey(), part.getValue());
        received.addProperty("file", Base64.getEncoder().encodeToString(parts.get("file").getBytes(StandardCharsets.ISO_8859_1)));
        calibrations.add(received);
        return ok(obj("success", true));
    }

    // ---- Versioned resources ----

    private Reply companyDomains() {
        JsonArray list = new JsonArray();
        for (JsonElement c : companies) {
            JsonObject item = obj("code", str(c.getAsJsonObject(), "code"));
            item.addProperty("name", str(c.getAsJsonObject(), "name"));
            list.add(item);
        }
        return ok(list);
    }

    private Reply version(String clientVersion) {
        JsonObject v = obj("isNeedUpgrade", compareVersions(clientVersion, str(appVersion, "app")) < 0);
        v.addProperty("currentAppVersion", str(appVersion, "app"));
        v.addProperty("clientAppVersion", clientVersion);
        v.addProperty("currentRiskRangesVersion", str(riskRanges, "version"));
        v.addProperty("currentValidationRangesVersion", str(validationRanges, "version"));
        v.add("currentContactVersion", contact.get("version"));
        return ok(v);
    }

    /** What the care provider does when its contact details change: the new details, under the next version. */
    public synchronized void changeContact(String email, String... phoneNumbers) {
        JsonObject details = contact.getAsJsonObject("contact");
        details.addProperty("email", email);
        JsonArray phones = new JsonArray();
        for (String phone : phoneNumbers) phones.add(phone);
        details.add("phoneNumbers", phones);
        contact.addProperty("version", contact.get("version").getAsInt() + 1);
    }

    /** What publishing a release of the app does: v1/application/version names it from then on. */
    public synchronized void publishAppVersion(String version) {
        appVersion.addProperty("app", version);
    }

    /** What the care provider does when it issues a new consent form: each patient has it to sign. */
    public synchronized void issueConsent(String consentId, String name) {
        JsonObject consent = obj("consentId", consentId);
        consent.addProperty("name", name);
        consents.add(consent);
    }

    /** The "ranges" of a data file, when the version asked for is the one it holds. */
    private Reply versioned(JsonObject file, String version, String what) {
        if (version != null && !version.equals(str(file, "version"))) {
            return error(404, "not_found", "No " + what + " of version " + version + ".");
        }
        return ok(file.get("ranges"));
    }

    private Reply hubVersion(String clientVersion) {
        JsonObject v = obj("clientVersion", clientVersion);
        v.addProperty("latestVersion", str(appVersion, "hub"));
        v.addProperty("forkUpdate", compareVersions(clientVersion, str(appVersion, "hub")) < 0);
        return ok(v);
    }

    private Reply hubDownload(String version) {
        Path file = version == null || !version.matches("[\\w.-]+") ? null : dataDir.resolve("hub-" + version + ".enc");
        if (file == null || !Files.exists(file)) return error(404, "not_found", "No hub package of version " + version + ".");
        try {
            return new Reply(200, "application/octet-stream", Files.readAllBytes(file));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject versionInfo(String clientVersion, String key, String cloudVersion) {
        JsonObject v = obj("clientVersion", clientVersion);
        v.addProperty(key, cloudVersion);
        v.addProperty("forkUpdate", !cloudVersion.equals(clientVersion));
        return v;
    }

    /** The programmes of data/dmp.json, as enrolled for this patient. */
    private Reply dmpSettings(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement s : dmp.getAsJsonArray("settings")) {
            JsonObject setting = s.getAsJsonObject().deepCopy();
            setting.addProperty("patientId", str(user, "id"));
            setting.addProperty("version", str(dmp, "configVersion"));
            list.add(setting);
        }
        return ok(list);
    }

    private Reply submitDmp(JsonObject user, HttpExchange ex, JsonObject b) {
        sameCompany(user, ex.getRequestHeaders().getFirst("companyid"));
        if (!containsValue(dmp.getAsJsonArray("settings"), "dmpId", str(b, "dmpId"))) {
            return error(404, "not_found", "The patient is not enrolled in programme " + str(b, "dmpId") + ".");
        }
        int vitalSigns = b.has("vitalSigns") ? b.getAsJsonArray("vitalSigns").size() : 0;
        int answers = b.has("questionnaire") ? b.getAsJsonArray("questionnaire").size() : 0;
        System.out.println("Programme " + str(b, "dmpId") + ": " + vitalSigns + " vital signs, " + answers + " answers");
        dmpSubmissions.add(b);
        return ok(obj("success", true));
    }

    /** The template pages under data/www, zipped under a top-level www/ folder as the app unpacks them. */
    private Reply templateZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Path www = dataDir.resolve("www");
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(www)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                String name = "www/" + www.relativize(f).toString().replace('\\', '/');
                zip.putNextEntry(new ZipEntry(Files.isDirectory(f) && !name.endsWith("/") ? name + "/" : name));
                if (!Files.isDirectory(f)) zip.write(Files.readAllBytes(f));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    /** The day's appointments: each "time" of data/schedule.json on today's date, and those booked. */
    private Reply patientSchedules() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonArray list = new JsonArray();
        for (JsonElement s : schedule.getAsJsonArray("schedules")) {
            JsonObject item = s.getAsJsonObject().deepCopy();
            if (item.has("time")) item.addProperty("startTime", today + "T" + str(item, "time") + ":00.000");
            item.remove("time");
            list.add(item);
        }
        return ok(list);
    }

    // ---- Helpers ----

    private void sameCompany(JsonObject user, String companyId) {
        if (companyId != null && !companyId.equals(str(user, "companyId"))) {
            throw new Failure(error(403, "forbidden", "The patient does not belong to company " + companyId + "."));
        }
    }

    private JsonArray ownedBy(List<JsonObject> items, JsonObject user) {
        JsonArray owned = new JsonArray();
        for (JsonObject item : items) if (str(user, "id").equals(str(item, "userId"))) owned.add(item);
        return owned;
    }

    private Reply remove(List<JsonObject> items, String key, String id, JsonObject user) {
        for (JsonElement item : ownedBy(items, user)) {
            if (id.equals(str(item.getAsJsonObject(), key))) {
                items.remove(item.getAsJsonObject());
                return ok(obj("success", true));
            }
        }
        return error(404, "not_found", "No item " + id + ".");
    }

    /**
     * True when the request leaves the field out or it matches the account's, ignoring case; a date of
     * birth matches on its digits, as the app's date field keeps MMddyyyy and draws the slashes.
     */
    private static boolean given(JsonObject account, JsonObject request, String key) {
        String wanted = str(request, key);
        if (wanted == null || wanted.isBlank()) return true;
        if (key.equals("dob")) return wanted.trim().replace("/", "").equals(str(account, key).replace("/", ""));
        return wanted.trim().equalsIgnoreCase(str(account, key));
    }

    private static boolean containsValue(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement item : items) if (value != null && value.equals(str(item.getAsJsonObject(), key))) return true;
        return false;
    }

    /** Phone numbers match on their digits, with or without the country code. */
    private static boolean samePhone(String a, String b) {
        String x = a == null ? "" : a.replaceAll("\\D", "");
        String y = b == null ? "" : b.replaceAll("\\D", "");
        return Math.min(x.length(), y.length()) >= 7 && (x.endsWith(y) || y.endsWith(x));
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\D+"), y = (b == null ? "0" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Failure(error(400, "invalid_request", "The body is not valid JSON."));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The parts of a multipart/form-data body by name; a file part's value holds its bytes as ISO-8859-1 text. */
    private static Map<String, String> multipart(HttpExchange ex, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split || !part.endsWith("\r\n")) continue;
            parts.put(name.group(1), part.substring(split + 4, part.length() - 2));
        }
        return parts;
    }

    private String randomHex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    /** 24 hex digits, as the app's binary frames expect ids. */
    private String newId() {
        return String.format("%08x", System.currentTimeMillis() / 1000) + randomHex(8);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static JsonObject errorJson(int status, String type, String message) {
        JsonObject e = obj("type", type);
        e.addProperty("code", status);
        e.addProperty("message", message);
        return e;
    }

    /** Error bodies carry type, code and message, as ApiError, LoginError and RequestOtpError read them. */
    private static Reply error(int status, String type, String message) {
        return reply(status, errorJson(status, type, message));
    }

    private static Reply ok(JsonElement body) {
        return reply(200, body);
    }

    private static Reply reply(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
