package com.welbelia.access_acx.fun.accesslocker.view.base;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;

/**
 * 储物柜页面的基类：与通行证页面在同一容器（AccessCredentialsContainerView）中
 */
public class AccessLockerBaseFragment extends AccessCredentialsBaseFragment {
}
