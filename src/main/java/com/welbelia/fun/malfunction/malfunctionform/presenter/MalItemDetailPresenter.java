/*
 * Shows a single malfunction item that is passed in at construction and never fetched.
 * updateMalItemDetail first checks that a view is attached and a user is logged in, then hands the
 * stored item to the view. If the login lookup throws, the view's user-missing action runs
 * instead. detachView also cancels mSubscription if it holds a live one.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalItemDetailView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;

public class MalItemDetailPresenter extends BasePresenter<MalItemDetailView>
{
    // model
    private MalfunctionBean.MalItemBean mMalItemBean;

    // interface arg
    private MalfunctionServerInterface.GetMalfunctionDetailArg mGetBuzObjDetailArg;

    // runtime
    private Subscription mSubscription;

    public MalItemDetailPresenter(MalfunctionBean.MalItemBean malItemBean)
    {
        mMalItemBean = malItemBean;
    }

    public void updateMalItemDetail()
    {
        if (!isViewAttached())
        {
            return;
        }
        try
        {
            // The returned user is discarded; this call serves only as a login check that throws
            // when nobody is logged in.
            getView().getUser_2();
        }
        catch (UserNotLoginException exception)
        {
            getView().showUserNoExistUiAction();
            return;
        }

        // The item shown is the one given to the constructor, so repeated calls show the same
        // object.
        getView().showMalItemDetailUi(mMalItemBean);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }


    public MalfunctionBean.MalItemBean getMalItemBean()
    {
        return mMalItemBean;
    }
}
