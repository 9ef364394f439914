/*
 * Drives a Bluetooth door-opening attempt as an RxJava 1 chain and reports each outcome to the
 * attached view and to an upload presenter. Each attempt creates a fresh AccessCredentialsDoorArg
 * and stores it in mAccessCredentialsDoorArg. That argument then passes through login, credential
 * selection, a Bluetooth permission check, an adapter-enabled check and an unlock call on the
 * DhAccessControlManager created in attachView. Two routes share this shape: the door-control
 * route filters the view's credential list and lets the manager scan with three predicates, while
 * the DH route targets one AccessControlBean and its stored LEDevice. Both the success and the
 * error handler map the result to tips and log lines, then upload an open-door record through a
 * lazily created AccessCredentialsUploadDoOpenDoorRecordPresenter that calls back into this class.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.model.bean.AcUserMessage;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsDoorOperationsView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsUploadOpenDoorRecordView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg;
import com.welbelia.access_acx.fun.accesscredentials.model.DhAccessControlManager;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsDoorArg;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.util.exception.MoveDeviceCloserThrowable;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AccessCredentialsDoorOperationPresenter
        extends BasePresenter<AccessCredentialsDoorOperationsView>
        implements AccessCredentialsUploadOpenDoorRecordView {

    /**
     * Argument of the most recent attempt; both chain builders replace it when they run, and the
     * error handlers, showUserTips and the filtered-list getters read it, so it is null until the
     * first chain has been built.
     */
    private AccessCredentialsDoorArg mAccessCredentialsDoorArg;
    /**
     * Cached by isLocationPermission on its first call and reused afterwards.
     */
    private PackageManager pm;

    /**
     * True once attachView has created the manager; detachView stops the manager but never clears
     * the field, so this stays true after detaching.
     */
    public boolean isRegister() {
        return mDhAccessControlManager!=null;
    }

    private DhAccessControlManager mDhAccessControlManager;

    /**
     * Returns the manager's log stream, or an Observable that completes at once without items when
     * attachView has not run yet, so callers can subscribe before attaching.
     */
    public Observable<String> getLogMessageObservable()
    {
        if(mDhAccessControlManager != null)
            return mDhAccessControlManager.getLogMessageObservable();
        else
            return Observable.empty();
    }

    /**
     * Unlike getLogMessageObservable there is no fallback here, so attachView must have created
     * the manager first.
     */
    public Observable<AcUserMessage> getUserMessageObservable()
    {
       return mDhAccessControlManager.getUserMessageObservable();
    }

    public AccessCredentialsDoorOperationPresenter() {
        super();
    }

    /**
     * Creates a new manager on every attach, replacing any earlier one, and wires its two streams:
     * process messages become user tips, which also store the text as the current attempt's fail
     * info, and log messages go straight to the view. Errors on either stream are only printed.
     */
    @Override
    public void attachView(AccessCredentialsDoorOperationsView accessCredentialsDoorOperationsView) {
        super.attachView(accessCredentialsDoorOperationsView);

        mDhAccessControlManager = new DhAccessControlManager(getContext());
        mDhAccessControlManager.getProcessMessageObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        showUserTips(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mDhAccessControlManager.getLogMessageObservable()
                        .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        getView().showLog(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reads from the latest attempt's argument. On the door-control route it holds the non-lift
     * credentials kept by filterAccessCredentialsObservable; on the DH route it holds a one-item
     * list with the chosen control's credential.
     */
    public List<AccessCredentialsBean> getFilteredAccessCredentialsList() {
        return mAccessCredentialsDoorArg.getFilteredAccessCredentialsBeanList();
    }

    public int getFilteredAccessCredentialsListSize() {
        return getFilteredAccessCredentialsList().size();
    }

    /**
     * Clears the selected flag only on the latest attempt's credentials; beans from earlier
     * attempts keep their flags.
     */
    public void clearAccessCredentialsSelected() {
        for (AccessCredentialsBean accessCredentialsBean : getFilteredAccessCredentialsList()) {
            accessCredentialsBean.setSelected(false);
        }
    }

    /**
     * Plain index lookup; a position outside 0 to size minus 1 throws IndexOutOfBoundsException,
     * as List.get does.
     */
    public AccessCredentialsBean getFilteredAccessCredentialsList8Position(int position) {
        return getFilteredAccessCredentialsList().get(position);
    }

    /**
     * Stops the manager after the base detach; the null check covers a detach that was never
     * preceded by attachView. The upload presenter is not detached here.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mDhAccessControlManager != null) {
            mDhAccessControlManager.stop();
        }
    }
    /**
     * Time of the previous getTime1 call, shared by all instances because it is static; it starts
     * at class-load time.
     */
    private static DateTime sOldDateTime = DateTime.now();
            /**
             * Builds a timing string from the current time, a fixed suffix and the milliseconds
             * since the previous call, then moves the stored time forward. For example, two calls
             * 250 ms apart make the second string end in 250.
             */
            public static String getTime1() {
                DateTime rightNow = DateTime.now();
                long ms = rightNow.getMillis() - sOldDateTime.getMillis();
                String result = rightNow.toString() + " 过了" + ms;
                sOldDateTime = rightNow;
                return result;
            }

    /**
     * DH-route entry: calls getTime1, which advances the shared timestamp, then starts the attempt
     * for the one chosen control.
     */
    public void doOpenDoorMultipleDHAccess(AccessControlBean lItem) {
        L.d("bluetooth_door_method+++++filterAccessCredentialsObservable" + getTime1(), "");
        doOpenDoorMultipleDHAccessData(lItem);
    }


    public void doOpenDoorMultipleDHAccessData(AccessControlBean lItem) {
        // The animation starts before subscription; both handlers stop it only while the view is
        // still attached.
        getView().showDoorActionAnimation();
        // Steps before observeOn run on whatever threads the view and manager observables use;
        // only the two handlers below are moved to the Android main thread.
        doOpenDoorMultipleDHObservable(lItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsDoorArg>() {
                               @Override
                               public void call(AccessCredentialsDoorArg accessCredentialsDoorArg) {
                                   if (isViewAttached()) {
                                       getView().stopDoorActionAnimation();
                                   }
                                   showInfo(R.string.open_door_success_toast);
                                   // The success record is built from the argument the chain
                                   // emitted, with the success flag true.
                                   AccessDoOpenDoorRecordArg arg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(accessCredentialsDoorArg, true);
                                   getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(arg);
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   if (isViewAttached()) {
                                       getView().stopDoorActionAnimation();
                                   }
                                   throwable.printStackTrace();
                                   // Each branch pairs a user tip with a log line, except
                                   // connection and scan failures, which only log, and any other
                                   // throwable type, which is only printed. The failure upload
                                   // below runs for every error type.
                                   if (throwable instanceof NoAccessCredentialsException) {
                                       String s = getResourceString(R.string.access_You_dont_have_permission_to_open_the_door);
                                       showUserTips(s);
                                       if (isViewAttached()) getView().showLog("通行證列表為空");
                                   } else if (throwable instanceof BluetoothUnEnabledException) {
                                       showUserTips(getResourceString(R.string.please_turn_on_the_bluetooth));
                                       if (isViewAttached()) getView().showLog("请打开蓝牙设备");
                                   } else if (throwable instanceof GetBluetoothPermissionFailException) {
                                       showUserTips(getResourceString(R.string.access_Please_move_your_mobile_close_to_the_reader));
                                       if (isViewAttached()) getView().showLog("獲取蓝牙權限失敗");
                                   } else if (throwable instanceof DeviceConnectionFailedException) {
                                       if (isViewAttached()) getView().showLog("藍牙設備連接失敗，請重試");
                                   } else if (throwable instanceof ScanBlueToothFailException) {
                                       if (isViewAttached()) getView().showLog("没有扫描到相应的蓝牙设备，请重试");
                                   } else if (throwable instanceof MoveDeviceCloserThrowable) {
                                       if (isViewAttached()) getView().showLog("MoveDeviceCloserThrowable閣下無權限開此門");
                                       showUserTips(getResourceString(R.string.access_Please_move_your_mobile_close_to_the_reader));
                                   }
                                   // The failure record comes from the field, not from the chain,
                                   // with the success flag false; it is the object the chain
                                   // started with unless another attempt has been built since.
                                   AccessDoOpenDoorRecordArg arg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(mAccessCredentialsDoorArg, false);
                                   getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(arg);

                               }
                           });

    }






    /**
     * Sends the text to the view's log with this presenter's prefix (through showLog) before the
     * base class shows it.
     */
    @Override
    public void showInfo(String info) {
        showLog(info);
        super.showInfo(info);
    }

    /**
     * Door-control entry: calls getTime1, then starts an attempt that scans for a matching reader
     * instead of using a known device.
     */
    public void doOpenDoor_DoorControl_impl() {
        L.d("bluetooth_door_method+++++filterAccessCredentialsObservable" + getTime1(), "");
        doOpenDoor_DoorControl_implData();
    }
    /**
     * Same flow as doOpenDoorMultipleDHAccessData except that success shows no success message;
     * the error branches and the failure upload match branch for branch.
     */
    public void doOpenDoor_DoorControl_implData() {
        getView().showDoorActionAnimation();
        doOpenDoor_DoorControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccessCredentialsDoorArg>() {
                               @Override
                               public void call(AccessCredentialsDoorArg accessCredentialsDoorArg) {
                                   if (isViewAttached()) {
                                       getView().stopDoorActionAnimation();
                                   }
                                   AccessDoOpenDoorRecordArg arg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(accessCredentialsDoorArg, true);
                                   getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(arg);
                               }
                           }, new Action1<Throwable>() {

                               @Override
                               public void call(Throwable throwable) {
                                   if (isViewAttached()) {
                                       getView().stopDoorActionAnimation();
                                   }
                                   throwable.printStackTrace();
                                   // On this route NoAccessCredentialsException comes from
                                   // filterAccessCredentialsObservable when no non-lift credential
                                   // is left.
                                   if (throwable instanceof NoAccessCredentialsException) {
                                       String s=getResourceString(R.string.access_You_dont_have_permission_to_open_the_door);
                                       showUserTips(s);
                                       if (isViewAttached()) getView().showLog("通行證列表為空");
                                   } else if (throwable instanceof BluetoothUnEnabledException) {
                                       showUserTips(getResourceString(R.string.please_turn_on_the_bluetooth));
                                       if (isViewAttached()) getView().showLog("请打开蓝牙设备");
                                   } else if (throwable instanceof GetBluetoothPermissionFailException) {
                                       showUserTips(getResourceString(R.string.access_Please_move_your_mobile_close_to_the_reader));
                                       if (isViewAttached()) getView().showLog("獲取蓝牙權限失敗");
                                   } else if (throwable instanceof DeviceConnectionFailedException) {
                                       if (isViewAttached()) getView().showLog("藍牙設備連接失敗，請重試");
                                   } else if (throwable instanceof ScanBlueToothFailException) {
                                       if (isViewAttached()) getView().showLog("没有扫描到相应的蓝牙设备，请重试");
                                   } else if (throwable instanceof MoveDeviceCloserThrowable) {
                                       if (isViewAttached()) getView().showLog("MoveDeviceCloserThrowable閣下無權限開此門");
                                       showUserTips(getResourceString(R.string.access_Please_move_your_mobile_close_to_the_reader));
                                   }
                                   AccessDoOpenDoorRecordArg arg = AccessCredentialsUploadDoOpenDoorRecordPresenter.createUploadBuzObjArg(mAccessCredentialsDoorArg, false);
                                   getAccessCredentialsUploadDoOpenDoorRecordPresenter().uploadAccessDoOpenDoorRecord(arg);
                               }
                           });
    }

    /**
     * Shows the tip only while a view is attached, but always stores it as fail info on the
     * current argument, so that argument keeps the last tip shown during the attempt; this needs
     * mAccessCredentialsDoorArg to be set.
     */
    private void showUserTips(String s) {
        if (isViewAttached()) {
            getView().showUserTips(s);
        }
        mAccessCredentialsDoorArg.setFailInfo(s);
    }

    /**
     * Private marker throwables with no message or cause; the error handlers only test their type
     * to pick a tip and a log line.
     */
    private class DeviceConnectionFailedException extends Throwable {

    }

    private class ScanBlueToothFailException extends Throwable {


    }

    /**
     * Raised when the argument emitted by the view's getBtPermission has its permission flag
     * false.
     */
    private class GetBluetoothPermissionFailException extends Throwable {

    }

    /**
     * Raised when the default Bluetooth adapter is missing or turned off.
     */
    private class BluetoothUnEnabledException extends Throwable {

    }

    /**
     * Raised when credential filtering leaves an empty list.
     */
    private class NoAccessCredentialsException extends Throwable {

    }

    /**
     * Door-control route: its credential step is filterAccessCredentialsObservable, which reads
     * the view's credential list.
     */
    public Observable<AccessCredentialsDoorArg> doOpenDoor_DoorControl() {
        return doOpenMultipleAccess(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
            @Override
            public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsDoorArg) {
                return filterAccessCredentialsObservable(accessCredentialsDoorArg);
            }
        });
    }
    /**
     * DH route: the credential step fixes the scan target to lItem and replaces the filtered list
     * with lItem's own credential, so later steps see exactly one credential.
     * filterAccessCredentialsObservableNew sets the same target again and emits without checking
     * for emptiness.
     */
    public Observable<AccessCredentialsDoorArg> doOpenDoorMultipleDHObservable(final AccessControlBean lItem) {
        return doOpenMultipleDHAccess(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
            @Override
            public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsDoorArg) {
                accessCredentialsDoorArg.setScanRightAccedsassControl(lItem);
                ArrayList<AccessCredentialsBean> list=new ArrayList<AccessCredentialsBean>();
                list.add(lItem.getAccessCredentialsBean());
                accessCredentialsDoorArg.setFilteredAccessCredentialsBeanList(list);
                return filterAccessCredentialsObservableNew(accessCredentialsDoorArg, lItem);
            }
        });
    }

    /**
     * True when checkPermission reports ACCESS_FINE_LOCATION as granted (PERMISSION_GRANTED is 0),
     * or when the device runs below API 23, where permissions are granted at install time.
     */
    public boolean isLocationPermission() {
        if (pm == null) {
            pm = getContext().getPackageManager();
        }
        boolean lFlag = pm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getContext().getPackageName()) == 0;
        return lFlag || Build.VERSION.SDK_INT < 23;
    }
    /**
     * Builds the DH chain. Observable.just takes its value when this method runs, so the new
     * argument is created and stored in the field at build time, before any subscription. Each
     * flatMap passes the same argument on: user from the login UI, the caller's credential step,
     * occurrence time and Bluetooth permission, the adapter check, the unlock through
     * openBtDeviceDHObservable, and a final pass-through. An error in any step skips the rest and
     * reaches the subscriber's error handler.
     */
    public Observable<AccessCredentialsDoorArg> doOpenMultipleDHAccess(Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>> filterAccessCredentialsFunc) {
        return Observable.just(mAccessCredentialsDoorArg = new AccessCredentialsDoorArg())
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        // The chain waits for the login action to emit a user; that user is
                        // written onto the argument before credentials are chosen.
                        return getView()
                                .showUserLoginUiAction()
                                .map(new Func1<UserInterface, AccessCredentialsDoorArg>() {
                                    @Override
                                    public AccessCredentialsDoorArg call(UserInterface userInterface) {
                                        accessCredentialsLiftArg.setUser(userInterface);
                                        return accessCredentialsLiftArg;
                                    }
                                });
                    }
                })
                .flatMap(filterAccessCredentialsFunc)
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        // Stamped after credential selection and before the view's permission
                        // request, so a failed permission check still leaves a time on the
                        // argument.
                        accessCredentialsLiftArg.setOccurrenceTime(DateTime.now());
                        return getView()
                                .getBtPermission(accessCredentialsLiftArg)
                                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                                    @Override
                                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
                                            return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
                                                @Override
                                                public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                                                    // Reads the flag on the argument emitted by
                                                    // getBtPermission; false becomes
                                                    // GetBluetoothPermissionFailException, which the
                                                    // handlers report with the move-closer tip.
                                                    if (accessCredentialsDoorArg.getBtPermissionOrNot()) {
                                                        subscriber.onNext(accessCredentialsDoorArg);
                                                        subscriber.onCompleted();
                                                    } else {
                                                        subscriber.onError(new GetBluetoothPermissionFailException());
                                                    }
                                                }
                                            });
                                    }
                                });
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
                        return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
                            @Override
                            public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                                // getDefaultAdapter returns null on a device without Bluetooth, so
                                // a missing adapter and a disabled one both end in
                                // BluetoothUnEnabledException.
                                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                                boolean isbluetoothISEnabled = ((blueadapter != null) && (blueadapter.isEnabled()));
                                if (isbluetoothISEnabled) {
                                    subscriber.onNext(accessCredentialsDoorArg);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new BluetoothUnEnabledException());
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        L.d("bluetooth_door_method+++++openBtDeviceObservable" + getTime1(), "");
                        return openBtDeviceDHObservable(accessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        L.d("bluetooth_door_method+++++filterAccessCredentialsObservable" + getTime1(), "");
                        // handleBtDeviceCallbackObservable re-emits its input unchanged, so this
                        // step only adds the getTime1 call.
                        return handleBtDeviceCallbackObservable(accessCredentialsLiftArg);
                    }
                });
    }
    /**
     * Same chain as doOpenMultipleDHAccess, differing only in the unlock step:
     * openBtDeviceObservable lets the manager scan with predicates over the filtered credentials
     * instead of unlocking a stored device. The shared steps are duplicated, so a change to one
     * chain's checks does not reach the other.
     */
    public Observable<AccessCredentialsDoorArg> doOpenMultipleAccess(Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>> filterAccessCredentialsFunc) {
        return Observable.just(mAccessCredentialsDoorArg = new AccessCredentialsDoorArg())
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        return getView()
                                .showUserLoginUiAction()
                                .map(new Func1<UserInterface, AccessCredentialsDoorArg>() {
                                    @Override
                                    public AccessCredentialsDoorArg call(UserInterface userInterface) {
                                        accessCredentialsLiftArg.setUser(userInterface);
                                        return accessCredentialsLiftArg;
                                    }
                                });
                    }
                })
                .flatMap(filterAccessCredentialsFunc)
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        accessCredentialsLiftArg.setOccurrenceTime(DateTime.now());
                        return getView()
                                .getBtPermission(accessCredentialsLiftArg)
                                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                                    @Override
                                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
                                            return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
                                                @Override
                                                public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                                                    if (accessCredentialsDoorArg.getBtPermissionOrNot()) {
                                                        subscriber.onNext(accessCredentialsDoorArg);
                                                        subscriber.onCompleted();
                                                    } else {
                                                        subscriber.onError(new GetBluetoothPermissionFailException());
                                                    }
                                                }
                                            });
                                    }
                                });
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(final AccessCredentialsDoorArg accessCredentialsDoorArg) {
                        return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
                            @Override
                            public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                                BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                                boolean isbluetoothISEnabled = ((blueadapter != null) && (blueadapter.isEnabled()));
                                if (isbluetoothISEnabled) {
                                    subscriber.onNext(accessCredentialsDoorArg);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new BluetoothUnEnabledException());
                                }
                            }
                        });
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        L.d("bluetooth_door_method+++++openBtDeviceObservable" + getTime1(), "");
                        return openBtDeviceObservable(accessCredentialsLiftArg);
                    }
                })
                .flatMap(new Func1<AccessCredentialsDoorArg, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(AccessCredentialsDoorArg accessCredentialsLiftArg) {
                        L.d("bluetooth_door_method+++++filterAccessCredentialsObservable" + getTime1(), "");
                        return handleBtDeviceCallbackObservable(accessCredentialsLiftArg);
                    }
                });
    }
    /**
     * Sets the scan target and, on subscription, emits the argument once and completes; there is
     * no error path, so an empty list does not stop the DH route here.
     */
    private Observable<AccessCredentialsDoorArg> filterAccessCredentialsObservableNew(final AccessCredentialsDoorArg accessCredentialsLiftArg, AccessControlBean lItem) {
        accessCredentialsLiftArg.setScanRightAccedsassControl(lItem);
        return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
            @Override
            public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                subscriber.onNext(accessCredentialsLiftArg);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Waits for the view's credential list, then rebuilds the filtered list in place: it is
     * cleared first, so a repeated emission does not append duplicates, and each non-lift
     * credential is added with its controls cut down to hardware type "1". For example, three
     * credentials of which one is a lift credential give a list of two. A kept credential with no
     * type-1 control is still added, with an empty control list.
     */
    private Observable<AccessCredentialsDoorArg> filterAccessCredentialsObservable(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
        return (getView().getOriginalDoorAccessCredentialsObservable())
                .flatMap(new Func1<List<AccessCredentialsBean>, Observable<AccessCredentialsDoorArg>>() {
                    @Override
                    public Observable<AccessCredentialsDoorArg> call(List<AccessCredentialsBean> accessCredentialsList) {
                        accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().clear();
                        for (AccessCredentialsBean item : accessCredentialsList) {
                            if (!item.getAccessAreaDetails().isLiftControl()) {
                                // setAccessControlList below replaces the list on the credential
                                // objects the view emitted, so later reads of those same beans see
                                // only type-1 controls.
                                ArrayList<AccessControlBean> list = item.getAccessAreaDetails().getAccessControlList();
                                ArrayList<AccessControlBean> newList = new ArrayList<>();
                                getView().showLog("可進區域：" + item.toString());
                                for (AccessControlBean item1 : list) {
                                    // "1".equals also handles a null hardware type, which simply
                                    // drops the control.
                                    if ("1".equals(item1.getHardwareType())) {
                                        newList.add(item1);
                                        getView().showLog("  可開門：" + item1.toString());
                                    }
                                }
                                item.getAccessAreaDetails().setAccessControlList(newList);
                                accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().add(item);
                            }
                        }
                        return Observable.create(new Observable.OnSubscribe<AccessCredentialsDoorArg>() {
                            @Override
                            public void call(Subscriber<? super AccessCredentialsDoorArg> subscriber) {
                                // Checked on subscription, after the loop above has filled the
                                // list; only a fully empty result errors.
                                if (accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList().size() < 1) {
                                    subscriber.onError(new NoAccessCredentialsException());
                                    return;
                                }
                                subscriber.onNext(accessCredentialsLiftArg);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Door-control unlock: hands the manager three predicates over the same filtered credentials
     * and maps the device it emits into the argument as the matched device. How and when each
     * predicate is applied is up to click2UnLockDoorV3.
     */
    private Observable<AccessCredentialsDoorArg> openBtDeviceObservable(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
        // Accepts a device whose name contains some control's gate name while its RSSI is above
        // that control's threshold and below 0. With threshold -80, an RSSI of -70 passes, while
        // -85 and 0 fail.
        final Func1<LEDevice, Boolean> btControllerPredicateFun = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice leDevice) {
                boolean result = false;

                for (AccessCredentialsBean accessCredentialsBean : accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList()) {
                    for (AccessControlBean item : accessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                        int rssi = leDevice.getRssi();
                        boolean signalStrength = rssi > item.getThreshold() && rssi < 0;
                        // result is overwritten for each control, so only a match returns early;
                        // after both loops it is false.
                        result = leDevice.getDeviceName().contains(item.getGateName()) && signalStrength;
                        if (result) {
                            return result;
                        }
                    }
                }
                return result;
            }
        };
        // Name-only test: signal strength is ignored, so a distant reader whose name contains a
        // gate name passes here even though it fails the other two predicates.
        final Func1<LEDevice, Boolean> nameOrSignalPredicateFun = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice leDevice) {
                for (AccessCredentialsBean accessCredentialsBean : accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList()) {
                    for (AccessControlBean item : accessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                        if (leDevice.getDeviceName().contains(item.getGateName())) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        // Same name and RSSI test as btControllerPredicateFun, but on the first match it also
        // records the credential, control and device on the argument, gives the control's module
        // password to the manager and shows an accessing tip. Credentials and controls are scanned
        // in list order, so when two controls match the earlier one wins.
        final Func1<LEDevice, Boolean> itemClickPredicateFun = new Func1<LEDevice, Boolean>() {
            @Override
            public Boolean call(LEDevice s) {
                for (AccessCredentialsBean accessCredentialsBean : accessCredentialsLiftArg.getFilteredAccessCredentialsBeanList()) {
                    for (AccessControlBean item : accessCredentialsBean.getAccessAreaDetails().getAccessControlList()) {
                        int rssi = s.getRssi();
                        boolean signalStrength = rssi > item.getThreshold() && rssi < 0;
                        if (s.getDeviceName().contains(item.getGateName()) && signalStrength) {
                            accessCredentialsLiftArg.setSelectedAccessCredentials(accessCredentialsBean);
                            accessCredentialsLiftArg.setScanRightAccedsassControl(item);
                            accessCredentialsLiftArg.setScanRightDevice(s);
                            mDhAccessControlManager.setPassword(item.getModulePassword());
                            getView().showLog("  準備連接及打開：\n" + item.toString());
                            String showLog = String.format(getResourceString(R.string.access_you_are_accessing), item.getName());
                            showUserTips(showLog);
                            return true;
                        }
                    }
                }

                return false;
            }
        };

        return mDhAccessControlManager.click2UnLockDoorV3(getContext(), btControllerPredicateFun, nameOrSignalPredicateFun, itemClickPredicateFun)
                .map(new Func1<LEDevice, AccessCredentialsDoorArg>() {
                    @Override
                    public AccessCredentialsDoorArg call(LEDevice leDevice) {
                        // The emitted device is stored as the matched device on the same argument
                        // the predicates filled in.
                        accessCredentialsLiftArg.setMatchedDevice(leDevice);
                        return accessCredentialsLiftArg;
                    }
                });
    }

    /**
     * DH unlock: needs getScanRightAccedsassControl to be set, which
     * doOpenDoorMultipleDHObservable does, and uses that control's stored LEDevice instead of
     * scanning. It fills in the same fields as itemClickPredicateFun, then passes the device to
     * click2UnLockDoorV4 and maps the emitted device into the argument as the matched device.
     */
    private Observable<AccessCredentialsDoorArg> openBtDeviceDHObservable(final AccessCredentialsDoorArg accessCredentialsLiftArg) {

        AccessControlBean scanRightAccedsassControl = accessCredentialsLiftArg.getScanRightAccedsassControl();
        accessCredentialsLiftArg.setSelectedAccessCredentials(scanRightAccedsassControl.getAccessCredentialsBean());
        // Writes back the value just read, so the target on the argument is unchanged.
        accessCredentialsLiftArg.setScanRightAccedsassControl(scanRightAccedsassControl);
        accessCredentialsLiftArg.setScanRightDevice(scanRightAccedsassControl.getLEDevice());
        mDhAccessControlManager.setPassword(scanRightAccedsassControl.getModulePassword());
        getView().showLog("  準備連接及打開：\n" + scanRightAccedsassControl.toString());
        String showLog = String.format(getResourceString(R.string.access_you_are_accessing), scanRightAccedsassControl.getName());
        showUserTips(showLog);

        // The module password goes onto the device object as well as onto the manager, before the
        // unlock call receives that device.
        scanRightAccedsassControl.getLEDevice().setDevicePsw(scanRightAccedsassControl.getModulePassword());

        return mDhAccessControlManager.click2UnLockDoorV4(scanRightAccedsassControl.getLEDevice()).map(new Func1<LEDevice, AccessCredentialsDoorArg>() {
            @Override
            public AccessCredentialsDoorArg call(LEDevice leDevice) {
                accessCredentialsLiftArg.setMatchedDevice(leDevice);
                return accessCredentialsLiftArg;
            }
        });
    }

    /**
     * Wraps the argument in an Observable that emits it once and completes.
     */
    private Observable<AccessCredentialsDoorArg> handleBtDeviceCallbackObservable(final AccessCredentialsDoorArg accessCredentialsLiftArg) {
        return Observable.just(accessCredentialsLiftArg);
    }

    /**
     * Adds the presenter prefix before sending the text to the view; as an
     * AccessCredentialsUploadOpenDoorRecordView method, calls made through that interface arrive
     * here too.
     */
    @Override
    public void showLog(String accessCredentialsOperationsViewString) {
        getView().showLog("OperationPresenter:" + accessCredentialsOperationsViewString);
    }

    /**
     * Both upload result callbacks are empty, so a failed or successful upload changes nothing on
     * screen.
     */
    @Override
    public void showUploadAccessDoOpenDoorRecordFailUi(AccessDoOpenDoorRecordArg accessDoOpenDoorRecordArg) {
    }

    @Override
    public void showUploadAccessDoOpenDoorRecordSuccUi(AccessDoOpenDoorRecordArg accessDoOpenDoorRecordArg, ResultBean resultBean) {
    }

    /**
     * Creates the upload presenter on first use and attaches this presenter as its view, so its
     * view callbacks reach the methods of this class, most of which forward to the real view.
     */
    public AccessCredentialsUploadDoOpenDoorRecordPresenter getAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter == null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter = new AccessCredentialsUploadDoOpenDoorRecordPresenter();
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.attachView(this);
        }
        return mAccessCredentialsUploadDoOpenDoorRecordPresenter;
    }

    private AccessCredentialsUploadDoOpenDoorRecordPresenter mAccessCredentialsUploadDoOpenDoorRecordPresenter;

    /**
     * Detaches the upload presenter if one was created; the reference itself is kept.
     */
    private void detachAccessCredentialsUploadDoOpenDoorRecordPresenter() {
        if (mAccessCredentialsUploadDoOpenDoorRecordPresenter != null) {
            mAccessCredentialsUploadDoOpenDoorRecordPresenter.detachView(false);
        }
    }

    /**
     * Forwarding methods: the upload presenter treats this class as its view, and these pass each
     * request on to the attached door-operation view.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return getView().getUser_2();
    }

    @Override
    public void showKickOutUiAction(String reason) {
        getView().showKickOutUiAction(reason);
    }

    @Override
    public void showPermissionRejectUiAction(String displayName) {
        getView().showPermissionRejectUiAction(displayName);
    }

    @Override
    public void showIdentityInvalidationUiAction(String title) {
        getView().showIdentityInvalidationUiAction(title);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return getView().showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        getView().showUserNoExistUiAction();
    }

    /**
     * Three-argument form: same as the four-argument one with cancelable true.
     */
    @Override
    public void showDialog(String message, DialogInterface.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {
        showDialog(message, positiveAction, negativeAction, true);
    }

    /**
     * Hands a dialog builder to the view only when a view is attached and its context is non-null
     * and not the Application, since an AlertDialog needs an Activity-style context. The confirm
     * and cancel buttons are added only for non-null actions.
     */
    @Override
    public void showDialog(String message, DialogInterface.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction, boolean cancelAble) {
        if (isViewAttached()) {
            Context context = getView().getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Application) {
                return;
            }
            final AlertDialog.Builder builder = getDialogBuilder(message, context).setCancelable(cancelAble);
            if (positiveAction != null) {
                builder.setPositiveButton(R.string.util_text_confirm, positiveAction);
            }
            if (negativeAction != null) {
                builder.setNegativeButton(R.string.util_text_cancel, negativeAction);
            }
            getView().showDialog(builder);
        }
    }
}
