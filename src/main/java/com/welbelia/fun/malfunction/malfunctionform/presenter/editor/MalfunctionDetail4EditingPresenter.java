/*
 * Loads one malfunction record for editing. updateMalfunctionDetail waits for the view's login
 * action to emit a user, then fetches the record through MalfunctionDataManager using the id, the
 * staff role and that user. The id "LOCAL_Malfunction" marks the record as local. The loaded bean
 * is cached for getMalfunctionBean and getTelStr and reported to an optional listener; detachView
 * cancels the pending chain.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.serverrequest.HttpRequestable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionDetail4EditingPresenter extends BasePresenter<UserBadAuthorityView<UserInterface>> {

    MalfunctionBean mMalfunctionBean;
    private String mAppStaffRole;
    private String mMalfunctionId;

    public MalfunctionDetail4EditingPresenter(String appStaffRole, String malfunctionId) {
        mAppStaffRole = appStaffRole;
        mMalfunctionId = malfunctionId;
    }

    public void updateMalfunctionDetail() {
        if (!isViewAttached())
            return;
        // flatMap turns each user the login action emits into a detail request, and each call
        // replaces the stored subscription.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<MalfunctionBean>>() {
            @Override
            public Observable<MalfunctionBean> call(UserInterface userInterface) {
                return getMalfunctionBeanObservable(userInterface);
            }
        }).subscribe(new Action1<MalfunctionBean>() {
            @Override
            public void call(MalfunctionBean buzQyModel) {
                // The bean is cached before the listener runs, so getMalfunctionBean and getTelStr
                // already return it inside the success callback.
                mMalfunctionBean = buzQyModel;
                dismissLoadingDialog();
                if (mListener != null)
                    mListener.onGetMalfunctionDetailSucc(buzQyModel);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The loading dialog is dismissed on both the success and the failure path,
                // matching the show in the hook.
                dismissLoadingDialog();
                if (mListener != null)
                    mListener.onGetMalfunctionDetailFail(throwable);
            }
        });
    }

    private Observable<MalfunctionBean> getMalfunctionBeanObservable(UserInterface userInfo) {
        MalfunctionModule.getInstance().getEstateId();
        MalfunctionServerInterface.GetMalfunctionDetailArg getMalfunctionDetailArg = new MalfunctionServerInterface.GetMalfunctionDetailArg(mMalfunctionId, mAppStaffRole, userInfo);
        // Only an exact match counts: "LOCAL_Malfunction" marks a local record, and any other id,
        // including null, does not.
        boolean isLocal = "LOCAL_Malfunction".equals(mMalfunctionId);
        MalfunctionServerInterface.GetMalfunctionDetail4EditingArg arg = new MalfunctionServerInterface.GetMalfunctionDetail4EditingArg(isLocal);

        return MalfunctionDataManager.sMalfunctionDataModel.getEditingBuzObjObservable(getMalfunctionDetailArg, arg)
                .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                    @Override
                    public void call(HttpRequestable httpRequestable) {
                        showLoadingDialog();
                    }
                })
                .Observable();

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && (!mSubscription.isUnsubscribed())) {
            mSubscription.unsubscribe();
        }
    }

    private Subscription mSubscription;
    private OnMalfunctionDetailListener mListener;

    /**
     * Returns this so the call can be chained after the constructor. A null listener is allowed,
     * because both callbacks check for it.
     */
    public MalfunctionDetail4EditingPresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailSucc(MalfunctionBean buzQyModel);

        void onGetMalfunctionDetailFail(Throwable throwable);
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    public String getTelStr() {
        // Returns "" instead of failing when no bean has been loaded yet, or when reading the
        // number throws.
        try {
           return mMalfunctionBean.getContactNumber();
        } catch (Exception e) {
            return "";
        }
    }
}
