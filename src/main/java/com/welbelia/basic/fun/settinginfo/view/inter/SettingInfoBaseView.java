/*
 * Has the same page contract as the property module's base view, kept separate for the
 * setting-info container.
 */
package com.welbelia.basic.fun.settinginfo.view.inter;

import android.content.Intent;

/**
 * 设置信息页面（容器以 setCurrentFragment 保存）：处理返回键与页面结果
 */
public interface SettingInfoBaseView {

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
