/*
 * Button that toggles playback of a recorded file with a MediaPlayer. A click with no path shows a
 * toast. Otherwise the startPlaying flag decides whether the click starts or stops playback, and
 * the background switches between reporting_ic_stop and reporting_ic_bofang to match. Starting
 * requests audio focus, and stopPlaying releases the player and abandons focus. Completion,
 * permanent focus loss and releasePlayer all go through stopPlaying. Visibility follows the path
 * on each redraw.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.resource.Toast;

import java.io.IOException;

public class PlayButton extends Button implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    private final String TAG = getClass().getSimpleName();

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.reporting_ic_bofang);
        setOnClickListener(clicker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fileName == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    MediaPlayer player;

    String fileName = null;

    /**
     * True when the next click should start playback, and false while playback started by this
     * button is running.
     */
    private boolean startPlaying = true;

    OnClickListener clicker = new OnClickListener() {
        public void onClick(View v) {
            if (fileName == null) {
                Toast.Short(getContext(), getContext().getString(R.string.malfunction_no_record_yet));
            } else {
                onPlay(startPlaying);
                // When setDataSource, prepare or start throws, startPlaying has already set player
                // back to null. The flag and icon then stay as they were, and the next click tries
                // to start again.
                if (startPlaying && player == null) return;
                if (startPlaying) {
                    setBackgroundResource(R.drawable.reporting_ic_stop);
                } else {
                    setBackgroundResource(R.drawable.reporting_ic_bofang);
                }
                startPlaying = !startPlaying;
            }
        }
    };

    private void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        // A new player is created on every start; stopPlaying releases and clears the previous
        // one.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The focus result is only logged, and playback goes ahead whether or not focus was
        // granted.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Log.d(TAG, "RecordButton(): AudioFocus: " + result);
        try {
            player.setDataSource(fileName);
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            stopPlaying();
        } catch (SecurityException e) {
            e.printStackTrace();
            stopPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopPlaying();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlaying();
        }
    }

    private void stopPlaying() {
        // The null check makes a second call do nothing, for example releasePlayer after
        // completion has already released the player.
        if (player != null) {
            player.release();
            player = null;
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        }
    }

    public void releasePlayer() {
        stopPlaying();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isPlayingAudio() {
        return player != null && player.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stop();
        stopPlaying();
        // The flag is reset to true so the next click starts playback again, matching the
        // reporting_ic_bofang icon set next.
        if(!startPlaying) startPlaying = !startPlaying;
        setBackgroundResource(R.drawable.reporting_ic_bofang);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only AUDIOFOCUS_LOSS stops playback; transient loss codes leave the player running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopPlaying();
            if (!startPlaying) startPlaying = !startPlaying;
            setBackgroundResource(R.drawable.reporting_ic_bofang);
        }
    }
}
