package com.velnedor.aclassOne;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.widget.EditText;

import com.velnedor.aclassOne.home.HomeFragment;
import com.velnedor.aclassOne.setting.PreferencesFragment;
import com.velnedor.iesClient.dbCache.CacheDBHelper;
import com.velnedor.iesClient.interfaceDef.CacheDBInterface;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives MainActivity under Robolectric as a user would: saved server settings pointing at the IES
 * stand-in, typing into the login screen, and waiting for the data layer's messages to arrive.
 */
public class AppDriver {
    public static final long TIMEOUT_MS = 30000;

    /** Drives the lifecycle of the activity that start made last. */
    public static ActivityController<MainActivity> controller;

    /**
     * Saves the server settings (http://, host, port) and starts MainActivity. The stand-in users'
     * cache databases that CacheDBHelper keeps open across Robolectric's tests are closed first,
     * so the activity opens them as a new start of the program does.
     */
    public static MainActivity start(String host, String port) {
        Application application = RuntimeEnvironment.getApplication();
        finishEarlierRequests();
        for (String loginID : new String[] {"student1", "student2"})
            CacheDBHelper.getDatabase(application, "aclassOneCache_" + loginID + CacheDBInterface.DATABASE_NAME_EXTENSION, false).close();
        PreferencesFragment.setLogFile(application, false);
        PreferencesFragment.setServeProtocol(application, "http://");
        PreferencesFragment.setServerAddress(application, host);
        PreferencesFragment.setServerPort(application, port);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Lets the data layer's requests that an earlier test left running answer to that test's
     * activity, so that none lands in this test after its caches are closed.
     */
    private static void finishEarlierRequests() {
        waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement frame : thread.getValue())
                    if (thread.getKey() != Thread.currentThread() && frame.getClassName().matches("com\\.velnedor\\.(ies|aclassOne).*"))
                        return false;
            return true;
        });
        idle();
    }

    /** Types the id and password into the login screen and presses the login button. */
    public static void typeLogin(MainActivity activity, String loginID, String password) {
        Fragment login = shown(activity);
        ((EditText) login.getView().findViewById(R.id.loginIDEdit)).setText(loginID);
        ((EditText) login.getView().findViewById(R.id.loginPasswdEdit)).setText(password);
        login.getView().findViewById(R.id.loginButton).performClick();
    }

    /** Logs in and waits for the home screen; false when it does not come. */
    public static boolean login(MainActivity activity, String loginID, String password) {
        typeLogin(activity, loginID, password);
        return waitFor(() -> shown(activity) instanceof HomeFragment);
    }

    /** The fragment shown in the container. */
    public static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Runs the main looper until the condition holds or the time is up; answers the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
