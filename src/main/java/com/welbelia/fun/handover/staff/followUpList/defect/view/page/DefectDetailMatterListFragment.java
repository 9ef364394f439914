/*
 * Shows one defect's matters as a list grouped by position, with a spinner to filter by position
 * and a panel of status buttons that depends on the defect's status and the staff role.
 * createPresenter builds the main detail presenter plus three operation presenters (status update,
 * submit key, signature) from the fragment arguments; onViewCreated binds views and listeners,
 * asks the detail presenter to load, then attaches the operation presenters, and onDestroyView
 * detaches them again. When the detail presenter reports loaded data, showRepairDetailUi fills the
 * spinner and picks the button panel child. Button clicks mostly confirm through a dialog and then
 * send the presenter's matter id list to the status presenter. Its success callback reloads,
 * returns a target list index to the activity and leaves the page. The submit key flow uses
 * single-shot Observables that wrap the choose-key, disclaimer and tip dialogs.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.staff.followUpList.view.utils.SpannableStringUtils;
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
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.TempMalfunctionPointBean;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the view for four presenters: RepairDetailView for the detail presenter,
 * DefectUpdateStatusOperatorView for status changes and DefectChangeSubmitKeyOpsView for the
 * submit key flow. The signature presenter is also attached to this fragment.
 */
public class DefectDetailMatterListFragment extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter> implements RepairDetailView, DefectUpdateStatusOperatorView,DefectChangeSubmitKeyOpsView {


    /**
     * Boolean extra read by commitFuaAction from the key appointment selection result. When it is
     * missing or there is no intent, it counts as false.
     */
    public static final String ARG_isUploadEditedDefectByKeyAppointment = "ARG_isUploadEditedDefectByKeyAppointment";
    /**
     * Boolean extra read by commitFuaAction. When it is missing or there is no intent, it counts
     * as true, and it must be true for the edited defect to be uploaded.
     */
    public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
    /**
     * Result extra set by showUpdateStatusSuccUi: a list index from 0 to 3, chosen from the
     * operation code that succeeded.
     */
    public static final String EXTRA_DefectListTargetIndex = "EXTRA_DefectListTargetIndex";
    /**
     * These view fields are set in findViews during onViewCreated. They may only be used between
     * onViewCreated and onDestroyView.
     */
    Spinner mPositionSp;
    Button mArrivedBtn;
    Button mSelectFollowingWayBtn;
    Button mCheckNotThroughBtn;
    Button mCheckThroughBtn;
    Button mAcceptanceNotThroughBtn;
    Button mAcceptanceThroughBtn;
    Button mProcessCompleteBtn;
    Button mEvaluateBtn;
    Button mSign;
    Button mOwnerCheckedPassed;
    Button mOwnerCheckedNotPasswd;
    /**
     * Holds one child per group of action buttons. showRepairDetailUi picks the child index from
     * the defect status, or hides the whole animator.
     */
    ViewAnimator mBtnViewAnimator;
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;

    /**
     * Tag returned by Builder.getPageTag for this page.
     */
    public static final String PAGE_TAG = DefectDetailMatterListFragment.class.getSimpleName();
    /**
     * Replaced by a new instance each time showMatterListUi8Position runs. It holds no data of its
     * own and reads every row from the presenter when binding.
     */
    private PreDefectListAdapter mPrehandoverPointListAdapter;
    /**
     * Set in initViews. Both row adapters use it to inflate, so it must be set before the
     * RecyclerView creates its first holder.
     */
    private LayoutInflater mLayoutInflater;
    private CheckBox mStatusCb;
    private DefectUpdateStatusOperatorPresenter mDefectUpdateStatusOperatorPresenter;
    private DefectChangeSubmitKeyOpsPresenter mDefectChangeSubmitKeyOpsPresenter;
    /**
     * Read by showCompleteSubmitSuccUi: true closes the page after a successful submit, false
     * reloads the detail instead. commitFuaAction sets it to true again before reloading.
     */
    private boolean mIsClosePageAfterCommit = true;//for submit job ui
    /**
     * Holds the most recent tip dialog created by showKeyAppointmentTipUiObservable. Each
     * subscription replaces it.
     */
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;
    private DefectSignatureOperatorPresenter mSignatureOperatorPresenter;


    RecyclerView mRecyclerView;

