package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanDetailPresenter;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanDetailView;
import com.welbelia.fun.handover.PreDefectCompleteSubmitOperatorPresenter;
import com.welbelia.fun.handover.creator.defect.view.base.MalfunctionImageTypeBean;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorChooseSubmitKeyDialog;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorKeyAppointmentTipDialog;
import com.welbelia.fun.handover.creator.defectceator.view.widget.HandoverCreatorKeyBoxDisclaimerDialog;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.inter.SubmitOfflineMatterOtherView;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.presenter.SubmitOfflineMatterOtherPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.OfflineMatterOtherInfoPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.OfflineMatterOtherInfoView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectCompleteSubmitOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverNewMatterPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverNewMatterView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.HandoverV2FloorPlanObj;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.helper.FileUtilAndroidV11;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.raldanix.annotateview.AnnotateImageView;
import com.raldanix.annotateview.MediaStorageUtils;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * The base class is typed on PreDefectDetailView and PreDefectDetailPresenter, so presenter below
 * is the object built in createPresenter. The other interfaces exist so that each helper
 * presenter, once given attachView(this), can call back into this same fragment.
 */
public class HandoverDefectCreatorDetailFragment
        extends PreDefectBaseFragment<PreDefectDetailView, PreDefectDetailPresenter>
        implements PreDefectDetailView
        , PreDefectCompleteSubmitOperatorView
        , PreDefectDeleteOperatorView
        , PrehandoverNewMatterView
        , PdfViewerView
        , WorkTrayListView
        , OfflineMatterOtherInfoView
        , FloorPlanDetailView
        , SubmitOfflineMatterOtherView {

    /**
     * Simple class name, returned by Builder.getPageTag and reused as the Logcat tag when a PDF's
     * metadata is logged.
     */
    public static final String PAGE_TAG = HandoverDefectCreatorDetailFragment.class.getSimpleName();
    /**
     * Offline-mode rows of the matter list, one entry per malfunction class. setOfflineMatter
     * clears and refills it from submitOfflineMatterBean, and the adapter reads it by position
     * only while offline mode is on.
     */
    List<MalfunctionImageTypeBean> list = new ArrayList<>();
    /**
     * Argument key for the record id. Builder.create writes it, and createPresenter and the
     * submit-key click read it. showDialogComplete overwrites it with the id the server returns
     * after an offline upload.
     */
    public static final String ARG_PreDefectId = "ARG_PreDefectId";
    /**
     * Boolean extra that commitFuaAction reads from the FOA page's result Intent; when absent it
     * counts as true.
     */
    public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
    /**
     * Boolean extra that commitFuaAction reads; when absent it counts as false. When true, the
     * record is reloaded instead of being uploaded again.
     */
    public static final String ARG_isUploadEditedPreDefectByKeyAppointment = "ARG_isUploadEditedPreDefectByKeyAppointment";


    /**
     * Carries the record id and staff role to a new fragment. It is Parcelable so the builder
     * itself can travel in a Bundle or Intent. create() copies both values into the fragment's
     * arguments, the only place createPresenter looks for them.
     */
    public static class Builder extends PreDefectFragmentBuilder<HandoverDefectCreatorDetailFragment> implements Parcelable {
        //Params
        private String mPreDefectId;
        private String mAppStaffRole;
        //Constructor
        public Builder(Context _context, String _preDefectId, String appStaffRole) {
            super(_context);
            this.mPreDefectId = _preDefectId;
            this.mAppStaffRole = appStaffRole;
        }

        @Override
        public HandoverDefectCreatorDetailFragment create() {
            //Create Fragment
            HandoverDefectCreatorDetailFragment fragment = new HandoverDefectCreatorDetailFragment();
            //Set arguments
            Bundle args = new Bundle();
            args.putString(ARG_PreDefectId, mPreDefectId);
            // The role key is a string literal rather than a constant, and createPresenter reads
            // the same literal, so a rename must change both places.
            args.putString("ARG_AppStaffRole", mAppStaffRole);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // region Parcelable
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel values are read back by position, so the protected Parcel constructor must
            // read mPreDefectId then mAppStaffRole in this same order. Null strings round-trip as
            // null.
            dest.writeString(this.mPreDefectId);
            dest.writeString(this.mAppStaffRole);
        }

        protected Builder(Parcel in) {
            this.mPreDefectId = in.readString();
            this.mAppStaffRole = in.readString();
        }

        /**
         * Factory Android uses to rebuild a Builder from a Parcel; it delegates to the Parcel
         * constructor.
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

        @Override
        public int describeContents() {
            return 0;
        }
        // endregion Parcelable
    }


    // region UI Component
    LinearLayout mPdfLl;
    /**
     * Page views, all looked up in findViews from the handoverv2_creator_defect_fragment_detail
     * layout. They stay null until uiAction runs in onViewCreated.
     */
    LinearLayout mNormalLl;
    NestedScrollView mScrollView;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button mAddNewMattersBtn;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    ViewAnimator mPreDefectTypeViewAnimator;
    PDFView mPDFView;
    TextView mPdfEmptyTv;
    TextView mPdfFailTv;
    ViewAnimator mPdfViewAnimator;
    //unSaved
    LinearLayout mUnSavedMatterLy;
    /**
     * Views of the single row for a locally cached matter class that is not yet saved;
     * updateLocalMatterItemUi fills and shows it.
     */
    ImageView mUnSavedMatterImg;
    TextView mUnSavedMatterTitleTv;
    TextView mUnSavedMatterContentTv;
    ImageView mUnSavedMatterDeleteImg;
    /**
     * These two come from the upload progress dialog's own layout, not from the page.
     * setProgressDialog assigns them, so they stay null until the first offline upload starts, and
     * showProgressUi relies on that having happened.
     */
    private ProgressBar progress;
    private TextView tvProgress;

    //Annotate
    private AnnotateImageView mAnnotateImageView;
    // endregion UI Component

    PreDefectInfoVh preDefectInfoVh;
    /**
     * Binds the record header rows: reference number, state, times, submit way, totals, remark,
     * trade, subcontractor and unit. It is built over either the PDF layout or the normal layout,
     * so both must carry the same view ids; a missing id leaves that field null.
     */
    class PreDefectInfoVh {
        LinearLayout mRefNoLl;
        LinearLayout mRefStateLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mSubmitKeyLl;
        LinearLayout mSubmitKeyLl1;
        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;
        LinearLayout mRemarkLl;

        TextView mRefNoTv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;
        TextView mRefSubmitTimeTv;
        TextView mSubmitKeyTv;
        TextView mSubmitKeyTv1;
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;
        TextView mEstimatedCompletionTimeTv;
        TextView mRefFinishTimeTv;
        TextView mRemarkTv;
        TextView mTradeTv;
        TextView mSubcontractorTv;
        TextView mUnitTv;


        /**
         * Only looks views up; nothing is filled until initInfo runs. Offline mode builds one over
         * mNormalLl in initViews and keeps it in preDefectInfoVh, and setOfflineMatter then writes
         * through it.
         */
        public PreDefectInfoVh(LinearLayout rootView) {
            mRefNoLl = rootView.findViewById(R.id.RefNoLl_defect_fragment_detail);
            mRefStateLl = rootView.findViewById(R.id.RefStateLl_defect_fragment_detail);
            mLastUpdateTimeLl = rootView.findViewById(R.id.LastUpdateTimeLl_defect_fragment_detail);
            mRefSubmitTimeLl = rootView.findViewById(R.id.RefSubmitTimeLl_defect_fragment_detail);
            mSubmitKeyLl = rootView.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
            mSubmitKeyLl1 = rootView.findViewById(R.id.SubmitKeyLl1_defect_fragment_detail);
            mRefSumLl = rootView.findViewById(R.id.RefSumLl_defect_fragment_detail);
            mRemainingSubmitDaysLl = rootView.findViewById(R.id.RemainingSubmitDaysLl_defect_fragment_detail);
            mEstimatedCompletionTimeLl = rootView.findViewById(R.id.EstimatedCompletionTimeLl_defect_fragment_detail);
            mRefFinishTimeLl = rootView.findViewById(R.id.RefFinishTimeLl_defect_fragment_detail);
            mRemarkLl = rootView.findViewById(R.id.RemarkLl_defect_fragment_detail);


            mRefNoTv = rootView.findViewById(R.id.RefNoTv_defect_fragment_detail);
            mRefStateTv = rootView.findViewById(R.id.RefStateTv_defect_fragment_detail);
            mLastUpdateTimeTv = rootView.findViewById(R.id.LastUpdateTimeTv_defect_fragment_detail);
            mSubmitKeyTv = rootView.findViewById(R.id.SubmitKeyTv_defect_fragment_detail);
            mSubmitKeyTv1 = rootView.findViewById(R.id.SubmitKeyTv1_defect_fragment_detail);
            mRefSubmitTimeTv = rootView.findViewById(R.id.RefSubmitTimeTv_defect_fragment_detail);
            mRefSumTv = rootView.findViewById(R.id.RefSumTv_defect_fragment_detail);
            mRemainingSubmitDaysTv = rootView.findViewById(R.id.RemainingSubmitDaysTv_defect_fragment_detail);
            mEstimatedCompletionTimeTv = rootView.findViewById(R.id.EstimatedCompletionTimeTv_defect_fragment_detail);
            mRefFinishTimeTv = rootView.findViewById(R.id.RefFinishTimeTv_defect_fragment_detail);
            mRemarkTv = rootView.findViewById(R.id.RemarkTv_defect_fragment_detail);

            mSubcontractorTv = rootView.findViewById(R.id.subcontractorTv_prehandover_creator_defect_layout_detail_info);
            mTradeTv = rootView.findViewById(R.id.TradeTv_prehandover_creator_defect_layout_detail_info);
            mUnitTv = rootView.findViewById(R.id.UnitTv_prehandover_creator_defect_layout_detail_info);


        }

        /**
         * Fills every header row from one record. Most rows follow one pattern: set the text, then
         * ask PreDefectBeanHelper.getObj8State for a visibility from the record status and five
         * per-row flags, and show the row or set it GONE with the answer. Changing which rows
         * appear for a status means changing those flag sets, not the text code.
         */
        private void initInfo(PreDefectBean preDefectBean) {
            int ownerStateName = PreDefectBeanHelper.getOwnerStateName(preDefectBean);
            String refStateStr = getString(ownerStateName);

            // On the owner side the unit text comes from the signed-in user, fetched
            // asynchronously. mUnitTv is written only when getHandoverV2User emits, and it stays
            // unchanged on failure because the error is only printed.
            if (HandoverV2Module.getInstance().isOwnerSide()) { //业主端用当前用户的地址
                getHandoverV2User()
                        .subscribe(new Action1<HandoverV2UserInterface>() {
                            @Override
                            public void call(HandoverV2UserInterface handoverV2User) {
                                String tempTagStr = Helper_address.getAddressClerkFormatString(handoverV2User.getBuilding(), handoverV2User.getFloor(), handoverV2User.getUnit());
                                mUnitTv.setText(tempTagStr);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else {
                // Staff side: the address is formatted from the record's own building, floor and
                // unit.
                String tempTagStr = Helper_address.getAddressClerkFormatString
                        (preDefectBean.getBuilding(), preDefectBean.getFloor(), preDefectBean.getUnit());
                mUnitTv.setText(tempTagStr);
            }

            mTradeTv.setText(preDefectBean.getWorkTrayName());
            mSubcontractorTv.setText(preDefectBean.getSubContractor());


            mRefStateTv.setText(refStateStr);

            String unitMalfunctionNo = preDefectBean.getUnitMalfunctionNo();
            mRefNoTv.setText(unitMalfunctionNo);
            // The reference number row passes flags false, false, false, true, true. Rows that
            // pass the same flag set are shown under the same statuses.
            Boolean predicate8RefNo = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus()
                    , false
                    , false
                    , false
                    , true
                    , true);
            SysRes.setVisibleOrGone(mRefNoLl, predicate8RefNo);

            // Joda formats the time as four-digit year, month and day with 24-hour hours and
            // minutes. Every time on this page uses the same pattern.
            DateTime lastUpdateTime = preDefectBean.getLastUpdateTime();
            String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
            mLastUpdateTimeTv.setText(lastUpdateTimeStr);
            Boolean predicate8LastUpdateTimeLl = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), true, false, false, false, false);
            SysRes.setVisibleOrGone(mLastUpdateTimeLl, predicate8LastUpdateTimeLl);

            DateTime addTime = preDefectBean.getAddTime();
            String RefSubmitTimeStr = addTime.toString("yyyy/MM/dd HH:mm");
            mRefSubmitTimeTv.setText(RefSubmitTimeStr);
            Boolean predicate8RefSubmitTimeLl = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, true, true, true, true);
            SysRes.setVisibleOrGone(mRefSubmitTimeLl, predicate8RefSubmitTimeLl);

            // Submit key 1 shows the key appointment text and 2 the key box text; any other value
            // leaves both rows blank. The same text goes into two rows with different flag sets,
            // so only the flags decide which of the two the user sees. Only mSubmitKeyLl gets the
            // click handler below.
            String submitKeyStr = "";
            int submitKey = preDefectBean.getSubmitKey();
            if (submitKey == 1) {
                submitKeyStr = getString(R.string.prehandover_defect_detail_key_appointment);
            } else if (submitKey == 2) {
                submitKeyStr = getString(R.string.prehandover_defect_detail_key_box);
            }

            mSubmitKeyTv.setText(submitKeyStr);
            mSubmitKeyTv1.setText(submitKeyStr);
            Boolean predicate8SubmitKeyLl = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, true, false, false, false);
            SysRes.setVisibleOrGone(mSubmitKeyLl, predicate8SubmitKeyLl);


            Boolean predicate8SubmitKeyLl1 = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, true, true, true);
            SysRes.setVisibleOrGone(mSubmitKeyLl1, predicate8SubmitKeyLl1);

            String matterSumStr = PreDefectBeanHelper.getMatterSumStr(getContext(), preDefectBean);
            mRefSumTv.setText(matterSumStr);


            // Zero or a negative count shows the expired text. Otherwise the count fills the
            // RemainingSubmitDays2 format, so 3 gives that text with 3 in it.
            int remainingSubmitDays = preDefectBean.getRemainingSubmitDays();
            String remainingSubmitDaysStr = "";
            if (remainingSubmitDays <= 0) {
                remainingSubmitDaysStr = getString(R.string.prehandover_defect_Expired);
            } else {
                remainingSubmitDaysStr = String.format(getString(R.string.prehandover_defect_RemainingSubmitDays2), remainingSubmitDays);
            }
            mRemainingSubmitDaysTv.setText(remainingSubmitDaysStr);
            // Unlike the other rows, one flag here is computed from the record: the phase-1 test
            // is fed in as the first of the five flags, with the other four false.
            Boolean predicate8RemainingSubmitDays = preDefectBean.getMalfunctionPhase() == 1;
            predicate8RemainingSubmitDays = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), predicate8RemainingSubmitDays, false, false, false, false);
            SysRes.setVisibleOrGone(mRemainingSubmitDaysLl, predicate8RemainingSubmitDays);

            // The text comes from a helper written for the owner view. The row passes a flag set
            // with only the fourth flag true.
            String estimatedCompletionTimeStr = PreDefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), preDefectBean);
            mEstimatedCompletionTimeTv.setText(estimatedCompletionTimeStr);
            Boolean predicate8EstimatedCompletionTime = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, true, false);
            SysRes.setVisibleOrGone(mEstimatedCompletionTimeLl, predicate8EstimatedCompletionTime);

            // Despite the variable name, the finish row shows the record's actual completion time.
            DateTime estimatedCompletionTime = preDefectBean.getActualCompletionTime();
            String estimatedCompletionTimeStr1 = estimatedCompletionTime.toString("yyyy/MM/dd HH:mm");
            mRefFinishTimeTv.setText(estimatedCompletionTimeStr1);
            Boolean predicate8EstimatedCompletionTime1 = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, false, true);
            SysRes.setVisibleOrGone(mRefFinishTimeLl, predicate8EstimatedCompletionTime1);

            // Remark Ui处理
            String remark = preDefectBean.getRemark();
            mRemarkTv.setText(remark);
            // A null or empty remark is shown as N/A. Whether the row appears still depends only
            // on the status flags.
            if (TextUtils.isEmpty(remark)) {
                mRemarkTv.setText("N/A");
            }
            Boolean predicate8Remark = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), false, false, false, false, true);
            SysRes.setVisibleOrGone(mRemarkLl, predicate8Remark);

            // The handler reads the record again from the presenter when tapped, rather than using
            // initInfo's argument, so it acts on whatever record was loaded last. Only submit key
            // 1 opens the FOA selection for the id in the arguments; every other value opens the
            // submit way detail page.
            mSubmitKeyLl.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    PreDefectBean preDefectBeanLocal = presenter.getPreDefectBean();
                    if (preDefectBeanLocal.getSubmitKey() != 1) {
                        getContainerView().showPreDefectSubmitWayDetail(getActivity());
                        return;
                    }

                    String preDefectId = getArguments().getString(ARG_PreDefectId);

                    getContainerView()
                            .showFoaSelection(getActivity(),  preDefectId)
                    ;


                }
            });


        }
    }


    // region RecyclerView
    private PreDefectListAdapter mPreDefectListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds one matter-class row; the same holder type serves both online and offline rows.
     */
    public static class PreDefectVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        View mSeparator;
        TextView mContentTv;
        TextView mLastUpdateTimeTv;
        TextView mMatterSumTv;
        ImageView mDeleteIv;

        /**
         * Inflates without attaching (false), so the RecyclerView adds the row itself with the
         * parent's layout params.
         */
        private static PreDefectVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new PreDefectVh(layoutInflater.inflate(R.layout.handoverv2_creator_item_detail_matter, parent, false));
        }

        public PreDefectVh(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.Iv_prehandover_creator_item_detail_matter);
            mSeparator = itemView.findViewById(R.id.IvSeparator_prehandover_creator_item_detail_matter);
            mContentTv = itemView.findViewById(R.id.contentTv_prehandover_creator_item_detail_matter);
            mLastUpdateTimeTv = itemView.findViewById(R.id.TimeTv_prehandover_creator_item_detail_matter);
            mMatterSumTv = itemView.findViewById(R.id.MatterSumTv_prehandover_creator_item_detail_matter);
            mDeleteIv = itemView.findViewById(R.id.deleteIv_prehandover_creator_item_detail_matter);
        }
    }

    /**
     * Serves two data sources, switched by OfflineMatterUtils.isOfflineMatter(): the grouped list
     * field offline and the presenter's loaded matter classes online. getItemCount switches on the
     * same test, so a change of mode needs a notifyDataSetChanged before rows are bound again.
     */
    public class PreDefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public PreDefectListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PreDefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PreDefectVh lHolder = (PreDefectVh) holder;
            // Offline rows set only the class name and the number of images grouped under it.
            if(OfflineMatterUtils.isOfflineMatter()){
                lHolder.mContentTv.setText(list.get(position).getMalfunctionClassName());
                // The count is the size of the group's image list. For example, a class with three
                // stored images shows the Total_N text with 3.
                String matterSumStr = list.get(position).getRQOfflineMalfunctionImage().size() + "";
                matterSumStr = String.format(getString(R.string.prehandover_Total_N), matterSumStr);
                lHolder.mMatterSumTv.setText(matterSumStr);
                lHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        presenter.showDialogWithCancel(
                                getString(R.string.prehandover_detail_confirm_delete)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deleting offline removes every stored image whose class
                                        // id matches this row. The shortened bean is written back
                                        // to OfflineMatterUtils, and setOfflineMatter rebuilds
                                        // list and refreshes the adapter. position is the one from
                                        // the latest bind, and that notifyDataSetChanged rebinds
                                        // every row after each change.
                                        List<RQOfflineMalfunctionImageBean> today3List = new ArrayList<>();
                                        for (RQOfflineMalfunctionImageBean bean : submitOfflineMatterBean.getRQOfflineMalfunctionImage()) {
                                            if (bean.getMalfunctionClassId() != list.get(position).getMalfunctionClassId()) {
                                                today3List.add(bean);
                                            }
                                        }
                                        submitOfflineMatterBean.setRQOfflineMalfunctionImage(today3List);
                                        OfflineMatterUtils.setOfflineMatter("", submitOfflineMatterBean);
                                        setOfflineMatter();
                                        dialog.dismiss();

                                    }
                                });

                    }
                });
                lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // Opens the offline creator page for this class, passing its id as text;
                        // an id of 7 becomes "7". The add button passes an empty string instead,
                        // for a new class.
                        showStaffPreDefectCreatorOfflinePage(list.get(position).getMalfunctionClassId() + "");

                    }
                });
            }else {


                // Online rows come from the presenter by position: name, defect count, last update
                // time and thumbnail.
                MalfunctionClassBean preDefectBean = presenter.getPreDefectBean8Position(position);

                String malfunctionClassName = preDefectBean.getMatterPlaceName();
                lHolder.mContentTv.setText(malfunctionClassName);

                String matterSumStr = preDefectBean.getNoOfDefects() + "";
                matterSumStr = String.format(getString(R.string.prehandover_Total_N), matterSumStr);
                lHolder.mMatterSumTv.setText(matterSumStr);


                DateTime lastUpdateTime = preDefectBean.getLastUpdateTime();
                // When the class has no last update time, the time view is hidden and its text is
                // left untouched.
                if (lastUpdateTime != null) {
                    String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
                    lHolder.mLastUpdateTimeTv.setText(lastUpdateTimeStr);
                }
                Boolean predicate8LastUpdateTimeLl = lastUpdateTime != null;
                SysRes.setVisibleOrGone(lHolder.mLastUpdateTimeTv, predicate8LastUpdateTimeLl);

                new ImageBuilder()
                        .display(lHolder.mIv, preDefectBean.getMatterImageUrl());


                // The delete handler looks the class up with getAdapterPosition at tap time, not
                // with the bound position, so it still targets the right row after other rows have
                // moved.
                lHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        MalfunctionClassBean preDefectBeanLocal = presenter.getPreDefectBean8Position(holder.getAdapterPosition());
                        mPreDefectDeleteOperatorPresenter.deleteMatter(preDefectBeanLocal);
                    }
                });

                // Delete icons use the flag set with only the first flag true. The page's last
                // update row and the unsaved matter row use the same flag set.
                Boolean predicate8Delete = PreDefectBeanHelper.getObj8State(presenter.getPreDefectBean().getStatus(), true, false, false, false, false);
                SysRes.setVisibleOrGone(lHolder.mDeleteIv, predicate8Delete);


                lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // Selection is handled by the presenter. showSelectedPreDefectUiAction is
                        // the view method here that opens the creator page for a chosen class.
                        presenter.selectPreDefect(lHolder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if(OfflineMatterUtils.isOfflineMatter()){
                return list.size();
            }else {
                return presenter.getPreDefectBeanListSize();
            }
        }
    }
    // endregion RecyclerView

    // region PreDefectCompleteSubmitOperatorView
    private PreDefectCompleteSubmitOperatorPresenter mPreDefectCompleteSubmitOperatorPresenter;
    /**
     * Helper presenters, each attached to this fragment as its view. Most are created in
     * createPresenter; the work tray and floor plan presenters are created in onViewCreated, so
     * they do not exist before the view does.
     */
    private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;
    private PrehandoverNewMatterPresenter mPrehandoverNewMatterPresenter;
    private PdfViewerPresenter mPdfViewerPresenter;
    private WorkTrayListPresenter mWorkTrayListPresenter;
    private OfflineMatterOtherInfoPresenter offlineMatterOtherInfoPresenter;
    private SubmitOfflineMatterOtherPresenter submitOfflineMatterOtherPresenter;
    private FloorPlanDetailPresenter mFloorPlanDetailPresenter;

    /**
     * Subscriber of the pending floor plan stream. getFloorPlan stores it when that stream is
     * subscribed, and showFloorPlanDetailUi feeds and completes it.
     */
    private Subscriber<? super FloorPlanBean> mFloorPlanSubscriber;

    /**
     * Kept so the record operation sheet can be shown again without being rebuilt.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    private HandoverCreatorKeyAppointmentTipDialog mPrehandoverCreatorKeyAppointmentTipDialog;


    /**
     * Called after an upload succeeds. Submit key 2 shows a non-cancelable confirmation whose OK
     * sets the result with target index 1 and then closes the page or reloads. Any other key
     * reloads and sets RESULT_OK without data, then steps back one page and opens the FOA
     * selection for this record.
     */
    @Override
    public void showCompleteSubmitSuccUi(HandoverV2DefectServerInterface.UploadPreDefectArg arg) {
        if (2 == arg.getSubmitKey()) {
            showDialog(new AlertDialog.Builder(getContext())
                    .setMessage(R.string.pre_string_1)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            // Target index 1 is the extra this page puts into the activity result
                            // in several places. updatePreDefectDetailAfterModify uses 0 when it
                            // gets no data.
                            data.putExtra("EXTRA_DefectListTargetIndex", 1);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            // With mIsClosePageAfterCommit true the page closes; otherwise the
                            // record reloads in place.
                            if (mIsClosePageAfterCommit) {
                                closePage();
                            } else {
                                presenter.updatePreDefectDetail();
                            }
                        }
                    })
                    .setCancelable(false)
            );
        } else {
            presenter.updatePreDefectDetail();
            PreDefectBean preDefectBean = presenter.getPreDefectBean();
            String appStaffRole = getAppStaffRole();
            getActivity().setResult(Activity.RESULT_OK);
            // The page steps back before the FOA selection is opened.
            getContainerView().pageBack();
            getContainerView()
                    .showFoaSelection(getActivity(), this, preDefectBean.getMalfunctionId(), preDefectBean, appStaffRole);
        }

    }


    // endregion PreDefectCompleteSubmitOperatorView

    // region AddNewRecordView

    @Override
    public void showAddNewRecordUi() {
        // Opens the creator page for a new class with "0". If reading the record or opening the
        // page throws, the work tray list is requested instead and its callbacks take over.
        try {
            PreDefectBean preDefectBean = presenter.getPreDefectBean();
            showStaffPreDefectCreatorPage("0");
        } catch (Exception e) {

            // The tray list arrives in showWorkTrayListUi. Choosing a tray there leads to
            // showSelectedWorkTrayUiAction, which tries the same creator page again.
            mWorkTrayListPresenter.updateWorkTrayList();
        }
    }


    @Override
    public void showDeleteNewRecordUi() {

    }

    @Override
    public void showRecordOperationSelectUi
            (
                    String content
                    , String itemStr1Edit
                    , String itemStr1Delete
                    , String itemStr2
                    , final PrehandoverNewMatterPresenter.RecordOperationSelectListener recordOperationSelectListener
            ) {
        // A sheet that exists and is hidden is shown as first built, keeping its first title,
        // items and listener. A new one is built when none exists or the current one is still
        // showing.
        if(mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()){
            mBottomSelectorPopDialog.show();
        }else {
            String[] items = new String[]{
                    itemStr1Edit
                    , itemStr1Delete
            };
            mBottomSelectorPopDialog =
                    new BottomSelectorPopDialog(getActivity(), items, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(content);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                                                     @Override
                                                     public void onBtnItemClick(int index) {
                                                         // Index 0 is the edit item, and any other index
                                                         // counts as delete. After a delete, the unsaved
                                                         // matter row is refreshed.
                                                         if (index == 0) {
                                                             recordOperationSelectListener.selectEdit();
                                                         } else {
                                                             recordOperationSelectListener.selectDelete();
                                                             updateLocalMatterItemUi();
                                                         }
                                                     }

                                                     @Override
                                                     public void onCancelBtnClick() {
                                                         recordOperationSelectListener.selectCancel();
                                                     }
                                                 }
            );
            mBottomSelectorPopDialog.show();
        }

    }

    @Override
    public void showMatterListUi8Position() {

    }


    // endregion AddNewRecordView

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Only inflates; views are looked up later, in onViewCreated through uiAction.
        return inflater.inflate(R.layout.handoverv2_creator_defect_fragment_detail, parent, false);
    }

    /**
     * Static, so every instance of this fragment shares it. onBackPressed consumes it once: it
     * sets the activity result with target index 1 and clears the flag.
     */
    static private boolean sUpdateOnceOnResume;

    public static void setUpdateOnceOnResume(boolean updateOnceOnResume) {
        sUpdateOnceOnResume = updateOnceOnResume;
    }

    /**
     * Reads the id and role from the arguments that Builder.create stored, so the fragment must be
     * built through Builder or given the same keys. The helper presenters are created alongside
     * the main one, and the attach calls in onViewCreated rely on them already existing. The PDF,
     * offline info and offline submit presenters are attached both here and in onViewCreated.
     */
    @Override
    public PreDefectDetailPresenter createPresenter() {
        mPreDefectCompleteSubmitOperatorPresenter = new PreDefectCompleteSubmitOperatorPresenter();
        mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
        mPrehandoverNewMatterPresenter = new PrehandoverNewMatterPresenter();
        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);
        offlineMatterOtherInfoPresenter = new OfflineMatterOtherInfoPresenter();
        offlineMatterOtherInfoPresenter.attachView(this);
        submitOfflineMatterOtherPresenter = new SubmitOfflineMatterOtherPresenter();
        submitOfflineMatterOtherPresenter.attachView(this);

        String preDefectId = getArguments().getString(ARG_PreDefectId);
        String appStaffRole = getArguments().getString("ARG_AppStaffRole");
        return new PreDefectDetailPresenter(preDefectId, appStaffRole);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }


    private void initArgs() {
    }

    void dataAction() {
        initArgs();
    }


    /**
     * Sets the default result, loads offline data, builds the UI, starts the online load, then
     * attaches the helper presenters and sets add button visibility.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RESULT_OK with target index 1 is set up front, so leaving the page right away still
        // reports that index to the caller.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_DefectListTargetIndex", 1);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // The stored offline bean is loaded before uiAction because, in offline mode, initViews
        // calls setOfflineMatter and that reads this field. Null means nothing is stored.
        submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter("", SubmitOfflineMatterBean.class);
        OfflineMatterUtils.setIsOfflineMatterAdd(true);
        // Creates and attaches a fresh work tray presenter for each view; onDestroyView detaches
        // it.
        workTrayListPresenterAttachView();
        uiAction();
        // Offline mode loads nothing from the server; the page is filled from the stored bean
        // instead.
        if(!OfflineMatterUtils.isOfflineMatter()){
            presenter.updatePreDefectDetail();
        }
        submitOfflineMatterOtherPresenter.attachView(this);
        offlineMatterOtherInfoPresenter.attachView(this);
        mPreDefectCompleteSubmitOperatorPresenter.attachView(this);
        mPreDefectDeleteOperatorPresenter.attachView(this);
        mPrehandoverNewMatterPresenter.attachView(this);
        // Created here rather than in createPresenter, so the detach in onDestroyView assumes
        // onViewCreated has run.
        mFloorPlanDetailPresenter = new FloorPlanDetailPresenter();
        mFloorPlanDetailPresenter.attachView(this);
        setButton();
    }

    /**
     * Offline only. Decides whether the add button shows, from the signed-in user's add status and
     * DLP end time, after initViews has made it visible.
     */
    public void setButton(){
        if(OfflineMatterUtils.isOfflineMatter()){
            getHandoverV2User()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HandoverV2UserInterface>() {
                        @Override
                        public void call(HandoverV2UserInterface handoverV2UserInterface) {
                            Boolean predicate8DetailsAddMatterStatus = handoverV2UserInterface.getAddMatterStatus() == 1;

                            // Adding is only allowed before the DLP end time
                            if (predicate8DetailsAddMatterStatus) {
                                // Both times are compared as text, which matches time order only
                                // while Helper_Date returns the same zero-padded year-first layout
                                // as nowTime. An end that sorts after now keeps adding allowed; an
                                // end equal to now counts as passed.
                                String endTime = handoverV2UserInterface.getDLPEndTime();
                                endTime = Helper_Date.Date_Transform_ToDateTimeSeconds(endTime);
                                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = new Date();
                                String nowTime = sd.format(date);
                                predicate8DetailsAddMatterStatus = endTime.compareTo(nowTime) > 0;
                            }

                            // Runs on the main thread once the user loads. Until then the button
                            // keeps the VISIBLE state from initViews, and a failed load leaves it
                            // that way.
                            SysRes.setVisibleOrGone(mAddNewMattersBtn, predicate8DetailsAddMatterStatus);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Detaches every helper presenter with retain set to false.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        workTrayListPresenterDetachView();
        mFloorPlanDetailPresenter.detachView(false);
        mPreDefectDeleteOperatorPresenter.detachView(false);
        mPreDefectCompleteSubmitOperatorPresenter.detachView(false);
        mPrehandoverNewMatterPresenter.detachView(false);
        mPdfViewerPresenter.detachView(false);
        submitOfflineMatterOtherPresenter.detachView(false);
        offlineMatterOtherInfoPresenter.detachView(false);
        Log.e("onDestroyView","onDestroyView");
    }

    /**
     * findViews must run before initUI, since initViews and setOnInteractListener use those
     * fields.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mUnSavedMatterLy = rootView.findViewById(R.id.unSaved_matter_defect_detail_ly);
        mUnSavedMatterImg = rootView.findViewById(R.id.Iv_unsaved_matter_defect_detail);
        mUnSavedMatterTitleTv = rootView.findViewById(R.id.contentTv_unsaved_matter_defect_detail);
        mUnSavedMatterContentTv = rootView.findViewById(R.id.MatterSumTv_unsaved_matter_defect_detail);
        mUnSavedMatterDeleteImg = rootView.findViewById(R.id.deleteIv_unsaved_matter_defect_detail);


        mPdfLl = rootView.findViewById(R.id.PdfLl_defect_fragment_detail);
        mNormalLl = rootView.findViewById(R.id.NormalLl_defect_fragment_detail);
        mScrollView = rootView.findViewById(R.id.Sv_defect_fragment_detail);
        mRecyclerView = rootView.findViewById(R.id.list_rv_defect_fragment_detail);
        mSwipeRefreshLayout = rootView.findViewById(R.id.SwipeRefreshLayout_defect_fragment_detail);
        mAddNewMattersBtn = rootView.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail);
        mEmptyTv = rootView.findViewById(R.id.emptyTv_defect_fragment_detail);
        mFailTv = rootView.findViewById(R.id.failTv_defect_fragment_detail);
        mViewAnimator = rootView.findViewById(R.id.viewAnimator_defect_fragment_detail);
        mPreDefectTypeViewAnimator = rootView.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail);
        mPDFView = rootView.findViewById(R.id.PDFView_prehandover_creator_defect_layout_detail_info);
        mPdfEmptyTv = rootView.findViewById(R.id.pdfEmptyTv_defect_fragment_detail);
        mPdfFailTv = rootView.findViewById(R.id.pdfFailTv_defect_fragment_detail);
        mPdfViewAnimator = rootView.findViewById(R.id.pdfViewAnimator_defect_fragment_detail);
        mAnnotateImageView = rootView.findViewById(R.id.AnnotateImageView_defect_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Sets the toolbar title and list layout; in offline mode it also sets up the whole page,
     * since no server detail will arrive to call showPreDefectDetailUi.
     */
    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.home_follow_up_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh is disabled, so the refresh listener from setOnInteractListener runs
        // only if something enables it.
        mSwipeRefreshLayout.setEnabled(false);
        mLayoutInflater = LayoutInflater.from(getActivity());

        disableAutoScrollToBottom();
        if(OfflineMatterUtils.isOfflineMatter()){

            getToolBarManager()
                    .showCompletePreDefectSubmit(true)
                    .setTextCompletePreDefectSubmit(getString(R.string.upload_text))
                    .clickCompletePreDefectSubmit(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            super.showMethodPathInLogCat();
                            // An upload needs at least one stored image. With none, or with no
                            // stored bean, an OK-only prompt shows instead.
                            if(submitOfflineMatterBean == null || submitOfflineMatterBean.getRQOfflineMalfunctionImage().size() == 0){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.prehandover_add_item_toast);
                                builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                showDialog(builder);
                            }else {
                                // The stored matter is read again from OfflineMatterUtils. Only a
                                // non-null one starts showDialogSubmit(false), which checks the
                                // user, shows the disclaimer dialog and then uploads.
                                SubmitOfflineMatterBean matter = OfflineMatterUtils.getOfflineMatter("", SubmitOfflineMatterBean.class);
                                if(matter != null){
                                    showDialogSubmit(false);
                                }
                            }
                        }
                    });
            // Child 1 of the type animator holds the list layout (mNormalLl), and child 0 of the
            // main animator is the content state.
            mPreDefectTypeViewAnimator.setDisplayedChild(1);
            mViewAnimator.setDisplayedChild(0);
            // The field keeps this holder so setOfflineMatter can write the total and last update
            // rows. The rows listed below are hidden for offline matters.
            preDefectInfoVh = new PreDefectInfoVh(mNormalLl);
            preDefectInfoVh.mSubmitKeyLl1.setVisibility(View.GONE);
            preDefectInfoVh.mRemarkLl.setVisibility(View.GONE);
            preDefectInfoVh.mRefFinishTimeLl.setVisibility(View.GONE);
            preDefectInfoVh.mEstimatedCompletionTimeLl.setVisibility(View.GONE);
            preDefectInfoVh.mRemainingSubmitDaysLl.setVisibility(View.GONE);
            preDefectInfoVh.mSubmitKeyLl.setVisibility(View.GONE);
            preDefectInfoVh.mRefSubmitTimeLl.setVisibility(View.GONE);
            preDefectInfoVh.mLastUpdateTimeLl.setVisibility(View.GONE);
            preDefectInfoVh.mRefNoLl.setVisibility(View.GONE);

            mUnSavedMatterLy.setVisibility(View.GONE);

            mAddNewMattersBtn.setVisibility(View.VISIBLE);

            // The adapter is attached before setOfflineMatter runs, so that call's
            // notifyDataSetChanged reaches it.
            initPreDefectList();
            setOfflineMatter();
        }

    }
    /**
     * Rebuilds the offline header and the grouped list from submitOfflineMatterBean, then
     * refreshes the adapter if one exists. With a null bean, list and header are left as they were
     * and only the refresh runs.
     */
    public void setOfflineMatter() {
        if(submitOfflineMatterBean != null){
            int size = submitOfflineMatterBean.getRQOfflineMalfunctionImage().size();
            // The total row shows the image count through the RefSum2 format; five stored images
            // give that text with 5.
            String line = String.format(getString(R.string.prehandover_defect_RefSum2),size);
            preDefectInfoVh.mRefSumTv.setText(line);
            DateTime lastUpdateTime = submitOfflineMatterBean.getLastUpdateTime();
            if(lastUpdateTime != null){
                String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
                preDefectInfoVh.mLastUpdateTimeTv.setText(lastUpdateTimeStr);
            }
            // The last update row is shown even when the bean has no last update time; the time
            // text is then left unchanged.
            Boolean predicate8LastUpdateTimeLl = true;
            SysRes.setVisibleOrGone(preDefectInfoVh.mLastUpdateTimeLl, predicate8LastUpdateTimeLl);
            // Images are grouped by malfunction class id in first-seen order. Images with class
            // ids 3, 5, 3 give two entries: class 3 holding the first and third image, and class 5
            // holding the second. Each group takes its name from its first image, in the current
            // language.
            list.clear();
            for (RQOfflineMalfunctionImageBean bean: submitOfflineMatterBean.getRQOfflineMalfunctionImage()) {
                boolean whether8DoesNotExistThisType =  true;
                for (MalfunctionImageTypeBean typeBean: list) {
                    if(bean.getMalfunctionClassId() == typeBean.getMalfunctionClassId()){
                        whether8DoesNotExistThisType = false;
                        typeBean.getRQOfflineMalfunctionImage().add(bean);
                    }
                }
                if(whether8DoesNotExistThisType){
                    MalfunctionImageTypeBean typeBean = new MalfunctionImageTypeBean();
                    typeBean.setMalfunctionClassId(bean.getMalfunctionClassId());
                    typeBean.setMalfunctionClassName(bean.getMalfunctionClassName(MMKVHelper.getCurrentLanguage()));
                    typeBean.getRQOfflineMalfunctionImage().add(bean);
                    list.add(typeBean);
                }
            }
        }
        // Null until initPreDefectList has run.
        if(mPreDefectListAdapter != null) {
            mPreDefectListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS keeps focus on the scroll view itself instead of passing it to a
     * child, and it takes focus back on every touch. Children therefore cannot pull the scroll
     * position toward themselves by gaining focus.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to be handled normally; the listener only moves
                // focus.
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. Online mode then reloads, and offline mode does
                // nothing more.
                mSwipeRefreshLayout.setRefreshing(false);
                if(!OfflineMatterUtils.isOfflineMatter()){
                    presenter.updatePreDefectDetail();
                }

            }
        });

        mAddNewMattersBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Online mode adds through the new matter presenter, whose view methods here
                // include showAddNewRecordUi. Offline mode opens the offline creator with an empty
                // sync id, for a new class.
                if(!OfflineMatterUtils.isOfflineMatter()){
                    mPrehandoverNewMatterPresenter.addNewRecord();
                }else{
                    showStaffPreDefectCreatorOfflinePage("");
                }
            }
        });

        // Tapping the failure text retries the PDF load.
        mPdfFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                updatePdfUi();
            }
        });
    }

    /**
     * Opens the submit key dialog with no listener and its last argument false, unlike the
     * listener-backed dialog in showChooseSubmitKeyUiObservable.
     */
    private void showSubmitKeyInfoDialog() {
        new HandoverCreatorChooseSubmitKeyDialog(getActivity(), null, false).show();

    }

    /**
     * Runs after the presenter has loaded a record. It wires the toolbar submit button and sets
     * add button visibility, then chooses between the PDF and list layouts. It also loads the
     * floor plan with numbered points and refreshes the unsaved matter row.
     */
    @Override
    public void showPreDefectDetailUi() {
        final PreDefectBean preDefectBean = presenter.getPreDefectBean();

        // 在按钮上显示：确认提交按钮
        getToolBarManager()
                .showCompletePreDefectSubmit(true)
                .clickCompletePreDefectSubmit(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        // A record with no matter classes cannot be submitted; the user gets an
                        // OK-only prompt instead.
                        ArrayList<MalfunctionClassBean> Ui8MalfunctionClassBeans = presenter.getPreDefectBean().getMalfunctionClass();
                        if(Ui8MalfunctionClassBeans == null || Ui8MalfunctionClassBeans.size() <= 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.prehandover_add_item_toast);
                            builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            showDialog(builder);

                        }else {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.malfunction_confirm_commit_title)
                                    .setPositiveButton(R.string.util_text_confirm
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // On confirm, the main animator shows child 4, then
                                                    // after 200 ms returns to child 0 on the main
                                                    // thread. Only then is the annotated floor plan
                                                    // saved. The saved path becomes the floor plan path
                                                    // of the upload argument before the record is
                                                    // uploaded. SubmitMalfunction repeats the same
                                                    // sequence.
                                                    mViewAnimator.setDisplayedChild(4);
                                                    Observable.just(0)
                                                            .delay(200L, TimeUnit.MILLISECONDS)
                                                            .observeOn(AndroidSchedulers.mainThread())

                                                            .doOnNext(new Action1<Integer>() {
                                                                @Override
                                                                public void call(Integer integer) {
                                                                    mViewAnimator.setDisplayedChild(0);
                                                                }
                                                            })
                                                            .flatMap(new Func1<Integer, Observable<String>>() {
                                                                @Override
                                                                public Observable<String> call(Integer integer) {
                                                                    return mAnnotateImageView.saveObservable();
                                                                }
                                                            })
                                                            .subscribe(new Action1<String>() {
                                                                @Override
                                                                public void call(String s) {
                                                                    // A null path from the save stops here, and no
                                                                    // upload starts.
                                                                    if (s == null) {
                                                                        return;
                                                                    }
                                                                    mPreDefectCompleteSubmitOperatorPresenter.getUploadBuzObjArg()
                                                                            .setPreHandoverFloorPlanLocalPath(s);
                                                                    final PreDefectBean preDefectBean = presenter.getPreDefectBean();
                                                                    mPreDefectCompleteSubmitOperatorPresenter.uploadEditedPreDefect(preDefectBean);
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call(Throwable throwable) {
                                                                    throwable.printStackTrace();
                                                                }
                                                            });
                                                }
                                            })
                                    .setNegativeButton(R.string.util_text_cancel, null)
                                    .show();
                        }
                    }
                });

        int status = preDefectBean.getStatus();
        Boolean predicate8OfflinePreDefectSubmitBtnVisible =
                PreDefectBeanHelper.getObj8State(status, true, false, false, false, false)
                        ;
        // 显示按钮
        // 添加记录 按钮
        try {
            // Add button visibility comes from the user's add status: 1 shows it and any other
            // value hides it. If no user is signed in, the exception is printed and the button
            // keeps its current state.
            FulUserInterface fulUser = (FulUserInterface) getUser_2();
            Boolean predicate8AddNewRecordOfflineLoginPermission = fulUser.getDetailsAddMatterStatus() == 1;
            SysRes.setVisibleOrGone(mAddNewMattersBtn, predicate8AddNewRecordOfflineLoginPermission);
        } catch (UserNotLoginException unle) {
            unle.printStackTrace();
        }


        // Both calls pass their two choices in matching order, 1 with false and 0 with true. So
        // the PDF layout pairs with type child 0 and the list layout with child 1, the same child
        // initViews uses offline.
        int obj8FromType = PreDefectBeanHelper.getObj8FromType(presenter.getPreDefectBean(), 1, 0);
        Boolean predicate8PdfOk = PreDefectBeanHelper.getObj8FromType(presenter.getPreDefectBean(), false, true);


        if (predicate8PdfOk) {  //Pdf显示UI
            // This holder is local and shadows the field, so the field preDefectInfoVh, which
            // offline mode uses, is not changed here.
            PreDefectInfoVh preDefectInfoVh = new PreDefectInfoVh(mPdfLl);
            preDefectInfoVh.initInfo(preDefectBean);
            // The PDF case also adds a right toolbar icon that opens the record's detail list page
            // for the id in the arguments.
            updatePdfUi();
            getToolBarManager()
                    .showRightImg(true)
                    .setRightImage(R.drawable.follow_up_list_item_detail)
                    .clickGetMalfunctionToDoBook(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            super.showMethodPathInLogCat();
                            getContainerView().showPrehandoverDetailListPage(getActivity()
                                    , HandoverDefectCreatorDetailFragment.this
                                    , getArguments().getString(ARG_PreDefectId)
                            );
                        }
                    })
            ;

        } else { //非Pdf显示UI
            PreDefectInfoVh preDefectInfoVh = new PreDefectInfoVh(mNormalLl);
            preDefectInfoVh.initInfo(preDefectBean);
            // List layout: the adapter is created, or refreshed to show the presenter's classes.
            initPreDefectList();

        }
        mPreDefectTypeViewAnimator.setDisplayedChild(obj8FromType);
        // The floor plan loads for every record, whichever layout is shown.
        updateUnitInfoUi(preDefectBean.getBuilding(), preDefectBean.getFloor(), preDefectBean.getUnit());
        mViewAnimator.setDisplayedChild(0);
        // Refreshes the unsaved matter row, which depends on the newly loaded status.
        updateLocalMatterItemUi();
    }

    /**
     * Makes sure a CardApp/<application name> folder exists under FileUtilAndroidV11's directory.
     * It then saves the bitmap as annotated_image.jpeg directly under that base directory and
     * returns what MediaStorageUtils.saveToStorage returns. IOException is left to the caller.
     */
    public String BitmapPath(Bitmap bitmap) throws IOException {
            String filePath =  FileUtilAndroidV11.getDirectory().toString() + "/CardApp/" + SysRes.getApplicationName(getContext());
            File file = new File(filePath);
            if (!file.exists()){
                file.mkdirs();
            }
            String path = FileUtilAndroidV11.getDirectory().toString()+"/annotated_image.jpeg";


        return MediaStorageUtils.saveToStorage(getContext(),bitmap,path);
    }

    /**
     * Shows the row for a matter class that is cached in HandoverV2DataManager but not yet saved.
     * Three conditions must hold: the status yields the first-flag set from getObj8State, the
     * status is 0, and the cache holds a class with at least one item.
     */
    private void updateLocalMatterItemUi() {
        try {
            PreDefectBean preDefectBean = presenter.getPreDefectBean();
            Boolean predicate8LocalMatter = PreDefectBeanHelper.getObj8State(preDefectBean.getStatus(), true, false, false, false, false);
            MalfunctionClassBean localMalfunctionClass = HandoverV2DataManager.getCache().getLocalMalfunctionClass();
            predicate8LocalMatter = predicate8LocalMatter && preDefectBean.getStatus()==0 && localMalfunctionClass != null;
            SysRes.setVisibleOrGone(mUnSavedMatterLy, predicate8LocalMatter);
            if (predicate8LocalMatter) {
                ArrayList<PrehandoverItemBean> prehandoverItems = localMalfunctionClass.getPrehandoverItems();
                // A cached class with no items hides the row and skips wiring its handlers.
                if (prehandoverItems == null || prehandoverItems.size() <= 0) {
                    SysRes.setVisibleOrGone(mUnSavedMatterLy, false);
                    return;
                }
                mUnSavedMatterLy.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        // Tapping the row resumes the cached matter through the same path as
                        // adding a new record.
                        showAddNewRecordUi();
                    }
                });
                mUnSavedMatterDeleteImg.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.prehandover_detail_confirm_delete);
                        builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A confirmed delete clears the cached matter and reloads the
                                // record.
                                HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
                                presenter.updatePreDefectDetail();
                            }
                        });
                        builder.setNegativeButton(R.string.util_text_cancel, null);
                        showDialog(builder);

                    }
                });
                // The thumbnail is the first item's local image.
                String matterImageUrl = prehandoverItems.get(0).getLocalImageUrl();
                new ImageBuilder()
                        .display(mUnSavedMatterImg, matterImageUrl);
                String malfunctionClassName = localMalfunctionClass.getMatterPlaceName();
                mUnSavedMatterTitleTv.setText(malfunctionClassName);
                String unfinishedDefectNo = "" + localMalfunctionClass.getItemListCount();
                String matterSumStr = String.format(getString(R.string.prehandover_Total_N), unfinishedDefectNo);
                mUnSavedMatterContentTv.setText(matterSumStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the PDF presenter to load the record's PDF, naming the file after the URL's last path
     * segment. A path ending in /docs/report.pdf names the file report.pdf.
     */
    private void updatePdfUi() {
        String pdfUrl = presenter.getPreDefectBean().getPDFUrl();
        // A null URL makes Uri.parse throw. That and any presenter exception are printed, and the
        // PDF area keeps its state.
        try {
            mPdfViewerPresenter.updatePdfUi(
                    pdfUrl
                    , Uri.parse(pdfUrl).getLastPathSegment()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and attaches the adapter the first time, or again if the RecyclerView has lost it;
     * otherwise it only notifies. One adapter thus serves every reload.
     */
    private void initPreDefectList() {
        if (mPreDefectListAdapter == null || mRecyclerView.getAdapter() == null) {
            mPreDefectListAdapter = new PreDefectListAdapter();
            mRecyclerView.setAdapter(mPreDefectListAdapter);
        } else {
            mPreDefectListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The main animator's children are used as 0 content, 1 loading, 2 empty and 3 failed. Child 4
     * is shown briefly by the submit paths before the floor plan is saved.
     */
    @Override
    public void showLoadingPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Opens the creator page for the chosen class id.
     */
    @Override
    public void showSelectedPreDefectUiAction(MalfunctionClassBean malfunctionClassBean) {
        // 操作记录
        showStaffPreDefectCreatorPage(malfunctionClassBean.getMalfunctionClassId());
    }

    @Override
    public void showSelectedWorkIssueUiAction() {

    }

    /**
     * Opens the matter list page for the loaded record, using the offline variant when offline
     * mode is on and passing the unit address, floor plan and point data. Only an OK result
     * reloads the record, through the fragment instance the result stream hands back.
     */
    private void showPrehandoverItemListPage
            (
                    HandoverV2FloorPlanObj handoverFloorPlan
                    , String handoverFloorPlanX
                    , String handoverFloorPlanY
                    , String unitAddress
                    , String rqList
            ) {
        HandoverV2DefectServerInterface.GetPreDefectDetailArg arg = presenter.getGetPreDefectDetailArg();
        String appStaffRole = arg.getAppStaffRole();
        String malfunctionId = arg.getMalfunctionId();
        if (OfflineMatterUtils.isOfflineMatter()) {
            getContainerView()
                    .showDefectMatterListOfflinePage(getActivity(), this, appStaffRole, malfunctionId, unitAddress, false, handoverFloorPlanY, rqList
                            , handoverFloorPlan, null)
                    .subscribe(new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                                   @Override
                                   public void call(Result<HandoverDefectCreatorDetailFragment> fmDef) {
                                       if (fmDef.resultCode() != Activity.RESULT_OK) {
                                           return;
                                       }
                                       Intent data = fmDef.data();
                                       // targetUI() is the fragment RxActivityResult delivers the
                                       // result to. It can differ from the captured this if the
                                       // fragment was recreated in the meantime.
                                       fmDef.targetUI().showPrehandoverItemListPageCallBack(data);

                                   }
                               }

                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                    );
        } else {
            getContainerView()
                    .showDefectMatterListPage(getActivity(), this, appStaffRole, malfunctionId, unitAddress, false, handoverFloorPlanY, rqList
                            , handoverFloorPlan, null)
                    .subscribe(new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                                   @Override
                                   public void call(Result<HandoverDefectCreatorDetailFragment> fmDef) {
                                       if (fmDef.resultCode() != Activity.RESULT_OK) {
                                           return;
                                       }
                                       Intent data = fmDef.data();
                                       fmDef.targetUI().showPrehandoverItemListPageCallBack(data);

                                   }
                               }

                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                    );
        }


    }

    /**
     * The returned data is ignored; any OK result just reloads the record.
     */
    private void showPrehandoverItemListPageCallBack(Intent data) {
        HandoverV2DefectServerInterface.GetPreDefectDetailArg arg = presenter.getGetPreDefectDetailArg();
        presenter.updatePreDefectDetail();
    }

    @Override
    public void closePage() {

        getContainerView().pageBack();
    }

    /**
     * showCompleteSubmitSuccUi reads it to choose between closing and reloading after a key box
     * submit. commitFuaAction also sets it.
     */
    private boolean mIsClosePageAfterCommit = true;

    // region AppointmentV2
    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable
            (
                    final HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg
            ) {
        // Wraps the choose-submit-key dialog as a one-shot stream: key appointment emits false,
        // key box true and dismiss null, each followed by completion. The dialog opens on
        // subscribe, so each subscription shows a new dialog.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                HandoverCreatorChooseSubmitKeyDialog.ViewLister viewLister = new HandoverCreatorChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public void onKeyAppointmentBtnClick() {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onKeyBoxBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                HandoverCreatorChooseSubmitKeyDialog dialog = new HandoverCreatorChooseSubmitKeyDialog(getActivity(), viewLister,true);
                dialog.show();
            }
        });
    }

    /**
     * Opens the FOA selection for the loaded record and passes whatever data comes back to
     * commitFuaAction, whatever the result code. A result with no data does nothing there.
     */
    private void showKeyAppointmentUi() {
        PreDefectBean preDefectBean = presenter.getPreDefectBean();
        getContainerView()
                .showFoaSelection

                        (
                                getActivity(), this, preDefectBean.getMalfunctionId(),preDefectBean,getAppStaffRole()
                        )
                .subscribe(new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                    @Override
                    public void call(Result<HandoverDefectCreatorDetailFragment> fmDef) {
                        int resultCode = fmDef.resultCode();
                        HandoverDefectCreatorDetailFragment targetUI = fmDef.targetUI();

                        targetUI.commitFuaAction(fmDef.data());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Decides what follows the FOA selection from two extras. With neither set, the defaults (show
     * next true, uploaded false) trigger the staff upload. With the uploaded flag true, no upload
     * runs: the record reloads, the result is set and the multi list is told to refresh on its
     * next resume. With show next false and uploaded false, nothing happens.
     */
    private void commitFuaAction(Intent data) {
        if (data == null) {
            return;
        }
        boolean isUploadEditedPreDefectByKeyAppointment = data.getBooleanExtra(ARG_isUploadEditedPreDefectByKeyAppointment, false);
        boolean isShowSubmitUiNext = data.getBooleanExtra(ARG_isShowSubmitUiNext, true);
        // The staff upload runs only when the page allows a next step and the FOA page has not
        // already uploaded.
        if (isShowSubmitUiNext && !isUploadEditedPreDefectByKeyAppointment) {
            mPreDefectCompleteSubmitOperatorPresenter.uploadEditedPreDefect4PrehandoverStaff(presenter.getPreDefectBean());
        }

        if (isUploadEditedPreDefectByKeyAppointment) {

            mIsClosePageAfterCommit = true;
            presenter.updatePreDefectDetail();
            getActivity().setResult(Activity.RESULT_OK);

            // This sets the flag of DefectCreatorMultiListFragment, not this class's own
            // sUpdateOnceOnResume.
            DefectCreatorMultiListFragment.setUpdateOnceOnResume(true);
        }
    }


    /**
     * One-shot stream over the key box disclaimer: disagree emits false, agree true and dismiss
     * null, each followed by completion.
     */
    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                HandoverCreatorKeyBoxDisclaimerDialog.ViewLister viewLister = new HandoverCreatorKeyBoxDisclaimerDialog.ViewLister() {
                    @Override
                    public void onDisagreeBtnClick() {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                new HandoverCreatorKeyBoxDisclaimerDialog(getActivity(), viewLister).show();
            }
        });
    }

    /**
     * Agreeing opens the owner information page, and only an OK result there emits true and
     * completes. Any other result steps back a page and leaves the stream with no value and no
     * completion. Dismissing emits null.
     */
    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(HandoverV2DefectServerInterface.UploadPreDefectArg uploadPreDefectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                HandoverCreatorKeyAppointmentTipDialog.ViewLister viewLister = new HandoverCreatorKeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        PreDefectBean preDefectBean = presenter.getPreDefectBean();
                        String appStaffRole = getAppStaffRole();
                        // The loading dialog is closed before the owner page opens, and also when
                        // the tip is dismissed.
                        dismissLoadingDialog();
                        getContainerView()
                                .showOwnerInformation
                                        (
                                                getActivity(), HandoverDefectCreatorDetailFragment.this, preDefectBean, appStaffRole
                                        )
                                .subscribe(new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                                    @Override
                                    public void call(Result<HandoverDefectCreatorDetailFragment> fmResult) {
                                        if (fmResult.resultCode() != Activity.RESULT_OK) {
                                            getContainerView().pageBack();
                                            return;
                                        }
                                        subscriber.onNext(true);
                                        subscriber.onCompleted();
                                    }


                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }

                    @Override
                    public void onDismissBtnClick() {
                        dismissLoadingDialog();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                mPrehandoverCreatorKeyAppointmentTipDialog = new HandoverCreatorKeyAppointmentTipDialog(getActivity(), viewLister);
                mPrehandoverCreatorKeyAppointmentTipDialog.show();
            }
        });
    }

    // endregion AppointmentV2
    @Override
    public boolean onBackPressed() {
        // Consumes the static flag once: the result carries target index 1 and the flag is
        // cleared. The method returns false in every case.
        if (sUpdateOnceOnResume) {
            Intent data = new Intent();
            data.putExtra("EXTRA_DefectListTargetIndex", 1);
            getActivity().setResult(Activity.RESULT_OK, data);
            setUpdateOnceOnResume(false);
        }
        return false;

    }

    /**
     * After a class is deleted, the record reloads and the result carries target index 0, the
     * default in updatePreDefectDetailAfterModify.
     */
    @Override
    public void showDeleteMattersSuccUi() {
        updatePreDefectDetailAfterModify(null)
        ;
    }

    /**
     * Refreshes the unsaved matter row. In offline mode it also rereads the stored bean, so
     * changes made on the creator page show. It then sets isView and replays one held upload
     * outcome. A held success is replayed first, and a held failure waits for a later resume; each
     * is cleared before it is handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onPause passes the same page name to onPageEnd, so MobclickAgent can pair the two calls.
        MobclickAgent.onPageStart("记录详情"); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
        updateLocalMatterItemUi();
        if(OfflineMatterUtils.isOfflineMatter()){
            submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter("",SubmitOfflineMatterBean.class);
            setOfflineMatter();
        }
        isView = true;
        if (mPendingSubmitResult != null) {
            ResultBean pending = mPendingSubmitResult;
            mPendingSubmitResult = null;
            showSubmitOfflineMatterOtherSuccUi(pending);
        } else if (mPendingSubmitFail) {
            mPendingSubmitFail = false;
            showSubmitOfflineMatterOtherFailUi();
        }
    }

    /**
     * Clears isView, so upload callbacks that arrive before the next onResume are held or dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录详情");
        MobclickAgent.onPause(getActivity());
        isView = false;
    }

    /**
     * The value is treated as a fraction and truncated to a whole percent: 0.456 shows 45 and
     * 0.999 shows 99. It writes to the dialog views set up by setProgressDialog.
     */
    @Override
    public void showProgressUi(Double progress) {
        // Progress updates that arrive while the page is paused are dropped. Upload results are
        // kept and handled on resume.
        if(!isView){return;}
        L.d("執漏離線--结果：",progress + "");
        int value = (int) (progress * 100);
        this.progress.setProgress(value);
        tvProgress.setText(value + "%");
    }

    private AlertDialog mCompleteDialog;
    /**
     * Upload outcome held while the page was paused; onResume replays and clears it. Only the most
     * recent success is kept.
     */
    private ResultBean mPendingSubmitResult;
    private boolean mPendingSubmitFail;
    /**
     * Closes the progress dialog. Result type 1 then opens the completion dialog, and any other
     * type shows the server message.
     */
    @Override
    public void showSubmitOfflineMatterOtherSuccUi(ResultBean resultBean) {
        // While paused, the result is stored for onResume instead of touching dialogs.
        if(!isView){mPendingSubmitResult = resultBean; return;}
        L.d("執漏離線--结果：",resultBean.getResultType() + ":0" + resultBean.getResultMessage());
        if(pd != null){
            pd.dismiss();
        }
        if(resultBean.getResultType() != 1){
            showInfo(resultBean.getResultMessage());
        }else {
            showDialogComplete(resultBean);
        }
    }

    @Override
    public void showSubmitOfflineMatterOtherFailUi() {
        // A failure while paused is held as a flag. When handled, it only closes the progress
        // dialog and shows no message.
        if(!isView){mPendingSubmitFail = true; return;}
        L.d("執漏離線--结果：","上传失败");
        if(pd != null){
            pd.dismiss();
        }
    }
    private AlertDialog mSubmitDialog;
    /**
     * Built once and cached in mCompleteDialog until a button clears it. It cannot be cancelled,
     * so one of its two buttons must be used.
     */
    private void showDialogComplete(ResultBean resultBean) {
        if (mCompleteDialog == null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_matter_submit_complete_dialog, null, false);
            view.findViewById(R.id.tv_ok).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    Intent data = new Intent();
                    data.putExtra("EXTRA_DefectListTargetIndex", 1);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    // OK turns the uploaded offline record into a normal one. The result is set,
                    // and the server's new id replaces both the argument and the presenter's
                    // request id. The stored offline bean and the offline mode are cleared, and a
                    // listener submits the record once its detail loads. Offline mode is cleared
                    // before the load because the adapter and the other checks switch on it.
                    getArguments().putString(ARG_PreDefectId, resultBean.getMalfunctionId()+"");
                    OfflineMatterUtils.setOfflineMatter("",null);
                    OfflineMatterUtils.setIsOfflineMatter(false);
                    submitOfflineMatterBean = null;
                    presenter.getGetPreDefectDetailArg().setMalfunctionId(resultBean.getMalfunctionId() + "");
                    presenter.setListener(new PreDefectDetailPresenter.OnPreDefectDetailListener() {
                        @Override
                        public void onGetPreDefectDetailSucc(PreDefectBean preDefectBean) {
                            if(mCompleteDialog != null){
                                mCompleteDialog.dismiss();
                                mCompleteDialog = null;
                            }
                            getToolBarManager()
                                    .setTextCompletePreDefectSubmit(getString(R.string.sure_proceed));
                            // Once the record loads, the toolbar label changes and
                            // SubmitMalfunction saves the floor plan and uploads the record.
                            SubmitMalfunction();
                        }

                        @Override
                        public void onGetPreDefectDetailFail(Throwable throwable) {
                            if(mCompleteDialog != null){
                                mCompleteDialog.dismiss();
                                mCompleteDialog = null;
                            }
                            // If the new record fails to load, the page goes back one step.
                            getContainerView().goBackPage(1);
                        }
                    });
                    presenter.updatePreDefectDetail(false);
                }
            });
            view.findViewById(R.id.tv_no).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if(mCompleteDialog != null){
                        mCompleteDialog.dismiss();
                        mCompleteDialog = null;
                    }
                    Intent data = new Intent();
                    data.putExtra("EXTRA_DefectListTargetIndex", 1);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    // Declining leaves the offline bean and mode as they are and goes back one
                    // page with target index 1.
                    getContainerView().goBackPage(1);
                }
            });

            mCompleteDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }
        // Applied on every show, including for the cached dialog.
        mCompleteDialog.setCancelable(false);
        mCompleteDialog.show();
    }

    /**
     * Shows the loading dialog, fetches the user detail and continues only when its add status is
     * 1. With isSub false, it first shows the disclaimer dialog through showDialogSubmitV2. That
     * dialog's OK calls back here with true, so the user is checked again right before
     * submitOfflineMatterOffline. A fetch error shows a failed-data toast.
     */
    private void showDialogSubmit(boolean isSub) {
        showLoadingDialog(false);

        OtherDataModel
                .GetUserDetailObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfflineMatterUserBean>() {
                    @Override
                    public void call(OfflineMatterUserBean userBean) {
                        dismissLoadingDialog();
                        if (userBean.getAddMatterStatus() != 1) {
                            showDialog(getString(R.string.upload_text_v1));
                        } else {
                            if(isSub){
                                submitOfflineMatterOffline();
                            }else {
                                showDialogSubmitV2();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        showInfo(R.string.util_toast_failed_get_data);
                    }
                })
        ;
    }
    /**
     * Fetches the disclaimer text. Success passes it on and failure passes null, so the dialog
     * opens either way.
     */
    private void showDialogSubmitV2() {
            offlineMatterOtherInfoPresenter.setListener(new OfflineMatterOtherInfoPresenter.OnOfflineMatterOtherListener() {
                @Override
                public void onOfflineMatterOtherSucc(OtherInfoBean otherInfoBean) {
                    showDialogSubmitV3(otherInfoBean);
                }

                @Override
                public void onOfflineMatterOtherFail(Throwable throwable) {
                    showDialogSubmitV3(null);
                }
            });
            offlineMatterOtherInfoPresenter.getOtherInfo792();

    }

    /**
     * Builds the submit dialog once and caches it in mSubmitDialog. Both buttons clear the cache,
     * so the next call builds it again with fresh content.
     */
    public void showDialogSubmitV3(final OtherInfoBean otherInfoBean){

        if (mSubmitDialog == null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_matter_submit_dialog, null, false);

            View streamlineDiscInfoBtn_2 = view.findViewById(R.id.ll_web_str);
            TextView tv1 = view.findViewById(R.id.web_v1);
            TextView tv2 = view.findViewById(R.id.web_v2);
            WebView webView = view.findViewById(R.id.web_view);

            // Null or empty content falls back to two HTML strings from another module's
            // resources. Otherwise the server HTML is loaded into the WebView with no base URL.
            if(otherInfoBean == null || TextUtils.isEmpty(otherInfoBean.getContent())){
                webView.setVisibility(View.GONE);
                streamlineDiscInfoBtn_2.setVisibility(View.VISIBLE);
                tv1.setText(Html.fromHtml(getResources().getString(com.welbelia.hongkong.wheelock.capri.fun.R.string.hoaful_creator_12)));
                tv2.setText(Html.fromHtml(getResources().getString(com.welbelia.hongkong.wheelock.capri.fun.R.string.hoaful_creator_13)));
            }else {
                webView.setVisibility(View.VISIBLE);
                streamlineDiscInfoBtn_2.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(null,otherInfoBean.getContent() , "text/html", "UTF-8", null);

            }
            view.findViewById(R.id.tv_ok).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();



                    if(mSubmitDialog != null){
                        mSubmitDialog.dismiss();
                        mSubmitDialog = null;
                    }
                    // The dialog is dismissed and cleared first, then the final user check and the
                    // upload start.
                    showDialogSubmit(true);

                }
            });
            view.findViewById(R.id.close_dialog_imageview).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if(mSubmitDialog != null){
                        mSubmitDialog.dismiss();
                        mSubmitDialog = null;
                    }
                }
            });
            mSubmitDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }
        mSubmitDialog.show();
    }

    /**
     * The offline record being built and uploaded. It is loaded from OfflineMatterUtils in
     * onViewCreated and onResume, edited by row deletes, and set to null after a successful
     * upload.
     */
    private SubmitOfflineMatterBean submitOfflineMatterBean;
    /**
     * Marks the bean with type 1, opens the progress dialog and submits. The presenter then
     * reports through showProgressUi and the success or fail callbacks. A non-null bean is
     * required; the toolbar check in initViews ensures one before this path starts.
     */
    public void submitOfflineMatterOffline(){
        submitOfflineMatterBean.setType(1);
        setProgressDialog();
        submitOfflineMatterOtherPresenter.SubmitOfflineMatterOther(submitOfflineMatterBean);
    }
    /**
     * Progress dialog, built once, reused for later uploads, and closed by the success and fail
     * callbacks.
     */
    private AlertDialog pd;
    /**
     * Also assigns progress and tvProgress from the dialog layout, the views that showProgressUi
     * writes to.
     */
    public void setProgressDialog(){
        if(pd == null){
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_progress_dialog, null, false);
            progress = view.findViewById(R.id.progress_bar_h);
            tvProgress = view.findViewById(R.id.tv_progress);
            pd = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }
        pd.setCancelable(false);
        pd.show();
    }
    /**
     * Runs the same save-then-upload sequence as the toolbar confirm in showPreDefectDetailUi, but
     * without a confirm dialog, once an uploaded offline record has become a normal one.
     */
    public void SubmitMalfunction(){
        mViewAnimator.setDisplayedChild(4);
        Observable.just(0)
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mViewAnimator.setDisplayedChild(0);
                    }
                })
                .flatMap(new Func1<Integer, Observable<String>>() {
                    @Override
                    public Observable<String> call(Integer integer) {
                        return mAnnotateImageView.saveObservable();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s == null) {
                            return;
                        }
                        mPreDefectCompleteSubmitOperatorPresenter.getUploadBuzObjArg()
                                .setPreHandoverFloorPlanLocalPath(s);
                        final PreDefectBean preDefectBean = presenter.getPreDefectBean();
                        mPreDefectCompleteSubmitOperatorPresenter.uploadEditedPreDefect(preDefectBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * True only between onResume and onPause. The upload callbacks check it to choose between
     * updating the UI and holding the outcome.
     */
    boolean isView;
    // region PdfViewer
    @Override
    public void showLoadingPdfUi() {
        // PDF animator children: 0 is the PDF, 1 loading and 3 failed.
        mPdfViewAnimator.setDisplayedChild(1);
    }

    // region WorkTrayListView
    int lCheckedTrayItem = 0;


    /**
     * The work tray presenter is built with "0" for both arguments and attached with this fragment
     * as its view.
     */
    private void workTrayListPresenterAttachView() {
        mWorkTrayListPresenter = new WorkTrayListPresenter("0", "0");
        mWorkTrayListPresenter.attachView(this);

    }

    private void workTrayListPresenterDetachView() {
        mWorkTrayListPresenter.detachView(false);
    }

    // region FloorPlanDetailView
    @Override
    public void showLoadingFloorPlanDetailUi() {

    }

    /**
     * The empty and fail callbacks do nothing, so in those cases the floor plan stream emits
     * nothing and the image stays unchanged.
     */
    @Override
    public void showEmptyFloorPlanDetailUi() {

    }

    @Override
    public void showFailFloorPlanDetailUi() {

    }

    /**
     * Hands the presenter's floor plan to the subscriber stored by getFloorPlan and completes it,
     * which ends that one-shot stream.
     */
    @Override
    public void showFloorPlanDetailUi() {
        FloorPlanBean localFloorPlanBean = mFloorPlanDetailPresenter.getFloorPlanBean();
        mFloorPlanSubscriber.onNext(localFloorPlanBean);
        mFloorPlanSubscriber.onCompleted();

    }

    /**
     * Gets the floor plan, then has the presenter turn it into one with a local image. Results
     * arrive on the main thread, where updateUnitInfoUi touches views.
     */
    private Observable<FloorPlanBean> getFloorPlanLocalImage
            (String Building
                    , String Floor
                    , String Unit
            ) {
        return getFloorPlan(Building, Floor, Unit)
                .flatMap(new Func1<FloorPlanBean, Observable<FloorPlanBean>>() {
                             @Override
                             public Observable<FloorPlanBean> call(FloorPlanBean floorPlanBean) {
                                 return mFloorPlanDetailPresenter.createLocalImageFromServerObservable(floorPlanBean);
                             }
                         }
                )
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<FloorPlanBean> getFloorPlan
            (String Building
                    , String Floor
                    , String Unit
            ) {

        // Offline mode and the owner role both build the floor plan from the signed-in user's
        // fields, with id "0", and never call the presenter.
        if (OfflineMatterUtils.isOfflineMatter()) {
            return getHandoverV2User()
                    .map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {
                        @Override
                        public FloorPlanBean call(HandoverV2UserInterface userBean) {

                            return new FloorPlanBean("0", userBean.getHandoverFloorPlan(), userBean.getHandoverFloorPlanX(), userBean.getHandoverFloorPlanY(), userBean.getHouseFloorInfoId());
                        }
                    })
                    ;
        } else if (HandoverV2RoleHelper.isRoleHandoverV22Owner(getAppStaffRole())) {
            return getHandoverV2User()
                    .map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {
                        @Override
                        public FloorPlanBean call(HandoverV2UserInterface user) {
                            return new FloorPlanBean("0", user.getHandoverFloorPlan(), user.getHandoverFloorPlanX(), user.getHandoverFloorPlanY(), user.getHouseFloorInfoId());
                        }
                    })
                    ;

        }

        // In every other case the request starts now, when getFloorPlan is called, not on
        // subscribe. The stream only captures its subscriber, and showFloorPlanDetailUi emits to
        // it when the presenter answers.
        mFloorPlanDetailPresenter.updateFloorPlanDetail(Building, Floor, Unit);
        return Observable.create(new Observable.OnSubscribe<FloorPlanBean>() {
            @Override
            public void call(Subscriber<? super FloorPlanBean> subscriber) {
                mFloorPlanSubscriber = subscriber;
            }
        });
    }

    /**
     * Turns the tray list into names for a single-choice dialog, preselected at lCheckedTrayItem.
     * Taps only update that field, and confirm hands it to the presenter. The field keeps its
     * value, so the next dialog preselects the last choice.
     */
    @Override
    public void showWorkTrayListUi(int index) {

        List<WorkTrayBean> workTrayBeanList = mWorkTrayListPresenter.getWorkTrayBeanList();
        String[] list = new String[workTrayBeanList.size()];
        for (int i = 0, size = workTrayBeanList.size(); i < size; i++) {
            WorkTrayBean workTrayBean = workTrayBeanList.get(i);
            String WorkTrayName = workTrayBean.getWorkTrayName();
            list[i] = WorkTrayName;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_work_tray)
                .setSingleChoiceItems(list, lCheckedTrayItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int lCheckedTrayItem) {
                        HandoverDefectCreatorDetailFragment.this.lCheckedTrayItem = lCheckedTrayItem;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();

        // Each outcome closes the loading dialog that showLoadingWorkTrayListUi opened; here that
        // happens after the choice dialog is up.
        dismissLoadingDialog();
    }

    @Override
    public void showEmptyWorkTrayListUi() {
        dismissLoadingDialog();

    }

    @Override
    public void showFailWorkTrayListUi() {
        dismissLoadingDialog();

    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }


    @Override
    public void showLoadingWorkTrayListUi() {
        showLoadingDialog(true);
    }

    /**
     * A null selection does nothing; otherwise the creator page opens for a new class with "0".
     */
    @Override
    public void showSelectedWorkTrayUiAction(boolean finishRefresh) {
        WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        if (selectedWorkTrayBean == null) {
            return;
        }
        showStaffPreDefectCreatorPage
                (
                        "0"
                );


    }
    // endregion WorkTrayListView

    private void showStaffPreDefectCreatorOfflinePage(String syncId) {
        // Opens the creator without address, record id or role, passing the sync id: a class id
        // opens that class's stored offline images, and empty starts a new class. An OK result
        // reloads through the returned fragment; any other result is ignored.
        getContainerView()
                .showStaffPreDefectCreatorPage(getActivity(), HandoverDefectCreatorDetailFragment.this, "", "", "", "", true, "",syncId)
                .subscribe(new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                    @Override
                    public void call(Result<HandoverDefectCreatorDetailFragment> result) {

                        if (result.resultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        HandoverDefectCreatorDetailFragment HandoverDefectCreatorDetailFragment = result.targetUI();
                        Intent intent = result.data();
                        HandoverDefectCreatorDetailFragment.updatePreDefectDetailAfterModify(intent);


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Opens the creator with the loaded record's address, id and role. orDefault is "0" for a new
     * class, or a class id coming from showSelectedPreDefectUiAction. An OK result reloads through
     * updatePreDefectDetailAfterModify on the returned fragment.
     */
    private void showStaffPreDefectCreatorPage(String orDefault) {
        final PreDefectBean preDefectBean = presenter.getPreDefectBean();

        String addressDataBuilding = preDefectBean.getBuilding();
        String addressDataUnit = preDefectBean.getUnit();
        String addressDataFloor = preDefectBean.getFloor();
        String preDefectId = preDefectBean.getMalfunctionId();

        final String appStaffRole = getAppStaffRole();

        getContainerView()
                .showStaffPreDefectCreatorPage(getActivity(), HandoverDefectCreatorDetailFragment.this, addressDataBuilding
                            , addressDataFloor, addressDataUnit, preDefectId, true, appStaffRole, orDefault
                )
                .subscribe
                        (
                                new Action1<Result<HandoverDefectCreatorDetailFragment>>() {
                    @Override
                    public void call(Result<HandoverDefectCreatorDetailFragment> result) {

                        if (result.resultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        HandoverDefectCreatorDetailFragment HandoverDefectCreatorDetailFragment = result.targetUI();
                        Intent intent = result.data();
                        HandoverDefectCreatorDetailFragment.updatePreDefectDetailAfterModify(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Passes the child page's data on as this page's result; with no data it sends target index 0
     * instead. Either way, the record is reloaded.
     */
    private void updatePreDefectDetailAfterModify(Intent data) {
        if(data == null){
            data = new Intent();
            data.putExtra("EXTRA_DefectListTargetIndex", 0);
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        presenter.updatePreDefectDetail();
    }


    /**
     * Loads the floor plan image into the annotate view in read-only mode and marks every point of
     * every matter class on it, numbered by location.
     */
    private void updateUnitInfoUi(String Building, String floor, String unit) {


        getFloorPlanLocalImage(Building, floor, unit)
                .subscribe(new Action1<FloorPlanBean>() {
                    @Override
                    public void call(FloorPlanBean localFloorPlanBean) {
                        mAnnotateImageView.setAxisCountXY(localFloorPlanBean.getHandoverFloorPlanX(), localFloorPlanBean.getHandoverFloorPlanY());
                        // Annotating and sliding are turned off, and old marks are cleared before
                        // the new ones are added.
                        mAnnotateImageView.disableAnnotateFun();
                        mAnnotateImageView.disableSlidingFun();
                        mAnnotateImageView.setShowText8PointIndex(false);
                        mAnnotateImageView.setImageResource(localFloorPlanBean.getLocalImageUrl());
                        mAnnotateImageView.clearSelectedCoordinateModels();
                        mAnnotateImageView.setShowText8PointIndex(false);



                        final PreDefectBean preDefectBean = presenter.getPreDefectBean();
                        //show AnnotateImage
                        ArrayList<MalfunctionClassBean> malfunctionClass = preDefectBean.getMalfunctionClass();
                        // Collects the points of all classes into one list.
                        ArrayList<PrehandoverPointBean> SelectedCoordinateModel = new ArrayList<>();
                        for (MalfunctionClassBean MalfunctionClassBean :
                                malfunctionClass) {
                            List<PrehandoverPointBean> tempMalfunctionPoint = MalfunctionClassBean.getTempMalfunctionPoint();
                            SelectedCoordinateModel.addAll(tempMalfunctionPoint);
                        }
                        // Sorts by point name read as a number; a name that does not parse counts
                        // as 0 and its exception is printed. Names "10", "2" and "x" sort as x, 2,
                        // 10.
                        Collections.sort(SelectedCoordinateModel, new Comparator<PrehandoverPointBean>() {
                            @Override
                            public int compare(PrehandoverPointBean e1, PrehandoverPointBean e2) {
                                int index1 = 0, index2 = 0;
                                try {
                                    index1 = Integer.parseInt(e1.getPointName());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    index2 = Integer.parseInt(e2.getPointName());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                return index1 - index2;
                            }
                        });
                        // Each distinct location gets the next tag number in sorted order, and
                        // repeated locations reuse their tag. Locations A, B, A give tags 1, 2, 1,
                        // so two marks share label 1.
                        HashMap<String, Integer> IdxMap_ImageIdxTag = new HashMap<>();

                        for (PrehandoverPointBean PrehandoverPointBean :
                                SelectedCoordinateModel) {
                            String PointName = PrehandoverPointBean.getPointLocation();
                            Integer Idx8ImageIdxTag = IdxMap_ImageIdxTag.get(PointName);
                            if (Idx8ImageIdxTag != null) {
                                mAnnotateImageView.addSelectedCoordinateValue(PointName, String.valueOf(Idx8ImageIdxTag));
                            } else {
                                Idx8ImageIdxTag = IdxMap_ImageIdxTag.size() + 1;
                                IdxMap_ImageIdxTag.put(PointName, Idx8ImageIdxTag);
                                mAnnotateImageView.addSelectedCoordinateValue(PointName, String.valueOf(Idx8ImageIdxTag));
                            }
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Loads the local PDF at its last viewed page and tracks page changes in mDefaultPage. When
     * loading completes it logs the document metadata and bookmark tree. The PDF child is shown at
     * the end.
     */
    @Override
    public void showPdfUi(Uri pdfLocalUri) {
        mPDFView.fitToWidth();
        mPDFView.fromUri(pdfLocalUri)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {

                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Kept so that a later reload, such as the retry from the failure text,
                        // opens at the same page.
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        PdfDocument.Meta meta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    // Recursive, and each level adds a dash: top bookmarks log with -, their
                    // children with --.
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tocs, String sep) {
                        for (PdfDocument.Bookmark tree : tocs) {
                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, tree.getTitle(), tree.getPageIdx()));

                            if (tree.hasChildren()) {
                                printBookmarksTree(tree.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();

        // The PDF child is shown right after load() is called, before loading finishes.
        mPdfViewAnimator.setDisplayedChild(0);
    }

    /**
     * Last viewed page, zero-based, starting at the first page; every load in this view shares it.
     */
    private int mDefaultPage = 0;

    /**
     * Child 3 is the failure text, and tapping it retries through updatePdfUi.
     */
    @Override
    public void showFailPdfUi() {
        mPdfViewAnimator.setDisplayedChild(3);
    }
    // endregion PdfViewer
}
