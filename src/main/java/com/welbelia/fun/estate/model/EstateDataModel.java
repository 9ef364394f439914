/*
 * Implements BaseBuzObjDataManager for estates by supplying request builders for the list, paged
 * list, detail, add, modify and delete calls, and Gson parsers for their replies. The context and
 * server option come from ReportRepairModule, and the language comes from the app configuration.
 * Paged results live in one cache object whose argument is swapped on each lookup, and
 * destroyAllCache replaces that object.
 */
package com.welbelia.fun.estate.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 小区（物业）的数据：请求由 {@link EstateServerInterface} 创建，发往报修模块的后台
 */
public class EstateDataModel extends BaseBuzObjDataManager<EstateBean, EstateDataModel.ResultBean,
        EstateServerInterface.UploadEstateArg,
        EstateServerInterface.DeleteEstateArg,
        EstateServerInterface.GetEstateDetailArg,
        EstateServerInterface.GetEstateDetail4EditingArg,
        EstateServerInterface.GetEstateListArg,
        EstateServerInterface.GetEstateMultiListArg,
        EstateServerInterface.ModifyEstateArg> {

    /**
     * 新增、修改、删除的结果
     */
    public static class ResultBean implements BaseBuzObjDataManager.ResultType {
        /**
         * Field names must match the server's JSON keys, because Gson fills them by name.
         */
        private int ResultType;
        private String ResultMessage;

        @Override
        public int getResultType() {
            return ResultType;
        }

        @Override
        public String getResultMessage() {
            return ResultMessage;
        }
    }

    /**
     * A single paged cache built with page capacity 10 and shared by every paged query, whatever
     * its argument.
     */
    private EstateMultiPageBuzObjCache mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // A new cache drops all its pages and its stored argument, leaving mArg null until the
        // next lookup.
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return ReportRepairModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return ReportRepairModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, EstateServerInterface.GetEstateMultiListArg arg) {
        // The page number is not passed on; the requester is built from the argument and locale
        // alone.
        return EstateServerInterface.GetMultiEstateList.getInstance(arg, locale);
    }

    @Override
    protected MultiPageBuzObjDataSet<EstateBean> getBuzObjMultiPageCache(EstateServerInterface.GetEstateMultiListArg arg) {
        // Overwrites the argument on the shared cache, so the first-page request uses the most
        // recent argument, while a lookup with a different argument still gets the same cache
        // object.
        mEstateMultiPageCache.mArg = arg;
        return mEstateMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, EstateServerInterface.GetEstateListArg arg) {
        return EstateServerInterface.GetEstateList.newInstance(locale, arg);
    }

    @Override
    protected List<EstateBean> parseBuzObjListFromResult(String result) {
        List<EstateBean> list = new Gson().fromJson(result, new TypeToken<ArrayList<EstateBean>>() {
        }.getType());
        // Gson returns null for an empty reply; an empty list is returned in its place, so the
        // result is never null.
        return list == null ? new ArrayList<EstateBean>() : list;
    }

    @Override
    protected EstateBean createDefaultBuzObjObservable(EstateServerInterface.GetEstateDetail4EditingArg arg) {
        // The default object for a new estate being edited has all seven fields set to null.
        return new EstateBean(null, null, null, null, null, null, null);
    }

    @Override
    protected String serializationBuzObj(EstateBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected EstateBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, EstateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, EstateServerInterface.GetEstateDetailArg arg) {
        return EstateServerInterface.GetEstateDetail.newInstance(locale, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, EstateServerInterface.UploadEstateArg arg) {
        return EstateServerInterface.UploadEstate.newAdditionInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, EstateServerInterface.DeleteEstateArg arg) {
        return EstateServerInterface.DeleteEstate.newInstance(locale, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, EstateServerInterface.ModifyEstateArg arg) {
        // Unlike addition, modification also sends the user bean stored in MMKV; both requests
        // come from UploadEstate.
        return EstateServerInterface.UploadEstate.newModificationInstance(MMKVHelper.getUserBean(UserBean.class), locale, arg);
    }

    /**
     * An inner (non-static) class, so it can call the outer createGetBuzObjMultiListRequestable
     * and getLanguageMode.
     */
    private class EstateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<EstateBean> {
        private EstateServerInterface.GetEstateMultiListArg mArg;

        EstateMultiPageBuzObjCache(int pageCapacity) {
            super(pageCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Requests page 1 with the argument set by the last getBuzObjMultiPageCache call and
            // the current language mode.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mArg);
        }
    }
}
