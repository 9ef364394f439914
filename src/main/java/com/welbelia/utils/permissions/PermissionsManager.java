package com.welbelia.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限：只申请尚未获准的权限，结果经 notifyPermissionsChange（由宿主的 onRequestPermissionsResult 转来）
 * 回调给申请时给出的 PermissionsResultAction。
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 0x5041;
    private static PermissionsManager sInstance;

    private final List<Pending> mPendingList = new ArrayList<>();

    private static class Pending {
        final PermissionsResultAction action;
        final Set<String> permissions;

        Pending(PermissionsResultAction action, List<String> permissions) {
            this.action = action;
            this.permissions = new HashSet<>(permissions);
        }
    }

    public static synchronized PermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsManager();
        }
        return sInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = getMissing(activity, permissions, action);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(android.support.v4.app.Fragment fragment,
                                                                    String[] permissions, PermissionsResultAction action) {
        List<String> missing = getMissing(fragment.getContext(), permissions, action);
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(androidx.fragment.app.Fragment fragment,
                                                                    String[] permissions, PermissionsResultAction action) {
        List<String> missing = getMissing(fragment.getContext(), permissions, action);
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * @return 尚未获准的权限；全部已获准时立即回调 onGranted 并返回空表，否则登记待回调
     */
    private List<String> getMissing(Context context, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
        } else {
            mPendingList.add(new Pending(action, missing));
        }
        return missing;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Iterator<Pending> iterator = mPendingList.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            String denied = null;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (!pending.permissions.contains(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pending.permissions.remove(permissions[i]);
                } else {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied != null) {
                iterator.remove();
                pending.action.onDenied(denied);
            } else if (pending.permissions.isEmpty()) {
                iterator.remove();
                pending.action.onGranted();
            }
        }
    }
}
