package com.welbelia.utils.thirdParty.guide.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 通知設置引導視圖
 */
public interface NotificationView extends BaseView {

    /**
     * 打開設置引導網頁
     */
    void startWeb(String url);
}
