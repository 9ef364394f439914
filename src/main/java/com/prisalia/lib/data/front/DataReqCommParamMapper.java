/*
 * Copies caller-supplied parameters onto a Merchant's head and common sections. A target field is
 * overwritten only when the source value is non-empty, so values set when the request was created
 * survive unless a caller replaces them. The Merchant overload splits the work into a head merge
 * and a common merge, and a null argument at either level turns that merge into a no-op.
 */
package com.prisalia.lib.data.front;

import android.text.TextUtils;

import com.prisalia.lib.api.front.packet.FrontGlobal;
import com.prisalia.lib.api.front.packet.FrontReqHead;
import com.prisalia.lib.api.front.packet.Merchant;

/**
 * Data请求参数映射
 */
public class DataReqCommParamMapper {
    public static void merge(Merchant merchant, DataReqCommParam reqCommParam) {
        if (merchant == null || reqCommParam == null) {
            return;
        }
        // The two merges are independent, so a null head parameter still lets the common
        // parameters apply, and the reverse also holds.
        merge(merchant.getHead(), reqCommParam.getHeadParam());
        merge(merchant.getCommon(), reqCommParam.getCommonParam());
    }

    public static void merge(FrontReqHead head, DataReqCommParam.HeadParam headParam) {
        if (head == null || headParam == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" the same, so neither can clear an existing value.
        // For example, a HeadParam with only tranCode set changes only tranCode.
        if (!TextUtils.isEmpty(headParam.getAgencyId())) {
            head.setAgencyId(headParam.getAgencyId());
        }
        if (!TextUtils.isEmpty(headParam.getMsgType())) {
            head.setMsgType(headParam.getMsgType());
        }
        if (!TextUtils.isEmpty(headParam.getReqDate())) {
            head.setReqDate(headParam.getReqDate());
        }
        if (!TextUtils.isEmpty(headParam.getReqMsgId())) {
            head.setReqMsgId(headParam.getReqMsgId());
        }
        if (!TextUtils.isEmpty(headParam.getTranCode())) {
            head.setTranCode(headParam.getTranCode());
        }
        if (!TextUtils.isEmpty(headParam.getVersion())) {
            head.setVersion(headParam.getVersion());
        }
    }

    public static void merge(FrontGlobal global, DataReqCommParam.CommonParam commonParam) {
        if (global == null || commonParam == null) {
            return;
        }
        // The same non-empty rule applies here, so only the common fields the caller filled in
        // replace the Merchant's values.
        if (!TextUtils.isEmpty(commonParam.getAppid())) {
            global.setAppid(commonParam.getAppid());
        }
        if (!TextUtils.isEmpty(commonParam.getDeviceId())) {
            global.setDeviceId(commonParam.getDeviceId());
        }
        if (!TextUtils.isEmpty(commonParam.getDeviceType())) {
            global.setDeviceType(commonParam.getDeviceType());
        }
        if (!TextUtils.isEmpty(commonParam.getTerSystem())) {
            global.setTerSystem(commonParam.getTerSystem());
        }
        if (!TextUtils.isEmpty(commonParam.getTokenId())) {
            global.setTokenId(commonParam.getTokenId());
        }
        if (!TextUtils.isEmpty(commonParam.getUserDeviceLang())) {
            global.setUserDeviceLang(commonParam.getUserDeviceLang());
        }
    }
}
