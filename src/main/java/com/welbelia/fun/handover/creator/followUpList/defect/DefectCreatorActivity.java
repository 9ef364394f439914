/*
 * Hosts one page of the defect follow-up flow, chosen by a page tag carried in the launching
 * Intent. The static start methods fill an ABuilder with that tag and one matching fragment
 * builder, and ABuilder packs both into Intent extras. The Intent is either started directly or
 * through RxActivityResult, which returns an Observable of the result. On creation the activity
 * reads the tag, binds the toolbar and view animator, takes the matching builder back out of the
 * extras and displays its fragment on a cleared stack. Back presses and activity results go first
 * to the fragment registered through setCurrentFragment, which is held weakly.
 */
package com.welbelia.fun.handover.creator.followUpList.defect;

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

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handover.creator.followUpList.FulBaseCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.defect.view.base.DefectTitleBarManager;
import com.welbelia.fun.handover.creator.followUpList.defect.view.page.DefectDetailFragment;
import com.welbelia.fun.handover.creator.followUpList.defect.view.page.DefectDetailListFragment;
import com.welbelia.fun.handover.creator.followUpList.defect.view.page.DefectSubmitWayDetailFragment;
import com.welbelia.fun.handover.creator.followUpList.defectState.view.page.DefectStateListFragment;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity;
import com.welbelia.fun.handover.creator.handoverAppointment.view.page.HoaFulHomeFragment;
import com.welbelia.fun.handoverv2.other.presenter.GetMalfunctionLocationClassPresenter;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionLocationClassView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Container for the defect pages; fragments reach the toolbar and the owner-info and user flows
 * through the RepairContainerView methods overridden here.
 */
public class DefectCreatorActivity extends FulBaseCreatorActivity implements RepairContainerView {

    public Toolbar mToolbar;
    /**
     * Created in AfterViews; getRepairToolBarView returns null until then.
     */
    private DefectTitleBarManager mToolBarManager;
    public ViewAnimator mViewAnimator;
    /**
     * Last fragment registered through setCurrentFragment; a weak reference, so a fragment that
     * has been dropped elsewhere can still be collected.
     */
    private WeakReference<RepairBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Read from EXTRA_PAGE_TAG in initData; showFragmentUi compares it against each page's
     * PAGE_TAG to pick which builder extra to read.
     */
    private String mPageTag;
    private RepairFragmentBuilder mRepairFragmentBuilder;

    

    /**
     * Collects a page tag and the fragment builders and turns them into an Intent for this
     * activity. Only the builder whose extra matches the tag is read back; the others may stay
     * null.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_RepairListFragmentBuilder = "EXTRA_RepairListFragmentBuilder";
        public static final String EXTRA_RepairDetailFragmentBuilder = "EXTRA_RepairDetailFragmentBuilder";
        public static final String EXTRA_DefectDetailListFragmentBuilder = "EXTRA_DefectDetailListFragmentBuilder";
        public static final String EXTRA_DefectSubmitWayDetailFragmentBuilder = "EXTRA_DefectSubmitWayDetailFragmentBuilder";
        public static final String EXTRA_HoaFulHomeFragmentBuilder = "EXTRA_HoaFulHomeFragmentBuilder";

        private Context mContext;
        /**
         * Set by setFlagActivityNewTask; forces FLAG_ACTIVITY_NEW_TASK even when the context is an
         * Activity.
         */
        private boolean mFlagActivityNewTask;

        private DefectStateListFragment.Builder mRepairListFragmentBuilder;

        private DefectDetailFragment.Builder mRepairDetailFragmentBuilder;

        private DefectDetailListFragment.Builder mDefectDetailListFragmentBuilder;

        private DefectSubmitWayDetailFragment.Builder mDefectSubmitWayDetailFragmentBuilder;

        private HoaFulHomeFragment.Builder mHoaFulHomeFragmentBuilder;

        /**
         * Package-private; written only by the constructor.
         */
        String mPageTag;

        public ABuilder(final Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the activity without waiting for a result; the Rx start methods use getIntent
         * with RxActivityResult instead.
         */
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, DefectCreatorActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as an application or service context.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Every builder is written, unset ones as null; showFragmentUi reads them back with
            // getParcelableExtra under the same keys.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_RepairListFragmentBuilder, mRepairListFragmentBuilder);
            intent.putExtra(EXTRA_RepairDetailFragmentBuilder, mRepairDetailFragmentBuilder);
            intent.putExtra(EXTRA_DefectDetailListFragmentBuilder, mDefectDetailListFragmentBuilder);
            intent.putExtra(EXTRA_DefectSubmitWayDetailFragmentBuilder, mDefectSubmitWayDetailFragmentBuilder);
            intent.putExtra(EXTRA_HoaFulHomeFragmentBuilder, mHoaFulHomeFragmentBuilder);
            return intent;
        }

