/*
 * Builds the two locker-cabinet server requests as HttpRequestableV2 objects: one fetches a
 * cabinet with its doors, and one reports each door's state as a heartbeat. Each request names its
 * server method and packs its arguments into a JsonData object made by
 * AccessCredentialsServerInterface.newJsonData. toRequestArgs then turns that object into the
 * request's argument array. The heartbeat request reads everything from an
 * AccessLockersHeartByDeviceArg, which wraps the cabinet whose doors were just read.
 */
package com.welbelia.access_acx.fun.accesslocker.model;

import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlLockerBean;
import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * 储物柜（柜机端）的后台接口
 */
public class AccessLockerServerInterface {

    /**
     * 储物柜详情：柜内各柜门（AccessLockerBean）
     */
    public static class GetAccessLockerDetail implements HttpRequestableV2 {
        private final String mAccessLockerId;

        public GetAccessLockerDetail(String accessLockerId) {
            mAccessLockerId = accessLockerId;
        }

        @Override
        public String getMethodName() {
            return "GetAccessLockerDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessLockerDetail(string JsonData) 獲取儲物櫃及其櫃門";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // AccessLockerId is the only field this request adds to the object that newJsonData
            // returns.
            JsonObject jobj = AccessCredentialsServerInterface.newJsonData(null);
            jobj.addProperty("AccessLockerId", mAccessLockerId);
            return AccessCredentialsServerInterface.toRequestArgs(jobj);
        }
    }

    /**
     * 柜机的心跳：上报各柜门的连线、开关及有无物品
     */
    public static class AccessLockersHeartByDeviceArg {
        /**
         * The cabinet is held by reference, so its door states are whatever they are when the
         * request arguments are built.
         */
        private final AccessLockerBean mAccessLockerBean;

        public AccessLockersHeartByDeviceArg(AccessLockerBean accessLockerBean) {
            mAccessLockerBean = accessLockerBean;
        }

        public AccessLockerBean getAccessLockerBean() {
            return mAccessLockerBean;
        }
    }

    public static class AccessLockersHeartByDevice implements HttpRequestableV2 {
        private final AccessLockersHeartByDeviceArg mArg;

        public AccessLockersHeartByDevice(AccessLockersHeartByDeviceArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "AccessLockersHeartByDevice";
        }

        @Override
        public String getMethodDescription() {
            return "string AccessLockersHeartByDevice(string JsonData) 儲物櫃上報櫃門狀態";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Door states are read here, when the arguments are built, and not when the request
            // object is constructed.
            AccessLockerBean locker = mArg.getAccessLockerBean();
            JsonObject jobj = AccessCredentialsServerInterface.newJsonData(null);
            jobj.addProperty("AccessLockerId", locker.getAccessLockerId());
            JsonArray doors = new JsonArray();
            // getAccessControlList never returns null, so a cabinet without doors sends an empty
            // AccessControlList array. Each door becomes one object holding its id and its three
            // boolean states.
            for (AccessControlLockerBean door : locker.getAccessControlList()) {
                JsonObject item = new JsonObject();
                item.addProperty("AccessControlId", door.getAccessControlId());
                item.addProperty("ConnectState", door.isConnectState());
                item.addProperty("OpenState", door.isOpenState());
                item.addProperty("GoodsState", door.isGoodsState());
                doors.add(item);
            }
            jobj.add("AccessControlList", doors);
            return AccessCredentialsServerInterface.toRequestArgs(jobj);
        }
    }
}
