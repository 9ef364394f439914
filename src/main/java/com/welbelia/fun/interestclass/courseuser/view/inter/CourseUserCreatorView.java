/*
 * View contract for adding, editing or deleting a course user. The success and failure callbacks
 * receive the same UploadCourseUserArg that was submitted, so the view can tell which request
 * finished and with what data.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 新增 / 修改 / 删除常用报名人；回调带回所提交的参数
 */
public interface CourseUserCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showCourseUserEditorUI(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg);

    void showUploadEditedCourseUserSuccUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg, ResultBean resultBean);

    void showUploadEditedCourseUserFailUi(CourseUserServerInterface.UploadCourseUserArg uploadCourseUserArg);
}
