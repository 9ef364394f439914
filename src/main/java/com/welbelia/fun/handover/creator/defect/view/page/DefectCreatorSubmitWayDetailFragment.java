/*
 * Shows a follow-up method page whose HTML body comes from GetOtherInfoPresenter. When the view is
 * created, the fragment looks up the web view, sets the bar title from a string resource, then
 * asks the presenter for item 9. Results arrive through the show*OtherInfoUi callbacks, and only
 * showOtherInfoUi acts, loading the fetched content into the web view. Builder creates the
 * fragment with an empty argument bundle.
 */
package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;


public class DefectCreatorSubmitWayDetailFragment extends PreDefectBaseFragment<GetOtherInfoView, GetOtherInfoPresenter>
        implements GetOtherInfoView {
    public static final String PAGE_TAG = DefectCreatorSubmitWayDetailFragment.class.getSimpleName();
    public static final String EXTRA_InboxMsgBean = "EXTRA_InboxMsgBean";
    /**
     * Set in findViews; showOtherInfoUi relies on it being set before content arrives.
     */
    CaBaseWebview mMsgWv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_submit_way_detail, container, false);
    }

    @Override
    public GetOtherInfoPresenter createPresenter() {
        return new GetOtherInfoPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction runs first so the web view reference exists before the request that will fill
        // it is sent.
        uiAction();
        presenter.getOtherInfo(9);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }


    private void findViews(View view) {
        // The cast assumes the layout declares this id as a CaBaseWebview.
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.ContentWv_prehandover_creator_fragment_submit_way_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.fua_Follow_up_Method));
    }
    private void initArgs() {

    }

    private void setOnInteractListener() {
    }

    @Override
    public void showEmptyOtherInfoUi(int id) {

    }

    @Override
    public void showFailOtherInfoUi(int id) {

    }

    @Override
    public void showLoadingOtherInfoUi(int id) {

    }

    @Override
    public void showOtherInfoUi(int id) {
        // The content string from the presenter's latest bean goes straight to loadHtmlContent;
        // the empty, fail and loading callbacks leave the web view unchanged.
        String url = presenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(url);
    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer id) {

    }

    /**
     * Passes only the context to the base builder, since this page takes no arguments.
     */
    public static class Builder extends PreDefectFragmentBuilder<DefectCreatorSubmitWayDetailFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public DefectCreatorSubmitWayDetailFragment create() {
            DefectCreatorSubmitWayDetailFragment fragment = new DefectCreatorSubmitWayDetailFragment();
            Bundle bundle = new Bundle();
            // An empty bundle still gives the fragment non-null arguments.
            fragment.setArguments(bundle);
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

        /**
         * The builder holds no fields, so writing nothing loses no state across a Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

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
    }


}
