/*
 * Lets staff add defect items for one handover unit, either online through several presenters or
 * offline from data cached by OfflineMatterUtils. onViewCreated creates and attaches the
 * presenters and wires the views and listeners through uiAction. Online mode then loads the point
 * list and the defect detail. Offline mode instead decides whether the add button shows, caches
 * the chosen class and groups the cached images by point location. Adding a picture runs in this
 * order: storage permission check, floor plan, local copy of the plan image, annotation screen for
 * a coordinate, then the defect list page, whose result reloads this page and is passed up as the
 * activity result. The shared save listener checks that at least one point exists before going
 * back or opening the detail page.
 */
package com.welbelia.fun.handover.creator.defectCreator.handoverMatter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanDetailPresenter;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanDetailView;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.basic.fun.locationImage.presenter.LocationImageListPresenter;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageListView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.other.presenter.GetMalfunctionLocationClassPresenter;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionLocationClassView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverPlace;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverSubmitResultBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterEditionPresenter;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterEditionView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.presenter.PrehandoverPointListPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointListView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.raldanix.annotateview.AnnotateDiagramActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

       public class HandoverV2CreatorMatterEditionFragment extends PrehandoverBaseFragment<PrehandoverMatterEditionView, PrehandoverMatterEditionPresenter> implements PrehandoverMatterEditionView,
        LocationImageListView, PrehandoverPointListView, PreDefectDetailView, PreDefectDeleteOperatorView, FloorPlanDetailView, GetMalfunctionLocationClassView {
           /**
            * Bundle key for the flag that Builder.create writes; showSubmitMatterSuccUi reads it
            * to decide whether a successful submit only closes this page or opens the defect
            * detail page.
            */
           public static final  String ARG_IsFromPreDefectDetailPage = "ARG_IsFromPreDefectDetailPage";
           public static final  String KEY_SCROLL_VIEW_Y = "key_scrollView_y";
          /**
           * Tag returned by Builder.getPageTag, so each builder for this page reports the same
           * simple class name.
           */
          public static final  String PAGE_TAG = HandoverV2CreatorMatterEditionFragment.class.getSimpleName();
           /**
            * Cached offline matter, reloaded by showselectPrehandoverOfflinePosition on every
            * offline place change; the offline place dialog's confirm button reads it to decide
            * whether switching places needs a confirmation first.
            */
           private SubmitOfflineMatterBean submitOfflineMatterBean;
           LinearLayout mPositionLl;
           LinearLayout mNoOfDefectsTradeLl;
           /**
            * Set in onViewCreated to true only when the cached-matter lookup there returns null;
            * read only by the offline save branch, where it decides whether RESULT_OK is set
            * before going back.
            */
           private boolean isOfflineMatter = false;
           /**
            * Kept across calls so showAddMatterOperationUi can show the same bottom selector again
            * instead of always building a new one.
            */
           private BottomSelectorPopDialog mBottomSelectorPopDialog;
           private Button mSubmitBtn;
           private Spinner mPositionSp;
           private EditText mTelEt;
           private RecyclerView mRecyclerView;
           private ViewAnimator mMatterListViewAnimator;
           private LinearLayout mAddPictureMatterBtn;
           private LayoutInflater mLayoutInflater;
           TextView mTradeTv;
           TextView mUnitTv;
           TextView mSubcontractorTv;
           TextView mNoOfDefectsTradeTv;
           TextView mPositionSelectTv;
           TextView mPositionTv;
           ViewAnimator mViewAnimatorContainer;
           TextView mFailTvContainer;
           TextView mEmptyTvContainer;
           ViewAnimator mViewAnimatorList;
           TextView mFailTvList;
           TextView mEmptyTvList;
           LinearLayout mPositionSelectLl;
           /**
            * Count of cached offline images that matched the current class in the last grouping
            * pass; generateData4RQOfflineMalfunctionPointBean resets it to zero each time.
            */
           private int mCount;
           /**
            * Offline groups in first-seen point-location order.
            * generateData4RQOfflineMalfunctionPointBean replaces the whole list, the offline
            * adapter reads it by position, and the offline save path needs it to be non-empty
            * before leaving.
            */
           ArrayList<RQOfflineMalfunctionPointBean>  mRQOfflineMalfunctionPointBeans4Show = new ArrayList<>();
           private FloorPlanDetailPresenter mFloorPlanDetailPresenter;
           /**
            * Last place passed to selectPrehandoverPosition;
            * generateData4RQOfflineMalfunctionPointBean and showPrehandoverItemListPage fall back
            * to its id when getMalfunctionClass returns null.
            */
           private PrehandoverPlace mPrehandoverPlace;
           private GetMalfunctionLocationClassPresenter mGetMalfunctionLocationClassPresenter;
           private LocationImageListPresenter mLocationImageListPresenter;
           private PrehandoverPointListPresenter mPrehandoverPointListPresenter;
           private PrehandoverPointListAdapter mPrehandoverPointListAdapter;
           private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;
           /**
            * One listener shared by the submit button and the toolbar save action, so both run the
            * same checks; showEmptyPreDefectDetailUi binds it to the toolbar again.
            */
           private View.OnClickListener mOnClickListener;
           private PreDefectDetailPresenter mPreDefectDetailPresenter;
           /**
            * Row index last tapped in either place dialog. Both confirm buttons and
            * selectPrehandoverPosition read it. Opening a dialog sets it to the preselected row,
            * and a tap changes it.
            */
           int mCheckedTrayItem = 0;
           /**
            * Subscriber captured by the Observable that getFloorPlan returns in the online
            * non-owner case; showFloorPlanDetailUi pushes the presenter's floor plan to it and
            * completes it. Only the most recent subscriber is kept.
            */
           private Subscriber<? super FloorPlanBean> mFloorPlanSubscriber;
           /**
            * Cached offline images whose class id matches the place last chosen in the offline
            * dialog; cleared and refilled by showselectPrehandoverOfflinePosition. Its size drives
            * the offline item count of PrehandoverPointListAdapter and whether a place switch
            * needs confirming.
            */
           List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage = new ArrayList<>();
           /**
            * Row preselected the next time the offline place dialog opens;
            * showselectPrehandoverOfflinePosition updates it.
            */
           int lSelectedPrehandoverOfflinePosition = 0;


        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Runs while attaching, before any view exists, so nothing reached from here may touch
            // views or the presenters built in onViewCreated.
            dataAction();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; attaching here would add it twice.
            View view = inflater.inflate(com.welbelia.handoverv2.creator.R.layout.handoverv2_creator_fragment_add_matter, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // isOfflineMatter only decides whether the offline save path sets RESULT_OK; mode
            // branching elsewhere calls OfflineMatterUtils.isOfflineMatter() directly.
            SubmitOfflineMatterBean offlineMatter = OfflineMatterUtils.getOfflineMatter("", SubmitOfflineMatterBean.class);
            isOfflineMatter = offlineMatter==null;
            String preDefectId = getMalfunctionId();
            String preDefectPrehandoverRoleValue = getMalfunctionClassId();
            String appStaffRole = getAppStaffMalfunctionClassId();
            // Point-list presenter keyed by the defect id, its class id and the staff role id, all
            // read from the fragment arguments that Builder.create filled;
            // showPrehandoverItemListPageCallBack later changes the ids on its argument object in
            // place.
            mPrehandoverPointListPresenter = new PrehandoverPointListPresenter(appStaffRole, preDefectId, preDefectPrehandoverRoleValue, false);
            mPrehandoverPointListPresenter.attachView(this);

            mLocationImageListPresenter = new LocationImageListPresenter(getBuildingName(), getFloorName(), getUnitName());
            mLocationImageListPresenter.attachView(this);

            mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
            mPreDefectDeleteOperatorPresenter.attachView(this);

            // Detail presenter keyed by the same defect id and staff role;
            // showPrehandoverItemListPageCallBack changes its malfunction id once a new defect id
            // comes back from the item list page.
            mPreDefectDetailPresenter = new PreDefectDetailPresenter(preDefectId,getAppStaffMalfunctionClassId());
            mPreDefectDetailPresenter.attachView(this);

            mFloorPlanDetailPresenter = new FloorPlanDetailPresenter();
            mFloorPlanDetailPresenter.attachView(this);

            mGetMalfunctionLocationClassPresenter = new GetMalfunctionLocationClassPresenter();
            mGetMalfunctionLocationClassPresenter.attachView(this);

            // Has to run after every presenter above exists, because the listeners it installs and
            // presenter.updateMatterItemList call into them; getView() already returns the
            // inflated view at this point.
            uiAction();

            // Sets a cancelled result first so the host sees a cancel unless a save, submit,
            // delete or item-list callback later replaces it with RESULT_OK.
            getActivity().setResult(Activity.RESULT_CANCELED);
            // Offline mode works only from cached data: button state from the cached user, the
            // class from the cache, and the grouped images; online mode asks the two presenters to
            // load from the server instead.
            if (OfflineMatterUtils.isOfflineMatter()) {
                setButton();
                getMalfunctionClass();
                dealOfflineDataAndUiAtFirst(getMalfunctionClassId());
            } else {
                    mPrehandoverPointListPresenter.updatePrehandoverPointList();
                    mPreDefectDetailPresenter.updatePreDefectDetail(false);
            }
        }

        /**
         * Offline only: shows the add-picture button when the cached user's add-matter status is 1
         * and the DLP end time is still ahead of the device clock, and hides it otherwise.
         */
        public void setButton() {
            if (OfflineMatterUtils.isOfflineMatter()) {
                Observable<HandoverV2UserInterface> handoverV2UserInterfaceObservable =
                    getHandoverV2User();
                handoverV2UserInterfaceObservable.
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<HandoverV2UserInterface>() {
                            @Override
                            public void call(HandoverV2UserInterface handoverUserData) {
                                int integerFlag = handoverUserData.getAddMatterStatus();
                                // Both conditions must hold: a status other than 1 hides the
                                // button without looking at the end time.
                                boolean b = integerFlag == 1;
                                //再判断当前时间是否早于DLP结束时间
                                if (b) {
                                    String endTime = handoverUserData.getDLPEndTime();//结束时间
                                    String format = "yyyy-MM-dd HH:mm:ss";
                                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                                    String endTime1 = Helper_Date.Date_Transform_ToDateTimeSeconds(endTime);
                                    String nowTime = sdf.format(new Date());
                                    // Plain string comparison, which orders the two moments
                                    // correctly only if endTime1 uses the same fixed-width
                                    // year-to-second pattern as nowTime. A result of zero or less
                                    // means the end time has passed or equals the current second,
                                    // so the button is hidden.
                                    int i = endTime1.compareTo(nowTime);

                                    if (i <= 0) {
                                        b = false;
                                    }
                                }

                                // Runs on the main thread because of observeOn above, so touching
                                // the view here is allowed; an error only prints its stack trace
                                // and leaves the button as it was.
                                SysRes.setVisibleOrGone(mAddPictureMatterBtn, b);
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
        * Order matters: the class must go into OfflineMatterUtils before initTopPartUi, because
        * getMalfunctionClass reads that stored value back in offline mode.
        */
       private void dealOfflineDataAndUiAtFirst(String mcId) {
           GetMalfunctionLocationClassResultBean malfunctionClassFromCache = OtherDataModel.getMalfunctionClassFromCache(mcId);
           OfflineMatterUtils.setMalfunctionClass4CurrentOperation(malfunctionClassFromCache);
           initTopPartUi();
           dealOfflineDataAndUiAtLater();
       }

       /**
        * Shows either the fixed place name (class known) or the tappable place selector row (class
        * unknown), and resets the toolbar title and save label.
        */
       private void initTopPartUi() {
               MalfunctionClassBean malfunctionClassBean = getMalfunctionClass();
               final boolean b = malfunctionClassBean != null;
               String string = getString(com.welbelia.fun.handoverv2.R.string.prehandover_Add_New_matters);
               getToolBarManager().setTitle(string);
               getToolBarManager().setSaveStr(com.welbelia.pay.R.string.util_text_save);

               // The two rows are exclusive: exactly one of mPositionSelectLl and mPositionLl is
               // visible after this.
               SysRes.setVisibleOrGone(mPositionSelectLl, b);
               SysRes.setVisibleOrGone(mPositionLl, !b);
               if (b) {
                   String name = malfunctionClassBean.getName();
                   mPositionTv.setText(name);
               }
       }

       /**
        * Rebuilds the offline grouping and total whenever the cached data or the chosen place may
        * have changed; onResume, the first offline load, place selection and deletion all call it.
        */
       private void dealOfflineDataAndUiAtLater() {
           SubmitOfflineMatterBean offlineMatter = OfflineMatterUtils.getOfflineMatter8UserId();
           boolean b = offlineMatter != null;
          if (b){
              // The total is the number of matching cached images, not the number of point groups;
              // for example three images at two point locations show a total of 3.
              int size = generateData4RQOfflineMalfunctionPointBean();
              String a = String.valueOf(size);
              String s = String.format(getResourceString(com.welbelia.fun.handover.staff.R.string.ful_Total_N), a);
              mNoOfDefectsTradeTv.setText(s);
              boolean visibility = size > 0;
              SysRes.setVisibleOrGone(mNoOfDefectsTradeLl, visibility);
              //离线模式下显示
              final RQOfflineMalfunctionPointListAdapter adapter = new RQOfflineMalfunctionPointListAdapter();
              mRecyclerView.setAdapter(adapter);
          }
           // Child 0 is the list content; this runs even when no offline matter is cached, so the
           // list area never stays on its loading child.
           mMatterListViewAnimator.setDisplayedChild(0);
       }

       // 按 pointLocation 把当前场地的离线数据分组，返回条目总数
       protected int generateData4RQOfflineMalfunctionPointBean() {
           // Reset before counting so that repeated calls after deletions or place changes don't
           // add to an old total.
           mCount = 0;
           String commonMalfunctionClassId = "";
           MalfunctionClassBean malfunctionClass = getMalfunctionClass();
           // The class id comes from the known class first, then from the last selected place; if
           // neither exists it stays empty and images match only if their id text is also empty.
           if (malfunctionClass != null) {
               commonMalfunctionClassId = malfunctionClass.getMalfunctionClassId();
           } else {
               PrehandoverPlace prehandoverPlaceItem = getPrehandoverPlaceItem();
               if (prehandoverPlaceItem != null) {
                   commonMalfunctionClassId = prehandoverPlaceItem.getMatterPlaceId();
               }
           }
           SubmitOfflineMatterBean offlineMatter = OfflineMatterUtils.getOfflineMatter8UserId();
           mRQOfflineMalfunctionPointBeans4Show = new ArrayList<>();
           HashMap<String, RQOfflineMalfunctionPointBean> pointBeanHashMap = new HashMap<>();
           List<String> pointLocationLists = new ArrayList<>();
           for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : offlineMatter.getRQOfflineMalfunctionImage()) {
               // Appending "" turns the id into text, so the comparison with
               // commonMalfunctionClassId is a string equality whatever type the bean returns.
               String id = rqOfflineMalfunctionImageBean.getMalfunctionClassId() + "";
               if (commonMalfunctionClassId.equals(id)) {
                   String pointLocation = rqOfflineMalfunctionImageBean.getPointLocation();
                   // Images are grouped by point location. The HashMap gives the lookup, and
                   // pointLocationLists keeps first-seen order because HashMap iteration order is
                   // not defined. For example, matching images at locations A, B, A give the
                   // groups [A with 2, B with 1] in that order.
                   RQOfflineMalfunctionPointBean rqOfflineMalfunctionPointBean = pointBeanHashMap.get(pointLocation);
                   if (rqOfflineMalfunctionPointBean == null) {
                       pointLocationLists.add(pointLocation);
                       ArrayList<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImageBeans = new ArrayList<>();
                       rqOfflineMalfunctionImageBeans.add(rqOfflineMalfunctionImageBean);
                       RQOfflineMalfunctionPointBean offlineMalfunctionPointBean = new RQOfflineMalfunctionPointBean(rqOfflineMalfunctionImageBeans);
                       pointBeanHashMap.put(pointLocation, offlineMalfunctionPointBean);
                   } else {
                       rqOfflineMalfunctionPointBean.mRqOfflineMalfunctionImageBeans.add(rqOfflineMalfunctionImageBean);
                   }
                   // Counts images, not groups, so the example above returns 3.
                   mCount++;
               }
           }
           // Rebuilds the display list in first-seen order from the map; each location was added
           // to pointLocationLists once, so each group appears exactly once.
           for (String pointLocationLists1 : pointLocationLists) {
               mRQOfflineMalfunctionPointBeans4Show.add(pointBeanHashMap.get(pointLocationLists1));
           }
           return mCount;
       }

       private int getRQOfflineMalfunctionPointListSize() {
           return mRQOfflineMalfunctionPointBeans4Show.size();
       }

       /**
        * Throws if pos is outside the current group list; callers pass adapter positions taken
        * from that same list.
        */
       private RQOfflineMalfunctionPointBean getRQOfflineMalfunctionPointBean8Position(int pos) {
           return mRQOfflineMalfunctionPointBeans4Show.get(pos);
       }

       @Override
       public void onResume() {
           super.onResume();
           // Reloads on every resume in offline mode, so entries saved by the offline defect list
           // page appear once it returns.
           if (OfflineMatterUtils.isOfflineMatter()){
               dealOfflineDataAndUiAtLater();
           }
       }

       @Override
        public void onPause() {
           super.onPause();

       }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Detaches every presenter that onViewCreated attached, so none of them calls back
            // into views that are already destroyed.
            mPreDefectDeleteOperatorPresenter.detachView(false);
            mFloorPlanDetailPresenter.detachView(false);
            mPreDefectDetailPresenter.detachView(false);
            mGetMalfunctionLocationClassPresenter.detachView(false);
            mPrehandoverPointListPresenter.detachView(false);
            mLocationImageListPresenter.detachView(false);
        }


        private void initArgs() {

        }


        private void reqDatas() {

        }

        @Override
        public PrehandoverMatterEditionPresenter createPresenter() {
            // Both ids come from the fragment arguments, so this needs the Bundle set by
            // Builder.create to be in place.
            String preDefectId = getMalfunctionId();
            String workTrayId = getWorkTrayId();
            return new PrehandoverMatterEditionPresenter(preDefectId, workTrayId);
        }


        void dataAction() {
            initArgs();
            reqDatas();
        }

        /**
         * findViews must come first, because initUI and the presenter's list update both use the
         * view fields it assigns.
         */
        void uiAction() {
            findViews(getView());
            initUI();
            presenter.updateMatterItemList();
        }


        private void findViews(View mainContentView) {
            mSubmitBtn = (Button) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.submitBtn_handoverv2_creator_fragment_add_matter);
            mPositionSp = (Spinner) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.positionSp_handoverv2_creator_fragment_add_matter);
            mTelEt = (EditText) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.telEt_handoverv2_creator_fragment_add_matter);
            mRecyclerView = (RecyclerView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.rv_handoverv2_creator_fragment_add_matter);
            mMatterListViewAnimator = (ViewAnimator) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.matterListViewAnimator_prehandover_creator_fragment_add_matter);
            mAddPictureMatterBtn = (LinearLayout) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.add_picture_matter_btn_handoverv2_creator_fragment_add_matter);
            // Inflater used by both adapters' onCreateViewHolder; it is taken from the activity
            // once so each row inflates with the activity's theme.
            mLayoutInflater = LayoutInflater.from(getActivity());

            // The text and layout ids below fill the header (address, trade, subcontractor, place,
            // defect total) and the two ViewAnimators. In both animators child 0 is content, 1
            // loading, 2 empty and 3 failure.
            mNoOfDefectsTradeTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.NoOfDefectsTradeTv_prehandover_creator_fragment_add_matter);
            mSubcontractorTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.subcontractorTv_prehandover_creator_fragment_add_matter);
            mTradeTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.TradeTv_prehandover_creator_fragment_add_matter);
            mUnitTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.UnitTv_prehandover_creator_fragment_add_matter);
            mNoOfDefectsTradeLl = (LinearLayout) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.NoOfDefectsTradeLl_prehandover_creator_fragment_add_matter);
            mPositionSelectLl = (LinearLayout) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.positionSelectedLl_prehandover_creator_fragment_add_matter);
            mPositionLl = (LinearLayout) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.positionLl_prehandover_creator_fragment_add_matter);
            mPositionSelectTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.positionSelectTv_prehandover_creator_fragment_add_matter);
            mPositionTv = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.positionTv_prehandover_creator_fragment_add_matter);
            mViewAnimatorContainer = (ViewAnimator) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.viewAnimator_container_prehandover_creator_fragment_add_matter);
            mFailTvContainer = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.failTv_container_prehandover_creator_fragment_add_matter);
            mEmptyTvContainer = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.emptyTv_container_prehandover_creator_fragment_add_matter);
            mViewAnimatorList = (ViewAnimator) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.viewAnimator_list_prehandover_creator_fragment_add_matter);
            mFailTvList = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.failTv_list_prehandover_creator_fragment_add_matter);
            mEmptyTvList = (TextView) mainContentView.findViewById(com.welbelia.handoverv2.creator.R.id.emptyTv_list_prehandover_creator_fragment_add_matter);
        }

        private void initUI() {
            initViews();
            setOnInteractListener();
        }


        private void initViews() {
            getToolBarManager().setTitle(com.welbelia.fun.handoverv2.R.string.prehandover_pageTitle_New_Item);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // Nested scrolling is turned off so the list scrolls together with its parent instead
            // of on its own.
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setNestedScrollingEnabled(false);
            // The defect-total row starts hidden and is shown only once a data load finds a
            // positive count.
            SysRes.setVisibleOrGone(mNoOfDefectsTradeLl, false);
        }

        private void setOnInteractListener() {
            // Subscribes to the floor plan as soon as the UI is wired. Online, the plan's house
            // floor id is handed to the presenter before updatePlace so the places come from that
            // floor, which later leads to showPositionUI.
            getFloorPlan().subscribe(new Action1<FloorPlanBean>() {
                @Override
                public void call(FloorPlanBean floorPlanObjInter) {
                    String houseFloorInfoId = floorPlanObjInter.getHouseFloorInfoId();
                    if (!OfflineMatterUtils.isOfflineMatter()) {
                        presenter.setHouseFloorInfoId(houseFloorInfoId);
                        presenter.updatePlace();
                    }

                    // Captured as final so the toolbar's floor-plan click can preview that image
                    // later, as the only entry at index 0 of a one-image group.
                    final String finalLFloorPlan = floorPlanObjInter.getHandoverFloorPlan();

                    if (SysRes.isNotNAstring(finalLFloorPlan)) {
                        TextUtils.isEmpty(finalLFloorPlan);
                    }
                    getToolBarManager().showFloorPlan(false)
                            .clickFloorPlan(new OnDebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    super.showMethodPathInLogCat();
                                    ArrayList<String> imgGroup = new ArrayList<>();
                                    imgGroup.add(finalLFloorPlan);
                                    int index = 0;
                                    ImageModule.getInstance().setShowOriginalImage(true)
                                            .showMultiImagePreviewPage(getActivity(), imgGroup, index);
                                }
                            });

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });

            // A one-second debounce keeps a double tap from running the save checks, and opening
            // the detail page, twice.
            mOnClickListener = new OnDebouncedClickListener(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    // Offline save needs a place, shown in either place TextView, and at least one
                    // grouped point; it then goes back one page, setting RESULT_OK only when
                    // isOfflineMatter is true.
                    if (OfflineMatterUtils.isOfflineMatter()) {
                        String s = mPositionSelectTv.getText().toString();
                        String s1 = mPositionTv.getText().toString();
                        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1)) {
                            showInfo(com.welbelia.fun.handover.staff.R.string.ful_Please_select_place);
                            return;
                        }
                        if (mRQOfflineMalfunctionPointBeans4Show == null || mRQOfflineMalfunctionPointBeans4Show.size() == 0) {
                            mPreDefectDeleteOperatorPresenter.showDialog(getString(com.welbelia.fun.handoverv2.R.string.prehandover_add_item_toast_v2));
                        } else {
                            if (isOfflineMatter) {
                                getActivity().setResult( Activity.RESULT_OK);
                            }
                            getContainerView().goBackPage(1);
                        }
                    } else {
                        // Online save with no points shows a title-only dialog that just closes;
                        // with points it asks for confirmation and then leaves for the detail
                        // page.
                        if (mPrehandoverPointListPresenter.getPrehandoverPointBeanList() == null || mPrehandoverPointListPresenter.getPrehandoverPointListSize() <= 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(com.welbelia.fun.handoverv2.R.string.prehandover_add_item_toast_v2);
                            builder.setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.create();
                            showDialog(builder);
                        } else {
                            mPreDefectDeleteOperatorPresenter.showDialogWithCancel(getString(com.welbelia.fun.handoverv2.R.string.prehandover_confirm_save), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showPrehandoverDetailPage();
                                }
                            });
                        }
                    }
                }
            };
            mSubmitBtn.setOnClickListener(mOnClickListener);
            // The toolbar save shares mOnClickListener with the submit button, so both follow the
            // same validation path.
            getToolBarManager().showSave(true).clickSave(mOnClickListener)
            .showGuidancePage(false)
            .clickGuidancePage(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    getContainerView().showPrehandoverGuidancePage(getActivity());
                }
            });

            mAddPictureMatterBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();

                    // Both storage permissions are needed before the floor plan image is fetched
                    // and stored locally; if either is missing, a dialog leads the user to the app
                    // settings instead.
                    int readPermission = ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE");
                    int writePermission = ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");

                    if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                        boolean b = OfflineMatterUtils.isOfflineMatter();
                        // Offline mode also needs a place, because the defect list page opened
                        // later needs its class id or place.
                        if (b) {
                            String s = mPositionSelectTv.getText().toString();
                            String s1 = mPositionTv.getText().toString();
                            if (TextUtils.isEmpty(s) && TextUtils.isEmpty(s1)) {
                                showInfo(com.welbelia.fun.handover.staff.R.string.ful_Please_select_place);
                                return;
                            }
                        }
                        // The loading dialog is dismissed in both the success and the error
                        // callback, so it never stays up after the chain ends.
                        showLoadingDialog(true);
                        getFloorPlanLocalImage()
                                .subscribe(new Action1<FloorPlanBean>() {
                                    @Override
                                    public void call(FloorPlanBean floorPlanObjInter) {
                                        showPositionMarkerPage(floorPlanObjInter);

                                        dismissLoadingDialog();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        dismissLoadingDialog();
                                    }
                                });
                    } else {
                        showMissingPermissionDialog2(getActivity());
                    }
                }
            });
            // Each edit of the phone field re-checks the presenter's data and enables or disables
            // toolbar save to match.
            mTelEt.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

        @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

