/*
 * Shows the owner's contact details for one pre-handover defect: unit address, name, first phone
 * and email, and an optional second phone and email. Once the view exists, the fragment reads the
 * PreDefectBean from its arguments and asks a GetMalfunctionBookSettingPresenter for that bean's
 * malfunction id. The FoaRecord in the reply goes to showFoaRecordDetailUi, which fills the text
 * views. On the owner side the address comes from the current handover user; otherwise it comes
 * from the record. The nested Builder stores the bean and a role string in the fragment's
 * arguments and can be parcelled itself.
 */
package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreHandoverRecordDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreHandoverRecordDetailView;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handoverv2.other.presenter.GetMalfunctionBookSettingPresenter;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionBookSettingView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;

import rx.functions.Action1;

public class HandoverOwnerInfoDetailFragment extends PreDefectBaseFragment<PreHandoverRecordDetailView, PreHandoverRecordDetailPresenter> implements PreHandoverRecordDetailView, PreDefectDetailView, GetMalfunctionBookSettingView {
    /**
     * Simple class name, handed out by Builder.getPageTag as this page's tag.
     */
    public final static String PAGE_TAG = HandoverOwnerInfoDetailFragment.class.getSimpleName();

    /**
     * Bundle key for the whole PreDefectBean, which Builder.create stores and onViewCreated reads
     * back.
     */
    public final static String ARG_DefectId = "ARG_DefectId";
    private TextView mOwnerUnitTv;
    private TextView mOwnerNameTv;
    private TextView mOwnerTel1Tv;
    /**
     * Row containers for the optional second phone and email; showFoaRecordDetailUi hides them
     * when that value is null or empty.
     */
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;
    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;
    private ImageView mUnitAddIv;
    private PreDefectDetailPresenter detailPresenter;
    private GetMalfunctionBookSettingPresenter mGetMalfunctionBookSettingPresenter;


    @Override
    public void showPreDefectDetailUi() {

        // record starts as an empty FoaRecord, so a null bean still renders blank fields; only a
        // non-null bean whose malfunction book is null reaches the empty-state callback.
        PreDefectBean preDefectBean = detailPresenter.getPreDefectBean();
        FoaRecord record = new FoaRecord();
        if (preDefectBean != null) {
            record = preDefectBean.getMalfunctionBook();
        }

        if (record != null) {
            showFoaRecordDetailUi(record);
        } else {
            showEmptyFoaRecordDetailUi();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handover2_creator_owner_info_detail_fragment, container, false);
    }

    @Override
    public PreHandoverRecordDetailPresenter createPresenter() {
        return new PreHandoverRecordDetailPresenter(false);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs argument setup at attach time, before any view is inflated.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the request below, because its success callback writes
        // straight into these text views.
        uiAction();
        initGetMalfunctionBookSettingPresenter();
        // Expects the bean stored by Builder.create under ARG_DefectId; a fragment created without
        // those arguments has nothing to read here.
        PreDefectBean defectBean = (PreDefectBean) getArguments().getSerializable(
                ARG_DefectId);
        // The reply arrives in showGetMalfunctionBookSettingSuccUi or
        // showGetMalfunctionBookSettingFailUi.
        mGetMalfunctionBookSettingPresenter.GetMalfunctionBookSetting(defectBean.getMalfunctionId());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter together with the view, so a late reply is not delivered to views
        // that no longer exist.
        detachGetMalfunctionBookSettingPresenter();
    }


    void uiAction() {
        // getView() returns the layout inflated in onCreateView, which exists by the time
        // onViewCreated runs.
        findViews(getView());
        initUI();
        updateUI();
    }

