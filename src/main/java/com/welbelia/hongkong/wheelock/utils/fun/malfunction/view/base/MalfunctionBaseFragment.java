package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;

/**
 * 职员处理维修页面的基类（提示、对话框、等待框与文字资源取自 CaBaseViewFragment）
 */
public abstract class MalfunctionBaseFragment extends CaBaseViewFragment {
}
