package com.velnedor.commonUI;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velnedor.commonUI.dragImage.DragImage;
import com.velnedor.commonUI.transformImageView.CanvasTransformImageView;
import com.velnedor.commonUI.transformImageView.MatrixTransformImageView;
import com.velnedor.commonUI.transformImageView.TransformImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The three pan/zoom views move and scale their image under a drag and a pinch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransformImageViewTest {
    static final int W = 240, H = 160;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A 160 x 80 red picture, drawn unscaled at the view's top left. */
    private <T extends ImageView> T show(T view) {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageBitmap(Pixels.filled(160, 80, Color.RED));
        view.layout(0, 0, W, H);
        return view;
    }

    private static Bitmap frame(ImageView v) {
        return Pixels.frame(v, W, H);
    }

    private static void touch(ImageView v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0)));
    }

    private static void drag(ImageView v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Two fingers on y = 40, the first held at x = -60, the second opening from 200 to 240 apart (the
     * pinch starts past the 170 px minimum span and 32 px slop) and on to 360: a 1.5 zoom about (120, 40).
     */
    private static void pinchOut(ImageView v) {
        touch(v, MotionEvent.ACTION_DOWN, -60, 40);
        touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -60, 40, 140, 40);
        touch(v, MotionEvent.ACTION_MOVE, -60, 40, 180, 40);
        touch(v, MotionEvent.ACTION_MOVE, -60, 40, 300, 40);
    }

    private static void lift(ImageView v) {
        touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -60, 40, 300, 40);
        touch(v, MotionEvent.ACTION_UP, -60, 40);
    }

    /** The red picture covers the box (l, t)-(r, b) and nothing else; its edges, where the matrix view draws its border, are left out. */
    private static void assertPictureAt(Bitmap b, int l, int t, int r, int btm) {
        for (int x = 0; x < W; x += 3)
            for (int y = 0; y < H; y += 3) {
                boolean inside = x >= l && x < r && y >= t && y < btm;
                boolean onEdge = Math.abs(x - l) < 3 || Math.abs(x - r) < 3 || Math.abs(y - t) < 3 || Math.abs(y - btm) < 3;
                if (!onEdge) assertEquals(x + "," + y, inside ? Color.RED : 0, b.getPixel(x, y));
            }
    }

    @Test public void transformImageViewPansAndZoomsAboutItsPivot() {
        TransformImageView v = show(new TransformImageView(activity));
        drag(v, 50, 40, 30, 15);
        assertPictureAt(frame(v), 30, 15, 190, 95);
        v.changePivot(80, 40);
        pinchOut(v);
        lift(v);
        // a point p shows at pan + pivot + 1.5 * (p - pivot): 30 + 80 - 120 = -10, 15 + 40 - 60 = -5
        assertPictureAt(frame(v), -10, -5, 230, 115);
        v.restoreOriginalBitmap();
        assertPictureAt(frame(v), 0, 0, 160, 80);
    }

    @Test public void canvasTransformImageViewZoomsAboutThePinch() {
        CanvasTransformImageView v = show(new CanvasTransformImageView(activity));
        drag(v, 50, 40, 30, 15);
        assertPictureAt(frame(v), 30, 15, 190, 95);
        pinchOut(v);
        // pan (30, 15), then 1.5 about the focus (120, 40), which stays under the fingers:
        // 120 + 1.5 * (30 - 120) = -15, 40 + 1.5 * (15 - 40) = 2.5
        assertPictureAt(frame(v), -15, 2, 225, 122);
        lift(v);
        // A pan after the zoom moves the page by the finger's distance only.
        drag(v, 50, 40, 20, 10);
        assertPictureAt(frame(v), 5, 12, 245, 132);
        v.restoreOriginalImage();
        assertPictureAt(frame(v), 0, 0, 160, 80);
    }

    @Test public void matrixTransformImageViewMovesScalesAndHandsBackWhatIsShown() {
        MatrixTransformImageView v = show(new MatrixTransformImageView(activity));
        v.drawImage(11001);
        assertPictureAt(frame(v), 1, 1, 161, 81);
        drag(v, 50, 40, 30, 15);
        assertPictureAt(frame(v), 31, 16, 191, 96);
        pinchOut(v);
        lift(v);
        // 1.5 about (120, 40): 120 + 1.5 * (31 - 120) = -13.5, 40 + 1.5 * (16 - 40) = 4
        assertPictureAt(frame(v), -13, 4, 227, 124);
        DragImage shown = v.getCurrentDragImage();
        assertEquals(new Rect(-13, 4, 227, 124), shown.getImageRect());
        assertEquals(1.5f, shown.getImageMatrixValues()[Matrix.MSCALE_X], 1e-4);

        v.restoreOriginalImage();
        assertPictureAt(frame(v), 1, 1, 161, 81);
        float[] restored = v.getCurrentDragImage().getImageMatrixValues();
        assertEquals(1f, restored[Matrix.MSCALE_X], 1e-4);
        assertEquals(1f, restored[Matrix.MTRANS_X], 1e-4);
        drag(v, 50, 40, 10, 0);
        assertPictureAt(frame(v), 11, 1, 171, 81);
    }
}
