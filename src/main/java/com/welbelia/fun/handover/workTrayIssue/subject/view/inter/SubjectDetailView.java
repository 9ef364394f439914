/*
 * View callbacks for one subject's detail screen: a presenter switches it between loading, shown,
 * empty and failed states, and unauthorized users come through the inherited bad-authority
 * callback.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface SubjectDetailView extends BaseView,
		UserBadAuthorityView<UserInterface> {
	/**
	 * 显示专题detailUI
	 */
	void showSubjectDetailUi();

	/**
	 * 显示正在加载专题detailUI
	 */
	void showLoadingSubjectDetailUi();

	/**
	 * 显示空的专题detaillUI
	 */
	void showEmptySubjectDetailUi();

	/**
	 * 显示专题detailUI获取失败
	 */
	void showFailSubjectDetailUi();
}
