/*
 * Hosts the lease record pages, a list page and a detail page, as fragments inside one portrait
 * activity. Callers start it through the static start methods, which use ABuilder to put a page
 * tag and a parcelled fragment builder into the intent. Router launches carry a page name and
 * record id instead, which the router injector copies into fields. onCreate injects, reads the
 * tag, binds the views and picks a builder, which clears the fragment stack and displays its page.
 * The page passed to setCurrentFragment is held weakly and gets back presses and activity results
 * first.
 */
package com.welbelia.fun.lease.leaserecord.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.AppBaseApplication;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.basic.pub.view.newbase.MyWebViewActivity;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordBaseView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;
import com.welbelia.fun.lease.leaserecord.view.base.BaseLeaseRecordFragmentBuilder;
import com.welbelia.fun.lease.leaserecord.view.base.LeaseRecordTitleBarManager;
import com.welbelia.fun.lease.leaserecord.view.page.LeaseRecordDetailFragment;
import com.welbelia.fun.lease.leaserecord.view.page.LeaseRecordMultiListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class LeaseRecordActivity extends AppBaseActivity implements LeaseRecordContainerView {

    /**
     * This is the back-stack size at or below which a back press finishes the activity instead of
     * popping a fragment. It is static, so it is shared by every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public ViewAnimator mViewAnimator;
    public Toolbar mToolbar;
    private String mPageTag;
    /**
     * Holds the builder of the page being shown, chosen in afterViews from either the router page
     * name or the intent page tag.
     */
    private BaseLeaseRecordFragmentBuilder mLeaseRecordFragmentBuilder;

    private LeaseRecordTitleBarManager mToolBarManager;

    /**
     * Starts the activity on the list page without waiting for a result. ABuilder adds
     * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     */
    public static void startLeaseRecordListPage(Context context) {
        new ABuilder(context, LeaseRecordMultiListFragment.PAGE_TAG)
                .setLeaseRecordListFragmentBuilder(new LeaseRecordMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the same intent as the list launch above, but starts it through RxActivityResult on
     * the given fragment, so the caller gets the launched activity's result as an Observable.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseRecordListPage(Context context, T fragmentContext) {
        Intent intent = new ABuilder(context, LeaseRecordMultiListFragment.PAGE_TAG)
                .setLeaseRecordListFragmentBuilder(new LeaseRecordMultiListFragment.Builder())
                .getIntent();
        RxActivityResult.Builder<T> rxActivityResult = RxActivityResult.on(fragmentContext);
        return rxActivityResult.startIntent(intent);
    }

    /**
     * The detail builder carries the record id into the new activity, which reads it back from the
     * intent extra.
     */
    public static void startLeaseRecordDetailPage(Context context, String leaserecordId) {
        new ABuilder(context, LeaseRecordDetailFragment.PAGE_TAG)
                .setLeaseRecordDetailFragmentBuilder(new LeaseRecordDetailFragment.Builder(context, leaserecordId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startLeaseRecordDetailPage(Context context, T fragmentContext, String leaserecordId) {
        Intent intent = new ABuilder(context, LeaseRecordDetailFragment.PAGE_TAG)
                .setLeaseRecordDetailFragmentBuilder(new LeaseRecordDetailFragment.Builder(context, leaserecordId))
                .getIntent();
        RxActivityResult.Builder<T> rxActivityResult = RxActivityResult.on(fragmentContext);
        return rxActivityResult.startIntent(intent);
    }

    // Filled in by the ARouter injector from the "Router_PageName" extra
    public String mRouter_PageName;

    // Filled in by the ARouter injector from the "leaserecordId" extra
    public String leaserecordId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ！！！自动注入
        ARouter.getInstance().inject(this);
        // A launcher MAIN intent that arrives while this activity is not the root of its task
        // finishes it before any view is built, so no fresh copy is stacked on an existing task.
        // Any other non-root launch is only logged and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction() + "");
            }
        }

        // The order matters here. initData must read the page tag, and initView must bind the
        // toolbar and animator, before afterViews uses both. The inject call above must already
        // have filled the router fields that afterViews checks.
        setContentView(R.layout.leaserecord_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initData() {
        mPageTag = this.getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar =  findViewById(R.id.toolbar_leaserecord_title_bar);
        mViewAnimator = findViewById(R.id.ViewAnimator_leaserecord_activity_main);
    }

    void afterViews() {

        mToolBarManager = new LeaseRecordTitleBarManager(this, mToolbar);
        // The toolbar starts with an empty title. Its navigation icon goes through onBackPressed,
        // so the current page can consume the press first.
        mToolBarManager.init().setTitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // A non-empty router page name wins over the page tag, so router launches never read the
        // builder extras.
        if(!TextUtils.isEmpty(mRouter_PageName)) {
            showRouterFragmentUi();
        }else {
            showFragmentUi();
        }
    }

    private void showRouterFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Only these two exact names select a builder. The detail builder takes the injected
        // record id, which is null if the router sent none.
        if("LeaseRecordDetailFragment".equals(mRouter_PageName)) {
            mLeaseRecordFragmentBuilder = new LeaseRecordDetailFragment.Builder(this, leaserecordId);
        } else if("LeaseRecordMultiListFragment".equals(mRouter_PageName)) {
            mLeaseRecordFragmentBuilder = new LeaseRecordMultiListFragment.Builder();
        }
        mLeaseRecordFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // ABuilder always writes both builder extras, and the tag picks which one to read. For
        // example, startLeaseRecordDetailPage sets the detail tag and the detail builder, while
        // the list extra holds null.
        if (LeaseRecordMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseRecordListFragmentBuilder);
        }
        if (LeaseRecordDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseRecordFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseRecordDetailFragmentBuilder);
        }
        mLeaseRecordFragmentBuilder.setContext(this).clearFragmentStack().display();
    }


    @Override
    public void onBackPressed() {
        // A page that handles the press itself returns true, which stops the activity from closing
        // or popping.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With BACK_STACK_ENTRY_COUNT at 1, a stack with one entry finishes the activity. With two
        // entries, the default back handling pops back to the previous page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after the superclass has dispatched them, and only to the page
        // last set as current.
        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * The page is held weakly so the activity does not keep it alive. Once it is collected, back
     * presses and results fall back to default handling.
     */
    private WeakReference<LeaseRecordBaseView> mCurrentFragmentWeakRef;
    @Override
    public void setCurrentFragment(LeaseRecordBaseView pageView) {
        // Each call replaces the previous page, which stays set until another page is set or the
        // reference is collected.
        mCurrentFragmentWeakRef = new WeakReference<>(pageView);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        LeaseRecordBaseView pageView = mCurrentFragmentWeakRef.get();
        if (pageView != null) {
            pageView.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Returns false when no page was set, when the page was collected, or when the page declines
     * the press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        LeaseRecordBaseView pageView = mCurrentFragmentWeakRef.get();
        if (pageView != null && pageView.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public LeaseRecordTitleBarView getLeaseRecordToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void startWebActivity(String originalGBK) {
        // Opens a web view that renders the given string as HTML content, titled with the rent
        // description string resource.
        MyWebViewActivity.start4htmlContent(getActivity(),originalGBK,getString(R.string.lease_client_rent_description));
    }

    @Override
    public void exitLeaseRecordModule() {
        // Leaves the module by routing to the app home page; this activity is not finished here.
        RouterManger.HongkongCommon.AppHomePage.routerNavigation();
    }

    @Override
    public void goBackPage(int backPageCount) {
        // Delegates to the application, passing the number of pages to go back.
        AppBaseApplication.goBackPage(backPageCount);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseRecordListPage(Context mContext, T fragmentContext) {
        return startLeaseRecordListPage(mContext, fragmentContext);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseRecordDetailPage(Context mContext, T fragmentContext, String leaserecordId) {
        return startLeaseRecordDetailPage(mContext, fragmentContext, leaserecordId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showQrScannerPage(Context mContext, T fragmentContext) {
        // The Observable completes at once without emitting, so subscribers never get a result.
        return Observable.empty();
    }

    @Override
    public void showLeaseRecordDetailPage(Activity activity) {
        startLeaseRecordListPage(activity);
    }


    /**
     * Collects the launch parameters for this activity and turns them into an intent. The start
     * methods create it with a page tag and one fragment builder.
     */
    public static class ABuilder {
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_LeaseRecordListFragmentBuilder = "EXTRA_LeaseRecordListFragmentBuilder";
        static final String EXTRA_LeaseRecordDetailFragmentBuilder = "EXTRA_LeaseRecordDetailFragmentBuilder";

        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private LeaseRecordMultiListFragment.Builder mLeaseRecordListFragmentBuilder;
        private LeaseRecordDetailFragment.Builder mLeaseRecordDetailFragmentBuilder;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            final Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, LeaseRecordActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any flags on the intent, and this new intent has none.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builders are written even when null, and showFragmentUi reads only the one that
            // matches the page tag.
            intent.putExtra(EXTRA_LeaseRecordListFragmentBuilder, mLeaseRecordListFragmentBuilder);
            intent.putExtra(EXTRA_LeaseRecordDetailFragmentBuilder, mLeaseRecordDetailFragmentBuilder);
            return intent;
        }


        ABuilder setLeaseRecordListFragmentBuilder(LeaseRecordMultiListFragment.Builder leaserecordListFragmentBuilder) {
            this.mLeaseRecordListFragmentBuilder = leaserecordListFragmentBuilder;
            return this;
        }

        ABuilder setLeaseRecordDetailFragmentBuilder(LeaseRecordDetailFragment.Builder leaserecordDetailFragmentBuilder) {
            this.mLeaseRecordDetailFragmentBuilder = leaserecordDetailFragmentBuilder;
            return this;
        }

    }
}
