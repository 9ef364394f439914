/*
 * Edits one item of a follow-up record, addressed by a record id and a matter index passed in
 * through the fragment arguments that Builder writes. Once the view exists, onViewCreated reads
 * those arguments, creates and attaches the presenter, binds the views and calls
 * presenter.updateUI(). The presenter then calls back into the view methods below to set up either
 * the picture form or the text form, with a 500-byte input, a live counter and a confirm action.
 * Confirming hands the typed text to confirmMatter. Editing the picture opens FulEditionFragment
 * for the same record and index.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class FulItemEditionFragment extends FulBaseFragment implements FulItemEditionView{
	public static final String PAGE_TAG = FulItemEditionFragment.class.getSimpleName();
	
	/**
	 * Argument keys shared by Builder.create(), which writes them, and onViewCreated, which reads
	 * them back.
	 */
	public static final String KEY_FUL_RECORD_ID = "keyFulRecordId";
	public static final String KEY_FUL_MATTER_INDEX = "KEY_FUL_MATTER_INDEX";
	
	private FulItemEditionPresenter mFulItemEditionPresenter;
	private String mFulRecordId;
	private int mFulMatterIndex;
	
	private ImageView mPicIv;
	private ImageView editIv;
	private EditTextByBytes mContentEt;
	private TextView contentCountTv;
	private EditTextByBytes mTextContentEt;
	private TextView mTextContentCountTv;
	private ViewAnimator mViewAnimator;

	/**
	 * Builds the fragment with both ids in its arguments bundle, so they come back when the system
	 * recreates the fragment.
	 */
	public static class Builder extends FulFragmentBuilder<FulItemEditionFragment> {
		
		private final String mFulRecordId;
		private final int mFulMatterIndex;
		
		public Builder(Context context, String fulRecordId, int fulMatterIndex) {
			super(context);
			mFulRecordId = fulRecordId;
			mFulMatterIndex = fulMatterIndex;
		}

		@Override
		public FulItemEditionFragment create() {
			FulItemEditionFragment fragment = new FulItemEditionFragment();
			Bundle bundle = new Bundle();
			bundle.putString(FulItemEditionFragment.KEY_FUL_RECORD_ID, mFulRecordId);
			bundle.putInt(FulItemEditionFragment.KEY_FUL_MATTER_INDEX, mFulMatterIndex);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public String getPageTag() {
			return FulItemEditionFragment.PAGE_TAG;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ful_fragment_picture_matter_edition, container, false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs when the fragment is attached, before any view exists. Both steps of dataAction are
		// empty here, so the arguments are not read until onViewCreated.
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() is null unless the fragment was made through Builder, so only that path
		// gives the ids used below.
		Bundle args = getArguments();
		mFulRecordId = args.getString(KEY_FUL_RECORD_ID);
		mFulMatterIndex = args.getInt(KEY_FUL_MATTER_INDEX);
		mFulItemEditionPresenter = new FulItemEditionPresenter(mFulRecordId, mFulMatterIndex);
		// The view is attached before uiAction so that the callbacks from presenter.updateUI()
		// reach this fragment.
		mFulItemEditionPresenter.attachView(this);
		uiAction();
	}
	
	@Override
	public void onDestroyView() {
		// The keyboard is hidden while both inputs are still attached, before super.onDestroyView
		// tears the view down.
		SysRes.showSoftInputOrNot(mContentEt, false);
		SysRes.showSoftInputOrNot(mTextContentEt, false);
		
		super.onDestroyView();
		mFulItemEditionPresenter.detachView(false);
	}

	/**
	 * The order matters: every view field must be bound by findViews before presenter.updateUI()
	 * triggers callbacks that dereference them.
	 */
	void uiAction() {
		View rootView = getView();
		findViews(rootView);
		initUI();
		mFulItemEditionPresenter.updateUI();
	}

	private void findViews(View rootView) {
		mPicIv = (ImageView) rootView.findViewById(R.id.picIv_ful_fragment_picture_matter_edition);
		editIv = (ImageView) rootView.findViewById(R.id.editIv_ful_fragment_picture_matter_edition);
		mContentEt = (EditTextByBytes) rootView.findViewById(R.id.contentEt_ful_fragment_picture_matter_edition);
		contentCountTv = (TextView) rootView.findViewById(R.id.contentCountTv_ful_fragment_picture_matter_edition);
		mTextContentCountTv = (TextView) rootView.findViewById(R.id.textContentCountTv_ful_fragment_picture_matter_edition);
		mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_ful_fragment_picture_matter_edition);
		mTextContentEt = (EditTextByBytes) rootView.findViewById(R.id.textContentEt_ful_fragment_picture_matter_edition);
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
	}

	private void setOnInteractListener() {
	}

	/**
	 * Sets up the picture form. The content input is capped at 500 bytes, and the counter shows
	 * the count reported by the input's listener, so 120 bytes reads "120/500". The debounced edit
	 * icon asks the presenter to start picture editing, which can lead to showPictureEditUi.
	 */
	@Override
	public void showPictureItemUi(FulItem fulItem) {
		getToolBarManager()
				.setTitle(R.string.ful_pageTitle_Images_Note)
				.showConfirmTv(true);

		mContentEt.setMode2CalculateStringLength().setBytesLimit(500);
		mContentEt.setListener(new EditTextByBytes.Listener() {
			@Override
			public void onTextChange(int byteCount) {
				String str = byteCount + "/500";
				contentCountTv.setText(str);
			}
		});

		editIv.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				super.showMethodPathInLogCat();
				mFulItemEditionPresenter.editPicture();
			}
		});
	}

	/**
	 * Sets up the text form. The watcher enables confirm only while the input is non-empty, so an
	 * empty initial text leaves it disabled.
	 */
	@Override
	public void showTextItemUi(String initTextContent) {
		getToolBarManager()
				.setTitle(R.string.ful_Add_Text)
				.showConfirmTv(true);

		mTextContentEt.setMode2CalculateStringLength().setBytesLimit(500);

		mTextContentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* do nothing */ }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { /* do nothing */ }

			@Override
			public void afterTextChanged(Editable s) {
				String editStr = mTextContentEt.getText().toString();

				boolean enable = !(TextUtils.isEmpty(editStr));
				getToolBarManager().setConfirmEnable(enable);
			}
		});

		mTextContentEt.setListener(new EditTextByBytes.Listener() {
			@Override
			public void onTextChange(int byteCount) {
				String str = byteCount + "/500";
				mTextContentCountTv.setText(str);
			}
		});

		// The initial text is set after both listeners are attached, so the counter and the
		// confirm state reflect it straight away.
		mTextContentEt.setText(initTextContent);
	}

	/**
	 * Shows the item's local image with caching turned off, so the file at that path is read again
	 * rather than taken from a cache. Unlike the text form, confirm is enabled here whatever the
	 * content.
	 */
	@Override
	public void updatePictureEditionUi(FulItem fulItem) {
		String lImageUrl = fulItem.getLocalImageUrl();

		ImageBuilder builder = new ImageBuilder();
		builder.setDefaultImageRes(R.drawable.loading_bg_cn_1_1).setImageScaleType(ImageView.ScaleType.CENTER_CROP).disableAllCache();;
		builder.display(mPicIv, lImageUrl);

		mPicIv.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				super.showMethodPathInLogCat();
				// The preview gets a one-element list and starts at index 0, which is that single
				// image.
				ArrayList<String> urlList = new ArrayList<String>();
				urlList.add(lImageUrl);
				ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), urlList, 0);
			}
		});

		mContentEt.setText(fulItem.getContentStr());
		getToolBarManager()
				.setConfirmEnable(true)
				.clickConfirmTv(new OnDebouncedClickListener() {
					@Override
					public void onDebouncedClick(View view) {
						super.showMethodPathInLogCat();
						String textContent = mContentEt.getText().toString();
						// Only the typed text is passed, and both other arguments are null.
						mFulItemEditionPresenter.confirmMatter(textContent, null, null);
					}
				});

	}

	/**
	 * Switches the animator to child 1 and wires confirm to the text input. The watcher in
	 * showTextItemUi still decides whether confirm is enabled.
	 */
	@Override
	public void updateTextEditionUi(FulItem fulItem) {
		mViewAnimator.setDisplayedChild(1);
		getToolBarManager().clickConfirmTv(new OnDebouncedClickListener() {
			@Override
			public void onDebouncedClick(View view) {
				super.showMethodPathInLogCat();
				String textContent = mTextContentEt.getText().toString();
				mFulItemEditionPresenter.confirmMatter(textContent, null, null);
			}
		});
	}

	/**
	 * The editing page is opened with this fragment's own record id and matter index, so it
	 * addresses the same item.
	 */
	@Override
	public void showPictureEditUi(String editImageUrl, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener) {
		new FulEditionFragment.Builder(getActivity(), mFulRecordId, mFulMatterIndex).display();
	}

	@Override
	public void showEmptyUI() {
	}

	@Override
	public void closePage() {
		getContainerView().pageBack();
	}

}
