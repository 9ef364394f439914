/*
 * Shows download progress in a non-cancelable horizontal ProgressDialog with a 0 to 100 scale. The
 * dialog opens on the first progress update.
 */
package com.welbelia.util.apkdownload.view.sample;

import android.app.ProgressDialog;
import android.content.Context;

import com.welbelia.util.apkdownload.view.ApkDownloadView;

/**
 * 以进度对话框显示下载进度
 */
public class DefaultApkDownloadDialog implements ApkDownloadView {

    private final ProgressDialog mProgressDialog;

    public DefaultApkDownloadDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Back cannot hide the dialog while the download runs.
        mProgressDialog.setCancelable(false);
    }

    @Override
    public void showDownloadProgress(int percent) {
        // Opened lazily. If the server sends no content length, no progress arrives and the dialog
        // never shows.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mProgressDialog.setProgress(percent);
    }

    @Override
    public void dismissDownloadUi() {
        mProgressDialog.dismiss();
    }
}
