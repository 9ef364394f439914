/*
 * Provides the list of malfunction location classes, served from a process-wide cache when
 * possible and otherwise fetched for the logged-in user. The cache lives in the
 * GetMalfunctionBookSettingResultBeanLoder singleton and is filled on a successful fetch, so later
 * calls answer at once without a request. An optional listener receives success or failure and
 * also controls the loading dialog, and without a listener no dialog is shown.
 */
package com.welbelia.fun.handoverv2.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBeanLoder;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionLocationClassView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetMalfunctionLocationClassPresenter extends BasePresenter<GetMalfunctionLocationClassView> {
    private Subscription mSubscription;
    /**
     * This is optional, and when it is null neither the callbacks nor the loading dialog are used.
     */
    private OnGetMalfunctionLocationClassListener listener;


    public interface OnGetMalfunctionLocationClassListener{
        void onGetMalfunctionLocationClassSucc();
        void onGetMalfunctionLocationClassFail();
    }

    public void setListener(OnGetMalfunctionLocationClassListener listener) {
        this.listener = listener;
    }

    public void GetMalfunctionLocationClass(boolean offlineMatter) {
        if (!isViewAttached()){
            return;
        }

        final OtherServerInterface.GetMalfunctionLocationClassArg arg = new OtherServerInterface.GetMalfunctionLocationClassArg();
        // A cached list short-circuits the request: the listener and the view are told of success
        // synchronously, and offlineMatter is ignored.
        if (GetMalfunctionBookSettingResultBeanLoder.getInstance().getResultBean() != null) {
            if (listener != null) {
                listener.onGetMalfunctionLocationClassSucc();

            }
            getView().showGetMalfunctionLocationClassSuccUi(arg, GetMalfunctionBookSettingResultBeanLoder.getInstance().getResultBean());
            return;

        }
        if (listener != null){
            // Each callback below dismisses this dialog when a listener is set.
            showLoadingDialog();
        }
        mSubscription = getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<List<GetMalfunctionLocationClassResultBean>>>() {
            @Override
            public Observable<List<GetMalfunctionLocationClassResultBean>> call(UserInterface userInterface) {
                arg.setUser(userInterface);
                // offlineMatter true requests type 1 and false requests type 4, and offlineMatter
                // must stay effectively final for this inner class to read it.
                int locationType = offlineMatter ? 1 : 4;
                return OtherDataModel.GetMalfunctionLocationClassObservable(arg, locationType);
            }
        })
        .subscribe(new Action1<List<GetMalfunctionLocationClassResultBean>>() {
            @Override
            public void call(List<GetMalfunctionLocationClassResultBean> results) {
                if (!isViewAttached()) {
                    // A response that arrives for a detached view is reported to the listener as a
                    // failure and is not cached.
                    if (listener != null) {
                        listener.onGetMalfunctionLocationClassFail();
                        dismissLoadingDialog();
                    }
                    return;
                }
                // The list is cached before the view is updated, so the next call takes the
                // short-circuit path above.
                GetMalfunctionBookSettingResultBeanLoder.getInstance().setResultBean(results);
                getView().showGetMalfunctionLocationClassSuccUi(arg, results);
                if (listener != null) {
                    listener.onGetMalfunctionLocationClassSucc();
                    dismissLoadingDialog();
                }
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // The listener is told of the failure before the attachment check, so it hears
                // about errors even after the view has detached.
                if (listener != null) {
                    listener.onGetMalfunctionLocationClassFail();
                    dismissLoadingDialog();
                }

                if (!isViewAttached()) {
                    return;
                }

                getView().showGetMalfunctionLocationClassFailUi(arg);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
