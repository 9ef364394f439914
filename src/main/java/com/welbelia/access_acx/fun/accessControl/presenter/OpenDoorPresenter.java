/*
 * Drives Bluetooth door unlocking for the access-control screens through one shared presenter
 * instance in one of three modes: automatic (the manager senses the door by itself), shake
 * (accelerometer events start an attempt) or click (the view calls click2OpenDoor). register must
 * run before most other calls, because it creates the DhAccessControlManager and the
 * CompositeSubscription that those calls use; unRegister tears both down. Every unlock attempt
 * goes through openDoorOnce, which maps manager errors to view callbacks and resets the manager
 * before the mode-specific handlers run. A chain of checkFlow steps carries one CheckResultBean
 * through dialogs and Bluetooth scans and ends by uploading a text record through
 * AccessControlDataManager.
 */
package com.welbelia.access_acx.fun.accessControl.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.AccessControl;
import com.welbelia.access_acx.fun.accessControl.model.AccessControlDataManager;
import com.welbelia.access_acx.fun.accessControl.model.DhAccessControlManager;
import com.welbelia.access_acx.fun.accessControl.model.ShakeListener;
import com.welbelia.access_acx.fun.accessControl.model.bean.AcUserMessage;
import com.welbelia.access_acx.fun.accessControl.model.bean.RewardBean;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean.OpenDoorInfoBean;
import com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean;
import com.welbelia.access_acx.fun.accessControl.view.OpenDoorView;
import com.welbelia.access_acx.util.exception.AntiPassbackThrowable;
import com.welbelia.access_acx.util.exception.ChooseDeviceManuallyThrowable;
import com.welbelia.access_acx.util.exception.MoveDeviceCloserThrowable;
import com.welbelia.access_acx.util.exception.NoAccessForSpecificDeviceException;
import com.welbelia.access_acx.util.exception.NoAccessThrowable;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 开门的presenter
 */
public class OpenDoorPresenter extends BasePresenter<OpenDoorView> {
    public static final int DELAY_MILLIS_DISMISS_DIALOG = 3000;
    /**
     * Lazily created by getInstance; the constructor is private, so every caller shares this one
     * object and its fields.
     */
    private static OpenDoorPresenter sOpenDoorPresenter;
    private SensorManager mSensorManager;
    public static final String TAG = "门禁";
    /**
     * Created in register and passed the application context; isRegister treats a non-null value
     * as registered.
     */
    private DhAccessControlManager mDhAccessControlManager;
    /**
     * Holds the log, auto-open and shake subscriptions from register. A CompositeSubscription
     * cannot be reused once unsubscribed, because it unsubscribes anything added later at once, so
     * register builds a new one every time.
     */
    private CompositeSubscription mCompositeSubscription;
    private int mReConnectTime4Click2OpenDoor;
    /**
     * Keeps the last vibrator fetched by vibrate so unRegister can cancel a pattern that is still
     * running.
     */
    private Vibrator mVibrator;
    private ShakeListener mShakeListener;
    /**
     * The single click attempt in flight; each outcome in click2OpenDoor1 closes it through
     * closeClickOpenDoorSubscription.
     */
    private Subscription mOpenDoorSubscription;
    private Subscription mLogMessageSubscription;
    private Subscription mCheckAuthenticateSubscription;
    private Subscription mGetOpenDoorRewardSubscription;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from creating two instances.
     */
    public static OpenDoorPresenter getInstance() {
        if (sOpenDoorPresenter == null) {
            synchronized (OpenDoorPresenter.class) {
                if (sOpenDoorPresenter == null) {
                    sOpenDoorPresenter = new OpenDoorPresenter();
                }
            }
        }
        return sOpenDoorPresenter;
    }

    private OpenDoorPresenter() {
    }

    public static int getDelayBefore2Connect() {
        return DhAccessControlManager.DELAY_BEFORE_2_CONNECT;
    }

    public static int getDelayBefore2Unlock() {
        return DhAccessControlManager.DELAY_BEFORE_2_UNLOCK;
    }

    /**
     * These setters write static fields on the manager class rather than on this presenter, so the
     * values are shared by every manager instance.
     */
    public static void setDelayBefore2Connect(int delayBefore2Connect) {
        DhAccessControlManager.DELAY_BEFORE_2_CONNECT = delayBefore2Connect;
    }

