/*
 * Shows the access points a user holds credentials for and opens them over Bluetooth, choosing the
 * device protocol from each target's hardware type. onViewCreated binds a BleService, configures
 * BleManager and BleModule, builds the presenters and wires the views; the presenters then report
 * list, loading, empty and failure states back through this fragment's view callbacks, and
 * onDestroyView detaches them and releases the Bluetooth resources. The one-key button, which
 * targets the strongest-signal entry, and the list rows both go through bleOpenDoorAction and
 * openDoorAction, which store the target in mAccessControlBean so that the result callbacks can
 * upload an open-door record for it. Arguments written by the nested Builder decide which hardware
 * types are listed, whether the Bluetooth or the QR code page shows first, and whether the list is
 * fetched instantly with a ticking server clock.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.ble.api.DataUtil;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.welbelia.accessImpl_acx.accessControl.Encryptor;
import com.welbelia.accessImpl_acx.accessControl.Nixon;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.accessImpl_acx.accessCredentials.view.viewmodel.BleSdkViewModel;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accessControl.AccessControlModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDoorOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsNetworkOpenLockerDoorView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsVerifyQRCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.inter.RxLocationPermissionView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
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
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.RxLocationPermissionPresenter;
import com.welbelia.access_acx.util.bluetooth.BleModule;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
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
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import no.nordicsemi.android.ble.data.Data;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

// 直接呼叫 ACCESS開門java
public class AccessCredentialsDoorAccessPlusFragment extends AccessCredentialsBaseFragment
        implements AccessCredentialsListView, AccessCredentialsOperationsView, AccessCredentialsDoorOperationsView, AccessRuleInfoView, AccessCredentialsListPresenter.ScanFinishedListener, AccessCredentialsVerifyQRCodeView, AccessCredentialsNetworkOpenLockerDoorView, RxLocationPermissionView {
    static {
        // Runs once, when the class is initialised, so it happens before any instance exists; if
        // the library cannot be found, class initialisation fails with an UnsatisfiedLinkError and
        // no instance can be created.
        System.loadLibrary("native-lib");
    }

    /**
     * Used only to turn the confirmation bytes returned by a letter-box open into readable text
     * for the log.
     */
    private final static Charset CHARSET = Charset.forName("UTF-8");



    /**
     * Returned by Builder.getPageTag; it equals LOG_TAG because both take the simple class name.
     */
    public static final String PAGE_TAG = AccessCredentialsDoorAccessPlusFragment.class.getSimpleName();
    public static final String LOG_TAG = AccessCredentialsDoorAccessPlusFragment.class.getSimpleName();

    /**
     * The "" prefix turns a null notice into the literal text "null", but TextUtils.isEmpty treats
     * null as empty, so the banner is hidden in that case and the text is not seen.
     */
    @Override
    public void showNotice(String st) {
        noticeTv.setText("" + st);
        SysRes.setVisibleOrGone(noticeLl, !TextUtils.isEmpty(st));
    }

    /**
     * Before onViewCreated creates the permission presenter, this emits true, so callers such as
     * getBtPermission go ahead instead of waiting on a missing presenter.
     */
    @Override
    public Observable<Boolean> rxPermissionObservableView() {
        if (rxLocationPermissionPresenter != null) {
            return rxLocationPermissionPresenter.rxPermissionObservable();
        }
        return Observable.just(true);
    }

    /**
     * bleOpenDoorAction subscribes to this variant; the presenter's stream can end without a
     * value, which bleOpenDoorAction receives as a NoSuchElementException and ignores.
     */
    @Override
    public Observable<Boolean> rxPermissionObservableStopView() {
        if (rxLocationPermissionPresenter != null) {
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        }
        return Observable.just(true);
    }

    /**
     * dataAction runs here, before any view exists, so nothing it calls may touch the views that
     * findViews looks up later.
     */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        dataAction();
    }

    /**
     * findViews looks up every id it uses in this layout; renaming or removing one of them in the
     * XML makes findViewById return null and the later setters throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welbelia.access_acx.R.layout.acx_accesscredentials_fragment_door_access_plus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "進入開門界面onViewCreated");
        // nixon
        getActivity().bindService(new Intent(getActivity(), BleService.class), mNixoConn, Context.BIND_AUTO_CREATE);

        // BleManager retries a failed connection once after 5000 ms, gives up connecting after
        // 10000 ms and fails a single operation after 3000 ms; scans stop after 3000 ms.
        BleManager.getInstance().init(getActivity().getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(3000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // BleModule is used later by openDoorAction for hardware types 7 and 8, so it has to be
        // initialised before the first open can run.
        BleModule.getInstance().init(getActivity());
        ArrayList<String> hardwareTypeList4Show = getHardwareTypeList4Show();
        // Both lists come from the Bundle that Builder.create fills; if the fragment is created
        // without the Builder they are null and reach the presenter as null.
        ArrayList<String> AccessCredentialsTypeBlackList4Show = (ArrayList<String>) getArguments().getSerializable(Builder.ARG_AccessCredentialsTypeBlackList4Show);
        mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(isAsRequestDataInstantlyPage(), hardwareTypeList4Show, AccessCredentialsTypeBlackList4Show,getPageType());
        mAccessCredentialsListPresenter.attachView(this);
        mAccessControlListPresenter = new AccessControlListPresenter("");
        mAccessControlListPresenter.attachView(this);
        // The ViewModel is scoped to this fragment, and setOnInteractListener (called through
        // uiAction below) observes its LiveData, so it has to be created before uiAction.
        mBleSdkViewModel = ViewModelProviders.of(this).get(BleSdkViewModel.class);
        mAccessCredentialsNetworkOpenLockerDoorPresenter = new AccessCredentialsNetworkOpenLockerDoorPresenter();
        mAccessCredentialsNetworkOpenLockerDoorPresenter.attachView(this);
        // uiAction has to follow the presenter and ViewModel setup above and come before
        // displayMode below: findViews needs getView, which is non-null by now, and displayMode
        // uses both the found views and the list presenter.
        uiAction();
        mAccessCredentialsDoorOperationPresenter = new AccessCredentialsDoorOperationPresenter();
        mAccessCredentialsDoorOperationPresenter.attachView(this);
        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);
        mAccessCredentialsListPresenter.setScanFinishedListener(this);
        rxLocationPermissionPresenter = new RxLocationPermissionPresenter();
        rxLocationPermissionPresenter.attachView(this);

        // 初始化 QRCode 資料請求
        new AccessCredentialsCommonQrCodeFragment.Builder(getActivity(), isAsRequestDataInstantlyPage())
                .add2View(mQRCodePageFl, getChildFragmentManager());

        // 根据不同的页面类型设置界面显示
        boolean showBlePage = false;
        // A null page-type argument makes this enum switch throw a NullPointerException; any value
        // other than the three cases leaves showBlePage false, which hides the Bluetooth button.
        switch (getPageType()) {
            case OPEN_THE_DOOL_PAGE:
                showBlePage = AccessModule.getInstance().isShowCacheDoorPage();
                final boolean showX = AccessCredentialsDataManager.isPage1Mode();
                displayMode(showX);
                final boolean showCacheDoorQRCodePage = AccessModule.getInstance().isShowCacheDoorQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, showCacheDoorQRCodePage);// 设置QRCode按钮可见
                boolean showQrCodeAndCachePage = showCacheDoorQRCodePage && showBlePage;
                // Child 0 of mQrBluetoothViewAnimator is the Bluetooth page and child 1 the QR
                // page (the two buttons below select them in that order). With both pages enabled,
                // the start-mode flag picks the page; with only the Bluetooth page enabled, it
                // shows; otherwise the QR page shows.
                if (showQrCodeAndCachePage && AccessCredentialsDataManager.isPageStart1Mode()) {// 展示缓存模式 && 展示缓存二维码页 && 以蓝牙页开始
                    mQrBluetoothViewAnimator.setDisplayedChild(0);
                } else if (showQrCodeAndCachePage) {// 展示缓存模式 && 展示缓存二维码页
                    mQrBluetoothViewAnimator.setDisplayedChild(1);
                } else if (showBlePage) {
                    mQrBluetoothViewAnimator.setDisplayedChild(0);
                } else {
                    mQrBluetoothViewAnimator.setDisplayedChild(1);
                }
                break;
            case CLUB_PAGE:
                showBlePage = AccessModule.getInstance().isShowRequestDataInstantlyPage();
                displayMode(AccessCredentialsDataManager.isPage2Mode());
                boolean showClubQrCodePage = AccessModule.getInstance().isShowRequestDataInstantlyQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, showClubQrCodePage);// 设置QRCode按钮可见
                mQrBluetoothViewAnimator.setDisplayedChild(!showBlePage ? 1 : 0);
                break;
            case STORAGE_PAGE:
                showBlePage = AccessModule.getInstance().isShowCacheLockerPage();
                displayMode(AccessCredentialsDataManager.isPage3Mode());
                boolean showStorageQrCodePage = AccessModule.getInstance().isShowCacheLockerQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, showStorageQrCodePage);// 设置QRCode按钮可见
                mQrBluetoothViewAnimator.setDisplayedChild(!showBlePage ? 1 : 0);
                break;
        }
        // Uses the value from whichever case ran, so the Bluetooth button appears only when that
        // page type allows the Bluetooth page.
        SysRes.setVisibleOrGone(mBluttoothTv, showBlePage);// 设置蓝牙按钮可见

        // 通知刷新
        mAccessCredentialsListPresenter.getAccessSetNotify();
    }

    /**
     * 申请蓝牙相关权限
     */
    public Observable<Boolean> BlePermissions() {
        // From API 31 (S) the runtime Bluetooth permissions are scan, connect and advertise, plus
        // fine location. API 23 to 30 asks for the legacy Bluetooth and admin permissions with
        // fine location. Below 23, permissions are granted at install, so true is emitted without
        // asking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            return applyBlueToothPermissions(Manifest.permission.BLUETOOTH_SCAN,Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH_ADVERTISE);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return applyBlueToothPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            return Observable.just(true);
        }
    }

    /**
     * RxPermissions combines the request into one Boolean, which is true only when every
     * permission passed in is granted.
     */
    public Observable<Boolean> applyBlueToothPermissions(String... permissions) {
        return RxPermissions.getInstance(getContext()).request(permissions);
    }

    /**
     * Reads the list that Builder.create stored under ARG_HardwareTypeList4Show; the cast is
     * unchecked because a Bundle returns Serializable.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getHardwareTypeList4Show() {
        return (ArrayList<String>) getArguments().getSerializable(Builder.ARG_HardwareTypeList4Show);
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, so a fragment built without the
     * Builder behaves as a cached (non-instant) page.
     */
    private boolean isAsRequestDataInstantlyPage() {
        return getArguments().getBoolean(Builder.ARG_IsAsRequestDataInstantlyPage);
    }

    private boolean isStoragePage() {
        return getArguments().getBoolean(Builder.ARG_IsStoragePage);
    }

    private PageType getPageType() {
        return (PageType) getArguments().getSerializable(Builder.ARG_PageType);
    }

    @Override
    public void onResume() {
        // Reloads the list every time the fragment resumes, including the first resume after
        // onViewCreated, so returning from another screen shows current credentials.
        super.onResume();
        refresh();
    }


    /**
     * An empty field is filled with "1" and 1 is returned; text that is not a decimal int makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getNo() {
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
        mAccessCredentialsListPresenter.detachView(false);
        mAccessControlListPresenter.detachView(false);
        mAccessCredentialsDoorOperationPresenter.detachView(false);
        mAccessRuleInfoPresenter.detachView(false);
        rxLocationPermissionPresenter.detachView(false);
        mAccessCredentialsNetworkOpenLockerDoorPresenter.detachView(false);
        if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        // lib
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        // nixon
        if(mLeService!=null && !mNixonConnectedDeviceAddr.isEmpty()){
            mLeService.disconnect(mNixonConnectedDeviceAddr);
        }
        mNixonErrorHandler.removeCallbacksAndMessages(null);
        getActivity().unbindService(mNixoConn);

    }

    void dataAction() {
        initArgs();
    }


    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Casts each view to the type that later code uses. The empty-list text depends on the storage
     * flag: storage pages say the user lacks permission to open, and other pages ask the user to
     * book first.
     */
    private void findViews(View view) {
        noticeLl = (LinearLayout) view.findViewById(com.welbelia.access_acx.R.id.noticeLl);
        noticeTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.noticeTv);
        mRecyclerView = (RecyclerView) view.findViewById(com.welbelia.access_acx.R.id.list_rv_accesscredentials_fragment_door_access_plus);
        mLogTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.LogTv_accesscredentials_fragment_door_access_plus);
        mLogSv = (NestedScrollView) view.findViewById(com.welbelia.access_acx.R.id.LogSv_accesscredentials_fragment_door_access_plus);
        mLogRl = view.findViewById(com.welbelia.access_acx.R.id.LogRl_accesscredentials_fragment_door_access_plus);
        mShare = view.findViewById(com.welbelia.access_acx.R.id.shareBtn_accesscredentials_fragment_door_access_plus);
        mViewAnimator = (ViewAnimator) view.findViewById(com.welbelia.access_acx.R.id.viewAnimator_accesscredentials_fragment_door_access_plus);
        mEmptyTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.emptyTv_accesscredentials_fragment_door_access_plus);
        mFailTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.failTv_accesscredentials_fragment_door_access_plus);
        mUserTips = (TextView) view.findViewById(com.welbelia.access_acx.R.id.selected_area_accesscredentials_fragment_door_access_plus);
        mEditNo = (EditText) view.findViewById(com.welbelia.access_acx.R.id.no_accesscredentials_fragment_door_access_plus);
        mOpenDoorIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_door_access_plus);
        mLoadingIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.loading_romate_bg_accesscredentials_fragment_door_access_plus);
        mLogControl = view.findViewById(com.welbelia.access_acx.R.id.logControl_accesscredentials_fragment_door_access_plus);
        mTipBtn = view.findViewById(com.welbelia.access_acx.R.id.tipBtn_accesscredentials_fragment_door_access_plus);
        countDownTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.countDownTv);
        mAccessListViewAnimator = (ViewAnimator) view.findViewById(com.welbelia.access_acx.R.id.SingleMultipleList_ViewAnimator_accesscredentials_fragment_door_access_plus_ximo);
        mRefreshLl = (LinearLayout) view.findViewById(com.welbelia.access_acx.R.id.RefreshLl_accesscredentials_fragment_door_access_plus_ximo);
        mMultipleListRv = (RecyclerView) view.findViewById(com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_door_access_plus_ximo);
        mAccessRefreshTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.AccessRefreshTv_accesscredentials_fragment_door_access_plus_ximo);
        mLogControl1 = (TextView) view.findViewById(com.welbelia.access_acx.R.id.debugTv_accesscredentials_fragment_door_access_plus_ximo);
        mSelectModeTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.selectModeTv_accesscredentials_fragment_door_access_plus_ximo);
        mOneKeyModeTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.oneKeyModeTv_accesscredentials_fragment_door_access_plus_ximo);
        mQRCodeTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.QRCodeTv_accesscredentials_fragment_door_access_plus_ximo);
        mRefreshIconIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.refresh_iconIv_accesscredentials_fragment_door_access_plus_plus);
        mRefreshIconOneKeyIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.refreshIconOneKeyIv_accesscredentials_fragment_door_access_plus);
        mNetWorkBrokenRefreshIconIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.NetWorkBrokenRefreshIconIv_accesscredentials_fragment_door_access_plus_plus);
        mNetWorkBrokenTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.NetWorkBrokenTv_accesscredentials_fragment_door_access_plus);
        mBluttoothTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.BluttoothTv_accesscredentials_fragment_door_access_plus_ximo);
        mQRCodePageFl = (FrameLayout) view.findViewById(com.welbelia.access_acx.R.id.QRCodePageFl_accesscredentials_fragment_door_access_plus_ximo);
        mQrBluetoothViewAnimator = (ViewAnimator) view.findViewById(com.welbelia.access_acx.R.id.QrBluetoothViewAnimator_accesscredentials_fragment_door_access_plus);
        mNoCredentialsTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.NoCredentialsTv_accesscredentials_fragment_door_access_plus);
        if (isStoragePage()) {
            mNoCredentialsTv.setText(com.welbelia.access_acx.R.string.access_You_dont_have_permission_to_open_the_door);
        } else {
            mNoCredentialsTv.setText(com.welbelia.access_acx.R.string.access_Please_book_first);
        }
    }

    LinearLayout noticeLl;
    TextView noticeTv;

    RecyclerView mRecyclerView;
    TextView mLogTv;
    NestedScrollView mLogSv;
    View mLogRl;
    View mShare;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    TextView mUserTips;
    EditText mEditNo;
    /**
     * The one-key open button; the animation methods disable it while an open runs, and it is
     * re-enabled in stopDoorActionAnimation.
     */
    public ImageView mOpenDoorIv;
    public ImageView mLoadingIv;
    View mLogControl;
    private View mTipBtn;
    /**
     * Shows the server clock that showAccessCredentialsListUiAction advances every 100 ms on
     * instant-data pages; it is hidden when the list is empty.
     */
    TextView countDownTv;

    /**
     * Its children are chosen by index throughout: 0 is the one-key panel, 1 the selection list, 2
     * the loading state, 4 the empty state and 5 the network-broken state.
     */
    private ViewAnimator mAccessListViewAnimator;
    private LinearLayout mRefreshLl;
    RecyclerView mMultipleListRv;
    TextView mAccessRefreshTv;

    TextView mLogControl1;

    ImageView mRefreshIconIv;
    ImageView mRefreshIconOneKeyIv;

    ImageView mNetWorkBrokenRefreshIconIv;
    TextView mNetWorkBrokenTv;

    private LinearLayoutManager mLinearLayoutManager;


    private MultipleAccessListListAdapter mMultipleAccessListListAdapter;

    private TextView mOneKeyModeTv;
    private TextView mSelectModeTv;
    private FrameLayout mQRCodePageFl;
    private TextView mQRCodeTv;

    private TextView mBluttoothTv;

    private ViewAnimator mQrBluetoothViewAnimator;

    private TextView mNoCredentialsTv;

    private LayoutInflater mLayoutInflater;

    private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
    private AccessControlListPresenter mAccessControlListPresenter;


    private BleSdkViewModel mBleSdkViewModel;
    /**
     * Time at which a hardware type 6 lock reported a connection; the result observer subtracts it
     * to log how long the open took after connecting.
     */
    private long mConnectLockTime;

    private AccessCredentialsDoorOperationPresenter mAccessCredentialsDoorOperationPresenter;


    /**
     * Null until an instant-data list arrives, then seeded from the first credential and advanced
     * by the 100 ms ticker. openDoorAction refuses to open on instant-data pages while it is null,
     * and setUserTipsTv prefers it to the device clock.
     */
    private DateTime mCurrentServerTime;
    private Subscription mTimerSubscription;
    /**
     * Holds the running letter-box open (hardware types 7 and 8); a new open disposes the previous
     * one first, and onDestroyView disposes it.
     */
    private Disposable mDisposable;

    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;

    private AccessCredentialsNetworkOpenLockerDoorPresenter mAccessCredentialsNetworkOpenLockerDoorPresenter;

    /**
     * Captured when showFilteredAccessCredentialsListUi is subscribed;
     * showSelectedAccessCredentialsUiAction pushes each chosen credential into it while it is
     * still subscribed.
     */
    private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
    /**
     * Captured when getOriginalDoorAccessCredentialsObservable is subscribed. Later list loads
     * push their result into it; empty and failed loads push an empty list.
     */
    private Subscriber<? super List<AccessCredentialsBean>> mGetOriginalDoorAcListSubscriber;

    private RxLocationPermissionPresenter rxLocationPermissionPresenter;


    /**
     * Written by mBleCallBack on the BleService callback thread and read by the polling in
     * reConnectNixon; volatile makes each write visible to the thread that reads it.
     */
    private volatile boolean mIsNixoConnected = false;
    private volatile boolean mIsServicesDiscovered = false;
    /**
     * Empty means no hardware type 10 connection has been started; onDestroyView checks this
     * before asking the service to disconnect.
     */
    private String mNixonConnectedDeviceAddr = "";

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. It runs the
     * 10 s open timeout and the 1 s connection polls of reConnectNixon; clearing its messages
     * cancels both.
     */
    private Handler mNixonErrorHandler = new Handler();
    /**
     * Carries the 5 s fallback that ends the spinner and the 500 ms delayed hide of the loading
     * image.
     */
    private final Handler mDoorActionHandler = new Handler();
    /**
     * Posted 10000 ms after a hardware type 10 connect. If no success has been recorded by then,
     * it disconnects, shows the failure and cancels pending polls. It also sets the timeout flag,
     * which makes sendNixonDataRequest stop resending.
     */
    private Runnable mNixonTimout = new Runnable() {
        @Override
        public void run() {
            if (!AccessCredentialsDoorAccessPlusFragment.this.mIsOpenNixonDoorSuccess) {
                mLeService.disconnect(mNixonConnectedDeviceAddr);
                showInfo(com.welbelia.access_acx.R.string.Opening_failed);
                L.i(LOG_TAG, "開門失敗。。。。 ");
                stopDoorActionAnimation();
                mNixonErrorHandler.removeCallbacksAndMessages(null);
                mIsOpenNixonTimeOut = true;
                resetNixonOpenDoorState();

                // resetNixonOpenDoorState clears only the retry count and success flag, so the
                // stage reached is still intact here. 0 means the connection never came up, 1 that
                // the handshake got no usable reply, and 2 that the open request did not succeed;
                // that label goes into the uploaded failure reason.
                int nixonOpenDoorState = mNixonOpenDoorState.get();
                String nixonOpenDoorStateTips = "";
                switch (nixonOpenDoorState) {
                    case 0:
                        nixonOpenDoorStateTips = "連接";
                        break;
                    case 1:
                        nixonOpenDoorStateTips = "握手";
                        break;
                    case 2:
                        nixonOpenDoorStateTips = "開門";
                        break;
                }
                // 上傳錯誤日誌
                nixonOpenDoorStateTips = "Nixon開門出錯環節:" + nixonOpenDoorStateTips;
                AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = AccessCredentialsDoorAccessPlusFragment.this.mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .createUploadBuzObjArg(mAccessControlBean, false, nixonOpenDoorStateTips);
                AccessCredentialsDoorAccessPlusFragment.this.mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .uploadAccessDoOpenDoorRecord(arg);
            }
        }
    };

    /**
     * Receives every BleService event for hardware type 10 opens. It keeps the connected and
     * discovered flags current, reconnects after timeouts and failed discovery, and answers the
     * handshake reply. Most overrides only log before calling the base method.
     */
    private BleCallBack mBleCallBack = new BleCallBack() {

        @Override
        public void onConnected(String mac) {
            mIsNixoConnected = true;
            L.i(LOG_TAG, "已經連接。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(mac));
            super.onConnected(mac);
        }

        // On a connect timeout, the stage drops back to 0 and both flags are cleared, then a new
        // connect starts at once; only mNixonTimout bounds how long these reconnects go on.
        @Override
        public void onConnectTimeout(String mac) {
            L.i(LOG_TAG, "onConnectTimeout。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(mac));
            super.onConnectTimeout(mac);
            mNixonOpenDoorState.set(0);
            L.i(LOG_TAG, "失敗重連。。。。 ");
            mIsNixoConnected = false;
            mIsServicesDiscovered = false;
            mLeService.connect(mac, false);
        }

        @Override
        public void onConnectionError(String mac, int status, int newState) {
            L.i(LOG_TAG, "onConnectionError。。。。 ");
            super.onConnectionError(mac, status, newState);
            mNixonOpenDoorState.set(0);
        }

        @Override
        public void onDisconnected(String mac) {
            L.i(LOG_TAG, "onDisconnected。。。。 ");
            mIsNixoConnected = false;
            mIsServicesDiscovered = false;
            super.onDisconnected(mac);
        }

        // Notifications are enabled on the fixed service and characteristic so that replies reach
        // onCharacteristicChanged. If either lookup returns null, the call throws and the catch
        // disconnects and reconnects. The discovered flag is set before the lookups and cleared
        // again on failure.
        @Override
        public void onServicesDiscovered(String mac) {
            super.onServicesDiscovered(mac);
            L.i(LOG_TAG, "發現服務。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(mac));
            try {
                mIsServicesDiscovered = true;
                BluetoothGatt gatt = mLeService.getBluetoothGatt(mac);
                BluetoothGattService service = gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"));
                mLeService.setCharacteristicNotification(gatt, characteristic, true);
            } catch (Exception e) {
                mIsNixoConnected = false;
                mIsServicesDiscovered = false;
                mLeService.disconnect(mac);
                L.i(LOG_TAG, "發現服務失敗重連。。。。 ");
                mLeService.connect(mac, false);
                e.printStackTrace();
            }
        }

        @Override
        public void onServicesUndiscovered(String mac, int status) {
            L.i(LOG_TAG, "onServicesUndiscovered。。。。 ");
            super.onServicesUndiscovered(mac, status);
        }

        @Override
        public void onCharacteristicRead(String mac, byte[] values, int status) {
            L.i(LOG_TAG, "onCharacteristicRead。。。。 ");
            super.onCharacteristicRead(mac, values, status);
        }

        @Override
        public void onCharacteristicRead(String mac, BluetoothGattCharacteristic characteristic, int status) {
            L.i(LOG_TAG, "onCharacteristicRead。。。。 ");
            super.onCharacteristicRead(mac, characteristic, status);
        }

        @Override
        public void onRegRead(String mac, String addr, int value, int status) {
            L.i(LOG_TAG, "onRegRead。。。。 ");
            super.onRegRead(mac, addr, value, status);
        }


        // Each notification arrives as raw bytes and is appended as hex to mNixoReceivedData, so a
        // reply split over several notifications builds up into one string. sendNixonDataRequest
        // clears the buffer before each request.
        @Override
        public void onCharacteristicChanged(String mac, byte[] values) {
            L.i(LOG_TAG, "onCharacteristicChanged。。。。 ");
            L.d("收到的返回數據....", Encryptor.parseByte2HexStr(values));
            mNixoReceivedData.append(Encryptor.parseByte2HexStr(values));
            super.onCharacteristicChanged(mac, values);
        }

        // Acts only on a complete 36-hex-character frame, that is 18 bytes: a 4-character prefix
        // and 32 characters (16 bytes) of payload. A partial frame matches neither branch and
        // waits for more data. The "8210" prefix is the one that sendNixonDataRequest treats as
        // the reply to a handshake.
        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            L.i(LOG_TAG, "onCharacteristicChanged。。。。 ");
            characteristic.getUuid();
            characteristic.getValue();
            // substring(4) drops the prefix and hands the 32-character payload to Nixon. The open
            // request is then sent from a new thread, so the 50 ms pause does not block the
            // Bluetooth callback thread; the retry count is reset so the new request gets its own
            // resend budget.
            if (mNixoReceivedData.toString().startsWith("8210") && mNixoReceivedData.toString().length() == 36) {
                String randB = mNixoReceivedData.toString().substring(4);
                Nixon.setRandB(randB);
                L.d("最終返回randB數據是....", Nixon.getRandB());
                Nixon.getOpenDoorRequest();
                byte[] openDoorRequestString2 = Nixon.getOpenDoorRequest2();
                L.d("要發送的開門數據2: ", DataUtil.byteArrayToHex(openDoorRequestString2));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mNixonOpenDoorState.set(2);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mRepeatCount.set(0);
                        sendNixonDataRequest(mac, openDoorRequestString2);
                    }
                }).start();

            } else if (mNixoReceivedData.toString().startsWith("0310") && mNixoReceivedData.toString().length() == 36) {
                // The "0310" frame answers the open request. Its payload goes through
                // Nixon.frameCodec and then nixonOpenDoorDecrypt, and the door counts as opened
                // only when the decrypted text is the 32-character all-zero string.
                String s = mNixoReceivedData.toString().substring(4);
                L.d("最終返回開門數據是....: 0310", s);
                byte[] encryptedRandB = Nixon.frameCodec(DataUtil.hexToByteArray(s));
                L.d("最終返回開門異或數據是....: 0310", Encryptor.parseByte2HexStr(encryptedRandB));
                String s1 = Nixon.nixonOpenDoorDecrypt(Encryptor.parseByte2HexStr(encryptedRandB));
                L.d("解碼最終返回開門數據是....: 0310", s1);
                // Setting mIsOpenNixonDoorSuccess makes the pending mNixonTimout do nothing and
                // stops the resend loop in sendNixonDataRequest. The UI changes and the success
                // upload are moved to the main thread because this callback runs on the Bluetooth
                // thread.
                if (s1.equals("00000000000000000000000000000000")) {
                    L.i(LOG_TAG, "開門成功");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetNixonOpenDoorState();
                            mIsOpenNixonTimeOut = false;
                            stopDoorActionAnimation();
                            mIsOpenNixonDoorSuccess = true;
                            showInfo(com.welbelia.access_acx.R.string.open_door_success_toast);
                            if (mAccessControlBean != null) {
                                String accessName = mAccessControlBean.getName();
                                mUserTips.setText(accessName);
                            }
                            // 上傳開門記錄
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                    .createUploadBuzObjArg(mAccessControlBean, true, "");
                            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                    .uploadAccessDoOpenDoorRecord(arg);
                        }
                    });
                }
                // The link is closed after any "0310" reply, whether or not it decoded to success.
                mLeService.disconnect(mac);

            }
            super.onCharacteristicChanged(mac, characteristic);
        }

        @Override
        public void onCharacteristicWrite(String mac, BluetoothGattCharacteristic characteristic, int status) {
            L.i(LOG_TAG, "onCharacteristicWrite。。。。 ");
            super.onCharacteristicWrite(mac, characteristic, status);
        }

        @Override
        public void onDescriptorRead(String mac, BluetoothGattDescriptor descriptor, int status) {
            L.i(LOG_TAG, "onDescriptorRead。。。。 ");
            super.onDescriptorRead(mac, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(String mac, BluetoothGattDescriptor descriptor, int status) {
            L.i(LOG_TAG, "onDescriptorWrite。。。。 ");
            super.onDescriptorWrite(mac, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(String mac, int rssi, int status) {
            L.i(LOG_TAG, "onReadRemoteRssi。。。。 ");
            super.onReadRemoteRssi(mac, rssi, status);
        }

        @Override
        public void onNotifyStateRead(UUID serviceUUid, UUID characterUUid, boolean notifyState) {
            L.i(LOG_TAG, "onNotifyStateRead。。。。 ");
            super.onNotifyStateRead(serviceUUid, characterUUid, notifyState);
        }

        @Override
        public void onMtuChanged(String mac, int i, int i2) {
            L.i(LOG_TAG, "onMtuChanged。。。。 ");
            super.onMtuChanged(mac, i, i2);
        }
    };


    /**
     * Counts resends and reconnect polls for the current hardware type 10 attempt, and also serves
     * as the lock that reConnectNixon and the resend threads synchronise on.
     */
    private AtomicInteger mRepeatCount = new AtomicInteger();
    /**
     * Stage of the current hardware type 10 attempt: 0 connecting, 1 handshake sent, 2 open
     * request sent; mNixonTimout reports it on failure.
     */
    private AtomicInteger mNixonOpenDoorState = new AtomicInteger();


    private volatile boolean mIsOpenNixonDoorSuccess = false;
    private volatile boolean mIsOpenNixonTimeOut = false;
    /**
     * StringBuffer synchronises each append and delete, because notifications append from the
     * Bluetooth thread while sendNixonDataRequest clears and reads the buffer from other threads.
     */
    private volatile StringBuffer mNixoReceivedData = new StringBuffer("");


    /**
     * Null until the BleService binding completes and again after the service disconnects; the
     * hardware type 10 path and onDestroyView call it.
     */
    private BleService mLeService;

    /**
     * On binding, the service is handed mBleCallBack so that all its events reach this fragment,
     * and it is initialised before any connect call is made.
     */
    private final ServiceConnection mNixoConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mLeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mLeService = ((BleService.LocalBinder) iBinder).getService(mBleCallBack);
            mLeService.setDecode(true);
            mLeService.initialize();
        }
    };

    /**
     * Click time of a hardware type 6 open; the connection and result observers subtract it to log
     * the elapsed times.
     */
    private long mLockOnclickTime;
    /**
     * Six-byte buffer passed to BleSend.openLock; the raw-result observer overwrites all six bytes
     * from the lock's reply before each open request is built.
     */
    byte[] sn = {0x18, 0x16, (byte) 0x81, 0x68, (byte) 0x92, 0x15};
    BleSend bleSend = new BleSend();

    // 西墨开门结果回调
    final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
        // Receives the result code from the SDK call in openDoorAction. isAdded is checked before
        // posting and again on the UI thread, because the fragment can detach in between. Code 0
        // shows success and uploads a success record; 48 asks the user to move closer and uploads
        // a failure; any other code uploads a failure carrying that code.
        @Override
        public void setResult(final int result, Bundle bundle) {
            L.d("x.ManagerCallback的setResult(final int result, Bundle bundle)返回：");
            L.d("result = " + result);
            L.d("bundle = " + (bundle == null ? "" : bundle.toString()));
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
                    if (result == 0) {
                        L.d("開門成功...");
                        showInfo(com.welbelia.access_acx.R.string.open_door_success_toast);
                        vibrate(false);
                        if (mAccessControlBean != null) {
                            String accessName = mAccessControlBean.getName();
                            mUserTips.setText(accessName);
                        }
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, true, "");
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    } else if (result == 48) {
                        String moveTips = getResourceString(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
                        showInfo(moveTips);
                        String failTips = "（西墨：result = " + result + "）" + moveTips;
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, false, failTips);
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    } else {
                        String failTips = "（西墨：result = " + result + "）";
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, false, failTips);
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    }
                }
            });
        }
    };

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * One listener toggles the log panel for both log controls and the toolbar log action; both
     * controls start hidden. The selection list gets a vertical LinearLayoutManager here, before
     * any adapter is set on it.
     */
    private void initViews() {
        final View.OnClickListener onClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean hide = mLogRl.getVisibility() == View.VISIBLE;
                SysRes.setVisibleOrGone(mLogRl, !hide);
            }
        };
        mLogControl.setOnClickListener(onClickListener);
        mLogControl1.setOnClickListener(onClickListener);
        SysRes.setVisibleOrGone(mLogControl, false);
        SysRes.setVisibleOrGone(mLogControl1, false);

        getToolBarManager()
                .setTitle(com.welbelia.access_acx.R.string.accesscredentials_ecard)
                .showLog(false)
                .clickLog(onClickListener);

        mLayoutInflater = LayoutInflater.from(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMultipleListRv.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Wires the refresh, info, mode, page and share controls and subscribes to the three hardware
     * type 6 LiveData streams. Because observe(this, ...) is tied to the fragment's lifecycle, the
     * observers stop with it.
     */
    private void setOnInteractListener() {
        mAccessRefreshTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                refresh();
            }
        });

        getToolBarManager().showInfo(true).clickInfo(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
            }
        });


        // One listener is shared by the empty, failure, network-broken and both refresh icons, so
        // each of them reloads the list the same way as onResume.
        View.OnClickListener refreshClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        };
        mEmptyTv.setOnClickListener(refreshClick);
        mFailTv.setOnClickListener(refreshClick);
        mRefreshIconIv.setOnClickListener(refreshClick);
        mRefreshIconOneKeyIv.setOnClickListener(refreshClick);
        mNetWorkBrokenRefreshIconIv.setOnClickListener(refreshClick);

        // The one-key open starts the spinner, which disables the button and arms the 5 s
        // fallback, cancels any BleManager scan and asks the presenter for entries ordered by
        // signal. An empty result stops at once. The first entry is the target, and an RSSI of
        // -200 is treated as no signal: the user is asked to move closer and a failure is
        // uploaded. An error is only printed, and the fallback ends the spinner.
        mOpenDoorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "一鍵開門mOpenDoorIv");
                showDoorActionAnimation();
                showLog("===============================");
                showLog("一鍵打開");
                showLog("===============================");
                BleManager.getInstance().cancelScan();
                ArrayList<String> _hardwareTypeList4Show = getHardwareTypeList4Show();

                mAccessCredentialsListPresenter.getStrongerRssiBleObservable(false)
                        .subscribe(new Action1<ArrayList<AccessControlBean>>() {
                            @Override
                            public void call(ArrayList<AccessControlBean> accessControlBeans) {
                                if (accessControlBeans.size() < 1) {
                                    AccessCredentialsDoorAccessPlusFragment.this.stopDoorActionAnimation();
                                    return;
                                }
                                AccessControlBean accessControlBean = accessControlBeans.get(0).getAccessControlBean();
                                showLog("《《《《《《《《《《《《");
                                showLog("目標開門的門禁為：" + accessControlBean.toString());
                                showLog("《《《《《《《《《《《《");
                                if (accessControlBean.getRssi() == -200) {
                                    AccessCredentialsDoorAccessPlusFragment.this.showInfo(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
                                    showLog("無信號，開門失敗：" + accessControlBean.toString());
                                    AccessCredentialsDoorAccessPlusFragment.this.stopDoorActionAnimation();
                                    mAccessControlBean = accessControlBean;
                                    failedToSubmit(false);
                                } else {
                                    bleOpenDoorAction(accessControlBean);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });
        // The tip button gets its listener only when isRelease is true; otherwise clicks on it do
        // nothing.
        if (AccessControlModule.getInstance().isRelease()) {
            mTipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAccessRuleInfoPresenter.updateDaHaoAccessRuleInfo();
                }
            });
        }
        // Last step of a hardware type 6 open: the link is closed whatever the result, and ack 0
        // counts as success. Formatting a millisecond difference with "ss.SSS" prints its seconds
        // and milliseconds, so 2345 ms logs as 02.345, while durations of 60 s or more wrap, so
        // 65000 ms logs as 05.000.
        mBleSdkViewModel.getResult().observe(this, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp baseResp) {
                showLog("----------------------------------------------");
                showLog("是否开门成功：" + (baseResp.ack == 0));
                long lockResultTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                String connectToOpenLockTime = sdf.format(lockResultTime - mConnectLockTime);
                showLog("连接成功到开门的时间：" + connectToOpenLockTime);
                String time = sdf.format(lockResultTime - mLockOnclickTime);
                showLog("开门用的总时间：" + time);
                // 开门结束
                stopDoorActionAnimation();
                mBleSdkViewModel.disconnect();
                if (baseResp.ack == 0) {
                    showInfo(com.welbelia.access_acx.R.string.open_door_success_toast);
                    vibrate(false);
                } else {
                    showInfo(com.welbelia.access_acx.R.string.Opening_failed);
                }
            }
        });
        // A reply with byte 4 equal to 0x16 carries six bytes (indexes 5 to 10) that become sn,
        // after which an open request stamped with the current time is sent. Each time field is
        // packed as BCD, so hour 13 becomes 0x13; zero values are written as 0 directly. Calendar
        // months start at 0, hence the +1.
        mBleSdkViewModel.getRawResult().observe(this, new Observer<Data>() {
            @Override
            public void onChanged(Data data) {
                if (data.getByte(4) == 0x16) {
                    sn[0] = data.getByte(5);
                    sn[1] = data.getByte(6);
                    sn[2] = data.getByte(7);
                    sn[3] = data.getByte(8);
                    sn[4] = data.getByte(9);
                    sn[5] = data.getByte(10);
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    int century = year / 100;
                    int lastTwoDigits = Integer.parseInt(String.valueOf(year).substring(2));
                    byte[] time = new byte[]{BCD.decToBcd(century)[0], BCD.decToBcd(lastTwoDigits)[0], BCD.decToBcd(month)[0], BCD.decToBcd(day)[0], hour > 0 ? BCD.decToBcd(hour)[0] : 0, minute > 0 ? BCD.decToBcd(minute)[0] : 0, second > 0 ? BCD.decToBcd(second)[0] : 0};

                    byte[] openLock = bleSend.openLock(sn, (byte) 0x01, time);
                    mBleSdkViewModel.sendData(openLock);
                }

            }
        });
        // First step after connect: the time is stored for the result log, and a connected device
        // is sent queryLockInfo, whose reply the raw-result observer above handles. A failed
        // connect only stops the spinner.
        mBleSdkViewModel.isConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                showLog("----------------------------------------------");
                mConnectLockTime = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                String time = sdf.format(mConnectLockTime - mLockOnclickTime);
                showLog("连接成功与否：" + isConnected);
                showLog("连接的时间为：" + time);
                if (isConnected) {
                    byte[] queryLockInfo = bleSend.queryLockInfo();
                    mBleSdkViewModel.sendData(queryLockInfo);
                } else {
                    stopDoorActionAnimation();
                }

            }
        });

        // In one-key mode only mOneKeyModeTv is visible and in selection mode only mSelectModeTv
        // is, so whichever button is showing switches the page to the other mode.
        mSelectModeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                displayMode(true);
            }
        });
        mOneKeyModeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                displayMode(false);
            }
        });
        // Child 1 of mQrBluetoothViewAnimator is the QR page and child 0 the Bluetooth page,
        // matching the start-page choice in onViewCreated.
        final OnDebouncedClickListener qrCodePageBtnClick = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mQrBluetoothViewAnimator.setDisplayedChild(1);

            }
        };
        mQRCodeTv.setOnClickListener(qrCodePageBtnClick);
        mBluttoothTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                mQrBluetoothViewAnimator.setDisplayedChild(0);

            }
        });
        mShare.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                shareUrl(getActivity(), mLogTv.getText().toString());
            }
        });
        mNetWorkBrokenTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSettingUI(getActivity());
            }
        });
    }

    /**
     * Sorting is switched on before the reload, so the list comes back ordered; the tips line is
     * reset to the "_" placeholder. The open-door page also refreshes its cached permissions.
     */
    private void refreshSelectModeList(boolean showDialog) {
        setUserTipsTv();
        mUserTips.setText("_");
        mAccessCredentialsListPresenter.setSort(true);
        if (showDialog) {
            mAccessCredentialsListPresenter.showLoadingDialog();

        }
        mAccessCredentialsListPresenter.updateAccessCredentialsList();

        if (getPageType() == PageType.OPEN_THE_DOOL_PAGE) {
            mAccessCredentialsListPresenter.updataCacheGetPermission();
        }
    }

    /**
     * 刷新门禁列表
     */
    public void refresh() {
        // Instant-data pages reload directly, without sorting or resetting the tips. Other pages
        // go through refreshSelectModeList and show a loading dialog only on the club page.
        if (isAsRequestDataInstantlyPage()) {
            mAccessCredentialsListPresenter.updateAccessCredentialsList();
            if (getPageType() == PageType.OPEN_THE_DOOL_PAGE) {
                mAccessCredentialsListPresenter.updataCacheGetPermission();
            }
        } else {
            refreshSelectModeList(getPageType() == PageType.CLUB_PAGE ? true : false);
        }
    }

    /**
     * Starts true; the list callbacks read it to choose between animator child 0 (one-key) and
     * child 1 (selection list).
     */
    private boolean mIsOneKeyMode = true;

    /**
     * true selects one-key mode (child 0) and false the selection list (child 1). Both branches
     * reload without a dialog and then set the same three visibilities from the new flag: in
     * one-key mode the refresh row and mSelectModeTv are hidden and mOneKeyModeTv is shown.
     */
    private void displayMode(boolean selectedOrNot) {

        if (selectedOrNot) { //一键模式
            Log.d("****", "--->一鍵模式" + AccessCredentialsDataManager.isPage1Mode());
            mIsOneKeyMode = true;
            mAccessListViewAnimator.setDisplayedChild(0);
            refreshSelectModeList(false);
            SysRes.setVisibleOrGone(mRefreshLl, mIsOneKeyMode ? false : true);
            SysRes.setVisibleOrGone(mSelectModeTv, mIsOneKeyMode ? false : true);
            SysRes.setVisibleOrGone(mOneKeyModeTv, mIsOneKeyMode ? true : false);
        } else {
            Log.d("****", "--->選擇模式" + AccessCredentialsDataManager.isPage1Mode());
            mIsOneKeyMode = false;
            mAccessListViewAnimator.setDisplayedChild(1);
            refreshSelectModeList(false);
            SysRes.setVisibleOrGone(mRefreshLl, mIsOneKeyMode ? false : true);
            SysRes.setVisibleOrGone(mSelectModeTv, mIsOneKeyMode ? false : true);
            SysRes.setVisibleOrGone(mOneKeyModeTv, mIsOneKeyMode ? true : false);
        }

    }

    /**
     * Wraps the text in an ACTION_SEND chooser; the context passed in has to be able to start
     * activities, and this fragment passes its Activity.
     */
    public static void shareUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(com.welbelia.access_acx.R.string.utils_text_ShareTo)));
    }

    public static void openSettingUI(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }

    private AccessControlBean mAccessControlBean;

    /**
     * When no target has been recorded yet, the first entry of the sorted list becomes the target
     * and stays in mAccessControlBean. With no target and an empty or null list, nothing is
     * uploaded.
     */
    private void failedToSubmit(boolean setDefultValue) {
        if (mAccessControlBean != null) {
            failedToSubmitAccessControlBean(setDefultValue);
        } else {
            //        失败的话，一鍵开门把第一個紀錄上傳到服務器
            final List _sortedAccessEntranceObjs = mAccessCredentialsListPresenter.getSortedAccessEntranceObjs();
            // 添加防空拋
            if (_sortedAccessEntranceObjs != null && _sortedAccessEntranceObjs.size() > 0) {
                mAccessControlBean = ((AccessEntranceObj) _sortedAccessEntranceObjs.get(0)).getAccessControlBean();
                failedToSubmitAccessControlBean(setDefultValue);
            }
        }
    }

    /**
     * Uploads a failure record for the stored target using the fixed "device not found" reason; it
     * does nothing while no target is set.
     */
    private void failedToSubmitAccessControlBean(boolean setDefultValue) {
        if (mAccessControlBean != null) {
            //        失败的话，一鍵开门把第一個紀錄上傳到服務器
            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().createUploadBuzObjArg(mAccessControlBean, "（没有搜索到当前蓝牙设备 ）");
            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(arg);
        }
    }

    @Override
    public void showAccessCredentialsListUiAction() {
        final List<AccessCredentialsBean> _updatedAccessCredentialsBeans = mAccessCredentialsListPresenter.getAccessCredentialsBeanList();
        dealGetOriginalLiftAcListSubscriber(_updatedAccessCredentialsBeans);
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

        // 顯示輪詢時間
        if (isAsRequestDataInstantlyPage() && _updatedAccessCredentialsBeans != null && !_updatedAccessCredentialsBeans.isEmpty()) {
            // The clock is seeded from the first credential's server time and advanced by 100 ms
            // each tick, rather than read from the device. An earlier ticker is cancelled first,
            // so only one runs at a time; for example, 09:59:59.950 becomes 10:00:00.050 after one
            // tick and displays "10:00:00".
            mCurrentServerTime = _updatedAccessCredentialsBeans.get(0).getCurrentServerTime();
            if (mTimerSubscription != null && !mTimerSubscription.isUnsubscribed()) {
                mTimerSubscription.unsubscribe();
            }
            if (getPageType() == PageType.CLUB_PAGE && countDownTv.getVisibility() == View.GONE) {
                countDownTv.setVisibility(View.VISIBLE);
            }
            mTimerSubscription = Observable.interval(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    mCurrentServerTime = mCurrentServerTime.plusMillis(100);
                    countDownTv.setText(mCurrentServerTime.toString("HH:mm:ss") + "");
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        } else if (countDownTv.getVisibility() == View.VISIBLE) {
            countDownTv.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards only while the captured subscriber is still subscribed; the subscriber is null
     * until getOriginalDoorAccessCredentialsObservable has been subscribed, and then nothing is
     * forwarded.
     */
    private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> updatedAccessCredentialsBeans) {
        if (mGetOriginalDoorAcListSubscriber != null && !mGetOriginalDoorAcListSubscriber.isUnsubscribed()) {
            mGetOriginalDoorAcListSubscriber.onNext(updatedAccessCredentialsBeans);
        }
    }

    /**
     * Child 2 shows the loading state. Storage pages and cached pages in one-key mode keep the
     * one-key panel instead, so the button stays usable during a reload; instant-data pages always
     * show child 2.
     */
    @Override
    public void showLoadingAccessCredentialsListUi() {

        if (isStoragePage()) {
            if (mIsOneKeyMode) {
                mAccessListViewAnimator.setDisplayedChild(0);
            } else {
                mAccessListViewAnimator.setDisplayedChild(2);
            }
        } else {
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

    }

    /**
     * Waiting subscribers get an empty list. Instant-data pages show the empty state (child 4), or
     * on the club page without a network connection child 5, the same view as showNetworkBrokenUi,
     * and hide the clock. Cached pages return to the panel for the current mode.
     */
    @Override
    public void showEmptyAccessCredentialsListUi() {
        dealGetOriginalLiftAcListSubscriber(new ArrayList<>());
        if (isAsRequestDataInstantlyPage()) {
            mAccessListViewAnimator.setDisplayedChild(4);
            if (getPageType() == PageType.CLUB_PAGE && !SysRes.isConnected(getContext())) {
                mAccessListViewAnimator.setDisplayedChild(5);
            }
            if (countDownTv.getVisibility() == View.VISIBLE) {
                countDownTv.setVisibility(View.GONE);
            }
        } else {
            mAccessListViewAnimator.setDisplayedChild(mIsOneKeyMode == false ? 1 : 0);
        }
    }

    @Override
    public void showNetworkBrokenUi() {
        mAccessListViewAnimator.setDisplayedChild(5);
    }

    /**
     * Opens the system location settings and uploads a failure for the stored or first listed
     * target, because the open cannot go ahead without location.
     */
    @Override
    public void showSettingLocationUi() {
        openLocationService();
        failedToSubmit(true);
    }

    /**
     * Only releases waiting subscribers with an empty list; the animator keeps whatever child it
     * was showing.
     */
    @Override
    public void showFailAccessCredentialsListUi() {

        dealGetOriginalLiftAcListSubscriber(new ArrayList<>());
    }

    @Override
    public void showDoorActionAnimation() {
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setEnabled(false);
        mOpenDoorIv.setSelected(true);
        mLoadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), com.welbelia.access_acx.R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(operatingAnim);
//        timeout
        mDoorActionHandler.removeCallbacksAndMessages(null);
        mDoorActionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopDoorActionAnimation();
            }
        }, 5000);
    }

    @Override
    public void stopDoorActionAnimation() {
        mLoadingIv.clearAnimation();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mLoadingIv.setVisibility(View.GONE);
            }
        };
        mDoorActionHandler.postDelayed(runnable, 500);
        mOpenDoorIv.setClickable(true);
        mOpenDoorIv.setEnabled(true);
        mOpenDoorIv.setSelected(false);
        mAccessCredentialsListPresenter.dismissLoadingDialog();
    }

    private String mUserTipsCacheString;
    /**
     * Starts at construction time, so before the first showUserTips no tip is still in date and
     * the "_" placeholder shows.
     */
    private DateTime mUserTipsDisappearTime = DateTime.now();

    @Override
    public void showUserTips(String tips) {
        mUserTipsCacheString = tips;
        mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
        setUserTipsTv();
    }

    /**
     * When a server clock exists, it is compared against the deadline set from the device clock.
     * For example, a tip set at 10:00:00 device time expires at 10:01:00; it shows while the
     * server clock reads 10:00:30 and is replaced by "_" if the server clock is already past
     * 10:01:00.
     */
    private void setUserTipsTv() {
        String tipsNew = "_";
        //最终是否显示TIPS的判定根据
        if (mCurrentServerTime == null) {
            if (DateTime.now().isBefore(mUserTipsDisappearTime)) {
                tipsNew = mUserTipsCacheString;
            }
        } else {
            if (mCurrentServerTime.isBefore(mUserTipsDisappearTime)) {
                tipsNew = mUserTipsCacheString;
            }
        }
        AccessControlBean accessControlBean = mAccessControlBean;
        if (accessControlBean != null) {
            accessControlBean.getHardwareType().equals("1");
        }
        mUserTips.setText(tipsNew);
    }

    @Override
    public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean accessCredentialsBean) {
        mUserTips.setText(accessCredentialsBean.getAccessAreaDetails().getName());
        if (mChooseAccessCredentialSubscriber != null && !mChooseAccessCredentialSubscriber.isUnsubscribed()) {
            mChooseAccessCredentialSubscriber.onNext(accessCredentialsBean);
        }
    }

    private void actFromDetailPage() {

        mAccessCredentialsListPresenter.updateAccessCredentialsList();
    }

    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {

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
                mGetOriginalDoorAcListSubscriber = subscriber;
            }
        });
    }


    @Override
    public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(List<AccessCredentialsBean> filteredAccessCredentialsBeanList) {
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsBean>() {

            @Override
            public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
                mChooseAccessCredentialSubscriber = subscriber;
            }
        });
    }


    @Override
    public void showLog(String s) {
        mLogTv.append(DateTime.now().toString() + ">>" + "\n    " + s + "\n");
        L.d(s);
        mLogSv.post(new Runnable() {
            @Override
            public void run() {
                mLogSv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }


    @Override
    public Observable<AccessCredentialsDoorArg> getBtPermission(AccessCredentialsDoorArg accessCredentialsDoorArg) {
        showLog("getBtPermission---------<>");
        return rxPermissionObservableView().flatMap(new Func1<Boolean, Observable<AccessCredentialsDoorArg>>() {

            @Override
            public Observable<AccessCredentialsDoorArg> call(Boolean granted) {
                if (!granted) {
                    showLog(getResourceString(com.welbelia.access_acx.R.string.permission_help_message_string));
                }

                accessCredentialsDoorArg.setBtPermissionOrNot(granted);
                return Observable.just(accessCredentialsDoorArg);
            }
        });
    }

    /**
     * Called by the list presenter when a scan ends: the dialog is closed, the list is recomputed
     * with the new signal strengths, and the rows are redrawn.
     */
    public void scanFinished() {
        mAccessCredentialsListPresenter.dismissLoadingDialog();
        mAccessCredentialsListPresenter.updateAccessControlListWithRssi();
        showAccessCredentialsListUiAction();
    }

    /**
     * The rule HTML and title come from the presenter after it has loaded them; the loading, empty
     * and failure callbacks below only show or close the dialog.
     */
    @Override
    public void showAccessRuleInfoUi() {
        dismissLoadingDialog();
        final String ruleTitleString = mAccessRuleInfoPresenter.getRuleTitleString();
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
     * The QR image is generated from the target's getQRCodeURL, and the dialog is cancellable so
     * the user can dismiss it by tapping outside.
     */
    private void showQrCodeDialog(AccessControlBean accessControlBean) {
        View view = LayoutInflater.from(getActivity()).inflate(com.welbelia.access_acx.R.layout.acx_access_control_locker_dialog_qrcode, null, false);
        TextView titleTv = (TextView) view.findViewById(com.welbelia.access_acx.R.id.titleTv_access_control_locker_dialog_qrcode);
        ImageView iconIv = (ImageView) view.findViewById(com.welbelia.access_acx.R.id.iconIv_access_control_locker_dialog_qrcode);
        TextView no = (TextView) view.findViewById(com.welbelia.access_acx.R.id.noTv_access_control_locker_dialog_qrcode);
        iconIv.setImageBitmap(QrHelper.createQrBitmap(accessControlBean.getQRCodeURL()));
        titleTv.setText(accessControlBean.getName());
        new AlertDialog.Builder(getActivity())
                .setCancelable(true).setView(view).show();
    }


    /**
     * Opens a locker through the network presenter instead of Bluetooth; the result arrives in
     * networkOpenLockerDoorSuccUi or networkOpenLockerDoorFailUi below.
     */
    private void openDoorAction2(AccessControlBean accessControlBean) {
        mAccessCredentialsNetworkOpenLockerDoorPresenter.networkOpenLockerDoor(accessControlBean);
    }

    /**
     * This screen shows nothing for network-open or QR-verify results, so these four callbacks
     * have empty bodies.
     */
    @Override
    public void networkOpenLockerDoorSuccUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg accessLockersOpenDoorArg, ResultBean resultBean) {

    }

    @Override
    public void networkOpenLockerDoorFailUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg accessLockersOpenDoorArg) {

    }

    @Override
    public void verifyQRCodeSuccUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg, ResultBean resultBean) {

    }

    @Override
    public void verifyQRCodeFailUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg) {

    }


    //////////////////////////////////////////////////////////////////////////////////////////////////
    //藍牙開門
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void bleOpenDoorAction(final AccessControlBean accessControlBean) {
        // Checks permission before any hardware is touched. An error other than
        // NoSuchElementException ends the spinner, shows a failure and uploads a record carrying
        // the error text for this target.
        showLog("bleOpenDoorAction---------<>");
        rxPermissionObservableStopView().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                bluetoothResults(aBoolean, accessControlBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof NoSuchElementException) {
                    // Bluetooth off or the permission dialog cancelled: no open was tried.
                    return;
                }
                throwable.printStackTrace();
                stopDoorActionAnimation();
                showInfo(com.welbelia.access_acx.R.string.Opening_failed);
                AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .createUploadBuzObjArg(accessControlBean, false, String.valueOf(throwable));
                mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .uploadAccessDoOpenDoorRecord(arg);
            }
        });
    }

    /**
     * A denial logs the help text and opens the missing-permission dialog; the spinner is left for
     * the 5 s fallback to stop.
     */
    private void bluetoothResults(Boolean actionOrNot, AccessControlBean accessControlBean) {
        if (actionOrNot) {
            openDoorAction(accessControlBean);
        } else {
            showLog(getResourceString(com.welbelia.access_acx.R.string.permission_help_message_string));
            PermissionHelper.showMissingPermissionDialog(getActivity());
        }
    }


    private void openDoorAction(AccessControlBean accessControlBean) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "發送藍牙指令openDoorAction = ");
        // The target is stored before any check so that the SDK callback, timeouts and failure
        // uploads refer to this entry.
        mAccessControlBean = accessControlBean;
        if (isAsRequestDataInstantlyPage()) {
            // 展示开门时间信息
            if (mCurrentServerTime == null) {
                // Without a server time the credential windows cannot be checked, so the open is
                // refused and a reload is started to obtain one.
                showInfo(com.welbelia.access_acx.R.string.util_toast_network_time_out);
                refresh();
                return;
            }
            // 记录多个Credentials里，最前的哪个开始时间 和最后结束时间
            ArrayList<AccessCredentialsBean> credentials4SameControl = accessControlBean.getCredentials4SameControl();
            // Each credential for this control is sorted by server time. It is future if the time
            // is before its start, past if after its end, and active otherwise; the bounds count
            // as active, so a window ending at 10:00 is still active at exactly 10:00:00.000.
            ArrayList<AccessCredentialsBean> futureList = new ArrayList<>();
            ArrayList<AccessCredentialsBean> pastList = new ArrayList<>();
            ArrayList<AccessCredentialsBean> activeList = new ArrayList<>();
            StringBuilder credentialsStartEndDateTipsStringBuilder = new StringBuilder();
            DateTime firstStartDay = null;
            DateTime lastEndTime = null;
            for (AccessCredentialsBean credentialsBean : credentials4SameControl) {
                final DateTime startTime = credentialsBean.getStartTime();
                final DateTime endTime = credentialsBean.getEndTime();
                if (mCurrentServerTime.isBefore(startTime)) {// 此时之前
                    futureList.add(credentialsBean);
                } else if (mCurrentServerTime.isAfter(endTime)) {// 截至时间之后
                    pastList.add(credentialsBean);
                } else {
                    activeList.add(credentialsBean);
                }
                if (firstStartDay == null || startTime.isBefore(firstStartDay)) {
                    firstStartDay = startTime;
                }
                if (lastEndTime == null || endTime.isAfter(lastEndTime)) {
                    lastEndTime = endTime;
                }
                // A window that starts and ends on the same day of the year prints its end as time
                // only, for example "yyyy-MM-dd 09:00~10:00,"; otherwise the full end date is
                // printed. Each entry ends with a comma.
                if (startTime.getDayOfYear() == endTime.getDayOfYear()) {
                    credentialsStartEndDateTipsStringBuilder
                            .append(startTime.toString("yyyy-MM-dd HH:mm"))
                            .append("~")
                            .append(endTime.toString("HH:mm"))
                            .append(",");
                } else {
                    credentialsStartEndDateTipsStringBuilder
                            .append(startTime.toString("yyyy-MM-dd HH:mm"))
                            .append("~")
                            .append(endTime.toString("yyyy-MM-dd HH:mm"))
                            .append(",");
                }
            }
            // No active and no past credentials means every window lies ahead, and the earliest
            // start is shown. An empty credential list also lands here, with an empty time text
            // because firstStartDay stays null.
            if (activeList.size() == 0 && pastList.size() == 0) {
                String timeTip = firstStartDay != null ? firstStartDay.toString("yyyy-MM-dd HH:mm") : "";
                showUserTips(String.format(getResourceString(com.welbelia.access_acx.R.string.access_access_after), accessControlBean.getName(), timeTip));
                stopDoorActionAnimation();
                return;
            }
            // Every window has ended, so the latest end time is shown.
            if (activeList.size() == 0 && futureList.size() == 0) {
                String timeTip_1 = lastEndTime != null ? lastEndTime.toString("yyyy-MM-dd HH:mm") : "";
                showUserTips(String.format(getResourceString(com.welbelia.access_acx.R.string.access_access_before), accessControlBean.getName(), timeTip_1));
                stopDoorActionAnimation();
                return;
            }
            // Windows lie both ahead and behind but none is active now, so all of them are listed;
            // the substring drops the trailing comma.
            if (activeList.size() == 0) {
                String timeTip_2 = credentialsStartEndDateTipsStringBuilder.toString();
                showUserTips(String.format(getResourceString(com.welbelia.access_acx.R.string.access_access_in), accessControlBean.getName(), timeTip_2.substring(0, timeTip_2.length() - 1)));
                stopDoorActionAnimation();
                return;
            }
        }
        // Below the signal threshold no hardware call is made; a dialog explains why and a failure
        // record is uploaded.
        if (!accessControlBean.isRssiMatchThreshold()) {
            showDialog(getString(com.welbelia.access_acx.R.string.access_1));
            mAccessControlBean = accessControlBean;
            failedToSubmitAccessControlBean(false);
        } else {
            // Selection mode shows a loading dialog, while one-key mode relies on the spinner
            // already started by the button.
            if (!mIsOneKeyMode) {
                mAccessCredentialsListPresenter.showLoadingDialog();
            }
            final String hardwareType = accessControlBean.getHardwareType();
            // Each branch handles one hardware type; a type not listed starts nothing, and only
            // the 5 s fallback or a later stop ends the spinner.
            if ("2".equals(hardwareType)) {

                final String accessName = accessControlBean.getAccessName();
                final String moduleMacAddr = accessControlBean.getModuleMacAddr();
                final String installProject = accessControlBean.getInstallProject();
                final String installNumber = accessControlBean.getInstallNumber();
                // The SDK device is built from the bean fields: devSn from the access name, the
                // upper-cased MAC, eKey from the install project and devType parsed from the
                // install number, which throws NumberFormatException if it is not a decimal int.
                // The int returned is only logged; the outcome arrives in callback.
                final LibDevModel device = new LibDevModel();
                device.devSn = accessName;
                device.devMac = moduleMacAddr.toUpperCase();
                device.eKey = installProject;
                device.devType = Integer.parseInt(installNumber);
                L.d("開始開門...");
                L.d("調用方法LibDevModel.openDoor(getActivity(), device, callback)：");
                L.d("device = devSn:" + device.devSn + ", devMac:" + device.devMac + ", devType:" + device.devType);
                int openDoorResult = LibDevModel.openDoor(getActivity(), device, callback);
                L.d("開始開門结果..." + openDoorResult);

                // For a gate, the shown in/out state is flipped and the rows redrawn straight
                // after the request is sent, without waiting for its result.
                if (accessControlBean.isInGate()) {
                    mAccessCredentialsListPresenter.switchIoState();
                    showAccessCredentialsListUiAction();
                }
            } else if ("1".equals(hardwareType)) {
                // Type 1 needs a scanned LEDevice with a device id; without one, the user is asked
                // to come closer and the list is reloaded so a new scan can find it.
                LEDevice leDevice = accessControlBean.getLEDevice();
                if (leDevice == null || TextUtils.isEmpty(leDevice.getDeviceId())) {
                    showInfo(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
                    mAccessCredentialsListPresenter.updateAccessCredentialsList();
                    stopDoorActionAnimation();
                } else {
                    mAccessCredentialsDoorOperationPresenter.doOpenDoorMultipleDHAccess(accessControlBean);
                    if (accessControlBean.isInGate()) {
                        mAccessCredentialsListPresenter.switchIoState();
                        showAccessCredentialsListUiAction();
                    }
                }
            } else if ("6".equals(hardwareType)) {
                // Type 6 opens a scanned device looked up by upper-cased MAC. If found, connect
                // starts the chain handled by the isConnected, raw-result and result observers in
                // setOnInteractListener.
                showLog("----------------------------------------------");
                mLockOnclickTime = System.currentTimeMillis();
                BluetoothDevice device = mAccessCredentialsListPresenter.getBleDeviceMaps4DY01().get(accessControlBean.getModuleMacAddr().toUpperCase());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA);
                String time = sdf.format(mLockOnclickTime);
                showLog("点击 " + accessControlBean.getLocationAddr() + " 的时间为：" + time);
                if (device == null) {
                    showInfo(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
                    mAccessCredentialsListPresenter.updateAccessCredentialsList();
                    stopDoorActionAnimation();
                } else {
                    mBleSdkViewModel.connect(device);
                    showUserTips(String.format(getResourceString(com.welbelia.access_acx.R.string.access_you_are_accessing), accessControlBean.getName()));
                }
            } else if ("7".equals(hardwareType) || "8".equals(hardwareType)) {


                // The open id joins the QR code value and the access name with "|", so "abc" and
                // "L01" give "abc|L01". A MAC that is empty or "N/A" in any case stops the attempt
                // before any Bluetooth call.
                String uuid = accessControlBean.getQRCodeURL();
                String openId = uuid + "|" + accessControlBean.getAccessName();
                String macAddr = accessControlBean.getModuleMacAddr();
                if (TextUtils.isEmpty(macAddr) || "N/A".equalsIgnoreCase(macAddr)) {
                    showInfo("配置無效，請聯繫管理員");
                    stopDoorActionAnimation();
                    return;
                }
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                // Results are moved to the main thread before the UI is touched. doFinally stops
                // the spinner when the stream ends in success or error and also when it is
                // disposed. Only a BleDisconnectedException produces a tip for the user; other
                // errors are only logged.
                mDisposable = BleModule.getInstance().openLetterBox(macAddr, openId)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        // 結束時（含超時）停止動畫
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                stopDoorActionAnimation();
                            }
                        })
                        .subscribe(new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] bytes) throws Exception {
                                L.i(LOG_TAG, "開門成功, " + "Characteristic value confirmed: " + new String(bytes, CHARSET));
                                showInfo(com.welbelia.access_acx.R.string.open_door_success_toast);
                                showUserTips(accessControlBean.getName());
                                vibrate(false);
                                L.i(LOG_TAG, "震動兩次");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(LOG_TAG, "藍牙開門失敗", throwable);
                                if (throwable instanceof BleDisconnectedException) {
                                    showUserTips(getResourceString(com.welbelia.access_acx.R.string.disconnect_tips));
                                }
                            }
                        });
            } else if ("10".equals(hardwareType)) {
                // Type 10 state is reset, the card id is placed in Nixon's static fields as a
                // decimal int and as 8-digit hex, and the 10 s timeout is armed, replacing any
                // earlier one. A connect then starts, and reConnectNixon polls until the link is
                // up and sends the handshake.
                LEDevice leDevice10 = accessControlBean.getLEDevice();
                if (leDevice10 == null || TextUtils.isEmpty(leDevice10.getDeviceId())) {
                    showInfo(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
                    mAccessCredentialsListPresenter.updateAccessCredentialsList();
                    stopDoorActionAnimation();
                } else {
                    L.i(LOG_TAG, "開始連接。。。。 ");
                    mIsOpenNixonTimeOut = false;
                    resetNixonOpenDoorState();
                    showNixonDoorActionAnimation();
                    Nixon.mCardNumber = Integer.parseInt(accessControlBean.getAccessCredentialsId());
                    Nixon.mCardNumberString = cardNumber2HexString(accessControlBean.getAccessCredentialsId());
                    L.i(LOG_TAG, "card number。。。。 " + Nixon.mCardNumberString);
                    mNixonConnectedDeviceAddr = leDevice10.getDeviceAddr();
                    if (mNixonTimout != null) {
                        mNixonErrorHandler.removeCallbacks(mNixonTimout);
                    }
                    mNixonErrorHandler.postDelayed(mNixonTimout, 10000);
                    mLeService.connect(leDevice10.getDeviceAddr(), false);
                    final String deviceAddr = leDevice10.getDeviceAddr();
                    reConnectNixon(deviceAddr, Nixon.getHandShakeRequest2());
                }
            }
        }
    }


    /**
     * Same visuals as showDoorActionAnimation but with no 5 s fallback of its own; mNixonTimout or
     * the success path ends it.
     */
    private void showNixonDoorActionAnimation() {
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setEnabled(false);
        mOpenDoorIv.setSelected(true);
        mLoadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), com.welbelia.access_acx.R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(operatingAnim);
    }

    /**
     * Polls once a second on mNixonErrorHandler. When connected and discovered, it moves to stage
     * 1 and sends the handshake. Otherwise the count climbs 0, 1, 2, 3, 4 over four polls; at the
     * fifth it resets to 0, reconnects if disconnected and keeps polling, until mNixonTimout
     * clears the handler at 10 s. A count of 5 to 8, or above 9, ends the polling.
     */
    private void reConnectNixon(final String deviceAddr, final byte[] handShakeRequestString) {

        mNixonErrorHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsNixoConnected
                        && mIsServicesDiscovered
                        && mLeService.getConnectionState(deviceAddr) == BluetoothProfile.STATE_CONNECTED) {

                    // The 100 ms sleep runs on the handler's own thread, and the count is reset so
                    // the handshake starts with a full resend budget.
                    mNixonOpenDoorState.set(1);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRepeatCount.set(0);
                    sendNixonDataRequest(deviceAddr, handShakeRequestString);
                } else {
                    synchronized (mRepeatCount) {
                        if (mRepeatCount.get() == 4 || mRepeatCount.get() == 9) {
                            mRepeatCount.set(0);
                            if (mLeService.getConnectionState(deviceAddr) == BluetoothProfile.STATE_DISCONNECTED) {
                                L.i(LOG_TAG, "mRepeatCount的值:" + mRepeatCount.get() + " mLeService.getConnectionState():" + mLeService.getConnectionState(deviceAddr));
                                mLeService.connect(deviceAddr, false);
                            }
                            reConnectNixon(deviceAddr, handShakeRequestString);
                        } else if (mRepeatCount.get() < 5) {
                            mRepeatCount.incrementAndGet();
                            reConnectNixon(deviceAddr, handShakeRequestString);
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Leaves mNixonOpenDoorState and the timeout flag untouched, which lets mNixonTimout still
     * report the stage reached after calling this.
     */
    private void resetNixonOpenDoorState() {
        mRepeatCount.set(0);
        mIsOpenNixonDoorSuccess = false;
    }

    // 卡号转为8位十六进制字符串，不足位数前面补0
    private String cardNumber2HexString(String mCardNumber) {
        // Parses the id as a decimal int and left-pads its hex form to 8 characters, so "255"
        // becomes "000000ff". A negative id already gives 8 characters ("-1" gives "ffffffff"),
        // and an id outside int range throws NumberFormatException.
        int toHexInt = Integer.parseInt(mCardNumber);
        String toHexString = Integer.toHexString(toHexInt);
        StringBuffer sb = new StringBuffer();
        int length = toHexString.length();
        for (int i = 0; i < 8 - length; i++) {
            sb.append("0");
        }
        sb.append(toHexString);
        return sb.toString();
    }

    /**
     * The receive buffer is cleared first, so the next complete frame parsed belongs to this
     * request. A watchdog thread then waits 2000 ms while holding the mRepeatCount lock, which
     * blocks reConnectNixon's retry branch meanwhile. If the buffer is still empty it resends the
     * same request. From a count of 0 that allows six resends (the count reaches 6) unless success
     * or the timeout comes first.
     */
    private void sendNixonDataRequest(final String deviceAddr, final byte[] sendRequestBytes) {
        final String sendRequestString2 = DataUtil.byteArrayToHex(sendRequestBytes);
        mNixoReceivedData.delete(0, mNixoReceivedData.length());
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mRepeatCount) {
                    L.i(LOG_TAG, "發送指令重試檢查");
                    if (mRepeatCount.get() <= 5 && !mIsOpenNixonTimeOut && !mIsOpenNixonDoorSuccess) {
                        try {
                            Thread.sleep(2000);
                            L.i(LOG_TAG, "等待2000ms");
                            // Spaces are stripped from the hex before the prefix test. A handshake
                            // resend keeps stage 1 and an open resend keeps stage 2; any data in
                            // the buffer, even a partial frame, ends the resending.
                            if (sendRequestString2.replace(" ", "").startsWith("8210") &&
                                    !mNixoReceivedData.toString().startsWith("8210") && mNixoReceivedData.length() == 0) {
                                L.i(LOG_TAG, "重試發送握手指令 " + sendRequestString2.replace(" ", "") + "mNixoReceivedData: " + mNixoReceivedData.toString());
                                mRepeatCount.incrementAndGet();
                                mNixonOpenDoorState.set(1);
                                sendNixonDataRequest(deviceAddr, sendRequestBytes);
                            } else if (sendRequestString2.replace(" ", "").startsWith("0310") && !mNixoReceivedData.toString().startsWith("0310") && mNixoReceivedData.length() == 0) {
                                L.i(LOG_TAG, "重試發送開門指令 " + sendRequestString2.replace(" ", "") + "mNixoReceivedData: " + mNixoReceivedData.toString());
                                mRepeatCount.incrementAndGet();
                                mNixonOpenDoorState.set(2);
                                sendNixonDataRequest(deviceAddr, sendRequestBytes);
                            } else {
                                L.i(LOG_TAG, "重試指令結束 " + sendRequestString2.replace(" ", "") + "mNixoReceivedData: " + mNixoReceivedData.toString());
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
        // Writes happen only while the link is up and services are discovered. The request is
        // copied into a zero-padded 32-byte buffer and sent as two 16-byte writes 50 ms apart; a
        // request longer than 32 bytes makes arraycopy throw. The second write is in finally, so
        // it still goes out if the sleep is interrupted.
        if (mIsNixoConnected && mIsServicesDiscovered) {
            // 将指令分成两段，每段16字节发送
            byte[] dataToSend = new byte[32];
            System.arraycopy(sendRequestBytes, 0, dataToSend, 0, sendRequestBytes.length);
            L.i(LOG_TAG, "開始發送數據1 " + DataUtil.byteArrayToHex(subByte(dataToSend, 0, 16)));
            mLeService.send(deviceAddr, subByte(dataToSend, 0, 16), true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                L.i(LOG_TAG, "等待50ms ");
                L.i(LOG_TAG, "開始發送數據2 " + DataUtil.byteArrayToHex(subByte(dataToSend, 16, 16)));
                mLeService.send(deviceAddr, subByte(dataToSend, 16, 16), true);
            }
        }
    }


    /**
     * Returns a new array holding length bytes starting at begin; begin + length beyond
     * data.length makes arraycopy throw.
     */
    static byte[] subByte(final byte[] data, final int begin, final int length) {
        byte[] b = new byte[length];
        System.arraycopy(data, begin, b, 0, length);
        return b;
    }

    private void initArgs() {
    }


    /**
     * Row for view type 3 (lockers): a title, door-state and goods-state icons, and separate
     * buttons for Bluetooth open, QR code and network open.
     */
    static class AccessControlLockerListVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView openStatusIv;
        ImageView goodsStatusIv;
        View openDoorIv;
        View qrcodeIv;
        View networkIv;


        AccessControlLockerListVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(com.welbelia.access_acx.R.id.accessNameTv_access_multiple_access_list_item_locker);
            openStatusIv = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.openStatusIv_access_multiple_access_list_item_locker);
            goodsStatusIv = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.goodsStatusIv_access_multiple_access_list_item_locker);
            openDoorIv = itemView.findViewById(com.welbelia.access_acx.R.id.openDoorIv_access_multiple_access_list_item_locker);
            qrcodeIv = itemView.findViewById(com.welbelia.access_acx.R.id.qrcodeIv_access_multiple_access_list_item_locker);
            networkIv = itemView.findViewById(com.welbelia.access_acx.R.id.networkIv_access_multiple_access_list_item_locker);
        }

        private static AccessControlLockerListVh newHolder(LayoutInflater layoutInflater, ViewGroup container) {
            return new AccessControlLockerListVh(layoutInflater.inflate(com.welbelia.access_acx.R.layout.acx_access_multiple_access_list_item_locker, container, false));
        }
    }

    /**
     * Row for view type 2 and for any unlisted type: a title, in and out state icons and an open
     * icon.
     */
    static class TwoAccessGateListVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        ImageView mInState;
        ImageView mOutState;
        ImageView openDoorIv;

        TwoAccessGateListVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(com.welbelia.access_acx.R.id.accessNameTv_access_multiple_access_list_item_gate);
            mInState = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.inState_access_multiple_access_list_item_gate);
            mOutState = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.outState_access_multiple_access_list_item_gate);
            openDoorIv = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.openDoorIv_access_multiple_access_list_item_gate);
        }

        private static TwoAccessGateListVh newHolder(LayoutInflater layoutInflater, ViewGroup container) {
            return new TwoAccessGateListVh(layoutInflater.inflate(com.welbelia.access_acx.R.layout.acx_access_multiple_access_list_item_gate, container, false));
        }
    }

    /**
     * Row for view type 1: a title and a key icon that reflects the signal threshold.
     */
    static class MultipleAccessListVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView openDoorIv;

        MultipleAccessListVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(com.welbelia.access_acx.R.id.accessNameTv_access_multiple_access_list_item_list);
            openDoorIv = (ImageView) itemView.findViewById(com.welbelia.access_acx.R.id.openDoorIv_access_multiple_access_list_item_list);
        }

        private static MultipleAccessListVh newHolder(LayoutInflater layoutInflater, ViewGroup container) {
            return new MultipleAccessListVh(layoutInflater.inflate(com.welbelia.access_acx.R.layout.acx_access_multiple_access_list_item_list, container, false));
        }
    }


    /**
     * Lists the presenter's sorted entrances, picking a row layout from each entry's entrance
     * type. Every row that can open passes its AccessControlBean to bleOpenDoorAction, the same
     * path the one-key button uses.
     */
    public class MultipleAccessListListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemViewType(int position) {
            return getAccessControlBean(position).getAccessEntranceType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return MultipleAccessListVh.newHolder(mLayoutInflater, parent);
                case 2:
                    return TwoAccessGateListVh.newHolder(mLayoutInflater, parent);
                case 3:
                    return AccessControlLockerListVh.newHolder(mLayoutInflater, parent);
                default:
                    return TwoAccessGateListVh.newHolder(mLayoutInflater, parent);
            }
        }

        /**
         * The holder's current adapter position is read, so the click listeners bind the entry the
         * row shows now. The key icon is on when the signal meets the threshold. Gate rows enable
         * the in icon when the io state is true and the out icon otherwise; openDoorAction flips
         * that state after opening a gate.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final AccessEntranceObj accessControlBean = getAccessControlBean(holder.getAdapterPosition());
            final AccessControlBean lAccessControlBean = accessControlBean.getAccessControlBean();
            if (holder instanceof MultipleAccessListVh) {
                final MultipleAccessListVh holder1 = (MultipleAccessListVh) holder;
                holder1.mTitleTv.setText(accessControlBean.getName());
                if (lAccessControlBean.isRssiMatchThreshold()) {
                    holder1.openDoorIv.setImageResource(com.welbelia.access_acx.R.drawable.acess_key_on);
                } else {
                    holder1.openDoorIv.setImageResource(com.welbelia.access_acx.R.drawable.acess_key_off);
                }
                holder1.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showLog("===============================");
                        showLog("列表开门 MultipleAccessListVh");
                        showLog("===============================");
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });
            }
            if (holder instanceof TwoAccessGateListVh) {
                final TwoAccessGateListVh holder2 = (TwoAccessGateListVh) holder;
                holder2.mTitleTv.setText(accessControlBean.getName());
                if (lAccessControlBean.isRssiMatchThreshold()) {
                    holder2.openDoorIv.setImageResource(com.welbelia.access_acx.R.drawable.acess_key_on);
                } else {
                    holder2.openDoorIv.setImageResource(com.welbelia.access_acx.R.drawable.acess_key_off);
                }
                holder2.itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showLog("===============================");
                        showLog("列表开门  TwoAccessGateListVh");
                        showLog("===============================");
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });
                final AccessGateBean accessGateBean = ((AccessGateBean) accessControlBean);
                holder2.mInState.setEnabled(accessGateBean.isIoState());
                holder2.mOutState.setEnabled(!accessGateBean.isIoState());
            }
            if (holder instanceof AccessControlLockerListVh) {
                final AccessControlLockerListVh holder3 = ((AccessControlLockerListVh) holder);
                holder3.mTitleTv.setText(accessControlBean.getName());
                holder3.openDoorIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showLog("===============================");
                        showLog("列表开门  AccessControlLockerListVh");
                        showLog("===============================");
                        bleOpenDoorAction(lAccessControlBean);
                    }
                });
                holder3.qrcodeIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showQrCodeDialog(lAccessControlBean);
                    }
                });
                holder3.networkIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        openDoorAction2(lAccessControlBean);
                    }
                });

                final boolean openStateBE = lAccessControlBean.isOpenStateBE();
                final int openStatusIv = openStateBE ? com.welbelia.access_acx.R.drawable.lockers_door_on : com.welbelia.access_acx.R.drawable.lockers_door_off;
                holder3.openStatusIv.setImageResource(openStatusIv);

                final boolean goodsState = lAccessControlBean.isGoodsStateBE();
                final int goodsStatusIv = goodsState ? com.welbelia.access_acx.R.drawable.lockers_goods_on : com.welbelia.access_acx.R.drawable.lockers_goods_off;
                holder3.goodsStatusIv.setImageResource(goodsStatusIv);
            }


        }

        /**
         * Positions are looked up in the sorted list while the count comes from
         * getAccessEntranceObjs, so both lists have to hold the same number of entries.
         */
        @Override
        public int getItemCount() {
            return mAccessCredentialsListPresenter.getAccessEntranceObjs().size();
        }

        private AccessEntranceObj getAccessControlBean(final int position) {
            return mAccessCredentialsListPresenter.getSortedAccessEntranceObjs().get(position);
        }


    }


    /**
     * Page adapter that builds one full-size ImageView per URL in advance and reuses the view at
     * each position when the pager instantiates it.
     */
    public static class ImagesViewPageAdpater extends PagerAdapter {
        private final Context mContext;
        private ArrayList<String> mUrlList;
        private ArrayList<ImageView> mViewList;
        private OnImageClickListener mOnItemClickListener;
        private final ImageBuilder mImageBuilder;

        public ImagesViewPageAdpater(Context context, ArrayList<String> urlList, OnImageClickListener onItemClickListener) {
            this(context, urlList, new ImageBuilder(), onItemClickListener);
        }

        public ImagesViewPageAdpater(Context context, ArrayList<String> urlList, ImageBuilder imageBuilder, OnImageClickListener onItemClickListener) {
            mContext = context;
            mUrlList = urlList;
            mViewList = calculateImageViews(urlList);
            mOnItemClickListener = onItemClickListener;
            mImageBuilder = imageBuilder;
        }

        private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
            ArrayList<ImageView> imageViews = new ArrayList<>();
            imageViews.clear();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < urlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageViews.add(imageView);
            }
            return imageViews;
        }

        /**
         * Replaces both lists without notifying the pager, so the caller has to call
         * notifyDataSetChanged and pass two lists of equal length.
         */
        public void changeData(ArrayList<String> urlList, ArrayList<ImageView> viewList) {
            mUrlList = urlList;
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        /**
         * Removes the cached view from the pager; the same ImageView is added back the next time
         * that position is instantiated.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = mViewList.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(imageView, position);
                    }
                }
            });
            String url = mUrlList.get(position);
            boolean isDrawable = false;
            try {
                isDrawable = url.startsWith("drawable://");
            } catch (Exception e) {
            }
            if (isDrawable) {
                try {
                    imageView.setImageResource(Integer.parseInt(url.replace("drawable://", "")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                mImageBuilder.dontAnimate().display(imageView, url);
            }
            container.addView(imageView);
            return imageView;
        }

        /**
         * instantiateItem returns the ImageView itself, so identity is the match the pager needs.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public interface OnImageClickListener {
            void onItemClick(ImageView imageView, int position);
        }
    }


    /**
     * Collects the page settings and writes them into the fragment's argument Bundle, where the
     * fragment's getters read them back by the ARG_ keys below.
     */
    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsDoorAccessPlusFragment> implements Parcelable {

        private AccessCredentialsDoorAccessPlusFragment mFragment;
        private boolean mIsAsRequestDataInstantlyPage;
        private boolean mIsStoragePage = false;
        private PageType mPageType;

        public static final String ARG_IsAsRequestDataInstantlyPage = "IsAsRequestDataInstantlyPage";
        public static final String ARG_IsStoragePage = "IsStoragePage";
        public static final String ARG_HardwareTypeList4Show = "ARG_HardwareTypeList4Show";
        public static final String ARG_AccessCredentialsTypeBlackList4Show = "ARG_AccessCredentialsTypeBlackList4Show";
        public static final String ARG_PageType = "ARG_PageType";
        private ArrayList<String> mHardwareTypeList4Show;
        private ArrayList<String> mAccessCredentialsTypeBlackList4Show;

        /**
         * The type lists start empty, so a Builder on which no set method is called shows no
         * hardware types.
         */
        public Builder(Context context, boolean isAsRequestDataInstantlyPage, boolean isStoragePage, PageType pageType) {
            super(context);
            mIsAsRequestDataInstantlyPage = isAsRequestDataInstantlyPage;
            mHardwareTypeList4Show = new ArrayList<>();
            mAccessCredentialsTypeBlackList4Show = new ArrayList<>();
            mIsStoragePage = isStoragePage;
            mPageType = pageType;
        }

        public Builder(Context context, boolean isAsRequestDataInstantlyPage, PageType pageType) {
            this(context, isAsRequestDataInstantlyPage, false, pageType);
        }

        /**
         * Leaves every field unset, so create() stores null lists and a null page type; a null
         * page type makes the switch in onViewCreated throw.
         */
        public Builder() {

        }

        /**
         * Reads the fields in the order writeToParcel writes them: the instant flag as a byte,
         * then the type list. Only these two travel through a Parcel.
         */
        protected Builder(Parcel in) {
            mIsAsRequestDataInstantlyPage = in.readByte() != 0;
            mHardwareTypeList4Show = in.createStringArrayList();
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

        /**
         * The same fragment instance is returned on every call and given a fresh Bundle;
         * setArguments is allowed only before the fragment is added, so repeat calls have to come
         * before that.
         */
        @Override
        public AccessCredentialsDoorAccessPlusFragment create() {
            if (mFragment == null) {
                mFragment = new AccessCredentialsDoorAccessPlusFragment();
            }
            Bundle args = new Bundle();
            args.putBoolean(ARG_IsAsRequestDataInstantlyPage, mIsAsRequestDataInstantlyPage);
            args.putBoolean(ARG_IsStoragePage, mIsStoragePage);
            args.putSerializable(ARG_PageType, mPageType);
            args.putSerializable(ARG_HardwareTypeList4Show, mHardwareTypeList4Show);
            args.putSerializable(ARG_AccessCredentialsTypeBlackList4Show, mAccessCredentialsTypeBlackList4Show);

            mFragment.setArguments(args);
            return mFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * 只展示列表指定的列表 类型
         */
        public Builder setHardwareTypeList4Show(ArrayList<String> hardwareTypeList4Show) {
            mHardwareTypeList4Show = hardwareTypeList4Show;
            return this;
        }

        /**
         * Lists types 1, 2, 6 and 10, the types that openDoorAction opens through the door
         * branches, with the show-all black list.
         */
        public Builder setHardwareTypeList4DoorAccess() {
            mHardwareTypeList4Show = new ArrayList<>();
            mHardwareTypeList4Show.add("1");
            mHardwareTypeList4Show.add("2");
            mHardwareTypeList4Show.add("6");
            mHardwareTypeList4Show.add("10");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        /**
         * Same hardware types as the door list, but with the club black list applied to credential
         * types.
         */
        public Builder setHardwareTypeList4Club() {
            mHardwareTypeList4Show = new ArrayList<>();
            mHardwareTypeList4Show.add("1");
            mHardwareTypeList4Show.add("2");
            mHardwareTypeList4Show.add("6");
            mHardwareTypeList4Show.add("10");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_CLUB;
            return this;
        }

        /**
         * Lockers use types 8 and 7, which openDoorAction sends to the BleModule letter-box open.
         */
        public Builder setHardwareTypeList4Locker() {
            mHardwareTypeList4Show = new ArrayList<>();
            mHardwareTypeList4Show.add("8");
            mHardwareTypeList4Show.add("7");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        /**
         * Mailbox pages list only type 7.
         */
        public Builder setHardwareTypeList4Mailbox() {
            mHardwareTypeList4Show = new ArrayList<>();
            mHardwareTypeList4Show.add("7");
            mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
            return this;
        }

        public ArrayList<String> getHardwareTypeList4Show() {
            return mHardwareTypeList4Show;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the flag as 1 or 0 and then the list, the same order the Parcel constructor
            // reads.
            dest.writeByte((byte) (mIsAsRequestDataInstantlyPage ? 1 : 0));
            dest.writeStringList(mHardwareTypeList4Show);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written to the Parcel.
            return 0;
        }
    }

}
