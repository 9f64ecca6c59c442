/*
 * Plays a video from a fixed path under OkhttpUrl.web_url in the layout's VideoView. onCreate
 * binds the view and calls initNetVideo, which attaches a MediaController for on-screen playback
 * controls, sets the path and starts playback.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;

public class VideoActivity extends AppCompatActivity {

    VideoView mVideoNet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        String id=getIntent().getStringExtra("video_id");
        mVideoNet = (VideoView) findViewById(R.id.video_net);
        initNetVideo();
    }
    private void initNetVideo() {
        //创建MediaController对象
        MediaController mediaController = new MediaController(this);
        //VideoView与MediaController建立关联
        mVideoNet.setMediaController(mediaController);

        //设置视频路径
        String path = OkhttpUrl.web_url + "video/2017/1/3/2017131483432348484_35_1616.mp4";
        // start() right after setVideoPath asks VideoView to begin playing as soon as the stream
        // is prepared.
        mVideoNet.setVideoPath(path);
        //开始播放
        mVideoNet.start();
    }
}
