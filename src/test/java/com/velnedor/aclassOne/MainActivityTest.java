package com.velnedor.aclassOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.velnedor.aclassOne.login.LoginFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.commonInterface.PreferenceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity as Robolectric starts it: the login screen with the saved server settings, or the
 * preferences screen when asked for by the COMMAND extra.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application application;

    @Before
    public void saveServerSettings() {
        application = RuntimeEnvironment.getApplication();
        PreferencesFragment.setLogFile(application, false);
        PreferencesFragment.setServeProtocol(application, "http://");
        PreferencesFragment.setServerAddress(application, "ies.example.org");
        PreferencesFragment.setServerPort(application, "8123");
    }

    @Test
    public void startsAtLoginWithSavedServerSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof LoginFragment);
        assertEquals("ies.example.org", ((EditText) shown.getView().findViewById(R.id.hostAddressEdit)).getText().toString());
        assertEquals("8123", ((EditText) shown.getView().findViewById(R.id.hostPortEdit)).getText().toString());
        assertEquals("http://", activity.getServerProtocol());
        // The login page hides the top bar.
        assertEquals(View.GONE, activity.findViewById(R.id.barLay).getVisibility());
    }

    @Test
    public void showsPreferencesOnCommand() {
        Intent intent = new Intent(application, MainActivity.class);
        intent.putExtra(PreferenceInterface.PREF_COMMAND_KEY, PreferenceInterface.CMD_SHOW_PREFERENCE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PreferencesFragment);
    }
}
