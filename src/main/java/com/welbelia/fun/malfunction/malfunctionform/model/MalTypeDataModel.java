/*
 * Adapts the generic data manager to malfunction types, using the malfunction module's context,
 * background server option and locale, and Gson to parse responses. Only reads are supported:
 * list, multi-page list and detail build requests, while the upload, delete and modify factories
 * return null. The list request also carries the module's estate id and the user taken from the
 * argument. Paging goes through a single inner cache that holds the current multi-list argument
 * and asks this model for the first-page requester.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 报修类型及其分类（报修表单第一页的选项），由后台 GetMalfunctionClassList 取得；类型不能在 App 中新增、修改或删除
 */
public class MalTypeDataModel extends BaseBuzObjDataManager<MalTypeBean, ResultBean,
        MalTypeServerInterface.UploadMalTypeArg, MalTypeServerInterface.DeleteMalTypeArg,
        MalTypeServerInterface.GetMalTypeDetailArg, MalTypeServerInterface.GetMalTypeDetail4EditingArg,
        MalTypeServerInterface.GetMalTypeListArg, MalTypeServerInterface.GetMalTypeMultiListArg,
        MalTypeServerInterface.ModifyMalTypeArg> {

    /**
     * One paging cache with page size 10 is shared by all multi-list arguments.
     */
    private MalTypeMultiPageBuzObjCache mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Replaced with a fresh instance after the base caches are cleared, so pages loaded so far
        // are dropped from this model.
        mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return MalfunctionModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return MalfunctionModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return MalfunctionModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalTypeServerInterface.GetMalTypeMultiListArg arg) {
        // The page argument is not forwarded; the requester comes from the argument and locale
        // only.
        return MalTypeServerInterface.GetMultiMalTypeList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalTypeBean> getBuzObjMultiPageCache(MalTypeServerInterface.GetMalTypeMultiListArg arg) {
        // Stored before returning so the cache's first-page request uses this argument.
        mMalTypeMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mMalTypeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalTypeServerInterface.GetMalTypeListArg arg) {
        // Unlike the other requests, the estate id is read from the module at call time and only
        // the user comes from the argument, so arg must not be null.
        return MalTypeServerInterface.GetMalTypeList.newInstance(MalfunctionModule.getInstance().getEstateId(), languageMode, arg.getUser());
    }

    @Override
    protected List<MalTypeBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic element type so Gson yields MalTypeBean objects.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalTypeBean>>() {
        }.getType());
    }

    @Override
    protected MalTypeBean createDefaultBuzObjObservable(MalTypeServerInterface.GetMalTypeDetail4EditingArg arg) {
        // Ignores the argument and returns an empty bean.
        return new MalTypeBean();
    }

    @Override
    protected String serializationBuzObj(MalTypeBean malTypeBean) {
        return new Gson().toJson(malTypeBean);
    }

    @Override
    protected MalTypeBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalTypeServerInterface.GetMalTypeDetailArg arg) {
        return MalTypeServerInterface.GetMalTypeDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalTypeServerInterface.UploadMalTypeArg arg) {
        // No request is built for upload, delete or modify of a type.
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalTypeServerInterface.DeleteMalTypeArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalTypeServerInterface.ModifyMalTypeArg arg) {
        return null;
    }

    /**
     * Follows the same pattern as the category model: it remembers the last argument and builds
     * page 1 through the outer factory with the current locale.
     */
    private class MalTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalTypeBean> {
        private MalTypeServerInterface.GetMalTypeMultiListArg mGetBuzObjMultiListArg;

        MalTypeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        void setGetBuzObjMultiListArg(MalTypeServerInterface.GetMalTypeMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
