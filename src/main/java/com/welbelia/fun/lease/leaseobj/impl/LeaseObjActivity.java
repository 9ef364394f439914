/*
 * Hosts the lease-object pages, a multi-list page and a detail page, as fragments inside one
 * portrait activity. Callers start it through the static starters, which use ABuilder to pack a
 * page tag and a parcelable fragment builder into the Intent; a router launch instead supplies a
 * page name and id injected by ARouter. onCreate injects, reads the tag, binds the views and sets
 * up the toolbar, then picks the matching builder and displays its fragment. The fragment last
 * passed to setCurrentFragment is offered back presses and activity results first, and the
 * fragment back-stack depth decides whether closing a page finishes the activity.
 */
package com.welbelia.fun.lease.leaseobj.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.AppBaseApplication;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjTitleBarManager;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjBaseView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;
import com.welbelia.fun.lease.leaseobj.view.page.LeaseObjDetailFragment;
import com.welbelia.fun.lease.leaseobj.view.page.LeaseObjMultiListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class LeaseObjActivity extends AppBaseActivity implements LeaseObjContainerView {

    /**
     * The Context may be any kind; when it is not an Activity, ABuilder adds the new-task flag.
     */
    public static void startLeaseObjListPage(Context context) {
        LeaseObjActivity.ABuilder aBuilder = new LeaseObjActivity.ABuilder(context, LeaseObjMultiListFragment.PAGE_TAG);
        aBuilder.setLeaseObjListFragmentBuilder(new LeaseObjMultiListFragment.Builder()).displayActivity();
    }

    /**
     * Same launch, but started from the given fragment through RxActivityResult, so the returned
     * Observable emits the Result when the launched activity returns.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseObjListPage(Context context, T fragment){
        Intent intent = new LeaseObjActivity.ABuilder(context, LeaseObjMultiListFragment.PAGE_TAG)
                .setLeaseObjListFragmentBuilder(new LeaseObjMultiListFragment.Builder()).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * leaseobjId travels inside the detail builder, which is put into the Intent as a parcelable
     * extra rather than as a plain string.
     */
    public static void startLeaseObjDetailPage(Context context, String leaseobjId) {
        LeaseObjActivity.ABuilder aBuilder = new LeaseObjActivity.ABuilder(context, LeaseObjDetailFragment.PAGE_TAG);
        aBuilder.setLeaseObjDetailFragmentBuilder(new LeaseObjDetailFragment.Builder(context, leaseobjId)).displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>>  startLeaseObjDetailPage(Context context, T fragment, String leaseobjId) {
        Intent intent  =  new LeaseObjActivity.ABuilder(context, LeaseObjDetailFragment.PAGE_TAG)
                .setLeaseObjDetailFragmentBuilder(new LeaseObjDetailFragment.Builder(context, leaseobjId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private LeaseObjTitleBarManager mToolBarManager;

    /**
     * Builder of the page being shown, chosen in showRouterFragmentUi or showFragmentUi; both end
     * by displaying through it.
     */
    private BaseLeaseObjFragmentBuilder mLeaseObjFragmentBuilder;

    /**
     * Page tag from EXTRA_PAGE_TAG, compared with each fragment's PAGE_TAG to pick which builder
     * extra to read.
     */
    private String mPageTag;
    /**
     * Weak so that holding the current fragment here does not keep it alive after it goes away; a
     * cleared reference makes the forwarding methods do nothing.
     */
    private WeakReference<LeaseObjBaseView> mCurrentFragmentWeakRef;

    /**
     * Back-stack depth at or below which closing a page finishes the activity instead of popping a
     * fragment.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    // 由 LeaseObjActivity$$ARouter$$Autowired 从 Intent 中注入
    public String mRouter_PageName;
    public  String leaseobjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before afterViews, since mRouter_PageName filled here decides between the
        // router path and the Intent-builder path.
        ARouter.getInstance().inject(this);
        // When this activity is launched again as the launcher entry (MAIN action with LAUNCHER
        // category) while it is not its task's root, the new instance finishes at once so the
        // existing task is shown; other non-root launches only log and continue.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.leaseobj_activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initView needs the content view set above, and afterViews needs mPageTag
        // from initData plus the toolbar and animator from initView.
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        final Intent intent = getIntent();
        mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar_leaseobj_title_bar);
        mViewAnimator = findViewById(R.id.ViewAnimator_leaseobj_activity_main);
    }

    void afterViews() {
        mToolBarManager = new LeaseObjTitleBarManager(this, mToolbar);
        // The title starts empty; fragments can change it through getLeaseObjToolBarView, which
        // returns this manager.
        mToolBarManager.init().setTitle("");

        // The toolbar's navigation icon takes the same path as the system back key, so the current
        // fragment can intercept it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A non-empty router page name means ARouter launched the activity; otherwise the page
        // comes from the ABuilder extras.
        if (!TextUtils.isEmpty(mRouter_PageName)){
            showRouterFragmentUi();
        }else {
            showFragmentUi();
        }
    }

    private void showRouterFragmentUi(){
        // Index 1 selects the ViewAnimator's second child before a fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        // The router page name is matched against the two fragment class names; for the detail
        // page leaseobjId comes from the injected extra.
        if ("LeaseObjDetailFragment".equals(mRouter_PageName)) {
            mLeaseObjFragmentBuilder = new LeaseObjDetailFragment.Builder(this, leaseobjId);
        }else if ("LeaseObjMultiListFragment".equals(mRouter_PageName)){
            mLeaseObjFragmentBuilder =  new LeaseObjMultiListFragment.Builder();
        }
        mLeaseObjFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    /**
     * 展示Fragment页
     */
    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // The tag says which of the two builder extras ABuilder filled. For example,
        // startLeaseObjDetailPage sets the tag to LeaseObjDetailFragment.PAGE_TAG, so only the
        // detail builder is read back.
        if (LeaseObjMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseObjFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseObjListFragmentBuilder);
        }

        if (LeaseObjDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseObjFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_LeaseObjDetailFragmentBuilder);
        }
        // A builder read back from a parcel needs the live activity attached as its context, since
        // a Context cannot be written into a Parcel.
        mLeaseObjFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // 优先交给当前Fragment处理返回事件
        boolean flag = callOnBackPressed();
        // True means the current fragment consumed the back press, so no page is closed.
        if (flag){
            return;
        }

        closeCurrentPage();
    }

    /**
     * 关闭当前页面
     */
    public void closeCurrentPage() {
        // Example: with one fragment on the back stack, count 1 is not above
        // BACK_STACK_ENTRY_COUNT, so the activity finishes instead of popping down to an empty
        // container; with two, the top fragment is popped.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The base class dispatches first; the registered current fragment then gets its own call
        // through the LeaseObjBaseView interface.
        callOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setCurrentFragment(LeaseObjBaseView fragment) {
        // Each call replaces the previous reference, so only the latest fragment receives
        // forwarded events.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        LeaseObjBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        LeaseObjBaseView fragment = mCurrentFragmentWeakRef.get();
        // Reports handled only when a still-live fragment says it consumed the press.
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }

        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public LeaseObjTitleBarView getLeaseObjToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitLeaseObjModule() {
        // Leaves the module by routing to the app home page instead of popping pages one by one.
        RouterManger.HongkongCommon.AppHomePage.routerNavigation();
    }

    @Override
    public void goBackPage(int backCount) {
        // The count is passed unchanged to the application-level goBackPage.
        AppBaseApplication.goBackPage(backCount);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseObjListPage(Context context, T fragment) {
        // Lets fragments open another page through the container view; the static starter does the
        // launch.
        return startLeaseObjListPage(context,fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseObjDetailPage(Context context, T fragment, String leaseobjId) {
        return startLeaseObjDetailPage(context,fragment,leaseobjId);
    }

    /**
     * A-PageBuilder
     */
    public static class ABuilder {
        /**
         * Extra keys shared by getIntent, which writes them, and by initData and showFragmentUi,
         * which read them.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        static final String EXTRA_LeaseObjListFragmentBuilder = "EXTRA_LeaseObjListFragmentBuilder";
        static final String EXTRA_LeaseObjDetailFragmentBuilder = "EXTRA_LeaseObjDetailFragmentBuilder";

        private Context mContext;
        private boolean mFlagActivityNewTask;
        String mPageTag;

        private LeaseObjMultiListFragment.Builder mLeaseObjListFragmentBuilder;
        private LeaseObjDetailFragment.Builder mLeaseObjDetailFragmentBuilder;


        /**
         * Package-private, so outside callers go through the static starters.
         */
        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, LeaseObjActivity.class);

            // The new-task flag is added when asked for or when the Context is not an Activity, as
            // Android requires to start an activity from such a context; an Application context,
            // for example, always gets it.
            if (mFlagActivityNewTask |! (mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // Both builder extras are always written, one of them null for the single-page
            // launches above; the reader picks one by the page tag.
            intent.putExtra(EXTRA_LeaseObjListFragmentBuilder, mLeaseObjListFragmentBuilder);
            intent.putExtra(EXTRA_LeaseObjDetailFragmentBuilder, mLeaseObjDetailFragmentBuilder);

            return intent;
        }

        /**
         * Only stores the builder; nothing is sent until getIntent or displayActivity runs.
         */
        ABuilder setLeaseObjListFragmentBuilder(LeaseObjMultiListFragment.Builder builder) {
            mLeaseObjListFragmentBuilder = builder;
            return this;
        }

        ABuilder setLeaseObjDetailFragmentBuilder(LeaseObjDetailFragment.Builder builder) {
            mLeaseObjDetailFragmentBuilder = builder;
            return this;
        }

    }

}
