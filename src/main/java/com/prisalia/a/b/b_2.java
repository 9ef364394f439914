package com.prisalia.a.b;

import android.content.Context;

import com.prisalia.lib.domain.DomainFactory;
import com.prisalia.lib.domain.DomainInterface;

import java.io.Serializable;

/**
 * 领域请求（DomainFactory 的短名）：a(context, ...) 初始化，a(请求) 在线程池中执行
 */
public class b_2 {

    public static void a(Context context, String baseUrl, String appId, String appKey) {
        DomainFactory.init(context, baseUrl, appId, appKey);
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> void a(DomainInterface<ReqBody, RespBody> domain) {
        DomainFactory.execute(domain);
    }
}
