/*
 * Maps app-internal page Uris onto ARouter route paths and offers launchers for the pages of each
 * module. Each nested module class pairs a membership check with a switch that turns an exact app
 * path of the form /Module/PageName into a route path, usually one Activity shared by several
 * pages. getRouteUriFromAppPageUri runs those checks, and createNewUri rewrites the Uri onto the
 * chosen route while adding the page name under ROUTER_PAGE_NAME. Page classes hold PAGE_NAME and
 * PATH constants and either build app Uris from AppPageStarterPresenter.getAppUriBuilder or
 * navigate directly through ARouter with the same page-name extra. initRouter has to run before
 * any launcher, since each one goes through ARouter.getInstance().
 */
package com.welbelia.fun.appPage.router;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

/**
 * 页面路由管理：将 App 页面路径转换为阿里路由路径，并提供各模块页面的跳转入口。
 */
public class RouterManger {
    /**
     * 统一入口
     */
    public static final String UNIFIED_ENTRANCE = "UnifiedEntrance";

    /**
     * 页面名称参数，值为各页面的 PAGE_NAME
     */
    public static final String ROUTER_PAGE_NAME = "Router_PageName";

    /**
     * 开启 Ali Router 路由
     * @param app Application
     */
    public static void initRouter(Application app) {
        // Debug mode and logging are switched on before init, so init itself already runs with
        // them. Both are enabled with no build-type condition around them.
        ARouter.openDebug();
        ARouter.openLog();

        // Registers the route tables against the application. Every
        // ARouter.getInstance().build(...).navigation() call in this class depends on this having
        // run first.
        ARouter.init( app );
    }

    /**
     * 页面是否已经开始路由化
     * @param uri 页面 Uri
     * @return true / false
     */
    public static boolean isRouteDefinedPage(Uri uri) {
        // Only four modules count here: CIC Coin, GivingGift, hongkongCommon and hkOldMerchant.
        // Takeout and common paths return false even though getRouteUriFromAppPageUri can convert
        // them. The first check switches on getPath() without a null guard, so a Uri with no path
        // throws NullPointerException before any later check runs.
        if ( RouterManger.CICCoinAppPage.isCICCoinModulePage( uri ) ) {
            return true;
        }
        // Membership only: a recognized page whose route is null, such as RedeemSuccDialog, still
        // makes this method return true.
        if ( RouterManger.GiftAppPage.isGivingGiftModulePage( uri ) ) {
            return true;
        }
        if ( RouterManger.HongkongCommon.isHongkongCommonPage( uri ) ) {
            return true;
        }
        if ( RouterManger.MerchantModuleAppPage.isMerchantModuleAppPage( uri ) ) {
            return true;
        }
        // Reached when no consulted module claims the path. Paths of AnnounceModule and
        // VisitorRegister always end here, because this method never asks those modules.
        return false;
    }

    /**
     * 从 App 路径获取阿里路径
     * @param uri 已经明确是 App 路径
     * @return 阿里路由路径，无对应路由时为 null
     */
    public static Uri getRouteUriFromAppPageUri(Uri uri) {
        // Stays null unless a module recognizes the path and also supplies a route. The checks are
        // independent ifs, so a later match would overwrite an earlier one; because each PATH
        // begins with its own distinct module segment, at most one block can match a given path.
        Uri arouterUri = null;
        // Six checks run here, two more than isRouteDefinedPage. The first three module checks
        // have no null guard, so a path-less Uri throws NullPointerException here rather than
        // returning null.
        if ( RouterManger.CICCoinAppPage.isCICCoinModulePage( uri ) ) {
            // For recognized pages without a route, such as CICCoinCreator or UserActivationStep1,
            // routerPath is null and createNewUri returns null, so the method's result is null for
            // them.
            String routerPath = RouterManger.CICCoinAppPage.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }
        if ( RouterManger.GiftAppPage.isGivingGiftModulePage( uri ) ) {
            String routerPath = RouterManger.GiftAppPage.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }
        if ( RouterManger.HongkongCommon.isHongkongCommonPage( uri ) ) {
            String routerPath = RouterManger.HongkongCommon.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }
        // The merchant check decides entry, so MerchantStart.PATH never reaches the
        // MerchantStartActivity mapping: isMerchantModuleAppPage does not list it.
        if ( RouterManger.MerchantModuleAppPage.isMerchantModuleAppPage( uri ) ) {
            String routerPath = RouterManger.MerchantModuleAppPage.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }
        if ( RouterManger.TakeoutModuleAppPage.isTakeoutModuleAppPage( uri ) ) {
            String routerPath = RouterManger.TakeoutModuleAppPage.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }
        if ( RouterManger.CommonAppPage.isCommonAppPage( uri ) ) {
            String routerPath = RouterManger.CommonAppPage.getRouterPath8PageName( uri );
            arouterUri = createNewUri( uri, routerPath );
        }

        L.w4c("ArouterPath","转化为新的阿里路由跳转："+ arouterUri);

        // Callers must handle null, returned both for unknown paths and for pages that are
        // recognized but mapped to no route.
        return arouterUri;
    }

    /**
     *
     * @param uri app 的路径
     * @param routerPath 对应的统一阿里路由路径
     * @return 阿里路由格式的路径，routerPath 为 null 时返回 null
     */
    private static Uri createNewUri(Uri uri, String routerPath) {
        // A missing route yields null rather than a Uri carrying only the old path, so callers can
        // tell unrouted pages apart.
        if ( routerPath == null ) {
            return null;
        }

        // A matched app path looks like /CICCoinModule/GiftList; split("/") gives ["",
        // "CICCoinModule", "GiftList"], so index 2 is the page name. This only works because the
        // path already matched a two-segment PATH constant; a shorter path would throw
        // ArrayIndexOutOfBoundsException.
        String[] pathSegments = uri.getPath().split( "/" );
        // buildUpon copies scheme, authority, query and fragment, so only the path is swapped and
        // query values such as InPreviewMode or GiftId survive into the route Uri.
        Uri.Builder builder = uri.buildUpon();
        builder.path( routerPath );
        // Worked example: /CICCoinModule/GiftList?InPreviewMode=true becomes
        // /CICCoinModule/UnifiedEntrance?InPreviewMode=true&Router_PageName=GiftList. The key
        // matches the extra set by the routerNavigation methods, so a shared Activity receives its
        // page name under the same key in both launch styles.
        builder.appendQueryParameter( RouterManger.ROUTER_PAGE_NAME, pathSegments[2] );
        Uri routerUri = builder.build();
        return routerUri;
    }

