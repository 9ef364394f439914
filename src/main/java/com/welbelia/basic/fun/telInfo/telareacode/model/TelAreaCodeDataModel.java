/*
 * Plugs telephone area codes into the generic BaseBuzObjDataManager by supplying its hooks.
 * Context, server option and language come from HkUtilsModule. List and detail requests are built
 * by TelAreaCodeServerInterface. Gson parses replies into TelAreaCodeBean objects or into the
 * field-less ResultBean.
 */
package com.welbelia.basic.fun.telInfo.telareacode.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.fun.telInfo.telareacode.model.bean.TelAreaCodeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 电话区号的数据：只有列表与详情（只读，不分页），其他请求为 null（只用缓存）
 */
public class TelAreaCodeDataModel extends BaseBuzObjDataManager<TelAreaCodeBean, TelAreaCodeDataModel.ResultBean,
        BaseBuzObjDataManager.UploadBuzObjArg,
        BaseBuzObjDataManager.DeleteBuzObjArg,
        TelAreaCodeServerInterface.GetTelAreaCodeDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        TelAreaCodeServerInterface.GetTelAreaCodeListArg,
        BaseBuzObjDataManager.GetBuzObjMultiListArg,
        BaseBuzObjDataManager.ModifyBuzObjArg> {

    /**
     * 操作的结果（电话区号不可修改，故不会收到）
     */
    public static class ResultBean implements BaseBuzObjDataManager.ResultType {
    }

    @Override
    protected Context getContext() {
        // These three hooks read HkUtilsModule on every call instead of storing values, so later
        // changes to the module are seen by the next request.
        return HkUtilsModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HkUtilsModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HkUtilsModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, BaseBuzObjDataManager.GetBuzObjMultiListArg multiListArg) {
        return null;
    }

    @Override
    protected MultiPageBuzObjDataSet<TelAreaCodeBean> getBuzObjMultiPageCache(BaseBuzObjDataManager.GetBuzObjMultiListArg multiListArg) {
        return null;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, TelAreaCodeServerInterface.GetTelAreaCodeListArg listArg) {
        // The list request uses neither locale nor listArg, because GetTelAreaCodeListArg has no
        // fields and the language comes from HkUtilsModule.
        return new TelAreaCodeServerInterface.GetTelAreaCodeList();
    }

    @Override
    protected List<TelAreaCodeBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<TelAreaCodeBean> element type that
        // erasure would otherwise lose. For example, a reply of two JSON objects in an array
        // becomes two beans.
        return new Gson().fromJson(result, new TypeToken<ArrayList<TelAreaCodeBean>>() {
        }.getType());
    }

    @Override
    protected TelAreaCodeBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg detail4EditingArg) {
        // Returns a fresh bean whose fields are all null or 0, without making any request.
        return new TelAreaCodeBean();
    }

    @Override
    protected String serializationBuzObj(TelAreaCodeBean telAreaCodeBean) {
        // Gson writes every non-null field, including mPagination and mRowNumber. A bean with page
        // 2 and row 5 therefore reads back through parseSingleBuzObjFromResult with 2 and 5.
        return new Gson().toJson(telAreaCodeBean);
    }

    @Override
    protected TelAreaCodeBean parseSingleBuzObjFromResult(String result) {
        // Any field whose key is absent from the JSON keeps its default value, null or 0.
        return new Gson().fromJson(result, TelAreaCodeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, TelAreaCodeServerInterface.GetTelAreaCodeDetailArg detailArg) {
        return new TelAreaCodeServerInterface.GetTelAreaCodeDetail(detailArg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // ResultBean declares no fields, so any JSON object parses to an empty instance.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, BaseBuzObjDataManager.UploadBuzObjArg uploadArg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, BaseBuzObjDataManager.DeleteBuzObjArg deleteArg) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, BaseBuzObjDataManager.ModifyBuzObjArg modifyArg) {
        return null;
    }
}
