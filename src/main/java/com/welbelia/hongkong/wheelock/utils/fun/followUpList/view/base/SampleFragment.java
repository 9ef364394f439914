/*
 * Minimal follow-up fragment built on FulBaseFragment. It inflates a list layout, pairs itself
 * with a SampleFragmentPresenter for the life of its view, and sets a fixed title on the shared
 * title bar. Argument and data hooks run at attach time, and view hooks run after the base
 * onViewCreated. The nested Builder creates instances with an empty arguments Bundle, tagged by
 * the class's simple name.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.SampleFragmentPresenter;

public class SampleFragment extends FulBaseFragment {
	public static final String PAGE_TAG = SampleFragment.class.getSimpleName();

	/**
	 * Presenter
	 */
	private SampleFragmentPresenter mSampleFragmentPresenter;

	public SampleFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.sample_ptrlist, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// dataAction runs at attach, before any view exists, so initArgs and reqDatas must not
		// touch views.
		dataAction();
	}

	void dataAction() {
		initArgs();
		reqDatas();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base call comes first so that mToolBarManager is set before initViews uses it.
		super.onViewCreated(view, savedInstanceState);
		// A new presenter is made for each view and detached again in onDestroyView.
		mSampleFragmentPresenter = new SampleFragmentPresenter();
		mSampleFragmentPresenter.attachView(this);
		uiAction();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mSampleFragmentPresenter.detachView(false);
	}

	void uiAction() {
		findViews(getView());
		initUI();
		mSampleFragmentPresenter.updateUI();
	}

	private void initUI() {
		initViews();
		setOnInteractListener();
	}

	private void initViews() {
		// mToolBarManager is null when the container has no title bar, and this call assumes one
		// exists.
		mToolBarManager.setTitle("Restaurant Test");
	}

	private void findViews(View view) {
	}

	private void initArgs() {
	}

	private void reqDatas() {
	}

	private void setOnInteractListener() {
	}

	public void showEmptyUI() {};

	public void updateSpeUI1() {};

	public static class Builder extends FulFragmentBuilder<SampleFragment> {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public SampleFragment create() {
			SampleFragment fragment = new SampleFragment();
			// An empty Bundle keeps getArguments() non-null, so the base getters return null
			// instead of throwing.
			fragment.setArguments(new Bundle());
			return fragment;
		}

		@Override
		public String getPageTag() {
			return SampleFragment.PAGE_TAG;
		}
	}
}
