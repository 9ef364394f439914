/*
 * A template fragment that inflates the sample_ptrlist layout and hands display updates to a
 * SampleFragmentPresenter. Data steps run when the fragment attaches, first reading arguments,
 * then requesting data. UI steps run once the view exists: look up views, set the title and
 * listeners, then ask the presenter to update the UI.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.SampleFragmentPresenter;

public class SampleFragment extends HoaBaseFragment<SampleFragment, SampleFragmentPresenter> {

    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = "SampleFragment";

    public static class Builder extends HoaFragmentBuilder<SampleFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SampleFragment create() {
            SampleFragment fragment = new SampleFragment();

            // An empty Bundle is attached so getArguments() returns a Bundle rather than null when
            // initArgs later reads it.
            Bundle args = new Bundle();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    public SampleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_ptrlist, container, false);
    }

    @Override
    public SampleFragmentPresenter createPresenter() {
        return new SampleFragmentPresenter();
    }

    //----------------------------------------- Data Action -----------------------------------------

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the data steps start before any view exists and
        // must not touch views.
        dataAction();
    }

    /**
     * Arguments are read before data is requested, so a request can depend on them.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {

    }

    private void reqDatas() {

    }

    //----------------------------------------- UI Action -----------------------------------------

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after onCreateView has returned the inflated layout, so the view lookups in
        // uiAction have a view to search.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Called last so the views have already been found and set up when the presenter updates
        // them.
        presenter.updateUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the base fragment; the title is fixed text.
        mToolBarManager.setTitle("Restaurant Test");
    }

    private void setOnInteractListener() {


    }

    public void updateSpeUI1() {


    }

    public void showEmptyUI() {


    }
}
