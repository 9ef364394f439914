/*
 * Loads a floor plan list page by page for a view, filtered by the status id given at
 * construction. Every load goes through getFloorPlanList8Page, which starts nothing while the view
 * is detached or a previous request is still subscribed. It then shows loading UI and subscribes
 * to the model's paged observable. The success and error callbacks only switch the view between
 * loading, list, end-of-data, empty and failure states. The page data itself is read from the
 * shared cache on FloorPlanDataManager.sFloorPlanDataModel, which reLoadFirstPage and clearCache
 * destroy, and detachView cancels any request still running.
 */
package com.welbelia.basic.fun.floorplan.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataModel;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 基于用户普通交互模式，进行楼栋列表的分页获取。
 *
 */
public class FloorPlanMultiListPresenter extends
		BasePresenter<FloorPlanMultiListView> {

	/**
	 * 获取分页数据请求订阅
	 */
	private Subscription mSubscription;

	/**
	 * Fixed for the presenter's lifetime and copied into the request argument of every page load.
	 */
	private String mFloorPlanStatusId;

	public FloorPlanMultiListPresenter(String floorPlanStatusId){
		mFloorPlanStatusId=floorPlanStatusId;
	}

	/**
	 * 外部提供的检查页面是否需要刷新的方法
	 */
	  public void checkRefresh(){
		// A live subscription means a page load is already running, so nothing new is started.
		if(mSubscription==null||mSubscription.isUnsubscribed()){
			//当前没有请求在执行中
			boolean isEmpty= FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache().isEmpty();
			// A cache that already holds data is left alone, and only an empty cache triggers a
			// full reload.
			if(isEmpty){
				//本地也为空，直接请求刷新
				reLoadFirstPage();
			}
		}
	}

	/**
	 * 外部提供的重新获取首页的方法，
	 * 1.点击了重试。
	 */
	public void reLoadFirstPage(){
		//先销毁缓存
		FloorPlanDataManager.sFloorPlanDataModel.destroyBuzObjMultiCache();
		//立马显示非加载以外的其他UI效果
		getView().showFloorPlanListUi();
		//正式执行
		loadFirstPage();
	}

	/**
	 * 仅供内部，标准首先操作
	 */
	private void loadFirstPage(){
		//从首页开始加载
		getFloorPlanList8Page(1);
	}

	/**
	 * 把下一页加载的意向加入
	 */
	public  void loadNextPage(){
		// The cache decides both whether paging stops and which page number is asked for next.
		FloorPlanDataModel.FloorPlanMultiPageBuzObjCache cache= FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache();
		if(cache.isReachEnd()){
			//已经到达尽头，不需要继续了
			return;
		}
		getFloorPlanList8Page(cache.getNextPagination());
	}

	/**
	 * 第一步，先确定，有必要执行用户操作。
	 * 第二步，执行主体请求。
	 * 第三步，完成什么功能。
	 */
	public void getFloorPlanList8Page(int getPagination){
		if(!isViewAttached()){
			//视图脱离了，对他也无效了，没有必须继续干了
			return;
		}
		// Overlapping calls are dropped, not queued, so a second loadNextPage during a running
		// load does nothing and must be called again later.
		if(mSubscription!=null&&!mSubscription.isUnsubscribed()) {
			//说明还在执行中，不需要继续了，直接过滤一遍
			return;
		}
		// Because reLoadFirstPage destroys the cache before loading, the cache is empty here on a
		// reload and this flag is true, which marks the load as a first-page load for the loading
		// UI.
		boolean isFirstPage=FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache().isEmpty();
		//显示正在加载的UI效果，
		// 第一个是否是第一页的加载操作。
		getView().showLoadingFloorPlanListUi(isFirstPage,true,false);

		// A fresh argument is built on every call, carrying the status id.
		FloorPlanServerInterface.GetFloorPlanMultiListArg arg=new FloorPlanServerInterface.GetFloorPlanMultiListArg(mFloorPlanStatusId);

		// Kept in the field so that the overlap guard above and detachView can see whether a
		// request is still running.
		mSubscription= FloorPlanDataManager.sFloorPlanDataModel
		.getBuzObjMultiListObservable(getPagination,arg)
		   .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<FloorPlanBean>>>() {
			   /**
				* 只需要在这里，把好的默认情况,提供出来。
				*/
			   @Override
			   public Observable<List<FloorPlanBean>> call(MutiPageRequester mutiPageRequester) {
				   // The default creator emits a single list of 20 beans, with ids "0" to "19" and
				   // titles "FloorPlan 0" to "FloorPlan 19".
				   List<FloorPlanBean> list=new ArrayList<>();
				   String id;String title;
				   for(int n=0;n<20;n++){
					   id=n+"";title="FloorPlan "+n;
					   list.add(new FloorPlanBean(id,title));
				   }

				   return Observable.just(list);
			   }
		   }, new Func1<List<FloorPlanBean>, String>() {
			   @Override
			   public String call(List<FloorPlanBean> floorPlan) {
				   // Turns a bean list into a JSON string with a new Gson instance on each call.
				   String json=new Gson().toJson(floorPlan);
				   return json;
			   }
		   })
		   .setMode(5)
		   .Observable().subscribe(new Action1<List<FloorPlanBean>>() {
			// The emitted list is not used here: the callback only closes the loading indicator
			// and asks the view to redraw its list.
			@Override
			public void call(List<FloorPlanBean> FloorPlans) {
				/**
				 * 1.连续加载的话，那么，这就要考虑在加载中，那么放弃其他方式的加载。
				 */
				if(!isViewAttached()){
					//界面不存在了
					return;
				}
				//收纳关闭
				getView().showLoadingFloorPlanListUi(false,false,false);
				//显示更新出来的内容
				getView().showFloorPlanListUi();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// A detached view makes the error get dropped without any UI call.
				if(!isViewAttached()){
					//视图已经分离了。
					return;
				}
				// Common exceptions go to the shared utility first, and when it reports them
				// handled, only the failure state is shown.
				if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
					//通过了通用的过滤。
					//显示刷新错误，并能在列表获取错误处显示错误维护UI
					getView().showLoadingFloorPlanListUi(false,false,false);
					getView().showFailFloorPlanListUi();
					return;
				}
				FloorPlanDataModel.FloorPlanMultiPageBuzObjCache floorPlanCache=FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache();
				// Running out of pages is not a failure: the third loading flag marks the end of
				// the list, and the empty UI appears only when no item was ever cached.
				if(throwable instanceof NoSuchElementException){
					//没有下一页可查了，不用显示刷新错误，因为这是全部获取后的结果，
					// 若有值，则显示数据的尽头，没有，应该显示列表为空的UI。
					getView().showLoadingFloorPlanListUi(false,false,true);
					if(floorPlanCache.isEmpty()){
						//没有一项数据
						getView().showEmptyFloorPlanListUi();
					}
					return;
				}
				if(throwable instanceof ErrorCodeException){
					//通用异常
					RequestStatus requestStatus=((ErrorCodeException) throwable).getRequestStatus();

					//统一控制无权限和安全错误
					if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),requestStatus))
						return;

					int stateCode=requestStatus.getStateCode();
					String meesage=requestStatus.getStateMsg();
					// State code 2003 is handled exactly like the NoSuchElementException
					// end-of-data case above.
					if(stateCode==2003){
						//查询结果为空
						getView().showLoadingFloorPlanListUi(false,false,true);
						if(floorPlanCache.isEmpty()){
							//没有一项数据
							getView().showEmptyFloorPlanListUi();
						}
						return;
					}
					//显示错误UI
					getView().showLoadingFloorPlanListUi(false,false,false);
					// Any other state code shows the failure UI plus the server's own message.
					getView().showFailFloorPlanListUi();
					showInfo(meesage);
					return;
				}

				// Any other throwable falls back to a generic "failed to get data" string, and its
				// stack trace is printed.
				getView().showLoadingFloorPlanListUi(false,false,false);
				getView().showFailFloorPlanListUi();
				showInfo(com.welbelia.basic.staffutils.R.string.util_toast_failed_get_data);
				throwable.printStackTrace();
				return;
			}
		});

	}

	@Override
	public void detachView(boolean save) {
		super.detachView(save);
		// Cancelling here stops a request that is still running once the view is gone; the
		// callbacks also check isViewAttached for results that arrive anyway.
		if(mSubscription!=null&&!mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	/**
	 * 供外部动态数据刷新，返回当前缓存的全部数据
	 */
	public List<FloorPlanBean> getFloorPlanBeanList(){
		FloorPlanDataModel.FloorPlanMultiPageBuzObjCache floorPlanCache=FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache();
		// Returns the cache's own list object to the caller.
		List<FloorPlanBean> result=floorPlanCache.getPageBuzObjList();
		return result;
	}

	/**
	 * 供外部执行数据点击后显示UI操作
	 */
	public FloorPlanBean getFloorPlanBean8Position(int FloorPlanPosition){
		FloorPlanDataModel.FloorPlanMultiPageBuzObjCache cache=FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache();
		return cache.getPageBuzObj8Position(FloorPlanPosition);
	}

	/**
	 * 供外部选择GRID里元素时，执行的操作
	 */
	public void selectFloorPlan(int position){
		FloorPlanBean FloorPlan=getFloorPlanBean8Position(position);
		// A null bean for an out-of-range position makes the selection a no-op.
		if(FloorPlan==null){
			return;
		}
		getView().showSelectedFloorPlanUiAction(FloorPlan);
	}

	/**
	 * 供其他权限外，判断缓存不存在、加载列表错误使用的。
	 */
	public int getFloorPlanListSize(){
		FloorPlanDataModel.FloorPlanMultiPageBuzObjCache cache=FloorPlanDataManager.sFloorPlanDataModel.getFloorPlanMultiPageCache();
		return cache.getPageBuzObjListSize();
	}

	/**
	 * 供其他权限外，在删除、正常退出使用的。
	 */
	public void clearCache(){
		// After this, checkRefresh sees an empty cache and reloads from the first page.
		FloorPlanDataManager.sFloorPlanDataModel.destroyBuzObjMultiCache();
	}
}
