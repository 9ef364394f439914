/*
 * A minimal title bar: T is the implementing type, so init and setTitle chain.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

/**
 * 通用公告页的标题栏
 */
public interface AnnounceTitleBarView<T extends AnnounceTitleBarView> {
    T init();

    void renew();

    T setTitle(String title);
}
