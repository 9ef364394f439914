/*
 * Adapts the generic BaseBuzObjDataManager to handover appointment records. The subclass supplies
 * the context, server option and language from HoaModule to the hooks the base class calls, builds
 * the detail and paged list requests, parses replies with Gson, and owns one
 * HoaRecordMultiPageCache. Paged loading goes through getBuzObjMultiPageCache, which stores the
 * query, and then through the cache's createFirstPageRequester, which builds page 1 from that
 * query. The hooks for upload, delete, modify, single-page lists and editing defaults throw
 * UnsupportedOperationException.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 收楼预约记录（职员端）：详情（GetHandoverHouseBookedDetails）、按状态与日期分页的列表（GetHandoverHouseBookedList）
 * 与登记业主到场（HandoverHouseBookedArrived）。每个列表页面用自己的实例，各有一份分页缓存。
 * 预约记录不能在这里新增、修改或删除。
 */
public class HoaRecordDataModel extends BaseBuzObjDataManager<
        HandoverAppointmentRecord, ResultBean,
        HandoverAppointmentServerInterface.UploadHoaRecordArg,
        HandoverAppointmentServerInterface.DeleteHoaRecordArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg,
        HandoverAppointmentServerInterface.GetHoaRecord4EditingArg,
        HandoverAppointmentServerInterface.GetHoaRecordListArg,
        HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg,
        HandoverAppointmentServerInterface.ModifyHoaRecordArg> {

    /**
     * A page capacity of 10 is passed to MultiPageBuzObjDataSet; the same value is used wherever
     * the cache is rebuilt.
     */
    private HoaRecordMultiPageCache mHoaRecordMultiPageCache = new HoaRecordMultiPageCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paged cache is swapped for an empty one.
        super.destroyAllCache();
        mHoaRecordMultiPageCache = new HoaRecordMultiPageCache(10);
    }

    /**
     * Resets only the paged list and leaves whatever the base class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mHoaRecordMultiPageCache = new HoaRecordMultiPageCache(10);
    }

    public HoaRecordMultiPageCache getHoaRecordMultiPageCache() {
        return mHoaRecordMultiPageCache;
    }

    /**
     * 登记业主已到场；ResultType 0 失败，1 成功，2 当前状态不满足
     */
    public Observable<ResultBean> hoaArriveObservable(HandoverAppointmentServerInterface.HandoverHouseBookedArrivedArg arg) {
        // Reuses HoaDataManager's network-only request builder, then parses the reply with this
        // class's ResultBean parser.
        return HoaDataManager.createObservable(HandoverAppointmentServerInterface.HandoverHouseBookedArrived.getInstance(arg),
                new rx.functions.Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String resultData) {
                        return parseResultTypeFromResult(resultData);
                    }
                });
    }

    @Override
    protected Context getContext() {
        return HoaModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return HoaModule.getInstance().getServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return HoaModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg) {
        // Builds the list request from the query, then setPage picks the page; for example, the
        // cache's first-page request passes 1.
        MutiPageRequester requester = HandoverAppointmentServerInterface.GetHandoverHouseBookedList.getInstance(arg);
        requester.setPage(page);
        return requester;
    }

    @Override
    protected MultiPageBuzObjDataSet<HandoverAppointmentRecord> getBuzObjMultiPageCache(HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg) {
        // The first-page request reads the query stored here. A new query reuses the same cache
        // object, and this call does not itself clear the earlier pages.
        mHoaRecordMultiPageCache.mArg = arg;
        return mHoaRecordMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale locale, HandoverAppointmentServerInterface.GetHoaRecordListArg arg) {
        // Any base-class path that reaches this hook fails at runtime instead of sending a
        // request.
        throw new UnsupportedOperationException("no single-page list of handover appointment records");
    }

    @Override
    protected List<HandoverAppointmentRecord> parseBuzObjListFromResult(String result) {
        // Parses a page reply as a JSON array of records through a TypeToken.
        return new Gson().fromJson(result, new TypeToken<ArrayList<HandoverAppointmentRecord>>() {
        }.getType());
    }

    @Override
    protected HandoverAppointmentRecord createDefaultBuzObjObservable(HandoverAppointmentServerInterface.GetHoaRecord4EditingArg arg) {
        throw new UnsupportedOperationException("handover appointment records are not edited here");
    }

    @Override
    protected String serializationBuzObj(HandoverAppointmentRecord record) {
        // A record serialized here can be read back by parseSingleBuzObjFromResult, since both use
        // Gson on the same class.
        return new Gson().toJson(record);
    }

    @Override
    protected HandoverAppointmentRecord parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, HandoverAppointmentRecord.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale locale, HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg arg) {
        return HandoverAppointmentServerInterface.GetHandoverHouseBookedDetails.getInstance(arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // hoaArriveObservable also uses this parser, so the ResultBean shape has to cover the
        // arrival reply.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale locale, HandoverAppointmentServerInterface.UploadHoaRecordArg arg) {
        throw new UnsupportedOperationException("handover appointment records are booked through HoaDataManager.BookHandoverHouse");
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale locale, HandoverAppointmentServerInterface.DeleteHoaRecordArg arg) {
        throw new UnsupportedOperationException("handover appointment records are cancelled through CancelBookHandoverHouse");
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale locale, HandoverAppointmentServerInterface.ModifyHoaRecordArg arg) {
        throw new UnsupportedOperationException("handover appointment records are not modified here");
    }

    /**
     * 按最后一次的查询参数分页
     */
    public class HoaRecordMultiPageCache extends MultiPageBuzObjDataSet<HandoverAppointmentRecord> {
        /**
         * Query from the most recent getBuzObjMultiPageCache call. It is null until then, so a
         * first page built before that call passes a null arg.
         */
        private HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg mArg;

        public HoaRecordMultiPageCache(int pageCapacity) {
            super(pageCapacity);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // As an inner class it calls the outer model's request builder and language setting,
            // and always starts at page 1.
            return createGetBuzObjMultiListRequestable(getLanguageMode(), 1, mArg);
        }
    }
}
