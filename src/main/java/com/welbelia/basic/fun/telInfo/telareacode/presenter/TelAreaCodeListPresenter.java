/*
 * Loads the whole telephone area code list and moves the attached view between its loading, list,
 * empty and failed states. It also holds the list for access by position and remembers the entry
 * the user picked. updateTelAreaCodeList cancels any request still pending and subscribes again
 * with one shared argument object. The success path replaces the stored list, and the error path
 * chooses a state; server code 2003 counts as empty. Reading or selecting by position requires a
 * list that has already loaded.
 */
package com.welbelia.basic.fun.telInfo.telareacode.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.telInfo.telareacode.model.TelAreaCodeDataManager;
import com.welbelia.basic.fun.telInfo.telareacode.model.TelAreaCodeServerInterface;
import com.welbelia.basic.fun.telInfo.telareacode.model.bean.TelAreaCodeBean;
import com.welbelia.basic.fun.telInfo.telareacode.view.inter.TelAreaCodeListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class TelAreaCodeListPresenter extends BasePresenter<TelAreaCodeListView>
{
	private Subscription mSubscription;
	/**
	 * Null until the first success; a failed refresh keeps the old list even though the view
	 * switches to its fail state.
	 */
	List<TelAreaCodeBean> mTelAreaCodeBeanList;
	
	private TelAreaCodeBean mSelectedTelAreaCodeBean;

	/**
	 * Built once and reused, so every refresh sends the same request arguments.
	 */
	private TelAreaCodeServerInterface.GetTelAreaCodeListArg mGetBuzObjListArg = new TelAreaCodeServerInterface.GetTelAreaCodeListArg();

	/**
	 * 电话区号的列表界面显示操作
	 */
	public void updateTelAreaCodeList()
	{
		if (!isViewAttached())return;

		// The loading state shows only before the first load, so a refresh over an existing list
		// keeps the list on screen.
		if (mTelAreaCodeBeanList == null)
		{
			getView().showLoadingTelAreaCodeListUi();
		}

		// Cancelling the earlier request lets only the newest response reach the view.
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}

		mSubscription = TelAreaCodeDataManager.sTelAreaCodeDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable()
				.subscribe(new Action1<List<TelAreaCodeBean>>()
				{
					@Override
					public void call(List<TelAreaCodeBean> telAreaCodeBeanList)
					{
						if (!isViewAttached())return;

						// The new list replaces the old one whole; nothing is merged.
						mTelAreaCodeBeanList = telAreaCodeBeanList;

						getView().showTelAreaCodeListUi();

					}
				}, new Action1<Throwable>()
				{
					@Override
					public void call(Throwable e)
					{
						if (!isViewAttached())return;
                        
                        // 公共错误异常不需要显示剩余的错误UI，可直接返回
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView()))
                        {
                            // When the common handler took the error, only the fail state is set;
                            // there is no toast or log.
                            getView().showFailTelAreaCodeListUi();
                            return;
                        }

						// NoSuchElementException is treated as an empty result.
						if (e instanceof NoSuchElementException)
                        {
                            getView().showEmptyTelAreaCodeListUi();
                            return;
                        }

                        // 检验是否需要特别显示错误状态码信息UI，不必再进行basetoast错误提示
                        if (e instanceof ErrorCodeException)
                        {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                            {
                                return;
                            }
                            int code = requestStatus.getStateCode();
                            String msg = requestStatus.getStateMsg();
							// Code 2003 gives the same empty state as NoSuchElementException, with
							// no toast; any other code toasts the server message and then shows
							// the fail state.
							switch (code)
							{
								/**
								 * 未找到符合条件的业务对象
								 */
								case 2003:
								{
									getView().showEmptyTelAreaCodeListUi();

								}break;

								default:
								{
									showInfo(msg);
									getView().showFailTelAreaCodeListUi();
								}
							}

                            return;
                        }

                        // Any other error gets the generic toast and the fail state, and is
                        // logged.
                        showInfo(R.string.util_toast_failed_get_data);
						getView().showFailTelAreaCodeListUi();
						L.e(e);
					}
				});
	}

	@Override
	public void detachView(boolean retainInstance)
	{
		super.detachView(retainInstance);
		// Stops a pending request so its callbacks never run against a detached presenter.
		if (mSubscription != null && !mSubscription.isUnsubscribed())
		{
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 获取电话区号的列表
	 * @return 返回电话区号的列表
	 */
	public List<TelAreaCodeBean> getTelAreaCodeBeanList()
	{
		return mTelAreaCodeBeanList;
	}

	/**
	 * 获取特定位置的电话区号信息
	 * @param position 特定位置值
	 * @return 返回特定位置的电话区号信息
	 */
	public TelAreaCodeBean getTelAreaCodeBean8Position(int position)
	{
		// Valid only after a load, for a position from 0 up to getTelAreaCodeListSize() minus one;
		// List.get throws for any index outside that range.
		return mTelAreaCodeBeanList.get(position);
	}

	/**
	 * 根据位置选择特定电话区号信息
	 * @param position 选择位置
	 */
	public void selectTelAreaCode(int position)
	{
		// The choice is stored first and then passed to the view; there is no attached check here,
		// so a view must be present.
		mSelectedTelAreaCodeBean = getTelAreaCodeBean8Position(position);

		getView().showSelectedTelAreaCodeUiAction(mSelectedTelAreaCodeBean);
	}

	/**
	 * 获取所选择的电话区号信息
	 * @return 返回所选择的电话区号信息
	 */
	public TelAreaCodeBean getSelectedTelAreaCodeBean()
	{
		return mSelectedTelAreaCodeBean;
	}

	/**
	 * 返回电话区号列表长度
	 * @return 电话区号列表长度
	 */
	public int getTelAreaCodeListSize()
	{
		// Before a list has loaded the list is null, and the size is 0.
		return mTelAreaCodeBeanList == null ? 0 : mTelAreaCodeBeanList.size();
	}
}
