/*
 * Hosts the lease product screens in one activity, which shows either a product list fragment or a
 * product detail fragment. Callers launch it in one of two ways. The static start methods use
 * ABuilder to pack a page tag and a parcelable fragment builder into the Intent. An ARouter launch
 * instead fills mRouter_PageName and the product extras. onCreate runs injection and the task-root
 * check, then initData, initView and afterViews in that order; afterViews takes the router path
 * when mRouter_PageName is non-empty and otherwise reads the builder back from the Intent. The
 * displayed fragment registers itself through setCurrentFragment, and back presses and activity
 * results are passed to it before the activity handles them.
 */
package com.welbelia.fun.lease.leaseproduct.impl;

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
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductTitleBarManager;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;
import com.welbelia.fun.lease.leaseproduct.view.page.LeaseProductDetailFragment;
import com.welbelia.fun.lease.leaseproduct.view.page.LeaseProductMultiListFragment;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * lease product activity 总入口
 */
public class LeaseProductActivity
        extends AppBaseActivity
        implements LeaseProductContainerView {

    /**
     * Back Stack Entry Count
     */
    public static int BACK_STACK_ENTRY_COUNT =1;

    /**
     * Bound in initView and wrapped by LeaseProductTitleBarManager in afterViews, where its
     * navigation click is routed to onBackPressed.
     */
    public Toolbar mToolbar;

    /**
     * Switched to child index 1 by both fragment paths before a page is displayed.
     */
    public ViewAnimator mViewAnimator;

    /**
     * weak reference hold current displaying fragment
     */
    private WeakReference<LeaseProductBaseView> mCurrentFragmentWeakRef;

    /**
     * Created in afterViews and returned to fragments as their LeaseProductTitleBarView, so it
     * stays null until onCreate has run afterViews.
     */
    private LeaseProductTitleBarManager mToolBarManager;

    /**
     * Holds whichever builder showRouterFragmentUi or showFragmentUi picked; both paths call
     * display on it right after choosing it.
     */
    private BaseLeaseProductFragmentBuilder mLeaseProductFragmentBuilder;


    // filled from the intent by LeaseProductActivity$$ARouter$$Autowired
    public String mRouter_PageName;

    public String leaseproductId;
    public String mLeaseProductBean;

    /**
     * Read from EXTRA_PAGE_TAG in initData and compared with the two fragments' PAGE_TAG constants
     * in showFragmentUi.
     */
    private String mPageTag; //页面跳转的标记

    //region
    //---------------------------------------------- for launch activity ----------------------------------------------
    public static void startLeaseProductListPage(Context context) {
        // Plain launch of the list page; when the context is not an Activity, ABuilder.getIntent
        // adds FLAG_ACTIVITY_NEW_TASK.
        new ABuilder(context, LeaseProductMultiListFragment.PAGE_TAG)
                .setLeaseProductListFragmentBuilder(
                        new LeaseProductMultiListFragment.Builder())
                .displayActivity();
    }
    /**
     * Builds the same Intent as the plain list launcher but starts it through RxActivityResult on
     * the given fragment, so the result of the launched page is delivered through the returned
     * Observable.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseProductListPage(Context context,T fragment) {
        Intent intent =  new ABuilder(context, LeaseProductMultiListFragment.PAGE_TAG)
                .setLeaseProductListFragmentBuilder(
                        new LeaseProductMultiListFragment.Builder()).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * The product id travels inside the parcelled detail builder, not as a separate extra.
     */
    public static void startLeaseProductDetailPage(Context context, String leaseproductId) {
        new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(
                        new LeaseProductDetailFragment.Builder(context, leaseproductId))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startLeaseProductDetailPage(Context context,T fragment, String leaseproductId) {
        Intent intent =  new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(
                        new LeaseProductDetailFragment.Builder(context, leaseproductId)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }
    /**
     * Same as the id variant, except that the whole LeaseProductBean is handed to the detail
     * builder.
     */
    public static <T extends Fragment> Observable<Result<T>> startLeaseProductDetailPage(Context context,T fragment, LeaseProductBean leaseProductBean) {
        Intent intent =  new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(
                        new LeaseProductDetailFragment.Builder(context, leaseProductBean)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }



    public static void startLeaseProductDetailPage(Context context, LeaseProductBean leaseProductBean) {
        new ABuilder(context, LeaseProductDetailFragment.PAGE_TAG)
                .setLeaseProductDetailFragmentBuilder(
                        new LeaseProductDetailFragment.Builder(context, leaseProductBean))
                .displayActivity();
    }


    /**
     * Gathers a page tag, an optional new-task flag and a fragment builder, then turns them into
     * the Intent that initData and showFragmentUi read back; each static launcher above sets
     * exactly one builder.
     */
    public static class ABuilder {
        private Context mContext;

        String mPageTag;

        /**
         * Even when this stays false, getIntent still adds the flag if mContext is not an
         * Activity.
         */
        private boolean mFlagActivityNewTask;

        /**
         * Extra keys shared by getIntent, which writes them, and by initData and showFragmentUi,
         * which read them.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_LeaseProductListFragmentBuilder
                = "EXTRA_LeaseProductListFragmentBuilder";
        static final String EXTRA_LeaseProductDetailFragmentBuilder
                = "EXTRA_LeaseProductDetailFragmentBuilder";

        private LeaseProductMultiListFragment.Builder mLeaseProductListFragmentBuilder;

        private LeaseProductDetailFragment.Builder mLeaseProductDetailFragmentBuilder;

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
            Intent intent = new Intent(mContext, LeaseProductActivity.class);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builder keys are always written, and the builder that was not set is stored as
            // null. For example, startLeaseProductListPage stores the list builder under
            // EXTRA_LeaseProductListFragmentBuilder and null under the detail key; showFragmentUi
            // reads only the key that matches the page tag.
            intent.putExtra(EXTRA_LeaseProductListFragmentBuilder,
                    mLeaseProductListFragmentBuilder);
            intent.putExtra(EXTRA_LeaseProductDetailFragmentBuilder,
                    mLeaseProductDetailFragmentBuilder);
            return intent;
        }

        ABuilder setLeaseProductListFragmentBuilder(LeaseProductMultiListFragment.Builder builder) {
            mLeaseProductListFragmentBuilder = builder;
            return this;
        }

        ABuilder setLeaseProductDetailFragmentBuilder(LeaseProductDetailFragment.Builder builder) {
            mLeaseProductDetailFragmentBuilder = builder;
            return this;
        }

    }



    //endregion

    //region
    //----------------------------------------- activity life cycle --------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must run before afterViews, which decides the launch path from mRouter_PageName.
        ARouter.getInstance().inject(this);

        // If this activity is not at the bottom of its task and was started by a MAIN/LAUNCHER
        // Intent, it finishes at once instead of stacking another copy; the return skips
        // setContentView and all view setup.
        if (!isTaskRoot()) { //处理重启策略
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {

                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            // Any other non-root launch only logs and then continues normally.
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
        }

        setContentView(R.layout.leaseproduct_activity_main);

        // Locks every lease product page to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag and initView binds mToolbar and mViewAnimator, and
        // afterViews uses all three.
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
        mToolbar = (Toolbar) findViewById(R.id.toolbar_leaseproduct_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_leaseproduct_activity_main);
    }

    void afterViews() {
        mToolBarManager = new LeaseProductTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves exactly like the system back key, so the
                // current fragment still gets the first chance to consume it.
                onBackPressed();
            }
        });
        // Example: an ARouter launch with Router_PageName set to LeaseProductDetailFragment takes
        // the first branch. A call to startLeaseProductDetailPage sends no Router_PageName, so the
        // field is null and showFragmentUi runs.
        if (!TextUtils.isEmpty(mRouter_PageName)) { //从其他入口进来的，参数是由Router 带过来的
            showRouterFragmentUi();
        } else {
            showFragmentUi(); //正常流程
        }
    }

    private void showRouterFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Router page names are matched against literal class-name strings, not against the
        // PAGE_TAG constants used on the ABuilder path.
        if ("LeaseProductMultiListFragment".equals(mRouter_PageName)) {
            mLeaseProductFragmentBuilder = new LeaseProductMultiListFragment.Builder();
        } else if ("LeaseProductDetailFragment".equals(mRouter_PageName)) {
            // A non-empty leaseproductId takes priority; mLeaseProductBean is parsed as JSON into
            // a LeaseProductBean only when the id is null or empty.
            if(!TextUtils.isEmpty(leaseproductId)) {
                mLeaseProductFragmentBuilder = new LeaseProductDetailFragment.Builder(this, leaseproductId);
            }else{
                Gson gson = new Gson();
                LeaseProductBean leaseProductBean =  gson.fromJson(mLeaseProductBean, LeaseProductBean.class);
                mLeaseProductFragmentBuilder = new LeaseProductDetailFragment.Builder(this, leaseProductBean);
            }
        }
        // Binds the chosen builder to this activity and shows its fragment; showFragmentUi ends
        // with the same chain.
        mLeaseProductFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        if (LeaseProductMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            // The builder comes back out of the Intent as a Parcelable under the key that matches
            // the page tag, so its type agrees with the tag that ABuilder wrote.
            mLeaseProductFragmentBuilder = getIntent().getParcelableExtra(
                    ABuilder.EXTRA_LeaseProductListFragmentBuilder);
        }
        if (LeaseProductDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mLeaseProductFragmentBuilder = getIntent().getParcelableExtra(
                    ABuilder.EXTRA_LeaseProductDetailFragmentBuilder);
        }
        mLeaseProductFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // A true result means the current fragment consumed the back press, and nothing else
        // happens.
        if (callOnBackPressed()) return;
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With BACK_STACK_ENTRY_COUNT at 1, a back stack of 0 or 1 entries finishes the activity
        // instead of popping to an empty container; with 3 entries, super.onBackPressed pops one
        // and leaves 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base class has handled the result, it is passed to the registered fragment.
        callOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setCurrentFragment(LeaseProductBaseView currentFragment) {
        // Held weakly so the activity does not keep a removed fragment alive; each call replaces
        // the previous registration.
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded before a fragment has registered, or after the referenced fragment
        // has been collected.
        if (mCurrentFragmentWeakRef == null) return;
        LeaseProductBaseView currentLeaseProductBaseView = mCurrentFragmentWeakRef.get();
        if (currentLeaseProductBaseView != null) {
            currentLeaseProductBaseView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * call BaseFragment.onBackPressed
     *
     * @return true intercepted; else false
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            LeaseProductBaseView leaseProductBaseView = mCurrentFragmentWeakRef.get();
            if (leaseProductBaseView != null) {
                return leaseProductBaseView.onBackPressed();
            }
        }
        // False lets onBackPressed go on to closeCurrentPage.
        return false;
    }
    //----------------------------------------- activity life cycle --------------------------------
    //endregion



    @Override
    public void pageBack() {
        // Skips callOnBackPressed and goes straight to the back-stack check, so the fragment's own
        // onBackPressed is not asked.
        closeCurrentPage();
    }

    @Override
    public LeaseProductTitleBarView getLeaseProductToolBarView() {
        // Returns the manager built in afterViews, typed as the title bar view that fragments use.
        return mToolBarManager;
    }

    @Override
    public void startWebActivity(String htmlContentUrlOrLocalHtml, String title) {
        MyWebViewActivity.start4htmlContent(this.getActivity(), htmlContentUrlOrLocalHtml, title);
    }


    @Override
    public void exitLeaseProductModule() {
        RouterManger.HongkongCommon.AppHomePage.routerNavigation();
    }

    @Override
    public void goBackPage(int val) {
        AppBaseApplication.goBackPage(val);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseProductListPage(Context context,T fragment) {
       // Delegates to the static launchers, so a fragment can open another lease product page
       // through its container view and receive the result as an Observable.
       return startLeaseProductListPage(context,fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context,T fragment, String leaseproductId) {
        return startLeaseProductDetailPage(context, fragment,leaseproductId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context, T fragment, LeaseProductBean leaseProductBean) {
        return startLeaseProductDetailPage(context, fragment,leaseProductBean);
    }

    @Override
    public void startLeaseRecordListPage(Activity activity) {

        // Lease records belong to LeaseRecordActivity; this method passes the caller's activity to
        // it.
        LeaseRecordActivity.startLeaseRecordListPage(activity);
    }

    @Override
    public void startLeaseRecordDetailPage(Activity activity,String leaseProductId) {
        LeaseRecordActivity.startLeaseRecordDetailPage(activity,leaseProductId);
    }
}
