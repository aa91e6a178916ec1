/*
 * Tests UDP service discovery end to end on loopback. UDPAccess receives datagrams on a free port
 * in its own thread and posts message codes to a Handler on the main looper. The test handler
 * passes received text to HostServiceInfoCollector and runs expiry when invalid data is reported.
 * Under Robolectric, posted messages only run when the main looper is idled, so every wait goes
 * through await. The collected entries are then shown through ServiceListAdapter rows, and one
 * entry is left to expire. A second test checks that stopping right after starting still ends the
 * receiver thread and delivers the start message first.
 */
package com.velnedor.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.velnedor.commonClient.adapter.ServiceListAdapter;
import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.network.interfaceDef.UDPInterface;
import com.velnedor.network.metadata.HostServiceInfo;
import com.velnedor.network.metadata.HostServiceInfoCollector;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UDP discovery from the socket to the list rows, on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UDPDiscoveryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    /**
     * Holds every handled message code in arrival order; the second test checks that the first one
     * is the start code.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();

    private static int freeUdpPort() throws Exception {
        // Binds port 0 to learn a free port, then closes the socket so UDPAccess can bind the same
        // number.
        try (DatagramSocket s = new DatagramSocket(0)) { return s.getLocalPort(); }
    }

    private static void announce(int port, String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        // Each announcement is one datagram sent from an ephemeral port to loopback.
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), port));
        }
    }

    /** Runs the main looper until the condition holds; at most ms milliseconds. */
    private static boolean await(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // idle() runs every message already due on the main looper before the condition is
            // checked, so handler side effects are visible to cond.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            // The deadline is checked only after a final idle and check, so a condition that
            // becomes true at the last moment still counts; await(() -> false, ms) therefore works
            // as a sleep that keeps the looper running.
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    @Test public void announcedHostsAreCollectedShownAndExpired() throws Exception {
        HostServiceInfoCollector collector = new HostServiceInfoCollector(false);
        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                codes.add(msg.what);
                // For received data, msg.obj carries the datagram text; a cast failure here would
                // surface as a looper exception.
                if (msg.what == UDPInterface.MSG_RECEIVE_UDP_DATA) collector.addServiceInfo((String) msg.obj);
                if (msg.what == UDPInterface.MSG_UDP_DATA_INVALID) collector.removeExpiredServiceInfo();
            }
        };
        int port = freeUdpPort();
        UDPAccess udp = new UDPAccess(port, 50, 200, wifi, ui, false);
        udp.listenUDPData();
        // The start result is available right away through getMessageID, while the thread's own
        // start is only seen as a posted message.
        assertEquals(UDPInterface.START_RECEIVE_SUCCESS, udp.getMessageID());
        assertTrue(await(() -> codes.contains(UDPInterface.MSG_START_RECEIVE_THREAD), 3000));

        announce(port, "  127.0.0.1,8081,Room A,HostA,Ann  ");
        assertTrue(await(() -> collector.getServiceInfoListSize() == 1, 3000));
        // Only three fields are sent, so this entry has no host name or login user.
        announce(port, "127.0.0.2,8082,Room B");
        // Same IP and port as the first entry, so it refreshes that entry instead of adding a row.
        announce(port, "127.0.0.1,8081,Room A,HostA,Ann");   // same IP:port: no second row
        assertTrue(await(() -> collector.getServiceInfoListSize() == 2, 3000));
        HostServiceInfo a = collector.getServiceInfo(0);
        assertEquals("127.0.0.1:8081", a.getKey());
        assertEquals("Room A", a.getClassName());
        assertEquals("HostA", a.getHostName());
        assertEquals("Ann", a.getLoginUser());
        assertTrue(a.isCloudInfo());
        assertEquals("127.0.0.2:8082", collector.getServiceInfo(1).getKey());

        // The list view rows show the collected hosts.
        ServiceListAdapter adapter = new ServiceListAdapter(context, android.R.layout.simple_list_item_2,
                collector.getServiceInfoList());
        // The hidden and visible field IDs point at the same two views, and the visible ones are
        // set last; row 0 is expected to show the class name and "/HostA" there.
        adapter.setListItemHiddenFieldResourceID(android.R.id.text1, android.R.id.text2);
        adapter.setListItemFieldResourceID(android.R.id.text1, android.R.id.text2, CommonClientInterface.NULL_ARGUMENT);
        ListView list = new ListView(context);
        assertEquals(2, adapter.getCount());
        // With a null convertView the adapter inflates simple_list_item_2 itself.
        View row = adapter.getView(0, null, list);
        assertEquals("Room A", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("/HostA", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        int[] ids = {View.generateViewId(), View.generateViewId(), View.generateViewId(), View.generateViewId(), View.generateViewId()};
        LinearLayout recycled = new LinearLayout(context);
        for (int id : ids) { TextView t = new TextView(context); t.setId(id); recycled.addView(t); }
        adapter.setListItemHiddenFieldResourceID(ids[0], ids[1]);
        adapter.setListItemFieldResourceID(ids[2], ids[3], ids[4]);
        // Given a convertView, the adapter fills and returns that same view instead of inflating a
        // new one.
        assertSame(recycled, adapter.getView(1, recycled, list));
        String[] shown = new String[5];
        for (int i = 0; i < 5; i++) shown[i] = ((TextView) recycled.findViewById(ids[i])).getText().toString();
        // The hidden fields get the IP and the port, and the three visible fields get the class
        // name and "/" twice, because entry B has neither host name nor user.
        assertArrayEquals(new String[] {"127.0.0.2", "8082", "Room B", "/", "/"}, shown);

        // Host A keeps announcing; host B goes quiet and is dropped once its 4 s have passed.
        long end = System.currentTimeMillis() + 9000;
        // Host A is re-announced about every 300 ms so it stays fresh while B ages out; the 9 s
        // bound leaves room beyond the 4 s window.
        while (collector.getServiceInfoListSize() > 1 && System.currentTimeMillis() < end) {
            announce(port, "127.0.0.1,8081,Room A,HostA,Ann");
            await(() -> false, 300);
            // Expiry is also run directly here, in addition to the handler's run on
            // MSG_UDP_DATA_INVALID.
            collector.removeExpiredServiceInfo();
        }
        assertEquals(1, collector.getServiceInfoListSize());
        assertEquals("127.0.0.1:8081", collector.getServiceInfo(0).getKey());
        assertTrue(codes.contains(UDPInterface.MSG_RECEIVE_DATA_FAIL));   // receive timeouts are posted
        assertTrue(codes.contains(UDPInterface.MSG_UDP_DATA_INVALID));

        udp.stopListenUDP();
        assertTrue(await(() -> codes.contains(UDPInterface.MSG_STOP_RECEIVE_THREAD), 3000));
        // Binding the same port again succeeds only if stopping closed the receiver's socket;
        // otherwise the constructor throws.
        try (DatagramSocket again = new DatagramSocket(port)) { assertEquals(port, again.getLocalPort()); }
    }

    /** Stopping before the receiver thread reaches its loop must still end it cleanly. */
    @Test public void stopRightAfterStartEndsTheReceiver() throws Exception {
        CountDownLatch stopped = new CountDownLatch(1);
        Handler ui = new Handler(Looper.getMainLooper()) {
            // Every Handler send path ends in sendMessageAtTime, which runs on the sending thread,
            // so blocking here holds the receiver thread before it enters its loop.
            @Override public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                if (msg.what == UDPInterface.MSG_START_RECEIVE_THREAD) {
                    // The wait is capped at 3 s, and an interrupt just ends it early.
                    try { stopped.await(3, TimeUnit.SECONDS); } catch (InterruptedException e) { }
                }
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
            @Override public void handleMessage(Message msg) { codes.add(msg.what); }
        };
        UDPAccess udp = new UDPAccess(freeUdpPort(), 20, 1000, wifi, ui, false);
        udp.listenUDPData();
        // The stop is requested while the receiver thread is still held inside the send of its
        // start message.
        udp.stopListenUDP();
        stopped.countDown();
        assertTrue(await(() -> codes.contains(UDPInterface.MSG_STOP_RECEIVE_THREAD), 3000));
        // Even when stopped this early, the start code is delivered before any other code.
        assertEquals(UDPInterface.MSG_START_RECEIVE_THREAD, (int) codes.get(0));
    }
}
