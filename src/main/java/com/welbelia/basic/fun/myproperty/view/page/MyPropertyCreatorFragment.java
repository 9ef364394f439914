/*
 * Page for creating a new MyProperty entry. The lifecycle order matters. onAttach binds the
 * container through the base class. onCreateView inflates the layout. onViewCreated first lets the
 * base class set up the title bar, then reads the property id from the arguments, attaches a
 * presenter, binds views, sets the title and asks the presenter to update the editor. The
 * presenter reports back through the three MyPropertyCreatorView callbacks, and the nested Builder
 * is how the id gets into the fragment's arguments.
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

import butterknife.ButterKnife;

import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyCreatorPresenter;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragment;
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragmentBuilder;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyCreatorView;
import com.welbelia.countrygarden.altissimo.R;

/*
 * 非详情页内容编辑页面 Creator是一个用户编辑 包含的操作为编辑的新建页面
 */
public class MyPropertyCreatorFragment
		extends MyPropertyBaseFragment
		implements MyPropertyCreatorView {
	
	
	public static final String PAGE_TAG = MyPropertyCreatorFragment.class.getSimpleName();
	private MyPropertyCreatorPresenter mMyPropertyCreatorPresenter;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Runs after super.onAttach, so the container is already bound when argument setup starts.
		dataAction();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.myproperty_item_list, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getArguments() is only non-null when the fragment was made by Builder.create(); a
		// fragment built any other way fails here with a NullPointerException.
		String myPropertyId = getArguments().getString(ARG_MyPropertyId);
		
		mMyPropertyCreatorPresenter = new MyPropertyCreatorPresenter(myPropertyId);//设置presenter，以便于web-url操作
		// The view is attached before any presenter call, so callbacks issued by
		// updateMyPropertyEditor have a target.
		mMyPropertyCreatorPresenter.attachView(this);
		
		// Must follow super.onViewCreated, because initViews uses the title bar that the base
		// onViewCreated obtains; getView() here returns the view made by onCreateView.
		uiAction();
		
		// Called last so the presenter's first UI callback finds the views already bound and the
		// title set.
		mMyPropertyCreatorPresenter.updateMyPropertyEditor();
		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the ButterKnife bindings after the base teardown; detachView then pairs with the
		// attachView in onViewCreated.
		ButterKnife.unbind(this);
		mMyPropertyCreatorPresenter.detachView(false);
		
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
		// Depends on the title bar fetched in the base onViewCreated.
		getToolBarManager().setTitle("New MyProperty");
		
	}
	
	private void initArgs() {
	}
	
	private void setOnInteractListener() {
		
	}
	
	
	@Override
	public void showMyPropertyEditorUI(MyPropertyServerInterface.UploadMyPropertyArg arg) {
	
	}
	
	
	@Override
	public void showUploadEditedMyPropertyFailUi(MyPropertyServerInterface.UploadMyPropertyArg arg) {
	
	}
	
	
	@Override
	public void showUploadEditedMyPropertySuccUi(MyPropertyServerInterface.UploadMyPropertyArg arg, ResultBean resultBean) {
	
	}
	
	/**
	 * Carries the property id into the fragment's arguments and supplies the page tag; Parcelable
	 * so the builder itself can be passed around.
	 */
	public static class Builder
			extends MyPropertyBaseFragmentBuilder<MyPropertyCreatorFragment>
			implements Parcelable {
		
		private String mMyPropertyId;
		
		public Builder(Context context, String myPropertyId) {
			super(context);
			this.mMyPropertyId = myPropertyId;
		}
		
		protected Builder(Parcel in) {
		}
		
		public static Builder newAdditionInstance() {
			return new Builder(null);
		}
		
		@Override
		public MyPropertyCreatorFragment create() {
			
			// A fresh fragment is made on every call, and the id travels only through the
			// arguments Bundle under ARG_MyPropertyId.
			MyPropertyCreatorFragment fragment = new MyPropertyCreatorFragment();
			Bundle                     args    = new Bundle();
			args.putString(ARG_MyPropertyId, mMyPropertyId);
			fragment.setArguments(args);
			
			return fragment;
		}
		
		
		@Override
		public String getPageTag() {
			// PAGE_TAG is the fragment's simple class name, so each page class has a distinct tag.
			return PAGE_TAG;
		}
		
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
		
		/**
		 * Parcelable factory that rebuilds a Builder through its Parcel constructor.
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
