/*
 * Submits an owner's signature for a defect order in two chained requests. After the login action
 * supplies a user, the local signature image is uploaded. The URL returned by the upload is then
 * placed, with the chosen matter ids and the operation type, into a fresh update argument and
 * sent. The view is told of success with the same operation type. Any error from login, upload or
 * update reaches one handler, and detaching the view cancels the chain.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectUpdateStatusOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 业主签名确认执修单：先上传签名图片，再以签名的网址更新执修单
 */
public class DefectSignatureOperatorPresenter extends BasePresenter<DefectUpdateStatusOperatorView> {

    private final String mDefectId;
    /**
     * Holds the whole login, upload and update chain, so one unsubscribe stops whichever stage is
     * running.
     */
    private Subscription mSubscription;

    public DefectSignatureOperatorPresenter(String defectId) {
        mDefectId = defectId;
    }

    /**
     * @param doType        更新的操作（签名为 9）
     * @param signaturePath 签名图片的本地路径
     * @param matterIdList  所选事项，以英文逗号隔开
     */
    public void submitSignature(final int doType, final String signaturePath, final String matterIdList) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog(false);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(final UserInterface user) {
                        // The update is built only inside the upload's flatMap, so it needs the
                        // uploaded URL; if the upload fails, the update is never sent.
                        return DefectDataManager.uploadImageObservable(user, signaturePath)
                                .flatMap(new Func1<String, Observable<ResultBean>>() {
                                    @Override
                                    public Observable<ResultBean> call(String signatureUrl) {
                                        // A new argument is made for each submission, so nothing
                                        // from an earlier attempt carries over.
                                        DefectServerInterface.UpdateDefectArg arg = new DefectServerInterface.UpdateDefectArg(mDefectId, doType);
                                        arg.setMatterIdList(matterIdList);
                                        arg.setSignature(signatureUrl);
                                        // The user is captured from the outer flatMap; the final
                                        // flag is true here, while the evaluate presenter passes
                                        // false.
                                        return DefectDataManager.updateDefectObservable(user, true, arg);
                                    }
                                });
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A result type of 1 is success; doType is returned so the view can tell
                        // which operation finished.
                        if (result.getResultType() == 1) {
                            getView().showUpdateStatusSuccUi(doType);
                        } else {
                            String message = result.getResultMessage();
                            // An empty server message falls back to the generic failure string.
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common handler consumes show no further message.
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
        // Cancelling stops the callbacks from running after the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
