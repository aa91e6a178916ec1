package com.velnedor.graphic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapRecycleUtils {

	/**
	 * Recycles the bitmap of a BitmapDrawable. Other drawables and null are left alone.
	 */
	public static void recycleBitmapInsideBitmapDrawable(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable)
		{
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
		}
	}
	
	/**
	 * Takes the drawable off the image view, then recycles its bitmap.
	 */
	public static void recycleBitmapInsideImageView(ImageView imageView)
	{
		if (imageView == null) return;
		
		Drawable drawable = imageView.getDrawable();
		imageView.setImageDrawable(null);
		recycleBitmapInsideBitmapDrawable(drawable);
	}
}
