/*
 * Works out the screen rectangle a bitmap occupies under a Matrix and writes it into the caller's
 * Rect.
 */
package com.velnedor.graphic;

import android.graphics.Matrix;
import android.graphics.Rect;

public class MatrixUtils {

	public static void convertImageBoundaryFromMatrix(Rect rect, int bitmapWidth, int bitmapHeight, Matrix matrix)
	{
        float[] values = new float[9];        
 
        matrix.getValues(values);
        
        rect.left = (int) (values[Matrix.MTRANS_X]);
        rect.top = (int) (values[Matrix.MTRANS_Y]);
        // Only translation and scale are read, so skew or rotation is ignored. Translate (10,20)
        // with scale 2 on a 100x50 bitmap gives (10,20,210,120).
        rect.right = rect.left + (int) (((float) bitmapWidth) * values[Matrix.MSCALE_X]);
        rect.bottom = rect.top + (int) (((float) bitmapHeight) * values[Matrix.MSCALE_Y]);
	}	
	
}
