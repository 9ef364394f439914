/*
 * Shows an evaluation form and a result view as two children of one ViewAnimator, driven by
 * HoaEvaluationPresenter. A second presenter fills in the handover date, time and unit address.
 * Once the view exists, uiAction looks up the views and wires the listeners, then asks both
 * presenters to update. They answer through the view callbacks this class implements. Typing in
 * the detail box re-validates it through the presenter and toggles the toolbar's submit button;
 * pressing submit sends the text to the presenter. The info presenter is attached in onViewCreated
 * and detached in onDestroyView, so it only touches views while they exist.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaEvaluationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaEvaluationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

/**
 * This fragment groups two pages together.
 * page 1: evaluate, invoke showEvaluationUi(..) to show it.
 * page 2: evaluate successfully, invoke showEvaluationSuccUi(..) to show it.
 */
public class HoaEvaluationFragment extends HoaBaseFragment<HoaEvaluationView, HoaEvaluationPresenter> implements HoaEvaluationView, HoaResultRecordView {
    /**
     * Used by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = HoaEvaluationFragment.class.getSimpleName();
    /**
     * switches between the evaluation page and the success page
     */
    private ViewAnimator mViewAnimator;

    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    /**
     * Shows the "length/1000" counter, updated from the EditTextByBytes listener set in
     * showEvaluationUi.
     */
    private TextView mScoreDetailCountTv;
    private ImageView mScoretypeIv;
    private TextView mScoredetailTv;
    private EditTextByBytes mScoreDetailsEt;
    private RadioGroup mScoreTypeRg;

    /**
     * Fills in the handover record information UI.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.hoa_fragment_evaluation, container, false);
    }

    @Override
    public HoaEvaluationPresenter createPresenter() {
        return new HoaEvaluationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists. Both initArgs and reqDatas have empty bodies here, so
        // nothing is loaded at attach time.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Created per view rather than in onAttach, so a recreated view gets a presenter bound to
        // it. It must exist before uiAction calls updateInfoUI.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //stop the info presenter from updating the ui once the view is gone.
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    /**
     * getView() is non-null here because this runs from onViewCreated. Views are found and
     * listeners wired before the presenters push data. As a result, the check() and setText calls
     * in showEvaluationUi fire the radio and text listeners, which report the score type and
     * enable or disable submit.
     */
    void uiAction(){
        findViews(getView());
        initUI();
        // Passes the three button rows from the included button layout to the base class.
        initDocumentsBtnLls((LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns));

        mHoaResultRecordInfoPresenter.updateInfoUI();
        presenter.updateEvaluationUi();
    }

