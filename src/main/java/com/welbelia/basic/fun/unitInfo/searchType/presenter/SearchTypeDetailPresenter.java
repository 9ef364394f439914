/*
 * Loads the details of one search type, chosen by the id given at construction, and moves the
 * attached view through its loading, shown, empty and failed states. updateSearchTypeDetail shows
 * the loading state, cancels any earlier request, and subscribes to the shared data model's detail
 * observable. The success handler stores the bean for getSearchTypeBean. The error handler sorts
 * failures into common, empty and other cases. An optional listener hears each result before the
 * view check runs, and detachView cancels the pending request.
 */
package com.welbelia.basic.fun.unitInfo.searchType.presenter;

import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeDataManager;
import com.welbelia.basic.fun.unitInfo.searchType.model.SearchTypeServerInterface;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.fun.unitInfo.searchType.view.inter.SearchTypeDetailView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 类型详细信息显示的管理器
 */
public class SearchTypeDetailPresenter extends BasePresenter<SearchTypeDetailView> {

	private Subscription mSubscription;
	SearchTypeBean mSearchTypeBean;
	private String mSearchTypeId;
	private OnSearchTypeDetailListener mListener;
	/**
	 * The id stays fixed for the presenter's life and goes into every detail request argument.
	 */
	public SearchTypeDetailPresenter(String searchTypeId) {
		mSearchTypeId = searchTypeId;
	}

	/**
	 * <p>更新请求数据的操作</p>
	 * <p>成功请数据后才发送界面显示任务</p>
	 */
	public void updateSearchTypeDetail() {
		// With no view attached, nothing is requested and no state changes.
		if(!isViewAttached()) { return; }

		getView().showLoadingSearchTypeDetailUi();

		SearchTypeServerInterface.GetSearchTypeDetailArg arg
				= new SearchTypeServerInterface.GetSearchTypeDetailArg(mSearchTypeId);

		// A request still running is cancelled first, so detachView only has to cancel the latest one.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		mSubscription = SearchTypeDataManager.sSearchTypeDataModel
				.getBuzObjDetailObservable(arg)
				.Observable()
				.subscribe(new Action1<SearchTypeBean>() {
					@Override
					public void call(SearchTypeBean SearchTypeBean) {
						// The listener runs before the view check, so it gets the bean even with
						// no view attached. The bean is stored only when a view is attached.
						if(mListener != null) { mListener.onGetSearchTypeDetailSucc(SearchTypeBean); }
						if(!isViewAttached()) return;
						mSearchTypeBean = SearchTypeBean;
						getView().showSearchTypeDetailUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(mListener != null) { mListener.onGetSearchTypeDetailFail(throwable); }
						if(!isViewAttached()) return;

						// The shared utility handles common exceptions first. When it returns
						// true, only the failed state is shown here.
						if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
							getView().showFailSearchTypeDetailUi();
						} else if(throwable instanceof NoSuchElementException) {  /* 需要处理的特例异常 */
							/* 收到空结果后, 进行提示 */
							getView().showEmptySearchTypeDetailUi();

						} else {                /* 不需要处理的异常 */
							/* 显示加载失败 */
							getView().showFailSearchTypeDetailUi();

							// Server error codes are shown as the server's own message. Any other
							// throwable shows a generic text and prints its stack trace.
							if (throwable instanceof ErrorCodeException) {
								RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
								requestStatus.getStateCode();
								String errorInfo = requestStatus.getStateMsg();

								showInfo(errorInfo);
							} else {
								showInfo(R.string.util_toast_failed_get_data);
								/* 非自定义异常的进行错误信息输出 */
								throwable.printStackTrace();
							}

						}
					}
				});

	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);

		// After unsubscribing, neither handler runs, so neither the view nor the listener is
		// called after detach.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	/**
	 * <p>获得类型详细信息</p>
	 */
	public SearchTypeBean getSearchTypeBean() {
		// Null until a request succeeds while a view is attached. A later failure keeps the
		// previous bean.
		return mSearchTypeBean;
	}

	/**
	 *
	 * 设置监听器
	 */
	public SearchTypeDetailPresenter setListener(OnSearchTypeDetailListener listener) {
		// Returns this, so the call can be chained right after the constructor.
		mListener = listener;
		return this;
	}

	/**
	 * <p>监听类型详细信息的监听器</p>
	 */
	public interface OnSearchTypeDetailListener {
		/**
		 * Called for each result or failure, before the presenter checks for an attached view.
		 */
		void onGetSearchTypeDetailSucc(SearchTypeBean SearchTypeBean);
		void onGetSearchTypeDetailFail(Throwable throwable);
	}
}
