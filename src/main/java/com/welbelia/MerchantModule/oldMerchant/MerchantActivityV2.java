/*
 * Hosts the old merchant module's detail and search pages as fragments in one activity with two
 * toolbars, one shown per page type. Each page is started through newPageIntent, which packs a
 * fragment builder and a search flag into the intent. On a fresh start, onCreate picks the toolbar
 * from that flag and shows the builder's fragment, or one built from the router page name. Pages
 * report themselves through setCurrentFragment so back presses reach them first. The show methods
 * either start this activity again and return its result, or route list pages to
 * MerchantStartActivity and return an empty stream.
 */
package com.welbelia.MerchantModule.oldMerchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import androidx.appcompat.widget.Toolbar;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantDetailFragment;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.search.view.base.SearchTitleBarManager;
import com.welbelia.MerchantModule.search.view.inter.SearchBaseView;
import com.welbelia.MerchantModule.search.view.inter.SearchContainerView;
import com.welbelia.MerchantModule.search.view.inter.SearchTitleBarView;
import com.welbelia.MerchantModule.search.view.page.SearchCreatorFragment;
import com.welbelia.MerchantModule.search.view.page.SearchDetailFragment;
import com.welbelia.MerchantModule.view.base.MerchantTitleBarManager;
import com.welbelia.MerchantModule.view.inter.MerchantBaseView;
import com.welbelia.MerchantModule.view.inter.MerchantContainerView;
import com.welbelia.MerchantModule.view.inter.MerchantTitleBarView;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 香港旧版商户模块的 Activity（路由 /hkOldMerchant/MerchantActivityV2）：商户详情、推广网页与查找页面，
 * 页面由 Intent 中的 Fragment 建造者或路由的页面名（Router_PageName）决定。
 * 商户列表由子类 {@link MerchantStartActivity} 承载，本页收到列表的页面名时转给它
 */
public class MerchantActivityV2 extends AppBaseActivity implements MerchantContainerView, SearchContainerView {

    /**
     * Intent keys for the parcelable fragment builder and for whether the search toolbar is shown
     * instead of the merchant one.
     */
    private static final String EXTRA_FragmentBuilder = "EXTRA_FragmentBuilder";
    private static final String EXTRA_IsSearchPage = "EXTRA_IsSearchPage";

    public static void startMerchantDetailPage(Context context, MerchantClass merchantClass, MerchantItem merchantItem, String actionSource) {
        // Opens a detail page without waiting for a result; the search flag is false so the
        // merchant toolbar shows.
        context.startActivity(newPageIntent(context, new MerchantDetailFragment.Builder(context, merchantClass, merchantItem, actionSource), false));
    }

    private static Intent newPageIntent(Context context, Parcelable fragmentBuilder, boolean isSearchPage) {
        Intent intent = new Intent(context, MerchantActivityV2.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application, and throws without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_FragmentBuilder, fragmentBuilder);
        intent.putExtra(EXTRA_IsSearchPage, isSearchPage);
        return intent;
    }

