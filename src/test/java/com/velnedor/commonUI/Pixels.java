package com.velnedor.commonUI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** Pixel helpers for the drawing tests (native graphics). */
public final class Pixels {
    private Pixels() {}

    public static Bitmap filled(int width, int height, int color) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** One frame of the view, drawn as the screen would draw it. */
    public static Bitmap frame(View view, int width, int height) {
        Bitmap b = filled(width, height, Color.TRANSPARENT);
        view.draw(new Canvas(b));
        return b;
    }

    /** How many pixels of the box (l, t)-(r, b) hold dark ink: at least half opaque, with little red. */
    public static int inked(Bitmap b, int l, int t, int r, int btm) {
        int n = 0;
        for (int x = l; x < r; x++)
            for (int y = t; y < btm; y++)
                if (Color.alpha(b.getPixel(x, y)) > 128 && Color.red(b.getPixel(x, y)) < 128) n++;
        return n;
    }

    /** How many pixels are not fully transparent. */
    public static int painted(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) != 0) n++;
        return n;
    }
}
