/*
 * Checks TextViewUtils and the page compositing under Robolectric's native graphics. TextViewUtils
 * is fed one laid-out TextView, an EditText or several TextViews, and the TextBox it returns is
 * compared with values worked out from the view's paint: size, centring, text and line count; the
 * box image is then checked for ink. ViewGraphicProcess composes a page from a drag layer, a
 * placed drag image, text boxes backed by files and a scribble layer, and saves it in three
 * formats. GraphicUtils is checked by saving, loading, scaling and rotating a two-colour picture.
 */
package com.velnedor.commonUI;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnedor.commonUI.dragImage.DragImage;
import com.velnedor.commonUI.metadata.TextBox;
import com.velnedor.commonUI.textView.TextViewUtils;
import com.velnedor.graphic.GraphicUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Text made into a text box and its image; a page composed from its layers and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndPageCompositingTest {
    /**
     * This is the page region: text boxes are centred in it and composed pages have this size.
     */
    static final int W = 200, H = 120;
    /**
     * Each test gets its own empty folder for the files it saves.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private TextView laidOut(String text) {
        TextView tv = new TextView(activity);
        // The size is set in pixels, so the box's text size reads back as exactly 20 at any
        // density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        // The view is measured at most W wide and laid out at its measured size, so its lines are
        // fixed before TextViewUtils reads it.
        tv.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        return tv;
    }

    /** A box as many lines high as given (1.1 line spacing), as wide as the widest line, centred in the region. */
    private static void assertBoxFits(TextBox box, Paint paint, String... lines) {
        float widest = 0;
        for (String line : lines) widest = Math.max(widest, paint.measureText(line));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The width is the widest line's measured width, rounded. The height is the font's
        // ascent-to-descent span times 1.1 per line, rounded once for all lines together.
        assertEquals(Math.round(widest), box.getWidth());
        assertEquals(Math.round((fm.descent - fm.ascent) * 1.1f * lines.length), box.getHeight());
        // Centring uses integer division: a box 91 wide in the 200-wide region sits at left (200 -
        // 91) / 2 = 54.
        assertEquals((W - box.getWidth()) / 2, box.getLeft());
        assertEquals((H - box.getHeight()) / 2, box.getTop());
        assertEquals(String.join("\n", lines), box.getText());
        assertEquals(lines.length, box.getLineCount());
    }

    @Test public void textViewBecomesACentredTextBoxAndItsImage() {
        TextView tv = laidOut("Hello\nWorld wide");
        TextViewUtils utils = new TextViewUtils(tv, W, false);
        // The region passed is W x H, which assertBoxFits also uses for its centring check.
        TextBox box = utils.getTextBox("tb1", 2, true, false, true, new Point(W, H));
        assertBoxFits(box, tv.getPaint(), "Hello", "World wide");
        assertEquals(20f, box.getTextSize(), 0);
        Bitmap image = utils.getTextImage();
        assertEquals(box.getWidth(), image.getWidth());
        // The image is as wide as the box and must hold more than 100 dark pixels.
        assertTrue(Pixels.inked(image, 0, 0, image.getWidth(), image.getHeight()) > 100);
    }

    /** An edit field draws its text inside its padding: its image holds the text's full height, as a plain view's does. */
    @Test public void editTextImageHoldsTheWholeText() {
        // Counts, for the EditText and then the plain TextView, the image rows that hold any dark
        // ink.
        int[] inkedRows = new int[2];
        TextView[] views = {new EditText(activity), new TextView(activity)};
        for (int v = 0; v < 2; v++) {
            views[v].setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            views[v].setTextColor(Color.BLACK);
            views[v].setText("Chapter 3 review");
            TextViewUtils utils = new TextViewUtils(views[v], 400, false);
            // The boundary is computed before the image is asked for.
            utils.calculcateTextBoundary();
            Bitmap image = utils.getTextImage();
            for (int y = 0; y < image.getHeight(); y++)
                if (Pixels.inked(image, 0, y, image.getWidth(), y + 1) > 0) inkedRows[v]++;
        }
        // The plain view's text must cover more than 15 rows, and the edit field's image must ink
        // exactly as many.
        assertTrue(inkedRows[1] > 15);
        assertEquals(inkedRows[1], inkedRows[0]);
    }

    /** At xhdpi, where sp and px differ: the lines merge at the size typed, each of them in the image. */
    @Test @Config(qualifiers = "xhdpi") public void severalTextViewsMergeIntoOneTextBox() {
        // The middle view holds no text, so the merged box has only the two non-empty lines,
        // joined by a newline.
        TextView[] views = {laidOut("First"), laidOut(""), laidOut("Second line")};
        TextViewUtils utils = new TextViewUtils(views, 150, 100, activity);
        TextBox box = utils.getTextBox("tb2", 0, false, false, false, new Point(W, H));
        assertBoxFits(box, views[0].getPaint(), "First", "Second line");
        // The size stays at the 20 px set on the views even at xhdpi, where 20 sp would be 40 px.
        assertEquals(20f, box.getTextSize(), 0);
        Bitmap image = utils.getTextImage();
        assertEquals(box.getWidth(), image.getWidth());
        // The box height includes the 1.1 line spacing, so 10/11 of it is about the bare height of
        // two lines, the least the image may have. Ink in both halves shows that each line was
        // drawn.
        assertTrue(image.getHeight() >= box.getHeight() * 10 / 11);
        assertTrue(Pixels.inked(image, 0, 0, image.getWidth(), image.getHeight() / 2) > 50);
        assertTrue(Pixels.inked(image, 0, image.getHeight() / 2, image.getWidth(), image.getHeight()) > 50);
    }

    @Test public void pageComposesItsLayersAndSavesAsPngJpgAndWebp() throws Exception {
        // The file tb1.png in the content folder matches the id of the first box; no file is saved
        // for the box named gone.
        String folder = dir.getRoot() + "/";
        GraphicUtils.saveBitmapToFile(Pixels.filled(30, 10, Color.GREEN), folder + "tb1.png", 2);
        TextBox saved = new TextBox("tb1"), unsaved = new TextBox("gone");
        saved.setPosition(100, 10);
        unsaved.setPosition(150, 10);
        // The drag layer is W x H with a red square at (10, 10).
        Bitmap dragLayer = Pixels.filled(W, H, Color.TRANSPARENT);
        new Canvas(dragLayer).drawBitmap(Pixels.filled(20, 20, Color.RED), 10, 10, null);
        // The separate drag image is placed by its matrix alone, at (50, 10).
        Matrix at = new Matrix();
        at.setTranslate(50, 10);
        Bitmap scribble = Pixels.filled(W, H, Color.TRANSPARENT);
        // The scribble layer holds a black bar 180 x 4 at (10, 80).
        new Canvas(scribble).drawBitmap(Pixels.filled(180, 4, Color.BLACK), 10, 80, null);

        ViewGraphicProcess process = new ViewGraphicProcess(W, H);
        process.setPageContentFolderPath(folder);
        // The page is white wherever no layer draws, such as at (5, 5).
        process.createBlankBitmap();
        Bitmap page = process.getCompositeBitmap(dragLayer, new DragImage(Pixels.filled(20, 20, Color.BLUE), at),
                Arrays.asList(saved, unsaved), scribble);
        // The expected colours at sample points are the white background, the red drag layer, the
        // blue drag image, the green image of the saved box, white where the box without a file
        // sits, and the black scribble bar.
        int[][] expected = {{5, 5, Color.WHITE}, {15, 15, Color.RED}, {55, 15, Color.BLUE}, {105, 15, Color.GREEN},
                {155, 15, Color.WHITE}, {100, 82, Color.BLACK}};
        for (int[] e : expected) assertEquals(e[0] + "," + e[1], e[2], page.getPixel(e[0], e[1]));

        // PNG is lossless, so the reloaded file must match every sample point exactly.
        process.saveBitmapIntoFile(page, folder + "page.png", ViewGraphicProcess.COMPRESSION_TYPE_PNG);
        assertEquals(ViewGraphicProcess.SAVE_FILE_SUCCESS, process.getMessageID());
        Bitmap png = ViewGraphicProcess.loadFileIntoBitmap(folder + "page.png");
        for (int[] e : expected) assertEquals(e[2], png.getPixel(e[0], e[1]));
        process.saveBitmapIntoFile(page, folder + "page.jpg", ViewGraphicProcess.COMPRESSION_TYPE_JPG);
        assertEquals(ViewGraphicProcess.SAVE_FILE_SUCCESS, process.getMessageID());
        Bitmap jpg = ViewGraphicProcess.loadFileIntoBitmap(folder + "page.jpg");
        assertEquals(W, jpg.getWidth());
        // JPEG is lossy, so only its width and one strongly red, weakly green pixel inside the red
        // square are checked; for WebP, only the width is checked.
        assertTrue(Color.red(jpg.getPixel(15, 15)) > 200 && Color.green(jpg.getPixel(15, 15)) < 60);
        process.saveBitmapIntoFile(page, folder + "page.webp", ViewGraphicProcess.COMPRESSION_TYPE_WEBP);
        assertEquals(ViewGraphicProcess.SAVE_FILE_SUCCESS, process.getMessageID());
        assertEquals(W, ViewGraphicProcess.loadFileIntoBitmap(folder + "page.webp").getWidth());
    }

    @Test public void graphicUtilsSavesLoadsScalesAndRotates() throws Exception {
        Bitmap picture = Pixels.filled(40, 20, Color.BLUE);
        // The picture is 40 x 20, red on its left 20 columns and blue on the right.
        new Canvas(picture).drawBitmap(Pixels.filled(20, 20, Color.RED), 0, 0, null);
        String file = dir.getRoot() + "/picture.png";
        GraphicUtils.saveBitmapToFile(picture, file, 2);
        assertEquals(GraphicUtils.SAVE_FILE_SUCCESS, GraphicUtils.getStaticMessageID());
        GraphicUtils.saveBitmapToFile(picture, file + ".webp", GraphicUtils.COMPRESSION_TYPE_WEBP);
        assertEquals(GraphicUtils.SAVE_FILE_SUCCESS, GraphicUtils.getStaticMessageID());
        assertEquals(Color.RED, GraphicUtils.loadFileToBitmap(file + ".webp").getPixel(5, 5));
        // Conversion to a WebP byte array must return a result.
        assertNotNull(GraphicUtils.convertBitmapIntoByteArray(picture, new ByteArrayOutputStream(), GraphicUtils.COMPRESSION_TYPE_WEBP));
        Bitmap loaded = GraphicUtils.loadFileToBitmap(file);
        assertEquals(GraphicUtils.LOAD_FILE_SUCCESS, GraphicUtils.getStaticMessageID());
        assertEquals(Color.RED, loaded.getPixel(5, 5));
        assertEquals(Color.BLUE, loaded.getPixel(35, 15));
        // Scaling the file by 2 halves both sides, so 40 x 20 becomes 20 x 10.
        Bitmap half = GraphicUtils.scaleFileToBitmap(file, 2);
        assertEquals(20, half.getWidth());
        assertEquals(10, half.getHeight());
        // A 90-degree turn makes the picture 20 wide and 40 high, with the red half at the top,
        // (10, 5), and the blue half at the bottom, (10, 35).
        Bitmap turned = GraphicUtils.rotateBitmap(loaded, 90);
        assertEquals(GraphicUtils.ROTATE_IMAGE_SUCCESS, GraphicUtils.getStaticMessageID());
        assertEquals(20, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));
        // A file that does not exist loads as null.
        assertNull(GraphicUtils.loadFileToBitmap(dir.getRoot() + "/missing.png"));
    }
}
