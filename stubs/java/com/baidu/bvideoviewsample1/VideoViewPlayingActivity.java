package com.baidu.bvideoviewsample1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Stand-in for the Baidu player sample's VideoViewPlayingActivity, whose SDK can't be had here.
 * VideoActivity starts it with the video URL as the intent's data and no extras; this plays that
 * URI in android.widget.VideoView.
 */
public class VideoViewPlayingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
