/*
 * Shows the usage terms and keeps Agree disabled until the web content has been scrolled to its
 * bottom. The presenter fetches the terms text, the success callback loads it into the web view,
 * and each scroll rechecks the position. Agreeing saves the first-run flag and moves on to the
 * main or login screen, while refusing ends the process.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.other.model.bean.GetRuleInfoVJResultBean;
import com.welbelia.basic.fun.main.view.base.other.presenter.GetRuleInfoVJPresenter;
import com.welbelia.basic.fun.main.view.base.other.view.inter.GetRuleInfoVJView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.BottomDetectWebView;
import com.welbelia.utils.view.OnDebouncedClickListener;

/*用户须知界面*/
public class UserDisclaimerActivity extends AppBaseActivity implements GetRuleInfoVJView {


    TextView titleTv;
    TextView lAgreeBtn;
    private BottomDetectWebView mMsgWv;

    public UserDisclaimerActivity() {
    }

    GetRuleInfoVJPresenter presenter;

    public static void start(Context pContext) {
        Intent lIntent = new Intent(pContext, UserDisclaimerActivity.class);
        pContext.startActivity(lIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ARouter.getInstance().inject(this);
        // The presenter is attached before the request is made. The request in onCreate runs after
        // initUI, so mMsgWv exists when the success callback loads the text.
        presenter = new GetRuleInfoVJPresenter();
        presenter.attachView(this);
        setContentView(com.welbelia.countrygarden.altissimo.R.layout.user_layout_disclaimer_dialog1);
        ButterKnife.bind(this);
        initUI();
        presenter.GetRuleInfoVJ();
    }

    private void initUI() {
        mMsgWv = (BottomDetectWebView) findViewById(com.welbelia.countrygarden.altissimo.R.id.msgWv_user_layout_disclaimer_dialog);
        TextView lRefusedBtn = (TextView) findViewById(com.welbelia.countrygarden.altissimo.R.id.refusedBtn_settings_layout_disclaimer_dialog);
        lAgreeBtn = (TextView) findViewById(com.welbelia.countrygarden.altissimo.R.id.agreeBtn_user_layout_disclaimer_dialog);

        titleTv = (TextView) findViewById(com.welbelia.countrygarden.altissimo.R.id.titleTv_menu_title_bar);



        // Every scroll of the web view rechecks whether the bottom has been reached.
        mMsgWv.setOnCustomScroolChangeListener(new BottomDetectWebView.ScrollInterface() {
            @Override public void onSChanged(int l, int t, int oldl, int oldt) {

                setBtnClick8Wv();
            }
        });


        lRefusedBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        lRefusedBtn.getPaint().setAntiAlias(true);
        lAgreeBtn = (TextView) findViewById(com.welbelia.countrygarden.altissimo.R.id.agreeBtn_user_layout_disclaimer_dialog);
        // Agree starts disabled and half transparent. It has no click listener until
        // setBtnClick8Wv finds the bottom.
        lAgreeBtn.setEnabled(false);
        lAgreeBtn.setAlpha(0.5f);

        // Refusing ends the whole process with exit code 0 after a debounced click.
        lRefusedBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick(View pView) {
                System.exit(0);
            }
        });
    }

    @Override public void showGetRuleInfoVJFailUi() {
    }

    @Override public void showGetRuleInfoVJSuccUi(GetRuleInfoVJResultBean pGetRuleInfoVJResultBean) {
        dismissLoadingDialog();
        // The result text is loaded as UTF-8 HTML with no base URL.
        mMsgWv.loadDataWithBaseURL(null, pGetRuleInfoVJResultBean.getResultMessage(), "text/html",
                "utf-8", null);
    }
    private void setBtnClick8Wv() {
        // Content height is scaled to screen pixels, while the visible bottom is the view height
        // plus the scroll offset.
        float lWebViewContentHeight = mMsgWv.getContentHeight() * mMsgWv.getScale();//网页总高度
        float lWebViewCurrentHeight = mMsgWv.getHeight() + mMsgWv.getScrollY();//当前显示出来的高度

        // A content height of 0 means nothing is laid out yet, so no decision is made.
        if (lWebViewContentHeight == 0) return;
        System.out.println("WebViewContentHeight=" + lWebViewContentHeight);
        System.out.println("WebViewCurrentHeight=" + lWebViewCurrentHeight);
        // Within 15 pixels counts as the bottom. For example, a content height of 1000 at scale
        // 2.0 gives 2000, and a view height of 800 plus scrollY 1190 gives 1990, so the gap is 10
        // and Agree is enabled. Scrolling the same distance again sets a new listener.
        if ((lWebViewContentHeight - lWebViewCurrentHeight) < 15) {//网页滑动到了底部
            System.out.println("WebView滑动到了底端");

            lAgreeBtn.setEnabled(true);
            lAgreeBtn.setAlpha(1f);
            lAgreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AppConfiguration lInstance = AppConfiguration.getInstance();
                    // Clearing the first-run flag and saving it before navigating keeps the next
                    // launch from showing this screen again.
                    lInstance.setFirstWarning(false).setEstateShowedTag().commitSave();
                    try {
                        // Missing or invalid login data throws here and leads to the login screen
                        // instead.
                        lInstance.getUserLoginBean();//数据错误或者不存在就会报错，进入登录界面
                        MainActivity.start(UserDisclaimerActivity.this);//转到主页面
                    } catch (UserNotLoginException pE) {//数据错误或者不存在
                        LoginActivity.start(UserDisclaimerActivity.this);
                    }
                }
            });
        }
    }
}
