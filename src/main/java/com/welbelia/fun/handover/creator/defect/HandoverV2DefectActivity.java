/*
 * Hosts one of several defect-related pages inside a single activity, picking the page from a tag
 * carried in the launching Intent. Static start methods fill an ABuilder with a page tag and the
 * matching fragment builder, then either launch the activity directly or go through
 * RxActivityResult so the caller gets an Observable of the result. On creation the activity reads
 * the tag, wires up the toolbar and ViewAnimator, copies the builder stored under the matching
 * extra key, and has that builder clear the fragment stack and display its page. Whatever fragment
 * is passed to setCurrentFragment gets the first chance at back presses and activity results, held
 * through a weak reference. The activity finishes once the back stack is down to
 * BACK_STACK_ENTRY_COUNT entries.
 */
package com.welbelia.fun.handover.creator.defect;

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
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.handover.creator.BasePrehandoverCreatorActivity;
import com.welbelia.fun.handover.creator.defect.view.base.DefectCreatorTitleBarManager;
import com.welbelia.fun.handover.creator.defect.view.page.DefectCreatorDetailListFragment;
import com.welbelia.fun.handover.creator.defect.view.page.DefectCreatorSubmitWayDetailFragment;
import com.welbelia.fun.handover.creator.defect.view.page.HandoverDefectCreatorDetailFragment;
import com.welbelia.fun.handover.creator.defect.view.page.HandoverOwnerInfoDetailFragment;
import com.welbelia.fun.handover.creator.defect.view.page.HandoverOwnerInformationFragment;
import com.welbelia.fun.handover.creator.defectstate.page.DefectCreatorStateListFragment;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectFragmentBuilder;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectContainerView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectTitleBarView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class HandoverV2DefectActivity extends BasePrehandoverCreatorActivity implements PreDefectContainerView {

    /**
     * Collects a page tag plus fragment builders and turns them into an Intent for this activity.
     * Every setter returns this for chaining. Each static start method sets only the one builder
     * that matches its tag, so the other five fields stay null.
     */
    public static class ABuilder {

        public static final String EXTRA_PreDefectListFragmentBuilder = "EXTRA_PreDefectListFragmentBuilder";
        public static final String EXTRA_PreDefectDetailFragmentBuilder = "EXTRA_PreDefectDetailFragmentBuilder";
        public static final String EXTRA_PreDefectDetailListFragmentBuilder = "EXTRA_PreDefectDetailListFragmentBuilder";
        public static final String EXTRA_PreDefectSubmitWayDetailFragmentBuilder = "EXTRA_PreDefectSubmitWayDetailFragmentBuilder";
        public static final String EXTRA_OwnerInformationFragmentBuilder = "EXTRA_OwnerInformationFragmentBuilder";
        public static final String EXTRA_OwnerInfoDetailFragmentBuilder = "EXTRA_OwnerInfoDetailFragmentBuilder";
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        /**
         * Written under EXTRA_PAGE_TAG. On the receiving side, showFragmentUi compares this value
         * against each fragment's PAGE_TAG to choose which builder extra to read.
         */
        String mPageTag;

        private DefectCreatorStateListFragment.Builder mPreDefectListFragmentBuilder;
        private HandoverDefectCreatorDetailFragment.Builder mPreDefectDetailFragmentBuilder;
        private DefectCreatorDetailListFragment.Builder mPreDefectDetailListFragmentBuilder;
        private DefectCreatorSubmitWayDetailFragment.Builder mPreDefectSubmitWayDetailFragmentBuilder;
        private HandoverOwnerInformationFragment.Builder mOwnerInformationFragmentBuilder;
        private HandoverOwnerInfoDetailFragment.Builder mOwnerInfoDetailFragmentBuilder;

        private Context mContext;
        /**
         * Set only by setFlagActivityNewTask. When true, getIntent adds FLAG_ACTIVITY_NEW_TASK
         * even when the context is an Activity.
         */
        private boolean mFlagActivityNewTask;

        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;

            return this;
        }

        /**
         * Fire-and-forget launch: nothing reports back to the caller. The Observable-returning
         * start methods use getIntent with RxActivityResult when a result is needed.
         */
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        /**
         * All six builder extras are always written, including the null ones. For example,
         * startDetail leaves five of them null. The receiving activity reads only the extra named
         * by the tag, so the unused null entries do no harm.
         */
        private Intent getIntent() {
            Intent intent = new Intent(mContext, HandoverV2DefectActivity.class);

            //如果从非 Activity 类打开界面，由于非 Activity 类没有所属任务栈，所以需要将任务栈置为新的任务栈
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                // setFlags replaces any flags already on the Intent rather than adding to them.
                // Nothing else is set before this point, so nothing is lost.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_PreDefectListFragmentBuilder, mPreDefectListFragmentBuilder);
            intent.putExtra(EXTRA_PreDefectDetailFragmentBuilder, mPreDefectDetailFragmentBuilder);
            intent.putExtra(EXTRA_PreDefectDetailListFragmentBuilder, mPreDefectDetailListFragmentBuilder);
            intent.putExtra(EXTRA_OwnerInformationFragmentBuilder, mOwnerInformationFragmentBuilder);
            intent.putExtra(EXTRA_OwnerInfoDetailFragmentBuilder, mOwnerInfoDetailFragmentBuilder);
            intent.putExtra(EXTRA_PreDefectSubmitWayDetailFragmentBuilder, mPreDefectSubmitWayDetailFragmentBuilder);

            return intent;
        }

        public ABuilder setPreDefectListFragmentBuilder(DefectCreatorStateListFragment.Builder preDefectListFragmentBuilder) {
            mPreDefectListFragmentBuilder = preDefectListFragmentBuilder;
            return this;
        }

        public ABuilder setPreDefectDetailFragmentBuilder(HandoverDefectCreatorDetailFragment.Builder preDefectDetailFragmentBuilder) {
            mPreDefectDetailFragmentBuilder = preDefectDetailFragmentBuilder;
            return this;
        }

        public ABuilder setPreDefectDetailListFragmentBuilder(DefectCreatorDetailListFragment.Builder preDefectDetailListFragmentBuilder) {
            mPreDefectDetailListFragmentBuilder = preDefectDetailListFragmentBuilder;
            return this;
        }

        public ABuilder setPreDefectSubmitWayDetailFragmentBuilder(DefectCreatorSubmitWayDetailFragment.Builder preDefectSubmitWayDetailFragmentBuilder) {
            mPreDefectSubmitWayDetailFragmentBuilder = preDefectSubmitWayDetailFragmentBuilder;
            return this;
        }

        public ABuilder setOwnerInformationFragmentBuilder(HandoverOwnerInformationFragment.Builder ownerInformationFragmentBuilder) {
            mOwnerInformationFragmentBuilder = ownerInformationFragmentBuilder;
            return this;
        }

        public ABuilder setOwnerInfoDetailFragmentBuilder(HandoverOwnerInfoDetailFragment.Builder ownerInfoDetailFragmentBuilder) {
            mOwnerInfoDetailFragmentBuilder = ownerInfoDetailFragmentBuilder;
            return this;
        }
    }

    /**
     * 缺陷状态
     *
     * @param context
     */
    public static void start(Context context) {
        new ABuilder(context, DefectCreatorStateListFragment.PAGE_TAG)
                .setPreDefectListFragmentBuilder(new DefectCreatorStateListFragment.Builder())
                .displayActivity();
    }

    public static void startPreDefectSubmitWayDetail(Context context) {
        new ABuilder(context, DefectCreatorSubmitWayDetailFragment.PAGE_TAG)
                .setPreDefectSubmitWayDetailFragmentBuilder(new DefectCreatorSubmitWayDetailFragment.Builder(context))
                .displayActivity();
    }

    public static void startDetail(Context context, String defectId, String vin) {
        new ABuilder(context, HandoverDefectCreatorDetailFragment.PAGE_TAG)
                .setPreDefectDetailFragmentBuilder(new HandoverDefectCreatorDetailFragment.Builder(context, defectId, vin))
                .displayActivity();
    }

    public static void startOwnerInformationFragment(Context context, PreDefectBean preDefectBean, String submitWay) {
        new ABuilder(context, HandoverOwnerInformationFragment.PAGE_TAG)
                .setOwnerInformationFragmentBuilder(new HandoverOwnerInformationFragment.Builder(context, submitWay, preDefectBean))
                .displayActivity();
    }

    /**
     * The T parameter is a Fragment despite its name. RxActivityResult starts the Intent from that
     * fragment and emits a Result carrying the fragment once this activity returns.
     */
    public static <T extends Fragment> Observable<Result<T>> startOwnerInformationFragment(Context context, T activity, PreDefectBean preDefectBean, String submitWay) {
        Intent intent = new ABuilder(context, HandoverOwnerInformationFragment.PAGE_TAG)
                .setOwnerInformationFragmentBuilder(new HandoverOwnerInformationFragment.Builder(context, submitWay, preDefectBean))
                .getIntent();

        return RxActivityResult.on(activity).startIntent(intent);

    }

    public static void startOwnerInfoDetailFragment(Context context, PreDefectBean preDefectBean, String vin) {
        new ABuilder(context, HandoverOwnerInfoDetailFragment.PAGE_TAG)
                .setOwnerInfoDetailFragmentBuilder(new HandoverOwnerInfoDetailFragment.Builder(context, preDefectBean, vin))
                .displayActivity();
    }

    /**
     * Same detail page as the void startDetail, but the caller receives the finished activity's
     * result instead of just launching it.
     */
    public static <T extends Fragment> Observable<Result<T>> startDetail(Context context, T activity, String defectId, String vin) {
        Intent intent = new ABuilder(context, HandoverDefectCreatorDetailFragment.PAGE_TAG)
                .setPreDefectDetailFragmentBuilder(new HandoverDefectCreatorDetailFragment.Builder(context, defectId, vin))
                .getIntent();

        return RxActivityResult.on(activity).startIntent(intent);

    }

    /**
     * There is no void counterpart for the detail-list page. It is only reachable through this
     * Observable-returning form.
     */
    public static <T extends Fragment> Observable<Result<T>> startDetailList(Context context, T activity, String vin) {
        Intent intent = new ABuilder(context, DefectCreatorDetailListFragment.PAGE_TAG)
                .setPreDefectDetailListFragmentBuilder(new DefectCreatorDetailListFragment.Builder(context, vin))
                .getIntent();

        return RxActivityResult.on(activity).startIntent(intent);

    }


    private static <T extends Fragment> Observable<Result<T>> start(Context context, T activity) {
        Intent intent = new ABuilder(context, DefectCreatorStateListFragment.PAGE_TAG)
                .setPreDefectListFragmentBuilder(new DefectCreatorStateListFragment.Builder())
                .getIntent();

        return RxActivityResult.on(activity).startIntent(intent);
    }


    /**
     * Each user emitted by showUserLoginUiAction is cast to HandoverV2UserInterface inside map. A
     * user that does not implement it raises ClassCastException in the mapping function, which
     * reaches subscribers as onError rather than a crash at the call site.
     */
    @Override
    public Observable<HandoverV2UserInterface> getHandoverV2User() {
        return showUserLoginUiAction().map(new Func1<UserInterface, HandoverV2UserInterface>() {
            @Override
            public HandoverV2UserInterface call(UserInterface userInterface) {
                return (HandoverV2UserInterface) userInterface;
            }
        });
    }

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) { //从桌面图标再次启动且任务栈已存在时，直接结束当前界面
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                // When the task root differs but the Intent is not a launcher MAIN Intent, the
                // mismatch is only logged and normal setup continues.
                Log.w("test",
                        "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                                + "  " + intentAction);
            }
        }


        // Order matters here. The layout must be inflated before initView looks up views, and
        // initData must run before AfterViews because showFragmentUi depends on mPageTag.
        setContentView(com.welbelia.handoverv2.creator.R.layout.handoverv2_creator_defect_activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initData();
        initView();

        AfterViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private String mPageTag;

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        // Both lookups assume the inflated layout contains these ids. A null here would surface
        // later in AfterViews, when the toolbar is used.
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.handover.staff.R.id.toolbar_repair_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(com.welbelia.fun.handover.staff.R.id.ViewAnimator_repair_activity_main);


    }


    /**
     * The title bar manager is created before showFragmentUi so that a fragment shown during
     * display can already obtain it through getPreDefectToolBarView. The navigation icon routes
     * through onBackPressed so the current fragment can intercept it.
     */
    void AfterViews() {

        mToolBarManager = new DefectCreatorTitleBarManager(this, mToolbar);
        mToolBarManager
                .init()
                .setTitle("");

        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the animator to its child at index 1, the second child in the layout.
        mViewAnimator.setDisplayedChild(1);

        // These independent checks each compare the tag against one page. Because the tags are
        // meant to differ, at most one assignment runs. If the tag matches none, or the extra was
        // absent and mPageTag is null, the builder field stays null and the chained call below
        // throws NullPointerException.
        if (DefectCreatorStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PreDefectListFragmentBuilder);
        }

        if (HandoverDefectCreatorDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PreDefectDetailFragmentBuilder);
        }
        if (DefectCreatorSubmitWayDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PreDefectSubmitWayDetailFragmentBuilder);
        }

        if (DefectCreatorDetailListFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PreDefectDetailListFragmentBuilder);
        }

        if (HandoverOwnerInformationFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_OwnerInformationFragmentBuilder);
        }

        if (HandoverOwnerInfoDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mPreDefectFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_OwnerInfoDetailFragmentBuilder);
        }

        // Attaches this activity as the builder's context before asking it to clear earlier
        // fragments and display its page. The builder read from the Intent is a freshly
        // unparcelled object, so it has no context until this call.
        mPreDefectFragmentBuilder.setContext(this)
                .clearFragmentStack()
                .display();
    }

    private DefectCreatorTitleBarManager mToolBarManager;
    private PreDefectFragmentBuilder mPreDefectFragmentBuilder;


    /**
     * This is the back-stack depth at which a back action closes the activity instead of popping.
     * With the value 1, a count of 2 pops to the first page, and the next back press, with count
     * 1, finishes the activity rather than leaving an empty container. The field is static and
     * mutable, so a change here affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * The registered fragment consumes the press first. Only when it declines does the activity
     * decide between popping and finishing.
     */
    @Override
    public void onBackPressed() {
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    @Override
    public void closeCurrentPage() {

        // Counts the entries on the support fragment manager's back stack, which is what the
        // displayed pages are compared against.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // Falls through to the superclass back handling, which pops the top back-stack entry.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first. A copy is then forwarded to the registered
        // fragment, so that fragment also sees results for requests it may have started through
        // the activity.
        super.onActivityResult(requestCode, resultCode, data);

        callOnActivityResult(requestCode, resultCode, data);

    }

    /**
     * The weak reference keeps a replaced or destroyed fragment from being held alive by the
     * activity. Once it is collected, both routing helpers quietly do nothing and the activity
     * handles events itself.
     */
    private WeakReference<PreDefectBaseFragment> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(PreDefectBaseFragment fragment) {
        // Each call overwrites the previous registration. Only the most recently registered
        // fragment receives back presses and activity results.
        mCurrentFragmentWeakRef = new WeakReference<PreDefectBaseFragment>(fragment);

    }

    /**
     * Returns silently if no fragment was ever registered or the registered one has already been
     * collected. In either case the result reaches only the superclass.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        PreDefectBaseFragment fragment;
        fragment = mCurrentFragmentWeakRef.get();
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns true only when a live registered fragment reports that it handled the press. A
     * missing registration, a collected reference or a false answer all return false.
     */
    private boolean callOnBackPressed() {
        // 若当前Fragment处理了onBackPressed()方法，则由该Fragment处理“返回操作”。否则，由Activity处理。
        if (mCurrentFragmentWeakRef != null) {
            PreDefectBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null) {
                if (fragment.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public PreDefectTitleBarView getPreDefectToolBarView() {
        // Returns the manager created in AfterViews. Before AfterViews has run during onCreate,
        // this is null.
        return mToolBarManager;
    }

    @Override
    public Locale getLanguageMode() {
        // Delegates to the shared AppConfiguration instance, so every page in this activity
        // reports the same app-wide language setting.
        return AppConfiguration.getInstance().getLanguageMode();
    }

}