    /**
     * View Creation
     */
    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_hoa_fragment_evaluation);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_Date_tv_hoa_fragment_evaluation);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_hoa_fragment_evaluation);
        mScoreDetailsEt = (EditTextByBytes) view.findViewById(R.id.ScoreDetails_et_hoa_fragment_evaluation);
        mScoreTypeRg = (RadioGroup) view.findViewById(R.id.score_rg_hoa_fragment_evaluation);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_hoa_fragment_evaluation);
        mScoretypeIv = (ImageView) view.findViewById(R.id.scoreType_iv_hoa_fragment_evaluation);
        mScoredetailTv = (TextView) view.findViewById(R.id.scoreDetail_tv_hoa_fragment_evaluation);
        mScoreDetailCountTv = (TextView) view.findViewById(R.id.ScoredetailCountTv_hoa_fragment_evaluation);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Submit is made visible here, but its enabled state is left to the text watcher.
        this.mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment).showSubmitTv(true);
    }

    /**
     * set on interact listener, Listener set for the components like button or other
     * setting listeners
     */
    private void setOnInteractListener() {
        mScoreDetailsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text rather than s. Whatever the presenter's validity
                // check returns drives the submit button's enabled state on every edit, so invalid
                // text disables it again.
                String detail = mScoreDetailsEt.getText().toString();
                boolean isChanged = presenter.isDataValid(detail);
                mToolBarManager.setSubmitEnable(isChanged);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The debounced listener guards against repeated taps. The text is read at click time, so
        // the latest edit is what gets submitted.
        mToolBarManager.clickSubmitTv(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String score = mScoreDetailsEt.getText().toString();
                presenter.submitEvaluation(score);
            }
        });

        mScoreTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // smile maps to score type 2 and ok to 1. Any other id, including -1
                // when the group is cleared, maps to 3.
                int scoreType;
                if (checkedId == R.id.score_smile_hoa_fragment_evaluation) {
                    scoreType = 2;
                } else if (checkedId == R.id.score_ok_hoa_fragment_evaluation) {
                    scoreType = 1;
                } else {
                    scoreType = 3;
                }
                // Every selection change, including one caused by check() in showEvaluationUi, is
                // reported to the presenter.
                presenter.selectScoreType(scoreType);
            }
        });
    }


    /**
     * Only date, time and unit address are displayed; the other three arguments are not used by
     * this view.
     */
    @Override
    public void setHoaRecordInfoUi(String date, String time, String unitAddr,
                                   String handoverAdd, String addType, String developerName) {
        mHandoverDateTv.setText(date);
        mHandoverTimeTv.setText(time);
        mUnitAddTv.setText(unitAddr);
    }

    /**
     * Empty body, so an empty result leaves the current UI as it is.
     */
    @Override
    public void showEmptyUI() {

    }



    @Override
    public void showEvaluationUi(int scoreType, String detail) {
        mToolBarManager.showSubmitTv(true);
        // Child 1 is the evaluation form.
        mViewAnimator.setDisplayedChild(1);
        //refresh UI
        int content = R.id.score_laughter_hoa_fragment_evaluation;
        // Maps score type to a radio id, the reverse of the listener's mapping. For example, 2
        // checks smile. Any value outside 1 to 3 keeps the initial laughter id.
        switch (scoreType) {
            case 1:
                content = R.id.score_ok_hoa_fragment_evaluation;
                break;
            case 2:
                content = R.id.score_smile_hoa_fragment_evaluation;
                break;
            case 3:
                content = R.id.score_laughter_hoa_fragment_evaluation;
                break;
        }
        mScoreTypeRg.check(content);
        // The 1000 limit is set before setText, so the loaded detail is handled under that limit.
        mScoreDetailsEt.setMode2CalculateStringLength().setBytesLimit(1_000);
        mScoreDetailsEt.setText(detail);
        mScoreDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int length) {
                // For example, a length of 245 shows "245/1000".
                String content = length + "/1000";
                mScoreDetailCountTv.setText(content);
            }
        });
    }

    /**
     * Child 0 is the result page and submit is hidden there. The face icon is whichever of the
     * three drawables the presenter returns. isAttendEvent and time are not used here.
     */
    @Override
    public void showEvaluationSuccUi
            (boolean isAttendEvent, int scoreType, String detail, DateTime
                    time) {
        mToolBarManager.showSubmitTv(false);

        mViewAnimator.setDisplayedChild(0);
        //refresh UI
        int scoreTypeIvSrc = presenter.getObj8ScoreType(
                R.drawable.handover_face_ic1, R.drawable.handover_face_ic2,
                R.drawable.handover_face_ic3);
        mScoretypeIv.setImageResource(scoreTypeIvSrc);
        mScoredetailTv.setText(detail);

    }

    @Override
    public boolean onBackPressed() {
        // Once the presenter reports a completed evaluation, the back stack is popped before the
        // base class handles back. The base class's return value still decides whether the event
        // is consumed.
        if(presenter.isEvaluateSucc()) {
            mFragmentManager.popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void closeAndOpenEvaluationSuccUi() {
        // Finishes the host activity first, then asks the container view to show the selection
        // page, passing this fragment.
        getActivity().finish();
        getContainerView().showHoaSelection(getActivity(),this);
    }

    /**
     * Empty, so no arguments are read; create() supplies an empty bundle anyway.
     */
    private void initArgs() {
    }

    private void reqDatas() {

    }

    /**
     * Empty body; selecting a score has no effect through this method.
     */
    public void showSelectUi(int scoreType) {
    }

    //********************************************************************************
    //                                 Wrap, for init
    //********************************************************************************
    public static class Builder extends HoaFragmentBuilder<HoaEvaluationFragment> {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaEvaluationFragment create() {
            // The arguments bundle is always empty. Any page state comes from the presenters, not
            // from arguments.
            HoaEvaluationFragment frag = new HoaEvaluationFragment();
            Bundle args = new Bundle();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public String getPageTag() {
            // Same tag the fragment exposes as PAGE_TAG.
            return PAGE_TAG;
        }
    }
}
