/*
 * Scans for ACX Bluetooth readers, matches them to the app's access-control entries by name, and
 * asks the ACX SDK to open the selected entry's door, reporting each outcome to an ACXBleView. The
 * scan and the match are RxJava observables. getACXListBle chains scanBLE into screenBLE, and
 * getACXListBle2 chains scanBLE into screenBLELife. Each match writes an AccessACXBean (name, MAC,
 * raw JSON, lift number) into the matched AccessControlBean, which connectBLE2 later reads from
 * the bean stored by setlItemBean. The door-open result does not return through the observable;
 * the SDK broadcasts it, and ble_broadcastReceiver ends the stream through the shared mSubscriber
 * field. registerReceiver must therefore run before openBle, or the open only ends through its
 * 6-second timeout.
 */
package com.welbelia.ble.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quaneza.acxvirtualcard.Tool;
import com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool.ACX_VirtualCard;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessACXBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.ble.bean.ACXBleBean;
import com.welbelia.ble.view.ACXBleView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Extends BasePresenter, which supplies getView, getContext and the loading-dialog helpers used
 * throughout. It holds one open-door stream and one list stream at a time.
 */
public class ACXBlePresenter extends BasePresenter<ACXBleView> {
    /**
     * Broadcast action the receiver treats as an SDK result; the code parsed from its payload
     * decides success or failure.
     */
    public static final String BLE_ACTION_SUCCESS = "com.example.acx_virtualCard_success";
    /**
     * Broadcast action for an SDK failure; only the "code" field of its message is read.
     */
    public static final String BLE_ACTION_FAILURE = "com.example.acx_virtualCard_failure";
    /**
     * Intent extra key, not an action, under which both broadcasts carry their JSON payload.
     */
    public static final String BLE_ACTION_MESSAGE = "com.example.acx_virtualCard_message";
    public static final String BLE_ACTION_NAME = "com.example.acx_virtualCard_name";//no used
    public static String TAG = ACXBlePresenter.class.getSimpleName();
    /**
     * Subscriber of the most recent connectBLE2 subscription; the broadcast receiver calls
     * onCompleted or onError on it. Each new subscription overwrites it, so a late broadcast from
     * an earlier attempt reaches the newer subscriber.
     */
    Subscriber<? super ACXBleBean> mSubscriber;
    /**
     * Set by result code 209 and reset at the start of each openBle, so that a 207 disconnect that
     * follows a granted open is not reported as an error.
     */
    boolean isOpenDoor;//是否已开门
    private Context mActivity;
    /**
     * Passed to ACX_connectBLEACtion and copied into the emitted ACXBleBean; setActiveCode must
     * run before openBle to replace this default.
     */
    private String activeCode = "YOUR_ACTIVE_CODE";
    /**
     * Stream started by openBle; it is cancelled before a new open starts and on detachView.
     */
    private Subscription mSubscription;// 开门调用 的 监听
    /**
     * Stream started by getACXListBle; it is cancelled before a new scan starts and on detachView.
     */
    private Subscription mSubscription2;// 显示 的 监听
    /**
     * List position passed with the selected bean, returned by getPosition for the caller.
     */
    private int mPosition;

    /**
     * Entry chosen in the UI. connectBLE2 reads its AccessACXBean, so it should be an entry that
     * came out of screenBLE or screenBLELife.
     */
    private AccessControlBean lItemBean;

    public AccessControlBean getlItemBean() {
        Log.e("ACXBle:","get :"+lItemBean);
        return lItemBean;
    }