    /**
     * Only inflates the layout. The views are looked up later in onViewCreated through uiAction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_detail_matter_list, container, false);
    }

    /**
     * Creates all four presenters from the fragment arguments. The three operation presenters are
     * only created here, and onViewCreated attaches them. That means this must run before
     * onViewCreated, or the attach calls there would use null fields. The status and signature
     * presenters are bound to the defect id. The detail presenter also gets the staff role.
     */
    @Override
    public DefectDetailPresenter createPresenter() {
        String defectId = getDefectId();
        mDefectChangeSubmitKeyOpsPresenter = new DefectChangeSubmitKeyOpsPresenter();
        mDefectUpdateStatusOperatorPresenter = new DefectUpdateStatusOperatorPresenter(defectId);
        mSignatureOperatorPresenter = new DefectSignatureOperatorPresenter(defectId);

        String appStaffRole = getAppStaffRole();
        DefectDetailPresenter presenter = new DefectDetailPresenter(defectId, appStaffRole);
        return presenter;
    }

    /**
     * Called when the detail data is ready. It reads the defect bean again inside the user
     * callback, so the button state uses the bean that is current when the user arrives, not the
     * one at call time.
     */
    @Override
    public void showRepairDetailUi() {
        DefectBean bean = presenter.getDefectBean();
        initInfo(bean);
        initDefectList();
        getFulUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface fulUserInterface) {
                DefectBean defectBean = presenter.getDefectBean();
                boolean isWaiting;
                int status = defectBean.getStatus();
                    // The panel is offered only if DefectBeanHelper says this status is waiting
                    // for the current role and the defect's from type is not 2. The role is read
                    // straight from the "ARG_AppStaffRole" argument, the same value
                    // getAppStaffRole returns.
                    isWaiting = DefectBeanHelper.isIfWaiting(status, getArguments().getString("ARG_AppStaffRole")) && (defectBean.getFromType() != 2);

                if (isWaiting) {
                    // maps each status to the child index of the button animator
                    Integer btnState = DefectBeanHelper.getObj8State(status, null,
                            4,
                            5,
                            0,
                            1,
                            2,
                            3,
                            7,
                            defectBean.isSignature() ? null : Integer.valueOf(6)
                    );
                    if (btnState != null) mBtnViewAnimator.setDisplayedChild(btnState);
                    else isWaiting = false;

                }
                // The panel is visible only when the status is waiting for this role and a child
                // index was found; otherwise it is gone.
                SysRes.setVisibleOrGone(mBtnViewAnimator, isWaiting);
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Builds the position filter. Entry 0 is the localized "all" label, and entry i+1 is the place
     * name of the i-th matter from the presenter. For example, matters placed in "Kitchen" and
     * "Bath" give ["all", "Kitchen", "Bath"]. Picking "Bath" passes index 2 to
     * presenter.selectPosition, so the presenter has to treat 0 as "all" and shift the other
     * indexes by one. Duplicate place names are added as separate entries.
     */
    private void initDefectList() {
        ArrayList<String> positionList = new ArrayList<>();
        positionList.add(getString(R.string.ful_defect_detail_all));

        //build position list
        for (FulMatter matter : presenter.getFulMatterList()) {
            String position = matter.getMatterPlaceName();
            positionList.add(position);
        }

        //set to sp
        SimpleArrayAdapter<String> adapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.ful_defect_item_spinner, R.layout.ful_defect_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_ful_defect_item_spinner, s);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_ful_defect_item_spinner1, s);
            }
        };
        adapter.addAll(positionList);
        mPositionSp.setAdapter(adapter);

        //set interact
        mPositionSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                presenter.selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Opens the defect editor for the chosen matter's id in the container view.
     */
    @Override
    public void showSelectedDefectUiAction(FulMatter matter) {
        getContainerView()
                .showDefectEditor(getActivity(), matter.getMatterId());
    }

    /**
     * Installing a new adapter makes the RecyclerView rebind every row from the presenter's
     * current matter item list.
     */
    @Override
    public void showMatterListUi8Position() {
        mPrehandoverPointListAdapter = new PreDefectListAdapter();
        mRecyclerView.setAdapter(mPrehandoverPointListAdapter);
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

    /**
     * Runs before the view exists, so dataAction and initArgs must not touch any view field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();


    }

    void dataAction() {
        initArgs();

    }

    private void initArgs() {

    }

    /**
     * uiAction must come first. It binds the views and listeners that the presenter callbacks
     * (spinner, list, button panel) write to, and those callbacks can arrive once
     * updateRepairDetail(true) starts. The operation presenters are attached after that, matching
     * the detach calls in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        presenter.updateRepairDetail(true);
        mDefectUpdateStatusOperatorPresenter.attachView(this);
        mDefectChangeSubmitKeyOpsPresenter.attachView(this);
        mSignatureOperatorPresenter.attachView(this);
    }

    /**
     * Each operation presenter is detached with false, the reverse of the three attach calls in
     * onViewCreated, so no callback reaches the fragment after its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mSignatureOperatorPresenter.detachView(false);
        mDefectChangeSubmitKeyOpsPresenter.detachView(false);
        mDefectUpdateStatusOperatorPresenter.detachView(false);
    }

    /**
     * Returns the role that Builder.create stored under "ARG_AppStaffRole". It is null if the
     * fragment was made without those arguments.
     */
    public String getAppStaffRole() {

        return getArguments()
                .getString("ARG_AppStaffRole");
    }


    /**
     * findViews must run before initUI, because initViews and setOnInteractListener use the view
     * fields it sets.
     */
    void uiAction() {
        findViews(getView());
        initUI();

    }

    /**
     * Called from onViewCreated through uiAction, so getView() is already the inflated layout. Any
     * id missing from the layout leaves its field null.
     */
    private void findViews(View view) {
        mPositionSp = (Spinner) view.findViewById(R.id.positionSp_ful_defect_fragment_detail_matter_list);
        mArrivedBtn = (Button) view.findViewById(R.id.HasFollowBtn_ful_defect_fragment_detail_matter_list);
        mSelectFollowingWayBtn = (Button) view.findViewById(R.id.selectFollowMethodBtn_ful_defect_fragment_detail_matter_list);
        mCheckNotThroughBtn = (Button) view.findViewById(R.id.CheckNotThroughBtn_ful_defect_fragment_detail_matter_list);
        mCheckThroughBtn = (Button) view.findViewById(R.id.CheckThroughBtn_ful_defect_fragment_detail_matter_list);
        mAcceptanceNotThroughBtn = (Button) view.findViewById(R.id.AcceptanceNotThroughBtn_ful_defect_fragment_detail_matter_list);
        mAcceptanceThroughBtn = (Button) view.findViewById(R.id.AcceptanceThroughBtn_ful_defect_fragment_detail_matter_list);
        mProcessCompleteBtn = (Button) view.findViewById(R.id.ProcessCompleteBtn_ful_defect_fragment_detail_matter_list);
        mEvaluateBtn = (Button) view.findViewById(R.id.EvaluateBtn_ful_defect_fragment_detail_matter_list);
        mSign = (Button) view.findViewById(R.id.signBtn_ful_defect_fragment_detail_matter_list);
        mOwnerCheckedPassed = (Button) view.findViewById(R.id.Owner_Checked_Passed_Btn_ful_defect_fragment_detail_matter_list);
        mOwnerCheckedNotPasswd = (Button) view.findViewById(R.id.Owner_Checked_Not_Passed_ful_defect_fragment_detail_matter_list);
        mBtnViewAnimator = (ViewAnimator) view.findViewById(R.id.BtnViewAnimator_ful_defect_fragment_detail_matter_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_ful_defect_fragment_detail_matter_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_ful_defect_fragment_detail_matter_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ful_defect_fragment_detail_matter_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_ful_defect_fragment_detail_matter_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initInfo(DefectBean defectBean) {

    }

    /**
     * Turns on the toolbar remark and gives the list a vertical LinearLayoutManager. It also
     * caches the inflater that the row adapters use.
     */
    private void initViews() {
        getToolBarManager()
                .showRemark(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Every button uses OnDebouncedClickListener, so fast repeated taps do not start duplicate
     * requests. Most handlers show a cancelable confirmation first and only call the status
     * presenter from the positive button. They read presenter.getMatterIdList() at that moment, so
     * they send the ids current when the user confirms.
     */
    private void setOnInteractListener() {
        // The evaluation page reports back through the activity result. On RESULT_OK it calls
        // showUpdateStatusSuccUi(1); code 1 matches none of that method's branches, so the
        // returned list index is 2.
        mEvaluateBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                DefectBean defectBean = presenter.getDefectBean();
                String malfunctionId = defectBean.getMalfunctionId();
                getContainerView()
                        .showDefectSubmitEvaluate(getActivity(), DefectDetailMatterListFragment.this, malfunctionId, defectBean)
                        .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                            @Override
                            public void call(Result<DefectDetailMatterListFragment> result) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    // result.targetUI() is the live fragment instance when the
                                    // result arrives. That can be a different object from the one
                                    // that opened the page if the fragment was recreated
                                    // meanwhile, so the call goes through target and not this.
                                    DefectDetailMatterListFragment target = result.targetUI();
                                    target.showUpdateStatusSuccUi(1);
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


        // Process complete sends no matter id list. After confirmation it only calls
        // processComplete on the status presenter, which is bound to the defect id.
        mProcessCompleteBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_all_defects_rectified), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDefectUpdateStatusOperatorPresenter.processComplete();
                    }
                });

            }
        });

        // Acceptance pass is refused before any dialog when the presenter reports an item that has
        // not passed. The user then sees only the batch2 failed-item message.
        mAcceptanceThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                if (presenter.checkIfHasUnPassItem()) {
                    showInfo(R.string.batch2_lli_Exist_failed_item);
                    return;
                }

                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_all_defects_accepted), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.acceptanceThrouth(matterIdList);
                    }
                });

            }
        });
        // Acceptance fail has no unpassed-item check, since failing is allowed with failed items
        // present.
        mAcceptanceNotThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_all_defects_no_accepted), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.acceptanceNotThrouth(matterIdList);
                    }
                });
            }
        });

        // Check pass uses the same unpassed-item guard as acceptance pass, then asks for
        // confirmation before sending the matter ids.
        mCheckThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (presenter.checkIfHasUnPassItem()) {
                    showInfo(R.string.batch2_lli_Exist_failed_item);
                    return;
                }
                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_Long_lead_items_involved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.checkThrouth(matterIdList);
                    }
                });

            }
        });
        // Check fail confirms and sends the current matter ids with no pre-check.
        mCheckNotThroughBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_Long_lead_items_no_involved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.checkNotThrouth(matterIdList);
                    }
                });

            }
        });
        // Marks the matters as followed after confirmation, sending the matter ids read when the
        // dialog is confirmed.
        mArrivedBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(getString(R.string.ful_detail_has_followed), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.hasFollow(matterIdList);
                    }
                });


            }
        });

        // Starts the submit key flow right away, with no confirmation. The bean passed is the
        // defect currently held by the detail presenter. The dialogs for this flow are provided by
        // the DefectChangeSubmitKeyOpsView methods below.
        mSelectFollowingWayBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mDefectChangeSubmitKeyOpsPresenter.uploadEditedDefect(presenter.getDefectBean());
            }
        });

        // Opens the signature screen. On RESULT_OK it takes the saved image path from
        // "EXTRA_Signature_path" and submits it through the target's signature presenter with
        // server type 9 and the target's current matter id list. Results other than OK are
        // ignored.
        mSign.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SignatureActivity.start(getActivity(),DefectDetailMatterListFragment.this)
                        .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                            @Override
                            public void call(Result<DefectDetailMatterListFragment> result) {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    Intent data = result.data();
                                    DefectDetailMatterListFragment target = result.targetUI();
                                    String signaturePath = data.getStringExtra("EXTRA_Signature_path");
                                    int defectServerType = 9;
                                    target.mSignatureOperatorPresenter.submitSignature(defectServerType, signaturePath, target.presenter.getMatterIdList());
                                }
                            }
                        });
            }
        });

        // Owner check fail confirms with the same long-lead "not involved" prompt used by check
        // fail, then sends the matter ids to ownerCheckedNotPassed.
        mOwnerCheckedNotPasswd.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_Long_lead_items_no_involved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.ownerCheckedNotPassed(matterIdList);
                    }
                });

            }
        });

        // Owner check pass reuses the long-lead "involved" prompt from check pass, without the
        // unpassed-item guard, then sends the matter ids to ownerCheckedPassed.
        mOwnerCheckedPassed.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.showDialogWithCancel(getString(R.string.ful_detail_is_Long_lead_items_involved), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String matterIdList = presenter.getMatterIdList();
                        mDefectUpdateStatusOperatorPresenter.ownerCheckedPassed(matterIdList);
                    }
                });

            }
        });
    }

    /**
     * Describes how to build this page. Being Parcelable lets it travel in a Bundle or Intent.
     * Only the defect id and the role are written to the parcel; the context given to the public
     * constructor is not.
     */
    public static class Builder
            extends RepairFragmentBuilder<DefectDetailMatterListFragment>
            implements Parcelable {
        private String mDefectId;
        private String mAppStaffRole;

        public Builder(Context context, String appStaffRole, String defectId) {
            super(context);
            mAppStaffRole = appStaffRole;
            mDefectId = defectId;
        }

        /**
         * Each call makes a new fragment. The defect id is stored under "ARG_DefectBean" and the
         * role under "ARG_AppStaffRole", the key that getAppStaffRole and showRepairDetailUi read.
         */
        @Override
        public DefectDetailMatterListFragment create() {
            DefectDetailMatterListFragment fragment = new DefectDetailMatterListFragment();
            final Bundle args = new Bundle();
            args.putString("ARG_DefectBean", mDefectId);
            args.putString("ARG_AppStaffRole", mAppStaffRole);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return DefectDetailMatterListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, then role) must match the read order in Builder(Parcel), or the
            // two strings would swap after unparceling.
            dest.writeString(this.mDefectId);
            dest.writeString(this.mAppStaffRole);
        }

        /**
         * Restores the builder from a parcel in the same order writeToParcel used.
         */
        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
            this.mAppStaffRole = in.readString();
        }

        /**
         * Standard Parcelable creator; createFromParcel delegates to the protected parcel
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
    }


    /**
     * Runs after a status change succeeds. It reloads the detail, returns RESULT_OK with a list
     * index and pages back. Opt 2, 3 or 5 gives index 3; opt 8, 9 or 11 gives 1; opt 12 gives 0;
     * every other code gives 2. For example, opt 9 gives 1 and opt 1 from the evaluate button
     * gives 2.
     */
    @Override
    public void showUpdateStatusSuccUi(int opt) {
        presenter.updateRepairDetail();
        Intent extra = new Intent();

        int index = 2;
        if (opt == 2 || opt == 3 || opt == 5)
            index = 3;
        else if (opt == 8 || opt == 9 || opt == 11) {
            index = 1;
        } else if (opt == 12) {
            index = 0;
        }
        extra.putExtra(EXTRA_DefectListTargetIndex, index);
        getActivity()
                .setResult(Activity.RESULT_OK, extra);
        getContainerView()
                .pageBack();
    }


    /**
     * Opens the submit check page for the current defect. A successful result is ignored here, and
     * errors are only printed.
     */
    @Override
    public void showSubmitCheckUi() {
        DefectBean defectBean = presenter.getDefectBean();
        getContainerView()
                .showDefectSubmitCheck(getActivity(), this, defectBean)
                .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                    @Override
                    public void call(Result<DefectDetailMatterListFragment> result) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Holder for the ful_item_defect_matter row layout. All its fields are found once in the
     * constructor and stay null if an id is not in that layout.
     */
    public static class DefectVh extends RecyclerView.ViewHolder {
        LinearLayout mContainerLl;
        ImageView mIv;
        TextView mWorkTrayTv;
        TextView mContentTv;
        TextView mPositionTv;
        TextView mCommentQtyTv;
        LinearLayout mStatusLl;
        ImageView mStatusIv;
        CheckBox mStatusCb;

        private static DefectVh newHolder(LayoutInflater inflater, ViewGroup group) {
            return new DefectVh(inflater.inflate(R.layout.ful_item_defect_matter, group, false));
        }

        public DefectVh(View itemView) {
            super(itemView);
            mContainerLl = (LinearLayout) itemView.findViewById(R.id.ContainerLl_ful_item_defect_matter);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_defect_matter);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.WorkTrayTv_ful_item_defect_matter);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_defect_matter);
            mPositionTv = (TextView) itemView.findViewById(R.id.positionTv_ful_item_defect_matter);
            mCommentQtyTv = (TextView) itemView.findViewById(R.id.CommentQtyTv_ful_item_defect_matter);
            mStatusLl = (LinearLayout) itemView.findViewById(R.id.statusLl_ful_item_defect_matter);
            mStatusIv = (ImageView) itemView.findViewById(R.id.statusIv_ful_item_defect_matter);
            mStatusCb = (CheckBox) itemView.findViewById(R.id.statusCb_ful_item_defect_matter);
        }
    }

    /**
     * Forwards a refresh to the parent only when this fragment sits inside a
     * DefectDetailClerkFragment. Under any other parent, or none, nothing happens.
     */
    private void updateInfoFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof DefectDetailClerkFragment) {
            DefectDetailClerkFragment dd = (DefectDetailClerkFragment) parentFragment;
            dd.updateInfoFragment();
        }
    }

    /**
     * Leaves the page through the container without setting any activity result itself.
     */
    @Override
    public void closePage() {
        getContainerView()
                .pageBack();

    }

    /**
     * Each subscription shows a new choose-key dialog and emits exactly one value, then completes.
     * Key box gives true. Key appointment and dismiss both give null, and key appointment first
     * opens the appointment page, so the caller gets null in that case and the rest of that path
     * goes through commitFuaAction.
     */
    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(final DefectServerInterface.UpdateDefectArg defectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister lister = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public void onKeyAppointmentBtnClick() {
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
                ChooseSubmitKeyDialog dialog = new ChooseSubmitKeyDialog(getActivity(), lister, true);
                dialog.show();
            }

        });
    }

    /**
     * Sets the FuaModule singleton's submit-malfunction flag before opening the selection page, so
     * the shared module is already in submit mode when that page starts. The page gets the
     * malfunction id, the bean and the literal "0".
     */
    private void showKeyAppointmentUi() {
        DefectBean defectBean = presenter.getDefectBean();

        FuaModule.getInstance().setSubmitMalfunction(true);
        getContainerView()
                .showFoaSelection(getActivity(), this, defectBean.getMalfunctionId(), defectBean, "0")
                .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                    @Override
                    public void call(Result<DefectDetailMatterListFragment> result) {
                        // Runs only when the selection page returns RESULT_OK, and passes the
                        // returned intent, which may be null, straight on.
                        DefectDetailMatterListFragment target = result.targetUI();
                        Intent data = result.data();
                        if (result.resultCode() != Activity.RESULT_OK) {
                            return;
                        }
                        target.commitFuaAction(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Missing extras, or no intent at all, default to "not every submit" and "confirm location key
     * next", so a result without extras still triggers the upload of the edited defect.
     */
    private void commitFuaAction(Intent data) {

        // Example: extras {isUpload = true, isShowSubmitUiNext = true} give isEverySubmit = true,
        // so no upload runs here. With no extras at all, isEverySubmit is false and
        // isNeedToConfirmLocationKey is true, so the edited defect is uploaded.
        final boolean isEverySubmit = data != null && data.getBooleanExtra(ARG_isUploadEditedDefectByKeyAppointment, false);
        final boolean isNeedToConfirmLocationKey = data == null || data.getBooleanExtra(ARG_isShowSubmitUiNext, true);

        if (isNeedToConfirmLocationKey && !isEverySubmit) {
            mDefectChangeSubmitKeyOpsPresenter.uploadEditedDefect(presenter.getDefectBean());
        }
        // This forces the next successful submit in showCompleteSubmitSuccUi to close the page
        // rather than reload it.
        mIsClosePageAfterCommit = true;
        presenter.updateRepairDetail();
        getActivity()
                .setResult(Activity.RESULT_OK);

        // A static flag on DefectMultiListFragment asks it to reload once on its next resume, so
        // the list reflects this change after the user goes back.
        DefectMultiListFragment.setUpdateOnceOnResume(true);
    }

    /**
     * Emits false for disagree, true for agree and null for dismiss, exactly once, then completes.
     * A new disclaimer dialog is shown for each subscription.
     */
    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(final DefectServerInterface.UpdateDefectArg defectArg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister lister = new KeyBoxDisclaimerDialog.ViewLister() {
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
                KeyBoxDisclaimerDialog dialog = new KeyBoxDisclaimerDialog(getActivity(), lister);
                dialog.show();
            }

        });
    }

    /**
     * Emits true and completes only when agree is clicked. The dialog offers no other callback, so
     * a subscriber gets nothing until then.
     */
    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(final DefectServerInterface.UpdateDefectArg arg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                KeyAppointmentTipDialog.ViewLister lister = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), lister);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    /**
     * Always sets RESULT_OK before deciding. The page then either closes or stays and reloads,
     * depending on mIsClosePageAfterCommit.
     */
    @Override
    public void showCompleteSubmitSuccUi() {
        getActivity()
                .setResult(Activity.RESULT_OK);
        if (mIsClosePageAfterCommit) {
            closePage();
        } else {
            presenter.updateRepairDetail();
        }
    }


    /**
     * Opens the item list for the matter group at the given row. The offline page is used when
     * OfflineMatterUtils reports offline mode, otherwise the online page; both get the same
     * arguments. The bean at this position must be non-null, because its class id, name and
     * location are read without a check. Either way, a RESULT_OK return reloads the detail through
     * showPrehandoverItemListPageCallBack.
     */
    private void showPrehandoverItemListPage(int position) {
        DefectBean defectBean = presenter.getDefectBean();
        TempMalfunctionPointBean bean = presenter.getMatterItemBean8Position(position);
        String appStaffRole = getAppStaffRole();
        String malfunctionId = defectBean.getMalfunctionId();
        String classId = bean.getMalfunctionClassId();
        String dialogTitle = bean.getPointName();
        String location = bean.getPointLocation();
        if (OfflineMatterUtils.isOfflineMatter()) {
            getContainerView()
                    .showDefectMatterListOfflinePage(getActivity(), DefectDetailMatterListFragment.this, appStaffRole, malfunctionId, classId, false, dialogTitle, location, defectBean, bean)
                    .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                        @Override
                        public void call(Result<DefectDetailMatterListFragment> result) {
                            if (result.resultCode() == Activity.RESULT_OK) {
                                Intent data = result.data();
                                DefectDetailMatterListFragment target = result.targetUI();
                                target.showPrehandoverItemListPageCallBack(data);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            getContainerView()
                    .showDefectMatterListPage(getActivity(), DefectDetailMatterListFragment.this, appStaffRole, malfunctionId, classId, false, dialogTitle, location, defectBean, bean)
                    .subscribe(new Action1<Result<DefectDetailMatterListFragment>>() {
                        @Override
                        public void call(Result<DefectDetailMatterListFragment> result) {
                            if (result.resultCode() == Activity.RESULT_OK) {
                                Intent data = result.data();
                                DefectDetailMatterListFragment target = result.targetUI();
                                target.showPrehandoverItemListPageCallBack(data);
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
     * The returned intent is not read; any OK result only triggers a full reload of the detail.
     */
    private void showPrehandoverItemListPageCallBack(Intent data) {
        presenter.updateRepairDetail();
    }

    /**
     * Holder for the ful_creator_item_piece_edit row; newInstance inflates that layout without
     * attaching it to the parent.
     */
    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv;
        public TextView mContentTv;
        public TextView mWorkTrayTv;
        public TextView mSubjectTv;
        public TextView mMatterSumTv;
        public TextView mPointNameTv;
        public ImageView mHasImageIcon;
        private final View mSeparator;
        public ImageView mDeleteIv;

        public PicturePieceViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_creator_item_piece_edit);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_creator_item_piece_edit);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.workTrayTv_ful_creator_item_piece_edit);
            mSubjectTv = (TextView) itemView.findViewById(R.id.SubjectTv_ful_creator_item_piece_edit);
            mMatterSumTv = (TextView) itemView.findViewById(R.id.MatterSumTv_ful_creator_item_piece_edit);
            mPointNameTv = (TextView) itemView.findViewById(R.id.PointNameTv_ful_creator_item_piece_edit);
            mHasImageIcon = (ImageView) itemView.findViewById(R.id.HasImageIcon_ful_creator_item_piece_edit);
            mSeparator = itemView.findViewById(R.id.IvSeparator_ful_creator_item_piece_edit);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_creator_item_piece_edit);
        }

        public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View inflate = inflater.inflate(R.layout.ful_creator_item_piece_edit, parent, false);
            return new PicturePieceViewHolder(inflate);
        }
    }


    /**
     * Binds the piece-edit rows from the presenter's matter item list, reading the data at bind
     * time.
     */
    private class PrehandoverPointListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TempMalfunctionPointBean bean = presenter.getMatterItemBean8Position(position);
            // When the presenter has no bean for this position, the row is left as it was and gets
            // no click listener.
            if (bean == null)
                return;
            PicturePieceViewHolder prePointVh = (PicturePieceViewHolder) holder;

            prePointVh.mWorkTrayTv.setText(bean.getPositionName());

            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<FulItem> itemList = bean.getMatterList();
            // Each item adds one line: its type class name, "_" and its issue class name list. For
            // example, two items give "Wall_Crack\nDoor_Scratch\n", which ends with a trailing
            // newline.
            for (int i = 0; i < itemList.size(); i++) {
                FulItem fulItem = itemList.get(i);
                stringBuilder.append(fulItem.getTypeMalfunctionClassName());
                stringBuilder.append("_");
                stringBuilder.append(fulItem.getIssueMalfunctionClassNameList());
                stringBuilder.append("\n");
            }
            prePointVh.mContentTv.setText(stringBuilder.toString());

            int sum = bean.getNoOfDefects();
            // Fills the localized count template with the number of defects; the count view is
            // hidden below when that number is 0.
            prePointVh.mMatterSumTv.setText(String.format(getString(R.string.prehandover_sum_matter_detial_fragment), sum));
            prePointVh.mPointNameTv.setText(bean.getPointName());


            boolean b = sum != 0;
            SysRes.setVisibleOrGone(prePointVh.mMatterSumTv, b);

            boolean hasImage = bean.isHasImage();
            SysRes.setVisibleOrGone(prePointVh.mHasImageIcon, hasImage);


            //item click
            prePointVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The click reads getAdapterPosition() when it fires, not the bound position,
                    // because rows can move after binding. Both calls use that same current
                    // position.
                    presenter.selectMatterItem(holder.getAdapterPosition());
                    showPrehandoverItemListPage(holder.getAdapterPosition());

                }
            });

        }

        /**
         * The row count comes straight from the presenter, so the list only changes size after the
         * adapter is set or notified again.
         */
        @Override
        public int getItemCount() {
            return presenter.getMatterItemBeanListSize();
        }
    }

    /**
     * The row adapter that showMatterListUi8Position installs. It reads every row from the
     * presenter at bind time and assumes a non-null bean for each position below getItemCount.
     */
    public class PreDefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PreDefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PreDefectVh prePointVh = (PreDefectVh) holder;
            TempMalfunctionPointBean bean = presenter.getMatterItemBean8Position(position);
            // The completed label is hidden on every bind, so a recycled holder never keeps it
            // from an earlier row.
            SysRes.setVisibleOrGone(prePointVh.mCompletedTv, false);

            prePointVh.mLocationNameTv.setText(bean.getPositionName());
            String pointNameReName = bean.getPointNameReName();
            prePointVh.mPointNameTv.setText(pointNameReName);
            prePointVh.mPointNameTv.setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.colorAccent));
            int noOfDefects = bean.getNoOfDefects();
            // Formats the defect count with Locale.CHINA, so the digits do not depend on the
            // device locale.
            prePointVh.mSumTv.setText(String.format(Locale.CHINA, getString(R.string.hoa_string_1), noOfDefects));
            SysRes.setVisibleOrGone(prePointVh.mHasImageIcon, bean.isHasImage());
            SysRes.setVisibleOrGone(prePointVh.mRedIcon,bean.isHasNotPassItem());
            SysRes.setVisibleOrGone(prePointVh.mLongLeadItemIc,bean.isHasLongLeadItem());


            ArrayList<FulItem> items = bean.getMatterList();

            // The span helper is initialised with the current context on each bind, before a new
            // builder is made.
            SpannableStringUtils.init(getContext());
            SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder();
            for (int i = 0; i < items.size(); i++) {
                FulItem fulItem = items.get(i);
                String s = fulItem.getTypeMalfunctionClassName() + "_" + fulItem.getIssueMalfunctionClassNameList();
                builder.append(s);
                // For an item whose long-lead status is 2, a centred red dot in font size 15 is
                // appended after its text. The colour, size and alignment calls come right after
                // that append. Other items get only their text and the newline.
                int longLeadItemStatus = fulItem.getLongLeadItemStatus();
                if(longLeadItemStatus == 2)
                    builder
                            .append(" \u25cf ")
                            .setForegroundColor(Color.RED)
                            .setFontSize(15,true)
                            .setAlign(Layout.Alignment.ALIGN_CENTER);
                builder.append("\n");
            }

            prePointVh.mWorkTrayTv.setText(builder.create());
            int sumDefects = bean.getNoOfDefects();
            prePointVh.mPositionTv.setText(String.format(getString(R.string.prehandover_sum_matter_detial_fragment), sumDefects));

            boolean hasRemark = bean.isHasRemark();
            SysRes.setVisibleOrGone(prePointVh.mCommentQtyTv, hasRemark);

            prePointVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    presenter.selectMatterItem(holder.getAdapterPosition());
                    showPrehandoverItemListPage(holder.getAdapterPosition());

                }
            });
            // Only the last row gets 70 dp of bottom padding. Every other row is reset to 0, so a
            // recycled holder that was last can't carry the padding to another position.
            int paddingBottom;
            if (position == getItemCount() - 1) {
                paddingBottom = (int) SysRes.getDpDimen(getActivity(), 70);

            } else
                paddingBottom = 0;

            prePointVh.mContainerLl.setPadding(0, 0, 0, paddingBottom);

            // The "new" label is shown only when the bean reports that the user is the report
            // owner.
            boolean isRepairOwner = bean.isReportOwner();
            SysRes.setVisibleOrGone(prePointVh.mNewTv, isRepairOwner);

        }

        @Override
        public int getItemCount() {
            return presenter.getMatterItemBeanListSize();
        }
    }

    /**
     * Holder for the ful_item_defect_matter_v2 row used by PreDefectListAdapter. It finds every
     * view once in the constructor; newHolder inflates the layout without attaching it to the
     * parent.
     */
    public static class PreDefectVh extends RecyclerView.ViewHolder {
        TextView mCommentQtyTv;
        TextView mPositionTv;
        ImageView mLongLeadItemIc;
        ImageView mRedIcon;
        ImageView mHasImageIcon;
        TextView mPointNameTv;
        TextView mSumTv;
        TextView mLocationNameTv;
        TextView mWorkTrayTv;
        LinearLayout mContainerLl;
        TextView mCompletedTv;
        TextView mNewTv;

        private static PreDefectVh newHolder(LayoutInflater inflater, ViewGroup group) {
            return new PreDefectVh(inflater.inflate(R.layout.ful_item_defect_matter_v2, group, false));
        }

        public PreDefectVh(View itemView) {
            super(itemView);
            mCommentQtyTv = (TextView) itemView.findViewById(R.id.CommentQtyTv_prehandover_item_defect_matter);
            mPositionTv = (TextView) itemView.findViewById(R.id.positionTv_prehandover_item_defect_matter);
            mLongLeadItemIc = (ImageView) itemView.findViewById(R.id.long_lead_item_ic_prehandover_item_defect_matter);
            mRedIcon = (ImageView) itemView.findViewById(R.id.redIcon_prehandover_item_defect_matter);
            mHasImageIcon = (ImageView) itemView.findViewById(R.id.HasImageIcon_prehandover_item_defect_matter);
            mPointNameTv = (TextView) itemView.findViewById(R.id.PointNameTv_prehandover_item_defect_matter);
            mSumTv = (TextView) itemView.findViewById(R.id.SumTv_prehandover_item_defect_matter);
            mLocationNameTv = (TextView) itemView.findViewById(R.id.LocationNameTv_prehandover_item_defect_matter);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.WorkTrayTv_prehandover_item_defect_matter);
            mContainerLl = (LinearLayout) itemView.findViewById(R.id.ContainerLl_prehandover_item_defect_matter);
            mCompletedTv = (TextView) itemView.findViewById(R.id.completedTv_prehandover_item_defect_matter);
            mNewTv = (TextView) itemView.findViewById(R.id.NewTv_prehandover_item_defect_matter);
        }
    }
}
