/*
 * Records microphone audio for as long as the button is held. Touching down creates and starts a
 * MediaRecorder. Lifting or cancelling stops it, measures the length, and then either hands the
 * file to the listener or deletes it. A null mRecorder means there is no recording to stop.
 */
package com.welbelia.fun.malfunction.view.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.resource.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音、放开结束的按钮：录成 AAC 文件，结束时把文件路径与时长（秒）交给 RecordListener；不足 1 秒的录音不算
 */
public class RecordButton extends Button {
    private static final String TAG = RecordButton.class.getSimpleName();
    /**
     * Recordings shorter than this many milliseconds are deleted.
     */
    private static final long MIN_RECORD_MILLIS = 1000;

    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private RecordListener mRecordListener;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch handling replaces click handling. Returning true claims the whole gesture, so the
        // matching UP or CANCEL event arrives here.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setPressed(true);
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is treated like a release, so the recording still stops when the
                    // gesture is taken away.
                    case MotionEvent.ACTION_CANCEL:
                        setPressed(false);
                        stopRecord();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setPlayFileListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    private void startRecord() {
        File dir = new File(FileUtilAndroidV11.getDirectory().getAbsoluteFile(), "CardApp/Record");
        // If the folder cannot be made, recording is skipped and the user sees no message.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "failed to create " + dir);
            return;
        }
        // The timestamped name gives each press a new file.
        mFilePath = new File(dir, "REC_" + System.currentTimeMillis() + ".aac").getPath();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, then
            // prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            // Uses a monotonic clock, so changes to the wall clock do not distort the duration.
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Leaves mRecorder null, so lifting the finger afterwards does nothing.
            releaseRecord();
        }
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean recorded = true;
        try {
            // A successful stop finalises the file. A stop that throws marks the recording as
            // failed.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop 在没录到数据时（按得太短）抛出
            recorded = false;
        }
        // The recorder is released whether stop succeeded or failed.
        releaseRecord();
        // For example, a 700 ms press is deleted and toasted even if stop succeeded.
        if (!recorded || duration < MIN_RECORD_MILLIS) {
            new File(mFilePath).delete();
            Toast.Short(getContext(), getContext().getString(R.string.malfunction_no_record_yet));
            return;
        }
        if (mRecordListener != null) {
            // The duration is truncated to whole seconds, so 2999 ms gives 2.
            mRecordListener.recordEnd(mFilePath, (int) (duration / 1000));
        }
    }

    /**
     * 放弃录音（页面暂停时）
     */
    public void releaseRecord() {
        // Can be called from outside. The null check makes repeat calls harmless, and the file
        // written so far is left in place.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public interface RecordListener {
        /**
         * @param filePath 录音文件
         * @param time     时长（秒）
         */
        void recordEnd(String filePath, int time);
    }
}
