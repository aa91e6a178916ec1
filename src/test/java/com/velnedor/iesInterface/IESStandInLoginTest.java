package com.velnedor.iesInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.iesClient.dataSynchronizer.IESDataSynchronizer;
import com.velnedor.testsupport.IESStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IESStandInLoginTest {
    @ClassRule
    public static final IESStandIn server = new IESStandIn();

    @Test
    public void loginThenCurrentSemesterFromTheServer() throws InterruptedException {
        IESHTTPClient client = new IESHTTPClient();
        client.setConnectionConfig("http://", IESStandIn.HOST, server.getPort());

        client.login("student1", "wrong");
        assertEquals(82302, client.getMessageID());
        client.login("student1", "pass1");
        assertEquals(82301, client.getMessageID());
        assertEquals(1001, client.getMemberID());

        final int[] received = new int[2];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            received[0] = msg.what;
            received[1] = msg.arg1;
            return true;
        });
        IESDataSynchronizer synchronizer = new IESDataSynchronizer(client, handler, false);
        synchronizer.loadSemesterList();
        for (int i = 0; i < 500 && received[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(85505, received[0]);
        synchronizer.parseSemesterList();
        assertEquals(82311, synchronizer.getMessageID());
        assertEquals(2026, synchronizer.getCurrentAcademicYear());
        assertEquals(0, synchronizer.getCurrentSemesterOrder());
    }
}
