package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's servers (the AI server, the web/old server and the time server), which
 * can't be had: one HTTP server on the loopback address at a free port. It answers the endpoints
 * the services call from the data file beside it (fitness-server-data.json: tabs, home rows,
 * courses, plans, questions, VIP offers) and from what the program sent before: a collected course
 * stays collected, a started plan shows as started and in "my plans", a saved training record is
 * listed and marks its plan day done. Billing answers unpaid and the licence check refuses.
 * It stands for the sign-in service too (accounts by the login SDK's token, web and AI tokens,
 * the user's info) and serves the course zips that the play and plan info name, with their md5.
 * It is the IM service's push socket as well (ws://.../connect, Java-WebSocket on the same address):
 * each client that connects gets its own ws_id, and the sign-in and pay sections push to a client's
 * socket when their state changes (a scanned login QR, a changed phone, a bound WeChat, a payment).
 * <p>
 * Requests come as the app sends them: parameters in the query or a form body, "aijs" parameters
 * encoded and signed bodies as {"sign": "&lt;base64url of the JSON&gt;.&lt;md5 of that text&gt;"}
 * (see Signer); a bad signature is refused. Every answer is {"code", "msg", "data"[, "meta"]}.
 * <p>
 * Start with {@link #start()} and point the app at it with {@link #pointHostsHere()} (the setting
 * fitness.server of the request library).
 */
public final class FitnessServer {

    /** System property with another data file to load. */
    public static final String DATA_PROPERTY = "fitness.server.data";
    private static final String DEFAULT_DATA = "stubs/server/fitness-server-data.json";
    private static final String SERVER_PROPERTY = "fitness.server";

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final HttpServer httpServer;
    /**
     * The address the hosts are pointed at: it hands each connection on, to the push socket when
     * its request asks for a WebSocket, else to the HTTP server (which can't take an upgrade).
     */
    private final ServerSocket front;
    private final Set<Socket> passing = ConcurrentHashMap.newKeySet();
    private final PushService pushService = new PushService();
    private final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fitness-server");
        thread.setDaemon(true);
        return thread;
    });
    private final JsonObject data;
    private final Gson gson = new Gson();

    // what the program sent
    private final Set<String> collected = new LinkedHashSet<>();
    private final Map<String, UserPlan> userPlans = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    /** The old plans the user added (or restarted), with when. */
    private final Map<String, Long> addedOldPlans = new LinkedHashMap<>();
    private final Map<String, JsonObject> lastOldRecords = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    /** The question type sent with each feedback log (feedback_type_id), in upload order. */
    private final List<String> feedbackTypes = new ArrayList<>();
    private final List<JsonObject> statisticsReports = new ArrayList<>();
    private int nextUserPlanId = 3001;
    // accounts by the login SDK's token, and the tokens handed out
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    // course zips: built once per path; every zip request as "path range" and the most sent at once
    private final Map<String, byte[]> zips = new HashMap<>();
    private final List<String> zipRequests = new ArrayList<>();
    private int zipsSending;
    private int mostZipsAtOnce;

    private FitnessServer(JsonObject data) throws IOException {
        this.data = data;
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/", this::handle);
        // requests are answered side by side (a course zip takes a while); the state is guarded by this
        httpServer.setExecutor(executor);
        httpServer.createContext("/ad/", this::handleAd);
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server on a free loopback port, with the data file of {@value #DATA_PROPERTY} or the default one. */
    public static FitnessServer start() throws IOException {
        File file = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        FitnessServer server = new FitnessServer(data);
        server.httpServer.start();
        server.pushService.start();
        try {
            if (!server.pushService.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the push socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        server.executor.execute(server::acceptConnections);
        return server;
    }

    /** The server's base URL, e.g. http://127.0.0.1:43121. */
    public String getUrl() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /** Sets the request library's setting so that every host of the app reaches this server. */
    public FitnessServer pointHostsHere() {
        System.setProperty(SERVER_PROPERTY, getUrl());
        return this;
    }

    public void stop() {
        if (getUrl().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
        try {
            front.close();
            pushService.stop(1000);
        } catch (IOException | InterruptedException e) {
            // stopping anyway
        }
        httpServer.stop(0);
        for (Socket socket : passing) {
            closeQuietly(socket);
        }
        executor.shutdownNow();
    }

    private void acceptConnections() {
        while (true) {
            Socket client;
            try {
                client = front.accept();
            } catch (IOException closed) {
                return;
            }
            passing.add(client);
            executor.execute(() -> pass(client));
        }
    }

    /**
     * Reads the head of a connection's first request and hands the connection on: to the push
     * socket when the request asks for an upgrade to a WebSocket, else to the HTTP server. The
     * bytes then go both ways until the two sides are done.
     */
    private void pass(Socket client) {
        Socket server = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
                last = last << 8 | b;
            }
            boolean webSocket = head.toString(StandardCharsets.ISO_8859_1).toLowerCase().contains("\nupgrade: websocket");
            server = new Socket(InetAddress.getLoopbackAddress(), webSocket ? pushService.getPort() : httpServer.getAddress().getPort());
            passing.add(server);
            server.getOutputStream().write(head.toByteArray());
            Socket to = server;
            Future<?> back = executor.submit(() -> copy(to, client));
            copy(in, server);
            back.get();
        } catch (Exception e) {
            // a side went away, or the server stops
        } finally {
            passing.remove(client);
            closeQuietly(client);
            if (server != null) {
                passing.remove(server);
                closeQuietly(server);
            }
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to);
        } catch (IOException e) {
            // the side is gone
        }
    }

    /** Sends what comes until it ends, then ends the output to the other side. */
    private static void copy(InputStream from, Socket to) {
        byte[] buffer = new byte[16 * 1024];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            closeQuietly(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    /** The parameters of each call to this path so far. */
    public synchronized List<Map<String, String>> getCalls(String path) {
        List<Map<String, String>> params = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                params.add(call.params);
            }
        }
        return params;
    }

    /** Names of the files uploaded so far (feedback logs). */
    public synchronized List<String> getUploads() {
        return new ArrayList<>(uploads);
    }

    /** The question types of the feedback logs uploaded so far. */
    public synchronized List<String> getFeedbackTypes() {
        return new ArrayList<>(feedbackTypes);
    }

    /** The course zip requests so far, each as "path range" (range "-" when none was asked). */
    public synchronized List<String> getZipRequests() {
        return new ArrayList<>(zipRequests);
    }

    /** The most course zips that were being sent at the same time. */
    public synchronized int getMostZipsAtOnce() {
        return mostZipsAtOnce;
    }

    /** The md5 (32 lower-case hex digits) of the course zip at this URL or path, "" when there is none. */
    public synchronized String zipMd5(String url) {
        byte[] zip = zip(pathOf(url));
        return zip == null ? "" : md5Hex(zip);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith(".zip")) {
            serveZip(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith(TVBUY_PICTURES)) {
            serveTvbuyPicture(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().equals(TVBUY_AD_CLICK)) {
            redirectAdClick(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().equals(PAY_SDK_QR)) {
            servePayQr(exchange);
            return;
        }
        JsonObject answer;
        try {
            Call call = new Call(exchange);
            synchronized (this) {
                calls.add(call);
                answer = route(call);
            }
        } catch (BadRequest e) {
            answer = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            answer = fail(500, "server error: " + e);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(Call call) {
        JsonObject signIn = signInService(call);
        if (signIn != null) {
            return signIn;
        }
        JsonObject tvbuy = tvbuyService(call);
        if (tvbuy != null) {
            return tvbuy;
        }
        JsonObject cashier = paySdkService(call);
        if (cashier != null) {
            return cashier;
        }
        switch (call.path) {
            // home
            case "/v100/app/nav": return ok(data.get("tabs"));
            case "/v100/app/ai_home": return ok(orEmptyArray(data.getAsJsonObject("layouts").get(call.require("layout_id"))));
            case "/v15/tab_info": return tabInfo(call);
            case "/v15/h5/list": return ok(object("list", data.get("links")));
            case "/v15/quit_recommend": return ok(object("info", data.get("quit_recommend")));
            case "/v100/user/recommend": return recommend();
            case "/v15/err_log": return feedback(call);
            // AI plans
            case "/v100/plan/tag": return ok(data.get("plan_questions"));
            case "/v100/plan/create": return createAiPlan(call);
            case "/v100/plan/start": return startPlan(call);
            case "/v100/plan/cancel": return cancelPlan(call);
            case "/v100/plan/restart": return restartPlan(call);
            case "/v100/plan/detail": return planDetail(call);
            case "/v100/my/plan": return myPlans(call);
            case "/v100/plan/list": return planList(call);
            // old plans
            case "/v15/make_project_question": return ok(data.get("old_questions"));
            case "/v15/user_project_make": return makeOldPlan(call);
            case "/v15/user_project_add": return addOldPlan(call, true);
            case "/v15/user_project_del": return addOldPlan(call, false);
            case "/v15/user_project_restart": return addOldPlan(call, true);
            case "/v15/user_project_info": return oldPlanInfo(call);
            case "/v15/plan_info": return oldPlanDetail(call);
            case "/v15/plan_comment": return oldPlanComments(call);
            case "/v15/plan_act_play": return oldActionPlay(call);
            case "/v15/submit_plan": return oldSubmit(call);
            // AI courses
            case "/v100/course/detail": return courseDetail(call);
            case "/v100/course/comment": return courseComments(call);
            case "/v100/course/play": return coursePlay(call);
            case "/v100/my/up_sport": return upSport(call);
            case "/v100/my/course": return myCourses(call);
            case "/v100/course/list": return courseList(call);
            case "/v100/app/course_tag": return ok(data.get("course_tags"));
            case "/v100/app/plan_tag": return ok(data.get("plan_tags"));
            case "/v100/user/licence": return fail(403, "licence refused");
            // user
            case "/v15/auth/login": return login(call);
            case "/v100/user/login": return aiLogin(call);
            case "/v100/my/info": return userInfo(call);
            case "/v15/auth/logout": return logout(call, false);
            case "/v100/my/logout": return logout(call, true);
            // collect
            case "/v16/saveCollectCourse": return collect(call, true);
            case "/v16/delCollectCourse": return collect(call, false);
            case "/v16/getCollectCourseList": return collectedList(call);
            // start-up, VIP, time
            case "/index/agreement": return ok(agreement());
            case "/v15/report_interval": return ok(data.get("report_interval"));
            case "/v15/vip_nav": return ok(data.get("vip_types"));
            case "/v15/vip": return vipPay(call);
            case "/v15/vip_code": return redeem(call);
            case "/v15/down_log": return ok(JsonNull.INSTANCE);
            // statistics and the update service
            case "/v15/statistics": return statistics(call);
            case "/v1/update/check": return updateCheck(call);
            default: return fail(404, "no such endpoint: " + call.path);
        }
    }

    // ---------------------------------------------------------------- statistics and updates

    /** The statistics reports so far, as the program sent them (event, action, time, params, ids). */
    public synchronized List<JsonObject> getStatisticsReports() {
        return new ArrayList<>(statisticsReports);
    }

    /** One statistics report (StatisticsHttpManagerOut): kept with the device ids it came with. */
    private JsonObject statistics(Call call) {
        JsonObject report = new JsonObject();
        report.addProperty("event", call.require("event"));
        report.addProperty("action", call.require("action"));
        report.addProperty("time", Long.parseLong(call.require("time")));
        report.add("params", JsonParser.parseString(call.param("params") == null ? "{}" : call.param("params")));
        report.addProperty("statistics_id", call.param("statistics_id"));
        report.addProperty("boot_id", call.param("boot_id"));
        report.addProperty("deviceid", call.param("deviceid"));
        statisticsReports.add(report);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * The update service of the maker's update library: whether the data file's release
     * ("app_update") is newer than the version code the program runs.
     */
    private JsonObject updateCheck(Call call) {
        call.require("appkey");
        JsonObject release = data.getAsJsonObject("app_update");
        long running = Long.parseLong(call.require("version_code"));
        JsonObject answer = new JsonObject();
        answer.addProperty("update", release.get("version_code").getAsLong() > running);
        answer.add("version_code", release.get("version_code"));
        answer.add("version_name", release.get("version_name"));
        answer.add("desc", release.get("desc"));
        return ok(answer);
    }

    // ---------------------------------------------------------------- course zips

    /** Bytes sent per step and the pause between steps: a course zip takes a while, as over a real line. */
    private static final int ZIP_STEP = 8 * 1024;
    private static final long ZIP_STEP_MILLIS = 10;

    /**
     * Sends the zip of the course or plan whose zip URL has this path, whole (200) or from the
     * asked offset on ("Range: bytes=N-", 206).
     */
    private void serveZip(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] zip;
        synchronized (this) {
            zipRequests.add(path + " " + (range == null ? "-" : range));
            zip = zip(path);
        }
        if (zip == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1).trim());
        }
        if (from >= zip.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + zip.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
            exchange.sendResponseHeaders(206, zip.length - from);
        } else {
            exchange.sendResponseHeaders(200, zip.length);
        }
        synchronized (this) {
            zipsSending++;
            mostZipsAtOnce = Math.max(mostZipsAtOnce, zipsSending);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = from; offset < zip.length; offset += ZIP_STEP) {
                out.write(zip, offset, Math.min(ZIP_STEP, zip.length - offset));
                out.flush();
                Thread.sleep(ZIP_STEP_MILLIS);
            }
        } catch (IOException | InterruptedException e) {
            // the program stopped reading (a paused download)
        } finally {
            synchronized (this) {
                zipsSending--;
            }
        }
    }

    /** The zip of the AI course ("zip") or old plan ("zip_url") whose zip URL has this path, or null. */
    private byte[] zip(String path) {
        if (path.isEmpty()) {
            return null;
        }
        byte[] zip = zips.get(path);
        if (zip != null) {
            return zip;
        }
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (path.equals(pathOf(str(course, "zip")))) {
                zip = courseZip(course);
            }
        }
        for (JsonElement element : data.getAsJsonArray("old_plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (path.equals(pathOf(str(plan, "zip_url")))) {
                zip = oldPlanZip(plan);
            }
        }
        if (zip != null) {
            zips.put(path, zip);
        }
        return zip;
    }

    /**
     * An AI course's material under "&lt;course id&gt;/", named as the player looks it up: music,
     * standard points, and per action its video, points and name sound.
     */
    private byte[] courseZip(JsonObject course) {
        String id = str(course, "course_id");
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(id + "/music.mp3", media("music " + id, 16 * 1024));
        files.put(id + "/standard_point.txt", aiPoints(0, null));
        for (JsonElement element : course.getAsJsonArray("actions")) {
            String action = str(element.getAsJsonObject(), "action_id");
            files.put(id + "/" + action + "_action_video.mp4", media("video " + action, 256 * 1024));
            files.put(id + "/" + action + "_action_point.txt", aiPoints(1200, element.getAsJsonObject().getAsJsonArray("points")));
            files.put(id + "/" + action + "_action_sound.mp3", media("sound " + action, 8 * 1024));
        }
        return zipOf(files);
    }

    /**
     * Key points as the AI training reads them: {"<time in ms>": [{"x", "y", "select"}, ...14]},
     * "select" 1 leaving a point out of the comparison. The action's own points when the data
     * gives them, else the start pose of the data ("ai_start_pose": a standing body).
     */
    private byte[] aiPoints(long time, JsonArray points) {
        JsonArray pose = points != null ? points : data.getAsJsonArray("ai_start_pose");
        JsonArray list = new JsonArray();
        for (JsonElement element : pose) {
            JsonArray xy = element.getAsJsonArray();
            JsonObject point = new JsonObject();
            point.addProperty("x", xy.get(0).getAsString());
            point.addProperty("y", xy.get(1).getAsString());
            point.addProperty("select", xy.size() > 2 ? xy.get(2).getAsInt() : 0);
            list.add(point);
        }
        JsonObject file = new JsonObject();
        file.add(String.valueOf(time), list);
        return file.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * An old plan's material under "&lt;plan id&gt;/": the timeline "time" (when each action's video
     * starts, in ms, with the action's index and video file, its voice clip "mp3" at the same time,
     * the action's "rest" (seconds, in the data) before the next action, then the end), as the
     * training reads it, and a video and a voice clip per action.
     */
    private static byte[] oldPlanZip(JsonObject plan) {
        String id = str(plan, "id");
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonArray timeline = new JsonArray();
        long time = 0;
        int index = 0;
        for (JsonElement element : plan.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "video");
            entry.addProperty("id", str(action, "id"));
            entry.addProperty("time", time);
            entry.addProperty("index", index++);
            entry.addProperty("filename", str(action, "id") + ".mp4");
            timeline.add(entry);
            JsonObject voice = new JsonObject();
            voice.addProperty("type", "mp3");
            voice.addProperty("time", time);
            voice.addProperty("filename", str(action, "id") + ".mp3");
            timeline.add(voice);
            time += action.get("duration").getAsLong() * 1000;
            if (action.has("rest")) {
                JsonObject rest = new JsonObject();
                rest.addProperty("type", "rest");
                rest.addProperty("time", time - action.get("rest").getAsLong() * 1000);
                rest.addProperty("resttime", action.get("rest").getAsLong() * 1000);
                timeline.add(rest);
            }
            files.put(id + "/" + str(action, "id") + ".mp4", media("video " + str(action, "id"), 128 * 1024));
            files.put(id + "/" + str(action, "id") + ".mp3", media("voice " + str(action, "id"), 8 * 1024));
        }
        JsonObject end = new JsonObject();
        end.addProperty("type", "end");
        end.addProperty("time", time);
        timeline.add(end);
        files.put(id + "/time", timeline.toString().getBytes(StandardCharsets.UTF_8));
        return zipOf(files);
    }

    /** Placeholder media: bytes that don't compress, the same for the same name. */
    private static byte[] media(String name, int size) {
        byte[] bytes = new byte[size];
        new java.util.Random(name.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static byte[] zipOf(Map<String, byte[]> files) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(file.getKey());
                    // a fixed time, so that a zip is the same bytes (and md5) in every run
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(file.getValue());
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pathOf(String url) {
        if (url.isEmpty()) {
            return "";
        }
        return url.startsWith("/") ? url : java.net.URI.create(url).getPath();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- user

    /**
     * Signs in with the login SDK's token (dblogin_token): the account of that token, made on its
     * first sign-in, gets a new web token.
     */
    private JsonObject login(Call call) {
        Account account = account(call.require("dblogin_token"));
        account.token = "db-" + md5Hex((account.loginToken + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).substring(0, 20);
        sessions.put(account.token, account);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", account.token);
        result.addProperty("token_type", "Bearer");
        result.addProperty("expires_in", 7 * DAY / 1000);
        return ok(result);
    }

    /** The same for the AI server (signed db_login_token): a new AI token. */
    private JsonObject aiLogin(Call call) {
        Account account = account(call.require("db_login_token"));
        account.aiToken = "ai-" + md5Hex((account.loginToken + ":ai:" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)).substring(0, 20);
        sessions.put(account.aiToken, account);
        return ok(object("token", account.aiToken));
    }

    /**
     * The signed-in user (by the AI token the program sends as AppToken): profile, what the saved
     * training records add up to, the last seven days and the VIP periods (none until a test marks
     * one paid).
     */
    private JsonObject userInfo(Call call) {
        String token = call.header("AppToken");
        Account account = sessions.get(token);
        if (account == null || !account.equals(sessions.get(account.aiToken))) {
            // 401 ends a session this server handed out; a token it never handed out (the
            // program's marker for nobody signed in) has no session to end
            boolean handedOut = token != null && accounts.values().stream().anyMatch(a -> token.equals(a.token) || token.equals(a.aiToken));
            return fail(handedOut ? 401 : 400, "not signed in");
        }
        long seconds = 0;
        long calories = 0;
        for (JsonObject record : records) {
            seconds += Long.parseLong(str(record, "spend_second"));
            calories += Long.parseLong(str(record, "spend_calorie"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", account.id);
        user.addProperty("nickname", "用户" + account.id);
        user.addProperty("head_img", "http://cdn.example/avatar/" + account.id + ".png");
        user.addProperty("spend_second", String.valueOf(seconds));
        user.addProperty("spend_calorie", String.valueOf(calories));
        user.addProperty("sport_day", String.valueOf(records.isEmpty() ? 0 : 1));
        JsonArray week = new JsonArray();
        long today = System.currentTimeMillis() / DAY * DAY;
        for (int d = 6; d >= 0; d--) {
            JsonObject day = new JsonObject();
            day.addProperty("day", (today - d * DAY) / 1000);
            day.addProperty("calorie", String.valueOf(d == 0 ? calories : 0));
            day.addProperty("second", d == 0 ? seconds : 0);
            week.add(day);
        }
        user.add("sport_log", week);
        user.addProperty("is_vip", account.vipPeriods.size() > 0 ? 1 : 0);
        user.add("vip_info", account.vipPeriods.deepCopy());
        user.addProperty("migration_notice", 0);
        return ok(user);
    }

    /** Forgets the token the program signs in with (the web token, or the AI token). */
    private JsonObject logout(Call call, boolean ai) {
        String token = ai ? call.header("AppToken") : bearer(call.header("Authorization"));
        Account account = sessions.remove(token);
        if (account == null) {
            return fail(401, "not signed in");
        }
        return ok(JsonNull.INSTANCE);
    }

    private Account account(String loginToken) {
        Account account = accounts.get(loginToken);
        if (account == null) {
            account = new Account(String.valueOf(10001 + accounts.size()), loginToken);
            accounts.put(loginToken, account);
        }
        return account;
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    // ---------------------------------------------------------------- home

    private JsonObject tabInfo(Call call) {
        JsonElement rows = data.getAsJsonObject("tab_info").get(call.require("tab_id"));
        if (rows == null) {
            throw new BadRequest(404, "no such tab");
        }
        return ok(rows);
    }

    private JsonObject recommend() {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            JsonObject course = course(id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("cover_img_url", str(course, "cover_img_url"));
            item.addProperty("title", str(course, "title"));
            item.addProperty("extend", str(course, "extend"));
            item.addProperty("course_id", str(course, "course_id"));
            item.addProperty("old_course_id", str(course, "old_course_id"));
            item.addProperty("is_ai", course.get("is_ai").getAsInt());
            item.addProperty("course_vip", str(course, "course_vip"));
            list.add(item);
        }
        return ok(list);
    }

    private JsonObject feedback(Call call) {
        if (!call.files.containsKey("err_log_file")) {
            throw new BadRequest(400, "no err_log_file");
        }
        String name = call.files.get("err_log_file");
        uploads.add(name);
        feedbackTypes.add(call.params.get("feedback_type_id"));
        JsonObject result = new JsonObject();
        result.addProperty("cdn_url", "http://cdn.example/feedback/" + uploads.size() + "/" + name);
        result.addProperty("save_path", "/feedback/" + uploads.size() + "/" + name);
        return ok(result);
    }

    // ---------------------------------------------------------------- AI plans

    private JsonObject createAiPlan(Call call) {
        String tagId = call.require("tag_id");
        for (JsonElement element : data.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            // the make-plan screen sends its answers' tags joined by commas
            if (containsAny(plan.getAsJsonArray("tags"), tagId.split(","))) {
                JsonObject result = new JsonObject();
                result.addProperty("extend", str(plan, "extend"));
                result.addProperty("img_url", str(plan, "img_url"));
                result.addProperty("plan_id", str(plan, "plan_id"));
                result.addProperty("plan_name", str(plan, "plan_name"));
                result.addProperty("start_day", 1);
                result.addProperty("total_course", totalCourses(plan));
                result.addProperty("total_day", plan.getAsJsonArray("days").size());
                result.addProperty("user_id", 0);
                return ok(result);
            }
        }
        throw new BadRequest(404, "no plan for tag " + tagId);
    }

    private JsonObject startPlan(Call call) {
        JsonObject plan = plan(call.require("plan_id"));
        UserPlan userPlan = userPlanOf(str(plan, "plan_id"));
        if (userPlan == null) {
            userPlan = new UserPlan(String.valueOf(nextUserPlanId++), str(plan, "plan_id"), System.currentTimeMillis());
            userPlans.put(userPlan.id, userPlan);
        }
        JsonObject result = new JsonObject();
        result.addProperty("plan_id", str(plan, "plan_id"));
        result.addProperty("plan_name", str(plan, "plan_name"));
        result.addProperty("plan_desc", str(plan, "extend"));
        result.addProperty("img_url", str(plan, "img_url"));
        result.addProperty("user_id", "0");
        result.addProperty("start_day", userPlan.today());
        result.addProperty("total_course", totalCourses(plan));
        result.addProperty("total_day", plan.getAsJsonArray("days").size());
        result.addProperty("user_plan_id", userPlan.id);
        return ok(result);
    }

    /** Test only: the user's plan of this plan id (AI or old) started that many days earlier (days pass). */
    public synchronized void planStartedDaysEarlier(String planId, int days) {
        if (addedOldPlans.containsKey(planId)) {
            addedOldPlans.put(planId, addedOldPlans.get(planId) - days * DAY);
        } else {
            userPlanOf(planId).start -= days * DAY;
        }
    }

    private JsonObject cancelPlan(Call call) {
        if (userPlans.remove(call.require("user_plan_id")) == null) {
            throw new BadRequest(404, "no such user plan");
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject restartPlan(Call call) {
        UserPlan userPlan = userPlans.get(call.require("user_plan_id"));
        if (userPlan == null) {
            throw new BadRequest(404, "no such user plan");
        }
        userPlan.start = System.currentTimeMillis();
        records.removeIf(record -> userPlan.id.equals(str(record, "user_plan_id")));
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject planDetail(Call call) {
        String planId = call.require("plan_id");
        String userPlanId = call.require("user_plan_id");
        UserPlan userPlan = "0".equals(userPlanId) ? userPlanOf(planId) : userPlans.get(userPlanId);
        if (userPlan != null) {
            planId = userPlan.planId;
        }
        JsonObject plan = plan(planId);
        JsonArray days = plan.getAsJsonArray("days");
        int today = userPlan == null ? 1 : userPlan.today();
        JsonArray planDays = new JsonArray();
        for (int d = 0; d < days.size(); d++) {
            int day = d + 1;
            JsonArray courses = days.get(d).getAsJsonArray();
            JsonArray dayCourses = new JsonArray();
            for (JsonElement id : courses) {
                JsonObject course = course(id.getAsString());
                JsonObject dayCourse = new JsonObject();
                dayCourse.addProperty("day", day);
                dayCourse.addProperty("course_id", Integer.parseInt(str(course, "course_id")));
                dayCourse.addProperty("status", userPlan != null && done(userPlan.id, day, str(course, "course_id")) ? 1 : 0);
                JsonObject data = new JsonObject();
                data.addProperty("course_id", Integer.parseInt(str(course, "course_id")));
                data.addProperty("title", str(course, "title"));
                data.addProperty("desc", str(course, "desc"));
                data.addProperty("extend", str(course, "extend"));
                data.addProperty("cover_img_url", str(course, "cover_img_url"));
                data.addProperty("course_vip", str(course, "course_vip"));
                data.addProperty("first_abc", str(course, "first_abc"));
                data.addProperty("is_ai", String.valueOf(course.get("is_ai").getAsInt()));
                dayCourse.add("course", data);
                dayCourses.add(dayCourse);
            }
            JsonObject planDay = new JsonObject();
            planDay.addProperty("day", day);
            planDay.add("plan_day_course", dayCourses);
            // days after today stay locked
            planDay.addProperty("is_close", day > today ? "1" : "0");
            planDay.addProperty("is_rest", courses.size() == 0 ? "1" : "0");
            planDays.add(planDay);
        }
        JsonObject result = new JsonObject();
        result.addProperty("user_plan_id", userPlan == null ? "0" : userPlan.id);
        result.addProperty("plan_id", Integer.parseInt(planId));
        result.addProperty("plan_name", str(plan, "plan_name"));
        result.addProperty("img_url", str(plan, "img_url"));
        result.addProperty("total_day", days.size());
        result.addProperty("start_time", userPlan == null ? "0" : String.valueOf(userPlan.start / 1000));
        result.addProperty("today", userPlan == null ? 0 : Math.min(today, days.size()));
        result.addProperty("current_time", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("is_expired", userPlan != null && today > days.size() ? 1 : 0);
        result.addProperty("total_course", totalCourses(plan));
        result.add("plan_day", planDays);
        result.addProperty("is_add", userPlan == null ? 0 : 1);
        return ok(result);
    }

    private JsonObject myPlans(Call call) {
        int page = call.intParam("page", 1);
        int pageSize = call.intParam("page_size", 10);
        JsonArray all = new JsonArray();
        for (UserPlan userPlan : userPlans.values()) {
            JsonObject plan = plan(userPlan.planId);
            int totalDay = plan.getAsJsonArray("days").size();
            int today = userPlan.today();
            int todayCourses = today <= totalDay ? plan.getAsJsonArray("days").get(today - 1).getAsJsonArray().size() : 0;
            JsonObject item = new JsonObject();
            item.addProperty("user_plan_id", userPlan.id);
            item.addProperty("plan_id", userPlan.planId);
            item.addProperty("old_plan_id", str(plan, "old_plan_id"));
            item.addProperty("plan_name", str(plan, "plan_name"));
            item.addProperty("img_url", str(plan, "img_url"));
            item.addProperty("degree", doneCount(userPlan.id) + "/" + totalCourses(plan));
            item.addProperty("total_day", totalDay);
            item.addProperty("total_course", totalCourses(plan));
            item.addProperty("status", 1);
            item.addProperty("is_expired", today > totalDay ? 1 : 0);
            item.addProperty("start_time", userPlan.start / 1000);
            item.addProperty("current_time", System.currentTimeMillis() / 1000);
            item.addProperty("close_time", (userPlan.start + totalDay * DAY) / 1000);
            item.addProperty("today", today);
            item.addProperty("today_course", todayCourses);
            item.addProperty("is_ai", "1");
            item.addProperty("course_vip", str(plan, "course_vip"));
            item.addProperty("type", 2);
            item.addProperty("isDeleteStatus", false);
            all.add(item);
        }
        // the old plans the user added, one course a day
        for (Map.Entry<String, Long> added : addedOldPlans.entrySet()) {
            JsonObject plan = oldPlan(added.getKey());
            int days = plan.get("days").getAsInt();
            int today = (int) (System.currentTimeMillis() / DAY - added.getValue() / DAY) + 1;
            JsonObject item = new JsonObject();
            item.addProperty("plan_id", added.getKey());
            item.addProperty("old_plan_id", added.getKey());
            item.addProperty("plan_name", str(plan, "title"));
            item.addProperty("img_url", str(plan, "cover_img"));
            item.addProperty("degree", "0/" + days);
            item.addProperty("total_day", days);
            item.addProperty("total_course", days);
            item.addProperty("status", 1);
            item.addProperty("is_expired", today > days ? 1 : 0);
            item.addProperty("today", today);
            item.addProperty("today_course", today <= days ? 1 : 0);
            item.addProperty("is_ai", "0");
            item.addProperty("course_vip", str(plan, "course_vip"));
            item.addProperty("type", 2);
            item.addProperty("isDeleteStatus", false);
            all.add(item);
        }
        return page(all, page, pageSize);
    }

    private JsonObject planList(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (!matchesTags(plan, call.param("tag_id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("plan_id", str(plan, "plan_id"));
            item.addProperty("old_plan_id", str(plan, "old_plan_id"));
            item.addProperty("plan_name", str(plan, "plan_name"));
            item.addProperty("extend", str(plan, "extend"));
            item.addProperty("img_url", str(plan, "img_url"));
            item.addProperty("jump_link", "fitness://com.dalsaria.health.fitness/aiplandetail?planId=" + str(plan, "plan_id"));
            item.addProperty("is_ai", 1);
            item.addProperty("type_id", str(plan, "type_id"));
            item.addProperty("type_name", str(plan, "type_name"));
            all.add(item);
        }
        return page(all, call.intParam("page", 1), call.intParam("page_size", 10));
    }

    // ---------------------------------------------------------------- old plans

    private JsonObject makeOldPlan(Call call) {
        JsonObject plan = oldPlan(call.params.containsKey("part") ? call.require("part") : "501");
        JsonObject result = new JsonObject();
        result.addProperty("cover", str(plan, "cover_img"));
        result.addProperty("days", plan.get("days").getAsInt());
        result.addProperty("title", str(plan, "title"));
        result.addProperty("plan_id", str(plan, "id"));
        result.addProperty("participant", Integer.parseInt(str(plan, "num")));
        result.addProperty("des", str(plan, "description"));
        result.addProperty("is_added", addedOldPlans.containsKey(str(plan, "id")) ? 1 : 0);
        result.addProperty("is_ai_plan", false);
        return ok(result);
    }

    private JsonObject addOldPlan(Call call, boolean add) {
        String pid = call.require("pid");
        oldPlan(pid);
        if (add) {
            addedOldPlans.put(pid, System.currentTimeMillis());
        } else if (addedOldPlans.remove(pid) == null) {
            throw new BadRequest(404, "plan " + pid + " is not added");
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject oldPlanInfo(Call call) {
        JsonObject plan = oldPlan(call.require("pid"));
        JsonObject result = new JsonObject();
        result.addProperty("plan_id", str(plan, "id"));
        // one course a day
        result.addProperty("plan_num", String.valueOf(plan.get("days").getAsInt()));
        result.addProperty("plan_title", str(plan, "title"));
        result.addProperty("plan_day", String.valueOf(plan.get("days").getAsInt()));
        result.addProperty("plan_do_day", "0");
        Long added = addedOldPlans.get(str(plan, "id"));
        result.addProperty("plan_is_add", added != null ? "1" : "0");
        // it ends when its days have passed
        boolean ended = added != null && System.currentTimeMillis() / DAY - added / DAY >= plan.get("days").getAsInt();
        result.addProperty("plan_status", ended ? "0" : "1");
        result.addProperty("plan_today_num", String.valueOf(plan.getAsJsonArray("actions").size()));
        JsonArray items = new JsonArray();
        long day0 = System.currentTimeMillis() / DAY * DAY;
        for (int d = 0; d < plan.get("days").getAsInt(); d++) {
            JsonObject item = new JsonObject();
            item.addProperty("date", (day0 + d * DAY) / 1000);
            JsonArray courses = new JsonArray();
            JsonObject course = new JsonObject();
            course.addProperty("id", str(plan, "id"));
            course.addProperty("title", str(plan, "title"));
            course.addProperty("coverpic", str(plan, "cover_img"));
            course.addProperty("power", str(plan, "power"));
            course.addProperty("act_num", plan.getAsJsonArray("actions").size());
            course.addProperty("num", Integer.parseInt(str(plan, "num")));
            course.addProperty("course_vip", str(plan, "course_vip"));
            courses.add(course);
            item.add("course", courses);
            items.add(item);
        }
        result.add("plan_course_items", items);
        return ok(result);
    }

    private JsonObject oldPlanDetail(Call call) {
        JsonObject plan = oldPlan(call.require("plan_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(plan, "id"));
        info.addProperty("is_collect", collected.contains(collectKey(str(plan, "id"), "0")) ? 1 : 0);
        info.addProperty("cover_img", str(plan, "cover_img"));
        info.addProperty("extend", str(plan, "extend"));
        info.addProperty("title", str(plan, "title"));
        info.addProperty("description", str(plan, "description"));
        info.addProperty("sex", plan.get("sex").getAsInt());
        info.addProperty("plan_type_id", str(plan, "plan_type_id"));
        info.addProperty("poster_pic", str(plan, "poster_pic"));
        info.addProperty("video_url", str(plan, "video_url"));
        info.addProperty("zip_url", str(plan, "zip_url"));
        info.addProperty("zip_md5", zipMd5(str(plan, "zip_url")));
        info.addProperty("power", str(plan, "power"));
        info.addProperty("act_num", String.valueOf(plan.getAsJsonArray("actions").size()));
        info.addProperty("num", str(plan, "num"));
        info.add("body", plan.get("body"));
        info.add("aim", plan.get("aim"));
        info.add("diff", plan.get("diff"));
        info.addProperty("type_id", str(plan, "type_id"));
        info.addProperty("type_name", str(plan, "type_name"));
        info.addProperty("source", str(plan, "source"));
        info.add("actions", plan.get("actions"));
        long duration = 0;
        for (JsonElement action : plan.getAsJsonArray("actions")) {
            duration += action.getAsJsonObject().get("duration").getAsLong();
        }
        info.addProperty("duration", String.valueOf(duration * 1000));
        info.addProperty("course_vip", str(plan, "course_vip"));
        JsonObject result = new JsonObject();
        result.add("info", info);
        JsonObject last = lastOldRecords.get(str(plan, "id"));
        if (last != null) {
            result.add("last_info", last);
        }
        result.add("comment", plan.get("comment"));
        result.add("recommend_plan", plan.get("recommend_plan"));
        result.addProperty("comment_url", "http://web.example/comment?plan_id=" + str(plan, "id"));
        return ok(result);
    }

    private JsonObject oldPlanComments(Call call) {
        oldPlan(call.require("plan_id"));
        JsonArray all = data.getAsJsonArray("old_comments");
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", 10);
        JsonObject result = new JsonObject();
        result.add("list", slice(all, page, perPage));
        JsonObject paginate = new JsonObject();
        paginate.addProperty("total", all.size());
        paginate.addProperty("per_page", perPage);
        paginate.addProperty("current_page", page);
        paginate.addProperty("last_page", (all.size() + perPage - 1) / perPage);
        result.add("paginate", paginate);
        return ok(result);
    }

    private JsonObject oldActionPlay(Call call) {
        JsonObject plan = oldPlan(call.require("plan_id"));
        JsonObject action = oldAction(plan, call.require("act_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(action, "id"));
        info.addProperty("title", str(action, "title"));
        info.addProperty("plan_id", str(plan, "id"));
        info.addProperty("plan_title", str(plan, "title"));
        info.addProperty("video_url", str(action, "video_url"));
        JsonObject last = lastOldRecords.get(str(plan, "id"));
        info.addProperty("keep_time", last != null && str(action, "id").equals(str(last, "act_id"))
                ? Long.parseLong(str(last, "keep_time")) : 0L);
        return ok(object("info", info));
    }

    private JsonObject oldSubmit(Call call) {
        JsonObject plan = oldPlan(call.require("plan_id"));
        JsonObject action = oldAction(plan, call.require("act_id"));
        JsonObject last = new JsonObject();
        last.addProperty("act_id", str(action, "id"));
        last.addProperty("keep_time", call.require("fitness_time"));
        lastOldRecords.put(str(plan, "id"), last);
        // the user's trained courses list it too, as an old course
        JsonObject trained = new JsonObject();
        trained.addProperty("old_plan_id", str(plan, "id"));
        trained.addProperty("course_id", str(plan, "id"));
        trained.addProperty("user_plan_id", "");
        // the program sends the training's time in milliseconds
        long millis = Long.parseLong(call.require("fitness_time"));
        trained.addProperty("spend_second", String.valueOf(millis / 1000));
        trained.addProperty("spend_calorie", call.require("power"));
        records.add(0, trained);
        JsonObject record = new JsonObject();
        record.addProperty("course_id", str(plan, "id"));
        record.addProperty("course_title", str(plan, "title"));
        record.addProperty("course_cover_pic", str(plan, "cover_img"));
        record.addProperty("total_day", "1");
        record.addProperty("total_min", String.valueOf(millis / 60000));
        record.addProperty("total_kcal", call.require("power"));
        record.addProperty("today_min", String.valueOf(millis / 60000));
        record.addProperty("today_kcal", call.require("power"));
        record.addProperty("act_last_duration", call.require("fitness_time"));
        record.addProperty("act_id", str(action, "id"));
        record.addProperty("act_name", str(action, "title"));
        record.addProperty("act_desc", str(plan, "extend"));
        return ok(record);
    }

    // ---------------------------------------------------------------- AI courses

    private JsonObject courseDetail(Call call) {
        JsonObject course = course(call.require("course_id"));
        JsonObject info = new JsonObject();
        JsonArray actions = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            JsonObject root = new JsonObject();
            root.addProperty("is_free", action.get("is_free").getAsInt());
            JsonObject courseAction = new JsonObject();
            courseAction.addProperty("action_id", str(action, "action_id"));
            courseAction.addProperty("action_name", str(action, "action_name"));
            courseAction.addProperty("img_url", str(action, "img_url"));
            courseAction.addProperty("video_path", str(action, "video_path"));
            root.add("action", courseAction);
            actions.add(root);
        }
        info.add("course_action", actions);
        info.addProperty("course_id", str(course, "course_id"));
        info.addProperty("is_collect", collected.contains(collectKey(str(course, "course_id"), "1")) ? 1 : 0);
        info.addProperty("course_vip", str(course, "course_vip"));
        info.add("course_tag", new JsonArray());
        info.addProperty("screen_img_url", str(course, "screen_img_url"));
        info.addProperty("cover_img_url", str(course, "cover_img_url"));
        info.addProperty("extend", str(course, "extend"));
        info.addProperty("desc", str(course, "desc"));
        info.addProperty("first_abc", str(course, "first_abc"));
        info.addProperty("people", str(course, "people"));
        info.addProperty("title", str(course, "title"));
        info.addProperty("total_action_num", String.valueOf(actions.size()));
        info.addProperty("total_comment", data.getAsJsonArray("comments").size());
        info.addProperty("total_expect_calorie", str(course, "calorie"));
        JsonArray recommend = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommend")) {
            if (id.getAsString().equals(str(course, "course_id"))) {
                continue;
            }
            JsonObject other = course(id.getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("course_id", str(other, "course_id"));
            item.addProperty("cover_img_url", str(other, "cover_img_url"));
            item.addProperty("title", str(other, "title"));
            item.addProperty("extend", str(other, "extend"));
            item.addProperty("is_ai", String.valueOf(other.get("is_ai").getAsInt()));
            item.addProperty("course_vip", str(other, "course_vip"));
            recommend.add(item);
        }
        info.add("recommend", recommend);
        info.addProperty("sex", course.get("sex").getAsInt());
        info.addProperty("comment_url", "http://web.example/comment?course_id=" + str(course, "course_id"));
        info.addProperty("bg_video_url", str(course, "bg_video_url"));
        info.addProperty("type_id", str(course, "type_id"));
        info.addProperty("type_name", str(course, "type_name"));
        info.addProperty("source", str(course, "source"));
        return ok(info);
    }

    private JsonObject courseComments(Call call) {
        course(call.require("course_id"));
        return page(data.getAsJsonArray("comments"), call.intParam("page", 1), call.intParam("page_size", 10));
    }

    private JsonObject coursePlay(Call call) {
        JsonObject course = course(call.require("course_id"));
        JsonObject video = new JsonObject();
        video.addProperty("course_id", str(course, "course_id"));
        video.addProperty("title", str(course, "title"));
        video.addProperty("zip", str(course, "zip"));
        video.addProperty("zip_md5", zipMd5(str(course, "zip")));
        JsonArray roots = new JsonArray();
        for (JsonElement element : course.getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            JsonObject root = new JsonObject();
            root.addProperty("is_free", action.get("is_free").getAsInt());
            root.addProperty("total_group", action.get("total_group").getAsInt());
            root.addProperty("rest_second", action.get("rest_second").getAsLong());
            JsonObject info = new JsonObject();
            info.addProperty("action_id", str(action, "action_id"));
            info.addProperty("img_url", str(action, "img_url"));
            info.addProperty("action_name", str(action, "action_name"));
            info.addProperty("video_second", action.get("video_second").getAsFloat());
            info.addProperty("calorie", action.get("calorie").getAsLong());
            root.add("action", info);
            roots.add(root);
        }
        video.add("course_action", roots);
        return ok(video);
    }

    private JsonObject upSport(Call call) {
        JsonObject course = course(call.require("course_id"));
        JsonObject record = new JsonObject();
        record.addProperty("user_plan_id", call.require("user_plan_id"));
        record.addProperty("current_day", call.require("current_day"));
        record.addProperty("course_id", str(course, "course_id"));
        record.addProperty("action_id", call.require("action_id"));
        record.addProperty("is_finish", call.param("is_finish"));
        record.addProperty("spend_second", call.require("spend_second"));
        record.addProperty("spend_calorie", call.require("spend_calorie"));
        records.add(0, record);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject myCourses(Call call) {
        JsonArray all = new JsonArray();
        Set<String> listed = new LinkedHashSet<>();
        for (JsonObject record : records) {
            if (!listed.add(str(record, "course_id"))) {
                continue;
            }
            boolean old = record.has("old_plan_id");
            JsonObject course = old ? oldPlan(str(record, "old_plan_id")) : course(str(record, "course_id"));
            boolean ai = !old && course.get("is_ai").getAsInt() == 1;
            JsonObject item = new JsonObject();
            item.addProperty("course_id", ai ? str(course, "course_id") : "");
            item.addProperty("old_course_id", ai ? "" : str(course, old ? "id" : "old_course_id"));
            item.addProperty("course_vip", str(course, "course_vip"));
            JsonObject about = new JsonObject();
            about.addProperty("title", str(course, "title"));
            about.addProperty("cover_img_url", str(course, old ? "cover_img" : "cover_img_url"));
            about.addProperty("extend", str(course, "extend"));
            item.add("course", about);
            item.addProperty("is_ai", ai ? 1 : 0);
            all.add(item);
        }
        return page(all, call.intParam("page", 1), call.intParam("page_size", 10));
    }

    private JsonObject courseList(Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (!matchesTags(course, call.param("tag_id"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("course_id", str(course, "course_id"));
            item.addProperty("old_course_id", str(course, "old_course_id"));
            item.addProperty("title", str(course, "title"));
            item.addProperty("extend", str(course, "extend"));
            item.addProperty("cover_img_url", str(course, "cover_img_url"));
            item.addProperty("jump_link", "fitness://com.dalsaria.health.fitness/aitheme?aiThemeId=" + str(course, "course_id"));
            item.addProperty("is_ai", course.get("is_ai").getAsInt());
            item.addProperty("course_vip", str(course, "course_vip"));
            item.addProperty("type_id", str(course, "type_id"));
            item.addProperty("type_name", str(course, "type_name"));
            item.addProperty("source", str(course, "source"));
            all.add(item);
        }
        return page(all, call.intParam("page", 1), call.intParam("page_size", 10));
    }

    // ---------------------------------------------------------------- collect

    private JsonObject collect(Call call, boolean add) {
        String id = call.require("plan_id");
        String isAi = call.require("is_ai");
        if ("1".equals(isAi)) {
            course(id);
        } else if (findOldPlan(id) == null && findCourse(id) == null) {
            throw new BadRequest(404, "no such course " + id);
        }
        String key = collectKey(id, isAi);
        if (add) {
            collected.add(key);
        } else if (!collected.remove(key)) {
            throw new BadRequest(404, "course " + id + " is not collected");
        }
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject collectedList(Call call) {
        JsonArray all = new JsonArray();
        for (String key : collected) {
            String[] parts = key.split(":");
            boolean ai = "1".equals(parts[1]);
            JsonObject item = new JsonObject();
            item.addProperty("is_ai", ai ? 1 : 0);
            item.addProperty("type", 1);
            JsonObject course = findCourse(parts[0]);
            if (course != null) {
                item.addProperty("course_cover_pic", str(course, "cover_img_url"));
                item.addProperty("course_id", str(course, "course_id"));
                item.addProperty("course_title", str(course, "title"));
                item.addProperty("course_vip", str(course, "course_vip"));
                item.addProperty("extend", str(course, "extend"));
                item.addProperty("old_course_id", str(course, "old_course_id"));
            } else {
                JsonObject plan = oldPlan(parts[0]);
                item.addProperty("course_cover_pic", str(plan, "cover_img"));
                item.addProperty("course_id", "");
                item.addProperty("course_title", str(plan, "title"));
                item.addProperty("course_vip", str(plan, "course_vip"));
                item.addProperty("extend", str(plan, "extend"));
                item.addProperty("old_course_id", str(plan, "id"));
                item.addProperty("type", 2);
            }
            all.add(item);
        }
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", 10);
        JsonObject result = new JsonObject();
        JsonArray list = slice(all, page, perPage);
        result.add("list", list);
        JsonObject paginate = new JsonObject();
        paginate.addProperty("total", all.size());
        paginate.addProperty("count", list.size());
        paginate.addProperty("per_page", perPage);
        paginate.addProperty("current_page", page);
        paginate.addProperty("total_pages", (all.size() + perPage - 1) / perPage);
        result.add("paginate", paginate);
        return ok(result);
    }

    // ---------------------------------------------------------------- VIP

    private JsonObject vipPay(Call call) {
        JsonElement pay = data.getAsJsonObject("vip_pay").get(call.require("nav_id"));
        if (pay == null) {
            throw new BadRequest(404, "no such VIP type");
        }
        return ok(pay);
    }

    // ---------------------------------------------------------------- pay (VIP purchase, redeem codes)
    //
    // Nothing is paid on its own: the types and prices come from the data (vip_types, vip_pay),
    // and a redeem code is refused with the service's message. Only a test pays: markPaid gives an
    // account an unexpired VIP period of a product and pushes "pay_finish"/"update", which the
    // purchase screen waits for, to the program's push sockets (those opened with the app key that
    // the agreement hands out); acceptRedeemCode makes one code valid once.

    private final Set<String> redeemCodes = new HashSet<>();

    /** Test only: the account of the user id has paid for the product ("dbjs" or "aijs"). */
    public synchronized void markPaid(String userId, String product) {
        addVipPeriod(userId, product);
        JsonObject paid = new JsonObject();
        paid.addProperty("type", "pay_finish");
        paid.addProperty("action", "update");
        String appKey = str(data.getAsJsonObject("agreement").getAsJsonObject("ws"), "wsAppKey");
        for (Map.Entry<String, PushSocket> socket : pushSockets.entrySet()) {
            if (appKey.equals(socket.getValue().appKey)) {
                push(socket.getKey(), paid);
            }
        }
    }

    private void addVipPeriod(String userId, String product) {
        for (Account account : accounts.values()) {
            if (account.id.equals(userId)) {
                JsonObject period = new JsonObject();
                period.addProperty("vname", "aijs".equals(product) ? "AI 会员" : "黄金会员");
                period.addProperty("vtype", 1);
                period.addProperty("vetime", System.currentTimeMillis() + 365 * DAY);
                period.addProperty("expire", 0);
                period.addProperty("type", product);
                account.vipPeriods.add(period);
                return;
            }
        }
        throw new IllegalArgumentException("no account " + userId);
    }

    /** Test only: the code redeems once, for the fitness VIP. */
    public synchronized void acceptRedeemCode(String code) {
        redeemCodes.add(code);
    }

    /** A redeem code of the signed-in user (either token): valid once when a test accepted it. */
    private JsonObject redeem(Call call) {
        Account account = sessions.get(call.header("AppToken"));
        if (account == null) {
            account = sessions.get(bearer(call.header("Authorization")));
        }
        if (account == null || !redeemCodes.remove(call.require("code"))) {
            return fail(1002, "兑换码无效");
        }
        addVipPeriod(account.id, "dbjs");
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- pay SDK (the cashier's pay service)
    //
    // The service the pay SDK's cashier (com.dalsaria.dangbeipaysdknew) asks, in its own answer
    // shapes (top-level fields, values in the SDK's ParamEncoder form: URL-safe Base64). payinfo
    // checks the signature, creates the order and hands out its two QR pictures (PNGs of the
    // order's pay page, from this server); the state polls answer "not paid" (WeChat NOTPAY,
    // Alipay "1") until a test marks the order paid (markPayOrderPaid). SMS pay is not offered.

    private static final String PAY_SDK_QR = "/paysdk/qr";
    private static final String PAY_SDK_SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String PAY_SDK_SIGN_KEY = "YOUR_SIGN_KEY";
    /** out_trade_no -> paid */
    private final Map<String, Boolean> payOrders = new LinkedHashMap<>();
    private String latestPayOrder;

    /** Test only: the order (its out_trade_no) is paid. */
    public synchronized void markPayOrderPaid(String outTradeNo) {
        if (!payOrders.containsKey(outTradeNo)) {
            throw new IllegalArgumentException("no order " + outTradeNo);
        }
        payOrders.put(outTradeNo, true);
    }

    /** The out_trade_no of the order created last, null before the first. */
    public synchronized String latestPayOrder() {
        return latestPayOrder;
    }

    private JsonObject paySdkService(Call call) {
        switch (call.path) {
            case "/paysdk/channel": {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.addProperty("channel", call.param("channel") + "-pay");
                answer.addProperty("message", "");
                return answer;
            }
            case "/paysdk/payinfo": return payInfo(call);
            case "/paysdk/wechat/state": return payState(call, "SUCCESS", "NOTPAY");
            case "/paysdk/alipay/state": return payState(call, "2", "1");
            case "/paysdk/checkout": {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.addProperty("status", "0");
                return answer;
            }
            case "/paysdk/sms/code":
            case "/paysdk/sms/commit": return object("error", "SMS pay is not offered for this device");
            case "/paysdk/report": return new JsonObject();
            default: return null;
        }
    }

    private static String payDecode(String value) {
        return value == null ? "" : new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }

    private static String payEncode(String value) {
        return Base64.getUrlEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject payInfo(Call call) {
        Map<String, String> p = new HashMap<>();
        for (String key : new String[]{"pid", "pname", "pdesc", "dbkey", "vername", "deviceid", "appidkey", "total_fee", "sdkversion", "sign"}) {
            p.put(key, payDecode(call.param(key)));
        }
        String signed = "pid=" + p.get("pid") + "&pname=" + p.get("pname") + "&pdesc=" + p.get("pdesc")
                + "&dbkey=" + p.get("dbkey") + "&vername=" + p.get("vername") + "&deviceid=" + p.get("deviceid")
                + "&appidkey=" + p.get("appidkey") + "&total_fee=" + p.get("total_fee")
                + "&sdkversion=" + p.get("sdkversion") + "&" + PAY_SDK_SIGN_SALT;
        if (!md5Hex(signed.getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"))) {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", -1);
            refused.addProperty("msg", "签名错误");
            return refused;
        }
        String order = "T" + (100000 + payOrders.size() + 1);
        payOrders.put(order, false);
        latestPayOrder = order;
        long now = System.currentTimeMillis();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        JsonArray time = new JsonArray();
        time.add(String.valueOf(now));
        time.add(String.valueOf(System.currentTimeMillis()));
        answer.add("time", time);
        JsonObject extra = new JsonObject();
        extra.addProperty("complainBtnStr", "联系客服");
        extra.addProperty("complainGuide", "请用微信或支付宝扫码支付");
        extra.addProperty("qrStr", "扫码支付");
        extra.addProperty("complainUrl", getUrl() + "/paysdk/complain?order=" + order);
        extra.addProperty("md5", md5Hex(order.getBytes(StandardCharsets.UTF_8)));
        extra.addProperty("protocol", getUrl() + "/paysdk/protocol");
        answer.add("extra", extra);
        answer.addProperty("wximg", payEncode(getUrl() + PAY_SDK_QR + "?order=" + order + "&way=wx"));
        answer.addProperty("alimg", payEncode(getUrl() + PAY_SDK_QR + "?order=" + order + "&way=ali"));
        answer.addProperty("Total_fee", payEncode(p.get("total_fee")));
        answer.addProperty("Body", payEncode(p.get("pname")));
        answer.addProperty("Out_trade_no", payEncode(order));
        answer.addProperty("vpimg", payEncode("0"));
        answer.addProperty("pid", payEncode(p.get("pid")));
        answer.addProperty("wximg_str", "微信扫码支付");
        return answer;
    }

    /** An order's state (signed with the SDK's key): paid only once a test marked it so. */
    private JsonObject payState(Call call, String paid, String waiting) {
        String order = call.require("out_trade_no");
        if (!md5Hex((order + PAY_SDK_SIGN_KEY).getBytes(StandardCharsets.UTF_8)).equals(call.param("sign"))) {
            return object("back", "sign");
        }
        Boolean state = payOrders.get(order);
        return object("trade_state", state == null ? "CLOSED" : state ? paid : waiting);
    }

    /** A QR picture (PNG) of the order's pay page: what a phone would scan. */
    private void servePayQr(HttpExchange exchange) throws IOException {
        byte[] png;
        try {
            String text = getUrl() + "/paysdk/pay?" + exchange.getRequestURI().getRawQuery();
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            png = out.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject course(String id) {
        JsonObject course = findCourse(id);
        if (course == null) {
            throw new BadRequest(404, "no such course " + id);
        }
        return course;
    }

    private JsonObject findCourse(String id) {
        for (JsonElement element : data.getAsJsonArray("courses")) {
            JsonObject course = element.getAsJsonObject();
            if (id.equals(str(course, "course_id"))) {
                return course;
            }
        }
        return null;
    }

    private JsonObject plan(String id) {
        for (JsonElement element : data.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (id.equals(str(plan, "plan_id"))) {
                return plan;
            }
        }
        throw new BadRequest(404, "no such plan " + id);
    }

    private JsonObject oldPlan(String id) {
        JsonObject plan = findOldPlan(id);
        if (plan == null) {
            throw new BadRequest(404, "no such plan " + id);
        }
        return plan;
    }

    private JsonObject findOldPlan(String id) {
        for (JsonElement element : data.getAsJsonArray("old_plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (id.equals(str(plan, "id"))) {
                return plan;
            }
        }
        return null;
    }

    private static JsonObject oldAction(JsonObject plan, String id) {
        for (JsonElement element : plan.getAsJsonArray("actions")) {
            if (id.equals(str(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        throw new BadRequest(404, "no such action " + id);
    }

    private UserPlan userPlanOf(String planId) {
        for (UserPlan userPlan : userPlans.values()) {
            if (userPlan.planId.equals(planId)) {
                return userPlan;
            }
        }
        return null;
    }

    private boolean done(String userPlanId, int day, String courseId) {
        for (JsonObject record : records) {
            if (userPlanId.equals(str(record, "user_plan_id")) && String.valueOf(day).equals(str(record, "current_day"))
                    && courseId.equals(str(record, "course_id")) && "1".equals(str(record, "is_finish"))) {
                return true;
            }
        }
        return false;
    }

    private int doneCount(String userPlanId) {
        Set<String> done = new LinkedHashSet<>();
        for (JsonObject record : records) {
            if (userPlanId.equals(str(record, "user_plan_id")) && "1".equals(str(record, "is_finish"))) {
                done.add(str(record, "current_day") + ":" + str(record, "course_id"));
            }
        }
        return done.size();
    }

    private static int totalCourses(JsonObject plan) {
        int total = 0;
        for (JsonElement day : plan.getAsJsonArray("days")) {
            total += day.getAsJsonArray().size();
        }
        return total;
    }

    /**
     * True when every given tag ("child" or "parent_child", comma separated; a bare root id means
     * all of that root) is among the item's tags.
     */
    private static boolean matchesTags(JsonObject item, String tagIds) {
        if (tagIds == null || tagIds.isEmpty()) {
            return true;
        }
        for (String tag : tagIds.split(",")) {
            if (tag.isEmpty() || !tag.contains("_")) {
                continue;
            }
            if (!contains(item.getAsJsonArray("tags"), tag.substring(tag.indexOf('_') + 1))) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsAny(JsonArray array, String[] values) {
        for (String value : values) {
            if (contains(array, value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String collectKey(String id, String isAi) {
        return id + ":" + ("1".equals(isAi) ? "1" : "0");
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonElement orEmptyArray(JsonElement element) {
        return element == null ? new JsonArray() : element;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonArray slice(JsonArray all, int page, int pageSize) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject page(JsonArray all, int page, int pageSize) {
        JsonObject answer = ok(slice(all, page, pageSize));
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("page_size", pageSize);
        meta.addProperty("total", all.size());
        answer.add("meta", meta);
        return answer;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static final class UserPlan {
        final String id;
        final String planId;
        long start;

        UserPlan(String id, String planId, long start) {
            this.id = id;
            this.planId = planId;
            this.start = start;
        }

        /** Day of the plan it is today, from 1. */
        int today() {
            return (int) ((System.currentTimeMillis() / DAY) - (start / DAY)) + 1;
        }
    }

    private static final class Account {
        final String id;
        final String loginToken;
        String token;
        String aiToken;
        /** The VIP periods paid for (markPaid, a redeem code): vip_info of the user info. */
        final JsonArray vipPeriods = new JsonArray();

        Account(String id, String loginToken) {
            this.id = id;
            this.loginToken = loginToken;
        }
    }

    private static final class BadRequest extends RuntimeException {
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One request: its path and its parameters from the query, a form or multipart body, and a
     * signed JSON body; "aijs" parameters are decoded.
     */
    private static final class Call {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
        final com.sun.net.httpserver.Headers headers;

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            }
            String requestType = params.get("requestType");
            if (requestType != null && "aijs".equals(decode(requestType))) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    entry.setValue(decode(entry.getValue()));
                }
            }
            if (type.startsWith("application/json") && body.length > 0) {
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (json.has("sign")) {
                    for (Map.Entry<String, JsonElement> entry : unsign(json.get("sign").getAsString()).entrySet()) {
                        params.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
                    }
                }
            }
        }

        String param(String key) {
            return params.get(key);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String require(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new BadRequest(400, "missing " + key);
            }
            return value;
        }

        int intParam(String key, int def) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        private static JsonObject unsign(String sign) {
            int dot = sign.lastIndexOf('.');
            if (dot < 0 || !md5Hex(sign.substring(0, dot).getBytes(StandardCharsets.UTF_8)).equals(sign.substring(dot + 1))) {
                throw new BadRequest(400, "bad sign");
            }
            return JsonParser.parseString(decode(sign.substring(0, dot))).getAsJsonObject();
        }

        private static String decode(String value) {
            try {
                return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return value;
            }
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String type) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fileName.find()) {
                    files.put(name.group(1), fileName.group(1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- sign-in service (login SDK)
    //
    // Stand-in for the maker's sign-in service (login-service.example and its test host) and the
    // IM service's time (im-service.example/timestamp; the app reads the same one as
    // time.example/timestamp), which the login SDK com.dalsaria.userprovider calls. Its answers
    // are {"code": 0, "msg", "data"}: the SDK's LoginRequest takes only code 0 as success. A login
    // QR leads to this server's /login/scan; opening that page (what a phone does when it scans
    // the QR) logs its authid in with a phone account, and only then does the polled login state
    // carry a token, which is pushed to the login screen's socket too (the QR's wsid). A
    // change-phone QR leads to /login/change_phone, where the phone gives the new number; a
    // bind-WeChat QR is /v1/wauth itself, which WeChat on the phone opens: either works on the
    // account of the QR's token and pushes its action ("mchmobile", "bindtripart") to the
    // screen's socket. Accounts live as long as the server.

    private final Map<String, SignInAccount> signInTokens = new HashMap<>();
    private final Map<String, String> scannedAuthIds = new HashMap<>();
    private final List<SignInAccount> signInAccounts = new ArrayList<>();
    private int nextDbid = 10001;

    /** The answer for a path of the sign-in service, or null for any other path. */
    private JsonObject signInService(Call call) {
        switch (call.path) {
            case "/timestamp": return signInOk(object("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            case "/publics/qrcode": return signInOk(object("url", getUrl()
                    + ("mchmobile".equals(call.param("action")) ? "/login/change_phone" : "/login/scan")));
            case "/login/scan": return scanLoginQr(call);
            case "/login/change_phone": return changePhone(call);
            case "/v1/wauth": return bindWeChat(call);
            case "/v1/polling_login_state": return loginState(call);
            case "/v1/userinfo": return signInOk(signedIn(call).toJson());
            case "/v1/autologin": signedIn(call); return signInOk(object("token", call.param("token")));
            case "/v1/authapp": signedIn(call); return signInOk(JsonNull.INSTANCE);
            case "/v1/exchange_token": return exchangeToken(call);
            case "/v1/change_profile": return changeProfile(call);
            case "/v1/unbindtripart": return unbindWeChat(call);
            case "/v1/clear": return clearAccount(call);
            default: return null;
        }
    }

    /** A phone scanned the login QR (authid in its query): the account of that phone, or of the mobile given, signs in. */
    private JsonObject scanLoginQr(Call call) {
        String authId = call.require("authid");
        String token = newToken(signInAccount(call.param("mobile") == null ? "13800000000" : call.param("mobile")));
        scannedAuthIds.put(authId, token);
        push(call.param("wsid"), object("data", object("token", token)));
        return signInOk(object("token", token));
    }

    /** A phone opened the change-phone QR and gave its new number: the account of the QR's token takes it. */
    private JsonObject changePhone(Call call) {
        SignInAccount account = signedIn(call);
        String mobile = call.require("mobile");
        for (SignInAccount other : signInAccounts) {
            if (other != account && other.mobile.equals(mobile)) {
                return fail(1004, "该手机号已绑定其他账号");
            }
        }
        account.mobile = mobile;
        push(call.param("wsid"), object("data", object("action", "mchmobile")));
        return signInOk(account.toJson());
    }

    /**
     * WeChat on a phone opened the bind-WeChat QR: its account (unionid, by default the one of the
     * phone 13800000000) is bound to the account of the QR's token.
     */
    private JsonObject bindWeChat(Call call) {
        SignInAccount account = signedIn(call);
        String unionId = call.param("unionid") == null ? "wx13800000000" : call.param("unionid");
        for (SignInAccount other : signInAccounts) {
            if (other != account && unionId.equals(other.weChat)) {
                return fail(1005, "该微信已绑定其他账号");
            }
        }
        account.weChat = unionId;
        push(call.param("wsid"), object("data", object("action", "bindtripart")));
        return signInOk(account.toJson());
    }

    private JsonObject unbindWeChat(Call call) {
        SignInAccount account = signedIn(call);
        if (String.valueOf(WECHAT).equals(call.param("ctype"))) {
            account.weChat = null;
        }
        return signInOk(JsonNull.INSTANCE);
    }

    private JsonObject loginState(Call call) {
        String token = scannedAuthIds.get(call.require("authid"));
        if (token == null) {
            return fail(1001, "the QR has not been scanned yet");
        }
        return signInOk(object("token", token));
    }

    /** Signs in the account with that mobile (a new one if there is none) and hands out a new token. */
    private JsonObject exchangeToken(Call call) {
        call.require("appkey");
        String mobile = call.require("mobile");
        return signInOk(object("token", newToken(signInAccount(mobile))));
    }

    private JsonObject changeProfile(Call call) {
        SignInAccount account = signedIn(call);
        account.nickname = call.require("nickname");
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", account.nickname);
        profile.addProperty("headimgurl", account.headimgurl);
        return signInOk(profile);
    }

    /** Deregisters the account: it and all its tokens are gone. */
    private JsonObject clearAccount(Call call) {
        SignInAccount account = signedIn(call);
        signInAccounts.remove(account);
        signInTokens.values().removeIf(account::equals);
        return signInOk(JsonNull.INSTANCE);
    }

    private SignInAccount signedIn(Call call) {
        SignInAccount account = signInTokens.get(call.require("token"));
        if (account == null) {
            throw new BadRequest(401, "token is not valid");
        }
        return account;
    }

    private SignInAccount signInAccount(String mobile) {
        for (SignInAccount account : signInAccounts) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        SignInAccount account = new SignInAccount(String.valueOf(nextDbid++), mobile);
        signInAccounts.add(account);
        return account;
    }

    private String newToken(SignInAccount account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        signInTokens.put(token, account);
        return token;
    }

    private static JsonObject signInOk(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    /** The type (ctype) of a WeChat account among an account's third-party accounts. */
    private static final int WECHAT = 1;

    private static final class SignInAccount {
        final String dbid;
        String mobile;
        String nickname;
        final String headimgurl = "";
        /** The union id of the WeChat account bound to it, or null. */
        String weChat;

        SignInAccount(String dbid, String mobile) {
            this.dbid = dbid;
            this.mobile = mobile;
            this.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }

        JsonObject toJson() {
            JsonObject user = new JsonObject();
            user.addProperty("dbid", dbid);
            user.addProperty("nickname", nickname);
            user.addProperty("headimgurl", headimgurl);
            user.addProperty("mobile", mobile);
            user.addProperty("displaymobile", mobile.length() < 7 ? mobile
                    : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
            JsonArray tripart = new JsonArray();
            if (weChat != null) {
                JsonObject bound = object("unionid", weChat);
                bound.addProperty("ctype", WECHAT);
                tripart.add(bound);
            }
            user.add("tripart", tripart);
            return user;
        }
    }

    // ---------------------------------------------------------------- IM push socket
    //
    // Stand-in for the maker's IM service's push socket (ws.example/connect and its test host,
    // which the login SDK reaches through fitness.server; the program's pay screen is handed this
    // server's address with the agreement, as "ws"). It takes the connections that the front hands
    // on: each client gets its own ws_id in its first frame, {"cmd":"connect","data":{"ws_id"}},
    // and then the pushes of the sections above, {"cmd":"push_message","data":...}. A client that
    // connects with an app key (the pay screen) signs it: md5 of key, time and the key's secret;
    // a wrong one is refused. The clients' pings need no answer.

    private final Map<String, PushSocket> pushSockets = new LinkedHashMap<>();
    private int nextWsId = 1;

    private static final class PushSocket {
        final WebSocket connection;
        /** The app key it connected with, null for the login SDK. */
        final String appKey;

        PushSocket(WebSocket connection, String appKey) {
            this.connection = connection;
            this.appKey = appKey;
        }
    }

    private final class PushService extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        PushService() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            connected(connection, handshake.getResourceDescriptor());
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
            disconnected(connection);
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
        }
    }

    private synchronized void connected(WebSocket connection, String resource) {
        Map<String, String> query = new HashMap<>();
        Call.parseForm(URI.create(resource).getRawQuery(), query);
        String appKey = query.get("appkey");
        if (appKey != null) {
            JsonObject app = data.getAsJsonObject("agreement").getAsJsonObject("ws");
            String sign = md5Hex((appKey + query.get("timestamp") + str(app, "wsAppSecret")).getBytes(StandardCharsets.UTF_8));
            if (!appKey.equals(str(app, "wsAppKey")) || !sign.equals(query.get("sign"))) {
                connection.close(CloseFrame.POLICY_VALIDATION, "wrong app key or sign");
                return;
            }
        }
        String wsId = "ws-" + nextWsId++;
        connection.setAttachment(wsId);
        pushSockets.put(wsId, new PushSocket(connection, appKey));
        send(connection, "connect", object("ws_id", wsId));
    }

    private synchronized void disconnected(WebSocket connection) {
        if (connection.getAttachment() != null) {
            pushSockets.remove((String) connection.getAttachment());
        }
    }

    /** Test only: the push socket goes down, as when the IM service can't be reached: its clients are closed, new ones refused. */
    public void stopPushSocket() throws InterruptedException {
        pushService.stop(1000);
    }

    /** Pushes the data to the socket of that ws_id, if it is open. */
    private void push(String wsId, JsonObject data) {
        PushSocket socket = pushSockets.get(wsId);
        if (socket != null) {
            send(socket.connection, "push_message", data);
        }
    }

    private void send(WebSocket connection, String cmd, JsonObject data) {
        JsonObject frame = object("cmd", cmd);
        frame.add("data", data);
        try {
            connection.send(gson.toJson(frame));
        } catch (WebsocketNotConnectedException e) {
            // it has just closed
        }
    }

    /** The agreement of the data, with the push socket's address (this server's) in "ws". */
    private JsonObject agreement() {
        JsonObject agreement = data.getAsJsonObject("agreement").deepCopy();
        agreement.getAsJsonObject("ws").addProperty("wsUrl", getUrl().replaceFirst("^http", "ws"));
        return agreement;
    }

    // ---------------------------------------------------------------- ad service (euthenia SDK)
    //
    // Stand-in for the maker's ad server, which can't be had (data: "ad_service" of the data file).
    // Paths under /ad/: switch (the SDK's on/off switch: "switch" of the data for a known app key,
    // 1 (off) for another), fetch (the ad of a position from "ads", or {} when there is none; the data
    // has one plain picture ad per position), has
    // (code 0 when the position has an ad), the reports (device, click, jump, validate/<source>, error), media/<name> (the material in
    // "media", base64) and monitor (a third-party monitor URL). Requests other than the switch, has
    // and monitor carry their parameters as "key", AES/CBC of their JSON under the app's secret (see AESUtil), with
    // "appkey" in the clear; one that does not decrypt is refused (403). Every answer but media is
    // JSON with "code" 0; the display report hands back a new token. What the SDK sent is kept.

    private final List<AdCall> adCalls = new ArrayList<>();
    private int adTokens;

    /** A request the ad service got: its path and its (decrypted) parameters. */
    public static final class AdCall {
        public final String path;
        public final JsonObject params;

        AdCall(String path, JsonObject params) {
            this.path = path;
            this.params = params;
        }
    }

    /** Serves {@code json} (an answer of /ad/fetch, e.g. {"adkey": ..., "ad": {...}}) for the position. */
    public synchronized FitnessServer putAd(int position, String json) {
        data.getAsJsonObject("ad_service").getAsJsonObject("ads").add(String.valueOf(position), JsonParser.parseString(json));
        return this;
    }

    /** Serves no ad for the position (fetch answers {}, has code 1). */
    public synchronized FitnessServer removeAd(int position) {
        data.getAsJsonObject("ad_service").getAsJsonObject("ads").remove(String.valueOf(position));
        return this;
    }

    /** Serves {@code bytes} at /ad/media/{@code name}. */
    public synchronized FitnessServer putMedia(String name, byte[] bytes) {
        data.getAsJsonObject("ad_service").getAsJsonObject("media").addProperty(name, Base64.getEncoder().encodeToString(bytes));
        return this;
    }

    /** The requests the ad service got at {@code path} (e.g. "/ad/click"), oldest first. */
    public synchronized List<AdCall> getAdCalls(String path) {
        List<AdCall> calls = new ArrayList<>();
        for (AdCall call : adCalls) {
            if (call.path.equals(path) || call.path.startsWith(path + "/")) {
                calls.add(call);
            }
        }
        return calls;
    }

    private void handleAd(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            Call call = new Call(exchange);
            synchronized (this) {
                if (call.path.startsWith("/ad/media/")) {
                    JsonElement media = data.getAsJsonObject("ad_service").getAsJsonObject("media").get(call.path.substring(10));
                    if (media == null) {
                        throw new BadRequest(404, "no such media");
                    }
                    body = Base64.getDecoder().decode(media.getAsString());
                    type = "image/png";
                } else {
                    body = gson.toJson(routeAd(call)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (BadRequest e) {
            status = e.code;
            body = gson.toJson(fail(e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(fail(500, "server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject routeAd(Call call) {
        JsonObject service = data.getAsJsonObject("ad_service");
        if (call.path.equals("/ad/monitor")) {
            adCalls.add(new AdCall(call.path, plainParams(call)));
            return adCode(0);
        }
        if (call.path.equals("/ad/switch")) {
            JsonObject params = plainParams(call);
            adCalls.add(new AdCall(call.path, params));
            JsonObject answer = adCode(service.getAsJsonObject("apps").has(call.require("appkey")) ? service.get("switch").getAsInt() : 1);
            answer.addProperty("timestamp", System.currentTimeMillis());
            return answer;
        }
        JsonObject params = call.path.equals("/ad/has") ? plainParams(call) : decryptedParams(call, service);
        adCalls.add(new AdCall(call.path, params));
        JsonElement ad = params.has("adposition") ? service.getAsJsonObject("ads").get(params.get("adposition").getAsString()) : null;
        switch (call.path) {
            case "/ad/fetch":
                return ad == null ? new JsonObject() : ad.getAsJsonObject().deepCopy();
            case "/ad/has":
                return adCode(ad == null ? 1 : 0);
            case "/ad/device":
            case "/ad/click":
            case "/ad/jump":
            case "/ad/error":
                return adCode(0);
            default:
                if (call.path.startsWith("/ad/validate/")) {
                    JsonObject answer = adCode(0);
                    answer.addProperty("token", "token-" + (++adTokens));
                    return answer;
                }
                throw new BadRequest(404, "no such endpoint: " + call.path);
        }
    }

    private static JsonObject adCode(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        return answer;
    }

    private static JsonObject plainParams(Call call) {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> entry : call.params.entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /** The JSON in "key", decrypted with the secret of the app named by "appkey". */
    private static JsonObject decryptedParams(Call call, JsonObject service) {
        JsonElement secret = service.getAsJsonObject("apps").get(call.require("appkey"));
        if (secret == null) {
            throw new BadRequest(403, "unknown app key");
        }
        try {
            byte[] key = secret.getAsString().getBytes(StandardCharsets.UTF_8);
            if (key.length != 16 && key.length != 24 && key.length != 32) {
                key = MessageDigest.getInstance("MD5").digest(key);
            }
            byte[] in = Base64.getDecoder().decode(call.require("key"));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(in, 0, 16));
            String json = new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (BadRequest e) {
            throw e;
        } catch (Exception e) {
            throw new BadRequest(403, "parameters do not decrypt: " + e);
        }
    }

    // ---------------------------------------------------------------- TV shopping SDK (mtop, Taobao login, uploads)
    //
    // Stand-in for the Alibaba gateway the TV shopping, game and venue SDK (com.yunos.tvbuyview,
    // com.zalriria.*) calls through its mtop client (AlibcMtop: POST /mtop/<apiName>, a form with
    // "v", "needLogin", "sid" and "data", the request's parameters as JSON), for the Ali auth QR
    // login (/alilogin/*) and for the uploader of the image search (/tfs/upload). mtop answers are
    // {"api", "v", "ret": ["CODE::message"], "data"} as the gateway gives them; the login's are
    // {"code": 0, "msg", "data"}. The goods, timelines, banners, games, venue pages and floors come
    // from the data file tvbuy-data.json beside the server's (setting fitness.server.tvbuy);
    // "{server}" in it stands for this server's URL (its pictures are under /tvbuy/img/, an ad
    // item's click link /tvbuy/click?id= leads to the item's page). What the
    // SDK sends stays: a phone that scanned and confirmed a login QR signs its Taobao account in,
    // a signed-in account's bag and favourites keep what was added, a device's draws of a game
    // count against the game's daily limit, and a won prize is claimed once. Draws give the
    // game's outcomes ("draws" by rule) in turn.

    /** System property with another data file of the TV shopping SDK. */
    public static final String TVBUY_DATA_PROPERTY = "fitness.server.tvbuy";
    private static final String TVBUY_DEFAULT_DATA = "stubs/server/tvbuy-data.json";
    private static final String TVBUY_PICTURES = "/tvbuy/img/";
    /** An ad item's click link (?id=): it leads on to the item's page. */
    private static final String TVBUY_AD_CLICK = "/tvbuy/click";
    private static final int QR_WAITING = 4;
    private static final int QR_SCANNED = 5;
    private static final int QR_EXPIRED = 6;

    private JsonObject tvbuyData;
    private final Map<String, TaobaoQr> taobaoQrs = new HashMap<>();
    private final Map<String, TaobaoAccount> taobaoSessions = new HashMap<>();
    private final Map<String, TaobaoAccount> taobaoAccounts = new LinkedHashMap<>();
    /** Draws per game, device and day ("game device day" -> count). */
    private final Map<String, Integer> lotteryDraws = new HashMap<>();
    /** Prizes won and not claimed yet, by lottery id. */
    private final Map<String, JsonObject> unclaimedPrizes = new HashMap<>();
    private final List<String> tvbuyLogs = new ArrayList<>();
    private int nextLotteryId = 1;
    private String latestTaobaoQr;

    /** The answer for a path of the TV shopping SDK's services, or null for any other path. */
    private JsonObject tvbuyService(Call call) {
        if (call.path.startsWith("/mtop/")) {
            return mtop(call);
        }
        switch (call.path) {
            case "/alilogin/qrcode": return taobaoQrCode();
            case "/alilogin/scan": return taobaoQrStep(call, QR_SCANNED);
            case "/alilogin/confirm": return taobaoQrStep(call, 0);
            case "/alilogin/status": return taobaoQrStatus(call);
            case "/alilogin/logout": taobaoSessions.remove(call.param("sid")); return taobaoOk(new JsonObject());
            case "/tfs/upload": return tfsUpload(call);
            default: return null;
        }
    }

    /** The text of the login QR handed out last (its scan page), null before the first. */
    public synchronized String latestTaobaoQrUrl() {
        return latestTaobaoQr == null ? null : getUrl() + "/alilogin/scan?token=" + latestTaobaoQr;
    }

    /** Marks every login QR not yet confirmed as expired, as time would. */
    public synchronized void expireTaobaoQrCodes() {
        for (TaobaoQr qr : taobaoQrs.values()) {
            if (qr.account == null) {
                qr.status = QR_EXPIRED;
            }
        }
    }

    /** The logs (mtop.taobao.tvtao.log.tobuyLog) so far, each as "businessId model event". */
    public synchronized List<String> getTvbuyLogs() {
        return new ArrayList<>(tvbuyLogs);
    }

    private JsonObject mtop(Call call) {
        String api = call.path.substring("/mtop/".length());
        String data = call.param("data");
        JsonObject params = data == null || data.isEmpty() || "null".equals(data)
                ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        TaobaoAccount account = taobaoSessions.get(call.param("sid"));
        if ("true".equals(call.param("needLogin")) && account == null) {
            return mtopAnswer(api, call.param("v"), "FAIL_SYS_SESSION_EXPIRED::Session过期", null);
        }
        JsonObject tvbuy = tvbuyData();
        JsonElement answer;
        switch (api) {
            case "mtop.taobao.tvtao.tvbuyvodservice.gettimeline": {
                String key = params.has("channelName") ? str(params, "channelName") + str(params, "channelNo") : str(params, "outerProgramId");
                answer = object("timeline", orEmptyArray(tvbuy.getAsJsonObject("timelines").get(key)));
                break;
            }
            case "mtop.taobao.tvtao.dotItmService.dotItem":
                answer = tvbuy.getAsJsonObject("dots").get(str(params, "id"));
                break;
            case "mtop.taobao.tvtao.tvbuyvodservice.getBannerInfo":
                answer = banner(tvbuy.getAsJsonObject("banners"), params);
                break;
            case "mtop.taobao.tvtao.log.tobuyLog":
                tvbuyLogs.add(str(params, "businessId") + " " + str(params, "model") + " " + str(params, "event"));
                answer = new JsonObject();
                break;
            case "mtop.taobao.tvtao.searchPicService.searchPic":
                answer = tvbuy.get("search");
                break;
            case "mtop.taobao.tvtao.gameinfo.getgamedetail":
                answer = tvbuy.getAsJsonObject("games").get(str(params, "id"));
                break;
            case "mtop.taobao.tvtao.gameinfo.lottery":
                return lottery(api, call.param("v"), tvbuy, params);
            case "mtop.taobao.tvtao.loginservice.login":
                answer = claimPrize(params);
                break;
            case "mtop.alimama.union.hsf.coupon.apply":
                answer = object("couponKey", str(params, "couponKey"));
                break;
            case "mtop.taobao.tvtao.favoriteservice.manageFav":
                if (!account.favourites.add(str(params, "itemId"))) {
                    return mtopAnswer(api, call.param("v"), "ALREADY_COLLECT::已经收藏", null);
                }
                answer = new JsonObject();
                break;
            case "mtop.taobao.tvtao.topicsDataService.getPageInfo":
                answer = tvbuy.getAsJsonObject("venues").get(str(params, "pageId"));
                break;
            case "mtop.taobao.tvtao.topicsDataService.getFloorData":
                answer = tvbuy.getAsJsonObject("floors").get(str(params, "floorId"));
                break;
            case "mtop.trade.addBag": {
                account.bag.add(str(params, "itemId") + " " + str(params, "skuId") + " x" + str(params, "quantity"));
                answer = object("cartId", String.valueOf(account.bag.size()));
                break;
            }
            case "mtop.taobao.detail.getdetail":
                answer = tvbuy.getAsJsonObject("details").get(str(params, "itemNumId"));
                break;
            case "mtop.trip.traveldetailskip.detail.get":
                answer = tvbuy.getAsJsonObject("trips").get(str(params, "itemId"));
                break;
            default:
                return mtopAnswer(api, call.param("v"), "FAIL_SYS_API_NOT_FOUNDED::API不存在", null);
        }
        if (answer == null || answer.isJsonNull()) {
            return mtopAnswer(api, call.param("v"), "FAIL_BIZ_NO_DATA::没有数据", null);
        }
        return mtopAnswer(api, call.param("v"), "SUCCESS::调用成功", answer);
    }

    /** The banner of the activity code, the banner id or the program, in that order. */
    private static JsonElement banner(JsonObject banners, JsonObject params) {
        for (String key : new String[]{"activityCode", "bannerId", "outerProgramId"}) {
            if (params.has(key) && banners.has(str(params, key))) {
                return banners.get(str(params, key));
            }
        }
        return null;
    }

    /**
     * A draw of the game whose rule is given, by the device (uuid): the rule's outcomes (data file
     * "draws") in turn, while the device has draws left today (dailyLimit); "remain" is what is left
     * after this one. A won prize gets a lottery id to claim it with.
     */
    private JsonObject lottery(String api, String v, JsonObject tvbuy, JsonObject params) {
        JsonObject draws = tvbuy.getAsJsonObject("draws").getAsJsonObject(str(params, "rule"));
        if (draws == null) {
            return mtopAnswer(api, v, "FAIL_BIZ_GAME_NOT_FOUND::游戏不存在", null);
        }
        String key = str(params, "rule") + " " + str(params, "uuid") + " " + System.currentTimeMillis() / DAY;
        int drawn = lotteryDraws.getOrDefault(key, 0);
        int limit = draws.get("dailyLimit").getAsInt();
        if (drawn >= limit) {
            return mtopAnswer(api, v, "FAIL_BIZ_LOTTERY_LIMIT::今天的次数用完了", null);
        }
        lotteryDraws.put(key, drawn + 1);
        JsonArray outcomes = draws.getAsJsonArray("outcomes");
        JsonObject result = outcomes.get(drawn % outcomes.size()).getAsJsonObject().deepCopy();
        result.addProperty("remain", String.valueOf(limit - drawn - 1));
        String type = str(result, "type");
        if (!"unlucky".equals(type) && !"ztcItem".equals(type)) {
            String lotteryId = "L" + nextLotteryId++;
            result.addProperty("lotteryId", lotteryId);
            unclaimedPrizes.put(lotteryId, result);
        }
        return mtopAnswer(api, v, "SUCCESS::调用成功", result);
    }

    /** Gives a won prize to the signed-in user: once per lottery id ("errorCode" empty). */
    private JsonObject claimPrize(JsonObject params) {
        JsonObject prize = unclaimedPrizes.remove(str(params, "lotteryId"));
        JsonObject answer = new JsonObject();
        if (prize == null) {
            answer.addProperty("errorCode", "PRIZE_NOT_FOUND");
            answer.addProperty("errorMessage", "奖励已领取或不存在");
            return answer;
        }
        answer.addProperty("errorCode", "");
        answer.addProperty("message", str(prize, "message"));
        answer.addProperty("sdkAmount", str(prize, "sdkAmount"));
        answer.add("mamaCoupons", orEmptyArray(prize.get("mamaCoupons")));
        return answer;
    }

    private JsonObject mtopAnswer(String api, String v, String ret, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("api", api);
        answer.addProperty("v", v);
        JsonArray rets = new JsonArray();
        rets.add(ret);
        answer.add("ret", rets);
        if (data != null) {
            answer.add("data", JsonParser.parseString(gson.toJson(data).replace("{server}", getUrl())));
        }
        return answer;
    }

    private JsonObject taobaoQrCode() {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        taobaoQrs.put(token, new TaobaoQr(System.currentTimeMillis()));
        latestTaobaoQr = token;
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("url", getUrl() + "/alilogin/scan?token=" + token);
        return taobaoOk(data);
    }

    /**
     * A phone scanned the QR (step 5; "nick" names its account, the data file's one by default),
     * or confirmed the login on it (step 0): then its account signs in.
     */
    private JsonObject taobaoQrStep(Call call, int step) {
        TaobaoQr qr = liveQr(call.require("token"));
        if (qr == null || qr.status == QR_EXPIRED) {
            return fail(410, "the QR has expired");
        }
        if (step == QR_SCANNED) {
            qr.status = QR_SCANNED;
            qr.nick = call.param("nick") == null ? str(tvbuyData().getAsJsonObject("taobao_account"), "nick") : call.param("nick");
        } else {
            if (qr.status != QR_SCANNED) {
                return fail(409, "the QR has not been scanned");
            }
            qr.account = taobaoAccounts.computeIfAbsent(qr.nick, nick -> new TaobaoAccount(nick, String.valueOf(2200000000L + taobaoAccounts.size())));
            qr.sid = java.util.UUID.randomUUID().toString().replace("-", "");
            taobaoSessions.put(qr.sid, qr.account);
        }
        return taobaoOk(new JsonObject());
    }

    private JsonObject taobaoQrStatus(Call call) {
        TaobaoQr qr = liveQr(call.require("token"));
        if (qr == null) {
            return fail(404, "no such QR");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", qr.status);
        if (qr.account != null) {
            JsonObject session = new JsonObject();
            session.addProperty("nick", qr.account.nick);
            session.addProperty("userid", qr.account.userId);
            session.addProperty("openSid", qr.sid);
            data.add("session", session);
        }
        return taobaoOk(data);
    }

    /** The QR of that token; one not confirmed within the data file's qr_seconds has expired. */
    private TaobaoQr liveQr(String token) {
        TaobaoQr qr = taobaoQrs.get(token);
        if (qr != null && qr.account == null
                && System.currentTimeMillis() - qr.issued > tvbuyData().get("qr_seconds").getAsLong() * 1000) {
            qr.status = QR_EXPIRED;
        }
        return qr;
    }

    /** Stores an upload of the image search; its URL names it by a new key. */
    private JsonObject tfsUpload(Call call) {
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + (call.param("type") == null ? ".jpg" : call.param("type"));
        uploads.add(name);
        return taobaoOk(object("url", getUrl() + "/tfs/" + call.param("biz") + "/" + name));
    }

    /** An ad click (?id=) goes on to the item's page, which names the item. */
    private void redirectAdClick(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        exchange.getResponseHeaders().set("Location", getUrl() + "/tvbuy/item.htm?" + (query == null ? "" : query));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** A placeholder picture for each name under /tvbuy/img/: one colour, the same for the same name. */
    private void serveTvbuyPicture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(TVBUY_PICTURES.length());
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonObject tvbuyData() {
        if (tvbuyData == null) {
            File file = new File(System.getProperty(TVBUY_DATA_PROPERTY, TVBUY_DEFAULT_DATA));
            try {
                tvbuyData = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file + ": " + e);
            }
        }
        return tvbuyData;
    }

    private static JsonObject taobaoOk(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    private static final class TaobaoQr {
        final long issued;
        int status = QR_WAITING;
        String nick;
        TaobaoAccount account;
        String sid;

        TaobaoQr(long issued) {
            this.issued = issued;
        }
    }

    private static final class TaobaoAccount {
        final String nick;
        final String userId;
        final Set<String> favourites = new LinkedHashSet<>();
        final List<String> bag = new ArrayList<>();

        TaobaoAccount(String nick, String userId) {
            this.nick = nick;
            this.userId = userId;
        }
    }
}
