/*
 * Exercises the draggable dialog, both file browser dialogs and the two file helper classes
 * against a small tree made fresh in a temporary folder before each test: a docs folder holding
 * a.txt, with photo.jpg beside it. Dialogs are opened on a Robolectric activity and driven by list
 * clicks, and queued main-looper work is run with idle() before a click's effects are checked. The
 * panel layout is registered once in a static block so loadDialog can build it by id, and touch
 * events go straight to the drag layout. File results are checked through the message ids the
 * helpers leave after each call.
 */
package com.velnedor.file;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnedor.commonUI.CallerLayouts;
import com.velnedor.commonUI.DraggableDialog;
import com.velnedor.fileBrowserDialogResource.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A draggable dialog, both file browser dialogs, and the file helpers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndFilesTest {
    /**
     * Both ids are keys: the static block maps DIALOG_LAYOUT to a factory whose panel carries
     * DIALOG_ROOT, and the drag test finds the panel by that id after loadDialog.
     */
    static final int DIALOG_LAYOUT = 0x7f990101, DIALOG_ROOT = 0x7f990102;
    /**
     * Icon sets handed to both browsers in this order: file, folder, up, then the type icons.
     */
    static final int[] BASIC_ICONS = {R.drawable.icon_file, R.drawable.icon_folder, R.drawable.icon_up};
    static final int[] TYPE_ICONS = {R.drawable.type_txt, R.drawable.type_image, R.drawable.type_pdf,
            R.drawable.type_zip, R.drawable.type_apk};

    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * picked view.
     */
    private final Activity activity = Robolectric.buildActivity(CallerLayouts.class).setup().get();
    /**
     * The browsers write the absolute path of the picked file into this view.
     */
    private final TextView picked = new TextView(activity);
    private File root;

    /**
     * Runs before each test, so every test starts from root holding docs/a.txt with "notes" and
     * photo.jpg with "jpeg"; the helper tests compare against those contents.
     */
    @Before public void tree() throws Exception {
        root = dir.getRoot();
        new File(root, "docs").mkdir();
        Files.writeString(new File(root, "docs/a.txt").toPath(), "notes");
        Files.writeString(new File(root, "photo.jpg").toPath(), "jpeg");
    }

    /**
     * Reads each item's text in adapter order; in the browsers the first item is "Up".
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).toString());
        return names;
    }

    private static void click(ListView list, String name) {
        // The position comes from the item's text; a name not in the list gives -1.
        list.performItemClick(null, names(list.getAdapter()).indexOf(name), 0);
    }

    /** A caller's dialog: a 100 x 40 panel whose background sets its size. */
    static class Panel extends DraggableDialog {
        /**
         * The 400 x 300 is the size of the drag layout the panel is centred in.
         */
        Panel(Activity a, LinearLayout dragLayout) { super(a, dragLayout, 400, 300); }
        @Override public void initializeUI() {}
        @Override public void setUIListener() {}
        @Override public void changeButtonPressedState(boolean isReleased) {}
        /**
         * The boundary is the drag layout's own size, so a drag is refused once the panel would
         * cross 400 wide or 300 high.
         */
        @Override public void setDragBoundary(boolean useDefaultDimension) { dragBoundary = new android.graphics.Point(dragLayoutSize); }
    }

    static {
        // Runs once when the class loads, before any test, so the factory is in place when
        // loadDialog asks for DIALOG_LAYOUT.
        CallerLayouts.LAYOUTS.put(DIALOG_LAYOUT, c -> {
            LinearLayout panel = new LinearLayout(c);
            panel.setId(DIALOG_ROOT);
            panel.setBackground(new BitmapDrawable(c.getResources(), Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
            return panel;
        });
    }

    private static void touch(LinearLayout v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Fails the test if the drag layout does not consume the event.
        assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0)));
    }

    @Test public void draggableDialogOpensCentredAndFollowsTheFingerInsideItsBoundary() {
        LinearLayout dragLayout = new LinearLayout(activity);
        Panel dialog = new Panel(activity, dragLayout);
        dialog.loadDialog(DIALOG_LAYOUT, DIALOG_ROOT);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) dragLayout.findViewById(DIALOG_ROOT).getLayoutParams();
        assertEquals(150, at.leftMargin);   // centre of 400 x 300 less half of 100 x 40
        assertEquals(130, at.topMargin);
        // (160, 140) lands inside the panel, which spans 150 to 250 across and 130 to 170 down.
        touch(dragLayout, MotionEvent.ACTION_DOWN, 160, 140);
        // The move is 30 right and 20 down from the down point, so the margins become 150 + 30 =
        // 180 and 130 + 20 = 150.
        touch(dragLayout, MotionEvent.ACTION_MOVE, 190, 160);
        assertEquals(180, at.leftMargin);
        assertEquals(150, at.topMargin);
        touch(dragLayout, MotionEvent.ACTION_MOVE, 400, 160);   // would leave the 400 wide layout
        // Moving to x 400 is 240 right of the down point, giving a left margin of 390 and a right
        // edge of 490, past 400, so the margin stays at 180.
        assertEquals(180, at.leftMargin);
        touch(dragLayout, MotionEvent.ACTION_UP, 400, 160);
        touch(dragLayout, MotionEvent.ACTION_DOWN, 10, 10);      // outside the dialog
        touch(dragLayout, MotionEvent.ACTION_MOVE, 40, 40);
        // The panel now spans 180 to 280 and 150 to 190, so the press at (10, 10) misses it and
        // the move after it leaves the margin at 180.
        assertEquals(180, at.leftMargin);
        dialog.unloadDialog();
        // Unloading takes the panel out of the drag layout and clears the created flag.
        assertEquals(0, dragLayout.getChildCount());
        assertFalse(dialog.isDialogCreated());
    }

    @Test public void dialogBuilderBrowsesGoesUpAndPicksAFile() {
        // Resources, title and interface are set and the starting folder's list is built before
        // createDialog, which then shows that list.
        FileBrowserDialogBuilder browser = new FileBrowserDialogBuilder(activity, BASIC_ICONS, TYPE_ICONS);
        browser.setUIResource(R.layout.file_browser_dialog, R.id.fileBrowserDialogTitleText, R.id.fileBrowserDialogFilePathText,
                R.id.fileBrowserDialogFileItemList, R.id.closeBrowserDialogBtn, R.string.no_file_item);
        browser.setTitleString("Pick a file");
        browser.setUIInterface(picked, Toast.makeText(activity, "", Toast.LENGTH_SHORT));
        browser.createFilePathTraverseList(root);
        browser.createDialog();
        // The dialog is fetched as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.fileBrowserDialogFileItemList);
        TextView path = dialog.findViewById(R.id.fileBrowserDialogFilePathText);
        assertEquals("Pick a file", ((TextView) dialog.findViewById(R.id.fileBrowserDialogTitleText)).getText().toString());
        // Folders and files are both listed, with Up first.
        assertEquals(List.of("Up", "docs", "photo.jpg"), names(list.getAdapter()));

        click(list, "docs");
        // Opening a folder shows its absolute path and replaces the list with its own items.
        assertEquals(root + "/docs", path.getText().toString());
        assertEquals(List.of("Up", "a.txt"), names(list.getAdapter()));
        click(list, "Up");
        assertEquals(root.getAbsolutePath(), path.getText().toString());
        // For a root such as /tmp/junit1 the split gives "", "tmp" and "junit1", so three clicks:
        // the first reaches /tmp and the rest are made there, where the path stays and the dialog
        // stays open.
        for (int up = 0; up < root.getAbsolutePath().split("/").length; up++) click(list, "Up");   // the last at the top
        assertEquals("/" + root.getAbsolutePath().split("/")[1], path.getText().toString());   // the top
        assertTrue(dialog.isShowing());

        browser.closeDialog();
        // Closing completes through main-looper work, so the looper is drained before isClosed is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isClosed());
        // The same builder is reused after closing; a fresh list and createDialog give a new
        // dialog object.
        browser.createFilePathTraverseList(root);
        browser.createDialog();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        list = again.findViewById(R.id.fileBrowserDialogFileItemList);
        click(list, "docs");
        click(list, "a.txt");
        // The pick is handled on the main looper; after it picked holds the full path and the
        // dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root + "/docs/a.txt", picked.getText().toString());
        assertFalse(again.isShowing());
    }

    @Test public void browserDialogBrowsesGoesUpAndPicksAFile() {
        FileBrowserDialog browser = FileBrowserDialog.getInstance();
        browser.initializeResources(BASIC_ICONS, TYPE_ICONS);
        // The last argument is null here, where the builder was given a toast.
        browser.setUIInterface(R.string.app_name, R.string.no_file_item, picked, null);
        browser.initialize(root, FileBrowserDialog.MODE_FILE);
        // The root list is loaded before createDialog shows it; this dialog is an AlertDialog
        // whose list is read through getListView.
        browser.loadFileItemList(root);
        browser.createDialog(activity);
        assertEquals(List.of("Up", "docs", "photo.jpg"), names(latest().getListView().getAdapter()));
        // latest() is asked again after each pick because the list checked is the one on the
        // newest AlertDialog.
        pick("docs");
        assertEquals(List.of("Up", "a.txt"), names(latest().getListView().getAdapter()));
        pick("a.txt");
        assertEquals(root + "/docs/a.txt", picked.getText().toString());

        // The instance from getInstance is set up again from root for a second browse.
        browser.initialize(root, FileBrowserDialog.MODE_FILE);
        browser.loadFileItemList(root);
        browser.createDialog(activity);
        for (int up = 0; up < root.getAbsolutePath().split("/").length; up++) pick("Up");   // the last at the top
        AlertDialog atTop = latest();
        assertTrue(atTop.isShowing());
        // At the top the list still shows the first-level folder's children, such as junit1 under
        // /tmp.
        assertTrue(names(atTop.getListView().getAdapter()).contains(root.getAbsolutePath().split("/")[2]));
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks by name, then drains the main looper so the click's effects are in place before the
     * caller checks them.
     */
    private static void pick(String name) {
        AlertDialog d = latest();
        shadowOf(d).clickOnItem(names(d.getListView().getAdapter()).indexOf(name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void fileUtilsCreatesCopiesMovesReadsAndDeletes() {
        // Two levels that do not exist yet; one createFolder call makes both.
        String base = root + "/made/deeper";
        FileUtils.createFolder(base);
        assertEquals(FileUtils.CREATE_FOLDER_SUCCESS, FileUtils.getStaticMessageID());
        // A second call on the same folder reports FOLDER_EXISTED instead of success.
        FileUtils.createFolder(base);
        assertEquals(FileUtils.FOLDER_EXISTED, FileUtils.getStaticMessageID());
        FileUtils.copyFile(root + "/docs/a.txt", base + "/b.txt");
        assertEquals(FileUtils.COPY_FILE_SUCCESS, FileUtils.getStaticMessageID());
        // A move within a folder reports RENAME_FILE_SUCCESS, and the source name is gone
        // afterwards.
        FileUtils.moveFile(base + "/b.txt", base + "/c.txt");
        assertEquals(FileUtils.RENAME_FILE_SUCCESS, FileUtils.getStaticMessageID());
        assertFalse(new File(base, "b.txt").exists());
        assertEquals("notes", new String(FileUtils.getByteArrayFromFile(base + "/c.txt"), StandardCharsets.UTF_8));
        FileUtils.deleteFile(base + "/c.txt");
        assertEquals(FileUtils.DELETE_FILE_SUCCESS, FileUtils.getStaticMessageID());
        // A missing file reads as an empty array rather than null and sets FILE_NOT_FOUND.
        assertEquals(0, FileUtils.getByteArrayFromFile(base + "/c.txt").length);
        assertEquals(FileUtils.FILE_NOT_FOUND, FileUtils.getStaticMessageID());
        // The name is seventeen digits followed by .png.
        assertTrue(FileUtils.getTimeStampFileName(FileUtils.PNG_EXTENSION).matches("\\d{17}\\.png"));
    }

    @Test public void fileProcessCreatesCopiesMovesAndDeletes() throws Exception {
        // Unlike FileUtils, whose message id is static, FileProcess keeps its id on the instance
        // from getInstance.
        FileProcess files = FileProcess.getInstance();
        String base = root + "/kept";
        files.createFolder(base);
        assertEquals(FileProcess.CREATE_FOLDER_SUCCESS, files.getMessageID());
        files.copyFile(root + "/photo.jpg", base + "/p.jpg");
        assertEquals(FileProcess.COPY_FILE_SUCCESS, files.getMessageID());
        // A move into another folder also reports RENAME_FILE_SUCCESS, and the content arrives
        // unchanged.
        files.moveFile(base + "/p.jpg", root + "/docs/p.jpg");
        assertEquals(FileProcess.RENAME_FILE_SUCCESS, files.getMessageID());
        assertEquals("jpeg", Files.readString(new File(root, "docs/p.jpg").toPath()));
        // docs now holds a.txt and p.jpg, and deleting it fails.
        files.deleteFile(root + "/docs");
        assertEquals(FileProcess.DELETE_FILE_FAILURE, files.getMessageID());
        // kept is empty after the move, so its delete succeeds and removes it.
        files.deleteFile(base);
        assertEquals(FileProcess.DELETE_FILE_SUCCESS, files.getMessageID());
        assertFalse(new File(base).exists());
    }
}
