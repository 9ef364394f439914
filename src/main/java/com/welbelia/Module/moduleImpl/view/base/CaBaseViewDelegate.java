/*
 * Holds at most one loading dialog and one other dialog for a single screen, and offers static
 * helpers for toasts and dialing. Each hosting view owns its own instance and calls release when
 * its view goes away.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;

/**
 * 各 CaBase* 界面共用的 {@link com.welbelia.utils.mvp.BaseView} 实现: 提示、等待框、对话框、拨号<br/>
 * 同一时间每个界面只保留一个等待框和一个对话框, 新的对话框会替换旧的
 */
final class CaBaseViewDelegate {

    private ProgressDialog mLoadingDialog;
    private Dialog mDialog;

    static void showToast(Context context, String info) {
        Toast.Short(context, info);
    }

    static void callPhone(Context context, String phoneNumber) {
        PhoneHelper.callPhone(context, phoneNumber);
    }

    /**
     * 号码取自 Uri 的 number 参数
     */
    static void callPhone(Context context, Uri callURI) {
        PhoneHelper.callPhone(context, callURI.getQueryParameter("number"));
    }

    void showLoadingDialog(Context context, boolean cancelable) {
        if (mLoadingDialog == null) {
            // Built lazily with the first caller's context and reused after that. Touching outside
            // never closes it, while cancelable is set again on every call.
            mLoadingDialog = new ProgressDialog(context);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setCancelable(cancelable);
        // A dialog that is already showing is left as it is, so repeated calls are harmless.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 短文字作标题, 长文字或多行文字作内容 (见 {@link BasePresenter#getDialogBuilder(String, Context)}), 带确定按钮
     */
    void showDialog(Context context, String info) {
        showDialog(BasePresenter.getDialogBuilder(info, context)
                .setPositiveButton(R.string.util_text_confirm, null)
                .create());
    }

    void showDialog(Context context, String title, String info) {
        showDialog(new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(info)
                .setPositiveButton(R.string.util_text_confirm, null)
                .create());
    }

    void showDialog(Dialog dialog) {
        // Any current dialog is dismissed first, so only the newest one stays on screen.
        hideDialog();
        mDialog = dialog;
        mDialog.show();
    }

    void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even if the dialog was already closed, so a later hideDialog does nothing.
        mDialog = null;
    }

    /**
     * 界面 (或 Fragment 的视图) 销毁时关闭所有对话框; 之后再显示时重新建立
     */
    void release() {
        dismissLoadingDialog();
        hideDialog();
        // Dropping the reference makes the next showLoadingDialog build a new dialog with the new
        // context.
        mLoadingDialog = null;
    }
}
