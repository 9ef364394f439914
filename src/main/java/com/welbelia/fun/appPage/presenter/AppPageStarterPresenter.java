/*
 * Routes a link string to the matching screen: local dialog links get their message re-encoded,
 * web schemes open a web page, and other schemes are sent to the view by their first path segment.
 * Strings come in escaped and are unescaped with unEscapeUrlKeyWord before parsing. Unknown
 * identifiers go first to ARouter, then to SchemeFilterActivity when a route is both defined and
 * registered, and otherwise to the project-custom screen. Before routing, each jump logs the
 * target and the app's own frames on the call stack in time order. The static encode and escape
 * helpers produce strings that can pass through this parsing without breaking apart.
 */
package com.welbelia.fun.appPage.presenter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.fun.appPage.router.RouterMangerV2;
import com.welbelia.fun.appPage.router.SchemeFilterActivity;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.WrappedPrintStream;

import java.util.List;

public class AppPageStarterPresenter extends BasePresenter<AppPageStarterView> {



    public Uri.Builder getAppUriBuilder(String appPathDataString){
        return Uri.parse(unEscapeUrlKeyWord(appPathDataString)).buildUpon();
    }

    public Uri.Builder getAppUriBuilder(){
        return new Uri.Builder()
                .scheme("App")
                .authority("com.welbelia.local")
                .appendQueryParameter("pageSource", "appLocal");
    }



    public void startAppPage(String appPathDataString){
        startAppPage(appPathDataString,"appLocal");
    }

