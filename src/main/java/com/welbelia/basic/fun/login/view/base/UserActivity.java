/*
 * Hosts one of three user pages, personal-center detail, local account list or booking service,
 * chosen by a page tag. The static start methods fill an ABuilder with the tag and that page's
 * parcelable fragment builder, then start the activity either directly or through RxActivityResult
 * so the calling fragment gets an Observable of the result. onCreate reads the tag, finds the
 * views, sets up the toolbar and displays the page by unparcelling the matching builder. The
 * current page, held weakly, is offered back presses and activity results.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.basic.fun.login.view.page.BookingServiceFragment;
import com.welbelia.basic.fun.login.view.page.UserLocalAccountListFragment;
import com.welbelia.basic.fun.login.view.page.UserPersonalCenterDetailFragment;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class UserActivity extends AppBaseActivity implements
    UserContainerView {
  /**
   * Back-stack size at or below which closeCurrentPage finishes the activity instead of popping a
   * page.
   */
  public static int BACK_STACK_ENTRY_COUNT = 1;

  /**
   * Fire-and-forget launch of the detail page with the given title; no result returns to the
   * caller.
   */
  public static void startUserDetailPage(Context context, String titleText) {
    ABuilder aBuilder = new ABuilder(context, UserPersonalCenterDetailFragment.PAGE_TAG);

    aBuilder.setUserDetailFragmentBuilder(
        new UserPersonalCenterDetailFragment.Builder(context, titleText)
    )
        .displayActivity();
  }

  /**
   * Result-returning variant: the intent is built the same way but started through
   * RxActivityResult on the fragment, whose Observable emits when this activity finishes.
   */
  public static <T extends Fragment> Observable<Result<T>> startUserDetailPage(Context context,
      T fragment, String titleText) {
    ABuilder aBuilder = new ABuilder(context, UserPersonalCenterDetailFragment.PAGE_TAG);

    Intent intent = aBuilder.setUserDetailFragmentBuilder(
        new UserPersonalCenterDetailFragment.Builder(context, titleText)
    )
        .getIntent();

    return RxActivityResult.on(fragment)
        .startIntent(intent);
  }

  /**
   * The list and booking-service launchers below follow the same two patterns, without and with a
   * result.
   */
  public static void startUserLocalAccountList(Context context) {
    ABuilder aBuilder = new ABuilder(context, UserLocalAccountListFragment.PAGE_TAG);

    aBuilder.setUserLocalAccountListFragmentBuilder(
        new UserLocalAccountListFragment.Builder(context)
    )
        .displayActivity();
  }

  public static <T extends Fragment> Observable<Result<T>> startUserLocalAccountList(
      Context context, T fragment) {
    ABuilder aBuilder = new ABuilder(context, UserLocalAccountListFragment.PAGE_TAG);

    Intent intent = aBuilder.setUserLocalAccountListFragmentBuilder(
        new UserLocalAccountListFragment.Builder(context)
    )
        .getIntent();

    return RxActivityResult.on(fragment)
        .startIntent(intent);
  }

  public static void startBookingService(Context context) {
    ABuilder aBuilder = new ABuilder(context, BookingServiceFragment.PAGE_TAG);

    aBuilder.setBookingServiceFragmentBuilder(
        new BookingServiceFragment.Builder(context)
    )
        .displayActivity();
  }

  public static <T extends Fragment> Observable<Result<T>> startBookingService(Context context,
      T fragment) {
    ABuilder aBuilder = new ABuilder(context, BookingServiceFragment.PAGE_TAG);

    Intent intent = aBuilder.setBookingServiceFragmentBuilder(
        new BookingServiceFragment.Builder(context)
    )
        .getIntent();

    return RxActivityResult.on(fragment)
        .startIntent(intent);
  }

  /**
   * Collects the page tag, launch flag and per-page fragment builder and turns them into an intent
   * for UserActivity; only the builder whose extra matches the tag is read back in showFragmentUi.
   */
  public static class ABuilder {
    public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    public static final String EXTRA_UserDetailFragmentBuilder
        = "EXTRA_UserDetailFragmentBuilder";
    public static final String EXTRA_UserHoaFulPropertyListFragmentBuilder
        = "EXTRA_UserHoaFulPropertyListFragmentBuilder";
    public static final String EXTRA_UserLocalAccountListFragmentBuilder
        = "EXTRA_UserLocalAccountListFragmentBuilder";
    public static final String EXTRA_BookingServiceFragmentBuilder
        = "EXTRA_BookingServiceFragmentBuilder";

    private Context mContext;
    private boolean mFlagActivityNewTask;
    String mPageTag;

    private UserPersonalCenterDetailFragment.Builder mUserDetailFragmentBuilder;
    private UserLocalAccountListFragment.Builder mUserLocalAccountListFragmentBuilder;
    private BookingServiceFragment.Builder mBookingServiceFragmentBuilder;

    /**
     * The context both creates the intent and starts it in displayActivity, so it must still be
     * usable then.
     */
    public
    ABuilder(Context context, String pageTag) {
      mContext = context;
      mPageTag = pageTag;
    }

    /**
     * 需要new Task时使用
     */
    public
    ABuilder setFlagActivityNewTask() {
      // Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
      mFlagActivityNewTask = true;
      return this;
    }

    /**
     * Starts UserActivity directly from the stored context; no result is delivered.
     */
    public void displayActivity() {
      Intent intent = getIntent();

      mContext.startActivity(intent);
    }

    /**
     * Private, yet the enclosing class's static start methods call it, which Java permits for
     * members of a nested class.
     */
    private Intent getIntent() {
      Intent intent = new Intent(mContext, UserActivity.class);

      // setFlags replaces any flags, but the intent is fresh, so only NEW_TASK ends up set.
      if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
      // All three builder extras are written, unset ones as null; showFragmentUi reads them with
      // getParcelableExtra, so each builder type must be Parcelable.
      intent.putExtra(EXTRA_UserDetailFragmentBuilder, mUserDetailFragmentBuilder);
      intent.putExtra(EXTRA_UserLocalAccountListFragmentBuilder,
          mUserLocalAccountListFragmentBuilder);
      intent.putExtra(EXTRA_BookingServiceFragmentBuilder,
          mBookingServiceFragmentBuilder);

      return intent;
    }

    public ABuilder
    setUserDetailFragmentBuilder(UserPersonalCenterDetailFragment.Builder
        userDetailFragmentBuilder) {
      mUserDetailFragmentBuilder = userDetailFragmentBuilder;
      return this;
    }

    public ABuilder
    setUserLocalAccountListFragmentBuilder(UserLocalAccountListFragment.Builder
        userLocalAccountListFragmentBuilder) {
      mUserLocalAccountListFragmentBuilder = userLocalAccountListFragmentBuilder;
      return this;
    }

    public ABuilder
    setBookingServiceFragmentBuilder(BookingServiceFragment.Builder
        bookingServiceFragmentBuilder) {
      mBookingServiceFragmentBuilder = bookingServiceFragmentBuilder;
      return this;
    }
  }

  /* 参数 */
  private String mPageTag;

  /**
   * Assigned in initView from user_activity_main; AfterViews relies on it being found.
   */
  public Toolbar mToolbar;
  public ViewAnimator mViewAnimator;
  private UserTitleBarManager mToolBarManager;

  /**
   * Held weakly so this activity keeps no strong reference to the page; every read checks get()
   * for null.
   */
  private WeakReference<UserBaseFragment> mCurrentFragmentWeakRef;

  /**
   * Unparcelled from the intent in showFragmentUi; stays null when the tag matches none of the
   * three pages.
   */
  private UserFragmentBuilder mUserFragmentBuilder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 非任务栈根时，由桌面图标启动的实例直接关闭
    if (!isTaskRoot()) {
      final Intent intent = getIntent();
      final String intentAction = intent.getAction();
      // A launcher MAIN intent reaching an instance that is not the task root closes it at once;
      // other non-root launches only log and continue.
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
        Log.w("test",
            "Main Activity is not the root.  Finishing Main Activity instead of launching.");
        finish();
        return;
      } else {
        Log.w("test",
            "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  "
                + intentAction);
      }
    }

    // Order matters: initData reads the tag and initView finds the toolbar and animator before
    // AfterViews uses both.
    setContentView(com.welbelia.countrygarden.altissimo.R.layout.user_activity_main);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
    initData();
    initView();
    AfterViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initData() {
    mPageTag = this.getIntent()
        .getStringExtra(ABuilder.EXTRA_PAGE_TAG);
  }

  private void initView() {
    mToolbar = (Toolbar) findViewById(com.welbelia.countrygarden.altissimo.R.id.toolbar_user_title_bar);
    mViewAnimator = (ViewAnimator) findViewById(
        com.welbelia.countrygarden.altissimo.R.id.ViewAnimator_user_activity_main);
  }

  void AfterViews() {
    // This manager is what pages get through getUserToolBarView; its title starts empty for the
    // page to fill.
    mToolBarManager = new UserTitleBarManager(this, mToolbar);
    mToolBarManager.init()
        .setTitle("");
    // Navigation clicks go through onBackPressed, so the current page can consume them.
    mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        super.showMethodPathInLogCat();
        onBackPressed();
      }
    });
    showFragmentUi();
  }

  /**
   * Shows the animator's child at index 1, then reads the builder extra matching the tag; e.g.
   * UserLocalAccountListFragment.PAGE_TAG reads EXTRA_UserLocalAccountListFragmentBuilder.
   */
  public void showFragmentUi() {
    mViewAnimator.setDisplayedChild(1);
    if (UserPersonalCenterDetailFragment.PAGE_TAG.equals(mPageTag)) {
      mUserFragmentBuilder
          = this.getIntent()
          .getParcelableExtra(ABuilder.EXTRA_UserDetailFragmentBuilder);
    }
    if (UserLocalAccountListFragment.PAGE_TAG.equals(mPageTag)) {
      mUserFragmentBuilder
          = this.getIntent()
          .getParcelableExtra(ABuilder.EXTRA_UserLocalAccountListFragmentBuilder);
    }
    if (BookingServiceFragment.PAGE_TAG.equals(mPageTag)) {
      mUserFragmentBuilder
          = this.getIntent()
          .getParcelableExtra(ABuilder.EXTRA_BookingServiceFragmentBuilder);
    }
    // A builder read from the intent is bound to this activity with setContext before it clears
    // the fragment stack and displays its page; with no match nothing is shown.
    if (mUserFragmentBuilder != null) {
      mUserFragmentBuilder
          .setContext(this)
          .clearFragmentStack()
          .display();
    }
  }

  @Override
  public void onBackPressed() {
    // The current page may consume back itself; only when it returns false, or is gone, does the
    // stack pop or the activity close.
    if (callOnBackPressed()) {
      return;
    }
    closeCurrentPage();
  }

  public void closeCurrentPage() {
    // Example: with 2 entries back pops to 1; with 1 or 0 the activity finishes.
    if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    // super runs first, then the registered page receives the same result.
    super.onActivityResult(requestCode, resultCode, data);

    callOnActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void setCurrentFragment(UserBaseFragment fragment) {
    // Each call replaces the previously registered page.
    mCurrentFragmentWeakRef = new WeakReference<>(fragment);
  }

  private void callOnActivityResult(final int requestCode, final int resultCode,
      final Intent data) {
    // With no page registered yet, or the page already collected, the result goes nowhere.
    if (mCurrentFragmentWeakRef == null) {
      return;
    }

    UserBaseFragment fragment = mCurrentFragmentWeakRef.get();
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  private boolean callOnBackPressed() {
    if (mCurrentFragmentWeakRef != null) {
      UserBaseFragment fragment = mCurrentFragmentWeakRef.get();
      if (fragment != null) {
        return fragment.onBackPressed();
      }
    }
    return false;
  }

  @Override
  public void pageBack() {
    // Closes without asking the current page first, unlike onBackPressed.
    closeCurrentPage();
  }

  @Override
  public UserTitleBarView getUserToolBarView() {
    return mToolBarManager;
  }

  @Override
  public void exitOtModule() {
    // Starts MainActivity without finishing this activity.
    MainActivity.start(this);

  }

  @Override
  public void goBackPage(int count) {
    // Delegates to AppApplication.goBackPage with the count unchanged.
    AppApplication.goBackPage(count);

  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showUserListPage(Context context, T fragment) {
    // Emits no item and completes, so subscribers receive no result; showUserRegisterPage below
    // behaves the same.
    Observable<Result<T>> resultObservable = Observable.empty();

    return resultObservable;
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context context,
      T fragment) {
    return Observable.empty();
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T fragment,
      String titleText) {
    // Delegates to the static launcher, so the result comes back through RxActivityResult to the
    // given fragment.
    return startUserDetailPage(context, fragment, titleText);
  }


}
