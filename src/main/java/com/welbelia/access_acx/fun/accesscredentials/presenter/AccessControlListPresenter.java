/*
 * Binds to the credentials list view through BasePresenter and only holds the token given at
 * construction; it requests no data itself.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 门禁列表页的 Presenter：门禁列表由 {@link AccessCredentialsListPresenter} 取得，这里只随页面绑定及解除
 */
public class AccessControlListPresenter extends BasePresenter<AccessCredentialsListView> {

    private final String mToken;

    /**
     * @param token 用户凭证；为空时由页面登录取得
     */
    public AccessControlListPresenter(String token) {
        mToken = token;
    }
}
