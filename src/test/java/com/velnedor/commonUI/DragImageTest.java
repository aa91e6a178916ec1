/*
 * Checks the drag-image views by their pixels under Robolectric's native graphics. DragImageView
 * and LayerDrawableHandler each take solid 20 x 20 squares, which are added, undone, redone,
 * pulled, pushed back elsewhere and cleared. DragTextView takes a word and a two-line text. After
 * each step that changes a view, a throwaway draw pass runs and the view's own bitmap is then read
 * and counted with Pixels.painted, where one square is 400 pixels. A panel handler shared by the
 * tests counts its unload calls.
 */
package com.velnedor.commonUI;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.velnedor.commonUI.dragImage.DragImage;
import com.velnedor.commonUI.dragImage.DragImageView;
import com.velnedor.commonUI.dragImage.DragText;
import com.velnedor.commonUI.dragImage.DragTextView;
import com.velnedor.commonUI.dragImage.LayerDrawableHandler;
import com.velnedor.commonUI.framework.CommonPanelHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Images added, undone, moved and cleared on the drag views, and the bitmap they make. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragImageTest {
    /**
     * The views are 120 x 60; every draw pass and every bitmap read back uses this size.
     */
    static final int W = 120, H = 60;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The handler below bumps this each time a view asks to unload the drag panel; only the first
     * test reads it.
     */
    private int panelUnloads;
    private final CommonPanelHandler panel = new CommonPanelHandler() {
        public void loadDragPanel() {}
        public void unloadDragPanel() { panelUnloads++; }
    };

    /**
     * Each square is 20 x 20 and so covers 400 pixels; counts such as 2 * 400 and 1200 are whole
     * squares.
     */
    static Bitmap square(int color) {
        return Pixels.filled(20, 20, color);
    }

    /** An image as the pan/zoom view hands it over: placed by its matrix, with its on-screen rect. */
    static DragImage placed(int color, int x, int y) {
        // The matrix places the image and the rect records the same 20 x 20 area on screen; for
        // placed(RED, 10, 10) the rect is (10, 10)-(30, 30).
        Matrix m = new Matrix();
        m.setTranslate(x, y);
        DragImage d = new DragImage(square(color), m);
        d.setImageRect(new Rect(x, y, x + 20, y + 20));
        return d;
    }

    /**
     * The bitmap drawn here is thrown away. The call acts as the screen's draw pass, and the test
     * then reads the view's own bitmap through getViewBitmap.
     */
    static void frame(View v) {
        Pixels.frame(v, W, H);
    }

    @Test public void dragImageViewAddsUndoesMovesAndClears() {
        DragImageView view = new DragImageView(activity);
        view.layout(0, 0, W, H);
        view.setPanelHandler(panel);
        DragImage red = new DragImage(square(Color.RED), 10, 10);
        // The first image goes in at index 0; the square spans (10, 10)-(30, 30), so (15, 15) lies
        // inside it.
        assertEquals(0, view.addDragImage(red));
        frame(view);
        assertEquals(Color.RED, view.getViewBitmap().getPixel(15, 15));
        // Undo takes red off the drawn bitmap and redo puts it back at the same spot; the undo
        // after that leaves red undone before blue arrives.
        view.undoDragImage();
        frame(view);
        assertEquals(0, Pixels.painted(view.getViewBitmap()));
        view.redoDragImage();
        frame(view);
        assertEquals(Color.RED, view.getViewBitmap().getPixel(15, 15));
        view.undoDragImage();
        frame(view);

        DragImage blue = new DragImage(square(Color.BLUE), 40, 10);
        assertEquals(0, view.addDragImage(blue));
        frame(view);
        assertEquals(Color.BLUE, view.getViewBitmap().getPixel(45, 15));
        // Adding blue after the undo discards the undone red: its bitmap is recycled, so it can no
        // longer be redone, while blue's stays live. Blue took index 0, the slot red had.
        assertTrue(red.getImage().isRecycled());
        assertFalse(blue.getImage().isRecycled());
        assertEquals(1, view.addDragImage(new DragImage(square(Color.GREEN), 10, 30)));
        frame(view);
        assertTrue(view.isModified());

        // pullDragImage lifts green out of index 1 and off the bitmap; giving it the rect (80,
        // 30)-(100, 50) and pushing it back at index 1 draws it there instead.
        DragImage green = view.pullDragImage(1);
        frame(view);
        assertEquals(0, view.getViewBitmap().getPixel(15, 35));
        green.setImageRect(new Rect(80, 30, 100, 50));
        view.pushDragImage(green, 1);
        frame(view);
        assertEquals(Color.GREEN, view.getViewBitmap().getPixel(85, 35));
        // A touch on an empty spot pulls nothing and leaves the image moved before in place.
        assertNull(view.pullDragImage(-1));
        frame(view);
        assertEquals(Color.GREEN, view.getViewBitmap().getPixel(85, 35));
        // Only blue and green remain painted, 2 squares x 400 pixels, with nothing left at green's
        // old spot.
        assertEquals(2 * 400, Pixels.painted(view.getViewBitmap()));
        // By this point the view has called unloadDragPanel three times.
        assertEquals(3, panelUnloads);

        // clearView empties the bitmap, drops the bitmaps of the images it held so that both
        // getImage calls return null, and resets the modified flag.
        view.clearView();
        frame(view);
        assertEquals(0, Pixels.painted(view.getViewBitmap()));
        assertTrue(green.getImage() == null && blue.getImage() == null);
        assertFalse(view.isModified());
    }

    @Test public void dragImageViewKeepsOverlapsAndTheHistoryInStep() {
        DragImageView view = new DragImageView(activity);
        view.layout(0, 0, W, H);
        view.setPanelHandler(panel);
        // A push to an index the view does not hold leaves it as it is.
        view.pushDragImage(placed(Color.RED, 0, 0), 0);
        frame(view);
        assertEquals(0, Pixels.painted(view.getViewBitmap()));

        // Undoing blue, placed by its matrix alone over red, leaves red whole.
        assertEquals(0, view.addDragImage(new DragImage(square(Color.RED), 10, 10)));
        Matrix m = new Matrix();
        m.setTranslate(20, 20);
        assertEquals(1, view.addDragImage(new DragImage(square(Color.BLUE), m)));
        frame(view);
        view.undoDragImage();
        frame(view);
        // Blue covers (20, 20)-(40, 40) and red covers (10, 10)-(30, 30). (25, 25) lies in both
        // and must come back red, while (35, 35), in blue alone, must be empty.
        assertEquals(Color.RED, view.getViewBitmap().getPixel(25, 25));
        assertEquals(0, view.getViewBitmap().getPixel(35, 35));

        // After another redraw, an image added takes the undone one's place, and is the next undone.
        frame(view);
        // Index 1 is handed out again, and the undo that follows clears (45, 15) while red at (15,
        // 15) stays.
        assertEquals(1, view.addDragImage(new DragImage(square(Color.GREEN), 40, 10)));
        frame(view);
        view.undoDragImage();
        frame(view);
        assertEquals(0, view.getViewBitmap().getPixel(45, 15));
        assertEquals(Color.RED, view.getViewBitmap().getPixel(15, 15));

        // Red pulled from under green leaves green whole.
        assertEquals(1, view.addDragImage(new DragImage(square(Color.GREEN), 20, 20)));
        frame(view);
        // Green covers (20, 20)-(40, 40), so (25, 25) lies in the overlap and (15, 15) is red's
        // alone.
        view.pullDragImage(0);
        frame(view);
        assertEquals(Color.GREEN, view.getViewBitmap().getPixel(25, 25));
        assertEquals(0, view.getViewBitmap().getPixel(15, 15));
    }

    @Test public void layerHandlerStacksUndoesMovesAndClearsItsLayers() {
        ImageView iv = new ImageView(activity);
        // The handler is built with 3 as its first argument and a W x H size; further on, the
        // fourth add returns -1.
        LayerDrawableHandler layers = new LayerDrawableHandler(3, activity, new Point(W, H), iv);
        layers.setPanelHandler(panel);
        assertEquals(0, layers.addDragImage(placed(Color.RED, 10, 10)));
        assertEquals(1, layers.addDragImage(placed(Color.BLUE, 20, 20)));
        Bitmap flat = layers.getViewBitmap();
        // Blue, added last, lies over red in the flattened bitmap at (25, 25).
        assertEquals(Color.BLUE, flat.getPixel(25, 25));
        assertEquals(Color.RED, flat.getPixel(15, 15));
        layers.undoDragImage();
        assertEquals(Color.RED, layers.getViewBitmap().getPixel(25, 25));
        layers.redoDragImage();
        assertEquals(Color.BLUE, layers.getViewBitmap().getPixel(25, 25));
        layers.undoDragImage();

        // With blue undone, pulling red at index 0 leaves nothing painted. Its matrix and rect are
        // then both moved to (70, 30) before the push, and the flattened bitmap shows the square
        // there alone: 400 pixels.
        DragImage red = layers.pullDragImage(0);
        assertEquals(0, Pixels.painted(layers.getViewBitmap()));
        red.getImageMatrix().setTranslate(70, 30);
        red.setImageRect(new Rect(70, 30, 90, 50));
        layers.pushDragImage(red, 0);
        flat = layers.getViewBitmap();
        assertEquals(Color.RED, flat.getPixel(75, 35));
        assertEquals(400, Pixels.painted(flat));

        // clearView recycles the bitmap of red, the image that was pushed back into the handler.
        layers.clearView();
        assertEquals(0, Pixels.painted(layers.getViewBitmap()));
        assertTrue(red.getImage().isRecycled());
        assertEquals(0, layers.addDragImage(placed(Color.GREEN, 0, 0)));
        assertEquals(1, layers.addDragImage(placed(Color.GREEN, 20, 0)));
        assertEquals(2, layers.addDragImage(placed(Color.GREEN, 40, 0)));
        // Three layers fill indexes 0 to 2 and the fourth add is refused with -1, so only 3 x 400
        // = 1200 pixels are painted.
        assertEquals(-1, layers.addDragImage(placed(Color.GREEN, 60, 0)));
        assertEquals(1200, Pixels.painted(layers.getViewBitmap()));
    }

    @Test public void dragTextViewDrawsLinesAndClears() {
        DragTextView view = new DragTextView(activity);
        // The text view is given its size and an initialize call before any text is added.
        view.setViewDimension(W, H);
        view.initialize(activity);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        ink.setTextSize(16);
        // The word's ink is looked for in the box (5, 8)-(30, 20), just above y = 20.
        DragText word = new DragText("Hi", 5, 20);
        word.setTextPaint(ink);
        view.addDragText(word);
        // The appended lines start at x = 60: "AB" is inked in rows 8 to 20 and "CD" in rows 33 to
        // 45, 25 rows lower.
        DragText lines = new DragText(60, 20, 25);
        lines.setTextPaint(ink);
        lines.appendText("AB");
        lines.appendText("CD");
        view.addDragText(lines);
        Bitmap bmp = view.getViewBitmap();
        assertTrue(Pixels.inked(bmp, 5, 8, 30, 20) > 20);
        assertTrue(Pixels.inked(bmp, 60, 8, 90, 20) > 20);
        assertTrue(Pixels.inked(bmp, 60, 33, 90, 45) > 20);
        // Nothing dark lies below the first baseline left of x = 55, where only the word is.
        assertEquals(0, Pixels.inked(bmp, 0, 21, 55, H));
        // Once the DragText is added, it no longer returns its list of appended lines.
        assertNull(lines.getTextList());
        assertTrue(view.isModified());
        view.clearDraw();
        frame(view);
        // bmp is the bitmap fetched before the clear; it counts zero, so clearDraw empties that
        // same bitmap.
        assertEquals(0, Pixels.painted(bmp));
        assertFalse(view.isModified());
    }
}
