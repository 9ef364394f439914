/*
 * Hosts the defect pages in one activity. Each static start method pairs an ABuilder with one
 * page's tag and that page's parcelable fragment builder. ABuilder packs both into the launch
 * Intent, and on creation the activity reads the tag back, picks the matching builder from the
 * extras and lets it display its fragment. Some start methods launch straight away; others return
 * an RxActivityResult Observable so the calling fragment receives the result. The shown fragment
 * registers itself through setCurrentFragment, and the activity forwards back presses and activity
 * results to it through a weak reference.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.base;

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

import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectDetailClerkFragment;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectRemarkListFragment;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectSubmitCheckFragment;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectSubmitEvaluateFragment;
import com.welbelia.fun.handover.staff.followUpList.defect.view.page.DefectSubmitRemarkFragment;
import com.welbelia.fun.handover.staff.followUpList.defectState.view.page.DefectStateListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Implements RepairContainerView so hosted fragments can register themselves, close the page and
 * reach the title bar manager.
 */
public class DefectActivity extends FulBaseActivity implements RepairContainerView {
    public ViewAnimator mViewAnimator;
    public Toolbar mToolbar;
    /**
     * Back stack depth at or below which closing a page finishes the activity instead of popping a
     * fragment. It is a public, mutable static, so a change made anywhere affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Page tag read from the launch Intent in initData. showFragmentUi compares it with each
     * page's PAGE_TAG to choose which builder extra to read.
     */
    private String mPageTag;
    private com.welbelia.fun.handover.creator.followUpList.defect.view.base.DefectTitleBarManager mToolBarManager;
    private RepairFragmentBuilder mRepairFragmentBuilder;
    /**
     * Holds the fragment last registered through setCurrentFragment. It is held weakly so the
     * activity does not keep a dropped fragment alive. Both dispatch helpers treat an unset or
     * cleared reference as having no handler.
     */
    private WeakReference<RepairBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Launches the state list page directly. The tag and the builder set here must belong to the
     * same page, because showFragmentUi reads only the extra that matches the tag.
     */
    public static void startDefectStateList(Context context, String repairHttpCode) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectStateListFragment.PAGE_TAG);
        DefectStateListFragment.Builder defectStateListFragmentBuilder = new DefectStateListFragment.Builder(context, repairHttpCode);
        defectActivityBuilder.setRepairListFragmentBuilder(defectStateListFragmentBuilder)
                .displayActivity();
    }
    /**
     * Launches the remark list directly. The builder takes the user before the bean, the reverse
     * of this method's parameter order.
     */
    public static void startDefectRemarkList(Context context, DefectBean defectBean, String user) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectRemarkListFragment.PAGE_TAG);
        DefectRemarkListFragment.Builder defectRemarkListFragmentBuilder = new DefectRemarkListFragment.Builder(context, user, defectBean);
        defectActivityBuilder.setDefectRemarkListFragmentBuilder(defectRemarkListFragmentBuilder)
                .displayActivity();
    }

    /**
     * Shorthand for the detail launch with repair position 0.
     */
    public static void startDetail(Context context, String role, String repairHttpCode,
                                   boolean isFromScanning) {
        startDetail(context, role, repairHttpCode, isFromScanning, 0);
    }

    public static void startDetail(Context context, String role, String repairHttpCode,
                                   boolean isFromScanning, int repairPosition) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectDetailClerkFragment.PAGE_TAG);
        DefectDetailClerkFragment.Builder defectDetailClerkFragmentBuilder = new DefectDetailClerkFragment.Builder(context, role, repairHttpCode, isFromScanning, repairPosition);
        defectActivityBuilder.setRepairDetailFragmentBuilder(defectDetailClerkFragmentBuilder)
                .displayActivity();
    }
    /**
     * Opens the same detail page but for a result. The Intent is built without launching, and
     * RxActivityResult starts it on behalf of the given fragment, so the Observable emits the
     * returned Result. The scanning flag is fixed to false and the position to 0.
     */
    public static <T extends Fragment> Observable<Result<T>> startDetail(Context context,
                                                                         T fragment,
                                                                         String role,
                                                                         String repairHttpCode) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectDetailClerkFragment.PAGE_TAG);
        DefectDetailClerkFragment.Builder defectDetailClerkFragmentBuilder = new DefectDetailClerkFragment.Builder(context, role, repairHttpCode, false, 0);
        Intent intent = defectActivityBuilder.setRepairDetailFragmentBuilder(defectDetailClerkFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    private static <T extends Fragment> Observable<Result<T>> startDefectStateList(Context context,
                                                                         T fragment,
                                                                         String repairHttpCode) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectStateListFragment.PAGE_TAG);
        DefectStateListFragment.Builder defectStateListFragmentBuilder = new DefectStateListFragment.Builder(context, repairHttpCode);
        Intent intent = defectActivityBuilder.setRepairListFragmentBuilder(defectStateListFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * Starts the evaluate page for a result, using the same build-then-start-on-fragment pattern
     * as the other Observable launchers.
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectSubmitEvaluate(Context context,
                                                                         T fragment,
                                                                         String user,
                                                                         DefectBean defectBean) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectSubmitEvaluateFragment.PAGE_TAG);
        DefectSubmitEvaluateFragment.Builder defectSubmitEvaluateFragmentBuilder = new DefectSubmitEvaluateFragment.Builder(context, user, defectBean);
        Intent intent = defectActivityBuilder.setDefectSubmitEvaluateFragmentBuilder(defectSubmitEvaluateFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }
    public static <T extends Fragment> Observable<Result<T>> startDefectSubmitCheck(Context context,
                                                                         T fragment,
                                                                         DefectBean defectBean) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectSubmitCheckFragment.PAGE_TAG);
        DefectSubmitCheckFragment.Builder defectSubmitCheckFragmentBuilder = new DefectSubmitCheckFragment.Builder(context, defectBean);
        Intent intent = defectActivityBuilder.setDefectSubmitCheckFragmentBuilder(defectSubmitCheckFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * The builder receives the code before the status, the reverse of this method's parameter
     * order, so keep that order when changing either side.
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectSubmitRemark(Context context,
                                                                         T fragment,
                                                                         String Status,
                                                                         String Code) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectSubmitRemarkFragment.PAGE_TAG);
        DefectSubmitRemarkFragment.Builder defectSubmitRemarkFragmentBuilder = new DefectSubmitRemarkFragment.Builder(context, Code, Status);
        Intent intent = defectActivityBuilder.setDefectSubmitRemarkFragmentBuilder(defectSubmitRemarkFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static <T extends Fragment> Observable<Result<T>> startDefectRemarkList(Context context,
                                                                         T fragment,
                                                                         DefectBean defectBean,
                                                                         String user) {
        DefectActivity.ABuilder defectActivityBuilder = new DefectActivity.ABuilder(context, DefectRemarkListFragment.PAGE_TAG);
        DefectRemarkListFragment.Builder defectRemarkListFragmentBuilder = new DefectRemarkListFragment.Builder(context, user, defectBean);
        Intent intent =  defectActivityBuilder.setDefectRemarkListFragmentBuilder(defectRemarkListFragmentBuilder)
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * Required by the container interface. Here it starts nothing, and the returned Observable
     * completes at once without emitting a Result.
     */
    @Deprecated
    @Override
    public <T extends Fragment> Observable<Result<T>> showVaOwnerInfo(Context context,
                                                                      T fragment,
                                                                      String repairHttpCode,
                                                                      DefectBean defectBean) {
        return Observable.empty();
    }
    /**
     * Like showVaOwnerInfo, starts nothing and returns an Observable that completes immediately
     * with no Result.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context context,
                                                                            T fragment,
                                                                            String repairHttpCode) {
        return Observable.empty();
    }




    /**
     * Collects a page tag and one builder slot per page type, then turns them into an Intent aimed
     * at DefectActivity. Every slot is written as an extra, unset ones as null, so the receiving
     * side relies on the tag alone to pick which extra to read.
     */
    public static class ABuilder {
        /**
         * Extra keys shared by getIntent when writing and by initData and showFragmentUi when
         * reading. Renaming one on only one side breaks the lookup.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_RepairListFragmentBuilder = "EXTRA_RepairListFragmentBuilder";
        public static final String EXTRA_RepairDetailFragmentBuilder = "EXTRA_RepairDetailFragmentBuilder";
        public static final String EXTRA_DefectSubmitEvaluateFragmentBuilder = "EXTRA_DefectSubmitEvaluateFragmentBuilder";
        public static final String EXTRA_DefectSubmitRemarkFragmentBuilder = "EXTRA_DefectSubmitRemarkFragmentBuilder";
        public static final String EXTRA_DefectRemarkListFragmentBuilder = "EXTRA_DefectRemarkListFragmentBuilder";
        public static final String EXTRA_DefectSubmitCheckFragmentBuilder = "EXTRA_DefectSubmitCheckFragmentBuilder";
        private boolean mFlagActivityNewTask;
        String mPageTag;
        private Context mContext;
        private DefectStateListFragment.Builder mRepairListFragmentBuilder;
        private DefectDetailClerkFragment.Builder mRepairDetailFragmentBuilder;
        private DefectSubmitEvaluateFragment.Builder mDefectSubmitEvaluateFragmentBuilder;
        private DefectSubmitRemarkFragment.Builder mDefectSubmitRemarkFragmentBuilder;
        private DefectRemarkListFragment.Builder mDefectRemarkListFragmentBuilder;
        private DefectSubmitCheckFragment.Builder mDefectSubmitCheckFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            mPageTag = pageTag;
        }

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Builds the Intent and starts it from the stored context, with no result expected.
         */
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * Also used by the outer class's Observable launchers, which need the Intent without
         * starting it themselves.
         */
        private Intent getIntent() {
            Context context = mContext;
            Intent intent = new Intent(context, DefectActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires a new task, so the flag is added automatically in that case.
            if (mFlagActivityNewTask || !(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Each builder goes in as an extra that showFragmentUi reads back with
            // getParcelableExtra. For example, a remark-list launch carries only the remark
            // builder, and the other five extras are null.
            intent.putExtra(EXTRA_RepairListFragmentBuilder, mRepairListFragmentBuilder);
            intent.putExtra(EXTRA_RepairDetailFragmentBuilder, mRepairDetailFragmentBuilder);
            intent.putExtra(EXTRA_DefectSubmitEvaluateFragmentBuilder, mDefectSubmitEvaluateFragmentBuilder);
            intent.putExtra(EXTRA_DefectSubmitRemarkFragmentBuilder, mDefectSubmitRemarkFragmentBuilder);
            intent.putExtra(EXTRA_DefectRemarkListFragmentBuilder, mDefectRemarkListFragmentBuilder);
            intent.putExtra(EXTRA_DefectSubmitCheckFragmentBuilder, mDefectSubmitCheckFragmentBuilder);
            return intent;
        }

        public ABuilder setRepairListFragmentBuilder(DefectStateListFragment.Builder repairListFragmentBuilder) {
            mRepairListFragmentBuilder = repairListFragmentBuilder;
            return this;
        }
        public ABuilder setRepairDetailFragmentBuilder(DefectDetailClerkFragment.Builder repairDetailFragmentBuilder) {
            mRepairDetailFragmentBuilder = repairDetailFragmentBuilder;
            return this;
        }
        public ABuilder setDefectSubmitEvaluateFragmentBuilder(DefectSubmitEvaluateFragment.Builder defectSubmitEvaluateFragmentBuilder) {
            mDefectSubmitEvaluateFragmentBuilder = defectSubmitEvaluateFragmentBuilder;
            return this;
        }
        public ABuilder setDefectSubmitRemarkFragmentBuilder(DefectSubmitRemarkFragment.Builder defectSubmitRemarkFragmentBuilder) {
            mDefectSubmitRemarkFragmentBuilder = defectSubmitRemarkFragmentBuilder;
            return this;
        }
        public ABuilder setDefectRemarkListFragmentBuilder(DefectRemarkListFragment.Builder defectRemarkListFragmentBuilder) {
            mDefectRemarkListFragmentBuilder = defectRemarkListFragmentBuilder;
            return this;
        }
        public ABuilder setDefectSubmitCheckFragmentBuilder(DefectSubmitCheckFragment.Builder defectSubmitCheckFragmentBuilder) {
            mDefectSubmitCheckFragmentBuilder = defectSubmitCheckFragmentBuilder;
            return this;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceSatate) {
        super.onCreate(savedInstanceSatate);
        // When the activity is not the task root and the Intent is a launcher MAIN intent, the
        // activity finishes before any layout is set, so a repeated launcher start is dropped
        // rather than stacking a copy. Any other launch that is not the task root is only logged
        // and proceeds.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main" + " Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        // 初始化布局
        setContentView(R.layout.ful_defect_activity_main);
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters. initData must set mPageTag, and initView must find the toolbar and
        // animator, before AfterViews builds the title bar and shows the page.
        initData();
        initView();
        AfterViews();
    }

    private void initData() {
        Intent intent = getIntent();
        mPageTag = intent.getStringExtra(DefectActivity.ABuilder.EXTRA_PAGE_TAG);

    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_repair_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_repair_activity_main);
    }

    /**
     * Sets up the title bar with an empty title. It routes the toolbar's navigation button through
     * the same back handling as the system back key, debounced so rapid repeated taps are not each
     * handled, and then shows the requested page.
     */
    void AfterViews() {
        mToolBarManager = new com.welbelia.fun.handover.creator.followUpList.defect.view.base.DefectTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                DefectActivity.this.onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {//根据PAGE_TAG展示Fragment
        // Switches the ViewAnimator to child index 1 before the fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        Intent intent = getIntent();

        // Each if compares the tag with one page's PAGE_TAG and, on a match, reads that page's
        // builder extra. For example, a launch from startDefectSubmitCheck carries
        // DefectSubmitCheckFragment.PAGE_TAG, so only the last branch reads a builder. The tag
        // must match one of the six pages, or mRepairFragmentBuilder is still null when display is
        // called.
        if (DefectStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_RepairListFragmentBuilder);
        }
        if (DefectDetailClerkFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_RepairDetailFragmentBuilder);
        }
        if (DefectSubmitEvaluateFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_DefectSubmitEvaluateFragmentBuilder);
        }
        if (DefectSubmitRemarkFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_DefectSubmitRemarkFragmentBuilder);
        }
        if (DefectRemarkListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_DefectRemarkListFragmentBuilder);
        }
        if (DefectSubmitCheckFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = intent.getParcelableExtra(DefectActivity.ABuilder.EXTRA_DefectSubmitCheckFragmentBuilder);
        }
        // Hands the builder this activity as its context and calls clearFragmentStack before
        // display, so the page is shown through the builder's own fragment logic.
        mRepairFragmentBuilder.setContext(this).clearFragmentStack().display();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The registered fragment gets the first chance. Only when it returns false, or no live
     * fragment is registered, does the page close.
     */
    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            //如果当前 Fragment 已经处理了onBackPressed 事件，则下面的逻辑不再执行
            return;
        } else {
            closeCurrentPage();
        }
    }

    @Override
    public void closeCurrentPage() {
        // With one entry on the back stack the whole activity finishes. With two,
        // super.onBackPressed pops the top fragment and the activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass has dispatched the result, so the registered fragment also
        // sees results of activities started from this activity.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(RepairBaseFragment fragmentBase) {
        // Each call replaces the previous registration, so only the most recently registered
        // fragment receives back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(fragmentBase);
    }

    /**
     * Does nothing if no fragment has registered yet or the registered one has been garbage
     * collected.
     */
    private void callOnActivityResult(int requestCode,int resultCode,Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        RepairBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the fragment's own answer on whether it consumed the back press. It returns false
     * when there is no live registered fragment, which lets onBackPressed close the page.
     */
    private  boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        RepairBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        if (currentFragment != null) {
            return currentFragment.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Lets fragments close themselves by the same rule as a back press they did not consume.
     */
    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    /**
     * Gives fragments the title bar manager created in AfterViews. It is null until AfterViews has
     * run.
     */
    @Override
    public RepairTitleBarView getRepairToolBarView() {
        return mToolBarManager;
    }


}
