/*
 * Static helpers load, save, encode and rotate Bitmaps. Each records its outcome in the shared
 * static messageID and, for some failures, in exceptionMessage, which callers read through
 * getStaticMessageID and getStaticExceptionMessage right after the call. Because this state is
 * static, a call from another thread can overwrite it before it is read. The instance
 * MessageInterface methods return fixed values, 0 and null, not this state.
 */
package com.velnedor.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.velnedor.commonInterface.MessageInterface;
import com.velnedor.device.StorageInfoUtils;
import com.velnedor.graphic.interfaceDef.GraphicInterface;
import com.velnedor.utils.CommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraphicUtils implements MessageInterface, GraphicInterface
{
	// Data
	private static int messageID;
	private static String exceptionMessage;
	
	@Override
	public int getMessageID() 
	{
		return 0;
	}

	@Override
	public String getExceptionMessage() 
	{
		return null;
	}
	
	public static int getStaticMessageID()
	{
		return messageID;
	}
	
	public static String getStaticExceptionMessage()
	{
		return exceptionMessage;
	}
	
	public static Bitmap loadFileToBitmap(String fileName)
	{
		return scaleFileToBitmap(fileName, 1);
	}
	
	/**
	 * sampleSize goes to inSampleSize, so 4 decodes about a quarter of the width and height.
	 * exceptionMessage is never set here, so after a failed load it may still hold text from an
	 * earlier call.
	 */
	public static Bitmap scaleFileToBitmap(String fileName, int sampleSize)
	{
		Bitmap bitmap = null;
		
		FileInputStream fis = null;
		BitmapFactory.Options ops = new BitmapFactory.Options();
		
		ops.inPurgeable = true;
        ops.inInputShareable = true;
        ops.inSampleSize = sampleSize;
		
		try 
		{
			fis = new FileInputStream(fileName);
			bitmap = BitmapFactory.decodeStream(fis, null, ops);
			// decodeStream returns null for data it cannot decode, without throwing, so that case
			// is reported as EXCEPTION_OCCURS too.
			messageID = (bitmap != null) ? LOAD_FILE_SUCCESS : EXCEPTION_OCCURS;				
		} 
		catch (OutOfMemoryError e) 
		{
			bitmap = null;
			messageID = OUT_OF_MEMORY_ERROR;
			CommonLogger.log("GraphicUtils", "loadFileToBitmap : Out of memory error");
			System.gc();
		} 
		catch (Exception e) 
		{
			bitmap = null;
			messageID = EXCEPTION_OCCURS;
			CommonLogger.log("GraphicUtils", "loadFileToBitmap : " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (fis != null) fis.close();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	public static void saveBitmapToFile(Bitmap bitmap, String fileName, int compressionFormatType)
	{
		// Starts as the failure code, and only a successful compress sets 54003. A type other than
		// 1 (JPEG), 2 (PNG) or 3 (WEBP) writes nothing but still creates or truncates the file.
		messageID = SAVE_FILE_FAILURE;
		
		if (bitmap != null)
		{
			FileOutputStream fos = null;
			
			try
			{
				fos = new FileOutputStream(new File(fileName));
				
				if (fos != null)
				{
					if (compressionFormatType == 1)
					{
						if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) messageID = SAVE_FILE_SUCCESS;
					}
					if (compressionFormatType == 2)
					{
						if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) messageID = SAVE_FILE_SUCCESS;
					}
					if (compressionFormatType == COMPRESSION_TYPE_WEBP)
					{
						if (bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos)) messageID = SAVE_FILE_SUCCESS;
					}
				}
			}
			catch (FileNotFoundException e)
			{
				CommonLogger.log("GraphicUtils", "saveBitmapToFile : " + e.getMessage());
				messageID = SAVE_FILE_FAILURE;
				exceptionMessage = e.getMessage();
			}					
			catch (Exception e) 
			{
				CommonLogger.log("GraphicUtils", "saveBitmapToFile : " + e.getMessage());
				messageID = EXCEPTION_OCCURS;
				exceptionMessage = e.getMessage();
			}
			finally
			{
				try 
				{
					if (fos != null)
					{
						fos.close();	
					}	
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}				
			}
			
			// Any unsuccessful save is checked against free space. If StorageInfoUtils reports
			// less than 2, the code becomes STORAGE_NO_SPACE, replacing the failure or exception
			// code.
			if (messageID != SAVE_FILE_SUCCESS)			
			{
				if (StorageInfoUtils.getPrimaryExternalStorageFreeSpace() < 2)
				{
					messageID = STORAGE_NO_SPACE;
					exceptionMessage = "No free external storage space!";
				}
			}
		}		
	}
	
	/**
	 * Appends to the caller's stream, so any bytes already in bos are included in the result. Type
	 * 1 is JPEG, 2 is PNG and 3 is WEBP; other values return null and leave messageID unchanged.
	 */
	public static byte[] convertBitmapIntoByteArray(Bitmap bitmap, ByteArrayOutputStream bos, int compressionFormatType)
	{
		byte[] data = null;
			
		// A null bitmap throws NullPointerException inside this try, so it ends as
		// EXCEPTION_OCCURS with a null result.
		try
		{
			if (compressionFormatType == 1)
			{
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos))
				{
					data = bos.toByteArray();
					messageID = SAVE_BYTESTREAM_SUCCESS;
				}
			}
			if (compressionFormatType == 2)
			{
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos))
				{
					data = bos.toByteArray();
					messageID = SAVE_BYTESTREAM_SUCCESS;
				}
			}
			if (compressionFormatType == COMPRESSION_TYPE_WEBP)
			{
				if (bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos))
				{
					data = bos.toByteArray();
					messageID = SAVE_BYTESTREAM_SUCCESS;
				}
			}
		}
		catch (Exception e)
		{
			data = null;
			messageID = EXCEPTION_OCCURS;
			exceptionMessage = e.getMessage();
			CommonLogger.log("GraphicUtils", "convertBitmapIntoByteArray : " + e.getMessage());
			e.printStackTrace();
		}
		
		return data;
	}
	
	public static Bitmap rotateBitmap(Bitmap orgImage, float degree)
	{
		Bitmap rotatedImage = null;
		
		// A degree of 0 returns the same Bitmap object and leaves messageID unchanged.
		if (degree != 0)
		{
			Matrix matrix = new Matrix();
			
			matrix.setRotate(degree);
			
			try
			{
				// The result is a new filtered Bitmap sized to hold the rotated image, so 90
				// degrees on a 200x100 image gives 100x200.
				rotatedImage = Bitmap.createBitmap(orgImage, 0, 0, orgImage.getWidth(), orgImage.getHeight(), matrix, true);
				messageID = ROTATE_IMAGE_SUCCESS;	
			}
			catch(OutOfMemoryError e)
			{
				rotatedImage = null;
				messageID = OUT_OF_MEMORY_ERROR;
				CommonLogger.log("GraphicUtils", "rotateBitmap : Out of memory error, no rotate!");
				System.gc();
			}
			catch(Exception e)
			{
				rotatedImage = null;
				messageID = EXCEPTION_OCCURS;
				exceptionMessage = e.getMessage();
				CommonLogger.log("GraphicUtils", "rotateBitmap : " + e.getMessage());
				e.printStackTrace();
			}
		}
		else rotatedImage = orgImage;
		
		return rotatedImage;
	}
}
