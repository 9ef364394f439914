/*
 * Fills in the list, detail, upload, delete and edit machinery of BaseBuzObjDataManager with this
 * feature's parts. Each request is built from WorkTrayServerInterface, and context, server option
 * and locale are read from WorkTrayIssueModule at call time. JSON results become WorkTrayBean, a
 * list of them, or ResultBean through Gson. Paged lists go through one MultiPageBuzObjDataSet with
 * page size 10 that stores the latest list argument. Its first-page request therefore uses the
 * argument from the most recent getBuzObjMultiPageCache call.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.fun.malfunction.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 报修的事项分类或位置（每种 Type 一个 DataModel，见 WorkTrayDataManager）
 */
public class WorkTrayDataModel extends BaseBuzObjDataManager<WorkTrayBean, ResultBean,
        WorkTrayServerInterface.UploadWorkTrayArg, WorkTrayServerInterface.DeleteWorkTrayArg,
        WorkTrayServerInterface.GetWorkTrayDetailArg, WorkTrayServerInterface.GetWorkTrayDetail4EditingArg,
        WorkTrayServerInterface.GetWorkTrayListArg, WorkTrayServerInterface.GetWorkTrayMultiListArg,
        WorkTrayServerInterface.EditWorkTrayArg> {

    /**
     * One paged cache with page size 10 serves every list argument; see getBuzObjMultiPageCache.
     */
    private WorkTrayMultiPageBuzObjCache mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // A new cache replaces the old one, so the pages and argument kept before are dropped
        // together with the base class caches.
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // Read from the module on every call, so these values follow whatever the module holds
        // when a request is built.
        return WorkTrayIssueModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return WorkTrayIssueModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return WorkTrayIssueModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, WorkTrayServerInterface.GetWorkTrayMultiListArg arg) {
        // The page number is not forwarded: GetMultiWorkTrayList is built from the argument and
        // the locale only.
        return WorkTrayServerInterface.GetMultiWorkTrayList.getInstance(arg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkTrayBean> getBuzObjMultiPageCache(WorkTrayServerInterface.GetWorkTrayMultiListArg arg) {
        // The latest argument overwrites the earlier one on the single shared cache, so later
        // first-page requests use it. Two different argument values never get separate caches.
        mWorkTrayMultiPageCache.setGetBuzObjMultiListArg(arg);
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkTrayServerInterface.GetWorkTrayListArg arg) {
        return WorkTrayServerInterface.GetWorkTrayList.newInstance(languageMode, arg);
    }

    @Override
    protected List<WorkTrayBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the element type ArrayList<WorkTrayBean> at
        // runtime, which a plain class literal cannot express.
        return new Gson().fromJson(result, new TypeToken<ArrayList<WorkTrayBean>>() {
        }.getType());
    }

    @Override
    protected WorkTrayBean createDefaultBuzObjObservable(WorkTrayServerInterface.GetWorkTrayDetail4EditingArg arg) {
        // A bean with every field null. Calling getIssueClass on it yields an empty list, not
        // null.
        return new WorkTrayBean(null, null, null);
    }

    @Override
    protected String serializationBuzObj(WorkTrayBean workTrayBean) {
        return new Gson().toJson(workTrayBean);
    }

    @Override
    protected WorkTrayBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, WorkTrayBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkTrayServerInterface.GetWorkTrayDetailArg arg) {
        return WorkTrayServerInterface.GetWorkTrayDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.UploadWorkTrayArg arg) {
        return WorkTrayServerInterface.UploadWorkTray.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.DeleteWorkTrayArg arg) {
        return WorkTrayServerInterface.DeleteWorkTray.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkTrayServerInterface.EditWorkTrayArg arg) {
        // Unlike the other requests, editing builds EditWorkTray directly and passes no locale.
        return new WorkTrayServerInterface.EditWorkTray(arg);
    }

    /**
     * Inner, not static, so it can call the outer createGetBuzObjMultiListRequestable and
     * getLanguageMode.
     */
    private class WorkTrayMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkTrayBean> {
        private WorkTrayServerInterface.GetWorkTrayMultiListArg mGetBuzObjMultiListArg;

        WorkTrayMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        void setGetBuzObjMultiListArg(WorkTrayServerInterface.GetWorkTrayMultiListArg arg) {
            mGetBuzObjMultiListArg = arg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always requests page 1 with the stored argument. If setGetBuzObjMultiListArg was
            // never called, that argument is null.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
