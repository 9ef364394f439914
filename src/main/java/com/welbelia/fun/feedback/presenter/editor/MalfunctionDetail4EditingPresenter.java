/*
 * Fetches the feedback being edited for one Id from the shared data manager once the view provides
 * a logged-in user, and reports the result through a listener. The Id ID_LOCAL_ADDITION marks a
 * new feedback, and that flag goes into the editing argument alongside the detail argument built
 * from the Id and user. Several presenters create their own instance with the same Id. Callers set
 * the listener before calling updateMalfunctionDetail, and a view must already be attached.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;

import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取得编辑中的意见反馈：先用编辑缓存；新建的（Id 为 MalfunctionBean.ID_LOCAL_ADDITION）建一份空的，其它从后台读取。
 * 表单各步以同一 Id 取得同一份
 */
public class MalfunctionDetail4EditingPresenter extends BasePresenter<UserBadAuthorityView<UserInterface>> {
    private final String mMalfunctionId;
    /**
     * The last bean delivered; null before the first success.
     */
    private MalfunctionBean mMalfunctionBean;
    private Subscription mSubscription;
    /**
     * Replaced by each setListener call; with no listener set, results are only stored.
     */
    private OnMalfunctionDetailListener mListener;

    public MalfunctionDetail4EditingPresenter(String malfunctionId) {
        mMalfunctionId = malfunctionId;
    }

    /**
     * Returns this so the caller can chain updateMalfunctionDetail.
     */
    public MalfunctionDetail4EditingPresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }

    public void updateMalfunctionDetail() {
        // Without a view there is no login action to start from, so nothing is requested and the
        // listener is never called.
        if (!isViewAttached()) {
            return;
        }
        // Only the latest subscription is held, and that one is cancelled on detach.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<MalfunctionBean>>() {
                    @Override
                    public Observable<MalfunctionBean> call(UserInterface user) {
                        // The comparison calls equals on the constant, so a null Id counts as not
                        // new.
                        boolean isLocalAddition = MalfunctionBean.ID_LOCAL_ADDITION.equals(mMalfunctionId);
                        return MalfunctionMainManager.sFeedbackDataManager.getEditingBuzObjObservable(
                                new MalfunctionServerInterface.GetMalfunctionDetailArg(mMalfunctionId, user),
                                new MalfunctionServerInterface.GetMalfunctionDetail4EditingArg(isLocalAddition))
                                .Observable();
                    }
                })
                .subscribe(new Action1<MalfunctionBean>() {
                    @Override
                    public void call(MalfunctionBean malfunctionBean) {
                        // The bean is stored before the listener runs, so getMalfunctionBean
                        // already returns it inside the callback.
                        mMalfunctionBean = malfunctionBean;
                        if (mListener != null) {
                            mListener.onGetMalfunctionDetailSucc(malfunctionBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null) {
                            mListener.onGetMalfunctionDetailFail(throwable);
                        }
                    }
                });
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // After unsubscribing, neither listener method is called for the pending request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean);

        void onGetMalfunctionDetailFail(Throwable throwable);
    }
}
