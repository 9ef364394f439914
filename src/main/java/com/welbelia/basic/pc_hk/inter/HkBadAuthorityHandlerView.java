/*
 * The three status callbacks receive the server's message text, while showUserLoginUi takes none.
 */
package com.welbelia.basic.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 处理后台身份状态码的视图：1006 身份失效、1004 在别处登录（被踢下线）、1005 没有权限、未登录
 */
public interface HkBadAuthorityHandlerView extends BaseView {

    void showIdentityInvalidationUi(String msg);

    void showKickOutUi(String msg);

    void showPermissionRejectUi(String msg);

    void showUserLoginUi();
}
