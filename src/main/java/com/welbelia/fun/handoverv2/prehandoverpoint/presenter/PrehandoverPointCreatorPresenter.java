/*
 * Edits and uploads one marked point. The constructor builds an UploadPrehandoverPointArg for the
 * given point id. That same arg is handed to the editor UI, and uploadEditedPrehandoverPoint sends
 * it through the shared PrehandoverPointDataModel. A loading dialog stays up until a result or an
 * error arrives. Result type 1 leads to the success UI and any other type to the fail UI, each
 * with the server message or a default text.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 标点的新增 / 编辑：显示编辑界面，上传编辑后的标点
 */
public class PrehandoverPointCreatorPresenter extends BasePresenter<PrehandoverPointCreatorView> {

    /**
     * A single arg object serves the editor UI, getUploadBuzObjArg and the upload, so whatever is
     * set on it before the upload is what gets sent.
     */
    private final PrehandoverPointServerInterface.UploadPrehandoverPointArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public PrehandoverPointCreatorPresenter(String prehandoverPointId) {
        mUploadBuzObjArg = new PrehandoverPointServerInterface.UploadPrehandoverPointArg(prehandoverPointId);
    }

    public void updatePrehandoverPointEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showPrehandoverPointEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedPrehandoverPoint() {
        if (!isViewAttached()) {
            return;
        }
        // Both callbacks dismiss this dialog first, before checking whether the view is still
        // attached.
        showLoadingDialog();
        mSubscription = PrehandoverPointDataManager.sPrehandoverPointDataModel
                .uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String resultMessage = resultBean.getResultMessage();
                        if (resultBean.getResultType() == 1) {
                            // In both outcomes a server message that SysRes.isNotNAstring accepts
                            // wins over the default text.
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            // The view receives the arg that was sent together with the server's
                            // result.
                            getView().showUploadEditedPrehandoverPointSuccUi(mUploadBuzObjArg, resultBean);
                        } else {
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedPrehandoverPointFailUi(mUploadBuzObjArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler has dealt with the error, neither the fail UI
                        // nor a message is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        getView().showUploadEditedPrehandoverPointFailUi(mUploadBuzObjArg);
                        // Only an ErrorCodeException gives the user a message; any other error
                        // just prints a stack trace after the fail UI.
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public PrehandoverPointServerInterface.UploadPrehandoverPointArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending upload so its callbacks no longer run.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
