/*
 * Shows the detail page for one CICCoin id. The nested Builder holds the id and can be written to
 * a Parcel. Its create method passes the id to a new fragment under the key "ARG_CICCoinId". In
 * onViewCreated the fragment reads that key and builds a presenter for the id. It then attaches
 * itself, binds its views, sets the toolbar title and asks the presenter to update the detail. The
 * presenter is detached again in onDestroyView.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.ciccoin.R;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.presenter.CICCoinDetailPresenter;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.base.CICCoinBaseFragment;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.base.CICCoinBaseFragmentBuilder;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.inter.CICCoinDetailView;

public class CICCoinDetailFragment extends CICCoinBaseFragment implements CICCoinDetailView {

    /**
     * Simple class name; the Builder returns it as the page tag.
     */
    public static final String PAGE_TAG = CICCoinDetailFragment.class.getSimpleName();
    /**
     * A new presenter is made on every onViewCreated, so recreating the view discards the old one
     * after its detach.
     */
    private CICCoinDetailPresenter mCICCoinDetailPresenter;

    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    TextView mTitleTv;
    ImageView mIconIv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so nothing reached from dataAction may
        // touch the view fields.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ciccoin_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must come from Builder.create, because without arguments getArguments() is
        // null. The key must equal the one written there.
        String cicCoinId = getArguments().getString("ARG_CICCoinId");
        mCICCoinDetailPresenter = new CICCoinDetailPresenter(cicCoinId);
        // Attaching comes before updateCICCoinDetail, and uiAction binds the views before it, so
        // callbacks from the update find both a view and bound widgets.
        mCICCoinDetailPresenter.attachView(this);
        uiAction();
        mCICCoinDetailPresenter.updateCICCoinDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches with false after the superclass has torn down the view.
        mCICCoinDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // Non-null here because onCreateView returned an inflated view.
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_ciccoin_fragment_detail);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_ciccoin_fragment_detail);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_ciccoin_fragment_detail);
        mTitleTv = (TextView) rootView.findViewById(R.id.titleTv_ciccoin_fragment_detail);
        mIconIv = (ImageView) rootView.findViewById(R.id.iconIv_ciccoin_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The title is a literal string, not a resource.
        getToolBarManager().setTitle("CICCoin Detail");
    }

    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    @Override
    public void showCICCoinDetailUi() {
    }

    @Override
    public void showLoadingCICCoinDetailUi() {

    }

    @Override
    public void showFailCICCoinDetailUi() {

    }

    @Override
    public void showEmptyCICCoinDetailUi() {

    }

    /**
     * Parcelable so the builder can be put in a Bundle or Intent. Only the id survives the round
     * trip; the Context given to the public constructor is not written.
     */
    public static class Builder extends CICCoinBaseFragmentBuilder<CICCoinDetailFragment> implements Parcelable {

        private String mCICCoinId;

        // 必须实现Parcelable.Creator接口，否则会出现 android.os.BadParcelableException 异常
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder(Context context, String id) {
            super(context);
            mCICCoinId = id;
        }

        /**
         * Calls the superclass's no-argument constructor, so a rebuilt builder has no Context from
         * the parcel.
         */
        protected Builder(Parcel in) {
            mCICCoinId = in.readString();
        }

        @Override
        public CICCoinDetailFragment create() {
            CICCoinDetailFragment fragment = new CICCoinDetailFragment();
            Bundle args = new Bundle();
            // Same key that onViewCreated reads back.
            args.putString("ARG_CICCoinId", mCICCoinId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return CICCoinDetailFragment.PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in the same order as the reads in Builder(Parcel); only the id is written.
            dest.writeString(mCICCoinId);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no special objects such as file descriptors.
            return 0;
        }
    }

}
