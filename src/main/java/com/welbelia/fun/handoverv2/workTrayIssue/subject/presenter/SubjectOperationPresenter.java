/*
 * Submits an edit of the current subject and reports whether it succeeded or failed.
 * editSubject(String) wraps a time string in an EditSubjectArg. The view's login step supplies a
 * user, then flatMap sets that user on the argument and sends it through the shared
 * SubjectDataModel. A loading dialog is shown before the chain starts and is dismissed on each
 * result and error path. The subscription is cancelled when the view detaches.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubjectOperationPresenter extends BasePresenter<SubjectOperationsView>{

    /**
     * Holds the most recently started edit chain; detachView cancels it if it is still running.
     */
    private Subscription mSubscription;

    public void editSubject(String currentTime){
        SubjectServerInterface.EditSubjectArg arg = new SubjectServerInterface.EditSubjectArg(currentTime);

        //操作當前主題
        editSubject(arg);
    }

    private void editSubject(SubjectServerInterface.EditSubjectArg newArg){
        // With no attached view nothing starts, so no loading dialog is shown either.
        if (!isViewAttached()){
            return;
        }
        showLoadingDialog();
        mSubscription=getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        // The same argument object is later passed to showEditSubjectSuccUi or
                        // showEditSubjectFailUi, so the view receives it with this user already
                        // set.
                        newArg.setUser(userInterface);
                        return SubjectDataManager
                                .sSubjectDataModel
                                .modifyBuzObjResultObservable(newArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attachment check, so this happens
                        // whether or not the view is still attached.
                        dismissLoadingDialog();

                        if (!isViewAttached()){
                            return;
                        }
                        // Only result type 1 counts as success; any other value takes the failure
                        // branch. In both branches the server message is shown when
                        // SysRes.isNotNAstring accepts it, and a fixed string resource is shown
                        // otherwise.
                        if (resultBean.getResultType()==1){//回傳狀態為true,表示成功
                            String errMsg=resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(errMsg)){
                                getView().showInfo(errMsg);
                            }else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            //把操作結果resultBean傳回View的方法操作
                            getView().showEditSubjectSuccUi(newArg,resultBean);
                        }else {
                            String errMsg=resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(errMsg)){
                                getView().showInfo(errMsg);
                            }else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showEditSubjectFailUi(newArg);
                        }
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        dismissLoadingDialog();

                        if (!isViewAttached()){
                            return;
                        }
                        // When the common handler has dealt with the exception, nothing more is
                        // reported.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())){
                            // 如果常見的已做認證失敗處理，就return
                            dismissLoadingDialog();
                            return;
                        }

                        // A NoSuchElementException ends the edit silently, with only the dialog
                        // dismissed.
                        if (e instanceof NoSuchElementException){
                            dismissLoadingDialog();
                            return;
                        }

                        dismissLoadingDialog();
                        if (e instanceof ErrorCodeException){
                            //如果能抓到錯誤碼異常，那就代表客戶端收到服務器回應的內容，尚能分析
                            RequestStatus status=((ErrorCodeException) e).getRequestStatus();

                            //先判斷是否需要用戶加權操作
                            if (CommonBadAuthorityErrorCodeViewUtils
                                    .dealErrorCodeNeedView((UserBadAuthorityView) getView(),status)){
                                return;
                            }

                            status.getStateCode();
                            // Any other error code shows the server's state message as the only
                            // feedback.
                            String errorMsg=status.getStateMsg();
                            showInfo(errorMsg);
                            return;
                        }

                        // Errors without a server status get a generic failure text, and their
                        // stack trace is printed.
                        showInfo(R.string.util_toast_failed_get_data);
                        e.printStackTrace();
                    }
                });
    }
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops the login and edit chain from calling back into a view that
        // is gone.
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
