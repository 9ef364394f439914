/*
 * Stand-in for RxPermissions 0.9 (tbruyelle, RxJava 1; not served by any registry): requests runtime permissions
 * and emits one Boolean, true only when every asked permission is granted.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        // A new instance on every call in this stub; RxPermissions 0.9 hands out one shared
        // instance built on the application context.
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (isAllGranted(context, permissions)) {
                    emit(subscriber, true);
                    return;
                }
                Activity activity = activityOf(context);
                // Without an Activity in the context chain, this stub emits false and asks no one;
                // RxPermissions 0.9 asks from any context through its own activity.
                if (activity == null || Build.VERSION.SDK_INT < 23) {
                    // Nothing can ask the user: the answer is what is granted now.
                    emit(subscriber, false);
                    return;
                }
                PermissionsFragment.request(activity, permissions, new PermissionsFragment.Callback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        emit(subscriber, allGranted);
                    }
                });
            }
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    static boolean isAllGranted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
