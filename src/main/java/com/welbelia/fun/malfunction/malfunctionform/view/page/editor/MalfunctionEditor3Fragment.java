/*
 * Drives a malfunction-report editor screen: a text description with a length counter, an optional
 * voice clip, a list of picture items, and two-level pickers for location and category, before
 * handing the form on to a second editor page. Order matters: createPresenter builds the main and
 * audio presenters, then onViewCreated builds two WorkTrayListPresenter instances, looks up the
 * views, attaches the helper presenters and requests both lists, location with type "1" and
 * category with "2". The presenters answer through the view interfaces implemented here, and every
 * list callback routes on that type string, where "1" means location and any other value means
 * category. Text, voice and sub-level picker choices are all written into the main presenter's
 * upload argument, which is the state shared across the page. The scroll offset is parked in the
 * fragment arguments between view creations.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.AudioPlayerPresenter;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.MalfunctionEditor3Presenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.AudioPlayerView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditor3View;
import com.welbelia.fun.malfunction.state.presenter.RepairRolePermissionPresenter;
import com.welbelia.fun.malfunction.state.view.inter.RepairRolePermissionView;
import com.welbelia.fun.malfunction.view.widget.RecordButton;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.presenter.WorkIssueListPresenter;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements four view interfaces so that this one fragment receives callbacks from the editor,
 * permission, audio and both tray-list presenters.
 */
