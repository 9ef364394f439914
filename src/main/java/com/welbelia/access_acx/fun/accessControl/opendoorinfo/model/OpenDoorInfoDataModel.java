/*
 * Data manager for door entry and exit records that fills BaseBuzObjDataManager's hooks with Gson
 * parsing and request builders from OpenDoorInfoServerInterface. Context, server option and locale
 * come from the OpenDoorInfoModule singleton, so that module must be initialised before any
 * request. Paged lists go through mOpenDoorInfoMultiPageCache with page size 10.
 * getBuzObjMultiPageCache stores the latest list argument in it, and its first-page requester
 * rebuilds the query from that argument. Two extra methods build ModelSource observables directly:
 * one yields the first record of a fetched list, the other sends an edit and yields its
 * ResultBean.
 */
package com.welbelia.access_acx.fun.accessControl.opendoorinfo.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.OpenDoorInfoModule;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean.OpenDoorInfoBean;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OpenDoorInfoDataModel extends BaseBuzObjDataManager<OpenDoorInfoBean, ResultBean,
        OpenDoorInfoServerInterface.UploadOpenDoorInfoArg,
        OpenDoorInfoServerInterface.DeleteOpenDoorInfoArg,
        OpenDoorInfoServerInterface.GetOpenDoorInfoDetailArg,
        OpenDoorInfoServerInterface.GetOpenDoorInfoDetail4EditingArg,
        OpenDoorInfoServerInterface.GetOpenDoorInfoListArg,
        OpenDoorInfoServerInterface.GetOpenDoorInfoMultiListArg,
        OpenDoorInfoServerInterface.EditOpenDoorInfoArg> {
    private final static String TAG = OpenDoorInfoDataModel.class.getSimpleName();

    /**
     * Replaced rather than cleared on reset, so a reference taken earlier keeps its old pages;
     * read it through getOpenDoorInfoMultiPageCache.
     */
    public OpenDoorInfoMultiPageBuzObjCache mOpenDoorInfoMultiPageCache = new OpenDoorInfoMultiPageBuzObjCache(10);

    /**
     * Clears the base caches first, then swaps in a fresh paged cache whose list argument is null
     * until getBuzObjMultiPageCache sets it again.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mOpenDoorInfoMultiPageCache = new OpenDoorInfoMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return OpenDoorInfoModule.getInstance().getContext();
    }

    /**
     * Read on each call, so a server option stored in MMKV later is picked up without rebuilding
     * this model.
     */
    @Override
    protected ServerOption getServerOption() {
        return OpenDoorInfoModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return OpenDoorInfoModule.getInstance().getLanguageMode();
    }


    /**
     * Resets only the paged cache and leaves the base-class caches intact, unlike destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mOpenDoorInfoMultiPageCache = new OpenDoorInfoMultiPageBuzObjCache(10);
    }

    public OpenDoorInfoMultiPageBuzObjCache getOpenDoorInfoMultiPageCache() {
        return mOpenDoorInfoMultiPageCache;
    }

    /**
     * The page number is not passed on; the request is built from the argument and locale alone.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, OpenDoorInfoServerInterface.GetOpenDoorInfoMultiListArg arg) {
        return OpenDoorInfoServerInterface.GetMultiOpenDoorInfoList.getInstance(arg, languageMode);
    }

    /**
     * Overwrites the argument on the single shared cache object, so callers with different
     * arguments share one cache and the last argument wins.
     */
    @Override
    protected MultiPageBuzObjDataSet<OpenDoorInfoBean> getBuzObjMultiPageCache(OpenDoorInfoServerInterface.GetOpenDoorInfoMultiListArg arg) {
        mOpenDoorInfoMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mOpenDoorInfoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, OpenDoorInfoServerInterface.GetOpenDoorInfoListArg arg) {
        return OpenDoorInfoServerInterface.GetOpenDoorInfoList.newInstance(languageMode, arg);
    }

    @Override
    protected List<OpenDoorInfoBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        List<OpenDoorInfoBean> openDoorInfoBeans = gson.fromJson(result, new TypeToken<ArrayList<OpenDoorInfoBean>>() {
        }.getType());
        // Gson returns null for empty input, which becomes an empty list so callers get a list
        // rather than null.
        if (openDoorInfoBeans == null) {
            openDoorInfoBeans = new ArrayList<>();
        }
        return openDoorInfoBeans;

    }

    /**
     * Ignores the argument and returns a blank bean as the default object for editing.
     */
    @Override
    protected OpenDoorInfoBean createDefaultBuzObjObservable(OpenDoorInfoServerInterface.GetOpenDoorInfoDetail4EditingArg arg) {
        return new OpenDoorInfoBean();
    }

    @Override
    protected String serializationBuzObj(OpenDoorInfoBean buzObj) {
        Gson gson = new Gson();
        return gson.toJson(buzObj);
    }

    @Override
    protected OpenDoorInfoBean parseSingleBuzObjFromResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, OpenDoorInfoBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, OpenDoorInfoServerInterface.GetOpenDoorInfoDetailArg arg) {
        return OpenDoorInfoServerInterface.GetOpenDoorInfoDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, OpenDoorInfoServerInterface.UploadOpenDoorInfoArg arg) {
        return OpenDoorInfoServerInterface.UploadOpenDoorInfo.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, OpenDoorInfoServerInterface.DeleteOpenDoorInfoArg arg) {
        return OpenDoorInfoServerInterface.DeleteOpenDoorInfo.newInstance(languageMode, arg);
    }

    /**
     * Built with new and without the locale, unlike the other request builders.
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, OpenDoorInfoServerInterface.EditOpenDoorInfoArg arg) {
        return new OpenDoorInfoServerInterface.EditOpenDoorInfo(arg);
    }

    /**
     * 返回第0个进出门记录的Observable
     */
    public Observable<OpenDoorInfoBean> getOtherOpenDoorInfoObservable(String houseNo) {
        // Both values come from OpenDoorInfoModule through the overrides above.
        Context context = getContext();
        ServerOption serverOption = getServerOption();

        // Keeps only element 0 of the parsed list; null or [] yields null, which the validity
        // check below rejects, while a list of three records yields the first.
        Func1<String, OpenDoorInfoBean> func1 = new Func1<String, OpenDoorInfoBean>() {
            @Override
            public OpenDoorInfoBean call(String result) {
                Gson gson = new Gson();
                ArrayList<OpenDoorInfoBean> openDoorInfoBeans = gson.fromJson(result, new TypeToken<ArrayList<OpenDoorInfoBean>>() {
                }.getType());
                // 没有记录时交给数据有效性判断处理
                if (openDoorInfoBeans == null || openDoorInfoBeans.isEmpty()) {
                    return null;
                }
                return openDoorInfoBeans.get(0);
            }
        };

        // Passes null as the request object and uses mode 1, versus mode 2 for the edit call; both
        // enable logging and share the standard error-code pre-handler.
        return new ModelSource<OpenDoorInfoBean>(context, serverOption, null, func1)
                .setIsDataValidFun(new Func1<OpenDoorInfoBean, Boolean>() {
                    @Override
                    public Boolean call(OpenDoorInfoBean openDoorInfoBean) {
                        return openDoorInfoBean == null ? false : true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1).Observable();
    }

    /**
     * 上传进出门日志信息。
     *
     * @param arg OpenDoorInfoServerInterface.EditOpenDoorInfoArg
     * @return Observable<ResultBean>
     */
    public Observable<ResultBean> EditOpenDoorInfoObservable(OpenDoorInfoServerInterface.EditOpenDoorInfoArg arg) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        // The same request type that createModifyBuzObjRequestable builds, here run through
        // ModelSource so the caller gets an Observable.
        OpenDoorInfoServerInterface.EditOpenDoorInfo editOpenDoorInfo = new OpenDoorInfoServerInterface.EditOpenDoorInfo(arg);

        Func1<String, ResultBean> func1 = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String result) {
                Gson gson = new Gson();
                return gson.fromJson(result, ResultBean.class);
            }
        };

        return new ModelSource<ResultBean>(context, serverOption, editOpenDoorInfo, func1)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        //请求成功即返回
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2).Observable();
    }


    /**
     * Non-static inner class, so each instance holds its creating model and can call that model's
     * locale and request factory.
     */
    public class OpenDoorInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<OpenDoorInfoBean> {
        private OpenDoorInfoServerInterface.GetOpenDoorInfoMultiListArg mGetBuzObjMultiListArg;

        public OpenDoorInfoMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(OpenDoorInfoServerInterface.GetOpenDoorInfoMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Starts from page 1 with the argument last set; before any setGetBuzObjMultiListArg call,
         * that argument is null.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = OpenDoorInfoDataModel.this.getLanguageMode();
            int pageIndex = 1;
            return OpenDoorInfoDataModel.this.createGetBuzObjMultiListRequestable(languageMode, pageIndex, mGetBuzObjMultiListArg);
        }
    }
}
