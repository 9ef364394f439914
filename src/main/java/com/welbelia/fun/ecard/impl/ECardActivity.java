/*
 * Single portrait activity that hosts e-card pages. The static starters build an Intent through
 * ABuilder carrying a page tag and a parcelable fragment builder. onCreate reads the tag, sets up
 * the toolbar and calls showFragmentUi, which reads the builder back from the Intent and displays
 * its fragment. The shown fragment registers itself through setCurrentFragment, held weakly, and
 * gets the first chance at back presses and activity results. Otherwise back either pops the
 * fragment stack or finishes the activity.
 */
package com.welbelia.fun.ecard.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.AppBaseApplication;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.fun.ecard.view.base.ECardBaseFragmentBuilder;
import com.welbelia.fun.ecard.view.base.ECardTitleBarManager;
import com.welbelia.fun.ecard.view.inter.ECardBaseView;
import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.fun.ecard.view.inter.ECardTitleBarView;
import com.welbelia.fun.ecard.view.page.ECardQRCodeFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Don't forget call initData(), initView(), afterViews() in Activity:onCreate
 */
public class ECardActivity extends AppBaseActivity implements ECardContainerView {

    /**
     * Threshold for closeCurrentPage: at or below this many back stack entries the activity
     * finishes instead of popping.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    private  String mPageTag;
    private  ECardBaseFragmentBuilder mECardFragmentBuilder;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private ECardTitleBarManager mToolBarManager;
    /**
     * Weak so a destroyed fragment is not kept alive; once it is collected, back presses and
     * results just skip it.
     */
    private WeakReference<ECardBaseView> mCurrentFragmentWeakRef;

    /**
     * Plain launch through displayActivity, so a non-Activity context also gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startECardQRCode(Context context) {
        new ABuilder(context, ECardQRCodeFragment.PAGE_TAG)
                .setECardQRCodeFragmentBuilder(new ECardQRCodeFragment.Builder(context))
                .displayActivity();
    }
    /**
     * Same Intent, but started through RxActivityResult on the given fragment, so the Observable
     * delivers the Result of the launched activity.
     */
    public static <T extends Fragment> Observable<Result<T>> startECardQRCode(Context context, T fragment, String headerTitle) {
        Intent intent = new ABuilder(context, ECardQRCodeFragment.PAGE_TAG)
                .setECardQRCodeFragmentBuilder(new ECardQRCodeFragment.Builder(context))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * Gathers launch options into the Intent; its extra keys are the ones initData and
     * showFragmentUi read back.
     */
    public static class ABuilder {

        static final String EXTRA_ECardQRCodeFragmentBuilder = "EXTRA_ECardQRCodeFragmentBuilder";

        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        private boolean mFlagActivityNewTask;

        @NonNull
        private Context mContext;

        @NonNull
        String mPageTag;

        private ECardQRCodeFragment.Builder mECardQRCodeFragmentBuilder;

        ABuilder(@NonNull Context context, @NonNull String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity() {
            Intent intent = getIntent();
            // The builder extra is also added in getIntent and is read back with getParcelableExtra
            // in showFragmentUi.
            intent.putExtra(EXTRA_ECardQRCodeFragmentBuilder, mECardQRCodeFragmentBuilder);
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, ECardActivity.class);
            // A non-Activity context has no task of its own to start into, so NEW_TASK is set
            // there, and setFlagActivityNewTask forces it for an Activity context too.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_ECardQRCodeFragmentBuilder, mECardQRCodeFragmentBuilder);
            return intent;
        }

        ABuilder setECardQRCodeFragmentBuilder(ECardQRCodeFragment.Builder builder) {
            mECardQRCodeFragmentBuilder = builder;
            return this;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a launcher MAIN Intent reaches a copy that is not the task root, that copy finishes
        // instead of stacking over the existing task; any other non-root launch only logs and
        // carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }

        setContentView(R.layout.ecard_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag for showFragmentUi, and initView finds mToolbar
        // and mViewAnimator, which afterViews uses.
        initData();
        initView();
        afterViews();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar_ecard_title_bar);
        mViewAnimator = findViewById(R.id.ViewAnimator_ecard_activity_main);
    }

    void afterViews() {
        mToolBarManager = new ECardTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .setTitle("");
        // Routes the toolbar navigation icon through onBackPressed, so it gets the same
        // fragment-first handling as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // The builder is only read for the QR-code tag, so display depends on that tag having been
        // passed.
        if(ECardQRCodeFragment.PAGE_TAG.equals(mPageTag)){
            mECardFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ECardQRCodeFragmentBuilder);
        }
        // Gives the restored builder this activity as context, then clears the fragment stack
        // before displaying, so the page starts on an empty stack.
        mECardFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A fragment returning true from its own onBackPressed consumes the press; otherwise
        // closeCurrentPage decides.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }


    public void closeCurrentPage() {
        //back stack 只剩初始的fragment時直接finish
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With BACK_STACK_ENTRY_COUNT at 1, two entries pop the top fragment, while one or zero
        // entries finish the activity.
        if (fragmentManager.getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //這邊把onActivityResult丟給現在在上面的view處理
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(ECardBaseView fragment) {
        // Each call replaces the previous registration, so only the latest fragment to register
        // receives results and back presses.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is dropped when no fragment has registered yet or the registered one was
        // collected.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        ECardBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        //有戳到true，這邊會return true，然後就不執行activity的onBackPressed
        if (mCurrentFragmentWeakRef != null) {
            ECardBaseView fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) return true;
        }
        return false;
    }

    @Override
    public void pageBack() {
        // Goes straight to closeCurrentPage, so the fragment's onBackPressed is not consulted
        // here.
        closeCurrentPage();
    }

    @Override
    public ECardTitleBarView getECardToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void goBackPage(int requestCode) {
        AppBaseApplication.goBackPage(requestCode);
    }

    @Override
    public void exitECardModule() {
        //Todo
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showECardDetailPage(
            Context context,
            T fragment,
            String url) {
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showECardListPage(
            Context context,
            T fragment
    ) {
        return null;
    }
}