    private MerchantTitleBarManager mMerchantTitleBarManager;
    private SearchTitleBarManager mSearchTitleBarManager;
    /**
     * Weak references let a destroyed page be collected; onBackPressed treats a cleared reference
     * as no page.
     */
    private WeakReference<MerchantBaseView> mCurrentMerchantPage;
    private WeakReference<SearchBaseView> mCurrentSearchPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_main);
        boolean isSearchPage = getIntent().getBooleanExtra(EXTRA_IsSearchPage, false);
        Toolbar merchantToolbar = (Toolbar) findViewById(R.id.toolbar_merchant_title_bar);
        Toolbar searchToolbar = (Toolbar) findViewById(R.id.toolbar_search_title_bar);
        mMerchantTitleBarManager = new MerchantTitleBarManager(this, merchantToolbar);
        // Both toolbars get an empty title whatever the page type; only their visibility below
        // differs.
        mMerchantTitleBarManager.init().setTitle("");
        mSearchTitleBarManager = new SearchTitleBarManager(this, searchToolbar);
        mSearchTitleBarManager.init().setTitle("");
        merchantToolbar.setVisibility(isSearchPage ? View.GONE : View.VISIBLE);
        searchToolbar.setVisibility(isSearchPage ? View.VISIBLE : View.GONE);
        // One debounced listener serves both toolbars' navigation icons, so a tap takes the same
        // page-first back path as the system back key.
        OnDebouncedClickListener backListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        };
        merchantToolbar.setNavigationOnClickListener(backListener);
        searchToolbar.setNavigationOnClickListener(backListener);
        // After a recreation the fragment manager restores the fragments itself, so showing the
        // page again here would add a second copy.
        if (savedInstanceState == null) {
            showFragmentUi();
        }
    }

    private void showFragmentUi() {
        // An intent from newPageIntent carries the builder; a router intent carries only a page
        // name, so the builder is made from that name instead.
        FragmentBuilder<?> builder = (FragmentBuilder<?>) getIntent().getParcelableExtra(EXTRA_FragmentBuilder);
        if (builder == null) {
            builder = createRouterPageBuilder(getIntent().getStringExtra(RouterManger.ROUTER_PAGE_NAME));
        }
        // With nothing to show, the activity closes; this is the case for a list page name that
        // was already forwarded to MerchantStartActivity.
        if (builder == null) {
            finish();
            return;
        }
        // The builder is bound to this activity before display, because a builder taken from an
        // intent was created with the caller's context.
        builder.setContext(this).clearFragmentStack().display();
    }

    /**
     * 按路由的页面名建立页面；商户列表的页面转给 {@link MerchantStartActivity}
     *
     * @return null 时关闭本页
     */
    protected FragmentBuilder<?> createRouterPageBuilder(String pageName) {
        // Router detail page: the class and item arrive as JSON strings read with Gson, and a
        // missing extra gives null for that object.
        if (RouterManger.MerchantModuleAppPage.MerchantDetailResult.PAGE_NAME.equals(pageName)) {
            Gson gson = new Gson();
            MerchantClass merchantClass = gson.fromJson(getIntent().getStringExtra(RouterManger.MerchantModuleAppPage.MerchantDetailResult.PARAMETER_merchantClass), MerchantClass.class);
            MerchantItem merchantItem = gson.fromJson(getIntent().getStringExtra(RouterManger.MerchantModuleAppPage.MerchantDetailResult.PARAMETER_merchantItem), MerchantItem.class);
            String actionSource = getIntent().getStringExtra(RouterManger.MerchantModuleAppPage.MerchantDetailResult.PARAMETER_actionSource);
            return new MerchantDetailFragment.Builder(this, merchantClass, merchantItem, actionSource);
        }
        // Both the plain list and the search result list belong to MerchantStartActivity. The
        // whole extras bundle, page name included, is forwarded there, and null is returned so
        // this activity finishes.
        if (RouterManger.MerchantModuleAppPage.Merchant.PAGE_NAME.equals(pageName)
                || RouterManger.MerchantModuleAppPage.ModuleSearchResult.PAGE_NAME.equals(pageName)) {
            ARouter.getInstance().build(RouterManger.MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity)
                    .with(getIntent().getExtras())
                    .navigation(this);
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The merchant page, then the search page, may consume the back press. The top fragment is
        // closed only when neither does.
        MerchantBaseView merchantPage = mCurrentMerchantPage == null ? null : mCurrentMerchantPage.get();
        if (merchantPage != null && merchantPage.onBackPressed()) {
            return;
        }
        SearchBaseView searchPage = mCurrentSearchPage == null ? null : mCurrentSearchPage.get();
        if (searchPage != null && searchPage.onBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    private void closeCurrentPage() {
        // With one fragment left, popping would leave an empty activity, so the activity finishes
        // instead; with three entries, one is popped and two remain.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    //--------------------------------------------- ContainerView -------------------------------------------------

    @Override
    public void setCurrentFragment(MerchantBaseView fragment) {
        // Only the latest page is kept, and an earlier one stops receiving back presses.
        mCurrentMerchantPage = new WeakReference<>(fragment);
    }

    @Override
    public void setCurrentFragment(SearchBaseView fragment) {
        mCurrentSearchPage = new WeakReference<>(fragment);
    }

    @Override
    public MerchantTitleBarView getMerchantToolBarView() {
        return mMerchantTitleBarManager;
    }

    @Override
    public SearchTitleBarView getSearchToolBarView() {
        return mSearchTitleBarManager;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void exitMerchantModule() {
        finish();
    }

    @Override
    public void exitSearchModule() {
        finish();
    }

    @Override
    public void goBackPage(int backSteps) {
        AppApplication.goBackPage(backSteps);
    }

    /**
     * 商户列表经路由打开，不回传结果
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMerchantListPage(Context activity, T fromFragment) {
        ARouter.getInstance().build(RouterManger.MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity)
                .withString(RouterManger.ROUTER_PAGE_NAME, RouterManger.MerchantModuleAppPage.Merchant.PAGE_NAME)
                .navigation(activity);
        // Observable.empty completes without emitting, because the route gives no result back to
        // the caller.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMerchantDetailPage(Context activity, T fromFragment, MerchantClass necessityClass, MerchantItem necessityItem) {
        // "Merchantlist" is the action source for every detail opened this way, and the caller's
        // fragment receives this activity's result through RxActivityResult.
        Intent intent = newPageIntent(activity, new MerchantDetailFragment.Builder(activity, necessityClass, necessityItem, "Merchantlist"), false);
        return RxActivityResult.on(fromFragment).startIntent(intent);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showSearchPage(Context activity, T fromFragment, MerchantClass necessityClass) {
        // The merchant class is not used; every search entry opens the creator page for a new
        // search.
        return showSearchListPage(activity, fromFragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showSearchListPage(Context context, T sourceFragment) {
        // A null search Id makes the creator start a new search, and true shows the search
        // toolbar.
        Intent intent = newPageIntent(context, new SearchCreatorFragment.Builder(context, null), true);
        return RxActivityResult.on(sourceFragment).startIntent(intent);
    }

    /**
     * 按条件的商户列表经路由打开，不回传结果
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showSearchResultPage(Context context, T sourceFragment, MerchantClass keywordType, SearchConditionsBean condition) {
        Gson gson = new Gson();
        // The class and conditions are sent as JSON strings through string extras;
        // MerchantStartActivity reads the class back with Gson.
        ARouter.getInstance().build(RouterManger.MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity)
                .withString(RouterManger.ROUTER_PAGE_NAME, RouterManger.MerchantModuleAppPage.ModuleSearchResult.PAGE_NAME)
                .withString(RouterManger.MerchantModuleAppPage.ModuleSearchResult.PARAMETER_merchantClass, gson.toJson(keywordType))
                .withString(RouterManger.MerchantModuleAppPage.ModuleSearchResult.PARAMETER_searchConditionsBean, gson.toJson(condition))
                .navigation(context);
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showSearchDetailPage(Context context, T sourceFragment, String searchId) {
        // The search Id is wrapped in a PageArg and passed to the detail builder as its JSON
        // string.
        String pageArg = new SearchDetailFragment.PageArg(searchId).getJsonStr();
        Intent intent = newPageIntent(context, new SearchDetailFragment.Builder(context, pageArg), true);
        return RxActivityResult.on(sourceFragment).startIntent(intent);
    }
}
