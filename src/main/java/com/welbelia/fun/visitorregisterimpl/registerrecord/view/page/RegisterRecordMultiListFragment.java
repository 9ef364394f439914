/*
 * Lists register records in a RecyclerView with pull-to-refresh, paging on scroll, tap-to-open
 * detail and swipe-to-delete. The list data stays in RegisterRecordMultiListPresenter, and the
 * adapter reads the size and each item from it by position. Both the list presenter and
 * RegisterRecordDeletePresenter are created and attached in onViewCreated and detached in
 * onDestroyView; onResume reloads the first page every time the page becomes visible. The
 * presenters drive the screen through the view callbacks, which switch a ViewAnimator among list
 * (0), loading (1), empty (2) and failure (3). A successful delete, or a RESULT_OK return from the
 * detail page, reloads the first page.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordDeletePresenter;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordMultiListPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDeleteView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 该Fragment负责展示部分UI，将请求数据库更新、发送删除信息等操作安插到对应的Presenter中去进行，自身只负责显示UI（包括UI状态，比如正在加载、正在删除等）
 */
public class RegisterRecordMultiListFragment extends RegisterRecordBaseFragment
        implements RegisterRecordMultiListView, RegisterRecordDeleteView{
    public static final String PAGE_TAG = RegisterRecordMultiListFragment.class.getSimpleName();

    /**
     * Shown on the empty and failure children; tapping either one reloads the first page.
     */
    TextView mFailTv, mEmptyTv;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Child indexes used by the show callbacks: 0 list, 1 loading, 2 empty, 3 failure.
     */
    ViewAnimator mViewAnimator;
    /**
     * Created in onViewCreated, so onResume, the listeners and the adapter can all use it only
     * after the view exists.
     */
    private RegisterRecordMultiListPresenter mRegisterRecordMultiListPresenter;
    private RegisterRecordDeletePresenter mDeletePresenter;
    /**
     * Kept in a field because the scroll listener queries it for positions and counts.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created lazily by the first showRegisterRecordListUi and reused afterwards while it stays
     * attached.
     */
    private RegisterRecordListAdapter mRegisterRecordListAdapter;
    /**
     * Set in initViews and used by the adapter to inflate rows, so rows can only be created after
     * initViews has run.
     */
    private LayoutInflater mLayoutInflater;

    //─────────────────────────────────────── 生命周期 ────────────────────────────────────────

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Runs at attach time, before any view exists.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitor_registerrecord_fragment_list, container, false);

        findViews(view);

        // Bound here in onCreateView so that initViews and the listeners set in onViewCreated find
        // them.
        mFailTv = (TextView) view.findViewById(R.id.failTv_registerrecord_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_registerrecord_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_registerrecord_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_registerrecord_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_registerrecord_fragment_list);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built with a fixed string argument and attached before uiAction, because the listeners
        // wired there call this presenter.
        mRegisterRecordMultiListPresenter = new RegisterRecordMultiListPresenter("15150B3A1F7C8F4F");
        mRegisterRecordMultiListPresenter.attachView(this);

        mDeletePresenter = new RegisterRecordDeletePresenter();
        // Attached so that delete results come back through the showDeleteRegisterRecord
        // callbacks.
        mDeletePresenter.attachView(this);

        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume always follows onViewCreated, so the presenter exists here. Reloading here also
        // refreshes the list after returning from other pages.
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both presenters are released here and recreated in the next onViewCreated.
        mRegisterRecordMultiListPresenter.detachView(false);
        mDeletePresenter.detachView(false);
    }

    //─────────────────────────────────────── 页面流程业务逻辑处理 ────────────────────────────────────────

    void dataAction() {
        //建议调用initArgs()方法，初始化传递过来的参数
        initArgs();
    }

    void uiAction() {
        //建议调用initUI()方法，可在其内部继续划分initViews()方法用于实现view对象的类型转换和其他一些View的初始化操作，setOnInteractListener()用于实现页面交互。
        initUI();
    }

    //─────────────────────────────────────── 业务逻辑处理 ────────────────────────────────────────

    private void initArgs() {
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Each show call returns the title bar view so they can be chained; save, manager, share
        // and submit are all hidden.
        getToolBarManager().setTitle(R.string.visitor_record_main_record).showSave(false).showManager(false).showShare(false).showSubmit(false);//隐藏register图标

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Colour of the pull-to-refresh spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page rather than appending.
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can trigger paging. Example: with 10 items, 6
                // children laid out and the first visible at 4, 6 + 4 = 10 >= 10 calls
                // loadNextPage. Each further downward scroll event at the bottom calls it again.
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int pastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mLinearLayoutManager.getItemCount();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        mRegisterRecordMultiListPresenter.loadNextPage();
                    }
                }
            }
        });
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    private void findViews(View view){

    }

    //─────────────────────────────────────── 开放业务逻辑Action ────────────────────────────────────────

    private void actFromDetailPage() {
        //do something while back from the detail page.
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    //─────────────────────────────────────── 开放UI逻辑Action ────────────────────────────────────────

    @Override
    public void showRegisterRecordListUi() {
        // The adapter is reused only if it exists and is still set on the RecyclerView; otherwise
        // a new one is created and attached, and it reads the current data from the presenter.
        if(mRegisterRecordListAdapter != null && mRecyclerView.getAdapter() != null){
            mRegisterRecordListAdapter.notifyDataSetChanged();
        }
        else{
            mRegisterRecordListAdapter = new RegisterRecordListAdapter();
            mRecyclerView.setAdapter(mRegisterRecordListAdapter);
        }

        // Switches to the list child whether the adapter was new or reused.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordListUi(boolean loadDialog, boolean refresh, boolean loadMore) {
        // loadDialog shows the loading child. When refresh is false the swipe spinner is stopped;
        // when it is true any running spinner is left alone.
        if(loadDialog){
            mViewAnimator.setDisplayedChild(1);
        }
        if(!refresh){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Opens the detail page for the item's key id and subscribes to its result.
     */
    @Override
    public void showSelectedRegisterRecordUiAction(RegisterRecordBean item) {
        //choose one item to do something
        getContainerView().showRegisterRecordDetailPage(RegisterRecordMultiListFragment.this.getActivity(), RegisterRecordMultiListFragment.this, item.getKeyId(), false).subscribe(new Action1<Result<RegisterRecordMultiListFragment>>() {
            @Override
            public void call(Result<RegisterRecordMultiListFragment> result) {
                // Only RESULT_OK triggers a reload. It is run on result.targetUI(), the fragment
                // instance delivered with the result, rather than on the captured outer instance.
                if(result.resultCode() == Activity.RESULT_OK){
                    result.targetUI().actFromDetailPage();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed detail-page result stream is only printed.
                throwable.printStackTrace();
            }
        });
    }

    //─────────────────────────────────────── 数据请求回调 ────────────────────────────────────────

    @Override
    public void showDeleteRegisterRecordSuccUi(RegisterRecordServerInterface.DeleteRegisterRecordArg arg, ResultBean result) {
        //重新加载当前数据
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    /**
     * A failed delete leaves the current list and UI as they are.
     */
    @Override
    public void showDeleteRegisterRecordFailUi(RegisterRecordServerInterface.DeleteRegisterRecordArg arg) {
    }

    //─────────────────────────────────────── ViewHolder配置 ────────────────────────────────────────

    static class RegisterRecordVh extends RecyclerView.ViewHolder{
        TextView mNameTv, mTimeTv;
        SwipeMenuLayout mSwipeMenuLayout;
        TextView mDeleteBtn;
        /**
         * The row area whose click selects the record.
         */
        private final LinearLayout registerrecordLL;

        RegisterRecordVh(View itemView) {
            super(itemView);

            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_registerrecord_fragment_list_item);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_registerrecord_fragment_list_item);

            mSwipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.SwipeMenuLayout_inbox_msg_item_list);
            mDeleteBtn = (TextView) itemView.findViewById(R.id.DeleteBtn_inbox_msg_item_list);
            registerrecordLL = (LinearLayout) itemView.findViewById(R.id.registerrecordLL_fragment_list_item);
        }

        /**
         * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
         */
        private static RegisterRecordVh newHolder(LayoutInflater inflater, ViewGroup parent){
            View itemView = inflater.inflate(R.layout.registerrecord_fragment_list_item, parent, false);
            return new RegisterRecordVh(itemView);
        }
    }

    //─────────────────────────────────────── Adapter配置 ────────────────────────────────────────

    public class RegisterRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater from initViews, so rows are only created after onViewCreated.
            return RegisterRecordVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RegisterRecordVh vh = (RegisterRecordVh) holder;
            // The item is fetched for the bind-time position and captured for the delete dialog.
            // The row click instead uses getAdapterPosition at click time.
            final RegisterRecordBean item = mRegisterRecordMultiListPresenter.getRegisterRecordBean8Position(position);

            // Swipe is set on every bind because holders are recycled across items.
            vh.mSwipeMenuLayout.setIos(true)
                    .setSwipeEnable(true);
            vh.mNameTv.setText(item.getUserName());
            vh.mTimeTv.setText(item.getVisitorStart_EndTime());

            vh.registerrecordLL.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // getAdapterPosition gives the row's current position, which the presenter
                    // uses to look up and select the record.
                    mRegisterRecordMultiListPresenter.selectRegisterRecord(vh.getAdapterPosition());
                }
            });
            vh.mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Closes the swiped menu before the confirm dialog, so the row is not left
                    // open behind it.
                    vh.mSwipeMenuLayout.smoothClose();

                    // The confirm dialog is shown through the presenter; only its click listener
                    // starts the delete, using the key id of the item bound to this row.
                    mRegisterRecordMultiListPresenter.showDialog(getString(R.string.inbox_msg_confirm_delete) , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDeletePresenter.DeleteRegisterRecord(item.getKeyId());
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged reflects whatever it
            // currently holds.
            return mRegisterRecordMultiListPresenter.getRegisterRecordListSize();
        }
    }

    //─────────────────────────────────────── Fragment构造器 ────────────────────────────────────────
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordMultiListFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        /**
         * No-argument constructor; it does not pass a Context to the base builder.
         */
        public Builder() {

        }

        @Override
        public RegisterRecordMultiListFragment create() {
            RegisterRecordMultiListFragment fragment = new RegisterRecordMultiListFragment();
            Bundle bundle = new Bundle();

            // No arguments are put into the bundle, so the fragment needs none.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return RegisterRecordMultiListFragment.PAGE_TAG;
        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable factory used to rebuild Builders and Builder arrays from Parcels.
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
}
