/*
 * Downloads the file at urlStr to the local file direct through the system DownloadManager, or
 * shows a toast instead when direct already exists as a regular file. fileDownload first makes
 * sure the testcard3 directory under the interface's DIRECTFILEPATH exists, then checks direct and
 * either toasts or enqueues the request.
 */
package com.velnedor.aclassOne.flippedClass.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velnedor.aclassOne.flippedClassInterface.FlippedClassHomeFragmentItemViewUploadInterface;

import java.io.File;

public class DownloadUtil implements FlippedClassHomeFragmentItemViewUploadInterface {
    private Activity activity;
    private File direct;
    private String urlStr;
    private View view;

    public DownloadUtil(Context context, String urlStr, File direct) {
        this.urlStr = urlStr;
        this.direct = direct;
        // The cast throws ClassCastException at construction if context is not an Activity.
        this.activity = (Activity) context;
    }

    /**
     * Creates only the last path element, ignores the result of mkdir, and returns false whether
     * or not the directory already existed.
     */
    public boolean isExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return false;
    }

    public void fileDownload() {
        isExist(DIRECTFILEPATH + "/testcard3");
        
        // A directory at direct, or no file at all, leads to a download; only an existing regular
        // file skips it.
        if (this.direct.exists() && !this.direct.isDirectory()) {
            Log.e("檔案存在", "檔案存在");
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity, "檔案存在", 1).show();
        } else {
            DownloadManager downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(this.urlStr);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // 3 is NETWORK_MOBILE (1) | NETWORK_WIFI (2), so either network may be used, but never
            // while roaming. The file goes to direct itself: "/testcard3" is not one of the
            // public directory types that setDestinationInExternalPublicDir takes (API 29 on).
            request.setAllowedNetworkTypes(3).setAllowedOverRoaming(false).setTitle("Demo").setDescription("Something useful. No, really.").setDestinationUri(Uri.fromFile(this.direct));
            // The returned download id is not kept, and the download runs in the system service,
            // so the file is not there yet when this method returns.
            downloadManager.enqueue(request);
        }
    }
}
