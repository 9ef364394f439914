package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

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

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * Result record page. The state presenter is the fragment's own presenter, while the info
 * presenter is created and attached separately to fill in the appointment details.
 */
public class HoaResultRecordFragment
    extends HoaBaseFragment<HoaResultRecordStateView, HoaResultRecordStatePresenter>
    implements HoaResultRecordStateView, HoaResultRecordView, UpdateUserInfoView
{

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
     * Lives only between onViewCreated and onDestroyView, with a new instance each time the view
     * is created.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment
     *                           should not add
     *                           the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     *                           here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.hoa_fragment_result_record, container, false);
    }

    /**
     * create Presenter
     *
     * @return BasePresenter
     */
    @Override
    public HoaResultRecordStatePresenter createPresenter()
    {
        return new HoaResultRecordStatePresenter();
    }

    /**
     * Called when a fragment is first attached to its context.
     *
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This runs before the view exists, so initArgs and reqDatas must not touch views.
        dataAction();
    }

    /**
     * data initialization
     */
    void dataAction()
    {
        initArgs();
        reqDatas();
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned, but before any saved
     * state has been restored in to the view.  This gives subclasses a chance to initialize themselves once they know their
     * view hierarchy has been completely created.  The fragment's view hierarchy is not however attached to its parent at
     * this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     *                           here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached before updateInfoUI so that its result reaches this view.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);

        // The views are bound first, because both presenter updates below write into the text
        // views found here.
        uiAction();
        presenter.updateDetailUI();
        mHoaResultRecordInfoPresenter.updateInfoUI();
    }

    public void updateSpeUI1()
    {

    }

    /**
     * when the view will be destroyed
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // This undoes the attach in onViewCreated. It relies on onViewCreated having run,
        // otherwise the field is null.
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    /**
     * ui initialization
     */
    void uiAction()
    {
        findViews(getView());
        initUI();
        // These button rows are looked up directly from the root view and handed to the base
        // class's initDocumentsBtnLls.
        LinearLayout mHandoverDocsBtnLls = (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns);
        LinearLayout mOccupationTipsBtnLls =
            (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns);
        LinearLayout mAcceptanceTipsBtnLls =
            (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns);

        initDocumentsBtnLls(mHandoverDocsBtnLls, mOccupationTipsBtnLls, mAcceptanceTipsBtnLls);
    }

    /**
     * find views
     *
     * @param rootView rootView
     */
    private void findViews(View rootView)
    {
        mHandoverTimeTv = (TextView) rootView.findViewById(R.id.Handover_Time_tv_hoa_fragment_result_record);
        mHandoverDateTv = (TextView) rootView.findViewById(R.id.Handover_date_tv_hoa_fragment_result_record);
        mUnitAddTv = (TextView) rootView.findViewById(R.id.Unit_Add_tv_hoa_fragment_result_record);
        mOwnerNameTv = (TextView) rootView.findViewById(R.id.Owner_Name_tv_hoa_fragment_result_record);
        mTelTv = (TextView) rootView.findViewById(R.id.Tel_tv_hoa_fragment_result_record);
        mEmailTv = (TextView) rootView.findViewById(R.id.Email_tv_hoa_fragment_result_record);

        mStateTv = (TextView) rootView.findViewById(R.id.State_tv_hoa_fragment_result_record);

        mEvaluateBtn = (Button) rootView.findViewById(R.id.EvaluateBtn_hoa_fragment_selection);
    }

    /**
     * initialize UI
     */
    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }

    private void initViews()
    {
        // set custom page title
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
    }

    /**
     * set  interactive listener
     */
    private void setOnInteractListener()
    {

    }

    /**
     * The updated user info string is passed unchanged to the container to be saved.
     */
    @Override
    public void doAfterGetUserInfo(String updatedUserInfo)
    {
        getContainerView().toSaveUser(updatedUserInfo);
    }

    /**
     * The parameters list date before time, so callers must keep that order even though the fields
     * are set time first.
     */
    @Override
    public void setHoaRecordInfoUi(
        String handoverDate,
        String handoverTime,
        String unitAddress,
        String ownerName,
        String tel,
        String email)
    {
        mHandoverTimeTv.setText(handoverTime);
        mHandoverDateTv.setText(handoverDate);
        mUnitAddTv.setText(unitAddress);
        mOwnerNameTv.setText(ownerName);
        mTelTv.setText(tel);
        mEmailTv.setText(email);
    }

    @Override
    public void setHoaStateUi(String state)
    {
        mStateTv.setText(state);
    }

    /**
     * The evaluate button becomes visible only when this is called. Calling it again replaces the
     * click listener rather than adding a second one.
     */
    @Override
    public void showHoaEvaluateUi()
    {
        SysRes.setVisibleOrGone(mEvaluateBtn, true);
        mEvaluateBtn.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view)
            {
                super.showMethodPathInLogCat();

                // The current back-stack entry is popped before the evaluation page is displayed.
                mFragmentManager.popBackStack();
                new HoaEvaluationFragment.Builder(getActivity()).display();
            }
        });
    }

    /**
     * request initial  data
     */
    private void reqDatas()
    {

    }

    /**
     * when adding arguments from others
     */
    private void initArgs()
    {

    }

    @Override
    public void showEmptyUI()
    {

    }

    /**
     * Builder for this page. It carries no state, so an empty Bundle and empty parcel methods are
     * all it needs.
     */
    public static class Builder
        extends HoaFragmentBuilder<HoaResultRecordFragment>
        implements Parcelable
    {

        public Builder(Context context)
        {
            super(context);
        }

        /**
         * A no-argument constructor that builds without a Context.
         */
        public Builder()
        {
        }

        /**
         * create fragment
         *
         * @return fragment
         */
        @Override
        public HoaResultRecordFragment create()
        {
            HoaResultRecordFragment resultRecordFragment = new HoaResultRecordFragment();
            Bundle args = new Bundle();

            resultRecordFragment.setArguments(args);
            return resultRecordFragment;
        }

        /**
         * get page  tag,useful when navigating to next page.
         *
         * @return pageTag
         */
        @Override
        public String getPageTag()
        {
            return HoaResultRecordFragment.PAGE_TAG;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Nothing is written here, and Builder(Parcel) reads nothing, so the two must stay in step
         * if fields are added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {

        }

        protected Builder(Parcel in)
        {
        }

        /**
         * @see Parcelable
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source)
            {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };
    }
}
