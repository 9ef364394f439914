/*
 * Same contract as the single subject list view except that the loading callback receives three
 * flags, mIsDirtyInModule, mSaveLastOne and mIsFirstPage, so the implementation can vary the
 * progress display per page load.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Unauthorized users reach this view through the inherited bad-authority callback typed to
 * UserInterface.
 */
public interface SubjectMultiListView extends BaseView,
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
	void showLoadingSubjectListUi(boolean mIsDirtyInModule,
								  boolean mSaveLastOne, boolean mIsFirstPage);

	/**
	 * 显示专题列表为空UI
	 */
	void showEmptySubjectListUi();

	/**
	 * 显示专题列表获取失败UI
	 */
	void showFailSubjectListUi();
}
