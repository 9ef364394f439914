/*
 * Shows the defect items recorded at one point of a handover location and lets the user add, open,
 * delete or re-mark them, in an online or an offline mode chosen by
 * OfflineMatterUtils.isOfflineMatter(). In online mode the presenters load the defect detail and
 * its item list, then call back into the view methods here, which switch ViewAnimator children and
 * rebind PrehandoverItemListAdapter. In offline mode the items come from the locally stored
 * SubmitOfflineMatterBean, filtered to this point, and are shown through
 * RQOfflineMalfunctionImageListAdapter. Several flows turn a presenter callback into an RxJava
 * Observable by saving its subscriber in a field and completing it from the matching view
 * callback, so each request must be subscribed before its callback arrives. Arguments come from
 * the Bundle written by Builder.create(), and the offline submit runs as a chain of dialogs that
 * ends in an upload with a progress dialog.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanDetailPresenter;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanDetailView;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.inter.SubmitOfflineMatterOtherView;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.presenter.SubmitOfflineMatterOtherPresenter;
import com.welbelia.fun.handover.creator.handoveritem.view.base.BaseHandoverItemFragmentBuilder;
import com.welbelia.fun.handover.creator.handoveritem.view.base.HandoverItemBaseFragment;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.OfflineMatterOtherInfoPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.OfflineMatterOtherInfoView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemListPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemListView;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.fun.handoverv2.other.model.repairRole.HoaFulRoleHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.raldanix.annotateview.AnnotateDiagramActivity;
import com.raldanix.annotateview.AnnotateImageDiaplayerActivity;
import com.raldanix.annotateview.AnnotateImageView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Implements the view interfaces of eight presenters, each created in onViewCreated and detached
 * in onDestroyView, so every callback below is invoked by one of those presenters on this
 * fragment.
 */
