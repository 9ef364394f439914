package com.welbelia.fun.interestclass.course.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.view.base.CourseBaseFragmentBuilder;
import com.welbelia.fun.interestclass.course.view.base.CourseTitleBarManager;
import com.welbelia.fun.interestclass.course.view.inter.CourseBaseView;
import com.welbelia.fun.interestclass.course.view.inter.CourseContainerView;
import com.welbelia.fun.interestclass.course.view.inter.CourseTitleBarView;
import com.welbelia.fun.interestclass.course.view.page.CourseDetailFragment;
import com.welbelia.fun.interestclass.course.view.page.CourseMultiListFragment;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 课程模块的 Activity：课程类别下的课程列表与课程详情，页面由 Intent 中的页面标志与 Fragment 建造者决定
 */
public class CourseActivity extends AppBaseActivity implements CourseContainerView {
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public static void startCourseDetailPage(Context context, String courseId) {
        new ABuilder(context, CourseDetailFragment.PAGE_TAG)
                .setCourseDetailFragmentBuilder(new CourseDetailFragment.Builder(context, courseId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startCourseDetailPage(Context context, T fragment, String courseId) {
        Intent intent = new ABuilder(context, CourseDetailFragment.PAGE_TAG)
                .setCourseDetailFragmentBuilder(new CourseDetailFragment.Builder(context, courseId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * 课程说明即课程详情页
     */
    public static void startCourseDescriptionPage(Context context, String courseId) {
        startCourseDetailPage(context, courseId);
    }

    public static <T extends Fragment> Observable<Result<T>> startCourseListPage(Context context, T fragment, String courseClassId) {
        Intent intent = new ABuilder(context, CourseMultiListFragment.PAGE_TAG)
                .setCourseListFragmentBuilder(new CourseMultiListFragment.Builder(context, courseClassId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static <T extends Fragment> Observable<Result<T>> startCourseListPage(Context context, T fragment, String courseClassId, String courseClassName) {
        Intent intent = new ABuilder(context, CourseMultiListFragment.PAGE_TAG)
                .setCourseListFragmentBuilder(new CourseMultiListFragment.Builder(context, courseClassId, courseClassName))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static class ABuilder {
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_CourseListFragmentBuilder = "EXTRA_CourseListFragmentBuilder";
        static final String EXTRA_CourseDetailFragmentBuilder = "EXTRA_CourseDetailFragmentBuilder";

        private final Context mContext;
        private final String mPageTag;
        private boolean mFlagActivityNewTask;
        private CourseMultiListFragment.Builder mCourseListFragmentBuilder;
        private CourseDetailFragment.Builder mCourseDetailFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            mContext.startActivity(getIntent());
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, CourseActivity.class);
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_CourseListFragmentBuilder, mCourseListFragmentBuilder);
            intent.putExtra(EXTRA_CourseDetailFragmentBuilder, mCourseDetailFragmentBuilder);
            return intent;
        }

        ABuilder setCourseListFragmentBuilder(CourseMultiListFragment.Builder builder) {
            mCourseListFragmentBuilder = builder;
            return this;
        }

        ABuilder setCourseDetailFragmentBuilder(CourseDetailFragment.Builder builder) {
            mCourseDetailFragmentBuilder = builder;
            return this;
        }
    }

    private String mPageTag;
    private CourseBaseFragmentBuilder mCourseFragmentBuilder;
    private CourseTitleBarManager mToolBarManager;
    private WeakReference<CourseBaseView> mCurrentFragmentWeakRef;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        setContentView(R.layout.course_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_course_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_course_activity_main);
        mToolBarManager = new CourseTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                CourseActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        if (CourseMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseListFragmentBuilder);
        }
        if (CourseDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mCourseFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_CourseDetailFragmentBuilder);
        }
        mCourseFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            CourseBaseView fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        CourseBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //--------------------------------------------- ContainerView -------------------------------------------------

    @Override
    public void setCurrentFragment(CourseBaseView fragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public CourseTitleBarView getCourseToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void exitCourseModule() {
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int page) {
        AppApplication.goBackPage(page);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseDetailPage(Context context, T fragment, String courseId) {
        return startCourseDetailPage(context, fragment, courseId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseListPage(Context context, T fragment) {
        return startCourseListPage(context, fragment, "");
    }

    @Override
    public void showRegisterRecordCreator(Context context, String courseId) {
        RegisterRecordActivity.startRegisterRecordCreator(context, courseId);
    }

    @Override
    public void showRegisterRecordListPage(Context context) {
        RegisterRecordActivity.startRegisterRecordListPage(context);
    }
}
