/*
 * Shows the handover items recorded at one point of a defect and lets the user add, open, delete
 * and long-lead-mark them, reporting changes to the hosting activity as RESULT_OK. The nested
 * Builder packs the page inputs into the fragment arguments. onViewCreated reads those arguments,
 * creates the presenters and attaches this fragment as their view, and onDestroyView detaches
 * them. Some steps must wait for a presenter callback or a user choice. For those, a private
 * method returns an Observable whose Subscriber is kept in a field, and the matching view callback
 * later emits into it. The floor plan, item editor and long-lead flows are RxJava chains over
 * these observables, and the adapter reads rows from the list presenter at bind and click time.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.presenter.FloorPlanDetailPresenter;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanDetailView;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.fun.handover.creator.handoveritem.view.base.BaseHandoverItemFragmentBuilder;
import com.welbelia.fun.handover.creator.handoveritem.view.base.HandoverItemBaseFragment;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.PrehandoverItemServerInterface;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemListPresenter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemListView;
import com.welbelia.fun.handoverv2.defect.model.PreDefectBeanHelper;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDeleteOperatorPresenter;
import com.welbelia.fun.handoverv2.defect.presenter.PreDefectDetailPresenter;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDetailView;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverTagBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverClassTagListView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectSubmitMatterRemarkOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectSubmitMatterRemarkOperatorView;
import com.welbelia.fun.handoverv2.other.model.repairRole.HoaFulRoleHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulClassTagListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulClassTagListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;
import com.jakewharton.rxbinding.view.RxView;
import com.raldanix.annotateview.AnnotateDiagramActivity;
import com.raldanix.annotateview.AnnotateImageDiaplayerActivity;
import com.raldanix.annotateview.AnnotateImageView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import rx_activity_result.Result;

public class HandoverItemListFragment extends HandoverItemBaseFragment
        implements PrehandoverItemListView
        , FulClassTagListView
        , PreDefectDetailView
        , PreDefectDeleteOperatorView
        , PrehandoverClassTagListView
        , DefectSubmitMatterRemarkOperatorView
        , FloorPlanDetailView {
    /**
     * Returned by Builder.getPageTag, so pages built through the Builder are tagged with this
     * class's simple name.
     */
    public static final String PAGE_TAG = HandoverItemListFragment.class.getSimpleName();
    TextView mTradeTv;
    TextView mUnitTv;
    TextView mPositionTv;
    private Button mAddPointMatter;
    private AnnotateImageView mAnnotateImageView;
    private ImageView mPointImageView;
    private LinearLayout mAnnotateImageViewLl;
    RecyclerView mRecyclerView;
    /**
     * List state switcher: child 0 is the list, 1 loading, 2 empty and 3 failed, as chosen by the
     * PrehandoverItemList state callbacks.
     */
    ViewAnimator mViewAnimatorList;
    TextView mFailTvList;
    TextView mEmptyTvList;
    TextView mFailTv;
    TextView mEmptyTv;
    /**
     * Defect detail switcher with the same child order; the loaded and the empty defect callbacks
     * both show child 0, loading shows 1 and failure shows 3.
     */
    ViewAnimator mViewAnimator;
    private LayoutInflater mLayoutInflater;
    private PrehandoverItemListAdapter mPrehandoverItemListAdapter;
    private PrehandoverItemListPresenter mPrehandoverItemListPresenter;
    private FloorPlanDetailPresenter mFloorPlanDetailPresenter;
    private PreDefectDetailPresenter mPreDefectDetailPresenter;
    private PreDefectDeleteOperatorPresenter mPreDefectDeleteOperatorPresenter;
    private FulClassTagListPresenter mLongItemClassTagListPresenter;
    private DefectSubmitMatterRemarkOperatorPresenter mDefectSubmitMatterRemarkOperatorPresenter;
    /**
     * The long-lead status dialog currently shown; its option clicks dismiss it through this
     * field, and each new dialog replaces the reference.
     */
    private AlertDialog mAlertDialog;
    /**
     * Index preselected in the long-lead class dialog. It starts at 0, follows each click in that
     * dialog and is kept between dialogs, so the last choice is offered again. Confirm passes it
     * to selectFulClassTag.
     */
    int lCheckedTrayItem = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    /**
     * Only the list and state views are bound here. The header views are looked up later in
     * findViews through getView(), which is set once this method has returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.handoverv2_item_fragment_list, container, false);
        mViewAnimatorList = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_list_prehandoveritem_fragment_list);
        mFailTvList = (TextView) rootView.findViewById(R.id.failTv_list_prehandoveritem_fragment_list);
        mEmptyTvList = (TextView) rootView.findViewById(R.id.emptyTv_list_prehandoveritem_fragment_list);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_prehandoveritem_fragment_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_prehandoveritem_fragment_list);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_prehandoveritem_fragment_list);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_rv_prehandoveritem_fragment_list);
        return rootView;
    }

    /**
     * Reads the ids and point data from the arguments and builds each presenter with this fragment
     * attached as its view. It then wires the listeners and only then starts the defect detail and
     * item list loads. That order makes sure every callback those loads trigger finds its
     * presenter and views in place.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String appStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
        String malfunctionId = getMalfunctionId();
        String malfunctionClassId = getMalfunctionClassId();
        String pointName = getPointName();
        String pointLocation = getPointLocation();
        // The list presenter keeps these ids in its request argument, which the edit and delete
        // callbacks later read and update instead of the fragment arguments.
        mPrehandoverItemListPresenter = new PrehandoverItemListPresenter(
                appStaffMalfunctionClassId
                , malfunctionId
                , malfunctionClassId
                , pointName
                , pointLocation
        );
        mPrehandoverItemListPresenter.attachView(this);

        mFloorPlanDetailPresenter = new FloorPlanDetailPresenter();
        mFloorPlanDetailPresenter.attachView(this);

        // The detail presenter's request argument has its malfunction id replaced after an item is
        // saved, so reloads address the saved defect.
        mPreDefectDetailPresenter = new PreDefectDetailPresenter(getMalfunctionId(), getAppStaffMalfunctionClassId());
        mPreDefectDetailPresenter.attachView(this);
        mPreDefectDeleteOperatorPresenter = new PreDefectDeleteOperatorPresenter();
        mPreDefectDeleteOperatorPresenter.attachView(this);
        mDefectSubmitMatterRemarkOperatorPresenter = new DefectSubmitMatterRemarkOperatorPresenter();
        mLongItemClassTagListPresenter = new FulClassTagListPresenter();
        mLongItemClassTagListPresenter.attachView(this);
        mDefectSubmitMatterRemarkOperatorPresenter.attachView(this);
        // uiAction must come after every presenter exists, because the listeners it sets call them
        // and the first load callbacks write into the views it finds.
        uiAction();
        mPreDefectDetailPresenter.updatePreDefectDetail(false);
        mPrehandoverItemListPresenter.updatePrehandoverItemList();

    }

    private String getPointName() {
        return getArguments().getString("PointName");
    }

    private String getPointLocation() {
        return getArguments().getString("PointLocation");
    }

    /**
     * The key starts with a space. The Builder, the edit callback and the delete callback all use
     * this same spelling, so any new reader or writer has to match it exactly.
     */
    private String getMalfunctionClassId() {
        String malfunctionClassId = getArguments().getString(" MalfunctionClassId");
        return malfunctionClassId;
    }

    /**
     * Reads the live argument, which showPrehandoverItemEditionCallBack overwrites after a save,
     * so later calls return the id of the saved defect.
     */
    private String getMalfunctionId() {
        String malfunctionId = getArguments().getString("malfunctionId");
        return malfunctionId;
    }

    /**
     * This value also serves as the staff role. The adapter and the long-lead flow compare it with
     * "3", "5" and "6", and it is passed to the role helpers.
     */
    private String getAppStaffMalfunctionClassId() {
        String targetAppStaffMalfunctionClassId = getArguments().getString("AppStaffMalfunctionClassId");
        return targetAppStaffMalfunctionClassId;
    }


    /**
     * Detaches every presenter so late callbacks stop reaching views of the destroyed layout. It
     * also unsubscribes a long-lead chain still waiting on a dialog or request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPrehandoverItemListPresenter.detachView(false);
        mFloorPlanDetailPresenter.detachView(false);
        mPreDefectDetailPresenter.detachView(false);
        mPreDefectDeleteOperatorPresenter.detachView(false);
        mLongItemClassTagListPresenter.detachView(false);
        mDefectSubmitMatterRemarkOperatorPresenter.detachView(false);
        if (mChangeLongLeadItemMatterSubscription != null && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }
        if (mChangeLongLeadItemMatterSubscription != null && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Looks up the header views under the root created in onCreateView; an id missing from that
     * layout leaves its field null for the later setText and listener calls.
     */
    private void findViews(View view) {
        mTradeTv = (TextView) view.findViewById(R.id.TradeTv_prehandoveritem_fragment_list);
        mUnitTv = (TextView) view.findViewById(R.id.UnitTv_prehandoveritem_fragment_list);
        mPositionTv = (TextView) view.findViewById(R.id.PositionTv_prehandoveritem_fragment_list);
        mAddPointMatter = (Button) view.findViewById(R.id.addObjBtn_prehandoveritem_fragment_list);
        mAnnotateImageView = (AnnotateImageView) view.findViewById(R.id.AnnotateImageView_prehandoveritem_fragment_list);
        mPointImageView = (ImageView) view.findViewById(R.id.PointImageView_prehandoveritem_fragment_list);
        mAnnotateImageViewLl = (LinearLayout) view.findViewById(R.id.AnnotateImageViewLl_prehandoveritem_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Null when the Builder was given no position object; each caller checks for null before
     * reading the position name.
     */
    private PositionObjInter getPositionObj() {
        PositionObjInter positionObj = (PositionObjInter) getArguments().getSerializable("PARAMETER_PositionObj");
        return positionObj;
    }

    /**
     * Null when no location was packed. In that case the item editor, the marker page and the
     * floor plan header are all skipped, since each starts from this object.
     */
    private LocationObjInter getLocationObj() {
        LocationObjInter floorPlanObj =
                (LocationObjInter) getArguments().getSerializable("PARAMETER_PreHandoverFloorPlanObj");
        return floorPlanObj;
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Turns off nested scroll dispatch from the list to its parents.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Inflater shared by the item rows and the long-lead status dialog layout.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // With no item in the list, Save only shows a prompt to add one. Otherwise it asks for
        // confirmation and then only calls pageBack; nothing is sent from here.
        getToolBarManager().clickSave(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                if (mPrehandoverItemListPresenter.getPrehandoverItemListSize() < 1) {
                    mPreDefectDeleteOperatorPresenter.showDialog(getString(R.string.prehandover_add_item_toast));
                    return;
                }
                mPreDefectDeleteOperatorPresenter
                        .showDialogWithCancel(
                                getString(R.string.prehandover_confirm_save)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getContainerView().pageBack();
                                    }
                                }
                        );
            }
        });
        // throttleFirst lets the first click through and drops further clicks for 2 seconds, so a
        // double tap opens one editor. A null bean means a new item.
        RxView.clicks(mAddPointMatter).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showPrehandoverItemEdition(null);
                    }
                });
        // Both the empty and the failed view retry only the defect detail load; the item list is
        // not reloaded by these taps.
        mEmptyTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mPreDefectDetailPresenter.updatePreDefectDetail();
            }
        });
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                mPreDefectDetailPresenter.updatePreDefectDetail();
            }
        });

        // Tapping the floor plan opens the marker page for this point's location.
        mAnnotateImageViewLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                showPositionMarkerPage();
            }
        });
    }

    /**
     * A null bean means adding a new item, which is refused once the list holds 10 or more.
     * Editing an existing item has no limit. For example, with 10 items listed, tapping add shows
     * the maximum message, while tapping one of those items still opens it. The floor plan is
     * resolved first because the editor needs its house floor info id. Without a location object
     * nothing opens.
     */
    private void showPrehandoverItemEdition(final PrehandoverItemBean prehandoverItemBean) {
        if (null == prehandoverItemBean
                && mPrehandoverItemListPresenter.getPrehandoverItemListSize() >= 10) {
            showInfo(R.string.handover2_Maximun_10_items);
            return;
        }
        LocationObjInter locationObj = getLocationObj();
        if (null != locationObj) {
            getFloorPlanLocalImage(locationObj.getBuilding()
                    , locationObj.getFloor()
                    , locationObj.getUnit())
                    .subscribe(new Action1<FloorPlanBean>() {
                        @Override
                        public void call(FloorPlanBean floorPlanBean) {
                            // Runs on the main thread, since getFloorPlanLocalImage ends with
                            // observeOn(mainThread).
                            showPrehandoverItemEdition1(floorPlanBean.getHouseFloorInfoId(), prehandoverItemBean);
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
     * Resolves the floor plan with its local image, then opens the annotated-image display page
     * with the plan's X and Y grid counts, the image path and this point's location, passing null
     * and false for the last two options.
     */
    private void showPositionMarkerPage() {
        LocationObjInter locationObj = getLocationObj();
        if (null != locationObj) {
            getFloorPlanLocalImage(locationObj.getBuilding()
                    , locationObj.getFloor()
                    , locationObj.getUnit())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<FloorPlanBean, Observable<Result<HandoverItemListFragment>>>() {
                        @Override
                        public Observable<Result<HandoverItemListFragment>> call(FloorPlanBean floorPlanBean) {
                            int handoverFloorPlanX = floorPlanBean.getHandoverFloorPlanX();
                            int handoverFloorPlanY = floorPlanBean.getHandoverFloorPlanY();
                            String localImageUrl = floorPlanBean.getLocalImageUrl();
                            String pointLocation = getPointLocation();
                            return AnnotateImageDiaplayerActivity.start(
                                    getActivity()
                                    , HandoverItemListFragment.this
                                    , handoverFloorPlanX
                                    , handoverFloorPlanY
                                    , localImageUrl
                                    , pointLocation
                                    , null
                                    , false
                            );
                        }
                    })
                    .subscribe(new Action1<Result<HandoverItemListFragment>>() {
                        @Override
                        public void call(Result<HandoverItemListFragment> result) {
                            // Only an OK result is handled, and it goes through targetUI() rather
                            // than the captured fragment; any other result leaves the page as it
                            // was.
                            if (result.resultCode() == Activity.RESULT_OK) {
                                Intent data = result.data();
                                result.targetUI()
                                        .showPositionMarkerPageCallBack(data);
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

    private void showPositionMarkerPageCallBack(Intent data) {
        String generateImagePath = AnnotateDiagramActivity.getGenerateImagePath(data);
        int selectedIndex = AnnotateDiagramActivity.getSelectedIndex(data);
        String selectedCoordinateValue = AnnotateDiagramActivity.getSelectedCoordinateValue(data);
        String s = String.valueOf(selectedIndex);
    }

    /**
     * Chooses the point image to hand to the editor, then opens it. When the floor plan is
     * visible, storage permission is requested and the annotated plan is saved to a local file
     * whose path becomes the point image. A refused permission or an IOException from the save
     * ends the chain with an error, so the editor does not open. Otherwise the image stored on
     * this point of the loaded defect is used.
     */
    private void showPrehandoverItemEdition1(final String unitInfoId, final PrehandoverItemBean prehandoverItemBean) {
        Observable<String> stringObservable;
        if (View.VISIBLE == mAnnotateImageViewLl.getVisibility()) {
            stringObservable = RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .flatMap(new Func1<Boolean, Observable<String>>() {
                        @Override
                        public Observable<String> call(final Boolean aBoolean) {
                            return Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    if (aBoolean) {
                                        try {
                                            String localFIlePath = mAnnotateImageView.save();
                                            subscriber.onNext(localFIlePath);
                                            subscriber.onCompleted();
                                        } catch (IOException e) {
                                            subscriber.onError(e);
                                        }
                                    } else {
                                        // A refused permission becomes an error, which the final
                                        // error action only logs.
                                        subscriber.onError(new RuntimeException("未获取到权限READ_EXTERNAL_STORAGE，WRITE_EXTERNAL_STORAGE"));
                                    }
                                }
                            });

                        }
                    });
        } else {
            // This branch runs when showPreDefectDetailUi showed the point image instead of the
            // floor plan.
            PrehandoverPointBean prehandoverPointBean = getPrehandoverPointBean(mPreDefectDetailPresenter.getPreDefectBean(), getMalfunctionClassId());
            String str = prehandoverPointBean.getPointImage();
            stringObservable = Observable.just(str);
        }
        stringObservable.flatMap(new Func1<String, Observable<Result<HandoverItemListFragment>>>() {
            @Override
            public Observable<Result<HandoverItemListFragment>> call(String pointImage) {
                // Ids come from the list presenter's request argument rather than the fragment
                // arguments, so after a first save they already carry the ids returned by the
                // editor.
                PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
                String malfunctionId = getBuzObjListArg.getMalfunctionId();
                String malfunctionClassId = getBuzObjListArg.getMalfunctionClassId();
                String pointName = getBuzObjListArg.getPointName();
                String pointLocation = getBuzObjListArg.getPointLocation();
                String name = "";
                // The name shown in the editor comes from the defect's matter for this class. Any
                // exception, for example a defect not loaded yet, falls back to the position name,
                // and with no position either it stays empty.
                try {

                    MalfunctionClassBean prehandoverMatter = mPreDefectDetailPresenter.getPreDefectBean()
                            .getPrehandoverMatter(getMalfunctionClassId());
                    name = prehandoverMatter.getName();
                } catch (Exception e) {
                    PositionObjInter positionObj = getPositionObj();
                    if (null != positionObj) {
                        name = positionObj.getPositionName();
                    }
                }
                // An existing bean opens the editor in edit mode with that item's image id; a new
                // item sends "0" instead.
                boolean isOld = null != prehandoverItemBean;
                return getContainerView()
                        .showPrehandoverItemEdition(
                                getActivity()
                                , HandoverItemListFragment.this
                                , null
                                , prehandoverItemBean
                                , getAppStaffMalfunctionClassId()
                                , malfunctionId
                                , malfunctionClassId
                                , pointName
                                , pointLocation
                                , pointImage
                                , unitInfoId
                                , getLocationObj()
                                , name
                                , isOld
                                , isOld ? prehandoverItemBean.getMalfunctionImageId() : "0"
                        );
            }
        }).subscribe(new Action1<Result<HandoverItemListFragment>>() {
            @Override
            public void call(Result<HandoverItemListFragment> result) {
                // Only an OK result from the editor is applied, through the fragment given back by
                // targetUI().
                if (result.resultCode() == Activity.RESULT_OK) {
                    Intent data = result.data();
                    result.targetUI()
                            .showPrehandoverItemEditionCallBack(data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Applies the ids the editor returned. The fragment argument, the list request and the defect
     * request all get the new malfunction id, so the reloads that follow and any later editor
     * launch address the saved defect. The same three extras, with the space-prefixed class id
     * key, are set as the activity's OK result.
     */
    private void showPrehandoverItemEditionCallBack(Intent data) {
        String malfunctionId = data.getStringExtra("malfunctionId");
        // Replaces the id the page was opened with, so getMalfunctionId returns it from now on.
        getArguments().putString("malfunctionId", malfunctionId);
        String malfunctionClassId = data.getStringExtra(" MalfunctionClassId");
        String malfunctionImageId = data.getStringExtra("MalfunctionImageId");
        PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
        getBuzObjListArg.setMalfunctionId(malfunctionId);
        getBuzObjListArg.setMalfunctionClassId(malfunctionClassId);
        mPrehandoverItemListPresenter.updatePrehandoverItemList();
        mPreDefectDetailPresenter.getGetPreDefectDetailArg().setMalfunctionId(malfunctionId);
        mPreDefectDetailPresenter.updatePreDefectDetail();
        Intent intent = new Intent();
        intent.putExtra("malfunctionId", malfunctionId);
        intent.putExtra(" MalfunctionClassId", malfunctionClassId);
        intent.putExtra("MalfunctionImageId", malfunctionImageId);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Builds a fresh adapter, which recomputes its role and status flags through getStatus, and
     * shows the list child.
     */
    @Override
    public void showPrehandoverItemListUi() {
        mPrehandoverItemListAdapter = new PrehandoverItemListAdapter();
        mRecyclerView.setAdapter(mPrehandoverItemListAdapter);
        mViewAnimatorList.setDisplayedChild(0);
    }

    /**
     * Redraws rows in place when an adapter is attached, keeping the flags computed when it was
     * built; only without one does it build a new adapter.
     */
    public void showMatterListUi8PositionWhitoutMove() {
        if (null != mPrehandoverItemListAdapter && null != mRecyclerView.getAdapter()) {
            mPrehandoverItemListAdapter.notifyDataSetChanged();
        } else {
            mPrehandoverItemListAdapter = new PrehandoverItemListAdapter();
            mRecyclerView.setAdapter(mPrehandoverItemListAdapter);
        }
    }

    @Override
    public void showLoadingPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(1);
    }

    @Override
    public void showEmptyPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(2);
    }

    @Override
    public void showFailPrehandoverItemListUi() {
        mViewAnimatorList.setDisplayedChild(3);
    }

    /**
     * Called when a row is chosen through the list presenter. The defect status decides the
     * target: when DefectBeanHelper.getObj8State returns true for it, the editor opens for this
     * item. Otherwise the detail page opens with the page ids and this item's image id.
     */
    @Override
    public void showSelectedPrehandoverItemUiAction(PrehandoverItemBean prehandoverItemBean) {
        final PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
        int defectStatus = preDefectBean.getStatus();
        Boolean selfRole4ShowSave = DefectBeanHelper.getObj8State(defectStatus, true
                , false, false, false, false, false, false, false, false);
        if (selfRole4ShowSave) {
            showPrehandoverItemEdition(prehandoverItemBean);
        } else {
            String targetAppStaffMalfunctionClassId = getAppStaffMalfunctionClassId();
            String malfunctionId = getMalfunctionId();
            String malfunctionClassId = getMalfunctionClassId();
            getContainerView()
                    .showPrehandoverItemDetailPage(
                            getActivity()
                            , HandoverItemListFragment.this
                            , targetAppStaffMalfunctionClassId
                            , false
                            , false
                            , malfunctionId
                            , malfunctionClassId
                            , prehandoverItemBean.getMalfunctionImageId()
                    )
                    .subscribe(new Action1<Result<HandoverItemListFragment>>() {
                        @Override
                        public void call(Result<HandoverItemListFragment> result) {
                            // An OK result from the detail page goes to actFromDetailPage, which
                            // handles a reported item and reloads the list.
                            if (result.resultCode() == Activity.RESULT_OK) {
                                result.targetUI()
                                        .actFromDetailPage(prehandoverItemBean);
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
     * For an item flagged as report owner (the flag behind the row's new tag), this checks the
     * report list for its image id and clears the flag on the local bean. It then sets the
     * activity result to OK and builds a new adapter so the tag disappears. The list is reloaded
     * in every case.
     */
    private void actFromDetailPage(PrehandoverItemBean prehandoverItemBean) {
        if (prehandoverItemBean.isReportOwner()) {
            mDefectSubmitMatterRemarkOperatorPresenter.checkReportList(prehandoverItemBean.getMalfunctionImageId());
            prehandoverItemBean.setReportOwner(false);
            getActivity().setResult(Activity.RESULT_OK);
            showPrehandoverItemListUi();
        }
        mPrehandoverItemListPresenter.updatePrehandoverItemList();
    }

    /**
     * Uses the first item's status when the list has one. An empty or missing list throws inside
     * the try and falls back to the defect's status. For example, with no items and a defect
     * status of 5, the result is 5.
     */
    private int getStatus() {
        try {
            PrehandoverItemBean prehandoverItemBean = mPrehandoverItemListPresenter.getPrehandoverItemBeanList().get(0);
            int status = prehandoverItemBean.getStatus();
            return status;
        } catch (Exception e) {
        }
        final PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
        int defectStatus = preDefectBean.getStatus();
        return defectStatus;
    }

    /**
     * State of the long-lead change in progress. The class-tag and change-success callbacks read
     * this field, so only one change is tracked at a time.
     */
    LongLeadItemMatter mTempLongLeadItemMatter;
    /**
     * Subscription of that change's chain; a new change or onDestroyView unsubscribes it.
     */
    private Subscription mChangeLongLeadItemMatterSubscription;

    @Override
    public void showMatterListUi8Position() {

    }

    /**
     * Runs the long-lead marking flow for one item as one chain. It decides which options the role
     * may pick, stops if there are none, and asks for the new status. For status 3 it also asks
     * for a long-lead class, then sends the change and waits for the success callback before
     * updating the bean and the rows. Cancelling a dialog or a failed class list or request ends
     * the chain through onError, which only logs.
     */
    private void changeLongLeadItemMatter(PrehandoverItemBean fulItem, String mAppStaffRole) {
        //show ui
        mTempLongLeadItemMatter = new LongLeadItemMatter(fulItem, mAppStaffRole);
        // A previous flow still running is unsubscribed first, so this item's flow replaces it in
        // the shared fields.
        if (null != mChangeLongLeadItemMatterSubscription && !mChangeLongLeadItemMatterSubscription.isUnsubscribed()) {
            mChangeLongLeadItemMatterSubscription.unsubscribe();
        }
        mChangeLongLeadItemMatterSubscription = Observable.just(mTempLongLeadItemMatter)
                .map(getShowJudgementFunc())
                .filter(new Func1<LongLeadItemMatter, Boolean>() {
                    @Override
                    public Boolean call(LongLeadItemMatter longLeadItemMatter) {
                        return longLeadItemMatter.ifUnmarkTvVisible
                                || longLeadItemMatter.ifFailedTvVisible
                                || longLeadItemMatter.ifLongLeadItemTvVisible;
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        // Shows the status dialog; the matter it emits carries the chosen status.
                        return changeLongLeadItemStatus(longLeadItemMatter);
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        // status 3 needs a long lead item class to be picked first
                        if (longLeadItemMatter.LongLeadItemStatus.intValue() == 3) {
                            return selectLongLeadItemMalfunctionClassId(longLeadItemMatter);
                        }
                        return Observable.just(longLeadItemMatter);
                    }
                })
                .flatMap(new Func1<LongLeadItemMatter, Observable<LongLeadItemMatter>>() {
                    @Override
                    public Observable<LongLeadItemMatter> call(LongLeadItemMatter longLeadItemMatter) {
                        // The remark is always empty here. The request is sent before the returned
                        // Observable is subscribed. showChangeLongLeadItemSuccUi emits through
                        // mRequest2ChangeLongLeadItemSubscriber, so it has to arrive after this
                        // flatMap has subscribed it.
                        String malfunctionImageId = longLeadItemMatter.mTargetFulItem.getMalfunctionImageId();
                        Integer longLeadItemStatus = longLeadItemMatter.LongLeadItemStatus;
                        String longLeadItemMalfunctionClassId = longLeadItemMatter.getLongLeadItemMalfunctionClassId();
                        String remark = "";
                        mDefectSubmitMatterRemarkOperatorPresenter.changeLongLeadItem(
                                malfunctionImageId
                                , String.valueOf(longLeadItemStatus)
                                , longLeadItemMalfunctionClassId
                                , remark
                        );
                        Observable<LongLeadItemMatter> longLeadItemMatterObservable = Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
                            @Override
                            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                                mRequest2ChangeLongLeadItemSubscriber = subscriber;
                            }
                        });
                        return longLeadItemMatterObservable;
                    }
                })
                .subscribe(new Action1<LongLeadItemMatter>() {
                    @Override
                    public void call(LongLeadItemMatter longLeadItemMatter) {
                        // Only a success-flagged matter updates the item: its status, class name
                        // and class id are copied onto the bean, and the rows are redrawn in
                        // place. For statuses other than 3 no class was picked, so the name and id
                        // are set to null.
                        if (longLeadItemMatter.isRequest2ChangeLongLeadItemSucc) {
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemStatus(longLeadItemMatter.LongLeadItemStatus);
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemMalfunctionClassName(longLeadItemMatter.getLongLeadItemMalfunctionClassName());
                            longLeadItemMatter.mTargetFulItem.setLongLeadItemMalfunctionClassId(longLeadItemMatter.getLongLeadItemMalfunctionClassId());
                            //update UI
                            showMatterListUi8PositionWhitoutMove();
                            updateInfoFragment();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateInfoFragment() {

    }

    /**
     * Sets which of the three dialog options appear, from the staff role and the item's current
     * long-lead status. Roles "5" and "6" share one table, while role "3" gets only the long-lead
     * option, and only at status 1. Other roles or statuses leave all three false. For example,
     * role "5" at status 2 shows unmark labelled check pass plus long-lead. Role "6" at status 3
     * shows only unmark, labelled long lead item completed. A null role makes the String switch
     * throw NullPointerException, which ends the chain in its error action.
     */
    private Func1<LongLeadItemMatter, LongLeadItemMatter> getShowJudgementFunc() {
        return new Func1<LongLeadItemMatter, LongLeadItemMatter>() {
            @Override
            public LongLeadItemMatter call(LongLeadItemMatter longLeadItemMatter) {
                int LongLeadItemStatus = longLeadItemMatter.mTargetFulItem.getLongLeadItemStatus();
                String mAppStaffRole = longLeadItemMatter.mAppStaffRole;
                // decide which status options the dialog offers for this role and current status
                switch (mAppStaffRole) {
                    case "3":
                        switch (LongLeadItemStatus) {
                            case 1:
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                        }
                        break;
                    case "5":
                        switch (LongLeadItemStatus) {
                            case 1:
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            case 2:
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Check_Pass;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            case 3:
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Long_Lead_Item_Completed;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = false;
                                break;
                            case 4:
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                        }
                        break;
                    case "6":
                        switch (LongLeadItemStatus) {
                            case 1:
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            case 2:
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Check_Pass;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                            case 3:
                                longLeadItemMatter.ifUnmarkTvVisible = true;
                                longLeadItemMatter.mUnmarkTvResId = R.string.batch2_lli_Long_Lead_Item_Completed;
                                longLeadItemMatter.ifFailedTvVisible = false;
                                longLeadItemMatter.ifLongLeadItemTvVisible = false;
                                break;
                            case 4:
                                longLeadItemMatter.ifUnmarkTvVisible = false;
                                longLeadItemMatter.ifFailedTvVisible = true;
                                longLeadItemMatter.ifLongLeadItemTvVisible = true;
                                break;
                        }
                        break;
                }
                return longLeadItemMatter;
            }
        };
    }

    /**
     * Shows the non-cancelable status dialog at once and returns an Observable whose subscriber is
     * stored when flatMap subscribes it. That happens within the same call, before any click can
     * be delivered on the main thread. Each option stores a status on the matter, emits it,
     * completes and dismisses the dialog, and Cancel ends the chain with CancellationException.
     */
    private Observable<LongLeadItemMatter> changeLongLeadItemStatus(LongLeadItemMatter longLeadItemMatter) {
        LinearLayout longLeadLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.handoverv2_defect_layout_choose_long_lead_status, null, false);
        TextView unmarkTv = (TextView) longLeadLayout.findViewById(R.id.unmarkTv_handoverv2_defect_layout_choose_long_lead_status);
        TextView failedTv = (TextView) longLeadLayout.findViewById(R.id.failedTv_handoverv2_defect_layout_choose_long_lead_status);
        TextView longLeadItemTv = (TextView) longLeadLayout.findViewById(R.id.longLeadItemTv_handoverv2_defect_layout_choose_long_lead_status);
        unmarkTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // Unmark picks the next status from the current one: from 2 it becomes 4, and from
                // any other, such as 3, it becomes 5. With roles "5" and "6", the check pass label
                // therefore leads to 4 and the long lead item completed label to 5.
                int LongLeadItemStatus = longLeadItemMatter.mTargetFulItem.getLongLeadItemStatus();
                int LongLeadItem_Final = 5;
                int LongLeadItem_Pending = 4;
                if (LongLeadItemStatus == 2) {
                    LongLeadItem_Pending = 4;
                } else {
                    LongLeadItem_Pending = LongLeadItem_Final;
                }
                longLeadItemMatter.LongLeadItemStatus = LongLeadItem_Pending;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();
            }
        });
        // The label is set only for a visible option, because mUnmarkTvResId is assigned only
        // together with a visible unmark option and stays 0 otherwise.
        if (longLeadItemMatter.ifUnmarkTvVisible) {
            int mUnmarkTvResId = longLeadItemMatter.mUnmarkTvResId;
            unmarkTv.setText(mUnmarkTvResId);
        }
        SysRes.setVisibleOrGone(unmarkTv, longLeadItemMatter.ifUnmarkTvVisible);
        failedTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // Failed always sets status 2.
                int LongLeadItem_Pass = 2;
                longLeadItemMatter.LongLeadItemStatus = LongLeadItem_Pass;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();
            }
        });
        SysRes.setVisibleOrGone(failedTv, longLeadItemMatter.ifFailedTvVisible);
        longLeadItemTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // The long-lead option always sets status 3, which makes the next step ask for a
                // class.
                int LongLeadItem_Pending = 3;
                longLeadItemMatter.LongLeadItemStatus = LongLeadItem_Pending;
                mLongLeadItemStatusSubscriber.onNext(longLeadItemMatter);
                mLongLeadItemStatusSubscriber.onCompleted();
                mAlertDialog.dismiss();
            }
        });
        SysRes.setVisibleOrGone(longLeadItemTv, longLeadItemMatter.ifLongLeadItemTvVisible);
        mAlertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.batch2_lli_Mark_the_item_as)
                .setView(longLeadLayout)
                .setCancelable(false)
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLongLeadItemStatusSubscriber.onError(new CancellationException());
                    }
                })
                .show();
        Observable<LongLeadItemMatter> statusObservable = Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
            @Override
            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                mLongLeadItemStatusSubscriber = subscriber;
            }
        });
        return statusObservable;
    }

    /**
     * Subscribing starts the class list request and then stores the subscriber. The empty and
     * failed callbacks emit into it, so they must arrive after that assignment; the list callback
     * only shows a dialog, and the later tag selection emits.
     */
    private Observable<LongLeadItemMatter> selectLongLeadItemMalfunctionClassId(LongLeadItemMatter longLeadItemMatter) {
        Observable<LongLeadItemMatter> malfunctionClassIdObservable = Observable.create(new Observable.OnSubscribe<LongLeadItemMatter>() {
            @Override
            public void call(Subscriber<? super LongLeadItemMatter> subscriber) {
                mLongItemClassTagListPresenter.updateFulClassTagList4LongItem();
                mLongLeadItemMalfunctionClassIdSubscriber = subscriber;
            }
        });
        return malfunctionClassIdObservable;
    }

    /**
     * Offers the presenter's class names as a single choice, preselecting lCheckedTrayItem.
     * Confirm passes the index to selectFulClassTag, and the chosen tag comes back in
     * showSelectedFulClassTagUiAction. Cancel ends the long-lead chain with CancellationException.
     */
    @Override
    public void showFulClassTagListUi4LongItem() {
        dismissLoadingDialog();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ful_select_long_lead_item)
                .setSingleChoiceItems(
                        mLongItemClassTagListPresenter.getFulTagStrItems(),
                        lCheckedTrayItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                lCheckedTrayItem = which;
                            }
                        })
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dia, int which) {
                        mLongItemClassTagListPresenter.selectFulClassTag(lCheckedTrayItem);
                        dia.dismiss();
                    }
                })
                .setCancelable(false)
                .setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLongLeadItemMalfunctionClassIdSubscriber.onError(new CancellationException());
                    }
                })
                .show();
    }

    @Override
    public void showLoadingFulClassTagListUi() {
        showLoadingDialog(false);
    }

    /**
     * An empty class list ends the chain with an error, so no change is sent; the loading dialog
     * is closed first.
     */
    @Override
    public void showEmptyFulClassTagListUi() {
        dismissLoadingDialog();
        mLongLeadItemMalfunctionClassIdSubscriber.onError(new RuntimeException("showEmptyFulClassTagListUi"));

    }

    /**
     * A failed class list load likewise closes the loading dialog and ends the chain before any
     * change is sent.
     */
    @Override
    public void showFailFulClassTagListUi() {
        dismissLoadingDialog();
        mLongLeadItemMalfunctionClassIdSubscriber.onError(new RuntimeException("showFailFulClassTagListUi"));

    }

    /**
     * Stores the chosen class on the change in progress and resumes the chain, which then sends
     * the change with that class id.
     */
    @Override
    public void showSelectedFulClassTagUiAction(FulTagBean fulTagBean) {
        mTempLongLeadItemMatter.LongLeadItemMalfunctionClass = fulTagBean;
        mLongLeadItemMalfunctionClassIdSubscriber.onNext(mTempLongLeadItemMatter);
        mLongLeadItemMalfunctionClassIdSubscriber.onCompleted();
    }

    /**
     * Only reports OK to the calling activity; the page is not refreshed here.
     */
    @Override
    public void showUpdateMatterRemarkSuccUi() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showChangePositionClassSuccUi() {

    }

    /**
     * Resumes the chain waiting in changeLongLeadItemMatter with the success flag set, so the item
     * bean is updated, and reports OK to the calling activity.
     */
    @Override
    public void showChangeLongLeadItemSuccUi() {
        mTempLongLeadItemMatter.isRequest2ChangeLongLeadItemSucc = true;
        mRequest2ChangeLongLeadItemSubscriber.onNext(mTempLongLeadItemMatter);
        mRequest2ChangeLongLeadItemSubscriber.onCompleted();
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showSubmitMatterRemarkSuccUi() {

    }

    @Override
    public void showSubmitMatterRemarkFailUi() {
        // This errors the pending change request subscriber, which ends any long-lead chain still
        // waiting on it.
        if (mRequest2ChangeLongLeadItemSubscriber != null) {
            mRequest2ChangeLongLeadItemSubscriber.onError(new RuntimeException("showSubmitMatterRemarkFailUi"));
        }
    }

    /**
     * Writes the formatted unit address from the location object, then loads the floor plan into
     * the annotated view for display only. Annotation and sliding are turned off and point numbers
     * hidden. The grid is sized from the plan's X and Y counts, and this page's point location is
     * marked as selected.
     */
    private void updateFloorPlanUi() {
        LocationObjInter locationObj = getLocationObj();
        if (null != locationObj) {
            String building = locationObj.getBuilding();
            String floor = locationObj.getFloor();
            String unit = locationObj.getUnit();
            mUnitTv.setText(Helper_address.getAddressClerkFormatString(building, floor, unit));
            getFloorPlanLocalImage(building, floor, unit)
                    .subscribe(new Action1<FloorPlanBean>() {
                        @Override
                        public void call(FloorPlanBean bean) {
                            mAnnotateImageView.setAxisCountXY(
                                    bean.getHandoverFloorPlanX(),
                                    bean.getHandoverFloorPlanY()
                            );
                            mAnnotateImageView.disableAnnotateFun();
                            mAnnotateImageView.disableSlidingFun();
                            mAnnotateImageView.setShowText8PointIndex(false);
                            mAnnotateImageView.setImageResource(bean.getLocalImageUrl());
                            mAnnotateImageView.setSelectedCoordinateValue(getPointLocation());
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
     * Fills the header once the defect is loaded; a null bean leaves the page untouched. Save
     * appears only for a defect creator while the defect is still to be submitted. The add button
     * also needs the logged-in user's add-matter flag to equal 1. With no logged-in user, the
     * button's visibility is left as it was.
     */
    @Override
    public void showPreDefectDetailUi() {
        final PreDefectBean preDefectBean = mPreDefectDetailPresenter.getPreDefectBean();
        if (null == preDefectBean) {
            return;
        }
        String building = preDefectBean.getBuilding();
        String floor = preDefectBean.getFloor();
        String unit = preDefectBean.getUnit();
        updateFloorPlanUi();
        int defectStatus = preDefectBean.getStatus();
        Boolean ifShowSave = HoaFulRoleHelper.checkIfDefectCreator(getAppStaffMalfunctionClassId())
                && DefectBeanHelper.isToBeSubmitState(defectStatus);
        try {
            int detailsAddMatterStatus = ((FulUserInterface) getUser_2()).getDetailsAddMatterStatus();
            boolean isAddBtnEnabled = (detailsAddMatterStatus == 1);
            SysRes.setVisibleOrGone(mAddPointMatter, (ifShowSave && isAddBtnEnabled));
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        PrehandoverPointBean prehandoverPointBean = getPrehandoverPointBean(preDefectBean, getMalfunctionClassId());
        int root_point = R.string.prehandover_Item_of_a_location;
        // A point found on the matter selects the point title; otherwise the general location
        // title is used.
        boolean isRootPoint = (null != prehandoverPointBean);
        int localId = (isRootPoint ? root_point : R.string.ful_item_location);

        getToolBarManager()
                .setTitle(localId)
                .showSave(ifShowSave);
        // The position text prefers the matter's name and falls back to the position object's
        // name; with neither, it keeps its previous text.
        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(getMalfunctionClassId());
        if (null != prehandoverMatter) {
            String name = prehandoverMatter.getName();
            mPositionTv.setText(name);
        } else {
            PositionObjInter positionObj = getPositionObj();
            if (null != positionObj) {
                String positionName = positionObj.getPositionName();
                mPositionTv.setText(positionName);
            }
        }
        // A new adapter is built here so its flags read the freshly loaded defect status through
        // getStatus.
        showPrehandoverItemListUi();
        String pointImage = null;
        // A missing point bean throws here and leaves pointImage null, which hides the point image
        // below.
        try {
            pointImage = prehandoverPointBean.getPointImage();
        } catch (Exception e) {

        }

        // Effectively final copy for the click listener, since pointImage is reassigned above.
        String lPointImage = pointImage;
        String oPointImage = getArguments().getString("PointImage");
        // The point image replaces the floor plan only when the point has an image, the arguments
        // carry no "PointImage" value and a position object exists. For example, a point with an
        // image opened with a position object and no "PointImage" argument shows the image.
        // Without the position object, the floor plan shows instead.
        boolean selfRole9PointImage = !TextUtils.isEmpty(pointImage) && TextUtils.isEmpty(oPointImage);
        boolean showPointImage = selfRole9PointImage && null != getPositionObj();
        if (showPointImage) {
            new ImageBuilder()
                    .setShowOriginalImage(true)
                    .display(mPointImageView, pointImage);
            mPointImageView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    if (TextUtils.isEmpty(lPointImage)) {
                        return;
                    }
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(lPointImage);
                    ImageModule.getInstance().showMultiImagePreviewPage(
                            getActivity()
                            , pathList
                            , 0
                    );
                }
            });
        }
        SysRes.setVisibleOrGone(mPointImageView, showPointImage);
        // Exactly one of the point image and the floor plan is visible;
        // showPrehandoverItemEdition1 checks this to choose its image source.
        SysRes.setVisibleOrGone(mAnnotateImageViewLl, !showPointImage);
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Returns null when the defect has no matter for the class id; otherwise whatever the matter
     * returns for this page's point name.
     */
    private PrehandoverPointBean getPrehandoverPointBean(PreDefectBean preDefectBean, String malfunctionClassId) {
        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(malfunctionClassId);
        if (null == prehandoverMatter) {
            return null;
        }
        PrehandoverPointBean prehandoverPointBean = prehandoverMatter.getPrehandoverPointBean(getPointName());
        return prehandoverPointBean;
    }

    /**
     * Same lookup as getPrehandoverPointBean, returning the point's location name, or null when
     * the matter or the point is missing.
     */
    private String getLocationName(PreDefectBean preDefectBean) {
        MalfunctionClassBean prehandoverMatter = preDefectBean.getPrehandoverMatter(getMalfunctionClassId());
        if (null == prehandoverMatter) {
            return null;
        }
        PrehandoverPointBean prehandoverPointBean = prehandoverMatter.getPrehandoverPointBean(getPointName());
        if (null == prehandoverPointBean) {
            return null;
        }
        return prehandoverPointBean.getLocationName();
    }

    @Override
    public void showLoadingPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * With no defect yet, the header is built from the arguments: the floor plan comes from the
     * location object and the position name from the position object. Save is always shown, and
     * child 0 is displayed rather than an empty state.
     */
    @Override
    public void showEmptyPreDefectDetailUi() {
        LocationObjInter floorPlanObj = getLocationObj();
        if (null != floorPlanObj) {
            String building = floorPlanObj.getBuilding();
            String floor = floorPlanObj.getFloor();
            String unit = floorPlanObj.getUnit();
            updateFloorPlanUi();
        }
        PositionObjInter positionObj = getPositionObj();
        if (null != positionObj) {
            String positionName = positionObj.getPositionName();
            mPositionTv.setText(positionName);
        }
        getToolBarManager()
                .setTitle(R.string.prehandoverItem_title_list)
                .showSave(true);
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailPreDefectDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showFulClassTagListUi4DefectClass() {

    }

    @Override
    public void showFulClassTagListUi4PositionClass() {

    }

    @Override
    public void showSelectedPreDefectUiAction(MalfunctionClassBean t) {

    }

    /**
     * After a delete, the list reloads and the current ids from the list request are returned as
     * the OK result, under the same extra keys as the edit callback.
     */
    @Override
    public void showDeleteMattersSuccUi() {
        mPrehandoverItemListPresenter.updatePrehandoverItemList();
        PrehandoverItemServerInterface.GetPrehandoverItemListArg getBuzObjListArg = mPrehandoverItemListPresenter.getGetBuzObjListArg();
        String malfunctionId = getBuzObjListArg.getMalfunctionId();
        String malfunctionClassId = getBuzObjListArg.getMalfunctionClassId();
        Intent intent = new Intent();
        intent.putExtra("malfunctionId", malfunctionId);
        intent.putExtra(" MalfunctionClassId", malfunctionClassId);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showPrehandoverClassTagListUi4PreDefectClass() {

    }

    @Override
    public void showPrehandoverClassTagListUi4PositionClass() {

    }

    @Override
    public void showLoadingPrehandoverClassTagListUi() {

    }

    @Override
    public void showEmptyPrehandoverClassTagListUi() {

    }

    @Override
    public void showFailPrehandoverClassTagListUi() {

    }

    @Override
    public void showPrehandoverClassTagListUi4LongItem() {

    }

    @Override
    public void showSelectedPrehandoverClassTagUiAction(PrehandoverTagBean t) {

    }

    @Override
    public void closePage() {

    }

    /**
     * Answers the Observable returned by getFloorPlan with the presenter's plan. It emits to
     * whichever subscriber the field holds, and each getFloorPlan subscription replaces that
     * field.
     */
    @Override
    public void showFloorPlanDetailUi() {
        FloorPlanBean floorPlanBean = mFloorPlanDetailPresenter.getFloorPlanBean();
        mFloorPlanSubscriber.onNext(floorPlanBean);
        mFloorPlanSubscriber.onCompleted();
    }

    @Override
    public void showLoadingFloorPlanDetailUi() {

    }

    @Override
    public void showEmptyFloorPlanDetailUi() {

    }

    @Override
    public void showFailFloorPlanDetailUi() {

    }

    /**
     * Turns the plan into one with a local image through the presenter, and delivers on the main
     * thread so subscribers may write to views.
     */
    private Observable<FloorPlanBean> getFloorPlanLocalImage(String building, String floor, String unit) {
        return getFloorPlan(building, floor, unit)
                .flatMap(new Func1<FloorPlanBean, Observable<FloorPlanBean>>() {
                    @Override
                    public Observable<FloorPlanBean> call(FloorPlanBean bean) {
                        return mFloorPlanDetailPresenter.createLocalImageFromServerObservable(bean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An owner role builds the plan straight from the logged-in handover user's plan, grid counts
     * and floor info id, without a request. Other roles start a presenter request and return an
     * Observable that showFloorPlanDetailUi answers. Because the request starts before the caller
     * subscribes, that callback has to arrive after the subscription.
     */
    private Observable<FloorPlanBean> getFloorPlan(String building, String floor, String unit) {
        String targetId = getAppStaffMalfunctionClassId();
        if (HandoverV2RoleHelper.isRoleHandoverV22Owner(targetId)) {
            return getHandoverV2User()
                    .map(new Func1<HandoverV2UserInterface, FloorPlanBean>() {
                        @Override
                        public FloorPlanBean call(HandoverV2UserInterface user) {
                            String handoverFloorPlan = user.getHandoverFloorPlan();
                            int handoverFloorPlanX = user.getHandoverFloorPlanX();
                            int handoverFloorPlanY = user.getHandoverFloorPlanY();
                            String houseFloorInfoId = user.getHouseFloorInfoId();
                            FloorPlanBean floorPlanBean = new FloorPlanBean("0", handoverFloorPlan, handoverFloorPlanX, handoverFloorPlanY, houseFloorInfoId);
                            return floorPlanBean;
                        }
                    });
        }
        mFloorPlanDetailPresenter.updateFloorPlanDetail(building, floor, unit);
        return Observable.create(new Observable.OnSubscribe<FloorPlanBean>() {
            @Override
            public void call(Subscriber<? super FloorPlanBean> subscriber) {
                mFloorPlanSubscriber = subscriber;
            }
        });
    }

    /**
     * Subscribers captured by Observable.create in the methods above and fed by the view
     * callbacks; each field holds only the latest pending step of its kind.
     */
    private Subscriber<? super FloorPlanBean> mFloorPlanSubscriber;
    private Subscriber<? super LongLeadItemMatter> mLongLeadItemStatusSubscriber;
    private Subscriber<? super LongLeadItemMatter> mLongLeadItemMalfunctionClassIdSubscriber;
    private Subscriber<? super LongLeadItemMatter> mRequest2ChangeLongLeadItemSubscriber;

    /**
     * Carries one long-lead change through the chain. It holds the item and role the change
     * started from, the option flags and label set by the judgement step, the status picked in the
     * dialog, the optional class and the success flag.
     */
    private class LongLeadItemMatter {
        public LongLeadItemMatter(PrehandoverItemBean fulItem, String appStaffRole) {
            mTargetFulItem = fulItem;
            mAppStaffRole = appStaffRole;
        }

        private boolean ifUnmarkTvVisible;
        private boolean ifFailedTvVisible;
        private boolean ifLongLeadItemTvVisible;
        /**
         * Null until a dialog option sets it; later steps read it only after that emission.
         */
        private Integer LongLeadItemStatus;
        private FulTagBean LongLeadItemMalfunctionClass;
        public int mUnmarkTvResId;
        private String mAppStaffRole;
        private final PrehandoverItemBean mTargetFulItem;
        public boolean isRequest2ChangeLongLeadItemSucc;

        /**
         * Null when no class was picked, which holds for every chosen status except 3.
         */
        public String getLongLeadItemMalfunctionClassId() {
            if (null == LongLeadItemMalfunctionClass) {
                return null;
            }
            return LongLeadItemMalfunctionClass.getMalfunctionClassId();
        }

        public String getLongLeadItemMalfunctionClassName() {
            if (null == LongLeadItemMalfunctionClass) {
                return null;
            }
            return LongLeadItemMalfunctionClass.getName();
        }
    }

    /**
     * Rows come straight from the list presenter by position, so a change to the presenter's list
     * needs notifyDataSetChanged or a new adapter. The role and status flags are fixed when the
     * adapter is built.
     */
    public class PrehandoverItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean mIfCbVisible;
        private boolean mIfLongLeadItemIvVisible;
        private boolean mIfChangeLongLeadItemVisible;
        /**
         * Read once per adapter; the role id decides the flags below and is passed on to the
         * long-lead flow.
         */
        private final String mAppStaffRole = getAppStaffMalfunctionClassId();

        PrehandoverItemListAdapter() {
            boolean hoaRole = "3".equals(mAppStaffRole);
            "4".equals(mAppStaffRole);
            boolean isInspection = "5".equals(mAppStaffRole);
            boolean isContractor = "6".equals(mAppStaffRole);
            int state = getStatus();
            mIfLongLeadItemIvVisible = true;
            mIfCbVisible = DefectBeanHelper.getObj8State(
                    state
                    , false
                    , false
                    , false
                    , false
                    , false
                    , isInspection
                    , isContractor
                    , false
                    , false
            );
            // Long-lead marking is allowed only when the role number equals the status: role "3"
            // at status 3, "5" at 5, or "6" at 6. For example, an inspection role "5" can tap the
            // icon while the status is 5 but not at 6.
            mIfChangeLongLeadItemVisible = (hoaRole && 3 == state)
                    || (isInspection && 5 == state)
                    || (isContractor && 6 == state);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
            return PrehandoverItemVh.newHolder(mLayoutInflater, viewGroup);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PrehandoverItemVh lHolder = ((PrehandoverItemVh) holder);
            PrehandoverItemBean prehandoverItemBean8Position = mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(position);
            String title = "";
            // An empty image number hides its text view.
            String malfunctionImageNo = prehandoverItemBean8Position.getMalfunctionImageNo();
            String content = malfunctionImageNo;
            lHolder.mMalfunctionImageNoTv.setText(content);
            SysRes.setVisibleOrGone(lHolder.mMalfunctionImageNoTv, !TextUtils.isEmpty(malfunctionImageNo));
            String targetImageUrl;
            // The thumbnail is the first image's URL. An item without images throws here and falls
            // back to the placeholder, with the remark icon hidden.
            try {
                ImageUrlBean defectImageUrlBean = prehandoverItemBean8Position.getImageList().get(0);
                targetImageUrl = defectImageUrlBean.getImageUrl();
                new ImageBuilder().display(lHolder.mIconIv, targetImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                new ImageBuilder().display(lHolder.mIconIv, R.drawable.loading_bg_cn_1_1);
                SysRes.setVisibleOrGone(lHolder.mImageRemarkIv, false);
            }
            String typeMalfunctionClassName = prehandoverItemBean8Position.getTypeMalfunctionClassName();
            String issueMalfunctionClassName = prehandoverItemBean8Position.getIssueMalfunctionClassNameList();
            String expReason = "";
            // The title joins the type and issue class names with an underscore, so "Door" and
            // "Scratch" give "Door_Scratch"; a null name is formatted as "null".
            title += String.format("%1$s_%2$s", typeMalfunctionClassName, issueMalfunctionClassName);
            title = expReason + title;
            lHolder.mWorkTrayTv.setText(title);
            // Click handlers look up the bean by getAdapterPosition at click time, so they follow
            // the row if items shift after binding.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    mPrehandoverItemListPresenter.selectPrehandoverItem(lHolder.getAdapterPosition());
                }
            });
            // Delete is offered only while the item's status is still to be submitted.
            boolean ifDeleteViewVisible = PreDefectBeanHelper.isInToBeSubmit(prehandoverItemBean8Position.getStatus());
            SysRes.setVisibleOrGone(lHolder.deleteIv, ifDeleteViewVisible);
            lHolder.deleteIv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PrehandoverItemBean prehandoverItemBean8Position = mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(holder.getAdapterPosition());
                    mPreDefectDeleteOperatorPresenter.deleteItem(prehandoverItemBean8Position);
                }
            });
            int dotIcon = R.drawable.pe_long_lead_item_dot_ic;
            int touchableIc = R.drawable.pe_long_lead_item_ic;
            int finalIc = R.drawable.pe_long_lead_item_green_ic;
            int finalDotIc = R.drawable.pe_long_lead_item_green_dot_ic;
            int pendingIc = R.drawable.pe_long_lead_item_setting_ic;
            int iconPadding = (int) (SysRes.getDpDimen(getActivity(), 3));
            // Icon per long-lead status: 3 shows the touchable icon, 2 the dot, 5 the green final
            // icon and 4 the green dot. Any other status, such as 1, shows the pending icon when
            // this adapter allows marking, and otherwise a white fill with 3 dp padding.
            int LongLeadItemStatus = prehandoverItemBean8Position.getLongLeadItemStatus();
            int ivSrcRdResId;
            switch (LongLeadItemStatus) {
                case 3:
                    ivSrcRdResId = touchableIc;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                case 2:
                    ivSrcRdResId = dotIcon;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                case 5:
                    ivSrcRdResId = finalIc;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                case 4:
                    ivSrcRdResId = finalDotIc;
                    lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    break;
                default:
                    if (mIfChangeLongLeadItemVisible) {
                        ivSrcRdResId = pendingIc;
                        lHolder.mStatusIv.setPadding(0, 0, 0, 0);
                    } else {
                        lHolder.mStatusIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                        ivSrcRdResId = android.R.color.white;
                    }
                    break;
            }
            lHolder.mStatusIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showMethodPathInLogCat();
                    // The icon takes taps on every row, but the flow starts only when marking is
                    // allowed for this role and status.
                    if (!mIfChangeLongLeadItemVisible) {
                        return;
                    }
                    PrehandoverItemBean prehandoverItemBean8Position = mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(lHolder.getAdapterPosition());
                    changeLongLeadItemMatter(prehandoverItemBean8Position, mAppStaffRole);
                }
            });
            lHolder.mStatusIv.setImageResource(ivSrcRdResId);
            boolean statusChecked = prehandoverItemBean8Position.isStatusChecked();
            lHolder.mStatusCb.setChecked(statusChecked);
            lHolder.mStatusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrehandoverItemBean prehandoverItemBean8Position = mPrehandoverItemListPresenter.getPrehandoverItemBean8Position(lHolder.getAdapterPosition());
                    prehandoverItemBean8Position.setStatusChecked(isChecked);
                }
            });
            // The checkbox is always hidden; its checked state is still bound and written back to
            // the bean.
            SysRes.setVisibleOrGone(lHolder.mStatusCb, false);
            // The new tag follows the report-owner flag, which actFromDetailPage clears.
            boolean ifShowNewTag = prehandoverItemBean8Position.isReportOwner();
            SysRes.setVisibleOrGone(lHolder.mNewTv, ifShowNewTag);
        }

        /**
         * The size comes from the presenter, the same source onBindViewHolder indexes.
         */
        @Override
        public int getItemCount() {
            return mPrehandoverItemListPresenter.getPrehandoverItemListSize();
        }
    }

    /**
     * Holds the row views of the item layout; newHolder inflates a row without attaching it to the
     * parent, as RecyclerView requires.
     */
    static class PrehandoverItemVh extends RecyclerView.ViewHolder {
        TextView mNewTv;
        CheckBox mStatusCb;
        ImageView mImageRemarkIv;
        ImageView mIconIv;
        ImageView mStatusIv;
        LinearLayout mStatusLl;
        TextView mMalfunctionImageNoTv;
        TextView mWorkTrayTv;
        ImageView deleteIv;

        PrehandoverItemVh(View itemView) {
            super(itemView);
            mNewTv = (TextView) itemView.findViewById(R.id.NewTv_ful_item_matter);
            mStatusCb = (CheckBox) itemView.findViewById(R.id.statusCb_prehandover_item_defect_matter);
            mImageRemarkIv = (ImageView) itemView.findViewById(R.id.ImageRemarkIv_prehandover_creator_item_detail_matter);
            mIconIv = (ImageView) itemView.findViewById(R.id.iconIv_handoverv2_item_item_list);
            mStatusIv = (ImageView) itemView.findViewById(R.id.statusIv_prehandover_item_defect_matter);
            mStatusLl = (LinearLayout) itemView.findViewById(R.id.statusLl_prehandover_item_defect_matter);
            mMalfunctionImageNoTv = (TextView) itemView.findViewById(R.id.MalfunctionImageNoTv_handoverv2_item_item_list);
            mWorkTrayTv = (TextView) itemView.findViewById(R.id.WorkTrayTv_prehandover_item_defect_matter);
            deleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_prehandover_creator_item_detail_matter);
        }

        private static PrehandoverItemVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.handoverv2_item_item_list, parent, false);
            return new PrehandoverItemVh(itemView);
        }
    }

    /**
     * Carries the page inputs and turns them into the fragment's argument Bundle in create(). It
     * is Parcelable, so it can itself be stored in a Bundle or Intent.
     */
    public static class Builder extends BaseHandoverItemFragmentBuilder<HandoverItemListFragment>
            implements Parcelable {

        private String mAppStaffMalfunctionClassId;
        private String mMalfunctionId;
        private String mMalfunctionClassId;
        private String mPointName;
        private LocationObjInter mLocationObj;
        private PositionObjInter mPrehandoverPlace;
        private String mPointLocation;

        public Builder(
                Context context
                , String appStaffMalfunctionClassId
                , String malfunctionId
                , String malfunctionClassId
                , String pointName
                , String pointLocation
                , LocationObjInter locationObj
                , PositionObjInter prehandoverPlace
        ) {
            super(context);
            mAppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            mMalfunctionId = malfunctionId;
            mMalfunctionClassId = malfunctionClassId;
            mPointName = pointName;
            mPointLocation = pointLocation;
            mLocationObj = locationObj;
            mPrehandoverPlace = prehandoverPlace;
        }

        /**
         * Leaves every field null, so create() packs null values, which the argument getters then
         * return as null.
         */
        public Builder() {

        }

        /**
         * The keys written here must match the getters exactly, including the leading space of the
         * class id key. The location and position objects are stored as Serializable values and
         * read back by getSerializable.
         */
        @Override
        public HandoverItemListFragment create() {
            HandoverItemListFragment fragment = new HandoverItemListFragment();
            Bundle args = new Bundle();
            args.putString("AppStaffMalfunctionClassId", mAppStaffMalfunctionClassId);
            args.putString("malfunctionId", mMalfunctionId);
            args.putString(" MalfunctionClassId", mMalfunctionClassId);
            args.putString("PointName", mPointName);
            args.putString("PointLocation", mPointLocation);
            args.putSerializable("PARAMETER_PreHandoverFloorPlanObj", mLocationObj);
            args.putSerializable("PARAMETER_PositionObj", mPrehandoverPlace);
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

        /**
         * Fields are written in a fixed order with the point location last, and the Parcel
         * constructor reads them in exactly that order. A new field must go into both at the same
         * place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAppStaffMalfunctionClassId);
            dest.writeString(mMalfunctionId);
            dest.writeString(mMalfunctionClassId);
            dest.writeString(mPointName);
            dest.writeSerializable(mLocationObj);
            dest.writeSerializable(mPrehandoverPlace);
            dest.writeString(mPointLocation);
        }

        protected Builder(Parcel in) {
            mAppStaffMalfunctionClassId = in.readString();
            mMalfunctionId = in.readString();
            mMalfunctionClassId = in.readString();
            mPointName = in.readString();
            mLocationObj = (LocationObjInter) in.readSerializable();
            mPrehandoverPlace = (PositionObjInter) in.readSerializable();
            mPointLocation = in.readString();
        }

        /**
         * Rebuilds a Builder from a Parcel through the protected constructor, as Parcelable
         * requires.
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
