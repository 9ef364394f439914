/*
 * Hosts a family of follow-up list pages in one activity and picks which fragment to show from a
 * page tag carried in the launching Intent. The static start methods build that Intent through
 * ABuilder, which stores the tag plus a parcelable builder for the target fragment. The variants
 * that take a fragment hand the Intent to RxActivityResult, so the caller receives the page's
 * result as an Observable. On creation the activity inflates its layout, binds views and sets up
 * the toolbar, then goToFragment picks the matching builder and displays it. The shown fragment
 * registers itself through setCurrentFragment, and back presses reach it before the activity pops
 * its back stack or finishes.
 */
package com.welbelia.fun.handover.staff.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.FulBaseActivity;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulItemDetailFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulItemDetailFragmentV2;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterDetailFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterEditionFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterListFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulReportOwnerOpsFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulReportOwnerPicSelectFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.MatterRemarkCreatorFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Implements the container and tip-dialog interfaces, so hosted fragments can drive the title bar,
 * show a blocking tip and navigate back through this activity.
 */
public class FollowUpListActivity extends FulBaseActivity implements HoaAndFulTipDialogView, FulContainerView {

    /**
     * Back stack size at or below which closePage finishes the activity instead of popping a page.
     * It is public, static and mutable, so a change affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    /**
     * 以 {@link FulMatterListFragment} 开始的页面静态跳转方法
     *
     * @param context       上下文
     * @param listJSONStr
     * @param pageFlag
     */
    public static void start(Context context, String listJSONStr, String pageFlag) {
        // The tag given to ABuilder must match the builder that is set, because goToFragment reads
        // only the extra paired with the tag; a mismatched pair shows no fragment.
        new ABuilder(context, FulMatterListFragment.PAGE_TAG)
                .setHoaSelectionBuilder(new FulMatterListFragment.Builder(context, listJSONStr, pageFlag))
                .displayActivity();
    }

    /**
     * 以 {@link FulMatterDetailFragment} 开始的页面静态跳转方法
     *
     * @param context       上下文
     * @param defectBean
     * @param pageFlag
     */
    public static void startDefectDetail(Context context, String defectBean, String pageFlag) {
        new ABuilder(context, FulMatterDetailFragment.PAGE_TAG)
                .setFulRecordDetailFragmentBuilder(new FulMatterDetailFragment.Builder(context, defectBean, pageFlag))
                .displayActivity();
    }

    /**
     * 以 {@link FulMatterEditionFragment} 开始的页面静态跳转方法
     *
     * @param context       上下文
     * @param defectBean
     */
    public static void startDefectEditor(Context context, String defectBean) {
        // Delegates with flagEditable set to false, while the fragment-result overload of
        // startDefectEditor always passes true.
        startDefectEditor(context, defectBean, false);
    }

    public static void startFulItemDetail(Context pageTag, FulItem fulItem) {
        new ABuilder(pageTag, FulItemDetailFragment.PAGE_TAG)
                .setFulItemDetailFragmentBuilder(new FulItemDetailFragment.Builder(pageTag, fulItem))
                .displayActivity();
    }

    //添加报Owner维护
    public static void startFulOwnerReportList(Context pageTag, String matterJSONStr, FulItem fulItem) {
        new ABuilder(pageTag, FulOwnerReportListFragment.PAGE_TAG)
                .setFulOwnerReportListFragmentBuilder(new FulOwnerReportListFragment.Builder(pageTag, matterJSONStr, fulItem))
                .displayActivity();
    }

