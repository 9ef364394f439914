/*
 * Base settings fragment that implements the shared view contract. Toasts, the loading dialog and
 * dialogs are forwarded to its own CaBaseViewDelegate with the host activity as context. Dialog
 * state lasts only as long as the fragment's view, because onDestroyView releases the delegate.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;

/**
 * 设置页 (PreferenceFragment) 的基类: 提示、等待框、对话框
 */
public abstract class CaBasePreferenceFragment extends PreferenceFragment implements BaseView {

    private final CaBaseViewDelegate mViewDelegate = new CaBaseViewDelegate();

    @Override
    public void onDestroyView() {
        // Released before the super call, so no dialog stays on screen once the view is gone;
        // later calls build a new loading dialog.
        mViewDelegate.release();
        super.onDestroyView();
    }

    @Override
    public void showInfo(String info) {
        // Toasts and dialogs use the host activity, so these calls expect the fragment to be
        // attached.
        CaBaseViewDelegate.showToast(getActivity(), info);
    }

    @Override
    public void showWarning(String info) {
        CaBaseViewDelegate.showToast(getActivity(), info);
    }

    @Override
    public void showError(String info) {
        CaBaseViewDelegate.showToast(getActivity(), info);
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
        mViewDelegate.showLoadingDialog(getActivity(), cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mViewDelegate.dismissLoadingDialog();
    }

    @Override
    public void showDialog(String info) {
        mViewDelegate.showDialog(getActivity(), info);
    }

    @Override
    public void showDialog(String title, String info) {
        mViewDelegate.showDialog(getActivity(), title, info);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        mViewDelegate.showDialog(builder.create());
    }

    @Override
    public void hideDialog() {
        mViewDelegate.hideDialog();
    }
}
