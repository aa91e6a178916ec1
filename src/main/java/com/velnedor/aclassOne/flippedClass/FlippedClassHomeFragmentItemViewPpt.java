/*
 * Shows the ppt layout in a parent ViewGroup and starts a download when its image is tapped.
 * createPptView inflates flipped_class_home_ppt into root and sets openPpt on the image. Each tap
 * builds a new DownloadUtil with the Activity, urlStr and the target file, then calls
 * fileDownload.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnedor.aclassOne.R;
import com.velnedor.aclassOne.flippedClass.adapter.DownloadUtil;
import com.velnedor.aclassOne.flippedClassInterface.FlippedClassHomeFragmentItemViewUploadInterface;

import java.io.File;

public class FlippedClassHomeFragmentItemViewPpt
        extends View
        implements FlippedClassHomeFragmentItemViewUploadInterface
{
    private LayoutInflater mInflater;
    private Activity activity;
    private ViewGroup root;
    private ImageView flippedClassHomePttImageButton;

    private String urlStr = "http://files.example/ezfiles/1/1001/img/epaper/1000328/2-1.ppt";
    // DIRECTFILEPATH comes from FlippedClassHomeFragmentItemViewUploadInterface
    private File direct = new File(DIRECTFILEPATH+"/"+"testcard"+((int)(3))+"/"+"test.ppt");

    public FlippedClassHomeFragmentItemViewPpt(Context context,ViewGroup root)
    {
        super(context);
        this.activity = (Activity)context;
        this.root = root;
        mInflater = LayoutInflater.from(context);
    }

    public void createPptView()
    {
        View view = mInflater.inflate(R.layout.flipped_class_home_ppt, this.root);
        flippedClassHomePttImageButton = (ImageView)view.findViewById(R.id.flippedClassHomePttImageButton);
        flippedClassHomePttImageButton.setOnClickListener(openPpt);
    }

    View.OnClickListener openPpt = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Repeated taps each create another DownloadUtil and call fileDownload again.
            DownloadUtil downloadUtil = new DownloadUtil(activity, urlStr, direct);
            downloadUtil.fileDownload();
        }
    };
}
