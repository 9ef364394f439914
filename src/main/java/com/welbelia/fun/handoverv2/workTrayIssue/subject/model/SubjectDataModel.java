/*
 * Fetches, parses and sends subject records for the work-tray feature by filling in the hooks of
 * BaseBuzObjDataManager. Each request hook builds a SubjectServerInterface request for a list,
 * multi-page list, detail, upload, delete or edit, and the parse hooks turn the JSON reply into
 * SubjectBean or ResultBean with Gson. Context, server options and language come from the
 * SubjectModule singleton, so that module must be initialised first. A separate multi-page cache
 * of ten items per page is kept here; getBuzObjMultiPageCache stores the multi-list argument on
 * it, and its first-page requester reads that argument back. Two extra methods build ModelSource
 * observables directly, one for a single subject and one for an edit.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.SubjectModule;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.DeleteSubject;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.DeleteSubjectArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.EditSubject;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.EditSubjectArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.GetSubjectDetail;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.GetSubjectDetail4EditingArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.GetSubjectDetailArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.GetSubjectListArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.GetSubjectMultiListArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.UploadSubject;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface.UploadSubjectArg;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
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

public class SubjectDataModel extends BaseBuzObjDataManager<
        SubjectBean, ResultBean,UploadSubjectArg, DeleteSubjectArg,GetSubjectDetailArg,
        GetSubjectDetail4EditingArg,GetSubjectListArg,GetSubjectMultiListArg,EditSubjectArg>{
    private static final String TAG = SubjectDataModel.class.getSimpleName();
    /**
     * Remembers the argument of the most recent plain list request.
     */
    private GetSubjectListArg mGetSubjectListArg;
    /**
     * Public, and replaced rather than cleared by destroyAllCache and destroyBuzObjMultiCache, so
     * a reference held elsewhere keeps the old pages.
     */
    public SubjectMultiPageBuzObjCache mSubjectMultiPageCache = new SubjectMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the multi-page cache is swapped for an empty one
        // with the same page volume of ten.
        super.destroyAllCache();
        mSubjectMultiPageCache = new SubjectMultiPageBuzObjCache(10);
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

    public void destroyBuzObjMultiCache(){
        mSubjectMultiPageCache = new SubjectMultiPageBuzObjCache(10);
    }

    public SubjectMultiPageBuzObjCache getSubjectMultiPageCache() {
        return mSubjectMultiPageCache;
    }


    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetSubjectMultiListArg requestArg) {
        // The page number is not passed on; the requester is built from the argument and the
        // language alone.
        return SubjectServerInterface.GetMultiSubjectList.getInstance(requestArg,languageMode);
    }

    @Override
    protected com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet<SubjectBean> getBuzObjMultiPageCache(GetSubjectMultiListArg requestArg) {
        // The cache keeps this argument so that its createFirstPageRequester can rebuild the
        // page-1 request later.
        mSubjectMultiPageCache.setGetBuzObjMultiListArg(requestArg);
        return mSubjectMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetSubjectListArg requestArg) {
        // Stored before the request is built, so it always matches the most recent list call.
        mGetSubjectListArg = requestArg;
        return SubjectServerInterface.GetSubjectList.newInstance(languageMode,requestArg);
    }


    @Override
    protected List<SubjectBean> parseBuzObjListFromResult(String result) {
        Gson gson = new Gson();
        // The TypeToken keeps the element type at run time, so Gson builds SubjectBean items
        // instead of generic maps; a null from Gson is returned unchanged.
        List<SubjectBean> mBuzObjBeans = gson.fromJson(result,
                new TypeToken<ArrayList<SubjectBean>>(){}.getType());
        return mBuzObjBeans;
    }

    @Override
    protected SubjectBean createDefaultBuzObjObservable(GetSubjectDetail4EditingArg getSubjectDetail4EditingArg) {
        // Editing starts from an empty bean; the argument is not read.
        return new SubjectBean();
    }

    @Override
    protected String serializationBuzObj(SubjectBean buzObjBean) {
        return new Gson().toJson(buzObjBean);
    }

    @Override
    protected SubjectBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result,SubjectBean.class);
    }
    /* 以上获取对象列表，以下获取对象详情 */

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetSubjectDetailArg getBuzObjDetailReqArgs) {
        return GetSubjectDetail.newInstance(languageMode,getBuzObjDetailReqArgs);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result,ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadSubjectArg buzObjForm) {
        return UploadSubject.newAdditionInstance(languageMode, buzObjForm);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteSubjectArg deleteBuzObjReqArgs) {
        return DeleteSubject.newInstance(languageMode, deleteBuzObjReqArgs);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EditSubjectArg modifyBuzObjForm) {
        // Unlike the other factories, the edit request is built from the form alone and the
        // language is not passed to it.
        return new EditSubject(modifyBuzObjForm);
    }

    /* 以上是基类所需要实现的一些方法
    *   以下是自定义的一些方法
    * */

    public class SubjectMultiPageBuzObjCache extends MultiPageBuzObjDataSet<SubjectBean> {

        /**
         * Set by getBuzObjMultiPageCache and null until then; whatever it holds is passed into the
         * page-1 request.
         */
        private GetSubjectMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(GetSubjectMultiListArg requestArg){
            this.mGetBuzObjMultiListArg = requestArg;
        }

        public SubjectMultiPageBuzObjCache(int pageVolume) {
            super(pageVolume);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Reaches the outer model through SubjectDataModel.this, so the request uses the
            // language that is current when the first page is fetched.
            Locale languageMode = SubjectDataModel.this.getLanguageMode();
            // Pages count from 1, so this requester always starts the sequence.
            int page = 1;
            MutiPageRequester requester = SubjectDataModel.this.createGetBuzObjMultiListRequestable(languageMode, page,mGetBuzObjMultiListArg);
            return requester;
        }
    }

    /**
     * Emits one subject parsed from a list reply. For example, a reply holding two beans yields
     * the first one, while "[]" yields null, which the validity check then rejects. ModelSource is
     * given a null requestable here.
     */
    public Observable<SubjectBean> getOtherSubjectObservable(String subjectFormNo){
        Func1<String, SubjectBean> func1;
        func1 = new Func1<String, SubjectBean>() {
            @Override
            public SubjectBean call(String result) {
                Gson gson = new Gson();
                List<SubjectBean> mBuzObjBeans = gson.fromJson(result,
                        new TypeToken<ArrayList<SubjectBean>>(){}.getType());
                // Empty or missing lists map to null so that the validity check below can reject
                // them.
                return (mBuzObjBeans == null || mBuzObjBeans.isEmpty()) ? null : mBuzObjBeans.get(0);
            }
        };

        return new ModelSource<SubjectBean>(getContext(),getServerOption()
                    ,null,func1).setIsDataValidFun(new Func1<SubjectBean, Boolean>() {
            @Override
            public Boolean call(SubjectBean subjectBean) {
                return (subjectBean != null);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                    .setLogMode(true,true).setMode(1).Observable();
        }

    /**
     * Sends an edit directly through ModelSource with mode 2. The reply is parsed with the same
     * ResultBean parser the base class uses, and a null parse counts as invalid data.
     */
    public Observable<ResultBean> EditSubjectObservable(EditSubjectArg arg){
        Func1<String, ResultBean> func1;
        func1 = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String result) {
                return parseResultTypeFromResult(result);
            }
        };

        return new ModelSource<ResultBean>(getContext(),getServerOption()
                ,new EditSubject(arg),func1).setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean result) {
                return (result != null);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true).setMode(2).Observable();


    }

}
