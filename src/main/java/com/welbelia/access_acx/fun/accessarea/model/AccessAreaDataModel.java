/*
 * Plugs access-area requests and parsing into the generic BaseBuzObjDataManager. Each create
 * method builds a request from AccessAreaServerInterface, and each parse method turns a server
 * string into beans with Gson. Context, server option and language come from the AccessAreaModule
 * singleton. Paged lists live in one AccessAreaMultiPageBuzObjCache: getBuzObjMultiPageCache
 * stores the latest paging arg in it so the cache can build its own first-page request later, and
 * destroyAllCache swaps in an empty one.
 */
package com.welbelia.access_acx.fun.accessarea.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.access_acx.fun.accessarea.AccessAreaModule;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accessarea.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AccessArea 的数据：请求由 {@link AccessAreaServerInterface} 创建，结果以 Gson 解析；分页列表存在 {@link #getAccessAreaMultiPageCache()}
 */
public class AccessAreaDataModel extends BaseBuzObjDataManager<AccessAreaBean, ResultBean,
        AccessAreaServerInterface.UploadAccessAreaArg,
        AccessAreaServerInterface.DeleteAccessAreaArg,
        AccessAreaServerInterface.GetAccessAreaDetailArg,
        AccessAreaServerInterface.GetAccessAreaDetail4EditingArg,
        AccessAreaServerInterface.GetAccessAreaListArg,
        AccessAreaServerInterface.GetAccessAreaMultiListArg,
        AccessAreaServerInterface.EditAccessAreaArg> {

    /**
     * Page capacity 10 is used both here and in destroyAllCache, so the two must be kept in step.
     */
    private AccessAreaMultiPageBuzObjCache mAccessAreaMultiPageCache = new AccessAreaMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first. The paged cache is then replaced rather than emptied,
        // so the stored paging arg is dropped, and anyone still holding the old cache object keeps
        // the old data.
        super.destroyAllCache();
        mAccessAreaMultiPageCache = new AccessAreaMultiPageBuzObjCache(10);
    }

    public AccessAreaMultiPageBuzObjCache getAccessAreaMultiPageCache() {
        return mAccessAreaMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return AccessAreaModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        // The master secret in every access-area request comes from this same server option.
        return AccessAreaModule.getInstance().getGoShopBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return AccessAreaModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, AccessAreaServerInterface.GetAccessAreaMultiListArg arg) {
        // The page argument is ignored; the returned requester always starts at page 1 with the
        // fixed start tag.
        return AccessAreaServerInterface.GetMultiAccessAreaList.getInstance(arg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<AccessAreaBean> getBuzObjMultiPageCache(AccessAreaServerInterface.GetAccessAreaMultiListArg arg) {
        // Each call overwrites the arg kept in the single shared cache, so the cache always builds
        // requests with whichever arg was passed last.
        mAccessAreaMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mAccessAreaMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, AccessAreaServerInterface.GetAccessAreaListArg arg) {
        return AccessAreaServerInterface.GetAccessAreaList.newInstance(locale, arg);
    }

    @Override
    protected List<AccessAreaBean> parseBuzObjListFromResult(String result) {
        // TypeToken keeps the ArrayList element type, so Gson builds AccessAreaBean objects rather
        // than generic maps.
        List<AccessAreaBean> list = new Gson().fromJson(result, new TypeToken<ArrayList<AccessAreaBean>>() {
        }.getType());
        // Gson returns null for an empty string or JSON null, so those replies give an empty list
        // instead.
        return list == null ? new ArrayList<AccessAreaBean>() : list;
    }

    @Override
    protected AccessAreaBean createDefaultBuzObjObservable(AccessAreaServerInterface.GetAccessAreaDetail4EditingArg arg) {
        // The editing arg is ignored; a fresh bean with default field values is always returned.
        return new AccessAreaBean();
    }

    @Override
    protected String serializationBuzObj(AccessAreaBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected AccessAreaBean parseSingleBuzObjFromResult(String result) {
        // An empty reply gives null, and malformed JSON makes Gson throw.
        return new Gson().fromJson(result, AccessAreaBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, AccessAreaServerInterface.GetAccessAreaDetailArg arg) {
        return AccessAreaServerInterface.GetAccessAreaDetail.newInstance(locale, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // Parses the reply to add, edit and delete calls; an empty reply gives null.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, AccessAreaServerInterface.UploadAccessAreaArg arg) {
        return AccessAreaServerInterface.UploadAccessArea.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, AccessAreaServerInterface.DeleteAccessAreaArg arg) {
        return AccessAreaServerInterface.DeleteAccessArea.newInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, AccessAreaServerInterface.EditAccessAreaArg arg) {
        // EditAccessArea has no factory, so it is constructed directly, and locale is unused.
        return new AccessAreaServerInterface.EditAccessArea(arg);
    }

    public ModelSource<List<AccessAreaBean>> getAccessAreaObjListObservable(AccessAreaServerInterface.GetAccessAreaListArg arg) {
        // Public entry point that forwards to the base class's list observable.
        return getBuzObjListObservable(arg);
    }

    /**
     * 分页列表的数据集；第一页的请求用最近一次设置的参数
     */
    public class AccessAreaMultiPageBuzObjCache extends MultiPageBuzObjDataSet<AccessAreaBean> {
        /**
         * Null until getBuzObjMultiPageCache sets it. A first-page request made before then gets a
         * null arg, and newJsonData then sends only the common fields.
         */
        private AccessAreaServerInterface.GetAccessAreaMultiListArg mGetBuzObjMultiListArg;

        public AccessAreaMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(AccessAreaServerInterface.GetAccessAreaMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Calls the outer model's create method, so this inner class needs its enclosing
            // AccessAreaDataModel. Page 1 is passed, but that create method ignores it.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
