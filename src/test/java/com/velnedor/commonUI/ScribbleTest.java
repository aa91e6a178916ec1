/*
 * Drives the scribble views through both builders and checks their drawing bitmaps, then checks
 * the colour palette, the preview circle and the cursor outline by their pixels. Each view to be
 * docked is registered as a caller layout under an id, and the builders place it in one of two
 * docks that the test adds to a CallerLayouts activity. Surface views get a shadow whose holder
 * draws into a plain bitmap. The test fires surfaceCreated itself and, after each touch or
 * command, idles the view's render thread so that the queued drawing has run before pixels are
 * read.
 */
package com.velnedor.commonUI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnedor.commonUI.scribbleView.UIRenderScribbleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/** Scribble drawing through both builders, and the palette, preview and cursor views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScribbleTest.ScreenSurface.class)
public class ScribbleTest {
    /**
     * These are the ids the test uses: two dock containers, the id each built view takes, and four
     * layout keys, one per view type, that are handed to the builders.
     */
    static final int W = 120, H = 60, DOCK = 0x7f990001, PREVIEW_DOCK = 0x7f990002, VIEW = 0x7f990003,
            ASYNC1 = 0x7f990011, ASYNC2 = 0x7f990012, UI = 0x7f990013, PREVIEW = 0x7f990014;

    /** The screen behind a SurfaceView: Robolectric's own holder hands out no canvas (its render threads would spin). */
    @Implements(SurfaceView.class)
    public static class ScreenSurface extends ShadowSurfaceView {
        /**
         * Each shadowed SurfaceView gets its own W x H transparent bitmap, and every lockCanvas
         * call returns a new canvas over it, so the drawing lands there.
         */
        final Bitmap screen = Pixels.filled(W, H, Color.TRANSPARENT);
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override public Canvas lockCanvas() { return new Canvas(screen); }
        };
        /**
         * Every getHolder call returns this one holder, so the callbacks the view adds are the
         * ones surfaceUp later fires.
         */
        @Implementation @Override protected SurfaceHolder getHolder() { return holder; }
    }

    static {
        // A static initializer runs once when the class loads, before any test builds the host
        // activity.
        made(ASYNC1, com.velnedor.commonUI.scribbleView.AsyncScribbleView::new);
        made(ASYNC2, com.velnedor.commonUI.scribbleViewV2.AsyncScribbleView::new);
        made(UI, UIRenderScribbleView::new);
        made(PREVIEW, ImageView::new);
    }

    /** A caller's layout: one W x H view with the id VIEW. */
    private static void made(int layout, Function<Context, View> view) {
        // The factory builds the view for a context, then gives it the id VIEW and W x H layout
        // params, so findViewById(VIEW) finds whichever view is docked.
        CallerLayouts.LAYOUTS.put(layout, c -> {
            View v = view.apply(c);
            v.setId(VIEW);
            v.setLayoutParams(new ViewGroup.LayoutParams(W, H));
            return v;
        });
    }

    private final Activity host = Robolectric.buildActivity(CallerLayouts.class).setup().get();

    /**
     * Before each test, a vertical root holding two empty docks, DOCK and PREVIEW_DOCK, is set as
     * content, giving the builders places to put their views.
     */
    @Before public void docks() {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[] {DOCK, PREVIEW_DOCK}) {
            LinearLayout dock = new LinearLayout(host);
            dock.setId(id);
            root.addView(dock);
        }
        host.setContentView(root);
    }

    private View view() {
        // The view is looked up afresh on each call, because clearDraw puts a new view under VIEW,
        // and is then laid out at W x H.
        View v = host.findViewById(VIEW);
        v.layout(0, 0, W, H);
        return v;
    }

    /** The surface comes up, as the window would bring it; then its render thread is let run. */
    private static void surfaceUp(View v) throws Exception {
        // The shadow holds the holder whose callbacks the view registered; calling surfaceCreated
        // on each of them does what the window would.
        ScreenSurface s = Shadow.extract(v);
        for (SurfaceHolder.Callback c : s.holder.getCallbacks()) c.surfaceCreated(s.holder);
        settle(v);
    }

    private static void settle(View v) throws Exception {
        if (!(v instanceof SurfaceView)) return;
        // Reads the view's private renderThread field by reflection and idles that thread's
        // looper, which runs every message queued on it; for other views the method returns at
        // once.
        Field f = v.getClass().getDeclaredField("renderThread");
        f.setAccessible(true);
        shadowOf(((HandlerThread) f.get(v)).getLooper()).idle();
    }

    /** A finger drawn along y = 30 from x = 10 to x = 70, one event at a time. */
    private static void stroke(View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // The pairs are action and x: down at x = 10, moves to 30, 50 and 70, a second move at 70,
        // then up at 70, all at y = 30.
        int[][] pts = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_UP, 70}};
        for (int[] p : pts) {
            // Each event must be reported as handled, and the render thread is idled after each
            // one so events and drawing keep step.
            assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], 30, 0)));
            settle(v);
        }
    }

    /** A finger put down at (10, y) and lifted at (110, y) with no move between. */
    private static void flick(View v, int y) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Unlike stroke, this does not check return values. With no move between down and up, a
        // pixel near the lift point such as (100, y) is painted only if the up event draws its own
        // segment.
        for (int[] p : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_UP, 110}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], y, 0));
            settle(v);
        }
    }

    @Test public void asyncViewThroughFirstBuilderDrawsUndoesAndClears() throws Exception {
        // The first builder takes the host, the dock, the layout key and the view id, and docks an
        // ASYNC1 view.
        com.velnedor.commonUI.scribbleView.ScribbleViewBuilder b =
                new com.velnedor.commonUI.scribbleView.ScribbleViewBuilder(host, DOCK, ASYNC1, VIEW);
        View v = view();
        surfaceUp(v);
        stroke(v);
        Bitmap bmp = b.getDrawingBitmap();
        // The paint starts red, and a thin stroke along y = 30 leaves (40, 40), ten rows below,
        // empty.
        assertEquals(Color.RED, bmp.getPixel(40, 30));
        assertEquals(0, bmp.getPixel(40, 40));
        assertTrue(b.isModified());
        // The undo is run on the render thread, so that thread is idled before the bitmap, the
        // same one read earlier, is counted as empty.
        b.undoDraw();
        settle(v);
        assertEquals(0, Pixels.painted(bmp));

        b.changePaintColor(Color.BLUE);
        stroke(v);
        assertEquals(Color.BLUE, bmp.getPixel(40, 30));
        // clearDraw docks a new view, so the old one is no longer under VIEW. The new surface must
        // be brought up before drawing, and the drawing bitmap is fetched again; the chosen blue
        // survives the clear.
        b.clearDraw();
        View fresh = view();
        assertNotSame(v, fresh);
        surfaceUp(fresh);
        assertFalse(b.isModified());
        assertEquals(0, Pixels.painted(b.getDrawingBitmap()));
        stroke(fresh);
        assertEquals(Color.BLUE, b.getDrawingBitmap().getPixel(40, 30));
        // The segment to where the finger lifts is drawn too.
        flick(fresh, 50);
        assertEquals(Color.BLUE, b.getDrawingBitmap().getPixel(100, 50));
    }

    @Test public void asyncViewThroughSecondBuilderDrawsUndoesAndShowsPreview() throws Exception {
        // The second builder gets true, the dock, the UI and async layout keys with their view id,
        // and the preview dock, layout and view id. Here the docked view is the one that has its
        // surface brought up.
        com.velnedor.commonUI.scribbleViewV2.ScribbleViewBuilder b = new com.velnedor.commonUI.scribbleViewV2.ScribbleViewBuilder(
                host, true, DOCK, UI, ASYNC2, VIEW, PREVIEW_DOCK, PREVIEW, VIEW);
        View v = view();
        surfaceUp(v);
        // With this builder, startDraw is called before strokes are drawn.
        b.startDraw();
        stroke(v);
        Bitmap bmp = b.getDrawingBitmap();
        assertEquals(Color.RED, bmp.getPixel(40, 30));
        // The preview hides the drawing view and docks an ImageView showing the very bitmap drawn
        // to; startDraw then undoes both and leaves the preview dock empty.
        b.showPreview(true);
        assertEquals(View.INVISIBLE, v.getVisibility());
        ImageView preview = host.findViewById(PREVIEW_DOCK).findViewById(VIEW);
        assertSame(bmp, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        b.startDraw();
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(0, ((ViewGroup) host.findViewById(PREVIEW_DOCK)).getChildCount());
        b.undoDraw();
        settle(v);
        assertEquals(0, Pixels.painted(bmp));
        stroke(v);
        // clearDraw again docks a new view, which needs its surface brought up; its bitmap is
        // empty and unmodified.
        b.clearDraw();
        View fresh = view();
        surfaceUp(fresh);
        assertEquals(0, Pixels.painted(b.getDrawingBitmap()));
        assertFalse(b.isModified());
        // The segment to where the finger lifts is drawn too.
        b.startDraw();
        flick(fresh, 50);
        assertEquals(Color.RED, b.getDrawingBitmap().getPixel(100, 50));
    }

    @Test public void uiRenderViewThroughSecondBuilderDrawsUndoesAndClears() throws Exception {
        // With false, the builder docks the view from the UI layout. No surface is brought up
        // here, and Pixels.frame runs a draw pass after the undo and after the clear.
        com.velnedor.commonUI.scribbleViewV2.ScribbleViewBuilder b = new com.velnedor.commonUI.scribbleViewV2.ScribbleViewBuilder(
                host, false, DOCK, UI, ASYNC2, VIEW, PREVIEW_DOCK, PREVIEW, VIEW);
        View v = view();
        // A stroke 10 wide about y = 30 reaches (40, 34), four rows off the line.
        b.changeStrokeWidth(10);
        stroke(v);
        Bitmap bmp = b.getDrawingBitmap();
        assertEquals(Color.RED, bmp.getPixel(40, 34));
        b.undoDraw();
        Pixels.frame(v, W, H);
        assertEquals(0, Pixels.painted(bmp));
        // After drawBackColor, a stroke leaves white at (40, 45); startDraw then reports the paint
        // colour as red again.
        b.drawBackColor();
        stroke(v);
        assertEquals(Color.WHITE, bmp.getPixel(40, 45));
        b.startDraw();
        assertEquals(Color.RED, b.getCurrentPaintColor());
        b.clearDraw();
        Pixels.frame(v, W, H);
        assertEquals(0, Pixels.painted(bmp));
        assertFalse(b.isModified());
    }

    @Test public void paletteColoursItsSwatchesInOrder() {
        LinearLayout root = new LinearLayout(host);
        for (int i = 0; i < 9; i++) {
            ImageView swatch = new ImageView(host);
            swatch.setId(100 + i);
            root.addView(swatch);
        }
        List<View> clicked = new ArrayList<>();
        // Nine swatches with ids 100 to 108 are used. create gets the first id and colours them in
        // order: red at 100, rgb(0, 0, 160) at 105 and black at 108. A click on a swatch hands
        // that view to the listener.
        SampleColorPalette.create(100, root, clicked::add);
        assertEquals(Color.RED, ((ColorDrawable) root.findViewById(100).getBackground()).getColor());
        assertEquals(Color.rgb(0, 0, 160), ((ColorDrawable) root.findViewById(105).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) root.findViewById(108).getBackground()).getColor());
        root.findViewById(104).performClick();
        assertEquals(104, clicked.get(0).getId());
    }

    @Test public void previewDrawsAFilledCircleOfTheChosenColourSizeAndAlpha() {
        // The circle is 20 across about (50, 30). (42, 30) is 8 from the centre and inside, while
        // (50, 42) is 12 away and outside. (41, 21), a corner of the enclosing square about 12.7
        // away, is empty, which tells a circle from a square.
        PalettePreviewView p = new PalettePreviewView(host);
        p.setShapeType(PalettePreviewView.CIRCLE_SHAPE);
        p.setColor(Color.BLUE);
        p.setDiameter(20);
        p.setPosition(50, 30);
        Bitmap bmp = Pixels.frame(p, W, H);
        assertEquals(Color.BLUE, bmp.getPixel(50, 30));
        assertEquals(Color.BLUE, bmp.getPixel(42, 30));
        assertEquals(0, bmp.getPixel(50, 42));
        assertEquals(0, bmp.getPixel(41, 21));
        // With alpha 128, the centre pixel is drawn half opaque.
        p.setColorAlpha(128);
        assertEquals(128, Color.alpha(Pixels.frame(p, W, H).getPixel(50, 30)));
    }

    @Test public void cursorOutlinesItsShapeAroundThePointAndHides() {
        // The cursor draws only an outline. The point it is moved to stays empty, every painted
        // pixel lies within x 39 to 60 and y 24 to 35, none has any red, and at least 40 pixels
        // are painted.
        CursorShape cursor = new CursorShape(10, 5, new RectShape());
        cursor.move(50, 30);
        Bitmap bmp = Pixels.filled(W, H, Color.TRANSPARENT);
        cursor.draw(new Canvas(bmp));
        assertEquals(0, bmp.getPixel(50, 30));
        for (int x = 0; x < W; x++)
            for (int y = 0; y < H; y++)
                if (bmp.getPixel(x, y) != 0) {
                    assertTrue(x + "," + y, x >= 39 && x <= 60 && y >= 24 && y <= 35);
                    assertEquals(0, Color.red(bmp.getPixel(x, y)));
                }
        assertTrue(Pixels.painted(bmp) >= 40);
        // After hide, a draw on an erased bitmap paints nothing.
        cursor.hide();
        bmp.eraseColor(0);
        cursor.draw(new Canvas(bmp));
        assertEquals(0, Pixels.painted(bmp));
    }
}
