/*
 * Supplies the visitor-management data manager by plugging visitor request builders and Gson
 * parsing into BaseBuzObjDataManager's generic list, detail, upload, edit and delete flow.
 * Context, server option and locale come from the VisitorManagementModule singleton. A single
 * paged cache is kept in a field; getBuzObjMultiPageCache stores the latest list argument in it
 * and the cache's first-page requester reads that argument back, so the argument must be stored
 * before the first page is requested. Three further methods build standalone ModelSource
 * observables for a detail lookup, an edit and a delete.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.visitorregister.visitormanagement.VisitorManagementModule;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.utils.mmkv.MMKVHelper;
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

public class VisitorManagementDataModel extends BaseBuzObjDataManager<VisitorManagementBean, ResultBean,
        VisitorManagementServerInterface.UploadVisitorManagementArg,
        VisitorManagementServerInterface.DeleteVisitorManagementArg,
        VisitorManagementServerInterface.GetVisitorManagementDetailArg,
        VisitorManagementServerInterface.GetVisitorManagementDetail4EditingArg,
        VisitorManagementServerInterface.GetVisitorManagementListArg,
        VisitorManagementServerInterface.GetVisitorManagementMultiListArg,
        VisitorManagementServerInterface.EditVisitorManagementArg> {

    /**
     * Public and replaced on every reset, so code that kept the old instance goes on reading the
     * old pages; fetch it again through getVisitorManagementMultiPageCache after a reset.
     */
    public VisitorManagementMultiPageBuzObjCache mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);

    private static final String TAG = "VisitorManagementDataModel";

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The fresh instance also drops the stored list argument, so getBuzObjMultiPageCache has
        // to run again before paging.
        mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        // These three getters read the module singleton on each call, so they follow its current
        // context, server option and language rather than values held here.
        return VisitorManagementModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return VisitorManagementModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return VisitorManagementModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache; unlike destroyAllCache it does not call super, so whatever the
     * base class caches stays in place.
     */
    public void destroyBuzObjMultiCache() {
        mVisitorManagementMultiPageCache = new VisitorManagementMultiPageBuzObjCache(10);
    }

    public VisitorManagementMultiPageBuzObjCache getVisitorManagementMultiPageCache() {
        return mVisitorManagementMultiPageCache;
    }

    /**
     * @param inputArg         分页请求参数
     * @return 分页请求
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageNumber,
                                                                    VisitorManagementServerInterface.GetVisitorManagementMultiListArg inputArg) {
        return VisitorManagementServerInterface.GetMultiVisitorManagementList.getInstance(inputArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<VisitorManagementBean> getBuzObjMultiPageCache(VisitorManagementServerInterface.GetVisitorManagementMultiListArg inputArg) {
        // Each new argument overwrites the one stored on the single shared cache, so list queries
        // with different arguments share one page store.
        mVisitorManagementMultiPageCache.setGetBuzObjMultiListArg(inputArg);
        return mVisitorManagementMultiPageCache;
    }

    /**
     * @param inputArg     请求参数
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                             VisitorManagementServerInterface.GetVisitorManagementListArg inputArg) {
        return VisitorManagementServerInterface.GetVisitorManagementList.newInstance(languageMode, inputArg);
    }

    @Override
    protected List<VisitorManagementBean> parseBuzObjListFromResult(String s) {
        // The TypeToken keeps the ArrayList element type at runtime, so Gson builds
        // VisitorManagementBean objects instead of generic maps.
        return (new Gson()).fromJson(s, new TypeToken<ArrayList<VisitorManagementBean>>(){}.getType());
    }

    @Override
    protected VisitorManagementBean createDefaultBuzObjObservable(VisitorManagementServerInterface.GetVisitorManagementDetail4EditingArg buzObjId) {
        // Ignores its argument and always returns an empty bean.
        return new VisitorManagementBean();
    }


    @Override
    protected String serializationBuzObj(VisitorManagementBean buzObj) {
        // Gson writes every non-static, non-transient field of the bean, so a field added to
        // VisitorManagementBean is sent without changes here.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected VisitorManagementBean parseSingleBuzObjFromResult(String body) {
        // Also used by getOtherVisitorManagementObservable, so both the base detail flow and that
        // lookup parse replies the same way.
        return new Gson().fromJson(body, VisitorManagementBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
                                                               VisitorManagementServerInterface.GetVisitorManagementDetailArg recordId) {
        return VisitorManagementServerInterface.GetVisitorManagementDetail.newInstance(languageMode, recordId);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String body) {
        return new Gson().fromJson(body, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            VisitorManagementServerInterface.UploadVisitorManagementArg inputArg) {
        return VisitorManagementServerInterface.UploadVisitorManagement.newAdditionInstance(languageMode, inputArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            VisitorManagementServerInterface.DeleteVisitorManagementArg id) {
        return VisitorManagementServerInterface.DeleteVisitorManagement.newInstance(languageMode, id);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            VisitorManagementServerInterface.EditVisitorManagementArg arg) {
        return new VisitorManagementServerInterface.EditVisitorManagement(arg);
    }


    /**
     * A non-static inner class, so it can reach the enclosing model's language and request factory
     * without being handed them.
     */
    public class VisitorManagementMultiPageBuzObjCache extends MultiPageBuzObjDataSet<VisitorManagementBean> {

        private VisitorManagementServerInterface.GetVisitorManagementMultiListArg mGetBuzObjMultiListArg;

        /**
         * pageSize is fixed at 10 wherever this model creates the cache.
         */
        public VisitorManagementMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(VisitorManagementServerInterface.GetVisitorManagementMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {

            // Language is read when the first page is requested, not when the cache is built, so a
            // locale change takes effect on the next reload.
            Locale languageMode = VisitorManagementDataModel.this.getLanguageMode();

            // Always asks for page 1 with the argument last set through setGetBuzObjMultiListArg;
            // if none was set, that argument is null.
            return VisitorManagementDataModel.this.createGetBuzObjMultiListRequestable(languageMode, 1, mGetBuzObjMultiListArg);

        }
    }


    /**
     * Emits the visitor of the given id, as the logged-in user asks it (GetVisitorManagementDetail).
     */
    public Observable<VisitorManagementBean> getOtherVisitorManagementObservable(String  visitorId) {
        // Like the two methods below, this bypasses the base class's detail flow and wires its own
        // ModelSource with request, parser, validity check and error-code handling.
        Context context = VisitorManagementDataModel.this.getContext();
        ServerOption serverOption = VisitorManagementDataModel.this.getServerOption();
        VisitorManagementServerInterface.GetVisitorManagementDetailArg arg = new VisitorManagementServerInterface.GetVisitorManagementDetailArg(visitorId);
        // The user bean saved in MMKV is attached to the argument before the request is built, so
        // the request carries the currently stored user.
        arg.setUser(MMKVHelper.getUserBean(UserBean.class));

        ModelSource.BaseDataModelBuilder<VisitorManagementBean> builder =
                new ModelSource<>(context, serverOption,
                        new VisitorManagementServerInterface.GetVisitorManagementDetail(arg),
                        new Func1<String, VisitorManagementBean>() {
                            @Override
                            public VisitorManagementBean call(final String transferredData) {
                                // the server answers with the one visitor; an empty body yields
                                // null, which the validity check below reports as invalid data.
                                return parseSingleBuzObjFromResult(transferredData);
                            }
                        });
        return builder
                .setIsDataValidFun(new Func1<VisitorManagementBean, Boolean>() {
                    @Override
                    public Boolean call(VisitorManagementBean visitors) {
                        return visitors != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<VisitorManagementBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();
    }


    /**
     * Sends the edit through its own ModelSource rather than the base modify flow and parses the
     * reply as a ResultBean.
     */
    public Observable<ResultBean> EditVisitorManagementObservable(VisitorManagementServerInterface.EditVisitorManagementArg arg) {
        Context context = VisitorManagementDataModel.this.getContext();
        ServerOption serverOption = VisitorManagementDataModel.this.getServerOption();

        ModelSource.BaseDataModelBuilder<ResultBean> builder =
                new ModelSource<>(context, serverOption,
                        new VisitorManagementServerInterface.EditVisitorManagement(arg),
                        new Func1<String, ResultBean>() {
                            @Override
                            public ResultBean call(final String transferredData) {
                                // Gson returns null for an empty reply, which the validity check
                                // below then reports as invalid data.
                                return new Gson().fromJson(transferredData, ResultBean.class);
                            }
                        });
        return builder
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean visitors) {
                        return visitors != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Same shape as the edit observable, with the delete request in place of the edit request; the
     * reply is again a ResultBean that must not be null.
     */
    public Observable<ResultBean> DeleteVisitorManagementObservable(VisitorManagementServerInterface.DeleteVisitorManagementArg arg) {
        Context context = VisitorManagementDataModel.this.getContext();
        ServerOption serverOption = VisitorManagementDataModel.this.getServerOption();

        ModelSource.BaseDataModelBuilder<ResultBean> builder =
                new ModelSource<>(context, serverOption,
                        new VisitorManagementServerInterface.DeleteVisitorManagement(arg),
                        new Func1<String, ResultBean>() {
                            @Override
                            public ResultBean call(final String transferredData) {
                                return new Gson().fromJson(transferredData, ResultBean.class);
                            }
                        });
        return builder
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean visitors) {
                        return visitors != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

}
