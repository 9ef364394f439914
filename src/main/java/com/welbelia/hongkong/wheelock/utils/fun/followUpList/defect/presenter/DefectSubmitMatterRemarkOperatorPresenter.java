/*
 * Sends matter-level changes for a defect order through one shared request runner. Each public
 * method builds only its request, as a function from the logged-in user to a result stream,
 * together with the view callback for success. submitRemark first uploads the local images and
 * then submits the remark with their URLs. The other three methods send a matter update whose
 * operation type and named fields differ. run adds the login step, the loading dialog, the
 * result-type check and the error display, and holds the single subscription that detaching
 * cancels.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 事项的留言（SubmitMalfunctionMatterRemark，先上传图片）与修改（UpdateMalfunctionMatter：位置、长期问题、已看过报告）
 */
public class DefectSubmitMatterRemarkOperatorPresenter extends BasePresenter<DefectSubmitMatterRemarkOperatorView> {

    /**
     * Only the most recent request is kept here: each call to run replaces it, so detachView
     * cancels that latest request alone.
     */
    private Subscription mSubscription;

    /**
     * @param localImagePathList 留言图片的本地路径
     */
    public void submitRemark(final String matterId, final String remark, final List<String> localImagePathList) {
        run(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(final UserInterface user) {
                // The remark is sent only after every image upload has produced its URL list; an
                // upload error skips the remark submission and goes to run's error handler.
                return DefectDataManager.uploadImagesObservable(user, localImagePathList)
                        .flatMap(new Func1<ArrayList<String>, Observable<ResultBean>>() {
                            @Override
                            public Observable<ResultBean> call(ArrayList<String> imageUrls) {
                                // Submits the remark together with the uploaded image URLs for the
                                // given matter.
                                return DefectDataManager.submitMatterRemarkObservable(user, matterId, remark, imageUrls, false, null);
                            }
                        });
            }
        }, new Action0() {
            @Override
            public void call() {
                getView().showSubmitMatterRemarkSuccUi();
            }
        });
    }

    /**
     * 业主已看过该事项的报告
     */
    public void checkReportList(final String matterId) {
        run(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(UserInterface user) {
                // Uses the check-report operation type and needs no fields beyond the matter id.
                return DefectDataManager.updateMatterObservable(new DefectServerInterface.UpdateMatter(user,
                        DefectServerInterface.UpdateMatter.DO_TYPE_3_CHECK_REPORT, matterId));
            }
        }, new Action0() {
            @Override
            public void call() {
                getView().showUpdateMatterRemarkSuccUi();
            }
        });
    }

    /**
     * @param longLeadItemStatus 长期问题状态：0 非问题，1 已通过，2 未通过，3 待审核，4 未提交
     */
    public void changeLongLeadItem(final String matterId, final String longLeadItemStatus,
                                   final String longLeadItemMalfunctionClassId, final String remark) {
        run(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(UserInterface user) {
                // The status, class id and remark go in as named fields on the update; the
                // documented status range is 0 to 4.
                return DefectDataManager.updateMatterObservable(new DefectServerInterface.UpdateMatter(user,
                        DefectServerInterface.UpdateMatter.DO_TYPE_2_LONG_LEAD_ITEM, matterId)
                        .put("LongLeadItemStatus", longLeadItemStatus)
                        .put("LongLeadItemMalfunctionClassId", longLeadItemMalfunctionClassId)
                        .put("Remark", remark));
            }
        }, new Action0() {
            @Override
            public void call() {
                getView().showChangeLongLeadItemSuccUi();
            }
        });
    }

    /**
     * 改事项的位置、事项类别与状况
     */
    public void changePositionClass(final String matterId, final String malfunctionClassId,
                                    final String workTrayMalfunctionClassId, final String issueMalfunctionClassIdList) {
        run(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(UserInterface user) {
                // Position, work tray class and issue class list are sent together under the
                // position-class operation type.
                return DefectDataManager.updateMatterObservable(new DefectServerInterface.UpdateMatter(user,
                        DefectServerInterface.UpdateMatter.DO_TYPE_1_POSITION_CLASS, matterId)
                        .put("MalfunctionClassId", malfunctionClassId)
                        .put("WorkTrayMalfunctionClassId", workTrayMalfunctionClassId)
                        .put("IssueMalfunctionClassIdList", issueMalfunctionClassIdList));
            }
        }, new Action0() {
            @Override
            public void call() {
                getView().showChangePositionClassSuccUi();
            }
        });
    }

    /**
     * 以登录用户发出请求；ResultType 1 时交给 onSucc，否则显示失败
     */
    private void run(final Func1<UserInterface, Observable<ResultBean>> request, final Action0 onSucc) {
        // Returns before the dialog is shown, so a call with no view sends nothing.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog(false);
        // The request function runs only once the login action emits a user, and it receives that
        // user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(request)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A result type of 1 runs the caller's success callback, which is safe to
                        // use getView in because the attached check came first.
                        if (result.getResultType() == 1) {
                            onSucc.call();
                        } else {
                            // A null server message shows nothing, but the failure state is still
                            // set for every non-success result.
                            if (result.getResultMessage() != null) {
                                showInfo(result.getResultMessage());
                            }
                            getView().showSubmitMatterRemarkFailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The failure state is set before the common handler runs, so it appears
                        // even for errors that handler consumes.
                        getView().showSubmitMatterRemarkFailUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling stops the latest request's callbacks from running once the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
