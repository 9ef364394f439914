/*
 * Hosts the personal-center pages in one activity. Static start helpers put a page tag under the
 * go_to extra. onCreate binds the toolbar, reads the tag and shows the matching fragment through
 * its Builder, or uses mRouter_PageName when that is non-empty. The attached
 * PersonalCenterBaseFragment registers itself as current. Back presses go to it first, then pop
 * the fragment back stack, finishing the activity when only one entry remains.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.fun.login.view.page.CicMemberDetailFragment;
import com.welbelia.basic.fun.personalCenter.view.page.PersonalCenterFragment;
import com.welbelia.basic.fun.personalCenter.view.page.PersonalInformationFragment;
import com.welbelia.basic.fun.personalCenter.view.page.ReplacePasswordFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * descriptin: 个人中心基类 方便管理
 */
public class PersonalCenterActivity extends AppBaseActivity {
    private PubToolBarManager mToolBarManager;
    /**
     * The back-stack size at which closeCurrentPage finishes the activity instead of popping. It
     * is static and mutable, so changing it affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public static final String GOTO = "go_to";
    public static int mContainerResID = com.welbelia.ecommerce.R.id.container_fragment;
    private String mGo_to;
    /**
     * When non-empty, initUi picks the page by this name instead of by the go_to extra.
     */
    public String mRouter_PageName;

    /**
     * Held weakly so the activity does not keep a detached fragment alive.
     * PersonalCenterBaseFragment.onAttach sets it.
     */
    private WeakReference<PersonalCenterBaseFragment> mCurrentFragmentWeakRef;

    public static void startResetPassword(Context pContext) {
        start(pContext, ReplacePasswordFragment.PAGE_TAG);
    }

    public static void startPersonalInformation(Context pContext) {
        start(pContext, PersonalInformationFragment.PAGE_TAG);
    }

    public static void startPersonalCenterHome(Context pContext) {
        start(pContext, PersonalCenterFragment.PAGE_TAG);
    }

    public static void startCicMemberDetail(Context pContext){
        start(pContext, CicMemberDetailFragment.PAGE_TAG);
    }

    /**
     * 開始個人中心 activity
     *
     * @param pContext
     */
    public static void start(Context pContext, String pGo_to) {
        Intent lIntent = new Intent(pContext, PersonalCenterActivity.class);
        lIntent.putExtra(GOTO, pGo_to);
        // A non-activity context, such as the application, has no task to launch into, so
        // FLAG_ACTIVITY_NEW_TASK is needed there.
        if (!(pContext instanceof Activity)) {
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(lIntent);
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * 设置当前Fragment，此方法不可以用于非PersonalCenterBaseFragment
     *
     * @param pCurrentFragment
     */
    public void setCurrentFragment(PersonalCenterBaseFragment pCurrentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<PersonalCenterBaseFragment>(pCurrentFragment);
    }

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);//路由

        // The layout must be set before ButterKnife.bind, which looks up mToolbar in it. Binding
        // must come before initUi, which passes mToolbar to PubToolBarManager.
        setContentView(com.welbelia.ecommerce.R.layout.pub_activity_base);
        ButterKnife.bind(this);
        initArgs();
        initUi();
    }

    private void initArgs() {
        mGo_to = getIntent().getStringExtra(GOTO);
    }


    private void initUi() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        mToolBarManager.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });

        // A non-empty router name takes precedence. Otherwise the go_to extra must be present,
        // because showFragmentUi calls equals on it. A tag that matches none of the pages leaves
        // the container empty.
        if (!TextUtils.isEmpty(mRouter_PageName)) {//Router To
            showRouterFragmentUi();
        } else {//Call Page By This App
            showFragmentUi();
        }
    }

    /**
     * 根据传递的值来显示不同的fragment
     */
    private void showFragmentUi() {
        //-------------个人中心---------
        if (mGo_to.equals(PersonalCenterFragment.PAGE_TAG)) {
            new PersonalCenterFragment.Builder(this).display();
        }
        //-------------个人信息---------
        if (mGo_to.equals(PersonalInformationFragment.PAGE_TAG)) {
            new PersonalInformationFragment.Builder(this).display();
        }
        //-------------重置密碼---------
        if (mGo_to.equals(ReplacePasswordFragment.PAGE_TAG)) {
            new ReplacePasswordFragment.Builder(this).display();
        }

        //-------------数字会员 卡详情---------
        if (mGo_to.equals(CicMemberDetailFragment.PAGE_TAG)) {
            new CicMemberDetailFragment.Builder(this).display();
        }
    }

    /**
     * 根據Router傳遞的flag，進行跳轉
     */
    private void showRouterFragmentUi() {
        //-------------個人中心---------
        if ("myProfile".equals(mRouter_PageName)) {
            new PersonalCenterFragment.Builder(this).display();
        }
        //-------------個人信息---------
        if ("personalInfo".equals(mRouter_PageName)) {
            new PersonalInformationFragment.Builder(this).display();
        }
        //-------------重新設置密碼---------
        if ("resetPassword".equals(mRouter_PageName)) {
            new ReplacePasswordFragment.Builder(this).display();
        }

        //-------------Login Settings------------
        if ("nicknameLoginSettings".equals(mRouter_PageName)) {
            // nicknameLoginSettings opens the same password page as resetPassword.
            new ReplacePasswordFragment.Builder(this).display();
        }
    }



    /**
     * 让Fragment处理onBackPressed，若Fragment处理过了，则忽略默认的onBackPressed方法。
     */
    @Override
    public void onBackPressed() {
        try {
            // Only a fragment that returns true consumes the press. A cleared reference, a false
            // result, or an exception thrown by the fragment all fall through to closeCurrentPage.
            if ((mCurrentFragmentWeakRef != null && mCurrentFragmentWeakRef.get() != null && mCurrentFragmentWeakRef.get().onBackPressed())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeCurrentPage();
    }

    /**
     * 根据栈里面数量
     */
    public void closeCurrentPage() {
        // With BACKSTACKENTRYCOUNT at 1 and one entry on the stack, the activity finishes. With
        // two entries, super.onBackPressed pops the top fragment and the first page shows again.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
