/*
 * Hosts the malfunction pages in one activity. A caller picks a page through a static start
 * method, which fills an ABuilder with a page tag and that page's Parcelable fragment builder and
 * packs both into the launch intent. On creation the activity reads the tag back, takes the
 * builder stored under the matching extra, and has it clear the fragment stack and display its
 * fragment here. Some starters only launch the activity; others pass the intent to
 * RxActivityResult so the calling fragment gets the page's result as an Observable. Back presses
 * go first to the fragment last registered through setCurrentFragment, then pop the back stack,
 * and finish the activity at the last entry.
 */
package com.welbelia.fun.malfunction.view.impl;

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

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionBaseView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionContainerView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.malfunction.malfunctionform.view.page.detail.MalItemDetailFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.detail.MalfunctionDetailFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.detail.MalfunctionLocalDetailFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalItemEditorFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditor1Fragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditor2Fragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditor3Fragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.editor.MalfunctionEditorCheckFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.page.list.MalfunctionMultiListFragment;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.fun.malfunction.state.view.base.MalfunctionStateFragmentBuilder;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateContainerView;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateTitleBarView;
import com.welbelia.fun.malfunction.state.view.page.MalfunctionStateListFragment;
import com.welbelia.fun.malfunction.view.base.MalfunctionTitleBarManager;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * Implements both container interfaces, so the form pages and the state list pages use the same
 * activity to open other pages, go back and reach the shared title bar.
 */
