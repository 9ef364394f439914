/*
 * Static helpers that build, run and configure SDKCommonDomain requests. createDoamin turns a
 * BaseAccountInterfaceTask into a domain whose callbacks forward to an SDKDomainInterface, and
 * doamin hands that domain to DomainFactory for execution. init or initCommonParams must set the
 * shared Context first, since both chooseValidEnvironment variants and the URL getters build an
 * EnvironmentManager from it. initCommonParams writes one named field of the stored packet global
 * parameters by reflection, then saves the environment back.
 */
package com.prisalia.sicpaysdk.domain;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.prisalia.lib.api.environment.EnvironmentBean;
import com.prisalia.lib.api.environment.EnvironmentManager;
import com.prisalia.lib.api.environment.EnvironmentPacketGlobalParam;
import com.prisalia.lib.api.environment.ServerBean;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.domain.DomainFactory;
import com.prisalia.sicpaysdk.data.SDKDataCommBody;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class SDKCommonDomainFactory {
    static Context context;

    /**
     * Makes no change when the current default merchant number is valid. Otherwise it switches to
     * the first listed server with a valid number, or stays put if no server has one.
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

    /**
     * Runs only when the current merchant number is invalid, but then chooses purely by production
     * flag, without checking the new server's merchant number.
     */
    public static void chooseValidEnvironment(boolean isProduct) {
        EnvironmentManager environment = new EnvironmentManager(context);
        if (!isValidMerchantNo(environment.getServerBean().getDefualtMerchant().getMerchantNo())) {
            ServerBean serverBean;

            // fall back to the first server of the requested kind (production or test)
            for (Iterator<ServerBean> iterator = environment.getStore().getEnvironmentBean().getServerBeans().iterator(); iterator.hasNext(); ) {
                serverBean = iterator.next();

                if (serverBean.isProduct() == isProduct) {
                    environment.chooseServer(serverBean);
                    break;
                }
            }
        }
    }

    public static SDKCommonDomain createDoamin(final BaseAccountInterfaceTask task, final SDKDomainInterface domainCallback) {
        // The anonymous subclass routes complete and update to domainCallback. task.BuildParams
        // and task.BuildFiles are each called once, here, when the domain is created.
        SDKCommonDomain domain = new SDKCommonDomain(task.InterfaceName()) {
            @Override
            public void complete() {
                domainCallback.complete();
            }

            @Override
            public void update(IPay<FrontRespHead, SDKDataCommBody> iPay) {
                domainCallback.callback(iPay);
            }
        };

        domain.addAllParams(from(task.BuildParams()));
        domain.addAllFiles(task.BuildFiles());

        return domain;
    }

    public static void doamin(SDKCommonDomain domain) {
        DomainFactory.execute(domain);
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

    /**
     * The server choice is repaired first, so the front URL comes from a server with a usable
     * merchant number when one exists. The passed context builds the manager for the read, while
     * the repair uses the stored context.
     */
    public static String getFrontUrl(Context context) {
        chooseValidEnvironment();
        return new EnvironmentManager(context).getServerBean().getServerFront();
    }

    public static String getWgUrl(Context context) {
        chooseValidEnvironment();
        return new EnvironmentManager(context).getServerBean().getServerGatway();
    }

    public static void init(Context contex, String appKey, String appSecret, String appId) {
        context = contex;
        DomainFactory.init(contex, appKey, appSecret, appId);
    }

    public static void initCommonParams(Context context, String fileds, String value) {
        SDKCommonDomainFactory.context = context;

        EnvironmentManager environment = new EnvironmentManager(context);
        EnvironmentBean environmentBean = environment.getStore().getEnvironmentBean();
        EnvironmentPacketGlobalParam packetGlobalParam = environmentBean.getPacketGlobalParam();
        try {
            // fileds must exactly match a declared field name of EnvironmentPacketGlobalParam. An
            // unknown name or an access error is only printed, and the environment is still saved,
            // unchanged.
            Field field = EnvironmentPacketGlobalParam.class.getDeclaredField(fileds);

            // Access is opened only around the write so that private fields can be set. The field
            // must accept a String, otherwise set throws IllegalArgumentException, which is not
            // caught here.
            regainAccessible(field, true);
            field.set(packetGlobalParam, value);
            regainAccessible(field, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        environment.getStore().save2SP(environmentBean);
    }

    /**
     * Null, empty, or all-zero numbers such as "0000" fail, while any non-zero character, as in
     * "0105", passes.
     */
    static boolean isValidMerchantNo(String merchantNo) {
        return !(TextUtils.isEmpty(merchantNo) || TextUtils.isEmpty(merchantNo.replace("0", "")));
    }

    private static void regainAccessible(Field field, boolean b) {
        field.setAccessible(b);
    }

}
