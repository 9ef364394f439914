/*
 * Shows the detail page of one prehandover point. A builder stores the point id in the fragment's
 * arguments; onViewCreated reads it, makes a presenter for that id, attaches the fragment, binds
 * the views and asks the presenter for the detail. The four show callbacks for content, loading,
 * empty and failure have empty bodies. The builder is Parcelable and carries the id through a
 * Parcel.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.creator.handoverpoint.view.base.BasePrehandoverPointFragmentBuilder;
import com.welbelia.fun.handover.creator.handoverpoint.view.base.PrehandoverPointBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointDetailPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointDetailView;
import com.welbelia.handoverv2.creator.R;

public class PrehandoverPointDetailFragment extends PrehandoverPointBaseFragment implements PrehandoverPointDetailView {
    public static final String PAGE_TAG = PrehandoverPointDetailFragment.class.getSimpleName();

    /**
     * Set in onViewCreated; onDestroyView assumes it exists, which holds because onViewCreated
     * always runs before onDestroyView for the same view.
     */
    private PrehandoverPointDetailPresenter mPrehandoverPointDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_point_fragment_detail,
                container, false/* must be false, Do not attach to root */);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Precondition: the fragment was made by Builder.create, otherwise getArguments() is null
        // and this throws; an absent key yields a null id passed on to the presenter.
        String prehandoverPointId = getArguments().getString(
                "ARG_PrehandoverPointId"
        );
        mPrehandoverPointDetailPresenter = new PrehandoverPointDetailPresenter(
                prehandoverPointId);
        // Attaching before uiAction and before updatePrehandoverPointDetail means a callback fired
        // during the request already has a view and bound widgets to act on.
        mPrehandoverPointDetailPresenter.attachView(this);
        uiAction();

        mPrehandoverPointDetailPresenter.updatePrehandoverPointDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter is detached here; a later onViewCreated builds a new presenter rather
        // than reusing this one.
        mPrehandoverPointDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // Needs the view from onCreateView, which getView() returns only from onViewCreated on.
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

    private void initArgs() {

    }

    private void initViews() {
        getToolBarManager().setTitle("PrehandoverPoint Detail");
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showPrehandoverPointDetailUi() {

    }


    @Override
    public void showLoadingPrehandoverPointDetailUi() {

    }

    @Override
    public void showEmptyPrehandoverPointDetailUi() {

    }

    @Override
    public void showFailPrehandoverPointDetailUi() {

    }

    public static class Builder extends BasePrehandoverPointFragmentBuilder<PrehandoverPointDetailFragment>
            implements Parcelable {

        private String mPrehandoverPointId;

        public Builder(Context context,
                       String prehandoverPointId) {
            super(context);
            mPrehandoverPointId = prehandoverPointId;
        }

        @Override
        public PrehandoverPointDetailFragment create() {
            PrehandoverPointDetailFragment fragment = new PrehandoverPointDetailFragment();
            Bundle args = new Bundle();
            // The key must match the one read in onViewCreated.
            args.putString("ARG_PrehandoverPointId", mPrehandoverPointId);
            fragment.setArguments(args);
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
            // The id is the only field written, and the Parcel constructor reads it back in the
            // same order, so a round trip keeps the id, null included.
            dest.writeString(this.mPrehandoverPointId);
        }

        protected Builder(Parcel in) {
            this.mPrehandoverPointId = in.readString();
        }

        /**
         * Lets the platform rebuild a builder from a Parcel through the protected constructor.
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
