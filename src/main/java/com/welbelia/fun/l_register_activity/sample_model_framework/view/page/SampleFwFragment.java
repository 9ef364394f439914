/*
 * A sample-framework page with no presenter that inflates a list layout and titles the toolbar
 * with its page tag. Its nested Builder creates the fragment and is a Parcelable that holds no
 * state.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.page;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.base.SampleFwBaseFragment;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.base.SampleFwFragmentBuilder;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * Sample 框架的第一个页面 (没有 presenter)
 */
public class SampleFwFragment extends SampleFwBaseFragment<BaseView, BasePresenter<BaseView>> {

    /**
     * Used both as the toolbar title and as the tag that the Builder's getPageTag returns.
     */
    public static final String PAGE_TAG = "SampleFwFragment";

    @Override
    public BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sample_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBarManager.setTitle(PAGE_TAG);
    }

    public static class Builder extends SampleFwFragmentBuilder<SampleFwFragment> {

        public Builder() {
        }

        /**
         * Reads nothing because writeToParcel writes nothing; if fields are added, both methods
         * must write and read them in the same order.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public SampleFwFragment create() {
            SampleFwFragment fragment = new SampleFwFragment();
            // The empty Bundle makes getArguments() non-null on the new fragment.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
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
         * Android's Parcel machinery looks up this public static CREATOR by name to rebuild the
         * Builder after it travels in an Intent.
         */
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
