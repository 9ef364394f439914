/*
 * Binds subject records to the generic business-object data manager. It takes the context, server
 * option and locale from SubjectModule, builds the HTTP requestables for listing, paging, detail,
 * upload, delete and edit, and turns server JSON into SubjectBean or ResultBean with Gson. Paged
 * listing goes through one shared cache object: getBuzObjMultiPageCache stores the caller's arg on
 * it, and its first-page requester later reads that arg back. destroyAllCache and
 * destroyBuzObjMultiCache replace that cache with a fresh one of 10 items per page. Two further
 * observables, built directly on ModelSource, fetch a single subject and send an edit.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handover.workTrayIssue.subject.SubjectModule;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.SubjectBean;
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

public class SubjectDataModel extends BaseBuzObjDataManager<SubjectBean, ResultBean, SubjectServerInterface.UploadSubjectArg, SubjectServerInterface.DeleteSubjectArg, SubjectServerInterface.GetSubjectDetailArg, SubjectServerInterface.GetSubjectDetail4EditingArg, SubjectServerInterface.GetSubjectListArg, SubjectServerInterface.GetSubjectMultiListArg , SubjectServerInterface.EditSubjectArg> {

    private static final String TAG = SubjectDataModel.class.getSimpleName();

    /**
     * Holds the last list arg passed to createGetBuzObjListRequestable; each list request
     * overwrites it.
     */
    private SubjectServerInterface.GetSubjectListArg mGetSubjectListArg;

    /**
     * Public, and replaced by a new object on reset, so any caller still holding the old reference
     * keeps the old pages.
     */
    public SubjectMultiPageBuzObjCache mSubjectMultiPageCache=new SubjectMultiPageBuzObjCache(10);


    /**
     * Paged subject cache whose request arg is set from outside before the first page is
     * requested.
     */
    public class SubjectMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SubjectBean>{

        private SubjectServerInterface.GetSubjectMultiListArg mGetBuzObjMultiListArg;

        public SubjectMultiPageBuzObjCache(int pageLength) {
            super(pageLength);
        }

        /**
         * Must be called before createFirstPageRequester runs; a fresh cache starts with a null
         * arg, and the requester would be built with it.
         */
        public void setGetBuzObjMultiListArg(SubjectServerInterface.GetSubjectMultiListArg getBuzObjMultiListArg){
            this.mGetBuzObjMultiListArg=getBuzObjMultiListArg;
        }
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Uses the outer model's locale, which comes from the app-wide configuration through
            // SubjectModule, and always asks for page 1.
            Locale workingLanguage = SubjectDataModel.this.getLanguageMode();
            MutiPageRequester requester = SubjectDataModel.this.createGetBuzObjMultiListRequestable(workingLanguage, 1,  this.mGetBuzObjMultiListArg);
            return requester;
        }
    }



    @Override
    public void destroyAllCache(){
        // Besides clearing the base class caches, this replaces the paged subject cache, so pages
        // fetched before the reset are not reused.
        super.destroyAllCache();
        mSubjectMultiPageCache=new SubjectMultiPageBuzObjCache(10);
    }

    @Override
    protected Context getContext() {
        return SubjectModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return SubjectModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return SubjectModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base class caches as they are.
     */
    public void destroyBuzObjMultiCache(){
        mSubjectMultiPageCache=new SubjectMultiPageBuzObjCache(10);
    }

    public SubjectMultiPageBuzObjCache getSubjectMultiPageCache(){
        return mSubjectMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale workingLanguage, int pageNo, SubjectServerInterface.GetSubjectMultiListArg getBuzObjMultiListArg) {
        return SubjectServerInterface.GetMultiSubjectList.getInstance(getBuzObjMultiListArg, workingLanguage);
    }

    @Override
    protected MultiPageBuzObjDataSet<SubjectBean> getBuzObjMultiPageCache(SubjectServerInterface.GetSubjectMultiListArg getBuzObjMultiListArg) {
        mSubjectMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mSubjectMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale workingLanguage, SubjectServerInterface.GetSubjectListArg getSubjectListArg) {
        mGetSubjectListArg = getSubjectListArg;
        return SubjectServerInterface.GetSubjectList.newInstance(workingLanguage, getSubjectListArg);
    }

    @Override
    protected List<SubjectBean> parseBuzObjListFromResult(String resultStr) {
        List<SubjectBean> Subjects = new Gson().fromJson(resultStr, new TypeToken<ArrayList<SubjectBean>>() {
        }.getType());
        return Subjects;
    }

    @Override
    protected SubjectBean createDefaultBuzObjObservable(SubjectServerInterface.GetSubjectDetail4EditingArg getSubject4EditingArg) {
        return new SubjectBean();
    }

    @Override
    protected String serializationBuzObj(SubjectBean SubjectBean) {
        Gson gson = new Gson();
        String json = gson.toJson(SubjectBean);
        return json;
    }

    @Override
    protected SubjectBean parseSingleBuzObjFromResult(String objStr) {
        SubjectBean Subject = new Gson().fromJson(objStr, SubjectBean.class);
        return Subject;
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale workingLanguage, SubjectServerInterface.GetSubjectDetailArg getBuzObjDetailArg) {
        return SubjectServerInterface.GetSubjectDetail.newInstance(workingLanguage, getBuzObjDetailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String objStr) {
        return new Gson().fromJson(objStr, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale workingLanguage, SubjectServerInterface.UploadSubjectArg uploadBuzObjArg) {
        // Every upload is built with the addition factory of UploadSubject, whatever the arg
        // holds.
        return SubjectServerInterface.UploadSubject.newAdditionInstance(workingLanguage, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale workingLanguage, SubjectServerInterface.DeleteSubjectArg deleteSubjectArg) {
        return SubjectServerInterface.DeleteSubject.newInstance(workingLanguage, deleteSubjectArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale workingLanguage, SubjectServerInterface.EditSubjectArg editSubjectArg) {
        // Unlike the other requestables, this one is built without a locale; workingLanguage is
        // not passed on.
        return new SubjectServerInterface.EditSubject(editSubjectArg);
    }



    /**
     * Server error codes first go through the shared pre-handler; the parsed subject is then
     * emitted only if it passes the non-null check.
     */
    public Observable<SubjectBean> getOtherSubjectObservable(String OtherSubjectName) {
        // The result is a list; only its first subject is used.
        return new ModelSource<SubjectBean>(getContext(), getServerOption(), null, new Func1<String, SubjectBean>() {
            @Override
            public SubjectBean call(String s) {
                List<SubjectBean> Subjects = new Gson().fromJson(s, new TypeToken<ArrayList<SubjectBean>>() {
                }.getType());
                // An empty list yields null, which the validity check rejects. Any subjects after the
                // first are discarded.
                if (Subjects.isEmpty()) {
                    return null;
                }
                SubjectBean SubjectBean = Subjects.get(0);
                return SubjectBean;
            }
        }).setIsDataValidFun(new Func1<SubjectBean, Boolean>() {
            @Override
            public Boolean call(SubjectBean SubjectBean) {
                return SubjectBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(1).Observable();
    }

    /**
     * Sends the edit directly through ModelSource instead of the base class modify path and parses
     * the reply as a ResultBean; a reply that parses to null fails the validity check.
     */
    public Observable<ResultBean> EditSubjectObservable(SubjectServerInterface.EditSubjectArg editSubjectArg) {
        return new ModelSource<ResultBean>(getContext(), getServerOption(), new SubjectServerInterface.EditSubject(editSubjectArg), new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        }).setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean BoolResultBean) {
                return BoolResultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2).Observable();
    }
}
