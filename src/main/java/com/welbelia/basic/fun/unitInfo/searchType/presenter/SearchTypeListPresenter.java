/*
 * Loads the search types for the logged-in user and tracks which one is selected.
 * updateSearchTypeList waits for the view's login observable to emit a user, then requests the
 * list from the shared data model with that user and doType. For doType 1 it puts an "all" entry
 * first, then stores the list and selects index 0. Errors split into common, empty, server-coded
 * and other failures. The getters read the stored list and treat null as empty, and detachView
 * cancels the pending chain.
 */
package com.welbelia.basic.fun.unitInfo.searchType.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeDataManager;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.view.inter.SearchTypeListView;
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

public class SearchTypeListPresenter extends BasePresenter<SearchTypeListView> {
	List<SearchTypeBean> mSearchTypeBeanList;

	private Subscription mSubscription;

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);

		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}


	/**
	 * doType goes into the request argument, decides whether an "all" entry is added, and is
	 * passed on to the view's list display.
	 */
	public void updateSearchTypeList(final int doType) {
		/* 防止View被释放 */
		if(!isViewAttached()) { return; }

		/* 1.请求云端的数据
		 * 2.向界面发送数据
		 * 3.收到空结果后, 进行提示
		 */
		mSubscription = getView()
				.showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<List<SearchTypeBean>>>() {
					@Override
					public Observable<List<SearchTypeBean>> call(UserInterface userInterface) {
						// A new argument and request are made for each user the login observable
						// emits.
						SearchTypeServerInterface.GetSearchTypeListArg arg = new SearchTypeServerInterface.GetSearchTypeListArg(doType, userInterface);
						return SearchTypeDataManager.sSearchTypeDataModel
								.getBuzObjListObservable(arg)
								.Observable();
					}
				})
				.map(new Func1<List<SearchTypeBean>, List<SearchTypeBean>>() {
					@Override
					public List<SearchTypeBean> call(List<SearchTypeBean> SearchTypeBeanList) {
						/* doType 为 1 时在列表开头插入"全部"项 */
						if(doType == 1) {
							// The "all" entry comes first and the server list follows it, so three
							// server types give four items with "all" at index 0.
							List<SearchTypeBean> resultList = new ArrayList<>();

							// The "all" entry uses key 0 and its text comes from string resources.
							SearchTypeBean addBean = new SearchTypeBean(0,
									getResourceString(com.welbelia.basic.R.string.util_text_all));
							resultList.add(addBean);

							resultList.addAll(SearchTypeBeanList);
							return resultList;
						}

						return SearchTypeBeanList;
					}
				})
				.subscribe(new Action1<List<SearchTypeBean>>() {
				@Override
				public void call(List<SearchTypeBean> SearchTypeBeanList) {
					if(!isViewAttached()) { return; }
					// The new list replaces the stored one whole, not item by item.
					mSearchTypeBeanList = SearchTypeBeanList;
					// After the list is shown, index 0 is selected. With doType 1, that is the
					// "all" entry.
					getView().showSearchTypeListUi(doType);
					/* 默认选中第一项 */
					selectSearchType(0);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if(!isViewAttached()) { return; }
					// When the shared utility has handled a common exception, only the failed
					// state is shown.
					if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
						/* 处理由于公共异常导致的加载失败 */
						getView().showFailSearchTypeListUi();
					} else if(throwable instanceof NoSuchElementException) {  /* 需要处理的特例异常 */
						/* 收到空结果后, 进行提示 */
						getView().showEmptySearchTypeListUi();

					} else {                /* 不需要处理的异常 */
						/* 为防止未知异常引起的问题, 进行异常状态的显示和提示 */
						getView().showFailSearchTypeListUi();

						if (throwable instanceof ErrorCodeException) {
							RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
							int errorCode = requestStatus.getStateCode();
							String errorInfo = requestStatus.getStateMsg();


							// Code 2003 turns the failure into the empty state, shown right after
							// the failed state. Any other code shows the server message.
							switch (errorCode) {
								/* 自定义的异常码的处理 */
								case 2003:
									getView().showEmptySearchTypeListUi();
									break;
								default:
									showInfo(errorInfo);
									break;
							}
						} else {
							showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
							/* 非自定义异常的进行错误信息输出 */
							throwable.printStackTrace();
						}
					}
				}
			});

	}

	public List<SearchTypeBean> getSearchTypeBeanList() {
		// Never returns null: before any successful load, each call gives a new empty list.
		return mSearchTypeBeanList == null ? new ArrayList<SearchTypeBean>() : mSearchTypeBeanList;
	}
	/**
	 * Returns null only when no list is stored or the stored list is empty. Any other position
	 * goes straight to List.get.
	 */
	public SearchTypeBean getSearchTypeBean8Position(int position) {
		if(mSearchTypeBeanList == null || mSearchTypeBeanList.size() == 0) {
			return null;
		}

		return mSearchTypeBeanList.get(position);
	}

	private SearchTypeBean mSelectedSearchTypeBean;
	/**
	 * 选中某条记录的操作
	 */
	public void selectSearchType(int position) {
		// The view is told even when the selection is null, as it is when nothing has loaded yet.
		mSelectedSearchTypeBean = getSearchTypeBean8Position(position);
		getView().showSelectedSearchTypeUiAction(mSelectedSearchTypeBean);
	}

	public SearchTypeBean getSelectedSearchTypeBean() {
		return mSelectedSearchTypeBean;
	}

	public int getSearchTypeListSize() {
		// Gives 0 before any successful load.
		return mSearchTypeBeanList == null ? 0 : mSearchTypeBeanList.size();
	}

}
