package com.prisalia.a.b;

import com.prisalia.lib.data.front.DataCommBody;
import com.prisalia.lib.domain.DomainCommInterface;

/**
 * 以键值对为请求、回应 body 的前置接口请求（DomainCommInterface 的短名）
 */
public abstract class a_2 extends DomainCommInterface<DataCommBody> {
}
