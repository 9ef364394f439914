/*
 * Plugs lease objects into the generic BaseBuzObjDataManager. It supplies the context, server
 * option and language from the LeaseObjModule singleton, Gson parsers for a list and for a single
 * object, and request builders for the paged list and for the detail. One paged cache with a page
 * capacity of 10 is kept, and it is handed back for every list request after it takes that
 * request's arg. The hooks for listing without pages, the default object, the result type, upload,
 * delete and modify all throw UnsupportedOperationException, so any base-class path that reaches
 * them fails.
 */
package com.welbelia.fun.lease.leaseobj.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaseobj.LeaseObjModule;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 租借物品（件）的分页列表与详情；物品由物业管理，App 只读
 */
public class LeaseObjDataModel extends BaseBuzObjDataManager<LeaseObjBean,
        BaseBuzObjDataManager.ResultType,
        Void,
        Void,
        LeaseObjServerInterface.GetLeaseObjDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        Void,
        LeaseObjServerInterface.GetLeaseObjMultiListArg,
        Void> {

    /**
     * Declared as an inner (non-static) class, so it can call the outer model's getLanguageMode
     * and its list request factory.
     */
    public class LeaseObjMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseObjBean> {
        /**
         * Null until getBuzObjMultiPageCache sets it; the first-page requester reads it when it is
         * built.
         */
        private LeaseObjServerInterface.GetLeaseObjMultiListArg mGetBuzObjMultiListArg;

        public LeaseObjMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(LeaseObjServerInterface.GetLeaseObjMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always builds a page-1 requester from the arg that was last set on this cache.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Created with a capacity of 10, and the same 10 is used everywhere the cache is made again.
     */
    private LeaseObjMultiPageBuzObjCache mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);

    public LeaseObjMultiPageBuzObjCache getLeaseObjMultiPageCache() {
        return mLeaseObjMultiPageCache;
    }

    public void destroyBuzObjMultiCache() {
        // Replaces the cache instead of clearing it, so anyone holding the old instance keeps its
        // pages. The new cache has no arg until the next list request sets one.
        mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base class's caches are cleared first, and then the page cache is replaced in the
        // same way as in destroyBuzObjMultiCache.
        mLeaseObjMultiPageCache = new LeaseObjMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LeaseObjModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LeaseObjModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LeaseObjModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, LeaseObjServerInterface.GetLeaseObjMultiListArg arg) {
        // Builds the requester from the arg alone; getInstance always starts at page 1 with a
        // fixed start tag, whatever page is asked for.
        return LeaseObjServerInterface.GetMultiLeaseObjList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<LeaseObjBean> getBuzObjMultiPageCache(LeaseObjServerInterface.GetLeaseObjMultiListArg arg) {
        // One cache instance serves every arg. Setting the arg here means the next first-page
        // request uses this caller's user.
        mLeaseObjMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mLeaseObjMultiPageCache;
    }

    @Override
    protected List<LeaseObjBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<LeaseObjBean> element type that
        // erasure would otherwise lose. A JSON null reply gives null.
        return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseObjBean>>() {
        }.getType());
    }

    @Override
    protected String serializationBuzObj(LeaseObjBean buzObj) {
        // Plain Gson writes every non-transient field, so mPagination and mRowNumber are included
        // under those names.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseObjBean parseSingleBuzObjFromResult(String result) {
        // The JSON keys must match the bean's capitalised field names, or those fields stay null.
        return new Gson().fromJson(result, LeaseObjBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, LeaseObjServerInterface.GetLeaseObjDetailArg arg) {
        return LeaseObjServerInterface.GetLeaseObjDetail.newInstance(language, arg);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, Void arg) {
        // No unpaged list is offered, so lists come only through the paged cache.
        throw new UnsupportedOperationException("lease objects are listed page by page");
    }

    @Override
    protected LeaseObjBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        // This hook and the four after it all throw, so the base class can only read lease
        // objects.
        throw new UnsupportedOperationException("lease objects are read-only in the app");
    }

    @Override
    protected BaseBuzObjDataManager.ResultType parseResultTypeFromResult(String result) {
        throw new UnsupportedOperationException("lease objects are read-only in the app");
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease objects are read-only in the app");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease objects are read-only in the app");
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease objects are read-only in the app");
    }
}
