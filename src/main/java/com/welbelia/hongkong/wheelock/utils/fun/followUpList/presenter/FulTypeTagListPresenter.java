/*
 * Loads the follow-up type tags for a view and keeps the last loaded list for the view's
 * position-based lookups. Each request first gets a logged-in user from the view, then fetches
 * tags for that user, stores the result and asks the view to redraw. Failures end in the fail,
 * empty or commonly-handled state. The subscription is kept so detachView can cancel a request
 * still in flight. The size and position accessors expect a successful load first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTypeTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulTypeTagListPresenter extends BasePresenter<FulTypeTagListView> {

	private Subscription mSubscription;
	/**
	 * Null until the first successful load, so the loading state is shown only for the first
	 * request and later refreshes keep the old list on screen.
	 */
	List<FulTagBean> mFulTagBeanList;

	public FulTypeTagListPresenter() { }

	public void updateFulTypeTagList() {
		if(!isViewAttached())
			return;
		// 第一次请求数据
		if(this.mFulTagBeanList == null) {
			getView().showLoadingFulTypeTagListUi();
		}

		mSubscription = this.getView()
				.showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
					@Override
					public Observable<ArrayList<FulTagBean>> call(UserInterface userInterface) {
						return FulDataManager.GetFulTagListObservable(userInterface, 3);
					}
				})
				.subscribe(new Action1<List<FulTagBean>>() {
					@Override
					public void call(List<FulTagBean> fulTagBeanList) {
						// The result can arrive after the view has detached, so attachment is
						// checked again before the list is stored or shown.
						if(!isViewAttached())
							return;
						mFulTagBeanList = fulTagBeanList;
						getView().showFulTypeTagListUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(!isViewAttached()) {
							return;
						}
						// When the shared helper reports the error as handled, the view still gets
						// the fail state but no further message from here.
						if (ModelSourceExceptionUtils.dealCommonException(throwable, FulTypeTagListPresenter.this.getView())) {
							getView().showFailFulTypeTagListUi();
							return;
						}
						// A NoSuchElementException is treated as no tags at all and shows the
						// empty state instead of an error.
						if(throwable instanceof NoSuchElementException) {
							getView().showEmptyFulTypeTagListUi();
						}
						else {
							getView().showFailFulTypeTagListUi();
							// A server error code brings its own state message to show. Any other
							// error gets the generic failed-to-get-data text and a logged stack
							// trace.
							if(throwable instanceof ErrorCodeException) {
								RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
								requestStatus.getStateCode();
								String msg = requestStatus.getStateMsg();
								showInfo(msg);
							}
							else {
								showInfo(R.string.util_toast_failed_get_data);
								throwable.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Unsubscribing stops a pending result or error from reaching a view that is no longer
		// attached.
		if(mSubscription != null && ! mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<FulTagBean> getFulTagBeanList() {
		return mFulTagBeanList;
	}

	/**
	 * Throws if no list has loaded yet or if position is outside 0 to size minus 1.
	 */
	public FulTagBean getFulTagBean8Position(int position) {
		return mFulTagBeanList.get(position);
	}

	public void selectFulTypeTag(int position) {
		FulTagBean fulTagBean = getFulTagBean8Position(position);
		this.getView().showSelectedFulTypeTagUiAction(fulTagBean);
	}

	/**
	 * Throws if called before the first successful load has set the list.
	 */
	public int getFulTypeTagListSize() {
		return mFulTagBeanList.size();
	}
}