    /**
     * Same page as the overload above, but it only builds the Intent and gives it to
     * RxActivityResult bound to the given fragment. The returned Observable then carries the
     * page's Result back to that fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startFulOwnerReportList(Context pageTag, T fragment, String matterJSONStr, FulItem fulItem) {
        Intent intent = new ABuilder(pageTag, FulOwnerReportListFragment.PAGE_TAG)
                .setFulOwnerReportListFragmentBuilder(new FulOwnerReportListFragment.Builder(pageTag, matterJSONStr, fulItem))
                .getIntent();
        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    //添加报Owner屋主選擇
    public static void startFulReportOwnerOps(Context pageTag, String matterJSONStr, String fulItemJSONStr) {
        new ABuilder(pageTag, FulReportOwnerOpsFragment.PAGE_TAG)
                .setFulReportOwnerOpsFragmentBuilder(new FulReportOwnerOpsFragment.Builder(pageTag, matterJSONStr, fulItemJSONStr))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startFulReportOwnerOps(Context pageTag, T fragment, String matterJSONStr, String fulItemJSONStr) {
        Intent intent = new ABuilder(pageTag, FulReportOwnerOpsFragment.PAGE_TAG)
                .setFulReportOwnerOpsFragmentBuilder(new FulReportOwnerOpsFragment.Builder(pageTag, matterJSONStr, fulItemJSONStr))
                .getIntent();
        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    //添加报Owner抄送Pic
    public static void startFulReportOwnerPicSelect(Context pageTag, String matterJSONStr, String fulItemJSONStr) {
        new ABuilder(pageTag, FulReportOwnerPicSelectFragment.PAGE_TAG)
                .setFulReportOwnerPicSelectFragmentBuilder(new FulReportOwnerPicSelectFragment.Builder(pageTag, matterJSONStr, fulItemJSONStr))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startFulReportOwnerPicSelect(Context pageTag, T fragment, String matterJSONStr, String fulItemJSONStr) {
        Intent intent = new ABuilder(pageTag, FulReportOwnerPicSelectFragment.PAGE_TAG)
                .setFulReportOwnerPicSelectFragmentBuilder(new FulReportOwnerPicSelectFragment.Builder(pageTag, matterJSONStr, fulItemJSONStr))
                .getIntent();
        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    //Matter Remark
    public static void startMatterRemarkCreator(Context pageTag, String matterJSONStr) {
        new ABuilder(pageTag, MatterRemarkCreatorFragment.PAGE_TAG)
                .setMatterRemarkCreatorFragmentBuilder(new MatterRemarkCreatorFragment.Builder(pageTag, matterJSONStr))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startMatterRemarkCreator(Context pageTag, T fragment,
                                                                                      String matterJSONStr) {
        Intent intent = new ABuilder(pageTag, MatterRemarkCreatorFragment.PAGE_TAG)
                .setMatterRemarkCreatorFragmentBuilder(new MatterRemarkCreatorFragment.Builder(pageTag, matterJSONStr))
                .getIntent();

        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    /**
     * @param pageTag   上下文
     * @param matterJSONStr
     * @param fulItemID
     * @param fulItemIntoJSONStr
     * @param fulStaffCanEdit
     */
    public static void startFulItemDetailV2(Context pageTag,String matterJSONStr, String fulItemID, String fulItemIntoJSONStr,String fulStaffCanEdit) {

        // Forwards all four strings, fulStaffCanEdit included as text, into the V2 builder; this
        // activity never inspects them itself.
        new ABuilder(pageTag, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(pageTag, matterJSONStr,fulItemID, fulItemIntoJSONStr, fulStaffCanEdit))
                .displayActivity();
    }

