/*
 * Loads one telephone area code record by its id and moves the attached view through its loading,
 * shown, empty or failed states. updateTelAreaCodeDetail subscribes to the detail observable of
 * TelAreaCodeDataManager. Its success callback stores the bean for getTelAreaCodeBean, and its
 * error callback picks one UI state by the kind of exception. An optional listener, set with
 * setListener, hears every outcome before the view-attached check runs, so it is told even when
 * the view has gone.
 */
package com.welbelia.basic.fun.telInfo.telareacode.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.telInfo.telareacode.model.TelAreaCodeDataManager;
import com.welbelia.basic.fun.telInfo.telareacode.model.TelAreaCodeServerInterface;
import com.welbelia.basic.fun.telInfo.telareacode.model.bean.TelAreaCodeBean;
import com.welbelia.basic.fun.telInfo.telareacode.view.inter.TelAreaCodeDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 电话区号详情页
 */

public class TelAreaCodeDetailPresenter extends BasePresenter<TelAreaCodeDetailView>
{
    /**
     * Null means nobody is told; when set, it is called ahead of any view check on both success
     * and failure.
     */
    private OnTelAreaCodeDetailListener mListener;
	private Subscription mSubscription;
	private String mTelAreaCodeId;
	/**
	 * Null until the first success while a view is attached; a later failure leaves the last
	 * loaded bean in place.
	 */
	TelAreaCodeBean mTelAreaCodeBean;

	/**
	 * The id is fixed for the life of the presenter, so every update asks the server for the same
	 * record.
	 */
	public TelAreaCodeDetailPresenter(String telAreaCodeId)
	{
		mTelAreaCodeId = telAreaCodeId;
	}

	/**
	 * 电话区号的详情界面显示操作
	 */
	public void updateTelAreaCodeDetail()
	{
		// With no view attached the method returns before any request, so the listener hears
		// nothing either.
		if (!isViewAttached())return;

		getView().showLoadingTelAreaCodeDetailUi();

		TelAreaCodeServerInterface.GetTelAreaCodeDetailArg args = new TelAreaCodeServerInterface.GetTelAreaCodeDetailArg(mTelAreaCodeId);
		// Each call cancels the previous request before replacing mSubscription, so detachView cancels the pending one.
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
		mSubscription = TelAreaCodeDataManager.sTelAreaCodeDataModel.getBuzObjDetailObservable(args).Observable()
				.subscribe(new Action1<TelAreaCodeBean>()
				{
					@Override
					public void call(TelAreaCodeBean telAreaCode)
					{
                        if (mListener != null)
                        {
                            mListener.onGetTelAreaCodeDetailSucc(telAreaCode);
                        }

						if (!isViewAttached())return;

						// The bean is saved only when a view is attached; if the view left before
						// the result came, the listener got it but the field keeps its old value.
						mTelAreaCodeBean = telAreaCode;

						getView().showTelAreaCodeDetailUi();
					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable e)
					{
                        if (mListener != null)
                        {
                            mListener.onGetTelAreaCodeDetailFail(e);
                        }

						if (!isViewAttached())return;
                        
                        // 公共错误异常不需要显示剩余的错误UI，可直接返回
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView()))
                        {
                            // When the common handler has dealt with the error, the fail state is
                            // still shown, but the toast and the log below are skipped.
                            getView().showFailTelAreaCodeDetailUi();
                            return;
                        }

                        // NoSuchElementException means there was no data, so the empty state is
                        // shown with no toast.
                        if (e instanceof NoSuchElementException)
                        {
                            getView().showEmptyTelAreaCodeDetailUi();
                            return;
                        }

                        // The fail state is set before the message is chosen, so both server error
                        // codes and other errors end in it.
                        getView().showFailTelAreaCodeDetailUi();

                        // 检验是否需要特别显示错误状态码信息UI，不必再进行basetoast错误提示
                        if (e instanceof ErrorCodeException)
                        {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            // The view must also implement UserBadAuthorityView; when this helper
                            // takes over the status, no toast is shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                            {
                                return;
                            }
                            int code = requestStatus.getStateCode();
                            String msg = requestStatus.getStateMsg();
                            // Shows the server's own status message as the toast.
                            showInfo(msg);

                            return;
                        }

                        // Other errors get the generic resource string, and are logged.
                        showInfo(R.string.util_toast_failed_get_data);
                        L.e(e);
					}
				});
	}

	@Override
	public void detachView(boolean retainInstance)
	{
		// Cancelling here stops a pending request, so neither the listener nor the view hears of
		// it after detaching.
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 获取电话区号的信息
	 * @return 返回电话区号信息
	 */
	public TelAreaCodeBean getTelAreaCodeBean()
	{
		return mTelAreaCodeBean;
	}

    /**
     * 设置TelAreaCodeDetailPresenter的OnTelAreaCodeDetailListener监听器
     * @param listener 传入OnTelAreaCodeDetailListener监听器
     * @return 返回TelAreaCodeDetailPresenter
     */
    public TelAreaCodeDetailPresenter setListener(OnTelAreaCodeDetailListener listener)
    {
        // Returns this so the call can be chained right after the constructor.
        mListener = listener;
        return this;
    }

    /**
     * 获取电话区号的详情信息成功或失败时回调的监听接口
     */
    public interface OnTelAreaCodeDetailListener
    {
        void onGetTelAreaCodeDetailSucc(TelAreaCodeBean telAreaCodeBean);

        void onGetTelAreaCodeDetailFail(Throwable e);
    }
}
