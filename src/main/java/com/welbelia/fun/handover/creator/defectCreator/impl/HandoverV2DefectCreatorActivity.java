/*
 * Hosts one of six handover creator screens as a fragment inside a single activity, chosen by a
 * page tag carried in the launching intent. Static start methods fill an ABuilder with that tag
 * and a parcelable fragment builder. The builder either starts the activity directly or returns an
 * RxActivityResult observable bound to the calling fragment. On creation the activity reads those
 * extras, binds views, sets up the toolbar, then hands display to the builder matching the tag.
 * Back presses go first to the fragment last registered through setCurrentFragment, then reach
 * closeCurrentPage. The activity also serves the fragments a shared tip dialog, the toolbar
 * manager, the language mode and the logged-in user.
 */
package com.welbelia.fun.handover.creator.defectCreator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.fun.handover.creator.BasePrehandoverCreatorActivity;
import com.welbelia.fun.handover.creator.defectCreator.handoverMatter.HandoverV2CreatorMatterEditionFragment;
import com.welbelia.fun.handover.creator.defectceator.handoverItem.HandoverV2CreatorItemDetailFragmentV2;
import com.welbelia.fun.handover.creator.defectceator.handoverItem.HandoverV2CreatorItemEditionFragment;
import com.welbelia.fun.handover.creator.defectceator.handoverItem.HandoverV2CreatorItemEditionOfflineFragment;
import com.welbelia.fun.handover.creator.defectceator.handoverMatter.HandoverV2CreatorMatterDetailFragment;
import com.welbelia.fun.handover.creator.defectceator.handoverMatter.HandoverV2CreatorMatterListFragment;
import com.welbelia.fun.handover.creator.defectceator.view.base.HandoverCreatorToolBarManager;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverFragmentBuilder;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PreDefectContainerView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTitleBarView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.HandoverV2FloorPlanObj;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 预交付
 */


public class HandoverV2DefectCreatorActivity extends BasePrehandoverCreatorActivity implements PrehandoverTipDialogView, PreDefectContainerView {
    /**
     * Back stack size at or below which closeCurrentPage finishes the activity instead of going
     * back; with the value 1, a stack holding a single entry finishes it.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    /**
     * Read from the intent in initData; goToFragment picks one of these two only when the page tag
     * names the list or the detail screen.
     */
    private HandoverV2CreatorMatterListFragment.Builder mPrehandoverRecordListFragmentBuilder;
    private HandoverV2CreatorMatterDetailFragment.Builder mPrehandoverRecordDetailFragmentBuilder;

    /**
     * Page tag from the intent; goToFragment compares it against each screen's PAGE_TAG to choose
     * which builder to display.
     */
    private String mPageTag;
    /**
     * Filled by ButterKnife.bind in initView through HandoverV2DefectCreatorActivity$$ViewBinder,
     * so this field and mFailTv stay null until then.
     */
    @Bind(com.welbelia.handoverv2.creator.R.id.viewAnimator_prehandover_creator_activity_main)
    public ViewAnimator mViewAnimator;

    @Bind(com.welbelia.handoverv2.creator.R.id.failTv_prehandover_creator_activity_main)
    public TextView mFailTv;

    /**
     * Looked up by id in initView; AfterViews needs it non-null to build the toolbar manager and
     * attach the navigation listener.
     */
    public Toolbar mToolbar;
    private HandoverCreatorToolBarManager mToolBarManager;

    /**
     * Fragment that receives back presses first, held weakly so the activity does not keep a
     * removed fragment alive.
     */
    private WeakReference<PrehandoverBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Dialog parts kept across calls so showPrehandoverTipDialog inflates the layout only once and
     * afterwards just swaps the text and listener.
     */
    private AlertDialog mFoaTipDialog;
    private TextView mFoaTipTv;
    private PrehandoverTipDialogListener mFoaTipDialogListener;

    /**
     * Opens the matter list screen; only the list builder is set, so every other builder goes into
     * the intent as a null extra.
     */
    public static void start(Context context,String userType, String projectId) {
        new HandoverV2DefectCreatorActivity.ABuilder(context, HandoverV2CreatorMatterListFragment.PAGE_TAG)
                .setFoaSelectionBuilder(new HandoverV2CreatorMatterListFragment.Builder(context, userType, projectId))
                .displayActivity()
        ;
    }

