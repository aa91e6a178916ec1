/*
 * Launches VideoViewPlayingActivity for a video by storing a Context and URL, then starting an
 * explicit Intent whose data Uri is that URL, or a fixed stream when the URL is missing.
 */
package com.baidu.bvideoviewsample1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VideoActivity {
    private Context context;
    private String videoUrl;

    public VideoActivity(Context context, String videoUrl) {
        this.context = context;
        this.videoUrl = videoUrl;
    }

    /**
     * Only delegates to playVideo, so each call starts another activity.
     */
    public void createVideo() {
        playVideo();
    }

    public void playVideo() {
        String source = this.videoUrl;
        // Null and empty both count as missing; a blank string such as one space does not.
        if (source == null || source.equals("")) {
            // No URL given: fall back to a sample HLS stream
            String defaultSource = "http://devimages.apple.com/iphone/samples/bipbop/gear4/prog_index.m3u8";
            Intent intent = new Intent(this.context, VideoViewPlayingActivity.class);
            intent.setData(Uri.parse(defaultSource));
            this.context.startActivity(intent);
            return;
        }
        String givenSource = this.videoUrl;
        Intent givenIntent = new Intent(this.context, VideoViewPlayingActivity.class);
        givenIntent.setData(Uri.parse(givenSource));
        this.context.startActivity(givenIntent);
    }
}
