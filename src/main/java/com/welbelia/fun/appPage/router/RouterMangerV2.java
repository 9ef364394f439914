/*
 * Maps in-app page URIs of the form /module/page onto ARouter route paths and starts the matching
 * screen. Each nested ModuleAppPage implementation owns a module name, a set of page PATH
 * constants and a switch from page path to route path. The static registry, keyed by module name,
 * is searched in turn by isRouteDefinedPage, getRouterPathFromAppPageUri and
 * getRouteUriFromAppPageUri. goAppPage4Uri8ARrouter chains those lookups into one ARouter
 * navigation that carries the page name and every query parameter. The nested page classes either
 * build the matching app URI from AppPageStarterPresenter's builder or navigate straight to the
 * route with typed extras, and initRouter has to run before any of these navigations because they
 * all go through ARouter.getInstance().
 */
package com.welbelia.fun.appPage.router;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

import java.util.HashMap;
import java.util.Set;

/**
 * Holds only static state and static helpers. The registry below is shared by every caller in the
 * process and is a plain HashMap with no synchronisation of its own.
 */
public class RouterMangerV2 {

    /**
     * Extra and query key that carries the page segment of the app URI to the target activity.
     * Several pages share one route path and differ only in this value; for example, CICCoin's
     * GiftList and HomePage both route to /CICCoinModule/UnifiedEntrance.
     */
    public static final String ROUTER_PAGE_NAME = "Router_PageName";
    /**
     * Final segment of the single CICCoin route, combined below into
     * /CICCoinModule/UnifiedEntrance.
     */
    public static final String UNIFIED_ENTRANCE = "UnifiedEntrance";

    /**
     * Registry of page modules keyed by getModuleName(). It is created here as an empty map, so
     * the lookups see only modules added through registerModuleAppPage. HashMap iteration order is
     * unspecified, so when two registered modules claim the same path, which of them wins is not
     * fixed.
     */
    private static HashMap<String, ModuleAppPage> moduleAppPageHashMap = new HashMap<>();


    /**
     * Adds or replaces a module under its name: a second module with the same name overwrites the
     * first. moduleAppPage must not be null, since getModuleName() is called on it.
     */
    public static void registerModuleAppPage(ModuleAppPage moduleAppPage) {
        // A null map is recreated and seeded with the eight built-in modules, each under its own
        // MODULE_NAME, before the argument is stored. The argument is put last, so it replaces a
        // seeded module that has the same name.
        if (moduleAppPageHashMap == null) {
            moduleAppPageHashMap = new HashMap<>();
            CICCoinAppPage cicCoinAppPage = new CICCoinAppPage();
            moduleAppPageHashMap.put(cicCoinAppPage.getModuleName(), cicCoinAppPage);
            GiftAppPage giftAppPage = new GiftAppPage();
            moduleAppPageHashMap.put(giftAppPage.getModuleName(), giftAppPage);
            HongkongCommon hongkongCommon = new HongkongCommon();
            moduleAppPageHashMap.put(hongkongCommon.getModuleName(), hongkongCommon);
            CommonAppPage commonAppPage = new CommonAppPage();
            moduleAppPageHashMap.put(commonAppPage.getModuleName(), commonAppPage);
            TakeoutModuleAppPage takeoutModuleAppPage = new TakeoutModuleAppPage();
            moduleAppPageHashMap.put(takeoutModuleAppPage.getModuleName(), takeoutModuleAppPage);
            AnnounceModuleAppPage announceModuleAppPage = new AnnounceModuleAppPage();
            moduleAppPageHashMap.put(announceModuleAppPage.getModuleName(), announceModuleAppPage);
            MerchantModuleAppPage merchantModuleAppPage = new MerchantModuleAppPage();
            moduleAppPageHashMap.put(merchantModuleAppPage.getModuleName(), merchantModuleAppPage);
            VisitorRegisterAppPage visitorRegisterAppPage = new VisitorRegisterAppPage();
            moduleAppPageHashMap.put(visitorRegisterAppPage.getModuleName(), visitorRegisterAppPage);
        }
        moduleAppPageHashMap.put(moduleAppPage.getModuleName(), moduleAppPage);
    }

    /**
     * Removes whatever instance is stored under the argument's module name, not necessarily the
     * same object. An unknown name leaves the map unchanged.
     */
    public static void unregisterModuleAppPage(ModuleAppPage moduleAppPage) {
        // Recreates an empty map when null so that remove has a target; no built-in modules are
        // seeded on this path.
        if (moduleAppPageHashMap == null) {
            moduleAppPageHashMap = new HashMap<>();
        }
        moduleAppPageHashMap.remove(moduleAppPage.getModuleName());
    }

    /**
     * Call once with the Application before any navigation in this class, since every
     * build(...).navigation() goes through ARouter.getInstance().
     */
    public static void initRouter(Application application) {
        // Debug mode and logging are switched on before init, the order ARouter needs for these
        // flags to take effect. Both are enabled every time this runs, with no build-type check.
        ARouter.openDebug();
        ARouter.openLog();    // 打印日志
        ARouter.init(application);
    }

