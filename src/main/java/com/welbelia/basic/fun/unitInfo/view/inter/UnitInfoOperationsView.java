package com.welbelia.basic.fun.unitInfo.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 显示UnitInfo相关操作的UI交互处理
 */

public interface UnitInfoOperationsView extends BaseView {
}
