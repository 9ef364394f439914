/*
 * Supplies the bill-payment data layer by filling the hooks of BaseBuzObjDataManager. For list,
 * multi-page list, detail, upload, delete and edit it supplies BillPaymentServerInterface request
 * objects, and it parses replies with Gson into BillPaymentBean or ResultBean. Context, server
 * option and locale are read from the ChbPaymentModule singleton on each call. One inner
 * multi-page cache of capacity 10 is shared by all multi-list requests; getBuzObjMultiPageCache
 * stores the latest argument in it, and its first-page requester is built from that argument. Four
 * extra public methods each assemble a ModelSource chain directly and return its Observable: one
 * fetches a single bill payment, and the others edit, query a pay result and delete an order.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.clubhousebookingmodule.billpayment.ChbPaymentModule;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.DeleteBillPaymentArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.DeletePaymentOrder;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.DeletePaymentOrderArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.EditBillPayment;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.EditBillPaymentArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetBillPaymentDetail4EditingArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetBillPaymentDetailArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetBillPaymentListArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetBillPaymentMultiListArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetPaymentPayResult;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.GetPaymentPayResultArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface.UploadBillPaymentArg;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.BillPaymentBean;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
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
 *
 * 表示相关业务功能中的数据相关
 */