    private void findViews(View rootView) {
        mOwnerUnitTv = rootView.findViewById(R.id.fua_apply_succ_owner_unit_tv);
        mOwnerNameTv = rootView.findViewById(R.id.fua_apply_succ_owner_name_tv);
        mOwnerTel1Tv = rootView.findViewById(R.id.fua_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = rootView.findViewById(R.id.fua_record_detail_tel2_ly);
        mOwnerTel2Tv = rootView.findViewById(R.id.fua_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = rootView.findViewById(R.id.fua_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = rootView.findViewById(R.id.fua_record_detail_email2_ly);
        mOwnerEmail2Tv = rootView.findViewById(R.id.fua_apply_succ_owner_email2_tv);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager is inherited from the base fragment.
        mToolBarManager.setTitle(R.string.Contact_details);
    }


    @Override
    public void showFoaRecordDetailUi(FoaRecord record) {
        // Owner side: the unit line is filled when the user observable emits, and all other fields
        // are set at once below. On an error the trace is only printed, and the unit label keeps
        // the text it had before.
        if (HandoverV2Module.getInstance().isOwnerSide()) {
            getHandoverV2User().subscribe(new Action1<HandoverV2UserInterface>() {
                @Override
                public void call(HandoverV2UserInterface hvui) {
                    String unit = hvui.getUnit();
                    String floor = hvui.getFloor();
                    String building = hvui.getBuilding();
                    // Formats building, floor and unit into a single address string, using the
                    // activity as context.
                    String addressFormatString = Helper_address.getAddressFormatString(getActivity(), building, floor, unit);
                    mOwnerUnitTv.setText(addressFormatString);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        } else {
            String building = record.getBuilding();
            String floor = record.getFloor();
            String unit = record.getUnit();
            String addressFormatString = Helper_address.getAddressFormatString(getActivity(), building, floor, unit);
            mOwnerUnitTv.setText(addressFormatString);
        }
        // Name, first phone and first email are always set directly, with no empty check, unlike
        // the second phone and email.
        mOwnerNameTv.setText(record.getNameOfOwner());
        mOwnerTel1Tv.setText(record.getContactTel1());
        String contactTel2 = record.getContactTel2();
        // Both null and "" hide the row. For example, a second phone of "" sets the row to GONE,
        // while "12345678" shows the row with that text.
        if (contactTel2 != null && !TextUtils.isEmpty(contactTel2)) {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(contactTel2);
        } else {
            mOwnerTel2Ly.setVisibility(View.GONE);
        }
        mOwnerEmail1Tv.setText(record.getContactEmail1());
        String contactEmail2 = record.getContactEmail2();
        if (contactEmail2 != null && !TextUtils.isEmpty(contactEmail2)) {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(contactEmail2);
        } else {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        }
    }

    /**
     * This callback and the other empty callbacks below have no body, so loading, failure and
     * empty states leave the screen as it already is.
     */
    @Override
    public void showLoadingFoaRecordDetailUi() {

    }

    @Override
    public void showFailFoaRecordDetailUi() {

    }

    @Override
    public void showEmptyFoaRecordDetailUi() {

    }

    @Override
    public void showLoadingPreDefectDetailUi() {

    }

    @Override
    public void showSelectedPreDefectUiAction(MalfunctionClassBean bean) {

    }

    @Override
    public void showFailPreDefectDetailUi() {

    }

    @Override
    public void showEmptyPreDefectDetailUi() {

    }

    @Override
    public void showMatterListUi8Position() {

    }

    private void initGetMalfunctionBookSettingPresenter() {
        mGetMalfunctionBookSettingPresenter = new GetMalfunctionBookSettingPresenter();
        // Attaching this fragment as the view lets the presenter call back into the
        // GetMalfunctionBookSettingView methods below.
        mGetMalfunctionBookSettingPresenter.attachView(this);
    }

    private void detachGetMalfunctionBookSettingPresenter() {
        mGetMalfunctionBookSettingPresenter.detachView(false);
    }

    @Override
    public void showGetMalfunctionBookSettingSuccUi(OtherServerInterface.GetMalfunctionBookSettingArg arg, GetMalfunctionBookSettingResultBean bean) {
        // Passes the returned record through setFollowUpToDoorItems to the same renderer used by
        // showPreDefectDetailUi.
        setFollowUpToDoorItems(bean.getMalfunctionBook());
    }

    @Override
    public void showGetMalfunctionBookSettingFailUi(OtherServerInterface.GetMalfunctionBookSettingArg arg) {

    }

    private void setFollowUpToDoorItems(FoaRecord record) {
        showFoaRecordDetailUi(record);
    }

    /**
     * data初始化
     */
    private void initArgs() {

    }

    private void setOnInteractListener() {

    }

    /**
     * ui更新
     */
    private void updateUI() {
    }

    /**
     * Holds the arguments for a new fragment; because it is Parcelable, the builder can itself be
     * saved and restored.
     */
    public static class Builder extends PreDefectFragmentBuilder<HandoverOwnerInfoDetailFragment> implements Parcelable {

        private PreDefectBean mDefectId;
        private String appStaffRole;

        public Builder(Context context, PreDefectBean defectId, String appStaffRole) {
            super(context);
            mDefectId = defectId;
            this.appStaffRole = appStaffRole;
        }

        @Override
        public HandoverOwnerInfoDetailFragment create() {
            HandoverOwnerInfoDetailFragment fragment = new HandoverOwnerInfoDetailFragment();
            Bundle args = new Bundle();
            // The role string is stored under its own literal key and is not read anywhere in this
            // fragment.
            args.putString("ARG_AppStaffRole", appStaffRole);

            // The bean goes in by Java serialization; the fragment reads it back with
            // getSerializable and a cast.
            args.putSerializable(ARG_DefectId, mDefectId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, bean first and then role, must match the read order in
            // Builder(Parcel), or the fields come back swapped or fail to cast.
            dest.writeSerializable(this.mDefectId);
            dest.writeString(this.appStaffRole);
        }

        protected Builder(Parcel in) {
            this.mDefectId = (PreDefectBean) in.readSerializable();
            this.appStaffRole = in.readString();
        }

        /**
         * Used by Android to rebuild a Builder from a parcel, by way of the protected Parcel
         * constructor.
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
