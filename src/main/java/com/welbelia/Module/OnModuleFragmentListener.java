package com.welbelia.Module;

import android.app.Activity;

/**
 * 模块以 Fragment 方式嵌入宿主时, 由宿主实现, 用于按模块当前页面更新外壳界面 (如标题)
 */
public interface OnModuleFragmentListener {

    /**
     * @param activity 宿主 Activity
     * @param title    当前页面的标题
     */
    void setShellUi(Activity activity, String title);
}
