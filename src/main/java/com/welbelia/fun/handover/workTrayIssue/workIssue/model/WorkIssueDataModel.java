/*
 * Work-item data manager that supplies request builders, Gson parsers and module settings to the
 * hooks BaseBuzObjDataManager overrides for list, detail, upload, delete and edit. Context, server
 * option and locale are read from the WorkTrayIssueModule singleton on every call. The multi-page
 * list uses one shared cache whose query argument getBuzObjMultiPageCache swaps in before that
 * cache builds its first-page requester. getOtherWorkIssueObservable is a separate single-item
 * fetch built directly on ModelSource.
 */
package com.welbelia.fun.handover.workTrayIssue.workIssue.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handover.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.fun.handover.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.fun.handover.workTrayIssue.workIssue.model.bean.WorkIssueBean;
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

/**
 * 与工作事项数据相关,网络请求,和与缓存交互
 */

public class WorkIssueDataModel extends BaseBuzObjDataManager<WorkIssueBean,ResultTypeBean,WorkIssueServerInterface.UploadWorkIssueArg,
        WorkIssueServerInterface.DeleteWorkIssueArg,WorkIssueServerInterface.GetWorkIssueDetailArg,
        WorkIssueServerInterface.GetWorkIssueDetail4EditingArg,WorkIssueServerInterface.GetWorkIssueListArg,
        WorkIssueServerInterface.GetWorkIssueMultiListArg,WorkIssueServerInterface.EditWorkIssueArg> {
    private static final String TAG = WorkIssueDataModel.class.getSimpleName();

    /**
     * Shared multi-page cache created with an initial page count of 10; both destroy methods
     * replace it with a new instance instead of clearing it, so a reference obtained earlier still
     * points at the old one.
     */
    public WorkIssueMultiPageBuzObjCache mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The multi-page cache exists only in this subclass, so after the base reset it is
        // replaced here as well.
        super.destroyAllCache();
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    /**
     * Replaces only the multi-page cache and touches no other cached data.
     */
    public void destroyBuzObjMultiCache() {
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }


    public WorkIssueMultiPageBuzObjCache getWorkIssueMultiPageCache() {
        return mWorkIssueMultiPageCache;
    }

    /**
     * Non-static inner class so it can call the outer createGetBuzObjMultiListRequestable and
     * getLanguageMode.
     */
    public class WorkIssueMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkIssueBean> {
        /**
         * Query argument for the first-page request; stays null until setGetBuzObjMultiListArg is
         * called.
         */
        private WorkIssueServerInterface.GetWorkIssueMultiListArg mGetBuzObjMultiListArg;

        public WorkIssueMultiPageBuzObjCache(int initPageCount) {
            super(initPageCount);
        }

        public void setGetBuzObjMultiListArg(WorkIssueServerInterface.GetWorkIssueMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the requester is built, not when the cache is created, so a
            // language change in the module affects the next first page.
            Locale currLangMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(currLangMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected Context getContext() {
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
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int startPageIndex, WorkIssueServerInterface.GetWorkIssueMultiListArg additionParams) {
        // startPageIndex is not forwarded; only the argument and locale reach
        // GetMultiWorkIssueList.getInstance.
        return WorkIssueServerInterface.GetMultiWorkIssueList.getInstance(additionParams,languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkIssueBean> getBuzObjMultiPageCache(WorkIssueServerInterface.GetWorkIssueMultiListArg currGetWorkIssueListArg) {
        // Every call overwrites the argument on the single shared cache, so two different
        // multi-list queries share one cache and the latest argument wins.
        mWorkIssueMultiPageCache.setGetBuzObjMultiListArg(currGetWorkIssueListArg);
        return mWorkIssueMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueListArg additionParams) {
        return WorkIssueServerInterface.GetWorkIssueList.newInstance(languageMode,additionParams);
    }

    @Override
    protected List<WorkIssueBean> parseBuzObjListFromResult(String response) {
        // Expects a JSON array of work items; the TypeToken keeps the ArrayList<WorkIssueBean>
        // element type that a plain class literal would lose.
        List<WorkIssueBean> dataList = new Gson().fromJson(response, new TypeToken<ArrayList<WorkIssueBean>>() {
        }.getType());
        return dataList;
    }

    @Override
    protected WorkIssueBean createDefaultBuzObjObservable(WorkIssueServerInterface.GetWorkIssueDetail4EditingArg additionParams) {
        // additionParams is ignored; each call returns a new empty WorkIssueBean.
        return new WorkIssueBean();
    }

    @Override
    protected String serializationBuzObj(WorkIssueBean dataBean) {
        return new Gson().toJson(dataBean);
    }

    @Override
    protected WorkIssueBean parseSingleBuzObjFromResult(String encryptedRetrunData) {
        // The string is parsed directly as JSON into a WorkIssueBean.
        return new Gson().fromJson(encryptedRetrunData,WorkIssueBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueDetailArg additionParams) {
        return WorkIssueServerInterface.GetWorkIssueDetail.newInstance(languageMode,additionParams);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String encryptedRetrunData) {
        return new Gson().fromJson(encryptedRetrunData,ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.UploadWorkIssueArg additionParams) {
        // Uploads are built with UploadWorkIssue.newAdditionInstance rather than a plain
        // newInstance like the list, detail and delete requests.
        return WorkIssueServerInterface.UploadWorkIssue.newAdditionInstance(languageMode,additionParams);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.DeleteWorkIssueArg additionParams) {
        return WorkIssueServerInterface.DeleteWorkIssue.newInstance(languageMode,additionParams);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.EditWorkIssueArg additionParams) {
        // Unlike the other builders, the edit request is constructed directly and receives no
        // locale.
        return new WorkIssueServerInterface.EditWorkIssue(additionParams);
    }

    /**
     * Returns an Observable yielding one WorkIssueBean, the first element of the server's JSON
     * array, using the module's context and server option.
     */
    public Observable<WorkIssueBean> getOtherWorkIssueObservable(String subjectUUIDStr) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        Func1<String,WorkIssueBean> serializedFunc = new Func1<String, WorkIssueBean>() {
            @Override
            public WorkIssueBean call(String s) {
                List<WorkIssueBean> dataList = new Gson().fromJson(s, new TypeToken<ArrayList<WorkIssueBean>>() {
                }.getType());
                // Only the first element of the array is kept. An empty array yields null.
                WorkIssueBean data = dataList.isEmpty() ? null : dataList.get(0);
                return data;
            }
        };

        // Null results fail the validity check, server error codes go through the shared
        // pre-handler first, logging is on for both flags, and mode is set to 1 before
        // Observable() builds the stream.
        return new ModelSource<WorkIssueBean>(context,serverOption,null,serializedFunc)
                .setIsDataValidFun(new Func1<WorkIssueBean, Boolean>() {
                    @Override
                    public Boolean call(WorkIssueBean dataBean) {
                        // serializedFunc turns an empty array, such as "[]", into null, so this
                        // check is what marks that response invalid.
                        return dataBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<WorkIssueBean>createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(1)
                .Observable();
    }
}