    /**
     * @param pageTag   上下文
     * @param fragment  fragment on activity result listener
     */
    public static <T extends Fragment> Observable<Result<T>> startFulItemDetailV2(Context pageTag, T fragment,
                                                                                  String matterJSONStr,
                                                                                  String fulItemID,String fulItemIntoJSONStr,String fulStaffCanEdit) {
        Intent intent = new ABuilder(pageTag, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(pageTag, matterJSONStr,fulItemID, fulItemIntoJSONStr, fulStaffCanEdit))
                .getIntent();

        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    /*-----------------------------FUL item detail v2 end-------------------------------*/

    /**
     * @param context       上下文
     * @param defectBean
     * @param flagEditable
     */
    public static void startDefectEditor(Context context, String defectBean, boolean flagEditable) {
        new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)

                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context, defectBean, flagEditable))
                .displayActivity();
    }

    /**
     * @param context       上下文
     * @param fragment      fragment on activity result listener
     * @param defectBean
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectEditor(Context context,
                                                                                T fragment,
                                                                                String defectBean) {
        Intent intent = new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)
                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context, defectBean, true))
                .getIntent();

        return RxActivityResult.on(fragment)
                .startIntent(intent);
    }

    @Deprecated
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context pageTag, T fragment,
                                                                            String defectListBeanStr) {


        // Kept only to satisfy the interface: the returned Observable completes at once without
        // emitting, so a subscriber never receives a Result and no page is opened.
        return Observable.empty();
    }

    @Deprecated
    @Override
    public <T extends Fragment> Observable<Result<T>> showVaOwnerInfo(Context pageTag, T fragment,
                                                                      String vaItemJSONStr, DefectBean classifyBean) {

        // Completes immediately without emitting, exactly like showFulDetailListPage; neither
        // argument is used.
        return Observable.empty();
    }

    // Extra tag start
    public static class ABuilder {
        /**
         * Key for the page tag string; initData reads it before any builder so goToFragment can
         * choose among them.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        /**
         * Holds the matter list builder; the next key holds the matter detail builder. initData
         * reads both back under these exact pairings.
         */
        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";

        public static final String EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER = "EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER";


        public static final String EXTRA_FulMatterEditionFragmentBuilder = "EXTRA_FulMatterEditionFragmentBuilder";

        public static final String EXTRA_FulItemDetailFragmentBuilder = "EXTRA_FulItemDetailFragmentBuilder";


        public static final String EXTRA_FulOwnerReportListFragmentBuilder = "EXTRA_FulOwnerReportListFragmentBuilder";

        public static final String EXTRA_FulReportOwnerOpsFragmentBuilder = "EXTRA_FulReportOwnerOpsFragmentBuilder";

        public static final String EXTRA_FulReportOwnerPicSelectFragmentBuilder = "EXTRA_FulReportOwnerPicSelectFragmentBuilder";


        public static final String EXTRA_MatterRemarkCreatorFragmentBuilder = "EXTRA_MatterRemarkCreatorFragmentBuilder";

        //FUL item detail v2
        public static final String EXTRA_FulItemDetailFragmentV2Builder = "EXTRA_FulItemDetailFragmentV2Builder";
        /**
         * Compared in goToFragment against each fragment's PAGE_TAG to decide which extra to read.
         */
        String mPageTag;

        private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;

        private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;


        private FulMatterEditionFragment.Builder mFulMatterEditionFragmentBuilder;

        private FulItemDetailFragment.Builder mFulItemDetailFragmentBuilder;

        private FulOwnerReportListFragment.Builder mFulOwnerReportListFragmentBuilder;

        private FulReportOwnerOpsFragment.Builder mFulReportOwnerOpsFragmentBuilder;

        private FulReportOwnerPicSelectFragment.Builder mFulReportOwnerPicSelectFragmentBuilder;

        private MatterRemarkCreatorFragment.Builder mMatterRemarkCreatorFragmentBuilder;

        //FUL item detail v2
        private FulItemDetailFragmentV2.Builder mFulItemDetailFragmentV2Builder;


        /**
         * Serves both as the Intent's source and as the object that starts the activity; whether
         * it is an Activity decides the new-task flag.
         */
        private Context mContext;
        private boolean mIsUserEnterable;
        private boolean mFlagActivityNewTask;

        public ABuilder(Context context, String pageTag) {

            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setUserEnterable(boolean enterable) {
            this.mIsUserEnterable = enterable;
            return this;
        }

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the page from mContext with no result callback; a caller that needs a result
         * takes getIntent and passes it to RxActivityResult instead.
         */
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }


        public Intent getIntent() {
            // Always targets this activity; only the extras decide which page it shows.
            Intent intent = new Intent(mContext, FollowUpListActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, so the flag is added then as well as on request. setFlags
            // replaces earlier flags, which costs nothing on a fresh Intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Every builder extra is written, including null ones for pages not being opened, and
            // the receiver picks the single extra matching the tag. The values go in as
            // Parcelables because the activity reads them back with getParcelableExtra.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mFulRecordListFragmentBuilder);
            intent.putExtra(EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER, mFulRecordDetailFragmentBuilder);

            intent.putExtra(EXTRA_FulMatterEditionFragmentBuilder, mFulMatterEditionFragmentBuilder);

            intent.putExtra(EXTRA_FulItemDetailFragmentBuilder,mFulItemDetailFragmentBuilder);

            intent.putExtra(EXTRA_FulItemDetailFragmentV2Builder,mFulItemDetailFragmentV2Builder);
            intent.putExtra(EXTRA_MatterRemarkCreatorFragmentBuilder,mMatterRemarkCreatorFragmentBuilder);

            intent.putExtra(EXTRA_FulOwnerReportListFragmentBuilder,mFulOwnerReportListFragmentBuilder);
            intent.putExtra(EXTRA_FulReportOwnerOpsFragmentBuilder,mFulReportOwnerOpsFragmentBuilder);
            intent.putExtra(EXTRA_FulReportOwnerPicSelectFragmentBuilder,mFulReportOwnerPicSelectFragmentBuilder);
            return intent;
        }

        /**
         * Sets the builder for the matter list page, which start uses with
         * FulMatterListFragment.PAGE_TAG.
         */
        public ABuilder setHoaSelectionBuilder(FulMatterListFragment.Builder builder) {
            mFulRecordListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulRecordDetailFragmentBuilder(FulMatterDetailFragment.Builder builder) {
            mFulRecordDetailFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulMatterEditionFragmentBuilder(FulMatterEditionFragment.Builder builder) {
            mFulMatterEditionFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulItemDetailFragmentBuilder(FulItemDetailFragment.Builder builder) {
            mFulItemDetailFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulOwnerReportListFragmentBuilder(FulOwnerReportListFragment.Builder builder) {
            mFulOwnerReportListFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulReportOwnerOpsFragmentBuilder(FulReportOwnerOpsFragment.Builder builder) {
            mFulReportOwnerOpsFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulReportOwnerPicSelectFragmentBuilder(FulReportOwnerPicSelectFragment.Builder builder) {
            mFulReportOwnerPicSelectFragmentBuilder = builder;
            return this;
        }

        public ABuilder setMatterRemarkCreatorFragmentBuilder(MatterRemarkCreatorFragment.Builder builder) {
            mMatterRemarkCreatorFragmentBuilder = builder;
            return this;
        }

        public ABuilder setFulItemDetailFragmentV2Builder(FulItemDetailFragmentV2.Builder builder) {
            mFulItemDetailFragmentV2Builder = builder;
            return this;
        }
    }// Extra tag end

    public Toolbar mToolbar;
    /**
     * Bound by ButterKnife in initView; onCreate shows its first child before any fragment is
     * displayed.
     */
    public ViewAnimator mViewAnimator;
    public TextView mFailTv;
    private String mPageTag;

    /**
     * Read eagerly in initData, unlike the other page builders, which goToFragment reads straight
     * from the Intent only when their tag matches.
     */
    private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;
    private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;

    private FulToolBarManager mToolBarManager;

    /**
     * Held weakly so the activity does not keep a removed fragment alive; a cleared reference
     * makes back presses behave as if no fragment were registered.
     */
    private WeakReference<FulBaseFragment> mCurrentFragmentWeakRef;
    /**
     * At most one tip dialog exists at a time: showHoaAndFulTipDialog replaces it and onDestroy
     * dismisses it.
     */
    private AlertDialog mHoaTipDialog;


    @Override
    protected void closeCurrentPage() {
        // not implement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不是任务栈根时，若由启动器入口打开则直接结束
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            final boolean isDefault = intent.hasCategory(Intent.CATEGORY_LAUNCHER);
            final String ACTION_1 = Intent.ACTION_MAIN;
            // Only a launcher MAIN Intent ends the instance here. Any other Intent reaching a
            // non-root instance is just logged, and the page is built as usual. Returning early
            // skips setContentView, so the finished instance creates no views or fragments.
            if (isDefault && ACTION_1.equals(action)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + isDefault + "  " + action);
            }
        }

        // The order matters. initView must bind views and find the toolbar before AfterViews uses
        // mToolbar, and goToFragment runs last so the chosen fragment finds the layout, toolbar
        // manager and first ViewAnimator child already in place.
        setContentView(R.layout.ful_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
        mViewAnimator.setDisplayedChild(0);
        goToFragment();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the superclass tears down.
        if (mHoaTipDialog != null && mHoaTipDialog.isShowing()) {
            mHoaTipDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initData() {
        // The tag is null when the activity is started without ABuilder; then no tag matches and
        // goToFragment displays nothing.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mFulRecordListFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
        mFulRecordDetailFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER);
    }

    private void initView() {
        // Fills mViewAnimator and mFailTv through the generated binder; the toolbar is not part of
        // that binding, so it is looked up by id separately.
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.hoa_toolbar);
    }

    void AfterViews() {
        // The manager wraps the toolbar and is shared with fragments through getToolBarManager and
        // getFulToolBarView.
        mToolBarManager = new FulToolBarManager(this, mToolbar);
        mToolBarManager.setTitle(getString(com.welbelia.basic.R.string.hkUtils_home_title_follow_up_list)).init();

        // The navigation icon goes through onBackPressed, so it follows the same order as the back
        // key: fragment first, then back stack, then finish.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });
    }

    /**
     * 根据传递过来的页面标签，跳转相应的Fragment
     */
    private void goToFragment() {
        // Each check replaces the builder only when its tag matches; if none matches or the extra
        // is absent, fragmentBuilder stays null and no fragment is shown. For example, a tag equal
        // to FulOwnerReportListFragment.PAGE_TAG reads only
        // EXTRA_FulOwnerReportListFragmentBuilder.
        FulFragmentBuilder fragmentBuilder = null;
        if (FulMatterListFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = mFulRecordListFragmentBuilder;
        }
        if (FulMatterDetailFragment.PAGE_TAG.equals(mPageTag)){
            fragmentBuilder = mFulRecordDetailFragmentBuilder;
        }

        if (FulMatterEditionFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulMatterEditionFragmentBuilder);

        }

        if (FulItemDetailFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulItemDetailFragmentBuilder);
        }



        //添加报Owner维护
        if (FulOwnerReportListFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulOwnerReportListFragmentBuilder);
        }

        if (FulReportOwnerOpsFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulReportOwnerOpsFragmentBuilder);
        }
        if (FulReportOwnerPicSelectFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulReportOwnerPicSelectFragmentBuilder);
        }

        if (MatterRemarkCreatorFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MatterRemarkCreatorFragmentBuilder);
        }


        if (FulItemDetailFragmentV2.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulItemDetailFragmentV2Builder);
        }


        // Hands this activity to the builder as its context and lets the builder display the
        // fragment.
        if (fragmentBuilder != null) {
            fragmentBuilder.setContext(this)
                    .display();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.welbelia.fun.oldAnnounce.R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The registered fragment gets the first chance to handle back. The activity pops or
        // finishes only when that fragment returns false, or when none is registered or it has
        // been collected.
        if (!callOnBackPressed()) {
            closePage();
        }
    }

    public void closePage(){
        // With the default threshold of 1, a stack of 2 entries pops one through the normal back
        // behaviour. The next press, at 1 entry, clears the FulDataManager cache and finishes, so
        // the last entry is never popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT){
            // The shared cache is cleared only when the whole activity closes, not when a single
            // page is popped.
            FulDataManager.destroyAllCache();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public FulToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void showHoaAndFulTipDialog(String message, HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // The dialog is rebuilt on each call so it shows the current message and listener. It is
        // not cancelable, so only the button in its layout dismisses it.
        if (mHoaTipDialog != null) {
            mHoaTipDialog.dismiss();
            mHoaTipDialog = null;
        }
        if (mHoaTipDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tvTip = (TextView) layout.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnTip = (Button) layout.findViewById(R.id.btn_hoa_dialog_tip);
            tvTip.setText(message);
            btnTip.setOnClickListener(new OnDebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The listener may be null; the dialog is dismissed after the optional
                    // callback either way.
                    if (hoaAndFulTipDialogListener != null) {
                        hoaAndFulTipDialogListener.onConfirmBanClick();
                    }
                    mHoaTipDialog.dismiss();
                }
            });
            mHoaTipDialog = new AlertDialog
                    .Builder(getContext())
                    .setCancelable(false)
                    .setView(layout)
                    .create();
        }

        // Shown at the end of every call, whether or not an earlier dialog had been open.
        mHoaTipDialog.show();
    }

    @Override
    public void setCurrentFragment(FulBaseFragment fragment) {
        // Replaces any earlier registration, so only the most recently registered fragment
        // receives back presses.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }

        FulBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }

        // A fragment that has been garbage collected counts as not having handled the press.
        FulBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
        return currentFragment != null && currentFragment.onBackPressed();
    }

    @Override
    public void pageBack() {
        // Lets a fragment close its page by the same back-stack rule, without passing through the
        // fragment's own onBackPressed check.
        closePage();
    }

    @Override
    public FulTitleBarView getFulToolBarView() {
        // Returns the same manager as getToolBarManager, seen through the FulTitleBarView
        // interface.
        return mToolBarManager;
    }
}
