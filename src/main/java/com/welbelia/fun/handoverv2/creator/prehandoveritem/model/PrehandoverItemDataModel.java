/*
 * Adapts BaseBuzObjDataManager to matter items. It supplies list, save and edit requests from
 * PrehandoverItemServerInterface, plus Gson parsers for item lists, single items and results.
 * Context, server option and locale are fetched from the module on each call rather than stored,
 * so a later init takes effect on the next request. The remaining base operations are stubbed to
 * throw.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.ResultBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 标点的事项 数据model层：事项只按标点整列读取、逐个保存，没有单独的详情、分页与删除
 * （删除经 PreDefectDataModel 的 DeleteMatter）；context、ServerOption 与语言取自 HandoverV2Module
 */
public class PrehandoverItemDataModel extends BaseBuzObjDataManager<PrehandoverItemBean, ResultBean,
        PrehandoverItemServerInterface.UploadPrehandoverItemArg,
        BaseBuzObjDataManager.DeleteBuzObjArg,
        BaseBuzObjDataManager.GetBuzObjDetailArg,
        BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        PrehandoverItemServerInterface.GetPrehandoverItemListArg,
        BaseBuzObjDataManager.GetBuzObjMultiListArg,
        PrehandoverItemServerInterface.EditPrehandoverItemArg> {

    @Override
    protected Context getContext() {
        return HandoverV2Module.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HandoverV2Module.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HandoverV2Module.getInstance().getLanguageMode();
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, PrehandoverItemServerInterface.GetPrehandoverItemListArg arg) {
        // languageMode is not passed into the request; newBaseJson reads the language from
        // HandoverV2Module again when the body is built.
        return PrehandoverItemServerInterface.GetPrehandoverItemList.newInstance(languageMode, arg);
    }

    @Override
    protected List<PrehandoverItemBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken keeps the ArrayList element type that erasure would drop, so
        // Gson builds PrehandoverItemBean objects rather than maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<PrehandoverItemBean>>() {
        }.getType());
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, PrehandoverItemServerInterface.UploadPrehandoverItemArg arg) {
        // Built from the arg alone: the matter id becomes MalfunctionImageId and no user token or
        // id is added.
        return new PrehandoverItemServerInterface.UploadPrehandoverItem(arg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, PrehandoverItemServerInterface.EditPrehandoverItemArg arg) {
        // Same UpdateMatter method as the save request, but this one also sends the user from the
        // arg, so setUser must run on the arg before the request is built.
        return new PrehandoverItemServerInterface.EditPrehandoverItem(arg);
    }

    @Override
    protected String serializationBuzObj(PrehandoverItemBean item) {
        // Uses default Gson settings, so null fields are left out here, unlike the request body
        // built with serializeNulls.
        return new Gson().toJson(item);
    }

    @Override
    protected PrehandoverItemBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, PrehandoverItemBean.class);
    }

    // region 事项没有的操作

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, BaseBuzObjDataManager.GetBuzObjMultiListArg arg) {
        // Each method in this region throws instead of building anything. Any path that needs a
        // paged list, a default object, a detail or a delete fails at once with
        // UnsupportedOperationException, and no request is sent.
        throw new UnsupportedOperationException("事项没有分页列表");
    }

    @Override
    protected MultiPageBuzObjDataSet<PrehandoverItemBean> getBuzObjMultiPageCache(BaseBuzObjDataManager.GetBuzObjMultiListArg arg) {
        throw new UnsupportedOperationException("事项没有分页列表");
    }

    @Override
    protected PrehandoverItemBean createDefaultBuzObjObservable(BaseBuzObjDataManager.GetBuzObjDetail4EditingArg arg) {
        throw new UnsupportedOperationException("事项在标点的编辑页中新增");
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, BaseBuzObjDataManager.GetBuzObjDetailArg arg) {
        throw new UnsupportedOperationException("事项随标点整列读取");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, BaseBuzObjDataManager.DeleteBuzObjArg arg) {
        throw new UnsupportedOperationException("事项经 PreDefectDataModel 删除");
    }

    // endregion
}
