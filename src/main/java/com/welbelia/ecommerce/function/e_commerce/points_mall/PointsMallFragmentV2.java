/*
 * Shows the points-mall voucher list in a pull-to-refresh list, ten items per page. Requests go
 * through the host activity's shared request builder and carry the page number, a server timestamp
 * taken from the last loaded item and the stored user token. Each request gets a sequence number,
 * so responses that arrive late are dropped. Page 1 replaces the list and later pages append to
 * it; the first non-empty result builds the adapter, and after that the adapter is only notified.
 * A toolbar button opens the exchange records and goes through login first when no user was found
 * at view creation.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ECommerceUserBean;
import com.welbelia.ecommerce.function.e_commerce.points_mall.adapter.PointsMallGVAV2;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PointsMallFragmentV2 extends PointsMallBaseFragment {
	
    /**
     * Tag returned by Builder.getPageTag for this page.
     */
    public static final String PAGE_TAG = PointsMallFragmentV2.class.getSimpleName();
    
	/**
	 * Holds only the items parsed from the latest response; mPointsMallVoucherBeans keeps every
	 * accepted page and backs the adapter, so it is changed in place and not replaced.
	 */
	private ArrayList<PointsMallVoucherBean> mPointsMallVoucherList;
	
	private ArrayList<PointsMallVoucherBean> mPointsMallVoucherBeans = new ArrayList<>();
	
	private PointsMallGVAV2 mPointsMallGVAV2;
	/**
	 * Page to request next; pull-down sets it to 1 and pull-up sets it to mLoadedPage + 1.
	 */
	private int mPage = 1;
	/** Page number of the last page whose items were put into the list. */
	private int mLoadedPage;
	/** Raised for every list request, so only the latest response is handled. */
	private int mRequestSeq;
	/**
	 * Timestamp sent with each request; after every accepted page it becomes the currentServerTime
	 * of the last item in the list.
	 */
	private String mCurrentServerTime = "2015-09-23T16:52:07";
	
	PullToRefreshListView mPullToRefreshListView;
	
	LinearLayout mEmptyLL;
	
	
	/**
	 * Null when no user was logged in when the view was created; in that case the exchange-record
	 * button starts the login flow.
	 */
	private User mUser;
	
	/**
	 * Supplies the fragment instance and its page tag to PointsMallFragmentBuilder, whose
	 * display() the activity uses to show this page.
	 */
	public static class Builder extends PointsMallFragmentBuilder<PointsMallFragmentV2> {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public PointsMallFragmentV2 create() {
			return new PointsMallFragmentV2();
		}

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
		
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs after super.onAttach, which creates the presenter this call needs.
		getGoShopGAPresenter().sendGoShopTracker_CicRewards_Enter("GoHome");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购CIC Coin奖赏列表页");
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// Page end uses the same page name as onPageStart so that the two calls pair up.
		MobclickAgent.onPageEnd("Go购CIC Coin奖赏列表页");
        MobclickAgent.onPause(getContext());
	}
	
	/**
	 * Does not call the base onCreateView, so its toolbar renew is skipped here; initUI sets up
	 * the toolbar instead.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ec_points_mall_v2, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// AfterInject starts the first request and reads the user; AfterViews then binds the views
		// and, when items are still held from an earlier view, rebuilds the adapter for the new
		// list view.
		AfterInject();
		AfterViews(view);
	}
	
	void AfterInject() {
		initDatas();
		requestDatas();
		
		try {
		    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
		} catch (PersonalCenterException.UserNotLoginException e) {
		    android.util.Log.i("TGPS", "用户未登入");
		}
	}
	

	void AfterViews(View view) {
		findViews(view);
		initUI();
		// The item list outlives the view, so a recreated view shows the old items at once; on a
		// first visit updateUI builds the adapter later.
		if(mPointsMallVoucherBeans.size()>0){
			updataAfter();
		}
	}

	private void findViews(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.points_mall_LV);
		mEmptyLL = (LinearLayout) view.findViewById(R.id.ec_pointmall_no_login_ll);
	}
	
	
	private void updataAfter() {
		
		// Tapping an item opens its voucher detail; the id is cast to int for the fragment
		// builder.
		PointsMallGVAV2.Listener mListener = new PointsMallGVAV2.Listener() {
            
            @Override
            public void itemClick(PointsMallVoucherBean bean) {
            
                new PointMallToVoucherDetailFragment.Builder(mActivity, (int)bean.getVoucherId()).display();
            }
        };
        
        mPointsMallGVAV2 = new PointsMallGVAV2(mActivity, mPointsMallVoucherBeans, mListener);
		mPullToRefreshListView.setAdapter(mPointsMallGVAV2);
		// BOTH lets a pull-down reload page 1 and a pull-up load the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

		    @Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = 1;
				request_GetVoucherListBuy();
				// The spinner closes after 800 ms whether or not the response has arrived; the
				// list updates when it does.
				mPullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 800);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is set to the one after the last loaded page before the request.
				// The result handler lowers it again when that page comes back empty, so the next
				// pull asks for the same page.
				mPage = mLoadedPage + 1;
				request_GetVoucherListBuy();
				mPullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 800);
			}
		});
	}

	/**
	  * 显示空白图
	  */
	private void showEmptyUI(){
		mEmptyLL.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏空白图
	 */
	private void noShowEmptyUI(){
		mEmptyLL.setVisibility(View.GONE);
	}
	
	private void requestDatas() {
		request_GetVoucherListBuy();
		StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getPointMall(), "N/A");
	}
	
	/** 积分商城-请求优惠券列表 */
	private void request_GetVoucherListBuy() {
        
        final String estateCode = ECommerce.getConfiguration().getAppEstateId();

        final String appMerchantId = ECommerce.getConfiguration().getAppMerchantId();
        
        // Stays empty when no user bean is stored or reading it throws, so the list is still
        // requested without a token.
        String token = "";
        try {
            ECommerceUserBean userBean = MMKVHelper.getUserBean(ECommerceUserBean.class);
            if(userBean!=null){
                token = userBean.getUserToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        

        // Arguments: page, server timestamp, token, merchant id, estate code and a page size of
        // 10.
        MutiPageRequester httpRequester = PointsMallServerInterface.GetVoucherListBuy.getInstance(mPage, mCurrentServerTime, token, appMerchantId
                , estateCode, 10);
       
        // Example: a pull-down sends request 4, and a pull-up sends request 5 before request 4
        // answers. When response 4 arrives, requestSeq is 4 but mRequestSeq is 5, so it is dropped
        // and only the data from request 5 is applied.
        final int requestSeq = ++mRequestSeq;
        // The builder is shared with the activity, so every option is set again here rather than
        // relying on values from earlier calls.
        mActivity.getServerRequestBuilder()
                .setServerOption(serverOption)
                .setHttpRequester(httpRequester)
                .setTranProgressDialogSerReqListener(null)
                .setTimeout(60 * 1000)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {

                            @Override
                            public void OnReceiveSuccHttpResult(String funcTag, String resultJson) {
                                if (requestSeq != mRequestSeq) {
                                    return;
                                }
                                handleServerResult_VoucherListBuy(resultJson);
                            }

                        }
                )
                .start();
    }
    
    private void handleServerResult_VoucherListBuy(final String resultJson) {
        
        ServerResultHandler.Listener listener = new ServerResultHandler.Listener(){

            @Override
            public void onResultSucc(RequestStatus requestStatus, String resultJson) {
                
                mPointsMallVoucherList = new Gson().fromJson(resultJson, new TypeToken<ArrayList<PointsMallVoucherBean>>(){}.getType());
                // An empty first page shows the empty view and leaves the held list untouched.
                if(mPointsMallVoucherList.size()==0&&mPage==1){
                    showEmptyUI();
                    return;
                }
                // Example: pages 1 to 3 are loaded, so mLoadedPage is 3 and a pull-up asks for
                // page 4; when page 4 comes back empty, mPage drops back to 3, mLoadedPage stays 3
                // and a toast is shown.
                if(mPointsMallVoucherList.size()==0&&mPage>1){
                    mPage--;
                    Toast.Short(mActivity, mActivity.getString(R.string.PointsMallFragment1));
                    return;
                }
                // Page 1 replaces the held items, which is how a pull-down removes stale ones; any
                // other page appends.
                if(mPage==1){
                    
                    mPointsMallVoucherBeans.clear();
                    mPointsMallVoucherBeans.addAll(mPointsMallVoucherList);
                    noShowEmptyUI();
                }else{
                    mPointsMallVoucherBeans.addAll(mPointsMallVoucherList);
                }
                // Recorded only for a non-empty page, so a pull-up always follows the last page
                // that actually added items.
                mLoadedPage = mPage;
                
                if(mPointsMallVoucherBeans.size()>0){
                	
                	// The last item's timestamp is sent with the next request.
                	mCurrentServerTime = mPointsMallVoucherBeans.get(mPointsMallVoucherBeans.size()-1).getCurrentServerTime();
                	noShowEmptyUI();
                }else{
                    showEmptyUI();
                }
                
                if(mPointsMallVoucherBeans.size()>0) {
                    updateUI();
                }else{
                    showEmptyUI();
                }

            }

            // A failure changes no state; mLoadedPage is left as it was, so the next pull-up asks
            // for the same page again.
            @Override
            public void onEcRequestFail(RequestStatus status) {
                
            }};
            
            // Hands the raw response to ServerResultHandler, which reports back through the
            // listener above.
            new ServerResultHandler(mActivity, resultJson, listener).start();
    }
	
	private void initUI() {
		// The toolbar manager belongs to the activity; this page re-initialises it with its own
		// title and an exchange-record button.
		mActivity.getToolBarManager().init()
		.setTitle(R.string.integral_mall)
		.showRecordConversion(true)
		.clickRecordConversion(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // mUser is read only once, in AfterInject; when it is null, the tap goes through
                // the login check instead.
                if(mUser!=null){
                        new RecordConversionFragment.Builder(mActivity).display();
                    }else{
                        showLoginDialog();
                    }
            }});
	}
    
    private void showLoginDialog(){

        CheckLoginListener checkLoginListener = new CheckLoginListener() {

            @Override
            public void loginSuccess(User user) {
                // The new user is stored on ECommerce, and the record page opens after a
                // one-second delay.
                ECommerce.getInstance().setUser(user);
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        new RecordConversionFragment.Builder(mActivity).display();
                    }}, 1000);
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                super.loginCancle();
            }
        };

        boolean isLogin = ECommerce.getInstance().getPersonalCenterModule()
                .checkUserLogin(getActivity(), checkLoginListener);
        if (!isLogin) {

        }
    }

	
	private void updateUI(){
		// The first non-empty result builds the adapter and the pull listeners; later results only
		// notify it, because it already holds mPointsMallVoucherBeans.
		if(mPointsMallGVAV2 == null){
			updataAfter();
		}else{
			mPointsMallGVAV2.notifyDataSetChanged();
		}
		
	}
	
	private void initDatas() {
		
	}
}
