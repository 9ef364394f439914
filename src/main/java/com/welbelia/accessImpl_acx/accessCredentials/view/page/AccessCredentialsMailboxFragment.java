/*
 * Shows one or more nearby access points, most often mailboxes, and opens them over Bluetooth or
 * the network. It also shows whether the chosen mailbox holds a letter. onViewCreated sets up the
 * shared BleManager and BleModule, creates and attaches the presenters, then binds views and
 * listeners. The presenters call back into the view methods here to show the list, empty, loading,
 * failure and network-broken states. A tap goes through bleOpenDoorAction to openDoorAction, which
 * checks the time window and signal and then picks an open path by hardware type: the lock SDK,
 * the door-operation presenter, the BleSdkViewModel handshake, or BleModule.openLetterBox. Fields
 * hold the state these paths share: the chosen mailbox, the bean of the last attempt, a locally
 * ticking server clock, and the Rx subscribers handed to presenters.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.accessImpl_acx.accessCredentials.view.viewmodel.BleSdkViewModel;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDoorOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsNetworkOpenLockerDoorView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsVerifyQRCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsDoorArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessEntranceObj;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessGateBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessControlListPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsDoorOperationPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsListPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsNetworkOpenLockerDoorPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.RxLocationPermissionPresenter;
import com.welbelia.access_acx.util.bluetooth.BleModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dh.bluelock.object.LEDevice;
import com.eleyi.library.BleSend;
import com.eleyi.library.data.BaseResp;
import com.eleyi.library.utils.BCD;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import no.nordicsemi.android.ble.data.Data;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements the view and listener interfaces of every presenter attached in onViewCreated, so
 * each presenter can drive this screen directly; the list presenter also reports scan completion
 * and mailbox text updates through the ScanFinishedListener and UpdataMailboxUI interfaces.
 */
