/*
 * View contract that supplies a Context and receives fetched user-info text.
 */
package com.welbelia.basic.pc_hk.inter;

import android.content.Context;

public interface UpdateUserInfoView extends HkBadAuthorityHandlerView {
    Context getContext();

    void doAfterGetUserInfo(String userInfoHK);
}
