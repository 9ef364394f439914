/*
 * Hosts the estate screens in a portrait activity. Callers build the launch Intent with ABuilder
 * or startSelector, carrying a page tag and a parcelable fragment builder. onCreate reads the tag,
 * sets up the toolbar through EstateTitleBarManager and asks that builder to show the first
 * fragment. Fragments register themselves as the current fragment, so back presses and activity
 * results reach them first. A back press the fragment does not consume pops the fragment back
 * stack, or finishes the activity once only BACKSTACKENTRYCOUNT entries remain.
 */
package com.welbelia.fun.estate.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.estate.view.page.EstateListSelectorFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class EstateActivity extends AppBaseActivity {
    /**
     * Fluent builder for the launch Intent: setters return this, and either displayActivity
     * overload builds the Intent and starts it.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_EstateListFragmentBuilder = "EXTRA_EstateListFragmentBuilder";
        private EstateListSelectorFragment.Builder mEstateListFragmentBuilder;
        private boolean mFlagActivityNewTask;
        private Context mContext;
        String mPageTag;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask(){
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity(){
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * Starts for a result from the given activity, while the Intent is still built against the
         * builder's own context.
         */
        public void displayActivity(Activity activity, int requestCode){
            activity.startActivityForResult(getIntent(), requestCode);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, EstateActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added then even without setFlagActivityNewTask.
            if (mFlagActivityNewTask||!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Null if setEstateListFragmentBuilder was never called.
            intent.putExtra(EXTRA_EstateListFragmentBuilder, mEstateListFragmentBuilder);
            return intent;
        }

        public ABuilder setEstateListFragmentBuilder(EstateListSelectorFragment.Builder fragmentBuilder) {
            mEstateListFragmentBuilder = fragmentBuilder;
            return this;
        }
    } //Builder

    public static <T extends Activity> Observable<Result<T>> startSelector(T activity, String displayText) {
        return startSelector(activity, "FRAGMENT_TAG_StartFragment", displayText);
    }

    /**
     * RxActivityResult returns the result as an Observable, so the caller needs no
     * onActivityResult override. The tag EstateListSelectorFragment.PAGE_TAG is what
     * showFragmentUi checks before reading the builder back.
     */
    public static <T extends Activity> Observable<Result<T>> startSelector(T act, String fragmentTag, String displayText) {
        EstateListSelectorFragment.Builder estateBuilder = new EstateListSelectorFragment.Builder(act, fragmentTag, displayText);
        Intent intent = new EstateActivity.ABuilder(act, EstateListSelectorFragment.PAGE_TAG)
                .setEstateListFragmentBuilder(estateBuilder)
                .getIntent();
        return RxActivityResult.on(act).startIntent(intent);
    }





    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    /**
     * Back-stack depth at or below which a back press finishes the activity. It is static and
     * mutable, so every instance shares it.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private String mPageTag;

    private EstateFragmentBuilder mEstateFragmentBuilder;
    private EstateTitleBarManager mToolBarManager;


    public static int mContainerResID = R.id.container_fl_estate_activity_main;

    /**
     * Weak, so the activity does not keep a detached fragment alive. The reference is null before
     * any fragment attaches and may be cleared by the garbage collector, so every use checks both
     * cases.
     */
    private WeakReference<EstateBaseFragment> mCurrentFragmentWeakRef;// weak ref maybe losed at onActivityResult()
    public void setCurrentFragment(EstateBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<EstateBaseFragment>(currentFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止在launch时误将子Activity启动为Root
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test","Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test","Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
        }
        setContentView(R.layout.estate_activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag and initView finds the toolbar before AfterViews
        // uses both.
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

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_estate_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_estate_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new EstateTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("dsgasd");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    // 显示对应的Fragment
    public void showFragmentUi(){
        // Switches the ViewAnimator to its second child (index 1) before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);
        // Only the list-selector tag loads a builder from the intent, so the launch intent must
        // carry that tag for display to run. The extra is cast to EstateFragmentBuilder.
        if(EstateListSelectorFragment.PAGE_TAG.equals(mPageTag)){
            mEstateFragmentBuilder = (EstateFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_EstateListFragmentBuilder);
        }
        mEstateFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }


    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance at the back press; the page closes only if it
        // returns false or is no longer reachable.
        boolean flagConsume = false;
        if(mCurrentFragmentWeakRef!=null){
            EstateBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
            if(currentFragment!=null && currentFragment.onBackPressed())  flagConsume = true;
        }
        if(!flagConsume) closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with BACKSTACKENTRYCOUNT at 1, a stack of one entry finishes the activity,
        // while two entries pop back to the previous fragment.
        if(getSupportFragmentManager().getBackStackEntryCount()<=BACKSTACKENTRYCOUNT)
            finish();
        else super.onBackPressed();
    }

    public EstateTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mCurrentFragmentWeakRef==null){
            // weak ref maybe losed at onActivityResult()
            return;
        }
        EstateBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        // Passes the result to the fragment that registered last, if it is still reachable.
        if(currentFragment!=null) currentFragment.onActivityResult(requestCode, resultCode, data);
    }

}
