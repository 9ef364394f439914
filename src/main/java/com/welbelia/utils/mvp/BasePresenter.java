/*
 * Base class for MVP presenters that forwards loading, dialog, message and resource requests to
 * the attached view. Every method first checks isViewAttached, so after the view detaches the
 * calls do nothing, or return an empty string or null. Dialog variants that build their own
 * AlertDialog also stop when the view's context is null or is the Application. An AlertDialog
 * needs a context that owns a window, such as an Activity. The finished builder goes to the view's
 * showDialog for display, and getDialogBuilder decides whether the text becomes the title or the
 * message.
 */
package com.welbelia.utils.mvp;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.welbelia.utils.R;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

/**
 * BasePresenter<V extends {@link BaseView}> 基类
 */
public abstract class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {

    protected static final String LOG_TAG = BasePresenter.class.getSimpleName();

    /**
     * Defaults to a loading dialog the user can cancel.
     */
    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        if (isViewAttached()) {
            getView().showLoadingDialog(cancelable);
        }
    }

    public void dismissLoadingDialog() {
        if (isViewAttached()) {
            getView().dismissLoadingDialog();
        }
    }

    public void showDialog(String info) {
        if (isViewAttached()) {
            getView().showDialog(info);
        }
    }

    public void showDialog(String title, String info) {
        if (isViewAttached()) {
            getView().showDialog(title, info);
        }
    }

    public void showDialog(AlertDialog.Builder builder) {
        if (isViewAttached()) {
            getView().showDialog(builder);
        }
    }

    public void showDialog(android.support.v7.app.AlertDialog.Builder builder) {
        if (isViewAttached()) {
            getView().showDialog(builder);
        }
    }

    /**
     * setCancelable is not called here, so the builder's default applies. With a null listener the
     * dialog has no confirm button at all.
     */
    public void showDialog(String info, DialogInterface.OnClickListener yesListener) {
        if (isViewAttached()) {
            Context context = getView().getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Application) {
                return;
            }
            AlertDialog.Builder builder = getDialogBuilder(info, context);
            if (yesListener != null) {
                builder.setPositiveButton(R.string.util_text_confirm, yesListener);
            }
            getView().showDialog(builder);
        }
    }

    /**
     * Passes true, so the dialog can be dismissed with back or an outside touch.
     */
    public void showDialogWithCancel( String info, DialogInterface.OnClickListener yesListener ) {
        showDialogWithCancel( info, yesListener, true );
    }

    /**
     * The empty listener still makes a Cancel button appear, and clicking it just closes the
     * dialog, because AlertDialog buttons dismiss the dialog after their listener runs.
     */
    public void showDialogWithCancel(String info,  DialogInterface.OnClickListener yesListener, boolean cancelable) {
        showDialog(info, yesListener,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, cancelable);
    }

    public void showDialog(String info, DialogInterface.OnClickListener yesListener,
                           DialogInterface.OnClickListener cancelListener) {
        showDialog(info, yesListener, cancelListener, true);
    }

    /**
     * Each button is added only when its listener is non-null. For example, a null yesListener
     * with a non-null cancelListener gives a dialog with only a Cancel button.
     */
    public void showDialog(String info, DialogInterface.OnClickListener yesListener,
                           DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        if (isViewAttached()) {
            Context context = getView().getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Application) {
                return;
            }
            AlertDialog.Builder builder = getDialogBuilder(info, context);
            builder.setCancelable(cancelable);
            if (yesListener != null) {
                builder.setPositiveButton(R.string.util_text_confirm, yesListener);
            }
            if (cancelListener != null) {
                builder.setNegativeButton(R.string.util_text_cancel, cancelListener);
            }
            getView().showDialog(builder);
        }
    }

    /**
     * For example, "Saved" (5 characters, one line) becomes the title, while a 25-character string
     * or "a\nb\nc" becomes the message. A null info throws at length() before the multi-line check
     * runs.
     */
    public static AlertDialog.Builder getDialogBuilder(String info, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Long or multi-line text goes into the message, short text into the title
        if (info.length() > 20 || isStringWithMultiLine(info)) {
            builder.setMessage(info);
        } else {
            builder.setTitle(info);
        }
        return builder;
    }

    /**
     * Needs more than two pieces: "a\nb" splits into 2 and returns false, while "a\nb\nc" gives 3
     * and returns true. split drops trailing empty pieces, so "a\nb\n\n" also gives 2. A null info
     * throws inside the try, is caught and yields false.
     */
    public static boolean isStringWithMultiLine(String info) {
        try {
            String[] strList = info.split("\n");
            if (strList.length > 2) {
                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }



    /**
     * Unlike getDialogBuilder, sets both the title and the message exactly as given, with no
     * length or line check.
     */
    public void showDialog(String title, String info, boolean cancelable) {
        if (isViewAttached()) {
            Context context = getView().getContext();
            if (context == null) {
                return;
            }
            if (context instanceof Application) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(info)
                    .setCancelable(cancelable);
            getView().showDialog(builder);
        }
    }

    public void hideDialog() {
        if (isViewAttached()) {
            getView().hideDialog();
        }
    }

    public void showError(String info) {
        if (isViewAttached()) {
            getView().showError(info);
        }
    }

    public void showWarning(String info) {
        if (isViewAttached()) {
            getView().showWarning(info);
        }
    }

    public void showInfo(String info) {
        if (isViewAttached()) {
            getView().showInfo(info);
        }
    }

    /**
     * Resolves the string through the view before showing it, so the lookup and the display both
     * need the attached view.
     */
    public void showInfo(int resId) {
        if (isViewAttached()) {
            getView().showInfo(getView().getResourceString(resId));
        }
    }

    /**
     * Returns an empty string when detached, so callers cannot tell a missing view from an empty
     * resource.
     */
    public String getResourceString(@StringRes int id) {
        if (this.isViewAttached()) {
            return getView().getResourceString(id);
        }
        return "";
    }

    public String getResourceString(@StringRes int id, @Nullable Object... formatArgs) {
        if (this.isViewAttached()) {
            return getView().getResourceString(id, formatArgs);
        }
        return "";
    }

    /**
     * Returns null when no view is attached, so callers must check the result before using it.
     */
    public Context getContext() {
        if (this.isViewAttached()) {
            return getView().getContext();
        }
        return null;
    }

}