    /**
     * Start pre handover record detail activity.
     *
     * @param <T>       the type parameter
     * @param context   the context
     * @param fragment  the fragment
     * @param projectId the project id
     * @param type      the type
     * @return the observable
     */
    public static <T extends Fragment> Observable<Result<T>> startPreDefectDetail(
            @NonNull final Context context, @NonNull T fragment, String projectId, String type) {

        // Builds the same intent displayActivity would send, but passes it to RxActivityResult so
        // the outcome comes back as an Observable of Result tied to the given fragment.
        final Intent intent = new HandoverV2DefectCreatorActivity
                .ABuilder(context, HandoverV2CreatorMatterDetailFragment.PAGE_TAG)
                .setPrehandoverRecordDetailFragmentBuilder(new HandoverV2CreatorMatterDetailFragment.Builder(context, projectId, type))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }


    /**
     * Start pre handover record detail activity.
     *
     * @param context   the context
     * @param projectId the project id
     * @param type      the type
     */
    public static void startPreDefectDetail(@NonNull Context context, String projectId, String type) {
        // Starts the detail screen directly from the context, with no result delivered back to the
        // caller.
        new HandoverV2DefectCreatorActivity
                .ABuilder(context, HandoverV2CreatorMatterDetailFragment.PAGE_TAG)
                .setPrehandoverRecordDetailFragmentBuilder(new HandoverV2CreatorMatterDetailFragment.Builder(context,projectId,type))
                .displayActivity();
    }

