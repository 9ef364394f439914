/*
 * Shows a paged, pull-to-refresh list of defects for one state, with a collapsible filter panel of
 * building, floor and unit spinners plus subject and work-tray spinners. The fragment's arguments
 * carry a RepairStateBean and a staff role. These feed both the list presenter and the row
 * adapter, and the adapter reads rows and counts from that presenter. Four presenters use this
 * fragment as their view: the list presenter, a building presenter made in createPresenter, and
 * subject and work-tray presenters made in onViewCreated; onDestroyView detaches all four. A
 * search writes the chosen location and category ids into the presenter's list arguments and
 * reloads the first page, while picking a row opens a detail screen whose OK result moves the
 * parent DefectStateListFragment to another page.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.basic.fun.locationSelection.building.presenter.BuildingListPresenter;
import com.welbelia.basic.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.basic.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.basic.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.staff.followUpList.defectState.view.page.DefectStateListFragment;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.fun.handover.workTrayIssue.subject.presenter.SubjectListPresenter;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectListView;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handover.workTrayIssue.workTray.presenter.WorkTrayListPresenter;
import com.welbelia.fun.handover.workTrayIssue.workTray.view.inter.WorkTrayListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for the defect list and for the building, work-tray and subject presenters, so
 * all their callbacks land on this one fragment and update its spinners, list and ViewAnimator.
 */
