/*
 * Shows one defect's PDF report along with a panel of status-action buttons, and passes each
 * confirmed action to one of several presenters. createPresenter builds the detail presenter and
 * the update-status, submit-key and signature presenters from the defect id and staff role in the
 * arguments. onViewCreated binds the views, starts the detail load and attaches the presenters,
 * and onDestroyView detaches them again. When the detail arrives, showRepairDetailUi starts the
 * PDF load and picks the button page for the defect's status and role, or hides the panel. Dialog
 * prompts are wrapped as Observables that emit one true, false or null answer, and launched
 * screens report back through Result objects whose targetUI is the fragment to act on.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.creator.followUpList.view.widget.ChooseSubmitKeyDialog;
import com.welbelia.fun.handover.creator.followUpList.view.widget.KeyAppointmentTipDialog;
import com.welbelia.fun.handover.creator.followUpList.view.widget.KeyBoxDisclaimerDialog;
import com.welbelia.fun.signature.SignatureActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectChangeSubmitKeyOpsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSignatureOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectUpdateStatusOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectChangeSubmitKeyOpsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectUpdateStatusOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Serves as the view for the detail presenter, PdfViewerPresenter, the status-update presenter and
 * the submit-key presenter, so each of them calls back into the show methods below.
 */
public class DefectMainPdfInfoFragment extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter> implements
        RepairDetailView, PdfViewerView, DefectUpdateStatusOperatorView, DefectChangeSubmitKeyOpsView {
    /**
     * Used as the log tag for PDF metadata and returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = DefectMainPdfInfoFragment.class.getSimpleName();
    /**
     * Bundle key under which Builder.create stores the defect id string and createPresenter reads
     * it back.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";
    /**
     * Result-intent extra set by showUpdateStatusSuccUi, holding a list tab index from 0 to 3.
     */
    public static final String EXTRA_DefectListTargetIndex = "EXTRA_DefectListTargetIndex";
    /**
     * Boolean extra read from the appointment screen's result in commitFuaAction; when true, the
     * extra submit upload is skipped.
     */
    public static final String ARG_isUploadEditedDefectByKeyAppointment = "ARG_isUploadEditedDefectByKeyAppointment";
    /**
     * Boolean extra read in commitFuaAction; it defaults to true when absent, so a missing extra
     * still allows the upload.
     */
    public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";

    /**
     * Status action buttons bound in findViews; setOnInteractListener gives each one its own
     * action.
     */
    Button mArrivedBtn;
    Button mCheckNotThroughBtn;
    Button mCheckThroughBtn;
    Button mAcceptanceNotThroughBtn;
    Button mAcceptanceThroughBtn;
    Button mProcessCompleteBtn;
    Button mEvaluateBtn;
    Button mSign;
    Button mOwnerCheckedPassed;
    Button mSelectFollowingWayBtn;
    Button mOwnerCheckedNotPassed;
    /**
     * Button panel; showRepairDetailUi chooses its displayed child from the defect status and
     * hides it when no action fits.
     */
    ViewAnimator mBtnViewAnimator;

    /**
     * PDF area switcher with child 0 for the document, 1 for loading and 2 for failure, as set by
     * showPdfUi, showLoadingPdfUi and showFailPdfUi.
     */
    ViewAnimator mViewAnimator;
    /**
     * Both text views double as retry targets: clicking either one reruns updatePdfUi.
     */
    TextView mFailTv;
    TextView mEmptyTv;
    PDFView mPDFView;
    /**
     * Last page the reader was on, kept by the page-change listener and passed to defaultPage on
     * each reload, so a retry or refresh reopens the same page instead of page 0.
     */
    private int mDefaultPage = 0;

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Status-update presenter; every confirmed status button goes through it with the current
     * matter id list.
     */
    private DefectUpdateStatusOperatorPresenter mDefectUpdateStatusOperatorPresenter;
    /**
     * Runs the submit-key flow and drives the dialog Observables below through this view.
     */
    private DefectChangeSubmitKeyOpsPresenter mDefectChangeSubmitKeyOpsPresenter;
    /**
     * Sends the signature file path collected from SignatureActivity.
     */
    private DefectSignatureOperatorPresenter mSignatureOperatorPresenter;
    /**
     * Holds the most recently shown key-appointment tip dialog.
     */
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;
    /**
     * Created and attached in onViewCreated; it loads the PDF and reports back through
     * showLoadingPdfUi, showPdfUi or showFailPdfUi.
     */
    private PdfViewerPresenter mPdfViewerPresenter;
    /**
     * Read by showCompleteSubmitSuccUi to choose between closing the page and reloading the
     * detail; it starts true, and commitFuaAction sets it true again.
     */
    private boolean mIsClosePageAfterCommit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ful_defect_fragment_main_pdf_info, container, false);
    }

    @Override
    public DefectDetailPresenter createPresenter() {
        String defectId = getArguments().getString(ARG_DefectId);
        mDefectUpdateStatusOperatorPresenter = new DefectUpdateStatusOperatorPresenter(defectId);
        mDefectChangeSubmitKeyOpsPresenter = new DefectChangeSubmitKeyOpsPresenter();
        mDefectUpdateStatusOperatorPresenter = new DefectUpdateStatusOperatorPresenter(defectId);
        mSignatureOperatorPresenter = new DefectSignatureOperatorPresenter(defectId);

        // This literal key has to match the one written in Builder.create and read again in
        // showRepairDetailUi.
        String staffRole = getArguments().getString("ARG_AppStaffRole");
        return new DefectDetailPresenter(defectId, staffRole);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();

        // The true argument is passed only on this first load; later reloads call the no-argument
        // overload.
        presenter.updateRepairDetail(true);

        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);
        mDefectUpdateStatusOperatorPresenter.attachView(this);
        mDefectChangeSubmitKeyOpsPresenter.attachView(this);
        mSignatureOperatorPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPdfViewerPresenter.detachView(false);
        mSignatureOperatorPresenter.detachView(false);
        mDefectChangeSubmitKeyOpsPresenter.detachView(false);
        mDefectUpdateStatusOperatorPresenter.detachView(false);
    }

    /**
     * Depends on getView(), so it can only run once onCreateView has returned a view, which is why
     * it is called from onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Casts each id to its widget type; a layout whose id points at another widget type would fail
     * here with a ClassCastException.
     */
    private void findViews(View parentView) {
        mArrivedBtn = (Button) parentView.findViewById(R.id.HasFollowBtn_ful_defect_fragment_detail_matter_list);
        mCheckNotThroughBtn = (Button) parentView.findViewById(R.id.CheckNotThroughBtn_ful_defect_fragment_detail_matter_list);
        mCheckThroughBtn = (Button) parentView.findViewById(R.id.CheckThroughBtn_ful_defect_fragment_detail_matter_list);
        mAcceptanceNotThroughBtn = (Button) parentView.findViewById(R.id.AcceptanceNotThroughBtn_ful_defect_fragment_detail_matter_list);
        mAcceptanceThroughBtn = (Button) parentView.findViewById(R.id.AcceptanceThroughBtn_ful_defect_fragment_detail_matter_list);
        mProcessCompleteBtn = (Button) parentView.findViewById(R.id.ProcessCompleteBtn_ful_defect_fragment_detail_matter_list);
        mEvaluateBtn = (Button) parentView.findViewById(R.id.EvaluateBtn_ful_defect_fragment_detail_matter_list);
        mSign = (Button) parentView.findViewById(R.id.signBtn_ful_defect_fragment_detail_matter_list);
        mOwnerCheckedPassed = (Button) parentView.findViewById(R.id.Owner_Checked_Passed_Btn_ful_defect_fragment_detail_matter_list);
        mSelectFollowingWayBtn = (Button) parentView.findViewById(R.id.selectFollowMethodBtn_ful_defect_fragment_detail_matter_list);
        mOwnerCheckedNotPassed = (Button) parentView.findViewById(R.id.Owner_Checked_Not_Passed_ful_defect_fragment_detail_matter_list);
        mBtnViewAnimator = (ViewAnimator) parentView.findViewById(R.id.BtnViewAnimator_ful_defect_fragment_detail_matter_list);

        mViewAnimator = (ViewAnimator) parentView.findViewById(R.id.viewAnimator_ful_defect_fragment_main_pdf_info);
        mFailTv = (TextView) parentView.findViewById(R.id.failTv_ful_defect_fragment_main_pdf_info);
        mEmptyTv = (TextView) parentView.findViewById(R.id.emptyTv_ful_defect_fragment_main_pdf_info);
        mPDFView = (PDFView) parentView.findViewById(R.id.PDFView_ful_defect_fragment_main_pdf_info);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Sets the toolbar title and turns on its remark, then keeps a layout manager and inflater
     * built on the host activity.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_detail_title_detail)
                .showRemark(true);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    private void setOnInteractListener() {

        mEvaluateBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Opens the evaluate screen for this malfunction. On RESULT_OK it calls
            // showUpdateStatusSuccUi(1); 1 falls to the switch's default case, so the list comes
            // back on tab 2.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                DefectBean defectBean = presenter.getDefectBean();
                String malfunctionId = defectBean.getMalfunctionId();
                getContainerView().showDefectSubmitEvaluate(getActivity(), DefectMainPdfInfoFragment.this, malfunctionId, defectBean)
                        .subscribe(new Action1<Result<DefectMainPdfInfoFragment>>() {
                            @Override
                            public void call(Result<DefectMainPdfInfoFragment> result) {
                                // result.targetUI() is the fragment instance the result library
                                // hands back, and the code uses it here instead of the captured
                                // outer reference.
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    result.targetUI().showUpdateStatusSuccUi(1);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        mProcessCompleteBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Marks processing complete after confirmation; unlike the other status buttons it
            // passes no matter id list.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_all_defects_rectified),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDefectUpdateStatusOperatorPresenter.processComplete();
                            }
                        });
            }
        });
        mAcceptanceThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Confirms that all defects are accepted, then sends the current matter ids as passing
            // acceptance.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_all_defects_accepted),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.acceptanceThrouth(matterIdList);
                            }
                        });
            }
        });
        mAcceptanceNotThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Confirms that the defects are not accepted, then sends the matter ids as failing
            // acceptance.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_all_defects_no_accepted),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.acceptanceNotThrouth(matterIdList);
                            }
                        });
            }
        });
        mCheckThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Asks about long-lead items, then sends the matter ids through checkThrouth.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_Long_lead_items_involved),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.checkThrouth(matterIdList);
                            }
                        });
            }
        });
        mCheckNotThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Asks the opposite long-lead question and sends the matter ids through
            // checkNotThrouth.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_Long_lead_items_no_involved),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.checkNotThrouth(matterIdList);
                            }
                        });
            }
        });

        mArrivedBtn.setOnClickListener(new OnDebouncedClickListener() {
            // After confirmation, marks the matters as followed through hasFollow.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_has_followed),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.hasFollow(matterIdList);
                            }
                        });
            }
        });

        mSelectFollowingWayBtn.setOnClickListener(new OnDebouncedClickListener() {
            // Skips any confirmation and starts the submit-key upload straight away with the
            // current defect bean.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mDefectChangeSubmitKeyOpsPresenter.uploadEditedDefect(presenter.getDefectBean());
            }
        });

        mSign.setOnClickListener(new OnDebouncedClickListener() {
            // Opens the signature screen. On RESULT_OK it reads the saved file path from the
            // "EXTRA_Signature_path" extra and submits it with code 9 and the matter ids, using
            // the presenters of the target fragment.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SignatureActivity.start(getActivity(), DefectMainPdfInfoFragment.this)
                        .subscribe(new Action1<Result<DefectMainPdfInfoFragment>>() {
                            @Override
                            public void call(Result<DefectMainPdfInfoFragment> result) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    Intent data = result.data();
                                    String newSignaturePath = data.getStringExtra("EXTRA_Signature_path");
                                    DefectMainPdfInfoFragment target = result.targetUI();
                                    target.mSignatureOperatorPresenter.submitSignature(9, newSignaturePath, target.presenter.getMatterIdList());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        mOwnerCheckedNotPassed.setOnClickListener(new OnDebouncedClickListener() {
            // Uses the same prompt text as mCheckNotThroughBtn, but sends the answer through
            // ownerCheckedNotPassed.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_Long_lead_items_no_involved),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.ownerCheckedNotPassed(matterIdList);
                            }
                        });
            }
        });

        mOwnerCheckedPassed.setOnClickListener(new OnDebouncedClickListener() {
            // Uses the same prompt text as mCheckThroughBtn, but sends the answer through
            // ownerCheckedPassed.
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(
                        getString(R.string.ful_detail_is_Long_lead_items_involved),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String matterIdList = presenter.getMatterIdList();
                                mDefectUpdateStatusOperatorPresenter.ownerCheckedPassed(matterIdList);
                            }
                        });
            }
        });
        // One shared listener lets the empty and failure texts retry the PDF load; the return
        // value of updatePdfUi is ignored here.
        OnDebouncedClickListener defaultBtnClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                updatePdfUi();
            }
        };
        mEmptyTv.setOnClickListener(defaultBtnClickListener);
        mFailTv.setOnClickListener(defaultBtnClickListener);
    }

    @Override
    public void showEmptyRepairDetailUi() {
    }

    @Override
    public void showFailRepairDetailUi() {
    }

    @Override
    public void showLoadingRepairDetailUi() {
    }

    @Override
    public void showRepairDetailUi() {
        if (updatePdfUi()) return;

        getFulUser().subscribe(new Action1<FulUserInterface>() {
                                   @Override
                                   public void call(FulUserInterface fulUser) {
                                       DefectBean defectBean = presenter.getDefectBean();
                                       int status = defectBean.getStatus();
                                       String defectStaffRole = getArguments().getString("ARG_AppStaffRole");
                                       // isIfWaiting combines the status with the staff role from
                                       // the arguments; when it is false the panel is simply
                                       // hidden.
                                       boolean ifWaiting = DefectBeanHelper.isIfWaiting(status, defectStaffRole);
                                       if (ifWaiting) {
                                           // button panel child shown for the current status
                                           Integer defectFulStaffPosition = defectBean.isSignature() ? null : Integer.valueOf(6);
                                           Integer position = DefectBeanHelper.getObj8State(status, null, 4, 5, 0, 1, 2, 3, 7, defectFulStaffPosition);
                                           // A null position means no button page fits, so
                                           // ifWaiting is cleared and the panel is hidden instead
                                           // of staying on an earlier child.
                                           if (position != null) mBtnViewAnimator.setDisplayedChild(position);
                                           else ifWaiting = false;
                                       }
                                       SysRes.setVisibleOrGone(mBtnViewAnimator, ifWaiting);
                                   }
                               }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When the user lookup fails, the panel is hidden, so no status action can
                        // be fired without a known user.
                        SysRes.setVisibleOrGone(mBtnViewAnimator, false);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void showMatterListUi8Position() {
    }

    /**
     * Returns true only when no defect bean is loaded, which tells showRepairDetailUi to stop.
     * Otherwise it asks PdfViewerPresenter to load the URL and uses the last path segment as the
     * file name, so "a/b/report.pdf" gives "report.pdf".
     */
    private boolean updatePdfUi() {
        DefectBean defectBean = presenter.getDefectBean();
        if (defectBean == null) return true;
        mPdfViewerPresenter.updatePdfUi(defectBean.getPDFUrl(), Uri.parse(defectBean.getPDFUrl()).getLastPathSegment());
        return false;
    }

    @Override
    public void showLoadingPdfUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(Uri uri) {
        mViewAnimator.setDisplayedChild(0);

        mPDFView.fitToWidth();
        mPDFView.fromUri(uri)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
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

                    // Walks the bookmark tree depth-first and adds one dash per level: a chapter
                    // logs as "- Intro, p 0", and its child as "-- Scope, p 1".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {

                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();
    }

    @Override
    public void showFailPdfUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showSelectedDefectUiAction(FulMatter selectedItem) {
        getContainerView().showDefectEditor(getActivity(), selectedItem.getMatterId());
    }

    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(final DefectServerInterface.UpdateDefectArg updateDefectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister viewLister = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public void onKeyAppointmentBtnClick() {
                        // The appointment screen is started before null is emitted; its result is
                        // handled later in showKeyAppointmentUi, not by this subscriber.
                        showKeyAppointmentUi();
                        subscriber.onNext(null);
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
                new ChooseSubmitKeyDialog(getActivity(), viewLister, true).show();
            }
        });
    }

    /**
     * Sets the FuaModule submit flag and then opens appointment selection for this malfunction.
     * Only a RESULT_OK return continues, into commitFuaAction.
     */
    private void showKeyAppointmentUi() {
        final DefectBean defectBean = presenter.getDefectBean();
        FuaModule.getInstance().setSubmitMalfunction(true);

        getContainerView().showFoaSelection(getActivity(),
                this, defectBean.getMalfunctionId(), defectBean, "0")
                .subscribe(new Action1<Result<DefectMainPdfInfoFragment>>() {
                    @Override
                    public void call(Result<DefectMainPdfInfoFragment> result) {
                        // Runs only for RESULT_OK. commitFuaAction reads its flags from the
                        // returned intent, which may be null.
                        if (result.resultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        result.targetUI().commitFuaAction(result.data());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void commitFuaAction(Intent data) {
        // Trace: with a null intent, the upload flag is false and the show flag is true, so the
        // upload runs. If the intent sets both flags to true, the upload is skipped.
        boolean isUploadEditedDefectByKeyAppointment = data != null && data.getBooleanExtra(ARG_isUploadEditedDefectByKeyAppointment, false);
        boolean isShowSubmitUiNext = data == null || data.getBooleanExtra(ARG_isShowSubmitUiNext, true);
        if (isShowSubmitUiNext && !isUploadEditedDefectByKeyAppointment) {
            mDefectChangeSubmitKeyOpsPresenter.uploadEditedDefect(presenter.getDefectBean());
        }
        // Makes sure a later showCompleteSubmitSuccUi closes the page instead of only reloading.
        mIsClosePageAfterCommit = true;
        presenter.updateRepairDetail();
        // Marks the activity result as OK, so the caller knows the defect changed even if no later
        // step sets a result.
        getActivity().setResult(Activity.RESULT_OK);
        // Sets the list fragment's static update-once-on-resume flag, so the defect list refreshes
        // when it is shown again.
        DefectMultiListFragment.setUpdateOnceOnResume(true);
    }

    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(DefectServerInterface.UpdateDefectArg updateDefectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister viewLister = new KeyBoxDisclaimerDialog.ViewLister() {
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
                new KeyBoxDisclaimerDialog(getActivity(), viewLister).show();
            }
        });
    }

    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(DefectServerInterface.UpdateDefectArg updateDefectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyAppointmentTipDialog.ViewLister viewLister = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), viewLister);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    @Override
    public void showCompleteSubmitSuccUi() {
        getActivity().setResult(Activity.RESULT_OK);
        if (mIsClosePageAfterCommit) {
            closePage();
        } else {
            presenter.updateRepairDetail();
        }
    }

    @Override
    public void showUpdateStatusSuccUi(int status) {
        presenter.updateRepairDetail();
        Intent intent = new Intent();
        // the defect list tab to show after returning
        switch (status) {
            case 8:
            case 9:
            case 12:
                intent.putExtra(EXTRA_DefectListTargetIndex, 1);
                break;
            case 11:
                intent.putExtra(EXTRA_DefectListTargetIndex, 0);
                break;
            case 2:
            case 3:
            case 5:
                intent.putExtra(EXTRA_DefectListTargetIndex, 3);
                break;
            default:
                intent.putExtra(EXTRA_DefectListTargetIndex, 2);
        }

        getActivity().setResult(Activity.RESULT_OK, intent);
        // The page closes right after the reload request, without waiting for it to finish.
        getContainerView().pageBack();
    }

    @Override
    public void showSubmitCheckUi() {
        DefectBean defectBean = presenter.getDefectBean();

        getContainerView().showDefectSubmitCheck(getActivity(), this, defectBean)
                .subscribe(new Action1<Result<DefectMainPdfInfoFragment>>() {
                    @Override
                    public void call(Result<DefectMainPdfInfoFragment> result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initArgs() {
    }

    /**
     * Packs the defect id and staff role into the fragment arguments; being Parcelable, the
     * builder itself can be written to and rebuilt from a Parcel.
     */
    public static class Builder extends RepairFragmentBuilder<DefectMainPdfInfoFragment> implements Parcelable {
        private String mDefectId;
        private String mAppStaffRole;

        public Builder(Context context,
                       String defectId,
                       String appStaffRole) {
            super(context);
            this.mDefectId = defectId;
            this.mAppStaffRole = appStaffRole;
        }

        @Override
        public DefectMainPdfInfoFragment create() {
            DefectMainPdfInfoFragment fragment = new DefectMainPdfInfoFragment();
            Bundle args = new Bundle();
            args.putString(ARG_DefectId, mDefectId);
            args.putString("ARG_AppStaffRole", mAppStaffRole);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Builder(Parcel): id first, then role.
            dest.writeString(this.mDefectId);
            dest.writeString(this.mAppStaffRole);
        }

        /**
         * Restores the fields in the same order writeToParcel wrote them.
         */
        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mAppStaffRole = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild Builder instances and arrays from a
         * Parcel.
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
