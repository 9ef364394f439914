package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.handover.staff.handoverAppointment.view.page.HoaEvaluationFragment;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class HoaResultRecordFragment extends HoaBaseFragment<HoaResultRecordStateView, HoaResultRecordStatePresenter> implements HoaResultRecordStateView,HoaResultRecordView {

    public static final String PAGE_TAG = HoaResultRecordFragment.class.getSimpleName();
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    private TextView mOwnerNameTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mStateTv;
    private Button mEvaluateBtn;

    /**
     * Created fresh on each onViewCreated and attached to this page, so a rebuilt view gets a new
     * instance.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_creator_result_record_fragment,container,false);

    }

    @Override
    public HoaResultRecordStatePresenter createPresenter() {
        return new HoaResultRecordStatePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creating the presenter here rather than in createPresenter ties it to the view's
        // lifetime, matching the detach in onDestroyView.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        // Fields must be found before the next two calls, because the presenters fill mStateTv and
        // the record TextViews through the callbacks below.
        uiAction();
        presenter.updateDetailUI();
        mHoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the info presenter is detached here; the state presenter is left to the base class.
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    void dataAction(){
        initArgs();
        // Runs at attach, before any view exists; both initArgs and reqDatas have empty bodies.
        reqDatas();
    }

    void uiAction(){
        findViews(getView());
        initUI();
        // Hands the three document link rows from the included button layout to the base class,
        // which sets them up.
        initDocumentsBtnLls((LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns));
    }

    private void findViews(View pView) {


         mHandoverTimeTv = (TextView) pView.findViewById(R.id.Handover_Time_tv_hoa_fragment_result_record);
         mHandoverDateTv = (TextView) pView.findViewById(R.id.Handover_date_tv_hoa_fragment_result_record);
         mUnitAddTv = (TextView) pView.findViewById(R.id.Unit_Add_tv_hoa_fragment_result_record);
         mOwnerNameTv = (TextView) pView.findViewById(R.id.Owner_Name_tv_hoa_fragment_result_record);
         mTelTv = (TextView) pView.findViewById(R.id.Tel_tv_hoa_fragment_result_record);
         mEmailTv = (TextView) pView.findViewById(R.id.Email_tv_hoa_fragment_result_record);
         mStateTv = (TextView) pView.findViewById(R.id.State_tv_hoa_fragment_result_record);
         mEvaluateBtn = (Button) pView.findViewById(R.id.EvaluateBtn_hoa_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();

    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
    }

    private void initArgs() {
    }

    private void reqDatas() {

    }

    private void setOnInteractListener() {

    }

    @Override
    public void setHoaRecordInfoUi(String pHandoverDateTime, String pHandoverTime, String pUnitAdd, String pOwnerName, String pTel, String pEmail) {
        mHandoverTimeTv.setText(pHandoverTime);
        mHandoverDateTv.setText(pHandoverDateTime);
        mUnitAddTv.setText(pUnitAdd);
        mOwnerNameTv.setText(pOwnerName);
        mTelTv.setText(pTel);
        mEmailTv.setText(pEmail);
    }

    public void updateSpeUI1(){

    }

    @Override
    public void showEmptyUI() {
    }

    @Override
    public void showHoaEvaluateUi() {
        // The evaluation button is made visible and wired only when the presenter calls this.
        SysRes.setVisibleOrGone(mEvaluateBtn,true);
        mEvaluateBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Pops this page off the back stack before displaying the evaluation page.
                mFragmentManager.popBackStack();
                new HoaEvaluationFragment.Builder(getActivity()).display();
            }
        });



    }

    @Override
    public void setHoaStateUi(String pState) {
        // Writes the state text as given, with no formatting.
        mStateTv.setText(pState);
    }


    /**
     * Builds this page with an empty arguments bundle under PAGE_TAG; the no-argument and Parcel
     * constructors set nothing.
     */
    public static class Builder extends HoaFragmentBuilder<HoaResultRecordFragment> implements Parcelable {


        public Builder(Context pContext) {
            super(pContext);
        }



        @Override
        public HoaResultRecordFragment create() {
            HoaResultRecordFragment lFragment = new HoaResultRecordFragment();
            lFragment.setArguments(new Bundle());
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder(){

        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }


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
