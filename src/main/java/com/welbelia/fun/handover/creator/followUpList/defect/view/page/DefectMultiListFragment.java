/*
 * Shows a paged list of defect records in a RecyclerView, with pull-to-refresh and loading of the
 * next page when the list is scrolled to its end. A RepairMultiListPresenter owns the record list
 * and calls back the show methods here. When a locally stored offline matter exists, it takes an
 * extra first row, and adapter positions are shifted by one to reach presenter records. Further
 * presenters handle adding a record, deleting one, fetching location classes and fetching
 * offline-matter info; they are created in createPresenter and onViewCreated and detached in
 * onDestroyView. The new-record button leads through a tip dialog to an online add or an offline
 * add, and the offline add first needs location classes and the floor plan image to be available.
 * A static flag lets other code ask for one reload on the next resume.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.DeleteMalfunctionPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.OfflineMatterOtherInfoPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.DeleteMalfunctionView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.OfflineMatterOtherInfoView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.other.presenter.GetMalfunctionLocationClassPresenter;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionLocationClassView;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import rx_activity_result.Result;

public class DefectMultiListFragment extends RepairBaseFragment<RepairMultiListView, RepairMultiListPresenter>
	implements RepairMultiListView, FulNewMatterView , GetMalfunctionLocationClassView, OfflineMatterOtherInfoView , DeleteMalfunctionView
{
  /**
   * Tag returned by Builder.getPageTag; it is the simple class name.
   */
  public static final String PAGE_TAG = DefectMultiListFragment.class.getSimpleName();

  /**
   * Called after a row's confirmed delete succeeds; refetching from page one drops the removed
   * record from the list.
   */
  @Override
  public void showDeleteMalfunctionSuccUi(ResultBean model) {
    presenter.reLoadFirstPage();
  }

  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
  {
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    return inflater.inflate( R.layout.ful_creator_defect_fragment_list, container, false );
  }

  /**
   * Each presenter is detached from this view when the view hierarchy goes away, so later
   * callbacks do not reach views that no longer exist.
   */
  @Override
  public void onDestroyView(){
    super.onDestroyView();
    // Unregisters this fragment from the default RxBus, tied to the view's lifetime.
    RxBus.getDefault().unregister(this);
    mGetMalfunctionLocationClassPresenter.detachView(false);
    mFulNewMatterPresenter.detachView(false);
    deleteMalfunctionPresenter.detachView(false);
    offlineMatterOtherInfoPresenter.detachView(false);
    presenter.detachView(false);
    deleteMalfunctionPresenter.detachView(false);
  }

  /**
   * Reads the state bean stored by Builder.create under ARG_StateBean, so getArguments must be
   * non-null and the fragment has to be made through the Builder. The new-matter presenter is
   * created here but attached only in onViewCreated, while the delete presenter is attached at
   * once.
   */
  @Override
  public RepairMultiListPresenter createPresenter(){
    RepairStateBean stateBean = (RepairStateBean) getArguments().getSerializable(ARG_StateBean);
    this.getBuilding();
    this.getFloor();
    this.getUnit();
    mFulNewMatterPresenter = new FulNewMatterPresenter();
    deleteMalfunctionPresenter = new DeleteMalfunctionPresenter();
    deleteMalfunctionPresenter.attachView(this);
    return new RepairMultiListPresenter( stateBean, "-1" );
  }

  /**
   * Created and attached in onViewCreated; it preloads location classes there and is reused by
   * showDialogInspection when they are still missing.
   */
  private GetMalfunctionLocationClassPresenter mGetMalfunctionLocationClassPresenter;

  /**
   * Bundle key shared by Builder.create, which writes it, and createPresenter, which reads it.
   */
  public static final String ARG_StateBean = "ARG_StateBean";
  /**
   * Set to true by updateLocalMatterItemUi when the local matter has no items, and set back to
   * true after a local record is deleted.
   */
  private boolean                 mNotShowLocalMattersLy = true;

  public DefectMultiListFragment(){}

  private LayoutInflater mLayoutInflater;
  private LinearLayoutManager    mLinearLayoutManager;
  private RepairListAdapter      mRepairListAdapter;
  private FulNewMatterPresenter  mFulNewMatterPresenter;
  /**
   * Kept so a second request while the dialog is showing reuses it instead of stacking another
   * one.
   */
  private BottomSelectorPopDialog mBottomSelectorPopDialog;
  /**
   * Loaded from MMKV in onViewCreated; its user id keys the stored offline matter and its floor
   * plan address is checked before an offline add. onResume dereferences it, so it must be loaded
   * first.
   */
  private OfflineMatterUserBean userInfo;
  /**
   * When non-null, the adapter adds a leading offline row and every record position shifts by one;
   * deleting that row sets it back to null and stores null for the user.
   */
  private SubmitOfflineMatterBean submitOfflineMatterBean;

  @Override
  public void onAttach( Activity activity ){
    super.onAttach( activity );
    this.dataAction();
  }

  @Override
  public void showDeleteMalfunctionFailUi() {
  }

  void dataAction(){
    initArgs();
  }

  private void initArgs(){
  }

  @Override
  public void onViewCreated( View view, Bundle savedInstanceState )
  {
    // The base class runs first; the presenter used by uiAction is then available.
    super.onViewCreated( view, savedInstanceState );
    userInfo = MMKVHelper.getUserBean(OfflineMatterUserBean.class);
    submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter("" , SubmitOfflineMatterBean.class);
    // uiAction binds the views and starts the first-page load before the other presenters are
    // attached below.
    uiAction();
    mFulNewMatterPresenter.attachView(this);
    mGetMalfunctionLocationClassPresenter = new GetMalfunctionLocationClassPresenter();
    mGetMalfunctionLocationClassPresenter.attachView(this);

    offlineMatterOtherInfoPresenter = new OfflineMatterOtherInfoPresenter();
    offlineMatterOtherInfoPresenter.attachView(this);
    // Fetches location classes up front; on success showGetMalfunctionLocationClassSuccUi stores
    // them in resultBean, so a later offline add can skip this request.
    mGetMalfunctionLocationClassPresenter.GetMalfunctionLocationClass(true);

  }

  /**
   * Views must be found before initUI sets listeners on them, and the first-page load comes last
   * so its callbacks find the views ready.
   */
  void uiAction(){
    findViews(this.getView());
    initUI();
    presenter.reLoadFirstPage();
  }

  /**
   * Static, so it is shared by every instance of this fragment: a request set through
   * setUpdateOnceOnResume is used up by whichever instance resumes next.
   */
  private static boolean sUpdateOnceOnResume = false;

  @Override
  public void onResume(){
    super.onResume();
    // Page timing starts here and ends in onPause under the same page name, so the two strings
    // must stay identical.
    MobclickAgent.onPageStart("\u9879\u76ee\u8ddf\u8fdb\u8868\u8bb0\u5f55");
    MobclickAgent.onResume(getActivity());
    // Runs the pending reload, if any, before the local and offline rows are refreshed below.
    this.callUpdateOnceOnResume();

    updateLocalMatterItemUi();
    OfflineMatterUtils.setIsOfflineMatterAdd(false);
    // Reading again on each resume picks up an offline matter saved or cleared while another
    // screen was in front; the notify below then adds or drops row 0.
    submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter(userInfo.getUserId(),SubmitOfflineMatterBean.class);
    if(mRepairListAdapter != null){
      mRepairListAdapter.notifyDataSetChanged();
    }
    // Runs after the offline matter is re-read, because the button hides whenever an offline
    // matter is stored.
    setNewDefectBtn();

  }

  /**
   * Call with true before returning to this screen to get exactly one first-page reload on the
   * next onResume.
   */
  public static void setUpdateOnceOnResume(boolean whether){
    sUpdateOnceOnResume = whether;
  }

  /**
   * The flag is cleared right after the reload, so one request causes one reload, not one per
   * resume.
   */
  private void callUpdateOnceOnResume(){
    if(sUpdateOnceOnResume){
      presenter.reLoadFirstPage();
      sUpdateOnceOnResume = false;
    }
  }

  @Override
  public void onPause(){
    super.onPause();
    MobclickAgent.onPageEnd("\u9879\u76ee\u8ddf\u8fdb\u8868\u8bb0\u5f55");
    MobclickAgent.onPause(getActivity());
  }

  /**
   * Bar for the locally cached matter that has not been saved; the TextView below shows its item
   * count.
   */
  LinearLayout mUnSavedDefectItemLy;
  TextView     mUnSavedDefectItemCntTv;

  SwipeRefreshLayout mSwipeRefreshLayout;
  RecyclerView       mRecyclerView;
  ViewAnimator       mViewAnimator;
  TextView           mEmptyTv;
  TextView           mFailTv;
  Button mNewDefectBtn;

  /**
   * Needs the inflated root, so it only works from onViewCreated onward, where getView is
   * non-null.
   */
  private void findViews( View contentView)
  {
    mUnSavedDefectItemLy = (LinearLayout)contentView.findViewById( R.id.unSaved_defect_item_ly );
    mUnSavedDefectItemCntTv = (TextView)contentView.findViewById( R.id.RefSumTv_defect_list_top );
    mSwipeRefreshLayout = (SwipeRefreshLayout)contentView.findViewById( R.id.SwipeRefreshLayout_repair_fragment_list );
    mRecyclerView = (RecyclerView)contentView.findViewById( R.id.list_rv_repair_fragment_list );
    mViewAnimator = (ViewAnimator)contentView.findViewById( R.id.viewAnimator_repair_fragment_list );
    mEmptyTv = (TextView)contentView.findViewById( R.id.emptyTv_repair_fragment_list );
    mFailTv = (TextView)contentView.findViewById( R.id.failTv_repair_fragment_list );
    mNewDefectBtn = (Button)contentView.findViewById( R.id.newDefectBtn_ful_defect_fragment_list );
  }

  private void initUI()
  {
    initViews();
    setOnInteractListener();
  }

  private void initViews()
  {
    // mToolBarManager comes from the base class; the title is set each time the view is created.
    mToolBarManager.setTitle( R.string.ful_defect_Ful_records );
    mLinearLayoutManager = new LinearLayoutManager( getActivity() );
    mRecyclerView.setLayoutManager( mLinearLayoutManager );
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    mLayoutInflater = LayoutInflater.from( getActivity() );
  }

  private void setOnInteractListener()
  {
    // Pull-to-refresh reloads from page one; the spinner is stopped in showLoadingRepairListUi
    // once a non-next-page load reports.
    mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        presenter.reLoadFirstPage();
      }
    } );
    mRecyclerView.addOnScrollListener( new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrolled( RecyclerView recyclerView, int dx, int dy )
      {
        // Fires when scrolling down and the last item is on screen. Example: 10 items, 5 visible,
        // first visible position 5 gives 5 + 5 >= 10, so the next page is asked for. It can fire
        // on several scroll events in a row while the end stays visible.
        if(dy > 0 && //手指向上滑动
           mLinearLayoutManager.getChildCount() //当前屏幕所能看到的列表项的个数
           + mLinearLayoutManager.findFirstVisibleItemPosition()  //当前屏幕的上方fu条的position
           >= mLinearLayoutManager.getItemCount())
        {
          presenter.loadNextPage();
        }
      }
    } );

    // Tapping the empty text or the fail text retries the first page; the debounced listener drops
    // rapid repeat taps.
    mEmptyTv.setOnClickListener( new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        presenter.reLoadFirstPage();
      }
    } );
    mFailTv.setOnClickListener( new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        presenter.reLoadFirstPage();
      }
    } );

    // The button does not open the editor directly: it first fetches the offline-matter info and
    // shows the tip dialog.
    mNewDefectBtn.setOnClickListener( new OnDebouncedClickListener()
    {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        showDialog4Go2HoaFunV2();
      }
    } );
  }

  /**
   * Called when records have been loaded. The adapter is created on the first call, or if the
   * RecyclerView has lost its adapter; later calls only redraw.
   */
  @Override
  public void showRepairListUi()
  {
    if ( mRepairListAdapter == null || mRecyclerView.getAdapter() == null )
    {
      mRepairListAdapter = new RepairListAdapter();
      mRecyclerView.setAdapter( mRepairListAdapter );
    }
    else
    {
      mRepairListAdapter.notifyDataSetChanged();
    }

    this.getToolBarManager().showRightImg( false )
            .setRightImage( R.mipmap.booking_record_ic )
            .clickGetMalfunctionToDoBook(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The toolbar's right image opens the booking record list page for the current
                // activity.
                getContainerView().showMalfunctionToDoBookRecordListPage( getActivity() );
              }
            });

    isShowAddItemBtn();

    // The user is read asynchronously and handled on the main thread, because the result changes
    // views. lIfVisible becomes true only when the add-matter status is 1 and the end time lies
    // after now.
    getFulUser().observeOn( AndroidSchedulers.mainThread() ).subscribe( new Action1<FulUserInterface>()
    {
      @Override
      public void call( FulUserInterface fui )
      {
        // The end time, turned into a date-time string by Helper_Date, is compared as text with
        // now in yyyy-MM-dd HH:mm:ss form; a result of zero or less, meaning the end is at or
        // before now, turns lIfVisible off.
        lIfVisible = fui.getAddMatterStatus() == 1;
        //当前时间在DLP End Time后 , 大于
        if ( lIfVisible && Helper_Date.Date_Transform_ToDateTimeSeconds( fui.getDLPEndTime() ).compareTo( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( new Date() ) ) <= 0 )
          lIfVisible = false;

        setNewDefectBtn( );
      }
    }, new Action1<Throwable>()
    {
      @Override
      public void call( Throwable throwable )
      {
        throwable.printStackTrace();
      }
    } );

    // Child 0 is the list page; child 1 is the loading page set in showLoadingRepairListUi.
    mViewAnimator.setDisplayedChild( 0 );

    updateLocalMatterItemUi();//更新本地未保存记录
  }

  /**
   * Written by the user callback in showRepairListUi and read by setNewDefectBtn; it stays false
   * until that callback has run.
   */
  boolean lIfVisible = false;

  /**
   * The button shows only on animator child 0 or 2; on child 1, the loading page, it is hidden.
   * With no records it shows whenever no offline matter is stored. With records it also needs
   * isShowAddItemBtn and lIfVisible, for example: first record with status 2, lIfVisible true and
   * no offline matter gives visible.
   */
  public void setNewDefectBtn(){

    if(mViewAnimator.getDisplayedChild() == 0 || mViewAnimator.getDisplayedChild() == 2){
      if(presenter.getRepairBeanListSize() == 0){
        SysRes.setVisibleOrGone( mNewDefectBtn, submitOfflineMatterBean == null);
      }else  {
        //内部自我判断自己还能够不能被显示
        SysRes.setVisibleOrGone( mNewDefectBtn, this.isShowAddItemBtn() && (lIfVisible == true && submitOfflineMatterBean == null));
      }
    }else{
      SysRes.setVisibleOrGone( mNewDefectBtn, false );
    }
  }

  /**
   * True when the list is empty or its first record's status is not 0. Any exception from reading
   * the first record counts as false, and an empty list still returns true through the size check.
   */
  private boolean isShowAddItemBtn(){
    boolean isBigDefect;

    //列表为空 , 或首条记录status不为0时显示
    try{
      isBigDefect = presenter.getRepairBeanList().get( 0 ).getStatus() != 0;
    }catch (Exception e){
      isBigDefect = false;
    }

    return presenter.getRepairBeanList().size() == 0 || isBigDefect;
  }

  /**
   * Shows the unsaved-matter bar only when adding is allowed, a local matter is cached and it has
   * at least one item; the count text comes from getItemListCount. Any exception is printed and
   * the bar is left as it was.
   */
  private void updateLocalMatterItemUi(){
    try{
      FulMatter lFM = FulDataManager.sCache.getLocalFulMatter();
      boolean lIsShowUnSavedDefectItemLy = this.isShowAddItemBtn() && lFM != null;

      SysRes.setVisibleOrGone( mUnSavedDefectItemLy, lIsShowUnSavedDefectItemLy );

      if(lIsShowUnSavedDefectItemLy){
        ArrayList<FulItem> lMatterList = lFM.getMatterList();
        mNotShowLocalMattersLy = lMatterList == null || lMatterList.size() <= 0;

        if( mNotShowLocalMattersLy )
        {
          SysRes.setVisibleOrGone( mUnSavedDefectItemLy, false );
          return;
        }

        String lStrCnt = String.format( getString( R.string.ful_defect_RefSum2 ), lFM
                .getItemListCount() );
        mUnSavedDefectItemCntTv.setText( lStrCnt );

        // The tap reopens the editor with the offline choice last made in the tip dialog, held in
        // mIsOfflineMatter.
        mUnSavedDefectItemLy.setOnClickListener( new OnDebouncedClickListener()
        {
          @Override
          public void onDebouncedClick(View v) {
            super.showMethodPathInLogCat();
            showAddNewRecordUi(mIsOfflineMatter);
          }
        } );
      }

    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Returns true at the first record whose submit key is 1 and false for an empty list.
   */
  private boolean isIncludeToBeAssessed( List<DefectBean> pRepairBeanList )
  {
    for ( DefectBean bean : pRepairBeanList )
    {
      if ( bean.getSubmitKey() == 1 ){
        return true;
      }
    }

    return false;
  }

  /**
   * A first-page load shows the loading page and hides the button at once. Any load that is not a
   * next-page load also stops the pull-to-refresh spinner; setNewDefectBtn then sees child 1 on a
   * first-page load and keeps the button hidden.
   */
  @Override
  public void showLoadingRepairListUi( boolean pIsFirstPage, boolean pIsNextPage, boolean pWithFlowingAnim )
  {
    if ( pIsFirstPage )
    {
      mViewAnimator.setDisplayedChild( 1 );
      SysRes.setVisibleOrGone( mNewDefectBtn, false );
    }
    if ( !pIsNextPage )
    {
      mSwipeRefreshLayout.setRefreshing( false );
      setNewDefectBtn( );
    }
  }

  /**
   * An empty result and a failed result take the same path: setView picks the page from the row
   * count, then the button is recomputed.
   */
  @Override
  public void showEmptyRepairListUi()
  {
    setView();
    setNewDefectBtn( );
  }

  @Override
  public void showFailRepairListUi()
  {
    setView();
    setNewDefectBtn( );
  }

  /**
   * Counts the offline row as a row. Example: a stored offline matter and 0 records gives rowNum
   * 1, which shows the list; no offline matter and 0 records gives 0, which shows child 2.
   */
  public void setView(){
    final int rowNum = submitOfflineMatterBean != null ? (presenter.getRepairBeanListSize()+1) : presenter.getRepairBeanListSize();
    if(rowNum > 0){
      mViewAnimator.setDisplayedChild( 0 );
    }else{
      mViewAnimator.setDisplayedChild( 2 );
    }
  }

  /**
   * The source type is "-1" on the owner side and "13" otherwise. With the offline flag set, the
   * editor page always opens; otherwise records in the to-be-submitted state open the editor and
   * all others open the detail page.
   */
  @Override
  public void showSelectedRepairUiAction(DefectBean pRepairBean )
  {
    String sourceType = "";
    if(HoaModule.getInstance().isOwnerSide() )
    {
      sourceType = "-1";
    }else {
      sourceType = "13";
    }
    if(OfflineMatterUtils.isOfflineMatter()){
      // The offline row passes a new DefectBean here, so this path uses that bean's malfunction
      // id.
      getContainerView().showDefectDetailEditorPage(this.getActivity(), this, pRepairBean.getMalfunctionId(), sourceType  )
              .subscribe( new Action1<Result<DefectMultiListFragment>>()
              {
                @Override
                public void call( Result<DefectMultiListFragment> result )
                {
                  if ( result.resultCode() == Activity.RESULT_OK )
                  {
                    // result.targetUI() is used instead of this, so the reload reaches the
                    // fragment instance the result is delivered to.
                    result.targetUI().act4ResultFromDetail();
                  }
                }
              }, new Action1<Throwable>()
              {
                @Override
                public void call( Throwable throwable )
                {
                  throwable.printStackTrace();
                }
              } );
      return;
    }

    if(DefectBeanHelper.isToBeSubmitState( pRepairBean ))
    {
      getContainerView().showDefectDetailEditorPage(this.getActivity(), this, pRepairBean.getMalfunctionId(),  sourceType )
              .subscribe( new Action1<Result<DefectMultiListFragment>>()
              {
                @Override
                public void call( Result<DefectMultiListFragment> result )
                {
                  if ( result.resultCode() == Activity.RESULT_OK )
                  {
                    result.targetUI().act4ResultFromDetail();
                  }
                }
              }, new Action1<Throwable>()
              {
                @Override
                public void call( Throwable throwable )
                {
                  throwable.printStackTrace();
                }
              } );
    }
    else
    {
      getContainerView().showFulDetailPage(this.getActivity(), this, pRepairBean.getMalfunctionId(), sourceType )
              .subscribe( new Action1<Result<DefectMultiListFragment>>()
              {
                @Override
                public void call( Result<DefectMultiListFragment> result )
                {
                  if ( result.resultCode() == Activity.RESULT_OK )
                  {
                    result.targetUI().act4ResultFromDetail();
                  }
                }
              }, new Action1<Throwable>()
              {
                @Override
                public void call( Throwable throwable )
                {
                  throwable.printStackTrace();
                }
              } );
    }
  }

  /**
   * Reached only on RESULT_OK from the editor or detail pages; it refetches the first page so
   * edits show in the list.
   */
  private void act4ResultFromDetail(){
    presenter.reLoadFirstPage();
  }

  @Override
  public void showAddNewRecordUi(final boolean isOfflineMatter) {
    // Waits for the user before opening the editor, because building, floor and unit come from
    // that user.
    getFulUser().subscribe( new Action1<FulUserInterface>()
    {
      @Override
      public void call( FulUserInterface fui )
      {
        showAddNewRecordUi( fui,isOfflineMatter);
      }
    } );
  }

  private void showAddNewRecordUi( FulUserInterface pFUI ,final boolean isOfflineMatter) {
    // The flag is stored before the editor opens, so screens that read
    // OfflineMatterUtils.isOfflineMatter see this choice.
    OfflineMatterUtils.setIsOfflineMatter(isOfflineMatter);

    getContainerView().showDefectEditor(this.getActivity(),
            this,
            "0",
            false ,
            pFUI.getBuilding(),
            pFUI.getFloor(),
            pFUI.getUnit(),
            isOfflineMatter)
            .subscribe( new Action1<Result<DefectMultiListFragment>>()
            {
              @Override
              public void call( Result<DefectMultiListFragment> result )
              {
                 // On RESULT_OK an offline add opens the offline matter through
                 // showSelectedRepairUiAction, and an online add reloads. RESULT_OK and
                 // RESULT_CANCELED both go on to the reload after the switch; any other code
                 // returns without reloading.
                 switch (result.resultCode()){
                   case Activity.RESULT_OK:
                     if(isOfflineMatter){
                       // Set again because the editor may have changed the stored flag, and
                       // showSelectedRepairUiAction uses it to pick the editor page.
                       OfflineMatterUtils.setIsOfflineMatter(true);
                       showSelectedRepairUiAction(new DefectBean());
                     }else {
                       result.targetUI().presenter.reLoadFirstPage();
                     }
                     break;
                   case Activity.RESULT_CANCELED:
                     //返回
                     break;
                   default:
                     return;
                 }
                result.targetUI().presenter.reLoadFirstPage();
              }
            }, new Action1<Throwable>()
            {
              @Override
              public void call( Throwable throwable )
              {
                throwable.printStackTrace();
              }
            } );
  }


  /**
   * The bar is refreshed before the first page reloads, so a deleted local matter stops showing at
   * once.
   */
  @Override
  public void showDeleteNewRecordUi( )
  {
    updateLocalMatterItemUi();
    mNotShowLocalMattersLy = true;
    presenter.reLoadFirstPage();
  }

  @Override
  public void showRecordOperationSelectUi(
          String pTitle,
          String pEditText,
          String pDeleteText,
          String pCancelText,
          final FulNewMatterPresenter.RecordOperationSelectListener pSelectListener)
  {

    // A dialog that is already showing is left as it is. Otherwise a new one is built with this
    // call's title, texts and listener.
    if(mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing())
    {

      mBottomSelectorPopDialog.show();

    }
    else
    {
      // Index 0 is edit and index 1 is delete; onBtnItemClick maps taps back by these indexes.
      String[] emergencyArry = new String[]
              {
                      pEditText,pDeleteText
              };

      mBottomSelectorPopDialog = new BottomSelectorPopDialog( getActivity(), emergencyArry,
              getResources().getColor( R.color.colorAccent ) );

      mBottomSelectorPopDialog.setTopTitle( pTitle );
      mBottomSelectorPopDialog.setListener( new BottomSelectorPopDialog.Listener()
      {
        @Override
        public void onBtnItemClick( int position )
        {
          if(position == 0){

            pSelectListener.selectEdit();

          }else {

            pSelectListener.selectDelete();

            // After a delete the list UI is redrawn, so the adapter, the button and the unsaved
            // bar are recomputed.
            showRepairListUi();
          }
        }

        @Override
        public void onCancelBtnClick()
        {
          pSelectListener.selectCancel();
        }
      } );

      mBottomSelectorPopDialog.show();
    }
  }

  /**
   * Positions include a leading offline row when submitOfflineMatterBean is non-null. Example: an
   * offline matter and 3 records give 4 rows, and position 2 maps to presenter record 1.
   */
  public class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    @Override
    public int getItemViewType(int position) {
      // Type 2 matches neither VT_STAFF nor VT_OWNER, so newHolder falls through to the offline
      // row layout.
      if (submitOfflineMatterBean != null && position == 0) {
        return 2;
      } else if (submitOfflineMatterBean != null) {
        return presenter.getRepairBean8Position(position - 1).isFromStaff() ? RepairVh.VT_STAFF : RepairVh.VT_OWNER;
      } else {

        return presenter.getRepairBean8Position(position).isFromStaff() ? RepairVh.VT_STAFF : RepairVh.VT_OWNER;
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

      // The holder's layout is chosen only by view type.
      return RepairVh.newHolder(mLayoutInflater,parent,viewType);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
      final RepairVh lHolder = (RepairVh)holder;


      // The offline row shows the delete icon and hides the description. Tapping the row sets the
      // offline flag and opens the editor with an empty bean.
      if(submitOfflineMatterBean != null && position == 0){
        lHolder.iv_delete.setVisibility(View.VISIBLE);
        lHolder.tv_describe.setVisibility(View.GONE);

        lHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            OfflineMatterUtils.setIsOfflineMatter(true);
            showSelectedRepairUiAction(new DefectBean());
          }
        });

        lHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // After confirmation the offline matter is cleared in memory and stored as null for
            // the user; then rows, button and page are recomputed, so the list can move to the
            // empty page.
            presenter.showDialogWithCancel(getString(R.string.ful_defect_state_offline_delete_describe), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface di, int id) {
                submitOfflineMatterBean = null;
                OfflineMatterUtils.setOfflineMatter(userInfo.getUserId(),submitOfflineMatterBean);
                notifyDataSetChanged();
                setNewDefectBtn();
                setView();
                di.dismiss();
              }
            });
          }
        });

        return;
      }


      // Removes the offline row's offset so the record comes from the presenter's own index.
      final int ownerPosition;
      if(submitOfflineMatterBean != null){
         ownerPosition = position -1 ;
      }else{
        ownerPosition = position;
      }


      final DefectBean lItem = presenter.getRepairBean8Position( ownerPosition );

      // The state text and icon both come from the record's status through DefectBeanHelper.
      int stateName = DefectBeanHelper.getOwnerStateName( lItem );
      String stateStr = getString( stateName );
      lHolder.mRefStateTv.setText( stateStr );

      int stateVisible = this.getOwnerStateDrawable( lItem );
      lHolder.mRefStateIv.setImageResource( stateVisible );

      String strNo =  lItem.getUnitMalfunctionNo() ;
      lHolder.mRefNoTv.setText( strNo );


      // Each getObj8State call passes the record's status and nine values in a fixed order, the
      // same order used for the icons in getOwnerStateDrawable.
      boolean displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              false,
              true,
              true,
              true,
              true,
              true,
              true,
              true,
              true ).booleanValue();
      SysRes.setVisibleOrGone( lHolder.mRefNoLl, displayed );

      SysRes.setVisibleOrGone( lHolder.mSubmittedByStaffLl, lItem.isFromStaff() );

      String lastUpdateTimeStr = lItem.getLastUpdateTime().toString( "yyyy/MM/dd HH:mm");
      lHolder.mLastUpdateTimeTv.setText( lastUpdateTimeStr );
      displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              true,
              false,
              false,
              false,
              false,
              false,
              false,
              false,
              false ).booleanValue();
      SysRes.setVisibleOrGone( lHolder.mLastUpdateTimeLl, displayed );

      String submitTimeStr = lItem.getAddTime().toString( "yyyy/MM/dd HH:mm" );
      lHolder.mRefSubmitTimeTv.setText( submitTimeStr );
      displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              false,
              true,
              true,
              true,
              true,
              true,
              true,
              true,
              true ).booleanValue();
      SysRes.setVisibleOrGone( lHolder.mRefSubmitTimeLl, displayed );

      String matterSumStr = DefectBeanHelper.getMatterSumStr( DefectMultiListFragment.this.getContext(), lItem );
      lHolder.mRefSumTv.setText( matterSumStr );

      boolean showAssessAfterComplete = lItem.getFromType() == 1 && lItem.isFromStaff() ? true : false;
      SysRes.setVisibleOrGone( lHolder.mRefSumLl, false );

      // A count above zero is formatted into the remaining-days text, for example 3 days; zero or
      // below shows the expired text instead.
      int remainingDays = lItem.getRemainingSubmitDays();
      boolean isExpired = remainingDays <= 0;
      String str = !isExpired ? String.format( getString( R.string.ful_defect_RemainingSubmitDays2 ),
              remainingDays ) : getString( R.string.ful_defect_Expired );
      lHolder.mRemainingSubmitDaysTv.setText( str );

      // The first slot depends on the record's malfunction phase being 1; every other slot is
      // false.
      displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              lItem.getMalfunctionPhase() == 1,
              false,
              false,
              false,
              false,
              false,
              false,
              false,
              false ).booleanValue();
      SysRes.setVisibleOrGone( lHolder.mRemainingSubmitDaysLl, displayed );

      String planTime = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner( DefectMultiListFragment.this.getContext(), lItem );
      lHolder.mEstimatedCompletionTimeTv.setText( planTime );
      displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              false,
              false,
              false,
              false,
              true,
              true,
              true,
              false,
              false ).booleanValue();
      displayed = false;
      SysRes.setVisibleOrGone( lHolder.mEstimatedCompletionTimeLl, displayed );

      String finishTimeStr = lItem.getAuditTime().toString( "yyyy/MM/dd HH:mm" );
      lHolder.mRefFinishTimeTv.setText( finishTimeStr );
      displayed = DefectBeanHelper.getObj8State( lItem.getStatus(),
              false,
              false,
              false,
              false,
              false,
              false,
              false,
              true,
              true ).booleanValue();
      SysRes.setVisibleOrGone( lHolder.mRefFinishTimeLl, displayed );

      // Only status-0 records show the delete icon. A confirmed delete sends the malfunction id;
      // success reloads through showDeleteMalfunctionSuccUi, and failure leaves the list
      // unchanged.
      SysRes.setVisibleOrGone(lHolder.iv_delete,lItem.getStatus() == 0);

      lHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          presenter.showDialogWithCancel(getString(R.string.ful_defect_state_offline_delete_describe), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int id) {
              di.dismiss();
              deleteMalfunctionPresenter.DeleteMalfunction(lItem.getMalfunctionId());
            }
          });

        }
      });

      // The offline flag is cleared so showSelectedRepairUiAction takes the online path. The
      // position is read when the row is clicked, not when it was bound, so it stays right if the
      // offline row was removed since.
      lHolder.itemView.setOnClickListener( new OnDebouncedClickListener()
      {
        @Override
        public void onDebouncedClick(View v) {
          super.showMethodPathInLogCat();
          OfflineMatterUtils.setIsOfflineMatter(false);
          if(submitOfflineMatterBean != null){
            presenter.selectRepair( lHolder.getAdapterPosition() - 1 );
          }else {
            presenter.selectRepair( lHolder.getAdapterPosition());
          }
        }
      } );
    }

    /**
     * 维修状态图片
     */
    public Integer getOwnerStateDrawable( DefectBean pRepairBean )
    {
      // Picks the state icon by status with the same nine-slot order as the visibility calls in
      // onBindViewHolder.
      return DefectBeanHelper.getObj8State( pRepairBean.getStatus(),
              R.drawable.follow_up_list1_ic,
              R.drawable.follow_up_list6_ic,
              R.drawable.follow_up_list2_ic,
              R.drawable.follow_up_list3_ic,
              R.drawable.follow_up_list4_ic,
              R.drawable.follow_up_list4_ic,
              R.drawable.follow_up_list4_ic,
              R.drawable.follow_up_list5_ic,
              R.drawable.follow_up_list5_ic );
    }

    @Override
    public int getItemCount()
    {
      // Adds one row for the stored offline matter on top of the presenter's record count.
      int i = submitOfflineMatterBean != null ? presenter.getRepairBeanListSize()+1 :presenter.getRepairBeanListSize();
      return i;
    }
  }

  /**
   * Holds every field that the three row layouts may use. findViewById returns null for an id a
   * layout lacks, so each field is usable only for layouts that contain it.
   */
  public static class RepairVh extends RecyclerView.ViewHolder
  {

    /**
     * Type 0 uses the staff layout and type 1 the owner layout; any other type, including 2 from
     * getItemViewType, uses the offline layout.
     */
    private static RepairVh newHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType){
      int lRes ;
      if(viewType == VT_STAFF){
        lRes = R.layout.ful_creator_defect_item_list_staff;
      }else if(viewType == VT_OWNER){
        lRes = R.layout.ful_creator_defect_item_list;
      }else{
        lRes = R.layout.ful_creator_defect_offline_item_list;
      }

      return new RepairVh(inflater.inflate( lRes, viewGroup ,false));
    }

    public static final int VT_STAFF = 0;
    public static final int VT_OWNER = 1;

    TextView            mRefNoTv;
    ImageView           mRefStateIv;
    TextView            mRefStateTv;
    TextView            mLastUpdateTimeTv;
    TextView            mRefSubmitTimeTv;
    TextView            mRefSumTv;
    TextView            mRemainingSubmitDaysTv;
    TextView            mEstimatedCompletionTimeTv;
    TextView            mRefFinishTimeTv;
    LinearLayout        mRefNoLl;
    private final LinearLayout        mSubmittedByStaffLl;
    LinearLayout        mLastUpdateTimeLl;
    LinearLayout        mRefSubmitTimeLl;
    LinearLayout        mRefSumLl;
    LinearLayout        mRemainingSubmitDaysLl;
    LinearLayout        mEstimatedCompletionTimeLl;
    LinearLayout        mRefFinishTimeLl;

    TextView            tv_name;
    TextView            tv_describe;
    ImageView            iv_delete;

    public RepairVh( final View convertView )
    {
      super( convertView );

      mRefNoTv = (TextView)convertView.findViewById( R.id.RefNoTv_defect_item_list );
      mRefStateIv = (ImageView)convertView.findViewById( R.id.RefStateIv_defect_item_list );
      mRefStateTv = (TextView)convertView.findViewById( R.id.RefStateTv_defect_item_list );
      mLastUpdateTimeTv = (TextView)convertView.findViewById( R.id.LastUpdateTimeTv_defect_item_list );
      mRefSubmitTimeTv = (TextView)convertView.findViewById( R.id.RefSubmitTimeTv_defect_item_list );
      mRefSumTv = (TextView)convertView.findViewById( R.id.RefSumTv_defect_item_list );
      mRemainingSubmitDaysTv = (TextView)convertView.findViewById( R.id.RemainingSubmitDaysTv_defect_item_list );
      mEstimatedCompletionTimeTv = (TextView)convertView.findViewById( R.id.EstimatedCompletionTimeTv_defect_item_list );
      mRefFinishTimeTv = (TextView)convertView.findViewById( R.id.RefFinishTimeTv_defect_item_list );
      mRefNoLl = (LinearLayout)convertView.findViewById( R.id.RefNoLl_defect_item_list );
      mSubmittedByStaffLl = (LinearLayout)convertView.findViewById( R.id.submittedByStaffLl_defect_item_list );
      mLastUpdateTimeLl = (LinearLayout)convertView.findViewById( R.id.LastUpdateTimeLl_defect_item_list );
      mRefSubmitTimeLl = (LinearLayout)convertView.findViewById( R.id.RefSubmitTimeLl_defect_item_list );
      mRefSumLl = (LinearLayout)convertView.findViewById( R.id.RefSumLl_defect_item_list );
      mRemainingSubmitDaysLl = (LinearLayout)convertView.findViewById( R.id.RemainingSubmitDaysLl_defect_item_list );
      mEstimatedCompletionTimeLl = (LinearLayout)convertView.findViewById( R.id.EstimatedCompletionTimeLl_defect_item_list );
      mRefFinishTimeLl = (LinearLayout)convertView.findViewById( R.id.RefFinishTimeLl_defect_item_list );
      tv_name = (TextView)convertView.findViewById( R.id.tv_name );
      tv_describe = (TextView)convertView.findViewById( R.id.tv_describe );
      iv_delete = (ImageView)convertView.findViewById( R.id.iv_delete );
    }

  }

  @Override
  public void showGetRepairListFirstPageSuccUi() {

  }

  /**
   * Keeps the location classes for showDialogInspection, then preloads the image for the string
   * that getHandoverV2User emits; errors are only printed.
   */
  @Override
  public void showGetMalfunctionLocationClassSuccUi(OtherServerInterface.GetMalfunctionLocationClassArg model, List<GetMalfunctionLocationClassResultBean> resultBean) {
    this.resultBean = resultBean;
    getContainerView().getHandoverV2User().subscribe( new Action1<String>() {
      @Override
      public void call(String s) {
        //预加载图片
        ImageBuilder.preloadImage(s);
      }
    } , new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        throwable.printStackTrace();
      }
    } );
  }

  @Override
  public void showGetMalfunctionLocationClassFailUi(OtherServerInterface.GetMalfunctionLocationClassArg model) {

  }

  //是否是离线添加记录
  private boolean mIsOfflineMatter = false;
  private DeleteMalfunctionPresenter deleteMalfunctionPresenter;
  private OfflineMatterOtherInfoPresenter offlineMatterOtherInfoPresenter;

  private List<GetMalfunctionLocationClassResultBean> resultBean;


  /**
   * Set to null on every dismissal, so the next opening rebuilds it with fresh content.
   */
  private AlertDialog mGo2OfflineMatterDialog;
  /**
   * Built once and reused; its OK button restarts the offline-add check.
   */
  private AlertDialog mInspectionDialog;

  /**
   * Set while the floor plan image loads; a load error clears it, so a later ready callback does
   * not start an add.
   */
  private boolean isInspection = false;

  /**
   * The dialog is not cancelable, so only its buttons close it, and each one nulls the field; the
   * content from data is therefore applied on each new opening. Server HTML is shown in the
   * WebView when present; otherwise two HTML string resources fill the text views.
   */
  private void showDialog4Go2HoaFun(OtherInfoBean data){
    if (mGo2OfflineMatterDialog == null) {
      View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_matter_dialog_tip, null, false);
      View ll_web_str = dialogView.findViewById(R.id.ll_web_str);
      TextView web_v1 = (TextView) dialogView.findViewById(R.id.web_v1);
      TextView web_v2 = (TextView) dialogView.findViewById(R.id.web_v2);
      WebView web_view = (WebView) dialogView.findViewById(R.id.web_view);

      ImageView closeIV = (ImageView) dialogView.findViewById(R.id.close_dialog_imageview);
      closeIV.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          super.showMethodPathInLogCat();
          if (mGo2OfflineMatterDialog != null) {
            mGo2OfflineMatterDialog.dismiss();
            mGo2OfflineMatterDialog = null;
          }
        }
      });

      if(data != null && !TextUtils.isEmpty(data.getContent())){
        web_view.setVisibility(View.VISIBLE);
        ll_web_str.setVisibility(View.GONE);
        web_view.loadDataWithBaseURL(null , data.getContent() , "text/html" , "UTF-8" , null);
      }else{
        web_view.setVisibility(View.GONE);
        ll_web_str.setVisibility(View.VISIBLE);
        web_v1.setText(Html.fromHtml( getResources().getString(R.string.hoaful_creator_12) ));
        web_v2.setText(Html.fromHtml( getResources().getString(R.string.hoaful_creator_13) ));
      }

      View gotoOfflineMatterTV = dialogView.findViewById(R.id.offline_handoverv2_offline_matter_dialog_tip);
      gotoOfflineMatterTV.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          super.showMethodPathInLogCat();
          if (mGo2OfflineMatterDialog != null) {
            mGo2OfflineMatterDialog.dismiss();
            mGo2OfflineMatterDialog = null;
          }
          // Choosing offline does not add at once: showDialogInspection first makes sure the
          // location classes and the floor plan image are available.
          showDialogInspection(true);
        }
      });
      View tryItLaterTV = dialogView.findViewById(R.id.tryItLaterBtn_handoverv2_offline_matter_dialog_tip);
      tryItLaterTV.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          super.showMethodPathInLogCat();
          if (mGo2OfflineMatterDialog != null) {
            mGo2OfflineMatterDialog.dismiss();
            mGo2OfflineMatterDialog = null;
          }
          // Choosing to try later starts an online add through the new-matter presenter.
          mIsOfflineMatter = false;
          mFulNewMatterPresenter.addNewRecord( mIsOfflineMatter );
        }
      });
      mGo2OfflineMatterDialog = new AlertDialog.Builder(getContext())
              .setCancelable(false)
              .setView(dialogView).create();
    }
    mGo2OfflineMatterDialog.show();
  }


  /**
   * With true, an offline add starts when the location classes are loaded and the floor plan image
   * is cached or loads. A missing prerequisite that cannot be fetched calls this method with
   * false, which shows the inspection dialog; its OK button calls back with true to retry.
   */
  private void showDialogInspection(boolean isShow){
    if(isShow){
      //如果没数据 则先进行接口请求获取数据然后进行下一步
      if(resultBean == null){
        // The listener starts the offline add on success and shows the inspection dialog on
        // failure.
        mGetMalfunctionLocationClassPresenter.setListener(new GetMalfunctionLocationClassPresenter.OnGetMalfunctionLocationClassListener() {
          @Override
          public void onGetMalfunctionLocationClassSucc() {
            mIsOfflineMatter = true;
            mFulNewMatterPresenter.addNewRecord( mIsOfflineMatter );
          }

          @Override
          public void onGetMalfunctionLocationClassFail() {
            showDialogInspection(false);
          }
        });
        mGetMalfunctionLocationClassPresenter.GetMalfunctionLocationClass(true);
      }else{
        if(ImageBuilder.isImageCached(userInfo.getHandoverFloorPlan())){
          if (mGo2OfflineMatterDialog != null) {
            mGo2OfflineMatterDialog.dismiss();
            mGo2OfflineMatterDialog = null;
          }
          mIsOfflineMatter = true;
          mFulNewMatterPresenter.addNewRecord( mIsOfflineMatter );
        }else{
          isInspection = true;
          // A Glide preload fetches the image without showing it; the listener decides between the
          // offline add and the inspection dialog.
          Glide.with(getActivity())
                  .load(userInfo.getHandoverFloorPlan())
                  .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                      isInspection = false;
                      showDialogInspection(false);
                      // Returning false lets Glide go on with its own handling of the result.
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                      if(isInspection){
                        if (mGo2OfflineMatterDialog != null) {
                          mGo2OfflineMatterDialog.dismiss();
                          mGo2OfflineMatterDialog = null;
                        }
                        mIsOfflineMatter = true;
                        mFulNewMatterPresenter.addNewRecord( mIsOfflineMatter );
                      }
                      return false;
                    }
                  }).preload();
        }
      }
    }else{
      if(mInspectionDialog == null){
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.handoverv2_offline_inspection_dialog, null, false);
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new OnDebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            super.showMethodPathInLogCat();
            mInspectionDialog.dismiss();
            showDialogInspection(true);
          }
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(new OnDebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            super.showMethodPathInLogCat();
            mInspectionDialog.dismiss();
          }
        });

        mInspectionDialog = new AlertDialog.Builder(getContext())
                .setView(inflate).create();
      }
      mInspectionDialog.show();
    }
  }

  /**
   * The tip dialog opens whether the info request succeeds or fails; on failure it gets null and
   * falls back to the string resources.
   */
  private void showDialog4Go2HoaFunV2(){
    offlineMatterOtherInfoPresenter.setListener(new OfflineMatterOtherInfoPresenter.OnOfflineMatterOtherListener() {
      @Override
      public void onOfflineMatterOtherSucc(OtherInfoBean data) {
        showDialog4Go2HoaFun(data);
      }

      @Override
      public void onOfflineMatterOtherFail(Throwable e) {
        showDialog4Go2HoaFun(null);
      }
    });
    offlineMatterOtherInfoPresenter.getOtherInfo791();
  }

  /**
   * Parcelable so the builder itself can be stored and rebuilt. create packs the state bean and
   * the building, floor and unit strings into the fragment's arguments.
   */
  public static class Builder extends RepairFragmentBuilder<DefectMultiListFragment> implements Parcelable
  {

    private RepairStateBean mStateBean;
    private String mBuilding;
    private String mFloor;
    private String mUnit;

    public Builder( Context context, RepairStateBean pRepairStateBean )
    {
      super( context );
      this.mStateBean = pRepairStateBean;
      // Building, floor and unit start empty; create still writes them under their keys.
      this.mBuilding = "";
      this.mFloor = "";
      this.mUnit = "";
    }

    @Override
    public DefectMultiListFragment create()
    {
      DefectMultiListFragment fragment = new DefectMultiListFragment();
      Bundle args = new Bundle();
      args.putSerializable( ARG_StateBean, mStateBean );
      args.putString( "ARG_Building", mBuilding );
      args.putString( "ARG_Floor", mFloor );
      args.putString( "ARG_Unit", mUnit );
      fragment.setArguments( args );
      return fragment;
    }

    @Override
    public String getPageTag()
    {
      return DefectMultiListFragment.PAGE_TAG;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Fields are written in a fixed order that Builder(Parcel) reads back in the same order;
      // changing one side breaks the other.
      dest.writeSerializable( this.mStateBean );
      dest.writeString( this.mBuilding );
      dest.writeString( this.mFloor );
      dest.writeString( this.mUnit );
    }

    protected Builder(Parcel in) {
      this.mStateBean = (RepairStateBean) in.readSerializable();
      this.mBuilding = in.readString();
      this.mFloor = in.readString();
      this.mUnit = in.readString();
    }

    /**
     * Used by the platform to rebuild builders from a Parcel through the protected constructor.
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
