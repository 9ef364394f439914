package com.welbelia.Module.moduleImpl.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 需要登录用户的界面: 提供当前用户, 并处理服务器返回的身份问题 (被踢出、身份失效、权限不足、用户不存在)
 * 见 {@link com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils}
 *
 * @param <U> 用户类型
 */
public interface UserBadAuthorityView<U extends UserInterface> extends BaseView {

    /**
     * 当前登录的用户
     *
     * @throws UserNotLoginException 未登录
     */
    U getUser_2() throws UserNotLoginException;

    /**
     * 已登录时立即发出当前用户, 否则打开登录界面, 登录成功后发出用户
     */
    Observable<U> showUserLoginUiAction();

    void showUserNoExistUiAction();

    /** 被踢出 (如异地登录) */
    void showKickOutUiAction(String message);

    /** 身份失效 */
    void showIdentityInvalidationUiAction(String message);

    /** 权限被拒绝 */
    void showPermissionRejectUiAction(String message);
}