public class AccessCredentialsMailboxFragment extends AccessCredentialsBaseFragment implements
        AccessCredentialsListView, AccessCredentialsOperationsView, AccessGetAccessQrCodeView,
        AccessCredentialsDoorOperationsView, AccessRuleInfoView, AccessCredentialsListPresenter.ScanFinishedListener, AccessCredentialsVerifyQRCodeView,
        AccessCredentialsNetworkOpenLockerDoorView, AccessCredentialsListPresenter.UpdataMailboxUI {

    /**
     * Builder.getPageTag returns this simple class name as the tag the container uses for this
     * page.
     */
    public final static String PAGE_TAG = AccessCredentialsMailboxFragment.class.getSimpleName();

    static {
        // Runs once, when the class is first loaded and before any instance exists; if the native
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // cannot be used.
        System.loadLibrary("native-lib");
    }


    @Override
    public void showNotice(String notice) {
        // Concatenating with an empty string turns a null notice into the text "null", but the
        // next line hides the row whenever the notice is null or empty, so that text never shows.
        mNoticeTv.setText("" + notice);
        SysRes.setVisibleOrGone(noticeLl, !TextUtils.isEmpty(notice));
    }

    @Override
    public Observable<Boolean> rxPermissionObservableView() {
        // Until onViewCreated creates the location-permission presenter, this returns an
        // observable that emits true at once, so callers carry on as if permission were granted.
        if (null != rxLocationPermissionPresenter) {
            return rxLocationPermissionPresenter.rxPermissionObservable();
        }
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> rxPermissionObservableStopView() {
        // Same fallback as rxPermissionObservableView: with no presenter yet, it emits true
        // straight away.
        if (null != rxLocationPermissionPresenter) {
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        }
        return Observable.just(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before any view exists, so only argument work happens here and no view
        // field is touched.
        super.onAttach(activity);

        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View contentView = inflater.inflate(R.layout.acx_accesscredentials_fragment_mailbox, container, false);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "進入開門界面");

        //init ble
        BleManager.getInstance().init(getActivity().getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(3000);
        // Every scan BleManager starts under this rule stops by itself after 3000 ms.
        BleScanRuleConfig scanRuleConfig  = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // BleModule is the path used by openLetterBox for hardware types 7 and 8, so it must be
        // initialised before any of those taps.
        BleModule.getInstance().init(getActivity());



        // Builder.create stores both lists as Serializable ArrayLists; a fragment made without
        // Builder has no arguments, and getArguments() would then be null here.
        final ArrayList<String> hardwareTypeList4Show = (ArrayList<String>)getArguments().getSerializable(Builder.ARG_HardwareTypeList4Show);
        final ArrayList<String> accessCredentialsTypeBlackList4Show = (ArrayList<String>)getArguments().getSerializable(Builder.ARG_AccessCredentialsTypeBlackList4Show);
        // The list presenter gets the page mode, the hardware filter, the type blacklist and
        // MAILBOX_PAGE; the next two lines let it call back into this class for list and
        // mailbox-text updates.
        mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(isAsRequestDataInstantlyPage(), hardwareTypeList4Show, accessCredentialsTypeBlackList4Show, PageType.MAILBOX_PAGE);
        mAccessCredentialsListPresenter.attachView(this);
        mAccessCredentialsListPresenter.setUpdataMailboxUI(this);

        rxLocationPermissionPresenter = new RxLocationPermissionPresenter();
        rxLocationPermissionPresenter.attachView(this);

        mAccessControlListPresenter = new AccessControlListPresenter("");
        mAccessControlListPresenter.attachView(this);

        mAccessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter("");
        mAccessGetAccessQrCodePresenter.attachView(this);

        // The view model must exist before uiAction, because setOnInteractListener subscribes to
        // its LiveData; it is scoped to this fragment, so it outlives a destroyed view and keeps
        // its observers unless they are removed.
        mBleSdkViewModel = ViewModelProviders.of(this).get(BleSdkViewModel.class);

        mAccessCredentialsNetworkOpenLockerDoorPresenter = new AccessCredentialsNetworkOpenLockerDoorPresenter();
        mAccessCredentialsNetworkOpenLockerDoorPresenter.attachView(this);

        // uiAction runs before the door-operation and rule-info presenters below exist. This works
        // only because the listeners that use them read the fields when clicked, not when they are
        // registered.
        uiAction();

        mAccessCredentialsDoorOperationPresenter = new AccessCredentialsDoorOperationPresenter();
        mAccessCredentialsDoorOperationPresenter.attachView(this);

        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);

        mAccessCredentialsListPresenter.setScanFinishedListener(this);

        mAccessCredentialsListPresenter.getAccessSetNotify();
    }

    private boolean isAsRequestDataInstantlyPage() {
        // True means refresh reloads the list through the presenter, openDoorAction enforces
        // credential time windows, and a server clock is kept. False means refresh rescans nearby
        // devices instead.
        return getArguments().getBoolean(Builder.ARG_IsAsRequestDataInstantlyPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the credential list each time the page returns to the foreground, then calls
        // updataCacheGetPermissionCountDown on the same presenter.
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
        mAccessCredentialsListPresenter.updataCacheGetPermissionCountDown();
    }

    private int getNo() {
        // An empty field is filled with 1 and 1 is returned. Any other text goes through
        // Integer.parseInt, which throws NumberFormatException for non-digit input such as "a".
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
        // Each presenter attached in onViewCreated is detached here, pairing every attachView with
        // a detachView(false).
        mAccessCredentialsListPresenter.detachView(false);
        mAccessControlListPresenter.detachView(false);
        mAccessCredentialsDoorOperationPresenter.detachView(false);
        mAccessRuleInfoPresenter.detachView(false);
        rxLocationPermissionPresenter.detachView(false);
        mAccessGetAccessQrCodePresenter.detachView(false);
        mAccessCredentialsNetworkOpenLockerDoorPresenter.detachView(false);

        // Stops the 100 ms server-clock ticker, so it no longer advances mCurrentServerTime after
        // the view is gone.
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }

        // Disposing cancels any letter-box open still running through BleModule; its doFinally
        // step then stops the door animation.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Drops every BleManager connection and tears the singleton down, which is why
        // onViewCreated has to initialise it again.
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // findViews must run before initUI, because initUI and the listeners it registers use the
        // bound fields; getView() is non-null only after onCreateView has returned.
        findViews(getView());
        initUI();
    }

    LinearLayout noticeLl;

    TextView mNoticeTv;

    /**
     * mRecyclerView is bound but never gets an adapter in this class; rows are drawn in
     * mMultipleListRv.
     */
    RecyclerView mRecyclerView;
    TextView mLogTv;
    NestedScrollView mLogSv;
    View mLogRl;
    View mShare;
    /**
     * Top-level switcher; showAccessCredentialsListUiAction moves it to child 0 once a list is
     * ready.
     */
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    TextView mUserTips;

    EditText mEditNo;
    public ImageView mOpenDoorIv;

    public ImageView mLoadingIv;

    View mLogControl;

    /**
     * Switches between the list states: child 0 while one-key mode is on, 1 for the selectable
     * list, 2 for loading, 4 for no entries and 5 for a broken network.
     */
    private ViewAnimator mAccessListViewAnimator;
    private LinearLayout mRefreshLl;
    RecyclerView mMultipleListRv;
    TextView mAccessRefreshTv;
    TextView mLogControl1;
    private TextView mSelectModeTv;
    private TextView mOneKeyModeTv;
    ImageView mRefreshIconIv;
    ImageView mNetWorkBrokenRefreshIconIv;
    TextView mNetWorkBrokenTv;

    ImageView mNoneLetter;
    ImageView mHasLetter;
    TextView mMailboxTv;
    private TextView switchingMailboxTv;
    /**
     * Child 0 shows the mailbox content, child 1 shows the no-permission text in noPermissionTv.
     */
    private ViewAnimator mAccessViewAnimator;
    private TextView noPermissionTv;


    private AccessCredentialsDoorOperationPresenter mAccessCredentialsDoorOperationPresenter;
    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;
    private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
    private AccessControlListPresenter mAccessControlListPresenter;
    private AccessGetAccessQrCodePresenter mAccessGetAccessQrCodePresenter;
    private RxLocationPermissionPresenter rxLocationPermissionPresenter;
    private AccessCredentialsNetworkOpenLockerDoorPresenter mAccessCredentialsNetworkOpenLockerDoorPresenter;
    /**
     * Counts consecutive BLE failures for hardware types 7 and 8. A success resets it, and so does
     * any error that ends the retries.
     */
    private AtomicInteger mOpenAccessLockerDoorCount = new AtomicInteger();

    /**
     * Volatile because Observable.interval ticks on a background scheduler thread while
     * openDoorAction reads the value on the main thread.
     */
    private volatile DateTime mCurrentServerTime;
    private Subscription mTimerSubscription;
    /**
     * Holds the latest subscriber from showFilteredAccessCredentialsListUi;
     * showSelectedAccessCredentialsUiAction pushes the chosen credential to it. Subscribing again
     * replaces it.
     */
    private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
    /**
     * Holds the latest subscriber from getOriginalDoorAccessCredentialsObservable; each list,
     * empty or failure state is pushed to it through dealGetOriginalLiftAcListSubscriber.
     */
    private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalDoorAcListSubscriber;

    /**
     * The handler and runnable form the 15-second safety stop for the door animation, which
     * showDoorActionAnimation re-creates on every call.
     */
    private Handler mStopDoorActionAnimationHandler;
    private Runnable mStopDoorActionAnimationRunnable;

    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private MultipleAccessListListAdapter mMultipleAccessListListAdapter;

    /**
     * Reference to the presenter's entrance list, taken in displayLockStatus and read by
     * showDialogList; it is refreshed only when displayLockStatus runs again.
     */
    private ArrayList<AccessEntranceObj> lAccessEntranceObjs;
    /**
     * The mailbox the user picked, or the first one by default. One-key opening prefers it, and
     * its name and letter state fill the header.
     */
    private AccessControlBean lAccessControlBeanData;
    /**
     * Index of the picked mailbox in lAccessEntranceObjs. Whenever the list has shrunk below it,
     * it falls back to 0.
     */
    private int selectId = 0;
    
    private AlertDialog.Builder builderList;

    private BleSdkViewModel mBleSdkViewModel;
    /**
     * Set on each type 6 tap; the connect and result observers subtract it to log elapsed times.
     */
    private long mLockOnclickTime;
    private long mConnectLockTime;

    /**
     * Six-byte serial passed to bleSend.openLock. Bytes 5 to 10 of a matching raw response
     * overwrite it before it is used.
     */
    byte[] sn                = new byte[]{0x18, 0x16, (byte) 0x81, 0x68, (byte) 0x92, 0x15};
    

    /**
     * Builds the query and open command frames sent through mBleSdkViewModel for hardware type 6.
     */
    BleSend                   bleSend                   = new BleSend();

    private View mTipBtn;

    private RelativeLayout mQrRL;
    private ImageView mQrImageView;

    private int selectedPosition = -1;

    /**
     * True shows list child 0 and skips the loading dialog in openDoorAction; false shows the
     * selectable list and shows the dialog while opening.
     */
    private boolean mIsOneKeyMode = true;

    /**
     * Choice in the mailbox dialog that is not yet confirmed; the positive button copies it into
     * selectId.
     */
    private int mWhich;

    private void initArgs() {

    }

    public void refresh() {
        // In request-data mode the list is reloaded behind a loading dialog; otherwise nearby
        // devices are rescanned and the list is rebuilt in scanFinished.
        if (isAsRequestDataInstantlyPage()) {
            showLoadingDialog(true);
            mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
        } else {
            refreshSelectModeList();
        }
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void findViews(View view) {
        // Every ID must exist in acx_accesscredentials_fragment_mailbox; findViewById returns null
        // for a missing one, and the first use of that field would then throw.
        noticeLl = view.findViewById(R.id.noticeLl);
        mNoticeTv = view.findViewById(R.id.noticeTv);
        mRecyclerView = view.findViewById(R.id.list_rv_accesscredentials_fragment_mailbox);
        mLogTv = view.findViewById(R.id.LogTv_accesscredentials_fragment_mailbox);
        mLogSv = view.findViewById(R.id.LogSv_accesscredentials_fragment_mailbox);
        mLogRl = view.findViewById(R.id.LogRl_accesscredentials_fragment_mailbox);
        mShare = view.findViewById(R.id.shareBtn_accesscredentials_fragment_mailbox);
        mViewAnimator = view.findViewById(R.id.viewAnimator_accesscredentials_fragment_mailbox);
        mEmptyTv = view.findViewById(R.id.emptyTv_accesscredentials_fragment_mailbox);
        mFailTv = view.findViewById(R.id.failTv_accesscredentials_fragment_mailbox);
        mUserTips = view.findViewById(R.id.selected_area_accesscredentials_fragment_mailbox);
        mEditNo = view.findViewById(R.id.no_accesscredentials_fragment_mailbox);
        mOpenDoorIv = view.findViewById(R.id.iv_access_control_accesscredentials_fragment_mailbox);
        mLoadingIv = view.findViewById(R.id.loading_romate_bg_accesscredentials_fragment_mailbox);
        mLogControl = view.findViewById(R.id.logControl_accesscredentials_fragment_mailbox);
        mTipBtn = view.findViewById(R.id.tipBtn_accesscredentials_fragment_mailbox);
        mAccessListViewAnimator = view.findViewById(R.id.SingleMultipleList_ViewAnimator_accesscredentials_fragment_mailbox_ximo);
        mRefreshLl = view.findViewById(R.id.RefreshLl_accesscredentials_fragment_mailbox_ximo);
        mMultipleListRv = view.findViewById(R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        mAccessRefreshTv = view.findViewById(R.id.AccessRefreshTv_accesscredentials_fragment_mailbox_ximo);
        mLogControl1 = view.findViewById(R.id.debugTv_accesscredentials_fragment_mailbox_ximo);
        mSelectModeTv = view.findViewById(R.id.selectModeTv);
        mOneKeyModeTv = view.findViewById(R.id.oneKeyModeTv);
        mRefreshIconIv = view.findViewById(R.id.refresh_iconIv_accesscredentials_fragment_mailbox_plus);
        mNetWorkBrokenRefreshIconIv = view.findViewById(R.id.NetWorkBrokenRefreshIconIv_accesscredentials_fragment_mailbox_plus);
        mNetWorkBrokenTv = view.findViewById(R.id.NetWorkBrokenTv_accesscredentials_fragment_mailbox);

        mNoneLetter = view.findViewById(R.id.noneLetterCb_accesscredentials_fragment_mailbox);
        mHasLetter = view.findViewById(R.id.hasLetterCb_accesscredentials_fragment_mailbox);
        mMailboxTv = view.findViewById(R.id.MailboxTv_accesscredentials_fragment_mailbox);
        switchingMailboxTv = view.findViewById(R.id.switchingMailboxTv);
        mAccessViewAnimator = view.findViewById(R.id.ViewAnimator_accesscredentials_fragment_mailbox_ximo);
        noPermissionTv = view.findViewById(R.id.access_mailbox_no_permissionTv);
    }

    private void initViews() {
        // One shared listener with an empty body, attached to both log controls and the toolbar
        // log button, so a tap on any of them does nothing.
        OnDebouncedClickListener logClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
            }
        };
        mLogControl.setOnClickListener(logClickListener);
        mLogControl1.setOnClickListener(logClickListener);
        boolean isShowLogView = AccessModule.getInstance().isShowLogView();
        // mLogControl is always visible, while mLogControl1 shows only when the module's
        // isShowLogView flag is set.
        SysRes.setVisibleOrGone(mLogControl, true);
        SysRes.setVisibleOrGone(mLogControl1, isShowLogView);

        getToolBarManager().setTitle(R.string.accesscredentials_ecard)
                .showLog(false)
                .clickLog(logClickListener);

        mLayoutInflater = LayoutInflater.from(getActivity());

        // A vertical linear layout for mMultipleListRv, which the adapter fills with one row per
        // entrance.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMultipleListRv.setLayoutManager(mLinearLayoutManager);

        mAccessViewAnimator.setDisplayedChild(1); //不显示列表

    }

    private void setOnInteractListener() {
        //我的权限刷新按钮点击
        mAccessRefreshTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                refreshSelectModeList();
            }
        });

        //说明按钮点击
        getToolBarManager().showInfo(true)
                .clickInfo(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
                    }
                });

        //刷新按钮点击
        View.OnClickListener refreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
            }
        };
        mEmptyTv.setOnClickListener(refreshClickListener);
        mFailTv.setOnClickListener(refreshClickListener);
        mRefreshIconIv.setOnClickListener(refreshClickListener);
        mNetWorkBrokenRefreshIconIv.setOnClickListener(refreshClickListener);

        mOpenDoorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "一鍵開門mOpenDoorIv");
                // The animation starts first, which disables the button, so a second tap cannot
                // start a parallel search while this one runs.
                showDoorActionAnimation();
                showLog("===============================");
                showLog("一鍵打開");
                showLog("===============================");
                // Stops any scan BleManager is already running before the presenter's
                // stronger-signal search begins.
                BleManager.getInstance().cancelScan();
                mAccessCredentialsListPresenter.getStrongerRssiBleObservableV2(false).subscribe(new Action1<ArrayList<AccessControlBean>>() {
                    @Override
                    public void call(ArrayList<AccessControlBean> eligibleAccessControlBeanList) {
                        // No eligible device in range: a not-found toast, then failedToSubmit
                        // shows the move-closer message and uploads a failure record.
                        if (eligibleAccessControlBeanList.size() < 1) {
                            showInfo(R.string.open_accesslocker_not_found);
                            stopDoorActionAnimation();
                            failedToSubmit();
                        } else {
                            // Prefers the mailbox chosen in the dialog if it appears in the scan.
                            // For example, if the chosen mailbox has id B and the scan finds A and
                            // B, B is opened with B's scanned RSSI even if A is stronger. The loop
                            // does not break, so with duplicate ids the last match sets the RSSI.
                            AccessControlBean lockerAccessControl = null;
                            if (null != lAccessControlBeanData) {
                                for (AccessControlBean lAccessControlBean : eligibleAccessControlBeanList) {
                                    if (lAccessControlBean.getAccessControlId().equals(lAccessControlBeanData.getAccessControlId())) {
                                        lockerAccessControl = lAccessControlBeanData;
                                        lockerAccessControl.setRssi(lAccessControlBean.getRssi()); // the picked mailbox's bean has no scan of its own
                                    }
                                }
                            }
                            if (null == lockerAccessControl) {
                                lockerAccessControl = eligibleAccessControlBeanList.get(0).getAccessControlBean(); //rssi最強的那一個
                            }
                            // An RSSI of -200 is treated as out of range: the user is asked to
                            // move closer and a failure record is uploaded.
                            if (lockerAccessControl.getRssi() == -200) {
                                showInfo(R.string.please_move_your_phone_to_the_reader);
                                stopDoorActionAnimation();
                                failedToSubmit();
                            } else {
                                bleOpenDoorAction(lockerAccessControl);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed. The animation then keeps running until the
                        // 15-second safety stop re-enables the button.
                        throwable.printStackTrace();
                    }
                });
            }
        });

        // The tip button gets a listener only when isRelease() returns true; otherwise a tap on it
        // does nothing.
        if (AccessControlModule.getInstance().isRelease()) {
            mTipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAccessRuleInfoPresenter.updateDaHaoAccessRuleInfo();
                }
            });
        }
        
        //监听ble操作结果
        mBleSdkViewModel.getResult().removeObservers(this);
        mBleSdkViewModel.getRawResult().removeObservers(this);
        mBleSdkViewModel.isConnected().removeObservers(this);
        // Last step of the type 6 handshake: ack 0 means opened. Elapsed times are formatted as
        // ss.SSS, so 2345 ms logs as 02.345 and 61500 ms wraps to 01.500. The link is dropped
        // after every result.
        mBleSdkViewModel.getResult().observe(this, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {
                showLog("----------------------------------------------");
                showLog("是否开门成功：" + (resp.ack == 0));
                long time = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                String t1 = sdf.format(time - mConnectLockTime);
                showLog("连接成功到开门的时间：" + t1);
                String t2 = sdf.format(time - mLockOnclickTime);
                showLog("开门用的总时间：" + t2);
                stopDoorActionAnimation();
                mBleSdkViewModel.disconnect();

                if( resp.ack == 0) {
                    showInfo(R.string.open_door_success_toast);
                    vibrate(false);

                } else {
                    //open fail!
                    showInfo(R.string.Opening_failed);
                }
            }
        });

        mBleSdkViewModel.getRawResult().observe(this, new Observer<Data>() {
            @Override
            public void onChanged(Data data) {
                // Only a raw frame with 0x16 at index 4 starts the open step; any other frame is
                // ignored here.
                if (data.getByte(4) == 0x16) {
                    sn[0] = data.getByte(5);
                    sn[1] = data.getByte(6);
                    sn[2] = data.getByte(7);
                    sn[3] = data.getByte(8);
                    sn[4] = data.getByte(9);
                    sn[5] = data.getByte(10);
                    // The phone's current local time is encoded field by field as BCD into the
                    // seven-byte exptime; for example 09:45:07 gives the last three bytes 0x09,
                    // 0x45 and 0x07.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day  = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);

                    byte[] exptime = new byte[7];

                    // The year is split into its first two digits (year/100) and the text after
                    // its first two characters, which for a four-digit year is the last two
                    // digits.
                    int exp1 =  year/100;
                    int exp2 = Integer.parseInt(String.valueOf(year).substring(2));
                    int exp3 = month;
                    int exp4 = day;
                    int exp5 = (hour > 0 ? hour: 0);
                    int exp6 = (minute > 0 ? minute: 0);
                    int exp7 = (second > 0 ? second: 0);

                    exptime[0] = BCD.decToBcd(exp1)[0];
                    exptime[1] = BCD.decToBcd(exp2)[0];
                    exptime[2] = BCD.decToBcd(exp3)[0];
                    exptime[3] = BCD.decToBcd(exp4)[0];
                    // Hour, minute and second values of 0 are written as a plain 0 byte without
                    // calling BCD.decToBcd.
                    exptime[4] = exp5 > 0 ? BCD.decToBcd(exp5)[0] : (byte) 0;
                    exptime[5] = exp6 > 0 ? BCD.decToBcd(exp6)[0] : (byte) 0;
                    exptime[6] = exp7 > 0 ? BCD.decToBcd(exp7)[0] : (byte) 0;
                    // openLock receives the serial just copied from the frame, the mode byte 0x01
                    // and the time bytes; the result arrives later through getResult.
                    byte[] mKey = bleSend.openLock(sn, (byte) 0x01, exptime);
                    mBleSdkViewModel.sendData(mKey);

                }
            }
        });

        // Second step of the type 6 handshake: on connect it sends queryLockInfo, whose reply
        // comes back through getRawResult. A failed connect only stops the animation, without a
        // toast.
        mBleSdkViewModel.isConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean connected) {
                showLog("----------------------------------------------");
                mConnectLockTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                String t1 = sdf.format(mConnectLockTime - mLockOnclickTime);
                showLog("连接成功与否：" + connected);
                showLog("连接的时间为：" + t1);
                if (connected) {
                    byte[] mStatusCheck = bleSend.queryLockInfo();
                    mBleSdkViewModel.sendData(mStatusCheck);
                } else {
                    stopDoorActionAnimation();
                }
            }
        });

        mSelectModeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This button sets one-key mode: the list view model child 0 is shown and the
                // refresh bar is hidden.
                mIsOneKeyMode = true;
                mAccessListViewAnimator.setDisplayedChild(0);
                mRefreshLl.setVisibility(View.GONE);
            }
        });

        mOneKeyModeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // This button leaves one-key mode, shows the selectable list and rescans at once,
                // so the rows carry fresh signal values.
                mIsOneKeyMode = false;
                mAccessListViewAnimator.setDisplayedChild(1);
                refreshSelectModeList();
                mRefreshLl.setVisibility(View.VISIBLE);
            }
        });

        //share
        mShare.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Shares the whole on-screen log as plain text through the system chooser.
                shareUrl(getActivity(), mLogTv.getText().toString());
            }
        });

        //断网设置点击
        mNetWorkBrokenTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the general system settings screen, from which the user can reach network
                // settings.
                openSettingUI(getActivity());
            }
        });
        
        switchingMailboxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mailbox chooser; a confirmed choice changes selectId and the header, but the
                // list is not reloaded.
                showDialogList();
            }
        });
    }


    public static void shareUrl(Context context, String url) {
        // ACTION_SEND with text/plain wrapped in a chooser, so the user picks the receiving app
        // each time.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.utils_text_ShareTo)));
    }

    public static void openSettingUI(Activity activity) {
        // Needs an Activity, because startActivity is called on it directly without adding
        // FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * The scan result map itself is not read here; scanFinished rebuilds the list from the
     * presenter. Scan errors are printed and the list is then rebuilt the same way.
     */
    private void refreshSelectModeList() {
        //设定我的权限 用户提示信息
        setUserTipsTv();

        // The tip line shows "_" while the scan runs.
        mUserTips.setText("_");

        // Asks the presenter to sort the list before the scan, then shows its loading dialog;
        // scanFinished dismisses it on both success and error.
        mAccessCredentialsListPresenter.setSort(true);
        mAccessCredentialsListPresenter.showLoadingDialog();

        mAccessCredentialsListPresenter.scanLEDeviceList().subscribe(new Action1<HashMap<String, LEDevice>>() {
            @Override
            public void call(HashMap<String, LEDevice> leDevices) {
                scanFinished();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                scanFinished();
            }
        });
    }

    @Override
    public void showAccessCredentialsListUiAction() {
        // A list is available, so the mailbox content replaces the no-permission text, and that
        // text is cleared.
        mAccessViewAnimator.setDisplayedChild(0); //显示列表模式
       noPermissionTv.setText("");

        List<AccessCredentialsBean> accessCredentialsBeanList = mAccessCredentialsListPresenter.getAccessCredentialsBeanList();
        // Hands the current list to the subscriber from getOriginalDoorAccessCredentialsObservable
        // before the adapter is refreshed.
        dealGetOriginalLiftAcListSubscriber(accessCredentialsBeanList);
        // Either notifies the existing adapter or installs a fresh one on mMultipleListRv; the
        // adapter reads the presenter's list live, so no data is copied.
        if (mMultipleAccessListListAdapter != null && mRecyclerView.getAdapter() != null) {
            mMultipleAccessListListAdapter.notifyDataSetChanged();
        } else {
           mMultipleAccessListListAdapter = new MultipleAccessListListAdapter();
           mMultipleListRv.setAdapter(mMultipleAccessListListAdapter);
        }
        if (mIsOneKeyMode) {
            mAccessListViewAnimator.setDisplayedChild(0);
        } else {
            mAccessListViewAnimator.setDisplayedChild(1);
        }
        
        // Server time is taken from the first bean, so in request-data mode a non-null list is
        // expected to hold at least one entry.
        if (isAsRequestDataInstantlyPage() && accessCredentialsBeanList != null) {
            mCurrentServerTime = accessCredentialsBeanList.get(0).getCurrentServerTime();
            // 只保留一个计时器，否则服务器时间会走得更快
            if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
                mTimerSubscription.unsubscribe();
            }
            // Each tick adds 100 ms, so after 3 s the 30 ticks have moved the copied server time
            // forward by 3000 ms. openDoorAction compares credential windows against this value.
            mTimerSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    mCurrentServerTime = mCurrentServerTime.plusMillis(100);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
        mViewAnimator.setDisplayedChild(0);

        //切换mailbox图标显示
        displayLockStatus();

    }

    private void displayLockStatus() {
        try {
            // On any exception the header falls back to the mailbox title with an empty name, and
            // the selection is left unchanged.
            lAccessEntranceObjs = mAccessCredentialsListPresenter.getAccessEntranceObjs();
            if (lAccessEntranceObjs != null && lAccessEntranceObjs.size() > 0) {
                if (lAccessEntranceObjs.size() == 1) {
                    //如果只有一个则不显示
                    switchingMailboxTv.setVisibility(View.GONE);
                } else {
                    switchingMailboxTv.setVisibility(View.VISIBLE);
                }
                // If the list shrinks, for example from three entries to two while selectId is 2,
                // the selection falls back to the first mailbox.
                if (selectId >= lAccessEntranceObjs.size()) {
                    selectId = 0;
                }
                lAccessControlBeanData = lAccessEntranceObjs.get(selectId).getAccessControlBean();
                if (lAccessControlBeanData != null) {
                    displayLockStatusUI(lAccessControlBeanData);
                }
            } else {
                switchingMailboxTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            String s = String.format(getResourceString(R.string.access_name_mailbox), "");
            mMailboxTv.setText(s);
        }
    }

    private void displayLockStatusUI(AccessControlBean lAccessControlBean) {
        try {
            // True selects the has-letter icon and clears the none-letter icon; false does the
            // reverse. Both icons are cleared again in the empty state.
            boolean state = lAccessControlBean.isGoodsStateBE();
            mNoneLetter.setSelected(!state);
            mHasLetter.setSelected(state);
            // The name is inserted into the access_name_mailbox format string; any exception
            // leaves the title with an empty name instead.
            String s = String.format(getResourceString(R.string.access_name_mailbox), lAccessControlBean.getName());
            mMailboxTv.setText(s);
        } catch (Exception e) {
            String s = String.format(getResourceString(R.string.access_name_mailbox), "");
            mMailboxTv.setText(s);
        }
    }

    @Override
    public void showEmptyAccessCredentialsListUi() {
        mAccessViewAnimator.setDisplayedChild(1);//显示提示语
        // The presenter calls back into updataMailboxUITv, so the no-permission text is set by
        // this same class.
        mAccessCredentialsListPresenter.updataMailboxUITv();

        // Pushes an empty list so the door-list subscriber sees that there are no credentials.
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
        mAccessListViewAnimator.setDisplayedChild(4); //没有信息

        //切換mailbox去讓Button還原、標題去除
        mNoneLetter.setSelected(false);
        mHasLetter.setSelected(false);
        String s = String.format(getResourceString(R.string.access_name_mailbox), "");
        mMailboxTv.setText(s);
    }

    @Override
    public void updataMailboxUITv() {
        noPermissionTv.setText(getResourceString(R.string.access_mailbox_no_permission));
    }


    @Override
    public void showLoadingAccessCredentialsListUi() {
        // In request-data mode loading always shows list child 2; otherwise one-key mode stays on
        // child 0, so its button remains visible during a scan.
        if (isAsRequestDataInstantlyPage()) {
            mAccessListViewAnimator.setDisplayedChild(2);
        } else {
            if (mIsOneKeyMode) {
                mAccessListViewAnimator.setDisplayedChild(0);
            } else {
                mAccessListViewAnimator.setDisplayedChild(2);
            }
        }
    }

    @Override
    public void showNetworkBrokenUi() {
        // The network-broken child is shown only in request-data mode; in scan mode the current
        // view stays.
        if (isAsRequestDataInstantlyPage()) {
            mAccessListViewAnimator.setDisplayedChild(5);
        }
    }

    @Override
    public void showSettingLocationUi() {
        openLocationService();
    }

    private void failedToSubmit() {
        // The one-argument form shows the move-closer message and logs a fixed no-device reason in
        // place of that text.
        String reason = getResourceString(R.string.please_move_your_phone_to_the_reader);
        failedToSubmit(reason);
    }

    private void failedToSubmit(String s) {
        // The record is uploaded only when there is a bean to attach to it, using the
        // dialog-chosen mailbox first and the last attempted bean second.
        showInfo(s);
        String reason = s;
        if (s.equals(getResourceString(R.string.please_move_your_phone_to_the_reader))) {
            reason = "（没有搜索到蓝牙设备 ）";
        }
        if (mAccessControlBean != null || lAccessControlBeanData != null) {
            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg accessDoOpenDoorRecordArg =
                    mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().createUploadBuzObjArg(lAccessControlBeanData == null? mAccessControlBean: lAccessControlBeanData, reason);
            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(accessDoOpenDoorRecordArg);

        }

    }

    @Override
    public void showFailAccessCredentialsListUi() {
        // A failed load only pushes an empty list to the door-list subscriber; the visible view
        // model children stay as they were.
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    @Override
    public void showDoorActionAnimation() {
        // The button is blocked from the moment an attempt starts; stopDoorActionAnimation is the
        // only place that unblocks it.
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setEnabled(false);
        mOpenDoorIv.setSelected(true);

        mLoadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(operatingAnim);

        // Clears the previous attempt's pending safety stop, so an older timer cannot end the
        // animation of this newer attempt early.
        if (mStopDoorActionAnimationHandler != null) {
            mStopDoorActionAnimationHandler.removeCallbacksAndMessages(null);
        }
        mStopDoorActionAnimationHandler = new Handler();
        mStopDoorActionAnimationRunnable = new Runnable() {
            @Override
            public void run() {
                stopDoorActionAnimation();
            }
        };
        // Safety net: if no result path stops the animation, it ends after 15 s and the button
        // works again.
        mStopDoorActionAnimationHandler.postDelayed(mStopDoorActionAnimationRunnable, 15 * 1000);
    }

    @Override
    public void stopDoorActionAnimation() {
        // The handler and runnable exist only once showDoorActionAnimation has run.
        if (mStopDoorActionAnimationHandler != null) {
            mStopDoorActionAnimationHandler.removeCallbacks(mStopDoorActionAnimationRunnable);
        }

        // The spinner stops at once, but is hidden 500 ms later; with no handler yet, a new one is
        // created for that delay.
        mLoadingIv.clearAnimation();
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                mLoadingIv.setVisibility(View.GONE);
            }
        };
        (mStopDoorActionAnimationHandler != null ? mStopDoorActionAnimationHandler : new Handler()).postDelayed(delayedRunnable, 500);

        mOpenDoorIv.setClickable(true);
        mOpenDoorIv.setEnabled(true);
        mOpenDoorIv.setSelected(false);

        // Also closes the presenter's loading dialog that openDoorAction opens when one-key mode
        // is off.
        mAccessCredentialsListPresenter.dismissLoadingDialog();

    }

    /**
     * The last tip text and the moment it expires; the initial expiry is the creation time, so
     * before any tip the line shows "_".
     */
    private String mUserTipsCacheString;
    private DateTime mUserTipsDisappearTime = DateTime.now();

    @Override
    public void showUserTips(String tips) {
        mUserTipsCacheString = tips;
        // A tip stays valid for 60 s: one set at 10:00:00 is shown by setUserTipsTv until
        // 10:01:00, and "_" after that.
        mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
        setUserTipsTv();
    }

    private void setUserTipsTv() {
        String tips = DateTime.now().isBefore(mUserTipsDisappearTime) ? mUserTipsCacheString : "_";
        if (null != mAccessControlBean && mAccessControlBean.getHardwareType().equals("1")) {
        } else {
        }
        mUserTips.setText(tips);
    }

    @Override
    public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean selectedAccessCredentials) {
        // Shows the chosen area name, then passes the credential to the subscriber stored by
        // showFilteredAccessCredentialsListUi if it is still subscribed.
        mUserTips.setText(selectedAccessCredentials.getAccessAreaDetails().getName());

        if (null != mChooseAccessCredentialSubscriber && !mChooseAccessCredentialSubscriber.isUnsubscribed())
            mChooseAccessCredentialSubscriber.onNext(selectedAccessCredentials);

    }

    private void actFromDetailPage() {; //重新query server 資料
        // Reloads the list from the server through the same call used on resume.
        mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {
        // Each subscription starts a list reload; nothing is emitted to this subscriber, and it
        // never completes.
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                mAccessCredentialsListPresenter.updateAccessCredentialsListV2();
            }
        });
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable() {
        // Stores the subscriber instead of emitting to it; later list, empty and failure states
        // reach it through dealGetOriginalLiftAcListSubscriber. A new subscription replaces the
        // earlier one.
        return Observable.create(new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
            @Override
            public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                mGetOriginalDoorAcListSubscriber = subscriber;
            }
        });
    }

    @Override
    public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> acList) {
        // The passed list is not used here; the subscriber is kept and receives a credential each
        // time showSelectedAccessCredentialsUiAction runs.
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsBean>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
                mChooseAccessCredentialSubscriber = subscriber;
            }
        });
    }

    private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> acList) {
        // Skipped when nobody has subscribed or the subscriber has unsubscribed.
        if (null != mGetOriginalDoorAcListSubscriber && !mGetOriginalDoorAcListSubscriber.isUnsubscribed())
            mGetOriginalDoorAcListSubscriber.onNext(acList);
    }


    @Override
    public void networkOpenLockerDoorSuccUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg accessLockersOpenDoorArg, ResultBean resultBean) {
    }

    @Override
    public void networkOpenLockerDoorFailUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg accessLockersOpenDoorArg) {
    }

    @Override
    public void showLog(String log) {
        // Each entry is a timestamp line followed by an indented message, and is also sent to
        // logcat under the module tag.
        mLogTv.append(DateTime.now().toString() + ">>\n    " + log + "\n");
        L.i(true, AccessControlModule.TAG, log);
        // Posted so that the scroll happens after the appended text is laid out; an immediate
        // fullScroll would stop short of the new last line.
        mLogSv.post(new Runnable() {
            @Override
            public void run() {
                mLogSv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public Observable<AccessCredentialsDoorArg> getBtPermission(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
        RxPermissions rxPermissions = RxPermissions.getInstance(getActivity());
        // RxPermissions emits true only if both Bluetooth permissions are granted; the result is
        // written into the given argument, and that same object is returned.
        return rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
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

        // Draws the access QR string from the presenter's bean into a bitmap for the dialog area.
        Bitmap bitmap = QrHelper.createQrBitmap(mAccessGetAccessQrCodePresenter.getAccessQrBean().getAccessQRCode());
        mQrImageView.setImageBitmap(bitmap);
    }

    @Override
    public void showEmptyAccessGetAccessQrCodeUi() {

    }

    @Override
    public void showLoadingAccessGetAccessQrCodeUi() {

    }

    @Override
    public void showFailAccessGetAccessQrCodeUi() {
        SysRes.setVisibleOrGone(mQrRL, false);
    }

    @Override
    public void verifyQRCodeSuccUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg accessHandshakeAccessQRCodeArg, ResultBean resultBean) {

    }

    @Override
    public void verifyQRCodeFailUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg accessHandshakeAccessQRCodeArg) {

    }

    /**
     * The current letter-box open for types 7 and 8; it is replaced on each attempt and disposed
     * when the view is destroyed.
     */
    private Disposable mDisposable;

    public void scanFinished() {
        // The order matters: the dialog is closed, the scan signal values are merged into the
        // list, and only then are the rows and the header rebuilt, so the key icons reflect the
        // new signal.
        mAccessCredentialsListPresenter.dismissLoadingDialog();
        mAccessCredentialsListPresenter.updateAccessControlListWithRssi();
        showAccessCredentialsListUiAction();
    }

    @Override
    public void showAccessRuleInfoUi() {
        // The rule text and title come from the presenter and open in the container's HTML view.
        dismissLoadingDialog();
        String ruleTitleString = mAccessRuleInfoPresenter.getRuleTitleString();
        getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(), ruleTitleString);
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

    /**
     * Row for entrance type 1: a name and a key icon that is off when the entrance has no signal.
     */
    static class MultipleAccessListVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        ImageView openDoorIv;

        MultipleAccessListVh(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_list);
            openDoorIv = itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_list);
        }
        private static MultipleAccessListVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new MultipleAccessListVh(layoutInflater.inflate(R.layout.acx_access_multiple_access_list_item_list, parent, false));
        }
    }

    /**
     * Row for any entrance type other than 1 or 3: a name, a key icon and in/out indicators taken
     * from the gate's io state.
     */
    static class TwoAccessGateListVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        ImageView mInState;
        ImageView mOutState;
        ImageView openDoorIv;

        TwoAccessGateListVh(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_gate);
            mInState = itemView.findViewById(R.id.inState_access_multiple_access_list_item_gate);
            mOutState = itemView.findViewById(R.id.outState_access_multiple_access_list_item_gate);
            openDoorIv = itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_gate);
        }
        private static TwoAccessGateListVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new TwoAccessGateListVh(layoutInflater.inflate(R.layout.acx_access_multiple_access_list_item_gate, parent, false));
        }
    }


    /**
     * Row for entrance type 3: separate Bluetooth, QR and network open buttons, plus door and
     * goods state icons.
     */
    static class AccessControlLockerListVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;

        ImageView openStatusIv;

        ImageView goodsStatusIv;

        View openDoorIv;
        View qrcodeIv;
        View  networkIv;

        AccessControlLockerListVh(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_locker);
            openStatusIv = itemView.findViewById(R.id.openStatusIv_access_multiple_access_list_item_locker);
            goodsStatusIv = itemView.findViewById(R.id.goodsStatusIv_access_multiple_access_list_item_locker);
            openDoorIv = itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_locker);
            qrcodeIv = itemView.findViewById(R.id.qrcodeIv_access_multiple_access_list_item_locker);
            networkIv = itemView.findViewById(R.id.networkIv_access_multiple_access_list_item_locker);
        }

        private static AccessControlLockerListVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new AccessControlLockerListVh(layoutInflater.inflate(R.layout.acx_access_multiple_access_list_item_locker, parent, false));
        }

    }

    public class MultipleAccessListListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view type is the entrance type itself, so the holder chosen in onCreateViewHolder
         * follows each entry's getAccessEntranceType value.
         */
        @Override
        public int getItemViewType(int position) {
            final AccessEntranceObj lAccessEntranceObj = getAccessControlBean(position);
            return lAccessEntranceObj.getAccessEntranceType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gives a plain access row and type 3 a locker row; every other value,
            // including unknown ones, gets the gate row.
            switch (viewType) {
                case 1:
                    return MultipleAccessListVh.newHolder(mLayoutInflater, parent);
                case 3:
                    return AccessControlLockerListVh.newHolder(mLayoutInflater, parent);
                default:
                    return TwoAccessGateListVh.newHolder(mLayoutInflater, parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Uses getAdapterPosition so that the entry read matches the holder's current place in
            // the list.
            final AccessEntranceObj accessControlBean = getAccessControlBean(viewHolder.getAdapterPosition());
            final AccessControlBean lAccessControlBean = accessControlBean.getAccessControlBean();

            if(viewHolder instanceof MultipleAccessListVh) {
                MultipleAccessListVh multipleAccessListVh = (MultipleAccessListVh) viewHolder;
                multipleAccessListVh.mTitleTv.setText(accessControlBean.getName());
                if(lAccessControlBean.isNoSignal()) {
                    multipleAccessListVh.openDoorIv.setImageResource(R.drawable.acess_key_off);
                } else {
                    multipleAccessListVh.openDoorIv.setImageResource(R.drawable.acess_key_on);
                }
                // A tap anywhere on the row opens over Bluetooth; in one-key mode openDoorAction
                // skips the loading dialog.
                multipleAccessListVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });
            }

            if(viewHolder instanceof TwoAccessGateListVh) {
                TwoAccessGateListVh twoAccessGateListVh = (TwoAccessGateListVh) viewHolder;
                twoAccessGateListVh.mTitleTv.setText(accessControlBean.getName());
                if(lAccessControlBean.isNoSignal()) {
                    twoAccessGateListVh.openDoorIv.setImageResource(R.drawable.acess_key_off);
                } else {
                    twoAccessGateListVh.openDoorIv.setImageResource(R.drawable.acess_key_on);
                }
                twoAccessGateListVh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });

                //gate在开关门状态
                AccessGateBean lAccessGateBean = (AccessGateBean) accessControlBean;
                final boolean ioState = lAccessGateBean.isIoState();
                // Exactly one indicator is enabled: in when the io state is true, out when it is
                // false.
                twoAccessGateListVh.mInState.setEnabled(ioState);
                twoAccessGateListVh.mOutState.setEnabled(!ioState);

            }

            if (viewHolder instanceof AccessControlLockerListVh) {
                AccessControlLockerListVh lockerVh = (AccessControlLockerListVh) viewHolder;
                lockerVh.mTitleTv.setText(accessControlBean.getName());
                lockerVh.openDoorIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });

                lockerVh.qrcodeIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showQrCodeDialog(lAccessControlBean);
                    }
                });

                lockerVh.networkIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        networkOpenLockerDoorAction(lAccessControlBean);
                    }
                });


                // The open-door and goods icons each pick an on or off drawable from the bean's
                // two state flags.
                boolean doorOpenState = lAccessControlBean.isOpenStateBE();
                int doorOpenStateRes = doorOpenState ? R.drawable.lockers_door_on: R.drawable.lockers_door_off;
                lockerVh.openStatusIv.setImageResource(doorOpenStateRes);

                boolean goodsState = lAccessControlBean.isGoodsStateBE();
                int goodsStateRes = goodsState ? R.drawable.lockers_goods_on: R.drawable.lockers_goods_off;
                lockerVh.goodsStatusIv.setImageResource(goodsStateRes);
            }
        }

        private AccessEntranceObj getAccessControlBean(int position) {
            // Reads the presenter's live list on every call, so any change to that list must be
            // followed by notifyDataSetChanged.
            return mAccessCredentialsListPresenter.getAccessEntranceObjs().get(position);
        }

        @Override
        public int getItemCount() {
            return mAccessCredentialsListPresenter.getAccessEntranceObjs().size();
        }
    }

    private void showQrCodeDialog(AccessControlBean lAccessControlBean) {
        // The layout is inflated with no parent because it becomes the dialog's content view.
        View qrCodeView = LayoutInflater.from(getActivity()).inflate(R.layout.acx_access_control_locker_dialog_qrcode, null, false);
        TextView titleTv = qrCodeView.findViewById(R.id.titleTv_access_control_locker_dialog_qrcode);
        ImageView iconIv = qrCodeView.findViewById(R.id.iconIv_access_control_locker_dialog_qrcode);

        TextView no = qrCodeView.findViewById(R.id.noTv_access_control_locker_dialog_qrcode);

        // The QR bitmap encodes the bean's QR code URL, and the name becomes the title; the dialog
        // closes when tapped outside.
        iconIv.setImageBitmap(QrHelper.createQrBitmap(lAccessControlBean.getQRCodeURL()));
        titleTv.setText(lAccessControlBean.getName());


        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(qrCodeView)
                .show();

    }

    private void networkOpenLockerDoorAction(final AccessControlBean lAccessControlBean) {
        // Opens through the network presenter with no Bluetooth check; types 7 and 8 also fall
        // back to this path when the Bluetooth link drops.
        mAccessCredentialsNetworkOpenLockerDoorPresenter.networkOpenLockerDoor(lAccessControlBean);

    }

    /**
     * *******************ble interface *******************
     */

    private AccessControlBean mAccessControlBean;


    private void bleOpenDoorAction(final AccessControlBean lAccessControlBean) {
        // With Bluetooth off the user only gets a toast and no permission prompt appears.
        if (BleManager.getInstance().isBlueEnable()) {
            RxPermissions rxPermissions = RxPermissions.getInstance(getActivity());
            // RxPermissions emits true only when all four permissions are granted; otherwise a
            // dialog explains that permissions are missing.
            rxPermissions
                    .request(
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH_ADMIN)
                    .subscribe(granted -> {
                        if (granted) {
                            // 已经获取权限
                            openDoorAction(lAccessControlBean);
                        } else {
                            // 未获取权限
                            PermissionHelper.showMissingPermissionDialog(getActivity());
                        }
                    });
        } else {
            showInfo(R.string.please_turn_on_the_bluetooth);
        }
    }

    private void openDoorAction(AccessControlBean lAccessControlBean) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "發送藍牙指令openDoorAction = ");
        // Stored so the lock SDK callback, failedToSubmit and the types 7 and 8 retry all work on
        // this attempt's bean.
        mAccessControlBean = lAccessControlBean;
        if (isAsRequestDataInstantlyPage()) {
            lAccessControlBean.getCredentials4SameControl();
            AccessCredentialsBean accessCredentialsBean = lAccessControlBean.getAccessCredentialsBean();
            DateTime startTime = accessCredentialsBean.getStartTime();
            DateTime endTime = accessCredentialsBean.getEndTime();
                // Without a server time yet there is nothing to check the window against, so the
                // attempt is dropped and the list is reloaded.
                if (mCurrentServerTime == null) {
                    showInfo(R.string.util_toast_network_time_out);
                    refresh();
                    return;
                }
                // For example, with a window of 08:00 to 18:00, a server time of 07:59 shows the
                // not-yet tip and 18:01 shows the expired tip; either way nothing is sent to the
                // device.
                if (mCurrentServerTime.isBefore(startTime)) {
                    showUserTips(String.format(getResourceString(R.string.access_access_before), lAccessControlBean.getName(), startTime.toString("yyyy-MM-dd HH:mm")));
                    stopDoorActionAnimation();
                    return;
                }
                if (mCurrentServerTime.isAfter(endTime)) {
                    showUserTips(String.format(getResourceString(R.string.access_access_after), lAccessControlBean.getName(), endTime.toString("yyyy-MM-dd HH:mm")));
                    stopDoorActionAnimation();
                    return;
                }
        }

        // Too weak a signal shows a dialog and uploads a failure record instead of trying to open.
        if (!lAccessControlBean.isRssiMatchThreshold()) {
            showDialog(getString(R.string.access_1));

            mAccessControlBean = lAccessControlBean;
            failedToSubmit();

        } else {
            // In one-key mode the spinner on the button is the only feedback; the list mode adds
            // the presenter's dialog.
            if (!mIsOneKeyMode) {
                mAccessCredentialsListPresenter.showLoadingDialog();
            }

            String hardwareType = lAccessControlBean.getHardwareType();
            // A null hardware type becomes the empty string, so it matches no case and the attempt
            // ends without a message.
            switch (hardwareType == null ? "" : hardwareType) {
                case "2":
                    // The lock SDK model is built from the access name as serial, the module MAC,
                    // the install project as key and the install number as device type.
                    String sn = lAccessControlBean.getAccessName();
                    String mac = lAccessControlBean.getModuleMacAddr();
                    String s1 = lAccessControlBean.getInstallProject();
                    String s2 = lAccessControlBean.getInstallNumber();
                    LibDevModel dev = new LibDevModel();
                    dev.devSn = sn;
                    dev.devMac = mac.toUpperCase(); //規定一定要大写
                    dev.eKey = s1;
                    // Integer.parseInt throws NumberFormatException if the install number is not a
                    // plain integer, which ends the attempt here.
                    dev.devType = Integer.parseInt(s2);

                    // The result comes back later through callback; the gate state is switched
                    // right away, before that result is known.
                    LibDevModel.openDoor(getActivity(),dev,callback);
                    if (lAccessControlBean.isInGate()) {
                        mAccessCredentialsListPresenter.switchIoState();
                        showAccessCredentialsListUiAction();
                    }
                    break;

                // Needs a bound LEDevice with a device id; otherwise a new scan is started to fill
                // it in, and the user has to tap again.
                case "1":
                    LEDevice leDevice = lAccessControlBean.getLEDevice();
                    if (null == leDevice || TextUtils.isEmpty(leDevice.getDeviceId())) {
                        //如果設備未綁定或沒有mac是沒有辦法完成开门操作的，所以先进行设备扫面
                        showInfo(R.string.please_move_your_phone_to_the_reader);
                        mAccessCredentialsListPresenter.scanLEDeviceList().subscribe(new Action1<HashMap<String, LEDevice>>() {
                            @Override
                            public void call(HashMap<String, LEDevice> stringLeDeviceHashMap) {
                                scanFinished();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        stopDoorActionAnimation();
                    } else {
                        // The door-operation presenter sends the open; as for type 2, a gate's io
                        // state is flipped without waiting for the result.
                        mAccessCredentialsDoorOperationPresenter.doOpenDoorMultipleDHAccess(lAccessControlBean);
                        if (lAccessControlBean.isInGate()) {
                            mAccessCredentialsListPresenter.switchIoState();
                            showAccessCredentialsListUiAction();
                        }

                    }

                    break;
                case "6":
                    showLog("----------------------------------------------");
                    mLockOnclickTime = System.currentTimeMillis();
                    // Looks up the scanned device by the upper-cased MAC, so the map keys must use
                    // upper case.
                    BluetoothDevice device = mAccessCredentialsListPresenter.getBleDeviceMaps4DY01().get(lAccessControlBean.getModuleMacAddr().toUpperCase());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA);
                    String time = sdf.format(mLockOnclickTime);
                    showLog("点击 " + lAccessControlBean.getLocationAddr() + " 的时间为：" + time);
                    if (null == device) {
                        showInfo(R.string.please_move_your_phone_to_the_reader);
                        mAccessCredentialsListPresenter.scanLEDeviceList().subscribe(new Action1<HashMap<String, LEDevice>>() {
                            @Override
                            public void call(HashMap<String, LEDevice> stringLeDeviceHashMap) {
                                scanFinished();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                        stopDoorActionAnimation();
                    } else {
                        // Only starts the link: the isConnected, getRawResult and getResult
                        // observers finish the open and report the outcome.
                        mBleSdkViewModel.connect(device);
                        showUserTips(String.format(getResourceString(R.string.access_you_are_accessing), lAccessControlBean.getName()));;
                    }
                    break;
                case "7":
                case "8":
                    showLog("----------------------HARDWARE_TYPE_7_Vikily_Mailbox&HARDWARE_TYPE_8_Vikily_Lockers------------------------");
                    String qrHex = lAccessControlBean.getQRCodeURL();
                    String accessName = lAccessControlBean.getAccessName();
                    // The payload is the QR string and the access name joined by "|", sent to the
                    // module's MAC through BleModule.
                    String s = qrHex + "|" + accessName;
                    String mac7 = lAccessControlBean.getModuleMacAddr();
                    // An empty MAC or the text "N/A", in any case, counts as unconfigured: the
                    // attempt ends and a failure record is uploaded.
                    boolean isMacEmpty = TextUtils.isEmpty(mac7) || "N/A".equalsIgnoreCase(mac7);
                    if (isMacEmpty) {
                        showLog("配置無效，請聯繫管理員");
                        stopDoorActionAnimation();
                        failedToSubmit("配置無效，請聯繫管理員");
                        return;
                    }
                    // Cancels a previous letter-box open still in progress so only one runs; its
                    // doFinally also stops the animation.
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    // Results are handled on the main thread. doFinally stops the animation after
                    // success, after error and on dispose.
                    mDisposable = BleModule.getInstance().openLetterBox(mac7, s)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    stopDoorActionAnimation();
                                }
                            })
                            .subscribe(new Consumer<byte[]>() {
                                @Override
                                public void accept(byte[] bytes) throws Exception {
                                    // Success clears the failure count, so a later timeout gets
                                    // the full number of retries.
                                    mOpenAccessLockerDoorCount.set(0);
                                    L.i(LOG_TAG, "開門成功, Characteristic value confirmed: " + new String(bytes, CHARSET));
                                    showInfo(R.string.open_accesslocker_success_toast);
                                    vibrate(false);
                                    L.i(LOG_TAG, "震動一次");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    L.e(LOG_TAG, "藍牙開門失敗" + throwable.getMessage());
                                    L.e(LOG_TAG, throwable);
                                    mOpenAccessLockerDoorCount.incrementAndGet();
                                    // A dropped connection falls back to opening over the network.
                                    // A GATT timeout waits 200 ms on the main thread and repeats
                                    // openDoorAction with mAccessControlBean, which runs the
                                    // time-window and RSSI checks again, until five tries in a row
                                    // have failed. Any other error, or the fifth timeout, is only
                                    // logged and clears the count for the next tap; doFinally has
                                    // already stopped the animation.
                                    if (throwable instanceof BleDisconnectedException) {
                                        networkOpenLockerDoorAction(lAccessControlBean);
                                    } else if (throwable instanceof BleGattCallbackTimeoutException && mOpenAccessLockerDoorCount.get() < 5) {
                                        L.e(LOG_TAG, "重新連接藍牙" + throwable);
                                        Thread.sleep(200);
                                        openDoorAction(mAccessControlBean);
                                    } else {
                                        mOpenAccessLockerDoorCount.set(0);
                                    }
                                }
                            });

                    break;

            }
        }
    }

    /**
     * Used only to turn the confirmed characteristic bytes into text for the log.
     */
    private static final Charset CHARSET = Charset.forName("UTF-8");
    public static final String LOG_TAG = AccessCredentialsMailboxFragment.class.getSimpleName();

    /**
     * Reads the string two characters at a time and writes one byte per pair, so the array is
     * len/2 long.
     */
    public byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 10) * 10) + Character.digit(s.charAt(i + 1), 10));
        }
        return data;
    }

    private void showDialogList() {
        builderList = new AlertDialog.Builder(getContext());
        builderList.setTitle(R.string.select_mailbox);
        // With no entries no dialog appears at all; the switch button is hidden in that case
        // anyway.
        if (lAccessEntranceObjs != null && lAccessEntranceObjs.size() > 0) {
            String[] mailboxNames = new String[lAccessEntranceObjs.size()];
            for (int i = 0; i < lAccessEntranceObjs.size(); i++) {
                mailboxNames[i] = lAccessEntranceObjs.get(i).getAccessControlBean().getName();
            }
            if (selectId >= lAccessEntranceObjs.size()) {
                selectId = 0;
            }
            // 未重新选择时确认保持当前选中项
            mWhich = selectId;
            // Tapping an item only records the choice in mWhich; nothing changes until confirm.
            builderList.setSingleChoiceItems(mailboxNames, selectId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWhich = which;
                }
            });
            builderList.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm the header switches to the picked mailbox, and one-key opening
                    // prefers it from then on; the index is checked against the current list again
                    // first.
                    selectId = mWhich;
                    if (lAccessEntranceObjs != null && lAccessEntranceObjs.size() > 0) {
                        if (selectId >= lAccessEntranceObjs.size()) {
                            selectId = 0;
                        }
                        lAccessControlBeanData = lAccessEntranceObjs.get(selectId).getAccessControlBean();
                        if (lAccessControlBeanData != null) {
                            displayLockStatusUI(lAccessControlBeanData);
                        }
                    }
                }
            });
            // Cancel leaves selectId and the header unchanged.
            builderList.setNegativeButton(R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builderList.create().show();
        }
    }

    /**
     * Result handler for the type 2 lock SDK: 0 is a success, 48 means out of range, and any other
     * code is a failure whose number goes into the uploaded reason.
     */
    final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
        @Override
        public void setResult(final int result, Bundle data) {
            // Checked here and again on the UI thread, because the fragment can be detached
            // between the SDK calling back and the posted runnable running.
            if (!isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    mAccessCredentialsListPresenter.dismissLoadingDialog();
                    // 根据结果显示相应的提示信息
                    switch (result) {
                        case 0:
                            // Success shows a toast, vibrates, puts the bean's name in the tip
                            // line and uploads a success record.
                            showInfo(R.string.open_door_success_toast);
                            vibrate(false);
                            if (mAccessControlBean != null) {
                                String s = mAccessControlBean.getName();
                                mUserTips.setText(s);
                            }
                            //上傳正确记录
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg doOpenDoorRecordArg =
                                    mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().createUploadBuzObjArg(mAccessControlBean, true, "");
                            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(doOpenDoorRecordArg);
                            break;
                        case 48:
                        {  //range不符合
                            // Out of range: the user is asked to move closer, and the record's
                            // reason holds both the code and that message.
                            String noDevice = getResourceString(R.string.please_move_your_phone_to_the_reader);
                            showInfo(noDevice);
                            String reason = "（西墨："+ "result = " + result +"）" + noDevice;
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg failRecordArg =
                                    mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().createUploadBuzObjArg(mAccessControlBean, false, reason);
                            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(failRecordArg);
                        }
                            break;
                        default:
                        {
                            // Other codes show no toast; only a failure record with the code is
                            // uploaded.
                            String reason = "（西墨："+ "result = " + result +"）";
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg failRecordArg =
                                    mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().createUploadBuzObjArg(mAccessControlBean, false, reason);
                            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(failRecordArg);
                        }
                            break;
                    }
                }
            });
        }
    };

    /**
     * *******************end of ble interface *******************
     */

    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsMailboxFragment> implements Parcelable {


        /**
         * Bundle keys written by create and read in onViewCreated and
         * isAsRequestDataInstantlyPage.
         */
        public static final String ARG_IsAsRequestDataInstantlyPage = "IsAsRequestDataInstantlyPage";
        public static final String ARG_HardwareTypeList4Show = "ARG_HardwareTypeList4Show";
        public static final String ARG_AccessCredentialsTypeBlackList4Show = "ARG_AccessCredentialsTypeBlackList4Show";


        private boolean mIsAsRequestDataInstantlyPage;
        private ArrayList<String> mHardwareTypeList4Show;
        private ArrayList<String> mAccessCredentialsTypeBlackList4Show;
        private AccessCredentialsMailboxFragment mFragment;

        /**
         * Starts with empty filter lists; the set methods below replace them.
         */
        public Builder(Context ctx, boolean isAsRequestDataInstantlyPage) {
            super(ctx);
            mIsAsRequestDataInstantlyPage = isAsRequestDataInstantlyPage;
            mHardwareTypeList4Show = new ArrayList<String>();
            mAccessCredentialsTypeBlackList4Show = new ArrayList<String>();
        }

        /**
         * Leaves the lists null, so create would then put null into the arguments.
         */
        public Builder() {
        }

        @Override
        public AccessCredentialsMailboxFragment create() {
            // The same fragment instance is reused across calls on one Builder; each call builds a
            // new Bundle from the current settings and sets it on that instance.
            if (mFragment == null) {
                mFragment = new AccessCredentialsMailboxFragment();
            }

            Bundle args = new Bundle();
            args.putBoolean(ARG_IsAsRequestDataInstantlyPage, mIsAsRequestDataInstantlyPage);
            args.putSerializable(ARG_HardwareTypeList4Show, mHardwareTypeList4Show);
            args.putSerializable(ARG_AccessCredentialsTypeBlackList4Show, mAccessCredentialsTypeBlackList4Show);
            mFragment.setArguments(args);
            return mFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder setHardwareTypeList4Show(ArrayList<String> hardwareTypeList) {
            mHardwareTypeList4Show = hardwareTypeList;
            return this;
        }

        /**
         * Door access shows hardware types 1, 5 and 6 with the show-all type blacklist.
         */
        public Builder setHardwareTypeList4DoorAccess() {
            mHardwareTypeList4Show = new ArrayList<String>();
            mHardwareTypeList4Show.add("1");
            mHardwareTypeList4Show.add("5");
            mHardwareTypeList4Show.add("6");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        /**
         * Lockers show hardware types 7 and 8; the mailbox preset shows type 7 only.
         */
        public Builder setHardwareTypeList4Locker() {
            mHardwareTypeList4Show = new ArrayList<String>();
            mHardwareTypeList4Show.add("7");
            mHardwareTypeList4Show.add("8");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        /**
         * Mailbox preset: only hardware type 7, with the show-all type blacklist.
         */
        public Builder setHardwareTypeList4Mailbox() {
            mHardwareTypeList4Show = new ArrayList<String>();
            mHardwareTypeList4Show.add("7");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        public ArrayList<String> getHardwareTypeList4Show() {
            return mHardwareTypeList4Show;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the flag as one byte, then the two lists; Builder(Parcel) must read them in
            // exactly this order. The context and the cached fragment are not written.
            dest.writeByte(this.mIsAsRequestDataInstantlyPage ? (byte) 1 : (byte) 0);
            dest.writeStringList(this.mHardwareTypeList4Show);
            dest.writeStringList(this.mAccessCredentialsTypeBlackList4Show);
        }

        protected Builder(Parcel in) {
            // Reads back in the order writeToParcel uses: the flag byte, where any nonzero value
            // means true, then the hardware list, then the blacklist.
            this.mIsAsRequestDataInstantlyPage = in.readByte() != 0;
            this.mHardwareTypeList4Show = in.createStringArrayList();
            this.mAccessCredentialsTypeBlackList4Show = in.createStringArrayList();
        }

        /**
         * Lets a Builder travel inside a Parcel; an unparcelled Builder has no cached fragment, so
         * its create makes a new one.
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