    /**
     * 判断是否是APP路由器默认定义的页面之一
     *
     * @param appPageUri
     * @return
     */
    public static boolean isRouteDefinedPage(final Uri appPageUri) {
        // Asks each registered module whether it claims the URI's path and stops at the first yes;
        // with an empty registry the answer is false. A claimed page may still have no route
        // (CICCoin's UserActivationStep1 maps to null), so true does not guarantee that navigation
        // will happen.
        for (java.util.Map.Entry<String, ModuleAppPage> entry : moduleAppPageHashMap.entrySet()) {
            ModuleAppPage moduleAppPage = entry.getValue();
            if (moduleAppPage.isContainAppPage(appPageUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewrites the app URI into a route URI: the path is replaced by the route path, the existing
     * query is kept and ROUTER_PAGE_NAME is appended. Null means either that no module claims the
     * path or that the claiming module has no route for it.
     */
    public static Uri getRouteUriFromAppPageUri(final Uri appPageUri) {
        for (java.util.Map.Entry<String, ModuleAppPage> entry : moduleAppPageHashMap.entrySet()) {
            ModuleAppPage moduleAppPage = entry.getValue();
            if (moduleAppPage.isContainAppPage(appPageUri)) {
                // Only the first claiming module is consulted. If its route is null, createNewUri
                // returns null and the method returns without trying the other modules.
                String newRouterPath = moduleAppPage.createRouterPath8PageName(appPageUri);
                // For /CICCoinModule/GiftList?InPreviewMode=true this gives the path
                // /CICCoinModule/UnifiedEntrance with the query
                // InPreviewMode=true&Router_PageName=GiftList, and the scheme and authority stay
                // unchanged.
                Uri newUri = createNewUri(appPageUri, newRouterPath);
                L.w4c("ArouterPath", "转化为新的阿里路由跳转：" + newUri);
                return newUri;
            }
        }
        return null;
    }

    /**
     * Runs the same first-match search as getRouteUriFromAppPageUri but returns only the route
     * path string, without building a URI or logging. It returns null for an unclaimed page and
     * for a claimed page that has no route.
     */
    public static String getRouterPathFromAppPageUri(final Uri appPageUri) {
        for (java.util.Map.Entry<String, ModuleAppPage> entry : moduleAppPageHashMap.entrySet()) {
            ModuleAppPage moduleAppPage = entry.getValue();
            if (moduleAppPage.isContainAppPage(appPageUri)) {
                String newRouterPath = moduleAppPage.createRouterPath8PageName(appPageUri);
                return newRouterPath;
            }
        }
        return null;
    }

    /**
     * Builds the route URI for a page that a module has already matched. The page name is taken
     * from the third element of the path split on '/', so this relies on the path having the
     * /module/page shape of the PATH constants.
     */
    private static Uri createNewUri(final Uri appPageUri, String newRouterPath) {
        // A page without a route path produces no URI, which lets getRouteUriFromAppPageUri return
        // null for it.
        if (newRouterPath == null) {
            return null;
        }
        // Splitting /CICCoinModule/GiftList on '/' gives ["", "CICCoinModule", "GiftList"]. The
        // leading empty string is why the page sits at index 2; a path with fewer than two
        // segments would run past the end of the array.
        String[] paths = appPageUri.getPath().split("/");
        String pageName = paths[2];
        Uri.Builder builder = appPageUri.buildUpon();
        // path() replaces the whole path, while buildUpon() keeps the scheme, authority, query and
        // fragment of the app URI.
        builder.path(newRouterPath);
        // Appended after the original query, so a Router_PageName parameter already present in the
        // app URI is not removed and the result then holds two values for that name.
        builder.appendQueryParameter(ROUTER_PAGE_NAME, pageName);
        Uri newUri = builder.build();
        return newUri;
    }

    /**
     * Entry point for opening an app page URI. It returns true once an ARouter navigation has been
     * issued, and false when no registered module claims the path or the claiming module has no
     * route. For /GivingGiftModule/GiftDetail?GiftId=7 it builds /GivingGiftModule/GiftActivity
     * with the extras Router_PageName=GiftDetail and GiftId="7".
     */
    public static boolean goAppPage4Uri8ARrouter(final Uri appPageUri) {
        L.w4c("ArouterPath", "處理跳轉: Uri = " + appPageUri);
        // Rejects unknown pages early. This check and the lookup below walk the same map in the
        // same order, so they settle on the same module as long as the map does not change between
        // them.
        if (!isRouteDefinedPage(appPageUri)) {
            return false;
        }
        // A null here is the case of a page that is claimed but has no route, such as
        // CICCoinModule/UserActivationStep1 or CICCoinCreator, and it ends in false below.
        String routerPath = getRouterPathFromAppPageUri(appPageUri);
        if (routerPath != null) {
            Bundle bundle = new Bundle();
            {
                // Same page-name extraction as createNewUri: index 2 of the split path is the page
                // segment.
                String path = appPageUri.getPath();
                String[] strings = path.split("/");
                bundle.putString(ROUTER_PAGE_NAME, strings[2]);
                // Every query parameter is copied into the bundle as a String, including values
                // that the typed routerNavigation helpers send as boolean, int or long. A page
                // reached this way gets InPreviewMode as the text "true", not as a boolean.
                Set<String> queryParameterNames = appPageUri.getQueryParameterNames();
                for (String queryParameterName : queryParameterNames) {
                    // getQueryParameter returns the first value for a repeated name, so later
                    // duplicates are dropped. A query parameter named Router_PageName overwrites
                    // the page name put just above, because it is written after it.
                    String queryParameter = appPageUri.getQueryParameter(queryParameterName);
                    bundle.putString(queryParameterName, queryParameter);
                }
            }
            // with(bundle) attaches all the collected extras in one call instead of one withString
            // call per key.
            Postcard postcard = ARouter.getInstance().build(routerPath).with(bundle);
            L.w("ArouterPath", "启动阿里路由跳转: Postcard = " + postcard.toString());
            // navigation() is called without a context and its return value is ignored, so the
            // true below means only that navigation was requested.
            postcard.navigation();
            return true;
        }
        return false;
    }

    /**
     * CICCoin module: six pages are claimed, four of them are served by the single UnifiedEntrance
     * route and told apart through ROUTER_PAGE_NAME, and two have no route.
     */
    public static class CICCoinAppPage implements ModuleAppPage {

        public static final String MODULE_NAME = "CICCoinModule";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        /**
         * Route path /CICCoinModule/UnifiedEntrance, shared by CICCoinDetail, GiftList,
         * CICCoinList and HomePage.
         */
        public static final String ROUTER_ACTIVITY_NAME_CICCoinActivity = "/" + MODULE_NAME + "/" + UNIFIED_ENTRANCE;

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isCICCoinModulePage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * Claims a path only when it exactly equals one of six PATH constants. The query is not
         * part of getPath(), so parameters never affect the match.
         */
        public static boolean isCICCoinModulePage(Uri uri) {
            String path = uri.getPath();
            switch (path) {
                case UserActivationStep1.PATH:
                case CICCoinDetail.PATH:
                case CICCoinCreator.PATH:
                case GiftList.PATH:
                case CICCoinList.PATH:
                case HomePage.PATH:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Maps a claimed page to its route by exact path comparison. A null path returns null
         * before the switch.
         */
        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                // UserActivationStep1 and CICCoinCreator are claimed by isCICCoinModulePage yet
                // return null here. For them goAppPage4Uri8ARrouter reports false and
                // getRouteUriFromAppPageUri gives null.
                case UserActivationStep1.PATH:
                    return null;
                case CICCoinDetail.PATH:
                case GiftList.PATH:
                case CICCoinList.PATH:
                case HomePage.PATH:
                    return ROUTER_ACTIVITY_NAME_CICCoinActivity;
                case CICCoinCreator.PATH:
                    return null;
                default:
                    return null;
            }
        }

        /**
         * PATH equals the path of the URI that newAppLocalInstance builds, which is what lets
         * isCICCoinModulePage recognise that URI again, provided the presenter's base builder adds
         * no path segments of its own.
         */
        public static class UserActivationStep1 {
            public static final String PAGE_NAME = "UserActivationStep1";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            /**
             * Appends the module segment, then the page segment, to the presenter's base builder;
             * the order of the appendPath calls must match PATH.
             */
            private static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }
        }




        /**
         * Claimed by the module but without a route path, so its URI is recognised yet cannot be
         * opened through the dispatcher.
         */
        public static class CICCoinCreator {
            public static final String PAGE_NAME = "CICCoinCreator";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            private static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }


        }



        /**
         * Shares the UnifiedEntrance route. newAppLocalInstance adds no query, so
         * PARAMETER_CICCoinId is not filled anywhere in this class.
         */
        public static class CICCoinDetail {
            public static final String PAGE_NAME = "CICCoinDetail";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static final String PARAMETER_CICCoinId = "CICCoinId";

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }
            private static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }
        }

        /**
         * Distinct from GiftAppPage.GiftList: this PATH is /CICCoinModule/GiftList and routes to
         * UnifiedEntrance.
         */
        public static class GiftList {
            public static final String PAGE_NAME = "GiftList";
            public static final String PARAMETER_InPreviewMode = "InPreviewMode";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(boolean isActivate) {
                Uri uri = newAppUriLocalInstance(isActivate);
                return uri.toString();
            }

            /**
             * The isActivate flag goes into the query under InPreviewMode as the text "true" or
             * "false".
             */
            public static Uri newAppUriLocalInstance(boolean isActivate) {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_InPreviewMode, String.valueOf(isActivate))
                        .build();
                return uri;
            }

            /**
             * Direct navigation that skips URI matching. It sends the page name as a String and
             * InPreviewMode as a boolean extra, unlike the String that goAppPage4Uri8ARrouter
             * copies from the URI.
             */
            public static void routerNavigation(boolean isActivate) {

                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_CICCoinActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withBoolean(PARAMETER_InPreviewMode, isActivate)
                        .navigation();
            }
        }




