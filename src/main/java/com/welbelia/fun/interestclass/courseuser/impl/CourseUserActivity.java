/*
 * Hosts course-user pages in one portrait activity and decides which page to show from launch
 * data. Static and instance starters use ABuilder to make an Intent that carries a page tag and a
 * Parcelable fragment builder; some start the activity directly, others return an RxActivityResult
 * Observable so the calling fragment gets the result. In onCreate the activity reads the tag,
 * takes the matching builder extra and displays its fragment. The current fragment registers
 * itself through a weak reference, and back presses and activity results are offered to it first.
 * Leaving the last back-stack entry finishes the activity.
 */
package com.welbelia.fun.interestclass.courseuser.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseuser.view.base.CourseUserTitleBarManager;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserBaseView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserContainerView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserTitleBarView;
import com.welbelia.fun.interestclass.courseuser.view.page.CourseUserDetailFragment;
import com.welbelia.fun.interestclass.courseuser.view.page.CourseUserListManagerFragment;
import com.welbelia.fun.interestclass.courseuser.view.page.CourseUserMultiListFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class CourseUserActivity extends AppBaseActivity implements CourseUserContainerView {
  /**
   * Static and mutable: closeCurrentPage finishes the activity when the back stack holds this many
   * entries or fewer. With the default 1 and one entry, 1 <= 1, so the activity finishes instead
   * of popping to an empty container.
   */
  public static int BACK_STACK_ENTRY_COUNT = 1;

  public Toolbar mToolbar;
  public ViewAnimator mViewAnimator;

  private String mPageTag;
  private CourseUserBaseFragmentBuilder mCourseUserFragmentBuilder;

  private CourseUserTitleBarManager mToolBarManager;

  public static void startCourseUserListPage(Context context) {
    new ABuilder(context, CourseUserMultiListFragment.PAGE_TAG)
        .setCourseUserListFragmentBuilder(new CourseUserMultiListFragment.Builder())
        .displayActivity();
  }

  @Override
  public void startCourseUserMamagerListPage(Context context) {
    new ABuilder(context, CourseUserListManagerFragment.PAGE_TAG)
        .setCourseUserListManagerFragmentBuilder(new CourseUserListManagerFragment.Builder())
        .displayActivity();
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> startCourseUserMamagerListPage(Context context,
      T fragment) {

    Intent intent = new ABuilder(context, CourseUserListManagerFragment.PAGE_TAG)
        .setCourseUserListManagerFragmentBuilder(new CourseUserListManagerFragment.Builder())
        .getIntent();

    return RxActivityResult.on(fragment).startIntent(intent);
  }

  public static <T extends Fragment> Observable<Result<T>> startCourseUserListPage(Context context,
      T fragment) {

    Intent intent = new ABuilder(context, CourseUserMultiListFragment.PAGE_TAG)
        .setCourseUserListFragmentBuilder(new CourseUserMultiListFragment.Builder())
        .getIntent();

    return RxActivityResult.on(fragment).startIntent(intent);
  }

  /**
   * Fire-and-forget detail launch, passing a null bean to the detail builder.
   */
  public static void startCourseUserDetailPage(Context context, String courseUserId) {
    new ABuilder(context, CourseUserDetailFragment.PAGE_TAG)
        .setCourseUserDetailFragmentBuilder(
            new CourseUserDetailFragment.Builder(context, courseUserId, null))
        .displayActivity();
  }

  /**
   * Same detail launch, but it passes the caller's bean and returns the result Observable.
   */
  public static <T extends Fragment> Observable<Result<T>> startCourseUserDetailPage(
      Context context, T fragment, String courseUserId, CourseUserBean courseUserBean) {
    Intent intent = new ABuilder(context, CourseUserDetailFragment.PAGE_TAG)
        .setCourseUserDetailFragmentBuilder(
            new CourseUserDetailFragment.Builder(context, courseUserId, courseUserBean))
        .getIntent();
    return RxActivityResult.on(fragment).startIntent(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A launcher MAIN start into a task this activity does not root finishes at once and returns
    // before any layout or fragment is set up. Other non-root starts only log and go on.
    if (!isTaskRoot()) {
      final Intent intent = getIntent();
      final boolean isMainAction = Intent.ACTION_MAIN.equals(intent.getAction());
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction) {
        Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
        finish();
        return;
      }
      Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
    }

    setContentView(R.layout.courseuser_activity_main);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Order matters: initData sets mPageTag and initView finds the views, and afterViews needs
    // both to build the toolbar manager and pick the fragment.
    initData();
    initView();
    afterViews();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void initData() {
    mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
  }

  private void initView() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar_courseuser_title_bar);
    mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_courseuser_activity_main);
  }

  void afterViews() {

    mToolBarManager = new CourseUserTitleBarManager(this, mToolbar);
    // Starts with an empty title.
    mToolBarManager.init().setTitle("");
    mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        showMethodPathInLogCat();
        // Routed through onBackPressed so the current fragment gets first say before the page
        // closes.
        CourseUserActivity.this.onBackPressed();
      }
    });
    showFragmentUi();
  }

  public void showFragmentUi() {
    // initialize fragment;
    int childIndex1 = 1;
    mViewAnimator.setDisplayedChild(childIndex1);

    // The tag must equal one of the three page tags. Otherwise mCourseUserFragmentBuilder stays
    // null on a fresh activity and the display chain below cannot run.
    if (CourseUserMultiListFragment.PAGE_TAG.equals(mPageTag)) {
      mCourseUserFragmentBuilder = (CourseUserBaseFragmentBuilder) getIntent().getParcelableExtra(
          ABuilder.EXTRA_CourseUserListFragmentBuilder);
    }

    if (CourseUserDetailFragment.PAGE_TAG.equals(mPageTag))
      mCourseUserFragmentBuilder = (CourseUserBaseFragmentBuilder) getIntent()
          .getParcelableExtra(ABuilder.EXTRA_CourseUserDetailFragmentBuilder);

    if (CourseUserListManagerFragment.PAGE_TAG.equals(mPageTag))
      mCourseUserFragmentBuilder = (CourseUserBaseFragmentBuilder) getIntent()
          .getParcelableExtra(ABuilder.EXTRA_CourseUserListManagerFragmentBuilder);

    // The builder comes out of the Intent without this activity, so it is given one here before
    // the stack is cleared and its fragment is displayed.
    mCourseUserFragmentBuilder.setContext(this).clearFragmentStack().display();
  }

  @Override
  public void onBackPressed() {
    // When the current fragment handles the back press, the page is not closed.
    if (callOnBackPressed()) {
      return;
    }
    closeCurrentPage();
  }

  public void closeCurrentPage() {
    // Example: with two entries, 2 > 1, so super.onBackPressed pops one fragment and the activity
    // stays open.
    if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the registered fragment after the framework has handled it.
    callOnActivityResult(requestCode, resultCode, data);
  }

  /**
   * Weak, so the activity does not keep a fragment strongly reachable after it goes away; it stays
   * null until setCurrentFragment is first called.
   */
  private WeakReference<CourseUserBaseView> mCurrentFragmentWeakRef;

  @Override
  public void setCurrentFragment(CourseUserBaseView fragment) {
    mCurrentFragmentWeakRef = new WeakReference<CourseUserBaseView>(fragment);
  }

  private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
    if (mCurrentFragmentWeakRef == null)
      return;
    CourseUserBaseView currentFragment = mCurrentFragmentWeakRef.get();
    // The referent may already be cleared, in which case the result is dropped.
    if (currentFragment != null)
      currentFragment.onActivityResult(requestCode, resultCode, data);
  }

  private boolean callOnBackPressed() {
    if (mCurrentFragmentWeakRef == null)
      return false;
    CourseUserBaseView currentFragment = mCurrentFragmentWeakRef.get();
    // A missing or cleared fragment counts as not handled, so closeCurrentPage runs.
    return currentFragment != null && currentFragment.onBackPressed();
  }

  @Override
  public void pageBack() {
    closeCurrentPage();
  }

  @Override
  public CourseUserTitleBarView getCourseUserToolBarView() {
    return mToolBarManager;
  }

  @Override
  public void exitCourseUserModule() {
    // Starts MainActivity and does not itself finish this activity.
    MainActivity.start(this);
  }
  @Override
  public void goBackPage(int page) {
    AppApplication.goBackPage(page);
  }
  @Override
  public <T extends Fragment> Observable<Result<T>> showCourseUserListPage(Context context, T fragment) {
    // Delegates to the static list starter, so the interface and static paths build the same
    // Intent.
    return startCourseUserListPage(context, fragment);
  }

  @Override
  public <T extends Fragment> Observable<Result<T>> showCourseUserEditorPage(Context context, T fragment, String courseUserId, CourseUserBean courseUserBean) {
    return startCourseUserDetailPage(context, fragment, courseUserId, courseUserBean);
  }

  /**
   * Collects the page tag and up to three fragment builders, then turns them into an Intent for
   * this activity. Each starter sets exactly one builder, matching its tag.
   */
  public static class ABuilder {
    static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
    static final String EXTRA_CourseUserListFragmentBuilder = "EXTRA_CourseUserListFragmentBuilder";
    static final String EXTRA_CourseUserDetailFragmentBuilder = "EXTRA_CourseUserDetailFragmentBuilder";
    static final String EXTRA_CourseUserListManagerFragmentBuilder =
        "EXTRA_CourseUserListManagerFragmentBuilder";
    String mPageTag;
    private Context mContext;
    private CourseUserMultiListFragment.Builder mCourseUserListFragmentBuilder;
    private CourseUserDetailFragment.Builder mCourseUserDetailFragmentBuilder;
    private CourseUserListManagerFragment.Builder mCourseUserListManagerFragmentBuilder;
    /**
     * Set only through setFlagActivityNewTask; getIntent reads it.
     */
    private boolean mFlagActivityNewTask;

    ABuilder(Context context, String pageTag) {
      mContext = context;
      mPageTag = pageTag;
    }

    public ABuilder setFlagActivityNewTask() {
      mFlagActivityNewTask = true;
      return this;
    }

    /**
     * Starts the activity with no result channel; the Observable-returning starters call getIntent
     * instead.
     */
    void displayActivity() {
      Intent intent = getIntent();
      mContext.startActivity(intent);
    }

    private Intent getIntent() {
      Intent intent = new Intent(mContext, CourseUserActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is added when it was asked for or the context is not an Activity,
      // since starting an activity from a non-Activity context needs a new task.
      if (mFlagActivityNewTask || !(mContext instanceof Activity))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
      // All three builder extras are written even when null; showFragmentUi reads only the one
      // that matches the tag.
      intent.putExtra(EXTRA_CourseUserListFragmentBuilder, mCourseUserListFragmentBuilder);
      intent.putExtra(EXTRA_CourseUserListManagerFragmentBuilder,
          mCourseUserListManagerFragmentBuilder);
      intent.putExtra(EXTRA_CourseUserDetailFragmentBuilder, mCourseUserDetailFragmentBuilder);
      return intent;
    }

    ABuilder setCourseUserListFragmentBuilder(
        CourseUserMultiListFragment.Builder courseUserListFragmentBuilder) {
      mCourseUserListFragmentBuilder = courseUserListFragmentBuilder;
      return this;
    }

    ABuilder setCourseUserListManagerFragmentBuilder(
        CourseUserListManagerFragment.Builder courseUserListManagerFragmentBuilder) {
      mCourseUserListManagerFragmentBuilder = courseUserListManagerFragmentBuilder;
      return this;
    }

    ABuilder setCourseUserDetailFragmentBuilder(
        CourseUserDetailFragment.Builder courseUserDetailFragmentBuilder) {
      mCourseUserDetailFragmentBuilder = courseUserDetailFragmentBuilder;
      return this;
    }
  }
}
