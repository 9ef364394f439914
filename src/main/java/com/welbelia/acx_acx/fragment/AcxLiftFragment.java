/*
 * Shows the lift access credentials as a one- or two-column grid, filtered by a floor number typed
 * on a slide-in keypad, and feeds raw and chosen credentials to the lift operation presenter
 * through Rx streams. When the list presenter reports a loaded list,
 * showAccessCredentialsListUiAction hands the target access-control beans to the lift presenter,
 * starts a 2-second redraw ticker and passes the raw list to whichever lift or door request
 * subscribed last. The adapter reads rows from the lift presenter's filtered list, and taps go
 * back to that presenter. The presenter's choice comes back through
 * showSelectedAccessCredentialsUiAction to the subscriber stored by
 * showFilteredAccessCredentialsListUi. All presenters are attached in onViewCreated and detached
 * in onDestroyView, where the shared BleManager is also shut down, and mIsGetLiftOrDoor decides
 * whether list callbacks redraw the screen.
 */
package com.welbelia.acx_acx.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsLiftOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsLiftOperationsViewAcx;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsLiftOperationPresenterAcx;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsListPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.RxLocationPermissionPresenter;
import com.welbelia.access_acx.fun.accesscredentials.view.cv.FloorKeyboardWrapperCv;
import com.welbelia.acx_acx.AcxMainViewPageActivity;
import com.welbelia.acx_acx.ButtonUtils;
import com.welbelia.ble.view.ACXBleView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.clj.fastble.BleManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 电梯派遣
 */

