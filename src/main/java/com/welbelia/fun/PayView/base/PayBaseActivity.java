/*
 * Base screen for pay activities that fixes the setup order and styles a shared toolbar. onCreate
 * sets the subclass layout and lets the subclass create its presenter. It then stores the context
 * and styles the toolbar, before the subclass finds its views, wires listeners and loads data. The
 * toolbar background comes from a stored preference or from the current merchant and estate ids,
 * and the back icon calls onBackPressed. A dialog built once handles a lost-login notice by
 * broadcasting it and closing every activity.
 */
package com.welbelia.fun.PayView.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.blankj.rxbus.RxBus;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.PayView.R;
import com.welbelia.utils.mmkv.MMKVHelper;

import skin.support.content.res.SkinCompatResources;

/**
 * 活动基类
 * 需要添加通用功能可在该类添加
 */
public abstract class PayBaseActivity extends AppBaseActivity implements UserBadAuthorityView<UserInterface> {
    /**
     * Still null while initPresenter runs, because onCreate assigns it only after that call.
     */
    public Context mContext;
    Toolbar mToolbar;
    TextView titleTv;
    private AlertDialog alertDialog;

    /**
     * 初始化布局
     * 提供子类Acitvity复写重写Activity布局
     */
    protected abstract int initLayout();

    /**
     * MVP解耦,只需要子类创建自己的Presenter
     * 子类必须必须实现此方法
     */
    protected abstract void initPresenter();

    /**
     * 初始化视图控件(among findViewById())
     * 子类必须实现此抽象方法
     */
    protected abstract void initView();

    /**
     * 为视图控件设置监听
     * 子类必须实现此抽象方法
     */
    protected abstract void initOnClickListener();

    /**
     * 初始化数据
     * 子类必须实现此抽象方法
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(initLayout());
        //绑定
        initPresenter();
        mContext = this;
        // Runs before initView, so titleTv is already found when subclasses call setTitle(String)
        // from initView or initData.
        setTitle();
        initView();
        initOnClickListener();
        initData();
    }

    public void setTitle() {
        titleTv = findViewById(R.id.tv_title);
        mToolbar = findViewById(R.id.toolbar_title_bar);
        // A non-empty stored toolbar background value forces the title drawable. Otherwise the
        // choice depends on the merchant id, and for one merchant also on the estate id.
        if (!TextUtils.isEmpty(MMKVHelper.getObj8Key("Toolbar", "ToolbarBackgroundKey", String.class))) {
            mToolbar.setBackgroundResource(R.drawable.pub_tit_bg);
        } else {
            if (TextUtils.equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId(), "F1379DBDC7D20879")) {
                if (TextUtils.equals(MMKVHelper.getAppMerchantEstate().getAppEstateId(), "D97AFA3D88B2EBA0")) {
                    mToolbar.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.colorAccent));
                } else {
                    mToolbar.setBackgroundResource(R.drawable.pub_tit_bg);
                }
            } else if (MMKVHelper.getAppMerchantEstate().getAppMerchantId().equals("F84A28DF2064C37A")) {
                mToolbar.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.status_bar_bgColor));
            } else {
                // If the skin colour lookup throws, the plain theme accent colour is used instead.
                try {
                    mToolbar.setBackgroundColor(SkinCompatResources.getColor(getContext(),R.color.colorAccent));
                } catch (Exception e) {
                    e.printStackTrace();
                    mToolbar.setBackgroundColor(getColor(R.color.colorAccent));
                }
            }
        }
        mToolbar.setNavigationIcon(R.drawable.pub_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当左上角的按钮被点击的时候就关闭当前的Activity
                onBackPressed();
            }
        });

    }

    /**
     * Requires setTitle() to have run first, since titleTv is looked up only there.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Overrides the Activity version, so resource titles go to the toolbar's text view instead.
     */
    @Override
    public void setTitle(int Resid) {
        setTitle(getString(Resid));
    }

    @Override
    public void showIdentityInvalidationUiAction(final String kickOutMessage) {
        // The dialog is built once and reused, so later calls keep the message from the first
        // call. It cannot be cancelled; only the confirm button closes it, which posts the message
        // under the Kick_Out_Action tag and then finishes all activities.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext()).setMessage(kickOutMessage)
                    .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxBus.getDefault().post(kickOutMessage, "Kick_Out_Action");
                            mActivityManager.finishAllActivity();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }
        // Skips showing the dialog once the activity is finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }
}
