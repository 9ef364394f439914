/*
 * Gives an AlertDialog the shared BaseView methods: info, warning and error messages all become
 * the same short toast, and resource strings are looked up through the dialog's context. The
 * loading and dialog methods have empty bodies, so presenters calling them through BaseView see no
 * effect unless a subclass overrides them.
 */
package com.welbelia.fun.handover.creator.followUpList.view.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;

public class CaBaseAlertDialog extends AlertDialog implements BaseView {
    /**
     * Protected constructors mean the dialog is only created from subclasses or from this package.
     */
    protected CaBaseAlertDialog(Context context) {
        super(context);
    }

    protected CaBaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CaBaseAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //region BaseView
    @Override
    public void showInfo(String msg) {
        Toast.Short(getContext(), msg);
    }

    @Override
    public void showWarning(String msg) {
        Toast.Short(getContext(), msg);
    }

    @Override
    public void showError(String msg) {
        Toast.Short(getContext(), msg);
    }

    @Override
    public String getResourceString(int resourceId) {
        return getContext().getString(resourceId);
    }

    @Override
    public String getResourceString(int resourceId, Object... formatArgs) {
        // formatArgs fill the format specifiers of the string resource, as in Context.getString.
        return getContext().getString(resourceId, formatArgs);
    }

    @Override
    public void showLoadingDialog(boolean isCancelable) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {

    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void showDialog(String title, String msg) {

    }

    @Override
    public void hideDialog() {

    }

}
