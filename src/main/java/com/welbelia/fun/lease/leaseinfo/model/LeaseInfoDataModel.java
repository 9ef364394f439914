/*
 * Builds the observable that requests the lease rules of one product class from the server, parses
 * the JSON reply with Gson and accepts any bean that is not null. A map keyed by product class id
 * holds the last bean kept for each class. ModelSource is given a reader and a writer for that
 * map, so a later request for the same class can reuse the kept bean. destroyAllCache empties the
 * map.
 */
package com.welbelia.fun.lease.leaseinfo.model;

import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.lease.leaseinfo.model.bean.LeaseInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 租借规则：先向后台取，取不到（网络失败）时用本次运行中最近取得的同类规则
 */
public class LeaseInfoDataModel {

    /**
     * Keyed by product class id, with one bean per class; a newer bean for a class replaces the
     * older one. Only destroyAllCache empties it.
     */
    private final HashMap<String, LeaseInfoBean> mLeaseInfoCache = new HashMap<>();

    public Observable<LeaseInfoBean> getLeaseInfoDetailObservable(final LeaseInfoServerInterface.GetLeaseInfoDetailArg arg) {
        // Read once so that the memory reader and the memory writer below both use the same key.
        final String productClassId = arg.getProductClassId();
        LeaseModule module = LeaseModule.getInstance();
        return new ModelSource<>(module.getContext(), module.getBgServerOption(),
                new LeaseInfoServerInterface.GetLeaseInfoDetail(arg),
                new Func1<String, LeaseInfoBean>() {
                    @Override
                    public LeaseInfoBean call(String result) {
                        // A reply that is empty or holds JSON null makes Gson return null, and the
                        // validity check below rejects that.
                        return new Gson().fromJson(result, LeaseInfoBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<LeaseInfoBean, Boolean>() {
                    @Override
                    public Boolean call(LeaseInfoBean bean) {
                        // Only a null bean counts as invalid. A bean with missing keys still
                        // passes, with its numbers left at 0 and its strings left null.
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<LeaseInfoBean>createPreHandleErrorcodeFunc())
                .setMemoryFun(new Func1<HttpRequestable, LeaseInfoBean>() {
                    @Override
                    public LeaseInfoBean call(HttpRequestable httpRequestable) {
                        // Gives null while no bean has been kept for this class. The key is the
                        // captured id, not anything read from the request.
                        return mLeaseInfoCache.get(productClassId);
                    }
                }, new Action1<LeaseInfoBean>() {
                    @Override
                    public void call(LeaseInfoBean bean) {
                        // Keeps the bean under the captured id and replaces any bean kept for that
                        // class before.
                        mLeaseInfoCache.put(productClassId, bean);
                    }
                })
                .setLogMode(true, true)
                .setMode(4)
                .Observable();
    }

    public void destroyAllCache() {
        // After this, no class has a kept bean until a request stores one again.
        mLeaseInfoCache.clear();
    }
}
