/*
 * Hosts the HTTP module's pages as fragments inside one portrait-locked activity. ABuilder builds
 * the launch intent, which carries a page tag. onCreate reads that tag, binds the toolbar and
 * ViewAnimator, sets up the title bar manager and then shows the fragment area. The visible
 * fragment registers itself through setCurrentFragment and is held only weakly. Back presses and
 * activity results go to that fragment first. If the fragment does not consume a back press,
 * closeCurrentPage either pops the fragment back stack or finishes the activity.
 */
package com.quaneza.acxvirtualcard.http.impl;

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

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.view.base.HttpBaseFragmentBuilder;
import com.quaneza.acxvirtualcard.http.view.base.HttpTitleBarManager;
import com.quaneza.acxvirtualcard.http.view.inter.HttpBaseView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpContainerView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpTitleBarView;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;

public class HttpActivity extends AppBaseActivity implements HttpContainerView {
    /**
     * Threshold used by closeCurrentPage: at this many back stack entries or fewer, the activity
     * finishes instead of popping a fragment. Because it is static, one value applies to every
     * instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Builds and fires the intent that opens HttpActivity on a given page tag. The constructor is
     * package-private, so only this package creates builders.
     */
    public static class ABuilder {
        /**
         * Key under which the page tag travels in the intent; initData reads it back with the same
         * key.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_HttpListFragmentBuilder = "EXTRA_HttpListFragmentBuilder";
        static final String EXTRA_HttpDetailFragmentBuilder = "EXTRA_HttpDetailFragmentBuilder";

        String mPageTag;

        private Context mContext;

        private boolean mFlagActivityNewTask;

        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity. Returns this for
         * chaining before displayActivity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        void displayActivity(){
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, HttpActivity.class);
            // A non-Activity context, such as an application or service, has no task to join, so
            // Android requires FLAG_ACTIVITY_NEW_TASK there. setFlags replaces all flags rather
            // than adding to them.
            if (mFlagActivityNewTask || (!(mContext instanceof Activity))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            return intent;
        }
    }

    private String mPageTag;

    private HttpBaseFragmentBuilder mHttpFragmentBuilder;

    private WeakReference<HttpBaseView> mCurrentFragmentWeakRef;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private HttpTitleBarManager mToolBarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A MAIN/LAUNCHER intent reaching an activity that is not the task root means the task
        // already has a running instance. This copy finishes so the launcher does not stack a
        // duplicate; any other non-root launch is only logged and continues.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                // Returning skips the layout and all init work for an activity that is already
                // finishing.
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }

        // Order matters here: initView needs this layout inflated, and afterViews uses the
        // mToolbar and mViewAnimator that initView binds.
        setContentView(R.layout.http_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; a true result means it handled the press and
        // nothing else happens.
        if(callOnBackPressed()){
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage(){
        // Example: with the threshold at 1 and one entry, the activity finishes; with two entries,
        // super.onBackPressed pops the top fragment and stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so the base activity sees the result before the registered
        // fragment does.
        callOnActivityResult(requestCode,resultCode,data);
    }

    private void initData() {
        // Null when the activity was started without the extra, for example by a launcher intent.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_http_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_http_activity_main);
    }

    void afterViews() {
        mToolBarManager = new HttpTitleBarManager(this, mToolbar);

        // The toolbar starts with an empty title.
        mToolBarManager.init()
                .setTitle("");

        // The navigation icon takes the same path as the hardware back key: fragment first, then
        // the back stack rule.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        // Shows child index 1 of the animator. The builder is then bound to this activity, its
        // fragment stack is cleared, and it displays.
        mViewAnimator.setDisplayedChild(1);
        mHttpFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void setCurrentFragment(HttpBaseView fragment) {
        // The weak reference keeps a detached fragment from being held alive by the activity. The
        // callers below therefore check both for no registration and for a collected fragment.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing has registered yet, so the result is dropped.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        HttpBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            HttpBaseView fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void exitHttpModule() {

    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHttpListPage(Context activityContext, T fragment) {
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHttpDetailPage(Context activityContext, T fragment, String tag) {
        return null;
    }

    @Override
    public void pageBack() {
        // Closes without offering the fragment a chance to intercept, unlike onBackPressed.
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int pageCount) {

    }


    @Override
    public HttpTitleBarView getHttpToolBarView() {
        // The manager created in afterViews; it is null until onCreate has run.
        return mToolBarManager;
    }
}