    /**
     * CIC Coin 模块的页面请求处理
     */
    public static class CICCoinAppPage {
        /**
         * Module segment shared by each PATH below and by every app Uri built here with
         * appendPath(MODULE_NAME).
         */
        public static final String MODULE_NAME = "CICCoinModule";
        /**
         * Resolves to /CICCoinModule/UnifiedEntrance. Every routed page of this module goes to
         * this one entry and is told apart only by its Router_PageName value.
         */
        public static final String ROUTER_ACTIVITY_NAME_CICCoinActivity = "/" + MODULE_NAME + "/" + UNIFIED_ENTRANCE;

        /**
         * 路由表格
         */
        public static String getRouterPath8PageName(Uri appUri) {
            // Guarded here, although isCICCoinModulePage, which callers run first, is not.
            if (appUri.getPath() == null) {
                return null;
            }

            // A switch on String compares with equals against the PATH constants, so matching is
            // exact and case-sensitive; a trailing slash or an extra segment falls through to
            // default and gives null.
            switch ( appUri.getPath() ) {
                case HomePage.PATH:
                    return CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity;
                case CICCoinList.PATH:
                    return CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity;
                // CICCoinCreator and UserActivationStep1 are accepted by isCICCoinModulePage but
                // map to no route, so converting their app Uris yields null.
                case CICCoinCreator.PATH:
                    return null;
                case UserActivationStep1.PATH:
                    return null;
                case CICCoinDetail.PATH:
                    return CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity;
                case GiftList.PATH:
                    return CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity;
                default:
                    return null;
            }
        }

        /**
         * 定义进入 CIC Coin 模块的页面功能
         */
        public static boolean isCICCoinModulePage(Uri appUri) {
            // No null check: switching on a null String throws NullPointerException. The six cases
            // are the same paths as the routing table above, but two of them have a null route.
            switch ( appUri.getPath() ) {
                case HomePage.PATH:
                    return true;
                case CICCoinList.PATH:
                    return true;
                case CICCoinCreator.PATH:
                    return true;
                case UserActivationStep1.PATH:
                    return true;
                case CICCoinDetail.PATH:
                    return true;
                case GiftList.PATH:
                    return true;
            }
            return false;
        }

        /**
         * 新用户激活第一步
         */
        public static class UserActivationStep1 {
            public static final String PAGE_NAME = "UserActivationStep1";
            /**
             * Equals /CICCoinModule/UserActivationStep1. A Uri built below is routed only if its
             * getPath() equals this string exactly.
             */
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + UserActivationStep1.PAGE_NAME;

            public static String newAppLocalInstance() {
                // Returns the text form of the app Uri, for callers that pass page addresses as
                // strings.
                return newAppUriLocalInstance().toString();
            }

