/*
 * Lets the user record or edit one handover defect with photos, a subject, one or more issues, a
 * defect count and a description, switching between create and edit behaviour on the "isEdit"
 * argument. The nested Builder writes every input into the argument Bundle, and createPresenter
 * turns those arguments into the tray, subject, issue, remark, submit and item presenters.
 * onViewCreated attaches the presenters that are still detached, binds the views and asks the item
 * presenter to draw the page. Picking a subject runs a chain through the view callbacks: tray
 * list, then the subject dialog, then the issue multi-choice dialog, and each step records its
 * choice in the presenters and in the isSelect flags and lWorkTrayId. Confirm checks those choices
 * and the photos, fills the submit presenter's SubmitMatterArg, adds one item per photo and
 * submits them. The page then hands the resulting ids back to the hosting activity.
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
import com.welbelia.handoverv2.creator.R;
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

import java.io.Serializable;
import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * 图片或文字记录编辑页面
 */
public class HandoverV2CreatorItemEditionFragment extends PrehandoverBaseFragment<PrehandoverItemEditionView, PrehandoverItemEditionPresenter> implements PrehandoverItemEditionView, WorkTrayListView, SubjectListView
        , PrehandoverMatterEditionView, ImageMarkView, DefectSubmitMatterRemarkOperatorView {
    /**
     * Argument key for the location label; create() stores the builder's location name under it
     * and initViews copies it into mPositionTv.
     */
    public static final String PARAMETER_LocationName = "PARAMETER_LocationName";
    /**
     * The class's simple name; Builder.getPageTag returns it so the container can identify this
     * page.
     */
    public static final String PAGE_TAG = HandoverV2CreatorItemEditionFragment.class.getSimpleName();
    private ImageView mPicIv;
    private ImageView editIv;
    private EditTextByBytes mContentEt;
    private TextView contentCountTv;
    private TextView mTextContentCountTv;
    private ViewAnimator mViewAnimator;
    private EditTextByBytes mTextContentEt;
    private Button mConfirmBtn;
    private EditText mNoOfDefectsEt;
    LinearLayout mWorkTrayLl1;
    TextView mWorkTrayTv1;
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
    LinearLayout mContentLL;
    LinearLayout mDescriptionLl;
    ImageView mDescriptionIv;
    TextView mCountTv;
    TextView mPositionTv;
    private boolean isShowDescriptionTv = false;
    private WorkTrayListPresenter mWorkTrayListPresenter;
    private SubjectListPresenter mSubjectListPresenter;
    private WorkIssueListPresenter mWorkIssueListPresenter;
    /**
     * Photo grid holding both local paths (new or marked pictures) and server URLs; the confirm
     * handler reads both lists to decide whether any picture exists and to build one item per
     * picture.
     */
    private MultiImageMarkView mMultiImageMarkView;

    /**
     * 编辑时是否重新选择了类别 / 病症
     */
    private boolean isSelectTypeMalId = false;
    /**
     * Set together with isSelectTypeMalId when a subject is confirmed, and on its own when the
     * issue dialog is confirmed; while false in edit mode, confirm resends the issue ids stored on
     * the edited item.
     */
    private boolean isSelectIssueMalIdList = false;

    /**
     * Raised the first time the text-mode editor's content differs from the text it opened with;
     * nothing in this class lowers it again.
     */
    private boolean mIsTextContentModified;
    /**
     * Last tray index read from the tray presenter; it keeps its previous value, 0 at first, when
     * that read throws.
     */
    int lCheckedTrayItem = 0;
    /**
     * Index ticked in the subject dialog; it changes on every tap but reaches selectSubject only
     * on confirm, so cancelling leaves the presenter's choice as it was.
     */
    int lCheckedSubjectItem = 0;
    /**
     * Rebuilt all-false each time the issue dialog opens, so earlier picks are never shown
     * pre-ticked.
     */
    boolean[] mCheckedIssueItems;//多选列表返回的异常列表
    /**
     * Comma-terminated issue id string built by showSelectedWorkIssueUiAction, e.g. "3,7,"; the
     * confirm handler drops the last character before sending it.
     */
    private String lWorkTrayId;

    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;


    /**
     * 上传图片过程
     */
    private PrehandoverMatterEditionPresenter submitMatterPresenter;
    private int mPrehandoverMatterIndex;
    private String mPrehandoverRecordId;


    /**
     * Emits one freshly constructed ImageMarkResultObj and completes; nothing in this class fills
     * it.
     */
    @Override
    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        return Observable.just(new ImageMarkResultObj());
    }


    /**
     * Casts the container's current user to FulUserInterface; when no user is logged in the
     * observable completes without emitting, so subscribers get no user rather than an error.
     */
    @Override
    public Observable<FulUserInterface> getFulUser() {
        FulUserInterface fulUser;
        try {
            fulUser = (FulUserInterface) getContainerView().getUser_2();
        } catch (UserNotLoginException e) {
            return Observable.empty();
        }
        return Observable.just(fulUser);
    }

    /**
     * Opens the mark screen for one image; when it returns RESULT_OK the marked file's local path
     * from ARG_NewImagePath is added to the photo grid, any other result code leaves the grid as
     * it was, and errors are only printed.
     */
    @Override
    public void startImageMark(String ImageUrl) {
        Observable<Result<HandoverV2CreatorItemEditionFragment>> viewResultObservable = ImageMarkActivity.start4Result(getActivity(), this, ImageUrl);
        viewResultObservable
                .subscribe(new Action1<Result<HandoverV2CreatorItemEditionFragment>>() {
                    @Override
                    public void call(Result<HandoverV2CreatorItemEditionFragment> finResult) {
                        if (finResult.resultCode() == Activity.RESULT_OK) {
                            String newImagePath = finResult.data().getStringExtra("ARG_NewImagePath");
                            String oldImagePath = finResult.data().getStringExtra("ARG_OldImagePath");
                            MultiImagePresenter multiImagePresenter = mMultiImageMarkView
                                    .getPresenter();
                            //保存的是本地mark后的路径
                            multiImagePresenter.addBitMap(newImagePath);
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
     * Builds every presenter this page uses. The tray presenter needs the location class id and
     * unit id up front, and the submit presenter is attached to this view here at once, while the
     * other list presenters wait for onViewCreated. In edit mode the item presenter is given null,
     * and the edit paths read the existing item from the arguments instead.
     */
    @Override
    public PrehandoverItemEditionPresenter createPresenter() {
        String locationMalfunctionClassId = getMalfunctionClassId();
        String buildingId = getUnitInfoId();
        mWorkTrayListPresenter = new WorkTrayListPresenter(locationMalfunctionClassId, buildingId);
        mSubjectListPresenter = new SubjectListPresenter();
        mWorkIssueListPresenter = new WorkIssueListPresenter();
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
        PrehandoverItemBean prehandoverItemBean = isEdit() ? null : getPrehandoverItem();


        // Builder.create stores its LocationObjInter under this key; it is passed to the submit
        // presenter unchanged.
        LocationObjInter preHandoverFloorPlanObj = (LocationObjInter) getArguments().getSerializable("PARAMETER_PreHandoverFloorPlanObj");
        // A new record sends "0" as its malfunction id, while an edit sends the id taken from the
        // arguments.
        String malfunctionId = isEdit() ? getMalfunctionId() : "0";
        submitMatterPresenter = new PrehandoverMatterEditionPresenter(malfunctionId, getWorkTrayId(), locationMalfunctionClassId
                , getPointLocation(), getPointName(), preHandoverFloorPlanObj, getMalfunctionImageId(), isEdit());
        submitMatterPresenter.attachView(this);
        return new PrehandoverItemEditionPresenter(prehandoverItemBean);
    }

    /**
     * Reads whatever is stored under ARG_PrehandoverPlace; Bundle.getSerializable yields null when
     * the key is absent, and the cast keeps that null.
     */
    private PrehandoverPlace getPrehandoverPlace() {
        Serializable serializable = getArguments().getSerializable("ARG_PrehandoverPlace");
        return (PrehandoverPlace) serializable;
    }

    /**
     * Returns the item Builder.create put in, or null when the builder had none; the edit paths
     * call this again each time instead of caching the result.
     */
    private PrehandoverItemBean getPrehandoverItem() {
        Serializable serializable = getArguments().getSerializable(Builder.ARG_PrehandoverItem);
        return (PrehandoverItemBean) serializable;
    }

    /**
     * The single switch between creating and editing; it is read from the arguments on every call,
     * so it stays correct after the fragment is recreated with the same arguments.
     */
    private boolean isEdit() {
        return getArguments().getBoolean("isEdit");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_picture_matter_edition
                , container, false);
    }

    /**
     * dataAction runs as soon as the fragment is attached, before any view exists.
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
     * The list presenters are attached before views are bound, and uiAction must run before
     * updateEditionUI because the view callbacks in this class write into the widgets that
     * uiAction looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubjectListPresenter.attachView(this);
        mWorkIssueListPresenter.attachView(this);
        mWorkTrayListPresenter.attachView(this);
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
        uiAction();
        presenter.updateEditionUI();
    }

    void uiAction() {
        View rootView = getView();
        findViews(rootView);
        initUI();
    }

    /**
     * Looks up every widget once and keeps it in a field; later code reads only these fields, and
     * findViewById leaves a field null if its id is missing from the layout.
     */
    private void findViews(View rootView) {
        mPicIv = (ImageView) rootView.findViewById(R.id.picIv_prehandover_creator_fragment_picture_matter_edition);
        editIv = (ImageView) rootView.findViewById(R.id.editIv_prehandover_creator_fragment_picture_matter_edition);
        mContentEt = (EditTextByBytes) rootView.findViewById(R.id.contentEt_prehandover_creator_fragment_picture_matter_edition);
        mNoOfDefectsEt = (EditText) rootView.findViewById(R.id.NoOfDefectsEt_prehandover_creator_fragment_picture_matter_edition);
        contentCountTv = (TextView) rootView.findViewById(R.id.contentCountTv_prehandover_creator_fragment_picture_matter_edition);
        mTextContentCountTv = (TextView) rootView.findViewById(R.id.textContentCountTv_prehandover_creator_fragment_picture_matter_edition);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.ViewAnimator_prehandover_creator_fragment_picture_matter_edition);
        mTextContentEt = (EditTextByBytes) rootView.findViewById(R.id.textContentEt_prehandover_creator_fragment_picture_matter_edition);
        mConfirmBtn = (Button) rootView.findViewById(R.id.confirmBtn_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayLl1 = (LinearLayout) rootView.findViewById(R.id.WorkTrayLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayTv1 = (TextView) rootView.findViewById(R.id.WorkTrayTv1_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayLl = (LinearLayout) rootView.findViewById(R.id.WorkTrayLl_prehandover_creator_fragment_picture_matter_edition);
        mWorkTrayTv = (TextView) rootView.findViewById(R.id.WorkTrayTv_prehandover_creator_fragment_picture_matter_edition);
        mSubjectTv = (TextView) rootView.findViewById(R.id.SubjectTv_prehandover_creator_fragment_picture_matter_edition);
        mSubjectTv1 = (TextView) rootView.findViewById(R.id.SubjectTv1_prehandover_creator_fragment_picture_matter_edition);
        mSubjectLl = (LinearLayout) rootView.findViewById(R.id.SubjectLl_prehandover_creator_fragment_picture_matter_edition);
        mSubjectLl1 = (LinearLayout) rootView.findViewById(R.id.SubjectLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueLl = (LinearLayout) rootView.findViewById(R.id.WorkIssueLl_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueLl1 = (LinearLayout) rootView.findViewById(R.id.WorkIssueLl1_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueTv = (TextView) rootView.findViewById(R.id.WorkIssueTv_prehandover_creator_fragment_picture_matter_edition);
        mWorkIssueTv1 = (TextView) rootView.findViewById(R.id.WorkIssueTv1_prehandover_creator_fragment_picture_matter_edition);
        mContentLL = (LinearLayout) rootView.findViewById(R.id.contentLL_prehandover_creator_fragment_picture_matter_edition);
        mDescriptionLl = (LinearLayout) rootView.findViewById(R.id.descriptionLl_prehandover_creator_fragment_picture_matter_edition);
        mDescriptionIv = (ImageView) rootView.findViewById(R.id.descriptionIv_prehandover_creator_fragment_picture_matter_edition);
        mCountTv = (TextView) rootView.findViewById(R.id.countTv_handoverv2_creator_fragment_picture_matter_edition);
        mMultiImageMarkView = (MultiImageMarkView) rootView.findViewById(R.id.MultiImageCv_create_fragment_editor_matter);
        mPositionTv = (TextView) rootView.findViewById(R.id.PositionTv_handoverv2_creator_fragment_picture_matter_edition);
    }

    /**
     * Sets the photo grid to single-pick, deletable mode with the custom add icon, and registers
     * this fragment as the grid's ImageMarkView; the image-count listener has an empty body.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
        mMultiImageMarkView.initView(4, 1);
        mMultiImageMarkView.setSinglePickMode();
        //设置新增图片的图标
        mMultiImageMarkView.setAddImgResId(R.drawable.new_add_to_ic);
        mMultiImageMarkView.updateRv();
        mMultiImageMarkView.setIsDelete(true);//设置View为可编辑模式
        mMultiImageMarkView.setImageMarkView(HandoverV2CreatorItemEditionFragment.this);
        mMultiImageMarkView.setOnImageCntChangeListener(new MultiImageLy.onImageCntChangeListener() {
            @Override
            public void onImageCntChange(int size) {
            }
        });
        // Server images are loaded into the grid one second after setup rather than straight away;
        // showEditImage acts only in edit mode.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditImage();
            }
        }, 1000);
    }

    /**
     * In edit mode each stored ImageUrlBean's URL is copied into a list and handed to the grid as
     * network URLs; a null image list gives the grid an empty list, and in create mode the grid
     * keeps its setup state.
     */
    private void showEditImage() {
        if (isEdit()) {
            ArrayList<String> list = new ArrayList<>();
            PrehandoverItemBean prehandoverItem = getPrehandoverItem();
            if (prehandoverItem.getImageList() != null) {
                for (ImageUrlBean picture : prehandoverItem.getImageList()) {
                    list.add(picture.getImageUrl());
                }
            }
            mMultiImageMarkView.setNetworkUrlList(list);
        }
    }

    private void initViews() {

        getToolBarManager().setTitle(R.string.prehandover_pageTitle_Images_Note).showConfirmTv(false)
                .showSave(true).setSaveEnable(false).setSaveStr(R.string.util_text_save);
        // Save stays disabled for the first 1.5 seconds after the page opens and is then enabled
        // whatever the content is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getToolBarManager().setSaveEnable(true);
            }
        }, 1500);
        // The cap of 150 is written here and again in both counter strings below, so a change to
        // the limit needs all three; a reported count of 40 shows "(40/150)" in contentCountTv and
        // "40/150" in mCountTv.
        mContentEt.setMode2CalculateStringLength().setBytesLimit(150);
        mContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int currBytes) {
                String bytesCntStr = "(" + currBytes + "/" + 150 + ")";
                contentCountTv.setText(bytesCntStr);
                bytesCntStr = currBytes + "/" + 150;
                mCountTv.setText(bytesCntStr);
            }
        });
        mPositionTv.setText(getArguments().getString(PARAMETER_LocationName));

        final PrehandoverItemBean prehandoverItem = getPrehandoverItem();
        // With no item in the arguments, none of the prefilling below runs and the edit-image icon
        // gets no click handler.
        if (prehandoverItem == null) {
            return;
        }

        // Edit mode shows the stored subject and issue names, then asks the tray presenter for
        // trays with the first flag false, where the subject-row click passes true, forwarding the
        // stored issue id list and subject id.
        if (isEdit()) {
            mSubjectTv.setText(prehandoverItem.getTypeMalfunctionClassName());
            mWorkIssueTv.setText(prehandoverItem.getIssueMalfunctionClassNameList());

            final String issueMalfunctionClassIdList = prehandoverItem.getIssueMalfunctionClassIdList();
            final String typeMalfunctionClassId = prehandoverItem.getTypeMalfunctionClassId();
            mWorkTrayListPresenter.updateWorkTrayList(false, issueMalfunctionClassIdList, false, typeMalfunctionClassId);
        }
        final int noOfDefects = prehandoverItem.getNoOfDefects();
        // A stored count of 0 is treated as not set, so the field stays empty instead of showing
        // "0".
        if (noOfDefects != 0) {
            mNoOfDefectsEt.append(noOfDefects + "");
        }
        final String contentStr = prehandoverItem.getContentStr();
        if (!TextUtils.isEmpty(contentStr)) {
            mContentEt.append(contentStr);
        }
        // The mark screen is opened for the item the presenter currently holds, not for the copy
        // in the arguments.
        editIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                go2EditImage(presenter.getPrehandoverItem());
            }
        });
    }


    private void setOnInteractListener() {
        mDescriptionLl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            }
        });
        // Both subject rows reload the tray list with the first flag true; in edit mode the stored
        // issue and subject ids go along, while a new record passes null and an empty id. The
        // subject dialog then follows through showWorkTrayListUi and showSelectedWorkTrayUiAction.
        OnDebouncedClickListener trayDebouncedClickListener = new OnDebouncedClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (isEdit()) {
                    PrehandoverItemBean prehandoverItem = getPrehandoverItem();
                    mWorkTrayListPresenter.updateWorkTrayList(true, prehandoverItem.getIssueMalfunctionClassIdList(), false, prehandoverItem.getTypeMalfunctionClassId());
                } else {
                    mWorkTrayListPresenter.updateWorkTrayList(true, null, false, "");
                }
            }
        };
        mSubjectLl.setOnClickListener(trayDebouncedClickListener);
        mSubjectLl1.setOnClickListener(trayDebouncedClickListener);
        // Both issue rows open the issue picker directly through updateIssueList(true).
        OnDebouncedClickListener workTrayDebouncedClickListener = new OnDebouncedClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                //  展示病徵清單
                updateIssueList(true);
            }
        };
        mWorkIssueLl.setOnClickListener(workTrayDebouncedClickListener);
        mWorkIssueLl1.setOnClickListener(workTrayDebouncedClickListener);

        // The submit handler checks in order the subject label, the issue label, the pictures and
        // then the live selections; the first failure shows a message and stops, and only a full
        // pass reaches submitMatter.
        OnDebouncedClickListener confirmClickLst = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                if (TextUtils.isEmpty(mSubjectTv.getText().toString())) {
                    showInfo(R.string.batch2_Please_select_subject);
                    return;
                }
                if (TextUtils.isEmpty(mWorkIssueTv.getText().toString())) {
                    showInfo(R.string.batch2_Please_select_issue);
                    return;
                }

                ArrayList<String> localBitmapPathList = mMultiImageMarkView.getLocalBitmapPathList();
                ArrayList<String> serverBitmapPathList = mMultiImageMarkView.getServerBitmapPathList();
                // A null list counts the same as an empty one. A new record needs at least one
                // newly added picture, while an edit also passes when only server pictures remain.
                boolean isNoLocalBitmapPathList = localBitmapPathList == null || localBitmapPathList.size() == 0;
                boolean isNoServerBitmapPathList = serverBitmapPathList == null || serverBitmapPathList.size() == 0;
                //判断是否有图片
                if (!isEdit()) {
                    if (isNoLocalBitmapPathList) {
                        showInfo(getString(R.string.please_add_picture));
                        return;
                    }
                } else {
                    if (isNoServerBitmapPathList && isNoLocalBitmapPathList) {
                        showInfo(getString(R.string.please_add_picture));
                        return;
                    }
                }

                String workIssueStr = null;
                WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
                SubjectBean selectedTrayStrItem = mSubjectListPresenter.getSelectedSubjectBean();
                SubmitMatterArg submitMatterArg;
                submitMatterArg = submitMatterPresenter.getSubmitMatterArg();
                ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
                // Creating needs the tray, subject and issues from the live pickers: a missing
                // tray reloads the tray list, a missing subject reopens the subject list and
                // missing issues reopen the issue picker. The tray and subject ids are written
                // into the submit presenter's arg before the issue check runs.
                if (!isEdit()) {
                    if (selectedWorkTrayBean == null) {
                        showInfo(R.string.batch2_Please_select_work_tray);
                        mWorkTrayListPresenter.updateWorkTrayList(true, null, false, "");
                        return;
                    } else if (selectedTrayStrItem == null) {
                        showInfo(R.string.batch2_Please_select_subject);
                        updateSubjectList(true, true);
                        return;
                    }
                    submitMatterArg.setWorkTrayMalfunctionClassId(selectedWorkTrayBean.getWorkTrayId());
                    submitMatterArg.setSubjectMalfunctionClassId(mSubjectListPresenter.getSelectedSubjectBean().getSubjectId());

                    if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                        showInfo(R.string.batch2_Please_select_issue);
                        updateIssueList(true);
                        return;
                    }
                    // Drops the trailing comma, so "3,7," becomes "3,7".
                    workIssueStr = lWorkTrayId.substring(0, lWorkTrayId.length() - 1);
                    submitMatterArg.setIssueMalfunctionClassIdList(workIssueStr);
                } else {
                    // Editing uses a fresh selection only for a part whose dialog was confirmed;
                    // otherwise the ids stored on the edited item are sent again. Confirming a
                    // subject also sets isSelectIssueMalIdList, so after a new subject the issue
                    // picker's selection is used instead of the stored ids.
                    if (isSelectTypeMalId) {
                        submitMatterArg.setWorkTrayMalfunctionClassId(selectedWorkTrayBean.getWorkTrayId());
                        submitMatterArg.setSubjectMalfunctionClassId(mSubjectListPresenter.getSelectedSubjectBean().getSubjectId());
                    } else {
                        submitMatterArg.setWorkTrayMalfunctionClassId(getPrehandoverItem().getWorkTrayMalfunctionClassId());
                        submitMatterArg.setSubjectMalfunctionClassId(getPrehandoverItem().getTypeMalfunctionClassId());
                    }
                    if (isSelectIssueMalIdList) {
                        if (selectedMultiWorkIssueBeen == null || selectedMultiWorkIssueBeen.size() == 0) {
                            showInfo(R.string.batch2_Please_select_issue);
                            updateIssueList(true);
                            return;
                        }
                        workIssueStr = lWorkTrayId.substring(0, lWorkTrayId.length() - 1);
                        submitMatterArg.setIssueMalfunctionClassIdList(workIssueStr);
                    } else {
                        submitMatterArg.setIssueMalfunctionClassIdList(getPrehandoverItem().getIssueMalfunctionClassIdList());
                    }
                }

                // These fields come from the fragment arguments and from the picture-mode content
                // box, the same in both modes.
                submitMatterArg.setMalfunctionId(getMalfunctionId());
                submitMatterArg.setMalfunctionClassId(getMalfunctionClassId());
                submitMatterArg.setUnitInfoId(getUnitInfoId());
                submitMatterArg.setPointName(getPointName());
                submitMatterArg.setPointLocation(getPointLocation());
                submitMatterArg.setPointImage(getPointImage());
                submitMatterArg.setContentStr(getContentStr());

                // One PrehandoverItemBean is built per picture, local files first and then server
                // URLs, each with type 0, zero defects and the same work tray id and issue string;
                // two new photos and one kept server photo give three beans in that order. On the
                // edit path with unchanged issues, workIssueStr is still null here.
                localBitmapPathList = mMultiImageMarkView.getLocalBitmapPathList();
                ArrayList<PrehandoverItemBean> imageBeanArrayList = new ArrayList<>();
                for (int i = 0; i < localBitmapPathList.size(); i++) {
                    PrehandoverItemBean imageBean = new PrehandoverItemBean();
                    imageBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
                    imageBean.setIssueMalfunctionClassIdList(workIssueStr);
                    imageBean.setType(0);
                    imageBean.setLocalImageUrl(localBitmapPathList.get(i));
                    imageBean.setNoOfDefects(0);
                    imageBean.setSubjectMalfunctionClassId(0L);
                    imageBean.setUnitManageLocationImageId("0");
                    imageBeanArrayList.add(imageBean);
                }
                serverBitmapPathList = mMultiImageMarkView.getServerBitmapPathList();
                for (int i = 0; i < serverBitmapPathList.size(); i++) {
                    PrehandoverItemBean imageBean = new PrehandoverItemBean();
                    imageBean.setWorkTrayMalfunctionClassId(getWorkTrayId());
                    imageBean.setIssueMalfunctionClassIdList(workIssueStr);
                    imageBean.setType(0);
                    imageBean.setImageUrl(serverBitmapPathList.get(i));
                    imageBean.setNoOfDefects(0);
                    imageBean.setSubjectMalfunctionClassId(0L);
                    imageBean.setUnitManageLocationImageId("0");
                    imageBeanArrayList.add(imageBean);
                }

                // Hands all per-picture beans to the submit presenter; its success callback on
                // this page is showSubmitMatterSuccUi.
                submitMatterPresenter.submitMatter(imageBeanArrayList);
            }
        };
        // The same handler is bound to the toolbar confirm, the toolbar save and the bottom
        // button; updatePictureEditionUi and updateTextEditionUi later rebind the button and
        // toolbar confirm to saveMatter, while save keeps this handler.
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(confirmClickLst).clickSave(confirmClickLst);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmClickLst);
    }

    /**
     * Refreshes the subject and issue lists with requestFocus false; the item argument is not
     * read.
     */
    @Override
    public void showPictureItemUi(PrehandoverItemBean prehandoverItemBean) {
        updateSubjectList(false, false);
        updateIssueList(false);
    }

    /**
     * 进入图片编辑页
     *
     * @param prehandoverItemBean2
     */
    private void go2EditImage(final PrehandoverItemBean prehandoverItemBean2) {
        // First resolves a local path for the item, then chains into the mark screen. On RESULT_OK
        // the refresh runs on the fragment that the result carries (targetUI) rather than on a
        // captured reference, and a cancelled mark changes nothing.
        PrehandoverItemEditionPresenter.getLocalImageUrl(prehandoverItemBean2, presenter.getContext())
                .flatMap(new Func1<String, Observable<Result<HandoverV2CreatorItemEditionFragment>>>() {
                    @Override
                    public Observable<Result<HandoverV2CreatorItemEditionFragment>> call(String lImageUrl) {
                        Observable<Result<HandoverV2CreatorItemEditionFragment>> viewResultObservable = ImageMarkActivity.start4Result(getActivity(), HandoverV2CreatorItemEditionFragment.this, lImageUrl);
                        return viewResultObservable;
                    }
                })
                .subscribe(new Action1<Result<HandoverV2CreatorItemEditionFragment>>() {
                    @Override
                    public void call(Result<HandoverV2CreatorItemEditionFragment> finResult) {
                        if (finResult.resultCode() == Activity.RESULT_OK) {
                            HandoverV2CreatorItemEditionFragment fragment = finResult.targetUI();
                            fragment.showFulMatterRemarkListUi();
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
     * Asks the item presenter to redraw the edition UI after an image has been marked.
     */
    private void showFulMatterRemarkListUi() {
        presenter.updateEditionUI();
    }


    @Override
    public void showTextItemUi(final String contentStr) {
        getToolBarManager().setTitle(R.string.prehandover_Add_Text).showConfirmTv(false);
        mTextContentEt.setMode2CalculateStringLength().setBytesLimit(150);
        // Toolbar confirm and the button are enabled only while the box holds text, and the
        // modified flag goes up the first time the text differs from contentStr.
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String nowTextContent = mTextContentEt.getText().toString();
                boolean enable = !TextUtils.isEmpty(nowTextContent);
                getToolBarManager().setConfirmEnable(enable);
                if (!nowTextContent.equals(contentStr)) {
                    mIsTextContentModified = true;
                }
                mConfirmBtn.setEnabled(enable);
            }
        });
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int currBytes) {
                String bytesCntStr;
                bytesCntStr = currBytes + "/" + 150;
                mTextContentCountTv.setText(bytesCntStr);
            }
        });
        // Set after both listeners are attached, so the initial text already drives the byte
        // counter and the enable state; text equal to contentStr does not raise the modified flag.
        mTextContentEt.setText(contentStr);
        // Loads the subject list for the selected tray with requestFocus false.
        updateSubjectList(false, true);
    }


    @Override
    public void updatePictureEditionUi(PrehandoverItemBean prehandoverItem) {
        final String lImageUrl = prehandoverItem.getImageUrl2SHow4Edit();
        ImageBuilder imageBuilder = new ImageBuilder();
        // Caching is turned off, so each call loads the image again instead of serving a cached
        // copy; CENTER_CROP fills the view and may trim the edges.
        imageBuilder.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .disableAllCache().display(mPicIv, lImageUrl);
        // Tapping the image opens the preview with a one-item list, starting at index 0.
        mPicIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(lImageUrl);
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), imageList, 0);
            }
        });
        mContentEt.setText(prehandoverItem.getContentStr());
        // From here confirm saves through saveMatter instead of submitting, which replaces the
        // button listener set in setOnInteractListener.
        OnDebouncedClickListener confirmClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                saveMatter();
            }
        };
        getToolBarManager().setConfirmEnable(true).clickConfirmTv(confirmClickListener);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmClickListener);
    }

    /**
     * Checks in order a selected subject, at least one multi-selected tray from the tray
     * presenter, and a whole-number defect count, reopening the matching picker or the keyboard on
     * failure. The count is trimmed and parsed, so " 3 " gives 3, "-2" gives -2, and "", "3.5" or
     * "abc" throw NumberFormatException, leave noOfDefects null and prompt for a number.
     */
    private void saveMatter() {
        final SubjectBean selectedWorkIssue = mSubjectListPresenter.getSelectedSubjectBean();
        if (selectedWorkIssue == null) {
            showInfo(R.string.batch2_Please_select_work_tray);
            updateSubjectList(true, true);
            return;
        }
        final ArrayList<WorkTrayBean> trayMultiSelectWorkIssue = mWorkTrayListPresenter.getSelectedMultiWorkIssueBeen();
        if (trayMultiSelectWorkIssue == null || trayMultiSelectWorkIssue.size() == 0) {
            showInfo(R.string.batch2_Please_select_issue);
            updateIssueList(true);
            return;
        }
        Integer noOfDefects = null;
        try {
            String strNoOfDefects = mNoOfDefectsEt.getText().toString().trim();
            noOfDefects = Integer.parseInt(strNoOfDefects);
        } catch (NumberFormatException e) {
        }
        if (noOfDefects == null) {
            showInfo(R.string.batch2_Please_enter_no_of_defects);
            SysRes.showSoftInputOrNot(mNoOfDefectsEt, true);
            return;
        }
        // The chosen subject is wrapped as a WorkIssueBean for the presenter, together with the
        // content text, the selected trays, the work tray id and the parsed count.
        presenter.saveMatter(getContentStr(), new WorkIssueBean(selectedWorkIssue), trayMultiSelectWorkIssue, getWorkTrayId(), noOfDefects);
    }

    private String getContentStr() {
        return mContentEt.getText().toString();
    }

    /**
     * Switches the animator to its second child (index 1) and points the toolbar confirm and the
     * button at saveMatter.
     */
    @Override
    public void updateTextEditionUi(PrehandoverItemBean prehandoverItem) {
        mViewAnimator.setDisplayedChild(1);
        OnDebouncedClickListener confirmClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                saveMatter();
            }
        };
        getToolBarManager().clickConfirmTv(confirmClickListener);
        mConfirmBtn.setEnabled(true);
        mConfirmBtn.setOnClickListener(confirmClickListener);
    }

    /**
     * Opens the picture edition page built from mPrehandoverRecordId and mPrehandoverMatterIndex;
     * the URL and listener from the presenter are not passed on.
     */
    @Override
    public void showPictureEditUi(String lImageUrl, PrehandoverItemEditionPresenter.PictureEditUiListener
            pictureEditUiListener) {
        HandoverV2CreatorEditionFragment.Builder pictureMatterEditBuilder = new HandoverV2CreatorEditionFragment
                .Builder(getActivity(), mPrehandoverRecordId, mPrehandoverMatterIndex);
        pictureMatterEditBuilder.display();
    }

    /**
     * Hands the saved item back to the hosting activity under ARG_PrehandoverItem with RESULT_OK,
     * and sets it before pageBack leaves the page.
     */
    @Override
    public void showSaveItemSucc(PrehandoverItemBean prehandoverItem) {
        Intent data = new Intent();
        data.putExtra(Builder.ARG_PrehandoverItem, prehandoverItem);
        getActivity().setResult(Activity.RESULT_OK, data);
        getContainerView().pageBack();
    }

    /**
     * Hides the soft keyboard for both editors while their views still exist, before super tears
     * the view down.
     */
    @Override
    public void onDestroyView() {
        SysRes.showSoftInputOrNot(mContentEt, false);
        SysRes.showSoftInputOrNot(mTextContentEt, false);
        super.onDestroyView();
    }

    /**
     * Analytics page timing: onResume starts and onPause ends a page with the same name string, so
     * the two strings have to stay identical for the pair to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u56fe\u7247\u63cf\u8ff0");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u56fe\u7247\u63cf\u8ff0");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Always consumes the back press, so the page closes only through the dialog's positive
     * button; the negative button just dismisses the dialog.
     */
    @Override
    public boolean onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.prehandover_leave_this_page);
        builder.setPositiveButton(R.string.prehandover_leave_this_page_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContainerView().pageBack();
            }
        }).setNegativeButton(R.string.prehandover_leave_this_page_no, null).show();
        return true;
    }


    /**
     * Selects the tray at the index the presenter reports as checked, falling back to the last
     * stored index if that read throws; lPosition plays no part in the choice.
     */
    @Override
    public void showWorkTrayListUi(int lPosition) {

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
     * With no trays, both issue labels fall back to the default issue text. That text is not
     * empty, so the confirm handler's label check still passes and the later selection checks
     * decide.
     */
    @Override
    public void showEmptyWorkTrayListUi() {
        dismissLoadingDialog();
        showInfo(getString(R.string.prehandover_no_issue_list));
        mWorkIssueTv.setText(getString(R.string.batch2_Issue));
        mWorkIssueTv1.setText(getString(R.string.batch2_Issue));
    }

    @Override
    public void showFailWorkTrayListUi() {
        dismissLoadingDialog();
    }

    /**
     * Does nothing without a selected tray; otherwise it shows the tray name, moves focus to the
     * defect count and loads the subject list, forwarding requestFocus.
     */
    @Override
    public void showSelectedWorkTrayUiAction(boolean requestFocus) {
        final WorkTrayBean selectedWorkTrayBean = mWorkTrayListPresenter.getSelectedWorkTrayBean();
        if (selectedWorkTrayBean == null) {
            return;
        }
        mWorkTrayTv.setText(selectedWorkTrayBean.getWorkTrayName());
        mNoOfDefectsEt.requestFocus();
        updateSubjectList(requestFocus, true);
    }

    /**
     * Takes the earlier choice from the presenter's item, and any exception on that path, such as
     * a null item or no selected subject, leaves it null. A selected tray is required: its subject
     * list is what the subject presenter receives, and without one the user is asked to pick a
     * tray.
     */
    private void updateSubjectList(boolean requestFocus, boolean noOldSelected) {
        final PrehandoverItemBean prehandoverItem = presenter.getPrehandoverItem();
        String oldIssueId = null;
        try {
            oldIssueId = prehandoverItem.getSelectedSubjectBean().getWorkIssueId();
        } catch (Exception e) {

        }
        mSubjectListPresenter.getGetBuzObjListArg().setLocationMalfunctionClassId(getMalfunctionClassId());
        WorkTrayBean selectedTrayStrItem = mWorkTrayListPresenter.getSelectedWorkTrayBean();

        if (selectedTrayStrItem == null) {
            showInfo(R.string.batch2_Please_select_work_tray);
            return;
        }

        ArrayList<SubjectBean> subjectList = selectedTrayStrItem.getSubjectList();
        mSubjectListPresenter.updateSubjectList(requestFocus, oldIssueId, false, subjectList);
    }

    /**
     * Preselects the presenter's current position, or the last ticked index if that read throws.
     */
    @Override
    public void showSubjectListUi() {
        try {
            lCheckedSubjectItem = mSubjectListPresenter.getSelectedPosition();
        } catch (Exception e) {

        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_subject)
                .setSingleChoiceItems(mSubjectListPresenter.getTrayStrItems(), lCheckedSubjectItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        lCheckedSubjectItem = which;
                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int dialogId) {
                        // Confirming marks both subject and issues as re-chosen, so the edit-mode
                        // submit stops reusing stored ids; in edit mode the issue label is reset
                        // to the default text so it no longer shows issues picked under the
                        // previous subject.
                        mSubjectListPresenter.selectSubject(lCheckedSubjectItem);
                        isSelectTypeMalId = true;
                        isSelectIssueMalIdList = true;
                        if (isEdit()) {
                            mWorkIssueTv.setText(R.string.batch2_Issue);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        builder.show();
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingSubjectListUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmptySubjectListUi() {
        dismissLoadingDialog();
        showInfo(R.string.subject_toast_no_data);
    }

    @Override
    public void showFailSubjectListUi() {
        dismissLoadingDialog();
    }

    /**
     * Reads the selection from the presenter rather than from the argument, shows its name,
     * focuses the defect count and then opens the issue picker, so choosing a subject leads
     * straight into choosing issues.
     */
    @Override
    public void showSelectedSubjectUiAction(SubjectBean workIssueBean) {
        final SubjectBean selectedTrayStrItem = mSubjectListPresenter.getSelectedSubjectBean();
        if (selectedTrayStrItem == null) {
            return;
        }
        mSubjectTv.setText(selectedTrayStrItem.getName());
        mNoOfDefectsEt.requestFocus();
        // 打开多选列表（异常）
        updateIssueList(true);
    }


    /**
     * Chooses where the issues come from. When editing with the stored subject unchanged, it uses
     * the issues of the matching subject in the first tray; otherwise it uses the selected
     * subject's work issues, and with no subject selected it asks for one. Both paths pass the
     * stored issue id list as the old selection, or null if reading it throws.
     */
    private void updateIssueList(boolean requestFocus) {
        final SubjectBean selectedTrayStrItem = mSubjectListPresenter.getSelectedSubjectBean();
        ArrayList<WorkIssueBean> list = null;

        if (isEdit() && !isSelectTypeMalId) {
            if (mWorkTrayListPresenter.getWorkTrayBeanList() == null || mWorkTrayListPresenter.getWorkTrayBeanList().size() == 0) {
                showInfo(R.string.batch2_Please_select_work_tray);
                return;
            }
            // Only the first tray is searched: if several subjects match the stored type id the
            // last one wins, and no match leaves list null.
            ArrayList<SubjectBean> subjectList = mWorkTrayListPresenter.getWorkTrayBeanList().get(0).getSubjectList();
            for (int i = 0; i < subjectList.size(); i++) {
                if (getPrehandoverItem().getTypeMalfunctionClassId().equals(subjectList.get(i).getSubjectId())) {
                    list = subjectList.get(i).getIssueList();
                }
            }
            String oldIssueId = null;
            try {
                oldIssueId = getPrehandoverItem().getIssueMalfunctionClassIdList();
            } catch (Exception e) {

            }
            mWorkIssueListPresenter.updateWorkIssueList(list, requestFocus, oldIssueId);
        } else if (selectedTrayStrItem == null) {
            showInfo(R.string.batch2_Please_select_subject);
            return;
        } else {
            list = selectedTrayStrItem.getWorkIssue();
            String oldIssueId = null;
            try {
                oldIssueId = getPrehandoverItem().getIssueMalfunctionClassIdList();
            } catch (Exception e) {

            }
            mWorkIssueListPresenter.updateWorkIssueList(list, requestFocus, oldIssueId);
        }
    }

    @Override
    public void showEmptyWorkIssueListUi() {

    }

    @Override
    public void showFailWorkIssueListUi() {

    }


    /**
     * A fresh all-false array backs the checkboxes, and the catch ignores a tap whose index falls
     * outside it. Confirm hands the whole array to the presenter and marks issues as re-chosen,
     * while cancel leaves both untouched.
     */
    @Override
    public void showWorkIssueListUi() {
        final String[] items = mWorkIssueListPresenter.getTrayStrItems();
        mCheckedIssueItems = new boolean[items.length];
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_Please_select_issue)
                .setMultiChoiceItems(items, mCheckedIssueItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        try {
                            mCheckedIssueItems[which] = isChecked;
                        } catch (Exception e) {

                        }

                    }
                })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int dialogId) {
                        mWorkIssueListPresenter.selectMultiWorkIssue(mCheckedIssueItems);
                        isSelectIssueMalIdList = true;
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null);
        builder.show();
    }

    /**
     * Builds a display string from the names and an id string from the ids, with a comma after
     * each item; issues (3, Crack) and (7, Stain) give the labels "Crack,Stain" and set
     * lWorkTrayId to "3,7,". An empty selection keeps the current label and sets lWorkTrayId to an
     * empty string, and a null one changes nothing.
     */
    @Override
    public void showSelectedWorkIssueUiAction() {
        final ArrayList<WorkIssueBean> selectdWorkIssueList = mWorkIssueListPresenter.getSelectedMultiWorkIssueBeen();
        if (selectdWorkIssueList == null) {
            return;
        }
        final StringBuilder workissueBuilder = new StringBuilder();
        final StringBuilder workissueIdBuilder = new StringBuilder();
        for (WorkIssueBean workIssueBean : selectdWorkIssueList) {
            workissueBuilder.append(workIssueBean.getName());
            workissueBuilder.append(",");

            workissueIdBuilder.append(workIssueBean.getWorkIssueId());
            workissueIdBuilder.append(",");
        }
        String workIssueStr = workissueBuilder.toString();
        lWorkTrayId = workissueIdBuilder.toString();
        if (TextUtils.isEmpty(workIssueStr)) {
            workIssueStr = mWorkIssueTv.getText().toString();
        } else {
            workIssueStr = workIssueStr.substring(0, workIssueStr.length() - 1);
        }
        mWorkIssueTv.setText(workIssueStr);
        mWorkIssueTv1.setText(workIssueStr);

    }

    /**
     * Returns the ids the submit result reports, under the same key strings Builder.create uses
     * for its arguments, sets RESULT_OK and leaves the page.
     */
    @Override
    public void showSubmitMatterSuccUi(SubmitMatterArg submitMatterArg, PrehandoverSubmitResultBean resultBean) {
        Intent data = new Intent();
        data.putExtra("malfunctionId", resultBean.getMalfunctionId());
        data.putExtra(" MalfunctionClassId", resultBean.getMalfunctionClassId());
        data.putExtra("MalfunctionImageId", resultBean.getMalfunctionImageId());
        getActivity().setResult(Activity.RESULT_OK, data);
        getContainerView().pageBack();
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    /**
     * This and the interface callbacks down to updateMatterItemListUi have empty bodies, so those
     * events change nothing on this page.
     */
    @Override
    public void closePage() {
    }

    @Override
    public void showAddMatterOperationUi(String str, String str1, String str2,
                                         PrehandoverMatterEditionPresenter.AddMatterOperationListener listener) {
    }

    @Override
    public void showAddRecordTypeUI() {
    }

    @Override
    public void showChangeLongLeadItemSuccUi() {
    }

    @Override
    public void showChangePositionClassSuccUi() {
    }

    @Override
    public void showEmptyMatterDetailUI() {
    }

    @Override
    public void showEmptyUI() {
    }

    @Override
    public void showFailMatterDetailUi() {
    }

    @Override
    public void showItemEditionUi(SubmitMatterArg submitMatterArg, int position) {
    }

    @Override
    public void showLoadingMatterDetailUi() {
    }

    @Override
    public void showLoadingMatterItemListUi() {
    }

    @Override
    public void showMatterEditionUi(boolean enable) {
    }

    @Override
    public void showPickMultiPictureUi(int count, PrehandoverMatterEditionPresenter.AddPictureListener listener) {
    }

    @Override
    public void showPictureEditUi(PrehandoverItemBean prehandoverItem, int position) {
    }

    @Override
    public void showPositionUI(ArrayList<PrehandoverPlace> placeList, Integer position) {
    }

    @Override
    public void showRecordEditionUI4TextType() {
    }

    @Override
    public void showSubmitMatterRemarkFailUi() {
    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {
    }

    @Override
    public void showTextItemEditionUi(MalfunctionClassBean malfunctionClassBean, int position) {
    }

    @Override
    public void showUiAction4TelEmpty() {
    }

    @Override
    public void showUpdateMatterRemarkSuccUi() {
    }

    @Override
    public void updateMatterInfoUi(String str, String str1, String str2) {
    }

    @Override
    public void updateMatterItemListUi(SubmitMatterArg submitMatterArg) {
    }


    /**
     * Collects every value the page needs, and create() writes them into the fragment's argument
     * Bundle under the keys that the fragment's readers use; as a Parcelable it writes and reads
     * its fields in one fixed order.
     */
    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorItemEditionFragment> implements
            Parcelable {
        /**
         * 异常大类
         */
        public static final String ARG_WorkTrayObj = "ARG_WorkTrayObj";
        /**
         * 需要编辑的对象
         */
        public static final String ARG_PrehandoverItem = "ARG_PrehandoverItem";

        private final WorkTrayObj mWorkTrayObj;
        private final PrehandoverItemBean mPrehandoverItemBean;

        private String mUnitInfoId;
        private String mAppStaffMalfunctionClassId;
        private String mMalfunctionId;
        private String mMalfunctionClassId;
        private String mMalfunctionImageId;

        private String mPointName;
        private String mPointLocation;
        private String mPointImage;

        private HandoverV2FloorPlanObj mHandoverV2FloorPlanObj;
        private PrehandoverPlace mPrehandoverPlace;
        private LocationObjInter mLocationObj;
        private String mLocationName;
        private boolean isEdit;

        public Builder(Context context, String appStaffMalfunctionClassId, String UnitInfoId, String malfunctionId
                , String malfunctionClassId, String pointName, String pointLocation, String pointImage
                , HandoverV2FloorPlanObj handoverV2FloorPlanObj, PrehandoverPlace mPrehandoverPlace
                , WorkTrayObj mWorkTrayObj, PrehandoverItemBean mPrehandoverItemBean, LocationObjInter locationObj
                , String locationName, boolean isEdit, String malfunctionImageId) {
            super(context);
            this.mUnitInfoId = UnitInfoId;
            this.mWorkTrayObj = mWorkTrayObj;
            this.mPrehandoverItemBean = mPrehandoverItemBean;
            this.mAppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            this.mMalfunctionId = malfunctionId;
            this.mMalfunctionClassId = malfunctionClassId;
            this.mMalfunctionImageId = malfunctionImageId;
            this.mPointName = pointName;
            this.mPointLocation = pointLocation;
            this.mPointImage = pointImage;
            this.mHandoverV2FloorPlanObj = handoverV2FloorPlanObj;
            this.mPrehandoverPlace = mPrehandoverPlace;
            this.mLocationObj = locationObj;
            this.mLocationName = locationName;
            this.isEdit = isEdit;
        }

        /**
         * Keys here must match their readers: isEdit(), getPrehandoverItem (ARG_PrehandoverItem),
         * initViews (PARAMETER_LocationName) and createPresenter
         * (PARAMETER_PreHandoverFloorPlanObj); showSubmitMatterSuccUi returns results under the
         * same malfunction key strings.
         */
        @Override
        public HandoverV2CreatorItemEditionFragment create() {
            HandoverV2CreatorItemEditionFragment fragment = new HandoverV2CreatorItemEditionFragment();
            final Bundle args = new Bundle();
            args.putSerializable("ARG_WorkTrayObj", mWorkTrayObj);
            args.putSerializable("ARG_PrehandoverItem", mPrehandoverItemBean);
            args.putSerializable("PARAMETER_PreHandoverFloorPlanObj", mLocationObj);
            args.putString("malfunctionId", mMalfunctionId);
            args.putString(" MalfunctionClassId", mMalfunctionClassId);
            args.putString("MalfunctionImageId", mMalfunctionImageId);
            args.putString("PointName", mPointName);
            args.putString("PointLocation", mPointLocation);
            args.putString("PointImage", mPointImage);
            args.putString("PARAMETER_UnitInfoId", mUnitInfoId);
            args.putString(PARAMETER_LocationName, mLocationName);
            args.putBoolean("isEdit", isEdit);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return HandoverV2CreatorItemEditionFragment.PAGE_TAG;
        }

        /**
         * Field order here is the contract with Builder(Parcel), so every value must be read back
         * in exactly this sequence; isEdit travels as one byte, 1 for true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.mWorkTrayObj);
            dest.writeSerializable(this.mPrehandoverItemBean);
            dest.writeString(this.mAppStaffMalfunctionClassId);
            dest.writeString(this.mMalfunctionId);
            dest.writeString(this.mMalfunctionClassId);
            dest.writeString(this.mMalfunctionImageId);
            dest.writeString(this.mPointName);
            dest.writeSerializable(this.mHandoverV2FloorPlanObj);
            dest.writeSerializable(this.mPrehandoverPlace);
            dest.writeString(this.mUnitInfoId);
            dest.writeString(this.mPointLocation);
            dest.writeString(this.mPointImage);
            dest.writeSerializable(this.mLocationObj);
            dest.writeString(this.mLocationName);
            dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them, and reordering either side
         * shifts every later value. Any nonzero byte gives isEdit true.
         */
        protected Builder(Parcel in) {
            this.mWorkTrayObj = (WorkTrayObj) in.readSerializable();
            this.mPrehandoverItemBean = (PrehandoverItemBean) in.readSerializable();
            this.mAppStaffMalfunctionClassId = in.readString();
            this.mMalfunctionId = in.readString();
            this.mMalfunctionClassId = in.readString();
            this.mMalfunctionImageId = in.readString();
            this.mPointName = in.readString();
            this.mHandoverV2FloorPlanObj = (HandoverV2FloorPlanObj) in.readSerializable();
            this.mPrehandoverPlace = (PrehandoverPlace) in.readSerializable();
            this.mUnitInfoId = in.readString();
            this.mPointLocation = in.readString();
            this.mPointImage = in.readString();
            this.mLocationObj = (LocationObjInter) in.readSerializable();
            this.mLocationName = in.readString();
            this.isEdit = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable factory that rebuilds a single builder from a parcel and makes builder arrays
         * of the requested size.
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
    }
}
