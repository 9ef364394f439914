/*
 * Shows a local alert dialog whose title, message and cancelability come from query parameters of
 * a Uri carried in the starting Intent. start launches the activity only for a Uri whose path is
 * /common/showLocalDialog. onCreate reads the parameters, decodes the message and passes them to
 * showDialog. The activity finishes when the confirm button is pressed, when there is nothing to
 * show, or when reading or decoding throws.
 */
package com.welbelia.fun.appPage.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;

import java.net.URLDecoder;

/**
 * 依網址參數顯示本地對話框
 * <p>
 * 網址範例：
 * debug://common/showLocalDialog?message=帳密錯誤&cancelable=false
 */

public class LocalDialogMsgActivity extends CaBaseActivity {

    /**
     * This is the extra key under which start stores the Uri and onCreate reads it back.
     */
    public static final String ARG_uri = "ARG_uri";

    /**
     * 跳轉到本地對話框頁，僅接受路徑為 /common/showLocalDialog 的網址
     *
     * @param context 非Activity時以新任務啟動
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, LocalDialogMsgActivity.class);
        // Starting an activity from a non-Activity context such as an application context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Any other path, for example /common/other, returns silently without starting anything. A
        // null uri throws here.
        if (!"/common/showLocalDialog".equals(uri.getPath())) {
            return;
        }

        intent.putExtra(ARG_uri, uri);

        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, uri is null and the first getQueryParameter call throws, which
        // the catch below turns into finish().
        Uri uri = getIntent().getParcelableExtra(ARG_uri);

        try {
            String title = uri.getQueryParameter("title");
            String message = uri.getQueryParameter("message");
            // A missing parameter defaults to false, so the dialog is not cancelable unless asked.
            boolean cancelable = uri.getBooleanQueryParameter("cancelable", false);

            // The message goes through decodeUrlKeyWord and then URL decoding as UTF-8, where '+'
            // becomes a space. A malformed percent escape throws IllegalArgumentException, which
            // is caught below.
            String text = URLDecoder.decode(
                    AppPageStarterPresenter.decodeUrlKeyWord(message),
                    "UTF-8");

            // Only a confirm listener is given, so the dialog gets no cancel button. Confirming
            // closes the activity.
            boolean isShown = showDialog(
                    title,
                    text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                    null,
                    cancelable);
            // False means both the title and the message were empty. Finishing here avoids leaving
            // an empty activity open.
            if (!isShown) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * 顯示對話框
     *
     * @param title            標題
     * @param msg              訊息
     * @param onClickListener  確認按鈕事件，為 null 時不顯示
     * @param negativeListener 取消按鈕事件，為 null 時不顯示
     * @param isCancelable     是否可取消
     * @return 標題及訊息皆為空時回傳 false，不顯示
     */
    public boolean showDialog(final String title, final String msg, DialogInterface.OnClickListener onClickListener,
                              DialogInterface.OnClickListener negativeListener, final boolean isCancelable) {
        //若是標題及訊息皆為空則不顯示
        AlertDialog.Builder alertDialog;

        // The builder is chosen by which texts are present. With both texts, a plain builder gets
        // both. With only one, for example title "" and msg "abc", BasePresenter.getDialogBuilder
        // builds from that one text. With neither, the method logs and returns false.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(msg)) {
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(msg);
            } else {
                alertDialog = BasePresenter.getDialogBuilder(title, this);
            }
        } else {
            if (!TextUtils.isEmpty(msg)) {
                alertDialog = BasePresenter.getDialogBuilder(msg, this);
            } else {
                L.e("title及message兩個參數均為空，導致不顯示彈框");

                return false;
            }
        }

        // Cancelability is applied to whichever builder was chosen above.
        alertDialog = alertDialog.setCancelable(isCancelable);

        if (onClickListener != null) {
            // Each button is added only when its listener is non-null, so passing null omits that
            // button.
            alertDialog.setPositiveButton(com.welbelia.fun.appPage.R.string.util_text_confirm, onClickListener);
        }

        if (negativeListener != null) {
            alertDialog.setNegativeButton(com.welbelia.fun.appPage.R.string.util_text_cancel, negativeListener);
        }

        // This calls the overload that takes a builder, not this method, so there is no recursion.
        showDialog(alertDialog);

        return true;
    }
}
