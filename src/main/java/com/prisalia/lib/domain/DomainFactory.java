/*
 * Holds the app context and a lazily created scheduler. init passes the credentials to the data
 * layer and stores the context that each request reads when it is constructed. Both execute
 * overloads hand their request to the same scheduler.
 */
package com.prisalia.lib.domain;

import android.content.Context;

import com.prisalia.lib.data.front.DataFactory;
import com.prisalia.lib.domain.executor.Scheduler;
import com.prisalia.lib.domain.executor.ThreadPoolScheduler;

import java.io.Serializable;

public class DomainFactory {
    private static Scheduler scheduler;
    static Context context;

    /**
     * 初始化所需参数
     * @param context
     */
    public static void init(Context context,String deviceID, String appID, String appSecret) {
        // Run init before constructing any request, because DomainInterface copies the context
        // from here in its field initializer.
        DataFactory.init(context,deviceID,appID, appSecret);
        DomainFactory.context = context;
    }

    /**
     * 执行请求命令
     */
    public static <RespBody extends Serializable> void execute(DomainCommInterface<RespBody> domainCommInterface) {
        if (scheduler == null) {
            scheduler = new ThreadPoolScheduler();
        }
        scheduler.execute(domainCommInterface);
    }

    /**
     * 执行请求命令
     */
    public static <ReqBody extends Serializable,RespBody extends Serializable> void execute(DomainInterface<ReqBody,RespBody> domainCommInterface) {
        if (scheduler == null) {
            scheduler = new ThreadPoolScheduler();
        }
        scheduler.execute(domainCommInterface);
    }

    public static Context getContext() {
        return context;
    }
}
