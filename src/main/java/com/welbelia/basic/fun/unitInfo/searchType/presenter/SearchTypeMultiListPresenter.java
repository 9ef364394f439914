/*
 * Pages through a multi-page search type list whose items live in a cache on the shared static
 * data model, not in the presenter. getSearchTypeList8Page requests one page, and on success the
 * view redraws from that cache through the getters here. Only one page request runs at a time, so
 * a pending request blocks new page loads and checkRefresh. reLoadFirstPage instead cancels the
 * pending request, clears the cache, and starts again at page 1. loadNextPage asks the cache for
 * the next page number and stops once the cache reports the end.
 */
package com.welbelia.basic.fun.unitInfo.searchType.presenter;

import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeDataManager;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeDataModel;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.view.inter.SearchTypeMultiListView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SearchTypeMultiListPresenter extends BasePresenter<SearchTypeMultiListView> {
	private String mSearchTypeId;
	private Subscription mSubscription;

	/**
	 * Stored and sent in every page request argument.
	 */
	public SearchTypeMultiListPresenter(String searchTypeType) {
		mSearchTypeId = searchTypeType;
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);

		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public void checkRefresh() {
		// A request in flight means data is still coming, so no refresh starts.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			return;
		}

		SearchTypeDataModel.SearchTypeMultiPageBuzObjCache cache = SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache();

		// Reloads only when the shared cache holds nothing. A filled cache is kept and shown as it
		// is.
		if(cache.isEmpty()) {
			reLoadFirstPage();
		}
	}

	public void reLoadFirstPage() {
		// A reload cancels the running request, so page 1 is not blocked by the pending-request
		// check further down.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		/* 清空原有数据 */
		SearchTypeDataManager.sSearchTypeDataModel.destroyBuzObjMultiCache();
		/* 输出缓冲数据 */
		getView().showSearchTypeListUi();
		// No request is pending at this point, so page 1 is always requested while a view is
		// attached.
		loadFirstPage();
	}

	private void loadFirstPage() {
		// Page numbering starts at 1.
		getSearchTypeList8Page(1);
	}

	public void loadNextPage() {
		SearchTypeDataModel.SearchTypeMultiPageBuzObjCache cache = SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache();

		// The cache decides both whether more pages exist and which page number comes next.
		if(cache.isReachEnd()) {
			return;
		}
		getSearchTypeList8Page(cache.getNextPagination());
	}

	/**
	 * <p>更新类型列表, 不同分页加载的数据会进行叠加</p>
	 */
	public void getSearchTypeList8Page(int pagination) {
		/* 1.防止View被释放 */
		/* 2.判断是否已经发送了该请求 */
		if(!isViewAttached()) { return; }
		// A second page request is dropped while one is pending, so pages are fetched one at a
		// time.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			return;
		}

		/* 1.请求云端的数据
		 * 2.向界面发送数据
		 * 3.收到空结果后, 进行提示
		 */
		SearchTypeServerInterface.GetSearchTypeMultiListArg arg
				= new SearchTypeServerInterface.GetSearchTypeMultiListArg(mSearchTypeId);

		// An empty cache marks this as a fresh load rather than a next page. The flag goes in as
		// the first loading argument.
		boolean newTaskFlag = SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache().isEmpty();

		getView().showLoadingSearchTypeListUi(newTaskFlag, true, false);

		mSubscription = SearchTypeDataManager.sSearchTypeDataModel
				.getBuzObjMultiListObservable(pagination, arg)
				.Observable()
				.subscribe(new Action1<List<SearchTypeBean>>() {
					@Override
					public void call(List<SearchTypeBean> SearchTypeBeanList) {
						if(!isViewAttached()) { return; }

						// The emitted list is not used here. The view redraws from the cache,
						// which the getters below read.
						getView().showLoadingSearchTypeListUi(false, false, false);
						getView().showSearchTypeListUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(!isViewAttached()) { return; }
						// When the shared utility handles a common exception, the loading state is
						// reset and the failed state is shown.
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							/* 处理由于公共异常导致的加载失败 */
							getView().showLoadingSearchTypeListUi(false, false, false);
							getView().showFailSearchTypeListUi();
						} else {
							SearchTypeDataModel.SearchTypeMultiPageBuzObjCache cache
									= SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache();
							if(throwable instanceof NoSuchElementException) {  /* 需要处理的特例异常 */
								// This is the only branch that passes true as the third flag. A
								// next page that comes back empty leaves the earlier items on
								// screen, and the empty state appears only when nothing was loaded
								// before.
								getView().showLoadingSearchTypeListUi(false, false, true);

								/* 分页加载不需要空窗口, 有数据显示即可 */
								if(cache.isEmpty()) {
									/* 收到空结果后, 进行提示 */
									getView().showEmptySearchTypeListUi();
								}

							} else {                /* 不需要处理的异常 */
								/* 为防止未知异常引起的问题, 进行异常状态的显示和提示 */
								getView().showLoadingSearchTypeListUi(false, false, false);
								getView().showFailSearchTypeListUi();

								if (throwable instanceof ErrorCodeException) {
									RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
									int errorCode = requestStatus.getStateCode();
									String errorInfo = requestStatus.getStateMsg();


									// Code 2003 shows the empty state right after the failed
									// state. Other codes show the server message as text.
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
									showInfo(R.string.util_toast_failed_get_data);
									/* 非自定义异常的进行错误信息输出 */
									throwable.printStackTrace();
								}
							}
						}
					}
				});

	}

	public List<SearchTypeBean> getSearchTypeBeanList() {
		// Reads the shared static model's cache, so the list holds whatever any code has loaded
		// into that model.
		return SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache().getPageBuzObjList();
	}
	public SearchTypeBean getSearchTypeBean8Position(int position) {
		return SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache().getPageBuzObj8Position(position);
	}

	/**
	 * 选中某条记录的操作
	 */
	public void selectSearchType(int position) {
		SearchTypeBean mSearchTypeBean = getSearchTypeBean8Position(position);

		// When the cache gives no bean for the position, the view is not told.
		if(mSearchTypeBean == null) { return; }
		getView().showSelectedSearchTypeUiAction(mSearchTypeBean);
	}

	public int getSearchTypeBeanListSize() {
		// Counts the items in the shared cache, not just the pages this presenter requested.
		return SearchTypeDataManager.sSearchTypeDataModel.getSearchTypeMultiPageCache().getPageBuzObjListSize();
	}

	/**
	 * Clears the shared cache without cancelling a pending request or redrawing the view.
	 */
	public void clearCache() {
		/* 清空原有数据 */
		SearchTypeDataManager.sSearchTypeDataModel.destroyBuzObjMultiCache();
	}
}
