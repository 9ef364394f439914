package com.prisalia.sicpaysdk.data;

import java.util.HashMap;

/**
 * SDK 接口请求的参数：字段名 → 字符串或要上传的文件
 */
public class SDKDataCommParams extends HashMap<String, Object> {

    /** 报文中的嵌套实体（PacketConvert 以 toString 取嵌套实体的 XML） */
    @Override
    public String toString() {
        return com.prisalia.lib.data.front.DataCommBody.toXml(this);
    }
}
