/*
 * Hosts a stack of SampleFwBaseFragment pages under one toolbar and picks the first page from the
 * launch extras. ABuilder packs a page tag and a fragment builder into the Intent. onCreate reads
 * the tag, binds the views and creates the title-bar manager, then has the fragment builder clear
 * the fragment stack and display its page. Pages register through setCurrentFragment, and the
 * activity keeps only a weak reference to that page, to which it forwards back presses and
 * activity results. When the page does not consume back, closeCurrentPage either pops one
 * back-stack entry or finishes the activity.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwContainerView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwTitleBarView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.page.SampleFwFragment;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

/**
 * 描述：Sample modelFramework框架 模型
 */
public class SampleFwActivity extends AppCompatActivity implements SampleFwContainerView {

    /**
     * View id of the container that holds the pages; closeCurrentPage looks up the top fragment by
     * this id after a pop.
     */
    public static int mContainerResID = com.welbelia.fun.l_register_activity.R.id.container_fl_sample_fw_activity_main;
    public Toolbar                mToolbar;
    public ViewAnimator           mViewAnimator;
    /**
     * Back-stack size at or below which closeCurrentPage finishes the activity instead of popping.
     * With 1, the last remaining page is never popped out of the container.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    //page参数
    private String mPageTag;
    /**
     * Set in showFragmentUi, either from the launch extra or as a fresh default builder.
     */
    private SampleFwFragmentBuilder mSampleFwFragmentBuilder;
    private SampleFwTitleBarManager mToolBarManager;
    /**
     * A weak reference does not keep a removed fragment alive. Once the fragment is collected,
     * get() returns null and back presses and results are no longer forwarded.
     */
    private WeakReference<SampleFwBaseFragment> mCurrentFragmentWeakRef;/**当前展示的fragment*/


    /**case: 初始需要存在的第一个page  */
    public static void startMaFirstStepFragment(Context context) {
        // Passes an explicit SampleFwFragment.Builder, so this entry point always puts a builder
        // extra in the Intent.
        new ABuilder(context, SampleFwFragment.PAGE_TAG)
                .setSampleFwFragmentBuilder(new SampleFwFragment.Builder())
                .displayActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy started from the launcher (MAIN action plus LAUNCHER category) inside an
        // existing task finishes at once and skips all setup. Any other launch that is not the
        // task root is only logged and carries on.
        if (!this.isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(com.welbelia.fun.l_register_activity.R.layout.sample_fw_activity_main);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order matters. initData must read the page tag before showFragmentUi, reached
        // through AfterViews, uses it. initView must find the toolbar and animator before
        // AfterViews touches them.
        initData();
        initView();
        AfterViews();
    }


    /**
     * onActivityResult调用中会调用fragment的对应onActivityResult方法
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param intent      An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        callOnActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }


    private void initView() {
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.l_register_activity.R.id.toolbar_sample_fw_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.l_register_activity.R.id.ViewAnimator_sample_fw_activity_main);
    }

    void AfterViews() {

        // Starts with an empty but visible title. setTitle hides the title view only for null, not
        // for "".
        mToolBarManager = new SampleFwTitleBarManager(this, mToolbar).init().setTitle("");

        // Sends the toolbar's navigation icon through onBackPressed, so it takes the same path as
        // the hardware back key and the current page can consume it first.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                SampleFwActivity.this.onBackPressed();
            }
        });


        /** init Fragment stack
         展示fragment UI
         */
        showFragmentUi();
    }


    /**
     * 展示fragment UI
     */
    public void showFragmentUi() {

        // Index 1 is the animator's second child, since indices start at zero.
        mViewAnimator.setDisplayedChild(1);
        // Display First Fragment
        if (SampleFwFragment.PAGE_TAG.equals(mPageTag))
            mSampleFwFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_SampleFwFragmentBuilder);
        // Still null when the page tag is not SampleFwFragment.PAGE_TAG or the Intent had no
        // builder extra; in both cases the default page builder is used.
        if (mSampleFwFragmentBuilder == null)
            mSampleFwFragmentBuilder = new SampleFwFragment.Builder();

