/*
 * Hosts the malfunction to-do book pages inside one activity. Static start methods fill an
 * ABuilder with a page tag and the matching fragment Builder, and these travel as Intent extras.
 * On create, the activity reads the tag back, takes the Builder stored under the matching key, and
 * lets it display its fragment. The shown fragment registers through setCurrentFragment, so back
 * presses and activity results reach it first, through a weak reference. Fragments ask for other
 * pages through the container interface, which routes back into the same static starters.
 */
package com.welbelia.fun.handover.staff.malfunctionToDoBook.view.base;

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
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookDetailFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookQueryFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookStateListFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MalfunctionToDoBookActivity extends AppBaseActivity implements MalfunctionToDoBookContainerView {
    /**
     * Back-stack depth at or below which closing the current page finishes the whole activity
     * instead of handing the press on. It is static and non-final, so a change affects every
     * instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    public Toolbar mToolbar;
    private MalfunctionToDoBookTitleBarManager mToolBarManager;
    public ViewAnimator mViewAnimator;
    private MalfunctionToDoBookFragmentBuilder mMalfunctionToDoBookFragmentBuilder;
    /**
     * Fragment that last called setCurrentFragment. It is held weakly so a destroyed fragment can
     * be collected; after that, back presses and results are simply not forwarded.
     */
    private WeakReference<MalfunctionToDoBookBaseFragment> mCurrentFragmentWeakRef;
    /**
     * Page tag read from the launching Intent in initData. showFragmentUi compares it with each
     * page's PAGE_TAG to choose which Builder extra to read.
     */
    private String mPageTag;

    /**
     * Starts the state-list page for a result, passing the three strings unchanged into the list
     * fragment's Builder. The returned Observable from RxActivityResult carries the launched
     * activity's result back against the given fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookStateListPage(Context context,
                                                                                                  T fragment,
                                                                                                  String callMalfunctionDelayBack,
                                                                                                  String STaskId,
                                                                                                  String state) {
        Intent i = new ABuilder(context, MalfunctionToDoBookStateListFragment.PAGE_TAG).setMalfunctionToDoBookListFragmentBuilder(
                new MalfunctionToDoBookStateListFragment.Builder(context, callMalfunctionDelayBack, STaskId, state))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(i);
    }
    /**
     * displayActivity calls startActivity directly, so no result comes back to the caller.
     */
    public static void startMalfunctionToDoBookQueryPage(Context context) {
        new ABuilder(context, MalfunctionToDoBookQueryFragment.PAGE_TAG).setMalfunctionToDoBookQueryFragmentBuilder(
                new MalfunctionToDoBookQueryFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Starts the record list without a result; the overload below takes a fragment and returns the
     * result stream instead.
     */
    public static void startMalfunctionToDoBookRecordListPage(Context context) {
        new ABuilder(context, MalfunctionToDoBookRecordListFragment.PAGE_TAG).setMalfunctionToDoBookRecordListFragmentBuilder(
                new MalfunctionToDoBookRecordListFragment.Builder(context))
                .displayActivity();
    }

    /**
     * workOrderCode goes only into the detail fragment's Builder; the result comes back through
     * RxActivityResult to the given fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookDetailPage(Context context,
                                                                                                T fragment,
                                                                                                String workOrderCode) {
        Intent i = new ABuilder(context, MalfunctionToDoBookDetailFragment.PAGE_TAG).setMalfunctionToDoBookDetailFragmentBuilder(
                new MalfunctionToDoBookDetailFragment.Builder(context, workOrderCode))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(i);
    }

    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        Intent i = new ABuilder(context, MalfunctionToDoBookRecordListFragment.PAGE_TAG).setMalfunctionToDoBookRecordListFragmentBuilder(
                new MalfunctionToDoBookRecordListFragment.Builder(context)).getIntent();
        return RxActivityResult.on(fragment).startIntent(i);
    }

    /**
     * Collects a page tag and one Builder slot per page type, then turns them into an Intent for
     * this activity. Each Builder is stored under its own extra key, and the activity later reads
     * only the key that matches the page tag.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_MalfunctionToDoBookListFragmentBuilder = "EXTRA_MalfunctionToDoBookListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookMultiListFragmentBuilder = "EXTRA_MalfunctionToDoBookMultiListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookQueryFragmentBuilder = "EXTRA_MalfunctionToDoBookQueryFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookRecordListFragmentBuilder = "EXTRA_MalfunctionToDoBookRecordListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookDetailFragmentBuilder = "EXTRA_MalfunctionToDoBookDetailFragmentBuilder";
 
        private Context mContext;
        String mPageTag;
 
        private MalfunctionToDoBookStateListFragment.Builder mMalfunctionToDoBookListFragmentBuilder;
        private MalfunctionToDoBookMultiListFragment.Builder mMalfunctionToDoBookMultiListFragmentBuilder;
        private MalfunctionToDoBookQueryFragment.Builder mMalfunctionToDoBookQueryFragmentBuilder;
        private MalfunctionToDoBookRecordListFragment.Builder mMalfunctionToDoBookRecordListFragmentBuilder;
        private MalfunctionToDoBookDetailFragment.Builder mMalfunctionToDoBookDetailFragmentBuilder;

        private boolean mFlagActivityNewTask;//为true ,用{@link Context#start}时，intent加入Intent#FLAG_ACTIVITY_NEW_TASK
        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Builds the Intent and starts it straight from the stored context, ignoring any result.
         */
        public void displayActivity() {
            Intent i = getIntent();
            mContext.startActivity(i);
        }

        /**
         * It is private, yet the outer class's static starters can call it because ABuilder is
         * nested inside it.
         */
        private Intent getIntent() {
            Intent i = new Intent(mContext, MalfunctionToDoBookActivity.class);
            // The new-task flag is also added whenever the context is not an Activity, because
            // Android requires a new task when startActivity is called from a non-Activity
            // context.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // For example, for the detail page the tag is the detail PAGE_TAG and only the detail
            // Builder is non-null; the other four keys are still put, holding null.
            i.putExtra(EXTRA_PAGE_TAG, mPageTag);
            i.putExtra(EXTRA_MalfunctionToDoBookListFragmentBuilder, mMalfunctionToDoBookListFragmentBuilder);
            i.putExtra(EXTRA_MalfunctionToDoBookDetailFragmentBuilder, mMalfunctionToDoBookDetailFragmentBuilder);
            i.putExtra(EXTRA_MalfunctionToDoBookQueryFragmentBuilder, mMalfunctionToDoBookQueryFragmentBuilder);
            i.putExtra(EXTRA_MalfunctionToDoBookRecordListFragmentBuilder, mMalfunctionToDoBookRecordListFragmentBuilder);
            i.putExtra(EXTRA_MalfunctionToDoBookMultiListFragmentBuilder, mMalfunctionToDoBookMultiListFragmentBuilder);

            return i;
        }

        public ABuilder setMalfunctionToDoBookListFragmentBuilder(MalfunctionToDoBookStateListFragment.Builder builder) {
            mMalfunctionToDoBookListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setMalfunctionToDoBookMaltiListFragmentBuilder(MalfunctionToDoBookMultiListFragment.Builder builder) {
            mMalfunctionToDoBookMultiListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setMalfunctionToDoBookQueryFragmentBuilder(MalfunctionToDoBookQueryFragment.Builder builder) {
            mMalfunctionToDoBookQueryFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionToDoBookRecordListFragmentBuilder(MalfunctionToDoBookRecordListFragment.Builder builder) {
            mMalfunctionToDoBookRecordListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setMalfunctionToDoBookDetailFragmentBuilder(MalfunctionToDoBookDetailFragment.Builder builder) {
            mMalfunctionToDoBookDetailFragmentBuilder = builder;
            return this;
        }

    }

    /**
     * The order matters. initData sets mPageTag and initView finds the toolbar and animator, and
     * AfterViews needs both before showFragmentUi reads the Builder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may sit above another activity in its task and have been launched by a
        // launcher MAIN intent. In that case it finishes before setting any content, so it does
        // not stack a second copy. Any other Intent only logs and carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        setContentView(R.layout.malfunction_to_do_book_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_to_do_book_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_malfunction_to_do_book_activity_main);
    }

    /**
     * Title text is set to a non-null string, so the title view stays visible. The navigation icon
     * runs the same back handling as the hardware back key, debounced against repeated taps.
     */
    void AfterViews() {
        mToolBarManager = new MalfunctionToDoBookTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");

        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                MalfunctionToDoBookActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    /**
     * Shows the animator's child at index 1, then checks mPageTag against each page's PAGE_TAG in
     * turn. The Builder read from the matching extra gets this activity as its context, then
     * clearFragmentStack and display run on it in that chained order.
     */
    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        Intent intent = getIntent();
        if (MalfunctionToDoBookStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = intent.getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookListFragmentBuilder);
        }
        if (MalfunctionToDoBookDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = intent.getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookDetailFragmentBuilder);
        }
        if (MalfunctionToDoBookQueryFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = intent.getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookQueryFragmentBuilder);
        }
        if (MalfunctionToDoBookMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = intent.getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookMultiListFragmentBuilder);
        }
        if (MalfunctionToDoBookRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = intent.getParcelableExtra(ABuilder.EXTRA_MalfunctionToDoBookRecordListFragmentBuilder);
        }


        mMalfunctionToDoBookFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    /**
     * The current fragment gets the first chance. If its onBackPressed returns true it has handled
     * the press and nothing closes; otherwise the current page is closed.
     */
    @Override
    public void onBackPressed() {
        //Warning 物理返回按钮执行的逻辑
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    /**
     * Example with BACK_STACK_ENTRY_COUNT at 1: one back-stack entry means the activity finishes.
     * Two entries mean the press goes to the superclass's back handling instead.
     */
    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Results reach the superclass first, then go to the current fragment if it is still
     * reachable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replacing the reference makes the newest caller the only receiver of back presses and
     * activity results.
     */
    @Override
    public void setCurrentFragment(MalfunctionToDoBookBaseFragment fragment) {
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionToDoBookBaseFragment>(fragment);
    }

    /**
     * Does nothing when no fragment has registered yet or the registered one has been garbage
     * collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        MalfunctionToDoBookBaseFragment baseFragment = mCurrentFragmentWeakRef.get();
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false, which lets the activity close the page, when no live fragment is registered.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionToDoBookBaseFragment baseFragment = mCurrentFragmentWeakRef.get();
            return baseFragment != null && baseFragment.onBackPressed();
        }
        return false;
    }

    /**
     * Unlike onBackPressed, this skips the fragment's own back hook and closes the page directly.
     */
    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView() {
        return mToolBarManager;
    }


    /**
     * Leaves the module by starting the main screen; this activity itself is not finished here.
     */
    @Override
    public void exitOtModule() {
        MainActivity.start(this);
    }

    /**
     * Delegates to the application-wide helper, passing on the number of pages to go back.
     */
    @Override
    public void goBackPage(int backPageCount) {
        AppApplication.goBackPage(backPageCount);
    }


    /**
     * Each container entry point forwards to the matching static starter, so fragments need not
     * refer to this activity class.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookStateListPage(Context context,
                                                                                           T fragment,
                                                                                           String callMalfunctionDelayBack,
                                                                                           String STaskId,
                                                                                           String state) {
        return startMalfunctionToDoBookStateListPage(context, fragment, callMalfunctionDelayBack, STaskId, state);
    }
    /**
     * This container has no notification list page, so it returns an Observable that completes
     * without emitting anything.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context context, T fragment, String pageTag, String repairGuid, String eventGuid) {
        return Observable.empty();
    }
    /**
     * The msg argument is passed on as the work order code.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context context, T fragment, String msg) {
        return startMalfunctionToDoBookDetailPage(context, fragment, msg);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context context, T fragment) {
        return startMalfunctionToDoBookRecordListPage(context, fragment);
    }
}
