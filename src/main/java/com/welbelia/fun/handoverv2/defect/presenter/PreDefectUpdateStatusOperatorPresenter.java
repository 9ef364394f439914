/*
 * Moves one pre-defect through status changes by sending a single reusable UpdatePreDefectArg with
 * different doType values, and separately loads the staff list. The constructor builds that
 * argument once from the defect id and staff class id. Each public action calls updateStatus with
 * a fixed doType, and updateStatus writes that doType and the current user onto the same object
 * before sending. The result is dispatched on its result type: 1 reports success with the doType,
 * 8 may show a dialog, 4 shows a fixed message, and any other value shows the server message or a
 * generic one. getStaffInfoList runs on its own subscription and goes through the view's login
 * action, and detachView cancels both subscriptions.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectUpdateStatusOperatorView;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreDefectUpdateStatusOperatorPresenter extends BaseUserPresenter<PreDefectUpdateStatusOperatorView> {

    private Subscription mSubscription;
    /**
     * Kept apart from mSubscription so that a status update does not replace the staff-list
     * request.
     */
    private Subscription staffInfoSubscription;

    /**
     * One argument object shared by every status action and mutated on each send;
     * getUpdatePreDefectArg returns this same object with whatever doType and user were written
     * last.
     */
    private HandoverV2DefectServerInterface.UpdatePreDefectArg mUpdatePreDefectArg;
    private String mPreDefectId;
    /**
     * Only passed into the argument in the constructor; it is not read afterwards.
     */
    private String appStaffMalfunctionClassId;
    /**
     * Set only by processComplete and read only in the result type 8 branch, which clears it after
     * showing the dialog.
     */
    private String appStaffRole;

    @Override
    public void attachView(PreDefectUpdateStatusOperatorView view) {
        super.attachView(view);
    }

    public HandoverV2DefectServerInterface.UpdatePreDefectArg getUpdatePreDefectArg() {
        return mUpdatePreDefectArg;
    }

    public PreDefectUpdateStatusOperatorPresenter(String preDefectId, String appStaffMalfunctionClassId) {
        super();
        mPreDefectId = preDefectId;
        this.appStaffMalfunctionClassId = appStaffMalfunctionClassId;
        // The initial doType 1 is replaced by updateStatus before every send.
        mUpdatePreDefectArg = HandoverV2DefectServerInterface.UpdatePreDefectArg.newUpdateStatusInstance(1, preDefectId, null, appStaffMalfunctionClassId);
    }


    /**
     * Stores the role before sending doType 6 so that the result type 8 branch can check it when
     * the response arrives.
     */
    public void processComplete(String appStaffRole) {
        this.appStaffRole = appStaffRole;
        updateStatus(6);
    }

    public void evaluateBtn() {
        updateStatus(5);
    }

    /**
     * Sends doType 10, the same value SubProcessed sends.
     */
    public void SubProcess() {
        updateStatus(10);
    }

    public void SubProcessed() {
        updateStatus(10);
    }


    /**
     * Sends doType 11.
     */
    public void remind() {
        updateStatus(11);
    }


    /**
     * Sends doType 8, the same value as checkNotThrouth and hasFollow.
     */
    public void acceptanceNotThrouth() {
        updateStatus(8);
    }

    /**
     * Sends doType 7, the same value as checkThrouth.
     */
    public void acceptanceThrouth() {
        updateStatus(7);
    }

    public void checkThrouth() {
        updateStatus(7);
    }


    public void checkNotThrouth() {
        updateStatus(8);
    }


    /**
     * Sends doType 8; the follow string does not reach the request.
     */
    public void hasFollow(String follow){
        updateStatus(8);
    }

    /**
     * 按 doType 提交缺陷状态更新
     */
    private void updateStatus(final int doType) {
        // Without a view the request is not sent and the dialog is not shown.
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView()
                .getHandoverV2User()
                .flatMap(new Func1<HandoverV2UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(HandoverV2UserInterface hvui) {
                        // Writes onto the shared argument instead of a new one, so the doType and
                        // user from this call stay on the object until the next call.
                        mUpdatePreDefectArg.setDoType(doType);
                        mUpdatePreDefectArg.setUser(hvui);
                        return PreDefectDataManager.sPreDefectDataModel.getUpdatePreDefectObservable(mUpdatePreDefectArg);
                    }
                })
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean bean) {
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // Each branch below shows at most one kind of feedback; only case
                                // 1 calls back into the view.
                                int resultType = bean.getResultType();
                                switch (resultType) {
                                    case 1:
                                        // 成功
                                        getView().showUpdateStatusSuccUi(doType);
                                        break;
                                    case 8:
                                        String resultMessage = bean.getResultMessage();
                                        // With result type 8, nothing is shown unless
                                        // SysRes.isNotNAstring accepts the message.
                                        if (SysRes.isNotNAstring(resultMessage)) {
                                            // The dialog appears only for doType 6 sent through
                                            // processComplete when the role check on appStaffRole
                                            // passes; any other doType with result 8 shows nothing
                                            // at all.
                                            if (doType == 6 &&
                                                    HandoverV2RoleHelper.isRoleHandoverV22FollowUpMain(appStaffRole)) {
                                                // Uses getContext from the base presenter; the
                                                // dialog has an empty title and a single confirm
                                                // button that only dismisses it.
                                                new AlertDialog.Builder(getContext()).setTitle("").setMessage(resultMessage)
                                                        .setNegativeButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                                // Cleared after the dialog; the next processComplete
                                                // sets it again before sending.
                                                appStaffRole = null;
                                            }
                                        }
                                        break;
                                    case 4:
                                        // Result type 4 always shows this fixed string and ignores
                                        // any server message.
                                        showInfo(R.string.prehandover_defect_detail_previous_defects_not_completed);
                                        break;
                                    default:
                                        // Reuses the resultMessage variable declared in case 8,
                                        // which Java allows because a switch shares one scope; for
                                        // example, result 0 with a message shows that message, and
                                        // result 0 without one shows the generic failure text.
                                        resultMessage = bean.getResultMessage();
                                        if (SysRes.isNotNAstring(resultMessage)) {
                                            showInfo(resultMessage);
                                        } else {
                                            showInfo(R.string.prehandover_defect_detail_submit_fail);
                                        }
                                        break;
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // =============================================
                                // 分析异常
                                // =============================================
                                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                    // When the shared handler deals with the error, nothing more
                                    // is shown.
                                    return;
                                }
                                if (e instanceof NoSuchElementException) {
                                    // 该报错是在用户取消登录后，服务器还在等待输入
                                    return;
                                }
                                // Server errors show the server's state message; the state code is
                                // read but not used.
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                    requestStatus.getStateCode();
                                    String stateString = requestStatus.getStateMsg();
                                    showInfo(stateString);
                                } else {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * mSubscription, the latest status request, and staffInfoSubscription are cancelled here.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (staffInfoSubscription != null && !staffInfoSubscription.isUnsubscribed()) {
            staffInfoSubscription.unsubscribe();
        }
    }


    /**
     * Loads the staff list through the view's login action instead of getHandoverV2User and shows
     * no loading dialog; the list reaches the view through getStaffInfoListSuccUi.
     */
    public void getStaffInfoList() {
        if (!isViewAttached()) return;
        // Stored separately so that detachView can cancel it independently of status updates.
        staffInfoSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<UserInterface>>>() {
                    @Override
                    public Observable<List<UserInterface>> call(UserInterface ui) {
                        // A fresh argument is built for every call, with only the user set on it.
                        HandoverV2DefectServerInterface.GetStaffInfoListArg arg = new HandoverV2DefectServerInterface.GetStaffInfoListArg();
                        arg.setUser(ui);
                        return PreDefectDataManager.sPreDefectDataModel.GetStaffInfoListObservable(arg);
                    }
                })
                .subscribe(
                        new Action1<List<UserInterface>>() {
                            @Override
                            public void call(List<UserInterface> bean) {
                                // The list is ignored if the view detached while it was loading.
                                if (!isViewAttached()) return;
                                getView().getStaffInfoListSuccUi(bean);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // =============================================
                                // 分析异常
                                // =============================================
                                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                    // When the shared handler deals with the error, nothing more
                                    // is shown.
                                    return;
                                }
                                if (e instanceof NoSuchElementException) {
                                    // 该报错是在用户取消登录后，服务器还在等待输入
                                    return;
                                }
                                // Server errors show the server's state message; other errors are
                                // only printed to the stack trace.
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                    requestStatus.getStateCode();
                                    String stateString = requestStatus.getStateMsg();
                                    showInfo(stateString);
                                } else {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }




}
