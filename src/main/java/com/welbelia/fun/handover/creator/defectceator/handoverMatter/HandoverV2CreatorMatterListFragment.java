/*
 * Displays the problem records of one malfunction class as a swipe-refreshable list with an add
 * button, and sends taps back to a list presenter. The Builder puts two ids into the fragment
 * arguments, and createPresenter reads them back to build the list presenter, which then supplies
 * every row by position. Once the views are bound, a second presenter is asked to handle the page
 * state; the showUiAction4 callbacks it can reach all ask the list presenter to refresh. Only
 * updateMatterList and showEmptyUI stop the refresh spinner. Both presenters keep this fragment as
 * their view until onDestroyView detaches them.
 */
package com.welbelia.fun.handover.creator.defectceator.handoverMatter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterListPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverStateHandlePresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.HandoverV2StateHandleView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterListView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * Description:
 * <p/>
 * 问题记录列表页  -  样式类同交接班问题记录列表
 */
public class HandoverV2CreatorMatterListFragment extends PrehandoverBaseFragment<PrehandoverMatterListView, PrehandoverMatterListPresenter> implements PrehandoverMatterListView,HandoverV2StateHandleView {



    /**
     * The class's simple name, which the Builder returns as its page tag.
     */
    public final static String PAGE_TAG = HandoverV2CreatorMatterListFragment.class.getSimpleName();
    /**
     * Argument keys shared by Builder.create, which writes them, and createPresenter, which reads
     * them, so both sides must keep using these constants.
     */
    public static final String ARG_MalfunctionId = "ARG_MalfunctionId";
    public static final String ARG_MalfunctionClassId = "ARG_MalfunctionClassId";

    /**
     * Nothing in this class assigns this private field, so addNewRecord always receives false from
     * here.
     */
    private boolean mIsOfflineMatter = false;

