/*
 * Backs the app settings screen: it reads the displayed version, builds an app-store intent and
 * empties the cache directories, on top of the user-info update inherited from
 * UpdateUserInfoPresenter. The first two are synchronous helpers that need only a Context.
 * clearCache does its file work on the io scheduler and reports one combined boolean on the main
 * thread. Its subscription is kept so that detachView can cancel the callback after the parent's
 * own detach.
 */
package com.welbelia.basic.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.setting.view.inter.SettingBaseView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * App 设置：版本号、应用商店评分、清除缓存，语言改变后通知后台（updateCurrentUserInfoV3）
 */
public class SettingPresenter extends UpdateUserInfoPresenter<SettingBaseView> {

    private Subscription mClearCacheSubscription;

    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    /**
     * @return isDebug 时为 versionNum，否则为已安装的版本名；取不到时为 ""
     */
    public String getVersionNum(Context context, boolean isDebug, String versionNum) {
        if (isDebug) {
            return versionNum;
        }
        try {
            // Flags 0 are enough because only versionName is read. NameNotFoundException for the
            // app's own package is the only failure handled, and it maps to "".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return 在应用商店打开本 App 的 Intent
     */
    public Intent getAppStortIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The flag lets a non-Activity Context start the intent. Starting it throws
        // ActivityNotFoundException if no installed app handles market: links.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 在后台删除缓存目录（内部与外部）中的文件，完成后在主线程回调
     */
    public void clearCache(final Context context, final HandleStateListener listener) {
        mClearCacheSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean ok = deleteContents(context.getCacheDir());
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null) {
                    // The &= keeps a failure from the internal directory. getExternalCacheDir is
                    // null when external storage is unavailable, and then only the internal result
                    // counts.
                    ok &= deleteContents(externalCacheDir);
                }
                subscriber.onNext(ok);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            listener.HandleSucc();
                        } else {
                            listener.HandleFail();
                        }
                    }
                });
    }

    /**
     * Deletes everything inside dir but not dir itself, depth first. listFiles returns null when
     * dir is not a directory or cannot be read, which counts as nothing to delete. The
     * non-short-circuit &= keeps deleting after a failure: with files a, b and c where b fails, a
     * and c are still removed and false is returned.
     */
    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            // Children go first because File.delete cannot remove a non-empty directory.
            if (file.isDirectory()) {
                ok &= deleteContents(file);
            }
            ok &= file.delete();
        }
        return ok;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mClearCacheSubscription != null && !mClearCacheSubscription.isUnsubscribed()) {
            mClearCacheSubscription.unsubscribe();
        }
    }
}
