/*
 * Displays the basic-information tab of one defect repair record. It fills a long form of rows
 * whose visibility depends on the record's status, its key-handover choice (submitKey), whether
 * the app runs on the owner side, and the staff role. The nested Builder writes the defect id,
 * staff role and remark into the fragment arguments, which createPresenter, onViewCreated and
 * setFollowUpToDoorItems read back. After binding the views, onViewCreated asks
 * DefectDetailPresenter to load the record and GetMalfunctionBookSettingPresenter to load the
 * booking setting for the same id. Both results feed setFollowUpToDoorItems, so whichever arrives
 * last decides what the on-site booking section shows.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.other.model.OtherServerInterface;
import com.welbelia.fun.handover.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handover.other.presenter.GetMalfunctionBookSettingPresenter;
import com.welbelia.fun.handover.other.view.inter.GetMalfunctionBookSettingView;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

/**
 * 维修详情 - 基本信息 Tab 页
 */

public class DefectDetailInfoFragment
        extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter>
        implements RepairDetailView, GetMalfunctionBookSettingView {

    /**
     * Tag returned by Builder.getPageTag for this page.
     */
    public static final String PAGE_TAG = DefectDetailInfoFragment.class.getSimpleName();

    /**
     * Bundle key for the defect id. Its text differs from the constant's name, but Builder.create
     * and every reader go through this constant, so writes and reads always use the same key.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";
    private static final String ARG_AppStaffRole = "ARG_AppStaffRole";
    /**
     * Read only in setFollowUpToDoorItems, where an empty or absent value hides the remark row.
     */
    private static final String ARG_Remark = "ARG_Remark";
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;

    /**
     * Remark row and text are bound to ids of the on-site booking section and are filled only by
     * setFollowUpToDoorItems.
     */
    LinearLayout mRemarkLL;
    TextView mRemarkTv;
    /**
     * Owner contact rows for the appointment booking, filled by setFollowUpItems only when
     * submitKey is 1.
     */
    private TextView mOwnerUnitTv;
    private TextView mOwnerReviewNameTv;
    private TextView mOwnerTel1Tv;
    private LinearLayout mContactNameLy;
    private LinearLayout mOwnerTel1Ly;
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;
    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail1Ly;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;

    //审核
    LinearLayout mCheckLl;
    TextView mCheckStaffTv;
    TextView mCheckTimeTv;
    //验收
    LinearLayout mAcceptanceLl;
    TextView mAcceptanceStaffTv;
    TextView mAcceptanceTimeTv;
    //维修
    LinearLayout mProcessLl;
    TextView mProcessStaffTv;
    TextView mRefFinishTv;

    //评估
    LinearLayout mEvaluateLl;
    TextView mEvaluateStaffTv;
    TextView mEvaluateTimeTv;
    TextView mEstimatedCompletionTimeTv;
    TextView mEvaluateTypeTv;
    TextView mEvaluateClassTv;
    TextView mEvaluateLongItemTv;
    TextView mEvaluateRemarkTv;

    LinearLayout mSubmitKeyLl;
    TextView mSubmitKeyTv;
    View mSubmitKeyInfoIv;
    LinearLayout mFollowUpItemsLl;
    TextView mFollowUpMethodTv;
    LinearLayout mSubmitLl;
    TextView mRefSumTv;
    TextView mUnitsTv;
    LinearLayout mUnitsLl;
    LinearLayout mRefSumLl;
    TextView mRefSubmitTimeTv;
    TextView mRefNoTv;
    LinearLayout mRefNoLl;

    LinearLayout mFollowUpInfoLl;
    /**
     * Parallel set of rows for the on-site booking, filled by setFollowUpToDoorItems from either
     * the defect record or the booking-setting result.
     */
    private LinearLayout mFollowUpItemsToDoorLl;
    private LinearLayout mFollowUpItemsToDoorLl1;
    private LinearLayout mContactNameToDoorLy;
    private LinearLayout mOwnerEmail1ToDoorLy;
    private LinearLayout mOwnerEmail2ToDoorLy;
    private LinearLayout mOwnerTel1ToDoorLy;
    private LinearLayout mOwnerTel2ToDoorLy;
    private LinearLayout mFollowUpToDoorItemsLl;
    private TextView mFollowUpToDoorMethodTv;

    private TextView mOwnerUnitToDoorTv;
    private TextView mOwnerNameToDoorTv;
    private TextView mOwnerTel1ToDoorTv;
    private TextView mOwnerTel2ToDoorTv;
    private TextView mOwnerEmail1ToDoorTv;
    private TextView mOwnerEmail2ToDoorTv;
    private TextView mBookFoaDateTimeToDoorTv;
    private TextView mBookFoaTimeToDoorTv;

    private TextView mBookFoaDateTimeTv;
    private TextView mBookFoaTimeTv;
    LinearLayout mSignatureLl;
    ImageView mSignatureIv;
    TextView mSignatureTimeTv;
    private LinearLayout mOwnerReviewLl;
    private TextView mReviewTimeTv;

    /**
     * Staff role string, assigned only in createPresenter. The values "3", "4" and "5" hide owner
     * contact rows in both booking sections.
     */
    private String mAppStaffRole;
    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so one attach pairs
     * with one detach for each view lifetime.
     */
    private GetMalfunctionBookSettingPresenter mGetMalfunctionBookSettingPresenter;


    /**
     * Detaches the booking-setting presenter that onViewCreated attached for this view, passing
     * false as detachView's flag.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        detachGetMalfunctionBookSettingPresenter();
    }


    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_detail_info, container, false);
    }


    /**
     * Reads the defect id and role from the arguments set by Builder.create. Storing the role here
     * is what gives the contact-hiding checks a value to test.
     */
    @Override public DefectDetailPresenter createPresenter() {
        String defectId = getArguments().getString(ARG_DefectId);
        mAppStaffRole = getArguments().getString(ARG_AppStaffRole);
        return new DefectDetailPresenter(defectId, mAppStaffRole);
    }


    /**
     * Runs dataAction, which only calls initArgs, whose body has no statements, so attaching has
     * no extra effect here.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }


    void dataAction() {
        initArgs();
    }


    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGetMalfunctionBookSettingPresenter();
        uiAction();
        presenter.updateRepairDetail(true);
        String defectBeanId = getArguments().getString(ARG_DefectId);
        mGetMalfunctionBookSettingPresenter.GetMalfunctionBookSetting(defectBeanId);
    }


    /**
     * Public refresh hook that reloads the record with false instead of the true used on first
     * load. The result arrives again through showRepairDetailUi.
     */
    public void updateInfoFragment() {
        presenter.updateRepairDetail(false);
    }


    /**
     * getView() returns the inflated layout only once onCreateView has returned, which is why this
     * runs from onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }


    /**
     * Binds every widget field by id from the layout inflated in onCreateView. The fields stay
     * unset until this runs, so every fill method depends on it having run first.
     */
    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_ful_defect_fragment_detail_info);
        mFailTv = (TextView) view.findViewById(R.id.failTv_ful_defect_fragment_detail_info);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ful_defect_fragment_detail_info);
        mCheckLl = (LinearLayout) view.findViewById(R.id.CheckLl_ful_defect_fragment_detail_info);
        mCheckStaffTv = (TextView) view.findViewById(R.id.CheckStaffTv_ful_defect_fragment_detail_info);
        mCheckTimeTv = (TextView) view.findViewById(R.id.CheckTimeTv_ful_defect_fragment_detail_info);
        mAcceptanceLl = (LinearLayout) view.findViewById(R.id.AcceptanceLl_ful_defect_fragment_detail_info);
        mAcceptanceStaffTv = (TextView) view.findViewById(R.id.AcceptanceStaffTv_ful_defect_fragment_detail_info);
        mAcceptanceTimeTv = (TextView) view.findViewById(R.id.AcceptanceTimeTv_ful_defect_fragment_detail_info);
        mProcessLl = (LinearLayout) view.findViewById(R.id.ProcessLl_ful_defect_fragment_detail_info);
        mProcessStaffTv = (TextView) view.findViewById(R.id.ProcessStaffTv_ful_defect_fragment_detail_info);
        mRefFinishTv = (TextView) view.findViewById(R.id.RefFinishTv_ful_defect_fragment_detail_info);
        mEvaluateLl = (LinearLayout) view.findViewById(R.id.EvaluateLl_ful_defect_fragment_detail_info);
        mEvaluateRemarkTv = (TextView) view.findViewById(R.id.EvaluateRemarkTv_ful_defect_fragment_detail_info);
        mEvaluateLongItemTv = (TextView) view.findViewById(R.id.EvaluateLongItemTv_ful_defect_fragment_detail_info);
        mEvaluateClassTv = (TextView) view.findViewById(R.id.EvaluateClassTv_ful_defect_fragment_detail_info);
        mEvaluateTypeTv = (TextView) view.findViewById(R.id.EvaluateTypeTv_ful_defect_fragment_detail_info);
        mEstimatedCompletionTimeTv = (TextView) view.findViewById(R.id.EstimatedCompletionTimeTv_ful_defect_fragment_detail_info);
        mEvaluateStaffTv = (TextView) view.findViewById(R.id.EvaluateStaffTv_ful_defect_fragment_detail_info);
        mEvaluateTimeTv = (TextView) view.findViewById(R.id.EvaluateTimeTv_ful_defect_fragment_detail_info);
        mSubmitKeyLl = (LinearLayout) view.findViewById(R.id.SubmitKeyLl_ful_defect_fragment_detail_info);
        mSubmitKeyTv = (TextView) view.findViewById(R.id.SubmitKeyTv_ful_defect_fragment_detail_info);
        mSubmitKeyInfoIv = view.findViewById(R.id.SubmitKeyInfoIv_ful_defect_fragment_detail_info);
        mFollowUpItemsLl = (LinearLayout) view.findViewById(R.id.FollowUpItemsLl_ful_defect_fragment_detail_info);
        mFollowUpMethodTv = (TextView) view.findViewById(R.id.FollowUpMethodTv_ful_defect_fragment_detail_info);
        mSubmitLl = (LinearLayout) view.findViewById(R.id.SubmitLl_ful_defect_fragment_detail_info);
        mRefSumTv = (TextView) view.findViewById(R.id.RefSumTv_ful_defect_fragment_detail_info);
        mRefSumLl = (LinearLayout) view.findViewById(R.id.RefSumLl_ful_defect_fragment_detail_info);
        mUnitsTv = (TextView) view.findViewById(R.id.unitsTv_ful_defect_fragment_detail_info);
        mUnitsLl = (LinearLayout) view.findViewById(R.id.unitsLl_ful_defect_fragment_detail_info);
        mRefSubmitTimeTv = (TextView) view.findViewById(R.id.RefSubmitTimeTv_ful_defect_fragment_detail_info);
        mRefNoLl = (LinearLayout) view.findViewById(R.id.RefNoLl_ful_defect_fragment_detail_info);
        mRefNoTv = (TextView) view.findViewById(R.id.RefNoTv_ful_defect_fragment_detail_info);
        mRemarkLL = (LinearLayout) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_remark_ll);
        mRemarkTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_remark_tv);
        mOwnerUnitTv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_unit_tv);
        mOwnerReviewNameTv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_tel1_tv);
        mContactNameLy = (LinearLayout) view.findViewById(R.id.fua_record_detail_contact_name_ly);
        mOwnerTel1Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_tel1_ly);
        mOwnerTel2Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_email1_tv);
        mOwnerEmail1Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_email1_ly);
        mOwnerEmail2Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_email2_tv);

        mFollowUpInfoLl = (LinearLayout) view.findViewById(R.id.FollowUp_InfoLl_ful_defect_fragment_detail_info);
        mFollowUpItemsToDoorLl = (LinearLayout) view.findViewById(R.id.FollowUpToDoorInfoLl_ful_defect_fragment_detail_info);
        mFollowUpItemsToDoorLl1 = (LinearLayout) view.findViewById(R.id.FollowUpToDoorInfoLl1_ful_defect_fragment_detail_info);
        mContactNameToDoorLy = (LinearLayout) view.findViewById(R.id.fua_ToDoor_record_detail_contact_name_ly);
        mOwnerEmail1ToDoorLy = (LinearLayout) view.findViewById(R.id.fua_ToDoor_record_detail_email1_ly);
        mOwnerEmail2ToDoorLy = (LinearLayout) view.findViewById(R.id.fua_ToDoor_record_detail_email2_ly);
        mOwnerTel1ToDoorLy = (LinearLayout) view.findViewById(R.id.fua_ToDoor_record_detail_tel1_ly);
        mOwnerTel2ToDoorLy = (LinearLayout) view.findViewById(R.id.fua_ToDoor_record_detail_tel2_ly);

        mFollowUpToDoorItemsLl = (LinearLayout) view.findViewById(R.id.FollowUpToDoorItemsLl_ful_defect_fragment_detail_info);
        mFollowUpToDoorMethodTv = (TextView) view.findViewById(R.id.FollowUpToDoorMethodTv_ful_defect_fragment_detail_info);
        mOwnerUnitToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_unit_tv);
        mOwnerNameToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_name_tv);
        mOwnerTel1ToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_tel1_tv);
        mOwnerTel2ToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_tel2_tv);
        mOwnerEmail1ToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_email1_tv);
        mOwnerEmail2ToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_owner_email2_tv);
        mBookFoaDateTimeToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_book_fua_date_time_tv);
        mBookFoaTimeToDoorTv = (TextView) view.findViewById(R.id.fua_ToDoor_apply_succ_book_fua_time_tv);

        mBookFoaDateTimeTv = (TextView) view.findViewById(R.id.fua_apply_succ_book_fua_date_time_tv);
        mBookFoaTimeTv = (TextView) view.findViewById(R.id.fua_apply_succ_book_fua_time_tv);
        mSignatureLl = (LinearLayout) view.findViewById(R.id.SignatureLl_ful_defect_fragment_detail_info);
        mSignatureIv = (ImageView) view.findViewById(R.id.SignatureIv_ful_defect_fragment_detail_info);
        mSignatureTimeTv = (TextView) view.findViewById(R.id.SignatureTimeTv_ful_defect_fragment_detail_info);
        mOwnerReviewLl = (LinearLayout) view.findViewById(R.id.owner_review_Ll_ful_defect_fragment_detail_info);
        mReviewTimeTv = (TextView) view.findViewById(R.id.review_name_Tv_ful_defect_fragment_detail_info);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    /**
     * Sets the toolbar title and turns on its remark display through the base fragment's toolbar
     * manager.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_detail_title_detail).showRemark(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    /**
     * Clicks on the key row are debounced. The action is chosen by the loaded record's submitKey:
     * 0 does nothing, 1 opens the booking selection, and any other value opens the key-handover
     * detail.
     */
    private void setOnInteractListener() {
        mSubmitKeyLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                DefectBean defectBean = presenter.getDefectBean();
                // Reads the current bean from the presenter at click time, so the choice follows
                // the latest load rather than the value shown when the listener was set.
                int submitKey = defectBean.getSubmitKey();
                switch (submitKey) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        // initInfo makes the key row visible only on the owner side, so once
                        // initInfo has run, a click reaching case 1 returns here and the selection
                        // screen is opened only from staff side flows.
                        if (HoaModule.getInstance().isOwnerSide()) {
                            return;
                        }
                        String defectId = getArguments().getString(ARG_DefectId);
                        // Passes this fragment, the defect id from the arguments, the loaded bean
                        // and the literal "0" to the container's booking selection.
                        getContainerView().showFoaSelection(getActivity(), DefectDetailInfoFragment.this, defectId, defectBean, "0");
                        break;
                    }
                    default: {
                        // 递交钥匙详情
                        getContainerView().showDefectSubmitWayDetail(getActivity());
                        break;
                    }
                }
            }
        });
    }


    /**
     * Presenter callback after a successful load. It renders the bean the presenter holds.
     */
    @Override public void showRepairDetailUi() {
        DefectBean defectBean = presenter.getDefectBean();
        initInfo(defectBean);
    }


    /**
     * Fills every section from one bean. Each row's visibility comes from
     * DefectBeanHelper.getObj8State, which takes the status and nine per-state flags. Most
     * staff-only sections also require notOwnerSide. Text fields other than the evaluation block
     * are filled whether or not their row is shown.
     */
    private void initInfo(DefectBean defectBean) {
        // Computed once, because most sections below combine their status flag with it to stay
        // hidden on the owner side.
        boolean notOwnerSide = !HoaModule.getInstance().isOwnerSide();
        // 报修编号和维修编号
        String unitMalfunctionNo = defectBean.getUnitMalfunctionNo();
        mRefNoTv.setText(unitMalfunctionNo);
        // All flags except the first are true, so the reference number row is hidden only for
        // whichever state the first flag covers.
        boolean isRefNo = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, true, true, true, true, true, true, true, true);
        SysRes.setVisibleOrGone(mRefNoLl, isRefNo);
        // 提交时间
        String formatTime = defectBean.getAddTime().toString("yyyy/MM/dd HH:mm");
        mRefSubmitTimeTv.setText(formatTime);
        // 事项数量
        String defectMatterSumStr = DefectBeanHelper.getMatterSumStr(getContext(), defectBean);
        mRefSumTv.setText(defectMatterSumStr);
        // The matter count row is shown only on the staff side, whatever the status.
        SysRes.setVisibleOrGone(mRefSumLl, notOwnerSide);
        // 房号
        if (HoaModule.getInstance().isOwnerSide()) {
            getFulUser().subscribe(new Action1<FulUserInterface>() {
                @Override public void call(FulUserInterface fulUser) {
                    String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                            fulUser.getBuilding(),
                            fulUser.getFloor(),
                            fulUser.getUnit());
                    mUnitsTv.setText(addressClerkFormatString);
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        } else {
            String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                    defectBean.getBuilding(),
                    defectBean.getFloor(),
                    defectBean.getUnit());
            mUnitsTv.setText(addressClerkFormatString);
        }
        boolean isFoa = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, true, false, false, false, false, false, false, false);
        SysRes.setVisibleOrGone(mFollowUpItemsToDoorLl, isFoa);
        // The on-site section is filled from the bean's booking record here, and again later if
        // the booking-setting request succeeds.
        setFollowUpToDoorItems(defectBean.getMalfunctionBook());
        // 递交钥匙
        int submitKey = defectBean.getSubmitKey();
        String submitKeyText;
        switch (submitKey) {
            case 1: {
                submitKeyText = getString(R.string.ful_defect_detail_key_appointment);
                break;
            }
            case 2: {
                submitKeyText = getString(R.string.ful_defect_detail_key_box);
                break;
            }
            case 0:
            default: {
                submitKeyText = getString(R.string.ful_waiting_for_confirm);
                break;
            }
        }
        mSubmitKeyTv.setText(submitKeyText);
        // The key row is shown only on the owner side, so staff never see or click it.
        boolean visible4Key = HoaModule.getInstance().isOwnerSide();
        SysRes.setVisibleOrGone(mSubmitKeyLl, visible4Key);
        // 跟进项目
        boolean isShowFul = submitKey == 1;
        String followUpStr;
        switch (submitKey) {
            case 1: {
                followUpStr = getString(R.string.ful_defect_detail_key_appointment);
                break;
            }
            case 2: {
                followUpStr = getString(R.string.ful_defect_detail_key_box);
                break;
            }
            case 0:
            default: {
                followUpStr = "";
                break;
            }
        }
        mFollowUpMethodTv.setText(followUpStr);
        // setFollowUpItems is called only for appointment handover, so its record is read only
        // when submitKey is 1.
        if (isShowFul) setFollowUpItems(defectBean.getMalfunctionBook());
        SysRes.setVisibleOrGone(mFollowUpItemsLl, isShowFul && notOwnerSide);
        SysRes.setVisibleOrGone(mFollowUpItemsToDoorLl1, isShowFul);
        SysRes.setVisibleOrGone(mUnitsLl, isShowFul);
        // The info icon next to the key row marks the key-box choice, the case whose click opens
        // the handover detail.
        SysRes.setVisibleOrGone(mSubmitKeyInfoIv, submitKey == 2);
        SysRes.setVisibleOrGone(mFollowUpInfoLl, !isFoa && notOwnerSide);
        // 评估项目
        boolean Evaluate = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, false, true, true, true, true, true);
        SysRes.setVisibleOrGone(mEvaluateLl, Evaluate && notOwnerSide);
        if (Evaluate) {
            String assessmentTime = defectBean.getAssessmentTime().toString("yyyy/MM/dd HH:mm");
            mEvaluateTimeTv.setText(assessmentTime);
            String appStaffRole = getArguments().getString(ARG_AppStaffRole);
            String timeText = DefectBeanHelper.getEstimatedCompletionTimeText(getContext(), appStaffRole, defectBean);
            mEstimatedCompletionTimeTv.setText(timeText);
            String assessmentStaff = defectBean.getAssessmentStaff();
            mEvaluateStaffTv.setText(assessmentStaff);
            String typeName = defectBean.getTypeName();
            mEvaluateTypeTv.setText(typeName);
            String malfunctionClassNameList = defectBean.getMalfunctionClassNameList();
            mEvaluateClassTv.setText(malfunctionClassNameList);
            String longItemNameList = defectBean.getLongItemNameList();
            // When the record is not a long item, the label shows the localized "no" text instead
            // of the item list.
            if (!defectBean.isLongItem()) longItemNameList = getString(R.string.util_text_no);
            mEvaluateLongItemTv.setText(longItemNameList);
            String longItemRemark = defectBean.getLongItemRemark();
            mEvaluateRemarkTv.setText(longItemRemark);
        }
        // 事项项目
        Boolean onlyWaitingProcessDefectState = DefectBeanHelper.getObj8ProcessWaitingStatus(defectBean, false, true, true);
        Boolean Process = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, false, onlyWaitingProcessDefectState, true, true, true, true);
        SysRes.setVisibleOrGone(mProcessLl, (Process != null ? Process : false) && notOwnerSide);
        String processFinishTime = defectBean.getActualCompletionTime().toString("yyyy/MM/dd HH:mm");
        mRefFinishTv.setText(processFinishTime);
        String completionStaff = defectBean.getCompletionStaff();
        mProcessStaffTv.setText(completionStaff);
        // 验收项目
        Boolean onlyWaitingAcceptanceDefectState = DefectBeanHelper.getObj8ProcessWaitingStatus(defectBean, false, true, true);
        Boolean Acceptance = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, false, onlyWaitingAcceptanceDefectState, false, true, true, true);
        SysRes.setVisibleOrGone(mAcceptanceLl, (Acceptance != null ? Acceptance : false) && notOwnerSide);
        String acceptanceTime = defectBean.getAcceptanceTime().toString("yyyy/MM/dd HH:mm");
        mAcceptanceTimeTv.setText(acceptanceTime);
        String acceptanceStaff = defectBean.getAcceptanceStaff();
        mAcceptanceStaffTv.setText(acceptanceStaff);
        // 审核项目
        Boolean onlyWaitingCheckDefectState = DefectBeanHelper.getObj8ProcessWaitingStatus(defectBean, false, false, true);
        // The waiting-state flag uses false in its second argument, and the sixth and seventh
        // state flags are false, so audit shows in fewer states than acceptance.
        Boolean Check = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, false, onlyWaitingCheckDefectState, false, false, true, true);
        SysRes.setVisibleOrGone(mCheckLl, (Check != null ? Check : false) && notOwnerSide);
        String auditTime = defectBean.getAuditTime().toString("yyyy/MM/dd HH:mm");
        mCheckTimeTv.setText(auditTime);
        String auditStaff = defectBean.getAuditStaff();
        mCheckStaffTv.setText(auditStaff);
        //業主審核時間
        Boolean showOwnerReview = DefectBeanHelper.getObj8ProcessWaitingStatus(defectBean, false, false, true);
        // The audit result Check fills the fifth slot, and only the ninth flag is true. The row is
        // shown only when Check is non-null, and then it follows ownerReview.
        Boolean ownerReview = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, false, Check, false, false, false, true);
        SysRes.setVisibleOrGone(mOwnerReviewLl, (Check != null ? ownerReview : false) && notOwnerSide);
        mReviewTimeTv.setText(defectBean.getOwnerAuditTime().toString("yyyy/MM/dd HH:mm"));
        //簽名
        boolean isSignature = defectBean.isSignature();
        // The ternary yields the same value as its condition: signature rows show only when the
        // record is signed and the app is on the staff side.
        SysRes.setVisibleOrGone(mSignatureLl, isSignature && notOwnerSide ? true : false);
        mSignatureTimeTv.setText(defectBean.getSignatureTime().toString("yyyy/MM/dd HH:mm"));
        String signature = defectBean.getSignature();
        // Loads the signature string into the image view through ImageBuilder, even when the row
        // is hidden.
        new ImageBuilder().display(mSignatureIv, signature);
    }


    // 业主上门预约信息
    private void setFollowUpToDoorItems(FoaRecord foaRecord) {
        // The method label is reset first on every call, so it always shows
        // waiting-for-confirmation. A null record hides the items block and returns, leaving the
        // contact rows as they were. A record whose booking id is "0" also hides the block but
        // sets each contact row by whether its field is non-empty, without filling any text.
        mFollowUpToDoorMethodTv.setText(getString(R.string.ful_waiting_for_confirm));
        if (foaRecord == null || "0".equals(foaRecord.getMalfunctionBookId())) {
            mFollowUpToDoorItemsLl.setVisibility(View.GONE);
            if (foaRecord == null) {
                return;
            }
            SysRes.setVisibleOrGone(mContactNameToDoorLy, !(TextUtils.isEmpty(foaRecord.getNameOfOwner())));
            SysRes.setVisibleOrGone(mOwnerEmail1ToDoorLy, !(TextUtils.isEmpty(foaRecord.getContactEmail1())));
            SysRes.setVisibleOrGone(mOwnerEmail2ToDoorLy, !(TextUtils.isEmpty(foaRecord.getContactEmail2())));
            SysRes.setVisibleOrGone(mOwnerTel1ToDoorLy, !(TextUtils.isEmpty(foaRecord.getContactTel1())));
            SysRes.setVisibleOrGone(mOwnerTel2ToDoorLy, !(TextUtils.isEmpty(foaRecord.getContactTel2())));
            return;
        }
        //角色 3、4、5 隐藏业主联系信息
        boolean hideContact = "3".equals(mAppStaffRole) || "4".equals(mAppStaffRole) || "5".equals(mAppStaffRole);
        SysRes.setVisibleOrGone(mContactNameToDoorLy, !hideContact);
        SysRes.setVisibleOrGone(mOwnerTel1ToDoorLy, !hideContact);
        SysRes.setVisibleOrGone(mOwnerTel2ToDoorLy, !hideContact);
        SysRes.setVisibleOrGone(mOwnerEmail1ToDoorLy, !hideContact);
        SysRes.setVisibleOrGone(mOwnerEmail2ToDoorLy, !hideContact);
        mFollowUpToDoorItemsLl.setVisibility(View.VISIBLE);

        // Same owner-side and staff-side split as the unit row in initInfo, but written into the
        // on-site section's unit text.
        if (HoaModule.getInstance().isOwnerSide()) {
            getFulUser().subscribe(new Action1<FulUserInterface>() {
                @Override
                public void call(FulUserInterface fulUser) {
                    String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                            fulUser.getBuilding(),
                            fulUser.getFloor(),
                            fulUser.getUnit());

                    mOwnerUnitToDoorTv.setText(addressClerkFormatString);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        } else {
            String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                    foaRecord.getBuilding(),
                    foaRecord.getFloor(),
                    foaRecord.getUnit());

            mOwnerUnitToDoorTv.setText(addressClerkFormatString);
        }

        // Name, first phone and first email are set even when hideContact has hidden their rows.
        mOwnerNameToDoorTv.setText(foaRecord.getNameOfOwner());
        mOwnerTel1ToDoorTv.setText(foaRecord.getContactTel1());
        mOwnerEmail1ToDoorTv.setText(foaRecord.getContactEmail1());
        // The remark comes from the fragment arguments, not from the record, so it stays the same
        // across reloads.
        if (TextUtils.isEmpty(getArguments().getString(ARG_Remark))) {
            mRemarkLL.setVisibility(View.GONE);
        } else {
            mRemarkLL.setVisibility(View.VISIBLE);
            mRemarkTv.setText(getArguments().getString(ARG_Remark));
        }
        //联系电话2
        String contactTel2 = foaRecord.getContactTel2();
        if (contactTel2 != null && !TextUtils.isEmpty(contactTel2)) {
            mOwnerTel2ToDoorLy.setVisibility(View.VISIBLE);
            mOwnerTel2ToDoorTv.setText(contactTel2);
        } else {
            mOwnerTel2ToDoorLy.setVisibility(View.GONE);
        }
        //联系邮箱2
        String contactEmail2 = foaRecord.getContactEmail2();
        if (contactEmail2 != null && !TextUtils.isEmpty(contactEmail2)) {
            mOwnerEmail2ToDoorLy.setVisibility(View.VISIBLE);
            mOwnerEmail2ToDoorTv.setText(contactEmail2);
        } else {
            mOwnerEmail2ToDoorLy.setVisibility(View.GONE);
        }
    }


    // 业主预约信息
    private void setFollowUpItems(FoaRecord foaRecord) {
        // Fills the appointment booking section. It is called only from initInfo when submitKey is
        // 1 and reads the record without a null check.
        if (HoaModule.getInstance().isOwnerSide()) {
            getFulUser().subscribe(new Action1<FulUserInterface>() {
                @Override
                public void call(FulUserInterface fulUser) {
                    String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                            fulUser.getBuilding(),
                            fulUser.getFloor(),
                            fulUser.getUnit());

                    mOwnerUnitTv.setText(addressClerkFormatString);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        } else {
            String addressClerkFormatString = Helper_address.getAddressClerkFormatString(
                    foaRecord.getBuilding(),
                    foaRecord.getFloor(),
                    foaRecord.getUnit());

            mOwnerUnitTv.setText(addressClerkFormatString);
        }
        mOwnerReviewNameTv.setText(foaRecord.getNameOfOwner());
        //角色 3、4、5 隐藏业主联系信息
        boolean isProjectClder = false;
        if (mAppStaffRole != null) {
            isProjectClder = mAppStaffRole.equals("3") || mAppStaffRole.equals("4") || mAppStaffRole.equals("5");
        }
        SysRes.setVisibleOrGone(mContactNameLy, !isProjectClder);
        SysRes.setVisibleOrGone(mOwnerTel1Ly, !isProjectClder);
        SysRes.setVisibleOrGone(mOwnerTel2Ly, !isProjectClder);
        SysRes.setVisibleOrGone(mOwnerEmail1Ly, !isProjectClder);
        SysRes.setVisibleOrGone(mOwnerEmail2Ly, !isProjectClder);
        // Inside this branch, the second phone and email rows are shown only when their value is
        // non-empty, which refines the visible setting made just above.
        if (!isProjectClder) {
            mOwnerTel1Tv.setText(foaRecord.getContactTel1());
            //联系电话2
            String contactTel2 = foaRecord.getContactTel2();
            if (contactTel2 != null && !TextUtils.isEmpty(contactTel2)) {
                mOwnerTel2Ly.setVisibility(View.VISIBLE);
                mOwnerTel2Tv.setText(contactTel2);
            } else {
                mOwnerTel2Ly.setVisibility(View.GONE);
            }
            mOwnerEmail1Tv.setText(foaRecord.getContactEmail1());
            //联系邮箱2
            String contactEmail2 = foaRecord.getContactEmail2();
            if (contactEmail2 != null && !TextUtils.isEmpty(contactEmail2)) {
                mOwnerEmail2Ly.setVisibility(View.VISIBLE);
                mOwnerEmail2Tv.setText(contactEmail2);
            } else {
                mOwnerEmail2Ly.setVisibility(View.GONE);
            }
        }

        // The booking date is formatted date-only, and the time slot is shown as the record's own
        // string.
        String dateStr = foaRecord.getHandoverHouseDateTime().toString("yyyy/MM/dd");
        mBookFoaDateTimeTv.setText(dateStr);
        mBookFoaTimeTv.setText(foaRecord.getFoaTimeStr());
    }


    /**
     * The presenter's empty, fail and loading callbacks make no change to the view.
     */
    @Override public void showEmptyRepairDetailUi() {

    }


    @Override public void showFailRepairDetailUi() {

    }


    @Override public void showLoadingRepairDetailUi() {

    }


    /**
     * Opens the matter editor through the container for the selected matter's id.
     */
    @Override public void showSelectedDefectUiAction(FulMatter defectMatter) {
        getContainerView().showDefectEditor(getActivity(), defectMatter.getMatterId());
    }


    @Override public void showMatterListUi8Position() {

    }


    /**
     * A new presenter is created on each view creation, so a recreated view gets its own attached
     * presenter.
     */
    private void initGetMalfunctionBookSettingPresenter() {
        mGetMalfunctionBookSettingPresenter = new GetMalfunctionBookSettingPresenter();
        mGetMalfunctionBookSettingPresenter.attachView(this);
    }


    private void detachGetMalfunctionBookSettingPresenter() {
        mGetMalfunctionBookSettingPresenter.detachView(false);
    }


    /**
     * Success replaces the on-site section with the booking setting's record. This can override
     * what initInfo drew from the defect bean, or be overridden by a later reload.
     */
    @Override public void showGetMalfunctionBookSettingSuccUi(
            OtherServerInterface.GetMalfunctionBookSettingArg arg,
            GetMalfunctionBookSettingResultBean resultData) {
        FoaRecord malfunctionBook = resultData.getMalfunctionBook();
        setFollowUpToDoorItems(malfunctionBook);
    }


    /**
     * On failure, the on-site section keeps whatever initInfo last drew.
     */
    @Override public void showGetMalfunctionBookSettingFailUi(
            OtherServerInterface.GetMalfunctionBookSettingArg arg) {
    }


    private void initArgs() {

    }

    /**
     * Holds the three arguments, builds the fragment from them, and can travel in a Parcel so the
     * same page can be rebuilt later.
     */
    public static class Builder extends RepairFragmentBuilder<DefectDetailInfoFragment> implements Parcelable {

        private String mDefectId;
        private String mAppStaffRole;
        private String Remark;

        /**
         * Stores the values; nothing is validated, so null ids or roles reach the arguments as
         * they are.
         */
        public Builder(Context ctx, final String defectId, final String appStaffRole, String Remark) {
            super(ctx);
            mDefectId = defectId;
            mAppStaffRole = appStaffRole;
            this.Remark = Remark;
        }

        /**
         * Each call returns a new fragment with a fresh argument bundle holding the id, role and
         * remark under this class's keys.
         */
        @Override
        public DefectDetailInfoFragment create() {
            DefectDetailInfoFragment detailFragment = new DefectDetailInfoFragment();
            Bundle arg = new Bundle();
            arg.putString(ARG_DefectId, mDefectId);
            arg.putString(ARG_AppStaffRole, mAppStaffRole);
            arg.putString(ARG_Remark, Remark);
            detailFragment.setArguments(arg);
            return detailFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override public int describeContents() {
            return 0;
        }

        /**
         * Writes id, role and remark in that order. The Parcel constructor must read them in the
         * same order or the values shift fields.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mDefectId);
            dest.writeString(this.mAppStaffRole);
            dest.writeString(this.Remark);
        }

        /**
         * Restores the three strings written by writeToParcel and does not receive the Context
         * that the public constructor takes.
         */
        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mAppStaffRole = in.readString();
            this.Remark = in.readString();
        }

        /**
         * Standard Parcelable factory used by the platform to rebuild Builders and their arrays.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
