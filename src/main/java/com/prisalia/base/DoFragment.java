/*
 * Base of the SDK pages, and the lifecycle order matters. onAttach stores the Activity, and
 * onCreate builds mActionBar from it, showing the title bar unless the intent extra KEY_SHOW_TITLE
 * is false. onCreateView then stacks the action bar above rootView. Extras are read from the
 * Activity's intent, not from getArguments.
 */
package com.prisalia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisalia.R;

/**
 * SDK 页面的基础：宿主 Activity（mActivity）、标题栏（mActionBar）、内容（rootView），
 * 启动参数、加载提示框、延时消息（callDelayed → ui）与返回（back）。
 * 子类在 createContentView 中给出内容。
 */
public abstract class DoFragment extends Fragment implements FormInterface, View.OnClickListener {
    protected Activity mActivity;
    protected PrisaliaActionBar mActionBar;
    protected View rootView;
    private ProgressDialog mLoadingDialog;
    /**
     * msg.what carries the id given to callDelayed, and removeMessage removes by the same id.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ui(msg.what, msg);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the context is not an Activity, and every method that reads extras
        // relies on mActivity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = new PrisaliaActionBar(mActivity);
        mActionBar.getBackButton().setOnClickListener(this);
        // Reads the intent, so onAttach must already have set mActivity; a missing extras Bundle
        // gives true.
        mActionBar.setShowTitleBar(getExtraBooleanFromBundle("KEY_SHOW_TITLE", true));
    }

    /**
     * 建立内容，须设好 rootView
     */
    protected abstract void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createContentView(inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The action bar is built once, in onCreate, but onCreateView can run again for the same
        // fragment. It is detached from its old parent first because addView throws for a view
        // that still has one.
        if (mActionBar.getParent() != null) {
            ((ViewGroup) mActionBar.getParent()).removeView(mActionBar);
        }
        layout.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets rootView fill whatever the wrap-content action bar leaves.
        // createContentView must have set rootView before this point.
        layout.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    public View findViewById(int id) {
        // Searches only rootView, not the action bar, and fails until createContentView has set
        // rootView.
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if (v == mActionBar.getBackButton()) {
            back();
        }
    }

    /**
     * 返回键：默认关闭页面
     */
    protected void back() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public String getExtraStringFromBundle(String key) {
        Bundle extras = mActivity.getIntent().getExtras();
        return extras == null ? null : extras.getString(key);
    }

    public boolean getExtraBooleanFromBundle(String key) {
        return getExtraBooleanFromBundle(key, false);
    }

    private boolean getExtraBooleanFromBundle(String key, boolean defValue) {
        Bundle extras = mActivity.getIntent().getExtras();
        return extras == null ? defValue : extras.getBoolean(key, defValue);
    }

    public void displayImage(ImageView imageView, String url, int stubRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(stubRes).showImageForEmptyUri(stubRes).showImageOnFail(stubRes)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 在新的 PrisaliaActivity 中打开 fragmentClass
     */
    public void startActivity(Class<?> fragmentClass, Bundle bundle) {
        // The extras go on the new intent, so the opened page reads them through the same getExtra
        // methods.
        startActivity(PrisaliaActivity.intentForFragment(mActivity, fragmentClass).putExtras(bundle));
    }

    public void startActivityForResult(Class<?> fragmentClass, Bundle bundle, int requestCode) {
        Intent intent = PrisaliaActivity.intentForFragment(mActivity, fragmentClass).putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void showLoadingDialogMt() {
        showCancelableLoadingDialog(null);
    }

    @Override
    public void showCancelableLoadingDialog(DialogInterface.OnCancelListener cancelListener) {
        // No dialog is shown while the Activity is missing or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mActivity);
        }
        // The dialog is reused across calls, so cancelability and the listener are reset every
        // time; a null listener makes it non-cancelable.
        mLoadingDialog.setCancelable(cancelListener != null);
        mLoadingDialog.setOnCancelListener(cancelListener);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog_mt() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public String getStringByRespCode(String respCode, String defMsg) {
        // 只有数字的结果码为 HTTP 状态（如 500），即网络错误
        if (!TextUtils.isEmpty(respCode) && TextUtils.isDigitsOnly(respCode) && respCode.length() == 3) {
            return getString(R.string.prisalia_network_error);
        }
        // Example: "500" gives the network error text, while "5000" or "E500" gives defMsg, or
        // respCode itself when defMsg is empty.
        return TextUtils.isEmpty(defMsg) ? respCode : defMsg;
    }

    /**
     * delayMillis 毫秒后在主线程调用 ui(id, msg)
     */
    public void callDelayed(int id, long delayMillis) {
        // Sending the same id twice queues two messages; call removeMessage first to keep only
        // one.
        mHandler.sendEmptyMessageDelayed(id, delayMillis);
    }

    public void removeMessage(int id) {
        mHandler.removeMessages(id);
    }

    /**
     * callDelayed 到时在主线程调用
     */
    public void ui(int id, Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages so that ui is not called on a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        hideLoadingDialog_mt();
    }

    /**
     * 把 view 设为固定的宽高（像素）
     */
    public static void setViewAbsoluteSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no LayoutParams gets plain ones. Otherwise the existing object, which may be
        // a subclass with margins, is changed in place and set again so the view lays out anew.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
