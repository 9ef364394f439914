/*
 * Checks that Bluetooth is switched on and that the runtime Bluetooth and location permissions are
 * granted, and asks the user for them when they are missing. rxPermissionObservable and
 * rxPermissionStopObservable run the same checks each time they are subscribed. With Bluetooth on
 * and permissions held they emit true; with permissions missing they show a dialog whose confirm
 * button requests the permissions through BlePermissions and forwards the result. They differ only
 * on refusal or Bluetooth off, where the first emits false and the second fails with
 * NoSuchElementException. The dialog builder and dialog are kept in fields and reused across
 * calls.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.RxLocationPermissionView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;
import com.clj.fastble.BleManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Description <br>
 * 藍牙權限 <br>
 */

public class RxLocationPermissionPresenter extends BasePresenter<RxLocationPermissionView> {

    /**
     * Created on the first showDialog call and then reused, so its title, message and cancelable
     * flag stay those of that first call.
     */
    private AlertDialog.Builder lBuilder;
    /**
     * Holds the last dialog created, so a second prompt is not stacked on top while it is still
     * visible.
     */
    private AlertDialog mDialog;
    private PackageManager pm;

    /**
     * 定位權限 ---- 6.0以上 需要
     *
     * @return true 有此權限
     */
    public boolean isLocationPermission() {
        // The PackageManager is fetched once and cached for later checks.
        if (pm == null) {
            pm = getContext().getPackageManager();
        }
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getContext().getPackageName()));
        // Below API 23 there are no runtime grants, so true is returned whatever the check says.
        return permission || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }
    /**
     * 判断蓝牙和定位权限是否开启
     */
    public Observable<Boolean>rxPermissionObservable(){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Bluetooth state is read at subscribe time, so every subscription checks it
                // again.
                boolean isBlueEnable = BleManager.getInstance().isBlueEnable();
                if (isBlueEnable) {
                    // Either branch emits true whenever isPermission() holds, so
                    // isLocationPermission() does not change the outcome. Below API 23
                    // isPermission() is true, so true is emitted without a dialog.
                    if (isLocationPermission() && isPermission()) {
                        //权限已开启
                        if (subscriber!=null){
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    } else {
                        //如果6.0了，动态权限弹出授权界面
                        if (isPermission()) {
                            if (subscriber!=null){
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        } else {
                            //弹出框
                            showDialog(getResourceString(R.string.util_text_get_title_location),
                                    getResourceString(R.string.util_text_get_message_location),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On confirm, the permissions are requested and their
                                            // combined result is emitted. If showDialog returned
                                            // without showing a dialog, neither listener ever runs
                                            // and this Observable emits nothing.
                                            dialog.dismiss();
                                            //开启权限
                                            if (subscriber != null) {
                                                BlePermissions().subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean aBoolean) {
                                                        subscriber.onNext(aBoolean);
                                                        subscriber.onCompleted();
                                                    }
                                                });
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On cancel, false is emitted and the stream completes
                                            // without requesting anything.
                                            dialog.dismiss();
                                            if (subscriber != null) {
                                                subscriber.onNext(false);
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    // With Bluetooth off, false is emitted at once; the hint is shown only when a
                    // view is attached.
                    if (subscriber != null) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                    if (isViewAttached()){
                        L.d(getResourceString(R.string.please_turn_on_the_bluetooth));
                        showInfo(R.string.please_turn_on_the_bluetooth);
                    }
                }
            }
        });
    }
    /**
     * 判断蓝牙和定位权限是否开启，未开启时以错误结束
     */
    public Observable<Boolean>rxPermissionStopObservable(){
        // Same checks and dialog as rxPermissionObservable, but refusal and Bluetooth off end the
        // stream with an error instead of emitting false.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                boolean isBlueEnable = BleManager.getInstance().isBlueEnable();
                if (isBlueEnable) {
                    if (isLocationPermission() && isPermission()) {
                        //权限已开启
                        if (subscriber!=null){
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    } else {
                        //如果6.0了，动态权限弹出授权界面
                        if (isPermission()) {
                            if (subscriber!=null){
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        } else {
                            //弹出框
                            showDialog(getResourceString(R.string.util_text_get_title_location),
                                    getResourceString(R.string.util_text_get_message_location),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            //开启权限
                                            if (subscriber != null) {
                                                BlePermissions().subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean aBoolean) {
                                                        subscriber.onNext(aBoolean);
                                                        subscriber.onCompleted();
                                                    }
                                                });
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (subscriber != null) {
                                                // NoSuchElementException is the error type that
                                                // PreloadAccessCredentialsListPresenter's error
                                                // handler skips silently.
                                                subscriber.onError(new NoSuchElementException());
                                                subscriber.onCompleted();
                                            }
                                        }
                                    });
                        }
                    }
                } else {
                    if (subscriber != null) {
                        // Bluetooth off also fails with NoSuchElementException, and the hint
                        // follows only when a view is attached.
                        subscriber.onError(new NoSuchElementException());
                        subscriber.onCompleted();
                    }
                    if (isViewAttached()){
                        L.d(getResourceString(R.string.please_turn_on_the_bluetooth));
                        showInfo(R.string.please_turn_on_the_bluetooth);
                    }
                }
            }
        });
    }

    /**
     * 适配Android6.0以上权限
     */
    public Observable<Boolean> BlePermissions() {
        // API 31 and above request the scan, connect, advertise and fine location permissions. API
        // 23 to 30 request the older Bluetooth pair plus fine location. Below 23 permissions are
        // granted at install, so true is emitted directly.
        if (Build.VERSION.SDK_INT >= 31) {
            return applyBlueToothPermissions("android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT","android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADVERTISE");
        } else if (Build.VERSION.SDK_INT >= 23) {
            //Android6.0
            return applyBlueToothPermissions("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_FINE_LOCATION");
        }
        return Observable.just(true);
    }

    /**
     * 检查蓝牙权限是否开启
     *
     * @return true 权限已开启
     */
    public boolean isPermission() {
        // Uses the same permission set per API level as BlePermissions, so a request that grants
        // all of them makes this return true.
        if (Build.VERSION.SDK_INT >= 31) {
            //ANDROID12 动态权限
            return lacksPermission("android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADVERTISE");

        } else if (Build.VERSION.SDK_INT >= 23) {
            //ANDROID6.0 动态权限
            return lacksPermission("android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_FINE_LOCATION");
        } else {
            //Android6.0 以下无需判断权限
            return true;
        }
    }

    //动态权限

    /**
     * 判断权限集合是否全部已授权
     *
     * @param permissions permissions
     * @return 全部已授权 true
     */
    private boolean lacksPermission(String... permissions) {
        // Despite its name, this returns true only when every listed permission is granted, and
        // false at the first denied one. Example: SCAN granted and CONNECT denied gives false, and
        // the remaining permissions are not checked.
        for (String permission : permissions) {
            boolean lacksPermission = ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_DENIED;
            L.d("\u84dd\u7259\u6743\u9650\uff1a" + permission + "  " + !lacksPermission);
            if (lacksPermission) {
                return false;
            }
        }

        return true;
    }

    /**
     * 动态蓝牙权限适配
     *
     * @param permissions 所需的权限数组
     * @return Boolean 是否成功获取权限
     */
    public Observable<Boolean> applyBlueToothPermissions(String... permissions) {
        // RxPermissions emits one boolean, which is true only if all listed permissions were
        // granted.
        return RxPermissions.getInstance(getContext()).request(permissions);
    }

    /**
     * 弹出使用权限提示
     *
     * @param title 标题
     * @param msg   内容
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Passes true, so the dialog is cancelable.
        showDialog(title, msg, positiveListener, negativeListener, true);
    }

    /**
     * 弹出使用权限提示
     *
     * @param title             标题
     * @param msg               内容
     * @param positiveListener  确认监听
     * @param negativeListener  取消监听
     * @param isEnableListeners 对话框是否可取消
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean isEnableListeners) {
        if (isViewAttached()) {
            Context context = getView().getContext();
            if (context == null) return;
            // An Application context cannot host an AlertDialog window, so the prompt is skipped
            // in that case and no listener is ever called.
            if (context instanceof Application) {
                return;
            }
            if (lBuilder == null) {
                // The builder is only built while it is null, so later calls cannot change its
                // title, message or cancelable flag.
                lBuilder = getDialogBuilder(title, msg, context).setCancelable(isEnableListeners);
            }
            if (positiveListener != null) {
                // Buttons are set again on every call, so the builder always holds the latest
                // listeners.
                lBuilder.setPositiveButton(R.string.util_text_confirm_location, positiveListener);
            }
            if (negativeListener != null) {
                lBuilder.setNegativeButton(R.string.util_text_cancel_location, negativeListener);
            }
            // While a dialog is showing nothing new appears, and the listeners just set take
            // effect only in the next dialog created.
            if (mDialog != null && mDialog.isShowing()) {
            } else {
                mDialog = lBuilder.create();
                mDialog.show();
            }

        }
    }

    /**
     * Sets only the title and message; the caller adds the buttons.
     */
    public static AlertDialog.Builder getDialogBuilder(String title, String msg, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle(title);
        return builder;
    }
}
