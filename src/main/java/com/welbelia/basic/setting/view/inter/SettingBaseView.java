package com.welbelia.basic.setting.view.inter;

import android.preference.Preference;

import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;

/**
 * App 设置页（语言、推送、清除缓存、版本、评分、免责声明）
 */
public interface SettingBaseView extends UpdateUserInfoView {

    /**
     * 设置项的点击
     */
    interface OnPreferenceClickListener extends Preference.OnPreferenceClickListener {
    }
}
