/*
 * The view that HkBadAuthorityErrorCodeViewUtil drives; that util never calls showUserLoginUi.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 处理后台身份状态码的视图：身份失效、被踢下线（在别处登录）、没有权限、未登录
 */
public interface HkBadAuthorityHandlerView extends BaseView {

    void showIdentityInvalidationUi(String msg);

    void showKickOutUi(String msg);

    void showPermissionRejectUi(String msg);

    void showUserLoginUi();
}
