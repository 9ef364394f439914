/*
 * Presenter that asks OtherDataModel for a jump URL identified by a data type and key id, and
 * passes the result to GetJumpUrlHomeView. The subscription is kept so that detachView can cancel
 * a request still in flight.
 */
package com.welbelia.fun.LocalReload.other.presenter;

import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.view.inter.GetJumpUrlHomeView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetJumpUrlHomePresenter extends BasePresenter<GetJumpUrlHomeView> {
    private Subscription mSubscription;

    /**
     * @param DataType 数据类型
     * @param Key_id   对应的 key id
     */
    public void GetJumpUrl(String DataType, String Key_id) {
        if (!isViewAttached()) {
            return;
        }
        // Starts the request without opening a loading dialog; the dismiss calls in the callbacks
        // close any dialog the caller may have opened.
        mSubscription = OtherDataModel.GetJumpUrlObservable(DataType, Key_id)
                .subscribe(new Action1<GetJumpUrlResultBean>() {
                               @Override
                               public void call(GetJumpUrlResultBean getJumpUrlResultBean) {
                                   dismissLoadingDialog();
                                   // Checked after dismissing the dialog, since the result may
                                   // arrive after the view has detached.
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   getView().showGetJumpUrlUi(getJumpUrlResultBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Failures are only logged; the view gets no failure callback.
                                throwable.printStackTrace();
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
