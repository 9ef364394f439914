/*
 * Connects the generic business-object data manager to work issues. It supplies a request builder
 * from WorkIssueServerInterface for each operation and Gson parsing and serialization. It reads
 * context, server option and locale from the WorkTrayIssueModule singleton. Multi-page list data
 * lives in the inner cache. getBuzObjMultiPageCache stores the list arg on that cache, and the
 * cache's createFirstPageRequester later reads it, so the arg has to be set first. Both destroy
 * methods swap in a fresh cache of page size 10. getOtherWorkIssueObservable builds a separate
 * one-off ModelSource outside the caches.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handoverv2.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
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
 * 工单  数据model层
 */
public class WorkIssueDataModel extends BaseBuzObjDataManager<WorkIssueBean, ResultTypeBean,
        WorkIssueServerInterface.UploadWorkIssueArg,
        WorkIssueServerInterface.DeleteWorkIssueArg,

        WorkIssueServerInterface.GetWorkIssueDetailArg,
        WorkIssueServerInterface.GetWorkIssueDetail4EditingArg,
        WorkIssueServerInterface.GetWorkIssueListArg,
        WorkIssueServerInterface.GetWorkIssueMultiListArg,

        WorkIssueServerInterface.EditWorkIssueArg>
{
    private static final String TAG = WorkIssueDataModel.class.getSimpleName();

    /**
     * 详情多页数据缓存
     */
    public  WorkIssueMultiPageBuzObjCache mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);

