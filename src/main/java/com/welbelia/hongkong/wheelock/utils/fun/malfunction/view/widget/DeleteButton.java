/*
 * Button that deletes a recorded audio file and resets the recording widgets. Once a path is set
 * the button shows. A click deletes the file, clears the path on the linked PlayButton, hides both
 * buttons and shows the linked RecordButton again. setPlayFile and setRecordVisibility must be
 * called before the first click.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;

import java.io.File;

public class DeleteButton extends Button implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    private PlayButton play;
    private RecordButton record;

    String fileName = null;

    public void setPlayFile(PlayButton play) {
        this.play = play;
    }

    public void setRecordVisibility(RecordButton record) {
        this.record = record;
    }

    public DeleteButton(Context context) {
        this(context, null);
    }

    public DeleteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.reporting_ic_delete);
        setOnClickListener(clicker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each redraw matches visibility to the path, so a null path keeps the button hidden until
        // setFileName supplies one.
        if (fileName == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setFileName(String string) {
        fileName = string;
        // A GONE view is never drawn, so onDraw could not recheck the path; making it visible here
        // lets that check run.
        if(getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

    }

    public String getFileName() {
        return fileName;
    }

    View.OnClickListener clicker = new OnClickListener() {

        public void onClick(View v) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            // Clearing the path before passing it on gives the play button null, so its own onDraw
            // keeps it hidden too.
            fileName = null;
            play.setFileName(fileName);
            play.setVisibility(GONE);
            setVisibility(GONE);
            record.setVisibility(VISIBLE);
        };
    };

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