    /**
     * Created in onViewCreated rather than through createPresenter, so it exists only while a view
     * exists and must be detached by hand in onDestroyView.
     */
    private PrehandoverStateHandlePresenter mPrehandoverStateHandlePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.handoverv2_creator_fragment_record_list,container,false);
    }



    @Override
    public PrehandoverMatterListPresenter createPresenter() {
        // Reads the two ids stored by Builder.create; a fragment built without those arguments
        // makes getArguments() null here.
        String MalfunctionId = getArguments().getString(ARG_MalfunctionId);
        String MalfunctionClassId = getArguments().getString(ARG_MalfunctionClassId);
        return new PrehandoverMatterListPresenter(MalfunctionId,MalfunctionClassId);
    }



    //////////////////////   人口方法区 Start ///////////////////////

    @Override
    public void onAttach(Activity activity) {
        // Runs dataAction on every attach, before onCreateView, so anything started there cannot
        // touch the view fields.
        super.onAttach(activity);
        dataAction();
    }

    //***************** 数据区 ***************

    void dataAction() {
        initArgs();
        reqDatas();
    }

    //*************** the End 数据区 *************


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh state presenter is built for each new view, matching the detach in
        // onDestroyView.
        mPrehandoverStateHandlePresenter = new PrehandoverStateHandlePresenter();
        mPrehandoverStateHandlePresenter.attachView(this);


        // Views must be found and configured before the state handling below, because its
        // callbacks use mAddNewMattersBtn and the list presenter's UI updates.
        uiAction();

        //补充:页面功能可用性状态预处理(必须放在[基础初始化出来]之后)
        mPrehandoverStateHandlePresenter.handlePrehandoverState();
    }

    @Override
    public void onDestroyView() {
        // Both presenters are detached before super.onDestroyView so that no callback reaches
        // views that are being torn down.
        presenter.detachView(false);
        mPrehandoverStateHandlePresenter.detachView(false);
        super.onDestroyView();
        // Clearing the adapter makes the next updateMatterList, against the next view's
        // RecyclerView, build and attach a new adapter instead of notifying a stale one.
        this.mRecordListAdapter = null;
    }

    //////////////////////   人口方法区 End   ///////////////////////



    //////////////////   UI区 Start    ////////////////

    //***************  变量区 ***************
    // UI声明区
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private Button mAddNewMattersBtn;
    private LayoutInflater mLayoutInflater;

    //*************** the End 变量区 *************

    void uiAction() {
        // getView() is only non-null after onCreateView has returned, which is why this runs from
        // onViewCreated.
        findViews(getView());
        initUI();
    }


    /**
     * Caches every view this class uses later; the inflater kept here is the one the view holders
     * use to inflate rows.
     */
    private void findViews(View rootView) {

        //list
        mSwipeRefreshLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout_prehandover_creator_fragment_record_list));

        mViewAnimator = ((ViewAnimator) rootView.findViewById(R.id.viewAnimator_prehandover_creator_fragment_record_list));
        mRecyclerView = ((RecyclerView) rootView.findViewById(R.id.rv_prehandover_creator_fragment_record_list));
        //btn
        mAddNewMattersBtn = ((Button) rootView.findViewById(R.id.Add_New_matters_btn_prehandover_creator_fragment_record_list));
        //init infl
        mLayoutInflater = LayoutInflater.from(getActivity());
    }



    /**
     * UI初始化: 视图配置 + 交互监听
     */
    private void initUI() {

        initViews();

        setOnInteractListener();
    }

    private void initViews() {
        // The title goes through the toolbar manager from the base class, not through the layout.
        getToolBarManager().setTitle(getString(R.string.hkUtils_home_title_follow_up_list));
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void setOnInteractListener() {

        //新增
        mAddNewMattersBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The debounced listener drops rapid repeat taps, so one press asks the presenter
                // for at most one new record.
                super.showMethodPathInLogCat();

                //新增 问题记录
                presenter.addNewRecord(mIsOfflineMatter);
            }
        });

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reloads the list. The spinner is stopped in updateMatterList or showEmptyUI.
                presenter.updateMatterListUI();
            }
        });


    }

    //======================  接口方法区 Start ===========================


    @Override
    public void showUiAction4BrowsableAndSubmittableState() {
        // Only this state reveals the add button; the two restricted states leave its visibility
        // untouched.
        SysRes.setVisibleOrGone(mAddNewMattersBtn,true);

        presenter.updateMatterListUI();
    }

    @Override
    public void showUiAction4BrowsableButUnSubmittableState() {
        // The setter returns the presenter, so the restriction flag is set before the list is
        // redrawn in the same chained call.
        presenter.setPrehandoverUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void showUiAction4CloseState() {
        presenter.setPrehandoverUnAbleCommitMatter(true).updateMatterListUI();
    }

    @Override
    public void closePage() {
        // Leaves the page by going through the host activity's back handling rather than removing
        // the fragment directly.
        getActivity().onBackPressed();
    }

    
    /**
     * 问题记录,操作选项 弹窗
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    /**
     * The dialog is built once and kept; later calls that find it hidden only show it again, so it
     * keeps the title, labels and listener from the call that built it. Button index 0 maps to
     * edit and any other index to delete, matching the order of the selections array.
     */
    @Override
    public void showRecordOperationSelectUi(String TopTitle,String EditStr,String deleteStr,
                                            String CancelStr,
                                            final PrehandoverMatterListPresenter.RecordOperationSelectListener listener) {

        //show
        if(mBottomSelectorPopDialog!=null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        }else {

            //create
            String[] selections = {EditStr,deleteStr};
            // Built when no dialog exists yet, and also when the kept one is already showing, in
            // which case the field is replaced by a new dialog.
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), selections, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(TopTitle);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int resultForBtnIndex) {
                    if (resultForBtnIndex==0) {
                        listener.selectEdit();
                    }else {
                        listener.selectDelete();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    listener.selectCancel();
                }
            });


            //show
            mBottomSelectorPopDialog.show();
        }
    }

    
    /**
     * 跳转 问题记录编辑页-进行新增
     */
    @Override
    public void showAddNewRecordUi(String MalfunctionId){
        // Opens the edit page for a new record under the malfunction id; showMatterEditUi passes
        // the same trailing arguments and differs only in using the record's matter id.
        getContainerView().startPrehandoverCreatorMatterEditionFragment(
                getActivity(),
                MalfunctionId,
                false,1,"","","",null,getAppStaffRole(),"0", false);
    }

    /**
     * 跳转 问题记录编辑页-进行[编辑](带id参数)
     */
    @Override
    public void showMatterEditUi(MalfunctionClassBean record) {
        getContainerView().startPrehandoverCreatorMatterEditionFragment(
                getActivity(),
                record.getMatterId(),
                false,
                1,"", "","",null,getAppStaffRole(),"0",
                false);
    }

    /**
     * The ViewAnimator child order noted at showEmptyUI makes child 2 the list view. Existing
     * adapters are notified, otherwise a new one is attached; both require the presenter's data to
     * be ready, since the adapter reads counts and records from it on demand.
     */
    @Override
    public void updateMatterList() {
        //显示[有数据视图状态]
        mViewAnimator.setDisplayedChild(2);
        mSwipeRefreshLayout.setRefreshing(false);

        //列表刷新: 已有适配器则通知刷新, 否则新建
        if(mRecyclerView.getAdapter()!=null && mRecordListAdapter!=null){
           mRecordListAdapter.notifyDataSetChanged();
        } else {
            mRecordListAdapter = new RecordListAdapter();
            mRecyclerView.setAdapter(mRecordListAdapter);
        }
    }

    /**
     *  设置无数据视图状态
     * warn:对应数字取决于xml中子视图的顺序,当前为: 0 > loadingView ; 1 > emptyView; 2 > there hasvalue view
     */
    @Override
    public void showEmptyUI() {
        // Shows child 1, the empty view, and stops the spinner the same way updateMatterList does,
        // so a pull-to-refresh always ends in one of the two.
        mViewAnimator.setDisplayedChild(1);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Holds no data of its own; it is non-null only between the first updateMatterList and
     * onDestroyView.
     */
    private RecordListAdapter mRecordListAdapter;
    /**
     * 跳转记录详细页
     *
     * @param record 问题记录模型对象
     */
    @Override
    public void show2RecordDetailUi(MalfunctionClassBean record) {
        // Opens the detail page keyed by both the matter id and the place id of the tapped record.
        HandoverV2CreatorMatterDetailFragment.Builder builder = new HandoverV2CreatorMatterDetailFragment.Builder(getActivity(), record.getMatterId(),record.getMatterPlaceId());
        builder.display();
    }


    //======================     the End 接口方法区  ===========================


    private void initArgs() {}

    private void reqDatas() {}


    /**
     * TextRecordViewHolder,文本样式类型 视图项目
     */
    private static class TextRecordViewHolder extends RecyclerView.ViewHolder{


        public TextView mNumberTv,mPositionTv,mDatetimeTv,mContentTv, mStateTv,mMatterListCountTv;


        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {

            // Rows are inflated without attaching to the parent because RecyclerView adds them
            // itself.
            View itemView = layoutInflater.inflate(R.layout.handoverv2_creator_item_text_matter, parent, false);
            RecyclerView.ViewHolder viewHolder = new TextRecordViewHolder(itemView);
            return viewHolder;
        }

        public TextRecordViewHolder(View itemView) {
            super(itemView);

            //找寻视图
            mPositionTv = (TextView) itemView.findViewById(R.id.PositionTv_prehandover_creator_item_text_matter);
            mNumberTv = (TextView) itemView.findViewById(R.id.numberTv_prehandover_creator_item_text_matter);
            mContentTv = ((TextView) itemView.findViewById(R.id.ContentTv_prehandover_creator_item_text_record));
            mMatterListCountTv = ((TextView) itemView.findViewById(R.id.MatterListCountTv_prehandover_creator_item_text_record));
            mStateTv = ((TextView) itemView.findViewById(R.id.StateTv_prehandover_creator_item_text_record));
            mDatetimeTv = ((TextView) itemView.findViewById(R.id.DatetimeTv_prehandover_creator_item_text_record));
        }
    }

    /**
     * PictureRecordViewHolder,图片样式类型 视图项目
     */
    private static class PictureRecordViewHolder extends RecyclerView.ViewHolder{


        /**
         * Unlike the text row, this row has an image and a separate handled-count field but no
         * content or state text.
         */
        public TextView mPositionTv,mMatterListCountTv,mDealMatterListCountTv,mDatetimeTv,mNumberTv ;

        public ImageView mIv;


        public static RecyclerView.ViewHolder newInstance(LayoutInflater layoutInflater, ViewGroup parent) {

            View itemView = layoutInflater.inflate(R.layout.handoverv2_creator_item_picture_matter, parent, false);
            RecyclerView.ViewHolder viewHolder = new PictureRecordViewHolder(itemView);
            return viewHolder;
        }

        public PictureRecordViewHolder(View itemView) {
            super(itemView);

            //找寻视图
            mPositionTv = ((TextView) itemView.findViewById(R.id.PositionTv_prehandover_creator_item_picture_record));
            mNumberTv = (TextView) itemView.findViewById(R.id.NumberTv_prehandover_creator_item_picture_record);
            mIv = ((ImageView) itemView.findViewById(R.id.Iv_prehandover_creator_item_picture_record));
            mMatterListCountTv = ((TextView) itemView.findViewById(R.id.MatterListCountTv_prehandover_creator_item_picture_record));
            mDealMatterListCountTv = ((TextView) itemView.findViewById(R.id.DealMatterListCountTv_prehandover_creator_item_picture_record));
            mDatetimeTv = ((TextView) itemView.findViewById(R.id.DatetimeTv_prehandover_creator_item_picture_record));

        }
    }



    /**
     * 记录列表适配器 (mvp模式-多视图封装)
     */
    private class RecordListAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemViewType(int position) {
            // The row type comes straight from the record's detail type, so getItemCount and this
            // lookup must agree on the presenter's current list.
            final MalfunctionClassBean record = presenter.getRecord8Position(position);
            return record.getMatterDetailType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder ;

            // Type 2 selects the text layout; every other value, including unknown ones, falls
            // back to the picture layout. onBindViewHolder repeats the same test, which keeps its
            // casts in line with the holder created here.
            if(viewType == 2){//文本
                viewHolder = TextRecordViewHolder.newInstance(mLayoutInflater,parent);
            }else {//图片
                viewHolder = PictureRecordViewHolder.newInstance(mLayoutInflater,parent);
            }



            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The position captured here serves only for binding; the click listener asks the
            // holder for its position at click time, so a row that moved since binding still
            // reports its current index.
            final MalfunctionClassBean record = presenter.getRecord8Position(position);
            OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    //select matter position data
                    int AdapterPosition = holder.getAdapterPosition();
                    // If the row has been removed but the layout has not caught up,
                    // getAdapterPosition returns -1 and that value is passed to the presenter
                    // unchanged.
                    presenter.selectMatter8position(AdapterPosition);
                }
            };


            //=======================  前置数据准备  START =================

            //【问题记录】 - 记录时间
            final String recordDatetimeStr = presenter.getDatetimeStr(record);
            // 【问题记录】 - 记录序号, +1 是将[下标]变更为[数量序数]
            final String NumberStr = "" + (position + 1);

            //=======================  前置数据准备  END ===================


            if (getItemViewType(position) == 2) {//文本样式

                //=============================== [文本记录]初始化 START ======================================================
                TextRecordViewHolder sViewHolder = (TextRecordViewHolder) holder;
                //位置
                sViewHolder.mPositionTv.setText(record.getMatterPlaceName());
                //内容
                sViewHolder.mContentTv.setText(record.getTextDetail());

                //计数
                String MatterListCountStr = presenter.getMatterListCountStr(record);
                //视觉上隐藏
                SysRes.setVisibleOrGone(sViewHolder.mMatterListCountTv,!TextUtils.isEmpty(MatterListCountStr));
                //赋值
                sViewHolder.mMatterListCountTv.setText(MatterListCountStr);

                //问题记录完成计数
                sViewHolder.mStateTv.setText(presenter.getDealMatterListCountStr(record));
                // Unsubmitted records get the red state text, for example a draft row, and all
                // others get the accent color; the picture row applies the same rule to its count
                // field instead.
                int stateTvColorrr = record.isUnSubmitted() ?  R.color.red : R.color.colorAccent;
                sViewHolder.mStateTv.setTextColor(getResources().getColor(stateTvColorrr));
                //时间
                sViewHolder.mDatetimeTv.setText(recordDatetimeStr);

                // For position 0 the number text set below is "1", since the row index is shifted
                // to a one-based count.
                holder.itemView.setOnClickListener(onDebouncedClickListener);

                //问题记录序号
                sViewHolder.mNumberTv.setText(NumberStr);

                //=============================== [文本记录]初始化 END ======================================================

            } else {

                //=============================== [图片记录]初始化 START ======================================================
                PictureRecordViewHolder spictureRecordViewHolder = (PictureRecordViewHolder) holder;
                //位置
                spictureRecordViewHolder.mPositionTv.setText(record.getMatterPlaceName());

                //计数
                int MatterListCountTv_color = record.isUnSubmitted() ?  R.color.red : R.color.colorAccent;
                // The color is set whether or not the count text turns out empty and hidden just
                // below.
                spictureRecordViewHolder.mMatterListCountTv.setTextColor(getResources().getColor(MatterListCountTv_color));
                String MatterListCountStr = presenter.getMatterListCountStr(record);
                spictureRecordViewHolder.mMatterListCountTv.setText(MatterListCountStr);
                //视觉上隐藏
                SysRes.setVisibleOrGone(spictureRecordViewHolder.mMatterListCountTv,!TextUtils.isEmpty(MatterListCountStr));

                //完成计数
                String getDealMatterListCountStr = presenter.getDealMatterListCountStr(record);
                spictureRecordViewHolder.mDealMatterListCountTv.setText(getDealMatterListCountStr);

                //时间
                spictureRecordViewHolder.mDatetimeTv.setText(recordDatetimeStr);
                //图片
                final String imagePath = record.getMatterImageUrl();
                // A new ImageBuilder is made for every bind; it loads the record's image URL into
                // the recycled ImageView.
                new ImageBuilder().display(spictureRecordViewHolder.mIv,imagePath);
                //捕获item的点击事件
                spictureRecordViewHolder.itemView.setOnClickListener(onDebouncedClickListener);

                //问题记录序号
                spictureRecordViewHolder.mNumberTv.setText(NumberStr);

                //=============================== [图片记录]初始化 end ======================================================

            }

        }

        @Override
        public int getItemCount() {
            // The presenter is the only source of the row count, so updating its list without
            // calling updateMatterList leaves the adapter out of step.
            return presenter.getRecordListCount();
        }



    }

    //```````````````````````  内部工具类Start ````````````````````````

    public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorMatterListFragment> implements Parcelable{


        /**
         * Kept only in memory until create copies them into the fragment arguments.
         */
        private String MalfunctionId;
        private String MalfunctionClassId;




        public Builder(Context context, String MalfunctionId, String MalfunctionClassId) {
            super(context);
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
        }





        @Override
        public HandoverV2CreatorMatterListFragment create() {

            // The fragment is built with its no-argument constructor and gets its ids only through
            // the arguments bundle, which the framework restores when it recreates the fragment.
            HandoverV2CreatorMatterListFragment fragment = new HandoverV2CreatorMatterListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MalfunctionId,this.MalfunctionId);
            args.putString(ARG_MalfunctionClassId,this.MalfunctionClassId);
            fragment.setArguments(args);


            return fragment;
        }


        @Override
        public String getPageTag() {
            // Returns the shared class-level tag, so every fragment from this builder reports the
            // same tag.
            return PAGE_TAG;
        }
        ///////////////////////// parcelable实现代码区域  Start //////////////////////////////////


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Used only by CREATOR to rebuild a Builder from a Parcel.
         */
        protected Builder(Parcel in) {
        }

        /**
         * Required by the Parcelable contract; createFromParcel delegates to the Parcel
         * constructor and newArray returns an array of the requested size.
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

        /////////////////////////  parcelable实现代码区域  the End //////////////////////////////////
    }

    //```````````````````````  内部工具类End ````````````````````````

}
