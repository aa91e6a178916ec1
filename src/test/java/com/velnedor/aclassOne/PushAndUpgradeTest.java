/*
 * Drives MainActivity through AppDriver against one IESStandIn server that the class rule starts
 * for every test in the class, and answers the shared two-button dialog by clicking its confirm or
 * cancel button. The push tests log in, wait for the push prompt and check two things: the
 * register flag that PreferencesFragment stores, and the device ids the server reports at
 * /_state/devices. A Robolectric shadow makes Play services report missing for the install-prompt
 * case. The upgrade tests store API version 0.9 before starting, then check the dialog title, the
 * page left on screen and the API version kept afterwards.
 */
package com.velnedor.aclassOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.velnedor.aclassOne.home.HomeFragment;
import com.velnedor.aclassOne.login.LoginFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.testsupport.IESStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push registration after login and the upgrade prompt, from MainActivity against the IES
 * stand-in: the two-button dialogs are answered as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpgradeTest {
    /**
     * One server serves the whole class; each test passes its port to AppDriver.start, and
     * deviceIDs reads from the same port.
     */
    @ClassRule
    public static final IESStandIn IES = new IESStandIn();
    /**
     * The Robolectric application, used to resolve string resources and to read the preferences
     * the app writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void confirmRegistersTheDeviceTokenAndALaterLogoutUnregistersIt() throws Exception {
        // The first session only registers the device; a second session below tests the logout
        // path on its own.
        MainActivity first = AppDriver.start(IESStandIn.HOST, IES.getPort());
        assertTrue(AppDriver.login(first, "student1", "pass1"));
        // The push prompt appears only after a successful login, so the test waits for its title
        // before clicking.
        assertTrue(AppDriver.waitFor(() -> asks(R.string.disable_gcm_title)));

        answer(true);

        // Registration runs asynchronously after the confirm click, so the stored flag is polled
        // rather than read once.
        assertTrue(AppDriver.waitFor(() -> PreferencesFragment.getRegisterDevice(app)));
        String token = token();
        // The token comes from the same InstanceID and sender id the app uses, so finding it under
        // member 1001 proves the registration reached the server.
        assertTrue(deviceIDs(1001).contains(token));

        // A new session knows the device is registered but not its token: logout asks for it again.
        MainActivity activity = AppDriver.start(IESStandIn.HOST, IES.getPort());
        assertTrue(AppDriver.login(activity, "student1", "pass1"));
        // Logout must unregister with the server and clear the local flag before the login page
        // counts as reached.
        activity.logout();

        assertTrue(AppDriver.waitFor(() -> AppDriver.shown(activity) instanceof LoginFragment
                && !PreferencesFragment.getRegisterDevice(app)));
        // The token removed from the server's list shows that logout sent the unregister call and
        // did not only clear the local flag.
        assertFalse(deviceIDs(1001).contains(token));
    }

    @Test
    public void cancelTurnsPushOff() throws Exception {
        MainActivity activity = AppDriver.start(IESStandIn.HOST, IES.getPort());
        assertTrue(AppDriver.login(activity, "student2", "pass2"));
        assertTrue(AppDriver.waitFor(() -> asks(R.string.disable_gcm_title)));

        answer(false);
        // Idling runs the work queued by the click before the preferences are read.
        AppDriver.idle();

        // Cancel records that push is off and leaves the device unregistered.
        assertTrue(PreferencesFragment.getNoGCMService(app));
        assertFalse(PreferencesFragment.getRegisterDevice(app));
    }

    @Test
    @Config(shadows = MissingPlayServices.class)
    public void withoutPlayServicesOffersInstallThenHints() {
        // With activity checking on, starting an intent that no activity resolves throws, which is
        // how a device with no store behaves when the app tries to open the install page.
        shadowOf(app).checkActivities(true);
        MainActivity activity = AppDriver.start(IESStandIn.HOST, IES.getPort());
        assertTrue(AppDriver.login(activity, "student2", "pass2"));
        // Without Play services the app asks to install them instead of showing the push prompt.
        assertTrue(AppDriver.waitFor(() -> asks(R.string.install_google_play_title)));

        // No store on this device: the hint tells that push needs Google Play services.
        answer(true);
        AppDriver.idle();

        // The hint toast is the app's fallback once the install intent cannot be started.
        assertEquals(app.getString(R.string.google_play_service_needed_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesFragment.getRegisterDevice(app));
    }

    @Test
    public void unsupportedAPIVersionAsksToUpgradeAndConfirmSwitchesToTheServersVersion() {
        // Setting the version before start makes the app begin with 0.9, which differs from the
        // server's 1.2.
        PreferencesFragment.setAPIVersion(app, "0.9");
        MainActivity activity = AppDriver.start(IESStandIn.HOST, IES.getPort());
        // The login is only typed here, not awaited, because the upgrade dialog interrupts it
        // before home is reached.
        AppDriver.typeLogin(activity, "student2", "pass2");

        // The server's own version (api_core/version, asked before login) names the change.
        assertTrue(AppDriver.waitFor(() -> asks(R.string.need_upgrade_dueto_api_version_inconsistent_title)));
        TextView title = ShadowDialog.getLatestDialog().findViewById(com.velnedor.commonClientLibproj.R.id.commonMessageDialogTitleText);
        // The title carries a suffix with the old and new versions joined by an arrow; asks()
        // matches on the prefix for this reason.
        assertEquals(app.getString(R.string.need_upgrade_dueto_api_version_inconsistent_title) + " (0.9 \u2192 1.2)", title.getText().toString());
        // While the dialog is up, the login page stays underneath.
        assertTrue(AppDriver.shown(activity) instanceof LoginFragment);

        // Confirm: this program supports 1.2, so it becomes the API version and the login goes on.
        answer(true);
        assertTrue(AppDriver.waitFor(() -> AppDriver.shown(activity) instanceof HomeFragment));
        assertEquals("1.2", PreferencesFragment.getAPIVersion(app));
    }

    @Test
    public void upgradeCancelStaysAtLoginWithTheMessage() {
        PreferencesFragment.setAPIVersion(app, "0.9");
        MainActivity activity = AppDriver.start(IESStandIn.HOST, IES.getPort());
        AppDriver.typeLogin(activity, "student2", "pass2");
        assertTrue(AppDriver.waitFor(() -> asks(R.string.need_upgrade_dueto_api_version_inconsistent_title)));

        answer(false);
        AppDriver.idle();

        // Cancel leaves the user at the login page with the dialog's title repeated as the error
        // text, without the version suffix.
        assertTrue(AppDriver.shown(activity) instanceof LoginFragment);
        TextView error = AppDriver.shown(activity).getView().findViewById(R.id.errorMessageText);
        assertEquals(app.getString(R.string.need_upgrade_dueto_api_version_inconsistent_title), error.getText().toString());
        // The stored version is unchanged, so the next start asks again.
        assertEquals("0.9", PreferencesFragment.getAPIVersion(app));
    }

    /** Play services answer missing, as on a device without them. */
    @Implements(GoogleApiAvailability.class)
    public static class MissingPlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Every call reports SERVICE_MISSING, whatever the context.
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** True when the two-button dialog on screen has the given title (and maybe more after it). */
    private boolean asks(int titleResID) {
        // getLatestDialog is null before any dialog has been shown, and a dismissed dialog stays
        // the latest one, so both cases count as "not asking".
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView title = dialog.findViewById(com.velnedor.commonClientLibproj.R.id.commonMessageDialogTitleText);
        // startsWith lets a title with an appended suffix, such as the upgrade versions, still
        // match its resource string.
        return title != null && title.getText().toString().startsWith(app.getString(titleResID));
    }

    /**
     * Must follow a successful asks() check, because it clicks on whatever dialog was shown last
     * and fails if there is none.
     */
    private static void answer(boolean confirm) {
        ShadowDialog.getLatestDialog().findViewById(confirm ? com.velnedor.commonClientLibproj.R.id.confirmCommonDialogBtn
                : com.velnedor.commonClientLibproj.R.id.cancelCommonDialogBtn).performClick();
    }

    /** The token this device's InstanceID gives for the app's sender ID. */
    private String token() throws Exception {
        // Asks for the token with the "GCM" scope and no extras, under the sender id from the
        // app's resources.
        return InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_sender_id), "GCM", null);
    }

    /** Device ids the IES stand-in holds for the member. */
    private static List<String> deviceIDs(int memberID) throws Exception {
        // The stream is closed by try-with-resources even when the JSON parse throws.
        try (InputStream in = new URL("http://" + IESStandIn.HOST + ":" + IES.getPort() + "/_state/devices").openStream()) {
            JSONArray devices = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                // Each entry carries a member_id and a device_id; only the given member's ids are
                // kept, and duplicates would be kept as they are.
                if (device.getInt("member_id") == memberID) ids.add(device.getString("device_id"));
            }
            return ids;
        }
    }
}
