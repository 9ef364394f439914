/*
 * Plays a single video URL full screen with JzvdStd, rotating with the device sensor. startAct
 * passes the URL and title as extras, onCreate binds the player and starts playback, onPause
 * releases all players, and back presses go to Jzvd first.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.welbelia.countrygarden.altissimo.R;

public class VideoActivity extends Activity {


    JzvdStd videoView;
    String videoUrl;
    String videoTitle;


    public static void startAct(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("videoUrl", url);
        intent.putExtra("videoTitle", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_url_play_video);
        // Binding has to happen after setContentView and before videoView is used below, since
        // VideoActivity$$ViewBinder fills the field.
        ButterKnife.bind(this);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoTitle = getIntent().getStringExtra("videoTitle");
        videoView.fullscreenButton.setVisibility(View.GONE);
        // 以普通（非全屏）模式播放
        videoView.setUp(videoUrl, "", 0);
        videoView.startVideo();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the activity leaves the foreground and is not restarted on
        // return, because startVideo is called only in onCreate.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result means Jzvd consumed the press itself, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
