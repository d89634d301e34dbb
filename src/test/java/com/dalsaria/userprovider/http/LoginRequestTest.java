/*
 * Tests LoginRequest's get and post against an HttpServer on loopback at a free port, whose
 * address the test sets in the LoginRequest.SERVER_PROPERTY system property. The server records
 * each request's decoded query and form body by path, answers three paths with fixed JSON and any
 * other path with 503 and no body. Each test fires its requests, waits with await until every
 * callback has come back on LoginRequest's threads, and then checks the recorded fields. Results
 * are compared sorted, since the order the requests finish in is not fixed.
 */
package com.dalsaria.userprovider.http;

import static com.dalsaria.userprovider.LoginSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;

import com.dalsaria.userprovider.common.ErrorCode;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.AutoLoginEntity;
import com.dalsaria.userprovider.provider.http.entity.UserInfoEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.utils.DeviceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LoginRequest against a server of the test's own that keeps what it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    private HttpServer server;
    /**
     * Path to the decoded query of the last request to that path; bodies holds the decoded form
     * bodies the same way, both written under the lock on queries from the server's thread.
     */
    private final Map<String, Map<String, String>> queries = new HashMap<>();
    private final Map<String, Map<String, String>> bodies = new HashMap<>();
    /**
     * One line per callback, in arrival order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (queries) {
                queries.put(path, form(exchange.getRequestURI().getRawQuery()));
                bodies.put(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String body;
            // /v1/userinfo and /v1/exchange_token succeed with code 0 and data, /v1/autologin
            // fails with service code 4003, and any other path gets no body.
            switch (path) {
                case "/v1/userinfo": body = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"dbid\":\"7\",\"nickname\":\"n\"}}"; break;
                case "/v1/exchange_token": body = "{\"code\":0,\"data\":{\"token\":\"t-9\"}}"; break;
                case "/v1/autologin": body = "{\"code\":4003,\"msg\":\"token expired\"}"; break;
                default: body = null;
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends headers with no body, which the 503 answers need; 0 would mean
            // a chunked body.
            exchange.sendResponseHeaders(body == null ? 503 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(LoginRequest.SERVER_PROPERTY, "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getAddress().getPort());
        // The channel given here, znds, is what the requests carry as their channel field.
        UserInfoManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-id", "app-key", "znds");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from sending requests to this stopped server.
        System.clearProperty(LoginRequest.SERVER_PROPERTY);
        server.stop(0);
    }

    /**
     * Splits on & and then at each pair's first =, URL-decoding the value; for example
     * token=ab&channel=znds gives token ab and channel znds. Null or empty text gives an empty
     * map, and every pair must contain =.
     */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    @Test
    public void requestsCarryTheDeviceFieldsWithoutSpacesAndHandOnTheData() throws Exception {
        Map<String, String> params = new HashMap<>();
        // A value with a space, which the request should send as "ab".
        params.put("token", "a b");
        LoginRequest.get(WebApi.createUrl("/v1/userinfo"), params, new LoginRequest.Callback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity response) {
                results.add(response.getDbid() + "/" + response.getNickname());
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        Map<String, String> post = new HashMap<>();
        post.put("mobile", "139 0000 0000");
        LoginRequest.post(WebApi.createUrl("/v1/exchange_token"), post, new LoginRequest.Callback<AutoLoginEntity>() {
            @Override
            public void onSuccess(AutoLoginEntity response) {
                results.add(response.getToken());
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code);
            }
        });
        await(() -> results.size() == 2);

        Map<String, String> get = queries.get("/v1/userinfo");
        // Spaces are removed from GET values, here the token and the device model.
        assertEquals("ab", get.get("token"));
        assertEquals("znds", get.get("channel"));
        assertEquals(Build.MODEL.replace(" ", ""), get.get("devicemodel"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), get.get("systemCode"));
        assertEquals(DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()), get.get("deviceid"));
        Map<String, String> form = bodies.get("/v1/exchange_token");
        assertEquals("13900000000", form.get("mobile"));
        assertEquals("znds", form.get("channel"));
        // The POST form carries the channel and the mobile without spaces, but no device id.
        assertFalse(form.containsKey("deviceid"));
        // The data object goes to the callbacks: dbid and nickname as "7/n", the exchanged token
        // as "t-9".
        assertEquals("[7/n, t-9]", sorted(results));
    }

    @Test
    public void failuresCarryTheServiceCodeOrTheHttpStatus() throws Exception {
        LoginRequest.get(WebApi.createUrl("/v1/autologin"), null, failures());
        LoginRequest.get(WebApi.createUrl("/v1/down"), null, failures());
        // "short" is not a URL, so the failure reports PARAMS_ERROR with its message and nothing
        // reaches the server.
        LoginRequest.post("short", null, failures());
        await(() -> results.size() == 3);
        // The service's own code and msg for 4003, the HTTP status and reason phrase for
        // /v1/down's 503.
        assertEquals("[" + ErrorCode.PARAMS_ERROR + " url is null,please check url, 4003 token expired, 503 Service Unavailable]",
                sorted(results));
    }

    /**
     * Records each outcome as "code msg", or "success" if a request that should fail succeeds.
     */
    private LoginRequest.Callback<AutoLoginEntity> failures() {
        return new LoginRequest.Callback<AutoLoginEntity>() {
            @Override
            public void onSuccess(AutoLoginEntity response) {
                results.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    private static String sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // Sorting a copy leaves results as it is, and the list's toString gives the "[a, b]" form
        // the assertions compare with.
        java.util.Collections.sort(copy);
        return copy.toString();
    }
}
