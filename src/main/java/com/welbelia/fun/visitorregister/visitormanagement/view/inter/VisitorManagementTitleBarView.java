/*
 * Fluent title bar contract: the setter and show methods return the same bar so calls can chain,
 * and getSave exposes the save button's TextView directly.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import android.view.View;
import android.widget.TextView;

/**
 * 常用访客页面的标题栏：标题、保存及管理按钮
 */
public interface VisitorManagementTitleBarView {
    /**
     * 换页时恢复默认
     */
    void renew();

    VisitorManagementTitleBarView setTitle(String title);

    VisitorManagementTitleBarView showSave(boolean show);

    VisitorManagementTitleBarView clickSave(View.OnClickListener listener);

    TextView getSave();

    VisitorManagementTitleBarView showManager(boolean show);
}
