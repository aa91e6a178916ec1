/*
 * Drives the HTTP client class against a JDK HttpServer bound to a free loopback port. The server
 * records the last request's method, path, raw query, body and three headers in seen. It replies
 * by path: a login JSON carrying an id and a token, fixed binary bytes for the score file, a 404
 * under /files/, and otherwise JSON split over two lines. Because seen only holds the last
 * request, each assertion on it must come right after the call it checks. The second test also
 * points the client at an unresolvable host to check how failures are reported.
 */
package com.velnedor.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.velnedor.iesInterface.IESHTTPClient;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTPAccess driven through its caller IESHTTPClient against a local HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HTTPAccessTest {
    /**
     * The bytes include NUL, 0xFF and CR LF, so reading the body as text or changing line endings
     * would corrupt the copy compared at 219.
     */
    private static final byte[] PDF = {'%', 'P', 'D', 'F', 0, (byte) 0xff, '\r', '\n', 7};

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    /** What the server saw of the last request. */
    private final Map<String, String> seen = new ConcurrentHashMap<>();
    private IESHTTPClient client;

    @Before public void startServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // getRawQuery() returns null when the request has no query, and concatenation prints
            // that as "null"; the assertions at 205 and 208 depend on this.
            seen.put("request", ex.getRequestMethod() + " " + path + " " + ex.getRequestURI().getRawQuery());
            seen.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // String.valueOf turns a missing header into the text "null", so an absent header can
            // still be asserted.
            seen.put("type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            seen.put("jwt", String.valueOf(ex.getRequestHeaders().getFirst("Ies-jwt")));
            seen.put("version", String.valueOf(ex.getRequestHeaders().getFirst("Api-version")));
            byte[] reply;
            int status = 200;
            if (path.startsWith("/Sso/")) {
                // The client is expected to take the member ID 1001 from data.id, and to send
                // data.jwt as the Ies-jwt header on later requests.
                reply = "{\"result\":\"success\",\"data\":{\"id\":\"1001\",\"jwt\":\"tok-7\"}}".getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/score_file")) {
                reply = PDF;
            } else if (path.startsWith("/files/")) {
                reply = "no such file".getBytes(StandardCharsets.UTF_8);
                status = 404;
            } else {  // two lines, which the client joins
                // A line break sits inside the object and another at the end; the JSON only parses
                // if the client joins the lines it reads.
                reply = "{\"result\":\"success\",\n\"data\":{\"n\":7}}\n".getBytes(StandardCharsets.UTF_8);
            }
            // The exact length is sent so the client reads exactly these bytes and then sees end
            // of body.
            ex.sendResponseHeaders(status, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        String port = String.valueOf(server.getAddress().getPort());
        base = "http://127.0.0.1:" + port;
        client = new IESHTTPClient();
        // Scheme, host and port are set separately; getURLString at 226 shows them joined as base.
        client.setConnectionConfig("http://", "127.0.0.1", port);
    }

    @After public void stopServer() {
        client.destroy();
        server.stop(0);
    }

    @Test public void loginGetWithHeadersAndFormPost() {
        client.login("ann", "pw");  // open + receive
        assertEquals(82301, client.getMessageID());
        assertEquals(1001, client.getMemberID());
        assertTrue(seen.get("request").startsWith("GET /Sso/sso_auth/validate/"));

        client.setAPIVersionString("1.2");
        // The query argument is sent verbatim, so its leading "&" stays in the raw query; API
        // paths are sent under the fixed /cms/aclass_one prefix.
        JSONObject result = client.getAPIResultJSONObject("GET", "/api_course/courses", "&course_no=5");
        assertEquals(82901, client.getMessageID());
        assertEquals(7, result.optJSONObject("data").optInt("n"));
        assertEquals("GET /cms/aclass_one/api_course/courses &course_no=5", seen.get("request"));
        assertEquals("tok-7", seen.get("jwt"));
        assertEquals("1.2", seen.get("version"));
        // An empty query string sends no query at all, so the server sees null rather than an
        // empty string.
        client.getAPIResultJSONObject("GET", "/api_core/version", "");
        assertEquals("GET /cms/aclass_one/api_core/version null", seen.get("request"));

        // The device is registered with a form-encoded POST: device_os is filled in by the client,
        // and the token from login is sent again.
        assertTrue(client.registerDevice("phone", "dev-9"));
        assertEquals("POST /cms/aclass_one/api_notify/device null", seen.get("request"));
        assertEquals("device_os=android&device_type=phone&device_id=dev-9", seen.get("body"));
        assertEquals("application/x-www-form-urlencoded", seen.get("type"));
        assertEquals("tok-7", seen.get("jwt"));
    }

    @Test public void downloadsFilesAndReportsFailures() throws Exception {
        File note = new File(tmp.getRoot(), "12_hiteach.pdf");
        // The written file must equal the server bytes exactly; the request puts the given query
        // after the score_file path.
        assertTrue(client.getScoreBinaryFile("member_id=5&ex_no=12&type=note", note.getPath(), true));
        assertEquals(51001, client.getMessageID());
        assertEquals("GET /cms/aclass_one/api_exercise/score_file member_id=5&ex_no=12&type=note", seen.get("request"));
        assertArrayEquals(PDF, Files.readAllBytes(note.toPath()));

        File missing = new File(tmp.getRoot(), "3.jpg");
        // A 404 returns false, and no file is created at the target path.
        assertFalse(client.getURLResourceFile(base + "/files/3.jpg", missing.getPath()));
        assertEquals(51002, client.getMessageID());
        assertFalse(missing.exists());

        // Plain resource URLs are built as base + path + "?" + query, without the API prefix.
        assertEquals(base + "/api_movie/play_video?rid=3", client.getURLString("/api_movie/play_video", "rid=3"));

        // Names under .invalid never resolve, so the next call fails while connecting.
        client.setConnectionConfig("http://", "no-such-host.invalid", "80");
        // The connection failure shows up as a null result, a message ID and an exception message
        // that names the host.
        assertNull(client.getAPIResultJSONObject("GET", "/api_user/user", ""));
        assertEquals(51005, client.getMessageID());
        assertTrue(client.getExceptionMessage().contains("no-such-host.invalid"));
    }
}
