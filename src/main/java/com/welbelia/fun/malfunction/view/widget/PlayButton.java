/*
 * Plain Button subclass whose selected flag shows whether audio is playing. The button holds no
 * player of its own.
 */
package com.welbelia.fun.malfunction.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 报修录音的播放按钮；播放由 AudioPlayerPresenter 负责，按钮只显示播放状态（按下时为 selected）
 */
public class PlayButton extends Button {

    public PlayButton(Context context) {
        super(context);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 页面暂停时回到未播放的状态
     */
    public void releasePlayer() {
        // Resets both flags, so the button is clickable again whatever state it was left in.
        setSelected(false);
        setEnabled(true);
    }
}
