/*
 * Value object whose three strings are fixed at construction; toString prints mac and json as
 * given but replaces the activation code with asterisks.
 */
package com.welbelia.ble.bean;

/**
 * 一次 ACX 蓝牙开门请求：目标设备的 mac、设备 json 和所用的激活码
 */
public class ACXBleBean {
    private String mac;
    private String json;
    private String activeCode;

    public ACXBleBean(String mac, String json, String activeCode) {
        this.mac = mac;
        this.json = json;
        this.activeCode = activeCode;
    }

    @Override
    public String toString() {
        // 激活码不写入日志
        return "ACXBleBean{mac='" + mac + "', json='" + json + "', activeCode=***}";
    }
}
