package com.welbelia.fun.reportRepair.workLog.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.countrygarden.altissimo.R;

/**
 * 工作日志容器 view，用于各个工作日志界面的 fragment 的嵌入，依托于 FragmentActivity
 */
public interface WorkLogContainerView extends WorkLogPageStarterView, UserBadAuthorityView<UserInterface> {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_work_log_activity_main;
}
