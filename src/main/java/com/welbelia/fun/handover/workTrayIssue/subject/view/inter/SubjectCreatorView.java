/*
 * View callbacks for the subject editing and upload flow: a presenter opens the editor with an
 * UploadSubjectArg, then reports the upload outcome through the fail or success method, each
 * receiving that same argument, with success also getting the server's ResultBean.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * Also inherits the bad-authority callback typed to UserInterface, so an implementation handles
 * unauthorized users besides upload results.
 */
public interface SubjectCreatorView extends BaseView,
		UserBadAuthorityView<UserInterface> {
	/**
	 * 现实继续编辑专题UI
	 * 
	 * @param editingSubjectArg
	 *            参数
	 */
	void showSubjectEditorUI(
			SubjectServerInterface.UploadSubjectArg editingSubjectArg);

	/**
	 * 显示上传已编辑专题失败
	 * 
	 * @param editingSubjectArg
	 *            参数
	 */
	void showUploadEditedSubjectFailUi(
			SubjectServerInterface.UploadSubjectArg editingSubjectArg);

	/**
	 * 显示上传已编辑专题成功
	 * 
	 * @param editingSubjectArg
	 *            参数
	 * @param succResultBean
	 *            成功返回值
	 */
	void showUploadEditedSubjectSuccUi(
			SubjectServerInterface.UploadSubjectArg editingSubjectArg,
			ResultBean succResultBean);
}
