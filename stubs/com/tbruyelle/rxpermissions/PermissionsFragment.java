/*
 * Stand-in for RxPermissions 0.9 (not served by any registry): a headless fragment that asks the system for the
 * permissions and reports whether all of them were granted, then removes itself.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean allGranted);
    }

    private static final int REQUEST_CODE = 0x2B7;

    private String[] permissions;
    private Callback callback;
    private boolean asked;

    public PermissionsFragment() {
    }

    static void request(Activity activity, String[] permissions, Callback callback) {
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "RxPermissions" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (!asked && permissions != null) {
            asked = true;
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        Callback lCallback = callback;
        callback = null;
        if (getFragmentManager() != null) {
            // The fragment removes itself after one answer, while the library's fragment stays
            // attached and is found again by its tag for later requests.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (lCallback != null) {
            lCallback.onResult(allGranted);
        }
    }
}
