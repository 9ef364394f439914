/*
 * Shows the details of one follow-up matter, identified by a defect id and a malfunction class id
 * that Builder puts into the fragment arguments. onViewCreated builds the presenter from those ids
 * and binds the views. It then sets up the toolbar and list and calls updateMatterUI, after which
 * the presenter drives the page through the view callbacks. A ViewAnimator switches between
 * loading (child 0), the list (child 1) and a shared fail/empty state (child 2). The list adapter
 * holds no data of its own and reads each row from the presenter by position. Tapping a row opens
 * FulItemDetailFragment, and tapping a row's image opens a one-image preview.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class FulMatterDetailFragment extends FulBaseFragment implements FulMatterDetailView{
	public static final String PAGE_TAG = FulMatterDetailFragment.class.getSimpleName();
	
	/**
	 * The key under which the defect id string is stored, whatever the constant's name suggests.
	 */
	public static final String ARG_DefectId = "ARG_DefectBean";
	public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";
	
	private FulMatterDetailPresenter<FulMatterDetailView> mFulMatterDetailPresenter;
	private LayoutInflater mLayoutInflater;
	private RecyclerView mRecyclerView;
	private MatterListAdapter mMatterListAdapter;
	private ViewAnimator mViewAnimator;
	private TextView mDatetimeTv;
	private TextView mPositionTv;
	private TextView mTelTv;
	private TextView mTextContentTv;

	/**
	 * Besides creating the fragment, the Builder can be written to a Parcel. Only the two id
	 * strings are written, and the Context given to the public constructor is not.
	 */
	public static class Builder extends FulFragmentBuilder<FulMatterDetailFragment> implements Parcelable{
		
		private String mDefectId;
		private String mMalfunctionClassId;
		
		public Builder(Context context, String defectId, String malfunctionClassId) {
			super(context);
			mDefectId = defectId;
			mMalfunctionClassId = malfunctionClassId;
		}

		@Override
		public FulMatterDetailFragment create() {
			FulMatterDetailFragment fragment = new FulMatterDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString(FulMatterDetailFragment.ARG_DefectId, mDefectId);
			bundle.putString(FulMatterDetailFragment.ARG_MalfunctionClassId, mMalfunctionClassId);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return FulMatterDetailFragment.PAGE_TAG;
		}

		@Override
		public int describeContents() {
			// Returns 0 because the parcel holds only strings and no file descriptors.
			return 0;
		}

		/**
		 * mDefectId and mMalfunctionClassId go into the parcel. The Parcel constructor must read fields in the same
		 * order they are written here.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mDefectId);
			dest.writeString(mMalfunctionClassId);
		}

		/**
		 * Parcelable requires this static CREATOR, which rebuilds a Builder from a parcel through
		 * the protected constructor.
		 */
		public static final Creator<Builder> CREATOR = new Creator<Builder>() {

			@Override
			public Builder[] newArray(int size) {
				return new Builder[size];
			}

			@Override
			public Builder createFromParcel(Parcel source) {
				return new Builder(source);
			}
		};

		/**
		 * mMalfunctionClassId is read back after mDefectId, in the order they were written.
		 */
		protected Builder(Parcel in) {
			mDefectId = in.readString();
			mMalfunctionClassId = in.readString();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ful_fragment_matter_detail, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String defectId = getArguments().getString(ARG_DefectId);
		String malfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
		// A new presenter is built each time the view is created, and detaching it in
		// onDestroyView ends its link to the old view.
		mFulMatterDetailPresenter = new FulMatterDetailPresenter<FulMatterDetailView>(defectId, malfunctionClassId);
		mFulMatterDetailPresenter.attachView(this);
		uiAction();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFulMatterDetailPresenter.detachView(false);
	}

	void uiAction() {
		View rootView = getView();
		findViews(rootView);
		initUI();
		// updateMatterUI comes last, so that the views, the title and the layout manager are ready
		// before any callback touches them.
		mFulMatterDetailPresenter.updateMatterUI();
	}

	private void findViews(View rootView) {
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_ful_fragment_record_detail);
		mDatetimeTv = (TextView) rootView.findViewById(R.id.datetimeTv_ful_fragment_record_detail);
		mPositionTv = (TextView) rootView.findViewById(R.id.positionTv_ful_fragment_record_detail);
		mTelTv = (TextView) rootView.findViewById(R.id.telTv_ful_fragment_record_detail);
		mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_ful_fragment_record_detail);
		// The adapter's view holders are inflated with this inflater, so it must be set before the
		// first adapter is created.
		mLayoutInflater = LayoutInflater.from(getActivity());
		mTextContentTv = (TextView) rootView.findViewById(R.id.textContentTv_ful_fragment_record_detail);
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void reqDatas() {
	}

	private void initArgs() {
	}

	private void initViews() {
		getToolBarManager().setTitle(getString(R.string.ful_pageTitle_record_detail));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Turns off nested scrolling for the list, so it does not take part in nested scrolling
		// with its parent.
		mRecyclerView.setNestedScrollingEnabled(false);
	}

	private void setOnInteractListener() {
	}
	
	
	@Override
	public void updateMatterInfoUi(String datetime, String position,
			String tel) {
		mDatetimeTv.setText(datetime);
		mPositionTv.setText(position);
		mTelTv.setText(tel);
	}

	@Override
	public void updateMatterItemListUi(FulMatter fulMatter) {
		mViewAnimator.setDisplayedChild(1);
		
		// The first call installs the adapter. Later calls only notify it, which is enough because
		// every bind reads fresh data from the presenter.
		if(mRecyclerView.getAdapter() == null || mMatterListAdapter == null){
			mMatterListAdapter = new MatterListAdapter();
			mRecyclerView.setAdapter(mMatterListAdapter);
		} else {
			mMatterListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showLoadingMatterItemListUi() {
	}

	@Override
	public void showLoadingMatterDetailUi() {
		mViewAnimator.setDisplayedChild(0);
	}

	@Override
	public void showFailMatterDetailUi() {
		// The failure state and the empty state both show child 2.
		mViewAnimator.setDisplayedChild(2);
	}

	@Override
	public void showEmptyMatterDetailUI() {
		mViewAnimator.setDisplayedChild(2);
	}

	private class MatterListAdapter extends RecyclerView.Adapter{

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return PictureMatterViewHolder.newInstance(mLayoutInflater, parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// If the presenter has no item for this position, binding stops here.
			final FulItem lFulItem = mFulMatterDetailPresenter.getFulMatterItem8position(position);
			if(lFulItem == null)
				return;
			
			PictureMatterViewHolder lHolder = (PictureMatterViewHolder)holder;
			
			// The presenter returns a string resource id, so the setText(int) overload resolves it
			// to text.
			int stateResId = mFulMatterDetailPresenter.getStateStr(lFulItem);
			lHolder.mStateTv.setText(stateResId);
			
			String contentStr = lFulItem.getContentStr();
			lHolder.mContentTv.setText(contentStr);
			
			String imageUrl = lFulItem.getImageUrl();
			
			boolean isPictureItemType = lFulItem.isPictureItemType();
			// The image view is visible only for picture items, and only those items get an image
			// load and a preview click handler.
			SysRes.setVisibleOrGone(lHolder.mIv, isPictureItemType);
			
			if(isPictureItemType){
				ImageBuilder imageBuilder = new ImageBuilder();
				imageBuilder.display(lHolder.mIv, imageUrl);
				lHolder.mIv.setOnClickListener(new OnDebouncedClickListener() {
					@Override
					public void onDebouncedClick(View view) {
						super.showMethodPathInLogCat();
						String lImageUrl = lFulItem.getImageUrl();
						ArrayList<String> urlList = new ArrayList<String>();
						urlList.add(lImageUrl);
						ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), urlList, 0);
					}
				});
			}
			
			// The position is read at click time, not at bind time, because rows can move after
			// binding. It is used directly as an index into the matter list, which getItemCount
			// also sizes through the presenter.
			lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					super.showMethodPathInLogCat();
					int adapterPosition = lHolder.getAdapterPosition();
					// NO_POSITION means the row is being laid out or removed, so the click is
					// ignored.
					if(adapterPosition == RecyclerView.NO_POSITION)
						return;
					FulItem fulItem = mFulMatterDetailPresenter.getFulMatter().getMatterList().get(adapterPosition);
					new FulItemDetailFragment.Builder(getActivity(), fulItem).display();
				}
			});
		}

		@Override
		public int getItemCount() {
			// The row count comes from the presenter on every call, which keeps it in step with
			// the list that getFulMatterItem8position reads.
			return  mFulMatterDetailPresenter.getMatterListCount();
		}
		
	}
	
	/**
	 * The only holder type, used for every row, picture or not. The state text is bound to the
	 * view whose id is positionTv_ful_item_matter.
	 */
	private static class PictureMatterViewHolder extends RecyclerView.ViewHolder{
		public ImageView mIv;
		public TextView mStateTv;
		public TextView mContentTv;

		public PictureMatterViewHolder(View itemView) {
			super(itemView);
			mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_matter);
			mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_matter);
			mStateTv = (TextView) itemView.findViewById(R.id.positionTv_ful_item_matter);
		}
		
		public static RecyclerView.ViewHolder newInstance(LayoutInflater lLayoutInflater, ViewGroup parent){
			// The row is inflated with attachToRoot false, because RecyclerView attaches the row
			// to the list itself.
			View itemView = lLayoutInflater.inflate(R.layout.ful_item_fulitem, parent, false);
			return new PictureMatterViewHolder(itemView);
		}
		
	}
	
}
