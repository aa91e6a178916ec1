/*
 * Checks that a GCMRegistrationService started by Robolectric fetches an instance id token and
 * posts it to a main-looper handler. The handler copies each message into a list; the service is
 * created and given one start command; the test then polls the looper until a message arrives or
 * ten seconds pass, and compares it with a token fetched directly for the same sender id.
 */
package com.velnedor.gcmLibproj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.iid.InstanceID;
import com.velnedor.gcmLibproj.interfaceDef.GCMInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GCMRegistrationService as Android creates and starts it: it posts the device's token to the
 * handler it was given, as GCMRegistrationThread does.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest {
    @Test
    public void serviceCreatedByAndroidPostsTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the looper recycles msg once handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        // This instance is never started; it only hands over the name, sender id and handler,
        // which the instance Robolectric builds next must then use.
        new GCMRegistrationService("GCMRegistration", "sender-42", handler);

        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(GCMRegistrationService.class, new Intent(app, GCMRegistrationService.class))
                .create().startCommand(0, 1);

        // The token arrives from another thread, so each round sleeps 20 ms and drains the main
        // looper, giving up after ten seconds; the size check below then fails if nothing came.
        long deadline = System.currentTimeMillis() + 10000;
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, received.size());
        Message msg = received.get(0);
        assertEquals(GCMInterface.MSG_GET_REGISTRATION_TOKEN_FINISH, msg.what);
        assertEquals(GCMInterface.GCM_GET_REGISTRATION_TOKEN_SUCCESS, msg.arg1);
        // Fetching again for the same sender and scope must give the token that was posted.
        String token = InstanceID.getInstance(app).getToken("sender-42", "GCM", null);
        assertTrue(!token.isEmpty());
        assertEquals(token, msg.obj);
    }
}
