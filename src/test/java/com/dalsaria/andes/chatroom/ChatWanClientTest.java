/*
 * Starts a WebSocket server on a free loopback port, points the chat client at it with a device id
 * and timestamp, and checks one round trip. The server records the handshake path and sends a
 * connect greeting. The client's listener answers with a send frame, which the server records
 * before closing with code 4000. Two copy-on-write lists collect what each side saw, because
 * callbacks arrive on the socket library's threads, and latches make the test wait for start and
 * close with a ten-second limit.
 */
package com.dalsaria.andes.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsaria.andes.net.wan.callback.WanClientListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM push socket client against a WebSocket server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWanClientTest {

    private final List<String> serverSaw = new CopyOnWriteArrayList<>();
    private final List<String> clientSaw = new CopyOnWriteArrayList<>();

    @Test
    public void connectsAsTheDeviceAndPassesFramesBothWays() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system choose a free port; server.getPort() reports it once the server
        // is bound.
        WebSocketServer server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                serverSaw.add(handshake.getResourceDescriptor());
                // This greeting is the first message the client listener must record after
                // "connected".
                conn.send("{\"cmd\":\"connect\",\"data\":{\"ws_id\":\"w-1\"}}");
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                serverSaw.add(message);
                // Closing right after the first client frame ends the exchange; the client then
                // sees remote as true.
                conn.close(4000, "bye");
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        // The client must not connect before the server listens, hence the wait on onStart.
        assertTrue(started.await(10, TimeUnit.SECONDS));

        ChatWanClient client = new ChatWanClient("ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getPort() + "/connect", "dev-1", 1700000000L);
        CountDownLatch closed = new CountDownLatch(1);
        client.setWanClientListener(new WanClientListener() {
            @Override
            public void onServerConnected() {
                clientSaw.add("connected");
            }

            @Override
            public void onClientMessageReceive(String message) {
                clientSaw.add(message);
                // The test sets the same id the greeting carries; the send frame is expected to
                // hold it as ws_id.
                client.setWsId("w-1");
                client.sendMessageData("hi", "peer-2");
            }

            @Override
            public void onServerClosedConnected(int code, String reason, boolean remote) {
                clientSaw.add(code + " " + reason + " " + remote);
                closed.countDown();
            }
        });
        client.openConnect();
        try {
            assertTrue(closed.await(10, TimeUnit.SECONDS));
        } finally {
            client.disconnect();
            server.stop();
        }

        // The client appends uniqid and timestamp as query parameters to the given /connect path.
        assertEquals("/connect?uniqid=dev-1&timestamp=1700000000", serverSaw.get(0));
        JsonObject sent = JsonParser.parseString(serverSaw.get(1)).getAsJsonObject();
        assertEquals("send", sent.get("cmd").getAsString());
        assertEquals("w-1", sent.get("ws_id").getAsString());
        assertEquals("peer-2", sent.get("to_id").getAsString());
        assertEquals("hi", sent.get("data").getAsString());
        // The order is fixed: connected first, then the greeting, and last the close as code,
        // reason and remote flag.
        assertEquals("[connected, {\"cmd\":\"connect\",\"data\":{\"ws_id\":\"w-1\"}}, 4000 bye true]", clientSaw.toString());
    }
}