public class AcxLiftFragment extends AccessCredentialsBaseFragment implements
        AccessCredentialsListView, AccessCredentialsLiftOperationsView, AccessGetAccessQrCodeView,
        AccessRuleInfoView, ACXBleView, AccessCredentialsLiftOperationsViewAcx {
    /**
     * Simple class name, returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = AcxLiftFragment.class.getSimpleName();
    /**
     * Asset path of the digital-style font, loaded in initViews and set on both floor text views.
     */
    private static final String FONT_DIGITAL_7 = "fonts" + File.separator + "Digital Dismay.otf";

    TextView mEmptyTv;
    TextView mTipBtn;
    TextView mFailTv;
    TextView mUserTips;
    View mZoomInIv;
    NestedScrollView mLogSv;
    TextView mLogTv;
    View mLogRl;
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private AccessAreaListAdapter mAccessAreaListAdapter;
    /**
     * Span count of the current grid layout manager; showAccessCredentialsListUi rebuilds the
     * adapter and layout manager whenever the count it needs (1 or 2) differs from this.
     */
    private int mSpanCount;

    View mShare;
    LinearLayout noticeLl;
    TextView mNoticeTv;

    private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
    private AccessGetAccessQrCodePresenter mAccessGetAccessQrCodePresenter;
    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;
    private AccessCredentialsLiftOperationPresenterAcx mAccessCredentialsLiftOperationPresenter;

    View mLogControl;
    ViewAnimator mViewAnimator;
    /**
     * Starts at creation time, so until showUserTips runs, setUserTipsTv finds "now" already past
     * it and shows "_".
     */
    private DateTime mUserTipsDisappearTime = DateTime.now();
    private RxLocationPermissionPresenter rxLocationPermissionPresenter;

    private String mUserTipsCacheString;
    /**
     * Latest subscriber of the observable from showFilteredAccessCredentialsListUi; each new
     * subscription replaces it, and it receives every credential the lift presenter reports as
     * selected.
     */
    private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
    /**
     * Latest subscriber of getKeyboardFloorObservable; every keypad change pushes the new floor
     * filter string to it while it is still subscribed.
     */
    private Subscriber<? super String> mKeyboardFloorSubscriber;
    /**
     * Whether the keypad is currently shown; starts true, so the showOrDismissFloorKeyboard(true)
     * call in initViews changes nothing on a fresh fragment.
     */
    private boolean mCurrentVisible = true;

    FloorKeyboardWrapperCv mFloorKeyboardWrapperCv;
    private TextView mFloorBgTv, mFloorTv;
    View mFloorNoLayout;
    /**
     * Handle of the most recently started slide animation, stopped at the start of every
     * showOrDismissFloorKeyboard call so a new change does not overlap it.
     */
    private YoYo.YoYoString rope;
    /**
     * Entered floor digits, null until typed; mUnits is only ever set after mTens, which
     * getFloorFilterStr relies on when it unboxes both.
     */
    private Integer mTens;
    private Integer mUnits;
    /**
     * Subscribers of the door and lift raw-list observables; dealGetOriginalLiftAcListSubscriber
     * picks one by mIsGetLiftOrDoor each time a list result arrives.
     */
    private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalDoorAcListSubscriber;
    private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalLiftAcListSubscriber;
    /**
     * Ticker that redraws the list every 2 seconds; replaced on each list load and cancelled in
     * onDestroyView.
     */
    private Subscription mRefreshSubscription;
    private Typeface typeface;
    private LayoutInflater mLayoutInflater;


    protected AcxMainViewPageActivity mActivity;

    /**
     * True after a lift raw-list request and false after a door one; while false the list
     * callbacks leave the ViewAnimator alone and results go to the door subscriber.
     */
    private boolean mIsGetLiftOrDoor = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.acx_accesscredentials_fragment_lift_access, container, false);
        noticeLl = view.findViewById(R.id.noticeLl);
        mNoticeTv = view.findViewById(R.id.noticeTv);
        mRecyclerView = view.findViewById(R.id.list_rv_accesscredentials_fragment_lift_access);

        mLogTv = view.findViewById(R.id.LogTv_accesscredentials_fragment_lift_access);
        mLogSv = view.findViewById(R.id.LogSv_accesscredentials_fragment_lift_access);
        mLogRl = view.findViewById(R.id.LogRl_accesscredentials_fragment_lift_access);
        mShare = view.findViewById(R.id.shareBtn_accesscredentials_fragment_lift_access);
        mViewAnimator = view.findViewById(R.id.viewAnimator_accesscredentials_fragment_lift_access);
        mEmptyTv = view.findViewById(R.id.emptyTv_accesscredentials_fragment_lift_access);
        mTipBtn = view.findViewById(R.id.tipBtn_accesscredentials_fragment_lift_access);
        mFailTv = view.findViewById(R.id.failTv_accesscredentials_fragment_lift_access);
        mUserTips = view.findViewById(R.id.selected_area_accesscredentials_fragment_lift_access);
        mLogControl = view.findViewById(R.id.logControl_accesscredentials_fragment_lift_access);
        mZoomInIv = view.findViewById(R.id.ZoomInIv_accesscredentials_fragment_lift_access);

        mFloorKeyboardWrapperCv = view.findViewById(R.id.FloorKeyboardWrapperCv_accesscredentials_fragment_lift_access);
        mFloorBgTv = view.findViewById(R.id.ledview_clock_bg);
        mFloorTv = view.findViewById(R.id.ledview_clock_time);
        mFloorNoLayout = view.findViewById(R.id.FloorNoLayout_accesscredentials_fragment_lift_access);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Toast.makeText(getContext(), "Lift_hid:" + hidden, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Service types handed to the list presenter together with the show-all black-list type
        // and the elevator page type.
        ArrayList<String> serviceTypeList = new ArrayList<>();
        serviceTypeList.add("4");
        serviceTypeList.add("31");
        mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(
                false, serviceTypeList,
                AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL,
                PageType.ELEVATOR_PAGE);
        mAccessCredentialsListPresenter.attachView(this);
        //电梯准入二维码
        mAccessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter("");
        mAccessGetAccessQrCodePresenter.attachView(this);
        //访问规则
        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);
        //电梯开梯


        BleManager.getInstance().init(getActivity().getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        mAccessCredentialsLiftOperationPresenter = new AccessCredentialsLiftOperationPresenterAcx();
        mAccessCredentialsLiftOperationPresenter.attachView(this);
        // The host must be an AcxMainViewPageActivity or this cast throws ClassCastException; the
        // lift presenter takes the activity's active code from it.
        mActivity = (AcxMainViewPageActivity) getActivity();
        mAccessCredentialsLiftOperationPresenter.setActiveCodeAcx(mActivity.activeCodeAcx);

        rxLocationPermissionPresenter = new RxLocationPermissionPresenter();
        rxLocationPermissionPresenter.attachView(this);

        // Runs after every presenter exists, because the listeners it installs call straight into
        // them.
        uiAction();
        mAccessCredentialsListPresenter.getAccessSetNotify();

        L.w("網絡情況---------" + SysRes.isConnected(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAccessAreaListAdapter != null) {
            mAccessAreaListAdapter.setClickable(true);
        }
        if (Build.VERSION.SDK_INT >= 23) { // 6.0
            mAccessCredentialsLiftOperationPresenter.doOpenDoor_LiftControl_impl();
        }else {
            mViewAnimator.setDisplayedChild(4);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //电梯
        mAccessCredentialsLiftOperationPresenter.detachView(false);
        //准入列表
        mAccessCredentialsListPresenter.detachView(false);
        //准入规则
        mAccessRuleInfoPresenter.detachView(false);
        rxLocationPermissionPresenter.detachView(false);
        mAccessGetAccessQrCodePresenter.detachView(false);
        if (mRefreshSubscription != null)
            mRefreshSubscription.unsubscribe();

        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }


    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }




    /**
     * Wires the log-panel toggle only when AccessModule asks for the log view; each click flips
     * mLogRl between shown and gone.
     */
    private void initViews() {
        if (AccessModule.getInstance().isShowLogView()) {
            OnDebouncedClickListener ddl = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    boolean targetVisible = mLogRl.getVisibility() != View.VISIBLE;
                    SysRes.setVisibleOrGone(mLogRl, targetVisible);
                }
            };
            mLogControl.setOnClickListener(ddl);
        }

        mLayoutInflater = LayoutInflater.from(getActivity());

        // The font is loaded from assets each time the view is created; "88" in the background
        // view sits under the live digits, which start empty.
        this.typeface = Typeface.createFromAsset(getContext().getAssets(), FONT_DIGITAL_7);//设置字体
        mFloorBgTv.setTypeface(typeface);
        mFloorTv.setTypeface(typeface);

        mFloorBgTv.setText("88");
        mFloorTv.setText("");

        showOrDismissFloorKeyboard(true);
    }


    private void setOnInteractListener() {
        // The empty and failed states both act as retry buttons that run the V2 list refresh.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
            }
        });

        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
            }
        });

        // Starts the rule-info request; its loading, empty, fail and success callbacks come back
        // to the showXxxAccessRuleInfoUi methods below.
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccessRuleInfoPresenter.updateWeiKaDeiAccessRuleInfo();
            }
        });

        // Hides the keypad as soon as the user starts dragging the list, so it doesn't cover rows
        // being scrolled into view.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showOrDismissFloorKeyboard(false);
                }
            }
        });

        mFloorKeyboardWrapperCv.setOnClickListener(new FloorKeyboardWrapperCv.OnClickListener() {

            @Override
            public void onNumClick(int num) {
                if (mTens == null) {
                    mTens = num;
                    String floorFilterString = getFloorFilterStr();
                    mFloorTv.setText(floorFilterString);
                    if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed())
                        mKeyboardFloorSubscriber.onNext(String.valueOf(floorFilterString));
                } else {
                    if (mUnits == null) {
                        mUnits = num;
                        String floorFilterString = getFloorFilterStr();
                        mFloorTv.setText(floorFilterString);
                        if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed())
                            mKeyboardFloorSubscriber.onNext(floorFilterString);
                    } else {
                        mTens = num;
                        mUnits = null;
                        String floorFilterString = getFloorFilterStr();
                        mFloorTv.setText(floorFilterString);
                        if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed())
                            mKeyboardFloorSubscriber.onNext(String.valueOf(floorFilterString));
                    }
                }
            }

            @Override
            public void onDeleteClick() {
                mTens = null;
                mUnits = null;
                String floorFilterString = getFloorFilterStr();
                mFloorTv.setText(floorFilterString);
                if (mKeyboardFloorSubscriber != null && !mKeyboardFloorSubscriber.isUnsubscribed())
                    mKeyboardFloorSubscriber.onNext(floorFilterString);
            }

            @Override
            public void onZoomOutClick() {
                showOrDismissFloorKeyboard(false);
            }
        });

        mZoomInIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showOrDismissFloorKeyboard(true);
            }
        });

        mShare.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                shareUrl(getActivity(), mLogTv.getText().toString());
            }
        });
    }

    /**
     * Opens the system share chooser with the text as a plain-text ACTION_SEND extra; here it
     * shares the whole log panel text.
     */
    public static void shareUrl(Context context, String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.utils_text_ShareTo)));
    }

    /**
     * Builds the floor filter from the typed digits: none gives "", tens only gives the bare digit
     * such as "1", and both give a two-digit zero-padded number, so tens 0 and units 5 gives "05".
     */
    private String getFloorFilterStr() {
        if (mUnits == null && mTens == null)
            return "";
        else if (mUnits == null) {
            return "" + mTens;
        } else {
            int floor = mTens * 10 + mUnits;
            return String.format(Locale.ENGLISH, "%02d", floor);
        }
    }

    @Override
    public void showOrDismissFloorKeyboard(boolean show) {
        if (rope != null)
            rope.stop(true);
        if (mCurrentVisible != show) {

            rope = YoYo.with(show ? Techniques.SlideInUp : Techniques.SlideOutDown)
                    .duration(300)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    })
                    .playOn(mFloorKeyboardWrapperCv);

            rope = YoYo.with(show ? Techniques.SlideInDown : Techniques.SlideOutUp)
                    .duration(300)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    })
                    .playOn(mFloorNoLayout);

            rope = YoYo.with(!show ? Techniques.SlideInUp : Techniques.SlideOutDown)
                    .duration(300)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    })
                    .playOn(mZoomInIv);

            SysRes.setVisibleOrGone(mZoomInIv, !show);

            mCurrentVisible = show;
        }
    }


    @Override
    public void showAccessCredentialsListUiAction() {
        mAccessCredentialsLiftOperationPresenter.setAccessControlBeans(mAccessCredentialsListPresenter.getTargetAccessControlBeans());
        List<AccessCredentialsBean> list = mAccessCredentialsListPresenter.getAccessCredentialsBeanList();

        if (mRefreshSubscription != null)
            mRefreshSubscription.unsubscribe();
        // Each tick runs on the main thread and redraws the grid and the tips label only while the
        // RecyclerView is idle, so redraws never disturb a drag or fling; errors are only printed.
        mRefreshSubscription = Observable.interval(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    showAccessCredentialsListUi();
                    setUserTipsTv();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        dealGetOriginalLiftAcListSubscriber(list);
    }

    @Override
    public void showAccessCredentialsListUi() {
        if (mIsGetLiftOrDoor) {
            int displaySize = mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
            if (displaySize > 0) {
                final int spanCount;
                if (displaySize == 1)
                    spanCount = 1;
                else
                    spanCount = 2;
                boolean recreateAdapter = mAccessAreaListAdapter == null || mRecyclerView.getAdapter() == null;
                if (recreateAdapter || mSpanCount != spanCount) {
                    mAccessAreaListAdapter = new AccessAreaListAdapter();
                    mRecyclerView.setAdapter(mAccessAreaListAdapter);
                    mLinearLayoutManager = new GridLayoutManager(getActivity(), spanCount);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    mSpanCount = spanCount;
                } else {
                    mAccessAreaListAdapter.notifyDataSetChanged();
                }

                mViewAnimator.setDisplayedChild(0);
            } else {
                mViewAnimator.setDisplayedChild(5);
            }
        }
    }


    /**
     * Sends the list to the subscriber of the mode last requested, only if it is still subscribed;
     * with no request pending the list goes nowhere.
     */
    private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> list) {
        if (mIsGetLiftOrDoor) {
            if (mGetOriginalLiftAcListSubscriber != null && !mGetOriginalLiftAcListSubscriber.isUnsubscribed())
                mGetOriginalLiftAcListSubscriber.onNext(list);
        } else {
            if (mGetOriginalDoorAcListSubscriber != null && !mGetOriginalDoorAcListSubscriber.isUnsubscribed())
                mGetOriginalDoorAcListSubscriber.onNext(list);
        }
    }

    @Override
    public void showLoadingAccessCredentialsListUi() {
        if (mIsGetLiftOrDoor)
            mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyAccessCredentialsListUi() {
        if (mIsGetLiftOrDoor)
            mViewAnimator.setDisplayedChild(2);
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    @Override
    public void showFailAccessCredentialsListUi() {
        if (mIsGetLiftOrDoor)
            mViewAnimator.setDisplayedChild(3);
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    @Override
    public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean targetAccessCredentialsBean) {
        showOrDismissFloorKeyboard(false);
        if (mChooseAccessCredentialSubscriber != null && !mChooseAccessCredentialSubscriber.isUnsubscribed())
            mChooseAccessCredentialSubscriber.onNext(targetAccessCredentialsBean);
    }

    @Override
    public void showSettingLocationUi() {
        openLocationService();
    }

    @Override
    public void showOpenLiftSuccUiAction(AccessCredentialsBean targetAccessCredentialsBean) {
        vibrate(false);
        showAccessCredentialsListUi();
    }

    @Override
    public Observable<String> getKeyboardFloorObservable() {
        int displaySize = mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
        showOrDismissFloorKeyboard(displaySize > 4);
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                mKeyboardFloorSubscriber = subscriber;
                String floorFilterString = getFloorFilterStr();
                mKeyboardFloorSubscriber.onNext(floorFilterString);
            }
        });
    }

    @Override
    public void showUserTips(String tips) {
        mUserTipsCacheString = tips;
        mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
        setUserTipsTv();
    }

    private void setUserTipsTv() {
        String tips = DateTime.now().isBefore(mUserTipsDisappearTime)
                ? mUserTipsCacheString : "_";
        mUserTips.setText(tips);
    }

    private void actFromDetailPage() {
        mAccessCredentialsListPresenter.updateAccessCredentialsList();
    }


    @Override
    public void showNotice(String msg) {
        mNoticeTv.setText("" + msg);
        SysRes.setVisibleOrGone(noticeLl, !TextUtils.isEmpty(msg));
    }

    @Override
    public Observable<Boolean> rxPermissionObservableView() {
        if (rxLocationPermissionPresenter != null)
            return rxLocationPermissionPresenter.rxPermissionObservable();
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> rxPermissionObservableStopView() {
        if (rxLocationPermissionPresenter != null)
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        return Observable.just(true);
    }


    /**
     * With isStop set, row taps are turned back on and redrawn on the main thread 6 seconds later;
     * with false nothing happens.
     */
    public void startTime(boolean isStop) {
        if (isStop) {
            Observable.timer(6, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {
                            if (mAccessAreaListAdapter != null) {
                                mAccessAreaListAdapter.setClickable(true);
                                mAccessAreaListAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long o) {
                        }
                    });
        }

    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                mIsGetLiftOrDoor = true;
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
                mAccessCredentialsListPresenter.updataCacheGetPermission();
                mGetOriginalLiftAcListSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable() {
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                mIsGetLiftOrDoor = false;
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
                mGetOriginalDoorAcListSubscriber = subscriber;
            }
        });
    }


    @Override
    public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> arg0) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsBean>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
                showLog("  2.1 顯示通行證 超时::14--");
                mChooseAccessCredentialSubscriber = subscriber;
            }
        }).throttleFirst(1300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void showLog(String msg) {
        L.e("通行Log面板", msg, new Object[0]);
        mLogTv.append(msg + "\n");
        mLogSv.post(new Runnable() {
            @Override
            public void run() {
                mLogSv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showAccessRuleInfoUi() {
        dismissLoadingDialog();
        String ruleTitle = mAccessRuleInfoPresenter.getRuleTitleString();
        getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(), ruleTitle);

    }

    @Override
    public void showLoadingAccessRuleInfoUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmptyAccessRuleInfoUi() {
        dismissLoadingDialog();
    }

    @Override
    public void showFailAccessRuleInfoUi() {
        dismissLoadingDialog();
    }

    //蓝牙版本
    @Override
    public void ACXBleStartSuccess() {
        Log.e("ACXBle:", "ACXBleStartSuccess:");

        if (mAccessAreaListAdapter != null && !ButtonUtils.isFastDouble(3000)) {
            mAccessAreaListAdapter.setClickable(true);
            mAccessAreaListAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void ACXBleStartFailure(Throwable throwable) {
        if (mAccessAreaListAdapter != null) {
            mAccessAreaListAdapter.setClickable(true);
            mAccessAreaListAdapter.notifyDataSetChanged();
        }

        Log.e("ACXBle:", "ACXBleStartFailure:" + throwable.getMessage());
    }

    @Override
    public void ACXBleScreenListFailure(Throwable throwable) {
        Log.e("ACXBle:", "ACXBleScreenListFailure:" + throwable.getMessage());
    }

    @Override
    public void ACXBleResultSuccess(String s) {
        Log.e("ACXBle:", "ACXBleResultSuccess:" + s);
    }

    @Override
    public void ACXBleResultFailure(String s) {
        Log.e("ACXBle:", "ACXBleResultFailure:" + s);
    }


    @Override
    public void ACXBleScreenListSuccess(ArrayList<AccessControlBean> accessControlBeanArrayList) {
    }

    @Override
    public void showAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showEmptyAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showFailAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showLoadingAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showNetworkBrokenUi() {
    }




    private void findViews(View targetView) {

    }

    private void initArgs() {

    }

    /**
     * Builds this page for the base-fragment container. create() keeps returning the same fragment
     * instance for a given builder and gives it a new empty argument Bundle each time. Parceling
     * writes and reads nothing, so a builder rebuilt from a Parcel holds no fragment and creates a
     * new one.
     */
    public static class Builder
            extends AccessCredentialsBaseFragmentBuilder<AcxLiftFragment>
            implements Parcelable {
        private AcxLiftFragment mFragment;

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public String getPageTag() {
            return AcxLiftFragment.PAGE_TAG;
        }

        @Override
        public AcxLiftFragment create() {
            if (mFragment == null)
                mFragment = new AcxLiftFragment();
            Bundle bundle = new Bundle();

            mFragment.setArguments(bundle);
            return mFragment;
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

    }

    /**
     * Row holder for the one-entry layout, used when the filtered list has exactly one credential.
     */
    static class AccessAreaSingleVh extends RecyclerView.ViewHolder {
        TextView mTv;

        AccessAreaSingleVh(View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_accessarea_item_single_list);
        }

        private static AccessAreaSingleVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new AccessAreaSingleVh(inflater.inflate(R.layout.acx_accessarea_item_single_list, parent, false));
        }
    }

    /**
     * Row holder for the grid layout, used when the filtered list has zero or two or more
     * credentials.
     */
    static class AccessAreaMultiVh extends RecyclerView.ViewHolder {
        TextView mLeftTv;

        AccessAreaMultiVh(View itemView) {
            super(itemView);
            mLeftTv = itemView.findViewById(R.id.left_tv_accessarea_item_multi_list);
        }

        private static AccessAreaMultiVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new AccessAreaMultiVh(inflater.inflate(R.layout.acx_accessarea_item_multi_list, parent, false));
        }
    }

    /**
     * Rows come from the lift presenter's filtered list by position, and all rows share one view
     * type chosen by its size. The clickable flag controls whether single-row taps reach the
     * presenter, and changing it redraws every row.
     */
    public class AccessAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int Single_Type = 1;
        private int Multi_Type = 2;
        private boolean clickable = true;

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == Single_Type) {
                return AccessAreaSingleVh.newHolder(mLayoutInflater, parent);
            } else {
                return AccessAreaMultiVh.newHolder(mLayoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The filter string comes from the presenter's lift argument, so highlighting follows
            // what the presenter filtered on, not the keypad fields here.
            final AccessCredentialsBean lAccessCredentialsBean8Position = mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsList8Position(position);
            String filterStr = mAccessCredentialsLiftOperationPresenter.getAccessCredentialsLiftArg().getFilterFloorStr();
            String accessName = lAccessCredentialsBean8Position.getAccessAreaDetails().getName();
            if (holder instanceof AccessAreaSingleVh) {
                final AccessAreaSingleVh singleHolder = (AccessAreaSingleVh) holder;
                boolean isSelected = lAccessCredentialsBean8Position.isSelected();
                singleHolder.mTv.setSelected(isSelected);
                // Selected rows use the lift highlight color; others use the access-area text
                // color resource.
                int colorId = isSelected ? R.color.color_lift_btn_light : R.color.text_selector_access_area;
                singleHolder.mTv.setTextColor(getResources().getColor(colorId));
                if (!TextUtils.isEmpty(filterStr)) {
                    // Every occurrence of the filter in the name is wrapped in underlined
                    // accent-colored markup; with name "12F" and filter "12", the "12" is shown
                    // underlined and colored and "F" plain.
                    String html = accessName.replace(filterStr, "<font color='" + getColorString(R.color.colorAccent) + "'><u>" + filterStr + "</u></font>");
                    singleHolder.mTv.setText(Html.fromHtml(html));
                } else {
                    singleHolder.mTv.setText(accessName);
                }
                // Debounced by 3000 ms; getLayoutPosition is read at click time so the index
                // matches the row's current place even if rows shifted after binding, and the view
                // then mirrors the bean's isSelected after the presenter call.
                singleHolder.mTv.setOnClickListener(new OnDebouncedClickListener(3000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (clickable) {
                            mAccessCredentialsLiftOperationPresenter.selectAccessCredentials(singleHolder.getLayoutPosition());
                            singleHolder.mTv.setSelected(lAccessCredentialsBean8Position.isSelected());
                        }

                    }
                });
            } else {
                final AccessAreaMultiVh multiHolder = (AccessAreaMultiVh) holder;
                boolean isSelected = lAccessCredentialsBean8Position.isSelected();
                multiHolder.mLeftTv.setSelected(isSelected);
                int colorId = isSelected ? R.color.color_lift_btn_light : R.color.text_selector_access_area;
                multiHolder.mLeftTv.setTextColor(getResources().getColor(colorId));
                if (!TextUtils.isEmpty(filterStr)) {
                    String html = accessName.replace(filterStr, "<font color='" + getColorString(R.color.colorAccent) + "'><u>" + filterStr + "</u></font>");
                    multiHolder.mLeftTv.setText(Html.fromHtml(html));
                } else {
                    multiHolder.mLeftTv.setText(accessName);
                }
                // In this branch a tap goes to the presenter without checking the clickable flag;
                // the same 3000 ms debounce and click-time position apply.
                multiHolder.mLeftTv.setOnClickListener(new OnDebouncedClickListener(3000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        mAccessCredentialsLiftOperationPresenter.selectAccessCredentials(multiHolder.getLayoutPosition());
                        multiHolder.mLeftTv.setSelected(lAccessCredentialsBean8Position.isSelected());
                    }
                });
            }
        }

        /**
         * Reads a resource value as text, used to put the accent color into the HTML font tag.
         */
        public String getColorString(int rs) {
            return getResources().getString(rs);
        }

        @Override
        public int getItemViewType(int position) {
            // Exactly one filtered entry picks the single layout; any other count picks the multi
            // layout, matching the 1- or 2-column span chosen in showAccessCredentialsListUi.
            return mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize() == 1
                    ? Single_Type : Multi_Type;
        }


        @Override
        public int getItemCount() {
            return mAccessCredentialsLiftOperationPresenter.getFilteredAccessCredentialsListSize();
        }
    }


    /***
     * 带OnItemClickListener的ImagesViewPageAdpater
     */
    public static class ImagesViewPageAdpater extends PagerAdapter {

        /**
         * Pages images from a list of URL strings, one ImageView per URL made up front and reused
         * whenever its page is instantiated.
         */
        final private Context mContext;
        private OnImageClickListener mOnItemClickListener; //带OnItemClickListener,
        private final ImageBuilder mImageBuilder;

        private ArrayList<String> mUrlList; //数据.有需要您自己可扩展
        private ArrayList<ImageView> mViewList; //数据(视图).UI

        public ImagesViewPageAdpater(Context mContext, ArrayList<String> mUrlList, OnImageClickListener onImageItemClickListener) {
            this(mContext, mUrlList, new ImageBuilder(), onImageItemClickListener);
        }

        public ImagesViewPageAdpater(Context context, ArrayList<String> mUrlList, ImageBuilder imageBuilder, OnImageClickListener onImageItemClickListener) {
            this.mContext = context;
            this.mUrlList = mUrlList;
            // Creates one full-size ImageView per URL, so both lists start with equal sizes and
            // page i always uses view i.
            this.mViewList = calculateImageViews(mUrlList);
            this.mOnItemClickListener = onImageItemClickListener;
            this.mImageBuilder = imageBuilder;
        }

        private ArrayList<ImageView> calculateImageViews(ArrayList<String> mUrlList) {
            ArrayList<ImageView> viewList = new ArrayList<>();
            viewList.clear();
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < mUrlList.size(); i++) {
                ImageView image = new ImageView(mContext);
                image.setLayoutParams(imageParams);
                viewList.add(image);
            }
            return viewList;
        }


        /**
         * Replaces both lists without notifying the pager; callers must pass lists of equal size
         * and call notifyDataSetChanged themselves.
         */
        public void changeData(ArrayList<String> mUrlList, ArrayList<ImageView> mViewList) {
            this.mUrlList = mUrlList;
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a click listener that reports the view and its page index to the
            // listener when one is set.
            final ImageView imageview = mViewList.get(position);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(imageview, position);
                }
            });

            String url = mUrlList.get(position);

            boolean startWithDrawable = false;
            // A null URL throws here; the exception is swallowed and the URL goes to the image
            // loader as a non-drawable.
            try {
                startWithDrawable = url.startsWith("drawable://");
            } catch (Exception ignored) {
            }
            if (startWithDrawable) {
                try {
                    int intResId = Integer.parseInt(url.replace("drawable://", ""));
                    imageview.setImageResource(intResId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                mImageBuilder.dontAnimate().display(imageview, url);
            }
            container.addView(imageview);
            return imageview;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so a page matches only its own view.
            return view == object;
        }

        public interface OnImageClickListener {
            /**
             * ImagesViewPageAdpater的Item点击回调
             *
             * @param view  点击的视图view
             * @param index listData 的 index
             */
            void onItemClick(ImageView view, int index);
        }

    }

}
