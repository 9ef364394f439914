/*
 * Wraps the to-do booking requests as RxJava Observables. Each public method pairs a request from
 * MalfunctionToDoBookServerInterface with a Gson parser for the result data. createObservable
 * hands both to a ModelSource built from the FulModule context and server option, with the shared
 * error-code pre-handler, both log flags on and mode 2.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 执修待办预约记录的数据：只从后台取得，不缓存（后台设置取自 FulModule）
 */
public class MalfunctionToDoBookDataManager {

    /**
     * @param page  从 1 开始；没有（更多）记录时以 2003 的 ErrorCodeException 结束
     * @param dtNow 第 1 页记录的 CurrentServerTime，第 1 页时为 null
     */
    public static Observable<List<MalfunctionToDoBookBean>> getListObservable(UserInterface user, String state, int page, String dtNow) {
        // The int page widens to the long the list request takes; the request object is made once,
        // so the returned Observable always asks for this page.
        return createObservable(new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookList(user, state, page, dtNow),
                new Func1<String, List<MalfunctionToDoBookBean>>() {
                    @Override
                    public List<MalfunctionToDoBookBean> call(String resultData) {
                        // The TypeToken keeps the element type, so items become
                        // MalfunctionToDoBookBean rather than maps; result data of JSON null
                        // parses to null.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<MalfunctionToDoBookBean>>() {
                        }.getType());
                    }
                });
    }

    public static Observable<MalfunctionToDoBookBean> getDetailObservable(UserInterface user, String workOrderCode) {
        return createObservable(new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetails(user, workOrderCode),
                new Func1<String, MalfunctionToDoBookBean>() {
                    @Override
                    public MalfunctionToDoBookBean call(String resultData) {
                        // Result data must be one JSON object; a JSON array makes Gson throw.
                        return new Gson().fromJson(resultData, MalfunctionToDoBookBean.class);
                    }
                });
    }

    /**
     * Parameters are passed unchanged into the request; none is checked here.
     */
    public static Observable<List<MalfunctionToDoBookStateBean>> getStateListObservable(UserInterface user, String sTaskId, String state,
                                                                                       String callMalfunctionDelayBack) {
        return createObservable(new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookStateList(user, sTaskId, state, callMalfunctionDelayBack),
                new Func1<String, List<MalfunctionToDoBookStateBean>>() {
                    @Override
                    public List<MalfunctionToDoBookStateBean> call(String resultData) {
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<MalfunctionToDoBookStateBean>>() {
                        }.getType());
                    }
                });
    }

    /**
     * Reads FulModule on every call, so the module must be set up first; the pre-handler is typed
     * to T, so one helper serves all three result types.
     */
    private static <T> Observable<T> createObservable(HttpRequestable request, Func1<String, T> parseFunc) {
        FulModule module = FulModule.getInstance();
        return new ModelSource<T>(module.getContext(), module.getServerOption(), request, parseFunc)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
