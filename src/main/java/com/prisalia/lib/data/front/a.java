package com.prisalia.lib.data.front;

import java.io.Serializable;

/**
 * 数据请求的回调（DataAbserver 的短名）
 */
public abstract class a<RespBody extends Serializable> extends DataAbserver<RespBody> {
}
