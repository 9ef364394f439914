package com.welbelia.utils.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.Toast;

import rx.Observable;
import rx.Subscriber;

/**
 * 权限被拒后的提示，以及打开本应用的系统设置页。
 */
public class PermissionHelper {

    private final Context mContext;

    private PermissionHelper(Context context) {
        mContext = context;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * 提示缺少权限：“设置”打开本应用的设置页，“退出”关闭对话框。
     */
    public static void showMissingPermissionDialog(Context context) {
        new PermissionHelper(context).showMissingPermissionDialogObservable().subscribe();
    }

    /**
     * 显示缺少权限的对话框；选“设置”时打开设置页并发出 true，选“退出”或取消时发出 false。
     */
    public Observable<Boolean> showMissingPermissionDialogObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.permission_help_title)
                        .setMessage(R.string.permission_help_message_string)
                        .setPositiveButton(R.string.permission_help_set_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startInstalledAppDetailsActivity(mContext);
                                emit(subscriber, true);
                            }
                        })
                        .setNegativeButton(R.string.permission_help_exit_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                emit(subscriber, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                emit(subscriber, false);
                            }
                        })
                        .show();
            }
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean value) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(value);
            subscriber.onCompleted();
        }
    }

    public static void showWarnToast(Context context, String message) {
        Toast.Long(context, message);
    }

    /**
     * 打开系统设置中本应用的详情页（可在此开启权限）
     */
    public static void startInstalledAppDetailsActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
