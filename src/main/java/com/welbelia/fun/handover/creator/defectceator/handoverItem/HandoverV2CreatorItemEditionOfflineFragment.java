/*
 * Drives a page for creating or editing one handover defect entry: the user picks a work tray,
 * then a subject, then one or more work issues, attaches marked-up pictures and a description, and
 * confirms to submit online or store the entry offline. createPresenter builds the tray, subject,
 * issue and remark presenters plus a matter-edition presenter, and onViewCreated attaches them, so
 * createPresenter must have run first. The pickers cascade through the view callbacks: a chosen
 * tray loads its subjects, and a chosen subject opens its issues. Shared fields carry the
 * selection between callbacks and the submit path: the two re-selection flags, the
 * comma-terminated id string lWorkTrayId and the image grid. The nested Builder packs the entry's
 * arguments into the fragment Bundle and can itself travel in a Parcel.
 */
package com.welbelia.fun.handover.creator.defectceator.handoverItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.fun.handover.creator.defectceator.view.page.HandoverV2CreatorEditionFragment;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemEditionPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemEditionView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverPlace;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverSubmitResultBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterEditionPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterEditionView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.HandoverV2FloorPlanObj;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter.SubjectListPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectListView;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.MultiImageMarkView;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;
import com.welbelia.utils.widget.multiImageView.presenter.MultiImagePresenter;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * Implements six view interfaces so that every presenter it owns reports back to this one
 * fragment; the tray, subject and issue callbacks chain together to form the selection flow.
 */
public class HandoverV2CreatorItemEditionOfflineFragment extends PrehandoverBaseFragment<PrehandoverItemEditionView, PrehandoverItemEditionPresenter> implements PrehandoverItemEditionView, WorkTrayListView, SubjectListView, PrehandoverMatterEditionView, ImageMarkView, DefectSubmitMatterRemarkOperatorView {
    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = HandoverV2CreatorItemEditionOfflineFragment.class.getSimpleName();
    /**
     * Argument key for the location name shown in mPositionTv; Builder.create writes the same
     * literal, so the two must stay equal.
     */
    public static final String PARAMETER_LocationName = "PARAMETER_LocationName";
    private ImageView mPicIv;
    private TextView contentCountTv;

    private MultiImageMarkView mMultiImageMarkView;
    /**
     * Description field limited to 150 by string length; getContentStr reads it for both the
     * online and offline submit arguments.
     */
    private EditTextByBytes mContentEt;
    /**
     * Defect count; initViews pre-fills it only when the stored count is non-zero, and saveMatter
     * parses it as an integer.
     */
    private EditText mNoOfDefectsEt;
    private ImageView editIv;
    private Button mConfirmBtn;
    /**
     * Switches between the picture page and the text page; updateTextEditionUi shows child 1.
     */
    private ViewAnimator mViewAnimator;
    private EditTextByBytes mTextContentEt;
    private TextView mTextContentCountTv;

    /**
     * Passed unchanged, with mPrehandoverMatterIndex, to HandoverV2CreatorEditionFragment.Builder
     * in showPictureEditUi.
     */
    private String mPrehandoverRecordId;
    private int mPrehandoverMatterIndex;
    /**
     * Built in createPresenter from the location malfunction class id and unit info id; its
     * selected tray feeds updateSubjectList, and it is the first link of the selection chain.
     */
    private WorkTrayListPresenter mWorkTrayListPresenter;
    LinearLayout mWorkTrayLl;
    TextView mWorkTrayTv;
    TextView mSubjectTv;
    TextView mSubjectTv1;

    LinearLayout mSubjectLl;
    LinearLayout mSubjectLl1;
    LinearLayout mWorkIssueLl;
    LinearLayout mWorkIssueLl1;
    TextView mWorkIssueTv;
    TextView mWorkIssueTv1;

    private SubjectListPresenter mSubjectListPresenter;
    private WorkIssueListPresenter mWorkIssueListPresenter;
    private PrehandoverMatterEditionPresenter submitMatterPresenter;
    LinearLayout mContentLL;
    ImageView mDescriptionIv;
    LinearLayout mDescriptionLl;
    TextView mCountTv;
    /**
     * Set to true by the text watcher in showTextItemUi once the text differs from the string the
     * text page opened with.
     */
    private boolean mIsTextContentModified;
    private boolean isShowDescriptionTv = false;
    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
    TextView mPositionTv;
    LinearLayout mWorkTrayLl1;
    TextView mWorkTrayTv1;

    /**
     * Holds the selected work issue ids joined with a trailing comma, for example "4,9,", as
     * written by showSelectedWorkIssueUiAction; onlineClick cuts the last character before using
     * it.
     */
    private String lWorkTrayId;
    /**
     * True while ImageMarkActivity is open from startImageMark; the offline confirm path does
     * nothing while it is set.
     */
    boolean isImageMark = false;

    /**
     * Set to true when the user confirms the subject dialog; in edit mode offlineClick then reads
     * tray and subject from the presenters instead of the stored item.
     */
    private boolean isSelectTypeMalId = false;
    /**
     * Set to true when the user confirms either the subject or the issue dialog; in edit mode
     * offlineClick then rebuilds the issue ids and names from the current selection.
     */
    private boolean isSelectIssueMalIdList = false;

