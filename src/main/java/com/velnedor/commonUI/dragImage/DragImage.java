/*
 * Holds one bitmap together with where it sits. The placement is either a Matrix, from which the
 * bounding Rect is computed, or a plain Rect that is given directly or built from a top-left
 * corner and the bitmap's size. The constructor used decides which fields exist. Only the default
 * and Matrix constructors allocate the matrix and its value buffer, and only the other three set a
 * rect, so the matrix-value and left/top accessors need an object built with those fields.
 */
package com.velnedor.commonUI.dragImage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.velnedor.graphic.MatrixUtils;

/**
 * Data model used to represent the Bitmap to be drawn on the backed Bitmap when drag operation occurs
 *
 */
public class DragImage {
	private Bitmap image = null;
	private Matrix imageMatrix = null;
	private Rect imageRect = null;
	private String filePath = "";
	private int stackImageViewID;
	/**
	 * A reused nine-element buffer. Each getImageMatrixValues call refills and returns this same
	 * array.
	 */
	private float[] imageMatrixValues;
	
	public DragImage() {
		imageMatrix = new Matrix();
		imageMatrixValues = new float[9];
	}
	
	public DragImage(Bitmap image, int left, int top) {
		this.image = image;
		imageRect = new Rect();
		imageRect.left = left;
		imageRect.top = top;
		// With a null image, right and bottom stay 0.
		if (image != null) {
			// Example: a 100x50 image at left 10, top 20 gives the rect (10, 20, 110, 70).
			imageRect.right = imageRect.left + image.getWidth();
			imageRect.bottom = imageRect.top + image.getHeight();
		}
	}
	
	/**
	 * The rect is the bitmap's bounds under the matrix, which undo and pull clear.
	 */
	public DragImage(Bitmap image, Matrix imageMatrix) {
		this.image = image;
		this.imageMatrix = imageMatrix;
		imageMatrixValues = new float[9];
		imageRect = new Rect();
		if (image != null) {
			// With a null image the rect stays empty at (0, 0, 0, 0).
			MatrixUtils.convertImageBoundaryFromMatrix(imageRect, image.getWidth(), image.getHeight(), imageMatrix);
		}
	}
	
	public DragImage(Bitmap image, Rect imageRect) {
		this.image = image;
		this.imageRect = imageRect;
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public Matrix getImageMatrix() {
		return imageMatrix;
	}
	
	public void setImageMatrix(Matrix imageMatrix) {
		this.imageMatrix = imageMatrix;
	}
	
	public float[] getImageMatrixValues() {
		// Copies the matrix into the shared buffer, so a later call overwrites what an earlier
		// caller got.
		imageMatrix.getValues(imageMatrixValues);
		return imageMatrixValues;
	}
	
	public void setImageMatrixValues(float[] matrixValuesArray) {
		// Matrix.setValues reads the first nine entries, so the array needs at least nine.
		imageMatrix.setValues(matrixValuesArray);
	}
	
	public Rect getImageRect() {
		return imageRect;
	}
	
	public void setImageRect(Rect imageRect) {
		this.imageRect = imageRect;
	}
	
	public int getLeft() {
		return imageRect.left;
	}
	
	/**
	 * Moves only the left edge. The right edge stays, so the rect's width changes.
	 */
	public void setLeft(int left) {
		imageRect.left = left;
	}
	
	public int getTop() {
		return imageRect.top;
	}
	
	public void setTop(int top) {
		imageRect.top = top;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public int getStackImageViewID() {
		return stackImageViewID;
	}
	
	public void setStackImageViewID(int stackImageViewID) {
		this.stackImageViewID = stackImageViewID;
	}
	
	public void cleanResources() {
		// Requires a non-null image. Once recycled, the bitmap must not be drawn again.
		image.recycle();
		image = null;
	}
}
