/*
 * Submits one remark on a malfunction and reports the result to the attached view. submitRemark
 * takes the current handover user from the view and flatMaps it into a SubmitMalfunctionRemarkArg
 * carrying the defect id, remark text, the toAll flag and the staff role. It then subscribes:
 * result type 1 calls showSubmitRemarkSuccUi, and anything else shows the generic failure text.
 * Errors go through the shared exception handling, and detachView cancels the stored subscription.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectSubmitRemarkOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreDefectSubmitRemarkOperatorPresenter extends BaseUserPresenter<PreDefectSubmitRemarkOperatorView> {


    /**
     * Holds the latest remark request; each submitRemark call replaces it, so detachView cancels
     * only that one.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(PreDefectSubmitRemarkOperatorView view) {
        super.attachView(view);
    }

    /**
     * The staff role comes in per call here, unlike the matter presenter, where the constructor
     * supplies it.
     */
    public void submitRemark(final String defectId, final String remark, final boolean toAll, final String appStaffRole) {
        // Without a view, nothing is shown or sent.
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView()
                .getHandoverV2User()
                  .flatMap(new Func1<HandoverV2UserInterface, Observable<ResultTypeBean>>() {
                      @Override
                      public Observable<ResultTypeBean> call(HandoverV2UserInterface hvui) {
                          // Built inside flatMap so the request carries the user the view just
                          // emitted.
                          HandoverV2DefectServerInterface.SubmitMalfunctionRemarkArg arg = new HandoverV2DefectServerInterface.SubmitMalfunctionRemarkArg(hvui, defectId, remark, toAll, appStaffRole);
                          return PreDefectDataManager.sPreDefectDataModel.submitMalfunctionRemarkObservable(arg);
                      }
                  })
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean bean) {
                                // Guards against a view that detached while the request was in
                                // flight.
                                if (!isViewAttached()) return;
                                dismissLoadingDialog();
                                // Only 1 is success; every other value, for example 0, shows the
                                // fixed failure string and gives the view no failure callback.
                                if (bean.getResultType() != 1) {
                                    showInfo(R.string.prehandover_defect_detail_submit_fail);
                                }else {
                                    // 成功
                                    getView().showSubmitRemarkSuccUi();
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


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Skips the cancel when the request has already completed or no request was ever made.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
