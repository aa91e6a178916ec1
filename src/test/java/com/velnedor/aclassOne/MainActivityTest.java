/*
 * Starts MainActivity directly under Robolectric with server settings saved before each test. By
 * default it must open the login screen filled from those settings. With the COMMAND extra it must
 * open PreferencesFragment instead, and edits made there must be returned by the fragment's static
 * getters.
 */
package com.velnedor.aclassOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velnedor.aclassOne.login.LoginFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.commonInterface.PreferenceInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * MainActivity as Robolectric starts it: the login screen with the saved server settings, or the
 * preferences screen when asked for by the COMMAND extra, whose edits the getters read.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application application;

    /**
     * Runs before each test, so the activity reads these values when it starts.
     */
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
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // fragment work posted to the main looper.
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
        // This extra makes the activity open the preferences screen instead of the login screen.
        intent.putExtra(PreferenceInterface.PREF_COMMAND_KEY, PreferenceInterface.CMD_SHOW_PREFERENCE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PreferencesFragment preferences = (PreferencesFragment) activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertNotNull(preferences);

        // Edited on the screen (the port through its dialog), read back by the getters.
        ListView list = preferences.getView().findViewById(android.R.id.list);
        // The port preference's row is found by identity and clicked, which opens its edit dialog;
        // the loop keeps scanning after the match.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) == preferences.findPreference(PreferencesFragment.SERVER_PORT_KEY))
                list.performItemClick(null, i, i);
        EditTextPreference port = (EditTextPreference) preferences.findPreference(PreferencesFragment.SERVER_PORT_KEY);
        // The typed port is saved only when the dialog's positive button is pressed; the idle then
        // runs any posted work.
        port.getEditText().setText("9090");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPreference) preferences.findPreference(PreferencesFragment.API_VERSION_KEY)).setValue("1.2");
        ((CheckBoxPreference) preferences.findPreference(PreferencesFragment.NO_GCM_SERVICE_KEY)).setChecked(true);

        // Each getter reads back the value saved for its key, showing that edits made on the
        // screen are stored where the getters read them.
        assertEquals("9090", PreferencesFragment.getServerPort(application));
        assertEquals("1.2", PreferencesFragment.getAPIVersion(application));
        assertTrue(PreferencesFragment.getNoGCMService(application));
    }
}
