/*
 * Holds the form argument that the view edits, and sends either that argument or a separate delete
 * argument through the shared CourseUserDataModel. upload first waits for the view's login action
 * to emit the current user, attaches that user to the argument, and then subscribes to the model's
 * upload. The result callback reports success or failure by ResultType, and the error callback
 * routes common, authority and server errors. One subscription field blocks a second submit while
 * one is running, and detachView cancels it.
 */
package com.welbelia.fun.interestclass.courseuser.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserDataManager;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.ResultBean;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 编辑一个常用报名人并提交（UpdateCourseUser）：没有 id 为新增（Type 1），有 id 为修改（Type 2）；
 * deleteCourseUser 以 Type 3 删除
 */
public class CourseUserCreatorPresenter extends BasePresenter<CourseUserCreatorView> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_EDIT = 2;
    private static final int TYPE_DELETE = 3;

    /**
     * The view fills this object in place through getUploadBuzObjArg, and its Type is fixed in the
     * constructor.
     */
    private final CourseUserServerInterface.UploadCourseUserArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public CourseUserCreatorPresenter(String courseUserId) {
        mUploadBuzObjArg = new CourseUserServerInterface.UploadCourseUserArg(courseUserId);
        // A null or empty id gives TYPE_ADD. Any other id, even one made of spaces, gives
        // TYPE_EDIT.
        mUploadBuzObjArg.setType(TextUtils.isEmpty(courseUserId) ? TYPE_ADD : TYPE_EDIT);
    }

    public CourseUserServerInterface.UploadCourseUserArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    /**
     * 姓名、性别、电话必填，年龄须为不小于0的整数
     */
    public boolean checkArgIsAvailable() {
        // A null or empty name, sex or phone fails the check before the age is looked at.
        if (TextUtils.isEmpty(mUploadBuzObjArg.getName())
                || TextUtils.isEmpty(mUploadBuzObjArg.getSex())
                || TextUtils.isEmpty(mUploadBuzObjArg.getTelphone())) {
            return false;
        }
        try {
            // trim allows surrounding spaces, so " 12 " passes as 12, while "-1" and "12.5" fail.
            // A null age is caught as a NullPointerException.
            return Integer.parseInt(mUploadBuzObjArg.getAge().trim()) >= 0;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public void uploadEditedCourseUser() {
        upload(mUploadBuzObjArg);
    }

    public void deleteCourseUser(String courseUserId) {
        // A fresh argument leaves the edited form data in mUploadBuzObjArg unchanged.
        CourseUserServerInterface.UploadCourseUserArg arg = new CourseUserServerInterface.UploadCourseUserArg(courseUserId);
        arg.setType(TYPE_DELETE);
        upload(arg);
    }

    private void upload(final CourseUserServerInterface.UploadCourseUserArg arg) {
        if (!isViewAttached()) {
            return;
        }
        // While an earlier add, edit or delete is still running, the call is ignored without any
        // message.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is set just before uploading, so the request carries the user
                        // that the view's login action emitted.
                        arg.setUser(user);
                        return CourseUserDataManager.sCourseUserDataModel.uploadBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attachment check, so the dismissal
                        // runs for every result.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String resultMsg = resultBean.getResultMessage();
                        // Only ResultType 1 counts as success. The server message is shown when
                        // SysRes.isNotNAstring accepts it; otherwise a default text is shown.
                        if (resultBean.getResultType() == 1) {
                            if (SysRes.isNotNAstring(resultMsg)) {
                                showInfo(resultMsg);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView().showUploadEditedCourseUserSuccUi(arg, resultBean);
                        } else {
                            if (SysRes.isNotNAstring(resultMsg)) {
                                showInfo(resultMsg);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedCourseUserFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler takes the error, the view is not moved to the
                        // fail state here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        getView().showUploadEditedCourseUserFailUi(arg);
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // Authority error codes go to the shared view utility; if it handles
                            // them, the server message is not shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                return;
                            }
                            showInfo(e.getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.utils_text_Submission_Failed);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an upload still in flight, so its callbacks no longer run for this presenter.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
