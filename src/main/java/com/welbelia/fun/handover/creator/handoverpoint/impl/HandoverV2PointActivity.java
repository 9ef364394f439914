/*
 * Hosts the prehandover point pages. The static start methods put a page tag and a parcelable
 * fragment builder into an intent, and onCreate reads them back and shows that page as the root of
 * the fragment stack. Fragments register through setCurrentFragment, and the activity passes back
 * presses and activity results to the newest one through a weak reference. The toolbar is wrapped
 * in a PrehandoverPointTitleBarManager, which fragments fetch from this activity and reset when
 * their views are created. Back handling finishes the activity once only the root page is left and
 * otherwise pops one fragment.
 */
package com.welbelia.fun.handover.creator.handoverpoint.impl;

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
import com.welbelia.fun.handover.creator.handoverpoint.view.base.BasePrehandoverPointFragmentBuilder;
import com.welbelia.fun.handover.creator.handoverpoint.view.base.PrehandoverPointTitleBarManager;
import com.welbelia.fun.handover.creator.handoverpoint.view.page.PrehandoverPointDetailFragment;
import com.welbelia.fun.handover.creator.handoverpoint.view.page.PrehandoverPointMultiListFragment;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointBaseView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointContainerView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointTitleBarView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class HandoverV2PointActivity extends AppBaseActivity implements PrehandoverPointContainerView {
    // same as the ROOT page of the fragment stack
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /* builder  */

    public static class ABuilder {
        /**
         * Intent extra keys shared by getIntent, initData and showFragmentUi; the writer and the
         * readers must use the same constants.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";/// 声明页面标识
        static final String EXTRA_PrehandoverPointListFragmentBuilder = "EXTRA_PrehandoverPointListFragmentBuilder";
        static final String EXTRA_PrehandoverPointDetailFragmentBuilder = "EXTRA_PrehandoverPointDetailFragmentBuilder";

        // Necessary
        String mPageTag;
        /**
         * Serves both as the Intent's source context and as the caller of startActivity, so its
         * type decides whether FLAG_ACTIVITY_NEW_TASK is needed.
         */
        private Context mContext;

        private boolean mFlagActivityNewTask;

        /* different params to different page */
        private PrehandoverPointMultiListFragment.Builder mPrehandoverPointListFragmentBuilder;
        /**
         * The start methods set only the builder that matches mPageTag; the other one is still
         * written to the intent, as null.
         */
        private PrehandoverPointDetailFragment.Builder mPrehandoverPointDetailFragmentBuilder;

        /**
         * Package-private; the static start methods below open pages through it, each passing one
         * of the two fragment PAGE_TAG values.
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

        /**
         * Builds the launch intent; the Observable start methods take it directly so that
         * RxActivityResult can start it and report the result.
         */
        private Intent getIntent() {
            Intent intent = new Intent(mContext, HandoverV2PointActivity.class);

            // 如果是非activity跳转到本activity，是需要设置的。 否则报错：
            //    android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            if (mFlagActivityNewTask || !(mContext instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // Both builders go in as Parcelable extras, so each builder class must be Parcelable
            // for getParcelableExtra in showFragmentUi to restore it.
            intent.putExtra(EXTRA_PrehandoverPointListFragmentBuilder, mPrehandoverPointListFragmentBuilder);
            intent.putExtra(EXTRA_PrehandoverPointDetailFragmentBuilder, mPrehandoverPointDetailFragmentBuilder);
            return intent;
        }

        /* different params to different page */
        ABuilder setPrehandoverPointListFragmentBuilder(PrehandoverPointMultiListFragment.Builder builder) {
            mPrehandoverPointListFragmentBuilder = builder;
            return this;
        }
        ABuilder setPrehandoverPointDetailFragmentBuilder(PrehandoverPointDetailFragment.Builder builder) {
            mPrehandoverPointDetailFragmentBuilder = builder;
            return this;
        }
    }



    /* start this Activity  */

    public static void startPrehandoverPointListPage(Context context) {
        // Opens the multi-list page with a new default builder; no result comes back to the
        // caller.
        new ABuilder(context, PrehandoverPointMultiListFragment.PAGE_TAG)
                .setPrehandoverPointListFragmentBuilder(new PrehandoverPointMultiListFragment.Builder())
                .displayActivity()
        ;
    }
    public static <T extends Fragment>
    Observable<Result<T>> startPrehandoverPointListPage(Context context, T targetFragment) {
        // Opens the same list page, but through RxActivityResult bound to targetFragment, so the
        // caller gets the launched activity's Result through the returned Observable.
        Intent intent = new ABuilder(context, PrehandoverPointMultiListFragment.PAGE_TAG)
                .setPrehandoverPointListFragmentBuilder(new PrehandoverPointMultiListFragment.Builder())
                .getIntent()
                ;
        return RxActivityResult.on(targetFragment).startIntent(intent);
    }


    public static void startPrehandoverPointDetailPage(Context context, String userAutoId) {
        // Opens the detail page for userAutoId, which travels inside the parcelled detail builder
        // rather than as an extra of its own.
        new ABuilder(context, PrehandoverPointDetailFragment.PAGE_TAG)
                .setPrehandoverPointDetailFragmentBuilder(new PrehandoverPointDetailFragment.Builder(context, userAutoId) )
                .displayActivity()
        ;
    }
    public static <T extends Fragment>
    Observable<Result<T>> startPrehandoverPointDetailPage(Context context, T targetFragment
            , String userAutoId) {
        // Result-returning form of the detail launch, bound to targetFragment in the same way as
        // the list form.
        Intent intent = new ABuilder(context, PrehandoverPointDetailFragment.PAGE_TAG)
                .setPrehandoverPointDetailFragmentBuilder(new PrehandoverPointDetailFragment.Builder(context, userAutoId) )
                .getIntent()
                ;
        return RxActivityResult.on(targetFragment).startIntent(intent);
    }



    /* member func  */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this activity is not the task root and was started as MAIN with the LAUNCHER
        // category, for example by tapping the launcher icon while the task already exists, it
        // finishes at once instead of stacking a second copy; any other launch only logs and
        // carries on.
        if (!isTaskRoot()) {
            /** If the task root is not the activity, and the intent is a main intent,
             * then finish the activity and return back to the root activity
             */
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    + "  " + intent.getAction()
            );
        }

        // The layout must be set before initView looks up the toolbar and the ViewAnimator.
        setContentView(R.layout.handoverv2_point_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置为竖屏模式

        // The order matters: initData fills mPageTag, initView finds the views, and afterViews
        // needs both to build the title bar and pick the page.
        initData();
        initView();

        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /* outer interface  */
    @Override
    public void pageBack() {
        // Goes straight to closeCurrentPage, so unlike a system back press the current fragment
        // gets no chance to consume it.
        closeCurrentPage();
    }

    @Override
    public PrehandoverPointTitleBarView getPrehandoverPointToolBarView() {
        // Null until afterViews runs; the base fragments check for null before they call renew.
        return mToolBarManager;
    }

    @Override
    public void exitPrehandoverPointModule() {
        MainActivity.start(HandoverV2PointActivity.this);
    }

    @Override
    public void goBackPage(int pageCount) {
        AppApplication.goBackPage(pageCount);
    }

    @Override
    public <T extends Fragment>
    Observable<Result<T>> showPrehandoverPointListPage(Context context, T targetFragment) {
        // The context argument is passed on, not this activity, so it decides the
        // FLAG_ACTIVITY_NEW_TASK choice in getIntent.
        return startPrehandoverPointListPage(context, targetFragment);
    }


    @Override
    public <T extends Fragment>
    Observable<Result<T>> showPrehandoverPointDetailPage(Context context, T targetFragment, String userAutoId) {
        return startPrehandoverPointDetailPage(context, targetFragment, userAutoId);
    }


    /* member data  */


    private PrehandoverPointTitleBarManager mToolBarManager;
    public Toolbar mToolbar;

    public ViewAnimator mViewAnimator;


    private String mPageTag;

    private BasePrehandoverPointFragmentBuilder mPrehandoverPointFragmentBuilder;

    /**
     * Held weakly, so this field alone does not keep a detached fragment alive; when it is unset
     * or cleared, result and back forwarding do nothing.
     */
    private WeakReference<PrehandoverPointBaseView> mCurrentFragmentWeakRef;

    /* member func  */

    private void initData() {
        Intent intent = getIntent();
        mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);


    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_prehandoverpoint_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_prehandoverpoint_activity_main);
    }

    void afterViews() {

        // Built before showFragmentUi so that fragments can fetch the manager from
        // getPrehandoverPointToolBarView; init also applies the default back icon and hides save.
        mToolBarManager = new PrehandoverPointTitleBarManager(HandoverV2PointActivity.this,
                mToolbar);
        mToolBarManager.init()
                .setTitle("")
        ;
        // The navigation icon goes through onBackPressed rather than closeCurrentPage, so the
        // current fragment still gets the first chance at the press.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                HandoverV2PointActivity.this.onBackPressed();
            }
        });

        showFragmentUi();
    }


    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);


        // At most one branch runs, chosen by the page tag; the raw cast assumes that each
        // parcelled builder extends BasePrehandoverPointFragmentBuilder.
        if (PrehandoverPointMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mPrehandoverPointFragmentBuilder = (BasePrehandoverPointFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_PrehandoverPointListFragmentBuilder);
        }
        if (PrehandoverPointDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mPrehandoverPointFragmentBuilder = (BasePrehandoverPointFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_PrehandoverPointDetailFragmentBuilder);
        }



        // The builder gets this activity as its context, and then clearFragmentStack and display
        // are called in that order to show the page as the root.
        mPrehandoverPointFragmentBuilder.setContext(HandoverV2PointActivity.this)
                .clearFragmentStack()
                .display()
        ;

        return ;

    }


    /*
*  Override
* */

    @Override
    public void onBackPressed() {
        // The current fragment handles back first; true means it consumed the press and nothing
        // else happens.
        if (callOnBackPressed()) {
            return ;
        }// if


        closeCurrentPage();
        return ;
    }

    public void closeCurrentPage() {
        // With 1 entry, the root page, the activity finishes instead of popping the root; with 2
        // entries, super.onBackPressed pops back to 1.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the default handling, the result is also passed to the registered fragment.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setCurrentFragment(PrehandoverPointBaseView fragment) {
        // Called from the base fragments' onViewCreated, so the page whose view was created last
        // becomes the target and replaces the earlier reference.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // No fragment has registered yet, or its reference has been cleared; in that case the
        // result is dropped.
        if (mCurrentFragmentWeakRef == null) {
            return ;
        }// if

        PrehandoverPointBaseView currentFragment = mCurrentFragmentWeakRef.get();
        if (null == currentFragment) {
            return ;
        }// if

        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean callOnBackPressed() {
        // Returning false sends onBackPressed on to closeCurrentPage when no live fragment is
        // registered.
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }// if


        PrehandoverPointBaseView currentFragment = mCurrentFragmentWeakRef.get();
        if (null == currentFragment) {
            return false;
        }// if

        boolean b = currentFragment.onBackPressed();
        return b;
    }


}
