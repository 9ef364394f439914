/*
 * Hosts the login and find-password-by-email pages in one activity. Callers use the static start
 * methods, which put a page tag under EXTRA_page, or route through ARouter, which injects a return
 * URL and a router page name. onCreate injects, inflates, binds the toolbar and reads the extras,
 * then shows the page chosen by the router name if one is present, else by the tag. The hosted
 * LoginBaseFragment registers itself so activity results reach it, and on destroy a login callback
 * carrying the stored user's tokens is posted on RxBus when a return URL was given.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.rxbus.RxBus;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.login.view.page.FindPassword8EmailFragment;
import com.welbelia.basic.fun.login.view.page.LoginFragment;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.fun.appPage.event.LoginCallBackData;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class LoginActivity extends AppBaseActivity {
  /**
   * 跳转getIntent传参key_page
   */
  public static final String EXTRA_page = "EXTRA_page";
  /**
   * 跳转getIntent传递参数isAdd
   */
  public static final String EXTRA_isAdd = "EXTRA_isAdd";
  /**
   * 跳转getIntent传递参数userBeanTemp
   */
  public static final String EXTRA_userBeanTemp = "userBeanTemp";

  /**
   * Back-stack size at which onBackPressed finishes the activity rather than popping a page.
   */
  public static int BACKSTACKENTRYCOUNT = 1;
  public static int mContainerResID = com.welbelia.ecommerce.R.id.container_fragment;

  /**
   * Injected from the RETURN_URL extra; when non-null, onDestroy posts a login callback that
   * carries it.
   */
  public String mReturnUrl;

  /**
   * Injected from the Router_PageName extra; a non-empty value makes initUi pick the page by this
   * name instead of by mGo_to.
   */
  public String mRouter_PageName;

  /**
   * Page tag from EXTRA_page, set in initArgs and compared against the LoginFragment and
   * FindPassword8EmailFragment tags.
   */
  private String mGo_to;

  /**
   * Read from EXTRA_isAdd with a default of false, so it is non-null once initArgs has run and the
   * unboxing in initUi cannot fail.
   */
  public Boolean isAddAccount;
  public UserBean userBeanTemp;

  Toolbar mToolbar;
  private PubToolBarManager mToolBarManager;

  private LoginBaseFragment mCurrentFragment;

  public PubToolBarManager getToolBarManager() {
    return mToolBarManager;
  }

  /**
   * Opens the login page from an activity; through RxActivityResult the returned Observable emits
   * once the launched activity finishes.
   */
  public static <T extends Activity> Observable<Result<T>> start(T activity) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
    return RxActivityResult.on(activity)
        .startIntent(intent);
  }

  /**
   * Fire-and-forget variant: no result comes back to the caller.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);

    // Starting an activity from a non-Activity context such as the application requires
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
    new Throwable().printStackTrace();
    context.startActivity(intent);
  }

  /**
   * Same as the activity variant, but the result is delivered to the given fragment; setFlags acts
   * on a fresh intent, so it only adds NEW_TASK.
   */
  public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment) {
    Intent intent = new Intent(context, LoginActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
    return RxActivityResult.on(fragment)
        .startIntent(intent);
  }

  /**
   * Add-account variant: isAdd makes initUi show a back icon and the add-account title, and
   * userBeanTemp is read back with getSerializableExtra in initArgs.
   */
  public static <T extends Activity> Observable<Result<T>> start(T activity, boolean isAdd
      , UserBean userBeanTemp
  ) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra(EXTRA_page, LoginFragment.PAGE_TAG);
    intent.putExtra(EXTRA_isAdd, isAdd);
    intent.putExtra(EXTRA_userBeanTemp, userBeanTemp);
    return RxActivityResult.on(activity)
        .startIntent(intent);
  }

  /**
   * Opens straight to the find-password-by-email page instead of the login form.
   */
  public static <T extends Activity> Observable<Result<T>> startFindPassword8Email(T activity) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra(EXTRA_page, FindPassword8EmailFragment.PAGE_TAG);
    return RxActivityResult.on(activity)
        .startIntent(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When isLogin holds and getUserLoginBean returns without throwing, a logged-in user exists
    // and the activity closes before any layout is set; UserNotLoginException is ignored so setup
    // continues.
    if (isLogin()) {
      try {
        AppConfiguration.getInstance().getUserLoginBean();
        finish();
        return;
      } catch (UserNotLoginException e) {

      }
    }
    // Injection must precede initUi, which reads mRouter_PageName; ButterKnife.bind must follow
    // setContentView and precede initUi, which uses mToolbar.
    ARouter.getInstance()
        .inject(this);
    setContentView(com.welbelia.ecommerce.R.layout.pub_activity_base);
    ButterKnife.bind(this);
    initArgs();
    initUi();
  }

  @Override
  protected void onDestroy() {
    // Only when a return URL was injected and a user bean is stored does this build a
    // LoginCallBackData and post it on RxBus under SUCCESS_LOGIN_CALLBACK, before super.onDestroy.
    if (mReturnUrl != null) {
      UserInterface userBean = MMKVHelper.getUserBean(UserBean.class);
      if (userBean == null) {
        super.onDestroy();
        return;
      }
      AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
      LoginCallBackData loginCallBackData = new LoginCallBackData();
      loginCallBackData.setReturnUrl(mReturnUrl);
      loginCallBackData.setUserToken(userBean.getUserToken());
      loginCallBackData.setAppEstateId(appMerchantEstate.getAppEstateId());
      // The user was read as UserBean.class, so the cast used to fetch the access token matches
      // the stored type.
      loginCallBackData.setAccessToken(((UserBean) userBean).getAccessToken());
      loginCallBackData.setClientType("2");

      loginCallBackData.setLanguage(MerchantMvpModule.getInstance()
          .getLanguageType() + "");
      RxBus.getDefault()
          .post(loginCallBackData, "SUCCESS_LOGIN_CALLBACK");
    }

    super.onDestroy();
  }

  /**
   * Reads the page tag, add-account flag and temporary user bean set by the static start methods;
   * a launch without them yields null, false and null.
   */
  private void initArgs() {
    mGo_to = this.getIntent()
        .getStringExtra(EXTRA_page);

    isAddAccount = this.getIntent()
        .getBooleanExtra(EXTRA_isAdd, false);
    userBeanTemp = (UserBean) this.getIntent()
        .getSerializableExtra(EXTRA_userBeanTemp);
  }

  /**
   * Creates the toolbar manager that hosted fragments fetch through getToolBarManager, so it
   * exists before any page below is displayed.
   */
  private void initUi() {
    mToolBarManager = new PubToolBarManager(this, mToolbar);
    mToolBarManager.init();
    // The toolbar's navigation button acts like the back key, going through this activity's
    // onBackPressed.
    mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        onBackPressed();
      }
    });
    if (isAddAccount) {
      mToolbar.setNavigationIcon(com.welbelia.basic.R.drawable.pub_ic_back);
      mToolBarManager.setTitle(com.welbelia.countrygarden.altissimo.R.string.myproperty_strings_3);
      L.e("LoginActivity   " + isAddAccount);
    }
    // Example: a routed launch with Router_PageName "appLoginPage" shows LoginFragment whatever
    // EXTRA_page holds.
    if (!TextUtils.isEmpty(mRouter_PageName)) {
      showRouterFragmentUi();
    } else {
      showFragmentUi();
    }
  }

  /**
   * Reached only when no router page name is set; mGo_to is dereferenced, so such launches need
   * EXTRA_page, which every static start method supplies. A tag matching neither page shows
   * nothing.
   */
  private void showFragmentUi() {
    if (mGo_to.equals(LoginFragment.PAGE_TAG)) {
      new LoginFragment.Builder(this)
          .display();
    }
    if (mGo_to.equals(FindPassword8EmailFragment.PAGE_TAG)) {
      new FindPassword8EmailFragment.Builder(this)
          .display();
    }
  }

  /**
   * Maps the router names "appLoginPage" and "findPassword8Email" to their pages; any other name
   * shows nothing, and constant-first equals tolerates a null name.
   */
  private void showRouterFragmentUi() {
    if ("appLoginPage".equals(mRouter_PageName)) {
      new LoginFragment.Builder(this)
          .display();
    }
    if ("findPassword8Email".equals(mRouter_PageName)) {
      new FindPassword8EmailFragment.Builder(this)
          .display();
    }
  }

  @Override
  public void onBackPressed() {
    // With exactly one entry the activity closes instead of popping its first page; with more, the
    // default pops one, e.g. 2 entries go back to 1.
    if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * True when the page tag currently held in mGo_to is the login page tag.
   */
  private boolean isLogin() {
    return LoginFragment.PAGE_TAG.equals(mGo_to);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
    // The current fragment is set by LoginBaseFragment.onAttach; it gets the result before super,
    // and a null one is skipped.
    if (mCurrentFragment != null) {
      mCurrentFragment.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }
    super.onActivityResult(requestCode, resultCode, imageReturnIntent);
  }

  /**
   * Each attached page replaces the previous one; the activity keeps a strong reference to the
   * latest.
   */
  public void setCurrentFragment(LoginBaseFragment fragment) {
    mCurrentFragment = fragment;
  }

}
