/*
 * T is the implementing type, so each setter returns it and calls chain, for example
 * init().setTitle(res).showSave(true).clickSave(listener). Each show method pairs with a click
 * method for the same button.
 */
package com.welbelia.fun.oldAnnounce.view.inter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 公告页的标题栏：标题、分享文件、保存及二维码按钮
 */
public interface AnnounceTitleBarView<T extends AnnounceTitleBarView> {
    T init();

    /**
     * 换页时恢复默认（只显示标题）
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    T setTitle(int titleRes);

    T setTitle(String title);

    T clickTitle(View.OnClickListener listener);

    T showShareFile(boolean showShareFile);

    T clickShareFile(View.OnClickListener listener);

    T showSave(boolean showSave);

    T clickSave(View.OnClickListener listener);

    T showQrCodeIv(boolean showQrCodeIv);

    T clickQrCodeIv(View.OnClickListener listener);
}
