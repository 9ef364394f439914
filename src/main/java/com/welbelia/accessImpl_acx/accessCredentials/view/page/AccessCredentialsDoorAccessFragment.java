/*
 * Runs the door-access screen: it binds its widgets, creates five presenters with itself attached
 * as their view, and sets up the Bluetooth manager. The presenters then call the view methods
 * below to update the tip line, the QR code pane, the rule-info page and the open-door loading
 * animation. Two Rx observables work as bridges. Each stores its subscriber in a field, and later
 * list and selection callbacks push values into that subscriber. A main-looper Handler and a
 * 2-second interval share the view state. Arguments must come from the nested Builder, because
 * onViewCreated reads the hardware type list from them.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDoorOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsDoorArg;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsDoorOperationPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsListPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.RxLocationPermissionPresenter;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fragment that implements five presenter view interfaces, so each presenter calls back into the
 * UI methods below.
 */
public class AccessCredentialsDoorAccessFragment extends AccessCredentialsBaseFragment implements AccessCredentialsListView /*访问权限列表*/,
        AccessCredentialsOperationsView, AccessGetAccessQrCodeView, AccessCredentialsDoorOperationsView/*门口机开门*/, AccessRuleInfoView {

    /**
     * Returned by Builder.getPageTag, which identifies this page.
     */
    public static final String PAGE_TAG = AccessCredentialsDoorAccessFragment.class.getSimpleName();

    private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
    private AccessCredentialsDoorOperationPresenter mAccessCredentialsDoorOperationPresenter;

    RecyclerView mRecyclerView;
    NestedScrollView mLogSv;
    TextView mLogTv;
    ViewAnimator mViewAnimator;

    //列表上方视图
    TextView mEmptyTv;
    TextView mFailTv;
    TextView mUserTips;
    private View mTipBtn;

    private int selectedPosition = -1;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    //RxPermission
    private RxLocationPermissionPresenter rxLocationPermissionPresenter;
    //门口机延时
    EditText mEditNo;
    //扫描二维码通行
    private ImageView mQrImageView;
    private RelativeLayout mQrRL;
    //临时开
    public ImageView mOpenDoorIv;
    public ImageView mLoadingIv;
    //显示log
    View mLogControl;
    private AccessGetAccessQrCodePresenter mAccessGetAccessQrCodePresenter;
    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;

    /**
     * Cached tip text shown by setUserTipsTv until mUserTipsDisappearTime. Because the deadline
     * starts at construction time, ticks before the first showUserTips display "_".
     */
    private String mUserTipsCacheString;
    private DateTime mUserTipsDisappearTime = DateTime.now();
    /**
     * Held so onDestroyView can stop the 2-second tick.
     */
    private Subscription mUserTipsTimerSubscription;
    /**
     * Bound to the main looper, so delayed runnables touch views on the UI thread. It is shared by
     * the auto-stop and hide runnables, which lets one removeCallbacksAndMessages(null) cancel
     * both.
     */
    private final Handler mDoorActionHandler = new Handler(Looper.getMainLooper());

    /**
     * Subscriber captured when the observable from showFilteredAccessCredentialsListUi is
     * subscribed. Only the latest one is kept, and values reach it only while it is still
     * subscribed.
     */
    private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
    /**
     * Subscriber captured by getOriginalDoorAccessCredentialsObservable. The list, empty and
     * failure callbacks all push their result into it.
     */
    private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalDoorAcListSubscriber;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, which does nothing, so attaching has no side effects
        // beyond the superclass.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All widget fields are bound here, before onViewCreated. initViews and
        // setOnInteractListener depend on them being non-null.
        View view = inflater.inflate(R.layout.acx_accesscredentials_fragment_door_access, container, false);
        mRecyclerView = view.findViewById(R.id.list_rv_accesscredentials_fragment_door_access);
        mLogTv = view.findViewById(R.id.LogTv_accesscredentials_fragment_door_access);
        mLogSv = view.findViewById(R.id.LogSv_accesscredentials_fragment_door_access);
        mViewAnimator = view.findViewById(R.id.viewAnimator_accesscredentials_fragment_door_access);
        mEmptyTv = view.findViewById(R.id.emptyTv_accesscredentials_fragment_door_access);
        mFailTv = view.findViewById(R.id.failTv_accesscredentials_fragment_door_access);
        mUserTips = view.findViewById(R.id.selected_area_accesscredentials_fragment_door_access);
        mEditNo = view.findViewById(R.id.no_accesscredentials_fragment_door_access);
        mQrRL = view.findViewById(R.id.qrCodeRl_accesscredentials_fragment_door_access);
        mQrImageView = view.findViewById(R.id.qrCodeIv_accesscredentials_fragment_door_access);
        mOpenDoorIv = view.findViewById(R.id.iv_access_control_accesscredentials_fragment_door_access);
        mLoadingIv = view.findViewById(R.id.loading_romate_bg_accesscredentials_fragment_door_access);
        mLogControl = view.findViewById(R.id.logControl_accesscredentials_fragment_door_access);
        mTipBtn = view.findViewById(R.id.tipBtn_accesscredentials_fragment_door_access);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments Bundle written by Builder.create under the same key. The value is
        // cast to ArrayList<String> and handed to the list presenter.
        ArrayList<String> hardListtypes = (ArrayList<String>) getArguments().getSerializable(ARG_HardwareTypeList4Show);
        mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(hardListtypes);
        mAccessCredentialsListPresenter.attachView(this);
        mAccessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter("");
        mAccessGetAccessQrCodePresenter.attachView(this);
        rxLocationPermissionPresenter = new RxLocationPermissionPresenter();
        rxLocationPermissionPresenter.attachView(this);
        //点灯蓝牙初始化
        BleManager.getInstance().init(getActivity().getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(1000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // Runs after the views are bound; getView() is non-null here because onCreateView has
        // already returned.
        uiAction();
        mAccessCredentialsDoorOperationPresenter = new AccessCredentialsDoorOperationPresenter();
        mAccessCredentialsDoorOperationPresenter.attachView(this);
        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);
        // refresh the user tips every 2 seconds while the list is not scrolling
        mUserTipsTimerSubscription = Observable.interval(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Ticks during a drag or fling are skipped, so the text is not rewritten while the
                // list moves.
                if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    setUserTipsTv();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private int getNo() {
        // An empty field is written back as "1" and 1 is returned. Any other text is parsed, so
        // non-numeric input throws NumberFormatException.
        if (TextUtils.isEmpty(mEditNo.getText().toString())) {
            mEditNo.setText("1");
            return 1;
        } else {
            return Integer.parseInt(mEditNo.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the interval; otherwise ticks would keep calling setUserTipsTv on the destroyed
        // view.
        if (mUserTipsTimerSubscription != null) {
            mUserTipsTimerSubscription.unsubscribe();
        }
        mAccessCredentialsListPresenter.detachView(false);
        mAccessGetAccessQrCodePresenter.detachView(false);
        mAccessCredentialsDoorOperationPresenter.detachView(false);
        mAccessRuleInfoPresenter.detachView(false);
        rxLocationPermissionPresenter.detachView(false);
        //点灯蓝牙销毁
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    void dataAction() {

        initArgs();
    }

    void uiAction() {
        // findViews is empty; the binding already happened in onCreateView.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initArgs() {

    }

    public static final String ARG_HardwareTypeList4Show = "ARG_HardwareTypeList4Show";

    private void initViews() {
        //set Titlebar
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Toggles the log pane. The same listener instance is wired to mLogControl and to
                // the toolbar log button.
                SysRes.setVisibleOrGone(mLogSv, mLogSv.getVisibility() != View.VISIBLE);
            }
        };
        mLogControl.setOnClickListener(onDebouncedClickListener);
        // The toolbar log button is hidden by showLog(false) but still gets the click listener.
        getToolBarManager().setTitle(R.string.accesscredentials_ecard)
                .showLog(false)
                .clickLog(onDebouncedClickListener);
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    private void setOnInteractListener() {
        getToolBarManager().showInfo(true)
                .clickInfo(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Requests the rule info; the loading and result callbacks below drive the
                        // dialog and the HTML page.
                        mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
                    }
                });
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty and failure texts both act as retry buttons that reload the list.
                mAccessCredentialsListPresenter.updateAccessCredentialsList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccessCredentialsListPresenter.updateAccessCredentialsList();
            }
        });
        //临时开
        mOpenDoorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the door image asks the presenter to open the door.
                // showDoorActionAnimation and stopDoorActionAnimation are the matching view
                // callbacks.
                mAccessCredentialsDoorOperationPresenter.doOpenDoor_DoorControl_impl();
            }
        });
        // The tip button gets a listener only when the module reports isRelease(); otherwise
        // tapping it does nothing.
        if (AccessControlModule.getInstance().isRelease()) {
            mTipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAccessRuleInfoPresenter.updateDaHaoAccessRuleInfo();
                }
            });
        }
    }

    @Override
    public void showDoorActionAnimation() {
        // The button is made unclickable and selected while the spinner rotates, which blocks
        // repeated open requests.
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setSelected(true);
        mLoadingIv.setVisibility(View.VISIBLE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(rotateAnimation);
        // stop the loading animation automatically after 5 seconds
        mDoorActionHandler.removeCallbacksAndMessages(null);
        // Pending runnables are cleared first, so a new animation cancels a previous auto-stop or
        // a pending hide. Timeline: show at 0 ms, auto-stop at 5000 ms, spinner hidden at 5500 ms.
        mDoorActionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDoorActionAnimation();
            }
        }, 5000);
    }

    @Override
    public void stopDoorActionAnimation() {
        // The rotation stops and the button re-enables at once, but the spinner is hidden only 500
        // ms later. A showDoorActionAnimation inside that window cancels the hide through
        // removeCallbacksAndMessages.
        mLoadingIv.clearAnimation();
        Runnable hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                mLoadingIv.setVisibility(View.GONE);
            }
        };
        mDoorActionHandler.postDelayed(hideLoadingRunnable, 500);
        mOpenDoorIv.setClickable(true);
        mOpenDoorIv.setSelected(false);
    }

    @Override
    public void showUserTips(String userTips) {
        // Each call restarts the 60-second window. A second tip replaces the first and extends the
        // deadline.
        mUserTipsCacheString = userTips;
        // tips are shown for 60 seconds
        mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
        setUserTipsTv();
    }

    private void setUserTipsTv() {
        // Compared on every call. Example: a tip set at 10:00:00 shows until 10:00:59 and becomes
        // "_" from 10:01:00.
        String tips = DateTime.now().isBefore(mUserTipsDisappearTime) ? mUserTipsCacheString : "_";
        mUserTips.setText(tips);
    }

    @Override
    public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean accessCredentialsBean) {
        // Writes the area name directly, without the cache. The next idle tick, at most 2 seconds
        // later, overwrites it with the cached tip or "_".
        mUserTips.setText(accessCredentialsBean.getAccessAreaDetails().getName());
        // The selection is forwarded only when the observable from
        // showFilteredAccessCredentialsListUi has a live subscriber.
        if (mChooseAccessCredentialSubscriber != null && !mChooseAccessCredentialSubscriber.isUnsubscribed()) {
            mChooseAccessCredentialSubscriber.onNext(accessCredentialsBean);
        }
    }

    @Override
    public void showSettingLocationUi() {
        // Delegates to the base fragment's location-service screen.
        openLocationService();
    }

    /**
     * 底下控制面板按钮
     */
    private void actFromDetailPage() {
        // Only reloads the list; the result arrives through the list callbacks.
        mAccessCredentialsListPresenter.updateAccessCredentialsList();
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {
        // Each subscription triggers a list reload. The subscriber is not stored, and it never
        // receives a value or completion from this fragment.
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                mAccessCredentialsListPresenter.updateAccessCredentialsList();
            }
        });
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable() {
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                // The reload is requested before the subscriber is stored. Results arriving
                // through the list callbacks go to whatever subscriber the field holds at that
                // moment, and it is never completed.
                mAccessCredentialsListPresenter.updateAccessCredentialsList();
                mGetOriginalDoorAcListSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> serviceSettingModelList) {
        // Ignores the passed list. The subscriber only receives later selections from
        // showSelectedAccessCredentialsUiAction, and this fragment never completes it.
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsBean>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
                mChooseAccessCredentialSubscriber = subscriber;
            }
        });
    }

    @Override
    public void showAccessCredentialsListUiAction() {
        // Emits the presenter's current list to the stored door-list subscriber.
        dealGetOriginalLiftAcListSubscriber(mAccessCredentialsListPresenter.getAccessCredentialsBeanList());
    }

    private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> acxAccessCredentialsBeanList) {
        // No-op when nothing has subscribed yet or the subscriber has unsubscribed.
        if (mGetOriginalDoorAcListSubscriber != null && !mGetOriginalDoorAcListSubscriber.isUnsubscribed()) {
            mGetOriginalDoorAcListSubscriber.onNext(acxAccessCredentialsBeanList);
        }
    }

    @Override
    public void showEmptyAccessCredentialsListUi() {
        // Empty and failure results both emit a new empty list, so the subscriber cannot tell them
        // apart.
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    @Override
    public void showFailAccessCredentialsListUi() {
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    @Override
    public void showLoadingAccessCredentialsListUi() {
    }

    @Override
    public void showNotice(String msg) {
    }

    @Override
    public void showEmptyAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showLoadingAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showNetworkBrokenUi() {
    }

    @Override
    public void showLog(String log) {
        // Each entry ends with a newline. Scrolling is posted so it runs after the appended text
        // is laid out; otherwise the pane could stop short of the last line.
        mLogTv.append(log + "\n");
        mLogSv.post(new Runnable() {
            @Override
            public void run() {
                mLogSv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public Observable<AccessCredentialsDoorArg> getBtPermission(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
        // RxPermissions emits one Boolean that is true only when both Bluetooth permissions are
        // granted. map writes that flag into the same argument object and returns it.
        return RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN)
                .map(new Func1<Boolean, AccessCredentialsDoorArg>() {
                    @Override
                    public AccessCredentialsDoorArg call(Boolean aBoolean) {
                        accessCredentialsDoorArg.setBtPermissionOrNot(aBoolean);
                        return accessCredentialsDoorArg;
                    }
                });
    }

    @Override
    public void showAccessGetAccessQrCodeUi() {
        SysRes.setVisibleOrGone(mQrRL, true);
        // The bitmap is regenerated from the presenter's current bean on each call, after the pane
        // is made visible.
        Bitmap bitmap = QrHelper.createQrBitmap(mAccessGetAccessQrCodePresenter.getAccessQrBean().getAccessQRCode());
        mQrImageView.setImageBitmap(bitmap);
    }

    @Override
    public void showFailAccessGetAccessQrCodeUi() {
        SysRes.setVisibleOrGone(mQrRL, false);

    }

    @Override
    public Observable<Boolean> rxPermissionObservableView() {
        // Before the permission presenter exists, permission is reported as granted through
        // Observable.just(true).
        if (rxLocationPermissionPresenter != null) {
            return rxLocationPermissionPresenter.rxPermissionObservable();
        }
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> rxPermissionObservableStopView() {
        // Same fallback as rxPermissionObservableView, for the stop request.
        if (rxLocationPermissionPresenter != null) {
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        }
        return Observable.just(true);
    }

    @Override
    public void showAccessRuleInfoUi() {
        // The loading dialog is closed before the HTML page opens with the presenter's title and
        // content.
        dismissLoadingDialog();
        String title = mAccessRuleInfoPresenter.getRuleTitleString();
        getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(), title);
    }

    @Override
    public void showLoadingAccessRuleInfoUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmptyAccessRuleInfoUi() {
        // Empty and failed rule loads only close the loading dialog.
        dismissLoadingDialog();
    }

    @Override
    public void showFailAccessRuleInfoUi() {
        dismissLoadingDialog();
    }

    /**
     * Pager adapter that pre-creates one ImageView per URL. The pager reuses them by position:
     * instantiateItem attaches the view and destroyItem detaches it.
     */
    public static class ImagesViewPageAdpater extends PagerAdapter {

        private final Context mContext;
        private final ImageBuilder mImageBuilder;
        private ArrayList<String> mUrlList;
        private ArrayList<ImageView> mViewList;
        private OnImageClickListener mOnItemClickListener;


        public interface OnImageClickListener {
            public void onItemClick(ImageView img, int position);
        }

        // TODO: 优化传入图片资源
        public ImagesViewPageAdpater(Context context, ArrayList<String> urlList, OnImageClickListener onItemClickListener) {
            this(context, urlList,new ImageBuilder(),onItemClickListener);
        }

        public ImagesViewPageAdpater(Context context, ArrayList<String> urlList,ImageBuilder imageBuilder, OnImageClickListener onItemClickListener) {
            // mContext must be assigned before calculateImageViews, which builds ImageViews with
            // it.
            mContext = context;
            mUrlList = urlList;
            mViewList = calculateImageViews(urlList);
            mOnItemClickListener = onItemClickListener;
            mImageBuilder = imageBuilder;
        }



        private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
            ArrayList<ImageView> imageViews = new ArrayList<>();
            imageViews.clear();
            // One LayoutParams instance is shared by every created view; each view fills the
            // pager.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < urlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(layoutParams);
                imageViews.add(imageView);
            }
            return imageViews;
        }

        /**
         * Replaces both lists without notifying the pager. imageViews must have at least
         * urlList.size() entries, because getCount uses the URL list while views are looked up by
         * the same position.
         */
        public void changeData(ArrayList<String> urlList, ArrayList<ImageView> imageViews) {
            mUrlList = urlList;
            mViewList = imageViews;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        /**
         * Assumes the container is a ViewPager and removes the cached view for that position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final ImageView imageview = mViewList.get(position);
            // The listener is reattached on every instantiation and captures the current position.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(imageview, position);
                    }
                }
            });
            String url = mUrlList.get(position);
            boolean isDrawable = false;
            // A null URL makes startsWith throw; the exception is caught, and the URL falls
            // through to the image loader.
            try {
                isDrawable = url.startsWith("drawable://");
            } catch (Exception e) {
            }

            if (isDrawable) {
                try {

                    imageview.setImageResource(Integer.parseInt(url.replace("drawable://", "")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // Any URL without the drawable prefix is loaded through ImageBuilder with
                // animation disabled.
                mImageBuilder.dontAnimate().display(imageview, url);
            }
            container.addView(imageview);
            return imageview;
        }
    }

    /**
     * Parcelable builder that carries the hardware type list. create() turns it into the
     * fragment's arguments.
     */
    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsDoorAccessFragment> implements Parcelable {
        private ArrayList<String> mHardwareTypeList4Show;

        public Builder(Context context) {
            super(context);
            // The context constructor fills a default list of five type strings, which is passed
            // on unchanged.
            mHardwareTypeList4Show = new ArrayList<>();
            mHardwareTypeList4Show.add("1");
            mHardwareTypeList4Show.add("5");
            mHardwareTypeList4Show.add("6");
            mHardwareTypeList4Show.add("7");
            mHardwareTypeList4Show.add("8");
        }

        /**
         * Leaves the list null, so create() would store null under the argument key.
         */
        public Builder() {
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public AccessCredentialsDoorAccessFragment create() {
            AccessCredentialsDoorAccessFragment fragment = new AccessCredentialsDoorAccessFragment();
            Bundle args = new Bundle();
            // The same key is read back by onViewCreated; ArrayList is Serializable, so it fits in
            // the Bundle.
            args.putSerializable(ARG_HardwareTypeList4Show, mHardwareTypeList4Show);
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the list is written, and the Parcel constructor reads it back in the same
            // single step.
            dest.writeStringList(this.mHardwareTypeList4Show);
        }

        protected Builder(Parcel in) {
            this.mHardwareTypeList4Show = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Required by the Parcelable contract to rebuild Builders from a Parcel or allocate typed
         * arrays.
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
