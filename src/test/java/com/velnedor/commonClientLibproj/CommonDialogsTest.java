/*
 * Checks that CommonMessageDialogHandler and CommonProgressDialogHandler show their texts and post
 * the caller's message codes to a given Handler when a button is pressed. The class implements
 * CommonClientInterface only to use its dialog type and message code constants unqualified. Every
 * test finds the shown dialog through ShadowDialog.getLatestDialog. The handler records each
 * delivered message as "what/arg1", so each test ends by comparing posted against the exact
 * sequence expected.
 */
package com.velnedor.commonClientLibproj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velnedor.commonClient.interfaceDef.CommonClientInterface;
import com.velnedor.commonClientLibproj.widget.CommonMessageDialogHandler;
import com.velnedor.commonClientLibproj.widget.CommonProgressDialogHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The common message and progress dialogs post their codes to the caller's handler. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest implements CommonClientInterface {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty posted
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> posted = new ArrayList<>();   // "what/arg1"
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { posted.add(msg.what + "/" + msg.arg1); }
    };

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private void click(Dialog d, int id) {
        // performClick returns true only when the view has a click listener, so this also proves
        // the button is wired.
        assertTrue(d.findViewById(id).performClick());
        // Runs the main looper's pending work so a message the click posted reaches handleMessage
        // before the test reads posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void twoButtonDialogPostsConfirmOrCancel() {
        CommonMessageDialogHandler h = new CommonMessageDialogHandler(COMMON_DIALOG_TYPE_TWO_BUTTON, handler,
                MSG_CODE_CONFIRM, MSG_CODE_CANCEL);
        h.createDialog(activity, "Leave class?", "Leave", "Stay");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Leave class?", text(d, R.id.commonMessageDialogTitleText));
        assertEquals("Leave", text(d, R.id.commonMessageDialogConfirmText));
        assertEquals("Stay", text(d, R.id.commonMessageDialogCancelText));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancelCommonDialogBtn).getVisibility());
        h.changeTitleText("Really leave?");
        assertEquals("Really leave?", text(d, R.id.commonMessageDialogTitleText));
        click(d, R.id.cancelCommonDialogBtn);
        assertFalse(d.isShowing());

        // The same handler object builds a second dialog after the first was dismissed.
        h.createDialog(activity, "Leave class?", "Leave", "Stay");
        Dialog d2 = ShadowDialog.getLatestDialog();
        click(d2, R.id.confirmCommonDialogBtn);
        assertFalse(d2.isShowing());
        // Cancel came first and confirm second; neither dialog sets arg1, so both read 0.
        assertEquals(List.of(MSG_CODE_CANCEL + "/0", MSG_CODE_CONFIRM + "/0"), posted);
    }

    @Test public void oneButtonDialogHidesCancelAndPostsConfirm() {
        CommonMessageDialogHandler h = new CommonMessageDialogHandler(COMMON_DIALOG_TYPE_ONE_BUTTON, handler, 4101, 4102);
        h.createDialog(activity, "Saved", null, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Saved", text(d, R.id.commonMessageDialogTitleText));
        assertEquals(View.GONE, d.findViewById(R.id.cancelCommonDialogBtn).getVisibility());
        // The one-button layout also hides the spacer between buttons, not only the cancel button.
        assertEquals(View.GONE, d.findViewById(R.id.middlePadding).getVisibility());
        click(d, R.id.confirmCommonDialogBtn);
        assertFalse(d.isShowing());
        assertEquals(List.of("4101/0"), posted);
    }

    @Test public void progressDialogCancelPostsItsCode() {
        // The third argument, 7, is what arrives as arg1 on cancel.
        CommonProgressDialogHandler p = new CommonProgressDialogHandler(handler, 5201, 7);
        p.createDialog(activity, "Downloading");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        p.changeTitleText("Downloading 50%");
        assertEquals("Downloading 50%", text(d, R.id.commonProgressBarTitleText));
        click(d, R.id.cancelProgressDialogBtn);
        assertFalse(d.isShowing());

        // With MSG_CODE_NULL the cancel button still dismisses, but the final check shows it posts
        // nothing.
        CommonProgressDialogHandler quiet = new CommonProgressDialogHandler(handler, MSG_CODE_NULL);
        quiet.createDialog(activity, "Waiting");
        Dialog q = ShadowDialog.getLatestDialog();
        click(q, R.id.cancelProgressDialogBtn);
        assertFalse(q.isShowing());
        assertEquals(List.of("5201/7"), posted);
    }
}
