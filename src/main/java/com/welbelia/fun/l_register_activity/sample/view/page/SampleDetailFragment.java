/*
 * Detail page for the Sample screens. It inflates the sample_item_list layout and builds its
 * presenter with a fixed id. Once the view exists it binds views, sets the title and asks the
 * presenter to load the detail; the view callbacks the presenter calls are empty. Its Builder
 * creates the fragment with an empty argument Bundle and is Parcelable without writing any fields.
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

import com.welbelia.fun.l_register_activity.sample.presenter.SampleDetailPresenter;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleFragmentBuilder;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleDetailView;

/**
 *  演示顶部导航栏布局小程序
 */

public class SampleDetailFragment extends SampleBaseFragment<SampleDetailView,SampleDetailPresenter> implements SampleDetailView{
    /**
     * Builder.getPageTag returns this tag.
     */
    public static final String PAGE_TAG = "SampleDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(com.welbelia.fun.l_register_activity.R.layout.sample_item_list, container, false);
    }

    @Override
    public SampleDetailPresenter createPresenter() {
        // 此处为硬编码的 id
        SampleDetailPresenter presenter = new SampleDetailPresenter("15150B3A1F7C8F4F");
        return presenter;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach, so the host check and the container setup are done first.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super must run first: it sets mToolBarManager, which initViews uses.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The load starts only after views are bound, so showSampleDetailUi can update them when
        // the result arrives.
        presenter.updateSampleDetail();
    }

    void uiAction() {
        // getView returns the view from onCreateView, the same one passed to onViewCreated.
        findViews(getView());
        initUI();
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


    // 初始化监听事件
    private void setOnInteractListener() {

    }



    @Override
    public void showEmptySampleDetailUi() {
        // 该函数暂时不使用
    }

    @Override
    public void showFailSampleDetailUi() {
        // 该函数暂时不使用
    }

    @Override
    public void showLoadingSampleDetailUi() {
        // 该函数暂时不使用
    }

    @Override
    public void showSampleDetailUi() {
        // 成功请求到网络返回后，在这里进行 UI 展示
    }


    public static class Builder extends SampleFragmentBuilder<SampleDetailFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleDetailFragment create() {
            SampleDetailFragment fragment = new SampleDetailFragment();
            Bundle bundle = new Bundle();
            // An empty Bundle still makes getArguments non-null for this fragment.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return SampleDetailFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Reads nothing from the Parcel and implicitly uses the no-argument SampleFragmentBuilder
         * constructor.
         */
        protected Builder(Parcel in) {
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
