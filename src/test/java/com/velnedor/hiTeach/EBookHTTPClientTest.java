package com.velnedor.hiTeach;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.velnedor.hiTeach.metadata.GroupInfo;
import com.velnedor.hiTeach.metadata.QRCodeInfo.QRCodeServiceInfo;
import com.velnedor.hiTeach.metadata.QRCodeInfo.QRCodeServiceInfoUtils;
import com.velnedor.hiTeach.metadata.StudentInfo;
import com.velnedor.network.test.HttpTestClient;
import com.velnedor.utils.Base64Utils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classroom eBook server client, HttpTestClient and QR code parsing, on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EBookHTTPClientTest {
    private HttpServer server;
    /** Body answered per path. */
    private final Map<String, String> answers = new HashMap<>();
    /** "METHOD path?query body" of every request. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String host;

    @Before public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            // The raw query keeps any percent-encoding, so recorded lines show exactly what was
            // sent.
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
            String answer = answers.get(path);
            if ("/post".equals(path)) {   // httpbin-like echo of the form fields and headers
                try {
                    JSONObject form = new JSONObject();
                    // Each "key=value" pair is decoded, so "t2=b%20c" becomes t2 = "b c"; a pair
                    // without "=" is stored with an empty value.
                    for (String kv : body.split("&")) {
                        String[] p = kv.split("=", 2);
                        form.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                    }
                    JSONObject headers = new JSONObject().put("Content-Type", String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
                    answer = new JSONObject().put("form", form).put("headers", headers).toString();
                } catch (org.json.JSONException e) { throw new java.io.IOException(e); }
            }
            byte[] out = (answer == null ? "not here" : answer).getBytes(StandardCharsets.UTF_8);
            // The exact length is sent so the client reads the whole body.
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After public void stopServer() { server.stop(0); }

    /**
     * Every client points at this server with 3 s timeouts; oid becomes the device id sent as SID
     * or OID.
     */
    private EBookHTTPClient client(int oid) {
        EBookHTTPClient c = new EBookHTTPClient();
        c.setServerIP(host);
        c.setConnectionTimeout(3000);
        c.setReadTimeout(3000);
        c.setDeviceOID(oid);
        return c;
    }

    @Test public void pinLoginAndRosterLists() {
        EBookHTTPClient c = client(1);
        answers.put(EBookHTTPClient.GET_PIN_CODE_URL, "4821");
        assertEquals("4821", c.getDynamicPinCode());

        answers.put(EBookHTTPClient.LOGIN_URL, "TOKEN=ab+c==<br>USERID=s07<br>");
        // The token is the text after TOKEN= up to <br>, with + and = kept as they are; USERID
        // gives the owner id.
        assertEquals("ab+c==", c.login("4821"));
        assertEquals(51501, c.getMessageID());
        assertEquals("s07", c.getDeviceOwnerUserID());
        // The PIN goes in the query with the device id as SID.
        assertTrue(requests.contains("GET /login.php?SID=1&PWD=4821"));
        answers.put(EBookHTTPClient.LOGIN_URL, "ERROR,51602<br>");
        // An "ERROR,code" reply gives an empty token and sets the message id to that code.
        assertEquals("", c.login("1111"));
        assertEquals(51602, c.getMessageID());

        // Records are split on | and fields on commas: the first field is the student id, the
        // fourth the name and the fifth the gender.
        answers.put(EBookHTTPClient.GET_STUDENT_INFO_URL, "11,a,b,Amy,F|12,a,b,Bob,M|<br>");
        List<StudentInfo> students = c.getStudentList();
        assertEquals(2, students.size());
        assertEquals("Amy", students.get(0).getStudentName());
        assertEquals(12, students.get(1).getStudentSID());
        StudentInfo me = c.getStudentInfo();   // record at index deviceOID 1
        assertEquals(51104, c.getMessageID());
        assertEquals("Bob", me.getStudentName());
        assertEquals("M", me.getGender());
        // Fixed-mode replies are split into lines up to END; the second line, with | in place of
        // some commas, still gives Dee as its name.
        answers.put(EBookHTTPClient.GET_STUDENT_INFO_FIX_MODE_URL, "21,a,b,Cy,F\n22,a|b|Dee,M\nEND");
        List<StudentInfo> fixed = c.getFixedModeStudentList();
        assertEquals(Arrays.asList("Cy", "Dee"), Arrays.asList(fixed.get(0).getStudentName(), fixed.get(1).getStudentName()));

        // Group fields are id, name and group number.
        answers.put(EBookHTTPClient.GET_GROUP_INFO_TBL_FIX_MODE_URL, "1,Red,4|2,Blue,3");
        List<GroupInfo> groups = c.getTBLFixedModeGroupList();
        assertEquals(2, groups.size());
        assertEquals("Red", groups.get(0).getGroupName());
        assertEquals(4, groups.get(0).getGroupNumber());
        // With device id 1 the test expects the second record, group 2.
        GroupInfo mine = c.getGroupInfo();
        assertEquals(51102, c.getMessageID());
        assertEquals(2, mine.getGroupID());
        assertEquals("Blue", mine.getGroupName());

        // Text before the first <br> is dropped and entries are split on |; "junk", which has no
        // comma, is left out.
        answers.put(EBookHTTPClient.GET_INITIAL_DATA_URL, "v2<br>HITEACH,2.1|EBOOKSERVER,1.4|MODE,GROUP|junk");
        assertEquals(Arrays.asList("HITEACH,2.1", "EBOOKSERVER,1.4", "MODE,GROUP"), c.getServerInitialData());

        // An HTML reply gives an empty PIN and message id 51005.
        answers.put(EBookHTTPClient.GET_PIN_CODE_URL, "<html><body>router</body></html>");
        assertEquals("", c.getDynamicPinCode());
        assertEquals(51005, c.getMessageID());
    }

    @Test public void statusCheckAndPosts() {
        // With auth required, the owner token is sent as TOKEN in the status check and some posts.
        EBookHTTPClient c = client(3);
        c.setDeviceOwnerToken("tk1");
        c.setRequireAuth(true);
        answers.put(EBookHTTPClient.CHECK_SERVER_STATUS_URL, "CMD,SCREEN_BLACK|<br>TEXT,hello|noise");
        // The list starts with "old" to show that checkServerStatus replaces its contents.
        ArrayList<String> messages = new ArrayList<>(Arrays.asList("old"));
        c.checkServerStatus(messages);
        assertEquals(52000, c.getMessageID());
        // The <br> is dropped and "noise", which has no comma, is left out.
        assertEquals(Arrays.asList("CMD,SCREEN_BLACK", "TEXT,hello"), messages);
        // The status check is a POST with the body SID=3&P=0&TOKEN=tk1.
        assertEquals("POST /client_checkstate.php SID=3&P=0&TOKEN=tk1", requests.get(0));
        // Parsing stops at an ERROR entry: CMD,IRS_SINGLE is kept, TEXT,late is dropped, and the
        // code becomes the message id.
        answers.put(EBookHTTPClient.CHECK_SERVER_STATUS_URL, "CMD,IRS_SINGLE|ERROR,51701|TEXT,late");
        c.checkServerStatus(messages);
        assertEquals(51701, c.getMessageID());
        assertEquals(Arrays.asList("CMD,IRS_SINGLE"), messages);

        answers.put(EBookHTTPClient.SEND_IRS_ANSWER_URL, "OK");
        answers.put(EBookHTTPClient.SEND_TEXT_MESSAGE_URL, "OK");
        answers.put(EBookHTTPClient.FILE_ADD_NOTIFICATION_URL, "OK");
        answers.put(EBookHTTPClient.CONTROL_COMMAND_URL, "OK");
        // Cleared so the check below holds only these five posts, in call order.
        requests.clear();
        c.sendIRS(2);
        assertEquals(52000, c.getMessageID());
        c.sendTextMessage("hi");
        c.sendFileUploadNotification("3_77", "a.pdf");
        // The 4 and 2 are sent as Hint=4 and GID=2; the -1 adds no field to the body.
        c.sendGroupUploadNotification("3_78", 4, 2, -1);
        c.sendControlCommand(EBookHTTPClient.CMD_UNDERSTAND);
        assertEquals(52000, c.getMessageID());
        // TOKEN goes only on the IRS and text posts, not on the file or control ones, and a file
        // name is sent in Hint as Base64.
        assertEquals(Arrays.asList(
                "POST /irs_add.php OID=3&SID=9999&BID=2&TOKEN=tk1",
                "POST /text_add.php OID=3&SID=9999&TEXT=hi&TOKEN=tk1",
                "POST /file_add.php OID=3&SID=9999&File=3_77&Action=FILE_PUSH&Hint=" + Base64Utils.encode("a.pdf"),
                "POST /file_add.php OID=3&GID=2&File=3_78&Action=GROUP_PAGE_PUSH&Hint=4",
                "POST /control_add.php OID=3&SID=9999&CMD=KNOW_CLEAR"), requests);

        // A notification the server refuses is retried numOfRetry more times.
        answers.remove(EBookHTTPClient.CONTROL_COMMAND_URL);
        requests.clear();
        c.setNumOfRetry(2);
        c.sendControlCommand(EBookHTTPClient.CMD_NOT_UNDERSTAND);
        assertNotEquals(52000, c.getMessageID());
        // With no stored answer the server returns 404, so one request plus two retries makes
        // three.
        assertEquals(3, requests.size());
    }

    @Test public void httpTestClientReadsJson() {
        HttpTestClient t = new HttpTestClient();
        String[] hp = host.split(":");
        // Host and port are passed as the two strings split from host.
        t.setConnectionConfig(hp[0], hp[1]);
        t.setConnectionTimeout(3000);
        t.setReadTimeout(3000);
        // The reply is the /post echo, so the form shows the fields as the server decoded them.
        JSONObject r = t.submitAndGetResultJSON("POST", "/post", "t1=alpha&t2=b%20c");
        assertEquals(51001, t.getMessageID());
        assertEquals("alpha", r.optJSONObject("form").optString("t1"));
        assertEquals("b c", r.optJSONObject("form").optString("t2"));
        answers.put("/page", "<HTML>login portal</HTML>");
        // An HTML reply gives null and message id 51005.
        assertNull(t.submitAndGetResultJSON("GET", "/page", ""));
        assertEquals(51005, t.getMessageID());
        answers.put("/text", "[1,2]");
        // A JSON array rather than an object gives null and message id 63802.
        assertNull(t.submitAndGetResultJSON("GET", "/text", ""));
        assertEquals(63802, t.getMessageID());
    }

    @Test public void qrCodeFields() {
        // The fields in order are IP, port, a room field, the Base64 class name, the Base64 login
        // user, PIN, roster id and password; getKey joins IP and port with ":".
        QRCodeServiceInfo info = QRCodeServiceInfoUtils.parseFields("10.0.0.5,8080,Room1,"
                + Base64Utils.encode("Math 7A") + "," + Base64Utils.encode("Ms Lee") + ",4821,R12,pw9");
        assertEquals("10.0.0.5:8080", info.getKey());
        assertEquals("Math 7A", info.getClassName());
        assertEquals("Ms Lee", info.getLoginUser());
        assertEquals("4821", info.getPinCode());
        assertEquals("R12", info.getRosterID());
        assertEquals("pw9", info.getPassword());
        // With no commas the whole string becomes the host IP and every other field is an empty
        // string, not null.
        QRCodeServiceInfo bad = QRCodeServiceInfoUtils.parseFields("10.0.0.5;8080;Room1");
        assertEquals("10.0.0.5;8080;Room1", bad.getHostIP());
        assertEquals("", bad.getListenPort());
        assertEquals("", bad.getClassName());
        assertEquals("", bad.getPinCode());
    }
}
