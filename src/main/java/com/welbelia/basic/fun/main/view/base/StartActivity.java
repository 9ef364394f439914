/*
 * Launch screen. It drops duplicate launcher starts and then shows the disclaimer on first run.
 * Otherwise, after a 2-second delay, it opens MainActivity or the login screen depending on
 * whether stored login data exists. The inbox refresh and the server user-info sync are started in
 * both branches.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;

/*启动页：两秒钟后跳转到主页面或登录页面*/
public class StartActivity extends AppBaseActivity implements UpdateUserInfoView {

    /**
     * 防止锁屏或者切后台的时候，APP处于停止状态(切前台会回调onRestart),此时桌面图标会再次启动APP的LaunchActivity,
     * 覆盖到原activity上面,导致的不按照流程跳转他anzhuo页面
     * 当前不是根Activity，则将当前启动的Activity杀死，已启动Activity栈中最下层的哪一个为准
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not at the bottom of its task, an existing task is already
        // running.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if(intent != null){
                final String action = intent.getAction();
                // Only a launcher tap (MAIN action with LAUNCHER category) is finished here, so
                // the task already on screen shows again. Other intents fall through to the normal
                // flow.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // 布局延伸至全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

        setContentView(com.welbelia.countrygarden.altissimo.R.layout.main_activity_start);
        AppConfiguration lInstance = AppConfiguration.getInstance();

        // After the disclaimer is accepted, that screen clears this flag, so later launches take
        // the delayed branch.
        if (lInstance.isFirstWarning()) {//第一次进入app（还没有显示用户须知）显示app用户须知
            UserDisclaimerActivity.start(StartActivity.this);
            finish();
        } else {//不是第一次进入

            final StartActivity lContext = this;
            // Runs on the main thread 2000 ms later. This activity is not finished in this branch.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        AppConfiguration lInstance = AppConfiguration.getInstance();
                        // Used only for its exception: UserNotLoginException sends the user to
                        // login, and a normal return continues to the main screen.
                        lInstance.getUserLoginBean();
                        MainActivity.start(lContext);
                    } catch (UserNotLoginException pE) {
                        LoginActivity.start(lContext);
                    }
                }
            }, 2 * 1000);
        }

        // Reached on both branches, including right after finish() on first run.
        updateInboxAll();


        //同步服务器用户信息
        UpdateUserInfoPresenter lUpdateUserInfoPresenter = new UpdateUserInfoPresenter();
        lUpdateUserInfoPresenter.attachView(this);
        // The presenter reports back through doAfterGetUserInfo, which is empty here, so the
        // result is not used on this screen.
        lUpdateUserInfoPresenter.updateCurrentUserInfoV3();

    }


    private void getScreenResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppApplication.mResolution = dm.widthPixels + "X" + dm.heightPixels;
    }

    private void updateInboxAll(){
        InboxFunction inboxFunction=new InboxFunction();
        inboxFunction.updateInboxAll();
    }

    @Override
    public void doAfterGetUserInfo(String pNewName) {

    }
}
