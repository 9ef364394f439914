/*
 * Keeps one static InboxMsgDataModel for the whole process and builds the ModelSource that fetches
 * the unread message count. The count source reads the context and server option from
 * InboxMsgModule at call time. It sends GetUnReadMsgCount, parses the body with Gson and accepts
 * any non-null result as valid. It also applies the shared server error-code pre-handler.
 */
package com.welbelia.fun.inboxMsg.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.fun.inboxMsg.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import rx.functions.Func1;

/**
 * 站内信数据：全进程共用一个 InboxMsgDataModel（列表分页缓存与未读数目）
 */
public class InboxMsgDataManager {
    public static InboxMsgDataModel sInboxMsgDataModel = new InboxMsgDataModel();

    public static void destroyAllCache() {
        sInboxMsgDataModel.destroyAllCache();
    }

    /**
     * 向后台取当前用户的未读站内信数目（每次都请求后台）
     */
    public static ModelSource<ResultTypeBean> getUnReadMsgCountObservable(UserInterface user) {
        InboxMsgModule module = InboxMsgModule.getInstance();
        return new ModelSource<>(module.getContext(), module.getServerOption(),
                new InboxMsgServerInterface.GetUnReadMsgCount(user),
                new Func1<String, ResultTypeBean>() {
                    @Override
                    public ResultTypeBean call(String s) {
                        // A null or empty body makes Gson return null, which the validity function
                        // below then rejects.
                        return new Gson().fromJson(s, ResultTypeBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
                    @Override
                    public Boolean call(ResultTypeBean resultTypeBean) {
                        return resultTypeBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultTypeBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2);
    }
}