/******************************************【内类】 WorkIssue详情多页数据缓存*********************************************/
    public class WorkIssueMultiPageBuzObjCache extends MultiPageBuzObjDataSet<WorkIssueBean>
    {

        /**
         * 初始化 WorkIssue列表 多页请求 对象
         */
        private WorkIssueServerInterface.GetWorkIssueMultiListArg mGetBuzObjMultiListArg;

        /**
         * 获取 WorkIssue列表 多页请求
         * @param getBuzObjMultiListArg
         */
        public void setGetBuzObjMultiListArg(WorkIssueServerInterface.GetWorkIssueMultiListArg getBuzObjMultiListArg)
        {
            // The stored arg is read by createFirstPageRequester; until this is called it stays
            // null and is passed on as null.
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        public WorkIssueMultiPageBuzObjCache(int _requestPageSize)
        {
            // The page size goes to the base set; every cache this model creates uses 10.
            super(_requestPageSize);
        }

        /**
         *获取 创建请求builder 工厂 方法
         * 为子类处理 创建 多页请求 builder 的方法
         * @return
         */
        @Override
        protected MutiPageRequester createFirstPageRequester()
        {
            Locale languageMode = WorkIssueDataModel.this.getLanguageMode();
            // The page is fixed at 1 because this builds the first-page requester; the outer
            // model's locale and the arg stored through setGetBuzObjMultiListArg go with it.
            return WorkIssueDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    public void destroyAllCache()
    {
        super.destroyAllCache();
        // The cache is replaced after the base caches are cleared, so the stored list arg is
        // dropped too; code still holding the old cache reference keeps the old instance.
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext()
    {
        // Context, server option (the background one) and locale are fetched from the
        // WorkTrayIssueModule singleton on each call rather than kept in this model.
        return WorkTrayIssueModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption()
    {
        return WorkTrayIssueModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode()
    {
        return WorkTrayIssueModule.getInstance().getLanguageMode();
    }

    /**
     *  销毁  工单多页数据缓存
     */
    public void destroyBuzObjMultiCache()
    {
        // Same cache reset as in destroyAllCache, but the base caches are left alone.
        mWorkIssueMultiPageCache = new WorkIssueMultiPageBuzObjCache(10);
    }

    /**
     * 获取  工单多页数据缓存
     * @return
     */
    public WorkIssueMultiPageBuzObjCache getWorkIssueMultiPageCache()
    {
        // Returns the current instance; after either destroy call a different object comes back.
        return mWorkIssueMultiPageCache;
    }

/*********************************** 各种请求方式的基类实现 ***********************************/
    /**
     * 子类 创建 工单上传请求 入口
     *
     * @param languageMode
     * @param uploadBuzObjArg
     * @return
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.UploadWorkIssueArg uploadBuzObjArg)
    {
        // Uploads always go through the newAdditionInstance factory.
        return  WorkIssueServerInterface.UploadWorkIssue.newAdditionInstance(languageMode, uploadBuzObjArg);
    }

    /**
     * 子类 创建 工单删除请求 入口
     *
     * @param languageMode
     * @param deleteBuzObjArg
     * @return
     */
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.DeleteWorkIssueArg deleteBuzObjArg)
    {
        return  WorkIssueServerInterface.DeleteWorkIssue.newInstance(languageMode, deleteBuzObjArg);
    }

    /**
     * 子类 创建获取 工单详情请求 入口
     *
     * @param languageMode
     * @param getBuzObjDetailArg
     * @return
     */
    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueDetailArg getBuzObjDetailArg)
    {
        return WorkIssueServerInterface.GetWorkIssueDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    /**
     * 子类 获取工单详情，默认可编辑的对象创建
     *
     * @param mGetBuzObjDetail4EditingArg
     * @return
     */
    @Override
    protected WorkIssueBean createDefaultBuzObjObservable(WorkIssueServerInterface.GetWorkIssueDetail4EditingArg mGetBuzObjDetail4EditingArg)
    {
        // No server call is made for the editable default: a new empty WorkIssueBean is returned
        // and the arg is not read.
        return new WorkIssueBean();
    }

    /**
     * 子类 创建 获取工单列表 请求 入口
     *
     * @param languageMode
     * @param getBuzObjListArg
     * @return
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueListArg getBuzObjListArg)
    {
        return  WorkIssueServerInterface.GetWorkIssueList.newInstance(languageMode, getBuzObjListArg);
    }

    /**
     * 子类 创建 获取工单多页列表 请求 入口
     *
     * @param languageMode
     * @param page
     * @param getBuzObjMultiListArg
     * @return
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
                                                                    int page,
                                                                    WorkIssueServerInterface.GetWorkIssueMultiListArg getBuzObjMultiListArg)
    {
        // The requester is built from the list arg and the locale.
        return WorkIssueServerInterface.GetMultiWorkIssueList.getInstance(getBuzObjMultiListArg, languageMode);
    }

    /**
     * 获取 工单多页 缓存，并设置其请求参数
     *
     * @param getBuzObjMultiListArg
     * @return
     */
    @Override
    protected MultiPageBuzObjDataSet<WorkIssueBean> getBuzObjMultiPageCache(WorkIssueServerInterface.GetWorkIssueMultiListArg getBuzObjMultiListArg)
    {
        // Each call overwrites the cache's stored arg, so the latest arg is the one used for the
        // next first-page request; the same cache object is returned until a destroy call replaces
        // it.
        mWorkIssueMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mWorkIssueMultiPageCache;
    }

    /**
     * 子类 创建 工单修改请求 入口
     *
     * @param languageMode
     * @param editBuzObjArg
     * @return
     */
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, WorkIssueServerInterface.EditWorkIssueArg editBuzObjArg)
    {
        // Unlike the other builders, the edit request is made with its constructor and gets no
        // locale.
        return new WorkIssueServerInterface.EditWorkIssue(editBuzObjArg);
    }

    /**
     * 子类 解析Result格式，需要的解析值
     *
     * @param resultStr
     * @return
     */
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String resultStr)
    {
        // A new Gson is made on each call; malformed JSON makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(resultStr, ResultTypeBean.class);
    }

    /**
     * 子类 序列化 Result格式，需要的格式
     *
     * @param buzObj
     * @return
     */
    @Override
    protected String serializationBuzObj(WorkIssueBean buzObj)
    {
        return new Gson().toJson(buzObj);
    }

    /**
     * 子类 解析 结果，获取BizObj 列表
     *
     * @param resultStr
     * @return
     */
    @Override
    protected List<WorkIssueBean> parseBuzObjListFromResult(String resultStr)
    {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WorkIssueBean objects rather than maps. A JSON null body yields null instead of a list.
        return new Gson().fromJson(
                resultStr,
                new TypeToken<ArrayList<WorkIssueBean>>()
                {
                }.getType());

    }

    /**
     * 子类 解析 结果，返回 单个 BizObj
     *
     * @param resultStr
     * @return
     */
    @Override
    protected WorkIssueBean parseSingleBuzObjFromResult(String resultStr)
    {
        // Expects one JSON object; an array reply goes to parseBuzObjListFromResult instead.
        return new Gson().fromJson(resultStr, WorkIssueBean.class);
    }

 /***********************************  其他业务逻辑  *****************************************/
    public Observable<WorkIssueBean> getOtherWorkIssueObservable(final String otherGroupId)
    {
        // Builds a one-off stream for a work issue that bypasses the multi-page cache and reads
        // the server reply as an array.
        final Context context = getContext();
        final ServerOption serverOption = getServerOption();
        final Func1<String, WorkIssueBean> parser = new Func1<String, WorkIssueBean>() {
            @Override
            public WorkIssueBean call(String s) {
                // Uses the same list type as parseBuzObjListFromResult.
                List<WorkIssueBean> wrapper = new Gson().fromJson(s, new TypeToken<ArrayList<WorkIssueBean>>(){}.getType());
                // Only the first element of the returned array is used. An empty array yields
                // null, which the validity check treats as no data.
                return wrapper.isEmpty() ? null : wrapper.get(0);
            }
        };

        // The third constructor argument is null. Error codes pass through the shared pre-handler,
        // both log flags are on, and mode 1 is set before Observable() builds the stream.
        return new com.welbelia.utils.mvp.model.ModelSource<WorkIssueBean>(context,
                serverOption,
                null,
                parser)
                .setIsDataValidFun(new Func1<WorkIssueBean, Boolean>()
                {
                    @Override
                    public Boolean call(WorkIssueBean groupDetailBean)
                    {
                        return groupDetailBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())

                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }
}
