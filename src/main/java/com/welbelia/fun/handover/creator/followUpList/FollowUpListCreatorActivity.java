/*
 * Hosts the creator side of the follow-up list flow. Static start methods build an intent through
 * ABuilder that carries a page tag and one parcelable fragment builder, and the launched activity
 * reads them back. On create it asks a presenter for user info, and the view animator shows the
 * content, loading or retry view. Only on success does goToFragment pick the builder matching the
 * page tag and display it. Back presses go first to the current fragment, which is held weakly,
 * before the back stack is popped or the activity finishes.
 */
package com.welbelia.fun.handover.creator.followUpList;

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

import com.welbelia.basic.pub.presenter.UserInfoUpdatePresenter;
import com.welbelia.basic.pub.view.inter.UserInfoUpdateView;
import com.welbelia.fun.handover.staff.followUpList.view.base.FulToolBarManager;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulEditionFragment;
import com.welbelia.fun.handover.creator.followUpList.view.page.FulItemDetailFragmentV2;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterDetailFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterEditionFragment;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulMatterListFragment;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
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

public class FollowUpListCreatorActivity extends FulBaseCreatorActivity
        implements UserInfoUpdateView, HoaAndFulTipDialogView, FulContainerView {
    /**
     * closeCurrentPage finishes the activity when the support back stack holds this many entries
     * or fewer. With 1, a lone entry closes the screen rather than being popped. The field is
     * static and public, so changing it affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    public Toolbar mToolbar;
    private FulToolBarManager mToolBarManager;
    /**
     * Collects the page tag and fragment builders for one launch. Each setter returns this for
     * chaining, and getIntent writes every builder field into the extras, including unset ones as
     * null.
     */
    public static class ABuilder {

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        /**
         * Key for the FulMatterListFragment builder, read back in initData.
         */
        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public static final String EXTRA_FulMatterEditionFragmentBuilder = "EXTRA_FulMatterEditionFragmentBuilder";
        public static final String EXTRA_FulEditionFragmentBuilder = "EXTRA_FulEditionFragmentBuilder";
        public static final String EXTRA_FulItemDetailFragmentV2Builder = "EXTRA_FulItemDetailFragmentV2Builder";
        /**
         * Despite its name, this key carries the FulMatterDetailFragment builder, both in
         * getIntent and in initData.
         */
        public static final String EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER = "EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER";
        public static final String EXTRA_FulOwnerReportListFragmentBuilder = "EXTRA_FulOwnerReportListFragmentBuilder";

        private Context mContext;
        private boolean mIsUserEnterable;
        private boolean mFlagActivityNewTask;

        private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;
        private FulEditionFragment.Builder mFulEditionFragmentBuilder;
        private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;
        private FulMatterEditionFragment.Builder mFulMatterEditionFragmentBuilder;
        private FulItemDetailFragmentV2.Builder mFulItemDetailFragmentV2Builder;
        private FulOwnerReportListFragment.Builder mFulOwnerReportListFragmentBuilder;
        String mPageTag;

        /**
         * The page tag given here decides which builder goToFragment reads, so it has to match the
         * builder that is set. A tag with no matching builder displays nothing.
         */
        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setUserEnterable(boolean isUserEnterable) {
            mIsUserEnterable = isUserEnterable;
            return this;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, FollowUpListCreatorActivity.class);
            // A context that is not an Activity, such as an application context, needs
            // FLAG_ACTIVITY_NEW_TASK for startActivity. The flag is therefore added in that case
            // even when setFlagActivityNewTask was not called.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // All six builders are written even if unset, and an unset one reads back as null in
            // the activity.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mFulRecordListFragmentBuilder);
            intent.putExtra(EXTRA_FulEditionFragmentBuilder, mFulEditionFragmentBuilder);
            intent.putExtra(EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER, mFulRecordDetailFragmentBuilder);
            intent.putExtra(EXTRA_FulMatterEditionFragmentBuilder, mFulMatterEditionFragmentBuilder);
            intent.putExtra(EXTRA_FulItemDetailFragmentV2Builder, mFulItemDetailFragmentV2Builder);
            intent.putExtra(EXTRA_FulOwnerReportListFragmentBuilder, mFulOwnerReportListFragmentBuilder);
            return intent;
        }

        public ABuilder setFoaSelectionBuilder(FulMatterListFragment.Builder foaSelectionBuilder) {
            mFulRecordListFragmentBuilder = foaSelectionBuilder;
            return this;
        }

        public ABuilder setFulEditionFragmentBuilder(FulEditionFragment.Builder foaInstructionFragmentBuilder) {
            mFulEditionFragmentBuilder = foaInstructionFragmentBuilder;
            return this;
        }

        public ABuilder setFulRecordDetailFragmentBuilder(FulMatterDetailFragment.Builder foaFilteringListFragmentBuilder) {
            mFulRecordDetailFragmentBuilder = foaFilteringListFragmentBuilder;
            return this;
        }

        public ABuilder setFulMatterEditionFragmentBuilder(FulMatterEditionFragment.Builder fulMatterEditionFragmentBuilder) {
            mFulMatterEditionFragmentBuilder = fulMatterEditionFragmentBuilder;
            return this;
        }

        public ABuilder setFulItemDetailFragmentV2Builder(FulItemDetailFragmentV2.Builder fulItemDetailFragmentV2Builder) {
            mFulItemDetailFragmentV2Builder = fulItemDetailFragmentV2Builder;
            return this;
        }

        public ABuilder setFulOwnerReportListFragmentBuilder(FulOwnerReportListFragment.Builder foaOwnerReportListFragmentBuilder) {
            mFulOwnerReportListFragmentBuilder = foaOwnerReportListFragmentBuilder;
            return this;
        }
    }

    private UserInfoUpdatePresenter mUserInfoUpdatePresenter;

    private String mPageTag;

    /**
     * Read once in initData. The other builders are read from the intent only when goToFragment
     * needs them.
     */
    private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;
    private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;
    /**
     * The pageTag argument goes into the fragment builder, while the activity's own tag is always
     * FulMatterListFragment.PAGE_TAG.
     */
    public static void start(Context context,String recordUrl, String pageTag) {
        new ABuilder(context, FulMatterListFragment.PAGE_TAG)
                .setFoaSelectionBuilder(new FulMatterListFragment.Builder(context, recordUrl, pageTag))
                .displayActivity();
    }

    /**
     * Returns an RxActivityResult Observable that emits when the launched activity returns a
     * result to the given fragment. The void overload below starts the same page without waiting
     * for a result.
     */
    public static <T extends Fragment> Observable<Result<T>> startFulEditionFragment(Context context, T fragment,
                                                                                     String matterNumber,
                                                                                     int type) {
        Intent intent = new ABuilder(context, FulEditionFragment.PAGE_TAG)
                .setFulEditionFragmentBuilder(new FulEditionFragment.Builder(context, matterNumber, type)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }


    public static void startFulEditionFragment(Context context,
                                               String matterNumber,
                                               int type) {
        new ABuilder(context, FulEditionFragment.PAGE_TAG).setFulEditionFragmentBuilder(new FulEditionFragment.Builder(context, matterNumber, type)).displayActivity();
    }

    /**
     * Same pattern as the edition page: the detail builder travels under the key named for prize
     * records, and the matter detail tag selects it.
     */
    public static <T extends Fragment> Observable<Result<T>> startClassMatterListDetail(Context context, T fragment,
                                                                                        String matterListId, String mainListCode) {
        Intent intent = new ABuilder(context, FulMatterDetailFragment.PAGE_TAG)
                .setFulRecordDetailFragmentBuilder(new FulMatterDetailFragment.Builder(context, matterListId, mainListCode)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }
    public static void startClassMatterListDetail(Context context,String listNumber, String mainListCode) {
        new ABuilder(context, FulMatterDetailFragment.PAGE_TAG).setFulRecordDetailFragmentBuilder(new FulMatterDetailFragment.Builder(context, listNumber, mainListCode)).displayActivity();
    }

    /**
     * Overload that starts the editor with markAsComplete set to false.
     */
    public static void startDefectEditor(Context context,String defectListId) {
        startDefectEditor(context, defectListId, false);
    }
    public static void startDefectEditor(Context context,String defectListId,boolean markAsComplete) {
        new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)
                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context, defectListId, markAsComplete)).displayActivity();
    }
    public static <T extends Fragment> Observable<Result<T>> startDefectEditor(Context context, T fragment,
                                                                                String defectListId, boolean markAsComplete) {
        Intent intent = new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)
                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context, defectListId, markAsComplete)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startFulItemDetailV2(Context context, FulItem defectListItem) {
        new FollowUpListCreatorActivity.ABuilder(context, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(context, defectListItem)).displayActivity();
    }

    /**
     * The FulItem is handed to the fragment builder, which has to be parcelable along with it to
     * survive the intent.
     */
    public static <T extends Fragment> Observable<Result<T>> startFulItemDetailV2(Context context, T fragment, FulItem defectListItem) {
        Intent intent = new FollowUpListCreatorActivity.ABuilder(context, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(context, defectListItem)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static <T extends Fragment> Observable<Result<T>> startFulOwnerReportList(Context context, T fragment,
                                                                                     String status, FulItem defectListItem) {
        Intent intent = new FollowUpListCreatorActivity.ABuilder(context, FulOwnerReportListFragment.PAGE_TAG)
                .setFulOwnerReportListFragmentBuilder(new FulOwnerReportListFragment.Builder(context, status, defectListItem)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startFulOwnerReportList(Context context, String status, FulItem defectListItem) {
    }

    /**
     * Opens the owner information page through VaCreatorActivity, passing only context, fragment
     * and matter number, and returns that page's result Observable.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showVaOwnerInfo(Context context, T fragment, String matterNumber,
                                                                      DefectBean defectBean) {
        return VaCreatorActivity.startVaOwnerInformation(context, fragment, matterNumber);
    }

    public void startDetail(Context context, String listNumber, String mainListCode, boolean markAsComplete) {
    }


    // Bound by FollowUpListCreatorActivity$$ViewBinder
    public ViewAnimator mViewAnimator;
    public TextView mFailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the task root and was launched as a launcher main intent, the
        // task already has screens beneath it, so it finishes before inflating anything. Any other
        // non-root launch only logs and carries on.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }


        setContentView(com.welbelia.handoverv2.creator.R.layout.ful_creator_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The presenter is attached before updateUserInfo so that its loading, success and failure
        // callbacks reach this view.
        mUserInfoUpdatePresenter = new UserInfoUpdatePresenter();
        mUserInfoUpdatePresenter.attachView(this);

        // Order matters here. initData must cache the tag and builders, and initView must bind the
        // animator and toolbar, before the presenter can call back into the success or failure UI.
        initData();
        initView();
        AfterViews();

        mUserInfoUpdatePresenter.updateUserInfo();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, which returns before the presenter
        // is created.
        if (mUserInfoUpdatePresenter != null) {
            mUserInfoUpdatePresenter.detachView(false);
        }
        super.onDestroy();
    }

    private void initData() {
        // Only the tag and the list and detail builders are cached here. goToFragment reads the
        // other builders from the intent directly.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mFulRecordListFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
        mFulRecordDetailFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER);
    }


    private void initView() {
        // ButterKnife.bind runs the generated view binder, which fills mViewAnimator and mFailTv.
        // The toolbar is not bound that way, so it is looked up separately.
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.handover.staff.R.id.hoa_toolbar);
    }

    /**
     * Needs mToolbar from initView. The navigation icon routes through onBackPressed, so the
     * current fragment can consume the press first.
     */
    void AfterViews() {
        mToolBarManager = new FulToolBarManager(this, mToolbar);
        mToolBarManager.setTitle("").init();
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                FollowUpListCreatorActivity.this.onBackPressed();
            }
        });
    }


    @Override
    public void showUpdateUserInfoSuccUi() {
        // These three callbacks use animator children 0, 1 and 2 for content, loading and failure.
        // The fragment is shown only once user info has loaded.
        mViewAnimator.setDisplayedChild(0);
        goToFragment();
    }

    @Override
    public void showUserInfoLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showUserInfoFailUi() {
        showInfo(getString(com.welbelia.pay.R.string.util_toast_network_fail));
        mViewAnimator.setDisplayedChild(2);
        // The retry listener is set again on each failure, replacing the previous one. A tap
        // reruns the same update, so a later success still reaches goToFragment.
        mFailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mUserInfoUpdatePresenter.updateUserInfo();
            }
        });
    }

    /**
     * Compares the tag with each page's PAGE_TAG in turn, and a later match would overwrite an
     * earlier one. A tag matching none leaves the builder null, so nothing is displayed. For
     * example, a tag equal to FulEditionFragment.PAGE_TAG reads the edition builder extra, gives
     * it this activity as context and displays it.
     */
    private void goToFragment() {
        FulFragmentBuilder fragmentBuilder = null;
        if (FulMatterListFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = mFulRecordListFragmentBuilder;
        }
        if (FulMatterDetailFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = mFulRecordDetailFragmentBuilder;
        }
        if (FulMatterEditionFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = (FulFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_FulMatterEditionFragmentBuilder);
        }

        if (FulEditionFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = (FulFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_FulEditionFragmentBuilder);
        }

        if (FulItemDetailFragmentV2.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = (FulFragmentBuilder) getIntent().getParcelableExtra(FollowUpListCreatorActivity.ABuilder.EXTRA_FulItemDetailFragmentV2Builder);
        }
        if (FulOwnerReportListFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = (FulFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_FulOwnerReportListFragmentBuilder);
        }
        if (fragmentBuilder != null) {
            fragmentBuilder.setContext(this).display();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is reported as handled without any other action.
        if (item.getItemId() == com.welbelia.fun.oldAnnounce.R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the press first. Only when it returns false does the page
        // close.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    @Override
    public void closePage() {
        closeCurrentPage();
    }

    @Override
    protected void closeCurrentPage() {
        // With three entries, for example, super.onBackPressed pops one. At BACKSTACKENTRYCOUNT or
        // fewer the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public FulToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    private AlertDialog mFoaTipDialog;
    private TextView mFoaTipTv;
    private HoaAndFulTipDialogListener mFoaTipDialogListener;

    @Override
    public void showHoaAndFulTipDialog(String message, final HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // The dialog is built once and reused. Each call sets its message and listener before
        // showing it.
        if (mFoaTipDialog == null) {
            View view = LayoutInflater.from(this).inflate(com.welbelia.fun.handover.staff.R.layout.hoa_dialog_tip, null, false);
            mFoaTipTv = (TextView) view.findViewById(com.welbelia.fun.handover.staff.R.id.tv_hoa_dialog_tip);
            Button confirmBtn = (Button) view.findViewById(com.welbelia.fun.handover.staff.R.id.btn_hoa_dialog_tip);
            // The handler reads mFoaTipDialogListener at click time, so it calls whichever
            // listener the latest show set, not the one from the first call.
            confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if (mFoaTipDialogListener != null) {
                        mFoaTipDialogListener.onConfirmBanClick();
                    }
                    mFoaTipDialog.dismiss();
                }
            });
            // Not cancelable, so back and outside touches leave it open. Only the confirm button
            // dismisses it.
            mFoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view)
                    .create();
        }

        mFoaTipTv.setText(message);
        mFoaTipDialogListener = hoaAndFulTipDialogListener;
        mFoaTipDialog.show();
    }

    @Override
    public void setCurrentFragment(FulBaseFragment fragment) {
        // Held weakly so a removed fragment can be collected. A fragment has to register here when
        // it becomes current, or back presses and results will skip it.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private WeakReference<FulBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Forwards a result to the current fragment if it is still reachable. A null reference or a
     * collected fragment makes this a no-op.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        FulBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when no fragment was set or it has been collected, so onBackPressed falls
     * through to closing the page.
     */
    private boolean callOnBackPressed() {
        boolean response = false;
        if (mCurrentFragmentWeakRef != null) {
            FulBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null) {
                boolean isConsume = fragment.onBackPressed();
                response = isConsume;
            }
        }
        return response;
    }

    /**
     * Goes through closePage to the same back stack check as the back button, but without asking
     * the fragment first.
     */
    @Override
    public void pageBack() {
        closePage();
    }

    @Override
    public FulTitleBarView getFulToolBarView() {
        // Both accessors return the manager built in AfterViews, so they return null if called
        // before onCreate reaches that step.
        return mToolBarManager;
    }

    @Override
    public Observable<String> getHandoverV2User() {
        return null;
    }

}
