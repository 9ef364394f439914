/*
 * Hosts several register-record pages in one activity. Each static starter builds an intent
 * through ABuilder that carries a page tag and one parcelable fragment builder. onCreate reads the
 * tag back, unparcels the matching builder and lets it display its fragment on a cleared fragment
 * stack. The fragment passed to setCurrentFragment is held weakly and gets the first chance at
 * back presses and activity results. Links to other pages go to other activities' static starters,
 * or through RxActivityResult when the caller fragment needs a Result back.
 */
package com.welbelia.fun.interestclass.registerrecord.impl;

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
import com.welbelia.fun.interestclass.courseregisterotherinfo.impl.CourseRegisterOtherInfoActivity;
import com.welbelia.fun.interestclass.courseuser.impl.CourseUserActivity;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordTitleBarManager;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterCourseInfoFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordCreatorFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordDetailFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordMultiListFragment;
import com.welbelia.fun.interestclass.registerrecord.view.page.RegisterRecordSubmitFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class RegisterRecordActivity extends AppBaseActivity implements RegisterRecordContainerView {

    /**
     * closeCurrentPage finishes the activity once the fragment back stack holds this many entries
     * or fewer; because it is public, static and not final, changing it affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Read from the intent in initData; showFragmentUi uses it to choose which builder extra to
     * unparcel, so initData must run first.
     */
    private String mPageTag;
    /**
     * Filled in showFragmentUi from the extra whose key is paired with mPageTag, then given this
     * activity as context and asked to display.
     */
    private RegisterRecordBaseFragmentBuilder mRegisterRecordFragmentBuilder;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    /**
     * Stays null until setCurrentFragment is called, and the referent may be collected, so both
     * readers check for null twice before dispatching.
     */
    private WeakReference<RegisterRecordBaseView> mCurrentFragmentWeakRef;
    private RegisterRecordTitleBarManager mToolBarManager;

    /**
     * Collects a page tag and at most one fragment builder per setter, and turns them into the
     * intent this activity reads back in showFragmentUi.
     */
    public static class ABuilder {

        private Context mContext;

        String mPageTag;

        private boolean mFlagActivityNewTask;

        /**
         * Package-private, so only code in this package, chiefly the static starters below,
         * creates launch builders.
         */
        ABuilder(Context context, String tag) {
            this.mContext = context;
            this.mPageTag = tag;
        }

        public ABuilder setFlagActivityNewTask() {
            this.mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * Nested-class privacy still lets the outer static methods call this to hand the intent to
         * RxActivityResult instead of starting it directly. NEW_TASK is set when requested or when
         * the context is not an Activity, because starting an activity from a non-Activity context
         * needs that flag; setFlags replaces any earlier flags.
         */
        private Intent getIntent() {

            Intent intent = new Intent(mContext, RegisterRecordActivity.class);
            if (this.mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // All five builder extras are always written, and the ones never set are null;
            // showFragmentUi reads only the extra paired with this tag.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            intent.putExtra(EXTRA_RegisterRecordListFragmentBuilder,
                mRegisterRecordListFragmentBuilder);

            intent.putExtra(EXTRA_RegisterRecordDetailFragmentBuilder,
                mRegisterRecordDetailFragmentBuilder);

            intent.putExtra(EXTRA_RegisterRecordCreatorFragmentBuilder,
                    mRegisterRecordCreatorFragmentBuilder);
            intent.putExtra(EXTRA_RegisterRecordSubmitFragmentBuilder,
                    mRegisterRecordSubmitFragmentBuilder);
            intent.putExtra(EXTRA_RegisterCourseInfoFragmentBuilder,
                    mRegisterCourseInfoFragmentBuilder);
            return intent;
        }

        /**
         * These keys are shared by getIntent and showFragmentUi; a key renamed on one side only
         * makes getParcelableExtra return null.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        static final String EXTRA_RegisterRecordListFragmentBuilder = "EXTRA_RegisterRecordListFragmentBuilder";

        static final String EXTRA_RegisterRecordDetailFragmentBuilder
            = "EXTRA_RegisterRecordDetailFragmentBuilder";

        static final String EXTRA_RegisterRecordCreatorFragmentBuilder = "EXTRA_RegisterRecordCreatorFragmentBuilder";

        static final String EXTRA_RegisterRecordSubmitFragmentBuilder = "EXTRA_RegisterRecordSubmitFragmentBuilder";

        static final String EXTRA_RegisterCourseInfoFragmentBuilder = "EXTRA_RegisterCourseInfoFragmentBuilder";

        private RegisterRecordMultiListFragment.Builder mRegisterRecordListFragmentBuilder;

        private RegisterRecordDetailFragment.Builder mRegisterRecordDetailFragmentBuilder;
        private RegisterRecordCreatorFragment.Builder mRegisterRecordCreatorFragmentBuilder;
        private RegisterRecordSubmitFragment.Builder mRegisterRecordSubmitFragmentBuilder;
        private RegisterCourseInfoFragment.Builder mRegisterCourseInfoFragmentBuilder;

        ABuilder setRegisterRecordListFragmentBuilder(
            RegisterRecordMultiListFragment.Builder builder) {
            this.mRegisterRecordListFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterRecordDetailFragmentBuilder(
            RegisterRecordDetailFragment.Builder builder) {
            this.mRegisterRecordDetailFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterRecordCreatorFragmentBuilder(
            RegisterRecordCreatorFragment.Builder builder) {
            this.mRegisterRecordCreatorFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterRecordSubmitFragmentBuilder(
                RegisterRecordSubmitFragment.Builder builder) {
            this.mRegisterRecordSubmitFragmentBuilder = builder;
            return this;
        }

        ABuilder setRegisterCourseInfoFragmentBuilder(
                RegisterCourseInfoFragment.Builder builder) {
            this.mRegisterCourseInfoFragmentBuilder = builder;
            return this;
        }
    }

    /**
     * Each starter pairs a fragment's PAGE_TAG with the setter for that same fragment's builder;
     * showFragmentUi depends on that pairing to find a non-null extra.
     */
    public static void startRegisterCourseInfo(Context context, String courseId) {
        new RegisterRecordActivity.ABuilder(context, RegisterCourseInfoFragment.PAGE_TAG)
                .setRegisterCourseInfoFragmentBuilder(
                        new RegisterCourseInfoFragment.Builder(context, courseId)
                ).displayActivity();
    }

    public static void startRegisterRecordCreator(Context context, String registerTimeSectionId) {
        new RegisterRecordActivity.ABuilder(context, RegisterRecordCreatorFragment.PAGE_TAG)
            .setRegisterRecordCreatorFragmentBuilder(
                new RegisterRecordCreatorFragment.Builder(context, registerTimeSectionId)
            ).displayActivity();
    }

    public static void startRegisterRecordListPage(Context context) {
        new RegisterRecordActivity.ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
            .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder()).displayActivity();
    }

    /**
     * Builds the same intent as the void overload but launches it from fragment r through
     * RxActivityResult, so the Observable emits the Result when the opened page returns.
     */
    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordListPage(
        Context context, T r) {
        Intent intent = new RegisterRecordActivity.ABuilder(context, RegisterRecordMultiListFragment.PAGE_TAG)
                .setRegisterRecordListFragmentBuilder(new RegisterRecordMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult
            .on(r)
            .startIntent(intent);
    }

    public static void startRegisterRecordDetailPage(
        Context context, String registerRecordId, boolean noEnterSubPage) {
        new ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
            .setRegisterRecordDetailFragmentBuilder(new RegisterRecordDetailFragment.Builder(context, registerRecordId,
                noEnterSubPage)).displayActivity();
    }

    /**
     * Unlike the void overload, noEnterSubPage is fixed to false here.
     */
    public static <T extends Fragment> Observable<Result<T>> startRegisterRecordDetailPage(
        Context context, T r, String registerRecordId) {
        Intent intent = new ABuilder(context, RegisterRecordDetailFragment.PAGE_TAG)
                .setRegisterRecordDetailFragmentBuilder(
                    new RegisterRecordDetailFragment.Builder(context, registerRecordId, false))
                .getIntent();
        return RxActivityResult.on(r).startIntent(intent);
    }

    public static void startRegisterRecordSubmitPage(
            Context context, String registerTimeSectionId) {
        new RegisterRecordActivity.ABuilder(context, RegisterRecordSubmitFragment.PAGE_TAG)
                .setRegisterRecordSubmitFragmentBuilder(
                        new RegisterRecordSubmitFragment.Builder(context, registerTimeSectionId)
                ).displayActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher intent arriving while the task already exists should not open a second instance
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Finishes only when the intent has both the launcher category and the MAIN action;
            // any other intent continues after logging a warning.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
        }
        // Layout must be set before initView looks up the toolbar and ViewAnimator.
        setContentView(R.layout.course_registerrecord_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: mPageTag must exist before showFragmentUi runs, and the views must be
        // found before afterViews uses mToolbar and mViewAnimator.
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        this.mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar_registerrecord_title_bar);
        this.mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_registerrecord_activity_main);
    }

    /**
     * The title is cleared at start. The toolbar navigation click, wrapped in
     * OnDebouncedClickListener, calls onBackPressed, so it follows the same fragment-first back
     * path as the hardware back key.
     */
    void afterViews() {
        this.mToolBarManager = new RegisterRecordTitleBarManager(this, this.mToolbar);
        this.mToolBarManager.init().setTitle("");
        this.mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                RegisterRecordActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the ViewAnimator to its child at index 1 before any fragment is shown.
        this.mViewAnimator.setDisplayedChild(1);

        // Each check compares the tag with one fragment's PAGE_TAG and unparcels the extra stored
        // under the key paired with it.
        if (RegisterRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder
                = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordListFragmentBuilder);
        }

        if (RegisterRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder
                = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordDetailFragmentBuilder);
        }

        if (RegisterRecordCreatorFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder
                = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordCreatorFragmentBuilder);
        }

        if (RegisterRecordSubmitFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder
                    = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterRecordSubmitFragmentBuilder);
        }

        if (RegisterCourseInfoFragment.PAGE_TAG.equals(mPageTag)) {
            mRegisterRecordFragmentBuilder
                    = getIntent().getParcelableExtra(ABuilder.EXTRA_RegisterCourseInfoFragmentBuilder);
        }

        // Clearing the stack before display means the first page starts with nothing beneath it,
        // so a back press from that page reaches closeCurrentPage's finish branch.
        mRegisterRecordFragmentBuilder.setContext(this)
                .clearFragmentStack().display();
    }

    /**
     * The current fragment may consume the back press; only when it returns false, or none is
     * registered, does the activity pop a page or finish.
     */
    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    /**
     * With BACK_STACK_ENTRY_COUNT at 1, a stack of 0 or 1 entries finishes the activity, while a
     * stack of 3 is popped by super.onBackPressed, leaving 2.
     */
    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After the base handling runs, the same result is forwarded to the registered fragment, if it
     * is still reachable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call replaces the previous reference, so only the most recently registered view
     * receives back and result events.
     */
    @Override
    public void setCurrentFragment(RegisterRecordBaseView current) {
        this.mCurrentFragmentWeakRef = new WeakReference<RegisterRecordBaseView>(current);
    }

    /**
     * Does nothing when no view has been registered or the referenced one has been collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mCurrentFragmentWeakRef == null) {
            return;
        }
        RegisterRecordBaseView f = this.mCurrentFragmentWeakRef.get();
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when a live registered view reports that it handled the press.
     */
    private boolean callOnBackPressed() {
        if (this.mCurrentFragmentWeakRef != null) {
            RegisterRecordBaseView f = this.mCurrentFragmentWeakRef.get();
            if (f != null) {
                if (f.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike onBackPressed, this skips asking the fragment and goes straight to popping or
     * finishing.
     */
    @Override public void pageBack() {
        closeCurrentPage();
    }

    /**
     * Returns the manager created in afterViews; before afterViews runs this is null.
     */
    @Override
    public RegisterRecordTitleBarView getRegisterRecordToolBarView() {
        return this.mToolBarManager;
    }

    @Override
    public void showCourseRegisterSuccessPage(
        Context context, String courseId, double coursePrice) {
        CourseRegisterOtherInfoActivity
            .startCourseRegisterSuccessPage(context, courseId, coursePrice);
    }

    /**
     * Opens a new instance of this activity on the detail page instead of swapping fragments in
     * this one, with noEnterSubPage false.
     */
    @Override
    public void showRegisterRecordDetailPage(Context context, String registerRecordId) {
        RegisterRecordActivity.startRegisterRecordDetailPage(context, registerRecordId, false);
    }

    /**
     * The activity id is passed as the courseId argument of startRegisterCourseInfo, which hands
     * it to RegisterCourseInfoFragment.Builder.
     */
    @Override
    public void showRegisterCourseInfo(Context context, String courseRegisterActivityId) {
        startRegisterCourseInfo(context, courseRegisterActivityId);
    }

    @Override
    public void showCoursePayDescriptionFragmentPage(Context context) {
        CourseRegisterOtherInfoActivity
            .startCoursePayDescriptionFragmentPage(context);
    }

    @Override
    public void showCourseDescriptionPage(Context context, String courseId) {
        CourseActivity
            .startCourseDescriptionPage(context,
            courseId
        );
    }

    @Override
    public void showCourseRegisterDeclarationFragmentPage(Context context, String courseId) {
        CourseRegisterOtherInfoActivity
            .startCourseRegisterDeclarationFragmentPage(context, courseId);
    }

    /**
     * Starts MainActivity with this activity as context; this activity is not finished here.
     */
    @Override public void exitRegisterRecordModule() {
        MainActivity.start(this);
    }

    /**
     * Multi-level back navigation is handled entirely by AppApplication, which receives only the
     * chain level.
     */
    @Override
    public void goBackPage(int chainLevel) {
        AppApplication.goBackPage(chainLevel);
    }

    /**
     * The returned Observable comes from RxActivityResult bound to fragment r, so the list page's
     * result goes to r, not to this activity.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showRegisterRecordListPage(Context context, T r) {
        return startRegisterRecordListPage(context, r);
    }

    /**
     * Goes through the result-returning overload, which always opens the detail page with
     * noEnterSubPage false.
     */
    @Override public <T extends Fragment> Observable<Result<T>> showRegisterRecordDetailPage(Context context, T r, String registerRecordId) {
        return startRegisterRecordDetailPage(context, r, registerRecordId);
    }

    /**
     * Picking a course user is handled by CourseUserActivity, and its Result is emitted to
     * fragment r through the returned Observable.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showCourseUserListChoosePage(Context context, T r) {
        return CourseUserActivity.startCourseUserListPage(context, r);
    }
}