    /**
     * Stores the bean and its position together; call it before openBle, because connectBLE2 reads
     * the bean when it is subscribed, not when it is created.
     */
    public void setlItemBean(AccessControlBean lItemBean,int pos) {
        this.lItemBean = lItemBean;
        Log.e("ACXBle:","set "+lItemBean);
        this.mPosition=pos;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Takes effect for the next connectBLE2 subscription, since the field is read inside the
     * OnSubscribe.
     */
    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public ACXBlePresenter(Context context) {
        this.mActivity = context;
    }

    /**
     * BroadcastReceiver 注册
     *
     */
    public void registerReceiver() {
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(ble_broadcastReceiver, makeUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(ble_broadcastReceiver, makeUpdateIntentFilter());
        }
    }

    /**
     * BroadcastReceiver 注销
     *
     */
    public void unregisterReceiver() {
        // Android throws IllegalArgumentException if the receiver is not registered, so this must
        // pair with exactly one earlier registerReceiver; detachView does not call it.
        mActivity.unregisterReceiver(ble_broadcastReceiver);
    }

    /**
     * Runs a scan and a name match and hands the matched list to the view. Unlike getACXListBle2,
     * this method does not show the loading dialog itself, yet it dismisses it on completion or
     * error.
     */
    public void getACXListBle(final ArrayList<AccessControlBean> accessList, boolean isLift) {
        // Cancels a scan still in flight so that two list results cannot reach the view out of
        // order.
        if (null != mSubscription2 && !mSubscription2.isUnsubscribed()) {
            mSubscription2.unsubscribe();
        }
        // scanBLE emits nothing when the SDK finds zero devices, so the 6-second timeout is what
        // ends that case, with a TimeoutException delivered to onError.
        mSubscription2 = scanBLE().timeout(6L, TimeUnit.SECONDS).flatMap(new Func1<ArrayList<String>, Observable<ArrayList<AccessControlBean>>>() {
            @Override
            public Observable<ArrayList<AccessControlBean>> call(ArrayList<String> bleJsonStringList) {
                // isLift picks whether gate names or access names are matched against the scanned
                // device names.
                return screenBLE(bleJsonStringList, accessList, isLift);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<AccessControlBean>>() {
            @Override
            public void onCompleted() {
                // The list has already reached the view in onNext; completion only closes the
                // dialog.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, e);
                dismissLoadingDialog();
                // Receives scan errors (NotOpenBleException, NotBlePermissionException,
                // UnknownMistakeException), NotBleDeviceException from an empty match, or the
                // timeout.
                getView().ACXBleScreenListFailure(e);
            }

            @Override
            public void onNext(ArrayList<AccessControlBean> accessControlBeen) {
                // Receives the mutated beans from accessList itself, each now carrying its
                // AccessACXBean.
                getView().ACXBleScreenListSuccess(accessControlBeen);
                L.i(TAG, "onNext Success" + accessControlBeen.size());
            }
        });
    }

    /**
     * Builds, but does not subscribe to, the lift variant of the scan. The observable is cold, so
     * no scan happens until the caller subscribes; the caller also chooses the thread to observe
     * on. The isLift parameter is not read, because screenBLELife always matches on gate name.
     */
    public Observable getACXListBle2(final ArrayList<AccessControlBean> accessList, boolean isLift) {
        // The dialog is shown here even though the scan starts only on subscription; scanBLE or
        // screenBLELife dismisses it later.
        showLoadingDialog(false);
        Observable observable = scanBLE().timeout(6L, TimeUnit.SECONDS).flatMap(new Func1<ArrayList<String>, Observable<ArrayList<AccessControlBean>>>() {
            @Override
            public Observable<ArrayList<AccessControlBean>> call(ArrayList<String> bleJsonStringList) {
                // Emits a list holding at most one bean, the first scanned device whose name
                // matches a gate name.
                return screenBLELife(bleJsonStringList, accessList);
            }
        });
        return observable;

    }

    // ======================================================================================================

    public void openBle(boolean isLift) {
        // Starts a door open for the bean set by setlItemBean. Success reaches the view only when
        // the receiver sees code 209 and completes the stream. Any failing code, a missing MAC or
        // JSON, or 6 seconds without a terminal event go to ACXBleStartFailure.
        L.i(TAG, "ACXBlePresenter.openBle()");
        // Cleared before the new attempt so that a 207 from this attempt counts as a failure until
        // a 209 arrives.
        this.isOpenDoor = false;// 是否已开门
        // Cancelling the old stream does not clear mSubscriber; connectBLE2 overwrites it when the
        // new stream is subscribed.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        showLoadingDialog(false);
        // The timeout covers the whole wait for the SDK broadcast, because connectBLE2 emits
        // onNext at once but completes only from the receiver.
        mSubscription = connectBLE2(isLift).timeout(6L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ACXBleBean>() {
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
                // Reached only through code 209 in ble_broadcastReceiver, because connectBLE2
                // itself never completes.
                getView().ACXBleStartSuccess();
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, e);
                dismissLoadingDialog();
                // Error codes arrive as UnknownMistakeException messages, for example "152" when
                // the bean has no MAC or JSON, or "210" for a disconnect before any open.
                getView().ACXBleStartFailure(e);
            }

            @Override
            public void onNext(ACXBleBean bleBean) {
                // The onNext only confirms that the connect request was sent; the view learns
                // nothing from it.
                L.i(TAG, "onNext Success " + bleBean.toString());
            }
        });
    }

    // ======================================================================================================

    /**
     * Description: 对界面选中的门禁对象发起 ACX 蓝牙开门
     *
     * @param isLift true 时按 gateName 取名称，否则按 accessName
     */
    public Observable<ACXBleBean> connectBLE2(boolean isLift) {
        // The OnSubscribe publishes its subscriber to mSubscriber, so the broadcast receiver can
        // later end this stream from outside it.
        L.i(TAG, "ACXBlePresenter.connectBLE(bleJsonStringList)");
        return Observable.create(new Observable.OnSubscribe<ACXBleBean>() {
            @Override
            public void call(final Subscriber<? super ACXBleBean> subscriber) {
                // Must be set before ACX_connectBLEACtion is called, because the SDK result
                // arrives through the receiver, which reads this field.
                mSubscriber = subscriber;
                /**
                 * 获取界面选中的门禁数据对象，通过界面进行获取。
                 */
                String targetBleJsonString = null;
                String targetBleMac = "";
                // Read at subscription time, so a setlItemBean call made after openBle subscribes
                // does not affect this attempt.
                AccessControlBean accessControlBean = getlItemBean();
                // 当前操作对象通行证名称
                String accessName;
                // Only the log uses the chosen name; the connect itself depends on the stored
                // AccessACXBean alone.
                if (isLift) {
                    accessName = accessControlBean.getGateName();
                } else {
                    accessName = accessControlBean.getAccessName();
                }
                L.i(TAG, "界面操作选中的门禁对象是: accessName=" + accessName);
                L.i(TAG, "accessControlBean = " + accessControlBean);

                // The AccessACXBean is present only after screenBLE or screenBLELife matched this
                // bean to a scanned device; without it both values stay empty and the branch below
                // reports 152.
                if (accessControlBean.getAccessACXBean() != null) {
                    targetBleJsonString = accessControlBean.getAccessACXBean().getJson();
                    targetBleMac = accessControlBean.getAccessACXBean().getMac();
                }
                L.i(TAG, "targetBleJsonString=" + targetBleJsonString + "  mac=" + targetBleMac);
                // Both the JSON and the MAC must be non-empty; a bean matched with an empty "id"
                // from the scan also ends in error 152.
                if (StringUtils.isNotEmptyString(targetBleJsonString) && StringUtils.isNotEmptyString(targetBleMac)) {
                    L.i(TAG, "蓝牙匹配成功");
                    // =============================================================================================================
                    /**
                     * 根据蓝牙 mac ,直接调用 ACX 开门接口。
                     * 异步方法，结果通过 Android
                     * BroadcastReceiver 返回。 @see -->
                     * ble_broadcastReceiver
                     */
                    ACX_VirtualCard.ACX_connectBLEACtion(getContext(), activeCode, targetBleMac);
                    // The activeCode is masked in this log line and only the MAC is printed.
                    L.i(TAG, "ACX_VirtualCard.ACX_connectBLEACtion(activeCode = ***, mac = " + targetBleMac + ")");

                    // The emitted bean only records what was sent; the stream stays open until the
                    // receiver calls onCompleted or onError, or the timeout fires.
                    if (mSubscriber != null) {
                        mSubscriber.onNext(new ACXBleBean(targetBleMac, targetBleJsonString, activeCode));
                    }
                } else {
                    L.i(TAG, "蓝牙匹配失败");
                    L.i(TAG, "错误码：152");
                    if (mSubscriber != null) {
                        // Error 152 is raised locally and never reaches the SDK.
                        mSubscriber.onError(new UnknownMistakeException("152"));
                    }
                }
            }
        });// end Observable
    }// end connect

    // ======================================================================================================

    /**
     * Description:
     *
     * @return SDK获得 的蓝牙设备列表
     */
    public Observable<ArrayList<String>> scanBLE() {
        // Wraps the SDK's callback scan as a cold observable; each subscription starts a fresh
        // ACX_scanBLE.
        L.i(TAG, "ACXBlePresenter.scanBLE()");
        L.i(TAG, "开始蓝牙扫描");
        return Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<String>> subscriber) {
                L.i(TAG, "ACX_VirtualCard.ACX_scanBLE()");
                // mActivity is passed here, while connectBLE2 passes getContext() to the connect
                // call.
                ACX_VirtualCard.ACX_scanBLE(mActivity, new ACX_VirtualCard.CallbackWithArrayList() {
                    @Override
                    public void onSuccess(ArrayList<String> bleJsonList) {
                        // The loading dialog closes as soon as the SDK answers, before any
                        // matching is done.
                        dismissLoadingDialog();
                        L.i(TAG, "CallbackWithArrayList.onSuccess()");
                        L.i(TAG, "掃描藍牙成功！共搜到 " + bleJsonList.size() + " 個設備");
                        for (String j : bleJsonList) {
                            L.i(TAG, " scan ble device --json " + j);
                        }
                        // An empty result emits neither a value nor a terminal event, so only a
                        // downstream timeout ends the stream.
                        if (bleJsonList.size() > 0) {
                            if (subscriber != null) {
                                subscriber.onNext(bleJsonList);
                                subscriber.onCompleted();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        dismissLoadingDialog();
                        L.i(TAG, "CallbackWithArrayList.onFailed()");
                        L.i(TAG, " --- fail - " + result);
                        // Failure codes are read from the "code" field of the SDK's JSON text.
                        String code = Tool.parseDataToString(result, "code");
                        // Maps 201 to NotOpenBleException, 202 to NotBlePermissionException, and
                        // any other code, for example "203", to UnknownMistakeException("203").
                        if (code.equals("201")) {
                            if (subscriber != null) {
                                subscriber.onError(new NotOpenBleException());
                            }
                        } else if (code.equals("202")) {
                            if (subscriber != null) {
                                subscriber.onError(new NotBlePermissionException());
                            }
                        } else {
                            if (subscriber != null) {
                                subscriber.onError(new UnknownMistakeException(code));
                            }
                        }
                    }
                });
            }
        });// end Observable

    }// end scanBLE

