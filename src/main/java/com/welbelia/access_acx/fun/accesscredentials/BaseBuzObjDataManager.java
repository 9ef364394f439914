/*
 * Narrows the shared business-object data manager for the access module by overriding only the
 * list request. The parent's list source is kept, but it gets a pre-handler for error codes.
 * Unless one of the returned statuses has code 1001, the handler turns the failure into a
 * CustomErrorCodeException. That exception carries the first status, the raw result data, and a
 * requestable built from the same language mode and list argument, so a caller that catches it can
 * tell which request failed.
 */
package com.welbelia.access_acx.fun.accesscredentials;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * 门禁模块的业务对象数据管理：与 {@link com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager} 相同
 * （列表、分页列表、详情、编辑中的对象，及新增、修改、删除），只是列表请求失败时抛出带着请求的
 * {@link CustomErrorCodeException}，以便调用者清除该请求的缓存
 */
public abstract class BaseBuzObjDataManager<BuzObj extends PageBuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetailArg,
        Detail4EditingArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        ListArg, MultiListArg, EditArg>
        extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager<BuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg, Detail4EditingArg, ListArg, MultiListArg, EditArg> {

    @Override
    public ModelSource<List<BuzObj>> getBuzObjListObservable(ListArg listArg) {
        // Built before the parent call from the same inputs as the list request; in this method it
        // is only captured for the exception below.
        final HttpRequestable httpRequestable = createGetBuzObjListRequestable(getLanguageMode(), listArg);
        return super.getBuzObjListObservable(listArg)
                .setPreHandleErrorcodeFunc(new Func2<List<RequestStatus>, String, Observable<List<BuzObj>>>() {
                    @Override
                    public Observable<List<BuzObj>> call(List<RequestStatus> stateList, String resultData) {
                        // Keeps the first status seen. With an empty status list it stays null,
                        // and the exception then carries a null status.
                        RequestStatus failStatus = null;
                        for (RequestStatus requestStatus : stateList) {
                            // Code 1001 anywhere in the list wins over every other status: the
                            // handler returns null instead of an error observable, even when other
                            // statuses came first.
                            if (requestStatus.getStateCode() == 1001) {
                                return null;
                            }
                            if (failStatus == null) {
                                failStatus = requestStatus;
                            }
                        }
                        return Observable.error(new CustomErrorCodeException(failStatus, resultData, httpRequestable));
                    }
                });
    }
}
