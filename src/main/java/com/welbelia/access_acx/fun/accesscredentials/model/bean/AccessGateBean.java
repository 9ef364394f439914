/*
 * Models a gate entrance built from an inbound and an outbound AccessControlBean plus a direction
 * flag, all fixed at construction; its type code is always INT_AccessGate.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

public class AccessGateBean implements AccessEntranceObj {
   private final  boolean mIoState;
   private final AccessControlBean mInAccessControlBean;
   private final AccessControlBean mOutAccessControlBean;
   private String mName;
   public AccessGateBean(AccessControlBean inAccessControlBean,
                         AccessControlBean outAccessControlBean,
                         boolean ioState,
                         String name){
       mInAccessControlBean = inAccessControlBean;
       mOutAccessControlBean = outAccessControlBean;
       mIoState = ioState;
       mName = name;
   }

    @Override
    public AccessControlBean getAccessControlBean() {
        // True returns the inbound bean and false the outbound one; the other bean is never
        // exposed, and a null passed to the constructor is returned as is.
        return mIoState?mInAccessControlBean:mOutAccessControlBean;
    }

    @Override
    public String getName() {
       return mName;
    }

    /**
     * true 进入
     * */
    public boolean isIoState() {
        return mIoState;
    }

    @Override
    public int getAccessEntranceType() {
        return INT_AccessGate;
    }
}