    // ======================================================================================================

    /**
     * Description: 按名称把扫描到的蓝牙设备与接口门禁列表匹配
     */
    public Observable<ArrayList<AccessControlBean>> screenBLE(final ArrayList<String> bleJsonStringList, final ArrayList<AccessControlBean> accessControlBeanLists, final boolean isLift) {

        // Matches each scanned device to an access entry by exact name and returns every match in
        // scan order. Matched beans are changed in place, so the caller's list shares the new
        // AccessACXBean values.
        L.i(TAG, "ACXBlePresenter.screenBLE() ");
        return Observable.create(new Observable.OnSubscribe<ArrayList<AccessControlBean>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<AccessControlBean>> subscriber) {
                L.i(TAG, "界面操作选中的门禁对象是: bleJsonStringList=" + bleJsonStringList + "  " + String.valueOf(accessControlBeanLists));
                // 多个门禁对象 匹配后的结果容器
                ArrayList<AccessControlBean> validAccessControlBeans = new ArrayList<>();
                StringBuffer logBuffer = new StringBuffer();
                logBuffer.append("接口通行证数量：" + accessControlBeanLists.size());
                // key value接口对象 名字备份
                Map<String, AccessControlBean> map = new HashMap<>();
                for (AccessControlBean itemBean : accessControlBeanLists) {
                    if (itemBean == null) {
                        continue;
                    }
                    String accessName;
                    if (isLift) {
                        accessName = itemBean.getGateName();
                    } else {
                        accessName = itemBean.getAccessName();
                    }
                    L.i(TAG, "接口得到的门禁对象是: accessName=" + accessName);

                    logBuffer.append("\n");
                    logBuffer.append("接口得到的门禁对象是: accessName=" + accessName);

                    // Entries whose name fails isNotNAstring are left out of the map and can never
                    // match.
                    if (SysRes.isNotNAstring(accessName)) {
                        map.put(accessName.trim(), itemBean);
                    }
                }

                logBuffer.append("\n");
                logBuffer.append("蓝牙搜索到的设备：" + String.valueOf(bleJsonStringList));

                L.i(TAG, "遍历bleJsonStringList");
                // Scanned names are lower-cased and trimmed, while map keys are only trimmed.
                // "Gate A" in the list therefore matches no device named "Gate A", and "gate a"
                // matches a device named "GATE A ".
                for (int i = 0; i < bleJsonStringList.size(); i++) {
                    String bleJsonString = bleJsonStringList.get(i);

                    L.i(TAG, "第" + i + "个bleJsonString是" + bleJsonString);

                    // 蓝牙获得 的MAC
                    String mac = Tool.parseDataToString(bleJsonString, "id");
                    // 蓝牙获得 的name
                    String name = Tool.parseDataToString(bleJsonString, "name").toLowerCase();
                    if (SysRes.isNotNAstring(name)) {
                        name = name.trim();
                    } else {
                        // A device with no usable name gets the key "N/A", which matches only an
                        // entry literally named "N/A".
                        name = "N/A";
                    }

                    L.i(TAG, "name = " + name + "  mac=" + mac + "  ");

                    // 门禁列表中 查找 对应的 itebean
                    AccessControlBean itemBean = map.get(name);

                    logBuffer.append("\n");
                    logBuffer.append("蓝牙搜索到的设备： bleJsonString=" + bleJsonString + "  " + (itemBean != null ? "有数据 匹配成功！" : "无数据 匹配失败"));

                    L.i(TAG, "扫描出 门禁对象是:name=" + name + " itemBean=" + itemBean);

                    // Two devices with the same name both attach to the same bean. The later
                    // device's MAC replaces the earlier one, and the bean is added to the result
                    // twice.
                    if (itemBean != null) {
                        L.i(TAG, "符合接口数据门禁对象是:name=" + name + " itemBean=" + itemBean);
                        int accessLiftNo = 0;

                        // Converts the install number text to a lift number: "1" gives 1, "2"
                        // gives 2, and any other value, such as "3" or "", gives 0.
                        if (itemBean.getInstallNumber2().equals("1")) {
                            accessLiftNo = 1;
                        } else if (itemBean.getInstallNumber2().equals("2")) {
                            accessLiftNo = 2;
                        } else {
                            accessLiftNo = 0;
                        }

                        // The stored name is the lower-cased scan name, not the entry's own name.
                        itemBean.setAccessACXBean(new AccessACXBean(name, mac, bleJsonString, accessLiftNo));
                        validAccessControlBeans.add(itemBean);
                    }

                }

                logBuffer.append("\n");
                logBuffer.append("蓝牙和接口匹配结果数量：" + validAccessControlBeans.size());
                logBuffer.append("\n");

                // The log lines use getAccessLiftNo on the bean itself, which may differ from the
                // number stored in the new AccessACXBean.
                for (AccessControlBean item : validAccessControlBeans) {
                    logBuffer.append("getAccessLiftNo=" + item.getAccessLiftNo());
                    logBuffer.append("\n");
                    logBuffer.append("name=" + item.getAccessACXBean().getName());
                    logBuffer.append("\n");
                    logBuffer.append("MAC=" + item.getAccessACXBean().getMac());
                    logBuffer.append("\n");
                }

                L.i(TAG, "ACX呼梯筛选结果=" + logBuffer.toString());

                // With no match this inner stream ends with NotBleDeviceException, so the view
                // receives ACXBleScreenListFailure.
                if (validAccessControlBeans.size() > 0) {
                    subscriber.onNext(validAccessControlBeans);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new NotBleDeviceException());
                }
                dismissLoadingDialog();
            }
        });// end Observable
    }// end screenBLE

    /**
     * Same matching as screenBLE but always on gate name, and it stops at the first scanned device
     * that matches. With devices [x, gate1, gate2] that all match, only the bean for gate1 is
     * returned.
     */
    public Observable<ArrayList<AccessControlBean>> screenBLELife(final ArrayList<String> bleJsonStringList, final ArrayList<AccessControlBean> accessControlBeanLists) {

        L.i(TAG, "ACXBlePresenter.screenBLE() ");
        return Observable.create(new Observable.OnSubscribe<ArrayList<AccessControlBean>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<AccessControlBean>> subscriber) {
                L.i(TAG, "界面操作选中的门禁对象是: bleJsonStringList=" + bleJsonStringList + "  " + String.valueOf(accessControlBeanLists));
                // 多个门禁对象 匹配后的结果容器
                ArrayList<AccessControlBean> validAccessControlBeans = new ArrayList<>();
                StringBuffer logBuffer = new StringBuffer();
                logBuffer.append("接口通行证数量：" + accessControlBeanLists.size());
                // key value接口对象 名字备份
                Map<String, AccessControlBean> map = new HashMap<>();
                for (AccessControlBean itemBean : accessControlBeanLists) {
                    if (itemBean == null) {
                        continue;
                    }
                    // No isLift switch here; access names are never consulted.
                    String accessName = itemBean.getGateName();
                    L.i(TAG, "接口得到的门禁对象是: accessName=" + accessName);

                    logBuffer.append("\n");
                    logBuffer.append("接口得到的门禁对象是: accessName=" + accessName);

                    if (SysRes.isNotNAstring(accessName)) {
                        map.put(accessName.trim(), itemBean);
                    }
                }

                logBuffer.append("\n");
                logBuffer.append("蓝牙搜索到的设备：" + String.valueOf(bleJsonStringList));

                L.i(TAG, "遍历bleJsonStringList");
                // Scan order decides which device wins, not signal strength or list order.
                for (int i = 0; i < bleJsonStringList.size(); i++) {
                    String bleJsonString = bleJsonStringList.get(i);

                    L.i(TAG, "第" + i + "个bleJsonString是" + bleJsonString);

                    // 蓝牙获得 的MAC
                    String mac = Tool.parseDataToString(bleJsonString, "id");
                    // 蓝牙获得 的name
                    String name = Tool.parseDataToString(bleJsonString, "name").toLowerCase();
                    if (SysRes.isNotNAstring(name)) {
                        name = name.trim();
                    } else {
                        name = "N/A";
                    }

                    L.i(TAG, "name = " + name + "  mac=" + mac + "  ");

                    // 门禁列表中 查找 对应的 itebean
                    AccessControlBean itemBean = map.get(name);

                    logBuffer.append("\n");
                    logBuffer.append("蓝牙搜索到的设备： bleJsonString=" + bleJsonString + "  " + (itemBean != null ? "有数据 匹配成功！" : "无数据 匹配失败"));

                    L.i(TAG, "扫描出 门禁对象是:name=" + name + " itemBean=" + itemBean);

                    // The break below leaves any later devices unmatched and their beans
                    // unchanged.
                    if (itemBean != null) {
                        L.i(TAG, "符合接口数据门禁对象是:name=" + name + " itemBean=" + itemBean);
                        int accessLiftNo = 0;

                        if (itemBean.getInstallNumber2().equals("1")) {
                            accessLiftNo = 1;
                        } else if (itemBean.getInstallNumber2().equals("2")) {
                            accessLiftNo = 2;
                        } else {
                            accessLiftNo = 0;
                        }

                        itemBean.setAccessACXBean(new AccessACXBean(name, mac, bleJsonString, accessLiftNo));
                        validAccessControlBeans.add(itemBean);
                        // 只取第一个匹配的设备
                        break;
                    }

                }

                logBuffer.append("\n");
                logBuffer.append("蓝牙和接口匹配结果数量：" + validAccessControlBeans.size());
                logBuffer.append("\n");

                for (AccessControlBean item : validAccessControlBeans) {
                    logBuffer.append("getAccessLiftNo=" + item.getAccessLiftNo());
                    logBuffer.append("\n");
                    logBuffer.append("name=" + item.getAccessACXBean().getName());
                    logBuffer.append("\n");
                    logBuffer.append("MAC=" + item.getAccessACXBean().getMac());
                    logBuffer.append("\n");
                }

                L.i(TAG, "ACX呼梯筛选结果=" + logBuffer.toString());

                if (validAccessControlBeans.size() > 0) {
                    subscriber.onNext(validAccessControlBeans);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new NotBleDeviceException());
                }
                // Dismissed on both outcomes, after the subscriber has already been notified.
                dismissLoadingDialog();
            }
        });// end Observable
    }// end screenBLELife

    // ======================================================================================================

    /**
     * Description: android BroadcastReceiver 对蓝牙结果的 监听
     * 处理相应报文
     */
    private final BroadcastReceiver ble_broadcastReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each SDK broadcast and ends the current connectBLE2 stream
        // through mSubscriber. A null mSubscriber, meaning no open has been subscribed yet, makes
        // every branch only log.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i(TAG, "ble_broadcastReceiver.onReceive()-------------------------------");
            L.i(TAG, "intent 为 " + intent);
            L.i(TAG, "intent.getAction()为" + action);
            // The payload is parsed with Gson into AcxResultBean, so only the numeric "code" field
            // drives the branches.
            boolean cond = BLE_ACTION_SUCCESS.equals(action);
            L.i(TAG, "BLE_ACTION_SUCCESS.equals(action)为" + cond);
            if (cond) {
                String result = intent.getStringExtra(BLE_ACTION_MESSAGE);
                Gson gson = new Gson();
                AcxResultBean acxResultBean = gson.fromJson(result, AcxResultBean.class);
                L.i(" -- ", "code=" + acxResultBean.code + " --- result -- "+result);
                L.i(TAG, "根据ACX API文档<Android Virtual card sdk 开发文档V1.0.9.pdf>进行判断");

                // 209 is the only code that completes the stream; it also marks the door as opened
                // so that a following 207 is ignored.
                if (acxResultBean.code == 209) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 209;//有权限，可以开门，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"success,bluetooth have access granted\";\n" +
                            "};\n" +
                            "}\n"
                    );

                    // Set before onCompleted so that a disconnect broadcast handled after this one
                    // already sees it.
                    isOpenDoor = true;// 已开门
                    if (mSubscriber != null) {//根据ACX文档 可判定是成功结果。
                        mSubscriber.onCompleted();
                    }

                } else if (acxResultBean.code == 207) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 207;//断开蓝牙连接，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"disconnect\";\n" +
                            "};\n" +
                            "}\n"
                    );
                    // A disconnect before any 209 becomes error "210", a code that exists only in
                    // this presenter, not the code that was received.
                    if (!isOpenDoor) {
                        L.i(TAG, "isOpenDoor为false");
                        if (mSubscriber != null) {// 根据ACX文档 可判定是失败结果。
                            mSubscriber.onError(new UnknownMistakeException("210"));
                        }
                    } else {
                        L.i(TAG, "isOpenDoor为true，忽略");
                    }
                } else if (acxResultBean.code == 136) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 136;//蓝牙数据为空，大部分是蓝牙验证失败导致数据为空，仅在\n" +
                            "ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"bluetooth card data is null\";\n" +
                            "};\n" +
                            "}\n"
                    );
                    // Codes 136, 203, 204, 205, 156, 208, 161 and 162 all become
                    // UnknownMistakeException carrying the numeric code as text.
                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }


                } else if (acxResultBean.code == 150) {
                    // 150 is logged only and does not end the stream.
                    L.i(TAG, "connecting = {\n" +
                            "code = 150;//返回的是蓝牙设备的数据，仅在 ACX_scanBLE 函数中返回\n" +
                            "message = (\n" +
                            "{\n" +
                            "id = \"\";\n" +
                            "name = \"\";\n" +
                            "}");

                } else if (acxResultBean.code == 200) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 200;//蓝牙初始化失败\n" +
                            "message = \"BLE is not supported\";\n" +
                            "};\n" +
                            "}");

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        // Codes 200 and 201 surface from this receiver as NotOpenBleException.
                        // 202 maps to NotBlePermissionException, as in scanBLE.
                        mSubscriber.onError(new NotOpenBleException());
                    }


                } else if (acxResultBean.code == 201) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 201;//手机蓝牙没有打开\n" +
                            "message = \"Bluetooth is not on\";\n" +
                            "};\n" +
                            "}");

                    // 201 gives the same exception type as 200, so the view cannot tell the two
                    // apart.
                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new NotOpenBleException());
                    }


                } else if (acxResultBean.code == 202) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 202;//没有授予蓝牙权限\n" +
                            "message = \"BLE have not permission\";\n" +
                            "};\n" +
                            "}");
                    // Matches the exception scanBLE uses for code 202.
                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new NotBlePermissionException());
                    }
                } else if (acxResultBean.code == 203) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 203;//设备 ID 为空\n" +
                            "message = \"deviceID is null\";\n" +
                            "};\n" +
                            "}");

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }

                } else if (acxResultBean.code == 204) {
                    L.i(TAG, "\n" +
                            "{\n" +
                            "connecting = {\n" +
                            "code = 204;//\n" +
                            "message = \"activeCode error\";\n" +
                            "};\n" +
                            "}\n" +

                            "{\n" +
                            "connecting = {\n" +
                            "code = 204;//在 SDK 的数据库查找不到这个 activeCode，是否已注册\n" +
                            "message = activeCode is null,have no card\";\n" +
                            "};\n" +
                            "}");

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }
                } else if (acxResultBean.code == 205) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 205;//蓝牙服务初始化失败\n" +
                            "message = \"connect ble service error：BluetoothLeService.initialize() \n" +
                            "fail\";\n" +
                            "};\n" +
                            "}");

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }

                } else if (acxResultBean.code == 206) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 206;//连接蓝牙成功，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"connect success\";\n" +
                            "};\n" +
                            "}\n"
                    );
                    // 206 reports a connection only; the stream stays open for the 209 or failure
                    // that follows.
                    L.i(TAG, "忽略206不往下执行");

                } else if (acxResultBean.code == 156) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "ACX Virtual Card SDK 说明文档 V1.0.2\n" +
                            "code = 156;//蓝牙数据为空，大部分是蓝牙验证失败导致数据为空，仅在\n" +
                            "ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"bluetooth callback data is null\";\n" +
                            "};\n" +
                            "}\n"
                    );

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }

                } else if (acxResultBean.code == 208) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 208;//没有权限，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"success,but bluetooth have no access granted\";\n" +
                            "};\n" +
                            "}\n"
                    );


                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }

                } else if (acxResultBean.code == 161) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 161;//指令数据错误，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"bluetooth data error\";\n" +
                            "};\n" +
                            "}\n"
                    );

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }


                } else if (acxResultBean.code == 162) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 162;//指令写入失败，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"bluetooth write data error\";\n" +
                            "};\n" +
                            "}\n"
                    );
                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }


                } else if (acxResultBean.code == 163) {
                    L.i(TAG, "{\n" +
                            "connecting = {\n" +
                            "code = 163;//当前没有卡号数据，仅在 ACX_connectBLEACtion 函数中返回\n" +
                            "message = \"have no card data\";\n" +
                            "};\n" +
                            "}");

                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }
                } else {
                    // Any code not listed above, for example 300, is a failure carrying that code.
                    L.i(TAG, "文档未定义");
                    if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                        mSubscriber.onError(new UnknownMistakeException("" + acxResultBean.code));
                    }
                }

                // Called for every success-action broadcast, including the ignored codes 150 and
                // 206 and the failures, with the raw JSON; this runs after the subscriber has been
                // notified.
                getView().ACXBleResultSuccess(result);

            } else if (action.equals(BLE_ACTION_FAILURE)) {
                // The failure action skips Gson and takes only the "code" field through Tool, so a
                // missing code ends up as the message text of the exception.
                String result = intent.getStringExtra(BLE_ACTION_MESSAGE);
                L.i(" -- ", " --- result fail-- " + result);
                String errorCode = Tool.parseDataToString(result, "code");
                if (mSubscriber != null) {//根据ACX文档 可判定是失败结果。
                    mSubscriber.onError(new UnknownMistakeException("" + errorCode));
                }
            } else {
                L.i(" -- ", " --- result fail-- else");
            }
        }
    };

    /**
     * Description: android BroadcastReceiver 对蓝牙结果的 监听过滤器
     */
    private IntentFilter makeUpdateIntentFilter() {
        // Only the success and failure actions are subscribed; BLE_ACTION_NAME broadcasts never
        // reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLE_ACTION_SUCCESS);
        intentFilter.addAction(BLE_ACTION_FAILURE);
        return intentFilter;
    }

    // ======================================================================================================

    @Override
    public void attachView(ACXBleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Both streams are cancelled here, but the broadcast receiver stays registered until
        // unregisterReceiver is called.
        super.detachView(retainInstance);
        // Cancelling stops the view callbacks, but mSubscriber still points at the old subscriber,
        // so a later broadcast is passed to it.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        if (null != mSubscription2 && !mSubscription2.isUnsubscribed()) {
            mSubscription2.unsubscribe();
        }
    }

    // ======================================================================================================

    /**
     * ACX 广播结果报文
     *
     */
    class AcxResultBean {
        /**
         * Filled by Gson from the payload's "code" field, which decides the branch in the
         * receiver.
         */
        int code;
        String mesaage;

        public String getMesaage() {
            // Returns "" instead of null when the message is missing or empty.
            return TextUtils.isEmpty(mesaage) ? "" : mesaage;
        }
    }

    /**
     * 未开启蓝牙
     *
     */
    public class NotOpenBleException extends Throwable {
    }

    /**
     * 未授予蓝牙权限
     *
     */
    public class NotBlePermissionException extends Throwable {
    }

    /**
     * 未发现匹配的蓝牙设备
     *
     */
    public class NotBleDeviceException extends Throwable {
    }

    /**
     * 未知异常
     */
    public class UnknownMistakeException extends Throwable {
        private String msg;

        /**
         * Returns "" for a null or empty code, so callers can compare without a null check.
         */
        public String getMsg() {
            return TextUtils.isEmpty(msg) ? "" : msg;
        }

        /**
         * The code string is both the Throwable message and msg, so getMessage and getMsg return
         * the same text except when it is null.
         */
        public UnknownMistakeException(String message) {
            super(message);
            msg = message;
        }
    }
}
