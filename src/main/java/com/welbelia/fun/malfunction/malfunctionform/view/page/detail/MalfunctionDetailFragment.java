/*
 * Displays one malfunction record, found by an ID stored in the fragment arguments, and lets staff
 * play its voice note or open a check editor. The presenter is built from that ID and the staff
 * role. Once the view exists, findViews, initUI and a call to updateMalfunctionDetail run in that
 * order. The presenter then answers through the show* callbacks, and a ViewAnimator switches
 * between content (child 0), loading (child 1) and the empty or failure screen (child 2). The two
 * item RecyclerViews read their rows straight from the presenter, the remark list reads a list
 * taken from the bean, and a second presenter of its own drives the voice button.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalfunctionDetailPresenter;
import com.welbelia.fun.malfunction.malfunctionform.presenter.editor.AudioPlayerPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionDetailView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.AudioPlayerView;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Serves as the view of two presenters: MalfunctionDetailPresenter, created through
 * createPresenter, and an AudioPlayerPresenter that the fragment creates and attaches itself in
 * onViewCreated.
 */
public class MalfunctionDetailFragment
        extends MalfunctionBaseFragment<MalfunctionDetailView, MalfunctionDetailPresenter>
        implements MalfunctionDetailView, AudioPlayerView
{
    /**
     * The simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = MalfunctionDetailFragment.class.getSimpleName();

    /**
     * Every view field below is assigned in findViews, so it stays null until onViewCreated has
     * run. Each *Ll row is shown or hidden as a whole, while its *Tv holds the text.
     */
    NestedScrollView mSv;
    LinearLayout mCheckInfoLl;
    LinearLayout mStatus1Ll;
    TextView mStatus1Tv;
    LinearLayout mCheckTimeLl;
    TextView mCheckTimeTv;
    LinearLayout mCheckedByLl;
    TextView mCheckedByTv;
    LinearLayout mCheckDetailsLl;
    TextView mCheckDetailsTv;
    RecyclerView mCheckMalItemRv;
    LinearLayout mCheckMalItemLl;

    /**
     * Rows of the originally reported malfunction, refilled by setOriginalView on every detail
     * update.
     */
    LinearLayout mStatusLl;
    TextView mStatusTv;
    LinearLayout mNoLl;
    TextView mNoTv;
    LinearLayout mAddTimeLl;
    TextView mAddTimeTv;
    LinearLayout mReceivedByLl;
    TextView mReceivedByTv;
    LinearLayout mCompletedByLl;
    TextView mCompletedByTv;
    LinearLayout mRemarkLl;
    TextView mRemarkTv;
    LinearLayout mLocationLl;
    TextView mLocationNameTv;
    TextView mLocationContentTv;
    LinearLayout mTypeLl;
    TextView mTypeNameTv;
    TextView mTypeContentTv;
    LinearLayout mClass3Ll;
    TextView mClass3NameTv;
    TextView mClass3ContentTv;
    LinearLayout mContactNameLl;
    TextView mContactNameTv;
    LinearLayout mContactNumberLl;
    TextView mContactNumberTv;
    LinearLayout mContactEmailLl;
    TextView mContactEmailAddressTv;
    LinearLayout mContactItemLl;
    TextView mContactItemTv;
    RecyclerView mMalItemRv;
    LinearLayout mMalItemLl;
    ViewAnimator mViewAnimator;
    Button mCheckBtn;
    LinearLayout mVoiceLl;
    Button mVoiceBtn;
    /**
     * Built from the host activity in findViews and shared by both adapter types to inflate their
     * rows.
     */
    private LayoutInflater mLayoutInflater;
    TextView mEmptyTv;
    TextView mFailTv;
    /**
     * A new instance is attached for each created view and detached in onDestroyView, so its
     * lifetime follows the view rather than the fragment.
     */
    private AudioPlayerPresenter mAudioPlayerPresenter;
    private RecyclerView mRemarkRecyclerView;
    private MsgNotificationListAdapter mMsgNotificationListAdapter;
    /**
     * Replaced on each showMalfunctionDetailUi call. MsgNotificationListAdapter reads this field
     * directly, so its row count and contents follow whatever list was stored last.
     */
    private ArrayList<MalfunctionBean.MalfunctionRemark> malfunctionRemark;
    /**
     * Two instances of one adapter class: this one asks the presenter for the list selected by
     * flag true, and mCheckItemListAdapter for the list selected by flag false.
     */
    private ItemListAdapter mItemListAdapter;
    private ItemListAdapter mCheckItemListAdapter;

    public MalfunctionDetailFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_fragment_malfunction_detail1,
                container, false);

    }

    /**
     * Reads the ID from the arguments, so the arguments must already be set before the presenter
     * is created, as Builder.create does.
     */
    @NonNull
    @Override
    public MalfunctionDetailPresenter createPresenter(){
        String malfunctionId = getMalfunctionId();
        return new MalfunctionDetailPresenter(getAppStaffRole(), malfunctionId);
    }

    private String getMalfunctionId(){
        return getArguments().getString(ARG_MALFUNCTION_ID);
    }

    /**
     * Runs dataAction as soon as the fragment is attached, which is before onCreateView and before
     * any view field is set.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction()
    {
        initArgs();
        reqDatas();
    }

    /**
     * The audio presenter is attached before uiAction because the voice click listener and
     * showMalfunctionDetailUi both call into it, and uiAction may trigger showMalfunctionDetailUi
     * through updateMalfunctionDetail.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAudioPlayerPresenter = new AudioPlayerPresenter();
        mAudioPlayerPresenter.attachView(this);
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView in onViewCreated; a recreated view gets a fresh audio
        // presenter.
        mAudioPlayerPresenter.detachView(false);
    }

    /**
     * The order matters: views must be found before initUI sets layout managers and listeners on
     * them, and both must finish before the presenter loads, because its callbacks write into
     * these views.
     */
    void uiAction()
    {
        findViews(getView());
        initUI();
        presenter.updateMalfunctionDetail();
    }

    /**
     * Looks up every view field from the inflated root and also creates mLayoutInflater; a missing
     * id leaves its field null.
     */
    private void findViews(View rootView) {
        mSv = rootView.findViewById(R.id.Sv_malfunction_fragment_detail);
        mCheckInfoLl = rootView.findViewById(R.id.CheckInfoLl_malfunction_fragment_detail);
        mStatus1Ll = rootView.findViewById(R.id.Status1Ll_malfunction_fragment_detail);
        mStatus1Tv = rootView.findViewById(R.id.Status1Tv_malfunction_fragment_detail);
        mCheckTimeLl = rootView.findViewById(R.id.CheckTimeLl_malfunction_fragment_detail);
        mCheckTimeTv = rootView.findViewById(R.id.CheckTimeTv_malfunction_fragment_detail);
        mCheckedByLl = rootView.findViewById(R.id.CheckedByLl_malfunction_fragment_detail);
        mCheckedByTv = rootView.findViewById(R.id.CheckedByTv_malfunction_fragment_detail);
        mCheckDetailsLl = rootView.findViewById(R.id.CheckDetailsLl_malfunction_fragment_detail);
        mCheckDetailsTv = rootView.findViewById(R.id.CheckDetailsTv_malfunction_fragment_detail);
        mCheckMalItemRv = rootView.findViewById(R.id.CheckMalItemRv_malfunction_fragment_detail);
        mCheckMalItemLl = rootView.findViewById(R.id.CheckMalItemLl_malfunction_fragment_detail);
        mStatusLl = rootView.findViewById(R.id.StatusLl_malfunction_fragment_detail);
        mStatusTv = rootView.findViewById(R.id.StatusTv_malfunction_fragment_detail);
        mNoLl = rootView.findViewById(R.id.NoLl_malfunction_fragment_detail);
        mNoTv = rootView.findViewById(R.id.MalfunctionNoTv_malfunction_fragment_detail);
        mAddTimeLl = rootView.findViewById(R.id.AddTimeLl_malfunction_fragment_detail);
        mAddTimeTv = rootView.findViewById(R.id.AddTimeTv_malfunction_fragment_detail);
        mReceivedByLl = rootView.findViewById(R.id.ReceivedByLl_malfunction_fragment_detail);
        mReceivedByTv = rootView.findViewById(R.id.ReceivedByTv_malfunction_fragment_detail);
        mCompletedByLl = rootView.findViewById(R.id.CompletedByLl_malfunction_fragment_detail);
        mCompletedByTv = rootView.findViewById(R.id.CompletedByTv_malfunction_fragment_detail);
        mRemarkLl = rootView.findViewById(R.id.RemarkLl_malfunction_fragment_detail);
        mRemarkTv = rootView.findViewById(R.id.RemarkTv_malfunction_fragment_detail);
        mLocationLl = rootView.findViewById(R.id.LocationLl_malfunction_fragment_detail);
        mLocationNameTv = rootView.findViewById(R.id.LocationNameTv_malfunction_fragment_detail);
        mLocationContentTv = rootView.findViewById(R.id.LocationContentTv_malfunction_fragment_detail);
        mTypeLl = rootView.findViewById(R.id.TypeLl_malfunction_fragment_detail);
        mTypeNameTv = rootView.findViewById(R.id.TypeNameTv_malfunction_fragment_detail);
        mTypeContentTv = rootView.findViewById(R.id.TypeContentTv_malfunction_fragment_detail);
        mClass3Ll = rootView.findViewById(R.id.class3Ll_malfunction_fragment_detail);
        mClass3NameTv = rootView.findViewById(R.id.class3NameTv_malfunction_fragment_detail);
        mClass3ContentTv = rootView.findViewById(R.id.class3ContentTv_malfunction_fragment_detail);
        mContactNameLl = rootView.findViewById(R.id.ContactNameLl_malfunction_fragment_detail);
        mContactNameTv = rootView.findViewById(R.id.ContactNameTv_malfunction_fragment_detail);
        mContactNumberLl = rootView.findViewById(R.id.ContactNumberLl_malfunction_fragment_detail);
        mContactNumberTv = rootView.findViewById(R.id.ContactNumberTv_malfunction_fragment_detail);
        mContactEmailLl = rootView.findViewById(R.id.ContactEmailLl_malfunction_fragment_detail);
        mContactEmailAddressTv = rootView.findViewById(R.id.ContactEmailAddressTv_malfunction_fragment_detail);
        mContactItemLl = rootView.findViewById(R.id.ContactItemLl_malfunction_fragment_detail);
        mContactItemTv = rootView.findViewById(R.id.ContactItemTv_malfunction_fragment_detail);
        mMalItemRv = rootView.findViewById(R.id.malItemRv_malfunction_fragment_detail);
        mMalItemLl = rootView.findViewById(R.id.malItemLl_malfunction_fragment_detail);
        mViewAnimator = rootView.findViewById(R.id.viewAnimator_malfunction_fragment_detail);
        mCheckBtn = rootView.findViewById(R.id.checkBtn_malfunction_fragment_detail);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mEmptyTv = rootView.findViewById(R.id.emptyTv_malfunction_fragment_detail);
        mFailTv = rootView.findViewById(R.id.failTv_malfunction_fragment_detail);
        mVoiceLl = rootView.findViewById(R.id.VoiceLl_repair_request_fragment_detail);
        mVoiceBtn = rootView.findViewById(R.id.VoiceBtn_repair_request_fragment_detail);
        mRemarkRecyclerView=rootView.findViewById(R.id.list_rv_msg_notification_fragment_list);
    }

    private void initUI() {
        initViews(getView());
        setOnInteractListener();
    }

    /**
     * Nested scrolling is turned off on the two item lists so they move with the outer
     * NestedScrollView instead of scrolling on their own. Adapters are attached later, when data
     * arrives.
     */
    private void initViews(View rootView) {
        mMalItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMalItemRv.setNestedScrollingEnabled(false);
        mCheckMalItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCheckMalItemRv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        mRemarkRecyclerView.setLayoutManager(layoutManager1);
    }

    /**
     * Wires the voice, check, empty and fail views; every listener is debounced, so rapid repeated
     * taps fire once.
     */
    private void setOnInteractListener() {
        mVoiceBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mAudioPlayerPresenter.playVoice();
            }
        });
        mCheckBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The ID comes from the presenter's loaded bean, not from the arguments. The check
                // button is visible only once a detail with status 2 has been shown.
                String malfunctionId = presenter.getMalfunctionBean().getMalfunctionId();
                showMalfunctionCheckEditorPage(getActivity(), MalfunctionDetailFragment.this, malfunctionId)
                        .subscribe(new Action1<Result<MalfunctionDetailFragment>>() {
                            @Override
                            public void call(Result<MalfunctionDetailFragment> result) {
                                // Only an OK result reloads the detail, and the reload goes
                                // through the fragment instance carried by the result rather than
                                // the captured one. A cancel or any other code leaves the page as
                                // it was.
                                if (result != null && result.resultCode() == Activity.RESULT_OK) {
                                    result.targetUI()
                                            .presenter.updateMalfunctionDetail();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure opening the editor page is only printed; the page
                                // state does not change.
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        // One listener is shared by the empty and failure texts, so tapping either one retries the
        // load.
        View.OnClickListener reloadRepairDetailListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateMalfunctionDetail();
            }
        };
        mEmptyTv.setOnClickListener(reloadRepairDetailListener);
        mFailTv.setOnClickListener(reloadRepairDetailListener);
    }

    /**
     * Visibility follows the status. Remarks appear only for status 1 or -1 when at least one
     * remark exists; the check block and check title appear for 3; the check button appears for 2.
     * For example, status 2 hides the remark list and the check block, uses the item title and
     * shows the check button.
     */
    @Override
    public void showMalfunctionDetailUi(MalfunctionBean data) {
        boolean isVisible=(data.getStatus() == 1||data.getStatus() == -1);
        malfunctionRemark = data.getMalfunctionRemark();
        if(isVisible&&malfunctionRemark.size()>0){
            SysRes.setVisibleOrGone( mRemarkRecyclerView,true);
            // The adapter is created the first time, or if the RecyclerView has lost it. Otherwise
            // it only needs notifyDataSetChanged, because it reads the malfunctionRemark field
            // that was just replaced.
            if (mMsgNotificationListAdapter == null || mRemarkRecyclerView.getAdapter() == null) {
                mMsgNotificationListAdapter = new MsgNotificationListAdapter();
                mRemarkRecyclerView.setAdapter(mMsgNotificationListAdapter);
            } else {
                mMsgNotificationListAdapter.notifyDataSetChanged();
            }
        }else {
            SysRes.setVisibleOrGone( mRemarkRecyclerView,false);
        }

        // The original rows are filled first, then the check block is reset to hidden, so a status
        // that changes from 3 to another value hides the block again.
        setOriginalView(data);
        boolean isCheckInfoVisible = data.getStatus() == 3;
        // The check-info block is hidden here; setCheckInfoView shows it again for status 3.
        SysRes.setVisibleOrGone(mCheckInfoLl, false);
        if (isCheckInfoVisible) {
            setCheckInfoView(data);
        }

        getToolBarManager().setTitle(isCheckInfoVisible
                ? R.string.malfunction_title_detail_of_checking
                : R.string.malfunction_details_of_Item);

        boolean isVisible1 = data.getStatus() == 2;
        SysRes.setVisibleOrGone(mCheckBtn, isVisible1);
        // The voice row depends on SysRes.isNotNAstring, but the URL is passed to the audio
        // presenter in every case.
        SysRes.setVisibleOrGone(mVoiceLl, SysRes.isNotNAstring(data.getVoiceUrl()));
        mAudioPlayerPresenter.setAudioUrlPath(data.getVoiceUrl());
        // Switches to the content child, replacing the loading or empty screen.
        mViewAnimator.setDisplayedChild(0);
        // scroll back to the top once the content has been laid out
        Runnable scrollTopRunnable = new Runnable() {
            @Override
            public void run() {
                mSv.scrollTo(0, 0);
            }
        };
        // new Handler() binds to the calling thread's looper, so this callback must run on the
        // main thread; the runnable keeps the fragment and its scroll view reachable for the 100
        // ms delay.
        new Handler().postDelayed(scrollTopRunnable, 100);
    }

    /**
     * Fills the check block that is shown for status 3: check time, checker and check details.
     */
    private void setCheckInfoView(MalfunctionBean data) {
        String repairStatusName = MalfunctionStateHelper.getRepairStateName(getActivity()
                , getAppStaffRole(), data.getStatus());
        setItemView(repairStatusName, mStatus1Ll, mStatus1Tv);
        SysRes.setVisibleOrGone(mStatus1Ll, false);
        SysRes.setVisibleOrGone(mCheckInfoLl, true);
        // Joda builds the DateTime in the default time zone, and the pattern gives a two-digit day
        // and month, a four-digit year and a 24-hour clock.
        DateTime timeInMills = new DateTime(data.getCheckTime());
        String timeFullStr = timeInMills.toString("dd/MM/yyyy HH:mm");
        setItemView(timeFullStr, mCheckTimeLl, mCheckTimeTv);
        boolean isDoneStaffVisible = data.getStatus() == 3;
        SysRes.setVisibleOrGone(mCheckedByLl, isDoneStaffVisible);
        String checkStaffName = data.getCheckStaff();
        // The checker name is set directly rather than through setItemView, so the row's
        // visibility depends only on the status, even when the name is empty.
        mCheckedByTv.setText(checkStaffName);
        String checkDetailsStr = data.getCheckDetails();
        setItemView(checkDetailsStr, mCheckDetailsLl, mCheckDetailsTv);

    }

    /**
     * Text rows go through setItemView, so an empty value hides its row. The received-by and
     * completed-by rows are shown by status alone, for status 1 and 3 respectively.
     */
    private void setOriginalView(MalfunctionBean data) {
        String repairStatusName = MalfunctionStateHelper.getRepairStateName(getActivity()
                , getAppStaffRole(), data.getStatus());
        setItemView(repairStatusName, mStatusLl, mStatusTv);
        String MalfunctionNo = data.getMalfunctionNo();
        setItemView(MalfunctionNo, mNoLl, mNoTv);
        DateTime timeInMills = new DateTime(data.getAddTime());
        String timeFullStr = timeInMills.toString("dd/MM/yyyy HH:mm");
        setItemView(timeFullStr, mAddTimeLl, mAddTimeTv);
        boolean isReceivedByVisible = data.getStatus() == 1;
        SysRes.setVisibleOrGone(mReceivedByLl, isReceivedByVisible);
        String ReceivedByName = data.getSingleStaff();
        mReceivedByTv.setText(ReceivedByName);


        boolean isCompletedByVisible = data.getStatus() == 3;
        SysRes.setVisibleOrGone(mCompletedByLl, isCompletedByVisible);
        String CompletedByName = data.getDoneStaff();
        mCompletedByTv.setText(CompletedByName);

        String Remark = data.getRemark();
        setItemView(Remark, mRemarkLl, mRemarkTv);

        // Joined as parent/child, for example "Block A" and "Room 3" give "Block A/Room 3".
        // Because the result always contains "/", setItemView never hides the location or type
        // row.
        String address = data.getLocationParentMalfunctionName()+"/"+ data.getLocationMalfunctionName();
        setItemView(address, mLocationLl, mLocationContentTv);

        String Tpye = data.getTypeParentMalfunctionClassName()+"/"+ data.getTypeMalfunctionClassName();
        setItemView(Tpye,mTypeLl,mTypeContentTv);

        // Appends a full-width colon to the third-level label returned by the bean.
        mClass3NameTv.setText(data.getMalfunctionClassThreeName()+"\uff1a");
        setItemView(data.getMalfunctionClassThreeContent(),mClass3Ll,mClass3ContentTv);


        // The first form puts the localized salutation after the name; the second puts the English
        // title before it, e.g. "Mr. Chan".
        String obj8ContactSalutation = data.chooseObj8ContactSalutation(getString(R.string.malfunction_sir), getString(R.string.malfunction_miss));
        String lastObjNameAddWord = data.getContactName() +" "+obj8ContactSalutation;
        String obj8LanContactSalutation = data.chooseObj8ContactSalutation("Mr.", "Ms.");
        String fristobj8LanContactSalutationWord = obj8LanContactSalutation +" "+data.getContactName();

        // The helper picks one of four strings by language mode. Since the first two are the same
        // and the last two are the same, the modes fall into two groups: name followed by
        // salutation, or title followed by name. The joined string always contains a space, so
        // this row is never hidden.
        String contactNameStr = LanguageHelper.chooseContentAccordingToLanguageMode(MalfunctionModule.getInstance().getLanguageMode(),
                lastObjNameAddWord,lastObjNameAddWord,
                fristobj8LanContactSalutationWord,fristobj8LanContactSalutationWord);

        setItemView(contactNameStr,mContactNameLl,mContactNameTv);
        setItemView(data.getContactNumber(),mContactNumberLl,mContactNumberTv);
        setItemView(data.getContactEmailAddress(),mContactEmailLl,mContactEmailAddressTv);
        setItemView(data.getRemark(),mContactItemLl,mContactItemTv);

        // The section is shown only when the presenter's list for flag true is non-empty; the
        // adapter asks the presenter for the same size on each layout.
        int malItemSize = presenter.getMalItemListSize(true);
        boolean malItemVisible = malItemSize != 0;
        SysRes.setVisibleOrGone(mMalItemLl, malItemVisible);
        // After the first call, notifyDataSetChanged is enough, because the adapter holds no copy
        // of the data and rereads it from the presenter.
        if (mMalItemRv.getAdapter() == null || mItemListAdapter == null) {
            mItemListAdapter = new ItemListAdapter(true);
            mMalItemRv.setAdapter(mItemListAdapter);
        } else {
            mItemListAdapter.notifyDataSetChanged();
        }

        int checkMalItemSize = presenter.getMalItemListSize(false);
        boolean checkMalItemVisible = !(checkMalItemSize == 0);
        SysRes.setVisibleOrGone(mCheckMalItemLl, checkMalItemVisible);
        if (mCheckMalItemRv.getAdapter() == null || mCheckItemListAdapter == null) {
            mCheckItemListAdapter = new ItemListAdapter(false);
            mCheckMalItemRv.setAdapter(mCheckItemListAdapter);
        } else {
            mCheckItemListAdapter.notifyDataSetChanged();
        }
    }

    private boolean ifContactNameVisible(MalfunctionBean data) {
        boolean NameVisible = data.getStatus() == 0;
        return !NameVisible;
    }

    /**
     * A null or empty string hides the row and leaves the old text in place; any other value shows
     * the row and sets the text. For example, "" gives a hidden row, and "A12" gives a visible row
     * reading "A12".
     */
    private void setItemView(String contentStr, LinearLayout mContentLl, TextView mTv) {
        boolean isVisible = TextUtils.isEmpty(contentStr);
        SysRes.setVisibleOrGone(mContentLl, !isVisible);
        if (!TextUtils.isEmpty(contentStr)) {
            mTv.setText(contentStr);
        }
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        // Index 1 of mViewAnimator; showMalfunctionDetailUi returns to index 0 when data arrives.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Opens the detail page for one tapped item through the container, passing this fragment as
     * the caller.
     */
    private void showMalfunctionSignaturePage(MalfunctionBean.MalItemBean malItemBean) {
        getContainerView().showMalItemDetailPage(getActivity(), MalfunctionDetailFragment.this, malItemBean);
    }

    /**
     * Called by AudioPlayerPresenter to enable the voice button and set its label.
     */
    @Override
    public void setPlayBtnUi(boolean playEnabled, String playBtnStr, boolean isPlaying) {
        mVoiceBtn.setEnabled(playEnabled);
        mVoiceBtn.setText(playBtnStr);
    }



    private void initArgs() {

    }
    private void reqDatas() {

    }


    /**
     * An inner, non-static class, so it reads the fragment's current malfunctionRemark list and
     * mLayoutInflater directly.
     */
    public class MsgNotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MsgNotificationVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MsgNotificationVh vh = (MsgNotificationVh) holder;
            MalfunctionBean.MalfunctionRemark mMalfunctionRemark = malfunctionRemark.get(position);
            vh.mTitleTv.setText(mMalfunctionRemark.getRemark());
            // The staff label is the same fixed string resource on every row, not a value from the
            // remark.
            String StaffNameTv =getResourceString(R.string.malfunction_string_1);
            vh.mStaffNameTv.setText(StaffNameTv);
            // Remark times are formatted year first, unlike the day-first pattern used for the add
            // and check times.
            String AddTimeTv=mMalfunctionRemark.getAddTime().toString("yyyy/MM/dd HH:mm");
            vh.mAddTimeTv.setText(AddTimeTv);
        }

        @Override
        public int getItemCount() {
            return malfunctionRemark.size();
        }
    }

    public static class MsgNotificationVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mStaffNameTv;
        TextView mAddTimeTv;

        /**
         * Inflates a remark row without attaching it, as RecyclerView requires, and caches its
         * three text views in the holder.
         */
        private static MsgNotificationVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {


            View view = layoutInflater.inflate(
                    R.layout.msg_notification_item_list, parent, false);
            MsgNotificationVh holder = new MsgNotificationVh(view);
            return holder;
        }

        public MsgNotificationVh(View rootView) {
            super(rootView);
            mTitleTv = rootView.findViewById(R.id.titleTv_msg_notification_item_list);
            mStaffNameTv = rootView.findViewById(R.id.StaffNameTv_msg_notification_item_list);
            mAddTimeTv = rootView.findViewById(R.id.AddTimeTv_msg_notification_item_list);
        }

    }


    /**
     * Holds no list of its own. Every count and row comes from the presenter, and mIsOrignalImage
     * selects which of the presenter's two item lists is used.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {

        private boolean mIsOrignalImage;

        private ItemListAdapter(boolean isOrignalImage) {
            this.mIsOrignalImage = isOrignalImage;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MalItemViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // A null item returns early, leaving the recycled holder showing whatever it was last
            // bound to.
            MalfunctionBean.MalItemBean malItem = presenter.getMalItem8position(position, mIsOrignalImage);
            if (malItem == null) return;
            final MalItemViewHolder lViewHolder = (MalItemViewHolder) holder;
            String contentStr = malItem.getContentStr();
            lViewHolder.mContentTv.setText(contentStr);


            String imgUrlPath = malItem.getImageUrl();

            // Each bind reloads the image with every cache disabled and with 10-pixel rounded
            // corners.
            new ImageBuilder().disableAllCache()
                    .setCornerRadiusPixels(10)
                    .display(lViewHolder.mIv, imgUrlPath);


            OnDebouncedClickListener clickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the tap happens, not captured at bind time, so
                    // taps stay correct after items shift without a rebind.
                    int adapterPosition = lViewHolder.getAdapterPosition();
                    MalfunctionBean.MalItemBean malItemBeanBeam8position = presenter.
                            getMalItem8position(adapterPosition, mIsOrignalImage);
                    showMalfunctionSignaturePage(malItemBeanBeam8position);
                }
            };
            lViewHolder.mIv.setOnClickListener(clickListener);
            // The same listener is set on the image and on the whole row, so tapping either opens
            // the same item.
            holder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            // Asked again on every layout, so this always matches the presenter's current list for
            // this adapter's flag.
            int itemSize = presenter.getMalItemListSize(mIsOrignalImage);
            return itemSize;
        }
    }

    public static class MalItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIv;
        public TextView mContentTv;

        MalItemViewHolder(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.Iv_malfunction_item_malitem);
            mContentTv = itemView.findViewById(R.id.contentTv_malfunction_item_malitem);
        }

        /**
         * Inflates an item row without attaching it and wraps it in a MalItemViewHolder.
         */
        static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup root) {
            View itemView = layoutInflater.inflate(R.layout.malfunction_item_malitem, root, false);
            MalItemViewHolder viewHolder = new MalItemViewHolder(itemView);
            return viewHolder;
        }

    }


    /**
     * Creates a configured fragment and is Parcelable so it can be carried in a Parcel. Only the
     * ID and the role are written, and they are read back in the same order.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionDetailFragment>
            implements Parcelable {

        private String mMalfunctionId;
        private String mAppRole;

        public Builder(Context context, String malfunctionId, String appRole) {
            super(context);
            this.mMalfunctionId = malfunctionId;
            this.mAppRole = appRole;
        }

        @NonNull
        @Override
        public MalfunctionDetailFragment create() {

            MalfunctionDetailFragment fragment = new MalfunctionDetailFragment();
            Bundle bundle = new Bundle();
            // The ID goes under ARG_MALFUNCTION_ID, which getMalfunctionId reads back; the role
            // goes under the literal key "appStaffRole".
            bundle.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            bundle.putString("appStaffRole", mAppRole);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * The standard Parcelable factory; createFromParcel uses the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ID must be written before the role, because the Parcel constructor reads the two
            // strings in that order.
            dest.writeString(mMalfunctionId);
            dest.writeString(mAppRole);
        }

        protected Builder(Parcel in) {
            mMalfunctionId = in.readString();
            mAppRole = in.readString();
        }

    }

    /**
     * The argument key shared by Builder.create and getMalfunctionId; changing it in one place
     * breaks the lookup in the other.
     */
    public static final String ARG_MALFUNCTION_ID = "argMalfunctionId";

}
