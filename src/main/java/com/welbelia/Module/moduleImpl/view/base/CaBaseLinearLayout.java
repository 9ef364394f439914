/*
 * Base compound view that lets a custom layout act as an MVP view. Toasts, the loading dialog and
 * dialogs are forwarded to its own CaBaseViewDelegate using the view's context. The delegate is
 * released when the view leaves the window, which dismisses whatever it showed; showing again
 * later builds a new loading dialog.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;

/**
 * 作为 MVP 视图的组合控件的基类: 提示、等待框、对话框都显示在控件所在的 Activity 上
 */
public class CaBaseLinearLayout extends LinearLayout implements BaseView {

    private final CaBaseViewDelegate mViewDelegate = new CaBaseViewDelegate();

    public CaBaseLinearLayout(Context context) {
        super(context);
    }

    public CaBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released before detaching, so no dialog outlives the view that opened it.
        mViewDelegate.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void showInfo(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    @Override
    public void showWarning(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    @Override
    public void showError(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    @Override
    public String getResourceString(int strId) {
        return getContext().getString(strId);
    }

    @Override
    public String getResourceString(int strId, Object... formatArgs) {
        return getContext().getString(strId, formatArgs);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // The view's context is the one it was inflated with; the loading dialog and the text
        // dialogs are built on it.
        mViewDelegate.showLoadingDialog(getContext(), cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mViewDelegate.dismissLoadingDialog();
    }

    @Override
    public void showDialog(String info) {
        mViewDelegate.showDialog(getContext(), info);
    }

    @Override
    public void showDialog(String title, String info) {
        mViewDelegate.showDialog(getContext(), title, info);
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
