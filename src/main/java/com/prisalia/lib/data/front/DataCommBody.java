/*
 * Key-value body for request packets. toString writes each entry as its own CDATA-wrapped element.
 */
package com.prisalia.lib.data.front;

import java.util.HashMap;

/**
 * 以键值对为 body 的请求报文
 */
public class DataCommBody extends HashMap<String, String> {

    /** 报文中的嵌套实体：每个键值一个 CDATA 元素（PacketConvert 以 toString 取嵌套实体的 XML） */
    @Override
    public String toString() {
        return toXml(this);
    }

    /** 键值 → CDATA 元素；文件不在报文中（作为文件参数上传） */
    public static String toXml(java.util.Map<String, ?> map) {
        StringBuilder xml = new StringBuilder();
        for (java.util.Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getValue() instanceof java.io.File) continue;
            // A value containing "]]>" is split across two CDATA sections. For example, "a]]>b"
            // becomes <![CDATA[a]]]]><![CDATA[>b]]>, which reads back as a]]>b.
            xml.append('<').append(e.getKey()).append("><![CDATA[")
                    .append(String.valueOf(e.getValue()).replace("]]>", "]]]]><![CDATA[>")).append("]]></").append(e.getKey()).append('>');
        }
        return xml.toString();
    }
}
