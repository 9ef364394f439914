/*
 * View callbacks for editing an existing subject: a presenter reports the outcome through the fail
 * or success method with the EditSubjectArg that was sent, the success one adding the server's
 * ResultBean.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Also inherits the bad-authority callback typed to UserInterface for users lacking permission.
 */
public interface SubjectOperationsView extends BaseView,
		UserBadAuthorityView<UserInterface> {
	/**
	 * 编辑专题失败
	 * 
	 * @param editingArg
	 *            编辑参数
	 */
	void showEditSubjectFailUi(SubjectServerInterface.EditSubjectArg editingArg);

	/**
	 * 编辑专题成功
	 * 
	 * @param editingArg
	 *            编辑参数
	 * @param succResultBean
	 *            成功返回值
	 */
	void showEditSubjectSuccUi(SubjectServerInterface.EditSubjectArg editingArg,
			ResultBean succResultBean);
}
