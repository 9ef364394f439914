/*
 * Shows the inbox message list with pull-to-refresh, paging on scroll, and an edit mode in which
 * rows are checked for batch delete or mark-read. The list presenter owns the messages, the paging
 * and the edit-mode flag. The adapter reads rows and counts straight from it, and the fragment
 * only swaps ViewAnimator pages (list, loading, empty, failure) when the presenter calls the show
 * methods. Delete and mark-read requests go through a separate operation presenter whose success
 * callbacks reload the first page. A selected message is marked read and then either shown in a
 * local dialog or handed to the push-message presenter.
 */
package com.welbelia.basic.fun.inboxMsg.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.presenter.PushMsgPresenter;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgMultiListPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements three view interfaces so the list, operation and push-message presenters can all call
 * back into this one fragment; the list presenter is the inherited field presenter.
 */
public class InboxMsgMultiListFragment
        extends InboxMsgBaseFragment<
        InboxMsgMultiListView,
        InboxMsgMultiListPresenter>
        implements InboxMsgMultiListView, InboxMsgOperationsView, PushMsgView {

    /**
     * Simple class name, returned by Builder.getPageTag as this page's tag.
     */
    public static final String PAGE_TAG = InboxMsgMultiListFragment.class.getSimpleName();
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    Button mMarkReadBtn;
    Button mDeleteBtn;
    LinearLayout mOperationBtnsLy;
    /**
     * Used both to lay out the RecyclerView and, in the scroll listener, to detect that the last
     * row has come into view.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built in initViews and used by the adapter to inflate rows, so it must be set before the
     * adapter first creates a holder.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created lazily by the first showInboxMsgListUi call, then reused and refreshed by later
     * calls.
     */
    private InboxMsgListAdapter mInboxMsgListAdapter;
    /**
     * Created and attached in onViewCreated and detached in onDestroyView, so it exists only while
     * the view does.
     */
    private PushMsgPresenter mPushMsgPresenter;
    /**
     * Created in createPresenter and attached in onViewCreated; serves the bottom batch buttons,
     * the per-row swipe buttons and the read-on-select path.
     */
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    //<editor-fold desc="basic cycle">
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(
                R.layout.inbox_msg_fragment_list, container, false);
        // Binds this fragment to the inflated view; the matching unbind is in onDestroyView.
        ButterKnife.bind(this, inflateView);
        return inflateView;
    }

    @NonNull
    @Override
    public InboxMsgMultiListPresenter createPresenter() {
        // The operation presenter is built alongside the list presenter, so it exists only after
        // createPresenter has run; onViewCreated attaches it and the click listeners call it.
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
        return new InboxMsgMultiListPresenter("15150B3A1F7C8F4F");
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are set up before the first load, because the presenter's callbacks
        // use mViewAnimator, the toolbar and the RecyclerView.
        uiAction();
        // Starts loading page one as soon as the view exists; the result arrives through the show
        // methods.
        presenter.reLoadFirstPage();
        mInboxMsgOperationPresenter.attachView(this);
        mPushMsgPresenter = new PushMsgPresenter();
        mPushMsgPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mPushMsgPresenter.detachView(false);
    }

    //</editor-fold>

    //<editor-fold desc="ui acts">
    void uiAction() {
        findViews(getView());
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter decide on each resume whether the list needs reloading, then starts
        // the analytics page and session timers.
        presenter.checkRefresh();
        MobclickAgent.onPageStart("通知中心");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page and session begun in onResume; the two methods must stay paired.
        MobclickAgent.onPageEnd("通知中心");
        MobclickAgent.onPause(getActivity());
    }

    private void findViews(View itemView) {
        mSwipeRefreshLayout = itemView.findViewById(R.id.SwipeRefreshLayout_inbox_msg_fragment_list);
        mRecyclerView = itemView.findViewById(R.id.list_rv_inbox_msg_fragment_list);
        mViewAnimator = itemView.findViewById(R.id.viewAnimator_inbox_msg_fragment_list);
        mEmptyTv = itemView.findViewById(R.id.emptyTv_inbox_msg_fragment_list);
        mFailTv = itemView.findViewById(R.id.failTv_inbox_msg_fragment_list);
        mMarkReadBtn = itemView.findViewById(R.id.MarkReadBtn_inbox_msg_fragment_list);
        mDeleteBtn = itemView.findViewById(R.id.DeleteBtn_inbox_msg_fragment_list);
        mOperationBtnsLy = itemView.findViewById(R.id.OperationBtnsLy_inbox_msg_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(com.welbelia.fun.inboxMsg.R.string.inbox_msg_title);
        // Starts the toolbar and bottom bar in whatever mode the presenter reports, not always in
        // browse mode.
        updateToolBtns(presenter.isInEditionMode());

        mLinearLayoutManager = new LinearLayoutManager(getActivity());// 创建布局管理
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.basic.fun.R.color.colorAccent);
        // Must be set here, before any adapter exists, because onCreateViewHolder reads this
        // field.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Shows Edit in browse mode and Finish in edit mode, and registers both click handlers again
     * on each call. Each handler flips the presenter flag first, then redraws the toolbar, then
     * calls showInboxMsgListUi so every row is rebound with or without its checkbox.
     */
    private void updateToolBtns(boolean isInEditionMode) {
        getToolBarManager().showEdition(!isInEditionMode).showFinish(isInEditionMode)
                .clickFinish(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        presenter.setInEditionMode(false);
                        updateToolBtns(false);
                        showInboxMsgListUi();
                    }
                }).clickEdition(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.setInEditionMode(true);
                updateToolBtns(true);
                showInboxMsgListUi();
            }
        });

        // The batch button bar is visible only in edit mode, and pull-to-refresh is off while
        // editing so a reload cannot happen mid-selection.
        SysRes.setVisibleOrGone(mOperationBtnsLy, isInEditionMode);
        mSwipeRefreshLayout.setEnabled(!isInEditionMode);
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });

        // 添加滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls once the visible rows reach the end: with 20
                // items, 8 children and first visible 12, 8 + 12 = 20 >= 20, so the next page is
                // requested.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >=
                        mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });

        // Tapping the empty text retries the first-page load.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });

        // Tapping the failure text retries the first-page load in the same way.
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });

        mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The presenter builds this from the rows checked in edit mode; an empty string
                // stops here with a toast, so no request is sent.
                String targetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(targetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }
                mInboxMsgOperationPresenter.deleteInboxMsg(targetIdListStr);
            }
        });

        mMarkReadBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Same guard as delete: with nothing checked, only the toast is shown.
                String targetIdListStr = presenter.getTargetIdListStr();
                if (TextUtils.isEmpty(targetIdListStr)) {
                    Toast.Short(getActivity(), R.string.inbox_mag_select_notifications_toast);
                    return;
                }
                mInboxMsgOperationPresenter.markReadInboxMsg(targetIdListStr);
            }
        });

        // Both success callbacks reload page one so the list reflects the server after any delete
        // or mark-read, whether batch, swipe or select.
        mInboxMsgOperationPresenter.setListener(new InboxMsgOperationPresenter.Listener() {
            @Override
            public void deleteInboxMsgSucc(String response) {
                // Skips the reload once the fragment is no longer added, since the reload would
                // drive views that may be gone.
                if (!isAdded()) return;
                if (presenter != null) {
                    presenter.reLoadFirstPage();
                }
            }

            @Override
            public void markReadInboxMsgSucc(String response) {
                if (!isAdded()) return;
                if (presenter != null) {
                    presenter.reLoadFirstPage();
                }
            }
        });
    }

    @Override
    public void showInboxMsgListUi() {
        // ViewAnimator child indices used here: 0 list, 1 loading, 2 empty, 3 failure.
        mViewAnimator.setDisplayedChild(0);
        getToolBarManager().showEdition(!presenter.isInEditionMode()).showFinish(presenter.isInEditionMode());
        // A fresh adapter is also made when the RecyclerView has none, as after the view is
        // recreated while the old adapter object is still held.
        if (mInboxMsgListAdapter != null && mRecyclerView.getAdapter() != null) {
            mInboxMsgListAdapter.notifyDataSetChanged();
        } else {
            mInboxMsgListAdapter = new InboxMsgListAdapter();
            mRecyclerView.setAdapter(mInboxMsgListAdapter);
        }
    }

    @Override
    public void showLoadingInboxMsgListUi(boolean active, boolean pullToRefresh, boolean updatingData) {
        // The loading page is shown only when active; an inactive call leaves the current page in
        // place.
        if (active) {
            mViewAnimator.setDisplayedChild(1);
        }
        // The refresh spinner is stopped for any load that did not start from a pull, and left
        // running for a pull-driven one.
        if (!pullToRefresh) mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyInboxMsgListUi() {
        // With no rows there is nothing to select, so both Edit and Finish are hidden.
        getToolBarManager().showEdition(false).showFinish(false);
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailInboxMsgListUi() {
        getToolBarManager().showEdition(false).showFinish(false);
        // Failure hides both toolbar buttons as the empty state does, then shows child 3.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedInboxMsgUiAction(InboxMsgBean inboxMsgBean) {

        // Unread messages are flagged read locally and the list redrawn at once, so the row dims
        // before the server request returns.
        if (!inboxMsgBean.isRead()) {
            inboxMsgBean.setRead(true);
            showInboxMsgListUi();
            mInboxMsgOperationPresenter.markReadInboxMsg(inboxMsgBean.getInboxMsgId());
        }

        // Messages of this module type are shown only as a dialog with the content and a confirm
        // button, and skip push handling.
        if ("showLocalDialog".equals(inboxMsgBean.getMsgModuleType())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(inboxMsgBean.getContent())
                    .setCancelable(false)
                    .setPositiveButton(com.welbelia.basic.fun.R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
            showDialog(dialog);
            return;
        }

        // ClassID must parse as a decimal int. Parsing runs after the dialog check, so
        // local-dialog messages do not need a numeric value.
        int classId = Integer.parseInt(inboxMsgBean.getClassID());
        // The bean must be set before startHandling4InboxMsg, which then works on it; a mark-read
        // request is sent here whether or not the message was already read.
        mPushMsgPresenter.setPushMsgBean(new PushMsgBean(classId, inboxMsgBean.getMsgID(), inboxMsgBean.getContent()));
        mInboxMsgOperationPresenter.markReadInboxMsg(inboxMsgBean.getInboxMsgId());
        mPushMsgPresenter.startHandling4InboxMsg();
    }

    @Override
    public void showAnnounceUi(String templetUrl) {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {

    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {

    }

    private void initArgs() {

    }
//</editor-fold>

    //<editor-fold desc="view holders">
    public static class InboxMsgVh extends RecyclerView.ViewHolder {

        SwipeMenuLayout mSwipeMenuLayout;
        CheckBox mCheckBox;
        TextView mTitleTv;
        TextView mContentTv;
        ImageView mModuleIconIv;
        TextView mAddTimeTv;
        TextView mMarkReadBtn;
        TextView mDeleteBtn;
        LinearLayout mContentLl;
        LinearLayout mContent4ShowLl;

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
         */
        private static InboxMsgVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new InboxMsgVh(
                    inflater.inflate(R.layout.inbox_msg_item_list, parent, false));
        }

        /**
         * Looks up every row view once per holder, so binding only sets values and listeners.
         */
        public InboxMsgVh(View itemView) {
            super(itemView);
            mSwipeMenuLayout = itemView.findViewById(R.id.SwipeMenuLayout_inbox_msg_item_list);
            mCheckBox = itemView.findViewById(R.id.CheckBox_inbox_msg_item_list);
            mTitleTv = itemView.findViewById(R.id.title_tv_inbox_msg_item_list);
            mContentTv = itemView.findViewById(R.id.ContentTv_inbox_msg_item_list);
            mModuleIconIv = itemView.findViewById(R.id.ModuleIconIv_inbox_msg_item_list);
            mAddTimeTv = itemView.findViewById(R.id.AddTimeTv_inbox_msg_item_list);
            mMarkReadBtn = itemView.findViewById(R.id.MarkReadBtn_inbox_msg_item_list);
            mDeleteBtn = itemView.findViewById(R.id.DeleteBtn_inbox_msg_item_list);
            mContentLl = itemView.findViewById(R.id.ContentLl_inbox_msg_item_list);
            mContent4ShowLl = itemView.findViewById(R.id.Content4ShowLl_inbox_msg_item_list);
        }

        public void bindTo(InboxMsgBean bean) {

        }
    }

    //</editor-fold>

    //<editor-fold desc="adapter">
    public class InboxMsgListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the single item layout, so viewType is not consulted.
            return InboxMsgVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            final InboxMsgVh vh = (InboxMsgVh) holder1;
            // The presenter holds the list; the adapter only asks it for the bean at this
            // position.
            InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(position);
            // The boxed resource id from getModuleNameResId is unboxed, so setText resolves it as
            // a string resource.
            vh.mTitleTv.setText(getModuleNameResId(inboxMsgBean));
            vh.mContentTv.setText(inboxMsgBean.getContent());
            // Formats the add time as year/month/day and 24-hour hour:minute.
            vh.mAddTimeTv.setText(inboxMsgBean.getAddTime().toString("yyyy/MM/dd HH:mm"));
            int moduleIconResId = getModuleIconResId(inboxMsgBean);
            vh.mModuleIconIv.setImageResource(moduleIconResId);

            boolean inEditionMode = presenter.isInEditionMode();
            // In edit mode the swipe menu is disabled so rows cannot open while being checked.
            vh.mSwipeMenuLayout.setIos(!inEditionMode).setSwipeEnable(!inEditionMode);
            SysRes.setVisibleOrGone(vh.mCheckBox, inEditionMode);
            if (inEditionMode) {
                // Restores the checked state from the bean, since recycled holders keep the
                // previous row's state.
                vh.mCheckBox.setChecked(inboxMsgBean.isCheckInEditionMode());
                vh.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Uses the holder's current adapter position rather than the bound
                        // position, so the change lands on the right bean after the list shifts.
                        presenter.getInboxMsgBean8Position(vh.getAdapterPosition()).setCheckInEditionMode(isChecked);
                    }
                });
            }

            vh.mMarkReadBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Closes the swipe menu before sending the request; the success callback then
                    // reloads page one.
                    vh.mSwipeMenuLayout.smoothClose();
                    InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(vh.getAdapterPosition());
                    mInboxMsgOperationPresenter.markReadInboxMsg(inboxMsgBean.getInboxMsgId());
                }
            });

            vh.mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    vh.mSwipeMenuLayout.smoothClose();
                    InboxMsgBean inboxMsgBean = presenter.getInboxMsgBean8Position(vh.getAdapterPosition());
                    mInboxMsgOperationPresenter.deleteInboxMsg(inboxMsgBean.getInboxMsgId());
                }
            });

            // The swipe mark-read button shows only for unread messages, and read rows are drawn
            // at half opacity.
            SysRes.setVisibleOrGone(vh.mMarkReadBtn, !inboxMsgBean.isRead());
            vh.mContent4ShowLl.setAlpha(inboxMsgBean.isRead() ? 0.5f : 1);

            vh.mContentLl.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // In edit mode a tap on the row toggles its checkbox and the bean together;
                    // otherwise the position goes to the presenter as a selection.
                    if (presenter.isInEditionMode()) {
                        boolean checked = !vh.mCheckBox.isChecked();
                        vh.mCheckBox.setChecked(checked);
                        presenter.getInboxMsgBean8Position(vh.getAdapterPosition()).setCheckInEditionMode(checked);
                    } else {
                        presenter.selectInboxMsg(vh.getAdapterPosition());
                    }
                }
            });

        }

        /**
         * Example: a module type of easyLife selects the fourth argument, the easy-living title;
         * any type not in the switch falls to the last argument, the system notice title.
         */
        private Integer getModuleNameResId(InboxMsgBean inboxMsgBean) {
            String moduleType = inboxMsgBean.getMsgModuleType();
            return getObj8ModuleType(moduleType,
                    R.string.handover_service_inbox,
                    R.string.follow_checklist_inbox,
                    R.string.inbox_moduleType_Information,
                    com.welbelia.basic.R.string.hkUtils_home_title_easy_living,
                    com.welbelia.basic.R.string.hkUtils_home_title_1_shop,
                    com.welbelia.basic.R.string.hkUtils_home_title_go_shop,
                    com.welbelia.fun.inboxMsg.R.string.inbox_moduleType_System_Notice,
                    R.string.menu_left_visitor_registration,
                    R.string.home_Enquiry,
                    R.string.inbox_moduleType_giving_Gift,
                    R.string.lease_client_borrow_and_return,
                    com.welbelia.fun.inboxMsg.R.string.inbox_moduleType_System_Notice
            );
        }

        private int getModuleIconResId(InboxMsgBean inboxMsgBean) {
            String moduleType = inboxMsgBean.getMsgModuleType();
            // T is inferred as Integer from the drawable ids, so the cast unboxes it; easyLife and
            // unknown types both give message_ic_sys.
            return (int) getObj8ModuleType(moduleType,
                    R.drawable.message_ic_handoverservice,
                    R.drawable.message_ic_follow_up_checklist,
                    R.drawable.message_ic_property_information,
                    R.drawable.message_ic_sys,
                    R.drawable.message_ic_1shop,
                    R.drawable.message_ic_goshop,
                    R.drawable.message_ic_sys,
                    R.drawable.message_ic_visitor_registration,
                    R.drawable.message_ic_report_repair,
                    R.drawable.message_ic_gift,
                    R.drawable.message_ic_borrow_return,
                    R.drawable.message_ic_sys
            );
        }

        /**
         * Values compared against getMsgModuleType in getObj8ModuleType; they are also switch case
         * labels, so they must stay compile-time constants.
         */
        public static final String cardappHandoverAppointment = "cardappHandoverAppointment";
        public static final String cardappFollowUpList = "cardappFollowUpList";
        public static final String universalAnnounce = "universalAnnounce";
        public static final String easyLife = "easyLife";
        public static final String oneDollarShop = "oneDollarShop";
        public static final String goShopEcommerce = "goShopEcommerce";
        public static final String systemMsg = "systemMsg";
        public static final String VisitorRegister = "VisitorRegister";
        public static final String GivingGiftModule = "GivingGiftModule";
        public static final String ReportRepair = "ReportRepair";
        public static final String LeaseProduct = "LeaseProduct";

        /**
         * Arguments are matched by position, and the parameter order differs from the case order:
         * ReportRepair comes before GivingGiftModule, so callers must follow the parameter list. A
         * null moduleType throws NullPointerException from the String switch.
         */
        @SuppressWarnings("unchecked")
        public <T> T getObj8ModuleType(@NonNull String moduleType,
                                       T cardappHandoverAppointmentObj,
                                       T cardappFollowUpListObj,
                                       T universalAnnounceObj,
                                       T easyLifeObj,
                                       T oneDollarShopObj,
                                       T goShopEcommerceObj,
                                       T systemMsgObj,
                                       T VisitorRegisterObj, T ReportRepairObj, T GivingGiftModuleObj, T LeaseProductObj,
                                       T defaultObj) {
            T t;
            switch (moduleType) {
                case cardappHandoverAppointment:
                    t = cardappHandoverAppointmentObj;
                    break;
                case cardappFollowUpList:
                    t = cardappFollowUpListObj;
                    break;
                case universalAnnounce:
                    t = universalAnnounceObj;
                    break;
                case easyLife:
                    t = easyLifeObj;
                    break;
                case oneDollarShop:
                    t = oneDollarShopObj;
                    break;
                case goShopEcommerce:
                    t = goShopEcommerceObj;
                    break;
                case systemMsg:
                    t = systemMsgObj;
                    break;
                case VisitorRegister:
                    t = VisitorRegisterObj;
                    break;
                case GivingGiftModule:
                    t = GivingGiftModuleObj;
                    break;
                case ReportRepair:
                    t = ReportRepairObj;
                    break;
                case LeaseProduct:
                    t = LeaseProductObj;
                    break;
                default:
                    t = defaultObj;
            }
            return t;
        }

        @Override
        public int getItemCount() {
            // The row count always comes from the presenter, so notifyDataSetChanged picks up any
            // page it has loaded or cleared.
            return presenter.getInboxMsgBeanListCount();
        }
    }

//</editor-fold>

    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgMultiListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Each call returns a new fragment with an empty argument Bundle.
         */
        @Override
        public InboxMsgMultiListFragment create() {
            InboxMsgMultiListFragment fragment = new InboxMsgMultiListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // Returns the class simple name, the same tag for every instance.
            return PAGE_TAG;
        }

        //<editor-fold desc="Parcel():">
        protected Builder(Parcel in) {
        }

        public Builder() {
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Rebuilds a Builder from a parcel through the protected Parcel constructor.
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
        //</editor-fold>
    }
}
