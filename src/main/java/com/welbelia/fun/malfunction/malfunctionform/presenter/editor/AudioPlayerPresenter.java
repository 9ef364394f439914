/*
 * Plays a single audio source, either a local path or a URL, for an AudioPlayerView and keeps the
 * play button label in step with it. Setting a path starts a background read of the clip length in
 * seconds, and the idle label shows that length once it is known. playVoice builds one MediaPlayer
 * with its listeners the first time, requests audio focus, then prepares the source synchronously
 * for local paths and asynchronously for paths starting with "http". stopPlaying releases the
 * player and the focus. detachView calls it first and then cancels any pending length read.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.AudioPlayerView;
import com.welbelia.utils.mvp.BasePresenter;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class AudioPlayerPresenter extends BasePresenter<AudioPlayerView> {
    private static final String TAG = AudioPlayerPresenter.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private String mAudioFilePath; //音频文件路径，可以是本地路径或URL
    /**
     * Zero means the length is not known yet, and showStopUi then shows the tap-to-listen text
     * instead of "0s"; the value stays from the previous source until a new read finishes.
     */
    private long mAudioLength = 0;    //音频文件长度（秒）
    private Subscription mSubscription;
    /**
     * Focus changes are ignored; the one final instance exists because abandonAudioFocus must
     * receive the same listener that was passed to requestAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public AudioPlayerPresenter() {
    }


    @Override
    public void detachView(boolean retainState) {
        // Runs before super.detachView so that the button reset inside stopPlaying reaches the
        // view while it is still attached.
        stopPlaying();
        super.detachView(retainState);
        if (mSubscription != null && (!mSubscription.isUnsubscribed())) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 设置音频文件
     *
     * @param mAudioFilePath 源文件，可以是本地路径，也可以是URL
     */
    public void setAudioFilePath(String mAudioFilePath) {
        this.mAudioFilePath = mAudioFilePath;
        // The length read is asynchronous, so the showStopUi call just below shows the old
        // mAudioLength until the subscriber refreshes the label.
        getAudioLengthAsync(mAudioFilePath);
        showStopUi();
    }

    /**
     * 设置音频文件
     *
     * @param mAudioFilePath 源文件，可以是本地路径，也可以是URL
     */
    public void setAudioUrlPath(String mAudioFilePath) {
        this.mAudioFilePath = mAudioFilePath;
        getAudioLengthAsync(mAudioFilePath);
        showStopUi();
    }

    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    public void updateUi() {
        showStopUi();
    }

    public void deleteAudioFile() {
        stopPlaying();
        // A path must have been set, because new File(null) throws; for a URL no such file exists,
        // so only the path is cleared.
        File file = new File(mAudioFilePath);
        if (file.exists())
            file.delete();
        mAudioFilePath = null;
    }


    /**
     * 在后台线程读取音频长度，读取完成后刷新界面
     */
    private void getAudioLengthAsync(String string) {
        L.e("", "长度读取开始");
        // doOnNext stores the length on an io thread, and observeOn moves the label refresh to the
        // main thread. Any exception from either reader, such as parsing a missing duration, goes
        // to the error action, which shows a disabled "0s".
        mSubscription = Observable.just(string)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {

                        if (!s.startsWith("https"))
                            mAudioLength = getAudioLength1(s);
                        else mAudioLength = getAudioLength(s);

                    }
                })


                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {

                        L.e("", "长度读取结束，文件有效");

                        showStopUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        L.e("", "长度读取结束，文件无效");
                        throwable.printStackTrace();
                        // The error can arrive after the view is gone, and getView would then have
                        // nothing to update.
                        if (!isViewAttached())
                            return;
                        getView().setPlayBtnUi(false, "0" + "s",false);
                    }
                });
    }

    private static long getAudioLength1(String filePath) {

        long duration = 0;
        FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
        retriever.setDataSource(filePath);

        String album = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
        String artist = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ARTIST);
        // The duration string is in milliseconds and integer division truncates, so "2999" gives
        // 2; a null string makes Long.parseLong throw NumberFormatException, which ends in the
        // error action.
        duration = Long.parseLong(retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

        retriever.release();


        return duration;
    }

    /**
     * Returns 0 for a null path. URLs starting with "http" are read through the header-map
     * overload on API 14 and later. Local files are opened and passed by descriptor, and an
     * IOException there is only printed before the duration is parsed.
     */
    static int getAudioLength(String filePath) {
        if (filePath == null)
            return 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int duration = 0;


        if (filePath.startsWith("http")) {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }

        } else {

            try {
                retriever.setDataSource(new FileInputStream(filePath).getFD());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // For example, a duration of "61500" ms gives 61 seconds.
        duration = Integer.parseInt(retriever.

                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))

                / 1000;

        return duration;
    }


    /**
     * 播放语音
     */
    public void playVoice() {
        // Does nothing until a path has been set.
        if (mAudioFilePath != null)
            prepareMedia();
    }

    private void prepareMedia() {
        // getView is used without a check here, so the view must be attached; the button is
        // disabled while the source is prepared.
        getView().setPlayBtnUi(false, getResourceString(R.string.record_readying),true);

        Log.d("mediaPlayer", "初始化");
        // The player and its listeners are created only when mMediaPlayer is null; after
        // stopPlaying sets it to null, the next call builds a fresh one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            //准备完成，开始播放。设置监听
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isViewAttached())
                        return;
                    Log.d("播放录音", "准备完毕，开始播放录音");
                    getView().setPlayBtnUi(false, getResourceString(R.string.record_playing),true);
                    mp.

                            start();
                }
            });
            mMediaPlayer.

                    setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!isViewAttached())
                                return;
                            Log.d("结束播放", "录音播放结束");
                            // stop followed by reset returns the player to the Idle state, so the
                            // same instance can take setDataSource again on the next play.
                            mp.stop();

                            mp.reset();
                            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
                            showStopUi();

                        }
                    });
            mMediaPlayer.

                    setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Log.d("播放出错", "播放出错，无法播放");
                            getView().setPlayBtnUi(true, getResourceString(R.string.record_tap_to_listen),true);

                            // Returning false makes MediaPlayer call the completion listener as
                            // well, and that listener resets the player and restores the stop
                            // label.
                            return false;
                        }
                    });
        }
        int audioFocusResult;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The focus result is only logged; playback goes on whether or not focus was granted.
        audioFocusResult = audioManager.requestAudioFocus(mAudioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        Log.d(TAG, "RecordButton(): AudioFocus: " + audioFocusResult);

        try

        {
            // Each failure releases the player through stopPlaying and leaves without preparing.
            mMediaPlayer.setDataSource(mAudioFilePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            stopPlaying();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            stopPlaying();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            stopPlaying();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            stopPlaying();
            return;
        }
        // The "http" prefix also covers https. Network sources prepare asynchronously and start in
        // onPrepared; local files are prepared and started right here.
        if (mAudioFilePath.startsWith("http"))

        {
            try {
                mMediaPlayer.prepareAsync();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else

        {
            try {
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                stopPlaying();
            }
        }
    }


    private void showStopUi() {

        // For example, mAudioLength 12 gives the label "12s", and 0 gives the tap-to-listen
        // string.
        String stopTip = mAudioLength == 0 ? getResourceString(R.string.record_tap_to_listen) : mAudioLength + "s";

        getView().setPlayBtnUi(true, stopTip,true);
    }

    /**
     * Focus is abandoned only when a player existed, but the button is reset on every call.
     */
    private void stopPlaying() {
        // stop playing voice

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
        }

        getView().setPlayBtnUi(true, getResourceString(R.string.record_tap_to_listen),true);
    }
}