        /**
         * Another UnifiedEntrance page; only the page name is sent as an extra when it is opened.
         */
        public static class HomePage {
            public static final String PAGE_NAME = "HomePage";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            /**
             * Sends only the ROUTER_PAGE_NAME extra to UnifiedEntrance.
             */
            public static void routerNavigation(boolean isActivate) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_CICCoinActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }


        /**
         * Only builds the URI string; opening that URI through the dispatcher routes it to
         * UnifiedEntrance.
         */
        public static class CICCoinList {
            public static final String PAGE_NAME = "CICCoinList";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }
    }

    /**
     * Gift module: nine claimed pages are split between the GiftActivity and
     * GiftRedemptRecordActivity routes, and RedeemSuccDialog is claimed but has no route.
     */
    public static class GiftAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "GivingGiftModule";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        /**
         * Both route paths are derived from MODULE_NAME, giving
         * /GivingGiftModule/GiftRedemptRecordActivity and /GivingGiftModule/GiftActivity.
         */
        public static final String ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity = "/" + MODULE_NAME + "/GiftRedemptRecordActivity";
        public static final String ROUTER_ACTIVITY_NAME_GiftActivity = "/" + MODULE_NAME + "/GiftActivity";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isGivingGiftModulePage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * Exact path match against the nine gift page paths; the braces after the last case only
         * scope the return statement.
         */
        public static boolean isGivingGiftModulePage(Uri uri) {
            String path = uri.getPath();
            switch (path) {
                case GiftCreator.PATH:
                case GiftList.PATH:
                case GiftDetail.PATH:
                case RedeemSuccDialog.PATH:
                case GiftRedemptRecordCreator.PATH:
                case GiftRedemptRecordList.PATH:
                case GiftRedemptRecordDetail.PATH:
                case GiftRedeemDetail.PATH:
                case GiftRedemptRecordDetail4Staff.PATH: {
                    return true;
                }
                default:
                    return false;
            }
        }

        /**
         * The creator, detail and list pages share GiftActivity, and the five redemption pages
         * share GiftRedemptRecordActivity. RedeemSuccDialog falls through to default, so it is
         * recognised but cannot be opened by the dispatcher.
         */
        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case GiftCreator.PATH:
                case GiftDetail.PATH:
                case GiftList.PATH:
                    return ROUTER_ACTIVITY_NAME_GiftActivity;
                case GiftRedemptRecordCreator.PATH:
                case GiftRedemptRecordList.PATH:
                case GiftRedemptRecordDetail.PATH:
                case GiftRedeemDetail.PATH:
                case GiftRedemptRecordDetail4Staff.PATH:
                    return ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity;
                default:
                    return null;
            }
        }

        public static class GiftCreator {
            public static final String PAGE_NAME = "GiftCreator";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        /**
         * GiftId travels as a query value in the URI form and as a String extra in
         * routerNavigation, so both ways deliver the same type.
         */
        public static class GiftDetail {
            public static final String PAGE_NAME = "GiftDetail";

            public static final String PARAMETER_GiftId = "GiftId";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String giftId) {
                Uri uri = newAppUriLocalInstance(giftId);
                return uri.toString();
            }

            public static Uri newAppUriLocalInstance(String giftId) {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_GiftId, giftId)
                        .build();
                return uri;
            }

            /**
             * Opens GiftActivity directly with the page name and the gift id as String extras.
             */
            public static void routerNavigation(String giftId) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_GiftActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_GiftId, giftId)
                        .navigation();
            }
        }



        /**
         * Not the same class as CICCoinAppPage.GiftList: inside this module the name resolves to
         * this class, whose PATH is /GivingGiftModule/GiftList.
         */
        public static class GiftList {
            public static final String PAGE_NAME = "GiftList";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }
            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }


            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_GiftActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }


        }

        /**
         * PAGE_NAME differs from the class name, so the path segment is showRedeemSuccDialog.
         */
        public static class RedeemSuccDialog {
            public static final String PAGE_NAME = "showRedeemSuccDialog";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        public static class GiftRedeemDetail {
            public static final String PAGE_NAME = "GiftRedeemDetail";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        /**
         * The QR value travels as the query parameter whose key is the literal string
         * PARAMETER_QrCode.
         */
        public static class GiftRedemptRecordDetail4Staff {
            public static final String PAGE_NAME = "GiftRedemptRecordDetail4Staff";
            public static final String PARAMETER_QrCode = "PARAMETER_QrCode";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String qr) {

                // Uri.Builder keeps the path and the query apart, so appending the query before
                // the page segment still yields
                // .../GivingGiftModule/GiftRedemptRecordDetail4Staff?PARAMETER_QrCode=<qr>, whose
                // path matches PATH.
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendQueryParameter(PARAMETER_QrCode, qr)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }


        /**
         * The title goes into the URI query and into the route extra under PARAMETER_PageTitle, as
         * a String both ways.
         */
        public static class GiftRedemptRecordList {
            public static final String PAGE_NAME = "GiftRedemptRecordList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String PARAMETER_PageTitle = "PARAMETER_PageTitle";

            public static String newAppLocalInstance(String title) {
                Uri uri = newAppUriLocalInstance(title);
                return uri.toString();
            }
            public static Uri newAppUriLocalInstance(String title) {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_PageTitle, title)
                        .build();
                return uri;
            }

            public static void routerNavigation(String title) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_GiftRedemptRecordActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_PageTitle, title)
                        .navigation();
            }
        }


        /**
         * newAppLocalInstance adds no query, so the PARAMETER_GiftRedemptRecordId key is not
         * filled in this class.
         */
        public static class GiftRedemptRecordDetail {
            public static final String PAGE_NAME = "GiftRedemptRecordDetail";
            public static final String PARAMETER_GiftRedemptRecordId = "GiftRedemptRecordId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {

                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        /**
         * Opened by URI, this page reaches GiftRedemptRecordActivity with only the page name and
         * no other extras.
         */
        public static class GiftRedemptRecordCreator {
            public static final String PAGE_NAME = "GiftRedemptRecordCreator";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {

                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }


    }


    /**
     * Common pages: twelve claimed paths spread over eight route paths, with LoginActivity and
     * PersonalCenterActivity each hosting several pages.
     */
    public static class HongkongCommon implements ModuleAppPage {
        public static final String MODULE_NAME = "hongkongCommon";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        /**
         * All eight route paths are built from MODULE_NAME, so they share the hongkongCommon
         * group.
         */
        public static final String ROUTER_ACTIVITY_NAME_GuidancePageActivity = "/" + MODULE_NAME + "/GuidancePageActivity";
        public static final String ROUTER_ACTIVITY_NAME_LoginActivity = "/" + MODULE_NAME + "/LoginActivity";
        public static final String ROUTER_ACTIVITY_NAME_SettingsActivity = "/" + MODULE_NAME + "/SettingsActivity";
        public static final String ROUTER_ACTIVITY_NAME_EResidentCardActivity = "/" + MODULE_NAME + "/EResidentCardActivity";
        public static final String ROUTER_ACTIVITY_NAME_MainActivity = "/" + MODULE_NAME + "/MainActivity";
        public static final String ROUTER_ACTIVITY_NAME_ContactUsActivity = "/" + MODULE_NAME + "/ContactUsActivity";
        public static final String ROUTER_ACTIVITY_NAME_QrCodeResultActivity = "/" + MODULE_NAME + "/QrCodeResultActivity";
        public static final String ROUTER_ACTIVITY_NAME_PersonalCenterActivity = "/" + MODULE_NAME + "/PersonalCenterActivity";


        @Override
        public boolean isContainAppPage(Uri uri) {
            return isHongkongCommonPage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * Every path claimed by isHongkongCommonPage has a route here, so in this module a match
         * always leads to navigation.
         */
        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {


                // The home page route is MainActivity.
                case AppHomePage.PATH:
                    return ROUTER_ACTIVITY_NAME_MainActivity;
                case AppGuidancePage.PATH:
                    return ROUTER_ACTIVITY_NAME_GuidancePageActivity;
                // Login and email password recovery share LoginActivity; ROUTER_PAGE_NAME tells
                // them apart.
                case AppLoginPage.PATH:
                case FindPassword8EmailPage.PATH:
                    return ROUTER_ACTIVITY_NAME_LoginActivity;
                // Four profile-related pages share PersonalCenterActivity.
                case PersonalInfo.PATH:
                case NicknameLoginSettings.PATH:
                case ResetPassword.PATH:
                case MyProfile.PATH:
                    return ROUTER_ACTIVITY_NAME_PersonalCenterActivity;
                case AppSettingsPage.PATH:
                    return ROUTER_ACTIVITY_NAME_SettingsActivity;
                case EResidentCard.PATH:
                    return ROUTER_ACTIVITY_NAME_EResidentCardActivity;
                case ContactUsPage.PATH:
                    return ROUTER_ACTIVITY_NAME_ContactUsActivity;
                // The scanner page routes to the QR result activity.
                case QrScanner.PATH:
                    return ROUTER_ACTIVITY_NAME_QrCodeResultActivity;
                default:
                    return null;
            }
        }

        /**
         * 判断是否是指定模块的定义好的页面
         *
         * @param appPageUri
         * @return
         */
        public static boolean isHongkongCommonPage(final Uri appPageUri) {
            // Exact match on the twelve page paths, mirroring the cases of getRouterPath8PageName
            // one to one.
            String path = appPageUri.getPath();
            switch (path) {
                case AppHomePage.PATH:
                case AppGuidancePage.PATH:
                case AppLoginPage.PATH:
                case AppSettingsPage.PATH:
                case PersonalInfo.PATH:
                case NicknameLoginSettings.PATH:
                case ResetPassword.PATH:
                case FindPassword8EmailPage.PATH:
                case EResidentCard.PATH:
                case ContactUsPage.PATH:
                case QrScanner.PATH:
                case MyProfile.PATH:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * PAGE_NAME eResidentCard gives PATH /hongkongCommon/eResidentCard, and the match is
         * case-sensitive.
         */
        public static class EResidentCard {
            public static final String PAGE_NAME = "eResidentCard";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }
            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }
            public static void routerNavigation(){
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_EResidentCardActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }

        }


        /**
         * The URI form and the direct call both end at QrCodeResultActivity with the page name
         * qrScanner.
         */
        public static class QrScanner{
            public static final String PAGE_NAME = "qrScanner";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri= newAppUriLocalInstance();
                return uri.toString();
            }
            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }
            public static void routerNavigation(){
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_QrCodeResultActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * Opens ContactUsActivity with only the page name extra.
         */
        public static class ContactUsPage {
            public static final String PAGE_NAME = "contactUsPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_ContactUsActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * Deprecated page: its path appears in neither switch of this module, so URIs built here
         * are not claimed by HongkongCommon.
         */
        @Deprecated
        public static class OldFavouritePage {
            public static final String PAGE_NAME = "oldFavouritePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        /**
         * Like OldFavouritePage, builds a URI that no switch in this module lists.
         */
        @Deprecated
        public static class OldInboxPage {
            public static final String PAGE_NAME = "oldInboxPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }
        }

        /**
         * One of four pages hosted by PersonalCenterActivity, selected through the page name
         * resetPassword.
         */
        public static class ResetPassword {
            public static final String PAGE_NAME = "resetPassword";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_PersonalCenterActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        public static class NicknameLoginSettings {
            public static final String PAGE_NAME = "nicknameLoginSettings";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_PersonalCenterActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        public static class PersonalInfo {
            public static final String PAGE_NAME = "personalInfo";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_PersonalCenterActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        public static class MyProfile {
            public static final String PAGE_NAME = "myProfile";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_PersonalCenterActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        public static class FindPassword8EmailPage {
            public static final String PAGE_NAME = "findPassword8Email";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_LoginActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * Login page, reachable both by URI and by the two direct overloads below.
         */
        public static class AppLoginPage {
            /**
             * Extra key for the URI handed to the login page by routerNavigation(String). Opened
             * by URI instead, the page gets it only if the app URI carries a RETURN_URL query
             * parameter.
             */
            public static final String RETURN_URL = "RETURN_URL";

            public static final String PAGE_NAME = "appLoginPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_LoginActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }

            /**
             * Adds RETURN_URL as a String extra next to the page name.
             */
            public static void routerNavigation(String returnUri) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_LoginActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(RETURN_URL, returnUri)
                        .navigation();
            }
        }

        public static class AppGuidancePage {
            public static final String PAGE_NAME = "appGuidancePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppUriLocalInstance().toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_GuidancePageActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * No Uri-returning method here; the string form is built inline.
         */
        public static class AppHomePage {
            public static final String PAGE_NAME = "appHomePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_MainActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * Opens SettingsActivity with the page name appSettingsPage.
         */
        public static class AppSettingsPage {
            public static final String PAGE_NAME = "appSettingsPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_SettingsActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }


    }

    /**
     * Two claimed paths under /common that route to different groups: the map to /common and the
     * PDF viewer to /pdfviewer.
     */
    public static class CommonAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "common";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        public static final String ROUTER_ACTIVITY_NAME_CommonMapActivity = "/common/CommonMapActivity";

        /**
         * The pdfviewer group is written out literally and is not derived from MODULE_NAME.
         */
        public static final String ROUTER_ACTIVITY_NAME_CommonPdfActivity = "/pdfviewer/CommonPdfActivity";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isCommonAppPage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * A null path returns false before the switch.
         */
        public static boolean isCommonAppPage(final Uri uri) {
            String path = uri.getPath();
            if (path == null) {
                return false;
            }
            switch (path) {
                case CommonAppPage.Map.PATH:
                case Pdf.PATH:
                    return true;
                default:
                    return false;
            }
        }

        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case Map.PATH:
                    return ROUTER_ACTIVITY_NAME_CommonMapActivity;
                case Pdf.PATH:
                    return ROUTER_ACTIVITY_NAME_CommonPdfActivity;
                default:
                    return null;
            }
        }

        /**
         * The three query keys equal the extra keys of routerNavigation, but isShowShareBtn is
         * text in the URI and a boolean extra on direct navigation.
         */
        public static class Pdf {
            public static final String PAGE_NAME = "pdf";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String PARAMETER_pdfUrl = "pdfUrl";
            public static final String PARAMETER_pdfTitle = "pdfTitle";
            public static final String PARAMETER_isShowShareBtn = "isShowShareBtn";

            public static String newAppLocalInstance(String title, String pdfUrl, boolean isShowShareBtn) {
                Uri uri = newAppUriLocalInstance(title, pdfUrl, isShowShareBtn);
                return uri.toString();
            }

            /**
             * The query order is pdfUrl, pdfTitle, then isShowShareBtn written as "true" or
             * "false".
             */
            public static Uri newAppUriLocalInstance(String title, String pdfUrl, boolean isShowShareBtn) {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_pdfUrl, pdfUrl)
                        .appendQueryParameter(PARAMETER_pdfTitle, title)
                        .appendQueryParameter(PARAMETER_isShowShareBtn, String.valueOf(isShowShareBtn))
                        .build();
                return uri;
            }

            /**
             * Opens the PDF viewer directly with typed extras, without consulting the registry.
             */
            public static void routerNavigation(String title, String pdfUrl,boolean isShowShareBtn) {
                AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_CommonPdfActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_pdfUrl, pdfUrl)
                        .withString(PARAMETER_pdfTitle, title)
                        .withBoolean(PARAMETER_isShowShareBtn,isShowShareBtn)
                        .navigation();
            }
        }

        /**
         * Coordinates are passed as Strings both in the URI and in the extras; no parsing or range
         * check happens here.
         */
        public static class Map {
            public static final String PAGE_NAME = "map";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


            public static final String PARAMETER_addressName = "addressName";

            public static final String PARAMETER_longitude = "longitude";

            public static final String PARAMETER_latitude = "latitude";

            public static final String PARAMETER_addressDetail = "addressDetail";

            public static String newAppLocalInstance(final String pAddressName, final String pLongitude, final String pLatitude, final String pAddressDetail) {
                Uri uri = newAppUriLocalInstance(pAddressName, pLongitude, pLatitude, pAddressDetail);
                return uri.toString();
            }

            /**
             * Private, so callers outside this class obtain only the string form. The query order
             * is name, longitude, latitude, detail.
             */
            private static Uri newAppUriLocalInstance(final String pAddressName, final String pLongitude, final String pLatitude, final String pAddressDetail) {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_addressName, pAddressName)
                        .appendQueryParameter(PARAMETER_longitude, pLongitude)
                        .appendQueryParameter(PARAMETER_latitude, pLatitude)
                        .appendQueryParameter(PARAMETER_addressDetail, pAddressDetail)
                        .build();
                return uri;
            }


            /**
             * Sends the four address values as String extras under the same keys that the URI form
             * uses.
             */
            public static void routerNavigation(String pAddressName, String pLongitude, String pLatitude, String pAddressDetail) {
                AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_CommonMapActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_addressName, pAddressName)
                        .withString(PARAMETER_longitude, pLongitude)
                        .withString(PARAMETER_latitude, pLatitude)
                        .withString(PARAMETER_addressDetail, pAddressDetail)
                        .navigation();
            }
        }
    }

    /**
     * Takeout module with a single page, routed to the order management activity.
     */
    public static class TakeoutModuleAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "Takeout";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        public static final String ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity = "/" + MODULE_NAME + "/TakeoutOrderMgtActivity";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isTakeoutModuleAppPage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * A null path returns false before the exact match on OrderMgt.PATH.
         */
        public static boolean isTakeoutModuleAppPage(Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return false;
            }
            switch (path) {
                case TakeoutModuleAppPage.OrderMgt.PATH:
                    return true;
                default:
                    return false;
            }
        }

        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case TakeoutModuleAppPage.OrderMgt.PATH:
                    return ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity;
                default:
                    return null;
            }
        }

        public static class OrderMgt {
            public static final String PAGE_NAME = "OrderMgt";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            private static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            /**
             * Sends only the page name extra to the order management route.
             */
            public static void routerNavigation() {
                AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_TakeoutOrderMgtActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

    }


    /**
     * Announcement module: the list and home pages share AnnounceActivity, and the detail page has
     * its own route.
     */
    public static class AnnounceModuleAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "AnnounceModule";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        public static final String ROUTER_ACTIVITY_NAME_AnnounceActivity = "/" + MODULE_NAME + "/AnnounceActivity";
        public static final String ROUTER_ACTIVITY_NAME_AnnounceDetailActivity = "/" + MODULE_NAME + "/AnnounceDetailActivity";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isAnnounceModulePage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * Exact match on the three announcement paths.
         */
        public static boolean isAnnounceModulePage(final Uri appPageUri) {
            String path = appPageUri.getPath();
            switch (path) {
                case AnnounceList.PATH:
                case AnnounceDetail.PATH:
                case HomePage.PATH:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A null path returns null; the list and home pages resolve to one route, the detail page
         * to the other.
         */
        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case AnnounceList.PATH:
                case HomePage.PATH:
                    return ROUTER_ACTIVITY_NAME_AnnounceActivity;
                case AnnounceDetail.PATH:
                    return ROUTER_ACTIVITY_NAME_AnnounceDetailActivity;
                default:
                    return null;
            }
        }


        /**
         * Not the CICCoin HomePage: this PATH is /AnnounceModule/HomePage, so the two never
         * compete in the registry search.
         */
        public static class HomePage {
            public static final String PAGE_NAME = "HomePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            public static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            public static void routerNavigation(boolean isActivate) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_AnnounceActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }

        /**
         * Opens AnnounceActivity with the page name AnnounceList.
         */
        public static class AnnounceList {
            public static final String PAGE_NAME = "AnnounceList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri.toString();
            }

            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_AnnounceActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }


        /**
         * PAGE_NAME is the string CICCoinDetail, so PATH is /AnnounceModule/CICCoinDetail and the
         * page-name extra reads CICCoinDetail. It does not clash with CICCoinAppPage.CICCoinDetail
         * because the module segment differs.
         */
        public static class AnnounceDetail {
            public static final String PAGE_NAME = "CICCoinDetail";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static final String PARAMETER_NOTICE_ID = "noticeId";
            public static final String PARAMETER_TYPE = "type";
            public static final String PARAMETER_ACTION_SOURCE = "actionSource";

            public static String newAppLocalInstance() {
                Uri uri = newAppUriLocalInstance();
                return uri.toString();
            }

            private static Uri newAppUriLocalInstance() {
                Uri uri = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
                return uri;
            }

            /**
             * Typed extras: noticeId as long and type as int. Opened by URI instead, such values
             * could arrive only as Strings, and newAppLocalInstance adds none.
             */
            public static void routerNavigation(String actionSource, long pNoticeId, int pType) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_AnnounceDetailActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withLong(PARAMETER_NOTICE_ID, pNoticeId)
                        .withString(PARAMETER_ACTION_SOURCE, actionSource)
                        .withInt(PARAMETER_TYPE, pType)
                        .navigation();
            }
        }
    }


    /**
     * Merchant module: three claimed pages share MerchantActivityV2, and the MerchantStart route
     * is mapped but only used by direct calls.
     */
    public static class MerchantModuleAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "hkOldMerchant";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        public static final String ROUTER_ACTIVITY_NAME_MerchantStartActivity = "/" + MODULE_NAME + "/MerchantStartActivity";
        public static final String ROUTER_ACTIVITY_NAME_MerchantActivityV2 = "/" + MODULE_NAME + "/MerchantActivityV2";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isMerchantModuleAppPage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * A null path returns false; MerchantStart.PATH is not among the claimed paths.
         */
        public static boolean isMerchantModuleAppPage(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return false;
            }
            switch (path) {
                case Merchant.PATH:
                case ModuleSearchResult.PATH:
                case MerchantDetailResult.PATH:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * MerchantStart.PATH has a route here, but isMerchantModuleAppPage does not list it, so
         * the dispatcher does not pick this module for that path; only direct callers of this
         * static method get that route.
         */
        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case MerchantStart.PATH:
                    return MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity;
                case Merchant.PATH:
                case ModuleSearchResult.PATH:
                case MerchantDetailResult.PATH:
                    return ROUTER_ACTIVITY_NAME_MerchantActivityV2;
                default:
                    return null;
            }
        }


        /**
         * Merchant list page; APP_ESTATE_ID, APP_MERCHANT_ID and PARAMETER_SERVICE are extra keys
         * sent to MerchantActivityV2.
         */
        public static class Merchant {
            public static final String PAGE_NAME = "merchantList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String APP_ESTATE_ID = "AppEstateId";
            public static final String APP_MERCHANT_ID = "AppMerchantId";
            public static final String PARAMETER_SERVICE = "SERVICE";

            /**
             * Deprecated overload that takes the service value and both ids from the caller.
             */
            @Deprecated
            public static void routerNavigation(int pService, String pAppEstateId, String pAppMerchantId) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_MerchantActivityV2)
                        .withInt(Merchant.PARAMETER_SERVICE, pService)
                        .withString(APP_ESTATE_ID, pAppEstateId)
                        .withString(ROUTER_PAGE_NAME, Merchant.PAGE_NAME)
                        .withString(APP_MERCHANT_ID, pAppMerchantId)
                        .navigation();
            }

            /**
             * Reads the estate and merchant ids from the object returned by
             * MMKVHelper.getAppMerchantEstate() and sends service 2. That object must be non-null,
             * since its getters are called directly.
             */
            public static void routerNavigation() {
                AppMerchantEstateInterface appMerchantEstate = MMKVHelper.getAppMerchantEstate();
                String appEstateId = appMerchantEstate.getAppEstateId();
                String appMerchantId = appMerchantEstate.getAppMerchantId();
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_MerchantActivityV2)
                        .withInt(Merchant.PARAMETER_SERVICE, 2)
                        .withString(APP_ESTATE_ID, appEstateId)
                        .withString(ROUTER_PAGE_NAME, Merchant.PAGE_NAME)
                        .withString(APP_MERCHANT_ID, appMerchantId)
                        .navigation();
            }
        }


        /**
         * The module does not claim this PATH, so the deprecated direct call below is the way this
         * class opens it.
         */
        public static class MerchantStart {
            public static final String PAGE_NAME = "MerchantStartActivity";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


            @Deprecated
            public static void routerNavigation() {
                ARouter.getInstance().build(MerchantModuleAppPage.ROUTER_ACTIVITY_NAME_MerchantStartActivity)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .navigation();
            }
        }


        /**
         * The merchant class and the search conditions both travel as String extras to
         * MerchantActivityV2.
         */
        public static class ModuleSearchResult {
            public static final String PAGE_NAME = "ModuleSearchResult";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String PARAMETER_searchConditionsBean = "searchConditionsBean";
            public static final String PARAMETER_merchantClass = "merchantClass";

            public static void routerNavigation(String pMerchantClass,String pSearchConditionsBean) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_MerchantActivityV2)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_merchantClass, pMerchantClass)
                        .withString(PARAMETER_searchConditionsBean, pSearchConditionsBean)
                        .navigation();
            }
        }

        /**
         * This class offers no URI builder, only direct navigation with three String extras.
         */
        public static class MerchantDetailResult {
            public static final String PAGE_NAME = "MerchantDetailResult";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String PARAMETER_merchantItem = "merchantItem";
            public static final String PARAMETER_merchantClass = "merchantClass";
            public static final String PARAMETER_actionSource = "actionSource";

            public static void routerNavigation(final String pMerchantClass, final String pMerchantItem, String actionSource) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_MerchantActivityV2)
                        .withString(ROUTER_PAGE_NAME, PAGE_NAME)
                        .withString(PARAMETER_merchantClass, pMerchantClass)
                        .withString(PARAMETER_merchantItem, pMerchantItem)
                        .withString(PARAMETER_actionSource, actionSource)
                        .navigation();
            }
        }


    }

    /**
     * Visitor registration module with one page and one route.
     */
    public static class VisitorRegisterAppPage implements ModuleAppPage {
        public static final String MODULE_NAME = "VisitorRegister";

        @Override
        public String getModuleName() {
            return MODULE_NAME;
        }

        public static final String ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity = "/" + MODULE_NAME + "/RegisterRecordStartActivity";

        @Override
        public boolean isContainAppPage(Uri uri) {
            return isVisitorRegisterAppPage(uri);
        }

        @Override
        public String createRouterPath8PageName(Uri uri) {
            return getRouterPath8PageName(uri);
        }

        /**
         * A null path returns false before the exact match on RegisterRecord.PATH.
         */
        public static boolean isVisitorRegisterAppPage(Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return false;
            }
            switch (path) {
                case VisitorRegisterAppPage.RegisterRecord.PATH:
                    return true;
                default:
                    return false;
            }
        }

        public static String getRouterPath8PageName(final Uri appPageUri) {
            String path = appPageUri.getPath();
            if (path == null) {
                return null;
            }
            switch (path) {
                case RegisterRecord.PATH:
                    return ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity;
                default:
                    return null;
            }
        }


        /**
         * APP_ESTATE_ID, APP_MERCHANT_ID and PARAMETER_SERVICE repeat the Merchant key strings, so
         * the receiving activity sees the same extra names.
         */
        public static class RegisterRecord {
            public static final String PAGE_NAME = "RegisterRecordHomePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
            public static final String APP_ESTATE_ID = "AppEstateId";
            public static final String APP_MERCHANT_ID = "AppMerchantId";
            public static final String PARAMETER_SERVICE = "SERVICE";

            /**
             * Sends the service as an int extra and the page name and both ids as String extras.
             */
            public static void routerNavigation(int pService, String pAppEstateId, String pAppMerchantId) {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity)
                        .withInt(PARAMETER_SERVICE, pService)
                        .withString(APP_ESTATE_ID, pAppEstateId)
                        .withString(ROUTER_PAGE_NAME, RegisterRecord.PAGE_NAME)
                        .withString(APP_MERCHANT_ID, pAppMerchantId)
                        .navigation();
            }

            /**
             * Opens the route with no extras at all, not even ROUTER_PAGE_NAME.
             */
            public static void routerNavigation() {
                ARouter.getInstance().build(ROUTER_ACTIVITY_NAME_RegisterRecordStartActivity)

                        .navigation();
            }
        }


    }


}