public class MalfunctionEditor3Fragment extends MalfunctionBaseFragment<MalfunctionEditor3View,
        MalfunctionEditor3Presenter> implements MalfunctionEditor3View, RepairRolePermissionView,
        AudioPlayerView, WorkTrayListView{

    /**
     * Returned by Builder.getPageTag; taken from the class's simple name, so it changes if the
     * class is renamed.
     */
    public static final String PAGE_TAG = MalfunctionEditor3Fragment.class.getSimpleName();

    /**
     * Arguments key that onDestroyView writes the NestedScrollView offset under and the posted
     * runnable in showMalfunctionEditor1Ui reads back; a missing key reads as 0, the top of the
     * page.
     */
    public static final String KEY_SCROLL_VIEW_Y = "key_scrollView_y";

    /**
     * Its enabled state is recomputed from presenter.isNextEnable after each text, voice or
     * item-list change, so it keeps no state of its own.
     */
    TextView mSubmitBtn;
    private ViewAnimator mViewAnimator;
    private LinearLayout mAddMalItemBtn;
    private RecyclerView mRecyclerView;
    private EditTextByBytes mTextContentEt;
    TextView mContentCountTv;
    TextView mEmptyTv;
    TextView mFailTv;
    private NestedScrollView mNestedScrollView;

    /**
     * Created in uiAction rather than createPresenter, so it is null until onViewCreated has run;
     * go2MalfunctionList and onDestroyView both depend on that order.
     */
    private RepairRolePermissionPresenter mRepairRolePermissionPresenter;

    RecordButton mRecordVoiceBtn;
    Button mPlayVoiceBtn;
    ImageView mDeleteVoiceBtn;
    /**
     * Created in createPresenter but attached only in onViewCreated; the file path it holds
     * decides whether the voice row shows the recorder or the play and delete buttons.
     */
    private AudioPlayerPresenter mAudioPlayerPresenter;

    //选择报修位置
    private WorkTrayListPresenter mLocationListPresenter;
    /**
     * Second instance of the same presenter class, requested with type "2" while the location one
     * above uses "1"; the callbacks below tell the two apart only by that string.
     */
    private WorkTrayListPresenter mTypeListPresenter;

    LinearLayout mTypeSubLl;
    ImageView mTypeSubIv;
    TextView mTypeSubTv;

    LinearLayout mTypeLl;
    ImageView mTypeIv;
    TextView mTypeTv;

    LinearLayout mLocationSubLl;
    ImageView mLocationSubIv;
    TextView mLocationSubTv;

    LinearLayout mLocationLl;
    ImageView mLocationIv;
    TextView mLocationTv;

    /**
     * Working indices for the four single-choice dialogs. A radio tap writes here, only the
     * confirm button passes the value on to a presenter, and each dialog reseeds its index from
     * the presenter when it opens, so a cancelled choice is forgotten.
     */
    int lCheckedLocationItem = 0;
    int lCheckedLocationSubItem = 0;
    int lCheckedTypeItem = 0;
    int lCheckedTypeSubItem = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so dataAction may only prepare arguments and data, never
        // touch widgets.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.malfunction_fragment_editor3,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both list presenters are rebuilt on every view creation and detached in onDestroyView,
        // so the tray lists are requested again each time the view is created.
        mLocationListPresenter = new WorkTrayListPresenter();
        mLocationListPresenter.attachView(this);
        mTypeListPresenter = new WorkTrayListPresenter();
        mTypeListPresenter.attachView(this);

        // uiAction comes before the list requests below, so that any callback they trigger, such
        // as showSelectedWorkTrayUiAction, finds the widgets already assigned.
        uiAction();
        mAudioPlayerPresenter.attachView(this);
        // The first argument is the type string that every WorkTrayListView callback switches on:
        // "1" for location, "2" for category.
        mLocationListPresenter.updateWorkTrayList("1", getAppStaffRole(), false, false);
        mTypeListPresenter.updateWorkTrayList("2", getAppStaffRole(), false, false);
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard while the text field is still attached.
        SysRes.showSoftInputOrNot(mTextContentEt, false);

        // Saved before super.onDestroyView, while the scroll view still holds its offset; putting
        // it in the arguments bundle keeps it across view recreation. Example: a page scrolled 640
        // px down stores 640, and the next showMalfunctionEditor1Ui scrolls back to 640 after
        // layout.
        getArguments().putInt(KEY_SCROLL_VIEW_Y, mNestedScrollView.getScrollY());

        super.onDestroyView();

        // The four helper presenters attached in onViewCreated and uiAction are detached here, one
        // for each attach call.
        mRepairRolePermissionPresenter.detachView(false);
        mAudioPlayerPresenter.detachView(false);

        mLocationListPresenter.detachView(false);
        mTypeListPresenter.detachView(false);
    }

    @Override
    public MalfunctionEditor3Presenter createPresenter() {
        // Built here alongside the main presenter because onViewCreated attaches it without
        // creating it; that attach call depends on this method having run first.
        mAudioPlayerPresenter = new AudioPlayerPresenter();

        return new MalfunctionEditor3Presenter();
    }

    @Override
    public boolean onBackPressed() {
        // When isNextEnable reports true, leaving asks for confirmation first; returning true
        // keeps the back press from closing the page while the dialog is up.
        boolean isNextEnable = presenter.isNextEnable();
        if(isNextEnable){
            presenter.showDialogWithCancel(getResourceString(R.string.malfunction_leave_this_page)
                    , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only on confirm is the draft cleared, before paging back, so dismissing the
                    // dialog keeps every entry.
                    presenter.clearEditingMalfunction();
                    getContainerView().pageBack();
                }
            });
            return true;
        }
        // Otherwise back is handled by the base class with no prompt.
        return super.onBackPressed();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    void uiAction() {
        // findViews must precede initUI, which sets listeners on the found widgets, and both
        // precede updateMalfunctionEditor so any view callback it makes finds its widgets.
        findViews(getView());
        initUI();
        //initData
        presenter.updateMalfunctionEditor();

        mRepairRolePermissionPresenter = new RepairRolePermissionPresenter();
        mRepairRolePermissionPresenter.attachView(this);
    }

    /*findViews START*/
    private void findViews(View v) {
        mSubmitBtn = (TextView) v.findViewById(R.id.submitBtn_malfunction_fragment_list);
        mNestedScrollView = (NestedScrollView)v.findViewById(R.id.NestedScrollView_ful_fragment_add_record);

        mRecyclerView = (RecyclerView)v.findViewById(R.id.malItem_rv_malfunction_fragment_editor3);
        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_malfunction_fragment_editor3);
        mAddMalItemBtn = (LinearLayout) v.findViewById(R.id.add_picture_matter_btn_ful_fragment_add_record);
        mTextContentEt = (EditTextByBytes) v.findViewById(R.id.textContentEt_ful_fragment_add_record);
        // The adapter's onCreateViewHolder reads this inflater, so item rows can only be created
        // after findViews has run.
        mLayoutInflater = LayoutInflater.from(getActivity());
        mContentCountTv = (TextView) v.findViewById(R.id.contentCountTv_ful_fragment_add_record);
        mEmptyTv = (TextView) v.findViewById(R.id.emptyTv_malfunction_fragment_editor3);
        mFailTv = (TextView) v.findViewById(R.id.failTv_malfunction_fragment_editor3);

        mRecordVoiceBtn = (RecordButton) v.findViewById(R.id.RecordVoiceBtn_repair_request_fragment_editor1);
        mPlayVoiceBtn = (Button) v.findViewById(R.id.PlayVoiceBtn_repair_request_fragment_editor1);
        mDeleteVoiceBtn = (ImageView)v.findViewById(R.id.DeleteVoiceBtn_repair_request_fragment_editor1);

        mTypeSubLl = (LinearLayout)v.findViewById(R.id.TypeSubLl_malfunction_fragment_editor3);
        mTypeSubIv = (ImageView) v.findViewById(R.id.TypeSubIv_malfunction_fragment_editor3);
        mTypeSubTv = (TextView) v.findViewById(R.id.TypeSubTv_malfunction_fragment_editor3);

        mTypeLl = (LinearLayout) v.findViewById(R.id.TypeLl_malfunction_fragment_editor3);
        mTypeIv = (ImageView) v.findViewById(R.id.TypeIv_malfunction_fragment_editor3);
        mTypeTv = (TextView) v.findViewById(R.id.TypeTv_malfunction_fragment_editor3);

        mLocationSubLl = (LinearLayout) v.findViewById(R.id.LocationSubLl_malfunction_fragment_editor3);
        mLocationSubIv = (ImageView) v.findViewById(R.id.LocationSubIv_malfunction_fragment_editor3);
        mLocationSubTv = (TextView) v.findViewById(R.id.LocationSubTv_malfunction_fragment_editor3);

        mLocationLl = (LinearLayout)v.findViewById(R.id.LocationLl_malfunction_fragment_editor3);
        mLocationIv = (ImageView)v.findViewById(R.id.LocationIv_malfunction_fragment_editor3);
        mLocationTv = (TextView)v.findViewById(R.id.LocationTv_malfunction_fragment_editor3);
    }
    /*findViews END*/

    /*initUI START*/
    private void initUI() {
        // create Views
        initViews();
        // set Views
        setOnInteractListener();
    }

    private void initViews(){
        getToolBarManager().setTitle(R.string.malfunction_new_item);
        // Vertical layout for the picture items; the adapter itself is attached lazily in
        // updateMalItemListUi.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener(){
        // The toolbar history button leads to the malfunction list, behind the permission check in
        // go2MalfunctionList.
        getToolBarManager().showHistory(true)
                .clickHistory(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        go2MalfunctionList();
                    }
                });

        mSubmitBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //必须检查权限
                if (!MalfunctionModule.getInstance().isEnableCreatorPage1NextBtn()){
                    showInfo(R.string.util_Sorry_you_dont_have_access_to_this_function);
                    return;
                }
                // null because showEditor2Page does not read its argument; the second page is fed
                // from the presenter's upload argument instead.
                showEditor2Page(null);
            }
        });

        mAddMalItemBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Adding a picture is delegated to the item-list presenter owned by the main
                // presenter; the fragment changes nothing directly here.
                presenter.getMalItemListPresenter1()
                        .addPictureItem();
            }
        });

        // The limit of 1000 is enforced by the field in the mode this call selects; the counter
        // text below is built separately from the length the listener reports.
        mTextContentEt.setMode2CalculateStringLength();
        mTextContentEt.setBytesLimit(1000);
        mTextContentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int textBytesLength) {
                // Example: a reported length of 37 gives the label "37/500".
                String countText = textBytesLength + "/500";
                mContentCountTv.setText(countText);
            }
        });
        mTextContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including the setText in showMalfunctionEditor1Ui, pushes the full
                // text into the presenter and then refreshes the submit button, so the button
                // always reflects the latest text.
                String text = s.toString();
                presenter.changeContent(text);
                mSubmitBtn.setEnabled(presenter.isNextEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One shared listener for the empty and failure placeholders; it only logs its method
        // path, so tapping them starts nothing else.
        View.OnClickListener contentInteractListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
            }
        };

        mEmptyTv.setOnClickListener(contentInteractListener);
        mFailTv.setOnClickListener(contentInteractListener);

        mLocationLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Location uses one presenter for both levels: this row opens its tray list, and
                // the sub row below opens the issue list of the chosen tray.
                mLocationListPresenter.showWorkTrayListUi();
            }
        });

        mLocationSubLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mLocationListPresenter.showWorkIssueListUi();
            }
        });

        mTypeLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Same pair of calls for category through the type presenter; each presenter
                // answers on this fragment with its own type string.
                mTypeListPresenter.showWorkTrayListUi();
            }
        });

        mTypeSubLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mTypeListPresenter.showWorkIssueListUi();
            }
        });
    }

    private void go2MalfunctionList(){
        //检查权限
        mRepairRolePermissionPresenter.doAfterGetMalfunctionPermission(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasPermission) {
                if (hasPermission){
                    getContainerView().showMalfunctionListPage(MalfunctionEditor3Fragment.this.getActivity()
                            , getAppStaffRole());
                }else {
                    showInfo(getString(R.string.malfunction_lack_permission));
                }
            }
        });
    }
    /*initUI END*/

    @Override
    public void showMalfunctionEditor1Ui(MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg) {
        // Fills the form from the presenter's upload argument rather than the parameter; setText
        // also fires the TextWatcher, which writes the same remark back into the presenter and
        // refreshes the submit button.
        mTextContentEt.setText(presenter.getUploadBuzObjArg().getRemark());

        // After a recording the path is stored twice, in the audio presenter for playback and in
        // the upload argument for sending, and the voice row switches to play and delete.
        mRecordVoiceBtn.setPlayFileListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String path, int recordTime) {
                mAudioPlayerPresenter.setAudioFilePath(path);
                MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg = presenter.getUploadBuzObjArg();
                uploadBuzObjArg.setLocalVoicePath(path);
                setBtnVisible(true);
            }
        });
        // Restores the voice row on view recreation: a non-null path kept by the audio presenter
        // means a clip exists. Example: coming back from the second editor page after recording,
        // the play and delete buttons show and the recorder stays hidden.
        String path = mAudioPlayerPresenter.getAudioFilePath();
        boolean hasVoice = path != null;
        setBtnVisible(hasVoice);
        if(hasVoice){
            mAudioPlayerPresenter.setAudioFilePath(path);
        }
        mPlayVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayerPresenter.playVoice();
            }
        });
        mDeleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting sets the upload argument's voice path to an empty string, not null, and
                // returns the row to the recorder.
                mAudioPlayerPresenter.deleteAudioFile();
                MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArg = presenter.getUploadBuzObjArg();
                uploadBuzObjArg.setLocalVoicePath("");
                setBtnVisible(false);
            }
        });

        //恢复滚动位置
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                final NestedScrollView sv = mNestedScrollView;
                // Reads the value saved by onDestroyView; on the first showing the key is absent
                // and getInt yields 0, the top.
                final int scrollToY = getArguments().getInt(KEY_SCROLL_VIEW_Y);
                sv.scrollTo(0,scrollToY);
            }
        });
    }

    private void setBtnVisible(boolean hasVoice){
        // Exactly one state is visible at a time: play and delete when a clip exists, the record
        // button otherwise; the submit button is then refreshed with the new voice state in place.
        SysRes.setVisibleOrGone(mPlayVoiceBtn, hasVoice);
        SysRes.setVisibleOrGone(mDeleteVoiceBtn, hasVoice);
        SysRes.setVisibleOrGone(mRecordVoiceBtn, !hasVoice);
        mSubmitBtn.setEnabled(presenter.isNextEnable());
    }

    @Override
    public void setPlayBtnUi(boolean enable, String text, boolean isLoading) {
        mPlayVoiceBtn.setEnabled(enable);
        mPlayVoiceBtn.setText(text);
    }

    @Override
    public void showMalItemAdditionUi(boolean isAdditionShow) {
        // Gone rather than invisible, so the layout closes the gap when isAdditionShow is false.
        SysRes.setVisibleOrGone(mAddMalItemBtn, isAdditionShow);
    }

    @Override
    public void showItemEditionUi(int itemIndex, MalfunctionBean.MalItemBean malItemBean) {
        MalfunctionEditor3Fragment.this.showMalItemEditorPage(getActivity(), this
                            , itemIndex, malItemBean)
                    .subscribe(new Action1<Result<MalfunctionEditor3Fragment>>() {
                        @Override
                        public void call(Result<MalfunctionEditor3Fragment> result) {
                            // A cancelled or missing result leaves the item list untouched.
                            if(result == null || result.resultCode() != Activity.RESULT_OK){
                                return;
                            }
                            Intent intent = result.data();
                            MalfunctionBean.MalItemBean malItemBean =
                                    (MalfunctionBean.MalItemBean) intent
                                            .getSerializableExtra("EXTRA_MalItemBean");
                            // The index comes back from the item editor; a missing extra falls
                            // back to 0, the first item.
                            int indexInList = intent
                                    .getIntExtra("EXTRA_ItemIndex", 0);

                            // Taken from result.targetUI() instead of the enclosing fragment so
                            // the update reaches the instance the result is delivered to, which
                            // can differ if the activity was recreated meanwhile.
                            MalfunctionEditor3Presenter presenter =
                                    result.targetUI().presenter;

                            presenter.reSetMalItemDataAndView(indexInList,malItemBean);
                        }
                    });
    }

    @Override
    public void updateMalItemListUi() {
        // A new view has a new RecyclerView with no adapter, so one is created per view; later
        // calls just redraw everything, since the adapter reads counts and items straight from the
        // presenter.
        if(mRecyclerView.getAdapter() == null || mItemListAdapter == null){
            mItemListAdapter = new ItemListAdapter();
            mRecyclerView.setAdapter(mItemListAdapter);
        }else {
            mItemListAdapter.notifyDataSetChanged();
        }
        mSubmitBtn.setEnabled(presenter.isNextEnable());
    }

    @Override
    public void showPickMultiPictureUi(int unSelectItemNum, final MalItemListView.AddPictureListener addPictureListener) {
        // setSelectCount below caps the picker at unSelectItemNum images for this pick.
        ImageModule.getInstance()
                .createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
                    @Override
                    public void onImagePickSucc(ArrayList<String> imgFileList) {
                        final ArrayList<String> _imgFileList = imgFileList;
                        // The chosen paths reach the listener 500 ms after the picker reports
                        // them, on the looper of the thread running onImagePickSucc; the list is
                        // copied to a final local so the anonymous runnable can capture it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addPictureListener.onImgPathReturn(_imgFileList);
                            }
                        },500);
                    }
                })
                .setSelectCount(unSelectItemNum)
                .startPick();
    }

    @Override
    public void showPictureEditUi(String path) {
        // Hands the path to a separate picture editor page; nothing comes back to this fragment
        // from this call.
        new PictureEditorFragment.Builder(getActivity(),path)
                .display();
    }

    @Override
    public void closePage() {
        // Pages back through the container without clearing the draft, unlike the confirmed
        // back-press path.
        getContainerView().pageBack();
    }

    @Override
    public void action4saveSucc() {
        // Saving and submitting both end on the malfunction list for the current staff role.
        showMalfunctionListPage(getActivity(), getAppStaffRole());
    }

    @Override
    public void action4submitSucc(ResultBean resultBean) {
        // A submit ends exactly the way a save does.
        action4saveSucc();
    }

    @Override
    public void showEditor2Page(String nextContentTreeId) {
        // The presenter's current upload argument goes to the second page; whatever that page
        // sends back under "ARG_UploadMalfunctionArg" replaces it, so edits made there survive
        // coming back.
        final MalfunctionServerInterface.UploadMalfunctionArg uploadBuzObjArgCopy
                = presenter.getUploadBuzObjArg();
        getContainerView()
                .showMalfunctionEditor2Page(getActivity(),this,uploadBuzObjArgCopy)
                .subscribe(new Action1<Result<MalfunctionEditor3Fragment>>() {
            @Override
            public void call(Result<MalfunctionEditor3Fragment> result) {
                final Intent intent = result.data();
                MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg
                        = (MalfunctionServerInterface.UploadMalfunctionArg)
                        intent.getSerializableExtra("ARG_UploadMalfunctionArg");
                // With no argument returned, the presenter keeps the one it had.
                if (uploadMalfunctionArg!=null){
                    MalfunctionEditor3Presenter targetPresenter =
                            result.targetUI().presenter;
                    targetPresenter.setUploadBuzObjArg(uploadMalfunctionArg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the result stream are only printed; the page stays as it is.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showWorkTrayListUi(final WorkTrayServerInterface.GetWorkTrayListArg arg) {
        // Type "1" picks the location presenter and any other value the category one; the switch
        // below repeats that choice.
        WorkTrayListPresenter lListPresenter = "1".equals(arg.getType()) ? mLocationListPresenter : mTypeListPresenter;
        // No dialog opens until that tray list has loaded; a tap before then does nothing.
        if(lListPresenter.getWorkTrayBeanList() != null) {
            switch (arg.getType()) {
                case "1":/*选择位置*/
                    lListPresenter = mLocationListPresenter;
                    // Seeded from the presenter on every opening, so a cancelled choice does not
                    // carry over. Example: the presenter has item 2 checked, the user taps 4 and
                    // cancels; the next opening shows 2 again.
                    lCheckedLocationItem = lListPresenter.getCheckedTrayItem();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.please_select_location)
                            .setSingleChoiceItems(lListPresenter.getTrayStrItems(), lCheckedLocationItem
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            lCheckedLocationItem = which;
                                        }
                                    })
                            .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only confirm commits the index; radio taps alone change
                                    // nothing outside this fragment.
                                    mLocationListPresenter.selectWorkTray(lCheckedLocationItem);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.util_text_cancel, null)
                            .show();
                    break;
                default:/*选择大类*/
                    lListPresenter = mTypeListPresenter;
                    // Same flow for category with its own index field, so the two dialogs never
                    // share a selection.
                    lCheckedTypeItem = lListPresenter.getCheckedTrayItem();
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.please_select_category)
                            .setSingleChoiceItems(lListPresenter.getTrayStrItems(), lCheckedTypeItem
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            lCheckedTypeItem = which;
                                        }
                                    })
                            .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mTypeListPresenter.selectWorkTray(lCheckedTypeItem);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.util_text_cancel, null)
                            .show();
                    break;
            }
        }
    }

    @Override
    public void showSelectedWorkTrayUiAction(WorkTrayServerInterface.GetWorkTrayListArg arg, WorkTrayBean bean) {
        // Only the row label changes here; the upload argument is written at the sub-level, in
        // showSelectedWorkIssueUiAction.
        switch (arg.getType()) {
            case "1":/*选择位置*/
                mLocationTv.setText(bean.getName());
                break;
            default:/*selected大类*/
                mTypeTv.setText(bean.getName());
                break;
        }
    }

    @Override
    public void showWorkIssueListUi(WorkTrayServerInterface.GetWorkTrayListArg arg) {
        WorkIssueListPresenter listPresenter;
        switch (arg.getType()) {
            case "1":
                listPresenter = mLocationListPresenter.getWorkIssueListPresenter();
                // The sub-type list belongs to a chosen location, so without one the user is told
                // to pick a location first and no dialog opens.
                if(mLocationListPresenter.getSelectedWorkTrayBean() == null){
                    showInfo(R.string.please_select_location);
                    return;
                }
                // Seeded from the issue presenter the same way the top-level dialogs are, so a
                // cancel discards the tap.
                lCheckedLocationSubItem = listPresenter.getCheckedTrayItem();
                final WorkIssueListPresenter lLocationSubListPresenter = listPresenter;
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.please_select_location_type)
                        .setSingleChoiceItems(listPresenter.getIssueStrItems(), lCheckedLocationSubItem
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        lCheckedLocationSubItem = which;
                                    }
                                })
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Committed on the location's issue presenter held in the final
                                // local above, which the anonymous listener can refer to.
                                lLocationSubListPresenter.selectWorkIssue(lCheckedLocationSubItem);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .show();
                break;
            default:
                listPresenter = mTypeListPresenter.getWorkIssueListPresenter();
                // Category's sub-level needs a chosen category first, by the same rule.
                if(mTypeListPresenter.getSelectedWorkTrayBean() == null){
                    showInfo(R.string.please_select_category);
                    return;
                }
                lCheckedTypeSubItem = listPresenter.getCheckedTrayItem();
                final WorkIssueListPresenter lTypeSubListPresenter = listPresenter;
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.please_select_category_type)
                        .setSingleChoiceItems(listPresenter.getIssueStrItems(), lCheckedTypeSubItem
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        lCheckedTypeSubItem = which;
                                    }
                                })
                        .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lTypeSubListPresenter.selectWorkIssue(lCheckedTypeSubItem);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.util_text_cancel, null)
                        .show();
                break;
        }
    }

    @Override
    public void showSelectedWorkIssueUiAction(WorkTrayServerInterface.GetWorkTrayListArg arg, WorkIssueBean bean) {
        switch (arg.getType()) {
            case "1":/*选择位置*/
               // The bean argument is replaced by the issue presenter's current selection, so the
               // label and id always follow what that presenter holds; a null selection leaves
               // both unchanged.
               bean = mLocationListPresenter.getWorkIssueListPresenter().getSelectedWorkIssueBean();
                if(bean != null){
                    mLocationSubTv.setText(bean.getName());
                    // For location, the upload carries the sub-level choice:
                    // setLocationMalfunctionClassId receives the work issue id.
                    presenter.getUploadBuzObjArg().setLocationMalfunctionClassId(bean.getWorkIssueId());
                }
                break;
            default:/*select大类*/
               bean = mTypeListPresenter.getWorkIssueListPresenter().getSelectedWorkIssueBean();
                if(bean != null) {
                    mTypeSubTv.setText(bean.getName());
                    // Category's sub-level id goes to setTypeMalfunctionClassId the same way.
                    presenter.getUploadBuzObjArg().setTypeMalfunctionClassId(bean.getWorkIssueId());
                }
                break;
        }
    }
    /*initArgs START*/
    private void initArgs(){

    }
    private void reqDatas(){

    }
    /*initArgs END*/

    /*Builder START*/
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionEditor3Fragment> implements Parcelable {

        /**
         * Key under which create stores the malfunction id in the fragment arguments.
         */
        public static final String ARG_MALFUNCTION_ID        = "ARG_MalItemBean";

        private String mMalfunctionId;
        private String mAppStaffRole;

        public static Builder newAdditionInstance(Context context, String appStaffRole
                ){
            // New reports use the fixed id "LOCAL_Malfunction" instead of one taken from an
            // existing record.
            Builder additionBuilder = new Builder(context,"LOCAL_Malfunction"
                    ,appStaffRole
                    );

            return additionBuilder;
        }

        public Builder(Context context, String malfunctionId, String appStaffRole
                ) {
            super(context);

            mMalfunctionId = malfunctionId;
            mAppStaffRole = appStaffRole;

        }

        @Override
        public MalfunctionEditor3Fragment create() {
            MalfunctionEditor3Fragment fragment = new MalfunctionEditor3Fragment();

            Bundle args = new Bundle();
            // The same bundle later also holds the scroll offset that onDestroyView adds under
            // KEY_SCROLL_VIEW_Y.
            args.putString(ARG_MALFUNCTION_ID,mMalfunctionId);
            args.putString("appStaffRole", mAppStaffRole);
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
            // The write order, role then id, must match the read order in the Parcel constructor,
            // or the two strings swap when the builder is restored.
            dest.writeString(mAppStaffRole);
            dest.writeString(mMalfunctionId);
        }

        protected Builder(Parcel in) {
            mAppStaffRole = in.readString();
            mMalfunctionId = in.readString();
        }

        /**
         * Lets the builder be rebuilt from a Parcel through the protected constructor above, as
         * Parcelable requires.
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
    }
    /*Builder END*/

    /*Adapter START*/
    private ItemListAdapter mItemListAdapter;
    /**
     * Set in findViews and read by the adapter's onCreateViewHolder.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Holds no data of its own: the count and items are read live from the main presenter's
     * item-list presenter, so each change must be followed by updateMalItemListUi to redraw.
     */
    private class ItemListAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PicturePieceViewHolder.newInstance(
                    mLayoutInflater, parent);
        }

        /**
         *
         * @param holder this holder
         * @param position 范围是 [0,getItemCount()-1])
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // A position for which the presenter returns no item is skipped.
            MalfunctionBean.MalItemBean malItem = presenter.getMalItemListPresenter1()
                    .getMalItem8position(position);
            if(malItem == null){
                return;
            }
            final PicturePieceViewHolder vh = (PicturePieceViewHolder)holder;
            vh.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Uses getAdapterPosition at tap time rather than the bound position, so after
                    // earlier rows are removed the tap still targets its own row. Example: bound
                    // at 3, then row 1 deleted, the holder now reports 2.
                    presenter.getMalItemListPresenter1()
                            .deleteItem8Position(holder.getAdapterPosition());
                }
            });
            String contentStr = malItem.getContentStr();
            vh.mContentTv.setText(contentStr);
            String localImageUrl = malItem.getLocalImageUrl();
            // The image is loaded from the item's local path with every cache turned off through
            // the builder.
            ImageBuilder imageBuilder = new ImageBuilder();
            imageBuilder.disableAllCache()
                    .display(vh.mIv,localImageUrl);
            View.OnClickListener imgClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up again at tap time for the same reason as delete; the
                    // preview then shows just that one image, starting at index 0.
                    int position = holder.getAdapterPosition();
                    MalfunctionBean.MalItemBean malItem =
                            presenter.getMalItemListPresenter1()
                            .getMalItem8position(position);
                    if(malItem != null){
                        String localImageUrl = malItem.getLocalImageUrl();
                        ArrayList<String> images = new ArrayList<>();
                        images.add(localImageUrl);
                        ImageModule.getInstance()
                                .showMultiImagePreviewPage(getActivity(),images,0);
                    }
                }
            };
            vh.mIv.setOnClickListener(imgClickListener);
            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Tapping the rest of the row asks the presenter to edit the item at its
                    // current position.
                    int position = holder.getAdapterPosition();
                    presenter.getMalItemListPresenter1()
                            .editItem8position(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Live count from the presenter, so the row count follows the presenter's list at
            // every layout.
            return presenter.getMalItemListPresenter1().getMalItemListSize();
        }
    }

    private static class PicturePieceViewHolder extends RecyclerView.ViewHolder{
        public ImageView mIv;
        public TextView mContentTv;
        public ImageView mDeleteIv;

        public static RecyclerView.ViewHolder newInstance(
                LayoutInflater layoutInflater, ViewGroup parent){
            View v = layoutInflater.inflate(R.layout.malfunction_item_malitem_edit
                    ,parent, false);
            PicturePieceViewHolder vh = new PicturePieceViewHolder(v);

            return vh;
        }

        public PicturePieceViewHolder(View itemView) {
            super(itemView);

            // The three views are looked up once per holder and reused on every bind.
            mIv = (ImageView)itemView
                    .findViewById(R.id.Iv_malfunction_item_malitem_edit);
            mContentTv = (TextView)itemView
                    .findViewById(R.id.contentTv_malfunction_item_malitem_edit);
            mDeleteIv = (ImageView)itemView
                    .findViewById(R.id.deleteIv_malfunction_item_malitem_edit);
        }
    }
    /*Adapter END*/

    @Override
    public void showEmptyWorkTrayListUi() {
    }

    /**
     * These list states leave the page as it is; while a tray list is still null,
     * showWorkTrayListUi opens no dialog.
     */
    @Override
    public void showFailWorkTrayListUi() {
    }

    @Override
    public void showLoadingWorkTrayListUi() {
    }
    @Override
    public void showEmptyWorkIssueListUi() {
    }

    @Override
    public void showFailWorkIssueListUi() {
    }

}
