package com.prisalia.a.b;

import com.prisalia.lib.domain.DomainInterface;

import java.io.Serializable;

/**
 * 一个前置接口请求的领域对象（DomainInterface 的短名）
 */
public abstract class e<ReqBody extends Serializable, RespBody extends Serializable> extends DomainInterface<ReqBody, RespBody> {
}
