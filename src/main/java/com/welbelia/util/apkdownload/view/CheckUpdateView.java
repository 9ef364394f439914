/*
 * View contract for the update presenter: it supplies the update-info source plus the prompt and
 * progress UIs the presenter delegates to.
 */
package com.welbelia.util.apkdownload.view;

import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 检查并下载新安装包的视图：提供提示新版本、显示下载进度的界面及取得新版本信息的数据源
 */
public interface CheckUpdateView extends BaseView {

    NewVersionView getNewVersionView();

    ApkDownloadView getApkDowloadView();

    Observable<ApkUpdateInfo> getUpdateInfoObservable();
}
