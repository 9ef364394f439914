/*
 * Press-and-hold voice recorder. Touch down starts a MediaRecorder that writes AMR-NB audio in a
 * 3GP container to a timestamped .amr file. Lifting or cancelling the touch stops it. On stop, the
 * path goes to the SetPlayFile listener and the linked DeleteButton, and this button hides itself.
 * The startRecording flag is true when idle and false during a press. onDraw reads that flag to
 * choose the background and to show the linked TextView while idle, so setView must be called
 * before the first draw.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.resource.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordButton extends Button {

    private final String TAG = getClass().getSimpleName();

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(touchListener);

        handler = new Handler();
    }

    public void setPlayFileListener(SetPlayFile setFile) {
        setPlayFile = setFile;
    }

    public void setDeleteFile(DeleteButton delete) {
        this.delete = delete;
    }

    public void setView(TextView tv) {
        this.tv = tv;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startRecording == false) {
            setBackgroundResource(R.drawable.reporting_ic_voice_pressed);
            tv.setVisibility(GONE);
        } else {
            setBackgroundResource(R.drawable.reporting_ic_voice);
            tv.setVisibility(VISIBLE);
        }
    }

    Handler handler;

    private MediaRecorder recorder;

    private boolean startRecording = true;

    private String fileName = null;

    private SetPlayFile setPlayFile;
    private DeleteButton delete;

    private Context context;

    private TextView tv;

    public interface SetPlayFile {
        public void onSetFile(String fileName);
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Toast.Short(getContext(), getContext().getString(R.string.malfunction_tishi2));
                    // The flag is flipped before recording starts, so the redraw below shows the
                    // pressed background even if the recorder fails to start.
                    startRecording = false;
                    startRecording();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startRecording = true;
                    stopRecording();
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true consumes the gesture, so the later UP or CANCEL event still reaches
            // this listener.
            return true;
        }
    };

    private void onRecord(boolean start) {

        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        final File dir = this.getOutputRecordFileDir();
        // Without a directory nothing is recorded and recorder stays null, so the stop on touch up
        // returns at once.
        if (dir == null) {
            return;
        }
        fileName = getOutputRecordFile(dir.toString());
        Log.d("RecordButton", "the dir of voic Record: " + dir.toString());

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder requires this order: the audio source, then the output format, then the
        // output file and encoder. Out-of-order calls throw IllegalStateException.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(fileName);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
    }

    private void stopRecording() {
        // A null recorder means the press produced no recording because the directory or prepare
        // failed, so no path is reported.
        if (recorder == null) {
            return;
        }
        // The listener and delete are used together, so delete must be set whenever a SetPlayFile
        // listener is set.
        if (setPlayFile != null) {
            setPlayFile.onSetFile(fileName);
            setVisibility(GONE);
            delete.setFileName(fileName);
        }
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example after
            // a very short press. A toast is shown instead, and the finally block still resets and
            // releases the recorder.
            recorder.stop();
        } catch (RuntimeException e) {
            Toast.Short(getContext(), "录音时间过短!");
        } finally {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
    }

    private File getOutputRecordFileDir() {
        // Recordings go under CIC_CR/Record in the directory returned by FileUtilAndroidV11. An
        // existing directory is reused; otherwise it is created together with any missing parents.
        final File dir = new File(FileUtilAndroidV11.getDirectory().getAbsoluteFile(), "CIC_CR/Record");
        if (!dir.exists() && !dir.mkdirs()) {
            // Directory creation failed!
            Log.e(TAG, "failed to create Record Directory");
            return null;
        }
        return dir;
    }

    @SuppressLint("SimpleDateFormat")
    private String getOutputRecordFile(String prefix) {
        // The pattern uses local time with one-second precision, giving names of the form
        // REC_<yyyyMMdd>_<HHmmss>.amr inside the prefix directory.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return prefix + File.separator + "REC_" + timeStamp + ".amr";
    }

    public void releaseRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        // Returns the touch flag, which is true while idle and false during a press.
        return startRecording;
    }

    public boolean getRecordState() {
        // True whenever no recorder is held: while idle, or after a start that failed.
        return (recorder == null);
    }
}
