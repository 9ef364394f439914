/*
 * Binds the generic business-object data manager to feedback entries. Context, server option and
 * language come from the FeedbackModule singleton. Requests are built from
 * MalfunctionServerInterface, and Gson turns replies into MalfunctionBean lists, single beans or a
 * ResultTypeBean. Paging goes through one FeedbackMultiPageBuzObjCache with a page size of 10:
 * getBuzObjMultiPageCache stores the latest list argument in it, so the cache can later build its
 * own first-page request. Submitting and modifying share one request class, told apart by a flag.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 意见反馈的数据：用户的反馈分页列表、详情、编辑中的反馈（新建的 Id 为 MalfunctionBean.ID_LOCAL_ADDITION），及提交、修改
 */
public class FeedbackDataManager extends BaseBuzObjDataManager<MalfunctionBean, ResultTypeBean,
        MalfunctionServerInterface.UploadMalfunctionArg, MalfunctionServerInterface.DeleteMalfunctionArg,
        MalfunctionServerInterface.GetMalfunctionDetailArg, MalfunctionServerInterface.GetMalfunctionDetail4EditingArg,
        MalfunctionServerInterface.GetMalfunctionListArg, MalfunctionServerInterface.GetMalfunctionMultiListArg,
        MalfunctionServerInterface.ModifyMalfunctionArg> {

    /**
     * A freshly created cache has no list argument, so getBuzObjMultiPageCache must run before its
     * first-page requester is asked for, or createGetBuzObjMultiListRequestable receives null.
     */
    private FeedbackMultiPageBuzObjCache mFeedbackMultiPageCache = new FeedbackMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paging cache held here is replaced by a new
        // empty one of page size 10. Code still holding the old cache keeps its old pages.
        super.destroyAllCache();
        mFeedbackMultiPageCache = new FeedbackMultiPageBuzObjCache(10);
    }

    /**
     * 只清除分页列表
     */
    public void destroyBuzObjMultiCache() {
        // The base caches are left untouched; only the paged list starts over.
        mFeedbackMultiPageCache = new FeedbackMultiPageBuzObjCache(10);
    }

    public FeedbackMultiPageBuzObjCache getFeedbackMultiPageCache() {
        return mFeedbackMultiPageCache;
    }

    @Override
    protected Context getContext() {
        return FeedbackModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return FeedbackModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return FeedbackModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalfunctionServerInterface.GetMalfunctionMultiListArg arg) {
        // languageMode and page are not used. The requester always starts at page 1, only the user
        // is taken from the argument, and the language is read from FeedbackModule when the
        // request arguments are built.
        return MalfunctionServerInterface.GetMultiMalfunctionList.getInstance(arg.getUser());
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionBean> getBuzObjMultiPageCache(MalfunctionServerInterface.GetMalfunctionMultiListArg arg) {
        // Each call overwrites the stored argument and returns the same cache instance, so the
        // last argument given is the one createFirstPageRequester uses.
        mFeedbackMultiPageCache.mGetBuzObjMultiListArg = arg;
        return mFeedbackMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionServerInterface.GetMalfunctionListArg arg) {
        return null;
    }

    @Override
    protected List<MalfunctionBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<MalfunctionBean> element type,
        // which a plain Class argument would lose to erasure.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalfunctionBean>>() {
        }.getType());
    }

    @Override
    protected MalfunctionBean createDefaultBuzObjObservable(MalfunctionServerInterface.GetMalfunctionDetail4EditingArg arg) {
        // The argument is ignored: every editing request gets a new bean carrying the placeholder
        // id. UploadMalfunction later sends that id as an empty MalfunctionId.
        return new MalfunctionBean(MalfunctionBean.ID_LOCAL_ADDITION);
    }

    @Override
    protected String serializationBuzObj(MalfunctionBean malfunctionBean) {
        return new Gson().toJson(malfunctionBean);
    }

    @Override
    protected MalfunctionBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalfunctionBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionServerInterface.GetMalfunctionDetailArg arg) {
        return new MalfunctionServerInterface.GetMalfunctionDetail(arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.UploadMalfunctionArg arg) {
        // false selects the SendMalfunction server method.
        return new MalfunctionServerInterface.UploadMalfunction(arg, false);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.DeleteMalfunctionArg arg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalfunctionServerInterface.ModifyMalfunctionArg arg) {
        // true selects UpdateMalfunction. ModifyMalfunctionArg extends UploadMalfunctionArg, so it
        // fits the same constructor.
        return new MalfunctionServerInterface.UploadMalfunction(arg, true);
    }

    /**
     * A non-static inner class, because it calls the enclosing manager's
     * createGetBuzObjMultiListRequestable and getLanguageMode.
     */
    public class FeedbackMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionBean> {
        private MalfunctionServerInterface.GetMalfunctionMultiListArg mGetBuzObjMultiListArg;

        FeedbackMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always asks for page 1, built from the argument stored by the last
            // getBuzObjMultiPageCache call.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mGetBuzObjMultiListArg);
        }
    }
}
