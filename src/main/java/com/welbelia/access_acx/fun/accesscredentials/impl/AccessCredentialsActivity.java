/*
 * Hosts one access-credentials page per activity instance, chosen by a page tag. Static start
 * methods fill an ABuilder with the tag and the matching fragment builder, and the ABuilder turns
 * them into an Intent. onCreate reads the tag back, showFragmentUi picks the builder extra that
 * belongs to it, and that builder displays the fragment. The view passed to setCurrentFragment is
 * held weakly and gets the first chance at back presses and activity results. Two static helpers
 * fetch access settings, store the owner or staff page list in AccessModule and start cache
 * workers; only one of them also opens the view pager page.
 */
package com.welbelia.access_acx.fun.accesscredentials.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsTitleBarManager;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsDetailFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsHomeFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsLiftAccessFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsQrCodeFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsSettingDisplayModeFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsViewPagerFragment;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsBaseView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsContainerView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsTitleBarView;
import com.welbelia.access_acx.fun.accesscredentials.inter.PreloadAccessCredentialsListView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessUploadCacheDataManager;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.PreloadAccessCredentialsListPresenter;
import com.welbelia.access_acx.other.model.OtherServerInterface;
import com.welbelia.access_acx.other.model.bean.AccessSettingsInfoBean;
import com.welbelia.access_acx.other.presenter.GetAccessSettingsInfoPresenter;
import com.welbelia.access_acx.other.view.inter.GetAccessSettingsInfoView;
import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AccessCredentialsActivity extends AppBaseActivity implements AccessCredentialsContainerView {
    /**
     * Threshold read by closeCurrentPage: at or below this many back-stack entries the activity
     * finishes instead of popping a fragment. It is public, static and not final, so changing it
     * affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Process-wide flag shared by all instances; only switchShowCacheLockerPage writes it in this
     * class.
     */
    private static boolean sShowCacheLockerPage;

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    /**
     * Tag from the launching Intent; showFragmentUi compares it against each fragment's PAGE_TAG
     * to pick the builder extra.
     */
    private String mPageTag;


    private AccessCredentialsTitleBarManager mToolBarManager;

    /**
     * Assigned in showFragmentUi from whichever Intent extra matches mPageTag.
     */
    private AccessCredentialsBaseFragmentBuilder mAccessCredentialsFragmentBuilder;

    /**
     * Weak so the activity does not keep a registered view alive; both forwarding methods handle a
     * null reference and a cleared referent.
     */
    private WeakReference<AccessCredentialsBaseView> mCurrentFragmentWeakRef;




    /**
     * XOR with true flips the flag on each call, e.g. false becomes true, and a second call makes
     * it false again.
     */
    public static void switchShowCacheLockerPage(Context context) {
        sShowCacheLockerPage ^= true;
    }

    /**
     * Creates a fresh presenter, attaches the given view and requests the settings. On success the
     * page list is stored before the view pager page is started. Success and failure both start
     * the same three cache workers with argument 1, but failure opens no page.
     */
    public static void startAccessCredentialsViewPagerPage(GetAccessSettingsInfoView view, final Context context) {
        GetAccessSettingsInfoPresenter getAccessSettingsInfoPresenter = new GetAccessSettingsInfoPresenter();
        getAccessSettingsInfoPresenter.attachView(view);

        getAccessSettingsInfoPresenter.GetAccessSettingsInfo(new GetAccessSettingsInfoPresenter.Listenner() {
            @Override
            public void showGetAccessSettingsInfoSuccUi(OtherServerInterface.GetAccessSettingsInfoArg arg, AccessSettingsInfoBean accessSettingsInfoBean) {
                // Owner side takes the access control list; any other side takes the staff list.
                String showPageListStr = MMKVHelper.getIsOwnerSide() ? accessSettingsInfoBean.getAccessControlList() :
                        accessSettingsInfoBean.getStaffAccessControlList();

                AccessModule.getInstance().setShowPageListStr(showPageListStr);
                startAccessCredentialsViewPagerPage(context);

                // These workers are started after the activity launch request has been issued, so
                // they run alongside the new page.
                AccessUploadCacheDataManager.startAccessGetPermissionCacheWorker(arg.getUser(), 1);
                AccessUploadCacheDataManager.startAccessGetAccessAreaListCacheWorker();
                AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();
            }

            @Override
            public void showGetAccessSettingsInfoFailUi(OtherServerInterface.GetAccessSettingsInfoArg arg) {
                AccessUploadCacheDataManager.startAccessGetPermissionCacheWorker(arg.getUser(), 1);
                AccessUploadCacheDataManager.startAccessGetAccessAreaListCacheWorker();
                AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();
            }
        });
    }

    /**
     * Same settings flow as startAccessCredentialsViewPagerPage, but through
     * GetAccessSettingsInfoV2, with worker argument 4 and no page launch. On success it also
     * preloads the QR code and the credential list, so nothing visible happens beyond background
     * loading.
     */
    public static void preloadingAccessData(GetAccessSettingsInfoView view, PreloadAccessCredentialsListView accessCredentialsListView){
        GetAccessSettingsInfoPresenter getAccessSettingsInfoPresenter = new GetAccessSettingsInfoPresenter();
        getAccessSettingsInfoPresenter.attachView(view);

        getAccessSettingsInfoPresenter.GetAccessSettingsInfoV2(new GetAccessSettingsInfoPresenter.Listenner() {
            @Override
            public void showGetAccessSettingsInfoSuccUi(OtherServerInterface.GetAccessSettingsInfoArg arg, AccessSettingsInfoBean accessSettingsInfoBean) {
                String showPageListStr = MMKVHelper.getIsOwnerSide() ? accessSettingsInfoBean.getAccessControlList() :
                        accessSettingsInfoBean.getStaffAccessControlList();

                AccessModule.getInstance().setShowPageListStr(showPageListStr);

                AccessUploadCacheDataManager.startAccessGetPermissionCacheWorker(arg.getUser(), 4);
                AccessUploadCacheDataManager.startAccessGetAccessAreaListCacheWorker();
                AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();

                // Constructed with null and used only for the QR preload call.
                AccessGetAccessQrCodePresenter accessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter(null);
                accessGetAccessQrCodePresenter.preloadingAccessCredentialsQr();

                ArrayList<String> statusList = new ArrayList<>();
                ArrayList<String> businessTypeList = new ArrayList<>();
                ArrayList<String> onlyGrantedStatusList = new ArrayList<>();
                // The second constructor argument holds the single status "7"; the third is the
                // empty statusList.
                onlyGrantedStatusList.add("7");

                PreloadAccessCredentialsListPresenter presenter = new PreloadAccessCredentialsListPresenter(false, onlyGrantedStatusList, statusList);
                // The list view is attached before the preload call.
                presenter.attachView(accessCredentialsListView);
                presenter.preloadingUpdateAccessCredentialsList();
            }

            @Override
            public void showGetAccessSettingsInfoFailUi(OtherServerInterface.GetAccessSettingsInfoArg arg) {
                AccessUploadCacheDataManager.startAccessGetPermissionCacheWorker(arg.getUser(), 4);
                AccessUploadCacheDataManager.startAccessGetAccessAreaListCacheWorker();
                AccessUploadCacheDataManager.startUploadAccessDoOpenDoorRecord();
            }
        });
    }


    /**
     * Every start method pairs a page tag with the builder of the same fragment. showFragmentUi
     * reads only the extra keyed by the tag, so a mismatched pair would leave the chosen builder
     * unset.
     */
    public static void startAccessCredentialsHomePage(Context context) {
        new ABuilder(context,
                AccessCredentialsHomeFragment.PAGE_TAG)
                .setAccessCredentialsHomeFragmentBuilder(new AccessCredentialsHomeFragment.Builder(context))
                .displayActivity();
    }


    public static void startAccessCredentialsSettingDisplayModePage(Context context){
        new ABuilder(context,
                AccessCredentialsSettingDisplayModeFragment.PAGE_TAG)
                .setAccessCredentialsDisplayModeFragmentBuilder(new AccessCredentialsSettingDisplayModeFragment.Builder(context))
                .displayActivity();
    }

    public static void startAccessCredentialsViewPagerPage(Context context) {
        new ABuilder(context,
                AccessCredentialsViewPagerFragment.PAGE_TAG)
                .setAccessCredentialsViewPagerFragmentBuilder(new AccessCredentialsViewPagerFragment.Builder(context))
                .displayActivity();
    }

    public static void startAccessCredentialsQrCodeFragment(Context context) {
        new ABuilder(context,
                AccessCredentialsQrCodeFragment.PAGE_TAG)
                .setAccessCredentialsQrCodeFragmentBuilder(new AccessCredentialsQrCodeFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Unlike the other pages, this builder is created without a Context.
     */
    public static void startAccessCredentialsListPage(Context context) {
        new ABuilder(context,
                AccessCredentialsLiftAccessFragment.PAGE_TAG)
                .setAccessCredentialsListFragmentBuilder(new AccessCredentialsLiftAccessFragment.Builder())
                .displayActivity();
    }

    /**
     * Builds the Intent without starting it and launches it through RxActivityResult on the given
     * fragment. The returned Observable emits the activity result to the caller.
     */
    public static <T extends Fragment> Observable<Result<T>> startAccessCredentialsListPage(Context context, T fragment) {
        Intent intent = new ABuilder(context,
                AccessCredentialsLiftAccessFragment.PAGE_TAG)
                .setAccessCredentialsListFragmentBuilder(new AccessCredentialsLiftAccessFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);

    }

    /**
     * The credential id goes into the fragment builder and travels inside the Intent extra.
     */
    public static void startAccessCredentialsDetailPage(Context context, String credentialId) {
        new ABuilder(context,
                AccessCredentialsDetailFragment.PAGE_TAG)
                .setAccessCredentialsDetailFragmentBuilder(new AccessCredentialsDetailFragment.Builder(context, credentialId))
                .displayActivity();
    }

    /**
     * Result-returning variant of the detail page, launched through RxActivityResult like the list
     * variant.
     */
    public static <T extends Fragment> Observable<Result<T>> startAccessCredentialsDetailPage(Context context
            , T fragment, String credentialId) {
        Intent intent = new ABuilder(context,
                AccessCredentialsDetailFragment.PAGE_TAG)
                .setAccessCredentialsDetailFragmentBuilder(new AccessCredentialsDetailFragment.Builder(context, credentialId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not its task's root and was launched as MAIN with the LAUNCHER
        // category, it finishes before inflating any layout. Any other non-root launch is only
        // logged and continues normally.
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
        // Order matters: initView must set mToolbar and mViewAnimator before afterViews uses them,
        // and initData must set mPageTag before showFragmentUi reads it.
        setContentView(R.layout.acx_accesscredentials_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Null when the extra is absent; then no tag check in showFragmentUi matches.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_accesscredentials_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_accesscredentials_activity_main);
    }

    void afterViews() {
        // The manager wraps the toolbar and is what getAccessCredentialsToolBarView returns. It is
        // null until this line runs.
        mToolBarManager = new AccessCredentialsTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The navigation icon goes through onBackPressed, so the current view can consume it just
        // like a hardware back press. The debounced listener drops rapid repeat taps.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                AccessCredentialsActivity.this.onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the ViewAnimator to the child at index 1 before the fragment is shown.
        mViewAnimator.setDisplayedChild(1);

        // Each check reads the extra written by the matching ABuilder setter. If several tags were
        // equal, the last matching check would win.
        if (AccessCredentialsLiftAccessFragment.PAGE_TAG.equals(mPageTag)) {
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsListFragmentBuilder);
        }
        if (AccessCredentialsDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsDetailFragmentBuilder);
        }
        if(AccessCredentialsHomeFragment.PAGE_TAG.equals(mPageTag)){
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsHomeFragmentBuilder);
        }
        if(AccessCredentialsViewPagerFragment.PAGE_TAG.equals(mPageTag)){
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsViewPagerFragmentBuilder);
        }
        if(AccessCredentialsQrCodeFragment.PAGE_TAG.equals(mPageTag)){
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsQrCodeFragmentBuilder);
        }
        if(AccessCredentialsSettingDisplayModeFragment.PAGE_TAG.equals(mPageTag)){
            mAccessCredentialsFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AccessCredentialsDisplayModeFragmentBuilder);
        }

        // The builder receives this activity as its Context, since the one in the Intent was only
        // the launching context. It clears the fragment stack and then displays its page.
        mAccessCredentialsFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // A true return from the current view means it handled the press, and nothing closes.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With BACK_STACK_ENTRY_COUNT at 1, a stack of 1 entry finishes the activity. A stack of 2
        // lets super pop back to the previous fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then it is forwarded to the current view, if it
        // is still reachable.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(AccessCredentialsBaseView baseView) {
        // Replaces any earlier registration, so only the most recently set view receives back
        // presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(baseView);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        AccessCredentialsBaseView view = mCurrentFragmentWeakRef.get();
        if (view != null) {
            view.onActivityResult(requestCode, resultCode, data);
        }

    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AccessCredentialsBaseView view = mCurrentFragmentWeakRef.get();
            if (view != null) {
                return view.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void exitAccessCredentialsModule() {

    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int num) {

    }

    @Override
    public AccessCredentialsTitleBarView getAccessCredentialsToolBarView() {
        // Exposes the title bar manager created in afterViews.
        return mToolBarManager;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showAccessCredentialsListPage(Context context, T fragment) {
        // These container methods delegate to the static starters. Each call therefore launches a
        // new AccessCredentialsActivity instead of swapping fragments inside this one.
        return startAccessCredentialsListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showAccessCredentialsDetailPage(Context context, T fragment, String credentialID) {
        return startAccessCredentialsDetailPage(context, fragment, credentialID);
    }

    @Override
    public void showAccessCredentialsListPage(Context context) {
        startAccessCredentialsListPage(context);
    }

    @Override
    public void showAccessCredentialsQrCodeFragment(Context context) {
        startAccessCredentialsQrCodeFragment(context);
    }

    @Override
    public void showAccessSettingPage(Context context) {
        // Logs a fixed debug line before opening the display-mode settings page.
        Log.d("*****","---------++++");
        startAccessCredentialsSettingDisplayModePage(context);
    }




    @Override
    public void showContentWebView(Context context) {

    }

    @Override
    public void showAcHome(Context context){

    }

    /**
     * Collects a page tag plus one fragment builder and turns them into an Intent for this
     * activity. The EXTRA keys here must match the keys read in showFragmentUi.
     */
    public static class ABuilder {
        String mPageTag;

        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";

        static final String EXTRA_AccessCredentialsListFragmentBuilder = "EXTRA_AccessCredentialsListFragmentBuilder";

        static final String EXTRA_AccessCredentialsDetailFragmentBuilder = "EXTRA_AccessCredentialsDetailFragmentBuilder";

        static final String EXTRA_AccessCredentialsHomeFragmentBuilder = "EXTRA_AccessCredentialsHomeFragmentBuilder";

        static final String EXTRA_AccessCredentialsViewPagerFragmentBuilder = "EXTRA_AccessCredentialsViewPagerFragmentBuilder";

        static final String EXTRA_AccessCredentialsQrCodeFragmentBuilder = "EXTRA_AccessCredentialsQrCodeFragmentBuilder";

        static final String EXTRA_AccessCredentialsDisplayModeFragmentBuilder = "EXTRA_AccessCredentialsDisplayModeFragmentBuilder";


        /**
         * Used both to build the Intent and to start it; whether it is an Activity decides the
         * new-task flag.
         */
        private Context mContext;

        /**
         * Forces FLAG_ACTIVITY_NEW_TASK in getIntent even when mContext is an Activity.
         */
        private boolean mFlagActivityNewTask;

        private AccessCredentialsLiftAccessFragment.Builder mAccessCredentialsListFragmentBuilder;
        private AccessCredentialsDetailFragment.Builder mAccessCredentialsDetailFragmentBuilder;
        private AccessCredentialsHomeFragment.Builder mAccessCredentialsHomeFragmentbuilder;
        private AccessCredentialsViewPagerFragment.Builder mAccessCredentialsViewPagerFragmentbuilder;
        private AccessCredentialsQrCodeFragment.Builder mAccessCredentialsQrCodeFragmentBuilder;
        private AccessCredentialsSettingDisplayModeFragment.Builder mAccessAreaDisplayModeFragmentbuilder;


        ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Starts the activity from the stored Context without waiting for a result; the Rx
         * variants use getIntent instead.
         */
        void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }


        private Intent getIntent() {
            Intent intent = new Intent(mContext, AccessCredentialsActivity.class);
            // 非 Activity 的 Context 启动页面时需要新任务标志
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                // setFlags replaces the Intent's flags rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All six builder extras are always written, and unset builders go in as null. Only
            // the one keyed by mPageTag is read back with getParcelableExtra.
            intent.putExtra(EXTRA_AccessCredentialsListFragmentBuilder, mAccessCredentialsListFragmentBuilder);
            intent.putExtra(EXTRA_AccessCredentialsDetailFragmentBuilder, mAccessCredentialsDetailFragmentBuilder);
            intent.putExtra(EXTRA_AccessCredentialsHomeFragmentBuilder, mAccessCredentialsHomeFragmentbuilder);
            intent.putExtra(EXTRA_AccessCredentialsDisplayModeFragmentBuilder, mAccessAreaDisplayModeFragmentbuilder);
            intent.putExtra(EXTRA_AccessCredentialsViewPagerFragmentBuilder, mAccessCredentialsViewPagerFragmentbuilder);
            intent.putExtra(EXTRA_AccessCredentialsQrCodeFragmentBuilder, mAccessCredentialsQrCodeFragmentBuilder);
            return intent;
        }

        /**
         * Each setter stores one fragment builder and returns this for chaining; a later call to
         * the same setter overwrites the earlier one.
         */
        ABuilder setAccessCredentialsListFragmentBuilder(AccessCredentialsLiftAccessFragment.Builder accessCredentialsListFragmentBuilder) {
            this.mAccessCredentialsListFragmentBuilder = accessCredentialsListFragmentBuilder;
            return this;
        }

        ABuilder setAccessCredentialsDetailFragmentBuilder(AccessCredentialsDetailFragment.Builder accessCredentialsDetailFragmentBuilder) {
            this.mAccessCredentialsDetailFragmentBuilder = accessCredentialsDetailFragmentBuilder;
            return this;
        }

        public ABuilder setAccessCredentialsHomeFragmentBuilder(AccessCredentialsHomeFragment.Builder accessCredentialsHomeFragmentbuilder) {
            this.mAccessCredentialsHomeFragmentbuilder = accessCredentialsHomeFragmentbuilder;
            return this;
        }

        public ABuilder setAccessCredentialsDisplayModeFragmentBuilder(AccessCredentialsSettingDisplayModeFragment.Builder accessAreaDisplayModeFragmentbuilder){
            this.mAccessAreaDisplayModeFragmentbuilder = accessAreaDisplayModeFragmentbuilder;
            return this;
        }

        public ABuilder setAccessCredentialsViewPagerFragmentBuilder(AccessCredentialsViewPagerFragment.Builder accessCredentialsViewPagerFragmentbuilder) {
            this.mAccessCredentialsViewPagerFragmentbuilder = accessCredentialsViewPagerFragmentbuilder;
            return this;
        }

        public ABuilder setAccessCredentialsQrCodeFragmentBuilder(AccessCredentialsQrCodeFragment.Builder accessCredentialsQrCodeFragmentBuilder) {
            this.mAccessCredentialsQrCodeFragmentBuilder = accessCredentialsQrCodeFragmentBuilder;
            return this;
        }
    }
}
