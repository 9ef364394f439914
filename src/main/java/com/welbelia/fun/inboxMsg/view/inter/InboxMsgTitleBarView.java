package com.welbelia.fun.inboxMsg.view.inter;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 站内信标题栏：标题、返回，及 save、编辑、完成按钮。
 * <p>
 * 标题栏是 support 库的 Toolbar（InboxMsgActivity 的布局），所以不继承 CaBaseTitleBarView（其 getToolbar 为 androidx 的 Toolbar）
 */
public interface InboxMsgTitleBarView {

    InboxMsgTitleBarView init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    InboxMsgTitleBarView setTitle(@StringRes int resId);

    InboxMsgTitleBarView setTitle(String title);

    InboxMsgTitleBarView clickTitle(View.OnClickListener listener);

    InboxMsgTitleBarView showSave(boolean show);

    InboxMsgTitleBarView clickSave(View.OnClickListener listener);

    InboxMsgTitleBarView showEdition(boolean show);

    InboxMsgTitleBarView clickEdition(View.OnClickListener listener);

    InboxMsgTitleBarView showFinish(boolean show);

    InboxMsgTitleBarView clickFinish(View.OnClickListener listener);
}
