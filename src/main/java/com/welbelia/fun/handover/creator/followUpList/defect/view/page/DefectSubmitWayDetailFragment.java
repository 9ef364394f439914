/*
 * Shows the follow-up method explanation as HTML in a web view. onViewCreated finds the web view,
 * sets the title and asks GetOtherInfoPresenter for other-info type 9. When the presenter reports
 * success through showOtherInfoUi, the content of its stored bean is loaded into the web view. The
 * loading, empty, failure and parking-space callbacks required by GetOtherInfoView do nothing
 * here, so those states leave the web view unchanged.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;

/**
 * 跟进维修（交钥匙）方式的说明：内容为后台的其他资料（GetOtherInfo 第 9 项）
 */
public class DefectSubmitWayDetailFragment extends RepairBaseFragment<GetOtherInfoView, GetOtherInfoPresenter>
        implements GetOtherInfoView {
    public static final String PAGE_TAG = DefectSubmitWayDetailFragment.class.getSimpleName();

    /**
     * GetOtherInfo 的类型：跟进维修的方式
     */
    private static final int OTHER_INFO_SUBMIT_WAY = 9;

    private CaBaseWebview mMsgWv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_submit_way_detail, container, false);
    }

    @Override
    public GetOtherInfoPresenter createPresenter() {
        return new GetOtherInfoPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web view must be found before the request starts, because showOtherInfoUi writes
        // into it.
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.ContentWv_prehandover_creator_fragment_submit_way_detail);
        mToolBarManager.setTitle(getString(R.string.fua_Follow_up_Method));
        // Starts the fetch; the result comes back through the GetOtherInfoView callbacks below.
        presenter.getOtherInfo(OTHER_INFO_SUBMIT_WAY);
    }

    @Override
    public void showLoadingOtherInfoUi(int id) {
    }

    @Override
    public void showEmptyOtherInfoUi(int id) {
    }

    @Override
    public void showFailOtherInfoUi(int id) {
    }

    /**
     * The id is not checked because this page only asks for one type; the content is read from the
     * presenter's stored bean.
     */
    @Override
    public void showOtherInfoUi(int id) {
        mMsgWv.loadHtmlContent(presenter.getOtherInfoBean().getContent());
    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {
    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer id) {
    }

    /**
     * The Builder holds no state of its own, so writeToParcel writes nothing and the Parcel
     * constructor reads nothing; the two must stay in step if fields are added.
     */
    public static class Builder extends RepairFragmentBuilder<DefectSubmitWayDetailFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public DefectSubmitWayDetailFragment create() {
            DefectSubmitWayDetailFragment fragment = new DefectSubmitWayDetailFragment();
            // An empty bundle is set so code reading the fragment's arguments finds a bundle
            // rather than null.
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
         * Restores this Builder from a Parcel; because nothing is written, restoring only
         * recreates an empty Builder.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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
