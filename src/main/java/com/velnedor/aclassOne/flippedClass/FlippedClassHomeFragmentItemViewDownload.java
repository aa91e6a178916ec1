/*
 * Inflates flipped_class_home_download into the parent ViewGroup given at construction and sets a
 * click listener on its image. The context passed in must be an Activity, since the constructor
 * casts it.
 */
package com.velnedor.aclassOne.flippedClass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnedor.aclassOne.R;

public class FlippedClassHomeFragmentItemViewDownload extends View {

    private Activity activity;
    private ViewGroup root;
    private ImageView flippedClassHomeDownloadViewImage;
    private LayoutInflater mInflater;

    public FlippedClassHomeFragmentItemViewDownload(Context context, ViewGroup root) {
        super(context);

        activity = (Activity) context;
        this.root = root;
        mInflater = LayoutInflater.from(context);

    }

    public void createDownloadView()
    {
        // With a non-null root, inflate attaches the layout and returns root itself, so the lookup
        // below searches the whole parent.
        View view = mInflater.inflate(R.layout.flipped_class_home_download, root);

        flippedClassHomeDownloadViewImage = (ImageView)view.findViewById(R.id.flippedClassHomeDownloadViewImage);
        flippedClassHomeDownloadViewImage.setOnClickListener(downloadForm);
    }

    /**
     * A field initializer, so it is already set when createDownloadView attaches it.
     */
    View.OnClickListener downloadForm = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

}