public class BillPaymentDataModel extends BaseBuzObjDataManager<BillPaymentBean, ResultBean,
        BillPaymentServerInterface.UploadBillPaymentArg, BillPaymentServerInterface.DeleteBillPaymentArg,
        BillPaymentServerInterface.GetBillPaymentDetailArg,
        BillPaymentServerInterface.GetBillPaymentDetail4EditingArg,
        BillPaymentServerInterface.GetBillPaymentListArg, BillPaymentServerInterface.GetBillPaymentMultiListArg,
        BillPaymentServerInterface.EditBillPaymentArg> {

    private static final String TAG = BillPaymentDataModel.class.getSimpleName();

    /**
     * The single multi-page cache. It is replaced, never cleared in place, by
     * destroyBuzObjMultiCache and destroyAllCache, so a reference taken earlier from
     * getBillPaymentMultiPageCache keeps pointing at the old instance. The capacity 10 is written
     * out at each replacement and must be kept in step.
     */
    public BillPaymentMultiPageBuzObjCache mBillPaymentMultiPageCache =
            new BillPaymentMultiPageBuzObjCache(10);

    /**
     * 表示buzObj的多页缓存
     */
    public class BillPaymentMultiPageBuzObjCache extends MultiPageBuzObjDataSet<BillPaymentBean> {

        /**
         * Null until setGetBuzObjMultiListArg runs, and createFirstPageRequester passes it on as
         * it stands, so the outer class must set it before a first page is requested.
         */
        private GetBillPaymentMultiListArg mGetBuzObjMultiListArg;

        public BillPaymentMultiPageBuzObjCache(int maxCachedCount) {
            super(maxCachedCount);
        }

        public void setGetBuzObjMultiListArg(GetBillPaymentMultiListArg arg){
            mGetBuzObjMultiListArg = arg;
        }

        /**
         * The cache is a non-static inner class, which lets this method reach the outer
         * getLanguageMode and createGetBuzObjMultiListRequestable.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale mLanguageMode = getLanguageMode();
            // Page number 1 is passed for the first page.
            return createGetBuzObjMultiListRequestable(mLanguageMode, 1,
                    mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected Context getContext() {
        // Context, server option and locale are not stored here; each call reads whatever the
        // ChbPaymentModule singleton holds at that moment.
        return ChbPaymentModule.getInstance().getContext();
    }

    @Override
    protected ServerOption getServerOption() {
        return ChbPaymentModule.getInstance().getBgServerOption();
    }

    @Override
    protected Locale getLanguageMode() {
        return ChbPaymentModule.getInstance().getLanguageMode();
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale mLanguageMode,
                                                                    int pageNo, GetBillPaymentMultiListArg arg) {
        return BillPaymentServerInterface.GetMultiBillPaymentList.getInstance(arg,mLanguageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<BillPaymentBean> getBuzObjMultiPageCache(GetBillPaymentMultiListArg getBuzObjMultiListArg) {
        // Overwrites the argument on the shared cache, so the latest caller's argument decides
        // what a later first-page request fetches. The same cache object is returned for every
        // argument.
        mBillPaymentMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mBillPaymentMultiPageCache;
    }

    /**
     * Swaps in a fresh empty cache of capacity 10 and leaves the base-class caches alone, unlike
     * destroyAllCache, which also runs super.destroyAllCache().
     */
    public void destroyBuzObjMultiCache() {
        mBillPaymentMultiPageCache = new BillPaymentMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // Base-class caches are cleared first, then the multi-page cache is replaced.
        super.destroyAllCache();
        mBillPaymentMultiPageCache = new BillPaymentMultiPageBuzObjCache(10);
    }

    public BillPaymentMultiPageBuzObjCache getBillPaymentMultiPageCache() {
        return mBillPaymentMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale mLanguageMode,
                                                             GetBillPaymentListArg arg) {
        return BillPaymentServerInterface.GetBillPaymentList.newInstance(mLanguageMode,arg);
    }

    @Override
    protected List<BillPaymentBean> parseBuzObjListFromResult(String resultJsonString) {
        // The TypeToken keeps the generic element type, so Gson builds BillPaymentBean items
        // rather than maps; the result is an ArrayList.
        Gson gson = new Gson();
        return gson.fromJson(resultJsonString,
                new TypeToken<ArrayList<BillPaymentBean>>(){}.getType());
    }

    @Override
    protected BillPaymentBean createDefaultBuzObjObservable(
            GetBillPaymentDetail4EditingArg getDetailArg) {
        return new BillPaymentBean();
    }

    @Override
    protected String serializationBuzObj(BillPaymentBean buzObj) {
        Gson gson = new Gson();
        // Uses default Gson settings, so the bean's field names become the JSON keys and null
        // fields are left out.
        return gson.toJson(buzObj);
    }

    @Override
    protected BillPaymentBean parseSingleBuzObjFromResult(String resultJsonString) {
        Gson gson = new Gson();
        return gson.fromJson(resultJsonString, BillPaymentBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale mLanguageMode,
                                                               GetBillPaymentDetailArg arg) {
        return BillPaymentServerInterface.GetBillPaymentDetail.newInstance(mLanguageMode, arg);
    }

    @Override
    protected ResultBean parseResultTypeFromResult(String resultJsonString) {
        Gson gson = new Gson();
        return gson.fromJson(resultJsonString, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale mLanguageMode,
                                                            UploadBillPaymentArg uploadBuzObjArg) {
        // Uses the addition form of the upload request; edits go through
        // createModifyBuzObjRequestable instead.
        return BillPaymentServerInterface.UploadBillPayment.newAdditionInstance(mLanguageMode, uploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale mLanguageMode,
                                                            DeleteBillPaymentArg deleteBuzObjArg) {
        return BillPaymentServerInterface.DeleteBillPayment.newInstance(mLanguageMode, deleteBuzObjArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale mLanguageMode,
                                                            EditBillPaymentArg modifyBuzObjArg) {
        return new BillPaymentServerInterface.EditBillPayment(modifyBuzObjArg);
    }

    //GetOtherBillPaymentData
    public Observable<BillPaymentBean> getOtherBillPaymentObservable(String payid) {
        // Builds a ModelSource that yields one BillPaymentBean. The reply string is parsed as a
        // list and only its first element is kept, and the validity function rejects a null bean.
        Context mContext = getContext();
        ServerOption mServerOption = getServerOption();

        // the result is a list; only its first item is used
        Func1<String, BillPaymentBean> parseBillPaymentBeanFromMultiBillPaymentBeanFunc =
                new Func1<String, BillPaymentBean>() {
            @Override
            public BillPaymentBean call(String resultJsonString) {
                Gson gson = new Gson();
                List<BillPaymentBean> billPaymentBeanList = gson.fromJson(resultJsonString,
                        new TypeToken<ArrayList<BillPaymentBean>>(){}.getType());
                // An empty list makes get(0) throw IndexOutOfBoundsException inside this parser.
                return billPaymentBeanList.get(0);
            }
        };

        return new ModelSource<>(mContext, mServerOption, null,
                parseBillPaymentBeanFromMultiBillPaymentBeanFunc)
                .setIsDataValidFun(new Func1<BillPaymentBean, Boolean>() {
                    @Override
                    public Boolean call(BillPaymentBean buzObj) {
                        return buzObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(1)
                .Observable();

    }

    /**
     * Sends an EditBillPayment request built from arg and emits the ResultBean parsed from the
     * reply. The two methods below repeat this chain with a different request object, and all
     * three set mode 2 where the single-bean fetch above sets mode 1.
     */
    public Observable<ResultBean> EditBillPaymentObservable(EditBillPaymentArg arg) {
        Context mContext = getContext();
        ServerOption mServerOption = getServerOption();

        EditBillPayment serverInterface = new EditBillPayment(arg);
        Func1<String, ResultBean> parseBillPaymentBeanFromMultiBillPaymentBeanFunc =
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String resultJsonString) {
                        Gson gson = new Gson();
                        // Gson returns null for a null reply string, and the validity check below
                        // then rejects it.
                        return gson.fromJson(resultJsonString, ResultBean.class);
                    }
                };

        return new ModelSource<>(mContext, mServerOption, serverInterface,
                parseBillPaymentBeanFromMultiBillPaymentBeanFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean buzObj) {
                        return buzObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Queries the pay result described by arg; parsing and validation are the same as in
     * EditBillPaymentObservable.
     */
    public Observable<ResultBean> GetPaymentPayResultObservable(GetPaymentPayResultArg arg) {
        Context mContext = getContext();
        ServerOption mServerOption = getServerOption();

        GetPaymentPayResult serverInterface = new GetPaymentPayResult(arg);
        Func1<String, ResultBean> parseBillPaymentBeanFromMultiBillPaymentBeanFunc =
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String resultJsonString) {
                        Gson gson = new Gson();
                        return gson.fromJson(resultJsonString, ResultBean.class);
                    }
                };
        return new ModelSource<>(mContext, mServerOption, serverInterface,
                parseBillPaymentBeanFromMultiBillPaymentBeanFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean buzObj) {
                        return buzObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Sends a DeletePaymentOrder request and returns its ResultBean Observable directly, separate
     * from the base-class delete path built by createDeleteBuzObjRequestable.
     */
    public Observable<ResultBean> DeletePaymentOrderObservable(DeletePaymentOrderArg arg) {
        Context mContext = getContext();
        ServerOption mServerOption = getServerOption();

        DeletePaymentOrder serverInterface = new DeletePaymentOrder(arg);
        Func1<String, ResultBean> parseBillPaymentBeanFromMultiBillPaymentBeanFunc =
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String resultJsonString) {
                        Gson gson = new Gson();
                        return gson.fromJson(resultJsonString, ResultBean.class);
                    }
                };
        return new ModelSource<>(mContext, mServerOption, serverInterface,
                parseBillPaymentBeanFromMultiBillPaymentBeanFunc)
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean buzObj) {
                        return buzObj != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
