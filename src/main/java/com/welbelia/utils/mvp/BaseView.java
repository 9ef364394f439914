/*
 * Declares the UI operations a presenter can call on any MVP view: loading and message dialogs,
 * error, warning and info prompts, string resources and the Context. Only the support-library
 * dialog overload has a body; everything else is left to implementers.
 */
package com.welbelia.utils.mvp;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 所有 MVP 视图的基本界面操作(提示、对话框、等待框、资源文字)
 */
public interface BaseView extends MvpView {

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();

    void showDialog(String info);

    void showDialog(String title, String info);

    void showDialog(AlertDialog.Builder builder);

    /** 同上, 用于 support 库的对话框 */
    default void showDialog(android.support.v7.app.AlertDialog.Builder builder) {
        // Builds and shows the dialog directly, so implementers can use this overload without
        // overriding it.
        builder.create().show();
    }

    void hideDialog();

    void showError(String info);

    void showWarning(String info);

    void showInfo(String info);

    String getResourceString(@StringRes int id);

    String getResourceString(@StringRes int id, Object... formatArgs);

    Context getContext();
}
