/*
 * Plays a single video. onCreate sets the layout and then runs the BaseActivity hooks in order.
 * init reads the PlayUrl extra, attaches playback controls and starts playback. The completion
 * listener closes the screen when playback reaches the end.
 */
package com.bm.tasknet.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bm.tasknet.BaseActivity;
import com.bm.tasknet.R;

/**
 * 播放广告视频，入参 "PlayUrl"（视频地址）。播完自动关闭。
 */
public class AdvertPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_play);
        findViews();
        init();
        addListeners();
    }

    @Override
    public void findViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    public void init() {
        String url = getIntent().getStringExtra("PlayUrl");
        // MediaController gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // start may be called before the video is prepared; VideoView starts playback once
        // preparation finishes.
        videoView.start();
    }

    @Override
    public void addListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }
}
