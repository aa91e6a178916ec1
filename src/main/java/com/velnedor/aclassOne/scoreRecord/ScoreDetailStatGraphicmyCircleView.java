/*
 * Draws a pie for a percentage inside a square whose side is the smaller canvas dimension: a full
 * red disc, a green wedge covering the rate's share of 360 degrees, and the rate with one decimal
 * and a percent sign as a black label.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.view.View;

import com.velnedor.aclassOne.R;
import com.velnedor.utils.NumberUtils;
import com.velnedor.utils.ResourceUtil;

public class ScoreDetailStatGraphicmyCircleView extends View {
    private int yLong;// y
    private int xLong;// x
    private int Textsizes = 0;
    private double rate;
    private float density;
    private Context context;

    public ScoreDetailStatGraphicmyCircleView(Context context, double rate, float density) {
        super(context);
        this.rate = rate;
        this.density = density;
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read from resources on each draw and scaled by the density given at construction.
        Textsizes = ResourceUtil.getResourceInteger(context, R.dimen.scoreDetailStatAreaItemTextSize);
        yLong = canvas.getHeight();
        xLong = canvas.getWidth();


        if (xLong < yLong) {
            yLong = xLong;
        }

        Paint p = new Paint();

        // draw a circle
        p.setColor(Color.RED);
        p.setAntiAlias(true);

        canvas.drawCircle(yLong / 2, yLong / 2, (yLong - 1) / 2, p);

        // draw an arc
        p.setColor(0xff87d37c);
        p.setAntiAlias(true);

        RectF oval2 = new RectF(0, 0, yLong, yLong); // 設置個橢圓形，為取得圓形
        // The sweep starts at 0 degrees, on the right-hand side, and turns clockwise; a rate of 25
        // covers 90 degrees.
        canvas.drawArc(oval2, 0, (float) rate * 360 / 100, true, p);

        // draw percentage digit
        p.setColor(Color.BLACK);
        p.setTextSize(Textsizes * density);
        p.setTextAlign(Align.CENTER);

        // The label sits a quarter side from the centre, along the wedge's middle angle: a rate of
        // 50 on a 200 side gives an angle of 90 and the point (100, 150).
        canvas.drawText(NumberUtils.doubleFormater(rate, 1) + "%", (float) (yLong / 2 + yLong / 4 * Math.cos(Math.toRadians((rate * 360 / 100) / 2))), (float) (yLong / 2 + yLong / 4 * Math.sin(Math.toRadians((rate * 360 / 100) / 2))), p);
    }
}
