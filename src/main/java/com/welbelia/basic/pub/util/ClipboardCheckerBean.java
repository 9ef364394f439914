/*
 * Holds a type code, data type and key id given at construction. Both String getters return an
 * empty string in place of null; type has no getter, so only same-package code reads it.
 */
package com.welbelia.basic.pub.util;

public class ClipboardCheckerBean {
    /**
     * 节点KeyID
     */
    String KeyId;
    /**
     * 数据类型
     */
    String DataType;
    int type;

    public ClipboardCheckerBean(int type, String dataType, String keyId) {
        this.type = type;
        DataType = dataType;
        KeyId = keyId;
    }

    public String getKeyId() {
        if (KeyId==null) {
            return "";
        }
        return KeyId;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }

    public String getDataType() {
        if (DataType==null) {
            return "";
        }
        return DataType;
    }
}
