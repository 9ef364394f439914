/*
 * Supplies the hooks that BaseBuzObjDataManager calls for defects: the context, server option and
 * language (all from FulModule), the detail and paged list requests, and the Gson parsing of
 * results. Paging state lives in one DefectMultiPageCache, which remembers the last query
 * argument. The flat list, upload, delete and modify hooks throw UnsupportedOperationException;
 * those operations go through DefectDataManager instead.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 执修单的详情与分页列表。每个列表页面用自己的实例（各有一份分页缓存）；
 * 执修单的提交与状态更新见 DefectDataManager。
 */
public class DefectDataModel extends BaseBuzObjDataManager<
        DefectBean, ResultBean,
        Object, Object,
        DefectServerInterface.GetDefectDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        Object,
        DefectServerInterface.GetDefectMultiListArg,
        Object> {

    /**
     * Holds the paged results for the last query. On reset it is replaced, not cleared, so a
     * reference taken earlier through getDefectMultiPageCache keeps the old pages.
     */
    private DefectMultiPageCache mDefectMultiPageCache = new DefectMultiPageCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // A new cache with page capacity 10 replaces the old one after the base caches are
        // cleared.
        mDefectMultiPageCache = new DefectMultiPageCache(10);
    }

    public void destroyBuzObjMultiCache() {
        mDefectMultiPageCache = new DefectMultiPageCache(10);
    }

    public DefectMultiPageCache getDefectMultiPageCache() {
        return mDefectMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, DefectServerInterface.GetDefectMultiListArg arg) {
        MutiPageRequester requester = new DefectServerInterface.GetMultiDefectList(arg);
        // The requester builds its JSON from arg when it is sent and adds the page set here; it
        // keeps arg by reference.
        requester.setPage(page);
        return requester;
    }

    @Override
    protected MultiPageBuzObjDataSet<DefectBean> getBuzObjMultiPageCache(DefectServerInterface.GetDefectMultiListArg arg) {
        // Storing arg here lets createFirstPageRequester rebuild the query. A later call with
        // another arg switches the same cache to the new filter.
        mDefectMultiPageCache.mArg = arg;
        return mDefectMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, Object arg) {
        // Defects are only fetched page by page, so a flat list request from the base class fails
        // immediately.
        throw new UnsupportedOperationException("defects are listed page by page");
    }

    @Override
    protected List<DefectBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<DefectBean>>() {
        }.getType());
    }

    @Override
    protected DefectBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        return new DefectBean();
    }

    @Override
    protected String serializationBuzObj(DefectBean defectBean) {
        return new Gson().toJson(defectBean);
    }

    @Override
    protected DefectBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, DefectBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, DefectServerInterface.GetDefectDetailArg arg) {
        return new DefectServerInterface.GetDefectDetail(arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, Object arg) {
        throw new UnsupportedOperationException("see DefectDataManager.uploadRepairObservable");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, Object arg) {
        throw new UnsupportedOperationException("defects are not deleted here");
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, Object arg) {
        throw new UnsupportedOperationException("see DefectDataManager.updateDefectObservable");
    }

    /**
     * 按最后一次的查询参数分页
     */
    public class DefectMultiPageCache extends MultiPageBuzObjDataSet<DefectBean> {
        private DefectServerInterface.GetDefectMultiListArg mArg;

        /**
         * This is an inner, non-static class, so it can call the outer model's request factory and
         * language getter.
         */
        public DefectMultiPageCache(int pageCapacity) {
            super(pageCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always starts at page 1 with the current language. mArg must already be set through
            // getBuzObjMultiPageCache, because the request reads the user and filters from it.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mArg);
        }
    }
}
