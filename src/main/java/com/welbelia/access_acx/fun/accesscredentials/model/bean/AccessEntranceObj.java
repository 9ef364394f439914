/*
 * Gives a common view of the three entrance kinds coded 1 to 3: a display name, the type code and
 * the AccessControlBean to use.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

public interface AccessEntranceObj {
    /**
     * 门禁
     * */
    int INT_AccessControl= 1;

    /**
     * 闸机
     * */
    int INT_AccessGate= 2;

    /**
     * 储物柜
     * */
    int INT_Locker =3;

    /**
     *  通过man上动态适配成配置数据
     * */
    AccessControlBean getAccessControlBean();

    int getAccessEntranceType();
    String getName();
}
