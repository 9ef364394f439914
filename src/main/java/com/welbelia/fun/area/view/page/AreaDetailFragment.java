/*
 * Area detail page. The nested Builder stores an area id in the fragment arguments, and
 * onViewCreated reads it back, builds an AreaDetailPresenter, binds views and sets the title, then
 * attaches the presenter and asks it to load the detail. The presenter reports back through the
 * content, failure, loading and empty callbacks, and onDestroyView detaches it. Unlike the
 * creator's builder, this Builder writes and reads the id through a Parcel, so it survives
 * parcelling.
 */
package com.welbelia.fun.area.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.presenter.AreaDetailPresenter;
import com.welbelia.fun.area.view.base.AreaBaseFragment;
import com.welbelia.fun.area.view.base.BaseAreaFragmentBuilder;
import com.welbelia.fun.area.view.inter.AreaDetailView;

public class AreaDetailFragment extends AreaBaseFragment implements AreaDetailView {

    public static final String PAGE_TAG = AreaDetailFragment.class.getSimpleName();
    private AreaDetailPresenter mAreaDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before the view exists; only argument setup belongs here.
        dataAction();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.area_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same key Builder.create writes; without the Builder's arguments bundle this line fails.
        String areaId = getArguments().getString("ARG_AreaId");
        mAreaDetailPresenter = new AreaDetailPresenter(areaId);
        // Here views are bound before the presenter is attached, and the load is requested last,
        // once both are ready.
        uiAction();
        mAreaDetailPresenter.attachView(this);
        mAreaDetailPresenter.updateAreaDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the presenter built in onViewCreated; a recreated view gets a fresh
        // presenter.
        mAreaDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView is valid because this is called from onViewCreated.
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
        // Toolbar comes from the base fragment; only its title is set.
        getToolBarManager().setTitle("Area Detail");
    }

    private void initArgs() {
    }

    private void setOnInteractListener() {
    }


    @Override
    public void showAreaDetailUi() {

    }

    @Override
    public void showFailAreaDetailUi() {

    }

    @Override
    public void showLoadingAreaDetailUi() {

    }

    @Override
    public void showEmptyAreaDetailUi() {

    }

    /**
     * Parcelable builder that carries the area id both into fragment arguments and across
     * parcelling.
     */
    public static class Builder extends BaseAreaFragmentBuilder<AreaDetailFragment> implements Parcelable {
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

        private String mAreaId;

        public Builder(Context context, String areaId) {
            super(context);
            this.mAreaId = areaId;
        }

        protected Builder(Parcel parcel) {
            // Must read fields in the same order writeToParcel writes them; with one string, it
            // reads back exactly what was written.
            mAreaId = parcel.readString();
        }

        @Override
        public AreaDetailFragment create() {
            AreaDetailFragment fragment = new AreaDetailFragment();
            Bundle bundle = new Bundle();
            // The key must match the one onViewCreated reads.
            bundle.putString("ARG_AreaId", mAreaId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // Equals "AreaDetailFragment", the class simple name.
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(mAreaId);
        }

        @Override
        public int describeContents() {
            // Zero: no file descriptors are stored in the parcel.
            return 0;
        }
    }
}
