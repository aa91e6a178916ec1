/*
 * Tests WebSocketAccess against an in-process Java-WebSocket server on a free loopback port. The
 * server queues each text message as a String and each binary message as a byte[] in serverGot,
 * and answers text with "echo:" plus the upper-cased text. The client reports status through
 * MSG_WEBSOCKET_STATUS messages on a main-looper Handler, which the test records as "arg1:text" in
 * ui. awaitUi idles the paused looper so those messages get delivered.
 */
package com.velnedor.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebSocketAccess against a Java-WebSocket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketAccessTest {
    /**
     * Server callbacks run on the library's threads, so a blocking queue hands messages to the
     * test thread, which polls with a timeout.
     */
    private final BlockingQueue<Object> serverGot = new LinkedBlockingQueue<>();
    /**
     * Released in onStart, so the test never connects before the server listens.
     */
    private final CountDownLatch started = new CountDownLatch(1);
    private final List<String> ui = new CopyOnWriteArrayList<>();   // "<arg1>:<text>" of each 71001
    private WebSocketServer server;

    @Before public void startServer() throws Exception {
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake hs) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) {
                serverGot.add(message);
                // The echo gives the client something to receive, which shows up in ui as a
                // RECEIVE_MESSAGE entry.
                conn.send("echo:" + message.toUpperCase());
            }
            @Override public void onMessage(WebSocket conn, ByteBuffer message) {
                // Only the bytes between position and limit are copied, which is exactly the frame
                // payload.
                byte[] b = new byte[message.remaining()];
                message.get(b);
                serverGot.add(b);
            }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.setReuseAddr(true);
        server.start();
        // Fails the setup if the server has not started within 5 s.
        assertTrue(started.await(5, TimeUnit.SECONDS));
    }

    /**
     * Waits up to 1000 ms for open connections to close.
     */
    @After public void stopServer() throws Exception { server.stop(1000); }

    private boolean awaitUi(String entry) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Handler messages posted from the client's threads run only when the main looper is
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (ui.contains(entry)) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test public void connectsSendsReceivesAndCloses() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                if (msg.what == WebSocketAccess.MSG_WEBSOCKET_STATUS) ui.add(msg.arg1 + ":" + msg.obj);
            }
        };
        WebSocketAccess ws = new WebSocketAccess("127.0.0.1", String.valueOf(server.getPort()), handler, false);
        assertEquals(WebSocketAccess.CREATE_WEBSOCKET_SUCCESS, ws.getMessageID());
        assertEquals("ws://127.0.0.1:" + server.getPort(), ws.getHostURIString());

        // Before the connection is open the library throws WebsocketNotConnectedException.
        ws.sendString("too early");
        // Sending before connect is reported as NOT_YET_CONNECTION_EXCEPTION through the message
        // ID instead of being thrown; the same holds for bytes below.
        assertEquals(WebSocketAccess.NOT_YET_CONNECTION_EXCEPTION, ws.getMessageID());
        ws.sendBytes(new byte[] {1});
        assertEquals(WebSocketAccess.NOT_YET_CONNECTION_EXCEPTION, ws.getMessageID());

        // connect returns at once, and the open is only seen later as a status message in ui.
        ws.connect();
        assertTrue(awaitUi("51001:Connect to ws://127.0.0.1:" + server.getPort()));

        ws.sendString("hello class");
        assertEquals(WebSocketAccess.SEND_STRING_SUCCESS, ws.getMessageID());
        // The server must receive the text unchanged; the upper-casing happens only in its echo.
        assertEquals("hello class", serverGot.poll(5, TimeUnit.SECONDS));
        assertTrue(awaitUi(WebSocketAccess.RECEIVE_MESSAGE + ":echo:HELLO CLASS"));

        ws.sendBytes(new byte[] {7, 8, 9});
        assertEquals(WebSocketAccess.SEND_BYTES_SUCCESS, ws.getMessageID());
        // Binary frames take a separate path on both sides and set their own success code.
        assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) serverGot.poll(5, TimeUnit.SECONDS));

        ws.close();
        // A close started by the client also posts a status message with its own code and text.
        assertTrue(awaitUi("51004:Websocket close by client"));
    }
}
