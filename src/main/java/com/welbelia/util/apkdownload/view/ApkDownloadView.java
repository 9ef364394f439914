/*
 * Progress UI that the update presenter drives during an installer download.
 */
package com.welbelia.util.apkdownload.view;

/**
 * 显示安装包的下载进度
 */
public interface ApkDownloadView {

    /**
     * @param percent 0 至 100
     */
    void showDownloadProgress(int percent);

    void dismissDownloadUi();
}
