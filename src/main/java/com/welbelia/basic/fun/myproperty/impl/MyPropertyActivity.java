/*
 * Hosts the property list page and the property detail page as fragments inside one activity. The
 * static start methods build an ABuilder that packs a page tag and a parcelable fragment builder
 * into an intent. onCreate reads the tag, picks the matching builder from the extras and has it
 * display the fragment. The fragment passed to setCurrentFragment is held weakly and gets back
 * presses and activity results before the activity pops its back stack or finishes. The Observable
 * variants launch through RxActivityResult so that the calling fragment receives the result.
 */
package com.welbelia.basic.fun.myproperty.impl;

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
import com.welbelia.basic.fun.myproperty.view.base.MyPropertyBaseFragmentBuilder;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyBaseView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyContainerView;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyTitleBarView;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyDetailFragment;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyMultiListFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MyPropertyActivity extends AppBaseActivity
        implements MyPropertyContainerView {
    /**
     * Fire-and-forget launch of the list page from any context; the same context is also handed to
     * the fragment builder.
     */
    public static void startMyPropertyListPage(Context context) {
        MyPropertyActivity.ABuilder builder = new ABuilder(context, MyPropertyMultiListFragment.PAGE_TAG);
        builder.setMyPropertyListFragmentBuilder(new MyPropertyMultiListFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Launches the list page through RxActivityResult bound to the given fragment, so the returned
     * Observable emits the result when the started activity finishes, without the caller
     * overriding onActivityResult.
     */
    public static <T extends Fragment> Observable<Result<T>> startMyPropertyListPage(Context context, T fragment) {
        Intent intent = new ABuilder(context, MyPropertyMultiListFragment.PAGE_TAG)
                .setMyPropertyListFragmentBuilder(new MyPropertyMultiListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startMyPropertyDetailPage(Context context, String propertyId) {
        ABuilder builder = new ABuilder(context, MyPropertyDetailFragment.PAGE_TAG);
        builder.setMyPropertyDetailFragmentBuilder(new MyPropertyDetailFragment.Builder(context,propertyId))
                .displayActivity();
    }

    /**
     * Same as the list variant but for the detail page of propertyId, which travels inside the
     * parcelable detail builder.
     */
    public static <T extends Fragment> Observable<Result<T>> startMyPropertyDetailPage(Context context, T fragment,String propertyId) {
        Intent intent = new ABuilder(context, MyPropertyDetailFragment.PAGE_TAG)
                .setMyPropertyDetailFragmentBuilder(new MyPropertyDetailFragment.Builder(context,propertyId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    private String mPageTag;
    //点击返回时是否需要关闭当前页面的计数依据
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private MyPropertyBaseFragmentBuilder mMyPropertyFragmentBuilder;
    /**
     * Weak, so the activity does not keep a removed fragment alive; every reader must handle a
     * cleared reference.
     */
    private WeakReference<MyPropertyBaseView> mCurrentFragmentWeakRef;
    private MyPropertyLocalTitleBarManager mToolBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent reaches this activity while another activity is already the
        // task root, it finishes at once; the return keeps the layout and fragment from being
        // built for a finishing activity.
        if(!isTaskRoot()){
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }else {
                Log.w("test", "Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
            }
        }
        // Order matters: initView needs this layout, afterViews needs the toolbar and animator
        // found by initView, and showFragmentUi inside afterViews needs mPageTag from initData.
        setContentView(R.layout.myproperty_activity_main);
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
        Intent intent = getIntent();
        mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar)findViewById(com.welbelia.basic.fun.R.id.toolbar_myproperty_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_myproperty_activity_main);
    }

    void afterViews() {
        mToolBarManager = new MyPropertyLocalTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // Routes the toolbar's navigation icon through onBackPressed, so it gets the same
        // fragment-first handling as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the animator to its second child, index 1, before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);
        // Expects the page tag set by ABuilder; the tag decides which of the two builder extras to
        // read, since the intent carries both and one of them is null.
        if (MyPropertyMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mMyPropertyFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MyPropertyListFragmentBuilder);
        }
        if (MyPropertyDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMyPropertyFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MyPropertyDetailFragmentBuilder);
        }
        // The unparcelled builder is given this activity through setContext before
        // clearFragmentStack and display run.
        mMyPropertyFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment may consume the back press; only when it returns false does the
        // activity pop a fragment or close.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with one entry, 1 <= 1, so the activity finishes; with two entries,
        // super.onBackPressed pops back to the previous fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            MyPropertyActivity.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards after the framework call, so the current fragment, if it is still alive, sees
        // the results this activity receives.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(MyPropertyBaseView fragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) return;
        MyPropertyBaseView f = mCurrentFragmentWeakRef.get();
        if (f != null) f.onActivityResult(requestCode, resultCode, data);
    }

    private boolean callOnBackPressed() {
        MyPropertyBaseView f;
        if (mCurrentFragmentWeakRef == null) return false;
        f = mCurrentFragmentWeakRef.get();
        // True only when a fragment is registered, still reachable and reports that it handled the
        // press.
        return f != null && f.onBackPressed();
    }



    //region view逻辑
    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public MyPropertyTitleBarView getMyPropertyToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitMyPropertyModule() {
        // Leaves the module by starting the main activity; this activity itself is not finished
        // here.
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(int retryBackCount) {
        AppApplication.goBackPage(retryBackCount);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMyPropertyListPage(Context context, T fragment) {
        return startMyPropertyListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMyPropertyDetailPage(Context context, T fragment, String propertyId) {
        return startMyPropertyDetailPage(context, fragment, propertyId);
    }
    //endregion

    public static class ABuilder{
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_MyPropertyListFragmentBuilder = "EXTRA_MyPropertyListFragmentBuilder";
        static final String EXTRA_MyPropertyDetailFragmentBuilder = "EXTRA_MyPropertyDetailFragmentBuilder";
        private Context mContext;
        String mPageTag;
        private MyPropertyMultiListFragment.Builder mMyPropertyListFragmentBuilder;
        private MyPropertyDetailFragment.Builder mMyPropertyDetailFragmentBuilder;

        private boolean mFlagActivityNewTask;


        /**
         * Package-private, so callers outside this package go through the static start methods.
         */
        ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            this.mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            final Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            final Intent intent = new Intent(mContext, MyPropertyActivity.class);
            //非Activity上下文启动时需要新任务
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builders are always put; the one that was not set stays null, and
            // showFragmentUi skips it based on the page tag.
            intent.putExtra(EXTRA_MyPropertyListFragmentBuilder, mMyPropertyListFragmentBuilder);
            intent.putExtra(EXTRA_MyPropertyDetailFragmentBuilder, mMyPropertyDetailFragmentBuilder);
            return intent;
        }

        ABuilder setMyPropertyListFragmentBuilder(MyPropertyMultiListFragment.Builder builder) {
            this.mMyPropertyListFragmentBuilder = builder;
            return this;
        }

        ABuilder setMyPropertyDetailFragmentBuilder(MyPropertyDetailFragment.Builder builder) {
            this.mMyPropertyDetailFragmentBuilder = builder;
            return this;
        }
    }
}
