/*
 * Presenter that resolves a jump URL for either an app-start message or a clipboard-check message.
 * Both overloads read the data type and key id from the message, query OtherDataModel, and return
 * the original message together with the result, so the view can tell which source triggered the
 * lookup. They share one subscription field, which detachView cancels.
 */
package com.welbelia.fun.LocalReload.other.presenter;

import com.welbelia.basic.pub.util.ClipboardCheckerBean;
import com.welbelia.basic.pub.util.StartAppBean;
import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.view.inter.GetJumpUrlMainView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetJumpUrlMainPresenter extends BasePresenter<GetJumpUrlMainView> {
    private Subscription mSubscription;

    /**
     * The message is final because the success callback captures it and passes it back with the
     * result.
     */
    public void GetJumpUrl(final StartAppBean message) {
        if (!isViewAttached()) {
            return;
        }
        // A later call from either overload replaces this subscription, so only the newest request
        // is cancelled on detach.
        mSubscription = OtherDataModel.GetJumpUrlObservable(message.getDataType(),message.getKeyId())
                .subscribe(new Action1<GetJumpUrlResultBean>() {
                               @Override
                               public void call(GetJumpUrlResultBean getJumpUrlResultBean) {
                                   // Closes any loading dialog the caller opened; this presenter
                                   // opens none itself.
                                   dismissLoadingDialog();
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   getView().showGetJumpUrlMainUi(message,getJumpUrlResultBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors are only logged; the view is not told that the lookup
                                // failed.
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Same flow as the StartAppBean overload, with the clipboard message handed back to the view
     * on success.
     */
    public void GetJumpUrl(final ClipboardCheckerBean message) {
        if (!isViewAttached()) {
            return;
        }
        mSubscription = OtherDataModel.GetJumpUrlObservable(message.getDataType(),message.getKeyId())
                .subscribe(new Action1<GetJumpUrlResultBean>() {
                               @Override
                               public void call(GetJumpUrlResultBean getJumpUrlResultBean) {
                                   dismissLoadingDialog();
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   getView().showGetJumpUrlMainUi(message,getJumpUrlResultBean);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Runs after the base detach and cancels only the subscription stored last.
            mSubscription.unsubscribe();
        }
    }
}
