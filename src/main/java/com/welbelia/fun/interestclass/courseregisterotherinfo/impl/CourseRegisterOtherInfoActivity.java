/*
 * Hosts the three information pages of course registration: declaration, payment description and
 * success. Each static start method gives ABuilder a page tag and a Parcelable fragment builder,
 * ABuilder puts both into an Intent, and onCreate reads the builder back and shows its fragment in
 * a cleared fragment stack. The shown fragment registers through setCurrentFragment and is held
 * weakly. The activity sends it back presses and activity results, and when it does not keep the
 * back key, closeCurrentPage pops the back stack or finishes the activity.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoBaseFragmentBuilder;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.base.CourseRegisterOtherInfoTitleBarManager;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CoursePayDescriptionFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CourseRegisterDeclarationFragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.page.CourseRegisterSuccessFragment;
import com.welbelia.fun.interestclass.registerrecord.impl.RegisterRecordActivity;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * 报名流程中的说明页面：报名声明、缴费说明、报名成功；页面由 Intent 中的页面标志与 Fragment 建造者决定
 */
public class CourseRegisterOtherInfoActivity extends AppBaseActivity implements CourseRegisterOtherInfoContainerView {
    /**
     * Back stack size at or below which closing the page finishes the activity; with 1, closing
     * the only page ends the activity.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public static void startCoursePayDescriptionFragmentPage(Context context) {
        new ABuilder(context, CoursePayDescriptionFragment.PAGE_TAG)
                .setFragmentBuilder(new CoursePayDescriptionFragment.Builder(context))
                .displayActivity();
    }

    public static void startCourseRegisterDeclarationFragmentPage(Context context, String courseId) {
        new ABuilder(context, CourseRegisterDeclarationFragment.PAGE_TAG)
                .setFragmentBuilder(new CourseRegisterDeclarationFragment.Builder(context, courseId))
                .displayActivity();
    }

    /**
     * @param courseBookId 报名成功后的报名记录
     * @param coursePrice  应缴金额，为 0 时不显示缴费说明
     */
    public static void startCourseRegisterSuccessPage(Context context, String courseBookId, double coursePrice) {
        // The amount is passed on to the success page's fragment builder.
        new ABuilder(context, CourseRegisterSuccessFragment.PAGE_TAG)
                .setFragmentBuilder(new CourseRegisterSuccessFragment.Builder(context, courseBookId, coursePrice))
                .displayActivity();
    }

    public static class ABuilder {
        /**
         * Intent extra keys. onCreate here reads only EXTRA_FragmentBuilder; the page tag just
         * travels with the Intent.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_FragmentBuilder = "EXTRA_FragmentBuilder";

        private final Context mContext;
        private final String mPageTag;
        private boolean mFlagActivityNewTask;
        /**
         * Must be a CourseRegisterOtherInfoBaseFragmentBuilder, because showFragmentUi reads it
         * back as one and calls it at once.
         */
        private android.os.Parcelable mFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * @param builder 本页面标志对应的 Fragment 建造者（Parcelable）
         */
        ABuilder setFragmentBuilder(android.os.Parcelable builder) {
            mFragmentBuilder = builder;
            return this;
        }

        void displayActivity() {
            Intent intent = new Intent(mContext, CourseRegisterOtherInfoActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_FragmentBuilder, mFragmentBuilder);
            mContext.startActivity(intent);
        }
    }

    private CourseRegisterOtherInfoTitleBarManager mToolBarManager;
    private WeakReference<CourseRegisterOtherInfoBaseView> mCurrentFragmentWeakRef;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent reaches this activity while it is not the root of its task,
        // the task already holds content. The activity finishes instead of stacking another copy,
        // and the return skips all layout setup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        setContentView(R.layout.courseregisterotherinfo_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_courseregisterotherinfo_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_courseregisterotherinfo_activity_main);
        mToolBarManager = new CourseRegisterOtherInfoTitleBarManager(this, mToolbar);
        // The title is empty until the displayed fragment sets its own.
        mToolBarManager.init().setTitle("");
        // Debounced so that a quick double tap on the navigation icon does not close two pages.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                CourseRegisterOtherInfoActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        CourseRegisterOtherInfoBaseFragmentBuilder builder = getIntent().getParcelableExtra(ABuilder.EXTRA_FragmentBuilder);
        // The unparcelled builder is given this activity as its context, and the fragment stack is
        // cleared before its page is shown.
        builder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // The reference is null before any fragment registers, and get() returns null once the
        // fragment has been collected.
        if (mCurrentFragmentWeakRef != null) {
            CourseRegisterOtherInfoBaseView fragment = mCurrentFragmentWeakRef.get();
            // True means the fragment used the key itself, so the page stays.
            if (fragment != null && fragment.onBackPressed()) {
                return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With BACK_STACK_ENTRY_COUNT 1: one back stack entry finishes the activity, and two
        // entries let super.onBackPressed pop the top one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed on to the current fragment, but only if one registered and it
        // is still alive.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        CourseRegisterOtherInfoBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //--------------------------------------------- ContainerView -------------------------------------------------

    @Override
    public void setCurrentFragment(CourseRegisterOtherInfoBaseView fragment) {
        // Held weakly so the activity does not keep a removed fragment alive; each call replaces
        // the previous page.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public CourseRegisterOtherInfoTitleBarView getCourseRegisterOtherInfoToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
        // Closes the page directly, without asking the fragment whether it keeps the back key.
        closeCurrentPage();
    }

    @Override
    public void exitCourseRegisterOtherInfoModule() {
        // Opens the main screen first, then finishes this activity.
        MainActivity.start(this);
        finish();
    }

    @Override
    public void showRegisterRecordDetailPage(Context context, String registerRecordId) {
        RegisterRecordActivity.startRegisterRecordDetailPage(context, registerRecordId, false);
    }

    @Override
    public void showRegisterRecordSubmitPage(Context context, String courseId) {
        RegisterRecordActivity.startRegisterRecordSubmitPage(context, courseId);
    }
}
