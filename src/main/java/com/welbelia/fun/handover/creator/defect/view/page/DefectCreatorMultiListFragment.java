/*
 * Renders a paged list of follow-up defect records for the state bean passed in the fragment
 * arguments, while PreDefectMultiListPresenter owns the list and decides when to call back into
 * the fragment. Builder.create stores the state bean, createPresenter reads it and also builds a
 * second presenter for adding new matters, and onViewCreated finds views, wires listeners and
 * loads the first page before attaching that second presenter. The list presenter drives the
 * screen through showLoading, showPreDefectListUi, showEmpty and showFail, which switch the
 * ViewAnimator between children 0 to 3. A banner for locally cached unsaved matters and a static
 * one-shot reload flag are refreshed on each resume.
 */
package com.welbelia.fun.handover.creator.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectMultiListPresenter;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectMultiListView;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverNewMatterPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverNewMatterView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 跟进工单列表页
 */
public class DefectCreatorMultiListFragment
        extends PreDefectBaseFragment<PreDefectMultiListView, PreDefectMultiListPresenter>
        implements PreDefectMultiListView,PrehandoverNewMatterView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = DefectCreatorMultiListFragment.class.getSimpleName();

    /**
     * Bundle key for the serialized PreDefectStateBean; Builder.create writes it and
     * createPresenter reads it, so both must use this same constant.
     */
    public static final String ARG_StateBean = "ARG_StateBean";


    /**
     * The view fields below are assigned only in findViews, which runs from onViewCreated, so they
     * are null before the view exists.
     */
    LinearLayout mUnSavedPreDefectItemLy;
    TextView mUnSavedPreDefectItemCntTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    Button mNewPreDefectBtn;

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    private PreDefectListAdapter mPreDefectListAdapter;
    /**
     * Static, so one value is shared by every instance in the process; setUpdateOnceOnResume sets
     * it, callUpdateOnceOnResume consumes it, and act4ResultFromDetail checks it to avoid a second
     * reload.
     */
    private static boolean sUpdateOnceOnResume;
    /**
     * Created on the first record-operation request and then reused while hidden.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    /**
     * Created in createPresenter and attached to this fragment in onViewCreated; it handles adding
     * and editing the locally stored new matters.
     */
    private PrehandoverNewMatterPresenter mPrehandoverNewMatterPresenter;
    //是否不显示本地事项ui
    private boolean mNotShowLocalMattersLy=true;
    //自动打开添加界面，只在首次
    private boolean mAutoGo2NewMatterPage=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.handoverv2_creator_defect_fragment_list, container, false);

        return view;
    }

    @Override
    public PreDefectMultiListPresenter createPresenter() {
        // getArguments is dereferenced directly, so the fragment must be built through
        // Builder.create or this line throws.
        PreDefectStateBean preHandoverStateBean = (PreDefectStateBean) getArguments().getSerializable(ARG_StateBean);
        mPrehandoverNewMatterPresenter=new PrehandoverNewMatterPresenter();
        return new PreDefectMultiListPresenter(preHandoverStateBean,"-1");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction runs first, so findViews has filled the view fields and the first page load has
        // started before the new-matter presenter is attached.
        uiAction();
        mPrehandoverNewMatterPresenter.attachView(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }


    void dataAction() {
        initArgs();
    }


    void uiAction() {
        // getView is non-null here because uiAction is called from onViewCreated.
        findViews(getView());
        initUI();
        //进首页
        presenter.reLoadFirstPage();
    }


    @Override
    public void onResume() {
        super.onResume();
        //检查数据更新
        presenter.checkRefresh();

        // The page name must match the one passed to onPageEnd in onPause so the analytics start
        // and end calls pair up.
        MobclickAgent.onPageStart("项目跟进表记录");
        MobclickAgent.onResume(getActivity());
        //onResume时检查是否需要刷新一次
        callUpdateOnceOnResume();

        //刷新新增事项显示状态
        updateLocalMatterItemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("项目跟进表记录");
        MobclickAgent.onPause(getActivity());
    }

    private void findViews(View view) {
        mUnSavedPreDefectItemLy = (LinearLayout) view.findViewById(R.id.unSaved_defect_item_ly);
        mUnSavedPreDefectItemCntTv = (TextView) view.findViewById(R.id.RefSumTv_defect_list_top);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_repair_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_repair_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_repair_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_repair_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_repair_fragment_list);
        mNewPreDefectBtn=(Button) view.findViewById(R.id.newDefectBtn_prehandover_creator_defect_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();


    }

    private void initViews() {
        // mToolBarManager comes from the base fragment and is used here before the toolbar's right
        // image is set up in showPreDefectListUi.
        mToolBarManager.setTitle(R.string.prehandover_defect_Ful_records);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }


    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: 10 items loaded, first visible
                // position 4 and 6 attached children give 4 + 6 = 10 >= 10, so the next page is
                // requested on each such scroll event.
                if (dy > 0) {
                    int lastPos = mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition();
                    if (lastPos >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });
        // The empty and failure text views both act as retry buttons that reload from the first
        // page.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.reLoadFirstPage();
            }
        });
        mNewPreDefectBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //打开进入添加事项界面
                mPrehandoverNewMatterPresenter.addNewRecord();
            }
        });
    }


    @Override
    public void showPreDefectListUi() {
        // The adapter reads its data straight from the presenter, so an existing adapter only
        // needs notifyDataSetChanged; a new one is created when none is attached yet.
        if (mPreDefectListAdapter != null && mRecyclerView.getAdapter() != null) {
            mPreDefectListAdapter.notifyDataSetChanged();
        } else {
            mPreDefectListAdapter = new PreDefectListAdapter();
            mRecyclerView.setAdapter(mPreDefectListAdapter);
        }
        // The add button shows when the first record's status is non-zero or the list is empty. On
        // an empty list get(0) throws, the catch leaves visible false, and the size check then
        // sets it true; with 3 records whose first has status 0 it stays false.
        boolean visible = false;
       try {
           PreDefectBean preDefectBean=presenter.getPreDefectBeanList().get(0);
           if(preDefectBean.getStatus()!=0){
               visible=true;
              
           }
       }catch (Exception e){

       }
         //显示添加按钮
        visible|=presenter.getPreDefectBeanList().size() == 0;
        SysRes.setVisibleOrGone(mNewPreDefectBtn,visible);
        //显示故障代办事项入口
         visible =isIncludeToBeAssessed(presenter.getPreDefectBeanList());
        getToolBarManager().showRightImg(visible)
                .setRightImage(R.drawable.booking_record_ic)
                .clickGetMalfunctionToDoBook(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContainerView().showMalfunctionToDoBookRecordListPage(getActivity());
                    }
                });
        //检查是否显示添加事项按钮
        visible = isShowAddItemBtn();
        // The same rule is computed again through isShowAddItemBtn, so this call sets the final
        // visibility of the add button.
        SysRes.setVisibleOrGone(mNewPreDefectBtn, visible);
        //刷新未保存新增事项
        updateLocalMatterItemUi();
        // Child 0 of the ViewAnimator holds the list itself.
        mViewAnimator.setDisplayedChild(0);
    }
    //检查是否显示添加事项按钮
    private boolean isShowAddItemBtn(){
        // Same rule as in showPreDefectListUi: true when the list is empty or its first record's
        // status is not 0, and any exception while reading the first record leaves it false.
        boolean show=false;
        try {
            PreDefectBean preDefectBean=presenter.getPreDefectBeanList().get(0);
            if(preDefectBean.getStatus()!=0){
                show=true;
            }
        }catch (Exception e){

        }
        show|=presenter.getPreDefectBeanList().size() == 0;
        return show;
    }
    //刷新未保存新增事项
    private void updateLocalMatterItemUi(){
        try {

            // Any exception in this block is only printed, leaving the banner in whatever state it
            // already had.
            MalfunctionClassBean localMalfunctionClass=HandoverV2DataManager.getCache().getLocalMalfunctionClass();
            // The banner needs both conditions: the add button rule holds and a local malfunction
            // class is cached.
            boolean showLocalLy=isShowAddItemBtn()&&localMalfunctionClass!=null;
            SysRes.setVisibleOrGone(mUnSavedPreDefectItemLy,showLocalLy);
            if(showLocalLy){
                //检查是否显示本地事项ui
                List<PrehandoverItemBean> localItems=localMalfunctionClass.getPrehandoverItems();
                // Stores whether the cached class has no items; showEmptyPreDefectListUi reads
                // this field to hide the empty text while the banner is shown.
                mNotShowLocalMattersLy=localItems==null||localItems.size()<=0;
                if(mNotShowLocalMattersLy){
                    //不显示ui退出
                    SysRes.setVisibleOrGone(mUnSavedPreDefectItemLy,false);
                    return;
                }
                // The banner text is filled with getItemListCount of the cached class.
                String str=String.format(getString(R.string.prehandover_defect_RefSum2),localMalfunctionClass.getItemListCount());
                mUnSavedPreDefectItemCntTv.setText(str);
                // The click listener is set again on every refresh and opens the same editor as
                // the add button path.
                mUnSavedPreDefectItemLy.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        //打开进入添加事项界面
                        showAddNewRecordUi();

                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //从列表中检查是否包含待定事项
    private boolean isIncludeToBeAssessed(List<PreDefectBean> preDefectBeans){
        // Returns true at the first record with submitKey 1; an empty list gives false.
        for(PreDefectBean preDefectBean:preDefectBeans){
            if(preDefectBean.getSubmitKey()==1)return true;
        }
        return false;
    }

    @Override
    public void showLoadingPreDefectListUi(boolean isFirst, boolean isPull2Refresh, boolean isLoadMore) {
        // Only the first load switches to the loading child 1, so later pages keep the list
        // visible.
        if (isFirst) {
            mViewAnimator.setDisplayedChild(1);
        }
        // A pull-to-refresh leaves the spinner running; any other load stops it.
        if (!isPull2Refresh) {

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showGetPreDefectListFirstPageSuccUi() {
    }

    @Override
    public void showEmptyPreDefectListUi() {

        //打开进入添加事项界面
        if(mAutoGo2NewMatterPage){

            if(presenter.getPreDefectBeanListSize()==0){
                showAddNewRecordUi();
            }
            //只打开一次
            mAutoGo2NewMatterPage=false;
        }

        // Child 2 is the empty page; its retry text is hidden while local unsaved matters are
        // shown in the banner.
        mViewAnimator.setDisplayedChild(2);
        SysRes.setVisibleOrGone(mEmptyTv,mNotShowLocalMattersLy);
    }

    @Override
    public void showFailPreDefectListUi() {

        // Child 3 is the failure page, whose text reloads the first page when clicked.
        mViewAnimator.setDisplayedChild(3);

    }

    @Override
    public void showSelectedPreDefectUiAction(PreDefectBean item) {
        //进入工单详情
        getContainerView().showPrehandoverDetailPage(getActivity(), DefectCreatorMultiListFragment.this, item.getMalfunctionId(), getAppStaffRole())
                .subscribe(new Action1<Result<DefectCreatorMultiListFragment>>() {
                    @Override
                    public void call(Result<DefectCreatorMultiListFragment> result) {
                        // Only RESULT_OK triggers a refresh, and it goes through result.targetUI()
                        // rather than the captured fragment reference.
                        if (result.resultCode() == Activity.RESULT_OK) {
                            //从详情页返回，需要更新数据
                           result.targetUI().act4ResultFromDetail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }
    //处理返回数据
    private void act4ResultFromDetail(){
        /**
         * 当用户在详情页面对故障申请单操作后，返回列表时刷新
         */
        if(sUpdateOnceOnResume)return;
        // When the static flag is set, the reload is skipped because onResume will already reload
        // through callUpdateOnceOnResume, which avoids loading twice.
        presenter.reLoadFirstPage();
    }
    //显示添加事项页面
    @Override
    public void showAddNewRecordUi(){
        // The editor result is handled the same way as the detail page: RESULT_OK reloads the
        // first page through targetUI.
        getContainerView().showPreDefectEditor(getActivity(), this, "0",false)
                .subscribe(new Action1<Result<DefectCreatorMultiListFragment>>() {
                    @Override
                    public void call(Result<DefectCreatorMultiListFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            result.targetUI().presenter.reLoadFirstPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
    //删除新增事项成功
    @Override
    public void showDeleteNewRecordUi(){
        //刷新新增事项列表
        updateLocalMatterItemUi();
        // After a local matter is deleted the banner is refreshed, the empty-text flag is set so
        // the empty page shows its text again, and the list reloads.
        mNotShowLocalMattersLy=true;
        presenter.reLoadFirstPage();
    }
    //下拉框处理本地编辑还是删除
    @Override
    public void showRecordOperationSelectUi(String title, String editStr, String deleteStr, String closeStr,PrehandoverNewMatterPresenter.RecordOperationSelectListener recordOperationSelectListener) {

        // An existing hidden dialog is shown again as it is, so the title, items and listener from
        // the first call stay in use.
        if(mBottomSelectorPopDialog!=null&&!mBottomSelectorPopDialog.isShowing()){
            mBottomSelectorPopDialog.show();
            return;
        }
        // The dialog lists two choices: position 0 is edit and position 1 is delete.
        String[] items=new String[]{
                editStr,
                deleteStr};
        mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(),items, getResources().getColor(R.color.colorAccent));
        mBottomSelectorPopDialog.setTopTitle(title);
        mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
            @Override
            public void onBtnItemClick(int position) {
                // Any position other than 0 is treated as delete, and the list is then redrawn so
                // the add button and banner reflect the removal.
                if(position==0){
                    recordOperationSelectListener.selectEdit();
                }else {
                    recordOperationSelectListener.selectDelete();
                    showPreDefectListUi();
                }
            }
            @Override
            public void onCancelBtnClick() {
                // Cancel is passed through to the presenter's listener.
                recordOperationSelectListener.selectCancel();
            }
        });
        mBottomSelectorPopDialog.show();

    }
    /**
     * 只在onResume后刷新一次，主要用于附件编辑完成后刷新数据，其他页面改变数据的
     * 后会onResume刷新数据
     */
    public static void setUpdateOnceOnResume(boolean isUpdate){
        // Sets the shared flag; the next onResume of any instance reloads the first page once and
        // clears it.
        sUpdateOnceOnResume=isUpdate;
    }
    private void callUpdateOnceOnResume(){
        // The flag is cleared right after the reload, so later resumes do not reload again until
        // it is set once more.
        if(sUpdateOnceOnResume){
            presenter.reLoadFirstPage();
            sUpdateOnceOnResume=false;
        }
    }



    private void initArgs() {

    }


    /**
     * Builds the fragment for a given state bean and is Parcelable, so it can be passed between
     * components and rebuild the same page.
     */
    public static class Builder extends PreDefectFragmentBuilder<DefectCreatorMultiListFragment> implements Parcelable {


        private PreDefectStateBean mStateBean;

        public Builder(Context context, PreDefectStateBean stateBean) {
            super(context);
            mStateBean = stateBean;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }



        @Override
        public DefectCreatorMultiListFragment create() {
            // The state bean goes into the arguments Bundle instead of a field, so createPresenter
            // can read it through getArguments.
            DefectCreatorMultiListFragment fragment = new DefectCreatorMultiListFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_StateBean, mStateBean);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only mStateBean is written, and the Parcel constructor reads it back in the same
            // order.
            dest.writeSerializable(this.mStateBean);
        }


        protected Builder(Parcel in) {
            this.mStateBean = (PreDefectStateBean) in.readSerializable();
        }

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


    /**
     * Kept as an inner class so it can read presenter, mLayoutInflater and string resources from
     * the enclosing fragment.
     */
    public class PreDefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PreDefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            final PreDefectVh vh = (PreDefectVh) h;

            PreDefectBean PreDefectBean = presenter.getPreDefectBean8Position(i);
            // The state label and icon are both derived from the record through
            // PreDefectBeanHelper.
            int stateNameId = PreDefectBeanHelper.getOwnerStateName(PreDefectBean);
            String stateText = getString(stateNameId);
            vh.mRefStateTv.setText(stateText);

            Integer stateIcRcId = getOwnerStateDrawable(PreDefectBean);
            vh.mRefStateIv.setImageResource(stateIcRcId);

            String text = PreDefectBean.getUnitMalfunctionNo();
            vh.mRefNoTv.setText(text);
            // Each block's visibility comes from getObj8State with the record status and five
            // booleans, the same call shape getOwnerStateDrawable uses with five drawables.
            boolean obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), false, false, false, true, true);
            SysRes.setVisibleOrGone(vh.mRefNoLl, obj8State);

            // Times are shown with the pattern year/month/day hour:minute, for example 2 digits
            // each for month, day, hour and minute.
            text = PreDefectBean.getLastUpdateTime().toString("yyyy/MM/dd HH:mm");
            vh.mLastUpdateTimeTv.setText(text);
            obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), true, false, false, false, false);
            SysRes.setVisibleOrGone(vh.mLastUpdateTimeLl, obj8State);

            text = PreDefectBean.getAddTime().toString("yyyy/MM/dd HH:mm");
            vh.mRefSubmitTimeTv.setText(text);
            obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), false, true, true, true, true);
            SysRes.setVisibleOrGone(vh.mRefSubmitTimeLl, obj8State);

            text = PreDefectBeanHelper.getMatterSumStr(getContext(), PreDefectBean);
            vh.mRefSumTv.setText(text);

            int remainingSubmitDays = PreDefectBean.getRemainingSubmitDays();
            // Remaining days of 0 or below show the expired text; a value such as 3 is formatted
            // into the remaining-days string.
            if (remainingSubmitDays <= 0) {
                text = getString(R.string.prehandover_defect_Expired);
            } else {
                text = String.format(getString(R.string.prehandover_defect_RemainingSubmitDays2), remainingSubmitDays);
            }
            vh.mRemainingSubmitDaysTv.setText(text);

            // The remaining-days block also requires malfunctionPhase 1 besides the status rule.
            boolean test1 = PreDefectBean.getMalfunctionPhase() == 1;
            obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), test1, false, false, false, false);
            SysRes.setVisibleOrGone(vh.mRemainingSubmitDaysLl, obj8State);

            text = PreDefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), PreDefectBean);
            vh.mEstimatedCompletionTimeTv.setText(text);
            obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), false, false, false, true, false);
            SysRes.setVisibleOrGone(vh.mEstimatedCompletionTimeLl, obj8State);

            text = PreDefectBean.getAuditTime().toString("yyyy/MM/dd HH:mm");
            vh.mRefFinishTimeTv.setText(text);
            obj8State = PreDefectBeanHelper.getObj8State(PreDefectBean.getStatus(), false, false, false, false, true);
            SysRes.setVisibleOrGone(vh.mRefFinishTimeLl, obj8State);


            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // getAdapterPosition is read at click time rather than the bound index, so the
                    // selection follows the row if positions shift without a rebind.
                    presenter.selectPreDefect(vh.getAdapterPosition());
                }
            });
        }


        /**
         * Maps the record status to one of five list icons through getObj8State.
         */
        public Integer getOwnerStateDrawable(PreDefectBean bean) {
            return PreDefectBeanHelper.getObj8State(bean.getStatus(),
                    R.drawable.follow_up_list1_ic,
                    R.drawable.follow_up_list2_ic,
                    R.drawable.follow_up_list3_ic,
                    R.drawable.follow_up_list4_ic,
                    R.drawable.follow_up_list5_ic);
        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the presenter, the same source onBindViewHolder
            // reads.
            return presenter.getPreDefectBeanListSize();
        }
    }

    /**
     * Static holder that looks up every row view once in its constructor so binding only sets
     * values and visibility.
     */
    public static class PreDefectVh extends RecyclerView.ViewHolder {
        TextView mRefNoTv;
        ImageView mRefStateIv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;
        TextView mRefSubmitTimeTv;
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;
        TextView mEstimatedCompletionTimeTv;
        TextView mRefFinishTimeTv;
        LinearLayout mRefNoLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;

        private static PreDefectVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new PreDefectVh(inflater.inflate(R.layout.handoverv2_creator_defect_item_list, parent, false));
        }

        public PreDefectVh(View itemView) {
            super(itemView);

            mRefNoTv = (TextView) itemView.findViewById(R.id.RefNoTv_defect_item_list);
            mRefStateIv = (ImageView) itemView.findViewById(R.id.RefStateIv_defect_item_list);
            mRefStateTv = (TextView) itemView.findViewById(R.id.RefStateTv_defect_item_list);

            mLastUpdateTimeTv = (TextView) itemView.findViewById(R.id.LastUpdateTimeTv_defect_item_list);
            mRefSubmitTimeTv = (TextView) itemView.findViewById(R.id.RefSubmitTimeTv_defect_item_list);
            mRefSumTv = (TextView) itemView.findViewById(R.id.RefSumTv_defect_item_list);
            mRemainingSubmitDaysTv = (TextView) itemView.findViewById(R.id.RemainingSubmitDaysTv_defect_item_list);
            mEstimatedCompletionTimeTv = (TextView) itemView.findViewById(R.id.EstimatedCompletionTimeTv_defect_item_list);
            mRefFinishTimeTv = (TextView) itemView.findViewById(R.id.RefFinishTimeTv_defect_item_list);

            mRefNoLl = (LinearLayout) itemView.findViewById(R.id.RefNoLl_defect_item_list);
            mLastUpdateTimeLl = (LinearLayout) itemView.findViewById(R.id.LastUpdateTimeLl_defect_item_list);
            mRefSubmitTimeLl = (LinearLayout) itemView.findViewById(R.id.RefSubmitTimeLl_defect_item_list);
            mRefSumLl = (LinearLayout) itemView.findViewById(R.id.RefSumLl_defect_item_list);
            mRemainingSubmitDaysLl = (LinearLayout) itemView.findViewById(R.id.RemainingSubmitDaysLl_defect_item_list);
            mEstimatedCompletionTimeLl = (LinearLayout) itemView.findViewById(R.id.EstimatedCompletionTimeLl_defect_item_list);
            mRefFinishTimeLl = (LinearLayout) itemView.findViewById(R.id.RefFinishTimeLl_defect_item_list);
        }
    }
}
