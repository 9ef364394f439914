/*
 * Backs the defect add/edit screen: with an empty id or the local-addition marker it shows the
 * blank addition UI at once and makes no request. Otherwise it asks the view for a logged-in user,
 * fetches the defect detail with that user through the shared PreDefectDataManager model, keeps
 * the result and hands the view an UploadPreDefectArg to edit. Errors go first to
 * ModelSourceExceptionUtils.dealCommonException, then an empty result shows the empty UI, and
 * anything else shows the failure UI with a message. detachView cancels the held detail request.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 缺陷的新增 / 编辑：新增时显示空白的编辑界面，编辑时先取得缺陷详情
 */
public class PreDefectEditorPresenter extends BasePresenter<PreDefectEditorView> {

    /**
     * Fixed at construction; every updatePreDefectEditor call uses it to choose between addition
     * and modification.
     */
    private final String mPreDefectId;
    /**
     * Null until a detail request succeeds; it stays null in addition mode.
     */
    private PreDefectBean mPreDefectBean;
    private Subscription mSubscription;

    /**
     * @param preDefectId 缺陷 id；为空或 PreDefectBean.ID_LOCAL_ADDITION 时为新增
     */
    public PreDefectEditorPresenter(String preDefectId) {
        mPreDefectId = preDefectId;
    }

    /**
     * Does nothing unless a view is attached, so call it after attachView.
     */
    public void updatePreDefectEditor() {
        if (!isViewAttached()) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so either one means a new defect, the same as
        // the local-addition marker.
        if (TextUtils.isEmpty(mPreDefectId) || PreDefectBean.ID_LOCAL_ADDITION.equals(mPreDefectId)) {
            getView().showPreDefectAdditionUi();
            return;
        }
        getView().showLoadingPreDefectDetailUi();
        // The arg starts with a null user. The user is set inside flatMap once the login step
        // emits, and the same arg is read back with getUser when the upload arg is built.
        final HandoverV2DefectServerInterface.GetPreDefectDetailArg arg =
                new HandoverV2DefectServerInterface.GetPreDefectDetailArg(mPreDefectId, null);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<PreDefectBean>>() {
                    @Override
                    public Observable<PreDefectBean> call(UserInterface user) {
                        arg.setUser(user);
                        return PreDefectDataManager.sPreDefectDataModel.getBuzObjDetailObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<PreDefectBean>() {
                    @Override
                    public void call(PreDefectBean preDefectBean) {
                        // The view may have detached while the request ran, so the result is
                        // dropped.
                        if (!isViewAttached()) {
                            return;
                        }
                        mPreDefectBean = preDefectBean;
                        getView().showPreDefectDetailUi();
                        getView().showPreDefectModificationUi(
                                new HandoverV2DefectServerInterface.UploadPreDefectArg(arg.getUser(), preDefectBean, 0));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler returns true, only the failure UI is shown, with
                        // no extra message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPreDefectDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // The model signals "no such defect" this way, so it shows as empty,
                            // not as a failure.
                            getView().showEmptyPreDefectDetailUi();
                        } else {
                            getView().showFailPreDefectDetailUi();
                            // A server error shows its own state message; any other error shows
                            // the generic toast and prints its stack trace.
                            if (throwable instanceof ErrorCodeException) {
                                showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    public PreDefectBean getPreDefectBean() {
        return mPreDefectBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending detail request so its callbacks no longer run once the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
