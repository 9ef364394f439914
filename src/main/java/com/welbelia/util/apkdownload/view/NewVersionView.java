/*
 * Contract for the new-version prompt; the listener must be called with the info to start the
 * download.
 */
package com.welbelia.util.apkdownload.view;

import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;

/**
 * 提示有新版本，用户确认后开始下载
 */
public interface NewVersionView {

    void showNewVersionUi(ApkUpdateInfo apkUpdateInfo, OnUpdateConfirmListener listener);

    interface OnUpdateConfirmListener {
        void onUpdateConfirm(ApkUpdateInfo apkUpdateInfo);
    }
}
