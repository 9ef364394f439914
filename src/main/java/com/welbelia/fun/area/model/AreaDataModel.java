/*
 * Fetches, caches, uploads, edits and deletes areas by filling in the hooks of the generic
 * BaseBuzObjDataManager. The base class drives each operation and calls back here for the context,
 * server option and locale, all read from the AreaModule singleton. It also calls back for the
 * request objects built by AreaServerInterface and for Gson parsing of the JSON replies.
 * Multi-page lists share one AreaMultiPageBuzObjCache, whose list argument is set just before the
 * base class uses it. Two extra methods build their own ModelSource pipelines outside the base
 * class flow.
 */
package com.welbelia.fun.area.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.area.AreaModule;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.fun.area.model.bean.ResultBean;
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

public class AreaDataModel extends BaseBuzObjDataManager<AreaBean, ResultBean, AreaServerInterface.UploadAreaArg, AreaServerInterface.DeleteAreaArg
        , AreaServerInterface.GetAreaDetailArg, AreaServerInterface.GetAreaDetail4EditingArg, AreaServerInterface.GetAreaListArg
        , AreaServerInterface.GetAreaMultiListArg, AreaServerInterface.EditAreaArg> {

    private static final String TAG = AreaDataModel.class.getSimpleName();

    /**
     * Multi-page area cache that keeps the last list argument, so it can build its own first-page
     * request through the outer model.
     */
    public class AreaMultiPageBuzObjCache extends MultiPageBuzObjDataSet<AreaBean> {
        private AreaServerInterface.GetAreaMultiListArg mGetBuzObjMultiListArg;

        public AreaMultiPageBuzObjCache(int cacheSize) {
            super(cacheSize);
        }

        public void setGetBuzObjMultiListArg(AreaServerInterface.GetAreaMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * The locale is read when the request is made, not when the cache is built, and the page
         * index is always 1. If setGetBuzObjMultiListArg was never called, null is passed on as
         * the argument.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }


    /**
     * Swaps in a fresh cache of capacity 10, dropping loaded pages and the stored argument. Code
     * still holding the old object keeps the old data.
     */
    public void destroyBuzObjMultiCache() {
        mAreaMultiPageCache = new AreaDataModel.AreaMultiPageBuzObjCache(10);
    }

    public AreaDataModel.AreaMultiPageBuzObjCache getAreaMultiPageCache() {
        return mAreaMultiPageCache;
    }

    /**
     * Public and reassigned by both reset methods, so read it through getAreaMultiPageCache each
     * time instead of keeping a reference.
     */
    public AreaMultiPageBuzObjCache mAreaMultiPageCache = new AreaMultiPageBuzObjCache(10);

    /**
     * Clears the base class caches first, then replaces the multi-page cache, the same way
     * destroyBuzObjMultiCache does.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mAreaMultiPageCache = new AreaMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return AreaModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return AreaModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return AreaModule.getInstance().getLanguageMode();
    }

    /**
     * The request is built from input and language only; PageIndex does not reach
     * GetMultiAreaList.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int PageIndex, AreaServerInterface.GetAreaMultiListArg input) {
        return AreaServerInterface.GetMultiAreaList.getInstance(input, language);
    }

    /**
     * Each call overwrites the argument on the single shared cache. Lists asked for with different
     * arguments therefore use whichever argument was set last for their next first-page request.
     */
    @Override
    protected MultiPageBuzObjDataSet<AreaBean> getBuzObjMultiPageCache(AreaServerInterface.GetAreaMultiListArg getBuzObjMultiListArg) {
        mAreaMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mAreaMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, AreaServerInterface.GetAreaListArg input) {
        return AreaServerInterface.GetAreaList.newInstance(language, input);
    }

    /**
     * The TypeToken keeps the element type, so Gson builds AreaBean objects rather than maps.
     */
    @Override
    protected List<AreaBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<AreaBean>>() {
        }.getType());
    }

    /**
     * Editing always starts from an empty AreaBean; the argument is not used.
     */
    @Override
    protected AreaBean createDefaultBuzObjObservable(AreaServerInterface.GetAreaDetail4EditingArg input) {
        return new AreaBean();
    }

    @Override
    protected String serializationBuzObj(AreaBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected AreaBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, AreaBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, AreaServerInterface.GetAreaDetailArg getBuzObjDetailArg) {
        return AreaServerInterface.GetAreaDetail.newInstance(language, getBuzObjDetailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, AreaServerInterface.UploadAreaArg uploadBuzObjArg) {
        return AreaServerInterface.UploadArea.newAdditionInstance(language, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, AreaServerInterface.DeleteAreaArg deleteBuzObjArg) {
        return AreaServerInterface.DeleteArea.newInstance(language, deleteBuzObjArg);
    }

    /**
     * Unlike the other request builders, this builds EditArea directly and does not pass the
     * locale.
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, AreaServerInterface.EditAreaArg editAreaArg) {
        return new AreaServerInterface.EditArea(editAreaArg);
    }


    /**
     * Builds a one-off ModelSource whose parser keeps the first area in the returned array. Its
     * validity check rejects null, so an empty array counts as invalid data. Server error codes go
     * first to the shared pre-handler.
     */
    public Observable<AreaBean> getOtherAreaObservable(String Areaid) {
        Context mContext = getContext();
        ServerOption mBgServerOption = getServerOption();
        HttpRequestable Request = null;
        Func1<String, AreaBean> resultParser =
                new Func1<String, AreaBean>() {
                    @Override
                    public AreaBean call(String json) {
                        List<AreaBean> mlist = new Gson().fromJson(json, new TypeToken<ArrayList<AreaBean>>() {
                        }.getType());
                        // Only the first element is kept. An empty array yields null, so the
                        // null check below sees that case.
                        if (mlist.isEmpty()) {
                            return null;
                        }
                        return mlist.get(0);
                    }
                };
        return new ModelSource<>(mContext, mBgServerOption, Request, resultParser)
                .setIsDataValidFun(new Func1<AreaBean, Boolean>() {
                    @Override
                    public Boolean call(AreaBean it) {
                        return it != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * Sends the edit through its own ModelSource instead of the base class modify path. The reply
     * is parsed as one ResultBean, and any non-null result is accepted.
     */
    public Observable<ResultBean> EditAreaObservable(AreaServerInterface.EditAreaArg AreaInfo) {
        Context mContext = getContext();
        ServerOption mBgServerOption = getServerOption();
        HttpRequestable Request = new AreaServerInterface.EditArea(AreaInfo);
        Func1<String, ResultBean> resultParser =
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String json) {
                        return (new Gson().fromJson(json, ResultBean.class));
                    }
                };
        return new ModelSource<>(mContext, mBgServerOption, Request, resultParser)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean it) {
                        return it != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


}
