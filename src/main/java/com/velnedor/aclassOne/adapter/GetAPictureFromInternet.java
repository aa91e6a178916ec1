/*
 * Downloads an image from a URL on a background thread and shows it in an ImageView, or shows a
 * drawable resource when the download throws. showImage creates a Handler on the calling thread
 * and then starts the thread. The Runnable stores the decoded image in the shared bitmap field and
 * posts message 1, or message 2 after an exception. removeThread drops pending messages and
 * interrupts the thread, so the interrupt checks in run stop a late result from being posted.
 */
package com.velnedor.aclassOne.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetAPictureFromInternet extends View {
	
	private Bitmap bitmap;
	private Handler mHandler;
	private Activity activity;
	private String url;
	private ImageView urlImage;
	private int resId;
	private Thread thread;
	
	public GetAPictureFromInternet(Context context, String url, ImageView view, int resId) {		
		super(context);
		activity = (Activity) context; 
		this.url = url;
		urlImage = view;
		this.resId = resId;
	}
	
	@SuppressLint("HandlerLeak") 
	public void showImage() {
        // The Handler binds to the looper of the thread that calls showImage, so showImage must be
        // called on the UI thread for setImageBitmap to run there. It exists before the thread
        // starts, which posts to it.
        mHandler = new Handler(){  
            public void handleMessage(Message msg) {  
                if(msg.what == 1){  
                    urlImage.setImageBitmap(bitmap);
                }else if(msg.what == 2){
                    urlImage.setImageResource(resId);
                }    
                super.handleMessage(msg);  
            }  
        };  
		thread = new Thread(runnable);
        thread.start();  
        System.gc();
	}
	
	Runnable runnable = new Runnable() {  
	    public void run(){    
	        String url = GetAPictureFromInternet.this.url;  
	        try{  
	        	bitmap = getImage(url);  
	            // A null bitmap, from a status other than 200 or an undecodable stream, sends no
	            // message. The view then keeps whatever it already showed; only an exception
	            // brings in the fallback resource.
	            if (bitmap != null && !Thread.currentThread().isInterrupted()) {
	            	// Thread调用消息  
	            	Message msg = new Message();  
	            	// what == 1 means bitmap holds a decoded image; what == 2 shows the
	            	// fallback resource.
	            	msg.what = 1; //设置消息  
	            	mHandler.sendMessage(msg);  
	            }
	        }catch(Exception e){  
	            e.printStackTrace();  
	            if (!Thread.currentThread().isInterrupted()) {
	            	mHandler.sendEmptyMessage(2);
	            }
	        }   
	    }  
	};
	
	/* считывание изображения */  
    private static Bitmap getImage(String url) throws Exception {  
    	Bitmap bitmap = null;  
        URL uri = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();//HttpURLConnection  
        try {
        conn.setRequestMethod("GET");  
        if (conn.getResponseCode() == 200) {
        	// 是否清楚缓存并回收内存
        	BitmapFactory.Options opt = new BitmapFactory.Options(); 
        	//解码格式
        	opt.inPreferredConfig= Bitmap.Config.RGB_565;   
        	//设置系统垃圾自动回收 
        	opt.inPurgeable= true; 
        	opt.inInputShareable= true; 
        	//设置缩小比例，图片长宽为原来的1/10
        	opt.inSampleSize = 10;      
        	InputStream inStream = conn.getInputStream();  
        	try {
        		bitmap = BitmapFactory.decodeStream(inStream,null,opt);
        	} finally {
        		inStream.close();
        	}
        }  
        } finally {
        	conn.disconnect();
        }
        return bitmap;  
    }  
    
    public void removeThread() {
    	if (mHandler != null) {
    		// A null token removes every pending message and callback of this handler, including a
    		// result posted just before this call. interrupt only sets a flag, and run checks that
    		// flag before it posts.
    		mHandler.removeCallbacksAndMessages(null);
    	}
    	if (thread != null) {
    		thread.interrupt();
    		thread = null;
    	}
    }
	
}
