/*
 * Loads a signer's details for a given QR code string and shows the name, formatted unit address
 * and user name, with a confirm button that submits that same QR code. Two extra presenters, one
 * for the detail load and one for the confirm operation, are created and attached in onViewCreated
 * and detached in onDestroyView. They sit beside the base-class presenter made by createPresenter.
 * The detail presenter keeps the loaded bean, and showCommitteeDetailUi reads it from the
 * presenter. A successful confirm finishes the host activity. The ViewAnimator uses child 0 for
 * details, 1 for loading, and 2 for both empty and failure.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceSignerInfoBean;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.presenter.CommitteeDetailPresenter;
import com.welbelia.AnnounceModule.presenter.CommitteeOperationPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.AnnounceModule.view.inter.CommitteeDetailView;
import com.welbelia.AnnounceModule.view.inter.CommitteeOperationsView;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.mmkv.MMKVHelper;

public class AnnounceSignerInfoFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter> implements CommitteeOperationsView, CommitteeDetailView {
    /**
     * Builder.create stores the QR code string under this key and onViewCreated reads it back.
     */
    private static final String ARG_QRCode = "ARG_QRCode";
    public static final String PAGE_TAG = AnnounceSignerInfoFragment.class.getSimpleName();
    /**
     * Created per view in onViewCreated and detached in onDestroyView, so it only reports to this
     * fragment while its view exists.
     */
    private CommitteeOperationPresenter operationPresenter;
    private CommitteeDetailPresenter detailPresenter;
    private AnnounceClassListBean announceClassListBean;
    ViewAnimator mViewAnimator;
    TextView TitleTv;
    TextView UnitTv;
    TextView nameTv;
    TextView confirmTv;

    /**
     * Read from the arguments once per view; it is used both to load the details and as the
     * confirm request's argument.
     */
    private String qrCode;

    //***************************************************************
    //************************setup**********************************
    //****************************************************************
    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onDetach() {


        super.onDetach();


    }
    //***************************************************************
    //************************** data  *****************************
    //***************************************************************

    private void dataAction() {
        initArgs();
    }

    //***************************************************************
    //************************** ui  *******************************
    //***************************************************************

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.announce_fragment_signer_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each presenter is attached before any request is made, so its callbacks have this
        // fragment to report to.
        operationPresenter = new CommitteeOperationPresenter();
        operationPresenter.attachView(this);
        detailPresenter = new CommitteeDetailPresenter(null);
        detailPresenter.attachView(this);
        qrCode = getArguments().getString(ARG_QRCode);
        // The detail load starts here, before uiAction looks up the views that the callbacks write
        // to.
        detailPresenter.updateCommitteeDetail(qrCode);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both extra presenters are detached here because the base class only manages the
        // presenter from createPresenter.
        operationPresenter.detachView(false);
        detailPresenter.detachView(false);
    }

    void uiAction() {

        // Binds the views and the confirm listener after the presenters and qrCode are set,
        // because the listener reads both.
        initUI();

    }

    private void initUI() {
        findView(getView());
        initViews();
        setOnInteractListener();
    }

    private void findView(View view) {
        mViewAnimator = view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        TitleTv = view.findViewById(R.id.TitleTv_announce_fragment_signer_info);
        UnitTv = view.findViewById(R.id.UnitTv_announce_fragment_signer_info);
        nameTv = view.findViewById(R.id.nameTv_announce_fragment_signer_info);
        confirmTv = view.findViewById(R.id.confirmTv_announce_fragment_signer_info);
    }

    private void initViews() {
        if (getToolBarManager() != null)
            getToolBarManager().init().setTitle(getString(R.string.Sign_in_QR_Code));
    }


    //***************************************************************
    //******************data tools  **************************
    //***************************************************************
    private void initArgs() {
    }

    //***************************************************************
    //******************  ui tools  **************************
    //****************************************************************

    private void setOnInteractListener() {
        confirmTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Sends the same qrCode that loaded the displayed details, so the confirm acts on
                // the signer shown on screen.
                operationPresenter.editCommittee(qrCode);
            }
        });
    }

    @Override
    public void showEditCommitteeSuccUi(AnnounceServerInterfaceV2.SubmitOCSignArg submitOCSignArg, ResultBean resultBean) {
        // Success closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showEditCommitteeFailUi(AnnounceServerInterfaceV2.SubmitOCSignArg submitOCSignArg) {
    }

    @Override
    public void showCommitteeDetailUi() {
        mViewAnimator.setDisplayedChild(0);
        // The callback has no parameters, so the loaded bean is taken from the detail presenter.
        AnnounceSignerInfoBean announceSignerInfoBean = detailPresenter.getSignerInfoBean();
        TitleTv.setText(announceSignerInfoBean.getName());
        // The same global setting picks the formatter as on the QR code page: true uses
        // getAddressFormatString1, false uses getAddressFormatString.
        String unit = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key",boolean.class)?
                Helper_Address.getAddressFormatString1(getActivity(),announceSignerInfoBean.getBuilding(),
                announceSignerInfoBean.getFloor(),announceSignerInfoBean.getUnit()):
                Helper_Address.getAddressFormatString(getActivity(),announceSignerInfoBean.getBuilding(),
                announceSignerInfoBean.getFloor(),announceSignerInfoBean.getUnit());
        UnitTv.setText(unit);
        nameTv.setText(announceSignerInfoBean.getUserName());
    }

    @Override
    public void showLoadingCommitteeDetailUi() {
        // Index 1 is the loading child; 0 holds the detail content.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyCommitteeDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailCommitteeDetailUi() {
        // A failed load shows the same child as an empty result.
        mViewAnimator.setDisplayedChild(2);
    }

    //***************************************************************
    //******************    builder  **************************
    //***************************************************************

    public static class Builder extends AnnounceFragmentBuilder<AnnounceSignerInfoFragment> {
        /**
         * Held only until create() copies it into the fragment's arguments.
         */
        String QrCOde;

        public Builder(Context context, String qrcode) {
            super(context);
            QrCOde = qrcode;
        }

        @Override
        public AnnounceSignerInfoFragment create() {
            AnnounceSignerInfoFragment fragment = new AnnounceSignerInfoFragment();
            final Bundle args = new Bundle();
            // Stored as a plain string, so the fragment needs no bean and reloads the details
            // itself from this code.
            args.putString(ARG_QRCode, QrCOde);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


}
