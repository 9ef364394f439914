/*
 * Detail page for a single MyProperty entry. onAttach binds the container through the base class.
 * onViewCreated reads the property id from the arguments, attaches a detail presenter, binds the
 * @Bind fields, sets the title and asks the presenter to load the detail. The presenter answers
 * through the loading, empty, fail and content callbacks. The Builder packs the id into the
 * fragment arguments and also keeps it across parcelling.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.fun.myproperty.presenter.MyPropertyDetailPresenter;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragment;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragmentBuilder;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyDetailView;
import com.welbelia.countrygarden.altissimo.R;

/*
 * 意图： 根据需求实现myproperty单个条目的详细页面功能
 * 设计： 本类继承自MyPropertyBaseFragment
 * 其它： 使用Builder进行方便传递数据和参数
 */
public class MyPropertyDetailFragment
		extends MyPropertyBaseFragment
		implements MyPropertyDetailView {
	
	
	/**
	 * Tag derived from the class's simple name and returned by Builder.getPageTag().
	 */
	public static final String PAGE_TAG = MyPropertyDetailFragment.class.getSimpleName();
	
	/**
	 * These fields are package-private so MyPropertyDetailFragment$$ViewBinder can assign them
	 * during ButterKnife.bind; renaming one means the binder's assignments must change with it.
	 */
	@Bind(R.id.iconIv_myproperty_fragment_detail)
	ImageView mIconIv;
	@Bind(R.id.titleTv_myproperty_fragment_detail)
	TextView mTitleTv;
	
	
	@Bind(R.id.emptyTv_myproperty_fragment_detail)
	TextView mEmptyTv;
	@Bind(R.id.failTv_myproperty_fragment_detail)
	TextView mFailTv;
	
	@Bind(R.id.viewAnimator_myproperty_fragment_detail)
	ViewAnimator mViewAnimator;
	
	
	/**
	 * Created fresh in each onViewCreated and detached in onDestroyView.
	 */
	private MyPropertyDetailPresenter mMyPropertyDetailPresenter;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		dataAction();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.myproperty_fragment_detail, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Present only when the fragment came from Builder.create(); otherwise getArguments() is
		// null and this line throws.
		String myPropertyId = getArguments().getString(ARG_MyPropertyId);
		
		mMyPropertyDetailPresenter = new MyPropertyDetailPresenter(myPropertyId);//设置presenter，以便于web-url操作
		// Attached before uiAction and the update call, so presenter callbacks always have a view
		// to reach.
		mMyPropertyDetailPresenter.attachView(this);
		
		// Must come after super.onViewCreated, since initViews sets the title on the bar the base
		// class just fetched.
		uiAction();
		
		// Issued last, once views are bound and the title set, so the first callback can update
		// them.
		mMyPropertyDetailPresenter.updateMyPropertyDetail();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Pairs with the attachView in onViewCreated, so each created view has one presenter
		// attached to it.
		mMyPropertyDetailPresenter.detachView(false);
	}
	
	
	void dataAction() {
		
		initArgs();
	}
	
	void uiAction() {
		
		findViews(getView());
		
		initUI();
		
	}
	
	private void findViews(View view) {
		
		ButterKnife.bind(this, view);
		
	}
	
	private void initUI() {
		
		initViews();
		
		setOnInteractListener();
		
	}
	
	private void initViews() {
		
		
		getToolBarManager().setTitle("MyProperty Detail");
		
	}
	
	private void initArgs() {
	}
	
	private void setOnInteractListener() {
		
	}
	
	
	@Override
	public void showLoadingMyPropertyDetailUi() {
	}
	
	
	@Override
	public void showEmptyMyPropertyDetailUi() {
	}
	
	
	@Override
	public void showFailMyPropertyDetailUi() {
	}
	
	
	@Override
	public void showMyPropertyDetailUi() {
	}

	
	/**
	 * Builds the detail fragment from a property id. The id also survives parcelling:
	 * writeToParcel writes it and the Parcel constructor reads it back in the same order, so any
	 * new field must be added to both at the same position.
	 */
	public static class Builder
			extends MyPropertyBaseFragmentBuilder<MyPropertyDetailFragment>
			implements Parcelable {
		
		private String mMyPropertyId;
		
		public Builder(Context context, String myPropertyId) {
			super(context);
			mMyPropertyId = myPropertyId;
		}
		
		protected Builder(Parcel in) {
			// Reads the single string that writeToParcel wrote.
			mMyPropertyId = in.readString();
		}
		
		
		@Override
		public MyPropertyDetailFragment create() {
			
			MyPropertyDetailFragment fragment = new MyPropertyDetailFragment();
			Bundle                   args     = new Bundle();
			// The id reaches the fragment only through this Bundle entry, which onViewCreated
			// reads back.
			args.putString(ARG_MyPropertyId, mMyPropertyId);
			fragment.setArguments(args);
			
			return fragment;
		}
		
		
		@Override
		public String getPageTag() {
			return PAGE_TAG;
		}
		
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mMyPropertyId);
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		/**
		 * Parcelable factory that restores a Builder through the Parcel constructor above.
		 */
		public static final Creator<Builder> CREATOR = new Creator<Builder>() {
			@Override
			public Builder createFromParcel(Parcel in) {
				return new Builder(in);
			}
			
			
			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}
		};
	}
}
