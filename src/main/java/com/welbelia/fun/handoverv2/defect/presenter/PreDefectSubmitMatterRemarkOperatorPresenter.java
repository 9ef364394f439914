/*
 * Submits three kinds of matter change to the server for the attached view: a remark with local
 * image paths, an edit of a matter's content and links, and a staff change of a matter's
 * classification or long-lead state. Each public method follows the same chain. It takes the
 * current handover user from the view as an Observable and flatMaps that user into a request
 * argument built from the captured parameters. It then subscribes with a success callback that
 * treats result type 1 as success and an error callback that runs the shared exception handling.
 * Every call stores its Subscription in mSubscription and replaces the previous reference, so
 * detachView cancels only the most recent request. No method does anything unless a view is
 * attached.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectSubmitMatterRemarkOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreDefectSubmitMatterRemarkOperatorPresenter extends BaseUserPresenter<PreDefectSubmitMatterRemarkOperatorView> {

    /**
     * Staff role copied onto every submitRemark argument; it stays null when the no-argument
     * constructor is used.
     */
    private String mAppStaffRole;
    private Subscription mSubscription;

    public PreDefectSubmitMatterRemarkOperatorPresenter(String appStaffRole ) {
        mAppStaffRole = appStaffRole;
    }

    /**
     * Leaves mAppStaffRole null, so submitRemark then calls setAppStaffRole(null) on its argument.
     */
    public PreDefectSubmitMatterRemarkOperatorPresenter() {

    }

    @Override
    public void attachView(PreDefectSubmitMatterRemarkOperatorView view) {
        super.attachView(view);
    }

    /**
     * Sends a matter remark together with the local image paths and the report flag, then tells
     * the view whether it succeeded; this is the only method here that also drives a failure UI.
     */
    public void submitRemark(final String matterId, final String remark, final ArrayList<String> localBitmapPathList,final boolean isReportQAChb  ) {
        // Returns before the loading dialog is shown, so a call with no view leaves no dialog
        // open.
        if (!isViewAttached()) return;
        showLoadingDialog();
        // Overwrites any earlier subscription reference; an earlier request still in flight keeps
        // running but is no longer cancelled by detachView.
        mSubscription = getView()
                .getHandoverV2User()
                  .flatMap(new Func1<HandoverV2UserInterface, Observable<ResultBean>>() {
                      @Override
                      public Observable<ResultBean> call(HandoverV2UserInterface hvui) {
                          // The argument is built inside flatMap, so it carries the user the view
                          // emitted rather than one captured earlier.
                          HandoverV2DefectServerInterface.SubmitMatterRemarkArg arg = new HandoverV2DefectServerInterface.SubmitMatterRemarkArg(hvui, matterId, remark);
                          arg.setAppStaffRole(mAppStaffRole);
                          arg.setReportQAChb(isReportQAChb);
                          arg.setLocalImageUrlList(localBitmapPathList);
                          // All requests go through the static model held by PreDefectDataManager.
                          return PreDefectDataManager.sPreDefectDataModel.uploadMalfunctionObservable(arg);
                      }
                  })
                .subscribe(
                        new Action1<ResultBean>() {
                            @Override
                            public void call(ResultBean bean) {
                                // The view may have detached while the upload was running, so the
                                // callback checks again before touching it.
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // Any result type other than 1 counts as failure; for example 0 or
                                // 2 shows the generic failure text and then calls
                                // showSubmitMatterRemarkFailUi.
                                if (bean.getResultType() != 1) {
                                    showInfo(R.string.prehandover_defect_detail_submit_fail);
                                    getView().showSubmitMatterRemarkFailUi();
                                }else {
                                    // 成功
                                    getView().showSubmitMatterRemarkSuccUi();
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
                                    getView().showSubmitMatterRemarkFailUi();
                                    return;
                                }
                                // Returns before showSubmitMatterRemarkFailUi, so this case leaves
                                // the view without any failure state.
                                if (e instanceof NoSuchElementException) {
                                    // 该报错是在用户取消登录后，服务器还在等待输入
                                    return;
                                }
                                // Every remaining error shows the failure UI first and then, for
                                // server errors, the server's message.
                                getView().showSubmitMatterRemarkFailUi();
                                if (e instanceof ErrorCodeException) {
                                    // The server's state message is shown as is; the state code is
                                    // read but plays no part in what is shown.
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
     * Sends edited content, remark, tray id and issue id list for one matter. Unlike submitRemark,
     * failures show only a message and never call a failure UI on the view.
     */
    public void updateMatter(final String matterId, final String remark, final String contentStr, final String workTrayId, final String workIssueIdListString ) {
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView()
                .getHandoverV2User()
                .flatMap(new Func1<HandoverV2UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(HandoverV2UserInterface hvui) {
                        HandoverV2DefectServerInterface.UpdateMatterArg arg = new HandoverV2DefectServerInterface.UpdateMatterArg(hvui, matterId, contentStr, remark, workTrayId, workIssueIdListString);
                        return PreDefectDataManager.sPreDefectDataModel.updateMatterObservable(arg);
                    }
                })
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean bean) {
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // Any result type other than 1 shows the generic failure text, and
                                // the view gets no callback.
                                if (bean.getResultType() != 1) {
                                    showInfo(R.string.prehandover_defect_detail_submit_fail);
                                }else {
                                    // 成功
                                    getView().showUpdateMatterRemarkSuccUi();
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
                                    // Errors handled by the shared handler end here with no
                                    // further UI.
                                    return;
                                }
                                if (e instanceof NoSuchElementException) {
                                    // 该报错是在用户取消登录后，服务器还在等待输入
                                    return;
                                }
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
     * 缺陷事项类型变化
     * @param matterId
     */
    public void changePositionClass(String matterId, String malfunctionClassId,String workTrayMalfunctionClassId,String issueMalfunctionClassIdList ){
        // Classification change: sends doType 1 with every long-lead field, the point id and the
        // staff class id as empty strings.
        staffUpdateMalfunctionMatter(matterId, malfunctionClassId, workTrayMalfunctionClassId, issueMalfunctionClassIdList,"","",1,"","");
    }

    public void changeLongLeadItem(String matterId, String longLeadItemStatus, String
            longLeadItemMalfunctionClassId,String malfunctionClassId, String appStaffMalfunctionClassId, String malfunctionPointId){
        // Long-lead change: sends doType 2 with the tray and issue classification fields empty;
        // the success path tells these two apart only by doType.
        staffUpdateMalfunctionMatter(matterId,malfunctionClassId,"","",longLeadItemStatus,longLeadItemMalfunctionClassId,2,malfunctionPointId,appStaffMalfunctionClassId);
    }

    /**
     * Shared body for changePositionClass and changeLongLeadItem; doType is captured so the
     * success callback can choose which view method to call.
     */
    private void staffUpdateMalfunctionMatter(final String matterId, final String malfunctionClassId, final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdList, final String longLeadItemStatus, final
    String longLeadItemMalfunctionClassId,final int doType ,final String malfunctionPointId, final String appStaffMalfunctionClassId) {
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView()
                .getHandoverV2User()
                .flatMap(new Func1<HandoverV2UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(HandoverV2UserInterface hvui) {
                        HandoverV2DefectServerInterface.StaffUpdateMalfunctionMatterArg arg = new HandoverV2DefectServerInterface.StaffUpdateMalfunctionMatterArg (hvui, matterId,doType, malfunctionClassId, workTrayMalfunctionClassId,issueMalfunctionClassIdList,
                                longLeadItemStatus, longLeadItemMalfunctionClassId, malfunctionPointId,appStaffMalfunctionClassId);
                        return PreDefectDataManager.sPreDefectDataModel.staffUpdateMalfunctionMatterObservable(arg);
                    }
                })
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean bean) {
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                if (bean.getResultType() != 1) {
                                    showInfo(R.string.prehandover_defect_detail_submit_fail);
                                } else {
                                    // Any doType other than 1 (here only 2 arrives, from
                                    // changeLongLeadItem) reports a long-lead change; 1 reports a
                                    // classification change.
                                    if (doType != 1){
                                        // 成功
                                        getView().showChangeLongLeadItemSuccUi();
                                    }else {
                                        getView().showChangePositionClassSuccUi();
                                    }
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
                                    return;
                                }
                                if (e instanceof NoSuchElementException) {
                                    // 该报错是在用户取消登录后，服务器还在等待输入
                                    return;
                                }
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


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only the request stored last is cancelled, and the isUnsubscribed check skips one that
        // has already finished.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
