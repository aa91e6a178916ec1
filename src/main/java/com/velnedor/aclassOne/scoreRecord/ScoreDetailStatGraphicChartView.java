/*
 * Draws a six-bar chart on the view's canvas. The bottom row is a score scale with labels 0 and 50
 * to 100, and a thin baseline sits just above it. Each bar's height is scaled against the largest
 * input value, and its value is printed at the bar's top. Sizes come from a text-size resource and
 * the density passed in, and every position is recomputed on each draw from the current canvas
 * width and height.
 */
package com.velnedor.aclassOne.scoreRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnedor.aclassOne.R;
import com.velnedor.utils.ResourceUtil;

/**
 * 成績詳細頁面統計圖表, 繪圖元件 View 類別
 */
@SuppressLint("DrawAllocation")
public class ScoreDetailStatGraphicChartView extends View 
{
	private int Textsizes = 0; 				// 統計圖表 0~100 字型大小
	private int HightChartValues = 0;		// 圖表數值中的最大值, 作為長條高度比例的基準
	private int xLong,yLong;				// 畫布的寬度和高度
	/**
	 * Multiplier applied to every fixed offset, width and text size below, so a value such as 30
	 * becomes 30 * density pixels.
	 */
	private float density;
	private Context context;
	/**
	 * Must hold at least six entries, because onDraw reads indexes 0 through 5 directly.
	 */
	private int ChartValues[];				// 儲存圖表個族群成績輸入參數
	
	/**
	 * Custom view 的初始建構子
	 * @param context		Activity 關聯的 context
	 * @param density		螢幕密度比例
	 * @param ChartValues	成績資訊資料
	 */
	public ScoreDetailStatGraphicChartView(Context context, 
										   float density, 
										   int[] ChartValues)
	{
		super(context);
		
		this.density = density;
		this.ChartValues = ChartValues;
		this.context = context;
	}
    
	/**
	 * 成績詳細頁面, 統計圖表繪圖事件
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// 統計圖表 0~100 字型大小
		Textsizes = ResourceUtil.getResourceInteger(context, R.dimen.scoreDetailStatAreaItemTextSize);

		
		// 取得畫布寬高
		xLong = canvas.getWidth();
		yLong = canvas.getHeight();

		// 畫 0~100 的刻度文字
		Paint p  = new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(Textsizes * density);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("0", 20, yLong, p);
		// Scale labels sit on even twelfths of the width, between the bars. xLong / 12 is integer
		// division, so a 600-pixel canvas gives a step of 50 and puts "60" at x = 200.
		canvas.drawText("50", xLong / 12 * 2 + ( 10 * density ) , yLong, p);
		canvas.drawText("60", xLong / 12 * 4, yLong, p);
		canvas.drawText("70", xLong / 12 * 6, yLong, p);
		canvas.drawText("80", xLong / 12 * 8, yLong, p);
		canvas.drawText("90", xLong / 12 * 10, yLong, p);
		canvas.drawText("100", xLong / 12 * 12 - ( 15 * density ), yLong, p);

		//畫基線
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		// The baseline is 1 * density thick. Bars stand on yLong - 18 * density, which leaves the
		// bottom strip for the scale text.
		canvas.drawRect(0, yLong - 18 * density, xLong, yLong - 17 * density, p);
		
		//畫長條圖 (第一組為紅色)
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.FILL);
		// The largest value becomes the common denominator, so the tallest bar fills the full
		// usable height.
		for(int i=0;i<ChartValues.length;i++){
			if(HightChartValues<ChartValues[i])
				HightChartValues=ChartValues[i];
		}		
		// When every value is zero, a divisor of 1 keeps every ratio at 0 and every bar flat,
		// instead of dividing by zero.
		if(HightChartValues == 0)
			HightChartValues = 1;
		// Bars are centred on odd twelfths and are 60 * density wide. The usable height is yLong
		// minus 36 * density. With density 1, yLong = 200, a value of 5 and a maximum of 10, the
		// top is 182 - 164 * 0.5 = 100.
		canvas.drawRect(xLong/12*1-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[0]/HightChartValues), xLong/12*1+30*density, yLong - 18 * density, p);
		
		//畫長條圖
		p.setColor(0xFF87D37C);
		// Bars two to six all use this green, so only the first bar is red.
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(xLong/12*3-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[1]/HightChartValues), xLong/12*3+30*density, yLong - 18 * density, p);
	
		//畫長條圖
		canvas.drawRect(xLong/12*5-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[2]/HightChartValues), xLong/12*5+30*density, yLong - 18 * density, p);
	
		//畫長條圖
		canvas.drawRect(xLong/12*7-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[3]/HightChartValues), xLong/12*7+30*density, yLong - 18 * density, p);
		
		//畫長條圖
		canvas.drawRect(xLong/12*9-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[4]/HightChartValues), xLong/12*9+30*density, yLong - 18 * density, p);
	
		//畫長條圖
		canvas.drawRect(xLong/12*11-30*density, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[5]/HightChartValues), xLong/12*11+30*density, yLong - 18 * density, p);
		
		//畫統計圖的數值
		p.setColor(Color.BLACK);	
		p.setTextSize(Textsizes * density);
		p.setTextAlign(Paint.Align.CENTER);
		// Each number is centred over its bar, with its text baseline at the bar's top edge, so it
		// is drawn just above the bar.
		canvas.drawText(String.valueOf(ChartValues[0]), xLong/12*1, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[0]/HightChartValues), p);
		canvas.drawText(String.valueOf(ChartValues[1]), xLong/12*3, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[1]/HightChartValues), p);
		canvas.drawText(String.valueOf(ChartValues[2]), xLong/12*5, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[2]/HightChartValues), p);
		canvas.drawText(String.valueOf(ChartValues[3]), xLong/12*7, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[3]/HightChartValues), p);
		canvas.drawText(String.valueOf(ChartValues[4]), xLong/12*9, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[4]/HightChartValues), p);	
		canvas.drawText(String.valueOf(ChartValues[5]), xLong/12*11, yLong - 18 * density - (yLong -  18 * density - 18 *density)*((float)ChartValues[5]/HightChartValues), p);
	}
}
