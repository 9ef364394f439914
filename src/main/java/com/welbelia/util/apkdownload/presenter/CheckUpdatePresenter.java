/*
 * Compares the backend's latest installer with the installed version, asks the user, then
 * downloads the APK and opens it. autoCheckUpdate subscribes to the view's update-info observable
 * and sends a strictly newer version to the NewVersionView. That view's confirm callback calls
 * download. download streams the APK into the external cache dir on the IO scheduler, sends
 * percentages to the ApkDownloadView on the main thread, and starts the package installer when it
 * completes. Both subscriptions are kept in fields so detachView can cancel them.
 */
package com.welbelia.util.apkdownload.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.view.CheckUpdateView;
import com.welbelia.util.apkdownload.view.NewVersionView;
import com.welbelia.utils.mvp.BasePresenter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 检查新版本：后台的版本号大于已安装的版本号时提示，确认后下载安装包并打开安装
 */
public class CheckUpdatePresenter extends BasePresenter<CheckUpdateView> {

    /**
     * Subscription to the view's update-info source; cancelled in detachView.
     */
    private Subscription mCheckSubscription;
    /**
     * Subscription to the running download; cancelled in detachView.
     */
    private Subscription mDownloadSubscription;

    /**
     * Does nothing when no view is attached. The source is subscribed without a scheduler change,
     * so its callbacks run on whatever thread it emits on.
     */
    public void autoCheckUpdate(Locale languageMode) {
        if (!isViewAttached()) {
            return;
        }
        mCheckSubscription = getView().getUpdateInfoObservable()
                .subscribe(new Action1<ApkUpdateInfo>() {
                    @Override
                    public void call(ApkUpdateInfo apkUpdateInfo) {
                        // The view is checked again because the info can arrive after detach. The
                        // prompt appears only for a strictly greater code: backend 12 with
                        // installed 12 returns here, while 13 goes on.
                        if (!isViewAttached() || apkUpdateInfo.getVersionCode() <= getInstalledVersionCode(getView().getContext())) {
                            return;
                        }
                        getView().getNewVersionView().showNewVersionUi(apkUpdateInfo, new NewVersionView.OnUpdateConfirmListener() {
                            @Override
                            public void onUpdateConfirm(ApkUpdateInfo info) {
                                download(info);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reads versionCode of this app's own package. It falls back to 0 when the package is not
     * found, so any backend code above 0 then counts as newer.
     */
    private static int getInstalledVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Swallows close failures so a close in the finally block cannot replace the download's own
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void download(final ApkUpdateInfo info) {
        if (!isViewAttached()) {
            return;
        }
        // Named by version code, for example update_13.apk in the app's external cache dir.
        // Another download of the same version truncates and overwrites the file.
        final File apkFile = new File(getView().getContext().getExternalCacheDir(), "update_" + info.getVersionCode() + ".apk");
        // Network and file work run on Schedulers.io(). onNext, onCompleted and onError are
        // delivered on the Android main thread, so the view can be touched there.
        mDownloadSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(info.getApkUrl()).openConnection();
                    // getContentLength gives -1 when the server sends no length. No progress is
                    // emitted then, only completion or error.
                    long total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Cumulative percent: 4096 of 8192 bytes gives 4096*100/8192 = 50.
                            // Multiplying first keeps integer precision, and long arithmetic
                            // avoids overflow on large files.
                            subscriber.onNext((int) (done * 100 / total));
                        }
                    }
                    // Closed before onCompleted so the file is fully written before the installer
                    // opens it. The finally block repeats the close for the error path.
                    out.close();
                    in.close();
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // IO failures, such as an unreachable host or an HTTP error status raised by
                    // getInputStream, end the stream with onError.
                    subscriber.onError(e);
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer percent) {
                        // Progress that arrives after detach is dropped.
                        if (isViewAttached()) {
                            getView().getApkDowloadView().showDownloadProgress(percent);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Hides the progress UI, then asks the system to view the downloaded file
                        // as an APK, which opens the installer.
                        getView().getApkDowloadView().dismissDownloadUi();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        // Required because the view's Context may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getView().getContext().startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any IO failure, not only a network one, shows the network-failure toast.
                        if (isViewAttached()) {
                            getView().getApkDowloadView().dismissDownloadUi();
                            showInfo(com.welbelia.basic.R.string.util_toast_network_fail);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops further callbacks from a pending check or download from reaching the view.
        if (mCheckSubscription != null && !mCheckSubscription.isUnsubscribed()) {
            mCheckSubscription.unsubscribe();
        }
        if (mDownloadSubscription != null && !mDownloadSubscription.isUnsubscribed()) {
            mDownloadSubscription.unsubscribe();
        }
    }
}
