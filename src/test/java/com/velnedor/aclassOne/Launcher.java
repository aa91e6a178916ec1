package com.velnedor.aclassOne;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnedor.aclassOne.setting.PreferencesFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program on demand (left out of the plain test run by its name):
 * {@code mvn -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dies.host=127.0.0.1 -Dies.port=N test}.
 * The saved server settings point at the IES stand-in (ies.host, default 127.0.0.1; ies.port,
 * default the app's default port), MainActivity starts and its screen is saved as
 * target/screen-login.png. With ies.user and ies.password it also logs in and saves
 * target/screen-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class Launcher {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = AppDriver.start(System.getProperty("ies.host", "127.0.0.1"),
                System.getProperty("ies.port", PreferencesFragment.DEFAULT_SERVER_PORT));
        saveScreen(activity, "screen-login.png");

        String user = System.getProperty("ies.user");
        String password = System.getProperty("ies.password");
        if (user == null || password == null)
            return;

        AppDriver.login(activity, user, password);
        saveScreen(activity, "screen-home.png");
    }

    private static void saveScreen(MainActivity activity, String fileName) throws Exception {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));

        File screenFile = new File("target", fileName);
        screenFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screenFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + screenFile.getAbsolutePath());
    }
}
