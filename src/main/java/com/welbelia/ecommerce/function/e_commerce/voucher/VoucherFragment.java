/*
 * Shows the user's vouchers as a paged pull-to-refresh list and hands the tapped one to the
 * listener held by Voucher. The arguments read in onAttach pick one of three list requests by type
 * and supply a price, a shop id, a cancel option and the ids to hide. The first request starts at
 * once, before any view exists. Each successful response is parsed, filtered against the hidden
 * ids, and then either replaces the list (page 1) or is appended to it; onViewCreated catches up
 * if the data arrived first. Pulling down reloads page 1, pulling up asks for the next page, and a
 * failure steps the page counter back.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherLVA;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class VoucherFragment extends VoucherBaseFragment {
	public static final String PAGE_TAG = VoucherFragment.class.getSimpleName();
	public static final String ARGS_TYPE="args_type";
	public static final String ARGS_PRICE="args_Price";
	public static final String ARGS_SHOPID="args_ShopId";
	public static final String ARGS_ENABLE="args_Enable";
	public static final String ARGS_Voucher="args_Voucher";

	private int mType;
	private String mPrice;
	private long mShopId;
	private boolean mEnable;
	/**
	 * Voucher relation ids to leave out of the list; the Builder never passes null here.
	 */
	public long [] value;

	private LinearLayout mNOLoginLL;

	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Accumulated, filtered vouchers; the same list instance is handed to VoucherLVA, so appending
	 * to it and then notifying updates the list in place.
	 */
	private ArrayList<VoucherBean> mVoucherBeans=new ArrayList<>();

	/**
	 * Raw result of the latest parsed response before filtering; it is non-null once any response
	 * has been parsed.
	 */
	private ArrayList<VoucherBean> mVoucherList;
	private VoucherLVA mVoucherLVA;
	/**
	 * One-based page number. It is raised before a pull-up request and lowered again when that
	 * request fails or comes back empty.
	 */
	private int mPage=1;
	/**
	 * Sent with every list request and replaced, after each non-empty result, by the server time
	 * of the last shown voucher.
	 */
	private String mCurrentServerTime = "2015-09-23T16:52:07";

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getContext());
		MobclickAgent.onPageStart("Go购代金券列表页");
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("Go购代金券列表页");
		MobclickAgent.onPause(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voucher_voucher, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		// super runs first, so mActivity and the presenter are set before the request below uses
		// the activity's request builder.
		super.onAttach(activity);
		mType = getArguments().getInt(ARGS_TYPE);
		mPrice = getArguments().getString(ARGS_PRICE);
		mShopId = getArguments().getLong(ARGS_SHOPID);
		mEnable = getArguments().getBoolean(ARGS_ENABLE);
		value = getArguments().getLongArray(ARGS_Voucher);
		initArgs();
	}

	private void initArgs(){
		requestDatas();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews();
		initUI();
		// Data may already have arrived, because the request starts in onAttach. In that case the
		// adapter is built now, or the empty state is shown, instead of waiting for the next result.
		if (mVoucherBeans.size() > 0){
			updataUIAfter();
		} else if (mVoucherList != null) {
			showEmptyUI();
		}
	}

	private void findViews(){
		mNOLoginLL = (LinearLayout) getActivity().findViewById(R.id.ec_voucher_no_login_ll);
		mPullToRefreshListView = (PullToRefreshListView) getActivity().findViewById(R.id.ec_voucher_lv);
	}

	private void requestDatas(){
		request_GetVoucherList();
	}

	/***
	 * 优惠券列表
	 */
	private void request_GetVoucherList() {
		// When no user is logged in, the exception is only printed and the request is still sent
		// with a null token.
		String userToken = null;
		try {
			userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
		} catch (PersonalCenterException.UserNotLoginException e) {
			e.printStackTrace();
		}
		MutiPageRequester httpRequester=null;
		// Type 1 requests the general voucher list, type 2 adds the price and shop id, and type 3
		// adds only the price; all three get the page and server time.
		switch (mType){
			case 1:
				httpRequester = VoucherSercerInterface.GetBuyVoucherList.getInstance(mPage, mCurrentServerTime,userToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(),10,1, 1);
				break;
			case 2:
				httpRequester = VoucherSercerInterface.GetBuyShopVoucherList.getInstance(mPage, mCurrentServerTime,userToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(),mPrice,10 ,mShopId);
				break;
			case 3:
				httpRequester = VoucherSercerInterface.GetBuyPropertyVoucherList.getInstance(mPage, mCurrentServerTime,userToken, ECommerce.getConfiguration().getAppMerchantId(), ECommerce.getConfiguration().getAppEstateId(),mPrice,10);
				break;
		}
		ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
		// No progress-dialog listener is set and the timeout is 60 seconds. An HTTP failure only
		// rolls back the page counter and leaves the shown list as it was.
		mActivity.getServerRequestBuilder()
				.setHttpRequester(httpRequester)
				.setServerOption(serverOption)
				.setTranProgressDialogSerReqListener(null)
				.setTimeout(60 * 1000)
				.setOnReceiveHttpResultListener(new ServerRequest.OnReceiveHttpResultListener() {
					@Override
					public void OnReceiveSuccHttpResult(String requestTag, String result) {
						handleServerResult(result);
					}

					@Override
					public void OnReceiveFailHttpResult(String requestTag, String result) {
						stepBackPage();

					}
				})
				.start();
	}

	private void handleServerResult(String result) {
		ServerResultHandler.Listener listener = new ServerResultHandler.Listener() {
			@Override
			public void onResultSucc(RequestStatus requestStatus, String result) {
				parseResultData(result);
			}

			@Override
			public void onEcRequestFail(RequestStatus requestStatus) {
				stepBackPage();

			}
		};

		// ServerResultHandler chooses between the two callbacks: success parses the payload, while
		// a failure rolls back the page counter just as an HTTP failure does.
		new ServerResultHandler(mActivity, result, listener).start();
	}

	private void parseResultData(String result) {
		Gson gson = new Gson();
		mVoucherList = gson.fromJson(result, new TypeToken<ArrayList<VoucherBean>>() {}.getType());
		// An empty first page means the user has no vouchers, so the empty state is shown.
		if (mVoucherList.size() == 0 && mPage == 1) {
			showEmptyUI();
			return;
		}

		// An empty later page means the end was reached. The counter is undone so the next pull-up
		// asks for the same page again, and a toast is shown.
		if (mVoucherList.size() == 0 && mPage > 1) {
			mPage = mPage - 1;
			Toast.Short(mActivity, mActivity.getString(R.string.PointsMallFragment1));
			return;
		}


		// Page 1 clears the accumulated list first, so a pull-down refresh replaces the contents,
		// while later pages append. A response voucher is kept only if its relation id is absent
		// from value; for example, value {5} with ids 4, 5, 6 keeps 4 and 6.
		if (mPage == 1) {
			mVoucherBeans.clear();
			for (int i=0;i<mVoucherList.size();i++) {
				L.e("--->", "VoucherId:" + mVoucherList.get(i).getVoucherUserRelationId(), new Object[0]);
				boolean is = true;
				for (int j = 0; j < value.length; j++) {
					L.e("--->", "value:" + value[j], new Object[0]);
					if (value[j] == mVoucherList.get(i).getVoucherUserRelationId()) {
						is = false;
					}
				}
				L.e("--->", "is:" + is, new Object[0]);
				if (is){
					mVoucherBeans.add(mVoucherList.get(i));
				}
			}

			noShowEmptyUI();
		} else {
			for (int i=0;i<mVoucherList.size();i++) {
				L.e("--->", "VoucherId:" + mVoucherList.get(i).getVoucherUserRelationId(), new Object[0]);
				boolean is = true;
				for (int j = 0; j < value.length; j++) {
					L.e("--->", "value:" + value[j], new Object[0]);
					if (value[j] == mVoucherList.get(i).getVoucherUserRelationId()) {
						is = false;
					}
				}
				L.e("--->", "is:" + is, new Object[0]);
				if (is){
					mVoucherBeans.add(mVoucherList.get(i));
				}
			}
		}

		// The last shown voucher's server time is used for the next request. If filtering removed
		// everything, the empty state is shown instead.
		if (mVoucherBeans.size()>0){
			mCurrentServerTime=mVoucherBeans.get(mVoucherBeans.size()-1).getCurrentServerTime();
			noShowEmptyUI();
		}else {
			showEmptyUI();
		}

		// updataUI does nothing while the views are missing; onViewCreated then builds the adapter
		// from mVoucherBeans.
		if (mVoucherBeans.size()>0){
			updataUI();
		}else {
			showEmptyUI();
		}
	}
	private void initUI(){
		// With mEnable set, the toolbar gets a cancel button that reports no choice to the
		// listener, leaves the page and then clears the listener, so the listener is read before
		// it is cleared.
		if (mEnable){
			mActivity.getToolBarManager().init().setTitle(R.string.choose_voucher).showeCancel(true).clickeCancel(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					super.showMethodPathInLogCat();
					Voucher.getInstance().getVoucherListener().chooseSuccListener(false, null);
					mActivity.onBackPressed();
					Voucher.getInstance().setVoucherListener(null);
				}
			});
		}else {
			mActivity.getToolBarManager().init().setTitle(R.string.choose_voucher);
		}
		mNOLoginLL.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	private void updataUI(){
		if (mPullToRefreshListView == null) {
			return;
		}
		// The adapter is built only once. After that, changes to mVoucherBeans need only a notify,
		// because the adapter holds the same list.
		if (mVoucherLVA==null){
			updataUIAfter();
		}else {
			mVoucherLVA.notifyDataSetChanged();
		}
	}
	private void updataUIAfter(){
		mVoucherLVA=new VoucherLVA(mActivity,mVoucherBeans);
		mPullToRefreshListView.setAdapter(mVoucherLVA);
		// Mode BOTH turns on both pull-down refresh and pull-up paging.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage=1;
				request_GetVoucherList();
				// The refresh indicator closes after a fixed 800 ms, whenever the response
				// actually arrives.
				mPullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 800);// 这里 设置 延迟

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage++;
				request_GetVoucherList();
				mPullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 800);
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list puts a header row at position 0, so position 1 maps to
				// index 0 of mVoucherBeans. The listener gets the choice before the page is left
				// and is cleared afterwards.
				Voucher.getInstance().getVoucherListener().chooseSuccListener(true,mVoucherBeans.get(position-1));
				mActivity.onBackPressed();
				Voucher.getInstance().setVoucherListener(null);
			}
		});
	}

	private void stepBackPage(){
		// The counter never drops below 1, so a failed first page leaves it at 1.
		if (mPage > 1) {
			mPage = mPage - 1;
		}
	}

	private void showEmptyUI(){
		// Both views stay null until onViewCreated, so responses that arrive earlier skip the
		// visibility change.
		if (mNOLoginLL == null || mPullToRefreshListView == null) {
			return;
		}
		mNOLoginLL.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setVisibility(View.GONE);
	}

	private void noShowEmptyUI(){
		if (mNOLoginLL == null || mPullToRefreshListView == null) {
			return;
		}
		mNOLoginLL.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the arguments for a VoucherFragment and is Parcelable; create() copies the arguments
	 * into a new fragment's argument bundle.
	 */
	public static class Builder extends VoucherFragmentBuilder<VoucherFragment> implements Parcelable {

		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
		public Builder(Context context, int type,String price,long shopId,boolean enable,long []VoucherId) {
			super(context);
			this.mType=type;
			this.mPrice=price;
			this.mShopId=shopId;
			this.mEnable=enable;
			// A null id array becomes an empty one, so the filtering loops in parseResultData
			// always have an array to walk.
			if (VoucherId==null){
				this.value=new long[0];
			}else {
				this.value=VoucherId;
			}
		}


		@Override
		public VoucherFragment create() {
			final VoucherFragment fragment = new VoucherFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(ARGS_TYPE,mType);
			bundle.putString(ARGS_PRICE, mPrice);
			bundle.putLong(ARGS_SHOPID,mShopId);
			bundle.putBoolean(ARGS_ENABLE,mEnable);
			bundle.putLongArray(ARGS_Voucher,value);
			fragment.setArguments(bundle);
			return fragment;
		}

		public int mType;
		public String mPrice;
		public long mShopId;
		public boolean mEnable;
		public long [] value;

		public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
			public Builder createFromParcel(Parcel source) {
				return new Builder(source);
			}

			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};

		/**
		 * The field order here must match the Parcel constructor: int, string, long, a byte for
		 * the flag, then the long array.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.mType);
			dest.writeString(this.mPrice);
			dest.writeLong(mShopId);
			dest.writeByte(this.mEnable ? (byte) 1 : (byte) 0);
			dest.writeLongArray(this.value);
		}

		public int describeContents() {
			return 0;
		}

		protected Builder(Parcel in) {
			this.mType = in.readInt();
			this.mPrice = in.readString();
			this.mShopId=in.readLong();
			this.mEnable = in.readByte() != 0;
			this.value = in.createLongArray();
		}

	}
}
