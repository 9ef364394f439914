/*
 * Gives the handover-creator dialogs a shared AlertDialog base that also meets the BaseView
 * contract, so each subclass can be attached to a presenter as its view. The loading and dialog
 * hooks are left empty. Info, warning and error messages all appear the same way, as a short toast
 * on the dialog's context. Resource strings are resolved through that same context.
 */
package com.welbelia.fun.handover.creator.defectceator.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

public class HandoverCreatorBaseAlertDialog extends AlertDialog implements BaseView {

    protected HandoverCreatorBaseAlertDialog(Context context) {
        super(context);
    }

    protected HandoverCreatorBaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HandoverCreatorBaseAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Loading and dialog requests from a presenter are accepted but produce no UI here; a subclass
     * must override them to show anything.
     */
    @Override
    public void showLoadingDialog(boolean isShowMsg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showDialog(String content) {

    }

    @Override
    public void showDialog(String title, String content) {

    }

    @Override
    public void showDialog(androidx.appcompat.app.AlertDialog.Builder dialog) {

    }

    /**
     * Info, warning and error are not told apart: each shows the same short toast.
     */
    @Override
    public void showInfo(String info) {
        Toast.Short(getContext(), info);

    }

    @Override
    public void showWarning(String info) {
        Toast.Short(getContext(), info);
    }

    @Override
    public void showError(String info) {
        Toast.Short(getContext(), info);
    }

    @Override
    public String getResourceString(int id) {
        return getContext().getString(id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }
}