    public static void setDelayBefore2Unlock(int delayBefore2Unlock) {
        DhAccessControlManager.DELAY_BEFORE_2_UNLOCK = delayBefore2Unlock;
    }

    public static void setThresHold(int thresHold) {
        DhAccessControlManager.ACCESS_THRESHOLD_MIN = thresHold;
    }

    public static int getThresHold() {
        return DhAccessControlManager.ACCESS_THRESHOLD_MIN;
    }

    /**
     * Stays false when register returned early on an API level below 18, because the manager is
     * only created after that check.
     */
    public boolean isRegister() {
        return mDhAccessControlManager != null;
    }

    /**
     * 注册
     * 蓝牙未开启时提示用户；如果是自动开门则启动自动开门，如果是摇一摇开门则开始感应摇一摇，
     * 如果是点击开门则等待点击
     */
    public void register(Context context) {
        // On old API levels nothing is set up: no manager, no subscriptions and no sensor
        // listener.
        if (!isSystemSupport()) {
            return;
        }
        //获取开门人信息

        Context applicationContext = context.getApplicationContext();
        // The user comes from the global AccessControl configuration rather than from the caller,
        // so register and click2OpenDoor may act for different user beans.
        final OpenDoorUserBean openDoorUser = AccessControl.getInstance().getConfiguration().getOpenDoorUser();
        // The manager gets the application context so it does not hold on to the calling Activity.
        mDhAccessControlManager = new DhAccessControlManager(applicationContext, openDoorUser);
        mCompositeSubscription = new CompositeSubscription();
        // Bluetooth being off only shows a warning; setup still goes on, so auto or shake mode is
        // armed and can work once Bluetooth is turned on.
        if (!ifBluetoothEnabled()) {
            Toast.Long(context, R.string.please_turn_on_the_bluetooth);
        }
        // Progress text from the manager goes to showInfo; an error only prints its stack trace
        // and ends this log stream.
        Subscription subscribe = mDhAccessControlManager.getProcessMessageObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String log) {
                        showInfo(log);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mCompositeSubscription.add(subscribe);
        // The mode is read from stored settings. Auto is tested first, so it wins if both flags
        // are set. In click mode neither branch runs and only the log subscription exists until
        // the view calls click2OpenDoor.
        if (AccessControlDataManager.isAutoOpenDoor()) {
            //如果是自动开门
            String userToken = openDoorUser.getUserToken();
            // Each string the auto-open stream emits counts as one successful opening and runs the
            // shared success action.
            Subscription subscribe1 = (mDhAccessControlManager.autoFeelDoor(context, userToken)
                    .subscribe((createActionAfterDoorOpen(applicationContext)), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only no-access and anti-passback errors notify the view and reset
                            // the manager. Any error ends this RxJava subscription, so auto
                            // opening stays stopped until reRegister runs register again.
                            if (isViewAttached()) {
                                if (throwable instanceof NoAccessThrowable
                                        || throwable instanceof AntiPassbackThrowable) {
                                    getView().onAutoFeelOpenFail();
                                    mDhAccessControlManager.resetStatus();
                                }
                            }
                            throwable.printStackTrace();
                        }
                    }));
            mCompositeSubscription.add(subscribe1);
        } else if (AccessControlDataManager.isShakeOpenDoor()) {
            // Shake mode registers an accelerometer listener at normal rate; unRegister removes it
            // using the same mSensorManager and mShakeListener fields.
            mShakeListener = new ShakeListener();
            mSensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener((mShakeListener), mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
            // The caller's context is kept for vibration and the unlock attempt, while the success
            // toast uses the application context.
            final Context c = context;
            Subscription subscribe1 = (mShakeListener.getAccelerometerValuesObservable()
                    .flatMap(new Func1<float[], Observable<String>>() {
                        @Override
                        public Observable<String> call(float[] floats) {
                            vibrate(c, true);
                            getView().showDoorActionAnimation();
                            return openDoorOnce(c, (openDoorUser));
                        }
                    })
                    .subscribe(createActionAfterDoorOpen(applicationContext), new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            getView().stopDoorActionAnimation();
                            throwable.printStackTrace();
                        }
                    }));
            mCompositeSubscription.add(subscribe1);
        }
    }

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, and that counts the same as
     * Bluetooth being switched off.
     */
    public boolean ifBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Before register this returns an empty observable, so a subscriber completes at once and gets
     * no log lines.
     */
    public Observable<String> getLogMessageObservable() {
        return mDhAccessControlManager != null ?
                mDhAccessControlManager.getLogMessageObservable() :
                Observable.<String>empty();
    }

    /**
     * 创建静默和摇一摇打开门禁成功的action1
     */
    private Action1<String> createActionAfterDoorOpen(final Context context) {
        // Shared by auto and shake mode: it stops the animation and then runs the common success
        // steps.
        return new Action1<String>() {
            @Override
            public void call(String s) {
                getView().stopDoorActionAnimation();
                actAfterDoorOpen(context);
            }
        };
    }

    /**
     * 开门成功之后的操作
     *
     * @param context 尽量使用application context以免泄漏
     */
    private void actAfterDoorOpen(Context context) {
        // Success gives a short toast and a single short vibration (pattern {100, 400}), unlike
        // the double pulse at the start of a shake or click attempt.
        Toast.Short(context, R.string.open_door_success_toast);
        vibrate(context, false);
        if (isViewAttached()) {
            getView().onAutoFeelOrShakeOpenSucc();
        }
    }

    /**
     * 开门成功之后的操作
     *
     * @param context 尽量使用application context以免泄漏
     */
    private void actAfterDoorOpenFromClick(Context context,
                                           OpenDoorUserBean openDoorUserBean,
                                           String openDoorInfoBeanList, ServerOption serverOption) {
        // Same toast and vibration as actAfterDoorOpen, but it reports a click success to the view
        // instead.
        Toast.Short(context, R.string.open_door_success_toast);
        vibrate(context, false);
        if (isViewAttached()) {
            getView().onClickOpenSucc();
        }
    }


    private void getOpenDoorRewardSubscription(Context context,
                                               String openDoorUserBeanNameList,
                                               String openDoorInfoBeanList, ServerOption serverOption) {
        // Fetches the reward for an opening and shows a dialog. A null bean shows nothing. A
        // surplus of 0 or more shows the prize dialog, and a negative surplus such as -1 shows the
        // no-prize dialog. The subscription closes itself after the first item.
        mGetOpenDoorRewardSubscription = getOpenDoorReward(context,
                openDoorUserBeanNameList,
                openDoorInfoBeanList, serverOption)
                .subscribe(new Action1<RewardBean>() {
                    @Override
                    public void call(RewardBean rewardBean) {
                        if (isViewAttached()) {
                            if (rewardBean == null) {
                                //没有开门奖励
                            } else {
                                long surplus = rewardBean.getSurplus();

                                if (surplus >= 0) {
                                    //还有剩余次数
                                    getView().createPrizeDialog(rewardBean);
                                } else {
                                    getView().createNoPrizeDialog(rewardBean);
                                }
                            }
                        }
                        closeGetOpenDoorRewardSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The isUnsubscribed check makes repeated calls harmless once the reward request has already
     * ended.
     */
    private void closeGetOpenDoorRewardSubscription() {
        if (mGetOpenDoorRewardSubscription != null && !mGetOpenDoorRewardSubscription.isUnsubscribed()) {
            mGetOpenDoorRewardSubscription.unsubscribe();
        }
    }

    private Observable<RewardBean> getOpenDoorReward(Context context, String openDoorUserBeanNameList,
                                                     String openDoorInfoBeanList,
                                                     ServerOption serverOption) {
        // observeOn moves the result to the main thread, because the subscriber opens dialogs on
        // the view.
        return AccessControlDataManager.DoOpenDoorGetRewardObservable(
                context,
                openDoorUserBeanNameList,
                openDoorInfoBeanList,
                serverOption
        ).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 解除注册
     */
    public void unRegister() {
        // The accelerometer listener is removed whenever one was registered, whatever mode is
        // selected now.
        if (mSensorManager != null && mShakeListener != null) {
            mSensorManager.unregisterListener((mShakeListener));
        }
        // Stops the manager but keeps the object, so isRegister still reports true afterwards.
        if (mDhAccessControlManager != null) {
            mDhAccessControlManager.stop();
        }
        // Ends the composite subscriptions only. The click attempt and the test log subscription
        // are held outside the composite and are closed by closeClickOpenDoorSubscription and
        // detachView.
        closeSubscription();
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    /**
     * After this the composite cannot take new subscriptions, so register creates a fresh one.
     */
    private void closeSubscription() {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Entry point for click mode. It gives a double-pulse vibration and starts the animation
     * before the attempt, so every path in click2OpenDoor1 must stop the animation again.
     */
    public void click2OpenDoor(final Context context, final OpenDoorUserBean openDoorUserBean, final String estateId, final ServerOption option) {

        if (!isViewAttached()) return;
        mReConnectTime4Click2OpenDoor = 0;
        vibrate(context, true);
        getView().showDoorActionAnimation();
        click2OpenDoor1(context, openDoorUserBean, estateId, option);

    }

    /**
     * Checks the view and Bluetooth again because it runs after the vibration and animation have
     * started. With Bluetooth off it stops the animation and returns without trying to open.
     */
    private void click2OpenDoor1(final Context context, final OpenDoorUserBean openDoorUserBean, final String estateId, final ServerOption option) {
        if (!isViewAttached()) return;
        if (!ifBluetoothEnabled()) {
            Toast.Short(context, R.string.please_turn_on_the_bluetooth);
            getView().stopDoorActionAnimation();
            return;
        }
        // Before these handlers run, openDoorOnce's doOnError has already told the view about the
        // failure and reset the manager. The handlers then add the mode-specific reaction, and
        // each branch closes the click subscription.
        mOpenDoorSubscription = openDoorOnce(context, openDoorUserBean)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (!isViewAttached()) return;
                        getView().stopDoorActionAnimation();
                        actAfterDoorOpenFromClick(context, openDoorUserBean, estateId, option);
                        closeClickOpenDoorSubscription();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // The phone is too far from the reader: the user sees a hint and a
                        // disconnect tip, and no record is uploaded.
                        if (throwable instanceof MoveDeviceCloserThrowable) {
                            String resourceString = getResourceString(R.string.please_move_your_phone_to_the_reader);
                            showInfo(resourceString);
                            getView().stopDoorActionAnimation();
                            getView().showDoorLog(getResourceString(R.string.disconnect_tips));
                            closeClickOpenDoorSubscription();
                            return;
                        }
                        // The exception carries the device name and failure text, which go into an
                        // open-door record; its message is shown to the user first.
                        if (throwable instanceof NoAccessForSpecificDeviceException) {
                            NoAccessForSpecificDeviceException throwableCopy = ((NoAccessForSpecificDeviceException) throwable);
                            String target = throwableCopy.getMessage();
                            showInfo(target);
                            getView().stopDoorActionAnimation();
                            String deviceName = throwableCopy.getDeviceName();
                            String failInfo = throwableCopy.getFailInfo();
                            doOpenDoorRecord(deviceName, failInfo);
                            getView().stopDoorActionAnimation();
                            closeClickOpenDoorSubscription();
                            return;
                        }


                        // The throwable's message is passed as the door name and the fixed text
                        // "AntiPassback" as the reason.
                        if (throwable instanceof AntiPassbackThrowable) {
                            String details = throwable.getMessage();
                            String failInfo = "AntiPassback";
                            doOpenDoorRecord(details, failInfo);
                            getView().stopDoorActionAnimation();
                            closeClickOpenDoorSubscription();
                            return;
                        }
                        // The message is handed to the view so it can offer a manual device
                        // choice.
                        if (throwable instanceof ChooseDeviceManuallyThrowable) {
                            getView().stopDoorActionAnimation();
                            closeClickOpenDoorSubscription();
                            String message = throwable.getMessage();
                            getView().onStaffOpenClassRoom(message);
                            return;
                        }
                        // Any other error only stops the animation and prints the trace.
                        getView().stopDoorActionAnimation();
                        throwable.printStackTrace();
                        closeClickOpenDoorSubscription();
                    }
                });

    }

    /**
     * 开门记录
     *
     * @param failReason
     */
    public void doOpenDoorRecord(String doorName, String failReason) {
        // Arguments are passed as (failReason, doorName), the reverse of this method's parameter
        // order. The stored record argument is destroyed after both success and failure.
        AccessControlDataManager.DoOpenDoorRecordObservable(
                failReason
                , doorName)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        AccessControlDataManager.destroyDoOpenDoorRecordArg();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AccessControlDataManager.getDoOpenDoorRecordArg();
                        AccessControlDataManager.destroyDoOpenDoorRecordArg();
                    }
                });
    }


    /**
     * Wrapping the user in just plus flatMap means the manager's unlock call only starts when
     * someone subscribes.
     */
    private Observable<String> openDoorOnce(final Context context,
                                            final OpenDoorUserBean openDoorUserBean) {
        return Observable.just(openDoorUserBean)
                .flatMap(new Func1<OpenDoorUserBean, Observable<String>>() {
                    @Override
                    public Observable<String> call(OpenDoorUserBean openDoorUserBean) {
                        return mDhAccessControlManager.click2UnLockDoorV2(context, openDoorUserBean);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Both the shake-fail and click-fail callbacks fire whatever mode started
                        // the attempt; the view must ignore the one that does not apply.
                        if (throwable instanceof NoAccessThrowable
                                || throwable instanceof AntiPassbackThrowable) {
                            getView().onShakeOpenFail();
                            getView().onClickOpenDoorFail();
                        } else if (throwable instanceof MoveDeviceCloserThrowable) {
                            getView().onClickOrShakeSearchFail();
                        }
                        mDhAccessControlManager.resetStatus();

                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Substring match against each entry: "Gate-12" matches an entry named "Gate-1". An empty list
     * gives false.
     */
    private boolean isInList(List<OpenDoorInfoBean> openDoorInfoBeanList, String accessName) {
        for (OpenDoorInfoBean openDoorInfoBean : openDoorInfoBeanList) {
            if (accessName.contains(openDoorInfoBean.getAccessName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Closes both the click attempt and the authenticate subscription; the null checks cover calls
     * before either was set.
     */
    private void closeClickOpenDoorSubscription() {
        if (mOpenDoorSubscription != null && !mOpenDoorSubscription.isUnsubscribed()) {
            mOpenDoorSubscription.unsubscribe();
        }
        if (mCheckAuthenticateSubscription != null && !mCheckAuthenticateSubscription.isUnsubscribed()) {
            mCheckAuthenticateSubscription.unsubscribe();
        }
    }

    /**
     * Android reads the pattern as wait, vibrate, pause, vibrate. {100, 400, 100, 400} waits 100
     * ms and gives two 400 ms pulses, 1000 ms in total; {100, 400} gives one pulse. Repeat index
     * -1 plays it once.
     */
    private void vibrate(Context context, boolean longVibrate) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = longVibrate ? new long[]{100, 400, 100, 400} : new long[]{100, 400};
        mVibrator.vibrate(pattern, -1);
    }

    /**
     * 重启开门引擎
     */
    public void reRegister(Context context, String reason) {
        // Returns unless the application context implements OpenDoorView. Otherwise it unregisters
        // only if a manager exists and then registers again with the current settings.
        if (!(context.getApplicationContext() instanceof OpenDoorView)) {
            return;
        }
        if (isRegister()) {
            unRegister();
        }
        register(context);
    }

    public void resetStatus(Context context) {
        // Needs a prior successful register, because the manager is used directly without a null
        // check.
        mDhAccessControlManager.resetStatus();
        Toast.Short(context, "重置成功~可以开门了~");
    }

    public Observable<AcUserMessage> getUserMessageObservable() {
        return mDhAccessControlManager.getUserMessageObservable();
    }

    /**
     * API level 18 is the first Android level with Bluetooth Low Energy support, which the
     * manager's scans need.
     */
    public static boolean isSystemSupport() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * 门禁测试初始化
     *
     * @param isTest
     */
    public void initDoorLog(boolean isTest, OpenDoorUserBean openDoorUserBean) {
        // Test builds print the user's permitted Bluetooth names and then stream every manager log
        // line to the view.
        if (!isViewAttached()) return;
        if (isTest) {
            getView().showDoorLog("\n只会在测试版显示开门信息：");
            String name = String.format("\n当前用户能开的门禁（蓝牙名称）有：\n%1$s\n", Arrays.toString(openDoorUserBean.getUserAccessStrArr()));
            getView().showDoorLog(name);
            // getInstance returns this same object, since the constructor is private. Before
            // register the stream is empty and completes at once.
            mLogMessageSubscription = OpenDoorPresenter.getInstance()
                    .getLogMessageObservable()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            getView().showDoorLog(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Only the test log subscription is ended here; registration is left running.
        super.detachView(retainInstance);
        if (mLogMessageSubscription != null && !mLogMessageSubscription.isUnsubscribed()) {
            mLogMessageSubscription.unsubscribe();
        }
    }


    public void check4OpenFail() {
        if (!isViewAttached()) return;
        // Starts from a fresh CheckResultBean and fills in the user taken from the view's
        // observable.
        Observable.just(new CheckResultBean())
                .flatMap(new Func1<CheckResultBean, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(final CheckResultBean checkResultBean) {
                        return getView().getOpenDoorUser()
                                .map(new Func1<OpenDoorUserBean, CheckResultBean>() {
                                    @Override
                                    public CheckResultBean call(OpenDoorUserBean openDoorUserBean) {
                                        checkResultBean.openDoorUserBean = openDoorUserBean;
                                        return checkResultBean;
                                    }
                                });
                    }
                })
                .subscribe(new Action1<CheckResultBean>() {
                    @Override
                    public void call(CheckResultBean bean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Mutable carrier shared across the checkFlow steps: each step writes its findings here, and
     * uploadError reads the user and selected door from it.
     */
    private class CheckResultBean {
        public boolean isUserFindSelfCheckWork;
        Boolean IsThisEstate;
        OpenDoorUserBean openDoorUserBean;
        ArrayList<OpenDoorInfoBean> openDoorInfoBeen;
        Boolean isSelectedOpenDoorFind;
        OpenDoorInfoBean selectedOpenDoorInfoBean;
    }

    /**
     * Shows a non-cancelable single-choice dialog. Index 0 is "无", and index j maps to list item
     * j-1; with 3 doors the array has 4 entries, and choice 2 selects list item 1. Picking "无"
     * after a door clears the earlier pick.
     */
    private Observable<CheckResultBean> checkFlow2_selectTargetDoor(final CheckResultBean checkResultBean) {
        // Loads the doors the user may open for the user's token and estate, then asks the user to
        // pick one in a dialog built inside Observable.create.
        OpenDoorUserBean openDoorUserBean = checkResultBean.openDoorUserBean;
        return AccessControlDataManager.getOpenDoorInfoListObservable(openDoorUserBean.getUserToken(),
                openDoorUserBean.getEstateId())
                .flatMap(new Func1<ArrayList<OpenDoorInfoBean>, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(final ArrayList<OpenDoorInfoBean> openDoorInfoBeen) {
                        checkResultBean.openDoorInfoBeen = openDoorInfoBeen;
                        return Observable.create(new Observable.OnSubscribe<CheckResultBean>() {
                            @Override
                            public void call(final Subscriber<? super CheckResultBean> subscriber) {
                                // The dialog is built when something subscribes; the bean is
                                // emitted only when the user taps confirm, because the dialog
                                // cannot be cancelled.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                //把collection转变成数组。
                                String[] arrayString = new String[openDoorInfoBeen.size() + 1];

                                arrayString[0] = "无";
                                for (int i = 0; i < openDoorInfoBeen.size(); i++) {
                                    arrayString[i + 1] = openDoorInfoBeen.get(i).getAccessName();

                                }

                                builder.setTitle("根据您的认证信息，您可开启如下门禁，请选择您准备打开的门禁：");
                                builder.setCancelable(false);
                                // The initial checked item is index 0, and no click event fires
                                // for it. So confirming without tapping a row leaves the selection
                                // null and takes the upload branch below.
                                builder.setSingleChoiceItems(arrayString, 0,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int j) {
                                                //第0项为“无”，其余项对应列表中的门禁
                                                checkResultBean.selectedOpenDoorInfoBean = j != 0 ? openDoorInfoBeen.get(j - 1) : null;
                                            }
                                        }
                                );
                                builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        subscriber.onNext(checkResultBean);
                                        subscriber.onCompleted();
                                        dialog.dismiss();
                                    }
                                });
                                showDialog(builder);
                            }
                        })
                                ;
                    }
                })
                .flatMap(new Func1<CheckResultBean, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(CheckResultBean bean) {
                        // No selection uploads a "target not in my list" report; a selection goes
                        // on to scan for the door.
                        if (bean.selectedOpenDoorInfoBean == null) {
                            String user = bean.openDoorUserBean.getUserMobile();
                            String title = "用户【" + user + "】在其有权限的门禁列表中找不到想打开的目标门禁。";
                            return uploadError(bean, title);
                        } else {
                            return checkFlow3_isTargetDoorExist(bean);
                        }
                    }
                });
    }

    private Observable<CheckResultBean> checkFlow3_isTargetDoorExist(final CheckResultBean checkResultBean) {
        // The animation runs while the scan is in progress and is stopped on the first result the
        // scan emits.
        getView().showDoorActionAnimation();
        String accessName = checkResultBean.selectedOpenDoorInfoBean.getAccessName();
        String localStartMessage = "开始检索周围是否存在【" + checkResultBean.selectedOpenDoorInfoBean.getAccessName() + "】门禁";
        // The localized start message is handed to the manager along with the access name to look
        // for.
        return mDhAccessControlManager.isTargetDoorExistInAllLEDeviceListObservable(accessName, localStartMessage)
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        getView().stopDoorActionAnimation();
                    }
                })
                .flatMap(new Func1<Boolean, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(Boolean isSelectedOpenDoorFind) {
                        checkResultBean.isSelectedOpenDoorFind = isSelectedOpenDoorFind;
                        // A found door goes on to the signal-strength check. A missing door shows
                        // an apology dialog and uploads a report that includes the nearby device
                        // list.
                        if (isSelectedOpenDoorFind) {
                            return checkFlow4_isTargetDoorSignalStrengthValid(checkResultBean);
                        } else {
                            showDialog(new AlertDialog.Builder(getContext())
                                    .setMessage("您的开门异常情况已记录，非常抱歉给您带来不便，我们会对该位置门禁的异常情况进行处理，请耐心等待~")
                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    }));
                            String accessName = checkResultBean.selectedOpenDoorInfoBean.getAccessName();
                            String userMobile = checkResultBean.openDoorUserBean.getUserMobile();
                            String arroundDoorDeviceList = mDhAccessControlManager.getAllLEDeviceListAroundDoor();
                            // An empty device list adds nothing to the report; otherwise the list
                            // is appended on a new line after a heading.
                            if (TextUtils.isEmpty(arroundDoorDeviceList)) {
                                arroundDoorDeviceList = "";
                            } else {
                                arroundDoorDeviceList = "\n搜索到周围的蓝牙设备如下：" + arroundDoorDeviceList;
                            }
                            String errorMessage = "用户【" + userMobile + "】尝试打开【" + accessName + "】门禁，结果APP没找到相应门禁【" + checkResultBean.selectedOpenDoorInfoBean.getGateName()
                                    + "】。" + arroundDoorDeviceList;
                            return uploadError(checkResultBean, errorMessage);
                        }
                    }
                });
    }


    private Observable<CheckResultBean> checkFlow4_isTargetDoorSignalStrengthValid(final CheckResultBean checkResultBean) {
        String accessName = checkResultBean.selectedOpenDoorInfoBean.getAccessName();
        // isSelectedOpenDoorFind is overwritten with the signal-strength result, so after this
        // step it means "found and strong enough".
        return mDhAccessControlManager.isTargetDoorSignalStrengthValidInObservable(accessName)
                .flatMap(new Func1<Boolean, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(Boolean isSelectedOpenDoorFind) {
                        checkResultBean.isSelectedOpenDoorFind = isSelectedOpenDoorFind;
                        // A weak signal shows a hint to stand within 1 m and uploads a report with
                        // the measured strength and the current threshold.
                        if (isSelectedOpenDoorFind) {
                            return checkFlow5_isUserFindSelfCheckWork(checkResultBean);
                        } else {
                            showDialog(new AlertDialog.Builder(getContext())
                                    .setMessage("请尝试在离门禁1m的距离内开门")
                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    }));
                            String accessName = checkResultBean.selectedOpenDoorInfoBean.getAccessName();
                            String userMobile = checkResultBean.openDoorUserBean.getUserMobile();
                            // Phone brand and model are joined with no separator.
                            String appModel = Build.BRAND + Build.MODEL;
                            String errorMessage = "用户【" + userMobile + "】使用【" + appModel + "】手机尝试打开【" + accessName + "】门禁，APP找到门禁【" + checkResultBean.selectedOpenDoorInfoBean.getGateName()
                                    + "】，但门禁强度為" + mDhAccessControlManager.getTargetDoorSignalStrengthInfo() + "當前阈值為" + mDhAccessControlManager.getDoorStrengthOpenInfo()
                                    + "，导致开门失败";
                            return uploadError(checkResultBean, errorMessage);
                        }
                    }
                })
                ;
    }


    private Observable<CheckResultBean> checkFlow5_isUserFindSelfCheckWork(final CheckResultBean checkResultBean) {
        // Asks the user to try again; either button records the answer and emits the bean, and the
        // dialog cannot be dismissed without choosing.
        return Observable.<CheckResultBean>create(new Observable.OnSubscribe<CheckResultBean>() {
            @Override
            public void call(final Subscriber<? super CheckResultBean> subscriber) {
                showDialog(new AlertDialog.Builder(getContext())
                        .setMessage("门禁正常，请重新尝试")
                        .setCancelable(false)
                        .setNegativeButton("仍打不开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                checkResultBean.isUserFindSelfCheckWork = false;
                                subscriber.onNext(checkResultBean);
                            }
                        })
                        .setPositiveButton("再次尝试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                checkResultBean.isUserFindSelfCheckWork = true;
                                subscriber.onNext(checkResultBean);
                            }
                        }));
            }
        })
                .flatMap(new Func1<CheckResultBean, Observable<CheckResultBean>>() {
                    @Override
                    public Observable<CheckResultBean> call(CheckResultBean bean) {
                        String target = bean.selectedOpenDoorInfoBean.getAccessName();
                        String userMobile = bean.openDoorUserBean.getUserMobile();
                        String appModel = Build.BRAND + Build.MODEL;
                        String arroundDoorDeviceList = mDhAccessControlManager.getAllLEDeviceListAroundDoor();
                        if (TextUtils.isEmpty(arroundDoorDeviceList)) {
                            arroundDoorDeviceList = "";
                        } else {
                            arroundDoorDeviceList = "\n搜索到周围的蓝牙设备如下：" + arroundDoorDeviceList;
                        }
                        String targetDoorName = bean.selectedOpenDoorInfoBean.getGateName();
                        String targetDoorSignalStrengthInfo = mDhAccessControlManager.getTargetDoorSignalStrengthInfo();
                        String doorFilter = mDhAccessControlManager.getDoorStrengthOpenInfo();
                        //用户选择再次尝试
                        if (bean.isUserFindSelfCheckWork) {
                            String errorMessage = "用户【" + userMobile + "】使用【" + appModel + "】手机尝试打开【" + target + "】门禁"
                                    + "，APP找到相应门禁【" + targetDoorName + "】，门禁强度為" + targetDoorSignalStrengthInfo + "當前阈值為" + doorFilter
                                    + "，用户选择重新尝试。"
                                    + arroundDoorDeviceList;
                            return uploadError(bean, errorMessage);
                        } else {
                            showDialog(new AlertDialog.Builder(getContext())
                                    .setMessage("您的开门异常情况已记录，非常抱歉给您带来不便，我们会对该位置门禁的异常情况进行处理，请耐心等待~")
                                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    }));
                            String errorMessage = "用户【" + userMobile + "】使用【" + appModel + "】手机尝试打开【" + target + "】门禁"
                                    + "，APP找到相应门禁【" + targetDoorName + "】，门禁强度為" + targetDoorSignalStrengthInfo + "當前阈值為" + doorFilter
                                    + "，但用户表示仍打不开。"
                                    + arroundDoorDeviceList;
                            return uploadError(bean, errorMessage);
                        }
                    }
                });
    }

    private Observable<CheckResultBean> uploadError(final CheckResultBean bean, String doorName) {
        // The second parameter holds the report text, not a door name, and it is passed first. The
        // gate name of the selected door goes second, or the estate id when none was picked. Any
        // server reply maps back to the same bean.
        return AccessControlDataManager.DoOpenDoorRecordObservable(
                doorName
                , bean.selectedOpenDoorInfoBean == null ?
                        bean.openDoorUserBean.getEstateId() :
                        bean.selectedOpenDoorInfoBean.getGateName())
                .map(new Func1<String, CheckResultBean>() {

                    @Override
                    public CheckResultBean call(String s) {
                        return bean;
                    }
                });

    }
}
