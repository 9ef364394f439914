/*
 * Title bar used by lease-object pages; its setters return the bar for chaining.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

/**
 * 租借物品（件）页面的顶部标题栏
 */
public interface LeaseObjTitleBarView {
    LeaseObjTitleBarView init();

    void renew();

    LeaseObjTitleBarView setTitle(int titleResId);

    LeaseObjTitleBarView setTitle(String title);
}
