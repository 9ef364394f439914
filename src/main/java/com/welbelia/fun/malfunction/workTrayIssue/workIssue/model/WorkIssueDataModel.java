/*
 * Adapts BaseBuzObjDataManager to WorkIssue items. It supplies the context, server and language
 * from WorkTrayIssueModule, a detail request, and Gson conversion between JSON and WorkIssueBean.
 * The request factories for lists, paged lists, upload, delete and modify all return null. The
 * paged cache and the default object also return null.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.fun.malfunction.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * WorkIssue 只有详情这一项请求（列表随 WorkTray 取得），其它操作没有请求
 */
public class WorkIssueDataModel extends BaseBuzObjDataManager<WorkIssueBean, ResultBean, Void, Void,
        WorkIssueServerInterface.GetWorkIssueDetailArg, WorkIssueServerInterface.GetWorkIssueDetail4EditingArg,
        Void, Void, Void> {

    @Override
    protected Context getContext() {
        // Each getter reads WorkTrayIssueModule on every call, so no values are kept here.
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
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, Void arg) {
        return null;
    }

    @Override
    protected MultiPageBuzObjDataSet<WorkIssueBean> getBuzObjMultiPageCache(Void arg) {
        return null;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, Void arg) {
        return null;
    }

    @Override
    protected List<WorkIssueBean> parseBuzObjListFromResult(String result) {
        // The TypeToken subclass keeps the element type that generics would otherwise lose. This
        // lets Gson build WorkIssueBean objects rather than maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<WorkIssueBean>>() {
        }.getType());
    }

    @Override
    protected WorkIssueBean createDefaultBuzObjObservable(WorkIssueServerInterface.GetWorkIssueDetail4EditingArg arg) {
        return null;
    }

    @Override
    protected String serializationBuzObj(WorkIssueBean workIssueBean) {
        // Gson writes the fields under their Java names, which match the keys that
        // parseSingleBuzObjFromResult reads back.
        return new Gson().toJson(workIssueBean);
    }

    @Override
    protected WorkIssueBean parseSingleBuzObjFromResult(String result) {
        // Fields are filled by name, so a JSON key IssueMalfunctionClassId lands in the field of
        // that name, and unknown keys are skipped.
        return new Gson().fromJson(result, WorkIssueBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, WorkIssueServerInterface.GetWorkIssueDetailArg arg) {
        // The locale is passed on but not kept. The request reads the language from
        // WorkTrayIssueModule when it builds its arguments.
        return WorkIssueServerInterface.GetWorkIssueDetail.newInstance(languageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, Void arg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, Void arg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, Void arg) {
        return null;
    }
}
