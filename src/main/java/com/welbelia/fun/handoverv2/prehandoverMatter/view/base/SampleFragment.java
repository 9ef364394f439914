/*
 * Template fragment that shows the lifecycle order expected of prehandover pages. onAttach runs
 * the data steps, initArgs and reqDatas. onViewCreated runs after the base class has set up the
 * toolbar, then finds views, initialises the UI and asks the presenter to update. The presenter
 * answers with updateSpeUI1 or showEmptyUI. The nested Builder creates the fragment with an empty
 * argument Bundle.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.SampleFragmentPresenter;

/**
 *  desc: 预交付示例Fragment
 */

public class SampleFragment
        extends PrehandoverBaseFragment<SampleFragment, SampleFragmentPresenter> {
    /**
     * The simple class name serves as the page tag returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = SampleFragment.class.getSimpleName();


    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(com.welbelia.fun.handoverv2.R.layout.sample_ptrlist, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /** 数据处理 **/
        dataAction();
    }

    /** 数据处理 **/
    void dataAction() {
        /** 初始化数据 **/
        initArgs();
        /** 请求数据 **/
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so mToolBarManager is already set when initViews calls setTitle on it.
        super.onViewCreated(view, savedInstanceState);
        /** 界面处理 **/
        uiAction();
    }

    /** 更新界面 **/
    void uiAction() {
        //1 初始化view
        findViews(getView());
        //2 初始化UI
        initUI();
        //3 更新UI


        presenter.updateUI();
    }

    private void initUI() {
        /** 初始化Views **/
        initViews();
        /** 设置监听 **/
        setOnInteractListener();
    }


    private void initViews() {
        mToolBarManager.setTitle("Restaurant Test");
    }

    private void findViews(View view) {}

    private void initArgs() {}

    private void reqDatas() {}

    private void setOnInteractListener() {}


    public void updateSpeUI1() {

    }

    public void showEmptyUI() {

    }


    public static class Builder extends PrehandoverFragmentBuilder<SampleFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment fragment = new SampleFragment();
            // An empty Bundle keeps getArguments() non-null, so the base getters return their
            // defaults, for example "0" from getWorkTrayId and 0 from getAreaType.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
