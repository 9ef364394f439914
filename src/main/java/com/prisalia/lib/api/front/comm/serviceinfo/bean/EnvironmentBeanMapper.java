/*
 * Converts service-info response entries into local ServerBean objects, one per configuration
 * entry, each with a default merchant built from the same entry. The returned servers are marked
 * type 2 and not chosen, so callers can tell them apart from local type 1 servers they append
 * afterwards.
 */
package com.prisalia.lib.api.front.comm.serviceinfo.bean;

import com.prisalia.lib.api.environment.MerchantBean;
import com.prisalia.lib.api.environment.ServerBean;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentBeanMapper {
    public static List<ServerBean> transFrom(EnvironmentBean from) {
        // A new ArrayList is returned, never null, so callers can append to it. It is empty for a
        // null bean or when there are no entries.
        List<ServerBean> newServerBeans = new ArrayList<>();
        if (from != null) {
            if (from.getConfInfo() != null && from.getConfInfo().size() > 0) {
                for (ServiceConfBean serviceConfBean : from.getConfInfo()) {
                    newServerBeans.add(transFrom(serviceConfBean));
                }
            }
        }
        return newServerBeans;
    }

    public static ServerBean transFrom(ServiceConfBean from) {
        ServerBean serverBean = new ServerBean();
        // The merchant is set before the null check, so a null entry still yields a ServerBean
        // with an empty MerchantBean.
        serverBean.setDefualtMerchant(transMerchFrom(from));
        if (from == null) {
            return serverBean;
        }
        serverBean.setServerGatway(from.getWgUrl());
        serverBean.setServerFront(from.getFrontUrl());
        // Type 2 marks server-supplied entries; the callers keep local type 1 entries separately.
        serverBean.setType(2);
        serverBean.setChoosed(false);
        int envType = from.getEnvironment();
        serverBean.setName(from.getEnvName());
        // Product is true only for environment codes 3 and 4.
        serverBean.setProduct(EnvironmentType.isProduct(envType));
        return serverBean;
    }

    public static MerchantBean transMerchFrom(ServiceConfBean from) {
        MerchantBean merchantBean = new MerchantBean();
        if (from == null) {
            return merchantBean;
        }
        merchantBean.setMerchantNo(from.getAgencyId());
        merchantBean.setTerminalNo(from.getTerminalNo());
        merchantBean.setChildMerchantNo(from.getChildMerchantNo());
        // isOversea 1 means not inside; any other value, such as 0 or 2, counts as inside.
        merchantBean.setInside(EnvironmentType.isInside(from.getIsOversea()));
        return merchantBean;
    }
}