        mSampleFwFragmentBuilder
                .setContext(SampleFwActivity.this)/**关键*/
                .clearFragmentStack()/** 清空 fragment */
                .display();
    }

    @Override
    public void onBackPressed() {
        // When a live current page returns true from its own onBackPressed, it has handled the key
        // and nothing else happens.
        if (callOnBackPressed())
            return;
        closeCurrentPage();
    }


    public void closeCurrentPage() {
        FragmentManager fm = getSupportFragmentManager();
        // Example: with three entries, back pops to two and records the new top page as current.
        // With one entry, the activity finishes.
        if (fm.getBackStackEntryCount() <= BACKSTACKENTRYCOUNT)
            finish();
        else {
            super.onBackPressed();
            // After the framework pops the top entry, whatever now sits in the container becomes
            // the target for later back presses and results.
            Fragment top = fm.findFragmentById(mContainerResID);
            if (top instanceof SampleFwBaseFragment)
                setCurrentFragment((SampleFwBaseFragment) top);
        }
    }

    @Override
    public void setCurrentFragment(SampleFwBaseFragment fragment) {
        // Replaces the previous target. Each page calls this in onAttach, and closeCurrentPage
        // calls it after a pop.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mCurrentFragmentWeakRef == null)
            return;

        // A null result here means the page has been garbage-collected, and the result is dropped.
        SampleFwBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, intent);//转发到 fragment
    }


    /**
     * 如果 mCurrentFragment 返回true ，false 则关闭activity
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            SampleFwBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed())
                /**onBackPressed return true  指的是处理了，不需要遮盖了。；
                 返回true表示不需要继续执行mSampleCon'Base'Activity的onBackPressed();
                 */
                return true;
        }
        // False means back was not consumed: there is no current page, it was collected, or it
        // returned false.
        return false;
    }


    @Override
    public void pageBack() {
        // Lets a page close itself by the same rule as back, without going through the page's own
        // onBackPressed hook.
        closeCurrentPage();
    }

    @Override
    public SampleFwTitleBarView getSampleToolBarView() {
        // Pages fetch this shared manager in onViewCreated. It is null until AfterViews has run.
        return mToolBarManager;
    }





    /**
     * 启动Activity相关参数真正的配置
     * 子类可以继承它，扩展"setSampleFwFragmentBuilder"，以支持不同子类的 "SampleFwFragmentBuilder"。
     */
    public static class ABuilder {

        /**
         * Extra keys written by displayActivity and read back by initData and showFragmentUi.
         */
        public static final String EXTRA_PAGE_TAG                = "EXTRA_PAGE_TAG";
        public static final String EXTRA_SampleFwFragmentBuilder = "EXTRA_SampleFwFragmentBuilder";

        private Context mContext; //need
        /**
         * When true, displayActivity adds FLAG_ACTIVITY_NEW_TASK even when the context is an
         * Activity.
         */
        private boolean mFlagActivityNewTask;
        String mPageTag; //need
        private SampleFwFragment.Builder mSampleFwFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * 当activity为任务栈不为MainTask，需设置
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }


        /*---------------------------def display --------------------------*/

        public void displayActivity() {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity. The flag is therefore added in that case as well as when it
            // is forced.
            Intent it = new Intent(mContext, SampleFwActivity.class);

            //当activity为任务栈不为MainTask，需设置
            if (mFlagActivityNewTask || !(mContext instanceof Activity))
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            it.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Stays null unless setSampleFwFragmentBuilder was called; showFragmentUi then falls
            // back to a default builder.
            it.putExtra(EXTRA_SampleFwFragmentBuilder, mSampleFwFragmentBuilder);
            mContext.startActivity(it);
        }


        public ABuilder setSampleFwFragmentBuilder(SampleFwFragment.Builder sampleEntryFragmentBuilder) {
            mSampleFwFragmentBuilder = sampleEntryFragmentBuilder;
            return this;
        }


    }








}
