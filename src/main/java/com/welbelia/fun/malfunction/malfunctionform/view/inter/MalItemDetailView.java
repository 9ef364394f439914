/*
 * Contract for showing one picture entry of a report; the read-only detail page and the editor
 * page both implement it.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 一张报修图片及其描述
 */
public interface MalItemDetailView extends UserBadAuthorityView<UserInterface> {

    void showMalItemDetailUi(MalfunctionBean.MalItemBean malItemBean);
}
