/*
 * Exercises the device and utility helpers under Robolectric, with a fully set-up Activity as
 * context: the device report written through CommonLogger to a file, camera, memory and intent
 * lookups backed by shadows, the date, number, Base64, string, network and resource helpers,
 * reflection on a nested sample class, timers, the string adapter's row colors, and view
 * measurement. Tests that change process-wide state (the logger's static fields, the default time
 * zone) restore it in finally blocks so that later tests see the defaults.
 */
package com.velnedor.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnedor.commonInterface.BaseThread;
import com.velnedor.commonUI.ViewUtils;
import com.velnedor.commonUI.adapter.BaseStringArrayAdapter;
import com.velnedor.device.DeviceInfo;
import com.velnedor.device.PackageInfoUtils;
import com.velnedor.device.SystemInfoUtils;
import com.velnedor.reflection.ReflectionUtil;
import com.velnedor.timer.BaseTimerHandler;
import com.velnedor.timer.FakeTimerExecutor;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

/** Device, system and storage info; the utilities, reflection, timers and the string adapter. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndUtilsTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The first /proc/meminfo line has the total in kB as its second whitespace-separated token,
     * and dividing by 1024 gives MB; if the file is absent the method returns 0.
     */
    private static int meminfoMB() throws Exception {
        File meminfo = new File("/proc/meminfo");
        if (!meminfo.exists()) return 0;
        return Integer.parseInt(Files.readAllLines(meminfo.toPath()).get(0).split("\\s+")[1]) / 1024;
    }

    private static long heapMB() {
        // maxMemory is in bytes; dividing by 1024 × 1024 gives whole MB, which the report is
        // expected to match.
        return Runtime.getRuntime().maxMemory() / (1024 * 1024);
    }

    @Test public void deviceReportIsWrittenToTheLogFile() throws Exception {
        // 1000 total blocks of 4096 bytes are 4,096,000 bytes, which is 3 whole MB; 512 free
        // blocks are 2,097,152 bytes, exactly 2 MB. Hence the expected "3/2".
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 512, 512);
        String log = dir.getRoot() + "/device.log";
        // These are static fields shared by every test, so they are reset in the finally block
        // even if the report throws.
        CommonLogger.outputMode = CommonLogger.WRITE_LOGFILE;
        CommonLogger.defaultPrefix = "T";
        try {
            CommonLogger.openLogFile(log);
            DeviceInfo.reportFullDeviceInfo("aClass", "1.1", null, new DisplayMetrics(), activity);
            SystemInfoUtils.reportMemoryUsage("Heap: ");
            CommonLogger.closeLogFile();
        } finally {
            CommonLogger.outputMode = CommonLogger.DEBUG_OUTPUT;
            CommonLogger.defaultPrefix = "";
        }
        List<String> lines = Files.readAllLines(new File(log).toPath());
        // Each line starts with a timestamp and then the prefix T set above.
        for (String line : lines) assertTrue(line, line.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} T .*"));
        String[] expected = {"aClass 1.1",
                "Device " + Build.MODEL + " OS Android " + Build.VERSION.RELEASE + " CPU " + Runtime.getRuntime().availableProcessors()
                        + " core Build " + Build.DISPLAY,
                "Device total Memory (MB) = " + meminfoMB() + " App Memory (MB) max = " + heapMB() + " used = ",
                "Device Screen Width/Height = 320/470 Density DPI = 160",
                "Primary External storage path = " + Environment.getExternalStorageDirectory(),
                "Primary External storage total/free space(MB) = 3/2",   // 4096-byte blocks
                "Heap: App Memory (MB) max = " + heapMB() + " used "};
        int found = 0;   // in this order; a thread left by another test may log in between
        // "dd/dd dd:dd:dd:ddd " is 19 characters, and "T " adds 2, so substring(21) is the message
        // text; lines are matched in order while other lines may come in between.
        for (String line : lines) if (found < expected.length && line.substring(21).startsWith(expected[found])) found++;
        assertEquals(lines.toString(), expected.length, found);
    }

    @Test public void camerasMemoryClassAndIntentTargetsAreFound() {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // The two infos registered at IDs 0 and 1 are returned in ID order, so index 1 is the
        // front camera.
        List<Camera.CameraInfo> cameras = DeviceInfo.getCameraInfo();
        assertEquals(2, cameras.size());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, cameras.get(1).facing);

        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(96);
        assertEquals(96, SystemInfoUtils.getAppMemoryClassSize(activity));
        // The heap size is expected in whole MB, the same division as heapMB.
        assertEquals(heapMB(), SystemInfoUtils.getAppHeapMemorySize());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ies.example/a.pdf"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ComponentName viewer = new ComponentName(activity, "com.velnedor.aclassOne.Viewer");
        IntentFilter viewsWeb = new IntentFilter(Intent.ACTION_VIEW);
        viewsWeb.addCategory(Intent.CATEGORY_DEFAULT);
        viewsWeb.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, viewsWeb);
        // The ACTION_VIEW http intent matches the filter registered for the added activity;
        // nothing handles ACTION_SEND, so that lookup is false.
        assertTrue(PackageInfoUtils.existIntentPackage(view, activity));
        assertFalse(PackageInfoUtils.existIntentPackage(send, activity));
    }

    @Test public void datesAreReformattedAndCut() {
        assertEquals("2024/03/05", DateUtils.getIESTimeStampDatePart("2024-03-05 14:20:30"));
        // Input that does not match the timestamp layout yields an empty string.
        assertEquals("", DateUtils.getIESTimeStampDatePart("5 March"));
        assertEquals("2024/03/05", DateUtils.getDateSubString("2024/03/05 02:20:30"));
        // Seventeen digits are expected even with a negative argument.
        assertTrue(DateUtils.getTimeStampString(-60).matches("\\d{17}"));
        // At 14:00 the default patterns print the hour as 14.
        TimeZone zone = TimeZone.getDefault();
        // Choosing the offset so that local time is now 14:xx lets the test check that the hour is
        // printed in 24-hour form.
        int offset = 14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d always prints a sign and two digits, for example GMT-09:00 when the UTC hour is
        // 23.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            // The check is >= 14 because the hour can move on between setting the zone and
            // formatting.
            assertTrue(Integer.parseInt(DateUtils.getCurrentDateString(null).substring(11, 13)) >= 14);
            assertTrue(Integer.parseInt(DateUtils.getCurrentTimeString("").substring(6, 8)) >= 14);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test public void numbersKeepTheirFractionDigits() {
        // Grouping separators are added and the fraction is padded to the requested 2 digits.
        assertEquals("1,234.50", NumberUtils.doubleFormater(1234.5, 2));
    }

    @Test public void base64RoundTripsThroughTheUrlEscapes() throws Exception {
        String text = "???>>> Grüße";
        String sent = Base64Utils.encode(text);
        // "???" and ">>>" encode to Base64 blocks containing '/' and '+', which appear escaped as
        // %2F and %2B, so decoding needs URL-decoding first.
        assertTrue(sent, sent.startsWith("Pz8%2FPj4%2B"));
        assertEquals(text, Base64Utils.decode(URLDecoder.decode(sent, "UTF-8")));
        assertEquals("hi", Base64Utils.decode("aGk=".getBytes(StandardCharsets.UTF_8)));
        // Input that cannot be decoded yields an empty string rather than an exception.
        assertEquals("", Base64Utils.decode("a"));
        assertEquals("", Base64Utils.encode(""));
    }

    @Test public void stringsAreCutAtTheFirstLineBreakAndHexDumped() {
        assertEquals("ab\ncd", StringUtils.trimWindowNewlineChar("ab\ncd\r"));
        // With no trailing CR, the text is cut at the first line break.
        assertEquals("ab", StringUtils.trimWindowNewlineChar("ab\ncd"));
        // é is the UTF-8 bytes C3 A9; as signed bytes widened to int they print as ffffffc3 and
        // ffffffa9, and every value is followed by a space.
        assertEquals("41 ffffffc3 ffffffa9 ", StringUtils.getHexString("Aé"));
    }

    @Test public void networkPrefixAndWifiStateAreShown() {
        // A 24-bit prefix keeps the first three octets and zeroes the last one.
        assertEquals("192.168.10.0", NetworkUtils.parseNetworkPrefix("192.168.10.7", 24));
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        TextView status = new TextView(activity);
        wifi.setWifiEnabled(false);
        assertFalse(NetworkUtils.checkWiFiEnabled(activity));
        NetworkUtils.getWiFiStatus(activity, status);
        String[] lines = status.getText().toString().split("\n");
        assertTrue(lines[0].startsWith("MAC Address : "));
        assertEquals("WiFi is disabled", lines[1]);
        wifi.setWifiEnabled(true);
        assertTrue(NetworkUtils.checkWiFiEnabled(activity));
    }

    @Test public void dimensionResourceIsReadAsAWholeNumber() {
        // The dimension is defined as a decimal dip value, and the helper returns its whole-number
        // part.
        assertEquals(48, ResourceUtil.getResourceInteger(activity, android.R.dimen.app_icon_size));   // "48.0dip"
    }

    /**
     * The class is nested and public static so that reflection can create it and reach its private
     * fields; Mode has package access.
     */
    public static class Lesson {
        enum Mode { LIVE, REPLAY }
        private Mode mode = Mode.LIVE;
        private final String room = "A101";
        public String title() { return "Algebra"; }
    }

    @Test public void reflectionReadsAndSetsHiddenMembers() {
        Lesson lesson = new Lesson();
        assertEquals(Lesson.Mode.LIVE, ReflectionUtil.getEnumFieldValue(lesson, "mode"));
        assertTrue(ReflectionUtil.setEnumField(lesson, "mode", "REPLAY"));
        // The enclosing test class may read the nested class's private field directly, which lets
        // the test check the reflective write.
        assertEquals(Lesson.Mode.REPLAY, lesson.mode);
        // An unknown constant name returns false and leaves the field as it was.
        assertFalse(ReflectionUtil.setEnumField(lesson, "mode", "PAUSED"));
        assertEquals(Lesson.Mode.REPLAY, lesson.mode);
        assertEquals("A101", ReflectionUtil.getHiddenFieldValue(lesson, "room"));
        // An unknown field name yields null rather than an exception.
        assertNull(ReflectionUtil.getHiddenFieldValue(lesson, "teacher"));
        assertEquals("Algebra", ReflectionUtil.invokeGetterMethod(lesson, "title", null));
    }

    @Test public void timersFireOnceOrNotAfterCancel() throws Exception {
        CountDownLatch fired = new CountDownLatch(1);
        AtomicInteger runs = new AtomicInteger();
        new BaseTimerHandler() {
            @Override protected void timerJob() { runs.incrementAndGet(); fired.countDown(); }
        }.setTimer(20);
        assertTrue(fired.await(5, TimeUnit.SECONDS));
        BaseTimerHandler cancelled = new BaseTimerHandler() {
            @Override protected void timerJob() { runs.incrementAndGet(); }
        };
        cancelled.setTimer(150);
        // Cancelled well before its 150 ms elapse, so its job must never run.
        cancelled.cancelTimer();

        AtomicInteger reason = new AtomicInteger();
        CountDownLatch stopped = new CountDownLatch(1);
        // The executor reports its stop reason to the callback, and the test expects the reason
        // for a stop by the user.
        new FakeTimerExecutor(r -> { reason.set(r); stopped.countDown(); });
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertEquals(BaseThread.REASON_STOP_BY_USER, reason.get());
        // Sleeping past the cancelled timer's 150 ms shows that only the first job ran.
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }

    @Test public void stringAdapterMarksTheSelectedRow() {
        BaseStringArrayAdapter adapter = new BaseStringArrayAdapter(activity, android.R.layout.simple_list_item_1,
                new String[] {"Math", "Art", "Music"}, android.R.color.white, android.R.color.black);
        LinearLayout list = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) list.addView(adapter.getView(i, null, list));
        // At first row 0 gets the first color (white) and the other rows get the second color
        // (black).
        assertEquals(0xffffffff, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(0xff000000, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals("Music", ((TextView) list.getChildAt(2)).getText().toString());
        View music = list.getChildAt(2);
        music.setSelected(true);
        adapter.getView(2, music, list);
        // Rebinding a selected view gives it the first color and repaints row 0 with the second
        // color, so only one row is marked.
        assertEquals(0xffffffff, ((ColorDrawable) music.getBackground()).getColor());
        assertEquals(0xff000000, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
    }

    @Test public void viewIsMeasuredAtItsWantedSize() {
        ImageView image = new ImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888));
        image.setPadding(3, 2, 3, 2);
        // A 40 × 25 bitmap plus 3 + 3 horizontal and 2 + 2 vertical padding measures 46 × 29.
        assertEquals(new Point(46, 29), ViewUtils.getViewDimensionByMeasure(image));
    }
}