public class HandoverItemListOfflineFragment
        extends HandoverItemBaseFragment
        implements
        PrehandoverItemListView,
        FulClassTagListView,
        PreDefectDetailView,
        PreDefectDeleteOperatorView,
        DefectSubmitMatterRemarkOperatorView,
        FloorPlanDetailView, OfflineMatterOtherInfoView, SubmitOfflineMatterOtherView {

    /**
     * Returned by Builder.getPageTag() to identify this page inside the container that stacks
     * handover pages.
     */
    public final static String PAGE_TAG = HandoverItemListOfflineFragment.class.getSimpleName();
    /**
     * Argument keys shared by Builder.create(), the getters below and the result Intents sent back
     * to the calling activity. Some keys are also read from editor results, so they must stay
     * byte-for-byte identical everywhere they are used.
     */
    private static final String PARAMETER_AppStaffMalfunctionClassId = "AppStaffMalfunctionClassId";
    private static final String PARAMETER_MalfunctionId = "malfunctionId";
    /**
     * Used verbatim as the Bundle key, as the result extra key and as the editor result key, so
     * any code that reads this value must go through this constant rather than retype the literal.
     */
    private static final String PARAMETER_MalfunctionClassId = " MalfunctionClassId";
    private static final String PARAMETER_PointName = "PointName";
    private static final String PARAMETER_PointLocation = "PointLocation";
    private static final String PARAMETER_PreHandoverFloorPlanObj = "PARAMETER_PreHandoverFloorPlanObj";
    private static final String PARAMETER_PositionObj = "PARAMETER_PositionObj";
    /**
     * Read only in showPreDefectDetailUi. When this argument is non-empty, the point photo stays
     * hidden and the floor plan panel is shown instead.
     */
    private static final String PARAMETER_PointImage= "PointImage";
    private Button mAddPointMatter;
    ViewAnimator mViewAnimatorList;
    TextView mEmptyTvList;
    TextView mFailTvList;
    private ImageView mPointImageView;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    TextView mTradeTv;
    TextView mUnitTv;
    TextView mPositionTv;
    private PrehandoverItemListPresenter mPrehandoverItemListPresenter;
    private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;
    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
    private PrehandoverItemListAdapter mPrehandoverItemListAdapter;
    private FloorPlanDetailPresenter mFloorPlanDetailPresenter;
    /**
     * Saved when the Observable from getFloorPlan is subscribed, then fed and completed by
     * showFloorPlanDetailUi. A second floor plan request overwrites it, so only the latest request
     * receives the result.
     */
    private Subscriber<? super FloorPlanBean> mFloorPlanSubscriber;
    private PreDefectDetailPresenter mPreDefectDetailPresenter;
    /**
     * The long-lead change that is in progress. showSelectedFulClassTagUiAction and
     * showChangeLongLeadItemSuccUi write into this object, not into the instance passed down the
     * chain, which works because changeLongLeadItemMatter emits this same instance.
     */
    LongLeadItemMatter mTempLongLeadItemMatter;
    private AlertDialog mAlertDialog;
    private LayoutInflater mLayoutInflater;
    /**
     * Subscription of the current long-lead change chain. It is unsubscribed before a new chain
     * starts, so at most one change flow runs at a time.
     */
    private Subscription mChangeLongLeadItemMatterSubscription;
    /**
     * Bridge subscribers for the three waiting steps of the long-lead chain: the status choice
     * dialog, the server request and the class tag selection. Each is saved when its Observable is
     * subscribed and completed or failed from a dialog button or a presenter callback.
     */
    private Subscriber<? super LongLeadItemMatter> mLongLeadItemStatusSubscriber;
    private Subscriber<? super LongLeadItemMatter> mRequest2ChangeLongLeadItemSubscriber;
    private FulClassTagListPresenter mLongItemClassTagListPresenter;
    private Subscriber<? super LongLeadItemMatter> mLongLeadItemMalfunctionClassIdSubscriber;
    private AnnotateImageView mAnnotateImageView;
    private LinearLayout mAnnotateImageViewLl;
    private AlertDialog mSubmitDialogV2;
    private AlertDialog mSubmitDialogV4;
    /**
     * The upload progress dialog and its two child views are created together and only once in
     * setProgressDialog. showProgressUi writes to progress and tvProgress, so it needs
     * setProgressDialog to have run first.
     */
    private AlertDialog pd;
    private ProgressBar progress;
    private TextView tvProgress;
    RQOfflineMalfunctionImageListAdapter mRQOfflineMalfunctionImageListAdapter;
    /**
     * Items from local storage that belong to this point.
     * generateData4RQOfflineMalfunctionImageBean replaces the whole list rather than clearing it,
     * and it starts empty, so the size checks read 0 before any offline load.
     */
    ArrayList<RQOfflineMalfunctionImageBean> mRQOfflineMalfunctionImageBeans = new ArrayList<>();
    private OfflineMatterOtherInfoPresenter offlineMatterOtherInfoPresenter;
    private SubmitOfflineMatterOtherPresenter submitOfflineMatterOtherPresenter;//提交其他人报事

    /**
     * Called when the offline upload ends. A result type of 1 is treated as success and the others
     * show the server message. On success a dialog that cannot be cancelled waits for
     * confirmation, then pops three pages when the offline matter was started from the add flow
     * and two pages otherwise, leaving this page and the pages that led to it.
     */
    @Override
    public void showSubmitOfflineMatterOtherSuccUi(ResultBean resultBean) {
        L.d("執漏離線--结果：", resultBean.getResultType() + ":0" + resultBean.getResultMessage(), new Object[0]);
        // The progress dialog is dismissed in both branches, so a failed upload does not leave the
        // dialog that cannot be cancelled on screen.
        if (pd != null) {
            pd.dismiss();
        }
        if (resultBean.getResultType() != 1) {
            showInfo(resultBean.getResultMessage());
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.upload_text_v2)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (OfflineMatterUtils.isOfflineMatterAdd()) {
                                getContainerView().goBackPage(3);
                            } else {
                                getContainerView().goBackPage(2);
                            }
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * Receives the upload progress as a fraction and shows it as a whole percent, for example
     * 0.456 gives (int) 45.6 = 45, shown as "45%". The cast truncates, so 100% appears only when
     * the value reaches exactly 1.0.
     */
    @Override
    public void showProgressUi(Double progressValue) {
        L.d("執漏離線--结果：", "" + progressValue, new Object[0]);
        int percent = (int) (progressValue * 100.0);
        progress.setProgress(percent);
        tvProgress.setText(percent + "%");
    }

    @Override
    public void showSubmitOfflineMatterOtherFailUi() {
        L.d("執漏離線--结果：", "上传失败", new Object[0]);
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.handoverv2_item_fragment_list, container, false);

        return view;
    }

    /**
     * The presenters must exist before uiAction, because the click listeners registered there call
     * them. The two loads at the end start only after the views are found, because their callbacks
     * switch those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPrehandoverItemListPresenter();
        initFloorPlanDetailPresenter();
        initPreDefectDetailPresenter();
        initPreDefectDeleteOperatorPresenter();
        initLongItemClassTagListPresenter();
        initDefectSubmitMatterRemarkOperatorPresenter();
        offlineMatterOtherInfoPresenter = new OfflineMatterOtherInfoPresenter();
        offlineMatterOtherInfoPresenter.attachView(this);
        submitOfflineMatterOtherPresenter = new SubmitOfflineMatterOtherPresenter();
        submitOfflineMatterOtherPresenter.attachView(this);
        uiAction();

        // In offline mode nothing is fetched from the defect presenters. The button and the list
        // are rebuilt from the stored user profile and the stored offline matter.
        if (OfflineMatterUtils.isOfflineMatter()) {
            setButton();
            dealOfflineDataAndUi();
        } else {
            // Starts the defect detail and item list loads. Their callbacks, showPreDefectDetailUi
            // and showPrehandoverItemListUi, fill the header animator and the list animator on
            // their own.
            mPreDefectDetailPresenter.updatePreDefectDetail(false);
            mPrehandoverItemListPresenter.updatePrehandoverItemList();
        }
    }


    /**
     * Hides or shows the add-item button from the cached user profile. It is visible only when
     * addMatterStatus equals 1 and the end time from getDLPEndTime() is still later than now.
     */
    public void setButton() {
        //提交其他人报事的时候，如果没有权限，则新增事项按钮隐藏
        if (OfflineMatterUtils.isOfflineMatter()) {
            getHandoverV2User()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HandoverV2UserInterface>() {
                        @Override
                        public void call(HandoverV2UserInterface handoverV2UserInterface) {
                            boolean isVisible = false;
                            int addMatterStatus = handoverV2UserInterface.getAddMatterStatus();
                            if (addMatterStatus == 1) {//可以新增事项
                                isVisible = true;
                                // 验证一下时间是否超过DlpEndTime 验证超时情况
                                String dlpDateTime = handoverV2UserInterface.getDLPEndTime();
                                // The two time strings are compared as text, which orders them
                                // correctly only while the converted end time uses the same
                                // pattern as the current time formatted below. An end time equal
                                // to the current second counts as expired, because the check is <=
                                // 0.
                                dlpDateTime = Helper_Date.Date_Transform_ToDateTimeSeconds(dlpDateTime);
                                String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                if (dlpDateTime.compareTo(strTime) <= 0) {
                                    isVisible = false;
                                }
                            }
                            // Errors from getHandoverV2User only print a stack trace, so the
                            // button keeps whatever visibility the layout gave it.
                            SysRes.setVisibleOrGone(mAddPointMatter, isVisible);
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
     * The argument getters below return null when Builder.create() stored null or the key is
     * absent, and the callers pass those nulls on to the presenters unchecked.
     */
    private String getPointName() {
        String pointName = getArguments().getString(PARAMETER_PointName);
        return pointName;
    }

    private String getPointLocation() {
        String pointLocation = getArguments().getString(PARAMETER_PointLocation);
        return pointLocation;
    }

    private String getMalfunctionClassId() {
        return getArguments().getString(PARAMETER_MalfunctionClassId);
    }

    private String getMalfunctionId() {
        return getArguments().getString(PARAMETER_MalfunctionId);
    }

    private String getAppStaffMalfunctionClassId() {
        return getArguments().getString(PARAMETER_AppStaffMalfunctionClassId);
    }

    /**
     * Detaches every presenter so late network callbacks no longer touch views that are gone. It
     * then cancels the long-lead change chain, whose dialogs would otherwise complete subscribers
     * of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        detachPrehandoverItemListPresenter();
        detachFloorPlanDetailPresenter();
        detachPreDefectDetailPresenter();
        detachPreDefectDeleteOperatorPresenter();
        detachLongItemClassTagListPresenter();
        detachDefectSubmitMatterRemarkOperatorPresenter();


        if (mChangeLongLeadItemMatterSubscription != null
                && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }

        if (mChangeLongLeadItemMatterSubscription != null
                && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }
        // The two offline presenters are created in onViewCreated without a separate init method,
        // so they are detached here directly.
        submitOfflineMatterOtherPresenter.detachView(false);
        offlineMatterOtherInfoPresenter.detachView(false);
    }


    void dataAction() {
        initArgs();
    }


    /**
     * Uses getView(), which is non-null only after onCreateView has returned, so this must be
     * called from onViewCreated or later.
     */
    void uiAction() {
        View view = getView();
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mViewAnimatorList = (ViewAnimator) view.findViewById(R.id.viewAnimator_list_prehandoveritem_fragment_list);
        mFailTvList = (TextView) view.findViewById(R.id.failTv_list_prehandoveritem_fragment_list);
        mEmptyTvList = (TextView) view.findViewById(R.id.emptyTv_list_prehandoveritem_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_prehandoveritem_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_prehandoveritem_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_prehandoveritem_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_prehandoveritem_fragment_list);
        mTradeTv = (TextView) view.findViewById(R.id.TradeTv_prehandoveritem_fragment_list);
        mUnitTv = (TextView) view.findViewById(R.id.UnitTv_prehandoveritem_fragment_list);
        mPositionTv = (TextView) view.findViewById(R.id.PositionTv_prehandoveritem_fragment_list);
        mAddPointMatter = (Button) view.findViewById(R.id.addObjBtn_prehandoveritem_fragment_list);
        mAnnotateImageView = (AnnotateImageView) view.findViewById(R.id.AnnotateImageView_prehandoveritem_fragment_list);
        mPointImageView = (ImageView) view.findViewById(R.id.PointImageView_prehandoveritem_fragment_list);
        mAnnotateImageViewLl = (LinearLayout) view.findViewById(R.id.AnnotateImageViewLl_prehandoveritem_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Both objects are read back as Serializable and cast to the interface. They are null when the
     * builder was given null or when the no-argument Builder was used.
     */
    private PositionObjInter getPositionObj() {
        return (PositionObjInter) getArguments().getSerializable(PARAMETER_PositionObj);
    }

    private LocationObjInter getLocationObj() {
        return (LocationObjInter) getArguments().getSerializable(PARAMETER_PreHandoverFloorPlanObj);
    }

    /**
     * Nested scrolling is turned off so that the list does not scroll on its own inside the
     * scrolling page layout.
     */
    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Both adapters and the long-lead status dialog use this inflater, so initViews has to run
        // before any of them is created.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // The save button closes the page. Offline it requires at least one stored item for this
        // point, then finishes the activity because the items are already saved locally. Online it
        // requires at least one loaded item and asks for confirmation before going back one page.
        getToolBarManager().clickSave(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                if (OfflineMatterUtils.isOfflineMatter()) {//提交其他人报事
                    if (getRQOfflineMalfunctionImageListSize() == 0) {
                        mPreDefectDeleteOperatorPresenter.showDialog(getString(R.string.prehandover_add_item_toast));
                        return;
                    }
                    getActivity().finish();
                } else {
                    if (mPrehandoverItemListPresenter.getPrehandoverItemListSize() < 1) {
                        mPreDefectDeleteOperatorPresenter.showDialog(getString(R.string.prehandover_add_item_toast));
                        return;
                    }
                    mPreDefectDeleteOperatorPresenter.showDialogWithCancel(
                            getString(R.string.prehandover_confirm_save),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getContainerView().pageBack();
                                }
                            });
                }
            }
        });

        // throttleFirst keeps only the first tap in each two-second window, so a double tap opens
        // one editor. Passing null means a new item rather than editing one.
        RxView.clicks(mAddPointMatter)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPrehandoverItemEdition(null);
                    }
                });

        // The empty and failure views of the header retry only the defect detail load. The item
        // list is refreshed later through that detail's callbacks or through the user's own
        // actions.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mPreDefectDetailPresenter.updatePreDefectDetail();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mPreDefectDetailPresenter.updatePreDefectDetail();
            }
        });

        // Tapping the floor plan panel opens the full-screen plan with this point's location
        // selected.
        mAnnotateImageViewLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                showPositionMarkerPage();
            }
        });
    }

    //提交操作
    private void showDialogSubmit() {
        showLoadingDialog(false);
        offlineMatterOtherInfoPresenter.setListener(new OfflineMatterOtherInfoPresenter.OnOfflineMatterOtherListener() {

            @Override
            public void onOfflineMatterOtherSucc(OtherInfoBean otherInfoBean) {
                dismissLoadingDialog();
                showDialogSubmitV2(otherInfoBean);
            }

            @Override
            public void onOfflineMatterOtherFail(Throwable throwable) {
                dismissLoadingDialog();
                showDialogSubmitV2(null);
            }
        });
        //获取793信息
        offlineMatterOtherInfoPresenter.getOtherInfo793();
    }

    /**
     * @param otherInfoBean 提交-第二个界面
     */
    public void showDialogSubmitV2(OtherInfoBean otherInfoBean) {
        if (mSubmitDialogV2 == null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_matter_submit_v2_dialog, null, false);
            WebView webView = (WebView) view.findViewById(R.id.web_view);
            TextView tv_web = (TextView) view.findViewById(R.id.web_tv);
            // A null bean means the info fetch failed, so the local TextView is shown in place of
            // the web content.
            if (otherInfoBean == null) {
                tv_web.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                tv_web.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String content = "";
                if (otherInfoBean != null && !TextUtils.isEmpty(otherInfoBean.getContent())) {
                    content = otherInfoBean.getContent();
                }
                // Renders the server HTML string directly with no base URL. An empty string gives
                // a blank page rather than an error.
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }

            // Confirming moves on to the next step. The close and decline buttons only dismiss the
            // dialog, which ends the flow there.
            view.findViewById(R.id.tv_ok).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mSubmitDialogV2 != null) {
                        mSubmitDialogV2.dismiss();
                        mSubmitDialogV2 = null;
                    }
                    showDialogSubmitV3();
                }
            });

            view.findViewById(R.id.close_dialog_imageview)
                    .setOnClickListener(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            super.showMethodPathInLogCat();

                            if (mSubmitDialogV2 != null) {
                                mSubmitDialogV2.dismiss();
                                mSubmitDialogV2 = null;
                            }
                        }
                    });

            view.findViewById(R.id.tv_no).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    if (mSubmitDialogV2 != null) {
                        mSubmitDialogV2.dismiss();
                        mSubmitDialogV2 = null;
                    }
                }
            });

            mSubmitDialogV2 = new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }

        mSubmitDialogV2.show();
    }

    //提交 -第三个界面
    private void showDialogSubmitV3() {
        showLoadingDialog(false);
        offlineMatterOtherInfoPresenter.setListener(new OfflineMatterOtherInfoPresenter.OnOfflineMatterOtherListener() {

            @Override
            public void onOfflineMatterOtherSucc(OtherInfoBean otherInfoBean) {
                dismissLoadingDialog();
                showDialogSubmitV4(otherInfoBean);
            }

            @Override
            public void onOfflineMatterOtherFail(Throwable throwable) {
                dismissLoadingDialog();
                showInfo(R.string.util_toast_failed_get_data);
            }
        });
        offlineMatterOtherInfoPresenter.getOtherInfo792();
    }

    /**
     * @param otherInfoBean 提交-第四个界面
     */
    public void showDialogSubmitV4(OtherInfoBean otherInfoBean) {
        if (mSubmitDialogV4 == null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_matter_submit_dialog, null, false);
            WebView webView = (WebView) view.findViewById(R.id.web_view);
            String content = "";
            if (otherInfoBean != null && !TextUtils.isEmpty(otherInfoBean.getContent())) {
                content = otherInfoBean.getContent();
            }
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

            view.findViewById(R.id.tv_ok).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mSubmitDialogV4 != null) {
                        mSubmitDialogV4.dismiss();
                        mSubmitDialogV4 = null;
                    }
                    showDialogSubmitV5();
                }
            });


            view.findViewById(R.id.close_dialog_imageview).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mSubmitDialogV4 != null) {
                        mSubmitDialogV4.dismiss();
                        mSubmitDialogV4 = null;
                    }
                }
            });
            mSubmitDialogV4 = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }
        mSubmitDialogV4.show();
    }

    //提交 -第五个界面
    public void showDialogSubmitV5() {
        showLoadingDialog(false);
        OtherDataModel.GetUserDetailObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfflineMatterUserBean>() {
                    @Override
                    public void call(OfflineMatterUserBean offlineMatterUserBean) {
                        dismissLoadingDialog();
                        if (offlineMatterUserBean.getAddMatterStatus() != 1) {
                            showDialog(getString(R.string.upload_text_v1));
                        } else {
                            setProgressDialog();
                            //提交到服务器
                            SubmitOfflineMatterBean submitOfflineMatterBean =
                                    OfflineMatterUtils.getOfflineMatter("", SubmitOfflineMatterBean.class);
                            submitOfflineMatterOtherPresenter.SubmitOfflineMatterOther(submitOfflineMatterBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        showInfo(R.string.util_toast_failed_get_data);
                    }
                });
    }

    //进度条
    public void setProgressDialog() {
        if (pd == null) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_progress_dialog, null, false);
            progress = (ProgressBar) view.findViewById(R.id.progress_bar_h);
            tvProgress = (TextView) view.findViewById(R.id.tv_progress);
            pd = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();

        }
        pd.setCancelable(false);
        pd.show();
    }

    //提交其他人报事，进行报事位置选择
    private void showPositionMarkerPage() {
        LocationObjInter locationObj = getLocationObj();
        if (locationObj != null) {
            getFloorPlanLocalImage(locationObj.getBuilding(), locationObj.getFloor(), locationObj.getUnit())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<FloorPlanBean, Observable<Result<HandoverItemListOfflineFragment>>>() {
                        @Override
                        public Observable<Result<HandoverItemListOfflineFragment>> call(FloorPlanBean floorPlanBean) {
                            int axisX = floorPlanBean.getHandoverFloorPlanX();
                            int axisY = floorPlanBean.getHandoverFloorPlanY();
                            String imageUrl = floorPlanBean.getLocalImageUrl();
                            String selectedIndex = getPointLocation();
                            return AnnotateImageDiaplayerActivity.start(
                                    getActivity()
                                    , HandoverItemListOfflineFragment.this
                                    , axisX
                                    , axisY
                                    , imageUrl
                                    , selectedIndex
                                    , null
                                    , false);
                        }
                    })
                    .subscribe(new Action1<Result<HandoverItemListOfflineFragment>>() {
                        @Override
                        public void call(Result<HandoverItemListOfflineFragment> result) {
                            // The result is handed to result.targetUI() rather than this, so it
                            // reaches the fragment instance that is current when the activity
                            // result arrives.
                            if (result.resultCode() == Activity.RESULT_OK) {
                                Intent data = result.data();
                                HandoverItemListOfflineFragment targetUI = result.targetUI();
                                targetUI.showPositionMarkerPageCallBack(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void showPositionMarkerPageCallBack(Intent data) {
        String generateImagePath = AnnotateDiagramActivity.getGenerateImagePath(data);
        int selectedIndex = AnnotateDiagramActivity.getSelectedIndex(data);
        String selectedCoordinateValue = AnnotateDiagramActivity.getSelectedCoordinateValue(data);
        String s = String.valueOf(selectedIndex);
    }

    /**
     * Opens the item editor, where null means a new item. When the stored offline matter already
     * holds 100 or more items, the user is sent into the submit flow instead, so local storage
     * stops growing. That check runs in both modes.
     */
    private void showPrehandoverItemEdition(final PrehandoverItemBean targetItemBean) {
        //判断条数是否超过100条
        SubmitOfflineMatterBean submitOfflineMatterBean =
                OfflineMatterUtils.getOfflineMatter("", SubmitOfflineMatterBean.class);
        if (submitOfflineMatterBean != null && submitOfflineMatterBean.getRQOfflineMalfunctionImage().size() >= 100) {
            showDialogSubmit();
            return;
        }

        // The per-point limit of 10 items applies offline only to new items, because editing an
        // existing item (non-null target) does not add one. Online it also blocks opening an
        // existing item once 10 are loaded.
        if (OfflineMatterUtils.isOfflineMatter()) {
            if (targetItemBean == null && getRQOfflineMalfunctionImageListSize() >= 10) {
                showInfo(R.string.handover2_Maximun_10_items);//创建报事，限制最多可以有10条事项
                return;
            }
        } else {
            if (mPrehandoverItemListPresenter.getPrehandoverItemListSize() >= 10) {
                showInfo(R.string.handover2_Maximun_10_items);//创建报事，限制最多可以有10条事项
                return;
            }
        }

        // The editor needs the floor plan's house floor info id, so without a location object
        // nothing opens.
        LocationObjInter locationObj = getLocationObj();

        if (locationObj != null) {
            getFloorPlanLocalImage(
                    locationObj.getBuilding(),
                    locationObj.getFloor(),
                    locationObj.getUnit())
                    .subscribe(new Action1<FloorPlanBean>() {
                        @Override
                        public void call(FloorPlanBean floorPlanBean) {
                            showPrehandoverItemEdition1(floorPlanBean.getHouseFloorInfoId(), targetItemBean);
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
     * Asks for storage permissions, saves the current annotated floor plan to a file, then opens
     * the editor with that image path. A denial or a failed save sends an error down the chain
     * that is only printed, so the editor simply does not open.
     */
    private void showPrehandoverItemEdition1(final String unitInfoId, final PrehandoverItemBean targetItemBean) {
        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(final Boolean granted) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                if (granted) {

                                    try {
                                        // save() writes the annotated view into a new file,
                                        // because updateFloorPlanUi turned on setSaveInNewFile,
                                        // and returns that file path.
                                        subscriber.onNext(mAnnotateImageView.save());
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);//保存图片失败
                                    }
                                } else {
                                    subscriber.onError(new RuntimeException("未获取到权限READ_EXTERNAL_STORAGE，WRITE_EXTERNAL_STORAGE"));
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<String, Observable<Result<HandoverItemListOfflineFragment>>>() {
                    @Override
                    public Observable<Result<HandoverItemListOfflineFragment>> call(String imagePath) {
                        //----------设置暂时储存的-初始的照片
                        return showPrehandoverItemEdition(imagePath, targetItemBean, unitInfoId);
                    }
                })
                .subscribe(new Action1<Result<HandoverItemListOfflineFragment>>() {
                    @Override
                    public void call(Result<HandoverItemListOfflineFragment> result) {
                        // Any result other than RESULT_OK, such as the user backing out of the
                        // editor, leaves the list as it is.
                        if (result.resultCode() == Activity.RESULT_OK) {
                            Intent data = result.data();
                            HandoverItemListOfflineFragment targetUI = result.targetUI();
                            targetUI.showPrehandoverItemEditionCallBack(data);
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
     * Collects the editor arguments. Ids, point name and location are taken from the list
     * presenter's current argument object, not from the fragment arguments, because
     * showPrehandoverItemEditionCallBack writes a newly created malfunction id into that object.
     */
    private Observable<Result<HandoverItemListOfflineFragment>> showPrehandoverItemEdition(String imagePath
            , PrehandoverItemBean targetItemBean, final String unitInfoId) {
        PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
        String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
        String malfunctionId = getBuzObjListArg.getMalfunctionId();
        String malfunctionClassId = getBuzObjListArg.getMalfunctionClassId();
        String pointName = getBuzObjListArg.getPointName();
        String pointLocation = getBuzObjListArg.getPointLocation();
        String workTrayName;
        // The work tray name comes from the loaded defect's matter name. Any exception along the
        // chain, such as no defect loaded yet, falls back to the passed position name and then to
        // an empty string.
        try {
            workTrayName = mPreDefectDetailPresenter
                    .getPreDefectBean()
                    .getPrehandoverMatter(getMalfunctionClassId())
                    .getName();
        } catch (Exception e) {
            PositionObjInter positionObj = getPositionObj();
            if (positionObj != null) {
                workTrayName = positionObj.getPositionName();
            } else {
                workTrayName = "";
            }
        }
        // A non-null target switches the editor to edit mode and sends that item's image id. New
        // items send "0".
        boolean editMode = targetItemBean != null;
        String malfunctionImageId = "0";

        if (targetItemBean != null) {
            malfunctionImageId = targetItemBean.getMalfunctionImageId();
        }

        // The two container methods take the same arguments. The offline variant is used when the
        // matter is kept locally rather than sent to the server.
        return OfflineMatterUtils.isOfflineMatter() ? getContainerView()
                .showPrehandoverItemEditionOffline(
                        getActivity()
                        , this
                        , null
                        , targetItemBean
                        , appStaffMalfunctionClassId
                        , malfunctionId
                        , malfunctionClassId
                        , pointName
                        , pointLocation
                        , imagePath
                        , unitInfoId
                        , getLocationObj()
                        , workTrayName
                        , editMode
                        , malfunctionImageId) : getContainerView()
                .showPrehandoverItemEdition(
                        getActivity()
                        , this
                        , null
                        , targetItemBean
                        , appStaffMalfunctionClassId
                        , malfunctionId
                        , malfunctionClassId
                        , pointName
                        , pointLocation
                        , imagePath
                        , unitInfoId
                        , getLocationObj()
                        , workTrayName
                        , editMode
                        , malfunctionImageId);
    }

    /**
     * Handles a saved item. Offline, the stored items are reloaded and the class id is returned to
     * the caller.
     */
    private void showPrehandoverItemEditionCallBack(Intent data) {

        if (OfflineMatterUtils.isOfflineMatter()) {
            //离线处理
            dealOfflineDataAndUi();
            String malfunctionClassId = getArguments().getString(PARAMETER_MalfunctionClassId);
            Intent intent = new Intent();
            intent.putExtra(PARAMETER_MalfunctionClassId, malfunctionClassId);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            // Online, the editor may have created the defect, so the returned malfunction id is
            // written into the fragment arguments and into both presenters' arguments before
            // reloading. The next edit, list load and detail load then all target that defect, and
            // the caller receives the ids in the result Intent.
            String malfunctionId = data.getStringExtra(PARAMETER_MalfunctionId);
            String malfunctionClassId = data.getStringExtra(PARAMETER_MalfunctionClassId);
            String malfunctionImageId = data.getStringExtra("MalfunctionImageId");

            getArguments().putString(PARAMETER_MalfunctionId, malfunctionId);

            PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
            getBuzObjListArg.setMalfunctionId(malfunctionId);
            getBuzObjListArg.setMalfunctionClassId(malfunctionClassId);

            mPrehandoverItemListPresenter.updatePrehandoverItemList();

            mPreDefectDetailPresenter.getGetPreDefectDetailArg().setMalfunctionId(malfunctionId);
            mPreDefectDetailPresenter.updatePreDefectDetail();

            Intent intent = new Intent();
            intent.putExtra(PARAMETER_MalfunctionId, malfunctionId);
            intent.putExtra(PARAMETER_MalfunctionClassId, malfunctionClassId);
            intent.putExtra("MalfunctionImageId", malfunctionImageId);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Seeds the list presenter with the fragment arguments. From then on the presenter's own
     * argument object is the source of the current ids, kept up to date by
     * showPrehandoverItemEditionCallBack.
     */
    private void initPrehandoverItemListPresenter() {
        String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
        String malfunctionId = getMalfunctionId();
        String malfunctionClassId = getMalfunctionClassId();
        String pointName = getPointName();
        String pointLocation = getPointLocation();

        mPrehandoverItemListPresenter = new PrehandoverItemListPresenter(
                appStaffMalfunctionClassId, malfunctionId, malfunctionClassId, pointName, pointLocation);
        mPrehandoverItemListPresenter.attachView(this);
    }

    private void detachPrehandoverItemListPresenter() {
        mPrehandoverItemListPresenter.detachView(false);
    }

    /**
     * Builds a fresh adapter each time because the adapter reads the role and the defect status in
     * its constructor. Child 0 of the list animator shows the list, and children 1 to 3 are used
     * below for loading, empty and failure.
     */
    @Override
    public void showPrehandoverItemListUi() {
        PrehandoverItemListAdapter prehandoverItemListAdapter = new PrehandoverItemListAdapter();
        mPrehandoverItemListAdapter = prehandoverItemListAdapter;
        mRecyclerView.setAdapter(prehandoverItemListAdapter);

        mViewAnimatorList.setDisplayedChild(0);
    }


    /**
     * Reuses the existing adapter when there is one, so notifyDataSetChanged keeps the scroll
     * position. A new adapter is set only when none has been attached yet.
     */
    public void showMatterListUi8PositionWhitoutMove() {
        if (mPrehandoverItemListAdapter != null && mRecyclerView.getAdapter() != null) {
            mPrehandoverItemListAdapter.notifyDataSetChanged();
            return;
        }
        PrehandoverItemListAdapter prehandoverItemListAdapter = new PrehandoverItemListAdapter();
        mPrehandoverItemListAdapter = prehandoverItemListAdapter;
        mRecyclerView.setAdapter(prehandoverItemListAdapter);
    }

    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showLoadingPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(1);
    }

    @Override
    public void showEmptyPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(2);
    }

    @Override
    public void showFailPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(3);
    }

    /**
     * When the defect's status passes the getObj8State check with only the first flag set, the
     * item opens in the editor. Otherwise the read-only detail page opens, and a RESULT_OK from it
     * runs actFromDetailPage on the current fragment instance.
     */
    @Override
    public void showSelectedPrehandoverItemUiAction(final PrehandoverItemBean selectedItem) {
        int status = mPreDefectDetailPresenter
                .getPreDefectBean().getStatus();
        Boolean ifVisible8ToBeSubmit =
                DefectBeanHelper.getObj8State(status,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false);
        if (ifVisible8ToBeSubmit) {
            showPrehandoverItemEdition(selectedItem);
        } else {
            String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
            String malfunctionId = getMalfunctionId();
            String malfunctionClassId = getMalfunctionClassId();

            getContainerView()
                    .showPrehandoverItemDetailPage(
                            getActivity(),
                            this,
                            appStaffMalfunctionClassId,
                            false,
                            false,
                            malfunctionId,
                            malfunctionClassId,
                            selectedItem.getMalfunctionImageId())
                    .subscribe(new Action1<Result<HandoverItemListOfflineFragment>>() {
                        @Override
                        public void call(Result<HandoverItemListOfflineFragment> result) {
                            if (result.resultCode() == Activity.RESULT_OK) {
                                HandoverItemListOfflineFragment targetUI = result.targetUI();
                                targetUI.actFromDetailPage(selectedItem);
                            }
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
     * An item flagged as the report owner is acknowledged through checkReportList, its flag is
     * cleared locally, the caller is told something changed and the adapter is rebuilt. The list
     * is reloaded in every case.
     */
    private void actFromDetailPage(PrehandoverItemBean prehandoverItemBean) {
        if (prehandoverItemBean.isReportOwner()) {
            mDefectSubmitMatterRemarkOperatorPresenter.checkReportList(prehandoverItemBean.getMalfunctionImageId());
            prehandoverItemBean.setReportOwner(false);
            getActivity().setResult(Activity.RESULT_OK);
            showPrehandoverItemListUi();
        }

        mPrehandoverItemListPresenter.updatePrehandoverItemList();
    }

    /**
     * 处理离线报事事项数据,离线模式一个页面
     */
    private void dealOfflineDataAndUi() {
        SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
        boolean isLogin = true;
        if (submitOfflineMatterBean == null) {
            isLogin = false;
        }

        //显示地址
        updateFloorPlanUi();
        //当前用户是否有权限新增事项
        boolean ifAdd = HoaFulRoleHelper.checkIfDefectCreator(getAppStaffMalfunctionClassId());

        getToolBarManager()
                .setTitle(R.string.prehandover_Item_of_a_location)
                .showSave(ifAdd);

        PositionObjInter positionObj = getPositionObj();
        if (positionObj != null) {
            mPositionTv.setText(positionObj.getPositionName());
        }

        if (isLogin) {
            generateData4RQOfflineMalfunctionImageBean();
            mRQOfflineMalfunctionImageListAdapter = new RQOfflineMalfunctionImageListAdapter();
            mRecyclerView.setAdapter(mRQOfflineMalfunctionImageListAdapter);
        }
        //展示列表
        mViewAnimatorList.setDisplayedChild(0);
    }


    /**
     * Keeps only the stored items whose point location equals this point's location and whose
     * class id equals this page's malfunction class id. The class id is compared as text after
     * appending it to "", so an argument of "12" matches a stored id of 12. It throws if there is
     * no stored bean, so callers check for one first.
     */
    private void generateData4RQOfflineMalfunctionImageBean() {
        SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
        String trayId = getPointLocation();
        String positionId = getMalfunctionClassId();
        mRQOfflineMalfunctionImageBeans = new ArrayList<>();
        List<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImages = submitOfflineMatterBean.getRQOfflineMalfunctionImage();
        for (int i = 0; i < rqOfflineMalfunctionImages.size(); i++) {
            RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean = rqOfflineMalfunctionImages.get(i);
            if (rqOfflineMalfunctionImageBean.getPointLocation().equals(trayId) && positionId.equals("" + rqOfflineMalfunctionImageBean.getMalfunctionClassId())) {
                mRQOfflineMalfunctionImageBeans.add(rqOfflineMalfunctionImageBean);
            }
        }
    }

    private int getRQOfflineMalfunctionImageListSize() {
        return mRQOfflineMalfunctionImageBeans.size();
    }

    private RQOfflineMalfunctionImageBean getRQOfflineMalfunctionImageBean8Position
            (int position) {
        return mRQOfflineMalfunctionImageBeans.get(position);
    }


    // --------------------------------------------------------------------------------------------
    private int getStatus() {
        try {
            return mPrehandoverItemListPresenter.getPrehandoverItemBeanList().get(0).getStatus();
        } catch (Exception e) {
            return mPreDefectDetailPresenter.getPreDefectBean().getStatus();
        }
    }

    private void initPreDefectDeleteOperatorPresenter() {
        mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
        mPreDefectDeleteOperatorPresenter.attachView(this);
    }

    private void detachPreDefectDeleteOperatorPresenter() {
        mPreDefectDeleteOperatorPresenter.detachView(false);
    }


    /**
     * After a delete the list is reloaded and the current ids are returned to the caller, so the
     * previous page can refresh its counts.
     */
    @Override
    public void showDeleteMattersSuccUi() {
        mPrehandoverItemListPresenter.updatePrehandoverItemList();

        PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
        String malfunctionId = getBuzObjListArg.getMalfunctionId();
        String malfunctionClassId = getBuzObjListArg.getMalfunctionClassId();


        Intent intent = new Intent();
        intent.putExtra(PARAMETER_MalfunctionId, malfunctionId);
        intent.putExtra(PARAMETER_MalfunctionClassId, malfunctionClassId);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }


    // --------------------------------------------------------------------------------------------

    private void changeLongLeadItemMatter(PrehandoverItemBean targetFulItem, String appStaffRole) {
        mTempLongLeadItemMatter = new LongLeadItemMatter(targetFulItem, appStaffRole);
        if (mChangeLongLeadItemMatterSubscription != null
                && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }

        mChangeLongLeadItemMatterSubscription = Observable.just(mTempLongLeadItemMatter)
                .map(getShowJudgementFunc())
                .filter(new Func1<LongLeadItemMatter, Boolean>() {
                    @Override
                    public Boolean call(LongLeadItemMatter longLeadItemMatter) {
                        return longLeadItemMatter.ifUnmarkTvVisible
                                || longLeadItemMatter.ifFailedTvVisible
                                || longLeadItemMatter.ifLongLeadItemTvVisible;
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        return changeLongLeadItemStatus(longLeadItemMatter);
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        // Status 3 is the only choice that needs a long-lead class. The other
                        // choices skip the tag dialog and go straight to the request.
                        if (longLeadItemMatter.LongLeadItemStatus == 3) {
                            return selectLongLeadItemMalfunctionClassId(longLeadItemMatter);
                        } else {
                            return Observable.just(longLeadItemMatter);
                        }
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        String malfunctionImageId = longLeadItemMatter.mTargetFulItem.getMalfunctionImageId();
                        Integer status = longLeadItemMatter.LongLeadItemStatus;
                        String longLeadItemMalfunctionClassId = longLeadItemMatter.getLongLeadItemMalfunctionClassId();
                        // The request is sent before the bridge Observable is returned. Its reply
                        // must therefore arrive after flatMap subscribes, because
                        // showChangeLongLeadItemSuccUi and showSubmitMatterRemarkFailUi need
                        // mRequest2ChangeLongLeadItemSubscriber to be set.
                        mDefectSubmitMatterRemarkOperatorPresenter.changeLongLeadItem(
                                malfunctionImageId
                                , String.valueOf(status)
                                , longLeadItemMalfunctionClassId
                                , "");
                        return Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
                            @Override
                            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                                mRequest2ChangeLongLeadItemSubscriber = subscriber;
                            }
                        });
                    }
                })
                .subscribe(new Action1<LongLeadItemMatter>() {
                    @Override
                    public void call(LongLeadItemMatter longLeadItemMatter) {
                        // The local item is changed only after a confirmed success, and then the
                        // list is refreshed without losing its scroll position.
                        if (longLeadItemMatter.isRequest2ChangeLongLeadItemSucc) {
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemStatus(longLeadItemMatter.LongLeadItemStatus);
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemMalfunctionClassName(longLeadItemMatter.getLongLeadItemMalfunctionClassName());
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemMalfunctionClassId(longLeadItemMatter.getLongLeadItemMalfunctionClassId());
                            showMatterListUi8PositionWhitoutMove();
                            updateInfoFragment();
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
     * Sets which options the dialog offers from the role and the item's current long-lead status.
     * Role 3 gets only the long-lead option, and only at status 1. Roles 5 and 6 share one table:
     * at status 2 the unmark option (labelled as a check pass) and the long-lead option, at status
     * 3 only unmark, labelled as completed, and at status 1 or 4 the failed and long-lead options.
     * Any other pair leaves all three false, so the chain is filtered out.
     */
    private Func1<LongLeadItemMatter, LongLeadItemMatter> getShowJudgementFunc() {
        return new Func1<LongLeadItemMatter, LongLeadItemMatter>() {
            @Override
            public LongLeadItemMatter call(LongLeadItemMatter longLeadItemMatter) {
                int status = longLeadItemMatter.mTargetFulItem.getLongLeadItemStatus();
                String s = longLeadItemMatter.mAppStaffRole;
                int i = -1;
                // A string switch written out by hand: the hash code narrows the case and equals()
                // confirms it. Any other role leaves i at -1, which matches no case below.
                switch (s.hashCode()) {
                    case 51://3
                        if (s.equals("3")) {
                            i = 0;
                        }
                        break;
                    case 53://5
                        if (s.equals("5")) {
                            i = 1;
                        }
                        break;
                    case 54://6
                        if (s.equals("6")) {
                            i = 2;
                        }
                }
                switch (i) {
                    case 0: {// 3
                        switch (status) {
                            case 1: {
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 1: {// 5
                        switch (status) {
                            case 1: {
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                            case 2: {
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Check_Pass;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                            case 3: {
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Long_Lead_Item_Completed;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = false;
                                break;
                            }
                            case 4: {
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                        }
                        break;
                    }
                    case 2: {// 6
                        switch (status) {
                            case 1: {
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                            case 2: {
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Check_Pass;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                            case 3: {
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Long_Lead_Item_Completed;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = false;
                                break;
                            }
                            case 4: {
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                return longLeadItemMatter;
            }
        };
    }

    /**
     * Builds and shows the status dialog, then returns an Observable that keeps its subscriber.
     * The flatMap subscribes right after this returns, before the user can tap, so the option
     * handlers always find mLongLeadItemStatusSubscriber set.
     */
    private Observable<LongLeadItemMatter> changeLongLeadItemStatus(final LongLeadItemMatter longLeadItemMatter) {
        LinearLayout view = (LinearLayout) mLayoutInflater.inflate(R.layout.handoverv2_defect_layout_choose_long_lead_status, null, false);

        TextView unmarkTv = (TextView) view.findViewById(R.id.unmarkTv_handoverv2_defect_layout_choose_long_lead_status);
        TextView failedTv = (TextView) view.findViewById(R.id.failedTv_handoverv2_defect_layout_choose_long_lead_status);
        TextView longLeadItemTv = (TextView) view.findViewById(R.id.longLeadItemTv_handoverv2_defect_layout_choose_long_lead_status);

        unmarkTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // Unmark moves status 2 to 4 and any other status to 5. For example, an item at
                // status 3 (completed) becomes 5 when unmarked.
                int s = longLeadItemMatter.mTargetFulItem.getLongLeadItemStatus();
                int status = (s == 2) ? 4 : 5;
                longLeadItemMatter.LongLeadItemStatus = status;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();
            }
        });
        if (longLeadItemMatter.ifUnmarkTvVisible) {
            unmarkTv.setText(longLeadItemMatter.mUnmarkTvResId);
        }
        SysRes.setVisibleOrGone(unmarkTv, longLeadItemMatter.ifUnmarkTvVisible);

        failedTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                // Marking as failed sets status 2. A tap then completes the stored subscriber and
                // dismisses the dialog, in that order in each handler.
                longLeadItemMatter.LongLeadItemStatus = 2;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();

            }
        });
        SysRes.setVisibleOrGone(failedTv, longLeadItemMatter.ifFailedTvVisible);

        longLeadItemTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                longLeadItemMatter.LongLeadItemStatus = 3;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();
            }
        });
        SysRes.setVisibleOrGone(longLeadItemTv, longLeadItemMatter.ifLongLeadItemTvVisible);

        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_lli_Mark_the_item_as)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel fails the chain with CancellationException, which ends in the
                        // printing error handler, so the item stays unchanged.
                        mLongLeadItemStatusSubscriber.onError(new CancellationException());
                    }
                })
                .show();

        return Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
            @Override
            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                mLongLeadItemStatusSubscriber = subscriber;
            }
        });
    }

    private void initLongItemClassTagListPresenter() {
        mLongItemClassTagListPresenter = new FulClassTagListPresenter();
        mLongItemClassTagListPresenter.attachView(this);
    }

    private void detachLongItemClassTagListPresenter() {
        mLongItemClassTagListPresenter.detachView(false);
    }

    /**
     * Starts the class tag load only when the chain subscribes. The presenter then calls back
     * showLoadingFulClassTagListUi, then showFulClassTagListUi4LongItem or the empty or failure
     * callback, and each of those ends this step.
     */
    private Observable<LongLeadItemMatter> selectLongLeadItemMalfunctionClassId(final LongLeadItemMatter longLeadItemMatter) {
        return Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
            @Override
            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                mLongItemClassTagListPresenter.updateFulClassTagList4LongItem();
                mLongLeadItemMalfunctionClassIdSubscriber = subscriber;
            }
        });
    }

    /**
     * Offers the loaded tags as single choices. The confirmed index goes to selectFulClassTag,
     * which answers through showSelectedFulClassTagUiAction and resumes the chain.
     */
    @Override
    public void showFulClassTagListUi4LongItem() {
        dismissLoadingDialog();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ful_select_long_lead_item)
                .setSingleChoiceItems(mLongItemClassTagListPresenter.getFulTagStrItems(), lCheckedTrayItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                lCheckedTrayItem = i;
                            }
                        })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLongItemClassTagListPresenter.selectFulClassTag(lCheckedTrayItem);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLongLeadItemMalfunctionClassIdSubscriber.onError(new CancellationException());
                    }
                })
                .show();
    }

    @Override
    public void showLoadingFulClassTagListUi() {
        showLoadingDialog(false);
    }

    /**
     * An empty or failed tag list fails the chain, so a status 3 change is never sent without a
     * class.
     */
    @Override
    public void showEmptyFulClassTagListUi() {
        dismissLoadingDialog();
        mLongLeadItemMalfunctionClassIdSubscriber.onError(new RuntimeException("showEmptyFulClassTagListUi"));
    }

    @Override
    public void showFailFulClassTagListUi() {
        dismissLoadingDialog();
        mLongLeadItemMalfunctionClassIdSubscriber.onError(new RuntimeException("showFailFulClassTagListUi"));
    }

    int lCheckedTrayItem = 0;


    @Override
    public void showFulClassTagListUi4DefectClass() {

    }

    @Override
    public void showFulClassTagListUi4PositionClass() {

    }

    /**
     * Stores the picked tag on the shared change object and resumes the chain with it, after which
     * the request is sent.
     */
    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean selectedItem) {
        mTempLongLeadItemMatter.LongLeadItemMalfunctionClass = selectedItem;
        mLongLeadItemMalfunctionClassIdSubscriber.onNext(mTempLongLeadItemMatter);
        mLongLeadItemMalfunctionClassIdSubscriber.onCompleted();
    }

    private void updateInfoFragment() {
    }

    // --------------------------------------------------------------------------------------------

    private void initDefectSubmitMatterRemarkOperatorPresenter() {
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
    }

    private void detachDefectSubmitMatterRemarkOperatorPresenter() {
        mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
    }

    @Override
    public void showUpdateMatterRemarkSuccUi() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    /**
     * Sets the success flag that the chain's final subscriber checks before changing the local
     * item, then resumes and completes the waiting step.
     */
    @Override
    public void showChangeLongLeadItemSuccUi() {
        mTempLongLeadItemMatter.isRequest2ChangeLongLeadItemSucc = true;
        mRequest2ChangeLongLeadItemSubscriber.onNext(mTempLongLeadItemMatter);
        mRequest2ChangeLongLeadItemSubscriber.onCompleted();

        getActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * The same presenter reports a failed long-lead change through this callback. The null check
     * covers failures of other remark operations sent before any long-lead request.
     */
    @Override
    public void showSubmitMatterRemarkFailUi() {
        if (mRequest2ChangeLongLeadItemSubscriber != null) {
            mRequest2ChangeLongLeadItemSubscriber.onError(new RuntimeException("showSubmitMatterRemarkFailUi"));
        }
    }

    // --------------------------------------------------------------------------------------------

    private void initFloorPlanDetailPresenter() {
        mFloorPlanDetailPresenter = new FloorPlanDetailPresenter();
        mFloorPlanDetailPresenter.attachView(this);
    }

    private void detachFloorPlanDetailPresenter() {
        mFloorPlanDetailPresenter.detachView(false);
    }

    /**
     * Completes the bridge created in getFloorPlan with the loaded plan. getFloorPlanLocalImage
     * then turns it into a local image.
     */
    @Override
    public void showFloorPlanDetailUi() {
        FloorPlanBean floorPlanBean = mFloorPlanDetailPresenter.getFloorPlanBean();
        mFloorPlanSubscriber.onNext(floorPlanBean);
        mFloorPlanSubscriber.onCompleted();
    }

    @Override
    public void showLoadingFloorPlanDetailUi() {

    }

    @Override
    public void showEmptyFloorPlanDetailUi() {

    }

    @Override
    public void showFailFloorPlanDetailUi() {

    }

    /**
     * Loads the plan, then lets the presenter produce a local image from the server image. The
     * result is delivered on the main thread because every caller writes it into views.
     */
    private Observable<FloorPlanBean> getFloorPlanLocalImage(final String building, final String floor, final String unit) {
        return getFloorPlan(building, floor, unit)
                .flatMap(new Func1<FloorPlanBean, Observable<FloorPlanBean>>() {
                    @Override
                    public Observable<FloorPlanBean> call(FloorPlanBean floorPlanBean) {
                        return mFloorPlanDetailPresenter.createLocalImageFromServerObservable(floorPlanBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Offline, or for the owner role, the plan comes from the cached user profile with id "0" and
     * no network request. Otherwise the presenter request starts immediately, and the returned
     * Observable only waits for showFloorPlanDetailUi. That callback must come after subscription,
     * or mFloorPlanSubscriber would not yet hold this request's subscriber.
     */
    private Observable<FloorPlanBean> getFloorPlan(final String building, final String floor, final String unit) {
        if (OfflineMatterUtils.isOfflineMatter()) {
            return getHandoverV2User()
                    .map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {
                        @Override
                        public FloorPlanBean call(HandoverV2UserInterface handoverV2UserInterface) {
                            return new FloorPlanBean("0",
                                    handoverV2UserInterface.getHandoverFloorPlan(),//图纸url
                                    handoverV2UserInterface.getHandoverFloorPlanX(),
                                    handoverV2UserInterface.getHandoverFloorPlanY(),
                                    handoverV2UserInterface.getHouseFloorInfoId());
                        }
                    });
        } else {
            String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
            if (HandoverV2RoleHelper.isRoleHandoverV22Owner(appStaffMalfunctionClassId)) {
                return getHandoverV2User()
                        .map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {
                            @Override
                            public FloorPlanBean call(HandoverV2UserInterface handoverV2UserInterface) {
                                return new FloorPlanBean("0",
                                        handoverV2UserInterface.getHandoverFloorPlan(),
                                        handoverV2UserInterface.getHandoverFloorPlanX(),
                                        handoverV2UserInterface.getHandoverFloorPlanY(),
                                        handoverV2UserInterface.getHouseFloorInfoId());
                            }
                        });
            }

            mFloorPlanDetailPresenter.updateFloorPlanDetail(building, floor, unit);
            return Observable.create(new Observable.OnSubscribe<FloorPlanBean>() {
                @Override
                public void call(Subscriber<? super FloorPlanBean> subscriber) {
                    mFloorPlanSubscriber = subscriber;
                }
            });
        }
    }

    // --------------------------------------------------------------------------------------------

    private void initPreDefectDetailPresenter() {
        mPreDefectDetailPresenter = new PreDefectDetailPresenter(getMalfunctionId(), getAppStaffMalfunctionClassId());
        mPreDefectDetailPresenter.attachView(this);
    }

    private void detachPreDefectDetailPresenter() {
        mPreDefectDetailPresenter.detachView(false);
    }

    @Override
    public void showSelectedPreDefectUiAction(MalfunctionClassBean selectedWorkTray) {

    }

    /**
     * Fills the header from the loaded defect. The add button appears only for a defect creator,
     * while the defect is in the to-be-submitted state, and when the user's detailsAddMatterStatus
     * is 1. The title depends on whether the point is a known prehandover point.
     */
    @Override
    public void showPreDefectDetailUi() {
        PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
        if (preDefectBean == null)
            return;

        String building = preDefectBean.getBuilding();
        String floor = preDefectBean.getFloor();
        String unit = preDefectBean.getUnit();

        updateFloorPlanUi();

        //当前用户是否有权限新增事项
        Boolean ifAdd = HoaFulRoleHelper.checkIfDefectCreator(getAppStaffMalfunctionClassId())
                && DefectBeanHelper.isToBeSubmitState(preDefectBean.getStatus());

        int detailsAddMatterStatus = 0;
        try {
            // getUser_2 throws when no user is logged in. The button then keeps its previous
            // visibility and the rest of the header still loads.
            detailsAddMatterStatus = ((FulUserInterface) getUser_2()).getDetailsAddMatterStatus();
            SysRes.setVisibleOrGone(mAddPointMatter, ifAdd && (detailsAddMatterStatus == 1));
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        // Looks the point up under this page's malfunction class id. A null result selects the
        // general location title below.
        PrehandoverPointBean prehandoverPointBean = getPrehandoverPointBean(preDefectBean, getMalfunctionClassId());
        Boolean isPrehandoverZone = prehandoverPointBean != null;

        int title = (isPrehandoverZone)
                ? R.string.prehandover_Item_of_a_location
                : R.string.ful_item_location;
        getToolBarManager()
                .setTitle(title)
                .showSave(ifAdd);

        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(getMalfunctionClassId());
        if (prehandoverMatter != null) {
            String prehandoverName = prehandoverMatter.getName();
            mPositionTv.setText(prehandoverName);
        } else {
            PositionObjInter positionObj = getPositionObj();
            if (positionObj != null) {
                mPositionTv.setText(positionObj.getPositionName());
            }
        }

        showPrehandoverItemListUi();
        // prehandoverPointBean can be null here, and the catch then leaves pointImage null, which
        // hides the point photo.
        String pointImage = null;
        try {
            pointImage = prehandoverPointBean.getPointImage();
        } catch (Exception ex) {
        }
        String pointImageArg = getArguments().getString(PARAMETER_PointImage);
        final String finalLPointImage = pointImage;
        // The point photo replaces the floor plan panel only when the point has an image, no
        // PARAMETER_PointImage argument was set and a position object was passed in.
        boolean ifShowPointImage = !TextUtils.isEmpty(pointImage)
                && TextUtils.isEmpty(pointImageArg)
                && getPositionObj() != null;
        if (ifShowPointImage) {
            new ImageBuilder()
                    .setShowOriginalImage(true)
                    .display(mPointImageView, pointImage);
            mPointImageView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    if (TextUtils.isEmpty(finalLPointImage)) {
                        return;
                    }
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(finalLPointImage);
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), arrayList, 0);
                }
            });
        }
        SysRes.setVisibleOrGone(mPointImageView, ifShowPointImage);
        SysRes.setVisibleOrGone(mAnnotateImageViewLl, !ifShowPointImage);

        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Sets the address text at once, then loads the plan into the annotate view read-only: no
     * annotating, no sliding and no point numbers, with this point's location as the selected
     * cell. Saving into a new file is turned on, so a later save() leaves the plan image
     * unchanged.
     */
    private void updateFloorPlanUi() {
        LocationObjInter locationObj = getLocationObj();
        if (locationObj != null) {
            String building = locationObj.getBuilding();
            String floor = locationObj.getFloor();
            String unit = locationObj.getUnit();

            String addressClerkFormatString = Helper_address.getAddressClerkFormatString(building, floor, unit);
            mUnitTv.setText(addressClerkFormatString);

            getFloorPlanLocalImage(building, floor, unit)
                    .subscribe(new Action1<FloorPlanBean>() {
                        @Override
                        public void call(FloorPlanBean floorPlanBean) {
                            mAnnotateImageView.setAxisCountXY(
                                    floorPlanBean.getHandoverFloorPlanX(),
                                    floorPlanBean.getHandoverFloorPlanY()
                            );
                            mAnnotateImageView.disableAnnotateFun();
                            mAnnotateImageView.disableSlidingFun();
                            mAnnotateImageView.setShowText8PointIndex(false);
                            mAnnotateImageView.setSaveInNewFile(true);
                            mAnnotateImageView.setImageResource(floorPlanBean.getLocalImageUrl());
                            mAnnotateImageView.setSelectedCoordinateValue(getPointLocation());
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
     * Returns null when the defect has no matter for the given class id, or when that matter has
     * no point with this page's name.
     */
    private PrehandoverPointBean getPrehandoverPointBean(PreDefectBean preDefectBean, String appStaffMalfunctionClassId) {
        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(appStaffMalfunctionClassId);
        if (prehandoverMatter == null)
            return null;

        PrehandoverPointBean prehandoverPointBean = prehandoverMatter.getPrehandoverPointBean(getPointName());
        return prehandoverPointBean;
    }

    /**
     * Returns null when either lookup fails, otherwise the matched point's location name.
     */
    private String getLocationName
            (PreDefectBean preDefectBean) {
        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(getMalfunctionClassId());
        if (prehandoverMatter == null)
            return null;

        PrehandoverPointBean prehandoverPointBean = prehandoverMatter.getPrehandoverPointBean(getPointName());
        if (prehandoverPointBean == null)
            return null;

        return prehandoverPointBean.getLocationName();
    }


    @Override
    public void showLoadingPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * No defect exists yet, so the header is filled from the arguments alone and save is always
     * shown, letting the first item create the defect.
     */
    @Override
    public void showEmptyPreDefectDetailUi() {
        LocationObjInter locationObj = getLocationObj();
        if (locationObj != null) {
            String building = locationObj.getBuilding();
            String floor = locationObj.getFloor();
            String unit = locationObj.getUnit();

            updateFloorPlanUi();
        }

        PositionObjInter positionObj = getPositionObj();
        if (positionObj != null) {
            mPositionTv.setText(positionObj.getPositionName());
        }

        getToolBarManager()
                .setTitle(R.string.prehandoverItem_title_list)
                .showSave(true);

        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    //----------------------------------------------------
    private void initArgs() {
    }

    @Override
    public void closePage() {

    }


    /**
     * Row holder shared by both adapters. Each adapter hides the views that do not apply to its
     * mode.
     */
    static class PrehandoverItemVh extends RecyclerView.ViewHolder {
        TextView mNewTv;
        CheckBox mStatusCb;
        ImageView mImageRemarkIv;
        ImageView mIconIv;
        ImageView mStatusIv;
        LinearLayout mStatusLl;
        TextView mMalfunctionImageNoTv;

        TextView mWorkTrayTv;
        ImageView deleteIv;

        PrehandoverItemVh(View itemView) {
            super(itemView);
            mNewTv = (TextView) itemView.findViewById(R.id.NewTv_ful_item_matter);
            mStatusCb = (CheckBox) itemView.findViewById(R.id.statusCb_prehandover_item_defect_matter);
            mImageRemarkIv = (ImageView) itemView.findViewById(R.id.ImageRemarkIv_prehandover_creator_item_detail_matter);
            mIconIv = (ImageView) itemView.findViewById(R.id.iconIv_handoverv2_item_item_list);
            mStatusIv = (ImageView) itemView.findViewById(R.id.statusIv_prehandover_item_defect_matter);
            mStatusLl = (LinearLayout) itemView.findViewById(R.id.statusLl_prehandover_item_defect_matter);
            mMalfunctionImageNoTv = (TextView) itemView.findViewById(R.id.MalfunctionImageNoTv_handoverv2_item_item_list);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.WorkTrayTv_prehandover_item_defect_matter);
            deleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_prehandover_creator_item_detail_matter);
        }

        /**
         * Inflates with the parent but without attaching, as RecyclerView requires.
         */
        private static PrehandoverItemVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new PrehandoverItemVh(
                    inflater.inflate(R.layout.handoverv2_item_item_list
                            , parent
                            , false));
        }
    }

    //----------------------------------------------------
    public class PrehandoverItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The role string from the arguments, compared with "3" to "6". The three flags are fixed
         * when the adapter is built, which is why showPrehandoverItemListUi rebuilds the adapter.
         */
        private final String mAppStaffRole;
        private boolean mIfCbVisible;
        private boolean mIfLongLeadItemIvVisible;
        private boolean mIfChangeLongLeadItemVisible;

        /**
         * Works out the per-adapter flags from the role and getStatus(). The list presenter must
         * already hold its items, because getStatus reads the first one.
         */
        PrehandoverItemListAdapter() {
            mAppStaffRole = getAppStaffMalfunctionClassId();

            boolean ifRole3 = "3".equals(mAppStaffRole);
            boolean ifRole4 = "4".equals(mAppStaffRole);
            boolean ifRole5 = "5".equals(mAppStaffRole);
            boolean ifRole6 = "6".equals(mAppStaffRole);

            int status = getStatus();

            mIfLongLeadItemIvVisible = true;

            mIfCbVisible =
                    DefectBeanHelper.getObj8State(status,
                            false,
                            false,
                            false,
                            false,
                            false,
                            ifRole5,
                            ifRole6,
                            false,
                            false);

            // The long-lead setting is allowed only when the role number equals the defect status.
            // For example, role "5" with status 5 allows it, while role "5" with status 6 does
            // not, and role "4" never does.
            mIfChangeLongLeadItemVisible =
                    (ifRole3 && 3 == status)
                            || (ifRole5 && 5 == status)
                            || (ifRole6 && 6 == status);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PrehandoverItemVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Rows are read from the list presenter by position, so getItemCount and the bound
            // data always come from the same source.
            final PrehandoverItemVh lHolder = (PrehandoverItemVh) holder;

            PrehandoverItemBean prehandoverItemBean = mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(position);
            String malfunctionImageNo = prehandoverItemBean.getMalfunctionImageNo();

            lHolder.mMalfunctionImageNoTv.setText(malfunctionImageNo);
            SysRes.setVisibleOrGone(lHolder.mMalfunctionImageNoTv, !TextUtils.isEmpty(malfunctionImageNo));

            // Image
            try {
                String imageUrl = prehandoverItemBean.getImageList().get(0).getImageUrl();
                new ImageBuilder()
                        .display(lHolder.mIconIv, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                new ImageBuilder()
                        .display(lHolder.mIconIv, R.drawable.loading_bg_cn_1_1);
                SysRes.setVisibleOrGone(lHolder.mImageRemarkIv, false);
            }

            // Joins the type class name and the issue class name list with an underscore to form
            // the row text.
            String workTrayText = String.format("%1$s_%2$s",
                    prehandoverItemBean.getTypeMalfunctionClassName(),
                    prehandoverItemBean.getIssueMalfunctionClassNameList());
            lHolder.mWorkTrayTv.setText(workTrayText);

            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    mPrehandoverItemListPresenter.selectPrehandoverItem(lHolder.getAdapterPosition());
                }
            });


            // Deletion is offered only for items that are still to be submitted.
            Boolean inToBeSubmit = PreDefectBeanHelper.isInToBeSubmit(prehandoverItemBean.getStatus());
            SysRes.setVisibleOrGone(lHolder.deleteIv, inToBeSubmit);

            // The position is read at click time from the holder, so it stays correct after rows
            // move. The presenter deletes the item and answers through showDeleteMattersSuccUi.
            lHolder.deleteIv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PrehandoverItemBean targetItem =
                            mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(
                                    holder.getAdapterPosition());

                    mPreDefectDeleteOperatorPresenter
                            .deleteItem(targetItem);
                }
            });

            int drawableResId;
            // Three dp converted to pixels. The padding is used only for the plain white icon,
            // while the status icons use no padding.
            int p = (int) SysRes.getDpDimen(getActivity(), 3);
            int status = prehandoverItemBean.getLongLeadItemStatus();
            // Long-lead statuses 2 to 5 each have their own icon. Any other value shows the
            // setting icon when this user may change the status, and otherwise a padded white
            // fill.
            switch (status) {
                case 2: {
                    drawableResId = R.drawable.pe_long_lead_item_dot_ic;

                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                }
                case 3: {
                    drawableResId = R.drawable.pe_long_lead_item_ic;

                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                }
                case 4: {
                    drawableResId = R.drawable.pe_long_lead_item_green_dot_ic;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                }
                case 5: {
                    drawableResId = R.drawable.pe_long_lead_item_green_ic;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                }
                default: {
                    if (this.mIfChangeLongLeadItemVisible) {
                        drawableResId = R.drawable.pe_long_lead_item_setting_ic;
                        lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    } else {
                        drawableResId = android.R.color.white;
                        lHolder.mStatusIv.setPadding(p, p, p, p);
                    }
                    break;
                }
            }

            lHolder.mStatusIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Taps are ignored unless the role and status allow a change, even though the
                    // icon is always clickable.
                    if (!mIfChangeLongLeadItemVisible) {
                        return;
                    }

                    final PrehandoverItemBean prehandoverItemBean = mPrehandoverItemListPresenter
                            .getPrehandoverItemBean8Position(lHolder.getAdapterPosition());

                    changeLongLeadItemMatter(prehandoverItemBean, mAppStaffRole);
                }
            });

            lHolder.mStatusIv.setImageResource(drawableResId);

            // Status
            boolean statusChecked = prehandoverItemBean.isStatusChecked();
            // The checked state is still kept on the bean through the listener, but the checkbox
            // itself is always hidden below.
            lHolder.mStatusCb.setChecked(statusChecked);
            lHolder.mStatusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(
                            lHolder.getAdapterPosition())
                            .setStatusChecked(isChecked);
                }
            });
            SysRes.setVisibleOrGone(lHolder.mStatusCb, false);

            // The "new" label marks items flagged as report owner. actFromDetailPage clears that
            // flag once the item is opened.
            boolean ifReportOwner = prehandoverItemBean.isReportOwner();
            SysRes.setVisibleOrGone(lHolder.mNewTv, ifReportOwner);
        }

        @Override
        public int getItemCount() {
            return mPrehandoverItemListPresenter.getPrehandoverItemListSize();
        }


    }


    //----------------------------------------------------
    public class RQOfflineMalfunctionImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Offline rows use the same layout and holder as the online list.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PrehandoverItemVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final PrehandoverItemVh lHolder = (PrehandoverItemVh) holder;

            // Rows read from the filtered local list, which
            // generateData4RQOfflineMalfunctionImageBean rebuilds after each change.
            RQOfflineMalfunctionImageBean prehandoverItemBean = getRQOfflineMalfunctionImageBean8Position(position);
            SysRes.setVisibleOrGone(lHolder.mMalfunctionImageNoTv, false);

            String workTrayText = String.format("%1$s_%2$s",
                    prehandoverItemBean.getTypeMalfunctionClassName(),
                    prehandoverItemBean.getIssueMalfunctionClassNameList());
            lHolder.mWorkTrayTv.setText(workTrayText);

            // Image
            try {
                // Offline images show the first local file path. A missing image falls back to the
                // placeholder.
                String imageUrl = prehandoverItemBean.getRQOfflineImageList().get(0).getImageLocalUrl();
                new ImageBuilder()
                        .display(lHolder.mIconIv, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                new ImageBuilder()
                        .display(lHolder.mIconIv, R.drawable.loading_bg_cn_1_1);
                SysRes.setVisibleOrGone(lHolder.mImageRemarkIv, false);
            }

            // Deleting is always possible offline, and the status, checkbox and "new" views do not
            // apply there.
            SysRes.setVisibleOrGone(lHolder.deleteIv, true);
            SysRes.setVisibleOrGone(lHolder.mStatusCb, false);
            SysRes.setVisibleOrGone(lHolder.mNewTv, false);
            SysRes.setVisibleOrGone(lHolder.mStatusIv, false);

            lHolder.deleteIv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // After confirmation, rewrites the whole stored list without every entry that
                    // shares the target's locale id, saves it, then rebuilds the filtered list and
                    // refreshes. Items of other points stay in storage.
                    mPreDefectDeleteOperatorPresenter.showDialogWithCancel(
                            getResourceString(R.string.prehandover_detail_confirm_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
                                    List<RQOfflineMalfunctionImageBean> listOld = submitOfflineMatterBean.getRQOfflineMalfunctionImage();
                                    List<RQOfflineMalfunctionImageBean> listNew = new ArrayList<>();
                                    RQOfflineMalfunctionImageBean targetItem = getRQOfflineMalfunctionImageBean8Position(
                                            holder.getAdapterPosition());
                                    for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : listOld) {
                                        if (targetItem.getLocaleId() != rqOfflineMalfunctionImageBean.getLocaleId()) {
                                            listNew.add(rqOfflineMalfunctionImageBean);
                                        }
                                    }
                                    submitOfflineMatterBean.setRQOfflineMalfunctionImage(listNew);
                                    OfflineMatterUtils.setOfflineMatter8UserId(submitOfflineMatterBean);
                                    generateData4RQOfflineMalfunctionImageBean();
                                    mRQOfflineMalfunctionImageListAdapter.notifyDataSetChanged();
                                }
                            });

                }
            });


            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Wraps the stored item as a PrehandoverItemBean and opens it in the editor.
                    // Being non-null, it counts as an edit and skips the 10-item limit.
                    PrehandoverItemBean prehandoverItemBean = PrehandoverItemBean.newInstance(
                            getRQOfflineMalfunctionImageBean8Position(lHolder.getAdapterPosition()));

                    showPrehandoverItemEdition(prehandoverItemBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return getRQOfflineMalfunctionImageListSize();
        }


    }

    //----------------------------------------------------

    private class LongLeadItemMatter {
        private final PrehandoverItemBean mTargetFulItem;
        private boolean ifUnmarkTvVisible;
        private boolean ifFailedTvVisible;
        private boolean ifLongLeadItemTvVisible;

        /**
         * Label resource for the unmark option. It is set only when that option is visible, which
         * is the only case where changeLongLeadItemStatus reads it.
         */
        public int mUnmarkTvResId;

        /**
         * Chosen status, null until the user picks an option in the status dialog.
         */
        private Integer LongLeadItemStatus;
        private FulTagBean LongLeadItemMalfunctionClass;
        private String mAppStaffRole;
        public boolean isRequest2ChangeLongLeadItemSucc;

        public LongLeadItemMatter(PrehandoverItemBean targetFulItem,
                                  String appStaffRole) {
            mTargetFulItem = targetFulItem;
            mAppStaffRole = appStaffRole;
        }

        /**
         * Null when no class was chosen, which is every case except status 3. That null is then
         * sent as the class id in the request.
         */
        public String getLongLeadItemMalfunctionClassId() {
            return LongLeadItemMalfunctionClass == null
                    ? null
                    : LongLeadItemMalfunctionClass.getMalfunctionClassId();
        }

        public String getLongLeadItemMalfunctionClassName() {
            return LongLeadItemMalfunctionClass == null
                    ? null
                    : LongLeadItemMalfunctionClass.getName();
        }
    }


    //----------------------------------------------------
    public static class Builder extends BaseHandoverItemFragmentBuilder<HandoverItemListOfflineFragment> implements Parcelable {
        private String mAppStaffMalfunctionClassId;
        private String mMalfunctionId;
        private String mMalfunctionClassId;
        private String mPointName;
        private String mPointLocation;
        private LocationObjInter mLocationObj;
        private PositionObjInter mPrehandoverPlace;


        /**
         * The prehandoverLocationName parameter is stored as the point location, which the page
         * uses to filter offline items and to mark the plan cell.
         */
        public Builder(Context context
                , String appStaffMalfunctionClassId
                , String malfunctionId
                , String MalfunctionClassId
                , String pointName
                , String prehandoverLocationName
                , LocationObjInter locationObj
                , PositionObjInter prehandoverPlace) {
            super(context);
            mAppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            mMalfunctionId = malfunctionId;
            mMalfunctionClassId = MalfunctionClassId;
            mPointName = pointName;
            mPointLocation = prehandoverLocationName;
            mLocationObj = locationObj;
            mPrehandoverPlace = prehandoverPlace;
        }

        /**
         * Leaves every field null, so a fragment created from it gets null arguments and the
         * location-based features do nothing.
         */
        public Builder() {
        }

        //----------------------------------------
        @Override
        public HandoverItemListOfflineFragment create() {
            // Every field goes into the Bundle under the keys the fragment's getters read. The two
            // objects must be Serializable.
            HandoverItemListOfflineFragment nextFragment = new HandoverItemListOfflineFragment();
            Bundle args = new Bundle();

            args.putString(PARAMETER_AppStaffMalfunctionClassId, mAppStaffMalfunctionClassId);
            args.putString(PARAMETER_MalfunctionId, mMalfunctionId);
            args.putString(PARAMETER_MalfunctionClassId, mMalfunctionClassId);
            args.putString(PARAMETER_PointName, mPointName);
            args.putString(PARAMETER_PointLocation, mPointLocation);
            args.putSerializable(PARAMETER_PreHandoverFloorPlanObj, mLocationObj);
            args.putSerializable(PARAMETER_PositionObj, mPrehandoverPlace);

            nextFragment.setArguments(args);
            return nextFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        //----------------------------------------
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            // Recreates the builder through the protected Parcel constructor.
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order, including the two objects before mPointLocation, must match the read
         * order in Builder(Parcel), or the fields would be read back into the wrong slots.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mAppStaffMalfunctionClassId);
            dest.writeString(this.mMalfunctionId);
            dest.writeString(this.mMalfunctionClassId);
            dest.writeString(this.mPointName);
            dest.writeSerializable(this.mLocationObj);
            dest.writeSerializable(this.mPrehandoverPlace);
            dest.writeString(this.mPointLocation);

        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            this.mAppStaffMalfunctionClassId = in.readString();
            this.mMalfunctionId = in.readString();
            this.mMalfunctionClassId = in.readString();
            this.mPointName = in.readString();
            this.mLocationObj = (LocationObjInter) in.readSerializable();
            this.mPrehandoverPlace = (PositionObjInter) in.readSerializable();
            this.mPointLocation = in.readString();
        }
    }

}
