/*
 * Hosts inbox-message pages in one portrait activity. A static start call packs a page tag and a
 * parcelable fragment builder into the intent, and onCreate reads them back so the matching
 * builder can display its page. The current fragment is handed in through setCurrentFragment and
 * held weakly, and it gets first refusal on back presses and activity results. Back presses it
 * does not consume go to the superclass's back handling, or finish the activity once the back
 * stack is small enough.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.fun.inboxMsg.view.page.InboxMsgDetailFragment;
import com.welbelia.basic.fun.inboxMsg.view.page.InboxMsgMultiListFragment;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

public class InboxMsgActivity extends AppBaseActivity implements InboxMsgContainerView {
    /**
     * Back-stack size at or below which a back press finishes the activity. It is public, static
     * and not final, so changing it affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private String mPageTag;

    public Toolbar mToolbar;
    private InboxMsgTitleBarManager mToolBarManager;

    public ViewAnimator mViewAnimator;

    private InboxMsgFragmentBuilder mInboxMsgFragmentBuilder;
    /**
     * Held weakly so the activity does not keep a closed fragment alive; once it is collected,
     * back presses and results are simply not forwarded.
     */
    private WeakReference<InboxMsgBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Opens the multi-list page; only the list builder is set, so the detail extra travels as
     * null.
     */
    public static void start(Context content) {
        new ABuilder(content, InboxMsgMultiListFragment.PAGE_TAG)
                .setInboxMsgListFragmentBuilder(new InboxMsgMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * Opens the detail page for one message, carried inside the detail builder; the list extra
     * stays null.
     */
    public static void startDetail(Context content, InboxMsgBean inboxMsgBean) {
        new ABuilder(content, InboxMsgDetailFragment.PAGE_TAG)
                .setInboxMsgDetailFragmentBuilder(new InboxMsgDetailFragment.Builder(content, inboxMsgBean))
                .displayActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If a launcher intent (ACTION_MAIN with CATEGORY_LAUNCHER) arrives while this activity is
        // not the root of its task, it finishes at once and skips all setup, so no second copy is
        // stacked on the existing task. Any other intent only logs and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intentAction);
            }
        }
        setContentView(R.layout.inbox_msg_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData fills mPageTag and initView finds the toolbar and animator, and
        // AfterViews needs both before it builds the title bar and shows the page.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    /**
     * activity绑定的view
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_inbox_msg_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_inbox_msg_activity_main);
    }

    /**
     * fragment显示相关
     */
    void AfterViews() {
        // An empty but non-null title leaves the title view visible with no text.
        mToolBarManager = new InboxMsgTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // Routing through onBackPressed gives the current fragment the first chance to handle the
        // navigation tap.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                InboxMsgActivity.this.onBackPressed();
            }
        });
        showFragmentUi();

    }

    /**
     * Precondition: mPageTag must be one of the two tags checked below, otherwise no builder is
     * read from the intent. The animator first switches to its second child.
     */
    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        if (InboxMsgMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mInboxMsgFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_InboxMsgListFragmentBuilder);
        }
        if (InboxMsgDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mInboxMsgFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_InboxMsgDetailFragmentBuilder);
        }
        mInboxMsgFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }


    @Override
    public void onBackPressed() {
        // The page closes only if there is no live current fragment or it returns false.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With BACKSTACKENTRYCOUNT at 1, a stack of two entries goes to the superclass's back
        // handling, while one or zero entries finish the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(InboxMsgBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    /**
     * Runs after the superclass's own handling; does nothing if no fragment was set or it has been
     * collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }

        InboxMsgBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when a live current fragment reports that it handled the press.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            InboxMsgBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
            if (currentFragment != null && currentFragment.onBackPressed()) {
                return true;
            }
        }

        return false;
    }


    @Override
    public InboxMsgTitleBarView getInboxMsgToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void pageBack() {
    }

    /**
     * Collects the page tag and fragment builders for one launch and turns them into the intent
     * that initData and showFragmentUi read.
     */
    public static class ABuilder {

        /**
         * These keys must match those read in showFragmentUi; both builder extras are written on
         * every launch, one of them usually null.
         */
        public static final String EXTRA_InboxMsgListFragmentBuilder = "EXTRA_MalMaterialClassListFragmentBuilder";
        public static final String EXTRA_InboxMsgDetailFragmentBuilder = "EXTRA_InboxMsgDetailFragmentBuilder";

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        private Context mContext;
        private boolean mFlagActivityNewTask;

        String mPageTag;
        private InboxMsgMultiListFragment.Builder mInboxMsgListFragmentBuilder;
        private InboxMsgDetailFragment.Builder mInboxMsgDetailFragmentBuilder;


        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, InboxMsgActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as an application or service, so the flag is also set when
            // explicitly requested.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_InboxMsgListFragmentBuilder, mInboxMsgListFragmentBuilder);
            intent.putExtra(EXTRA_InboxMsgDetailFragmentBuilder, mInboxMsgDetailFragmentBuilder);
            mContext.startActivity(intent);
        }


        public ABuilder setInboxMsgListFragmentBuilder(InboxMsgMultiListFragment.Builder inboxMsgListFragmentBuilder) {
            mInboxMsgListFragmentBuilder = inboxMsgListFragmentBuilder;
            return this;
        }

        public ABuilder setInboxMsgDetailFragmentBuilder(InboxMsgDetailFragment.Builder inboxMsgDetailFragmentBuilder) {
            mInboxMsgDetailFragmentBuilder = inboxMsgDetailFragmentBuilder;
            return this;
        }

    }

}