    /**
     * Called by the image grid to mark one picture: launches ImageMarkActivity for a result and,
     * on RESULT_OK, adds the marked copy's path to the grid.
     */
    @Override
    public void startImageMark(String filePath) {
        isImageMark = true;
        String pngPath = filePath;
        ImageMarkActivity.start4Result(getActivity(), this, pngPath).subscribe(new Action1<Result<HandoverV2CreatorItemEditionOfflineFragment>>() {
            @Override
            public void call(Result<HandoverV2CreatorItemEditionOfflineFragment> resultResult) {
                // Cleared on any delivered result, OK or cancelled, so the offline confirm works
                // again.
                isImageMark = false;
                if (resultResult.resultCode() == Activity.RESULT_OK) {
                    // The edited image path comes back under ARG_NewImagePath; only that path is
                    // added to the grid.
                    String targetPath = resultResult.data().getStringExtra("ARG_NewImagePath");
                    String sourcePath = resultResult.data().getStringExtra("ARG_OldImagePath");
                    mMultiImageMarkView.getPresenter().addBitMap(targetPath);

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
     * Supplies the image-mark flow with a one-item observable holding a new, empty
     * ImageMarkResultObj.
     */
    @Override
    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        return Observable.just(new ImageMarkResultObj());
    }

    /**
     * Casts the container's user to FulUserInterface; when no user is logged in it returns an
     * empty observable, so subscribers complete without receiving any item.
     */
    @Override
    public Observable<FulUserInterface> getFulUser() {
        try {
            return Observable.just((FulUserInterface) getContainerView().getUser_2());
        } catch (UserNotLoginException e) {
            return Observable.empty();
        }
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welbelia.handoverv2.creator.R.layout.handoverv2_creator_fragment_picture_matter_edition, container, false);
    }

    /**
     * Builds every presenter this page uses; the tray presenter is seeded with the location
     * malfunction class id and unit info id, while the subject, issue and remark presenters start
     * empty.
     */
    @Override
    public PrehandoverItemEditionPresenter createPresenter() {
        String locationMalfunctionClassId = getMalfunctionClassId();
        String unitInfoId = getUnitInfoId();
        mWorkTrayListPresenter = new WorkTrayListPresenter(locationMalfunctionClassId, unitInfoId);

        mSubjectListPresenter = new SubjectListPresenter();
        mWorkIssueListPresenter = new WorkIssueListPresenter();
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();

        // When editing, the item presenter gets null rather than the argument item; when creating,
        // it gets the item passed in by the Builder.
        PrehandoverItemBean prehandoverItemBean = isEdit() ? null : getPrehandoverItem();
        LocationObjInter locationObjInter = (LocationObjInter) getArguments().getSerializable("PARAMETER_PreHandoverFloorPlanObj");

        // A new entry uses malfunction id "0"; an edit keeps the existing id, so the edition
        // presenter can tell the two apart together with the isEdit flag.
        String malfunctionId = isEdit() ? getMalfunctionId() : "0";

        String malfunctionImageId = getMalfunctionImageId();
        submitMatterPresenter = new PrehandoverMatterEditionPresenter(malfunctionId, getWorkTrayId(), locationMalfunctionClassId
                , getPointLocation(), getPointName()
                , locationObjInter, malfunctionImageId, isEdit());
        // Only the matter-edition presenter is attached here; the other four are attached in
        // onViewCreated.
        submitMatterPresenter.attachView(this);
        return new PrehandoverItemEditionPresenter(prehandoverItemBean);
    }

    private PrehandoverPlace getPrehandoverPlace() {

        return (PrehandoverPlace) getArguments().getSerializable("ARG_PrehandoverPlace");

    }

    /**
     * Returns the item the Builder stored under ARG_PrehandoverItem; showEditImage, the subject
     * listener and the edit branches of offlineClick and updateIssueList dereference it without a
     * null check.
     */
    private PrehandoverItemBean getPrehandoverItem() {
        return (PrehandoverItemBean) getArguments().getSerializable("ARG_PrehandoverItem");
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so arguments without isEdit mean a
     * new entry.
     */
    private boolean isEdit() {
        return getArguments().getBoolean("isEdit");
    }

    /**
     * Runs dataAction as soon as the fragment attaches, before any view exists, so that path must
     * not touch views.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Presenters are attached before uiAction so that their callbacks find the views already bound
     * by findViews.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubjectListPresenter.attachView(this);
        mWorkIssueListPresenter.attachView(this);
        mWorkTrayListPresenter.attachView(this);
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
        uiAction();
        //处理离线业务数据
        if (OfflineMatterUtils.isOfflineMatter()) {
            dealOfflineDataAndUi();
        } else {
            presenter.updateEditionUI();
        }
    }

    /**
     * Offline record whose locale id equals the item's temporary locale id; set by
     * dealOfflineDataAndUi.
     */
    private RQOfflineMalfunctionImageBean mImageBean;

    //处理离线业务数据
    private void dealOfflineDataAndUi() {
        PrehandoverItemBean prehandoverItem = getPrehandoverItem();
        if (prehandoverItem != null) {
            long tempLocaleId = prehandoverItem.getTempLocaleId();
            for (RQOfflineMalfunctionImageBean rQOfflineMalfunctionImageBean : OfflineMatterUtils.getOfflineMatter8UserId().getRQOfflineMalfunctionImage()) {
                if (rQOfflineMalfunctionImageBean.getLocaleId() == tempLocaleId) {
                    mImageBean = rQOfflineMalfunctionImageBean;
                }
            }
        }
    }

    /**
     * findViews must run before initUI because initUI and its helpers use the bound fields.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Binds every view by id with a cast; a missing id yields null and fails later at first use.
     */
    private void findViews(View view) {
        mPicIv = (ImageView) view.findViewById(com.welbelia.handoverv2.creator.R.id.picIv_prehandover_creator_fragment_picture_matter_edition);
        editIv = (ImageView) view.findViewById(com.welbelia.handoverv2.creator.R.id.editIv_prehandover_creator_fragment_picture_matter_edition);
        mContentEt = (EditTextByBytes) view.findViewById(com.welbelia.handoverv2.creator.R.id.contentEt_prehandover_creator_fragment_picture_matter_edition);
        mNoOfDefectsEt = (EditText) view.findViewById(com.welbelia.handoverv2.creator.R.id.NoOfDefectsEt_prehandover_creator_fragment_picture_matter_edition);
        contentCountTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.contentCountTv_prehandover_creator_fragment_picture_matter_edition);
        mTextContentCountTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.textContentCountTv_prehandover_creator_fragment_picture_matter_edition);
        mViewAnimator = (ViewAnimator) view.findViewById(com.welbelia.handoverv2.creator.R.id.ViewAnimator_prehandover_creator_fragment_picture_matter_edition);
        mTextContentEt = (EditTextByBytes) view.findViewById(com.welbelia.handoverv2.creator.R.id.textContentEt_prehandover_creator_fragment_picture_matter_edition);
        mConfirmBtn = (Button) view.findViewById(com.welbelia.handoverv2.creator.R.id.confirmBtn_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayLl1 = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkTrayLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayTv1 = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkTrayTv1_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayLl = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkTrayLl_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkTrayTv_prehandover_creator_fragment_picture_matter_edition);
        mSubjectTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.SubjectTv_prehandover_creator_fragment_picture_matter_edition);
        mSubjectTv1 = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.SubjectTv1_prehandover_creator_fragment_picture_matter_edition);
        mSubjectLl = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.SubjectLl_prehandover_creator_fragment_picture_matter_edition);
        mSubjectLl1 = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.SubjectLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueLl = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkIssueLl_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueLl1 = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkIssueLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkIssueTv_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueTv1 = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.WorkIssueTv1_prehandover_creator_fragment_picture_matter_edition);
        mContentLL = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.contentLL_prehandover_creator_fragment_picture_matter_edition);
        mDescriptionLl = (LinearLayout) view.findViewById(com.welbelia.handoverv2.creator.R.id.descriptionLl_prehandover_creator_fragment_picture_matter_edition);
        mDescriptionIv = (ImageView) view.findViewById(com.welbelia.handoverv2.creator.R.id.descriptionIv_prehandover_creator_fragment_picture_matter_edition);
        mCountTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.countTv_handoverv2_creator_fragment_picture_matter_edition);
        mMultiImageMarkView = (MultiImageMarkView) view.findViewById(com.welbelia.handoverv2.creator.R.id.MultiImageCv_create_fragment_editor_matter);

        mPositionTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.PositionTv_handoverv2_creator_fragment_picture_matter_edition);
    }


    /**
     * Sets up the toolbar and listeners, then the picture grid in single-pick mode with an add
     * icon, marking through this fragment, and deletion allowed.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();


        //多图布局
        mMultiImageMarkView.initView(4, 1);
        mMultiImageMarkView.setSinglePickMode();
        mMultiImageMarkView.setAddImgResId(com.welbelia.handoverv2.creator.R.drawable.new_add_to_ic);
        mMultiImageMarkView.updateRv();
        mMultiImageMarkView.setImageMarkView(this);
        mMultiImageMarkView.setIsDelete(true);
        mMultiImageMarkView.setOnImageCntChangeListener(new MultiImageLy.onImageCntChangeListener() {
            @Override
            public void onImageCntChange(int count) {
            }
        });
        // The Handler is bound to the calling thread's looper, here the main thread; existing
        // images are loaded 1000 ms later, and only when editing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示编辑的图
                if (isEdit()) {
                    showEditImage();
                }
            }
        }, 1000);

    }

    /**
     * Fills the grid for an edit: server image URLs from the item go in through setNetworkUrlList,
     * then every local file path from the item's offline record is added through addBitMap.
     */
    private void showEditImage() {
        ArrayList<String> imageList = new ArrayList<>();
        PrehandoverItemBean prehandoverItem = getPrehandoverItem();
        if (prehandoverItem.getImageList() != null) {
            for (ImageUrlBean imageUrlBean : prehandoverItem.getImageList()) {
                imageList.add(imageUrlBean.getImageUrl());
            }
        }
        RQOfflineMalfunctionImageBean rQOfflineMalfunctionImage = prehandoverItem.getRQOfflineMalfunctionImage();
        mMultiImageMarkView.setNetworkUrlList(imageList);
        if (rQOfflineMalfunctionImage != null) {
            java.util.List<RQOfflineImageListBean> rQOfflineImageList = rQOfflineMalfunctionImage.getRQOfflineImageList();
            for (RQOfflineImageListBean rQOfflineImageListBean : rQOfflineImageList) {
                String imageLocalUrl = rQOfflineImageListBean.getImageLocalUrl();
                mMultiImageMarkView.getPresenter().addBitMap(imageLocalUrl);
            }

        }
    }

    /**
     * Configures the toolbar with save visible but disabled; a delayed task enables save after
     * 1500 ms, so a save tap in the first 1.5 seconds does nothing.
     */
    private void initViews() {
        getToolBarManager()
                .setTitle(com.welbelia.handoverv2.creator.R.string.prehandover_pageTitle_Images_Note)
                .showConfirmTv(false)
                .showSave(true)
                .setSaveEnable(false)
                .setSaveStr(com.welbelia.handoverv2.creator.R.string.util_text_save);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getToolBarManager().setSaveEnable(true);
            }
        }, 1500);

        // Length counting mode with a limit of 150; each change updates two counters, for example
        // 37 gives "(37/150)" and "37/150".
        mContentEt
                .setMode2CalculateStringLength()
                .setBytesLimit(150);
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int currentBytes) {
                String textContent = "(" + currentBytes + "/150)";
                contentCountTv.setText(textContent);
                String countTextContent = currentBytes + "/150";
                mCountTv.setText(countTextContent);

            }
        });
        mPositionTv.setText(getArguments().getString(PARAMETER_LocationName));
        PrehandoverItemBean prehandoverItem = getPrehandoverItem();
        // Without an item nothing below runs, so the subject, issue, count, content and editIv
        // setup are all skipped.
        if (prehandoverItem == null) {
            return;
        }

        // In edit mode the stored subject and issue names are shown, and the tray list is
        // requested with the stored issue id list and subject id, so the pickers can later start
        // from the saved choice.
        if (isEdit()) {
            mSubjectTv.setText(prehandoverItem.getTypeMalfunctionClassName());
            mWorkIssueTv.setText(prehandoverItem.getIssueMalfunctionClassNameList());
            String issueMalfunctionClassIdList = prehandoverItem.getIssueMalfunctionClassIdList();
            String subjectId = prehandoverItem.getTypeMalfunctionClassId();
            mWorkTrayListPresenter.updateWorkTrayList(false, issueMalfunctionClassIdList, false, subjectId);
        }

        int noOfDefects = prehandoverItem.getNoOfDefects();
        // A stored count of 0 is left out, so the field stays empty instead of showing "0".
        if (noOfDefects != 0) {
            mNoOfDefectsEt.append(noOfDefects + "");
        }
        String contentStr = prehandoverItem.getContentStr();
        if (!TextUtils.isEmpty(contentStr)) {
            mContentEt.append(contentStr);
        }


        // Opens the image editor for the item held by the item presenter, which is null in edit
        // mode as set in createPresenter.
        editIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                go2EditImage(presenter.getPrehandoverItem());
            }
        });


    }

    /**
     * Wires the description row, the subject and issue rows and the confirm actions; both rows of
     * each pair share one listener, so either one opens the same picker.
     */
    private void setOnInteractListener() {

        // The description row consumes clicks and does nothing with them.
        mDescriptionLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                return;

            }
        });


        //subject点击事件
        OnDebouncedClickListener subjectClickListener = new OnDebouncedClickListener(500) {
            // Starts the tray, subject, issue chain with an alert; in edit mode it passes the
            // stored issue id list and subject id, otherwise null and "".
            @Override
            public void onDebouncedClick(View v) {
                if (isEdit()) {
                    PrehandoverItemBean prehandoverItem = getPrehandoverItem();
                    mWorkTrayListPresenter.updateWorkTrayList(true, prehandoverItem.getIssueMalfunctionClassIdList(), false, prehandoverItem.getTypeMalfunctionClassId());
                    return;
                }
                mWorkTrayListPresenter.updateWorkTrayList(true, null, false, "");

            }
        };
        mSubjectLl.setOnClickListener(subjectClickListener);
        mSubjectLl1.setOnClickListener(subjectClickListener);

        //Work Issue
        OnDebouncedClickListener issueClickListener = new OnDebouncedClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                updateIssueList(true);

            }
        };
        mWorkIssueLl.setOnClickListener(issueClickListener);
        mWorkIssueLl1.setOnClickListener(issueClickListener);


        // Shared by the toolbar confirm, the toolbar save and the confirm button, so all three run
        // the same checks.
        OnDebouncedClickListener confirmOnDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Checks the label text rather than a presenter selection, so in edit mode the
                // names pre-filled by initViews pass this check.
                String subjectTv = mSubjectTv.getText().toString();
                if (TextUtils.isEmpty(subjectTv)) {
                    showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject);
                    return;
                }
                String issueTv = mWorkIssueTv.getText().toString();
                if (TextUtils.isEmpty(issueTv)) {
                    showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue);
                    return;
                }
                // In offline mode a tap is ignored while ImageMarkActivity is open, so the image
                // list is not read before the marked copy is added.
                if (OfflineMatterUtils.isOfflineMatter()) {
                    if (!isImageMark) {
                        offlineClick();
                    }
                } else {
                    onlineClick();
                }
            }
        };
        getToolBarManager()
                .setConfirmEnable(true)
                .clickConfirmTv(confirmOnDebouncedClickListener)
                .clickSave(confirmOnDebouncedClickListener);
        //编辑确定按钮
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmOnDebouncedClickListener);
    }

    /**
     * Online submit: checks tray, subject and issues in that order, reopening the picker that is
     * missing, then fills SubmitMatterArg and sends one item per picture.
     */
    private void onlineClick() {
        //Sub-Matters 提交模式
        WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
        ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
        if (selectedWorkTrayBean == null) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_work_tray);
            mWorkTrayListPresenter.updateWorkTrayList(true, null, false, "");
            return;
        }
        if (selectedSubjectBean == null) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject);
            updateSubjectList(true, true);
            return;
        }
        // The arg object belongs to submitMatterPresenter and is changed in place; tray and
        // subject ids are written before the issue check, so a failed issue check leaves them set.
        SubmitMatterArg submitMatterArg = submitMatterPresenter.getSubmitMatterArg();
        submitMatterArg.setWorkTrayMalfunctionClassId(selectedWorkTrayBean.getWorkTrayId());
        submitMatterArg.setSubjectMalfunctionClassId(mSubjectListPresenter.getSelectedSubjectBean().getSubjectId());

        if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue);
            updateIssueList(true);
            return;
        }
        // drop the trailing comma of the id list
        String lWorkIssueId1 = lWorkTrayId;
        lWorkIssueId1 = lWorkIssueId1.substring(0, lWorkIssueId1.length() - 1);
        submitMatterArg.setIssueMalfunctionClassIdList(lWorkIssueId1);

        submitMatterArg.setMalfunctionId(getMalfunctionId());
        submitMatterArg.setMalfunctionClassId(getMalfunctionClassId());
        submitMatterArg.setUnitInfoId(getUnitInfoId());
        submitMatterArg.setPointName(getPointName());
        submitMatterArg.setPointLocation(getPointLocation());
        submitMatterArg.setPointImage(getPointImage());
        submitMatterArg.setContentStr(getContentStr());

        // One item per picture, local paths first and then server URLs; each item carries the same
        // tray id and issue id list with fixed defaults: type 0, zero defects, subject 0L and
        // location image id "0".
        ArrayList<String> localImagepathList = mMultiImageMarkView.getLocalBitmapPathList();
        ArrayList<PrehandoverItemBean> itemList = new ArrayList<>();
        for (int i = 0; i < localImagepathList.size(); i++) {
            PrehandoverItemBean itemBean = new PrehandoverItemBean();
            itemBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
            itemBean.setIssueMalfunctionClassIdList(lWorkIssueId1);
            itemBean.setType(0);
            itemBean.setLocalImageUrl(localImagepathList.get(i));
            itemBean.setNoOfDefects(0);
            itemBean.setSubjectMalfunctionClassId(0L);
            itemBean.setUnitManageLocationImageId("0");
            itemList.add(itemBean);
        }
        ArrayList<String> bitmapPathList = mMultiImageMarkView.getServerBitmapPathList();
        for (int i = 0; i < bitmapPathList.size(); i++) {
            PrehandoverItemBean itemBean = new PrehandoverItemBean();
            itemBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
            itemBean.setIssueMalfunctionClassIdList(lWorkIssueId1);
            itemBean.setType(0);
            itemBean.setImageUrl(bitmapPathList.get(i));
            itemBean.setNoOfDefects(0);
            itemBean.setSubjectMalfunctionClassId(0L);
            itemBean.setUnitManageLocationImageId("0");
            itemList.add(itemBean);
        }

        // An empty picture selection yields an empty list, which is still passed to submitMatter.
        submitMatterPresenter.submitMatter(itemList);

    }

    /**
     * Offline submit: a new entry takes everything from the current selection, while an edit takes
     * each part from the new selection only if the user re-picked it and otherwise from the stored
     * item and its offline record.
     */
    private void offlineClick() {
        //Sub-Matters 提交模式
        WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
        ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
        SubmitMatterArg submitMatterArg = submitMatterPresenter.getSubmitMatterArg();
        String lWorkIssueId1;
        // New entry: tray and subject are required and reopen their pickers when missing.
        if (!isEdit()) {
            if (selectedWorkTrayBean == null) {
                showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_work_tray);
                mWorkTrayListPresenter.updateWorkTrayList(true, null, false, "");
                return;
            }
            if (selectedSubjectBean == null) {
                showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject);
                updateSubjectList(true, true);
                return;
            }

            boolean isAddPicture = true;
            boolean isAddServerPicture = true;
            ArrayList<String> localImagepathList = mMultiImageMarkView.getLocalBitmapPathList();
            ArrayList<String> bitmapPathList = mMultiImageMarkView.getServerBitmapPathList();
            // A flag becomes false once its list has at least one path, so "true" here means no
            // picture of that kind.
            if (localImagepathList != null && localImagepathList.size() != 0) {
                isAddPicture = false;
            }
            if (bitmapPathList != null && bitmapPathList.size() != 0) {
                isAddServerPicture = false;
            }
            // Inside this branch isEdit() is false, so a new entry needs at least one local
            // picture; server pictures do not count.
            if (!isEdit()) {
                if (isAddPicture) {
                    showInfo(getString(com.welbelia.handoverv2.creator.R.string.please_add_picture));
                    return;
                }
            } else {
                if (isAddServerPicture && isAddPicture) {
                    showInfo(getString(com.welbelia.handoverv2.creator.R.string.please_add_picture));
                    return;
                }
            }


            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder nameimBuilder = new StringBuilder();
            StringBuilder nameEnglishBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            // The subject's names in all three languages are copied onto the arg so the offline
            // record can show them without a lookup.
            String typeMalfunctionClassNameChi = selectedSubjectBean.getNameChi();
            String typeMalfunctionClassNameim = selectedSubjectBean.getNameSimChi();
            String typeMalfunctionClassNameEnglish = selectedSubjectBean.getNameEng();
            submitMatterArg.setTypeMalfunctionClassNameChi(typeMalfunctionClassNameChi);
            submitMatterArg.setTypeMalfunctionClassNameSimChi(typeMalfunctionClassNameim);
            submitMatterArg.setTypeMalfunctionClassNameEng(typeMalfunctionClassNameEnglish);
            submitMatterArg.setWorkTrayMalfunctionClassId(selectedWorkTrayBean.getWorkTrayId());
            submitMatterArg.setSubjectMalfunctionClassId(mSubjectListPresenter.getSelectedSubjectBean().getSubjectId());
            if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue);
                updateIssueList(true);
                return;
            }
            // Reads the same selection again from the issue presenter; the loop below still
            // iterates the list fetched at the top of the method.
            ArrayList<WorkIssueBean> workIssueBeenList = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
            if (workIssueBeenList == null) {
                return;
            }
            // Joins names and ids with commas and then cuts the last character; for issues Crack
            // (id 4) and Stain (id 9) this gives "Crack,Stain" and "4,9". The empty check above
            // keeps the cut from running on an empty string.
            for (WorkIssueBean bean : selectedMultiWorkIssueBeen) {
                nameBuilder.append(bean.getNameChi());
                nameBuilder.append(",");
                nameimBuilder.append(bean.getNameSimChi());
                nameimBuilder.append(",");
                nameEnglishBuilder.append(bean.getNameEng());
                nameEnglishBuilder.append(",");
                idBuilder.append(bean.getWorkIssueId());
                idBuilder.append(",");
            }
            String issueMalfunctionClassNameChiList = nameBuilder.toString();
            String issueMalfunctionClassNameSimChiList = nameimBuilder.toString();
            String issueMalfunctionClassNameEngList = nameEnglishBuilder.toString();
            lWorkIssueId1 = idBuilder.toString();
            issueMalfunctionClassNameChiList = issueMalfunctionClassNameChiList.substring(0, issueMalfunctionClassNameChiList.length() - 1);
            issueMalfunctionClassNameSimChiList = issueMalfunctionClassNameSimChiList.substring(0, issueMalfunctionClassNameSimChiList.length() - 1);
            issueMalfunctionClassNameEngList = issueMalfunctionClassNameEngList.substring(0, issueMalfunctionClassNameEngList.length() - 1);
            lWorkIssueId1 = lWorkIssueId1.substring(0, lWorkIssueId1.length() - 1);
            submitMatterArg.setIssueMalfunctionClassIdList(lWorkIssueId1);
            submitMatterArg.setIssueMalfunctionClassNameChiList(issueMalfunctionClassNameChiList);
            submitMatterArg.setIssueMalfunctionClassNameSimChiList(issueMalfunctionClassNameSimChiList);
            submitMatterArg.setIssueMalfunctionClassNameEngList(issueMalfunctionClassNameEngList);
        } else {
            //编辑业务
            if (isSelectTypeMalId) {
                //重新取值
                submitMatterArg.setWorkTrayMalfunctionClassId(selectedWorkTrayBean.getWorkTrayId());
                SubjectBean selectedSubjectBean1 = mSubjectListPresenter.getSelectedSubjectBean();
                submitMatterArg.setSubjectMalfunctionClassId(selectedSubjectBean1.getSubjectId());
                String typeMalfunctionClassNameChi = selectedSubjectBean1.getNameChi();
                String typeMalfunctionClassNameim = selectedSubjectBean1.getNameSimChi();
                String typeMalfunctionClassNameEnglish = selectedSubjectBean1.getNameEng();
                submitMatterArg.setTypeMalfunctionClassNameChi(typeMalfunctionClassNameChi);
                submitMatterArg.setTypeMalfunctionClassNameSimChi(typeMalfunctionClassNameim);
                submitMatterArg.setTypeMalfunctionClassNameEng(typeMalfunctionClassNameEnglish);
            } else {
                // Edit without a new subject: tray and subject ids come from the stored item, and
                // the names come from its offline record when one exists.
                submitMatterArg.setWorkTrayMalfunctionClassId(getPrehandoverItem().getWorkTrayMalfunctionClassId());
                submitMatterArg.setSubjectMalfunctionClassId(getPrehandoverItem().getTypeMalfunctionClassId());
                RQOfflineMalfunctionImageBean rQOfflineMalfunctionImage = getPrehandoverItem().getRQOfflineMalfunctionImage();
                if (rQOfflineMalfunctionImage != null) {
                    String typeMalfunctionClassNameChi = rQOfflineMalfunctionImage.getTypeMalfunctionClassNameChi();
                    String typeMalfunctionClassNameim = rQOfflineMalfunctionImage.getTypeMalfunctionClassNameSimChi();
                    String typeMalfunctionClassNameEnglish = rQOfflineMalfunctionImage.getTypeMalfunctionClassNameEng();
                    submitMatterArg.setTypeMalfunctionClassNameChi(typeMalfunctionClassNameChi);
                    submitMatterArg.setTypeMalfunctionClassNameSimChi(typeMalfunctionClassNameim);
                    submitMatterArg.setTypeMalfunctionClassNameEng(typeMalfunctionClassNameEnglish);
                }
            }
            // Edit after confirming a subject or issue dialog: the selection must be non-empty,
            // and ids and names are joined the same way as for a new entry.
            if (isSelectIssueMalIdList) {
                //重新取值

                if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                    showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue);
                    updateIssueList(true);
                    return;
                }
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder nameimBuilder = new StringBuilder();
                StringBuilder nameEnglishBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                for (WorkIssueBean bean : selectedMultiWorkIssueBeen) {
                    nameBuilder.append(bean.getNameChi());
                    nameBuilder.append(",");
                    nameimBuilder.append(bean.getNameSimChi());
                    nameimBuilder.append(",");
                    nameEnglishBuilder.append(bean.getNameEng());
                    nameEnglishBuilder.append(",");
                    idBuilder.append(bean.getWorkIssueId());
                    idBuilder.append(",");
                }

                String issueMalfunctionClassNameChiList = nameBuilder.toString();
                String issueMalfunctionClassNameSimChiList = nameimBuilder.toString();
                String issueMalfunctionClassNameEngList = nameEnglishBuilder.toString();
                lWorkIssueId1 = idBuilder.toString();
                issueMalfunctionClassNameChiList = issueMalfunctionClassNameChiList.substring(0, issueMalfunctionClassNameChiList.length() - 1);
                issueMalfunctionClassNameSimChiList = issueMalfunctionClassNameSimChiList.substring(0, issueMalfunctionClassNameSimChiList.length() - 1);
                issueMalfunctionClassNameEngList = issueMalfunctionClassNameEngList.substring(0, issueMalfunctionClassNameEngList.length() - 1);
                lWorkIssueId1 = lWorkIssueId1.substring(0, lWorkIssueId1.length() - 1);
                submitMatterArg.setIssueMalfunctionClassIdList(lWorkIssueId1);
                submitMatterArg.setIssueMalfunctionClassNameChiList(issueMalfunctionClassNameChiList);
                submitMatterArg.setIssueMalfunctionClassNameSimChiList(issueMalfunctionClassNameSimChiList);
                submitMatterArg.setIssueMalfunctionClassNameEngList(issueMalfunctionClassNameEngList);
            } else {
                //取之前内部数据
                String issueMalfunctionClassIdList = getPrehandoverItem().getIssueMalfunctionClassIdList();
                submitMatterArg.setIssueMalfunctionClassIdList(issueMalfunctionClassIdList);
                RQOfflineMalfunctionImageBean rQOfflineMalfunctionImage = getPrehandoverItem().getRQOfflineMalfunctionImage();
                if (rQOfflineMalfunctionImage != null) {
                    String issueMalfunctionClassNameChi2 = rQOfflineMalfunctionImage.getIssueMalfunctionClassNameChi();
                    String issueMalfunctionClassimChi = rQOfflineMalfunctionImage.getIssueMalfunctionClassimChi();
                    String issueMalfunctionClassEng = rQOfflineMalfunctionImage.getIssueMalfunctionClassEng();
                    submitMatterArg.setIssueMalfunctionClassNameChiList(issueMalfunctionClassNameChi2);
                    submitMatterArg.setIssueMalfunctionClassNameSimChiList(issueMalfunctionClassimChi);
                    submitMatterArg.setIssueMalfunctionClassNameEngList(issueMalfunctionClassEng);
                }
                lWorkIssueId1 = null;
            }

        }
        // Fields set for every path, new or edit: ids from the page arguments, the point fields
        // and the current description text.
        submitMatterArg.setMalfunctionId(getMalfunctionId());
        submitMatterArg.setMalfunctionClassId(getMalfunctionClassId());
        submitMatterArg.setUnitInfoId(getUnitInfoId());
        submitMatterArg.setPointName(getPointName());
        submitMatterArg.setPointLocation(getPointLocation());
        submitMatterArg.setPointImage(getPointImage());
        submitMatterArg.setContentStr(getContentStr());

        // Builds one item per picture, local then server, in the same way as onlineClick, using
        // whatever lWorkIssueId1 the branch above produced.
        ArrayList<String> localImagepathList = mMultiImageMarkView.getLocalBitmapPathList();
        ArrayList<PrehandoverItemBean> itemList = new ArrayList<>();
        for (int i = 0; i < localImagepathList.size(); i++) {
            PrehandoverItemBean itemBean = new PrehandoverItemBean();
            itemBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
            itemBean.setIssueMalfunctionClassIdList(lWorkIssueId1);
            itemBean.setType(0);
            itemBean.setLocalImageUrl(localImagepathList.get(i));
            itemBean.setNoOfDefects(0);
            itemBean.setSubjectMalfunctionClassId(0L);
            itemBean.setUnitManageLocationImageId("0");
            itemList.add(itemBean);
        }
        ArrayList<String> bitmapPathList = mMultiImageMarkView.getServerBitmapPathList();
        for (int i = 0; i < bitmapPathList.size(); i++) {
            PrehandoverItemBean itemBean = new PrehandoverItemBean();
            itemBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
            itemBean.setIssueMalfunctionClassIdList(lWorkIssueId1);
            itemBean.setType(0);
            itemBean.setImageUrl(bitmapPathList.get(i));
            itemBean.setNoOfDefects(0);
            itemBean.setSubjectMalfunctionClassId(0L);
            itemBean.setUnitManageLocationImageId("0");
            itemList.add(itemBean);
        }
        // The offline path also receives the original item; the online path sends only the picture
        // items.
        if (OfflineMatterUtils.isOfflineMatter()) {
            submitMatterPresenter.submitMatterOffline(itemList, getPrehandoverItem());

        } else {
            submitMatterPresenter.submitMatter(itemList);
        }

    }


    /**
     * Item presenter callback for a picture item: refreshes the subject and issue pickers without
     * showing dialogs.
     */
    @Override
    public void showPictureItemUi(PrehandoverItemBean prehandoverItemBean) {
        updateSubjectList(false, false);
        updateIssueList(false);
    }

    /**
     * Resolves the item's local image path, then opens ImageMarkActivity on that file; on
     * RESULT_OK it calls back into the fragment carried by the result to refresh the edition UI.
     */
    private void go2EditImage(PrehandoverItemBean prehandoverItemBean) {
        PrehandoverItemEditionPresenter.getLocalImageUrl(prehandoverItemBean, presenter.getContext())
                .flatMap(new Func1<String, Observable<Result<HandoverV2CreatorItemEditionOfflineFragment>>>() {
                    @Override
                    public Observable<Result<HandoverV2CreatorItemEditionOfflineFragment>> call(String filePath) {
                        return ImageMarkActivity.start4Result(getActivity(), HandoverV2CreatorItemEditionOfflineFragment.this, filePath);
                    }
                })
                .subscribe(new Action1<Result<HandoverV2CreatorItemEditionOfflineFragment>>() {
                    @Override
                    public void call(Result<HandoverV2CreatorItemEditionOfflineFragment> resultResult) {
                        if (resultResult.resultCode() == Activity.RESULT_OK) {
                            resultResult.targetUI().showFulMatterRemarkListUi();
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
     * Asks the item presenter to redraw the edition UI after an image edit.
     */
    private void showFulMatterRemarkListUi() {
        presenter.updateEditionUI();

    }


    /**
     * Switches to the text entry mode: sets the title, limits the text to 150 by length and keeps
     * the confirm actions enabled only while there is text.
     */
    @Override
    public void showTextItemUi(final String contentStr) {
        getToolBarManager()
                .setTitle(com.welbelia.handoverv2.creator.R.string.prehandover_Add_Text)
                .showConfirmTv(false);

        mTextContentEt
                .setMode2CalculateStringLength()
                .setBytesLimit(150);

        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mTextContentEt.getText().toString();
                boolean hasContent = !TextUtils.isEmpty(content);
                getToolBarManager().setConfirmEnable(hasContent);
                // Compares against the text the page opened with; once set, the flag is never
                // cleared, even if the user types the original text back.
                if (!content.equals(contentStr)) {
                    mIsTextContentModified = true;
                }
                mConfirmBtn.setEnabled(hasContent);
            }
        });
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int currentBytes) {
                String textContent = "" + currentBytes + "/150";
                mTextContentCountTv.setText(textContent);
            }
        });
        // The listeners are added before setText, so the initial text already runs the watcher and
        // sets the confirm state; for an empty start string, confirm begins disabled.
        mTextContentEt.setText(contentStr);

        // Loads the subject list without showing the dialog.
        updateSubjectList(false, true);
    }

    /**
     * Shows the item's picture with all caching disabled, so a re-marked file at the same path is
     * redrawn; tapping it opens a one-image preview.
     */
    @Override
    public void updatePictureEditionUi(PrehandoverItemBean prehandoverItemBean) {
        String imageUrl = prehandoverItemBean.getImageUrl2SHow4Edit();
        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .disableAllCache();
        imageBuilder.display(mPicIv, imageUrl);
        mPicIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(imageUrl);
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), imgUrlList, 0);
            }
        });

        mContentEt.setText(prehandoverItemBean.getContentStr());


        // Replaces the confirm handler set in setOnInteractListener for the toolbar confirm and
        // the button, so these now run saveMatter; the toolbar save keeps the earlier handler.
        OnDebouncedClickListener confirmOnDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                saveMatter();
            }
        };
        getToolBarManager()
                .setConfirmEnable(true)
                .clickConfirmTv(confirmOnDebouncedClickListener);
        //编辑确定按钮
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmOnDebouncedClickListener);

    }

    /**
     * Validates and saves through the item presenter: subject, then the tray presenter's multi
     * selection, then a numeric defect count, each failure prompting the user.
     */
    private void saveMatter() {
        SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
        if (selectedSubjectBean == null) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject);
            updateSubjectList(true, true);
            return;
        }
        // The list checked here comes from the tray presenter, not the issue presenter, and is
        // passed to saveMatter as the issue list.
        ArrayList<WorkTrayBean> selectedMultiWorkIssueBeen = mWorkTrayListPresenter.getSelectedMultiWorkIssueBeen();
        if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue);
            updateIssueList(true);
            return;
        }
        // Input is trimmed before parsing: "3 " becomes 3, while an empty or non-numeric input
        // leaves null, shows a prompt and opens the keyboard on the count field.
        Integer noOfDefects = null;
        try {
            noOfDefects = Integer.parseInt(mNoOfDefectsEt.getText().toString().trim());
        } catch (NumberFormatException e) {
        }
        if (noOfDefects == null) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_enter_no_of_defects);
            SysRes.showSoftInputOrNot(mNoOfDefectsEt, true);
            return;
        }
        // The selected subject is wrapped in a WorkIssueBean for the presenter.
        presenter.saveMatter(getContentStr(), new WorkIssueBean(selectedSubjectBean), selectedMultiWorkIssueBeen, getWorkTrayId(), noOfDefects);
    }

    private String getContentStr() {
        return mContentEt.getText().toString();
    }

    /**
     * Shows the text page, animator child 1, and routes the toolbar confirm and the button to
     * saveMatter.
     */
    @Override
    public void updateTextEditionUi(PrehandoverItemBean prehandoverItemBean) {
        mViewAnimator.setDisplayedChild(1);


        OnDebouncedClickListener confirmOnDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                saveMatter();
            }
        };
        getToolBarManager()
                .clickConfirmTv(confirmOnDebouncedClickListener);
        //编辑确定按钮
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmOnDebouncedClickListener);
    }

    /**
     * Opens the edition page with the stored record id and matter index; the image URL and
     * listener arguments are not passed along.
     */
    @Override
    public void showPictureEditUi(String currentImageUrl, final PrehandoverItemEditionPresenter.PictureEditUiListener pictureEditUiListener) {
        new HandoverV2CreatorEditionFragment.Builder(getActivity(), mPrehandoverRecordId, mPrehandoverMatterIndex)
                .display();

    }


    /**
     * Returns the saved item to the host activity under ARG_PrehandoverItem with RESULT_OK, then
     * leaves the page.
     */
    @Override
    public void showSaveItemSucc(PrehandoverItemBean prehandoverItemBean) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ARG_PrehandoverItem", prehandoverItemBean);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getContainerView().pageBack();
    }


    /**
     * Hides the keyboard for both text fields before the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        SysRes.showSoftInputOrNot(mContentEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);
        super.onDestroyView();
    }

    /**
     * The analytics page start here pairs with the page end in onPause, under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("图片描述");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("图片描述");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Consumes the back press by returning true and asks for confirmation; only the positive
     * button leaves the page, and the negative button just closes the dialog.
     */
    @Override
    public boolean onBackPressed() {
        new AlertDialog
                .Builder(getActivity())
                .setMessage(com.welbelia.handoverv2.creator.R.string.prehandover_leave_this_page)
                .setPositiveButton(com.welbelia.handoverv2.creator.R.string.prehandover_leave_this_page_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getContainerView().pageBack();
                    }
                })
                .setNegativeButton(com.welbelia.handoverv2.creator.R.string.prehandover_leave_this_page_no, null)
                .show();
        return true;
    }


    /**
     * Index of the tray to select; it keeps its previous value when the presenter throws.
     */
    int lCheckedTrayItem = 0;

    /**
     * Tray list callback: selects the checked tray directly, with no dialog, and closes the
     * loading dialog.
     */
    @Override
    public void showWorkTrayListUi(int position) {
        try {
            lCheckedTrayItem = mWorkTrayListPresenter.getCheckedTrayItem();
        } catch (Exception e) {
        }
        mWorkTrayListPresenter.selectWorkTray(lCheckedTrayItem);
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingWorkTrayListUi() {
        showLoadingDialog(true);
    }

    /**
     * With no trays, the user is told there is no issue list and both issue labels go back to the
     * placeholder text.
     */
    @Override
    public void showEmptyWorkTrayListUi() {
        dismissLoadingDialog();

        showInfo(getString(com.welbelia.handoverv2.creator.R.string.prehandover_no_issue_list));
        mWorkIssueTv.setText(getString(com.welbelia.handoverv2.creator.R.string.batch2_Issue));
        mWorkIssueTv1.setText(getString(com.welbelia.handoverv2.creator.R.string.batch2_Issue));
    }

    @Override
    public void showFailWorkTrayListUi() {
        dismissLoadingDialog();
    }


    /**
     * After a tray is chosen its name is shown, focus moves to the count field, and the subject
     * list is loaded next, passing on whether to show the picker.
     */
    @Override
    public void showSelectedWorkTrayUiAction(boolean isShowAlert) {
        WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        if (selectedWorkTrayBean == null) {
            return;
        }
        mWorkTrayTv.setText(selectedWorkTrayBean.getWorkTrayName());

        mNoOfDefectsEt.requestFocus();

        updateSubjectList(isShowAlert, true);
    }

    /**
     * Prepares the subject picker from the selected tray's subject list; the item's selected
     * subject's work issue id is used as the preselected id.
     */
    private void updateSubjectList(boolean isShowAlert, boolean isNeedRequest) {
        PrehandoverItemBean prehandoverItem = presenter.getPrehandoverItem();
        String issueMalfunctionClassId = null;
        // A null item or null selected subject throws here, and the catch leaves the id null so
        // that no entry is preselected.
        try {
            issueMalfunctionClassId = prehandoverItem.getSelectedSubjectBean().getWorkIssueId();
        } catch (Exception e) {
        }
        mSubjectListPresenter.getGetBuzObjListArg().setLocationMalfunctionClassId(getMalfunctionClassId());

        WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        // Without a selected tray the chain stops with a prompt and no subject list is loaded.
        if (selectedWorkTrayBean == null) {
            showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_work_tray);
            return;
        }
        ArrayList<SubjectBean> subjectList = selectedWorkTrayBean.getSubjectList();
        mSubjectListPresenter.updateSubjectList(isShowAlert, issueMalfunctionClassId, false, subjectList);
    }

    /**
     * Radio selection in the subject dialog; it starts from the presenter's selected position and
     * is changed by each tap.
     */
    int lCheckedSubjectItem = 0;

    /**
     * Single-choice subject dialog; a tap only records the index, and only confirm applies it to
     * the presenter.
     */
    @Override
    public void showSubjectListUi() {
        try {
            lCheckedSubjectItem = mSubjectListPresenter.getSelectedPosition();
        } catch (Exception e) {
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject)
                .setSingleChoiceItems(mSubjectListPresenter.getTrayStrItems(), lCheckedSubjectItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedSubjectItem = which;
                    }
                }).setPositiveButton(com.welbelia.handoverv2.creator.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSubjectListPresenter.selectSubject(lCheckedSubjectItem);
                        // A new subject invalidates the earlier issues, so both flags are set; in
                        // edit mode the issue label is also reset to its placeholder text.
                        isSelectTypeMalId = true;
                        isSelectIssueMalIdList = true;
                        if (isEdit()) {
                            mWorkIssueTv.setText(com.welbelia.handoverv2.creator.R.string.batch2_Issue);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.welbelia.handoverv2.creator.R.string.util_text_cancel, null)
                .show();
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingSubjectListUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmptySubjectListUi() {
        dismissLoadingDialog();

        showInfo(com.welbelia.handoverv2.creator.R.string.subject_toast_no_data);
    }

    @Override
    public void showFailSubjectListUi() {
        dismissLoadingDialog();
    }

    /**
     * Reads the presenter's selection rather than the passed bean, shows its name, focuses the
     * count field and opens the issue picker.
     */
    @Override
    public void showSelectedSubjectUiAction(SubjectBean bean) {
        SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
        if (selectedSubjectBean == null) {
            return;
        }
        mSubjectTv.setText(selectedSubjectBean.getName());

        mNoOfDefectsEt.requestFocus();


        updateIssueList(true);
    }

    /**
     * Chooses the issue source: in edit mode before a subject is re-picked, the issues of the
     * stored subject in the first tray; otherwise the issues of the currently selected subject.
     */
    private void updateIssueList(boolean isShowAlert) {
        SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
        if (isEdit() && !isSelectTypeMalId) {
            String issueMalfunctionClassIdList = null;
            if (mWorkTrayListPresenter.getWorkTrayBeanList() == null || mWorkTrayListPresenter.getWorkTrayBeanList().size() == 0) {
                showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_work_tray);
                return;
            }
            WorkTrayBean workTrayBean = mWorkTrayListPresenter.getWorkTrayBeanList().get(0);
            ArrayList<SubjectBean> subjectList = workTrayBean.getSubjectList();
            ArrayList<WorkIssueBean> workIssue = null;
            // When several subjects match, the last match wins; when none match, workIssue stays
            // null. The stored subject id must be non-null or equals throws here.
            for (SubjectBean subjectBean : subjectList) {
                String typeMalfunctionClassId = getPrehandoverItem().getTypeMalfunctionClassId();
                if (typeMalfunctionClassId.equals(subjectBean.getSubjectId())) {
                    workIssue = subjectBean.getIssueList();
                }
            }
            // The stored issue id list is passed as the preselection; a null item leaves it null
            // through the catch.
            try {
                issueMalfunctionClassIdList = getPrehandoverItem().getIssueMalfunctionClassIdList();
            } catch (Exception e) {
            }
            mWorkIssueListPresenter.updateWorkIssueList(workIssue, isShowAlert, issueMalfunctionClassIdList);
        } else {
            if (selectedSubjectBean == null) {
                showInfo(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_subject);
                return;
            }
            String issueMalfunctionClassIdList = null;
            try {
                issueMalfunctionClassIdList = getPrehandoverItem().getIssueMalfunctionClassIdList();
            } catch (Exception e) {
            }
            mWorkIssueListPresenter.updateWorkIssueList(selectedSubjectBean.getWorkIssue(), isShowAlert, issueMalfunctionClassIdList);
        }

    }

    /**
     * Checked state of the issue dialog, same length and order as the presenter's item strings.
     */
    boolean[] mCheckedIssueItems;


    /**
     * Multi-choice issue dialog; a fresh all-false array means it always opens with nothing
     * checked, and only confirm sends the checks to the presenter.
     */
    @Override
    public void showWorkIssueListUi() {
        String[] trayStrItems = mWorkIssueListPresenter.getTrayStrItems();
        mCheckedIssueItems = new boolean[trayStrItems.length];
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(com.welbelia.handoverv2.creator.R.string.batch2_Please_select_issue)
                .setMultiChoiceItems(trayStrItems, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        try {
                            // Writes into the same array the dialog was created with, so confirm
                            // sees every toggle.
                            mCheckedIssueItems[which] = isChecked;
                        } catch (Exception e) {

                        }

                    }
                })
                .setPositiveButton(com.welbelia.handoverv2.creator.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWorkIssueListPresenter.selectMultiWorkIssue(mCheckedIssueItems);
                        // Marks the issues as re-picked, so an offline edit rebuilds the issue
                        // fields from the selection.
                        isSelectIssueMalIdList = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.welbelia.handoverv2.creator.R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }


    /**
     * Builds the issue label and the id string; issues named Crack (id 4) and Stain (id 9) give
     * the label "Crack,Stain" and lWorkTrayId "4,9,".
     */
    @Override
    public void showSelectedWorkIssueUiAction() {
        ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
        if (selectedMultiWorkIssueBeen == null) {
            return;
        }
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        for (WorkIssueBean bean : selectedMultiWorkIssueBeen) {
            nameBuilder.append(bean.getName());
            nameBuilder.append(",");
            idBuilder.append(bean.getWorkIssueId());
            idBuilder.append(",");
        }
        String lWorkIssueId = nameBuilder.toString();
        lWorkTrayId = idBuilder.toString();
        // An empty selection keeps the current label text, while lWorkTrayId becomes the empty
        // string.
        if (TextUtils.isEmpty(lWorkIssueId)) {
            lWorkIssueId = mWorkIssueTv.getText().toString();
        } else {
            lWorkIssueId = lWorkIssueId.substring(0, lWorkIssueId.length() - 1);
        }
        mWorkIssueTv.setText(lWorkIssueId);
        mWorkIssueTv1.setText(lWorkIssueId);

    }

    /**
     * Offline submit returns RESULT_OK with an empty intent; online submit returns the new
     * malfunction, class and image ids, using the same key strings Builder.create writes.
     */
    @Override
    public void showSubmitMatterSuccUi(SubmitMatterArg argBean, PrehandoverSubmitResultBean resultBean) {

        if (OfflineMatterUtils.isOfflineMatter()) {
            Intent resultIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getContainerView().pageBack();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("malfunctionId", resultBean.getMalfunctionId());
            resultIntent.putExtra(" MalfunctionClassId", resultBean.getMalfunctionClassId());
            resultIntent.putExtra("MalfunctionImageId", resultBean.getMalfunctionImageId());
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getContainerView().pageBack();
        }

    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    @Override
    public void showAddMatterOperationUi(String valueOne, String valueTwo, String valueThree, PrehandoverMatterEditionPresenter.AddMatterOperationListener addMatterOperationListener) {

    }

    @Override
    public void showRecordEditionUI4TextType() {

    }

    @Override
    public void showTextItemEditionUi(MalfunctionClassBean recordBean, int matterPosition) {

    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }

    @Override
    public void showSubmitMatterRemarkFailUi() {

    }

    @Override
    public void showUpdateMatterRemarkSuccUi() {

    }

    @Override
    public void showChangeLongLeadItemSuccUi() {

    }

    @Override
    public void updateMatterInfoUi(String malfunctionClassId, String unitTypeInfoId, String malfunctionId) {

    }

    @Override
    public void showMatterEditionUi(boolean isAdd) {

    }

    @Override
    public void showPickMultiPictureUi(int maxCount, PrehandoverMatterEditionPresenter.AddPictureListener addPictureListener) {

    }

    @Override
    public void showPositionUI(final ArrayList<PrehandoverPlace> placeList, Integer checkItem) {

    }

    @Override
    public void showPictureEditUi(final PrehandoverItemBean prehandoverItemBean, int position) {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void showEmptyMatterDetailUI() {

    }

    @Override
    public void showFailMatterDetailUi() {

    }

    @Override
    public void showLoadingMatterDetailUi() {

    }

    @Override
    public void showAddRecordTypeUI() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void showLoadingMatterItemListUi() {

    }

    @Override
    public void updateMatterItemListUi(SubmitMatterArg bean) {

    }

    @Override
    public void showItemEditionUi(SubmitMatterArg prehandoverMatterItemBean, int position) {

    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    @Override
    public void showUiAction4TelEmpty() {

    }

    /**
     * Collects the page's inputs; create copies some of them into the fragment arguments, while
     * the Parcelable methods carry all fields so that the builder itself can be passed.
     */
    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorItemEditionOfflineFragment> implements Parcelable {
        private final WorkTrayObj mWorkTrayObj;
        private final PrehandoverItemBean mPrehandoverItemBean;
        private String mAppStaffMalfunctionClassId;
        private String mMalfunctionId;
        private String mMalfunctionClassId;
        private String mMalfunctionImageId;
        private String mPointName;
        private HandoverV2FloorPlanObj mHandoverV2FloorPlanObj;
        private PrehandoverPlace mPrehandoverPlace;
        private String mUnitInfoId;
        private String mPointLocation;
        private String mPointImage;
        private LocationObjInter mLocationObj;
        private String mLocationName;
        private boolean isEdit;


        /**
         * Stores every input as given; isEdit and malfunctionImageId come last in the parameter
         * list.
         */
        public Builder(
                Context context
                , String appStaffMalfunctionClassId
                , String unitInfoId
                , String malfunctionId
                , String malfunctionClassId
                , String pointName
                , String pointLocation
                , String pointImage

                , HandoverV2FloorPlanObj handoverFloorPlanObj
                , PrehandoverPlace prehandoverPlace
                , WorkTrayObj lWorkTrayObj
                , PrehandoverItemBean lPrehandoverItemBean, LocationObjInter mLocationObj, String mLocationName, boolean isEdit, String malfunctionImageId) {
            super(context);
            this.mUnitInfoId = unitInfoId;
            mWorkTrayObj = lWorkTrayObj;
            mPrehandoverItemBean = lPrehandoverItemBean;
            this.mAppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            this.mMalfunctionId = malfunctionId;
            this.mMalfunctionClassId = malfunctionClassId;
            this.mMalfunctionImageId = malfunctionImageId;
            this.mPointName = pointName;
            this.mPointLocation = pointLocation;
            this.mPointImage = pointImage;
            this.mHandoverV2FloorPlanObj = handoverFloorPlanObj;
            this.mPrehandoverPlace = prehandoverPlace;
            this.mLocationObj = mLocationObj;
            this.mLocationName = mLocationName;
            this.isEdit = isEdit;
        }

        /**
         * The keys written here must match the literals the fragment reads, such as
         * ARG_PrehandoverItem, isEdit, PARAMETER_PreHandoverFloorPlanObj and
         * PARAMETER_LocationName. mAppStaffMalfunctionClassId, mHandoverV2FloorPlanObj and
         * mPrehandoverPlace are not written.
         */
        @Override
        public HandoverV2CreatorItemEditionOfflineFragment create() {
            HandoverV2CreatorItemEditionOfflineFragment handoverV2PictureMatterEditionFragment = new HandoverV2CreatorItemEditionOfflineFragment();
            Bundle lBundle = new Bundle();
            lBundle.putSerializable("ARG_WorkTrayObj", mWorkTrayObj);
            lBundle.putSerializable("ARG_PrehandoverItem", mPrehandoverItemBean);
            lBundle.putSerializable("PARAMETER_PreHandoverFloorPlanObj", mLocationObj);
            lBundle.putString("malfunctionId", mMalfunctionId);
            lBundle.putString(" MalfunctionClassId", mMalfunctionClassId);
            lBundle.putString("MalfunctionImageId", mMalfunctionImageId);
            lBundle.putString("PointName", mPointName);
            lBundle.putString("PointLocation", mPointLocation);
            lBundle.putString("PointImage", mPointImage);
            lBundle.putString("PARAMETER_UnitInfoId", mUnitInfoId);
            lBundle.putString("PARAMETER_LocationName", mLocationName);
            lBundle.putBoolean("isEdit", isEdit);
            handoverV2PictureMatterEditionFragment.setArguments(lBundle);
            return handoverV2PictureMatterEditionFragment;
        }

        @Override
        public String getPageTag() {
            return HandoverV2CreatorItemEditionOfflineFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor field for field;
         * adding a field means adding it at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel lOut, int i) {
            lOut.writeSerializable(mWorkTrayObj);
            lOut.writeSerializable(mPrehandoverItemBean);
            lOut.writeString(mAppStaffMalfunctionClassId);
            lOut.writeString(mMalfunctionId);
            lOut.writeString(mMalfunctionClassId);
            lOut.writeString(mMalfunctionImageId);
            lOut.writeString(mPointName);
            lOut.writeSerializable(mHandoverV2FloorPlanObj);
            lOut.writeSerializable(mPrehandoverPlace);
            lOut.writeString(mUnitInfoId);
            lOut.writeString(mPointLocation);
            lOut.writeString(mPointImage);
            lOut.writeSerializable(mLocationObj);
            lOut.writeString(mLocationName);
            // The boolean is written as a byte, 1 for true and 0 for false, and read back as true
            // for any non-zero byte.
            lOut.writeByte((byte) (isEdit ? 1 : 0));
        }

        /**
         * Required by Parcelable; rebuilds a Builder through the Parcel constructor.
         */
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

        /**
         * Reads the fields in exactly the order writeToParcel wrote them.
         */
        protected Builder(Parcel lOut) {
            mWorkTrayObj = (WorkTrayObj) lOut.readSerializable();
            mPrehandoverItemBean = (PrehandoverItemBean) lOut.readSerializable();
            mAppStaffMalfunctionClassId = lOut.readString();
            mMalfunctionId = lOut.readString();
            mMalfunctionClassId = lOut.readString();
            mMalfunctionImageId = lOut.readString();
            mPointName = lOut.readString();
            mHandoverV2FloorPlanObj = (HandoverV2FloorPlanObj) lOut.readSerializable();
            mPrehandoverPlace = (PrehandoverPlace) lOut.readSerializable();
            mUnitInfoId = lOut.readString();
            mPointLocation = lOut.readString();
            mPointImage = lOut.readString();
            mLocationObj = (LocationObjInter) lOut.readSerializable();
            mLocationName = lOut.readString();
            isEdit = lOut.readByte() != 0;
        }
    }
}