@Override
                 public void afterTextChanged(Editable s) {
            String trim = mTelEt.getText().toString().trim();
            boolean dataValid = presenter.isDataValid();
            getToolBarManager().setSaveEnable(dataValid);
             }
             });
            // Tapping the place row opens the server-backed place list online, or the cached class
            // list offline.
            mPositionLl.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                        showPositionSelectDialog();
                    }
                }

            );

        }

       /**
        * Non-null while the permission dialog is open; showMissingPermissionDialog2 returns early
        * in that case, so repeated taps can't stack dialogs.
        */
       private AlertDialog.Builder mAlertDialogBuilder2;
       public void showMissingPermissionDialog2(final Context context) {
           if (mAlertDialogBuilder2 != null) {
               return;
           }
           mAlertDialogBuilder2 = new AlertDialog.Builder(context);
           mAlertDialogBuilder2.setTitle(context.getString(com.welbelia.pay.R.string.permission_help_title));

           // Not cancelable, so the dialog closes only through one of its two buttons, and each of
           // them clears mAlertDialogBuilder2 so the dialog can be shown again.
           mAlertDialogBuilder2.setCancelable(false);

           mAlertDialogBuilder2.setMessage(context.getString(com.welbelia.countrygarden.altissimo.R.string.permission_open_camera_message_string2));

           mAlertDialogBuilder2.setNegativeButton(context.getString(com.welbelia.pay.R.string.permission_help_exit_btn), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   if (mAlertDialogBuilder2 != null) {
                       mAlertDialogBuilder2 = null;
                   }
               }
           });
           mAlertDialogBuilder2.setPositiveButton(context.getString(com.welbelia.pay.R.string.permission_help_set_btn), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                   // Opens this app's system details screen, built from a package: URI of the
                   // app's own package name, where the user can grant storage access.
                   Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                   intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                   getContext().startActivity(intent);
                   if (mAlertDialogBuilder2 != null) {
                       mAlertDialogBuilder2 = null;
                   }
               }
           });

           mAlertDialogBuilder2.show();
       }

           /**
            * Makes a local copy of the floor plan image, opens the annotation activity with the
            * plan's stored X and Y, and on RESULT_OK passes the returned data to
            * showPositionMarkerPageCallBack. A null plan does nothing.
            */
           private void showPositionMarkerPage (final FloorPlanBean floorPlanObjInter) {
               if (floorPlanObjInter == null) return;

               final int handoverFloorPlanX = floorPlanObjInter.getHandoverFloorPlanX();
               final int handoverFloorPlanY = floorPlanObjInter.getHandoverFloorPlanY();

               mFloorPlanDetailPresenter.createLocalImageFromServerObservable(floorPlanObjInter)
                       .observeOn(AndroidSchedulers.mainThread())
                       .flatMap(new Func1<FloorPlanBean, Observable<Result<HandoverV2CreatorMatterEditionFragment>>>() {
                           @Override
                           public Observable<Result<HandoverV2CreatorMatterEditionFragment>> call(FloorPlanBean floorPlanBean) {
                               String localImageUrl = floorPlanBean.getLocalImageUrl();
                               // An empty local path throws here, which ends the chain in the
                               // error callback, so the user sees the no-floor-plan message there.
                               if (TextUtils.isEmpty(localImageUrl)) {
                                   throw new RuntimeException(getString(com.welbelia.fun.handoverv2.R.string.prehandover_no_floor_plan));
                               }
                               return AnnotateDiagramActivity.start(getActivity(), HandoverV2CreatorMatterEditionFragment.this, handoverFloorPlanX, handoverFloorPlanY, localImageUrl, false);
                           }
                       })
                       .subscribe(new Action1<Result<HandoverV2CreatorMatterEditionFragment>>() {
                           @Override
                           public void call(Result<HandoverV2CreatorMatterEditionFragment> result) {
                               // Any result code other than OK ends the flow with no further
                               // action, and no item page opens.
                               if (result.resultCode() == Activity.RESULT_OK) {
                                   Intent data = result.data();
                                   // targetUI() gives the fragment instance that
                                   // rx_activity_result delivers the result to, rather than the
                                   // instance captured when this chain was built.
                                   result.targetUI().showPositionMarkerPageCallBack(data);
                               }
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               // The error can arrive after the fragment has been detached;
                               // showInfo and resource lookups need it attached, so they are
                               // skipped then.
                               if (!isAdded()) {
                                   return;
                               }
                               showInfo(throwable.getMessage());
                               throwable.printStackTrace();
                           }
                       });
           }


           private void showPositionMarkerPageCallBack (Intent data){
               final String selectedImagePath = AnnotateDiagramActivity.getGenerateImagePath(data);
               // The selected marker index becomes the point name as text and the coordinate
               // string becomes the point location; for example index 3 opens the item list with
               // point name "3".
               final int selectedIndex = AnnotateDiagramActivity.getSelectedIndex(data);
               String selectedCoordinateValue = AnnotateDiagramActivity.getSelectedCoordinateValue(data);
               showPrehandoverItemListPage(String.valueOf(selectedIndex), selectedCoordinateValue);
           }

           /**
            * Chains the floor plan lookup into a local image copy, so subscribers receive a bean
            * that carries the local image URL.
            */
           private Observable<FloorPlanBean> getFloorPlanLocalImage () {
               return getFloorPlan()
                       .flatMap(new Func1<FloorPlanBean, Observable<FloorPlanBean>>() {
                           @Override
                           public Observable<FloorPlanBean> call(FloorPlanBean BuzObj) {
                               return mFloorPlanDetailPresenter.createLocalImageFromServerObservable(BuzObj);
                           }
                       });
           }

           private Observable<FloorPlanBean> getFloorPlan () {
               // Offline and owner-role users take the floor plan straight from the handover user
               // data, with a fixed id literal; only the remaining case asks
               // FloorPlanDetailPresenter.
               if (OfflineMatterUtils.isOfflineMatter()) {
                   Observable<HandoverV2UserInterface> handoverV2UserInterfaceObservable = getHandoverV2User();
                   return handoverV2UserInterfaceObservable.map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {

                       @Override
                       public FloorPlanBean call(HandoverV2UserInterface handoverV2UserInterface) {
                           String floorPlanObjId = "0";
                           String floorPlanObjName = handoverV2UserInterface.getHandoverFloorPlan();
                           int handoverFloorPlanX = handoverV2UserInterface.getHandoverFloorPlanX();
                           int handoverFloorPlanY = handoverV2UserInterface.getHandoverFloorPlanY();
                           String houseFloorInfoId = handoverV2UserInterface.getHouseFloorInfoId();
                           return new FloorPlanBean(floorPlanObjId, floorPlanObjName, handoverFloorPlanX, handoverFloorPlanY,  houseFloorInfoId);
                       }
                   });
               }

               final String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();

               boolean owner = HandoverV2RoleHelper.isRoleHandoverV22Owner(appStaffMalfunctionClassId);
               if (owner) {

                   Observable<HandoverV2UserInterface> handoverV2UserInterfaceObservable = getHandoverV2User();
                   return handoverV2UserInterfaceObservable.map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {

                       @Override
                       public FloorPlanBean call(HandoverV2UserInterface handoverV2UserInterface) {
                           String floorPlanObjId = "0";
                           String floorPlanObjName = handoverV2UserInterface.getHandoverFloorPlan();
                           int handoverFloorPlanX = handoverV2UserInterface.getHandoverFloorPlanX();
                           int handoverFloorPlanY = handoverV2UserInterface.getHandoverFloorPlanY();
                           String houseFloorInfoId = handoverV2UserInterface.getHouseFloorInfoId();
                           return new FloorPlanBean(floorPlanObjId, floorPlanObjName, handoverFloorPlanX, handoverFloorPlanY,  houseFloorInfoId);
                       }
                   });
               }

               // The request goes out before the returned Observable is subscribed;
               // showFloorPlanDetailUi then pushes the result to whichever subscriber was stored
               // last. Each call to getFloorPlan starts a new request.
               mFloorPlanDetailPresenter.updateFloorPlanDetail(getBuildingName(), getFloorName(), getUnitName());
               // 楼层图结果由 showFloorPlanDetailUi 推送给此订阅者
               return Observable.<FloorPlanBean>create(new Observable.OnSubscribe<FloorPlanBean>() {
                   @Override
                   public void call(Subscriber<? super FloorPlanBean> subscriber) {
                       mFloorPlanSubscriber = subscriber;
                   }
               });
           }

           /**
            * In both modes the detail page is shown after going back two pages. Offline passes
            * empty ids, while online takes the defect id and role from the point list presenter's
            * current request argument.
            */
           private void showPrehandoverDetailPage () {
               if (OfflineMatterUtils.isOfflineMatter()) {
                   getContainerView().goBackPage(2);
                   getContainerView()
                           .showPrehandoverDetailPage(getContext(), HandoverV2CreatorMatterEditionFragment.this, "", "");
               } else {
                   PrehandoverPointServerInterface.GetPrehandoverPointListArg arg = mPrehandoverPointListPresenter.getGetBuzObjListArg();
                   final String preDefectId = arg.getMalfunctionId();
                   final String prehandoverRoleValue = arg.getAppStaffMalfunctionClassId();
                   getContainerView().goBackPage(2);
                   getContainerView()
                           .showPrehandoverDetailPage(getContext(), HandoverV2CreatorMatterEditionFragment.this, preDefectId, prehandoverRoleValue);
               }
           }

           private void showPrehandoverItemListPage (final HandoverV2UserInterface
           handoverUserData, String pointName, final String pointLocation){
               // The place comes from the known class when there is one; otherwise a place must
               // already have been selected, because its id is read without a null check.
               final String preDefectId = getMalfunctionId();
               final String appStaffRole = getAppStaffMalfunctionClassId();
               String malfunctionClassId = "";
               final MalfunctionClassBean malfunctionClass = getMalfunctionClass();
               PrehandoverPlace place = null;
               if (malfunctionClass != null) {
                   place = PrehandoverPlace.newInstance(malfunctionClass);
                   malfunctionClassId = malfunctionClass.getMalfunctionClassId();
               } else {
                   place = getPrehandoverPlaceItem();
                   malfunctionClassId = place.getMatterPlaceId();
               }
               final PrehandoverPlace finalPlace = place;
               // Both modes open a defect list page with the same arguments and send an OK result
               // through targetUI() to showPrehandoverItemListPageCallBack; other result codes are
               // ignored.
               if (OfflineMatterUtils.isOfflineMatter()) {
                   getContainerView()
                           .showDefectMatterListOfflinePage(getActivity(), HandoverV2CreatorMatterEditionFragment.this, appStaffRole, preDefectId, malfunctionClassId, false, pointName, pointLocation, handoverUserData, finalPlace)
                           .subscribe(new Action1<Result<HandoverV2CreatorMatterEditionFragment>>() {
                               @Override
                               public void call(Result<HandoverV2CreatorMatterEditionFragment> result) {
                                   if (result.resultCode() == Activity.RESULT_OK) {
                                       Intent data = result.data();
                                       result.targetUI().showPrehandoverItemListPageCallBack(data);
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
                           .showDefectMatterListPage(getActivity(), HandoverV2CreatorMatterEditionFragment.this, appStaffRole, preDefectId, malfunctionClassId, false, pointName, pointLocation, handoverUserData, finalPlace)
                           .subscribe(new Action1<Result<HandoverV2CreatorMatterEditionFragment>>() {
                               @Override
                               public void call(Result<HandoverV2CreatorMatterEditionFragment> result) {
                                   if (result.resultCode() == Activity.RESULT_OK) {
                                       Intent data = result.data();
                                       result.targetUI().showPrehandoverItemListPageCallBack(data);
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

           private void showPrehandoverItemListPageCallBack (Intent data){
               // The class id is read and stored back under the exact key string Builder.create
               // uses, so later reads of the class id from the arguments see the value the item
               // list returned.
               String malfunctionClassId = data.getStringExtra(" MalfunctionClassId");
               getArguments().putString(" MalfunctionClassId", malfunctionClassId);
               if (OfflineMatterUtils.isOfflineMatter()) {
                   // Offline, the returned class id is cached as the current class and the top
                   // part and groups are rebuilt from the cache.
                   dealOfflineDataAndUiAtFirst(malfunctionClassId);
               } else {
                   String malfunctionId = data.getStringExtra("malfunctionId");
                   getArguments().putString("malfunctionId", malfunctionId);
                   String malfunctionImageId = data.getStringExtra("MalfunctionImageId");
                   // Online, the point list argument object is updated in place with the new
                   // defect, class and image ids before reloading, so the next point list request
                   // uses the defect the item page created or edited.
                   PrehandoverPointServerInterface.GetPrehandoverPointListArg arg = mPrehandoverPointListPresenter.getGetBuzObjListArg();
                   arg.setMalfunctionId(malfunctionId);
                   arg.setMalfunctionClassId(malfunctionClassId);
                   arg.setMalfunctionImageId(malfunctionImageId);
                   mPrehandoverPointListPresenter.updatePrehandoverPointList();
                   mPreDefectDetailPresenter.getGetPreDefectDetailArg().setMalfunctionId(malfunctionId);
                   mPreDefectDetailPresenter.updatePreDefectDetail();
                   // The same three ids are set as this activity's OK result so its caller can
                   // refresh to the same defect.
                   Intent result = new Intent();
                   result.putExtra("malfunctionId", malfunctionId);
                   result.putExtra(" MalfunctionClassId", malfunctionClassId);
                   result.putExtra("MalfunctionImageId", malfunctionImageId);
                   getActivity().setResult(Activity.RESULT_OK, result);
               }
           }

           private void showPrehandoverItemListPage (final String pointName, final String pointLocation){
               // Loads the handover user first because the item list page needs it, then forwards
               // to the four-argument overload; errors only print a stack trace.
               getHandoverV2User()
                       .subscribe(new Action1<HandoverV2UserInterface>() {
                           @Override
                           public void call(HandoverV2UserInterface handoverUserData) {
                               showPrehandoverItemListPage(handoverUserData, pointName, pointLocation);
                           }
                       }, new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                               throwable.printStackTrace();
                           }
                       });
           }

           @Override
           public void showAddMatterOperationUi (String addPictureOperationName, String addTextOperationName, String
           operationCancelName, final PrehandoverMatterEditionPresenter.AddMatterOperationListener operationListener){
               if (mBottomSelectorPopDialog == null || mBottomSelectorPopDialog.isShowing()) {
                   String[] mReq_CurrentServerTimeDate = new String[]{addPictureOperationName, addTextOperationName};
                   int mColorPrimar = getResources().getColor(com.welbelia.pay.R.color.colorAccent);


                   mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), mReq_CurrentServerTimeDate, mColorPrimar);
                   mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {

                       @Override
                       public void onBtnItemClick(int index) {
                           // Index 0 is the picture option, since it is first in the array built
                           // above; any other index counts as the text option.
                           if (index == 0) {
                               operationListener.selectAddPicture();
                           } else {
                               operationListener.selectAddText();
                           }
                       }


                       @Override
                       public void onCancelBtnClick() {
                           operationListener.selectCancel();
                       }
                   });
                   mBottomSelectorPopDialog.show();
               } else {
                   mBottomSelectorPopDialog.show();
               }
           }

           @Override
           public void showPickMultiPictureUi ( int selectCount, final PrehandoverMatterEditionPresenter
           .
           AddPictureListener addPictureListener){
               // Picks up to selectCount images. The paths are handed on half a second later
               // through a Handler bound to the calling thread's looper.
               ImageModule.getInstance().createMultiImagesPickerBuilder(getActivity(), new ImageModule.MultiPagerPicker() {
                   @Override
                   public void onImagePickSucc(final ArrayList<String> imagePathGroup) {
                       new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               // The list is the same instance that the picker handed over, so
                               // later changes to it show here.
                               addPictureListener.onImgPathReturn(imagePathGroup);
                           }
                       }, 500);
                   }
               })
                       .setSelectCount(selectCount)
                       .startPick();
           }

           @Override
           public void showPositionUI
           (
           final
           ArrayList < PrehandoverPlace > prehandoverPlaceList, Integer selectedPosition
           )
           {
               // Always selects the first place and ignores selectedPosition, so the list must not
               // be empty. selectPrehandoverPosition sends mCheckedTrayItem to the presenter as
               // the index, and that is 0 unless a dialog has changed it.
               selectPrehandoverPosition(prehandoverPlaceList.get(0));
            }

           private void showPositionSelectDialog () {
               if (!OfflineMatterUtils.isOfflineMatter()) {
                   ArrayList < PrehandoverPlace >
                   prehandoverPlaceList = presenter.getPrehandoverPlaces();
                   // No places means no dialog at all; offline mode fetches its class list and
                   // builds its own dialog in showGetMalfunctionLocationClassSuccUi.
                   if (prehandoverPlaceList == null || prehandoverPlaceList.size() == 0) return;
                   String[] positionArray = new String[prehandoverPlaceList.size()];
                   for (int i = 0; i < prehandoverPlaceList.size(); i++) {
                       positionArray[i] =
                           prehandoverPlaceList.get(i).getMatterPlaceName();
                   }
                   // The presenter's current place becomes both the preselected row and the
                   // starting value of mCheckedTrayItem, so confirming without tapping keeps the
                   // current place.
                   int selectedPrehandoverPosition = presenter.getSelectedPrehandoverPosition();
                   mCheckedTrayItem = selectedPrehandoverPosition;
                   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                   builder.setTitle(com.welbelia.fun.handoverv2.R.string.prehandover_2)
                           .setSingleChoiceItems(positionArray, selectedPrehandoverPosition,
                                   new
                                           DialogInterface.
                                           OnClickListener
                                           () {
                                               @Override
                                               public void onClick (DialogInterface
                                                                    dialog,int which){
                                                   mCheckedTrayItem = which;
                                               }
                                           })
                           .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm
                           , new
                                   DialogInterface.
                                   OnClickListener() {
                                       public void onClick (DialogInterface dialog,int which){

                                           PrehandoverPlace constructionPlace = presenter.getPrehandoverPlace8position(mCheckedTrayItem);
                                           if (constructionPlace == null) return;
                                           SubmitMatterArg
                                                   submitMatterArg = presenter.getSubmitMatterArg();
                                           // Compares place ids rather than objects, so picking
                                           // the same place again never asks for confirmation;
                                           // this relies on the submit argument already holding a
                                           // place.
                                           boolean isSameMatterSpinnerSelectedItem = submitMatterArg.getMatterPlace().getMatterPlaceId().equals(constructionPlace.getMatterPlaceId
                                                   ());
                                           boolean isDataValid = presenter.isDataValid();
                                           // A confirmation is shown only when switching would
                                           // affect valid entered data: valid data plus a
                                           // different place. In every other case the switch
                                           // happens at once.
                                           if (isDataValid && !isSameMatterSpinnerSelectedItem)
                                           {
                                               showDialogTip2SwitchPosition(constructionPlace);
                                           } else {

                                               selectPrehandoverPosition(constructionPlace);
                                           }
                                           // Runs in both branches; when a confirmation is needed,
                                           // the second dialog is already shown by the time this
                                           // one closes.
                                           dialog.dismiss();
                                       }
                                   })
                           .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel,
                           null
                   )
                           .show();
               } else {
                   mGetMalfunctionLocationClassPresenter.GetMalfunctionLocationClass(true);
               }

           }

           private void showDialogTip2SwitchPosition (final PrehandoverPlace
           constructionPlace){
               // The place is applied only if the user confirms; cancelling leaves the previous
               // place and its data as they were.
               presenter.showDialogWithCancel(getString(com.welbelia.fun.handoverv2.R.string.prehandover_1), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       selectPrehandoverPosition(constructionPlace);
                   }
               });
           }

           /**
            * The parameter shadows the field of the same name and is then stored into it, so
            * getPrehandoverPlaceItem returns this place from now on.
            */
           private void selectPrehandoverPosition (PrehandoverPlace mPrehandoverPlace){
               presenter.selectPrehandoverPosition(mCheckedTrayItem);
               mPositionSelectTv.setText(mPrehandoverPlace.getMatterPlaceName());

               this.mPrehandoverPlace = mPrehandoverPlace;
               if (OfflineMatterUtils.isOfflineMatter()) {
                   // Offline, the cached class for the place id becomes the current operation's
                   // class, and the groups are rebuilt so the list shows only that place's images.
                   GetMalfunctionLocationClassResultBean mc = OtherDataModel.getMalfunctionClassFromCache(mPrehandoverPlace.getMatterPlaceId());
                   OfflineMatterUtils.setMalfunctionClass4CurrentOperation(mc);
                   dealOfflineDataAndUiAtLater();
               }
           }

           private PrehandoverPlace getPrehandoverPlaceItem () {
               return mPrehandoverPlace;
           }


           @Override
           public void updateMatterInfoUi (String matterName, String matterPlace, String matterTel){
               // The text is set before the watcher is added, so this initial value is not echoed
               // back to the presenter; each call adds one more watcher, and every one of them
               // forwards the text.
               mTelEt.setText(matterTel);
               mTelEt.addTextChangedListener(new TextWatcher() {
                   @Override
                   public void beforeTextChanged(CharSequence s, int start,
                                                 int count, int after) {


                   }

                   @Override
                   public void onTextChanged(CharSequence s, int start, int before,
                                             int count) {

               presenter.setMatterTel(s.toString());
                   }

                   @Override
                   public void afterTextChanged(Editable s) {

                   }
               });
           }


           @Override
           public void showUiAction4TelEmpty () {
               final TextView targetTv = mTelEt;
               final boolean
               needShow = true;
               // Focuses the phone field and requests the soft keyboard so the user can fill in
               // the missing number.
               SysRes.showSoftInputOrNot(targetTv, needShow);
           }


           @Override
           public void showLoadingMatterItemListUi () {
               // Child 1 of the item list animator is its loading view.
               mMatterListViewAnimator.setDisplayedChild(1);
           }


           @Override
           public void showMatterListUi8Position () {

           }


           @Override
               public void showItemEditionUi (SubmitMatterArg matterArg,int pos) {

           }


           @Override
           public void showMatterEditionUi ( final boolean isAddAction){

           }


           @Override
           public void closePage () {
               getContainerView().pageBack();
           }


           @Override
           public void showFailMatterDetailUi () {
               closePage();
           }


           private void showPrehandoverItemEditionAfter ( int operationPosition, PrehandoverItemBean mData){
                   // Replaces the entry in place on the presenter's own list; the position must be
                   // in range, since List.set throws otherwise.
                   SubmitMatterArg submitMatterArg = presenter.getSubmitMatterArg();
                   List<PrehandoverItemBean> requestMatterList = submitMatterArg.getRequestMatterList();
                   requestMatterList.set(operationPosition, mData);

                   updateMatterItemListUi(submitMatterArg);
            }


        @Override
           public boolean onBackPressed(){
            // The presenter is told about the back press before the base class decides what to
            // return.
            presenter.onBackPressed();
            return super.onBackPressed();
        }


        @Override
           public void showSubmitMatterSuccUi (SubmitMatterArg arg, PrehandoverSubmitResultBean rnpui){
           final
          boolean isFromPreDefectDetailPage = getArguments().getBoolean(ARG_IsFromPreDefectDetailPage);
            // RESULT_OK is set before branching so the caller learns about the submit whichever
            // page follows.
            getActivity().setResult(Activity.RESULT_OK);
            if (isFromPreDefectDetailPage) {
                closePage();
            } else {
                final String malfunctionId = rnpui.getMalfunctionId();
                final String role = getAppStaffRole();

                // Opens the detail page for the newly returned defect id, and whatever that page
                // returns is passed up as this activity's result before this page closes.
                getContainerView()
                        .showPrehandoverDetailPage(getActivity(), HandoverV2CreatorMatterEditionFragment.this, malfunctionId, role)
                        .subscribe(new Action1<Result<HandoverV2CreatorMatterEditionFragment>>() {
                            @Override
                            public void call(Result<HandoverV2CreatorMatterEditionFragment> result) {
                                result.targetUI().afterShowPrehandoverDetailPage(result.data());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

            }
        }

        private void afterShowPrehandoverDetailPage (Intent data){
            // A null result becomes an empty Intent, so setResult always gets RESULT_OK together
            // with a non-null Intent.
            data = data == null ? new Intent() : data;
            getActivity().setResult(Activity.RESULT_OK, data);
            closePage();
        }


        @Override
           public void showSelectedLocationImageUiAction (LocationImageBean bean){
        }


        @Override
           public void showSelectedPreDefectUiAction (MalfunctionClassBean bean){
        }


        @Override
           public void showAddRecordTypeUI () {
        }


        @Override
           public void showLocationImageListUi () {
               mMatterListViewAnimator.setDisplayedChild(0);
               List<LocationImageBean> locationImageBeanList = mLocationImageListPresenter.getLocationImageBeanList();
               // Each location image becomes a network-picture item from its URL, name and image
               // id, and the presenter's request list is replaced with these items; an empty or
               // null image list leaves the existing list alone.
               if (locationImageBeanList != null && locationImageBeanList.size() > 0) {
                   SubmitMatterArg submitMatterArg = presenter.getSubmitMatterArg();
                   List<PrehandoverItemBean> imgGroup = new ArrayList<>();
                   for (LocationImageBean li : locationImageBeanList) {
                       String Url = li.getImageUrl();
                       String description = li.getName();

                       PrehandoverItemBean e = PrehandoverItemBean.newNetworkPictureInstance(Url, description, li.getUnitManageLocationImageId());
                       imgGroup.add(e);
                   }

                   List<PrehandoverItemBean> requestMatterList = imgGroup;
                   submitMatterArg.setRequestMatterList(requestMatterList);

                   // Asks the presenter to redraw from the replaced request list.
                   presenter.updateMatterItemList();
               }

           }


           @Override
           public void showLoadingLocationImageListUi () {
               mMatterListViewAnimator.setDisplayedChild(1);
           }


           @Override
           public void showEmptyLocationImageListUi () {
               // Child 2 of the item list animator is its empty view, and child 3 its failure
               // view.
               mMatterListViewAnimator.setDisplayedChild(2);
           }


           @Override
           public void showFailLocationImageListUi () {
               mMatterListViewAnimator.setDisplayedChild(3);
           }


           @Override
           public void showPrehandoverPointListUi () {
               mMatterListViewAnimator.setDisplayedChild(0);
               // A new adapter on each load, so the rows read the presenter's latest list.
               mPrehandoverPointListAdapter = new PrehandoverPointListAdapter();
               mRecyclerView.setAdapter(mPrehandoverPointListAdapter);

               int size = 0;
               List<PrehandoverPointBean> prehandoverPointBeanList = mPrehandoverPointListPresenter.getPrehandoverPointBeanList();
               // The total adds up each point's defect count; for example points with 2, 0 and 3
               // defects show 5, and the row is shown because 5 is above zero. The presenter's
               // list must not be null here.
               for (PrehandoverPointBean pointBean : prehandoverPointBeanList) {
                   int noOfDefects = pointBean.getNoOfDefects();
                   size = size + noOfDefects;
               }
               String a = String.valueOf(size);
               String s = String.format(getResourceString(com.welbelia.fun.handover.staff.R.string.ful_Total_N), a);
               mNoOfDefectsTradeTv.setText(s);
               SysRes.setVisibleOrGone(mNoOfDefectsTradeLl, size > 0);

               // Child 0 of the point-list animator is the list; children 1 to 3 below are
               // loading, empty and failure.
               mViewAnimatorList.setDisplayedChild(0);
           }


           @Override
           public void showLoadingPrehandoverPointListUi () {

               mViewAnimatorList.setDisplayedChild(1);
           }


           @Override
           public void showEmptyPrehandoverPointListUi () {
               mViewAnimatorList.setDisplayedChild(2);
           }


           @Override
           public void showFailPrehandoverPointListUi () {
               mViewAnimatorList.setDisplayedChild(3);
           }


           @Override
           public void showSelectedPrehandoverPointUiAction (PrehandoverPointBean bean){
               String mrid = bean.getMalfunctionImageId();
               final String pname = bean.getPointName();
               String pLocation = bean.getPointLocation();
               // Opens the item list for the tapped point, using its name and location.
               showPrehandoverItemListPage(pname, pLocation);
          }


        @Override
            public void showDeleteMattersSuccUi () {
            // After a delete, both the point list and the defect detail are reloaded, and the
            // caller is told data changed.
            mPrehandoverPointListPresenter.updatePrehandoverPointList();
            mPreDefectDetailPresenter.updatePreDefectDetail();
            getActivity().setResult(Activity.RESULT_OK);
        }

           @Override
           public void showPreDefectDetailUi() {
               final PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
               if (preDefectBean == null) {
                   return;
               }

               String building = preDefectBean.getBuilding();
               String floor = preDefectBean.getFloor();
               String unit = preDefectBean.getUnit();
               // The header address is built from the loaded defect's building, floor and unit
               // rather than from the fragment arguments.
               mUnitTv.setText(Helper_address.getAddressClerkFormatString(building, floor, unit));

               // The add button shows only when the defect is still waiting to be submitted and
               // the logged-in user's details add status is 1. If no user is logged in, the
               // exception is caught and the button visibility stays as it was.
               Boolean isPreDefect_can_edit = PreDefectBeanHelper.isInToBeSubmit(preDefectBean);
               try {
                   FulUserInterface mUser = (FulUserInterface) getUser_2();
                   boolean isEnableEditToDefect = mUser.getDetailsAddMatterStatus() == 1;
                   SysRes.setVisibleOrGone(mAddPictureMatterBtn, isPreDefect_can_edit && isEnableEditToDefect);
               } catch (UserNotLoginException e) {
                   e.printStackTrace();
               }

               MalfunctionClassBean matterClass = getMalfunctionClass();
               boolean isSelectedPosition = matterClass != null;

               String s = getString(com.welbelia.fun.handoverv2.R.string.prehandover_Add_New_matters);
               getToolBarManager().setTitle(s);
               // With a known class the toolbar action reads save; without one it reads upload.
               if (isSelectedPosition){
                   getToolBarManager().setSaveStr(com.welbelia.pay.R.string.util_text_save);
               }
               else{
                   getToolBarManager().setSaveStr(com.welbelia.handoverv2.creator.R.string.utils_upload);
               }

               // The total row and the fixed place row show only with a known class; otherwise the
               // tappable place selector shows instead.
               SysRes.setVisibleOrGone(mNoOfDefectsTradeLl, isSelectedPosition);
               SysRes.setVisibleOrGone(mPositionSelectLl, isSelectedPosition);
               SysRes.setVisibleOrGone(mPositionLl, !isSelectedPosition);

               if (isSelectedPosition) {
                   String name = matterClass.getName();
                   mPositionTv.setText( name);
               }
               mViewAnimatorContainer.setDisplayedChild(0);
            }

        public MalfunctionClassBean getMalfunctionClass() {
            if (OfflineMatterUtils.isOfflineMatter()) {
                // Offline, an empty class id or the literal "0" means no class; otherwise the
                // class comes from the cached current-operation value, and is null if that cache
                // is empty.
                String mc = getMalfunctionClassId();
                if (TextUtils.isEmpty(mc) || mc.equals("0")) {
                    return null;
                } else {
                    GetMalfunctionLocationClassResultBean cacheData = OfflineMatterUtils.getMalfunctionClass4CurrentOperation(GetMalfunctionLocationClassResultBean.class);
                    if (cacheData == null) {
                        return  null;
                    } else {
                        return MalfunctionClassBean.newInstance(cacheData);
                    }
                }
            }

            final PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
            if (preDefectBean == null) return null;
            // Online, the class is looked up in the loaded defect by the point list argument's
            // class id, which the item list callback can change.
            return preDefectBean.getPrehandoverMatter(mPrehandoverPointListPresenter.getGetBuzObjListArg().getMalfunctionClassId());
        }

           private String getLocationName (PreDefectBean preDefectBean){
               String malfunctionClassId = getMalfunctionClassId();
               // Goes from the class to the point by name; a missing class or point gives null.
               String malfunctionImageId = getMalfunctionImageId();
               final PrehandoverPointBean prehandoverPointBean = getPrehandoverPointBean(preDefectBean, malfunctionClassId,malfunctionImageId );
               if (prehandoverPointBean == null) return null;
               return prehandoverPointBean.getLocationName();
           }

           private PrehandoverPointBean getPrehandoverPointBean (PreDefectBean preDefectBean,String
           malfunctionClassId, String malfunctionImageId){
               // Null when the defect has no entry for this class id; otherwise the point is
               // looked up by the name getPointName returns.
               final MalfunctionClassBean matter = preDefectBean.getPrehandoverMatter(malfunctionClassId);
               if (matter == null) return null;
               String pointName = getPointName();

               final PrehandoverPointBean prehandoverPointBean = matter.getPrehandoverPointBean(pointName);
               return prehandoverPointBean;
           }


           @Override
        public void showLoadingPreDefectDetailUi() {
               // Child 1 of the container animator is its loading view, and child 3 its failure
               // view.
               mViewAnimatorContainer.setDisplayedChild(1);
        }


        @Override
        public void showEmptyPreDefectDetailUi() {
            // With no defect loaded yet, the address comes from the fragment arguments and the
            // trade and subcontractor from the work tray.
            mUnitTv.setText(Helper_address.getAddressClerkFormatString(getBuildingName(), getFloorName(),  getUnitName()));
            try {
                WorkTrayObj workTray = getWorkTray();
                mTradeTv.setText(workTray.getWorkTrayName());
                mSubcontractorTv.setText(workTray.getSubContractor());
            } catch (Exception ee){}
            // Binds the shared save listener to the toolbar again and shows the container content.
            getToolBarManager().setTitle(com.welbelia.fun.handoverv2.R.string.prehandover_Add_New_matters)
                    .showSave(true).clickSave(mOnClickListener);
            mViewAnimatorContainer.setDisplayedChild(0);
        }


        @Override
        public void showFailPreDefectDetailUi() {
            mViewAnimatorContainer.setDisplayedChild(3);
        }


           @Override
           public void showFloorPlanDetailUi(){
                   // Completes the Observable built by getFloorPlan. This needs getFloorPlan's
                   // result to have been subscribed before the presenter calls back, because
                   // mFloorPlanSubscriber is set only on subscribe.
                   FloorPlanBean floorPlanBean = mFloorPlanDetailPresenter.getFloorPlanBean();
                   mFloorPlanSubscriber.onNext(floorPlanBean);
                   mFloorPlanSubscriber.onCompleted();
           }


           @Override
           public void showLoadingFloorPlanDetailUi(){

           }


           @Override
           public void showEmptyFloorPlanDetailUi(){
           }


           @Override
           public void showFailFloorPlanDetailUi(){

           }


           @Override
           public void showEmptyMatterDetailUI(){

           }

           @Override
           public void showLoadingMatterDetailUi() {

           }


        @Override
        public void showRecordEditionUI4TextType() {

        }


        @Override
           public void showTextItemEditionUi (MalfunctionClassBean data,int position){

        }


           @Override
           public void showPictureEditUi (PrehandoverItemBean data,int pos){
            }

        @Override
           public void updateMatterItemListUi(SubmitMatterArg submitMatterArg){
        }


           /**
            * One row layout shared by both adapters: point name, defect count, content lines,
            * image icon and delete button.
            */
           private static class PicturePieceViewHolder extends RecyclerView.ViewHolder {
              public TextView mPointNameTv;
              public TextView mMatterSumTv;
              public TextView mContentTv;
              public ImageView mHasImageIcon;
              public ImageView mIv;

               private final View mSeparator;
              public  TextView mWorkTrayTv;
              public  TextView mSubjectTv;
                 public  ImageView mDeleteIv;

               public PicturePieceViewHolder(View view) {
                   super(view);
                   mIv = (ImageView) view.findViewById(com.welbelia.handoverv2.creator.R.id.Iv_prehandover_creator_item_matter_edit);
                   mContentTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.contentTv_prehandover_creator_item_matter_edit);
                   mWorkTrayTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.workTrayTv_prehandover_creator_item_matter_edit);
                   mSubjectTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.SubjectTv_prehandover_creator_item_matter_edit);
                   mMatterSumTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.MatterSumTv_prehandover_creator_item_matter_edit);
                   mPointNameTv = (TextView) view.findViewById(com.welbelia.handoverv2.creator.R.id.PointNameTv_prehandover_creator_item_matter_edit);
                   mHasImageIcon = (ImageView) view.findViewById(com.welbelia.handoverv2.creator.R.id.HasImageIcon_prehandover_creator_item_matter_edit);
                   mSeparator = view.findViewById(com.welbelia.handoverv2.creator.R.id.IvSeparator_prehandover_creator_item_matter_edit);
                   mDeleteIv = (ImageView)view.findViewById(com.welbelia.handoverv2.creator.R.id.deleteIv_prehandover_creator_item_matter_edit);
               }

            /**
             * Inflates without attaching, since the RecyclerView attaches row views itself.
             */
            public static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup container) {
                   View itemView = inflater.inflate(com.welbelia.handoverv2.creator.R.layout.handoverv2_creator_item_piece_edit, container, false);
                   return new PicturePieceViewHolder(itemView);
               }

           }



           /**
            * Cached offline images that share one point location. It is always built with one
            * image already inside, so the reads of the first entry below never meet an empty list.
            */
           private class RQOfflineMalfunctionPointBean {
               private final ArrayList<RQOfflineMalfunctionImageBean>
                       mRqOfflineMalfunctionImageBeans;

               public RQOfflineMalfunctionPointBean(ArrayList<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImageBeans) {
                   mRqOfflineMalfunctionImageBeans = rqOfflineMalfunctionImageBeans;
               }

               /**
                * One line per image in the form type, underscore, issue list, each ending in a
                * newline; two images give two lines.
                */
               public String getMalfunctionClassName() { StringBuilder sb = new StringBuilder();
                   for (int i = 0; i < mRqOfflineMalfunctionImageBeans.size(); i++) {
                       RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean = mRqOfflineMalfunctionImageBeans.get(i);

                       String typeMalfunctionClassName = rqOfflineMalfunctionImageBean.getTypeMalfunctionClassName();
                       sb.append(typeMalfunctionClassName).append("_");
                       String issueMalfunctionClassNameList = rqOfflineMalfunctionImageBean.getIssueMalfunctionClassNameList();
                       sb.append(issueMalfunctionClassNameList).append("\n");
                   }
                   return sb.toString();
               }

               /**
                * The defect count shown for the group is its number of cached images.
                */
               public int getNoOfDefects() {
                   return mRqOfflineMalfunctionImageBeans.size(); }


            /**
             * Name and location both come from the first image; the location is the grouping key,
             * so all entries share it.
             */
            public String getPointName() {
                   return mRqOfflineMalfunctionImageBeans.get(0).getPointName();
               }

               public String getPointLocation() {
                   return mRqOfflineMalfunctionImageBeans.get(0).getPointLocation();
               }

          /**
           * True as soon as any image in the group has a non-empty image list; false if every list
           * is null or empty.
           */
          public boolean isHasImageIcon() {  for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : mRqOfflineMalfunctionImageBeans) {
           List<RQOfflineImageListBean> rqOfflineImageListBeans = rqOfflineMalfunctionImageBean.getRQOfflineImageList();
              if (rqOfflineImageListBeans != null) {
                  if (rqOfflineImageListBeans.size() > 0) { return true;}
                 }
            }
                   return false;
               }
           }

           /**
            * Rows come from the point list presenter by position; in offline mode, though,
            * getItemCount counts RQOfflineMalfunctionImage instead.
            */
           private class PrehandoverPointListAdapter extends RecyclerView.Adapter {


               @Override
               public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                   return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
               }

               @Override
               public void onBindViewHolder(
                       final RecyclerView.ViewHolder viewHolder, int position) {
                   final PrehandoverPointBean pointBean = mPrehandoverPointListPresenter.getPrehandoverPointBean8Position(position);
                 // A missing bean returns before anything is bound, so the holder keeps whatever
                 // text and listeners it had before.
                 if (pointBean == null) return;
                   PicturePieceViewHolder picturePieceViewHolder = (PicturePieceViewHolder) viewHolder;
                  final PrehandoverPointBean bean = pointBean;

                   picturePieceViewHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                       @Override
                       public void onDebouncedClick(View v) {
                           super.showMethodPathInLogCat();
                           // The position is read at click time through getAdapterPosition, so it
                           // still names the right row if the list shifted after binding.
                           final PrehandoverPointBean prehandoverPointBean = mPrehandoverPointListPresenter.getPrehandoverPointBean8Position(viewHolder.getAdapterPosition());
                           mPreDefectDeleteOperatorPresenter.deletePoint(prehandoverPointBean);

                       }
                   });

     // Content lines use the same type, underscore, issue-list format as the offline group rows.
     StringBuilder sb = new StringBuilder();
                   ArrayList<PrehandoverItemBean> matterList = bean.getMatterList();
                   for (int i=0;i<matterList.size();i++){
                        PrehandoverItemBean prehandoverItemBean = matterList.get(i);
                        String typeMalfunctionClassName = prehandoverItemBean.getTypeMalfunctionClassName();
                       sb.append(typeMalfunctionClassName).append("_");
                       String issueMalfunctionClassNameList = prehandoverItemBean.getIssueMalfunctionClassNameList();
                       sb.append(issueMalfunctionClassNameList).append("\n");
                   }
                  picturePieceViewHolder.mContentTv.setText(sb.toString());
                   int noOfDefects = bean.getNoOfDefects();
              // The defect count is formatted into the row label, and the label is hidden when the
              // count is zero.
              picturePieceViewHolder.mMatterSumTv.setText(String.format( getString(com.welbelia.countrygarden.altissimo.R.string
                           .hoa_string_1), noOfDefects));
               picturePieceViewHolder.mPointNameTv.setText(bean.getPointName());
              SysRes.setVisibleOrGone(picturePieceViewHolder.mMatterSumTv, noOfDefects != 0);
               SysRes.setVisibleOrGone(picturePieceViewHolder.mHasImageIcon, bean.isHasImage());
                   picturePieceViewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                       @Override
                       public void onDebouncedClick(View v) {
                           super.showMethodPathInLogCat();
                           // Selecting goes through the presenter, which then calls
                           // showSelectedPrehandoverPointUiAction to open the item list.
                           mPrehandoverPointListPresenter.selectPrehandoverPoint(viewHolder.getAdapterPosition());
                       }
                   });
               }

               @Override
               public int getItemCount() {
                   // Offline, the count is the number of images collected for the place last
                   // chosen in the offline dialog; online, it is the presenter's point count.
                   if (OfflineMatterUtils.isOfflineMatter()) {
                       return RQOfflineMalfunctionImage.size();
                   } else{
                       return mPrehandoverPointListPresenter.getPrehandoverPointListSize();
                   }
               }
           }
           //离线模式
           public class RQOfflineMalfunctionPointListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
               @Override
               public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                   return PicturePieceViewHolder.newInstance(mLayoutInflater, parent);
               }

               /**
                * Binds one cached offline group; the delete and item-click actions look the group
                * up again at click time.
                */
               @Override
               public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                  PicturePieceViewHolder picturePieceViewHolder = (PicturePieceViewHolder) holder;
                   RQOfflineMalfunctionPointBean bean = getRQOfflineMalfunctionPointBean8Position(position);
                   picturePieceViewHolder.mDeleteIv.setOnClickListener(new OnDebouncedClickListener() {
                       @Override
                       public void onDebouncedClick(View v) {
                           super.showMethodPathInLogCat();
                           // 删除后重新生成离线数据并刷新界面
                           String msg = getResourceString(com.welbelia.countrygarden.altissimo.R.string
                                   .prehandover_detail_confirm_delete);
                           DialogInterface.OnClickListener onConfirmClickListener = new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialogInterface, int i) {
                                   SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
                                   List<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImage = submitOfflineMatterBean.getRQOfflineMalfunctionImage();
                                   List<RQOfflineMalfunctionImageBean> copyRQOfflineMalfunctionImage = new ArrayList<>();
                                   // After confirmation, every cached image whose locale id equals
                                   // that of any image in the tapped group is dropped, and the
                                   // rest are kept in their original order.
                                   RQOfflineMalfunctionPointBean rqOfflineMalfunctionPointBean8Position = getRQOfflineMalfunctionPointBean8Position(holder.getAdapterPosition());
                                   for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : rqOfflineMalfunctionImage) {
                                       boolean isOkToSave = true;
                                       for (RQOfflineMalfunctionImageBean imageBean : rqOfflineMalfunctionPointBean8Position.mRqOfflineMalfunctionImageBeans) {
                                           if (imageBean.getLocaleId() == rqOfflineMalfunctionImageBean.getLocaleId()) isOkToSave = false;
                                       }
                                       if (isOkToSave) copyRQOfflineMalfunctionImage.add(rqOfflineMalfunctionImageBean);
                                   }

                                   // The reduced list is written back to the cache before
                                   // regrouping, so the regrouping reads the list without the
                                   // deleted group.
                                   submitOfflineMatterBean.setRQOfflineMalfunctionImage(copyRQOfflineMalfunctionImage);
                                   OfflineMatterUtils.setOfflineMatter8UserId(submitOfflineMatterBean);
                                   // Regroups, refreshes the current adapter, then rebuilds the
                                   // totals and installs a new adapter.
                                   generateData4RQOfflineMalfunctionPointBean();
                                   mRecyclerView.getAdapter().notifyDataSetChanged();
                                   dealOfflineDataAndUiAtLater();
                               }

                           };
                           mPreDefectDeleteOperatorPresenter.showDialogWithCancel(msg, onConfirmClickListener);

                       }
                   });
                   picturePieceViewHolder.mContentTv.setText(bean.getMalfunctionClassName());
                   int noOfDefects = bean.getNoOfDefects();
                  picturePieceViewHolder.mMatterSumTv.setText(String.format(getString(com.welbelia.countrygarden.altissimo.R.string.hoa_string_1), noOfDefects));
                   picturePieceViewHolder.mPointNameTv.setText(bean.getPointName());
                   SysRes.setVisibleOrGone(picturePieceViewHolder.mMatterSumTv, noOfDefects != 0);
                   SysRes.setVisibleOrGone(picturePieceViewHolder.mHasImageIcon, bean.isHasImageIcon());

                 picturePieceViewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                       @Override
                       public void onDebouncedClick(View v) {
                           super.showMethodPathInLogCat();
                          // The group is fetched by its current adapter position at tap time, and
                          // its item list opens with the group's point name and location.
                          RQOfflineMalfunctionPointBean bean = getRQOfflineMalfunctionPointBean8Position(holder.getAdapterPosition());
                         showPrehandoverItemListPage(bean.getPointName(), bean.getPointLocation());
                       }
                  });
               }

               @Override
               public int getItemCount() {
                   // One row per point group, not per cached image.
                   return getRQOfflineMalfunctionPointListSize();
               }
           }

           public void showselectPrehandoverOfflinePosition(int checkedTrayItem, List
           <GetMalfunctionLocationClassResultBean> getMalfunctionLocationClassResultBeans){
               // Remembers the chosen row for the next dialog, then collects the cached images
               // whose class id matches the chosen class. With no cached matter the list stays
               // empty.
               lSelectedPrehandoverOfflinePosition = checkedTrayItem;
               RQOfflineMalfunctionImage.clear();
               submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
               GetMalfunctionLocationClassResultBean bean = getMalfunctionLocationClassResultBeans.get(lSelectedPrehandoverOfflinePosition);
                if (submitOfflineMatterBean != null) {
                   for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : submitOfflineMatterBean.getRQOfflineMalfunctionImage()) {
                       if (rqOfflineMalfunctionImageBean.getMalfunctionClassId() == bean.getLocationMalfunctionClassId()) {
                           RQOfflineMalfunctionImage.add(rqOfflineMalfunctionImageBean);
                        }
                  }
                }
             // Shows the chosen class name and selects a place built from it, which offline also
             // caches the class and regroups.
             mPositionSelectTv.setText(bean.getName());
                   PrehandoverPlace prehandoverPlace = PrehandoverPlace.getInstanceFrom(bean);
                   selectPrehandoverPosition(prehandoverPlace);
                // The total row shows only when the chosen class has cached images.
                SysRes.setVisibleOrGone(mNoOfDefectsTradeLl, RQOfflineMalfunctionImage.size() > 0);

           }

           @Override
           public void showGetMalfunctionLocationClassFailUi(OtherServerInterface.GetMalfunctionLocationClassArg
                                                                     arg){
           }
           @Override
           public void showGetMalfunctionLocationClassSuccUi(OtherServerInterface.GetMalfunctionLocationClassArg arg, final List
           <GetMalfunctionLocationClassResultBean> getMalfunctionLocationClassResultBeans){
               // Nothing is shown when the class list is null or empty.
               if (getMalfunctionLocationClassResultBeans == null || getMalfunctionLocationClassResultBeans.size() == 0) {
                   return;
               }
               String[] positionArray = new String[getMalfunctionLocationClassResultBeans.size()];
             for (int i = 0; i < getMalfunctionLocationClassResultBeans.size(); i++) {

           positionArray[i] = getMalfunctionLocationClassResultBeans.get(i).getName();
              }
               int selectedPrehandoverOfflinePosition = lSelectedPrehandoverOfflinePosition;
               // The dialog preselects the last offline choice, and mCheckedTrayItem starts at
               // that row so confirming without tapping keeps it.
               mCheckedTrayItem = selectedPrehandoverOfflinePosition;
               AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
               builder.setTitle(com.welbelia.fun.handoverv2.R.string.prehandover_2)
                       .setSingleChoiceItems(positionArray, selectedPrehandoverOfflinePosition, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {  mCheckedTrayItem = which;
                   }
               })
                       .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        // A switch is confirmed first only when cached images exist for the
                        // current class; with no cached matter or no matching images it happens at
                        // once.
                        if (submitOfflineMatterBean == null || RQOfflineMalfunctionImage.size() <= 0) {
                              showselectPrehandoverOfflinePosition(mCheckedTrayItem, getMalfunctionLocationClassResultBeans);
                          }else {
                   presenter.showDialogWithCancel(getString(com.welbelia.fun.handoverv2.R.string.prehandover_1), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                                    // Reads mCheckedTrayItem when the button is clicked, not when the
                                    // dialog was built, and applies the place before dismissing.
                                    showselectPrehandoverOfflinePosition(mCheckedTrayItem, getMalfunctionLocationClassResultBeans);
                                 dialog.dismiss();
                               }
                            });
                        }
                    // The list dialog closes in both branches, before any confirmation dialog has
                    // been answered.
                    dialog.dismiss();
                     }
                    })
                       .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, null)
                       .show();
            }

           /**
            * Parcelable page builder: it carries the arguments that create() puts into the
            * fragment's Bundle, so the page can be rebuilt from a parcel.
            */
           public static class Builder extends PrehandoverFragmentBuilder<HandoverV2CreatorMatterEditionFragment> implements Parcelable {
               private String mAppStaffRole;
               private final String mPreDefectId;
               private  boolean mIsFromPreDefectDetailPage;
               private  String mBuildingName;
               private  String mFloorName;
               private  String mUnitName;
               private  long houseFloorInfoId;
               private final WorkTrayObj mWorkTrayObj;
               private  String mMalfunctionClassId;
               private boolean mIsOfflineMatter;

               public
                      Builder(Context activity, String preDefectId, boolean isFromPreDefectDetailPage, String buildingName, String floorName, String unitName, WorkTrayObj workTrayObj, String appStaffRole, String malfunctionClassId, long houseFloorInfoId, boolean isOfflineMatter) {
                   super(activity);
                   mAppStaffRole = appStaffRole;
                   mPreDefectId = preDefectId;
                   mIsFromPreDefectDetailPage = isFromPreDefectDetailPage;
                   mBuildingName = buildingName;
                   mFloorName = floorName;
                   mUnitName = unitName;
                   mWorkTrayObj = workTrayObj;
                   mMalfunctionClassId = malfunctionClassId;
                   this.houseFloorInfoId = houseFloorInfoId;
                   this.mIsOfflineMatter = isOfflineMatter;
               }

               @Override
               public HandoverV2CreatorMatterEditionFragment create() {
                   final HandoverV2CreatorMatterEditionFragment fragment = new HandoverV2CreatorMatterEditionFragment();
                   Bundle rnpui = new Bundle();
                   rnpui.putString("malfunctionId", mPreDefectId);
                   rnpui.putString("AppStaffMalfunctionClassId", mAppStaffRole);
                   // Keys must match the strings the fragment reads back, including this class id
                   // key, which showPrehandoverItemListPageCallBack also rewrites.
                   rnpui.putString(" MalfunctionClassId", mMalfunctionClassId);
                   rnpui.putBoolean("offline_matter",mIsOfflineMatter);
                   rnpui.putBoolean(ARG_IsFromPreDefectDetailPage, mIsFromPreDefectDetailPage);
                   rnpui.putString("ARG_BuildingName", mBuildingName);
                   rnpui.putString("ARG_FloorName", mFloorName);
                   rnpui.putString("ARG_UnitName", mUnitName);
                   rnpui.putLong("ARG_HouseFloorInfoId", houseFloorInfoId);
                   // The work tray travels as a Serializable, so WorkTrayObj must be serializable
                   // for the Bundle to hold it.
                   rnpui.putSerializable("ARG_WorkTrayObj", mWorkTrayObj);
                   fragment.setArguments(rnpui);
                   return fragment;
               }


               @Override
               public String getPageTag() {
                   return PAGE_TAG;
               }



               // 序列化
               @Override
               public int describeContents() {
                   return 0;
               }

               @Override
               public void writeToParcel(Parcel dest, int flags) {
                   // Write order must match the read order in Builder(Parcel) field for field;
                   // swapping two strings here would, for example, swap the building and floor
                   // names after a round trip.
                   dest.writeString(mPreDefectId);
                   // Booleans travel as one byte each: 1 for true and 0 for false, and any
                   // non-zero byte reads back as true.
                   dest.writeByte(this.mIsFromPreDefectDetailPage ? (byte) 1 : (byte) 0);
                   dest.writeString(this.mBuildingName);
                   dest.writeString(this.mFloorName);
                   dest.writeString(this.mUnitName);
                   dest.writeSerializable(this.mWorkTrayObj);
                   dest.writeString(this.mAppStaffRole);
                   dest.writeString(this.mMalfunctionClassId);
                   dest.writeLong(houseFloorInfoId);
                   dest.writeByte(mIsOfflineMatter ? (byte) 1 : (byte) 0);
               }

               protected Builder(Parcel in) {
                   // Reads in exactly the order writeToParcel wrote, with final fields assigned
                   // once here.
                   mPreDefectId = in.readString();
                   this.mIsFromPreDefectDetailPage = in.readByte() != 0;
                   this.mBuildingName = in.readString();
                   this.mFloorName = in.readString();
                   this.mUnitName = in.readString();
                   this.mWorkTrayObj = (WorkTrayObj) in.readSerializable();
                   this.mAppStaffRole = in.readString();
                   this.mMalfunctionClassId = in.readString();
                   this.houseFloorInfoId = in.readLong();
                   this.mIsOfflineMatter = in.readByte() != 0;
               }
               // 反序列化
               public static final Creator<Builder> CREATOR =
                       new Creator<Builder>() {
                           @Override
                           public Builder createFromParcel(Parcel source) {
                               // Rebuilds the builder through the parcel constructor, so the
                               // fields come back in the order writeToParcel wrote them.
                               return new Builder(source);
                           }

                           @Override
                           public Builder[] newArray(int size) {
                               // Array form required by Parcelable.Creator; its slots start as
                               // null.
                               return new Builder[size];
                           }
                       };
           }
       }
