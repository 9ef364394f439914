/*
 * Default new-version prompt as an AlertDialog, titled with the version name and showing the
 * update content. Confirm hands the info to the listener. For a forced update the dialog cannot be
 * canceled and has no cancel button.
 */
package com.welbelia.util.apkdownload.view.sample;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.welbelia.basic.R;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.util.apkdownload.view.NewVersionView;

/**
 * 以对话框提示新版本；强制更新时不可取消
 */
public class DefaultNewVersionDialog implements NewVersionView {

    private final Context mContext;
    /**
     * Color resource id for the confirm button; 0, the default, keeps the theme color.
     */
    private int mMainColorRes;

    public DefaultNewVersionDialog(Context context) {
        mContext = context;
    }

    /**
     * @param colorRes 按钮的颜色
     */
    public void setMainColor(int colorRes) {
        mMainColorRes = colorRes;
    }

    @Override
    public void showNewVersionUi(final ApkUpdateInfo apkUpdateInfo, final OnUpdateConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(apkUpdateInfo.getVersionName())
                .setMessage(apkUpdateInfo.getUpdateContent())
                .setCancelable(!apkUpdateInfo.isForceUpdate())
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUpdateConfirm(apkUpdateInfo);
                    }
                });
        if (!apkUpdateInfo.isForceUpdate()) {
            // A null listener means cancel only closes the dialog.
            builder.setNegativeButton(R.string.util_text_cancel, null);
        }
        // The button color is set after show, because AlertDialog creates its buttons only once
        // the dialog is shown.
        AlertDialog dialog = builder.show();
        if (mMainColorRes != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, mMainColorRes));
        }
    }
}
