/*
 * View callbacks for a single subject list: a presenter switches it between loading, populated,
 * empty and failed states, reports the chosen SubjectBean through showSelectedSubjectUiAction, and
 * signals unauthorized users through the inherited bad-authority callback.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.utils.mvp.BaseView;

public interface SubjectListView extends BaseView,
		UserBadAuthorityView<UserInterface> {
	/**
	 * 显示选择一个专题后果ui
	 * 
	 * @param subject
	 *            预览subject
	 */
	void showSelectedSubjectUiAction(SubjectBean subject);

	/**
	 * 显示专题列表UI
	 */
	void showSubjectListUi();

	/**
	 * 显示正在加载专题列表UI
	 */
	void showLoadingSubjectListUi();

	/**
	 * 显示专题列表为空UI
	 */
	void showEmptySubjectListUi();

	/**
	 * 显示专题列表获取失败UI
	 */
	void showFailSubjectListUi();
}