public class DefectMultiListFragment extends RepairBaseFragment<RepairMultiListView, RepairMultiListPresenter>
    implements RepairMultiListView,
    BuildingListView, WorkTrayListView, SubjectListView {

  /**
   * Arrow icon beside the filter toggle; switchSelectLl points it up while the panel is open and
   * down while it is closed.
   */
  ImageView mShowIv;
  /**
   * Filter panel holding the location and category spinners; shown or hidden only through
   * switchSelectLl.
   */
  LinearLayout mSelectLl;
  LinearLayout mShowLl;
  /**
   * Made visible by startSearch and hidden by clearSearch, so it shows only while a filter is in
   * force.
   */
  TextView mClearSearchBtn;
  TextView mSearchBtn;
  /**
   * Holds the address text built by startSearch; clearSearch blanks it.
   */
  TextView mSearchLocationTv;
  Spinner mUnitSp;
  Spinner mFloorSp;
  Spinner mBuildingSp;

  /**
   * Tapping either the failure or the empty message reloads the first page.
   */
  TextView mFailTv;
  TextView mEmptyTv;
  /**
   * Switches between the list (child 0), loading (1), empty (2) and failure (3) views, as set by
   * the showXxxRepairListUi callbacks.
   */
  ViewAnimator mViewAnimator;
  RecyclerView mRecyclerView;
  SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Created in initViews and read by the scroll listener to decide when the end of the list is in
   * view.
   */
  private LinearLayoutManager mLinearLayoutManager;

  /**
   * Used by RepairListAdapter to inflate rows; set in initViews, which runs before any adapter can
   * be created.
   */
  private LayoutInflater mLayoutInflater;
  /**
   * Built on the first showRepairListUi and reused afterwards, with notifyDataSetChanged for later
   * updates.
   */
  private RepairListAdapter mRepairListAdapter;

  /**
   * Current open state of the filter panel; switchSelectLl() with no argument flips it.
   */
  boolean mIfSelectLlVisible = false;

  /**
   * Returned by Builder.getPageTag; it is the class's simple name.
   */
  public static final String PAGE_TAG = DefectMultiListFragment.class.getSimpleName();

  /**
   * Builder.create writes the state bean and staff role under the first two keys. createPresenter,
   * showRepairListUi, showSelectedRepairUiAction and the adapter read them back.
   */
  public static final String ARG_StateBean = "ARG_StateBean";
  public static final String ARG_AppStaffRole = "ARG_AppStaffRole";
  public static final String ARG_Go2CommentList = "ARG_Go2CommentList";
  public static final String ARG_Remark = "ARG_Remark";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflates with attachToRoot false because the fragment framework adds the returned view to
    // the container itself.
    return inflater.inflate(R.layout.ful_defect_fragment_list, container, false);
  }


  /**
   * Reads the state bean and staff role from the arguments without a null check, so the fragment
   * needs the bundle that Builder.create sets. It also creates the building presenter, which
   * onViewCreated attaches and queries. This method therefore has to run before onViewCreated.
   */
  @Override
  public RepairMultiListPresenter createPresenter() {
    Bundle bundle = getArguments();
    RepairStateBean stateBean = (RepairStateBean) bundle.getSerializable(ARG_StateBean);
    String appStaffRole = bundle.getString(ARG_AppStaffRole);


    mBuildingListPresenter = new BuildingListPresenter();

    return new RepairMultiListPresenter(stateBean,appStaffRole);
  }

  /**
   * Calls dataAction on attach, which only calls the empty initArgs.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    dataAction();
  }

  void dataAction() {
    initArgs();
  }

  /**
   * uiAction binds the views and starts the first list load. Only after that is the building
   * presenter attached and asked for buildings, and the subject and work-tray presenters are
   * created and attached last. Those two are new objects on every view creation, matching their
   * detach in onDestroyView.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    uiAction();

    mBuildingListPresenter.attachView(this);
    mBuildingListPresenter.updateBuildingList();

    mSubjectListPresenter = new SubjectListPresenter();
    mIssueListPresenter = new WorkTrayListPresenter();
    mSubjectListPresenter.attachView(this);
    mIssueListPresenter.attachView(this);
  }

  /**
   * Detaches every presenter so none of them calls back into views that no longer exist.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    mBuildingListPresenter.detachView(false);
    presenter.detachView(false);
    mIssueListPresenter.detachView(false);
    mSubjectListPresenter.detachView(false);
  }

  /**
   * Needs getView() to be non-null, so it is called only from onViewCreated, after the layout
   * exists.
   */
  void uiAction() {
    findViews(getView());
    initUI();
    reLoadFirstPage();
  }

  /**
   * Lets the presenter decide whether to refresh, then applies the one-shot reload flag set
   * through setUpdateOnceOnResume.
   */
  @Override
  public void onResume() {
    super.onResume();
    presenter.checkRefresh();
    callUpdateOnceOnResume();
  }



  /**
   * Binds every view field from the fragment's root layout. The fields with _defect_item_list ids
   * use the row layout's ids but are looked up in the root view. They are separate from the
   * RepairVh fields that the adapter uses.
   */
  private void findViews(View rootView) {

    mShowIv = (ImageView) rootView.findViewById(R.id.ShowIv_ful_defect_fragment_list);
    mSelectLl = (LinearLayout) rootView.findViewById(R.id.SelectLl_ful_defect_fragment_list);
    mShowLl = (LinearLayout) rootView.findViewById(R.id.ShowLl_ful_defect_fragment_list);
    mClearSearchBtn = (TextView) rootView.findViewById(R.id.ClearSearchBtn_ful_defect_fragment_list);
    mSearchBtn = (TextView) rootView.findViewById(R.id.SearchBtn_ful_defect_fragment_list);
    mSearchLocationTv = (TextView) rootView.findViewById(R.id.SearchLocationTv_ful_defect_fragment_list);
    mUnitSp = (Spinner) rootView.findViewById(R.id.UnitSp_ful_defect_fragment_list);
    mFloorSp = (Spinner) rootView.findViewById(R.id.FloorSp_ful_defect_fragment_list);
    mBuildingSp = (Spinner) rootView.findViewById(R.id.BuildingSp_ful_defect_fragment_list);

    mCheckTimeTv = (TextView)rootView.findViewById(R.id.CheckTimeTv_defect_item_list);
    mAcceptanceTimeTv = (TextView)rootView.findViewById(R.id.AcceptanceTimeTv_defect_item_list);
    mUnitsTv = (TextView)rootView.findViewById(R.id.unitsTv_defect_item_list);
    mRefFinishTimeTv = (TextView)rootView.findViewById(R.id.RefFinishTimeTv_defect_item_list);
    mEstimatedCompletionTimeTv = (TextView)rootView.findViewById(R.id.EstimatedCompletionTimeTv_defect_item_list);
    mRefSumTv = (TextView)rootView.findViewById(R.id.RefSumTv_defect_item_list);
    mRefSubmitTimeTv = (TextView)rootView.findViewById(R.id.RefSubmitTimeTv_defect_item_list);
    mRefStateTv = (TextView)rootView.findViewById(R.id.RefStateTv_defect_item_list);
    mRefNoTv = (TextView)rootView.findViewById(R.id.RefNoTv_defect_item_list);
    mIdTv = (TextView)rootView.findViewById(R.id.IdTv_defect_item_list);

    mCheckTimeLl  = (LinearLayout)rootView.findViewById(R.id.CheckTimeLl_defect_item_list);
    mAcceptanceTimeLl  = (LinearLayout)rootView.findViewById(R.id.AcceptanceTimeLl_defect_item_list);
    mRefFinishTimeLl  = (LinearLayout)rootView.findViewById(R.id.RefFinishTimeLl_defect_item_list);
    mEstimatedCompletionTimeLl  = (LinearLayout)rootView.findViewById(R.id.EstimatedCompletionTimeLl_defect_item_list);
    mRefSumLl  = (LinearLayout)rootView.findViewById(R.id.RefSumLl_defect_item_list);
    mRefSubmitTimeLl  = (LinearLayout)rootView.findViewById(R.id.RefSubmitTimeLl_defect_item_list);
    mRefStateLl  = (LinearLayout)rootView.findViewById(R.id.RefStateLl_defect_item_list);
    mUnitsLl  = (LinearLayout)rootView.findViewById(R.id.unitsLl_defect_item_list);
    mRefNoLl  = (LinearLayout)rootView.findViewById(R.id.RefNoLl_defect_item_list);


    mFailTv  = (TextView)rootView.findViewById(R.id.failTv_repair_fragment_list);
    mEmptyTv  = (TextView)rootView.findViewById(R.id.emptyTv_repair_fragment_list);
    mViewAnimator  = (ViewAnimator)rootView.findViewById(R.id.viewAnimator_repair_fragment_list);
    mRecyclerView  = (RecyclerView)rootView.findViewById(R.id.list_rv_repair_fragment_list);
    mSwipeRefreshLayout  = (SwipeRefreshLayout)rootView.findViewById(R.id.SwipeRefreshLayout_repair_fragment_list);

    mIssueSp = (Spinner)rootView.findViewById(R.id.IssueSp_prehandover_defect_fragment_list);
    mSubjectSp  = (Spinner)rootView.findViewById(R.id.SubjectSp_prehandover_defect_fragment_list);

    mWorkTraySp = (Spinner)rootView.findViewById(R.id.WorkTraySp_prehandover_defect_fragment_list);

  }

  /**
   * Configures the list and collapses the panel first, then wires the listeners that depend on
   * those views.
   */
  private void initUI() {

    initViews();

    setOnInteractListener();
  }

  private void initViews() {
    // The scroll listener reads child and item counts from this same manager, so it must be the
    // one set on the RecyclerView.
    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    mLayoutInflater = LayoutInflater.from(getActivity());

    // The filter panel starts collapsed, which also sets the down arrow.
    switchSelectLl(false);
  }

  private void setOnInteractListener() {
    // Pull-to-refresh reloads from the first page.
    this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reLoadFirstPage();
      }
    });
    this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls (dy > 0) can trigger paging. The end is reached when the first
        // visible position plus the visible count covers the item count. For example, with 5 rows
        // visible from position 15 of 20, 15 + 5 >= 20, so loadNextPage runs. It runs again on
        // each further downward scroll event while the end stays in view.
        if (dy > 0) {
          final int visibleItemCount = mLinearLayoutManager.getChildCount();
          final int firstVisibalesitmePosition = mLinearLayoutManager.findFirstVisibleItemPosition();
          final int totalItemCount = mLinearLayoutManager.getItemCount();
          if (visibleItemCount + firstVisibalesitmePosition >= totalItemCount) {
            presenter.loadNextPage();
          }
        }
      }
    });
    this.mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        reLoadFirstPage();
      }
    });
    this.mFailTv.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        reLoadFirstPage();
      }
    });

    // Applies the current spinner choices as a filter; see startSearch.
    this.mSearchBtn.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        startSearch();
      }
    });

    // Drops the filter and resets the spinners; see clearSearch.
    mClearSearchBtn.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        clearSearch();
      }
    });

    // Tapping the header row toggles the filter panel.
    this.mShowLl.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        switchSelectLl();
      }
    });
  }

  /**
   * Single entry for a full reload: the swipe gesture and both retry messages come through here.
   */
  public void reLoadFirstPage() {
    presenter.reLoadFirstPage();
  }

  /**
   * Shows the list child. It creates the adapter the first time, or when the RecyclerView has no
   * adapter, as happens when the view is recreated while mRepairListAdapter still holds the old
   * one. Otherwise it only tells the existing adapter that the presenter's data changed.
   */
  @Override
  public void showRepairListUi() {
    this.mViewAnimator.setDisplayedChild(0);
    if (mRepairListAdapter == null || mRecyclerView.getAdapter() == null) {
      Bundle bundle = getArguments();
      RepairStateBean stateBean = (RepairStateBean) bundle.getSerializable(ARG_StateBean);
      mRepairListAdapter = new RepairListAdapter(stateBean);
      this.mRecyclerView.setAdapter(mRepairListAdapter);
    } else {
      mRepairListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showEmptyRepairListUi() {
    mViewAnimator.setDisplayedChild(2);
  }

  @Override
  public void showFailRepairListUi() {
    mViewAnimator.setDisplayedChild(3);
  }

  /**
   * pullToRefresh selects the loading child (1), and reload false stops the swipe spinner. So
   * (true, true) shows the loading view and leaves the spinner running, while (false, false) only
   * stops the spinner. firstPage is not read.
   */
  @Override
  public void showLoadingRepairListUi(boolean pullToRefresh, boolean reload, boolean firstPage) {
    if (pullToRefresh)
      mViewAnimator.setDisplayedChild(1);
    if (!reload)
      mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Opens the clerk detail screen for the tapped defect, passing its malfunction id and the staff
   * role from the arguments. On RESULT_OK the page index comes from the
   * EXTRA_DefectListTargetIndex extra, defaulting to 1 when it is absent, and goes to
   * afterDetailChange on the result's target UI. Errors are only printed.
   */
  @Override
  public void showSelectedRepairUiAction(DefectBean repairBean) {
    Bundle bundle = getArguments();

    String appStaffRole = bundle.getString(ARG_AppStaffRole);
    getContainerView().showDefectDetailClerk(
        getActivity(), this,repairBean.getMalfunctionId(),appStaffRole)
        .subscribe(rxResult -> {
          if (rxResult.resultCode() == Activity.RESULT_OK) {
            int defectListTargetIndex = rxResult.data().getIntExtra("EXTRA_DefectListTargetIndex", 1);
            rxResult.targetUI().afterDetailChange(defectListTargetIndex);
          }
        }, throwable -> {
          throwable.printStackTrace();
        });
  }
  /**
   * Moves the parent to the given page after 500 ms. The Handler uses the calling thread's Looper,
   * and the cast requires this fragment to be nested inside a DefectStateListFragment.
   */
  private void afterDetailChange(int defectListTargetIndex) {
    Runnable runnable = new Runnable() {
      @Override public void run() {
        DefectStateListFragment parentFragment = (DefectStateListFragment) getParentFragment();
        parentFragment.go2ThirdPage(defectListTargetIndex);
      }
    };

    new Handler().postDelayed(runnable,500);
  }

  /////////// building select ///////
  private BuildingListPresenter mBuildingListPresenter;
  /**
   * Filled by findViews from the fragment's root view; row binding uses the RepairVh fields, not
   * these.
   */
  private TextView mCheckTimeTv;
  private TextView mAcceptanceTimeTv;
  private TextView mUnitsTv;
  private TextView mRefFinishTimeTv;
  private TextView mEstimatedCompletionTimeTv;
  private TextView mRefSumTv;
  private TextView mRefSubmitTimeTv;
  private TextView mRefStateTv;
  private TextView mRefNoTv;
  private TextView mIdTv;
  private LinearLayout mCheckTimeLl;
  private LinearLayout mAcceptanceTimeLl;
  private LinearLayout mRefFinishTimeLl;
  private LinearLayout mEstimatedCompletionTimeLl;
  private LinearLayout mRefSumLl;
  private LinearLayout mRefSubmitTimeLl;
  private LinearLayout mRefStateLl;
  private LinearLayout mUnitsLl;
  private LinearLayout mRefNoLl;


  /**
   * Rebuilds the building spinner with a new adapter each time, from the presenter's current list.
   * The spinner reports only a position, which selectBuilding maps back into getBuildingBeanList,
   * so the names must keep that list's order.
   */
  @Override public void showBuildingListUi() {
    List<String> strings = new ArrayList<>();
    for (BuildingBean buildingBean : mBuildingListPresenter.getBuildingBeanList()) {
      strings.add(buildingBean.getBuildingName());
    }
    // Uses two layouts: the first for the closed spinner, the second for drop-down rows, each
    // filled by its own convert method.
    SimpleArrayAdapter<String> buildingArrayAdapter = new SimpleArrayAdapter<String>(
        getActivity(),
        R.layout.location_selection_item_spinner,
        R.layout.location_selection_item_spinner1) {
      @Override protected void convert(ViewHolder holder, String o, int position) {
        holder.setText(R.id.tv_ot_item_spinner,o);
      }

      @Override protected void convert4DropDown(ViewHolder holder, String o, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,o);
      }
    };
    buildingArrayAdapter.addAll(strings);
    mBuildingSp.setAdapter(buildingArrayAdapter);
    // Android also reports the spinner's initial selection through onItemSelected, so the first
    // building reaches the presenter without a tap.
    mBuildingSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mBuildingListPresenter.selectBuilding(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Buildings get no loading, empty, failure or selection UI; the spinner keeps whatever adapter
   * it last had.
   */
  @Override
  public void showLoadingBuildingListUi() {

  }

  @Override public void showEmptyBuildingListUi() {

  }

  @Override
  public void showFailBuildingListUi() {

  }

  @Override
  public void showSelectedBuildingUiAction(BuildingBean buildingBean) {

  }

  /**
   * Same pattern as the building spinner, fed from the floor presenter that the building presenter
   * owns.
   */
  @Override
  public void showFloorListUi() {
    List<String> strings = new ArrayList<>();
    for (FloorBean floorBean : mBuildingListPresenter.getFloorListPresenter().getFloorBeanList()) {
      strings.add(floorBean.getFloorName());
    }
    SimpleArrayAdapter<String> floorArrayAdapter = new SimpleArrayAdapter<String>(
        getActivity(),
        R.layout.location_selection_item_spinner,
        R.layout.location_selection_item_spinner1) {
      @Override protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_ot_item_spinner,s);
      }

      @Override protected void convert4DropDown(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,s);
      }
    };
    floorArrayAdapter.addAll(strings);
    mFloorSp.setAdapter(floorArrayAdapter);
    mFloorSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight back into getFloorBeanList, so the adapter order must match it.
        mBuildingListPresenter.getFloorListPresenter().selectFloor(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Empty and failed floor lists leave the floor spinner as it was.
   */
  @Override
  public void showEmptyFloorListUi() {

  }

  @Override
  public void showFailFloorListUi() {

  }

  @Override
  public void showSelectedFloorUiAction(FloorBean floorBean) {

  }

  /**
   * Same pattern again for units, fed from the unit presenter that the building presenter owns.
   */
  @Override
  public void showUnitListUi() {
    List<String> strings = new ArrayList<>();
    for (UnitBean unitBean : mBuildingListPresenter.getUnitListPresenter().getUnitBeanList()) {
      strings.add(unitBean.getUnitName());
    }
    SimpleArrayAdapter<String> unitArrayAdapter = new SimpleArrayAdapter<String>(
        getActivity(),
        R.layout.location_selection_item_spinner,
        R.layout.location_selection_item_spinner1) {
      @Override protected void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_ot_item_spinner,s);
      }

      @Override protected void convert4DropDown(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,s);
      }
    };
    unitArrayAdapter.addAll(strings);
    mUnitSp.setAdapter(unitArrayAdapter);

    mUnitSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight back into getUnitBeanList.
        mBuildingListPresenter.getUnitListPresenter().selectUnit(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @Override
  public void showEmptyUnitListUi() {

  }

  @Override
  public void showFailUnitListUi() {

  }

  @Override
  public void showSelectedUnitUiAction(UnitBean unitBean) {

  }

  /**
   * Collapses the panel and shows the clear button. It then builds a display address from the
   * selected building, floor and unit, and writes their codes and the category ids into the
   * presenter's list arguments with search type 1 before reloading page one. The three selected
   * beans are dereferenced directly, so a building, floor and unit must already be selected.
   */
  private void startSearch() {
    switchSelectLl(false);
    SysRes.setVisibleOrGone(mClearSearchBtn,true);
    ////////////////  update list ///////////////

    BuildingBean buildingBean = mBuildingListPresenter.getSelectedBuildingBean();
    FloorBean floorBean = mBuildingListPresenter.getFloorListPresenter().getSelectedFloorBean();
    String building = buildingBean.getBuildingName();
    UnitBean unitBean = mBuildingListPresenter.getUnitListPresenter().getSelectedUnitBean();
    String unit = unitBean.getUnitName();
    String floor = floorBean.getFloorName();

    //////////// 地址 /////////
    String address = building;
    // The rules compare codes (getBuilding, getFloor, getUnit) with "N/A" but print names. A
    // building code of "N/A" keeps just the building name. A floor code of "N/A" gives "<building>
    // (<floor>)", so names "Tower A" and "All" give "Tower A (All)". Otherwise the helper formats
    // building, floor and unit, with the unit name in parentheses when its code is "N/A".
    if (!buildingBean.getBuilding().equals("N/A")) {
      if (floorBean.getFloor().equals("N/A")) {

        if ("House".equals(building) || "HSE".equals(building)) {
          address = String.format("%1$s (%2$s)", building,floor);
        }else {
          address = String.format("%1$s (%2$s)", building,floor);
        }

      } else {
        if (unitBean.getUnit().equals("N/A")) {
          address = Helper_address.getAddressClerkFormatString(building,floor,
              String.format("(%s)",unit));
        } else {
          address = Helper_address.getAddressClerkFormatString(building,floor,unit);
        }

      }
    }
    ///////////////second///////////////
    SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
    // Both category ids fall back to "0" when nothing is selected or the selection's own id is
    // "0", so the list arguments always get a non-null id.
    String defextCategory = "0";
    if (selectedSubjectBean != null && !"0".equals(selectedSubjectBean.getSubjectId())) {
      defextCategory = selectedSubjectBean.getSubjectId();
    }
    WorkTrayBean selectedWorkTrayBean = mIssueListPresenter.getSelectedWorkTrayBean();
    String defextName = "0";
    if (selectedWorkTrayBean != null && !"0".equals(selectedWorkTrayBean.getWorkTrayId())) {
      defextName = selectedWorkTrayBean.getWorkTrayId();
    }

    mSearchLocationTv.setText(address);

    // Search type 1 marks a filtered query; clearSearch sets it back to 0 with empty location
    // codes.
    presenter.getListArg().setSearchType(1);
    presenter.getListArg().setBuilding(buildingBean.getBuilding());
    presenter.getListArg().setFloor(floorBean.getFloor());
    presenter.getListArg().setUnit(unitBean.getUnit());


    // The subject id is sent as the subject class id and the work-tray id as the issue class id.
    presenter.getListArg().setSubjectMalfunctionClassId(defextCategory);
    presenter.getListArg().setIssueMalfunctionClassId(defextName);

    presenter.reLoadFirstPage();
  }

  /**
   * Collapses the panel, hides the clear button, blanks the address, sets search type 0 with empty
   * building, floor and unit, and reloads page one. Only after the reload does it reset the
   * spinners.
   */
  private void clearSearch() {
    switchSelectLl(false);
    SysRes.setVisibleOrGone(mClearSearchBtn,false);
    ////////////////  update list ///////////////

    mSearchLocationTv.setText("");
    presenter.getListArg().setSearchType(0);
    presenter.getListArg().setBuilding("");
    presenter.getListArg().setFloor("");
    presenter.getListArg().setUnit("");
    presenter.reLoadFirstPage();
    ////////////subject/////////////
    mWorkTraySp.setSelection(0);

    ////////////// work tray //////////////
    mIssueSp.setSelection(0);


    ////////////// location select///////////
    mBuildingListPresenter.reInitUi();

  }


  /**
   * Flips the panel; used by the header tap.
   */
  private void switchSelectLl() {
    switchSelectLl(!mIfSelectLlVisible);
  }

  /**
   * Keeps the flag, the panel visibility and the arrow icon in step; every show or hide goes
   * through here.
   */
  private void switchSelectLl(boolean ifIsVisible) {
    mIfSelectLlVisible = ifIsVisible;
    SysRes.setVisibleOrGone(mSelectLl,ifIsVisible);
    mShowIv.setImageResource(ifIsVisible? R.mipmap.search_arrow_up_ic:R.mipmap.search_arrow_down_ic);
  }

  /**
   * Static, so one flag is shared by every instance. The first instance to resume after it is set
   * reloads and clears it, and the others never see it.
   */
  private static boolean sUpdateOnceOnResume;
  public static void setUpdateOnceOnResume(boolean ifUpdate) {
    sUpdateOnceOnResume = ifUpdate;
  }

  /**
   * Reloads at most once per setting of the flag, then clears it.
   */
  private void callUpdateOnceOnResume() {
    if (sUpdateOnceOnResume) {
      presenter.reLoadFirstPage();
      sUpdateOnceOnResume = false;
    }
  }

  /**
   * mIssueSp shows work trays and mWorkTraySp shows subjects, as the adapters set below show.
   */
  Spinner mIssueSp;
  Spinner mSubjectSp;
  Spinner mWorkTraySp;
  private WorkTrayListPresenter mIssueListPresenter;
  private SubjectListPresenter mSubjectListPresenter;

  /**
   * Fills the work-tray spinner from the presenter's current list, starting at position 0;
   * showWorkTrayListUi does the same work.
   */
  private void showIssueListUi() {
    List<WorkTrayBean> issueBeanList = mIssueListPresenter.getWorkTrayBeanList();
    SimpleArrayAdapter<WorkTrayBean> mIssueSpAdapter = new SimpleArrayAdapter<WorkTrayBean>(getActivity(),
        R.layout.location_selection_item_spinner,R.layout.location_selection_item_spinner1) {
      @Override
      protected void convert(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner,issueBean.getWorkTrayName());
      }

      @Override
      protected void convert4DropDown(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,issueBean.getWorkTrayName());

      }
    };
    mIssueSpAdapter.addAll(issueBeanList);
    mIssueSp.setAdapter(mIssueSpAdapter);
    mIssueSp.setSelection(0);
    mIssueSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mIssueListPresenter.selectWorkTray(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Passes the cache and dialog flags to the subject presenter, together with a null argument and
   * two fixed flags.
   */
  private void updateSubjectList(boolean ifIgnoreCache,boolean showDialog) {
    mSubjectListPresenter.updateSubjectList(ifIgnoreCache,null,showDialog,true,false);

  }

  /**
   * Refreshes the work trays for the selected subject, using that subject's id and its own issue
   * list; returns without a request when no subject is selected.
   */
  private void updateIssueList(boolean ifIgnoreCache) {
    SubjectBean selectedSubjectBean = mSubjectListPresenter.getSelectedSubjectBean();
    if (selectedSubjectBean == null) return;
    String subjectId = selectedSubjectBean.getSubjectId();
    mIssueListPresenter.updateWorkTrayList(ifIgnoreCache,subjectId,null,selectedSubjectBean.getIssueList());
  }
  /**
   * Shows subjects in mWorkTraySp and selects position 0 right after setting the adapter. Each
   * selection goes to selectSubject, and showSelectedSubjectUiAction then reloads the work trays
   * for that subject.
   */
  @Override
  public void showSubjectListUi() {
    List<SubjectBean> subjectBeanList = mSubjectListPresenter.getSubjectBeanList();
    SimpleArrayAdapter<SubjectBean> mSubjectSpAdapter = new SimpleArrayAdapter<SubjectBean>(getActivity(),
        R.layout.location_selection_item_spinner,R.layout.location_selection_item_spinner1) {
      @Override
      protected void convert(ViewHolder holder, SubjectBean subjectBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner,subjectBean.getName());
      }

      @Override
      protected void convert4DropDown(ViewHolder holder, SubjectBean subjectBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,subjectBean.getName());
      }
    };
    mSubjectSpAdapter.addAll(subjectBeanList);
    mWorkTraySp.setAdapter(mSubjectSpAdapter);
    mWorkTraySp.setSelection(0);
    mWorkTraySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mSubjectListPresenter.selectSubject(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Subject loading is the only list with a dialog. The empty and failure callbacks both dismiss
   * it, and the empty one also shows an info message.
   */
  @Override
  public void showLoadingSubjectListUi() {
    showLoadingDialog(true);
  }

  @Override public void showEmptySubjectListUi() {
    dismissLoadingDialog();
    showInfo(R.string.subject_toast_no_data);
  }

  @Override
  public void showFailSubjectListUi() {
    dismissLoadingDialog();
  }

  /**
   * Chains a subject choice to a work-tray reload with ifIgnoreCache set to true.
   */
  @Override
  public void showSelectedSubjectUiAction(SubjectBean subjectBean) {
    updateIssueList(true);
  }

  @Override
  public void showWorkIssueListUi() {

  }

  @Override
  public void showLoadingWorkTrayListUi() {

  }

  @Override
  public void showFailWorkTrayListUi() {

  }

  @Override
  public void showFailWorkIssueListUi() {

  }

  /**
   * Rebuilds the work-tray spinner from the presenter's list. The position argument is not used,
   * and selection always restarts at 0.
   */
  @Override
  public void showWorkTrayListUi(int position) {
    List<WorkTrayBean> issueBeanList = mIssueListPresenter.getWorkTrayBeanList();
    SimpleArrayAdapter<WorkTrayBean>  mIssueSpAdapter = new SimpleArrayAdapter<WorkTrayBean>(getActivity(),
        R.layout.location_selection_item_spinner,R.layout.location_selection_item_spinner1) {
      @Override
      protected void convert(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner,issueBean.getWorkTrayName());
      }

      @Override
      protected void convert4DropDown(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,issueBean.getWorkTrayName());
      }
    };
    mIssueSpAdapter.addAll(issueBeanList);
    mIssueSp.setAdapter(mIssueSpAdapter);
    mIssueSp.setSelection(0);
    mIssueSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        mIssueListPresenter.selectWorkTray(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @Override
  public void showEmptyWorkIssueListUi() {

  }

  @Override
  public void showSelectedWorkIssueUiAction() {

  }

  @Override public void showSelectedWorkTrayUiAction() {

  }

  /**
   * Installs an adapter with no items, so trays from the previously selected subject stop showing.
   */
  @Override public void showEmptyWorkTrayListUi() {
    SimpleArrayAdapter<WorkTrayBean>  mIssueSpAdapter = new SimpleArrayAdapter<WorkTrayBean>(getActivity(),
        R.layout.location_selection_item_spinner,R.layout.location_selection_item_spinner1) {
      @Override
      protected void convert(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner,issueBean.getWorkTrayName());
      }

      @Override
      protected void convert4DropDown(ViewHolder holder, WorkTrayBean issueBean, int position) {
        holder.setText(R.id.tv_ot_item_spinner1,issueBean.getWorkTrayName());
      }
    };
    mIssueSp.setAdapter(mIssueSpAdapter);
    mIssueSp.setSelection(0);
    mIssueSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        mIssueListPresenter.selectWorkTray(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @Override
  public void showGetRepairListFirstPageSuccUi() {

  }

  private void initArgs() {

  }


  /**
   * Row holder for ful_defect_item_list. It looks up each label and its enclosing layout once, so
   * onBindViewHolder can set text and show or hide whole sections.
   */
  public static class RepairVh extends RecyclerView.ViewHolder {

    TextView mSignTv;
    TextView mRefStateTv;
    TextView mRefNoTv;
    LinearLayout mRefNoLl;
    LinearLayout mUnitsLl;
    LinearLayout mRefStateLl;
    LinearLayout mRefSubmitTimeLl;
    LinearLayout mRefSumLl;
    LinearLayout mEstimatedCompletionTimeLl;
    LinearLayout mRefFinishTimeLl;
    LinearLayout mAcceptanceTimeLl;
    LinearLayout mSignLl;
    LinearLayout mCheckTimeLl;
    TextView mIdTv;
    TextView mCheckTimeTv;
    TextView mUnitsTv;
    TextView mRefFinishTimeTv;
    TextView mAcceptanceTimeTv;
    TextView mEstimatedCompletionTimeTv;
    TextView mRefSumTv;
    TextView mRefSubmitTimeTv;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches rows itself.
     */
    private static RepairVh newHolder(LayoutInflater inflater, ViewGroup parent) {
      return new RepairVh(inflater.inflate(R.layout.ful_defect_item_list, parent, false));
    }

    public RepairVh(View itemView) {
      super(itemView);
      mSignTv = (TextView)itemView.findViewById(R.id.sign_tv_defect_item_list);
      mRefNoLl = (LinearLayout)itemView.findViewById(R.id.RefNoLl_defect_item_list);
      mUnitsLl = (LinearLayout)itemView.findViewById(R.id.unitsLl_defect_item_list);
      mRefStateLl = (LinearLayout)itemView.findViewById(R.id.RefStateLl_defect_item_list);
      mRefSubmitTimeLl = (LinearLayout)itemView.findViewById(R.id.RefSubmitTimeLl_defect_item_list);
      mRefSumLl = (LinearLayout)itemView.findViewById(R.id.RefSumLl_defect_item_list);
      mEstimatedCompletionTimeLl = (LinearLayout)itemView.findViewById(R.id.EstimatedCompletionTimeLl_defect_item_list);
      mRefFinishTimeLl = (LinearLayout)itemView.findViewById(R.id.RefFinishTimeLl_defect_item_list);
      mAcceptanceTimeLl = (LinearLayout)itemView.findViewById(R.id.AcceptanceTimeLl_defect_item_list);
      mCheckTimeLl = (LinearLayout)itemView.findViewById(R.id.CheckTimeLl_defect_item_list);
      mIdTv = (TextView)itemView.findViewById(R.id.IdTv_defect_item_list);
      mSignLl = (LinearLayout)itemView.findViewById(R.id.sign_ll_defect_item_list);


      mRefNoTv = (TextView)itemView.findViewById(R.id.RefNoTv_defect_item_list);
      mRefStateTv = (TextView)itemView.findViewById(R.id.RefStateTv_defect_item_list);
      mRefSubmitTimeTv = (TextView)itemView.findViewById(R.id.RefSubmitTimeTv_defect_item_list);
      mRefSumTv = (TextView)itemView.findViewById(R.id.RefSumTv_defect_item_list);
      mEstimatedCompletionTimeTv = (TextView)itemView.findViewById(R.id.EstimatedCompletionTimeTv_defect_item_list);
      mRefFinishTimeTv = (TextView)itemView.findViewById(R.id.RefFinishTimeTv_defect_item_list);
      mUnitsTv = (TextView)itemView.findViewById(R.id.unitsTv_defect_item_list);
      mAcceptanceTimeTv = (TextView)itemView.findViewById(R.id.AcceptanceTimeTv_defect_item_list);
      mCheckTimeTv = (TextView)itemView.findViewById(R.id.CheckTimeTv_defect_item_list);

    }

  }

  /**
   * Non-static inner class so it can use the fragment's presenter, getArguments, getString and
   * mLayoutInflater. It holds no list of its own; rows and counts come from the presenter, and
   * notifyDataSetChanged in showRepairListUi is what makes new data appear.
   */
  public class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * State whose id, passed to getObj8StateId, decides which row sections are visible.
     */
    private RepairStateBean mStateBean;
    private final String mAppStaffRole;

    /**
     * Reads the staff role from the fragment's arguments once, so the adapter must be created
     * after setArguments.
     */
    public RepairListAdapter(RepairStateBean stateBean) {
      this.mStateBean = stateBean;
      Bundle bundle = getArguments();
      mAppStaffRole = bundle.getString(ARG_AppStaffRole);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return RepairVh.newHolder(mLayoutInflater, parent);
    }

    /**
     * Each section's visibility comes from RepairStateBean.getObj8StateId, given the state id and
     * a fixed list of sixteen flags, and the returned Boolean shows or hides that section. Text is
     * set for every section whether shown or not, so a recycled row never keeps values from an
     * earlier defect.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final RepairVh repairHolder = (RepairVh) holder;
      final DefectBean repairBean = presenter.getRepairBean8Position(position);
      // is sign
      boolean ifShowRefSignType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, false, false, false, false, false, false, false, false, false,
          false, false, false, false, false, true).booleanValue();
      // Signed rows get the signed label in #3F455F, and unsigned rows get the not-signed label in
      // red (#ff0000).
      repairHolder.mSignTv.setText(repairBean.isSignature() ? getString(R.string.ful_signed) : getString(R.string.ful_not_signed));
      String colorType = repairBean.isSignature() ? "#3F455F" : "#ff0000";
      repairHolder.mSignTv.setTextColor(Color.parseColor(colorType));
      // For the signature section only the last of the sixteen flags is true.
      SysRes.setVisibleOrGone(repairHolder.mSignLl, ifShowRefSignType);
      // Concatenating with "" turns the id into text, so setText never treats a numeric id as a
      // string resource id.
      repairHolder.mIdTv.setText("" + repairBean.getMalfunctionId());


      boolean ifShowRefStateType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, false, false, false, false, false, true, true, true, false,
          true, true, false, false, false, false).booleanValue();
      // The state section's flags are true at positions 7, 8, 9, 11 and 12.
      SysRes.setVisibleOrGone(repairHolder.mRefStateLl, ifShowRefStateType);

      if (ifShowRefStateType) {

        // The label is computed only when its section is shown. A null resource id from
        // DefectBeanHelper gives an empty label instead of a getString call.
        Integer roleStateName = DefectBeanHelper.getRoleStateName(repairBean, getArguments().getString(ARG_AppStaffRole));
        String roleStateString = roleStateName != null? getString(roleStateName) : "";
        repairHolder.mRefStateTv.setText(roleStateString);
      }

      // repair no
      String refNoStr = repairBean.getUnitMalfunctionNo();
      repairHolder.mRefNoTv.setText(refNoStr);
      // The reference number uses the same flag pattern as the estimated completion time.
      boolean ifShowRefNo = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, false, false, false, true, false, true, true, false, true,
          true, false, true, true, true, true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mRefNoLl, ifShowRefNo);

      // Uses the same clerk address helper as startSearch, with the row's own building, floor and
      // unit.
      String addressClerkFormatStr = Helper_address.getAddressClerkFormatString(
          repairBean.getBuilding(),repairBean.getFloor(),repairBean.getUnit());
      repairHolder.mUnitsTv.setText(addressClerkFormatStr);
      // Units, submit time and sum share one pattern: every flag is true except the first.
      boolean ifShowUnitsType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, true, true, true, true, true, true, true,
          true, true, true, true, true, true, true, true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mUnitsLl, ifShowUnitsType);

      //////////// Submit Time /////////
      String submitTime = repairBean.getAddTime().toString("yyyy/MM/dd HH:mm");
      // Times use the yyyy/MM/dd HH:mm pattern. toString is called directly on getAddTime and on
      // the other time getters below, so they must return non-null values.
      repairHolder.mRefSubmitTimeTv.setText(submitTime);
      boolean ifShowRefSubmitTimeType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, true, true, true, true, true, true, true,
          true, true, true, true, true, true, true, true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mRefSubmitTimeLl, ifShowRefSubmitTimeType);
      /////////////////ref sum ///////////////
      repairHolder.mRefSumTv.setText(DefectBeanHelper.getMatterSumStr(getContext(),repairBean));
      boolean ifShowRefSumType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false, true, true, true, true, true, true, true,
          true, true, true, true, true, true, true, true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mRefSumLl, ifShowRefSumType);

      // ////////////// Expected Completion Time //////////////
      String dateStr = DefectBeanHelper.getEstimatedCompletionTimeText(getContext(),
          mAppStaffRole,repairBean);
      // The estimated completion text depends on the staff role held by the adapter.
      repairHolder.mEstimatedCompletionTimeTv.setText(dateStr);
      boolean ifShowEstimatedCompletionTimeType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false,false,false,false,true,false,true,true,false,true,
          true,false,true,true,true,true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mEstimatedCompletionTimeLl, ifShowEstimatedCompletionTimeType);

      // ///////// actual finish time   /////////////
      String acceptanceTimeStr = repairBean.getActualCompletionTime().toString("yyyy/MM/dd HH:mm");
      repairHolder.mRefFinishTimeTv.setText(acceptanceTimeStr);
      // The finish-time flags are the estimated-completion pattern with positions 5 and 7 turned
      // off.
      boolean ifShowRefFinishTimeType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false,false,false,false,false,false,false,true,false,true,
          true,false,true,true,true,true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mRefFinishTimeLl, ifShowRefFinishTimeType);


      ///////////acceptanceTime //////////////
      String acceptanceTime = repairBean.getAcceptanceTime().toString("yyyy/MM/dd HH:mm");
      repairHolder.mAcceptanceTimeTv.setText(acceptanceTime);
      // Acceptance time narrows this further to positions 11 and 13 to 16.
      boolean ifShowAcceptanceTimeType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false,false,false,false,false,false,false,false,false,false,
          true,false,true,true,true,true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mAcceptanceTimeLl, ifShowAcceptanceTimeType);

      /////////////check time  /////////
      String auditTime = repairBean.getAuditTime().toString("yyyy/MM/dd HH:mm");
      repairHolder.mCheckTimeTv.setText(auditTime);
      // Check time narrows it again to positions 14 to 16, so each later time section shows in
      // fewer states.
      boolean ifShowCheckTimeType = RepairStateBean.getObj8StateId(mStateBean.getId(),
          false,false,false,false,false,false,false,false,false,false,
          false,false,false,true,true,true).booleanValue();
      SysRes.setVisibleOrGone(repairHolder.mCheckTimeLl, ifShowCheckTimeType);


      // Reads getAdapterPosition at click time rather than the position captured at bind time, so
      // the click still maps to the right defect after rows move.
      repairHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
          super.showMethodPathInLogCat();
          presenter.selectRepair(repairHolder.getAdapterPosition());
        }
      });

    }

    @Override
    public int getItemCount() {
      // The count comes from the presenter, matching the rows that getRepairBean8Position returns.
      return presenter.getRepairBeanListSize();
    }
  }



  /**
   * Parcelable builder that holds the state bean and staff role until create() turns them into the
   * fragment's argument bundle.
   */
  public static class Builder extends RepairFragmentBuilder<DefectMultiListFragment> implements Parcelable{
    private RepairStateBean mStateBean;
    private String mAppStaffRole;

    public Builder(Context context,RepairStateBean stateBean,String appStaffRole) {
      super(context);
      mStateBean = stateBean;
      mAppStaffRole = appStaffRole;

    }
    /**
     * CREATOR rebuilds a Builder through the Parcel constructor below.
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


    /**
     * Each call makes a fresh fragment with its own bundle, which createPresenter and the adapter
     * read back under the same keys.
     */
    @Override public DefectMultiListFragment create() {
      DefectMultiListFragment fragment = new DefectMultiListFragment();
      Bundle bundle = new Bundle();

      bundle.putSerializable(ARG_StateBean,mStateBean);
      bundle.putString(ARG_AppStaffRole,mAppStaffRole);

      fragment.setArguments(bundle);
      return fragment;
    }

    public String getPageTag() {
      return PAGE_TAG;
    }

    @Override
    public int describeContents() {
      // Zero because no file descriptors are written to the parcel.
      return 0;
    }

    /**
     * Writes the state bean and then the role; the Parcel constructor must read them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(mStateBean);
      dest.writeString(mAppStaffRole);

    }

    /**
     * Reads back in writeToParcel's order: state bean first, then role.
     */
    protected Builder(Parcel in) {
      mStateBean = (RepairStateBean) in.readSerializable();
      mAppStaffRole = in.readString();
    }
  }

}
