/*
 * Adapts lease products to BaseBuzObjDataManager. Gson parses and writes the JSON,
 * LeaseProductServerInterface supplies the list and upload requests, and LeaseModule supplies
 * context, server option and language. The paged list lives in a LeaseProductMultiPageBuzObjCache
 * of 10 items per page that remembers the latest list argument. The single-list, detail,
 * default-object, delete and modify hooks throw UnsupportedOperationException, so only paged
 * listing and upload are supported.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 租借物品的分页列表与申请租借。物品由物业管理，App 不取单个详情、不修改或删除物品
 */
public class LeaseProductDataModel extends BaseBuzObjDataManager<LeaseProductBean,
        ResultBean,
        LeaseProductServerInterface.UploadLeaseProductArg,
        Void,
        BaseBuzObjDataManager.GetBuzObjDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        Void,
        LeaseProductServerInterface.GetLeaseProductMultiListArg,
        Void> {

    /**
     * An inner class so its first-page requester can call the model's
     * createGetBuzObjMultiListRequestable and getLanguageMode.
     */
    public class LeaseProductMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseProductBean> {
        private LeaseProductServerInterface.GetLeaseProductMultiListArg mGetBuzObjMultiListArg;

        public LeaseProductMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(LeaseProductServerInterface.GetLeaseProductMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Uses the argument last stored by getBuzObjMultiPageCache; until that runs, the
            // argument is null.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * The page capacity of 10 is repeated in both reset methods and must stay equal.
     */
    private LeaseProductMultiPageBuzObjCache mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);

    public LeaseProductMultiPageBuzObjCache getLeaseProductMultiPageCache() {
        return mLeaseProductMultiPageCache;
    }

    /**
     * Replaces the cache object instead of clearing it. Code still holding the old cache keeps its
     * rows, and the new cache has no list argument until getBuzObjMultiPageCache stores one.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // The base caches are destroyed first, then the page cache is replaced as in
        // destroyBuzObjMultiCache.
        super.destroyAllCache();
        mLeaseProductMultiPageCache = new LeaseProductMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LeaseModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LeaseModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LeaseModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, LeaseProductServerInterface.GetLeaseProductMultiListArg arg) {
        // The page number is not passed on; the requester gets only the argument and the language.
        return LeaseProductServerInterface.GetMultiLeaseProductList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<LeaseProductBean> getBuzObjMultiPageCache(LeaseProductServerInterface.GetLeaseProductMultiListArg arg) {
        // Each lookup overwrites the stored argument, so the first-page request follows the newest
        // argument.
        mLeaseProductMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mLeaseProductMultiPageCache;
    }

    @Override
    protected List<LeaseProductBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the element type through erasure so Gson builds LeaseProductBean
        // objects. An empty string yields null, not an empty list.
        return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseProductBean>>() {
        }.getType());
    }

    @Override
    protected String serializationBuzObj(LeaseProductBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseProductBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, LeaseProductBean.class);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, LeaseProductServerInterface.UploadLeaseProductArg arg) {
        // Every upload is built as an addition.
        return LeaseProductServerInterface.UploadLeaseProduct.newAdditionInstance(language, arg);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, Void arg) {
        // Listing is only paged, so this unpaged request throws.
        throw new UnsupportedOperationException("lease products are listed page by page");
    }

    @Override
    protected LeaseProductBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        throw new UnsupportedOperationException("lease products are not edited in the app");
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, BaseBuzObjDataManager.GetBuzObjDetailArg arg) {
        throw new UnsupportedOperationException("a lease product's detail comes with the list");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease products are not deleted in the app");
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease products are not modified in the app");
    }
}
