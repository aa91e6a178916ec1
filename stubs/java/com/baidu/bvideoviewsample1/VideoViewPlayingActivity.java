package com.baidu.bvideoviewsample1;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Stand-in for the Baidu player sample's VideoViewPlayingActivity, whose SDK can't be had here.
 * VideoActivity starts it with the video URL as the intent's data and no extras; this plays that
 * URI in android.widget.VideoView (made in code, with a media controller) and closes when the
 * video ends or can't be played.
 */
public class VideoViewPlayingActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri videoUri = getIntent().getData();
        if (videoUri == null) {
            finish();
            return;
        }

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        rootLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(rootLayout);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                finish();
                return true;
            }
        });
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    /**
     * @return the URI being played
     */
    public Uri getVideoUri() {
        return getIntent().getData();
    }

    @Override
    protected void onPause() {
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null)
            videoView.stopPlayback();
        super.onDestroy();
    }
}