            private static Uri newAppUriLocalInstance() {
                // A new presenter is created on every call just to obtain a base Uri.Builder; the
                // module and page segments are then appended to it.
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( UserActivationStep1.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }


        /**
         * 创建一个CIC Coin
         */
        public static class CICCoinCreator {
            public static final String PAGE_NAME = "CICCoinCreator";
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + CICCoinCreator.PAGE_NAME;

            public static String newAppLocalInstance() {
                // Gives the app Uri as text; converting it finds the page recognized but unrouted,
                // so the result is null.
                return newAppUriLocalInstance().toString();
            }

            private static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( CICCoinCreator.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * CIC Coin 详情
         */
        public static class CICCoinDetail {
            public static final String PAGE_NAME = "CICCoinDetail";
            /**
             * Equals /CICCoinModule/CICCoinDetail, one of the four CIC paths that route to the
             * unified entry.
             */
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + CICCoinDetail.PAGE_NAME;
            public static final String PARAMETER_CICCoinId = "CICCoinId";

            public static String newAppLocalInstance() {
                // The built Uri carries only the module and page segments, with no query
                // parameters.
                return newAppUriLocalInstance().toString();
            }

            private static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( CICCoinDetail.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 首页
         */
        public static class HomePage {
            public static final String PAGE_NAME = "HomePage";
            /**
             * Equals /CICCoinModule/HomePage; AnnounceModuleAppPage.HomePage uses the same page
             * name, and only the module segment keeps their paths apart.
             */
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + HomePage.PAGE_NAME;

            public static void routerNavigation( boolean taskPageOnCreate ) {
                // Builds the request from the route path directly, skipping the app-Uri
                // conversion, and sets the same Router_PageName value that conversion would add.
                ARouter.getInstance()
                        .build( CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                // Public, unlike several sibling builders, so callers can use the Uri itself
                // instead of its string form.
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( HomePage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * CIC Coin 列表
         */
        public static class CICCoinList {
            public static final String PAGE_NAME = "CICCoinList";
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + CICCoinList.PAGE_NAME;

            public static String newAppLocalInstance() {
                // Builds and stringifies in one method; this page has no Uri-returning variant.
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( CICCoinList.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri.toString();
            }
        }

        /**
         * Gift 礼品列表
         */
        public static class GiftList {
            public static final String PAGE_NAME = "GiftList";

            /**
             * Equals /CICCoinModule/GiftList, distinct from GiftAppPage.GiftList.PATH
             * (/GivingGiftModule/GiftList), so the two same-named pages go to different
             * Activities.
             */
            public static final String PATH = "/" + CICCoinAppPage.MODULE_NAME + "/" + GiftList.PAGE_NAME;

            public static final String PARAMETER_InPreviewMode = "InPreviewMode";

            public static String newAppLocalInstance(boolean InPreviewMode) {
                return newAppUriLocalInstance(InPreviewMode).toString();
            }

            /**
             * @param  InPreviewMode 是否是预览模式
             * @return App 页面 Uri
             */
            public static Uri newAppUriLocalInstance(boolean InPreviewMode) {
                // Builds /CICCoinModule/GiftList with InPreviewMode as its only query parameter.
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( GiftList.PAGE_NAME );
                // String.valueOf writes "true" or "false" into the query, whereas routerNavigation
                // below sends the same key as a boolean extra, so the value's type depends on
                // which launch path was used.
                builder.appendQueryParameter( GiftList.PARAMETER_InPreviewMode, String.valueOf( InPreviewMode ) );
                Uri appUri = builder.build();
                return appUri;
            }

            public static void routerNavigation( boolean InPreviewMode ) {
                // Reaches the same unified entry and page name as a converted
                // /CICCoinModule/GiftList Uri.
                ARouter.getInstance()
                        .build( CICCoinAppPage.ROUTER_ACTIVITY_NAME_CICCoinActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withBoolean( PARAMETER_InPreviewMode, InPreviewMode )
                        .navigation();
            }
        }
    }


    /**
     * Gift 模块的页面请求处理
     */
    public static class GiftAppPage {
        /**
         * Module segment for gift pages; the two route constants below spell /GivingGiftModule as
         * literals instead of building on this field, so changing this field alone would leave
         * them on the old group.
         */
        public static final String MODULE_NAME = "GivingGiftModule";
        /**
         * Shared by list, creator and detail pages.
         */
        public static final String ROUTER_ACTIVITY_NAME_GiftActivity = "/GivingGiftModule/GiftActivity";
        /**
         * Shared by the redemption-related pages, which Router_PageName tells apart.
         */
        public static final String ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity = "/GivingGiftModule/GiftRedemptRecordActivity";

        /**
         * 路由表格
         */
        public static String getRouterPath8PageName(Uri appUri) {
            // Null-path guard: this returns null, while the module check below would throw for the
            // same Uri.
            if (appUri.getPath() == null) {
                return null;
            }

            switch ( appUri.getPath() ) {
                // Three pages map to GiftActivity and five to GiftRedemptRecordActivity; each
                // Activity learns which page to show from the Router_PageName value appended
                // during conversion.
                case GiftList.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftActivity;
                case GiftCreator.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftActivity;
                case GiftDetail.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftActivity;
                case GiftRedeemDetail.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                case GiftRedemptRecordList.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                case GiftRedemptRecordDetail.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                case GiftRedemptRecordCreator.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                case GiftRedemptRecordDetail4Staff.PATH:
                    return GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                default:
                    return null;
            }
        }

        /**
         * 定义进入这个模块的功能
         * @param appUri App 页面 Uri
         * @return true/false
         */
        public static boolean isGivingGiftModulePage(Uri appUri) {
            // No null guard, so a path-less Uri throws. RedeemSuccDialog is accepted here but has
            // no case in the routing table, so it counts as a gift page yet converts to null.
            switch ( appUri.getPath() ) {
                case GiftList.PATH:
                    return true;
                case GiftCreator.PATH:
                    return true;
                case GiftDetail.PATH:
                    return true;
                case GiftRedeemDetail.PATH:
                    return true;
                case GiftRedemptRecordList.PATH:
                    return true;
                case GiftRedemptRecordDetail.PATH:
                    return true;
                case GiftRedemptRecordCreator.PATH:
                    return true;
                case RedeemSuccDialog.PATH:
                    return true;
                case GiftRedemptRecordDetail4Staff.PATH:
                    return true;
            }
            return false;
        }

        /**
         * Gift 列表页面
         */
        public static class GiftList {
            public static final String PAGE_NAME = "GiftList";
            /**
             * Equals /GivingGiftModule/GiftList.
             */
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftList.PAGE_NAME;

            public static void routerNavigation(  ) {
                // Navigates straight to GiftActivity with Router_PageName set to GiftList, the
                // same destination a converted list Uri reaches.
                ARouter.getInstance()
                        .build( GiftAppPage.ROUTER_ACTIVITY_NAME_GiftActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            /**
             * App 内页面跳转使用的路径文本
             */
            public static String newAppLocalInstance(  ) {
                // Text form of the Uri built below; converting it gives a GiftActivity route with
                // Router_PageName=GiftList.
                return newAppUriLocalInstance().toString();
            }

            /**
             * App 内页面跳转使用的路径
             */
            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( GiftList.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }


        /**
         * Gift 创建页面
         */
        public static class GiftCreator {
            public static final String PAGE_NAME = "GiftCreator";
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftCreator.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                // Chained version of the same build: base builder, module segment, page segment,
                // with no query.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( MODULE_NAME ).appendPath( GiftCreator.PAGE_NAME )
                        .build().toString();
            }
        }

        /**
         * Gift 详情页面
         */
        public static class GiftDetail {
            public static final String PAGE_NAME = "GiftDetail";

            /**
             * Equals /GivingGiftModule/GiftDetail.
             */
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftDetail.PAGE_NAME;

            public static final String PARAMETER_GiftId = "GiftId";

            public static void routerNavigation( String GiftId ) {
                // Sends the id as a string extra under PARAMETER_GiftId, the same key the app Uri
                // below uses as a query name.
                ARouter.getInstance()
                        .build( GiftAppPage.ROUTER_ACTIVITY_NAME_GiftActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( PARAMETER_GiftId, GiftId )
                        .navigation();
            }


            public static String newAppLocalInstance( String GiftId ) {
                return newAppUriLocalInstance( GiftId ).toString();
            }

            public static Uri newAppUriLocalInstance( String GiftId ) {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( GiftDetail.PAGE_NAME );
                // The id travels as a query parameter; when this Uri is converted, buildUpon keeps
                // it next to the added Router_PageName, so the Activity sees GiftId under the same
                // key either way.
                builder.appendQueryParameter( PARAMETER_GiftId, GiftId );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 兑换成功弹窗
         */
        public static class RedeemSuccDialog {
            /**
             * The page name starts with a lower-case verb, unlike its siblings, so PATH is
             * /GivingGiftModule/showRedeemSuccDialog and any match needs exactly this spelling.
             */
            public static final String PAGE_NAME = "showRedeemSuccDialog";
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + RedeemSuccDialog.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                // Builds a recognized but unrouted gift path, so conversion of this string's Uri
                // yields null.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( MODULE_NAME ).appendPath( RedeemSuccDialog.PAGE_NAME )
                        .build().toString();
            }
        }


        /**
         * Gift 兑换详情页面
         */
        public static class GiftRedeemDetail {
            public static final String PAGE_NAME = "GiftRedeemDetail";
            /**
             * Equals /GivingGiftModule/GiftRedeemDetail, routed to GiftRedemptRecordActivity.
             */
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftRedeemDetail.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( MODULE_NAME ).appendPath( GiftRedeemDetail.PAGE_NAME )
                        .build().toString();
            }
        }

        /**
         * Gift 兑换记录列表
         */
        public static class GiftRedemptRecordList {
            public static final String PAGE_NAME = "GiftRedemptRecordList";
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftRedemptRecordList.PAGE_NAME;

            /**
             * Key and value are the same text, so the query reads ?PARAMETER_PageTitle=<title> and
             * the extra has the same key.
             */
            public static final String PARAMETER_PageTitle = "PARAMETER_PageTitle";
            public static void routerNavigation(  String pageTitle) {
                // Carries the caller's title under PARAMETER_PageTitle alongside the page name.
                ARouter.getInstance()
                        .build( GiftAppPage.ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( GiftRedemptRecordList.PARAMETER_PageTitle, pageTitle )
                        .navigation();
            }


            public static String newAppLocalInstance( String pageTitle ) {
                return newAppUriLocalInstance( pageTitle ).toString();
            }

            public static Uri newAppUriLocalInstance( String pageTitle ) {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( GiftRedemptRecordList.PAGE_NAME );
                // appendQueryParameter percent-encodes the title, so spaces or ampersands in it
                // stay inside one value.
                builder.appendQueryParameter( GiftRedemptRecordList.PARAMETER_PageTitle, pageTitle );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * Gift 兑换记录详情（员工使用）
         */
        public static class GiftRedemptRecordDetail4Staff {
            public static final String PAGE_NAME = "GiftRedemptRecordDetail4Staff";
            /**
             * Equals /GivingGiftModule/GiftRedemptRecordDetail4Staff.
             */
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftRedemptRecordDetail4Staff.PAGE_NAME;

            public static final String PARAMETER_QrCode = "PARAMETER_QrCode";


            public static String newAppLocalInstance( String qrCode ) {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendQueryParameter( PARAMETER_QrCode, qrCode );
                // The page segment is appended after the query, but Uri.Builder keeps path and
                // query apart, so the result is still
                // /GivingGiftModule/GiftRedemptRecordDetail4Staff?PARAMETER_QrCode=... and matches
                // PATH.
                builder.appendPath( GiftRedemptRecordDetail4Staff.PAGE_NAME );
                return builder.build().toString();
            }
        }

        /**
         * Gift 兑换记录详情
         */
        public static class GiftRedemptRecordDetail {
            public static final String PAGE_NAME = "GiftRedemptRecordDetail";
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftRedemptRecordDetail.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                // Qualifies MODULE_NAME with GiftAppPage; inside this nested class the bare name
                // resolves to the same field.
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( GiftAppPage.MODULE_NAME )
                        .appendPath( GiftRedemptRecordDetail.PAGE_NAME )
                        .build().toString();
            }

            public static final String PARAMETER_GiftRedemptRecordId = "GiftRedemptRecordId";
        }

        public static class GiftRedemptRecordCreator {
            public static final String PAGE_NAME = "GiftRedemptRecordCreator";
            /**
             * Equals /GivingGiftModule/GiftRedemptRecordCreator, routed to
             * GiftRedemptRecordActivity.
             */
            public static final String PATH = "/" + GiftAppPage.MODULE_NAME + "/" + GiftRedemptRecordCreator.PAGE_NAME;

        /**
         * App 中显式页面跳转启动页面， 遵循 Ali 路由的 App 路径规范
         */
        public static String newAppLocalInstance(  ) {
            // Text form of the creator's app Uri, with no query parameters.
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath( MODULE_NAME ).appendPath( GiftRedemptRecordCreator.PAGE_NAME )
                    .build().toString();
        }
        }
    }

    /**
     * hongkongCommon 模块的页面请求处理
     */
    public static class HongkongCommon {
        /**
         * Route paths below sit under /hongkongCommon, matching this segment as literals.
         */
        public static final String MODULE_NAME = "hongkongCommon";
        public static final String ROUTER_ACTIVITY_NAME_ContactUsActivity = "/hongkongCommon/ContactUsActivity";
        public static final String ROUTER_ACTIVITY_NAME_EResidentCardActivity = "/hongkongCommon/EResidentCardActivity";
        public static final String ROUTER_ACTIVITY_NAME_GuidancePageActivity = "/hongkongCommon/GuidancePageActivity";
        public static final String ROUTER_ACTIVITY_NAME_LoginActivity = "/hongkongCommon/LoginActivity";
        public static final String ROUTER_ACTIVITY_NAME_MainActivity = "/hongkongCommon/MainActivity";
        /**
         * Target of four pages: PersonalInfo, NicknameLoginSettings, MyProfile and ResetPassword.
         */
        public static final String ROUTER_ACTIVITY_NAME_PersonalCenterActivity = "/hongkongCommon/PersonalCenterActivity";
        public static final String ROUTER_ACTIVITY_NAME_QrCodeResultActivity = "/hongkongCommon/QrCodeResultActivity";
        public static final String ROUTER_ACTIVITY_NAME_SettingsActivity = "/hongkongCommon/SettingsActivity";

        /**
         * 路由表格
         */
        public static String getRouterPath8PageName(Uri appUri) {
            // Guarded here, while isHongkongCommonPage, which callers run first, has no guard.
            if (appUri.getPath() == null) {
                return null;
            }

            // No default branch; unmatched paths leave the switch and reach the null return.
            // AppLoginPage and FindPassword8EmailPage share LoginActivity.
            switch ( appUri.getPath() ) {
                case HongkongCommon.PersonalInfo.PATH:
                    return ROUTER_ACTIVITY_NAME_PersonalCenterActivity;
                case HongkongCommon.AppLoginPage.PATH:
                    return ROUTER_ACTIVITY_NAME_LoginActivity;
                case HongkongCommon.NicknameLoginSettings.PATH:
                    return ROUTER_ACTIVITY_NAME_PersonalCenterActivity;
                case HongkongCommon.QrScanner.PATH:
                    return ROUTER_ACTIVITY_NAME_QrCodeResultActivity;
                case HongkongCommon.MyProfile.PATH:
                    return ROUTER_ACTIVITY_NAME_PersonalCenterActivity;
                case HongkongCommon.FindPassword8EmailPage.PATH:
                    return ROUTER_ACTIVITY_NAME_LoginActivity;
                case HongkongCommon.AppGuidancePage.PATH:
                    return ROUTER_ACTIVITY_NAME_GuidancePageActivity;
                case HongkongCommon.AppHomePage.PATH:
                    return ROUTER_ACTIVITY_NAME_MainActivity;
                case HongkongCommon.AppSettingsPage.PATH:
                    return ROUTER_ACTIVITY_NAME_SettingsActivity;
                case HongkongCommon.ResetPassword.PATH:
                    return ROUTER_ACTIVITY_NAME_PersonalCenterActivity;
                case HongkongCommon.EResidentCard.PATH:
                    return ROUTER_ACTIVITY_NAME_EResidentCardActivity;
                case HongkongCommon.ContactUsPage.PATH:
                    return ROUTER_ACTIVITY_NAME_ContactUsActivity;
            }
            return null;
        }

        /**
         * 定义进入 hongkongCommon 模块的页面
         */
        public static boolean isHongkongCommonPage(Uri appUri) {
            // Twelve cases, the same twelve as the routing table, so each page recognized here has
            // a non-null route. The deprecated OldFavouritePage and OldInboxPage are absent, so
            // their paths are not route-defined. No null guard.
            switch ( appUri.getPath() ) {
                case HongkongCommon.PersonalInfo.PATH:
                    return true;
                case HongkongCommon.AppLoginPage.PATH:
                    return true;
                case HongkongCommon.NicknameLoginSettings.PATH:
                    return true;
                case HongkongCommon.QrScanner.PATH:
                    return true;
                case HongkongCommon.MyProfile.PATH:
                    return true;
                case HongkongCommon.FindPassword8EmailPage.PATH:
                    return true;
                case HongkongCommon.AppGuidancePage.PATH:
                    return true;
                case HongkongCommon.AppHomePage.PATH:
                    return true;
                case HongkongCommon.AppSettingsPage.PATH:
                    return true;
                case HongkongCommon.ResetPassword.PATH:
                    return true;
                case HongkongCommon.EResidentCard.PATH:
                    return true;
                case HongkongCommon.ContactUsPage.PATH:
                    return true;
            }

            return false;
        }

        /**
         * 首页
         */
        public static class AppHomePage {
            /**
             * Page names in this module are lower camel case, giving PATH
             * /hongkongCommon/appHomePage.
             */
            public static final String PAGE_NAME = "appHomePage";
            public static final String PATH = "/" + HongkongCommon.MODULE_NAME + "/" + PAGE_NAME;

            public static void routerNavigation() {
                // Opens MainActivity with Router_PageName=appHomePage, matching what conversion of
                // the app path produces.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_MainActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( HongkongCommon.MODULE_NAME )
                        .appendPath( HongkongCommon.AppHomePage.PAGE_NAME )
                        .build().toString();
            }
        }


        /**
         * 设置页面
         */
        public static class AppSettingsPage {
            public static final String PAGE_NAME = "appSettingsPage";
            /**
             * Equals /hongkongCommon/appSettingsPage, routed to SettingsActivity.
             */
            public static final String PATH = "/" + HongkongCommon.MODULE_NAME + "/" + PAGE_NAME;

            public static void routerNavigation(  ) {
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_SettingsActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            /**
             * APP 中使用的
             */
            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( MODULE_NAME ).appendPath( AppSettingsPage.PAGE_NAME )
                        .build().toString();
            }
        }

        /**
         * 联系我们
         */
        public static class ContactUsPage {
            public static final String PAGE_NAME = "contactUsPage";
            /**
             * The bare MODULE_NAME resolves to HongkongCommon.MODULE_NAME, the field of the
             * enclosing class.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static void routerNavigation() {
                // Direct launch of ContactUsActivity; conversion of /hongkongCommon/contactUsPage
                // reaches the same route and page name.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_ContactUsActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            /**
             * APP 中使用的
             */
            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( ContactUsPage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 引导页
         */
        public static class AppGuidancePage {
            public static final String PAGE_NAME = "appGuidancePage";
            /**
             * Equals /hongkongCommon/appGuidancePage.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static void routerNavigation(  ) {
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_GuidancePageActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance( ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( AppGuidancePage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 登录页
         */
        public static class AppLoginPage {
            public static final String PAGE_NAME = "appLoginPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static void routerNavigation(  ) {
                // Login without a return target: no RETURN_URL extra is put in, so the receiver
                // finds the key absent rather than empty.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_LoginActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            /**
             * Extra key carried only by the overload below.
             */
            public static final String RETURN_URL = "RETURN_URL";
            public static void routerNavigation( String returnUrl ) {
                // Adds the caller's returnUrl as a string extra next to the page name.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_LoginActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( RETURN_URL, returnUrl )
                        .navigation();
            }


            public static String newAppLocalInstance( ) {
                // The app Uri has no RETURN_URL query, so a login opened by converting it gets
                // only Router_PageName.
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( AppLoginPage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 邮箱找回密码
         */
        public static class FindPassword8EmailPage {
            public static final String PAGE_NAME = "findPassword8Email";
            /**
             * PATH is /hongkongCommon/findPassword8Email, so matching needs the page name as
             * written here.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + FindPassword8EmailPage.PAGE_NAME;


            public static void routerNavigation(  ) {
                // Same Activity as AppLoginPage; only Router_PageName=findPassword8Email separates
                // the two.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_LoginActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( FindPassword8EmailPage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 我的资料
         */
        public static class MyProfile {
            public static final String PAGE_NAME = "myProfile";
            public static final String PATH = "/" + MODULE_NAME + "/" + MyProfile.PAGE_NAME;


            public static void routerNavigation(  ) {
                // One of four pages on PersonalCenterActivity, picked out there by
                // Router_PageName=myProfile.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_PersonalCenterActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( MyProfile.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 修改密码
         */
        public static class ResetPassword {
            public static final String PAGE_NAME = "resetPassword";
            public static final String PATH = "/" + MODULE_NAME + "/" + ResetPassword.PAGE_NAME;


            public static void routerNavigation(  ) {
                // PersonalCenterActivity again, this time with Router_PageName=resetPassword.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_PersonalCenterActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( ResetPassword.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 登录昵称设置
         */
        public static class NicknameLoginSettings {
            public static final String PAGE_NAME = "nicknameLoginSettings";
            public static final String PATH = "/" + MODULE_NAME + "/" + NicknameLoginSettings.PAGE_NAME;


            public static void routerNavigation(  ) {
                // PersonalCenterActivity with Router_PageName=nicknameLoginSettings.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_PersonalCenterActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( NicknameLoginSettings.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * E-Resident Card
         */
        public static class EResidentCard {
            public static final String PAGE_NAME = "eResidentCard";
            public static final String PATH = "/" + MODULE_NAME + "/" + EResidentCard.PAGE_NAME;


            public static void routerNavigation(  ) {
                // Only page routed to EResidentCardActivity.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_EResidentCardActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( EResidentCard.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 扫码页面
         */
        public static class QrScanner {
            public static final String PAGE_NAME = "qrScanner";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


            public static void routerNavigation(  ) {
                // Opens QrCodeResultActivity with Router_PageName=qrScanner.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_QrCodeResultActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( QrScanner.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 个人信息
         */
        public static class PersonalInfo {
            public static final String PAGE_NAME = "personalInfo";
            public static final String PATH = "/" + MODULE_NAME + "/" + PersonalInfo.PAGE_NAME;


            public static void routerNavigation() {
                // PersonalCenterActivity with Router_PageName=personalInfo, matching a converted
                // /hongkongCommon/personalInfo Uri.
                ARouter.getInstance()
                        .build( HongkongCommon.ROUTER_ACTIVITY_NAME_PersonalCenterActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }


            public static String newAppLocalInstance(  ) {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();

                builder.appendPath( HongkongCommon.MODULE_NAME );
                builder.appendPath( PersonalInfo.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 收藏夹
         */
        @Deprecated
        public static class OldFavouritePage {
            public static final String PAGE_NAME = "oldFavouritePage";
            /**
             * Neither hongkongCommon switch lists this path, so a Uri built here is not
             * route-defined and converts to null.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + OldFavouritePage.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( HongkongCommon.MODULE_NAME ).appendPath( OldFavouritePage.PAGE_NAME )
                        .build().toString();
            }
        }

        /**
         * 收件箱
         */
        @Deprecated
        public static class OldInboxPage {
            public static final String PAGE_NAME = "oldInboxPage";
            /**
             * Likewise absent from both switches, so this page has no route.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + OldInboxPage.PAGE_NAME;

            public static String newAppLocalInstance(  ) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( HongkongCommon.MODULE_NAME ).appendPath( OldInboxPage.PAGE_NAME )
                        .build().toString();
            }
        }
    }

    /**
     * 商家联盟模块
     */
    public static class MerchantModuleAppPage {
        /**
         * Module segment hkOldMerchant; both route constants below repeat it as literals.
         */
        public static final String MODULE_NAME = "hkOldMerchant";
        public static final String ROUTER_ACTIVITY_NAME_MerchantActivityV2 = "/hkOldMerchant/MerchantActivityV2";
        public static final String ROUTER_ACTIVITY_NAME_MerchantStartActivity = "/hkOldMerchant/MerchantStartActivity";

        /**
         * 定义进入商家模块的页面
         */
        public static boolean isMerchantModuleAppPage(Uri appUri) {
            // Unlike the first three modules, this one returns false for a path-less Uri instead
            // of throwing.
            if (appUri.getPath() == null) {
                return false;
            }

            // Three cases only; MerchantStart.PATH is missing here, so its mapping in
            // getRouterPath8PageName is never reached from getRouteUriFromAppPageUri.
            switch ( appUri.getPath() ) {
                case Merchant.PATH:
                    return true;
                case MerchantDetailResult.PATH:
                    return true;
                case ModuleSearchResult.PATH:
                    return true;
            }

            return false;
        }

        /**
         * 查找页面路径，对应的统一路由路径名。统一路由的页面跳转，共用了一个Activity，使用 PAGE_NAME 区分页面功能
         */
        public static String getRouterPath8PageName(Uri appUri) {
            if (appUri.getPath() == null) {
                return null;
            }

            // Three pages share MerchantActivityV2; MerchantStart alone goes to
            // MerchantStartActivity.
            switch ( appUri.getPath() ) {
                case Merchant.PATH:
                    return MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2;
                case MerchantDetailResult.PATH:
                    return MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2;
                case ModuleSearchResult.PATH:
                    return MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2;
                case MerchantStart.PATH:
                    return MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity;
            }
            return null;
        }

        /**
         * 商家模块启动页
         */
        public static class MerchantStart {
            public static final String PAGE_NAME = "MerchantStartActivity";
            /**
             * PAGE_NAME equals the Activity's route name, giving PATH
             * /hkOldMerchant/MerchantStartActivity.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            @Deprecated
            public static void routerNavigation(  ) {
                ARouter.getInstance()
                        .build( MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }
        }

        /**
         * 商家详情
         */
        public static class MerchantDetailResult {
            public static final String PAGE_NAME = "MerchantDetailResult";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static final String PARAMETER_merchantClass = "merchantClass";
            public static final String PARAMETER_merchantItem = "merchantItem";
            public static final String PARAMETER_actionSource = "actionSource";

            /**
             * All three values are sent as string extras; a null argument becomes a null extra
             * under its key.
             */
            public static void routerNavigation( String merchantClass, String merchantItem, String actionSource ) {
                ARouter.getInstance()
                        .build( MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2 )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( PARAMETER_merchantClass, merchantClass )
                        .withString( PARAMETER_merchantItem, merchantItem )
                        .withString( PARAMETER_actionSource, actionSource )
                        .navigation();
            }
        }

        /**
         * 商家模块搜索
         */
        public static class ModuleSearchResult {
            public static final String PAGE_NAME = "ModuleSearchResult";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static final String PARAMETER_searchConditionsBean = "searchConditionsBean";
            public static final String PARAMETER_merchantClass = "merchantClass";

            public static void routerNavigation( String merchantClass, String searchConditionsBean ) {
                // Both values go as strings; searchConditionsBean carries the search conditions as
                // text, not as an object.
                ARouter.getInstance()
                        .build( MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2 )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( PARAMETER_merchantClass, merchantClass )
                        .withString( PARAMETER_searchConditionsBean, searchConditionsBean )
                        .navigation();
            }
        }


        /**
         * 商家列表
         */
        public static class Merchant {
            public static final String PAGE_NAME = "merchantList";
            /**
             * PATH /hkOldMerchant/merchantList. This module has no app-Uri builders, so its pages
             * are opened through routerNavigation here.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + Merchant.PAGE_NAME;

            /**
             * SERVICE is sent as an int extra and the two ids as strings;
             * VisitorRegisterAppPage.RegisterRecord repeats the same three keys.
             */
            public static final String PARAMETER_SERVICE = "SERVICE"; public static final String APP_ESTATE_ID = "AppEstateId";
            public static final String APP_MERCHANT_ID = "AppMerchantId";

            @Deprecated
            public static void routerNavigation( int service, String estateId, String merchantId ) {
                ARouter.getInstance()
                        .build( MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2 )
                        .withInt( PARAMETER_SERVICE, service )
                        .withString( APP_ESTATE_ID, estateId )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( APP_MERCHANT_ID, merchantId )
                        .navigation();
            }

            /**
             * 使用已保存的屋苑和商家 ID 进入商家列表
             */
            public static void routerNavigation() {

                // The saved merchant estate is read on every call and used without a null check,
                // so getAppMerchantEstate must return an object here.
                AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
                String estateId = appMerchantEstate.getAppEstateId();
                String merchantId = appMerchantEstate.getAppMerchantId();

                // The service value is fixed at 2 here, while the deprecated overload above takes
                // it from the caller.
                ARouter.getInstance()
                        .build( MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantActivityV2 )
                        .withInt( PARAMETER_SERVICE, 2 )
                        .withString( APP_ESTATE_ID, estateId )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( APP_MERCHANT_ID, merchantId )
                        .navigation();
            }
        }
    }

    /**
     * 登记模块
     */
    public static class VisitorRegisterAppPage {
        /**
         * Route under /VisitorRegister; neither routing entry point consults this module.
         */
        public static final String MODULE_NAME = "VisitorRegister";
        public static final String ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity = "/VisitorRegister/RegisterRecordStartActivity";

        /**
         * 定义进入登记模块的页面
         */
        public static boolean isMerchantModuleAppPage(Uri appUri) {
            // Checks VisitorRegister paths; isRouteDefinedPage and getRouteUriFromAppPageUri call
            // neither this nor the table below.
            if (appUri.getPath() == null) {
                return false;
            }

            switch ( appUri.getPath() ) {
                case RegisterRecord.PATH:
                    return true;
            }

            return false;
        }

        /**
         * 查找页面路径，对应的统一路由路径名。统一路由的页面跳转，共用了一个Activity，使用 PAGE_NAME 区分页面功能
         */
        public static String getRouterPath8PageName(Uri appUri) {
            if (appUri.getPath() == null) {
                return null;
            }

            // One case: /VisitorRegister/RegisterRecordHomePage maps to
            // RegisterRecordStartActivity.
            switch ( appUri.getPath() ) {
                case RegisterRecord.PATH:
                    return ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity;
            }
            return null;
        }

        /**
         * 登记记录首页
         */
        public static class RegisterRecord {
            public static final String PAGE_NAME = "RegisterRecordHomePage";
            /**
             * Equals /VisitorRegister/RegisterRecordHomePage.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + RegisterRecord.PAGE_NAME;

            public static final String PARAMETER_SERVICE = "SERVICE"; public static final String APP_ESTATE_ID = "AppEstateId";
            public static final String APP_MERCHANT_ID = "AppMerchantId";

            public static void routerNavigation( int service, String estateId, String merchantId ) {
                // Sends service as int, the ids as strings, and Router_PageName, like the
                // deprecated merchant overload.
                ARouter.getInstance()
                        .build( VisitorRegisterAppPage.ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity )
                        .withInt( PARAMETER_SERVICE, service )
                        .withString( APP_ESTATE_ID, estateId )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( APP_MERCHANT_ID, merchantId )
                        .navigation();
            }

            public static void routerNavigation() {
                // Navigates with no extras at all, not even Router_PageName, unlike the overload
                // above.
                ARouter.getInstance()
                        .build( VisitorRegisterAppPage.ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity )
                        .navigation();
            }
        }
    }

    /**
     * 外卖模块
     */
    public static class TakeoutModuleAppPage {
        public static final String MODULE_NAME = "Takeout";
        /**
         * Only route of the Takeout module.
         */
        public static final String ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity = "/Takeout/TakeoutOrderMgtActivity";

        /**
         * 定义进入外卖模块的页面
         */
        public static boolean isTakeoutModuleAppPage(Uri appUri) {
            // Returns false for a path-less Uri rather than throwing.
            if (appUri.getPath() == null) {
                return false;
            }

            switch ( appUri.getPath() ) {
                case OrderMgt.PATH:
                    return true;
            }

            return false;
        }

        /**
         * 查找页面路径，对应的统一路由路径名。统一路由的页面跳转，共用了一个Activity，使用 PAGE_NAME 区分页面功能
         */
        public static String getRouterPath8PageName(Uri appUri) {
            if (appUri.getPath() == null) {
                return null;
            }

            // Single case: /Takeout/OrderMgt maps to TakeoutOrderMgtActivity.
            switch ( appUri.getPath() ) {
                case OrderMgt.PATH:
                    return ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity;
            }
            return null;
        }

        /**
         * 外卖订单管理
         */
        public static class OrderMgt {
            public static final String PAGE_NAME = "OrderMgt";
            /**
             * Equals /Takeout/OrderMgt.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + OrderMgt.PAGE_NAME;

            public static void routerNavigation() {
                MMKVHelper.getAppMerchantEstate();

                // Opens the order Activity with Router_PageName=OrderMgt, the same value a
                // converted /Takeout/OrderMgt Uri would carry.
                ARouter.getInstance()
                        .build( TakeoutModuleAppPage.ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            /**
             * App 中显式页面跳转启动页面， 遵循 Ali 路由的 App 路径规范
             */
            public static String newAppLocalInstance( ) {
                return newAppUriLocalInstance().toString();
            }

            /**
             * App 中显式页面跳转启动页面， 遵循 Ali 路由的 App 路径规范
             */
            private static Uri newAppUriLocalInstance() {
                // Private, so only the string form leaves this class.
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( OrderMgt.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }
    }

    /**
     * 通用页面模块
     */
    public static class CommonAppPage {
        public static final String MODULE_NAME = "common";
        public static final String ROUTER_ACTIVITY_NAME_CommonMapActivity = "/common/CommonMapActivity";
        /**
         * The PDF route lives under /pdfviewer, not the common group, so /common/pdf converts to a
         * route in a different group.
         */
        public static final String ROUTER_ACTIVITY_NAME_CommonPdfActivity = "/pdfviewer/CommonPdfActivity";

        /**
         * 定义进入通用模块的页面
         */
        public static boolean isCommonAppPage(Uri appUri) {
            // Returns false for a path-less Uri rather than throwing.
            if (appUri.getPath() == null) {
                return false;
            }

            switch ( appUri.getPath() ) {
                case Map.PATH:
                    return true;
                case Pdf.PATH:
                    return true;
            }

            return false;
        }

        /**
         * 查找页面路径，对应的统一路由路径名。统一路由的页面跳转，共用了一个Activity，使用 PAGE_NAME 区分页面功能
         */
        public static String getRouterPath8PageName(Uri appUri) {
            if (appUri.getPath() == null) {
                return null;
            }

            // Map and Pdf go to separate Activities, each getting its page name from conversion.
            switch ( appUri.getPath() ) {
                case Map.PATH:
                    return ROUTER_ACTIVITY_NAME_CommonMapActivity;
                case Pdf.PATH:
                    return ROUTER_ACTIVITY_NAME_CommonPdfActivity;
            }
            return null;
        }

        /**
         * 地图页面
         */
        public static class Map {
            public static final String PAGE_NAME = "map";
            /**
             * Equals /common/map.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + Map.PAGE_NAME;

            public static final String PARAMETER_addressName = "addressName";
            public static final String PARAMETER_longitude = "longitude";
            public static final String PARAMETER_latitude = "latitude";
            public static final String PARAMETER_addressDetail = "addressDetail";

            public static String newAppLocalInstance( String addressName, String longitude, String latitude, String addressDetail ) {
                // The public method takes longitude before latitude, while the private builder
                // takes latitude first; this call passes them in the builder's order, so each
                // value lands on its own key.
                return newAppUriLocalInstance( addressName, latitude, longitude, addressDetail ).toString();
            }

            private static Uri newAppUriLocalInstance( String addressName, String latitude, String longitude, String addressDetail ) {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( Map.PAGE_NAME );

                // Query order is addressName, longitude, latitude, addressDetail; each value is
                // percent-encoded and kept by buildUpon during conversion.
                builder.appendQueryParameter( PARAMETER_addressName, addressName );
                builder.appendQueryParameter( PARAMETER_longitude, longitude );
                builder.appendQueryParameter( PARAMETER_latitude, latitude );
                builder.appendQueryParameter( PARAMETER_addressDetail, addressDetail );

                Uri appUri = builder.build();
                return appUri;
            }

            public static void routerNavigation( String addressName, String longitude, String latitude, String addressDetail ) {
                MMKVHelper.getAppMerchantEstate();

                // Coordinates are sent as strings, the same form the app Uri carries them in as
                // query values.
                ARouter.getInstance()
                        .build( CommonAppPage.ROUTER_ACTIVITY_NAME_CommonMapActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( PARAMETER_addressName, addressName )
                        .withString( PARAMETER_longitude, longitude )
                        .withString( PARAMETER_latitude, latitude )
                        .withString( PARAMETER_addressDetail, addressDetail )
                        .navigation();
            }
        }

        /**
         * PDF 页面
         */
        public static class Pdf {
            public static final String PAGE_NAME = "pdf";
            /**
             * Equals /common/pdf.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String PARAMETER_pdfUrl = "pdfUrl";
            public static final String PARAMETER_pdfTitle = "pdfTitle";
            public static final String PARAMETER_isShowShareBtn = "isShowShareBtn";

            public static String newAppLocalInstance( String pdfTitle, String pdfUrl, boolean isShowShareBtn ) {
                // Argument order here is title, url, flag, while the query below is written url
                // first.
                return newAppUriLocalInstance( pdfTitle, pdfUrl, isShowShareBtn ).toString();
            }

            public static Uri newAppUriLocalInstance( String pdfTitle, String pdfUrl, boolean isShowShareBtn ) {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( Pdf.PAGE_NAME );

                // appendQueryParameter percent-encodes the URL, so a URL containing its own
                // ?a=1&b=2 stays a single pdfUrl value.
                builder.appendQueryParameter( Pdf.PARAMETER_pdfUrl, pdfUrl );
                builder.appendQueryParameter( Pdf.PARAMETER_pdfTitle, pdfTitle );
                // The flag becomes "true" or "false" in the query but is sent as a boolean extra
                // by routerNavigation, so its type depends on the launch path.
                builder.appendQueryParameter( Pdf.PARAMETER_isShowShareBtn, String.valueOf( isShowShareBtn ) );

                Uri appUri = builder.build();
                return appUri;
            }

            public static void routerNavigation( String pdfTitle, String pdfUrl, boolean isShowShareBtn ) {
                MMKVHelper.getAppMerchantEstate();
                // Opens the /pdfviewer route with the title, URL and share flag as extras.
                ARouter.getInstance()
                        .build( CommonAppPage.ROUTER_ACTIVITY_NAME_CommonPdfActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withString( PARAMETER_pdfUrl, pdfUrl )
                        .withString( PARAMETER_pdfTitle, pdfTitle )
                        .withBoolean( PARAMETER_isShowShareBtn, isShowShareBtn )
                        .navigation();
            }
        }
    }

    /**
     * 公告模块
     */
    public static class AnnounceModuleAppPage {
        public static final String MODULE_NAME = "AnnounceModule";
        /**
         * The list and home page use this Activity.
         */
        public static final String ROUTER_ACTIVITY_NAME_AnnounceActivity = "/AnnounceModule/AnnounceActivity";
        public static final String ROUTER_ACTIVITY_NAME_AnnounceDetailActivity = "/AnnounceModule/AnnounceDetailActivity";

        /**
         * 定义进入公告模块的页面功能
         */
        public static boolean isAnnounceModulePage(Uri appUri) {
            // No null guard, so a path-less Uri throws; and neither routing entry point calls this
            // module, so these checks run only when called directly.
            switch ( appUri.getPath() ) {
                case AnnounceList.PATH:
                    return true;
                case HomePage.PATH:
                    return true;
                case AnnounceDetail.PATH:
                    return true;
            }
            return false;
        }

        public static String getRouterPath8PageName(Uri appUri) {
            if (appUri.getPath() == null) {
                return null;
            }

            // HomePage and AnnounceList share AnnounceActivity; AnnounceDetail has its own
            // Activity.
            switch ( appUri.getPath() ) {
                case HomePage.PATH:
                    return AnnounceModuleAppPage.ROUTER_ACTIVITY_NAME_AnnounceActivity;
                case AnnounceList.PATH:
                    return AnnounceModuleAppPage.ROUTER_ACTIVITY_NAME_AnnounceActivity;
                case AnnounceDetail.PATH:
                    return AnnounceModuleAppPage.ROUTER_ACTIVITY_NAME_AnnounceDetailActivity;
                default:
                    return null;
            }
        }


        /**
         * 公告首页
         */
        public static class HomePage {
            public static final String PAGE_NAME = "HomePage";
            /**
             * Equals /AnnounceModule/HomePage.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + HomePage.PAGE_NAME;

            public static void routerNavigation( boolean AppRouter ) {
                // Opens AnnounceActivity with Router_PageName=HomePage.
                ARouter.getInstance()
                        .build( ROUTER_ACTIVITY_NAME_AnnounceActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( HomePage.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }
        }

        /**
         * 公告列表
         */
        public static class AnnounceList {
            public static final String PAGE_NAME = "AnnounceList";
            /**
             * Equals /AnnounceModule/AnnounceList.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + AnnounceList.PAGE_NAME;

            public static String newAppLocalInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath( MODULE_NAME ).appendPath( AnnounceList.PAGE_NAME )
                        .build().toString();
            }

            public static void routerNavigation(  ) {
                // Same Activity as HomePage; only Router_PageName=AnnounceList tells them apart.
                ARouter.getInstance()
                        .build( ROUTER_ACTIVITY_NAME_AnnounceActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .navigation();
            }
        }

        /**
         * 公告详情
         */
        public static class AnnounceDetail {
            /**
             * PAGE_NAME is the text CICCoinDetail, so PATH is /AnnounceModule/CICCoinDetail and
             * the page name sent below is CICCoinDetail; only the module segment separates this
             * path from /CICCoinModule/CICCoinDetail.
             */
            public static final String PAGE_NAME = "CICCoinDetail";
            public static final String PATH = "/" + MODULE_NAME + "/" + AnnounceDetail.PAGE_NAME;

            public static String newAppLocalInstance() {
                // Text form of the private Uri below, with no notice id or type in its query.
                return newAppUriLocalInstance().toString();
            }

            private static Uri newAppUriLocalInstance() {
                AppPageStarterPresenter presenter = new AppPageStarterPresenter();
                Uri.Builder builder = presenter.getAppUriBuilder();
                builder.appendPath( MODULE_NAME );
                builder.appendPath( AnnounceDetail.PAGE_NAME );
                Uri appUri = builder.build();
                return appUri;
            }

            public static final String PARAMETER_NOTICE_ID = "noticeId";
            public static final String PARAMETER_TYPE = "type";
            public static final String PARAMETER_ACTION_SOURCE = "actionSource";

            /**
             * noticeId goes as a long extra and type as an int, unlike the string extras of most
             * launchers here, so the receiver has to read them with those types.
             */
            public static void routerNavigation( String actionSource, long noticeId, int type ) {
                ARouter.getInstance()
                        .build( ROUTER_ACTIVITY_NAME_AnnounceDetailActivity )
                        .withString( ROUTER_PAGE_NAME, PAGE_NAME )
                        .withLong( PARAMETER_NOTICE_ID, noticeId )
                        .withString( PARAMETER_ACTION_SOURCE, actionSource )
                        .withInt( PARAMETER_TYPE, type )
                        .navigation();
            }
        }
    }

}
