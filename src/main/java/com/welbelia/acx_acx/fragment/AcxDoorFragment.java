/*
 * Drives the door-opening screen. onViewCreated wires the presenters, a view model and several
 * Bluetooth stacks. The fragment shows the entrance list the presenters load, and on a tap it
 * opens the chosen entrance by the protocol that its hardware type selects. openDoorAction is the
 * hub: types 2, 1, 6, 29, 7/8 and 10 each go to a different SDK or to the hand-written exchange
 * over BleService, and most outcomes are uploaded as an open-door record through the door
 * operation presenter. The type 10 exchange is spread over reConnectNixon, sendNixonDataRequest
 * and mBleCallBack, which share mRepeatCount, mNixonOpenDoorState, mNixoReceivedData and the
 * volatile flags under a 10 s timeout. onDestroyView undoes the attaches, observers, subscriptions
 * and service binding made in onViewCreated.
 */
package com.welbelia.acx_acx.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.ble.api.DataUtil;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.welbelia.accessImpl_acx.accessControl.Encryptor;
import com.welbelia.accessImpl_acx.accessControl.Nixon;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsCommonQrCodeFragment;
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
import com.welbelia.acx_acx.AcxMainViewPageActivity;
import com.welbelia.ble.presenter.ACXBlePresenter;
import com.welbelia.ble.view.ACXBleView;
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

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AcxDoorFragment extends AccessCredentialsBaseFragment implements
        AccessCredentialsListView,
        AccessCredentialsOperationsView,
        AccessCredentialsDoorOperationsView,
        AccessRuleInfoView,
        AccessCredentialsListPresenter.ScanFinishedListener,
        AccessCredentialsVerifyQRCodeView,
        AccessCredentialsNetworkOpenLockerDoorView,
        RxLocationPermissionView,
        ACXBleView {

    static {
        // Runs once, when the class is first initialised; if the library cannot be found or
        // linked, the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Read only by the type 7/8 success handler, to turn the confirmed characteristic bytes into
     * text.
     */
    private static final Charset CHARSET = Charset.forName("UTF-8");
    public static final String PAGE_TAG = AcxDoorFragment.class.getSimpleName();
    public static final String LOG_TAG = AcxDoorFragment.class.getSimpleName();

    /**
     * Hides the notice bar for a null or empty title. The "" + prefix means a null title is set as
     * the text "null", but the bar is hidden in that case because TextUtils.isEmpty(null) is true.
     */
    @Override
    public void showNotice(String title) {
        noticeTv.setText("" + title);
        SysRes.setVisibleOrGone(noticeLl, !TextUtils.isEmpty(title));
    }

    /**
     * 獲取 位置服務權限
     */
    @Override
    public Observable<Boolean> rxPermissionObservableView() {
        // The presenter is created near the end of onViewCreated, so calls made before then get an
        // Observable that just emits true, and the caller proceeds as if permission were granted.
        if (null != rxLocationPermissionPresenter) {
            return rxLocationPermissionPresenter.rxPermissionObservable();
        }
        Observable ob = Observable.just(true);
        return ob;
    }

    /**
     * 獲取 位置服務權限
     */
    @Override
    public Observable<Boolean> rxPermissionObservableStopView() {
        // Same fallback as rxPermissionObservableView, but for the presenter's stop variant, which
        // bleOpenDoorAction subscribes to before each open attempt.
        if (null != rxLocationPermissionPresenter) {
            return rxLocationPermissionPresenter.rxPermissionStopObservable();
        }
        Observable ob = Observable.just(true);
        return ob;
    }

    /**
     * Both lists are filled by setHardwareTypeList4DoorAccess and handed to the list presenter's
     * constructor, so they must be set before that presenter is built in onViewCreated.
     */
    public ArrayList<String> mAccessCredentialsTypeBlackList4Show;
    public ArrayList<String> mHardwareTypeList4Show;

    /**
     * Limits the list presenter to the hardware type codes "1", "2", "6", "10" and "29". Each of
     * these codes has its own branch in openDoorAction, and the blacklist is the shared show-all
     * list from AccessCredentialsBean.
     */
    public void setHardwareTypeList4DoorAccess() {
        mHardwareTypeList4Show = new ArrayList<>();
        mHardwareTypeList4Show.add("1");
        mHardwareTypeList4Show.add("2");
        mHardwareTypeList4Show.add("6");
        mHardwareTypeList4Show.add("10");
        mHardwareTypeList4Show.add("29");

        mAccessCredentialsTypeBlackList4Show = AccessCredentialsBean.ACCESS_CREDENTIALS_TYPE_BLACK_LIST_4_SHOW_ALL;
    }

    /**
     * dataAction runs here, before onCreateView and onViewCreated, so whatever initArgs prepares
     * is in place before the presenters are created.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_acx_door, container, false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Toast.makeText(getContext(), "Door_hid:" + hidden, Toast.LENGTH_SHORT).show();
    }

    /**
     * The order of steps matters. uiAction runs only after mBleSdkViewModel and the list presenter
     * exist, because setOnInteractListener adds observers to the view model and its click handlers
     * use the presenter. The page-type switch runs after uiAction, because it touches views that
     * findViews fills.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false, "進入開門界面onViewCreated");
        boolean isAddOutDoor = false;

        // 藍牙連接方法
        Intent nixon =new Intent(getActivity(), BleService.class);
        // BIND_AUTO_CREATE creates BleService if needed. mLeService stays null until
        // mNixoConn.onServiceConnected runs, so a type 10 open depends on this binding having
        // completed.
        getActivity().bindService(nixon,mNixoConn,Context.BIND_AUTO_CREATE);


        // 配置Ble
        BleManager.getInstance().init(getActivity().getApplication());
        // Configures the shared BleManager singleton for this page: reconnect count 1 with 5000
        // ms, connect timeout 10000 ms and operation timeout 3000 ms. onDestroyView disconnects
        // all devices and destroys it.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(3000);
        // Scans stop after 3000 ms. The one-tap handler cancels any running scan before asking the
        // presenter for the strongest device.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleModule.getInstance().init(getActivity());


        // registerReceiver here is paired with unregisterReceiver in onDestroyView, which runs
        // before the presenter is detached.
        mACXBlePresenter = new ACXBlePresenter(getActivity());
        mACXBlePresenter.attachView(this);
        mACXBlePresenter.registerReceiver();

        // Must precede the list presenter's constructor, which receives the two lists this call
        // fills.
        setHardwareTypeList4DoorAccess();
        mAccessCredentialsListPresenter = new AccessCredentialsListPresenter(
                isAsRequestDataInstantlyPage(), mHardwareTypeList4Show,
                mAccessCredentialsTypeBlackList4Show, getPageType());
        mAccessCredentialsListPresenter.attachView(this);

        mAccessControlListPresenter = new AccessControlListPresenter("");
        mAccessControlListPresenter.attachView(this);

        // Scoped to this fragment through ViewModelProviders.of(this). The three LiveData
        // observers added in setOnInteractListener use the fragment as owner and are removed again
        // in onDestroyView.
        mBleSdkViewModel = ViewModelProviders.of(this).get(
                BleSdkViewModel.class);

        mAccessCredentialsNetworkOpenLockerDoorPresenter
                = new AccessCredentialsNetworkOpenLockerDoorPresenter();
        mAccessCredentialsNetworkOpenLockerDoorPresenter.attachView(this);
        // uiAction calls getView(), which already returns the inflated layout here because
        // onViewCreated runs after onCreateView has returned it.
        uiAction();
        mAccessCredentialsDoorOperationPresenter = new AccessCredentialsDoorOperationPresenter();
        mAccessCredentialsDoorOperationPresenter.attachView(this);
        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);
        // The list presenter calls back scanFinished on this fragment when its scan ends, which
        // refreshes RSSI values and redraws the list.
        mAccessCredentialsListPresenter.setScanFinishedListener(this);
        rxLocationPermissionPresenter = new RxLocationPermissionPresenter();
        rxLocationPermissionPresenter.attachView(this);

        // The QR code page is added into mQRCodePageFl through the child fragment manager, so its
        // lifetime follows this fragment.
        new AccessCredentialsCommonQrCodeFragment.Builder(getActivity(), isAsRequestDataInstantlyPage())
                .add2View(mQRCodePageFl, getChildFragmentManager());

        // getPageType returns OPEN_THE_DOOL_PAGE, so the first case runs. Each case picks the list
        // display mode and the first visible child of mQrBluetoothViewAnimator from AccessModule
        // flags.
        switch (getPageType()) {
            case OPEN_THE_DOOL_PAGE:
                boolean isShowCacheDoorPage = AccessModule.getInstance().isShowCacheDoorPage();
                isAddOutDoor = isShowCacheDoorPage;
                // displayMode(false) makes mSelectModeTv visible, so it is hidden again on the
                // next line. The page starts in select mode with only mOneKeyModeTv offered as a
                // toggle.
                displayMode(false);
                mSelectModeTv.setVisibility(View.GONE);
                boolean isShowCacheDoorQRCodePage = AccessModule.getInstance().isShowCacheDoorQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, isShowCacheDoorQRCodePage);
                // The QR tab's visibility was set from the raw QR flag; only the choice of first
                // child uses this narrowed value. Child 1 shows when the door page is disabled, or
                // when both flags are on and isPageStart1Mode is false. For example, door page on,
                // QR on and start-1 off lands on child 1, while door page on and QR off lands on
                // child 0.
                isShowCacheDoorQRCodePage = isShowCacheDoorQRCodePage && isShowCacheDoorPage;
                if(isShowCacheDoorQRCodePage && AccessCredentialsDataManager.isPageStart1Mode()) {
                    mQrBluetoothViewAnimator.setDisplayedChild(0);
                } else if (isShowCacheDoorQRCodePage) {
                    mQrBluetoothViewAnimator.setDisplayedChild(1);
                } else if (isShowCacheDoorPage) {
                    mQrBluetoothViewAnimator.setDisplayedChild(0);
                } else {
                    mQrBluetoothViewAnimator.setDisplayedChild(1);
                }
                break;
            case CLUB_PAGE:
                boolean isShowRequestDataInstantlyPage = AccessModule.getInstance().isShowRequestDataInstantlyPage();
                isAddOutDoor = isShowRequestDataInstantlyPage;
                displayMode(AccessCredentialsDataManager.isPage2Mode());
                boolean isShowRequestDataInstantlyQRCodePage = AccessModule.getInstance().isShowRequestDataInstantlyQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, isShowRequestDataInstantlyQRCodePage);
                mQrBluetoothViewAnimator.setDisplayedChild(isShowRequestDataInstantlyPage ? 0 : 1);
                break;
            case STORAGE_PAGE:
                boolean isShowCacheLockerPage = AccessModule.getInstance().isShowCacheLockerPage();
                isAddOutDoor = isShowCacheLockerPage;
                displayMode(AccessCredentialsDataManager.isPage3Mode());
                boolean isShowCacheLockerQRCodePage = AccessModule.getInstance().isShowCacheLockerQRCodePage();
                SysRes.setVisibleOrGone(mQRCodeTv, isShowCacheLockerQRCodePage);
                mQrBluetoothViewAnimator.setDisplayedChild(isShowCacheLockerPage ? 0 : 1);
                break;
            default:
                break;
        }
        // mBluttoothTv appears only when the page type's Bluetooth page is enabled. In the default
        // case isAddOutDoor stays false and the tab is hidden.
        SysRes.setVisibleOrGone(mBluttoothTv, isAddOutDoor);

        mAccessCredentialsListPresenter.getAccessSetNotify();
    }

    /**
     * On API 31 and above it requests the runtime Bluetooth scan, connect and advertise
     * permissions plus fine location. On API 23 to 30 it requests the legacy Bluetooth pair plus
     * fine location. Below 23 permissions are granted at install time, so it emits true without
     * asking.
     */
    public Observable<Boolean> BlePermissions() {
        if (Build.VERSION.SDK_INT >= 31) {
            return applyBlueToothPermissions("android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.BLUETOOTH_ADVERTISE"
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return applyBlueToothPermissions("android.permission.BLUETOOTH",
                    "android.permission.BLUETOOTH_ADMIN",
                    "android.permission.ACCESS_FINE_LOCATION"
            );
        }
        return Observable.just(true);
    }

    //申请蓝牙权限
    public Observable<Boolean> applyBlueToothPermissions(String... permissions) {
        // RxPermissions emits a single Boolean that is true only if all the listed permissions are
        // granted.
        Observable ob = RxPermissions.getInstance(getContext()).request(permissions);
        return ob;
    }

    /**
     * Fixed to the door page. This value decides the onViewCreated switch and the cache-permission
     * reload in refresh and refreshSelectModeList.
     */
    private PageType getPageType(){
        return PageType.OPEN_THE_DOOL_PAGE;
    }

    @Override
    public void onResume() {
        // refresh runs on each resume, so coming back to the page reloads the credentials and the
        // cache permission.
        super.onResume();
        refresh();
    }

    /**
     * An empty field is reset to "1" and 1 is returned. Text that is not a number makes parseInt
     * throw NumberFormatException.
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
        // Undoes the setup from onViewCreated. Presenters are detached, view-model observers
        // removed, the handler cleared, the timer and letter-box operations ended, BleManager
        // destroyed, and the Nixon link and service binding closed.
        super.onDestroyView();
        mAccessCredentialsListPresenter.detachView(false);
        mAccessControlListPresenter.detachView(false);
        mAccessCredentialsDoorOperationPresenter.detachView(false);
        mAccessRuleInfoPresenter.detachView(false);
        mACXBlePresenter.unregisterReceiver();
        mACXBlePresenter.detachView(false);
        rxLocationPermissionPresenter.detachView(false);
        mAccessCredentialsNetworkOpenLockerDoorPresenter.detachView(false);
        mBleSdkViewModel.getResult().removeObservers(this);
        mBleSdkViewModel.getRawResult().removeObservers(this);
        mBleSdkViewModel.isConnected().removeObservers(this);
        // Clearing every message cancels both the pending 10 s mNixonTimout and any scheduled
        // reConnectNixon check, so neither can reach mLeService or the views after they are gone.
        mNixonErrorHandler.removeCallbacksAndMessages(null);
        if (null != mTimerSubscription
                && !mTimerSubscription.isUnsubscribed()) {
            mTimerSubscription.unsubscribe();
        }
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();

        // 藍牙連接方法
        if(mLeService!=null && !mNixonConnectedDeviceAddr.isEmpty()) {
            mLeService.disconnect(mNixonConnectedDeviceAddr);
        }
        getActivity().unbindService(mNixoConn);
    }

    /**
     * View references filled by findViews from the inflated layout; they are valid only between
     * onViewCreated and onDestroyView.
     */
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
    public ImageView mOpenDoorIv;
    public ImageView mLoadingIv;
    View mLogControl;
    private View mTipBtn;
    TextView countDownTv;
    private ViewAnimator mAccessListViewAnimator;
    private LinearLayout mRefreshLl;
    RecyclerView mMultipleListRv;
    TextView mAccessRefreshTv;
    TextView mLogControl1;
    private TextView mSelectModeTv;
    private TextView mOneKeyModeTv;
    private TextView mQRCodeTv;
    ImageView mRefreshIconIv;
    ImageView mRefreshIconOneKeyIv;
    ImageView mNetWorkBrokenRefreshIconIv;
    TextView mNetWorkBrokenTv;
    private TextView mBluttoothTv;
    private FrameLayout mQRCodePageFl;
    private ViewAnimator mQrBluetoothViewAnimator;
    private TextView mNoCredentialsTv;
    private ImageView mQrImageView;
    private RelativeLayout mQrRL;

    int i;
    private MultipleAccessListListAdapter mMultipleAccessListListAdapter;
    /**
     * The 100 ms interval that advances mCurrentServerTime. It is replaced on each list delivery
     * on the instant page and unsubscribed in onDestroyView.
     */
    private Subscription mTimerSubscription;
    /**
     * Stored when getOriginalDoorAccessCredentialsObservable is subscribed. List results, and
     * empty lists on the empty or fail states, are pushed into it while it is still subscribed.
     */
    private Subscriber<? super List<AccessCredentialsBean>>
            mGetOriginalDoorAcListSubscriber;
    /**
     * Tip text kept by showUserTips and shown by setUserTipsTv until the deadline below has
     * passed.
     */
    private String mUserTipsCacheString;
    /**
     * Starts at construction time, so no cached tip counts as current until showUserTips moves the
     * deadline 60 s ahead.
     */
    private DateTime mUserTipsDisappearTime = DateTime.now();
    /**
     * Seeded from the first credential's server time and advanced locally by the timer. It stays
     * null until a non-empty list arrives, and openDoorAction refuses to open on the instant page
     * while it is null.
     */
    private DateTime mCurrentServerTime;
    private LayoutInflater mLayoutInflater;
    private AccessControlListPresenter mAccessControlListPresenter;
    private AccessCredentialsDoorOperationPresenter mAccessCredentialsDoorOperationPresenter;
    /**
     * Entrance of the latest open attempt. The result callbacks read it to put its name in the
     * tips and into the uploaded open-door record.
     */
    private AccessControlBean mAccessControlBean;
    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stored when showFilteredAccessCredentialsListUi is subscribed;
     * showSelectedAccessCredentialsUiAction pushes the chosen credential into it.
     */
    private Subscriber<? super AccessCredentialsBean> mChooseAccessCredentialSubscriber;
    private AccessCredentialsListPresenter mAccessCredentialsListPresenter;
    private AccessCredentialsNetworkOpenLockerDoorPresenter mAccessCredentialsNetworkOpenLockerDoorPresenter;
    private ACXBlePresenter mACXBlePresenter;
    /**
     * Assigned by casting getActivity() in the type 29 branch and in the locker row click. The
     * cast throws ClassCastException if another activity hosts the fragment.
     */
    protected AcxMainViewPageActivity mActivity;
    private ArrayList<AccessControlBean> mAccessControlBeans = new ArrayList<>();
    private RxLocationPermissionPresenter rxLocationPermissionPresenter;
    private BleSdkViewModel mBleSdkViewModel;
    /**
     * Holds the current type 7/8 letter-box operation. A new tap disposes the previous one, and
     * onDestroyView disposes the last.
     */
    private Disposable mDisposable;
    /**
     * mLockOnclickTime is set when a type 6 or 29 open starts, and mConnectLockTime when the view
     * model reports a connection. The view-model observers log the differences as elapsed times.
     */
    private long mConnectLockTime;
    private long mLockOnclickTime;

//    藍牙連接部分
    private volatile boolean mIsNixoConnected = false;
    /**
     * Written from BleService callbacks and read on handler and worker threads, hence volatile.
     * reConnectNixon sends the handshake only once both flags are true and the connection state is
     * 2.
     */
    private volatile boolean mIsServicesDiscovered =false;
    /**
     * Empty until a type 10 open stores an address. onDestroyView checks for emptiness before
     * disconnecting, and mNixonTimout disconnects by this value.
     */
    private String mNixonConnectedDeviceAddr="";
    /**
     * new Handler() binds to the looper of the thread that constructs the fragment. Both
     * mNixonTimout and each reConnectNixon check run on that thread.
     */
    private Handler mNixonErrorHandler =new Handler();
    /**
     * Posted 10 s after a type 10 open starts. If no success has been flagged by then, it
     * disconnects and sets mIsOpenNixonTimeOut, which stops the reconnect in onConnectTimeout and
     * the resends in sendNixonDataRequest. It then uploads a failure record naming the stage
     * reached.
     */
    private Runnable mNixonTimout = new Runnable() {
        @Override
        public void run() {
            if (!mIsOpenNixonDoorSuccess) {
                mLeService.disconnect(mNixonConnectedDeviceAddr);
                showInfo(R.string.Opening_failed);
                L.i(LOG_TAG,"開門失敗。。。。 ", new Object[0]);
                stopDoorActionAnimation();
                mIsOpenNixonTimeOut = true;
                // resetNixonOpenDoorState clears only the retry count and the success flag, so the
                // stage read in the switch below is still the one that was reached.
                resetNixonOpenDoorState();
                String errorState="";
                // Stage values: 0 while connecting, 1 after the handshake is sent, 2 after the
                // open command is sent. For example, a timeout after the handshake reply but
                // before the open reply gives stage 2 and the 開門 label; any other value leaves the
                // label empty.
                switch (mNixonOpenDoorState.get()) {
                    case 0:
                        errorState="連接";
                        break;
                    case 1:
                        errorState="握手";
                        break;
                    case 2:
                        errorState="開門";
                        break;
                }
                errorState = "Nixon開門出錯環節:" + errorState;
                AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .createUploadBuzObjArg(mAccessControlBean, false, errorState);
                mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                        .uploadAccessDoOpenDoorRecord(arg);
            }
        }
    };
    /**
     * Receives BleService events for the type 10 lock. It updates the connection flags that
     * reConnectNixon polls and collects reply chunks in mNixoReceivedData for the handshake and
     * open checks.
     */
    private BleCallBack mBleCallBack = new BleCallBack(){
        @Override
        public void onConnected(String address) {
            // 連接成功
            mIsNixoConnected=true;
            L.i(LOG_TAG,"已經連接。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(address), new Object[0]);
            super.onConnected(address);
        }

        @Override
        public void onConnectTimeout(String address) {
            // 連接超時
            L.i(LOG_TAG,"onConnectTimeout。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(address), new Object[0]);
            super.onConnectTimeout(address);
            // A connect timeout sends the stage back to connecting and starts a new connect at
            // once, until the 10 s open timeout has fired.
            mNixonOpenDoorState.set(0);
            L.i(LOG_TAG,"失敗重連。。。。 ", new Object[0]);
            mIsNixoConnected=false;
            mIsServicesDiscovered=false;
            if (!mIsOpenNixonTimeOut) {
                mLeService.connect(address, false);
            }
        }

        @Override
        public void onConnectionError(String address, int errorCode, int status) {
            // 連接錯誤
            L.i(LOG_TAG,"onConnectionError。。。。 ", new Object[0]);
            super.onConnectionError(address, errorCode, status);
            // Unlike onConnectTimeout, this clears neither connection flag and does not reconnect;
            // only the stage returns to 0.
            mNixonOpenDoorState.set(0);
        }

        @Override
        public void onDisconnected(String address) {
            // 未連接狀態
            L.i(LOG_TAG,"onDisconnected。。。。 ", new Object[0]);
            // Clearing both flags makes any pending reConnectNixon check keep waiting instead of
            // sending.
            mIsNixoConnected =false;
            mIsServicesDiscovered=false;
            super.onDisconnected(address);
        }

        // Turns on notifications for the characteristic of the service looked up by the UUIDs
        // shown, so replies arrive through onCharacteristicChanged. If anything throws, for
        // example when getService or getCharacteristic returns null and the next call fails, the
        // link is dropped and reopened.
        @Override
        public void onServicesDiscovered(String address) {
            // 發現服務
            super.onServicesDiscovered(address);
            L.i(LOG_TAG,"發現服務。。。。  mLeService.getConnectionState():" + mLeService.getConnectionState(address), new Object[0]);
            try{
                // Set before the lookup, so the catch clears it again if the lookup fails.
                mIsServicesDiscovered=true;
                BluetoothGatt gatt =mLeService.getBluetoothGatt(address);

                BluetoothGattService service =  gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
                BluetoothGattCharacteristic mCharacteristic = service.getCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"));

                mLeService.setCharacteristicNotification(gatt,mCharacteristic ,true);

            }catch (Exception e){
                // 發現服務失敗，重新連線
                mIsNixoConnected=false;
                mIsServicesDiscovered=false;
                mLeService.disconnect(address);
                L.i(LOG_TAG,"發現服務失敗重連。。。。 ", new Object[0]);
                mLeService.connect(address, false);
                e.printStackTrace();
            }
        }

        @Override
        public void onServicesUndiscovered(String address, int status) {
            L.i(LOG_TAG,"onServicesUndiscovered。。。。 ", new Object[0]);
            super.onServicesUndiscovered(address, status);
        }
        @Override
        public void onCharacteristicRead(String address, byte[] value, int status) {
            // 讀取數據
            L.i(LOG_TAG,"onCharacteristicRead。。。。 ", new Object[0]);
            super.onCharacteristicRead(address, value, status);
        }

        @Override
        public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
            // 讀取數據
            L.i(LOG_TAG,"onCharacteristicRead。。。。 ", new Object[0]);
            super.onCharacteristicRead(address, characteristic, status);
        }

        @Override
        public void onRegRead(String address, String uuid, int status, int version) {
            L.i(LOG_TAG,"onRegRead。。。。 ", new Object[0]);
            super.onRegRead(address, uuid, status, version);
        }

        // A reply can arrive in several notifications, so each chunk's hex form is appended.
        // sendNixonDataRequest clears the buffer before each send, and the other
        // onCharacteristicChanged overload checks whether the buffer now holds a complete reply.
        @Override
        public void onCharacteristicChanged(String address, byte[] value) {
            // 收到的數據累加到 mNixoReceivedData
            L.i(LOG_TAG, "onCharacteristicChanged。。。。 ", new Object[0]);
            L.d("收到的返回數據....", Encryptor.parseByte2HexStr(value));
            mNixoReceivedData.append(Encryptor.parseByte2HexStr(value));
            super.onCharacteristicChanged(address, value);
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            L.i(LOG_TAG,"onCharacteristicChanged。。。。 ", new Object[0]);

            UUID mUuid = characteristic.getUuid();
            byte[] mValue = characteristic.getValue();

            // A complete handshake reply is 36 hex characters (18 bytes) starting with 8210, and
            // the 32 characters after the prefix become randB. A partial buffer fails the length
            // check and is ignored until later chunks complete it.
            if (mNixoReceivedData.toString().startsWith("8210") && mNixoReceivedData.toString().length() == 36) {
                // 握手返回 randB，接著發送開門指令
                Nixon.setRandB(mNixoReceivedData.toString().substring(4));
                L.d("最終返回randB數據是....", Nixon.getRandB());
                Nixon.getOpenDoorRequest();
                byte[] openDoorRequestString2 = Nixon.getOpenDoorRequest2();
                L.d("要發送的開門數據2: ", DataUtil.byteArrayToHex(openDoorRequestString2));
                // The open command goes out from a new thread, so this callback returns without
                // waiting. The stage moves to 2 and the retry count restarts at 0 before the send,
                // after a 50 ms pause.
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
                        sendNixonDataRequest( address,openDoorRequestString2);
                    }
                }).start();
            } else if (mNixoReceivedData.toString().startsWith("0310") && mNixoReceivedData.toString().length() == 36) {
                // 開門指令的返回
                String decryptedString = mNixoReceivedData.toString().substring(4);
                L.d("最終返回開門數據是....: 0310", decryptedString);
                byte[] result = Nixon.frameCodec(DataUtil.hexToByteArray(decryptedString));
                L.d("最終返回開門異或數據是....: 0310", Encryptor.parseByte2HexStr(result));
                String decoededString = Nixon.nixonOpenDoorDecrypt(Encryptor.parseByte2HexStr(result));
                L.d("解碼最終返回開門數據是....: 0310", decoededString);
                if (decoededString.equals("00000000000000000000000000000000")) {
                    L.i(LOG_TAG,"開門成功", new Object[0]);
                    // runOnUiThread moves the view updates, toast and record upload onto the main
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetNixonOpenDoorState();
                            mIsOpenNixonTimeOut = false;
                            stopDoorActionAnimation();
                            // Setting the success flag stops sendNixonDataRequest from resending
                            // and makes the pending mNixonTimout do nothing when it fires.
                            mIsOpenNixonDoorSuccess = true;
                            showInfo(R.string.open_door_success_toast);
                            if (null != mAccessControlBean) {
                                String text = mAccessControlBean.getName();
                                mUserTips.setText(text);
                            }
                            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                    .createUploadBuzObjArg(mAccessControlBean, true, "");
                            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                    .uploadAccessDoOpenDoorRecord(arg);
                        }
                    });
                }
                // Runs after every 0310 reply, successful or not. After a failed decode the link
                // is closed and failure is reported later by mNixonTimout.
                mLeService.disconnect(address);
            }
            super.onCharacteristicChanged(address, characteristic);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            // 寫後結束
            L.i(LOG_TAG,"onCharacteristicWrite。。。。 ", new Object[0]);
            super.onCharacteristicWrite(address, characteristic, status);
        }

        @Override
        public void onDescriptorRead(String address, BluetoothGattDescriptor descriptor, int status) {
            L.i(LOG_TAG,"onDescriptorRead。。。。 ", new Object[0]);
            super.onDescriptorRead(address, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(String address, BluetoothGattDescriptor descriptor, int status) {
            L.i(LOG_TAG,"onDescriptorWrite。。。。 ", new Object[0]);
            super.onDescriptorWrite(address, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(String address, int rssi, int status) {
            L.i(LOG_TAG,"onReadRemoteRssi。。。。 ", new Object[0]);
            super.onReadRemoteRssi(address, rssi, status);
        }

        @Override
        public void onNotifyStateRead(UUID mUuid, UUID charUuid, boolean enabled) {
            L.i(LOG_TAG,"onNotifyStateRead。。。。 ", new Object[0]);
            super.onNotifyStateRead(mUuid, charUuid, enabled);
        }

        @Override
        public void onMtuChanged(String address, int mtu, int status) {
            L.i(LOG_TAG,"onMtuChanged。。。。 ", new Object[0]);
            super.onMtuChanged(address, mtu, status);
        }
    };
    /**
     * Retry counter shared by the reconnect polling and the resends. It is also the monitor that
     * both synchronize on.
     */
    private AtomicInteger mRepeatCount = new AtomicInteger();
    private AtomicInteger mNixonOpenDoorState = new AtomicInteger();
    /**
     * The success and timeout flags end the retry loops; mNixonTimout sets the timeout flag.
     * openDoorAction clears both at the start of each type 10 open.
     */
    private volatile boolean mIsOpenNixonDoorSuccess = false;
    private volatile boolean mIsOpenNixonTimeOut = false;
    /**
     * StringBuffer methods are synchronized, because callbacks append while the watcher thread
     * reads. The shown code never reassigns the field; it is only emptied with delete.
     */
    private volatile StringBuffer mNixoReceivedData = new StringBuffer("");

    private BleService mLeService;

    /**
     * getService hands mBleCallBack to the service, so the callbacks are connected to it only
     * after binding completes. setDecode(true) and initialize run before any connect call is made.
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
     * Starting bytes that the raw-result observer overwrites with bytes 5 to 10 of a matching
     * reply before building the open command with bleSend.openLock.
     */
    byte[] sn = {24, 22, -127, 104, -110, 21};
    BleSend bleSend = new BleSend();
    private int selectedPosition = -1;

    /**
     * Result of LibDevModel.openDoor for type 2. isAdded is checked before posting and again
     * inside the runnable, because the fragment can detach in between. Result 0 counts as success
     * and 48 shows the move-closer tip. Each result that reaches the runnable is uploaded as an
     * open-door record, and any other code goes into the failure reason.
     */
    final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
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
                        showInfo(R.string.open_door_success_toast);
                        vibrate(false);
                        if (null != mAccessControlBean) {
                            String text = mAccessControlBean.getName();
                            mUserTips.setText(text);
                        }
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, true, "");
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    } else if (result == 48) {
                        String text = getResourceString(R.string.please_move_your_phone_to_the_reader);
                        showInfo(text);
                        String reason = "（西墨：result = " + result + "）" + text;
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, false, reason);
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    } else {
                        String reason = "（西墨：result = " + result + "）";
                        AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .createUploadBuzObjArg(mAccessControlBean, false, reason);
                        mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                                .uploadAccessDoOpenDoorRecord(arg);
                    }
                }
            });
        }
    };

    void dataAction(){
        initArgs();
    }

    /**
     * findViews must run before initUI, because initUI attaches listeners and a layout manager to
     * the views that findViews fills.
     */
    void uiAction(){
        findViews(getView());
        initUI();
    }

    /**
     * Each cast throws ClassCastException if the layout uses a different view type for that id.
     * isStoragePage returns false, so the no-credentials view gets the book-first message.
     */
    private void findViews(View view){
        noticeLl = (LinearLayout) view.findViewById(R.id.noticeLl);
        noticeTv = (TextView) view.findViewById(R.id.noticeTv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_accesscredentials_fragment_door_access_plus);
        mLogTv = (TextView) view.findViewById(R.id.LogTv_accesscredentials_fragment_door_access_plus);
        mLogSv = (NestedScrollView) view.findViewById(R.id.LogSv_accesscredentials_fragment_door_access_plus);
        mLogRl = view.findViewById(R.id.LogRl_accesscredentials_fragment_door_access_plus);
        mShare = view.findViewById(R.id.shareBtn_accesscredentials_fragment_door_access_plus);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_accesscredentials_fragment_door_access_plus);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_accesscredentials_fragment_door_access_plus);
        mFailTv = (TextView) view.findViewById(R.id.failTv_accesscredentials_fragment_door_access_plus);
        mUserTips = (TextView) view.findViewById(R.id.selected_area_accesscredentials_fragment_door_access_plus);
        mEditNo = (EditText) view.findViewById(R.id.no_accesscredentials_fragment_door_access_plus);
        mOpenDoorIv = (ImageView) view.findViewById(R.id.iv_access_control_accesscredentials_fragment_door_access_plus);
        mLoadingIv = (ImageView) view.findViewById(R.id.loading_romate_bg_accesscredentials_fragment_door_access_plus);
        mLogControl = view.findViewById(R.id.logControl_accesscredentials_fragment_door_access_plus);
        mTipBtn = view.findViewById(R.id.tipBtn_accesscredentials_fragment_door_access_plus);
        countDownTv = (TextView) view.findViewById(R.id.countDownTv);
        mAccessListViewAnimator = (ViewAnimator) view.findViewById(R.id.SingleMultipleList_ViewAnimator_accesscredentials_fragment_door_access_plus_ximo);
        mRefreshLl = (LinearLayout) view.findViewById(R.id.RefreshLl_accesscredentials_fragment_door_access_plus_ximo);
        mMultipleListRv = (RecyclerView) view.findViewById(R.id.MultipleListRv_accesscredentials_fragment_door_access_plus_ximo);
        mAccessRefreshTv = (TextView) view.findViewById(R.id.AccessRefreshTv_accesscredentials_fragment_door_access_plus_ximo);
        mLogControl1 = (TextView) view.findViewById(R.id.debugTv_accesscredentials_fragment_door_access_plus_ximo);
        mSelectModeTv = (TextView) view.findViewById(R.id.selectModeTv_accesscredentials_fragment_door_access_plus_ximo);
        mOneKeyModeTv = (TextView) view.findViewById(R.id.oneKeyModeTv_accesscredentials_fragment_door_access_plus_ximo);
        mQRCodeTv = (TextView) view.findViewById(R.id.QRCodeTv_accesscredentials_fragment_door_access_plus_ximo);
        mRefreshIconIv = (ImageView) view.findViewById(R.id.refresh_iconIv_accesscredentials_fragment_door_access_plus_plus);
        mRefreshIconOneKeyIv = (ImageView) view.findViewById(R.id.refreshIconOneKeyIv_accesscredentials_fragment_door_access_plus);
        mNetWorkBrokenRefreshIconIv = (ImageView) view.findViewById(R.id.NetWorkBrokenRefreshIconIv_accesscredentials_fragment_door_access_plus_plus);
        mNetWorkBrokenTv = (TextView) view.findViewById(R.id.NetWorkBrokenTv_accesscredentials_fragment_door_access_plus);
        mBluttoothTv = (TextView) view.findViewById(R.id.BluttoothTv_accesscredentials_fragment_door_access_plus_ximo);
        mQRCodePageFl = (FrameLayout) view.findViewById(R.id.QRCodePageFl_accesscredentials_fragment_door_access_plus_ximo);
        mQrBluetoothViewAnimator = (ViewAnimator) view.findViewById(R.id.QrBluetoothViewAnimator_accesscredentials_fragment_door_access_plus);
        mNoCredentialsTv = (TextView) view.findViewById(R.id.NoCredentialsTv_accesscredentials_fragment_door_access_plus);
        if(isStoragePage()){
            mNoCredentialsTv.setText(R.string.access_You_dont_have_permission_to_open_the_door);
        } else {
            mNoCredentialsTv.setText(R.string.access_Please_book_first);
        }
    }

    private void initUI(){
        initViews();
        setOnInteractListener();
    }

    /**
     * One debounced toggle serves both log controls and flips mLogRl between visible and gone.
     * Both controls start hidden.
     */
    private void initViews(){
        OnDebouncedClickListener listener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                boolean isVisibility = mLogRl.getVisibility() == View.VISIBLE;
                SysRes.setVisibleOrGone(mLogRl, !isVisibility);
            }
        };
        mLogControl.setOnClickListener(listener);
        mLogControl1.setOnClickListener(listener);

        SysRes.setVisibleOrGone(mLogControl, false);
        SysRes.setVisibleOrGone(mLogControl1, false);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The multiple-entrance list gets a vertical linear layout manager; its adapter is created
        // later in showAccessCredentialsListUiAction.
        mMultipleListRv.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Attaches all click handlers and the three view-model observers. It must run after
     * mBleSdkViewModel exists, which onViewCreated ensures.
     */
    private void setOnInteractListener(){
        mAccessRefreshTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                refresh();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        };
        mEmptyTv.setOnClickListener(listener);
        mFailTv.setOnClickListener(listener);
        mRefreshIconIv.setOnClickListener(listener);
        mRefreshIconOneKeyIv.setOnClickListener(listener);
        mNetWorkBrokenRefreshIconIv.setOnClickListener(listener);

        // showDoorActionAnimation disables the button until stopDoorActionAnimation or its 5 s
        // fallback enables it again. Any running BleManager scan is cancelled before the
        // presenter's strongest-RSSI list is requested, and the first element of that list is the
        // target.
        mOpenDoorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false,"一鍵開門mOpenDoorIv");
                showDoorActionAnimation();
                showLog("===============================");
                showLog("一鍵打開");
                showLog("===============================");
                BleManager.getInstance().cancelScan();
                mAccessCredentialsListPresenter.getStrongerRssiBleObservable(false).subscribe(new Action1<ArrayList<AccessControlBean>>() {
                    @Override
                    public void call(ArrayList<AccessControlBean> accessControlBeans) {
                        // An empty result only stops the animation; no message is shown and
                        // nothing is uploaded.
                        if(accessControlBeans.size() < 1) {
                            stopDoorActionAnimation();
                            return;
                        }
                        AccessControlBean bean = accessControlBeans.get(0).getAccessControlBean();
                        showLog("《《《《《《《《《《《《");
                        showLog("目標開門的門禁為：" + bean.toString());
                        showLog("《《《《《《《《《《《《");
                        // An RSSI of -200 is treated as no signal: the move-closer tip is shown
                        // and a failure record uploaded. mAccessControlBean is set first because
                        // failedToSubmit reads it.
                        if(bean.getRssi() == -200) {
                            showInfo(R.string.please_move_your_phone_to_the_reader);
                            showLog("無信號，開門失敗：" + bean.toString());
                            stopDoorActionAnimation();
                            mAccessControlBean = bean;
                            failedToSubmit(false);
                            return;
                        }
                        bleOpenDoorAction(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });
        if(AccessControlModule.getInstance().isRelease()) {
            mTipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAccessRuleInfoPresenter.updateDaHaoAccessRuleInfo();
                }
            });
        }
        // Final reply of the type 6 exchange; ack 0 means success. The logged times are
        // millisecond differences formatted with the ss.SSS pattern, so for example 1234 ms prints
        // as 01.234.
        mBleSdkViewModel.getResult().observe(this, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp baseResp) {
                showLog("----------------------------------------------");
                String text = "是否开门成功：" + (0 == baseResp.ack);
                showLog(text);
                long time = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                text = time - mConnectLockTime + "";
                text = format.format(Long.parseLong(text));
                text = "连接成功到开门的时间：" + text;
                showLog(text);
                text = time - mLockOnclickTime + "";
                text = format.format(Long.parseLong(text));
                text = "开门用的总时间：" + text;
                showLog(text);
                stopDoorActionAnimation();
                // The view model is disconnected after each result, whether the open succeeded or
                // not.
                mBleSdkViewModel.disconnect();
                if(0 == baseResp.ack) {
                    showInfo(R.string.open_door_success_toast);
                    vibrate(false);
                } else {
                    showInfo(R.string.Opening_failed);
                }
            }
        });
        // When byte 4 of a raw reply is 22, bytes 5 to 10 replace sn and an open command is sent
        // with the current local time in BCD. The time is packed as seven bytes: year / 100, the
        // digits after the first two of the year, then month, day, hour, minute and second.
        mBleSdkViewModel.getRawResult().observe(this, new Observer<Data>() {
            @Override
            public void onChanged(Data data) {
                if(22 == data.getByte(4)) {
                    sn[0] = data.getByte(5);
                    sn[1] = data.getByte(6);
                    sn[2] = data.getByte(7);
                    sn[3] = data.getByte(8);
                    sn[4] = data.getByte(9);
                    sn[5] = data.getByte(10);
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int moth = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    int t1 = year / 100;
                    int t2 = Integer.parseInt(String.valueOf(year).substring(2));
                    byte[] bytes = new byte[7];
                    bytes[0] = BCD.decToBcd(t1)[0];
                    bytes[1] = BCD.decToBcd(t2)[0];
                    bytes[2] = BCD.decToBcd(moth)[0];
                    bytes[3] = BCD.decToBcd(day)[0];
                    // A zero hour, minute or second is written as byte 0 directly instead of going
                    // through decToBcd.
                    bytes[4] = 0 < hour ? BCD.decToBcd(hour)[0] : 0;
                    bytes[5] = 0 < minute ? BCD.decToBcd(minute)[0] : 0;
                    bytes[6] = 0 < second ? BCD.decToBcd(second)[0] : 0;
                    byte[] result = bleSend.openLock(sn, (byte) 0x01, bytes);
                    mBleSdkViewModel.sendData(result);
                }
            }
        });
        // A connection (true) starts the exchange by sending the lock-info query, whose raw reply
        // the observer above answers. A failed connection only stops the animation.
        mBleSdkViewModel.isConnected().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                showLog("----------------------------------------------");
                mConnectLockTime = System.currentTimeMillis();
                SimpleDateFormat format = new SimpleDateFormat("ss.SSS", Locale.CHINA);
                String text = mConnectLockTime - mLockOnclickTime + "";
                text = format.format(Long.parseLong(text));
                showLog("连接成功与否：" + s);
                showLog("连接的时间为：" + text);
                if(s){
                    byte[] raw = bleSend.queryLockInfo();
                    mBleSdkViewModel.sendData(raw);
                } else {
                    stopDoorActionAnimation();
                }
            }
        });
        // mSelectModeTv switches to one-key mode and mOneKeyModeTv switches back; displayMode
        // keeps only the button that is not for the current mode visible.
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
        // Child 1 of mQrBluetoothViewAnimator is the QR page and child 0 the Bluetooth page; these
        // two tabs switch between them.
        OnDebouncedClickListener OurRemoteController = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mQrBluetoothViewAnimator.setDisplayedChild(1);
            }
        };
        mQRCodeTv.setOnClickListener(OurRemoteController);
        OnDebouncedClickListener BluetoothRemoteControl = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mQrBluetoothViewAnimator.setDisplayedChild(0);
            }
        };
        mBluttoothTv.setOnClickListener(BluetoothRemoteControl);
        // Shares the whole text of the on-screen log through the system share sheet.
        mShare.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                TextView view = mLogTv;
                String text = view.getText().toString();
                shareUrl(getActivity(), text);
            }
        });
        // Opens the top-level system settings when the network-broken view is tapped.
        mNetWorkBrokenTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openSettingUI(getActivity());
            }
        });
    }

    /**
     * Redraws the tips line, then sets it to "_", turns on sorting and reloads the credentials.
     * The loading dialog is shown before the request only when asked for.
     */
    private void refreshSelectModeList(boolean showLoading){
        setUserTipsTv();
        mUserTips.setText("_");
        mAccessCredentialsListPresenter.setSort(true);
        if(showLoading) {
            mAccessCredentialsListPresenter.showLoadingDialog();
        }
        mAccessCredentialsListPresenter.updateAccessCredentialsList();
        if(getPageType() == PageType.OPEN_THE_DOOL_PAGE){
            mAccessCredentialsListPresenter.updataCacheGetPermission();
        }
    }

    /**
     * isAsRequestDataInstantlyPage returns true, so the first branch runs: it reloads the
     * credentials and, for the door page, the cache permission.
     */
    public void refresh(){
        if(isAsRequestDataInstantlyPage()){
            mAccessCredentialsListPresenter.updateAccessCredentialsList();
            if(getPageType() == PageType.OPEN_THE_DOOL_PAGE){
                mAccessCredentialsListPresenter.updataCacheGetPermission();
            }
        } else {
            refreshSelectModeList(getPageType() == PageType.CLUB_PAGE);
        }
    }

    private boolean mIsOneKeyMode = true;
    /**
     * Child 0 of mAccessListViewAnimator is the one-key view and child 1 the list. In one-key mode
     * only mOneKeyModeTv is visible and tapping it switches to select mode. In select mode only
     * mSelectModeTv is visible, together with the refresh row, and tapping it switches back.
     */
    private void displayMode(boolean oneKeyMode){
        if(oneKeyMode){
            Log.d("****", "--->一鍵模式" + AccessCredentialsDataManager.isPage1Mode());
            mIsOneKeyMode = true;
            mAccessListViewAnimator.setDisplayedChild(0);
            SysRes.setVisibleOrGone(mRefreshLl, false);
            SysRes.setVisibleOrGone(mSelectModeTv, !mIsOneKeyMode);
            SysRes.setVisibleOrGone(mOneKeyModeTv, mIsOneKeyMode);
        } else {
            Log.d("****", "--->選擇模式" + AccessCredentialsDataManager.isPage1Mode());
            mIsOneKeyMode = false;
            mAccessListViewAnimator.setDisplayedChild(1);
            SysRes.setVisibleOrGone(mRefreshLl, true);
            SysRes.setVisibleOrGone(mSelectModeTv, !mIsOneKeyMode);
            SysRes.setVisibleOrGone(mOneKeyModeTv, mIsOneKeyMode);
        }
    }

    /**
     * Sends the text with ACTION_SEND as plain text, wrapped in a chooser titled with the share-to
     * string.
     */
    public static void shareUrl(Context context, String text) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain"); // 設定傳送資料的型別
        i.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(i,
                context.getString(R.string.utils_text_ShareTo)));
    }

    public static void openSettingUI(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * When no attempt has set mAccessControlBean, the first sorted entrance is stored there and
     * used. With a null or empty list nothing is uploaded.
     */
    private void failedToSubmit(boolean showdialog) {
        // 可能會開門失敗的情況
        if (null != mAccessControlBean) {
            failedToSubmitAccessControlBean(showdialog);
        } else {
            List list
                    = mAccessCredentialsListPresenter.getSortedAccessEntranceObjs();
            if (null != list && list.size() > 0) {
                mAccessControlBean
                        = ((AccessEntranceObj) list.get(0)).getAccessControlBean();
                failedToSubmitAccessControlBean(showdialog);
            }
        }
    }

    /**
     * Uploads a failure record with the no-device-found reason, using the two-argument form of
     * createUploadBuzObjArg.
     */
    private void failedToSubmitAccessControlBean(boolean showdialog) {
        if (null != mAccessControlBean) {
            AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg = mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                    .createUploadBuzObjArg(mAccessControlBean,"（没有搜索到当前蓝牙设备 ）");
            mAccessCredentialsDoorOperationPresenter.getAccessCredentialsUploadDoOpenDoorRecordPresenter()
                    .uploadAccessDoOpenDoorRecord(arg);
        }
    }

    /**
     * Runs each time the presenter delivers a list. It asks ACXBlePresenter to scan for the target
     * entrances, redraws or creates the adapter, forwards the credentials to the door-list
     * subscriber, picks the display child and, on the instant page, restarts the server clock.
     */
    @Override
    public void showAccessCredentialsListUiAction() {
        Log.e("ACXBle","AcxDoorFragment showAccessCredentialsListUiAction:" + mAccessCredentialsListPresenter.getTargetAccessControlBeans().toString());
        mACXBlePresenter.getACXListBle(mAccessCredentialsListPresenter.getTargetAccessControlBeans(), false);
        // The existing adapter is reused only if it exists and the RecyclerView still has one set;
        // otherwise a new adapter is created and attached.
        if (null != mMultipleAccessListListAdapter && mMultipleListRv.getAdapter() != null) {
            Log.e("notfitAdapter-","22222222222");
            mMultipleAccessListListAdapter.notifyDataSetChanged();
        } else {
            mMultipleAccessListListAdapter = new MultipleAccessListListAdapter();
            mMultipleListRv.setAdapter(mMultipleAccessListListAdapter);
            Log.e("notfitAdapter-","3333333333333");
        }

        List<AccessCredentialsBean> list = mAccessCredentialsListPresenter.getAccessCredentialsBeanList();
        dealGetOriginalLiftAcListSubscriber(list);
        if (mIsOneKeyMode) {
            mAccessListViewAnimator.setDisplayedChild(0);
        } else {
            mAccessListViewAnimator.setDisplayedChild(1);
        }

        if (isAsRequestDataInstantlyPage()) {
            if (null != list && list.size() > 0) {
                mCurrentServerTime = list.get(0).getCurrentServerTime();
                // Ends the previous clock first, so only one interval advances mCurrentServerTime.
                // Otherwise each delivery would add another 100 ms per tick.
                if (null != mTimerSubscription
                        && !mTimerSubscription.isUnsubscribed()) {
                    mTimerSubscription.unsubscribe();
                }
                if(getPageType() == PageType.CLUB_PAGE && countDownTv.getVisibility() == View.GONE) {
                    countDownTv.setVisibility(View.VISIBLE);
                }
                // 本地按服務器時間每 100ms 走時
                mTimerSubscription = Observable
                        .interval(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Each tick adds exactly 100 ms to the server time instead of
                                // reading a clock. For example, 10:00:00.000 shows as 10:00:01
                                // after ten ticks.
                                mCurrentServerTime = mCurrentServerTime.plusMillis(100);
                                countDownTv.setText("" + mCurrentServerTime.toString("HH:mm:ss"));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else if(countDownTv.getVisibility() == View.VISIBLE){
                countDownTv.setVisibility(View.GONE);
            }
        } else {
            if(countDownTv.getVisibility() == View.VISIBLE){
                countDownTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes only while the stored subscriber exists and is still subscribed; before any
     * subscription the field is null and nothing happens.
     */
    private void dealGetOriginalLiftAcListSubscriber(List<AccessCredentialsBean> list){
        if (null != mGetOriginalDoorAcListSubscriber
                && !mGetOriginalDoorAcListSubscriber.isUnsubscribed()) {
            mGetOriginalDoorAcListSubscriber.onNext(list);
        }
    }

    /**
     * isStoragePage returns false and isAsRequestDataInstantlyPage returns true, so the middle
     * branch runs and shows child 2.
     */
    @Override
    public void showLoadingAccessCredentialsListUi() {
        if(isStoragePage()) {
            if (mIsOneKeyMode) {
                mAccessListViewAnimator.setDisplayedChild(0);
            } else {
                mAccessListViewAnimator.setDisplayedChild(2);
            }
            return;
        } else if (isAsRequestDataInstantlyPage()) {
            mAccessListViewAnimator.setDisplayedChild(2);
        } else {
            if (mIsOneKeyMode) {
                mAccessListViewAnimator.setDisplayedChild(0);
            } else {
                mAccessListViewAnimator.setDisplayedChild(2);
            }
        }
    }

    /**
     * Pushes an empty list to the door-list subscriber. On the instant page it shows child 4, or
     * child 5 (the network-broken view that showNetworkBrokenUi also uses) for a club page without
     * a connection, and hides the clock.
     */
    @Override
    public void showEmptyAccessCredentialsListUi() {
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());

        if (isAsRequestDataInstantlyPage()) {
            mAccessListViewAnimator.setDisplayedChild(4);
            if(getPageType() == PageType.CLUB_PAGE && !SysRes.isConnected(getContext())) {
                mAccessListViewAnimator.setDisplayedChild(5);
            }
            if(countDownTv.getVisibility() == View.VISIBLE){
                countDownTv.setVisibility(View.GONE);
            }
        } else {
            if (mIsOneKeyMode) {
                mAccessListViewAnimator.setDisplayedChild(0);
            } else {
                mAccessListViewAnimator.setDisplayedChild(1);
            }
        }
    }

    @Override
    public void networkOpenLockerDoorSuccUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg arg, ResultBean bean) {

    }

    @Override
    public void networkOpenLockerDoorFailUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg arg) {

    }

    @Override
    public void verifyQRCodeSuccUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg, ResultBean resultBean) {

    }

    @Override
    public void verifyQRCodeFailUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg) {

    }

    @Override
    public void showNetworkBrokenUi() {
        mAccessListViewAnimator.setDisplayedChild(5);
    }

    /**
     * Opens the location service settings and uploads a failure record through failedToSubmit with
     * showdialog set to true.
     */
    @Override
    public void showSettingLocationUi() {
        openLocationService();
        failedToSubmit(true);
    }

    @Override
    public void showFailAccessCredentialsListUi() {
        dealGetOriginalLiftAcListSubscriber(new ArrayList<AccessCredentialsBean>());
    }

    /**
     * Disables the open button and spins mLoadingIv. The posted fallback is not tied to this
     * attempt: 5 s after this call it stops whatever animation is then running.
     */
    @Override
    public void showDoorActionAnimation() {
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setEnabled(false);
        mOpenDoorIv.setSelected(true);
        mLoadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(operatingAnim);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                stopDoorActionAnimation();
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Clears the spin at once but hides the spinner 500 ms later. It re-enables the button and
     * dismisses the list presenter's loading dialog, which also ends the dialog shown for
     * select-mode opens.
     */
    @Override
    public void stopDoorActionAnimation() {
        mLoadingIv.clearAnimation();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mLoadingIv.setVisibility(View.GONE);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 500);
        mOpenDoorIv.setClickable(true);
        mOpenDoorIv.setEnabled(true);
        mOpenDoorIv.setSelected(false);
        mAccessCredentialsListPresenter.dismissLoadingDialog();
    }

    /**
     * Stores the tip with a deadline 60 s from now on the device clock, then redraws the tips
     * line.
     */
    @Override
    public void showUserTips(String tips) {
        mUserTipsCacheString = tips;
        mUserTipsDisappearTime = DateTime.now().plusSeconds(60);
        setUserTipsTv();
    }

    /**
     * The deadline comes from the device clock but is compared with the server clock once one is
     * known. For example, a server clock 30 s behind the device keeps a tip current for up to 90
     * s. The check runs only when this method is called, not on a timer.
     */
    private void setUserTipsTv(){
        String text = "_";
        if(null == mCurrentServerTime){
            if(DateTime.now().isBefore(mUserTipsDisappearTime)) {
                text = mUserTipsCacheString;
            }
        } else if(mCurrentServerTime.isBefore(mUserTipsDisappearTime)) {
            text = mUserTipsCacheString;
        }
        AccessControlBean bean = mAccessControlBean;
        if(null != bean) {
            String sa = bean.getHardwareType();
            if(sa.equals("1")) {

            }
        }
        mUserTips.setText(text);
    }

    /**
     * Shows the area name of the chosen credential and pushes the credential to the subscriber of
     * showFilteredAccessCredentialsListUi, if one is still subscribed.
     */
    @Override
    public void showSelectedAccessCredentialsUiAction(AccessCredentialsBean data) {
        mUserTips.setText(data.getAccessAreaDetails().getName());
        if (null != mChooseAccessCredentialSubscriber
                && !mChooseAccessCredentialSubscriber.isUnsubscribed()) {
            mChooseAccessCredentialSubscriber.onNext(data);
        }
    }

    private void actFromDetailPage() {
        mAccessCredentialsListPresenter
                .updateAccessCredentialsList();
    }

    /**
     * Subscribing only triggers a credential reload; this Observable itself emits nothing to its
     * subscriber.
     */
    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalLiftAccessCredentialsObservable() {
        return Observable.create(
                new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
                    @Override
                    public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                        mAccessCredentialsListPresenter
                                .updateAccessCredentialsList();
                    }
                });
    }

    /**
     * Subscribing stores the subscriber, and dealGetOriginalLiftAcListSubscriber later pushes list
     * results into it. A new subscription replaces the stored one.
     */
    @Override
    public Observable<List<AccessCredentialsBean>> getOriginalDoorAccessCredentialsObservable() {
        return Observable.create(
                new Observable.OnSubscribe<List<AccessCredentialsBean>>() {
                    @Override
                    public void call(Subscriber<? super List<AccessCredentialsBean>> subscriber) {
                        mGetOriginalDoorAcListSubscriber = subscriber;
                    }
                });
    }

    /**
     * Subscribing stores the subscriber that showSelectedAccessCredentialsUiAction feeds with each
     * chosen credential; a new subscription replaces the old one.
     */
    @Override
    public Observable<AccessCredentialsBean> showFilteredAccessCredentialsListUi(
            List<AccessCredentialsBean> list) {
        return Observable.create(
                new Observable.OnSubscribe<AccessCredentialsBean>() {
                    @Override
                    public void call(Subscriber<? super AccessCredentialsBean> subscriber) {
                        mChooseAccessCredentialSubscriber = subscriber;
                    }
                });
    }

    /**
     * Appends a timestamped entry to the log view. The scroll to the bottom is posted, so it runs
     * after the appended text has been laid out.
     */
    @Override
    public void showLog(String tips) {
        DateTime time = DateTime.now();
        String text = time.toString()
                + ">>\n    "
                + tips
                + "\n";
        mLogTv.append(text);
        L.d(tips);
        mLogSv.post(new Runnable() {
            @Override
            public void run() {
                mLogSv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Maps the location-permission result onto the given argument. A denial logs the help message,
     * but the argument is still emitted, with setBtPermissionOrNot recording the outcome for the
     * caller.
     */
    @Override
    public Observable<AccessCredentialsDoorArg> getBtPermission(AccessCredentialsDoorArg
                                                                        accessCredentialsDoorArg) {
        showLog("getBtPermission---------<>");
        return rxPermissionObservableView()
                .flatMap(new Func1<Boolean, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(Boolean aBoolean) {
                        if (!aBoolean) {
                            showLog(getResourceString(R.string.permission_help_message_string));
                        }
                        accessCredentialsDoorArg.setBtPermissionOrNot(aBoolean);
                        Observable ob = Observable.just(accessCredentialsDoorArg);
                        return ob;
                    }
                });
    }

    /**
     * Called by the list presenter when its scan ends. It dismisses the loading dialog, merges
     * RSSI values into the list, then redraws through showAccessCredentialsListUiAction.
     */
    @Override
    public void scanFinished() {
        mAccessCredentialsListPresenter.dismissLoadingDialog();
        mAccessCredentialsListPresenter.updateAccessControlListWithRssi();
        showAccessCredentialsListUiAction();
    }

    @Override
    public void ACXBleStartSuccess(){
        Log.e("ACXBle:", "ACXBleStartSuccess:");
        L.d("開門成功...");
    }

    @Override
    public void ACXBleStartFailure(Throwable throwable){
        Log.e("ACXBle:", "ACXBleStartFailure:" + throwable.getMessage());
    }

    @Override
    public void ACXBleScreenListFailure(Throwable throwable){
        Log.e("ACXBle:", "ACXBleScreenListFailure:" + throwable.getMessage());
    }

    /**
     * Hands the entrances screened by ACXBlePresenter to the list presenter, which merges their
     * RSSI into its list.
     */
    private void sortControl(ArrayList<AccessControlBean> mAccessControlListBleScreen){
        mAccessCredentialsListPresenter.dismissLoadingDialog();
        mAccessCredentialsListPresenter.updateAccessControlListWithRssiACX(mAccessControlListBleScreen);
    }

    /**
     * After the merge the adapter is notified, if one exists, so the key icons reflect the new
     * RSSI values.
     */
    @Override
    public void ACXBleScreenListSuccess(ArrayList<AccessControlBean> mAccessControlListBleScreen){
        Log.e("ACXBle:", "ACXBleScreenListSuccess:搜索成功:" + mAccessControlListBleScreen.size());
        sortControl(mAccessControlListBleScreen);
        if (null != mMultipleAccessListListAdapter) {
            mMultipleAccessListListAdapter.notifyDataSetChanged();
            Log.e("notfitAdapter-:","11111111:" + mAccessControlListBleScreen.size());
        }
    }

    @Override
    public void ACXBleResultSuccess(String message){
        Log.e("ACXBle:", "ACXBleResultSuccess:" + message);
    }

    @Override
    public void ACXBleResultFailure(String message){
        Log.e("ACXBle:", "ACXBleResultFailure:" + message);
    }

    /**
     * Closes the loading dialog and opens the rule text as HTML under its title in the container
     * view.
     */
    @Override
    public void showAccessRuleInfoUi() {
        dismissLoadingDialog();
        String ruleTitle = mAccessRuleInfoPresenter.getRuleTitleString();
        String rule=mAccessRuleInfoPresenter.getAccessRuleInfo();
        getContainerView().openHtmlContent(rule, ruleTitle);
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
     * Builds a dialog with a QR bitmap made from the entrance's QR code URL and its name as the
     * title; the dialog can be cancelled by the user.
     */
    private void showQrCodeDialog(AccessControlBean data) {
        View qRCodeNameView = LayoutInflater.from(getActivity())
                .inflate(R.layout.acx_access_control_locker_dialog_qrcode, null, false);
        TextView qRCodeNameTitleTv = (TextView) qRCodeNameView
                .findViewById(R.id.titleTv_access_control_locker_dialog_qrcode);
        ImageView iconIv = (ImageView) qRCodeNameView
                .findViewById(R.id.iconIv_access_control_locker_dialog_qrcode);
        TextView dialogNoTitleTv = (TextView) qRCodeNameView
                .findViewById(R.id.noTv_access_control_locker_dialog_qrcode);
        iconIv.setImageBitmap(QrHelper.createQrBitmap(data.getQRCodeURL()));
        qRCodeNameTitleTv.setText(data.getName());
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setView(qRCodeNameView)
                .show();
    }

    /**
     * Opens a locker over the network through its presenter; the result goes to
     * networkOpenLockerDoorSuccUi or networkOpenLockerDoorFailUi.
     */
    private void openDoorAction2(AccessControlBean data){
        mAccessCredentialsNetworkOpenLockerDoorPresenter
                .networkOpenLockerDoor(data);
    }

    /**
     * Asks for location permission through the stop variant before opening. An error from that
     * stream ends in the handler below with no further action.
     */
    private void bleOpenDoorAction(final AccessControlBean bean) {
        showLog("bleOpenDoorAction---------<>");
        rxPermissionObservableStopView()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        bluetoothResults(aBoolean,bean);
                    }
                },new Action1<Throwable>(){
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof NoSuchElementException) {
                            // 忽略錯誤
                        }
                    }
                });
    }

    /**
     * With permission granted the open goes ahead; without it the help message is logged and the
     * missing-permission dialog shown.
     */
    private void bluetoothResults(Boolean aBoolean,AccessControlBean bean){
        if (aBoolean) {
            openDoorAction(bean);
        } else {
            showLog(getResourceString(R.string.permission_help_message_string));
            PermissionHelper.showMissingPermissionDialog(getActivity());
        }
    }

    /**
     * Entry point for each open attempt, from the one-tap button and from list rows. On the
     * instant page it first checks the credentials' time windows against the server clock, then
     * the RSSI threshold, then dispatches on the hardware type. Each branch either starts an SDK
     * call whose result arrives later through a callback or observer, or shows the move-closer tip
     * and reloads the list.
     */
    private void openDoorAction(AccessControlBean accessControlBean) {
        SysRes.showMethodPathInLogCat(AccessControlModule.TAG, false,"發送藍牙指令openDoorAction = ");
        mAccessControlBean = accessControlBean;
        if (isAsRequestDataInstantlyPage()) {
            // Without a server time the windows cannot be checked, so it shows the network
            // time-out message, asks for a refresh and stops.
            if(mCurrentServerTime == null) {
                showInfo(R.string.util_toast_network_time_out);
                refresh();
                return;
            }
            ArrayList<AccessCredentialsBean> credentials = accessControlBean.getCredentials4SameControl();
            ArrayList<AccessCredentialsBean> showCredentials = new ArrayList<>();
            ArrayList<AccessCredentialsBean> expiredCredentials = new ArrayList<>();
            ArrayList<AccessCredentialsBean> successCredentials = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            DateTime startTime = null;
            DateTime endTime = null;
            // Each credential is classed as future (starts after now), expired (ended before now)
            // or current. startTime and endTime track the earliest start and the latest end, and
            // sb collects every window, leaving out the end date when start and end share the same
            // day of year.
            for (AccessCredentialsBean bean : credentials) {
                DateTime startTimeTemp = bean.getStartTime();
                DateTime endTimeTemp = bean.getEndTime();
                if (mCurrentServerTime.isBefore(startTimeTemp)) {
                    showCredentials.add(bean);
                } else if (mCurrentServerTime.isAfter(endTimeTemp)) {
                    expiredCredentials.add(bean);
                } else {
                    successCredentials.add(bean);
                }
                if (null == startTime || startTimeTemp.isBefore(startTime)) {
                    startTime = startTimeTemp;
                }
                if (null == endTime || endTimeTemp.isAfter(endTime)) {
                    endTime = endTimeTemp;
                }
                if (startTimeTemp.getDayOfYear() == endTimeTemp.getDayOfYear()) {
                    sb.append(startTimeTemp.toString("yyyy-MM-dd HH:mm"));
                    sb.append("~");
                    sb.append(endTimeTemp.toString("HH:mm"));
                    sb.append(",");
                } else {
                    sb.append(startTimeTemp.toString("yyyy-MM-dd HH:mm"));
                    sb.append("~");
                    sb.append(endTimeTemp.toString("yyyy-MM-dd HH:mm"));
                    sb.append(",");
                }
            }
            // No current and no expired credentials means all are future, so the tip names the
            // earliest start. For example, windows 10:00 to 11:00 and 14:00 to 15:00 checked at
            // 09:00 give the access-after tip with 10:00. An empty credential list also lands
            // here, with an empty start text.
            if (successCredentials.size() == 0 && expiredCredentials.size() == 0) {
                String text
                        = String.format(getResourceString(R.string.access_access_after),
                        accessControlBean.getName(),
                        null == startTime ? "" : startTime.toString("yyyy-MM-dd HH:mm"));
                showUserTips(text);
                stopDoorActionAnimation();
                return;
            } else if (successCredentials.size() == 0 && showCredentials.size() == 0) {
                String text
                        = String.format(getResourceString(R.string.access_access_before),
                        accessControlBean.getName(),
                        null == endTime ? "" : endTime.toString("yyyy-MM-dd HH:mm"));
                showUserTips(text);
                stopDoorActionAnimation();
                return;
            } else if (successCredentials.size() == 0) {
                String credentialsTime = sb.toString();
                credentialsTime = credentialsTime.substring(0, credentialsTime.length() - 1);
                String text
                        = String.format(getResourceString(R.string.access_access_in),
                        accessControlBean.getName(),
                        credentialsTime);
                showUserTips(text);
                stopDoorActionAnimation();
                return;
            }
        }
        // When isRssiMatchThreshold is false, the attempt stops before any hardware call with a
        // dialog and a not-found failure record.
        boolean isBoolean = accessControlBean.isRssiMatchThreshold();
        if (!isBoolean) {
            String text = getString(R.string.access_1);
            showDialog(text);
            mAccessControlBean = accessControlBean;
            failedToSubmitAccessControlBean(false);
            return;
        }
        // In select mode a loading dialog covers the wait; stopDoorActionAnimation and the type 2
        // callback dismiss it.
        if (!mIsOneKeyMode) {
            mAccessCredentialsListPresenter.showLoadingDialog();
        }
        String hardwareType = accessControlBean.getHardwareType();
        // Type 2 builds a LibDevModel from the bean: the access name as devSn, the upper-cased
        // module MAC, the install project as eKey and the install number parsed as devType. A
        // non-numeric install number throws NumberFormatException. The outcome arrives in
        // callback.
        if ("2".equals(hardwareType)) {
            LibDevModel model = new LibDevModel();
            String accessName = accessControlBean.getAccessName();
            model.devSn = accessName;
            String moduleMacAddr = accessControlBean.getModuleMacAddr();
            model.devMac = moduleMacAddr.toUpperCase();
            String installProject = accessControlBean.getInstallProject();
            model.eKey = installProject;
            String installNumber = accessControlBean.getInstallNumber();
            model.devType = Integer.parseInt(installNumber);
            L.d("開始開門...");
            L.d("調用方法LibDevModel.openDoor(getActivity(), device, callback)：");
            L.d("device = devSn:" + model.devSn + ", devMac:" + model.devMac + ", devType:" + model.devType);
            L.d("開始開門结果..." + LibDevModel.openDoor(getActivity(), model, callback));
            // For an in-gate entrance the presenter flips its in/out state and the list is redrawn
            // straight after the request, before the result is known.
            if (accessControlBean.isInGate()) {
                mAccessCredentialsListPresenter.switchIoState();
                showAccessCredentialsListUiAction();
            }
        } else if ("1".equals(hardwareType)) {
            // Type 1 needs an access control id on the bean. Without one the user is asked to move
            // closer, the list is reloaded and the animation stopped.
            if(null != mAccessControlBean && !TextUtils.isEmpty(mAccessControlBean.getAccessControlId())) {
                mAccessCredentialsDoorOperationPresenter.doOpenDoorMultipleDHAccess(accessControlBean);
            } else {
                showInfo(R.string.please_move_your_phone_to_the_reader);
                mAccessCredentialsListPresenter.updateAccessCredentialsList();
                Log.e("ACXScan_","111111111111111111");
                stopDoorActionAnimation();
                return;
            }
            if (accessControlBean.isInGate()) {
                mAccessCredentialsListPresenter.switchIoState();
                showAccessCredentialsListUiAction();
            }
        } else if ("6".equals(hardwareType)) {
            showLog("----------------------------------------------");
            // Type 6 looks up the scanned BluetoothDevice by its upper-cased MAC. If the scan did
            // not find it, the user is asked to move closer. The rest of the exchange continues in
            // the three view-model observers set in setOnInteractListener.
            mLockOnclickTime = System.currentTimeMillis();
            BluetoothDevice bluetoothDevice =
                    mAccessCredentialsListPresenter
                            .getBleDeviceMaps4DY01().get(accessControlBean.getModuleMacAddr().toUpperCase());
            String text = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA).format(mLockOnclickTime);
            showLog("点击 " + accessControlBean.getLocationAddr() + " 的时间为：" + text);
            if(null != bluetoothDevice) {
                // Connecting starts a chain of view-model observers: isConnected sends the query,
                // the raw reply sends the open command, and getResult reports the outcome.
                mBleSdkViewModel.connect(bluetoothDevice);
                String showText
                        = String.format(getResourceString(R.string.access_you_are_accessing),
                            accessControlBean.getName());
                showUserTips(showText);
            } else {
                showInfo(R.string.please_move_your_phone_to_the_reader);
                mAccessCredentialsListPresenter
                        .updateAccessCredentialsList();
                Log.e("ACXScan_","222222222222");
                stopDoorActionAnimation();
                return;
            }
        }  else if ("29".equals(hardwareType)) {
            // Type 29 opens through ACXBlePresenter with the host activity's activeCodeAcx. When
            // that code is empty no open is started, but the accessing tip is still shown.
            showLog("----------------------------------------------");
            mLockOnclickTime = System.currentTimeMillis();
            BluetoothDevice bluetoothDevice =
                    mAccessCredentialsListPresenter
                            .getBleDeviceMaps4DY01().get(accessControlBean.getModuleMacAddr().toUpperCase());
            String text = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA).format(mLockOnclickTime);
            showLog("点击 " + accessControlBean.getLocationAddr() + " 的时间为：" + text);
            if(null != mAccessControlBean) {
                mActivity = (AcxMainViewPageActivity) getActivity();
                if(StringUtils.isNoneEmpty(mActivity.activeCodeAcx)){
                    mACXBlePresenter.setActiveCode(mActivity.activeCodeAcx);
                    mACXBlePresenter.setlItemBean(accessControlBean, 0);
                    mACXBlePresenter.openBle(false);
                }

                String showText
                        = String.format(getResourceString(R.string.access_you_are_accessing),
                            accessControlBean.getName());
                showUserTips(showText);
            } else {
                showInfo(R.string.please_move_your_phone_to_the_reader);
                mAccessCredentialsListPresenter
                        .updateAccessCredentialsList();
                Log.e("ACXScan_","3333333333333333333");
                stopDoorActionAnimation();
                return;
            }
        } else if ("7".equals(hardwareType)
                || "8".equals(hardwareType)) {
            String qrcodeText = accessControlBean.getQRCodeURL()
                    + '|' + accessControlBean.getAccessName();
            String moduleMacAddr = accessControlBean.getModuleMacAddr();
            boolean isAdressWrong = TextUtils.isEmpty(moduleMacAddr)
                    || "N/A".equalsIgnoreCase(moduleMacAddr);
            if(isAdressWrong) {
                showInfo("配置無效，請聯繫管理員");
                stopDoorActionAnimation();
                return;
            }

            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // doFinally stops the animation on success, on error and on disposal, including when
            // the next tap disposes this operation.
            mDisposable = BleModule.getInstance().openLetterBox(moduleMacAddr, qrcodeText)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            stopDoorActionAnimation();
                        }
                    })
                    .subscribe((byte[] bytes) -> {
                        L.i(LOG_TAG, "開門成功, Characteristic value confirmed: " + new String(bytes, CHARSET), new Object[0]);
                        showInfo(R.string.open_door_success_toast);
                        showUserTips(accessControlBean.getName());
                        vibrate(false);
                        L.i(LOG_TAG, "震動兩次", new Object[0]);
                    }, throwable -> {
                        Log.e(LOG_TAG, "藍牙開門失敗", throwable);
                        // Only a disconnect error shows a tip; any other error is only logged.
                        if (throwable instanceof BleDisconnectedException) {
                            showUserTips(getResourceString(R.string.disconnect_tips));
                        }
                    });
        } else if ("10".equals(hardwareType)) {
            // Type 10 needs an access control id on the bean; its LEDevice supplies the address.
            // The card number parsed from the credentials id is stored in Nixon's static fields
            // both as an int and as eight hex digits before the handshake is built.
            LEDevice ledDevice = accessControlBean.getLEDevice();
            if(null != mAccessControlBean && !TextUtils.isEmpty(mAccessControlBean.getAccessControlId())) {

                L.i(LOG_TAG,"開始連接。。。。 ", new Object[0]);
                mIsOpenNixonTimeOut =false;
                resetNixonOpenDoorState();
                showNixonDoorActionAnimation();

                Nixon.mCardNumber = Integer.parseInt(accessControlBean.getAccessCredentialsId());
                Nixon.mCardNumberString = cardNumber2HexString(accessControlBean.getAccessCredentialsId());
                L.i(LOG_TAG,"card number。。。。 " + Nixon.mCardNumberString, new Object[0]);
                // The timeout runnable and onDestroyView disconnect by this value, the LEDevice
                // address passed to connect below.
                mNixonConnectedDeviceAddr = ledDevice.getDeviceAddr();

                // 10 秒內未開門成功則視為超時
                if (null != mNixonTimout) {
                    // Any earlier timeout is removed before a fresh 10 s one is posted, so a
                    // second tap restarts the window.
                    mNixonErrorHandler.removeCallbacks(mNixonTimout);
                }
                mNixonErrorHandler.postDelayed(mNixonTimout,10000);

                // connect opens the link. reConnectNixon then checks once a second until the
                // callbacks report a connection with discovered services, and sends the handshake
                // at that point.
                mLeService.connect(ledDevice.getDeviceAddr(),false);
                reConnectNixon(ledDevice.getDeviceAddr(),Nixon.getHandShakeRequest2());

            } else {
                showInfo(R.string.please_move_your_phone_to_the_reader);
                mAccessCredentialsListPresenter
                        .updateAccessCredentialsList();
                Log.e("ACXScan_","4444444444444444444444444444");
                stopDoorActionAnimation();
                return;
            }
        }
    }

    /**
     * Same as showDoorActionAnimation but without the 5 s fallback, so this path ends the
     * animation through mNixonTimout after 10 s or through the success reply.
     */
    private void showNixonDoorActionAnimation() {
        mOpenDoorIv.setClickable(false);
        mOpenDoorIv.setEnabled(false);
        mOpenDoorIv.setSelected(true);
        mLoadingIv.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.acx_ac_rotate_anim);
        mLoadingIv.startAnimation(operatingAnim);
    }

    /**
     * Each check runs 1 s after the previous one on mNixonErrorHandler. While the link is not
     * ready, counts 0 to 3 are incremented and the check repeats; at 4 the count returns to 0 and,
     * if the connection state is 0, connect is called again, so a reconnect is tried about every 5
     * s. A count of 5 to 8, or above 9, left by resends schedules no further check.
     */
    private void reConnectNixon(final String address, final byte[] handShakeRequestString) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(!mIsNixoConnected || (mIsServicesDiscovered==false) || mLeService.getConnectionState(address) !=2) {
                    // 尚未就緒，1 秒後再檢查
                    synchronized (mRepeatCount) {
                        if (mRepeatCount.get() == 4 || mRepeatCount.get()== 9) {
                            mRepeatCount.set(0);
                            if(mLeService.getConnectionState(address) ==0) {
                                L.i(LOG_TAG,"mRepeatCount的值:" + mRepeatCount.get() + " mLeService.getConnectionState():" + mLeService.getConnectionState(address), new Object[0]);
                                mLeService.connect(address, false);
                            }
                            reConnectNixon(address, handShakeRequestString);
                        } else if (mRepeatCount.get() < 5) {
                            mRepeatCount.incrementAndGet();
                            reConnectNixon(address, handShakeRequestString);
                        }
                    }

                } else {
                    //開始發送握手指令
                    mNixonOpenDoorState.set(1);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRepeatCount.set(0);
                    sendNixonDataRequest(address,  handShakeRequestString);
                }
            }
        };
        mNixonErrorHandler.postDelayed(runnable, 1000);
    }

    /**
     * Leaves mNixonOpenDoorState untouched, so the stage survives for the timeout report.
     */
    private void resetNixonOpenDoorState(){
        mRepeatCount.set(0);
        mIsOpenNixonDoorSuccess = false;
    }

    /**
     * Left-pads the hex form to eight digits; for example, "255" gives "000000ff". A non-numeric
     * string throws NumberFormatException.
     */
    private String cardNumber2HexString(String number) {
        String result = Integer.toHexString(Integer.parseInt(number));
        StringBuffer stringBuffer = new StringBuffer();
        int cardNumberLength = result.length();
        for (int i = 0; i < 8 - cardNumberLength; i++) {
            stringBuffer.append("0");
        }
        stringBuffer.append(result);
        return stringBuffer.toString();
    }

    /**
     * Clears the reply buffer, starts a watcher thread, then writes the request as a 32-byte frame
     * in two 16-byte packets 50 ms apart. A shorter request is zero-padded to 32 bytes, and a
     * longer one makes arraycopy throw.
     */
    private void sendNixonDataRequest(final String address, final byte[]requestString) {
        final String  hexString = DataUtil.byteArrayToHex(requestString);
        mNixoReceivedData.delete(0, mNixoReceivedData.length());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock on mRepeatCount is released during the 2000 ms wait, so
                // reConnectNixon's synchronized block does not wait for it to end.
                synchronized (mRepeatCount) {
                    L.i(LOG_TAG,"發送指令重試檢查",new Object[0]);
                    // With no reply, counts 0 to 5 each lead to a resend 2 s later, so up to six
                    // resends can follow the first send. Each resend starts its own watcher, and
                    // the 10 s timeout or a success ends the chain.
                    if (mRepeatCount.get() <= 5 && !mIsOpenNixonTimeOut && !mIsOpenNixonDoorSuccess) {
                        try {
                            mRepeatCount.wait(2000);
                            L.i(LOG_TAG,"等待2000ms",new Object[0]);
                            // 2000ms 後仍未收到返回，則重發指令
                            if (hexString.replace(" ","").startsWith("8210") && !mNixoReceivedData.toString().startsWith("8210")  && mNixoReceivedData.length()==0) {
                                L.i(LOG_TAG,"重試發送握手指令 " + hexString.replace(" ","") + "mNixoReceivedData: " + mNixoReceivedData.toString(), new Object[0]);
                                mRepeatCount.incrementAndGet();
                                mNixonOpenDoorState.set(1);
                                sendNixonDataRequest(address,requestString);
                            } else if(hexString.replace(" ","").startsWith("0310") && !mNixoReceivedData.toString().startsWith("0310")  && mNixoReceivedData.length()==0) {
                                L.i(LOG_TAG,"重試發送開門指令 " + hexString.replace(" ","") + "mNixoReceivedData: " + mNixoReceivedData.toString(), new Object[0]);
                                mRepeatCount.incrementAndGet();
                                mNixonOpenDoorState.set(2);
                                sendNixonDataRequest(address,requestString);
                            } else {
                                L.i(LOG_TAG,"重試指令結束 "+ hexString.replace(" ","") + "mNixoReceivedData: " + mNixoReceivedData.toString(), new Object[0]);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();
        // If the link is not ready, nothing is written, but the watcher above still runs and may
        // resend.
        if(mIsNixoConnected && mIsServicesDiscovered) {
            // 32 字節分兩包各 16 字節發送
            byte[] sendDataArray = new byte[32];
            System.arraycopy(requestString, 0, sendDataArray, 0, requestString.length);
            L.i(LOG_TAG, "開始發送數據1 " + DataUtil.byteArrayToHex(subByte(sendDataArray, 0, 16)), new Object[0]);
            mLeService.send(address, subByte(sendDataArray, 0, 16), true);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                L.i(LOG_TAG,"等待50ms ", new Object[0]);
                L.i(LOG_TAG, "開始發送數據2 " + DataUtil.byteArrayToHex(subByte(sendDataArray, 16, 16)), new Object[0]);
                mLeService.send(address, subByte(sendDataArray, 16, 16), true);
            }
        }
    }

    /**
     * Copies length bytes starting at startIndex into a new array; any index past the end of input
     * throws ArrayIndexOutOfBoundsException.
     */
    static byte[] subByte(byte[] input, int startIndex, int length) {
        byte[] bt = new byte[length];
        for (int i = 0; i < length; i++) {
            bt[i] = input[i + startIndex];
        }
        return bt;
    }

    private void initArgs() {

    }

    /**
     * Returns true. This sends refresh, openDoorAction and the list-state callbacks down their
     * request-data-instantly branches.
     */
    private boolean isAsRequestDataInstantlyPage(){
        return true;
    }

    /**
     * Returns false, which picks the book-first text in findViews and skips the storage branch of
     * showLoadingAccessCredentialsListUi.
     */
    private boolean isStoragePage(){
        return false;
    }

    /**
     * Row for gate entrances, with in-state and out-state icons. The adapter uses it for every
     * view type other than 1 and 3.
     */
    static class TwoAccessGateListVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mInState;
        ImageView mOutState;
        ImageView openDoorIv;

        TwoAccessGateListVh(View itemView) {
            super(itemView);
            mTitleTv
                    = (TextView) itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_gate);
            mInState
                    = (ImageView) itemView.findViewById(R.id.inState_access_multiple_access_list_item_gate);
            mOutState
                    = (ImageView) itemView.findViewById(R.id.outState_access_multiple_access_list_item_gate);
            openDoorIv =
                    (ImageView) itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_gate);
        }

        private static TwoAccessGateListVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TwoAccessGateListVh(
                    inflater.inflate(R.layout.acx_access_multiple_access_list_item_gate, parent, false));
        }
    }

    /**
     * Locker row with open and goods status icons and three actions: Bluetooth open, QR dialog and
     * network open.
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
            mTitleTv
                    = (TextView) itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_locker);
            openStatusIv
                    = (ImageView) itemView.findViewById(R.id.openStatusIv_access_multiple_access_list_item_locker);
            goodsStatusIv
                    = (ImageView) itemView.findViewById(R.id.goodsStatusIv_access_multiple_access_list_item_locker);
            openDoorIv =
                    itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_locker);
            qrcodeIv =
                    itemView.findViewById(R.id.qrcodeIv_access_multiple_access_list_item_locker);
            networkIv =
                    itemView.findViewById(R.id.networkIv_access_multiple_access_list_item_locker);
        }

        private static AccessControlLockerListVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new AccessControlLockerListVh(
                    inflater.inflate(R.layout.acx_access_multiple_access_list_item_locker, parent, false));
        }
    }



    /**
     * Plain row with a name and a key icon, used for view type 1.
     */
    static class MultipleAccessListVh extends RecyclerView.ViewHolder {

        TextView mTitleTv;
        ImageView openDoorIv;

        MultipleAccessListVh(View itemView) {
            super(itemView);
            mTitleTv
                    = (TextView) itemView.findViewById(R.id.accessNameTv_access_multiple_access_list_item_list);
            openDoorIv =
                    (ImageView) itemView.findViewById(R.id.openDoorIv_access_multiple_access_list_item_list);
        }

        private static MultipleAccessListVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MultipleAccessListVh(
                    inflater.inflate(R.layout.acx_access_multiple_access_list_item_list, parent, false));
        }
    }

    /**
     * Item types and items come from getTargetAccessControlBeansAcxSort, but the count comes from
     * getTargetAccessControlBeans, so the two lists must be the same size for positions to stay in
     * range.
     */
    public class MultipleAccessListListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            AccessEntranceObj obj = getAccessControlBean(position);
            return obj.getAccessEntranceType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            switch (viewType) {
                case 3:
                    holder = AccessControlLockerListVh.newHolder(mLayoutInflater, parent);
                    break;
                case 1:
                    holder = MultipleAccessListVh.newHolder(mLayoutInflater, parent);
                    break;
                default:
                    holder = TwoAccessGateListVh.newHolder(mLayoutInflater, parent);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reads the item through getAdapterPosition rather than the position argument; during
            // normal binding the two are the same.
            int currentPosition = holder.getAdapterPosition();
            final AccessEntranceObj obj = getAccessControlBean(currentPosition);
            final AccessControlBean accessControlBean = obj.getAccessControlBean();

            if (holder instanceof MultipleAccessListVh) {
                MultipleAccessListVh viewHolder = (MultipleAccessListVh) holder;
                viewHolder.mTitleTv.setText(obj.getName());
                int rssi = accessControlBean.getRssi();
                // An RSSI of exactly 300 shows the key-on icon; any other value shows key-off.
                if(300 == rssi) {
                    viewHolder.openDoorIv.setImageResource(R.drawable.acess_key_on);
                } else {
                    viewHolder.openDoorIv.setImageResource(R.drawable.acess_key_off);
                }
                viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener(2000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        showLog("===============================");
                        showLog("列表开门 MultipleAccessListVh");
                        showLog("===============================");
                        bleOpenDoorAction(accessControlBean);
                    }
                });
            }

            if (holder instanceof TwoAccessGateListVh) {
                TwoAccessGateListVh viewHolder = (TwoAccessGateListVh) holder;
                viewHolder.mTitleTv.setText(obj.getName());
                int rssi = accessControlBean.getRssi();
                if(300 == rssi) {
                    viewHolder.openDoorIv.setImageResource(R.drawable.acess_key_on);
                } else {
                    viewHolder.openDoorIv.setImageResource(R.drawable.acess_key_off);
                }
                viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener(2000) {
                    @Override
                    public void onDebouncedClick(View v) {
                            showLog("===============================");
                            showLog("列表开门  TwoAccessGateListVh");
                            showLog("===============================");
                            bleOpenDoorAction(accessControlBean);
                        }
                    });
                // Requires every gate-type item to be an AccessGateBean, or the cast throws.
                // isIoState enables the in icon and its negation the out icon, so exactly one of
                // them is enabled.
                AccessGateBean inGateBean = (AccessGateBean)obj;
                viewHolder.mInState.setEnabled(inGateBean.isIoState());
                viewHolder.mOutState.setEnabled(!inGateBean.isIoState());
            }

            if (holder instanceof AccessControlLockerListVh) {
                AccessControlLockerListVh viewHolder = (AccessControlLockerListVh) holder;
                viewHolder.mTitleTv.setText(obj.getName());
                viewHolder.openDoorIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Assigns mActivity before opening, which is one of the two places where
                        // that field is set.
                        mActivity = (AcxMainViewPageActivity) getActivity();
                        showLog("===============================");
                        showLog("列表开门  AccessControlLockerListVh");
                        showLog("===============================");
                        bleOpenDoorAction(accessControlBean);
                    }
                });
                viewHolder.qrcodeIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showQrCodeDialog(accessControlBean);
                    }
                });
                viewHolder.networkIv.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        openDoorAction2(accessControlBean);
                    }
                });
                // The open and goods icons follow the bean's two state flags each time the row is
                // bound.
                int openStatusDrawable = accessControlBean.isOpenStateBE() ?
                        R.drawable.lockers_door_on
                        : R.drawable.lockers_door_off;
                viewHolder.openStatusIv.setImageResource(openStatusDrawable);
                int goodsStatusDrawable = accessControlBean.isGoodsStateBE() ?
                        R.drawable.lockers_goods_on
                        : R.drawable.lockers_goods_off;
                viewHolder.goodsStatusIv.setImageResource(goodsStatusDrawable);
            }
        }

        /**
         * Casts the presenter's sorted entry to AccessEntranceObj; an entry of another type throws
         * ClassCastException.
         */
        private AccessEntranceObj getAccessControlBean(int position) {
            return (AccessEntranceObj) mAccessCredentialsListPresenter
                    .getTargetAccessControlBeansAcxSort().get(position);
        }

        @Override
        public int getItemCount() {
            return mAccessCredentialsListPresenter.getTargetAccessControlBeans().size();
        }

    }

    public static class ImagesViewPageAdpater extends PagerAdapter {

        private final Context mContext;
        private OnImageClickListener mOnItemClickListener;
        private ArrayList<String> mUrlList;
        private ArrayList<ImageView> mViewList;
        private final ImageBuilder mImageBuilder;

        public ImagesViewPageAdpater(Context context, ArrayList<String> urlList
                , OnImageClickListener listener) {
            this(context, urlList, new ImageBuilder(), listener);
        }

        public ImagesViewPageAdpater(Context context
                , ArrayList<String> urlList
                , ImageBuilder builder
                , OnImageClickListener listener) {
            mContext = context;
            mUrlList = urlList;
            // Runs before mImageBuilder is assigned, which is fine because calculateImageViews
            // only needs mContext, set on the line above.
            mViewList = calculateImageViews(mUrlList);
            mOnItemClickListener = listener;
            mImageBuilder = builder;
        }

        /**
         * All the views share one LayoutParams instance that fills the parent in both directions.
         */
        private ArrayList<ImageView> calculateImageViews(ArrayList<String> urlList) {
            ArrayList<ImageView> viewList = new ArrayList<>();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT
            );
            viewList.clear();
            for (int i = 0; i < urlList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                viewList.add(imageView);
            }
            return viewList;
        }

        /**
         * Replaces both lists without notifying the pager. The caller must keep them the same
         * length, because getCount reads the URL list while instantiateItem indexes the view list.
         */
        public void changeData(ArrayList<String> urlList, ArrayList<ImageView> viewList) {
            mUrlList = urlList;
            mViewList = viewList;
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
            // Reuses the pre-built view for this position. destroyItem must remove it before the
            // same position is instantiated again, otherwise addView throws because the view still
            // has a parent.
            final ImageView imageview = mViewList.get(position);

            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(imageview, position);
                    }
                }
            });


            String url = mUrlList.get(position);
            boolean isDrawable;
            // A null URL makes startsWith throw NullPointerException, which the catch turns into
            // the ImageBuilder branch.
            try {
                isDrawable = url.startsWith("drawable://");
            } catch (Exception e) {
                isDrawable = false;
            }
            if (isDrawable) {
                try {
                    imageview.setImageResource(
                            Integer.parseInt(url.replace("drawable://", "")) );
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                mImageBuilder.dontAnimate()
                        .display(imageview, url);
            }

            container.addView(imageview);
            return imageview;
        }

        public interface OnImageClickListener {
            void onItemClick(ImageView imageView, int position);
        }

        /**
         * instantiateItem returns the view itself as the page key, so identity comparison is
         * enough here.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
