/*
 * Drives the screen that creates one prehandover item: a single upload argument built from the
 * handover matter id is handed to the view for editing and then uploaded through the shared data
 * model. The outcome goes to a success or failure UI. Both public actions do nothing unless a view
 * is attached. The result callbacks check attachment again because the view can detach while the
 * request runs, and detachView cancels the pending upload.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemDataManager;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 创建移交事项
 */
public class PrehandoverItemCreatorPresenter extends BasePresenter<PrehandoverItemCreatorView> {

    /**
     * The same instance goes to the editor UI, the upload request and both result UIs, so the
     * upload sends whatever state this object holds at that moment.
     */
    private PrehandoverItemServerInterface.UploadPrehandoverItemArg mUploadBuzObjArg;

    /**
     * Keeps the latest upload so detachView can cancel it; each upload call replaces the
     * reference.
     */
    private Subscription mSubscription;

    public PrehandoverItemCreatorPresenter(String handoverMatterID) {
        mUploadBuzObjArg = new PrehandoverItemServerInterface.UploadPrehandoverItemArg(handoverMatterID);
    }

    @Override
    public void attachView(PrehandoverItemCreatorView iView) {
        super.attachView(iView);
    }

    /**
     * 更新编辑框界面
     */
    public void updatePrehandoverItemEditor() {
        if (!isViewAttached()) return;
        getView().showPrehandoverItemEditorUI(mUploadBuzObjArg);
    }

    /**
     * 上传编辑完成的移交事项
     */
    public void uploadEditedPrehandoverItem() {
        if (!isViewAttached()) return;

        // The dialog is shown before subscribing, and both callbacks dismiss it before their
        // attachment check, so it is closed even when the view has already gone.
        showLoadingDialog();
        mSubscription = PrehandoverItemDataManager.sPrehandoverItemDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        final String resultMessage = resultBean.getResultMessage();
                        // Only result type 1 counts as success; any other value, such as 0 or 2,
                        // takes the failure path. In both branches the server message is preferred
                        // when SysRes.isNotNAstring accepts it, otherwise a local string resource
                        // is shown.
                        if (resultBean.getResultType() != 1) {
                            if (SysRes.isNotNAstring(resultMessage)) getView().showInfo(resultMessage);
                            else showInfo(R.string.utils_text_Submission_Failed);

                            getView().showUploadEditedPrehandoverItemFailUi(mUploadBuzObjArg);
                        } else {
                            if (SysRes.isNotNAstring(resultMessage)) getView().showInfo(resultMessage);
                            else showInfo(R.string.utils_text_Submission_successfully);

                            getView().showUploadEditedPrehandoverItemSuccUi(mUploadBuzObjArg, resultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        // Exceptions the common utility handles end here, and
                        // NoSuchElementException ends silently; every other error shows the
                        // failure UI before a message is chosen.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) return;
                        if (throwable instanceof NoSuchElementException) return;
                        getView().showUploadEditedPrehandoverItemFailUi(mUploadBuzObjArg);

                        // The bad-authority helper gets the first chance at an error code; the
                        // cast requires the view to also implement UserBadAuthorityView, otherwise
                        // it throws ClassCastException. If the helper declines, the server's state
                        // message is shown.
                        if (throwable instanceof ErrorCodeException) {
                            final RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                    (UserBadAuthorityView) getView()
                                    , requestStatus)) return;
                            requestStatus.getStateCode();
                            String content_info = requestStatus.getStateMsg();

                            showInfo(content_info);
                            return;
                        }
                        // Errors of any other type only get a stack trace after the failure UI.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling here stops the upload callbacks from running after the view has detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public PrehandoverItemServerInterface.UploadPrehandoverItemArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
