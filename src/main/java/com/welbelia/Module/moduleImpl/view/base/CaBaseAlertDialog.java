/*
 * Lets an AlertDialog serve as an MVP view and a phone-call view, so presenters written against
 * BaseView and PhoneCallView can drive a dialog the same way as other screens. Info, warning and
 * error messages all become short toasts on the dialog's context. Resource strings are read from
 * that context, and calls are placed through PhoneHelper.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.PhoneHelper;
import com.welbelia.utils.resource.Toast;

/**
 * 需要实现基本UI操作的地方
 */
public class CaBaseAlertDialog extends AlertDialog implements BaseView, PhoneCallView {
    protected CaBaseAlertDialog(Context context) {
        super(context);
    }

    protected CaBaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CaBaseAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * All three message levels use the same short toast, so severity is not shown differently to
     * the user.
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
    public String getResourceString(int strId) {
        return getContext().getString(strId);
    }

    @Override
    public String getResourceString(int strId, Object... formatArgs) {
        return getContext().getString(strId, formatArgs);
    }


    @Override
    public void callPhone(String phoneNumber) {
        PhoneHelper.callPhone(this.getContext(), phoneNumber);
    }

    /**
     * Only the "number" query parameter of the URI is used, so a URI ending in ?number=123 dials
     * "123". If that parameter is absent, getQueryParameter yields null and the null is passed on
     * to PhoneHelper.
     */
    @Override
    public void callPhone(Uri callURI) {
        String number = callURI.getQueryParameter("number");
        PhoneHelper.callPhone(this.getContext(), number);
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(boolean checkIfHasLoadingTiming) {

    }

    @Override
    public void showDialog(String message) {

    }

    @Override
    public void showDialog(String message, String title) {

    }

    @Override
    public void showDialog(AlertDialog.Builder dialog) {

    }

    @Override
    public void hideDialog() {

    }
}
