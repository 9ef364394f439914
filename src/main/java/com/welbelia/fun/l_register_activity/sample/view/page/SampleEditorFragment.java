/*
 * Editor page for the Sample screens. The Builder puts a sample id into the fragment's arguments,
 * and createPresenter reads it back to build SampleEditorPresenter. After attach and view creation
 * the fragment binds views, sets the title and then calls presenter.updateSampleEditor at the end
 * of uiAction. The view callbacks are empty. The Builder writes the id to a Parcel and reads it
 * back, and newAdditionInstance makes a builder whose id is null.
 */
package com.welbelia.fun.l_register_activity.sample.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.presenter.SampleEditorPresenter;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleFragmentBuilder;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleEditorView;

/**
 * 演示上部布局有按钮，表单以及顶部导航栏的小程序
 */
public class SampleEditorFragment extends SampleBaseFragment<SampleEditorView,SampleEditorPresenter> implements SampleEditorView {
    public static final String PAGE_TAG = "SampleEditorFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welbelia.fun.l_register_activity.R.layout.sample_item_list, container, false);
    }

    @Override
    public SampleEditorPresenter createPresenter() {
        // 在 SampleEditorFragment.Builder.create() 中已经将 sampleId 放入参数
        String sampleId = getArguments().getString(SampleEditorFragment.Builder.ARG_SampleId);
        SampleEditorPresenter presenter = new SampleEditorPresenter(sampleId);
        return presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs is currently empty; it runs after super.onAttach has checked the host activity.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super first so mToolBarManager is set before initViews calls setTitle.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Runs after the title and listeners are set, so the presenter's callbacks find the views
        // ready.
        presenter.updateSampleEditor();
    }

    // 初始化UI相关
    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews(){
        mToolBarManager.setTitle("Test");
    }

    // 处理 Bundle 数据的问题
    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    @Override
    public void showSampleModificationUi(SampleServerInterface.UploadSampleArg values) {
    }

    @Override
    public void showSampleAdditionUi() {
    }

    @Override
    public void showEmptySampleDetailUi() {
    }

    @Override
    public void showFailSampleDetailUi() {
    }

    @Override
    public void showLoadingSampleDetailUi() {

    }

    @Override
    public void showSampleDetailUi() {
    }

    @Override
    public void closePage() {
    }


    public static class Builder extends SampleFragmentBuilder<SampleEditorFragment> implements Parcelable {
        /**
         * Bundle key shared by create and createPresenter; both must use this same constant.
         */
        public static final String ARG_SampleId = "ARG_SampleId";

        public static Builder newAdditionInstance() {
            // Uses the Parcel constructor with null, which skips reading, so mSampleId stays null.
            return new Builder((Parcel) null);
        }

        private String mSampleId;

        public Builder(Context context, String sampleId) {
            super(context);
            mSampleId = sampleId;
        }

        @Override
        public SampleEditorFragment create() {
            SampleEditorFragment fragment = new SampleEditorFragment();
            Bundle bundle = new Bundle();
            // Bundle accepts a null value, so a builder without an id still produces a fragment.
            bundle.putString(ARG_SampleId, mSampleId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return SampleEditorFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only one string is written; the Parcel constructor must read it back in the same
            // order.
            dest.writeString(mSampleId);
        }

        protected Builder(Parcel in) {
            // This null check is what lets newAdditionInstance pass null instead of a real Parcel.
            if (in != null) {
                mSampleId = in.readString();
            }
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                // Rebuilds the builder, and so its sample id, from the Parcel written by
                // writeToParcel.
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
