/*
 * View contract for deleting a defect's matters: besides the user and authority hooks, it only
 * reports success and closes the page.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 删除缺陷的事项的界面
 */
public interface PreDefectDeleteOperatorView extends BaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView {

    void showDeleteMattersSuccUi();

    void closePage();
}
