/*
 * Static entry point that forwards named API requests to DataFactory, typed for SDK responses.
 * init must run first, because it stores the Context that chooseValidEnvironment later uses to
 * build an EnvironmentManager. Each requestData overload turns its inputs into a string map and
 * delegates to the four-argument form. That form first switches to a server whose default merchant
 * number is usable, then merges string params and files into one SDKDataCommParams. It passes the
 * IPay<FrontRespHead, SDKDataCommBody> type along so the reply can be parsed.
 */
package com.prisalia.sicpaysdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prisalia.lib.api.environment.EnvironmentManager;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.DataFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKDataFactory {
    static Context context;

    /**
     * Leaves the current server alone when its default merchant number is valid. Otherwise it
     * selects the first stored server that has a valid one, and keeps the current server if none
     * qualifies.
     */
    public static void chooseValidEnvironment() {
        EnvironmentManager environment = new EnvironmentManager(context);
        if (!isValidMerchantNo(environment.getServerBean().getDefualtMerchant().getMerchantNo())) {
            ServerBean serverBean;

            // fall back to the first server with a valid merchant number
            for (Iterator<ServerBean> iterator = environment.getStore().getEnvironmentBean().getServerBeans().iterator(); iterator.hasNext(); ) {
                serverBean = iterator.next();

                if (isValidMerchantNo(serverBean.getDefualtMerchant().getMerchantNo())) {
                    environment.chooseServer(serverBean);
                    break;
                }
            }
        }
    }

    public static HashMap<String, String> from(ContentValues contentValues) {
        HashMap<String, String> stringHashMap = new HashMap<>();

        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                stringHashMap.put(key, contentValues.getAsString(key));
            }
        }

        return stringHashMap;
    }

    public static void init(Context contex, String appKey, String appSecret, String appId) {
        context = contex;
        DataFactory.init(contex, appKey, appSecret, appId);
    }

    /**
     * Rejects null, empty and all-zero numbers: "000" becomes "" once zeros are removed and fails,
     * while "0010" becomes "1" and passes.
     */
    static boolean isValidMerchantNo(String merchantNo) {
        return !(TextUtils.isEmpty(merchantNo) || TextUtils.isEmpty(merchantNo.replace("0", "")));
    }

    public static void requestData(String name, ContentValues contentValues, SDKDataAbserver observer) {
        requestData(name, SDKDataFactory.from(contentValues), null, observer);
    }

    public static void requestData(String name, ContentValues contentValues, Map<String, File> files, SDKDataAbserver observer) {
        requestData(name, SDKDataFactory.from(contentValues), files, observer);
    }

    public static void requestData(String name, SDKDataAbserver observer) {
        requestData(name, new HashMap<String, String>(), null, observer);
    }

    public static void requestData(String name, Map<String, String> parmas, Map<String, File> files, SDKDataAbserver observer) {
        chooseValidEnvironment();

        // The anonymous TypeToken subclass keeps the generic arguments at runtime, which a plain
        // class literal would lose.
        Type type = new TypeToken<IPay<FrontRespHead, SDKDataCommBody>>() {
        }.getType();

        SDKDataCommParams params = new SDKDataCommParams();
        if (parmas != null) {
            params.putAll(parmas);
        }

        if (files != null) {
            params.putAll(files);
        }

        DataFactory.requestData(name, params, type, observer);
    }

}
