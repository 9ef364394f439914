/*
 * Supplies inbox-message specifics to a generic business-object data manager. It builds the HTTP
 * requests for listing, detail, upload, modification and deletion, and turns their JSON results
 * into InboxMsgBean or ResultTypeBean objects with a default Gson. Context, server options and
 * locale all come from the InboxMsgModule singleton. Paged lists go through one shared cache of
 * 10-item pages; each lookup stores its query argument on that cache, and the cache reads it back
 * when it builds its first-page request. A static helper fetches a single message, and an unread
 * count is kept alongside in memory.
 */
package com.welbelia.fun.inboxMsg.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.DeleteInboxMsg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.DeleteInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgDetail;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgDetail4EditingArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgDetailArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgList;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgListArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetInboxMsgMultiListArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.GetMultiInboxMsgList;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.ModifyInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.UploadInboxMsg;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface.UploadInboxMsgArg;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.model.bean.ResultTypeBean;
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

public class InboxMsgDataModel extends BaseBuzObjDataManager<InboxMsgBean, ResultTypeBean,
        UploadInboxMsgArg, DeleteInboxMsgArg, GetInboxMsgDetailArg, GetInboxMsgDetail4EditingArg,
        GetInboxMsgListArg, GetInboxMsgMultiListArg, ModifyInboxMsgArg> {
    private final static String TAG = "InboxMsgDataModel";
    /**
     * One shared paged cache for every multi-list query. Resets replace the reference rather than
     * clear it, so a caller still holding the old object keeps seeing that old object.
     */
    public InboxMsgMultiPageBuzObjCache mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(10);
    /**
     * Held only in memory, and neither destroyAllCache nor destroyBuzObjMultiCache touches it.
     */
    private long mUnReadMsgCount;

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Besides the base caches, the paged cache is recreated with the same page size of 10,
        // which also drops its stored query argument.
        mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return InboxMsgModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return InboxMsgModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return InboxMsgModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache, leaving the base manager's caches as they were.
     */
    public void destroyBuzObjMultiCache() {
        mInboxMsgMultiPageCache = new InboxMsgMultiPageBuzObjCache(10);
    }


    public InboxMsgMultiPageBuzObjCache getInboxMsgMultiPageCache() {
        return mInboxMsgMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pagination, GetInboxMsgMultiListArg getInboxMsgMultiListArg) {
        // The request is built from the query argument and the locale only.
        return GetMultiInboxMsgList.getInstance(getInboxMsgMultiListArg, languageMode);
}

    @Override
    protected MultiPageBuzObjDataSet<InboxMsgBean> getBuzObjMultiPageCache(GetInboxMsgMultiListArg getInboxMsgMultiListArg) {
        // The argument must be stored before the cache is returned, because
        // createFirstPageRequester reads this field later. A second query overwrites the first,
        // since all callers share one cache object.
        mInboxMsgMultiPageCache.setGetBuzObjMultiListArg(getInboxMsgMultiListArg);
        return mInboxMsgMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetInboxMsgListArg arg) {
        return GetInboxMsgList.newInstance(languageMode, arg);
    }

    @Override
    protected List<InboxMsgBean> parseBuzObjListFromResult(String jsonResult) {
        // Expects a JSON array; each element becomes an InboxMsgBean by Gson matching JSON keys to
        // field names.
        return new Gson().fromJson(jsonResult, new TypeToken<ArrayList<InboxMsgBean>>(){}.getType());
    }

    @Override
    protected InboxMsgBean createDefaultBuzObjObservable(GetInboxMsgDetail4EditingArg getExpenseBeanDetailArg) {
        // The argument is not used; the result is a bean with every field at its default value.
        return new InboxMsgBean();
    }

    @Override
    protected String serializationBuzObj(InboxMsgBean inboxMsgBean) {
        return new Gson().toJson(inboxMsgBean);
    }

    @Override
    protected InboxMsgBean parseSingleBuzObjFromResult(String jsonResult) {
        // Expects a single JSON object, not an array.
        return new Gson().fromJson(jsonResult, InboxMsgBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetInboxMsgDetailArg arg) {
        return GetInboxMsgDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultTypeBean parseResultTypeFromResult(String jsonResult) {
        return new Gson().fromJson(jsonResult, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadInboxMsgArg arg) {
        return UploadInboxMsg.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteInboxMsgArg arg) {
        return DeleteInboxMsg.newInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyInboxMsgArg modifyArg) {
        return UploadInboxMsg.newModificationInstance(null, languageMode, modifyArg);
    }


    /**
     * Non-static inner class so it can reach the outer manager's locale and request factory.
     */
    public class InboxMsgMultiPageBuzObjCache extends MultiPageBuzObjDataSet<InboxMsgBean> {
        private GetInboxMsgMultiListArg mGetBuzObjMultiListArg;

        public InboxMsgMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }
        public void setGetBuzObjMultiListArg(GetInboxMsgMultiListArg getInboxMsgMultiListArg){
            mGetBuzObjMultiListArg = getInboxMsgMultiListArg;
        }


        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale languageMode = InboxMsgDataModel.this.getLanguageMode();
            // Always asks for page 1 with whatever argument setGetBuzObjMultiListArg stored last;
            // if none has been stored since the cache was created, null is passed on.
            return InboxMsgDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);
        }
    }







    /**
     * Static, so it builds its own ModelSource from the module singleton instead of using this
     * instance's request factories.
     */
    public static Observable<InboxMsgBean> getOtherInboxMsgObservable(String data){
        Context context = InboxMsgModule.getInstance().getContext();
        ServerOption serverOption = InboxMsgModule.getInstance().getServerOption();

        Func1<String, InboxMsgBean> parseFunc = new Func1<String, InboxMsgBean>() {
            @Override
            public InboxMsgBean call(String s) {
                // The response is read as a JSON array and only its first element is kept, so the
                // server must return at least one item.
                ArrayList<InboxMsgBean> data = new Gson().fromJson(s, new TypeToken<ArrayList<InboxMsgBean>>(){}.getType());
                return data.get(0);
            }
        };

        return new ModelSource<>(context, serverOption, null, parseFunc)
                .setIsDataValidFun(new Func1<InboxMsgBean, Boolean>() {
                    @Override
                    public Boolean call(InboxMsgBean inboxMsgBean) {
                        // A null parsed bean is treated as invalid data.
                        return inboxMsgBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }

    public void setUnReadMsgCount(long mUnReadMsgCount) {
        this.mUnReadMsgCount = mUnReadMsgCount;
    }

    public long getUnReadMsgCount() {
        return mUnReadMsgCount;
    }
}