public class MalfunctionActivity extends AppBaseActivity implements MalfunctionContainerView
    ,MalfunctionStateContainerView
{
    /**
     * Filled in by initView; AfterViews hands it to the title bar manager and gives it a
     * navigation listener.
     */
    public Toolbar mToolbar;
    /**
     * showFragmentUi switches this animator to child index 1 before any fragment is displayed.
     */
    public ViewAnimator mViewAnimator;
    /**
     * Read from EXTRA_PAGE_TAG in initData; showFragmentUi compares it with each page's PAGE_TAG
     * to choose which extra to unpack.
     */
    private String mPageTag;
    private MalfunctionTitleBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a removed fragment alive. It stays null until a
     * fragment calls setCurrentFragment.
     */
    private WeakReference<MalfunctionBaseView> mCurrentFragmentWeakRef;

    /**
     * Static and not final, so it is shared by all instances. closeCurrentPage finishes the
     * activity when the back stack holds exactly this many entries, instead of popping one.
     */
    public static int BACK_STACK_ENTRY_COUNT=1;
    /**
     * Set by showFragmentUi for every page tag except the state list. The extra stored under the
     * matched key is assigned here.
     */
    private MalfunctionFragmentBuilder mMalfunctionFragmentBuilder;
    /**
     * Set only when the tag is MalfunctionStateListFragment.PAGE_TAG, because that page's builder
     * belongs to the separate state-module builder type.
     */
    private MalfunctionStateFragmentBuilder mMalfunctionStateFragmentBuilder;

    /**
     * Collects a page tag and at most one fragment builder per page type, then turns them into a
     * MalfunctionActivity intent. The setters return this, so calls can be chained.
     */
    public static class ABuilder
    {
        /**
         * Each page has its own extra key. The receiving activity reads only the key that belongs
         * to the page tag it was given.
         */
        public final static String EXTRA_AC_HOME_FRAGMENT_BUILDER="EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public final static String EXTRA_PAGE_TAG="EXTRA_PAGE_TAG";
        public final static String EXTRA_MalfunctionEditor1FragmentBuilder="EXTRA_MalfunctionEditor1FragmentBuilder";
        public final static String EXTRA_MalfunctionEditor3FragmentBuilder="EXTRA_MalfunctionEditor3FragmentBuilder";
        public final static String EXTRA_MalfunctionStateListFragmentBuilder="EXTRA_MalfunctionStateListFragmentBuilder";
        public final static String EXTRA_MalItemEditorFragmentBuilder="EXTRA_MalItemEditorFragmentBuilder";//材料列表选择器
        public final static String EXTRA_MalfunctionEditorCheckFragmentBuilder="EXTRA_MalfunctionEditorCheckFragmentBuilder";//维修单预览-提交界面

        public final static String EXTRA_MalfunctionLocalDetailFragmentBuilder="EXTRA_MalfunctionLocalDetailFragmentBuilder";//本地维修单详情界面
        public final static String EXTRA_MalfunctionEditor2FragmentBuilder="EXTRA_MalfunctionEditor2FragmentBuilder";//维修单第2步编辑界面

        public final static String EXTRA_MalItemDetailFragmentBuilder="EXTRA_MalItemDetailFragmentBuilder";//材料详情界面
        public final static String EXTRA_MalfunctionDetailFragmentBuilder="EXTRA_MalfunctionDetailFragmentBuilder";//维修单详情

        String mPageTag;
        private Context mContext;
        private MalfunctionMultiListFragment.Builder mMalfunctionFragmentBuilder;
        private MalItemEditorFragment.Builder mMalItemEditorFragmentBuilder;
        private MalfunctionStateListFragment.Builder mMalfunctionStateListFragmentBuilder;
        private MalfunctionEditor1Fragment.Builder mMalfunctionEditor1FragmentBuilder;
        private MalfunctionEditor3Fragment.Builder mMalfunctionEditor3FragmentBuilder;
        private MalfunctionEditorCheckFragment.Builder mMalfunctionEditorCheckFragmentBuilder;//维修单预览提交界面
        private MalfunctionLocalDetailFragment.Builder mMalfunctionLocalDetailFragmentBuilder;//维修单本地详情界面
        private MalfunctionEditor2Fragment.Builder mMalfunctionEditor2FragmentBuilder;//维修单第2步编辑界面

        private MalItemDetailFragment.Builder mMalItemDetailFragmentBuilder;//材料详情界面
        private MalfunctionDetailFragment.Builder mMalfunctionDetailFragmentBuilder;//维修单详情

        /**
         * Turned on by setFlagActivityNewTask. getIntent also adds the flag when the context is
         * not an Activity.
         */
        private boolean mFlagActivityNewTask;

        public ABuilder(Context context, String pageTag)
        {
            mContext = context;
            mPageTag = pageTag;
        }
        public ABuilder setFlagActivityNewTask()
        {
            mFlagActivityNewTask = true;
            return this;
        }
        /**
         * Starts the activity directly, so no result comes back to the caller. Starters that need
         * a result use getIntent with RxActivityResult instead.
         */
        public void displayActivity()
        {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }
        /**
         * The outer class's static starters can call this private method because ABuilder is
         * nested in MalfunctionActivity.
         */
        private Intent getIntent()
        {
            Intent intent = new Intent(mContext, MalfunctionActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as an application context. Otherwise the start fails.
            if (mFlagActivityNewTask || (!(mContext instanceof Activity)))
            {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Every builder field is put in the intent, including the ones still null. Only the
            // extra matching mPageTag is read on the other side, so the unset ones do no harm.
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_AC_HOME_FRAGMENT_BUILDER,mMalfunctionFragmentBuilder);
            intent.putExtra(EXTRA_MalfunctionEditor1FragmentBuilder,mMalfunctionEditor1FragmentBuilder);
            intent.putExtra(EXTRA_MalfunctionEditor3FragmentBuilder,mMalfunctionEditor3FragmentBuilder);
            intent.putExtra(EXTRA_MalfunctionStateListFragmentBuilder,mMalfunctionStateListFragmentBuilder);
            intent.putExtra(EXTRA_MalItemEditorFragmentBuilder,mMalItemEditorFragmentBuilder);

            intent.putExtra(EXTRA_MalfunctionEditorCheckFragmentBuilder,mMalfunctionEditorCheckFragmentBuilder);
            intent.putExtra(EXTRA_MalfunctionLocalDetailFragmentBuilder,mMalfunctionLocalDetailFragmentBuilder);

            intent.putExtra(EXTRA_MalfunctionEditor2FragmentBuilder,mMalfunctionEditor2FragmentBuilder);

            intent.putExtra(EXTRA_MalItemDetailFragmentBuilder,mMalItemDetailFragmentBuilder);//材料详情界面
            intent.putExtra(EXTRA_MalfunctionDetailFragmentBuilder,mMalfunctionDetailFragmentBuilder);//维修单详情
            return intent;
        }
        public ABuilder setMalfunctionFragmentBuilder(MalfunctionMultiListFragment.Builder builder)
        {
            mMalfunctionFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionEditor1FragmentBuilder(MalfunctionEditor1Fragment.Builder builder)
        {
            mMalfunctionEditor1FragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionEditor3FragmentBuilder(MalfunctionEditor3Fragment.Builder builder)
        {
            mMalfunctionEditor3FragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionStateListFragmentBuilder(MalfunctionStateListFragment.Builder builder)
        {
            mMalfunctionStateListFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalItemEditorFragmentBuilder(MalItemEditorFragment.Builder builder)
        {
            mMalItemEditorFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionEditorCheckFragmentBuilder(MalfunctionEditorCheckFragment.Builder builder)
        {
            mMalfunctionEditorCheckFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionLocalDetailFragmentBuilder(MalfunctionLocalDetailFragment.Builder builder)
        {
            mMalfunctionLocalDetailFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionEditor2FragmentBuilder(MalfunctionEditor2Fragment.Builder builder)
        {
            mMalfunctionEditor2FragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalItemDetailFragmentBuilder(MalItemDetailFragment.Builder builder)
        {
            mMalItemDetailFragmentBuilder = builder;
            return this;
        }
        public ABuilder setMalfunctionDetailFragmentBuilder(MalfunctionDetailFragment.Builder builder)
        {
            mMalfunctionDetailFragmentBuilder = builder;
            return this;
        }
    }

    /**
     * Fire-and-forget entry to the state list page. The optCode goes into the state list builder,
     * and the page tag routes it into mMalfunctionStateFragmentBuilder on arrival.
     */
    public static void startMalfunctionList(Context context,String optCode)
    {
        new ABuilder(context,MalfunctionStateListFragment.PAGE_TAG)
            .setMalfunctionStateListFragmentBuilder(new MalfunctionStateListFragment.Builder(context,optCode))
            .displayActivity();
    }

    /**
     * Opens the first editor step with a builder from newAdditionInstance. No result is returned.
     */
    public static void startMalfunctionEditor(Context context)
    {
        new ABuilder(context,MalfunctionEditor1Fragment.PAGE_TAG)
            .setMalfunctionEditor1FragmentBuilder(MalfunctionEditor1Fragment.Builder.newAdditionInstance(context))
            .displayActivity();
    }
    /**
     * Same as startMalfunctionEditor, but for the third editor step, and the given modelId is
     * passed to its builder.
     */
    public static void startMalfunctionEditor3(Context context,String modelId)
    {
        new ABuilder(context,MalfunctionEditor3Fragment.PAGE_TAG)
            .setMalfunctionEditor3FragmentBuilder(MalfunctionEditor3Fragment.Builder.newAdditionInstance(context,modelId))
            .displayActivity();
    }

    /**
     * Builds the intent without starting it, then launches it through RxActivityResult bound to
     * the given fragment. When the editor page closes, its result is emitted to that fragment as
     * Result<T>.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalItemEditor(Context context
            , T fragment
            , int selectParamMax
            , MalfunctionBean.MalItemBean maintBean)
    {
        Intent intent = new ABuilder(context, MalItemEditorFragment.PAGE_TAG)
                .setMalItemEditorFragmentBuilder(new MalItemEditorFragment.Builder(context
                        , selectParamMax
                        ,maintBean
                ))
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }

    /**
     * Opens the preview-and-submit page for one achievementId. The result comes back through the
     * returned Observable in the same way as startMalItemEditor.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionCheckEditor(Context context
            , T fragment
            , String achievementId
            )
    {
        Intent intent = new ABuilder(context, MalfunctionEditorCheckFragment.PAGE_TAG)
                .setMalfunctionEditorCheckFragmentBuilder(new MalfunctionEditorCheckFragment.Builder(context
                        , achievementId
                ))
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }

    /**
     * Passes a whole MalfunctionBean to the local detail page through its Parcelable builder,
     * rather than an id.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionLocalDetail(Context context
            , T fragment
            , MalfunctionBean achievementBean
    )
    {
        Intent intent = new ABuilder(context, MalfunctionLocalDetailFragment.PAGE_TAG)
                .setMalfunctionLocalDetailFragmentBuilder(new MalfunctionLocalDetailFragment.Builder(context
                        , achievementBean
                ))
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }

    /**
     * The logged-in user bean is returned as the repair role.
     */
    @Override
    public Observable<MalfunctionRole> getRepairRoleObservable()
    {
        MalfunctionRole malfunctionRole;
        try {
            malfunctionRole = AppConfiguration.getInstance().getUserLoginBean();
            return Observable.just(malfunctionRole);
        } catch (UserNotLoginException e) {
            // When no user is logged in, the Observable completes without emitting a role.
            // Subscribers must handle receiving no value at all, rather than an error.
            return Observable.empty();
        }
    }
    /**
     * The interface show* methods delegate to the static starters, so fragments going through the
     * container and code calling the statics build identical intents.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMalItemEditorPage(Context context
            , T fragment
            , int selectParamMax
            , MalfunctionBean.MalItemBean maintBean)
    {
        return startMalItemEditor(context,fragment,selectParamMax,maintBean);
    }
    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionCheckEditorPage(Context context
            , T fragment
            , String achievementId)
    {
        return startMalfunctionCheckEditor(context,fragment,achievementId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionDetailPage(Context context
            , T fragment
            , String title
            , String achievementId)
    {
        return startMalfunctionDetailPage(context,fragment,title,achievementId);
    }

    /**
     * Result-returning detail page. The title and achievementId travel inside
     * MalfunctionDetailFragment.Builder rather than as separate extras.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionDetailPage(Context context
            , T fragment
            , String title
            , String achievementId)
    {
        MalfunctionDetailFragment.Builder builder = new MalfunctionDetailFragment.Builder(context,title,achievementId);
        Intent intent = new ABuilder(context, MalfunctionDetailFragment.PAGE_TAG)
                .setMalfunctionDetailFragmentBuilder(builder)
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }
    /**
     * Same page as startMalfunctionDetailPage, but started directly, for callers with no fragment
     * waiting for a result.
     */
    public static void startMalfunctionDetail(Context context
            ,  String title
            ,String achievementId)
    {
        MalfunctionDetailFragment.Builder builder = new MalfunctionDetailFragment.Builder(context,title,achievementId);
        new ABuilder(context,MalfunctionDetailFragment.PAGE_TAG)
                .setMalfunctionDetailFragmentBuilder(builder)
                .displayActivity();
    }


    public static <T extends Fragment> Observable<Result<T>> startMalItemDetailPage(Context context
            , T fragment
            , MalfunctionBean.MalItemBean maintainBean
    )
    {
        MalItemDetailFragment.Builder builder = new MalItemDetailFragment.Builder(context
                ,maintainBean
        );
        Intent intent = new ABuilder(context, MalItemDetailFragment.PAGE_TAG)
                .setMalItemDetailFragmentBuilder(builder)
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }
    /**
     * Overload without a fragment: it starts the item detail page directly, and nothing is
     * returned.
     */
    public static void startMalItemDetailPage(Context context
            ,  MalfunctionBean.MalItemBean maintainBean)
    {
        MalItemDetailFragment.Builder builder = new MalItemDetailFragment.Builder(context,maintainBean);
        new ABuilder(context,MalItemDetailFragment.PAGE_TAG)
                .setMalItemDetailFragmentBuilder(builder)
                .displayActivity();
    }

    /**
     * Passes the upload argument from the earlier step into the second editor step. The outcome
     * comes back to the fragment through RxActivityResult.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionEditor2Page(Context context
            , T fragment
            , MalfunctionServerInterface.UploadMalfunctionArg malfunctionArg
            )
    {
        MalfunctionEditor2Fragment.Builder builder = new MalfunctionEditor2Fragment.Builder(context,malfunctionArg);
        Intent intent = new ABuilder(context, MalfunctionEditor2Fragment.PAGE_TAG)
                .setMalfunctionEditor2FragmentBuilder(builder)
                .getIntent();
        Observable<Result<T>> result = RxActivityResult
                .on(fragment)
                .startIntent(intent);
        return result;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionLocalDetailPage(Context context
            , T fragment
            , MalfunctionBean bean)
    {
        return startMalfunctionLocalDetail(context,fragment,bean);
    }

    /**
     * The type parameter T is not used here. The list page is started directly, and nothing is
     * returned.
     */
    @Override
    public <T extends Fragment> void showMalfunctionListPage(Context context, String optCode) {
        startMalfunctionList(context,optCode);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionSignaturePage(Context context, T fragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalItemDetailPage(Context context
            , T fragment
            , MalfunctionBean.MalItemBean itemBean) {
        return startMalItemDetailPage(context,fragment,itemBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionEditor2Page(Context context
            , T fragment
            , MalfunctionServerInterface.UploadMalfunctionArg malfunctionArg) {
        return startMalfunctionEditor2Page(context,fragment,malfunctionArg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate runs first so the base activity is set up before the task-root check may
        // finish this instance.
        super.onCreate(savedInstanceState);
            // Guards against a second copy when the app is relaunched from the launcher while a
            // task already exists. For example, an intent with ACTION_MAIN and CATEGORY_LAUNCHER
            // reaching a non-root instance finishes it and returns before any layout is set.
            if (!isTaskRoot()) {
                final Intent intent = getIntent();
                final String intentAction = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction) ) {
                    Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                    finish();
                    return;
                }
                // Any other non-root launch, such as the page intents built by ABuilder, only logs
                // and carries on normally.
                Log.w("test", "Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  "+intent.getAction());
            }
        setContentView(com.welbelia.fun.malfunction.impl.R.layout.malfunction_activity_main1);
        // Locks the screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

        // Order matters here. initData must set mPageTag before showFragmentUi compares it, and
        // initView must find the toolbar before AfterViews wraps it.
        initData();

        initView();
        AfterViews();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void initData()
    {
        Intent i = getIntent();
        mPageTag = i.getStringExtra(ABuilder.EXTRA_PAGE_TAG);

    }
    private void initView() {
        mToolbar = (Toolbar) findViewById(com.welbelia.fun.malfunction.impl.R.id.toolbar_malfunction_title);
        mViewAnimator =(ViewAnimator)findViewById(com.welbelia.fun.feedback.R.id.ViewAnimator_malfunction_activity_main);
    }

    void AfterViews() {
        // One manager wraps the toolbar, and this activity returns that same object from
        // getToolBarManager and from both title-bar getters.
        mToolBarManager = new MalfunctionTitleBarManager(this,mToolbar);
        mToolBarManager.init()
                .setBackListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Logs the call path through the listener's base class, then routes the
                        // click through onBackPressed so the current fragment can intercept it.
                        super.showMethodPathInLogCat();
                        onBackPressed();
                    }
                });
        // The toolbar's navigation icon goes through the same back path as the manager's back
        // listener.
        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });
        showFragmentUi();
    }
    /**
     * Turns mPageTag into a displayed fragment by reading the builder stored under that page's
     * extra key.
     */
    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);

        // Each check reads only the extra belonging to its own tag. If the tag matches none of
        // them, both builder fields stay null and no fragment is shown.
        if(MalfunctionMultiListFragment.PAGE_TAG.equals(mPageTag))
        {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
        }
        if (MalfunctionEditor1Fragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionEditor1FragmentBuilder);
        }
        if (MalfunctionEditor3Fragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionEditor3FragmentBuilder);
        }
        // The state list is the one tag that fills mMalfunctionStateFragmentBuilder instead of
        // mMalfunctionFragmentBuilder.
        if (MalfunctionStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionStateFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionStateListFragmentBuilder);
        }
        if (MalItemEditorFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalItemEditorFragmentBuilder);
        }
        if (MalfunctionEditorCheckFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionEditorCheckFragmentBuilder);
        }
        if (MalfunctionLocalDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionLocalDetailFragmentBuilder);
        }
        if (MalfunctionEditor2Fragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionEditor2FragmentBuilder);
        }

        if (MalItemDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalItemDetailFragmentBuilder);
        }
        if (MalfunctionDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalfunctionDetailFragmentBuilder);
        }


        // The builder is bound to this activity and clears the fragment stack before displaying.
        // For example, startMalfunctionList leaves only the state builder set, so only the second
        // block runs.
        if(mMalfunctionFragmentBuilder!=null)
        {
            mMalfunctionFragmentBuilder.setContext(this).clearFragmentStack().display();
        }
        if(mMalfunctionStateFragmentBuilder!=null)
        {
            mMalfunctionStateFragmentBuilder.setContext(this).clearFragmentStack().display();
        }

    }
    /**
     * Gives the registered fragment the first chance to handle back. A true return consumes the
     * press; false, or no live fragment, falls through to closeCurrentPage.
     */
    @Override
    public void onBackPressed()
    {
        try {
            MalfunctionBaseView view = mCurrentFragmentWeakRef.get();
            if (view != null) {
                if (view.onBackPressed()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeCurrentPage();
    }
    /**
     * Works from the fragment back stack. With 1 entry (BACK_STACK_ENTRY_COUNT) the activity
     * finishes instead of popping down to an empty container; with 2 entries the default back
     * behaviour runs, which pops the top fragment and leaves 1.
     */
    public void closeCurrentPage()
    {
        if(getSupportFragmentManager().getBackStackEntryCount() == BACK_STACK_ENTRY_COUNT)
        {
            finish();
        }else
        {
            super.onBackPressed();
        }
    }

    public MalfunctionTitleBarManager getToolBarManager()
    {
        return mToolBarManager;
    }

    /**
     * Each call replaces the previous registration, so only the fragment that registered last
     * receives onBackPressed.
     */
    @Override
    public void setCurrentFragment(MalfunctionBaseView fragment)
    {
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionBaseView>(fragment) ;
    }

    /**
     * Form pages and state pages see the same MalfunctionTitleBarManager, through two different
     * title-bar interfaces.
     */
    @Override
    public MalfunctionTitleBarView getMalfunctionToolBarView() {
        return mToolBarManager;
    }

    @Override
    public MalfunctionStateTitleBarView getMalfunctionStateToolBarView()
    {
        return mToolBarManager;
    }

    /**
     * Calls closeCurrentPage directly, so the current fragment's own onBackPressed is not
     * consulted.
     */
    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    /**
     * Starts MainActivity from this activity. This method does not call finish on the activity
     * itself.
     */
    @Override
    public void exsitMalfunctionModule() {
        MainActivity.start(getActivity());
    }
}