    /**
     * Opens the item detail screen for one item bean; the Observable overload below builds the
     * identical intent but routes the result back to a fragment.
     */
    public static void startPrehandoverItemDetailV2(Context context, PrehandoverItemBean bean) {

        new HandoverV2DefectCreatorActivity
                .ABuilder(context, HandoverV2CreatorItemDetailFragmentV2.PAGE_TAG)
                .setHandoverV2ItemDetailFragmentV2Builder(new HandoverV2CreatorItemDetailFragmentV2.Builder(context, bean))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemDetailV2(
            @NonNull final Context context, T fragment, PrehandoverItemBean bean) {

        final Intent intent = new HandoverV2DefectCreatorActivity
                .ABuilder(context, HandoverV2CreatorItemDetailFragmentV2.PAGE_TAG)
                .setHandoverV2ItemDetailFragmentV2Builder(new HandoverV2CreatorItemDetailFragmentV2.Builder(context, bean))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startPrehandoverItemEditionOffline(Context context, WorkTrayObj workTrayObj,
                                                          PrehandoverItemBean bean, String projectId, String type, String typeId, String typeCode,
                                                          String content, String matterId, HandoverV2FloorPlanObj floorPlanObj,
                                                          String floorId, LocationObjInter locationObjInter) {
        // Fills the builder arguments not taken from the caller with fixed values: null in the
        // tenth slot, an empty extroInfo, isOfflineData false and offLineId "0", the same slots
        // the Observable overload takes from its caller.
        new ABuilder(context, HandoverV2CreatorItemEditionOfflineFragment.PAGE_TAG)
                .setHandoverV2CreatorItemEditionOfflineFragmentBuilder(new HandoverV2CreatorItemEditionOfflineFragment.Builder(
                        context, projectId, floorId, type, typeId, typeCode, content, matterId,
                        floorPlanObj, null, workTrayObj, bean, locationObjInter, "", false, "0"))
                .displayActivity()
        ;
    }

    /**
     * Same intent as the void overload, except that the caller supplies extroInfo, isOfflineData
     * and offLineId and the result returns through RxActivityResult.
     */
    public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemEditionOffline(@NonNull final Context context,
                                                                                                T fragment, WorkTrayObj workTrayObj, PrehandoverItemBean bean,
                                                                                                String projectId, String type, String typeId, String typeCode,
                                                                                                String content, String matterId,
                                                                                                HandoverV2FloorPlanObj floorPlanObj, String floorId,
                                                                                                LocationObjInter locationObjInter, String extroInfo,
                                                                                                boolean isOfflineData, String offLineId) {
        final Intent intent = new ABuilder(context, HandoverV2CreatorItemEditionOfflineFragment.PAGE_TAG)
                .setHandoverV2CreatorItemEditionOfflineFragmentBuilder(new HandoverV2CreatorItemEditionOfflineFragment.Builder(
                        context, projectId, floorId, type, typeId, typeCode, content, matterId,
                        floorPlanObj, null, workTrayObj, bean, locationObjInter, extroInfo, isOfflineData, offLineId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * Counterpart of startPrehandoverItemEditionOffline using the same argument order and
     * defaults, but with the online edition page tag and builder extra.
     */
    public static void startPrehandoverItemEdition(Context context, WorkTrayObj workTrayObj, PrehandoverItemBean bean,
                                                   String projectId, String type, String typeId, String typeCode, String content,
                                                   String matterId, HandoverV2FloorPlanObj floorPlanObj,
                                                   String floorId, LocationObjInter locationObjInter) {
        new ABuilder(context, HandoverV2CreatorItemEditionFragment.PAGE_TAG)
                .setHandoverV2CreatorItemEditionFragmentBuilder(new HandoverV2CreatorItemEditionFragment.Builder(context, projectId, floorId, type,
                        typeId, typeCode, content, matterId, floorPlanObj, null,
                        workTrayObj, bean, locationObjInter, "", false, "0"))
                .displayActivity()
        ;
    }

    /**
     * Caller-supplied variant of startPrehandoverItemEdition; the trailing three arguments replace
     * the empty, false and "0" defaults of the void overload.
     */
    public static <T extends Fragment> Observable<Result<T>> startPrehandoverItemEdition(@NonNull final Context context,
                                                                                         T fragment, WorkTrayObj workTrayObj, PrehandoverItemBean bean, String projectId,
                                                                                         String type, String typeId, String typeCode, String content,
                                                                                         String matterId, HandoverV2FloorPlanObj floorPlanObj,
                                                                                         String floorId, LocationObjInter locationObjInter,
                                                                                         String extroInfo, boolean isOfflineData, String offLineId) {
        final Intent intent = new ABuilder(context, HandoverV2CreatorItemEditionFragment.PAGE_TAG)
                .setHandoverV2CreatorItemEditionFragmentBuilder(new HandoverV2CreatorItemEditionFragment.Builder(context, projectId, floorId, type,
                        typeId, typeCode, content, matterId, floorPlanObj, null,
                        workTrayObj, bean, locationObjInter, extroInfo, isOfflineData, offLineId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startPreDefectEditor(Context context, String projectId, boolean isEditable,
                                            String number, String typeId, String content,
                                            WorkTrayObj workTrayObj, String matterId, String matterName) {
        // Position is fixed at 0L and save at false when the editor is started without waiting for
        // a result.
        new ABuilder(context, HandoverV2CreatorMatterEditionFragment.PAGE_TAG)
                .setPrehandoverMatterEditionFragmentBuilder(new HandoverV2CreatorMatterEditionFragment.Builder(
                        context, projectId, isEditable, number, typeId, content,
                        workTrayObj, matterId, matterName, 0L, false))
                .displayActivity()
        ;
    }

    /**
     * Convenience entry that passes userId into the matterId slot, with projectId "0", matterName
     * "0", empty number, typeId and content, no work tray and editing turned off.
     */
    public static void startPreDefectEditor(Context context, String userId) {
        startPreDefectEditor(context, "0", false, "", "", "", null, userId, "0");
    }

    public static <T extends Fragment> Observable<Result<T>> startPreDefectEditor(@NonNull final Context context, T fragment,
                                                                                  String projectId, boolean isEditable, String number, String typeId, String content,
                                                                                  WorkTrayObj workTrayObj, String userId, String creatorName,
                                                                                  int position, boolean save) {

        // Here userId and creatorName fill the matterId and matterName slots, and the caller's
        // position and save replace the 0L and false used by the void overload.
        final Intent intent = new ABuilder(context, HandoverV2CreatorMatterEditionFragment.PAGE_TAG)
                .setPrehandoverMatterEditionFragmentBuilder(new HandoverV2CreatorMatterEditionFragment.Builder(
                        context, projectId, isEditable, number, typeId, content,
                        workTrayObj, userId, creatorName, position, save))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    public Observable<HandoverV2UserInterface> getHandoverV2User() {
        // Each user emitted by showUserLoginUiAction is cast to the handover type; a user that
        // does not implement HandoverV2UserInterface makes the cast throw ClassCastException,
        // which RxJava's map turns into an onError on the returned Observable.
        return showUserLoginUiAction().map(new Func1<UserInterface, HandoverV2UserInterface>() {
            @Override
            public HandoverV2UserInterface call(UserInterface userInterface) {
                return (HandoverV2UserInterface) userInterface;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task and the intent is a launcher ACTION_MAIN,
        // it finishes and returns before setContentView, so none of the setup below runs; any
        // other non-root launch is only logged and continues.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }

        setContentView(com.welbelia.handoverv2.creator.R.layout.handoverv2_creator_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag and the builders that goToFragment reads, and
        // initView binds the views and finds the toolbar that AfterViews uses.
        initData();
        initView();
        AfterViews();
        // The animator is switched to its first child before any fragment is displayed into the
        // activity.
        mViewAnimator.setDisplayedChild(0);
        goToFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the list and detail builders are cached here; goToFragment reads the other four
     * straight from the intent, and a missing extra leaves a field null.
     */
    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mPrehandoverRecordListFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
        mPrehandoverRecordDetailFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER);
    }

    private void initView() {
        // Binding must come after setContentView in onCreate, because the binder requires both
        // annotated views to exist in the inflated layout.
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.handover.staff.R.id.hoa_toolbar);
    }

    void AfterViews() {
        // Navigation clicks are routed through onBackPressed so the registered fragment can handle
        // them before the activity goes back or finishes.
        mToolBarManager = new HandoverCreatorToolBarManager(this, mToolbar);
        mToolBarManager.setTitle(getString(com.welbelia.basic.R.string.hkUtils_home_title_follow_up_list)).init();
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                HandoverV2DefectCreatorActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Each tag test runs with no else, so a later match would replace an earlier one. For example,
     * a tag equal to HandoverV2CreatorItemEditionFragment.PAGE_TAG reads the
     * EXTRA_HandoverV2CreatorItemEditionFragmentBuilder extra and displays it with this activity
     * as context. An unknown tag or a null builder shows no fragment at all.
     */
    private void goToFragment() {
        PrehandoverFragmentBuilder fragmentBuilder = null;
        if (HandoverV2CreatorMatterListFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = mPrehandoverRecordListFragmentBuilder;
        }
        if (HandoverV2CreatorMatterDetailFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = mPrehandoverRecordDetailFragmentBuilder;
        }

        if (HandoverV2CreatorItemEditionOfflineFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HandoverV2CreatorItemEditionOfflineFragmentBuilder);
        }

        if (HandoverV2CreatorItemEditionFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HandoverV2CreatorItemEditionFragmentBuilder);
        }

        if (HandoverV2CreatorMatterEditionFragment.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PrehandoverMatterEditionFragmentBuilder);
        }

        if (HandoverV2CreatorItemDetailFragmentV2.PAGE_TAG.equals(mPageTag)) {
            fragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_HandoverV2ItemDetailFragmentV2Builder);
        }

        if (fragmentBuilder != null) {
            fragmentBuilder.setContext(this).display();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.welbelia.fun.oldAnnounce.R.id.action_settings) {
            // Consumes the settings item without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // If the registered fragment's onBackPressed returns true the press is consumed here;
        // otherwise closeCurrentPage chooses between going back and finishing.
        if (callOnBackPressed()) {
            return;
        }

        closeCurrentPage();
    }

    @Override
    protected void closeCurrentPage() {
        // With BACKSTACKENTRYCOUNT at 1, a back stack of 2 entries goes to the superclass's
        // onBackPressed, while 1 or 0 entries finish the activity outright.
        if (getSupportFragmentManager().getBackStackEntryCount() > BACKSTACKENTRYCOUNT) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Null until AfterViews runs during onCreate.
     */
    public HandoverCreatorToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void showPrehandoverTipDialog(String text, final PrehandoverTipDialogListener constructionTipDialogListener) {
        // The dialog is built once and reused. Each call updates the shown text and the listener
        // that the confirm button notifies.
        mFoaTipDialogListener = constructionTipDialogListener;
        if (mFoaTipDialog == null) {
            View view = LayoutInflater.from(this).inflate(com.welbelia.fun.handover.staff.R.layout.hoa_dialog_tip, null, false);
            TextView tipTv = (TextView) view.findViewById(com.welbelia.fun.handover.staff.R.id.tv_hoa_dialog_tip);
            Button confirmButton = (Button) view.findViewById(com.welbelia.fun.handover.staff.R.id.btn_hoa_dialog_tip);
            mFoaTipTv = tipTv;
            confirmButton.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The listener field is read at click time, so the listener from the most
                    // recent call is the one notified; with a null listener the click still
                    // dismisses the dialog.
                    if (mFoaTipDialogListener != null) {
                        mFoaTipDialogListener.onConfirmBanClick();
                    }
                    mFoaTipDialog.dismiss();
                }
            });
            // Not cancelable, so the back key and outside taps leave the dialog open and only the
            // confirm button closes it.
            mFoaTipDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();
        }
        // Runs on every call, including the first, so reused dialogs always show the latest text.
        mFoaTipTv.setText(text);
        mFoaTipDialog.show();
    }

    @Override
    public void setCurrentFragment(PrehandoverBaseFragment fragment) {
        // Each call replaces the previously registered fragment; only the newest one receives back
        // presses.
        mCurrentFragmentWeakRef = new WeakReference<PrehandoverBaseFragment>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        PrehandoverBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        // Returns false when no fragment was registered or the registered one has been garbage
        // collected, letting the activity handle the press itself.
        if (mCurrentFragmentWeakRef != null) {
            PrehandoverBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null) {
                return fragment.onBackPressed();
            }
        }
        return false;
    }

    /**
     * Collects a page tag and one builder per screen and turns them into the intent that starts
     * the activity; every setter returns this for chaining.
     */
    public static class ABuilder {
        /**
         * Extras are looked up by key string, so getIntent, initData and goToFragment must all use
         * these constants rather than literal strings.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public static final String EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER = "EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER";
        public static final String EXTRA_PrehandoverMatterEditionFragmentBuilder = "EXTRA_PrehandoverMatterEditionFragmentBuilder";
        public static final String EXTRA_PrehandoverPositionMatterEditionFragmentBuilder = "EXTRA_PrehandoverPositionMatterEditionFragmentBuilder";

        public static final String EXTRA_HandoverV2CreatorItemEditionFragmentBuilder = "EXTRA_HandoverV2CreatorItemEditionFragmentBuilder";
        public static final String EXTRA_HandoverV2CreatorItemEditionOfflineFragmentBuilder = "EXTRA_HandoverV2CreatorItemEditionOfflineFragmentBuilder";
        public static final String EXTRA_HandoverV2ItemDetailFragmentV2Builder = "EXTRA_HandoverV2ItemDetailFragmentV2Builder";
        public static final String EXTRA_DefectCreatorLocationSelectFragmentBuilder = "EXTRA_DefectCreatorLocationSelectFragmentBuilder";


        private Context mContext;
        private boolean mIsUserEnterable;
        private HandoverV2CreatorMatterListFragment.Builder mPrehandoverRecordListFragmentBuilder;
        private HandoverV2CreatorMatterDetailFragment.Builder mPrehandoverRecordDetailFragmentBuilder;
        private HandoverV2CreatorItemEditionFragment.Builder mHandoverV2CreatorItemEditionFragmentBuilder;
        private HandoverV2CreatorItemEditionOfflineFragment.Builder mHandoverV2CreatorItemEditionOfflineFragmentBuilder;
        private HandoverV2CreatorItemDetailFragmentV2.Builder mHandoverV2ItemDetailFragmentV2Builder;
        private HandoverV2CreatorMatterEditionFragment.Builder mPrehandoverMatterEditionFragmentBuilder;

        String mPageTag;

        /**
         * Set by setFlagActivityNewTask; when true getIntent adds FLAG_ACTIVITY_NEW_TASK whatever
         * kind of context is held.
         */
        private boolean mFlagActivityNewTask;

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

        /**
         * Starts the activity from the stored context with the intent from getIntent, without
         * waiting for any result.
         */
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, HandoverV2DefectCreatorActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as an application context, so the flag is added in that case
            // even when not requested.
            if (mFlagActivityNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (!(mContext instanceof Activity)) {
                // Context 不是 Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Every builder is written, unset ones as null extras; the activity reads back only
            // the builder matching this page tag.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER, mPrehandoverRecordListFragmentBuilder);
            intent.putExtra(EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER, mPrehandoverRecordDetailFragmentBuilder);
            intent.putExtra(EXTRA_PrehandoverMatterEditionFragmentBuilder, mPrehandoverMatterEditionFragmentBuilder);

            intent.putExtra(ABuilder.EXTRA_HandoverV2CreatorItemEditionFragmentBuilder, mHandoverV2CreatorItemEditionFragmentBuilder);
            intent.putExtra(EXTRA_HandoverV2CreatorItemEditionOfflineFragmentBuilder, mHandoverV2CreatorItemEditionOfflineFragmentBuilder);
            intent.putExtra(HandoverV2DefectCreatorActivity.ABuilder.EXTRA_HandoverV2ItemDetailFragmentV2Builder, mHandoverV2ItemDetailFragmentV2Builder);
            return intent;
        }

        /**
         * Builder for the matter list screen, written under EXTRA_AC_HOME_FRAGMENT_BUILDER and
         * read in initData.
         */
        public ABuilder setFoaSelectionBuilder(HandoverV2CreatorMatterListFragment.Builder foaSelectionBuilder) {
            mPrehandoverRecordListFragmentBuilder = foaSelectionBuilder;
            return this;
        }

        /**
         * Builder for the detail screen, written under EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER
         * and read in initData.
         */
        public ABuilder setPrehandoverRecordDetailFragmentBuilder(HandoverV2CreatorMatterDetailFragment.Builder prehandoverRecordDetailFragmentBuilder) {
            mPrehandoverRecordDetailFragmentBuilder = prehandoverRecordDetailFragmentBuilder;
            return this;
        }

        /**
         * Builder for the offline item edition screen; goToFragment reads it from the intent when
         * the tag matches.
         */
        public ABuilder setHandoverV2CreatorItemEditionOfflineFragmentBuilder(HandoverV2CreatorItemEditionOfflineFragment.Builder builder) {
            mHandoverV2CreatorItemEditionOfflineFragmentBuilder = builder;
            return this;
        }

        public ABuilder setHandoverV2CreatorItemEditionFragmentBuilder(HandoverV2CreatorItemEditionFragment.Builder builder) {
            mHandoverV2CreatorItemEditionFragmentBuilder = builder;
            return this;
        }

        public ABuilder setPrehandoverMatterEditionFragmentBuilder(HandoverV2CreatorMatterEditionFragment.Builder prehandoverMatterEditionFragmentBuilder) {
            mPrehandoverMatterEditionFragmentBuilder = prehandoverMatterEditionFragmentBuilder;
            return this;
        }

        public ABuilder setHandoverV2ItemDetailFragmentV2Builder(HandoverV2CreatorItemDetailFragmentV2.Builder builder) {
            mHandoverV2ItemDetailFragmentV2Builder = builder;
            return this;
        }
    }

    @Override
    public PrehandoverTitleBarView getPrehandoverToolBarView() {
        return mToolBarManager;
    }

    @Override
    public Locale getLanguageMode() {
        // Delegates to the shared AppConfiguration instance, so fragments hosted here see the
        // application-wide language setting.
        return AppConfiguration.getInstance().getLanguageMode();
    }
}
