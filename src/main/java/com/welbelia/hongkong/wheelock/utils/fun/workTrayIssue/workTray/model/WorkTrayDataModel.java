/*
 * Binds work trays to the generic BaseBuzObjDataManager by supplying one request builder per
 * operation and Gson parsers for lists, single trays and result types. Context, server option and
 * language come from the WorkTrayIssueModule singleton each time they are asked for. A multi-page
 * cache with page size 10 is kept in a field and replaced, not cleared, when caches are destroyed.
 * The latest multi-list argument is stored in that cache, and its first-page requester calls back
 * into this model, so the argument must be set before the first page is requested.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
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

public class WorkTrayDataModel extends BaseBuzObjDataManager<
        WorkTrayBean, ResultTypeBean,
        WorkTrayServerInterface.UploadWorkTrayArg,
        WorkTrayServerInterface.DeleteWorkTrayArg,
        WorkTrayServerInterface.GetWorkTrayDetailArg,
        WorkTrayServerInterface.GetWorkTrayDetail4EditingArg,
        WorkTrayServerInterface.GetWorkTrayListArg,
        WorkTrayServerInterface.GetWorkTrayMultiListArg,
        WorkTrayServerInterface.EditWorkTrayArg
        > {
    private static final String TAG = "WorkTrayDataModel";
    /**
     * Reassigned by both destroy methods, so any reference held elsewhere keeps pointing at the
     * old cache; read it again through getWorkTrayMultiPageCache after a reset.
     */
    public WorkTrayMultiPageBuzObjCache mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Runs after the base cleanup so the multi-page cache is also dropped, again with page
        // size 10.
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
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

    /**
     * Replaces only the multi-page cache and leaves the caches held by the base class untouched.
     */
    public void destroyBuzObjMultiCache() {
        mWorkTrayMultiPageCache = new WorkTrayMultiPageBuzObjCache(10);
    }

    public WorkTrayMultiPageBuzObjCache getWorkTrayMultiPageCache() {
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale language, int page, WorkTrayServerInterface.GetWorkTrayMultiListArg httpArg) {
        return WorkTrayServerInterface.GetMultiWorkTrayList.getInstance(httpArg, language);
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkTrayBean> getBuzObjMultiPageCache(WorkTrayServerInterface.GetWorkTrayMultiListArg httpArg) {
        // The argument is stored before the cache is returned, so a later createFirstPageRequester
        // uses it; without this the cache would build its request with a null argument.
        mWorkTrayMultiPageCache.setGetBuzObjMultiListArg(httpArg);
        return mWorkTrayMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale language, WorkTrayServerInterface.GetWorkTrayListArg httpArg) {
        return WorkTrayServerInterface.GetWorkTrayList.newInstance(language, httpArg);
    }

    @Override
    protected List<WorkTrayBean> parseBuzObjListFromResult(String resultStr) {
        // The anonymous TypeToken keeps the generic element type, so Gson builds WorkTrayBean
        // objects instead of generic maps.
        return new Gson().fromJson(resultStr, new TypeToken<ArrayList<WorkTrayBean>>() {
        }.getType());
    }

    private List<WorkTrayBean> CreateAreaListInstance() {
        ArrayList<WorkTrayBean> workTrayList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            ArrayList<WorkIssueBean> workIssueList = new ArrayList<>();
            for (int j = 0; j < 10; j++) {
                String workIssueId = "" + i * 10 + j;
                String workIssueName = "Work Issue" + workIssueId;
                workIssueList.add(new WorkIssueBean(workIssueId, workIssueName));
            }

            String workTrayId = i + "";
            String workTrayName = "Work Tray" + workTrayId;
            workTrayList.add(new WorkTrayBean(workTrayId, workTrayName, workIssueList));
        }
        return workTrayList;
    }

    @Override
    protected WorkTrayBean createDefaultBuzObjObservable(WorkTrayServerInterface.GetWorkTrayDetail4EditingArg httpArg) {
        return new WorkTrayBean();
    }

    @Override
    protected String serializationBuzObj(WorkTrayBean t) {
        return new Gson().toJson(t);
    }

    @Override
    protected WorkTrayBean parseSingleBuzObjFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, WorkTrayBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale language, WorkTrayServerInterface.GetWorkTrayDetailArg httpArg) {
        return WorkTrayServerInterface.GetWorkTrayDetail.newInstance(language, httpArg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr) {
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale language, WorkTrayServerInterface.UploadWorkTrayArg httpArg) {
        return WorkTrayServerInterface.UploadWorkTray.newAdditionInstance(language, httpArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale language, WorkTrayServerInterface.DeleteWorkTrayArg httpArg) {
        return WorkTrayServerInterface.DeleteWorkTray.newInstance(language, httpArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale language, WorkTrayServerInterface.EditWorkTrayArg httpArg) {
        // Unlike the other builders, this one is made with the constructor and is given no
        // language.
        return new WorkTrayServerInterface.EditWorkTray(httpArg);
    }

    /**
     * The response is parsed as a list and only element 0 is returned. An empty array yields null,
     * which the validity check rejects.
     */
    public Observable<WorkTrayBean> getOtherWorkTrayObservable(String workTrayId) {
        // Builds the request through ModelSource: the parser below turns the response into one
        // tray, the validity check accepts only a non-null tray, server error codes go through the
        // shared pre-handler, and logging and mode 1 are set before the Observable is built.
        return new ModelSource<WorkTrayBean>(getContext(), getServerOption(), null,
                new Func1<String, WorkTrayBean>() {
                    @Override
                    public WorkTrayBean call(String s) {
                        // The server answers with a list; only its first entry is used
                        ArrayList<WorkTrayBean> workTrayBeanArrayList = new Gson().fromJson(s, new TypeToken<ArrayList<WorkTrayBean>>() {
                        }.getType());
                        return workTrayBeanArrayList.isEmpty() ? null : workTrayBeanArrayList.get(0);
                    }
                })
                .setIsDataValidFun(new Func1<WorkTrayBean, Boolean>() {
                    @Override
                    public Boolean call(WorkTrayBean workTrayBean) {
                        return workTrayBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    /**
     * Not static, so it can reach the model's language and request builder through
     * WorkTrayDataModel.this.
     */
    public class WorkTrayMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkTrayBean> {
        /**
         * Set by getBuzObjMultiPageCache; stays null until that method has run once for this
         * cache.
         */
        private WorkTrayServerInterface.GetWorkTrayMultiListArg mGetBuzObjMultiListArg;

        public WorkTrayMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(WorkTrayServerInterface.GetWorkTrayMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The language is read when the first page is requested, so a language change in the
            // module applies to the next request.
            Locale language = WorkTrayDataModel.this.getLanguageMode();
            // Always asks for page 1, although the builder it calls does not pass the page number
            // on.
            return WorkTrayDataModel.this.createGetBuzObjMultiListRequestable(language, 1, mGetBuzObjMultiListArg);
        }
    }
}
