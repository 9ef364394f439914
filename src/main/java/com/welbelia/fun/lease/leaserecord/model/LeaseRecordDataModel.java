/*
 * Wires the generic BaseBuzObjDataManager to lease record requests: it builds requesters from
 * LeaseRecordServerInterface, parses responses with Gson into LeaseRecordBean and ResultBean, and
 * keeps one paged cache whose query argument is swapped in for each list request. Context, server
 * option and language are read from the LeaseRecordModule singleton on every call, so they follow
 * the module's current state. Only paged listing, detail and modify (cancel) are supported; the
 * list-all, default-object, upload and delete hooks throw UnsupportedOperationException.
 */
package com.welbelia.fun.lease.leaserecord.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.lease.leaserecord.LeaseRecordModule;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 租借记录的分页列表、详情与取消（修改）。记录由申请租借产生，App 不新增或删除记录
 */
public class LeaseRecordDataModel extends BaseBuzObjDataManager<LeaseRecordBean,
        ResultBean,
        Void,
        Void,
        LeaseRecordServerInterface.GetLeaseRecordDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        Void,
        LeaseRecordServerInterface.GetLeaseRecordMultiListArg,
        LeaseRecordServerInterface.EditLeaseRecordArg> {

    /**
     * An inner rather than static class, so it can call this model's
     * createGetBuzObjMultiListRequestable and getLanguageMode when a first page is needed.
     */
    public class LeaseRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<LeaseRecordBean> {
        /**
         * Null until getBuzObjMultiPageCache sets it; it holds whichever argument was set last, so
         * two lists with different arguments share one cache.
         */
        private LeaseRecordServerInterface.GetLeaseRecordMultiListArg mGetBuzObjMultiListArg;

        public LeaseRecordMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        public void setGetBuzObjMultiListArg(LeaseRecordServerInterface.GetLeaseRecordMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1 with the stored argument and the module's current language.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Ten rows per page; a new cache is made with the same capacity whenever the caches are
     * destroyed.
     */
    private LeaseRecordMultiPageBuzObjCache mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);

    public LeaseRecordMultiPageBuzObjCache getLeaseRecordMultiPageCache() {
        return mLeaseRecordMultiPageCache;
    }

    /**
     * Replaces rather than clears the cache, so a reference taken earlier from
     * getLeaseRecordMultiPageCache keeps pointing at the old data.
     */
    public void destroyBuzObjMultiCache() {
        mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paged cache is replaced the same way as in
        // destroyBuzObjMultiCache.
        super.destroyAllCache();
        mLeaseRecordMultiPageCache = new LeaseRecordMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return LeaseRecordModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return LeaseRecordModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return LeaseRecordModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, LeaseRecordServerInterface.GetLeaseRecordMultiListArg arg) {
        // Only arg and language are passed on; getInstance builds a page-1 requester with a fixed
        // start tag whatever page is asked for.
        return LeaseRecordServerInterface.GetMultiLeaseRecordList.getInstance(arg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<LeaseRecordBean> getBuzObjMultiPageCache(LeaseRecordServerInterface.GetLeaseRecordMultiListArg arg) {
        // Stores the argument before returning the cache, so the next first-page request uses it.
        mLeaseRecordMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mLeaseRecordMultiPageCache;
    }

    @Override
    protected List<LeaseRecordBean> parseBuzObjListFromResult(String result) {
        // A TypeToken keeps the ArrayList element type that erasure would drop, so Gson builds
        // LeaseRecordBean items instead of maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<LeaseRecordBean>>() {
        }.getType());
    }

    @Override
    protected String serializationBuzObj(LeaseRecordBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected LeaseRecordBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, LeaseRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, LeaseRecordServerInterface.GetLeaseRecordDetailArg arg) {
        return LeaseRecordServerInterface.GetLeaseRecordDetail.newInstance(language, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, LeaseRecordServerInterface.EditLeaseRecordArg arg) {
        return new LeaseRecordServerInterface.EditLeaseRecord(arg);
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease records are listed page by page");
    }

    @Override
    protected LeaseRecordBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        throw new UnsupportedOperationException("lease records are not edited in the app");
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease records come from lease applications");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, Void arg) {
        throw new UnsupportedOperationException("lease records are cancelled, not deleted");
    }
}