        /**
         * Each setter stores one builder and returns this, so calls can be chained before
         * displayActivity or getIntent.
         */
        public ABuilder setRepairListFragmentBuilder(DefectStateListFragment.Builder repairListFragmentBuilder) {
            mRepairListFragmentBuilder = repairListFragmentBuilder;
            return this;
        }

        public ABuilder setRepairDetailFragmentBuilder(DefectDetailFragment.Builder repairDetailFragmentBuilder) {
            mRepairDetailFragmentBuilder = repairDetailFragmentBuilder;
            return this;
        }

        public ABuilder setRepairDetailListFragmentBuilder(DefectDetailListFragment.Builder replyDetailListFragmentBuilder) {
            mDefectDetailListFragmentBuilder = replyDetailListFragmentBuilder;
            return this;
    }

        public ABuilder setDefectSubmitWayDetailFragmentBuilder(DefectSubmitWayDetailFragment.Builder defectSubmitWayDetailFragmentBuilder) {
            mDefectSubmitWayDetailFragmentBuilder = defectSubmitWayDetailFragmentBuilder;
            return this;
        }

        public ABuilder setHoaFulHomeFragmentBuilder(HoaFulHomeFragment.Builder hoaFulHomeFragmentBuilder) {
            mHoaFulHomeFragmentBuilder = hoaFulHomeFragmentBuilder;
            return this;
        }
    }

    public static void startDefectStateListPage(Context context) {
        new ABuilder(context, DefectStateListFragment.PAGE_TAG).setRepairListFragmentBuilder(new DefectStateListFragment.Builder()).displayActivity();
    }

    

    /**
     * The result is delivered to the startContext fragment through the returned Observable, which
     * emits once this activity finishes.
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectStateListPage(Context context, T startContext) {
        Intent intent=   new ABuilder(context, DefectStateListFragment.PAGE_TAG).setRepairListFragmentBuilder(
                new DefectStateListFragment.Builder()).getIntent();
        return RxActivityResult.on(startContext).startIntent(intent);
    }


    /**
     * Opens the submit-way page; its builder gets only the context.
     */
    public static void startDefectSubmitWayDetail(Context context) {
        new ABuilder(context, DefectSubmitWayDetailFragment.PAGE_TAG).setDefectSubmitWayDetailFragmentBuilder(
                new DefectSubmitWayDetailFragment.Builder(context)).displayActivity();
    }

    /**
     * Opens the detail page for the given id without waiting for a result.
     */
    public static void startDetail(Context context,String id) {
        new ABuilder(context, DefectDetailFragment.PAGE_TAG).setRepairDetailFragmentBuilder(
                new DefectDetailFragment.Builder(context,id)).displayActivity();
    }

    public static <T extends Fragment>Observable<Result<T>> startDetail(Context context, T startContext,String id) {
        Intent intent = new ABuilder(context, DefectDetailFragment.PAGE_TAG).setRepairDetailFragmentBuilder(
                new DefectDetailFragment.Builder(context,id)).getIntent();
        return RxActivityResult.on(startContext).startIntent(intent);
    }

    /**
     * copyFrom is passed to the detail-list builder along with the context.
     */
    public static <T extends Fragment>Observable<Result<T>> startDetailList(Context context, T startContext, String copyFrom) {
        Intent intent = new ABuilder(context, DefectDetailListFragment.PAGE_TAG).setRepairDetailListFragmentBuilder(
                new DefectDetailListFragment.Builder(context,copyFrom)).getIntent();
        return RxActivityResult.on(startContext).startIntent(intent);
    }

    

    /**
     * Delegates to VaCreatorActivity with ownerType only; defectBean is not passed on.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showVaOwnerInfo(Context context, T startContext,String ownerType, DefectBean defectBean ) {

       return VaCreatorActivity.startVaOwnerInformation(context, startContext, ownerType);
    }


    /**
     * The Intent uses DefectStateListFragment.PAGE_TAG and a Builder made from the context;
     * pageTag, cacheKey and title do not reach the Intent.
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectStateListPage(Context context, T startContext, String pageTag, String cacheKey, String title) {
        Intent intent=  new ABuilder(context, DefectStateListFragment.PAGE_TAG).setRepairListFragmentBuilder(
                new DefectStateListFragment.Builder(context)).getIntent();
        return RxActivityResult.on(startContext).startIntent(intent);
    }

    

    public static void startHoaFulHome(Context context) {
        new ABuilder(context, HoaFulHomeFragment.PAGE_TAG).setHoaFulHomeFragmentBuilder(
                new HoaFulHomeFragment.Builder(context)).displayActivity();
    }

    /**
     * The home builder gets only the context; copyFrom does not reach the Intent.
     */
    public static <T extends Fragment> Observable<Result<T>> startHoaFulHome(Context context, T startContext,String copyFrom) {

        Intent intent = new ABuilder(context, HoaFulHomeFragment.PAGE_TAG).setHoaFulHomeFragmentBuilder(
                new HoaFulHomeFragment.Builder(context)).getIntent();
        return RxActivityResult.on(startContext).startIntent(intent);
    }



    /**
     * Runs the login UI flow and maps the user it emits to its handover floor plan.
     */
    @Override
    public Observable<String> getHandoverV2User() {
        Observable<String> map = showUserLoginUiAction().map(new Func1<UserInterface, String>() {
            @Override
            public String call(UserInterface userInterface) {
                // The cast needs the emitted user to be a HandoverV2UserInterface; any other type
                // fails the stream with a ClassCastException.
                HandoverV2UserInterface user = (HandoverV2UserInterface) userInterface;
                return user.getHandoverFloorPlan();
            }
        });
        return map;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root and was launched as the launcher's main entry, it
        // finishes and returns before any layout or data setup runs.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            // Any other non-root launch is only logged and carries on normally.
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        // Order matters: initData sets mPageTag before showFragmentUi reads it, and initView binds
        // mToolbar and mViewAnimator before AfterViews uses them.
        setContentView(com.welbelia.handoverv2.creator.R.layout.ful_creator_defect_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    

    /**
     * Reads only the page tag; the fragment builder is read later, in showFragmentUi.
     */
    private void initData() {
        Intent intent = getIntent();
        mPageTag = intent.getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.handover.staff.R.id.toolbar_repair_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.handover.staff.R.id.ViewAnimator_repair_activity_main);
    }

    /**
     * Builds the title bar manager with an empty title, wires navigation, then shows the page.
     */
    void AfterViews() {
        //iniTitleBar
        mToolBarManager = new DefectTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");

        // Debounced so rapid taps do not cause repeated back actions; routing through
        // onBackPressed gives the current fragment first chance to consume it.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                DefectCreatorActivity.this.onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        // Shows the animator's second child.
        mViewAnimator.setDisplayedChild(1);

        // Precondition: mPageTag must equal one of these five tags and the matching extra must
        // hold a builder; otherwise mRepairFragmentBuilder stays null when it is used below.
        if (DefectStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RepairListFragmentBuilder);
        }
        if (DefectDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_RepairDetailFragmentBuilder);
        }
        if (DefectSubmitWayDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_DefectSubmitWayDetailFragmentBuilder);
        }
        if (DefectDetailListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_DefectDetailListFragmentBuilder);
        }
        if (HoaFulHomeFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaFulHomeFragmentBuilder);
        }

        // Clearing the stack first makes the new page the only back-stack entry, so
        // closeCurrentPage finishes the activity on the first back from it.
        mRepairFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    

    /**
     * If the registered fragment consumes back, nothing else happens; otherwise the page is closed
     * or popped.
     */
    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    /**
     * Public and mutable static threshold shared by every instance; closeCurrentPage finishes the
     * activity when the back stack is at or below it.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    @Override
    public void closeCurrentPage() {
        // With the threshold at 1, a count of 1 finishes the activity and a count of 2 pops one
        // entry through the default back handling.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first, then forwards the same result to the registered fragment.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    

    /**
     * Replaces any earlier registration; only the latest fragment receives back presses and
     * results.
     */
    @Override
    public void setCurrentFragment(RepairBaseFragment fragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    /**
     * Does nothing when no fragment has been registered or the registered one has been collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) return;
        final RepairBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when a live registered fragment reports that it handled back.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            final RepairBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    

    
    @Override
    public RepairTitleBarView getRepairToolBarView() {
        return mToolBarManager;
    }

    /**
     * Makes a new presenter, attaches the given view and requests the malfunction location classes
     * with false; this class keeps no reference to the presenter, so results go only to
     * detailView.
     */
    public static void preloadingDefectData(GetMalfunctionLocationClassView detailView) {
        GetMalfunctionLocationClassPresenter preloadingOptionsPresenterImpl = new GetMalfunctionLocationClassPresenter();
        preloadingOptionsPresenterImpl.attachView(detailView);
        preloadingOptionsPresenterImpl.GetMalfunctionLocationClass(false);
    }
}