    public void startAppPage(String appPathDataString,String pageSource){
        appPathDataString = unEscapeUrlKeyWord(appPathDataString);
        if(appPathDataString != null && appPathDataString.contains("showLocalDialog")) {

            try{
                // The message is the text between the first and any second "&message="; anything
                // after a second marker is dropped. The message is re-encoded so it stays one
                // parameter, e.g. "a&b" becomes "a%26b". Without the marker, index 1 throws and
                // the string stays unchanged. The "&cancelable=" that newAppLocalUriInstance puts
                // after the message stays a parameter of its own.
                String[] appPathDataStringSplit = appPathDataString.split("&message=");
                String[] messageSplit = appPathDataStringSplit[1].split("&cancelable=");
                String message = messageSplit[0];
                message = encodeUrlKeyWord(message);
                appPathDataString = appPathDataStringSplit[0]+"&message="+message+(messageSplit.length > 1 ? "&cancelable="+messageSplit[1] : "");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // unEscapeUrlKeyWord returns null for null input, so a null link is caught here after the
        // dialog step has skipped it.
        if(appPathDataString == null){
            L.e("AppPageStarterPresenter","萬能跳轉地址不能為空");
            return;
        }

        Uri path = Uri.parse(appPathDataString);
        startAppPage(path, pageSource);
    }

    /**
     * 跳轉
     * @param path
     * @param pageSource 頁面來源, 默認 appLocal
     */
    public void startAppPage(Uri path,String pageSource){

        L.e("path.万能跳转","=================================\n即将打开：\n"+path.toString()+"\n页面来源为："+pageSource+"\n=================================\n");
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        WrappedPrintStream printStream = new WrappedPrintStream(System.out);
        synchronized (printStream.lock()) {
            L.i(true, "path.万能跳转", "調用路徑如下：↓ 按時序早晚排列");
            // Walking from the bottom of the stack prints calls in time order. Only classes under
            // com.welbelia or the app package (with ".debug" removed) are shown.
            for (int i = stackTrace.length - 1; i >= 0; i--) {
                StackTraceElement traceElement = stackTrace[i];

                String name = traceElement.getClassName();
                // The package name is read again for each frame, with ".debug" removed so that a
                // debug build matches the release package prefix.
                String contextPackage = BaseAppConfiguration.getContext().getPackageName().replace(".debug", "");
                if (name.startsWith("com.welbelia") || name.startsWith(contextPackage)) {
                    L.i("path.万能跳转", "\t  at " + traceElement);
                }

            }
        }


        String scheme = path.getScheme();
        String host = path.getHost();
        int port = path.getPort();
        String targetPath = path.getPath();
        String firstPathSegment = path.getLastPathSegment();

        // A string with no scheme, such as "page/detail", is opened as a web page; this check also
        // stops the string switch below from throwing on null.
        if(scheme == null){
            //unkown
            browseWebPage(path);
            return;
        }


        // The match is case-sensitive, so "HTTP" or "HTTPS" fall through and are routed as app
        // pages.
        switch (scheme){
            case "Https":
            case "Http":
            case "https":
            case "http":
            case "":
                browseWebPage(path);
                return;
        }

        // app://$(packageName)/$(identifier)/.../$(identifier)?key1=arg1
        path = path.buildUpon().appendQueryParameter("pageSource",pageSource).build();
        // Errors from routing, such as a path with fewer than two segments, are logged here rather
        // than thrown to the caller.
        try {
            browseAppPage(path);
        }catch (Exception e){
            L.e("AppPageStarterPresenter","該跳轉地址執行錯誤："+path.toString());
            e.printStackTrace();
        }

    }


    /**
     * Gives "file%3A%2F%2F%2Fandroid_asset%2FappPage.html"; passed to startAppPage, it unescapes
     * to a "file" scheme, which is not in the web list, and is routed with first segment
     * "android_asset".
     */
    public static String generateAppPageUrl(){
        String pathStr = "file:///android_asset/appPage.html";
        return escapeUrlKeyWord(pathStr);
    }







    private void browseAppPage(Uri path){

        List<String> pathSegments = path.getPathSegments();
        String identifier1 = pathSegments.get(0);
        String identifier2 = pathSegments.get(1);


        switch(identifier1){
            case "common":
                getView().startAppModule1_0Common(path);
                break;
            case "hongkongCommon":
                getView().startAppModule1_1HongkongCommon(path);
                break;
            case "mainlandCommon":
                getView().startAppModule1_2MainlandCommon(path);
                break;


            case "goShopEcommerce":
                getView().startAppModule2_1GoShopEcommerce(path);
                break;
            case "hkOldMerchant":
                getView().startAppModule2_2hkOldMerchant(path);
                break;
            case "clubBooking":
                getView().startAppModule2_3ClubBooking(path);
                break;
            case "announce":
                getView().startAppModule2_4Announce(path);
                break;
            case "universalAnnounce":
                getView().startAppModule2_5UniversalAnnounce(path);
                break;
            case "easyLife":
                getView().startAppModule2_6EasyLife(path);
                break;
            case "patrolTask":
                getView().startAppModule2_7PatrolTask(path);
                break;
            case "easyActivity":
                getView().startAppModule2_8EasyActivity(path);
                break;
            case "easyMeeting":
                getView().startAppModule2_9EasyMeeting(path);
                break;


            // Fallback order for unknown identifiers: the ARouter V2 manager, then a
            // RouterManger-defined page that also has a registered ARouter route, then the
            // project-custom screen.
            default:
                //先嘗試 ARouter 路由
                if(RouterMangerV2.goAppPage4Uri8ARrouter (path)){
                    return;
                }



                if(RouterManger.isRouteDefinedPage(path)){

                    boolean isExist = isExist(getContext(),path.getPath());

                    if(isExist){
                        SchemeFilterActivity.start(getContext(),path);
                    }else {
                        getView().startAppModule3_projectCustom(path);
                    }


                }else {
                    getView().startAppModule3_projectCustom(path);
                }



        }
    }
    /**
     * LogisticsCenter.completion throws NoRouteFoundException when no route is registered for the
     * path; any other exception it throws is passed on to the caller.
     */
    public boolean isExist(Context context,String path){
        try {
            LogisticsCenter.completion(ARouter.getInstance().build(path));
            return true;
        } catch (NoRouteFoundException noFound) {
            return false;
        }
    }

    private void browseWebPage(Uri path){
        getView().startWebPage(path);
    }









    /**
     * 將網址中的關鍵字編碼, 防止編碼後錯亂
     * @param url           需要編碼的網址
     * @return              已編碼的網址
     */
    public static String encodeUrlKeyWord(String url) {
        if (url == null) {
            return null;
        }
        return url.replace("%", "%25")
                .replace("+", "%2B")
                .replace(" ", "%20")
                .replace("/", "%2F")
                .replace("?", "%3F")
                .replace("#", "%23")
                .replace("\"", "%22")
                .replace(":", "%3A")
                .replace("&", "%26")
                .replace("'", "%27");
    }

    /**
     * 將網址中的關鍵字解碼
     * @param url           需要解碼的網址
     * @return              已解碼的網址
     */
    public static String decodeUrlKeyWord(String url){
        if (url == null) {
            return null;
        }
        // "%25" is decoded last so that "%2520" becomes "%20" and not " ", which reverses
        // encodeUrlKeyWord exactly.
        return url.replace("%2B", "+")
                .replace("%20", " ")
                .replace("%2F", "/")
                .replace("%3F", "?")
                .replace("%23", "#")
                .replace("%22", "\"")
                .replace("%3A", ":")
                .replace("%26", "&")
                .replace("%27", "'")
                .replace("%25", "%");
    }

    /**
     * 將網址中的關鍵字編碼，防止編碼後錯亂
     * @param url           需要編碼的網址。
     * @return              已編碼的網址。
     */
    private static String escapeUrlKeyWord(String url) {
        // Unlike encodeUrlKeyWord, this leaves "%" and "#" alone, so existing escapes pass through
        // unchanged.
        if (url == null) {
            return null;
        }
        return url.replace("+", "%2B")
                .replace(" ", "%20")
                .replace("/", "%2F")
                .replace("?", "%3F")
                .replace("\"", "%22")
                .replace(":", "%3A")
                .replace("&", "%26")
                .replace("'", "%27");
    }

    /**
     * 將網址中的關鍵字解碼
     * @param url           需要解碼的網址。
     * @return              已解碼的網址。
     */
    private String unEscapeUrlKeyWord(String url){
        // Reverses escapeUrlKeyWord, so "a%26b" becomes "a&b"; that is why startAppPage encodes a
        // dialog message again after calling this.
        if (url == null) {
            return null;
        }
        return url.replace("%2B", "+")
                .replace("%20", " ")
                .replace("%2F", "/")
                .replace("%3F", "?")
                .replace("%22", "\"")
                .replace("%3A", ":")
                .replace("%26", "&")
                .replace("%27", "'");
    }

}
