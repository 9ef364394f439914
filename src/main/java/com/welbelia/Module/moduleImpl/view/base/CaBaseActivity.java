/*
 * Base activity that implements the shared view contract by forwarding toasts, the loading dialog,
 * dialogs and dial requests to one CaBaseViewDelegate, which it releases in onDestroy. It also
 * provides a request-code version of the Activity Result API. registerForActivityResult stores
 * each contract and callback in order, and onActivityResult maps the returned code back to that
 * pair. After creation it pads the content view by the system bar insets unless a subclass opts
 * out. Location permission is checked before RxPermissions is asked.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import com.welbelia.Module.moduleImpl.view.inter.LocationPermissionView;
import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.mvp.BaseView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 所有 Activity 的基类: 提示、等待框、对话框、拨号、定位权限
 */
public class CaBaseActivity extends AppCompatActivity implements BaseView, PhoneCallView, LocationPermissionView {

    private final CaBaseViewDelegate mViewDelegate = new CaBaseViewDelegate();

    /**
     * Launcher codes start here and grow by one per registration. The support FragmentActivity
     * only accepts request codes in the lower 16 bits, so 0xA000 plus the launcher count must stay
     * at or below 0xFFFF.
     */
    private static final int REQUEST_CODE_RESULT_LAUNCHER = 0xA000;
    /** contract and callback of each launcher, by request code - REQUEST_CODE_RESULT_LAUNCHER */
    private final List<Object[]> mResultLaunchers = new ArrayList<>();

    /**
     * androidx 的 Activity Result API (本类基于 support 库), 以 startActivityForResult 实现; 须在 onCreate 中注册
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
                                                                       ActivityResultCallback<O> callback) {
        // The code is the base plus the registration index: the first launcher gets 0xA000, the
        // second 0xA001. A recreated activity rebuilds this list, so registrations must happen in
        // the same order every time for a result to reach the matching callback.
        final int requestCode = REQUEST_CODE_RESULT_LAUNCHER + mResultLaunchers.size();
        mResultLaunchers.add(new Object[]{contract, callback});
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                // The intent is built by the contract; the options argument is not used.
                startActivityForResult(contract.createIntent(CaBaseActivity.this, input), requestCode);
            }

            @Override
            public void unregister() {
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes outside the registered range, such as those from plain startActivityForResult
        // calls, are left to the super call.
        int index = requestCode - REQUEST_CODE_RESULT_LAUNCHER;
        if (index >= 0 && index < mResultLaunchers.size()) {
            // The contract turns the raw result code and intent into its output type before the
            // callback sees it. The casts hold because each entry was stored from one matching
            // contract and callback.
            ActivityResultContract<?, Object> contract = (ActivityResultContract<?, Object>) mResultLaunchers.get(index)[0];
            ((ActivityResultCallback<Object>) mResultLaunchers.get(index)[1]).onActivityResult(contract.parseResult(resultCode, data));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass's onCreate, so the content view exists when the insets
        // listener is attached.
        if (isInitViewCompat()) {
            initViewCompat();
        }
    }

    /**
     * 是否让内容避开状态栏和导航栏 (按系统栏大小为内容加上内边距); 需要全屏内容的页面返回 false
     */
    public boolean isInitViewCompat() {
        return true;
    }

    private void initViewCompat() {
        View content = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The content is padded by the system window insets, which are then consumed so
                // child views do not apply the same insets again.
                v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets.consumeSystemWindowInsets();
            }
        });
        // Requests an insets pass right away, so the padding is applied without waiting for the
        // next layout change.
        ViewCompat.requestApplyInsets(content);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialogs before the window goes away.
        mViewDelegate.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showInfo(String info) {
        CaBaseViewDelegate.showToast(this, info);
    }

    public void showInfo(@StringRes int strId) {
        showInfo(getString(strId));
    }

    @Override
    public void showWarning(String info) {
        CaBaseViewDelegate.showToast(this, info);
    }

    @Override
    public void showError(String info) {
        CaBaseViewDelegate.showToast(this, info);
    }

    @Override
    public String getResourceString(int strId) {
        return getString(strId);
    }

    @Override
    public String getResourceString(int strId, Object... formatArgs) {
        return getString(strId, formatArgs);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        mViewDelegate.showLoadingDialog(this, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mViewDelegate.dismissLoadingDialog();
    }

    @Override
    public void showDialog(String info) {
        mViewDelegate.showDialog(this, info);
    }

    @Override
    public void showDialog(String title, String info) {
        mViewDelegate.showDialog(this, title, info);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        mViewDelegate.showDialog(builder.create());
    }

    /**
     * 同 {@link #showDialog(AlertDialog.Builder)}, 用于 support 库的对话框
     */
    public void showDialog(android.support.v7.app.AlertDialog.Builder builder) {
        mViewDelegate.showDialog(builder.create());
    }

    @Override
    public void hideDialog() {
        mViewDelegate.hideDialog();
    }

    @Override
    public void callPhone(String phoneNumber) {
        CaBaseViewDelegate.callPhone(this, phoneNumber);
    }

    @Override
    public void callPhone(Uri callURI) {
        CaBaseViewDelegate.callPhone(this, callURI);
    }

    @Override
    public Observable<Boolean> getLocationPermissionObservable() {
        // If the permission is already granted, true is emitted at once without prompting;
        // otherwise RxPermissions prompts and emits the result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true);
        }
        return RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
