/*
 * Single activity for the area feature that shows either the list page or the detail page as a
 * fragment. The static start methods build an ABuilder, which packs a page tag and a fragment
 * builder into an intent. onCreate reads the tag, and showFragmentUi uses it to choose which
 * builder extra to read and display. The fragment registered through setCurrentFragment gets first
 * refusal on back presses and receives activity results. The toolbar manager and map presenter are
 * created once the layout is set.
 */
package com.welbelia.fun.area.impl;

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

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.view.base.AreaTitleBarManager;
import com.welbelia.fun.area.view.base.BaseAreaFragmentBuilder;
import com.welbelia.fun.area.view.inter.AreaBaseView;
import com.welbelia.fun.area.view.inter.AreaContainerView;
import com.welbelia.fun.area.view.inter.AreaTitleBarView;
import com.welbelia.fun.area.view.page.AreaDetailFragment;
import com.welbelia.fun.area.view.page.AreaMultiListFragment;
import com.welbelia.utils.amap.bean.LatLngBean;
import com.welbelia.utils.amap.presenter.MapLocationPresenter;
import com.welbelia.utils.amap.view.inter.MapLocationView;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 区域栏目
 * <p>1.区域栏目布局切换<p/>
 */
public class AreaActivity extends AppBaseActivity
        implements
        AreaContainerView,
        MapLocationView {

    /**
     * Read by closeCurrentPage. With 1, a back stack of one entry finishes the activity rather
     * than popping the last fragment; with 0, that entry is popped first. Static, so a change
     * affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;//默认为1, 值为0时，则最后一个fragment也能pop
    /**
     * Set by the list starter that takes a string; the starters that return results leave it as it
     * was.
     */
    public static String optionchoose_HelpOrCall = "";

    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;
    private String mPageTag;

    private AreaTitleBarManager mToolBarManager;
    private BaseAreaFragmentBuilder mAreaFragmentBuilder;
    /**
     * Held weakly so the activity does not keep a removed fragment alive; every reader checks for
     * a cleared reference.
     */
    private WeakReference<AreaBaseView> mCurrentFragmentWeakRef;

    private MapLocationPresenter mMapLocationPresenter;

    /**
     * 方法描述：打开区域栏目列表页面
     */
    public static void startAreaListPage(Context context, String optionChoose) {
        optionchoose_HelpOrCall=optionChoose;
        // Starts the page without a result; use the overload that takes a fragment to get one
        // back.
        new ABuilder(context, AreaMultiListFragment.PAGE_TAG)
                .setAreaListFragmentBuilder(new AreaMultiListFragment.Builder())
                .displayActivity();
    }

    /**
     * 方法描述：打开区域栏目列表页面，并返回页面结果
     */
    public static <T extends Fragment> Observable<Result<T>> startAreaListPage(Context context, T fragment) {
        Intent intent = new ABuilder(context, AreaMultiListFragment.PAGE_TAG)
                .setAreaListFragmentBuilder(new AreaMultiListFragment.Builder())
                .getIntent();
        // RxActivityResult delivers the result to the given fragment as an Observable rather than
        // through onActivityResult.
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * 方法描述：打开区域栏目详情页面
     */
    public static void startAreaDetailPage(Context context, String detailMultiMediaId) {
        new ABuilder(context, AreaDetailFragment.PAGE_TAG)
                .setAreaDetailFragmentBuilder(new AreaDetailFragment.Builder(context, detailMultiMediaId))
                .displayActivity();
    }

    /**
     * 方法描述：打开区域栏目详情页面，并返回页面结果
     */
    public static <T extends Fragment> Observable<Result<T>> startAreaDetailPage(
            Context context, T fragment, String detailMultiMediaId) {
        Intent intent = new ABuilder(context, AreaDetailFragment.PAGE_TAG)
                .setAreaDetailFragmentBuilder(new AreaDetailFragment.Builder(context, detailMultiMediaId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher starts this activity as MAIN while its task already holds other
        // activities, it finishes instead of stacking a second copy; other launches in that state
        // are only logged.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) +
                        "  " + intent.getAction());
            }
        }

        // The layout must be set before initView looks up the toolbar and animator, and the
        // presenter must exist before getCurrentLatLngObservable is called.
        setContentView(R.layout.area_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mMapLocationPresenter = new MapLocationPresenter();
        mMapLocationPresenter.attachView(this);
        initData();
        initView();
        afterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Null when the intent was not built by ABuilder.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);//根据传递的fragment类型tag，加载对应的fragment
    }

    private void initView() {
        mToolbar = ((Toolbar) findViewById(R.id.toolbar_area_title_bar));
        mViewAnimator = ((ViewAnimator) findViewById(R.id.ViewAnimator_area_activity_main));
    }

    void afterViews() {
        //init toolbar
        mToolBarManager = new AreaTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //显示要展示的fragment ui
        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // The tag chooses which builder extra is read. getIntent always writes both extras, so the
        // builder the starter did not set comes back null.
        if (AreaMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mAreaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AreaListFragmentBuilder);
        }
        if (AreaDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mAreaFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AreaDetailFragmentBuilder);
        }
        mAreaFragmentBuilder.setContext(AreaActivity.this)
                .clearFragmentStack()
                .display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment may consume the press; otherwise closeCurrentPage either pops the
        // back stack or finishes.
        if (callOnBackPressed()) return;
        closeCurrentPage();
    }

    /**
     * 关闭当前页面
     */
    public void closeCurrentPage() {
        // Example: with BACK_STACK_ENTRY_COUNT 1, a stack of 2 entries pops one, and a stack of 1
        // finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super, the result is also passed to the registered fragment if it is still alive.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(AreaBaseView fragment) {
        // Replaces any earlier registration, so only the latest fragment gets back presses and
        // results.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) return;
        AreaBaseView fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AreaBaseView fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) return true;
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public AreaTitleBarView getAreaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitAreaModule() {
        // Starts the main screen; this activity is not finished here.
        MainActivity.start(AreaActivity.this);
    }

    @Override
    public void goBackPage(int backNum) {
        AppApplication.goBackPage(backNum);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showAreaListPage(Context context, T fragment) {
        return AreaActivity.startAreaListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showAreaDetailPage(
            Context context, T fragment, String detailMultiMediaId) {
        return AreaActivity.startAreaDetailPage(context, fragment, detailMultiMediaId);
    }

    @Override
    public Observable<LatLngBean> getCurrentLatLngObservable() {
        // Depends on the presenter created in onCreate.
        return mMapLocationPresenter.getCurrentLatLngObservable();
    }

    @Override
    public void showMapLocationFailUi(MapLocationPresenter.MapLocationArgBean mMapLocationArgBean) {
    }

    @Override
    public void showMapLocationSuccUi(MapLocationPresenter.MapLocationArgBean mapLocationArgBean,
                                      MapLocationPresenter.MapLocationResultBean mapLocationSuccInfo) {

    }

    @Override
    public void onDestroyLocation() {
    }


    /**
     * 跳转配置类
     */
    public static class ABuilder {

        /**
         * Each shown starter sets only one of the two fragment builders; getIntent writes both
         * anyway.
         */
        private AreaMultiListFragment.Builder mAreaListFragmentBuilder;//区域栏目列表页面配置类
        /**
         * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
         */
        private boolean mFlagActivityNewTask;
        String mPageTag;
        private Context mContext;

        /**
         * Package-private, so pages are opened through the static start methods.
         */
        ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        private AreaDetailFragment.Builder mAreaDetailFragmentBuilder;//区域栏目详情页面配置类

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Keys shared between getIntent, which writes these extras, and initData and
         * showFragmentUi, which read them.
         */
        static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        static final String EXTRA_AreaListFragmentBuilder = "EXTRA_AreaListFragmentBuilder";
        static final String EXTRA_AreaDetailFragmentBuilder = "EXTRA_AreaDetailFragmentBuilder";

        void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, AreaActivity.class);

            // Android requires the new task flag to start an activity from a context that is not
            // an Activity, such as the application context.
            if (mFlagActivityNewTask
                    || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            //页面类型tag
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            //区域栏目列表fragment构建类
            intent.putExtra(EXTRA_AreaListFragmentBuilder, mAreaListFragmentBuilder);

            //区域栏目详情fragment构建类
            intent.putExtra(EXTRA_AreaDetailFragmentBuilder, mAreaDetailFragmentBuilder);

            return intent;
        }

        ABuilder setAreaListFragmentBuilder(AreaMultiListFragment.Builder areaListFragmentBuilder) {
            mAreaListFragmentBuilder = areaListFragmentBuilder;
            return this;
        }

        ABuilder setAreaDetailFragmentBuilder(AreaDetailFragment.Builder areaDetailFragmentBuilder) {
            mAreaDetailFragmentBuilder = areaDetailFragmentBuilder;
            return this;
        }

    }

}
