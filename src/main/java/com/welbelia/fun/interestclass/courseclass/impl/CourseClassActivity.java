/*
 * Hosts the course-class list page in one activity: the static launchers build an Intent through
 * ABuilder that carries a page tag and a parcelable fragment builder, and onCreate reads them
 * back, sets up the toolbar and has that builder display its fragment. The fragment passed to
 * setCurrentFragment is held only weakly and gets first chance at back presses and activity
 * results. The container-view callbacks let fragments close this page or open pages of other
 * modules.
 */
package com.welbelia.fun.interestclass.courseclass.impl;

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
import com.welbelia.fun.interestclass.course.impl.CourseActivity;
import com.welbelia.fun.interestclass.courseclass.view.base.CourseClassBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseclass.view.base.CourseClassTitleBarManager;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassBaseView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassContainerView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassTitleBarView;
import com.welbelia.fun.interestclass.courseclass.view.page.CourseClassMultiListFragment;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class CourseClassActivity extends AppBaseActivity implements CourseClassContainerView {
    /**
     * closeCurrentPage finishes the activity once the fragment back stack holds this many entries
     * or fewer; being public, static and not final, a change here affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    /**
     * Launches the list page without observing any result.
     */
    public static void startCourseClassListPage(Context context) {
        new ABuilder(context, CourseClassMultiListFragment.PAGE_TAG)
                .setCourseClassListFragmentBuilder(new CourseClassMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the same Intent but starts it through RxActivityResult on the given fragment, so the
     * caller subscribes to the returned Observable to receive the result for that fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startCourseClassListPage(Context context, T fragment) {
        Intent intent = new ABuilder(context, CourseClassMultiListFragment.PAGE_TAG)
                .setCourseClassListFragmentBuilder(new CourseClassMultiListFragment.Builder())
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(intent);
    }

    private CourseClassBaseFragmentBuilder mCourseClassFragmentBuilder;

    private CourseClassTitleBarManager mToolBarManager;
    private String mPageTag;

    /**
     * Collects context, page tag and list fragment builder, then turns them into the Intent that
     * onCreate and showFragmentUi read back.
     */
    public static class ABuilder {
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_CourseClassListFragmentBuilder = "EXTRA_CourseClassListFragmentBuilder";
        static final String EXTRA_CourseClassDetailFragmentBuilder = "EXTRA_CourseClassDetailFragmentBuilder";
        /**
         * 创建的是新的Task
         */
        private boolean mFlagActivityNewTask;
        /**
         * 所需页面的标志，见 {@link CourseClassMultiListFragment}
         */
        String mPageTag;
        private Context mContext;
        private CourseClassMultiListFragment.Builder mCourseClassListFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * 设置创建的是新的 Task
         *
         * @return this
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * 启动
         */
        void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * 获取 Intent，供 Fragment 传入到 Activity 中
         *
         * @return Intent，供 Fragment 传入到 Activity 中
         */
        private Intent getIntent() {
            // The page tag and builder extras written here are the only launch data this activity
            // reads.
            Intent intent = new Intent(mContext, CourseClassActivity.class);

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is added in that case even if setFlagActivityNewTask was never called; setFlags
            // replaces any flags set earlier.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // 设置页面标志
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // 设置所需展示 Fragment 的描述 Bean
            intent.putExtra(EXTRA_CourseClassListFragmentBuilder, mCourseClassListFragmentBuilder);

            return intent;

        }

        /**
         * 设置展示的 CourseClassListFragment 的描述 Builder
         *
         * @param courseClassListFragmentBuilder
         * @return this
         */
        ABuilder setCourseClassListFragmentBuilder(CourseClassMultiListFragment.Builder courseClassListFragmentBuilder) {
            // Must be set before getIntent, because showFragmentUi calls methods on the builder it
            // recovers from this extra.
            this.mCourseClassListFragmentBuilder = courseClassListFragmentBuilder;
            return this;
        }


    }

    public ViewAnimator mViewAnimator;



    private WeakReference<CourseClassBaseView> mCurrentFragmentWeakRef;

    public Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving when this activity is not the task root finishes it and
        // returns before setContentView, so none of the setup below runs.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }else{
                // Any other non-root launch only logs and goes on with normal setup.
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intentAction);

            }
        }
        setContentView(R.layout.courseclass_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: mPageTag must be read and the views found before afterViews, since
        // showFragmentUi uses the tag and the ViewAnimator.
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar_courseclass_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_courseclass_activity_main);
    }

    void afterViews() {
        // 标题栏设置
        mToolBarManager = new CourseClassTitleBarManager(this, mToolbar);
        // The title starts empty; fragments can change it through getCourseClassToolBarView.
        mToolBarManager.init().setTitle("");

        // The navigation icon goes through onBackPressed so the current fragment can consume it
        // first; the debounced listener filters rapid repeated taps.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();

                CourseClassActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Shows the child at index 1 of the ViewAnimator before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);

        // The builder is only read from the Intent when the tag equals the list PAGE_TAG, so the
        // call below relies on that tag or on a builder kept from an earlier call.
        if (CourseClassMultiListFragment.PAGE_TAG.equals(mPageTag)) {

            mCourseClassFragmentBuilder = (CourseClassBaseFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_CourseClassListFragmentBuilder);
        }
        // The builder gets this activity as its context and clears the fragment stack before
        // displaying.
        mCourseClassFragmentBuilder.setContext(CourseClassActivity.this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // If the current fragment reports it handled the press, nothing else happens.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With the limit at 1, a stack of 1 entry finishes the activity, while a stack of 2 lets
        // the default handling pop one fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the default handling, the result is also passed to the current fragment.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(CourseClassBaseView fragment) {
        // Each call replaces the previous reference, so only the last registered fragment receives
        // callbacks, and the weak reference does not keep it alive.
        mCurrentFragmentWeakRef = new WeakReference<CourseClassBaseView>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when no fragment was registered or it has been garbage collected.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }

        CourseClassBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment == null) {
            return;
        }

        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            CourseClassBaseView fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

//--------------------------------------------- 回调接口 ContainerView -------------------------------------------------

    @Override
    public void pageBack() {
        // Unlike onBackPressed, this skips the fragment's own back handling and closes directly.
        closeCurrentPage();
    }

    @Override
    public CourseClassTitleBarView getCourseClassToolBarView() {
        // Returns the manager created in afterViews; before that it is null.
        return mToolBarManager;
    }

    @Override
    public void exitCourseClassModule() {
        // Starts MainActivity without finishing this activity.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int pageIndex) {
        AppApplication.goBackPage(pageIndex);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseClassListPage(Context context, T fragment) {
        // Uses the passed context, not this activity, to build the Intent.
        return startCourseClassListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseClassDetailPage(Context context, T fragment, String courseClassId) {
        // Delegates to the course module; the overload below also passes a course id.
        return CourseActivity.startCourseListPage(context, fragment, courseClassId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseClassDetailPage(Context context, T fragment, String courseClassId, String courseId) {
        return CourseActivity.startCourseListPage(context,fragment, courseClassId, courseId);
    }

    @Override
    public void showRegisterRecordCreator(Context context, String courseClassId) {

        // Started without an Observable, so no result comes back to the caller.
        RegisterRecordActivity.startRegisterRecordCreator(context, courseClassId);
    }

    @Override
    public void showRegisterRecordListPage(Context context) {

        // Like the creator above, this launch returns nothing to observe.
        RegisterRecordActivity.startRegisterRecordListPage(context);
    }


}
