/*
 * Callbacks from RegisterRecordCreatorPresenter for adding a registration: the editor is shown
 * with the presenter's shared argument, and submission ends in the success or failure method with
 * that same argument. It also declares states for remaining visitor parking spaces and an
 * estimated approval time, and inherits the login and authority callbacks.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;

import org.joda.time.DateTime;

/**
 * 新增访客登记
 */
public interface RegisterRecordCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg, ResultBean result);

    void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg arg);

    void showLoadingQueriesRemainingParkingSpacesUi();

    /**
     * @param remain 该时段余下的访客车位
     */
    void showQueriesRemainingParkingSpacesUi(Integer remain, DateTime startTime, DateTime endTime);

    /**
     * @param estimatedTime 预计审批完成的时间
     */
    void showEstimatedDoneTimeUi(DateTime estimatedTime);
}
